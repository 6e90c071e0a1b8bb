/*
 * Stand-in for Play Billing's BillingFlowParams (not served here): the stand-in store reports the
 * owned product whatever is asked for, so the params carry nothing.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    /** A new builder. */
    public static Builder h() {
        return new Builder();
    }

    public static class Builder {

        /** The product to buy. */
        public Builder a(String sku) {
            // The product and, below, its type are dropped, unlike Play Billing's builder, which
            // keeps both for the purchase flow.
            return this;
        }

        /** The product's type. */
        public Builder b(String skuType) {
            return this;
        }

        /** Builds the params. */
        public BillingFlowParams a() {
            return new BillingFlowParams();
        }
    }
}
