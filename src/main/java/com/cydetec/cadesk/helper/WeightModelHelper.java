package com.cydetec.cadesk.helper;

import com.cydetec.cadesk.model.WeightModel;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * Adds WeightModels to an adapter in weight order: each goes before the first row of a higher
 * weight, so equal weights keep their arrival order, and to the end when none is higher.
 */
public class WeightModelHelper {

    private final DefaultAdapter adapter;

    public WeightModelHelper(DefaultAdapter adapter) {
        this.adapter = adapter;
    }

    public void addModel(WeightModel model) {
        for (OrdinaryAdapter.AbstractModel other : adapter.getModels()) {
            if (other instanceof WeightModel && ((WeightModel) other).getWeight() > model.getWeight()) {
                adapter.insertBefore(model, other);
                return;
            }
        }
        adapter.addModel(model);
    }
}
