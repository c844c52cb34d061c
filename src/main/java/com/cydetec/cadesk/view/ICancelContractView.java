package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.CancelContractActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

/**
 * 取消合同信息
 */
public interface ICancelContractView extends ILoadingView {

    /**
     * 获取act
     *
     * @return
     */
    CancelContractActivity getActivity();

    /**
     * 寻找界面控件
     *
     * @param key
     * @return
     */
    FormItemView findItem(String key);

    /**
     * 获取对应控件内容
     *
     * @param key
     * @return
     */
    String getFormItemContent(String key);

    /**
     * 取消合同申请说明
     *
     * @param applyExplain
     */
    void setExplain(String applyExplain);

    /**
     * 取消原因标题
     *
     * @param cancelReasonTitle
     */
    void setCancelReasonTitle(String cancelReasonTitle);

    /**
     * 取消原因定义解释
     *
     * @param define
     */
    void setDefine(String define);

    /**
     * 获取解释
     *
     * @return
     */
    String getRemark();

    /**
     * 展示取消分公司名字
     *
     * @param branchName
     */
    void setBranchName(String branchName);

    /**
     * 选择加盟商名字
     *
     * @param franchiseeName
     */
    void setFranchiseeName(String franchiseeName);

    /**
     * 合作品牌主名
     *
     * @param subCompanyName
     */
    void setCompanyName(String subCompanyName);

    /**
     * 选择分公司
     *
     * @param branchSelect
     */
    void setBranchSelect(String branchSelect);

    /**
     * 选择加盟商电话
     *
     * @param phone
     */
    void setFranchiseePhone(String phone);

    /**
     * 取消原因
     *
     * @param reason
     */
    void setCancelReason(String reason);

    /**
     * 说明
     *
     * @param remark
     */
    void setRemark(String remark);

    /**
     * 是否可以点击提交按钮
     *
     * @param enable
     */
    void enableCommit(boolean enable);

    /**
     * 添加分割线
     *
     * @param itemDecoration
     */
    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    /**
     * 是否可以编辑注册名字
     *
     * @param editable
     */
    void focusableRegisterName(boolean editable);

    /**
     * 提交成功
     */
    void commitSuccess();

    /**
     * 设置recyclerview的Adapter
     *
     * @param adapter
     */
    void setAdapter(DefaultAdapter adapter);

    /**
     * 设置LayoutManager
     * @param layout
     */
    void setLayoutManager(RecyclerView.LayoutManager layout);
}
