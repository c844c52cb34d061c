/*
 * Extends the lifecycle contract with field pickers, loadApi, commit, a remark editor and two
 * queries that say whether branch name and branch type may be edited.
 */
package com.cydetec.cadesk.presenter;

public interface ICancelContractPresenter extends ILifeRecyclePresenter {

    void cancelContractReasonSelect();

    void branchName();

    void branchType();

    void loadApi();

    void commit();

    boolean enableEditBranchName();

    boolean enableEditBranchType();

    void editRemark();
}
