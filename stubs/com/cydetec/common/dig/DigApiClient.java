// Stand-in for the tracking (analytics) client: sends a batch of events.
package com.cydetec.common.dig;

import java.util.List;

public interface DigApiClient {
    void postMethod(List<DigPostItemData> items, DigCallBack callBack, DigParams params);
}
