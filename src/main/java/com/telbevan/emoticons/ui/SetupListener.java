/*
 * Billing connection listener that runs its callback only when setup returns code 0. Other codes
 * and disconnection are only logged, so on failure the callback never runs. BillingManager creates
 * one for each startConnection call, and it logs under BillingManager.TAG.
 */
package com.telbevan.emoticons.ui;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import kotlin.jvm.functions.Function0;

public final class SetupListener implements BillingClientStateListener {
    final Function0 onConnected;

    @Override
    public void onBillingSetupFinished(int responseCode) {
        String tag = BillingManager.TAG;
        Log.d(tag, "startConnection: onBillingSetupFinished");
        if (responseCode == 0) {
            Log.d(tag, "startConnection: onBillingSetupFinished BillingResponse.OK");
            Function0 callback = this.onConnected;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    /**
     * Only logs; no reconnection is attempted here.
     */
    @Override
    public void a() {
        Log.d(BillingManager.TAG, "startConnection: onBillingServiceDisconnected");
    }

    SetupListener(Function0 onConnected) {
        this.onConnected = onConnected;
    }
}
