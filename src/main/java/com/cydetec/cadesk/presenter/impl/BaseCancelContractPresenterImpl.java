/*
 * Drives a contract-cancellation form: it loads a pre-cancel record for an entity, fills the view
 * from it, lets the user change brand, brand name, cancellation reason and remark through dialogs,
 * then submits in two requests. Form values build up in one shared string map. loadApi seeds it
 * from the loaded record, each dialog's confirm callback overwrites keys in it, and commit adds
 * the last ones before sending. Submission first asks for a store count, shows the returned tips
 * in a confirm dialog, and sends the cancel request only on confirmation. init must run before
 * loadApi, and most actions return early until loadApi has stored a record.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.CancelContractActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.CancelContract;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.SelectedStore;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.presenter.ICancelContractPresenter;
import com.cydetec.cadesk.view.ICancelContractView;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.EditDialog;
import com.cydetec.common.dialog.FlowGroupDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.FlowLayoutGroup;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Subclasses supply store validation (checkStores), list contents (addHook) and the reason-dialog
 * selection mode (getCancelReasonModel).
 */
public abstract class BaseCancelContractPresenterImpl extends LifeRecyclePresenterImpl
        implements ICancelContractPresenter {
    static final int CODE_CANCEL_CONTRACT_STORE = 0;
    /**
     * Parameters for the final cancel request. setParmas fills the keys after load, then dialog
     * callbacks and commit overwrite them, so the latest write for a key is what gets sent.
     */
    Map<String, String> parmas;
    protected CancelContract data;
    /**
     * Maps store id to a selection flag; getStoreIds joins only the ids whose flag is true.
     */
    private SerializableLongSparseArray<Boolean> selectedStores;
    /**
     * Held weakly so the presenter does not keep the view alive; every access goes through getView
     * and is null-checked.
     */
    private WeakReference<ICancelContractView> mView;
    protected DefaultAdapter adapter;
    /**
     * Sent with both the preload and the store-count requests; the value 4 changes the reason
     * dialog title and 3 changes its hint.
     */
    int cancelType;
    protected long entityId;
    boolean selectAll;
    String title;
    /**
     * Set in updateParams: each field is editable only when the loaded record left it empty.
     */
    private boolean enableEditType, enableEditName;
    /**
     * The chosen brand option; its optionList feeds the brand-name dialog, which does nothing
     * while this is null.
     */
    private OptionItem branchName;
    private String cancelSource;

    /**
     * Creates the selection and parameter containers up front so they are not null before the
     * first load.
     */
    BaseCancelContractPresenterImpl(ICancelContractView view, int cancelType) {
        selectedStores = new SerializableLongSparseArray<>();
        parmas = new HashMap<>();
        mView = new WeakReference<>(view);
        this.cancelType = cancelType;
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // A missing id becomes 0; a missing source stays null and is put into the request maps as
        // null.
        entityId = intent.getLongExtra("key_entityid_id", 0);
        title = intent.getStringExtra("key_title");
        cancelSource = intent.getStringExtra("key_cancel_source");
    }

    /**
     * Fetches the pre-cancel record. Commit stays disabled while loading and is re-enabled only
     * when the response carries data; then updateParams fills the view before setParmas seeds the
     * parameter map from the same record. Nothing is sent if the view or activity is gone.
     */
    @Override
    public void loadApi() {
        CancelContractActivity act = getActivity();
        ICancelContractView view = getView();
        if (act != null && view != null) {
            view.enableCommit(false);
            view.showProgress();
            Api api = createApi();
            Map<String, String> map = new HashMap<>();
            map.put("entityId", String.valueOf(entityId));
            map.put("cancelType", String.valueOf(cancelType));
            map.put("cancelSource", cancelSource);
            HttpCall<Result<CancelContract>> call = api.getPreCancelContract(map);
            call.enqueue(new LinkCallbackAdapter<Result<CancelContract>>(act) {
                @Override
                public void onResponse(Result<CancelContract> result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    // dataCorrect comes from the callback adapter after the super call; a null
                    // result or a false flag shows the failure state.
                    if (result == null || !dataCorrect) {
                        view.enableCommit(false);
                        view.showFailed();
                        return;
                    }
                    // A result without data still shows success, but data stays unset and commit
                    // stays disabled.
                    if (result.data != null) {
                        data = result.data;
                        view.enableCommit(true);
                        updateParams();
                        setParmas();
                    }
                    view.showSuccess();
                }
            });
            addCall(call);
        }
    }

    /**
     * Validates and then submits. The checks run in order: stores, reason code, view alive, record
     * loaded, brand, brand name, company name; the first failure stops the commit, and the field
     * checks show a toast. The reason code is read from the parameter map, while brand, brand name
     * and company name are read from the view's form items.
     */
    @Override
    public void commit() {
        // The default checkStores returns false, so commit stops here unless a subclass overrides
        // it.
        if (!checkStores()) {
            return;
        }
        if (!checkCancelReason(parmas.get("cancelContractReasonType"))) {
            return;
        }
        final CancelContractActivity act = getActivity();
        final ICancelContractView view = getView();
        if (act == null || view == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (!checkBranch(view.getFormItemContent("franchiserBrand"))) {
            return;
        }
        if (!checkBranchName(view.getFormItemContent("brandName"))) {
            return;
        }
        String registerName = view.getFormItemContent("registerCompanyName");
        if (!checkRegisterName(registerName)) {
            return;
        }
        parmas.put("registerCompanyName", registerName);
        // The parameter map takes cancelSource from the loaded record, while the count request
        // below uses the value from the intent.
        parmas.put("cancelSource", data.getCancelSource());
        view.enableCommit(false);
        view.showLoading();
        final Api api = createApi();
        Map<String, String> map = new HashMap<>();
        // This separate map goes only to the count request, with contractType fixed at "2".
        map.put("franchiserId", String.valueOf(data.getFranchiserId()));
        map.put("contractType", "2");
        map.put("cancelType", String.valueOf(cancelType));
        map.put("storeIds", getStoreIds());
        map.put("cancelSource", cancelSource);
        // Example: with source "CA" and entityId 17 this sends "17"; any other source sends "0".
        map.put("runningId", TextUtils.equals("CA", cancelSource) ? String.valueOf(entityId) : "0");
        HttpCall<Result<SelectedStore>> call = api.getSelectedStoreCount(map);
        call.enqueue(new LinkCallbackAdapter<Result<SelectedStore>>(act) {
            @Override
            public void onResponse(Result<SelectedStore> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                view.showLoadingSuccess();
                // On failure, commit is re-enabled and the server's error text is toasted whenever
                // a result object exists.
                if (!dataCorrect || result == null || result.data == null) {
                    view.enableCommit(true);
                    if (result != null) {
                        ToastWrapperUtil.toast(result.error);
                    }
                    return;
                }
                // The server's tips become the dialog body. Cancel restores the form, and only
                // confirm sends the cancel request.
                AlertDialog alertDialog = new AlertDialog.Builder().title(title).content(result.data.getTips()).cancel("取消").confirm("确认").build();
                alertDialog.setOnClickListener(new AlertDialog.OnClickListener() {
                    @Override
                    public void onCancel() {
                        view.enableCommit(true);
                        view.showSuccess();
                    }

                    @Override
                    public void onConfirm() {
                        view.showLoading();
                        // Sends the shared parameter map, not the count-request map, so storeIds
                        // reach this request only if something else put them into parmas.
                        HttpCall<Result> call = api.cancelStoreContract(parmas);
                        call.enqueue(new LinkCallbackAdapter<Result>(act) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                super.onResponse(result, response, t);
                                view.showLoadingSuccess();
                                // A failed cancel re-enables commit so the user can retry.
                                if (!dataCorrect || result == null) {
                                    view.enableCommit(true);
                                    view.showSuccess();
                                    return;
                                }
                                view.commitSuccess();
                                view.showLoadingSuccess();
                            }
                        });
                        addCall(call);
                    }
                });
                alertDialog.show(act.getSupportFragmentManager());
            }
        });
        addCall(call);
    }

    /**
     * Opens the reason picker built from the record's reason list. getCancelReasonModel sets the
     * selection mode. The free-text box appears only when some option is named 其他, and it starts
     * focused when the helper reports that option as chosen. The existing typed reason is
     * pre-filled.
     */
    @Override
    public void cancelContractReasonSelect() {
        final CancelContractActivity act = getActivity();
        final ICancelContractView view = getView();
        if (act == null || view == null) {
            return;
        }
        if (data == null) {
            return;
        }
        final List<OptionItem> optionItems = data.getCancelReasonList();
        FlowGroupAdapter adapter = new FlowGroupAdapter();
        adapter.addModels(ModelHelper.getModels(optionItems));
        final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(getCancelReasonModel())
                .title(cancelType == 4 ? "违规原因" : "解约原因")
                .isNeedEdit(containsOther(optionItems))
                .isEditFocus(OptionItemHelper.isChooseOther(optionItems))
                .edit(parmas.get("cancelContractReason"))
                .editHint(cancelType == 3
                        ? "请备注减店原因，如门店违规被摘牌；建错门店/重复减店等" : "请输入")
                .adapter(adapter)
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> models, String inputContent) {
                // Clears the old choice flags on the record's list before the new selection is
                // read back from the dialog models.
                OptionItemHelper.resetOptionItems(optionItems);
                List<OptionItem> items = ModelHelper.getOptionItems(models);
                // The displayed text merges the chosen option contents with the typed text, while
                // the map keeps the chosen codes and the raw typed text under separate keys.
                String content = OptionItemHelper.getContents(items, inputContent);
                view.setCancelReason(content);
                parmas.put("cancelContractReasonType", OptionItemHelper.getCodes(items));
                parmas.put("cancelContractReason", inputContent);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setSingleSelectListener(new FlowLayoutGroup.OnSingleSelectListener() {
            @Override
            public void onSelect(FlowGroupAdapter.Model model) {
                // Models of other types carry no OptionItem, so they are ignored.
                if (!(model instanceof FlowGroupDialog.Model)) {
                    return;
                }
                FlowGroupDialog.Model im = (FlowGroupDialog.Model) model;
                OptionItem item = (OptionItem) im.getValue().getContent();
                // Single-select mode focuses the text box only when the chosen option is named 其他.
                dialog.setEditFocus(TextUtils.equals(item.name, "其他"));
            }
        });
        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> indexes) {
                boolean focus = false;
                // Indexes are positions in optionItems, and out-of-range ones are skipped.
                // Example: indexes [0, 3] with item 3 named 其他 set focus to true.
                for (int i : indexes) {
                    if (i < optionItems.size() && TextUtils.equals(optionItems.get(i).name, "其他")) {
                        focus = true;
                    }
                }
                dialog.setEditFocus(focus);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public boolean enableEditBranchType() {
        return enableEditType;
    }

    @Override
    public boolean enableEditBranchName() {
        return enableEditName;
    }

    /**
     * Brand picker, with the wheel starting at the helper's selected index. It does not open if
     * the record is missing or its brand list is null or empty.
     */
    @Override
    public void branchType() {
        CancelContractActivity act = getActivity();
        ICancelContractView view = getView();
        if (act == null || view == null) {
            return;
        }
        if (data == null) {
            return;
        }
        final List<OptionItem> optionItems = data.getFranchiserBrandList();
        if (optionItems == null || optionItems.isEmpty()) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(optionItems))
                .title("加盟品牌选择")
                .models(ModelHelper.getModel(optionItems))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int indexOf) {
                OptionItemHelper.resetOptionItems(optionItems);
                OptionItem item = ModelHelper.getOptionItem(model);
                if (item == null) {
                    return;
                }
                // indexOf is used directly on optionItems, so wheel positions must match list
                // order. Picking a brand also replaces the brand name in the view and map with the
                // content of that brand's options.
                branchName = optionItems.get(indexOf);
                parmas.put("franchiserBrand", String.valueOf(item.code));
                view.setBranchSelect(item.name);
                if (branchName != null) {
                    String name = OptionItemHelper.getContent(branchName.optionList);
                    view.setBranchName(name);
                    parmas.put("brandName", name);
                }
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Lists the options of the currently chosen brand with check mode 0.
     */
    @Override
    public void branchName() {
        final CancelContractActivity act = getActivity();
        final ICancelContractView view = getView();
        if (act == null || view == null) {
            return;
        }
        if (branchName == null) {
            return;
        }
        FlowGroupAdapter adapter = new FlowGroupAdapter();
        adapter.addModels(ModelHelper.getModels(branchName.optionList));
        FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(0)
                .title("品牌名称")
                .adapter(adapter)
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> models, String inputContent) {
                OptionItemHelper.resetOptionItems(branchName.optionList);
                List<OptionItem> items = ModelHelper.getOptionItems(models);
                // Typed text wins; when it is empty, the chosen options' contents are used
                // instead.
                if (TextUtils.isEmpty(inputContent)) {
                    inputContent = OptionItemHelper.getContents(items);
                }
                view.setBranchName(inputContent);
                parmas.put("brandName", inputContent);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Remark editor, pre-filled from the view, limited to 200 characters, with multi-line input.
     */
    @Override
    public void editRemark() {
        final CancelContractActivity act = getActivity();
        final ICancelContractView view = getView();
        if (act == null || view == null) {
            return;
        }
        EditDialog dialog = new EditDialog.Builder()
                .title("备注信息")
                .editHint("请输入备注信息")
                .enableLimit(true)
                .lengthFilter(200)
                .keyType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .edit(view.getRemark())
                .build();
        dialog.setOnClickListener(new EditDialog.OnClickListener() {
            @Override
            public void onConfirm(String s) {
                view.setRemark(s);
                // A null or empty remark is stored as "" so the key always holds a string.
                parmas.put("remark", TextUtils.isEmpty(s) ? "" : s);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Fills the view from the loaded record and sets up its list; loadApi calls it before
     * setParmas. addHook runs after the adapter is created and before it is attached, so
     * subclasses can fill it first.
     */
    protected void updateParams() {
        ICancelContractView view = getView();
        CancelContractActivity act = getActivity();
        if (act == null || view == null) {
            return;
        }
        if (data == null) {
            return;
        }
        view.setDefine(data.getDefine());
        view.setExplain(data.getExplain());
        view.setFranchiseeName(data.getFranchiserName());
        view.setFranchiseePhone(data.getFranchiserPhone());
        view.setLayoutManager(new LinearLayoutManager(act));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(act, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(UIUtils.getDrawable(R.drawable.recycler_view_divider));
        view.addItemDecoration(dividerItemDecoration);
        adapter = new DefaultAdapter();
        addHook();
        view.setAdapter(adapter);
        List<OptionItem> optionItems = data.getFranchiserBrandList();
        if (optionItems != null) {
            if (!TextUtils.isEmpty(data.getFranchiserBrand())) {
                // The brand code must be a decimal integer string, since parseInt throws
                // NumberFormatException otherwise. An in-range index makes that option the current
                // brand for the name dialog.
                int index = OptionItemHelper.getSelectedIndex(optionItems, Integer.parseInt(data.getFranchiserBrand()));
                if (index >= 0 && index < optionItems.size()) {
                    branchName = optionItems.get(index);
                }
            }
        }
        String s = "";
        if (!TextUtils.isEmpty(data.getFranchiserBrand())) {
            s = OptionItemHelper.getContentByCode(optionItems, Integer.parseInt(data.getFranchiserBrand()));
        }
        view.setBranchSelect(s);
        // Brand editing is allowed only when no label was resolved; for example, a code that
        // matches an option gives a non-empty label and locks the field.
        enableEditType = TextUtils.isEmpty(s);
        String brandName = data.getBrandName();
        view.setBranchName(brandName);
        enableEditName = TextUtils.isEmpty(brandName);
        view.setCompanyName(data.getRegisterCompanyName());
        // The company field is focusable only when the record has no company name.
        view.focusableRegisterName(TextUtils.isEmpty(data.getRegisterCompanyName()));
        // Uses the reason text when present, otherwise the other-reason text.
        view.setCancelReason(TextUtils.isEmpty(data.getCancelReason()) ? data.getCacelOtherReason() : data.getCancelReason());
        view.setRemark(data.getRemark());
    }

    /**
     * Seeds the map from the record; dialog confirms and commit replace these values later. The
     * brand and reason-type codes come from the helper reading each option list.
     */
    private void setParmas() {
        if (data == null) {
            return;
        }
        parmas.put("franchiserId", String.valueOf(data.getFranchiserId()));
        parmas.put("brandName", data.getBrandName());
        List<OptionItem> optionItems = data.getFranchiserBrandList();
        parmas.put("franchiserBrand", OptionItemHelper.getCode(optionItems));
        parmas.put("registerCompanyName", data.getRegisterCompanyName());
        parmas.put("remark", TextUtils.isEmpty(data.getRemark()) ? "" : data.getRemark());
        parmas.put("cancelContractReason", data.getCacelOtherReason());
        parmas.put("cancelContractReasonType", OptionItemHelper.getCode(data.getCancelReasonList()));
    }

    /**
     * Lets subclasses populate the freshly created adapter; the default does nothing.
     */
    protected void addHook() {
    }

    /**
     * The default blocks commit; subclasses return true once their store selection is valid.
     */
    protected boolean checkStores() {
        return false;
    }

    private boolean checkBranch(String s) {
        if (TextUtils.isEmpty(s)) {
            ToastWrapperUtil.toast("加盟品牌类型不能为空");
            return false;
        }
        return true;
    }

    private boolean checkBranchName(String s) {
        if (TextUtils.isEmpty(s)) {
            ToastWrapperUtil.toast("品牌名称不能为空");
            return false;
        }
        return true;
    }

    private boolean checkRegisterName(String s) {
        if (TextUtils.isEmpty(s)) {
            ToastWrapperUtil.toast("注册公司名称不能为空");
            return false;
        }
        return true;
    }

    private boolean checkCancelReason(String s) {
        if (TextUtils.isEmpty(s)) {
            ToastWrapperUtil.toast("解约原因不能为空");
            return false;
        }
        return true;
    }

    /**
     * Passed to the reason dialog's checkMode; the brand-name dialog always uses 0 instead.
     */
    protected int getCancelReasonModel() {
        return 0;
    }

    /**
     * Example: {5: true, 9: false, 12: true} gives "5,12"; a null or empty array gives "".
     */
    String getStoreIds() {
        if (selectedStores != null && selectedStores.size() > 0) {
            StringBuilder sb = new StringBuilder();
            int size = selectedStores.size();
            for (int i = 0; i < size; i++) {
                long key = selectedStores.keyAt(i);
                Boolean value = selectedStores.get(key);
                if (value != null && value) {
                    // A comma is added only before the second and later ids.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append(",");
                    }
                    sb.append(key);
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Replaces a null array set through setSelectedStores, so callers never get null.
     */
    SerializableLongSparseArray<Boolean> getSelectedStores() {
        if (selectedStores == null) {
            selectedStores = new SerializableLongSparseArray<>();
        }
        return selectedStores;
    }

    /**
     * Accepts null, since both getStoreIds and getSelectedStores handle it.
     */
    void setSelectedStores(SerializableLongSparseArray<Boolean> selectedStores) {
        this.selectedStores = selectedStores;
    }

    ICancelContractView getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * Taken from the view, so it is null whenever the view has been released.
     */
    CancelContractActivity getActivity() {
        ICancelContractView view = getView();
        return view == null ? null : view.getActivity();
    }

    /**
     * Exact match on the name 其他; a null or empty list gives false.
     */
    private boolean containsOther(List<OptionItem> items) {
        if (items != null && !items.isEmpty()) {
            for (OptionItem item : items) {
                if (TextUtils.equals("其他", item.name)) {
                    return true;
                }
            }
        }
        return false;
    }

}
