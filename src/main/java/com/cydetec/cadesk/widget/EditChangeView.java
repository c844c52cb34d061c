/*
 * Editable row with a delete icon: tapping the text field opens an EditDialog seeded with the
 * current content, the configured title, hint, input type, length limit and max value. Confirming
 * in the dialog writes the result back into the field and then notifies OnConfirmListener. Tapping
 * the delete icon removes the row from its parent and then notifies OnRemoveListener. Defaults set
 * it up for an 11-digit phone number.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cydetec.cadesk.R;
import com.cydetec.common.dialog.EditDialog;

public class EditChangeView extends RelativeLayout {

    private String title = "手机号";
    private String hint = "请输入手机号";
    /**
     * Input type handed to the dialog's keyType; defaults to phone entry.
     */
    private int type = InputType.TYPE_CLASS_PHONE;
    /**
     * Maximum length forwarded to the dialog's lengthFilter with limiting enabled.
     */
    private int limit = 11;
    private float maxValue;

    private EditText etContent;
    private OnConfirmListener onConfirmListener;
    private OnRemoveListener onRemoveListener;

    public EditChangeView(Context context) {
        this(context, null);
    }

    public EditChangeView(Context context, AttributeSet atts) {
        // Passes -1 as defStyle.
        this(context, atts, -1);
    }

    public EditChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(getContext(), R.layout.item_contact_add, this);
        etContent = (EditText) findViewById(R.id.et_content);

        // Removal happens before the callback, so the listener sees the row already detached. A
        // row without a ViewGroup parent is only reported.
        findViewById(R.id.img_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(EditChangeView.this);
                }
                if (onRemoveListener != null) {
                    onRemoveListener.onRemove();
                }
            }
        });

        etContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                // The dialog is shown through a support FragmentManager, so outside a
                // FragmentActivity the tap is ignored.
                if (!(context instanceof FragmentActivity)) {
                    return;
                }
                EditDialog dialog = new EditDialog.Builder()
                        .title(title)
                        .editHint(hint)
                        .lengthFilter(limit)
                        .edit(getContent())
                        .keyType(type)
                        .enableLimit(true)
                        .maxValue(maxValue)
                        .build();
                dialog.setOnClickListener(new EditDialog.OnClickListener() {
                    @Override
                    public void onConfirm(String content) {
                        // The field is updated first, so a listener calling getContent reads the
                        // new text.
                        setContent(content);
                        if (onConfirmListener != null) {
                            onConfirmListener.onConfirm(content);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(((FragmentActivity) context).getSupportFragmentManager());
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Values of 0 or less fall back to 50; for example, setLimit(0) stores 50 and setLimit(20)
     * stores 20.
     */
    public void setLimit(int limit) {
        this.limit = limit;
        if (limit <= 0) {
            this.limit = 50;
        }
    }

    public void setMaxValue(float value) {
        this.maxValue = value;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    public void setOnRemoveListener(OnRemoveListener listener) {
        this.onRemoveListener = listener;
    }

    public String getContent() {
        // Returns null only if the EditText reports no text.
        return etContent.getText() != null ? etContent.getText().toString() : null;
    }

    public void setContent(String content) {
        etContent.setText(content);
    }

    public interface OnConfirmListener {
        void onConfirm(String content);
    }

    public interface OnRemoveListener {
        void onRemove();
    }
}
