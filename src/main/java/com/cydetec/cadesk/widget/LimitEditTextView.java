/*
 * A titled text field with an "n/limit" counter, where the EditText cannot take focus or typing.
 * Tapping it opens an EditDialog prefilled with the title, hint, limit and current text. A
 * confirmed value is written back with setText, which runs the TextWatcher. The watcher refreshes
 * the counter, shows a toast once the length reaches the limit and passes the text to
 * OnTextChangedListener; only after that is IConfirmListener called. setEditable(false) disables
 * the field, blanks the counter and makes the watcher skip all of its work.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.common.dialog.EditDialog;

public class LimitEditTextView extends RelativeLayout {

    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvLimit;
    private EditText mEtContent;
    /**
     * Read by the TextWatcher on every change. The check in initView sees only its initial true,
     * so the click listener is attached in every instance.
     */
    private boolean editable = true;
    /**
     * The character cap, used for the counter, the toast threshold and the dialog's length filter;
     * defaults to 200.
     */
    private int limit = 200;
    private OnTextChangedListener listener;
    private IConfirmListener confirmListener;
    /**
     * Only stored and returned here; no code in this class checks it against the content.
     */
    private boolean isMandatory;

    public LimitEditTextView(Context context) {
        super(context);
        initView(context);
    }

    public LimitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.limit_edit_text_view, this);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvLimit = view.findViewById(R.id.tv_limit);
        mEtContent = view.findViewById(R.id.et_content);
        // With cursor and focus turned off the keyboard never opens, so text arrives only through
        // the dialog or setContent().
        mEtContent.setCursorVisible(false);
        mEtContent.setFocusableInTouchMode(false);
        mEtContent.setFocusable(false);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When not editable, the counter stays as setEditable() left it and the text
                // listener is not told of the change.
                if (!editable) {
                    return;
                }
                String content = s.toString();
                if (TextUtils.isEmpty(content)) {
                    // Empty text shows "0/" plus the limit, for example "0/200".
                    String limitText = "0/" + limit;
                    mTvLimit.setText(limitText);
                } else {
                    int length = content.length();
                    // the shown count never exceeds the limit
                    String limitText = (length > limit ? limit : length) + "/" + limit;
                    mTvLimit.setText(limitText);
                    // The toast repeats on every change while the length is at or above the limit,
                    // for example at exactly 200 of 200.
                    if (content.length() >= limit) {
                        ToastWrapperUtil.toast("输入字数已达到上限");
                    }
                }

                // Also called with an empty string when the text is cleared.
                if (listener != null) {
                    listener.onAfter(content);
                }
            }
        });
        if (editable) {
            mEtContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view must sit in a FragmentActivity context, because the dialog is shown
                    // through its support fragment manager; any other context makes this cast
                    // throw.
                    FragmentActivity activity = (FragmentActivity) getContext();
                    EditDialog editDialog = new EditDialog.Builder()
                            .title(mTvTitle.getText().toString())
                            .editHint(mEtContent.getHint() == null? "": mEtContent.getHint().toString())
                            .lengthFilter(limit)
                            .edit(mEtContent.getText().toString())
                            .enableLimit(true)
                            .build();
                    editDialog.setOnClickListener(new EditDialog.OnClickListener() {
                        @Override
                        public void onConfirm(String value) {
                            // setText runs the TextWatcher first, so the counter and
                            // OnTextChangedListener are updated before confirmListener sees the
                            // value.
                            mEtContent.setText(value);
                            if (confirmListener != null) {
                                confirmListener.onConfirm(value);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    editDialog.show(activity.getSupportFragmentManager());
                }
            });
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // A disabled EditText does not deliver clicks, which is what keeps the dialog from opening
        // after this call.
        mEtContent.setEnabled(editable);
        if (!editable) {
            // The counter stays blank after re-enabling until the text changes or setLimit() is
            // called.
            mTvLimit.setText("");
        }
    }

    public void setMandatory(boolean mandatory) {
        this.isMandatory = mandatory;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public void setLimit(int limit) {
        this.limit = limit;
        // setMaxEms bounds the view's width in ems; the character cap itself is applied by the
        // dialog's length filter.
        mEtContent.setMaxEms(limit);
        int currLength = mEtContent.getText().length();
        // Unlike the watcher, this count is not capped: 250 characters with a limit of 100 shows
        // "250/100".
        String limitText = currLength + "/" + limit;
        mTvLimit.setText(limitText);
    }

    public void setContent(String content) {
        mEtContent.setText(content);
    }

    public void setHint(String hint) {
        mEtContent.setHint(hint);
    }

    public void setTitleVisibility(boolean visibility){
        mTvTitle.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setTitle(String title){
        // A null or empty title leaves the previous text and visibility unchanged.
        if (!TextUtils.isEmpty(title)) {
            setTitleVisibility(true);
            mTvTitle.setText(title);
        }
    }

    public String getTitle(){
        return mTvTitle != null ? mTvTitle.getText().toString() : "";
    }

    public void setTitleDrawable(int id) {
        if (mTvTitle != null) {
            // The left, top and bottom slots are set to null, so a left drawable from
            // setTitleDrawableLeft() is removed.
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getDrawable(id), null);
        }
    }

    public void setTitleDrawableLeft(int id) {
        Drawable drawable = UIUtils.getDrawable(id);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            // The other slots are null, so this removes a right-side drawable set by
            // setTitleDrawable().
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public String getContent() {
        return mEtContent.getText().toString();
    }

    public void setOnTextChangedListener(OnTextChangedListener lis) {
        listener = lis;
    }

    public void setConfirmListener(IConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface OnTextChangedListener {
        void onAfter(String editable);
    }

    public interface IConfirmListener {
        void onConfirm(String content);
    }
}
