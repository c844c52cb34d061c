/*
 * Extends ILoadingView with getters for five RecyclerViews, covering worker, license, area, record
 * and one unnamed. Form items are found by String key, either as content or as a FormItemView, and
 * their content can be set. It adds a create switch, a store name setter, area-picture add
 * visibility, a create-success callback and a StoreCreateActivity getter.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.StoreCreateActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;

public interface IStoreCreateView extends ILoadingView{

    RecyclerView getRecyclerView();

    RecyclerView getWorkerRecyclerView();

    RecyclerView getLicenseRecyclerView();

    RecyclerView getAreaRecyclerView();
    RecyclerView getRecordRecyclerView();

    String findFormItemContent(String key);

    void enableCreate(boolean b);

    StoreCreateActivity getActivity();

    void setStoreName(String introduce);

    void createSuccess();

    void setAddAreaPicVisiable(boolean b);

    void setFormItemContent(String keyOwnerId, String s);

    FormItemView getFormItem(String keyOwnerId);
}
