/*
 * Drives memos and comments end to end. A fresh two-member circle is signed in, and memos and
 * comments are either typed through NewMemo and NoteDetials or inserted straight into the store.
 * The tests then check the store and the screens. Most tests launch the main screen and touch the
 * Notes or Today module. syncCircle instead runs a circle sync directly and waits for the comments
 * preference to change. The static helpers are package-visible, and MemoAttachmentsTest uses
 * family, notes and open.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.UUID;

import app.ui2.NotesFragment;
import app.ui2.TaskListsTest;
import app.ui2.TodayFragment;

/** J30 writing a memo and J31 reading memos and their comments, from the launcher through the Notes module by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class MemosTest {

    @Before
    public void setUp() {
        Family.reset();
    }

    /** Bob and Ann of a new circle, Ann signed in on this device; returns Ann. */
    static UserSettings family() {
        // An eight-character random suffix gives every call its own circle id and e-mails, so
        // separate calls do not share a circle.
        String id = UUID.randomUUID().toString().substring(0, 8);
        Family.signIn("circle-memos-" + id, "memos-bob-" + id + "@family.example", "Bob");
        // Ann signs in last, so she is the member the device uses and the one returned.
        return Family.signIn("circle-memos-" + id, "memos-ann-" + id + "@family.example", "Ann");
    }

    static UserSettings bob(UserSettings me) {
        // Returns the first member whose e-mail differs from me's, which in a family() circle is
        // Bob. If no other member exists, it throws an AssertionError.
        for (UserSettings u : Family.store().getUsers2(me.getCircleID())) {
            if (!u.getUserEmail().equals(me.getUserEmail())) {
                return u;
            }
        }
        throw new AssertionError("no other member");
    }

    /** The Notes module opened from the drawer, with its memos loaded. */
    static NotesFragment notes(Activity main) {
        Family.openModule(main, "Notes");
        // The cast to MainActivity ties these helpers to the phone configuration this class runs
        // in.
        NotesFragment notes = (NotesFragment) ((MainActivity) main).currentFragment;
        // adapter is set once memos have loaded; the wait keeps later taps from running before the
        // list is filled.
        Ui.waitFor("memos loaded", () -> notes.adapter != null, 20);
        return notes;
    }

    /** Touches the memo's text in the Notes module (opened unless it shows); returns the memo's screen with its comments loaded. */
    static NoteDetials open(Activity main, String text) {
        Fragment shown = ((MainActivity) main).currentFragment;
        // Reuses the Notes module when it already shows, so a second open does not go through the
        // drawer again.
        NotesFragment notes = shown instanceof NotesFragment ? (NotesFragment) shown : notes(main);
        Ui.tapText(notes.noteListView, text);
        NoteDetials details = (NoteDetials) Ui.follow(5);
        // The comment list's adapter being set is taken as the sign that comments have loaded.
        Ui.waitFor("comments loaded", () -> ((RecyclerView) details.findViewById(R.id.mlist_lv)).getAdapter() != null, 20);
        return details;
    }

    /** A public memo of today stored as NewMemo stores a new one. */
    static NoteRecord memo(UserSettings me, String text) {
        NoteRecord n = new NoteRecord();
        n.setIsDelete(0);
        n.setnDate(System.currentTimeMillis());
        n.setnContentHtml(text);
        n.setnLastUpdateTime(System.currentTimeMillis());
        n.setnLocalPK(UUID.randomUUID().toString());
        n.setnRecordDate(System.currentTimeMillis());
        n.setnCreateUserId(me.getUserEmail());
        n.setnCircleID(me.getCircleID());
        // Only the writer is stored as a share user. DataSpareField2 "0" is the public value; the
        // private-memo test expects "1" after private is chosen.
        n.setnShareUsers(me.getUserEmail());
        n.setDataSpareField2("0");
        Family.store().insertNote(n, false, me.getUserName());
        return n;
    }

    /** A comment as the sync stores one that another member wrote. */
    static CommentRecord comment(UserSettings from, NoteRecord note, String text, int syncstatus) {
        CommentRecord c = new CommentRecord();
        c.commentID = UUID.randomUUID().toString();
        c.commentContent = text;
        c.commentFamilyID = note.getnCircleID();
        c.commentUserEmail = from.getUserEmail();
        c.commentSyncDate = System.currentTimeMillis();
        c.memoID = note.getnLocalPK();
        // The caller chooses syncstatus. Tests pass 0 for comments already stored and 3 for Bob's
        // comment that Today counts as new.
        c.syncstatus = syncstatus;
        return c;
    }

    @Test
    public void aMemoIsWrittenWithAMemberToNotifyAndACommentIsAddedAndShown() {
        UserSettings me = family();
        UserSettings bob = bob(me);
        Activity main = Family.launchToMain();
        Ui.tap(notes(main).addButton);
        NewMemo memo = (NewMemo) Ui.follow(5);
        Ui.type(memo.noteEditText, "Pick up the dry cleaning");
        Ui.tap(memo.notifyText);
        // Picks Bob in the notify dialog; TaskListsTest.ok confirms the choice before saving.
        Ui.tapText(memo.notifyDialog.choiceListView, "Bob");
        TaskListsTest.ok();
        Ui.shot(memo, "memo-editor-phone");
        Family.tapMenuItem(memo.toolbar, memo.getString(R.string.save));
        assertTrue(memo.isFinishing());

        ArrayList<NoteRecord> stored = Family.store().getNotes(me.getCircleID());
        assertEquals(1, stored.size());
        assertEquals("Pick up the dry cleaning", stored.get(0).getnContentHtml());
        assertEquals(me.getUserEmail(), stored.get(0).getnCreateUserId());
        // The member to notify is stored by e-mail in DataSpareField1.
        assertEquals(bob.getUserEmail(), stored.get(0).getDataSpareField1());

        // Main is resumed before open, so the Notes module lists the memo saved while the editor
        // was in front.
        Family.resume(main);
        NoteDetials details = open(main, "dry cleaning");
        Ui.type(details.comments_et, "Who drives?");
        Ui.tap(details.savecomment_rl);
        Ui.shot(details, "memo-comments-phone");

        ArrayList<CommentRecord> comments = Family.store().getComments(me.getCircleID(), stored.get(0).getnLocalPK());
        assertEquals(1, comments.size());
        assertEquals("Who drives?", comments.get(0).commentContent);
        assertEquals(me.getUserEmail(), comments.get(0).commentUserEmail);
        Ui.assertSeen(Ui.withText(details.findViewById(R.id.mlist_lv), "Who drives?"));
    }

    /** Enter sends the typed comment once; its key repeats and an Enter on the emptied box send nothing. */
    @Test
    public void enterSendsACommentAndHeldOrOnAnEmptyBoxSendsNoEmptyOne() {
        UserSettings me = family();
        NoteRecord note = memo(me, "School trip on Friday");
        Activity main = Family.launchToMain();
        NoteDetials details = open(main, "School trip");
        Ui.type(details.comments_et, "Who drives?");
        long down = android.os.SystemClock.uptimeMillis();
        // The first down, with repeat 0, sends the comment. The second down has repeat count 1, so
        // it is a held-key repeat. The last down comes after the box was emptied. Only the first
        // may add a comment, so exactly one must be stored.
        details.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
        details.dispatchKeyEvent(new KeyEvent(down, down + 500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 1));
        details.dispatchKeyEvent(new KeyEvent(down, down + 600, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0));
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Ui.idle();

        ArrayList<CommentRecord> comments = Family.store().getComments(me.getCircleID(), note.getnLocalPK());
        assertEquals(1, comments.size());
        assertEquals("Who drives?", comments.get(0).commentContent);
    }

    @Test
    public void aCommentDeletedFromItsLongPressMenuIsFlaggedForSync() {
        UserSettings me = family();
        NoteRecord note = memo(me, "School trip on Friday");
        CommentRecord mine = comment(me, note, "Who drives?", 0);
        Family.store().insertComment(mine, true, me.getUserName());
        Activity main = Family.launchToMain();
        NoteDetials details = open(main, "School trip");

        // Long-presses the comment row, taps the delete row of the dialog and confirms.
        Ui.longPress(Ui.withText(details.findViewById(R.id.mlist_lv), "Who drives?"));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.longclickdelete_rl));
        TaskListsTest.ok();

        assertTrue(Family.store().getComments(me.getCircleID(), note.getnLocalPK()).isEmpty());
        // The row is kept rather than removed: it must carry commentIsDeleted 1 and syncstatus 1
        // while getComments no longer returns it.
        try (android.database.Cursor row = Family.store().db.rawQuery(
                "select commentIsDeleted, syncstatus from comments where commentID = ?", new String[]{mine.commentID})) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
            assertEquals(1, row.getInt(1));
        }
    }

    @Test
    public void anotherMembersCommentIsANewCommentThatOpensItsMemo() {
        UserSettings me = family();
        NoteRecord note = memo(me, "School trip on Friday");
        // Ann's own comment has syncstatus 0 and Bob's has 3. Today must report exactly one new
        // comment, so only Bob's may count.
        Family.store().insertComment(comment(me, note, "Who drives?", 0), true, me.getUserName());
        Family.store().insertComment(comment(bob(me), note, "I'll pack lunch", 3), false, null);
        Activity main = Family.launchToMain();
        Family.openModule(main, "Today");
        TodayFragment today = (TodayFragment) ((MainActivity) main).currentFragment;
        assertEquals(main.getString(R.string.Memo_1NewComment), today.newCommentText.getText().toString());

        Ui.tap(today.newCommentLayout);
        NewComment screen = (NewComment) Ui.follow(5);
        assertEquals(1, screen.comments.size());
        Ui.tapText(screen.commentList, "I'll pack lunch");
        Intent details = Ui.nextStarted(5);
        assertEquals(NoteDetials.class.getName(), details.getComponent().getClassName());
        // The id extra must carry the memo's local key, which is how the details screen is pointed
        // at the memo.
        assertEquals(note.getnLocalPK(), details.getStringExtra("id"));

        Family.tapMenuItem(screen.toolbar, screen.getString(R.string.Memo_ClearAllComments));
        // Clearing all comments from the menu must leave no family comments in the store.
        assertTrue(Family.store().getFamilyComments(me.getCircleID()).isEmpty());
    }

    /** A long press on a memo on Today offers its menu and does not also open the memo. */
    @Test
    public void longPressingAMemoOnTodayOffersItsMenuWithoutOpeningIt() {
        UserSettings me = family();
        memo(me, "Bake a cake");
        Activity main = Family.launchToMain();
        Family.openModule(main, "Today");
        View content = main.findViewById(R.id.content_frame);
        Ui.waitFor("the memo on Today", () -> Ui.texts(content).contains("Bake a cake"), 20);

        Ui.longPress(Ui.withText(content, "Bake a cake"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // nextStarted(0) returning null shows that the long press started no activity alongside
        // its menu.
        assertNull(Ui.nextStarted(0));
    }

    @Test
    public void anEditedMemoIsUpdatedInPlace() {
        UserSettings me = family();
        NoteRecord note = memo(me, "School trip on Friday");
        Activity main = Family.launchToMain();
        NoteDetials details = open(main, "School trip");
        Family.tapMenuItem((Toolbar) details.findViewById(R.id.toolbar), "Edit");
        NewMemo screen = (NewMemo) Ui.follow(5);
        assertEquals("School trip on Friday", screen.noteEditText.getText().toString());
        Ui.type(screen.noteEditText, "School trip moved to Monday");
        Family.tapMenuItem(screen.toolbar, screen.getString(R.string.save));

        ArrayList<NoteRecord> stored = Family.store().getNotes(me.getCircleID());
        assertEquals(1, stored.size());
        // One stored row with the same local key shows the edit updated the memo instead of adding
        // a second one.
        assertEquals(note.getnLocalPK(), stored.get(0).getnLocalPK());
        assertEquals("School trip moved to Monday", stored.get(0).getnContentHtml());
    }

    @Test
    public void aPrivateMemoIsListedForItsWriterOnly() {
        UserSettings me = family();
        Activity main = Family.launchToMain();
        Ui.tap(notes(main).addButton);
        NewMemo memo = (NewMemo) Ui.follow(5);
        Ui.type(memo.noteEditText, "Birthday present ideas");
        Ui.tap(memo.privacyText);
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.private_rl));
        // Choosing private hides the notify row, since a private memo has no one to notify.
        assertFalse(memo.notifyText.isShown());
        Family.tapMenuItem(memo.toolbar, memo.getString(R.string.save));
        assertEquals("1", Family.store().getNotes(me.getCircleID()).get(0).getDataSpareField2());
        Family.resume(main);
        assertEquals(1, ((NotesFragment) ((MainActivity) main).currentFragment).monthKeys.size());

        // The userID preference is switched to Bob before the reset and relaunch. Bob must see no
        // month groups, because the only memo is Ann's private one.
        Family.prefs().edit().putString("userID", bob(me).getUserEmail()).commit();
        Family.reset();
        assertEquals(0, notes(Family.launchToMain()).monthKeys.size());
    }

    /** Runs the circle sync as the main screen starts it for this member and waits for its comment step. */
    static void syncCircle(UserSettings me) {
        // The preference under circleID + "comments" is changed by the sync's comment step. Its
        // value before the sync is kept so the wait can detect that change.
        String key = me.getCircleID() + "comments";
        String before = Family.prefs().getString(key, "");
        app.sync.SyncManager sync = new app.sync.SyncManager(Ui.app(), new app.data.callback.BillingAwsLogger(Ui.app()), Family.store());
        sync.email = me.getUserEmail();
        sync.circleId = me.getCircleID();
        // getdataok is set to true before the sync task runs.
        MyApplication.getdataok = true;
        sync.runSyncTask(app.sync.ServerOperation.GET_CIRCLE_DATA);
        Ui.waitFor("comments synced", () -> !Family.prefs().getString(key, "").equals(before), 20);
    }

    @Test
    public void aCommentFromTheCloudIsStoredOnceOverRepeatedSyncs() throws Exception {
        UserSettings me = family();
        NoteRecord note = memo(me, "School trip on Friday");
        // The comment is saved only through the test kit's mapper, not into the local store, so it
        // can reach getComments only through the sync.
        StartActivityTest.Kit.mapper().save(app.melleria.store.DataMapper.commentToModel(comment(bob(me), note, "I'll pack lunch", 0)));

        syncCircle(me);
        // The second sync runs more than a second after the first; fetching the same comment twice
        // must still leave a single stored row.
        Thread.sleep(1100);
        syncCircle(me);
        ArrayList<CommentRecord> stored = Family.store().getComments(me.getCircleID(), note.getnLocalPK());
        assertEquals(1, stored.size());
        assertEquals("I'll pack lunch", stored.get(0).commentContent);
    }

    /** Scrolling the Notes list to its end again and again brings in every page of memos, not only the second. */
    @Test
    public void scrollingDownLoadsEveryPageOfMemos() {
        UserSettings me = family();
        // Forty memos, enough that the Notes list cannot hold them all in its first page.
        for (int i = 0; i < 40; i++) {
            memo(me, "Memo " + i);
        }
        Activity main = Family.launchToMain();
        NotesFragment notes = notes(main);
        // Swipes at most 40 times and stops once all 40 memos are loaded. A list that loads only
        // one more page stays short and fails the assert.
        for (int i = 0; i < 40 && notes.notes.size() < 40; i++) {
            Family.swipeUp(notes.noteListView);
        }
        assertEquals(40, notes.notes.size());
    }

    /** Memos dated on one day, one in the morning and one in the afternoon, stand newest-written first on the phone and the tablet. */
    @Test
    public void memosOfOneDayStandNewestWrittenFirst() {
        NoteRecord morning = new NoteRecord();
        morning.setnDate(1809421200000L); // 2027-05-04 09:00 UTC
        // The morning memo's record date, 1809500000000, is later than the afternoon memo's
        // 1809400000000. So the morning memo was written last and must come first, even though its
        // nDate is earlier.
        morning.setnRecordDate(1809500000000L);
        NoteRecord afternoon = new NoteRecord();
        afternoon.setnDate(1809442800000L); // 2027-05-04 15:00 UTC
        afternoon.setnRecordDate(1809400000000L);
        // Both the phone and tablet comparators get the same two memos, added in the wrong order
        // so that the sort must move the morning memo to the front.
        for (java.util.Comparator order : new java.util.Comparator[]{new app.ui2.NoteDateComparator(), new app.tasks.NoteDateComparator()}) {
            ArrayList<NoteRecord> memos = new ArrayList<>();
            memos.add(afternoon);
            memos.add(morning);
            java.util.Collections.sort(memos, order);
            assertEquals(order.getClass().getName(), morning, memos.get(0));
        }
    }
}
