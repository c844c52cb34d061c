/*
 * Builds a dialog, placed at the bottom by the default handler, with a title, a multi-line text
 * field, an optional character counter and cancel and confirm buttons, and reports the entered
 * text on confirm. Builder holds defaults and build copies them onto a new dialog along with an
 * EditHandler; bindView then applies them to the views of the edit layout. Input is limited by a
 * length filter and, when maxValue is positive, by DecimalDigitsInputFilter, which allows only
 * non-negative decimals below maxValue with at most two decimal places. For each button, the
 * handler decides on dismissal before the listener is told.
 */
package com.cydetec.common.dialog;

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

import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;

public class EditDialog extends BaseDialog {

    private String cancel;
    private String confirm;
    private int cancelColor;
    private int cancelSize;
    private int confirmColor;
    private int confirmSize;
    private String title;
    private int titleColor;
    private int titleSize;
    private String edit;
    private String editHint;
    private int editSize;
    private int editBackground;
    private int editColor;
    private int editHintColor;
    /**
     * Maximum character count for the field and the denominator shown in the counter, as in
     * "5/20".
     */
    private int lengthFilter;
    private int limitSize;
    private int limitColor;
    /**
     * Input type flags for the field; bindView ORs the multi-line flag into them.
     */
    private int keyType;
    /**
     * When false the counter is hidden and no TextWatcher updates it.
     */
    private boolean enbaleLimit;
    /**
     * Upper bound for DecimalDigitsInputFilter; zero or negative leaves that filter out.
     */
    private float maxValue;
    private OnClickListener onClickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_edit_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setText(cancel);
        tvCancel.setTextSize(cancelSize);
        tvCancel.setTextColor(cancelColor);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextColor(titleColor);
        tvTitle.setTextSize(titleSize);
        tvTitle.setText(title);

        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);

        final TextView tvLimit = (TextView) findViewById(R.id.tv_limit);
        tvLimit.setTextSize(limitSize);
        tvLimit.setTextColor(limitColor);
        tvLimit.setVisibility(enbaleLimit ? View.VISIBLE : View.GONE);
        final EditText etContent = (EditText) findViewById(R.id.et_content);
        // Turning off single-line mode and horizontal scrolling lets long input wrap onto new
        // lines instead of scrolling sideways.
        etContent.setSingleLine(false);
        etContent.setHorizontallyScrolling(false);
        etContent.setText(edit);
        etContent.setHint(editHint);
        etContent.setTextSize(editSize);
        etContent.setTextColor(editColor);
        etContent.setHintTextColor(editHintColor);
        etContent.setBackgroundResource(editBackground);
        // The length filter always sits at index 0 and the decimal filter, when present, at index
        // 1. Filters run in array order and each gets the previous one's output, so the decimal
        // filter sees text already cut to lengthFilter.
        InputFilter[] filters;
        if (maxValue > 0) {
            filters = new InputFilter[2];
            filters[1] = new DecimalDigitsInputFilter(maxValue);
        } else {
            filters = new InputFilter[1];
        }
        filters[0] = new InputFilter.LengthFilter(lengthFilter);
        etContent.setFilters(filters);
        // ORing the flag is idempotent, so a repeated bindView leaves keyType unchanged.
        keyType = keyType | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        etContent.setInputType(keyType);
        // With preset text the cursor goes to its end, capped at lengthFilter, and the counter
        // starts at that length. The filters were set after setText, so a 25-character preset with
        // lengthFilter 20 stays whole, the cursor lands at 20 and the counter shows "20/20". The
        // counter text is set even when it is hidden.
        if (!TextUtils.isEmpty(edit)) {
            int len = edit.length();
            len = Math.min(len, lengthFilter);
            etContent.setFocusable(true);
            etContent.requestFocus();
            etContent.setSelection(len);
            tvLimit.setText(len + "/" + lengthFilter);
        } else {
            tvLimit.setText("0/" + lengthFilter);
        }
        // Gaining focus asks the input method to show the soft keyboard; a null InputMethodManager
        // is skipped.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) etContent.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(etContent, 0);
                    }
                }
            }
        });

        if (enbaleLimit){
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Recounts after each change, capped at lengthFilter: typing "hello" with
                // lengthFilter 20 shows "5/20", and clearing the text shows "0/20".
                @Override
                public void afterTextChanged(Editable s) {
                    String content = s.toString();
                    if (TextUtils.isEmpty(content)){
                        tvLimit.setText("0/" + lengthFilter);
                    } else {
                        int len = content.length();
                        len = len > lengthFilter ? lengthFilter : len;
                        tvLimit.setText(len + "/" + lengthFilter);
                    }

                }
            });
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
            }
        });

        // Empty text is reported as null rather than as an empty string; the field is read after
        // any dismissal, through the view reference captured here.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                if (onClickListener != null) {
                    String content = TextUtils.isEmpty(etContent.getText()) ? null : etContent.getText().toString();
                    onClickListener.onConfirm(content);
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnClickListener {
        void onConfirm(String newEdit);

        void onCancel();
    }

    /**
     * The cast holds for dialogs made by build, which always stores an EditHandler.
     */
    @Override
    protected EditHandler getHandler() {
        return (EditHandler) super.getHandler();
    }

    /**
     * Color defaults from DialogConfig are read when the Builder is constructed; the edit text and
     * hint colors are fixed values independent of it. maxValue starts at -1, so no decimal filter
     * is used unless maxValue is set above zero.
     */
    public static class Builder {
        private String cancel = "取消";
        private String confirm = "确认";
        private int cancelSize = 14;
        private int confirmSize = 14;
        private int cancelColor = DialogConfig.getNormalColor();
        private int confirmColor = DialogConfig.getSelectColor();
        private String title;
        private int titleSize = 14;
        private int titleColor = DialogConfig.getNormalColor();
        private int editSize = 14;
        private int editColor = Color.parseColor("#243238");
        private int editHintColor = Color.parseColor("#D2D2D2");
        private String edit;
        private String editHint = "请输入";
        private int editBackground = R.drawable.rect_frame_bule;
        private int limitSize = 14;
        private int limitColor = DialogConfig.getNormalColor();
        private int lengthFilter = 20;
        private int keyType = InputType.TYPE_CLASS_TEXT;
        private boolean enbaleLimit = false;
        private float maxValue = -1f;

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

        public Builder editBackground(int editBackground) {
            this.editBackground = editBackground;
            return this;
        }

        public Builder lengthFilter(int lengthFilter) {
            this.lengthFilter = lengthFilter;
            return this;
        }

        /**
         * Replaces the default TYPE_CLASS_TEXT; pass complete InputType flags, since the
         * multi-line flag is the only one bindView adds.
         */
        public Builder keyType(int keyType) {
            this.keyType = keyType;
            return this;
        }

        public Builder enableLimit(boolean enbaleLimit) {
            this.enbaleLimit = enbaleLimit;
            return this;
        }

        public Builder maxValue(float maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public EditDialog build() {
            return build(null);
        }

        /**
         * A null handler becomes a default EditHandler. Values are copied as given, with no range
         * checks.
         */
        public EditDialog build(EditHandler handler) {
            if (handler == null) {
                handler = new EditHandler();
            }
            EditDialog dialog = new EditDialog();
            dialog.handler = handler;

            dialog.cancel = cancel;
            dialog.cancelColor = cancelColor;
            dialog.cancelSize = cancelSize;

            dialog.title = title;
            dialog.titleColor = titleColor;
            dialog.titleSize = titleSize;

            dialog.confirm = confirm;
            dialog.confirmColor = confirmColor;
            dialog.confirmSize = confirmSize;

            dialog.edit = edit;
            dialog.editColor = editColor;
            dialog.editHint = editHint;
            dialog.editHintColor = editHintColor;
            dialog.editSize = editSize;
            dialog.editBackground = editBackground;
            dialog.lengthFilter = lengthFilter;
            dialog.keyType = keyType;

            dialog.limitColor = limitColor;
            dialog.limitSize = limitSize;
            dialog.enbaleLimit = enbaleLimit;
            dialog.maxValue = maxValue;
            return dialog;
        }
    }

    /**
     * The dismiss checks have package access, so only subclasses in this package can override
     * them; both return true, so either button closes the dialog by default. The dialog spans the
     * full width, sits at the bottom, uses its own theme and returns false from isOutCancelable.
     */
    public static class EditHandler extends SimpleHandler {
        boolean isCancelDismiss() {
            return true;
        }

        boolean isConfirmDismiss() {
            return true;
        }

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        @Override
        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        @Override
        protected boolean isOutCancelable() {
            return false;
        }

        @Override
        protected int getDialogTheme() {
            return R.style.KeyWordDialogStyle;
        }
    }

    /**
     * Follows the InputFilter contract: returning source accepts the edit, and returning
     * dest.subSequence(dstart, dend) puts back the text being replaced, so the edit is rejected
     * and the field stays as it was.
     */
    static class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Matches digits and dots only, including the empty string; the checks below then shape
         * the text into a number.
         */
        private static final String REGEX = "([0-9]|\\.)*";
        private static final String POINTER = ".";
        private static final String ZERO_ZERO = "00";
        private static final int POINTER_LENGTH = 2;

        private float maxValue;

        public DecimalDigitsInputFilter(float maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceStr = source.toString();
            String destString = dest.toString();
            // A deletion that clears the whole text passes without checks. Other deletions are
            // checked below like any other edit.
            if (TextUtils.isEmpty(sourceStr) && dstart == 0 && dend == dest.length()) {
                return "";
            }
            // Builds the text as it would look after the edit: untouched prefix, inserted source
            // slice, untouched suffix. Example: dest "12" with the cursor at 2 and source ".5"
            // gives "12.5".
            String resultString = destString.substring(0, dstart)
                    + sourceStr.substring(start, end)
                    + destString.substring(dend, dest.length());
            if (!resultString.matches(REGEX)) {
                return dest.subSequence(dstart, dend);
            }
            // 如果存在两个以上的小数点，则不允许输入
            if (resultString.contains(POINTER)) {
                // Rejects a leading dot, as in ".5", and a second dot, as in "1.2.".
                if (resultString.startsWith(POINTER)) {
                    return dest.subSequence(dstart, dend);
                }
                if (resultString.indexOf(POINTER) != resultString.lastIndexOf(POINTER)) {
                    return dest.subSequence(dstart, dend);
                }
            }
            // 超出最大值
            double result = Double.parseDouble(resultString);
            // parseDouble accepts a trailing dot, so "5." reads as 5.0. The bound is exclusive:
            // with maxValue 100, "99.99" passes and "100" is rejected.
            if (result >= maxValue) {
                return dest.subSequence(dstart, dend);
            }
            // 判断小数位是否超过2位
            if (resultString.contains(POINTER)) {
                // A trailing dot is skipped because split drops the empty piece after it, so for
                // "5." there would be no values[1].
                if (!resultString.endsWith(POINTER)) {
                    String[] values = resultString.split("\\.");
                    // More than two digits after the dot are rejected: "1.234" fails and "1.23"
                    // passes.
                    if (values[1].length() > POINTER_LENGTH) {
                        return dest.subSequence(dstart, dend);
                    }
                }
            } else {
                // Without a dot, text starting with two zeros, such as "00" or "007", is rejected,
                // while a single leading zero, as in "05", passes.
                if (resultString.startsWith(POINTER) ||
                        resultString.startsWith(ZERO_ZERO)) {
                    return dest.subSequence(dstart, dend);
                }
            }
            return source;
        }
    }
}
