/*
 * Stand-in for Google Mobile Ads' InterstitialAd (not served here): loading marks the ad loaded;
 * showing a loaded ad logs that it was shown and closes it at once, as a user would.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // The ad counts as loaded at once, whereas Google Mobile Ads loads asynchronously over the
        // network.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("InterstitialAd", "interstitial " + adUnitId + " shown in " + context.getPackageName());
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
