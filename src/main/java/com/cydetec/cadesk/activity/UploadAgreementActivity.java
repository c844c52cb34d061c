/*
 * Shows the upload-agreement form, whose fields are built at run time by UploadAgreementImpl
 * through the IUploadAgreementView callbacks. In init the presenter gets the intent and then
 * starts loading; it adds a group with addGroupView, and later item callbacks with that group id
 * are placed under that group's header, while items for a group that was never added are dropped.
 * Form items and text areas are cached by group and item key and handed out through getFormItems
 * and getOtherFormItems. The confirm button calls confirmAndSend, and a successful send opens the
 * signing screen for the saved protocol id.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.AgreementElementInfo;
import com.cydetec.cadesk.entity.ContractSaveInfo;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.impl.UploadAgreementImpl;
import com.cydetec.cadesk.view.IUploadAgreementView;
import com.cydetec.cadesk.widget.FlowView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.HeaderTitleView;
import com.cydetec.cadesk.widget.ImageContainerView;
import com.cydetec.cadesk.widget.LimitEditTextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UploadAgreementActivity extends BaseAgreementActivity implements View.OnClickListener,
    IUploadAgreementView {
    /**
     * Intent extra keys: the first start overload fills ENTITY_TYPE, ENTITY_ID, DATASOURCE and
     * PROTOTYPE, and the second fills PROTOCOLID, PROTONAME and EDIT_STATE.
     */
    public static final String EDIT_STATE = "edit_state";
    public static final String ENTITY_TYPE = "entity_type";
    public static final String ENTITY_ID = "entity_id";
    public static final String DATASOURCE = "dataSource";
    public static final String PROTOTYPE = "protoType";
    public static final String PROTOCOLID = "protocolId";
    private FixedToolbar mToolbar;
    private FlowView mFlowView;
    private HeaderTitleView mHeaderTitleView;
    private Button mBtnConfirm;
    private FormItemView mFivCompanyName;
    private FormItemView mFivWorkerName;
    private FormItemView mFivWorkerPhone;
    private FormItemView mFivBrandId;
    private LinearLayout mContainer;
    private UploadAgreementImpl mPresenter;
    public static final String PROTONAME = "protoName";

    /**
     * Starts an agreement for an entity; no protocol id is put in the intent.
     */
    public static void start(Activity activity, String entityType, String entityId, int dataSource, int protoType) {
        Intent intent = new Intent(activity, UploadAgreementActivity.class);
        intent.putExtra(ENTITY_TYPE, entityType);
        intent.putExtra(ENTITY_ID, entityId);
        intent.putExtra(DATASOURCE, dataSource);
        intent.putExtra(PROTOTYPE, protoType);
        activity.startActivity(intent);
    }

    /**
     * Opens an existing protocol by id, together with its type name and whether it may be edited.
     */
    public static void start(Activity activity, String protocolId, String protoTypeName, boolean isEditState) {
        Intent intent = new Intent(activity, UploadAgreementActivity.class);
        intent.putExtra(PROTOCOLID, protocolId);
        intent.putExtra(PROTONAME, protoTypeName);
        intent.putExtra(EDIT_STATE, isEditState);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.act_upload_agreement_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar = getToolbar();
        mToolbar.setTitle("上传协议");
        mToolbar.setTitleTextSize(18);
        mToolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));
        String[] strings = getResources().getStringArray(R.array.offline_signing_steps);
        mFlowView = (FlowView) findViewById(R.id.flowview);
        // Passes 1 as the completed position to the step bar, whose labels come from the
        // offline_signing_steps array.
        mFlowView.setCompletedPos(1);
        mFlowView.setLabels(strings);
        mHeaderTitleView = (HeaderTitleView) findViewById(R.id.header_view);
        mFivCompanyName = (FormItemView) findViewById(R.id.item_company_name);
        mFivBrandId = (FormItemView) findViewById(R.id.item_brand_id);
        mFivWorkerName = (FormItemView) findViewById(R.id.item_worker_name);
        mFivWorkerPhone = (FormItemView) findViewById(R.id.item_worker_phone);
        mContainer = (LinearLayout) findViewById(R.id.ll_container);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        // The activity itself is the click listener; onClick sends this button's clicks to the
        // presenter.
        mBtnConfirm.setOnClickListener(this);


    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new UploadAgreementImpl(this);
        // The intent is handed over before loadApi so that loading can use the launch extras.
        mPresenter.init(getIntent());
        mPresenter.loadApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the presenter, whichever request it answers.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private Map<String/*组名*/, LinearLayout>/*用于记录每个组内容父容器*/ groupContainers = new HashMap<>();

    @Override
    public void addGroupView(String groupId, String titileText) {
        // Each group is a HeaderTitleView showing the title, with a vertical LinearLayout inside
        // it that later receives the group's items.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        HeaderTitleView headerTitleView = new HeaderTitleView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerTitleView.setLayoutParams(layoutParams);
        headerTitleView.setTitle(titileText);
        linearLayout.setLayoutParams(layoutParams);
        headerTitleView.addView(linearLayout);
        // Only a group added while the map is still empty hides its top split line, so the list
        // does not open with a divider.
        if (groupContainers.isEmpty()) {
            headerTitleView.setSplitTopVisible(false);
        }
        mContainer.addView(headerTitleView);
        // A repeated groupId points the map at the newer container, so items added after that go
        // there.
        groupContainers.put(groupId, linearLayout);
    }

    @Override
    public void addFormItemView(String groupId, String itemKey, FormItemView formItemView) {
        // Items for a group that was never added are dropped without being shown or cached.
        LinearLayout linearLayout = groupContainers.get(groupId);
        if (linearLayout == null) {
            return;
        }
        // Each item gets side and vertical padding and is followed by a thin divider indented on
        // the left, matching the image and text-area paths below.
        formItemView.setPadding(UIUtils.getPixel(20), UIUtils.getPixel(14), UIUtils.getPixel(20), UIUtils.getPixel(14));
        linearLayout.addView(formItemView);
        DefaultSpiltView defaultSpiltView = new DefaultSpiltView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getPixel(0.5f));
        layoutParams.leftMargin = UIUtils.getPixel(20);
        defaultSpiltView.setLayoutParams(layoutParams);
        linearLayout.addView(defaultSpiltView);
        // Cached only after it is attached, so getFormItems holds only views that were placed in a
        // group.
        cacheFormItemViews(groupId, itemKey, formItemView);

    }

    /**
     * 缓存每个模块的FormItem
     *
     * @param groupId
     * @param itemKey
     * @param formItemView
     */
    private void cacheFormItemViews(String groupId, String itemKey, FormItemView formItemView) {
        // Within a group items keep insertion order; adding the same itemKey again replaces the
        // cached view, while the earlier view stays in the layout.
        if (formItemViews != null) {
            LinkedHashMap<String, FormItemView> linkedHashMap = formItemViews.get(groupId);
            if (linkedHashMap != null) {
                linkedHashMap.put(itemKey, formItemView);
            } else {
                linkedHashMap = new LinkedHashMap<>();
                linkedHashMap.put(itemKey, formItemView);
                formItemViews.put(groupId, linkedHashMap);
            }
        }
    }


    @Override
    public void addFormDateItemView(String groupId, String itemKey, FormItemView formItemView) {
        // Date, single-select and multi-select items all take the plain form-item path, so they
        // end up in formItemViews too.
        addFormItemView(groupId, itemKey, formItemView);
    }

    @Override
    public void addSingleSelectView(String groupId, String itemKey, FormItemView formItemView) {
        addFormItemView(groupId, itemKey, formItemView);
    }

    @Override
    public void addMultiSelectView(String groupId, String itemKey, FormItemView formItemView) {
        addFormItemView(groupId, itemKey, formItemView);
    }

    @Override
    public void addFormImageView(String groupId, String itemKey, ImageContainerView imageContainerView) {
        // Image containers are laid out like the other items but are not cached, so neither
        // getFormItems nor getOtherFormItems returns them.
        LinearLayout linearLayout = groupContainers.get(groupId);
        if (linearLayout == null) {
            return;
        }
        imageContainerView.setPadding(UIUtils.getPixel(20), UIUtils.getPixel(14), UIUtils.getPixel(20), UIUtils.getPixel(14));
        linearLayout.addView(imageContainerView);
        DefaultSpiltView defaultSpiltView = new DefaultSpiltView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getPixel(0.5f));
        layoutParams.leftMargin = UIUtils.getPixel(20);
        defaultSpiltView.setLayoutParams(layoutParams);
        linearLayout.addView(defaultSpiltView);
    }

    @Override
    public void addTextAreaView(String groupId, String itemKey, LimitEditTextView limitEditTextView) {
        LinearLayout linearLayout = groupContainers.get(groupId);
        if (linearLayout == null) {
            return;
        }
        limitEditTextView.setPadding(UIUtils.getPixel(20), UIUtils.getPixel(14), UIUtils.getPixel(20), UIUtils.getPixel(14));
        linearLayout.addView(limitEditTextView);
        DefaultSpiltView defaultSpiltView = new DefaultSpiltView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getPixel(0.5f));
        layoutParams.leftMargin = UIUtils.getPixel(20);
        defaultSpiltView.setLayoutParams(layoutParams);
        linearLayout.addView(defaultSpiltView);
        // Text areas go into otherItemViews rather than formItemViews, which keeps them apart from
        // the FormItemView fields.
        cacheOtherItemViews(groupId, itemKey, limitEditTextView);
    }

    /**
     * formItemViews is a LinkedHashMap, so groups come back in the order their first item was
     * cached; otherItemViews is a HashMap with no fixed group order, while items inside a group
     * keep insertion order in both.
     */
    private Map<String, LinkedHashMap<String, FormItemView>> formItemViews = new LinkedHashMap<>();
    private Map<String, LinkedHashMap<String, View>> otherItemViews = new HashMap<>();

    /**
     * 如果有TextArea控件的话，要缓存起来用于获取数据
     *
     * @param groupId
     * @param itemKey
     * @param textAreaview
     */
    private void cacheOtherItemViews(String groupId, String itemKey, View textAreaview) {
        if (otherItemViews != null) {
            LinkedHashMap<String, View> linkedHashMap = otherItemViews.get(groupId);
            if (linkedHashMap != null) {
                linkedHashMap.put(itemKey, textAreaview);
            } else {
                linkedHashMap = new LinkedHashMap<>();
                linkedHashMap.put(itemKey, textAreaview);
                otherItemViews.put(groupId, linkedHashMap);
            }
        }
    }

    @Override
    public Map<String, LinkedHashMap<String, View>> getOtherFormItems() {
        return otherItemViews;
    }

    @Override
    public void initTitle(String title) {
        mToolbar.setTitle(title);
    }


    @Override
    public void setStoreOrFrancherInfo(AgreementElementInfo.FrancherInfo francherInfo) {

        String entityType = francherInfo.getEntityType();
        // entityType "1" gets franchisee labels and "2" gets store labels; any other value keeps
        // the labels from the layout, and the four content fields are filled in every case.
        if (TextUtils.equals(entityType, "1")) {
            mHeaderTitleView.setTitle("加盟商信息");
            mFivCompanyName.setTitle("加盟商公司名称");
            mFivBrandId.setTitle("加盟商ID");
        } else if (TextUtils.equals(entityType, "2")) {
            mHeaderTitleView.setTitle("门店信息");
            mFivCompanyName.setTitle("门店公司名称");
            mFivBrandId.setTitle("门店ID");
        }
        mFivBrandId.setContentText(francherInfo.getEntityId());
        mFivCompanyName.setContentText(francherInfo.getCompanyName());
        mFivWorkerName.setContentText(francherInfo.getWorkerName());
        mFivWorkerPhone.setContentText(francherInfo.getWorkerPhone());

    }

    /**
     * Opens the signing screen, passing the saved protocol id as text built by string
     * concatenation.
     */
    @Override
    public void onSendSuccess(ContractSaveInfo contractSaveInfo) {
        //跳转到签字页面
        SignAndLegalReviewActivity.startAct(this, contractSaveInfo.getProtoId() + "");
    }

    @Override
    public void reset(boolean isMyselfCreated) {
        // Removes every group built by addGroupView along with the items inside it.
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        // When the agreement was not created by the current user, the step bar, the header's top
        // split and the confirm button are hidden.
        if (!isMyselfCreated) {
            mFlowView.setVisibility(View.GONE);
            mHeaderTitleView.setSplitTopVisible(false);
            mBtnConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * @return 所有可填写项的FormItemViews
     */
    @Override
    public Map<String, LinkedHashMap<String, FormItemView>> getFormItems() {
        return formItemViews;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled here; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_confirm:
                mPresenter.confirmAndSend();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the call if the activity is destroyed before init has assigned the presenter.
        if(mPresenter!=null){
            mPresenter.onDestroy();
        }
    }

    @Override
    public Activity getAct() {
        return this;
    }
}
