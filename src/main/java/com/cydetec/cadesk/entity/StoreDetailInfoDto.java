/*
 * Holds one store's detail record as flat fields and serves it back as four grouped views: store
 * basics, status, owner contact and management figures. Callers fill the flat fields through the
 * setters, or assign the public ones directly, and then read through getBasic, getStoreStatus,
 * getMember and getManager. On first use each of those getters creates its nested object and
 * caches it in a field. On every call it copies the current flat values into that object, so a
 * group always reflects the latest setters. Lists are passed by reference, so a group and this
 * object share the same list instances.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The nested group types implement Serializable as well, so the cached groups held in the fields
 * below can go through Java serialization together with the outer object.
 */
public class StoreDetailInfoDto implements Serializable {
    /**
     * Cached group objects stay null until the matching getter first runs. After that the same
     * instance is returned each time and refilled from the flat fields, so anything written
     * straight into a group is overwritten on the next getter call.
     */
    private Basic basic;
    private Status storeStatus;
    private Member member;
    private Manager manager;

    /**
     * franchiserId is the only flat value here with both a getter and a setter, and no group
     * getter copies it, so this getter is the only way to read it.
     */
    public long getFranchiserId() {
        return franchiserId;
    }

    public void setFranchiserId(long franchiserId) {
        this.franchiserId = franchiserId;
    }

    private long franchiserId;

    /**
     * Flat source values for getBasic, each copied unchanged into the Basic group. Primitive ones
     * read as 0 or 0.0 until set.
     */
    private List<String> identityPic;
    private List<String> recordPic;
    private List<String> licensePic;
    private String workerName;
    private String identityNO;
    private String companyType;
    private List<String> picUrls;
    private String companyName;
    private String storeName;
    private double latitude;
    private double longitude;
    private String storeAddress;
    private float gateWidth;
    private List<String> positionDesc;
    private float storeArea;
    private int employerNum;
    private List<String> labelNames;
    /**
     * Flat source values for getStoreStatus.
     */
    private String manageEvalContent;
    private String districtName;
    private String brand;
    /**
     * startTime and storeDeadline are kept as raw strings, and no date parsing happens anywhere in
     * this class.
     */
    private String startTime;
    private float storeRent;
    private String storeDeadline;
    /**
     * Flat source values for getMember.
     */
    private String shopOwnerName;
    private List<String> shopOwnerPhones;
    private String employerFigure;
    /**
     * Flat source values for getManager. The rate and the four situation values are floats here,
     * matching Manager.
     */
    private float manageRate;
    private float manageSituation1;
    private float manageSituation2;
    private float manageSituation3;
    private float manageSituation4;
    private String manageAbility;
    private List<String> manageBusinesses;
    private String manageRange;
    private List<String> manageCustomSrcs;

    /**
     * These values also feed getBasic. The public ones have no setters, so callers assign them
     * directly, and getBasic copies them the same way as the rest.
     */
    private String workerPhone;
    private String licenseNo;
    private String taxRegNo;
    public String businessStartTime;
    public String businessEndTime;
    public int isLongBusiness;
    public String licenseAddress;
    public String storeProperty;
    private String areaPicType;
    private List<String> areaPicUrl;
    private String identityTypeDesc;

    /**
     * Builds or reuses the Basic group and overwrites every one of its fields from the flat
     * values. For example, setStoreName("A"), getBasic(), setStoreName("B"), getBasic() leaves the
     * one shared Basic, including the reference returned by the first call, holding "B".
     */
    public Basic getBasic() {
        if (basic == null) {
            basic = new Basic();
        }
        // The setters store references, so the group's lists are the very same objects as the flat
        // lists, and changing the contents of one shows in both.
        basic.setIdentityPic(identityPic);
        basic.setRecordPic(recordPic);
        basic.setLicensePic(licensePic);
        basic.setWorkerName(workerName);
        basic.setIdentityNO(identityNO);

        basic.setCompanyType(companyType);
        basic.setPicUrls(picUrls);
        basic.setCompanyName(companyName);
        basic.setStoreName(storeName);
        basic.setLatitude(latitude);
        basic.setLongitude(longitude);
        basic.setStoreAddress(storeAddress);
        basic.setGateWidth(gateWidth);
        basic.setPositionDesc(positionDesc);
        basic.setStoreArea(storeArea);
        basic.setEmployerNum(employerNum);
        // Basic exposes these as public fields with no setters, so they are assigned directly
        // instead of through setter calls.
        basic.storeProperty = storeProperty;
        basic.setLabelNames(labelNames);
        basic.setAreaPicType(areaPicType);
        basic.setAreaPicUrl(areaPicUrl);
        basic.workerPhone = workerPhone;
        basic.licenseNo = licenseNo;
        basic.taxRegNo = taxRegNo;
        basic.businessStartTime = businessStartTime;
        basic.businessEndTime = businessEndTime;
        basic.isLongBusiness = isLongBusiness;
        basic.licenseAddress = licenseAddress;
        basic.identityTypeDesc = identityTypeDesc;
        return basic;
    }

    /**
     * Same build-or-reuse pattern as getBasic. The six status values are copied into the cached
     * Status on each call.
     */
    public Status getStoreStatus() {
        if (storeStatus == null) {
            storeStatus = new Status();
        }
        storeStatus.setManageEvalContent(manageEvalContent);
        storeStatus.setDistrictName(districtName);
        storeStatus.setBrand(brand);
        storeStatus.setStartTime(startTime);
        storeStatus.setStoreRent(storeRent);
        storeStatus.setStoreDeadline(storeDeadline);
        return storeStatus;
    }

    /**
     * Same pattern for the owner group. The phone list is shared by reference, not copied.
     */
    public Member getMember() {
        if (member == null) {
            member = new Member();
        }
        member.setShopOwnerName(shopOwnerName);
        member.setShopOwnerPhones(shopOwnerPhones);
        member.setEmployerFigure(employerFigure);
        return member;
    }

    /**
     * Same pattern for the management group. All nine Manager fields are overwritten on every
     * call, so none keeps an earlier value.
     */
    public Manager getManager() {
        if (manager == null) {
            manager = new Manager();
        }
        manager.setManageRate(manageRate);
        manager.setManageSituation1(manageSituation1);
        manager.setManageSituation2(manageSituation2);
        manager.setManageSituation3(manageSituation3);
        manager.setManageSituation4(manageSituation4);
        manager.setManageAbility(manageAbility);
        manager.setManageBusinesses(manageBusinesses);
        manager.setManageRange(manageRange);
        manager.setManageCustomSrcs(manageCustomSrcs);
        return manager;
    }

    /**
     * Plain setters for the flat values. A change reaches a cached group only when that group's
     * getter is called again.
     */
    public void setRecordPic(List<String> recordPic) {
        this.recordPic = recordPic;
    }

    public void setLicensePic(List<String> licensePic) {
        this.licensePic = licensePic;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public void setIdentityNO(String identityNO) {
        this.identityNO = identityNO;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setGateWidth(float gateWidth) {
        this.gateWidth = gateWidth;
    }

    public void setPositionDesc(List<String> positionDesc) {
        this.positionDesc = positionDesc;
    }

    public void setStoreArea(float storeArea) {
        this.storeArea = storeArea;
    }

    public void setEmployerNum(int employerNum) {
        this.employerNum = employerNum;
    }

    public void setLabelNames(List<String> labelNames) {
        this.labelNames = labelNames;
    }

    public void setManageEvalContent(String manageEvalContent) {
        this.manageEvalContent = manageEvalContent;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStoreRent(float storeRent) {
        this.storeRent = storeRent;
    }

    public void setStoreDeadline(String storeDeadline) {
        this.storeDeadline = storeDeadline;
    }

    public void setShopOwnerName(String shopOwnerName) {
        this.shopOwnerName = shopOwnerName;
    }

    public void setShopOwnerPhones(List<String> shopOwnerPhones) {
        this.shopOwnerPhones = shopOwnerPhones;
    }

    public void setEmployerFigure(String employerFigure) {
        this.employerFigure = employerFigure;
    }

    public void setManageRate(float manageRate) {
        this.manageRate = manageRate;
    }

    public void setManageSituation1(float manageSituation1) {
        this.manageSituation1 = manageSituation1;
    }

    public void setManageSituation2(float manageSituation2) {
        this.manageSituation2 = manageSituation2;
    }

    public void setManageSituation3(float manageSituation3) {
        this.manageSituation3 = manageSituation3;
    }

    public void setManageSituation4(float manageSituation4) {
        this.manageSituation4 = manageSituation4;
    }

    public void setManageAbility(String manageAbility) {
        this.manageAbility = manageAbility;
    }

    public void setManageBusinesses(List<String> manageBusinesses) {
        this.manageBusinesses = manageBusinesses;
    }

    public void setManageRange(String manageRange) {
        this.manageRange = manageRange;
    }

    public void setManageCustomSrcs(List<String> manageCustomSrcs) {
        this.manageCustomSrcs = manageCustomSrcs;
    }

    /**
     * Management figures group, a plain bean filled by getManager. The rate and the four situation
     * values are floats.
     */
    public static final class Manager implements Serializable {

        private float manageRate;
        private float manageSituation1;
        private float manageSituation2;
        private float manageSituation3;
        private float manageSituation4;
        private String manageAbility;
        private String manageRange;
        private List<String> manageCustomSrcs;
        private List<String> manageBusinesses;

        public float getManageRate() {
            return manageRate;
        }

        public void setManageRate(float manageRate) {
            this.manageRate = manageRate;
        }

        public float getManageSituation1() {
            return manageSituation1;
        }

        public void setManageSituation1(float manageSituation1) {
            this.manageSituation1 = manageSituation1;
        }

        public float getManageSituation2() {
            return manageSituation2;
        }

        public void setManageSituation2(float manageSituation2) {
            this.manageSituation2 = manageSituation2;
        }

        public float getManageSituation3() {
            return manageSituation3;
        }

        public void setManageSituation3(float manageSituation3) {
            this.manageSituation3 = manageSituation3;
        }

        public float getManageSituation4() {
            return manageSituation4;
        }

        public void setManageSituation4(float manageSituation4) {
            this.manageSituation4 = manageSituation4;
        }

        public String getManageAbility() {
            return manageAbility;
        }

        public void setManageAbility(String manageAbility) {
            this.manageAbility = manageAbility;
        }

        public String getManageRange() {
            return manageRange;
        }

        public void setManageRange(String manageRange) {
            this.manageRange = manageRange;
        }

        public List<String> getManageBusinesses() {
            return manageBusinesses;
        }

        public void setManageBusinesses(List<String> manageBusinesses) {
            this.manageBusinesses = manageBusinesses;
        }

        public List<String> getManageCustomSrcs() {
            return manageCustomSrcs;
        }

        public void setManageCustomSrcs(List<String> manageCustomSrcs) {
            this.manageCustomSrcs = manageCustomSrcs;
        }
    }

    /**
     * Owner contact group filled by getMember, holding a name, a list of phone strings and the
     * employer figure string.
     */
    public static final class Member implements Serializable {

        private String shopOwnerName;
        private List<String> shopOwnerPhones;
        private String employerFigure;

        public String getShopOwnerName() {
            return shopOwnerName;
        }

        public void setShopOwnerName(String shopOwnerName) {
            this.shopOwnerName = shopOwnerName;
        }

        public List<String> getShopOwnerPhones() {
            return shopOwnerPhones;
        }

        public void setShopOwnerPhones(List<String> shopOwnerPhones) {
            this.shopOwnerPhones = shopOwnerPhones;
        }

        public String getEmployerFigure() {
            return employerFigure;
        }

        public void setEmployerFigure(String employerFigure) {
            this.employerFigure = employerFigure;
        }
    }

    /**
     * Status group filled by getStoreStatus. Rent is a float, and the start time and deadline stay
     * unparsed strings.
     */
    public static final class Status implements Serializable {
        private String manageEvalContent;
        private String districtName;
        private String brand;
        private String startTime;
        private float storeRent;
        private String storeDeadline;

        public String getManageEvalContent() {
            return manageEvalContent;
        }

        public void setManageEvalContent(String manageEvalContent) {
            this.manageEvalContent = manageEvalContent;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public float getStoreRent() {
            return storeRent;
        }

        public void setStoreRent(float storeRent) {
            this.storeRent = storeRent;
        }

        public String getStoreDeadline() {
            return storeDeadline;
        }

        public void setStoreDeadline(String storeDeadline) {
            this.storeDeadline = storeDeadline;
        }
    }

    /**
     * Basic store data group filled by getBasic. Location is a pair of doubles for latitude and
     * longitude, and the list fields hold strings exactly as they were set.
     */
    public static final class Basic implements Serializable {
        private List<String> identityPic;
        private List<String> recordPic;
        private List<String> licensePic;
        private String workerName;
        private String identityNO;
        private String companyType;
        private List<String> picUrls;
        private String companyName;
        private String storeName;
        private double latitude;
        private double longitude;
        private String storeAddress;
        private float gateWidth;
        private List<String> positionDesc;
        private float storeArea;
        private int employerNum;
        private List<String> labelNames;
        private String areaPicType;
        private List<String> areaPicUrl;

        public List<String> getIdentityPic() {
            return identityPic;
        }

        public void setIdentityPic(List<String> identityPic) {
            this.identityPic = identityPic;
        }

        public List<String> getRecordPic() {
            return recordPic;
        }

        public void setRecordPic(List<String> recordPic) {
            this.recordPic = recordPic;
        }

        public List<String> getLicensePic() {
            return licensePic;
        }

        public void setLicensePic(List<String> licensePic) {
            this.licensePic = licensePic;
        }

        public String getWorkerName() {
            return workerName;
        }

        public void setWorkerName(String workerName) {
            this.workerName = workerName;
        }

        public String getIdentityNO() {
            return identityNO;
        }

        public void setIdentityNO(String identityNO) {
            this.identityNO = identityNO;
        }

        public String getCompanyType() {
            return companyType;
        }

        public void setCompanyType(String companyType) {
            this.companyType = companyType;
        }

        public List<String> getPicUrls() {
            return picUrls;
        }

        public void setPicUrls(List<String> picUrls) {
            this.picUrls = picUrls;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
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

        public String getStoreAddress() {
            return storeAddress;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public float getGateWidth() {
            return gateWidth;
        }

        public void setGateWidth(float gateWidth) {
            this.gateWidth = gateWidth;
        }

        public List<String> getPositionDesc() {
            return positionDesc;
        }

        public void setPositionDesc(List<String> positionDesc) {
            this.positionDesc = positionDesc;
        }

        public float getStoreArea() {
            return storeArea;
        }

        public void setStoreArea(float storeArea) {
            this.storeArea = storeArea;
        }

        public int getEmployerNum() {
            return employerNum;
        }

        public void setEmployerNum(int employerNum) {
            this.employerNum = employerNum;
        }

        public List<String> getLabelNames() {
            return labelNames;
        }

        public void setLabelNames(List<String> labelNames) {
            this.labelNames = labelNames;
        }

        public String getAreaPicType() {
            return areaPicType;
        }

        public void setAreaPicType(String areaPicType) {
            this.areaPicType = areaPicType;
        }

        public List<String> getAreaPicUrl() {
            return areaPicUrl;
        }

        public void setAreaPicUrl(List<String> areaPicUrl) {
            this.areaPicUrl = areaPicUrl;
        }

        /**
         * These public fields have no accessors, so getBasic, like any other caller, assigns and
         * reads them directly.
         */
        public String workerPhone;

        public String licenseNo;

        public String taxRegNo;

        public String businessStartTime;
        public String businessEndTime;
        public int isLongBusiness;
        public String licenseAddress;
        public String storeProperty;
        public String identityTypeDesc;
    }
}
