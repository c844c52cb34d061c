/*
 * Contract for a paged survey detail screen: page number text, tabs that can be cleared and added
 * again, detail blocks added one at a time, separate enable switches for next page, previous page
 * and download, and whether the page controls are shown.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.SurveyDetailActivity;
import com.cydetec.cadesk.entity.SurveyDetailLabelList;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.framework.tab.Tab;

public interface ISurveyDetailView extends ILoadingView {

    void setPageNumber(String string);

    void addTab(Tab tab);

    void clearTab();

    void addDetail(SurveyDetailLabelList surveyDetailLabelList);

    void enableNextPage(boolean enable);

    void enablePrePage(boolean enable);

    void enableDownload(boolean enable);

    void setPageContainerVisiable(boolean visiable);

    SurveyDetailActivity getActivity();
}
