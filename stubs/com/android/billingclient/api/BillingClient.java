/*
 * Stand-in for Play Billing's BillingClient (not served here): a store that answers unpaid. Setup
 * succeeds, nothing is owned and a purchase flow ends as if the buyer closed it. Only a test's own
 * call may make the service unavailable or record an owned product.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int BILLING_UNAVAILABLE = 3;

    private static boolean serviceAvailable = true;
    private static String ownedSku;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests: whether setup of the billing service succeeds. */
    public static void setServiceAvailable(boolean available) {
        serviceAvailable = available;
    }

    /** For tests: the product the user owns, or null for none. */
    public static void setOwnedSku(String sku) {
        ownedSku = sku;
    }

    /**
     * The context is ignored, unlike the real builder, which binds to the service with it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Whether the client is connected. */
    public boolean b() {
        return ready;
    }

    /** Ends the connection. */
    public void a() {
        ready = false;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup is reported at once on the calling thread, whereas the real client answers later,
        // once the service is bound.
        ready = serviceAvailable;
        stateListener.onBillingSetupFinished(ready ? OK : BILLING_UNAVAILABLE);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (ownedSku != null) {
            listener.onPurchasesUpdated(OK, owned());
        } else {
            listener.onPurchasesUpdated(USER_CANCELED, null);
        }
        return OK;
    }

    /**
     * skuType is ignored, so subscription and in-app queries return the same list.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(owned());
    }

    private static List<Purchase> owned() {
        List<Purchase> purchases = new ArrayList<>();
        if (ownedSku != null) {
            purchases.add(new Purchase(ownedSku));
        }
        return purchases;
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the client. */
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
