/*
 * Drives a follow-up record form. loadApi fetches prefill options that seed both the shared params
 * map and the visible form. The select and to methods open pickers or other screens, and their
 * results write back into the view and params. onActivityResult marks sub-forms complete and
 * forwards every accepted result to the attachment helper. commit pulls the remaining values from
 * the view, validates them and posts params. Every entry point bails out once the weakly held view
 * or its activity is gone, and init must run first because several methods dereference the helper
 * it creates.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.FollowActivity;
import com.cydetec.cadesk.activity.FranchiseeEditActivity;
import com.cydetec.cadesk.activity.MemberListActivity;
import com.cydetec.cadesk.activity.MemberSearchActivity;
import com.cydetec.cadesk.activity.StoreAssociateListActivity;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.FollowInfo;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.presenter.IFollowPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IFollowView;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.FlowGroupDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class FollowPresenterImpl extends LifeRecyclePresenterImpl implements IFollowPresenter {

    /**
     * Request code for the franchisee edit screen; onActivityResult matches it to mark that
     * sub-form as done.
     */
    private static final int CODE_FRANCHISEE_EDIT = 17;

    /**
     * Request code for the store list screen, matched in onActivityResult to mark the store
     * sub-form as done.
     */
    private static final int CODE_STORE_EDIT = 1;

    // 加盟商Id
    private long franchiserId;

    // 是否已编辑加盟商信息
    private boolean isFranchiseeEditComplete;

    // 是否显示加盟商信息编辑
    private boolean isShowFranchiseeEdit;

    // 是否显示门店信息编辑
    private boolean isShowStoreEdit;

    // 是否已编辑门店信息
    private boolean isStoreEditComplete;

    // 是否显示授权说明会时间
    private boolean isShowAuthorizationTime;

    // 跟进Info信息
    private FollowInfo followInfo;

    // 参数
    private Map<String, String> params = new HashMap<>();

    // 附件上传帮助类
    private ImageUploadHelper areaHelper;

    // 弱引用View
    private WeakReference<IFollowView> mView;

    // 伴随人数据
    private List<ParticipantList.Participant> mAccompanies;

    /**
     * 构造方法
     *
     * @param view 关联View
     */
    public FollowPresenterImpl(IFollowView view) {
        // Held weakly so the presenter does not keep the view alive; getView then yields null,
        // which every public method checks before acting.
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        final FollowActivity activity = getActivity();
        final IFollowView view = getView();
        if (activity == null || view == null) {
            return;
        }
        // 获取加盟商Id
        franchiserId = intent.getLongExtra("key_franchiser_id", 0L);
        // Attachment picker with at most two images. It uses request code 2 for the camera and 3
        // for the album.
        areaHelper = new ImageUploadHelper(view.getAreaRecyclerView(), true);
        areaHelper.setMaxCount(2);
        areaHelper.setCodephoto(2);
        areaHelper.setCodeAlbum(3);
    }

    @Override
    public void loadApi() {
        final FollowActivity activity = getActivity();
        final IFollowView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        iView.showProgress();
        // On success, the options the server marks as selected seed params before the form is
        // drawn, so a user who changes nothing still submits those defaults.
        HttpCall<Result<FollowInfo>> followInfoCall = createApi().preWriteFollow(franchiserId);
        followInfoCall.enqueue(new LinkCallbackAdapter<Result<FollowInfo>>(activity) {
            @Override
            public void onResponse(Result<FollowInfo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // A null result, a failed check from the base callback, or missing data all show
                // the failure state instead of the form.
                if (result == null || !dataCorrect || result.data == null) {
                    iView.showFailed();
                    return;
                }
                followInfo = result.data;
                initParams();
                initForm();
                iView.showSuccess();
            }
        });
        addCall(followInfoCall);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final IFollowView view = getView();
        if (view == null) {
            return;
        }

        // 回调处理
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == FollowActivity.CODE_ACCOMPANY) {
            if (data != null) {
                // An OK result without data keeps the previously chosen participant list.
                mAccompanies = (List<ParticipantList.Participant>) data.getSerializableExtra(MemberSearchActivity.KEY_ACCOMPANY_EXTRA);
            }
            if (mAccompanies != null && !mAccompanies.isEmpty()) {
                ParticipantList.Participant participant = mAccompanies.get(0);
                int size = mAccompanies.size();
                // Label is the first participant's name, plus a count suffix when several are
                // chosen; for example three participants give name + "等3人".
                view.setFormContent("followPartner", participant.name + (size > 1 ? "等" + size + "人" : ""));
            } else {
                // An empty or absent list resets the row to its placeholder text.
                view.setFormContent("followPartner", "请选择");
            }
        } else if (requestCode == CODE_FRANCHISEE_EDIT) {
            // Completion is only recorded locally; checkParams reads it while the franchisee edit
            // row is shown.
            isFranchiseeEditComplete = true;
            view.setFormContent("franchiseeEdit", "已完成");
        } else if (requestCode == CODE_STORE_EDIT) {
            isStoreEditComplete = true;
            view.setFormContent("storeEdit", "已完成");
        }

        // Every OK result, whatever its request code, also reaches the attachment helper, which
        // was set up with codes 2 and 3 for camera and album.
        areaHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // areaHelper is created in init, so this relies on init having run.
        areaHelper.onDestroy();
    }

    @Override
    public void selectFollowWay() {
        final FollowActivity activity = getActivity();
        final IFollowView iView = getView();
        if (activity == null || iView == null || followInfo == null) {
            return;
        }
        // The wheel opens at the index derived from the option list's current selection state.
        WheelDialog dialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(followInfo.followWayOptionList))
                .title("跟进方式")
                .models(ModelHelper.getModel(followInfo.followWayOptionList))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                // 恢复OptionItem的选择状态
                OptionItemHelper.resetOptionItems(followInfo.followWayOptionList);

                // The chosen model maps back to an OptionItem; its name is only displayed, while
                // its code is what gets submitted.
                OptionItem optionItem = ModelHelper.getOptionItem(model);
                if (optionItem != null) {
                    iView.setFormContent("followWay", optionItem.name);
                    params.put("followWay", String.valueOf(optionItem.code));
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void selectFollowDate() {
        final FollowActivity activity = getActivity();
        final IFollowView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        DatetimePickerDialog dialog = new DatetimePickerDialog.Builder()
                .setTitle("跟进日期")
                .build();
        dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String date) {
                // The date is only written to the view; commit reads it back from there under the
                // same key rather than from params.
                iView.setFormContent("followDate", date);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void selectFranchiseeIntent() {
        final FollowActivity activity = getActivity();
        final IFollowView iView = getView();
        if (activity == null || iView == null || followInfo == null) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(followInfo.intentionOptionList))
                .title("加盟商意愿")
                .models(ModelHelper.getModel(followInfo.intentionOptionList))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                // 恢复OptionItem的选择状态
                OptionItemHelper.resetOptionItems(followInfo.intentionOptionList);

                // As with follow way, the name goes to the form row and the code to params.
                OptionItem optionItem = ModelHelper.getOptionItem(model);
                if (optionItem != null) {
                    iView.setFormContent("franchiserIntention", optionItem.name);
                    params.put("franchiserIntention", String.valueOf(optionItem.code));
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void selectFollowTheme() {
        FollowActivity activity = getActivity();
        final IFollowView view = getView();
        if (activity == null || view == null || followInfo == null) {
            return;
        }
        FlowGroupAdapter adapter = new FlowGroupAdapter();
        adapter.addModels(ModelHelper.getModels(followInfo.followThemeOptionList));
        FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(1)
                .title("跟进主题")
                .adapter(adapter)
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> models, String otherContent) {
                // 恢复OptionItem的选择状态
                OptionItemHelper.resetOptionItems(followInfo.followThemeOptionList);

                List<OptionItem> optionItems = ModelHelper.getOptionItems(models);

                // 处理“其他”内容
                OptionItemHelper.getContents(optionItems, otherContent);
                // followVia holds the combined codes of the chosen themes; if it comes out empty,
                // checkParams blocks the commit.
                params.put("followVia", OptionItemHelper.getCodes(optionItems));

                // Redraws the theme row and recomputes which conditional sections are shown.
                setFollowTheme(optionItems);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void toFranchiseeEdit() {
        FollowActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        //跳转加盟商信息编辑页面
        FranchiseeEditActivity.startForResult(activity, CODE_FRANCHISEE_EDIT, franchiserId);
    }

    @Override
    public void toStoreEdit() {
        FollowActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        //跳转门店信息编辑页面
        StoreAssociateListActivity.startForResult(activity, CODE_STORE_EDIT, franchiserId, true);
    }

    @Override
    public void selectAccompany() {
        FollowActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // With participants already chosen, the list screen opens preloaded with them; otherwise
        // the search screen starts empty. Both report back under CODE_ACCOMPANY.
        if (mAccompanies != null && !mAccompanies.isEmpty()) {
            MemberListActivity.startForResult(activity, FollowActivity.CODE_ACCOMPANY, (Serializable) mAccompanies);
        } else {
            MemberSearchActivity.startForResult(activity, FollowActivity.CODE_ACCOMPANY, null);
        }
    }

    @Override
    public void selectAuthTime() {
        final FollowActivity activity = getActivity();
        final IFollowView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        DatetimePickerDialog dialog = new DatetimePickerDialog.Builder()
                .setTitle("授权说明会日期")
                .build();
        dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String date) {
                // Like the follow date, this is kept only in the view; commit copies it into
                // params only while the authorization row is visible.
                iView.setFormContent("authorizationTime", date);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void commit() {
        final FollowActivity activity = getActivity();
        final IFollowView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        // Nothing is submitted unless the helper reports that uploads are finished.
        if (!areaHelper.uploadFinish()) {
            return;
        }
        // Joins participant ids with commas, so ids 5, 8 and 9 give "5,8,9"; with no participants
        // the string stays empty.
        StringBuilder sb = new StringBuilder();
        if (mAccompanies != null) {
            for (int i = 0; i < mAccompanies.size(); i++) {
                if (i == 0) {
                    sb.append(mAccompanies.get(i).participantId);
                } else {
                    sb.append(",").append(mAccompanies.get(i).participantId);
                }
            }
        }

        // 参数赋值
        params.put("followPicUrl", Utils.getContent(areaHelper.getUrls()));
        params.put("franchiserId", String.valueOf(franchiserId));
        params.put("followContent", iView.getRemark());
        params.put("followDate", iView.getFormContent("followDate"));
        params.put("followPartner", sb.toString());
        // The value is 1 when at least one participant was chosen, else 0.
        params.put("isFollowPartner", String.valueOf(mAccompanies == null || mAccompanies.isEmpty() ? 0 : 1));

        // The key is added only while the selected themes make the authorization row visible.
        if (isShowAuthorizationTime) {
            params.put("authorizationTime", iView.getFormContent("authorizationTime"));
        }

        if (!checkParams()) {
            return;
        }

        // The button stays disabled while the request runs; only the failure path turns it back
        // on, because success hands off to commitSuccess.
        iView.enableCommit(false);
        iView.showLoading();
        HttpCall<Result> call = createApi().writeFollow(params);
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // On failure the form stays editable, so the user can retry.
                if (!dataCorrect || result == null) {
                    iView.enableCommit(true);
                    iView.showSuccess();
                    return;
                }
                iView.commitSuccess();
            }
        });
    }

    /**
     * Checks run in a fixed order: content, way, date, theme, the required sub-forms, then
     * intention. Only the first missing item is toasted. With no view, it returns false without a
     * toast.
     */
    private boolean checkParams() {
        IFollowView view = getView();
        if (view == null) {
            return false;
        }
        if (TextUtils.isEmpty(params.get("followContent"))) {
            view.toast("跟进内容不能为空！");
            return false;
        }

        if (TextUtils.isEmpty(params.get("followWay"))) {
            view.toast("跟进方式不能为空！");
            return false;
        }

        if (TextUtils.isEmpty(params.get("followDate"))) {
            view.toast("跟进日期不能为空！");
            return false;
        }

        if (TextUtils.isEmpty(params.get("followVia"))) {
            view.toast("跟进主题不能为空！");
            return false;
        }

        // A sub-form is required only while the chosen themes make its row visible.
        if (isShowFranchiseeEdit && !isFranchiseeEditComplete) {
            view.toast("请填写加盟商信息！");
            return false;
        }

        if (isShowStoreEdit && !isStoreEditComplete) {
            view.toast("请填写门店信息！");
            return false;
        }

        if (TextUtils.isEmpty(params.get("franchiserIntention"))) {
            view.toast("加盟商意愿不能为空！");
            return false;
        }

        return true;
    }

    /**
     * Copies the codes of the server-preselected options; this runs once after loading, before any
     * picker can change them.
     */
    private void initParams() {
        params.put("followWay", OptionItemHelper.getCode(followInfo.followWayOptionList));
        params.put("franchiserIntention", OptionItemHelper.getCode(followInfo.intentionOptionList));
        params.put("followVia", OptionItemHelper.getCode(followInfo.followThemeOptionList));
    }

    private void initForm() {
        IFollowView view = getView();
        if (view == null) {
            return;
        }
        view.setFormContent("followWay", OptionItemHelper.getContent(followInfo.followWayOptionList));
        view.setFormContent("franchiserIntention", OptionItemHelper.getContent(followInfo.intentionOptionList));
        setFollowTheme(followInfo.followThemeOptionList);
    }

    /**
     * The visibility flags come from substring matches on the displayed theme text, so each flag
     * is true only when the label contains that exact phrase; checkParams and commit read these
     * flags.
     */
    private void setFollowTheme(List<OptionItem> optionItems) {
        IFollowView view = getView();
        if (view == null) {
            return;
        }
        String content = OptionItemHelper.getContent(optionItems);
        view.setFormContent("followVia", content);

        isShowFranchiseeEdit = content.contains("获取加盟商信息");
        view.showFranchiseeEdit(isShowFranchiseeEdit);

        isShowStoreEdit = content.contains("获取门店信息");
        view.showStoreEdit(isShowStoreEdit);

        isShowAuthorizationTime = content.contains("邀请参加授权说明会");
        view.showAuthorizationTime(isShowAuthorizationTime);
    }

    /**
     * Returns null once the view has been collected or was never set.
     */
    IFollowView getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * The activity is reached through the view, so both become unavailable together.
     */
    FollowActivity getActivity() {
        IFollowView iView = getView();
        return iView == null ? null : iView.getActivity();
    }
}
