/*
 * Stores one weight fixed at construction; WeightModelHelper orders rows by it and replaces an
 * existing row of equal weight.
 */
package com.cydetec.cadesk.model;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * A row placed by its weight: WeightModelHelper keeps rows of lower weight above rows of higher
 * weight, whatever order they arrive in.
 */
public abstract class WeightModel extends OrdinaryAdapter.AbstractModelWrapper {

    private final int weight;

    public WeightModel(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }
}
