package com.ww.SragGps.constans;

/**
 * Where the app finds the tracking platform. Not final: a test or the start example points it at
 * the port its platform stand-in listens on before the first call.
 */
public class NetConfig {

    /** Scheme, host and port of the platform, without a trailing slash. */
    public static String BASE_URL = "http://127.0.0.1:8080";
}
