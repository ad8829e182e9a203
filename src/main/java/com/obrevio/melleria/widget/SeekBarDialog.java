/*
 * Lets the user pick with a slider how many days ahead the event widget looks, from 1 to 60, and
 * stores the choice under "widget_eventnextday". The three-argument constructor reads the stored
 * count, 7 when unset, and keeps the preference whose summary must change. onCreateDialog builds
 * and shows the dialog, wires its buttons and tracks the slider in firstnum. Only the OK button
 * writes firstnum back and updates that summary, so Cancel or a touch outside discards the change.
 */
package com.obrevio.melleria.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.obrevio.melleria.R;

public class SeekBarDialog extends android.app.DialogFragment {
    private AlertDialog mDialog;
    private Activity context;
    private SeekBar seekBar;
    private TextView num_tv;
    /**
     * Day count behind the label and the saved value. It starts as the stored count and then
     * follows the slider.
     */
    private int firstnum;
    private SharedPreferences sp;
    private String dayString;
    private Preference next_pr;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public SeekBarDialog() {
    }

    public SeekBarDialog(Activity context, Preference preference, String day) {
        this.context = context;
        // The package name plus "_preferences" names the file that PreferenceManager's default
        // preferences use, so this reads the same values the settings screens show.
        sp = context.getSharedPreferences(context.getPackageName() + "_preferences", android.content.Context.MODE_PRIVATE);
        firstnum = sp.getInt("widget_eventnextday", 7);
        dayString = day;
        next_pr = preference;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.shownextdayevent, null);
        builder.setTitle(getString(R.string.showeventforthenextday)).setPositiveButton(getString(R.string.ok_label), null)
                .setNegativeButton(getString(R.string.cancel_label), null);
        mDialog = builder.create();
        mDialog.setView(view);
        // The dialog is shown before its buttons are looked up, because getButton returns null
        // until the dialog has been shown.
        mDialog.show();
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        Button poButton = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button neButton = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        seekBar = (SeekBar) view.findViewById(R.id.next_bar);
        num_tv = (TextView) view.findViewById(R.id.whichday);
        seekBar.setMax(60);
        // The change listener is not attached yet, so this call fires nothing and the next line
        // has to fill in the label itself.
        seekBar.setProgress(firstnum);
        num_tv.setText(firstnum + " " + dayString);
        // A listener set directly on the button replaces the dialog's own click handling, so each
        // handler must dismiss the dialog itself.
        poButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                mDialog.dismiss();
                Editor editor = sp.edit();
                editor.putInt("widget_eventnextday", firstnum);
                editor.commit();
                // The summary uses the same "count day" format as WidgetEventFragment, for example
                // "7 " plus dayString.
                next_pr.setSummary(firstnum + " " + dayString);
            }
        });
        neButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // at least one day
                if (progress == 0)
                    progress = 1;
                firstnum = progress;
                num_tv.setText(progress + " " + dayString);
            }
        });
        return mDialog;
    }

}
