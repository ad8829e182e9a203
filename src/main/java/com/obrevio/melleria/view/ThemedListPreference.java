/*
 * A list preference whose choices appear in a custom dialog layout, with its own title and a
 * single-choice list, and close on a tap rather than through an OK button. onPrepareDialogBuilder
 * strips the builder's title and positive button and records the index of the stored value.
 * onCreateDialogView fills the layout and checks that row. onItemClick stores the tapped position
 * and closes the dialog as a positive result, and onDialogClosed turns that position into the
 * saved value.
 */
package com.obrevio.melleria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevio.melleria.R;

public class ThemedListPreference extends ListPreference implements AdapterView.OnItemClickListener {
    public ThemedListPreference(Context context) {
        super(context);
    }

    public ThemedListPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final View onCreateDialogView() {
        View view = View.inflate(getContext(), R.layout.dialog_settings_updatetime, null);
        // When no dialog title is set, the preference's own title is shown instead.
        dialogTitleText = getDialogTitle();
        if (dialogTitleText == null)
            dialogTitleText = getTitle();

        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTitle.setText(dialogTitleText);
        ListView listView = view.findViewById(android.R.id.list);
        // Rows come from getEntries in order, so a row position is also the index into
        // getEntryValues.
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.btn_radio, getEntries());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(findIndexOfValue(getValue()), true);
        listView.setOnItemClickListener(this);
        return view;
    }

    public CharSequence dialogTitleText;
    public int selectedIndex;

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // Passing false stops the base class from applying its own clicked index, so the value is
        // set only from selectedIndex below.
        super.onDialogClosed(false);
        // selectedIndex is -1 when the stored value matched no entry and nothing was tapped, so
        // nothing is saved.
        if (positiveResult && selectedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[selectedIndex].toString();
            // A change listener can veto the new value by returning false.
            if (callChangeListener(value))
                setValue(value);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;

        /*
         * Clicking on an item simulates the positive button
         * click, and dismisses the dialog.
         */
        ThemedListPreference.this.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        getDialog().dismiss();
    }

    @Override
    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        if (getEntries() == null || getEntryValues() == null)
            super.onPrepareDialogBuilder(builder);
        else {
            selectedIndex = findIndexOfValue(getValue());
            // The inflated layout supplies its own title, and a tap on a row replaces the positive
            // button.
            builder.setTitle(null);
            builder.setPositiveButton(null, null);
        }
    }
}
