/*
 * Runs the screen for pausing follow-up on one franchiser. init reads the franchiser id from the
 * intent, and loadApi fetches the pause types into typeList. selectType and selectReason open
 * pickers that write labels into the form and values into the shared mParams map, and commit posts
 * that map with the franchiser id added. A type must be chosen before a reason, because
 * selectReason checks the type row and reads the type selected in typeList. The view is held
 * weakly, and each entry point returns early once the view or its activity is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.PauseFollowActivity;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.PauseFollow;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.presenter.IPauseFollowPresenter;
import com.cydetec.cadesk.view.IPauseFollowView;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.FlowGroupDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.FlowLayoutGroup;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class PauseFollowPresenterImpl extends LifeRecyclePresenterImpl implements IPauseFollowPresenter {
    /**
     * Pause types from the last successful loadApi response; null before that. Their selection
     * marks carry the chosen type from selectType over to selectReason.
     */
    private List<OptionItem> typeList;

    /**
     * Weak, so the presenter does not keep the view alive; getView returns null once it is
     * collected.
     */
    private WeakReference<IPauseFollowView> mView;

    /**
     * Stays 0 when the intent has no "franchiserId" extra or init returned early.
     */
    private long franchiserId;

    /**
     * Collects pauseType, followReasonType and followOtherReason across dialog openings, so
     * reopening the reason dialog pre-fills its edit box with the earlier text; franchiserId is
     * added only in commit.
     */
    private Map<String, String> mParams = new HashMap<>();

    public PauseFollowPresenterImpl(IPauseFollowView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        IPauseFollowView iView = getView();
        PauseFollowActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        // Read only after the view and activity checks pass; otherwise franchiserId keeps its
        // previous value.
        franchiserId = intent.getLongExtra("franchiserId", 0);
    }

    @Override
    public void loadApi() {
        PauseFollowActivity act = getActivity();
        IPauseFollowView iView = getView();
        if (act == null || iView == null) {
            return;
        }
        // The progress state is replaced in the callback by showFailed or showSuccess.
        iView.showProgress();
        HttpCall<Result<PauseFollow>> call = createApi().prePauseFollow(franchiserId);
        call.enqueue(new LinkCallbackAdapter<Result<PauseFollow>>(act) {
            @Override
            public void onResponse(Result<PauseFollow> followResult, Response<?> response, Throwable
                    throwable) {
                // Runs before the dataCorrect check below, which reads a field of the callback
                // adapter.
                super.onResponse(followResult, response, throwable);
                // On any missing piece typeList is left unchanged, so the pickers keep their
                // earlier data, or null.
                if (followResult == null || !dataCorrect || followResult.data == null) {
                    iView.showFailed();
                    return;
                }
                typeList = followResult.data.getPauseTypeList();
                iView.showSuccess();
            }
        });
        addCall(call);

    }

    @Override
    public void commit() {
        IPauseFollowView iView = getView();
        PauseFollowActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        iView.showLoading();
        // Written on every commit, e.g. 1024 becomes "1024" and overwrites any earlier value.
        mParams.put("franchiserId", String.valueOf(franchiserId));
        HttpCall<Result> call = createApi().pauseFollow(mParams);
        call.enqueue(new LinkCallbackAdapter<Result>(act) {
            @Override
            public void onResponse(Result followResult, Response<?> response, Throwable throwable) {
                super.onResponse(followResult, response, throwable);
                super.onResponse(followResult, response, throwable);
                // A failed or empty result re-enables the commit button and returns to the content
                // state; otherwise the loading state ends and the view is told the commit
                // succeeded.
                if (!dataCorrect || followResult == null) {
                    iView.enableCommit(true);
                    iView.showSuccess();
                    return;
                }

                iView.showLoadingSuccess();
                iView.commitSuccess();
            }
        });
    }


    @Override
    public void selectType() {
        PauseFollowActivity act = getActivity();
        IPauseFollowView iView = getView();

        if (act == null || iView == null) {
            return;
        }

        WheelDialog dialog = new WheelDialog.Builder()
                .models(ModelHelper.getModel(typeList))
                .title("选择类型")
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int index) {
                // Clears the earlier selection marks on typeList before mapping the confirmed
                // wheel model back to its OptionItem, so that selectReason finds the type through
                // getSelectItem.
                OptionItemHelper.resetOptionItems(typeList);
                OptionItem item = ModelHelper.getOptionItem(model);
                if (item == null) {
                    return;
                }
                // KEY[0] is the type row: it shows the item's name, while its code goes to
                // mParams, e.g. code 2 is stored as "2".
                iView.getFormItem(PauseFollowActivity.KEY[0]).setContentText(item.name);
                mParams.put("pauseType", String.valueOf(item.code));
            }
        });
        dialog.show(act.getSupportFragmentManager());

    }

    @Override
    public void selectReason() {
        IPauseFollowView iView = getView();
        PauseFollowActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        // The type row must have content before reasons can be chosen; otherwise a toast asks for
        // the pause type first.
        if (TextUtils.isEmpty(iView.getFormItem(PauseFollowActivity.KEY[0]).getEditContent())) {
            iView.toast("请先选择暂缓跟进类型");
            return;
        }

        FlowGroupAdapter adapter = new FlowGroupAdapter();
        // Reasons come from the selected type's optionList; with no selected type the method
        // returns without any message.
        final OptionItem selectItem = OptionItemHelper.getSelectItem(typeList);
        if (selectItem == null) {
            return;
        }
        adapter.addModels(ModelHelper.getModels(selectItem.optionList));

        // Opens with the edit box pre-filled from followOtherReason and focused if an option named
        // "其他" (other) is already chosen.
        final FlowGroupDialog dialog = new FlowGroupDialog
                .Builder()
                .checkMode(1)
                .title("选择原因")
                .isNeedEdit(true)
                .isEditFocus(OptionItemHelper.isChooseOther(selectItem.optionList))
                .adapter(adapter)
                .edit(mParams.get("followOtherReason"))
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> models, String edit) {
                // Builds the row text from the chosen names plus any typed text, e.g. names "A,B"
                // and edit "x" give "A,B,x"; the typed text is also stored as followOtherReason.
                OptionItemHelper.resetOptionItems(selectItem.optionList);
                List<OptionItem> selectItems = ModelHelper.getOptionItems(models);
                StringBuilder builder = new StringBuilder();
                builder.append(OptionItemHelper.getContent(selectItems));
                if (!TextUtils.isEmpty(edit)) {
                    builder.append(",");
                    builder.append(edit);
                    mParams.put("followOtherReason", edit);
                }
                // The codes of the chosen items are stored as followReasonType whether or not text
                // was typed.
                mParams.put("followReasonType", OptionItemHelper.getCode(selectItems));
                iView.getFormItem(PauseFollowActivity.KEY[1]).setContentText(builder.toString());
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setSingleSelectListener(new FlowLayoutGroup.OnSingleSelectListener() {
            @Override
            public void onSelect(FlowGroupAdapter.Model model) {
                // In single-select mode the edit box gets focus only when the tapped option is
                // named "其他".
                OptionItem item = ModelHelper.getFlowOptionItem(model);
                if (item != null) {
                    dialog.setEditFocus(TextUtils.equals(item.name, "其他"));
                }
            }
        });

        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> select) {
                // Indices at or past the end of optionList are skipped, e.g. [0, 3] with three
                // options only checks index 0; focus goes to the edit box if any checked option is
                // "其他".
                boolean inSelect = false;
                for (int i : select) {
                    if (i < selectItem.optionList.size()) {
                        OptionItem item = selectItem.optionList.get(i);
                        if (TextUtils.equals(item.name, "其他")) {
                            inSelect = true;
                            break;
                        }
                    }
                }
                dialog.setEditFocus(inSelect);
            }
        });
        dialog.show(act.getSupportFragmentManager());

    }


    /**
     * Returns null when the reference is missing or the view has been collected.
     */
    IPauseFollowView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * The activity comes from the view, so it is null whenever the view is.
     */
    PauseFollowActivity getActivity() {
        IPauseFollowView iView = getView();
        if (iView == null) {
            return null;
        }

        return iView.getActivity();
    }
}
