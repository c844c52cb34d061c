/*
 * Holds pause-contract history read from the list key. Each contract nests its operation records,
 * follow-up records with attachment lists and per-store results, alongside status and pause type
 * codes with their descriptions.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PauseContractHistory {
    @SerializedName("list")
    public List<PauseContractHistory.PauseContract> contracts;

    /**
     * Inside this file the simple name PauseContract means this nested class, not the top-level
     * PauseContract class in the same package, so code that uses both must qualify one of them.
     */
    public static class PauseContract {
        public List<PauseContractHistory.OperateRecords> operateRecords;
        public List<PauseContractHistory.FollowRecords> followRecords;
        public long contractId;
        public int applyStatus;
        public String applyStatusDesc;
        public String applyName;
        public int pauseType;
        public String pauseTypeDesc;
        public String otherDesc;
        public String pauseTarget;
        public String storeCount;
        public List<PauseContractHistory.StoreInfos> storeInfos;
    }

    public static class FollowRecords {
        public String followName;
        public String followTime;
        public String followContent;
        public List<String> followAttachList;
    }

    public static class OperateRecords {
        public String action;
        public String userName;
        public String operateTime;
        public String userTypeDesc;
    }

    public static class StoreInfos {
        public String followInputTime;
        public String followResult;
        public String companyName;
    }
}
