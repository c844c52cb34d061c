/*
 * Runs the store-information edit screen as the view side of a presenter pair: it builds the form,
 * wires every tap and confirm to an IStoreEditPresenter, and lets that presenter read and write
 * fields by string key. initView registers each FormItemView in the forms map under a key such as
 * "companyName" or "location", and the presenter uses those same keys through findItem,
 * getFormItemContent and setFormItemContent. init creates the presenter, hands it the launch
 * Intent and starts loading, while picker results come back through onActivityResult. On finish
 * the presenter decides the result code and result Intent returned to the caller.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.dialog.TipDialog;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IStoreEditPresenter;
import com.cydetec.cadesk.presenter.impl.StoreEditPresenterImpl;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.view.IStoreEditView;
import com.cydetec.cadesk.widget.EditChangeView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.LinearChangeContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreEditActivity extends LoadingActivity implements IStoreEditView{
    /**
     * Intent extra key for the long store id that the presenter reads from the launch Intent in
     * init.
     */
    public static final String KEY_STORE_ID = "key_store_id";
    /**
     * Intent extra key for the int source type; the short startForResult overload stores 1 here.
     */
    public static final String TYPE_FROM_SOURCE = "type_from_source";

    public static final int TYPE_FROM_INVES = 2;
    public static final int TYPE_FROM_CONTRACT = 3;

    /**
     * Created in init, not in the constructor; the click listeners below call it only when a user
     * taps.
     */
    IStoreEditPresenter presenter;

    private TextView tvCommit;
    private TextView tvCompanyVerify;
    private View tvAddContact;
    private LinearChangeContainer contactContainer;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewRecord;
    private RecyclerView recyclerViewLicense;
    private RecyclerView recyclerViewWorker;
    private RecyclerView recyclerViewArea;

    /**
     * Key-to-field registry shared with the presenter; a key not put here yields null from
     * findItem, so the setters below silently do nothing for it.
     */
    private Map<String, FormItemView> forms = new HashMap<>();

    /**
     * Same as the four-argument overload with typeFrom fixed at 1, a value that has no named
     * constant, unlike TYPE_FROM_INVES (2) and TYPE_FROM_CONTRACT (3).
     */
    public static void startForResult(Activity activity, int requestCode, long storeId) {
        startForResult(activity, requestCode, 1, storeId);
    }

    /**
     * Launches this screen for a result, so the caller's onActivityResult gets the code and Intent
     * chosen in finish.
     */
    public static void startForResult(Activity activity, int requestCode, int typeFrom, long storeId) {
        Intent intent = new Intent(activity, StoreEditActivity.class);
        intent.putExtra(KEY_STORE_ID, storeId);
        intent.putExtra(TYPE_FROM_SOURCE, typeFrom);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.act_store_edit_layout;
    }

    /**
     * Every close through finish, including the delayed one scheduled by editSuccess, reports
     * RESULT_OK only if the presenter says an edit succeeded, and always attaches the presenter's
     * result Intent.
     */
    @Override
    public void finish() {
        setResult(presenter.editSuccess() ? RESULT_OK : RESULT_CANCELED, presenter.resultIntent());
        super.finish();
    }

    /**
     * Picker and sub-screen results are forwarded as-is, so the presenter must match its own
     * request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView() {
        // Set before super.initView so the window pans, rather than resizes, to keep a focused
        // field above the keyboard on this long form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.initView();
        // The commit button lives inside the menu item's action view, not in the menu item itself,
        // so it is looked up through getActionView; if any step finds nothing, no commit listener
        // is attached and tvCommit stays null.
        final FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("门店信息");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#243238"));
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_commit);
        if (item != null) {
            View view = item.getActionView();
            if (view != null) {
                tvCommit = view.findViewById(R.id.tv_commit);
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
        //create tip
        findViewById(R.id.ll_create_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog.Builder().layoutRes(R.layout.dialog_store_tips).build().show(getSupportFragmentManager());
            }
        });
        //record tip
        findViewById(R.id.ll_record_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog.Builder().layoutRes(R.layout.dialog_store_record_layout).build().show(getSupportFragmentManager());
            }
        });
        //license tip
        findViewById(R.id.ll_license_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog.Builder().layoutRes(R.layout.dialog_store_license_layout).build().show(getSupportFragmentManager());
            }
        });
        //worker tip
        findViewById(R.id.ll_worker_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog.Builder().layoutRes(R.layout.dialog_store_worker_layout).build().show(getSupportFragmentManager());
            }
        });

        // Each of the four section headers is bound to the body view it collapses, and a header
        // tap hands the header to ExpandUtils.toggle to show or hide that body.
        final ExpendTitleView expendBasic = findViewById(R.id.expand_view_basic);
        expendBasic.setCollapseView(findViewById(R.id.ll_basic));
        expendBasic.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View v) {
                ExpandUtils.toggle(expendBasic);
            }
        });
        final ExpendTitleView expendStore = findViewById(R.id.expand_view_store);
        expendStore.setCollapseView(findViewById(R.id.ll_store));
        expendStore.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View v) {
                ExpandUtils.toggle(expendStore);
            }
        });
        final ExpendTitleView expendMember = findViewById(R.id.expand_view_member);
        expendMember.setCollapseView(findViewById(R.id.ll_member));
        expendMember.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View v) {
                ExpandUtils.toggle(expendMember);
            }
        });
        final ExpendTitleView expendManger = findViewById(R.id.expand_view_manger);
        expendManger.setCollapseView(findViewById(R.id.ll_manager));
        expendManger.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View v) {
                ExpandUtils.toggle(expendManger);
            }
        });
        // These lists are only looked up here; the presenter fetches them through the getters
        // below and sets them up itself.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerViewRecord = findViewById(R.id.recycler_view_record);
        recyclerViewLicense = findViewById(R.id.recycler_view_license);
        recyclerViewWorker = findViewById(R.id.recycler_view_worker);


        // Title rows are registered next to their content rows (for example "workerNameTitle" and
        // "workerName"), so the presenter can change a label separately from the value under it.
        FormItemView formWorkerTitle = findViewById(R.id.form_worker_title);
        forms.put("workerNameTitle", formWorkerTitle);

        FormItemView formWorker = findViewById(R.id.form_worker);//法人身份证姓名
        forms.put("workerName", formWorker);
        // Fields with a content click listener are picker-style: the tap asks the presenter to
        // open a chooser, and the chosen value is later written back through setFormItemContent
        // with the same key.
        FormItemView formIdentityType = findViewById(R.id.form_identity_type);
        forms.put("identityType", formIdentityType);
        formIdentityType.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseIdentityType();
            }
        });
        FormItemView formIdentityTitle = findViewById(R.id.form_identity_title);
        forms.put("identityNOTitle", formIdentityTitle);
        FormItemView formIdentitier = findViewById(R.id.form_identity);//法人身份证号
        forms.put("identityNO", formIdentitier);
        FormItemView formWorkerTitlePhone = findViewById(R.id.form_worker_phone_title);
        forms.put("workerPhoneTitle", formWorkerTitlePhone);
        FormItemView formWorkerPhone = findViewById(R.id.form_worker_phone);//法人手机号
        forms.put("workerPhone", formWorkerPhone);
        FormItemView formLicenseCode = findViewById(R.id.form_license_no);
        forms.put("licenseNo", formLicenseCode);
        FormItemView formTaxNo = findViewById(R.id.form_tax_reg_no);
        forms.put("taxRegNo", formTaxNo);
        FormItemView formStartTime = findViewById(R.id.form_business_start_time);
        formStartTime.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.onBusinessStart();
            }
        });
        forms.put("businessStartTime", formStartTime);
        FormItemView formEndTime = findViewById(R.id.form_business_end_time);
        formEndTime.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.onBusinessEnd();
            }
        });
        forms.put("businessEndTime", formEndTime);
        FormItemView formFactoryAddress = findViewById(R.id.form_license_address);
        forms.put("licenseAddress", formFactoryAddress);
        // The company name is passed on only when the field's confirm listener fires with the
        // entered text, not on each keystroke.
        FormItemView formCompanyName = findViewById(R.id.form_company);
        formCompanyName.setConfirmListener(new FormItemView.IConfirmListener() {
            @Override
            public void onConfirm(String text) {
                presenter.onChangeCompanyName(text);
            }
        });
        forms.put("companyName", formCompanyName);
        // Verify button kept as a field so enableCompanyVerify and setCompanyVerifyVisible can
        // change it when the presenter asks.
        tvCompanyVerify = findViewById(R.id.tv_company_verify);
        tvCompanyVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCompanyVerify();
            }
        });

        FormItemView formCompanyType = findViewById(R.id.form_company_type);//主体性质
        formCompanyType.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseCompanyType();
            }
        });
        forms.put("companyType", formCompanyType);
        FormItemView formStoreName = findViewById(R.id.form_store);
        forms.put("storeName", formStoreName);
        FormItemView formStoreAddress = findViewById(R.id.form_address);
        forms.put("storeAddress", formStoreAddress);
        FormItemView formStoreLocation = findViewById(R.id.form_position);
        forms.put("location", formStoreLocation);

        // Unlike the other pickers, the location editor opens only when the presenter reports that
        // editing is allowed; otherwise the tap does nothing.
        formStoreLocation.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                if (presenter.enableEdit()) {
                    presenter.editLocation();
                }
            }
        });
        FormItemView formStorePositionDesc = findViewById(R.id.form_position_desc);
        forms.put("positionDesc", formStorePositionDesc);
        formStorePositionDesc.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.choosePositionDesc();
            }
        });
        FormItemView formStoreGate = findViewById(R.id.form_gate);//门头
        forms.put("gateWidth", formStoreGate);
        formStoreGate.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
            }
        });

        FormItemView formStoreArea = findViewById(R.id.form_area);
        forms.put("storeArea", formStoreArea);
        FormItemView formStoreAreaPic = findViewById(R.id.form_area_rank);//面积等级名称
        forms.put("areaPicType", formStoreAreaPic);
        formStoreAreaPic.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                if (presenter != null) {
                    presenter.chooseAreaPicType();
                }
            }
        });
        FormItemView formStoreProperty = findViewById(R.id.form_store_property);
        forms.put("storeProperty", formStoreProperty);
        formStoreProperty.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                if (presenter != null) {
                    presenter.storeProperty("storeProperty");
                }
            }
        });
        // This area-picture list is the one that setAddAreaPicVisible shows or hides.
        recyclerViewArea = findViewById(R.id.recycler_view_raea);//面积
        FormItemView formCount = findViewById(R.id.form_count);
        forms.put("employerNum", formCount);
        FormItemView formLabel = findViewById(R.id.form_label);
        forms.put("label", formLabel);
        formLabel.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseLabel();
            }
        });
        FormItemView formSituation = findViewById(R.id.form_store_situation);
        forms.put("manageEval", formSituation);
        formSituation.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseManageEval();
            }
        });
        FormItemView formRegion1 = findViewById(R.id.form_region);
        forms.put("districtName", formRegion1);
        FormItemView formBranch = findViewById(R.id.form_branch);
        forms.put("brand", formBranch);
        formBranch.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseBranch();
            }
        });
        FormItemView formOpenTime = findViewById(R.id.form_open_time);
        forms.put("startTime", formOpenTime);
        formOpenTime.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseStartTime();
            }
        });
        FormItemView formRent = findViewById(R.id.form_rent);
        forms.put("storeRent", formRent);
        FormItemView formRentTime = findViewById(R.id.form_rent_time);
        forms.put("storeDeadline", formRentTime);
        formRentTime.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseStoreDeadline();
            }
        });

        FormItemView formOwner = findViewById(R.id.form_owner);
        forms.put("shopOwnerName", formOwner);

        // The container's change listener keeps the add button in step with the child count: at 3
        // or more contact rows it is hidden, below 3 it is shown again.
        contactContainer = findViewById(R.id.ll_contact_container);
        tvAddContact = findViewById(R.id.tv_add_contact);
        contactContainer.setChildChangeListener(new LinearChangeContainer.IChildChangeListener() {
            @Override
            public void changed(View childView, int childCount) {
                tvAddContact.setVisibility(childCount >= 3 ? View.GONE : View.VISIBLE);
            }
        });
        // Each tap adds one blank phone row; the change listener above then hides the button once
        // the third row exists.
        tvAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditChangeView view = new EditChangeView(StoreEditActivity.this);
                contactContainer.addView(view);
            }
        });

        FormItemView formFigure = findViewById(R.id.form_figure);
        forms.put("employerFigure", formFigure);
        formFigure.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                 presenter.chooseEmployerFigure();
            }
        });
        FormItemView formRate = findViewById(R.id.form_store_rate);
        forms.put("manageRate", formRate);
        FormItemView formStoreSituation1 = findViewById(R.id.form_siutation_1);
        forms.put("manageSituation1", formStoreSituation1);
        FormItemView formStoreSituation2 = findViewById(R.id.form_siutation_2);
        forms.put("manageSituation2", formStoreSituation2);
        FormItemView formStoreSituation3 = findViewById(R.id.form_siutation_3);
        forms.put("manageSituation3", formStoreSituation3);
        FormItemView formStoreSituation4 = findViewById(R.id.form_siutation_4);
        forms.put("manageSituation4", formStoreSituation4);
        FormItemView formMoney = findViewById(R.id.form_money);
        forms.put("manageAbility", formMoney);
        formMoney.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseManageAbility();
            }
        });
        FormItemView formRomgRange = findViewById(R.id.form_floor_range);
        forms.put("manageRange", formRomgRange);
        FormItemView formBusiness = findViewById(R.id.form_business);
        forms.put("manageBusinesses", formBusiness);
        formBusiness.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseManageBusinesses();
            }
        });
        FormItemView formCustomer = findViewById(R.id.form_customer);
        forms.put("manageCustomSrcs", formCustomer);
        formCustomer.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseManageCustomSrcs();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // Order matters: the presenter must exist and have read the Intent's store id and source
        // type before loadApi starts fetching data for it.
        presenter = new StoreEditPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    protected void onDestroy() {
        // Guarded because the presenter is only set in init.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Relies on tvCommit having been found in initView through the toolbar's action view.
     */
    @Override
    public void enableCommit(boolean enable) {
        tvCommit.setEnabled(enable);
    }

    @Override
    public void enableCompanyVerify(boolean enable) {
        tvCompanyVerify.setEnabled(enable);
    }

    /**
     * Returns the concrete activity so the presenter can use it as a Context, start sub-screens
     * and reach the fragment manager.
     */
    @Override
    public StoreEditActivity getActivity() {
        return this;
    }

    @Override
    public void setCompanyVerifyVisible(boolean visible) {
        tvCompanyVerify.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Waits 2000 ms before showing the success state and closing; the runnable is posted under
     * this screen's task tag. finish then asks presenter.editSuccess() for the result code.
     */
    @Override
    public void editSuccess() {
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                showSuccess();
                finish();
            }
        }, 2000);
    }

    @Override
    public FormItemView findItem(String key) {
        return forms.get(key);
    }

    /**
     * Returns "" for an unknown key, so callers cannot tell a missing field from an empty one.
     */
    @Override
    public String getFormItemContent(String key) {
        FormItemView view = findItem(key);
        return view != null ? view.getEditContent() : "";
    }

    /**
     * Each coordinate is cast to float before it is turned into text, so it keeps only about seven
     * significant digits; for example 121.473701 shows as roughly 121.4737, and the text is
     * "lat,lng" with no space.
     */
    @Override
    public void setLocation(double lat, double lng) {
        FormItemView view = findItem("location");
        if (view != null) {
            view.setContentText(((float)lat) + "," + ((float)lng));
        }
    }

    @Override
    public void setLabel(String label) {
        FormItemView view = findItem("label");
        if (view != null) {
            view.setContentText(label);
        }
    }

    /**
     * Puts the red marker drawable at the end (right) of the license heading, sized to its
     * intrinsic bounds; setWorkerImportant does the same for the worker heading.
     */
    @Override
    public void setLicenseImportant() {
        TextView tvLicense = findViewById(R.id.tv_license);
        Drawable drawable = UIUtils.getDrawable(R.drawable.icon_important_red);
        tvLicense.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public void setWorkerImportant() {
        TextView tvWorker = findViewById(R.id.tv_worker);
        Drawable drawable = UIUtils.getDrawable(R.drawable.icon_important_red);
        tvWorker.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Joins the text of each EditChangeView row with commas and skips any other child view. A
     * comma is added only when the built text is already non-empty, so blank leading rows leave no
     * comma: rows "", "111" give "111", while "111", "", "222" give "111,,222". With no rows the
     * result is "".
     */
    @Override
    public String getOwnerPhones() {
        int count = contactContainer.getChildCount();
        StringBuilder phones = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View childView = contactContainer.getChildAt(i);
            if (childView instanceof EditChangeView) {
                EditChangeView view = (EditChangeView) childView;
                String phone = view.getContent();
                if (!TextUtils.isEmpty(phones.toString())) {
                    phones.append(",");
                }
                phones.append(phone);
            }
        }
        return phones.toString();
    }

    /**
     * Null or empty input changes nothing. Rows are added after any that already exist, with no
     * clearing first, and the add button is hidden directly when the list alone has 3 or more
     * entries.
     */
    @Override
    public void setOwnerPhones(List<String> phones) {
        if (phones == null || phones.isEmpty()) {
            return;
        }
        if (phones.size() >= 3) {
            tvAddContact.setVisibility(View.GONE);
        }
        for (String phone : phones) {
            EditChangeView view = new EditChangeView(StoreEditActivity.this);
            view.setContent(phone);
            contactContainer.addView(view);
        }
    }

    @Override
    public void setAddAreaPicVisible(boolean visible) {
        recyclerViewArea.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public RecyclerView getRecordRecyclerView() {
        return recyclerViewRecord;
    }

    @Override
    public RecyclerView getLicenseRecyclerView() {
        return recyclerViewLicense;
    }

    @Override
    public RecyclerView getWorkerRecyclerView() {
        return recyclerViewWorker;
    }

    @Override
    public RecyclerView getAreaRecyclerView() {
        return recyclerViewArea;
    }

    /**
     * Sets the display text of the field registered under key; unknown keys are ignored, and so
     * are unknown keys in the focus and clickable setters that follow.
     */
    @Override
    public void setFormItemContent(final String key, final String content) {
        FormItemView view = findItem(key);
        if (view != null) {
            view.setContentText(content);
        }
    }

    @Override
    public void setFormItemFocus(final String key, final boolean focus) {
        FormItemView view = findItem(key);
        if (view != null) {
            view.setFocus(focus);
        }
    }

    @Override
    public void setFormItemClickable(String key, boolean clickable) {
        FormItemView view = findItem(key);
        if (view != null) {
            view.setIsClickable(clickable);
        }
    }
}
