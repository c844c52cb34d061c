package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.FundDetailActivity;
import com.cydetec.cadesk.entity.FundDetail;
import com.cydetec.cadesk.framework.activity.ILoadingView;

/**
 * 资金单据View
 */
public interface IFundDetailView extends ILoadingView {


    /**
     * Returns FundDetailActivity itself, so callers reach screen-specific members without a cast;
     * the other methods toggle buttons and fill RealPay rows.
     */
    FundDetailActivity getActivity();

    /**
     * set ui
     * @param key
     * @param content
     */
    void setFormItemContent(String key, String content);

    /**
     * add Form Item
     * @param trade
     */
    void addFormItem(FundDetail.RealPay trade);

    /**
     * set button enable
     * @param enable
     */
    void setPayEnable(boolean enable);

    /**
     * set bottom layout status
     * @param enable
     */
    void setBottomContainerEnable(boolean enable);

    /**
     * set upload button enable
     * @param enable
     */
    void setUploadEnable(boolean enable);

    /**
     * 切换是否可以取消
     * @param enable
     */
    void setCancelEnable(boolean enable);

    /**
     * clear realpay
     */
    void clearRealPay();
}
