/*
 * Feeds purchase updates straight into BillingManager and counts how often its unlock callback
 * runs, using BillingClient's static owned product to build the purchase lists.
 */
package com.telbevan.emoticons.ui;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * A MainActivity is set up for each test because both BillingManager and newBuilder take it.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private int unlocks;

    @After
    public void resetStore() {
        // The owned product is static and would otherwise leak into the next test.
        BillingClient.setOwnedSku(null);
    }

    private List<Purchase> owning(final String sku) {
        // Sets the owned product so that queryPurchases returns a list holding one Purchase for
        // it.
        BillingClient.setOwnedSku(sku);
        return BillingClient.newBuilder(activity).a().queryPurchases("inapp").a();
    }

    @Test
    public void onlyACompletedRemoveAdsPurchaseUnlocksOnce() {
        final BillingManager manager = new BillingManager(activity, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                unlocks++;
                return Unit.INSTANCE;
            }
        });
        final List<Purchase> removeAds = owning("remove_ads");
        // Code 1 with the right product, code 0 with another product, and code 0 with a null list
        // must all leave the count at zero; only code 0 with remove_ads adds one.
        manager.onPurchasesUpdated(1, removeAds);
        manager.onPurchasesUpdated(0, owning("gold_coins"));
        manager.onPurchasesUpdated(0, null);
        assertEquals(0, unlocks);
        manager.onPurchasesUpdated(0, removeAds);
        assertEquals(1, unlocks);
    }
}
