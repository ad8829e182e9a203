/*
 * Shows the current circle's birthdays in a list, with an empty-state view and an add button.
 * onCreate reads the user and circle ids from preferences and opens the FamilyDataStore.
 * onCreateView builds the list and adapter from them, and onResume, refresh and applyTheme(false)
 * refill it through reloadBirthdays. A row matching MyApplication.actionID is selected once when
 * the view is built, and a DelayedRefreshTask posts to handler about a second later. onDestroy
 * drops the adapter, which turns the later refresh paths into no-ops.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import adapter.BirthdayAdapter;
import app.melleria.dialog.ItemLongClickDialog;
import listeners.DisplaySettingsListener;
import listeners.RefreshListener;
import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.TimeZone;

public final class BirthdayFragment extends Fragment implements
		DisplaySettingsListener, View.OnClickListener, RefreshListener {

	public FragmentActivity activity;
	public ListView listView;
	public BirthdayAdapter adapter;
	public FloatingActionButton addButton;
	public LinearLayout emptyLayout;
	public FamilyDataStore database;
	public String userId;
	public String circleId;
	public ArrayList<BirthdayRecord> birthdays;
	/**
	 * Long-press dialog built in onCreateView, with this fragment set as its refresher.
	 */
	public ItemLongClickDialog dataLoader;
	/**
	 * Time zone for rendering dates. It is read from helper in onCreate and read again on every
	 * reloadBirthdays.
	 */
	public TimeZone timeZone;
	public UserSettings currentUser;
	public AppPreferences helper;
	public ImageView emptyImage;

	/**
	 * Bound to the looper of the thread that constructs the fragment. Message 0 comes from
	 * DelayedRefreshTask and calls setSelection(0, false) if the adapter still exists. Returning
	 * false lets Handler.handleMessage run as well.
	 */
	public final Handler handler = new Handler(msg -> {
		switch (msg.what) {
			case 0:
				if (BirthdayFragment.this.adapter != null) {
					BirthdayFragment.this.adapter.setSelection(0, false);
				}
				break;
		}
		return false;
	});

	@Override
	public void applyTheme(boolean isonlytheme) {
		// Skips all work when the fragment is not attached, because the activity and views it
		// touches may not be set yet.
		if (!isAdded()) {
			return;
		}

		// True tints the add button for MyApplication.whichtheme values 0 to 3 and updates the
		// adapter's text size; any other theme value leaves the tint unchanged. False reloads the
		// whole list instead.
		if (isonlytheme) {
			switch (MyApplication.whichtheme) {
			case 0: {
				ActivityUtils.setButtonTintFromColor(activity, R.color.blue_theme, addButton);
			}
				break;
			case 1: {
				ActivityUtils.setButtonTintFromColor(activity, R.color.orange_theme, addButton);
			}
				break;
			case 2: {
				ActivityUtils.setButtonTintFromColor(activity, R.color.green_theme, addButton);
			}
				break;
			case 3: {
				ActivityUtils.setButtonTintFromColor(activity, R.color.purple_theme, addButton);
			}
				break;
			}
			if (adapter != null) {
				adapter.updateTextSize();
			}
		} else {
			if (adapter != null) {
				reloadBirthdays();
			}
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no container supplies layout parameters to the root view.
		View view = MyApplication.newUI
				? inflater.inflate(R.layout.birthdayview_new, null)
				: inflater.inflate(R.layout.birthdayview, null);
		emptyImage = (ImageView) view.findViewById(R.id.nobirthday_iv);
		emptyLayout = view.findViewById(R.id.noitem_lin);
		listView = (ListView) view.findViewById(R.id.listlv);
		addButton = view.findViewById(R.id.add_iv);
		addButton.setOnClickListener(BirthdayFragment.this);
		listView.setOnItemClickListener(new BirthdayItemClickListener(this));
		listView.setOnItemLongClickListener(new BirthdayItemLongClickListener(this));
		// Uses database, circleId and timeZone set in onCreate, which the fragment lifecycle
		// always calls before onCreateView.
		birthdays = database.findBirthdaysByCircle(circleId);
		if (MyApplication.ispad) {
			// On tablets a different adapter class is used; it is assigned to the same field, so
			// it must be a subtype of adapter.BirthdayAdapter.
			adapter = new app.tasklist.BirthdayAdapter(activity, birthdays, timeZone);
		} else {
			adapter = new BirthdayAdapter(activity, birthdays, timeZone);
		}
		dataLoader = new ItemLongClickDialog(activity, circleId, database, currentUser);
		dataLoader.refresher = BirthdayFragment.this;
		listView.setAdapter(adapter);
		// Example: if actionID matches the row at index 3, the list scrolls to 3, the adapter
		// marks 3 as selected, and a thread posts message 0 about a second later. actionID is then
		// cleared so a rebuilt view does not select the row again.
		if(MyApplication.actionID != null) {
			for (int i = 0; i < birthdays.size(); i++) {
				BirthdayRecord temp = birthdays.get(i);
				String tempid = temp.getBirthdayID();
				if (MyApplication.actionID.equals(tempid)) {
					listView.setSelection(i);
					adapter.setSelection(i, true);
					new Thread(new DelayedRefreshTask(this)).start();
				}
			}
			MyApplication.actionID = null;
		}
		if(birthdays.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With adapter null, refresh and applyTheme(false) skip their reload, and handler's
		// message 0 is ignored.
		birthdays = null;
		adapter = null;
		// Clears the dialog's references to the activity, store and users before dropping the
		// dialog itself.
		if (dataLoader != null) {
			dataLoader.activity = null;
			dataLoader.database = null;
			dataLoader.user = null;
			dataLoader.dialog = null;
			dataLoader.users = null;
			dataLoader = null;
		}
	}

	@Override
	public void refresh() {
		if(adapter != null) {
			reloadBirthdays();
		}
	}
	
	/**
	 * Requires onCreateView to have run, because adapter and emptyLayout are used without checks.
	 * The time zone is read again so a changed setting shows on the next reload.
	 */
	public void reloadBirthdays() {
		timeZone = helper.getTimeZone();
		birthdays = database.findBirthdaysByCircle(circleId);
		adapter.setBirthdays(birthdays, timeZone);
		if (birthdays.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();
		database = new FamilyDataStore(this.activity);
		final SharedPreferences preferences = Snippets.getSharedPreferences(
				this.activity.getPackageName(), "_preferences",
				this.activity, Context.MODE_PRIVATE);
		userId = preferences.getString("userID", "");
		circleId = preferences.getString("circleID", "");
		currentUser = database.findUserInCurrentCircle(userId);
		helper = AppPreferences.getInstance(this.activity);
		timeZone = helper.getTimeZone();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the user id and current user again on every resume; circleId keeps the value read
		// in onCreate.
		final SharedPreferences preferences = Snippets.getSharedPreferences(
				this.activity.getPackageName(), "_preferences",
				this.activity, Context.MODE_PRIVATE);
		userId = preferences.getString("userID", "");
		currentUser = database.findUserInCurrentCircle(userId);
		reloadBirthdays();

		// The empty-state image depends on both the layout style and the dark background setting.
		if (MyApplication.newUI) {
			if (MyApplication.backtheme) {
				emptyImage.setImageResource(R.drawable.empty_event_black);
			} else {
				emptyImage.setImageResource(R.drawable.empty_event);
			}
		} else {
			if (MyApplication.backtheme) {
				emptyImage.setImageResource(R.drawable.no_birthday_black);
			} else {
				emptyImage.setImageResource(R.drawable.no_birthday);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// While registration is skipped, any click shows the register prompt instead of acting.
		if(helper!=null&&helper.isSkipRegister()) {
			RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog(activity,helper);
			registerPromptDialog.showRegisterDialog();
		}else {
			if (v.getId() == R.id.add_iv) {
				// With isIAB set, opens BirthdayActivity with neworupdate 0; otherwise starts the
				// purchase flow through ColorUtil.
				if (MyApplication.isIAB) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("neworupdate", 0);
					intent.putExtras(bundle);
					intent.setClass(activity, BirthdayActivity.class);
					startActivity(intent);
				} else {
					ColorUtil.startGoldPurchase(activity, helper.isChristmas(),-1,3);
				}
			}
		}

	}
}
