/*
 * Extends ILoadingView with five RecyclerView getters and form items addressed by String key,
 * whose content can be read and written, whose clickability and focus can be set, and which can be
 * looked up as a FormItemView. Owner phones are written as a List but read back as one String. It
 * also declares a latitude and longitude setter, license and worker importance markers, a label,
 * company verification switches and an add-area-picture flag. Finally it has a commit switch, an
 * edit-success callback and a StoreEditActivity getter.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.StoreEditActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;

import java.util.List;

public interface IStoreEditView extends ILoadingView {


    void enableCommit(boolean isAllChecked);

    RecyclerView getAreaRecyclerView();

    RecyclerView getLicenseRecyclerView();

    RecyclerView getWorkerRecyclerView();

    void setAddAreaPicVisible(boolean isAdd);

    String getOwnerPhones();

    String getFormItemContent(String key);

    StoreEditActivity getActivity();

    void editSuccess();

    void setOwnerPhones(List<String> ownerPhones);

    void setLocation(double lat, double lon);

    void setLicenseImportant();

    void setWorkerImportant();

    FormItemView findItem(String key);

    void setFormItemContent(String key, String content);

    void setLabel(String label);

    RecyclerView getRecordRecyclerView();

    RecyclerView getRecyclerView();

    void enableCompanyVerify(boolean stage);

    void setCompanyVerifyVisible(boolean b);

    void setFormItemClickable(String key, boolean clickable);

    void setFormItemFocus(String key, boolean focus);
}
