/*
 * Shows a bottom sheet with a title, cancel and confirm buttons and a WheelView for picking one
 * Model from a list. Builder holds defaults, and build() copies every setting, including the model
 * list reference, into a new dialog with a WheelHandler. When BaseDialog binds the view, bindView
 * styles the three texts and feeds the wheel its selection, models, divider colour and visible row
 * count. It then wires the buttons: cancel and confirm each dismiss when the handler allows it and
 * then call the OnClickListener, confirm first reading the chosen model and its position from the
 * wheel. Wheel selection changes are forwarded to a separate select listener.
 */
package com.cydetec.common.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.widget.WheelView;
import com.cydetec.common.widget.WheelView.Model;

import java.util.List;

/**
 * 滚动的滚轮弹框
 */
public class WheelDialog extends BaseDialog {
    private String title;
    private String cancel;
    private String confirm;
    private int titleSize;
    private int titleColor;
    private int cancelSize;
    private int cancelColor;
    private int confirmSize;
    private int confirmColor;
    /**
     * Number of rows the wheel shows at once; the builder default is 3.
     */
    private int displayCount;
    /**
     * Initial selection handed to the wheel; the builder default 0 is the first model.
     */
    private int selectedIndex;
    private int dividerColor;
    /**
     * build() assigns the builder's list reference directly, so caller, builder and dialog share
     * one list until bindView hands it to the wheel.
     */
    private List<Model> models;
    private OnClickListener listener;
    /**
     * Receives each selection change reported by the wheel while scrolling; button results go to
     * listener instead.
     */
    private WheelView.OnSelectListener onSelectListener;

    public static class Builder {
        private String title;
        private String cancel = "取消";
        private String confirm = "确认";
        /**
         * These sizes end up in TextView.setTextSize(float), which reads them as sp, so 20 and 18
         * are scaled text sizes.
         */
        private int titleSize = 20;
        private int titleColor = DialogConfig.getNormalColor();
        private int cancelSize = 18;
        private int cancelColor = DialogConfig.getNormalColor();
        private int confirmSize = 18;
        private int confirmColor = DialogConfig.getSelectColor();
        private int displayCount = 3;
        private int selectedIndex = 0;
        /**
         * Divider colour parsed once per builder from a fixed hex string; dividerColor() replaces
         * it.
         */
        private int dividerColor = Color.parseColor("#E5E5E5");
        private List<Model> models;

        /**
         * 设置标题
         *
         * @param title 标题
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置取消
         *
         * @param cancel 取消
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder cancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        /**
         * 设置确认按钮的文字
         *
         * @param confirm 确认按钮的文字
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        /**
         * 设置标题文字大小
         *
         * @param titleSize 标题文字大小
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder titleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /**
         * 设置标题文字颜色
         *
         * @param titleColor 标题文字颜色
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /**
         * 设置取消文字颜色
         *
         * @param cancelColor 取消文字颜色
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder cancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /**
         * 设置取消文字大小
         *
         * @param cancelSize 取消文字大小
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder cancelSize(int cancelSize) {
            this.cancelSize =cancelSize;
            return this;
        }

        /**
         * 设置确认按钮文字颜色
         *
         * @param confirmColor 确认按钮文字颜色
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder confirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        /**
         * 设置确认按钮文字大小
         *
         * @param confirmSize 确认按钮文字大小
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder confirmSize(int confirmSize) {
            this.confirmSize = confirmSize;
            return this;
        }

        /**
         * 设置滚轮的数据项集合
         *
         * @param models 滚轮的数据项集合
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder models(List<Model> models) {
            this.models = models;
            return this;
        }

        /**
         * 设置滚轮可视的数量，最好是奇数
         *
         * @param displayCount 可视数量
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder displayCount(int displayCount) {
            this.displayCount = displayCount;
            return this;
        }

        /**
         * 设置被选中的数据项索引位置
         *
         * @param selectedIndex 被选中的数据项索引位置
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder selectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            return this;
        }

        /**
         * 设置分割线的颜色
         *
         * @param dividerColor 分割线的颜色
         * @return {@link WheelDialog.Builder}
         */
        public WheelDialog.Builder dividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /**
         * 构建{@link WheelDialog}
         *
         * @return {@link WheelDialog}
         */
        public WheelDialog build() {
            return build(null);
        }

        /**
         * 构建{@link WheelDialog}
         *
         * @param handler 事件处理器
         * @return {@link WheelDialog}
         */
        public WheelDialog build(WheelDialog.WheelHandler handler) {
            // A null handler means the default: bottom gravity, full width, and dismiss on both
            // buttons.
            if (handler == null) {
                handler = new WheelDialog.WheelHandler();
            }
            WheelDialog dialog = new WheelDialog();
            dialog.handler = handler;
            dialog.cancel = cancel;
            dialog.title = title;
            dialog.confirm = confirm;
            dialog.cancelSize = cancelSize;
            dialog.cancelColor = cancelColor;
            dialog.titleColor = titleColor;
            dialog.titleSize = titleSize;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;
            dialog.displayCount = displayCount;
            dialog.selectedIndex = selectedIndex;
            dialog.dividerColor = dividerColor;
            dialog.models = models;
            return dialog;
        }

    }

    /**
     * Placement and dismiss policy read by BaseDialog and by both button clicks; override
     * isCancelDismiss or isConfirmDismiss to return false to keep the sheet open after that
     * button.
     */
    public static class WheelHandler extends BaseDialog.SimpleHandler {

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }

        protected boolean isCancelDismiss() {
            return true;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_wheel_layout;
    }

    @Override
    protected void bindView(View view) {
        // 绑定标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // TextView.setTextSize(float) reads the value as sp.
        tvTitle.setTextSize(titleSize);
        tvTitle.setTextColor(titleColor);
        tvTitle.setText(title);

        // 绑定取消按钮
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setTextSize(cancelSize);
        tvCancel.setTextColor(cancelColor);
        tvCancel.setText(cancel);

        // 绑定确认按钮
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);
        tvConfirm.setText(confirm);

        // 绑定滚轮
        final WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view);
        wheelView.setSelectedIndex(selectedIndex);
        wheelView.addModels(models);
        wheelView.setDeviderColor(dividerColor);
        wheelView.setDisplayCount(displayCount);

        // 取消按钮点击事件
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss happens before onCancel, so the callback runs with the sheet already
                // closing.
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // 确认按钮点击事件
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                // 获取到选择的数据项
                Model model = wheelView.getSelectedModel();
                int selectIndex = wheelView.findPositonByModel(model);
                // With no listener the selection is read and then discarded.
                if (listener != null) {
                    listener.onConfirm(model, selectIndex);
                }
            }
        });

        // 适配滚轮选中事件
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(Model model, int selectIndex) {
                // onSelectListener is read on each event, so setOnSelectListener works whether it
                // is called before or after the view is bound.
                if (onSelectListener != null) {
                    onSelectListener.onSelect(model, selectIndex);
                }
            }
        });
    }

    @Override
    protected WheelHandler getHandler() {
        // build() always stores a WheelHandler, so this cast holds for builder-made dialogs and
        // gives the click code both dismiss flags.
        return (WheelHandler) super.getHandler();
    }

    /**
     * 设置按钮点击事件
     *
     * @param listener 点击事件
     */
    public void setOnClickListener(OnClickListener listener) {
        // The field is read on each click, so replacing the listener takes effect on the next
        // press.
        this.listener = listener;
    }

    /**
     * 设置滚轮选中事件
     *
     * @param onSelectListener 滚轮选中事件监听
     */
    public void setOnSelectListener(WheelView.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    // 点击事件接口
    public interface OnClickListener {

        /**
         * 确认按钮点击事件
         *
         * @param selectedModel 选中的数据项
         * @param selectedIndex 选中的索引位置
         */
        void onConfirm(Model selectedModel, int selectedIndex);

        /**
         * 取消按钮点击事件
         */
        void onCancel();
    }
}
