/*
 * Extends ILoadingView with a lazyInit hook, a DataBoardRankConfig setter and a RankDetailActivity
 * getter.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.RankDetailActivity;
import com.cydetec.cadesk.entity.DataBoardRankConfig;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IRankDetailView extends ILoadingView {

    void lazyInit();

    void setConfig(DataBoardRankConfig config);

    RankDetailActivity getActivity();
}
