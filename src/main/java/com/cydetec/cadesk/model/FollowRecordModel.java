/*
 * Binds one follow-up record into a single layout that holds both the normal and the paused field
 * sets, choosing which set is visible from the record's follow type. Type 1 shows way, date,
 * intention, theme, content and companions. Types 2 and 3 show the pause type and reason instead.
 * Two rows count as unchanged when their records' toString output matches.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FranchiseeFollowList;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class FollowRecordModel extends OrdinaryAdapter.AbstractModelWrapper {
  private FranchiseeFollowList.FranchiseeFollow follow;

  public FollowRecordModel(FranchiseeFollowList.FranchiseeFollow follow) {
    this.follow = follow;
  }

  @Override
  public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
    // isInstance is false for null, so a null model is never treated as the same content.
    if (!FollowRecordModel.class.isInstance(model)) {
      return false;
    }
    return Utils.equals(follow.toString(), ((FollowRecordModel) model).follow.toString());
  }

  @Override
  public int getLayoutRes() {
    return R.layout.model_follow_record_layout;
  }

  @Override
  public void bindData(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
    super.bindData(viewHolder);
    // All views are looked up first because each branch toggles the visibility of both field sets.
    TextView tvName = (TextView) viewHolder.findViewById(R.id.tv_name);
    AppendTextView tvWay = (AppendTextView) viewHolder.findViewById(R.id.tv_way);
    AppendTextView tvFollowTime = (AppendTextView) viewHolder.findViewById(R.id.tv_fllow_time);
    AppendTextView tvIntent = (AppendTextView) viewHolder.findViewById(R.id.tv_inetnt);
    AppendTextView tvTheme = (AppendTextView) viewHolder.findViewById(R.id.tv_theme);
    AppendTextView tvFolllowContent = (AppendTextView) viewHolder.findViewById(R.id.tv_follow_content);
    AppendTextView tvPartner = (AppendTextView) viewHolder.findViewById(R.id.tv_follow_partner);
    AppendTextView tvPauseFollowType = (AppendTextView) viewHolder.findViewById(R.id.tv_pause_follow_type);
    AppendTextView tvPauseFollowReason = (AppendTextView) viewHolder.findViewById(R.id.tv_pause_follow_reason);
    ((TextView) viewHolder.findViewById(R.id.tv_create_time)).setText("创建时间：" + follow.getCreateTime());

    tvName.setText(follow.getFollowerName());
    // Unlike the history models, this branch passes empty values through as they are, with no
    // placeholder text.
    if (follow.getFollowType() == 1) {
      tvPauseFollowType.setVisibility(View.GONE);
      tvPauseFollowReason.setVisibility(View.GONE);
      tvWay.setVisibility(View.VISIBLE);
      tvFollowTime.setVisibility(View.VISIBLE);
      tvIntent.setVisibility(View.VISIBLE);
      tvTheme.setVisibility(View.VISIBLE);
      tvFolllowContent.setVisibility(View.VISIBLE);

      tvWay.setText("跟进方式：", follow.getFollowWayName());
      tvFollowTime.setText("跟进日期：", follow.getFollowDate());
      tvIntent.setText("加盟商意愿：", follow.getFranchiserIntentionName());

      // Themes are joined with commas and the trailing comma is removed; a null list passes null
      // to the theme line.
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
      tvTheme.setText("跟进主题：", sb == null ? null : sb.toString());

      tvFolllowContent.setText("跟进内容：", follow.getFollowContent());

      String partners = Utils.getContent(follow.getFollowPartnerList());
      // The companions line is the only one in this branch whose visibility depends on its value.
      tvPartner.setVisibility(TextUtils.isEmpty(partners) ? View.GONE : View.VISIBLE);
      tvPartner.setText("陪访人:  ", partners);
    } else if (follow.getFollowType() == 2 || follow.getFollowType() == 3) {
      tvWay.setVisibility(View.GONE);
      tvFollowTime.setVisibility(View.GONE);
      tvIntent.setVisibility(View.GONE);
      tvTheme.setVisibility(View.GONE);
      tvFolllowContent.setVisibility(View.GONE);
      // Companions are hidden here too, since the type 1 branch may have shown them on this
      // recycled view.
      tvPartner.setVisibility(View.GONE);
      tvPauseFollowReason.setVisibility(View.VISIBLE);
      tvPauseFollowType.setVisibility(View.VISIBLE);

      // Type 2 takes the first pause label and type 3 takes the second.
      String text = follow.getFollowType() == 2 ? "拒绝" : "淘汰";
      tvPauseFollowType.setText("暂缓跟进类型：", text);
      tvPauseFollowReason.setText("暂缓跟进原因：", follow.getFollowContent());
    }
  }
}
