/*
 * Groups configuration entries into named lists and parcels them one after another in a fixed
 * order, each entry going through ConfigItemInfoVo's CREATOR.
 */
package com.cydetec.cadesk.storage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ConfigItemList implements Parcelable {
	public ArrayList<ConfigItemInfoVo> mymenu; //我的页面快捷功能
	public ArrayList<ConfigItemInfoVo> tab; //带圈icon
	public ArrayList<ConfigItemInfoVo> tabmenu; //消息页面快捷功能
	public ArrayList<ConfigItemInfoVo> msglist; //私信页面的广告
	public ArrayList<ConfigItemInfoVo> box; //广告轮播
	public List<ConfigItemInfoVo> treasurebox; // 卷轴运营位
	public ArrayList<ConfigItemInfoVo> banner; //消息页轮播广告icon
public ArrayList<ConfigItemInfoVo> agenttask;//经纪人任务

	/**
	 * Reads the lists in the order writeToParcel writes them. writeTypedList marks a null list
	 * with length -1, so a null list comes back null and an empty list comes back empty.
	 */
	protected ConfigItemList(Parcel in) {
		mymenu = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
		tab = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
		tabmenu = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
		msglist = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
		box = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
		// Declared as List, but it receives the ArrayList that createTypedArrayList returns.
		treasurebox = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
		banner = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);
		agenttask = in.createTypedArrayList(ConfigItemInfoVo.CREATOR);

	}

	public ConfigItemList() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new list must be added here and in the constructor at the same position, or every
		// later list is read from the wrong place.
		dest.writeTypedList(mymenu);
		dest.writeTypedList(tab);
		dest.writeTypedList(tabmenu);
        dest.writeTypedList(msglist);
		dest.writeTypedList(box);
		dest.writeTypedList(treasurebox);
		dest.writeTypedList(banner);
		dest.writeTypedList(agenttask);

	}

	public static final Creator<ConfigItemList> CREATOR = new Creator<ConfigItemList>() {
		@Override
		public ConfigItemList createFromParcel(Parcel in) {
			return new ConfigItemList(in);
		}

		@Override
		public ConfigItemList[] newArray(int size) {
			return new ConfigItemList[size];
		}
	};

}
