// Stand-in for the tracking (analytics) client: told how a send ended.
package com.cydetec.common.dig;

public interface DigCallBack {
    void success();

    void error(Throwable throwable);
}
