/*
 * Adds to ISearchView a completion text set by resource id and an activity-result setter.
 */
package com.cydetec.cadesk.view;

import android.content.Intent;

public interface IMemberSearchView extends ISearchView{

    void setCompleteText(int resId);

    void setActivityResult(int resultCode, Intent intent);
}
