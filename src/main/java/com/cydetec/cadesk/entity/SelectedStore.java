/*
 * Mutable holder for a count of selected stores and a tips string, both settable, with the count
 * at 0 and tips null until set.
 */
package com.cydetec.cadesk.entity;

public class SelectedStore {
    private int selectedCount;
    private String tips;

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
