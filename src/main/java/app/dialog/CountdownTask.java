/*
 * Counts down from 86,399,000 ms and writes the remaining time as HH:mm:ss into a TextView on the
 * host activity's UI thread. Ticks are skipped once the activity is finishing or destroyed.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.obrevio.melleria.helper.CountdownTimer;

public final class CountdownTask extends CountdownTimer {

    public final LimitedOfferDialog host;
    public final TextView timeView;

    public CountdownTask(LimitedOfferDialog host, TextView timeView) {
        super(86399000L);
        this.host = host;
        this.timeView = timeView;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (host.activity.isDestroyed() || host.activity.isFinishing()) return;

        // Formatting the remaining milliseconds as a UTC date turns them into a clock reading, for
        // example 3,661,000 ms gives 01:01:01; the start value gives 23:59:59.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String hms = formatter.format(new Date(millisUntilFinished));

        host.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (timeView != null) {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText("" + hms);
                }
            }
        });
    }

    @Override public final void onFinish() {
        // Nothing to do when the countdown ends.
    }
}
