/*
 * Backs the store selection screen opened from the exit flow, extending the rescission selection
 * presenter. After the list loads, the select-all control is enabled only if some row is editable.
 * Taps toggle single editable rows and updateSelectStores sets every editable row at once; both
 * write into the shared selectedStores map. onFinish ends in one of two ways: it returns the map
 * and select-all flag to the caller as an activity result, or, for two function codes when every
 * status-1 store is chosen and no status-4 store was seen, it asks for confirmation and hands over
 * to the city config screen with a franchiser-level code. isSelectAll both answers the
 * all-selected question and records hasUnSigned, which onFinish reads right after calling it.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.SignStoreDto;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.model.CancelContractStoreModel;
import com.cydetec.cadesk.utils.FinishActivityManager;
import com.cydetec.cadesk.view.IStoreSelectView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter.AbstractModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter.ViewHolderWrapper;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

public class ExitStoreSelectPresenterImpl extends RescissionStoreSelectPresenterImpl {

    /**
     * Set by isSelectAll when any listed store has status 4. onFinish reads it to decide whether
     * the confirmation dialog is offered.
     */
    private boolean hasUnSigned;

    public ExitStoreSelectPresenterImpl(IStoreSelectView view) {
        super(view);
    }

    @Override
    protected void loadApiSuccess() {
        super.loadApiSuccess();
        IStoreSelectView view = getView();
        if(view == null){
            return;
        }
        // Runs after the base load handling, so the select-all control matches the rows present at
        // that point.
        view.setEnableSelect(canSelect());
    }

    /**
     *当模块集合中存在可编辑的门店模块时可以全选，否则不能全选
     */
    @Override
    boolean canSelect() {
        if(adapter == null) {
            return false;
        }
        // Stops at the first CancelContractStoreModel whose enableEdit is true. A list holding
        // only read-only store rows or other row types gives false.
        boolean result = false;
        List<AbstractModel> models = (List<AbstractModel>) (List) adapter.getModels();
        for (AbstractModel model : models) {
            if(!(model instanceof CancelContractStoreModel)){
                continue;
            }
            CancelContractStoreModel model1 = (CancelContractStoreModel) model;
            if(!model1.enableEdit()){
                continue;
            }
            result = true;
            break;
        }
        return result;
    }


    @Override
    protected void addHook() {
        super.addHook();
        adapter.addHook(new ClickHookView<ViewHolderWrapper>(ViewHolderWrapper.class) {
            public void onClick(View view, ViewHolderWrapper wrapper, int position, AbstractModel model) {
                if (model == null) {
                    return;
                }
                if (view.getId() == R.id.model_sign_store) {
                    //全选模式下不能编辑
                    if(selectAll){
                        ToastWrapperUtil.toast("\u5168\u9009\u6a21\u5f0f\u4e0b\u4e0d\u5141\u8bb8\u7f16\u8f91");
                        return;
                    }
                    if(!(model instanceof  CancelContractStoreModel)){
                        return;
                    }
                    CancelContractStoreModel model1 = (CancelContractStoreModel) model;
                    if(!model1.enableEdit()) {
                        return;
                    }
                    SignStoreDto dto = model1.getSignStore();
                    if (dto == null) {
                        return;
                    }
                    // The store id maps to the new state, so a deselected store stays in the map
                    // as false.
                    model1.setSelected(!model1.isSelected());
                    selectedStores.put(dto.getStoreId(),model1.isSelected());
                    adapter.notifyModelChanged(model1);
                }
            }

            public View onBind(ViewHolderWrapper viewHolderWrapper) {
                // Only the store row view is hooked here, so no other view in a row reaches
                // onClick.
                return viewHolderWrapper.findViewById(R.id.model_sign_store);
            }
        });
    }

    @Override
    public void updateSelectStores(boolean isSelect) {
        // The base call runs first. After it only editable rows are set, so read-only rows and
        // their map entries keep their old state; selecting all while one read-only store is
        // unchecked leaves that store unchecked.
        super.updateSelectStores(isSelect);

        List<AbstractModel> models = (List<AbstractModel>) (List) adapter.getModels();

        for (AbstractModel model : models) {
            if(!(model instanceof CancelContractStoreModel)){
                continue;
            }
            CancelContractStoreModel model1 = (CancelContractStoreModel) model;
            if(!model1.enableEdit()){
                continue;
            }
            SignStoreDto dto = model1.getSignStore();
            if (dto == null) {
                continue;
            }
            // Each editable store id is written explicitly, so clearing all leaves false entries
            // rather than an empty map.
            selectedStores.put(dto.getStoreId(), isSelect);
            model1.setSelected(isSelect);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish() {
        final StoreSelectActivity activity = getActivity();

        if(activity == null) {
            return;
        }

        // A null or empty function code, or any code other than the two store cancellation codes,
        // goes straight to finishAndResult.
        if(!TextUtils.isEmpty(functionCode)){

            // For both codes the dialog appears when either all status-1 stores are selected or
            // select-all mode is on, and no status-4 store was found. isSelectAll is always
            // evaluated first, so hasUnSigned is updated before it is read.
            if(TextUtils.equals(functionCode, CityConfig.CONTRACT_CANCEL_STORE_Z)){
                /**
                 * 当选择的为全选时，并且门店状态都为签约门店的情况下
                 */
                if ((isSelectAll() || selectAll) && !hasUnSigned) {
                    // Showing the dialog does not close the screen. Only confirm moves on; cancel
                    // leaves the user on this screen.
                    showCancelDialog("\u9009\u62e9\u6240\u6709\u95e8\u5e97\u540e\u5c06\u53d8\u4e3a\u52a0\u76df\u5546\u9000\u51fa\u6d41\u7a0b\uff0c\u662f\u5426\u786e\u8ba4\u6240\u6709\u95e8\u5e97\u5168\u90e8\u89e3\u7ea6\uff1f",functionCode);
                } else {
                    finishAndResult(activity);
                }
            }else if(TextUtils.equals(functionCode,CityConfig.CONTRACT_CANCEL_STORE_B)){
                /**
                 * 当选择的为全选时，并且门店状态都为签约门店的情况下
                 */
                if ((isSelectAll() || selectAll) && !hasUnSigned) {
                    showCancelDialog("\u9009\u62e9\u6240\u6709\u95e8\u5e97\u540e\u5c06\u53d8\u4e3a\u52a0\u76df\u5546\u6458\u724c\u6d41\u7a0b\uff0c\u662f\u5426\u786e\u8ba4\u6240\u6709\u95e8\u5e97\u5168\u90e8\u89e3\u7ea6\uff1f",functionCode);
                } else {
                    finishAndResult(activity);
                }
            }else{
                finishAndResult(activity);
            }
        }else{
            finishAndResult(activity);
        }
    }

    private void finishAndResult(StoreSelectActivity activity){
        // isFinished comes from the base class. When it is false the screen closes without setting
        // a result, so the caller gets a non-OK code and its onActivityResult ignores the close.
        if (isFinished) {
            Intent intent = new Intent();
            intent.putExtra("key_check_all", selectAll);
            // ExitStorePresenterImpl reads these extras back under the same keys and casts the map
            // to SerializableLongSparseArray.
            intent.putExtra("key_store_id", selectedStores);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }


    /**
     * The functionCode parameter shadows the field. The confirm handler maps it to the matching
     * franchiser code: the Z store code to the Z franchiser code, the B store code to the B one.
     */
    public void showCancelDialog(String content, final String functionCode) {

        final StoreSelectActivity activity = getActivity();

        if(activity == null){
            return;
        }

        // Built with an empty title, so only the given content text and the two buttons are shown.
        AlertDialog dialog = new AlertDialog.Builder().title("").content(content).cancel("\u53d6\u6d88").confirm("\u786e\u5b9a").build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            public void onConfirm() {
                dialog.dismiss();

                // The activity is looked up again when confirm is pressed; if it is gone by then,
                // nothing is started.
                StoreSelectActivity activity1 = getActivity();
                if(activity1 == null){
                    return;
                }
                if(TextUtils.equals(functionCode, CityConfig.CONTRACT_CANCEL_STORE_Z)){
                    startAnathorAct(activity1,CityConfig.CONTRACT_CANCEL_FRANCHISER_Z);
                }else if(TextUtils.equals(functionCode,CityConfig.CONTRACT_CANCEL_STORE_B)){
                    startAnathorAct(activity1,CityConfig.CONTRACT_CANCEL_FRANCHISER_B);
                }
            }

            public void onCancel() {
            }
        });

        dialog.show(activity.getSupportFragmentManager());
    }


    private void startAnathorAct(StoreSelectActivity activity , String franchiserCode){

        // Without a loaded city config nothing is started and this screen stays open.
        CityConfig config = CityConfigManager.getInstance().getConfig();

        if(config == null){
            return;
        }

        // Request code 1 is passed together with the config's city code, the franchiser code and
        // the base class's franchiseeId.
        CityConfigActivity.startForResult(activity, 1, config.cityCode, franchiserCode,franchiseeId);

        //关闭已打开的城市配置界面
        FinishActivityManager.getManager().finishActivity(CityConfigActivity.class);
        // The selection screen closes without setting a result, so this path sends no store
        // selection back to the screen that opened it.
        activity.finish();
    }

    /**
     * 签约状态的门店全部被选中时返回true，否则返回false
     */
    public boolean isSelectAll() {
        // Counts status-1 rows in size and collects the selected ones, then compares the two
        // counts. Three status-1 stores with two selected gives 2 against 3, so false. With no
        // status-1 store both counts are zero and the method returns true. Non-store rows and
        // other statuses count for nothing.
        List<AbstractModel> selectAllList = new ArrayList<>();
        int size = 0;
        if (adapter != null) {
            List<AbstractModel> models = (List<AbstractModel>) (List) adapter.getModels();
            if (models != null && !models.isEmpty()) {
                for (int index = 0; index < models.size(); index++) {
                    AbstractModel model = models.get(index);

                    if (model instanceof CancelContractStoreModel) {
                        CancelContractStoreModel dto = (CancelContractStoreModel) model;
                        SignStoreDto dto1 = dto.getSignStore();
                        if (dto1 != null && dto1.getStatus() == 1) {
                            if(dto.isSelected()){
                                selectAllList.add(dto);
                            }
                            size++;
                        }
                        // As a side effect, any status-4 row sets hasUnSigned, which onFinish
                        // reads as soon as this method returns.
                        if (dto1 != null && dto1.getStatus() == 4) {
                            hasUnSigned = true;
                        }
                    }
                }
            }
        }
        return selectAllList.size() == size;
    }
}
