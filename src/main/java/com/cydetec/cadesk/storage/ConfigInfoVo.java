/*
 * Holds app configuration, namely menu item lists, feature switches, watermark settings and page
 * addresses, and passes it between components as a Parcelable. The Parcel constructor must read
 * fields in the exact order writeToParcel writes them. Nested lists and parcelable members are
 * handed to their own CREATORs or class loaders. switchMode and needSwitchMode are not part of
 * that sequence, so they come back at their defaults.
 */
package com.cydetec.cadesk.storage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *配置信息
 */
public class ConfigInfoVo implements Parcelable {

    public static final String IS_NEW_IM = "IS_NEW_IM";

    public String sign;
    /**
     * Parcelled by ConfigItemList itself; writeParcelable and readParcelable carry a null value as
     * null.
     */
    public ConfigItemList config;

    /**
     * 是否应用流量门户，
     */
    public boolean traffic;

    /**
     * 将客服号码转换为虚拟号码(脱号)
     */
    public boolean customerUnscramble;

    /**
     * 摄影师h5页面
     */
    public String cameramanH5Url;

    /**
     * 活动h5页面
     */
    public String activityH5Url;

    /**
     * 外部经纪人话术列表
     */
    public List<TemplateVo> activityTemplateList;

    /**
     * 登录管理页地址
     */
    public String loginManageUrl;

    /**
     *
     * 开关类,key-开关的key  value-是否开启
     */
    public Map<String,Boolean> switchView;

    /**
     * 开关类
     */
    @SerializedName("switch")
    public SwitchVoList switchVoList;

    /**
     * 水印参数
     */
    public WatermarkParameterMap watermarkParameterMap;

    /**
     * 手动切换列表
     */
    public List<SwitchModeItemVo> switchMode;

    /**
     * 手动切换模式 宣传icon及文案是否需要
     */
    public boolean needSwitchMode;


    protected ConfigInfoVo(Parcel in) {
        sign = in.readString();
        config = (ConfigItemList) in.readParcelable(ConfigItemList.class.getClassLoader());
        traffic = in.readByte() != 0;
        customerUnscramble = in.readByte() != 0;
        cameramanH5Url = in.readString();
        activityH5Url = in.readString();
        activityTemplateList = in.createTypedArrayList(TemplateVo.CREATOR);
        loginManageUrl = in.readString();

        // The map travels as a count followed by key/value pairs. A null map was written as count
        // 0, so the reader always builds a map, and a null map comes back as an empty HashMap.
        int size = in.readInt();
        switchView = new HashMap<>(size);
        for (int i = 0; i < size; i++){
            String key = in.readString();
            // readValue returns the boxed Boolean that writeValue stored, including a null value.
            Boolean val = (Boolean) in.readValue(Boolean.class.getClassLoader());
            switchView.put(key,val);
        }
        // Read after the map because they were written after it; moving either side would shift
        // these reads.
        switchVoList = in.readParcelable(SwitchVoList.class.getClassLoader());
        watermarkParameterMap = in.readParcelable(WatermarkParameterMap.class.getClassLoader());

    }


    public ConfigInfoVo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sign);
        dest.writeParcelable(config, flags);
        dest.writeByte((byte) (traffic ? 1 : 0));
        dest.writeByte((byte) (customerUnscramble ? 1 : 0));
        dest.writeString(cameramanH5Url);
        dest.writeString(activityH5Url);
        dest.writeTypedList(activityTemplateList);
        dest.writeString(loginManageUrl);

        // The size goes first because the reader loops exactly that many times; writing 0 for a
        // null map keeps the following fields aligned.
        if (switchView != null){
            dest.writeInt(switchView.size());
            for (Map.Entry<String, Boolean> entry : switchView.entrySet()){
                dest.writeString(entry.getKey());
                dest.writeValue(entry.getValue());
            }
        }else {
            dest.writeInt(0);
        }
        dest.writeParcelable(switchVoList,flags);
        dest.writeParcelable(watermarkParameterMap,flags);

    }

    public static final Creator<ConfigInfoVo> CREATOR = new Creator<ConfigInfoVo>() {
        @Override
        public ConfigInfoVo createFromParcel(Parcel in) {
            return new ConfigInfoVo(in);
        }

        @Override
        public ConfigInfoVo[] newArray(int size) {
            return new ConfigInfoVo[size];
        }
    };
}
