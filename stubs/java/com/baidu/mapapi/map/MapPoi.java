/*
 * Stand-in for com.baidu.mapapi.map.MapPoi of the Baidu map SDK, which is not in any package
 * registry this build can use. The stand-in map keeps what the app puts on it and draws no
 * tiles. A point of interest of the map; the stand-in has none, so onMapPoiClick is never called.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
