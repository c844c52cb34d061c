/*
 * Describes ranking board configuration: each Data entry names one leaderboard, its position and
 * its date tabs, and defaultIndex picks which tab starts selected.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

public class DataBoardRankConfig implements Serializable {



    public List<Data> data;

    public static class Data implements Serializable{
        public String date;    // 第一个标签，就是默认的标签，服务器直接弹出，如果用户手动选择，底部使用 defaultIndex
        public String configValue;   // “type" : 1:信息流设置    2：分享中心使用 1只是日周月   2 是满况排序 ，不选择日期则不能查看更深的榜单

        /**
         * A zero-based index into dateList: with three tabs, 2 selects the third, and an absent
         * value defaults to 0, the first tab.
         */
        public int defaultIndex; // 第几个，从0开始

        public List<Date> dateList;

        public static class Date implements Serializable{
            public String sortPos; // "sortpos": "1",
            public String configValue; //	type=1,daily;type=2,week;type=3:month
            public String configName; //	日榜、周榜、月榜
            public String configKey;
        }

        public String configName; // 排行榜名字     签约金额排行榜
        public String configKey; // 模块名字
        public String sortPos; // 位置
    }

}
