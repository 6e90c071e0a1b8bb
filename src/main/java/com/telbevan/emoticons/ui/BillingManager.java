/*
 * Wraps the Play Billing client to buy and detect one in-app product, REMOVE_ADS_SKU_ID, and
 * reports ownership through the onPurchased callback. As a lifecycle observer it opens a
 * connection on create and queries owned purchases once connected and again on every resume. On
 * destroy it calls billingClient.a() only when billingClient.b() is true. Fresh purchase results
 * and queried purchases both pass through onPurchasesUpdated, so onPurchased can fire many times
 * in a session and its receiver must tolerate repeats. connect is the path the user triggers to
 * start a purchase.
 */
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
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BillingManager implements PurchasesUpdatedListener, LifecycleObserver {
    private static final String REMOVE_ADS_SKU_ID = "remove_ads";
    static final String TAG = "BillingManager";
    private final BillingClient billingClient;
    private final AppCompatActivity activity;
    private final Function0<Unit> onPurchased;

    /**
     * Runs the action at once when billingClient.b() is true. Otherwise it starts a connection,
     * and the action runs only if setup returns code 0, so a failed setup drops the action with
     * just a log line.
     */
    private final void whenReady(final Function0<Unit> action) {
        if (billingClient.b()) {
            action.invoke();
        } else {
            startConnection(action);
        }
    }

    private final void startConnection(final Function0<Unit> onConnected) {
        billingClient.startConnection(new SetupListener(onConnected));
    }

    public BillingManager(final AppCompatActivity activity, final Function0<Unit> onPurchased) {
        this.activity = activity;
        this.onPurchased = onPurchased;
        BillingClient.Builder builder = BillingClient.newBuilder(this.activity);
        // Registering this object as the listener is what routes purchase results from
        // launchBillingFlow back into onPurchasesUpdated.
        builder.setListener(this);
        final BillingClient build = builder.a();
        this.billingClient = build;
    }

    /**
     * The params builder receives REMOVE_ADS_SKU_ID and the "inapp" type. The code returned by
     * launchBillingFlow is only logged; the purchase outcome arrives later through
     * onPurchasesUpdated.
     */
    public final void launchPurchaseFlow() {
        final BillingFlowParams.Builder builder = BillingFlowParams.h();
        builder.a(REMOVE_ADS_SKU_ID);
        builder.b("inapp");
        final BillingFlowParams params = builder.a();
        final int responseCode = billingClient.launchBillingFlow(this.activity, params);
        Log.d(TAG, "launchBillingFlow responseCode: " + responseCode);
    }

    /**
     * Only code 0 with a non-null list is handled here. The loop stops at the first purchase whose
     * d() equals REMOVE_ADS_SKU_ID, and onPurchased runs once for it; other purchases are ignored.
     */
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
                final Function0<Unit> onPurchased = this.onPurchased;
                if (onPurchased != null) {
                    onPurchased.invoke();
                }
            }
            return;
        }
        // Every other case lands here: code 1 logs a cancellation and any other code is logged as
        // unknown. A code 0 with a null list also ends here and logs "unknown resultCode: 0".
        final String tag = TAG;
        final StringBuilder sb = new StringBuilder();
        sb.append((responseCode == 1) ? "onPurchasesUpdated() - user cancelled the purchase flow - skipping" : ("onPurchasesUpdated() got unknown resultCode: " + responseCode));
        Log.d(tag, sb.toString());
    }

    /**
     * When billingClient.b() is true this launches the purchase flow directly and never touches
     * onConnected. Otherwise it connects first: code 0 launches the flow, and any other code
     * invokes onConnected. MainActivity uses that callback to show the billing error, so here it
     * means setup failed, not that it succeeded.
     */
    public final void connect(final Function0<Unit> onConnected) {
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
                        final Function0<Unit> callback = onConnected;
                        if (callback != null) {
                            callback.invoke();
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

    /**
     * Starts a connection whose success runs queryPurchases; ON_RESUME queries again, going
     * through whenReady.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        this.startConnection(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                BillingManager.this.queryPurchases();
                return Unit.INSTANCE;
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
        this.whenReady(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                final Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                final List<Purchase> purchases = purchasesResult.a();
                if (purchases != null) {
                    final Iterator<Purchase> iterator = purchases.iterator();
                    while (iterator.hasNext()) {
                        Log.d(TAG, "queryPurchases " + iterator.next());
                    }
                }
                // The result is fed back as code 0, so a product already owned unlocks through the
                // same path as a new purchase. If a() returns null, onPurchasesUpdated only logs.
                BillingManager.this.onPurchasesUpdated(0, purchasesResult.a());
                return Unit.INSTANCE;
            }
        });
    }
}
