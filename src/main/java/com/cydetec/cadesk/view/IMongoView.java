/*
 * Returns a display type and a BaseActivity, and accepts a Mongo.Opener to add as a floating view.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.entity.Mongo;
import com.cydetec.cadesk.framework.activity.BaseActivity;

public interface IMongoView {

    int getDisplayType();

    void addFloatingView(Mongo.Opener opener);

    BaseActivity getActivity();
}
