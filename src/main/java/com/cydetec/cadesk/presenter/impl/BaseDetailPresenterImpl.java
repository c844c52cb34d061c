/*
 * Presenter base for store and franchisee detail screens: it loads city config and the operation
 * bar, and turns each operation button into a tracked click plus a screen started with
 * CODE_REFRESH. The view is held only weakly, and the activity is always taken from it, so each
 * entry point first checks both and quietly does nothing once either is gone. Two fields link
 * calls: loadOperateApi fills moreButtons, which clickMoreOperate reads, and the sign-type
 * response in contract() sets needConfirmPubStore before any option is clickable.
 * CityConfigManager holds the config from loadCityDiffConfig; contract, cancelContract and
 * cancelIntent read it at click time, and a function code found there sends the user to
 * CityConfigActivity instead of the default screen. Subclasses supply request params, APIs, ids
 * and icon resources through the protected hooks.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.abtest.CaAbTestUtil;
import com.cydetec.cadesk.activity.AbstractDetailActivity;
import com.cydetec.cadesk.activity.BasicInfoChangeActivity;
import com.cydetec.cadesk.activity.CancelContractActivity;
import com.cydetec.cadesk.activity.CancelIntentActivity;
import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.FollowActivity;
import com.cydetec.cadesk.activity.FranchiseeContractActivity;
import com.cydetec.cadesk.activity.FranchiseeEditActivity;
import com.cydetec.cadesk.activity.FranchiseeIntentActivity;
import com.cydetec.cadesk.activity.PauseContractActivity;
import com.cydetec.cadesk.activity.PauseFollowActivity;
import com.cydetec.cadesk.activity.PubActivity;
import com.cydetec.cadesk.activity.SupplyActivity;
import com.cydetec.cadesk.dialog.RecyclerViewDialog;
import com.cydetec.cadesk.dialog.SingleListDialog;
import com.cydetec.cadesk.dialog.listener.SimpleRecyclerViewDialogClickImpl;
import com.cydetec.cadesk.entity.AgreementButtons;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.OperateButtonList;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.SignType;
import com.cydetec.cadesk.flutter.FlutterBusUtil;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.model.OperateModel;
import com.cydetec.cadesk.model.SingleListDialogModel;
import com.cydetec.cadesk.model.SingleOptionItemModel;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IDetailPresenter;
import com.cydetec.cadesk.storage.SPManager;
import com.cydetec.cadesk.view.IDetailView;
import com.cydetec.cadesk.view.IFranchiseeDetailView;
import com.cydetec.cadesk.view.IStoreDetailView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * V is the detail view contract and A the activity type; the activity is never stored, only cast
 * from the view's getActivity() on each call.
 */
public abstract class BaseDetailPresenterImpl<V extends IDetailView, A extends AbstractDetailActivity> extends LifeRecyclePresenterImpl
    implements IDetailPresenter {

    /**
     * A weak reference lets the view be collected while requests are in flight; after that
     * getView() returns null.
     */
    private WeakReference<V> mView;
    /**
     * Buttons at index 3 or above in the latest operate response. The list is cleared and rebuilt
     * on every successful load, and its order matches the positions in the "more" dialog.
     */
    private List<OperateButtonList.Button> moreButtons = new ArrayList<>();
    /**
     * Set from the most recent sign-type response in contract(); false until then. For option code
     * 3 it picks PubActivity over CityConfigActivity.
     */
    private boolean needConfirmPubStore;

    BaseDetailPresenterImpl(V view) {
        mView = new WeakReference<>(view);
    }

    @Override public void init(Intent intent) {
        super.init(intent);
    }

    /**
     * On success the config goes to CityConfigManager and is saved under "key_city_config". On
     * failure an empty string is saved instead and the in-memory config is left as it was.
     * showSuccess() runs in both cases, so a config failure never blocks the screen.
     */
    @Override public void loadCityDiffConfig() {
        final A activity = getActivity();
        final V iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        HttpCall<Result<CityConfig>> call = createApi().getCityConfig();
        call.enqueue(new LinkCallbackAdapter<Result<CityConfig>>(activity) {
            @Override
            public void onResponse(Result<CityConfig> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is the adapter's flag, read only after super.onResponse has handled
                // the response.
                if (dataCorrect && result != null) {
                    CityConfigManager.getInstance().setConfig(result.data);
                    SPManager.getInstance().save("key_city_config", (Object) result.data);
                } else {
                    SPManager.getInstance().save("key_city_config", "");
                }
                iView.showSuccess();
            }

            // Returns false so this background config load asks for no alert message.
            protected boolean needAlertMessage() {
                return false;
            }

            //忽略其他业务错误
            public boolean onOtherCustomError(Result result) {
                return true;
            }
        });
        // Registers the call with the parent presenter through addCall, like loadOperateApi.
        addCall(call);
    }

    /**
     * The response picks one of three outcomes: showFailed() for a missing or incorrect result,
     * showNone() for a null button list, and otherwise a full rebuild of the bar followed by
     * showSuccess().
     */
    @Override public void loadOperateApi() {
        final A activity = getActivity();
        final V iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        HttpCall<Result<OperateButtonList>> call = createOperateApi();
        call.enqueue(new LinkCallbackAdapter<Result<OperateButtonList>>(activity) {
            @Override
            public void onResponse(Result<OperateButtonList> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                if (result == null || result.data == null || !dataCorrect) {
                    iView.showFailed();
                    return;
                }
                if (result.data.getButtons() == null) {
                    iView.showNone();
                    return;
                }

                // Both the view's operate area and moreButtons are cleared first, so repeated
                // loads do not pile up duplicate buttons.
                iView.clearOperates();
                moreButtons.clear();
                boolean shouldAddMore = false;
                int buttonCount = result.data.getButtons().size();
                for (int i = 0; i < buttonCount; i++) {
                    OperateButtonList.Button button = result.data.getButtons().get(i);
                    // A result of -1 drops the button from both the bar and the more list. The
                    // cutoff counts original indices, so skipped buttons are not replaced.
                    // Example: with five buttons where index 1 returns -1, the bar shows 0 and 2,
                    // and at i=3 the "more" entry is added and holds 3 and 4.
                    int res = getOperateRes(button, i == 0);
                    if (res == -1) {
                        continue;
                    }
                    //当按钮数量大于3个时，显示更多按钮
                    if (buttonCount > 3) {
                        //当索引大于等于3的时候，添加更多按钮
                        if (i >= 3 && !shouldAddMore) {
                            // Added once, at the first kept button with index 3 or more. If index
                            // 3 itself returns -1, the continue above delays this to index 4.
                            iView.addMoreOperateView();
                            shouldAddMore = true;
                        }
                    }
                    if (!shouldAddMore) {
                        // The original list index i is passed on, not the count of buttons shown.
                        iView.addOperateView(button, i, res);
                    } else {
                        moreButtons.add(button);
                    }
                }
                iView.showSuccess();
            }
        });
        addCall(call);
    }

    /**
     * Icon resource for an entry in the "more" grid dialog. The default is 0.
     */
    protected int getOperateInnerRes(OperateButtonList.Button b) {
        return 0;
    }

    /**
     * Icon for a bar button; first is true only for index 0. The default 0 keeps every button,
     * while -1 hides it.
     */
    protected int getOperateRes(OperateButtonList.Button b, boolean first) {
        return 0;
    }

    /**
     * Hook with no behavior here; subclasses override it.
     */
    protected void addPartner() {

    }

    protected void resumeFollow() {

    }

    protected void modifyMessage() {

    }

    /**
     * Opens PauseContractActivity for result with CODE_REFRESH and passes contractId and type
     * through unchanged. It needs both the view and the activity to be alive.
     */
    protected void pauseContract(long contractId, final int type) {
        final A activity = getActivity();
        final V iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        PauseContractActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, contractId, type);
    }

    /**
     * One OperateModel is built per moreButtons entry, in order, so grid position pos maps
     * straight to moreButtons.get(pos). The grid has four columns.
     */
    @Override public void clickMoreOperate() {
        V iView = getView();
        final A act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel<?>> models = new ArrayList<>();
        for (OperateButtonList.Button b : moreButtons) {
            int res = getOperateInnerRes(b);
            models.add(new OperateModel(res, b.getLabel()));
        }
        RecyclerViewDialog dialog = new RecyclerViewDialog.Builder()
            .models(models)
            .build(new RecyclerViewDialog.RecyclerViewHandler() {
                @Override
                protected RecyclerView.LayoutManager getLayoutManager() {
                    return new GridLayoutManager(act, 4);
                }

                @Override
                protected View onBind(OrdinaryAdapter.ViewHolderWrapper w) {
                    return w.itemView;
                }
            });
        dialog.setOnClickListener(new SimpleRecyclerViewDialogClickImpl() {
            @Override public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper w, int pos, OrdinaryAdapter.AbstractModel e) {
                // Assumes moreButtons has not been rebuilt since the dialog was shown, because pos
                // indexes the list as it is now.
                clickOperate(moreButtons.get(pos));
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Logs a click event only for store or franchisee views; any other view type logs nothing but
     * still opens PauseFollowActivity with the franchisee id.
     */
    void pauseFollow() {
        final A activity = getActivity();
        final V iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        if (iView instanceof IStoreDetailView) {
            Digs.trackAppClick(
                "20290",
                "bktd",
                "贝壳拓店",
                "bktd_store_detail",
                "贝壳拓店_门店详情页",
                "bktd_store_detail_pause_follow_btn",
                "暂缓跟进按钮");
        } else if (iView instanceof IFranchiseeDetailView) {
            Digs.trackAppClick(
                "20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_detail",
                "贝壳拓店_加盟商详情页",
                "bktd_fran_detail_pause_follow_btn",
                "暂缓跟进按钮");
        }
        // CODE_REFRESH is the request code used by most launches here for the detail activity's
        // result handling.
        PauseFollowActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, getFranchiseeId());
    }

    /**
     * Logs the click by view type, then chooses the follow-up screen.
     */
    void writeFollow() {
        final A activity = getActivity();
        final V iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        if (iView instanceof IStoreDetailView) {
            Digs.trackAppClick(
                "20290",
                "bktd",
                "贝壳拓店",
                "bktd_store_detail",
                "贝壳拓店_门店详情页",
                "bktd_store_detail_write_follow_btn",
                "写跟进按钮");
        } else if (iView instanceof IFranchiseeDetailView) {
            Digs.trackAppClick(
                "20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_detail",
                "贝壳拓店_加盟商详情页",
                "bktd_fran_detail_write_follow_btn",
                "写跟进按钮");
        }

        // When CaAbTestUtil.isWriteFollowFlutter() is true, the Flutter route "cadesk/page/follow"
        // opens with the franchisee id as a string under "franchiserId". Otherwise the native
        // FollowActivity gets the long id. Both use CODE_REFRESH.
        if (CaAbTestUtil.isWriteFollowFlutter()) {
            Bundle bundle = new Bundle();
            bundle.putString("franchiserId", String.valueOf(getFranchiseeId()));
            FlutterBusUtil.startFlutterActivityForResult(activity, "cadesk/page/follow", AbstractDetailActivity.CODE_REFRESH, bundle);
        } else {
            FollowActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, getFranchiseeId());
        }

    }

    /**
     * Shows a loading list dialog at once, then fills it with sign types from
     * getSignType(getContractParams()). The click hook dispatches on OptionItem.code 1 to 4 and
     * routes each code through city-config function codes before any default screen.
     */
    void contract() {
        final A act = getActivity();
        final V iView = getView();
        if (act == null || iView == null) {
            return;
        }
        if (iView instanceof IStoreDetailView) {
            Digs.trackAppClick(
                "20290",
                "bktd",
                "贝壳拓店",
                "bktd_store_detail",
                "贝壳拓店_门店详情页",
                "bktd_store_detail_sign_contract_btn",
                "签约按钮");
        } else if (iView instanceof IFranchiseeDetailView) {
            Digs.trackAppClick(
                "20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_detail",
                "贝壳拓店_加盟商详情页",
                "bktd_fran_detail_sign_contract_btn",
                "签约按钮");
        }
        DefaultAdapter defaultAdapter = new DefaultAdapter();

        // loading(true) keeps the dialog in its loading state until the response calls
        // showSucess() or showFailed().
        final SingleListDialog dialog = new SingleListDialog.Builder()
            .adapter(defaultAdapter)
            .layoutManager(new LinearLayoutManager(act))
            .dividerItemDecoration(new DividerItemDecoration(act, DividerItemDecoration.VERTICAL))
            .loading(true)
            .background(false)
            .build();
        // The hook is attached before any models exist. The cancel row dismisses the dialog, while
        // an option whose choose flag is false is ignored and the dialog stays open.
        defaultAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper w, int position, OrdinaryAdapter.AbstractModel e) {
                if (e instanceof SingleListDialogModel) {
                    dialog.dismiss();
                    return;
                }
                if (!(e instanceof SingleOptionItemModel)) {
                    return;
                }
                OptionItem optionItem = ((SingleOptionItemModel) e).getOptionItem();
                if (optionItem == null || !optionItem.choose) {
                    return;
                }
                dialog.dismiss();
                // The config is read at click time, so it reflects whatever loadCityDiffConfig
                // last stored, or null.
                CityConfig config = CityConfigManager.getInstance().getConfig();
                // Code 1: a franchisee view with no store is stopped with a toast. After that
                // CONTRACT_MAIN_CREATE wins over PUB_CONTRACT_MAIN_CREATE, and checkTips is
                // consulted only when neither is configured.
                if (optionItem.code == 1) {
                    if (iView instanceof IFranchiseeDetailView && !((IFranchiseeDetailView) iView).hasStore()) {
                        ToastWrapperUtil.toast("抱歉，流程上不支持尚未关联门店的加盟商签约，请先关联门店");
                        return;
                    }
                    if (config != null && config.functionCodes != null && !config.functionCodes.isEmpty()) {
                        if (config.functionCodes.contains(CityConfig.CONTRACT_MAIN_CREATE)) {
                            CityConfigActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH,
                                config.cityCode, CityConfig.CONTRACT_MAIN_CREATE, getFranchiseeId());
                            return;
                        }
                        if (config.functionCodes.contains(CityConfig.PUB_CONTRACT_MAIN_CREATE)) {
                            CityConfigActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH,
                                config.cityCode, CityConfig.PUB_CONTRACT_MAIN_CREATE, getFranchiseeId());
                            return;
                        }
                    }
                    // Empty checkTips opens the contract screen with the option code. Otherwise an
                    // alert offers to open FranchiseeEditActivity in mode 2 instead.
                    if (TextUtils.isEmpty(optionItem.checkTips)) {
                        FranchiseeContractActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH, getFranchiseeId(), optionItem.code);
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder()
                            .title("提示")
                            .content(optionItem.checkTips)
                            .confirm("去完善")
                            .cancel("取消")
                            .build();
                        alertDialog.setOnClickListener(new AlertDialog.OnClickListener() {
                            @Override public void onConfirm() {
                                // Unlike the other launches, this one passes -1 as the request
                                // code, not CODE_REFRESH.
                                FranchiseeEditActivity.startForResult(act, -1,
                                    2, getFranchiseeId());
                            }

                            @Override public void onCancel() {

                            }
                        });
                        alertDialog.show(act.getSupportFragmentManager());
                    }
                } else if (optionItem.code == 2) {
                    if (config != null && config.functionCodes != null && !config.functionCodes.isEmpty()) {
                        if (config.functionCodes.contains(CityConfig.CONTRACT_SIDE_CREATE)) {
                            CityConfigActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH,
                                config.cityCode, CityConfig.CONTRACT_SIDE_CREATE, getFranchiseeId());
                            return;
                        }
                        if (config.functionCodes.contains(CityConfig.PUB_CONTRACT_SIDE_CREATE)) {
                            CityConfigActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH,
                                config.cityCode, CityConfig.PUB_CONTRACT_SIDE_CREATE, getFranchiseeId());
                            return;
                        }
                    }
                    SupplyActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH, getFranchiseeId(), optionItem.code);
                } else if (optionItem.code == 3) {
                    if (config != null && config.functionCodes != null
                        && config.functionCodes.contains(CityConfig.PUB_INVESTIGATION_CREATE)) {
                        if (needConfirmPubStore) {
                            PubActivity.startForResult(act,
                                AbstractDetailActivity.CODE_REFRESH, getEntityId(), getEntityType(), getFranchiseeId());
                        } else {
                            CityConfigActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH,
                                config.cityCode, CityConfig.PUB_INVESTIGATION_CREATE, getFranchiseeId());
                        }
                        return;
                    }
                    // Empty checkTips hands off to the subclass's toInvestigation(). Otherwise the
                    // alert's confirm goes to the proxy-investigation city page if configured, or
                    // to FranchiseeEditActivity in mode 1.
                    if (TextUtils.isEmpty(optionItem.checkTips)) {
                        toInvestigation();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder()
                            .title("提示")
                            .content(optionItem.checkTips)
                            .confirm("去完善")
                            .cancel("取消")
                            .build();
                        alertDialog.setOnClickListener(new AlertDialog.OnClickListener() {
                            @Override public void onConfirm() {
                                if (config != null && config.functionCodes != null
                                    && config.functionCodes.contains(CityConfig.PROXY_INVESTIGATION_FRANCHISER)) {
                                    CityConfigActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH,
                                        config.cityCode, CityConfig.PROXY_INVESTIGATION_FRANCHISER, getFranchiseeId());
                                } else {
                                    FranchiseeEditActivity.startForResult(act, -1,
                                        1, getFranchiseeId());
                                }
                            }

                            @Override public void onCancel() {

                            }
                        });
                        alertDialog.show(act.getSupportFragmentManager());
                    }
                } else if (optionItem.code == 4) {
                    if (config != null && config.functionCodes != null && config.functionCodes.contains(CityConfig.CONTRACT_INTENT_CREATE)) {
                        CityConfigActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH,
                            config.cityCode, CityConfig.CONTRACT_INTENT_CREATE, getFranchiseeId());
                        return;
                    }
                    if (config != null && config.functionCodes != null && config.functionCodes.contains(CityConfig.PUB_CONTRACT_INTENT_CREATE)) {
                        CityConfigActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH,
                            config.cityCode, CityConfig.PUB_CONTRACT_INTENT_CREATE, getFranchiseeId());
                        return;
                    }
                    FranchiseeIntentActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH, getFranchiseeId());
                }
            }

            @Override public View onBind(OrdinaryAdapter.ViewHolderWrapper w) {
                return w.itemView;
            }
        });
        dialog.show(act.getSupportFragmentManager());
        // The request is sent after the dialog is shown, so the user sees the loading state at
        // once.
        HttpCall<Result<SignType>> call = createApi().getSignType(getContractParams());
        call.enqueue(new LinkCallbackAdapter<Result<SignType>>(act) {
            @Override
            public void onResponse(Result<SignType> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // A missing result and an empty sign-type list both end in showFailed().
                if (!dataCorrect || result == null || result.data == null) {
                    dialog.showFailed();
                    return;
                }
                List<OptionItem> signTypes = result.data.getSignType();
                if (signTypes == null || signTypes.isEmpty()) {
                    dialog.showFailed();
                    return;
                }
                // Set before the models are replaced, so any option the user can click already
                // reflects this response.
                needConfirmPubStore = result.data.needConfirmPubStore;
                String franchiserId = result.data.franchiserId;
                // A non-empty franchiserId from the server is handed to setFranchiserId, which
                // does nothing in this class.
                if (!TextUtils.isEmpty(franchiserId)) {
                    setFranchiserId(franchiserId);
                }
                List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
                for (OptionItem temp : signTypes) {
                    models.add(new SingleOptionItemModel(temp));
                }
                // A cancel row is appended last; clicking it only dismisses the dialog.
                models.add(new SingleListDialogModel("取消"));
                defaultAdapter.replace(models);
                dialog.showSucess();
            }
        });
    }

    /**
     * Hook for a franchisee id returned by the sign-type response; it has no behavior here.
     */
    protected void setFranchiserId(String franchiserId) {
    }

    /**
     * Defaults to null; a subclass that calls loadAgreementButtons must return a real call, since
     * the result is enqueued directly.
     */
    protected HttpCall<Result<AgreementButtons>> createAgreementApi() {
        return null;
    }

    /**
     * Defaults to null; it supplies the request for loadOperateApi.
     */
    protected HttpCall<Result<OperateButtonList>> createOperateApi() {
        return null;
    }
    
    /**
     * Defaults to null; loadProtoMethod enqueues its result directly, so users of that method
     * override this.
     */
    protected HttpCall<Result<AgreementButtons>> createProtoMethodApi(String entityType, long entityId, String protoType) {
        return null;
    }

    /**
     * Query parameters for the sign-type request in contract().
     */
    protected abstract Map<String, String> getContractParams();

    /**
     * Reached only for option code 3 when PUB_INVESTIGATION_CREATE is not configured and checkTips
     * is empty.
     */
    protected abstract void toInvestigation();

    /**
     * Query parameters for the cancel-contract-type request.
     */
    protected abstract Map<String, String> getCancelContractParams();

    /**
     * Id passed to nearly every screen launched here; the default is 0.
     */
    protected long getFranchiseeId() {
        return 0;
    }
    
    /**
     * Sent with the entity type to PubActivity; the default is 0.
     */
    public long getEntityId() {
        return 0;
    }
    
    protected int getEntityType() {
        return 0;
    }

    /**
     * Only changeyBasicInfo passes this id on.
     */
    protected long getStoreId() {
        return 0;
    }

    /**
     * Same dialog-then-load pattern as contract(), fed by getCancelContractType. Codes 1 to 4 map
     * to a cancel function code. Example: code 3 maps to CONTRACT_CANCEL_STORE_B; if the city
     * config lacks it, CancelContractActivity receives 3 and the option's name.
     */
    void cancelContract() {
        final A act = getActivity();
        final V iView = getView();
        if (act == null || iView == null) {
            return;
        }
        if (iView instanceof IStoreDetailView) {
            Digs.trackAppClick(
                "20290",
                "bktd",
                "贝壳拓店",
                "bktd_store_detail",
                "贝壳拓店_门店详情页",
                "bktd_store_detail_cancel_contract_btn",
                "解约按钮");
        } else if (iView instanceof IFranchiseeDetailView) {
            Digs.trackAppClick(
                "20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_detail",
                "贝壳拓店_加盟商详情页",
                "bktd_fran_detail_cancel_contract_btn",
                "解约按钮");
        }
        DefaultAdapter defaultAdapter = new DefaultAdapter();
        final SingleListDialog dialog = new SingleListDialog.Builder()
            .adapter(defaultAdapter)
            .layoutManager(new LinearLayoutManager(act))
            .dividerItemDecoration(new DividerItemDecoration(act, DividerItemDecoration.VERTICAL))
            .loading(true)
            .background(false)
            .build();
        defaultAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper w, int position, OrdinaryAdapter.AbstractModel e) {
                if (e instanceof SingleListDialogModel) {
                    dialog.dismiss();
                    return;
                }
                if (!(e instanceof SingleOptionItemModel)) {
                    return;
                }
                OptionItem optionItem = ((SingleOptionItemModel) e).getOptionItem();
                if (optionItem == null || !optionItem.choose) {
                    return;
                }
                // Dismissed before dispatch, so an unknown code closes the dialog without opening
                // anything.
                dialog.dismiss();
                switch (optionItem.code) {
                    case 1:
                        cancelContractSelect(CityConfig.CONTRACT_CANCEL_FRANCHISER_Z, optionItem);
                        break;
                    case 2:
                        cancelContractSelect(CityConfig.CONTRACT_CANCEL_STORE_Z, optionItem);
                        break;
                    case 3:
                        cancelContractSelect(CityConfig.CONTRACT_CANCEL_STORE_B, optionItem);
                        break;
                    case 4:
                        cancelContractSelect(CityConfig.CONTRACT_CANCEL_FRANCHISER_B, optionItem);
                        break;
                    default:
                        break;
                }
            }

            // A function code enabled in the current city config goes to CityConfigActivity; a
            // missing config or missing code falls back to CancelContractActivity.
            public void cancelContractSelect(String functionCode, OptionItem optionItem) {
                CityConfig config = CityConfigManager.getInstance().getConfig();
                if (config != null && config.functionCodes != null
                    && config.functionCodes.contains(functionCode)) {
                    CityConfigActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH,
                        config.cityCode, functionCode, getFranchiseeId());
                } else {
                    CancelContractActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH, getFranchiseeId(), optionItem.code, optionItem.name);
                }
            }

            @Override public View onBind(OrdinaryAdapter.ViewHolderWrapper w) {
                return w.itemView;
            }
        });
        dialog.show(act.getSupportFragmentManager());
        HttpCall<Result<SignType>> call = createApi().getCancelContractType(getCancelContractParams());
        call.enqueue(new LinkCallbackAdapter<Result<SignType>>(act) {
            @Override
            public void onResponse(Result<SignType> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (!dataCorrect || result == null || result.data == null) {
                    dialog.showFailed();
                    return;
                }
                List<OptionItem> signTypes = result.data.getSignType();
                if (signTypes == null || signTypes.isEmpty()) {
                    dialog.showFailed();
                    return;
                }
                List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
                for (OptionItem temp : signTypes) {
                    models.add(new SingleOptionItemModel(temp));
                }
                // The cancel row is last, as in contract().
                models.add(new SingleListDialogModel("取消"));
                defaultAdapter.replace(models);
                dialog.showSucess();
            }
        });
    }

    /**
     * Opens no dialog: after tracking, it goes straight to the city page if
     * CONTRACT_CANCEL_INTENT_CREATE is configured, or else to CancelIntentActivity.
     */
    void cancelIntent() {
        final A activity = getActivity();
        final V iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        if (iView instanceof IStoreDetailView) {
            Digs.trackAppClick(
                "20290",
                "bktd",
                "贝壳拓店",
                "bktd_store_detail",
                "贝壳拓店_门店详情页",
                "bktd_store_detail_cancel_intent_btn",
                "解意向按钮");
        } else if (iView instanceof IFranchiseeDetailView) {
            Digs.trackAppClick(
                "20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_detail",
                "贝壳拓店_加盟商详情页",
                "bktd_fran_detail_cancel_intent_btn",
                "解意向按钮");
        }
        CityConfig config = CityConfigManager.getInstance().getConfig();
        if (config != null && config.functionCodes != null
            && config.functionCodes.contains(CityConfig.CONTRACT_CANCEL_INTENT_CREATE)) {
            CityConfigActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH,
                config.cityCode, CityConfig.CONTRACT_CANCEL_INTENT_CREATE, getFranchiseeId());
        } else {
            CancelIntentActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, getFranchiseeId());
        }
    }

    /**
     * Needs only the activity, not the view, and passes both the franchisee and store ids.
     */
    protected void changeyBasicInfo() {
        final A activity = getActivity();
        if (activity == null) {
            return;
        }
        BasicInfoChangeActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, getFranchiseeId(), getStoreId());
    }

    /**
     * Shows loading, then clears it with showSuccess() whatever the outcome; the dialog opens only
     * for a correct result with data.
     */
    public void loadAgreementButtons() {
        final A activity = getActivity();
        final V iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        iView.showLoading();
        createAgreementApi().enqueue(new LinkCallbackAdapter<Result<AgreementButtons>>(activity) {
            @Override
            public void onResponse(Result<AgreementButtons> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                iView.showSuccess();
                if (result != null && result.data != null && dataCorrect) {
                    showAgreementDialog(result.data.getProtoType());
                }
            }
        });
    }
    
    /**
     * protoType is sent as a string, e.g. 2 becomes "2", while the dialog receives the original
     * int with the same entity type and id.
     */
    public void loadProtoMethod(final String entityType, final long entityId, final int protoType) {
        final A activity = getActivity();
        final V iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        iView.showLoading();
        createProtoMethodApi(entityType, entityId, protoType + "").enqueue(new LinkCallbackAdapter<Result<AgreementButtons>>(activity) {
            @Override
            public void onResponse(Result<AgreementButtons> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                iView.showSuccess();
                if (result != null && result.data != null && dataCorrect) {
                    showProtoMethodDialog(result.data, entityType, entityId, protoType);
                }
            }
        });
    }

    /**
     * Dialog hook for agreement prototypes; it has no behavior here.
     */
    public void showAgreementDialog(ArrayList<AgreementButtons.ProtoTypeItem> list) {

    }
    
    /**
     * Hook for the proto-method result; it has no behavior here.
     */
    public void showProtoMethodDialog(AgreementButtons button, String entityType, long entityId, int protoType) {

    }

    /**
     * Returns null both when no reference was set and when the view has been collected.
     */
    V getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * The activity is re-read from the view on every call and cast to A without a check; it is
     * null whenever the view is gone.
     */
    A getActivity() {
        V iView = getView();
        if (iView == null) {
            return null;
        }
        return (A) iView.getActivity();
    }
}
