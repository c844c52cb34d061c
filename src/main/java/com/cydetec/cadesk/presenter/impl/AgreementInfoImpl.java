/*
 * Presenter for an agreement-elements form. loadApi fetches a description of groups and typed
 * fields, and addGroup turns each field into a widget on the view through a per-type builder. Most
 * builders store the field's starting value in mParams and attach listeners that overwrite it as
 * the user edits; hidden fields are only stored, and image fields are stored only after an upload.
 * Image fields get ImageUploadHelpers with request codes, which onActivityResult feeds. nextStep
 * runs checkParams and then passes the whole mParams map to the preview screen.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.AgreementInfoActivity;
import com.cydetec.cadesk.activity.PreviewContractActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.AgreementElementInfo;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IAgreementInfoView;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * 协议要素(协议要素信息)
 */
public class AgreementInfoImpl extends LifeRecyclePresenterImpl {
    /**
     * Image request codes are handed out from this value upward, and onActivityResult forwards
     * only codes in [CODE_MIN_IMAGE, CODE_MIN_MAP). Each image field takes two codes: the first
     * field gets 1 (album) and 2 (photo), the second gets 3 and 4.
     */
    private final static int CODE_MIN_IMAGE = 1;// 图片开始
    /**
     * Exclusive upper bound of the request-code range. The 25th image field would get 49 and 50,
     * and results for 50 would not be forwarded.
     */
    private final static int CODE_MIN_MAP = 50;// 图片结束
    private int codeImage = CODE_MIN_IMAGE;// 图片请求码

    /**
     * Holds the last comma-joined URL list written by any image field's upload or remove listener,
     * so it reflects whichever field changed last.
     */
    private String mImageUrlStr;// 图片链接地址

    private String entityId;
    private String entityType;
    /**
     * protoType and dataSource default to 1 when the extra is missing. If init gets a null intent
     * they stay 0, and that 0 is then sent to the API and to the preview screen.
     */
    private int protoType;
    private int dataSource;
    /**
     * Held weakly, so the presenter does not keep the view alive. Once the view is collected,
     * getView returns null and every builder returns early.
     */
    private final WeakReference<IAgreementInfoView> mView;

    /**
     * Maps group name to (field name to current string value). Entries are created lazily by
     * saveContractParams, and the map is handed whole to PreviewContractActivity.
     */
    private HashMap<String, HashMap<String, String>> mParams = new HashMap<>();
    /**
     * One helper per image field, in creation order. The list is used to route activity results,
     * validate images and release resources on destroy.
     */
    private List<ImageUploadHelper> helpers = new ArrayList<>();

    public AgreementInfoImpl(IAgreementInfoView view) {
        mView = new WeakReference<IAgreementInfoView>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        if (intent != null) {
            // Entity id and type are read as strings and may be null if the extras are absent.
            // They are sent as-is in the request JSON.
            entityId = intent.getStringExtra("entity_id");
            entityType = intent.getStringExtra("entity_type");
            protoType = intent.getIntExtra("protoType", 1);
            dataSource = intent.getIntExtra("dataSource", 1);
        }
    }

    /**
     * Sends the four identifying values as one JSON string and rebuilds the whole form from the
     * response. It must run after init, because the request is built from the fields init fills.
     */
    public void loadApi() {
        IAgreementInfoView view = getView();
        final Activity act = getAct();
        if (view == null || act == null)
            return;
        view.showProgress();
        Api api = createApi();
        HashMap<String, String> map = new HashMap<>();
        map.put("entityId", entityId);
        map.put("entityType", entityType);
        map.put("protoType", protoType + "");
        map.put("dataSource", dataSource + "");
        String elementJson = new JSONObject(map).toString();
        if (TextUtils.isEmpty(elementJson)) {
            return;
        }
        HttpCall<Result<AgreementElementInfo>> call = api.queryAgreementElement(elementJson);
        // The view captured here is the one found when the call was made; the callback uses it
        // directly rather than looking it up again.
        call.enqueue(new LinkCallbackAdapter<Result<AgreementElementInfo>>(act) {
            @Override
            public void onResponse(Result<AgreementElementInfo> result, Response<?> response, Throwable t) {
                // super.onResponse runs first because dataCorrect, which is inherited from the
                // callback adapter, is checked right after it.
                super.onResponse(result, response, t);
                if (!dataCorrect || result == null) {
                    view.showFailed();
                    return;
                }
                if (result.data == null) {
                    view.showNone();
                    return;
                }
                // The view is reset before addGroup so a reload does not append a second copy of
                // the form. A failed call or empty data leaves the old form untouched.
                view.reset();
                addGroup(result.data);
                view.showSuccess();
            }
        });
        // The call is registered with the base presenter so it is tied to the presenter's
        // lifecycle.
        addCall(call);
    }

    /**
     * Adds a group header for every group, even one with no fields, and then each non-null field
     * in order. The group name becomes the groupCode key used both in mParams and in the view.
     */
    private void addGroup(AgreementElementInfo elementInfo) {
        if (elementInfo == null)
            return;
        IAgreementInfoView view = getView();
        if (view == null)
            return;
        ArrayList<AgreementElementInfo.GroupItem> groups = elementInfo.getFormInfo();
        if (groups == null || groups.isEmpty())
            return;
        for (AgreementElementInfo.GroupItem groupItem : groups) {
            view.addGroupView(groupItem.getName(),groupItem.getLabel());
            ArrayList<AgreementElementInfo.FieldItem> fields = groupItem.getFields();
            if (fields == null || fields.isEmpty())
                continue;
            for (AgreementElementInfo.FieldItem field : fields) {
                if (field == null)
                    continue;
                addFormItem(groupItem.getName(),field);
            }
        }
    }


    /**
     * Chooses a builder by the exact type string. An unknown or null type adds no widget and
     * stores no value. Both multi-select types use check mode 1; only multiSelectAndText enables
     * the free-text box.
     */
    private void addFormItem(String groupCode,final AgreementElementInfo.FieldItem field) {
        if (getView() == null || field == null) {
            return;
        }
        String fieldType = field.getType();
        if (TextUtils.equals(fieldType,"text")) {
            addTextFormView(groupCode,1, field);
        } else if (TextUtils.equals(fieldType,"date")) {
            addDateView(groupCode,field);
        } else if (TextUtils.equals(fieldType,"singleSelect")) {
            addSingleSelectView(groupCode,field);
        } else if (TextUtils.equals(fieldType,"image")) {
            addImageSelectView(groupCode,field);
        } else if (TextUtils.equals(fieldType,"multiSelect")) {
            // 多选
            addMultiSelectView(groupCode,field, 1, false);
        } else if (TextUtils.equals(fieldType,"multiSelectAndText")) {
            // 多选编辑
            addMultiSelectView(groupCode,field, 1, true);
        } else if (TextUtils.equals(fieldType,"hidden")) {
            // 隐藏域信息
            addHiddenView(groupCode,field);
        }
        else if (TextUtils.equals(fieldType,"textArea")) {
            addTextAreaView(groupCode,field);
        }

    }

    /**
     * Creates no widget; it only stores the value so it still reaches the preview screen.
     */
    private void addHiddenView(String groupCode,AgreementElementInfo.FieldItem field) {//隐藏域信息
        saveContractParams(groupCode,field.getName(), getDefaultFormViewValue(field.getValue()));
    }

    /**
     * The value stored here starts as the default from createFormItem. The confirm listener
     * replaces it with whatever text the user confirms.
     */
    private void addTextFormView(String groupCode,int inputType,final AgreementElementInfo.FieldItem field) {
        if (field == null)
            return;
        IAgreementInfoView view = getView();
        Activity act = getAct();
        if (view == null || act == null)
            return;
        final FormItemView itemView = createFormItem(field);
        if (itemView == null)
            return;
        // A readOnly of "1" makes the field unfocusable; any other value, including null, leaves
        // it editable.
        itemView.setFocus(!(TextUtils.equals(field.getReadOnly(),"1") ? true : false));
        itemView.setInputType(inputType);
        itemView.setConfirmListener(new FormItemView.IConfirmListener() {
            @Override
            public void onConfirm(String content) {
                saveContractParams(groupCode,field.getName(), content);
            }
        });
        saveContractParams(groupCode,field.getName(), getDefaultFormViewValue(field.getValue()));
        view.addFormItemView(groupCode,field.getName(), itemView);
    }

    /**
     * Creates the group's inner map the first time a group is written. A later write with the same
     * key overwrites the earlier one: saving "a" and then "b" for one field leaves "b".
     */
    public void saveContractParams(String groupCode,String key, String text) {
        if (mParams == null) {
            return;
        }
        HashMap<String, String> paramsItem = mParams.get(groupCode);
        if(paramsItem!=null) {
            paramsItem.put(key,text);
        }else {
            HashMap<String, String> paramsItem1 = new HashMap<>();
            paramsItem1.put(key,text);
            mParams.put(groupCode,paramsItem1);
        }
    }


    /**
     * Builds the common widget used by the text, date, single-select and multi-select fields. A
     * size of 0 means no length limit is set. Any canEmpty other than "1", including null, makes
     * the field mandatory and shows the red marker, so that checkParams rejects it when empty.
     */
    private FormItemView createFormItem(AgreementElementInfo.FieldItem field) {
        IAgreementInfoView view = getView();
        Activity act = getAct();
        if (view == null || act == null || field == null)
            return null;
        FormItemView itemView = new FormItemView(act);
        itemView.setTitle(field.getLabel());
        if (field.getSize() != 0) {// 最大长度
            itemView.setLimit(field.getSize());
        }
        itemView.setContentText(getDefaultFormViewValue(field.getValue()));
        if (!TextUtils.equals(field.getCanEmpty(),"1"))
            itemView.setTitleDrawable(R.drawable.icon_important_red);
        itemView.setMandatory(TextUtils.equals(field.getCanEmpty(),"1")?false:true);
        return itemView;
    }

    /**
     * 多个item 用,隔开
     */
    public String getDefaultFormViewValue(ArrayList<OptionItem> models) {
        if (models == null || models.isEmpty()) {
            return "";
        }else{
            if (models.size() == 1) {
                return models.get(0).text;
            }
        }

        StringBuilder content = new StringBuilder();
        boolean isFirst = true;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i) == null || !models.get(i).choose) {
                continue;
            }
            if (isFirst) {
                isFirst = false;
                content.append(models.get(i).code + "");
            } else {
                content.append("," + models.get(i).code + "");
            }

        }
        return content.toString();
    }

    // 日期选择
    private void addDateView(String groupCode,final AgreementElementInfo.FieldItem field) {
        if (field == null)
            return;
        IAgreementInfoView view = getView();
        final AgreementInfoActivity act = (AgreementInfoActivity) getAct();
        if (view == null || act == null)
            return;
        final FormItemView itemView = createFormItem(field);
        if (itemView == null)
            return;
        // Focus is turned off so the date can only be changed through the picker. The content
        // stays clickable unless readOnly is "1".
        itemView.setFocus(false);
        itemView.setIsClickable(!(TextUtils.equals(field.getReadOnly(),"1") ? true : false));
        itemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                ArrayList<OptionItem> option = field.getValue();
                // If the field has no options, tapping returns without opening the picker.
                if (option == null || option.isEmpty()) {
                    return;
                }
                // The picker starts from the first option's text, parsed as yyyy-MM-dd. The
                // field's options are not updated on confirm, so each opening starts from that
                // original date again.
                String content = option.get(0).text;
                DatetimePickerDialog datetimePickerDialog = new DatetimePickerDialog.Builder()
                        .setCurrentTime(Utils.getTime("yyyy-MM-dd", content))
                        .build();
                datetimePickerDialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String time) {
                        // The confirmed time is both shown and saved, replacing the default stored
                        // when the view was built.
                        itemView.setContentText(time);
                        saveContractParams(groupCode,field.getName(), time);
                    }
                });
                datetimePickerDialog.show(act.getSupportFragmentManager());
            }
        });
        saveContractParams(groupCode,field.getName(), getDefaultFormViewValue(field.getValue()));
        view.addFormDateItemView(groupCode,field.getName(), itemView);
    }


    /**
     * Shows a wheel of the field's options, starting at the index that OptionItemHelper picks. The
     * value stored at build time comes from getDefaultFormViewValue, but a confirmed choice stores
     * the option's name instead.
     */
    private void addSingleSelectView(String groupCode,final AgreementElementInfo.FieldItem field) {
        if (field == null)
            return;
        IAgreementInfoView view = getView();
        final AgreementInfoActivity act = (AgreementInfoActivity) getAct();
        if (view == null || act == null)
            return;
        final FormItemView itemView = createFormItem(field);
        if (itemView == null)
            return;
        itemView.setFocus(false);
        itemView.setIsClickable(!(TextUtils.equals(field.getReadOnly(),"1") ? true : false));
        itemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                WheelDialog dialog = new WheelDialog.Builder()
                        .models(ModelHelper.getModel(field.getValue()))
                        .selectedIndex(OptionItemHelper.getSelectedIndex(field.getValue()))
                        .title(field.getLabel())
                        .build();
                dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                    @Override
                    public void onConfirm(WheelView.Model model, int currentItem) {
                        // Flags are cleared before the null check, so a confirm that maps to no
                        // OptionItem still clears them while leaving the shown text and the saved
                        // value unchanged.
                        OptionItemHelper.resetOptionItems(field.getValue());//先全部置成false
                        OptionItem optionItem = ModelHelper.getOptionItem(model);
                        if(optionItem == null) {
                            return;
                        }
                        itemView.setContentText(optionItem.name);
                        saveContractParams(groupCode,field.getName(), optionItem.name);
                    }
                });
                dialog.show(act.getSupportFragmentManager());
            }
        });
        saveContractParams(groupCode,field.getName(), getDefaultFormViewValue(field.getValue()));
        view.addSingleSelectView(groupCode,field.getName(), itemView);
    }

    /**
     * The image container is added to the view before its helper is set up. Unlike the other
     * builders, this one stores no default value: the field appears in mParams only after an
     * upload result or a removal.
     */
    private void addImageSelectView(String groupCode,final AgreementElementInfo.FieldItem field) {
        if (field == null)
            return;
        IAgreementInfoView view = getView();
        final AgreementInfoActivity act = (AgreementInfoActivity) getAct();
        if (view == null || act == null)
            return;
        ImageContainerView container = new ImageContainerView(act);
        container.setRequire(!TextUtils.equals(field.getCanEmpty(),"1") ? true : false);
        container.setNeedDoubt(false);
        container.setTitle(field.getLabel());
        view.addFormImageView(groupCode,field.getName(), container);
        // The helper is editable unless readOnly is "1". It drives the recycler inside the
        // container.
        final ImageUploadHelper helper = new ImageUploadHelper(container.getRecyclerView(), !(TextUtils.equals(field.getReadOnly(),"1") ? true : false));
        helper.setTitle(field.getLabel());
        helper.setNeed(true);
        helper.setCodeAlbum(increaseCodeImage());//请求码
        helper.setCodephoto(increaseCodeImage());
        // Count limits and both listeners are attached only when the field has options. Without
        // them, the helper is still registered and validated but never writes to mParams.
        if (field.getValue() != null) {
            // A size of 0 falls back to a maximum of 10 images, and at least one image is
            // required.
            helper.setMaxCount(field.getSize() != 0 ?field.getSize() :  10);
            helper.setMinCount(1);
            helper.setUploadResultListener(new ImageUploadHelper.IUploadResultListener() {
                @Override
                public void onResult(boolean Result, List<String> msg) {
                    if (Result) {// 成功
                        // On success the stored value is replaced with the full list returned in
                        // msg. The remove listener below splits that stored value on commas.
                        mImageUrlStr = Utils.getContent(msg);
                        saveContractParams(groupCode,field.getName(), mImageUrlStr);
                    }
                }
            });
            helper.setRemoveListener(new ImageUploadHelper.IRemoveListener() {
                @Override
                public void onRemove(String url) {
                    // The list rebuilt here is this field's own saved value in the params.
                    // Removing "b" from "a,b,c" gives "a,c"; every entry equal to the url is
                    // dropped.
                    HashMap<String, String> savedGroup = mParams == null ? null : mParams.get(groupCode);
                    String savedUrls = savedGroup == null ? null : savedGroup.get(field.getName());
                    if (TextUtils.isEmpty(savedUrls))
                        return;
                    String[] urlList = savedUrls.split(",");
                    StringBuilder content = new StringBuilder();
                    for (String aUrlList : urlList) {
                        if (TextUtils.equals(url, aUrlList)) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(content.toString())) {
                            content.append(",");
                        }
                        content.append(aUrlList);
                    }
                    mImageUrlStr = content.toString();
                    saveContractParams(groupCode, field.getName(), content.toString());
                }
            });
        }

        // Every image helper is kept, including those without listeners, so activity results,
        // validation and destroy reach it.
        helpers.add(helper);
    }


    /**
     * Post-increment: it returns the current code and then advances it. Two calls in a row give
     * consecutive codes, such as 1 and 2.
     */
    private int increaseCodeImage() {
        return codeImage++;
    }

    /**
     * mode is passed to the dialog as its check mode. edit decides whether a free-text box may
     * ever be focused.
     */
    private void addMultiSelectView(String groupCode,final AgreementElementInfo.FieldItem field, final int mode, final boolean edit) {
        if (field == null)
            return;
        IAgreementInfoView view = getView();
        final AgreementInfoActivity act = (AgreementInfoActivity) getAct();
        if (view == null || act == null)
            return;
        final FormItemView itemView = createFormItem(field);
        if (itemView == null)
            return;
        // The last option's code stands for the "other" choice; it is 0 when there are no options.
        // With codes [1, 2, 9], choosing code 9 or an option named 其他 enables the text box.
        final int finalOtherCode = (field.getValue() == null || field.getValue().isEmpty())
                ? 0 : field.getValue().get(field.getValue().size() - 1).code;//获取最后那个的code
        itemView.setFocus(false);
        itemView.setIsClickable(!(TextUtils.equals(field.getReadOnly(),"1") ? true : false));
        itemView.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                FlowGroupAdapter adapter = new FlowGroupAdapter();
                adapter.addModels(ModelHelper.getModels(field.getValue()));
                final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                        .checkMode(mode)
                        .isNeedEdit(edit)
                        .isEditFocus(OptionItemHelper.isChooseOther(field.getValue(),finalOtherCode))
                        .title(field.getLabel())
                        .adapter(adapter)
                        .build();
                dialog.setSingleSelectListener(new FlowLayoutGroup.OnSingleSelectListener() {
                    @Override
                    public void onSelect(FlowGroupAdapter.Model model) {
                        if (!(model instanceof FlowGroupDialog.Model)) {
                            return;
                        }
                        FlowGroupDialog.Model flowModel = (FlowGroupDialog.Model) model;
                        OptionItem item = (OptionItem) flowModel.getValue().getContent();
                        // The text box is focused only when edit is true and the tapped option is
                        // the "other" choice.
                        dialog.setEditFocus(edit && (TextUtils.equals(item.name,
                                "其他") || item.code == finalOtherCode));

                    }
                });
                dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
                    @Override
                    public void onSelect(List<Integer> indexList) {
                        boolean enAble = false;
                        for (int index : indexList) {
                            // Indexes beyond the option list are skipped, so a stale index cannot
                            // throw here.
                            if (index >= field.getValue().size()) {
                                continue;
                            }
                            OptionItem optionItem = field.getValue().get(index);
                            if (edit && (TextUtils.equals(optionItem.name,
                                    "其他") || optionItem.code == finalOtherCode)) {
                                enAble = true;
                            }
                        }
                        // After the loop, enAble is true if any selected option is the "other"
                        // choice, so deselecting it disables the box again.
                        dialog.setEditFocus(enAble);
                    }
                });
                dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
                    @Override
                    public void onConfirm(List<FlowGroupAdapter.Model> models, String otherContent) {
                        OptionItemHelper.resetOptionItems(field.getValue());//先全部置成false
                        List<OptionItem> optionItems = ModelHelper.getOptionItems(models);
                        // The shown text includes the free text typed by the user, but only the
                        // selected codes are saved to mParams, so the free text is not passed to
                        // the preview.
                        String content = OptionItemHelper.getContents(optionItems, otherContent);// 获取展示文本
                        itemView.setContentText(content);
                        String codes = OptionItemHelper.getContentCodes(optionItems);
                        saveContractParams(groupCode,field.getName(), codes);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(act.getSupportFragmentManager());
            }
        });
        saveContractParams(groupCode,field.getName(), getDefaultFormViewValue(field.getValue()));
        view.addMultiSelectView(groupCode,field.getName(), itemView);
    }

    /**
     * A size of 0 falls back to a 200-character limit. Every text change is saved at once, so no
     * confirm step is needed.
     */
    private void addTextAreaView(String groupCode,final AgreementElementInfo.FieldItem field) {
        if (field == null)
            return;
        IAgreementInfoView view = getView();
        final AgreementInfoActivity act = (AgreementInfoActivity) getAct();
        if (view == null || act == null)
            return;
        final LimitEditTextView otherView = new LimitEditTextView(act);
        // Editable unless readOnly is "1". A canEmpty other than "1" marks the area mandatory, and
        // checkParams enforces that through getOtherFormItems.
        otherView.setEditable(!(TextUtils.equals(field.getReadOnly(),"1") ? true : false));
        if (!TextUtils.equals(field.getCanEmpty(),"1"))
                otherView.setTitleDrawable(R.drawable.icon_important_red);
        otherView.setLimit(field.getSize() != 0 ? field.getSize() : 200);
        otherView.setMandatory(TextUtils.equals(field.getCanEmpty(),"1") ? false : true);
        otherView.setContent(getDefaultFormViewValue(field.getValue()));
        otherView.setTitleVisibility(true);
        otherView.setTitle(field.getLabel());
        otherView.setOnTextChangedListener(new LimitEditTextView.OnTextChangedListener() {
            @Override
            public void onAfter(String text) {
                saveContractParams(groupCode,field.getName(), text);
            }
        });
        saveContractParams(groupCode,field.getName(), getDefaultFormViewValue(field.getValue()));
        view.addTextAreaView(groupCode,field.getName(), otherView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IAgreementInfoView view = getView();
        // Results other than RESULT_OK, such as a cancelled pick, are dropped before any helper
        // sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (view == null) {
            return;
        }
        // Each code in the range is sent to every helper, and each helper is left to act only on
        // its own album or photo code.
        if (requestCode >= CODE_MIN_IMAGE && requestCode < CODE_MIN_MAP) {
            for (ImageUploadHelper helper : helpers) {
                helper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public IAgreementInfoView getView() {
        if (mView != null) {
            return mView.get();
        }
        return null;
    }

    /**
     * Comes from the view, so it is null once the weakly held view is gone. Every builder checks
     * it before creating widgets.
     */
    public Activity getAct() {
        IAgreementInfoView view = getView();
        return view == null ? null : view.getAct();
    }

    // 下一步
    public void nextStep() {
        if (!checkParams()) {
            return;
        }
        // Passes the live mParams map together with dataSource and protoType. Validation must pass
        // first, so mandatory fields reach the preview filled.
        PreviewContractActivity.start(getAct(),dataSource,protoType,mParams);
    }

    /**
     * Checks in a fixed order: image helpers, then form items, then LimitEditTextViews among the
     * other items. The first failure shows "<title>不能为空" and returns false, so only one message
     * appears. If the view is gone after the image checks, it returns true without checking the
     * widgets.
     */
    public boolean checkParams() {
        if (mParams == null)
            return false;
        // 检查图片
        if (helpers != null) {
            for (ImageUploadHelper helper : helpers) {
                if (!helper.check()) {
                    return false;
                }
            }
        }
        IAgreementInfoView view = getView();
        if (view == null)
            return true;
        // 检查普通控件
        Map<String, LinkedHashMap<String, FormItemView>> formInfo = view.getFormItems();
        // A null map from the view counts as a failure rather than a pass.
        if (formInfo == null)
            return false;
        for (Map.Entry<String, LinkedHashMap<String, FormItemView>> groupDetailItem : formInfo.entrySet()) {
            if (groupDetailItem == null)
                continue;
            LinkedHashMap<String, FormItemView> groupItem = groupDetailItem.getValue();
            if (groupItem == null)
                continue;
            for (Map.Entry<String, FormItemView> baseItem : groupItem.entrySet()) {
                if (baseItem == null)
                    continue;
                FormItemView itemView = baseItem.getValue();
                // A field fails only if it is mandatory and its content is empty. An optional
                // empty field passes.
                if (itemView != null && TextUtils.isEmpty(itemView.getEditContent())&&itemView.isMandatory()) {
                    ToastWrapperUtil.toast(itemView.getTitle()+"不能为空");
                    return false;
                }
            }
        }
        //检查其他控件
        Map<String, LinkedHashMap<String, View>> otherFormInfo = view.getOtherFormItems();
        if (otherFormInfo == null)
            return false;
        for (Map.Entry<String, LinkedHashMap<String, View>> groupDetailItem : otherFormInfo.entrySet()) {
            if (groupDetailItem == null)
                continue;
            LinkedHashMap<String, View> groupItem = groupDetailItem.getValue();
            if (groupItem == null)
                continue;
            for (Map.Entry<String, View> baseItem : groupItem.entrySet()) {
                if (baseItem == null)
                    continue;
                View itemView = baseItem.getValue();
                // Only LimitEditTextView entries are checked here; other view types in this map
                // pass without a check.
                if (itemView != null && itemView instanceof LimitEditTextView) {
                    LimitEditTextView otherItemView = (LimitEditTextView) itemView;
                    if(otherItemView!=null&&TextUtils.isEmpty(otherItemView.getContent())&&otherItemView.isMandatory()){
                        ToastWrapperUtil.toast(otherItemView.getTitle()+"不能为空");
                        return false;
                    }

                }

            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper is released after the base class's own cleanup.
        for (ImageUploadHelper helper : helpers) {
            helper.onDestroy();
        }
    }
}
