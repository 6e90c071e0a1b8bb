/*
 * Named list of Emoticon items forming the middle level of the category tree, with equality,
 * hashing and Parcelable support over the name and the list. writeToParcel emits the name, the
 * item count and each emoticon's fields inline. EmoticonSubCategoryCreator rebuilds them in that
 * order through Emoticon.CREATOR, so this nested layout must stay aligned with Emoticon's own.
 */
package com.telbevan.emoticons.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EmoticonSubCategory implements Parcelable {

    public static final Parcelable.Creator CREATOR = new EmoticonSubCategoryCreator();
    private final List<Emoticon> emoticonList;
    private final String name;

    public EmoticonSubCategory(String name, List<Emoticon> emoticonList) {
        this.name = name;
        this.emoticonList = emoticonList;
    }

    /**
     * Returns the stored list itself. Changes made through it, including toggling an Emoticon's
     * favorite flag, alter this object's equality and hash.
     */
    public final List<Emoticon> getEmoticonList() {
        return emoticonList;
    }

    public final String getName() {
        return name;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EmoticonSubCategory) {
                EmoticonSubCategory emoticonSubCategory = (EmoticonSubCategory) other;
                if (Intrinsics.areEqual((Object) name, (Object) emoticonSubCategory.name) && Intrinsics.areEqual(emoticonList, emoticonSubCategory.emoticonList)) {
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
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        List<Emoticon> list = emoticonList;
        if (list != null) {
            i = list.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "EmoticonSubCategory(name=" + name + ", emoticonList=" + emoticonList + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // For two emoticons the parcel holds the name, then 2, then text, flag, text, flag.
        Collection<Emoticon> list = emoticonList;
        parcel.writeString(name);
        parcel.writeInt(list.size());
        for (Emoticon emoticon : list) {
            emoticon.writeToParcel(parcel, 0);
        }
    }

    public static final class EmoticonSubCategoryCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            String readString = in.readString();
            int readInt = in.readInt();
            ArrayList arrayList = new ArrayList(readInt);
            // Reads as many emoticons as the stored count, each consuming one string and one int.
            // The list is created with that capacity up front.
            while (readInt != 0) {
                arrayList.add((Emoticon) Emoticon.CREATOR.createFromParcel(in));
                readInt--;
            }
            return new EmoticonSubCategory(readString, arrayList);
        }

        @Override
        public final Object[] newArray(int i) {
            return new EmoticonSubCategory[i];
        }
    }
}
