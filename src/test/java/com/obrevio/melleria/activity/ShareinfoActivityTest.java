package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.StartActivityTest.Kit;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J08: naming the family circle and adding adults and children after sign-up. The invitation e-mail
 * is checked in app.sync.EmailTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareinfoActivityTest {

    private String owner;
    private String circle;

    @Before
    public void setUp() throws Exception {
        Kit.reset();
        TestServers.start();
        owner = Kit.email("j08");
        circle = "circle-" + owner;
        UserSettings user = Kit.owner(owner, circle, "Ann", null, "secret8");
        Kit.saveRemote(user);
        Kit.signInLocally(user);
    }

    private ShareinfoActivity openShareInfo() {
        Intent next = Kit.launch(Kit.launcher());
        assertEquals(ShareinfoActivity.class.getName(), next.getComponent().getClassName());
        return Kit.show(ShareinfoActivity.class, next);
    }

    /** Taps the "add" row after the last member of the adult or child list. */
    private AddMemberActivity openAddMember(ShareinfoActivity screen, boolean child) {
        if (child) {
            screen.childMembersListView.performItemClick(null, screen.childMemberList.size(), 0);
        } else {
            screen.membersListView.performItemClick(null, screen.memberList.size(), 0);
        }
        return Kit.show(AddMemberActivity.class, Kit.nextStarted());
    }

    @Test
    public void namingTheCircleSavesItInTheCloudAndOpensMain() {
        ShareinfoActivity screen = openShareInfo();
        screen.circleNameEditText.setText("The Eights");
        screen.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        Intent main = Kit.waitForStart(MainActivity.class);
        assertTrue(main.getBooleanExtra("fromfirstcoming", false));
        assertEquals("The Eights", Kit.store().findUserInCurrentCircle(owner).getCircleName());
        assertEquals("The Eights", Kit.remote(owner).getMemberFamilyName());
    }

    @Test
    public void addingAnAdultJoinsThemToTheCircle() {
        String adult = Kit.email("j08adult");
        AddMemberActivity add = openAddMember(openShareInfo(), false);
        add.nameEdit.setText("Bob");
        add.emailEdit.setText(adult);
        add.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        Kit.waitFor("local row of the new member", () -> Kit.hasUserRow(adult));
        UserSettings local = Kit.store().findUserInCurrentCircle(adult);
        assertEquals(circle, local.getCircleID());
        assertFalse(local.isRegister());
        FamilyMember remote = Kit.remote(adult);
        assertEquals(circle, remote.getMemberFamilyID());
        assertEquals("Bob", remote.getMemberName());
        assertEquals(1, remote.getMemberOrder());
    }

    @Test
    public void addingAChildNeedsNoEmail() {
        ShareinfoActivity screen = openShareInfo();
        AddMemberActivity add = openAddMember(screen, true);
        add.nameEdit.setText("Kid");
        add.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        Kit.waitFor("child in the circle", () -> Kit.store().getUsersInCircle(circle).size() == 2);
        UserSettings kid = Kit.store().getUsersInCircle(circle).get(1);
        assertEquals("Kid", kid.getUserName());
        assertEquals(1, kid.getIschildaccount());
        assertTrue(Kit.remote(kid.getUserEmail()).getIsChildAccount());
    }

    @Test
    public void addingSomeoneRegisteredElsewhereIsRefused() throws Exception {
        String taken = Kit.email("j08taken");
        Kit.saveRemote(Kit.owner(taken, "circle-" + taken, "Zed", "Others", "pw"));
        AddMemberActivity add = openAddMember(openShareInfo(), false);
        add.nameEdit.setText("Zed");
        add.emailEdit.setText(taken);
        add.toolbar.getMenu().performIdentifierAction(R.id.save_rl, 0);

        String refused = add.getString(R.string.famcalisexister);
        Kit.waitFor("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && refused.contentEquals(RemoveChangePaswordTest.shadowOfMessage(ShadowAlertDialog.getLatestAlertDialog())));
        assertNull(Kit.store().findUserInCurrentCircle(taken));
        assertEquals("circle-" + taken, Kit.remote(taken).getMemberFamilyID());
    }
}
