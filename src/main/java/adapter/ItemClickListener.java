/*
 * Forwards a tap on a row to the adapter's ChooseListener, passing the position captured when this
 * listener was built; while no listener is registered, the tap does nothing.
 */
package adapter;

import android.view.View;
import android.widget.RelativeLayout;

public final class ItemClickListener implements View.OnClickListener {
    public final ChooseAdapter adapter;
    public final ChooseAdapter.ChooseViewHolder holder;
    public final int position;

    /**
     * The position is fixed at construction, so it is the row's position as of the bind that
     * created this object.
     */
    public ItemClickListener(ChooseAdapter chooseAdapter, ChooseAdapter.ChooseViewHolder chooseViewHolder, int i) {
        this.adapter = chooseAdapter;
        this.holder = chooseViewHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ChooseAdapter.ChooseListener listener = this.adapter.listener;
        if (listener != null) {
            RelativeLayout itemLayout = holder.rowLayout;
            listener.onItemSelected(position);
        }
    }

}
