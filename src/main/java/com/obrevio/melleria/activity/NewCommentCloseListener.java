/*
 * Closes the NewComment screen when the attached view is clicked, by calling finish on it.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class NewCommentCloseListener implements View.OnClickListener {

    public final NewComment comment;

    public NewCommentCloseListener(final NewComment o) {
        this.comment = o;
    }

    @Override
    public void onClick(final View v) {
        comment.finish();
    }
}
