/*
 * Base contract that most presenters here extend: init from an Intent, onResume, activity results,
 * onDestroy and an Object task tag.
 */
package com.cydetec.cadesk.presenter;

import android.content.Intent;

public interface ILifeRecyclePresenter {
    void init(Intent intent);

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    Object getTaskTag();
}
