/*
 * Adds loading, a location call, a text-change hook that takes an Editable, and sign with a
 * description.
 */
package com.cydetec.cadesk.presenter;

import android.text.Editable;

/**
 * 编辑签到
 */
public interface ISignEditPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void location();

    void afterTextChanged(Editable edit);

    void sign(String desc);
}
