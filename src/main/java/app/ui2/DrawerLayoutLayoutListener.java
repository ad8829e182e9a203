package app.ui2;

import android.util.Log;
import android.view.ViewTreeObserver;

import androidx.drawerlayout.widget.DrawerLayout;

import com.obrevio.melleria.helper.ThemeStatusBarUtil;

/**
 * Passes the width of the drawer content to the pager adapter after the
 * first layout, then removes itself.
 */
public final class DrawerLayoutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WeekFragment3 owner;
    public final DrawerLayout drawerLayout;

    public DrawerLayoutLayoutListener(WeekFragment3 owner, DrawerLayout drawerLayout) {
        this.owner = owner;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onGlobalLayout() {
        DrawerLayout dl = drawerLayout;
        int vg_w = dl.getChildAt(0).getWidth();
        int vg_h = dl.getChildAt(0).getHeight();
        int vp_w = dl.getChildAt(1).getWidth();
        int vp_h = dl.getChildAt(1).getHeight();

        Log.v("mtest", "aaaaassss" + vg_w + "     " + vg_h + "    " + vp_w + "    " + vp_h + "    " + ThemeStatusBarUtil.getStatusBarHeight(owner.activity));
        if (owner.pagerAdapter != null) {
            // The width of child 0 is passed; for example, 1080 by 2200 gives 1080.
            owner.pagerAdapter.setRealWidth(dl.getChildAt(0).getWidth());
        }

        dl.closeDrawers();
        // The listener removes itself, so this runs once after the first layout, and later layouts
        // leave the width alone.
        dl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
