/*
 * Gson model for one page of store operations: page counters, a count of normal-status stores, and
 * the stores under the JSON key "list". Each StoreOperation holds display text, status codes, ids,
 * action buttons and assigned operators. Its toString flattens the buttons into one comma-joined
 * string for logging.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreOperationList {
    public int currentPage;
    public int totalPage;
    public int totalCount;
    public int countNormalStatus;
    @SerializedName("list")
    public List<StoreOperation> list ;
    /**
     * Operator assigned to a store, identified by name and ucid, and Serializable so it can travel
     * on its own.
     */
    public static class Operators implements Serializable {
        public String name;
        public long ucid;
    }

    public static class StoreOperation {
        public String storeName;
        public String storeAddress;
        public String storeStatusText;
        public String operateStatusDesc;
        public int isEdit;
        public int countEmployee;
        public List<ButtonMap> buttons;
        public int ehrStatus;
        public String ehrStatusDesc;
        public String runningTips;
        public String h5EditPageUrl;
        public String storeCode;
        public int storeStatus;
        public long storeId;
        public long runningId;
        public String detailUrl;
        public String storeStatusLianWangDesc;
        /**
         * A boxed Integer, so a missing JSON field stays null and is not read as 0.
         */
        public Integer assignFlag;

        @SerializedName("operators")
        public List<Operators> operators;


        /**
         * Prints only some fields: operators, detailUrl, storeId, operateStatusDesc and the other
         * unlisted fields are left out.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Builds "A,B," and then drops the final comma, giving "A,B". The empty check keeps
            // deleteCharAt from getting -1 on an empty builder. A null or empty list prints
            // "buttons=" with nothing after it.
            if(buttons != null && !buttons.isEmpty()) {
                for (ButtonMap buttonMap : this.buttons) {
                    sb.append(buttonMap.toString());
                    sb.append(',');
                }
                sb.deleteCharAt(sb.length() - 1);
            }

            return "StoreOperation{" +
                    "storeName='" + storeName + '\'' +
                    ", storeAddress='" + storeAddress + '\'' +
                    ", storeStatusText='" + storeStatusText + '\'' +
                    ", countEmployee=" + countEmployee +
                    ", buttons=" + sb.toString() +
                    ", runningTips='" + runningTips + '\'' +
                    ", h5EditPageUrl='" + h5EditPageUrl + '\'' +
                    ", isEdit=" + isEdit +
                    ", storeCode='" + storeCode + '\'' +
                    ", storeStatus=" + storeStatus +
                    ", runningId=" + runningId + ", ehrStatus=" + ehrStatus + ", ehrStatusDesc=" + ehrStatusDesc+ '}';
        }

        /**
         * A button's label and target URL. It is Serializable, unlike the StoreOperation that
         * holds it.
         */
        public static class ButtonMap implements Serializable {
            public String url;
            public String text;

            @Override
            public String toString() {
                return "ButtonMap{" +
                        "text='" + text + '\'' +
                        ", url='" + url + '\'' +
                        '}';
            }
        }
    }
}
