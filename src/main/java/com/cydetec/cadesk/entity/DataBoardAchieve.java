/*
 * Models one achievement board block from JSON: header fields, the selectable date tabs in
 * dateList, notes in descList, and a Value whose label lists are keyed by period under the wire
 * names DAY, WEEK and MONTH.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataBoardAchieve {

    public int colum;	//	展示列数

    public String date;	//	排序日期string

    @SerializedName("dateList")
    public List<Date> dateList;


    @SerializedName("descList")
    public List<DataBoardDesc> descList;
    public String title; // 只需要拿到第一个title ,因为多个title，随便用一个即可

    public Value value;

    public static class Value {
        public String group;
        @SerializedName("DAY")
        public List<DataLabel> day;

        @SerializedName("WEEK")
        public List<DataLabel> week;
        @SerializedName("MONTH")
        public List<DataLabel> month;
    }

    /**
     * This nested Date is a plain label pair that shadows java.util.Date inside this class, so any
     * use of the JDK type here needs its full name.
     */
    public static class Date {
        public String labelKey;
        public String labelName;
    }
}
