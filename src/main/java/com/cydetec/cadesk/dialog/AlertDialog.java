/*
 * Shows a centered confirmation dialog, 70% of the screen wide, with a title, a two-part body and
 * cancel and confirm buttons. The Builder's build() copies its strings into a new instance through
 * package-private setters. bindView later pushes those fields into the layout's views, so the
 * setters must run before the view is bound. Button taps go to an OnClickListener that is set
 * separately on the result. The dialog does not dismiss itself on either tap, so the listener
 * decides what happens next.
 */
package com.cydetec.cadesk.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.dialog.BaseDialog;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.widget.AppendTextView;

public class AlertDialog extends BaseDialog {

  private String title;
  private String content;
  private String cancel;
  private String confirm;
  private OnClickListener clickListener;
  private String postContent;

  /**
   * Callback pair for the two buttons; each one receives the button view that was tapped.
   */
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
     */
    void onConfirm(View v);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.dialog_alert_layout;
  }

  @Override
  protected void bindView(View view) {
    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
    AppendTextView tvContent = (AppendTextView) view.findViewById(R.id.tv_content);
    TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
    TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    tvTitle.setText(title);
    // The body goes to AppendTextView as two strings, content first and then postContent; any
    // string left unset in the Builder arrives here as null.
    tvContent.setText(content, postContent);
    tvCancel.setText(cancel);
    tvConfirm.setText(confirm);
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener set, a tap on cancel does nothing.
        if (clickListener != null) {
          clickListener.onCancel(v);
        }
      }
    });
    tvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onConfirm(v);
        }
      }
    });
  }

  @Override
  protected int getWidth() {
    // The width is 70% of the screen width, truncated to an int; a 1000-pixel-wide screen gives
    // 700.
    return (int) (UIUtils.getScreenWidth() * 0.7f);
  }

  void setTitle(String title) {
    this.title = title;
  }

  void setContent(String content) {
    this.content = content;
  }

  void setPostContent(String content) {
    this.postContent = content;
  }

  void setCancel(String cancel) {
    this.cancel = cancel;
  }

  void setConfirm(String confirm) {
    this.confirm = confirm;
  }

  public void setOnClickListener(OnClickListener l) {
    this.clickListener = l;
  }

  @Override
  protected boolean cancelOutside() {
    return false;
  }

  @Override
  protected int getGravity() {
    return Gravity.CENTER;
  }

  /**
   * Holds the strings until the dialog exists. Each build() call creates a fresh AlertDialog, and
   * the click listener is not part of the Builder, so it must be set on the returned dialog.
   */
  public static class Builder {
    private String title;
    private String content;
    private String postContent;
    private String cancel;
    private String confirm;

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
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

    public Builder postContent(String postContent) {
      this.postContent = postContent;
      return this;
    }

    public AlertDialog build() {
      AlertDialog alertDialog = new AlertDialog();
      alertDialog.setTitle(title);
      alertDialog.setContent(content);
      alertDialog.setCancel(cancel);
      alertDialog.setConfirm(confirm);
      alertDialog.setPostContent(postContent);
      return alertDialog;
    }
  }
}
