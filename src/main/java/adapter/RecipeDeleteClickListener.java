/*
 * Deletes one ingredient row on the recipe screen. Before removing the entry at the captured
 * position, it copies the text of each laid-out row's title_et back into the activity's
 * ingredients list, so unsaved edits survive the redraw, and records the focused row in
 * selectedIndex. It then rebinds the adapter to the list and calls startImageDownload.
 */
package adapter;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.activity.RecipeEditCallback;

import java.util.ArrayList;

public final class RecipeDeleteClickListener implements View.OnClickListener {
    public final RecipientsAdapter adapter;
    public final int position;
    public RecipeDeleteClickListener(RecipientsAdapter recipientsAdapter, int pos){
        adapter=recipientsAdapter;
        position=pos;
    }

    @Override
    public final void onClick(View view) {
        RecipientsAdapter.RecipientListener recipientListener = adapter.listener;
        // The listener must be a RecipeEditCallback, whose activity supplies the list, the adapter
        // and the RecyclerView.
        if (recipientListener != null) {
            RecipeActivity recipeActivity = ((RecipeEditCallback) recipientListener).activity;
            int itemCount = recipeActivity.ingredientAdapter.getItemCount();
            int index = 0;

            while (true) {
                ArrayList<String> list = recipeActivity.ingredients;
                // The removal waits until every row up to itemCount has been synced. For example,
                // with three rows and position 1, rows 0 to 2 are copied and then index 1 is
                // removed, leaving two entries.
                if (index >= itemCount) {
                    Log.v("mtest","aaaaaaaaaposition"+position);
                    list.remove(position);
                    RecipientsAdapter recipientsAdapter = recipeActivity.ingredientAdapter;
                    recipientsAdapter.items = list ;
                    recipientsAdapter.notifyDataSetChanged();
                    recipeActivity.startImageDownload();
                    break;
                }

                // findViewByPosition returns null for a row that is not laid out; such rows keep
                // the text already stored in the list.
                View row = recipeActivity.ingredientsRv.getLayoutManager().findViewByPosition(index);
                if (row == null) {
                    index++;
                    continue;
                }
                EditText text = (EditText) row.findViewById(R.id.title_et);
                String s = text.getText().toString();
                if (s != null) {
                    list.set(index, s);
                }
                if (text.isFocused()) {
                    recipeActivity.selectedIndex = index;
                }
                index++;
            }
        }
    }

}
