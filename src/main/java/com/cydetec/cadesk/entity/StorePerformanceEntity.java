/*
 * Gson model for a store's performance setup: name, area, address, employee count, area files with
 * their type options, explanation texts, a store-type option list and the assisting users. JSON
 * keys areaPicType and areaPicTypeList fill the renamed areaFileType fields.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class StorePerformanceEntity {
    public String storeName;
    public String storeArea;
    public String storeAddress;
    public String employerNum;
    /**
     * Names which kind of file areaPicUrl holds, chosen from areaFileTypeList.
     */
    @SerializedName("areaPicType")
    public String   areaFileType;
    public List<String> areaPicUrl;
    public Explain explainList;
    public String performanceStoreType;
    public String performanceStoreTypeDesc;
    public List<OptionItem> performanceStoreTypeList;

    @SerializedName("areaPicTypeList")
    public List<OptionItem> areaFileTypeList;

    /**
     * Assisting users. Their equals lets list lookups such as contains or remove match by name and
     * usercode.
     */
    public List<AssistUser> userDTOList;

    public static class AssistUser implements Serializable{

        private static final long serialVersionUID = -8787495321298911952L;
        public String name;
        public String avatar;
        public String positionName;
        public String usercode;
        public String performanceRatio;
        public String participantId;
        public String orgName;
        public String userType;
        public String userTypeDesc;

        /**
         * Two users are equal when name and usercode match, whatever their ratio or other fields.
         * The getClass check means an instance of another class is never equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AssistUser assistUser = (AssistUser) o;
            return Objects.equals(name, assistUser.name) &&
                    Objects.equals(usercode, assistUser.usercode);
        }

    }


    /**
     * Explanation rows shown for the performance ratio and the store type.
     */
    public static class Explain {
        public List<DataBoardDesc> performanceRatioExplain;
        public List<DataBoardDesc> performanceStoreTypeExplain;
    }

    /**
     * A grade code paired with its display name.
     */
    public static class StoreGrageList {
        public String gradeValue;

        /**
         * 门店等级
         */
        public String gradeName;
    }
}
