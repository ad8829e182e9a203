package app.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J50: saving says what kind of item it created (the notices a save sends by push and e-mail, which
 * name the kind too, are push.PushSenderTest's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class NotifyMailTest {

    @Before
    public void setUp() {
        Family.reset();
        Family.signIn("circle-sync-toast", "ann@sync-toast.example", "Ann");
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
