/*
 * Extends ResultList with a list of participants that Gson accepts under three different keys,
 * plus an isBackUp flag. Each Participant holds identity, organization, position and contact
 * fields, and its toString prints all of them.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ParticipantList extends ResultList {
    /**
     * Reads assignList, followPartnerList or participantList, so one class serves responses that
     * use any of those keys; Gson writes it back out as assignList.
     */
    @SerializedName(alternate = {"followPartnerList", "participantList"}, value = "assignList")
    public List<Participant> participantList;
    public boolean isBackUp;

    public static class Participant implements Serializable {
        /**
         * Accepts participantId or id on input and is kept as a String.
         */
        @SerializedName(alternate = "id", value = "participantId")
        public String participantId;
        public String positionName;
        public String orgName;
        public String orgCode;
        public String mobile;
        public String name;
        public String positionCode;
        public String avatar;
        public String avatarNeedAddedResolution;
        public String usercode;
        public String email;
        public String createDate;

        @Override
        public String toString() {
            return "Participant{" +
                    "avatarNeedAddedResolution='" + avatarNeedAddedResolution + '\'' +
                    ", participantId='" + participantId + '\'' +
                    ", positionName='" + positionName + '\'' +
                    ", orgName='" + orgName + '\'' +
                    ", orgCode='" + orgCode + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", name='" + name + '\'' +
                    ", positionCode='" + positionCode + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", usercode='" + usercode + '\'' +
                    ", email='" + email + '\'' +
                    ", createDate='" + createDate + '\'' +
                    '}';
        }
    }
}
