/*
 * Holds only string constants, grouped by business screen into nested interfaces, with no methods
 * and no state. Each constant's value is the literal text that other code matches, so the value
 * matters, not the constant name. Values repeat across groups; "franchiserId", for example,
 * appears in eleven of them. Constants with the same name in different groups can hold different
 * text, so a caller must name the group whose spelling it needs. Most values are camelCase, but a
 * few groups and entries use snake_case.
 */
package com.cydetec.cadesk.helper;

/**
 * Fields declared in an interface are implicitly public, static and final, and nested interfaces
 * are implicitly static, so every constant is reached as KeysHelper.Group.NAME without an
 * instance. Because these are compile-time String constants, Java inlines their values into the
 * classes that reference them. After changing a value, recompile those classes or they keep the
 * old text.
 */
public interface KeysHelper {

    //城市经理配置接口
    interface CityConfig {
        /**
         * The four CityConfig values are snake_case, while the same ideas elsewhere are camelCase
         * ("taxRegNo", "licenseNo", "workerName"). Java string comparison is exact, so
         * "tax_reg_no" never equals "taxRegNo" in an equals check or a map lookup.
         */
        String TAX_REG_NO = "tax_reg_no";
        String LICENSE_NO = "license_no";
        /**
         * CityConfig.COMPANY_NAME is "company_name" while the COMPANY_NAME of ChangeInfo,
         * Investigation, FranchiseeCreate, Contract, FranchiseeEdit, StoreEdit and StoreCreate is
         * "companyName". Referencing the wrong group gives the other spelling without any compile
         * error.
         */
        String COMPANY_NAME = "company_name";
        String WORKER_NAME = "worker_name";
    }

    //招募指标
    interface StorePerformance {
        /**
         * This holds the same text as ChangeInfo.STOREID and StoreEdit.STORE_ID; only the Java
         * names differ.
         */
        String STORE_ID = "storeId";
        String PERFORMANCE_STORE_TYPE = "performanceStoreType";
        String STORE_AREA = "storeArea";
        String EMPLOYER_NUM = "employerNum";
        String AREA_PIC_TYPE_TITLE = "areaPicTypeTitle";
        String AREA_PIC_URL = "areaPicUrl";
        String AREA_PIC_TYPE = "areaPicType";
        String STORE_GRADE = "storeGrade";
        /**
         * "userDTOList" keeps DTO in upper case, and because comparison is case-sensitive,
         * "userDtoList" would not match.
         */
        String USER_DTO_LIST = "userDTOList";
    }

    // 变更信息
    interface ChangeInfo {
        /**
         * Declaration order inside an interface has no effect on the values. This group happens to
         * be sorted alphabetically by value, which a new entry need not follow.
         */
        String CHANGE_ATTACH_URLS = "changeAttachUrls";
        String CHANGE_NO = "changeNo";
        String CHANGE_TIME = "changeTime";
        String COMPANY_NAME = "companyName";
        String COMPANY_REGISTER_ADDRESS = "companyRegisterAddress";
        String FRANCHISER_ID = "franchiserId";
        /**
         * ChangeInfo.IDENTITY_NO is "identityNo" with a lowercase "o". Investigation,
         * FranchiseeCreate, FranchiseeEdit, StoreEdit and StoreCreate use "identityNO". These are
         * two distinct strings, so pick the constant from the group whose spelling the data uses.
         */
        String IDENTITY_NO = "identityNo";
        String LATITUDE = "latitude";
        String LICENSE_ADDRESS = "licenseAddress";
        String LOCATION = "location";
        String LONGITUDE = "longitude";
        String NEW_IDENTITY_PIC = "newIdentityPic";
        String NEW_LICENSE_PIC = "newLicensePic";
        String OLD_IDENTITY_PIC = "oldIdentityPic";
        String OLD_LICENSE_PIC = "oldLicensePic";
        String OTHER_DESC = "otherDesc";
        String SELECT_CHANGE_TYPES = "selectChangeTypes";
        String SIGN_FORM_URLS = "signFormUrls";
        /**
         * STOREID here and STORE_ID in StorePerformance and StoreEdit all hold "storeId", so any
         * of them matches the same key.
         */
        String STOREID = "storeId";
        String STORE_NAME = "storeName";
        /**
         * "workName" and "workPhone" lack the "er" found in "workerName" and "workerPhone" in
         * other groups, so they match different keys.
         */
        String WORK_NAME = "workName";
        String WORK_PHONE = "workPhone";
    }

    // 协议补录
    interface DeyouProtocolBulu {
        /**
         * FRANCHISER_ID has the same value "franchiserId" in eleven groups. A value stored under
         * one group's constant can therefore be read with another group's constant.
         */
        String FRANCHISER_ID = "franchiserId";
        String PROTOCOL_ATTACHMENTS = "protocolAttachments";
        String REMARK = "remark";
        String TRANS_CONTRACT_CODE = "transContractCode";
        String TRANS_CONTRACT_SIGN_DATE = "transContractSignDate";
    }

    // 暂停合同
    interface PauseContract {
        String FRANCHISER_ID = "franchiserId";
        String OTHER_DESC = "otherDesc";
        String PAUSE_TYPE = "pauseType";
        String SELECT_ALL = "selectAll";
        /**
         * "storeIdList" differs from the "storeIds" used by CancelContract, ProtocolSupply and
         * ProtocolContract, so the two never match each other.
         */
        String STORE_ID_LIST = "storeIdList";
    }

    // 付款页面
    interface PayPage {
        String ACCOUNT_NAME = "accountName";
        String FRANCHISER_ID = "franchiserId";
        /**
         * The value keeps "lifangtong" all lowercase rather than splitting it the way the constant
         * name does. Match the value exactly, not a form rebuilt from the name.
         */
        String LI_FANG_TONG_ACCOUNT = "lifangtongAccount";
        String ORDER_NO = "orderNo";
        String PAYER_NAME = "payerName";
        String PAY_ACCOUNT = "payAccount";
        String PAY_ACCOUNT_TYPE = "payAccountType";
        String PAY_INSTRUMENT = "payInstrument";
        String PAY_TIME = "payTime";
        String PAY_WAY = "payWay";
        String RECEIVE_ACCOUNT = "receiveAccount";
        String RECEIVE_AMOUNT = "receiveAmount";
        String RECEIVE_BANK = "receiveBank";
        String REMARKS = "remarks";
    }

    // 收款页面
    interface ReceivePage {
        String AGREEMENT_NO = "agreementNo";
        String ATTACHMENTS = "attachments";
        String CONTRACT_DATE = "contractDate";
        String CONTRACT_ID = "contractId";
        String CONTRACT_TYPE = "contractType";
        String FIRST_PAY_MONEY = "firstPayMoney";
        String FRANCHISER_ID = "franchiserId";
        /**
         * IS_INSTALMENT holds "onInstallment". Neither the "is" prefix nor the single-l spelling
         * of the name carries into the value, so a search for "isInstalment" will not find where
         * this key is used.
         */
        String IS_INSTALMENT = "onInstallment";
        String PAY_DAY = "payDay";
        String PAY_TIMES = "payTimes";
        String PZBZJ_FEE_AGREE_TO_PAY = "pzbzjFeeAgreeToPay";
        String STANDARD_TO_PAY = "standardToPay";
    }

    // 城市经理平台数据看板
    interface MainDataBoard {
        // xin_fang_bo_bao  新房播报
        String NEW_HOUSE_BROADCAST = "xin_fang_bo_bao";

        // top_h5_data_board 图标
        String ICON_LIST = "top_h5_data_board";

        // top_deng_lu_tips 顶部提示
        String TOP_TIPS = "top_deng_lu_tips";

        // top_lun_bo_tu 轮播图
        String SLIDE_SHOW = "top_lun_bo_tu";

        //simple_card_with_date KPI
        String KPI = "simple_card_with_date";

        //simple_card_only_data_lh 日常量化
        String DAILY_QUANTIZATION = "simple_card_only_data_lh";

        //sjzh_funnel 商机转化
        String SJZH_FUNNEL = "sjzh_funnel";

        //simple_card_only_data_jx GMV
        String GMV = "simple_card_only_data_jx";

        //pai_hang_bang 排行榜
        String RANKING = "pai_hang_bang";
    }

    // 城市经理 门店签约
    interface StoreSign {
        /**
         * StoreSign holds a single key.
         */
        String SIGN_PIC_URL = "signPicUrl";
    }

    // 城市经理 商机调查
    interface Investigation {
        String ALLSELECT_TYPE = "allSelectType";
        /**
         * Investigation uses "id" and has no FRANCHISER_ID entry, unlike most of the groups that
         * follow.
         */
        String ID = "id";
        String FRANCHISER_BRAND = "franchiserBrand";
        String COMPANY_NAME = "companyName";
        String LICENSE_NO = "licenseNo";
        String REGISTER_ADDRESS = "registerAddress";
        String NAME = "name";
        String IDENTITY_NO = "identityNO";
        String PHONE = "phone";
        String STOCK_HOLDERS = "stockHolders";
        String STORE_LIST = "storeList";
        String WORKER_PHONE = "workerPhone";
        String TAX_REG_NO = "taxRegNo";
        String BRAND_NAME = "brandName";
        String BRAND_MASTER_ID = "brandMasterId";
        String BRAND_MASTER_COMPANY_NAME = "brandMasterCompanyName";
        String WORKER_NAME = "workerName";
        String COMPANY_TYPE = "companyType";
        String STORE_COUNT = "storeCount";
    }

    // 城市经理取消意向
    interface CancelIntention {
        /**
         * CancelIntention shares its first nine values with Intention. It differs only by
         * CANCEL_INTENT_TIME ("cancelIntentTime") in place of Intention's INTENT_TIME
         * ("intentTime"), and by lacking BRAND_COMPANY_NAME.
         */
        String FRANCHISER_ID = "franchiserId";
        String FRANCHISER_BRAND = "franchiserBrand";
        String REGISTER_COMPANY_NAME = "registerCompanyName";
        String STORE_COUNT = "storeCount";
        String BRAND_NAME = "brandName";
        String BRAND_VALUE = "brandValue";
        String BRAND_MASTER_ID = "brandMasterId";
        String BRAND_MASTER_COMPANY_NAME = "brandMasterCompanyName";
        String REMARK = "remark";
        String CANCEL_INTENT_TIME = "cancelIntentTime";  //取消意向时间
    }


    // 城市经理 取消合同
    interface CancelContract {
        String FRANCHISER_BRAND = "franchiserBrand";
        String REGISTER_COMPANY_NAME = "registerCompanyName";
        /**
         * "storeIds" is the same text used in ProtocolSupply and ProtocolContract.
         */
        String STORE_IDS = "storeIds";
        String BRAND_NAME = "brandName";
        String CANCEL_SOURCE = "cancelSource";
        String FRANCHISER_ID = "franchiserId";
        String FRANCHISER_NAME = "franchiserName";
        String FRANCHISER_PHONE = "franchiserPhone";
        String CANCEL_CONTRACT_REASON_TYPE = "cancelContractReasonType";
        String CANCEL_CONTRACT_REASON = "cancelContractReason";
        String CANCEL_TYPE = "cancelType";
        String REMARK = "remark";
    }

    // 城市经理 意向授权
    interface Intention {
        String FRANCHISER_ID = "franchiserId";
        String FRANCHISER_BRAND = "franchiserBrand";
        String REGISTER_COMPANY_NAME = "registerCompanyName";
        String STORE_COUNT = "storeCount";
        String BRAND_NAME = "brandName";
        String BRAND_VALUE = "brandValue";
        String BRAND_MASTER_ID = "brandMasterId";
        String BRAND_MASTER_COMPANY_NAME = "brandMasterCompanyName";
        String REMARK = "remark";
        String INTENT_TIME = "intentTime";   //意向时间
        /**
         * "brandCompanyName" is a different key from "brandMasterCompanyName" in this same group;
         * the two are not interchangeable.
         */
        String BRAND_COMPANY_NAME = "brandCompanyName";
    }

    // 城市经理 跟进
    interface Follow {
        String FRANCHISER_ID = "franchiserId";
        String FOLLOW_DATE = "followDate";
        String FOLLOW_WAY = "followWay";
        String IS_FOLLOW_PARTNER = "isFollowPartner";
        String FOLLOW_PARTNER = "followPartner";
        String FOLLOW_VIA = "followVia";
        String FRANCHISER_INTENTION = "franchiserIntention";
        String AUTHORIZATION_TIME = "authorizationTime";
        String FOLLOW_CONTENT = "followContent";
        String FOLLOW_PIC_URL = "followPicUrl";
        /**
         * These two values use "franchisee" and "store" prefixes, while the rest of this group
         * uses "follow" or "franchiser". "franchiserEdit" would not match FRANCHISEE_EDIT.
         */
        String FRANCHISEE_EDIT = "franchiseeEdit"; //  加盟商信息编辑
        String STORE_EDIT = "storeEdit";  //   单店信息编辑
    }

    // 城市经理 补充协议模块
    interface ProtocolSupply {
        /**
         * ProtocolSupply holds the same fifteen values as ProtocolContract, and ProtocolContract
         * also has INTENT_MONEY. Editing one group's values does not change the other.
         */
        String FRANCHISER_BRAND = "franchiserBrand";
        String REGISTER_COMPANY_NAME = "registerCompanyName";
        String STORE_IDS = "storeIds";
        String BRAND_NAME = "brandName";
        String FRANCHISER_ID = "franchiserId";
        String FRANCHISER_NAME = "franchiserName";
        String FRANCHISER_PHONE = "franchiserPhone";
        String SIGN_STORE_TYPE = "signStoreType";  //签约单店
        String FRANCHISE_START_TIME = "franchiseStartTime";  //加盟开始时间
        String FRANCHISE_END_TIME = "franchiseEndTime";      //加盟结束时间
        String REMARK = "remark";
        String XIEYI_PROPERTY = "xieYiProperty"; //加盟协议性质
        String BRAND_VALUE = "brandValue";
        String BRAND_MASTER_ID = "brandMasterId";
        String BRAND_MASTER_COMPANY_NAME = "brandMasterCompanyName";
    }


    // 城市经理 协议签约模块
    interface ProtocolContract {
        String FRANCHISER_BRAND = "franchiserBrand";
        String REGISTER_COMPANY_NAME = "registerCompanyName";
        String STORE_IDS = "storeIds";
        String BRAND_NAME = "brandName";
        String FRANCHISER_ID = "franchiserId";
        String FRANCHISER_NAME = "franchiserName";
        String FRANCHISER_PHONE = "franchiserPhone";
        String SIGN_STORE_TYPE = "signStoreType";  //签约单店
        String FRANCHISE_START_TIME = "franchiseStartTime";  //加盟开始时间
        String FRANCHISE_END_TIME = "franchiseEndTime";      //加盟结束时间
        String REMARK = "remark";
        /**
         * "intentMoney" also appears as Contract.INTENT_MONEY, so both constants match one key.
         */
        String INTENT_MONEY = "intentMoney";
        String XIEYI_PROPERTY = "xieYiProperty"; //加盟协议性质
        String BRAND_VALUE = "brandValue";
        String BRAND_MASTER_ID = "brandMasterId";
        String BRAND_MASTER_COMPANY_NAME = "brandMasterCompanyName";
    }

    // 城市经理 新建加盟商
    interface FranchiseeCreate {
        String FRANCHISER_EVAL = "franchiserEval";
        String IDENTITY_NO = "identityNO";   //证件号码
        String IDENTITY_TYPE = "identityType"; //证件类型
        String STOCK_HOLDERS = "stockHolders";  //持股人
        String FRANCHISER_NAME = "franchiserName"; //加盟商姓名
        String COMPANY_PROPERTY = "companyProperty"; //公司性质
        String COMPANY_REGISTER_ADDRESS = "companyRegisterAddress"; //公司注册地址
        /**
         * FranchiseeCreate uses "licensePic" for the licence photo key, while FranchiseeEdit uses
         * "franchiserLicensepic". The two never match.
         */
        String LICENSE_PIC = "licensePic";
        String LEGAL_ENTITY_NAME = "legalEntityName"; //企业法人名称
        String COMPANY_NAME = "companyName"; //公司名称
        String FRANCHISER_SOURCE = "franchiserSource"; //意向来源
        /**
         * The lowercase "src" in "franchiserOthersrc" is the same in FranchiseeEdit, so both
         * groups match one key; "franchiserOtherSrc" would not match.
         */
        String FRANCHISER_OTHER_SRC = "franchiserOthersrc"; //其他意向来源描述
        /**
         * "franchiserPhone1" ends in 1 and differs from FranchiseeEdit, CancelContract and the
         * protocol groups, which use "franchiserPhone".
         */
        String FRANCHISER_PHONE1 = "franchiserPhone1";
        String FRANCHISER_REASON = "franchiserReason"; //想加盟原因
        String FRANCHISER_OTHER_RSN = "franchiserOtherrsn"; //想加盟其他别的原因描述
    }

    // 城市经理 合同模块
    interface Contract {
        String CONTRACT_TYPE = "contractType";  //合同类型
        String CONTRACT_TIME = "contractTime";
        String CONTRACT_PROPERTY = "contractProperty";  //协议性质
        /**
         * Contract uses "franchiseeBrand", one letter different from the "franchiserBrand" used by
         * Investigation, the intention groups, CancelContract and the protocol groups.
         */
        String FRANCHISEE_BRAND = "franchiseeBrand";
        String INTENT_MONEY = "intentMoney";//意向金金额
        String LAW_MEMBER = "lawMember";
        String COMPANY_NAME = "companyName";
        String BRAND_NAME = "brandName";  //品牌名称
        String OTHER_BRAND_NAME = "otherBrandName";  //其他品牌名称
    }


    // 加盟商编辑，信息模块
    interface FranchiseeEdit {
        String FRANCHISEE_LABEL = "franchiseeLabel";   //加盟商标签
        String IDENTITY_TYPE = "identityType";        //证件类型
        String FRANCHISER_NAME = "franchiserName";       //加盟商名字
        String BUSINESS_START_TIME = "businessStartTime";
        String BUSINESS_END_TIME = "businessEndTime";
        String WORKER_PHONE = "workerPhone";            //加盟商工作电话
        String FRANCHISER_PHONE = "franchiserPhone";      //加盟商手机号码
        /**
         * "isLongBusiness" is shared with StoreEdit.ISLONG_BUSINESS.
         */
        String ISLONG_BUSINESS = "isLongBusiness";       //是否长期经营
        String COMPANY_PROPERTY = "companyProperty";   //公司性质
        String SYSTEM_LABEL_CODES = "systemLabelCodes";   //系统标签
        String COMPANY_REGISTER_ADDRESS = "companyRegisterAddress"; //公司注册地址
        String LICENSE_NO = "licenseNo";
        String TAX_REG_NO = "taxRegNo";
        String FRANCHISER_EVAL = "franchiserEval";
        String CUSTOM_LABEL_CODES = "customLabelCodes";  //自定义标签
        String CUSTOM_LABEL_NAMES = "customLabelNames";
        String FRANCHISER_SOURCE = "franchiserSource";   //加盟来源
        String FRANCHISER_OTHER_SRC = "franchiserOthersrc";    //其他加盟来源描述
        String FRANCHISER_EDU = "franchiserEdu";   //加盟商学历
        String IDENTITY_NO = "identityNO";              //证件号
        String FRANCHISER_MONEY = "franchiserMoney";
        String LEGAL_ENTITY_NAME = "legalEntityName";          //法人代表
        String FRANCHISER_INVEST = "franchiserInvest";
        String FRANCHISER_JOIN = "franchiserJoin";
        String FRANCHISER_EXP_OTHER = "franchiserExpOther";   //其他行业经验
        String FRANCHISER_EXP = "franchiserExp";                  //行业经验
        String COMPANY_NAME = "companyName";
        /**
         * The "pic" tails in "franchiserLicensepic" and "franchiserQualpic" are lowercase, unlike
         * "identityPic" in the same group.
         */
        String FRANCHISER_LICENSE_PIC = "franchiserLicensepic";      //公司执照照片
        String FRANCHISER_QUAL_PIC = "franchiserQualpic";
        String IDENTITY_PIC = "identityPic";      //证件照片
        String STORE_REAL_OPERATE_ADDRESS = "storeRealOperateAddress"; //实际经营地址
        /**
         * Each ...Title value is another key in this group with "Title" appended, so "identityNO"
         * becomes "identityNOTitle" as its own separate key.
         */
        String IDENTITY_NO_TITLE = "identityNOTitle";
        String LEGAL_ENTITY_NAME_TITLE = "legalEntityNameTitle";
        String FRANCHISER_INVESTNAME1 = "franchiserInvestname1";
        String WORKER_PHONE_TITLE = "workerPhoneTitle";
        String FRANCHISER_REASON = "franchiserReason";   //选择加盟理由
        String FRANCHISER_QUALIFICATION = "franchiserQualification";   //选择加盟资质
        /**
         * "coorp_title" and "license_photo_title" are the only snake_case values in this group;
         * the rest are camelCase.
         */
        String COORP_TITLE = "coorp_title";
        String LICENSE_PHOTO_TITLE = "license_photo_title";
        String FRANCHISER_OTHER_RSN = "franchiserOtherrsn";  //其他加盟原因描述
    }


    // 门店编辑 信息模块
    interface StoreEdit {
        String IDENTITY_TYPE = "identityType";   //证件类型
        String LICENSE_NO = "licenseNo";
        String TAX_REG_NO = "taxRegNo";  //税务登记证
        String IDENTITY_NO = "identityNO";
        String LATITUDE = "latitude";
        String CUSTOM_LABEL_CODES = "customLabelCodes";
        String CUSTOM_LABEL_NAMES = "customLabelNames";
        String LONGITUDE = "longitude";
        String SYSTEM_LABEL_CODES = "systemLabelCodes";
        String WORKER_NAME = "workerName";  //加盟商姓名
        String PIC_URLS = "picUrls";
        String STORE_ID = "storeId";
        String MANAGE_RANGE = "manageRange";
        String START_TIME = "startTime";
        String LABEL = "label";
        String SHOP_OWNER_NAME = "shopOwnerName";
        String SHOP_OWNER_PHONE = "shopOwnerPhone";
        String SOURCE_TYPE = "sourceType";
        String STORE_DEADLINE = "storeDeadline";
        String STORE_RENT = "storeRent";
        String STORE_NAME = "storeName";
        String STORE_PROPERTY = "storeProperty";
        String RECORD_PIC = "recordPic";
        String STORE_ADDRESS = "storeAddress";
        String POSITION_DESC = "positionDesc";  //邻街描述
        String POSITION_OTHER = "positionOther";     //邻街描述 自定义其他内容
        String STORE_AREA = "storeArea";
        String WORKER_PHONE = "workerPhone";
        String MANAGE_BUSINESSES = "manageBusinesses";   //主要经营范围
        String MANAGE_OTHER_BIZ = "manageOtherBiz";    //单独输入的 主要经营范围
        String LOCATION = "location";
        String WORKER_PHONE_TITLE = "workerPhoneTitle";
        String WORKER_NAME_TITLE = "workerNameTitle";
        String AREA_PIC_TYPE = "areaPicType";
        String BRAND = "brand";
        String AREA_PIC_URL = "areaPicUrl";
        String BUSINESS_START_TIME = "businessStartTime";  // 营业执照相关--起始时间
        String BUSINESS_END_TIME = "businessEndTime";  // 营业执照相关-- 结束时间
        String ISLONG_BUSINESS = "isLongBusiness";  //是否长期经营
        String IDENTITY_PIC = "identityPic"; //证件照
        String IDENTITY_NO_TITLE = "identityNOTitle";
        String MANAGE_EVAL = "manageEval";   //门店能力
        String MANAGE_ABILITY = "manageAbility";  //能力评估
        String GATE_WIDTH = "gateWidth";
        String LICENSE_ADDRESS = "licenseAddress";    //执照展示地址
        String MANAGE_RATE = "manageRate";  //出勤率
        String LICENSE_PIC = "licensePic";
        String MANAGE_SITUATION2 = "manageSituation2";  //驻店状况
        /**
         * The MANAGE_SITUATION constants are declared in the order 2, 1, 4, 3. Order does not
         * matter, and each name maps to the digit in its own value.
         */
        String MANAGE_SITUATION1 = "manageSituation1";
        String MANAGE_SITUATION4 = "manageSituation4"; //问题描述
        String EMPLOYER_NUM = "employerNum";
        String EMPLOYER_FIGURE = "employerFigure";
        /**
         * "manageOthercustsrc" keeps its tail in lowercase, while "manageCustomSrcs" on the next
         * line is camelCase.
         */
        String MANAGE_OTHER_CUST_SRC = "manageOthercustsrc";
        String MANAGE_CUSTOM_SRCS = "manageCustomSrcs";
        String MANAGE_SITUATION3 = "manageSituation3";
        String COMPANY_NAME = "companyName";
        String COMPANY_TYPE = "companyType";
        String DISTRICT_NAME = "districtName";
    }

    // 门店 创建模块
    interface StoreCreate {
        String IDENTITY_TYPE = "identityType";   //证件类型
        String IDENTITY_NO = "identityNO";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String WORKER_NAME = "workerName";
        String PIC_URLS = "picUrls";
        String STORE_NAME = "storeName";
        String STORE_PROPERTY = "storeProperty";   //门店性质
        String RECORD_PIC = "recordPic";
        String STORE_ADDRESS = "storeAddress";
        /**
         * POSITION ("position") is the only StoreCreate value that StoreEdit lacks; every other
         * StoreCreate value also appears in StoreEdit.
         */
        String POSITION = "position";
        String POSITION_DESC = "positionDesc";  //邻街描述
        String POSITION_OTHER = "positionOther";
        String STORE_AREA = "storeArea";
        String LOCATION = "location";
        String AREA_PIC_TYPE = "areaPicType";
        String AREA_PIC_URL = "areaPicUrl";
        String IDENTITY_PIC = "identityPic"; //证件照
        String LICENSE_PIC = "licensePic";
        String EMPLOYER_NUM = "employerNum";
        String COMPANY_NAME = "companyName";
        String COMPANY_TYPE = "companyType";
        String GATE_WIDTH = "gateWidth";
    }
}
