/*
 * Checks that an EmoticonCategory survives a Parcel round trip with its nested subcategories
 * intact, and that Emoticon equality and hashing include the favorite flag.
 */
package com.telbevan.emoticons.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EmoticonCategoryTest {

    @Test
    public void categoryWithTwoSubcategoriesSurvivesAParcel() {
        final EmoticonCategory category = new EmoticonCategory("Animal", Arrays.asList(
                new EmoticonSubCategory("Cats", Arrays.asList(new Emoticon("(=^･ω･^=)", true), new Emoticon("(=^‥^=)", false))),
                new EmoticonSubCategory("Bears", Collections.singletonList(new Emoticon("ʕ•ᴥ•ʔ", false)))));
        final Parcel parcel = Parcel.obtain();
        // Writing leaves the position at the end; rewinding to 0 lets createFromParcel read from
        // the start.
        category.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Equality is the only check, so this test is exactly as strict as
        // EmoticonCategory.equals.
        assertEquals(category, EmoticonCategory.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void favouriteFlagTakesPartInEqualityAndHash() {
        assertEquals(new Emoticon("(^_^)", true), new Emoticon("(^_^)", true));
        assertEquals(new Emoticon("(^_^)", true).hashCode(), new Emoticon("(^_^)", true).hashCode());
        assertNotEquals(new Emoticon("(^_^)", true), new Emoticon("(^_^)", false));
        // Differing hashes are asserted too, although the equals contract alone only requires
        // equal objects to share a hash.
        assertNotEquals(new Emoticon("(^_^)", true).hashCode(), new Emoticon("(^_^)", false).hashCode());
    }
}
