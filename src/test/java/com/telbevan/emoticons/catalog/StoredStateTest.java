/*
 * Checks that FavoritesManager and AdSettings keep their state across instances, with a fresh
 * instance standing in for an app restart. Robolectric gives each test a new application, so each
 * test starts with nothing stored.
 */
package com.telbevan.emoticons.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StoredStateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesAreReadBackInOrderAfterARestart() {
        final FavoritesManager favorites = new FavoritesManager(context);
        favorites.addFavorite("(T_T)");
        favorites.addFavorite("(^_^)");
        favorites.addFavorite("ʕ•ᴥ•ʔ");
        // Read through a new FavoritesManager, the list keeps insertion order.
        assertEquals(Arrays.asList("(T_T)", "(^_^)", "ʕ•ᴥ•ʔ"), new FavoritesManager(context).getFavorites());
    }

    @Test
    public void removeIgnoresCaseAndDropsEveryMatch() {
        final FavoritesManager favorites = new FavoritesManager(context);
        favorites.addFavorite("xD");
        favorites.addFavorite("(^_^)");
        favorites.addFavorite("XD");
        // "xd" removes both "xD" and "XD", leaving only "(^_^)".
        favorites.removeFavorite("xd");
        assertEquals(Collections.singletonList("(^_^)"), favorites.getFavorites());
    }

    @Test
    public void removeWithNothingStoredLeavesAnEmptyList() {
        final FavoritesManager favorites = new FavoritesManager(context);
        favorites.removeFavorite("(^_^)");
        // Removing from empty storage must not throw, and getFavorites then gives an empty list
        // rather than null.
        assertTrue(favorites.getFavorites().isEmpty());
    }

    @Test
    public void adsFlagIsOffUntilDisabledAndStaysAfterARestart() {
        final AdSettings settings = new AdSettings(context);
        assertFalse(settings.isAdsDisabled());
        settings.disableAds();
        assertTrue(settings.isAdsDisabled());
        // A new AdSettings sees the flag, so disableAds must persist it rather than only set a
        // field.
        assertTrue(new AdSettings(context).isAdsDisabled());
    }
}
