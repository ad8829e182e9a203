/*
 * Closes the annual screen when a view is clicked, by calling finish on the AnnualActivity passed
 * to the constructor.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class AnnualCloseListener implements View.OnClickListener {

    public final AnnualActivity annualActivity;

    public AnnualCloseListener(AnnualActivity activity) {
        annualActivity = activity;
    }

    @Override
    public void onClick(View view) {
        annualActivity.finish();
    }

}
