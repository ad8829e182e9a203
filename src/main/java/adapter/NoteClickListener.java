package adapter;

import android.view.View;

import com.obrevio.melleria.activity.NoteDetials$CommentsSetup$CommentItemListener;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

/**
 * Tap on a comment row, behind the same registration gate as NoteLongClickListener.
 */
public final class NoteClickListener implements View.OnClickListener {
    public final CommentsAdapter adapter;
    public final CommentsAdapter.CommentViewHolder holder;
    public final int position;

    public NoteClickListener(CommentsAdapter commentsAdapter, CommentsAdapter.CommentViewHolder commentViewHolder, int i) {
        this.adapter = commentsAdapter;
        this.holder = commentViewHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        CommentsAdapter adapter = this.adapter;
        AppPreferences preferences = adapter.preferences;
        // Null preferences skip the gate and go straight to the listener.
        if (preferences != null && preferences.isSkipRegister()) {
            new RegisterPromptDialog(adapter.activity, adapter.preferences).show();
        } else {
            // The listener must be the NoteDetials comment listener, or the cast below fails.
            CommentsAdapter.OnCommentListener listener = adapter.listener;
            if (listener != null) {
                View itemView = holder.itemView;
                ((NoteDetials$CommentsSetup$CommentItemListener) listener).onItemSelected(position);
            }
        }
    }
}
