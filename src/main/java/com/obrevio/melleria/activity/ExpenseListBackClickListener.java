/*
 * Back button listener for ShowExpenseListActivity. Both switch branches call onBackPressed, so
 * every type value behaves the same.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class ExpenseListBackClickListener implements View.OnClickListener {

    public final int type;
    public final ShowExpenseListActivity activity;

    public ExpenseListBackClickListener(ShowExpenseListActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                activity.onBackPressed();
                break;
        }
    }
}
