/*
 * Single-choice filter tab over a list of configs, each with a label and an int code. The chosen
 * code is sent under one key. bind(selectCode) stores a preselected code and rebinds the header,
 * which shows the matching label when the code is found. The popup rows are built from the same
 * list, with that code's row marked. Tapping a row clears all marks and marks that row, then looks
 * up its config by label. It then retitles and closes the header and sends key to code as a
 * string, with changed false.
 */
package com.cydetec.cadesk.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.entity.SurveyConfigList;
import com.cydetec.cadesk.model.OneLevelFilterTabModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelFilterTab extends BaseFilterTab<FilterTabView> {
    private List<SurveyConfigList.Config> configs;
    private FilterParamsChanged listener;
    private String key;
    /**
     * -1 means nothing is preselected, unless some config actually uses code -1.
     */
    private int selectCode = -1;

    public LabelFilterTab(Context context, String key, List<SurveyConfigList.Config> configs, FilterParamsChanged listener) {
        super(context);
        this.key = key;
        this.configs = configs;
        this.listener = listener;
    }

    /**
     * Call this before the popup first opens if the row mark should match. Rows are built only
     * once, in setAdapter, from the selectCode current at that time.
     */
    public void bind(int selectCode) {
        this.selectCode = selectCode;
        bind();
    }

    @Override
    protected FilterTabView createTabView(Context context) {
        return new FilterTabView(context);
    }

    @Override
    protected void bindData(FilterTabView tabView) {
        super.bindData(tabView);
        // Example: selectCode 3 with a config labelled A and coded 3 shows A highlighted without
        // the selected arrow. An unmatched code only clears enableSelect and leaves the title
        // alone.
        SurveyConfigList.Config config = findConfig(selectCode);
        if (config != null) {
            tabView.setEnableSelect(true);
            tabView.setTabTitle(config.label, false);
        } else {
            tabView.setEnableSelect(false);
        }
    }

    @Override
    protected void setAdapter() {
        super.setAdapter();
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                // The hook binds only itemView, so a tap counts only when it lands on the row
                // itself.
                if (view == holder.itemView) {
                    if (!(model instanceof OneLevelFilterTabModel)) {
                        return;
                    }
                    resetSelect();
                    OneLevelFilterTabModel tabModel = ((OneLevelFilterTabModel) model);
                    tabModel.setSelected(true);
                    mAdapter.notifyDataSetChanged();
                    // Rows carry only the label, so the config is found again by label. With
                    // duplicate labels, the first config in the list wins.
                    SurveyConfigList.Config config = findConfig(tabModel.getLabel());
                    if (config != null) {
                        mTabView.setEnableSelect(true);
                        mTabView.setTabTitle(config.label);
                        show(false);
                        if (listener != null) {
                            Map<String, String> params = new HashMap<>();
                            // Appending an empty string turns the int into its decimal text, so
                            // code 3 becomes "3".
                            params.put(key, config.code + "");
                            listener.onChanged(params, false);
                        }
                    }
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return viewHolder.itemView;
            }
        });
        recyclerView.setAdapter(mAdapter);

        // A null or empty list leaves the popup with no rows, but the click hook and adapter are
        // still attached.
        if (configs != null && !configs.isEmpty()) {
            List<OneLevelFilterTabModel> models = new ArrayList<>();
            for (SurveyConfigList.Config config : configs) {
                // The row is marked when its code equals selectCode. With duplicate codes, every
                // matching row starts marked.
                models.add(new OneLevelFilterTabModel(config.label, config.code == selectCode));
            }
            mAdapter.addModels(models);
        }
    }

    /**
     * Linear scan. TextUtils.equals also treats two nulls as equal, so a null text matches a
     * config whose label is null.
     */
    private SurveyConfigList.Config findConfig(String text) {
        if (configs == null) {
            return null;
        }
        for (SurveyConfigList.Config config : configs) {
            if (TextUtils.equals(config.label, text)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Returns the first config with this code, or null when configs is null or none matches.
     */
    private SurveyConfigList.Config findConfig(int code) {
        if (configs == null) {
            return null;
        }
        for (SurveyConfigList.Config config : configs) {
            if (config.code == code) {
                return config;
            }
        }
        return null;
    }

    /**
     * Unmarks every row before the tapped one is marked, so only one stays selected. The cast
     * relies on setAdapter adding only OneLevelFilterTabModel rows.
     */
    private void resetSelect() {
        if (mAdapter == null) {
            return;
        }
        for (OrdinaryAdapter.AbstractModel model : mAdapter.getModels()) {
            ((OneLevelFilterTabModel) model).setSelected(false);
        }
    }
}
