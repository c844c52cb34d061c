/*
 * Shows a full-width dialog with a title, two tag grids backed by separate FlowGroupAdapters, and
 * cancel, confirm and add buttons. Builder copies texts, styling, check mode, margins and both
 * adapters into a new dialog with a MultiFlowHandler, while selection listeners are set on the
 * dialog itself. bindView then applies everything to the views and the two FlowLayoutGroups. On
 * confirm, the dialog gathers the models currently selected in each adapter and passes both lists
 * to OnClickListener; the add button passes the clicked view. Model wraps a Value so an adapter
 * item shows the value's title.
 */
package com.cydetec.cadesk.dialog;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.BaseDialog;
import com.cydetec.common.dialog.Value;
import com.cydetec.common.widget.FlowLayoutGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键词双栏筛选弹窗
 */

public class MultiFlowDialog extends BaseDialog {

    /**
     * Copied in by Builder.build and read only in bindView.
     */
    private String title;
    private int titleColor;
    private int titleSize;

    private String confirm;
    private int confirmSize;
    private int confirmColor;

    private String cancel;
    private int cancelSize;
    private int cancelColor;

    private String edit;
    private int editSize;
    private int editColor;

    /**
     * Handed to both grids, so top and bottom share one check mode; the Builder default is 0.
     */
    private int checkMode;
    /**
     * Child spacing for both grids; the Builder default of -1 is passed through unchanged to
     * FlowLayoutGroup.
     */
    private int marginLeftRight;
    private int marginTopBottom;

    /**
     * Either may be null; confirm then reports an empty list for that side.
     */
    private FlowGroupAdapter topAdapter;
    private FlowGroupAdapter bottomAdapter;

    /**
     * Given to the grids once in bindView, so these must be set before the views are bound to take
     * effect.
     */
    private FlowLayoutGroup.OnMultiSelectListener topMultiSelectListener;
    private FlowLayoutGroup.OnMultiSelectListener bottomMultiSelectListener;

    private FlowLayoutGroup.OnSingleSelectListener topSingleSelectListener;
    private FlowLayoutGroup.OnSingleSelectListener bottomSingleSelectListener;

    /**
     * Read at click time, so it can be set before or after binding.
     */
    private OnClickListener onClickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_poly_edit_layout;
    }

    @Override
    protected void bindView(View view) {

        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setText(cancel);
        tvCancel.setTextSize(cancelSize);
        tvCancel.setTextColor(cancelColor);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the stock handler, cancel always dismisses and then notifies the listener.
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextColor(titleColor);
        tvTitle.setTextSize(titleSize);
        tvTitle.setText(title);

        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }

                // Selection is read from the adapters' models at click time rather than tracked
                // through the select listeners; order follows getModels. With three top models
                // where the first and third are selected, topList holds those two in that order.
                List<FlowGroupAdapter.Model> topList = new ArrayList<>();
                if (topAdapter != null) {
                    for (FlowGroupAdapter.Model item : topAdapter.getModels()) {
                        if (item.isSelected())
                            topList.add(item);
                    }
                }

                List<FlowGroupAdapter.Model> bottomList = new ArrayList<>();
                if (bottomAdapter != null) {
                    for (FlowGroupAdapter.Model item : bottomAdapter.getModels()) {
                        if (item.isSelected())
                            bottomList.add(item);
                    }
                }

                // Both lists are newly built and never null, though either may be empty; they hold
                // the adapters' own Model objects.
                if (onClickListener != null) {
                    onClickListener.onConfirm(topList, bottomList);
                }
            }
        });

        // With the stock handler this tap does not dismiss, unlike cancel and confirm, and the
        // clicked TextView goes to onEdit.
        TextView tvEdit = (TextView) findViewById(R.id.tv_add);
        tvEdit.setText(edit);
        tvEdit.setTextSize(editSize);
        tvEdit.setTextColor(editColor);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHandler().isEditDismiss()) {
                    dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onEdit(tvEdit);
                }
            }
        });

        // Both grids get the same mode and margins and differ only in adapter and listeners;
        // single and multi select listeners are both installed, and either may be null.
        FlowLayoutGroup topGroup = (FlowLayoutGroup) findViewById(R.id.flow_layout_top);
        topGroup.setCheckMode(checkMode);
        topGroup.setChildLeftRightMargin(marginLeftRight);
        topGroup.setChildTopBottomMargin(marginTopBottom);
        topGroup.setAdapter(topAdapter);
        topGroup.setSingleSelectListener(topSingleSelectListener);
        topGroup.setMultiSelectListener(topMultiSelectListener);

        FlowLayoutGroup bottomGroup = (FlowLayoutGroup) findViewById(R.id.flow_layout_bottom);
        bottomGroup.setCheckMode(checkMode);
        bottomGroup.setChildLeftRightMargin(marginLeftRight);
        bottomGroup.setChildTopBottomMargin(marginTopBottom);
        bottomGroup.setAdapter(bottomAdapter);
        bottomGroup.setSingleSelectListener(bottomSingleSelectListener);
        bottomGroup.setMultiSelectListener(bottomMultiSelectListener);
    }

    /**
     * The cast holds for dialogs from Builder.build, which always stores a MultiFlowHandler or
     * subclass.
     */
    @Override
    protected MultiFlowHandler getHandler() {
        return (MultiFlowHandler) super.getHandler();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setTopSingleSelectListener(FlowLayoutGroup.OnSingleSelectListener topSingleSelectListener) {
        this.topSingleSelectListener = topSingleSelectListener;
    }

    public void setTopMultiSelectListener(FlowLayoutGroup.OnMultiSelectListener topMultiSelectListener) {
        this.topMultiSelectListener = topMultiSelectListener;
    }

    public void setBottomSingleSelectListener(FlowLayoutGroup.OnSingleSelectListener bottomSingleSelectListener) {
        this.bottomSingleSelectListener = bottomSingleSelectListener;
    }

    public void setBottomMultiSelectListener(FlowLayoutGroup.OnMultiSelectListener bottomMultiSelectListener) {
        this.bottomMultiSelectListener = bottomMultiSelectListener;
    }

    /**
     * onConfirm gets the selected models of each grid; onEdit gets the add-button view.
     */
    public interface OnClickListener {
        void onCancel();

        void onConfirm(List<FlowGroupAdapter.Model> top, List<FlowGroupAdapter.Model> bottom);

        void onEdit(View view);
    }

    /**
     * 内部构造器
     */
    public static class Builder {

        /**
         * Has no default, so the title view stays empty unless one is set.
         */
        private String title;

        private String confirm = "确认";
        private String cancel = "取消";
        private String edit = "添加自定义标签";

        private int titleSize = 18;
        private int titleColor = Color.parseColor("#253238");

        private int cancelSize = 16;
        private int cancelColor = Color.parseColor("#888888");


        private int confirmSize = 16;
        private int confirmColor = Color.parseColor("#0984F9");

        private int editSize = 16;
        private int editColor = Color.parseColor("#0984F9");

        private int checkMode = 0;
        /**
         * -1 for both margins is passed on as-is when the caller sets no spacing.
         */
        private int marginLeftRight = -1;
        private int marginTopBottom = -1;

        private FlowGroupAdapter topAdapter;
        private FlowGroupAdapter bottomAdapter;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder cancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder edit(String edit) {
            this.edit = edit;
            return this;
        }

        public Builder titleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }


        public Builder cancelSize(int cancelSize) {
            this.cancelSize = cancelSize;
            return this;
        }

        public Builder cancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder confirmSize(int confirmSize) {
            this.confirmSize = confirmSize;
            return this;
        }

        public Builder editSize(int editSize) {
            this.editSize = editSize;
            return this;
        }

        public Builder editColor(int editColor) {
            this.editColor = editColor;
            return this;
        }

        public Builder checkMode(int checkMode) {
            this.checkMode = checkMode;
            return this;
        }

        public Builder marginLeftRight(int marginLeftRight) {
            this.marginLeftRight = marginLeftRight;
            return this;
        }

        public Builder marginTopBottom(int marginTopBottom) {
            this.marginTopBottom = marginTopBottom;
            return this;
        }

        public Builder topAdapter(FlowGroupAdapter topAdapter) {
            this.topAdapter = topAdapter;
            return this;
        }

        public Builder bottomAdapter(FlowGroupAdapter bottomAdapter) {
            this.bottomAdapter = bottomAdapter;
            return this;
        }

        public MultiFlowDialog build() {
            return build(null);
        }

        /**
         * A null handler falls back to a plain MultiFlowHandler; each call makes a new dialog that
         * shares this Builder's adapter instances.
         */
        public MultiFlowDialog build(MultiFlowHandler handler) {

            if (handler == null) {
                handler = new MultiFlowHandler();
            }

            MultiFlowDialog dialog = new MultiFlowDialog();

            dialog.handler = handler;

            dialog.title = title;
            dialog.titleColor = titleColor;
            dialog.titleSize = titleSize;

            dialog.confirm = confirm;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;

            dialog.cancel = cancel;
            dialog.cancelColor = cancelColor;
            dialog.cancelSize = cancelSize;

            dialog.edit = edit;
            dialog.editSize = editSize;
            dialog.editColor = editColor;

            dialog.checkMode = checkMode;
            dialog.marginLeftRight = marginLeftRight;
            dialog.marginTopBottom = marginTopBottom;

            dialog.topAdapter = topAdapter;
            dialog.bottomAdapter = bottomAdapter;

            return dialog;
        }
    }

    /**
     * 内部控制器.
     */
    public static class MultiFlowHandler extends SimpleHandler {

        @Override
        protected int getWidth() {
            // The window spans the screen width; height, gravity and style are not overridden here
            // and come from SimpleHandler.
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }

        /**
         * 取消是否关闭弹窗
         */
        protected boolean isCancelDismiss() {
            return true;
        }

        /**
         * 确认是否关闭弹窗
         */
        protected boolean isConfirmDismiss() {
            return true;
        }

        /**
         * 点击添加自定义标签后该弹窗是否关闭
         */
        protected boolean isEditDismiss() {
            // Returns false, unlike cancel and confirm, so the add tap leaves the dialog open; a
            // subclass can change this.
            return false;
        }
    }

    /**
     * Lets a Value serve as a FlowGroupAdapter item; the wildcard accepts a Value of any subtype
     * of K.
     */
    public static class Model<K> extends FlowGroupAdapter.ModelWrapper {

        private Value<? extends K> value;

        public Model(Value<? extends K> value) {
            this.value = value;
        }

        public Value<? extends K> getValue() {
            return value;
        }

        @Override
        public void onBind(TextView textView) {
            // The base binding runs first and the title is set after it; a null value leaves
            // whatever text the base call set.
            super.onBind(textView);

            if (value != null) {
                textView.setText(value.getTitle());
            }
        }
    }
}
