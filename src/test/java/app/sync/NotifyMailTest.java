package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import app.dialog.ShareChoiceDialog;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.NewMemo;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.UUID;

/**
 * J50 e-mail to notified members who turned e-mail notification on, from the task editor
 * (TaskEmailNotifier) and the memo editor (MemoEmailNotifyTask), through the Mandrill stand-in.
 */
@RunWith(EmailTest.DeviceHttpRunner.class)
public class NotifyMailTest {

    @Before
    public void setUp() throws Exception {
        Kit.reset();
        Cal.reset();
    }

    /** Bob, the other member, with "e-mail me" on. */
    static UserSettings bobWithMailOn(UserSettings me) {
        UserSettings bob = Cal.other(me);
        bob.setEmailnotification(1);
        Cal.store().updateUser(bob);
        return bob;
    }

    /** Ticks this member in the open member dialog and presses OK. */
    static void choose(ShareChoiceDialog dialog, UserSettings member) {
        int row = 1;
        while (!dialog.users.get(row - 1).getUserEmail().equals(member.getUserEmail())) {
            row++;
        }
        dialog.choiceListView.performItemClick(null, row, row);
        dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cal.idle();
    }

    /** A task's push text must hold the line break the mail is split on (R.string.pushstring). */
    @Test
    public void savingATaskAssignedToAMemberMailsThem() throws Exception {
        UserSettings me = Cal.family();
        UserSettings bob = bobWithMailOn(me);
        TaskDao list = new TaskDao();
        list.setTpIsList(true);
        list.setTpCircleID(me.getCircleID());
        list.setTpTitle("Home");
        list.setTpLocalPK(UUID.randomUUID().toString());
        list.setDataSpareField1(me.getUserEmail());
        list.setDataSpareField2("0");
        Cal.store().insertList(list, false, me.getUserEmail(), me.getUserName(), false);
        Cal.prefs().edit().putString("chooselist", list.getTpLocalPK()).commit();

        EditTask edit = Cal.show(EditTask.class, new Intent(Cal.app(), EditTask.class).putExtra("isshopping", false));
        edit.titleEditText.setText("Call the plumber");
        edit.assignTv.performClick();
        Cal.idle();
        choose(edit.assignDialog, bob);
        Cal.clickToolbar(edit.toolbar, R.id.save_rl);

        JSONObject mail = EmailTest.mailTo(bob.getUserEmail());
        assertEquals("MelleRia message from Ann", mail.getString("subject"));
        assertEquals("Bob", mail.getJSONArray("to").getJSONObject(0).getString("name"));
        String html = mail.getString("html");
        assertTrue(html, html.contains(Cal.app().getString(R.string.itemname2) + " " + Cal.app().getString(R.string.itemtype1)));
        assertTrue(html, html.contains("Call the plumber"));
    }

    @Test
    public void savingAMemoThatNotifiesAMemberMailsThem() throws Exception {
        UserSettings me = Cal.family();
        UserSettings bob = bobWithMailOn(me);
        NewMemo memo = Cal.show(NewMemo.class, new Intent(Cal.app(), NewMemo.class));
        memo.noteEditText.setText("Dentist moved to 4pm");
        memo.notifyText.performClick();
        Cal.idle();
        choose(memo.notifyDialog, bob);
        Cal.clickToolbar(memo.toolbar, R.id.save_rl);

        JSONObject mail = EmailTest.mailTo(bob.getUserEmail());
        assertEquals("MelleRia message from Ann", mail.getString("subject"));
        String html = mail.getString("html");
        assertTrue(html, html.contains(Cal.app().getString(R.string.itemname4) + " " + Cal.app().getString(R.string.itemtype1)));
        assertTrue(html, html.contains("notify Bob"));
    }
}
