/*
 * Builds and submits a payment-order form for one franchisee, gathering every field into a string
 * map keyed by form field name. Values arrive from a contract picked on another screen (returned
 * with request code 200), from wheel and date dialogs, and from text inputs the view merges in
 * just before saving. The picked contract's applyStatus decides which fields may be edited, and
 * its showInstallment decides which installment fields are shown and required. Attachments go
 * through MultyUploadHelper, and their URLs join the map during validation. After a successful
 * save the user chooses between collecting payment now or going to the fund list, and this screen
 * then closes.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.FundListActivity;
import com.cydetec.cadesk.activity.PayPageActivity;
import com.cydetec.cadesk.activity.ReceivePageActivity;
import com.cydetec.cadesk.activity.RelateContractActivity;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.FundPay;
import com.cydetec.cadesk.entity.RelateContract;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.CheckParamsHelper;
import com.cydetec.cadesk.helper.MultyUploadHelper;
import com.cydetec.cadesk.presenter.IReceivePagePresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IReceivePageView;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.SingleAlertDialog;
import com.cydetec.common.dialog.Value;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * One params map is shared by every form action and sent as is by onSave; keys are overwritten but
 * never removed here, so earlier values stay in the request.
 */
public class ReceivePagePresenterImpl extends LifeRecyclePresenterImpl implements IReceivePagePresenter {
    /**
     * Read from the launching intent in init, with 0 when the extra is missing; reused to open the
     * contract picker and the fund list.
     */
    private long franchiseeId;
    private Map<String, String> params = new HashMap<>();
    /**
     * Held weakly so the presenter does not keep the view alive; every entry point reads it
     * through getView and returns early when it is gone.
     */
    private WeakReference<IReceivePageView> mView;

    /**
     * Null until the picker first returns a contract; the agreement number, contract date and fee
     * actions refuse to work while it is null.
     */
    private RelateContract.Contract contract;
    private MultyUploadHelper helper;
    /**
     * Set true only when the picked contract has applyStatus 0 and false only for applyStatus 1;
     * any other status keeps the previous value.
     */
    private boolean enableContractDate;

    public ReceivePagePresenterImpl(IReceivePageView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        IReceivePageView iView = getView();
        if (iView == null) {
            return;
        }

        // A missing extra still yields 0, which is sent as "0" under franchiserId.
        franchiseeId = intent.getLongExtra("key_franchisee_id", 0);

        params.put("franchiserId", String.valueOf(franchiseeId));

        // Photo and album use request codes 0 and 1, apart from the 200 used by the contract
        // picker, so each result can be told apart.
        helper = new MultyUploadHelper(iView.getAttachmentRecyclerView());
        helper.setMaxCount(9);
        helper.setCodephoto(0);
        helper.setCodeAlbum(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        IReceivePageView iView = getView();

        // Cancelled results and results arriving after the view is gone change nothing.
        if (resultCode == Activity.RESULT_OK && iView != null) {

            if (requestCode == 200) {
                // Assumes the result intent is non-null whenever request 200 returns RESULT_OK.
                contract = (RelateContract.Contract) data.getSerializableExtra("key_relate_contract");

                // A null contract returns before the helper sees the result.
                if (contract == null) {
                    return;
                }

                // Type 1 shows as main contract and any other type as supplementary agreement,
                // followed by the creation time in parentheses.
                iView.setFormItemContent("contractId", (contract.type == 1 ? "主合同" : " 补充协议") + "(" + contract.createTime + ")");

                iView.setFormItemContent("contractType", contract.type == 1 ? "主合同" : " 补充协议");

                iView.setFormItemContent("agreementNo", contract.agreementNo);

                // applyStatus 0 turns the fee, agreement number and date into editable prompts;
                // applyStatus 1 only turns the date picker off and leaves the hints as they were.
                if (contract.applyStatus == 0) {
                    iView.setFormItemHint("pzbzjFeeAgreeToPay", "请输入");
                    iView.setFormItemHint("agreementNo", "请输入协议编号");
                    iView.setFormItemHint("contractDate", "请选择");
                    enableContractDate = true;
                } else if (contract.applyStatus == 1) {
                    enableContractDate = false;
                }
                iView.setFormItemContent("contractDate", contract.contractDate);

                // May rewrite contract.firstShouldPay in place before it is displayed and stored.
                validFirstPay(contract);

                // Concatenating a float gives Java's float text, for example 1500f becomes
                // "1500.0".
                iView.setFormItemContent("firstPayMoney", contract.firstShouldPay + "");
                iView.setFormItemContent("pzbzjFeeAgreeToPay", contract.agreeToPay);
                iView.setFormItemVisiable("onInstallment", contract.showInstallment == 1);

                // Copied into params as well, so validation passes even if the user never touches
                // these fields.
                putParam("contractId", contract.contractId);
                putParam("contractType", contract.type + "");
                putParam("agreementNo", contract.agreementNo);
                putParam("contractDate", contract.contractDate);
                putParam("firstPayMoney", contract.firstShouldPay + "");
                putParam("pzbzjFeeAgreeToPay", contract.agreeToPay);
            }

            // The helper receives every OK result, including the contract picker's request 200.
            if (helper != null) {
                helper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (helper != null) {
            helper.onDestroy();
        }
    }

    /**
     * Null when no view was given or the view has been collected.
     */
    private IReceivePageView getView() {
        return mView == null ? null : mView.get();
    }

    private ReceivePageActivity getActivity() {
        IReceivePageView view = getView();
        if (view == null) {
            return null;
        }
        return view.getActivity();
    }

    @Override
    public void putParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void contractId() {
        IReceivePageView iView = getView();
        ReceivePageActivity activity = getActivity();
        if (activity == null || iView == null) {
            return;
        }

        RelateContractActivity.startForResult(activity, 200, franchiseeId, contract);
    }

    @Override
    public void contractAgreementNo(String key) {
        IReceivePageView iView = getView();
        ReceivePageActivity activity = getActivity();
        if (activity == null || iView == null) {
            return;
        }

        // Without a picked contract this only shows a toast.
        if (contract == null) {
            ToastWrapperUtil.toast("请先选择协议");
            return;
        }
        // The field takes focus only when the selected contract's applyStatus is 0.
        iView.setFormItemFocus(key, contract.applyStatus == 0);
    }

    @Override
    public void contractDate(final String key) {
        final IReceivePageView iView = getView();
        final ReceivePageActivity activity = getActivity();
        if (activity == null || iView == null) {
            return;
        }

        if (contract == null) {
            ToastWrapperUtil.toast("请先选择协议");
            return;
        }

        // Date picking is silently ignored unless the picked contract had applyStatus 0.
        if (!enableContractDate) {
            return;
        }

        DatetimePickerDialog dateDialog = new DatetimePickerDialog.Builder()
                .setCurrentTime(Utils.getTime("yyyy-MM-dd", String.valueOf(System.currentTimeMillis()))).build();

        dateDialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String title) {
                // An empty key skips the params write, but the view is still updated with the
                // chosen date.
                if (!TextUtils.isEmpty(key)) {
                    params.put(key, title);
                }
                iView.setFormItemContent(key, title);
            }
        });
        dateDialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void feeShouldPay(String key) {
        IReceivePageView iView = getView();
        ReceivePageActivity activity = getActivity();
        if (activity == null || iView == null) {
            return;
        }

        if (contract == null) {
            ToastWrapperUtil.toast("请先选择协议");
            return;
        }

        // Same gating as the agreement number: focusable only when applyStatus is 0.
        iView.setFormItemFocus(key, contract.applyStatus == 0);
    }

    @Override
    public void isInstalment(final String key) {
        final IReceivePageView iView = getView();
        final ReceivePageActivity activity = getActivity();
        if (activity == null || iView == null) {
            return;
        }
        // The stored value chooses the initial wheel row; with nothing stored, getSelectPosition
        // returns 0, so "是" (content "1") starts selected.
        String isInstalment = params.get(key);
        List<WheelView.Model> models = new ArrayList<>();
        models.add(createWheelModel("是", "1"));
        models.add(createWheelModel("否", "0"));

        WheelDialog dialog = new WheelDialog.Builder().models(models).title("是否分期")
                .selectedIndex(getSelectPosition(models, isInstalment)).build();

        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                Value value = model.getContent();
                // Confirming a row with no content, or with an empty key, changes nothing.
                if (value == null || TextUtils.isEmpty( key) || TextUtils.isEmpty((String) value.getContent())) {
                    return;
                }
                String curValue = (String) value.getContent();
                params.put(key, curValue);
                String displayValue = value.getTitle().toString();
                iView.setFormItemContent(key, displayValue);
                // The installment detail fields are shown only for "1" and hidden for "0".
                iView.setIsInstalmentVisiable(TextUtils.equals(curValue, "1"));
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void payTimes(final String key) {
        final IReceivePageView iView = getView();
        final ReceivePageActivity activity = getActivity();
        if (activity == null || iView == null) {
            return;
        }

        String payTimes = params.get(key);

        List<WheelView.Model> models = new ArrayList<>();

        // Six rows whose title and content are both "1" to "6"; a stored "4" opens the wheel at
        // index 3.
        for (int i = 1; i <= 6; i++) {
            String value = String.valueOf(i);
            models.add(createWheelModel(value, value));
        }

        WheelDialog dialog = new WheelDialog.Builder().models(models).title("剩余金额分期期数")
                .selectedIndex(getSelectPosition(models, payTimes)).build();

        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                Value value = model.getContent();
                if (value == null || TextUtils.isEmpty(key) || TextUtils.isEmpty((String) value.getContent())) {
                    return;
                }
                params.put(key, (String) value.getContent());
                iView.setFormItemContent(key, value.getTitle().toString());
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void payDay(final String key) {
        final IReceivePageView iView = getView();
        final ReceivePageActivity activity = getActivity();
        if (activity == null || iView == null) {
            return;
        }

        String payDay = params.get(key);

        List<WheelView.Model> models = new ArrayList<>();
        // Days 1 to 28 only; a stored "15" opens the wheel at index 14.
        for (int i = 1; i <= 28; i++) {
            String value = String.valueOf(i);
            models.add(createWheelModel(value, value));
        }

        WheelDialog dialog = new WheelDialog.Builder().models(models).title("支付日")
                .selectedIndex(getSelectPosition(models, payDay)).build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                Value value = model.getContent();
                if (value == null || TextUtils.isEmpty(key) || TextUtils.isEmpty((String) value.getContent())) {
                    return;
                }
                params.put(key, (String) value.getContent());
                iView.setFormItemContent(key, value.getTitle().toString());
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void onSave() {
        final IReceivePageView iView = getView();
        if (iView == null) {
            return;
        }

        // 合并输入框和输出Dialog获得的数据
        iView.iteratorParams();

        // Validation must follow the merge so it sees the typed values; checkParams also adds the
        // attachment URLs to params.
        if (!checkParams()) {
            return;
        }

        final ReceivePageActivity act = getActivity();
        if (act == null) {
            return;
        }

        // Save stays disabled until the response arrives, so a second tap cannot send a duplicate
        // request.
        iView.setSaveEnable(false);
        iView.showLoading();

        HttpCall<Result<FundPay>> createCall = createApi().saveFundPay(params);
        createCall.enqueue(new LinkCallbackAdapter<Result<FundPay>>(act) {
            @Override
            public void onResponse(Result<FundPay> result, Response<?> response, Throwable throwable) {
                // The adapter's own handling runs first, and its dataCorrect flag is read
                // afterwards.
                super.onResponse(result, response, throwable);
                // Loading ends and save is re-enabled on every response, success or failure.
                iView.showSuccess();
                iView.setSaveEnable(true);

                // Either button sets RESULT_OK and finishes this screen: cancel opens the fund
                // list for this franchisee, and confirm opens the pay page for the new record's
                // id.
                if (dataCorrect && result != null && result.data != null) {
                    AlertDialog dialog = new AlertDialog.Builder()
                            .title("提示")
                            .content("订单提交成功，是否现在收款?")
                            .cancel("取消")
                            .confirm("去收款")
                            .build();
                    dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                        @Override
                        public void onCancel() {
                            FundListActivity.startForResult(act, Activity.RESULT_OK, franchiseeId);
                            act.setResult(Activity.RESULT_OK);
                            act.finish();
                        }

                        @Override
                        public void onConfirm() {
                            PayPageActivity.startForResult(act, Activity.RESULT_OK, result.data.id);
                            act.setResult(Activity.RESULT_OK);
                            act.finish();
                        }
                    });
                    dialog.show(act.getSupportFragmentManager());
                } else {
                    // On failure the form and params are kept, so the user can retry with the same
                    // data.
                    SingleAlertDialog dialog = new SingleAlertDialog.Builder().title("提交失败").content("订单提交失败，请重试")
                            .confirm("确定").build();
                    dialog.show(act.getSupportFragmentManager());
                }
            }
        });
        // Registered with the base presenter along with its other calls.
        addCall(createCall);
    }

    /**
     * Checks required fields in a fixed order and stops at the first missing one; the installment
     * fields are checked only when the contract shows installments, and first payment, periods and
     * pay day only when onInstallment is "1".
     */
    private boolean checkParams() {
        IReceivePageView iView = getView();
        if (iView == null) {
            return false;
        }

        if (!CheckParamsHelper.check(params.get("contractType"), "合同类型不能为空")) {
            return false;
        }

        if (!CheckParamsHelper.check(params.get("agreementNo"), "协议编号不能为空")) {
            return false;
        }

        if (!CheckParamsHelper.check(params.get("contractDate"), "签约日期不能为空")) {
            return false;
        }

        if (!CheckParamsHelper.check(params.get("pzbzjFeeAgreeToPay"), "品质保证金协议应收不能为空")) {
            return false;
        }

        if (contract != null && contract.showInstallment == 1) {
            if (!CheckParamsHelper.check(params.get("onInstallment"), "是否分期不能为空")) {
                return false;
            }

            if (TextUtils.equals(params.get("onInstallment"), "1")) {
                if (!CheckParamsHelper.check(params.get("firstPayMoney"), "首付款金额不能为空")) {
                    return false;
                }

                if (!CheckParamsHelper.check(params.get("payTimes"), "剩余金额分期期数不能为空")) {
                    return false;
                }

                if (!CheckParamsHelper.check(params.get("payDay"), "支付日不能为空")) {
                    return false;
                }
            }

        }

        // Returns false without a message here while any upload is unfinished.
        if (helper != null && !helper.uploadFinish()) {
            return false;
        }

        if (helper != null) {
            // Attachment URLs are added only when the joined text is non-empty; otherwise any
            // earlier attachments value stays.
            String attachment = Utils.getContent(helper.getUrls());
            if (!TextUtils.isEmpty(attachment)) {
                params.put("attachments", attachment);
            }
        }

        return true;
    }

    private void validFirstPay(RelateContract.Contract contract) {
        if (contract == null) {
            return;
        }
        // For example, 1500f gives "1500.0", which splits into two parts, so the method returns
        // with the value unchanged.
        String firstPay = String.valueOf(contract.firstShouldPay);
        if (TextUtils.isEmpty(firstPay)) {
            return;
        }

        if (firstPay.contains(".")) {
            String[] array = firstPay.split("\\.");
            int len = array.length;
            if (len >= 2) { // 符合标准格式
                return;
            }

            String end = "";
            // Pads the missing decimal part; "1500." splits into ["1500"], so len is 1, one "0" is
            // added and "1500.0" is parsed back.
            for (int i = len; i < 2; i++) {
                end += "0";
            }

            contract.firstShouldPay = Float.valueOf(firstPay + end);
        } else {
            // Text with no dot gets ".00"; "1500" becomes "1500.00", which parses to 1500f.
            contract.firstShouldPay = Float.valueOf(firstPay + ".00");
        }
    }

    /**
     * The title is what the wheel shows and what the form field displays; the content is what goes
     * into params.
     */
    private WheelView.ModelWrapper createWheelModel(String title, String content) {
        return new WheelView.ModelWrapper<>(new Value<>(title, content));
    }

    /**
     * Returns the index of the first row whose content equals the stored value, and 0 for empty
     * input, a null list or no match.
     */
    private int getSelectPosition(List<WheelView.Model> models, String content) {
        if (TextUtils.isEmpty(content) || models == null) {
            return 0;
        }
        int len = models.size();
        for (int i = 0; i < len; i++) {
            WheelView.Model model = models.get(i);
            Value value = model.getContent();
            if (value != null && TextUtils.equals((String) value.getContent(), content)) {
                return i;
            }
        }
        return 0;
    }
}
