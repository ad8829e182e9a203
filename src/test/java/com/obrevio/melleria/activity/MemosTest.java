package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.UUID;

import app.ui2.NotesFragment;
import app.ui2.TodayFragment;

/** J30 writing a memo and J31 new comments on memos, from the memos module of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MemosTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
    }

    static NotesFragment notes(MainActivity main) {
        NotesFragment notes = (NotesFragment) main.currentFragment;
        Cal.waitFor("memos loaded", () -> notes.adapter != null);
        return notes;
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
        n.setnShareUsers(me.getUserEmail());
        n.setDataSpareField2("0");
        Cal.store().insertNote(n, false, me.getUserName());
        return n;
    }

    @Test
    public void addOpensTheEditorAndSavingStoresTheMemo() {
        UserSettings me = Cal.family();
        MainActivity main = Cal.show(MainActivity.class, Cal.main(5));
        notes(main).addButton.performClick();
        Intent editor = Cal.nextStarted();
        assertEquals(NewMemo.class.getName(), editor.getComponent().getClassName());

        NewMemo memo = Cal.show(NewMemo.class, editor);
        memo.noteEditText.setText("Pick up the dry cleaning");
        Cal.clickToolbar(memo.toolbar, R.id.save_rl);

        ArrayList<NoteRecord> stored = Cal.store().getNotes(me.getCircleID());
        assertEquals(1, stored.size());
        assertEquals("Pick up the dry cleaning", stored.get(0).getnContentHtml());
        assertEquals(me.getUserEmail(), stored.get(0).getnCreateUserId());
        assertTrue(memo.isFinishing());
    }

    /** A comment as the sync stores one that another member wrote on a memo the user takes part in. */
    static CommentRecord arrivedComment(UserSettings from, NoteRecord note, String text) {
        CommentRecord c = new CommentRecord();
        c.commentID = UUID.randomUUID().toString();
        c.commentContent = text;
        c.commentFamilyID = note.getnCircleID();
        c.commentUserEmail = from.getUserEmail();
        c.commentSyncDate = System.currentTimeMillis();
        c.memoID = note.getnLocalPK();
        c.syncstatus = 3;
        Cal.store().insertComment(c, false, null);
        return c;
    }

    @Test
    public void anotherMembersCommentIsANewCommentThatOpensItsMemo() {
        UserSettings me = Cal.family();
        NoteRecord note = memo(me, "School trip on Friday");
        CommentRecord mine = new CommentRecord();
        mine.commentContent = "Who drives?";
        mine.commentFamilyID = me.getCircleID();
        mine.commentUserEmail = me.getUserEmail();
        mine.commentSyncDate = System.currentTimeMillis();
        mine.memoID = note.getnLocalPK();
        Cal.store().insertComment(mine, true, me.getUserName());
        arrivedComment(Cal.other(me), note, "I'll pack lunch");

        MainActivity main = Cal.show(MainActivity.class, Cal.main(1));
        TodayFragment today = (TodayFragment) main.currentFragment;
        assertEquals(View.VISIBLE, today.newCommentLayout.getVisibility());
        assertEquals(main.getString(R.string.Memo_1NewComment), today.newCommentText.getText().toString());
        today.newCommentLayout.performClick();
        Intent newComments = Cal.nextStarted();
        assertEquals(NewComment.class.getName(), newComments.getComponent().getClassName());

        NewComment screen = Cal.show(NewComment.class, newComments);
        assertEquals(1, screen.comments.size());
        assertEquals("I'll pack lunch", screen.comments.get(0).commentContent);
        screen.commentList.performItemClick(null, 0, 0);
        Intent details = Cal.nextStarted();
        assertEquals(NoteDetials.class.getName(), details.getComponent().getClassName());
        assertEquals(note.getnLocalPK(), details.getStringExtra("id"));

        Cal.clickToolbar(screen.toolbar, R.id.save_rl);
        assertTrue(Cal.store().getFamilyComments(me.getCircleID()).isEmpty());
    }

    @Test
    public void theMembersChosenToNotifyAreSavedWithTheMemo() {
        UserSettings me = Cal.family();
        UserSettings bob = Cal.other(me);
        NewMemo memo = Cal.show(NewMemo.class, new Intent(Cal.app(), NewMemo.class));
        memo.noteEditText.setText("Dentist moved to 4pm");

        memo.notifyText.performClick();
        Cal.idle();
        int row = 1;
        while (!memo.notifyDialog.users.get(row - 1).getUserEmail().equals(bob.getUserEmail())) {
            row++;
        }
        memo.notifyDialog.choiceListView.performItemClick(null, row, row);
        memo.notifyDialog.dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Cal.clickToolbar(memo.toolbar, R.id.save_rl);

        NoteRecord saved = Cal.store().getNotes(me.getCircleID()).get(0);
        assertEquals(bob.getUserEmail(), saved.getDataSpareField1());
        assertEquals("0", saved.getDataSpareField2());
    }

    /** Runs the circle sync as MainActivity starts it for this member and waits for its comment step. */
    static void syncCircle(UserSettings me) {
        String key = me.getCircleID() + "comments";
        String before = Cal.prefs().getString(key, "");
        app.sync.SyncManager sync = new app.sync.SyncManager(Cal.app(), new app.data.callback.BillingAwsLogger(Cal.app()), Cal.store());
        sync.email = me.getUserEmail();
        sync.circleId = me.getCircleID();
        MyApplication.getdataok = true;
        sync.runSyncTask(app.sync.ServerOperation.GET_CIRCLE_DATA);
        Cal.waitFor("comments synced", () -> !Cal.prefs().getString(key, "").equals(before));
    }

    @Test
    public void aCommentFromTheCloudIsStoredOnceOverRepeatedSyncs() throws Exception {
        UserSettings me = Cal.family();
        NoteRecord note = memo(me, "School trip on Friday");
        CommentRecord theirs = new CommentRecord();
        theirs.commentID = UUID.randomUUID().toString();
        theirs.commentContent = "I'll pack lunch";
        theirs.commentFamilyID = me.getCircleID();
        theirs.commentUserEmail = Cal.other(me).getUserEmail();
        theirs.commentSyncDate = System.currentTimeMillis();
        theirs.memoID = note.getnLocalPK();
        StartActivityTest.Kit.mapper().save(app.melleria.store.DataMapper.commentToModel(theirs));

        syncCircle(me);
        Thread.sleep(1100);
        syncCircle(me);
        ArrayList<CommentRecord> stored = Cal.store().getComments(me.getCircleID(), note.getnLocalPK());
        assertEquals(1, stored.size());
        assertEquals("I'll pack lunch", stored.get(0).commentContent);
    }

    @Test
    public void editingAMemoUpdatesItInPlace() {
        UserSettings me = Cal.family();
        NoteRecord note = memo(me, "School trip on Friday");
        Intent edit = new Intent(Cal.app(), NewMemo.class);
        edit.putExtra("neworupdate", 1);
        edit.putExtra("id", note.getnLocalPK());
        NewMemo screen = Cal.show(NewMemo.class, edit);
        assertEquals("School trip on Friday", screen.noteEditText.getText().toString());
        screen.noteEditText.setText("School trip moved to Monday");
        Cal.clickToolbar(screen.toolbar, R.id.save_rl);

        ArrayList<NoteRecord> stored = Cal.store().getNotes(me.getCircleID());
        assertEquals(1, stored.size());
        assertEquals(note.getnLocalPK(), stored.get(0).getnLocalPK());
        assertEquals("School trip moved to Monday", stored.get(0).getnContentHtml());
    }

    @Test
    public void aPrivateMemoIsListedForItsWriterOnly() {
        UserSettings me = Cal.family();
        NewMemo screen = Cal.show(NewMemo.class, new Intent(Cal.app(), NewMemo.class));
        screen.noteEditText.setText("Birthday present ideas");
        screen.privacyText.performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.private_rl).performClick();
        Cal.clickToolbar(screen.toolbar, R.id.save_rl);
        assertEquals("1", Cal.store().getNotes(me.getCircleID()).get(0).getDataSpareField2());

        assertEquals(1, notes(Cal.show(MainActivity.class, Cal.main(5))).monthKeys.size());
        Cal.prefs().edit().putString("userID", Cal.other(me).getUserEmail()).commit();
        assertEquals(0, notes(Cal.show(MainActivity.class, Cal.main(5))).monthKeys.size());
    }

    @Test
    public void aCommentPostedOnAMemoIsStoredAndDeletingItFlagsTheRow() {
        UserSettings me = Cal.family();
        NoteRecord note = memo(me, "School trip on Friday");
        Intent open = new Intent(Cal.app(), NoteDetials.class);
        open.putExtra("id", note.getnLocalPK());
        org.robolectric.android.controller.ActivityController<NoteDetials> screen =
                org.robolectric.Robolectric.buildActivity(NoteDetials.class, open).setup();
        NoteDetials details = screen.get();
        Cal.waitFor("comments loaded", () -> details.adapter != null && ((androidx.recyclerview.widget.RecyclerView)
                details.findViewById(R.id.mlist_lv)).getAdapter() != null);

        details.comments_et.setText("Who drives?");
        details.savecomment_rl.performClick();
        ArrayList<CommentRecord> stored = Cal.store().getComments(me.getCircleID(), note.getnLocalPK());
        assertEquals(1, stored.size());
        assertEquals("Who drives?", stored.get(0).commentContent);
        assertEquals(me.getUserEmail(), stored.get(0).commentUserEmail);

        androidx.recyclerview.widget.RecyclerView list = details.findViewById(R.id.mlist_lv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(0).performLongClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.longclickdelete_rl).performClick();
        Cal.idle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Cal.idle();

        assertTrue(Cal.store().getComments(me.getCircleID(), note.getnLocalPK()).isEmpty());
        try (android.database.Cursor row = Cal.store().db.rawQuery(
                "select commentIsDeleted, syncstatus from comments where commentID = ?", new String[]{stored.get(0).commentID})) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
            assertEquals(1, row.getInt(1));
        }
        screen.pause().stop().destroy();
    }
}
