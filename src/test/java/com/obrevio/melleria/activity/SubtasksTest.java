/*
 * These tests cover subtasks in the task editor, which need Gold. A free family that taps the
 * subtask field is sent to the paywall. A Gold family adds a subtask, renames it in its own
 * editor, checks it off, saves, and the test checks the stored parent chain and status. Test
 * purchases in BillingClient are cleared before and after each test, so a purchase added by
 * launchWithGold cannot carry over. launchWithGold gives Gold in two steps: the launch restores
 * the purchase (ispro), then a purchase-state sync sets isIAB.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import app.ui2.TaskListsTest;

/** J27 subtasks (Gold): added in the task editor, renamed in their own editor, checked off there and stored for sync. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SubtasksTest {

    @Before
    public void setUp() {
        Family.reset();
        BillingClient.clearPurchasesForTest();
    }

    @After
    public void forgetPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    /** The task editor opened by the add button of the list "Home". */
    static EditTask newTaskEditor(Activity main) {
        // Opens the list "Home" under Tasks and taps its add button; the next activity must be the
        // task editor.
        Ui.tap(TaskListsTest.openList(main, "Tasks", "Home").fab);
        return (EditTask) Ui.follow(5);
    }

    @Test
    public void aFreeFamilyMeetsThePaywallInTheSubtaskField() {
        UserSettings me = TaskListsTest.signIn();
        TaskListsTest.list(me, "Home", false);
        Activity main = Family.launchToMain();
        Ui.waitFor("prices", () -> !MyApplication.price_list.isEmpty(), 20);
        EditTask edit = newTaskEditor(main);

        // In this editor titleEt is the subtask entry and titleEditText the task title, as the
        // Gold test's use shows. Tapping the subtask field must start the paywall and leave the
        // field without focus.
        Ui.tap(edit.titleEt);

        Intent paywall = Ui.nextStarted(20);
        assertEquals(CircleGoldNewNew.class.getName(), paywall.getComponent().getClassName());
        assertFalse(edit.titleEt.hasFocus());
    }

    /** Gold bought through the billing stand-in: the launch restores it, and the status check grants it. */
    static Activity launchWithGold(UserSettings me) throws Exception {
        // The member row is saved to the cloud first, so the purchase-state sync below has a row
        // to read and update.
        StartActivityTest.Kit.mapper().save(DataMapper.circleToMember(me));
        // The purchase token is "token-" followed by the circle ID, so each circle has its own
        // subscription token.
        BillingClient.addPurchaseForTest(BillingClient.ProductType.SUBS, new Purchase("{\"orderId\":\"GPA.7\","
                + "\"productId\":\"fc_ars_1y_t40\",\"purchaseToken\":\"token-" + me.getCircleID()
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"acknowledged\":true}", "sig"));
        Activity main = Family.launchToMain();
        // The launch restores the purchase and sets ispro. Gold itself (isIAB) only follows the
        // explicit GET_PURCHASE_STATE sync for this member's email and circle.
        Ui.waitFor("restored", () -> MyApplication.ispro, 20);
        SyncManager sync = new SyncManager(Ui.app(), new BillingAwsLogger(Ui.app()), Family.store());
        sync.email = me.getUserEmail();
        sync.circleId = me.getCircleID();
        sync.runSyncTaskOnPool(ServerOperation.GET_PURCHASE_STATE);
        Ui.waitFor("gold", () -> MyApplication.isIAB, 20);
        return main;
    }

    @Test
    public void aGoldFamilyAddsASubtaskRenamesItChecksItOffAndItIsStoredWithTheTask() throws Exception {
        UserSettings me = TaskListsTest.signIn();
        TaskDao home = TaskListsTest.list(me, "Home", false);
        EditTask edit = newTaskEditor(launchWithGold(me));
        Ui.type(edit.titleEditText, "Plan the party");
        TaskListsTest.enter(edit.titleEt, "Buy balloons");
        // Entering text in the subtask field adds exactly one visible subtask.
        assertEquals(1, edit.visibleSubTasks.size());

        Ui.tap(TaskListsTest.row(edit.subTaskRecycler, "Buy balloons"));
        Intent open = Ui.nextStarted(5);
        // The started intent is opened by hand, and the same intent is used below to route the
        // result back.
        EditSubTask sub = (EditSubTask) Ui.open(open);
        Ui.type(sub.titleEditText, "Buy blue balloons");
        Family.tapMenuItem(sub.findViewById(R.id.toolbar), sub.getString(R.string.save));
        // The sub-editor's result code and data are handed to the task editor through
        // receiveResult, so the editor shows the renamed subtask.
        shadowOf(edit).receiveResult(open, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        Family.settle(edit);
        // Tapping the row's check-off area marks the subtask done before the parent task is saved.
        Ui.tap(TaskListsTest.row(edit.subTaskRecycler, "Buy blue balloons").findViewById(R.id.taskitem_comp_rl));
        Family.tapMenuItem(edit.toolbar, edit.getString(R.string.save));

        TaskDao parent = TaskListsTest.stored(me, "Plan the party");
        TaskDao subtask = TaskListsTest.stored(me, "Buy blue balloons");
        // The stored chain goes list to parent to subtask through the local keys. A status of 1 is
        // the checked state, and a sync status of 1 is what the test takes as stored for sync.
        assertEquals(home.getTpLocalPK(), parent.getTpLocalFK());
        assertEquals(parent.getTpLocalPK(), subtask.getTpLocalFK());
        assertEquals(1, subtask.getTpStatus());
        assertEquals(1, subtask.getSyncstatus());
    }
}
