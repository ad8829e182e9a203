/*
 * Shows a multi-choice list of items headed by an "all" row and reports which item uuids the user
 * confirmed. The constructor builds the display names, onCreateDialog builds the list and checks
 * rows from select_uuids, and ChoiceConfirmListener later reads the checked rows back. Row 0 is
 * "all" and row i + 1 stands for daos.get(i), so every index passed between the list and daos is
 * shifted by one.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ChooseItem;

import listeners.OnChoicesConfirmedListener;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class AccountChoiceDialog extends DialogFragment {
    public Activity activity;
    public ArrayList<ChooseItem> daos;
    public ListView choice_lv;
    public AlertDialog dialog;
    public OnChoicesConfirmedListener listener;
    /**
     * This is the caller's own list, not a copy; the confirm listener clears and refills it in
     * place.
     */
    public ArrayList<String> select_uuids;
    public ArrayList<String> names;
    public int type;
    public String title;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public AccountChoiceDialog() {
    }

    /**
     * names is built here and is not saved in instance state, so its rows follow the daos passed
     * to this constructor.
     */
    public AccountChoiceDialog(Activity activity, String title, ArrayList<ChooseItem> daos, ArrayList<String> selectedUuids, int type, OnChoicesConfirmedListener listener) {
        this.activity = activity;
        this.daos = daos;
        this.select_uuids = selectedUuids;
        this.listener = listener;
        this.type = type;
        this.title = title;
        this.names = new ArrayList();
        this.names.add("all");
        int num = 1;
        // For type 2 the placeholder number counts only the items that get a placeholder. With two
        // such items among five, those two read as the no_email_show text followed by 1 and then
        // 2, and the other three keep their names.
        if (type == 2) {
            for (ChooseItem item : daos) {
                if (item.isRemove()) {
                    // removed members named by a bare 36-character id get a numbered placeholder
                    if (item.getName() != null && !item.getName().contains(".com") && item.getName().length() == 36) {
                        this.names.add(activity.getString(R.string.no_email_show) + num);
                        num++;
                    } else {
                        this.names.add(item.getName());
                    }
                } else {
                    this.names.add(item.getName());
                }
            }
            // Return here so the loop below does not add type 2 names a second time.
            return;
        }
        for (ChooseItem item2 : daos) {
            this.names.add(item2.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off dialog mode before dismissing keeps the fragment from building a dialog out
        // of fields that the other constructor never set.
        if (this.activity == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.activity = getActivity();
        // Only daos and type come back from saved state; names, title and select_uuids keep
        // whatever this instance already holds.
        if (savedInstanceState != null) {
            this.daos = (ArrayList) savedInstanceState.getSerializable("chooseDaos");
            this.type = savedInstanceState.getInt("istype");
        }
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View view = inflater.inflate(R.layout.savewhicheventchoice, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setView(view)
                .setTitle(this.title)
                .setPositiveButton(R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel, null);
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its positive button is looked up, because
        // AlertDialog.getButton returns null until the dialog has been created.
        this.dialog.show();
        this.choice_lv = (ListView) view.findViewById(R.id.choice_item_lv);
        this.choice_lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button confirmButton = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ArrayAdapter<String> adapter = new ArrayAdapter(this.activity, R.layout.my_simple_list_item_single_choice, this.names);
        this.choice_lv.setAdapter(adapter);
        this.choice_lv.setDivider(null);
        // Equal sizes are taken to mean that everything is selected, so only the all row is
        // checked; the two lists are counted, not compared. Otherwise each uuid match checks row i
        // + 1, one past its item because of the all row.
        if (this.select_uuids.size() == this.daos.size()) {
            this.choice_lv.setItemChecked(0, true);
        } else {
            for (int i = 0; i < this.daos.size(); i++) {
                for (int j = 0; j < this.select_uuids.size(); j++) {
                    if (this.daos.get(i).getUuid().equals(this.select_uuids.get(j))) {
                        this.choice_lv.setItemChecked(i + 1, true);
                    }
                }
            }
        }
        this.choice_lv.setOnItemClickListener(new ChoiceItemClickListener(this));
        confirmButton.setOnClickListener(new ChoiceConfirmListener(this));
        return this.dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("chooseDaos", this.daos);
        outState.putInt("istype", this.type);
    }
}
