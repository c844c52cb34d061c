/*
 * Does not extend ILifeRecyclePresenter: init takes no Intent, and the contract adds loading that
 * can refresh or reset first, plus paging.
 */
package com.cydetec.cadesk.presenter;

import android.content.Intent;

public interface IBaseTodoPresenter {
    void init();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void loadApiAfterReset(boolean refresh);

    void loadApi(boolean refresh);

    void loadMore();

    void onDestroy();
}
