/*
 * Closes MemberInfoActivity by calling finish() on the activity given at construction, once for
 * each click on the attached view.
 */
package com.obrevio.melleria.activity;

import android.view.View;

/**
 * Click listener that finishes MemberInfoActivity.
 */
public final class MemberInfoCloseListener implements View.OnClickListener {
    public final MemberInfoActivity activity;

    public MemberInfoCloseListener(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
