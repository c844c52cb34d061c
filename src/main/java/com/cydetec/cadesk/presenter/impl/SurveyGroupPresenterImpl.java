/*
 * Drives the survey overview screen: a presenter that holds its view weakly and fills one
 * RecyclerView adapter with either a funnel chart row or an error row. init must run first,
 * because it builds the adapter, its click hook, layout manager and spacing decoration, and then
 * hands them to the view. loadConfigApi fetches the survey menu and, only when that menu is
 * non-empty, chains into loadFunnelApi, whose callback writes into the adapter. Each request is
 * registered with the base class through addCall, and a click on a funnel row's title opens a tip
 * dialog built by showTips from that row's description list.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.dialog.TipDialog;
import com.cydetec.cadesk.entity.DataBoardDesc;
import com.cydetec.cadesk.entity.FunnelList;
import com.cydetec.cadesk.entity.Menus;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.EmptyDataModel;
import com.cydetec.cadesk.model.SurveyFunnelModel;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.ISurveyGroupPresenter;
import com.cydetec.cadesk.view.ISurveyGroupView;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SurveyGroupPresenterImpl extends LifeRecyclePresenterImpl implements ISurveyGroupPresenter {

    /**
     * Held weakly so the presenter does not keep the view alive; once it is collected, getView and
     * getActivity return null and every entry point returns early.
     */
    private WeakReference<ISurveyGroupView> mView;

    /**
     * Assigned only in init and written by loadFunnelApi's callback, so init has to run before the
     * funnel request is made.
     */
    private DefaultAdapter adapter;

    public SurveyGroupPresenterImpl(ISurveyGroupView view) {
        this.mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // The exposure event is sent before the null checks, so it is recorded even when the view
        // or activity is already gone.
        Digs.trackExposure("20290", "bktd", "贝壳拓店", "bktd_survey_list", "数据概览");
        ISurveyGroupView view = getView();
        final BaseActivity act = getActivity();
        if (view == null || act == null) {
            return;
        }
        adapter = new DefaultAdapter();
        // Clicks reach this hook only through the view returned by onBind, the row's tv_title, so
        // tapping elsewhere in a row does nothing here.
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                // Only funnel rows react; the error row added on a failed funnel load is ignored,
                // and so is a funnel row with no data.
                if (!(model instanceof SurveyFunnelModel)) return;
                FunnelList data = ((SurveyFunnelModel) model).getDatas();
                if (data == null) return;
                showTips(data.title,data.descList);
            }
            public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                return holder.findViewById(R.id.tv_title);
            }

        });
        view.setLayoutManager(new LinearLayoutManager(act));
        // The same 10-pixel value from UIUtils.getPixel is used for both spacing arguments of the
        // decoration, drawn in a light grey.
        int spaceVertical = UIUtils.getPixel(10f);
        view.addItemDecoration(new ItemDecorationProxy(
                Color.parseColor("#F5F6F8"),
                spaceVertical,
                spaceVertical
        ));
        view.setAdapter(adapter);
    }

    @Override
    public void loadConfigApi() {
        final ISurveyGroupView iView = getView();
        final BaseActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        // The call is enqueued first and then registered with addCall, so the base class can track
        // it while it runs.
        final HttpCall<Result<Menus>> call = createApi().getSurveyLink();
        call.enqueue(new LinkCallbackAdapter<Result<Menus>>(act) {
            @Override
            public void onResponse(Result<Menus> call, Response<?> response, Throwable e) {
                // dataCorrect comes from LinkCallbackAdapter and is checked only after
                // super.onResponse has run.
                super.onResponse(call, response, e);
                // This gives three outcomes: a missing result, a wrong flag or null data shows the
                // failed state; a null or empty menu list shows the none state; any menu entry
                // starts the funnel request.
                if (call != null && dataCorrect && call.data != null) {
                    List<Menus.Menu> menuList = call.data.getMenus();
                    if (menuList == null || menuList.isEmpty()) {
                        iView.showNone();
                    }else {
                        loadFunnelApi();
                    }
                } else {
                    iView.showFailed();
                }
            }

            // Both hooks of the callback adapter get constant answers: needAlertMessage returns
            // false and onOtherCustomError returns true, and the outcome is shown through the view
            // calls above.
            protected boolean needAlertMessage() {
                return false;
            }

            public boolean onOtherCustomError(Result arg0) {
                return true;
            }
        });
        addCall(call);
    }

    @Override
    public void loadFunnelApi() {
        ISurveyGroupView iView = getView();
        final BaseActivity act = getActivity();
        if(iView == null || act == null) {
            return;
        }
        final HttpCall<Result<FunnelList>> call = createApi().getFunnel();
        call.enqueue(new LinkCallbackAdapter<Result<FunnelList>>(act) {
            @Override
            public void onResponse(Result<FunnelList> call, Response<?> response, Throwable e) {
                super.onResponse(call, response, e);

                // On any failure the list is cleared and holds a single error row with a chart
                // title and a retry hint, so stale funnel data never stays on screen.
                if (!dataCorrect || call == null || call.data == null) {
                    adapter.removeAll();
                    adapter.addModel(EmptyDataModel.create(1,"门店漏斗图","接口出问题啦，刷新试试或截屏反馈哦"));
                    return;
                }
                // On success the whole list is replaced by one funnel row that wraps the entire
                // FunnelList, and its title and descList later feed showTips.
                List<OrdinaryAdapter.AbstractModel> modelList = new ArrayList<>();
                modelList.add(new SurveyFunnelModel(1, call.data));
                adapter.replace(modelList);
            }

            protected boolean needAlertMessage() {
                return false;
            }

            public boolean onOtherCustomError(Result arg0) {
                return true;
            }
        });
        addCall(call);
    }

    /**
     * No dialog opens when the activity is gone or when there are no descriptions, so an empty
     * descList makes the title click do nothing.
     */
    private void showTips(final String title, final List<DataBoardDesc> descs) {
        final BaseActivity act = getActivity();
        if (act == null) {
            return;
        }
        if (descs == null || descs.isEmpty()) {
            return;
        }
        final TipDialog dialog = new TipDialog.Builder()
                .layoutRes(R.layout.dialog_data_board_tip_container)
                .build();

        // The container is filled in the bind callback rather than here, because the dialog's
        // views exist only after it is bound.
        dialog.setBindChanged(new TipDialog.IBindChanged() {
            @Override
            public void onChanged(View v) {
                // If the layout has no ll_container, the callback returns before the title is set
                // as well, leaving the dialog unfilled.
                if (v.findViewById(R.id.ll_container) == null) {
                    return;
                }
                final LinearLayout ll_container = (LinearLayout) v.findViewById(R.id.ll_container);
                ((TextView) v.findViewById(R.id.tv_title)).setText(title);
                // Each non-null description adds two views, so two entries give four children: a
                // size-18 title with a top margin of getPixel(15), then a size-16 body with a top
                // margin of getPixel(10).
                for (DataBoardDesc desc : descs) {
                    if (desc == null) {
                        continue;
                    }
                    // 标题
                    AppendTextView appendTextViewTitle = new AppendTextView(act);
                    appendTextViewTitle.setSize(18);
                    int color21 = Color.parseColor("#3D414D");
                    appendTextViewTitle.setColor(color21, color21);
                    appendTextViewTitle.setText("", desc.descTitle);

                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp1.topMargin = UIUtils.getPixel(15);
                    ll_container.addView(appendTextViewTitle, lp1);

                    // 内容
                    AppendTextView appendTextView = new AppendTextView(act);
                    appendTextView.setSize(16);
                    // This is the title's RGB with alpha 0xAA, so the body text is drawn in the
                    // same colour at about two-thirds opacity.
                    int color1 = Color.parseColor("#AA3D414D");
                    appendTextView.setColor(color1, color1);
                    appendTextView.setText("", desc.desc);

                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp2.topMargin = UIUtils.getPixel(10);
                    ll_container.addView(appendTextView, lp2);
                }
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Returns null both when no reference was stored and when the view has been garbage collected.
     */
    private ISurveyGroupView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * The activity is reached only through the view, so it is null whenever the view is.
     */
    private BaseActivity getActivity() {
        ISurveyGroupView view = getView();
        if (view == null) {
            return null;
        }
        return view.getBaseActivity();
    }

}
