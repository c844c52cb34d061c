/*
 * Edit-form model for a store, filled by Gson from JSON. Free-text and numeric values are plain
 * fields, while choice fields such as brand, company type, labels, position and management options
 * arrive as OptionItem lists under the keys named by @SerializedName. Most getters return fields
 * untouched. The four manageSituation getters are the exception: they turn missing values, or
 * values starting with "-1", into an empty string. Only a few fields have setters, and some values
 * are public fields read and written directly.
 */
package com.cydetec.cadesk.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreEdit {

    public int signStatus;
    /**
     * Each SerializedName value equals its field name, so it pins the JSON key: renaming the Java
     * field keeps the same mapping.
     */
    @SerializedName("areaPicTypeList")
    private List<OptionItem> areaPicTypeList;
    private List<String> areaPicUrl;
    @SerializedName("brand")
    private List<OptionItem> brand;
    private int checkStatus;
    private String companyName;
    @SerializedName("companyType")
    private List<OptionItem> companyType;
    @SerializedName("customLabels")
    private List<OptionItem> customLabels;
    private String districtName;
    @SerializedName("employerFigure")
    private List<OptionItem> employerFigure;
    private int employerNum;
    private long franchiserId;
    private float gateWidth;
    private double latitude;
    private double longitude;
    @SerializedName("manageAbility")
    private List<OptionItem> manageAbility;
    @SerializedName("manageBusinesses")
    private List<OptionItem> manageBusinesses;
    @SerializedName("manageCustomSrcs")
    private List<OptionItem> manageCustomSrcs;
    @SerializedName("manageEval")
    private List<OptionItem> manageEval;
    private String manageOtherBiz;
    private String manageOthercustsrc;
    private String manageRange;
    private float manageRate;
    /**
     * Kept as strings here, unlike the float values in StoreDetailInfoDto. Read them through their
     * getters, which filter out values starting with "-1".
     */
    private String manageSituation1;
    private String manageSituation2;
    private String manageSituation3;
    private String manageSituation4;
    private List<String> picUrls;
    @SerializedName("positionDesc")
    private List<OptionItem> positionDesc;
    private String positionOther;
    private String shopOwnerName;
    private List<String> shopOwnerPhones;
    private long standardId;
    private String startTime;
    private String storeAddress;
    private float storeArea;
    private String storeDeadline;
    /**
     * storeId is a long here, a String in StoreListVo and a Long in StoreFees.StoreFee, so moving
     * an id between these types needs explicit parsing or formatting.
     */
    private long storeId;
    @SerializedName("storeProperty")
    public List<OptionItem> storeProperty;
    private String storeName;
    private float storeRent;
    @SerializedName("systemLabels")
    private List<OptionItem> systemLabels;
    private List<String> identityPic;
    private List<String> recordPic;
    private List<String> licensePic;
    private String workerName;
    private String identityNO;
    private List<OptionItem> identityType;

    public boolean isInvesInfoRequire() {
        return invesInfoRequire;
    }

    public void setInvesInfoRequire(boolean invesInfoRequire) {
        this.invesInfoRequire = invesInfoRequire;
    }

    private boolean invesInfoRequire;

    /**
     * Public fields with no accessors, read and written directly by callers.
     */
    public String workerPhone;
    public String licenseNo;
    public String taxRegNo;
    public String businessStartTime;
    public String businessEndTime;
    public int isLongBusiness;
    public String licenseAddress;

    public List<OptionItem> getIdentityType() {
        return identityType;
    }

    public List<String> getRecordPic() {
        return recordPic;
    }

    public List<String> getLicensePic() {
        return licensePic;
    }

    public String getWorkerName() {
        return workerName;
    }

    public String getIdentityNO() {
        return identityNO;
    }

    public List<OptionItem> getCompanyType() {
        return companyType;
    }

    public List<OptionItem> getBrand() {
        return brand;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<OptionItem> getCustomLabels() {
        return customLabels;
    }

    public void setCustomLabels(List<OptionItem> customLabels) {
        this.customLabels = customLabels;
    }

    public String getDistrictName() {
        return districtName;
    }

    public List<OptionItem> getEmployerFigure() {
        return employerFigure;
    }

    public int getEmployerNum() {
        return employerNum;
    }

    public long getFranchiserId() {
        return franchiserId;
    }

    public float getGateWidth() {
        return gateWidth;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<OptionItem> getManageAbility() {
        return manageAbility;
    }

    public List<OptionItem> getManageBusinesses() {
        return manageBusinesses;
    }

    public List<OptionItem> getManageCustomSrcs() {
        return manageCustomSrcs;
    }

    public List<OptionItem> getManageEval() {
        return manageEval;
    }

    public String getManageOtherBiz() {
        return manageOtherBiz;
    }

    public String getManageOthercustsrc() {
        return manageOthercustsrc;
    }

    public String getManageRange() {
        return manageRange;
    }

    public float getManageRate() {
        return manageRate;
    }

    /**
     * Returns "" when the value is null, empty or starts with "-1", and otherwise the stored
     * string. For example, "-1" and "-1.0" both give "" while "2.5" stays "2.5". Because the test
     * is a prefix match, "-15" also gives "". TextUtils.isEmpty is true for null, so startsWith is
     * never called on null.
     */
    public String getManageSituation1() {
        if (TextUtils.isEmpty(manageSituation1) || manageSituation1.startsWith("-1")) {
            return "";
        } else {
            return manageSituation1;
        }
    }

    /**
     * Same rule as getManageSituation1, applied to the second value.
     */
    public String getManageSituation2() {
        if (TextUtils.isEmpty(manageSituation2) || manageSituation2.startsWith("-1")) {
            return "";
        } else {
            return manageSituation2;
        }

    }

    /**
     * Same rule as getManageSituation1, applied to the third value.
     */
    public String getManageSituation3() {
        if (TextUtils.isEmpty(manageSituation3) || manageSituation3.startsWith("-1")) {
            return "";
        } else {
            return manageSituation3;
        }
    }

    /**
     * Same rule as getManageSituation1, applied to the fourth value.
     */
    public String getManageSituation4() {
        if (TextUtils.isEmpty(manageSituation4) || manageSituation4.startsWith("-1")) {
            return "";
        } else {
            return manageSituation4;
        }
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public List<OptionItem> getPositionDesc() {
        return positionDesc;
    }

    public String getPositionOther() {
        return positionOther;
    }

    public void setPositionOther(String positionOther) {
        this.positionOther = positionOther;
    }

    public String getShopOwnerName() {
        return shopOwnerName;
    }

    public List<String> getShopOwnerPhones() {
        return shopOwnerPhones;
    }

    public long getStandardId() {
        return standardId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public float getStoreArea() {
        return storeArea;
    }

    public String getStoreDeadline() {
        return storeDeadline;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public float getStoreRent() {
        return storeRent;
    }

    public List<OptionItem> getSystemLabels() {
        return systemLabels;
    }

    public List<OptionItem> getAreaPicTypeList() {
        return areaPicTypeList;
    }

    public List<String> getAreaPicUrl() {
        return areaPicUrl;
    }

    public List<String> getIdentityPic() {
        return identityPic;
    }

}
