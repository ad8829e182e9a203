/*
 * Forwards a click on a RecipeAdapter row to the adapter's listener through onItemLongClick,
 * passing the position captured when this listener was built.
 */
package adapter;

import android.view.View;

public final class ItemClickListener4 implements View.OnClickListener {
    
    public final RecipeAdapter adapter;
    public final int position;
    
    public ItemClickListener4(RecipeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after binding is still reached.
        RecipeAdapter.RecipeItemListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemLongClick(position);
        }
    }
}
