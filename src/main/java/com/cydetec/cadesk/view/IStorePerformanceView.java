/*
 * Contract between the store-performance screen and the code that fills it: title with sign date,
 * store name and address, form values set by name, form items found by id, a file list, an
 * assist-user list that is written and read back, and commit enabling with a success callback.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.StorePerformanceActivity;
import com.cydetec.cadesk.entity.StorePerformanceEntity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;

import java.util.List;

public interface IStorePerformanceView extends ILoadingView {

    void setTitle(String title, String signDate);

    void setStoreName(String name);

    void setStoreAddress(String address);

    void setFormItemContent(String name, String value);

    FormItemView getFormItem(String itemId);

    RecyclerView getFileRecyclerView();

    StorePerformanceActivity getActivity();

    void setAssistUsers(List<StorePerformanceEntity.AssistUser> assistUsers);

    List<StorePerformanceEntity.AssistUser> getAssistUsers();

    void commitSuccess();

    void enableCommit(boolean enable);
}
