/*
 * Hosts three swipeable SurveyTabFragment pages, labelled day, week and month, and shows a shared
 * title and a funnel list above them. Each page receives its own Bundle holding one int under
 * KEY_ARGS. The pages call back into this group to set the title and the pager height, and to
 * trigger onRefresh, which reloads the funnel through this fragment's presenter. Title taps are
 * passed on to whichever page is current.
 */
package com.cydetec.cadesk.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.drawable.LineStripDrawable;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.drawable.BaseStripDrawable;
import com.cydetec.cadesk.framework.fragment.BaseFragmentGroup;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.presenter.ISurveyGroupPresenter;
import com.cydetec.cadesk.presenter.impl.SurveyGroupPresenterImpl;
import com.cydetec.cadesk.view.ISurveyGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 经分业务 (日周月)的概况 父框
 */
public class SurveyGroupFragment extends BaseFragmentGroup implements ISurveyGroupView {

    /**
     * Key under which each page's Bundle stores its int; SurveyTabFragment declares the same
     * string.
     */
    public static final String KEY_ARGS = "key_args";

    private ISurveyGroupPresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_survey_group_layout;
    }

    @Override
    protected BaseStripDrawable stripDrawable() {
        return new LineStripDrawable(getTabStripView(), UIUtils.getPixel(10), UIUtils.getPixel(2));
    }

    @Override
    protected List<TabInfo> getTabs() {
        List<TabInfo> tabs = new ArrayList<>();

        // SurveyTabFragment.onLazyLoad reads this Bundle back through getArguments and passes it
        // on to its presenter.
        Bundle bundle1 = new Bundle();
        bundle1.putInt(KEY_ARGS, 1);
        tabs.add(new TabInfo(SurveyTabFragment.class, bundle1, "日"));

        Bundle bundle2 = new Bundle();
        bundle2.putInt(KEY_ARGS, 3);
        tabs.add(new TabInfo(SurveyTabFragment.class, bundle2, "周"));

        Bundle bundle3 = new Bundle();
        bundle3.putInt(KEY_ARGS, 5);
        tabs.add(new TabInfo(SurveyTabFragment.class, bundle3, "月"));
        return tabs;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Fills currentFragment from the scroll position only while it is still unset. The size
        // check keeps get() inside the list, so with three pages, position 2 picks the third page.
        if (currentFragment == null && position < getFragments().size()) {
            currentFragment = getFragments().get(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected boolean enableScroll() {
        return true;
    }

    private TextView tvTitle;
    RecyclerView recyclerView;
    @Override
    protected void initView(View view) {
        super.initView(view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While currentFragment is null or not a SurveyTabFragment, the tap does nothing.
                if (currentFragment instanceof SurveyTabFragment) {
                    ((SurveyTabFragment) currentFragment).showTip();
                }
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        presenter = new SurveyGroupPresenterImpl(this);
        presenter.init(getIntent());
        // Only the funnel is loaded here; each page loads its own data.
        presenter.loadFunnelApi();

    }

    public void onRefresh ()
    {
        // Called by a page's pull-to-refresh; the null check covers a refresh arriving before this
        // group's lazy load has created the presenter.
        if (presenter!=null)
        {
            presenter.loadFunnelApi();
        }
    }

    public void setViewPagerHeight(int height) {
        // Pages pass a height that replaces the pager's layout height.
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = height;
        viewPager.setLayoutParams(params);
    }

    @Override
    public void setSurveyTitle(String content) {
        tvTitle.setText(content);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
