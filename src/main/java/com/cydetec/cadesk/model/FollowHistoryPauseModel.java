/*
 * Binds a paused follow-up record: after the shared header it shows the follower name, the pause
 * type, the reason (with a placeholder when it is empty) and the creation time.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FranchiseeFollowList;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class FollowHistoryPauseModel extends BaseFollowHistoryModel {
  public FollowHistoryPauseModel(FranchiseeFollowList.FranchiseeFollow follow) {
    this(0, follow);
  }

  public FollowHistoryPauseModel(int weight, FranchiseeFollowList.FranchiseeFollow follow) {
    super(weight, follow);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.model_follow_history_pause_layout;
  }

  @Override
  public void bindData(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
    super.bindData(viewHolder);
    bindHeader(viewHolder);
    ((TextView) viewHolder.findViewById(R.id.tv_name)).setText(follow.getFollowerName());
    // Follow type 2 picks the first label, and every other type, not only 3, picks the second.
    String text = follow.getFollowType() == 2 ? "拒绝" : "淘汰";
    ((AppendTextView) viewHolder.findViewById(R.id.tv_pause_follow_type)).setText("暂缓跟进类型：", text);
    ((AppendTextView) viewHolder.findViewById(R.id.tv_pause_follow_reason)).setText("暂缓跟进原因：", TextUtils.isEmpty(follow.getFollowContent()) ? "未填写" : follow.getFollowContent());
    ((TextView) viewHolder.findViewById(R.id.tv_create_time)).setText("创建时间:  " + follow.getCreateTime());
  }
}
