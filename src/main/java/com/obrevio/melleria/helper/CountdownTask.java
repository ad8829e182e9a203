package com.obrevio.melleria.helper;

import java.util.TimerTask;

    /**
     * Counts down from remainingMs. The first run, or a run after a restart, records its scheduled
     * time as the base and ticks the full remaining time.
     */
    public final class CountdownTask extends TimerTask {
        public final CountdownTimer timer;
        public final long remainingMs;

        public CountdownTask(CountdownTimer timer, long remainingMs) {
            this.timer = timer;
            this.remainingMs = remainingMs;

        }

        @Override
        public void run() {

            long next = scheduledExecutionTime();
            long remaining = remainingMs;

            // If it's the first call or it was restarted, just keep the remaining time the same,
            // otherwise use the scheduled time to subtract an offset in remaining time avoiding drift
            if (!timer.restarted && timer.lastRunTime >= 0L) {
                // Elapsed time is measured from the base, not from the previous tick. For example,
                // remainingMs 5000, base 1000 and next 4000 leave 2000.
                remaining -= next - timer.lastRunTime;
                if (remaining <= 0L) {
                    cancel();
                    timer.lastRunTime = -1L;
                    timer.onFinish();
                    return;
                }
            } else {
                timer.lastRunTime = next;
                timer.restarted = false;
            }

            timer.onTick(remaining);

        }
    }
