/*
 * Long-press counterpart of the comment-row tap handler. It runs the same register-prompt check
 * and forwards the bound position to the CommentListener in the same way.
 */
package adapter;

import android.view.View;

import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.RegisterPromptDialog;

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
        AppPreferences preferences = adapter.dateHelper;
        // A null preferences object skips the prompt and goes straight to the listener.
        if (preferences != null && preferences.isSkipRegister()) {
            new RegisterPromptDialog(adapter.activity, adapter.dateHelper).showRegisterDialog();
            // Returning true consumes the long press, so Android does not also deliver a click for
            // it. This holds on both paths, whether the prompt was shown or the listener ran.
            return true;
        }
        CommentsAdapter.CommentListener listener = adapter.listener;
        if (listener != null) {
            View itemView = holder.itemView;
            listener.onItemSelected(position);
        }
        return true;
    }
}
