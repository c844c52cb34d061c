/*
 * Presenter for the related-information page of a store detail. loadApi fetches the store's list
 * of menu sections, and createModel sends each valid menu key to a loader. Each loader makes its
 * own request and adds one section model, or an empty placeholder, through a weight helper, using
 * the menu's position as the weight. Clicks on section headers and containers log a tracking event
 * and open the sign-in records (Flutter page or native list), the open list, the member list or
 * the franchisee detail. storeId is read from the intent bundle in init and used by every request
 * and navigation, while franchiseeId is set from outside through setFranchiseeId. The loaders and
 * fields that are not declared here are inherited from the base presenter.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.abtest.CaAbTestUtil;
import com.cydetec.cadesk.activity.FranchiseeDetailActivity;
import com.cydetec.cadesk.activity.MemberListActivity;
import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.CheckHistory;
import com.cydetec.cadesk.entity.InterRelateFranchisee;
import com.cydetec.cadesk.entity.Menus;
import com.cydetec.cadesk.entity.SignHistoryList;
import com.cydetec.cadesk.flutter.FlutterBusUtil;
import com.cydetec.cadesk.helper.WeightModelHelper;
import com.cydetec.cadesk.location.ILocationCallback;
import com.cydetec.cadesk.location.LocationHelper;
import com.cydetec.cadesk.model.CheckListModel;
import com.cydetec.cadesk.model.EmptyDataModel;
import com.cydetec.cadesk.model.InterFranchiseeModel;
import com.cydetec.cadesk.model.OpenListModel;
import com.cydetec.cadesk.model.ParticipantListModel;
import com.cydetec.cadesk.model.SignHistoryModel;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IStoreInterPresenter;
import com.cydetec.cadesk.view.IStoreInterView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * StoreDetailActivity
 */
public class StoreInterPresenterImpl extends BaseInterMessagePresenterImpl<IStoreInterView> implements IStoreInterPresenter {

    /**
     * Stays 0 when the intent has no bundle or no "storeId" entry, and 0 is then sent with every
     * request.
     */
    private long storeId;

    public StoreInterPresenterImpl(IStoreInterView view) {
        super(view);

    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // The exposure event is logged on every init, before the view and activity check.
        Digs.trackExposure("20290", "bktd", "贝壳拓店", "bktd_store_other", "贝壳拓店_门店相关信息");
        IStoreInterView mView = getView();
        StoreDetailActivity act = getActivity(StoreDetailActivity.class);
        // On an early return storeId is not read, so it keeps its previous value.
        if (mView == null || act == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("key_message_args");
        if (bundle != null) {
            storeId = bundle.getLong("storeId", 0);
        }
    }

    @Override
    protected void onClick(View view, OrdinaryAdapter.AbstractModel model) {
        // The super handler runs first; then dispatch depends on the clicked view id and the model
        // type, and a null model is ignored.
        super.onClick(view, model);
        if (model == null) {
            return;
        }
        if (view.getId() == R.id.rl_header) {
            if (model instanceof SignHistoryModel) {
                Digs.trackAppClick("20290", "bktd", "贝壳拓店", "bktd_store_other", "贝壳拓店_门店相关信息", "bktd_store_other_sign_history_btn", "签到历史按钮");
                // The A/B switch chooses between the Flutter sign-in list and the native record
                // list.
                if (CaAbTestUtil.isSignPageListFlutter()) {
                    final StoreDetailActivity act = getActivity(StoreDetailActivity.class);
                    if (act == null) {
                        return;
                    }
                    // The Flutter page opens only from the success callback, with the coordinates,
                    // the address name and storeId as a string; no other outcome is handled here.
                    LocationHelper.getFlutterLocation(new ILocationCallback() {
                        @Override
                        public void onLocationSuccess(String latitude, String longitude, String address) {
                            Bundle bundle = new Bundle();
                            bundle.putString("latitude", latitude);
                            bundle.putString("longitude", longitude);
                            bundle.putString("locationName", address);
                            bundle.putString("storeId", String.valueOf(storeId));
                            FlutterBusUtil.startFlutterActivity(act, "cadesk/page/signlist", bundle);
                        }
                    });
                } else {
                    toRecordList(storeId, RecordListActivity.TYPE_SIGN);
                }
            } else if (model instanceof OpenListModel) {
                Digs.trackAppClick("20290", "bktd", "贝壳拓店", "bktd_store_other", "贝壳拓店_门店相关信息", "bktd_store_other_open_history_btn", "开业清单按钮");
                // The open list uses the three-argument form with the store entity type, while the
                // sign-in list above passes only the record type.
                toRecordList(storeId, RecordListActivity.ENTITY_STORE_TYPE, RecordListActivity.TYPE_OPEN);
            } else if (model instanceof ParticipantListModel) {
                Digs.trackAppClick("20290", "bktd", "贝壳拓店", "bktd_store_other", "贝壳拓店_门店相关信息", "bktd_store_other_part_list_btn", "协作人列表按钮");
                toMemberList(MemberListActivity.ENTITY_TYPE_STORE, storeId);
            }
        } else if (view.getId() == R.id.rl_container) {
            if (model instanceof InterFranchiseeModel) {
                Digs.trackAppClick("20290", "bktd", "贝壳拓店", "bktd_store_other", "贝壳拓店_门店相关信息", "bktd_store_other_fran_btn", "加盟商按钮");
                toFranchiseeDetail();
            }
        }
    }

    @Override
    public void setFranchiseeId(long franchiseeId) {
        // Stores the inherited field that toFranchiseeDetail later passes to the franchisee
        // screen.
        this.franchiseeId = franchiseeId;
    }

    @Override
    public void loadApi() {

        final IStoreInterView iView = getView();
        final StoreDetailActivity activity = getActivity(StoreDetailActivity.class);
        if (iView == null || activity == null) {
            return;
        }
        iView.showProgress();
        // Existing sections are cleared before the request, so old sections are not shown while
        // reloading.
        adapter.removeAll();
        HttpCall<Result<Menus>> call = createApi().getStoreInterMessage(storeId);
        call.enqueue(new LinkCallbackAdapter<Result<Menus>>(activity) {
            @Override
            public void onResponse(Result<Menus> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // On failure no sections are added; only showFailed is called.
                if (!dataCorrect || data == null || data.data == null) {
                    iView.showFailed();
                    return;
                }

                List<Menus.Menu> menuList = data.data.getMenus();
                createModel(menuList);
            }
        });
        addCall(call);
    }

    @Override
    void createModel(List<Menus.Menu> menuList) {
        // The super call runs even for a null or empty list, and the method then returns without
        // touching the adapter.
        super.createModel(menuList);
        if (menuList == null || menuList.isEmpty()) {
            return;
        }
        adapter.removeAll();
        // A fresh helper is made on each load, wrapping the adapter that was just cleared.
        modelHelper = new WeightModelHelper(adapter);
        int size = menuList.size();
        Menus.Menu menu;
        // The weight passed to each loader is the menu's index in the server list, counting
        // skipped invalid menus, so weights can have gaps: if only menus 0 and 2 are valid, the
        // weights are 0 and 2.
        for (int i = 0; i < size; i++) {
            menu = menuList.get(i);
            if (!isValidMenu(menu)) {
                continue;
            }
            // Keys must match exactly and are case-sensitive; menus with unknown keys add nothing.
            // Keys are compared as written, including "signRcord".
            if (TextUtils.equals("franchiser", menu.getKey())) {
                franchisee(i);
            } else if (TextUtils.equals("relateStore", menu.getKey())) {
                relateStore(i);
            } else if (TextUtils.equals("followRecord", menu.getKey())) {
                followHistory(i);
            } else if (TextUtils.equals("signRcord", menu.getKey())) {
                signHistory(i);
            } else if (TextUtils.equals("openList", menu.getKey())) {
                openList(i);
            } else if (TextUtils.equals("process", menu.getKey())) {
                checkHistory(i);
            } else if (TextUtils.equals("sign", menu.getKey())) {
                contractDetail(i);
            } else if (TextUtils.equals("partner", menu.getKey())) {
                participant(i);
            } else if (TextUtils.equals("pause", menu.getKey())) {
                pauseContract(i);
            } else if (TextUtils.equals("change", menu.getKey())) {
                changeInfo(i);
            }
        }
    }

    private void franchisee(final int weight) {
        final IStoreInterView iView = getView();
        final StoreDetailActivity activity = getActivity(StoreDetailActivity.class);
        if (iView == null || activity == null) {
            return;
        }
        HttpCall<Result<InterRelateFranchisee>> call = createApi().getStoreInterFranchisee(storeId);
        call.enqueue(new LinkCallbackAdapter<Result<InterRelateFranchisee>>(activity) {
            @Override
            public void onResponse(Result<InterRelateFranchisee> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // showSuccess runs on every response, including failures, so the page leaves its
                // loading state even when only a placeholder is added.
                iView.showSuccess();
                if (!dataCorrect || data == null) {
                    modelHelper.addModel(EmptyDataModel.create(weight, "加盟商", "暂无关联加盟商"));
                    return;
                }
                // A missing payload or an empty franchiser name gives the placeholder instead of
                // the franchisee section.
                if (data.data == null || TextUtils.isEmpty(data.data.getFranchiserName())) {
                    modelHelper.addModel(EmptyDataModel.create(weight, "加盟商", "暂无关联加盟商"));
                } else {
                    InterFranchiseeModel model = new InterFranchiseeModel(weight);
                    model.setHeader("加盟商", "");
                    model.setFranchisee(data.data);
                    modelHelper.addModel(model);
                }
            }
        });
        addCall(call);
    }

    private void signHistory(final int weight) {
        final IStoreInterView iView = getView();
        final StoreDetailActivity activity = getActivity(StoreDetailActivity.class);
        if (iView == null || activity == null) {
            return;
        }
        Api api = createApi();
        Map<String, String> params = new HashMap<>();
        params.put("storeId", String.valueOf(storeId));
        HttpCall<Result<SignHistoryList>> call = api.getSignHistory(params);
        call.enqueue(new LinkCallbackAdapter<Result<SignHistoryList>>(activity) {
            @Override
            public void onResponse(Result<SignHistoryList> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                iView.showSuccess();
                // A failed call, a null body or a null payload each add the placeholder under the
                // same weight.
                if (!dataCorrect || data == null || data.data == null) {
                    modelHelper.addModel(EmptyDataModel.create(weight, "签到记录", "暂无签到记录"));
                    return;
                }
                List<SignHistoryList.SignHistory> signHistories = data.data.getSignHistories();
                if (signHistories == null || signHistories.isEmpty()) {
                    modelHelper.addModel(EmptyDataModel.create(weight, "签到记录", "暂无签到记录"));
                } else {
                    SignHistoryModel model = new SignHistoryModel(weight);
                    // The header shows the server's total count, while the section shows only the
                    // first record.
                    model.setHeader("签到记录", "查看全部(" + data.data.getTotalCount() + ")");
                    model.setSignHistory(signHistories.get(0));
                    modelHelper.addModel(model);
                }
            }
        });
        addCall(call);
    }

    @Override
    protected Map<String, String> openListParams() {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", String.valueOf(storeId));
        params.put("type", "2");
        return params;
    }

    @Override
    protected Map<String, String> participantParams() {
        Map<String, String> params = new HashMap<>();
        params.put("entityType", "STORE");
        params.put("entityId", String.valueOf(storeId));
        return params;
    }

    private void checkHistory(final int weight) {
        final IStoreInterView iView = getView();
        final StoreDetailActivity activity = getActivity(StoreDetailActivity.class);
        if (iView == null || activity == null) {
            return;
        }
        HttpCall<Result<CheckHistory>> call = createApi().getCheckHistory(storeId);
        call.enqueue(new LinkCallbackAdapter<Result<CheckHistory>>(activity) {
            @Override
            public void onResponse(Result<CheckHistory> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                iView.showSuccess();
                if (!dataCorrect || data == null) {
                    modelHelper.addModel(EmptyDataModel.create(weight, "真实性审核记录", "暂无真实性审核记录"));
                    return;
                }
                // Only a null payload gives the placeholder; a non-null payload is shown without
                // checking its contents.
                if (data.data == null) {
                    modelHelper.addModel(EmptyDataModel.create(weight, "真实性审核记录", "暂无真实性审核记录"));
                    return;
                }
                CheckListModel model = new CheckListModel(weight);
                model.setHeader("真实性审核记录", "");
                model.setCheckHistory(data.data);
                modelHelper.addModel(model);
            }
        });
        addCall(call);
    }

    private void toFranchiseeDetail() {
        final StoreDetailActivity activity = getActivity(StoreDetailActivity.class);
        if (activity == null) {
            return;
        }
        // Passes whatever franchiseeId currently holds, as set through setFranchiseeId.
        FranchiseeDetailActivity.start(activity, franchiseeId);
    }

}
