/*
 * Builds the store-creation form and leaves loading, validation and submission to a presenter.
 * initView wires the toolbar create action, tip dialogs, recycler views and form fields. Each
 * FormItemView is registered in formViews under a string key, and the presenter reads and writes
 * fields only by key through getFormItem, setFormItemContent and findFormItemContent. init creates
 * the presenter, hands it the launching intent and starts loading. Click handlers call into the
 * presenter, and it answers through the IStoreCreateView callbacks, ending with createSuccess,
 * which finishes the screen after a delay.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.dialog.TipDialog;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.TodoListInfo;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.presenter.IStoreCreatePresenter;
import com.cydetec.cadesk.presenter.impl.StoreCreatePresenterImpl;
import com.cydetec.cadesk.view.IStoreCreateView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreCreateActivity extends LoadingActivity implements IStoreCreateView {

    /**
     * Created in init. The listeners set up in initView read this field only when they are
     * clicked, so they use whatever presenter exists at that moment.
     */
    private IStoreCreatePresenter presenter;

    private View tvCreate;
    /**
     * Maps a key such as "storeName" or "companyType" to its field view. A key not put here makes
     * getFormItem return null, so setFormItemContent does nothing and findFormItemContent returns
     * "" for it.
     */
    private Map<String, FormItemView> formViews = new HashMap<>();
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewRecord;
    private RecyclerView recyclerViewLicense;
    private RecyclerView recyclerViewArea;
    private RecyclerView recyclerViewWorker;


    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, StoreCreateActivity.class), requestCode);
    }

    public static void startForResult(Activity activity, int requestCode
            , String todoId, String buttonType, TodoListInfo.OperateEntryMap info) {
        Intent intent = new Intent(activity, StoreCreateActivity.class);
        intent.putExtra("todoId", todoId);
        intent.putExtra("buttonType", buttonType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("operateEntryMap", info);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_store_create_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // ADJUST_PAN shifts the window so the focused field stays visible above the keyboard
        // instead of resizing the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("创建门店");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#243238"));
        toolbar.inflateMenu(R.menu.menu_create);
        // tvCreate is assigned only when the menu item, its action view and the tv_create child
        // all exist.
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_create);
        if (item != null) {
            View actionView = item.getActionView();
            if (actionView != null) {
                tvCreate = actionView.findViewById(R.id.tv_create);
                if (tvCreate != null) {
                    tvCreate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Submission is left to the presenter; this screen reacts to it only
                            // through createSuccess and enableCreate.
                            presenter.create();
                        }
                    });
                }
            }
        }

        // Each tip link opens a TipDialog built from a fixed layout, with no data passed in.
        findViewById(R.id.ll_create_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog.Builder().layoutRes(R.layout.dialog_store_tips)
                        .build().show(getSupportFragmentManager());
            }
        });

        findViewById(R.id.ll_record_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog.Builder().layoutRes(R.layout.dialog_store_record_layout)
                        .build().show(getSupportFragmentManager());
            }
        });
        findViewById(R.id.ll_license_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog.Builder().layoutRes(R.layout.dialog_store_license_layout)
                        .build().show(getSupportFragmentManager());
            }
        });

        findViewById(R.id.ll_worker_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TipDialog.Builder().layoutRes(R.layout.dialog_store_worker_layout)
                        .build().show(getSupportFragmentManager());
            }
        });

        // These lists are not configured here; the presenter gets them through the getter methods
        // below.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerViewRecord = (RecyclerView) findViewById(R.id.recycler_view_record);
        recyclerViewLicense = (RecyclerView) findViewById(R.id.recycler_view_license);
        recyclerViewWorker = (RecyclerView) findViewById(R.id.recycler_view_worker);

        // Registered without a click listener; its text is reached through the formViews key.
        FormItemView formWorkerName = (FormItemView) findViewById(R.id.form_worker);
        formViews.put("workerName", formWorkerName);

        FormItemView formStoreIdentity = (FormItemView) findViewById(R.id.form_identity);
        formViews.put("identityNO", formStoreIdentity);

        /**
         * 选择公司性质
         */
        final FormItemView companyType = (FormItemView) findViewById(R.id.form_company_type);
        companyType.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                // The option list is rebuilt on every click, so each choose flag starts false and
                // the wheel always opens at index 0, even if a value was picked before.
                final List<OptionItem> items = new ArrayList<>();
                OptionItem item1 = new OptionItem();
                item1.name = "有限责任公司";
                item1.code = 1;
                item1.choose = false;
                items.add(item1);

                OptionItem item2 = new OptionItem();
                item2.name = "个体工商户";
                item2.code = 2;
                item2.choose = false;
                items.add(item2);

                OptionItem item3 = new OptionItem();
                item3.name = "个人";
                item3.code = 3;
                item3.choose = false;
                items.add(item3);

                WheelDialog dialog = new WheelDialog.Builder()
                        .title("公司性质")
                        .models(ModelHelper.getModel(items))
                        .selectedIndex(0)
                        .build();
                dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                    @Override
                    public void onConfirm(WheelView.Model model, int selectIndex) {
                        OptionItemHelper.resetOptionItems(items);
                        // If the confirmed model maps back to no OptionItem, nothing is stored and
                        // the field text stays unchanged.
                        OptionItem item = ModelHelper.getOptionItem(model);
                        if (item == null) {
                            return;
                        }
                        // The numeric code is stored as text. For example, picking "个体工商户" stores
                        // "2" under "companyType" and shows the name in the field.
                        presenter.putParam("companyType", String.valueOf(item.code));
                        companyType.setContentText(item.name);
                    }
                });
                dialog.show(getSupportFragmentManager());
            }
        });
        formViews.put("companyType", companyType);

        FormItemView formCompanyName = (FormItemView) findViewById(R.id.form_company);
        formViews.put("companyName", formCompanyName);

        FormItemView formStoreName = (FormItemView) findViewById(R.id.form_store);
        formViews.put("storeName", formStoreName);

        final FormItemView formAreaRank = (FormItemView) findViewById(R.id.form_area_rank);
        formViews.put("areaPicType", formAreaRank);
        // Choosing the area picture type is handed to the presenter; the area list's visibility is
        // switched separately through setAddAreaPicVisiable.
        formAreaRank.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                if (presenter != null) {
                    presenter.chooseAreaPicType();
                }
            }
        });

        // Area picture list, shown or removed by setAddAreaPicVisiable.
        recyclerViewArea = (RecyclerView) findViewById(R.id.recycler_view_raea);


        final FormItemView formPosition = (FormItemView) findViewById(R.id.form_loaction);
        // The mark icon and the content area both call selectPosition, so tapping either one opens
        // the same selection.
        formPosition.setMarkClickListener(new FormItemView.IMarkClickListener() {
            @Override
            public void onMarkClick(View v) {
                presenter.selectPosition();
            }
        });
        formPosition.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.selectPosition();
            }
        });
        formViews.put("location", formPosition);

        FormItemView formAddres = (FormItemView) findViewById(R.id.form_address);
        formViews.put("storeAddress", formAddres);

        FormItemView formPositionDesc = (FormItemView) findViewById(R.id.form_position_desc);
        formPositionDesc.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.selectPositionDesc();
            }
        });
        formViews.put("positionDesc", formPositionDesc);

        FormItemView formGate = (FormItemView) findViewById(R.id.form_gate);
        formViews.put("gateWidth", formGate);

        FormItemView formArea = (FormItemView) findViewById(R.id.form_area);
        formViews.put("storeArea", formArea);

        FormItemView formMember = (FormItemView) findViewById(R.id.form_member);
        formViews.put("employerNum", formMember);

        FormItemView formStoreProperty = (FormItemView) findViewById(R.id.form_store_property);
        formStoreProperty.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                // The key passed here is the same key this field is registered under in formViews.
                presenter.storeProperty("storeProperty");
            }
        });
        formViews.put("storeProperty", formStoreProperty);

        FormItemView formIdentityType = (FormItemView) findViewById(R.id.form_identity_type);
        formViews.put("identityType", formIdentityType);
        formIdentityType.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                presenter.chooseIdentityType();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        presenter = new StoreCreatePresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without filtering by request code; the presenter decides what
        // each code means.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean enableLoadingView() {
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        // presenter.onDestroy is invoked here on window detach and again from onDestroy.
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the runnables posted under this activity's task tag, including the delayed
        // finish from createSuccess, so none of them runs after destruction.
        MainThreadExecutor.cancelAllRunnables(getTaskTag());
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void createSuccess() {
        ToastWrapperUtil.toast("创建成功");
        // The 2000 ms delay keeps the toast on screen before the success state is shown and
        // RESULT_OK is returned to the activity that started this one for a result.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                StoreCreateActivity.this.showLoadingSuccess();
                setResult(RESULT_OK);
                finish();
            }
        }, 2000);
    }

    @Override
    public StoreCreateActivity getActivity() {
        return this;
    }

    @Override
    public void enableCreate(boolean enable) {
        // Turns the toolbar create action on or off.
        tvCreate.setEnabled(enable);
    }

    @Override
    public void setStoreName(String name) {
        FormItemView formItem = getFormItem("storeName");
        if (formItem != null) {
            formItem.setContentText(name);
        }
    }

    @Override
    public FormItemView getFormItem(String name) {
        return formViews.get(name);
    }

    @Override
    public void setFormItemContent(String name, String content) {
        FormItemView formItem = getFormItem(name);
        if (formItem != null) {
            formItem.setContentText(content);
        }
    }

    @Override
    public String findFormItemContent(String name) {
        // Returns "" for an unregistered key, so a caller cannot tell a missing field from an
        // empty one.
        FormItemView formItem = getFormItem(name);
        if (formItem != null) {
            return formItem.getEditContent();
        }
        return "";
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
    public RecyclerView getAreaRecyclerView() {
        return recyclerViewArea;
    }

    @Override
    public RecyclerView getWorkerRecyclerView() {
        return recyclerViewWorker;
    }

    @Override
    public void setAddAreaPicVisiable(boolean show) {
        // GONE removes the list from the layout, so it takes no space when hidden.
        recyclerViewArea.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
