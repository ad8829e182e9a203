// Stand-in for Google Play Billing's com.android.billingclient.api.SkuDetailsParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * build() here accepts an unset type, which Play Billing rejects with IllegalArgumentException.
 */
public final class SkuDetailsParams {
    final List<String> skus;
    final String type;

    SkuDetailsParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skus = new ArrayList<>();
        private String type;

        public Builder setSkusList(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus, type);
        }
    }
}
