package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.melleria.store.CircleDatabaseHelper;
import app.melleria.store.FamilyDataStore;

/** J49: the family activity feed lists what members changed, and a row opens the item. */
@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {
    static final String ME = "me@family.test";
    static final String DAD = "dad@family.test";
    static final String CIRCLE = "circle-t6";

    Context context;
    FamilyDataStore store;

    @Before
    public void setUp() {
        CircleDatabaseHelper.instance = null;
        AppPreferences.instance = null;
        MyApplication.ispad = false;
        context = RuntimeEnvironment.getApplication();
        prefs().edit().putString("userID", ME).putString("circleID", CIRCLE).putBoolean("hassingin", true).commit();
        store = new FamilyDataStore(context);
        for (String[] m : new String[][] {{ME, "Me"}, {DAD, "Dad"}}) {
            UserSettings u = new UserSettings();
            u.setUserEmail(m[0]);
            u.setCircleID(CIRCLE);
            u.setUserName(m[1]);
            store.insertUser(u);
        }
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
    }

    void memo(String pk, String text) {
        NoteRecord n = new NoteRecord();
        n.setnCircleID(CIRCLE);
        n.setnLocalPK(pk);
        n.setnContentHtml(text);
        n.setnCreateUserId(DAD);
        n.setnDate(System.currentTimeMillis());
        store.insertNote(n, false, "Dad");
    }

    /** A feed entry from Dad, already downloaded (syncstatus 0). */
    void feed(int editType, String itemId, String name, int syncstatus) {
        ActionRecord a = new ActionRecord();
        a.circleID = CIRCLE;
        a.actionID = itemId;
        a.editType = editType;
        a.editItemName = name;
        a.editUserID = DAD;
        a.editUserName = "Dad";
        a.syncstatus = syncstatus;
        a.editDateTime = System.currentTimeMillis() + editType;
        store.insertAction(a, false);
    }

    ActionActivity open() {
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    void clickRow(ActionActivity activity, int position) {
        ListView list = activity.listView;
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void memoAddedByDadOpensTheMemo() {
        memo("memo-1", "Bring the tent");
        feed(10, "memo-1", "Bring the tent", 0);

        ActionActivity activity = open();
        assertEquals(1, activity.listView.getAdapter().getCount());
        clickRow(activity, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteDetials.class.getName(), next.getComponent().getClassName());
        assertEquals("memo-1", next.getStringExtra("id"));
    }

    @Test
    public void entryForAnEventNotYetDownloadedExplainsInsteadOfOpening() {
        feed(0, "ev-missing", "Dinner", 0);

        ActionActivity activity = open();
        clickRow(activity, 0);

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void unreadEntriesAreCountedInTheBannerNotListed() {
        memo("memo-1", "Bring the tent");
        feed(10, "memo-1", "Bring the tent", 0);
        feed(11, "memo-1", "Bring the tent and stove", 2);

        ActionActivity activity = open();
        assertEquals(1, activity.listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.newLayout.getVisibility());
    }
}
