/*
 * Models a board block whose label data comes only from the DAY key under value, with notes in
 * descList that match those DAY labels.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataBoardQualtify {
    public String title; //	title

    public Value value;

    public static class Value {
        public String group;
        /**
         * Only DAY is mapped, so any WEEK or MONTH keys in the JSON are ignored.
         */
        @SerializedName("DAY") // 获得展位 DAY为key ，这么写
        public List<DataLabel> labelDatas;

    }

    /**
     * 所有的 descList都与value的 DAY标签一致，因此不组装，直接采集
     */
    @SerializedName("descList")
    public List<DataBoardDesc> descList;

    public String date;	//	排序日期
    public int colum;	//	展示列数

}
