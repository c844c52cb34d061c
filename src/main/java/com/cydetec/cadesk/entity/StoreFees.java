/*
 * Wraps a list of per-store fee rate entries that serialize under the JSON key storeFeeRates. Both
 * the wrapper and each entry produce their JSON through GsonUtils.toJsonString.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;
import com.cydetec.cadesk.utils.GsonUtils;

import java.io.Serializable;
import java.util.List;

public class StoreFees implements Serializable {

    @SerializedName("storeFeeRates")
    public List<StoreFee> storeFees;

    public String toJson() {
        return GsonUtils.toJsonString(this);
    }

    public static class StoreFee implements Serializable {
        public Long storeId;
        public int feeType;
        public String stageFirstFeeRate;
        public String stageFirstStageDayCount;
        public String stageSecondFeeRate;
        public String stageSecondStageDayCount;
        public String stageThirdFeeRate;
        public String storeName;
        public String storeDesc;
        /**
         * Starts at 1 for an entry created with new, rather than Java's default of 0. The rates
         * and day counts are strings, not numbers.
         */
        public int startDayType = 1;

        public String toJson() {
            return GsonUtils.toJsonString(this);
        }
    }

}
