/*
 * Carries a list of opener entries read by Gson from the openerList key, with a getter and setter
 * over that list. Each Opener holds display data such as detail and image URLs, icon and click
 * flags and a type name. It compares by its order field, so a list of openers can be sorted
 * ascending by order.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Mongo {
    @SerializedName("openerList")
    private List<Opener> openerLists;

    public List<Opener> getOpener() {
        return openerLists;
    }

    public void setOpener(List<Opener> openerLists) {
        this.openerLists = openerLists;
    }

    public static class Opener implements Comparable<Opener> {
        private String detailUrl;
        private String openerKey;
        private int order;
        private String openerTypeName;
        private boolean showIcon;
        private boolean hasClick;
        private String iconImageUrl;
        private String openerImageUrl;

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getOpenerKey() {
            return openerKey;
        }

        public int getOrder() {
            return order;
        }

        public String getOpenerTypeName() {
            return openerTypeName;
        }

        public boolean isShowIcon() {
            return showIcon;
        }

        public String getIconImageUrl() {
            return iconImageUrl;
        }

        public String getOpenerImageUrl() {
            return openerImageUrl;
        }

        @Override
        public int compareTo(Opener another) {
            return this.order - another.order;
        }

        public boolean isHasClick() {
            return hasClick;
        }

        @Override
        public String toString() {
            return "OpenerList{" +
                    "detailUrl='" + detailUrl + '\'' +
                    ", openerKey='" + openerKey + '\'' +
                    ", order=" + order +
                    ", openerTypeName='" + openerTypeName + '\'' +
                    ", showIcon=" + showIcon +
                    ", iconImageUrl='" + iconImageUrl + '\'' +
                    ", openerImageUrl='" + openerImageUrl + '\'' +
                    '}';
        }
    }
}
