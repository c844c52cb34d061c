/*
 * Extends ILoadingView with a showProgressNone state, a setter for a list of
 * AgentShareInfo.RankItem entries, a config name setter and a BaseActivity getter.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.entity.AgentShareInfo;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

import java.util.List;

public interface IShopShareView extends ILoadingView{
    void showProgressNone();
    void setShopRankList(List<AgentShareInfo.RankItem> shopRankList);
    void setConfigName(String configName);
    BaseActivity getActivity();

}
