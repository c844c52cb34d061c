/*
 * Base for list rows that each show one franchisee follow record, with an optional section header
 * above it. Callers set the header text with setHeader before binding. bindHeader then shows
 * either the header or a bottom divider. isContentTheSame compares rows by the text form of their
 * follow records.
 */
package com.cydetec.cadesk.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FranchiseeFollowList;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public abstract class BaseFollowHistoryModel extends WeightModel {

    protected FranchiseeFollowList.FranchiseeFollow follow;
    private String title;
    private String enter;

    public BaseFollowHistoryModel(int weight, FranchiseeFollowList.FranchiseeFollow follow) {
        super(weight);
        this.follow = follow;
    }

    public void setHeader(String title, String enter) {
        this.title = title;
        this.enter = enter;
    }

    public void setFollow(FranchiseeFollowList.FranchiseeFollow follow) {
        this.follow = follow;
    }

    /**
     * 判断两个item的内容是否相等
     */
    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> otherModel) {
        // Two rows count as equal when the string forms of their follow records match, checked
        // with Utils.equals; a row of any other model type never matches.
        if (otherModel instanceof BaseFollowHistoryModel) {
            return Utils.equals(follow.toString(), ((BaseFollowHistoryModel) otherModel).follow.toString());
        }
        return false;
    }

    public void bindHeader(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        if (holderWrapper == null) {
            return;
        }
        View containerHeader = holderWrapper.findViewById(R.id.rl_header);
        TextView tvTitle = (TextView) holderWrapper.findViewById(R.id.tv_title);
        TextView tvEnter = (TextView) holderWrapper.findViewById(R.id.tv_enter);
        View dividerBottom = holderWrapper.findViewById(R.id.divider_bottom);
        // An empty title hides the whole header and shows the bottom divider instead. A non-empty
        // title shows the header and hides the divider, and the enter text is hidden when it is
        // empty. Example: setHeader("T", null) shows title T with no enter text and no divider.
        if (TextUtils.isEmpty(title)) {
            containerHeader.setVisibility(View.GONE);
            dividerBottom.setVisibility(View.VISIBLE);
        } else {
            containerHeader.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            tvEnter.setText(enter);
            tvEnter.setVisibility(TextUtils.isEmpty(enter) ? View.GONE : View.VISIBLE);
            dividerBottom.setVisibility(View.GONE);
        }
    }
}
