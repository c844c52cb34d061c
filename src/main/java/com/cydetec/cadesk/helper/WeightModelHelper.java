/*
 * Wraps one adapter and places each WeightModel by scanning the adapter's rows in order; rows that
 * are not WeightModels are skipped in the comparison.
 */
package com.cydetec.cadesk.helper;

import com.cydetec.cadesk.model.WeightModel;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * Adds WeightModels to an adapter in weight order: each goes before the first row of a higher
 * weight, and to the end when none is higher; one row per weight, so a model whose weight is
 * shown already takes that row's place.
 */
public class WeightModelHelper {

    private final DefaultAdapter adapter;

    public WeightModelHelper(DefaultAdapter adapter) {
        this.adapter = adapter;
    }

    public void addModel(WeightModel model) {
        for (OrdinaryAdapter.AbstractModel other : adapter.getModels()) {
            // With weights 10, 20 and 30 shown, adding 25 stops at 30 and goes before it; adding
            // 20 stops at the old 20, goes before it and then removes it.
            if (other instanceof WeightModel && ((WeightModel) other).getWeight() >= model.getWeight()) {
                adapter.insertBefore(model, other);
                if (((WeightModel) other).getWeight() == model.getWeight()) adapter.remove(other);
                return;
            }
        }
        adapter.addModel(model);
    }
}
