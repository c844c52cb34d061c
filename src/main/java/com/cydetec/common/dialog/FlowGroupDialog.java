/*
 * Builder.build copies every option into a new dialog and gives it a FlowGroupHandler. bindView
 * applies the texts, sizes and colors, hands the adapter, check mode and select listeners to the
 * FlowLayoutGroup, and sets the edit's visibility, text and starting focus. Each button first
 * dismisses the dialog if the handler says so, then calls the OnClickListener; confirm passes the
 * adapter's selected models and the edit text. setEditFocus may be called before or after binding:
 * it always records the flag, and updates the edit only once the edit exists.
 */
package com.cydetec.common.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.common.R;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.controller.DialogConfig;
import com.cydetec.common.utils.UIUtils;
import com.cydetec.common.widget.FlowLayoutGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog that picks options laid out as chips (one, or several with checkMode 1) and, when
 * isNeedEdit, takes a free text that counts only while the edit has focus (the caller turns it on
 * when the "other" option is picked). Its fields are filled only by Builder.build.
 */
public class FlowGroupDialog extends BaseDialog {

    private String title;
    private int titleSize;
    private int titleColor;
    private String cancel;
    private int cancelSize;
    private int cancelColor;
    private String confirm;
    private int confirmSize;
    private int confirmColor;
    /**
     * Passed to FlowLayoutGroup.setCheckMode. The Builder defaults it to CHECK_MODE_SINGLE.
     */
    private int checkMode;
    private boolean isNeedEdit;
    /**
     * Read at confirm time, so the latest setEditFocus call decides whether the typed text is
     * returned.
     */
    private boolean isEditFocus;
    private String edit;
    private String editHint;
    private FlowGroupAdapter adapter;
    /**
     * Null until bindView runs.
     */
    private EditText etContent;
    /**
     * May be null; the buttons then only dismiss.
     */
    private OnClickListener listener;
    private FlowLayoutGroup.OnSingleSelectListener singleSelectListener;
    private FlowLayoutGroup.OnMultiSelectListener multiSelectListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_flow_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // The plain int goes to setTextSize(float), so the value is in sp.
        tvTitle.setTextSize(titleSize);
        tvTitle.setTextColor(titleColor);
        tvTitle.setText(title);

        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setTextSize(cancelSize);
        tvCancel.setTextColor(cancelColor);
        tvCancel.setText(cancel);

        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);
        tvConfirm.setText(confirm);

        FlowLayoutGroup flowLayout = (FlowLayoutGroup) findViewById(R.id.flow_layout);
        flowLayout.setCheckMode(checkMode);
        // The same gap is used horizontally and vertically between chips.
        int gap = UIUtils.getPixel(view.getContext(), 10f);
        flowLayout.setChildLeftRightMargin(gap);
        flowLayout.setChildTopBottomMargin(gap);
        flowLayout.setAdapter(adapter);
        flowLayout.setSingleSelectListener(singleSelectListener);
        flowLayout.setMultiSelectListener(multiSelectListener);

        etContent = (EditText) findViewById(R.id.et_content);
        etContent.setVisibility(isNeedEdit ? View.VISIBLE : View.GONE);
        etContent.setText(edit);
        etContent.setHint(editHint);
        // Runs after setText, so when focus starts on, the cursor lands after the given text.
        setEditFocus(isEditFocus);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener is called, so the dialog is already closing
                // when the listener runs.
                if (getHandler().isCancelDismiss()) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHandler().isConfirmDismiss()) {
                    dismiss();
                }
                // The picked models keep adapter order; the text is empty unless the edit is shown
                // and has focus (callers put it straight into their form fields, which take no null).
                List<FlowGroupAdapter.Model> selected = new ArrayList<>();
                // A null adapter gives an empty list, never null.
                if (adapter != null) {
                    for (FlowGroupAdapter.Model model : adapter.getModels()) {
                        if (model.isSelected()) {
                            selected.add(model);
                        }
                    }
                }
                String text = "";
                // e.g. an edit that is shown, focused and holds "abc" returns "abc", while the
                // same text after setEditFocus(false) returns "".
                if (isNeedEdit && isEditFocus && !TextUtils.isEmpty(etContent.getText())) {
                    text = etContent.getText().toString();
                }
                if (listener != null) {
                    listener.onConfirm(selected, text);
                }
            }
        });
    }

    /**
     * Turns the edit on (focused, typing counts) or off (disabled, its text is left out of
     * onConfirm). Before the view is bound it sets the starting state.
     */
    public void setEditFocus(boolean focus) {
        isEditFocus = focus;
        if (etContent == null) {
            return;
        }
        // Disabled while off, so the user cannot type text that onConfirm would ignore.
        etContent.setEnabled(focus);
        if (focus) {
            etContent.requestFocus();
            // Puts the cursor after the last character.
            etContent.setSelection(etContent.getText().length());
        } else {
            etContent.clearFocus();
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Read when the view is bound, so set it before show.
     */
    public void setSingleSelectListener(FlowLayoutGroup.OnSingleSelectListener listener) {
        this.singleSelectListener = listener;
    }

    /**
     * Read when the view is bound, so set it before show.
     */
    public void setMultiSelectListener(FlowLayoutGroup.OnMultiSelectListener listener) {
        this.multiSelectListener = listener;
    }

    @Override
    protected FlowGroupHandler getHandler() {
        // The cast holds because build always sets a FlowGroupHandler, either the caller's or a
        // new one.
        return (FlowGroupHandler) super.getHandler();
    }

    public interface OnClickListener {
        void onConfirm(List<FlowGroupAdapter.Model> models, String editText);

        void onCancel();
    }

    /**
     * Defaults: single choice, no edit, hint "请输入", buttons "取消"/"确认" at 14, title at 16, 10dp
     * between chips. Colors are read from DialogConfig when the Builder is created.
     */
    public static class Builder {
        private String title;
        private int titleSize = 16;
        private int titleColor = DialogConfig.getNormalColor();
        private String cancel = "取消";
        private int cancelSize = 14;
        private int cancelColor = DialogConfig.getNormalColor();
        private String confirm = "确认";
        private int confirmSize = 14;
        private int confirmColor = DialogConfig.getSelectColor();
        private int checkMode = FlowLayoutGroup.CHECK_MODE_SINGLE;
        private boolean isNeedEdit;
        private boolean isEditFocus;
        private String edit;
        private String editHint = "请输入";
        private FlowGroupAdapter adapter;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * 0 picks one option, 1 several.
         */
        public Builder checkMode(int checkMode) {
            this.checkMode = checkMode;
            return this;
        }

        public Builder isNeedEdit(boolean isNeedEdit) {
            this.isNeedEdit = isNeedEdit;
            return this;
        }

        public Builder isEditFocus(boolean isEditFocus) {
            this.isEditFocus = isEditFocus;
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

        public Builder adapter(FlowGroupAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public FlowGroupDialog build() {
            return build(null);
        }

        public FlowGroupDialog build(FlowGroupHandler handler) {
            // With null, the dialog gets the default handler: full width, and both buttons
            // dismiss.
            if (handler == null) {
                handler = new FlowGroupHandler();
            }
            FlowGroupDialog dialog = new FlowGroupDialog();
            dialog.handler = handler;
            dialog.title = title;
            dialog.titleSize = titleSize;
            dialog.titleColor = titleColor;
            dialog.cancel = cancel;
            dialog.cancelSize = cancelSize;
            dialog.cancelColor = cancelColor;
            dialog.confirm = confirm;
            dialog.confirmSize = confirmSize;
            dialog.confirmColor = confirmColor;
            dialog.checkMode = checkMode;
            dialog.isNeedEdit = isNeedEdit;
            dialog.isEditFocus = isEditFocus;
            dialog.edit = edit;
            dialog.editHint = editHint;
            // The adapter is handed over as is, not copied. Selection state lives in its models,
            // and confirm reads it from there.
            dialog.adapter = adapter;
            return dialog;
        }
    }

    /**
     * Full width at the bottom; both buttons dismiss.
     */
    public static class FlowGroupHandler extends SimpleHandler {

        @Override
        protected int getWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        /**
         * A subclass can return false to keep the dialog open when that button is tapped.
         */
        protected boolean isCancelDismiss() {
            return true;
        }

        protected boolean isConfirmDismiss() {
            return true;
        }
    }

    /**
     * Chip backed by a Value; its title is the chip's text.
     */
    public static class Model<K> extends FlowGroupAdapter.ModelWrapper {

        /**
         * May be null; onBind then leaves the chip with whatever text the wrapper set.
         */
        private Value<? extends K> value;

        public Model(Value<? extends K> value) {
            this.value = value;
        }

        public Value<? extends K> getValue() {
            return value;
        }

        @Override
        public void onBind(TextView textView) {
            // Runs after the wrapper's own binding, so the value's title is the text the chip
            // finally shows.
            super.onBind(textView);
            if (value != null) {
                textView.setText(value.getTitle());
            }
        }
    }
}
