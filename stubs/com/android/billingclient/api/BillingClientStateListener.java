/*
 * Stand-in for Play Billing's BillingClientStateListener (not served here).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    /** The connection to the billing service was lost. */
    void a();
}
