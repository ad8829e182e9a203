/*
 * Builds and sends the HTML welcome email through the Mandrill API to the email held by the given
 * SyncManager. It loads five image assets through ImageUtils.loadAssetAsBase64 and reads the
 * welcome_email_gmail.html template from the app assets. Each image string replaces its
 * placeholder in the template, and sender, recipient and flags are then set as InvitationEmailTask
 * does. A template read failure escapes run as a RuntimeException, while send errors are only
 * printed.
 */
package app.sync;

import android.content.Context;

import com.obrevio.melleria.helper.ImageUtils;
import com.microtripit.mandrillapp.lutung.MandrillApi;
import com.microtripit.mandrillapp.lutung.model.MandrillApiError;
import com.microtripit.mandrillapp.lutung.view.MandrillMessage;

import app.util.MonthNames;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class WelcomeEmailTask implements Runnable {

    public final SyncManager account;


    public WelcomeEmailTask(SyncManager syncManager) {
        account = syncManager;
    }

    @Override
    public final void run() {
        MandrillMessage.Recipient recipient;
        SyncManager syncManager = account;
        // Key and endpoint are obtained the same way as for the invitation email.
        MandrillApi mandrillApi = new MandrillApi(MonthNames.getMandrillKey(syncManager.context), com.obrevio.melleria.helper.LocalServers.url(MandrillApi.rootUrl));
        MandrillMessage message = new MandrillMessage();
        message.setSubject("Welcome to MelleRia");
        Context context = syncManager.context;
        String email_calendar = "calendar_email.png";
        // All five asset strings are loaded up front, whether or not the template contains their
        // placeholders, and every load uses the same manager context.
        String encodedString1 = ImageUtils.loadAssetAsBase64(context, email_calendar);
        Context context1 = syncManager.context;
        String ima_welcome = "welcome.png";
        String encodedString2 = ImageUtils.loadAssetAsBase64(context1, ima_welcome);
        Context context2 = syncManager.context;
        String emile_cloud = "cloud_email.png";
        String encodedString3 = ImageUtils.loadAssetAsBase64(context2, emile_cloud);
        Context context3 = syncManager.context;
        String email_share = "share-list_email.png";
        String encodedString4 = ImageUtils.loadAssetAsBase64(context3, email_share);
        Context context4 = syncManager.context;
        String email_note = "note_email.png";
        String encodedString5 = ImageUtils.loadAssetAsBase64(context4, email_note);
        String html;
        try {
            String email = "welcome_email_gmail.html";
            InputStream inputStream = context4.getAssets().open(email);
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            html = new String(buffer, "utf-8");
        } catch (IOException e) {
            // Without the template the email cannot be built, so the IOException leaves run
            // unchecked instead of being printed like the send errors.
            throw new RuntimeException(e);
        }
        // The contains check keeps indexOf from returning -1, and only the first occurrence is
        // replaced. For "a IMAGECIDTtl b" the result is "a " followed by the welcome.png string
        // and " b".
        if (html.contains("IMAGECIDTtl")) {
            String placeholder = "IMAGECIDTtl";
            int index = html.indexOf(placeholder);
            StringBuilder builder = new StringBuilder();
            builder.append(html.substring(0, index));
            builder.append(encodedString2);
            builder.append(html.substring(index + placeholder.length()));
            html = builder.toString();
        }
        // Calendar takes calendar_email.png. The later blocks map Share to share-list_email.png,
        // Note to note_email.png and Cloud to cloud_email.png, each working on the HTML already
        // substituted.
        if (html.contains("IMAGECIDCalendar")) {
            String placeholder = "IMAGECIDCalendar";
            int index = html.indexOf(placeholder);
            StringBuilder builder = new StringBuilder();
            builder.append(html.substring(0, index));
            builder.append(encodedString1);
            builder.append(html.substring(index + placeholder.length()));
            html = builder.toString();
        }
        if (html.contains("IMAGECIDShare")) {
            String placeholder = "IMAGECIDShare";
            int index = html.indexOf(placeholder);
            StringBuilder builder = new StringBuilder();
            builder.append(html.substring(0, index));
            builder.append(encodedString4);
            builder.append(html.substring(index + placeholder.length()));
            html = builder.toString();
        }
        String notePlaceholder = "IMAGECIDNote";
        if (html.contains(notePlaceholder)) {
            int index = html.indexOf(notePlaceholder);
            StringBuilder builder = new StringBuilder();
            builder.append(html.substring(0, index));
            builder.append(encodedString5);
            builder.append(html.substring(index + notePlaceholder.length()));
            html = builder.toString();
        }
        String cloudPlaceholder = "IMAGECIDCloud";
        if (html.contains(cloudPlaceholder)) {
            int index = html.indexOf(cloudPlaceholder);
            StringBuilder builder = new StringBuilder();
            builder.append(html.substring(0, index));
            builder.append(encodedString3);
            builder.append(html.substring(index + cloudPlaceholder.length()));
            html = builder.toString();
        }
        message.setHtml(html);
        Boolean isTrue = true;
        // autoText is enabled alongside the HTML body; the recipient list has one entry and the
        // tags stay empty.
        message.setAutoText(isTrue);
        message.setFromEmail("noreply@mailer.example");
        message.setFromName("MelleRia");
        java.util.ArrayList<MandrillMessage.Recipient> recipients = new java.util.ArrayList<>();
        recipient = new MandrillMessage.Recipient();
        recipient.setEmail(syncManager.email);
        recipients.add(recipient);
        message.setTo(recipients);
        message.setPreserveRecipients(isTrue);
        java.util.ArrayList<String> tags = new ArrayList<>();
        message.setTags(tags);
        Boolean insert = false;
        try {
            // As in InvitationEmailTask, false goes to lutung's async option, and failures are
            // printed and swallowed.
            mandrillApi.messages().send(message, insert);
        } catch (MandrillApiError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
