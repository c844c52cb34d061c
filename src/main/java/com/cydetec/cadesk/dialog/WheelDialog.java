/*
 * Shows the names of a list of OptionItems on a wheel and reports the one the user confirms. The
 * Builder supplies the items, the title and a starting index. bindView fills the wheel, starts it
 * at the last item already flagged as chosen, and tracks each wheel move in selectIndex.
 * Confirming dismisses the dialog, resets the choose flags so only the confirmed item is set, and
 * passes its index, code and name to the listener.
 */
package com.cydetec.cadesk.dialog;

import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.framework.dialog.BaseDialog;
import com.cydetec.cadesk.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class WheelDialog extends BaseDialog implements View.OnClickListener {

    private List<OptionItem> items;
    private int selectIndex;
    private String title;
    private OnConfirmListener onConfirmListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_wheel_view;
    }

    @Override
    protected void bindView(View v) {
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        WheelView wheelView = (WheelView) v.findViewById(R.id.wheel_view);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        v.findViewById(R.id.tv_confirm).setOnClickListener(this);
        tvTitle.setText(title);
        // With no items, the title and both buttons still work but the wheel gets no data, and
        // confirm then finds no item and never calls the listener.
        if (items == null || items.isEmpty()) {
            return;
        }
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            OptionItem item = items.get(i);
            // A later chosen item overrides an earlier one, and any chosen item overrides the
            // Builder's selectIndex; if none is chosen, the Builder's value is kept.
            if (item.choose) {
                selectIndex = i;
            }
            datas.add(item.name);
        }
        wheelView.setItems(datas);
        wheelView.setSelection(selectIndex);
        wheelView.setOnSelectedListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // the wheel reports positions one higher than the item index
                setSelectIndex(selectedIndex - 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            dismiss();
            confirm();
        }
    }

    private void confirm() {
        resetItem();
        // A negative index, such as a wheel position of 0 after the one-step shift, is clamped to
        // the first item.
        selectIndex = selectIndex < 0 ? 0 : selectIndex;
        OptionItem option = null;
        // An index past the end leaves every flag cleared by resetItem and skips the listener.
        // Example: with 3 items, index 3 reports nothing.
        if (null != items && selectIndex < items.size()) {
            option = items.get(selectIndex);
            option.choose = true;
        }
        if (onConfirmListener != null && option != null) {
            onConfirmListener.onConfirm(selectIndex, option.code, option.name);
        }
    }

    void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setItems(List<OptionItem> items) {
        this.items = items;
    }

    void resetItem() {
        if (items == null) {
            return;
        }
        for (OptionItem item : items) {
            item.choose = false;
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        /**
         * code and name come from the confirmed OptionItem, and index is its position in the list.
         */
        void onConfirm(int index, int code, String name);
    }

    public static class Builder {
        private int selectIndex;
        private String title;
        private List<OptionItem> items;

        public Builder selectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder items(List<OptionItem> items) {
            this.items = items;
            return this;
        }

        public WheelDialog build() {
            WheelDialog dialog = new WheelDialog();
            dialog.setItems(items);
            dialog.setTitle(title);
            dialog.setSelectIndex(selectIndex);
            return dialog;
        }
    }
}
