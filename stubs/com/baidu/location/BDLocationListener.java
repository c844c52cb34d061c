// Stand-in for the Baidu location SDK's BDLocationListener (the SDK can't be had).
package com.baidu.location;

public interface BDLocationListener {
    /** Called on the main thread with the fix, or with null when no fix can be had. */
    void onReceiveLocation(BDLocation location);
}
