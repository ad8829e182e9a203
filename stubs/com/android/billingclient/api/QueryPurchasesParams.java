// Stand-in for Google Play Billing's com.android.billingclient.api.QueryPurchasesParams.
package com.android.billingclient.api;

/**
 * build() here accepts a missing product type, whereas Play Billing's builder throws when no
 * product type is set.
 */
public final class QueryPurchasesParams {
    final String productType;

    QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
