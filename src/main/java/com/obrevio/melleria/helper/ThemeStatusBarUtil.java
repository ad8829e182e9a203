/*
 * Colours the status bar by placing a plain View, given id 111, across the top of the activity's
 * decor view at the platform status-bar height, after setting the translucent-status window flag
 * so content can sit behind it. tintStatusBar picks the colour from sentinel values: -1 gives
 * R.color.blue, -2 gives a theme colour chosen from MyApplication.backtheme and whichtheme, and
 * any other value is replaced by the theme attribute circlethemecolor, so a caller cannot pass a
 * literal colour. getDatePickerTheme makes the same dark-or-light choice for date picker styles.
 */
package com.obrevio.melleria.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

/**
 * 状态栏着色
 */
public final class ThemeStatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own dimen by name. getIdentifier returns 0 when it does not
        // exist, which leaves the height at 0 and makes the coloured view invisible.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 着色状态栏
     */
    @SuppressLint("NewApi")
    public static  void tintStatusBar(Activity activity, int color) {
        if(color==-1){
            color= activity.getResources().getColor(R.color.blue);
            // Translucent status bar
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (color == -2) {
            // backtheme selects the dark variants, and whichtheme 0 to 3 maps to blue, orange,
            // green and purple. Any other whichtheme leaves color at -2, which setBackgroundColor
            // reads as 0xFFFFFFFE, an opaque near-white.
            if(MyApplication.backtheme){
                switch (MyApplication.whichtheme){
                    case 0:
                        color= activity.getResources().getColor(R.color.blackblue_theme);
                        break;
                    case 1:
                        color= activity.getResources().getColor(R.color.blackorange_theme);
                        break;
                    case 2:
                        color= activity.getResources().getColor(R.color.blackgreen_theme);
                        break;
                    case 3:
                        color= activity.getResources().getColor(R.color.blackpurple_theme);
                        break;
                }

            }else{
                switch (MyApplication.whichtheme){
                    case 0:
                        color= activity.getResources().getColor(R.color.blue_theme);
                        break;
                    case 1:
                        color= activity.getResources().getColor(R.color.orange_theme);
                        break;
                    case 2:
                        color= activity.getResources().getColor(R.color.green_theme);
                        break;
                    case 3:
                        color= activity.getResources().getColor(R.color.purple_theme);
                        break;
                }
            }
            // Translucent status bar
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else{
            TypedValue typedValue1 = new TypedValue();
            // If the theme lacks this attribute, data stays 0 and the view becomes fully
            // transparent.
            activity.getTheme().resolveAttribute(R.attr.circlethemecolor, typedValue1, true);
            color = typedValue1.data;
            // Translucent status bar
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // 设置状态栏颜色
        Log.e("mtest","ttttttt come"+decorView.findViewById(111));
        // Reusing the view found by id 111 keeps repeated calls from stacking extra views; its
        // colour, size and gravity are reset on each call.
        if (decorView.findViewById(111) != null) {
            View v = decorView.findViewById(111);
            v.setBackgroundColor(color);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,getStatusBarHeight(activity));
            lp.gravity = Gravity.TOP;
            v.setLayoutParams(lp);
        } else {
            View statusView = new View(activity);
            statusView.setBackgroundColor(color);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,getStatusBarHeight(activity));
            lp.gravity = Gravity.TOP;
            statusView.setLayoutParams(lp);
            // Setting id 111 on the new view is what lets the next call find and reuse it.
            statusView.setId(111);
            decorView.addView(statusView);
        }
    }

    /**
     * Returns the dark date-picker style when backtheme is set, otherwise the regular one.
     */
    public static int getDatePickerTheme(){
        int datetheme=R.style.MyDatePickerDialognew;
        if(MyApplication.backtheme){
            datetheme= R.style.MyDatePickerDialogdarknew;
        }
        return datetheme;
    }
}
