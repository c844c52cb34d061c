/*
 * Holds the state shared by data-board cards: the presenter given at construction, a title, a
 * description list, a group and an edit flag. Subclasses fill the title, description list and
 * group through the package-private setters. The edit flag has a public setter, so any caller can
 * switch edit mode.
 */
package com.cydetec.cadesk.model;

import com.cydetec.cadesk.entity.DataBoardDesc;
import com.cydetec.cadesk.presenter.IMainDataBoardPresenter;

import java.util.List;

public abstract class BaseDataBoardModel extends WeightModel {
    IMainDataBoardPresenter presenter;
    private String title;
    private boolean isEdit;

    public BaseDataBoardModel(int weight, IMainDataBoardPresenter presenter) {
        super(weight);
        this.presenter = presenter;
    }

    public List<DataBoardDesc> getDescList() {
        return descList;
    }

    private List<DataBoardDesc> descList;

    public String getTitle() {
        return title;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    void setDescList(List<DataBoardDesc> descList) {
        this.descList = descList;
    }

    void setTitle(String title) {
        this.title = title;
    }


    /**
     * Returns true unconditionally at this level.
     */
    public boolean hasValidDataLabel() {
        return true;
    }

    public String getGroup() {
        return group;
    }

    void setGroup(String group) {
        this.group = group;
    }

    private String group;
}
