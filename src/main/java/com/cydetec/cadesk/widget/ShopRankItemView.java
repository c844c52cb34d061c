/*
 * Fills one row of a shop ranking from an AgentShareInfo.RankItem, setting its rank, shop name and
 * value. The rank strings "1", "2" and "3" each show their own image and hide the rank text. Any
 * other rank string is shown as text with the image hidden.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.AgentShareInfo;

/**
 * 功能描述：门店排行
 */
public class ShopRankItemView extends FrameLayout {

    /**
     * Kept so setRankItemData can load the rank drawables.
     */
    private Context mContext;
    private ImageView mIvRankLogo;
    private TextView mTvRank;
    private TextView mTvStoreName;
    private TextView mTvBuildNum;

    public ShopRankItemView(Context context) {
        this(context, null);
    }

    public ShopRankItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopRankItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with this view as parent, so the returned view is this container
        // and the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.model_shoprank_share_item_layout, this);
        mIvRankLogo = (ImageView) view.findViewById(R.id.iv_rank_logo);
        mTvRank = (TextView) view.findViewById(R.id.tv_rank);
        mTvStoreName = (TextView) view.findViewById(R.id.tv_store_name);
        mTvBuildNum = (TextView) view.findViewById(R.id.tv_build_num);
    }

    public void setRankItemData(AgentShareInfo.RankItem data) {
        // Ranks are compared as strings. "01", " 1" or null all fall through to the text branch,
        // where that value is shown as is.
        if (TextUtils.equals(data.getRank(), "1")) {
            // Both views are set in every branch, so the same view can be filled again with a
            // different rank without keeping the old form.
            mIvRankLogo.setVisibility(VISIBLE);
            mTvRank.setVisibility(GONE);
            mIvRankLogo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_shop_rank_share_top1));
        } else if (TextUtils.equals(data.getRank(), "2")) {
            mIvRankLogo.setVisibility(VISIBLE);
            mTvRank.setVisibility(GONE);
            mIvRankLogo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_shop_rank_share_top2));
        } else if (TextUtils.equals(data.getRank(), "3")) {
            mIvRankLogo.setVisibility(VISIBLE);
            mTvRank.setVisibility(GONE);
            mIvRankLogo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_shop_rank_share_top3));
        } else {
            mIvRankLogo.setVisibility(GONE);
            mTvRank.setVisibility(VISIBLE);
            mTvRank.setText(data.getRank());
        }
        mTvStoreName.setText(data.getShopName());
        mTvBuildNum.setText(data.getValue());
    }

}
