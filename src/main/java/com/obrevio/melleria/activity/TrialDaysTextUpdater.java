/*
 * Fills dateTe with the day3_text string, where "XX" is replaced by the date three days from now
 * in "MMM dd" form, shown in red at 16dp.
 */
package com.obrevio.melleria.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.text.SimpleDateFormat;

public final class TrialDaysTextUpdater implements Runnable {
    public final TrialWorksActivity activity;
    
    public TrialDaysTextUpdater(TrialWorksActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
            // The target time is now plus three times oneDayMillis.
            long dayMillis = DateTimeUtils.nowMillis() + 3L * activity.oneDayMillis;
            String dayOfWeek3 = sdf.format(dayMillis);
            
            String str = activity.getResources().getString(R.string.day3_text)
                    .replace("XX", dayOfWeek3);
            
            // If the placeholder is missing, indexOf returns -1 and setSpan throws. The catch then
            // drops the error and the text stays unchanged.
            int start = str.indexOf(dayOfWeek3);
            int end = start + dayOfWeek3.length();
            
            Spannable sp = new SpannableStringBuilder(str);
            sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red1)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // true makes 16 a size in density-independent pixels.
            sp.setSpan(new AbsoluteSizeSpan(16, true),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            activity.views.dateTe.setText(sp);
        } catch (Exception ignored) {
        }
    }
}
