/*
 * Dispatches the three lifecycle events BillingManager listens for to its matching methods:
 * ON_CREATE to onCreate, ON_DESTROY to onDestroy and ON_RESUME to queryPurchases. Calls made with
 * onAny true are ignored.
 */
package com.telbevan.emoticons.ui;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

// Forwards lifecycle events to the annotated callbacks of BillingManager.
public class BillingManager_LifecycleAdapter implements GeneratedAdapter {
    final BillingManager mReceiver;

    BillingManager_LifecycleAdapter(BillingManager billingManager) {
        this.mReceiver = billingManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With a logger present, each method runs only if approveCall accepts its name; the
        // lifecycle library uses this to avoid calling one method twice for the same event.
        // Without a logger, every matching call goes through.
        boolean hasLogger = logger != null;
        if (!onAny && event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                this.mReceiver.onCreate();
            }
        } else if (!onAny && event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                this.mReceiver.onDestroy();
            }
        } else if (!onAny && event == Lifecycle.Event.ON_RESUME && (!hasLogger || logger.approveCall("queryPurchases", 1))) {
            this.mReceiver.queryPurchases();
        }
    }
}
