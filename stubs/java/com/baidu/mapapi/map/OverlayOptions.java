/*
 * Stand-in for com.baidu.mapapi.map.OverlayOptions of the Baidu map SDK, which is not in any package
 * registry this build can use. The stand-in map keeps what the app puts on it and draws no
 * tiles. Describes an overlay before BaiduMap.addOverlay makes it.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay getOverlay();
}
