/*
 * Static helpers for language and text size. One reads the stored language preference and logs it
 * alongside the device language; the other raises the font scale of an activity's resources.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public final class LocaleHelper {

    public LocaleHelper() {
    };

    public static void checkLanguageSetting(Context context) {
        // Reads the shared-preferences file named after the package; nothing happens when
        // setting_language is empty or absent.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        if (!sp.getString("setting_language", "").equals("")) {
            String language0 = Locale.getDefault().getLanguage();
            String language1 = language0;
            String language = language1.toLowerCase();

            switch (language) {
                case "fr"://法语
                case "de"://德语
                case "it":
                case "ja":
                case "es":
                case "zh":
                case "pt":
                case "fi":
                default: {
                    break;
                }
            }
            // The stored value must parse as an integer, otherwise parseInt throws
            // NumberFormatException out of this method.
            Log.v("mtest", "onDraw  default1111" + language + "  " + Integer.parseInt(sp.getString("setting_language", "")));
        }

    }

    public static void applyFontScale(Activity activity) {
        /**
         * 调整屏幕缩放放大，一次放大了1.1的比例
         */
        Resources res = activity.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();
        //需要缩放的比例
        float scale = 1.1f;
        // The scale is assigned rather than multiplied, so repeated calls keep it at 1.1 instead
        // of compounding to 1.21.
        config.fontScale = scale;
        // Applies the new scale to the activity's existing Resources object.
        res.updateConfiguration(config, metrics);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Context context = activity.createConfigurationContext(config);
        }
    }

}
