/*
 * Shows an editable franchisee form and serves as the view side of a presenter pair. The activity
 * builds the widgets and forwards each user action to an IFranchiseeEditPresenter that it
 * constructs with itself. It exposes the IFranchiseeEditView setters for filling the form and
 * getters for reading it back. Most single-value rows are FormItemView instances registered in the
 * forms map under string keys, so any row can be reached by key through findItem and the key-based
 * content, focus and clickability methods. Phone numbers and partner names live as EditChangeView
 * rows in LinearChangeContainer lists, which are flattened on read into a comma-joined string or a
 * JSON array. Callers launch it through startForResult and get RESULT_OK two seconds after
 * editSuccess runs.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.dialog.TipDialog;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.FranchiseeEdit;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.presenter.IFranchiseeEditPresenter;
import com.cydetec.cadesk.presenter.impl.FranchiseeEditPresenterImpl;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.utils.GsonUtils;
import com.cydetec.cadesk.view.IFranchiseeEditView;
import com.cydetec.cadesk.widget.EditChangeView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.LinearChangeContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FranchiseeEditActivity extends LoadingActivity implements IFranchiseeEditView {

    /**
     * Assigned in init and called from the click listeners wired in initView, so those listeners
     * rely on init having run before any click arrives.
     */
    IFranchiseeEditPresenter presenter;
    //标识名
    public static final String KEY_FRANCHISEE_ID = "key_franchisee_id";

    /**
     * Intent extra holding the launch origin; the three-argument startForResult writes -1 here,
     * which equals neither TYPE_FROM_INVES nor TYPE_FROM_CONTRACT.
     */
    public static final String TYPE_IS_FROM_INVE = "type_is_from_inve";

    /**
     * Origin codes passed as the type argument of the four-argument startForResult and stored
     * under TYPE_IS_FROM_INVE; the activity itself never branches on them.
     */
    public static final int TYPE_FROM_INVES = 1;
    public static final int TYPE_FROM_CONTRACT = 2;

    /**
     * Key-to-row registry filled once in initView; every key-based method resolves through it, so
     * a key that was never put here makes findItem return null and the setters silently do
     * nothing.
     */
    private Map<String, FormItemView> forms = new HashMap<>();
    private TextView tvCommit;
    private TextView tvCompanyVerify;

    /**
     * Hidden whenever three or more phone rows exist, both when numbers are loaded in setPhone and
     * when the container reports a child change.
     */
    TextView tvAddContact;
    LinearChangeContainer franchiseePhoneContainer;
    private LinearChangeContainer coorpContainer;
    private RecyclerView recyclerViewLicense;
    private RecyclerView recyclerViewQual;
    private RecyclerView recyclerViewWorker;

    /**
     * Delegates with type -1, so the started screen receives no recognised origin code.
     */
    public static void startForResult(Activity activity, int requestCode, long franchiseeId) {
        startForResult(activity, requestCode, -1, franchiseeId);
    }

    public static void startForResult(Activity activity, int requestCode, int type, long franchiseeId) {
        Intent intent = new Intent(activity, FranchiseeEditActivity.class);
        // Both extras are always written, even the -1 default, so the receiving side finds them
        // present on every launch through these methods.
        intent.putExtra(KEY_FRANCHISEE_ID, franchiseeId);
        intent.putExtra(TYPE_IS_FROM_INVE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the framework call so the presenter receives results for any screens it
        // started through getActivity.
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in init, so it can still be null here if the activity is
        // destroyed before init has run.
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_franchisee_edit_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // ADJUST_PAN shifts the window rather than resizing it, so the form layout is not
        // re-measured when the keyboard opens over a focused field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("加盟商信息");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#243238"));
        // The commit button is a custom action view inside the inflated menu; each lookup is
        // null-guarded, so if the item, its action view or tv_commit is missing, no commit click
        // is wired and tvCommit stays null.
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_commit);
        if (item != null) {
            View actionView = item.getActionView();
            if (actionView != null) {
                tvCommit = (TextView) actionView.findViewById(R.id.tv_commit);
                if (tvCommit != null) {
                    tvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.commit();
                        }
                    });
                }
            }
        }

        // Each of the four collapsible sections binds its body with setCollapseView before
        // installing the listener, so the title view handed to ExpandUtils.toggle already has the
        // body it controls.
        final ExpendTitleView expendBasic = (ExpendTitleView) findViewById(R.id.expand_view_basic);
        expendBasic.setCollapseView(findViewById(R.id.ll_basic));
        expendBasic.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                ExpandUtils.toggle(expendBasic);
            }
        });
        final ExpendTitleView expendStore = (ExpendTitleView) findViewById(R.id.expand_view_follow);
        expendStore.setCollapseView(findViewById(R.id.ll_follow));
        expendStore.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                ExpandUtils.toggle(expendStore);
            }
        });
        final ExpendTitleView expendMember = (ExpendTitleView) findViewById(R.id.expand_view_invest);
        expendMember.setCollapseView(findViewById(R.id.ll_invest));
        expendMember.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                ExpandUtils.toggle(expendMember);
            }
        });
        final ExpendTitleView expendManager = (ExpendTitleView) findViewById(R.id.expand_view_major);
        expendManager.setCollapseView(findViewById(R.id.ll_major));
        expendManager.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                ExpandUtils.toggle(expendManager);
            }
        });
        //基本信息—名字
        FormItemView nameForm = (FormItemView) findViewById(R.id.form_name);
        // Registered under franchiserName, the key that setName writes through.
        forms.put("franchiserName", nameForm);

        franchiseePhoneContainer = (LinearChangeContainer) findViewById(R.id.ll_contact_container);
        // Recomputed on each child change: with 2 phone rows the add button stays visible, and at
        // 3 it is hidden, so the user cannot add a fourth row through the button.
        franchiseePhoneContainer.setChildChangeListener(new LinearChangeContainer.IChildChangeListener() {
            @Override
            public void changed(View child, int newNumber) {
                tvAddContact.setVisibility(franchiseePhoneContainer.getChildCount() >= 3 ? View.GONE : View.VISIBLE);
            }
        });

        tvAddContact = (TextView) findViewById(R.id.tv_add_contact);
        tvAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank rows are allowed here; getFranchiseePhone drops empty rows when the
                // numbers are read.
                EditChangeView view = new EditChangeView(FranchiseeEditActivity.this);
                franchiseePhoneContainer.addView(view);
            }
        });
        // Tapping the worker tip area opens a TipDialog built from its own layout and shown
        // through the support fragment manager.
        findViewById(R.id.ll_worker_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog.Builder()
                        .layoutRes(R.layout.dialog_store_worker_layout)
                        .build()
                        .show(getSupportFragmentManager());
            }
        });
        //基本信息-标签
        FormItemView labelForm = (FormItemView) findViewById(R.id.form_label);
        // Picker-style rows only notify the presenter on tap and do not change their own text; the
        // shown value is written through the matching setter, here setLabel, or through
        // setFormItemContent.
        forms.put("franchiseeLabel", labelForm);
        labelForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onLabel();
            }
        });

        //基本信息-法人或身份证
        FormItemView identityTypeForm = (FormItemView) findViewById(R.id.form_identity_type);
        forms.put("identityType", identityTypeForm);
        identityTypeForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onIdentityType();
            }
        });

        // Heading rows are registered alongside the input rows so they can be reached by key in
        // the same way.
        FormItemView legalTitleForm = (FormItemView) findViewById(R.id.form_legal_name_title);
        forms.put("legalEntityNameTitle", legalTitleForm);
        FormItemView legalNameForm = (FormItemView) findViewById(R.id.form_legal_name);
        forms.put("legalEntityName", legalNameForm);
        FormItemView identityTitleForm = (FormItemView) findViewById(R.id.form_identity_title);
        forms.put("identityNOTitle", identityTitleForm);
        FormItemView identityForm = (FormItemView) findViewById(R.id.form_identity);
        forms.put("identityNO", identityForm);
        FormItemView workerPhoneTitleForm = (FormItemView) findViewById(R.id.form_worker_phone_title);
        forms.put("workerPhoneTitle", workerPhoneTitleForm);

        FormItemView workerPhoneForm = (FormItemView) findViewById(R.id.form_worker_phone);
        forms.put("workerPhone", workerPhoneForm);

        //基本信息-公司名称
        FormItemView companyNameForm = (FormItemView) findViewById(R.id.form_company_name);
        // The confirmed company name is handed straight to onChangeCompanyName; other text rows
        // are read only on demand through getFormItemContent.
        companyNameForm.setConfirmListener(new FormItemView.IConfirmListener() {
            @Override
            public void onConfirm(String text) {
                presenter.onChangeCompanyName(text);
            }
        });
        forms.put("companyName", companyNameForm);

        // Tapping verification goes to the presenter, while its enabled state and visibility are
        // set from outside through enableCompanyVerify and setCompanyVerifyVisible.
        tvCompanyVerify = (TextView) findViewById(R.id.tv_company_verify);
        tvCompanyVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCompanyVerify();
            }
        });

        //基本信息-营业执照编号
        FormItemView licenseNoForm = (FormItemView) findViewById(R.id.form_license_no);
        forms.put("licenseNo", licenseNoForm);
        //基本信息-税务登记号
        FormItemView taxRegNoForm = (FormItemView) findViewById(R.id.form_tax_reg_no);
        forms.put("taxRegNo", taxRegNoForm);

        //基本信息-公司性质
        FormItemView companyProForm = (FormItemView) findViewById(R.id.form_company_pro);
        forms.put("companyProperty", companyProForm);
        companyProForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.companyPro();
            }
        });
        //基本信息-营业开始时间
        FormItemView businessStartForm = (FormItemView) findViewById(R.id.form_business_start_time);
        // Business start and end rows are filled by tapping rather than typing; the chosen values
        // come back by key, businessStartTime and businessEndTime.
        businessStartForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onBusinessStart();
            }
        });
        forms.put("businessStartTime", businessStartForm);
        //基本信息-营业结束时间
        FormItemView businessEndForm = (FormItemView) findViewById(R.id.form_business_end_time);
        businessEndForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onBusinessEnd();
            }
        });
        forms.put("businessEndTime", businessEndForm);

        //基本信息-注册地址
        FormItemView registerAddressForm = (FormItemView) findViewById(R.id.form_register_address);
        forms.put("companyRegisterAddress", registerAddressForm);
        //基本信息-经营地址
        FormItemView licenseAddressForm = (FormItemView) findViewById(R.id.form_license_address);
        forms.put("storeRealOperateAddress", licenseAddressForm);


        //跟进-评估
        FormItemView evalForm = (FormItemView) findViewById(R.id.form_eval);
        forms.put("franchiserEval", evalForm);
        evalForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onEval();
            }
        });
        //跟进-来源
        FormItemView srcForm = (FormItemView) findViewById(R.id.form_custom_srcs);
        forms.put("franchiserSource", srcForm);
        srcForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onSource();
            }
        });
        //跟进-合作意向
        FormItemView reasonForm = (FormItemView) findViewById(R.id.form_interest);
        forms.put("franchiserReason", reasonForm);
        reasonForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onReason();
            }
        });
        //跟进-加入计划
        FormItemView joinForm = (FormItemView) findViewById(R.id.form_join);
        forms.put("franchiserJoin", joinForm);
        joinForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onJoin();
            }
        });
        //投资方信息-合伙人
        FormItemView coorpTitleForm = (FormItemView) findViewById(R.id.form_coorp_title);
        forms.put("coorp_title", coorpTitleForm);
        // Unlike the phone list, the partner container has no change listener here, so the add
        // button is never hidden and the number of partner rows is not capped.
        final TextView addCoorpView = (TextView) findViewById(R.id.tv_add_coorp);
        coorpContainer = (LinearChangeContainer) findViewById(R.id.ll_coorp_container);
        addCoorpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Configured exactly like the rows rebuilt in setCoorp (type 1, same hint and
                // title), so loaded and newly added partners look and read alike.
                EditChangeView view = new EditChangeView(FranchiseeEditActivity.this);
                view.setHint("请输入股东姓名");
                view.setType(1);
                view.setTitle("股东姓名");
                coorpContainer.addView(view);
            }
        });

        FormItemView investForm = (FormItemView) findViewById(R.id.form_invest);
        forms.put("franchiserInvest", investForm);
        investForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onInvest();
            }
        });
        FormItemView companyForm = (FormItemView) findViewById(R.id.form_company);
        forms.put("franchiserInvestname1", companyForm);

        FormItemView licensePhotoTitleForm = (FormItemView) findViewById(R.id.form_license_photo_title);
        forms.put("license_photo_title", licensePhotoTitleForm);

        // The three image lists are only looked up here; the activity sets no adapter on them, and
        // they are exposed through the RecyclerView getters below.
        recyclerViewLicense = (RecyclerView) findViewById(R.id.recycler_view_license);
        //投资方信息-投资额度
        FormItemView moneyForm = (FormItemView) findViewById(R.id.form_money);
        forms.put("franchiserMoney", moneyForm);
        //投资方信息-资质
        FormItemView qualpicForm = (FormItemView) findViewById(R.id.form_qualpic);
        // Tapping the qualification row goes to the presenter; whether the qualification image
        // list shows follows the value later passed to setQualification.
        forms.put("franchiserQualpic", qualpicForm);
        qualpicForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onQual();
            }
        });
        recyclerViewQual = (RecyclerView) findViewById(R.id.recycler_view_qualpic);

        recyclerViewWorker = (RecyclerView) findViewById(R.id.recycler_view_worker);

        FormItemView eduForm = (FormItemView) findViewById(R.id.form_edu);
        forms.put("franchiserEdu", eduForm);
        eduForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onEdu();
            }
        });

        FormItemView eduExpForm = (FormItemView) findViewById(R.id.form_edu_exp);
        forms.put("franchiserExp", eduExpForm);
        eduExpForm.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.onEduExp();
            }
        });

    }

    @Override
    protected void init() {
        super.init();
        // The presenter must exist before init(getIntent()) and loadAPi() are called on it; the
        // intent carries the franchisee id and origin extras written by startForResult.
        this.presenter = new FranchiseeEditPresenterImpl(this);
        this.presenter.init(getIntent());
        this.presenter.loadAPi();
    }

    @Override
    public void enableCommit(boolean enable) {
        // Relies on initView having found tv_commit inside the menu action view.
        tvCommit.setEnabled(enable);
    }

    @Override
    public void enableCompanyVerify(boolean enable) {
        tvCompanyVerify.setEnabled(enable);
    }

    @Override
    public void setCompanyVerifyVisible(boolean visible) {
        tvCompanyVerify.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The delayed task is posted on the main thread under getTaskTag(); setResult runs before
     * finish, so the caller's onActivityResult sees RESULT_OK.
     */
    @Override
    public void editSuccess() {
        //延迟两秒后返回结果并关闭页面
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                FranchiseeEditActivity.this.setResult(RESULT_OK);
                FranchiseeEditActivity.this.finish();
                // commitSuccess is reached only when a city config exists and its function codes
                // lack PUB_INVESTIGATION_CREATE; with a null config the call is skipped.
                CityConfig cityConfig = CityConfigManager.getInstance().getConfig();
                //没有创建调研权限
                if (cityConfig != null && !cityConfig.functionCodes.contains(CityConfig.PUB_INVESTIGATION_CREATE)) {
                    FranchiseeEditActivity.this.presenter.commitSuccess();
                }
            }
        }, 2000);
    }

    @Override
    public void setName(String name) {
        // Each single-value setter follows this pattern: look up the row by key and write the
        // text, doing nothing if the key was never registered.
        FormItemView formView = findItem("franchiserName");
        if (formView != null) {
            formView.setContentText(name);
        }
    }

    @Override
    public void setPhone(List<String> phones) {
        // A null list leaves the container untouched; otherwise rows are appended, not replaced,
        // so a second call adds the same numbers again.
        if (phones == null) return;
        // Visibility comes from the incoming count only: 2 numbers keep the button visible and 4
        // hide it, but all 4 rows are still added.
        tvAddContact.setVisibility(phones.size() >= 3 ? View.GONE : View.VISIBLE);
        for (String phone : phones) {
            EditChangeView view = new EditChangeView(this);
            view.setContent(phone);
            franchiseePhoneContainer.addView(view);
        }

    }

    @Override
    public void setLabel(String label) {
        FormItemView formView = findItem("franchiseeLabel");
        if (formView != null) {
            formView.setContentText(label);
        }
    }

    @Override
    public void setIdentityType(String identityType) {
        FormItemView formView = findItem("identityType");
        if (formView != null) {
            formView.setContentText(identityType);
        }
    }

    @Override
    public void setLegal(String legal) {
        FormItemView formView = findItem("legalEntityName");
        if (formView != null) {
            formView.setContentText(legal);
        }
    }

    @Override
    public void setCompanyPro(String proValue) {
        FormItemView formView = findItem("companyProperty");
        if (formView != null) {
            formView.setContentText(proValue);
        }
    }

    @Override
    public void setEval(String evalValue) {
        FormItemView formView = findItem("franchiserEval");
        if (formView != null) {
            formView.setContentText(evalValue);
        }
    }

    @Override
    public void setSrc(String src) {
        FormItemView formView = findItem("franchiserSource");
        if (formView != null) {
            formView.setContentText(src);
        }
    }

    @Override
    public void setReason(String reason) {
        FormItemView formView = findItem("franchiserReason");
        if (formView != null) {
            formView.setContentText(reason);
        }
    }

    @Override
    public void setJoin(String join) {
        FormItemView formView = findItem("franchiserJoin");
        if (formView != null) {
            formView.setContentText(join);
        }
    }

    @Override
    public void setCoorp(List<FranchiseeEdit.PartnerInfo> partnerInfoList) {
        // Same append-only behaviour as setPhone; each partner becomes a type-1 row prefilled with
        // its name.
        if (partnerInfoList == null) return;
        for (FranchiseeEdit.PartnerInfo info : partnerInfoList) {
            EditChangeView view = new EditChangeView(this);
            view.setHint("请输入股东姓名");
            view.setType(1);
            view.setTitle("股东姓名");
            view.setContent(info.getPartnerName());
            coorpContainer.addView(view);
        }
    }

    @Override
    public void setInvest(String invest) {
        FormItemView formView = findItem("franchiserInvest");
        if (formView != null) {
            formView.setContentText(invest);
        }
    }

    @Override
    public void setInvestName(String name) {
        FormItemView formView = findItem("franchiserInvestname1");
        if (formView != null) {
            formView.setContentText(name);
        }
    }

    @Override
    public void setMoney(String money) {
        FormItemView formView = findItem("franchiserMoney");
        if (formView != null) {
            formView.setContentText(money);
        }
    }

    @Override
    public void setQualification(String value) {
        FormItemView formView = findItem("franchiserQualpic");
        if (formView != null) {
            formView.setContentText(value);
        }
        // Only the exact text "是" shows the qualification image list and its title row; null or
        // any other value hides both. This check runs whether or not the row itself was found.
        boolean visibility = TextUtils.equals("是", value);
        recyclerViewQual.setVisibility(visibility ? View.VISIBLE : View.GONE);
        findViewById(R.id.form_qualpic_title).setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEdu(String edu) {
        FormItemView formView = findItem("franchiserEdu");
        if (formView != null) {
            formView.setContentText(edu);
        }
    }

    @Override
    public void setEduExp(String eduExp) {
        FormItemView formView = findItem("franchiserExp");
        if (formView != null) {
            formView.setContentText(eduExp);
        }
    }

    @Override
    public void companyVisiable(boolean visiable) {
        // The divider is toggled only when the company row exists. Because getCompanyName reads
        // that row only while it is visible, hiding it here also makes the company name read back
        // as "".
        FormItemView companyForm = findItem("franchiserInvestname1");
        if (companyForm != null) {
            companyForm.setVisibility(visiable ? View.VISIBLE : View.GONE);
            findViewById(R.id.v_spilt).setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public String getFormItemContent(String key) {
        // An unregistered key returns "" rather than null, so callers see a missing row and an
        // empty input the same way.
        FormItemView view = findItem(key);
        if (view != null) {
            return view.getEditContent();
        }
        return "";
    }

    @Override
    public void setFormItemContent(String key, String content) {
        FormItemView view = findItem(key);
        if (view != null) {
            view.setContentText(content);
        }
    }

    @Override
    public void setFormItemFocus(String key, boolean focus) {
        // Focus and clickability changes are ignored for keys not in the registry.
        FormItemView view = findItem(key);
        if (view != null) {
            view.setFocus(focus);
        }
    }

    @Override
    public void setFormItemClickable(String key, boolean clickable) {
        // Forwards the flag to the row's setIsClickable; an unknown key is a silent no-op.
        FormItemView view = findItem(key);
        if (view != null) {
            view.setIsClickable(clickable);
        }
    }

    @Override
    public void setCompany(String company) {
        FormItemView formView = findItem("companyName");
        if (formView != null) {
            formView.setContentText(company);
        }
    }

    @Override
    public void setRegisterAddress(String address) {
        FormItemView formView = findItem("companyRegisterAddress");
        if (formView != null) {
            formView.setContentText(address);
        }
    }

    @Override
    public RecyclerView getLicenseRecyclerView() {
        // Hands out the list itself so an adapter can be attached from outside.
        return recyclerViewLicense;
    }

    @Override
    public RecyclerView getQualRecyclerView() {
        return recyclerViewQual;
    }

    @Override
    public RecyclerView getWorkerRecyclerView() {
        return recyclerViewWorker;
    }

    @Override
    public String getFranchiseePhone() {
        // Joins non-empty phone rows with commas in child order and skips children that are not
        // EditChangeView. The separator is added only once the builder already holds text, so rows
        // "138", "" and "139" give "138,139", and no rows or only blank rows give "".
        StringBuilder builder = new StringBuilder();
        int count = franchiseePhoneContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            Class editChangeClass = EditChangeView.class;
            View view = franchiseePhoneContainer.getChildAt(i);
            if (editChangeClass.isInstance(view)) {
                EditChangeView changeView = (EditChangeView) view;
                String phone = changeView.getContent();
                if (!TextUtils.isEmpty(phone)) {
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append(",");
                    }
                    builder.append(phone);
                }
            }
        }
        return builder.toString();
    }

    @Override
    public String getCoorpName() {
        // Has three outcomes: null when the partner container is hidden, "" when no row has a
        // name, and otherwise a JSON array built by GsonUtils.
        if (coorpContainer.getVisibility() == View.GONE) {
            return null;
        }
        int count = coorpContainer.getChildCount();
        List<FranchiseeEdit.PartnerInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Class editChangeClass = EditChangeView.class;
            View view = coorpContainer.getChildAt(i);
            if (editChangeClass.isInstance(view)) {
                EditChangeView coorpNameViews = (EditChangeView) view;
                // A PartnerInfo is created for each row but kept only when the row has a name, so
                // rows "A" and "" produce a one-element list.
                FranchiseeEdit.PartnerInfo info = new FranchiseeEdit.PartnerInfo();
                if (!TextUtils.isEmpty(coorpNameViews.getContent())) {
                    info.setPartnerName(coorpNameViews.getContent());
                    list.add(info);
                }
            }
        }
        if (list.isEmpty()) {
            return "";
        }

        return GsonUtils.toJsonString(list);
    }

    @Override
    public String getCompanyName() {
        FormItemView companyForm = findItem("franchiserInvestname1");
        // Returns the typed name only while the row is visible; a hidden or unregistered row
        // yields "".
        if (companyForm != null && companyForm.getVisibility() == View.VISIBLE) {
            return companyForm.getEditContent();
        }
        return "";
    }

    @Override
    public FormItemView findItem(String s) {
        // Backing lookup for all key-based methods; returns null for any key not put into the map
        // in initView.
        return forms.get(s);
    }

    @Override
    public void setWorkerImportant() {
        TextView workerTip = (TextView) findViewById(R.id.tv_worker);
        // setCompoundDrawablesWithIntrinsicBounds replaces all four compound drawables, so only
        // the red icon at the right end remains.
        workerTip.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(R.drawable.icon_important_red), null);
    }

    @Override
    public void setLicenseImportant() {
        // Looks the row up by view id rather than by its license_photo_title key; both point to
        // the same FormItemView, and the null guard covers a layout without it.
        FormItemView formView = (FormItemView) findViewById(R.id.form_license_photo_title);
        if (formView != null) {
            formView.setTitleDrawable(R.drawable.icon_important_red);
        }
    }

    @Override
    public FranchiseeEditActivity getActivity() {
        // Returns this instance typed as the concrete activity, giving the view interface access
        // to the Activity itself.
        return FranchiseeEditActivity.this;
    }
}
