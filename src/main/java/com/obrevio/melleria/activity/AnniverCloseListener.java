/*
 * Click listener holding one AnniverActivity; a click on any view it is attached to finishes that
 * activity and closes the screen.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class AnniverCloseListener implements View.OnClickListener {
    public final AnniverActivity activity;

    public AnniverCloseListener(AnniverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
