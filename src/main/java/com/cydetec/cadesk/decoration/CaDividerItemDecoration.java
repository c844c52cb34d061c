/*
 * RecyclerView divider that keeps the base orientation handling but draws the app's own divider
 * drawable.
 */
package com.cydetec.cadesk.decoration;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.utils.UIUtils;

public class CaDividerItemDecoration extends DividerItemDecoration {
    public CaDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        setDrawable(UIUtils.getDrawable(R.drawable.recycler_view_divider));
    }
}
