/*
 * Drives a form screen whose fields come from the server. init stores the city code, function code
 * and entity id from the Intent. loadApi fetches the field groups and the operation buttons, and
 * addGroup turns each field into a widget chosen by its input type. The widgets' listeners write
 * user input back into the fetched Field objects in fieldInfo, and child values into addFields and
 * cityFieldMap. onSave runs checkParams, which validates the visible fields, serializes them as
 * JSON under "entityFieldDTOS" in params and posts params, twice when the server asks for
 * confirmation. Activity results are routed by request-code ranges handed out while widgets are
 * built, and the view is held weakly, so every method re-reads it and stops once it is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.BaiduMapActivity;
import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.InvestigationActivity;
import com.cydetec.cadesk.activity.PubActivity;
import com.cydetec.cadesk.activity.StoreFeeActivity;
import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.dialog.LabelDialog;
import com.cydetec.cadesk.dialog.MultiFlowDialog;
import com.cydetec.cadesk.dialog.SingleListDialog;
import com.cydetec.cadesk.dialog.TipConfirmDialog;
import com.cydetec.cadesk.dialog.TipDialog;
import com.cydetec.cadesk.dialog.listener.SimpleLabelDialogClickImpl;
import com.cydetec.cadesk.dialog.listener.SimpleMultiFlowDialogClickImpl;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.CertifyCompany;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.CityField;
import com.cydetec.cadesk.entity.CityFieldInfo;
import com.cydetec.cadesk.entity.CitySaveResult;
import com.cydetec.cadesk.entity.OCR;
import com.cydetec.cadesk.entity.OperateButtonList;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.framework.config.Config;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.model.SingleListDialogModel;
import com.cydetec.cadesk.presenter.ICityConfigPresenter;
import com.cydetec.cadesk.utils.FinishActivityManager;
import com.cydetec.cadesk.utils.GsonUtils;
import com.cydetec.cadesk.utils.PluginDialogContext;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.ICityConfigView;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.cadesk.widget.ArrayItemContainer;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.cadesk.widget.EditChangeView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.FormTextVerifyView;
import com.cydetec.cadesk.widget.ImageContainerView;
import com.cydetec.cadesk.widget.LimitEditTextView;
import com.cydetec.cadesk.widget.LinearChangeContainer;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.FlowGroupDialog;
import com.cydetec.common.dialog.SingleAlertDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.FlowLayoutGroup;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * @doc MVP 模式的 presenter接口实现类
 */
public class CityConfigPresenterImpl extends LifeRecyclePresenterImpl implements ICityConfigPresenter {
    /**
     * Request codes from CODE_MIN_IMAGE up to, but not including, CODE_MIN_MAP go to the image
     * helpers. Each image field takes two codes (album and photo), so the first field gets 1 and
     * 2, the second 3 and 4, and the range holds 24 image fields.
     */
    private static final int CODE_MIN_IMAGE = 1;
    /**
     * Codes 50 to 99 are map codes, one per textMap field. onActivityResult passes them to
     * updateMap, and the form item of each map field is registered under its code as key.
     */
    private static final int CODE_MIN_MAP = 50;
    /**
     * Every code from 100 upward is treated as a gotoButton result and goes to updateGoOther. Each
     * gotoButton field takes one code, and its form item is registered under that code.
     */
    private static final int CODE_MIN_GO_OTHER = 100;
    /**
     * Field code whose fieldValue must parse as a long. addGoOtherView reads it as the id it
     * passes to the store selection and store fee pages, and opens nothing when the field is
     * missing or its value is not numeric.
     */
    private static final String CODE_FRANCHISEE_ID = "franchiser_id";
    /**
     * Field code of the store-selection field. updateStoreSelected keeps the picked ids and the
     * all-stores flag on that field, and checkParams replaces its submitted value with the list
     * built by getSelectedStores.
     */
    private static final String CODE_CONTRACT_STORES = "contract_stores";
    /**
     * Field code of the store-fee field; updateStoreFee stores the returned fee list on it as a
     * JSON string.
     */
    private static final String CODE_CONTRACT_STORE_FEE = "contract_store_fee";
    /**
     * The three counters hand out the next free request code and are never reset in this class, so
     * a form rebuilt by loadApi gets new, higher codes than the previous build.
     */
    private int codeImage = CODE_MIN_IMAGE; // 图片对话框
    private int codeMap = CODE_MIN_MAP; // 地图
    private int codeGoOther = CODE_MIN_GO_OTHER; // 跳转其他页
    /** 原数据 */
    private final Map<String, String> requestParams = new HashMap<>();
    /** 修改后数据 */
    private final Map<String, String> params = new HashMap<>();
    /** P 层引用 V 引用同 Activity/Fragment 可做生命周期绑定 */
    private WeakReference<ICityConfigView> mView;
    /**
     * Form most recently returned by loadApi. Its Field objects are the live model: listeners
     * change fieldValue and isDisplay on them, findFieldByCode searches them, and checkParams
     * reads them to build the save payload.
     */
    private CityFieldInfo fieldInfo;
    /**
     * Taken from the Intent with 0 as default. It is sent as a decimal string in both parameter
     * maps and in the button query, and passed to the pages opened after a save.
     */
    private long entityId;
    /**
     * Every image helper of the current form. Each one receives image-range activity results, the
     * required-picture check on save, and onDestroy.
     */
    private List<ImageUploadHelper> helpers = new ArrayList<>();
    /**
     * Extra submit entries created while the user works: dynamic text rows, object-array records
     * and the child value of two-level pickers. checkParams sends only those whose group view
     * exists and is visible, and loadApi clears the list before rebuilding.
     */
    private List<CityField> addFields = new ArrayList<>();
    /**
     * Child values of three-level pickers, keyed by fieldCode, so putting the same code again
     * replaces the entry. loadApi does not clear this map, and checkParams appends every entry
     * without looking at group visibility.
     */
    private Map<String, CityField> cityFieldMap = new HashMap<>();
    /**
     * Fields of type singleSelectAndMultiGroup, whose current choice decides which groups
     * updateMultiGroup shows.
     */
    private List<CityFieldInfo.Field> multiGroups = new ArrayList<>();
    /**
     * Every group code named by any option of those fields, possibly more than once.
     * updateMultiGroup hides all of them before showing the ones the current choices name.
     */
    private List<String> relatedGroups = new ArrayList<>();
    /**
     * Set when an H5 page is opened, so that onResume rebuilds the form afterwards. onResume
     * clears it when it reloads, so later resumes do not reload again.
     */
    private boolean isStartForResult = false;
    /**
     * Picks the toolbar text, the load and save endpoints (UPLOAD_SIDE_ATTACH uses the
     * agreement-attach calls), the store filter in addGoOtherView and where the screen goes after
     * a successful save.
     */
    String functionCode;
    /**
     * Set while building the form, from a field coded "is_sign" whose value is "1". It decides
     * whether a "company not found" verification result still counts as verified.
     */
    private boolean isSigned;
    /**
     * Gate for onSave in the two proxy investigation flows. It is set by commitVerifyInfo results
     * and by the choice made in the replace dialog, and it starts false, so those flows cannot
     * save before a verification.
     */
    private boolean isCompanyVertified;
    /**
     * Last textVerify field added. Its extraInfo.linkedFieldCode lists the fields whose on-screen
     * text checkParams copies into the model before building the payload.
     */
    private CityFieldInfo.Field mTextVerifyField;

    /**
     * Only a weak reference is kept, so the presenter does not keep a destroyed view alive;
     * getView returns null afterwards and callers bail out.
     */
    public CityConfigPresenterImpl(ICityConfigView iCityConfigView) {
        mView = new WeakReference<>(iCityConfigView);
    }

    /**
     * Must run before loadApi: it fills functionCode, entityId and both parameter maps that
     * loading and saving read. requestParams is the query for fetching the form and params is the
     * body for saving; cityCode goes only into the first. Save starts disabled, and loadApi
     * enables it once a form is built.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);
        ICityConfigView iView = getView();
        if (iView == null) {
            return;
        }
        String code = intent.getStringExtra("key_city_code");
        functionCode = intent.getStringExtra("key_function_code");
        entityId = intent.getLongExtra("key_entity_id", 0);
        requestParams.put("cityCode", code);
        requestParams.put("functionCode", functionCode);
        requestParams.put("entityId", entityId + "");
        params.put("functionCode", functionCode);
        params.put("entityId", entityId + "");
        // "false" marks a first save attempt. When the server answers with a confirmation text,
        // onSave's dialog switches it to "true" and saves again. The side-attach flow never sends
        // this key.
        if (!TextUtils.equals(functionCode, CityConfig.UPLOAD_SIDE_ATTACH)) {
            params.put("fromConfirm", "false");
        }
        iView.setTopInfo(functionCode);

        //这里是用于显示到不同的UI上
        if (TextUtils.equals(functionCode, CityConfig.FUN_STORE_CREATE)) {
            iView.setToolbar("创建门店", "创建");
        } else if (TextUtils.equals(functionCode, CityConfig.FUN_STORE_EDIT)) {
            iView.setToolbar("门店信息", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.FUN_FRANCHISER_CREATE)) {
            iView.setToolbar("创建加盟商", "创建");
        } else if (TextUtils.equals(functionCode, CityConfig.FUN_FRANCHISER_EDIT)) {
            iView.setToolbar("加盟商信息", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_INTENT_CREATE)) {
            iView.setToolbar("申请意向协议", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_CANCEL_INTENT_CREATE)) {
            iView.setToolbar("申请退意向协议", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_MAIN_CREATE)) {
            iView.setToolbar("申请主合同", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_SIDE_CREATE)) {
            iView.setToolbar("申请补充协议", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.PUB_INVESTIGATION_CREATE)) {
            iView.setToolbar("申请公示", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.PUB_CONTRACT_INTENT_CREATE)) {
            iView.setToolbar("申请意向协议", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.PUB_CONTRACT_MAIN_CREATE)) {
            iView.setToolbar("申请主合同签约", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.PUB_CONTRACT_SIDE_CREATE)) {
            iView.setToolbar("申请补充协议签约", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.UPLOAD_INTENT_ATTACH) || TextUtils.equals(functionCode, CityConfig.UPLOAD_SIDE_ATTACH)) {
            iView.setToolbar("协议回传", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.PROXY_INVESTIGATION_FRANCHISER)) {
            iView.setToolbar("加盟商信息", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.PROXY_INVESTIGATION_STORE)) {
            iView.setToolbar("门店信息", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_CANCEL_FRANCHISER_Z)) {
            iView.setToolbar("申请加盟商主动退出", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_CANCEL_FRANCHISER_B)) {
            iView.setToolbar("申请加盟商违规被摘牌", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_CANCEL_STORE_Z)) {
            iView.setToolbar("申请加盟商主动减店", "提交");
        } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_CANCEL_STORE_B)) {
            iView.setToolbar("申请特殊减店", "提交");
        }
        iView.setSaveEnable(false);
    }

    /**
     * Rebuilds the form only after an H5 page opened from clickOperate returns. The flag is
     * cleared before loadApi so that later resumes do not start another load. A missing view
     * leaves the flag set, so the next resume that has a view retries.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isStartForResult) {
            ICityConfigView iView = getView();
            if (iView == null) {
                return;
            }
            iView.reset();
            isStartForResult = false;
            loadApi();
        }
    }

    /**
     * Starts two independent requests, one for the form and one for the operation buttons. The
     * order in which they finish does not matter, because each callback updates different parts of
     * the view. Both callbacks are bound to the activity, so a live activity is required.
     */
    @Override
    public void loadApi() {
        ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        iView.showProgress();
        Api api = createApi();
        HttpCall call;

        // The side-attach flow loads by entity id alone; every other flow sends requestParams
        // (cityCode, functionCode, entityId).
        if (TextUtils.equals(functionCode, CityConfig.UPLOAD_SIDE_ATTACH)) {
            call = api.queryAgreementAttach(entityId + "");
        } else {
            call = api.getEntityFiledInfo(requestParams);
        }
        call.enqueue(new LinkCallbackAdapter<Result<CityFieldInfo>>(act) {
            @Override
            public void onResponse(Result<CityFieldInfo> data, Response<?> response, Throwable throwable) {
                super.onResponse(data, response, throwable);
                // Success with a form rebuilds everything. fieldInfo is replaced first, because
                // the widgets built by addGroup and their listeners look fields up in it. Success
                // without a form shows the empty state; any other outcome shows the failed state
                // and leaves save disabled.
                if (dataCorrect && data != null) {
                    if (data.data == null) {
                        iView.showNone();
                        return;
                    }
                    fieldInfo = data.data;
                    // The previous build's helpers are destroyed before the list is cleared, and
                    // the per-form lists are emptied, so results and checks reach only widgets of
                    // the new build. cityFieldMap is not part of this reset.
                    for (ImageUploadHelper helper : helpers) {
                        helper.onDestroy();
                    }
                    helpers.clear();
                    addFields.clear();
                    multiGroups.clear();
                    relatedGroups.clear();
                    addGroup(data.data);
                    iView.setSaveEnable(true);
                    iView.showSuccess();
                    return;
                }
                iView.showFailed();
            }

            protected boolean needAlertMessage() {
                return false;
            }
        });
        addCall(call);


        /**关于按钮*/
        HttpCall<Result<OperateButtonList>> callButton = api.getPublicButtons(String.valueOf(entityId), functionCode);
        callButton.enqueue(new LinkCallbackAdapter<Result<OperateButtonList>>(act) {
            @Override
            public void onResponse(Result<OperateButtonList> data, Response<?> response, Throwable throwable) {
                super.onResponse(data, response, throwable);
                if (dataCorrect && data != null) {
                    OperateButtonList operateButtonList = data.data;
                    if (operateButtonList == null) {
                        return;
                    }
                    List<OperateButtonList.Button> buttons = operateButtonList.getButtons();
                    if (buttons == null || buttons.isEmpty()) {
                        return;
                    }
                    iView.removeAllButtons();
                    int size = buttons.size();
                    for (int i = 0; i < size; i++) {
                        iView.addButtonView(functionCode, buttons.get(i), i, size);
                    }

                }
            }

            protected boolean needAlertMessage() {
                return false;
            }

            public boolean onOtherCustomError(Result data) {
                return true;
            }
        });
        addCall(callButton);
    }

    /**
     * Save passes three gates in order: company verification for proxy flows, checkParams(true),
     * then a live view and activity. The confirmation round works like this: the first post
     * carries fromConfirm "false". If the server answers with isConfirm and a text, "确认无误" sets
     * the flag to "true" and calls onSave again, which checks the form again and posts once more.
     */
    @Override
    public void onSave() { // 保存数据
        // Only the two proxy investigation flows need a passed company check; other flows ignore
        // isCompanyVertified.
        if ((TextUtils.equals(functionCode, CityConfig.PROXY_INVESTIGATION_FRANCHISER)
                || TextUtils.equals(functionCode, CityConfig.PROXY_INVESTIGATION_STORE))
                && !isCompanyVertified) { // 代理加盟商流程，需要校验企业信息
            new SingleAlertDialog.Builder().title("提示").content("您填写的企业信息验证有误，请验证通过后再提交！")
                    .contentColors(new int[]{Color.BLACK, Color.parseColor("#4A4E59")}).contentSize(14)
                    .confirm("返回").build().show(getActivity().getSupportFragmentManager());
            return;
        }
        // Besides validating, checkParams writes the serialized field list into params under
        // "entityFieldDTOS", so it must run before params is posted.
        if (!checkParams(true)) { // 校验数据
            return;
        }
        ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        // Save stays disabled while the request is out, to block a second submit. It is enabled
        // again on error, on "返回修改", and in the delayed step after success.
        iView.setSaveEnable(false);
        iView.showLoading();
        Api api = createApi();
        HttpCall call;

        if (TextUtils.equals(functionCode, CityConfig.UPLOAD_SIDE_ATTACH)) {
            call = api.saveAgreementAttach(params);
        } else {
            call = api.saveCityInfo(params);
        }

        call.enqueue(new LinkCallbackAdapter<Result<CitySaveResult>>(act) {
            @Override
            public void onResponse(final Result<CitySaveResult> data, Response<?> response, Throwable throwable) {
                super.onResponse(data, response, throwable);
                if (dataCorrect) {
                    // The confirmation round needs all four conditions; a confirm flag with an
                    // empty text goes straight to the success path.
                    if (data != null && data.data != null && data.data.isConfirm && !TextUtils.isEmpty(data.data.confirmCnt)) { // 判断是否需要确认
                        iView.showSuccess();
                        AlertDialog alertDialog = new AlertDialog.Builder().cancel("返回修改").confirm("确认无误").content(data.data.confirmCnt).title("提示").build(new AlertDialog.AlertHandler() {
                            @Override
                            protected boolean isOutCancelable() {
                                // The dialog cannot be dismissed from outside, so the user must
                                // pick a button: either save is re-enabled or the form is posted
                                // again.
                                return false;
                            }
                        });
                        alertDialog.setOnClickListener(new AlertDialog.OnClickListener() {
                            @Override
                            public void onCancel() {
                                iView.setSaveEnable(true);
                            }

                            @Override
                            public void onConfirm() {
                                // The flag stays "true" in params for any later save from this
                                // screen.
                                params.put("fromConfirm", "true");
                                onSave();
                            }
                        });
                        alertDialog.show(act.getSupportFragmentManager());
                        return;
                    }

                    iView.showLoadingSuccess();
                    // Navigation waits 2000 ms while the loading-success state is on screen; the
                    // task is posted under the presenter's task tag.
                    MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
                        @Override
                        public void run() {
                            iView.setSaveEnable(true);
                            // The franchiser proxy flow opens the investigation page for this
                            // entity and closes. The store proxy flow returns the store id as its
                            // result. Every other flow just returns RESULT_OK.
                            if (TextUtils.equals(functionCode, CityConfig.PROXY_INVESTIGATION_FRANCHISER)) { // 流程结束
                                InvestigationActivity.startForResult(act, 1, 2, entityId, entityId);
                                getActivity().finish();
                            } else if (TextUtils.equals(functionCode, CityConfig.PROXY_INVESTIGATION_STORE)) { // 流程结束
                                Intent intent = new Intent();
                                intent.putExtra("key_store_id", entityId);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                            iView.showSuccess();
                        }
                    }, 2000);
                } else {
                    iView.setSaveEnable(true);
                    iView.showSuccess();
                }
            }
        });
        addCall(call);
    }

    /**
     * Dispatch order matters: any button of type "H5" with a URL opens the web page whatever its
     * key. Only after that are the share, return-to-store and main-contract-save keys checked.
     * Null buttons and unknown keys do nothing.
     */
    @Override
    public void clickOperate(OperateButtonList.Button button) {
        //"canEdit": false, // 此字段是用于提交加盟商之后跳转到门店之后，是否可以编辑或者创建新门店
        // "apiUrl": "" //是一个URL地址
        CityConfigActivity act = getActivity();
        if (button == null || act == null) {
            return;
        }
        //Webview
        if (TextUtils.equals(button.getButtonType(), "H5") && !TextUtils.isEmpty(button.getApiUrl())) {
            // Set before starting the page, so that onResume rebuilds the form when the web page
            // returns.
            isStartForResult = true;
            CoreBus.startCommonWebViewForResult(act, button.getApiUrl(), -1);
            return;
        }
        //分享
        if (TextUtils.equals("franchiser:share", button.getKey())){
            share(button);
            return;
        }
        if (TextUtils.equals("franchiser:returnStorePage", button.getKey())){
            // With canEdit the store page opens with request code 1000, whose OK result closes
            // this screen as well; without it only a toast is shown.
            if (button.canEdit){
                PubActivity.startForResult(act, 1000, entityId, 2, entityId);
            }else {
                //不可修改
                ToastWrapperUtil.toast("已确认法人提交信息，不可修改门店");
            }
            return;
        }
        //主合同保存
        if (TextUtils.equals("mainContract:save", button.getKey())){
            // The button's apiUrl is the endpoint the snapshot is posted to.
            saveContractSnapshot(button.getApiUrl());
            return;
        }

    }

    /**
     * Posts the current form as a snapshot to the given URL without required-field checks.
     * checkParams(false) still rebuilds "entityFieldDTOS" in params, and its return value is
     * ignored. Any response, success or failure, shows the loading-success state and re-enables
     * save after 1000 ms.
     */
    private void saveContractSnapshot(String apiUrl) {
        checkParams(false);
        ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        iView.setSaveEnable(false);
        iView.showLoading();
        Api api = createApi();
        HttpCall<Result> call = api.saveContractSnapshot(apiUrl,params);
        call.enqueue(new LinkCallbackAdapter<Result>(act) {

            @Override
            public void onResponse(Result data, Response<?> response, Throwable error) {
                super.onResponse(data, response, error);
                iView.showLoadingSuccess();
                MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
                    @Override
                    public void run() {
                        iView.setSaveEnable(true);
                        iView.showSuccess();
                    }
                }, 1000);
            }
        });
        addCall(call);
    }

    /**
     * Offers the button's URL for sharing. The URL is appended to the SMS text and set as the link
     * of the third-party-app share, together with a title and a description. A live activity is
     * needed, and the dialog closes on an outside touch.
     */
    private void share(OperateButtonList.Button button) {
        CityConfigActivity act=getActivity();
        if (act==null){
            return;
        }
        ShareDialog dialog = new ShareDialog.Builder(new PluginDialogContext(act, Config.getContext().getApplicationContext()))
                .setShareChannels(new int[]{0, 1, 2, 3, 5, 6})
                .setShareToSmsBean(new ShareDialog.ShareToSmsBean("我是一个超级长的表单，完成会很辛苦，完成后就离加盟更近一步了"+button.getApiUrl()))
                .setShareType(0)
                .setShareToThirdAppBean(new ShareDialog.ShareToThirdAppBean("诚邀您加入贝壳找房，快快来完善您的企业信息吧！", "我是一个超级长的表单，完成会很辛苦，完成后就离加盟更近一步了", button.getApiUrl(), (Bitmap) null, null, null, null))
                .build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Only RESULT_OK with a live view is handled. Codes 1 to 49 go to every image helper, 50 to 99
     * to updateMap, and 100 and above to updateGoOther. Code 1000 falls in the last range too, so
     * it first passes updateGoOther, which returns when no form item is keyed "1000", and then
     * finishes this screen with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ICityConfigView iView = getView();
        if (resultCode == Activity.RESULT_OK && iView != null) {
            if (requestCode >= CODE_MIN_IMAGE && requestCode < CODE_MIN_MAP) {
                for (ImageUploadHelper helper : helpers) {
                    helper.onActivityResult(requestCode, resultCode, data);
                }
            }
            if (requestCode >= CODE_MIN_MAP && requestCode < CODE_MIN_GO_OTHER) {
                updateMap(requestCode, data);
            }
            if (requestCode >= CODE_MIN_GO_OTHER) {
                updateGoOther(requestCode, data);
            }
            if (requestCode == 1000) {
                CityConfigActivity act = getActivity();
                if (act != null) {
                    act.setResult(Activity.RESULT_OK);
                    act.finish();
                }
            }
        }
    }

    /**
     * 包含了：经纬度位置转换，地图对话框返回
     */
    private void updateMap(int requestCode, Intent data) {
        ICityConfigView iView = getView();
        if (iView == null) {
            return;
        }
        // Builds "lon,lat" for display, each part cut to at most five decimals by slicing the
        // string: longitude "116.4039751" and latitude "39.915119" show as "116.40397,39.91511".
        // With an empty longitude the display starts with the comma, as in ",39.91511".
        StringBuilder builder = new StringBuilder();
        String longitude = data.getStringExtra("longitude");
        if (!TextUtils.isEmpty(longitude)) {
            String[] lons = longitude.split("\\.");
            builder.append(lons[0]).append(".").append(lons[1].substring(0, Math.min(5, lons[1].length())));
        }
        String latitude = data.getStringExtra("latitude");
        if (!TextUtils.isEmpty(latitude)) {
            String[] lons = latitude.split("\\.");
            builder.append(",").append(lons[0]).append(".").append(lons[1].substring(0, Math.min(5, lons[1].length())));
        }
        String address = data.getStringExtra("storeAddress");
        // The map item was registered under its request code, so requestCode + "" is its key. Its
        // uniqueId still carries the real fieldCode, which leads to the Field.
        iView.setFormItemContent(requestCode + "", builder.toString());

        //以下是用于存储数据到后台
        FormItemView formItemView = iView.findFormItemView(requestCode + "");
        if (formItemView == null) {
            return;
        }
        CityFieldInfo.Field field = findFieldByCode(formItemView.getUniqueId());
        if (field == null) {
            return;
        }
        // The model keeps the full strings, such as "116.4039751,39.915119". addSelectMapView
        // parses this format when it reopens the map and when it shows the value again.
        field.fieldValue = longitude + "," + latitude;
        if (field.extraInfo == null) {
            return;
        }
        // extraInfo.addressField names a sibling field that receives the returned store address,
        // both on screen and in its model value.
        iView.setFormItemContent(field.extraInfo.addressField, address);
        CityFieldInfo.Field addField = findFieldByCode(field.extraInfo.addressField);
        if (addField == null) {
            return;
        }
        addField.fieldValue = address;
    }

    /**
     * Maps the request code back to its form item and then to its Field, and dispatches by field
     * code. Results for any other gotoButton field are ignored.
     */
    private void updateGoOther(int requestCode, Intent intent) {
        ICityConfigView view = getView();
        if (view == null) {
            return;
        }
        FormItemView item = view.findFormItemView(requestCode + "");
        if (item == null) {
            return;
        }
        CityFieldInfo.Field field = findFieldByCode(item.getUniqueId());
        if (field == null) {
            return;
        }
        if (TextUtils.equals(field.fieldCode, CODE_CONTRACT_STORES)) { // 合同门店签约
            updateStoreSelected(requestCode, intent);
        } else if (TextUtils.equals(field.fieldCode, CODE_CONTRACT_STORE_FEE)) { // 合同签约费用
            updateStoreFee(requestCode, intent);
        }
    }

    /**
     * Stores the returned selection on the store field and shows a summary. The array maps a store
     * id to a checked flag, and only true flags count: {11:true, 12:false, 13:true} shows
     * "共选择了2家门店". With key_check_all the field gets signStoreType 1 and shows "已选择全部门店", whatever
     * the array holds.
     */
    private void updateStoreSelected(int requestCode, Intent intent) {
        ICityConfigView view = getView();
        if (view == null) {
            return;
        }
        FormItemView item = view.findFormItemView(requestCode + "");
        if (item == null) {
            return;
        }
        SerializableLongSparseArray<Boolean> storeIds = (SerializableLongSparseArray<Boolean>) intent.getSerializableExtra("key_store_id");
        if (storeIds == null) {
            storeIds = new SerializableLongSparseArray<>();
        }
        // The field is found by its constant code rather than through the item, so only the first
        // field with that code is updated.
        CityFieldInfo.Field field = findFieldByCode(CODE_CONTRACT_STORES);
        if (field == null) {
            return;
        }
        field.selectedStores = storeIds;
        // signStoreType 1 means all stores. checkParams then lets this field pass the required
        // check even when its id list is empty.
        field.signStoreType = intent.getBooleanExtra("key_check_all", false) ? 1 : 0;
        if (field.signStoreType != 0) {
            item.setContentText("已选择全部门店");
            return;
        }
        int size = 0;
        if (storeIds != null) {
            for (int i = 0; i < storeIds.size(); i++) {
                if (storeIds.valueAt(i)) {
                    size++;
                }
            }
        }
        if (size > 0) {
            item.setContentText("共选择了" + size + "家门店");
        } else {
            item.setContentText("");
        }
    }

    /**
     * Stores the returned fee list as JSON in the fee field and shows a summary. With key_sync it
     * shows "已填写全部门店收费"; otherwise three entries show "已填写3个门店收费". Without a list the value
     * becomes "", which the required check treats as missing.
     */
    private void updateStoreFee(int requestCode, Intent intent) {
        ICityConfigView view = getView();
        if (view == null) {
            return;
        }
        FormItemView item = view.findFormItemView(requestCode + "");
        if (item == null) {
            return;
        }
        CityFieldInfo.Field field = findFieldByCode(CODE_CONTRACT_STORE_FEE);
        if (field == null) {
            return;
        }
        List<?> fees = (List<?>) intent.getSerializableExtra("key_fees");
        boolean syncToAll = intent.getBooleanExtra("key_sync", false);
        if (fees != null) {
            field.fieldValue = GsonUtils.toJsonString(fees);
            if (syncToAll) { // 同步到全部门店
                item.setContentText("已填写全部门店收费");
            } else {
                if (fees == null || fees.isEmpty()) {
                    item.setContentText("未填写门店收费");
                } else {
                    item.setContentText("已填写" + fees.size() + "个门店收费");
                }
            }
            field.fieldValue = GsonUtils.toJsonString(fees);
        } else {
            field.fieldValue = "";
        }
    }

    /**
     * Helpers are released here because this presenter creates them, one per image field of the
     * current build.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (ImageUploadHelper helper : helpers) {
            helper.onDestroy();
        }
    }

    /**
     * 论UI的刷新与创建受{@link #fieldInfo}控制
     *
     * @param info 从后台获取的数据对象
     */
    private void addGroup(CityFieldInfo info) {
        if (info == null) {
            return;
        }
        ICityConfigView iView = getView();
        if (iView == null) {
            return;
        }
        List<CityFieldInfo.FieldGroup> groups = info.fieldGroups;
        if (groups == null || groups.isEmpty()) {
            return;
        }
        // Each group container is added before its fields, since addFormItem places widgets into
        // the group by its code. Groups without fields still get a container, and null fields are
        // skipped.
        for (CityFieldInfo.FieldGroup group : groups) { // 添加一个个group容器
            iView.addGroupView(group.isDisplay, group.groupName, group.groupCode, group.isPackUp);
            List<CityFieldInfo.Field> fields = group.fieldList;
            if (fields == null || fields.isEmpty()) {
                continue;
            }
            for (CityFieldInfo.Field field : fields) {
                if (field == null) {
                    continue;
                }
                // "is_sign" with value "1" marks the entity as signed; when several such fields
                // exist, the last one read wins.
                if (TextUtils.equals(field.fieldCode, "is_sign")) { // 是否已签约
                    isSigned = TextUtils.equals(field.fieldValue, "1");
                }
                addFormItem(group.groupCode, field); //刷新当前group的容器
            }
        }
        // Runs only after all groups exist, because it looks their views up. It hides or shows the
        // groups that singleSelectAndMultiGroup choices control.
        updateMultiGroup();
    }

    /**
     * 各个click listener需要将cityField更新:{@link CityFieldInfo.Field#fieldValue}
     *
     * @param groupCode addGroup获取到
     * @param field     addGroup获取到
     */
    private void addFormItem(String groupCode, CityFieldInfo.Field field) {
        // Chooses a widget builder by fieldInputType, then applies the field's initial isDisplay
        // to whatever view is registered under its fieldCode and to that view's divider. An
        // unknown input type adds no widget, but visibility is still applied by code.
        ICityConfigView iView = getView();
        if (field == null || iView == null) {
            return;
        }
        String inputType = field.fieldInputType;
        // Several types share builders. textInt, textDouble and textPhone are text rows with
        // another input type, and singleSelectAndMultiField uses the plain wheel. multiSelect is
        // flow mode 1 without an edit box, singleSelectAndText is mode 0 with one, and
        // multiSelectAndText is mode 1 with one. image and imageIdentity differ only in OCR.
        if (TextUtils.equals(inputType, "text")) {
            addTextFormView(groupCode, InputType.TYPE_CLASS_TEXT, field);
        } else if (TextUtils.equals(inputType, "textVerify")) {
            addTextVerifyView(groupCode, InputType.TYPE_CLASS_TEXT, field);
        } else if (TextUtils.equals(inputType, "textInt")) {
            addTextFormView(groupCode, InputType.TYPE_CLASS_NUMBER, field);
        } else if (TextUtils.equals(inputType, "textDouble")) {
            addTextFormView(groupCode, InputType.TYPE_NUMBER_FLAG_DECIMAL, field);
        } else if (TextUtils.equals(inputType, "textPhone")) {
            addTextFormView(groupCode, InputType.TYPE_CLASS_PHONE, field);
        } else if (TextUtils.equals(inputType, "date")) {
            addDateView(groupCode, field);
        } else if (TextUtils.equals(inputType, "dateAndSelect")) {
            addDateAndSelectView(groupCode, field);
        } else if (TextUtils.equals(inputType, "singleSelect")) {
            addWheelSelectView(groupCode, field);
        } else if (TextUtils.equals(inputType, "multiSelect")) {
            addSelectView(groupCode, field, 1, false);
        } else if (TextUtils.equals(inputType, "image")) {
            addImageSelectView(groupCode, false, field);
        } else if (TextUtils.equals(inputType, "imageIdentity")) {
            addImageSelectView(groupCode, true, field);
        } else if (TextUtils.equals(inputType, "singleSelectAndText")) {
            addSelectView(groupCode, field, 0, true);
        } else if (TextUtils.equals(inputType, "multiSelectAndText")) {
            addSelectView(groupCode, field, 1, true);
        } else if (TextUtils.equals(inputType, "textMap")) {
            addSelectMapView(groupCode, field);
        } else if (TextUtils.equals(inputType, "tagAndText")) {
            addTagView(groupCode, field);
        } else if (TextUtils.equals(inputType, "singleSelectAndField")) {
            addWheelAndImageSelectView(groupCode, field);
        } else if (TextUtils.equals(inputType, "textArrayAdd")) {
            addDynamicAddTextFormView(groupCode, field);
        } else if (TextUtils.equals(inputType, "textArrayMinus")) {
            addDynamicMinusTextFormView(groupCode, field);
        } else if (TextUtils.equals(inputType, "objArrayAdd")) {
            addArrayView(groupCode, field);
        } else if (TextUtils.equals(inputType, "objArrayMinus")) {
            addMinusArrayView(groupCode, field);
        } else if (TextUtils.equals(inputType, "singleSelectAndMultiField")) {
            addWheelSelectView(groupCode, field);
        } else if (TextUtils.equals(inputType, "singleSelectAndMultiGroup")) {
            // The field is recorded after its widget exists, so that updateMultiGroup, run at the
            // end of addGroup, can read its options.
            addMultiGroupView(groupCode, field);
            multiGroups.add(field);
        } else if (TextUtils.equals(inputType, "gotoButton")) { // 门店签约需要选择门店
            addGoOtherView(groupCode, field);
        } else if (TextUtils.equals(inputType, "textArea")) {
            addTextAreaView(groupCode, field);
        } else if (TextUtils.equals(inputType, "relatedSingleSelect")) {
            addRelatedOptionsView(groupCode, field);
        } else if (TextUtils.equals(inputType, "relatedSingleSelect3")) {
            addRelated3OptionsView(groupCode, field);
        }
        View contentView = iView.findViewByKey(field.fieldCode);
        View spiltView = iView.findSpiltViewByKey(field.fieldCode);
        if (contentView != null) {
            // Fields the server marks hidden start GONE. Wheel choices may later show them and set
            // isDisplay, which checkParams uses for the required check.
            contentView.setVisibility(field.isDisplay ? View.VISIBLE : View.GONE);
        }
        if (spiltView != null) {
            spiltView.setVisibility(field.isDisplay ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 增加textInput类型表单,需要调用createTextVerifyView
     *
     * @param groupCode addFormItem提供
     * @param inputType  {@link InputType}
     * @param field     addFormItem提供
     */
    private void addTextVerifyView(String groupCode, int inputType, CityFieldInfo.Field field) {
        // Recorded before any check, so that checkParams can sync the linked company fields from
        // the screen. The verify listener reads four codes from linkedFieldCode, in order company
        // name, credit code, tax number and legal person. It requires lengths of at least 6, 15
        // and 15 and a non-empty name, then disables the verify control and calls
        // commitVerifyInfo.
        mTextVerifyField = field;
        if (field == null) {
            return;
        }
        ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        FormTextVerifyView textVerifyView = createTextVerifyView(field);
        if (textVerifyView == null) {
            return;
        }
        textVerifyView.setFieldCode(field.fieldCode);
        textVerifyView.getFormItemView().setInputType(inputType);
        textVerifyView.getFormItemView().setConfirmListener(new FormItemView.IConfirmListener() {
            @Override
            public void onConfirm(String content) {
                // Typed text reaches the model through this confirm listener; checkParams also
                // syncs linked fields from the screen.
                field.fieldValue = content;
            }
        });
        textVerifyView.setTextVerifyListener(new FormTextVerifyView.TextVerifyListener() {
            @Override
            public void onVerify(String content) {
                if (!TextUtils.isEmpty(content)) {
                    if (field.extraInfo == null) {
                        return;
                    }
                    String linkedFieldCode = field.extraInfo.linkedFieldCode;
                    if (TextUtils.isEmpty(linkedFieldCode)) {
                        return;
                    }
                    // linkedFieldCode is a comma list such as "c1,c2,c3,c4". With fewer than four
                    // codes the verification does nothing, and extra codes are ignored here.
                    String[] codes = linkedFieldCode.split(",");
                    if (codes.length < 4) {
                        return;
                    }

                    String companyName = getFormEditContent(iView,codes[0]);

                    // Lengths are counted in chars: a 5-character company name or a 14-character
                    // credit code is rejected with a toast, and no request is made.
                    if (TextUtils.isEmpty(companyName) || companyName.length() < 6) {
                        ToastWrapperUtil.toast("输入正确的公司名称后再验证");
                        return;
                    }

                    String licenseNo = getFormEditContent(iView,codes[1]);
                    if (TextUtils.isEmpty(licenseNo) || licenseNo.length() < 15) {
                        ToastWrapperUtil.toast("输入正确的统一社会信用代码后再验证");
                        return;
                    }

                    String taxRegNo = getFormEditContent(iView,codes[2]);
                    if (TextUtils.isEmpty(taxRegNo) || taxRegNo.length() < 15) {
                        ToastWrapperUtil.toast("输入正确的纳税人识别号后再验证");
                        return;
                    }

                    String workerName = getFormEditContent(iView,codes[3]);
                    if (TextUtils.isEmpty(workerName)) {
                        ToastWrapperUtil.toast("输入正确的法人姓名");
                        return;
                    }

                    iView.showLoading();
                    iView.enableCompanyVerify(false, field.fieldCode);

                    Map<String, String> verifyparams = new HashMap<>();
                    verifyparams.put("companyName", companyName);
                    verifyparams.put("licenseNo", licenseNo);
                    verifyparams.put("taxRegNo", taxRegNo);
                    verifyparams.put("workerName", workerName);
                    commitVerifyInfo(verifyparams, iView, act, field);
                }
            }
        });
        iView.addFormTextVerifyView(groupCode, field.fieldCode, textVerifyView);
    }

    /**
     * Reads the on-screen text under a key. A plain form item registered under the key wins;
     * otherwise the text inside a verify view with that key is used; otherwise "". Both lookups
     * use the same key, so one method serves both widget kinds.
     */
    public String getFormEditContent(ICityConfigView iView, String key) {
        String textVer = "";
        FormTextVerifyView formTextVerifyView = iView.findTextVerifyView(key);
        if (formTextVerifyView != null) {
            textVer = formTextVerifyView.getFormItemView().getEditContent();
        }
        FormItemView formItemView = iView.findFormItemView(key);
        if (formItemView != null) {
            return formItemView.getEditContent();
        } else {
            return textVer;
        }
    }

    /**
     * Sends the four company values and reacts to the result code. In every response the loading
     * state ends and the verify control is enabled again, but flags and dialogs change only when
     * data arrived. Code 1 offers replacement, code 2 reports an unknown company and code 0
     * passes; any other code leaves isCompanyVertified as it was.
     */
    private void commitVerifyInfo(Map<String, String> verifyparams, ICityConfigView iView, CityConfigActivity act, CityFieldInfo.Field field) {
        Api api = createApi();

        HttpCall<Result<CertifyCompany>> call;
        call = api.getCertifyCompany(verifyparams);
        call.enqueue(new LinkCallbackAdapter<Result<CertifyCompany>>(act) {
            @Override
            public void onResponse(Result<CertifyCompany> data, Response<?> response, Throwable throwable) {
                super.onResponse(data, response, throwable);
                iView.showSuccess();
                iView.enableCompanyVerify(true, field.fieldCode);
                if (dataCorrect && data != null && data.data != null) {
                    CertifyCompany certifyCompanyData = data.data;
                    if (certifyCompanyData.code == 1) { // 查询到企业信息，需要替换
                        certityDifferent(verifyparams, data.data.company, iView, act);
                    } else if (certifyCompanyData.code == 2) { // 不存在的公司, 请输入正确的公司名称；若输入正确，请上传有效材料。
                        // An unknown company blocks saving only for a signed entity; an unsigned
                        // one is let through and only sees the error dialog.
                        if (isSigned) {
                            isCompanyVertified = false;
                        } else {
                            isCompanyVertified = true;
                        }
                        certityError(verifyparams.get("companyName"), act);
                    } else if (certifyCompanyData.code == 0) { // 通过
                        isCompanyVertified = true;
                        showCompanyVertify(certifyCompanyData.company, act, iView);
                    }
                }
            }

            protected boolean needAlertMessage() {
                return false;
            }

            public boolean onOtherCustomError(Result data) {
                return true;
            }
        });
        addCall(call);
    }

    /**
     * 公司名称标红提示
     */
    private void certityDifferent(final Map<String, String> verifyparams, final CertifyCompany.Company entity, final ICityConfigView iView, final CityConfigActivity act) {
        if (entity == null) {
            return;
        }
        int grallyColor = Color.parseColor("#9399A5");
        AlertDialog alertDialog = new AlertDialog.Builder()
                .title("\t企业信息认证错误")
                .titleColor(Color.parseColor("#333333"))
                .content(new String[]{
                        "\n\n您录入的企业信息与查询到的企业信息不一致，是否将原有信息替换？\n\n",
                        "您录入的企业信息如下：\n",
                        "公司名称：", verifyparams.get("companyName"),
                        "\n统一社会信用代码：", verifyparams.get("licenseNo"),
                        "\n纳税人识别号：", verifyparams.get("taxRegNo"),
                        "\n法定代表人/经营者/负责人姓名：", verifyparams.get("workerName"),
                        "\n\n根据公司名称查询出的企业信息如下：\n",
                        "公司名称：", entity.clientname,
                        "\n统一社会信用代码：", entity.clientnumber,
                        "\n纳税人识别号：", entity.kssh,
                        "\n法定代表人/经营者/负责人姓名：", entity.cusfirstman})
                .contentColors(new int[]{
                        Color.parseColor("#333333"),
                        grallyColor, grallyColor, grallyColor, grallyColor, grallyColor,
                        grallyColor, grallyColor, grallyColor, grallyColor,
                        Color.parseColor("#333333"),
                        grallyColor, grallyColor, grallyColor, grallyColor, grallyColor,
                        grallyColor, grallyColor, grallyColor
                })
                .contentSize(14)
                .cancel("取消")
                .confirm("替换").build();
        alertDialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                // Declining leaves the company unverified, so proxy flows cannot save until a
                // later check passes.
                isCompanyVertified = false;
            }

            @Override
            public void onConfirm() {
                isCompanyVertified = true;
                iView.setFormItemContent("businessStartTime", entity.fromtime);
                iView.setFormItemContent("businessEndTime", entity.totime);
                params.put("businessStartTime", entity.fromtime);
                params.put("businessEndTime", entity.totime);
                params.put("licenseNo",entity.clientnumber);
                params.put("taxRegNo",entity.kssh);
                iView.setFormItemContent("license_no", entity.clientnumber);
                iView.setFormItemContent("tax_reg_no",entity.kssh);
            }
        });
        alertDialog.show(act.getSupportFragmentManager());
    }

    /**
     * 公司名称红色标注
     */
    private void certityError(String companyName, CityConfigActivity act) {
        // The two strings pair with the two colors: the entered company name in black, then the
        // explanation in gray.
        new SingleAlertDialog.Builder()
                .title("根据您输入的公司名称")
                .content(new String[]{companyName,
                        "\n\n未查询到企业信息，请输入正确的公司名称；若输入正确，请上传有效资料。"})
                .contentColors(new int[]{
                        Color.BLACK, Color.parseColor("#4A4E59")
                }).contentSize(14)
                .confirm("返回")
                .build().show(act.getSupportFragmentManager());
    }

    /**
     * Shows the found company and flags each number. The credit code and tax number rows get a red
     * "(不一致)" suffix when the found value differs from the current screen text under "license_no"
     * or "tax_reg_no". The found values are selectable, so they can be copied.
     */
    private void showCompanyVertify(final CertifyCompany.Company entity, final CityConfigActivity act, final ICityConfigView iView) {
        if (entity == null || act == null || iView == null) {
            return;
        }
        final TipConfirmDialog dialog = new TipConfirmDialog.Builder().navigation("确认无误").build();
        dialog.setBindChanged(new TipConfirmDialog.IBindChanged() {
            @Override
            public void onChanged(View rootView) {
                AppendTextView defaultView = new AppendTextView(act);
                defaultView.setSize(18);
                defaultView.setColor(Color.parseColor("#3D414D"), Color.parseColor("#3D414D"));
                defaultView.setText("", "【公司名称】");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = UIUtils.getPixel(15);
                defaultView.setLayoutParams(params);
                dialog.addChild(defaultView);

                AppendTextView entityView = new AppendTextView(act);
                entityView.setSize(16);
                entityView.setColor(Color.parseColor("#AA3D414D"), Color.parseColor("#AA3D414D"));
                entityView.setText("", entity.clientname);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params3.topMargin = UIUtils.getPixel(10);
                entityView.setLayoutParams(params3);
                dialog.addChild(entityView);

                AppendTextView entity2View = new AppendTextView(act);
                entity2View.setSize(18);
                entity2View.setColor(Color.parseColor("#3D414D"), Color.parseColor("#3D414D"));
                entity2View.setText("", "查询结果：");
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.topMargin = UIUtils.getPixel(10);
                entity2View.setLayoutParams(params2);
                dialog.addChild(entity2View);

                AppendTextView licenseNoView = new AppendTextView(act);
                licenseNoView.setSize(18, 18);
                licenseNoView.setColor(Color.parseColor("#3D414D"), Color.RED);
                String prefix = "(不一致)";
                boolean sameLicense = TextUtils.equals(entity.clientnumber, iView.findFormItemContent("license_no"));
                licenseNoView.setText("【统一社会证号】", sameLicense ? "" : prefix);
                licenseNoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.addChild(licenseNoView);

                AppendTextView licenseNoReplaceView = new AppendTextView(act);
                licenseNoReplaceView.setTextIsSelectable(true);
                licenseNoReplaceView.setSize(16);
                licenseNoReplaceView.setColor(Color.parseColor("#AAFF0000"), Color.parseColor("#AAFF0000"));
                licenseNoReplaceView.setText("", entity.clientnumber);
                licenseNoReplaceView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.addChild(licenseNoReplaceView);

                AppendTextView deputyNameView = new AppendTextView(act);
                deputyNameView.setSize(18);
                deputyNameView.setColor(Color.parseColor("#3D414D"), Color.parseColor("#3D414D"));
                deputyNameView.setText("", "【法定代表人】");
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params4.topMargin = UIUtils.getPixel(10);
                deputyNameView.setLayoutParams(params4);
                dialog.addChild(deputyNameView);

                AppendTextView deputyNameReplaceView = new AppendTextView(act);
                deputyNameReplaceView.setSize(16);
                deputyNameReplaceView.setColor(Color.parseColor("#AAFF0000"), Color.parseColor("#AAFF0000"));
                deputyNameReplaceView.setText("", entity.cusfirstman);
                deputyNameReplaceView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.addChild(deputyNameReplaceView);

                AppendTextView taxRegNoView = new AppendTextView(act);
                taxRegNoView.setSize(18);
                taxRegNoView.setColor(Color.parseColor("#3D414D"), Color.RED);
                boolean sameTaxRegNo = TextUtils.equals(entity.kssh, iView.findFormItemContent("tax_reg_no"));
                taxRegNoView.setText("【纳税人识别号】", sameTaxRegNo ? "" : prefix);
                LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params5.topMargin = UIUtils.getPixel(10);
                taxRegNoView.setLayoutParams(params5);
                dialog.addChild(taxRegNoView);

                AppendTextView taxRegNoReplaceView = new AppendTextView(act);
                taxRegNoReplaceView.setSize(16);
                taxRegNoReplaceView.setTextIsSelectable(true);
                int grallyColor = Color.parseColor("#3D414D");
                taxRegNoReplaceView.setColor(grallyColor, grallyColor);
                taxRegNoReplaceView.setText("", entity.kssh);
                taxRegNoReplaceView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.addChild(taxRegNoReplaceView);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * 增加textInput类型表单
     *
     * @param groupCode addFormItem提供
     * @param inputType  {@link InputType}
     * @param field     addFormItem提供
     */
    private void addTextFormView(String groupCode, int inputType, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        FormItemView formItemView = createFormItem(field);
        if (formItemView == null) {
            return;
        }
        formItemView.setInputType(inputType);
        formItemView.setConfirmListener(new FormItemView.IConfirmListener() {
            @Override
            public void onConfirm(String content) {
                field.fieldValue = content;
            }
        });
        iView.addFormItemView(groupCode, field.fieldCode, formItemView);
    }

    /**
     * 增加date类型(需要弹出ios形式日期选择器)表单
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addDateView(String groupCode, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        final FormItemView formItemView = createFormItem(field);
        if (formItemView == null) {
            return;
        }
        formItemView.setFocus(false);
        formItemView.setIsClickable(field.isEdit);
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {
                DatetimePickerDialog datetimePickerDialog = new DatetimePickerDialog.Builder()
                        .setCurrentTime(Utils.getTime("yyyy-MM-dd", field.displayValue)).build();
                datetimePickerDialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dateText) {
                        field.fieldValue = dateText;
                        formItemView.setContentText(dateText);
                    }
                });
                datetimePickerDialog.show(act.getSupportFragmentManager());
            }
        });
        iView.addItemView(groupCode, field.fieldCode, formItemView);
    }

    /**
     * 增加 起始 日期类型 表单
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addDateAndSelectView(String groupCode, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        final FormItemView formItemView = createFormItem(field);
        if (formItemView == null) {
            return;
        }
        formItemView.setFocus(false);
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {
                onBusinessEndTime(field);
            }
        });
        iView.addFormItemView(groupCode, field.fieldCode, formItemView);
    }

    /**
     * 企业信息选择结束日期
     *
     * @param field eg.
     *              <p>
     *              "fieldId": 1, // 字段id
     *              "groupCode": "companyGroup", // group的code
     *              "fieldCode": "businessEndTime", // 参数名称
     *              "fieldInputType": "dateAndSelect", // 输入框类型
     *              "fieldName": "营业期限", //字段名称
     *              "placeHolder": "请选择营业期限", //输入框提示
     *              "isNeeded": true, //是否必填
     */
    public void onBusinessEndTime(final CityFieldInfo.Field field) {
        final CityConfigActivity act = getActivity();
        final ICityConfigView iView = getView();
        if (iView == null || act == null) {
            return;
        }
        final DefaultAdapter adapter = new DefaultAdapter();
        final SingleListDialog dialog = new SingleListDialog.Builder().adapter(adapter)
                .layoutManager(new LinearLayoutManager(act))
                .dividerItemDecoration(new DividerItemDecoration(act, DividerItemDecoration.VERTICAL)).build();
        List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
        models.add(new SingleListDialogModel("长期经营"));
        models.add(new SingleListDialogModel("选择时间期限"));
        models.add(new SingleListDialogModel("取消"));
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel data) {
                dialog.dismiss();
                if (position == 0) {
                    iView.setFormItemContent(field.fieldCode, "长期经营");
                    params.put("isLongBusiness", "1");
                } else if (position == 1) {
                    params.put("isLongBusiness", "0");
                    String businessStartTime = params.get("businessStartTime");
                    // Without a start date in params the minimum stays 0, so any date can be
                    // picked. businessStartTime enters params through the replace dialog of
                    // certityDifferent.
                    long minDate = 0;
                    if (!TextUtils.isEmpty(businessStartTime)) {
                        minDate = Utils.getTime("yyyy-MM-dd", businessStartTime);
                    }
                    DatetimePickerDialog fromDialog = new DatetimePickerDialog.Builder().setMinDate(minDate).build();
                    fromDialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String dateText) {
                            iView.setFormItemContent(field.fieldCode, dateText);
                            params.put("businessEndTime", dateText);
                        }
                    });
                    fromDialog.show(act.getSupportFragmentManager());
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                return holder.findViewById(R.id.tv_content);
            }
        });
        adapter.addModels(models);
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * 增加 图片业务对象
     *
     * @param groupCode addFormItem提供
     * @param isIdentity 是否需要身份证识别
     * @param field     addFormItem提供
     */
    private void addImageSelectView(String groupCode, boolean isIdentity, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        final ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        ImageContainerView containerView = new ImageContainerView(act);
        containerView.setRequire(field.isNeeded);
        containerView.setNeedDoubt(field.tips != null);
        containerView.setTitle(field.fieldName);
        containerView.setVisibility(field.isDisplay ? View.VISIBLE : View.GONE);
        if (field.tips != null) {
            containerView.setTitleListener(new ImageContainerView.ITitleClickListener() {
                @Override
                public void onTitleClick(View contentView) {
                    showTips(field);
                }
            });
        }
        iView.addItemView(groupCode, field.fieldCode, containerView, true);

        ImageUploadHelper helper = new ImageUploadHelper(containerView.getRecyclerView(), field.isEdit);
        helper.setTitle(field.fieldName);
        helper.setNeed(field.isNeeded);
        helper.setCodeAlbum(increaseCodeImage());
        helper.setCodephoto(increaseCodeImage());
        if (field.extraInfo != null) {
            helper.setMaxCount(field.extraInfo.imageMaxCount);
            helper.setMinCount(field.extraInfo.imageMinCount);

            if (!TextUtils.isEmpty(field.fieldValue)) {
                // fieldValue is a comma-separated URL list: "u1,u2" preloads two pictures.
                helper.loadPics(Arrays.asList(field.fieldValue.split(",")));
            }

            if (isIdentity) {
                // Identity mode: a recognized card fills the identity number and name into the
                // fields named in extraInfo, on screen and in their models, and stores the
                // uploaded image URL as this field's value. A failure asks for another front
                // photo.
                helper.setOcr(true, new ImageUploadHelper.IOcrListener() {
                    @Override
                    public void onResponse(OCR data) {
                        if (data == null) {
                            return;
                        }
                        iView.setFormItemContent(field.extraInfo.identityField, data.number);
                        iView.setFormItemContent(field.extraInfo.nameField, data.name);
                        CityFieldInfo.Field identityField = findFieldByCode(field.extraInfo.identityField);
                        if (identityField != null) {
                            identityField.fieldValue = data.number;
                        }
                        CityFieldInfo.Field nameField = findFieldByCode(field.extraInfo.nameField);
                        if (nameField != null) {
                            nameField.fieldValue = data.name;
                        }
                        field.fieldValue = data.url;
                    }

                    @Override
                    public void onFailure() {
                        ToastWrapperUtil.toast("识别失败，请重新选择身份证正面照");
                    }
                });
            } else {
                helper.setUploadResultListener(new ImageUploadHelper.IUploadResultListener() {
                    @Override
                    public void onResult(boolean state, List<String> data) {
                        // Only successful uploads change the value; Utils.getContent turns the
                        // uploaded URL list into the stored string.
                        if (state) {
                            field.fieldValue = Utils.getContent(data);
                        }
                    }
                });
            }
            // Rebuilds the comma list without the removed URL: "u1,u2,u3" minus "u2" gives
            // "u1,u3". Every equal entry is dropped, and an empty value is left alone.
            helper.setRemoveListener(new ImageUploadHelper.IRemoveListener() {
                @Override
                public void onRemove(String data) {
                    if (TextUtils.isEmpty(field.fieldValue)) {
                        return;
                    }
                    String[] urls = field.fieldValue.split(",");
                    StringBuilder builder = new StringBuilder();
                    for (String url : urls) {
                        if (TextUtils.equals(data, url)) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(builder.toString())) {
                            builder.append(",");
                        }
                        builder.append(url);
                    }
                    field.fieldValue = builder.toString();
                }
            });
        }
        helpers.add(helper);
    }

    /**
     * 增加 轮盘对话框选择对象
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addWheelSelectView(String groupCode, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        final FormItemView formItemView = createFormItem(field);
        if (formItemView == null) {
            return;
        }
        formItemView.setFocus(false);
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {
                WheelDialog wheelDialog = new WheelDialog.Builder().models(ModelHelper.getModel(field.options)).title(field.fieldName).build();
                wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                    @Override
                    public void onConfirm(WheelView.Model model, int position) {
                        OptionItemHelper.resetOptionItems(field.options);
                        OptionItem optionItem = ModelHelper.getOptionItem(model);
                        if (optionItem == null) {
                            return;
                        }
                        formItemView.setContentText(optionItem.name);
                        field.fieldValue = optionItem.code + "";
                        // A position outside the options list keeps the stored value but skips the
                        // visibility update.
                        if (field.options == null || field.options.size() <= position) {
                            return;
                        }

                        for (OptionItem item : field.options) {
                            if (TextUtils.isEmpty(item.relatedFieldCodes)) {
                                continue;
                            }
                            String[] codes = item.relatedFieldCodes.split(",");
                            for (String code : codes) {
                                CityFieldInfo.Field relatedField = findFieldByCode(code);
                                if (relatedField != null) {
                                    relatedField.isDisplay = false;
                                }
                                View contentView = iView.findViewByKey(code);
                                View spiltView = iView.findSpiltViewByKey(code);
                                if (contentView != null) {
                                    contentView.setVisibility(View.GONE);
                                }
                                if (spiltView != null) {
                                    spiltView.setVisibility(View.GONE);
                                }
                            }
                        }

                        OptionItem item = field.options.get(position);
                        if (item == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(item.relatedFieldCodes)) {
                            return;
                        }
                        String[] codes = item.relatedFieldCodes.split(",");
                        for (String code : codes) {
                            CityFieldInfo.Field relatedField = findFieldByCode(code);
                            if (relatedField != null) {
                                relatedField.isDisplay = true;
                            }
                            View contentView = iView.findViewByKey(code);
                            View spiltView = iView.findSpiltViewByKey(code);
                            if (contentView != null) {
                                contentView.setVisibility(View.VISIBLE);
                            }
                            if (spiltView != null) {
                                spiltView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                wheelDialog.show(act.getSupportFragmentManager());
            }
        });
        iView.addItemView(groupCode, field.fieldCode, formItemView);
    }


    /**
     * 增加 轮盘对话框选择对象,选择结果影响UI,group显示
     * 该方法真正实现显示与否根据选中的item而定
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addMultiGroupView(String groupCode, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        if (field.options == null || field.options.isEmpty()) {
            return;
        }
        for (OptionItem item : field.options) {
            if (TextUtils.isEmpty(item.relatedGroupCodes)) {
                continue;
            }
            String[] codes = item.relatedGroupCodes.split(",");
            if (codes.length <= 0) {
                continue;
            }

            relatedGroups.addAll(Arrays.asList(codes));
        }
        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        final FormItemView formItemView = createFormItem(field);
        if (formItemView == null) {
            return;
        }
        formItemView.setFocus(false);
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {
                WheelDialog wheelDialog = new WheelDialog.Builder().models(ModelHelper.getModel(field.options)).title(field.fieldName).build();
                wheelDialog.setOnClickListener(new WheelDialog.OnClickListener() {
                    @Override
                    public void onConfirm(WheelView.Model model, int position) {
                        OptionItemHelper.resetOptionItems(field.options);
                        OptionItem optionItem = ModelHelper.getOptionItem(model);
                        formItemView.setContentText(optionItem.name);
                        field.fieldValue = optionItem.code + "";
                        updateMultiGroup();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                wheelDialog.show(act.getSupportFragmentManager());
            }
        });
        iView.addItemView(groupCode, field.fieldCode, formItemView);
    }

    /**
     * 必须在 {@link #addGroup(CityFieldInfo)} 遍历完成后调用，否则{@link #findGroupViewByGroupCode}查找不到view，控制显示结果
     */
    private void updateMultiGroup() {
        final ICityConfigView iView = getView();
        if (iView == null) {
            return;
        }
        for (String groupCode : relatedGroups) {
            View group = findGroupViewByGroupCode(groupCode);
            if (group != null) {
                group.setVisibility(View.GONE);
            }
        }
        for (int i = multiGroups.size() - 1; i >= 0; i--) {
            CityFieldInfo.Field field = multiGroups.get(i);
            if (field.options == null || field.options.isEmpty()) {
                continue;
            }
            for (OptionItem item : field.options) {
                if (TextUtils.isEmpty(item.relatedGroupCodes)) {
                    continue;
                }
                if (!item.choose) {
                    continue;
                }
                String[] codes = item.relatedGroupCodes.split(",");
                if (codes.length <= 0) {
                    continue;
                }
                for (String code : codes) {
                    View group = findGroupViewByGroupCode(code);
                    if (group != null) {
                        group.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (!multiGroups.isEmpty()) {
            iView.resetViewPosition();
        }
    }

    /**
     * 前往其他页面item处理
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addGoOtherView(String groupCode, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        final FormItemView formItemView = createFormItem(field);
        if (formItemView == null) {
            return;
        }
        formItemView.setMarkBackground(R.drawable.icon_enter);
        formItemView.setUniqueId(field.fieldCode); // 定制字段code
        formItemView.setFocus(false);
        formItemView.setMarkSize(UIUtils.getPixel(8), UIUtils.getPixel(10));

        final int CODE_IMAGE = increaseCodeGoOther();
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {
                CityFieldInfo.Field field1 = findFieldByCode(CODE_FRANCHISEE_ID);
                if (field1 == null) {
                    return;
                }
                long entityId = -1;
                try {
                    entityId = Long.parseLong(field1.fieldValue);
                } catch (NumberFormatException e) {
                }
                if (entityId == -1) {
                    return;
                }
                // The fee page needs the store field to exist and to hold a selection. It is sent
                // the checked ids from getSelectedStores together with the field's signStoreType.
                if (TextUtils.equals(field.fieldCode, CODE_CONTRACT_STORE_FEE)) { // StoreFeeActivity
                    CityFieldInfo.Field storeField = findFieldByCode(CODE_CONTRACT_STORES);
                    if (storeField == null) {
                        ToastWrapperUtil.toast("签约门店不存在");
                        return;
                    }
                    if (storeField.selectedStores == null || storeField.selectedStores.size() <= 0) {
                        ToastWrapperUtil.toast("请先选择需要签约的门店");
                        return;
                    }
                    String stores = getSelectedStores(storeField.selectedStores);
                    StoreFeeActivity.startForResult(act, CODE_IMAGE, entityId, stores, storeField.signStoreType);
                } else if (TextUtils.equals(field.fieldCode, CODE_CONTRACT_STORES)) { // StoreSelectActivity
                    // The filter code is 4 unless the function code picks 3, 2 or 1. The two
                    // store-reduction flows also register this activity with
                    // FinishActivityManager. The current selection and the all-stores flag are
                    // passed in, so the page opens with them.
                    int filterCode = 4;
                    String desc = "";
                    if (TextUtils.equals(functionCode, CityConfig.CONTRACT_MAIN_CREATE)) { //申请主合同
                        filterCode = 3;
                    } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_CANCEL_STORE_Z)) { //主动减店
                        FinishActivityManager.getManager().addActivity(act);
                        desc = "筛选解约门店(可多选)";
                        filterCode = 2;
                    } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_CANCEL_STORE_B)) { //特殊减店
                        FinishActivityManager.getManager().addActivity(act);
                        desc = "筛选解约门店(可多选)";
                        filterCode = 2;
                    } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_CANCEL_FRANCHISER_Z)) { //主动退出
                        desc = "筛选解约门店(可多选)";
                        filterCode = 1;
                    } else if (TextUtils.equals(functionCode, CityConfig.CONTRACT_CANCEL_FRANCHISER_B)) { //摘牌
                        desc = "筛选解约门店(可多选)";
                        filterCode = 1;
                    }
                    StoreSelectActivity.startForResult(act, CODE_IMAGE, entityId, field.signStoreType == 1, field.selectedStores, desc, filterCode, functionCode);
                }
            }
        });
        iView.addFormItemView(groupCode, CODE_IMAGE + "", formItemView);
    }

    /**
     * 增加 多行文本编辑对象
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addTextAreaView(String groupCode, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        LimitEditTextView editTextView = new LimitEditTextView(act);
        editTextView.setEditable(field.isEdit);
        editTextView.setContent(field.displayValue);
        editTextView.setTitleVisibility(true);
        editTextView.setTitle(field.fieldName);
        editTextView.setHint(field.placeHolder);
        editTextView.setOnTextChangedListener(new LimitEditTextView.OnTextChangedListener() {
            @Override
            public void onAfter(String content) {
                field.fieldValue = content;
            }
        });
        iView.addItemView(groupCode, field.fieldCode, editTextView);
    }

    /**
     * 增加 二层级联对话框选择对象
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addRelatedOptionsView(String groupCode, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }

        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();

        if (iView == null || act == null) {
            return;
        }
        final FormItemView optionParent = createFormItem(field);
        if (optionParent == null) {
            return;
        }
        optionParent.setFocus(false);
        final FormItemView optionChaild = createFormItem(field);
        if (optionChaild == null) {
            return;
        }
        final CityField childField = createCityField(groupCode, field);
        OptionItem opt = OptionItemHelper.getSelectItem(field.options);
        if (opt != null) {
            optionParent.setContentText(opt.name);
            //第2级数据，得到level为2级的value/data
            optionChaild.setContentText(OptionItemHelper.getContent(opt.optionList));
            childField.fieldValue = OptionItemHelper.getCode(opt.optionList);
        }

        optionChaild.setFocus(false);
        optionChaild.setTitle(field.extraInfo.relatedSelecteFieldName);
        childField.fieldCode = field.extraInfo.relatedSelecteFieldCode;
        addFields.add(childField);


        optionParent.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {

                WheelDialog wheelDialog = new WheelDialog.Builder().models(ModelHelper.getModel(field.options)).title(field.fieldName).build();
                wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                    @Override
                    public void onConfirm(WheelView.Model model, int position) {
                        // Changing the parent resets the child to the new parent's selected
                        // sub-option, or to "-1" with "请选择", which checkParams treats as missing
                        // when the child is required.
                        OptionItemHelper.resetOptionItems(field.options);
                        OptionItem optionItem = ModelHelper.getOptionItem(model);
                        optionParent.setContentText(optionItem.name);
                        field.fieldValue = optionItem.code + "";
                        if (field.options == null || field.options.size() <= position) {
                            return;
                        }
                        OptionItem opt = field.options.get(position);
                        if (opt == null || opt.optionList == null) {
                            return;
                        }
                        OptionItem opt2 = OptionItemHelper.getSelectItem(opt .optionList);

                        if (opt2 != null){
                            childField.fieldValue = opt2.code+"";
                            optionChaild.setContentText(opt2.name);
                        }else {
                            childField.fieldValue = "-1";
                            optionChaild.setContentText("请选择");
                        }
                    }
                });
                wheelDialog.show(act.getSupportFragmentManager());
            }
        });
        iView.addFormItemView(groupCode, field.fieldCode, optionParent);
        //第2级对话框
        optionChaild.setContentClickListener(new FormItemView.IFormContentClickListener() {

            @Override
            public void onContentClick(View contentView) {

                // The child wheel lists the sub-options of the currently selected parent. With no
                // parent selection or an empty sub-list it does not open.
                OptionItem parentOption = OptionItemHelper.getSelectItem(field.options);
                if (parentOption==null || parentOption.optionList==null || parentOption.optionList.isEmpty()) {
                    return;
                }

                WheelDialog wheelDialog = new WheelDialog.Builder().models(ModelHelper.getModel(parentOption.optionList)).title(field.extraInfo.relatedSelecteFieldName).build();
                wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                    @Override
                    public void onConfirm(WheelView.Model model, int position) {
                        OptionItemHelper.resetOptionItems(parentOption.optionList);
                        OptionItem opt2 = ModelHelper.getOptionItem(model);

                        childField.fieldValue = opt2.code + "";
                        optionChaild.setContentText(opt2.name);
                    }
                });

                wheelDialog.show(act.getSupportFragmentManager());
            }
        });
        iView.addFormItemView(groupCode, field.fieldCode, optionChaild);
    }

    /**
     * Keyed by fieldCode, so the latest entry for a code wins and repeated puts add no duplicates.
     */
    public void replaceCityField(CityField item) {
        cityFieldMap.put(item.fieldCode, item);
    }

    /**
     * 增加一层级联两层对话框选择对象
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addRelated3OptionsView(String groupCode, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }

        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();

        if (iView == null || act == null) {
            return;
        }
        final FormItemView optionParent = createFormItem(field);
        if (optionParent == null) {
            return;
        }
        optionParent.setFocus(false);
        final FormItemView optionChaild = createFormItem(field);
        if (optionChaild == null) {
            return;
        }
        optionChaild.setFocus(false);
        final CityField childField2 = createCityField(groupCode, field);

        final FormItemView optionChaild2 = createFormItem(field);
        if (optionChaild2 == null) {
            return;
        }
        optionChaild2.setFocus(false);
        final CityField childField3 = createCityField(groupCode, field);
        OptionItem opt = OptionItemHelper.getSelectItem(field.options);

        // Initial texts follow the selected chain: the selected level-1 option, its selected
        // level-2 option, and that option's level-3 list.
        if (opt != null) {
            optionParent.setContentText(opt.name);
            //第2级数据，得到level为2级的value/data
            List<OptionItem> opt2List = opt.optionList;
            if (opt2List!=null) {
                OptionItem opt2 = OptionItemHelper.getSelectItem(opt2List);
                if (opt2 != null){
                    childField2.fieldValue = opt2.code+"";
                    optionChaild.setContentText(opt2.name);
                    List<OptionItem> opt3List = opt2.optionList;
                    if (opt3List!=null) {
                        optionChaild2.setContentText(OptionItemHelper.getContent(opt3List));
                        childField3.fieldValue = OptionItemHelper.getCode(opt3List);
                    }else {
                        optionChaild2.setContentText("请选择");
                    }
                }else {
                    //第2级暂且的展示
                    optionChaild.setContentText("请选择");
                    optionChaild2.setContentText("请选择");
                }
            }
        }
        String[] contentName = field.extraInfo.relatedSelecteFieldName.split(",");
        String[] contentCode = field.extraInfo.relatedSelecteFieldCode.split(",");

        //第2级数据，得到level为2级的value/data
        optionChaild.setTitle(contentName[0]);
        childField2.fieldCode = contentCode[0];
        replaceCityField(childField2);
        //第3级数据，得到level为3级的value/data
        optionChaild2.setTitle(contentName[1]);
        childField3.fieldCode = contentCode[1];
        replaceCityField(childField3);

        optionParent.setIsClickable(field.isEdit);
        optionChaild.setIsClickable(field.isEdit);
        optionChaild2.setIsClickable(field.isEdit);

        //第1级对话框
        optionParent.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {

                WheelDialog wheelDialog = new WheelDialog.Builder().models(ModelHelper.getModel(field.options)).title(field.fieldName).build();
                wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                    @Override
                    public void onConfirm(WheelView.Model model, int position) {
                        OptionItemHelper.resetOptionItems(field.options);
                        OptionItem optionItem = ModelHelper.getOptionItem(model);
                        optionParent.setContentText(optionItem.name);
                        field.fieldValue = optionItem.code + "";
                        // An out-of-range position resets both lower levels to "-1". Otherwise the
                        // lower levels take the new option's selected sub-options, or "-1" where
                        // none is selected.
                        if (field.options == null || field.options.size() <= position) {
                            childField2.fieldValue = "-1";
                            optionChaild.setContentText("请选择");
                            replaceCityField(childField2);

                            childField3.fieldValue = "-1";
                            optionChaild2.setContentText("请选择");
                            replaceCityField(childField3);
                            return;
                        }
                        OptionItem opt = field.options.get(position);
                        if (opt == null || opt.optionList == null) {
                            return;
                        }
                        OptionItem opt2 = OptionItemHelper.getSelectItem(opt .optionList);

                        if (opt2 != null){
                            childField2.fieldValue = opt2.code +"";
                            optionChaild.setContentText(opt2.name);
                            replaceCityField(childField2);

                            OptionItem opt3 = OptionItemHelper.getSelectItem(opt2 .optionList);
                            if (opt3 != null) {
                                childField3.fieldValue = opt3.code + "";
                                optionChaild2.setContentText(opt3.name);
                                replaceCityField(childField3);
                            } else {
                                childField3.fieldValue = "-1";
                                optionChaild2.setContentText("请选择");
                                replaceCityField(childField3);
                            }
                        }else {
                            childField2.fieldValue = "-1";
                            optionChaild.setContentText("请选择");
                            replaceCityField(childField2);

                            childField3.fieldValue = "-1";
                            optionChaild2.setContentText("请选择");
                            replaceCityField(childField3);
                        }
                    }
                });
                wheelDialog.show(act.getSupportFragmentManager());
            }
        });
        iView.addFormItemView(groupCode, field.fieldCode, optionParent);
        //第2级对话框
        optionChaild.setContentClickListener(new FormItemView.IFormContentClickListener() {

            @Override
            public void onContentClick(View contentView) {

                OptionItem optionItem2 = OptionItemHelper.getSelectItem(field.options);
                if (optionItem2==null || optionItem2.optionList==null || optionItem2.optionList.isEmpty()) {
                    return;
                }

                WheelDialog wheelDialog = new WheelDialog.Builder().models(ModelHelper.getModel(optionItem2.optionList)).title(contentName[0]).build();
                wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                    @Override
                    public void onConfirm(WheelView.Model model, int position) {
                        OptionItemHelper.resetOptionItems(optionItem2.optionList);
                        OptionItem opt2 = ModelHelper.getOptionItem(model);

                        childField2.fieldValue = opt2.code + "";
                        optionChaild.setContentText(opt2.name);
                        replaceCityField(childField2);
                        // A new level-2 pick fills level 3 from its list the same way as the
                        // initial state, or sets it to "-1" when the pick has no list.
                        if (opt2.optionList != null) {
                            childField3.fieldValue = OptionItemHelper.getCode(opt2.optionList);
                            optionChaild2.setContentText(OptionItemHelper.getContent(opt2.optionList));
                            replaceCityField(childField3);
                        } else {
                            childField3.fieldValue = "-1";
                            optionChaild2.setContentText("请选择");
                            replaceCityField(childField3);
                        }


                    }
                });
                wheelDialog.show(act.getSupportFragmentManager());
            }
        });
        iView.addFormItemView(groupCode, field.fieldCode, optionChaild);

        // The level-3 wheel walks the current selection chain: the selected level-1 option, then
        // its selected level-2 option. It opens only when that level-2 option has a non-empty
        // list.
        FormItemView.IFormContentClickListener listener = new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {

                OptionItem opt2 = OptionItemHelper.getSelectItem(field.options);
                if (opt2 ==null) return;
                OptionItem opt3 = OptionItemHelper.getSelectItem(opt2 .optionList);
                if (opt3 ==null || opt3 .optionList==null || opt3 .optionList.isEmpty() ) return;

                WheelDialog wheelDialog = new WheelDialog.Builder().models(ModelHelper.getModel(opt3 .optionList)).title(contentName[1]).build();
                wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                    @Override
                    public void onConfirm(WheelView.Model model, int position) {
                        OptionItemHelper.resetOptionItems(opt3 .optionList);
                        OptionItem opt33 = ModelHelper.getOptionItem(model);
                        childField3.fieldValue = opt33.code +"";
                        optionChaild2.setContentText(opt33.name);
                        replaceCityField(childField3);
                    }
                });
                wheelDialog.show(act.getSupportFragmentManager());
            }
        };
        optionChaild2.setContentClickListener(listener);
        iView.addFormItemView(groupCode, field.fieldCode, optionChaild2);
    }
    /**
     * 增加 流式标签选择对象
     *
     * @param groupCode addFormItem提供
     * @param mode      判断是单选(0)还是多选(1)
     * @param field     addFormItem提供
     */
    private void addSelectView(String groupCode, CityFieldInfo.Field field, final int mode, final boolean edit) {
        if (field == null) {
            return;
        }

        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        final FormItemView formItemView = createFormItem(field);
        if (formItemView == null) {
            return;
        }
        final int otherCode = field.extraInfo != null ? field.extraInfo.otherOptionCode : -1; // 其他code
        formItemView.setFocus(false);
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {
                final FlowGroupAdapter groupAdapter = new FlowGroupAdapter();
                groupAdapter.addModels(ModelHelper.getModels(field.options));
                final FlowGroupDialog flowGroupDialog = new FlowGroupDialog.Builder().checkMode(mode)
                        .isNeedEdit(edit)
                        .isEditFocus(OptionItemHelper.isChooseOther(field.options, otherCode))
                        .edit(field.extraInfo != null ? field.extraInfo.customizeFieldValue : "")
                        .title(field.fieldName)
                        .adapter(groupAdapter)
                        .build();
                flowGroupDialog.setSingleSelectListener(new FlowLayoutGroup.OnSingleSelectListener() {
                    @Override
                    public void onSelect(FlowGroupAdapter.Model model) {
                        if (!(model instanceof FlowGroupDialog.Model)) {
                            return;
                        }
                        FlowGroupDialog.Model showModel = (FlowGroupDialog.Model) model;
                        OptionItem item = (OptionItem) showModel.getValue().getContent();
                        boolean isEditFocus = edit && (TextUtils.equals(item.name, "其他") || item.code == otherCode);
                        flowGroupDialog.setEditFocus(isEditFocus);
                    }
                });
                flowGroupDialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
                    @Override
                    public void onSelect(List<Integer> indexs) {
                        boolean isEditFocus = false;
                        for (int index : indexs) {
                            // Indexes past the end of the options list are ignored.
                            if (index >= field.options.size()) {
                                continue;
                            }
                            OptionItem item = field.options.get(index);
                            if (edit && (TextUtils.equals(item.name, "其他") || item.code == otherCode)) {
                                isEditFocus = true;
                            }
                        }
                        flowGroupDialog.setEditFocus(isEditFocus);
                    }
                });
                flowGroupDialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
                    @Override
                    public void onConfirm(List<FlowGroupAdapter.Model> data, String customizeFieldValue) {
                        OptionItemHelper.resetOptionItems(field.options);
                        List<OptionItem> items = ModelHelper.getOptionItems(data);
                        String contentText = OptionItemHelper.getContents(items, customizeFieldValue);
                        String code = OptionItemHelper.getCodes(items);
                        formItemView.setContentText(contentText);
                        field.fieldValue = code;

                        if (edit && field.extraInfo != null) {
                            field.extraInfo.customizeFieldValue = customizeFieldValue;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                flowGroupDialog.show(act.getSupportFragmentManager());
            }
        });
        iView.addItemView(groupCode, field.fieldCode, formItemView);
    }


    /**
     * 增加选择对象，选择地点位置，地图
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addSelectMapView(String groupCode, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();

        if (iView == null || act == null) {
            return;
        }
        final FormItemView formItemView = createFormItem(field);
        if (formItemView == null) {
            return;
        }
        formItemView.setMarkBackground(R.drawable.icon_loacation_select);
        formItemView.setFocus(false);
        // The code is taken once per row at build time, so each map row keeps its own code across
        // clicks.
        final int CODE_MAP = increaseCodeMap();
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {
                double longitude = 0;
                double latitude = 0;
                if (!TextUtils.isEmpty(field.fieldValue)) {
                    String[] values = field.fieldValue.split(",");
                    if (values.length >= 2) {
                        longitude = Double.parseDouble(values[0]);
                        latitude = Double.parseDouble(values[1]);
                    }
                }
                BaiduMapActivity.startActivityForResult(act, CODE_MAP, latitude, longitude);
            }
        });
        if (!TextUtils.isEmpty(field.fieldValue)) {
            String[] values = field.fieldValue.split(",");
            StringBuilder builder = new StringBuilder();
            if (values.length >= 2) {
                // The shown value is floored to five decimals: "116.4039751,39.915119" shows as
                // 116.40397,39.91511.
                builder.append(Math.floor(Double.parseDouble(values[0]) * 100000) / 100000).append(",").append(Math.floor(Double.parseDouble(values[1]) * 100000) / 100000);
                formItemView.setContentText(builder.toString());
            }
        }
        iView.addFormItemView(groupCode, CODE_MAP + "", formItemView);
    }

    /**
     * 其他、自定义 标签增加
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addTagView(String groupCode, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        final FormItemView formItemView = createFormItem(field);
        if (formItemView == null) {
            return;
        }
        formItemView.setFocus(false);
        formItemView.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View contentView) {
                final FlowGroupAdapter bottomAdapter = new FlowGroupAdapter();
                FlowGroupAdapter topAdapter = new FlowGroupAdapter();

                topAdapter.addModels(ModelHelper.getMultiFlowModels(field.options));

                if (field.extraInfo != null) {
                    bottomAdapter.addModels(ModelHelper.getMultiFlowModels(field.extraInfo.customptions));
                }

                final MultiFlowDialog flowDialog = new MultiFlowDialog.Builder()
                        .edit("添加自定义标签").checkMode(1).topAdapter(topAdapter).bottomAdapter(bottomAdapter).build();
                flowDialog.setOnClickListener(new SimpleMultiFlowDialogClickImpl() {
                    @Override
                    public void onEdit(View tvEdit) {
                        if (bottomAdapter.getCount() >= 10) {
                            tvEdit.setVisibility(View.GONE);
                            return;
                        }
                        LabelDialog labelDialog = new LabelDialog.Builder().hint("请输入6个字以内哦~").title("自定义标签").maxEms(6).build();

                        labelDialog.setOnConfirmListener(new SimpleLabelDialogClickImpl() {
                            @Override
                            public void onConfirm(String content) {
                                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                                    return;
                                }
                                OptionItem item = new OptionItem();
                                item.choose = true;
                                item.name = content;
                                item.code = -1;
                                bottomAdapter.addModel(ModelHelper.getMultiFlowModel(item));
                            }
                        });
                        labelDialog.show(act.getSupportFragmentManager());
                    }

                    @Override
                    public void onConfirm(List<FlowGroupAdapter.Model> topModels, List<FlowGroupAdapter.Model> bottomModels) {
                        OptionItemHelper.resetOptionItems(field.options);
                        if (field.extraInfo != null) {
                            OptionItemHelper.resetOptionItems(field.extraInfo.customptions);
                        }

                        // The stored value joins preset codes, custom codes and custom content
                        // with commas, skipping empty parts: if these are "1,2", "" and "abc", the
                        // value is "1,2,abc". The shown text joins the preset content and the
                        // custom label the same way.
                        List<OptionItem> topOptions = ModelHelper.getMultiOptionItems(topModels);
                        List<OptionItem> bottomOptions = ModelHelper.getMultiOptionItems(bottomModels);
                        String label = "";
                        if (field.extraInfo != null) {
                            field.extraInfo.customptions = bottomOptions;
                            label = OptionItemHelper.getContent(bottomOptions);
                        }

                        String content = OptionItemHelper.getContent(field.options);
                        StringBuilder contentBuilder = new StringBuilder();
                        contentBuilder.append(content);
                        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(contentBuilder.toString())) {
                            contentBuilder.append(",");
                        }
                        contentBuilder.append(label);

                        String code = OptionItemHelper.getCode(topOptions);
                        formItemView.setContentText(contentBuilder.toString());

                        StringBuilder codeBuilder = new StringBuilder();
                        codeBuilder.append(code);
                        String customCode = OptionItemHelper.getCode(bottomOptions);
                        if (!TextUtils.isEmpty(customCode)) {

                            if (!TextUtils.isEmpty(codeBuilder.toString())) {
                                codeBuilder.append(",");
                            }

                            codeBuilder.append(customCode);
                        }
                        String customContent = OptionItemHelper.getCusgetContent(bottomOptions);
                        if (!TextUtils.isEmpty(customContent)) {

                            if (!TextUtils.isEmpty(codeBuilder.toString())) {
                                codeBuilder.append(",");
                            }

                            codeBuilder.append(customContent);
                        }

                        field.fieldValue = codeBuilder.toString();
                    }
                });
                flowDialog.show(act.getSupportFragmentManager());
            }
        });
        iView.addFormItemView(groupCode, field.fieldCode, formItemView);
    }

    /**
     * 增加 轮盘对话框选择对象,选中后显示关联字段
     */
    private void addWheelAndImageSelectView(String groupCode, CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        final FormItemView formItemView = createFormItem(field);
        if (formItemView == null) {
            return;
        }
        formItemView.setFocus(false);
        formItemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View contentView) {
                WheelDialog wheelDialog = new WheelDialog.Builder().models(ModelHelper.getModel(field.options)).title(field.fieldName).build();
                wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                    @Override
                    public void onConfirm(WheelView.Model model, int position) {
                        OptionItemHelper.resetOptionItems(field.options);
                        OptionItem optionItem = ModelHelper.getOptionItem(model);
                        formItemView.setContentText(optionItem.name);
                        field.fieldValue = optionItem.code + "";

                        if (field.extraInfo == null) {
                            return;
                        }
                        CityFieldInfo.Field relatedField = findFieldByCode(field.extraInfo.linkedFieldCode);
                        if (relatedField == null) {
                            return;
                        }

                        View contentView = iView.findViewByKey(relatedField.fieldCode);
                        CityFieldInfo.Field relatedRealField = findFieldByCode(relatedField.fieldCode);
                        if (relatedRealField != null) {
                            relatedRealField.isDisplay = true;
                        }
                        if (contentView != null) {
                            contentView.setVisibility(View.VISIBLE);
                        }

                    }
                });

                wheelDialog.show(act.getSupportFragmentManager());


            }
        });
        iView.addItemView(groupCode, field.fieldCode, formItemView);
    }


    /**
     * 增加动态增加文本框Item输入框
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addDynamicAddTextFormView(final String groupCode, final CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }

        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        final LinearChangeContainer container = new LinearChangeContainer(act);
        container.setOrientation(LinearLayout.VERTICAL);
        TextView textView = createAddTextView(field.fieldName);
        if (textView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = UIUtils.getPixel(20);
            textView.setLayoutParams(params);
            textView.setOnClickListener(new View.OnClickListener() { // 点击增加form表单
                @Override
                public void onClick(View v) {
                    final CityField cityField = createCityField(groupCode, field);
                    EditChangeView editChangeView = new EditChangeView(act);
                    if (field.extraInfo != null) {
                        // The row uses the first type of arrayMinusInputType; a "singleSelect"
                        // entry gives -1 here.
                        editChangeView.setType(getInputType(field.extraInfo.arrayMinusInputType)[0]);
                        editChangeView.setLimit(field.fieldLength);
                        editChangeView.setMaxValue(field.fieldMaxValue);
                        editChangeView.setTitle(field.extraInfo.textArrayMinuFieldName);
                        editChangeView.setHint(field.extraInfo.textArrayMinuFieldName);
                    } else {
                        editChangeView.setType(InputType.TYPE_CLASS_TEXT);
                    }
                    editChangeView.setContent(field.fieldValue);
                    editChangeView.setOnConfirmListener(new EditChangeView.OnConfirmListener() {
                        private boolean added;

                        @Override
                        public void onConfirm(String content) {
                            cityField.fieldValue = content;
                            if (!added) {
                                addFields.add(cityField);
                                added = true;
                            }
                        }
                    });
                    editChangeView.setOnRemoveListener(new EditChangeView.OnRemoveListener() {
                        @Override
                        public void onRemove() {
                            cityField.fieldValue = null;
                        }
                    });
                    // childCount - 1 is the index of the add text, so new rows always land above
                    // it.
                    container.addView(editChangeView, container.getChildCount() - 1);
                }
            });
            container.addView(textView);
        }
        iView.addItemView(groupCode, field.fieldCode, container, false);
    }

    /**
     * {@link #addDynamicAddTextFormView(String, CityFieldInfo.Field)}
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addDynamicMinusTextFormView(final String groupCode, final CityFieldInfo.Field field) {
        if (field == null || TextUtils.isEmpty(field.fieldValue)) {
            return;
        }
        ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        final EditChangeView editChangeView = new EditChangeView(act);
        editChangeView.setContent(field.fieldValue);
        editChangeView.setLimit(field.fieldLength);
        editChangeView.setMaxValue(field.fieldMaxValue);
        if (field.extraInfo != null) {
            editChangeView.setHint(field.extraInfo.textArrayMinuFieldName);
            editChangeView.setType(getInputType(field.extraInfo.arrayMinusInputType)[0]);
            editChangeView.setTitle(field.extraInfo.textArrayMinuFieldName);
        }
        editChangeView.setOnConfirmListener(new EditChangeView.OnConfirmListener() {
            @Override
            public void onConfirm(String content) {
                field.fieldValue = content;
            }
        });
        editChangeView.setOnRemoveListener(new EditChangeView.OnRemoveListener() {
            @Override
            public void onRemove() {
                field.fieldValue = null;
            }
        });
        iView.addItemView(groupCode, field.fieldCode, editChangeView, false);
    }


    /**
     * 增加重复item
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addArrayView(final String groupCode, final CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }

        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        final LinearChangeContainer container = new LinearChangeContainer(act);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = createAddTextView(field.fieldName);
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() { // 点击增加form表单
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(field.fieldName) || field.extraInfo == null) {
                        return;
                    }
                    final CityField cityField = createCityField(groupCode, field);
                    addFields.add(cityField);

                    final ArrayItemContainer itemContainer = new ArrayItemContainer(act);
                    itemContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    itemContainer.setOnRemoveLisnter(new ArrayItemContainer.OnRemoveLisnter() {
                        @Override
                        public void onRemove() {
                            addFields.remove(cityField);
                        }
                    });
                    // Example: titles "A#&B" and types "text#&singleSelect" give two columns, a
                    // text input and a wheel over objArrayOptionsList entry 1.
                    String[] titles = field.extraInfo.textArrayMinuFieldName.split("#&");
                    int[] inputFields = getInputType(field.extraInfo.arrayMinusInputType);
                    int maxLen = Math.min(titles.length, inputFields.length);
                    final String[] values = new String[maxLen];
                    for (int i = 0; i < maxLen; i++) {
                        final FormItemView itemView = new FormItemView(act);
                        final int inputtype = inputFields[i];
                        final int j = i;
                        itemView.setTitle(titles[i]);
                        if (inputtype == -1) {
                            // A wheel column without an options entry at its index is skipped
                            // before its view is added, so that column stays empty in the joined
                            // value.
                            if (field.extraInfo.objArrayOptionsList == null) {
                                continue;
                            }
                            if (field.extraInfo.objArrayOptionsList.size() <= i) {
                                continue;
                            }
                            itemView.setFocus(false);
                            itemView.setContentHint("请选择");
                            itemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
                                @Override
                                public void onContentClick(View contentView) {
                                    WheelDialog wheelDialog = new WheelDialog.Builder().models(ModelHelper.getModel(field.extraInfo.objArrayOptionsList.get(j))).title(titles[j]).build();
                                    wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                                        @Override
                                        public void onConfirm(WheelView.Model model, int position) {
                                            OptionItemHelper.resetOptionItems(field.extraInfo.objArrayOptionsList.get(j));
                                            OptionItem optionItem = ModelHelper.getOptionItem(model);
                                            itemView.setContentText(optionItem.name);
                                            values[j] = optionItem.code + "";
                                            StringBuilder builder = new StringBuilder();
                                            int len = values.length;
                                            // Columns keep fixed positions in the joined value:
                                            // with two columns and only the second set to "b", the
                                            // value is "#&b".
                                            for (int i = 0; i < len; i++) {
                                                String item = values[i];
                                                if (TextUtils.isEmpty(item)) {
                                                    item = "";
                                                }
                                                builder.append(item);
                                                if (i != len - 1) {
                                                    builder.append("#&");
                                                }
                                            }
                                            cityField.fieldValue = builder.toString();
                                        }
                                    });

                                    wheelDialog.show(act.getSupportFragmentManager());
                                }
                            });


                        } else {
                            itemView.setInputType(inputtype);
                            itemView.setLimit(field.fieldLength);
                            itemView.setMaxValue(field.fieldMaxValue);
                            itemView.setFocus(true);
                            itemView.setContentHint("请输入");
                            itemView.setConfirmListener(new FormItemView.IConfirmListener() {
                                @Override
                                public void onConfirm(String content) {
                                    values[j] = content;
                                    StringBuilder builder = new StringBuilder();
                                    int len = values.length;
                                    for (int i = 0; i < len; i++) {
                                        String item = values[i];
                                        if (TextUtils.isEmpty(item)) {
                                            item = "";
                                        }
                                        builder.append(item);
                                        if (i != len - 1) {
                                            builder.append("#&");
                                        }
                                    }
                                    cityField.fieldValue = builder.toString();
                                }
                            });

                        }
                        // Dividers go between columns, never before the first.
                        if (i > 0) {
                            DefaultSpiltView spiltView = new DefaultSpiltView(act);
                            LinearLayout.LayoutParams spiltParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getPixel(0.5f));
                            spiltParam.bottomMargin = UIUtils.getPixel(20);
                            spiltParam.topMargin = UIUtils.getPixel(20);
                            spiltView.setLayoutParams(spiltParam);
                            itemContainer.addChild(spiltView);
                        }
                        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        itemContainer.addChild(itemView);
                    }
                    // Inserted at childCount - 2, so the divider and the add text stay at the
                    // bottom after every new record.
                    container.addView(itemContainer, container.getChildCount() - 2);
                }
            });

            DefaultSpiltView spiltView = new DefaultSpiltView(act);
            LinearLayout.LayoutParams spiltParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getPixel(0.5f));
            spiltParam.bottomMargin = UIUtils.getPixel(20);
            spiltParam.topMargin = UIUtils.getPixel(20);
            spiltView.setLayoutParams(spiltParam);
            container.addView(spiltView);
            container.addView(textView);
        }
        iView.addItemView(groupCode, field.fieldCode, container, false);
    }

    /**
     * 重复item删除
     *
     * @param groupCode addFormItem提供
     * @param field     addFormItem提供
     */
    private void addMinusArrayView(final String groupCode, final CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }

        final ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        if (TextUtils.isEmpty(field.fieldName) || TextUtils.isEmpty(field.displayValue) || TextUtils.isEmpty(field.fieldValue)) {
            return;
        }
        String[] values = field.fieldValue.split("#&");
        String[] titles = field.fieldName.split("#&");
        String[] contents = field.displayValue.split("#&");
        int len = titles.length;
        final String[] fieldValues = new String[len];
        // Existing values pre-fill the column array, so editing one column keeps the others in the
        // rejoined value.
        System.arraycopy(values, 0, fieldValues, 0, values.length);
        final ArrayItemContainer itemContainer = new ArrayItemContainer(act);
        itemContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemContainer.setOnRemoveLisnter(new ArrayItemContainer.OnRemoveLisnter() {
            @Override
            public void onRemove() {
                field.fieldValue = null;
            }
        });
        int[] inputFields = getInputType(field.extraInfo != null ? field.extraInfo.arrayMinusInputType : null);
        for (int i = 0; i < len; i++) {
            final FormItemView itemView = new FormItemView(act);
            itemView.setTitle(titles[i]);
            int inputType = inputFields[Math.min(i, inputFields.length - 1)];
            itemView.setContentText(i < contents.length ? contents[i] : "");
            final int j = i;
            if (inputType == -1) {
                itemView.setFocus(false);
                itemView.setContentHint("请选择");
                // A wheel column without an options entry is left out of the record view.
                if (field.extraInfo == null || field.extraInfo.objArrayOptionsList == null) {
                    continue;
                }
                if (field.extraInfo.objArrayOptionsList.size() <= i) {
                    continue;
                }
                itemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
                    @Override
                    public void onContentClick(View contentView) {
                        WheelDialog wheelDialog = new WheelDialog.Builder().models(ModelHelper.getModel(field.extraInfo.objArrayOptionsList.get(j))).title(titles[j]).build();
                        wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                            @Override
                            public void onConfirm(WheelView.Model model, int position) {
                                OptionItemHelper.resetOptionItems(field.extraInfo.objArrayOptionsList.get(j));
                                OptionItem optionItem = ModelHelper.getOptionItem(model);
                                itemView.setContentText(optionItem.name);
                                fieldValues[j] = optionItem.code + "";
                                StringBuilder builder = new StringBuilder();
                                int len = fieldValues.length;
                                for (int i = 0; i < len; i++) {
                                    String item = fieldValues[i];
                                    if (TextUtils.isEmpty(item)) {
                                        item = "";
                                    }
                                    builder.append(item);
                                    if (i != len - 1) {
                                        builder.append("#&");
                                    }
                                }
                                field.fieldValue = builder.toString();
                            }
                        });
                        wheelDialog.show(act.getSupportFragmentManager());
                    }
                });
            } else {
                itemView.setInputType(inputType);
                itemView.setLimit(field.fieldLength);
                itemView.setMaxValue(field.fieldMaxValue);
                itemView.setFocus(true);
                itemView.setContentHint("请输入");
                itemView.setConfirmListener(new FormItemView.IConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        fieldValues[j] = content;
                        // Columns keep fixed positions, as in the wheel path: ["", "a", "b"] gives
                        // "#&a#&b", and ["a", "", "b"] gives "a#&#&b".
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < fieldValues.length; i++) {
                            String item = fieldValues[i];
                            if (i > 0) {
                                builder.append("#&");
                            }
                            if (TextUtils.isEmpty(item)) {
                                item = "";
                            }
                            builder.append(item);
                        }
                        field.fieldValue = builder.toString();
                    }
                });
            }

            if (i > 0) {
                DefaultSpiltView spiltView = new DefaultSpiltView(act);
                LinearLayout.LayoutParams spiltParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getPixel(0.5f));
                spiltParam.bottomMargin = UIUtils.getPixel(20);
                spiltParam.topMargin = UIUtils.getPixel(20);
                spiltView.setLayoutParams(spiltParam);
                itemContainer.addChild(spiltView);
            }
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemContainer.addChild(itemView);
        }
        iView.addItemView(groupCode, field.fieldCode, itemContainer, false);
    }

    /**
     * Fills the tip layout with the field's tips title, then adds a title row and a content row
     * for each tip. It stops after the title when there are no tips.
     */
    private void showTips(final CityFieldInfo.Field field) {
        if (field == null) {
            return;
        }
        ICityConfigView iView = getView();
        final CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        TipDialog dialog = new TipDialog.Builder().layoutRes(R.layout.dialog_data_board_tip_container).build();
        dialog.setBindChanged(new TipDialog.IBindChanged() {
            @Override
            public void onChanged(View rootView) {
                if (rootView.findViewById(R.id.ll_container) == null) {
                    return;
                }
                LinearLayout container = (LinearLayout) rootView.findViewById(R.id.ll_container);
                TextView title = (TextView) rootView.findViewById(R.id.tv_title);
                title.setText(field.tips.title);
                List<CityFieldInfo.Tip> list = field.tips.tip;
                if (list == null || list.isEmpty()) {
                    return;
                }

                for (CityFieldInfo.Tip tip : list) {
                    AppendTextView tipTitle = new AppendTextView(act);
                    tipTitle.setSize(18);
                    int grallyColor = Color.parseColor("#3D414D");
                    tipTitle.setColor(grallyColor, grallyColor);
                    tipTitle.setText("", tip.title);
                    LinearLayout.LayoutParams tipTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tipTitleParams.topMargin = UIUtils.getPixel(15);
                    container.addView(tipTitle, tipTitleParams);

                    AppendTextView tipContent = new AppendTextView(act);
                    tipContent.setSize(16);
                    int grallyColor2 = Color.parseColor("#AA3D414D");
                    tipContent.setColor(grallyColor2, grallyColor2);
                    tipContent.setText("", tip.content);
                    LinearLayout.LayoutParams tipContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tipContentParams.topMargin = UIUtils.getPixel(10);
                    container.addView(tipContent, tipContentParams);
                }
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * 自增
     *
     * @return 图片请求自增code
     */
    private int increaseCodeImage() {
        return codeImage++;
    }

    /**
     * 自增
     *
     * @return 地图自增code
     */
    private int increaseCodeMap() {
        return codeMap++;
    }

    /**
     * 自增
     *
     * @return 跳转code
     */
    private int increaseCodeGoOther() {
        return codeGoOther++;
    }

    /**
     * @param needCheck 是否校验必填项
     * @return 校验是否通过
     */
    private boolean checkParams(boolean needCheck) {
        for (ImageUploadHelper helper : helpers) {
            if (needCheck && !helper.check()) {
                return false;
            }
        }
        if (fieldInfo == null) {
            return false;
        }
        List<CityFieldInfo.FieldGroup> groups = fieldInfo.fieldGroups;
        if (needCheck && (groups == null || groups.isEmpty())) {
            return false;
        }
        List<CityField> fields = new ArrayList<>();
        for (CityFieldInfo.FieldGroup group : groups) {
            View groupView = findGroupViewByGroupCode(group.groupCode);
            if (groupView != null && groupView.getVisibility() != View.VISIBLE) {
                continue;
            }
            List<CityFieldInfo.Field> data = group.fieldList;
            if (data == null || data.isEmpty()) {
                continue;
            }
            for (CityFieldInfo.Field field : data) {
                if (field == null) {
                    continue;
                }
                ICityConfigView iView = getView();
                if (iView != null) {
                    if (mTextVerifyField != null) { // 如果有可校验的
                        if (mTextVerifyField.extraInfo != null && mTextVerifyField.extraInfo.linkedFieldCode != null) { // 且符合校验规则
                            // The linked-code match is a substring test on the comma-joined list,
                            // and the screen text is copied only when it differs from the model.
                            if (mTextVerifyField.extraInfo.linkedFieldCode.contains(field.fieldCode)) {
                                String content = iView.findFormItemContent(field.fieldCode);
                                if (!TextUtils.equals(content, field.fieldValue)) {
                                    field.fieldValue = content;
                                }
                            }
                        }
                    }
                }
                CityField cityField = createCityField(group.groupCode, field);
                // The store field's submitted value is rebuilt from selectedStores as a comma list
                // of checked ids, because the selection page's result is kept there.
                if (TextUtils.equals(field.fieldCode, CODE_CONTRACT_STORES)) { // 门店签约字段
                    cityField.fieldValue = getSelectedStores(field.selectedStores);
                }
                // An empty value or "-1" counts as missing. "-1" is what the cascading pickers
                // store for "请选择". A field with signStoreType 1 (all stores chosen), or one that
                // a selector's choice hides, is exempt.
                if (needCheck && field.isNeeded && field.isDisplay && (TextUtils.isEmpty(cityField.fieldValue) || TextUtils.equals(cityField.fieldValue, "-1"))) {
                    if (field.signStoreType != 1) { // 门店签约信息
                        ToastWrapperUtil.toast(field.fieldName + "不能为空!");
                        return false;
                    }
                }
                // Every non-null field of a visible group is sent, hidden ones included; isDisplay
                // matters only for the required check.
                fields.add(cityField);
            }
        }
        List<CityField> tmpList = new ArrayList<>();
        for (CityField field : addFields) {
            View view = findGroupViewByGroupCode(field.groupCode);
            // Unlike the field groups above, an added entry whose group has no view is left out.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                if (needCheck && field.isNeed) {
                    if (TextUtils.equals(field.fieldValue, "-1") || TextUtils.isEmpty(field.fieldValue)) {
                        ToastWrapperUtil.toast(field.fieldName + "不能为空!");
                        return false;
                    }
                }
                tmpList.add(field);
            }
        }
        if (cityFieldMap != null && !cityFieldMap.isEmpty()) {
            for (Map.Entry<String, CityField> entry : cityFieldMap.entrySet()) {
                tmpList.add(entry.getValue());
            }
        }
        fields.addAll(tmpList);
        params.put("entityFieldDTOS", GsonUtils.toJsonString(fields));
        return true;
    }


    /**
     * 返回选择的门店id拼装，用`,`分割
     * <b>注：</b> {@link #checkParams(boolean)}该方法必须判断signStoreType!=1,此时已填写全部门店
     * @param stores 已经选择
     * @return 拼装后的字符串
     */
    private String getSelectedStores(SerializableLongSparseArray<Boolean> stores) {
        if (stores == null || stores.size() <= 0) {
            return "";
        }
        StringBuilder storeBuilder = new StringBuilder();
        for (int i = 0; i < stores.size(); i++) {
            if (stores.valueAt(i)) {
                if (!TextUtils.isEmpty(storeBuilder.toString())) {
                    storeBuilder.append(",");
                }
                storeBuilder.append(stores.keyAt(i));
            }
        }
        return storeBuilder.toString();
    }

    /**
     * 拷贝对象数据
     *
     * @param field 后台服务器传来的list对象
     * @return 提交服务器所用参数类对象
     */
    private CityField createCityField(String groupCode, CityFieldInfo.Field field) {
        CityField cityField = new CityField();
        if (field == null) {
            return cityField;
        }
        cityField.groupCode = groupCode;
        cityField.fieldCode = field.fieldCode;
        cityField.fieldId = field.fieldId;
        cityField.fieldInputType = field.fieldInputType;
        cityField.fieldValue = field.fieldValue;
        cityField.regularExpression = field.regularExpression;
        cityField.checkErrorMsg = field.checkErrorMsg;
        cityField.signStoreType = field.signStoreType;
        cityField.isNeed = field.isNeeded;
        cityField.fieldName = field.fieldName;
        if (field.extraInfo != null) {
            cityField.customizeFieldCode = field.extraInfo.customizeFieldCode;
            cityField.customizeFieldValue = field.extraInfo.customizeFieldValue;
        }
        return cityField;
    }

    /**
     * Linear search over every group. The first field with an equal code wins, and an unknown code
     * or a missing form gives null.
     */
    private CityFieldInfo.Field findFieldByCode(String fieldCode) {
        if (fieldInfo == null) {
            return null;
        }
        List<CityFieldInfo.FieldGroup> groups = fieldInfo.fieldGroups;
        if (groups != null && !groups.isEmpty()) {
            for (CityFieldInfo.FieldGroup group : groups) {
                List<CityFieldInfo.Field> fields = group.fieldList;
                if (fields == null || fields.isEmpty()) {
                    continue;
                }

                for (CityFieldInfo.Field field : fields) {
                    if (TextUtils.equals(field.fieldCode, fieldCode)) {
                        return field;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns a view only for a group code present in the current form, then asks the view for it;
     * an empty code gives null.
     */
    private View findGroupViewByGroupCode(String groupCode) {
        ICityConfigView iView = getView();
        if (TextUtils.isEmpty(groupCode) || iView == null) {
            return null;
        }
        List<CityFieldInfo.FieldGroup> groups = fieldInfo.fieldGroups;
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        for (CityFieldInfo.FieldGroup otherGroup : groups) {
            if (TextUtils.equals(groupCode, otherGroup.groupCode)) {
                return iView.findGroupViewByKey(otherGroup.groupCode);
            }
        }
        return null;
    }

    /**
     * 创建 inputType文本
     *
     * @param field 从服务器获取的数据
     * @return 转换后item
     */
    private FormTextVerifyView createTextVerifyView(CityFieldInfo.Field field) {
        ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null || field == null) {
            return null;
        }
        FormTextVerifyView textVerifyView = new FormTextVerifyView(act);
        FormItemView itemView = textVerifyView.getFormItemView();
        itemView.setMarkText(field.unit);
        itemView.setTitle(field.fieldName);
        itemView.setContentHint(field.placeHolder);
        itemView.setUniqueId(field.fieldCode); // 定制字段code
        itemView.setLimit(field.fieldLength);
        if (field.extraInfo != null && !TextUtils.isEmpty(field.extraInfo.customizeFieldValue)) {
            itemView.setContentText(field.displayValue + "," + field.extraInfo.customizeFieldValue);
        } else {
            itemView.setContentText(field.displayValue); // 展示区
        }
        itemView.setFocus(field.isEdit);
        itemView.setMaxValue(field.fieldMaxValue);
        if (field.isNeeded) {
            itemView.setTitleDrawable(R.drawable.icon_important_red);
        }
        return textVerifyView;
    }

    /**
     * 创建 inputType文本
     *
     * @param field 从服务器获取的数据
     * @return 转换后item
     */
    private FormItemView createFormItem(CityFieldInfo.Field field) {
        ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null || field == null) {
            return null;
        }
        FormItemView formItemView = new FormItemView(act);
        formItemView.setMarkText(field.unit);
        formItemView.setTitle(field.fieldName);
        formItemView.setContentHint(field.placeHolder);
        formItemView.setUniqueId(field.fieldCode); // 定制字段code
        formItemView.setLimit(field.fieldLength);
        if (field.extraInfo != null && !TextUtils.isEmpty(field.extraInfo.customizeFieldValue)) {
            formItemView.setContentText(field.displayValue + "," + field.extraInfo.customizeFieldValue);
        } else {
            formItemView.setContentText(field.displayValue); // 展示区
        }
        if(TextUtils.equals(field.fieldInputType,"text") && TextUtils.isEmpty(field.fieldValue) && !field.fieldCode.startsWith("title")){
            formItemView.setFocus(true);
        }else{
            formItemView.setFocus(field.isEdit);
        }
        formItemView.setMaxValue(field.fieldMaxValue);
        if (field.isNeeded) {
            formItemView.setTitleDrawable(R.drawable.icon_important_red);
        }
        return formItemView;
    }

    /**
     * 创建 添加表单
     *
     * @param addDescription 该说明来自服务端传递
     * @return 转换后item
     */
    private TextView createAddTextView(String addDescription) {
        ICityConfigView iView = getView();
        CityConfigActivity act = getActivity();
        if (iView == null || act == null) {
            return null;
        }
        TextView textView = new TextView(act);
        textView.setText(addDescription);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#4A4E59"));
        textView.setCompoundDrawablePadding(UIUtils.getPixel(3));

        Drawable drawable = UIUtils.getDrawable(R.drawable.icon_add_contact);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        return textView;
    }

    /**
     * @param inputType 输入框类型
     * @return 当前输入框类型做一个转换{@link InputType}
     */
    private int[] getInputType(String inputType) {
        if (TextUtils.isEmpty(inputType)) {
            return new int[]{InputType.TYPE_CLASS_TEXT};
        }
        String[] inputTypes = inputType.split("#&");
        // A string made only of separators, such as "#&", splits into an empty array, so this
        // guard returns a single text type.
        if (inputTypes.length <= 0) {
            return new int[]{InputType.TYPE_CLASS_TEXT};
        }
        int[] inputes = new int[inputTypes.length];
        for (int i = 0; i < inputTypes.length; i++) {
            if (TextUtils.equals("text", inputTypes[i])) {
                inputes[i] = InputType.TYPE_CLASS_TEXT;
            } else if (TextUtils.equals("textInt", inputTypes[i])) {
                inputes[i] = InputType.TYPE_CLASS_NUMBER;
            } else if (TextUtils.equals("textDouble", inputTypes[i])) {
                inputes[i] = InputType.TYPE_NUMBER_FLAG_DECIMAL;
            } else if (TextUtils.equals("textPhone", inputTypes[i])) {
                inputes[i] = InputType.TYPE_CLASS_PHONE;
            } else if (TextUtils.equals("singleSelect", inputTypes[i])) {
                inputes[i] = -1;
            } else {
                inputes[i] = InputType.TYPE_CLASS_TEXT;
            }
        }

        return inputes;
    }

    /**
     * Returns null once the view has been collected.
     */
    private ICityConfigView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * The activity comes from the view, so it is null whenever the view is.
     */
    private CityConfigActivity getActivity() {
        ICityConfigView iView = getView();
        if (iView == null) {
            return null;
        }
        return iView.getActivity();
    }
}
