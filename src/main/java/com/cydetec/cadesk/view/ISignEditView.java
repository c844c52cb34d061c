/*
 * Extends ILoadingView with sign time, address, store and content-length setters, and getters for
 * the address and content. It adds an area RecyclerView getter, enable switches for address
 * editing and for signing, save-success and result callbacks, and activity finishing. A getter
 * returns the SignEditActivity.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.SignEditActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface ISignEditView extends ILoadingView{
    void toast(String str);

    void saveSuccess();

    void setSignTime(String signTime);

    void setSignAddress(String address);

    String getSignAddress();

    void setSignStore(String store);

    RecyclerView getAreaRecyclerView();

    void result(int resultCode);

    void setSignContentLen(String str);

    void enableSignAddressEdit(boolean b);

    void finishActivity();


    void enableSign(boolean b);

    SignEditActivity getActivity();

    String getSignContent();
}
