// Stand-in for Google Play Billing's com.android.billingclient.api.AcknowledgePurchaseParams.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    final String purchaseToken;

    AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A missing token is accepted here; the library's build throws IllegalArgumentException.
         */
        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
