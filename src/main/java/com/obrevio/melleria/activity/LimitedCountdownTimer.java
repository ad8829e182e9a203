package com.obrevio.melleria.activity;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.obrevio.melleria.helper.CountdownTimer;

/**
 * The limited-deal countdown on ChristmasGold: each tick shows the time left as HH:mm:ss in
 * limitedTimeText, as LimitedOfferDialog's CountdownTask does.
 */
public final class LimitedCountdownTimer extends CountdownTimer {
    public final ChristmasGold host;

    public LimitedCountdownTimer(ChristmasGold host, long millisInFuture) {
        super(millisInFuture);
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (host.isDestroyed() || host.isFinishing()) return;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String hms = formatter.format(new Date(millisUntilFinished));
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.limitedTimeText.setVisibility(View.VISIBLE);
                host.limitedTimeText.setText(hms);
            }
        });
    }

    @Override
    public void onFinish() {
    }
}
