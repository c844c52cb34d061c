/*
 * Runs the franchisee-transfer confirmation flow: saveEdit submits the edited details, and only
 * when the server accepts them does a dialog offer e-signing or protocol back-entry. E-signing
 * opens a second dialog to choose SMS or copy-link delivery. SMS first asks for confirmation in an
 * alert and then calls realTransBranch. Copy-link calls realTransBranch directly, which hands the
 * returned text to realCopyUrl, whose failure dialog can restart the request. Each step reads the
 * view and its activity through a weak reference and quietly stops if either is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.DeyouProtocolBuluActivity;
import com.cydetec.cadesk.activity.FranchiseeInfoConfirmActivity;
import com.cydetec.cadesk.activity.MessageTipActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.RecyclerViewDialog;
import com.cydetec.cadesk.dialog.TipOperateDialog;
import com.cydetec.cadesk.dialog.listener.SimpleRecyclerViewDialogClickImpl;
import com.cydetec.cadesk.entity.TransInfo;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.model.OperateModel;
import com.cydetec.cadesk.presenter.IFranchiseeInfoConfirmPresenter;
import com.cydetec.cadesk.view.IBranchTransView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * franchiseeInfoConfirm presenter impl
 */
public class FranchiseeInfoConfirmPresenterImpl extends LifeRecyclePresenterImpl
        implements IFranchiseeInfoConfirmPresenter {

    /**
     * Held weakly so a pending network callback does not keep the view alive; it may read back
     * null once the view has been collected.
     */
    private WeakReference<IBranchTransView> mView;

    /**
     * message send way
     */
    private static final int TYPE_MESSAGE = 1;

    /**
     * copy url way
     */
    private static final int TYPE_COPY_URL = 2;

    /**
     * constructor
     *
     * @param view view
     */
    public FranchiseeInfoConfirmPresenterImpl(final IBranchTransView view) {
        mView = new WeakReference<>(view);
    }

    /**
     * 获得view
     *
     * @return view
     */
    private IBranchTransView getView() {
        // Returns null both before a view is set and after it has been garbage-collected, so every
        // caller checks the result.
        return mView == null ? null : mView.get();
    }

    /**
     * 获得activity
     *
     * @return activity
     */
    private FranchiseeInfoConfirmActivity getActivity() {
        IBranchTransView view = getView();
        // The activity is reached only through the view, so a lost view also means no activity.
        return view == null ? null : view.getActivity();
    }

    @Override
    public void onNextStep() {
        // Moving to the next step only saves; the sign-type dialog appears from saveEdit's
        // callback after a successful response.
        saveEdit();
    }

    /**
     * choice sign type dialog
     */
    void showChoiceSignDialog() {
        final FranchiseeInfoConfirmActivity act = getActivity();
        final IBranchTransView iView = getView();
        // Both are needed later, the view for form values and the activity for the fragment
        // manager and grid layout, so the method bails out if either is missing.
        if (iView == null || act == null) {
            return;
        }

        // The insertion order fixes the click positions handled below: index 0 is e-signing and
        // index 1 is protocol back-entry.
        List<OrdinaryAdapter.AbstractModel<?>> items = new ArrayList<>();
        items.add(new OperateModel(R.drawable.icon_deyou_sign, "电子签约"));
        items.add(new OperateModel(R.drawable.icon_deyou_bulu, "协议补录"));

        RecyclerViewDialog dialog = new RecyclerViewDialog.Builder()
                .title("主体变更签约方式选择")
                .cancel("取消")
                .models(items)
                .build(new RecyclerViewDialog.RecyclerViewHandler() {
                    @Override
                    protected RecyclerView.LayoutManager getLayoutManager() {
                        // A four-column grid, so the two items sit side by side in the first row.
                        return new GridLayoutManager(act, 4);
                    }

                    @Override
                    protected View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                        return holder.itemView;
                    }
                });
        dialog.setOnClickListener(new SimpleRecyclerViewDialogClickImpl() {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                // Position matches the index in items; any other position is ignored.
                if (position == 0) {
                    signed();
                } else if (position == 1) {
                    // Starts the back-entry screen for a result, carrying the company, franchisee
                    // id, legal name and phone, and tagged with CODE_PROTOCOL_BULU so the confirm
                    // activity can tell which screen returned.
                    DeyouProtocolBuluActivity.startForResult(act, iView.getCompanyName(), iView.getFranchiseId(), iView.getLegalName(), iView.getWorkPhone(), FranchiseeInfoConfirmActivity.CODE_PROTOCOL_BULU);
                }
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * 保存编辑
     */
    private void saveEdit() {
        FranchiseeInfoConfirmActivity activity = getActivity();
        final IBranchTransView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        // Loading is ended by showSuccess in the callback, which runs before the result is
        // checked, so the spinner stops on both success and failure.
        iView.showLoading();
        Api api = createApi();
        // Sized for exactly the five form fields put below.
        Map<String, String> params = new HashMap<>(5);
        params.put("franchiserId", iView.getFranchiseId());
        params.put("legalEntityName", iView.getLegalName());
        params.put("workerPhone", iView.getWorkPhone());
        params.put("identityNO", iView.getIdentityNumber());
        params.put("companyRegisterAddress", iView.getCompanyRegisterAddress());

        HttpCall<Result<TransInfo>> httpCall = api.editTransFranchiser(params);
        httpCall.enqueue(new LinkCallbackAdapter<Result<TransInfo>>(activity) {
            @Override
            public void onResponse(Result<TransInfo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                iView.showSuccess();
                // A null result, null data or a false dataCorrect flag (read only after
                // super.onResponse has run) all count as failure: a toast appears and the
                // sign-type dialog is not shown.
                if (result == null || result.data == null || !dataCorrect) {
                    ToastWrapperUtil.toast("提交失败，请重试");
                    return;
                }
                showChoiceSignDialog();
            }
        });
        // Registers the call with the base presenter's addCall.
        addCall(httpCall);
    }

    /**
     * 选择信息发送方式
     */
    void signed() {
        final FranchiseeInfoConfirmActivity act = getActivity();
        if (getView() == null || act == null) {
            return;
        }

        // Index 0 is SMS and index 1 is copy link, matching the branches in the click listener.
        List<OrdinaryAdapter.AbstractModel<?>> items = new ArrayList<>();
        items.add(new OperateModel(R.drawable.icon_message, "短信"));
        items.add(new OperateModel(R.drawable.icon_copy_url, "复制链接"));

        RecyclerViewDialog dialog = new RecyclerViewDialog.Builder()
                .title("信息发送方式")
                .cancel("取消")
                .models(items)
                .build(new RecyclerViewDialog.RecyclerViewHandler() {
                    @Override
                    protected RecyclerView.LayoutManager getLayoutManager() {
                        return new GridLayoutManager(act, 4);
                    }

                    @Override
                    protected View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                        return holder.itemView;
                    }
                });
        dialog.setOnClickListener(new SimpleRecyclerViewDialogClickImpl() {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                if (position == 0) {
                    sendMessage();
                } else if (position == 1) {
                    // Copy link goes straight to the request, while SMS first passes through the
                    // confirmation alert in sendMessage.
                    realTransBranch(TYPE_COPY_URL);
                }
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * 发送短信
     */
    void sendMessage() {
        FranchiseeInfoConfirmActivity activity = getActivity();
        final IBranchTransView view = getView();
        if (view == null || activity == null) {
            return;
        }

        // The body is a single line of text supplied by the view through getAlertRank, shown in
        // grey under the title.
        AlertDialog dialog = new AlertDialog.Builder()
                .title("德佑主体变更签约")
                .titleColor(Color.parseColor("#253238"))
                .titleSize(18)
                .content(new String[]{view.getAlertRank()})
                .contentColors(new int[]{Color.parseColor("#9297A6")})
                .cancel("返回修改")
                .confirm("确认无误")
                .build();

        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // Only confirming sends the request; the cancel handler below is empty, so
                // cancelling sends nothing.
                realTransBranch(TYPE_MESSAGE);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * real transfer brand
     */
    void realTransBranch(final int sendType) {
        final FranchiseeInfoConfirmActivity act = getActivity();
        final IBranchTransView iView = getView();
        if (iView == null || act == null) {
            return;
        }
        iView.showLoading();
        Api api = createApi();
        // sendType is sent as its decimal string, "1" for SMS or "2" for copy link, alongside the
        // legal name, phone and franchisee id.
        Map<String, String> params = new HashMap<>();
        params.put("legalEntityName", iView.getLegalName());
        params.put("workerPhone", iView.getWorkPhone());
        params.put("franchiserId", iView.getFranchiseId());
        params.put("sendType", String.valueOf(sendType));

        HttpCall<Result<TransInfo>> httpCall = api.transBrandLaunch(params);
        httpCall.enqueue(new LinkCallbackAdapter<Result<TransInfo>>(act) {
            @Override
            public void onResponse(Result<TransInfo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                iView.showSuccess();
                // On failure the same screen or dialog is still shown, with status 2 instead of
                // the success status 1. For SMS, CODE_MESSAGE_TIP is the request code either way.
                if (result == null || !dataCorrect || result.data == null) {
                    if (sendType == TYPE_MESSAGE) {
                        MessageTipActivity.startForResult(act, MessageTipActivity.STATUS_FAILED, iView.getLegalName(), iView.getWorkPhone(), iView.getFranchiseId(), FranchiseeInfoConfirmActivity.CODE_MESSAGE_TIP);
                    } else if (sendType == TYPE_COPY_URL) {
                        realCopyUrl(null, 2);
                    }
                    return;
                }

                // On success SMS opens the tip screen with STATUS_SUCESS, while copy link passes
                // the returned text on to be copied.
                if (sendType == TYPE_MESSAGE) {
                    MessageTipActivity.startForResult(act, MessageTipActivity.STATUS_SUCESS, iView.getLegalName(), iView.getWorkPhone(), iView.getFranchiseId(), FranchiseeInfoConfirmActivity.CODE_MESSAGE_TIP);
                } else if (sendType == TYPE_COPY_URL) {
                    // result.data.text is the value placed on the clipboard; data was checked
                    // non-null above, so this dereference is reached only on success.
                    realCopyUrl(result.data.text, 1);
                }

            }
        });
        addCall(httpCall);
    }

    /**
     * copy url to clipboardManager
     */
    void realCopyUrl(String text, int type) {
        final FranchiseeInfoConfirmActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Type 1 copies text and reports success; any other value, including the 2 used on
        // failure, shows the failure dialog and ignores text.
        if (type == 1) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", text);
            // Replaces the primary clip with a plain-text clip labelled "Label" holding text.
            cm.setPrimaryClip(mClipData);

            new TipOperateDialog.Builder()
                    .cancel("取消")
                    .iconRes(R.drawable.icon_copy_success)
                    .status("链接已复制，快去黏贴吧~")
                    .build().show(activity.getSupportFragmentManager());
        } else {
            // Kept in a final local so the click listener can dismiss this same dialog.
            final TipOperateDialog dialog = new TipOperateDialog.Builder()
                    .cancel("取消")
                    .iconRes(R.drawable.icon_message_failed)
                    .status("变更失败，请重试")
                    .build();
            dialog.setOnClickListener(new TipOperateDialog.OnClickListener() {
                @Override
                public void onImageClick() {
                    dialog.dismiss();
                    // Tapping the image closes the dialog and resends the copy-link request; if
                    // that fails again, a new failure dialog appears, so the user can retry any
                    // number of times.
                    realTransBranch(TYPE_COPY_URL);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show(activity.getSupportFragmentManager());
        }
    }

}
