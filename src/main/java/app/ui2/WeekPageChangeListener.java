/*
 * Sets the week title when a page is selected. Page 6000 is the aligned current date, and each
 * page step moves seven days. The date is then pulled back to the configured first day of the week
 * and formatted.
 */
package app.ui2;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.DAY_OF_WEEK;

import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.GregorianCalendar;

/**
 * ViewPager.OnPageChangeListener that updates the week title when a page is selected.
 */
public final class WeekPageChangeListener implements ViewPager.OnPageChangeListener {
    public final WeekFragment3 owner;

    public WeekPageChangeListener(WeekFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int position) {
        WeekFragment3 w = owner;
        GregorianCalendar calendar = new GregorianCalendar(w.timeZone);
        DateTimeUtils.alignCalendar(w.circleHelper, calendar, null, null);
        GregorianCalendar m = (GregorianCalendar) calendar.clone();
        // For example, page 6002 lands 14 days after the aligned date, and page 5999 lands seven
        // days before it.
        m.add(DAY_OF_MONTH, (position - 6000) * 7);
        int dayOfWeek = m.get(DAY_OF_WEEK);
        GregorianCalendar n = (GregorianCalendar) m.clone();
        int firstDayofWeek = w.settings.getFirstDayofWeek();
        int daysBack = dayOfWeek - firstDayofWeek - 1;
        // A negative count wraps by adding 7; for example, day 4 with first day 1 goes back 2
        // days, while day 1 with first day 2 gives -2, so 5.
        n.add(DAY_OF_MONTH, -(daysBack < 0 ? daysBack + 7 : daysBack));
        String startDate = DateTimeUtils.formatTitle(w.activity, n);
        w.titleTv.setText(startDate);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
