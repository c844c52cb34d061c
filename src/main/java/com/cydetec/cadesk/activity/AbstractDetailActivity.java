/*
 * Base for tabbed detail screens that hands data loading and button clicks to a presenter of type
 * P, which subclasses build in createPresenter. init creates the presenter, gives it the launch
 * intent, then starts the city config, main data and operate-button loads. The presenter calls
 * back through the IDetailView methods to fill a bottom bar of operate buttons in
 * operateContainer, and to close the screen with RESULT_OK. A RESULT_OK return for CODE_REFRESH
 * reloads presenter data and every tab fragment. operateContainer is used without a null check, so
 * it has to be set before the presenter adds or clears operate views.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.drawable.LineStripDrawable;
import com.cydetec.cadesk.entity.OperateButtonList;
import com.cydetec.cadesk.framework.activity.BaseTabActivity;
import com.cydetec.cadesk.framework.drawable.BaseStripDrawable;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.presenter.IDetailPresenter;
import com.cydetec.cadesk.view.IDetailView;

/**
 * detail abstract
 */

public abstract class AbstractDetailActivity<P extends IDetailPresenter> extends BaseTabActivity implements IDetailView {

    /**
     * Request code that onActivityResult handles by reloading all data when the child screen
     * returns RESULT_OK.
     */
    public static final int CODE_REFRESH = 1;
    public static final int CODE_PUB_REFRESH = 2;

    /**
     * Assigned in init and used by the lifecycle callbacks and by every click listener in this
     * class.
     */
    protected P presenter;

    protected LinearLayout operateContainer;

    @Override
    public void updateTabFragment() {
        onUpdateAfterLazyed();
    }

    @Override
    protected BaseStripDrawable stripDrawable() {
        return new LineStripDrawable(getTabStripView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No null check here, unlike onDestroy, so the presenter has to exist before the first
        // resume.
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the screen can be destroyed before init has assigned the presenter.
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child results leave the current data untouched.
        if (Activity.RESULT_OK != resultCode) return;
        switch (requestCode) {
            case CODE_REFRESH:
                // Reloads both presenter calls, then asks every tab fragment to load again, so
                // header, buttons and tabs all refresh.
                presenter.loadApi();
                presenter.loadOperateApi();
                fragmentLoad();
                break;
        }
    }

    @Override
    protected void init() {
        super.init();
        // The intent is passed to the presenter before any load, so each load can use the values
        // it reads from the launch intent.
        presenter = createPresenter();
        presenter.init(getIntent());
        presenter.loadCityDiffConfig();
        presenter.loadApi();
        presenter.loadOperateApi();
    }

    protected abstract P createPresenter();

    @Override
    protected boolean enableScroll() {
        return true;
    }

    @Override
    public BaseTabActivity getActivity() {
        return this;
    }

    @Override
    public void addOperateView(OperateButtonList.Button button, int operateType, int imgRes) {
        if (button == null) return;
        // A negative resource id skips the button, but 0 still passes this check.
        if (imgRes < 0) return;
        // The bar stays hidden until the first button is added.
        if (operateContainer.getVisibility() != View.VISIBLE) {
            operateContainer.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params = generateLayoutParams();
        TextView rightView = createOperateView(button);
        rightView.setGravity(Gravity.CENTER);
        // Type 0 is the wide button: image background, weight 2, a 20px-based left margin and
        // white 18-size text. Any other type shows the icon above a grey 10-size label with weight
        // 1. With one type-0 and two other buttons, the weights 2, 1, 1 give the wide one half of
        // the free width.
        if (operateType == 0) {
            rightView.setBackgroundResource(imgRes);
            params.weight = 2;
            params.leftMargin = UIUtils.getPixel(20);
            params.gravity = Gravity.CENTER_VERTICAL;
            rightView.setTextColor(Color.parseColor("#FFFFFF"));
            int Size = UIUtils.getPixel(10);
            int SizeHeight = UIUtils.getPixel(9);
            rightView.setTextSize(18);
            rightView.setPadding(Size, SizeHeight, Size, SizeHeight);
        } else {
            params.weight = 1;
            params.gravity = Gravity.CENTER_VERTICAL;
            rightView.setTextColor(Color.parseColor("#9297A6"));
            rightView.setTextSize(10);
            Drawable drawable = UIUtils.getDrawable(imgRes);
            int Size = UIUtils.getPixel(22);
            drawable.setBounds(0, 0, Size, Size);
            rightView.setCompoundDrawables(null, drawable, null, null);
            rightView.setCompoundDrawablePadding(UIUtils.getPixel(3));
        }
        rightView.setText(button.getLabel());
        // Inserting at index 0 puts each new button before the earlier ones, so the last added
        // ends up first in the row.
        operateContainer.addView(rightView, 0, params);
    }

    @Override
    public void addMoreOperateView() {
        // Built with the same grey icon-over-label style and weight 1 as a non-zero operateType
        // button, but with the fixed more icon and label.
        if (operateContainer.getVisibility() != View.VISIBLE) {
            operateContainer.setVisibility(View.VISIBLE);
        }
        TextView rightView = new TextView(this);
        LinearLayout.LayoutParams params = generateLayoutParams();
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        rightView.setGravity(Gravity.CENTER);
        rightView.setTextColor(Color.parseColor("#9297A6"));
        rightView.setTextSize(10);
        Drawable drawable = UIUtils.getDrawable(R.drawable.icon_more);
        int Size = UIUtils.getPixel(22);
        drawable.setBounds(0, 0, Size, Size);
        rightView.setCompoundDrawables(null, drawable, null, null);
        rightView.setCompoundDrawables(null, drawable, null, null);
        rightView.setCompoundDrawablePadding(UIUtils.getPixel(3));
        rightView.setText("更多");
        // Also inserted at index 0, so its position depends on when the presenter calls this
        // relative to addOperateView.
        operateContainer.addView(rightView, 0, params);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.clickMoreOperate();
            }
        });
    }

    @Override
    public TextView createOperateView(OperateButtonList.Button button) {
        TextView view = new TextView(this);
        view.setText(button.getLabel());
        // Each view gets its own listener holding its button, so one click handler serves any
        // number of buttons.
        view.setOnClickListener(new OperateClickListener(button));
        return view;
    }

    @Override
    public void clearOperates() {
        operateContainer.removeAllViews();
    }

    @Override
    public void finishResult() {
        // Waits 2000 ms before returning RESULT_OK and closing; the task tag ties the delayed post
        // to this screen.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 2000);
    }

    /**
     * 通知所有 Fragment 重新加载数据
     */
    protected void fragmentLoad() {
        SparseArray<BaseTabFragment> fragments = getFragments();
        // A null or empty fragment array does nothing.
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.valueAt(i).onLoad();
            }
        }
    }

    private LinearLayout.LayoutParams generateLayoutParams() {
        // Zero width lets the weight set on each button split the row's width.
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Captures one button so the presenter receives the exact entry whose view was tapped.
     */
    final class OperateClickListener implements View.OnClickListener {

        private OperateButtonList.Button button;

        OperateClickListener(OperateButtonList.Button button) {
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            presenter.clickOperate(button);
        }
    }

}
