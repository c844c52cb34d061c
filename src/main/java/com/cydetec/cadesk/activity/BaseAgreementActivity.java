/*
 * Registers each agreement-flow activity with ActivityHelper when it is created and removes it
 * when it is destroyed, so subclasses are tracked while alive.
 */
package com.cydetec.cadesk.activity;

import android.os.Bundle;

import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.utils.ActivityHelper;

public abstract class BaseAgreementActivity extends LoadingActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.addActivity(BaseAgreementActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(BaseAgreementActivity.this);
    }
}
