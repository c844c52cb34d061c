package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

public class DataLabel {

    public String labelName; // ：客户区域分类   注：展位的标题，页面底部固定使用的
    public String labelKey;
    /**
     * The board group the label belongs to; the edit screen sorts labels into tabs by it.
     */
    public String group;

    /**
     * 颜色由前端控制
     */
    public String value; //：- 以及 3.82%
    /**
     * JSON key huanbi. A missing key leaves this null, meaning there is no comparison to show.
     */
    @SerializedName("huanbi")
    public HuanBi huanBi; // 默认情况下，85% 环比是 -2% ，如果上升趋势，则只有 85%+ ，
    public String url; //// 服务器返回null

    /**
     * Gson builds this class through its implicit no-arg constructor, so the initializer runs and
     * a missing isShow stays true.
     */
    public boolean isShow = true;

    public int navType; // navType 跳转类型
    public int indexCardOrder; // indexCardOrder	integer 命名

    /**
     * 环比数据
     */
    public static class HuanBi {
        /**
         * value：- 以及 3.82%
         * sort：
         * 1 代表上升绿箭头，0代表持平，无箭头，-1 代表下降，红箭头
         * <p>
         * 有： {"value":"- 以及 3.82%","sort":"-1"}
         * 没有： {"value":"- 以及 3.82%"}
         */
        public String sort; // 没有这个字段，表示无环比   sort：1     sort：-1   下降没有"-"号，  sort : 0  持平
        public String value; // 具体数值 ：3.82% ， 前面的箭头和差值由前端处理

        public String name; // 环比名称
    }
}
