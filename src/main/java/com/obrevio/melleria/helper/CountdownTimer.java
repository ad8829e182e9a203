package com.obrevio.melleria.helper;

import java.util.Timer;

// Countdown timer whose ticks use the scheduled execution time to correct drift
public abstract class CountdownTimer extends Timer {
    public final long tickInterval = 1000L;
    public final CountdownTask task;
    /**
     * -1 means no base time yet. CountdownTask sets it on the first run and resets it to -1 when
     * finished.
     */
    public long lastRunTime = -1L;
    public boolean restarted = false;

    public CountdownTimer(long millisInFuture) {
        // A daemon thread, so a pending countdown does not keep the process alive.
        super("PreciseCountdown", true);
        this.task = new CountdownTask(this, millisInFuture);
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

}
