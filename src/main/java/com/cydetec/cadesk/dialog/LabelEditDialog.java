/*
 * Shows a centered label-entry dialog, 70% of the screen wide, with a 0.7 dim amount, a title, a
 * text field with a hint, and cancel and confirm buttons. The Builder's build() copies title, hint
 * and maxEms into a new instance, and bindView applies them when the layout is bound. Cancel only
 * dismisses the dialog. Confirm dismisses it and then passes the field text to the
 * OnConfirmListener, if one is set.
 */
package com.cydetec.cadesk.dialog;

import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.dialog.BaseDialog;
import com.cydetec.cadesk.framework.utils.UIUtils;

public class LabelEditDialog extends BaseDialog {

  private String title;
  private String hint;
  private int maxEms;
  private OnConfirmListener onConfirmListener;

  /**
   * Receives only the entered text, not the view.
   */
  public interface OnConfirmListener {
    void onConfirm(String labelText);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.dialog_label_edit_layout;
  }

  @Override
  protected void bindView(View view) {
    view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
    tvTitle.setText(title);
    final EditText etContent = (EditText) view.findViewById(R.id.et_content);
    // maxEms is used as a character count for the length filter. Left unset it is 0, and no length
    // limit is applied.
    if (maxEms > 0) {
      etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxEms) });
    }
    etContent.setHint(hint);
    view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The text is read after dismiss(), from the view held in the final local etContent. An
        // empty field yields an empty string.
        dismiss();
        if (onConfirmListener != null) {
          onConfirmListener.onConfirm(etContent.getText().toString());
        }
      }
    });
  }

  @Override
  protected int style() {
    return R.style.DialogKeyWord;
  }

  void setMaxEms(int max) {
    this.maxEms = max;
  }

  void setTitle(String t) {
    this.title = t;
  }

  void setHint(String h) {
    this.hint = h;
  }

  @Override
  protected int getWidth() {
    // The width is 0.7 of the screen width, truncated to an int; a 1000-pixel-wide screen gives
    // 700.
    return (int) (UIUtils.getScreenWidth() * 0.7f);
  }

  public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
    this.onConfirmListener = onConfirmListener;
  }

  @Override
  protected boolean cancelOutside() {
    return false;
  }

  @Override
  protected float getDimAmount() {
    return 0.7f;
  }

  @Override
  protected int getGravity() {
    return Gravity.CENTER;
  }

  /**
   * Each build() call makes a new dialog. The confirm listener is not set here; it must be set on
   * the result.
   */
  public static class Builder {
    private String hint;
    private int maxEms;
    private String title;

    public Builder maxEms(int max) {
      this.maxEms = max;
      return this;
    }

    public Builder title(String t) {
      this.title = t;
      return this;
    }

    public Builder hint(String h) {
      this.hint = h;
      return this;
    }

    public LabelEditDialog build() {
      LabelEditDialog editDialog = new LabelEditDialog();
      editDialog.setHint(hint);
      editDialog.setTitle(title);
      editDialog.setMaxEms(maxEms);
      return editDialog;
    }
  }

}
