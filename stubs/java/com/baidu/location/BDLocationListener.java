/*
 * Stand-in for com.baidu.location.BDLocationListener of the Baidu location SDK, which is not in
 * any package registry this build can use. Receives the fixes of a LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
