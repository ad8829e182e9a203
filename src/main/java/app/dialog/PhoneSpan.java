/*
 * A clickable span that opens the phone dialer, using the contact's label as the number after
 * "tel:". The dialer is started from the owning TripDetailsDialog's activity.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obrevio.melleria.dao.ReminderInfo;

public final class PhoneSpan extends ClickableSpan {
    public final ReminderInfo contact;
    public final TripDetailsDialog owner;

    public PhoneSpan(TripDetailsDialog owner, ReminderInfo reminderInfo) {
        super();
        this.owner = owner;
        this.contact = reminderInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Any exception is swallowed, such as a null contact or no app handling ACTION_DIAL, so a
        // click may do nothing.
        try {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.contact.label));
            this.owner.activity.startActivity(intent);
        } catch (Exception unused) {
        }

    }
}
