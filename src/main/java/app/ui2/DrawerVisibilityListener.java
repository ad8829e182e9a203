package app.ui2;

import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Passes the drawer content width to the pager adapter when the system UI visibility changes.
 */
public final class DrawerVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final WeekFragment3 owner;
    public final DrawerLayout drawerLayout;

    public DrawerVisibilityListener(WeekFragment3 owner, DrawerLayout drawerLayout) {
        this.owner = owner;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        WeekFragment3 ow = owner;
        DrawerLayout dl = drawerLayout;
        // Both branches pass the same child-0 width and differ only in when the log line is
        // written.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            Log.v("mtest", "aaaaassss  visible" + dl.getChildAt(0).getWidth());
            // Until the pager adapter exists, the width is dropped.
            if (ow.pagerAdapter != null) {
                ow.pagerAdapter.setRealWidth(dl.getChildAt(0).getWidth());
            }
        } else {
            if (ow.pagerAdapter != null) {
                ow.pagerAdapter.setRealWidth(dl.getChildAt(0).getWidth());
            }
            Log.v("mtest", "aaaaassss  gone" + dl.getChildAt(0).getWidth());
        }
    }
}
