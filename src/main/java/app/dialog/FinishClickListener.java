/*
 * On click, finishes the activity held by the LimitedOfferDialog, which closes the whole screen
 * and not just the dialog.
 */
package app.dialog;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {

    public final LimitedOfferDialog owner;

    public FinishClickListener(LimitedOfferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.finish();
    }
}
