package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;

import java.util.Collections;

/**
 * OK button of the round-number dialog. Mode 1 replaces the number being edited (roundNumberText),
 * any other mode adds a new one; the list is kept in numeric order. An empty entry keeps the
 * dialog open.
 */
public final class RoundNumberClickListener implements View.OnClickListener {
    public final AnnualActivity activity;
    public final EditText input;
    public final int editNumberMode;
    public final AlertDialog dialog;

    public RoundNumberClickListener(AnnualActivity activity, EditText input, int editNumberMode, AlertDialog dialog) {
        this.activity = activity;
        this.input = input;
        this.editNumberMode = editNumberMode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String number = input.getText().toString().trim();
        if (number.equals("")) {
            Toast.makeText(activity, R.string.noroundnumber, Toast.LENGTH_SHORT).show();
            return;
        }
        if (editNumberMode == 1) {
            activity.selectedNumbers.remove(activity.roundNumberText);
        }
        if (!activity.selectedNumbers.contains(number)) {
            activity.selectedNumbers.add(number);
        }
        Collections.sort(activity.selectedNumbers, activity.numberComparator);
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
