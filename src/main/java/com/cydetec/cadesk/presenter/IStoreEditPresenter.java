/*
 * Extends the lifecycle contract with an edit-permission query, loading and commit, and a long run
 * of no-argument choosers. It also has onChangeCompanyName, an editSuccess query, a storeProperty
 * call taking a String and resultIntent, which returns an Android Intent.
 */
package com.cydetec.cadesk.presenter;

import android.content.Intent;

public interface IStoreEditPresenter extends ILifeRecyclePresenter {

    /**
     * 是否允许编辑
     *
     * @return true 表示允许，否则不允许
     */
    boolean enableEdit();

    void loadApi();

    void commit();

    void chooseIdentityType();

    /**
     * Unlike the choosers around it, this takes the new company name as its argument.
     */
    void onChangeCompanyName(String name);

    void chooseCompanyType();

    void chooseAreaPicType();

    void choosePositionDesc();

    void chooseManageBusinesses();

    void onBusinessStart();

    void onBusinessEnd();

    void chooseStoreDeadline();

    void chooseStartTime();

    void chooseLabel();

    void chooseBranch();

    void chooseEmployerFigure();

    void onCompanyVerify();

    void chooseManageCustomSrcs();

    void chooseManageEval();

    void chooseManageAbility();

    void editLocation();

    /**
     * 编辑是否已经成功，如果编辑成功，返回true
     */
    boolean editSuccess();

    /**
     * 业务属性选择
     */
    void storeProperty(String newProject);

    /**
     * 将编辑结果返回给列表页
     */
    Intent resultIntent();

}
