/*
 * Wraps an inflated search layout made of an edit field and a clear button, and the button is
 * visible only while there is text. Every text change is passed on to an optional
 * OnSearchTextWatcher. Pressing send, done or Enter hides the soft keyboard and hands the current
 * text to an optional OnSearchListener. Each callback checks its listener for null when it fires,
 * so either listener can be set or replaced at any time.
 */
package com.cydetec.cadesk.widget;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;

public class SearchView extends FrameLayout {

    private EditText etContent;
    private TextView tvClear;
    private OnSearchListener searchListener;
    private OnSearchTextWatcher searchTextWatcher;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must contain et_content and tv_clear, because the listener setup below uses
        // both views at once.
        View.inflate(getContext(), R.layout.title_search_layout, this);
        etContent = (EditText) findViewById(R.id.et_content);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the text watcher. Its afterTextChanged hides this
                // button again, and the outer watcher also sees the clearing.
                etContent.setText("");
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (searchTextWatcher != null) {
                    searchTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (searchTextWatcher != null) {
                    searchTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is updated before the outer watcher runs. Until the first edit, the
                // button keeps whatever visibility the layout gives it.
                tvClear.setVisibility(TextUtils.isEmpty(s.toString()) ? GONE
                        : VISIBLE);

                if (searchTextWatcher != null) {
                    searchTextWatcher.afterTextChanged(s);
                }
            }
        });
        etContent
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (isEnterKeyboard(actionId, event)) {
                            String content = v.getText().toString();
                            hideKeyWord();
                            if (searchListener != null) {
                                searchListener.onSearch(content);
                            }
                        }
                        // Returning false leaves the action unconsumed, so the edit field's
                        // default handling still runs after the search callback.
                        return false;
                    }
                });
    }

    public void setHint(String hint) {
        etContent.setHint(hint);
    }

    /**
     * Returns true for the IME send or done actions, or for an Enter key-down event. Other
     * actions, such as search or go, give false, and so does an Enter key-up event. One hardware
     * Enter press therefore starts one search, not two.
     */
    private boolean isEnterKeyboard(int actionId, KeyEvent event) {
        return (actionId == EditorInfo.IME_ACTION_SEND)
                || (actionId == EditorInfo.IME_ACTION_DONE)
                || ((event != null)
                && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (event
                .getAction() == KeyEvent.ACTION_DOWN));
    }

    public void hideKeyWord() {
        // The view's context must be an Activity, or this cast throws.
        Activity context = (Activity) getContext();
        IBinder token = context.getWindow().getDecorView().getWindowToken();
        // A null token means the window is not attached yet, so there is no keyboard to hide.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // HIDE_NOT_ALWAYS hides the keyboard unless it was shown in forced mode.
                manager.hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public void setOnSearchTextWatcher(OnSearchTextWatcher searchTextWatcher) {
        this.searchTextWatcher = searchTextWatcher;
    }

    public interface OnSearchListener {
        void onSearch(String key);
    }

    /**
     * Mirrors the three TextWatcher callbacks and receives the same arguments the edit field
     * reports.
     */
    public interface OnSearchTextWatcher {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

}
