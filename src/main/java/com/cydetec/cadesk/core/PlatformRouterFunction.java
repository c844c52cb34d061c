/*
 * Offers a static entry point, with parameters annotated by @Param names, that opens
 * MessageTipActivity with a payment outcome on the activity ActivityLifeCycleMonitor reports as
 * topmost.
 */
package com.cydetec.cadesk.core;

import com.cydetec.cadesk.activity.MessageTipActivity;
import com.cydetec.cadesk.lifecycle.ActivityLifeCycleMonitor;
import com.cydetec.router2.annotation.Param;

public class PlatformRouterFunction {

    /**
     * @param isSuccess   支付状态: 1 支付成功，其他：支付失败
     * @param payWay      支付类型
     * @param orderNo     支付订单号
     * @param isClicked   点击进入
     */
    public static void onShake(@Param("isSuccess") int isSuccess,
                               @Param("payWay") int payWay,
                               @Param("orderNo") String orderNo,
                               @Param("isClicked") boolean isClicked) {
        ActivityLifeCycleMonitor.ActivityRecord key = ActivityLifeCycleMonitor.getTopActivityRecord();
        // Nothing is shown if no top record exists, or if that activity is in the background and
        // the call did not come from a click; any isSuccess other than 1, such as 0, becomes show
        // type 2.
        if (key != null && (key.isForeground || isClicked)) {
            int showType = isSuccess == 1 ? 1 : 2;
            MessageTipActivity.start(key.activity, showType, payWay, orderNo);
        }
    }
}
