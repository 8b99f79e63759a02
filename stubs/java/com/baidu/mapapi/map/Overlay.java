/*
 * Stand-in for com.baidu.mapapi.map.Overlay of the Baidu map SDK, which is not in any package
 * registry this build can use. The stand-in map keeps what the app puts on it and draws no
 * tiles. Base of everything added to a BaiduMap; remove() takes it off the map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;
    boolean visible = true;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
