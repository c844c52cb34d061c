package com.cydetec.cadesk.view;

/**
 * 加盟商详情View
 */
public interface IFranchiseeDetailView extends IDetailView {

    /**
     * 是否包含门店列表
     *
     * @return
     */
    boolean hasStore();

    /**
     * 设置是否包含门店
     *
     * @param show
     */
    void setHasStore(boolean show);

    /**
     * 设置加盟商属性
     */
    void setFranchiseeAttr(String attr);

    /**
     * 设置加盟商名字
     *
     * @param name
     */
    void setFranchiseeName(String name);

    /**
     * 设置加盟商电话
     *
     * @param phone
     */
    void setFranchiseePhone(String phone);

    /**
     * 设置加盟商ID
     *
     * @param fid
     */
    void setFranchiseeId(String fid);

    /**
     * 设置加盟商状态
     *
     * @param status
     */
    void setFranchiseeStatus(String status);

    /**
     * 加盟商品牌
     *
     * @param present  是否展示
     * @param franchiseeBrand
     */
    void setFranchiseeBrand(boolean present, String franchiseeBrand);

    /**
     * 品牌名字
     *
     * @param present    是否展示
     * @param brandName
     */
    void setBrandName(boolean present, String brandName);

    /**
     * 品牌主名字
     *
     * @param present   是否展示
     * @param franchiseeMainBrand
     *
     */
    void setBrandMasterCompanyName(boolean present, String franchiseeMainBrand);
}
