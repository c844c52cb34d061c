/*
 * Pairs a city code with its name and passes the pair between Android components as a Parcelable,
 * written code first and then name, and rebuilt through CREATOR.
 */
package com.cydetec.cadesk.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class CityCodeVo implements Parcelable{

    public String code;
    public String name;


    public CityCodeVo(String code, String name) {
        this.code = code;
        this.name = name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    /**
     * Reads code before name, mirroring writeToParcel; a null field stays null through the round
     * trip.
     */
    protected CityCodeVo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }

    public static final Creator<CityCodeVo> CREATOR = new Creator<CityCodeVo>() {
        @Override
        public CityCodeVo createFromParcel(Parcel source) {
            return new CityCodeVo(source);
        }

        @Override
        public CityCodeVo[] newArray(int size) {
            return new CityCodeVo[size];
        }
    };
}
