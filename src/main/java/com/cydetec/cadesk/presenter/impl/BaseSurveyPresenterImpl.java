/*
 * Drives a two-column survey grid. init builds the adapter, the model helper and a grid layout on
 * the view. loadApi fetches a survey index list through the subclass's createApiCall, turns each
 * entry into a positioned model, and sizes the pager to fit the rows. showTip opens a dialog that
 * lists the descriptions kept from the last response. The view is held weakly, and each entry
 * point returns early once the view or its activity is gone. init has to run before loadApi or
 * reset, because both use the adapter and helper it creates.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.dialog.TipDialog;
import com.cydetec.cadesk.entity.DataBoardDesc;
import com.cydetec.cadesk.entity.SurveyIndex;
import com.cydetec.cadesk.entity.SurveyIndexList;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.helper.WeightModelHelper;
import com.cydetec.cadesk.model.SurveyIndexModel;
import com.cydetec.cadesk.presenter.ISurveyPresenter;
import com.cydetec.cadesk.view.ISurveyView;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Response;

public abstract class BaseSurveyPresenterImpl extends LifeRecyclePresenterImpl implements ISurveyPresenter {
    /**
     * Wraps the same adapter created in init; loadApi adds every survey entry through it rather
     * than to the adapter directly.
     */
    protected WeightModelHelper helper;
    DefaultAdapter adapter;
    /**
     * Weak, so the presenter does not keep the view alive; getView yields null once it has been
     * collected.
     */
    private WeakReference<ISurveyView> mView;

    /**
     * Replaced by every response that carries data, even one whose survey content is empty;
     * showTip reads it.
     */
    private List<DataBoardDesc> descList;

    public BaseSurveyPresenterImpl(ISurveyView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        ISurveyView view = getView();
        BaseActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        // Adapter and helper are created before addHook runs, so a subclass hook can already use
        // them.
        adapter = new DefaultAdapter();
        helper = new WeightModelHelper(adapter);
        addHook();
        // This 10-unit spacing is used for both decoration gaps and again in loadApi's height
        // formula, so the two must stay in step.
        int pixel = UIUtils.getPixel(10);
        view.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#FFFFFF"), pixel, pixel));
        GridLayoutManager manager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        // The adapter's lookup decides how many of the 2 spans each position takes, so single
        // items can stretch across both columns.
        manager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        view.setLayoutManager(manager);
        view.setAdapter(adapter);
    }

    @Override
    public void reset() {
        // Clears only the rows; descList from the last response stays, so showTip still works
        // after a reset.
        adapter.removeAll();
    }

    protected void addHook() {
    }

    @Override
    public void loadApi() {
        final ISurveyView iView = getView();
        BaseActivity context = getActivity();
        if (iView == null || context == null) {
            return;
        }

        iView.setRefresh(true);

        // The base createApiCall returns null, so every concrete subclass must override it before
        // loadApi is called.
        HttpCall<Result<SurveyIndexList>> resultHttpCall = createApiCall();

        resultHttpCall.enqueue(new LinkCallbackAdapter<Result<SurveyIndexList>>(context) {
            @Override
            public void onResponse(Result<SurveyIndexList> listResult, Response<?> response, Throwable throwable) {
                super.onResponse(listResult, response, throwable);
                // dataCorrect is the inherited callback flag, read only after super.onResponse has
                // run; each early exit still turns refreshing off.
                if (listResult == null || !dataCorrect) {
                    iView.setRefresh(false);
                    return;
                }
                if (listResult.data == null) {
                    iView.setRefresh(false);
                    return;
                }
                iView.setSurveyTitle(listResult.data.title);

                iView.setUpdateTime(listResult.data.updateTime);

                List<SurveyIndex> data = listResult.data.surveyContent;

                descList = listResult.data.descList;

                // Title, update time and descList were already applied, so an empty survey still
                // shows its header and tips, just without rows.
                if (data == null || data.isEmpty()) {
                    iView.setRefresh(false);
                    return;
                }

                // 添加模型
                int i = 0;
                // Each entry is stamped with the survey title and its zero-based position, e.g.
                // the third entry becomes model 2.
                for (SurveyIndex model : data) {
                    model.title = listResult.data.title;
                    helper.addModel(new SurveyIndexModel(i++, model));
                }

                // Rows for two columns, rounded up: 5 entries give (5+1)/2 = 3 rows, so the height
                // is 4 gaps of getPixel(10) plus 3 rows of getPixel(85).
                int line = (data.size() + 1) / 2;
                int height = (UIUtils.getPixel(10) * (line + 1)) + (UIUtils.getPixel(85) * line);
                iView.setViewPagerHeight(height);

                iView.scrollToFirst();
                iView.setRefresh(false);
            }

            @Override
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public boolean onOtherCustomError(Result listResult) {
                return true;
            }
        });
        addCall(resultHttpCall);
    }

    /**
     * Heading for the tip dialog; subclasses override it to retitle showTip.
     */
    protected String getSurveyTitle() {
        return "重点指标";
    }

    @Override
    public void showTip() {
        final BaseActivity act = getActivity();
        if (act == null) {
            return;
        }

        // No dialog is shown until a response has supplied at least one description.
        if (descList == null || descList.isEmpty()) {
            return;
        }

        TipDialog tipDialog = new TipDialog.Builder().layoutRes(R.layout.dialog_data_board_tip_container).build();
        tipDialog.setBindChanged(new TipDialog.IBindChanged() {
            @Override
            public void onChanged(View containerView) {
                // The whole body is skipped if the inflated layout has no ll_container.
                if (containerView.findViewById(R.id.ll_container) == null) {
                    return;
                }
                LinearLayout container = (LinearLayout) containerView.findViewById(R.id.ll_container);
                TextView title = (TextView) containerView.findViewById(R.id.tv_title);
                title.setText(getSurveyTitle());
                // Each non-null description adds two rows: a size-18 title with a 15-unit top
                // margin, then a size-16 body with a 10-unit margin in the same RGB at alpha AA.
                for (DataBoardDesc desc : descList) {
                    if (desc == null) {
                        continue;
                    }
                    AppendTextView titleTv = new AppendTextView(act);
                    titleTv.setSize(18);
                    int TXT_COLOR = Color.parseColor("#3D414D");
                    titleTv.setColor(TXT_COLOR, TXT_COLOR);
                    titleTv.setText("", desc.descTitle);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = UIUtils.getPixel(15);
                    container.addView(titleTv, params);
                    AppendTextView descTv = new AppendTextView(act);
                    descTv.setSize(16);
                    int DESC_COLOR = Color.parseColor("#AA3D414D");
                    descTv.setColor(DESC_COLOR, DESC_COLOR);
                    descTv.setText("", desc.desc);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.topMargin = UIUtils.getPixel(10);
                    container.addView(descTv, params1);
                }
            }
        });
        tipDialog.show(act.getSupportFragmentManager());
    }

    /**
     * Hook for the request that loadApi enqueues.
     */
    protected HttpCall<Result<SurveyIndexList>> createApiCall() {
        return null;
    }

    ISurveyView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    BaseActivity getActivity() {
        ISurveyView view = getView();
        if (view == null) {
            return null;
        }
        return view.getBaseActivity();
    }
}
