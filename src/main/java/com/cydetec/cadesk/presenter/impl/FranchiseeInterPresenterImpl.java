/*
 * Builds the franchisee "related information" page as a list of sections driven by a server menu.
 * loadApi fetches the menu, and createModel walks it in order, sending each known key to a section
 * loader with its menu index as the position. Sections such as finance payments and the Deyou
 * entity-change records make their own request and add one model, or an empty placeholder, to the
 * shared modelHelper when the response arrives. init must run first, because every request and
 * every click on a section header uses the franchiseeId it reads from the intent.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.FranchiseeDetailActivity;
import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.DeyouTransformRecordEntity;
import com.cydetec.cadesk.entity.FinancePaymentList;
import com.cydetec.cadesk.entity.Menus;
import com.cydetec.cadesk.helper.WeightModelHelper;
import com.cydetec.cadesk.model.DeyouTransformRecordModel;
import com.cydetec.cadesk.model.EmptyDataModel;
import com.cydetec.cadesk.model.FinancePaymentModel;
import com.cydetec.cadesk.model.OpenListModel;
import com.cydetec.cadesk.model.ParticipantListModel;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IFranchiseeInterPresenter;
import com.cydetec.cadesk.view.IFranchiseeInterView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class FranchiseeInterPresenterImpl extends BaseInterMessagePresenterImpl<IFranchiseeInterView> implements IFranchiseeInterPresenter{

    private static final String TRANS_DEYOU_RECORD = "transDeYouRecord";
    private static final String FINANCE = "finance";
    public FranchiseeInterPresenterImpl(IFranchiseeInterView iFranchiseeInterView) {
        super(iFranchiseeInterView);
    }

    /**
     * Reads the franchisee id from the "key_message_args" bundle, first as a long and then, if
     * that gives 0, as a string parsed with Long.valueOf. If the bundle is missing, or both forms
     * are absent, franchiseeId keeps its earlier value.
     */
    @Override
    public void init(Intent data) {
        super.init(data);
        Digs.trackExposure(
                "20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_other",
                "贝壳拓店_加盟商相关信息页"
        );
        Bundle dataBundle = data.getBundleExtra("key_message_args");
        if (dataBundle != null) {
            franchiseeId = dataBundle.getLong("franchiseID", 0);
            // The sender may have stored the id as a String, and getLong returns the 0 default for
            // a missing or differently typed key, so 0 is treated as "try the string form".
            if (franchiseeId == 0) {
                String id = dataBundle.getString("franchiseID");
                if (!TextUtils.isEmpty(id)) {
                    franchiseeId = Long.valueOf(id);
                }
            }
        }
    }

    @Override
    protected void onClick(View v, OrdinaryAdapter.AbstractModel model) {
        super.onClick(v, model);
        if (model == null) {
            return;
        }
        // Only clicks on a section header navigate anywhere. The model's type decides where they
        // go, and a header whose model matches none of these types does nothing here.
        if (v.getId() == R.id.rl_header) {
            if (model instanceof OpenListModel) {
                Digs.trackAppClick("20290",
                        "bktd",
                        "贝壳拓店",
                        "bktd_fran_detail",
                        "贝壳拓店_加盟商相关信息页",
                        "bktd_fran_other_open_history_btn",
                        "开业清单按钮");
                toRecordList(franchiseeId, RecordListActivity.ENTITY_FRANCHISEE_TYPE, RecordListActivity.TYPE_OPEN);
            } else if (model instanceof ParticipantListModel) {
                Digs.trackAppClick("20290",
                        "bktd",
                        "贝壳拓店",
                        "bktd_fran_detail",
                        "贝壳拓店_加盟商相关信息页",
                        "bktd_fran_other_part_list_btn",
                        "协作人列表按钮");
                toMemberList(FRANCHISER, franchiseeId);
            } else if (model instanceof FinancePaymentModel) {
                Digs.trackAppClick("20290",
                        "bktd",
                        "贝壳拓店",
                        "bktd_fran_detail",
                        "贝壳拓店_加盟商相关信息页",
                        "bktd_fran_other_finance_payment_list",
                        "财务款项列表");
                toRecordList(franchiseeId, RecordListActivity.TYPE_FINANCE);
            }else if (model instanceof DeyouTransformRecordModel) {

                toRecordList(franchiseeId, RecordListActivity.TYPE_DEYOU_TRANSFORM_RECORD);
            }
        }

    }

    @Override
    public void loadApi() {
        IFranchiseeInterView view = getView();
        if (view == null) return;
        FranchiseeDetailActivity activity = getActivity(FranchiseeDetailActivity.class);
        if (activity == null) return;

        view.showProgress();
        // Clears the list before the request is sent, so any sections from an earlier load vanish
        // while the progress view is shown.
        adapter.removeAll();
        HttpCall<Result<Menus>> call = createApi().getFranchiseeInterMessage(franchiseeId);
        call.enqueue(new LinkCallbackAdapter<Result<Menus>>(activity) {
            @Override
            public void onResponse(Result<Menus> response, Response<?> extData, Throwable t) {
                super.onResponse(response, extData, t);
                // A failed request, a server-flagged error (dataCorrect false) or a missing body
                // all end in the failed state, and no sections are built.
                if (!dataCorrect || response == null || response.data == null) {
                    view.showFailed();
                    return;
                }
                view.showSuccess();
                List<Menus.Menu> menus = response.data.getMenus();
                createModel(menus);
            }
        });
        addCall(call);
    }

    /**
     * An empty or null menu returns before anything is cleared, so the list stays as loadApi left
     * it. Each non-empty call makes a new WeightModelHelper over the adapter, and the asynchronous
     * section callbacks add their models through that helper.
     */
    @Override
    void createModel(List<Menus.Menu> menus) {
        if (menus == null || menus.isEmpty()) {
            return;
        }
        modelHelper = new WeightModelHelper(adapter);
        adapter.removeAll();
        // The raw index i is passed as the position, not a count of valid menus. If menu 1 is
        // invalid, the menus at 0 and 2 keep positions 0 and 2. Keys that match none of the
        // branches are skipped without a model.
        for (int i = 0, size = menus.size(); i < size; i++) {
            Menus.Menu menu = menus.get(i);
            if (!isValidMenu(menu)) {
                continue;
            }
            if (TextUtils.equals("relateStore", menu.getKey())) {
                relateStore(i);
            } else if (TextUtils.equals("followRecord", menu.getKey())) {
                followHistory(i);
            } else if (TextUtils.equals("openList", menu.getKey())) {
                openList(i);
            }else if (TextUtils.equals("sign", menu.getKey())) {
                contractDetail(i);
            } else if (TextUtils.equals(FINANCE, menu.getKey())) {
                financePayment(i);
            }else if (TextUtils.equals("partner", menu.getKey())) {
                participant(i);
            } else if (TextUtils.equals("pause", menu.getKey())) {
                pauseContract(i);
            } else if (TextUtils.equals(TRANS_DEYOU_RECORD, menu.getKey())) {
                transformDeyouRecord(i);
            } else if (TextUtils.equals("change", menu.getKey())) {
                changeInfo(i);
            }
        }
    }

    /**
     * Used both as the entity type in participantParams and as the kind passed to toMemberList, so
     * these two stay consistent.
     */
    private static final String FRANCHISER = "FRANCHISER";
    @Override
    protected Map<String, String> openListParams() {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", String.valueOf(franchiseeId));
        params.put("type", "1");
        return params;
    }

    @Override
    protected Map<String, String> participantParams() {
        Map<String, String> params = new HashMap<>();
        params.put("entityType", FRANCHISER);
        params.put("entityId", String.valueOf(franchiseeId));
        return params;
    }

    // 财务款项
    private void financePayment(final int position) {
        IFranchiseeInterView view = getView();
        if (view == null) return;
        FranchiseeDetailActivity activity = getActivity(FranchiseeDetailActivity.class);
        if (activity == null) return;
        Api api = createApi();
        Map<String, String> params = new HashMap<>();
        params.put("franchiserId", String.valueOf(franchiseeId));
        HttpCall<Result<FinancePaymentList>> call = api.getFinancePayment(params);
        call.enqueue(new LinkCallbackAdapter<Result<FinancePaymentList>>(activity) {
            @Override
            public void onResponse(Result<FinancePaymentList> response, Response<?> extData, Throwable t) {
                super.onResponse(response, extData, t);
                // showSuccess runs before the checks, so a failed section still leaves the page in
                // its success state. The page-level failure comes only from loadApi.
                view.showSuccess();
                if (!dataCorrect || response == null || response.data == null) {
                    modelHelper.addModel(EmptyDataModel.create(position, "财务款项", "暂无财务款项信息"));
                    return;
                }
                List<FinancePaymentList.FinancePayment> financePaymentList = response.data.financePaymentList;
                if (financePaymentList == null || financePaymentList.isEmpty()) {
                    modelHelper.addModel(EmptyDataModel.create(position, "财务款项", "暂无财务款项信息"));
                    return;
                }
                // Only the first entry is shown. With 3 payments the header reads "查看全部(3)", and
                // tapping it opens the full list through the FinancePaymentModel branch in
                // onClick.
                FinancePaymentModel model = new FinancePaymentModel(position, financePaymentList.get(0));
                model.setHeader("财务款项", "查看全部(" + financePaymentList.size() + ")");
                modelHelper.addModel(model);
            }
        });
        addCall(call);
    }

    // 德佑主体变更记录
    private void transformDeyouRecord(final int position) {
        IFranchiseeInterView view = getView();
        if (view == null) return;
        FranchiseeDetailActivity activity = getActivity(FranchiseeDetailActivity.class);
        if (activity == null) return;

        HttpCall<Result<DeyouTransformRecordEntity>> call = createApi().getDeyouTransformRecordList(String.valueOf(franchiseeId));
        call.enqueue(new LinkCallbackAdapter<Result<DeyouTransformRecordEntity>>(activity) {
            @Override
            public void onResponse(Result<DeyouTransformRecordEntity> response, Response<?> extData, Throwable t) {
                super.onResponse(response, extData, t);
                view.showSuccess();
                if (!dataCorrect || response == null || response.data == null || response.data.list == null || response.data.list.isEmpty()) {
                    modelHelper.addModel(EmptyDataModel.create(position, "德佑主体变更记录", "暂无记录"));
                    return;
                }
                List<DeyouTransformRecordEntity.SubEntity> list = response.data.list;
                // Besides the first record and the count header, it passes the activity and the
                // franchiser summary from the response to the model.
                DeyouTransformRecordModel model = new DeyouTransformRecordModel(position, activity, list.get(0), "德佑主体变更记录",  "查看全部(" + list.size() + ")",  response.data.franchiserSummaryInfoDto);
                modelHelper.addModel(model);
            }
        });
        addCall(call);
    }
}
