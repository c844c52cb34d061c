/*
 * Ranking card model that wraps a DataBoardRank. It renders one swipeable page per ranking entry
 * under a TabLayout, plus an edit icon whose add or delete look follows isAdd in edit mode. Each
 * page is a nested Model bound by OrdinaryPagerAdapter, showing the top entry's name, date, rank,
 * icon, value with its huanBi change, and description. The page title labels its tab. Tapping a
 * page container tracks the event and opens RankDetailActivity with the configValue of the page
 * currently shown.
 */
package com.cydetec.cadesk.model;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.RankDetailActivity;
import com.cydetec.cadesk.entity.DataBoardRank;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.viewpager.adapter.OrdinaryPagerAdapter;
import com.cydetec.cadesk.framework.viewpager.hook.ClickHookView;
import com.cydetec.cadesk.framework.widget.ScrollViewPager;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IMainDataBoardPresenter;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataBoardRankModel extends BaseDataBoardModel {

    private DataBoardRank rank;

    /**
     * Replaced with a new pager adapter on every bind.
     */
    private OrdinaryPagerAdapter adapter;
    /**
     * Can be changed through setAdd, so the same model can switch between the add and delete icon
     * on its next bind.
     */
    private boolean isAdd;

    public DataBoardRankModel(DataBoardRank rank
            , int weight
            , IMainDataBoardPresenter presenter) {
        this(rank, false, weight, presenter);
    }

    public DataBoardRankModel(DataBoardRank rank
            , boolean isAdd
            , int weight
            , IMainDataBoardPresenter presenter) {
        super(weight, presenter);
        this.rank = rank;
        if (rank != null) {
            setTitle(rank.title);
        }
        this.isAdd = isAdd;
    }

    public DataBoardRank getRank() {
        return rank;
    }

    /**
     * Returns an empty string instead of reading a field when no rank is wrapped.
     */
    public String getConfigKey() {
        if (rank == null) {
            return "";
        }
        return rank.configKey;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_rank_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        if (!(model instanceof DataBoardRankModel)) {
            return false;
        }
        DataBoardRankModel other = (DataBoardRankModel) model;
        return Utils.isEquals(other.rank, rank);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (rank == null) {
            return;
        }
        ImageView image = (ImageView) holder.findViewById(R.id.img_edit);
        // The icon resource only changes in edit mode; outside edit mode the icon is hidden.
        if (isEdit()) {
            int resId = isAdd ? R.drawable.shape_data_board_edit_add : R.drawable.shape_data_board_edit_delete;
            image.setImageResource(resId);
        }
        image.setVisibility(isEdit() ? View.VISIBLE : View.GONE);

        List<DataBoardRank.Data> values = rank.data;
        // With no ranking data the title and pager are left untouched, and only the edit icon has
        // been updated.
        if (values == null || values.isEmpty()) {
            return;
        }
        ((TextView) holder.findViewById(R.id.tv_title)).setText(rank.title);

        List<DataBoardRank.Data> datas = rank.data;
        if (datas == null || datas.isEmpty()) {
            return;
        }
        final ScrollViewPager viewPager = (ScrollViewPager) holder.findViewById(R.id.pager_tab_content);
        TabLayout tabLayout = (TabLayout) holder.findViewById(R.id.tab_widget);
        viewPager.setEnableScroll(true);
        adapter = new OrdinaryPagerAdapter();
        adapter.addHook(new ClickHookView<OrdinaryPagerAdapter.ViewHolderWrapper>(OrdinaryPagerAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryPagerAdapter.ViewHolderWrapper holder, int position, OrdinaryPagerAdapter.Model model) {
                Digs.trackSJKB("pai_hang_bang",
                        "排行榜",
                        "",
                        "",
                        "");
                // Uses the pager's current item, not the tapped position, so the detail page
                // matches the visible tab. The index lines up with rank.data because pages were
                // created in list order.
                String configValue = rank.data.get(viewPager.getCurrentItem()).configValue;
                RankDetailActivity.start((Activity) view.getContext(), configValue);
            }

            @Override
            public View onHook(OrdinaryPagerAdapter.ViewHolderWrapper holder) {
                return holder.findViewById(R.id.ll_container);
            }
        });

        List<OrdinaryPagerAdapter.Model> models = new ArrayList<OrdinaryPagerAdapter.Model>();
        for (DataBoardRank.Data data : datas) {
            models.add(new Model(data));
        }

        // Keeps every page alive, so 4 entries keep all 4 pages in memory and switching tabs does
        // not rebind them.
        viewPager.setOffscreenPageLimit(models.size());
        adapter.addModels(models);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from each page's getPageTitle, so it has to run after
        // the adapter is attached.
        tabLayout.setupWithViewPager(viewPager);

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Fixes the pager height at 110 through UIUtils.getPixel, whatever the page content.
        layoutParams.height = UIUtils.getPixel(110);
        viewPager.setLayoutParams(layoutParams);
    }


    /**
     * Page model for one ranking entry that fills model_rank_top_layout each time the pager binds
     * it.
     */
    public static class Model extends OrdinaryPagerAdapter.ModelWrapper {

        private DataBoardRank.Data data;

        Model(DataBoardRank.Data data) {
            this.data = data;
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.model_rank_top_layout;
        }

        @Override
        protected void bind(OrdinaryPagerAdapter.ViewHolderWrapper holder) {
            super.bind(holder);
            if (data == null) {
                return;
            }

            AppendTextView appendTextView = (AppendTextView) holder.findViewById(R.id.tv_city);
            appendTextView.setSize(18, 13);
            appendTextView.setColor(Color.WHITE, Color.parseColor("#99ffffff"));
            // AppendTextView renders two parts with separate sizes and colors. Here the entity
            // name takes size 18 and the first color, and the date takes size 13 and the second
            // color.
            appendTextView.setText(data.top.entity.name + "  ", data.top.date);

            AppendTextView tvRank = (AppendTextView) holder.findViewById(R.id.tv_rank);
            tvRank.setText("排名：", data.top.rank);
            tvRank.setColor(Color.WHITE, Color.WHITE);
            tvRank.setSize(15, 16);

            ImageView imgGmv = (ImageView) holder.findViewById(R.id.img_gmv);
            ImageUtil.loadCenterCrop(imgGmv.getContext(), data.icon, imgGmv);

            AppendTextView tvGmv = (AppendTextView) holder.findViewById(R.id.tv_gmv);
            tvGmv.setSize(15, 12);
            tvGmv.setColor(Color.WHITE, Color.WHITE);

            String huanbi = data.top.huanBi.value;
            // At most one sign is added, because the second check only matches desc. For example,
            // value "5%" with sort "DESC" becomes " -5%", and the GMV line then ends with "  -5%"
            // after configName：value.
            huanbi = TextUtils.equals(data.top.huanBi.sort.toLowerCase(), "asc")
                    ? " +" + huanbi : huanbi;
            huanbi = TextUtils.equals(data.top.huanBi.sort.toLowerCase(), "desc")
                    ? " -" + huanbi : huanbi;
            tvGmv.setText(data.configName + "：" + data.top.value, " " + huanbi);

            AppendTextView tvDesc = (AppendTextView) holder.findViewById(R.id.tv_desc);
            tvDesc.setColor(Color.WHITE, Color.WHITE);
            tvDesc.setSize(14);

            tvDesc.setText(data.top.desc);
        }

        @Override
        protected CharSequence getPageTitle() {
            // Supplies the tab label that TabLayout reads for this page through the pager adapter.
            return data.configName;
        }
    }
}
