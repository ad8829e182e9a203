/*
 * Handles a tap on a comment row. When preferences report that registration was skipped, it shows
 * the register prompt instead. Otherwise it forwards the bound position to the adapter's
 * CommentListener, if one is set.
 */
package adapter;

import android.view.View;

import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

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
        AppPreferences preferences = adapter.dateHelper;
        // A null preferences object is treated like a registered user, so the tap falls through to
        // the listener.
        if (preferences != null && preferences.isSkipRegister()) {
            new RegisterPromptDialog(adapter.activity, adapter.dateHelper).showRegisterDialog();
        } else {
            CommentsAdapter.CommentListener listener = adapter.listener;
            if (listener != null) {
                View itemView = holder.itemView;
                listener.onItemSelected(position);
            }
        }
    }
}
