// Stands in for Google Play services' ConnectionResult (com.google.android.gms), which braintree's BraintreeFragment refers to; the play-services parts it was built against are not served.
package com.google.android.gms.common;

/** The outcome of connecting to Google Play services. */
public class ConnectionResult {

    /** Google Play services is not on this device. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
