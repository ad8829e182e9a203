/*
 * ViewPager2 callback that moves the PageNumberPoint1 indicator to each newly selected page;
 * scroll events are ignored.
 */
package app.calendar.view;

import androidx.viewpager2.widget.ViewPager2;

import com.obrevio.melleria.view.PageNumberPoint1;

final public class PageNumber1PageCallback extends  ViewPager2.OnPageChangeCallback {

    public final PageNumberPoint1 final1;
    public  PageNumber1PageCallback(PageNumberPoint1 final1){
        this.final1=final1;
    }

    @Override
    public final void onPageSelected(int position) {
        // Passes ViewPager2's zero-based page position unchanged.
        PageNumberPoint1.selectPoint(final1,position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public final void onPageScrollStateChanged(int state) {}
}
