/*
 * Click handler for a MonthDayAdapter cell that passes its stored position to the adapter's
 * listener through onDayClick, doing nothing when no listener is set.
 */
package adapter;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    public final MonthDayAdapter adapter;

    public final int position;

    public PositionClickListener(MonthDayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDayClick(position);
        }

    }
}
