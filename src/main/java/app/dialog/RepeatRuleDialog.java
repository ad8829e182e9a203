/*
 * Shows a list of repeat choices with no title and reports the chosen rule string. onCreateDialog
 * turns the current repeatRule into a selected row for ReminderPopAdapter. The item click handler
 * then either maps rows 0 to 4 to the empty or a fixed FREQ rule and passes it to callback, or,
 * for the last row, opens CustomRepeatActivity with the start date and the rule.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CustomRepeatActivity;

import adapter.ReminderPopAdapter;
import listeners.EndListener;

import java.util.ArrayList;
import java.util.GregorianCalendar;

@SuppressLint("ValidFragment")
public final class RepeatRuleDialog extends DialogFragment {
    public Activity activity;
    public GregorianCalendar startDate;
    public String repeatRule;
    public int selectedIndex;
    public EndListener callback;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public RepeatRuleDialog() {
    }

    /**
     * callback is not set here; without one, picking a fixed rule only dismisses the dialog.
     */
    public RepeatRuleDialog(Activity activity, String repeatRule, GregorianCalendar startDate) {
        this.activity = activity;
        this.repeatRule = repeatRule;
        this.startDate = startDate;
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity1 = this.activity;
        final Dialog dialog = new Dialog(activity1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogview = View.inflate(activity1,R.layout.lv_dialog, null);
        ListView listView = (ListView)dialogview.findViewById(R.id.theme_lv);
        final ArrayList<String> items = new ArrayList<>();
        // When the none string resolves to "None", the three frequency rows use fixed English
        // words; otherwise they come from the weeklyon, monthlyon and yearlyon resources.
        if(activity1.getResources().getString(R.string.none).equals("None")) {
            items.add(activity1.getResources().getString(R.string.none));
            items.add(activity1.getResources().getString(R.string.daily));
            items.add("Weekly");
            items.add("Monthly");
            items.add("Annually");
            items.add(activity1.getResources().getString(R.string.custom));
        }else{
            items.add(activity1.getResources().getString(R.string.none));
            items.add(activity1.getResources().getString(R.string.daily));
            items.add(activity1.getResources().getString(R.string.weeklyon));
            items.add(activity1.getResources().getString(R.string.monthlyon));
            items.add(activity1.getResources().getString(R.string.yearlyon));
            items.add(activity1.getResources().getString(R.string.custom));
        }

        // Only the four exact fixed rules map to rows 1 to 4. Any other non-empty rule selects the
        // custom row 5, and null or empty selects row 0.
        if (repeatRule != null && !repeatRule.equals("")) {
            if (this.repeatRule.equals("FREQ=DAILY;")) {
                selectedIndex = 1;
            } else if (this.repeatRule.equals("FREQ=WEEKLY;")) {
                selectedIndex = 2;
            } else if (this.repeatRule.equals("FREQ=MONTHLY;")) {
                selectedIndex = 3;
            } else if (this.repeatRule.equals("FREQ=YEARLY;")) {
                selectedIndex = 4;
            } else {
                selectedIndex = 5;
            }
        } else {
            selectedIndex = 0;
        }
        listView.setAdapter(new ReminderPopAdapter(activity1,items, selectedIndex));
        listView.setDivider(null);
        dialog.setContentView(dialogview);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last entry opens the custom repeat editor
                if (position == items.size() - 1) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.setClass(activity1, CustomRepeatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gc", startDate);
                    // The rule is cleared unless custom was already the selected row, so the
                    // editor opens blank when coming from a fixed rule and shows the existing
                    // custom rule otherwise.
                    if (selectedIndex != position) {
                        repeatRule = "";
                    }

                    bundle.putString("repeatrule", repeatRule);
                    intent.putExtras(bundle);
                    // The activity, not this fragment, starts the editor, so the result for
                    // request code 2 is delivered to the activity's onActivityResult.
                    activity1.startActivityForResult(intent, 2);
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Rows 0 to 4 map to the empty rule or a fixed FREQ rule. The default case is
                    // not reached, because row 5 is handled above.
                    switch (position) {
                        case 0:
                            repeatRule = "";
                            break;
                        case 1:
                            repeatRule = "FREQ=DAILY;";
                            break;
                        case 2:
                            repeatRule = "FREQ=WEEKLY;";
                            break;
                        case 3:
                            repeatRule = "FREQ=MONTHLY;";
                            break;
                        case 4:
                            repeatRule = "FREQ=YEARLY;";
                            break;
                        default:
                            break;
                    }

                    // The callback gets the rule even when it is the same as before.
                    if (callback != null) {
                        callback.onRepeatRuleSelected(repeatRule);
                    }

                }
            }
        });


        return dialog;
    }
}
