package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.FranchiseeEditActivity;
import com.cydetec.cadesk.entity.FranchiseeEdit;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;

import java.util.List;

/**
 * 加盟商变更
 */
public interface IFranchiseeEditView extends ILoadingView {

    /**
     * set commit enable
     * @param enable
     */
    void enableCommit(boolean enable);

    /**
     * 获取Act
     *
     * @return
     */
    FranchiseeEditActivity getActivity();

    /**
     * 加盟商电话
     *
     * @param phones
     */
    void setPhone(List<String> phones);

    /**
     * 加盟商性质
     *
     * @param src
     */
    void setSrc(String src);

    /**
     * 加盟商等级
     *
     * @param eval
     */
    void setEval(String eval);

    /**
     * 加盟商加入时间
     *
     * @param join
     */
    void setJoin(String join);

    /**
     * 学历
     *
     * @param edu
     */
    void setEdu(String edu);

    /**
     * 教育经历
     *
     * @param eduExp
     */
    void setEduExp(String eduExp);

    /**
     * 从业资质
     *
     * @param qualification
     */
    void setQualification(String qualification);

    /**
     * 加盟源
     *
     * @param invest
     */
    void setInvest(String invest);

    /**
     * 投资机构名字
     *
     * @param investName
     */
    void setInvestName(String investName);

    /**
     * 设置标签
     *
     * @param label
     */
    void setLabel(String label);

    /**
     * 加盟商名字
     *
     * @param name
     */
    void setName(String name);

    /**
     * 加盟商证件类型
     *
     * @param identityType
     */
    void setIdentityType(String identityType);

    /**
     * 加盟商金额
     *
     * @param money
     */
    void setMoney(String money);

    /**
     * 设置法人
     *
     * @param legal
     */
    void setLegal(String legal);

    /**
     * 设置合作人
     *
     * @param join
     */
    void setCoorp(List<FranchiseeEdit.PartnerInfo> join);

    /**
     * 公司名字
     *
     * @param company
     */
    void setCompany(String company);

    /**
     * 公司类型
     *
     * @param companyPro
     */
    void setCompanyPro(String companyPro);

    /**
     * 公司注册地址
     *
     * @param address
     */
    void setRegisterAddress(String address);

    /**
     * 加盟商原因
     *
     * @param reason
     */
    void setReason(String reason);

    /**
     * 设置界面表单项展示内容
     *
     * @param key
     * @param content
     */
    void setFormItemContent(String key, String content);

    /**
     * 获取界面表单项展示内容
     *
     * @param key
     * @return
     */
    String getFormItemContent(String key);

    /**
     * 寻找对应的表单项
     *
     * @param key
     * @return
     */
    FormItemView findItem(String key);

    /**
     * 营业执照是否必填
     */
    void setLicenseImportant();

    /**
     * 设置证件性质为必填
     */
    void setWorkerImportant();

    /**
     * 获取公司名字
     *
     * @return
     */
    String getCompanyName();

    /**
     * 获取加盟商电话
     *
     * @return
     */
    String getFranchiseePhone();

    /**
     * 表单项是否可以点击
     *
     * @param key
     * @param enable
     */
    void setFormItemClickable(String key, boolean enable);

    /**
     * 公司名字栏是否可以校验
     *
     * @param enable
     */
    void enableCompanyVerify(boolean enable);

    /**
     * 公司校验栏是否可见
     * @param visible
     */
    void setCompanyVerifyVisible(boolean visible);

    /**
     * 设置表单行是否可以获取焦点
     *
     * @param key
     * @param focus
     */
    void setFormItemFocus(String key, boolean focus);

    /**
     * 公司名字是否可见
     *
     * @param visible
     */
    void companyVisiable(boolean visible);

    /**
     * getCoorpName
     */
    String getCoorpName();

    /**
     * getLicenseRecyclerView
     */
    RecyclerView getLicenseRecyclerView();

    /**
     * getQualRecyclerView
     */
    RecyclerView getQualRecyclerView();

    /**
     * getWorkerRecyclerView
     *
     * @return
     */
    RecyclerView getWorkerRecyclerView();

    /**
     * 变更提交成功
     */
    void editSuccess();
}
