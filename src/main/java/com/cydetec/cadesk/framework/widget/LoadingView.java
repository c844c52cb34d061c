/*
 * An overlay that inflates loading_layout into itself and switches between display states. Each
 * show method records a Status, toggles the progress bar, status image and empty-state text, sets
 * the backdrop colour, and shows or hides the whole view. Clicking the status image calls the
 * RetryListener only while the status is FAILED, NONET or NONE. The view starts hidden because the
 * constructor ends in showSuccess.
 */
package com.cydetec.cadesk.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.cadesk.framework.R;
import com.cydetec.cadesk.framework.utils.UIUtils;

public class LoadingView extends RelativeLayout {

  private ProgressBar progressBar;
  private ImageView imgStatus;
  private TextView tvNone;
  private View flContainer;
  private Status status;
  private RetryListener retryListener;

  public LoadingView(Context context) {
    this(context, null);
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    // Inflates with this as the root, so the layout's views become direct children found by the
    // lookups below.
    View.inflate(getContext(), R.layout.loading_layout, this);
    flContainer = findViewById(R.id.fl_container);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    imgStatus = (ImageView) findViewById(R.id.img_status);
    tvNone = (TextView) findViewById(R.id.tv_none);
    imgStatus.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (retryListener != null && canRetry()) {
          retryListener.onRetry();
        }
      }
    });
    showSuccess();
  }

  public void showLoading() {
    status = Status.LOADING;
    progressBar.setVisibility(VISIBLE);
    imgStatus.setVisibility(GONE);
    tvNone.setVisibility(GONE);
    setBackgroundColor(Color.parseColor("#99000000"));
    setVisibility(VISIBLE);
  }

  public void showNoNet() {
  }

  public void showProgress() {
    showProgress(true);
  }

  /**
   * hasBg chooses between the dialog background drawable on the container and no background;
   * padding comes from UIUtils.getPixel(20).
   */
  public void showProgress(boolean hasBg) {
    status = Status.PROGRESS;
    progressBar.setVisibility(VISIBLE);
    imgStatus.setVisibility(GONE);
    tvNone.setVisibility(GONE);
    if (hasBg) {
      flContainer.setBackgroundResource(R.drawable.common_bg_loading_dialog);
    } else {
      flContainer.setBackground(null);
    }
    int pixel = UIUtils.getPixel(20.0F);
    flContainer.setPadding(pixel, pixel, pixel, pixel);
    setBackgroundColor(Color.WHITE);
    setVisibility(VISIBLE);
  }

  /**
   * Unlike showProgress and showNone, this leaves the container's background and padding as the
   * previous state set them.
   */
  public void showFailed() {
    status = Status.FAILED;
    progressBar.setVisibility(GONE);
    imgStatus.setImageResource(R.drawable.icon_load_failed);
    imgStatus.setVisibility(VISIBLE);
    tvNone.setVisibility(GONE);
    setBackgroundColor(Color.WHITE);
    setVisibility(VISIBLE);
  }

  public void showNone() {
    status = Status.NONE;
    progressBar.setVisibility(GONE);
    imgStatus.setImageResource(R.drawable.icon_no_data);
    imgStatus.setVisibility(View.VISIBLE);
    tvNone.setVisibility(VISIBLE);
    flContainer.setBackground(null);
    int pixel = UIUtils.getPixel(20.0F);
    flContainer.setPadding(pixel, pixel, pixel, pixel);
    setBackgroundColor(Color.WHITE);
    setVisibility(VISIBLE);
  }

  /**
   * Hides the whole overlay. The backdrop colour is left untouched, so the next show method must
   * set it.
   */
  public void showSuccess() {
    status = Status.SUCESS;
    progressBar.setVisibility(GONE);
    imgStatus.setVisibility(GONE);
    tvNone.setVisibility(GONE);
    setVisibility(GONE);
  }

  /**
   * Shares the SUCESS status with showSuccess, so retry stays disabled, but keeps the overlay
   * visible with a success icon.
   */
  public void showLoadingSuccess() {
    status = Status.SUCESS;
    progressBar.setVisibility(GONE);
    imgStatus.setImageResource(R.drawable.icon_load_success);
    imgStatus.setVisibility(VISIBLE);
    tvNone.setVisibility(GONE);
    setBackgroundColor(Color.parseColor("#99000000"));
    setVisibility(VISIBLE);
  }

  /**
   * False before any state is set and for the loading, progress and success states.
   */
  private boolean canRetry() {
    return status != null && (status == Status.FAILED || status == Status.NONET || status == Status.NONE);
  }

  public void setRetryListener(RetryListener listener) {
    retryListener = listener;
  }

  public interface RetryListener {
    public void onRetry();
  }

  public enum Status {
    PROGRESS, LOADING, NONET, FAILED, SUCESS, NONE
  }
}
