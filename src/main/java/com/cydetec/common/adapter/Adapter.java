/*
 * The data source a FlowLayoutGroup reads: an item count, the item at each position, a view for
 * each position that may reuse convertView, and observer registration so the group hears about
 * data changes.
 */
package com.cydetec.common.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Source of the item views of a FlowLayoutGroup.
 */
public interface Adapter {

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    int getCount();

    Object getItem(int position);

    View getView(int position, View convertView, ViewGroup parent);
}
