/*
 * Holds three string lists, common, house and customer, that are packed into a Parcel and rebuilt
 * from one through CREATOR.
 */
package com.cydetec.cadesk.storage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SwitchVoList implements Parcelable {

    public List<String> common;
    public List<String> house;
    public List<String> customer;

    /**
     * The only constructor reads from a Parcel, so instances come from CREATOR.
     */
    protected SwitchVoList(Parcel in) {
        // Lists are read back in the order writeToParcel wrote them; a null list written by
        // writeStringList comes back as null.
        common = in.createStringArrayList();
        house = in.createStringArrayList();
        customer = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(common);
        dest.writeStringList(house);
        dest.writeStringList(customer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SwitchVoList> CREATOR = new Creator<SwitchVoList>() {
        @Override
        public SwitchVoList createFromParcel(Parcel in) {
            return new SwitchVoList(in);
        }

        @Override
        public SwitchVoList[] newArray(int size) {
            return new SwitchVoList[size];
        }
    };

}
