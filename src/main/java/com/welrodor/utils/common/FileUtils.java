package com.welrodor.utils.common;

import android.content.Context;

import java.io.File;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * Creates the directory {@code name} (with its parents) under the app's files directory,
     * context.getFilesDir(), if it does not exist yet, and returns it.
     */
    public static File createDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
