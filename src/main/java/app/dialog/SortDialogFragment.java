/*
 * Single-choice sort picker shown as an AlertDialog over the choosesort string array.
 * onCreateDialog builds and shows the dialog through showSortDialog and returns it. Row taps
 * update selectedIndex. The positive button applies the choice to listener, which must be an
 * AnniverFragment: it sets sortType, saves "choosetype" in its preferences and refreshes its list.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.ui.StringUtils2;
import app.ui2.AnniverFragment;
import listeners.SortListener;

import com.obrevio.melleria.R;

@SuppressLint("ValidFragment")
public final class SortDialogFragment extends DialogFragment {
    public final Activity activity;
    public AlertDialog dialog;
    public SortListener listener;
    public final String[] sortOptions;
    public ListView listView;
    public int selectedIndex;

    /**
     * selection is the row checked at first and must be a valid index into sortOptions.
     */
    public SortDialogFragment(FragmentActivity activity, int selection) {
        this.activity = activity;
        Resources res = activity.getResources();
        sortOptions = res.getStringArray(R.array.choosesort);
        selectedIndex = selection;
    }

    public final void showSortDialog() {
        final Activity ctx = activity;
        final View dialogView = LayoutInflater.from(ctx).inflate(R.layout.savewhicheventchoice, null);
        final AlertDialog.Builder b = new AlertDialog.Builder(ctx);
        // The OK button is added with a null listener. Its real listener is attached after show,
        // and because it is set directly on the button, the dialog closes only through the
        // explicit dismiss.
        StringUtils2.configureBuilder(b, dialogView, R.string.who, R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel, null);

        dialog = b.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ListView listView = this.listView = dialogView.findViewById(R.id.choice_item_lv);
        // The list allows multiple checked rows, so the click handler unchecks the other rows
        // itself to keep a single selection.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // getButton returns null until the AlertDialog has been shown, so this call must follow
        // show.
        final Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx, R.layout.my_simple_list_item_single_choice,
                sortOptions);

        listView.setAdapter(adapter);
        listView.setDivider(null);
        // Pre-checks the saved selection so it appears checked when the dialog opens.
        listView.setItemChecked(selectedIndex, true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> view, View v, int which, long id) {
                selectedIndex = which;

                // The loop covers rows 0 to 2, so it assumes three options. For example, tapping
                // row 2 unchecks rows 0 and 1 and keeps row 2 checked.
                for (int i = 0; i < 3; i++) {
                    if (which == i) {
                        listView.setItemChecked(which, true);
                    } else {
                        listView.setItemChecked(i, false);
                    }
                }
            }
        });

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    final int index = selectedIndex;
                    // listener must be an AnniverFragment; any other SortListener makes this cast
                    // throw ClassCastException.
                    final AnniverFragment fragment = (AnniverFragment) listener;
                    fragment.sortType = index;
                    final SharedPreferences.Editor editor = fragment.settingsHelper.prefs.edit();
                    editor.putInt("choosetype", index);
                    // commit writes the preference synchronously before refreshList runs.
                    editor.commit();
                    fragment.refreshList();
                }
            }
        });
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        showSortDialog();
        return dialog;
    }
}
