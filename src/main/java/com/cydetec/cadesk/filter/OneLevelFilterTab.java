/*
 * Single-choice filter tab driven by one FilterConfigVo. Its name titles the header, its children
 * become the popup rows, and its key names the query parameter. Rows start unmarked. Tapping a row
 * marks it alone and finds the child by name. It then shows the child's name in the header, closes
 * the popup, and sends key to the child's value with changed false.
 */
package com.cydetec.cadesk.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.entity.FilterConfigVo;
import com.cydetec.cadesk.model.OneLevelFilterTabModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneLevelFilterTab extends BaseFilterTab<FilterTabView> {
    private FilterConfigVo config;
    private FilterParamsChanged filterParamsChanged;

    public OneLevelFilterTab(Context context,
                             FilterConfigVo config, FilterParamsChanged filterParamsChanged) {
        super(context);
        this.config = config;
        this.filterParamsChanged = filterParamsChanged;
    }

    @Override
    protected FilterTabView createTabView(Context context) {
        return new FilterTabView(context);
    }

    @Override
    protected void bindData(FilterTabView tabView) {
        // Does nothing when either is null. Otherwise it clears the highlight so a fresh bind
        // shows the plain parent name.
        if (config == null || tabView == null) {
            return;
        }
        tabView.setEnableSelect(false);
        tabView.setTabTitle(config.name);
    }

    @Override
    protected void setAdapter() {
        super.setAdapter();
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                // Only taps on the row itself, the single view returned by onBind, reach the
                // selection logic.
                if (view == holder.itemView) {
                    if (!(model instanceof OneLevelFilterTabModel)) {
                        return;
                    }
                    resetSelect();
                    OneLevelFilterTabModel tabModel = ((OneLevelFilterTabModel) model);
                    tabModel.setSelected(true);
                    mAdapter.notifyDataSetChanged();
                    // Rows store only the child's name, so the child is found again by name. With
                    // duplicate names, the first child wins.
                    FilterConfigVo config = findConfig(tabModel.getLabel());
                    if (config != null) {
                        mTabView.setEnableSelect(true);
                        mTabView.setTabTitle(config.name);
                        show(false);
                        if (filterParamsChanged != null) {
                            Map<String, String> params = new HashMap<>();
                            // OneLevelFilterTab.this is needed because the local config shadows
                            // the field. The key comes from the parent and the value from the
                            // chosen child. For example, key status with a child whose value is 2
                            // sends {status=2}.
                            params.put(OneLevelFilterTab.this.config.key, config.value);
                            filterParamsChanged.onChanged(params, false);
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

        // Without children the popup stays empty, but the hook and adapter are already attached.
        if (config == null || config.children == null) {
            return;
        }
        List<OneLevelFilterTabModel> models = new ArrayList<>();
        // The loop variable shadows the field only inside the loop body. The collection expression
        // still reads the field's children.
        for (FilterConfigVo config : config.children) {
            models.add(new OneLevelFilterTabModel(config.name, false));
        }
        mAdapter.addModels(models);
    }

    /**
     * Searches only the direct children and returns the first whose name equals the text, or null
     * when the parent config is null or nothing matches.
     */
    private FilterConfigVo findConfig(String text) {
        if (config == null) {
            return null;
        }
        for (FilterConfigVo config : config.children) {
            if (TextUtils.equals(config.name, text)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Clears every row's mark so that exactly one row is marked after a tap. It assumes all models
     * are OneLevelFilterTabModel, which is all setAdapter adds.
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
