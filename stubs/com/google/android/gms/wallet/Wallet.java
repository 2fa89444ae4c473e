// Stands in for Google Play services' Wallet (com.google.android.gms.wallet), which braintree's BraintreeFragment refers to; the play-services parts it was built against are not served.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.Api;

/** The Wallet (Google Pay) API of Google Play services and the options it is added with. */
public final class Wallet {

    public static final Api<WalletOptions> API = new Api<>("Wallet.API");

    private Wallet() {
    }

    public static final class WalletOptions implements Api.ApiOptions.HasOptions {
        public final int environment;
        public final int theme;

        WalletOptions(int environment, int theme) {
            this.environment = environment;
            this.theme = theme;
        }

        public static final class Builder {
            private int environment;
            private int theme;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public Builder setTheme(int theme) {
                this.theme = theme;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment, theme);
            }
        }
    }
}
