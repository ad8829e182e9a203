/*
 * Runs the after-sign-up flow for an owner whose account has no circle name: launching opens the
 * naming screen, from which the circle is named or adult and child members are added. Each test
 * starts local test servers, saves the owner remotely and signs them in locally, then checks both
 * the local store and the remote member record. Two tests carry the naming on into General
 * settings to pick a theme, on phone and tablet layouts, and check the rebuilt main screen's
 * toolbar colour.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.large.activity.LargeSettingActivity;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.TestServers;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J08: naming the family circle and adding adults and children after sign-up. The invitation e-mail
 * is checked in app.sync.EmailTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareinfoActivityTest {

    /**
     * The owner's e-mail and the circle ID built from it, set anew before each test.
     */
    private String owner;
    private String circle;

    @Before
    public void setUp() throws Exception {
        Family.reset();
        // The event bus is cleared through a GeneralSettingsTest instance because clearEventBus is
        // an instance method there.
        new GeneralSettingsTest().clearEventBus();
        TestServers.start();
        owner = Kit.email("j08");
        circle = "circle-" + owner;
        // The null circle name is what makes the launcher open the naming screen.
        UserSettings user = Kit.owner(owner, circle, "Ann", null, "secret8");
        Kit.saveRemote(user);
        Kit.signInLocally(user);
    }

    /** The launcher asks a new owner to name the circle. */
    private ShareinfoActivity openShareInfo() {
        Ui.launch();
        return (ShareinfoActivity) Ui.follow(5);
    }

    /** Touches the "add" row after the last member of the adult or child list. */
    private AddMemberActivity openAddMember(ShareinfoActivity screen, boolean child) {
        // The add row sits in the adult or the child list, chosen by the flag.
        Ui.tapText(child ? screen.childMembersListView : screen.membersListView,
                screen.getString(R.string.addmember_text));
        // Lets the tap's click run before waiting for the started screen.
        Family.settle(screen);
        return (AddMemberActivity) Ui.follow(5);
    }

    private static void add(AddMemberActivity screen) {
        Family.tapMenuItem(screen.toolbar, screen.getString(R.string.add));
    }

    @Test
    public void namingTheCircleSavesItInTheCloudAndOpensMain() {
        ShareinfoActivity screen = openShareInfo();
        Ui.shot(screen, "j08-name-the-family");
        Ui.type(screen.circleNameEditText, "The Eights");
        Family.tapMenuItem(screen.toolbar, screen.getString(R.string.completed_label));

        Intent main = Kit.waitForStart(MainActivity.class);
        assertTrue(main.getBooleanExtra("fromfirstcoming", false));
        // The name must reach both the local row and the remote member record.
        assertEquals("The Eights", Family.store().findUserInCurrentCircle(owner).getCircleName());
        assertEquals("The Eights", Kit.remote(owner).getMemberFamilyName());
    }

    /** Names the circle on the screen the launcher opens and returns the main screen it leads to. */
    private Activity nameTheCircle(Class<? extends Activity> main) {
        ShareinfoActivity screen = openShareInfo();
        Ui.type(screen.circleNameEditText, "The Eights");
        Family.tapMenuItem(screen.toolbar, screen.getString(R.string.completed_label));
        return Ui.open(Kit.waitForStart(main));
    }

    private static void assertGreenBar(Activity main) {
        // The cast assumes the toolbar's background is a plain colour drawable; any other
        // background fails the test with a ClassCastException.
        assertEquals(Ui.app().getResources().getColor(R.color.green_theme),
                ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    /** The naming screen stays under the main screen, and the theme change rebuilds it too. */
    @Test
    public void themePickedAfterNamingTheCircleColoursTheMainScreen() {
        GeneralSetting general = SettingsFragmentTest.openGeneralSettings(nameTheCircle(MainActivity.class));
        SettingsFragmentTest.touchRow(general, "Theme");
        GeneralSettingsTest.pick(general, "Green");
        Activity main = GeneralSettingsTest.mainNow();
        Ui.shot(main, "j08-green-main");
        assertGreenBar(main);
        // Green is stored as theme 2.
        assertEquals(2, Family.store().findUserInCurrentCircle(owner).getUserTheme());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void themePickedAfterNamingTheCircleColoursTheTabletMainScreen() {
        Activity main = nameTheCircle(CalneVoActivity.class);
        Family.openModule(main, "Settings");
        LargeSettingActivity settings = SettingsFragmentTest.follow(LargeSettingActivity.class);
        SettingsFragmentTest.touchRow(settings, "General");
        // The Theme row is searched in the list inside the right pane, right_fl, rather than in
        // the first android.R.id.list the screen holds.
        SettingsFragmentTest.touchRow(settings, settings.findViewById(R.id.right_fl).findViewById(android.R.id.list), "Theme");
        GeneralSettingsTest.pick(settings, "Green");
        Activity rebuilt = GeneralSettingsTest.mainNow();
        Ui.shot(rebuilt, "j08-green-tablet-main");
        assertGreenBar(rebuilt);
    }

    @Test
    public void addingAnAdultJoinsThemToTheCircle() {
        String adult = Kit.email("j08adult");
        AddMemberActivity add = openAddMember(openShareInfo(), false);
        Ui.shot(add, "j08-add-member");
        Ui.type(add.nameEdit, "Bob");
        Ui.type(add.emailEdit, adult);
        add(add);

        // The member is saved asynchronously, so the test polls for the local row.
        Kit.waitFor("local row of the new member", () -> Kit.hasUserRow(adult));
        UserSettings local = Family.store().findUserInCurrentCircle(adult);
        assertEquals(circle, local.getCircleID());
        // A member added by the owner is not marked as registered.
        assertFalse(local.isRegister());
        FamilyMember remote = Kit.remote(adult);
        assertEquals(circle, remote.getMemberFamilyID());
        assertEquals("Bob", remote.getMemberName());
        // The first adult added after the owner gets remote order 1.
        assertEquals(1, remote.getMemberOrder());
    }

    @Test
    public void addingAChildNeedsNoEmail() {
        ShareinfoActivity screen = openShareInfo();
        AddMemberActivity add = openAddMember(screen, true);
        Ui.type(add.nameEdit, "Kid");
        add(add);

        // Two rows means the owner and the child; get(1) takes the second row as the child.
        Kit.waitFor("child in the circle", () -> Family.store().getUsersInCircle(circle).size() == 2);
        UserSettings kid = Family.store().getUsersInCircle(circle).get(1);
        assertEquals("Kid", kid.getUserName());
        assertEquals(1, kid.getIschildaccount());
        // No e-mail was typed, so the remote record is found through the e-mail stored on the
        // child's local row.
        assertTrue(Kit.remote(kid.getUserEmail()).getIsChildAccount());
    }

    @Test
    public void addingSomeoneRegisteredElsewhereIsRefused() throws Exception {
        String taken = Kit.email("j08taken");
        // The address already belongs to an account of another circle on the test server.
        Kit.saveRemote(Kit.owner(taken, "circle-" + taken, "Zed", "Others", "pw"));
        AddMemberActivity add = openAddMember(openShareInfo(), false);
        Ui.type(add.nameEdit, "Zed");
        Ui.type(add.emailEdit, taken);
        add(add);

        String refused = add.getString(R.string.famcalisexister);
        // Polls until an alert dialog shows exactly the refusal string.
        Kit.waitFor("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && refused.contentEquals(RemoveChangePaswordTest.shadowOfMessage(ShadowAlertDialog.getLatestAlertDialog())));
        assertNull(Family.store().findUserInCurrentCircle(taken));
        // The refused account gets no local row and stays in its own circle remotely.
        assertEquals("circle-" + taken, Kit.remote(taken).getMemberFamilyID());
    }
}
