/*
 * Parses finance payment data: the JSON array financeItemDtos becomes FinancePayment entries, one
 * per contract, each with a presence flag, contract number, update time and its payment nodes from
 * contractItemDtos. Each FinancePayment builds its log text by concatenating its items' strings.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FinancePaymentList implements Serializable {
    @SerializedName("financeItemDtos")
    public List<FinancePayment> financePaymentList;

    public static class FinancePayment implements Serializable {
        /**
         * 1 means data is present and 0 means none; an absent value also reads as 0.
         */
        public int isHave;//	integer	没有返回数据的标识0:无 1:有
        public String contractNo;// contractNo	String	合同编号
        public String updateTime;// 上次更新时间
        @SerializedName("contractItemDtos")
        public List<PaymentItem> paymentItems;

        public static class PaymentItem implements Serializable {
            public String eventValue;// 字段数值枚举值
            public String eventName;// 打款节点字段名称
            /**
             * Null marks insufficient permission, so a null check is how callers tell that case
             * apart.
             */
            public String permission;// 财务合同查询权限，如果权限不足则返回null

            @Override
            public String toString() {
                return "PaymentItem{" +
                        "eventValue='" + eventValue + '\'' +
                        ", eventName='" + eventName + '\'' +
                        ", permission='" + permission + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            // The loop dereferences paymentItems, so it must be non-null when toString runs; an
            // empty list yields an empty item section.
            StringBuilder sb = new StringBuilder();
            for (PaymentItem sub : paymentItems) {
                // Items are appended with no separator; two items give
                // PaymentItem{...}PaymentItem{...}.
                sb.append(sub.toString());
            }
            return "FinancePayment{" +
                    "isHave=" + isHave +
                    ", contractNo='" + contractNo + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    ", paymentItems=" + sb +
                    '}';
        }
    }
}
