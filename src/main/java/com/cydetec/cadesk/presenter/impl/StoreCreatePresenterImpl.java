package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.BaiduMapActivity;
import com.cydetec.cadesk.activity.StoreCreateActivity;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.CreateStoreResult;
import com.cydetec.cadesk.entity.OCR;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.PositionDescList;
import com.cydetec.cadesk.entity.TodoListInfo;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.presenter.IStoreCreatePresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IStoreCreateView;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.FlowGroupDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.FlowLayoutGroup;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class StoreCreatePresenterImpl extends LifeRecyclePresenterImpl implements IStoreCreatePresenter {
    /**
     * Held weakly so the presenter does not keep the screen alive; get() returns null once the
     * view is collected, which is why each entry point checks getView() before acting.
     */
    private WeakReference<IStoreCreateView> mView;
    private ImageUploadHelper helper, recordHelper, licenseHelper, areaHelper, workerHelper;
    /**
     * Request body for createStore, shared by putParam, the dialogs and create. Dialog choices
     * store option codes here while the form shows their names, so keys such as positionDesc,
     * areaPicType and identityType are sent from this map rather than from the form text.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Option lists from loadApi; stays null until that call succeeds, and the selection dialogs
     * return silently until then.
     */
    PositionDescList data;
    private String todoId;
    private String buttonType;
    /**
     * Kept outside 0–9, the photo and album codes given to the helpers in init, so the map result
     * can be told apart from image results.
     */
    private static final int CODE_TO_MAP = 100;
    /**
     * Both coordinates start at 0.0 and change only when the map screen returns a non-empty value,
     * so they are sent as 0.0 if no location was ever picked.
     */
    private double latitude;
    private double longitude;

    public StoreCreatePresenterImpl(IStoreCreateView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        final IStoreCreateView iView = getView();
        StoreCreateActivity activity = getActivity();
        if (iView != null && activity != null) {
            TodoListInfo.OperateEntryMap operateEntryMap = null;
            Uri uri = intent.getData();
            if (uri != null) {
                todoId = uri.getQueryParameter("todoId");
                buttonType = uri.getQueryParameter("buttonType");
                operateEntryMap = (TodoListInfo.OperateEntryMap) intent.getSerializableExtra("operateEntryMap");
                // 设置门店名称
                String storeName = uri.getQueryParameter("storeName");
                iView.setStoreName(storeName);
            }
            if (todoId == null) {
                todoId = "-1";
            }
            if (buttonType == null) {
                buttonType = "1";
            }
            // Runs after setStoreName, so a store name from operateEntryMap is written to the
            // storeName form item after the URI's value has been applied.
            if (operateEntryMap != null) {
                iView.setFormItemContent("storeName", operateEntryMap.storeName);
            }

            // Each helper gets its own RecyclerView, a maximum picture count and a distinct pair
            // of photo and album request codes. Across all five helpers the codes 0–9 are each
            // used once.
            helper = new ImageUploadHelper(iView.getRecyclerView());
            helper.setMaxCount(9);
            helper.setCodephoto(0);
            helper.setCodeAlbum(1);

            recordHelper = new ImageUploadHelper(iView.getRecordRecyclerView());
            recordHelper.setMaxCount(3);
            recordHelper.setCodephoto(2);
            recordHelper.setCodeAlbum(3);

            licenseHelper = new ImageUploadHelper(iView.getLicenseRecyclerView());
            licenseHelper.setMaxCount(1);
            licenseHelper.setCodephoto(4);
            licenseHelper.setCodeAlbum(5);

            areaHelper = new ImageUploadHelper(iView.getAreaRecyclerView());
            areaHelper.setMaxCount(2);
            areaHelper.setCodephoto(6);
            areaHelper.setCodeAlbum(7);

            workerHelper = new ImageUploadHelper(iView.getWorkerRecyclerView());
            // For the worker ID picture the helper runs OCR. A successful result fills the
            // identityNO and workerName form items, a null result changes nothing, and a failure
            // only shows a toast.
            workerHelper.setOcr(true, new ImageUploadHelper.IOcrListener() {
                @Override
                public void onFailure() {
                    ToastWrapperUtil.toast("识别失败，请重新选择身份证正面照");
                }

                @Override
                public void onResponse(OCR ocr) {
                    if (ocr == null) {
                        return;
                    }
                    iView.setFormItemContent("identityNO", ocr.number);
                    iView.setFormItemContent("workerName", ocr.name);
                }
            });
            workerHelper.setMaxCount(1);
            workerHelper.setCodephoto(8);
            workerHelper.setCodeAlbum(9);
        }
    }

    @Override
    public void loadApi() {
        final IStoreCreateView iView = getView();
        final StoreCreateActivity activity = getActivity();
        if (iView != null && activity != null) {
            iView.showProgress();
            // Fetches the option lists, not a store; the result feeds the data field used by the
            // dialogs.
            final HttpCall<Result<PositionDescList>> createStore = createApi().getCreateStore();
            createStore.enqueue(new LinkCallbackAdapter<Result<PositionDescList>>(activity) {
                @Override
                public void onResponse(Result<PositionDescList> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    // dataCorrect is a flag inherited from LinkCallbackAdapter and is read only
                    // after super.onResponse has run. On failure data keeps its previous value,
                    // null on the first load.
                    if (result != null && dataCorrect) {
                        StoreCreatePresenterImpl.this.data = result.data;
                        iView.showSuccess();
                    } else {
                        iView.showFailed();
                    }
                }
            });
            // Registers the call with the base presenter, which receives it alongside the
            // lifecycle calls passed to super in init, onActivityResult and onDestroy.
            addCall(createStore);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK, so cancelled or failed results from both the map
        // and the image pickers are ignored.
        if (resultCode != -1) return;
        IStoreCreateView view = getView();
        // The map result returns early, so the image helpers never see CODE_TO_MAP.
        if (requestCode == CODE_TO_MAP) {
            String storeAddress = data.getStringExtra("storeAddress");
            if (!TextUtils.isEmpty(storeAddress)) view.setFormItemContent("storeAddress", storeAddress);
            String latStr = data.getStringExtra("latitude");
            // A missing or empty value keeps the previous coordinate. A non-numeric one makes
            // Double.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(latStr)) {
                latitude = Double.valueOf(latStr);
            }
            String lonStr = data.getStringExtra("longitude");
            if (!TextUtils.isEmpty(lonStr)) {
                longitude = Double.valueOf(lonStr);
            }
            // Formats both current values, e.g. latitude 31.2 and longitude 121.5 give "31.2,
            // 121.5". If neither was ever set it shows "0.0, 0.0".
            view.setFormItemContent("location", String.format("%s, %s", latitude, longitude));
            return;
        }
        // Every non-map result is offered to all five helpers in turn; each was given its own
        // request codes in init.
        if (helper != null) helper.onActivityResult(requestCode, resultCode, data);
        if (recordHelper != null) recordHelper.onActivityResult(requestCode, resultCode, data);
        if (licenseHelper != null) licenseHelper.onActivityResult(requestCode, resultCode, data);
        if (areaHelper != null) areaHelper.onActivityResult(requestCode, resultCode, data);
        if (workerHelper != null) workerHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper may still be null if init returned early because the view or activity was
        // missing, hence the checks.
        if (helper != null) helper.onDestroy();
        if (recordHelper != null) recordHelper.onDestroy();
        if (licenseHelper != null) licenseHelper.onDestroy();
        if (areaHelper != null) areaHelper.onDestroy();
        if (workerHelper != null) workerHelper.onDestroy();
    }

    @Override
    public void selectPositionDesc() {
        StoreCreateActivity activity = getActivity();
        final IStoreCreateView iView = getView();
        if (activity == null || iView == null || data == null) {
            return;
        }
        FlowGroupAdapter adapter = new FlowGroupAdapter();
        // Builds a multi-select chip dialog from the position options. The text field is prefilled
        // with the last positionOther value and gets focus when the "其他" option is already chosen.
        adapter.addModels(ModelHelper.getModels(data.positionDesc));
        final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(1)
                .isNeedEdit(true)
                .edit(params.get("positionOther"))
                .isEditFocus(OptionItemHelper.isChooseOther(data.positionDesc))
                .isNeedEdit(true)
                .adapter(adapter).build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> selected, String edit) {
                // Clears the option flags in data.positionDesc before the newly selected models
                // are turned back into option items.
                OptionItemHelper.resetOptionItems(data.positionDesc);
                List<OptionItem> optionItems = ModelHelper.getOptionItems(selected);
                StringBuilder contentBuilder = new StringBuilder();
                String content = OptionItemHelper.getContent(optionItems);
                contentBuilder.append(content);
                // Stores the selected codes for the request, while the form gets the readable
                // names. positionOther is stored even when the text is empty, replacing any
                // earlier text.
                params.put("positionDesc", OptionItemHelper.getCode(optionItems));
                params.put("positionOther", edit);
                // Appends the free text after a comma, e.g. content "X" with edit "Y" shows "X,Y".
                // An empty edit leaves just "X".
                if (!TextUtils.isEmpty(edit)) {
                    contentBuilder.append(",");
                    contentBuilder.append(edit);
                }
                iView.setFormItemContent("positionDesc", contentBuilder.toString());
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> selectedIndexes) {
                boolean otherChoosed = false;
                for (int index : selectedIndexes) {
                    // The bound check skips any selected index beyond the option list. The text
                    // field gets focus only while an option named "其他" is among the selection, and
                    // loses it when that option is deselected.
                    if (index < data.positionDesc.size() && TextUtils.equals(data.positionDesc.get(index).name, "其他")) {
                        otherChoosed = true;
                    }
                }
                dialog.setEditFocus(otherChoosed);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void selectPosition() {
        IStoreCreateView view = getView();
        StoreCreateActivity activity = getActivity();
        if (view != null && activity != null) {
            // Passes the current coordinates, 0.0 until a location was picked. The chosen address
            // and position come back through onActivityResult with CODE_TO_MAP.
            BaiduMapActivity.startActivityForResult(view.getActivity(), CODE_TO_MAP, latitude, longitude);
        }
    }

    @Override
    public void create() {
        final IStoreCreateView iView = getView();
        final StoreCreateActivity activity = getActivity();
        if (iView == null || activity == null) return;
        // Checks run in form order and stop at the first failure, so the user sees one toast for
        // the earliest missing item. Store photos come first: their upload must be done and at
        // least two must exist.
        if (!checkStorePics()) return;
        String companyName = iView.findFormItemContent("companyName");
        if (!checkCompanyName(companyName)) return;
        String storeName = iView.findFormItemContent("storeName");
        if (!checkStoreName(storeName)) return;
        String storeAddress = iView.findFormItemContent("storeAddress");
        if (!checkAddress(storeAddress)) return;
        // Only the displayed text is checked here. The code sent as positionDesc was put into
        // params by selectPositionDesc.
        String positionDesc = iView.findFormItemContent("positionDesc");
        if (!checkPositionDesc(positionDesc)) return;
        String gateWidth = iView.findFormItemContent("gateWidth");
        if (!checkGateWidth(gateWidth)) return;
        String storeArea = iView.findFormItemContent("storeArea");
        if (!checkArea(storeArea)) return;
        String employerNum = iView.findFormItemContent("employerNum");
        if (!checkEmployerNum(employerNum)) return;
        String storeProperty = iView.findFormItemContent("storeProperty");
        if (!checkStoreProperty(storeProperty)) return;
        // The remaining helpers must have finished uploading, but their picture counts are not
        // checked, so empty lists are allowed. These checks return without a toast of their own in
        // this method.
        if (!recordHelper.uploadFinish()) return;
        if (!licenseHelper.uploadFinish()) return;
        if (!areaHelper.uploadFinish()) return;
        if (!workerHelper.uploadFinish()) return;

        // Written after validation, so these keys overwrite any earlier putParam values with the
        // same names. Utils.getContent turns each helper's URL list into one string value.
        params.put("picUrls", Utils.getContent(helper.getUrls()));
        params.put("recordPic", Utils.getContent(recordHelper.getUrls()));
        params.put("licensePic", Utils.getContent(licenseHelper.getUrls()));
        params.put("identityPic", Utils.getContent(workerHelper.getUrls()));
        params.put("workerName", iView.findFormItemContent("workerName"));
        params.put("identityNO", iView.findFormItemContent("identityNO"));
        params.put("companyName", companyName);
        params.put("storeName", storeName);
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("storeAddress", storeAddress);
        params.put("gateWidth", gateWidth);
        params.put("storeArea", storeArea);
        params.put("areaPicUrl", Utils.getContent(areaHelper.getUrls()));
        params.put("employerNum", employerNum);
        params.put("todoId", todoId);
        params.put("buttonType", buttonType);

        // Shows the entered area with the ㎡ unit, e.g. "120" becomes "120㎡". The request is sent
        // only when the user presses confirm; cancel leaves the form open for editing.
        AlertDialog dialog = new AlertDialog.Builder()
                .cancel("返回修改")
                .confirm("确认无误")
                .title("门店面积确认")
                .content(new String[]{"录入面积影响您的绩效，请认真核对确认：您本次录入门店的建筑面积是：", storeArea + "㎡"})
                .contentColors(new int[]{Color.parseColor("#9297A6"), Color.BLACK})
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                iView.showLoading();
                HttpCall<Result<CreateStoreResult>> call = createApi().createStore(params);
                call.enqueue(new LinkCallbackAdapter<Result<CreateStoreResult>>(activity) {
                    @Override
                    public void onResponse(Result<CreateStoreResult> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // On success the view shows the finished loading state and is told the
                        // store was created. On failure it gets showSuccess and
                        // enableCreate(true), so the user can submit again.
                        if (dataCorrect && result != null) {
                            iView.showLoadingSuccess();
                            iView.createSuccess();
                        } else {
                            iView.showSuccess();
                            iView.enableCreate(true);
                        }
                    }
                });
                addCall(call);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void putParam(String key, String value) {
        // Lets the view set any request key directly. create later overwrites keys it fills
        // itself, such as storeName or gateWidth.
        params.put(key, value);
    }

    @Override
    public void chooseAreaPicType() {
        final IStoreCreateView iView = getView();
        StoreCreateActivity activity = getActivity();
        // Like the other dialogs, this does nothing until loadApi has filled data. The wheel opens
        // on the index OptionItemHelper reports as selected in the list.
        if (iView == null || activity == null || data == null) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder().title("面积证明附件")
                .models(ModelHelper.getModel(data.areaPicTypeList))
                .selectedIndex(OptionItemHelper.getSelectedIndex(data.areaPicTypeList)).build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model selected, int index) {
                OptionItemHelper.resetOptionItems(data.areaPicTypeList);
                final OptionItem optionItem = ModelHelper.getOptionItem(selected);
                if (optionItem == null) return;
                // Acts only when the chosen type's name differs from the one shown. A new type
                // stores its code, shows the add-picture entry and clears areaHelper, so pictures
                // taken for the previous type are not sent. Choosing the same type keeps them.
                if (!TextUtils.equals(optionItem.name, iView.findFormItemContent("areaPicType"))) {
                    params.put("areaPicType", String.valueOf(optionItem.code));
                    iView.setFormItemContent("areaPicType", optionItem.name);
                    iView.setAddAreaPicVisiable(true);
                    areaHelper.clear();
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void storeProperty(final String key) {
        // The caller's key names both the form item and the params entry. create validates the
        // form item named storeProperty, so the view is expected to pass that key.
        StoreCreateActivity activity = getActivity();
        final IStoreCreateView iView = getView();
        if (activity == null || iView == null || data == null) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder().title("门店性质")
                .models(ModelHelper.getModel(data.storeProperty))
                .selectedIndex(OptionItemHelper.getSelectedIndex(data.storeProperty)).build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model selected, int index) {
                OptionItemHelper.resetOptionItems(data.storeProperty);
                final OptionItem optionItem = ModelHelper.getOptionItem(selected);
                if (optionItem == null) return;
                iView.setFormItemContent(key, optionItem.name);
                // optionItem.code + "" turns the code into its decimal text, the same value
                // String.valueOf gives in the other dialogs.
                params.put(key, optionItem.code + "");
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void chooseIdentityType() {
        StoreCreateActivity activity = getActivity();
        final IStoreCreateView iView = getView();
        if (activity == null || iView == null || data == null) {
            return;
        }
        // Identity types work like the other wheel dialogs: the form shows the name and params
        // keeps the code under identityType.
        WheelDialog dialog = new WheelDialog.Builder().title("证件类型")
                .selectedIndex(OptionItemHelper.getSelectedIndex(data.identityType))
                .models(ModelHelper.getModel(data.identityType)).build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model selected, int index) {
                OptionItemHelper.resetOptionItems(data.identityType);
                final OptionItem optionItem = ModelHelper.getOptionItem(selected);
                if (optionItem == null) return;
                iView.setFormItemContent("identityType", optionItem.name);
                params.put("identityType", String.valueOf(optionItem.code));
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    private boolean checkStorePics() {
        // Returns false without a toast while the store photo uploads are unfinished.
        if (!helper.uploadFinish()) {
            return false;
        }
        List<String> list = helper.getUrls();
        // Needs at least two uploaded URLs. A null list or one photo both show the toast and fail,
        // while two or more pass, up to the nine allowed in init.
        if (list == null || list.size() < 2) {
            ToastWrapperUtil.toast("门店照片不能少于2张");
            return false;
        }
        return true;
    }

    /**
     * Each remaining check treats null and "" alike through TextUtils.isEmpty, and shows its own
     * message before returning false. A value of only spaces passes.
     */
    private boolean checkCompanyName(String companyName) {
        if (TextUtils.isEmpty(companyName)) {
            ToastWrapperUtil.toast("公司名称不能为空");
            return false;
        }
        return true;
    }

    private boolean checkStoreName(String storeName) {
        if (TextUtils.isEmpty(storeName)) {
            ToastWrapperUtil.toast("门店名称不能为空");
            return false;
        }
        return true;
    }

    private boolean checkAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            ToastWrapperUtil.toast("详细地址不能为空");
            return false;
        }
        return true;
    }

    private boolean checkGateWidth(String gateWidth) {
        if (TextUtils.isEmpty(gateWidth)) {
            ToastWrapperUtil.toast("门头宽度不能为空");
            return false;
        }
        return true;
    }

    private boolean checkPositionDesc(String positionDesc) {
        if (TextUtils.isEmpty(positionDesc)) {
            ToastWrapperUtil.toast("位置描述不能为空");
            return false;
        }
        return true;
    }

    private boolean checkArea(String area) {
        if (TextUtils.isEmpty(area)) {
            ToastWrapperUtil.toast("面积不能为空");
            return false;
        }
        return true;
    }

    private boolean checkEmployerNum(String employerNum) {
        if (TextUtils.isEmpty(employerNum)) {
            ToastWrapperUtil.toast("店面人数不能为空");
            return false;
        }
        return true;
    }

    private boolean checkStoreProperty(String storeProperty) {
        if (TextUtils.isEmpty(storeProperty)) {
            ToastWrapperUtil.toast("门店性质不能为空");
            return false;
        }
        return true;
    }

    IStoreCreateView getView() {
        // Returns null once the weakly held view has been collected. mView is set in the
        // constructor, so the null check on it never matters there.
        return mView == null ? null : mView.get();
    }

    StoreCreateActivity getActivity() {
        IStoreCreateView view = getView();
        // The activity is always taken from the view, so it is null whenever the view is gone.
        return (view == null) ? null : view.getActivity();
    }
}
