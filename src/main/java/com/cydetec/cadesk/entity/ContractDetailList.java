/*
 * Holds a page of contract records parsed by Gson. The JSON array under the key "list" becomes the
 * ContractDetail objects. Each one carries its brand, franchiser, legal reviewer, operator and
 * audit fields, plus its store list and its audit history as CheckListDtos. ContractDetail has
 * only getters, so its values are set by reflective deserialization rather than by calls in this
 * code, while CheckListDtos also has setters. Fields missing from the JSON keep Java defaults:
 * null for strings and lists, 0 for ints and longs.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extends ResultList, and Gson also fills superclass fields, so any members declared there are
 * read from the same JSON object.
 */
public class ContractDetailList extends ResultList {
    /**
     * The wire key is "list", so renaming the Java field leaves parsing unchanged, but editing
     * this annotation changes which key is read.
     */
    @SerializedName("list")
    private List<ContractDetail> contractDetails;


    /**
     * Returns the parsed list itself, not a copy, so callers share it; it is null when the
     * response has no "list" key.
     */
    public List<ContractDetail> getContractDetails() {
        return contractDetails;
    }

    /**
     * Declared static so it can be created without an enclosing ContractDetailList instance.
     */
    public static class ContractDetail {
        private String brandName;//	string	品牌
        private String brandValue;//	string	供货属性
        /**
         * A list of image strings; it is null, not empty, when the key is absent.
         */
        private List<String> contractImages;//	string[]	合同图片
        private String contractTime;//	string	合约时间
        /**
         * The numeric code (1, 2 or 3 per the comment) lives here and its display text in
         * contractTypeName; an absent value reads as 0, which is none of the listed codes.
         */
        private int contractType;//	int	合约类型：1-投资合同；2：特许合同；3：重置合同
        private String contractTypeName;//	string	合约类型对应得名字
        private String createTime;//	string	创建时间
        private String faWuName;//	String	法务姓名
        private String faWuUcCode;//	String	法务code
        private long faWuUcId;//	long	法务id
        private String franchiserBrand;//	string	加盟商品牌
        private String franchiserBrandName;//	string	加盟商品牌名字
        private long franchiserId;//	long	加盟商id
        /**
         * An absent value reads as 0, which is outside the listed range 1 to 4.
         */
        private int franchiserStatus;//	int	加盟商品牌状态：1:事先备案,2:正式,3:暂停,4:停用
        private String franchiserStatusName;//	string	加盟商名称
        /**
         * The amount is kept as text, so a value such as "5000.00" must be parsed before any
         * arithmetic.
         */
        private String intentMoney;//	string	意向金金额
        private String intentTime;//	string	意向金付款时间
        private long opreatorId;//	long	操作人id
        private String opreatorName;//	string	操作人姓名
        private String registerCompanyName;//	string	登记主体名字
        private String cancelReason;//// 合同重置审核原因
        private String remark;//	string	备注
        private String supplyProperty;//	string	供货属性

        private String contractNo; // 订单号 列表使用
        private String checkResult; // 状态 列表使用
        private String followName; // 跟进人 列表使用
        /**
         * Codes 3, 0 and 1; since 0 means no audit, a missing field cannot be told apart from an
         * explicit 0.
         */
        private int checkStatus; //	integer	当前合同审核状态 3:审核中  0:无审核  1:审核通过
        private int storeCount; //	integer	合同下门店条数 列表使用
        /**
         * The integer flag, with applyStatusDesc holding its text; a missing value defaults to 0,
         * the state in which no new audit may be started.
         */
        private int applyStatus; //	integer	对应checkList的审核状态]-合同重置审核判断是否还可发起审核 0-不可再发起审核，1-可发起审核
        private String applyStatusDesc;  // 对应checkList的审核状态]-合同重置审核判断是否还可发起审核 0-不可再发起审核，1-可发起审核
        /**
         * The element type is declared in ContractStoreList, so changes to that nested class also
         * change how this list is parsed.
         */
        private List<ContractStoreList.ApplySignStoreDtos> applySignStoreDtos; // 合同下的门店列表 详情使用

        /**
         * A primitive long, so an absent value becomes 0 rather than null.
         */
        private long contractId; // contractId：加盟商品牌品牌与主体的关系-请求重置消对
        private String brandMasterCompanyName;	// 品牌下主体公司名称
        private List<CheckListDtos> checkListDtos; //	array	合同审核信息 变更记录分页接口

        /**
         * Button flag, 1 enabled and 0 disabled; the default of 0 leaves the button disabled when
         * the field is missing.
         */
        private int invalidCancelContract ;//	integer	取消审核合同按钮按钮 0-失效不可用，1.-生效可以用
        private String invistigationApplyTime; //	String	发起合同审核时间

        public String getBrandMasterCompanyName() {
            return brandMasterCompanyName;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public String getInvistigationApplyTime() {
            return invistigationApplyTime;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandValue() {
            return brandValue;
        }

        public List<String> getContractImages() {
            return contractImages;
        }

        public String getContractTime() {
            return contractTime;
        }

        public int getContractType() {
            return contractType;
        }

        public String getContractTypeName() {
            return contractTypeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFaWuName() {
            return faWuName;
        }

        public String getFaWuUcCode() {
            return faWuUcCode;
        }

        public long getFaWuUcId() {
            return faWuUcId;
        }

        public String getFranchiserBrand() {
            return franchiserBrand;
        }

        public String getFranchiserBrandName() {
            return franchiserBrandName;
        }

        public long getFranchiserId() {
            return franchiserId;
        }

        public int getFranchiserStatus() {
            return franchiserStatus;
        }

        public String getFranchiserStatusName() {
            return franchiserStatusName;
        }

        public String getIntentMoney() {
            return intentMoney;
        }

        public String getIntentTime() {
            return intentTime;
        }

        public long getOpreatorId() {
            return opreatorId;
        }

        public String getOpreatorName() {
            return opreatorName;
        }

        public String getRegisterCompanyName() {
            return registerCompanyName;
        }

        public String getRemark() {
            return remark;
        }

        public String getSupplyProperty() {
            return supplyProperty;
        }

        public String getContractNo() {
            return contractNo;
        }

        public String getCheckResult() {
            return checkResult;
        }

        public String getFollowName() {
            return followName;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public int getInvalidCancelContract() {
            return invalidCancelContract;
        }

        public int getStoreCount() {
            return storeCount;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public String getApplyStatusDesc() {
            return applyStatusDesc;
        }

        /**
         * Returns the stored list without copying, so changes made through it alter this record.
         */
        public List<ContractStoreList.ApplySignStoreDtos> getApplySignStoreDtos() {
            return applySignStoreDtos;
        }

        /**
         * Returns the audit history list directly; it is null when the response has no
         * checkListDtos.
         */
        public List<CheckListDtos> getCheckListDtos() {
            return checkListDtos;
        }

        public long getContractId() {
            return contractId;
        }

        @Override
        public String toString() {
            // Builds a one-line debug string by concatenation; a null string or list field prints
            // as the text null, because string concatenation converts null that way.
            return "ContractDetail{" +
                    "brandName='" + brandName + '\'' +
                    ", brandValue='" + brandValue + '\'' +
                    ", contractImages=" + contractImages +
                    ", contractTime='" + contractTime + '\'' +
                    ", contractType=" + contractType +
                    ", contractTypeName='" + contractTypeName + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", faWuName='" + faWuName + '\'' +
                    ", faWuUcCode='" + faWuUcCode + '\'' +
                    ", faWuUcId=" + faWuUcId +
                    ", franchiserBrand='" + franchiserBrand + '\'' +
                    ", franchiserBrandName='" + franchiserBrandName + '\'' +
                    ", franchiserId=" + franchiserId +
                    ", franchiserStatus=" + franchiserStatus +
                    ", franchiserStatusName='" + franchiserStatusName + '\'' +
                    ", intentMoney='" + intentMoney + '\'' +
                    ", intentTime='" + intentTime + '\'' +
                    ", opreatorId=" + opreatorId +
                    ", opreatorName='" + opreatorName + '\'' +
                    ", registerCompanyName='" + registerCompanyName + '\'' +
                    ", cancelReason='" + cancelReason + '\'' +
                    ", remark='" + remark + '\'' +
                    ", supplyProperty='" + supplyProperty + '\'' +
                    ", contractNo='" + contractNo + '\'' +
                    ", checkResult='" + checkResult + '\'' +
                    ", followName='" + followName + '\'' +
                    ", checkStatus=" + checkStatus +
                    ", storeCount=" + storeCount +
                    ", applyStatus=" + applyStatus +
                    ", applyStatusDesc='" + applyStatusDesc + '\'' +
                    ", contractId=" + contractId +
                    ", applySignStoreDtos=" + applySignStoreDtos +
                    ", checkListDtos=" + checkListDtos +
                    '}';
        }

        /**
         * One entry in a contract's audit history. Unlike its outer class it has setters, so
         * entries can also be built or edited in code after parsing.
         */
        public static class CheckListDtos {
            private String applyTime; // applyTime	string	审核发起时间
            private String code;// code	string	审核状态枚举code
            private String ucName;//ucName	string	审核操作人
            /**
             * The integer status, with its text in applyStatusDesc; it is 0 when absent.
             */
            private int applyStatus;// int

            private String applyStatusDesc;//applyStatusDesc	string	审核状态 发起审核,层级审核
            /**
             * Declared long although the API lists it as a string. Gson reads a numeric string
             * such as "123" into a long, but a non-numeric value makes deserialization fail.
             */
            private long contractId; //contractId	string	合同id


            private String rejectReason;//rejectReason	string	拒绝原因
            private String codeDesc;//	String	审核操作

            public String getApplyTime() {
                return applyTime;
            }

            public void setApplyTime(String applyTime) {
                this.applyTime = applyTime;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getUcName() {
                return ucName;
            }

            public void setUcName(String ucName) {
                this.ucName = ucName;
            }

            public int getApplyStatus() {
                return applyStatus;
            }

            public void setApplyStatus(int applyStatus) {
                this.applyStatus = applyStatus;
            }

            public String getApplyStatusDesc() {
                return applyStatusDesc;
            }

            public void setApplyStatusDesc(String applyStatusDesc) {
                this.applyStatusDesc = applyStatusDesc;
            }

            public long getContractId() {
                return contractId;
            }

            public void setContractId(long contractId) {
                this.contractId = contractId;
            }

            public String getRejectReason() {
                return rejectReason;
            }

            public void setRejectReason(String rejectReason) {
                this.rejectReason = rejectReason;
            }

            public String getCodeDesc() {
                return codeDesc;
            }

            public void setCodeDesc(String codeDesc) {
                this.codeDesc = codeDesc;
            }

            @Override
            public String toString() {
                return "CheckListDtos{" +
                        ", applyTime='" + applyTime + '\'' +
                        ", code='" + code + '\'' +
                        ", ucName='" + ucName + '\'' +
                        ", ucName='" + applyStatus + '\'' +
                        ", ucName='" + applyStatusDesc + '\'' +
                        ", ucName='" + contractId + '\'' +
                        ", ucName='" + rejectReason + '\'' +
                        ", codeDesc='" + codeDesc + '\'' +
                        '}';
            }
        }
    }

}
