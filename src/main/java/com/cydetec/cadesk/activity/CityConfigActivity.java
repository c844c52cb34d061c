/*
 * Builds a form screen at runtime: the presenter created in init calls back through the view
 * interface to add groups, items and bottom buttons. This activity records each added view in
 * key-indexed maps so the presenter can later find views, read or write field text and show or
 * hide items with their separators. A group must be added before its items, because addItemView
 * finds the group's body by key and drops items whose group is unknown. reset empties every map
 * and both containers so the form can be rebuilt, for example when onRetry reloads. Save-button
 * and operate-button clicks are passed on to the presenter.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.OperateButtonList;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.ICityConfigPresenter;
import com.cydetec.cadesk.presenter.impl.CityConfigPresenterImpl;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.view.ICityConfigView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.FormTextVerifyView;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc：城市配置表单信息
 */
public class CityConfigActivity extends LoadingActivity implements ICityConfigView{

    /**
     * Keys compared with each button's key in addButtonView: the first three each pick an icon
     * drawn above the label, and the fourth gets the filled blue style with side margins.
     */
    private final String[] buttonKeys = {
            "franchiser:share",
            "franchiser:returnStorePage",
            "franchiser:lookDetail",
            "mainContract:save"};

    /**
     * Extra names under which startForResult stores the launch arguments; the intent carrying them
     * is handed to presenter.init.
     */
    public static final String KEY_CITY_CODE = "key_city_code";
    public static final String KEY_FUNCTION_CODE = "key_function_code";
    public static final String KEY_ENTITY_ID = "key_entity_id";

    private ICityConfigPresenter presenter;

    private LinearLayout containers;
    private ScrollView scrollView;
    private TextView tvSave;
    private TextView mTvCancelInfo;

    private LinearLayout btnContainer;

    /**
     * groups maps a group key to the view placed in containers, which is the ExpendTitleView for a
     * collapsable group and the body itself otherwise; groupContainers maps the same key to the
     * inner body that items go into.
     */
    private Map<String, View> groups = new HashMap<>();
    private Map<String, LinearLayout> groupContainers = new HashMap<>();
    private Map<String, FormItemView> formItemViews = new HashMap<>();
    private Map<String, FormTextVerifyView> verifyViews = new HashMap<>();
    /**
     * Only items added with a non-empty key are stored here. A repeated key replaces the map
     * entry, but the earlier view stays on screen and can no longer be looked up.
     */
    private Map<String, View> itemViews = new HashMap<>();
    private Map<String, View> itemSpiltViews = new HashMap<>();

    /**
     * A request code of -1 makes startForResult use startActivity, so no result comes back.
     */
    public static void start(Activity activity, String cityCode, String functionCode, long entityId) {
        startForResult(activity, -1, cityCode, functionCode, entityId);
    }

    public static void startForResult(Activity activity, int requestCode, String cityCode, String functionCode, long entityId) {
        Intent intent = new Intent(activity, CityConfigActivity.class);
        intent.putExtra(KEY_CITY_CODE, cityCode);
        intent.putExtra(KEY_FUNCTION_CODE, functionCode);
        intent.putExtra(KEY_ENTITY_ID, entityId);
        // Any other value, including other negatives, goes through startActivityForResult.
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_city_config_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvCancelInfo = (TextView) findViewById(R.id.tv_cancel_define);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        containers = (LinearLayout) findViewById(R.id.ll_container);
        btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
    }

    /**
     * Inflates the commit menu and uses its action view's tv_commit TextView as the save button.
     * Its text is cleared until setToolbar supplies one, and tvSave stays null if the menu item,
     * action view or text view is missing.
     */
    @Override
    protected void setContentViewAfter(View rootView) {
        super.setContentViewAfter(rootView);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#243238"));
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_commit);
        if (menuItem != null) {
            View view = menuItem.getActionView();
            if (view != null) {
                tvSave = (TextView) view.findViewById(R.id.tv_commit);
                if(tvSave != null){
                    tvSave.setText(null);
                    tvSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.onSave();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        // The presenter is created here, then given the intent, then asked to load.
        // onActivityResult, onRetry and the save click call it without a null check, so they rely
        // on init having run first.
        presenter = new CityConfigPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.loadApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void setToolbar(String title, String saveText) {
        getToolbar().setTitle(title);
        tvSave.setText(saveText);
        // A null or empty saveText hides the save button entirely.
        tvSave.setVisibility(TextUtils.isEmpty(saveText) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void addGroupView(boolean collapsable, String title, String groupKey, boolean collapsd) {
        final LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        if (collapsable) {
            final ExpendTitleView expendView = new ExpendTitleView(this);
            expendView.setSpiltViewVisiable(false);       // 隐藏顶部分割线
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // groupContainers is only filled at the end of this method, so it is empty only while
            // the first group is being added; every later group gets the top spacing and the first
            // does not.
            if (!groupContainers.isEmpty()) {
                params.topMargin = UIUtils.getPixel(20f);
            }
            expendView.setLayoutParams(params);
            expendView.setTitle(title);
            if (collapsd) {
                expendView.collapse();
            } else {
                expendView.expand();
            }
            body.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // body is both the collapse target and the child of the header view, so toggling the
            // header shows or hides all the group's items at once.
            expendView.setCollapseView(body);
            expendView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
                @Override
                public void onClick(View view) {
                    ExpandUtils.toggle(expendView);
                }
            });
            expendView.addView(body);
            containers.addView(expendView);
            groups.put(groupKey, expendView);
        } else {
            LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!groupContainers.isEmpty()) {
                bodyParams.topMargin = UIUtils.getPixel(20f);
            }
            body.setLayoutParams(bodyParams);
            containers.addView(body);
            groups.put(groupKey, body);
        }
        groupContainers.put(groupKey, body);
    }

    @Override
    public void addItemView(String groupKey, String itemKey, View view) {
        addItemView(groupKey, itemKey, view, true);
    }

    @Override
    public void addItemView(String groupKey, String itemKey, View view, boolean showDefaultSpiltView) {
        // Returns without adding anything when groupKey was never passed to addGroupView or the
        // maps were cleared by reset.
        LinearLayout container = groupContainers.get(groupKey);
        if (container == null) {
            return;
        }
        // The separator is measured against the child count taken before it is added. For the
        // first item the count is 0, so its separator is added but GONE. For the second item the
        // count is 2 (separator plus item), so its separator is visible. An item added without a
        // separator still counts, so the next separator shows.
        if (showDefaultSpiltView) {
            DefaultSpiltView spiltView = new DefaultSpiltView(this);
            int count = container.getChildCount();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtils.getPixel(0.5f));
            lp.bottomMargin = UIUtils.getPixel(20f);
            spiltView.setLayoutParams(lp);
            container.addView(spiltView);
            spiltView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The separator is stored under the item's key so the presenter can hide it together
            // with the item through findSpiltViewByKey.
            if (!TextUtils.isEmpty(itemKey)) {
                itemSpiltViews.put(itemKey, spiltView);
            }
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = UIUtils.getPixel(20f);
        container.addView(view, params);
        if (!TextUtils.isEmpty(itemKey)) {
            itemViews.put(itemKey, view);
        }
    }

    @Override
    public void addFormItemView(String groupKey, String itemKey, FormItemView view) {
        // Registered both as a plain item and as a form item, so findViewByKey and
        // findFormItemView return the same view for this key.
        addItemView(groupKey, itemKey, view);
        formItemViews.put(itemKey, view);
    }

    @Override
    public void addFormTextVerifyView(String groupKey, String itemKey, FormTextVerifyView view) {
        addItemView(groupKey, itemKey, view);
        verifyViews.put(itemKey, view);
    }

    @Override
    public View findGroupViewByKey(String groupKey) {
        return groups.get(groupKey);
    }

    @Override
    public View findViewByKey(String fieldKey) {
        return itemViews.get(fieldKey);
    }

    @Override
    public View findSpiltViewByKey(String fieldKey) {
        return itemSpiltViews.get(fieldKey);
    }

    @Override
    public FormItemView findFormItemView(String fieldKey) {
        return formItemViews.get(fieldKey);
    }

    @Override
    public FormTextVerifyView findTextVerifyView(String fieldKey) {
        return verifyViews.get(fieldKey);
    }

    @Override
    public void enableCompanyVerify(boolean enable, String fieldKey) {
        // Enables or disables only the inner FormItemView of the verify view stored under
        // fieldKey; nothing happens when no verify views are registered.
        if (verifyViews != null && !verifyViews.isEmpty()) {
            verifyViews.get(fieldKey).getFormItemView().setEnabled(enable);
        }
    }

    @Override
    public String findFormItemContent(String fieldKey) {
        // Form items are checked before verify views, so a key found in both maps returns the form
        // item's text. null means the key is in neither map.
        FormItemView formItemView = findFormItemView(fieldKey);
        if (formItemView != null) {
            return formItemView.getEditContent();
        }
        FormTextVerifyView verifyView = findTextVerifyView(fieldKey);
        if (verifyView != null) {
            return verifyView.getFormItemView().getEditContent();
        }
        return null;
    }


    @Override
    public void setFormItemContent(String fieldKey, String content) {
        FormItemView formItemView = findFormItemView(fieldKey);
        if (formItemView != null) {
            formItemView.setContentText(content);
        }
        FormTextVerifyView verifyView = findTextVerifyView(fieldKey);
        if (verifyView != null) {
            verifyView.getFormItemView().setContentText(content);
        }
    }

    @Override
    public void setSaveEnable(boolean enable) {
        tvSave.setEnabled(enable);
    }

    @Override
    public void resetViewPosition() {
        // Posts the scroll to the top through MainThreadExecutor under this screen's task tag
        // instead of running it at once.
        MainThreadExecutor.post(getTaskTag(),
                new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
        });
    }

    @Override
    public void removeAllButtons() {
        btnContainer.removeAllViews();
    }

    @Override
    public void addButtonView(String buttonKey, OperateButtonList.Button button, int index, int size) {
        if (button == null) {
            return;
        }

        // The container is made visible on the first button. removeAllButtons and reset empty it
        // but leave it visible.
        if (btnContainer.getVisibility() != View.VISIBLE) {
            btnContainer.setVisibility(View.VISIBLE);
        }

        if (index > 0 && index <= size - 1) {
            // 在除第一个按钮外的所有按钮前添加分割线
            btnContainer.addView(generateSpiltView());
        }

        TextView btnView = createOperateView(button);
        btnView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = generateLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        int paddingVertical = UIUtils.getPixel(10f);
        btnView.setTextSize(13f);
        btnView.setPadding(0, paddingVertical, 0, paddingVertical);
        Drawable drawable = null;
        if (TextUtils.equals(button.getKey(), buttonKeys[0])) {
            drawable = ContextCompat.getDrawable(this, R.drawable.icon_share_worker);
        } else if (TextUtils.equals(button.getKey(), buttonKeys[1])) {
            drawable = ContextCompat.getDrawable(this, R.drawable.icon_edit_store);
        } else if (TextUtils.equals(button.getKey(), buttonKeys[2])) {
            drawable = ContextCompat.getDrawable(this, R.drawable.icon_search_worker);
        }

        if (drawable != null) {
            // 必须设置图片大小，否则不显示
            drawable.setBounds(0, 0, UIUtils.getPixel(18f), UIUtils.getPixel(18f));
            // 设置图片在文字上方
            btnView.setCompoundDrawables(null, drawable, null, null);
        }

        layoutParams.weight = 1;

        if (TextUtils.equals(button.getKey(), buttonKeys[3])) {
            // 填满按钮样式
            btnView.setTextColor(Color.parseColor("#FFFFFF"));
            btnView.setBackground(ContextCompat.getDrawable(this, R.drawable.rect_blue_fill_shape));
            layoutParams.leftMargin = UIUtils.getPixel(8f);
            layoutParams.rightMargin = UIUtils.getPixel(8f);
        } else {
            btnView.setTextColor(Color.parseColor("#9297A6"));
            btnView.setBackgroundColor(Color.parseColor("#F9F9F9"));
        }

        btnContainer.addView(btnView, layoutParams);
    }

    @Override
    public void reset() {
        groups.clear();
        groupContainers.clear();
        formItemViews.clear();
        verifyViews.clear();
        itemViews.clear();
        itemSpiltViews.clear();
        btnContainer.removeAllViews();
        containers.removeAllViews();
    }

    @Override
    public void setTopInfo(String title) {
        if (TextUtils.equals(title, CityConfig.CONTRACT_CANCEL_FRANCHISER_Z)) {
            mTvCancelInfo.setVisibility(View.VISIBLE);
            mTvCancelInfo.setText(getResources().getString(R.string.cancel_contract_franchiser_z));
        } else if (TextUtils.equals(title, CityConfig.CONTRACT_CANCEL_FRANCHISER_B)){
            mTvCancelInfo.setVisibility(View.VISIBLE);
            mTvCancelInfo.setText(getResources().getString(R.string.cancel_contract_franchiser_b));
        } else if (TextUtils.equals(title, CityConfig.CONTRACT_CANCEL_STORE_Z)){
            mTvCancelInfo.setVisibility(View.VISIBLE);
            mTvCancelInfo.setText(getResources().getString(R.string.cancel_contract_store_z));
        } else if (TextUtils.equals(title, CityConfig.CONTRACT_CANCEL_STORE_B)){
            mTvCancelInfo.setVisibility(View.VISIBLE);
            mTvCancelInfo.setText(getResources().getString(R.string.cancel_contract_store_b));
        }
    }

    /**
     * Each button's listener keeps its own Button, so a click sends the presenter the exact button
     * that was shown.
     */
    private TextView createOperateView(OperateButtonList.Button button) {
        TextView btn = new TextView(this);
        btn.setText(button.getLabel());
        btn.setOnClickListener(new OperateClickListener(button));
        return btn;
    }

    final class OperateClickListener implements View.OnClickListener {

        private OperateButtonList.Button button;

        OperateClickListener(OperateButtonList.Button button) {
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            presenter.clickOperate(button);
        }
    }

    private LinearLayout.LayoutParams generateLayoutParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View generateSpiltView() {
        com.cydetec.cadesk.framework.widget.DefaultSpiltView spiltView = new com.cydetec.cadesk.framework.widget.DefaultSpiltView(this);
        // A thin separator that fills the row's height, placed between the weighted buttons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.getPixel(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        spiltView.setLayoutParams(lp);
        return spiltView;
    }

    @Override
    public CityConfigActivity getActivity() {
        return this;
    }
}
