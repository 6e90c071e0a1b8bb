/*
 * Stores a single ads-off flag in the app's default shared preferences. isAdsDisabled reads the
 * "disableAds" boolean and returns false when it was never written, and disableAds sets it to
 * true.
 */
package com.telbevan.emoticons.catalog;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdSettings {
    
    private final SharedPreferences preferences;

    public AdSettings(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences = defaultSharedPreferences;
    }

    public final boolean isAdsDisabled() {
        return preferences.getBoolean("disableAds", false);
    }

    /**
     * No method sets the flag back to false. apply() writes to disk in the background, but the
     * in-memory value changes at once, so a following isAdsDisabled call already sees true.
     */
    public final void disableAds() {
        preferences.edit().putBoolean("disableAds", true).apply();
    }

    /** Empty companion holder; carries no state. */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    static {
        new Companion(null);
    }
}
