/*
 * Extends ILoadingView with a PauseFollowActivity getter and form items looked up by String key as
 * FormItemView. It adds a commit switch, a toast and a commit-success callback.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.PauseFollowActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;

public interface IPauseFollowView extends ILoadingView{

    PauseFollowActivity getActivity();

    void commitSuccess();

    FormItemView getFormItem(String key);

    void enableCommit(boolean enable);

    void toast(String msg);
}
