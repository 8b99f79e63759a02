package com.ww.SragGps.constans;

/**
 * Names of the app's file directories, created at start by App (FileUtils.createDir) in the
 * app's files directory.
 */
public class Cache {

    /** Installer packages (only created; nothing in the app writes there). */
    public static final String CACHE_APK_DIR = "apk";
    /** Crash logs (ExceptionCrashHandler). */
    public static final String CACHE_LOG_DIR = "log";
}
