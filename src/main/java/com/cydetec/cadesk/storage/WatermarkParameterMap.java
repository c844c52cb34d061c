/*
 * Wraps one string, the house watermark text, as a Parcelable so it can be passed between Android
 * components.
 */
package com.cydetec.cadesk.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class WatermarkParameterMap implements Parcelable {
    //房客源详情的水印
    public String house;

    /**
     * Only the Parcel constructor exists, so instances are built through CREATOR; house is the
     * single field written and read.
     */
    protected WatermarkParameterMap(Parcel in) {
        this.house = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.house);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WatermarkParameterMap> CREATOR = new Creator<WatermarkParameterMap>() {
        @Override
        public WatermarkParameterMap createFromParcel(Parcel in) {
            return new WatermarkParameterMap(in);
        }

        @Override
        public WatermarkParameterMap[] newArray(int size) {
            return new WatermarkParameterMap[size];
        }
    };
}
