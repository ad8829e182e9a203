/*
 * Forwards a click on a today-list row action to the host's listener, which must be a
 * TodayFragment2, opening the create editor for the captured position with a null tag.
 */
package adapter;

import android.view.View;

import app.ui2.TodayFragment2;

public final class ItemActionClickListener implements View.OnClickListener{
    public final TodayAdapter host;
    public final int position;
    public final String tag;
    public ItemActionClickListener(TodayAdapter a, int p) {host = a;position = p;tag=null;}
    @Override
    public final void onClick(View v) {
        TodayAdapter.ActionListener listener = host.listener;
        //noinspection ConstantConditions
        ((TodayFragment2) listener).openCreateEditor(position, tag);
    }
}
