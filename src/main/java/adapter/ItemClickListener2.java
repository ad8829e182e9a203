/*
 * Forwards a row click to the host's TodayFragment2 as onItemClick with a fixed first argument of
 * 1 and the position captured at bind time; with no listener set, the click does nothing.
 */
package adapter;

import android.view.View;

import app.ui2.TodayFragment2;

public final class ItemClickListener2 implements View.OnClickListener{
    public final TodayAdapter host;
    public final int position;
    public ItemClickListener2(TodayAdapter a, int p) {host = a;position = p;}

    @Override
    public final void onClick(View v) {
        TodayAdapter.ActionListener listener = host.listener;
        if (listener != null) {
            //noinspection ConstantConditions
            ((TodayFragment2) listener).onItemClick(1, position);
        }
    }
}
