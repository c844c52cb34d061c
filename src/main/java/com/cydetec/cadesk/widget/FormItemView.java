/*
 * Builds a titled form row from the FormItem XML attributes: a title, a value field and an
 * optional trailing mark, inflated from item_form_view into this LinearLayout. The value field
 * never takes focus itself. A tap either opens an EditDialog seeded with the title, hint, length
 * limit, maxValue, input type and current text, or, when focus is false, is passed on to
 * listeners. Text confirmed in the dialog is written back into the field, which fires the text
 * watcher bridge and then the confirm listener. The limit, maxValue, type and focus fields are
 * shared between the setters and that tap handler, so setter changes apply to the next dialog
 * opened.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.common.dialog.EditDialog;

/**
 * 表单Item
 */
public class FormItemView extends LinearLayout {
    /**
     * Free-form tag for callers to tell rows apart; the view itself never reads it.
     */
    private String uniqueId;
    /**
     * When true, a content tap opens the edit dialog; when false, the tap goes to the click
     * listeners. Defaults to true from XML.
     */
    private boolean focus; // 是否是输入框
    /**
     * Input type used both on the field and as the dialog keyboard type; setInputType keeps the
     * two in step.
     */
    private int type; // 键盘类型
    /**
     * Maximum character count, applied as a LengthFilter on the field and passed to the dialog;
     * 100 when the XML attribute is absent.
     */
    private int limit;
    /**
     * Upper bound handed to the dialog; -1 when unset, or when setMaxValue receives a non-positive
     * value.
     */
    private float maxValue;
    /**
     * Only consulted when focus is false, to decide whether a content tap reaches the listeners.
     */
    private boolean isClickable; // item是否可点击
    /**
     * Stored for callers; nothing in this view enforces it.
     */
    private boolean isMandatory; // false 不是必填  true  是必填


    private TextView tvTitle;
    private EditText etContent;
    private TextView tvMark;

    /**
     * When set, formClickListener takes precedence over the more specific content and mark
     * listeners.
     */
    private IFormClickListener formClickListener;
    private IFormContentClickListener contentClickListener;
    private IMarkClickListener markClickListener;
    private IFormTextWatcher formTextWatcher;
    private IConfirmListener confirmListener;

    public FormItemView(Context context) {
        this(context, null);
    }

    public FormItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FormItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every attribute is read before ta.recycle(); the array must not be used after that call.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FormItem);
        // 14sp converted to pixels is the fallback size for title, content and mark, which is why
        // those sizes are later applied with COMPLEX_UNIT_PX.
        int defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        int bgColorResId = ta.getColor(R.styleable.FormItem_item_background, Color.parseColor("#ffffff"));
        String titleText = ta.getString(R.styleable.FormItem_item_title);
        int titleColorResId = ta.getColor(R.styleable.FormItem_item_title_color, Color.parseColor("#4A4E59"));
        float titleSize = ta.getDimensionPixelSize(R.styleable.FormItem_item_title_size, defaultTextSize);
        Drawable titleDrawable = ta.getDrawable(R.styleable.FormItem_item_title_drawable_right);

        focus = ta.getBoolean(R.styleable.FormItem_item_content_focus, true);
        isClickable = ta.getBoolean(R.styleable.FormItem_item_content_clickable, true);
        String contentHintText = ta.getString(R.styleable.FormItem_item_content_hint);
        int contentHintColorResId = ta.getColor(R.styleable.FormItem_item_content_hint_color, Color.parseColor("#9297A6"));
        // The default TYPE_TEXT_FLAG_MULTI_LINE is a flag with no class bits; setInputType passes
        // it through unchanged.
        type = ta.getInt(R.styleable.FormItem_item_content_type, InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        String contentText = ta.getString(R.styleable.FormItem_item_content);
        limit = ta.getInteger(R.styleable.FormItem_item_content_max_len,100);
        // -1 marks "no maximum", the same value setMaxValue stores for non-positive input.
        maxValue = ta.getFloat(R.styleable.FormItem_item_content_max_value,-1);
        int contentColorResId = ta.getColor(R.styleable.FormItem_item_content_color, Color.parseColor("#4A4E59"));
        float contentSize = ta.getDimensionPixelSize(R.styleable.FormItem_item_content_size, defaultTextSize);

        Drawable markBackground = ta.getDrawable(R.styleable.FormItem_item_mark_background);
        String markText = ta.getString(R.styleable.FormItem_item_mark);
        int markColor = ta.getColor(R.styleable.FormItem_item_mark_color, Color.parseColor("#4A4E59"));
        float markSize = ta.getDimensionPixelSize(R.styleable.FormItem_item_mark_size, defaultTextSize);

        ta.recycle();
        inflate(getContext(), R.layout.item_form_view, this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        etContent = (EditText) findViewById(R.id.et_content);
        tvMark = (TextView) findViewById(R.id.tv_mark);

        setBackgroundColor(bgColorResId);
        tvTitle.setTextColor(titleColorResId);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        tvTitle.setText(titleText);
        if (titleDrawable != null) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, titleDrawable, null);
        }

        // Routed through setInputType so that a bare decimal flag from XML gains the number class.
        setInputType(type);
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        etContent.setHintTextColor(contentHintColorResId);
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        etContent.setTextColor(contentColorResId);
        etContent.setHint(contentHintText);
        etContent.setText(contentText);
        // Cursor, focus and touch focus are all turned off, so a tap never raises the keyboard in
        // place; it only fires the click listener below, where editing goes through the dialog.
        etContent.setCursorVisible(false);
        etContent.setFocusableInTouchMode(false);
        etContent.setFocusable(false);

        if (markBackground != null) {
            tvMark.setBackgroundDrawable(markBackground);
        }
        tvMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, markSize);
        tvMark.setTextColor(markColor);
        tvMark.setText(markText);

        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FormItemView.this.formClickListener != null) {
                    FormItemView.this.formClickListener.onFormClick(v);
                }
            }
        });

        // Mark taps go to formClickListener if it is set, and only otherwise to markClickListener;
        // with neither set, the tap does nothing.
        tvMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FormItemView.this.formClickListener != null) {
                    FormItemView.this.formClickListener.onFormClick(v);
                } else if (FormItemView.this.markClickListener != null) {
                    FormItemView.this.markClickListener.onMarkClick(v);
                }
            }
        });

        etContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With focus false, the tap is delivered only if the row is clickable, again
                // preferring formClickListener over contentClickListener.
                if (!focus) {
                    if (getClickable()) {
                        if (FormItemView.this.formClickListener != null) {
                            FormItemView.this.formClickListener.onFormClick(v);
                        } else if (FormItemView.this.contentClickListener != null) {
                            FormItemView.this.contentClickListener.onContentClick(v);
                        }
                    }
                } else {
                    // The cast requires the view to live in a FragmentActivity context, because
                    // the dialog is shown through its support fragment manager; any other context
                    // type throws ClassCastException here.
                    FragmentActivity fragmentActivity = (FragmentActivity) etContent.getContext();
                    // A null hint becomes an empty string, so toString is never called on null.
                    EditDialog editDialog = new EditDialog.Builder()
                        .title(tvTitle.getText().toString())
                        .editHint(etContent.getHint() == null ? "" : etContent.getHint().toString())
                        .lengthFilter(limit)
                        .enableLimit(true)
                        .maxValue(maxValue)
                        .keyType(type)
                        .edit(etContent.getText().toString())
                        .build();
                    editDialog.setOnClickListener(new EditDialog.OnClickListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm(String text) {
                            // setText passes through the TextWatcher below, so formTextWatcher
                            // sees the change before confirmListener is called.
                            etContent.setText(text);
                            if (confirmListener != null) {
                                confirmListener.onConfirm(text);
                            }
                        }
                    });
                    editDialog.show(fragmentActivity.getSupportFragmentManager());
                }
            }
        });

        // Forwards all three EditText callbacks unchanged to formTextWatcher when one is set, so
        // callers can watch the field without holding the EditText.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (formTextWatcher != null) {
                    formTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (formTextWatcher != null) {
                    formTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formTextWatcher != null) {
                    formTextWatcher.afterTextChanged(s);
                }
            }
        });

    }

    // 设置最大字数限制，非正数时使用 50
    public void setLimit(int limit) {
        // A non-positive limit becomes 50; for example, setLimit(0) installs LengthFilter(50).
        // setFilters replaces the whole filter array on the field.
        this.limit = limit;
        if (limit <= 0) {
            this.limit = 50;
        }
        InputFilter[] fa = {new InputFilter.LengthFilter(this.limit)};
        etContent.setFilters(fa);
    }

    // 设置最大值，非正数时置为 -1
    public void setMaxValue(float maxValue) {
        // Non-positive input stores -1; a positive bound is stored 0.001 higher, so 100 becomes
        // 100.001, and that padded value is what the next dialog receives.
        this.maxValue = maxValue;
        if (this.maxValue <= 0) {
            this.maxValue = -1;
        } else {
            this.maxValue += .001f;
        }
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * A null or empty title is ignored and the current title stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setTitle(int titleResId) {
        tvTitle.setText(titleResId);
    }

    public void setTitleDrawable(int titleDrawableId) {
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(titleDrawableId), null);
    }

    /**
     * TYPE_NUMBER_FLAG_DECIMAL alone carries no input class, so it is ORed with TYPE_CLASS_NUMBER
     * to give a decimal number keyboard. Any other value, including already-combined flags, is
     * stored as given. The result is kept in type so the dialog uses the same keyboard.
     */
    public void setInputType(int inputType) {
        type = (inputType == InputType.TYPE_NUMBER_FLAG_DECIMAL) ? inputType | InputType.TYPE_CLASS_NUMBER :
                inputType;
        etContent.setInputType(type);
    }

    /**
     * Empty or null hints are ignored, unlike setContentHint(int).
     */
    public void setContentHint(String contentHint) {
        if (!TextUtils.isEmpty(contentHint)) {
            etContent.setHint(contentHint);
        }
    }

    public void setContentColor(int color) {
        etContent.setTextColor(color);
    }

    public void setContentGravity(int gravity) {
        etContent.setGravity(gravity);
    }

    public void setContentHint(int contentHintResId) {
        etContent.setHint(contentHintResId);
    }

    /**
     * Fires the text watcher bridge just as a dialog confirm does, but does not call
     * confirmListener.
     */
    public void setContentText(String text) {
        etContent.setText(text);
    }

    /**
     * Empty or null text hides the mark with GONE, so it takes no space; any other text shows it.
     */
    public void setMarkText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvMark.setVisibility(VISIBLE);
            tvMark.setText(text);
        } else {
            tvMark.setVisibility(GONE);
        }
    }

    /**
     * A non-negative value is treated as a string resource id; a negative one hides the mark
     * instead.
     */
    public void setMarkText(int markTextResId) {
        if (markTextResId >= 0) {
            tvMark.setVisibility(VISIBLE);
            tvMark.setText(markTextResId);
        } else {
            tvMark.setVisibility(GONE);
        }
    }

    /**
     * Same rule as setMarkText(int): a negative value hides the mark; otherwise the drawable
     * resource becomes its background and the mark is shown.
     */
    public void setMarkBackground(int markBgResId) {
        if (markBgResId >= 0) {
            tvMark.setVisibility(VISIBLE);
            tvMark.setBackgroundResource(markBgResId);
        } else {
            tvMark.setVisibility(GONE);
        }
    }

    public void setMarkSize(int width, int height) {
        tvMark.setWidth(width);
        tvMark.setHeight(height);
    }

    public void setMarkTextColor(int color) {
        tvMark.setTextColor(color);
    }

    /**
     * Hidden content uses INVISIBLE, so the field keeps its space in the row.
     */
    public void setEditContentVisiable(boolean isVisiable) {
        etContent.setVisibility(isVisiable ? VISIBLE : INVISIBLE);
    }

    /**
     * Only changes how later content taps are routed; the field's own focusability stays off.
     */
    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean getClickable() {
        return isClickable;
    }

    public void setIsClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    /**
     * Same effect as setFocus(false): later taps go to the listeners instead of opening the
     * dialog.
     */
    public void clearContentFocus() {
        focus = false;
    }

    /**
     * Shows the cursor and switches the field to plain text input, but leaves the type field and
     * the focusable flags as they are, so the dialog keeps using the stored type.
     */
    public void requestContentFocus() {
        etContent.setCursorVisible(true);
        etContent.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void setMarkVisible(boolean isVisible) {
        tvMark.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    /**
     * The content is trimmed, so whitespace-only content returns an empty string; getTitle returns
     * its text untrimmed.
     */
    public String getEditContent() {
        return etContent.getText().toString().trim();
    }

    public void setFormClickListener(IFormClickListener formClickListener) {
        this.formClickListener = formClickListener;
    }

    public void setContentClickListener(IFormContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setMarkClickListener(IMarkClickListener markClickListener) {
        this.markClickListener = markClickListener;
    }

    public void setFormTextWatcher(IFormTextWatcher formTextWatcher) {
        this.formTextWatcher = formTextWatcher;
    }

    public void setConfirmListener(IConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface IFormClickListener {
        void onFormClick(View view);
    }

    public interface IFormContentClickListener {
        void onContentClick(View view);
    }

    public interface IMarkClickListener {
        void onMarkClick(View view);
    }

    public interface IFormTextWatcher {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public interface IConfirmListener {
        void onConfirm(String text);
    }
}
