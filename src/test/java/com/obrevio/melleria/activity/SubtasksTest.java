package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;
import app.sync.ServerOperation;
import app.sync.SyncManager;

/** J27 subtasks (Gold): added in the task editor, checked off there and stored for sync. */
@RunWith(RobolectricTestRunner.class)
public class SubtasksTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
        BillingClient.clearPurchasesForTest();
        MyApplication.price_list.clear();
    }

    @After
    public void forgetPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    /** A task list chosen on the lists screen, stored as the "new list" dialog stores it. */
    static TaskDao chosenList(UserSettings me, String title) {
        TaskDao list = new TaskDao();
        list.setTpIsList(true);
        list.setTpCircleID(me.getCircleID());
        list.setTpTitle(title);
        list.setTpLocalPK(UUID.randomUUID().toString());
        list.setTpListSortNumber(1);
        list.setTpShowCompleted(true);
        list.setIsshowlist(1);
        list.setWhoEdit("Android");
        list.setDataSpareField1(me.getUserEmail());
        list.setDataSpareField2("0");
        list.setLastUpdateTime(System.currentTimeMillis());
        list.setTpRecordDate(System.currentTimeMillis());
        Cal.store().insertList(list, false, me.getUserEmail(), me.getUserName(), false);
        Cal.prefs().edit().putString("chooselist", list.getTpLocalPK()).commit();
        return list;
    }

    /** The editor as the list screen's add button opens it. */
    static EditTask newTaskEditor() {
        Intent intent = new Intent(Cal.app(), EditTask.class);
        intent.putExtra("isshopping", false);
        return Cal.show(EditTask.class, intent);
    }

    @Test
    public void aFreeFamilyMeetsThePaywallInTheSubtaskField() {
        UserSettings me = Cal.family();
        chosenList(me, "Home");
        // Prices as the launch loads them, so the gate goes straight to the paywall.
        com.obrevio.melleria.helper.BillingHelper.getInstance(Cal.app());
        Cal.waitFor("prices", () -> !MyApplication.price_list.isEmpty());
        EditTask edit = newTaskEditor();
        edit.titleEt.requestFocus();
        Cal.waitFor("paywall", () -> {
            Intent next = shadowOf(edit).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        assertEquals(CircleGoldNewNew.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!edit.titleEt.hasFocus());
    }

    /** Buys Gold in the billing stand-in; the launch restores it and the status refresh grants it. */
    static void buyGold(UserSettings me) throws Exception {
        StartActivityTest.Kit.mapper().save(DataMapper.circleToMember(me));
        BillingClient.addPurchaseForTest(BillingClient.ProductType.SUBS, new Purchase("{\"orderId\":\"GPA.7\","
                + "\"productId\":\"fc_ars_1y_t40\",\"purchaseToken\":\"token-" + me.getCircleID()
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"acknowledged\":true}", "sig"));
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(Cal.app(), StartActivity.class))
                .setup().get();
        Cal.waitFor("purchase check", () -> start.subscriptionHelper != null && start.subscriptionHelper.connected);
        Cal.waitFor("restored", () -> MyApplication.ispro);
        SyncManager sync = new SyncManager(Cal.app(), new BillingAwsLogger(Cal.app()), Cal.store());
        sync.email = me.getUserEmail();
        sync.circleId = me.getCircleID();
        sync.runSyncTaskOnPool(ServerOperation.GET_PURCHASE_STATE);
        Cal.waitFor("gold", () -> MyApplication.isIAB);
    }

    /** A new task typed into the editor with one subtask typed into the subtask field. */
    static EditTask editorWithSubtask(String title, String subtask) {
        EditTask edit = newTaskEditor();
        edit.titleEditText.setText(title);
        edit.titleEt.requestFocus();
        edit.titleEt.setText(subtask);
        edit.titleEt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, edit.visibleSubTasks.size());
        return edit;
    }

    static View subtaskRow(EditTask edit) {
        androidx.recyclerview.widget.RecyclerView rows = edit.subTaskRecycler;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    static TaskDao stored(UserSettings me, String title) {
        for (TaskDao t : Cal.store().getTasks(me.getCircleID())) {
            if (title.equals(t.getTpTitle())) {
                return t;
            }
        }
        throw new AssertionError("not stored: " + title);
    }

    @Test
    public void aGoldFamilyAddsASubtaskChecksItOffAndItIsStoredForSync() throws Exception {
        UserSettings me = Cal.family();
        TaskDao home = chosenList(me, "Home");
        buyGold(me);

        EditTask edit = editorWithSubtask("Plan the party", "Buy balloons");
        subtaskRow(edit).findViewById(R.id.taskitem_comp_rl).performClick();
        Cal.clickToolbar(edit.toolbar, R.id.save_rl);

        TaskDao parent = stored(me, "Plan the party");
        TaskDao sub = stored(me, "Buy balloons");
        assertEquals(home.getTpLocalPK(), parent.getTpLocalFK());
        assertEquals(parent.getTpLocalPK(), sub.getTpLocalFK());
        assertEquals(1, sub.getTpStatus());
        assertEquals(1, sub.getSyncstatus());
    }

    @Test
    public void aSubtaskOpenedFromTheTaskEditorIsRenamedAndSavedWithTheTask() throws Exception {
        UserSettings me = Cal.family();
        chosenList(me, "Home");
        buyGold(me);
        EditTask edit = editorWithSubtask("Plan the party", "Buy balloons");

        subtaskRow(edit).performClick();
        ShadowActivity.IntentForResult open = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(EditSubTask.class.getName(), open.intent.getComponent().getClassName());
        EditSubTask sub = Cal.show(EditSubTask.class, open.intent);
        sub.titleEditText.setText("Buy blue balloons");
        Cal.clickToolbar((Toolbar) sub.findViewById(R.id.toolbar), R.id.save_rl);
        assertTrue(sub.isFinishing());
        shadowOf(edit).receiveResult(open.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        Cal.clickToolbar(edit.toolbar, R.id.save_rl);

        assertEquals(stored(me, "Plan the party").getTpLocalPK(), stored(me, "Buy blue balloons").getTpLocalFK());
    }
}
