/*
 * Contract for a survey screen: a RecyclerView the caller sets up, title and update-time text, a
 * pager whose height the caller sets, a refresh indicator switch and a scroll back to the first
 * item.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface ISurveyView extends ILoadingView {

    void setSurveyTitle(String surveyTitle);

    void setUpdateTime(String updateTime);

    void setAdapter(RecyclerView.Adapter adapter);

    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    void setLayoutManager(RecyclerView.LayoutManager linearLayoutManager);

    BaseActivity getBaseActivity();

    void setViewPagerHeight(int pagerHeight);

    void setRefresh(boolean isRefresh);

    void scrollToFirst();
}
