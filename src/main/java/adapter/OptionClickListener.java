/*
 * Handles a tap on a row of the shopping-list chooser. Row 0 dismisses the chooser dialog and
 * opens a new-list dialog whose confirm button is wired to CreateListClickListener. Any other row
 * records the tapped position as the selection in both the recipe screen and the adapter, then
 * rebinds the rows so the check mark moves. The adapter's listener must be a RecipeDialogListener,
 * which carries the screen, dialog, index and adapter used here.
 */
package adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import util.StringHelper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateListClickListener;
import com.obrevio.melleria.activity.RecipeDetails;
import com.obrevio.melleria.activity.RecipeDialogListener;
import com.obrevio.melleria.activity.ShowKeyboardTask;

public final class OptionClickListener implements View.OnClickListener {
    public final ShoppingListAdapter adapter;
    public final int position;

    public OptionClickListener(ShoppingListAdapter shoppingListAdapter, int i) {
        this.adapter = shoppingListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ShoppingListAdapter.ListItemListener listener = this.adapter.listener;
        if (listener != null) {
            // Any other ListItemListener implementation makes this cast throw ClassCastException.
            RecipeDialogListener dialogListener = (RecipeDialogListener) listener;
            RecipeDetails recipeDetails = dialogListener.recipeDetails;
            int clicked = position;
            // the first row creates a new list
            if (clicked == 0) {
                Dialog dialog = dialogListener.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The index held by the dialog listener is passed unchanged to
                // CreateListClickListener.
                int itemIndex = dialogListener.index;
                View dialogView = LayoutInflater.from(recipeDetails).inflate(R.layout.addnewtasklist, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(recipeDetails);
                String title = recipeDetails.getResources().getString(R.string.newshoppinglist);
                AlertDialog alertDialog = StringHelper.addCancelButton(builder.setView(dialogView).setTitle(title)
                        .setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, builder, true);
                EditText nameText = (EditText) dialogView.findViewById(R.id.send_name);
                CheckBox box = (CheckBox) dialogView.findViewById(com.appsflyer.R.id.checkbox);
                nameText.setHint(R.string.listname);
                nameText.requestFocus();
                // The keyboard is requested 200 ms later via the view's handler, after focus is set
                // above.
                nameText.postDelayed(new ShowKeyboardTask(nameText), 200L);
                // The listener is replaced after the dialog exists instead of being passed to the
                // builder. This keeps Android from dismissing the dialog automatically when the
                // button is pressed, so the handler decides when to close it.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                        new CreateListClickListener(recipeDetails, nameText, alertDialog, box, itemIndex));
            } else {
                // The stored value is the adapter position, which counts the create row: tapping
                // position 3 selects items[2].
                recipeDetails.selectedQuantity = clicked;
                ShoppingListAdapter listAdapter = dialogListener.adapter;
                listAdapter.selectedPosition = clicked;
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
