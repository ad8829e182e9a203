/*
 * Keeps the birthday screen's year flag, year row and date text in step with the "no year"
 * checkbox. Both paths read fields of BirthdayActivity directly and write the formatted text into
 * its date view.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.Calendar;

// "No year" checkbox: when ticked, hide the year layout and re-render
// the date without a year; when unticked, show the full date again.
public final class BirthdayCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final BirthdayActivity activity;

    public BirthdayCheckedChangeListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // withoutYear becomes 1 when ticked and 0 when unticked, so the activity can later tell
        // which form was chosen.
        if (isChecked) {
            activity.withoutYear = 1;
            activity.oldYearLayout.setVisibility(View.GONE);
            // The month-day form takes the stored day plus one, so a stored birthDay of 4 is
            // passed as 5.
            String birthDate = DateTimeUtils.formatMonthDay(
                    activity,
                    activity.birthMonth, activity.birthDay + 1,
                    activity.birthdayDisplayMode);
            activity.birthdayDateTextView.setText(birthDate);

        } else {
            activity.oldYearLayout.setVisibility(View.VISIBLE);
            activity.withoutYear = 0;

            // The full form reads weekday, year, month and day from birthdayCalendar rather than
            // from birthMonth and birthDay, and Calendar.MONTH is zero-based (January is 0).
            String birthDate = DateTimeUtils.formatFullDate(activity,
                    activity.birthdayCalendar
                            .get(Calendar.DAY_OF_WEEK), activity.birthdayCalendar
                            .get(Calendar.YEAR), activity.birthdayCalendar
                            .get(Calendar.MONTH), activity.birthdayCalendar
                            .get(Calendar.DAY_OF_MONTH),
                    activity.birthdayDisplayMode);
            activity.birthdayDateTextView.setText(birthDate);
        }
    }
}
