package adapter;

import android.view.View;

public final class ItemClickListener3 implements View.OnClickListener {
    public final RecipeAdapter2 adapter;
    public final int position;

    public ItemClickListener3(RecipeAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // As in RecipeAdapter, a plain click is forwarded as onItemLongClick. Nothing happens
        // while no listener is set.
        RecipeAdapter.RecipeItemListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemLongClick(position);
        }
    }
}
