/*
 * Offers six repeat choices (none, daily, weekly, monthly, yearly and custom) for an event
 * starting at startgc, with the row matching the current rule string preselected. Picking one of
 * the first five rows maps it to a fixed FREQ rule and passes it to the RepeatInertface callback.
 * Picking the last row instead starts CustomRepeatActivity for a result with request code 2,
 * handing over the start calendar and the rule. The Activity, rule and start date arrive only
 * through the three-argument constructor, and SetRepeatInertface must be called before a choice is
 * made for that choice to be reported.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CustomRepeatActivity;
import com.obrevio.melleria.adapter.RepeatAdapter;
import com.obrevio.melleria.impletems.RepeatInertface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class NRepeatDialog extends DialogFragment {
	private Activity context;
	private String repeatrule;
	private GregorianCalendar startgc;
	private RepeatInertface repeatInertface;
	/**
	 * Index of the preselected row, set in onCreateDialog: 0 to 4 for the fixed rules and 5 for
	 * any other non-empty rule.
	 */
	private int defaultposition;

	public NRepeatDialog(Activity context, String repeatrule,
			GregorianCalendar startgc) {
		this.context = context;
		this.repeatrule = repeatrule;
		this.startgc = startgc;
	}

	public NRepeatDialog() {

	}

	public void SetRepeatInertface(RepeatInertface _repeatInertface) {
		this.repeatInertface = _repeatInertface;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by Android through the empty constructor, it has none of the other
		// constructor's fields, so it closes.
		if (context == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses the Activity passed to the constructor rather than the fragment's host, so it
		// relies on that constructor having run.
		final Dialog mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context, R.layout.lv_dialog, null);
		ListView merefill_lv = (ListView) view
				.findViewById(R.id.theme_lv);
		final ArrayList<String> items = new ArrayList<String>();
		// Only when the none string reads exactly "None" do the weekly, monthly and yearly labels
		// get the start date's weekday, day of month, or month and day appended after a space; any
		// other value gets the bare labels. Example: a start on Tuesday, March 14 appends
		// "Tuesday", "14" and "March 14".
		if (context.getResources().getString(R.string.none).equals("None")) {
			String weeklyon = "";
			int weekday = startgc.get(Calendar.DAY_OF_WEEK);
			switch (weekday) {
			case Calendar.SUNDAY:
				weeklyon = "Sunday";
				break;
			case Calendar.MONDAY:
				weeklyon = "Monday";
				break;
			case Calendar.TUESDAY:
				weeklyon = "Tuesday";
				break;
			case Calendar.WEDNESDAY:
				weeklyon = "Wednesday";
				break;
			case Calendar.THURSDAY:
				weeklyon = "Thursday";
				break;
			case Calendar.FRIDAY:
				weeklyon = "Friday";
				break;
			case Calendar.SATURDAY:
				weeklyon = "Saturday";
				break;
			default:
				break;
			}
			String yearlyon = "";
			// Calendar months are zero-based, so the switch compares against the named constants
			// rather than numbers.
			int month = startgc.get(Calendar.MONTH);
			switch (month) {
			case Calendar.JANUARY:
				yearlyon = "January " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			case Calendar.FEBRUARY:

				yearlyon = "February " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			case Calendar.MARCH:

				yearlyon = "March " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			case Calendar.APRIL:

				yearlyon = "April " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			case Calendar.MAY:

				yearlyon = "May " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			case Calendar.JUNE:

				yearlyon = "June " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			case Calendar.JULY:

				yearlyon = "July " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			case Calendar.AUGUST:

				yearlyon = "August " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			case Calendar.SEPTEMBER:

				yearlyon = "September " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			case Calendar.OCTOBER:

				yearlyon = "October " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			case Calendar.NOVEMBER:

				yearlyon = "November " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			case Calendar.DECEMBER:

				yearlyon = "December " + startgc.get(Calendar.DAY_OF_MONTH);
				break;
			default:
				break;
			}
			// This row order must match the indexes used for defaultposition and in the click
			// switch, from 0 for none through 5 for custom.
			items.add(context.getResources().getString(R.string.none));
			items.add(context.getResources().getString(R.string.daily));
			items.add(context.getResources().getString(R.string.weeklyon) + " "
					+ weeklyon);
			items.add(context.getResources().getString(R.string.monthlyon) + " "
					+ startgc.get(Calendar.DAY_OF_MONTH));
			items.add(context.getResources().getString(R.string.yearlyon) + " "
					+ yearlyon);
			items.add(context.getResources().getString(R.string.custom));
		} else {
			items.add(context.getResources().getString(R.string.none));
			items.add(context.getResources().getString(R.string.daily));
			items.add(context.getResources().getString(R.string.weeklyon));
			items.add(context.getResources().getString(R.string.monthlyon));
			items.add(context.getResources().getString(R.string.yearlyon));
			items.add(context.getResources().getString(R.string.custom));
		}

		// Only exact matches select rows 1 to 4, so a rule with any extra part, such as
		// FREQ=WEEKLY;BYDAY=TU;, falls through to row 5.
		if (repeatrule == null || repeatrule.equals("")) {
			defaultposition = 0;
		} else if (repeatrule.equals("FREQ=DAILY;")) {
			defaultposition = 1;
		} else if (repeatrule.equals("FREQ=WEEKLY;")) {
			defaultposition = 2;
		} else if (repeatrule.equals("FREQ=MONTHLY;")) {
			defaultposition = 3;
		} else if (repeatrule.equals("FREQ=YEARLY;")) {
			defaultposition = 4;
		} else {
			defaultposition = 5;
		}
		RepeatAdapter ad = new RepeatAdapter(context, items, defaultposition);
		merefill_lv.setAdapter(ad);
		merefill_lv.setDivider(null);
		mDialog.setContentView(view);
		merefill_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last row is custom. The current rule is forwarded only if custom was already
				// preselected; otherwise an empty rule is sent. Example: with FREQ=DAILY; (row 1),
				// tapping custom sends "".
				if (position == items.size() - 1) {
					if (mDialog != null)
						mDialog.dismiss();
					Intent intent = new Intent();
					intent.setClass(context, CustomRepeatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("gc", startgc);
					if (defaultposition != position) {
						repeatrule = "";
					}
					bundle.putString("repeatrule", repeatrule);
					intent.putExtras(bundle);
					// The result goes to the Activity's onActivityResult with request code 2, not
					// to this fragment or the callback.
					context.startActivityForResult(intent, 2);
				} else {
					if (mDialog != null)
						mDialog.dismiss();
					// The default branch does nothing here, because the last row is handled above.
					switch (position) {
					case 0:
						repeatrule = "";
						break;
					case 1:
						repeatrule = "FREQ=DAILY;";
						break;
					case 2:
						repeatrule = "FREQ=WEEKLY;";
						break;
					case 3:
						repeatrule = "FREQ=MONTHLY;";
						break;
					case 4:
						repeatrule = "FREQ=YEARLY;";
						break;
					default:
						break;
					}
					// Without a callback, the choice only changes this fragment's field and is not
					// passed anywhere else.
					if (repeatInertface != null)
						repeatInertface.setchooserepeat(repeatrule);

				}

			}

		});

		return mDialog;
	}

}
