package com.welrodor.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent key-value store on SharedPreferences. Every value is kept as its string form, so a
 * value reads back through any getter that can parse it: an int stored under a key also reads
 * through getString, and a numeric string through getInt.
 */
public class Acache {

    private static final String NAME = "acache";
    private static final Acache INSTANCE = new Acache();

    private SharedPreferences preferences;

    private Acache() {
    }

    public static Acache get() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setCache(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setCache(String key, int value) {
        setCache(key, String.valueOf(value));
    }

    public void setCache(String key, boolean value) {
        setCache(key, String.valueOf(value));
    }

    /** The stored text, or null when the key is missing. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /** The stored number, or -1 when the key is missing or does not hold a number. */
    public int getInt(String key) {
        String value = getString(key);
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** True only when "true" is stored under the key. */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
