/*
 * Click listener holding one NewMemo screen; a click on any view it is attached to finishes it.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class NewMemoCloseListener implements View.OnClickListener {
    public final NewMemo memo;

    public NewMemoCloseListener(NewMemo memo) {
        this.memo = memo;
    }

    @Override
    public void onClick(View v) {
        memo.finish();
    }
}
