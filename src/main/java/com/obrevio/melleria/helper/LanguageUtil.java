/*
 * Keeps the app's display language and font scale in step with the device locale, and picks
 * language-specific promotion images. The language codes de, es, fi, fr, it, ja, pt and zh map to
 * indexes 1 to 8, and every other code maps to 0. The same code list appears in isSameWithSetting,
 * in both branches of init and in the drawable getters, so a new language must be added to each
 * switch. The shared state is the "setting_language" entry, which holds such an index as a string,
 * and the JVM default Locale. init overwrites both, and the other methods read them.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.obrevio.melleria.R;

import java.util.Locale;

/**
 * Has only static methods and no fields. Each method works on the Context it is given and on the
 * process-wide default Locale.
 */
public class LanguageUtil {


    /**
     * Returns true when no index is stored, or when the stored index equals the index of the
     * current default language. For example, a default language of "fr" gives 4, so a stored "4"
     * returns true and a stored "0" returns false. An unlisted language such as "ko" maps to 0,
     * the same as English.
     */
    public static boolean isSameWithSetting(Context mContext){
        // The file name is the package name plus "_preferences", which is the name
        // PreferenceManager uses for default preferences, so values written through
        // getDefaultSharedPreferences are read here.
        SharedPreferences languageSharedPreferences = mContext.getSharedPreferences(
                mContext.getPackageName()+ "_preferences", Activity.MODE_PRIVATE);
        boolean result  = false;
        String s = languageSharedPreferences.getString("setting_language", "");
        if (!s.equals("")) {
            // The -1 start value is always replaced, because the switch has a default branch.
            int differefnt = -1;
            // Only the language code decides the index and the region is ignored, so en_GB and
            // en_US both give 0.
            String language = StringCaseUtil.changelowcase(Locale.getDefault().getLanguage());
            switch (language){
                default:
                    differefnt = 0;
                    break;
                case "de":
                    differefnt = 1;
                    break;
                case "es":
                    differefnt = 2;
                    break;
                case "fi":
                    differefnt = 3;
                    break;
                case "fr":
                    differefnt = 4;
                    break;
                case "it":
                    differefnt = 5;
                    break;
                case "ja":
                    differefnt = 6;
                    break;
                case "pt":
                    differefnt = 7;
                    break;
                case "zh":
                    differefnt = 8;
                    break;
            }
            // The entry is read again and parsed. A stored value that is not a decimal integer
            // makes parseInt throw NumberFormatException, and this method does not catch it.
            int position =  Integer.parseInt(languageSharedPreferences.getString("setting_language", ""));
            Log.v("mtest", "onDraw  default1111" + language + "  " + position);
            if(position == differefnt){
                result = true;
            }else {
                return result;
            }
        }else {
            // A missing entry counts as a match, because getString then returns its "" default.
            result = true;
        }


        return result;
    }


    /**
     * Sets the font scale of the activity's Resources back to 1. It changes the Configuration
     * object returned by getConfiguration in place and then applies it with updateConfiguration.
     */
    public static void setfontscalenormal(Activity mContext, SPHelper sphelper) {
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.fontScale = 1f;
        resources.updateConfiguration(config, dm);

    }



    /**
     * Works like setfontscalenormal but with a scale of 1.1, so sp-sized text renders 10% larger;
     * for example, 20sp becomes 22sp before density is applied.
     */
    public static void setfontscale(Activity mContext, SPHelper sphelper) {
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.fontScale = 1.1f;
        resources.updateConfiguration(config, dm);
        // Build.VERSION_CODES.M is API 23, so this branch runs only on API 24 and above.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
            mContext.createConfigurationContext(config);
        }
    }




    /**
     * Switches the app to the device language. In both branches the "setting_language" entry ends
     * up empty. The default language is turned into an index, and the index into a Locale. That
     * Locale is written into the Resources configuration and also set as the JVM default. Because
     * of this, later calls to isSameWithSetting and the drawable getters see the locale chosen
     * here; for example, a device set to "pt" becomes pt_PT.
     */
    public static void init(Context mContext) {

        SharedPreferences languageSharedPreferences = mContext.getSharedPreferences(
                mContext.getPackageName()+ "_preferences", Activity.MODE_PRIVATE);
        String s = languageSharedPreferences.getString("setting_language", "");
        // An empty entry takes this branch as it is. A non-empty entry is cleared first in the
        // else branch, and after that both branches do the same work.
        if (s.equals("")){
            int position = 0;
            String language = StringCaseUtil.changelowcase(Locale.getDefault().getLanguage());
            switch (language){
                default:
                    position = 0;
                    break;
                case "de":
                    position = 1;
                    break;
                case "es":
                    position = 2;
                    break;
                case "fi":
                    position = 3;
                    break;
                case "fr":
                    position = 4;
                    break;
                case "it":
                    position = 5;
                    break;
                case "ja":
                    position = 6;
                    break;
                case "pt":
                    position = 7;
                    break;
                case "zh":
                    position = 8;
                    break;
            }
            //更改语言
            Resources resources = mContext.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            Log.v("mtest", "language"+ position + "   " + Locale.getDefault().getLanguage()+"  "+config.fontScale);
            // Turns the index back into a full locale with a fixed region. 0 and any unexpected
            // value give en_US, 1 gives de_DE, 2 gives es_ES, 7 gives pt_PT and 8 gives zh_CN.
            // Because the region is fixed, a device in pt_BR still ends up as pt_PT.
            switch (position){
                default:
                case 0:
                    config.setLocale(Locale.US);
                    // Setting the JVM default as well keeps Locale.getDefault() in line with the
                    // resources, and every language switch in this class reads
                    // Locale.getDefault().
                    Locale.setDefault(Locale.US);
                    break;
                case 1:
                    config.setLocale(Locale.GERMANY);
                    Locale.setDefault(Locale.GERMANY);
                    break;
                case 2:
                    config.setLocale(new Locale("es","ES"));
                    Locale.setDefault(new Locale("es","ES"));
                    break;
                case 3:
                    config.setLocale(new Locale("fi","FI"));
                    Locale.setDefault(new Locale("fi","FI"));
                    break;
                case 4:
                    config.setLocale(Locale.FRANCE);
                    Locale.setDefault(Locale.FRANCE);
                    break;
                case 5:
                    config.setLocale(Locale.ITALY);
                    Locale.setDefault(Locale.ITALY);
                    break;
                case 6:
                    config.setLocale(Locale.JAPAN);
                    Locale.setDefault(Locale.JAPAN);
                    break;
                case 7:
                    config.setLocale(new Locale("pt","PT"));
                    Locale.setDefault(new Locale("pt","PT"));
                    break;
                case 8:
                    config.setLocale(Locale.CHINA);
                    Locale.setDefault(Locale.CHINA);
                    break;
            }

            // Each init call also forces the 1.1 font scale, which overrides any earlier
            // setfontscalenormal call.
            config.fontScale = 1.1f;
            // updateConfiguration applies the new locale and scale to this Context's Resources in
            // place, so strings and drawables fetched through those Resources afterwards follow
            // the new locale.
            resources.updateConfiguration(config, dm);
            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
                mContext.createConfigurationContext(config);
            }

        }else {
            // The stored choice is erased with commit, which writes synchronously, before the
            // locale is derived. From then on isSameWithSetting returns true until some other code
            // stores a new index.
            SharedPreferences.Editor editor = languageSharedPreferences.edit();
            editor.putString("setting_language", "");
            editor.commit();
            int position = 0;
            String language = StringCaseUtil.changelowcase(Locale.getDefault().getLanguage());
            switch (language){
                default:
                    position = 0;
                    break;
                case "de":
                    position = 1;
                    break;
                case "es":
                    position = 2;
                    break;
                case "fi":
                    position = 3;
                    break;
                case "fr":
                    position = 4;
                    break;
                case "it":
                    position = 5;
                    break;
                case "ja":
                    position = 6;
                    break;
                case "pt":
                    position = 7;
                    break;
                case "zh":
                    position = 8;
                    break;
            }

            //更改语言
            Resources resources = mContext.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            Log.v("mtest", "language"+ position + "   " + Locale.getDefault().getLanguage()+"  "+config.fontScale);
            // Same index-to-locale table as in the first branch; the two must stay in step.
            switch (position){
                default:
                case 0:
                    config.setLocale(Locale.US);
                    Locale.setDefault(Locale.US);
                    break;
                case 1:
                    config.setLocale(Locale.GERMANY);
                    Locale.setDefault(Locale.GERMANY);
                    break;
                case 2:
                    config.setLocale(new Locale("es","ES"));
                    Locale.setDefault(new Locale("es","ES"));
                    break;
                case 3:
                    config.setLocale(new Locale("fi","FI"));
                    Locale.setDefault(new Locale("fi","FI"));
                    break;
                case 4:
                    config.setLocale(Locale.FRANCE);
                    Locale.setDefault(Locale.FRANCE);
                    break;
                case 5:
                    config.setLocale(Locale.ITALY);
                    Locale.setDefault(Locale.ITALY);
                    break;
                case 6:
                    config.setLocale(Locale.JAPAN);
                    Locale.setDefault(Locale.JAPAN);
                    break;
                case 7:
                    config.setLocale(new Locale("pt","PT"));
                    Locale.setDefault(new Locale("pt","PT"));
                    break;
                case 8:
                    config.setLocale(Locale.CHINA);
                    Locale.setDefault(Locale.CHINA);
                    break;
            }
            config.fontScale = 1.1f;
            resources.updateConfiguration(config, dm);
            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
                mContext.createConfigurationContext(config);
            }
        }


    }


    public static void changeAppLanguage(Context mContext) {

    }


    /**
     * Starts with the English image and swaps in the image for the default locale's language. The
     * resource suffix differs from the language code for ja (jp) and zh (cn). An exception thrown
     * while choosing is caught and ignored, and the drawable chosen most recently is returned.
     */
    public static Drawable getBlackFridayDrawable(Context mContext) {
        // This runs before the try block, so a failure here is not caught and reaches the caller.
        Drawable drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_blackfreiday_en);
        try {
            //需要进行参考目前手机语言
            String language = StringCaseUtil.changelowcase(Locale.getDefault().getLanguage());
            switch (language){
                default:
                    break;
                case "de":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_blackfreiday_de);
                    break;
                case "es":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_blackfreiday_es);
                    break;
                case "fi":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_blackfreiday_fi);
                    break;
                case "fr":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_blackfreiday_fr);
                    break;
                case "it":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_blackfreiday_it);
                    break;
                case "ja":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_blackfreiday_jp);
                    break;
                case "pt":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_blackfreiday_pt);
                    break;
                case "zh":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_blackfreiday_cn);
                    break;
            }
        }catch (Exception e){
        }

        return drawable;
    }




    /**
     * Same selection scheme as getBlackFridayDrawable, applied to the new-year background images,
     * with offer_newyear_bg as the fallback for unlisted languages.
     */
    public static Drawable getNewYearDrawable(Context mContext) {
        Drawable drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_bg);
        try {
            //需要进行参考目前手机语言
            String language = StringCaseUtil.changelowcase(Locale.getDefault().getLanguage());
            switch (language){
                default:
                    break;
                case "de":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_bg_de);
                    break;
                case "es":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_bg_es);
                    break;
                case "fi":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_bg_fi);
                    break;
                case "fr":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_bg_fr);
                    break;
                case "it":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_bg_it);
                    break;
                case "ja":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_bg_jp);
                    break;
                case "pt":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_bg_pt);
                    break;
                case "zh":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_bg_cn);
                    break;
            }
        }catch (Exception e){
        }
        return drawable;
    }


    /**
     * Same scheme for the new-year sale image. There is no zh case here, so a Chinese default
     * locale gets the base offer_newyear_sale image, unlike the two getters above.
     */
    public static Drawable getSaveDrawable(Context mContext) {
        Drawable drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_sale);
        try {
            //需要进行参考目前手机语言
            String language = StringCaseUtil.changelowcase(Locale.getDefault().getLanguage());
            switch (language){
                default:
                    break;
                case "de":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_sale_de);
                    break;
                case "es":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_sale_es);
                    break;
                case "fi":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_sale_fi);
                    break;
                case "fr":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_sale_fr);
                    break;
                case "it":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_sale_it);
                    break;
                case "ja":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_sale_jp);
                    break;
                case "pt":
                    drawable =  ContextCompat.getDrawable(mContext,R.drawable.offer_newyear_sale_pt);
                    break;
            }
        }catch (Exception e){
        }
        return drawable;
    }





}
