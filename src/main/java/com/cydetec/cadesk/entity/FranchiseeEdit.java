/*
 * Holds the editable profile of one franchiser as a mutable bean: identity and contact data,
 * labels, several attributes that each pair a display string with a list of OptionItem choices,
 * partner entries, picture data and company registration fields. Most private fields are reached
 * only through a matching getter and setter, while the company registration block is made of
 * public fields that callers assign directly. No method validates, copies or cross-checks
 * anything: each accessor stores or returns the exact reference it is given, so keeping related
 * strings and lists consistent is the job of the code that fills the object.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

public class FranchiseeEdit {
    /**
     * Primitive long, so an id that was never set reads as 0 rather than null, and callers cannot
     * tell it apart from a real id of 0.
     */
    private long franchiserId;
    /**
     * Plain boolean that is false until set; no method in the class reads it, so its meaning rests
     * entirely on outside code.
     */
    private boolean invesInfoRequire;
    private String franchiserName;
    /**
     * All phone numbers are kept in one list; the getter returns this same list, so adding to the
     * returned list changes the object.
     */
    private List<String> franchiserPhone;
    /**
     * System and custom labels are two separate lists of the same OptionItem type, and the class
     * never merges or deduplicates them.
     */
    private List<OptionItem> systemLabels;
    private List<OptionItem> customLabels;
    /**
     * Here and below, a List<OptionItem> sits next to a String ending in Name; the two are set
     * independently, so a stored name is never checked against the list entries.
     */
    private List<OptionItem> franchiserEvalList;
    private String franchiserEvalName;
    /**
     * Source and reason each come as a main string plus a second string; the class does not decide
     * which one applies or require either of them.
     */
    private String franchiserSource;
    private String franchiserOthersrc;
    private String franchiserReason;
    private String franchiserOtherrsn;
    private List<OptionItem> franchiserSourceList;
    private List<OptionItem> franchiserReasonList;
    /**
     * The getter and setter keep this exact spelling, so anything that binds by property name must
     * use it unchanged.
     */
    private String franchiseraAttrName;
    private String franchiserJoinName;
    private List<OptionItem> franchiserJoinList;
    private String franchiserCoorpName;
    private List<OptionItem> franchiserCoorpList;
    /**
     * Each entry holds one partner name and one phone string; the list stays null until
     * setPartnerInfo is called.
     */
    private List<PartnerInfo> partnerInfo;
    private String franchiserInvestName;
    private List<OptionItem> franchiserInvestList;
    private String franchiserQualificationName;
    /**
     * Both a single picture string and a list of picture strings are kept; neither is derived from
     * the other, so each must be set on its own.
     */
    private String franchiserQualpic;
    private List<String> franchiserQualpicList;
    private List<OptionItem> franchiserQualificationList;
    private String legalEntityName;
    /**
     * Independent of franchiserInvestName above; setting one leaves the other unchanged.
     */
    private String franchiserInvestname1;

    /**
     * Held as a String, so every character is kept as given and no length or format check is
     * applied.
     */
    private String identityNO;
    private String companyName;
    private List<OptionItem> companyPropertyList;
    private String companyRegisterAddress;
    /**
     * From here on, the company registration data is mostly public fields with no accessors, read
     * and assigned directly rather than through methods.
     */
    public String taxRegNo;
    /**
     * The class declares a getter for this list but no setter.
     */
    private List<OptionItem> identityType;
    public String licenseNo;
    //  工商联系电话
    public String workerPhone;
    //  是否长期
    public int isLongBusiness;
    /**
     * Start and end times are plain strings; nothing parses or orders them, so an end earlier than
     * the start is stored as given.
     */
    public String businessStartTime;
    //    营业结束时间
    public String businessEndTime;
    /**
     * Picture strings stored by reference, like the other lists.
     */
    public List<String> identityPic;
    //    门店实际经营地址
    public String storeRealOperateAddress;
    private String franchiserLicenseName;
    private List<OptionItem> franchiserLicenseList;
    /**
     * Same single-string-plus-list arrangement as the qualification pictures; each value must be
     * set on its own.
     */
    private String franchiserLicensepic;
    private List<String> franchiserLicensepicList;
    /**
     * A float, so it reads as 0.0 when unset and keeps only about seven significant digits; for
     * example 12345678.9 is stored as 12345679.0.
     */
    private float franchiserMoney;
    private String franchiserEduName;
    private List<OptionItem> franchiserEduList;
    /**
     * Experience follows the same pattern as the other attributes, with a second string kept
     * beside the chosen value and its option list.
     */
    private String franchiserExp;
    private List<OptionItem> franchiserExpList;
    private String franchiserExpOther;
    /**
     * Public int with no accessor; it reads as 0 until something assigns it.
     */
    public int franchiserStatus;


    public long getFranchiserId() {
        return franchiserId;
    }

    public void setFranchiserId(long franchiserId) {
        this.franchiserId = franchiserId;
    }

    public boolean isInvesInfoRequire() {
        return invesInfoRequire;
    }

    public void setInvesInfoRequire(boolean invesInfoRequire) {
        this.invesInfoRequire = invesInfoRequire;
    }

    public String getFranchiserName() {
        return franchiserName;
    }

    public void setFranchiserName(String franchiserName) {
        this.franchiserName = franchiserName;
    }

    /**
     * Returns the stored list itself, not a copy; null means the phone list was never set.
     */
    public List<String> getFranchiserPhone() {
        return franchiserPhone;
    }

    public void setFranchiserPhone(List<String> franchiserPhone) {
        this.franchiserPhone = franchiserPhone;
    }

    public List<OptionItem> getSystemLabels() {
        return systemLabels;
    }

    public void setSystemLabels(List<OptionItem> systemLabels) {
        this.systemLabels = systemLabels;
    }

    public List<OptionItem> getCustomLabels() {
        return customLabels;
    }

    public void setCustomLabels(List<OptionItem> customLabels) {
        this.customLabels = customLabels;
    }

    public String getLegalEntityName() {
        return legalEntityName;
    }

    public void setLegalEntityName(String legalEntityName) {
        this.legalEntityName = legalEntityName;
    }

    public String getIdentityNO() {
        return identityNO;
    }

    public void setIdentityNO(String identityNO) {
        this.identityNO = identityNO;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<OptionItem> getCompanyPropertyList() {
        return companyPropertyList;
    }

    public void setCompanyPropertyList(List<OptionItem> companyPropertyList) {
        this.companyPropertyList = companyPropertyList;
    }

    public String getCompanyRegisterAddress() {
        return companyRegisterAddress;
    }

    public void setCompanyRegisterAddress(String companyRegisterAddress) {
        this.companyRegisterAddress = companyRegisterAddress;
    }

    public List<OptionItem> getFranchiserEvalList() {
        return franchiserEvalList;
    }

    public void setFranchiserEvalList(List<OptionItem> franchiserEvalList) {
        this.franchiserEvalList = franchiserEvalList;
    }

    public String getFranchiserEvalName() {
        return franchiserEvalName;
    }

    public void setFranchiserEvalName(String franchiserEvalName) {
        this.franchiserEvalName = franchiserEvalName;
    }

    public String getFranchiserSource() {
        return franchiserSource;
    }

    public void setFranchiserSource(String franchiserSource) {
        this.franchiserSource = franchiserSource;
    }

    public String getFranchiserOthersrc() {
        return franchiserOthersrc;
    }

    public void setFranchiserOthersrc(String franchiserOthersrc) {
        this.franchiserOthersrc = franchiserOthersrc;
    }

    public List<OptionItem> getFranchiserSourceList() {
        return franchiserSourceList;
    }

    public void setFranchiserSourceList(List<OptionItem> franchiserSourceList) {
        this.franchiserSourceList = franchiserSourceList;
    }

    public String getFranchiserReason() {
        return franchiserReason;
    }

    public void setFranchiserReason(String franchiserReason) {
        this.franchiserReason = franchiserReason;
    }

    public String getFranchiserOtherrsn() {
        return franchiserOtherrsn;
    }

    public void setFranchiserOtherrsn(String franchiserOtherrsn) {
        this.franchiserOtherrsn = franchiserOtherrsn;
    }

    public List<OptionItem> getFranchiserReasonList() {
        return franchiserReasonList;
    }

    public void setFranchiserReasonList(List<OptionItem> franchiserReasonList) {
        this.franchiserReasonList = franchiserReasonList;
    }

    public String getFranchiseraAttrName() {
        return franchiseraAttrName;
    }

    public void setFranchiseraAttrName(String franchiseraAttrName) {
        this.franchiseraAttrName = franchiseraAttrName;
    }

    public String getFranchiserJoinName() {
        return franchiserJoinName;
    }

    public void setFranchiserJoinName(String franchiserJoinName) {
        this.franchiserJoinName = franchiserJoinName;
    }

    public List<OptionItem> getFranchiserJoinList() {
        return franchiserJoinList;
    }

    public void setFranchiserJoinList(List<OptionItem> franchiserJoinList) {
        this.franchiserJoinList = franchiserJoinList;
    }

    public String getFranchiserCoorpName() {
        return franchiserCoorpName;
    }

    public void setFranchiserCoorpName(String franchiserCoorpName) {
        this.franchiserCoorpName = franchiserCoorpName;
    }

    public List<OptionItem> getFranchiserCoorpList() {
        return franchiserCoorpList;
    }

    public void setFranchiserCoorpList(List<OptionItem> franchiserCoorpList) {
        this.franchiserCoorpList = franchiserCoorpList;
    }

    /**
     * Returns the stored partner list itself, so changes to its entries are seen by every holder
     * of this object.
     */
    public List<PartnerInfo> getPartnerInfo() {
        return partnerInfo;
    }

    public void setPartnerInfo(List<PartnerInfo> partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public String getFranchiserInvestName() {
        return franchiserInvestName;
    }

    public void setFranchiserInvestName(String franchiserInvestName) {
        this.franchiserInvestName = franchiserInvestName;
    }

    public List<OptionItem> getFranchiserInvestList() {
        return franchiserInvestList;
    }

    public void setFranchiserInvestList(List<OptionItem> franchiserInvestList) {
        this.franchiserInvestList = franchiserInvestList;
    }

    public String getFranchiserQualificationName() {
        return franchiserQualificationName;
    }

    public void setFranchiserQualificationName(String franchiserQualificationName) {
        this.franchiserQualificationName = franchiserQualificationName;
    }

    public String getFranchiserQualpic() {
        return franchiserQualpic;
    }

    public void setFranchiserQualpic(String franchiserQualpic) {
        this.franchiserQualpic = franchiserQualpic;
    }

    public List<String> getFranchiserQualpicList() {
        return franchiserQualpicList;
    }

    public void setFranchiserQualpicList(List<String> franchiserQualpicList) {
        this.franchiserQualpicList = franchiserQualpicList;
    }

    public List<OptionItem> getFranchiserQualificationList() {
        return franchiserQualificationList;
    }

    public void setFranchiserQualificationList(List<OptionItem> franchiserQualificationList) {
        this.franchiserQualificationList = franchiserQualificationList;
    }

    public String getFranchiserInvestname1() {
        return franchiserInvestname1;
    }

    public void setFranchiserInvestname1(String franchiserInvestname1) {
        this.franchiserInvestname1 = franchiserInvestname1;
    }

    public String getFranchiserLicenseName() {
        return franchiserLicenseName;
    }

    public void setFranchiserLicenseName(String franchiserLicenseName) {
        this.franchiserLicenseName = franchiserLicenseName;
    }

    public List<OptionItem> getFranchiserLicenseList() {
        return franchiserLicenseList;
    }

    public void setFranchiserLicenseList(List<OptionItem> franchiserLicenseList) {
        this.franchiserLicenseList = franchiserLicenseList;
    }

    public String getFranchiserLicensepic() {
        return franchiserLicensepic;
    }

    public void setFranchiserLicensepic(String franchiserLicensepic) {
        this.franchiserLicensepic = franchiserLicensepic;
    }

    public List<String> getFranchiserLicensepicList() {
        return franchiserLicensepicList;
    }

    public void setFranchiserLicensepicList(List<String> franchiserLicensepicList) {
        this.franchiserLicensepicList = franchiserLicensepicList;
    }

    /**
     * Returns the raw float with no rounding; any formatting for display happens in the caller.
     */
    public float getFranchiserMoney() {
        return franchiserMoney;
    }

    public void setFranchiserMoney(float franchiserMoney) {
        this.franchiserMoney = franchiserMoney;
    }

    public String getFranchiserEduName() {
        return franchiserEduName;
    }

    public void setFranchiserEduName(String franchiserEduName) {
        this.franchiserEduName = franchiserEduName;
    }

    public List<OptionItem> getFranchiserEduList() {
        return franchiserEduList;
    }

    public void setFranchiserEduList(List<OptionItem> franchiserEduList) {
        this.franchiserEduList = franchiserEduList;
    }

    public String getFranchiserExp() {
        return franchiserExp;
    }

    public void setFranchiserExp(String franchiserExp) {
        this.franchiserExp = franchiserExp;
    }

    public List<OptionItem> getFranchiserExpList() {
        return franchiserExpList;
    }

    public void setFranchiserExpList(List<OptionItem> franchiserExpList) {
        this.franchiserExpList = franchiserExpList;
    }

    public String getFranchiserExpOther() {
        return franchiserExpOther;
    }

    public void setFranchiserExpOther(String franchiserExpOther) {
        this.franchiserExpOther = franchiserExpOther;
    }

    /**
     * Returns the stored reference, which stays null unless something outside these accessors
     * assigns the field.
     */
    public List<OptionItem> getIdentityType() {
        return identityType;
    }


    /**
     * Serializable, unlike the outer class; as a static nested class it holds no reference to an
     * enclosing FranchiseeEdit, so it can be created and serialized on its own.
     */
    public static class PartnerInfo implements Serializable {
        private String partnerName;
        /**
         * Only one phone string is kept per partner.
         */
        private String partnerPhone1;

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }

        public String getPartnerPhone1() {
            return partnerPhone1;
        }

        public void setPartnerPhone1(String partnerPhone1) {
            this.partnerPhone1 = partnerPhone1;
        }

    }

}
