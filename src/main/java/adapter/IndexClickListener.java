/*
 * Click handler tied to one row index of an ArrangeAdapter. It reads the owner's itemClickListener
 * at click time, so a listener set after binding still gets the call, and a click does nothing
 * while it is null.
 */
package adapter;

import android.view.View;

public final class IndexClickListener implements View.OnClickListener {
    public final int position;
    public final ArrangeAdapter owner;

    public IndexClickListener(ArrangeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ArrangeAdapter.ItemClickListener listener = owner.itemClickListener;
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
