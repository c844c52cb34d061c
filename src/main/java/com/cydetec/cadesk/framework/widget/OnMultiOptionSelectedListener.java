/*
 * Receives every checked position of a FlowOptionLayout in multi mode after each click.
 */
package com.cydetec.cadesk.framework.widget;

import java.util.List;

public interface OnMultiOptionSelectedListener {
  public void onMultiSelect(FlowOptionLayout layout, List<Integer> position);
}
