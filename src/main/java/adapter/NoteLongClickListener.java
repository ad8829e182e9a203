package adapter;

import android.view.View;

import com.obrevio.melleria.activity.NoteDetials$CommentsSetup$CommentItemListener;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

/**
 * Long press on a comment row. Unregistered users get the registration prompt instead of the item
 * action.
 */
public final class NoteLongClickListener implements View.OnLongClickListener {
    public final CommentsAdapter adapter;
    public final CommentsAdapter.CommentViewHolder holder;
    public final int position;

    public NoteLongClickListener(CommentsAdapter commentsAdapter, CommentsAdapter.CommentViewHolder commentViewHolder, int i) {
        this.adapter = commentsAdapter;
        this.holder = commentViewHolder;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        CommentsAdapter adapter = this.adapter;
        AppPreferences preferences = adapter.preferences;
        if (preferences != null && preferences.isSkipRegister()) {
            new RegisterPromptDialog(adapter.activity, adapter.preferences).show();
            // Returning true in both paths consumes the long press, so the view's click listener
            // does not also fire.
            return true;
        }
        // The listener must be the NoteDetials comment listener, or the cast below fails.
        CommentsAdapter.OnCommentListener listener = adapter.listener;
        if (listener != null) {
            View itemView = holder.itemView;
            ((NoteDetials$CommentsSetup$CommentItemListener) listener).onItemSelected(position);
        }
        return true;
    }
}
