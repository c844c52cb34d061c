/*
 * Extends ResultList with a URL and a list of open-history records that Gson reads from the list
 * key. Each OpenHistory record carries the checked content, its parent content, creation time,
 * creator name and id, a record id, a role key with its description, and free-text notes. Every
 * record field has a getter, and every one except notes also has a setter, so code can build or
 * patch records as well as read them.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OpenHistoryList extends ResultList {
    /**
     * Has a getter and no setter, so outside code gets its value from the url key during
     * deserialization.
     */
    private String url;
    /**
     * The annotation binds the JSON list key to a differently named field; renaming the key on
     * either side breaks the mapping.
     */
    @SerializedName("list")
    private List<OpenHistory> openHistories;

    public List<OpenHistory> getOpenHistories() {
        return openHistories;
    }

    public void setOpenHistories(List<OpenHistory> openHistories) {
        this.openHistories = openHistories;
    }

    public String getUrl() {
        return url;
    }

    public static class OpenHistory implements Serializable {
        private String notes;
        private String checkContent;
        private String contentParent;
        private String createTime;
        private long createUcid;
        /**
         * createUcid and id are long, so JSON numbers beyond int range are read without loss.
         */
        private String creator;
        private long id;
        private String roleDesc;
        private String roleKey;

        public String getNotes() {
            return notes;
        }

        public String getCheckContent() {
            return checkContent;
        }

        public void setCheckContent(String checkContent) {
            this.checkContent = checkContent;
        }

        public String getContentParent() {
            return contentParent;
        }

        public void setContentParent(String contentParent) {
            this.contentParent = contentParent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public long getCreateUcid() {
            return createUcid;
        }

        public void setCreateUcid(long createUcid) {
            this.createUcid = createUcid;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getRoleDesc() {
            return roleDesc;
        }

        public void setRoleDesc(String roleDesc) {
            this.roleDesc = roleDesc;
        }

        public String getRoleKey() {
            return roleKey;
        }

        public void setRoleKey(String roleKey) {
            this.roleKey = roleKey;
        }

        @Override
        public String toString() {
            return "OpenHistory{" +
                    "checkContent='" + checkContent + '\'' +
                    ", contentParent='" + contentParent + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", createUcid=" + createUcid +
                    ", creator='" + creator + '\'' +
                    ", id=" + id +
                    ", roleDesc='" + roleDesc + '\'' +
                    ", roleKey='" + roleKey + '\'' +
                    '}';
        }
    }
}
