/*
 * Keeps an ordered item list plus a separate map of selection flags keyed by position, and answers
 * selection queries through OnSelectOption. Items enter through addData or addDatas, which clamp
 * the insert index to the end of the list and then notify observers. clear empties both the items
 * and the selections.
 */
package com.cydetec.cadesk.framework.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cydetec.cadesk.framework.widget.OnSelectOption;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选项适配器
 */
public class BaseFlowOptionAdapter<T> extends BaseAdapter implements OnSelectOption{
    private List<T> datas;
    /**
     * Held weakly so the adapter does not keep the context alive, which means getContext can
     * return null once it has been collected.
     */
    private WeakReference<Context> ctx;
    /**
     * These flags are keyed by position alone, so inserting or clearing items does not shift them.
     */
    private SparseBooleanArray selections;

    public BaseFlowOptionAdapter(Context ctx) {
        this.ctx = new WeakReference<Context>(ctx);
        this.datas = new ArrayList<T>();
        selections = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean onSelcetOption(int index) {
        // Any position never passed to select reads as false.
        return selections.get(index);
    }

    public void addData(T data){
        addData(datas.size(), data);
    }

    public void addDatas(Collection<T> datas){
        addDatas(this.datas.size(), datas);
    }

    public void addData(int pos, T data){
        if(data == null){
            return;
        }
        int tempPos = pos;
        // A position past the end becomes an append: pos 10 with 3 items inserts at 3. A negative
        // pos is not clamped, and the list throws IndexOutOfBoundsException.
        if(tempPos >= datas.size()){
            tempPos = datas.size();
        }
        datas.add(tempPos, data);
        notifyDataSetChanged();
    }

    public void addDatas(int pos, Collection<T> datas){
        // Only a null collection is skipped; null elements inside it are still added.
        if(datas == null){
            return;
        }
        int tempPos = pos;
        if(tempPos >= this.datas.size()){
            tempPos = this.datas.size();
        }
        this.datas.addAll(tempPos, datas);
        notifyDataSetChanged();
    }

    public List<T> getDatas(){
        // Returns the live backing list, so changes made through it do not call
        // notifyDataSetChanged.
        return datas;
    }

    public void select(int pos, boolean selected){
        // Does not notify observers, so views that show selection need a separate refresh.
        selections.put(pos, selected);
    }

    public void clear(){
        datas.clear();
        selections.clear();
        notifyDataSetChanged();
    }

    public Context getContext(){
        return ctx == null ? null : ctx.get();
    }
}
