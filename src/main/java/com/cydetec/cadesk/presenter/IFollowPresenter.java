/*
 * Extends the lifecycle contract with loading, six select pickers, two calls that open store and
 * franchisee editing (toStoreEdit and toFranchiseeEdit), and a final commit.
 */
package com.cydetec.cadesk.presenter;

public interface IFollowPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void selectFollowDate();

    void selectFollowWay();

    void selectFollowTheme();

    void selectFranchiseeIntent();

    void selectAuthTime();

    void selectAccompany();

    void toStoreEdit();

    void toFranchiseeEdit();

    void commit();
}
