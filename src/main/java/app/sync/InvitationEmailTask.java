/*
 * Sends a fixed invitation email through the Mandrill API. It is a Runnable, so the blocking send
 * happens on whatever thread the caller chooses. The subject and body embed the inviter name, and
 * the single recipient is the email held by the given SyncManager. Send errors are printed and
 * swallowed, so the caller gets no signal of failure.
 */
package app.sync;

import com.microtripit.mandrillapp.lutung.MandrillApi;
import com.microtripit.mandrillapp.lutung.model.MandrillApiError;
import com.microtripit.mandrillapp.lutung.view.MandrillMessage;

import app.ui.StringUtils;
import app.util.MonthNames;

import java.io.IOException;
import java.util.ArrayList;

public final class InvitationEmailTask implements Runnable {

    public final SyncManager account;
    public final String inviterName;


    public InvitationEmailTask(SyncManager syncManager, String name) {
        account = syncManager;
        inviterName = name;
    }

    @Override
    public final void run() {
        MandrillMessage.Recipient recipient;
        SyncManager account= this.account;
        // The API key comes from MonthNames.getMandrillKey with the manager's context, and the
        // base URL is Mandrill's root URL passed through LocalServers.url.
        MandrillApi mandrillApi = new MandrillApi(MonthNames.getMandrillKey(account.context), com.obrevio.melleria.helper.LocalServers.url(MandrillApi.rootUrl));
        MandrillMessage message = new MandrillMessage();
        String name = this.inviterName;
        message.setSubject("Invitation from " + name + " for joining MelleRia");
        StringBuilder sb = new StringBuilder("Hi there,\n");
        sb.append(name);
        sb.append(" has added your email address to his/her family group. Please ask him/her for the shared password and then login with this email address to enjoy all the functions in MelleRia.");
        // The body is plain text only. The two store links are joined onto the greeting before the
        // closing line is appended.
        String text = StringUtils.joinText(sb.toString(), "\n\nPlease tap the link below to download MelleRia from iOS App Store or Google Play.\niOS version(This link only works in iOS devices)\nhttps://itunes.apple.com/us/app/family-organizer-shared-calendar-app-by-melleria/idAPP_STORE_ID?mt=8\n\nAndroid version\nhttps://play.google.com/store/apps/details?id=com.example.melleria") + "\n\nThanks for using MelleRia!";
        message.setText(text);
        Boolean isTrue = true;
        message.setAutoText(isTrue);
        message.setFromEmail("noreply@mailer.example");
        message.setFromName("MelleRia");
        java.util.ArrayList<MandrillMessage.Recipient> to = new java.util.ArrayList<>();
        recipient = new MandrillMessage.Recipient();
        recipient.setEmail(account.email);
        to.add(recipient);
        message.setTo(to);
        message.setPreserveRecipients(isTrue);
        java.util.ArrayList<String> tags = new ArrayList<>();
        message.setTags(tags);
        Boolean insert = false;
        try {
            // In lutung's send signature the false flag is the async option, so the call waits for
            // Mandrill's answer.
            mandrillApi.messages().send(message, insert);
        } catch (MandrillApiError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
