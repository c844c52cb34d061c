/*
 * Carries one int key and one string value as a Parcelable so the pair can be passed between
 * Android components.
 */
package com.cydetec.cadesk.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchModeItemVo implements Parcelable {
    public int key;
    public String val;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.key);
        dest.writeString(this.val);
    }

    public SwitchModeItemVo() {
    }

    /**
     * Reads int then string, the same order writeToParcel writes them; changing one order without
     * the other mixes up the fields.
     */
    protected SwitchModeItemVo(Parcel in) {
        this.key = in.readInt();
        this.val = in.readString();
    }

    public static final Parcelable.Creator<SwitchModeItemVo> CREATOR = new Parcelable.Creator<SwitchModeItemVo>() {
        @Override
        public SwitchModeItemVo createFromParcel(Parcel source) {
            return new SwitchModeItemVo(source);
        }

        @Override
        public SwitchModeItemVo[] newArray(int size) {
            return new SwitchModeItemVo[size];
        }
    };
}
