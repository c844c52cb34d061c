/*
 * Wraps a list of follow records on top of the shared ResultList base, and Gson fills the list
 * from the JSON array named list. Each FranchiseeFollow is a flat record of one follow entry,
 * holding its author, times, content, partner and channel names, picture strings and numeric
 * codes. Its toString flattens the record into one line for logging or debugging.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FranchiseeFollowList extends ResultList {

    /**
     * Gson binds this field to the JSON key list rather than to the field name, so the field can
     * be renamed freely, but changing the annotation value breaks deserialization.
     */
    @SerializedName("list")
    private List<FranchiseeFollow> follows;

    public List<FranchiseeFollow> getFollows() {
        return follows;
    }

    public void setFollows(List<FranchiseeFollow> follows) {
        this.follows = follows;
    }


    /**
     * Declared static, so it has no hidden reference to the enclosing list and can be instantiated
     * on its own.
     */
    public static class FranchiseeFollow {
        private String authorizationTime;
        private String createTime;
        private String followContent;
        private String followDate;
        /**
         * Partner names and channel names are string lists that toString joins without any
         * separator.
         */
        private List<String> followPartnerList;
        private List<String> followViaNameList;
        private String followWay;
        //评论图片
        public List<String> followPicUrl;
        private String followWayName;
        /**
         * Ids are primitive longs that read as 0 when the JSON omits them.
         */
        private long followerId;
        private String followerName;
        private long franchiserId;
        /**
         * Type, intention and status codes are ints that default to 0; their names arrive as
         * separate strings and are never derived here.
         */
        private int followType;
        private int franchiserIntention;
        private String franchiserIntentionName;
        private long id;
        private int franchiserStatus;

        public int getFollowType() {
            return followType;
        }

        public void setFollowType(int followType) {
            this.followType = followType;
        }

        public int getFranchiserStatus() {
            return franchiserStatus;
        }

        public void setFranchiserStatus(int franchiserStatus) {
            this.franchiserStatus = franchiserStatus;
        }

        public String getFollowWayName() {
            return followWayName;
        }

        public void setFollowWayName(String followWayName) {
            this.followWayName = followWayName;
        }


        public String getAuthorizationTime() {
            return authorizationTime;
        }

        public void setAuthorizationTime(String authorizationTime) {
            this.authorizationTime = authorizationTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFollowContent() {
            return followContent;
        }

        public void setFollowContent(String followContent) {
            this.followContent = followContent;
        }

        public String getFollowDate() {
            return followDate;
        }

        public void setFollowDate(String followDate) {
            this.followDate = followDate;
        }

        public List<String> getFollowPartnerList() {
            return followPartnerList;
        }

        public void setFollowPartnerList(List<String> followPartnerList) {
            this.followPartnerList = followPartnerList;
        }

        /**
         * Only a getter exists for this list; the class has no setter for it.
         */
        public List<String> getFollowViaNameList() {
            return followViaNameList;
        }

        public String getFollowWay() {
            return followWay;
        }

        public void setFollowWay(String followWay) {
            this.followWay = followWay;
        }

        public long getFollowerId() {
            return followerId;
        }

        public void setFollowerId(long followerId) {
            this.followerId = followerId;
        }

        public String getFollowerName() {
            return followerName;
        }

        public void setFollowerName(String followerName) {
            this.followerName = followerName;
        }

        public long getFranchiserId() {
            return franchiserId;
        }

        public void setFranchiserId(long franchiserId) {
            this.franchiserId = franchiserId;
        }

        public int getFranchiserIntention() {
            return franchiserIntention;
        }

        public void setFranchiserIntention(int franchiserIntention) {
            this.franchiserIntention = franchiserIntention;
        }

        public String getFranchiserIntentionName() {
            return franchiserIntentionName;
        }

        public void setFranchiserIntentionName(String franchiserIntentionName) {
            this.franchiserIntentionName = franchiserIntentionName;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        @Override
        public String toString() {
            // The partner list is joined with no separator, so ["A", "B"] prints as AB, and a null
            // list prints as an empty value rather than null.
            StringBuilder name = new StringBuilder();
            if (followPartnerList != null) {
                for (String str : followPartnerList) {
                    name.append(str);
                }
            }

            // The via-name list is joined in the same way but wrapped in quotes in the output,
            // unlike the partner names.
            StringBuilder view = new StringBuilder();
            if (followViaNameList != null) {
                for (String str : followViaNameList) {
                    view.append(str);
                }
            }
            // followType, franchiserStatus, followWayName and followPicUrl are not part of this
            // text, and string fields that are null print as the word null.
            return "FranchiseeFollow{" +
                    "authorizationTime='" + authorizationTime + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", followContent='" + followContent + '\'' +
                    ", followDate='" + followDate + '\'' +
                    ", followPartnerList=" + name.toString() +
                    ", followViaNameList='" + view + '\'' +
                    ", followWay='" + followWay + '\'' +
                    ", followerId=" + followerId +
                    ", followerName='" + followerName + '\'' +
                    ", franchiserId=" + franchiserId +
                    ", franchiserIntention=" + franchiserIntention +
                    ", franchiserIntentionName='" + franchiserIntentionName + '\'' +
                    ", id=" + id +
                    '}';
        }
    }
}
