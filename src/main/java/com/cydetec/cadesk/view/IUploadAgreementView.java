/*
 * Contract for the agreement upload form, which is built at run time: the caller adds group
 * headers by id, then image, date, text-area, single-select, multi-select and general form item
 * views, most of them under a group id, and reads the built views back through getFormItems and
 * getOtherFormItems. It also shows store or franchisee info, reports a saved contract through
 * onSendSuccess and resets the form.
 */
package com.cydetec.cadesk.view;

import android.app.Activity;
import android.view.View;

import com.cydetec.cadesk.entity.AgreementElementInfo;
import com.cydetec.cadesk.entity.ContractSaveInfo;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.ImageContainerView;
import com.cydetec.cadesk.widget.LimitEditTextView;

import java.util.LinkedHashMap;
import java.util.Map;

public interface IUploadAgreementView extends ILoadingView {
    void initTitle(String title);

    void setStoreOrFrancherInfo(AgreementElementInfo.FrancherInfo francherInfo);

    void addGroupView(String groupId, String groupText);

    void addFormImageView(String groupId, String placeHolder, ImageContainerView imageContainerView);

    /**
     * Inner maps are LinkedHashMap, so iterating one gives its items in insertion order.
     */
    Map<String, LinkedHashMap<String, FormItemView>> getFormItems();

    Map<String, LinkedHashMap<String, View>> getOtherFormItems();

    void addFormDateItemView(String dataItemId, String groupId, FormItemView formItemView);

    void addTextAreaView(String textItemId, String groupId, LimitEditTextView mRemarkTextView);

    void addSingleSelectView(String radioId, String groupId, FormItemView singleSelectImg);

    void addMultiSelectView(String checkboxId, String groupId, final FormItemView multipleSelectImg);

    void addFormItemView(String formItemId, String formItemviewId, FormItemView formItemView);

    void onSendSuccess(ContractSaveInfo contractSaveInfo);

    Activity getAct();

    void reset(boolean isSubmit);
}
