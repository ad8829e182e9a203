/*
 * Passes the tapped CategoryPieItemDao and its position to TabulateFragment.onCategoryClick for
 * the holder's owner fragment, along with whether that owner's displayMode is 0.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.dao.CategoryPieItemDao;

import java.util.ArrayList;

public final class ModeItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final TabulateFragment.ModeHolder holder;
    public final ArrayList items;

    public ModeItemClickListener(TabulateFragment.ModeHolder holder, ArrayList items, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The 0 case and every other mode make the same call, so mode does not change the outcome.
        switch (mode){
            case 0:
                TabulateFragment.onCategoryClick(holder.owner, holder.owner.displayMode == 0,((CategoryPieItemDao)items.get(position)),position);
                break;
            default:
                TabulateFragment.onCategoryClick(holder.owner, holder.owner.displayMode == 0,((CategoryPieItemDao)items.get(position)),position);
        }
    }
}
