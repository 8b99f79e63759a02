/*
 * A single shared instance is installed by init as the default handler for every thread, and init
 * also keeps the context used to find the log directory. On a crash, uncaughtException writes the
 * log first and only then calls the handler it replaced, so the file exists before that handler
 * runs. init must run before any crash, because until then nothing is installed and no context is
 * set.
 */
package com.ww.SragGps.utils;

import android.content.Context;
import android.os.Build;

import com.welrodor.utils.common.FileUtils;
import com.ww.SragGps.BuildConfig;
import com.ww.SragGps.constans.Cache;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes each uncaught exception to a file "crash-yyyyMMdd-HHmmss.log" in the log directory
 * (Cache.CACHE_LOG_DIR), then hands it on to the handler that was installed before.
 */
public class ExceptionCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final ExceptionCrashHandler INSTANCE = new ExceptionCrashHandler();

    private Context context;
    /**
     * This is the handler found when init ran. When it is null, nothing runs after the log is
     * written.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private ExceptionCrashHandler() {
    }

    public static ExceptionCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so a crash handler that lives
        // for the whole process does not keep an activity alive.
        this.context = context.getApplicationContext();
        // A second init must not make this handler its own successor.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        saveLog(thread, e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }

    private void saveLog(Thread thread, Throwable e) {
        Date now = new Date();
        File dir = FileUtils.createDir(context, Cache.CACHE_LOG_DIR);
        // One Date feeds both the file name and the time line, so the two agree. Two crashes
        // within the same second get the same name, and the later one overwrites the earlier file.
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(now) + ".log");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file));
            writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            writer.println("version: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("thread: " + thread.getName());
            e.printStackTrace(writer);
        } catch (IOException ignored) {
            // Nothing more can be done while the app is going down.
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
