/*
 * Shows a single-choice list of strings with one row pre-selected by index. Tapping a row stores
 * its position in check. OK then reports type and check to the host activity through
 * OnChooseSingle; Cancel and outside taps report nothing. The list and the selected index survive
 * recreation through the bundle.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.impletems.OnChooseSingle;

import java.util.ArrayList;

public class ChooseSingleDialog extends DialogFragment {
    private Activity context;
    private ArrayList<String> chooseDaos = new ArrayList<>();
    private int check;
    private OnChooseSingle onChooseSingle;
    private int type;
    private String title;
    private AlertDialog dialog;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public ChooseSingleDialog(){}

    /**
     * The activity passed in must implement OnChooseSingle, or the cast below throws
     * ClassCastException.
     */
    public ChooseSingleDialog(Activity context, ArrayList<String> chooseDaos, int type, int check, String title) {
        this.chooseDaos = chooseDaos;
        this.check = check;
        this.context=context;
        this.title=title;
        this.type=type;
        this.onChooseSingle=(OnChooseSingle) context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the list and the index are saved; type, title and the callback are not.
        outState.putStringArrayList("chooseDaos",chooseDaos);
        outState.putInt("check",check);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            // Turning off dialog mode stops the fragment from building a dialog at all, since
            // show() would need the missing context.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            chooseDaos= savedInstanceState.getStringArrayList("chooseDaos");
            check= savedInstanceState.getInt("check");
        }

        show();
        return dialog;
    }

    public void show(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View customizeView = inflater.inflate(R.layout.savewhicheventchoice, null);

        ListView listview= (ListView) customizeView.findViewById(R.id.choice_item_lv);
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, chooseDaos);
        listview.setAdapter(arrayAdapter);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // check is a row index; its row is selected before any tap.
        listview.setItemChecked(check,true);
        arrayAdapter.notifyDataSetChanged();


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(customizeView);
        builder.setNegativeButton(getResources().getString(R.string.dialogcancel),(dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(getResources().getString(R.string.dialogok),(dialog, which) -> {
            dialog.dismiss();
            // check holds the last tapped position, or the starting index if no row was tapped.
            onChooseSingle.setChooseSingle(type,check);});
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        listview.setOnItemClickListener((parent, view, position, id) -> {
            listview.setItemChecked(position,true);
            // Each tap replaces the pending choice; it is reported only when OK is pressed.
            check=position;
        });
    }


}
