/*
 * Hosts the agreement-confirmation form: the activity creates an AgreementInfoImpl with itself as
 * the view, and the IAgreementInfoView methods below build the screen. addGroupView creates a
 * titled section and remembers its inner container under a group key. The add…View methods then
 * append padded widgets plus a divider to that container. Text and date fields, single selects,
 * multi selects and text areas are also recorded in nested maps keyed by group and item.
 * getFormItems and getOtherFormItems expose those maps. The next-step button hands control back to
 * the presenter.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.impl.AgreementInfoImpl;
import com.cydetec.cadesk.view.IAgreementInfoView;
import com.cydetec.cadesk.widget.FlowView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.HeaderTitleView;
import com.cydetec.cadesk.widget.ImageContainerView;
import com.cydetec.cadesk.widget.LimitEditTextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AgreementInfoActivity extends BaseAgreementActivity implements IAgreementInfoView, View.OnClickListener {

    public static final String DATASOURCE = "dataSource";
    public static final String PROTOTYPE = "protoType";
    public static final String ENTITY_TYPE = "entity_type";
    public static final String ENTITY_ID = "entity_id";

    private Button mBtnNextStep;
    private LinearLayout mFormContainer;
    private AgreementInfoImpl mPresenter;

    /**
     * Packs the entity type and id plus the integer data source and prototype under the public key
     * constants, so the presenter can read them back from getIntent() in init().
     */
    public static void start(Activity activity, String entityType, String entityId, int dataSource, int
            protoType) {
        Intent intent = new Intent(activity, AgreementInfoActivity.class);
        intent.putExtra(ENTITY_TYPE, entityType);
        intent.putExtra(ENTITY_ID, entityId);
        intent.putExtra(DATASOURCE, dataSource);
        intent.putExtra(PROTOTYPE, protoType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_agreement_info_layout;
    }

    @Override
    protected void initView() {
        // The step header marks position 1 of the online-signing labels as completed before the
        // labels are set.
        super.initView();
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("确认协议信息");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));

        String[] completeLabels = getResources().getStringArray(R.array.online_signing_steps);
        FlowView flowView = (FlowView) findViewById(R.id.flowview);
        flowView.setCompletedPos(1);
        flowView.setLabels(completeLabels);

        mFormContainer = (LinearLayout) findViewById(R.id.ll_container);
        mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
        mBtnNextStep.setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        // The presenter is created here, not in initView, so mPresenter stays null until init
        // runs; onDestroy guards for that case.
        mPresenter = new AgreementInfoImpl(this);
        mPresenter.init(getIntent());
        mPresenter.loadApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, so the presenter must check requestCode itself.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * Maps each group key to the inner container of its section. A LinkedHashMap keeps insertion
     * order, and emptiness tells addGroupView whether it is building the first section.
     */
    private Map<String, LinearLayout> groupContainers = new LinkedHashMap<>();

    /**
     * Wraps a vertical LinearLayout inside a HeaderTitleView and appends it to the form. A
     * repeated groupKey replaces the map entry, so later items go to the newest section while the
     * older section stays on screen.
     */
    @Override
    public void addGroupView(String groupKey, String title) {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);

        HeaderTitleView headerTitleView = new HeaderTitleView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headerTitleView.setLayoutParams(params);
        headerTitleView.setTitle(title);
        container.setLayoutParams(params);

        headerTitleView.addView(container);

        // Only the first section hides its top split line, so no separator sits above the form.
        if (groupContainers.isEmpty()) {
            headerTitleView.setSplitTopVisible(false);
        }

        mFormContainer.addView(headerTitleView);

        groupContainers.put(groupKey, container);
    }

    @Override
    public void addFormItemView(String groupKey, String itemKey, FormItemView formItemView) {
        // Items for a group key that addGroupView never registered are silently dropped: nothing
        // is laid out and nothing is cached.
        LinearLayout container = groupContainers.get(groupKey);
        if (container == null) {
            return;
        }

        // Each item gets getPixel(20) horizontal and getPixel(14) vertical padding. It is followed
        // by a divider getPixel(0.5f) high, indented getPixel(20) on the left to match the
        // padding.
        formItemView.setPadding(UIUtils.getPixel(20), UIUtils.getPixel(14), UIUtils.getPixel(20), UIUtils.getPixel
                (14));
        container.addView(formItemView);

        DefaultSpiltView spiltView = new DefaultSpiltView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.getPixel(0.5f));

        params.leftMargin = UIUtils.getPixel(20);
        spiltView.setLayoutParams(params);

        container.addView(spiltView);

        cacheFormItemViews(groupKey, itemKey, formItemView);
    }

    /**
     * Puts the view into formItemViews[groupKey][itemKey], creating the inner LinkedHashMap on the
     * first item of a group. A duplicate itemKey overwrites the earlier view while keeping its
     * original position.
     */
    private void cacheFormItemViews(String groupKey, String itemKey, FormItemView formItemView) {
        // 收集
        if (formItemViews != null) {
            LinkedHashMap<String, FormItemView> itemsMap = formItemViews.get(groupKey);
            if (itemsMap != null) {
                itemsMap.put(itemKey, formItemView);
            } else {
                LinkedHashMap<String, FormItemView> formLinkedHashMap = new LinkedHashMap<>();
                formLinkedHashMap.put(itemKey, formItemView);
                formItemViews.put(groupKey, formLinkedHashMap);
            }
        }
    }

    /**
     * Date, single-select and multi-select items share the same layout and cache path as plain
     * form items.
     */
    @Override
    public void addFormDateItemView(String groupKey, String itemKey, FormItemView formItemView) {
        addFormItemView(groupKey, itemKey, formItemView);
    }

    @Override
    public void addSingleSelectView(String groupKey, String itemKey, FormItemView formItemView) {
        addFormItemView(groupKey, itemKey, formItemView);
    }

    @Override
    public void addMultiSelectView(String groupKey, String itemKey, FormItemView formItemView) {
        addFormItemView(groupKey, itemKey, formItemView);
    }

    /**
     * Lays out an image item exactly like a form item, but nothing is recorded in formItemViews or
     * otherItemViews.
     */
    @Override
    public void addFormImageView(String groupKey, String itemKey, ImageContainerView imageView) {
        LinearLayout container = groupContainers.get(groupKey);
        if (container == null) {
            return;
        }

        imageView.setPadding(UIUtils.getPixel(20), UIUtils.getPixel(14), UIUtils.getPixel(20), UIUtils.getPixel(14));
        container.addView(imageView);

        DefaultSpiltView spiltView = new DefaultSpiltView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.getPixel(0.5f));

        params.leftMargin = UIUtils.getPixel(20);
        spiltView.setLayoutParams(params);

        container.addView(spiltView);
    }

    @Override
    public void reset() {
        // Only the on-screen views are removed; groupContainers, formItemViews and otherItemViews
        // keep their entries.
        if (mFormContainer != null) {
            mFormContainer.removeAllViews();
        }
    }

    // 收集
    // key 为分组的key表示、value为 该组下控件集合
    private Map<String, LinkedHashMap<String, FormItemView>> formItemViews = new LinkedHashMap<>();

    @Override
    public Map<String, LinkedHashMap<String, FormItemView>> getFormItems() {
        // Returns the live map rather than a copy, in group insertion order, with each group's
        // items in insertion order.
        return formItemViews;
    }

    /**
     * Text areas are laid out like form items but cached in otherItemViews, because
     * LimitEditTextView is not a FormItemView.
     */
    @Override
    public void addTextAreaView(String groupKey, String itemKey, LimitEditTextView areaView) {
        LinearLayout container = groupContainers.get(groupKey);
        if (container == null) {
            return;
        }

        areaView.setPadding(UIUtils.getPixel(20), UIUtils.getPixel(14), UIUtils.getPixel(20), UIUtils.getPixel(14));
        container.addView(areaView);

        DefaultSpiltView spiltView = new DefaultSpiltView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.getPixel(0.5f));

        params.leftMargin = UIUtils.getPixel(20);
        spiltView.setLayoutParams(params);

        container.addView(spiltView);

        cacheOtherItemViews(groupKey, itemKey, areaView);
    }

    /**
     * Same group-then-item insertion as cacheFormItemViews, but stored as plain View values.
     */
    private void cacheOtherItemViews(String groupKey, String itemKey, View areaView) {
        if (otherItemViews != null) {
            LinkedHashMap<String, View> otherItemsMap = otherItemViews.get(groupKey);
            if (otherItemsMap != null) {
                otherItemsMap.put(itemKey, areaView);
            } else {
                LinkedHashMap<String, View> itemViewLinkedHashMap = new LinkedHashMap<>();
                itemViewLinkedHashMap.put(itemKey, areaView);
                otherItemViews.put(groupKey, itemViewLinkedHashMap);
            }
        }
    }

    // 用来保存属性模块化的视图, 如 TextAreaView
    private Map<String, LinkedHashMap<String, View>> otherItemViews = new HashMap<>();

    @Override
    public Map<String, LinkedHashMap<String, View>> getOtherFormItems() {
        return otherItemViews;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                mPresenter.nextStep();
                break;
        }
    }

    @Override
    public BaseActivity getAct() {
        return this;
    }
}
