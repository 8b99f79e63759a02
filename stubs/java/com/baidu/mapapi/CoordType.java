/*
 * Stand-in for com.baidu.mapapi.CoordType of the Baidu map SDK, which is not in any package
 * registry this build can use: the coordinate system App asks the SDK to work in.
 */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
