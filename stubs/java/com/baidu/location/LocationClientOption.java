/*
 * Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK, which is not in
 * any package registry this build can use. Only the interval is kept: 0 asks for one fix,
 * 1000 ms or more for a fix at most that often.
 */
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
