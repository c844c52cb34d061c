/*
 * Extends ILoadingView with form items addressed by String key, whose visibility, content, hint
 * and focus can be set and whose content can be read back. It also declares an iteratorParams
 * hook, instalment visibility, an attachment requirement and a save switch. Getters return the
 * attachment RecyclerView and the ReceivePageActivity.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.ReceivePageActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IReceivePageView extends ILoadingView{

    void iteratorParams();

    void setFormItemVisiable(String key, boolean visiable);

    void setFormItemContent(String key, String content);

    String getFormItemContent(String key);

    void setFormItemHint(String key, String hint);

    void setFormItemFocus(String key, boolean focus);

    void setIsInstalmentVisiable(boolean visiable);

    void setAttachmentNeeded(boolean needed);

    void setSaveEnable(boolean enable);

    RecyclerView getAttachmentRecyclerView();

    ReceivePageActivity getActivity();
}
