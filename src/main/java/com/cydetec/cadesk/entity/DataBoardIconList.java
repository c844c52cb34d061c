/*
 * Parses the quick-entry icon list from the JSON array under "data". Each Icon holds navigation
 * type, display flag, image, target URL, name and order, all as strings with read-only getters.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataBoardIconList implements Serializable {
    @SerializedName("data")
    private List<Icon> icons;

    public List<Icon> getIcons() {
        return icons;
    }

    public static class Icon implements Serializable {
        private String navType; //navType	string	跳转页面类型
        /**
         * The wire key "new" is a Java keyword, so this annotation maps it onto the field tip.
         */
        @SerializedName("new")
        private String tip; //展位的快捷入口类型: 1=不展示; 2= 展示3
        private String icon; //icon	string	快捷入口icon
        private String actionUrl;//actionUrl	string	跳转的url
        private String iconName;//iconName	string	icon名字
        /**
         * The order is a string, so sorting on it directly compares text, which puts "10" before
         * "2" unless the values are parsed first.
         */
        private String sort;//sort	string	顺序
        public String getNavType() {
            return navType;
        }
        public String getTip() {
            return tip;
        }


        public String getIcon() {
            return icon;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public String getIconName() {
            return iconName;
        }

        public String getSort() {
            return sort;
        }
    }
}
