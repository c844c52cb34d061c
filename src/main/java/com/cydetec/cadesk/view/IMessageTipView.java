/*
 * Extends ILoadingView with setters for a status, a rank, a description and a MessageTipActivity
 * getter. The status can be set as an int process state or as text, with its own background
 * resource, text color and visibility. The rank comes with its own color and visibility.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.MessageTipActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IMessageTipView extends ILoadingView {

    void updateStatus(int processState);

    void setRank(String rank);

    void setRankColor(int rankColor);

    void setRankVisiable(boolean rankVisiable);

    void setStatusVisiable(boolean statusVisiable);

    void setStatusText(String statusText);

    MessageTipActivity getActivity();

    void setDesc(String desc);

    void setStatusBackground(int resId);

    void setStatusTextColor(int color);
}
