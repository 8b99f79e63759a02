/*
 * Stand-in for com.baidu.mapapi.map.Circle of the Baidu map SDK, which is not in any package
 * registry this build can use. The stand-in map keeps what the app puts on it and draws no
 * tiles. A circle: centre and radius in metres.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {

    LatLng center;
    int radius;
}
