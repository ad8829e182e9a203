/*
 * Clickable span that opens the phone dialer prefilled with the reminder's label as the number,
 * started from the EventDetails screen.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obrevio.melleria.dao.ReminderInfo;

public final class EventDetailsPhoneSpan extends ClickableSpan {
    public final EventDetails details;
    public final ReminderInfo phone;

    public EventDetailsPhoneSpan(EventDetails details, ReminderInfo phone) {
        this.details = details;
        this.phone = phone;
    }

    @Override
    public void onClick(View widget) {
        try {
            Intent intent;
            // ACTION_DIAL only fills in the dialer, so the user still places the call; any failure
            // to start it is swallowed below.
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.label));
            details.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
