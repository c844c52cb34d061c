/*
 * Extends ResultList with a list of related franchisees read from the list key. Each
 * RelateFranchisee holds a follow name, the franchiser id, name, phone and status name, a store
 * count, an associateAlert flag, and lists of label and store names. Every field except
 * associateAlert has both a getter and a setter; associateAlert has a getter only. toString
 * flattens both name lists into its output.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RelateFranchiseeList extends ResultList {
    @SerializedName("list")
    private List<RelateFranchisee> franchisees;

    public List<RelateFranchisee> getFranchisees() {
        return franchisees;
    }

    public void setFranchisees(List<RelateFranchisee> franchisees) {
        this.franchisees = franchisees;
    }

    public static class RelateFranchisee implements Serializable {
        private String followName;
        /**
         * A long, so ids beyond int range survive deserialization.
         */
        private long franchiserId;
        private String franchiserName;
        private String franchiserPhone1;
        private String franchiserStatusName;
        private int franchiserStorenum;
        /**
         * Has only a getter, so its value comes from deserialization and defaults to false when
         * the key is absent.
         */
        private boolean associateAlert;
        /**
         * Either list may be null when its key is absent; toString checks both before iterating.
         */
        private List<String> labelNames;
        private List<String> storeNames;

        public boolean isAssociateAlert() {
            return associateAlert;
        }

        public String getFollowName() {
            return followName;
        }

        public void setFollowName(String followName) {
            this.followName = followName;
        }

        public long getFranchiserId() {
            return franchiserId;
        }

        public void setFranchiserId(long franchiserId) {
            this.franchiserId = franchiserId;
        }

        public String getFranchiserName() {
            return franchiserName;
        }

        public void setFranchiserName(String franchiserName) {
            this.franchiserName = franchiserName;
        }

        public String getFranchiserPhone1() {
            return franchiserPhone1;
        }

        public void setFranchiserPhone1(String franchiserPhone1) {
            this.franchiserPhone1 = franchiserPhone1;
        }

        public String getFranchiserStatusName() {
            return franchiserStatusName;
        }

        public void setFranchiserStatusName(String franchiserStatusName) {
            this.franchiserStatusName = franchiserStatusName;
        }

        public int getFranchiserStorenum() {
            return franchiserStorenum;
        }

        public void setFranchiserStorenum(int franchiserStorenum) {
            this.franchiserStorenum = franchiserStorenum;
        }

        public List<String> getLabelNames() {
            return labelNames;
        }

        public void setLabelNames(List<String> labelNames) {
            this.labelNames = labelNames;
        }

        public List<String> getStoreNames() {
            return storeNames;
        }

        public void setStoreNames(List<String> storeNames) {
            this.storeNames = storeNames;
        }

        @Override
        public String toString() {
            // Builds one string from both lists, labels first and then stores, with no separators;
            // for example labels [A, B] and stores [S] give ABS.
            StringBuilder lineString = new StringBuilder();
            // Null lists are skipped rather than causing an exception.
            if (labelNames != null) {
                for (String labelName : labelNames) {
                    lineString.append(labelName);
                }
            }
            if (storeNames != null) {
                for (String labelName : storeNames) {
                    lineString.append(labelName);
                }
            }
            // The joined names follow franchiserStorenum directly with no label, so a store count
            // of 3 with the names above prints franchiserStorenum=3ABS}; associateAlert is left
            // out.
            return "RelateFranchisee{" +
                    "followName='" + followName + '\'' +
                    ", franchiserId=" + franchiserId +
                    ", franchiserName='" + franchiserName + '\'' +
                    ", franchiserPhone1='" + franchiserPhone1 + '\'' +
                    ", franchiserStatusName='" + franchiserStatusName + '\'' +
                    ", franchiserStorenum=" + franchiserStorenum +
                    lineString.toString() +
                    '}';
        }
    }
}
