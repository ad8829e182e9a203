/*
 * Rebuilds a note's comment list as a Runnable. It collects member emails and loads the note's
 * comments by circle and local key. Matching comments are sorted with NoteDetials.comparator1 and
 * wrapped in a new CommentsAdapter, and then message 0 is posted to the screen's handler.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.CommentRecord;

import com.obrevio.melleria.adapter.CommentsAdapter;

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
        ArrayList<String> emailList = new ArrayList<>();
        for (int i = 0; i < details.userDaos.size(); i++) {
            emailList.add(details.userDaos.get(i).getUserEmail());
        }
        ArrayList<CommentRecord> allComments = details.db.getComments(details.circleID, details.noteDao.getnLocalPK());
        // commentsDaos is cleared and refilled in place, so the same list object goes to the new
        // adapter.
        details.commentsDaos.clear();
        for (int i = 0; i < allComments.size(); i++) {
            // A comment is kept only if its author email belongs to a current member.
            if (emailList.contains(allComments.get(i).commentUserEmail)) {
                details.commentsDaos.add(allComments.get(i));
            }
            // Comments in status 3 trigger a sync.
            if (allComments.get(i).syncstatus == 3) {
                MyApplication.needupdate = true;
                // Each status-3 comment is marked synced right after needupdate is raised, whether
                // or not it was kept in the list.
                details.db.markCommentSynced(allComments.get(i).commentID);
            }
        }
        Collections.sort(details.commentsDaos, NoteDetials.comparator1);
        details.adapter = new CommentsAdapter(details, details.commentsDaos, details.userDaos, details.db, details, details.clientManager, details.timeZone);
        details.handler.sendEmptyMessage(0);
    }
}
