/*
 * Dialog that lets the user choose with a seek bar how many upcoming days of events to show,
 * storing the choice under "widget_eventnextday". The constructor loads the stored count, default
 * 7, into nextDays. onCreateDialog builds the view and its listeners, which share nextDays, the
 * label, the preferences and the dialog through fields. Moving the bar only changes nextDays and
 * the label; OK writes nextDays and copies it into the given preference's summary, while Cancel
 * closes without saving.
 */
package app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import util.DialogHelper;

import com.obrevio.melleria.R;
import android.content.Context;
import android.content.DialogInterface;

public final class ShowNextDayDialog extends DialogFragment {
    /**
     * Working count: it starts as the stored value, follows the seek bar, and is saved only when
     * OK is pressed.
     */
    public int nextDays;
    public SeekBar seekBar;
    public TextView dayLabel;
    public SharedPreferences prefs;
    public android.app.Activity activity;
    public android.preference.Preference summaryPreference;
    public String suffix;
    public android.app.AlertDialog dialog;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public ShowNextDayDialog() {
    }

    public ShowNextDayDialog(Activity activity, android.preference.Preference preference, String summarySuffix) {
        this.activity = activity;
        // Same preference file and keys that WidgetEventsFragment reads.
        prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        nextDays = prefs.getInt("widget_eventnextday", 7);
        suffix = summarySuffix;
        summaryPreference = preference;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        View dialogView = View.inflate(activity, R.layout.shownextdayevent, null);
        builder.setTitle(getString(R.string.showeventforthenextday))
                .setPositiveButton(getString(R.string.ok_label), null)
                .setNegativeButton(getString(R.string.cancel_label), null);
        dialog = builder.create();
        dialog.setView(dialogView);
        // The dialog is shown before its buttons are looked up, since AlertDialog builds its
        // buttons only when it is created; replacing their click listeners afterwards also removes
        // the automatic dismiss, which is why each listener dismisses explicitly.
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        View negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        seekBar = (SeekBar) dialogView.findViewById(R.id.next_bar);
        dayLabel = (TextView) dialogView.findViewById(R.id.whichday);
        // Because the change listener turns 0 into 1, a chosen count stays between 1 and 60.
        seekBar.setMax(60);
        seekBar.setProgress(nextDays);
        dayLabel.setText(nextDays + " " + suffix);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("widget_eventnextday", nextDays);
                editor.commit();
                // The summary is set here directly because WidgetEventsFragment's change listener
                // does not handle this key.
                summaryPreference.setSummary(nextDays + " " + suffix);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: dragging the bar to 0 leaves it drawn at 0 but sets nextDays to 1, so
                // the label and a later save both use 1.
                if (progress == 0) {
                    progress = 1;
                }
                nextDays = progress;
                dayLabel.setText(DialogHelper.numberBuilder(nextDays, " ").append(suffix).toString());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return dialog;
    }
}
