package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataBoardRank implements Serializable {
    public String configKey;//	configKey
    public String title; //	 title
    public List<Date> dateList;

    @SerializedName("data")
    public List<Data> data;

    /**
     * This nested Date hides java.util.Date inside this class.
     */
    public static class Date implements Serializable {
        public String sortpos; // 位置 、、保留字段
        public String configValue; //	type=1,daily;type=2,week;type=3:month
        public String configName; //	日榜、周榜、月榜
        public String configKey;//	排行榜key
    }

    /**
     * Serializable, as are Top, Rank, Label, Entity, Rise and HuanBi, so an entry can be
     * serialized together with the parts it references.
     */
    public static class Data implements Serializable {
        public String configName; //	 日榜、周榜、月榜、重复
        public String configValue; //	TOP竖线   配置日榜    type=1,daily;type=2,week;type=3:month

        public String date; // 第1行模块 天周月标签
        public String cardName; //	 第1行模块 部门名称
        public String icon; //	日榜标签
        public Label label; // label	object	第2行关于人员和金额统计标签
        public boolean person; //	排行榜数据是否为人	Boolean
        public Top top; // top	object	排名前三数据
        public int formatType; // int	可用于格式化数值，如果是2，就是格式化为百分比
        public boolean share; // 是否可以分享

        /**
         * 排行列表，从1,2,3 ... 后端一次性返回，前端不分页
         */
        public List<Rank> ranks;

        public String configKey; //	配置   需要用
    }

    /**
     * Both values are text. Compare sort against the strings "1", "0" and "-1", not against ints.
     */
    public static class HuanBi implements Serializable {
        public String value;    // 环比       -2
        public String sort;   //      返回递增趋势，0:相等 1:数值递增 -1:数值递减
    }

    /**
     * 排名前3 需要头像
     */
    public static class Top implements Serializable {
        /**
         * Rank is text, and string order puts "10" before "2"; parse it before ordering.
         */
        public String rank; //	排名
        public String value; //	金额
        public Rise rise; //	上升值

        @SerializedName("huanbi")
        public HuanBi huanBi;


        public String desc; //	意向金/待签约金额万元      签约金额 + 成交门店数  门店开业平均时长
        public String date; //	三个月
        public boolean sub; // 角标显示
        public Entity entity; // 实体类

    }

    /**
     * 排名 除了前3，都是其余用户，包括自己，自己则高亮
     */
    public static class Rank  implements Serializable{
        public String rank; //排名
        public Rise rise; //	上升值
        public String date;  //发生时间
        public Entity entity; //	角标显示文字信息
        public HuanBi huanbi;
        public boolean sub;
        public String desc;  //	角标显示开业时长
        /**
         * Also text; parse it before using it as a numeric sort key.
         */
        public String value; //	注，排序使用，确保是这个value
    }

    public static class Label implements Serializable{
        public String entity; //	排名前三数据实体
        public String rank; //	该排行榜部门的排名信息
        public String rise;
        public String value; //	部门排名句话文案UI示例
    }

    /**
     * 根据htmlText拼接【】，然后再根据【】不加粗，然后之间颜色完成
     */
    public static class Entity implements Serializable{
        public String name; //	姓名，
        public String avatar; //	个人头像
        public String time;// 8.18-8.19
    }

    public static class Rise implements Serializable {
        public String sort; //	上升值排序前端不需要使用
        public String value; // up    -2
    }
}
