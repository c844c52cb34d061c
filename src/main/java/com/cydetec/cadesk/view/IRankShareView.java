/*
 * Extends ILoadingView with getters for a ScrollView container and an Activity.
 */
package com.cydetec.cadesk.view;

import android.app.Activity;
import android.widget.ScrollView;

import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IRankShareView extends ILoadingView{
    ScrollView getContainer();

    Activity getActivity();
}
