// Stands in for Google Play services' Api (com.google.android.gms), which braintree's BraintreeFragment refers to; the play-services parts it was built against are not served.
package com.google.android.gms.common.api;

/** Names one API of Google Play services, with the type of the options it is added with. */
public final class Api<O extends Api.ApiOptions> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }
    }
}
