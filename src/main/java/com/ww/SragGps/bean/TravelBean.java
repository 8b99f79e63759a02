package com.ww.SragGps.bean;

/**
 * One row of the trip statistics list (the screen shows placeholder rows only).
 */
public class TravelBean {
}
