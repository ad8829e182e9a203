/*
 * Handles taps on a category list backed by items: the tapped position indexes items, and that
 * row's category id and name go to CalneVoActivity.showExpenseDetails along with the owner's
 * startTime and endTime. Items must hold a CategoryPieItemDao at every clickable position.
 */
package app.tasks;

import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.dao.CategoryPieItemDao;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import java.util.ArrayList;

/**
 * Opens expense details for the tapped pie category. mode is passed through as the detail type;
 * modes other than 0 and 1 do nothing. The owner's activity must be a CalneVoActivity.
 */
public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    public final TabulateFragment owner;
    public final int mode;
    public final ArrayList items;

    public CategoryItemClickListener(TabulateFragment owner, int mode, ArrayList items) {
        this.owner = owner;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TabulateFragment tabulateFragment = owner;
        // The trip id argument is currentTrip's fc_dataId only while
        // TabulateFragment.useTabulateData is false; when it is true, null is passed and
        // currentTrip is not read.
        if(mode == 0){
            ((CalneVoActivity) tabulateFragment.context).showExpenseDetails(((CategoryPieItemDao) items.get(position)).getCategroyID(), !TabulateFragment.useTabulateData ? tabulateFragment.currentTrip.getFc_dataId():null, 0,((CategoryPieItemDao) items.get(position)).getCategoryName(), tabulateFragment.startTime, tabulateFragment.endTime);
        }else if(mode == 1){
            ((CalneVoActivity) tabulateFragment.context).showExpenseDetails(((CategoryPieItemDao) items.get(position)).getCategroyID(), !TabulateFragment.useTabulateData ? tabulateFragment.currentTrip.getFc_dataId():null, 1,((CategoryPieItemDao) items.get(position)).getCategoryName(), tabulateFragment.startTime, tabulateFragment.endTime);

        }

    }
}
