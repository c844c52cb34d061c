/*
 * Shows a four-column grid of icons handed in through the launching intent, and opens an icon's
 * action URL in a web view when its container is tapped. init first resolves the view and its
 * activity from the weak reference and stops before building anything if either is gone. It then
 * reads the icon list, builds the adapter with its click hook, and hands the adapter, a grid
 * layout and an item decoration to the view. Only then does initData fill the adapter, which
 * relies on mAdapter already existing.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.entity.DataBoardIconList;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.DataBoardIconModel;
import com.cydetec.cadesk.presenter.IDataBoardIconPresenter;
import com.cydetec.cadesk.view.IDataBoardIconView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class DataBoardIconPresenterImpl extends LifeRecyclePresenterImpl implements IDataBoardIconPresenter {

    /**
     * Held weakly so the presenter does not keep the view alive; getView returns null once the
     * view has been collected.
     */
    private WeakReference<IDataBoardIconView> mView;
    private DefaultAdapter mAdapter;
    private List<DataBoardIconList.Icon> mIconList;

    public DataBoardIconPresenterImpl(IDataBoardIconView view) {
        this.mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IDataBoardIconView view = getView();
        Activity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        // The unchecked cast expects the key_icon_list extra to be a serializable list of icons; a
        // missing extra leaves null, which initData treats as an empty list.
        mIconList = (List<DataBoardIconList.Icon>) intent.getSerializableExtra("key_icon_list");

        mAdapter = new DefaultAdapter();
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View hookView, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int i, OrdinaryAdapter.AbstractModel model) {
                // Clicks on models of any other type are ignored, and so is an icon model whose
                // icon is null.
                if (model instanceof DataBoardIconModel) {
                    DataBoardIconModel iconModel = (DataBoardIconModel) model;
                    if (iconModel.getIcon() != null) {
                        // Uses the activity resolved when init ran, captured by this anonymous
                        // hook.
                        CoreBus.startCommonWebview(activity, iconModel.getIcon().getActionUrl(), "");
                    }
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                // Only the icon container is bound for clicks, so taps elsewhere in the cell never
                // reach onClick.
                return Arrays.asList(viewHolderWrapper.findViewById(R.id.rl_icon_container));
            }
        });

        view.setAdapter(mAdapter);
        // Four columns, scrolling vertically, not reversed.
        view.setLayoutManager(new GridLayoutManager(activity, 4, LinearLayoutManager.VERTICAL, false));
        view.addItemDecoration(new ItemDecorationProxy(-1, 0, UIUtils.getPixel(20.0F), 0, 0));

        initData();
    }

    private void initData() {
        // A null or empty list leaves the adapter with no models.
        if (mIconList == null || mIconList.isEmpty()) {
            return;
        }

        for (DataBoardIconList.Icon icon : mIconList) {
            DataBoardIconModel model = new DataBoardIconModel(icon);
            mAdapter.addModel(model);
        }
    }

    private IDataBoardIconView getView() {
        if (mView != null) {
            return mView.get();
        }
        return null;
    }

    private Activity getActivity() {
        IDataBoardIconView view = getView();
        if (view != null) {
            return view.getActivity();
        }
        return null;
    }
}
