/*
 * Extends ResultList with sign history records read from the list key. Each SignHistory holds
 * coordinates, sign content, location text, sign time, a store id and picture URLs, plus a
 * location offset, a creation time and the signer name. Those last three have getters only, and
 * signPicUrl is public with no accessor.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SignHistoryList extends ResultList {
    /**
     * Binds the list key; the class has no setter for this list.
     */
    @SerializedName("list")
    private List<SignHistory> signHistories;

    public List<SignHistory> getSignHistories() {
        return signHistories;
    }

    public static class SignHistory implements Serializable {
        /**
         * Latitude and longitude are doubles that default to 0.0 when absent, so a missing
         * position cannot be told apart from the point 0,0.
         */
        private double latitude;
        private double longitude;
        private String signContent;
        private String signLocation;
        private String signTime;
        /**
         * A long, so JSON numbers beyond int range are read without loss.
         */
        private long storeId;
        /**
         * Public and without an accessor, left out of toString, and null when the key is absent.
         */
        public List<String> signPicUrl;
        private String locationOffset;
        private String createTime;
        private String signUcName;

        public String getSignUcName() {
            return signUcName;
        }

        public String getLocationOffset() {
            return locationOffset;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getSignContent() {
            return signContent;
        }

        public void setSignContent(String signContent) {
            this.signContent = signContent;
        }

        public String getSignLocation() {
            return signLocation;
        }

        public void setSignLocation(String signLocation) {
            this.signLocation = signLocation;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public long getStoreId() {
            return storeId;
        }

        public void setStoreId(long storeId) {
            this.storeId = storeId;
        }

        @Override
        public String toString() {
            return "SignHistory{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", signContent='" + signContent + '\'' +
                    ", signLocation='" + signLocation + '\'' +
                    ", signTime='" + signTime + '\'' +
                    ", storeId=" + storeId +
                    '}';
        }
    }
}
