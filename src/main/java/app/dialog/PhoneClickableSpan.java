/*
 * Clickable span that opens the phone dialer with the contact's label as the number. Any exception
 * from starting the activity, such as no app handling the intent, is caught, and the tap then does
 * nothing.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obrevio.melleria.dao.ReminderInfo;

public final class PhoneClickableSpan extends ClickableSpan {
    public final EventDetailsPopup owner;
    public final ReminderInfo contact;

    public PhoneClickableSpan(EventDetailsPopup owner, ReminderInfo contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void onClick(View v) {
        try {
            // ACTION_DIAL only fills in the number, and the user still places the call. The label
            // is appended without encoding.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + contact.label));
            owner.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
