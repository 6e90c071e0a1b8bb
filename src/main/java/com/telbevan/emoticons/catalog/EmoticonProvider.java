/*
 * Turns string and string-array resources into EmoticonCategory objects. The four fixed tabs go
 * through buildCategory, which flags each emoticon that FavoritesManager currently stores; the
 * favorites tab is built straight from the stored list. Each call makes a new FavoritesManager and
 * reads favorites afresh, so a category built after a star is toggled shows the change, while one
 * built earlier keeps its old flags. Nothing is cached, so every getter rereads the resources.
 */
package com.telbevan.emoticons.catalog;

import android.content.Context;

import com.telbevan.emoticons.R;
import com.telbevan.emoticons.model.Emoticon;
import com.telbevan.emoticons.model.EmoticonCategory;
import com.telbevan.emoticons.model.EmoticonSubCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the categories from the app's resources. Only the context is kept at construction, since
 * an activity creates this before it has a base context; everything is read when a getter runs.
 */
public class EmoticonProvider {

    private final Context context;

    public EmoticonProvider(Context context) {
        this.context = context;
    }

    public EmoticonCategory getPositiveEmoticons() {
        return buildCategory(R.string.positive_emoticons,
                R.string.subcategory_happy, R.array.emoticons_happy,
                R.string.subcategory_love, R.array.emoticons_love);
    }

    public EmoticonCategory getNegativeEmoticons() {
        return buildCategory(R.string.negative_emoticons,
                R.string.subcategory_sad, R.array.emoticons_sad,
                R.string.subcategory_angry, R.array.emoticons_angry);
    }

    public EmoticonCategory getAnimalEmoticons() {
        return buildCategory(R.string.animal_emoticons,
                R.string.subcategory_cats, R.array.emoticons_cats,
                R.string.subcategory_bears, R.array.emoticons_bears);
    }

    public EmoticonCategory getFunEmoticons() {
        return buildCategory(R.string.fun_emoticons,
                R.string.subcategory_dancing, R.array.emoticons_dancing,
                R.string.subcategory_table_flip, R.array.emoticons_table_flip);
    }

    /**
     * Returns one subcategory holding the favorites in stored order, each flagged favorite.
     */
    public EmoticonCategory getFavoriteEmoticons() {
        List<Emoticon> emoticons = new ArrayList<>();
        // Stored strings are listed whether or not any resource array holds them, and every one is
        // flagged true without a lookup.
        for (String favorite : new FavoritesManager(context).getFavorites()) {
            emoticons.add(new Emoticon(favorite, true));
        }
        List<EmoticonSubCategory> subCategories = new ArrayList<>();
        subCategories.add(new EmoticonSubCategory(context.getString(R.string.subcategory_favorites), emoticons));
        return new EmoticonCategory(context.getString(R.string.favorites_emoticons), subCategories);
    }

    /**
     * Builds a category from pairs of a subcategory's name and the string array of its emoticons.
     */
    private EmoticonCategory buildCategory(int nameId, int... subCategoryIds) {
        // Read once per category, then checked for every emoticon of every subcategory.
        List<String> favorites = new FavoritesManager(context).getFavorites();
        List<EmoticonSubCategory> subCategories = new ArrayList<>();
        // Ids come in pairs, name then array, so i steps by two: with four ids, i=0 uses ids 0 and
        // 1, and i=2 uses ids 2 and 3. An odd count would throw ArrayIndexOutOfBoundsException on
        // i + 1.
        for (int i = 0; i < subCategoryIds.length; i += 2) {
            List<Emoticon> emoticons = new ArrayList<>();
            for (String emoticon : context.getResources().getStringArray(subCategoryIds[i + 1])) {
                // List.contains compares with equals, so only an exact, case-sensitive match gets
                // the star.
                emoticons.add(new Emoticon(emoticon, favorites.contains(emoticon)));
            }
            subCategories.add(new EmoticonSubCategory(context.getString(subCategoryIds[i]), emoticons));
        }
        return new EmoticonCategory(context.getString(nameId), subCategories);
    }
}
