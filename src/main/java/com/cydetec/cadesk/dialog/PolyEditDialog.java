/*
 * Shows a dialog with two selectable option grids, one backed by a system adapter and one by a
 * custom adapter, plus an add-label control and cancel and confirm buttons. The Builder copies the
 * title, label text, check mode and both adapters into a new dialog, and bindView reads them once,
 * so they must be set before the view is bound. Each grid's selection listeners write the user's
 * picks straight into the OptionItem choose flags of the matching adapter. Confirm dismisses the
 * dialog, prunes unchosen custom items and hands both lists to the finish listener.
 */
package com.cydetec.cadesk.dialog;

import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.adapter.FlowOptionAdapter;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.framework.dialog.BaseDialog;
import com.cydetec.cadesk.framework.widget.FlowOptionLayout;
import com.cydetec.cadesk.framework.widget.OnMultiOptionSelectedListener;
import com.cydetec.cadesk.framework.widget.OnSingleOptionSelectedListener;

import java.util.Iterator;
import java.util.List;

public class PolyEditDialog extends BaseDialog {

    private String title;
    private String label;
    /**
     * Passed unchanged to both grids' setCheckOptionMode, so both grids select the same way; it
     * stays 0 if the Builder's checkMode is never called.
     */
    private int checkMode;
    /**
     * Kept as a field, unlike the other views, so setAddLabelVisiable can reach it; it is null
     * until bindView runs.
     */
    private TextView tvAdd;
    private FlowOptionAdapter sysAdapter;
    private FlowOptionAdapter cusAdapter;
    /**
     * Both listeners come from the public setters, not the Builder, and may stay null, so every
     * handler checks before calling one.
     */
    private OnAddLabelListenter onAddLabelListenter;
    private OnConfirmFinishListener onConfirmFinishListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_poly_edit_layout;
    }

    @Override
    protected void bindView(View v) {
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
        tvAdd = (TextView) v.findViewById(R.id.tv_add);
        FlowOptionLayout flSys = (FlowOptionLayout) v.findViewById(R.id.flow_layout_sys);
        FlowOptionLayout flCus = (FlowOptionLayout) v.findViewById(R.id.flow_layout_cus);
        flSys.setCheckOptionMode(checkMode);
        flCus.setCheckOptionMode(checkMode);
        // An adapter the Builder left null is skipped, and that grid gets no adapter.
        if (sysAdapter != null) {
            flSys.setAdapter(sysAdapter);
        }
        if (cusAdapter != null) {
            flCus.setAdapter(cusAdapter);
        }
        tvTitle.setText(title);
        tvAdd.setText(label);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed whether or not a finish listener is set; the pruning
                // below runs only when one is.
                dismiss();
                if (onConfirmFinishListener != null) {
                    // drop custom labels that were left unselected
                    Iterator<OptionItem> iterator = cusAdapter.getDatas().iterator();
                    // Removing through the iterator allows deletion while walking the list;
                    // calling remove on the list itself mid-loop would break the iteration.
                    while (iterator.hasNext()) {
                        OptionItem next = iterator.next();
                        // Non-custom items and chosen custom items stay. Example: custom A chosen
                        // and custom B unchosen leave only A.
                        if (!next.choose && next.isCustom) {
                            iterator.remove();
                        }
                    }
                    // The system list goes out with its unchosen items, so the receiver must read
                    // each choose flag; the custom list is already pruned.
                    onConfirmFinishListener.onFinish(sysAdapter.getDatas(), cusAdapter.getDatas());
                }
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddLabelListenter != null) {
                    onAddLabelListenter.onAdd(v);
                }
            }
        });
        flSys.setMultiOptionSelectedListener(new OnMultiOptionSelectedListener() {
            @Override
            public void onMultiSelect(FlowOptionLayout parent, List<Integer> selectIndexes) {
                // Clearing every flag first and then marking each reported index makes the flags
                // match the whole selection. Example: 4 items and indexes [0, 2] leave 0 and 2
                // chosen, 1 and 3 cleared.
                resetAdapterCheckStatus(sysAdapter);
                for (int index : selectIndexes) {
                    OptionItem item = (OptionItem) sysAdapter.getItem(index);
                    item.choose = true;
                }
            }
        });
        flSys.setSingleOptionSelectedListener(new OnSingleOptionSelectedListener() {
            @Override
            public void onSingleSelect(FlowOptionLayout parent, int selectIndex) {
                // Only this one item is set and no other flag is cleared; a deselection arrives
                // through onSingleCancelSelect instead.
                OptionItem item = (OptionItem) sysAdapter.getItem(selectIndex);
                item.choose = true;
            }

            @Override
            public void onSingleCancelSelect(FlowOptionLayout parent, int unselectIndex) {
                OptionItem item = (OptionItem) sysAdapter.getItem(unselectIndex);
                item.choose = false;
            }
        });
        flCus.setMultiOptionSelectedListener(new OnMultiOptionSelectedListener() {
            @Override
            public void onMultiSelect(FlowOptionLayout parent, List<Integer> selectIndexes) {
                // Same reset-then-mark pass as the system grid, on the custom adapter.
                resetAdapterCheckStatus(cusAdapter);
                for (int index : selectIndexes) {
                    OptionItem item = (OptionItem) cusAdapter.getItem(index);
                    item.choose = true;
                }
            }
        });
        flCus.setSingleOptionSelectedListener(new OnSingleOptionSelectedListener() {
            @Override
            public void onSingleSelect(FlowOptionLayout parent, int selectIndex) {
                OptionItem item = (OptionItem) cusAdapter.getItem(selectIndex);
                item.choose = true;
            }

            @Override
            public void onSingleCancelSelect(FlowOptionLayout parent, int unselectIndex) {
                OptionItem item = (OptionItem) cusAdapter.getItem(unselectIndex);
                item.choose = false;
            }
        });
    }

    /**
     * Does nothing before bindView has set tvAdd, and the request is not stored for later, so it
     * must be called after binding.
     */
    public void setAddLabelVisiable(boolean visiable ) {
        if (tvAdd == null) {
            return;
        }
        tvAdd.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Each item from getItem must be an OptionItem, or the cast fails.
     */
    void resetAdapterCheckStatus(FlowOptionAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            OptionItem item = (OptionItem) adapter.getItem(i);
            item.choose = false;
        }
    }

    @Override
    protected boolean cancelOutside() {
        return false;
    }


    void setTitle(String title) {
        this.title = title;
    }

    void setLabel(String label) {
        this.label = label;
    }

    void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }


    void setSysAdapter(FlowOptionAdapter adapter) {
        this.sysAdapter = adapter;
    }

    void setCusAdapter(FlowOptionAdapter adapter) {
        this.cusAdapter = adapter;
    }

    public void setOnAddLabelListenter(OnAddLabelListenter onAddLabelListenter) {
        this.onAddLabelListenter = onAddLabelListenter;
    }

    public void setOnConfirmFinishListener(OnConfirmFinishListener onConfirmFinishListener) {
        this.onConfirmFinishListener = onConfirmFinishListener;
    }

    /**
     * Declared generic, but the dialog holds it raw and passes the two adapters' getDatas lists.
     */
    public interface OnConfirmFinishListener<T> {
        void onFinish(List<T> sysItem, List<T> customItems);
    }


    public interface OnAddLabelListenter {
        void onAdd(View v);
    }

    public static class Builder {
        private String title;
        private String label;
        private int checkMode;
        private FlowOptionAdapter sysAdapter;
        private FlowOptionAdapter cusAdapter;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder checkMode(int checkMode) {
            this.checkMode = checkMode;
            return this;
        }

        public Builder sysAdapter(FlowOptionAdapter adapter) {
            this.sysAdapter = adapter;
            return this;
        }

        public Builder cusAdapter(FlowOptionAdapter adapter) {
            this.cusAdapter = adapter;
            return this;
        }

        /**
         * Each call makes a new dialog with the same adapter objects, so two dialogs built from
         * one Builder share their item lists and choose flags.
         */
        public PolyEditDialog build() {
            PolyEditDialog dialog = new PolyEditDialog();
            dialog.setTitle(title);
            dialog.setLabel(label);
            dialog.setCheckMode(checkMode);
            dialog.setSysAdapter(sysAdapter);
            dialog.setCusAdapter(cusAdapter);
            return dialog;
        }
    }
}
