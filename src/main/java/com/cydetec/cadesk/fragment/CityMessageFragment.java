/*
 * Shows a city message page as a vertical stack of named groups, each holding text rows and image
 * rows that the presenter adds by group name. The presenter is created and initialised on the
 * first lazy load, with the fragment arguments wrapped in an Intent. Every onLoad clears the
 * container, the group map and the image helpers before asking the presenter to load again.
 * addGroupView must run for a group before its items, because items whose group name is not in the
 * map are dropped. Image helpers are kept so onDestroy can release them along with the presenter.
 */
package com.cydetec.cadesk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.presenter.ICityMessagePresenter;
import com.cydetec.cadesk.presenter.impl.CityMessagePresenterImpl;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.view.ICityMessageView;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.cadesk.widget.ImageContainerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityMessageFragment extends BaseTabFragment implements ICityMessageView {
    private LinearLayout containers;

    private ICityMessagePresenter presenter;

    /**
     * Maps a group name to the layout that receives its items. A repeated name replaces the
     * earlier entry, so later items go only to the newest group.
     */
    private Map<String, LinearLayout> grougViews = new HashMap<>();

    /**
     * One helper per image row, kept so onDestroy can call onDestroy on each.
     */
    private List<ImageUploadHelper> helpers = new ArrayList<>();

    public static final String KEY_MESSAGE_ARGS = "key_message_args";
    public static final String FUNCTION_CODE = "function_code";
    public static final String ENTITY_ID = "entity_id";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_city_message_layout;
    }

    @Override
    protected void initView(View view) {
        containers = (LinearLayout) findViewById(R.id.ll_container);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Intent data = new Intent();
        data.putExtra(KEY_MESSAGE_ARGS, getArguments());
        // The presenter exists only from here on, so onLoad must not run before the first lazy
        // load.
        presenter = new CityMessagePresenterImpl(this);
        presenter.init(data);
        onLoad();
    }

    @Override
    public void onLoad() {
        // Clears views, the group map and the helper list first, so a reload rebuilds from nothing
        // instead of adding duplicate groups.
        containers.removeAllViews();
        grougViews.clear();
        helpers.clear();
        presenter.loadApi();
    }

    /**
     * 添加group
     *
     * @param withTitle     是否带可折叠的标题
     * @param groupName     group名称
     * @param isCollapseMessage 消息是否折叠
     */
    @Override
    public void addGroupView(boolean withTitle, String groupName, boolean isCollapseMessage) {
        Activity act = getAct();
        // An empty name or a detached fragment adds no group, and later items for that name are
        // then dropped because no map entry exists.
        if (TextUtils.isEmpty(groupName) || act == null) {
            return;
        }

        final LinearLayout groupLayout = new LinearLayout(act);
        groupLayout.setOrientation(LinearLayout.VERTICAL);

        // A titled group sits inside a collapsible title view that starts collapsed or expanded
        // according to isCollapseMessage, followed by a grey divider. An untitled group is added
        // to the container directly, with no divider.
        if (withTitle) {
            final ExpendTitleView expendView = new ExpendTitleView(act);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = UIUtils.getPixel(20f);
            lp.rightMargin = UIUtils.getPixel(20f);
            expendView.setLayoutParams(lp);
            expendView.setTitle(groupName);
            if (isCollapseMessage) {
                expendView.collapse();
            } else {
                expendView.expand();
            }
            groupLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The group layout is both the view the title collapses and a child of the title view.
            expendView.setCollapseView(groupLayout);
            expendView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
                @Override
                public void onClick(View v) {
                    ExpandUtils.toggle(expendView);
                }
            });
            expendView.addView(groupLayout);
            containers.addView(expendView);
            DefaultSpiltView defaultSpiltView = new DefaultSpiltView(act);
            defaultSpiltView.setBackground(Color.parseColor("#F9F9F9"));
            LinearLayout.LayoutParams splitViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getPixel(10f));
            splitViewLayoutParams.topMargin = UIUtils.getPixel(20f);
            defaultSpiltView.setLayoutParams(splitViewLayoutParams);
            containers.addView(defaultSpiltView);
        } else {
            groupLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            containers.addView(groupLayout);
        }
        // Registered only after its views are in the container, so item calls always find a layout
        // that is already attached.
        grougViews.put(groupName, groupLayout);
    }

    @Override
    public void addTextItemView(String groupName, String title, String content) {
        Activity act = getAct();
        // Unlike addGroupView, a finishing activity also stops the row from being added.
        if (act == null || act.isFinishing()) {
            return;
        }
        LinearLayout groupLayout = grougViews.get(groupName);
        if (groupLayout == null) {
            return;
        }
        AppendTextView appendTextView = new AppendTextView(act);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UIUtils.getPixel(20f);
        appendTextView.setLayoutParams(lp);
        appendTextView.setText(title, content);
        groupLayout.addView(appendTextView);
    }

    @Override
    public void addImageItemView(String groupName, String title, List<String> imgs) {
        Activity act = getAct();
        // A null or empty image list adds no row and no helper.
        if (act == null || act.isFinishing() || imgs == null || imgs.isEmpty()) {
            return;
        }
        LinearLayout groupLayout = grougViews.get(groupName);
        if (groupLayout == null) {
            return;
        }
        ImageContainerView appendTextView = new ImageContainerView(act);
        appendTextView.setNeedDoubt(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = UIUtils.getPixel(10f);
        appendTextView.setLayoutParams(lp);
        appendTextView.setTitle(title);
        // The helper loads the image addresses into the row's recycler view and is stored so it
        // can be destroyed later.
        ImageUploadHelper helper = new ImageUploadHelper(appendTextView.getRecyclerView(), false);
        helper.loadPics(imgs);
        helpers.add(helper);
        groupLayout.addView(appendTextView);
    }

    @Override
    public Activity getAct() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (ImageUploadHelper helper : helpers) {
            helper.onDestroy();
        }
        // The presenter stays null if the fragment was never lazily loaded.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
