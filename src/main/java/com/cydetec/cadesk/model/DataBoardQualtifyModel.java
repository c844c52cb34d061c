/*
 * Card model for a quantified data board, built from a DataBoardQualtify and an
 * IMainDataBoardPresenter. The constructor copies the title, description list and group into the
 * base model, and bindData fills the title, the update date and a nested grid of DataBoardModel
 * tiles. Each bind builds a new DefaultAdapter with a click hook. Outside edit mode a tile tap
 * opens the label's URL in a web view; the edit icon flips the label's isShow flag and tells the
 * presenter to move the label between the shown and hidden sets. hasValidDataLabel reports whether
 * any label would produce a tile.
 */
package com.cydetec.cadesk.model;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.entity.DataBoardQualtify;
import com.cydetec.cadesk.entity.DataLabel;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.helper.WeightModelHelper;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IMainDataBoardPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.Arrays;
import java.util.List;

public class DataBoardQualtifyModel extends BaseDataBoardModel {

    private DataBoardQualtify dataBoardQualtify;

    /**
     * Rebuilt on every bindData call and holds the nested grid's tile models.
     */
    DefaultAdapter adapter;

    public DataBoardQualtifyModel(DataBoardQualtify dataBoardQualtify
            , int weight
            , IMainDataBoardPresenter presenter) {
        super(weight, presenter);
        this.dataBoardQualtify = dataBoardQualtify;
        // A null entity still yields a model; title, descriptions and group then stay as
        // BaseDataBoardModel leaves them.
        if (dataBoardQualtify != null) {
            setTitle(dataBoardQualtify.title);
            setDescList(dataBoardQualtify.descList);
            if (dataBoardQualtify.value != null) {
                setGroup(dataBoardQualtify.value.group);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_day_quantify_layout;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> model) {
        if (!(model instanceof DataBoardQualtifyModel)) {
            return false;
        }
        DataBoardQualtifyModel other = (DataBoardQualtifyModel) model;
        // Equality of the wrapped entities decides whether the adapter treats the card's content
        // as unchanged. A model of any other type is never the same.
        return Utils.isEquals(other.dataBoardQualtify, dataBoardQualtify);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        if (dataBoardQualtify == null) {
            return;
        }

        ((TextView) holder.findViewById(R.id.tv_title)).setText(dataBoardQualtify.title);
        ((TextView) holder.findViewById(R.id.tv_date)).setText(dataBoardQualtify.date + " 更新");

        // Title and date are already set at this point. A card with no value or no labels still
        // shows its header, but its grid is not rebuilt.
        if (dataBoardQualtify.value == null) {
            return;
        }
        List<DataLabel> dataLabels = dataBoardQualtify.value.labelDatas;
        if (dataLabels == null || dataLabels.isEmpty()) {
            return;
        }


        RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.recycler_view);
        Object obj = recyclerView.getTag();
        // The Boolean tag marks a RecyclerView that already has its layout manager and decoration.
        // Without it, rebinding a recycled view would add another decoration each time and the
        // spacing would stack.
        if (obj == null || (obj instanceof Boolean && (!((Boolean) obj)))) {
            int space = UIUtils.getPixel(10);
            ItemDecorationProxy decoration
                    = new ItemDecorationProxy(Color.parseColor("#FFFFFF"), space, space);
            // The column count is colum with a minimum of 3, so colum 0 or 2 gives 3 columns and
            // colum 4 gives 4.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext()
                    , Math.max(dataBoardQualtify.colum, 3), GridLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(decoration);
            recyclerView.setTag(true);
        }


        adapter = new DefaultAdapter();
        WeightModelHelper helper = new WeightModelHelper(adapter);
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                if (model == null) {
                    return;
                }
                if (!(model instanceof DataBoardModel)) {
                    return;
                }

                DataBoardModel boardModel = (DataBoardModel) model;
                DataLabel dataLabel = boardModel.getData();

                int id = view.getId();
                // Outside edit mode a tile tap opens the label page; in edit mode only the edit
                // icon reacts.
                if (id == R.id.rl_board_item && !isEdit()) {
                    if (dataLabel == null) {
                        return;
                    }
                    // The tracking event and category depend on whether the card title is exactly
                    // 每日量化. Every other card is tracked under the GMV category.
                    if (TextUtils.equals("每日量化", dataBoardQualtify.title)) {
                        Digs.trackSJKB("simple_card_only_data_lh",
                                "每日量化",
                                String.valueOf(dataLabel.navType),
                                dataLabel.labelName,
                                null);
                    } else {
                        Digs.trackSJKB("simple_card_only_data_jx",
                                "GMV",
                                String.valueOf(dataLabel.navType),
                                dataLabel.labelName,
                                null);
                    }

                    CoreBus.startCommonWebview(recyclerView.getContext(),
                            dataLabel.url, "");
                } else if (id == R.id.img_edit) {
                    // Flips isShow on the shared DataLabel, then notifies the presenter. A shown
                    // label is hidden and added to the hidden list; a hidden one is removed from
                    // that list and added back to the board.
                    if (dataLabel.isShow) {
                        dataLabel.isShow = false;
                        presenter.hideBoardModel(dataLabel);
                        presenter.addHideBoardModel(dataLabel);
                    } else {
                        dataLabel.isShow = true;
                        presenter.removeHideBoardModel(dataLabel);
                        presenter.addBoardModel(dataLabel);
                    }
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                return Arrays.asList(holder.findViewById(R.id.img_edit),
                        holder.findViewById(R.id.rl_board_item));
            }
        });
        // Only labels with isShow true become tiles. Each tile uses the label's indexCardOrder as
        // its weight and carries the card's current edit state.
        for (DataLabel label : dataLabels) {
            if (!label.isShow) {
                continue;
            }
            helper.addModel(new DataBoardModel(label, isEdit(),label.indexCardOrder));
        }

        // Setting a fresh adapter replaces every tile from the previous bind.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean hasValidDataLabel() {
        // Returns false for a missing entity, value or label list, and for an empty list or one
        // where no label has isShow set.
        if (dataBoardQualtify == null || dataBoardQualtify.value == null
                || dataBoardQualtify.value.labelDatas == null) {
            return false;
        }
        List<DataLabel> labels = dataBoardQualtify.value.labelDatas;
        for (DataLabel label : labels) {
            if (label.isShow) {
                return true;
            }
        }
        return false;
    }
}
