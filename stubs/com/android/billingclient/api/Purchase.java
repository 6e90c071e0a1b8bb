/*
 * Stand-in for Play Billing's Purchase (not served here): an owned product.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    /** The product bought. */
    public String d() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase(sku=" + sku + ")";
    }

    public static class PurchasesResult {

        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        /** The purchases owned. */
        public List<Purchase> a() {
            return purchases;
        }
    }
}
