/*
 * Shows a multi-select list dialog: row 0 is "all" and each later row stands for one ChooseItem,
 * in the same order. Rows whose uuid is in shareemail start out checked. Pressing OK refills
 * shareemail with the chosen uuids and passes it, along with type, to the GetResult callback. The
 * item list, type, row labels and shareemail are saved to the bundle and read back when the dialog
 * is recreated.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ChooseItem;
import com.obrevio.melleria.impletems.GetResult;

import java.util.ArrayList;

public class ChooseDialog extends DialogFragment {
    private AlertDialog dialog;
    private ListView lv;
    private Activity context;
    private ArrayList<ChooseItem> chooseDaos;
    private ArrayList<String> shareemail;
    private ArrayList<String> userarray;
    private ArrayAdapter<String> adapter;
    private GetResult getResult;
    private int type;
    private String allemail = "";
    private String title;

    public ChooseDialog() {
    }

    public ChooseDialog(Activity context, String title, ArrayList<ChooseItem> chooseDaos,
                        ArrayList<String> shareemail, int type, GetResult getResult) {
        // Counter for the numbered placeholder labels, so the first member without an e-mail gets
        // suffix 1, the next 2, and so on.
        int j = 1;
        this.context = context;
        this.chooseDaos = chooseDaos;
        this.shareemail = shareemail;
        this.getResult = getResult;
        this.type = type;
        this.title = title;

        // Row 0 is always "all", so row i+1 shows chooseDaos item i; every branch below adds
        // exactly one row per item to keep that offset.
        userarray = new ArrayList<>();
        userarray.add("all");
        // Placeholder labels are used only when type is 2 and only for items whose isRemove() is
        // true; other items show their name as is.
        if (type == 2) {
            for (ChooseItem chooseDao : chooseDaos) {
                if (chooseDao.isRemove()) {
                    // 36-character names without ".com" are ids of members without an e-mail
                    if (chooseDao.getName() != null) {
                        if (!chooseDao.getName().contains(".com") && (chooseDao.getName().length() == 36)) {
                            // For example, if the second such item has a 36-character name without
                            // ".com", its row reads the no_email_show text followed by 2.
                            userarray.add(context.getString(R.string.no_email_show) + j++);
                        } else {
                            userarray.add(chooseDao.getName());
                        }
                    } else {
                        userarray.add(chooseDao.getName());
                    }

                } else {
                    userarray.add(chooseDao.getName());
                }

            }
        } else {
            for (ChooseItem chooseDao : chooseDaos) {

                userarray.add(chooseDao.getName());
            }
        }


    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The context comes from the host activity here, because the constructor does not run when
        // the framework recreates the fragment.
        context = getActivity();
        if (savedInstanceState != null) {
            // chooseDaos, type, userarray and shareemail are stored in the bundle; the other
            // fields keep whatever the constructor set.
            chooseDaos = (ArrayList<ChooseItem>) savedInstanceState.getSerializable("chooseDaos");
            type = savedInstanceState.getInt("istype");
            userarray = savedInstanceState.getStringArrayList("userarray");
            shareemail = savedInstanceState.getStringArrayList("shareemail");
        }
        // show() builds the dialog and stores it in the dialog field, which is then returned.
        show();
        return dialog;
    }


    public void show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View customizeView = inflater.inflate(R.layout.savewhicheventchoice, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(customizeView)
                .setTitle(title)
                .setPositiveButton(R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel, null);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog must be shown before getButton is called, because an AlertDialog has no
        // buttons until it is shown.
        dialog.show();
        lv = (ListView) customizeView.findViewById(R.id.choice_item_lv);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button btnok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        adapter = new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, userarray);
        lv.setAdapter(adapter);
        lv.setDivider(null);
        // The only check is whether the two lists have the same size: with 3 items and 3 shared
        // entries, only "all" is checked, and the entries are not compared.
        if (shareemail.size() == chooseDaos.size()) {
            lv.setItemChecked(0, true);
        } else {
            // Otherwise each item whose uuid appears in shareemail has its row (index + 1)
            // checked.
            for (int i = 0; i < chooseDaos.size(); i++) {
                for (int j = 0; j < shareemail.size(); j++) {
                    if (chooseDaos.get(i).getUuid().equals(shareemail.get(j))) {
                        lv.setItemChecked(i + 1, true);
                    }
                }
            }
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the ListView has already toggled the tapped row; tapping
                // "all" forces it checked and clears every member row.
                if (position == 0) {
                    lv.setItemChecked(0, true);
                    for (int i = 1; i < userarray.size(); i++) {
                        lv.setItemChecked(i, false);
                    }
                } else {
                    // Tapping a member row unchecks "all". If that leaves nothing checked, meaning
                    // the user just unchecked the last row, the tapped row is checked again, so at
                    // least one row stays selected.
                    lv.setItemChecked(0, false);
                    if (lv.getCheckedItemCount() == 0) {
                        if (!lv.isItemChecked(position)) {
                            lv.setItemChecked(position, true);
                        }

                    }
                }
            }
        });


        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The list passed in is cleared and refilled in place, so the caller's own list
                // also holds the new choice.
                shareemail.clear();
                if (lv.isItemChecked(0)) {
                    // With "all" checked, every item's uuid is added, whatever the member rows
                    // show.
                    for (ChooseItem chooseDao : chooseDaos) {

                        shareemail.add(chooseDao.getUuid());
                    }
                } else {
                    // Rows 1 to chooseDaos.size() map to items 0 to size-1.
                    for (int i = 1; i < chooseDaos.size() + 1; i++) {
                        if (lv.isItemChecked(i)) {
                            shareemail.add(chooseDaos.get(i - 1).getUuid());
                        }
                    }
                }
                // The callback is skipped when none was given, as happens for an instance built
                // with the no-argument constructor.
                if (getResult != null) {
                    getResult.result(shareemail, type);
                }

            }
        });


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateDialog.
        outState.putSerializable("chooseDaos", chooseDaos);
        outState.putInt("istype", type);
        outState.putStringArrayList("userarray", userarray);
        outState.putStringArrayList("shareemail", shareemail);


    }


}
