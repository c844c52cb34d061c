/*
 * Builds a franchisee creation form whose inputs are FormItemView widgets registered under string
 * keys in formItems, so the presenter can read and write each field by key through
 * getFormItemContent, setFormItemContent and getFromItem. init creates the presenter, hands it the
 * launch intent and calls loadApi, and onRetry calls loadApi again; the toolbar's create action
 * calls presenter.commit. Choice fields open wheel or flow-group dialogs built from option lists
 * in the presenter's FranchiseeCreate data. On confirm, each dialog shows the chosen names in the
 * form and stores the chosen codes through presenter.putFormItem. Shareholder names live as
 * EditChangeView children of a container and are joined by getPartners.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.dialog.TipDialog;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.FranchiseeCreate;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.presenter.IFranchiseeCreatePresenter;
import com.cydetec.cadesk.presenter.impl.FranchiseeCreatePresenterImpl;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.view.IFranchiseeCreateView;
import com.cydetec.cadesk.widget.EditChangeView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.LinearChangeContainer;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.FlowGroupDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.FlowLayoutGroup;
import com.cydetec.common.widget.WheelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FranchiseeCreateActivity extends LoadingActivity implements IFranchiseeCreateView {

    /**
     * Intent extra key under which startForResult stores the keywords string; presenter.init later
     * receives the whole intent.
     */
    public static final String KEY_WORDS = "KEY_WORDS";

    /**
     * Launches this screen for a result, so the caller's onActivityResult later receives the same
     * requestCode.
     */
    public static void startForResult(Activity activity, int requestCode, String keywords) {
        Intent intent = new Intent(activity, FranchiseeCreateActivity.class);
        intent.putExtra(KEY_WORDS, keywords);
        activity.startActivityForResult(intent, requestCode);
    }

    private RecyclerView recyclerViewLicense;

    private IFranchiseeCreatePresenter presenter;

    /**
     * Maps the field keys used with the presenter to their widgets. It is filled once in initView,
     * and a key that was never registered looks up as null.
     */
    private Map<String, FormItemView> formItems = new HashMap<>();

    /**
     * Holds one EditChangeView per shareholder added through the add-contact button; getPartners
     * reads them in child order.
     */
    private LinearChangeContainer partnerContainer;

    /**
     * Action view inside the toolbar's create menu item; it stays null if the menu item or its
     * action view lacks a tv_create child.
     */
    private View tvCreate;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter whatever its requestCode, so the presenter has to
        // tell its own request codes apart.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before init has assigned the presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_franchisee_create_layout;
    }

    @Override
    protected void initView() {
        // ADJUST_PAN shifts the window instead of resizing it, so the focused field moves above
        // the keyboard without the long form reflowing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("创建加盟商");
        toolbar.setTitleTextSize(18);
        toolbar.inflateMenu(R.menu.menu_create);
        // The create button is a custom action view, so the click listener goes on its inner
        // tv_create view. Each lookup is guarded, so a menu without that view leaves tvCreate null
        // and no listener is attached.
        MenuItem itemCommit = toolbar.getMenu().findItem(R.id.menu_create);
        if (itemCommit != null) {
            View v = itemCommit.getActionView();
            if (v != null) {
                tvCreate = v.findViewById(R.id.tv_create);
                if (tvCreate != null) {
                    tvCreate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.commit();
                        }
                    });
                }
            }
        }

        // 加盟商基本信息
        final ExpendTitleView expendBasic = (ExpendTitleView) findViewById(R.id.expand_view_basic);
        // ExpandUtils.toggle acts on the view registered here through setCollapseView, so
        // registration has to happen before the first click.
        expendBasic.setCollapseView(findViewById(R.id.ll_basic));
        expendBasic.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View v) {
                ExpandUtils.toggle(expendBasic);
            }
        });

        // 加盟商跟进信息
        final ExpendTitleView expendStore = (ExpendTitleView) findViewById(R.id.expand_view_follow);
        expendStore.setCollapseView(findViewById(R.id.ll_follow));
        expendStore.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View v) {
                ExpandUtils.toggle(expendStore);
            }
        });
        // Shows a fixed explanation layout in a TipDialog, with no data bound to it.
        findViewById(R.id.ll_license_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog.Builder()
                        .layoutRes(R.layout.dialog_store_license_layout)
                        .build().show(getSupportFragmentManager());
            }
        });
        // Kept so the presenter can get it through getLicenseRecyclerView.
        recyclerViewLicense = (RecyclerView) findViewById(R.id.recycler_view_license);

        FormItemView formName = (FormItemView) findViewById(R.id.form_franchisee_name);
        // These keys are the names later passed to getFormItemContent, setFormItemContent,
        // getFromItem and putFormItem. A key changed here but not at those call sites makes that
        // field resolve to null.
        formItems.put("franchiserName", formName);

        FormItemView formContact = (FormItemView) findViewById(R.id.form_franchisee_contact);
        formItems.put("franchiserPhone1", formContact);

        FormItemView formLegalName = (FormItemView) findViewById(R.id.form_legal_name);
        formItems.put("legalEntityName", formLegalName);

        FormItemView formIdentityType = (FormItemView) findViewById(R.id.form_identity_type);
        formItems.put("identityType", formIdentityType);
        // Identity type selection goes to the presenter, while the company property, evaluation,
        // source and reason fields below open their dialogs in this class.
        formIdentityType.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseIdentityType();
            }
        });

        FormItemView formIdentity = (FormItemView) findViewById(R.id.form_identity);
        formItems.put("identityNO", formIdentity);

        partnerContainer = (LinearChangeContainer) findViewById(R.id.ll_contact_container);
        findViewById(R.id.tv_add_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click appends a new, empty shareholder field to partnerContainer, and
                // nothing here limits how many are added.
                EditChangeView editChangeView = new EditChangeView(FranchiseeCreateActivity.this);
                editChangeView.setHint("请输入股东姓名");
                editChangeView.setType(1);
                editChangeView.setTitle("股东姓名");
                partnerContainer.addView(editChangeView);
            }
        });

        FormItemView formCompanyName = (FormItemView) findViewById(R.id.form_company_name);
        formItems.put("companyName", formCompanyName);

        FormItemView formCompanyPro = (FormItemView) findViewById(R.id.form_company_pro);
        formItems.put("companyProperty", formCompanyPro);
        formCompanyPro.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                onCompanyPro();
            }
        });

        FormItemView formCompanyRegisterAdd = (FormItemView) findViewById(R.id.form_register_address);
        formItems.put("companyRegisterAddress", formCompanyRegisterAdd);

        FormItemView formEval = (FormItemView) findViewById(R.id.form_eval);
        formItems.put("franchiserEval", formEval);
        formEval.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                onEval();
            }
        });

        FormItemView formSource = (FormItemView) findViewById(R.id.form_custom_srcs);
        formItems.put("franchiserSource", formSource);
        formSource.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                onSource();
            }
        });

        FormItemView formReason = (FormItemView) findViewById(R.id.form_interest);
        formItems.put("franchiserReason", formReason);
        formReason.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                onReason();
            }
        });
    }

    @Override
    protected void init() {
        // The presenter must exist before loadApi runs and before any listener set in initView
        // fires, because those listeners call it directly.
        presenter = new FranchiseeCreatePresenterImpl(this);
        Intent intent = getIntent();
        presenter.init(intent);
        presenter.loadApi();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Repeats the same load that init starts, after a failed attempt.
        presenter.loadApi();
    }

    @Override
    public void enableCommit(boolean use) {
        // Lets the presenter enable or disable the toolbar create button.
        tvCreate.setEnabled(use);
    }

    @Override
    public String getPartners() {
        int count = partnerContainer.getChildCount();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View v = partnerContainer.getChildAt(i);
            if (EditChangeView.class.isInstance(v)) {
                String str = ((EditChangeView) v).getContent();
                // A comma is added only once the builder already holds text, so shareholder
                // entries "A" and "B" give "A,B", and children that are not EditChangeView are
                // skipped.
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                }
                sb.append(str);
            }
        }
        return sb.toString();
    }

    @Override
    public String getFormItemContent(String key) {
        // An unregistered key yields an empty string rather than null, so callers can compare the
        // result without a null check.
        FormItemView view = getFromItem(key);
        if (view != null) {
            return view.getEditContent();
        }
        return "";
    }

    @Override
    public void setFormItemContent(String key, String content) {
        FormItemView view = getFromItem(key);
        if (view != null) {
            // An unregistered key is silently ignored.
            view.setContentText(content);
        }
    }

    @Override
    public RecyclerView getLicenseRecyclerView() {
        return recyclerViewLicense;
    }

    @Override
    public void toast(String msg) {
        ToastWrapperUtil.toast(msg);
    }

    @Override
    public FranchiseeCreateActivity getActivity() {
        return this;
    }

    @Override
    public FormItemView getFromItem(String key) {
        // Returns null for any key that initView did not register.
        return formItems.get(key);
    }

    //公司属性
    private void onCompanyPro() {
        // getPreData is the option data held by the presenter; while it is null, taps on this
        // field do nothing.
        final FranchiseeCreate data = presenter.getPreData();
        if (data == null) {
            return;
        }
        WheelDialog.Builder builder = new WheelDialog.Builder();
        // The wheel always opens at index 0, unlike onEval, which opens at the option
        // OptionItemHelper reports as selected.
        WheelDialog dialog = builder
                .title("公司性质")
                .models(ModelHelper.getModel(data.companyPropertyDescList))
                .selectedIndex(0)
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model item, int position) {
                // The form shows the option's name while the presenter receives its code passed
                // through String.valueOf, and a null option leaves both of them unchanged.
                OptionItemHelper.resetOptionItems(data.companyPropertyDescList);
                OptionItem optionItem = ModelHelper.getOptionItem(item);
                if (optionItem == null) {
                    return;
                }
                setFormItemContent("companyProperty", optionItem.name);
                presenter.putFormItem("companyProperty", String.valueOf(optionItem.code));
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    //整体评价
    private void onEval() {
        final FranchiseeCreate data = presenter.getPreData();
        if (data == null) {
            return;
        }
        WheelDialog.Builder builder = new WheelDialog.Builder();
        WheelDialog dialog = builder
                .title("加盟整体评价")
                .selectedIndex(OptionItemHelper.getSelectedIndex(data.franchiserEvalList))
                .models(ModelHelper.getModel(data.franchiserEvalList))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model item, int position) {
                OptionItemHelper.resetOptionItems(data.franchiserEvalList);
                OptionItem optionItem = ModelHelper.getOptionItem(item);
                if (optionItem == null) {
                    return;
                }
                setFormItemContent("franchiserEval", optionItem.name);
                presenter.putFormItem("franchiserEval", String.valueOf(optionItem.code));
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    //渠道来源
    private void onSource() {
        final FranchiseeCreate data = presenter.getPreData();
        if (data == null) {
            return;
        }

        FlowGroupAdapter adapter = new FlowGroupAdapter();
        // The adapter's models are built from franchiserSourceList, so a selected index reported
        // by the dialog refers to a position in that list.
        adapter.addModels(ModelHelper.getModels(data.franchiserSourceList));

        // The edit box is prefilled with the previously saved other-source text, and its initial
        // focus follows OptionItemHelper.isChooseOther on the source list.
        final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(1)
                .title("加盟商渠道来源")
                .isNeedEdit(true)
                .isEditFocus(OptionItemHelper.isChooseOther(data.franchiserSourceList))
                .edit(data.franchiserOthersrc)
                .adapter(adapter)
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> models, String editContent) {
                OptionItemHelper.resetOptionItems(data.franchiserSourceList);
                List<OptionItem> items = ModelHelper.getOptionItems(models);
                String contents = OptionItemHelper.getContents(items, editContent);
                setFormItemContent("franchiserSource", contents);
                // The joined codes of the checked items and the free text are stored under
                // separate keys, while the form shows getContents of both.
                presenter.putFormItem("franchiserSource", OptionItemHelper.getCodes(items));
                presenter.putFormItem("franchiserOthersrc", editContent);
                // Writing the text back into data makes the next opening of the dialog prefill it.
                data.franchiserOthersrc = editContent;
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> indexes) {
                boolean canFocus = false;
                // Focus is enabled only when a selected index names an option called 其他. The
                // bounds check skips indexes past the list end, so indexes [0, 5] on a three-item
                // list check only index 0.
                for (int index : indexes) {
                    if (index < data.franchiserSourceList.size()
                            && TextUtils.equals(data.franchiserSourceList.get(index).name, "其他")) {
                        canFocus = true;
                        break;
                    }
                }
                dialog.setEditFocus(canFocus);
            }
        });

        dialog.show(getSupportFragmentManager());
    }

    //感兴趣的原因
    private void onReason() {
        // Same flow as onSource, applied to franchiserReasonList, the franchiserReason codes and
        // the franchiserOtherrsn free text.
        final FranchiseeCreate data = presenter.getPreData();
        if (data == null) {
            return;
        }

        FlowGroupAdapter adapter = new FlowGroupAdapter();
        adapter.addModels(ModelHelper.getModels(data.franchiserReasonList));
        final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(1)
                .title("对加盟商感兴趣的原因")
                .isNeedEdit(true)
                .isEditFocus(OptionItemHelper.isChooseOther(data.franchiserReasonList))
                .edit(data.franchiserOtherrsn)
                .adapter(adapter)
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> models, String editContent) {
                OptionItemHelper.resetOptionItems(data.franchiserReasonList);
                List<OptionItem> items = ModelHelper.getOptionItems(models);
                String contents = OptionItemHelper.getContents(items, editContent);
                setFormItemContent("franchiserReason", contents);
                presenter.putFormItem("franchiserReason", OptionItemHelper.getCodes(items));
                presenter.putFormItem("franchiserOtherrsn", editContent);
                // Saved back into data so reopening the dialog prefills the reason text.
                data.franchiserOtherrsn = editContent;
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> indexes) {
                boolean canFocus = false;
                for (int index : indexes) {
                    // As in onSource, only an option named 其他 within the list bounds enables the
                    // edit box focus.
                    if (index < data.franchiserReasonList.size()
                            && TextUtils.equals(data.franchiserReasonList.get(index).name, "其他")) {
                        canFocus = true;
                        break;
                    }
                }
                dialog.setEditFocus(canFocus);
            }
        });

        dialog.show(getSupportFragmentManager());
    }
}
