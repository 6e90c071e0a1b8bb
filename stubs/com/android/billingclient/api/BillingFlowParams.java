/*
 * Stand-in for Play Billing's BillingFlowParams (not served here): the product and its type.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    private final String sku;
    private final String skuType;

    BillingFlowParams(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    /** A new builder. */
    public static Builder h() {
        return new Builder();
    }

    public static class Builder {

        private String sku;
        private String skuType;

        /** The product to buy. */
        public Builder a(String sku) {
            this.sku = sku;
            return this;
        }

        /** The product's type. */
        public Builder b(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /** Builds the params. */
        public BillingFlowParams a() {
            return new BillingFlowParams(sku, skuType);
        }
    }
}
