/*
 * Shows options laid out by FlowOptionLayout in single-choice or multi-choice mode, with a
 * free-text field that opens only while an "other" option is chosen. The Builder copies its
 * settings and the FlowOptionAdapter into a new instance. bindView installs them and registers
 * selection listeners that rewrite each OptionItem's choose flag to match the current selection.
 * Confirm dismisses the dialog, resets the layout and hands the adapter's data list and the field
 * text to OnConfirmFinishListener. The adapter must be set and must hold OptionItem entries,
 * because the listeners and resetAdapterCheckStatus cast every item.
 */
package com.cydetec.cadesk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.adapter.FlowOptionAdapter;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.framework.dialog.BaseDialog;
import com.cydetec.cadesk.framework.widget.FlowOptionLayout;
import com.cydetec.cadesk.framework.widget.OnMultiOptionSelectedListener;
import com.cydetec.cadesk.framework.widget.OnSingleOptionSelectedListener;

import java.util.List;

public class MulitySelectDialog extends BaseDialog implements View.OnClickListener {
  private OnConfirmFinishListener confirmFinish;
  private FlowOptionAdapter adapter;
  /**
   * This default of true holds only for instances made without the Builder. build() overwrites it
   * with the Builder's value, which is false unless edit(true) is called.
   */
  private boolean needEdit = true;
  private String title;
  private FlowOptionLayout optionLayout;
  private EditText etContent;
  private int checkMode;
  private String other;
  private boolean focus;

  /**
   * The code that marks the "other" option, alongside its name. If left unset it is 0, so any item
   * whose code is 0 also opens the text field.
   */
  private int otherCode;

  @Override
  protected int getLayoutRes() {
    return R.layout.dialog_position_desc;
  }

  @Override
  protected void bindView(View view) {
    view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    view.findViewById(R.id.tv_confirm).setOnClickListener(this);
    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
    if (!TextUtils.isEmpty(title)) {
      tvTitle.setText(title);
    }
    optionLayout = (FlowOptionLayout) view.findViewById(R.id.flow_layout);
    etContent = (EditText) view.findViewById(R.id.et_content);
    // When focus is set, the field reopens with the earlier text; otherwise it starts empty and
    // disabled until an "other" option is picked.
    if (focus) {
      etContent.setText(other);
      etContent.setEnabled(true);
      etContent.requestFocus();
    } else {
      etContent.setText("");
      etContent.setEnabled(false);
      etContent.clearFocus();
    }
    if (!needEdit) {
      etContent.setVisibility(View.GONE);
    }
    optionLayout.setCheckOptionMode(checkMode);
    optionLayout.setAdapter(adapter);
    optionLayout.setMultiOptionSelectedListener(new OnMultiOptionSelectedListener() {
      @Override
      public void onMultiSelect(FlowOptionLayout layout, List<Integer> checkedIndexs) {
        // The field is disabled first and re-enabled only if a checked item is the "other" option.
        // If that option is no longer checked, its text is cleared below.
        etContent.setEnabled(false);
        etContent.requestFocus();
        // Clearing every flag before marking the checked ones keeps choose in step with the
        // layout; checked indexes [0, 2] leave exactly items 0 and 2 chosen.
        resetAdapterCheckStatus();
        for (int index : checkedIndexs) {
          OptionItem optionItem = (OptionItem) adapter.getItem(index);
          optionItem.choose = true;
          if (isRequestFocus(optionItem)) {
            etContent.setEnabled(true);
            etContent.setHint("请输入");
            etContent.requestFocus();
          }
        }
        if (!etContent.isEnabled()) {
          etContent.setHint(null);
          etContent.setText(null);
        }

      }
    });
    optionLayout.setSingleOptionSelectedListener(new OnSingleOptionSelectedListener() {
      @Override
      public void onSingleSelect(FlowOptionLayout layout, int clickedIndex) {
        etContent.setEnabled(false);
        etContent.requestFocus();
        // Single-choice mode follows the same reset-then-mark order, using just the clicked index.
        resetAdapterCheckStatus();

        OptionItem optionItem = (OptionItem) adapter.getItem(clickedIndex);
        optionItem.choose = true;
        if (isRequestFocus(optionItem)) {
          etContent.setHint("请输入");
          etContent.setEnabled(true);
          etContent.requestFocus();
        }

        if (!etContent.isEnabled()) {
          etContent.setHint(null);
          etContent.setText(null);
        }

      }

      @Override
      public void onSingleCancelSelect(FlowOptionLayout layout, int canceledIndex) {

      }
    });
  }

  private boolean isRequestFocus(OptionItem item) {
    if (item == null) {
      return false;
    }
    // An item counts as "other" when its name equals the fixed label or its code equals otherCode,
    // and only while editing is enabled.
    return needEdit && (TextUtils.equals(item.name, "其他")
        || item.code == otherCode);
  }

  void setTitle(String title) {
    this.title = title;
  }

  void setNeedEdit(boolean edit) {
    needEdit = edit;
  }

  void setCheckMode(int check) {
    checkMode = check;
  }

  void setOther(String o) {
    other = o;
  }

  void setFocus(boolean f) {
    focus = f;
  }

  void setOtherCode(int code) {
    otherCode = code;
  }

  void resetAdapterCheckStatus() {
    int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      OptionItem optionItem = (OptionItem) adapter.getItem(i);
      optionItem.choose = false;
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_cancel) {
      dismiss();
    } else if (v.getId() == R.id.tv_confirm) {
      dismiss();
      if (confirmFinish != null) {
        // Dismissal happens before the callback, and the layout is reset only when a listener is
        // set.
        optionLayout.reset();
        confirmFinish.onFinish(adapter.getDatas(), etContent.getText().toString());
      }
    }
  }

  void setAdapter(FlowOptionAdapter adapter) {
    this.adapter = adapter;
  }

  public void setConfirmFinish(OnConfirmFinishListener confirmFinish) {
    this.confirmFinish = confirmFinish;
  }

  @Override
  protected boolean cancelOutside() {
    return false;
  }

  public static class Builder {
    private String title;
    private FlowOptionAdapter adapter;
    private boolean needEdit;
    private int checkMode;
    private String other;
    private boolean focus;
    private int otherCode;

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder edit(boolean need) {
      this.needEdit = need;
      return this;
    }

    public Builder adapter(FlowOptionAdapter adapter) {
      this.adapter = adapter;
      return this;
    }

    public Builder checkMode(int mode) {
      this.checkMode = mode;
      return this;
    }

    public Builder other(String o) {
      this.other = o;
      return this;
    }

    public Builder focus(boolean f) {
      this.focus = f;
      return this;
    }

    public Builder otherCode(int code) {
      this.otherCode = code;
      return this;
    }

    public MulitySelectDialog build() {
      MulitySelectDialog mulitySelectDialog = new MulitySelectDialog();
      mulitySelectDialog.setTitle(title);
      mulitySelectDialog.setAdapter(adapter);
      mulitySelectDialog.setCheckMode(checkMode);
      mulitySelectDialog.setNeedEdit(needEdit);
      mulitySelectDialog.setOther(other);
      mulitySelectDialog.setFocus(focus);
      mulitySelectDialog.setOtherCode(otherCode);
      return mulitySelectDialog;
    }
  }

  /**
   * Generic in the element type; callers choose T to match the adapter's data list.
   */
  public interface OnConfirmFinishListener<T> {
    void onFinish(List<T> datas, String content);
  }
}
