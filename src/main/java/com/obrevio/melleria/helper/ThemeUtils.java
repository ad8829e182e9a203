/*
 * Static helpers that pick activity styles, colors, drawables and typefaces from global flags on
 * MyApplication. backtheme selects dark or light, newUI selects the new or the legacy resource
 * set, and whichtheme selects one of four accent styles (0 blue, 1 orange, 2 green, 3 purple).
 * ispad chooses dialog-when-large styles in place of the phone styles and skips the portrait lock.
 * Nothing is cached, so each call reads the flags as they are at that moment. The style setters
 * call Activity.setTheme, which only affects views inflated afterwards, so they belong before
 * setContentView; a whichtheme outside 0 to 3 leaves the theme unchanged, while most color getters
 * fall back to blue.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Has only static members and keeps no state of its own.
 */
public final class ThemeUtils {

    /**
     * Apply the appropriate theme style to the activity based on:
     * - backtheme / newUI (legacy vs new UI, dark vs light)
     * - whichtheme (blue / orange / green / purple)
     * - ispad (phone vs tablet)
     */
    public static void applyActivityThemeLocked(Activity activity) {
        // Phones get the full-screen style and are locked to portrait; tablets get the
        // dialog-when-large style and keep their orientation unchanged.
        if (MyApplication.backtheme) {
            // Dark theme
            if (!MyApplication.ispad) {
                setBlackCircleTheme(activity, MyApplication.newUI);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setBlackCircleDialogTheme(activity, MyApplication.newUI);
            }
        } else {
            // Light theme
            if (!MyApplication.ispad) {
                setCircleTheme(activity, MyApplication.newUI);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setCircleDialogTheme(activity, MyApplication.newUI);
            }
        }
    }

    /**
     * Same dark/light and newUI selection as applyActivityThemeLocked, but ignores ispad: tablets
     * also get the phone style, and no orientation is requested.
     */
    public static void applyDefaultTheme(Activity activity) {
        if (MyApplication.backtheme) {
            setBlackCircleTheme(activity, MyApplication.newUI);
        } else {
            setCircleTheme(activity, MyApplication.newUI);
        }
    }

    /**
     * Dark mode selects the main-prefixed dark styles inline and paints the toolbar dark, while
     * light mode delegates to setMainCircleTheme and paints it white. An unmatched whichtheme
     * leaves the theme as it was but still sets the toolbar color.
     */
    public static void applyToolbarTheme(Activity activity, Toolbar toolbar) {
        if (MyApplication.backtheme) {
            if (MyApplication.newUI) {
                switch (MyApplication.whichtheme) {
                    case 0:
                        activity.setTheme(R.style.mainBlackCirclebluethemeNew);
                        break;
                    case 1:
                        activity.setTheme(R.style.mainBlackCircleorangethemeNew);
                        break;
                    case 2:
                        activity.setTheme(R.style.mainBlackCirclegreenthemeNew);
                        break;
                    case 3:
                        activity.setTheme(R.style.mainBlackCirclepurplethemeNew);
                        break;
                }
            } else {
                switch (MyApplication.whichtheme) {
                    case 0:
                        activity.setTheme(R.style.mainBlackCirclebluetheme);
                        break;
                    case 1:
                        activity.setTheme(R.style.mainBlackCircleorangetheme);
                        break;
                    case 2:
                        activity.setTheme(R.style.mainBlackCirclegreentheme);
                        break;
                    case 3:
                        activity.setTheme(R.style.mainBlackCirclepurpletheme);
                        break;
                }
            }
            // A null toolbar only skips the background step; the theme has already been applied.
            if (toolbar != null) {
                if (MyApplication.newUI) {
                    // New UI uses iapblackback, the same color getBackgroundColor returns in dark
                    // mode, while legacy uses blackthemecardtoolbar, matching
                    // getToolbarBackgroundColor.
                    toolbar.setBackgroundColor(activity.getResources().getColor(R.color.iapblackback));
                } else {
                    toolbar.setBackgroundColor(activity.getResources().getColor(R.color.blackthemecardtoolbar));
                }
            }
        } else {
            setMainCircleTheme(activity, MyApplication.newUI);
            if (toolbar != null) {
                // In light theme the toolbar background is white
                toolbar.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Apply a top-to-bottom gradient as the image's foreground (only on API 23+).
     */
    public static void applyTopBottomGradient(Context context, ImageView imageView) {
        // Colors run from tripalpha at the top edge to tripalpha1 at the bottom.
        GradientDrawable gradient = new GradientDrawable();
        gradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradient.setColors(new int[]{
                ContextCompat.getColor(context, R.color.tripalpha),
                ContextCompat.getColor(context, R.color.tripalpha1)
        });
        // View.setForeground exists only from API 23, so on older devices the image shows without
        // the overlay and the gradient is discarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.setForeground(gradient);
        }
    }

    /**
     * Depends only on backtheme: white text on dark, textcolorblack1 on light, in both new and
     * legacy UI.
     */
    public static int getPrimaryTextColor(Context context) {
        if (MyApplication.backtheme) {
            return ContextCompat.getColor(context, R.color.white);
        } else {
            return ContextCompat.getColor(context, R.color.textcolorblack1);
        }
    }

    /**
     * Used as the legacy toolbar background by both app-bar stylers; new UI uses
     * getBackgroundColor instead.
     */
    public static int getToolbarBackgroundColor(Context context) {
        if (MyApplication.backtheme) {
            return ContextCompat.getColor(context, R.color.blackthemecardtoolbar);
        } else {
            return ContextCompat.getColor(context, R.color.white);
        }
    }

    /**
     * In new UI cards and page share getBackgroundColor; legacy cards get their own color,
     * blackthemecard in dark mode or white in light mode.
     */
    public static int getCardBackgroundColor(Context context) {
        if (MyApplication.newUI) {
            return getBackgroundColor(context);
        }
        return ContextCompat.getColor(context, MyApplication.backtheme ? R.color.blackthemecard : R.color.white);
    }

    /**
     * Get divider/line color based on theme and newUI.
     */
    public static int getLineColor(Context context) {
        if (MyApplication.newUI) {
            return getNewLineColor(context);
        }
        return getLegacyLineColor(context);
    }

    /**
     * Common styling for AppBarLayout: set elevation, root background and toolbar background.
     */
    public static void applyAppBarStyle(Activity activity, AppBarLayout appBarLayout, Toolbar toolbar, RelativeLayout root) {
        // New UI flattens the app bar: elevation 0 and a null StateListAnimator, since the default
        // animator would otherwise set an elevation shadow again.
        int rootBackground;
        int toolbarBackground;
        if (MyApplication.newUI) {
            rootBackground = getBackgroundColor(activity);
            appBarLayout.setElevation(0f);
            appBarLayout.setStateListAnimator(null);
        } else {
            // Legacy root is blacktheme or grayback, a different pair from the LinearLayout
            // variant below.
            rootBackground = ContextCompat.getColor(activity, MyApplication.backtheme ? R.color.blacktheme : R.color.grayback);
        }
        root.setBackgroundColor(rootBackground);

        if (toolbar != null) {
            if (MyApplication.newUI) {
                toolbarBackground = getBackgroundColor(activity);
                // Only new UI sets the title text appearance; legacy leaves the toolbar's title
                // style as it is.
                toolbar.setTitleTextAppearance(activity, R.style.ToolbarTheme);
            } else {
                toolbarBackground = getToolbarBackgroundColor(activity);
            }
            toolbar.setBackgroundColor(toolbarBackground);
        }
    }

    /**
     * Common styling for LinearLayout-based AppBarLayout: set elevation, root background and toolbar background.
     */
    public static void applyAppBarLinearStyle(Activity activity, AppBarLayout appBarLayout, Toolbar toolbar, LinearLayout root) {
        // Same steps as applyAppBarStyle; only the root type and the legacy root colors differ,
        // and here those colors match getCardBackgroundColor's legacy pair.
        int rootBackground;
        int toolbarBackground;
        if (MyApplication.newUI) {
            rootBackground = getBackgroundColor(activity);
            appBarLayout.setElevation(0f);
            appBarLayout.setStateListAnimator(null);
        } else {
            rootBackground = ContextCompat.getColor(activity, MyApplication.backtheme ? R.color.blackthemecard : R.color.white);
        }
        root.setBackgroundColor(rootBackground);

        if (toolbar != null) {
            if (MyApplication.newUI) {
                toolbarBackground = getBackgroundColor(activity);
                toolbar.setTitleTextAppearance(activity, R.style.ToolbarTheme);
            } else {
                toolbarBackground = getToolbarBackgroundColor(activity);
            }
            toolbar.setBackgroundColor(toolbarBackground);
        }
    }

    /**
     * Icon resource id for the current dark/light theme
     */
    public static int getBackIconRes() {
        return MyApplication.backtheme ? 2131231256 : 2131231255;
    }

    /**
     * Maps whichtheme 0 to 3 to the dark phone styles, switching to the New-suffixed set when
     * newUI is true. The newUI argument is used, not the global flag, so a caller can force either
     * set.
     */
    public static void setBlackCircleTheme(Activity activity, boolean newUI) {
        if (newUI) {
            switch (MyApplication.whichtheme) {
                case 0:
                    activity.setTheme(R.style.BlackCirclebluethemeNew);
                    break;
                case 1:
                    activity.setTheme(R.style.BlackCircleorangethemeNew);
                    break;
                case 2:
                    activity.setTheme(R.style.BlackCirclegreenthemeNew);
                    break;
                case 3:
                    activity.setTheme(R.style.BlackCirclepurplethemeNew);
                    break;
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    activity.setTheme(R.style.BlackCirclebluetheme);
                    break;
                case 1:
                    activity.setTheme(R.style.BlackCircleorangetheme);
                    break;
                case 2:
                    activity.setTheme(R.style.BlackCirclegreentheme);
                    break;
                case 3:
                    activity.setTheme(R.style.BlackCirclepurpletheme);
                    break;
            }
        }
    }

    /**
     * Dark dialog-when-large styles for tablets, with the same whichtheme mapping and newUI
     * argument as setBlackCircleTheme.
     */
    public static void setBlackCircleDialogTheme(Activity activity, boolean newUI) {
        if (newUI) {
            switch (MyApplication.whichtheme) {
                case 0:
                    activity.setTheme(R.style.BlackCirclebluethemedialogwhenlargenew);
                    break;
                case 1:
                    activity.setTheme(R.style.BlackCircleorangethemedialogwhenlargenew);
                    break;
                case 2:
                    activity.setTheme(R.style.BlackCirclegreenthemedialogwhenlargenew);
                    break;
                case 3:
                    activity.setTheme(R.style.BlackCirclepurplethemedialogwhenlargenew);
                    break;
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    activity.setTheme(R.style.BlackCirclebluethemedialogwhenlarge);
                    break;
                case 1:
                    activity.setTheme(R.style.BlackCircleorangethemedialogwhenlarge);
                    break;
                case 2:
                    activity.setTheme(R.style.BlackCirclegreenthemedialogwhenlarge);
                    break;
                case 3:
                    activity.setTheme(R.style.BlackCirclepurplethemedialogwhenlarge);
                    break;
            }
        }
    }

    /**
     * Light counterpart of setBlackCircleTheme; the new-UI style names end in lowercase "new".
     */
    public static void setCircleTheme(Activity activity, boolean newUI) {
        if (newUI) {
            switch (MyApplication.whichtheme) {
                case 0:
                    activity.setTheme(R.style.Circlebluethemenew);
                    break;
                case 1:
                    activity.setTheme(R.style.Circleorangethemenew);
                    break;
                case 2:
                    activity.setTheme(R.style.Circlegreenthemenew);
                    break;
                case 3:
                    activity.setTheme(R.style.Circlepurplethemenew);
                    break;
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    activity.setTheme(R.style.Circlebluetheme);
                    break;
                case 1:
                    activity.setTheme(R.style.Circleorangetheme);
                    break;
                case 2:
                    activity.setTheme(R.style.Circlegreentheme);
                    break;
                case 3:
                    activity.setTheme(R.style.Circlepurpletheme);
                    break;
            }
        }
    }

    /**
     * Light dialog-when-large styles for tablets, chosen like setCircleDialogTheme's dark
     * counterpart.
     */
    public static void setCircleDialogTheme(Activity activity, boolean newUI) {
        if (newUI) {
            switch (MyApplication.whichtheme) {
                case 0:
                    activity.setTheme(R.style.Circlebluethemedialogwhenlargenew);
                    break;
                case 1:
                    activity.setTheme(R.style.Circleorangethemedialogwhenlargenew);
                    break;
                case 2:
                    activity.setTheme(R.style.Circlegreenthemedialogwhenlargenew);
                    break;
                case 3:
                    activity.setTheme(R.style.Circlepurplethemedialogwhenlargenew);
                    break;
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    activity.setTheme(R.style.Circlebluethemedialogwhenlarge);
                    break;
                case 1:
                    activity.setTheme(R.style.Circleorangethemedialogwhenlarge);
                    break;
                case 2:
                    activity.setTheme(R.style.Circlegreenthemedialogwhenlarge);
                    break;
                case 3:
                    activity.setTheme(R.style.Circlepurplethemedialogwhenlarge);
                    break;
            }
        }
    }

    /**
     * Light main-prefixed styles used by applyToolbarTheme; the matching dark main styles are
     * chosen inline there, not by a separate setter.
     */
    public static void setMainCircleTheme(Activity activity, boolean newUI) {
        if (newUI) {
            switch (MyApplication.whichtheme) {
                case 0:
                    activity.setTheme(R.style.mainCirclebluethemenew);
                    break;
                case 1:
                    activity.setTheme(R.style.mainCircleorangethemenew);
                    break;
                case 2:
                    activity.setTheme(R.style.mainCirclegreenthemenew);
                    break;
                case 3:
                    activity.setTheme(R.style.mainCirclepurplethemenew);
                    break;
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    activity.setTheme(R.style.mainCirclebluetheme);
                    break;
                case 1:
                    activity.setTheme(R.style.mainCircleorangetheme);
                    break;
                case 2:
                    activity.setTheme(R.style.mainCirclegreentheme);
                    break;
                case 3:
                    activity.setTheme(R.style.mainCirclepurpletheme);
                    break;
            }
        }
    }

    /**
     * New-UI page background, iapblackback or white; getCardBackgroundColor and both app-bar
     * stylers reuse it.
     */
    public static int getBackgroundColor(Context context) {
        if (MyApplication.backtheme) {
            return ContextCompat.getColor(context, R.color.iapblackback);
        } else {
            return ContextCompat.getColor(context, R.color.white);
        }
    }

    /**
     * Also the fill color of createCornerDrawable.
     */
    public static int getListItemBackgroundColor(Context context) {
        if (MyApplication.backtheme) {
            return ContextCompat.getColor(context, R.color.todolistitembackdark);
        } else {
            return ContextCompat.getColor(context, R.color.todolistitemback);
        }
    }

    /**
     * Unknown whichtheme values take the default branch, so e.g. 7 in dark mode gives newbluedark,
     * the same as 0.
     */
    public static int getThemeAccentColor(Activity activity) {
        if (MyApplication.backtheme) {
            switch (MyApplication.whichtheme) {
                case 1:
                    return activity.getResources().getColor(R.color.neworangedark);
                case 2:
                    return activity.getResources().getColor(R.color.newgreendark);
                case 3:
                    return activity.getResources().getColor(R.color.newpurpledark);
                case 0:
                default:
                    return activity.getResources().getColor(R.color.newbluedark);
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 1:
                    return activity.getResources().getColor(R.color.neworange);
                case 2:
                    return activity.getResources().getColor(R.color.newgreen);
                case 3:
                    return activity.getResources().getColor(R.color.newpurple);
                case 0:
                default:
                    return activity.getResources().getColor(R.color.newblue);
            }
        }
    }

    public static int getCategoryBackgroundColor(Context context) {
        if (MyApplication.backtheme) {
            return context.getResources().getColor(R.color.categorybackgounfcolordark);
        } else {
            return context.getResources().getColor(R.color.categorybackgounfcolor);
        }
    }

    /**
     * Returns the palette array held by currencyData itself, not a copy, so changing the result
     * changes currencyData; e.g. whichtheme 3 returns paletteThree and 9 returns paletteTwo.
     */
    public static int[] getThemeColors(CurrencyData currencyData) {
        int[] colos = currencyData.paletteTwo;//blue
        switch (MyApplication.whichtheme) {
            case 1:
                colos = currencyData.paletteFour;//orange
                break;
            case 2:
                colos = currencyData.paletteFive;//green
                break;
            case 3:
                colos = currencyData.paletteThree;//purple
                break;
            case 0:
            default:
                break;
        }
        return colos;
    }

    /**
     * Depends only on backtheme; newUI does not change the hint color.
     */
    public static int getHintTextColor(Context context) {
        if (MyApplication.backtheme) {
            return ContextCompat.getColor(context, R.color.blacktexthintnew);
        } else {
            return ContextCompat.getColor(context, R.color.addphotograynew);
        }
    }

    /**
     * Icon resource id for the current UI style
     */
    public static int getPlusIconRes() {
        // Unlike the other icon helpers here, the choice depends on newUI, not on the dark or
        // light theme.
        return MyApplication.newUI ? 2131231243 : 2131231469;
    }

    /**
     * Create a rounded corner drawable with the list item background color.
     * @param context The context
     * @return A GradientDrawable with rounded corners
     */
    public static GradientDrawable createCornerDrawable(Context context) {
        GradientDrawable roundDrawable = new GradientDrawable();
        // The 12 dp radius is converted to pixels once, and the same value fills all eight
        // entries: x and y radii for the top-left, top-right, bottom-right and bottom-left
        // corners.
        int dpCornerRadius = ColorUtil.dpToPx(context, 12.0F);
        roundDrawable.setShape(GradientDrawable.RECTANGLE);
        roundDrawable.setColor(getListItemBackgroundColor(context));
        roundDrawable.setCornerRadii(new float[]{
                dpCornerRadius, dpCornerRadius, dpCornerRadius, dpCornerRadius,
                dpCornerRadius, dpCornerRadius, dpCornerRadius, dpCornerRadius
        });
        return roundDrawable;
    }

    /**
     * Create a search background drawable based on UI style and theme.
     * @param context The activity context
     * @return A GradientDrawable with appropriate background color and corner radius
     */
    public static GradientDrawable createSearchBackground(FragmentActivity context) {
        // New UI uses 12 dp corners with the search_backgound colors; legacy uses 8 dp with the
        // searchback colors. Both branches build a rectangle with equal radii on all corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        int backGroundColor;
        int dpCornerRadius;
        if (MyApplication.newUI) {
            dpCornerRadius = ColorUtil.dpToPx(context, 12.0F);
            if (MyApplication.backtheme) {
                backGroundColor = context.getResources().getColor(R.color.search_backgound_dark);
            } else {
                backGroundColor = context.getResources().getColor(R.color.search_backgound_light);
            }
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(backGroundColor);
            gradientDrawable.setCornerRadii(new float[]{
                    dpCornerRadius, dpCornerRadius, dpCornerRadius, dpCornerRadius,
                    dpCornerRadius, dpCornerRadius, dpCornerRadius, dpCornerRadius
            });
        } else {
            if (MyApplication.backtheme) {
                backGroundColor = context.getResources().getColor(R.color.searchbackblack);
            } else {
                backGroundColor = context.getResources().getColor(R.color.searchback);
            }
            dpCornerRadius = ColorUtil.dpToPx(context, 8.0F);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(backGroundColor);
            gradientDrawable.setCornerRadii(new float[]{
                    dpCornerRadius, dpCornerRadius, dpCornerRadius, dpCornerRadius,
                    dpCornerRadius, dpCornerRadius, dpCornerRadius, dpCornerRadius
            });
        }
        return gradientDrawable;
    }

    /**
     * Create a rectangle background drawable with theme dark color.
     * @param context The context
     * @return A GradientDrawable with rectangle shape and theme dark color
     */
    public static GradientDrawable createRectDrawable(Context context) {
        GradientDrawable rectDrawable = new GradientDrawable();
        rectDrawable.setShape(GradientDrawable.RECTANGLE);
        // The fill comes from ThemeHelper.getThemeDarkColor, not from the MyApplication flags read
        // directly here.
        rectDrawable.setColor(ThemeHelper.getThemeDarkColor(context));
        // A radius of 0 on all eight entries gives square corners.
        int corner = 0;
        rectDrawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        return rectDrawable;
    }

    /**
     * Get the drawable for the current UI style
     */
    public static Drawable getBackDrawable(Context context) {
        // Chooses by newUI alone; the dark or light theme does not change which drawable is
        // loaded.
        return MyApplication.newUI ?
                context.getResources().getDrawable(2131231271) : // New UI
                context.getResources().getDrawable(2131231681);  // Legacy
    }

    /**
     * Get the appropriate color from theme colors
     */
    public static int getIconColor(Context context) {
        // Normal icon tint by theme; getIconAlphaColor below gives the matching alpha variant.
        return MyApplication.backtheme ? ContextCompat.getColor(context, R.color.iconcolordark) :
                ContextCompat.getColor(context, R.color.iconcolorwihte);
    }

    public static int getIconAlphaColor(Context context) {
        return MyApplication.backtheme ? ContextCompat.getColor(context, R.color.iconcolordarkalpha) :
                ContextCompat.getColor(context, R.color.iconcolorwihtealpha);
    }

    /**
     * Icon resource id for the current dark/light theme
     */
    public static int getLeftIconRes() {
        return MyApplication.backtheme ? 2131231251 : 2131231252;
    }

    /**
     * Get the themed drawable based on current theme settings
     */
    public static Drawable getThemedDrawable(Activity activity) {
        Drawable drawable;
        if (MyApplication.backtheme) {
            drawable = ContextCompat.getDrawable(activity, 2131231268);
        } else {
            drawable = ContextCompat.getDrawable(activity, 2131231267);
        }
        return drawable;
    }

    /**
     * Get legacy (old UI) divider/line color based on theme.
     */
    public static int getLegacyLineColor(Context context) {
        // Legacy pair; getNewLineColor has its own resources, so a palette change must touch both
        // sets.
        return MyApplication.backtheme ? ContextCompat.getColor(context, R.color.blackline_color) :
                ContextCompat.getColor(context, R.color.line_color);
    }

    /**
     * Get new UI divider/line color based on theme.
     */
    public static int getNewLineColor(Context context) {
        return MyApplication.backtheme ? ContextCompat.getColor(context, R.color.blackline_colornew) :
                ContextCompat.getColor(context, R.color.line_colornew);
    }

    /**
     * Icon resource id for the current dark/light theme
     */
    public static int getThemedIconRes() {
        return MyApplication.backtheme ? 2131231263 : 2131231264;
    }

    /**
     * Privacy (lock) icon of list rows for the current dark/light theme, the same pair the
     * legacy rows use.
     */
    public static int getSecondaryIconRes() {
        return MyApplication.backtheme ? 2131231589 : 2131231586;
    }

    /**
     * Each call loads the font file from assets again; nothing is cached, so callers that need it
     * often should keep the returned Typeface.
     */
    public static Typeface getMediumTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    /**
     * Same as getMediumTypeface but for the regular weight, and also loaded anew on each call.
     */
    public static Typeface getRegularTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    /**
     * Same theme selection as {@link #applyActivityThemeLocked(Activity)}.
     */
    public static void applyActivityThemeForDevice(Activity activity) {
        // Neither this method nor applyActivityThemeLocked calls the other, so the two copies must
        // be changed together.
        if (MyApplication.backtheme) {
            // Dark theme
            if (!MyApplication.ispad) {
                setBlackCircleTheme(activity, MyApplication.newUI);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setBlackCircleDialogTheme(activity, MyApplication.newUI);
            }
        } else {
            // Light theme
            if (!MyApplication.ispad) {
                setCircleTheme(activity, MyApplication.newUI);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setCircleDialogTheme(activity, MyApplication.newUI);
            }
        }
    }
}
