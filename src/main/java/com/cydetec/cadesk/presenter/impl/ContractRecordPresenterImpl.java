/*
 * Presenter for a contract record list. It resolves a franchiser id from the launching Intent,
 * pages contract history from the API into list rows whose type depends on each record's check
 * status, and reacts to taps on three row buttons. The first button on a row opens a dialog that
 * loads that contract's stores. The two other buttons open a confirmation dialog that sends a
 * cancel request chosen by the row's model type and the status entry tapped. Every successful
 * cancel sets RESULT_OK on the view and reloads from page one. The page fields, the adapter and
 * call tracking (addCall) come from BaseRecordPresenterImpl and are shared by loadApi and every
 * cancel flow.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.TipSingleListDialog;
import com.cydetec.cadesk.entity.ContractDetailList;
import com.cydetec.cadesk.entity.ContractStoreList;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.model.BaseContractModel;
import com.cydetec.cadesk.model.CancelContractApplyModel;
import com.cydetec.cadesk.model.CancelContractModel;
import com.cydetec.cadesk.model.CancelIntentModel;
import com.cydetec.cadesk.model.ContractModel;
import com.cydetec.cadesk.model.ContractStoreModel;
import com.cydetec.cadesk.model.ContractSuccessModel;
import com.cydetec.cadesk.model.IntentModel;
import com.cydetec.cadesk.model.InvestigationModel;
import com.cydetec.cadesk.view.IContractRecordView;
import com.cydetec.cadesk.view.IRecordView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Adds franchiser-scoped contract history and per-row cancel actions on top of the shared paging
 * and adapter state in BaseRecordPresenterImpl.
 */
public class ContractRecordPresenterImpl extends BaseRecordPresenterImpl {
    /**
     * Sent as the franchiserId request parameter on every history page. It stays 0 when neither
     * the Intent extra nor the URI query provides a usable value, and then the string "0" is sent.
     */
    private long franchiserId;

    @Override
    public void init(Intent intent) {
        // The superclass setup runs before this class reads the Intent or registers its click hook
        // on mAdapter.
        super.init(intent);

        // The extra takes priority. The URI query parameter is only consulted when the extra is
        // missing or equals 0.
        this.franchiserId = intent.getLongExtra("entity_id", 0);
        if (franchiserId == 0) {
            Uri uri = intent.getData();
            if (uri != null) {
                // Parse failures are swallowed. For example, franchiseID=abc makes parseLong
                // throw, which leaves the id at 0, while franchiseID=42 sets it to 42.
                try {
                    String value = uri.getQueryParameter("franchiseID");
                    if (!TextUtils.isEmpty(value)) {
                        franchiserId = Long.parseLong(value);
                    }
                } catch (Exception e) {

                }
            }
        }
        // One hook routes clicks on all three row buttons. onClick dispatches on the view id first
        // and then on the row model's class, and a null model is ignored.
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {

            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                if(model == null) {
                    return;
                }
                // The store button reacts for any BaseContractModel subclass. Rows whose model is
                // not such a subclass do nothing when it is tapped.
                if (v.getId() == R.id.tv_store_enter && BaseContractModel.class.isInstance(model)) {
                    ContractDetailList.ContractDetail detail = ((BaseContractModel) model).getDetail();
                    checkContractStores(detail);
                } else if (v.getId() == R.id.tv_cancel_apply_1) {
                    if (model instanceof ContractModel) {
                        ContractDetailList.ContractDetail detail = ((ContractModel) model).getDetail();
                        if (detail != null && detail.getCheckListDtos() != null && !detail.getCheckListDtos().isEmpty()) {
                            cancelContractAppply(detail.getCheckListDtos().get(0));
                        }
                    } else if(model instanceof CancelContractApplyModel) {
                        ContractDetailList.ContractDetail detail = ((CancelContractApplyModel) model).getDetail();
                        if (detail != null && detail.getCheckListDtos() != null && !detail.getCheckListDtos().isEmpty()) {
                            // For a cancel-contract application row, invalidCancelContract == 1
                            // selects the rescission cancel request. Any other value selects the
                            // cancel-contract-application cancel request.
                            if (detail.getInvalidCancelContract() == 1) {
                                cancelRescissionAppply(detail.getCheckListDtos().get(0));
                            } else {
                                cancelCancelContractAppply(detail.getCheckListDtos().get(0));
                            }
                        }
                    } else if(model instanceof IntentModel) {
                        ContractDetailList.ContractDetail detail = ((IntentModel) model).getDetail();
                        if (detail != null && detail.getCheckListDtos() != null && !detail.getCheckListDtos().isEmpty()) {
                            cancelIntentApply(detail.getCheckListDtos().get(0));
                        }
                    } else if(model instanceof CancelIntentModel) {
                        ContractDetailList.ContractDetail detail = ((CancelIntentModel) model).getDetail();
                        if (detail != null && detail.getCheckListDtos() != null && !detail.getCheckListDtos().isEmpty()) {
                            cancelCancelIntentApply(detail.getCheckListDtos().get(0));
                        }
                    } else if(model instanceof InvestigationModel) {
                        ContractDetailList.ContractDetail detail = ((InvestigationModel) model).getDetail();
                        if (detail != null && detail.getCheckListDtos() != null && !detail.getCheckListDtos().isEmpty()) {
                            cancelInveApply(detail.getCheckListDtos().get(0));
                        }
                    }
                } else if (v.getId() == R.id.tv_cancel_apply_2) {
                    if (model instanceof ContractModel) {
                        ContractDetailList.ContractDetail detail = ((ContractModel) model).getDetail();
                        if (detail != null && detail.getCheckListDtos() != null && detail.getCheckListDtos().size() >= 2) {
                            cancelContractAppply(detail.getCheckListDtos().get(1));
                        }
                    } else if(model instanceof CancelContractApplyModel) {
                        ContractDetailList.ContractDetail detail = ((CancelContractApplyModel) model).getDetail();
                        if (detail != null && detail.getCheckListDtos() != null && detail.getCheckListDtos().size() >= 2) {
                            if (detail.getInvalidCancelContract() == 1) {
                                cancelRescissionAppply(detail.getCheckListDtos().get(1));
                            } else {
                                cancelCancelContractAppply(detail.getCheckListDtos().get(1));
                            }
                        }
                    } else if(model instanceof InvestigationModel) {
                        ContractDetailList.ContractDetail detail = ((InvestigationModel) model).getDetail();
                        if (detail != null && detail.getCheckListDtos() != null && detail.getCheckListDtos().size() >= 2) {
                            cancelInveApply(detail.getCheckListDtos().get(1));
                        }
                    }
                }
            }

            // Returns the three button views whose ids onClick compares against.
            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                return Arrays.asList(holder.findViewById(R.id.tv_store_enter),
                        holder.findViewById(R.id.tv_cancel_apply_1),
                        holder.findViewById(R.id.tv_cancel_apply_2));
            }
        });
    }

    /**
     * The title is set on the view as soon as the base presenter holds it, before init or any load
     * runs.
     */
    public ContractRecordPresenterImpl(IRecordView view) {
        super(view);
        ((IContractRecordView)getView(IContractRecordView.class)).initTitle("签约记录");
    }

    /**
     * Loads one page of contract history. A fresh load resets paging and ends up replacing the
     * list. A load-more request advances pageIndex before the request and undoes that step on any
     * failure or empty page.
     */
    @Override
    public void loadApi(final boolean loadMore) {
        final IContractRecordView iView = ((IContractRecordView)getView(IContractRecordView.class));
        RecordListActivity activity = getActivity();
        // Without a live activity or a view implementing IContractRecordView, nothing is requested
        // and the paging state is left untouched.
        if(activity == null || iView == null) {
            return;
        }
        if(!loadMore) {
            // A fresh load clears mLoadMoreItemModel, so its success path below replaces the
            // adapter contents rather than inserting before a footer.
            pageIndex = 1;
            hasMore = false;
            mLoadMoreItemModel = null;
        } else {
            // Incrementing before the request means the request asks for the next page. For
            // example, after page 2 loaded, this request asks for pageNo 3.
            pageIndex++;
            iView.loadMoreStart();
        }
        Map<String, String> params = new HashMap<>();
        params.put("franchiserId", String.valueOf(franchiserId));
        params.put("pageNo", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(limit()));
        HttpCall<Result<ContractDetailList>> call = createApi().getContractHistory(params);
        call.enqueue(new LinkCallbackAdapter<Result<ContractDetailList>>(activity) {
            @Override
            public void onResponse(Result<ContractDetailList> result, Response<?> response, Throwable throwable) {
                // dataCorrect is read only after the superclass handler has run for this response.
                super.onResponse(result, response, throwable);
                if(dataCorrect && result != null && result.data != null) {
                    List<ContractDetailList.ContractDetail> list = result.data.getContractDetails();
                    // An empty page on load-more rolls pageIndex back, for example from 3 to 2, so
                    // a retry asks for the same page. On a fresh load the view shows its empty
                    // state instead.
                    if(list == null || list.isEmpty()) {
                        if(loadMore) {
                            pageIndex--;
                            iView.loadMoreFailed();
                        } else {
                            iView.showNone();
                        }
                        return;
                    }

                    // Rows loaded so far are estimated as pageIndex times the page size. With
                    // limit 20 and totalCount 45, page 2 gives 40 < 45 so more remain, and page 3
                    // gives 60 < 45 is false so paging stops.
                    hasMore = pageIndex * limit() < result.data.getTotalCount();
                    List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>(list.size());
                    for(ContractDetailList.ContractDetail detail : list) {
                        if(detail == null) continue;
                        // Each checkStatus value picks the row model and therefore the row's
                        // layout and buttons. Statuses 2 and 9 share IntentModel, and any status
                        // not listed (for example 1, 4 or 5) produces no row. If every record is
                        // skipped, models is empty yet still replaces the list.
                        switch(detail.getCheckStatus()) {
                            case 2:
                            case 9:
                                models.add(new IntentModel(0, detail, true));
                                break;
                            case 3:
                                models.add(new ContractModel(0, detail, true));
                                break;
                            case 6:
                                models.add(new CancelContractModel(0, detail));
                                break;
                            case 7:
                                models.add(new ContractSuccessModel(0, detail, true));
                                break;
                            case 8:
                                models.add(new CancelContractApplyModel(0, detail, true));
                                break;
                            case 10:
                                models.add(new CancelIntentModel(0, detail, true));
                                break;
                            case 11:
                                models.add(new InvestigationModel(0, detail, true));
                                break;
                        }
                    }

                    // On load-more, new rows go before the existing load-more footer so it stays
                    // last. Otherwise the whole adapter content is replaced.
                    if(mLoadMoreItemModel != null) {
                        mAdapter.insertBefore(models, mLoadMoreItemModel);
                    } else {
                        mAdapter.replace(models);
                    }

                    // The adapter's load-more state follows hasMore from this page before the view
                    // is told that loading finished.
                    mAdapter.setHasMore(hasMore);
                    if(loadMore) {
                        iView.loadMoreCompleted();
                    } else {
                        iView.onLoadCompleted();
                    }
                    iView.showSuccess();
                    return;
                }

                // Reached on a network error, when dataCorrect is false, or when the result or its
                // data is null. Load-more rolls back pageIndex just as it does for an empty page.
                if(loadMore) {
                    pageIndex--;
                    iView.loadMoreFailed();
                } else {
                    iView.onLoadFailed();
                }
            }
        });
        // Registers the call with the base presenter so it is tracked together with the
        // presenter's other requests.
        addCall(call);
    }

    /**
     * The menu item has no action on this screen.
     */
    @Override
    public void menuItemClick() {

    }

    /**
     * Shows a list dialog in its loading state right away, then fills it with the stores of one
     * contract. pageSize 1000 with pageNo 1 asks for all stores in a single request, and no
     * further pages are fetched.
     */
    private void checkContractStores(ContractDetailList.ContractDetail detail) {
        final RecordListActivity activity = getActivity();
        IContractRecordView view = getView(IContractRecordView.class);
        if(activity == null || view == null) {
            return;
        }
        if(detail == null) {
            return;
        }

        // This adapter is handed to the dialog before it is shown and is filled later from the
        // response callback.
        final DefaultAdapter storeAdapter = new DefaultAdapter();

        final TipSingleListDialog dialog = new TipSingleListDialog.Builder()
                .layoutManager(new LinearLayoutManager(activity))
                .adapter(storeAdapter).loading(true).build();
        dialog.show(activity.getSupportFragmentManager());

        final Api api = createApi();

        Map<String, String> params = new HashMap<>();
        // The contract id is turned into a string by concatenation, so the request carries its
        // decimal text.
        params.put("contractId", detail.getContractId() + "");
        params.put("pageNo", "1");
        params.put("pageSize", "1000");

        HttpCall<Result<ContractStoreList>> call = api.getContractStores(params);
        call.enqueue(new LinkCallbackAdapter<Result<ContractStoreList>>(activity) {
            @Override
            public void onResponse(Result<ContractStoreList> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // The dialog switches to success whenever the result object exists, even if
                // data.data or its store list is null or empty. In that case it shows no rows and
                // the count tip is never set.
                if(dataCorrect && data != null) {
                    dialog.showSucess();
                    ContractStoreList storeList = data.data;
                    if (storeList != null) {
                        List<ContractStoreList.ApplySignStoreDtos> list = storeList.getApplySignStoreDtos();
                        if (list != null && !list.isEmpty()) {
                            List<OrdinaryAdapter.AbstractModel> cellModels = new ArrayList<>();
                            for (ContractStoreList.ApplySignStoreDtos store : list) {
                                cellModels.add(new ContractStoreModel(store));
                            }
                            // The tip is built from the number of row models, for example 3 stores
                            // give a tip containing 3, and each store becomes one
                            // ContractStoreModel row.
                            dialog.setTip("共" + cellModels.size() + "个门店");
                            storeAdapter.addModels(cellModels);
                        }
                    }
                } else {
                    // The failure state covers both a null result and dataCorrect being false.
                    dialog.showFailed();
                }
            }
        });
        addCall(call);
    }

    /**
     * Cancels a contract signing application for one check entry. Nothing is sent unless the user
     * confirms the dialog, whose text includes the entry's code. The request uses the entry's
     * contract id.
     */
    private void cancelContractAppply(final ContractDetailList.ContractDetail.CheckListDtos detail) {
        final RecordListActivity act = getActivity();
        final IContractRecordView iView = getView(IContractRecordView.class);
        if(iView == null || act == null || detail == null) {
            return;
        }

        String tip = "确定撤销编号为" + detail.getCode() + "的签约申请吗?";
        final AlertDialog dialog = new AlertDialog.Builder().title("撤销申请").cancel("取消").confirm("确定").content(tip).build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // The loading state is shown before the request is enqueued.
                iView.showLoading();
                HttpCall<Result> call = createApi().cancelContractApply(detail.getContractId());
                call.enqueue(new LinkCallbackAdapter<Result>(act) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // On success the method toasts, sets RESULT_OK on the view, updates the
                        // loading and progress indicators, then calls loadApi(false) so the list
                        // restarts from page 1 with fresh statuses.
                        if(dataCorrect && result != null) {
                            ToastWrapperUtil.toast("撤销签约申请成功");
                            iView.setContractResult(Activity.RESULT_OK);
                            iView.showLoadingSuccess();
                            iView.showProgress();
                            loadApi(false);
                        } else {
                            // Shows the server's error text when a result object exists and the
                            // fixed failure text when it is null.
                            ToastWrapperUtil.toast(result != null ? result.error : "撤销签约申请失败");
                        }
                    }
                });
                addCall(call);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Cancels a rescission through cancelInvalidApply. It is chosen from onClick only when
     * invalidCancelContract is 1. On success it runs the same toast, result and reload sequence as
     * the other cancel flows.
     */
    private void cancelRescissionAppply(final ContractDetailList.ContractDetail.CheckListDtos detail) {
        final RecordListActivity act = getActivity();
        final IContractRecordView iView = getView(IContractRecordView.class);
        if(iView == null || act == null || detail == null) {
            return;
        }

        String tip = "确定取消编号为" + detail.getCode() + "的解约吗?";
        final AlertDialog dialog = new AlertDialog.Builder().title("撤销解约").cancel("取消").confirm("确定").content(tip).build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                iView.showLoading();
                // The request is keyed by the check entry's contract id, not by any id of the row
                // itself.
                HttpCall<Result> call = createApi().cancelInvalidApply(detail.getContractId());
                call.enqueue(new LinkCallbackAdapter<Result>(act) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        if(dataCorrect && result != null) {
                            ToastWrapperUtil.toast("撤销解约成功");
                            iView.setContractResult(Activity.RESULT_OK);
                            iView.showLoadingSuccess();
                            iView.showProgress();
                            loadApi(false);
                        } else {
                            ToastWrapperUtil.toast(result != null ? result.error : "撤销解约失败");
                        }
                    }
                });
                addCall(call);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Cancels a cancel-contract application through cancelCancelContractApply. It handles
     * CancelContractApplyModel rows whose invalidCancelContract is not 1, and it follows the same
     * confirm, request and reload sequence.
     */
    private void cancelCancelContractAppply(final ContractDetailList.ContractDetail.CheckListDtos detail) {
        final RecordListActivity act = getActivity();
        final IContractRecordView iView = getView(IContractRecordView.class);
        if(iView == null || act == null || detail == null) {
            return;
        }

        String tip = "确定撤销编号为" + detail.getCode() + "的解约申请吗?";
        final AlertDialog dialog = new AlertDialog.Builder().title("撤销申请").cancel("取消").confirm("确定").content(tip).build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                iView.showLoading();
                HttpCall<Result> call = createApi().cancelCancelContractApply(detail.getContractId());
                call.enqueue(new LinkCallbackAdapter<Result>(act) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // A success here also marks the view result OK, so the screen reports a
                        // change even if the reloaded list fails.
                        if(dataCorrect && result != null) {
                            ToastWrapperUtil.toast("撤销解约申请成功");
                            iView.setContractResult(Activity.RESULT_OK);
                            iView.showLoadingSuccess();
                            iView.showProgress();
                            loadApi(false);
                        } else {
                            ToastWrapperUtil.toast(result != null ? result.error : "撤销解约申请失败");
                        }
                    }
                });
                addCall(call);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Cancels an intent agreement signing application through cancelIntentApply. Only IntentModel
     * rows reach it, and only from the first button.
     */
    private void cancelIntentApply(final ContractDetailList.ContractDetail.CheckListDtos detail) {
        final RecordListActivity act = getActivity();
        final IContractRecordView iView = getView(IContractRecordView.class);
        if(iView == null || act == null || detail == null) {
            return;
        }

        String tip = "确定撤销编号为" + detail.getCode() + "的意向协议签约申请吗?";
        final AlertDialog dialog = new AlertDialog.Builder().title("撤销申请").cancel("取消").confirm("确定").content(tip).build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                iView.showLoading();
                HttpCall<Result> call = createApi().cancelIntentApply(detail.getContractId());
                call.enqueue(new LinkCallbackAdapter<Result>(act) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // A successful cancel reloads page one, which drops rows that loadApi had
                        // added through load-more.
                        if(dataCorrect && result != null) {
                            ToastWrapperUtil.toast("撤销意向协议签约申请成功");
                            iView.setContractResult(Activity.RESULT_OK);
                            iView.showLoadingSuccess();
                            iView.showProgress();
                            loadApi(false);
                        } else {
                            ToastWrapperUtil.toast(result != null ? result.error : "撤销意向协议签约申请失败");
                        }
                    }
                });
                addCall(call);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Cancels a withdrawal from an intent agreement through cancelCancelIntentApply. It is reached
     * only from the first button on CancelIntentModel rows.
     */
    private void cancelCancelIntentApply(final ContractDetailList.ContractDetail.CheckListDtos detail) {
        final RecordListActivity act = getActivity();
        final IContractRecordView iView = getView(IContractRecordView.class);
        if(iView == null || act == null || detail == null) {
            return;
        }

        String tip = "确定撤销编号为" + detail.getCode() + "的退意向协议签约申请吗?";
        final AlertDialog dialog = new AlertDialog.Builder().title("撤销申请").cancel("取消").confirm("确定").content(tip).build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                iView.showLoading();
                HttpCall<Result> call = createApi().cancelCancelIntentApply(detail.getContractId());
                call.enqueue(new LinkCallbackAdapter<Result>(act) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // A failed request only shows a toast and leaves the list and the view
                        // result unchanged.
                        if(dataCorrect && result != null) {
                            ToastWrapperUtil.toast("撤销退意向协议申请成功");
                            iView.setContractResult(Activity.RESULT_OK);
                            iView.showLoadingSuccess();
                            iView.showProgress();
                            loadApi(false);
                        } else {
                            ToastWrapperUtil.toast(result != null ? result.error : "撤销退意向协议申请失败");
                        }
                    }
                });
                addCall(call);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Cancels a legal due-diligence application through cancelInveApply. InvestigationModel rows
     * can reach it from either cancel button, with entry 0 or entry 1 of CheckListDtos.
     */
    private void cancelInveApply(final ContractDetailList.ContractDetail.CheckListDtos detail) {
        final RecordListActivity act = getActivity();
        final IContractRecordView iView = getView(IContractRecordView.class);
        if(iView == null || act == null || detail == null) {
            return;
        }

        String tip = "确定撤销编号为" + detail.getCode() + "的法务尽调申请吗?";
        final AlertDialog dialog = new AlertDialog.Builder().title("撤销申请").cancel("取消").confirm("确定").content(tip).build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                iView.showLoading();
                HttpCall<Result> call = createApi().cancelInveApply(detail.getContractId());
                call.enqueue(new LinkCallbackAdapter<Result>(act) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // Success repeats the shared sequence: toast, RESULT_OK, loading and
                        // progress updates, then a fresh load from page 1.
                        if(dataCorrect && result != null) {
                            ToastWrapperUtil.toast("撤销法务尽调申请成功");
                            iView.setContractResult(Activity.RESULT_OK);
                            iView.showLoadingSuccess();
                            iView.showProgress();
                            loadApi(false);
                        } else {
                            ToastWrapperUtil.toast(result != null ? result.error : "撤销法务尽调申请失败");
                        }
                    }
                });
                addCall(call);
            }

            @Override
            public void onCancel() {

            }
        });
        // The dialog goes through the activity's support fragment manager, and an activity was
        // required before any dialog was built.
        dialog.show(act.getSupportFragmentManager());
    }
}
