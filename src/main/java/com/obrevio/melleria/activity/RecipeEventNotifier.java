/*
 * Announces a newly added event to the circle. It builds one message with PushSender, uses it for
 * the push to task assignees, splits it into subject and body, and emails each user id listed in
 * pendingValue who has email notifications on.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import push.PushSender;

import java.io.IOException;
import java.util.GregorianCalendar;

// Build the "event added" message, push it, and email every listed member
// who wants email notifications, except the current user.
public final class RecipeEventNotifier implements Runnable {
    public final RecipeDetails details;
    public final String message;
    public final CalendarItem event;

    /**
     * The message field is fixed to "Event added" here, so every instance reports an addition.
     */
    public RecipeEventNotifier(RecipeDetails details, CalendarItem event) {
        this.details = details;
        this.message = "Event added";
        this.event = event;
    }

    @Override
    public void run() {
        PushSender sender = new PushSender(details,
                details.currentUser.getCircleID(), details.dataManager);
        // The field always contains "added", so isAdd is always true.
        boolean isAdd = message.contains("added") ? true : false;

        // This local message shadows the field and holds the built push text used for both the
        // push and the email.
        String message = sender
                .buildPushMessage(details,
                        event,
                        null, null,
                        null, null, null, details.currentUser.getUserName(),
                        isAdd, details.currentUser.getUserID());

        try {
            if (false) {
                throw (IOException) null;
            }
            sender.notifyTaskAssignees();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The built message needs a newline: the subject is the text before the first one and the
        // body is everything after it, e.g. "Title\nBody" gives "Title" and "Body".
        int subjectEnd = message.indexOf("\n");
        int messageEnd = message.length();
        final String subjectContext = message.substring(0, subjectEnd);
        final String messageContext = message.substring(subjectEnd + 1,
                messageEnd);

        // pendingValue is a space-separated list of ids; ids that findCircleUser does not resolve
        // are skipped.
        String[] users = details.pendingValue.split(" ");
        for (int j = 0; j < users.length; j++) {
            UserSettings tUser = details.findCircleUser(users[j]);
            if (tUser != null) {
                // An email goes only to users with emailnotification equal to 1 whose address
                // differs from the current user's, so the sender never gets their own notice.
                if (tUser.getEmailnotification() == 1) {
                    if (!tUser.getUserEmail().equals(
                            details.currentUser.getUserEmail())) {
                        GregorianCalendar eventStartTime;
                        eventStartTime = new GregorianCalendar(
                                details.timeZone);
                        eventStartTime.setTimeInMillis(event
                                .getRepeatStartTime());
                        // The current user's name is passed as the sender and the recipient's name
                        // as the addressee.
                        DateTimeUtils.sendEmail(details,
                                tUser.getUserEmail(), subjectContext,
                                messageContext, details.currentUser
                                        .getUserName(), tUser.getUserName());

                    }
                }
            }
        }

    }

}
