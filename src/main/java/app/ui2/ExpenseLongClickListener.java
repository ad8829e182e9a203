package app.ui2;

import android.os.Bundle;
import android.os.Message;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.CountdownTimer;

/**
 * Countdown stage timer: each tick is posted to the host's countdownHandler (message 10). When a
 * stage finishes, the next stage is started (0 -> 1 -> 2); after the last stage message 13 is sent.
 */
public final class ExpenseLongClickListener extends CountdownTimer {
    public final TodayFragment host;
    public final int mode;

    public ExpenseLongClickListener(TodayFragment host, long millisInFuture, int mode) {
        super(millisInFuture);
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks are dropped once the activity is finishing or destroyed, so no progress message is
        // posted for a screen that is going away.
        if (!host.hostActivity.isDestroyed() && !host.hostActivity.isFinishing()) {
            Message msg = new Message();
            msg.what = 10;
            Bundle bundle = new Bundle();
            bundle.putInt("current", mode);
            bundle.putLong("time", millisUntilFinished);
            msg.setData(bundle);
            host.countdownHandler.sendMessage(msg);
            // The pending time counts the stages still to come. For mode 1 with 5000 ms left, it
            // is 5000 + timeunit.
            host.pendingTime = millisUntilFinished + mode * MyApplication.timeunit;
        }
    }

    @Override
    public void onFinish() {
        // onFinish does not check the activity state. Any mode other than 0 or 1 counts as the
        // last stage and sends message 13.
        if (mode == 0) {
            host.startCountdown(1, 0);
        } else if (mode == 1) {
            host.startCountdown(2, 0);
        } else {
            host.countdownHandler.sendEmptyMessage(13);
        }
    }
}
