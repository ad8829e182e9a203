package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.CommentRecord;

import adapter.CommentsAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the comments of a note that were written by current members.
 */
public final class NoteDetailsRefreshTask implements Runnable {
    public final NoteDetials details;

    public NoteDetailsRefreshTask(NoteDetials details) { this.details = details; }

    @Override
    public void run() {
        // Emails of current members; a comment is kept only if its email is in this list.
        ArrayList<String> emailList = new ArrayList<>();
        for (int i = 0; i < details.members.size(); i++) {
            emailList.add(details.members.get(i).getUserEmail());
        }
        ArrayList<CommentRecord> allComments = details.dataStore.findComments(details.circleId, details.note.getnLocalPK());
        // Cleared before refilling so that running the task again does not duplicate comments.
        details.matchedComments.clear();
        for (int i = 0; i < allComments.size(); i++) {
            if (emailList.contains(allComments.get(i).email)) {
                details.matchedComments.add(allComments.get(i));
            }
            // Comments in status 3 trigger a sync.
            if (allComments.get(i).status == 3) {
                MyApplication.needupdate = true;
                details.dataStore.markCommentSynced(allComments.get(i).id);
            }
        }
        // The list is sorted before the adapter is built. Message 0 then tells the handler that
        // the adapter is ready.
        Collections.sort(details.matchedComments, NoteDetials.COMPARATOR);
        details.commentsAdapter = new CommentsAdapter(details, details.matchedComments, details.members, details.dataStore, details, details.userHelper, details.calendarHelper);
        details.handler.sendEmptyMessage(0);
    }
}
