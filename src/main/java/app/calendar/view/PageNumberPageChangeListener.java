/*
 * ViewPager listener that, on each page selection, first moves the PageNumberPoint indicator to
 * the new position and then reports that position to the stored count listener. Scroll progress
 * and state changes are ignored.
 */
package app.calendar.view;

import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.activity.DelegatingCallback;
import com.obrevio.melleria.view.PageNumberPoint;

import listeners.CountListener;

final public class PageNumberPageChangeListener implements ViewPager.OnPageChangeListener {

    public final PageNumberPoint point;
    /**
     * Declared as a CountListener, so only onCountChanged is called on it.
     */
    public final CountListener listener;

    /**
     * The DelegatingCallback is stored as the CountListener that receives page changes.
     */
    public PageNumberPageChangeListener(PageNumberPoint point, DelegatingCallback listener) {
        this.point = point;
        this.listener = listener;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        PageNumberPoint.selectPoint(point,position);
        // Runs after the indicator update, so the listener sees the indicator already moved.
        listener.onCountChanged(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
