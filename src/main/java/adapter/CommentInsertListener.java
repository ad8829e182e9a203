/*
 * Resends one comment. A click acts only while the comment's syncstatus is 2: it then sets the
 * adapter's entry at position to 1, refreshes the list and starts an insert-comments sync for that
 * record.
 */
package adapter;

import android.view.View;

import app.sync.ServerOperation;
import app.sync.SyncManager;

public final class CommentInsertListener implements android.view.View.OnClickListener
{

    public final CommentsAdapter listAdapter;
    public final com.obrevio.melleria.dao.CommentRecord item;
    public final int position;

    public CommentInsertListener(CommentsAdapter commentsAdapter, com.obrevio.melleria.dao.CommentRecord commentRecord, int p)
    {
        listAdapter = commentsAdapter;
        item = commentRecord;
        position = p;
    }

    @Override
    public final void onClick(View v)
    {
        if (item.syncstatus == 2) {
            CommentsAdapter commentsAdapter = listAdapter;
			commentsAdapter.comments.get(position).syncstatus = 1;
            commentsAdapter.notifyDataSetChanged();

            // The sync reuses the adapter's activity and helpers, is given the record to send, and
            // reports progress to the adapter's noteHelper.
            SyncManager sync = new SyncManager(commentsAdapter.activity,commentsAdapter.calendarHelper,commentsAdapter.userHelper);
			sync.commentsTable = item;
			sync.getProgressCallback = commentsAdapter.noteHelper;
            sync.runSyncTask(ServerOperation.INSERT_COMMENTS);
        }
    }
}
