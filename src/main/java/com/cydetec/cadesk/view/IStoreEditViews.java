/*
 * Extends ILoadingView with a commit-success callback and a commit enable switch.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IStoreEditViews extends ILoadingView {

    void commitSuccess();

    void setCommitEnable(boolean enable);
}
