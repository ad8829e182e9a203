/*
 * Robolectric tests that work the My Family screen the way a phone user does. Each test seeds
 * accounts in the remote store and on the device, then opens Settings from the main screen and
 * touches the signed-in user's row. It then touches rows of the screen, scrolling each into sight,
 * and fills the dialogs they open. Results are checked in the local store, shared preferences,
 * toasts and remote records; the remote records are polled with Kit.waitFor rather than read at
 * once. setUp derives the owner, the second member and the circle ID afresh for every test, and
 * the nested Gallery provider serves one photo file under the media store authority for the photo
 * test.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.ReadOnlyProvider;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.GregorianCalendar;

import util.PasswordEncoder;

/**
 * J09 manage my family and profile, J10 change password / cancel account: the My Family screen
 * reached from the main screen's Settings by touch, for a signed-in owner whose circle is in the
 * local DynamoDB.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFamilyActivityTest {

    private String owner;
    private String other;
    private String circle;

    @Before
    public void setUp() throws Exception {
        Family.reset();
        TestServers.start();
        owner = Kit.email("j09");
        other = Kit.email("j09b");
        // The circle ID is built from the owner's address, so an owner address A gives "circle-A".
        // It therefore follows each test's owner, and the remote records are later checked against
        // it.
        circle = "circle-" + owner;
    }

    /** Ann, the owner, and Bob, an invited member, in the cloud and on this device. */
    private void seedAnnAndBob() throws Exception {
        // Both accounts share the circle ID and the password "secret9", whose hash the email and
        // password tests compare against later. The member is given the circle name here so the
        // rename test can see it change from "The Nines".
        UserSettings ann = Kit.owner(owner, circle, "Ann", "The Nines", "secret9");
        UserSettings bob = Kit.member(other, circle, "Bob", "secret9", false);
        bob.setCircleName("The Nines");
        bob.setUserOeder(1);
        // Both records are saved remotely before the local sign-in, so the remote store already
        // holds both accounts when the device session starts.
        Kit.saveRemote(ann, bob);
        Kit.signInLocally(ann, bob);
    }

    /** Settings from the main screen's drawer, then the user's own row, as the phone reaches My Family. */
    private MyFamilyActivity openMyFamily() {
        // Opens the screen by the path a user takes, through the Settings row labelled with the
        // owner's name, rather than by launching MyFamilyActivity directly.
        SettingActivity settings = SettingsFragmentTest.openSettings();
        SettingsFragmentTest.touchRow(settings, "Ann");
        MyFamilyActivity screen = SettingsFragmentTest.follow(MyFamilyActivity.class);
        // the screen's opening scroll runs out before a finger comes down
        Family.settle(screen);
        Ui.shot(screen, "j09-my-family");
        return screen;
    }

    /** Touches the row (scrolling it into sight) and returns the dialog it opens. */
    private static AlertDialog touch(MyFamilyActivity screen, int row) {
        View view = screen.findViewById(row);
        // Swipes the scroll view up at most ten times, settling after each swipe, and stops as
        // soon as the row is fully visible. If it never becomes visible, the tap still happens
        // after the tenth swipe.
        for (int i = 0; i < 10 && !seen(view); i++) {
            Family.swipeUp(screen.findViewById(R.id.scrollview));
            Family.settle(screen);
        }
        Ui.tap(view);
        // The latest alert dialog is returned, so it is the one the tap opened only if the tap
        // opened one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static boolean seen(View view) {
        Rect r = new Rect();
        // A row counts as seen only when its visible part is as tall as the view. For a 48-pixel
        // row with 20 pixels on screen, the visible rect is 20 high, so it is not seen and touch
        // keeps scrolling; a row fully off screen fails getGlobalVisibleRect.
        return view.getGlobalVisibleRect(r) && r.height() == view.getHeight();
    }

    /**
     * The field is looked up in the dialog rather than the activity, because the rename,
     * circle-name and email dialogs all use R.id.send_name.
     */
    private static void type(AlertDialog dialog, int field, String text) {
        Ui.type(dialog.findViewById(field), text);
    }

    private static void press(AlertDialog dialog, int button) {
        Ui.tap(dialog.getButton(button));
    }

    @Test
    public void renamingSelfIsUploadedWhenLeavingAndCircleNameReachesEveryMember() throws Exception {
        seedAnnAndBob();
        MyFamilyActivity screen = openMyFamily();
        // The circle rename is checked on the member's local record before the screen is left, so
        // the new name must reach the other member straight away.
        AlertDialog rename = touch(screen, R.id.user_name_lin);
        type(rename, R.id.send_name, "Annie");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        AlertDialog circleName = touch(screen, R.id.family_name_rl);
        type(circleName, R.id.send_name, "The Tens");
        press(circleName, DialogInterface.BUTTON_POSITIVE);
        assertEquals("The Tens", Family.store().findUserInCurrentCircle(other).getCircleName());

        // Only after back is pressed and the screen is finishing is the remote name polled until
        // it reads "Annie", matching an upload that happens on leaving.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        Kit.waitFor("profile in the cloud", () -> "Annie".equals(Kit.remote(owner).getMemberName()));
    }

    /** The system's gallery and its media store: the picked photo is a media row whose _data names its file. */
    public static final class Gallery extends ReadOnlyProvider {
        /**
         * The uri handed back as the gallery's result. query and openFile ignore the uri and
         * always answer with the one photo.
         */
        static final Uri PICKED = Uri.parse("content://media/external/images/media/7");
        /**
         * Set by install and read by query and openFile, so install has to run before the screen
         * reads the picked photo.
         */
        static File photo;

        /** A photo in the phone's camera folder, listed by the media store. */
        static void install() throws Exception {
            // The JPEG is written as beach.jpg into the public DCIM directory before the provider
            // is registered, so the file exists whenever the provider is asked for it.
            photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "beach.jpg");
            MemoAttachmentsTest.writeJpeg(photo);
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns a one-row cursor with only the DATA column, holding the photo's absolute
            // path, whatever projection, selection or sort the caller passes.
            MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            row.addRow(new Object[]{photo.getAbsolutePath()});
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the photo read-only for any uri and mode, so even a write request gets a
            // read-only descriptor.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /** The user picks the photo in the gallery the screen opened, then saves the crop the app shows. */
        static void pickAndCrop(Activity screen) {
            // The first started intent must be the gallery pick. Its result carries PICKED as the
            // data uri, and the activity started after that is opened as the crop screen.
            Intent gallery = Ui.nextStarted(5);
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(PICKED));
            Intent started = Ui.nextStarted(5);
            CropImageActivity crop = (CropImageActivity) Ui.open(started);
            // Tapping the save_rl toolbar item must finish the crop, which is waited for before
            // its result is passed back to the screen through TripsTest.TripKit.returnResult.
            Family.tapMenuItem(crop.toolbar, R.id.save_rl);
            Ui.waitFor("the crop", crop::isFinishing, 10);
            TripsTest.TripKit.returnResult(screen, started, crop);
        }
    }

    /** On a fresh install: own row → Photo → Choose photo → crop → Save stores the icon. */
    @Test
    public void aChosenAndCroppedPhotoBecomesTheOwnIcon() throws Exception {
        seedAnnAndBob();
        Gallery.install();
        MyFamilyActivity screen = openMyFamily();
        AlertDialog photo = touch(screen, R.id.user_icon_rl);
        // The option is found by its visible text, the choosephoto string, within the photo
        // dialog's own window.
        Ui.tapText(photo.getWindow().getDecorView(), screen.getString(R.string.choosephoto));
        Gallery.pickAndCrop(screen);

        // Success means only that the owner's local record holds a non-empty icon value; its
        // content is not checked.
        String icon = Family.store().findUserInCurrentCircle(owner).getUserIcon();
        assertTrue("no icon stored", icon != null && !icon.isEmpty());
    }

    @Test
    public void changingEmailMovesTheAccountToTheNewAddress() throws Exception {
        seedAnnAndBob();
        String newEmail = Kit.email("j09new");
        MyFamilyActivity screen = openMyFamily();
        AlertDialog change = touch(screen, R.id.user_email_lin);
        type(change, R.id.send_name, newEmail);
        press(change, DialogInterface.BUTTON_POSITIVE);

        // The move is done once the userID preference holds the new address. The remote record
        // under that address must then carry the old circle ID and the hash of the unchanged
        // password, and the old address must have no record.
        Kit.waitFor("session on the new address", () -> newEmail.equals(Family.prefs().getString("userID", "")));
        assertEquals(circle, Kit.remote(newEmail).getMemberFamilyID());
        assertEquals(PasswordEncoder.hashPassword("secret9"), Kit.remote(newEmail).getMemberPwd());
        assertNull(Kit.remote(owner));
    }

    /** A device whose push registration failed earlier (token kept, no endpoint) still moves the account. */
    @Test
    public void changingEmailWithoutAPushEndpointMovesTheAccount() throws Exception {
        seedAnnAndBob();
        // A device token with an empty endpoint is committed synchronously before the screen
        // opens, giving the state of a device whose push registration failed.
        Family.prefs().edit().putString("newdevicetoken", "device-token-j09").putString("newendpoint", "").commit();
        String newEmail = Kit.email("j09new");
        MyFamilyActivity screen = openMyFamily();
        AlertDialog change = touch(screen, R.id.user_email_lin);
        type(change, R.id.send_name, newEmail);
        press(change, DialogInterface.BUTTON_POSITIVE);

        Kit.waitFor("session on the new address", () -> newEmail.equals(Family.prefs().getString("userID", "")));
        assertNull(Kit.remote(owner));
    }

    /** The new address replaces the old one in a shared event, not the end of a member's longer address. */
    @Test
    public void changingEmailLeavesAMemberWhoseAddressEndsWithTheOldOne() throws Exception {
        UserSettings ann = Kit.owner(owner, circle, "Ann", "The Nines", "secret9");
        // The member's address is "jo" followed by the owner's, so the owner's address ends it.
        // For owner address A, the event's member string is "A joA", and only its first word may
        // change, giving "N joA" for new address N.
        String jo = "jo" + owner;
        UserSettings joann = Kit.member(jo, circle, "Jo", "secret9", false);
        joann.setCircleName("The Nines");
        joann.setUserOeder(1);
        Kit.saveRemote(ann, joann);
        Kit.signInLocally(ann, joann);
        // The shared event lists both addresses, separated by one space, owner first.
        CircleEventTest.Cal.event(ann, "Picnic", new GregorianCalendar(), owner + " " + jo);
        String newEmail = Kit.email("j09new");
        MyFamilyActivity screen = openMyFamily();
        AlertDialog change = touch(screen, R.id.user_email_lin);
        type(change, R.id.send_name, newEmail);
        press(change, DialogInterface.BUTTON_POSITIVE);

        // Waits until the new address appears, then compares the whole string, so any change to
        // the member's address also fails.
        Kit.waitFor("the shared event on the new address", () -> Family.store().getEvents(circle).get(0).getWhoMembers().contains(newEmail));
        assertEquals(newEmail + " " + jo, Family.store().getEvents(circle).get(0).getWhoMembers());
    }

    @Test
    public void deletingAMemberMarksThemDeletedInTheCloud() throws Exception {
        seedAnnAndBob();
        MyFamilyActivity screen = openMyFamily();
        // Deletion takes three steps: a long press on the member's name in the list, the delete
        // row of the dialog that opens, then the positive button of the next dialog.
        Ui.longPress(Ui.withText(screen.membersList, "Bob"));
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.longclickdelete_rl));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        // Deletion shows as a mark in the remote family name, which must contain
        // "------UserDelete------"; the record itself stays, and a null name counts as not yet
        // marked.
        Kit.waitFor("member marked deleted", () -> {
            String name = Kit.remote(other).getMemberFamilyName();
            return name != null && name.contains("------UserDelete------");
        });
        // The owner's remote record keeps the circle ID, so deleting a member leaves the owner in
        // the circle.
        assertEquals(circle, Kit.remote(owner).getMemberFamilyID());
    }

    /** Touches "Change password" and fills its three hidden fields. */
    private static AlertDialog changePassword(MyFamilyActivity screen, String old, String fresh) {
        AlertDialog change = touch(screen, R.id.change_password_rl);
        // Each of the three fields must mask its input before anything is typed into it.
        for (int field : new int[]{R.id.old_pass, R.id.new_pass, R.id.confirm_pass}) {
            EditText text = change.findViewById(field);
            assertTrue("password fields hide what is typed",
                    text.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        type(change, R.id.old_pass, old);
        type(change, R.id.new_pass, fresh);
        type(change, R.id.confirm_pass, fresh);
        // The dialog is returned so a caller can check whether it stayed open.
        press(change, DialogInterface.BUTTON_POSITIVE);
        return change;
    }

    @Test
    public void changingPasswordStoresTheNewOneForSignIn() throws Exception {
        seedAnnAndBob();
        MyFamilyActivity screen = openMyFamily();
        changePassword(screen, "secret9", "better10");

        String done = screen.getString(R.string.passwordchangesucess);
        // The toast is polled rather than checked at once; the remote hash must then match the new
        // password.
        Kit.waitFor("success toast", () -> ShadowToast.showedToast(done));
        assertEquals(PasswordEncoder.hashPassword("better10"), Kit.remote(owner).getMemberPwd());
    }

    @Test
    public void changingPasswordWithWrongOldOneChangesNothing() throws Exception {
        seedAnnAndBob();
        MyFamilyActivity screen = openMyFamily();
        AlertDialog change = changePassword(screen, "guess", "better10");

        // A wrong old password is checked without waiting: the toast is already shown, the dialog
        // stays open, and the remote hash still matches "secret9".
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.oldpasswordiswrong)));
        assertTrue(change.isShowing());
        assertEquals(PasswordEncoder.hashPassword("secret9"), Kit.remote(owner).getMemberPwd());
    }

    @Test
    public void cancellingTheAccountOfAnOwnerAloneDeletesItAndSignsOut() throws Exception {
        // Only the owner is seeded, so the owner is alone in the circle.
        UserSettings ann = Kit.owner(owner, circle, "Ann", "The Nines", "secret9");
        Kit.saveRemote(ann);
        Kit.signInLocally(ann);
        MyFamilyActivity screen = openMyFamily();
        // The first dialog and the one it opens are both answered with the negative button.
        press(touch(screen, R.id.cancel_account_rl), DialogInterface.BUTTON_NEGATIVE);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);

        Kit.waitForStart(Welcoming.class);
        assertNull(Kit.remote(owner));
        // The defaults true and "?" differ from the expected values, so these pass only if the app
        // wrote the preferences rather than leaving them unset.
        assertFalse(Family.prefs().getBoolean("hassingin", true));
        assertEquals("", Family.prefs().getString("userID", "?"));
        assertNull(Family.store().findUserInCurrentCircle(owner));
    }

    /** Bob, an invited member, alone on the device in a circle where no one is registered. */
    @Test
    public void myFamilyOpensForAMemberOfACircleWithNoRegisteredOwner() throws Exception {
        // Only the member is seeded, with no owner record anywhere, and the screen is reached
        // through the Settings row with the member's name.
        UserSettings bob = Kit.member(other, circle, "Bob", "secret9", false);
        bob.setCircleName("The Nines");
        Kit.saveRemote(bob);
        Kit.signInLocally(bob);
        SettingActivity settings = SettingsFragmentTest.openSettings();
        SettingsFragmentTest.touchRow(settings, "Bob");
        MyFamilyActivity screen = SettingsFragmentTest.follow(MyFamilyActivity.class);
        Family.settle(screen);

        // The circle name set on the member's record must be visible in the scroll view.
        Ui.assertSeen(Ui.withText(screen.findViewById(R.id.scrollview), "The Nines"));
    }
}
