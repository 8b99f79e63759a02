package com.ww.SragGps.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.welrodor.utils.common.Acache;
import com.ww.SragGps.App;

import java.util.Locale;

/**
 * The app's language: a language code ("en", "zh", "es", "ru", "mn", "ar" ...) chosen in the app
 * and stored in Acache under "language". With none stored the app follows the phone and the
 * server is asked in "en".
 */
public class LanguageUtil {

    /** Applies the stored language to the application's resources (at start, from App). */
    public static void initLocal() {
        String language = Acache.get().getString("language");
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Resources resources = App.getContext().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(new Locale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * A context whose resources use the given language; the context itself when language is
     * empty. For an activity's attachBaseContext.
     */
    public static Context attachBaseContext(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return context.createConfigurationContext(config);
    }

    /** The phone's language code, e.g. "en". */
    public static String getSystemLanguage() {
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    /** The phone is set to Chinese. */
    public static boolean isChina() {
        return "zh".equals(getSystemLanguage());
    }

    /** Chinese is the language chosen in the app. */
    public static boolean isInnerAppChina() {
        return "zh".equals(Acache.get().getString("language"));
    }

    /** The language chosen in the app is written right to left (e.g. "ar"). */
    public static boolean isRTL() {
        String language = Acache.get().getString("language");
        return !TextUtils.isEmpty(language)
                && TextUtils.getLayoutDirectionFromLocale(new Locale(language)) == View.LAYOUT_DIRECTION_RTL;
    }
}
