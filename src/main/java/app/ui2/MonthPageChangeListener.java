package app.ui2;

import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Keeps the title and week tab in step with the swiped page. Page 0 is shown as today, and page i
 * as nextDayCalendar (tomorrow) plus i - 1 days.
 */
public final class MonthPageChangeListener implements ViewPager.OnPageChangeListener {

    public final TodayFragment monthFragment;

    public MonthPageChangeListener(TodayFragment monthFragment) {
        this.monthFragment = monthFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Cloned so the fragment's calendar is not shifted.
        GregorianCalendar temp = (GregorianCalendar) this.monthFragment.nextDayCalendar.clone();
        temp.add(Calendar.DAY_OF_MONTH, i - 1);
        if (i != 0) {
            MenuItem todayMenuItem = this.monthFragment.todayMenuItem;
            // Shown on any page other than 0, and never hidden again here.
            if (todayMenuItem != null)
                todayMenuItem.setVisible(true);
            // Month and day, which fit the phone's title on one line; the day tab shows the weekday.
            this.monthFragment.mainTitleText.setText(DateTimeUtils.formatMonthDay(this.monthFragment.hostActivity, temp.get(Calendar.MONTH),
                    temp.get(Calendar.DAY_OF_MONTH), DateTimeUtils.getDateOrder(this.monthFragment.hostActivity)));
        } else {
            this.monthFragment.mainTitleText.setText(this.monthFragment.getResources().getString(R.string.main_today));
        }
        this.monthFragment.selectedTab = i;
        this.monthFragment.selectWeekTab(i);
    }

}
