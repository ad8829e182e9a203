package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J50: what a member saves with another member to notify is mailed (Mandrill stand-in) to that member
 * when they turned e-mail on, naming the item's kind; saving names the kind in its toast.
 */
@RunWith(EmailTest.DeviceHttpRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class NotifyMailTest {
    static final String CIRCLE = "circle-sync-mail";
    String bob;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        Family.reset();
        Family.signIn(CIRCLE, "ann-" + System.nanoTime() + "@sync-mail.example", "Ann");
        bob = "bob-" + System.nanoTime() + "@sync-mail.example";
        UserSettings member = new UserSettings();
        member.setUserEmail(bob);
        member.setCircleID(CIRCLE);
        member.setUserName("Bob");
        member.setEmailnotification(1);
        Family.store().insertUser(member);
    }

    @Test
    public void savingAnEventMailsTheNotifiedMemberNamingItsKind() throws Exception {
        // Bob is who new events notify, as chosen in the general settings.
        Family.prefs().edit().putString("defaultnofify", bob).commit();
        Activity main = Family.launchToMain();
        Family.openModule(main, "Calendar");
        Ui.tap(main.findViewById(R.id.add_iv));
        Activity event = Ui.follow(5);
        Ui.type((EditText) event.findViewById(R.id.EventTitle_et), "Dentist");
        Family.tapMenuItem(event.findViewById(R.id.toolbar), "Save");
        Family.settle(event);

        JSONObject mail = EmailTest.mailTo(bob);
        assertEquals("MelleRia message from Ann", mail.getString("subject"));
        assertEquals("Bob", mail.getJSONArray("to").getJSONObject(0).getString("name"));
        String html = mail.getString("html");
        assertTrue(html, html.contains("Event added for Ann"));
        assertTrue(html, html.contains("Dentist"));
        assertTrue(html, html.contains("base64,/9j/"));
    }

    @Test
    public void savingATripSaysWhatWasCreated() {
        Activity main = Family.launchToMain();
        Family.openModule(main, "Trip expenses");
        Ui.tap(main.findViewById(R.id.add_iv));
        Activity trip = Ui.follow(5);
        Ui.type((EditText) trip.findViewById(R.id.title_et), "Lisbon");
        for (int field : new int[]{R.id.from_date, R.id.to_date}) {
            Ui.tap(trip.findViewById(field));
            Ui.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        }
        Family.tapMenuItem(trip.findViewById(R.id.toolbar), "Save");

        // The toast comes half a second after the save (DelayedTask).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Created Trip", ShadowToast.getTextOfLatestToast());
    }
}
