/*
 * Shows the device's calendars in an expandable list with one group per account name and every
 * group expanded. loadCalendars fills the account map and name list before the adapter is built
 * over them. Each calendar's default visibility comes from its own visible and sync flags, and a
 * saved database entry for that calendar id overrides it. Group taps go to
 * DisableGroupClickListener, child taps to ShowCalendarChildClickListener, and the toolbar's
 * navigation button to ShowCalendarCloseListener.
 */
package com.obrevio.melleria.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import adapter.CalendarListAdapter;
import app.melleria.store.CalendarProvider;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarAccount;
import com.obrevio.melleria.dao.TextCountPair;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ShowCalendarActivity extends BaseAppCompatActivity implements
		View.OnClickListener {

    public Toolbar toolbar;
    public ExpandableListView calendarListView;
	public RelativeLayout showOrHideAllLayout;
	public CalendarListAdapter calendarAdapter;

	/**
	 * A TreeMap keeps account names in ascending order, so group index i matches
	 * accountNames.get(i).
	 */
	public final TreeMap<String, ArrayList<CalendarAccount>> eventsByAccount = new TreeMap<>();
	public final ArrayList<String> accountNames = new ArrayList<>();
	/**
	 * Saved visibility per calendar: label holds the calendar id as text and count holds the
	 * visibility value.
	 */
	public ArrayList<TextCountPair> visibilityList = new ArrayList<>();
    public FamilyDataStore databaseHelper;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setTheme(R.style.MelleRiaNormalTextTheme);
		ThemeUtils.applyActivityThemeLocked(this);
		setContentView(R.layout.showcalendaractivity);
		databaseHelper = new FamilyDataStore(this);
		ThemeHelper treeMap = new ThemeHelper();
		treeMap.initIconsWithExtra(this);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		String calname = getResources().getString(R.string.showcalendars);
		toolbar.setTitle(calname);
		DialogHelper.applyToolbarStyle(getResources(), toolbar);
		toolbar.setNavigationOnClickListener(new ShowCalendarCloseListener(this));

		AppBarLayout abl = (AppBarLayout) findViewById(R.id.appbar);
		LinearLayout linearContent = (LinearLayout) findViewById(R.id.main);
		ThemeUtils.applyAppBarLinearStyle(this, abl, toolbar, linearContent);

		showOrHideAllLayout = (RelativeLayout) findViewById(R.id.showorhideall);
		TextView showOrHideAll = (TextView) findViewById(R.id.showorhideall_tv);
		calendarListView = (ExpandableListView) findViewById(R.id.cal_lv);

		showOrHideAllLayout.setOnClickListener(this);
		calendarListView.setGroupIndicator(null);
		calendarListView.setDivider(null);

		calendarListView.setOnGroupClickListener(new DisableGroupClickListener());
		calendarListView.setOnChildClickListener(new ShowCalendarChildClickListener(this));

		loadCalendars();

		calendarAdapter = new CalendarListAdapter(this, eventsByAccount,accountNames);
		calendarListView.setAdapter(calendarAdapter);
		// Expands every group, using the indices that match accountNames.
		for (int i = 0; i < accountNames.size(); i++) {
			calendarListView.expandGroup(i);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Groups the device calendars by account name and applies the visibility saved in the database.
	 */
	public final void loadCalendars() {
        ArrayList<CalendarAccount> eventsAccounts = CalendarProvider.getAccounts(this);
		eventsByAccount.clear();
		accountNames.clear();
		visibilityList = databaseHelper.getCalendars();
		Log.v("mtest", "   " + visibilityList.size() + "calendar  size");
		ArrayList<CalendarAccount> cal_acc_a = null;
		for (CalendarAccount account : eventsAccounts) {
			String accountName = account.getAccount_name();

			// By default a calendar counts as shown only when it is both visible and synced.
			if (account.getVisible() == 1 && account.getSync_events() == 1) {
				account.setFamcalvisible(1);
			} else {
				account.setFamcalvisible(0);
			}

			for (int i=0;i<visibilityList.size();i++) {
				Log.v("mtest",(visibilityList.get(i).label)+"   "+visibilityList.get(i).count+"calendar");
				// A saved row whose label matches the calendar id overrides the default; for
				// example, id 5 with a saved row "5" and count 0 stays hidden even if visible and
				// synced. The first match wins.
				if ((account.get_id() + "").equals(visibilityList.get((i)).label)) {
					account.setFamcalvisible(visibilityList.get(i).count);
					break;
				}

			}
			// Calendars that share an account name land in the same group, in the order the
			// provider returns them.
			if (!eventsByAccount.containsKey(accountName)) {
				cal_acc_a = new ArrayList<CalendarAccount>();
			} else {
				cal_acc_a = eventsByAccount.get(accountName);
			}
			cal_acc_a.add(account);
			eventsByAccount.put(accountName, cal_acc_a);
		}

		// Filled after all calendars are grouped, so the names come out in the TreeMap's sorted
		// order.
		for (Map.Entry<String, ArrayList<CalendarAccount>> entry : this.eventsByAccount
				.entrySet()) {
			this.accountNames.add(entry.getKey());

		}

	}

	@Override
	public void onClick(View v) {
        v.getId();
	}
}
