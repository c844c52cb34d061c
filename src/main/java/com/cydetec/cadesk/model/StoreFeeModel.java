/*
 * Binds one store's staged fee terms to an editable, collapsible form card in an OrdinaryAdapter
 * list. Each bind rebuilds formItemViews, a map from the FORM_ keys to the holder's FormItemView
 * fields, and fills the fields from the StoreFee. It also wires confirm callbacks that write each
 * edit back into the fee and report it to the OnFormChangeListener. The start-day choice is edited
 * in a WheelDialog over optionItems and reported through onOptionChanged. setFormContent and
 * setOptionChanged let the owner push values into the fee and, when bound, into the views without
 * firing the listener.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.StoreFees;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.WheelView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreFeeModel extends OrdinaryAdapter.AbstractModelWrapper {

    private StoreFees.StoreFee fee;
    private OnFormChangeListener listener;
    /**
     * Start-day choices, built on the first bind and then kept, so their choose flags carry over
     * across rebinds.
     */
    private List<OptionItem> optionItems;
    private int position;

    public static final String FORM_FIRST_DAY = "form_first_day";
    public static final String FORM_FIRST_RATE = "form_first_rate";
    public static final String FORM_SECOND_DAY = "form_second_day";
    public static final String FORM_SECOND_RATE = "form_second_rate";
    public static final String FORM_THIRD_RATE = "form_third_rate";
    public static final String FORM_FEE_TYPE = "form_fee_type";

    // 记录每一个表单项和对应的内容
    private Map<String, FormItemView> formItemViews = new HashMap<>();

    public StoreFeeModel(int position, StoreFees.StoreFee fee) {
        this.position = position;
        this.fee = fee;
    }

    public void setOnFormChangeListener(OnFormChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Updates the bound view if the key has one, then the matching fee field. FORM_FEE_TYPE or an
     * unknown key changes only the view, and the listener is never called.
     */
    public void setFormContent(String type, String content) {
        FormItemView textView = formItemViews.get(type);
        if (textView != null) {
            textView.setContentText(content);
        }
        if (TextUtils.equals(type, FORM_FIRST_DAY)) {
            fee.stageFirstStageDayCount = content;
        } else if (TextUtils.equals(type, FORM_FIRST_RATE)) {
            fee.stageFirstFeeRate = content;
        } else if (TextUtils.equals(type, FORM_SECOND_DAY)) {
            fee.stageSecondStageDayCount = content;
        } else if (TextUtils.equals(type, FORM_SECOND_RATE)) {
            fee.stageSecondFeeRate = content;
        } else if (TextUtils.equals(type, FORM_THIRD_RATE)) {
            fee.stageThirdFeeRate = content;
        }
    }

    /**
     * Stores the code in the fee even when optionItems is still null, then marks each item chosen
     * by code and shows the chosen name.
     */
    public void setOptionChanged(int code) {
        fee.startDayType = code;
        if (optionItems == null || optionItems.isEmpty()) return;

        String str = null;
        // Because the loop walks from the end, str keeps the lowest-index match. For code 2 the
        // items coded 1 and 2 become false and true and str is 按联网日起; a code matching neither
        // leaves str null and clears all choose flags.
        for (int idx = optionItems.size() - 1; idx >= 0; --idx) {
            OptionItem item = optionItems.get(idx);

            item.choose = item.code == code;
            if (item.choose) {
                str = item.name;
            }
        }

        FormItemView itemView = formItemViews.get(FORM_FEE_TYPE);
        if (itemView != null) {
            itemView.setContentText(str);
        }
    }

    public StoreFees.StoreFee getStoreFee() {
        return fee;
    }

    public int getOptionIndex() {
        return fee.feeType;
    }

    /**
     * Reads the live text from the bound view, so it returns null before the first bind or for a
     * key with no view.
     */
    public String getFormContentByKey(String key) {
        FormItemView view = formItemViews.get(key);
        if (view != null) {
            return view.getEditContent();
        }
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_store_fee_layout;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        // Checked only after super.bindData has already received the holder.
        if (holder == null) return;

        // Cleared so the map holds only this holder's views. Otherwise keys left from an earlier
        // holder would point setFormContent and getFormContentByKey at views another row now uses.
        formItemViews.clear();

        final FormItemView type = (FormItemView) holder.findViewById(R.id.form_fee_type);
        formItemViews.put(FORM_FEE_TYPE, type);
        if (this.optionItems == null) {
            this.optionItems = new ArrayList<>();
            OptionItem item = new OptionItem();
            item.choose = 1 == fee.startDayType;
            item.name = "按签约日起";
            item.code = 1;
            this.optionItems.add(item);

            OptionItem item1 = new OptionItem();
            item1.choose = 2 == fee.startDayType;
            item1.name = "按联网日起";
            item1.code = 2;
            this.optionItems.add(item1);
        }
        // Any startDayType other than 1, such as 0, is shown as 按联网日起 even though no option is
        // marked chosen for it.
        if (fee.startDayType == 1) {
            type.setContentText("按签约日起");
        } else {
            type.setContentText("按联网日起");
        }
        type.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View view) {
                // The dialog lists optionItems through ModelHelper and opens at the index
                // OptionItemHelper.getSelectedIndex returns for them.
                WheelDialog wheelDialog = new WheelDialog.Builder()
                        .title("收费方式")
                        .models(ModelHelper.getModel((List) optionItems))
                        .selectedIndex(OptionItemHelper.getSelectedIndex(optionItems))
                        .build();
                wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
                    @Override
                    public void onConfirm(WheelView.Model model, int id) {
                        // resetOptionItems runs on optionItems before the picked model is read.
                        // The fee, the field text and the listener are updated only when
                        // ModelHelper.getOptionItem returns an item.
                        OptionItemHelper.resetOptionItems(optionItems);
                        OptionItem item = ModelHelper.getOptionItem(model);
                        if (item == null) return;

                        fee.startDayType = item.code;
                        type.setContentText(item.name);

                        if (listener != null) {
                            listener.onOptionChanged(item.code);
                        }
                    }
                });
                // The field's context must be a FragmentActivity to supply the fragment manager,
                // or the cast throws ClassCastException.
                wheelDialog.show(((FragmentActivity)type.getContext()).getSupportFragmentManager());
            }
        });

        final ExpendTitleView expendTitleView = (ExpendTitleView) holder.findViewById(R.id.expand_view);
        expendTitleView.setCollapseView(holder.findViewById(R.id.ll_container));
        expendTitleView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                ExpandUtils.toggle(expendTitleView);
            }
        });

        // The title reads storeDesc(storeName); a null part prints as null through string
        // concatenation.
        expendTitleView.setTitle(fee.storeDesc + "(" + fee.storeName + ")");

        FormItemView firstDay = (FormItemView) holder.findViewById(R.id.form_first_day);
        formItemViews.put(FORM_FIRST_DAY, firstDay);
        firstDay.setContentText(fee.stageFirstStageDayCount);
        // Each stage field writes a confirmed value straight into the fee as a string, then
        // reports its FORM_ key and the text. The value is not parsed or checked here.
        firstDay.setConfirmListener(new FormItemView.IConfirmListener() {
            public void onConfirm(String content) {
                fee.stageFirstStageDayCount = content;
                if (listener != null) {
                    listener.onChanged(FORM_FIRST_DAY, content);
                }
            }
        });

        FormItemView firstRate = (FormItemView) holder.findViewById(R.id.form_first_rate);
        formItemViews.put(FORM_FIRST_RATE, firstRate);
        firstRate.setContentText(fee.stageFirstFeeRate);
        firstRate.setConfirmListener(new FormItemView.IConfirmListener() {
            public void onConfirm(String content) {
                fee.stageFirstFeeRate = content;
                if (listener != null) {
                    listener.onChanged(FORM_FIRST_RATE, content);
                }
            }
        });

        FormItemView secondDay = (FormItemView) holder.findViewById(R.id.form_second_day);
        formItemViews.put(FORM_SECOND_DAY, secondDay);
        secondDay.setContentText(fee.stageSecondStageDayCount);
        secondDay.setConfirmListener(new FormItemView.IConfirmListener() {
            public void onConfirm(String content) {
                fee.stageSecondStageDayCount = content;
                if (listener != null) {
                    listener.onChanged(FORM_SECOND_DAY, content);
                }
            }
        });

        FormItemView secondRate = (FormItemView) holder.findViewById(R.id.form_second_rate);
        formItemViews.put(FORM_SECOND_RATE, secondRate);
        secondRate.setContentText(fee.stageSecondFeeRate);
        secondRate.setConfirmListener(new FormItemView.IConfirmListener() {
            public void onConfirm(String content) {
                fee.stageSecondFeeRate = content;
                if (listener != null) {
                    listener.onChanged(FORM_SECOND_RATE, content);
                }
            }
        });

        AppendTextView tvThirdTitle = (AppendTextView) holder.findViewById(R.id.tv_third_title);
        // Stage three has only a rate field; the subtitle marks it as starting the day after stage
        // two ends.
        tvThirdTitle.setText("阶段三", "（阶段二期满次日起）");
        tvThirdTitle.setSize(16, 14);
        tvThirdTitle.setColor(Color.BLACK, Color.parseColor("#9297A6"));

        FormItemView thirdRate = (FormItemView) holder.findViewById(R.id.form_third_rate);
        formItemViews.put(FORM_THIRD_RATE, thirdRate);
        thirdRate.setContentText(fee.stageThirdFeeRate);
        thirdRate.setConfirmListener(new FormItemView.IConfirmListener() {
            public void onConfirm(String content) {
                fee.stageThirdFeeRate = content;
                if (listener != null) {
                    listener.onChanged(FORM_THIRD_RATE, content);
                }
            }
        });
    }

    /**
     * Receives edits from the form: onOptionChanged carries the newly picked start-day code, and
     * onChanged carries a FORM_ key with the confirmed text.
     */
    public interface OnFormChangeListener {
        void onOptionChanged(int code);
        void onChanged(String type, String content);
    }
}
