/*
 * Builds and submits a dynamic agreement form from a server-described layout. The Intent read in
 * init decides the mode: with editing on, loadApi queries form elements by entity, otherwise it
 * fetches an existing protocol by id. The response's groups and fields are turned into views by
 * addGroup and the add* methods, one per field type. Each view writes its value into mParams, the
 * shared group-to-field-to-value store, both at build time and whenever the user changes it.
 * confirmAndSend validates through checkParams and then posts mParams as JSON, while
 * onActivityResult and onDestroy forward picture requests and cleanup to the image helpers kept in
 * helpers.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.UploadAgreementActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.AgreementElementInfo;
import com.cydetec.cadesk.entity.ContractSaveInfo;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IUploadAgreementView;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.ImageContainerView;
import com.cydetec.cadesk.widget.LimitEditTextView;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.FlowGroupDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.FlowLayoutGroup;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UploadAgreementImpl extends LifeRecyclePresenterImpl {
    /**
     * The view is held weakly so this presenter does not keep it alive; every method re-reads it
     * through getView and returns early when it has been cleared.
     */
    private final WeakReference<IUploadAgreementView> mIView;
    private String entityId;
    private String entityType;
    private int protoType;
    private int dataSource;
    /**
     * Defaults to true and is overwritten by the "edit_state" extra; it picks the load API and
     * gates every picker listener and editable state below.
     */
    private boolean editEnable = true;
    private String mImageUrlStr;
    private String protocolId;
    private String protoName;
    /**
     * Form values keyed by group name, then by field name. Every add* method seeds it with the
     * field's initial value, and listeners overwrite entries as the user edits; confirmAndSend
     * serialises the whole map.
     */
    private HashMap<String, HashMap<String, String>> mParams = new HashMap<>();
    /**
     * Next activity request code to hand out. It starts at 1 and each image field takes two codes,
     * so the first image field gets album 1 and photo 2, and the second gets 3 and 4.
     */
    private int codeImage = 1;
    /**
     * Image helpers in the order their fields were built; used to forward picture results, to
     * validate counts in checkParams and to release resources in onDestroy.
     */
    private List<ImageUploadHelper> helpers = new ArrayList<>();
    /**
     * Upper bound, exclusive, of the request-code range that onActivityResult forwards to image
     * helpers.
     */
    private static final int CODE_MIN_MAP = 50;
    /**
     * Lower bound, inclusive, of that range; it matches the starting value of codeImage.
     */
    private static final int CODE_MIN_IMAGE = 1;

    public UploadAgreementImpl(IUploadAgreementView iView) {
        mIView = new WeakReference<>(iView);
    }

    /**
     * Copies the launch extras into fields. A null Intent leaves the defaults: protoType 1,
     * dataSource 1, editing on and null ids.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);
        if (intent != null) {
            entityId = intent.getStringExtra("entity_id");
            entityType = intent.getStringExtra("entity_type");
            protoType = intent.getIntExtra("protoType", 1);
            dataSource = intent.getIntExtra("dataSource", 1);
            editEnable = intent.getBooleanExtra("edit_state", true);
            protocolId = intent.getStringExtra("protocolId");
            protoName = intent.getStringExtra("protoName");
        }
    }

    /**
     * Must run after init, because the request is built from the fields it sets. The response
     * handler resets the view for the current edit mode and rebuilds all groups, so calling this
     * again replaces the form rather than appending to it.
     */
    public void loadApi() {
        IUploadAgreementView view = getView();
        Activity act = getAct();
        if (view == null || act == null) {
            return;
        }
        // The title comes from the extra, so it can be shown before the request returns.
        if (!TextUtils.isEmpty(protoName)) {
            view.initTitle(protoName);
        }
        HashMap<String, String> params = new HashMap<>();
        Api api = createApi();


        HttpCall<Result<AgreementElementInfo>> call;
        // In edit mode the request body is a JSON object with entityId, entityType, protoType and
        // dataSource as strings, for example protoType 1 becomes "1". In read-only mode only
        // protocolId is sent.
        if (editEnable) {
            params.put("entityId", entityId);
            params.put("entityType", entityType);
            params.put("protoType", protoType + "");
            params.put("dataSource", dataSource + "");
            String content = new JSONObject(params).toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            call = api.queryAgreementElement(content);
        } else {
            call = api.checkAgreementElement(protocolId);
        }
        view.showProgress();
        call.enqueue(new LinkCallbackAdapter<Result<AgreementElementInfo>>(act) {
            @Override
            public void onResponse(Result<AgreementElementInfo> response, Response<?> retrofitResponse, Throwable throwable) {
                super.onResponse(response, retrofitResponse, throwable);
                // A failed call or a rejected result shows the failure state, while a result with
                // no data shows the empty state; only a full result builds the form.
                if (!dataCorrect || response == null) {
                    view.showFailed();
                    return;
                }
                if (response.data == null) {
                    view.showNone();
                    return;
                }
                // Franchise or store info is optional in the response and is shown only when
                // present.
                if (response.data.getFrancherInfo() != null) {
                    view.setStoreOrFrancherInfo(response.data.getFrancherInfo());
                }
                // The reset comes before addGroup, so views from an earlier load are cleared
                // before the new groups are added.
                view.reset(editEnable);
                addGroup(response.data);
                view.showSuccess();
            }
        });
        // Registering the call lets the lifecycle base class track it with the presenter's
        // lifetime.
        addCall(call);
    }

    /**
     * Submits the collected form. It does nothing when the view or activity is gone, when mParams
     * is still empty (for example before loadApi has returned), or when checkParams rejects a
     * field, which then shows its own toast.
     */
    public void confirmAndSend() {
        IUploadAgreementView view = getView();
        Activity act = getAct();
        if (view == null || act == null)
            return;

        if (mParams == null || mParams.size() <= 0) return;
        if (!checkParams())
            return; // 校验

        // The JSON nests one object per group, each holding field name to value. dataSource and
        // protoType are then added at the top level as strings next to the groups.
        JSONObject jo = new JSONObject(mParams);
        try {
            jo.put("dataSource", dataSource + "");
            jo.put("protoType", protoType + "");
        } catch (JSONException e) {
        }


        view.showLoading();
        HttpCall<Result<ContractSaveInfo>> call =
                createApi().saveContract(jo.toString());
        call.enqueue(new LinkCallbackAdapter<Result<ContractSaveInfo>>(act) {
            @Override
            public void onResponse(Result<ContractSaveInfo> response, Response<?> retrofitResponse, Throwable throwable) {
                super.onResponse(response, retrofitResponse, throwable);
                // showSuccess runs on every response, before the outcome is checked, so the
                // loading state started above is always replaced.
                view.showSuccess();
                if (null == response || !dataCorrect) {
                    return;
                }
                if (response.data == null) {
                    view.showNone();
                    return;
                }
                view.onSendSuccess(response.data);
            }
        });
        addCall(call);
    }

    /**
     * Adds each group's header view before its fields, so fields land under the right group. Null
     * fields are skipped, and a group with no fields still gets its header.
     */
    private void addGroup(AgreementElementInfo formResult) {
        if (formResult == null)
            return;
        IUploadAgreementView view = getView();
        if (view == null)
            return;

        ArrayList<AgreementElementInfo.GroupItem> groupItems = formResult.getFormInfo();
        if (groupItems == null || groupItems.isEmpty())
            return;
        for (AgreementElementInfo.GroupItem item : groupItems) {
            // The group's name, not its label, is the key for mParams and for the view's group
            // lookup; the label is only displayed.
            final String groupCode = item.getName();
            view.addGroupView(groupCode, item.getLabel());
            ArrayList<AgreementElementInfo.FieldItem> fields = item.getFields();
            if (fields == null || fields.isEmpty())
                continue;
            for (final AgreementElementInfo.FieldItem field : fields) {
                if (field == null)
                    continue;
                addFormItem(groupCode, field);
            }
        }
    }

    /**
     * Dispatches on the field's type string. A type that matches none of the branches produces no
     * view and no entry in mParams.
     */
    private void addFormItem(final String groupCode, final AgreementElementInfo.FieldItem field) {
        if (getView() == null || field == null)
            return;
        final String type = field.getType();
        if (TextUtils.equals(type, "text")) {
            // 表单项
            addTextFormView(groupCode, InputType.TYPE_CLASS_TEXT, field);

        } else if (TextUtils.equals(type, "date")) {
            // 日期控件
            addDateView(groupCode, field);

        } else if (TextUtils.equals(type, "singleSelect")) {
            // 单选
            addSingleSelectView(groupCode, field);

        } else if (TextUtils.equals(type, "image")) {
            // 图片
            addImageSelectView(groupCode, field);

        } else if (TextUtils.equals(type, "multiSelect")) {
            // 多选
            addMultiSelectView(groupCode, field, 1, false);

        } else if (TextUtils.equals(type, "multiSelectAndText")) {
            // Same picker as multiSelect, but it also offers a free-text box that opens when an
            // "other" option is picked.
            addMultiSelectView(groupCode, field, 1, true);

        } else if (TextUtils.equals(type, "hidden")) {
            // Hidden fields get no view at all; only their default value is stored, so it is still
            // submitted.
            addHiddenView(groupCode, field);

        } else if (TextUtils.equals(type, "textArea")) {
            addTextAreaView(groupCode, field);
        }
    }

    /**
     * For one option this stores its text, and for several it stores the codes of the chosen ones,
     * as worked out by getDefaultFormViewValue.
     */
    private void addHiddenView(String groupCode, AgreementElementInfo.FieldItem field) {
        saveContractParams(groupCode, field.getName(),
                getDefaultFormViewValue(field.getValue()));
    }

    /**
     * Plain text input. The view is editable only when the field is not read-only ("1") and
     * editing is on; this overrides the focus that createFormItem set from editEnable alone.
     */
    private void addTextFormView(final String groupCode, int inputType, final AgreementElementInfo.FieldItem field) {
        if (field == null)
            return;
        IUploadAgreementView view = getView();
        Activity act = getAct();
        if (view == null || act == null)
            return;
        final FormItemView formItemView = createFormItem(field);
        if (formItemView == null)
            return;
        formItemView.setFocus(!TextUtils.equals(field.getReadOnly(), "1") && editEnable);
        formItemView.setInputType(inputType);
        formItemView.setConfirmListener(new FormItemView.IConfirmListener() {
            @Override
            public void onConfirm(String text) {
                // Stores text on confirm only, so edits are not kept until the view's confirm
                // callback fires.
                saveContractParams(groupCode, field.getName(), text);
            }
        });
        // The initial value is stored before any user action, so untouched fields are still
        // submitted and checked.
        saveContractParams(groupCode, field.getName(), getDefaultFormViewValue(field.getValue()));
        view.addFormItemView(groupCode, field.getName(), formItemView);
    }

    /**
     * Lazily creates the group's map on first write. A later write for the same group and field
     * name replaces the earlier value, and the last writer wins.
     */
    public void saveContractParams(String groupCode, String name, String value) {
        if (mParams != null) {
            HashMap<String, String> map = mParams.get(groupCode);
            if (map != null) {
                map.put(name, value);
            } else {
                map = new HashMap<>();
                map.put(name, value);
                mParams.put(groupCode, map);
            }
        }
    }

    /**
     * Shared base for the text, date, single-select and multi-select rows. A field is mandatory,
     * and gets the red marker, unless canEmpty is exactly "1". A size of 0 means no length limit
     * is set. Returns null when the view or activity is gone, and callers then skip the field.
     */
    private FormItemView createFormItem(AgreementElementInfo.FieldItem field) {
        IUploadAgreementView view = getView();
        Activity act = getAct();
        if (view == null || act == null || field == null)
            return null;
        FormItemView formItemView = new FormItemView(act);
        formItemView.setFocus(editEnable);
        formItemView.setTitle(field.getLabel());
        if (field.getSize() != 0)
            formItemView.setLimit(field.getSize());

        formItemView.setContentText(getDefaultFormViewValue(field.getValue()));
        if (!TextUtils.equals(field.getCanEmpty(), "1")) {
            formItemView.setTitleDrawable(R.drawable.icon_important_red);
        }
        formItemView.setMandatory(!TextUtils.equals(field.getCanEmpty(), "1"));
        return formItemView;
    }

    /**
     * Converts a field's options into its stored or displayed value. An empty or null list gives
     * "", and a single option gives its text whether chosen or not. Several options give the codes
     * of the chosen ones joined by commas: codes 3 (chosen), 5 and 7 (chosen) give "3,7", and none
     * chosen gives "".
     */
    public String getDefaultFormViewValue(ArrayList<OptionItem> optionItemList) {
        String str = "";
        if (optionItemList == null || optionItemList.isEmpty()) {
            return str;
        }
        if (optionItemList.size() == 1)
            return optionItemList.get(0).text;
        StringBuilder ret = new StringBuilder();
        boolean hasFirst = false;
        for (int i = 0; i < optionItemList.size(); i++) {
            OptionItem item = optionItemList.get(i);
            if (item != null && item.choose) {
                if (!hasFirst) {
                    ret.append("" + item.code);
                    hasFirst = true;
                } else
                    ret.append("," + item.code);
            }
        }
        return ret.toString();
    }

    /**
     * The date row cannot be typed into. When editing is on, tapping it opens a picker, and the
     * picked date string is both shown and stored under the field name.
     */
    private void addDateView(final String groupCode, final AgreementElementInfo.FieldItem field) {
        if (field == null)
            return;
        IUploadAgreementView view = getView();
        UploadAgreementActivity act = (UploadAgreementActivity) getAct();
        if (view == null || act == null)
            return;
        final FormItemView itemView = createFormItem(field);
        if (itemView == null)
            return;
        itemView.setFocus(false);
        // The read-only flag only controls clickability here; the click listener below is attached
        // whenever editing is on.
        itemView.setIsClickable(!TextUtils.equals(field.getReadOnly(), "1"));
        if (editEnable) {
            itemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
                @Override
                public void onContentClick(View v) {
                    ArrayList<OptionItem> optionItems = field.getValue();
                    // When the field already has a value, the first option's text is parsed as
                    // yyyy-MM-dd and used as the starting time.
                    DatetimePickerDialog.Builder builder = new DatetimePickerDialog.Builder();
                    if (optionItems != null && !optionItems.isEmpty())
                        builder.setCurrentTime(Utils.getTime("yyyy-MM-dd", optionItems.get(0).text));
                    DatetimePickerDialog dialog = builder.build();
                    dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String date) {
                            itemView.setContentText(date);
                            saveContractParams(groupCode, field.getName(), date);
                        }
                    });
                    dialog.show(act.getSupportFragmentManager());
                }
            });
        }
        saveContractParams(groupCode, field.getName(), getDefaultFormViewValue(field.getValue()));
        view.addFormDateItemView(groupCode, field.getName(), itemView);
    }

    /**
     * Single choice through a wheel dialog. It opens on the option that OptionItemHelper reports
     * as selected and shows the field label as its title.
     */
    private void addSingleSelectView(final String groupCode, final AgreementElementInfo.FieldItem field) {
        if (field == null)
            return;
        IUploadAgreementView view = getView();
        UploadAgreementActivity act = (UploadAgreementActivity) getAct();
        if (view == null || act == null)
            return;
        final FormItemView itemView = createFormItem(field);
        if (itemView == null)
            return;
        itemView.setFocus(false);
        itemView.setIsClickable(!TextUtils.equals(field.getReadOnly(), "1"));
        if (editEnable) {
            itemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
                @Override
                public void onContentClick(View v) {
                    WheelDialog wheelDialog = new WheelDialog.Builder()
                            .models(ModelHelper.getModel(field.getValue()))
                            .selectedIndex(OptionItemHelper.getSelectedIndex(field.getValue()))
                            .title(field.getLabel())
                            .build();
                    wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                        @Override
                        public void onConfirm(WheelView.Model model, int index) {
                            // The option list is reset before the new pick is read, so the field's
                            // value list is cleared of earlier choices on each confirm.
                            OptionItemHelper.resetOptionItems(field.getValue());
                            OptionItem item = ModelHelper.getOptionItem(model);
                            if (item == null)
                                return;
                            // The row shows the option's name while the store gets its code, for
                            // example name "A" with code 2 shows "A" and saves "2".
                            itemView.setContentText(item.name);
                            // The chosen option's code is what gets stored for this field.
                            saveContractParams(groupCode, field.getName(), String.valueOf(item.code));
                        }
                    });
                    wheelDialog.show(act.getSupportFragmentManager());
                }
            });
        }
        saveContractParams(groupCode, field.getName(), getDefaultFormViewValue(field.getValue()));
        view.addSingleSelectView(groupCode, field.getName(), itemView);
    }

    /**
     * Unlike getDefaultFormViewValue, this joins the text of every non-null option, chosen or not.
     * For texts "a.jpg" and "b.jpg" it returns "a.jpg,b.jpg", and for an empty list it returns "".
     */
    public String getImageUrl(ArrayList<OptionItem> optionItemList) {
        String str = "";
        if (optionItemList == null || optionItemList.isEmpty()) {
            return str;
        }
        StringBuilder ret = new StringBuilder();
        boolean hasFirst = false;
        for (int i = 0; i < optionItemList.size(); i++) {
            OptionItem item = optionItemList.get(i);
            if (item != null) {
                if (!hasFirst) {
                    ret.append("" + item.text);
                    hasFirst = true;
                } else
                    ret.append("," + item.text);
            }
        }
        return ret.toString();
    }

    /**
     * Image fields use an ImageContainerView and an ImageUploadHelper instead of a form row. The
     * container is added to the view first, so its RecyclerView exists when the helper wraps it.
     */
    private void addImageSelectView(final String groupCode, final AgreementElementInfo.FieldItem field) {
        if (field == null)
            return;
        IUploadAgreementView view = getView();
        UploadAgreementActivity act = (UploadAgreementActivity) getAct();
        if (view == null || act == null)
            return;
        ImageContainerView imageContainerView = new ImageContainerView(act);
        imageContainerView.setRequire(!TextUtils.equals(field.getCanEmpty(), "1"));
        imageContainerView.setNeedDoubt(false);
        imageContainerView.setTitle(field.getLabel());
        view.addFormImageView(groupCode, field.getName(), imageContainerView);

        // Picture picking and removal are allowed only when the field is not read-only and editing
        // is on.
        final ImageUploadHelper helper = new ImageUploadHelper(imageContainerView.getRecyclerView(), !TextUtils.equals(field.getReadOnly(), "1") && editEnable);
        helper.setTitle(field.getLabel());
        helper.setNeed(true);
        // Each helper gets two codes of its own, one for the album and one for the camera, so
        // results routed by onActivityResult can be told apart.
        helper.setCodeAlbum(increaseCodeImage()); // 各自分配一个请求码
        helper.setCodephoto(increaseCodeImage());

        // Limits, preloading, storing and the upload and remove listeners are set only when the
        // field has a value list. Without one, nothing is stored for the field in mParams, and the
        // helper is still registered.
        if (field.getValue() != null) {
            // A size of 0 falls back to 10 pictures at most; at least one is required.
            helper.setMaxCount(field.getSize() != 0 ? field.getSize() : 10);
            helper.setMinCount(1);

            String imageUrl = getImageUrl(field.getValue());
            if (!TextUtils.isEmpty(imageUrl))
                helper.loadPics(Arrays.asList(imageUrl.split(",")));
            saveContractParams(groupCode, field.getName(), imageUrl);

            helper.setUploadResultListener(new ImageUploadHelper.IUploadResultListener() {
                @Override
                public void onResult(boolean isSuccess, List<String> urlList) {
                    if (isSuccess) {
                        // onRemove rebuilds the list from the value stored for this field.
                        mImageUrlStr = Utils.getContent(urlList);
                        // On success the whole URL list replaces the stored value, so it always
                        // reflects the helper's current set; a failed upload leaves the stored
                        // value unchanged.
                        saveContractParams(groupCode, field.getName(), mImageUrlStr);
                    }
                }
            });

            helper.setRemoveListener(new ImageUploadHelper.IRemoveListener() {
                @Override
                public void onRemove(String url) {
                    // With no stored pictures for this field there is nothing to filter.
                    HashMap<String, String> groupParams = mParams.get(groupCode);
                    String current = groupParams == null ? null : groupParams.get(field.getName());
                    if (TextUtils.isEmpty(current))
                        return;
                    // Rebuilds the list without the removed URL: a stored "a,b,c" with "b" removed
                    // becomes "a,c". Every copy of a matching URL is dropped.
                    final String[] strArr = current.split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String str : strArr) {
                        if (!TextUtils.equals(url, str)) {
                            if (!TextUtils.isEmpty(sb.toString()))
                                sb.append(",");
                            sb.append(str);
                        }
                    }
                    saveContractParams(groupCode, field.getName(), sb.toString());
                }
            });
        }
        helpers.add(helper);
    }


    /**
     * Post-increment: returns the current code, then moves on, so no two calls return the same
     * code.
     */
    private int increaseCodeImage() {
        return codeImage++;
    }

    /**
     * Choice through a flow dialog. mode is passed through as the dialog's check mode, and
     * isNeedEdit turns on the free-text box for "other" answers.
     */
    private void addMultiSelectView(final String groupCode, final AgreementElementInfo.FieldItem field, final int mode, final boolean isNeedEdit) {
        if (field == null)
            return;
        IUploadAgreementView view = getView();
        UploadAgreementActivity act = (UploadAgreementActivity) getAct();
        if (view == null || act == null)
            return;
        final FormItemView itemView = createFormItem(field);
        if (itemView == null)
            return;

        // The last option's code is treated as the "other" option. With options coded 1, 2 and 9,
        // choosing 9 opens the text box, as does any option named "其他". An empty or null list
        // leaves 0.
        int otherCode = 0;
        if (field.getValue() != null && !field.getValue().isEmpty())
            otherCode = field.getValue().get(field.getValue().size() - 1).code;
        final int finalOtherCode = otherCode;

        itemView.setFocus(false);
        itemView.setIsClickable(!TextUtils.equals(field.getReadOnly(), "1"));
        if (editEnable) {
            itemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
                @Override
                public void onContentClick(View v) {
                    FlowGroupAdapter adapter = new FlowGroupAdapter();
                    adapter.addModels(ModelHelper.getModels(field.getValue()));

                    final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                            .checkMode(mode)
                            .isNeedEdit(isNeedEdit)
                            .isEditFocus(OptionItemHelper.isChooseOther(field.getValue(), finalOtherCode))
                            .title(field.getLabel())
                            .adapter(adapter)
                            .build();
                    dialog.setSingleSelectListener(new FlowLayoutGroup.OnSingleSelectListener() {
                        @Override
                        public void onSelect(FlowGroupAdapter.Model model) {
                            // In single-select mode, the text box is enabled only while the picked
                            // item is an "other" option and free text is allowed.
                            if ((model instanceof FlowGroupDialog.Model)) {
                                OptionItem item = (OptionItem) ((FlowGroupDialog.Model) model).getValue().getContent();
                                boolean isEditable = false;
                                if (isNeedEdit &&
                                        (TextUtils.equals(item.name, "其他") || item.code == finalOtherCode))
                                    isEditable = true;
                                dialog.setEditFocus(isEditable);
                            }
                        }
                    });


                    dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
                        @Override
                        public void onSelect(List<Integer> indexList) {
                            boolean isEditable = false;
                            // In multi-select mode, any "other" item among the picked indexes
                            // enables the text box. Indexes beyond the option list are skipped
                            // rather than read.
                            for (int index : indexList) {
                                if (index >= field.getValue().size())
                                    continue;
                                OptionItem item = field.getValue().get(index);
                                if (isNeedEdit &&
                                        (TextUtils.equals(item.name, "其他") || item.code == finalOtherCode)) {
                                    isEditable = true;
                                }
                            }
                            dialog.setEditFocus(isEditable);
                        }
                    });
                    dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
                        @Override
                        public void onConfirm(List<FlowGroupAdapter.Model> models, String editContent) {
                            // Resets the stored options, then rebuilds the row's text from the
                            // picked models and any typed text.
                            OptionItemHelper.resetOptionItems(field.getValue());
                            List<OptionItem> itemList = ModelHelper.getOptionItems(models);
                            // Typed editContent is saved as it is shown, after the picked items.
                            final String content = OptionItemHelper.getContents(itemList, editContent);
                            itemView.setContentText(content);
                            String contentCodes = OptionItemHelper.getContentCodes(itemList);
                            // With no typed text the codes of the picked items are stored. With
                            // typed text the displayed content, names plus text, is stored
                            // instead.
                            saveContractParams(groupCode, field.getName(), TextUtils.isEmpty(editContent) ? contentCodes : content);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show(act.getSupportFragmentManager());
                }
            });
        }
        saveContractParams(groupCode, field.getName(), getDefaultFormViewValue(field.getValue()));
        view.addMultiSelectView(groupCode, field.getName(), itemView);
    }

    /**
     * Multi-line text with a length limit of the field size, or 200 when size is 0. Unlike
     * addTextFormView, it stores on every text change rather than on confirm.
     */
    private void addTextAreaView(final String groupCode, final AgreementElementInfo.FieldItem field) {
        if (field == null)
            return;
        IUploadAgreementView view = getView();
        UploadAgreementActivity act = (UploadAgreementActivity) getAct();
        if (view == null || act == null)
            return;
        LimitEditTextView itemView = new LimitEditTextView(act);
        itemView.setEditable(!TextUtils.equals(field.getReadOnly(), "1") && editEnable);
        if (!TextUtils.equals(field.getCanEmpty(), "1")) {
            itemView.setTitleDrawable(R.drawable.icon_important_red);
        }
        itemView.setLimit(field.getSize() != 0 ? field.getSize() : 200);
        itemView.setMandatory(!TextUtils.equals(field.getCanEmpty(), "1"));
        itemView.setContent(getDefaultFormViewValue(field.getValue()));
        itemView.setTitleVisibility(true);
        itemView.setTitle(field.getLabel());
        itemView.setOnTextChangedListener(new LimitEditTextView.OnTextChangedListener() {
            @Override
            public void onAfter(String s) {
                saveContractParams(groupCode, field.getName(), s);
            }
        });

        saveContractParams(groupCode, field.getName(), getDefaultFormViewValue(field.getValue()));
        view.addTextAreaView(groupCode, field.getName(), itemView);
    }


    /**
     * Only successful results with a code from 1 to 49 reach the image helpers. Each helper
     * receives every such result and is matched by the codes it was given in addImageSelectView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IUploadAgreementView view = getView();
        if (resultCode != Activity.RESULT_OK || view == null)
            return;
        if ((requestCode >= CODE_MIN_IMAGE && requestCode < CODE_MIN_MAP)) {
            // 图片选择的请求码，交给各图片上传辅助类处理
            for (ImageUploadHelper helper : helpers)
                helper.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Validation runs in a fixed order: image helper checks first, then form rows, then other
     * views. It stops at the first failure, which shows a toast naming that field's title, and a
     * null map from the view also counts as a failure.
     */
    public boolean checkParams() {
        if (mParams == null)
            return false;
        if (helpers != null)
            for (ImageUploadHelper helper : helpers) {
                if (!helper.check())
                    return false;
            }
        IUploadAgreementView view = getView();
        if (view != null) {
            // Form rows are grouped by group name, then field name. A row fails only when its edit
            // content is empty and it is mandatory.
            Map<String, LinkedHashMap<String, FormItemView>> map = view.getFormItems();
            if (map == null)
                return false;
            for (Map.Entry<String, LinkedHashMap<String, FormItemView>> entry : map.entrySet()) {
                if (entry == null)
                    continue;
                LinkedHashMap<String, FormItemView> typeToView = entry.getValue();
                if (typeToView == null)
                    continue;
                for (Map.Entry<String, FormItemView> item : typeToView.entrySet()) {
                    if (item == null)
                        continue;
                    FormItemView itemView = item.getValue();
                    if (itemView == null)
                        continue;
                    if (TextUtils.isEmpty(itemView.getEditContent())) {
                        if (itemView.isMandatory()) {
                            StringBuilder info = new StringBuilder();
                            info.append(itemView.getTitle());
                            info.append("不能为空");
                            ToastWrapperUtil.toast(info.toString());
                            return false;
                        }
                    }
                }
            }

            Map<String, LinkedHashMap<String, android.view.View>> map2 = view.getOtherFormItems();
            if (map2 == null)
                return false;
            for (Map.Entry<String, LinkedHashMap<String, android.view.View>> entry : map2.entrySet()) {
                if (entry == null)
                    continue;
                LinkedHashMap<String, android.view.View> typeToView = entry.getValue();
                if (typeToView == null)
                    continue;
                for (Map.Entry<String, android.view.View> item : typeToView.entrySet()) {
                    if (item == null)
                        continue;
                    android.view.View view2 = item.getValue();
                    // Among the other views only LimitEditTextView text areas are checked; image
                    // containers are already covered by their helpers above.
                    if (view2 == null || !(view2 instanceof LimitEditTextView))
                        continue;
                    LimitEditTextView itemView = (LimitEditTextView) view2;
                    if (itemView == null)
                        continue;
                    if (TextUtils.isEmpty(itemView.getContent())) {
                        if (itemView.isMandatory()) {
                            StringBuilder info = new StringBuilder();
                            info.append(itemView.getTitle());
                            info.append("不能为空");
                            ToastWrapperUtil.toast(info.toString());
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns null once the weakly held view has been cleared, which is why callers check it
     * before every use.
     */
    public IUploadAgreementView getView() {
        if (mIView != null)
            return mIView.get();
        return null;
    }

    /**
     * The activity is taken from the view, so it is unavailable whenever the view is.
     */
    public Activity getAct() {
        IUploadAgreementView view = getView();
        if (view != null)
            return view.getAct();
        return null;
    }


    /**
     * Each image helper is destroyed after the base class has finished its own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (ImageUploadHelper helper : helpers) {
            helper.onDestroy();
        }
    }
}
