/*
 * Handles a tap on a preparation row's clear control: when the adapter has a callback, it hides
 * the row's photo and delete views and blanks the name of the preparation at the captured
 * position.
 */
package adapter;

import android.view.View;

import com.obrevio.melleria.activity.PreparationChangeListener;

public final class ClearClickListener implements android.view.View.OnClickListener
{
    public final PreparationAdapter owner;
    public final PreparationAdapter.PreparationViewHolder holder;
    public final int position;
    public ClearClickListener(PreparationAdapter owner, PreparationAdapter.PreparationViewHolder holder, int position)
    {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // The callback is cast to PreparationChangeListener to reach the activity's list, so any
        // other callback type throws ClassCastException.
        if (owner.callback != null)
        {
            holder.photoView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
            ((PreparationChangeListener) owner.callback).activity.preparations.get(this.position).name = "";
        }
    }
}
