package com.telbevan.emoticons.ui;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.Iterator;
import java.util.List;

public final class BillingManager implements PurchasesUpdatedListener, LifecycleObserver {
    private static final String REMOVE_ADS_SKU_ID = "remove_ads";
    static final String TAG = "BillingManager";
    private final BillingClient billingClient;
    private final AppCompatActivity activity;
    private final e.f.a.a_2<e.e_2> onPurchased;

    private final void whenReady(final e.f.a.a_2<e.e_2> action) {
        if (billingClient.b()) {
            action.a();
        } else {
            startConnection(action);
        }
    }

    private final void startConnection(final e.f.a.a_2<e.e_2> onConnected) {
        billingClient.startConnection(new SetupListener(onConnected));
    }

    public BillingManager(final AppCompatActivity activity, final e.f.a.a_2<e.e_2> onPurchased) {
        this.activity = activity;
        this.onPurchased = onPurchased;
        BillingClient.Builder builder = BillingClient.newBuilder(this.activity);
        builder.setListener(this);
        final BillingClient build = builder.a();
        this.billingClient = build;
    }

    public final void launchPurchaseFlow() {
        final BillingFlowParams.Builder builder = BillingFlowParams.h();
        builder.a(REMOVE_ADS_SKU_ID);
        builder.b("inapp");
        final BillingFlowParams params = builder.a();
        final int responseCode = billingClient.launchBillingFlow(this.activity, params);
        Log.d(TAG, "launchBillingFlow responseCode: " + responseCode);
    }

    @Override
    public void onPurchasesUpdated(final int responseCode, final List<Purchase> list) {
        if (responseCode == 0 && list != null) {
            Log.d(TAG, "onPurchasesUpdated BillingResponse.OK");
            final Iterator<Purchase> iterator = list.iterator();
            Object removeAdsPurchase = null;
            while (iterator.hasNext()) {
                final Object next = iterator.next();
                if (REMOVE_ADS_SKU_ID.equals(((Purchase) next).d())) {
                    removeAdsPurchase = next;
                    break;
                }
            }
            if (removeAdsPurchase != null) {
                Log.d(TAG, "onPurchasesUpdated REMOVE_ADS_SKU_ID");
                final e.f.a.a_2<e.e_2> onPurchased = this.onPurchased;
                if (onPurchased != null) {
                    onPurchased.a();
                }
            }
            return;
        }
        final String tag = TAG;
        final StringBuilder sb = new StringBuilder();
        sb.append((responseCode == 1) ? "onPurchasesUpdated() - user cancelled the purchase flow - skipping" : ("onPurchasesUpdated() got unknown resultCode: " + responseCode));
        Log.d(tag, sb.toString());
    }

    public final void connect(final e.f.a.a_2<e.e_2> onConnected) {
        if (this.billingClient.b()) {
            this.launchPurchaseFlow();
        }
        else {
            this.billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int responseCode) {
                    Log.d(TAG, "startConnection: onBillingSetupFinished");
                    if (responseCode == 0) {
                        Log.d(TAG, "startConnection: onBillingSetupFinished BillingResponse.OK");
                        launchPurchaseFlow();
                    }
                    else {
                        final e.f.a.a_2<e.e_2> callback = onConnected;
                        if (callback != null) {
                            callback.a();
                        }
                    }
                }

                @Override
                public void a() {
                    Log.d(TAG, "startConnection: onBillingServiceDisconnected");
                }
            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        this.startConnection(new e.f.a.a_2<e.e_2>() {
            @Override
            public e.e_2 a() {
                BillingManager.this.queryPurchases();
                return e.e_2.a;
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        Log.d(TAG, "Destroying the manager.");
        if (this.billingClient.b()) {
            this.billingClient.a();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void queryPurchases() {
        this.whenReady(new e.f.a.a_2<e.e_2>() {
            @Override
            public e.e_2 a() {
                final Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                final List<Purchase> purchases = purchasesResult.a();
                if (purchases != null) {
                    final Iterator<Purchase> iterator = purchases.iterator();
                    while (iterator.hasNext()) {
                        Log.d(TAG, "queryPurchases " + iterator.next());
                    }
                }
                BillingManager.this.onPurchasesUpdated(0, purchasesResult.a());
                return e.e_2.a;
            }
        });
    }
}
