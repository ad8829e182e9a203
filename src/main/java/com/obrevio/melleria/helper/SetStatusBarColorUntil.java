/*
 * Colors the area behind a translucent status bar by placing a plain View, as tall as the system
 * status bar, at the top of a window's decor view or inside a DrawerLayout's first child. The
 * three-argument setStatusBarColor chooses the color from a fixed resource, the accent for
 * MyApplication.whichtheme, or the circlethemecolor theme attribute, and reuses an earlier
 * placeholder found by its id. The drawer variants also push the first child of each drawer
 * container down with top padding so content starts below the bar. getStatusBarHeigh supplies
 * every placeholder height and padding value here.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public class SetStatusBarColorUntil {
    private View statusBarView;

    /**
     * Passes isChange false, so the three-argument method runs in full and applies a color.
     */
    public static void setStatusBarColornot(Activity activity, int statusColor) {
                setStatusBarColor(activity,statusColor,false);

    }

    /**
     * Passes isChange true, so the call returns at once and changes nothing. setStatusBarColornot
     * is the two-argument form that applies a color.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
                setStatusBarColor(activity,statusColor,true);
    }
//方法主体 isChange 为 true 时不做处理；-1 蓝色，-2 按主题取色，其余取 circlethemecolor 属性

    public static void setStatusBarColor(Activity activity, int statusColor, boolean isChange) {
        if (isChange){
            return;
        }
        // The value passed in survives as the result only when -2 finds no matching whichtheme
        // case. In every other path it is replaced by a resource or the theme attribute.
        int color = statusColor;
        if (statusColor==-1){
            color = activity.getResources().getColor(R.color.blue);
        }else
        if (statusColor==-2){
            if (MyApplication.backtheme){
                // whichtheme 0 to 3 pick the blue, orange, green and purple accents. An index
                // outside that range leaves color at the -2 passed in.
                switch (MyApplication.whichtheme){
                    case 0:
                        color=activity.getResources().getColor(R.color.blackblue_theme);
                        break;
                    case 2:
                        color=activity .getResources().getColor(R.color.blackgreen_theme);
                        break;
                    case 1:
                        color=activity.getResources().getColor(R.color.blackorange_theme);
                        break;
                    case 3:
                        color=activity.getResources().getColor(R.color.blackpurple_theme);
                        break;

                }
            }else
            {
                switch (MyApplication.whichtheme){
                    case 0:
                        color=activity.getResources().getColor(R.color.blue_theme);
                        break;
                    case 2:
                        color=activity .getResources().getColor(R.color.green_theme);
                        break;
                    case 1:
                        color=activity.getResources().getColor(R.color.orange_theme);
                        break;
                    case 3:
                        color=activity.getResources().getColor(R.color.purple_theme);
                        break;

                }
            }
        }else
        {
            // resolveAttribute with resolveRefs true follows references to the final value. data
            // is therefore the color when the theme defines circlethemecolor as one, and it is
            // used without checking the value's type.
            TypedValue typedValue= new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.circlethemecolor, typedValue, true);
             color=typedValue.data;
        }
        // Clearing and then adding the same flag leaves FLAG_TRANSLUCENT_STATUS set, which lets
        // the window draw under the status bar so the placeholder shows there.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The decor view is a FrameLayout, which is why FrameLayout.LayoutParams with Gravity.TOP
        // pin the placeholder to the top edge.
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        //状态栏占位 View 的 id 为 111，已存在时复用
        if(contentView.findViewById(111)!=null){
            View statusView = contentView.findViewById(111);
            statusView.setBackgroundColor(color);
            // New parameters are set on reuse too, so the height follows the current status bar
            // height.
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeigh(activity));
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
            statusView.setLayoutParams(params);
        }else
        {
            View statusView = getStatusBarView(activity);
            statusView.setBackgroundColor(color);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeigh(activity));
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
            statusView.setLayoutParams(params);

            statusView.setId(111);
            contentView.addView(statusView);
        }

    }

    /**
     * statusColor is not read. The system bar is given blue_theme through
     * Window.setStatusBarColor, which only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
     * and a white placeholder is added to the decor view. The two layout flags let the content
     * extend under the bar.
     */
    public static void setStatusBarColors(Activity activity, int statusColor) {
        int color = activity.getResources().getColor(R.color.white);
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        /**
         * 状态栏颜色
         */
        window.setStatusBarColor(activity.getResources().getColor(R.color.blue_theme));
        // The null check is needed because findViewById returns null when no view with the content
        // id exists.
        View mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        if (mContentView != null) {
            mContentView.setForeground(null);
        }
        // The placeholder gets no id and no earlier one is looked up, so each call adds another
        // placeholder to the decor view.
        View statusView = getStatusBarView(activity);
        statusView.setBackgroundColor(color);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeigh(activity));
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.TOP;
        statusView.setLayoutParams(lp);
        contentView.addView(statusView);
    }

    /**
     * The color argument is not read, and the placeholder takes circlethemecolor instead. The
     * drawer needs at least two children, and both must be ViewGroups. Child 0 receives the
     * placeholder, and the first child of child 0 and of child 1 gets top padding unless that
     * container is a LinearLayout.
     */
    public static void adddrawableStatusBarColor(Activity activity, DrawerLayout mDrawerLayout,int color){
        TypedValue typedValue= new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.circlethemecolor, typedValue, true);
        int  colorr=typedValue.data;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) mDrawerLayout.getChildAt(0);
        ViewGroup contentMain= (ViewGroup) mDrawerLayout.getChildAt(1);
        // The placeholder is looked up inside child 0 only, so one that setStatusBarColor added to
        // the decor view is not reused here.
        if(contentView.findViewById(111)!=null){
            View statusView = contentView.findViewById(111);
            statusView.setBackgroundColor(colorr);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeigh(activity));
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
            statusView.setLayoutParams(params);
        }else
        {
            View statusView = getStatusBarView(activity);
            statusView.setBackgroundColor(colorr);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeigh(activity));
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
            statusView.setLayoutParams(params);
            contentView.setClipToPadding(true);
            statusView.setId(111);
            contentView.addView(statusView);
        }
        // With a status bar height of 24 px, the first child's padding becomes 0, 24, 0, 0
        // whatever it was before. This clears any left, right and bottom padding, and repeated
        // calls set the same value rather than adding to it.
        if(!(contentView instanceof LinearLayout)){
            if (contentView.getChildAt(0)!= null) {
                contentView.getChildAt(0).setPadding(0,  getStatusBarHeigh(activity), 0, 0);
            }
        }
        if (!(contentMain instanceof LinearLayout)){
            if (contentMain.getChildAt(0) != null) {
                contentMain.getChildAt(0).setPadding(0,  getStatusBarHeigh(activity), 0, 0);
            }
        }


    }
    /**
     * The color argument is not read here either. Unlike adddrawableStatusBarColor, it never looks
     * for an existing placeholder and sets no id, so each call adds another one. In child 0 it
     * pads the first two children, and it skips that when child 0 is a RelativeLayout rather than
     * a LinearLayout.
     */
    public static void addlargedrawableStatusBarColor(Activity activity, DrawerLayout mDrawerLayout,int color){
        TypedValue typedValue= new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.circlethemecolor, typedValue, true);
        int colorr=typedValue.data;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View statusView = getStatusBarView(activity);
        statusView.setBackgroundColor(colorr);
        ViewGroup contentView = (ViewGroup) mDrawerLayout.getChildAt(0);
        ViewGroup contentMain= (ViewGroup) mDrawerLayout.getChildAt(1);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeigh(activity));
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.TOP;
        statusView.setLayoutParams(lp);
        contentView.setClipToPadding(true);
        contentView.addView(statusView);
        if(!(contentView instanceof RelativeLayout)){
            if (contentView.getChildAt(0)!= null) {
                contentView.getChildAt(0).setPadding(0,  getStatusBarHeigh(activity), 0, 0);
                if (contentView.getChildAt(1)!=null){
                    contentView.getChildAt(1).setPadding(0,  getStatusBarHeigh(activity), 0, 0);
                }
            }

        }
        if (!(contentMain instanceof LinearLayout)){
            if (contentMain.getChildAt(0) != null) {
                contentMain.getChildAt(0).setPadding(0,  getStatusBarHeigh(activity), 0, 0);
            }

        }
    }
    /**
     * Returns a new, empty View on each call, which the callers size and color.
     */
    public static View getStatusBarView(Activity activity){

        return new View(activity);
    }



    /**
     * Returns 0 when the platform dimen is not found, which makes the placeholders zero-height and
     * the padding zero.
     */
    public static  int getStatusBarHeigh(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {           //根据资源ID获取响应的尺寸值
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
