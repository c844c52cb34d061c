/*
 * Drives a store-performance form. `init` reads the store id and sets up a two-picture upload
 * helper. `loadApi` fetches the store's record and fills the view and the shared `params` map from
 * it. The two choose methods let the user change option codes in `params` through wheel dialogs.
 * `calculateGrade` validates the form, asks the server for a grade and opens a confirmation dialog
 * whose confirm button calls `realSave`, which posts the whole `params` map. The view is held
 * weakly, and most entry points return early once it or its activity is gone. `loadApi` must have
 * succeeded before the choose, doubt and grade methods run, because they read `data` without a
 * null check.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.StorePerformanceActivity;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.DataBoardDesc;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.StorePerformanceEntity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.presenter.IStorePerformancePresenter;
import com.cydetec.cadesk.utils.GsonUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IStorePerformanceView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.SingleAlertDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class StorePerformancePresenterImpl extends LifeRecyclePresenterImpl implements IStorePerformancePresenter {
    /**
     * Created in init and used directly by initView and calculateGrade, so init must run first;
     * onActivityResult and onDestroy null-check it because they can run earlier.
     */
    ImageUploadHelper helper;
    //请求接口的参数集合
    Map<String, String> params = new HashMap<>();
    /**
     * Held weakly so the presenter does not keep the screen alive; getView then yields null and
     * callers bail out.
     */
    private WeakReference<IStorePerformanceView> reference;
    /**
     * Assigned only by a successful loadApi response and null until then.
     */
    StorePerformanceEntity data;
    private String storeId;

    public StorePerformancePresenterImpl(IStorePerformanceView iCreateReportView) {
        reference = new WeakReference<>(iCreateReportView);
    }

    /**
     * Returns null both when no reference exists and when the referenced view has been collected.
     */
    private static <V> V getView(WeakReference<V> reference) {
        if (reference == null)
            return null;

        return reference.get();
    }

    /**
     * Shows the given toast and fails only for null or an empty string; any other value passes, so
     * "0" or "   " is accepted.
     */
    private static boolean isValueValid(Object o, String toast) {
        if (o == null) {
            ToastWrapperUtil.toast(toast);
            return false;
        }

        if (o instanceof String && TextUtils.isEmpty((String) o)) {
            ToastWrapperUtil.toast(toast);
            return false;
        }

        return true;
    }

    private static StorePerformanceActivity getActivity(WeakReference<IStorePerformanceView> reference) {
        IStorePerformanceView view = getView(reference);
        if (view == null)
            return null;

        return view.getActivity();
    }

    @Override
    public void init(Intent intent) {
        IStorePerformanceView view = getView(reference);
        StorePerformanceActivity activity = getActivity(reference);
        if (activity == null || view == null)
            return;

        // If the extra is missing, storeId is null and that null is still stored under "storeId",
        // since HashMap allows null values.
        storeId = intent.getStringExtra("store_id");
        helper = new ImageUploadHelper(view.getFileRecyclerView());
        // Limits the helper to two pictures and gives it the codes 0 and 1.
        helper.setMaxCount(2);
        helper.setCodephoto(0);
        helper.setCodeAlbum(1);

        params.put("storeId", storeId);
        // Commit stays disabled until initView re-enables it after a successful load, so nothing
        // can be submitted before data exists.
        view.enableCommit(false);
    }

    @Override
    public String getStoreId() {
        return storeId;
    }

    @Override
    public void loadApi() {
        IStorePerformanceView view = getView(reference);
        StorePerformanceActivity activity = getActivity(reference);
        if (activity == null || view == null)
            return;
        view.showProgress();
        HttpCall<Result<StorePerformanceEntity>> call = createApi().getStorePerformance(storeId);
        call.enqueue(new LinkCallbackAdapter<Result<StorePerformanceEntity>>(activity) {
            @Override
            public void onResponse(Result<StorePerformanceEntity> result, Response<?> rawResponse, Throwable t) {
                // dataCorrect, inherited from LinkCallbackAdapter, is read only after
                // super.onResponse has handled the result.
                super.onResponse(result, rawResponse, t);
                // A call failure, an incorrect result or a missing payload all show the failed
                // state and leave data untouched.
                if (!dataCorrect || result == null || result.data == null) {
                    view.showFailed();
                    return;
                }
                view.showSuccess();
                // Stored before initView and initParams because both read the field rather than a
                // parameter.
                StorePerformancePresenterImpl.this.data = result.data;
                initView(view);
                initParams();
            }
        });
        addCall(call);
    }

    /**
     * 初始化界面
     */
    void initView(IStorePerformanceView view) {
        //数据加载完成后才能提交
        view.enableCommit(true);
        //店面信息
        view.setStoreName(data.storeName);
        view.setStoreAddress(data.storeAddress);
        //面积信息
        view.setFormItemContent("storeArea", data.storeArea);
        // The item's name is shown only when its code, as a string, equals the saved type. For
        // example, code 3 matches areaFileType "3". The same text also goes to the
        // "areaPicTypeTitle" title.
        OptionItem item = OptionItemHelper.getSelectItem(data.areaFileTypeList);
        if (item != null && String.valueOf(item.code).equals(data.areaFileType)) {
            String value = item.name;
            view.setFormItemContent("areaPicType", value);
            view.setTitle("areaPicTypeTitle", value);
        }
        // 添加图片
        helper.loadPics(data.areaPicUrl);
        //店面人数信息
        view.setFormItemContent("employerNum", data.employerNum);
        //门店类型信息
        item = OptionItemHelper.getSelectItem(data.performanceStoreTypeList);
        // Same code-to-string match as for the area type, but no title is set here.
        if (item != null && String.valueOf(item.code).equals(data.performanceStoreType)) {
            String value = item.name;
            view.setFormItemContent("performanceStoreType", value);
        }
        //分配方式
        view.setAssistUsers(data.userDTOList);
    }

    void initParams() {
        // Seeds the two codes from the server so that an untouched picker still passes the checks
        // in calculateGrade. A null server value fails those checks until the user picks an item.
        params.put("areaPicType", data.areaFileType);
        params.put("performanceStoreType", data.performanceStoreType);
    }

    /**
     * 计算等级
     */
    @Override
    public void calculateGrade() {
        IStorePerformanceView view = getView(reference);
        final StorePerformanceActivity act = getActivity(reference);
        if (act == null || view == null)
            return;
        // Blocks grading while pictures are still uploading, so that getUrls below is complete.
        if (!helper.uploadFinish()) {
            ToastWrapperUtil.toast("合同上传中，请稍后......");
            return;
        }
        //店面面积
        final String storeArea = view.getFormItem("storeArea").getEditContent();
        final String employerNum = view.getFormItem("employerNum").getEditContent();
        //验证必填项
        if (!isValueValid(storeArea, "面积不能为空"))
            return;
        if (!isValueValid(employerNum, "店面人数不能为空"))
            return;
        // These two codes are read from params, which hold either the loaded values or the latest
        // wheel choice.
        if (!isValueValid(params.get("areaPicType"), "面积证明附件不能为空"))
            return;
        // Utils.getContent turns the helper's URL list into one string; an empty result counts as
        // no pictures.
        String picUrl = Utils.getContent(helper.getUrls());
        if (!isValueValid(picUrl, "购房合同不能为空"))
            return;
        if (!isValueValid(params.get("performanceStoreType"), "门店类型不能为空"))
            return;

        params.put("areaPicUrl", picUrl);
        List<StorePerformanceEntity.AssistUser> list = view.getAssistUsers();
        // Only a null list is rejected; an empty list passes and is sent as an empty JSON array.
        if (list == null) {
            ToastWrapperUtil.toast("绩效人员不能为空");
            return;
        }
        // The assist users are sent as one JSON string value, because every params value is a
        // String.
        params.put("userDTOList", GsonUtils.toJsonString(list));
        //计算门店等级
        view.enableCommit(false);
        view.showLoading();
        // The grade depends only on the area and head count; the other fields are sent later by
        // realSave.
        HttpCall<Result<StorePerformanceEntity.StoreGrageList>> call = createApi().calculateStoreGrade(storeArea, employerNum);
        call.enqueue(new LinkCallbackAdapter<Result<StorePerformanceEntity.StoreGrageList>>(act) {
            @Override
            public void onResponse(Result<StorePerformanceEntity.StoreGrageList> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                view.showSuccess();
                // showSuccess runs first on every path to clear the loading state, then failure
                // re-enables commit.
                if (!dataCorrect || result == null || result.data == null) {
                    view.enableCommit(true);
                    return;
                }
                //临时保存
                params.put("storeArea", storeArea);
                params.put("employerNum", employerNum);
                final StorePerformanceEntity.StoreGrageList storeGrageList = result.data;
                params.put("storeGrade", storeGrageList.gradeValue);
                // For area "120", count "5" and grade name "A", this reads
                // "…门店面积120平米，人数5人，对应的门店等级为: A", then a newline and "是否确认".
                final String content = "根据您填写的门店面积" + storeArea + "平米，人数" + employerNum + "人，对应的门店等级为: " + storeGrageList.gradeName + "\n" + "是否确认";
                showConfirmDialog(act, content, view);
            }
        });
        addCall(call);
    }

    /**
     * 显示确认对话框
     */
    void showConfirmDialog(final StorePerformanceActivity activity, final String content, final IStorePerformanceView view) {
        final String title = "门店等级";

        // Both cancel paths are blocked below, so the user must press a button. "返回修改" re-enables
        // commit, and "确认无误" saves while commit stays disabled.
        AlertDialog dialog = new AlertDialog.Builder()
                .title(title)
                .titleColor(Color.parseColor("#253238"))
                .titleSize(18)
                .content(content)
                .contentColors(new int[]{Color.parseColor("#9297A6")})
                .cancel("返回修改")
                .confirm("确认无误")
                .build(new AlertDialog.AlertHandler() {
                    @Override
                    protected boolean isCancelable() {
                        return false;
                    }

                    @Override
                    protected boolean isOutCancelable() {
                        return false;
                    }
                });
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                view.enableCommit(true);
            }

            @Override
            public void onConfirm() {
                realSave();
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * 真正的提交
     */
    void realSave() {
        IStorePerformanceView view = getView(reference);
        StorePerformanceActivity activity = getActivity(reference);
        if (activity == null || view == null)
            return;
        view.showLoading();
        // Posts the accumulated params map, so every key set by init, initParams, the pickers and
        // calculateGrade is included.
        HttpCall<Result> call = createApi().saveStorePerformance(params);
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                // A failed save clears the loading state and re-enables commit for a retry. On
                // success commit stays disabled, and the view is told the commit succeeded.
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

    /**
     * 选择面积证明附件类型
     */
    @Override
    public void chooseAreaFileType() {
        IStorePerformanceView view = getView(reference);
        StorePerformanceActivity activity = getActivity(reference);
        if (activity == null || view == null)
            return;
        // A null or empty option list makes the tap do nothing.
        final List<OptionItem> items = data.areaFileTypeList;
        if (CollectionUtil.isEmpty(items))
            return;
        final List<WheelView.Model> models = ModelHelper.getModel(items);

        // 真正的显示
        WheelDialog dialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(items))
                .title("面积证明附件")
                .models(models)
                .build();

        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int position) {
                // 重置之前选中的状态
                OptionItemHelper.resetOptionItems(items);
                // 查询当前选中的对象
                OptionItem item = ModelHelper.getOptionItem(model);
                // The view and params change only when the model maps back to an option item.
                if (item != null) {
                    String itemValue = item.name;
                    view.setFormItemContent("areaPicType", itemValue);
                    view.setTitle("areaPicTypeTitle", itemValue);
                    // The code is stored as a string, the same form initParams copies from the
                    // server.
                    params.put("areaPicType", String.valueOf(item.code));
                }
            }
        });

        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * 选择门店类型
     */
    @Override
    public void choosePerformanceStoreType() {
        IStorePerformanceView view = getView(reference);
        StorePerformanceActivity activity = getActivity(reference);
        if (activity == null || view == null)
            return;
        final List<OptionItem> items = data.performanceStoreTypeList;
        if (CollectionUtil.isEmpty(items))
            return;
        final List<WheelView.Model> models = ModelHelper.getModel(items);

        // 真正的显示
        WheelDialog dialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(items))
                .title("门店分类")
                .models(models)
                .build();

        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int position) {
                // 重置之前选中的状态
                OptionItemHelper.resetOptionItems(items);
                // 查询当前选中的对象
                OptionItem item = ModelHelper.getOptionItem(model);
                // Returns without touching the view or params when the chosen model has no
                // matching option item.
                if (item == null)
                    return;
                view.setFormItemContent("performanceStoreType", item.name);
                // Overwrites the server-seeded code, so the save uses the latest choice.
                params.put("performanceStoreType", String.valueOf(item.code));
            }
        });

        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * 显示小提示
     */
    @Override
    public void onDoubtClick(String key) {
        IStorePerformanceView view = getView(reference);
        StorePerformanceActivity activity = getActivity(reference);
        if (activity == null || view == null)
            return;
        // For an unknown key, or a missing or empty explanation list, title and content stay null
        // and the dialog is still shown.
        String title = null;
        String content = null;
        switch (key) {
            //门店分类
            case "performanceStoreType":
                List<DataBoardDesc> boardDescs = data.explainList.performanceStoreTypeExplain;
                if (!CollectionUtil.isEmpty(boardDescs) && boardDescs.get(0) != null) {
                    // Removes every space and turns each carriage return into a newline, so "A
                    // 1\r\nB" becomes "A1\n\nB".
                    String tmp = boardDescs.get(0).desc.replace(" ", "");
                    tmp = tmp.replace("\r", "\n");
                    content = tmp;
                    title = "门店分类解释说明";
                }
                break;
            //分配方式
            case "userDTOList":
                // Reads the same first-entry explanation as above, from the ratio explanation
                // list.
                List<DataBoardDesc> boardDescList = data.explainList.performanceRatioExplain;
                if (!CollectionUtil.isEmpty(boardDescList) && boardDescList.get(0) != null) {
                    String tmp = boardDescList.get(0).desc.replace(" ", "");
                    tmp = tmp.replace("\r", "\n");
                    content = tmp;
                    title = "合作分边比例情况解释说明";
                }
                break;
        }
        // 构建 alert dialog
        new SingleAlertDialog.Builder()
                .title(title)
                .content(content)
                .contentSize(14)
                .confirm("确定")
                .build()
                .show(activity.getSupportFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the helper when it exists, so picture picks can reach it.
        super.onActivityResult(requestCode, resultCode, data);
        if (helper != null)
            helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // helper is null if init never ran, hence the check.
        if (helper != null)
            helper.onDestroy();
    }
}
