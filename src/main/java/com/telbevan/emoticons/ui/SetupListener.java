package com.telbevan.emoticons.ui;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;

public final class SetupListener implements BillingClientStateListener {
    final e.f.a.a_2 onConnected;

    @Override
    public void onBillingSetupFinished(int responseCode) {
        String tag = BillingManager.TAG;
        Log.d(tag, "startConnection: onBillingSetupFinished");
        if (responseCode == 0) {
            Log.d(tag, "startConnection: onBillingSetupFinished BillingResponse.OK");
            e.f.a.a_2 callback = this.onConnected;
            if (callback != null) {
                callback.a();
            }
        }
    }

    @Override
    public void a() {
        Log.d(BillingManager.TAG, "startConnection: onBillingServiceDisconnected");
    }

    SetupListener(e.f.a.a_2 onConnected) {
        this.onConnected = onConnected;
    }
}
