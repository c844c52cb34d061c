/*
 * Tells the caller when a click unchecks or checks a position of a FlowOptionLayout in single
 * mode.
 */
package com.cydetec.cadesk.framework.widget;

public interface OnSingleOptionSelectedListener {

  public void onSingleCancelSelect(FlowOptionLayout layout, int position);

  public void onSingleSelect(FlowOptionLayout layout, int position);
}
