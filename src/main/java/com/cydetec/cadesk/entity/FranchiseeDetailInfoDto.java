/*
 * Holds one franchisee's detail record as flat fields and presents it as four nested groups: basic
 * identity and company data, brand and qualification data, follow-up notes, and joint-investment
 * partners. Each group getter creates its nested object on first use, then on every call copies
 * the matching flat fields into it and returns that same instance. The nested classes are plain
 * holders whose toString methods join selected values with no separators. Every type here
 * implements Serializable, so the outer object and its nested groups can be serialized together.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The flat fields below are the source of truth for the group getters; the four cached group
 * objects are refreshed from them on each getter call and keep no values of their own.
 */
public class FranchiseeDetailInfoDto implements Serializable {

    /**
     * Created by getBasic on first call and reused afterwards; getBasic overwrites all eighteen of
     * its fields every time, so nothing written onto it directly survives the next call.
     */
    private Basic basic;
    private Major major;
    private Follow follow;
    private Investment investment;
    //法人名称
    private String legalEntityName;
    //公司性质描述
    private String companyPropertyDesc;
    //公司名称
    private String companyName;
    //公司注册地址
    private String companyRegisterAddress;
    //身份证号码
    private String identityNO;
    //加盟商姓名
    private String franchiserName;
    //联系电话
    private List<String> franchiserPhone;
    //标签（品牌、运营等）
    private List<Basic.Label> labelList;
    //经营证明照片
    private List<String> licensePic;
    //加盟商资质认证字段
    public int isLongBusiness;//营业执照是否长期有效：0/1
    public String businessStartTime;//营业开始时间
    public String businessEndTime;//营业结束时间
    /**
     * Private here while the matching Basic field is public, so code outside this class reads it
     * through getBasic().identityTypeDesc.
     */
    private String identityTypeDesc;//营业证件类型的文案
    public List<String> identityPicList;//营业证件照片-身份证照片集合
    public String storeRealOperateAddress;//门店实际经营地址
    public String workerPhone;//园丁联系人电话
    public String licenseNo;//营业执照号
    public String taxRegNo;//税务登记号

    private String franchiserEvalName;//加盟商评估
    private List<String> franchiserSourceName;//加盟商来源
    private List<String> franchiserReasonName;//拒绝原因
    private String franchiserOtherrsn;//其他原因

    private String franchiserInvestName;//当前的品牌
    private String franchiserInvestname1;//意向品牌
    private String franchiserLicenseName;//营业执照情况
    private List<String> franchiserLicensepicList;//营业执照照片

    /**
     * A primitive double, so an amount that was never set reads as 0.0 rather than null, and
     * Major.toString prints it in that form, for example 50000.0.
     */
    private double franchiserMoney;//预计启动资金
    private String franchiserQualificationName;//资质情况
    private List<String> franchiserQualpicList;//证件照片

    private String franchiserEduName;//学历
    private List<String> franchiserExpName;//工作经验

    private String franchiserJoinName;//是否有联合投资人意向
    private String franchiserCoorpName;//合伙人身份
    /**
     * Uses the same element type as Investment.partnerInfo, so getInvestment hands this list over
     * as it is, with no conversion.
     */
    private List<Investment.PartnerInfo> partnerInfo;//如果是联合投资人数据集合

    /**
     * Lazily creates the Basic group, then copies every basic field into it on each call, so the
     * result mirrors the outer fields at call time. Lists go over by reference: adding a number to
     * the returned Basic's phone list also changes franchiserPhone here. A null outer field clears
     * the matching Basic field.
     */
    public Basic getBasic() {
        if (basic == null) {
            basic = new Basic();
        }
        basic.setLicensePic(licensePic);
        basic.setIdentityNO(identityNO);
        basic.setFranchiserName(franchiserName);
        basic.setFranchiserPhone(franchiserPhone);
        basic.setLabelList(labelList);
        basic.setLegalEntityName(legalEntityName);
        basic.setCompanyName(companyName);
        basic.setCompanyPropertyDesc(companyPropertyDesc);
        basic.setCompanyRegisterAddress(companyRegisterAddress);
        // These Basic fields are public and have no setters in Basic, so they are assigned
        // directly.
        basic.workerPhone=workerPhone;
        basic.licenseNo=licenseNo;
        basic.taxRegNo=taxRegNo;
        basic.businessStartTime=businessStartTime;
        basic.businessEndTime=businessEndTime;
        basic.isLongBusiness=isLongBusiness;
        basic.storeRealOperateAddress=storeRealOperateAddress;
        basic.identityPicList=identityPicList;
        basic.identityTypeDesc=identityTypeDesc;
        return basic;
    }

    /**
     * Same pattern as getBasic: one Follow instance, refreshed from the four follow-up fields on
     * every call, with the source and reason lists shared by reference rather than copied.
     */
    public Follow getFollow() {
        if (follow == null) {
            follow = new Follow();
        }
        follow.setFranchiserEvalName(franchiserEvalName);
        follow.setFranchiserSourceName(franchiserSourceName);
        follow.setFranchiserReasonName(franchiserReasonName);
        follow.setFranchiserOtherrsn(franchiserOtherrsn);
        return follow;
    }

    /**
     * Refreshes the cached Investment from the joint-investment fields; the partner list is
     * shared, so edits to the returned partners are visible through this object too.
     */
    public Investment getInvestment() {
        if (investment == null) {
            investment = new Investment();
        }
        investment.setFranchiserJoinName(franchiserJoinName);
        investment.setFranchiserCoorpName(franchiserCoorpName);
        investment.setPartnerInfo(partnerInfo);
        return investment;
    }

    /**
     * Refreshes the cached Major from the nine brand, licence, funding, qualification, education
     * and experience fields. franchiserMoney is copied as a primitive value, so a later change to
     * the outer amount reaches the Major only when getMajor is called again.
     */
    public Major getMajor() {
        if (major==null){
            major=new Major();
        }
        major.setFranchiserInvestName(franchiserInvestName);
        major.setFranchiserInvestname1(franchiserInvestname1);
        major.setFranchiserLicenseName(franchiserLicenseName);
        major.setFranchiserLicensepicList(franchiserLicensepicList);

        major.setFranchiserMoney(franchiserMoney);
        major.setFranchiserQualificationName(franchiserQualificationName);
        major.setFranchiserQualpicList(franchiserQualpicList);

        major.setFranchiserEduName(franchiserEduName);
        major.setFranchiserExpName(franchiserExpName);
        return major;
    }

    /**
     * 投资加盟
     */
    public static class Investment implements Serializable {

        private String franchiserJoinName;//是否有联合投资人意向
        private String franchiserCoorpName;//合伙人身份
        private List<PartnerInfo> partnerInfo;//如果是联合投资人数据集合

        /**
         * Plain accessors; Investment applies no validation, so any value getInvestment copies in,
         * null included, is stored as given.
         */
        public String getFranchiserJoinName() {
            return franchiserJoinName;
        }

        public void setFranchiserJoinName(String franchiserJoinName) {
            this.franchiserJoinName = franchiserJoinName;
        }

        public String getFranchiserCoorpName() {
            return franchiserCoorpName;
        }

        public void setFranchiserCoorpName(String franchiserCoorpName) {
            this.franchiserCoorpName = franchiserCoorpName;
        }

        public List<PartnerInfo> getPartnerInfo() {
            return partnerInfo;
        }

        public void setPartnerInfo(List<PartnerInfo> partnerInfo) {
            this.partnerInfo = partnerInfo;
        }

        /**
         * One co-investor row. The id fields are primitive longs, so unset values read as 0, and
         * both time fields stay as text with no parsing here.
         */
        public static class PartnerInfo implements Serializable {
            private String createTime;
            private long createUcid;
            private long franchiserId;
            private long id;
            private String partnerName;
            private String partnerPhone1;
            private String updateTime;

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

            public long getFranchiserId() {
                return franchiserId;
            }

            public void setFranchiserId(long franchiserId) {
                this.franchiserId = franchiserId;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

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

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            @Override
            public String toString() {
                // The first operand is a String, so the whole expression is string concatenation
                // and the longs are appended as digits, never added together: createTime "t",
                // createUcid 5, franchiserId 7, id 9 gives "t579" followed by the update time,
                // name and phone. A null string field appears as the text null.
                return createTime + createUcid + franchiserId + id + updateTime + partnerName + partnerPhone1;
            }
        }

        /**
         * Produces a comparison or logging key from the intent, the partner role and each
         * partner's toString, joined with no separators.
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(franchiserJoinName);
            stringBuilder.append(franchiserCoorpName);
            // A null partner list is skipped, while null strings are still appended as null:
            // joinName "yes", role null and no partners give "yesnull".
            if (partnerInfo != null) {
                for (PartnerInfo info : partnerInfo) {
                    stringBuilder.append(info.toString());
                }
            }
            return stringBuilder.toString();
        }
    }

    //  跟进
    public static class Follow implements Serializable {
        //评估
        private String franchiserEvalName;
        //加盟商来源
        private List<String> franchiserSourceName;
        //拒绝原因
        private List<String> franchiserReasonName;
        //其他原因
        private String franchiserOtherrsn;

        /**
         * Plain accessors with no checks; getFollow overwrites all four fields on each call.
         */
        public String getFranchiserEvalName() {
            return franchiserEvalName;
        }

        public void setFranchiserEvalName(String franchiserEvalName) {
            this.franchiserEvalName = franchiserEvalName;
        }

        public List<String> getFranchiserSourceName() {
            return franchiserSourceName;
        }

        public void setFranchiserSourceName(List<String> franchiserSourceName) {
            this.franchiserSourceName = franchiserSourceName;
        }

        public List<String> getFranchiserReasonName() {
            return franchiserReasonName;
        }

        public void setFranchiserReasonName(List<String> franchiserReasonName) {
            this.franchiserReasonName = franchiserReasonName;
        }

        public String getFranchiserOtherrsn() {
            return franchiserOtherrsn;
        }

        public void setFranchiserOtherrsn(String franchiserOtherrsn) {
            this.franchiserOtherrsn = franchiserOtherrsn;
        }

        /**
         * Order is evaluation, each source, each reason, then the other-reason text, all joined
         * with no separators.
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(franchiserEvalName);
            // Null lists add nothing, but null strings add the text null: evaluation "A", sources
            // ["x","y"], reasons null and other reason null give "Axynull".
            if (franchiserSourceName != null) {
                for (String str : franchiserSourceName)
                    stringBuilder.append(str);
            }
            if (franchiserReasonName != null) {
                for (String str : franchiserReasonName)
                    stringBuilder.append(str);
            }
            stringBuilder.append(franchiserOtherrsn);
            return stringBuilder.toString();
        }
    }

    //基本信息
    public static class Basic implements Serializable {
        /**
         * Mirror of the outer basic fields; the private ones have accessors, the public ones below
         * are written directly by getBasic.
         */
        private String legalEntityName;
        private String companyPropertyDesc;
        private String companyName;
        private String companyRegisterAddress;
        private String identityNO;
        private String franchiserName;
        private List<String> franchiserPhone;
        private List<Label> labelList;
        private List<String> licensePic;
        public int isLongBusiness;//营业执照是否长期有效：0/1
        public String businessStartTime;//营业开始时间
        public String businessEndTime;//营业结束时间
        public String identityTypeDesc;//营业证件类型的文案
        public List<String> identityPicList;//营业证件照片-身份证照片集合
        public String storeRealOperateAddress;//门店实际经营地址
        public String workerPhone;//园丁联系人电话
        public String licenseNo;//营业执照号
        public String taxRegNo;//税务登记号

        /**
         * Plain accessors that store and return list references as given; none of them copies a
         * list or rejects null.
         */
        public List<String> getLicensePic() {
            return licensePic;
        }

        public void setLicensePic(List<String> licensePic) {
            this.licensePic = licensePic;
        }

        public String getIdentityNO() {
            return identityNO;
        }

        public void setIdentityNO(String identityNO) {
            this.identityNO = identityNO;
        }

        public String getFranchiserName() {
            return franchiserName;
        }

        public void setFranchiserName(String franchiserName) {
            this.franchiserName = franchiserName;
        }

        public List<String> getFranchiserPhone() {
            return franchiserPhone;
        }

        public void setFranchiserPhone(List<String> franchiserPhone) {
            this.franchiserPhone = franchiserPhone;
        }

        public List<Label> getLabelList() {
            return labelList;
        }

        public void setLabelList(List<Label> labelList) {
            this.labelList = labelList;
        }

        public String getLegalEntityName() {
            return legalEntityName;
        }

        public void setLegalEntityName(String legalEntityName) {
            this.legalEntityName = legalEntityName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyPropertyDesc() {
            return companyPropertyDesc;
        }

        public void setCompanyPropertyDesc(String companyPropertyDesc) {
            this.companyPropertyDesc = companyPropertyDesc;
        }

        public String getCompanyRegisterAddress() {
            return companyRegisterAddress;
        }

        public void setCompanyRegisterAddress(String companyRegisterAddress) {
            this.companyRegisterAddress = companyRegisterAddress;
        }

        /**
         * Uses only the franchisee name, the phone numbers and each label's toString; the company,
         * licence, address and identity fields never appear in the result.
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(franchiserName);
            // A null phone list or label list is skipped: name "abc", phones ["111","222"] and no
            // labels give "abc111222".
            if (franchiserPhone != null) {
                for (String phone : franchiserPhone) {
                    stringBuilder.append(phone);
                }
            }
            if (labelList != null) {
                for (Label label : labelList) {
                    stringBuilder.append(label.toString());
                }
            }
            return stringBuilder.toString();
        }

        /**
         * One selectable tag shown with the franchisee; the selection flag and count are carried
         * exactly as received.
         */
        public static class Label implements Serializable {
            private long id;
            private boolean isChoose;
            private String labelName;
            private int validCount;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            /**
             * Boolean getter named isChoose with setter setChoose, so JavaBeans introspection
             * reports a property named choose rather than isChoose.
             */
            public boolean isChoose() {
                return isChoose;
            }

            public void setChoose(boolean choose) {
                isChoose = choose;
            }

            public String getLabelName() {
                return labelName;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            /**
             * Plain accessors; validCount is an int with no range check, so negative values are
             * stored as given.
             */
            public int getValidCount() {
                return validCount;
            }

            public void setValidCount(int validCount) {
                this.validCount = validCount;
            }

            @Override
            public String toString() {
                // Unlike the other toString methods here, this one labels each value: id 3,
                // chosen, name "brand", count 2 gives Label{id=3, isChoose=true,
                // labelName='brand', validCount=2}.
                return "Label{" +
                        "id=" + id +
                        ", isChoose=" + isChoose +
                        ", labelName='" + labelName + '\'' +
                        ", validCount=" + validCount +
                        '}';
            }
        }
    }

    /**
     * Holds the current and intended brand, licence state and photos, starting funds,
     * qualification state and photos, education and work experience copied in by getMajor.
     */
    public static class Major implements Serializable {
        private String franchiserInvestName;
        private String franchiserInvestname1;
        private String franchiserLicenseName;
        private List<String> franchiserLicensepicList;
        private double franchiserMoney;
        private String franchiserQualificationName;
        private List<String> franchiserQualpicList;
        private String franchiserEduName;//学历
        private List<String> franchiserExpName;//工作经验


        /**
         * Plain accessors with no checks; getMajor overwrites all nine fields on each call.
         */
        public String getFranchiserInvestName() {
            return franchiserInvestName;
        }

        public void setFranchiserInvestName(String franchiserInvestName) {
            this.franchiserInvestName = franchiserInvestName;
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

        public List<String> getFranchiserLicensepicList() {
            return franchiserLicensepicList;
        }

        public void setFranchiserLicensepicList(List<String> franchiserLicensepicList) {
            this.franchiserLicensepicList = franchiserLicensepicList;
        }

        /**
         * Returns 0.0 when no amount was copied in, since the field is a primitive double.
         */
        public double getFranchiserMoney() {
            return franchiserMoney;
        }

        public void setFranchiserMoney(double franchiserMoney) {
            this.franchiserMoney = franchiserMoney;
        }

        public String getFranchiserQualificationName() {
            return franchiserQualificationName;
        }

        public void setFranchiserQualificationName(String franchiserQualificationName) {
            this.franchiserQualificationName = franchiserQualificationName;
        }

        public List<String> getFranchiserQualpicList() {
            return franchiserQualpicList;
        }

        public void setFranchiserQualpicList(List<String> franchiserQualpicList) {
            this.franchiserQualpicList = franchiserQualpicList;
        }

        public String getFranchiserEduName() {
            return franchiserEduName;
        }

        public void setFranchiserEduName(String franchiserEduName) {
            this.franchiserEduName = franchiserEduName;
        }

        public List<String> getFranchiserExpName() {
            return franchiserExpName;
        }

        public void setFranchiserExpName(List<String> franchiserExpName) {
            this.franchiserExpName = franchiserExpName;
        }

        /**
         * Appends the scalar values first, in an order that differs from the field order, then the
         * three lists, all joined with no separators.
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(franchiserInvestName);
            stringBuilder.append(franchiserLicenseName);
            // StringBuilder appends the double in its decimal text form, so 20000 becomes
            // "20000.0".
            stringBuilder.append(franchiserMoney);
            stringBuilder.append(franchiserQualificationName);
            stringBuilder.append(franchiserEduName);
            // The intended brand comes after education here, although its field follows the
            // current brand.
            stringBuilder.append(franchiserInvestname1);
            // Each list is skipped when null, while a null string value earlier in this method
            // still adds the text null: invest name "A", licence null, money 0 and the rest null
            // with no lists give "Anull0.0nullnullnull".
            if (franchiserLicensepicList != null) {
                for (String s : franchiserLicensepicList)
                    stringBuilder.append(s);
            }
            if (franchiserQualpicList != null) {
                for (String s : franchiserQualpicList)
                    stringBuilder.append(s);
            }
            if (franchiserExpName != null) {
                for (String s : franchiserExpName) {
                    stringBuilder.append(s);
                }
            }
            return stringBuilder.toString();
        }
    }

}
