/*
 * Holds an agent's profile and moves it between Android components either as a Parcelable or
 * through Java serialization. writeToParcel and the Parcel constructor are a pair that must handle
 * the same fields in the same order. Booleans are packed as single bytes and the push settings are
 * nested through Java serialization. CREATOR is how the framework rebuilds an instance. Only
 * fields named in that pair survive a parcel round trip; the rest, such as storeInfo and avatarHD,
 * come back at their defaults.
 */
package com.cydetec.cadesk.storage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AgentInfoVo implements Parcelable, Serializable {

    public static final String TAG = "AgentInoVo";

    @Expose
    public String token;
    @Expose
    public String usercode;
    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public String sex;
    @Expose
    public String mobile;
    @Expose
    public String homePhone;
    @Expose
    public String compPhone;
    @Expose
    public String avatar;

    public String avatarHD;

    @Expose
    public String orgName;
    @Expose
    public String positionCode;
    @Expose
    public String positionName;
    @Expose
    public String level;
    @Expose
    public String compCode;
    @Expose
    public String cityCode;
    @Expose
    public String cityName;
    @Expose
    public int type; // 1:员工 2:BA 4:带看经纪人 9:操盘人
    // 是否是陪勘
    @Expose
    public boolean isAccompany;
    // 是否在线
    @Expose
    public int isOnline;

    public boolean self;

    public String compName;

    // 是否开启了删除标记
    @Expose
    public MarkInfo markInfo;

    // 空置期为人为标记陪勘，否则不为空置期
    public boolean unMarkVocation;

    @Expose
    public StoreInfo storeInfo;

    public String email;

    public String addInfo;

    public boolean blockStatus;

    public String displayMobile;

    // 第一次聊天时间
    public String firstChatTime;

    public String remark;


    // 热卖渠道带来的展示量
    @Expose
    public int showCnt;

    // 热卖渠道带来的完成成交量
    @Expose
    public int dealCnt;

    @Expose
    public String taskExp;

    @Expose
    public int taskLevel;

    @Expose
    public String taskLevelTitle;

    @Expose
    public int taskStoreRank;

    @Expose
    public String taskHomepageUrl;

    @Expose
    public PushSettingVo setting;

    // 是否开启头像自动修正
    @Expose
    public boolean isModifyAvatar;


    /**
     * These are the values named for battleTeamStatus; nothing here enforces them, and the parcel
     * keeps whatever int is stored.
     */
    public final static int BATTLE_TEAM_NOT_OPEN = -1;
    public final static int BATTLE_TEAM_NO_IN = 0; // 没有加入
    public final static int BATTLE_TEAM_ALREADY_IN = 1; // 已经加入

    /**
     * 是否加入大区作战
     */
    @Expose
    public int battleTeamStatus;

    @Expose
    public String battleTeamText;

    /**
     * 直接主管id
     */
    public String directManagerId;

    /**
     * 直接主管姓名
     */
    public String directManagerName;

    /**
     * 门店码
     */
    public String orgCode;

    /**
     * A non-static inner class, so each StoreInfo holds a reference to its enclosing AgentInfoVo,
     * and Java serialization of a StoreInfo writes that agent too; OPEN and CLOSE are the values
     * named for status.
     */
    public class StoreInfo implements Serializable {
        public static final int OPEN = 1; // 系统门店开启
        public static final int CLOSE = -1; // 系统门店关闭

        public int status;
        public String url;
        public String text;
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the format: the Parcel constructor reads in exactly this
        // sequence, so a new field has to be added at the same position in both methods.
        dest.writeString(this.token);
        dest.writeString(this.usercode);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.homePhone);
        dest.writeString(this.compPhone);
        dest.writeString(this.avatar);
        dest.writeString(this.orgName);
        dest.writeString(this.positionCode);
        dest.writeString(this.positionName);
        dest.writeString(this.level);
        dest.writeString(this.compCode);
        dest.writeString(this.cityCode);
        dest.writeString(this.cityName);
        dest.writeInt(this.type);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader counts any nonzero
        // byte as true.
        dest.writeByte(this.isAccompany ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isOnline);
        dest.writeByte(this.self ? (byte) 1 : (byte) 0);
        dest.writeString(this.email);
        dest.writeString(this.addInfo);
        dest.writeByte(this.blockStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.unMarkVocation ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayMobile);
        dest.writeString(this.firstChatTime);
        dest.writeString(this.remark);
        dest.writeInt(this.showCnt);
        dest.writeInt(this.dealCnt);
        dest.writeString(this.taskExp);
        dest.writeInt(this.taskLevel);
        dest.writeString(this.taskLevelTitle);
        dest.writeInt(this.taskStoreRank);
        dest.writeString(this.taskHomepageUrl);
        // PushSettingVo is not Parcelable, so it goes through Java serialization inside the
        // parcel; a null setting is written as null and read back as null.
        dest.writeSerializable(this.setting);
        dest.writeByte(this.isModifyAvatar ? (byte) 1 : (byte) 0);
        dest.writeInt(this.battleTeamStatus);
        dest.writeString(this.battleTeamText);
        dest.writeString(this.directManagerId);
        dest.writeString(this.directManagerName);
        dest.writeString(this.orgCode);
        // compName is declared earlier but written last, matching the last read in the
        // constructor.
        dest.writeString(this.compName);
    }

    /**
     * Leaves every field at its default; callers then assign the public fields directly.
     */
    public AgentInfoVo() {
    }

    /**
     * Reads values in the order writeToParcel wrote them; a mismatch in order or type would shift
     * every later field.
     */
    protected AgentInfoVo(Parcel in) {
        this.token = in.readString();
        this.usercode = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.mobile = in.readString();
        this.homePhone = in.readString();
        this.compPhone = in.readString();
        this.avatar = in.readString();
        this.orgName = in.readString();
        this.positionCode = in.readString();
        this.positionName = in.readString();
        this.level = in.readString();
        this.compCode = in.readString();
        this.cityCode = in.readString();
        this.cityName = in.readString();
        this.type = in.readInt();
        this.isAccompany = in.readByte() != 0;
        this.isOnline = in.readInt();
        this.self = in.readByte() != 0;
        this.email = in.readString();
        this.addInfo = in.readString();
        this.blockStatus = in.readByte() != 0;
        this.unMarkVocation = in.readByte() != 0;
        this.displayMobile = in.readString();
        this.firstChatTime = in.readString();
        this.remark = in.readString();
        this.showCnt = in.readInt();
        this.dealCnt = in.readInt();
        this.taskExp = in.readString();
        this.taskLevel = in.readInt();
        this.taskLevelTitle = in.readString();
        this.taskStoreRank = in.readInt();
        this.taskHomepageUrl = in.readString();
        // The cast is checked only at run time, so a parcel holding another serialized type fails
        // here with ClassCastException.
        this.setting = (PushSettingVo) in.readSerializable();
        this.isModifyAvatar = in.readByte() != 0;
        this.battleTeamStatus = in.readInt();
        this.battleTeamText = in.readString();
        this.directManagerId = in.readString();
        this.directManagerName = in.readString();
        this.orgCode = in.readString();
        this.compName = in.readString();
    }

    /**
     * Parcelable hook: createFromParcel hands off to the protected constructor, and newArray
     * returns a typed array of nulls.
     */
    public static final Creator<AgentInfoVo> CREATOR = new Creator<AgentInfoVo>() {
        @Override
        public AgentInfoVo createFromParcel(Parcel source) {
            return new AgentInfoVo(source);
        }

        @Override
        public AgentInfoVo[] newArray(int size) {
            return new AgentInfoVo[size];
        }
    };
}
