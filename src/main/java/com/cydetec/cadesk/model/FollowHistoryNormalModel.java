/*
 * Binds a normal follow-up record into its own row layout. After the shared header, each text
 * field shows the record's value, or a fixed placeholder when the value is empty. The follow
 * themes are joined with commas, and the companions line hides itself when there are none.
 * Pictures are shown through an ImageUploadHelper that bindData creates on demand and
 * detachedFromWindow destroys, so the helper lives only while the row is attached.
 */
package com.cydetec.cadesk.model;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FranchiseeFollowList;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class FollowHistoryNormalModel extends BaseFollowHistoryModel {
  private ImageUploadHelper helper;

  public FollowHistoryNormalModel(FranchiseeFollowList.FranchiseeFollow follow) {
    this(0, follow);
  }

  public FollowHistoryNormalModel(int weight, FranchiseeFollowList.FranchiseeFollow follow) {
    super(weight, follow);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.model_follow_history_normal_layout;
  }

  @Override
  public void bindData(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
    super.bindData(viewHolder);
    bindHeader(viewHolder);
    ((TextView) viewHolder.findViewById(R.id.tv_name)).setText(follow.getFollowerName());
    ((AppendTextView) viewHolder.findViewById(R.id.tv_way)).setText("跟进方式：", TextUtils.isEmpty(follow.getFollowWayName()) ? "未填写" : follow.getFollowWayName());
    ((AppendTextView) viewHolder.findViewById(R.id.tv_fllow_time)).setText("跟进日期：", TextUtils.isEmpty(follow.getFollowDate()) ? "未填写" : follow.getFollowDate());
    ((AppendTextView) viewHolder.findViewById(R.id.tv_inetnt)).setText("加盟商意愿：", TextUtils.isEmpty(follow.getFranchiserIntentionName()) ? "未填写" : follow.getFranchiserIntentionName());

    // sb stays null when the theme list is null; the list [A, B] becomes "A,B" once the trailing
    // comma is removed, and an empty list leaves it empty. Either null or empty yields the
    // placeholder, and because of the null check sb.toString() is not reached when sb is null.
    StringBuilder sb = null;
    if (follow.getFollowViaNameList() != null) {
      sb = new StringBuilder();
      for (String tmp : follow.getFollowViaNameList()) {
        sb.append(tmp).append(",");
      }
      if (sb.length() > 0) {
        sb.deleteCharAt(sb.length() - 1);
      }
    }
    ((AppendTextView) viewHolder.findViewById(R.id.tv_theme)).setText("跟进主题：", TextUtils.isEmpty(sb == null ? null : sb.toString()) ? "未填写" : sb.toString());
    ((AppendTextView) viewHolder.findViewById(R.id.tv_follow_content)).setText("跟进内容：", TextUtils.isEmpty(follow.getFollowContent()) ? "未填写" : follow.getFollowContent());

    AppendTextView appendTextView = (AppendTextView) viewHolder.findViewById(R.id.tv_follow_partner);
    String partners = Utils.getContent(follow.getFollowPartnerList());
    // This line is hidden, not given a placeholder, when no partners are listed.
    appendTextView.setVisibility(TextUtils.isEmpty(partners) ? View.GONE : View.VISIBLE);
    appendTextView.setText("陪访人:  ", partners);

    RecyclerView recyclerView = (RecyclerView) viewHolder.findViewById(R.id.recycler_view_raea);
    // A null or empty picture list hides the picture grid.
    if (follow.followPicUrl != null && !follow.followPicUrl.isEmpty()) {
      recyclerView.setVisibility(View.VISIBLE);
      // The helper is built on a bind that has pictures when none is held, and is reused by this
      // model until the row leaves the window.
      if (helper == null) {
        helper = new ImageUploadHelper(recyclerView, false);
      }
      helper.loadPics(follow.followPicUrl);
    } else {
      recyclerView.setVisibility(View.GONE);
    }

    ((TextView) viewHolder.findViewById(R.id.tv_create_time)).setText("创建时间:  " + follow.getCreateTime());
  }

  @Override
  public void detachedFromWindow(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
    super.detachedFromWindow(viewHolder);
    // Destroying and clearing the helper here makes the next bind build a fresh one for whatever
    // record the recycled view then shows.
    if (this.helper != null) {
      helper.onDestroy();
      helper = null;
    }
  }
}
