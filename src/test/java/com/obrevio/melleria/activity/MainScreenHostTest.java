package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main screen's own parts, by touch: Today's feed and sync, the anniversary sort, FAQ and help
 * from the drawer, the contacts import right after allowing (J33), reminders armed when the screen
 * is back after a change (J23, J29), and the ad slot (J62).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class MainScreenHostTest {
    private UserSettings user;

    @Before
    public void setUp() {
        Family.reset();
        user = Family.signIn("circle-host-parts", "host-parts@family.example", "Pia");
    }

    /** Gold as the sync leaves it: the owner's row marked Gold with an expiry ahead. */
    private void gold() {
        user.setIsgold(1);
        user.setUserSpareField3("2099-01-01 00:00:00");
        Family.store().updateUser(user, false);
    }

    /** The toolbar's icon for the item of this title. */
    private static View described(View toolbar, String title) {
        return Ui.all(toolbar).stream().filter(v -> title.contentEquals(String.valueOf(v.getContentDescription())))
                .findFirst().orElse(null);
    }

    private static String started() {
        Intent next = Ui.nextStarted(5);
        assertNotNull("nothing started", next);
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void todayOpensTheFamilyFeedAndRunsTheSync() {
        Activity main = Family.launchToMain();
        View toolbar = main.findViewById(R.id.toolbar);
        Ui.shot(main, "host-today-menu");
        Ui.tap(described(toolbar, main.getString(R.string.activitycenter)));
        assertEquals(ActionActivity.class.getName(), started());

        Ui.tap(described(toolbar, "Sync"));
        View spinning = ((androidx.appcompat.widget.Toolbar) toolbar).getMenu().findItem(R.id.title_sync_rl).getActionView();
        Ui.assertSeen(spinning);
        assertNotNull(spinning.getAnimation());
    }

    @Test
    public void anniversariesSortFromTheToolbar() {
        gold();
        Activity main = Family.launchToMain();
        Family.openModule(main, "Anniversaries");
        Ui.tapText(main.findViewById(R.id.toolbar), main.getString(R.string.tasksort));
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(sort);
        assertTrue(sort.isShowing());
    }

    @Test
    public void drawerOpensTheFaqAndTheFeedbackMail() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(Ui.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/text"), mail);
        Activity main = Family.launchToMain();

        Family.openModule(main, main.getString(R.string.faqs));
        assertEquals(FaqActivity.class.getName(), started());

        Family.openModule(main, "Help");
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        EditText words = (EditText) Ui.all(help.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof EditText).findFirst().get();
        Ui.type(words, "The month view is lovely");
        Ui.tap(help.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent chooser = Ui.nextStarted(5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("The month view is lovely"));
    }

    @Test
    public void contactsImportRightAfterAllowing() {
        gold();
        Activity main = Family.launchToMain();
        Family.openModule(main, "Contacts");
        Ui.tapText(main.findViewById(R.id.content_frame), main.getString(R.string.allcontacts));
        Ui.tapText(main.findViewById(R.id.toolbar), main.getString(R.string.importcontacts));

        // The system asks the user, who allows, and hands the answer back to the screen.
        String asked = shadowOf(main).getLastRequestedPermission().requestedPermissions[0];
        assertEquals(Manifest.permission.READ_CONTACTS, asked);
        shadowOf(Ui.app()).grantPermissions(asked);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{asked}, new int[]{PackageManager.PERMISSION_GRANTED});
        Ui.idle();
        assertEquals(SysContacts.class.getName(), started());
    }

    /**
     * J23/J29: an event and a task saved with a reminder while the main screen is behind the
     * editor are armed when it comes back, with no new start of the app.
     */
    @Test
    public void remindersSavedMeanwhileAreArmedWhenTheMainScreenIsBack() throws Exception {
        Activity main = Family.launchToMain();
        shadowOf(Ui.app()).clearStartedServices();
        long at = (System.currentTimeMillis() / 60000 + 120) * 60000;
        // What the editors' saves leave behind: the items with their reminders, and the change flag.
        CalendarItem event = new CalendarItem();
        event.seteCircleID(user.getCircleID());
        event.setTitle("Dentist");
        event.setRepeatStartTime(at);
        event.setRepeatEndTime(at + 3600000L);
        event.setAlarmsString("0:0:-30");
        event.setDataauserID(user.getUserEmail());
        Family.store().insertEvent(event, user.getUserEmail(), user.getUserName(), true);
        TaskDao task = new TaskDao();
        task.setTpCircleID(user.getCircleID());
        task.setTpTitle("Pay rent");
        task.setTpAssignToEmails(user.getUserEmail());
        task.setDataSpareField5("{\"whenTime\":\"" + (at / 1000) + "\",\"whenAlert\":\"0:0:-30\",\"whenAllday\":\"0\"}");
        Family.store().insertTask(task, true, user.getUserEmail(), user.getUserName(), false);
        MyApplication.needupdate = true;

        Family.returnTo(main);
        // The system runs the services the screen started.
        for (Intent service; (service = shadowOf(Ui.app()).getNextStartedService()) != null; ) {
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
        }
        Ui.waitFor("the reminders", () -> armed("circleeventnotification") == at - 1800000L
                && armed("circletasknotification") == at - 1800000L, 20);
    }

    /** When the alarm of this action rings, or 0 when none is armed. */
    private static long armed(String action) {
        AlarmManager alarms = (AlarmManager) Ui.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm.getTriggerAtMs();
            }
        }
        return 0;
    }

    @Test
    public void freeFamilySeesABannerInTheAdSlot() {
        Activity main = Family.launchToMain();
        ViewGroup slot = main.findViewById(R.id.add_view_container);
        Ui.assertSeen(slot.getChildAt(0));
        Ui.shot(main, "host-phone-ad");
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void goldFamilySeesNoAdSlot() {
        gold();
        Activity main = Family.launchToMain();
        assertTrue(main instanceof CalneVoActivity);
        assertEquals(View.GONE, main.findViewById(R.id.add_view_container).getVisibility());
    }
}
