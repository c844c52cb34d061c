/*
 * Combines a FormItemView with a verify label inflated from widget_form_textverify; a tap on the
 * label reports the caller's field code to a TextVerifyListener. The inner row is exposed through
 * getFormItemView so callers configure it directly.
 */
package com.cydetec.cadesk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;

/**
 * 验证文本View
 */
public class FormTextVerifyView extends LinearLayout implements View.OnClickListener {

    private FormItemView mFormItemView;
    /**
     * Key passed back to the listener; while it is null or empty, verify taps are ignored.
     */
    private String mFieldCode;
    private TextView mTextVerify;
    private TextVerifyListener mTextVerifyListener;

    public interface TextVerifyListener {
        void onVerify(String fieldCode);
    }

    public FormTextVerifyView(Context context) {
        this(context, null);
    }

    public FormTextVerifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormTextVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_form_textverify, this);
        mFormItemView = (FormItemView) view.findViewById(R.id.form_itemView);
        mTextVerify = (TextView) view.findViewById(R.id.tv_vertify);
        mTextVerify.setOnClickListener(this);
    }

    public FormItemView getFormItemView() {
        return mFormItemView;
    }

    public void setFieldCode(String fieldCode) {
        this.mFieldCode = fieldCode;
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setTextVerifyState(int visible) {
        mTextVerify.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_vertify:
                // Both a listener and a non-empty field code are required; otherwise the tap is
                // dropped without notice.
                if (mTextVerifyListener != null && !TextUtils.isEmpty(mFieldCode)) {
                    mTextVerifyListener.onVerify(mFieldCode);
                }
                break;
        }
    }

    public void setTextVerifyListener(TextVerifyListener listener) {
        this.mTextVerifyListener = listener;
    }

}
