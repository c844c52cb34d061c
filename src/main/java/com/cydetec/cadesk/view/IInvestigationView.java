/*
 * Investigation form contract mixing keyed form items with a RecyclerView: callers read and write
 * fields by string key, fill franchisee name and phone, toggle brand visibility and commit, and
 * install layout manager, adapter and decorations.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.InvestigationActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

/**
 * 调查view
 */
public interface IInvestigationView extends ILoadingView{

    void setFormItemContent(String key, String content);

    FormItemView findFormItem(String key);

    String findFormItemContent(String key);

    /**
     * Switches whether the submit action is enabled.
     */
    void enableCommit(boolean enable);

    /**
     * 提交成功
     */
    void commitSuccess();

    InvestigationActivity getActivity();

    /**
     * 设置加盟商名字
     *
     * @param name
     */
    void setFranchiseeName(String name);

    /**
     * 加盟商电话
     *
     * @param phone
     */
    void setFranchiseePhone(String phone);

    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

    /**
     * 设置品牌名字是否可见
     *
     * @param visible
     */
    void setBrandVisible(boolean visible);

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    /**
     * Takes DefaultAdapter rather than the general RecyclerView.Adapter type.
     */
    void setAdapter(DefaultAdapter adapter);
}
