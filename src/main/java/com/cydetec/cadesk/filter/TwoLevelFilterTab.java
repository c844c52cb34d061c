/*
 * Multi-row filter tab. Each child config becomes a row that stages parameters, and a last row
 * holds reset and confirm buttons. All rows share paramsListener, which writes values into params,
 * removes cleared keys both there and through the outer callback, and recomputes the header
 * highlight. Opening the popup snapshots params. Confirm asks every row to confirm, closes the
 * popup, and sends the whole params map, with changed true when it differs from the snapshot.
 * params itself changes only through the listener's reset and confirm calls.
 */
package com.cydetec.cadesk.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.FilterConfigVo;
import com.cydetec.cadesk.model.TwoLevelFilterConfirmModel;
import com.cydetec.cadesk.model.TwoLevelFilterTabModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoLevelFilterTab extends BaseFilterTab<FilterTabView> {
    private FilterConfigVo config;
    private FilterParamsChanged filterParamsChanged;
    /**
     * Live parameters keyed by filter key. This same map instance is handed to onChanged, so a
     * receiver that keeps it sees later edits.
     */
    private Map<String, String> params;
    /**
     * Copy of params taken each time the popup opens. Confirm compares against it to decide the
     * changed flag.
     */
    private Map<String, String> compardParams;
    private final FilterParamsListener paramsListener = new FilterParamsListener() {
        @Override
        public void changeSelect() {
            boolean selected = false;
            // The header is highlighted if any row reports a non-empty selcetedParams string. The
            // confirm row fails the type check and is skipped.
            for (OrdinaryAdapter.AbstractModel model : mAdapter.getModels()) {
                if (model instanceof TwoLevelFilterTabModel) {
                    if (!TextUtils.isEmpty(((TwoLevelFilterTabModel) model).selcetedParams())) {
                        selected = true;
                        break;
                    }
                }
            }
            mTabView.setEnableSelect(selected);
            // Retitling applies the new enableSelect value to the text color and arrow.
            if (config != null) {
                mTabView.setTabTitle(config.name);
            }
        }

        @Override
        public void reset(String key) {
            // Drops the key locally and tells the outer callback at once, without waiting for
            // confirm.
            params.remove(key);
            if (filterParamsChanged != null) {
                filterParamsChanged.remove(key);
            }
        }

        @Override
        public void confirm(String key, String value) {
            // Ignores an empty key or a null value. An empty-string value is still stored.
            if (TextUtils.isEmpty(key) || value == null) {
                return;
            }
            params.put(key, value);
        }
    };

    public TwoLevelFilterTab(Context context,
                             FilterConfigVo config,
                             FilterParamsChanged filterParamsChanged) {
        super(context);
        this.params = new HashMap<>();
        this.config = config;
        this.filterParamsChanged = filterParamsChanged;
    }

    @Override
    protected FilterTabView createTabView(Context context) {
        return new FilterTabView(context);
    }

    @Override
    protected void bindData(FilterTabView tabView) {
        super.bindData(tabView);
        if (config == null || tabView == null) {
            return;
        }
        tabView.setEnableSelect(false);
        tabView.setTabTitle(config.name);
    }

    @Override
    protected void show(boolean show) {
        // Only opening refreshes the snapshot, so confirm compares against params as they stood
        // when the popup last opened.
        super.show(show);
        if (show) {
            // 展示之后记录当前的参数
            compardParams = new HashMap<>(params);
        }
    }

    @Override
    protected void setAdapter() {
        super.setAdapter();
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                // Only the confirm row reacts. Its reset and confirm buttons are the views
                // registered by onBindArrays.
                if (!(model instanceof TwoLevelFilterConfirmModel)) {
                    return;
                }
                // Reset clears every option row and the header highlight, but keeps the popup open
                // and sends nothing through onChanged.
                if (view.getId() == R.id.tv_reset) {
                    for (OrdinaryAdapter.AbstractModel item : mAdapter.getModels()) {
                        if (!(item instanceof TwoLevelFilterTabModel)) {
                            continue;
                        }
                        ((TwoLevelFilterTabModel) item).reset();
                    }
                    mTabView.setEnableSelect(false);
                    if (config != null) {
                        mTabView.setTabTitle(config.name);
                    }
                } else if (view.getId() == R.id.tv_confirm) {
                    // Every row confirms first, so any values it stages through confirm(key,
                    // value) are in params before the map is sent.
                    for (OrdinaryAdapter.AbstractModel item : mAdapter.getModels()) {
                        if (!(item instanceof TwoLevelFilterTabModel)) {
                            continue;
                        }
                        ((TwoLevelFilterTabModel) item).confirm();
                    }
                    // Closing does not touch the snapshot, so the comparison below still uses the
                    // values from when the popup opened.
                    show(false);
                    if (filterParamsChanged != null) {
                        // Example: opened with an empty map and confirmed with {type=1}, this
                        // sends changed true. Reopening and confirming {type=1} again sends false.
                        filterParamsChanged.onChanged(params, !params.equals(compardParams));
                    }
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return Arrays.asList(viewHolder.findViewById(R.id.tv_reset), viewHolder.findViewById(R.id.tv_confirm));
            }
        });
        recyclerView.setAdapter(mAdapter);

        // Without children no rows are added, not even the confirm row.
        if (config == null || config.children == null) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
        for (FilterConfigVo configVo : config.children) {
            models.add(new TwoLevelFilterTabModel(configVo, paramsListener));
        }
        // Added last, so the reset and confirm buttons sit below all option rows.
        models.add(new TwoLevelFilterConfirmModel());
        mAdapter.addModels(models);
    }
}
