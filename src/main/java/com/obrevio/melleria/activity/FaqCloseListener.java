/*
 * Closes FaqActivity whenever the bound view is clicked, by calling finish on the activity given
 * to the constructor.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class FaqCloseListener implements View.OnClickListener {
    public final FaqActivity faqActivity;

    public FaqCloseListener(FaqActivity activity) {
        faqActivity = activity;
    }

    @Override
    public void onClick(View v) {
        faqActivity.finish();
    }
}
