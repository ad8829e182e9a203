/*
 * Finishes EditContactGroupActivity when the attached view is clicked, and takes no other step.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class EditContactGroupCloseListener implements View.OnClickListener {
    public final EditContactGroupActivity activity;
    public EditContactGroupCloseListener(EditContactGroupActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
