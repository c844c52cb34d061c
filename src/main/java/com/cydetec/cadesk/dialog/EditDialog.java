/*
 * Shows a text-entry dialog with a live "count/limit" label under the field. The Builder sets the
 * input type, the length cap and an optional numeric range, and build() copies these values into a
 * new instance. bindView derives InputFilters from type, limit and maxValue, installs them on the
 * EditText and wires the listeners. The entered text reaches the caller only through
 * OnClickListener.onConfirm, and neither button dismisses the dialog. The nested
 * DecimalDigitsInputFilter limits numeric input to values below maxValue with at most two decimal
 * places.
 */
package com.cydetec.cadesk.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class EditDialog extends BaseDialog {

  private String title;
  private String hint;
  private int limit;
  private OnClickListener clickListener;
  private int type;
  private String content;
  private float maxValue;
  private EditText etContent;

  public interface OnClickListener {
    /**
     * 取消监听器
     *
     * @param v 当前View
     */
    void onCancel(View v);

    /**
     * 确认监听器
     *
     * @param v 当前View
     * @param content 编辑框内容
     */
    void onConfirm(View v, String content);
  }

  public static class Builder {
    private String title;
    private String hint;
    private int limit;
    private int type;
    private String content;
    /**
     * Defaults to 1000, so number input stays below 1000 unless this is changed. A value of 0 or
     * less turns the range filter off.
     */
    private float maxValue = 1000;

    public Builder title(String t) {
      title = t;
      return this;
    }

    public Builder hint(String h) {
      hint = h;
      return this;
    }

    /**
     * If left unset, limit stays 0 and LengthFilter(0) lets no character in, so every dialog that
     * is not for phone input needs a limit.
     */
    public Builder limit(int l) {
      limit = l;
      return this;
    }

    // for number
    // 0 ~ maxValue
    // note : if you use this param
    // please add param type|InputType.TYPE_NUMBER_FLAG_DECIMAL
    public Builder maxValue(float mv) {
      maxValue = mv;
      return this;
    }

    public Builder type(int tp) {
      type = tp;
      return this;
    }

    public Builder content(String c) {
      content = c;
      return this;
    }

    public EditDialog build() {
      EditDialog editDialog = new EditDialog();
      editDialog.setTitle(title);
      editDialog.setHint(hint);
      editDialog.setLimit(limit);
      editDialog.setMaxValue(maxValue);
      editDialog.setType(type);
      editDialog.setContent(content);
      return editDialog;
    }
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.dialog_edit_layout;
  }

  @Override
  protected void bindView(View view) {
    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
    TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
    TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    etContent = (EditText) view.findViewById(R.id.et_content);
    final TextView tvLimit = (TextView) view.findViewById(R.id.tv_limit);
    tvTitle.setText(title);

    List<InputFilter> filters = new ArrayList<>();
    // The low two bits of type hold the InputType class. TYPE_CLASS_NUMBER is 2 and
    // TYPE_CLASS_PHONE is 3, so pointerFlag is 2 for both classes and only phoneCodeFlag tells
    // them apart. For text (1), pointerFlag is 0.
    int pointerFlag = type & 2;//数字类型
    int phoneCodeFlag = type & 3;//电话号码
    boolean isPhoneCode = phoneCodeFlag == 3;
    // Phone input ignores the configured limit and always allows 11 characters.
    limit = isPhoneCode ? 11 : limit;
    filters.add(new InputFilter.LengthFilter(limit));
    // Only number-class input that is not a phone number gets the range and decimal filter. For
    // example, TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL with maxValue 1000 gets both filters.
    if (pointerFlag == 2 && !isPhoneCode && maxValue > 0) {
      filters.add(new DecimalDigitsInputFilter(maxValue));
    }
    // This also changes the stored type field; OR-ing the flag in again on a later bind leaves the
    // value unchanged.
    type = type | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    etContent.setFilters(filters.toArray(new InputFilter[0]));
    etContent.setInputType(type);
    etContent.setHint(hint);
    etContent.setText(content);
    etContent.setSingleLine(false);
    etContent.setHorizontallyScrolling(false);
    int textLength = 0;
    if (!TextUtils.isEmpty(content)) {
      // Puts the cursor at the end of the preset text, but no further than limit.
      textLength = Math.min(etContent.length(), limit);
      etContent.setSelection(textLength);
    }
    textLength = textLength > limit ? limit : textLength;
    // With a limit of 20 and preset content "abc", the label starts as 3/20.
    String limitText = textLength + "/" + limit;
    tvLimit.setText(limitText);

    etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          InputMethodManager imm =
              (InputMethodManager) etContent.getContext()
                  .getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm != null) {
            imm.showSoftInput(etContent, 0);
          }
        }
      }
    });
    etContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Recomputes the counter after every edit. Empty text shows 0/limit, and the count shown
        // is capped at limit.
        String contentString = s.toString();
        if (TextUtils.isEmpty(contentString)) {
          String text = 0 + "/" + limit;
          tvLimit.setText(text);
        } else {
          CharSequence cs = contentString;
          int textLength = cs.length();
          textLength = textLength > limit ? limit : textLength;
          String text = textLength + "/" + limit;
          tvLimit.setText(text);
        }
      }
    });


    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onCancel(v);
        }
      }
    });
    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          // Sends the raw field text without trimming; an empty field gives an empty string.
          clickListener.onConfirm(v, etContent.getText().toString());
        }
      }
    });
  }

  @Override
  protected int style() {
    return R.style.DialogKeyWord;
  }

  void setTitle(String title) {
    this.title = title;
  }

  void setHint(String hint) {
    this.hint = hint;
  }

  void setLimit(int limit) {
    this.limit = limit;
  }

  void setType(int type) {
    this.type = type;
  }

  void setContent(String content) {
    this.content = content;
  }

  void setMaxValue(float value) {
    maxValue = value;
  }

  public void setOnClickListener(OnClickListener l) {
    this.clickListener = l;
  }

  @Override
  protected boolean cancelOutside() {
    return false;
  }

  /**
   * Under the InputFilter contract, returning the replaced slice of dest rejects an edit and
   * returning source accepts it.
   */
  static class DecimalDigitsInputFilter implements InputFilter {
    private final static String REGEX = "([0-9]|\\.)*";
    private final static String POINTER = ".";
    private final static String ZERO_ZERO = "00";
    private final static int POINTER_LENGTH = 2;
    private float maxValue;

    public DecimalDigitsInputFilter(float value) {
      this.maxValue = value;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
        int dend) {
      String sourceText = source.toString();
      String destText = dest.toString();
      // An empty source means characters are being deleted; deletions are accepted without any
      // checks.
      if (TextUtils.isEmpty(sourceText)) {
        return "";
      }

      // resultText is what the field would hold after the edit: the text before dstart, then the
      // inserted slice, then the text after dend.
      String resultText = destText.substring(0, dstart) +
          sourceText.substring(start, end) +
          destText.substring(dend, dest.length());
      if (!resultText.matches(REGEX)) {
        return dest.subSequence(dstart, dend);
      }
      // Rejects a leading dot, as in ".5", and a second dot, as in "1.2.".
      if (resultText.contains(POINTER)) {
        if (resultText.startsWith(POINTER)) {
          return dest.subSequence(dstart, dend);
        } else if (resultText.indexOf(POINTER) != resultText.lastIndexOf(POINTER)) {
          return dest.subSequence(dstart, dend);
        }
      }
      double doubleText = Double.parseDouble(resultText);
      // The range is strictly below maxValue: with 1000, "999.99" passes and "1000" is refused.
      if (doubleText >= maxValue) {
        return dest.subSequence(dstart, dend);
      }
      if (resultText.contains(POINTER)) {
        if (!resultText.endsWith(".")) {
          String[] pointerArray = resultText.split("\\.");
          // A trailing dot such as "12." is allowed so the user can keep typing. "12.34" passes
          // and "12.345" is refused.
          if (pointerArray[1].length() > POINTER_LENGTH) {
            return dest.subSequence(dstart, dend);
          }
        }
      } else {
        // Without a dot, a leading double zero such as "005" is refused, but "05" passes.
        if (resultText.startsWith(POINTER) || resultText.startsWith(ZERO_ZERO)) {
          return dest.subSequence(dstart, dend);
        }
      }
      return source;
    }
  }
}
