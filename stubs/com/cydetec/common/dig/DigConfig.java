// Stand-in for the tracking (analytics) client's settings.
package com.cydetec.common.dig;

public interface DigConfig {
    boolean isPrintLogCat();

    /**
     * The collector's address.
     */
    String getServerType();
}
