/*
 * Shows a titled AlertDialog holding a single-choice list of strings, and on OK passes the choice
 * id and checked position to the host activity through AssigneeChangeListener. The constructor
 * fills every field, onCreateDialog builds the list and the buttons, and onSaveInstanceState keeps
 * only the list and the checked position, which onCreateDialog restores. The OK listener reads
 * callback, choiceId and checked straight from this instance.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.DialogButtonListener;
import com.obrevio.melleria.activity.GenericItemClickListener;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ReminderState;
import listeners.AssigneeChangeListener;

import java.util.ArrayList;

public final class ChooseEventDialogFragment extends DialogFragment {
    public static final int
            DEFAULT_CHOICE = 0;
    public ListView choiceList;
    public ArrayList<String> items;
    /**
     * Zero-based list position that is checked when the dialog opens and that the OK button
     * reports.
     */
    public int checked;
    public ArrayAdapter adapter;
    public Activity activity;
    public String title;
    public ReminderState dao;
    public AssigneeChangeListener callback;
    public int choiceId;
    public AlertDialog dialog;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public ChooseEventDialogFragment() {
    }

    /**
     * The activity must implement AssigneeChangeListener, or the cast below throws
     * ClassCastException. defaultChoice is the list position to check first, for example 0 for the
     * first item.
     */
    public ChooseEventDialogFragment(
                                     Activity activity
        
            , ArrayList<String> daos, int choiceId, int defaultChoice, String title) {
        this.items = new ArrayList<>();
        this.items = daos;
        this.checked = defaultChoice;
        this.activity = activity;
        this.title = title;
        this.choiceId = choiceId;

        this.callback = (AssigneeChangeListener) activity ;//告知外层
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.activity == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null on first creation. After recreation, the saved list and position replace the
        // constructor values, so the previous selection survives.
        if (savedInstanceState != null) {
            items = savedInstanceState.getStringArrayList("chooseDaos");
            checked = savedInstanceState.getInt("check");
        }

        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View view = inflater.inflate(R.layout.savewhicheventchoice, null);
        choiceList = view.findViewById(R.id.choice_item_lv);
        // Only the row layout differs between the new and the old UI; both adapters show the same
        // items.
        if (MyApplication.newUI) {
            adapter = new ArrayAdapter(this.activity, R.layout.my_simple_list_new, items);
        } else {
            adapter = new ArrayAdapter(this.activity, R.layout.my_simple_list, items);
        }
        choiceList.setAdapter(adapter);

        // Choice mode must be set before setItemChecked, because a ListView in its default
        // no-choice mode ignores checked state.
        choiceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        choiceList.setItemChecked(checked, true);
        adapter.notifyDataSetChanged();


        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(title);
        builder.setView(view);
        // Cancel goes to a shared listener constructed with 1; OK goes to ChoiceOkClickListener,
        // which dismisses the dialog and then notifies the callback.
        builder.setNegativeButton(this.getResources().getString(R.string.dialogcancel), new DialogButtonListener(1));
        builder.setPositiveButton(this.getResources().getString(R.string.dialogok), new ChoiceOkClickListener(this));

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


        choiceList.setOnItemClickListener(new GenericItemClickListener(this, 1));


        return dialog;
    }


    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putStringArrayList("chooseDaos", items);
        savedInstanceState.putInt("check", checked);
    }


}
