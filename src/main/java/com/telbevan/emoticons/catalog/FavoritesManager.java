/*
 * Keeps the user's favorite emoticons as one String array stored under a single key in a SnappyDB
 * database. Each method opens the database and reads the whole array if the key exists. The add
 * and remove methods then rewrite the entire array before the database is closed in a finally
 * block. Nothing is cached between calls apart from the context, so every call reads what the
 * previous one stored, and database errors are logged instead of thrown.
 */
package com.telbevan.emoticons.catalog;

import android.content.Context;
import android.util.Log;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoritesManager {

    /**
     * All three methods share this database name and key, so changing either leaves favorites
     * stored under the old values unreachable.
     */
    private static final String DB_NAME = "FAVORITE_EMOTICON_DB";
    private static final String KEY_FAVORITES = "FAVORITE_EMOTICONS";

    private Context context;

    public FavoritesManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a list of favorite emoticons.
     */
    public List<String> getFavorites() {
        // Every step that can throw SnappydbException comes before addAll, so on a database error
        // the caller gets an empty list rather than an exception.
        List<String> favoriteEmoticons = new ArrayList<>();

        DB snappydb = null;

        try {
            snappydb = DBFactory.open(context, DB_NAME);
            if (snappydb.exists(KEY_FAVORITES)) {
                String[] emoticons = snappydb.getObjectArray(KEY_FAVORITES, String.class);
                favoriteEmoticons.addAll(Arrays.asList(emoticons));
            }

        } catch (SnappydbException e) {
            e.printStackTrace();
            Log.e(FavoritesManager.class.getSimpleName(), "getFavorites", e);
        } finally {
            // open can fail before assigning snappydb, leaving it null. Errors while closing are
            // only logged, so they never replace the already built result.
            if (snappydb != null) {
                try {
                    snappydb.close();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                    Log.e(FavoritesManager.class.getSimpleName(), "addToFavorites snappydb.close()", e);
                }
            }
        }

        return favoriteEmoticons;
    }

    /**
     * Adds the specified emoticon to favorites.
     *
     * @param emoticon string representation of an emoticon to be added
     * @return true if the emoticon was stored, false in case of failure
     */
    public boolean addFavorite(String emoticon) {

        DB snappydb = null;

        try {
            snappydb = DBFactory.open(context, DB_NAME);

            // There is no duplicate check, so adding an emoticon that is already stored keeps both
            // copies: [":)"] plus ":)" becomes [":)", ":)"].
            List<String> favorites = new ArrayList<>();
            if (snappydb.exists(KEY_FAVORITES)) {
                String[] emoticons = snappydb.getObjectArray(KEY_FAVORITES, String.class);
                favorites.addAll(Arrays.asList(emoticons));
            }
            favorites.add(emoticon);
            snappydb.put(KEY_FAVORITES, favorites.toArray(new String[0]));

        } catch (SnappydbException e) {
            e.printStackTrace();
            Log.e(FavoritesManager.class.getSimpleName(), "addToFavorites", e);
            // The finally block still runs after this return, so the database is closed before
            // false reaches the caller.
            return false;
        } finally {
            if (snappydb != null) {
                try {
                    snappydb.close();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                    Log.e(FavoritesManager.class.getSimpleName(), "addToFavorites snappydb.close()", e);
                }
            }
        }
        // A failure while closing does not change this result, because put has already completed.
        return true;
    }

    /**
     * Removes the specified emoticon from favorites
     *
     * @param emoticon the object to be removed
     */
    public void removeFavorite(String emoticon) {

        DB snappydb = null;

        try {
            snappydb = DBFactory.open(context, DB_NAME);

            List<String> favorites = new ArrayList<>();
            if (snappydb.exists(KEY_FAVORITES)) {
                String[] emoticons = snappydb.getArray(KEY_FAVORITES, String.class);
                favorites.addAll(Arrays.asList(emoticons));
            }

            // Removals go to a copy because removing from the list being iterated would throw
            // ConcurrentModificationException.
            List<String> favoritesCopy = new ArrayList<>(favorites);

            for (String emoticonItem : favorites) {
                // Matching ignores case, and every matching entry is removed. With stored [":P",
                // ":p", ":)"] and argument ":p", both of the first two entries are dropped,
                // leaving [":)"].
                if (emoticon.equalsIgnoreCase(emoticonItem)) {
                    favoritesCopy.remove(emoticonItem);
                }
            }
            // The array is written back even when nothing matched, and an empty array is stored
            // when the key did not exist yet.
            snappydb.put(KEY_FAVORITES, favoritesCopy.toArray(new String[0]));

        } catch (SnappydbException e) {
            e.printStackTrace();
            Log.e(FavoritesManager.class.getSimpleName(), "removeFavorites", e);
        } finally {
            if (snappydb != null) {
                try {
                    snappydb.close();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                    Log.e(FavoritesManager.class.getSimpleName(), "removeFavorites snappydb.close()", e);
                }
            }
        }
    }
}
