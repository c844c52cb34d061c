/*
 * Contract for a survey group list: the caller sets up the RecyclerView and the survey title, and
 * reads the hosting BaseActivity back.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface ISurveyGroupView extends ILoadingView {
    void setAdapter(RecyclerView.Adapter adapter);

    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    void setLayoutManager(RecyclerView.LayoutManager linearLayoutManager);

    void setSurveyTitle(String surveyTitle);

    BaseActivity getBaseActivity();
}
