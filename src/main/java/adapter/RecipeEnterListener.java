/*
 * Adds a new empty ingredient when the Done action is pressed in the last ingredient row. It first
 * copies the text of every laid-out row back into the activity's ingredients list, clears
 * selectedIndex to -1, appends an empty string, rebinds the adapter to the list and calls
 * startImageDownload.
 */
package adapter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.activity.RecipeEditCallback;

import java.util.ArrayList;

public final class RecipeEnterListener implements TextView.OnEditorActionListener {
    public final RecipientsAdapter adapter;
    public final int position;
    public RecipeEnterListener(RecipientsAdapter recipientsAdapter, int pos){
        adapter=recipientsAdapter;
        position=pos;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE. Done is consumed even when it comes from an earlier
        // row, where it changes nothing; any other action returns false and gets default handling.
        if (actionId == 6) {
            RecipientsAdapter.RecipientListener recipientListener = adapter.listener;
            if (recipientListener != null) {
                RecipeActivity recipeActivity = ((RecipeEditCallback) recipientListener).activity;
                int itemCount = recipeActivity.ingredientAdapter.getItemCount();
                // Only the last row grows the list: with three rows, Done at position 2 yields
                // four entries, with the new empty one at index 3.
                if (position == itemCount - 1) {
                    int index = 0;

                    while (true) {
                        ArrayList<String> list = recipeActivity.ingredients;
                        if (index >= itemCount) {
                            recipeActivity.selectedIndex = -1;
                            list.add("");
                            RecipientsAdapter recipientsAdapter = recipeActivity.ingredientAdapter;
                            recipientsAdapter.items = list;
                            recipientsAdapter.notifyDataSetChanged();
                            recipeActivity.startImageDownload();
                            break;
                        }

                        // Rows scrolled off screen have no view; their list entry is kept as is.
                        View row = recipeActivity.ingredientsRv.getLayoutManager().findViewByPosition(index);
                        String s = row == null ? null : ((EditText) row.findViewById(R.id.title_et)).getText().toString();
                        if (s != null) {
                            list.set(index, s);
                        }
                        index++;
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
