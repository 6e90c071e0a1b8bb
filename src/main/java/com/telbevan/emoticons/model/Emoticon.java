/*
 * Holds one emoticon string and whether it is a favorite. equals and hashCode compare both fields,
 * and Parcelable support lets the object travel between Android components. writeToParcel and
 * EmoticonCreator.createFromParcel must keep the same field order: the string first, then the flag
 * as an int.
 */
package com.telbevan.emoticons.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Emoticon implements Parcelable {

    public static final Parcelable.Creator CREATOR = new EmoticonCreator();
    private final String emoticon;
    /**
     * This is the only mutable field, and equals and hashCode read it. Changing it while the
     * object sits in a HashSet or serves as a map key makes the entry unfindable.
     */
    private boolean favorite;

    public Emoticon(String emoticon, boolean favorite) {
        this.emoticon = emoticon;
        this.favorite = favorite;
    }

    public final String getEmoticon() {
        return emoticon;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public final boolean isFavorite() {
        return favorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Emoticon) {
                Emoticon otherEmoticon = (Emoticon) other;
                if (Intrinsics.areEqual((Object) emoticon, (Object) otherEmoticon.emoticon) && favorite == otherEmoticon.favorite) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = emoticon;
        int i = 0;
        if (str != null) {
            i = str.hashCode();
        }
        int hashCode = i * 31;
        // The result is the text hash times 31 plus 1 or 0 for the flag, so the same text hashes
        // differently when marked favorite. Null text counts as 0.
        return hashCode + (favorite ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Emoticon(emoticon=" + emoticon + ", isFavorite=" + favorite + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(emoticon);
        parcel.writeInt(favorite ? 1 : 0);
    }

    public static final class EmoticonCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            // Any non-zero int reads back as true, matching the 1 or 0 written by writeToParcel.
            return new Emoticon(in.readString(), in.readInt() != 0);
        }

        @Override
        public final Object[] newArray(int i) {
            return new Emoticon[i];
        }
    }
}
