package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.FranchiseeInfoConfirmActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

/**
 * 加盟商信息确认
 */
public interface IBranchTransView extends ILoadingView {

    /**
     * 获取act
     *
     * @return
     */
    FranchiseeInfoConfirmActivity getActivity();

    /**
     * 获取加盟商id
     *
     * @return
     */
    String getFranchiseId();

    /**
     * 获取身份证号
     *
     * @return
     */
    String getIdentityNumber();

    /**
     * 获取法人名
     *
     * @return
     */
    String getLegalName();

    /**
     * 获取法人手机号
     *
     * @return
     */
    String getWorkPhone();

    /**
     * 获取预警等级
     *
     * @return
     */
    String getAlertRank();

    /**
     * 获取公司注册地址
     *
     * @return
     */
    String getCompanyRegisterAddress();

    /**
     * 获取公司名字
     *
     * @return
     */
    String getCompanyName();
}
