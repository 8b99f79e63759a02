package com.welrodor.utils.common;

import android.content.Context;

/**
 * Holds the application context for the library once the application has started.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private Context context;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
