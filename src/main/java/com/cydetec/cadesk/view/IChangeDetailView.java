package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.ChangeDetailActivity;
import com.cydetec.cadesk.entity.ChangeInfoRecord;
import com.cydetec.cadesk.framework.activity.ILoadingView;

import java.util.List;

/**
 * 变更详情
 */
public interface IChangeDetailView extends ILoadingView {

    /**
     * getActivity
     */
    ChangeDetailActivity getActivity();

    /**
     * 获取营业执照新/老 pic
     *
     * @return
     */
    RecyclerView getLicenseNewRecyclerView();

    /**
     * Old-picture counterpart of getLicenseNewRecyclerView; the comment above covers both, and new
     * and old pictures are held in separate lists.
     */
    RecyclerView getLicenseOldRecyclerView();

    /**
     * 获取法人信息新/老 pic
     *
     * @return
     */
    RecyclerView getIdentityNewRecyclerView();

    /**
     * Old-picture counterpart of getIdentityNewRecyclerView; new and old legal-person pictures are
     * held in separate lists.
     */
    RecyclerView getIdentityOldRecyclerView();

    /**
     * 获取签署表格 pic
     *
     * @return
     */
    RecyclerView getSignFormRecyclerView();

    /**
     * 获取附件 pic
     *
     * @return
     */
    RecyclerView getAttachRecyclerView();

    /**
     * 添加审批记录
     *
     * @param operateRecordList
     */
    void addOperateRecords(List<ChangeInfoRecord.OperateRecord> operateRecordList);

    /**
     * 设置申请状态
     *
     * @param detail
     */
    void setApplyStatus(String detail);

    /**
     * 设置界面具体展示信息
     *
     * @param record
     */
    void setDetail(ChangeInfoRecord.Record record);

    /**
     * 设置申请人名字
     *
     * @param applyName
     */
    void setApplyName(String applyName);
}
