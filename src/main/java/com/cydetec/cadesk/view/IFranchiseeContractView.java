package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.FranchiseeContractActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

/**
 * 合同信息
 */
public interface IFranchiseeContractView extends ILoadingView{

    /**
     * 获取act
     *
     * @return
     */
    FranchiseeContractActivity getActivity();

    /**
     * 提交按钮是否可以点击
     *
     * @param enable 是否可以点击
     */
    void enableCommit(boolean enable);

    /**
     * 设置LayoutManager
     *
     * @param layout
     */
    void setLayoutManager(RecyclerView.LayoutManager layout);

    /**
     * 设置adapter
     *
     * @param adapter
     */
    void setAdapter(DefaultAdapter adapter);

    /**
     * itemDecoration
     */
    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    /**
     * 设置加盟商名字
     *
     * @param franchiseeName
     */
    void setFranchiseeName(String franchiseeName);

    /**
     * 电话
     *
     * @param franchiseePhone
     */
    void setFranchiseePhone(String franchiseePhone);

    /**
     * 注册主体名字
     *
     * @param registerCompanyName
     */
    void setRegisterCompanyName(String registerCompanyName);

    /**
     * 设置品牌名字
     *
     * @param brandName
     */
    void setBrandName(String brandName);

    /**
     * 选择主体公司
     *
     * @param masterCompanySelect
     */
    void setMasterCompanySelect(String masterCompanySelect);

    /**
     * 选择加盟商品牌
     *
     * @param FranchiseBrandSelect
     */
    void setFranchiseBrandSelect(String FranchiseBrandSelect);

    /**
     * 开始时间
     *
     * @param startTime
     */
    void setStartTime(String startTime);

    /**
     * 结束时间
     *
     * @param endTime
     */
    void setEndTime(String endTime);

    /**
     * 意向金
     *
     * @param intentMoney
     */
    void setIntentMoney(String intentMoney);

    /**
     * 供应链
     *
     * @param supplyPro
     */
    void setSupplyPro(String supplyPro);

    /**
     * 设置说明
     *
     * @param remark
     */
    void setRemark(String remark);

    /**
     * 获取说明
     *
     * @return
     */
    String getRemark();

    /**
     * 寻找对应的表单项
     *
     * @param key
     * @return
     */
    FormItemView findFormItem(String key);

    /**
     * 提交数据成功
     */
    void commitSuccess();
}
