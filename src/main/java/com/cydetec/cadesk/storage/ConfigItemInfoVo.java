/*
 * Describes one configurable entry with an image, link, title, sort value, new-badge flag and
 * tracking key, and carries it as a Parcelable whose read and write sequences must stay in step.
 */
package com.cydetec.cadesk.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigItemInfoVo implements Parcelable {

	public String id;
	public String img;// 图片链接
	public String actionUrl;// 链接地址
	public String title;// 标题
	public String sortNum;// 排序序号
	public String remark;// 描述
	public String msgKey;// 消息key
	public String md5;
	public String arrangeRemindTime;
	//是否为新，有新红点
	public boolean isNew;
	//后台打点参数
	public String hitKey;
	public ConfigItemInfoVo() {

	}

	/**
	 * The read order is id, title, img, actionUrl and so on, which differs from the declaration
	 * order; it has to match writeToParcel, not the field list.
	 */
	protected ConfigItemInfoVo(Parcel in) {
		id = in.readString();
		title = in.readString();
		img = in.readString();
		actionUrl = in.readString();
		sortNum = in.readString();
		remark = in.readString();
		md5 = in.readString();
        arrangeRemindTime = in.readString();
		// isNew travels as one byte, and any nonzero value means true.
		isNew = in.readByte() != 0;
		msgKey = in.readString();
		hitKey = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(img);
		dest.writeString(actionUrl);
		dest.writeString(sortNum);
		dest.writeString(remark);
		dest.writeString(md5);
        dest.writeString(arrangeRemindTime);
		dest.writeByte((byte) (isNew ? 1 : 0));
		dest.writeString(msgKey);
		dest.writeString(hitKey);
	}

	public static final Creator<ConfigItemInfoVo> CREATOR = new Creator<ConfigItemInfoVo>() {
		@Override
		public ConfigItemInfoVo createFromParcel(Parcel in) {
			return new ConfigItemInfoVo(in);
		}

		@Override
		public ConfigItemInfoVo[] newArray(int size) {
			return new ConfigItemInfoVo[size];
		}
	};


	/**
	 * Prints only img, actionUrl and title, so the other fields do not show up in logs.
	 */
	@Override
	public String toString() {
		return "ConfigItemInfoVo{" +
				"img='" + img + '\'' +
				", actionUrl='" + actionUrl + '\'' +
				", title='" + title + '\'' +
				'}';
	}
}
