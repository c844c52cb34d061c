/*
 * Shows a bottom-anchored dialog with a title, an editable text box, a length counter and cancel
 * and confirm buttons. Builder collects the texts, sizes, colors and limits, starting from
 * defaults. Its build copies them into a new dialog together with an EditHandler that fixes theme,
 * gravity, width and whether each button closes the dialog. bindView then applies the copied
 * fields to the views of dialog_edit_layout, installs the input filters and wires the listeners.
 * Input is always capped by a LengthFilter and, when maxValue is positive, also checked by
 * DecimalDigitsInputFilter.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.cadesk.R;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.dialog.BaseDialog;

/**
 * EditText弹窗
 */
public class EditInputDialog extends BaseDialog {
    private String title;
    private String cancel;
    private String confirm;
    private String edit;
    private String editHint;
    private int titleSize;
    private int titleColor;
    private int cancelSize;
    private int cancelColor;
    private int confirmSize;
    private int confirmColor;
    private int editSize;
    private int editColor;
    private int editHintColor;
    private int limitSize;
    private int limitColor;
    /**
     * Shows the counter view and turns on its live updating; when false the counter is hidden and
     * never updated while typing.
     */
    private boolean enbaleLimit;
    private int editBackground;
    /**
     * Maximum character count, used both by the LengthFilter and as the denominator of the counter
     * text, e.g. 20 gives 0/20.
     */
    private int lengthFilter;
    /**
     * Input type bits passed to the EditText; bindView ORs an extra flag into this field before
     * applying it.
     */
    private int keyType;
    private OnClickListener onClickListener;
    /**
     * Exclusive upper bound for numeric input; only a value above zero installs
     * DecimalDigitsInputFilter, and Builder starts it at -1.
     */
    private float maxValue;
    /**
     * Allowed digits after the decimal point, checked only when maxValue is positive.
     */
    private int digistCount;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_edit_layout;
    }

    /**
     * Applies the fields copied by Builder.build to the layout views, then installs the filters,
     * the counter text and the focus, text and click listeners.
     */
    @Override
    protected void bindView(View v) {
        final TextView cancel = findViewById(R.id.tv_cancel);
        SensitiveDataMonitor.monitor(this.cancel);
        cancel.setText(this.cancel);
        cancel.setTextSize(cancelSize);
        cancel.setTextColor(cancelColor);

        TextView title = findViewById(R.id.tv_title);
        title.setTextColor(titleColor);
        title.setTextSize(titleSize);
        SensitiveDataMonitor.monitor(this.title);
        title.setText(this.title);

        final TextView confirm = findViewById(R.id.tv_confirm);
        SensitiveDataMonitor.monitor(this.confirm);
        confirm.setText(this.confirm);
        confirm.setTextSize(confirmSize);
        confirm.setTextColor(confirmColor);

        final TextView tvLimit = findViewById(R.id.tv_limit);
        tvLimit.setTextSize(limitSize);
        tvLimit.setTextColor(limitColor);
        tvLimit.setVisibility(enbaleLimit ? View.VISIBLE : View.GONE);

        final EditText etContent = findViewById(R.id.et_content);
        etContent.setSingleLine(false);
        etContent.setHorizontallyScrolling(false);
        etContent.setText(this.edit);
        etContent.setHint(this.editHint);
        etContent.setTextSize(this.editSize);
        etContent.setTextColor(this.editColor);
        etContent.setHintTextColor(this.editHintColor);
        etContent.setBackgroundResource(this.editBackground);
        InputFilter[] inputFilters;
        // The LengthFilter always sits at index 0; the decimal filter is added at index 1 only for
        // a positive maxValue, so the default of -1 leaves plain text input.
        if (maxValue > 0) {
            inputFilters = new InputFilter[2];
            inputFilters[1] = new DecimalDigitsInputFilter(maxValue, digistCount);
        } else {
            inputFilters = new InputFilter[1];
        }
        inputFilters[0] = new InputFilter.LengthFilter(lengthFilter);
        etContent.setFilters(inputFilters);
        // The OR result is written back to the field, so a second bindView yields the same bits
        // instead of adding new ones.
        keyType |= 131072;
        etContent.setInputType(keyType);

        // 真实字数
        if (!TextUtils.isEmpty(this.edit)) {
            // The preset text can be longer than lengthFilter, so the counter and cursor are
            // clamped: a 25-character preset with lengthFilter 20 shows 20/20 and puts the cursor
            // after the 20th character.
            int length = Math.min(this.edit.length(), lengthFilter);

            // A preset text also takes focus with the cursor at the clamped end, so typing
            // continues after it.
            etContent.setFocusable(true);
            etContent.requestFocus();
            etContent.setSelection(length);

            String lengthDesc = length + "/" + lengthFilter;
            SensitiveDataMonitor.monitor(lengthDesc);
            tvLimit.setText(lengthDesc);
        } else {
            // With no preset the counter starts at 0 of lengthFilter; this text is set even when
            // the counter is hidden.
            String lengthDesc = "0/" + lengthFilter;
            SensitiveDataMonitor.monitor(lengthDesc);
            tvLimit.setText(lengthDesc);
        }
        // 获取焦点时弹出键盘
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) etContent.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The InputMethodManager may be absent, so the null check skips showing the
                    // keyboard instead of failing.
                    if (imm != null) {
                        imm.showSoftInput(etContent, 0);
                    }
                }
            }
        });

        // 处理输入长度提示
        if (this.enbaleLimit) {
            // Without enableLimit no watcher is added, so the counter keeps the text set at bind
            // time.
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    if (TextUtils.isEmpty(str)) {
                        String lengthDesc = "0/" + lengthFilter;
                        SensitiveDataMonitor.monitor(lengthDesc);
                        tvLimit.setText(lengthDesc);
                    } else {
                        int length = str.length();
                        // Clamped as at bind time, e.g. 23 characters with lengthFilter 20 still
                        // read 20/20.
                        length = length > lengthFilter ? lengthFilter : length;
                        String lengthDesc = length + "/" + lengthFilter;
                        SensitiveDataMonitor.monitor(lengthDesc);
                        tvLimit.setText(lengthDesc);
                    }
                }
            });
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before the callback, so the listener runs after the dialog is
                // asked to close; the default EditHandler allows this for both buttons.
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (onClickListener != null) {
                    // Empty input reaches onConfirm as null, never as an empty string.
                    String content = TextUtils.isEmpty(etContent.getText()) ? null : etContent.getText().toString();
                    onClickListener.onConfirm(content);
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Narrows the handler type; build always stores an EditHandler, so the cast holds for dialogs
     * made by Builder.
     */
    @Override
    protected EditHandler getHandler() {
        return (EditHandler) super.getHandler();
    }

    /**
     * Callbacks for the two buttons; onConfirm receives the entered text or null when the box is
     * empty.
     */
    public interface OnClickListener {
        void onCancel();

        void onConfirm(String text);
    }

    /**
     * Holds dialog settings with defaults; each setter returns the builder for chaining, and build
     * copies the values, so later builder changes do not reach an already built dialog.
     */
    public static class Builder {
        private String title;
        private String edit;
        /**
         * Negative by default, so no decimal filter is installed unless maxValue is set above
         * zero.
         */
        private float maxValue = -1.0F;
        private int digistCount;
        private String cancel = "取消";
        private String confirm = "确认";
        private String editHint = "请输入";

        private int titleSize = 14;
        /**
         * Default colors are read from DialogConfig when the Builder is created, not when the
         * dialog is shown.
         */
        private int titleColor = DialogConfig.getNormalColor();

        private int cancelSize = 14;
        private int cancelColor = DialogConfig.getNormalColor();

        private int confirmSize = 14;
        private int confirmColor = DialogConfig.getSelectColor();

        private int editSize = 14;
        private int editColor = Color.parseColor("#243238");
        private int editHintColor = Color.parseColor("#D2D2D2");
        private int editBackground = R.drawable.rect_frame_bule;

        private int limitSize = 14;
        private int limitColor = DialogConfig.getNormalColor();

        /**
         * Default cap of 20 characters for both the input and the counter.
         */
        private int lengthFilter = 20;
        private int keyType = InputType.TYPE_CLASS_TEXT;
        private boolean enbaleLimit = false;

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

        public Builder limitSize(int limitSize) {
            this.limitSize = limitSize;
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

        public Builder confirmColor(int confirmColor) {
            this.confirmColor = confirmColor;
            return this;
        }

        public Builder limitColor(int limitColor) {
            this.limitColor = limitColor;
            return this;
        }

        public Builder edit(String edit) {
            this.edit = edit;
            return this;
        }

        public Builder editHint(String editHint) {
            this.editHint = editHint;
            return this;
        }

        public Builder editColor(int editColor) {
            this.editColor = editColor;
            return this;
        }

        public Builder editSize(int editSize) {
            this.editSize = editSize;
            return this;
        }

        public Builder editHintColor(int editHintColor) {
            this.editHintColor = editHintColor;
            return this;
        }

        public Builder editBackground(int background) {
            this.editBackground = background;
            return this;
        }

        public Builder lengthFilter(int lengthFilter) {
            this.lengthFilter = lengthFilter;
            return this;
        }

        public Builder keyType(int keyType) {
            this.keyType = keyType;
            return this;
        }

        public Builder enableLimit(boolean eb) {
            this.enbaleLimit = eb;
            return this;
        }

        /**
         * 最大数字
         */
        public Builder maxValue(float maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        /**
         * 小数点后位数
         */
        public Builder digistCount(int digistCount) {
            this.digistCount = digistCount;
            return this;
        }

        public EditInputDialog build() {
            return build(null);
        }

        /**
         * A null handler is replaced by a fresh EditHandler, so the dialog always has one and the
         * cast in getHandler succeeds; each setting is then copied field by field.
         */
        public EditInputDialog build(EditHandler editHandler) {
            EditHandler handler = (editHandler == null) ? new EditHandler() : editHandler;
            EditInputDialog dialog = new EditInputDialog();
            dialog.handler = handler;

            dialog.cancel = this.cancel;
            dialog.cancelColor = this.cancelColor;
            dialog.cancelSize = this.cancelSize;

            dialog.title = this.title;
            dialog.titleColor = this.titleColor;
            dialog.titleSize = this.titleSize;

            dialog.confirm = this.confirm;
            dialog.confirmColor = this.confirmColor;
            dialog.confirmSize = this.confirmSize;

            dialog.edit = this.edit;
            dialog.editColor = this.editColor;
            dialog.editHint = this.editHint;
            dialog.editHintColor = this.editHintColor;
            dialog.editSize = this.editSize;
            dialog.editBackground = this.editBackground;
            dialog.lengthFilter = this.lengthFilter;
            dialog.keyType = this.keyType;

            dialog.limitColor = this.limitColor;
            dialog.limitSize = this.limitSize;
            dialog.enbaleLimit = this.enbaleLimit;
            dialog.maxValue = this.maxValue;
            dialog.digistCount = this.digistCount;

            return dialog;
        }
    }

    /**
     * Fixes the presentation: KeyWordDialogStyle theme, bottom gravity, full width, false for
     * isOutCancelable, and true for both dismiss checks.
     */
    public static class EditHandler extends BaseDialog.SimpleHandler {
        boolean isCancelDismiss() {
            return true;
        }

        boolean isConfirmDismiss() {
            return true;
        }

        @Override
        protected int getDialogTheme() {
            return R.style.KeyWordDialogStyle;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Checks each edit against the text it would produce and rejects it by returning the replaced
     * range of dest unchanged, or accepts it by returning source as given.
     */
    static class DecimalDigitsInputFilter implements InputFilter {

        /**
         * 只允许数字和小数点
         */
        private static final String REGEX = "([0-9]|\\.)*";

        private static final String ZERO_ZERO = "00";

        private static final String POINTER = ".";

        // 最大数值
        private float maxValue;

        // 小数点后的位数
        private int digistCount;

        public DecimalDigitsInputFilter(float maxValue, int digistCount) {
            this.maxValue = maxValue;
            this.digistCount = digistCount;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();

            //验证删除等按键
            if (TextUtils.isEmpty(sourceText) && dstart == 0 && dend == dest.length()) {
                return "";
            }
            //验证新字符
            String text = destText.substring(0, dstart) + sourceText.substring(start, end) + destText.substring(dend, dest.length());

            // 只可以输入纯数字
            if (!text.matches(REGEX)) {
                return dest.subSequence(dstart, dend);
            }

            if (text.contains(POINTER)) {
                // 第一次不能输入点
                if (text.startsWith(POINTER)) {
                    return dest.subSequence(dstart, dend);
                }
                // 只能输入一个点
                if (text.indexOf(POINTER) != text.lastIndexOf(POINTER)) {
                    return dest.subSequence(dstart, dend);
                }
            }
            //是否超过最大时
            if (Double.parseDouble(text) >= maxValue) {
                return dest.subSequence(dstart, dend);
            }
            //判断小数点后的位数
            if (text.contains(POINTER)) {
                //不是以小数点结尾，验证小数点后的位数
                if (!text.endsWith(POINTER)) {
                    String[] splitArray = text.split("\\.");
                    // With digistCount 2, "1.23" has 2 decimals and passes while "1.234" has 3 and
                    // is rejected; a digistCount of 0 allows "5." but no digit after it.
                    int count = splitArray[1].length();
                    if (count > digistCount) {
                        return dest.subSequence(dstart, dend);
                    }
                }
            } else {//非小数
                // 不能以.开头
                if (text.startsWith(POINTER)) {
                    return dest.subSequence(dstart, dend);
                }
                // 不能以00开头
                if (text.startsWith(ZERO_ZERO)) {
                    return dest.subSequence(dstart, dend);
                }
            }
            return source;
        }

    }
}
