/*
 * Named group of EmoticonSubCategory lists that can be parceled as one tree. writeToParcel writes
 * the name, the subcategory count and then each subcategory's own data inline.
 * EmoticonCategoryCreator reads these back in that same order by delegating to
 * EmoticonSubCategory.CREATOR. equals and hashCode cover the name and the whole list, so they also
 * depend on the equality of the nested elements.
 */
package com.telbevan.emoticons.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EmoticonCategory implements Parcelable {

    public static final Parcelable.Creator CREATOR = new EmoticonCategoryCreator();
    private final List<EmoticonSubCategory> emoticonSubCategoryList;
    private final String name;

    public EmoticonCategory(String name, List<EmoticonSubCategory> emoticonSubCategoryList) {
        this.name = name;
        this.emoticonSubCategoryList = emoticonSubCategoryList;
    }

    public final List<EmoticonSubCategory> getEmoticonSubCategoryList() {
        return emoticonSubCategoryList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EmoticonCategory) {
                EmoticonCategory emoticonCategory = (EmoticonCategory) other;
                // List equality is element by element and in order, so two categories holding the
                // same subcategories in a different order are unequal.
                if (Intrinsics.areEqual((Object) name, (Object) emoticonCategory.name) && Intrinsics.areEqual(emoticonSubCategoryList, emoticonCategory.emoticonSubCategoryList)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = name;
        int i = 0;
        // A null name and a null list each contribute 0. Otherwise the hash is name.hashCode() *
        // 31 + list.hashCode().
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        List<EmoticonSubCategory> list = emoticonSubCategoryList;
        if (list != null) {
            i = list.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "EmoticonCategory(name=" + name + ", emoticonSubCategoryList=" + emoticonSubCategoryList + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        Collection<EmoticonSubCategory> list = emoticonSubCategoryList;
        // The count is written before the elements so the reader knows how many subcategory
        // records to consume. The list must be non-null here, unlike in equals and hashCode.
        parcel.writeInt(list.size());
        for (EmoticonSubCategory subCategory : list) {
            // Subcategories are written inline rather than through writeParcelable, so no class
            // name goes into the parcel and the reader must already know the element type.
            subCategory.writeToParcel(parcel, 0);
        }
    }

    public static final class EmoticonCategoryCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            String readString = in.readString();
            int readInt = in.readInt();
            ArrayList arrayList = new ArrayList(readInt);
            // The loop counts down from the stored size and reads exactly that many subcategories
            // in their written order; a count of 2 consumes two consecutive records.
            while (readInt != 0) {
                arrayList.add((EmoticonSubCategory) EmoticonSubCategory.CREATOR.createFromParcel(in));
                readInt--;
            }
            return new EmoticonCategory(readString, arrayList);
        }

        @Override
        public final Object[] newArray(int i) {
            return new EmoticonCategory[i];
        }
    }
}
