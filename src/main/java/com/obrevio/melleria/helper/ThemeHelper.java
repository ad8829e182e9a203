/*
 * Resolves the app's current colors and icon tints from three static settings on MyApplication:
 * newUI, backtheme and whichtheme. The static getters each walk nested branches on these flags and
 * return one color int, either looked up from a color resource or parsed from a hex literal. Each
 * getter starts from a default that is kept whenever whichtheme is outside 0 to 3. The instance
 * side works through two shared fields: every init or apply method first fills color and context,
 * then tints a fixed set of raw drawable resource ids through setIconTint or by handing this
 * helper to StringUtils.applyIconTints.
 */
package com.obrevio.melleria.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import app.ui.StringUtils;

public final class ThemeHelper {

    /**
     * Tint color read by setIconTint; every init and apply method and the Context constructor
     * overwrite it, so the last call decides the tint used next.
     */
    public int color;
    /**
     * Context read by setIconTint to load drawables; it is set together with color and stays null
     * after the no-argument constructor.
     */
    public Context context;

    /**
     * Leaves color at 0 and context null, so an init or apply method must run before setIconTint
     * is used on this instance.
     */
    public ThemeHelper() {
    }

    /**
     * Picks the primary theme color, with newUI choosing the palette family, backtheme its variant
     * and whichtheme the hue. For example, newUI true, backtheme true and whichtheme 2 give
     * newgreendark, while newUI false and whichtheme 2 give green_theme.
     */
    public static int getThemeColor(Context context) {
        // Default kept when whichtheme is not 0 to 3, for example 4 or -1.
        int themecolor = context.getResources().getColor(R.color.blue_theme);
        if (MyApplication.newUI) {
            if (MyApplication.backtheme == true) {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.newbluedark);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.neworangedark);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context.getResources().getColor(R.color.newgreendark);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.newpurpledark);
                }
            }else {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.newblue);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.neworange);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context.getResources().getColor(R.color.newgreen);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.newpurple);
                }
            }
        } else {
            // In the older palette both backtheme branches pick the same four resources, so only
            // whichtheme changes the result here.
            if (MyApplication.backtheme == true) {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.blue_theme);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.orange_theme);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context.getResources().getColor(R.color.green_theme);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.purple_theme);
                }
            } else {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.blue_theme);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.orange_theme);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context. getResources().getColor(R.color.green_theme);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.purple_theme);
                }
            }
        }
        return themecolor;
    }

    /**
     * Depends only on whichtheme: 0 to 3 map to the blue, orange, green and purple calendar
     * backgrounds, and any other value keeps calendar_backblue.
     */
    public static int getCalendarBackColor(Context context){
        int calanderbackcolor=context.getResources().getColor(R.color.calendar_backblue);
        if (MyApplication.whichtheme == 0) {
            calanderbackcolor= context.getResources().getColor(R.color.calendar_backblue);
        } else if (MyApplication.whichtheme == 1) {
            calanderbackcolor= context.getResources().getColor(R.color.calendar_backorange);
        } else if (MyApplication.whichtheme == 2) {
            calanderbackcolor= context.getResources().getColor(R.color.calendar_backgreen);
        } else if (MyApplication.whichtheme == 3) {
            calanderbackcolor= context.getResources().getColor(R.color.calendar_backpurple);
        }
        return calanderbackcolor;
    }

    /**
     * Ignores newUI and returns a parsed literal rather than a resource for each of the eight
     * backtheme and whichtheme pairs. The six-digit form has no alpha digits, so Color.parseColor
     * returns a fully opaque color; only an out-of-range whichtheme falls back to blue_theme.
     */
    public static int getThemeBackgroundColor(Context context) {
        int themecolor = context.getResources().getColor(R.color.blue_theme);
        if (MyApplication.backtheme == true) {
            if (MyApplication.whichtheme == 0) {
                themecolor= Color.parseColor("#1E2126");
            } else if (MyApplication.whichtheme == 1) {
                themecolor= Color.parseColor("#241F20");
            } else if (MyApplication.whichtheme == 2) {
                themecolor=Color.parseColor("#1E231F");
            } else if (MyApplication.whichtheme == 3) {
                themecolor= Color.parseColor("#211F26");
            }
        }else {
            if (MyApplication.whichtheme == 0) {
                themecolor= Color.parseColor("#F8FDFE");
            } else if (MyApplication.whichtheme == 1) {
                themecolor= Color.parseColor("#FEF9F8");
            } else if (MyApplication.whichtheme == 2) {
                themecolor=Color.parseColor("#F9FEF8");
            } else if (MyApplication.whichtheme == 3) {
                themecolor= Color.parseColor("#FBF8FE");
            }
        }
        return themecolor;
    }

    /**
     * Returns a mostly transparent tint that ignores newUI. Each literal is in the eight-digit
     * #AARRGGBB form with alpha 0x17, which is 23 of 255, about 9 percent opacity.
     */
    public static int getThemeAccentColor(Context context) {
        int themecolor = context.getResources().getColor(R.color.blue_theme);
        if (MyApplication.backtheme == true) {
            if (MyApplication.whichtheme == 0) {
                // For whichtheme 0 this literal is the same in both backtheme branches; only hues
                // 1 to 3 differ between them.
                themecolor= Color.parseColor("#175CA9F1");
            } else if (MyApplication.whichtheme == 1) {
                themecolor= Color.parseColor("#17FC6E51");
            } else if (MyApplication.whichtheme == 2) {
                themecolor=Color.parseColor("#176ECB33");
            } else if (MyApplication.whichtheme == 3) {
                themecolor= Color.parseColor("#17AA6EF0");
            }
        }else {
            if (MyApplication.whichtheme == 0) {
                themecolor= Color.parseColor("#175CA9F1");
            } else if (MyApplication.whichtheme == 1) {
                themecolor= Color.parseColor("#17FD6647");
            } else if (MyApplication.whichtheme == 2) {
                themecolor=Color.parseColor("#1765BB2F");
            } else if (MyApplication.whichtheme == 3) {
                themecolor= Color.parseColor("#17A262EF");
            }
        }
        return themecolor;
    }
    /**
     * Returns a half-transparent color in the new UI and calendar background resources in the
     * older one, again using blue_theme when whichtheme is out of range.
     */
    public static int getThemeTranslucentColor(Context context) {
        int themecolor = context.getResources().getColor(R.color.blue_theme);
        if (MyApplication.newUI) {
            if (MyApplication.backtheme == true) {
                if (MyApplication.whichtheme == 0) {
                    // The 0x80 alpha prefix is 128 of 255, so these colors draw at about 50
                    // percent opacity over what lies behind them.
                    themecolor= Color.parseColor("#805c8ef1");
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= Color.parseColor("#80fc6e51");
                } else if (MyApplication.whichtheme == 2) {
                    themecolor=Color.parseColor("#806ecb33");
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= Color.parseColor("#80aa6ef0");
                }
            }else {
                if (MyApplication.whichtheme == 0) {
                    themecolor= Color.parseColor("#80578bf2");
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= Color.parseColor("#80ff6e51");
                } else if (MyApplication.whichtheme == 2) {
                    themecolor=Color.parseColor("#806ecb33");
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= Color.parseColor("#80ac5dfa");
                }
            }
        } else {
            // The older UI reuses the calendar background resources: the ...black variants when
            // backtheme is set, and the same ones getCalendarBackColor returns when it is not.
            if (MyApplication.backtheme == true) {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.calendar_backblueblack);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.calendar_backorangeblack);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context.getResources().getColor(R.color.calendar_backgreenblack);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.calendar_backpurpleblack);
                }
            } else {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.calendar_backblue);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.calendar_backorange);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context. getResources().getColor(R.color.calendar_backgreen);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.calendar_backpurple);
                }
            }
        }
        return themecolor;
    }

    /**
     * Matches getThemeColor in the new UI branch but differs in the older one. There, backtheme
     * selects the black... resources instead of the plain ones, for example blackorange_theme for
     * whichtheme 1.
     */
    public static int getThemeDarkColor(Context context) {
        int themecolor = context.getResources().getColor(R.color.blue_theme);
        if (MyApplication.newUI) {
            if (MyApplication.backtheme == true) {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.newbluedark);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.neworangedark);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context.getResources().getColor(R.color.newgreendark);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.newpurpledark);
                }
            }else {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.newblue);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.neworange);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context.getResources().getColor(R.color.newgreen);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.newpurple);
                }
            }
        } else {
            // The same four black... resources are chosen in getThemeTextColor and
            // applyBottomBarTheme for these flag values.
            if (MyApplication.backtheme == true) {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.blackblue_theme);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.blackorange_theme);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context.getResources().getColor(R.color.blackgreen_theme);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.blackpurple_theme);
                }
            } else {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.blue_theme);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.orange_theme);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context.getResources().getColor(R.color.green_theme);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.purple_theme);
                }
            }
        }
        return themecolor;
    }

    /**
     * The result equals getThemeDarkColor whenever newUI is false; with newUI set it defers
     * entirely to ThemeUtils.getIconColor.
     */
    public static int getThemeTextColor(Context context) {
        int themecolor = context.getResources().getColor(R.color.blue_theme);
        if (MyApplication.newUI) {
           // Returns at once, so the blue_theme value set above is never used on this path.
           return ThemeUtils.getIconColor(context);
        } else {
            if (MyApplication.backtheme == true) {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.blackblue_theme);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.blackorange_theme);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context.getResources().getColor(R.color.blackgreen_theme);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.blackpurple_theme);
                }
            } else {
                if (MyApplication.whichtheme == 0) {
                    themecolor= context.getResources().getColor(R.color.blue_theme);
                } else if (MyApplication.whichtheme == 1) {
                    themecolor= context.getResources().getColor(R.color.orange_theme);
                } else if (MyApplication.whichtheme == 2) {
                    themecolor= context.getResources().getColor(R.color.green_theme);
                } else if (MyApplication.whichtheme == 3) {
                    themecolor= context.getResources().getColor(R.color.purple_theme);
                }
            }
        }
        return themecolor;
    }

    /**
     * Loads one raw drawable id as a mutated copy and tints it white when backtheme is set,
     * otherwise with iconcolorwihte.
     */
    public static Drawable getTintedIcon (Context context) {
        if(MyApplication.backtheme){
            return tintMutableDrawable(context,2131231686,context.getResources().getColor(R.color.white));
        }else{
            return tintMutableDrawable(context,2131231686,context.getResources().getColor(R.color.iconcolorwihte));
        }
    }
    /**
     * Loads the drawable and sets an SRC_IN filter, which keeps the drawable's alpha and replaces
     * every visible pixel's color with the given one. Unlike tintMutableDrawable it does not call
     * mutate() first.
     */
    public static Drawable tintDrawable(Context context, int drawableResId, int color) {
        Drawable drawable = context.getResources().getDrawable(drawableResId);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Same SRC_IN tint as tintDrawable, but on a mutated drawable, so it suits callers that need a
     * tint local to one view.
     */
    public static Drawable tintMutableDrawable(Context context, int drawableResId, int color) {
        // mutate() gives this instance its own state, so the filter set below does not reach other
        // drawables loaded from the same resource.
        Drawable drawable = context.getResources().getDrawable(drawableResId).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * The returned drawables are not kept, so any effect of this method comes from tintDrawable
     * skipping mutate(). The search id is resolved through getSearchIconId, so it changes with
     * newUI.
     */
    public static void tintIcons(Context context) {
        tintDrawable(context, 2131231396, Color.WHITE);
        tintDrawable(context, 2131231178, Color.WHITE);
        tintDrawable(context, 2131231199, Color.WHITE);
        tintDrawable(context, 2131231686, Color.WHITE);
        tintDrawable(context, getSearchIconId(), Color.WHITE);
        tintDrawable(context, 2131231039, Color.WHITE);
        // Only this last id follows backtheme, with the same white or iconcolorwihte choice as
        // getTintedIcon; all the earlier ids get plain white.
        tintDrawable(context, 2131231247, MyApplication.backtheme ? context.getResources().getColor(R.color.white) :
                context.getResources().getColor(R.color.iconcolorwihte));
    }

    /**
     * Returns one of two raw drawable ids depending on newUI; the new UI value is the same id
     * getSearchIconId returns.
     */
    public static int getNavIconId() {
        return MyApplication.newUI ? 2131231272: 2131231684;
    }

    public static int getMenuIconId() {
        return MyApplication.newUI ? 2131231276: 2131231685;
    }

    /**
     * With newUI set this returns the same id as getNavIconId, so both names lead to one drawable.
     */
    public static int getSearchIconId() {
        return MyApplication.newUI ? 2131231272: 2131231467;
    }
    /**
     * newUI chooses between two raw ids, following the same pattern as the other icon id getters.
     */
    public static int getCloseIconId() {
        return MyApplication.newUI ? 2131231273: 2131231468;
    }

    /**
     * Sets color to white under backtheme, otherwise to blacktheme, then context, then tints the
     * search icon. The two fields must be set before setIconTint, because it reads both.
     */
    public void initIcons(Context context) {
        if (MyApplication.backtheme) {
            color = context.getResources().getColor(R.color.white);
        } else {
            color = context.getResources().getColor(R.color.blacktheme);
        }
        this.context = context;
        setIconTint(getSearchIconId());
    }

    /**
     * Same color choice as initIcons, but tints the close icon and then the search icon. Each
     * setIconTint call loads its drawable independently, so the order of the two calls does not
     * change the outcome.
     */
    public void initIconsWithExtra(Context context) {
        if (MyApplication.backtheme) {
            color = context.getResources().getColor(R.color.white);
        } else {
            color = context.getResources().getColor(R.color.blacktheme);
        }
        this.context = context;
        setIconTint(getCloseIconId());
        setIconTint(getSearchIconId());
    }
    /**
     * Same color choice as initIcons, applied to the close icon only.
     */
    public void initIconsDefault(Context context) {
        if (MyApplication.backtheme) {
            color = context.getResources().getColor(R.color.white);
        } else {
            color = context.getResources().getColor(R.color.blacktheme);
        }
        this.context = context;
        setIconTint(getCloseIconId());
    }

    // Tints the drawable without mutate(), so the filter applies to the shared resource state
    public void setIconTint(int iconId) {
        // Reads both color and context, so one of the init or apply methods or the Context
        // constructor must run first. After the no-argument constructor context is null, and this
        // call throws NullPointerException.
        context.getResources().getDrawable(iconId)
                .setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * In the new UI the tint comes from ThemeUtils.getIconColor; otherwise it is
     * blackthemetextcolor under backtheme and signin_user_bg without it. Both fields are set
     * before this helper is passed on, and each branch then tints its own sets of raw ids.
     */
    public void applyTextTheme(Context context) {
        if (MyApplication.newUI) {
            this.context = context;
            color = ThemeUtils.getIconColor(context);
            // StringUtils.applyIconTints receives this instance, so it sees the color and context
            // just assigned above; reordering these lines would hand it stale values.
            StringUtils.applyIconTints(this,2131231199, 2131231188, 2131231172, 2131231187);
            StringUtils.applyIconTints(this,2131231198, 2131231244, 2131231245, 2131231194);
            StringUtils.applyIconTints(this,2131231177, 2131231186, 2131231035, 2131231241);
        }else {
            if (MyApplication.backtheme) {
                color = context.getResources().getColor(R.color.blackthemetextcolor);
            } else {
                color = context.getResources().getColor(R.color.signin_user_bg);
            }
            this.context = context;
            StringUtils.applyIconTints(this,2131231029, 2131230966, 2131231032, 2131231031);
            StringUtils.applyIconTints(this,2131231590, 2131231591, 2131231027, 2131231028);
            // A single extra id tinted with the same color outside the four-id batches; the new UI
            // branch passes this id inside its third batch instead.
            setIconTint(2131231035);
        }
    }

    /**
     * Uses two different colors. The field this.color gets the themed black... or plain palette
     * color and feeds applyIconTints, while the local color, which shadows the field, is white or
     * blacktheme and feeds the three tintDrawable calls below.
     */
    public void applyBottomBarTheme(Context context) {
        // This local value is used only by the tintDrawable calls at the end, never by setIconTint
        // or applyIconTints.
        int color = MyApplication.backtheme ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.blacktheme);
        if (MyApplication.backtheme) {
            if (MyApplication.whichtheme == 0) {
                // Assigning through this. writes the field rather than the local declared above;
                // with whichtheme 1 and backtheme true, applyIconTints sees blackorange_theme
                // while tintDrawable still uses white.
                this.color= context.getResources().getColor(R.color.blackblue_theme);
            } else if (MyApplication.whichtheme == 1) {
                this.color= context.getResources().getColor(R.color.blackorange_theme);
            } else if (MyApplication.whichtheme == 2) {
                this.color= context. getResources().getColor(R.color.blackgreen_theme);
            } else if (MyApplication.whichtheme == 3) {
                this.color= context.getResources().getColor(R.color.blackpurple_theme);
            }
        } else {
            if (MyApplication.whichtheme == 0) {
                this.color= context.getResources().getColor(R.color.blue_theme);
            } else if (MyApplication.whichtheme == 1) {
                this.color= context.getResources().getColor(R.color.orange_theme);
            } else if (MyApplication.whichtheme == 2) {
                this.color= context.getResources().getColor(R.color.green_theme);
            } else if (MyApplication.whichtheme == 3) {
                this.color= context.getResources().getColor(R.color.purple_theme);
            }
        }
        this.context = context;
        // The field color and context are both set by this point, so this batch uses the themed
        // palette color.
        StringUtils.applyIconTints(this,2131231449, 2131231448, 2131231443, 2131231450);
        // These three calls pass the local white or blacktheme value, not this.color.
        tintDrawable(context, 2131231633, color);
        tintDrawable(context, 2131230940, color);
        tintDrawable(context, 2131231693, color);
    }

    /**
     * Same color rules as applyTextTheme, with a different set of raw ids. In the new UI batch one
     * id appears twice, so that drawable is simply tinted again with the same color.
     */
    public void applyListTheme(Context context) {
        if (MyApplication.newUI){
            this.context = context;
            color = ThemeUtils.getIconColor(context);
            StringUtils.applyIconTints(this,2131231188, 2131231198, 2131231178, 2131231198);
            setIconTint(2131231174);
        }else {
            if (MyApplication.backtheme) {
                color = context.getResources().getColor(R.color.blackthemetextcolor);
            } else {
                color = context.getResources().getColor(R.color.signin_user_bg);
            }
            this.context = context;
            StringUtils.applyIconTints(this, 2131230966, 2131231590, 2131231514, 2131231591);
        }
    }

    /**
     * Sets context before branching, so both branches can tint. The color comes from
     * ThemeUtils.getIconColor in the new UI; otherwise it is white under backtheme and tasks_gray
     * without it.
     */
    public void applyTaskTheme(Context context) {
        this.context = context;
        if (MyApplication.newUI){
            color =  ThemeUtils.getIconColor(context);
            StringUtils.applyIconTints(this,2131231281, 2131231289, 2131231283, 2131231300);
            setIconTint(2131231285);
            setIconTint(2131231244);
            setIconTint(2131231282);
        }else {
            // Each branch also logs a fixed marker under the tag "Tag" at error level, which shows
            // which color path ran.
            if (MyApplication.backtheme) {
                color = context.getResources().getColor(R.color.white);
                Log.e("Tag", "111111");
            } else {
                color=  context.getResources().getColor(R.color.tasks_gray);
                Log.e("Tag", "222222");
            }
            StringUtils.applyIconTints(this,2131230845, 2131230847, 2131231046, 2131231643);
            setIconTint(2131231657);
            setIconTint(2131231003);
            setIconTint(2131230989);
        }
    }

    /**
     * Same white or blacktheme choice as initIcons, then tints the search icon plus two more fixed
     * ids. The search id follows newUI through getSearchIconId; the other two do not.
     */
    public void applyToolbarTheme(Context context) {
        if (MyApplication.backtheme) {
            color = context.getResources().getColor(R.color.white);
        } else {
            color = context.getResources().getColor(R.color.blacktheme);
        }
        this.context = context;
        setIconTint(getSearchIconId());
        setIconTint(2131231638);
        setIconTint(2131230996);
    }

    /**
     * Same three-way color choice as applyTextTheme and applyListTheme, then one batch through
     * applyIconTints followed by three single setIconTint calls in each branch.
     */
    public void applyDialogTheme(Context context) {
        if (MyApplication.newUI){
            this.color = ThemeUtils.getIconColor(context);
            this.context = context;
            StringUtils.applyIconTints(this,2131231188, 2131231184, 2131231172, 2131231187);
            setIconTint(2131231197);
            setIconTint(2131231195);
            setIconTint(2131231194);
        }else {
            if (MyApplication.backtheme) {
                color = context.getResources().getColor(R.color.blackthemetextcolor);
            } else {
                color = context.getResources().getColor(R.color.signin_user_bg);
            }
            this.context = context;
            // The older UI batch shares its first id, and its last two ids, with the first batch
            // in applyTextTheme.
            StringUtils.applyIconTints(this,2131230966, 2131231677, 2131231032, 2131231031);
            setIconTint(2131231025);
            setIconTint(2131231034);
            setIconTint(2131230972);       }
    }

    /**
     * Prepares the instance with the same older UI text color rule as applyTextTheme,
     * blackthemetextcolor or signin_user_bg, and stores the context. setIconTint can therefore be
     * called straight after construction, without an init or apply method.
     */
    public ThemeHelper(Context context) {
        if (MyApplication.backtheme) {
            color = context.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            color = context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context = context;
    }
}
