/*
 * Adds loading and a call that takes a given RecyclerView and a list of image strings.
 */
package com.cydetec.cadesk.presenter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public interface IPauseContractDetailPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void loadImages(RecyclerView recyclerView, List<String> imageList);
}
