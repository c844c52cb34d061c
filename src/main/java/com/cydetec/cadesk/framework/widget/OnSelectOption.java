/*
 * Optional adapter mix-in giving FlowOptionLayout each position's initial selected state.
 */
package com.cydetec.cadesk.framework.widget;

public interface OnSelectOption {
  public boolean onSelcetOption(int position);
}
