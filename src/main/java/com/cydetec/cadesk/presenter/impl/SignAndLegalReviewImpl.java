/*
 * Loads and shows the sign and legal-review state of one protocol, named by the "protoid" intent
 * extra, and offers sharing, an SMS prompt, viewing the agreement and invalidating it. loadApi
 * fetches the state and caches it in mSignInfo. contactWorker, onShareExecute, showSendMsgDialog,
 * checkAgreement and invalidProto return early while that cache is null, so loadApi must succeed
 * first. The view is held weakly and the activity is reached through it, so each entry point
 * re-reads both and stops once the screen is gone. Requests run through LinkCallbackAdapter, whose
 * dataCorrect flag marks a good reply, and are registered with addCall on the base presenter.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;

import com.cydetec.alliance.share.ICustomShare;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.CaWebviewActivity;
import com.cydetec.cadesk.activity.SignAndLegalReviewActivity;
import com.cydetec.cadesk.activity.UploadAgreementActivity;
import com.cydetec.cadesk.entity.SignAndLegalInfo;
import com.cydetec.cadesk.framework.config.Config;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.utils.PluginDialogContext;
import com.cydetec.cadesk.view.ISignAndLegalView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SignAndLegalReviewImpl extends LifeRecyclePresenterImpl
        implements ShareDialog.IShareStateListener {

    /**
     * Weak so the presenter does not keep a closed screen alive; getView returns null once the
     * view is collected.
     */
    private final WeakReference<ISignAndLegalView> mIView;
    /**
     * Null until loadApi gets a reply with non-null data; only that path assigns it.
     */
    private SignAndLegalInfo mSignInfo;
    /**
     * Null when init gets no intent or the extra is absent, and passed unchanged to
     * getProtocolState and UploadAgreementActivity.
     */
    private String protocolId;

    public SignAndLegalReviewImpl(ISignAndLegalView mIView) {
        this.mIView = new WeakReference<>(mIView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        if (null != intent) {
            protocolId = intent.getStringExtra("protoid");
        }
    }

    /**
     * Does nothing without a live view and activity; otherwise shows progress and requests the
     * protocol state for protocolId.
     */
    public void loadApi() {
        final ISignAndLegalView view = getView();
        final Activity act = getAct();
        if (view == null || act == null) {
            return;
        }
        view.showProgress();
        HttpCall<Result<SignAndLegalInfo>> call = createApi()
                .getProtocolState(protocolId);
        call.enqueue(new LinkCallbackAdapter<Result<SignAndLegalInfo>>(act) {
            @Override
            public void onResponse(Result<SignAndLegalInfo> signAndLegalInfoResult, Response<?> response, Throwable throwable) {
                super.onResponse(signAndLegalInfoResult, response, throwable);
                // A null result or a reply the adapter marks incorrect is a failure. A good reply
                // with null data means nothing to show. Otherwise the data is cached and
                // dataSource picks the online (1) or offline (2) layout. Any other value fills
                // neither layout but still reaches showSuccess.
                if (signAndLegalInfoResult == null || !dataCorrect) {
                    view.showFailed();
                } else {
                    if (null == signAndLegalInfoResult.data) {
                        view.showNone();
                    } else {
                        mSignInfo = signAndLegalInfoResult.data;
                        int dataSource = signAndLegalInfoResult.data.getDataSource();
                        if (dataSource == 1) {
                            view.onlineSignState(signAndLegalInfoResult.data);
                        } else if (dataSource == 2) {
                            view.offlineSignState(signAndLegalInfoResult.data);
                        }
                        view.showSuccess();
                    }
                }
            }
        });
        // Registered with the base presenter so the call is tracked with the screen's lifecycle.
        addCall(call);



    }

    /**
     * 分享
     */
    public void contactWorker() {
        // The cast assumes the view's activity is a SignAndLegalReviewActivity.
        final SignAndLegalReviewActivity act = (SignAndLegalReviewActivity) getAct();
        if (act == null || null == mSignInfo) {
            return;
        }
        // Positions 3 and 4 of the channel array hold 100, and onCreateCustomItem returns items
        // only for indices 3 and 4. Those items carry ids 101 and 102, the same values
        // onShareExecute checks. The text, title, link and logo all come from the cached protocol
        // info.
        ShareDialog.Builder builder = new ShareDialog.Builder(new PluginDialogContext(act, Config.getContext()
                .getApplicationContext()))
                .setShareChannels(new int[]{0,
                        2,
                        5, 100, 100
                })
                .setShareToSmsBean(new ShareDialog.ShareToSmsBean(mSignInfo.getPasteText()))
                .setShareType(0)
                .setShareToThirdAppBean(new ShareDialog.ShareToThirdAppBean(
                        mSignInfo.getProtoName(),
                        mSignInfo.getPasteText(),
                        mSignInfo.getPasteUrl(),
                        BitmapFactory.decodeResource(getAct().getResources(), R.drawable.icon_share_logo), null, null, null))
                .setTransientStateListener(this)
                .setCustomShare(new ICustomShare() {
                    @Override
                    public ShareDialog.CustomItemInfo onCreateCustomItem(int i) {
                        // Any index other than 3 or 4 gets null, so no custom item is built for
                        // it.
                        if (i == 3) {
                            return new ShareDialog.CustomItemInfo(101, "短信", ContextCompat.getDrawable(act, R.drawable.icon_sms_share));
                        }
                        if (i == 4) {
                            return new ShareDialog.CustomItemInfo(102, "复制链接", ContextCompat.getDrawable(act, R.drawable.icon_copy_share));
                        }
                        return null;
                    }

                    @Override
                    public void onCustomItemClick(int i, ShareDialog.CustomItemInfo customItemInfo) {

                    }
                });
        ShareDialog dialog = builder.build();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onShareExecute(int channel, ShareDialog.ShareToThirdAppBean info) {
        // 101 matches the custom SMS item and opens the message prompt. 102 matches the copy item
        // and puts the cached paste text on the clipboard, then toasts.
        if (channel == 101) {
            showSendMsgDialog();
        } else if (channel == 102) {
            SignAndLegalReviewActivity act = (SignAndLegalReviewActivity) getAct();
            // Re-checked because this listener can fire after the screen has closed.
            if (act == null || null == mSignInfo) {
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", mSignInfo.getPasteText());
            clipboardManager.setPrimaryClip(clipData);
            ToastWrapperUtil.toast("链接已复制，快去粘贴吧～");
        }

    }

    /**
     * Builds the body by joining msgDialog lines with "\n" and no trailing newline, so ["a","b"]
     * gives "a\nb". A null or empty list gives an empty body.
     */
    private void showSendMsgDialog() {
        SignAndLegalReviewActivity act = (SignAndLegalReviewActivity) getAct();
        if (act == null || null == mSignInfo) {
            return;
        }
        final ArrayList<String> msgDialog = mSignInfo.getMsgDialog();
        StringBuilder content = new StringBuilder();
        if (msgDialog != null && !msgDialog.isEmpty()) {
            for (int i = 0; i < msgDialog.size(); i++) {
                content.append(msgDialog.get(i));
                if (i != msgDialog.size() - 1) {
                    content.append("\n");
                }
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder()
                .title(mSignInfo.getProtoName())
                .content(content.toString())
                .cancel("返回")
                .confirm("确定")
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // Confirm sends the message first and then closes the dialog. Cancel leaves the
                // dialog's own handling alone.
                sendMsg();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Reached only from the dialog's confirm, which is built after mSignInfo is checked non-null.
     * The ids and prototype are turned into strings by concatenation, and "1" is sent as a fixed
     * third argument.
     */
    private void sendMsg() {
        final ISignAndLegalView view = getView();
        final Activity act = getAct();
        if (view == null || act == null) {
            return;
        }
        view.showLoading();
        HttpCall<Result> call = createApi()
                .sendMsg(mSignInfo.getEntityId() + "",
                        mSignInfo.getEntityType() + "", "1",
                        mSignInfo.getPrototype() + "");
        call.enqueue(new LinkCallbackAdapter<Result>(act) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The loading state ends on every reply, good or not.
                view.showSuccess();
                if (result != null && dataCorrect) {
                    if (result.data == null) {

                    }
                }
            }


        });
        addCall(call);


    }

    public ISignAndLegalView getView() {
        return mIView.get();
    }

    /**
     * Goes through the weak view, so it returns null when the view has been collected.
     */
    public Activity getAct() {
        ISignAndLegalView view = getView();

        if (view != null) {
            return view.getActivity();
        }

        return null;
    }

    @Override
    public void onShareSucc(int channelid, List<String> storeList) {

    }

    /**
     * dataSource 1 opens the cached title, content and URL in the web view. 2 opens
     * UploadAgreementActivity for protocolId with the protocol name. Any other value opens
     * nothing.
     */
    public void checkAgreement() {
        if (null == mSignInfo) {
            return;
        }
        final Activity act = getAct();
        if (act == null) {
            return;
        }
        if (mSignInfo.getDataSource() == 1) {
            CaWebviewActivity.startActivity(act, mSignInfo.title, mSignInfo.getContent(), mSignInfo.getUrl(), true);
        } else if (mSignInfo.getDataSource() == 2) {
            UploadAgreementActivity.start(act, protocolId, mSignInfo.getProtoName(), false);
        }


    }

    /**
     * Asks the server to invalidate the cached protocol id. invalidSuccess is reported only when
     * the reply is correct, its data is non-null and errno is 0.
     */
    public void invalidProto() {
        final ISignAndLegalView view = getView();
        final Activity act = getAct();
        if (view == null || act == null) {
            return;
        }
        if (null == mSignInfo) {
            return;
        }
        view.showLoading();
        HttpCall<Result> call = createApi()
                .invalidProto(mSignInfo.getProtoId());
        call.enqueue(new LinkCallbackAdapter<Result>(act) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Ends the loading state before the result branches below set the final view
                // state.
                view.showSuccess();
                if (result == null || !dataCorrect) {
                    view.showFailed();
                } else {
                    if (null == result.data) {
                        view.showNone();
                    } else {
                        if (result.errno == 0) {
                            view.invalidSuccess();
                        }
                    }
                }
            }
        });
        addCall(call);


    }
}
