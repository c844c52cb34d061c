package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 主页中卡片列表
 */
public class DataMainCardList implements Serializable {

    /**
     * The cards come from the JSON key "list".
     */
    @SerializedName("list")
    public List<DataMainCard> dataMainCards;

    /**
     * 什么是有效卡片（必须调用的），有三个条件必须满足，1 ：actionurl 不为null ，
     * 2：targetType ！=0 3: key 必须出现在 cardMap 中
     */
    public static class DataMainCard implements Serializable {
        public String key; //	Stirng	是	key 服务器下发需要
        public String cardName; //	String	角色名称：后台用于管理的
        public String icon; //	String	图标
        public int contentType; //	int	卡片展示类型
        public int col; // int 	组装   注:需要将一列分成多少份展示，二分算1个卡片
        public String actionUrl;// 跳转url 是不是为空，则有效
        public String description; // String 	描述
        public String onloadUrl;
        public int line; // 8	每个卡片的占用的列数

        /**
         * 为1时，先更新缓存后再跳转URL 打开缓存webView做处理
         * 为2时，先打开缓存webView，再更新缓存，只能处理H5，不能处理原生
         * 为3时，跳转URL 做处理
         * 为4时，批量的方式跳转到其他的url，要弹出解决方案，如权限卡片
         */
        public int targetType; //	int	targetType=2 特殊处理一下，先用自定义浏览器加载缓存，然后下载最新的
        /**
         * Primitive int, so cards without orderNum all read as 0 and share one position.
         */
        public int orderNum; // 排序
    }

}
