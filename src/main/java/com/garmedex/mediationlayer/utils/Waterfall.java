/*
 * Wraps a single JSON string in a Parcelable so it can travel through a Bundle or Intent, and the
 * parcel carries only that string.
 */
package com.garmedex.mediationlayer.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class Waterfall implements Parcelable{
    /**
     * Parcelable requires this static CREATOR to rebuild objects and arrays from a parcel.
     */
    public static final Creator<Waterfall> CREATOR = new Creator<Waterfall>() {
        @Override
        public Waterfall createFromParcel(Parcel in) {
            return new Waterfall(in);
        }

        @Override
        public Waterfall[] newArray(int size) {
            return new Waterfall[size];
        }
    };
    private String json;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write data
        parcel.writeString(json);
    }

    /**
     * Reads must mirror writeToParcel field for field, so a new field needs matching changes in
     * both places.
     */
    protected Waterfall(Parcel in) {

        // Read data in the same order
        json = in.readString();

    }
    public Waterfall(String json){
        this.json = json;
    }

    public String getJson(){
        return this.json;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
}
