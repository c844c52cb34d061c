/*
 * Form contract whose fields are looked up, read and written by string key; the remark is fetched
 * separately and the caller toggles commit.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.FranchiseeIntentActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;

/**
 * 加盟意向
 */
public interface IFranchiseeIntentView extends ILoadingView {

    /**
     * 获取act
     *
     * @return
     */
    FranchiseeIntentActivity getActivity();

    FormItemView getFormItem(String key);

    String getFormContent(String key);

    void setFormContent(String key, String value);

    String getRemarkContent();

    void toast(String msg);

    void enableCommit(boolean enable);

    /**
     * Called after a successful submit.
     */
    void commitSuccess();

}
