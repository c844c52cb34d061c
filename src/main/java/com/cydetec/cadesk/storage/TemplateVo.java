/*
 * Describes a skin package: where its zip is downloaded from and unpacked to, a string map of
 * config values, an active time window, and whether its home-page dialog has been shown. The
 * constants name the image files and config keys expected inside the unpacked resource directory.
 * writeToParcel and the Parcel constructor mirror each other field by field, with the map
 * flattened to a count followed by alternating keys and values.
 */
package com.cydetec.cadesk.storage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 皮肤 key 到属性的模型
 */
public class TemplateVo implements Parcelable {
    //tab图标
    public static final String ICON_TAB_HOUSE = "activityHouse.png";
    public static final String ICON_TAB_MINE = "activityMine.png";
    public static final String ICON_TAB_CUSTOMER = "activityCustomer.png";
    public static final String ICON_TAB_HOME = "activityHome.png";
    //聊天图标
    public static final String ICON_TAB_IM = "activityIM.png";

    //皮肤资源目录名
    public static final String DIR_NAME = "android_activityResources";

    //皮肤包中提供的首页弹层图片名称
    public static final String ICON_DIALOG_COVER = "activityAlert.png";
    //皮肤包中提供的首页弹层关闭按钮图片名称
    public static final String ICON_DIALOG_CLOSE = "activityClose.png";
    //皮肤包中提供的悬浮按钮图标
    public static final String ICON_HOUVER = "activityEntrance.png";
    //皮肤包中选中Tab的颜色
    public static final String TAB_SELECTED_COLOR = "tabTitleHighLightColor";
    //皮肤包中正常Tab的颜色
    public static final String TAB_NORMAL_COLOR = "tabTitleNormalColor";

    public String id;
    public String url;
    public String zipUrl; // ZIP包链接
    /**
     * ZIP包解压后的本地路径
     */
    public String unZipFilePath;

    public Map<String, String> config;
    public long startTime;
    public long endTime;
    /**
     * 与当前皮肤包绑定的首页弹层是否已展示
     */
    public boolean isDialogShowed = false;

    public TemplateVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.zipUrl);
        // config must be non-null here because its size is read directly; an empty map writes just
        // the count 0 and no entries.
        dest.writeInt(this.config.size());
        for (Map.Entry<String, String> entry : this.config.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeByte(this.isDialogShowed ? (byte) 1 : (byte) 0);
        // unZipFilePath is written last even though it is declared earlier, so the constructor
        // must read it last too.
        dest.writeString(this.unZipFilePath);
    }

    protected TemplateVo(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.zipUrl = in.readString();
        int configSize = in.readInt();
        // The HashMap is sized from the count written first; for example, a count of 2 reads four
        // strings, key then value, twice.
        this.config = new HashMap<String, String>(configSize);
        for (int i = 0; i < configSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.config.put(key, value);
        }
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        // The boolean travels as a byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        this.isDialogShowed = in.readByte() != 0;
        this.unZipFilePath = in.readString();
    }

    public static final Parcelable.Creator<TemplateVo> CREATOR = new Parcelable.Creator<TemplateVo>() {
        @Override
        public TemplateVo createFromParcel(Parcel source) {
            return new TemplateVo(source);
        }

        @Override
        public TemplateVo[] newArray(int size) {
            return new TemplateVo[size];
        }
    };
}
