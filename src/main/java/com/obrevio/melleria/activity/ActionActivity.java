/*
 * Shows the action history of the user's current circle, read from FamilyDataStore using the user
 * and circle ids kept in the package's default shared preferences. loadEvents does the main work:
 * it filters the circle's records by edit type and sync status into the list adapter, and in
 * normal mode counts the other records to fill a banner with their number and the first author's
 * icon. Tapping the banner opens a second instance in new mode. Its result is passed back and both
 * screens close together. The toolbar item deletes every stored action of the circle.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;

import adapter.ActionItemAdapter;
import listeners.RefreshListener;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import util.StringHelper;

/**
 * Lists the recorded actions of the current circle. The "isshownew" extra picks the mode. Normal
 * mode lists syncstatus 0 and counts the other states for the banner. New mode lists only
 * syncstatus 2.
 */
public class ActionActivity extends BaseAppCompatActivity implements View.OnClickListener, RefreshListener {

	/**
	 * Both ids are read from shared preferences in onCreate and are an empty string when unset.
	 */
	public String userId;
	public String circleId;

	/**
	 * displayedEvents is what the adapter shows; circleEvents holds every record of the circle as
	 * last read from the store.
	 */
	public ArrayList<ActionRecord> displayedEvents;
	public ArrayList<ActionRecord> circleEvents;

	public LinearLayout emptyLayout;
	public MyUserIcon userIcon;
	public ListView listView;
	public ActionItemAdapter adapter;
	public RelativeLayout newLayout;
	public FamilyDataStore dbHelper;

	public ArrayList<UserSettings> users;
	/**
	 * Set to 1 in onCreate; with 1 the clear handler lists every remaining record, otherwise only
	 * those shared with ALL or with this user.
	 */
	public int filterMode;

	public boolean isShowNew;
	/**
	 * The first counted record in store order, used only to pick the banner's user icon; it keeps
	 * its old value when a load counts nothing.
	 */
	public ActionRecord firstEvent;
	public UserSettings matchedUser;
	public TextView notificationText;

	public Toolbar toolbar;

	public String pressNeedDownHint;
	public String deleteHint;
	public String notVisibleHint;
	public UserSettings currentUser;
	/**
	 * Each module flag turns true in onCreate only when the user's parsed module list has that
	 * label with a count of 0; a missing label leaves it false.
	 */
	public boolean shoppingEnabled = false;
	public boolean taskEnabled = false;
	public boolean tripEnabled = false;
	public boolean noteEnabled = false;
	public boolean birthdayEnabled = false;
	public boolean anniversaryEnabled = false;
	public boolean recipeEnabled = false;
	public AppPreferences helper;
	public final ClearMenuListener menuListener = new ClearMenuListener();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ThemeUtils.applyActivityThemeLocked(this);
		if (MyApplication.newUI) {
			setContentView(R.layout.actionactivity_new);
		} else {
			setContentView(R.layout.actionactivity);
		}
		dbHelper = new FamilyDataStore(this);
		// This is the same preferences file that the banner and clear handlers later write the
		// circle's showaction flag to.
		SharedPreferences sp = this.getSharedPreferences(this.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
		userId = sp.getString("userID", "");
		circleId = sp.getString("circleID", "");

		// currentUser may be null; then no colour list is passed on and all module flags stay
		// false.
		currentUser = dbHelper.findUserInCurrentCircle(userId);
		users = dbHelper.getUsersWithColors(circleId,
				currentUser != null ? currentUser.getOtherusercolors() : null, userId);
		filterMode = 1;
		helper = AppPreferences.getInstance(ActionActivity.this);

		Intent it = getIntent();
		isShowNew = it.getBooleanExtra("isshownew", false);
		pressNeedDownHint = getResources().getString(R.string.actionpressneeddown);
		deleteHint = getResources().getString(R.string.actionpresshasdelete);
		notVisibleHint = getResources().getString(R.string.activitynotvisbile);
		if (currentUser != null) {
			if (currentUser.getUserSpareField6() != null) {
				// Each parsed entry is checked against all seven labels below, so one entry can
				// set at most the flag whose label it matches.
				ArrayList<CategoryInfo> infos = DataMapper.parseModules(
						ActionActivity.this, -1, currentUser.getUserSpareField6());
				for (CategoryInfo info : infos) {
					if (info.label.equals("main_shopping")) {
						if (info.count == 0) {
							shoppingEnabled = true;
						}
					}
					if (info.label.equals("main_task")) {
						if (info.count == 0) {
							taskEnabled = true;
						}

					}
					if (info.label.equals("main_trip")) {
						if (info.count == 0) {
							tripEnabled = true;
						}

					}
					if (info.label.equals("main_note")) {
						if (info.count == 0) {
							noteEnabled = true;
						}

					}
					if (info.label.equals("main_birthday")) {
						if (info.count == 0) {
							birthdayEnabled = true;
						}

					}
					if (info.label.equals("main_anniversaries")) {
						if (info.count == 0) {
							anniversaryEnabled = true;
						}

					}
					if (info.label.equals("main_recipe")) {
						if (info.count == 0) {
							recipeEnabled = true;
						}

					}
				}
			}
		}
		new ThemeHelper().initIconsWithExtra(ActionActivity.this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.activitycenter));
		toolbar.inflateMenu(R.menu.circleeventmenu);
		// The menu's save item is relabelled as the clear command; loadEvents hides it in new
		// mode.
		toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.clear));
		toolbar.setOnMenuItemClickListener(menuListener);
		if (MyApplication.ispad) {
			StringHelper.styleToolbar(getResources(), toolbar);
		} else {
			StringHelper.applyToolbarStyle(getResources(), toolbar);
		}
		toolbar.setNavigationOnClickListener(new ActionCloseClickListener(this));

		LinearLayout allLayout = findViewById(R.id.all_lin);

		userIcon = findViewById(R.id.user_iv);

		listView = findViewById(R.id.action_lv);
		emptyLayout = (LinearLayout) findViewById(R.id.show_lin);

		newLayout = (RelativeLayout) findViewById(R.id.new_rl);
		notificationText = findViewById(R.id.new_tv);
		if (MyApplication.newUI) {
			if (MyApplication.backtheme) {
				newLayout.setBackground(
						ContextCompat.getDrawable(this, R.drawable.corrners_bg_drawabledark_new));
			} else {
				newLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.corrners_bg_drawable_new));
			}
		}
		// Only the banner is wired to onClick, which acts only for that view's id.
		newLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new ActionItemClickListener(this));

		if ((MyApplication.backtheme) && MyApplication.ispad && !MyApplication.newUI) {
			allLayout.setBackgroundColor(getResources().getColor(R.color.blackthemecard));
		}

		// In normal mode onResume loads the list again. In new mode this is the only load, so
		// records are marked read just once.
		loadEvents();
	}

	/**
	 * Under the new UI the navigation icon is tinted again on each resume with the current theme's
	 * icon colour.
	 */
	public final void onResume() {
		super.onResume();
		if (!isShowNew) {
			loadEvents();
		}
		if (MyApplication.newUI) {
			if (toolbar != null) {
				if (toolbar.getNavigationIcon() != null) {
					toolbar.getNavigationIcon().setColorFilter(ThemeUtils.getIconColor(ActionActivity.this),
							PorterDuff.Mode.SRC_IN);
				}
			}

		}
	}

	/**
	 * Rebuilds the list on each call. It reads all records of the circle and keeps those whose
	 * edit type is 24 or less or 31 to 33, then splits them by sync status according to the mode.
	 * For example a record of type 28 is never shown or counted, while one of type 31 is. A new
	 * adapter is set each time, and the banner shows only when records were counted.
	 */
	public final void loadEvents() {
		circleEvents = dbHelper.getActions(circleId);

		displayedEvents = new ArrayList<ActionRecord>();
		// Counts normal-mode records whose syncstatus is not 0; it stays 0 in new mode, so the
		// banner is hidden there.
		int mustRead = 0;

		for (int i = 0; i < circleEvents.size(); i++) {
			ActionRecord te = circleEvents.get(i);

			if (isShowNew) {
				if (te.syncstatus == 2) {
					if (te.editType <= 24 || te.editType == 31 || te.editType == 32
							|| te.editType == 33) {
						displayedEvents.add(te);

						// Each record shown in new mode is marked read (syncstatus 0, the history)
						// with its own action time as it is listed.
						dbHelper.markActionPending(te.id, te.editDateTime);

					}
				}

			} else {

				if (te.syncstatus == 0) {

					if (te.editType <= 24 || te.editType == 31 || te.editType == 32
							|| te.editType == 33) {
						displayedEvents.add(te);
					}
				} else {

					// other action types are only counted for the notification banner
					if (te.editType <= 24 || te.editType == 31 || te.editType == 32
							|| te.editType == 33) {
						// Only the first counted record is kept, so the banner icon belongs to the
						// author of the earliest such record in list order.
						if (mustRead == 0) {
							firstEvent = te;
						}
						mustRead++;

					}
				}
			}

		}
		if (isShowNew) {
			toolbar.getMenu().findItem(R.id.save_rl).setVisible(false);
		} else {
			toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.clear));
		}

		adapter = new ActionItemAdapter(this, displayedEvents, users);
		listView.setAdapter(adapter);
		listView.setDivider(null);

		if (displayedEvents.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}

		// One record uses the singular text. For more, each character 2 in the plural text is
		// replaced by the count, so with 5 records every 2 in that text becomes 5.
		if (mustRead > 0) {
			if (mustRead == 1) {
				notificationText.setText(getString(R.string.Activity_1Notification));
			} else {
				notificationText.setText(
						getString(R.string.Activity_2Notifications).replace("2", mustRead + ""));
			}
			newLayout.setVisibility(View.VISIBLE);
			// Cleared before the search so a user from an earlier load isn't reused; if the author
			// isn't among the circle's users the icon keeps whatever it showed before.
			matchedUser = null;
			for (int i = 0; i < users.size(); i++) {
				if (firstEvent.editUserID.equals(users.get(i).getUserID())) {
					matchedUser = users.get(i);
					break;
				}
			}
			if (matchedUser != null) {
				if (MyApplication.newUI) {
					userIcon.resetColors();
				}
				String bitmapStr = matchedUser.getUserIcon();
				// Without a stored Base64 image the icon is drawn from the user's data; otherwise
				// the decoded image is cut to a circle.
				if (bitmapStr == null || bitmapStr.equals("")) {
					userIcon.bindUser(matchedUser, 8, false);
				} else {
					Bitmap userIconbBitmap = ImageUtils.toCircleBitmapFromBase64(bitmapStr, false);
					userIcon.setImageBitmap(userIconbBitmap);
				}

			}
		} else {
			newLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.new_rl) {
			SharedPreferences sp = this.getSharedPreferences(this.getPackageName() + "_preferences",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor mySharedPreferencesEditor1 = sp.edit();
			mySharedPreferencesEditor1.putBoolean(circleId + "showaction", false);

			mySharedPreferencesEditor1.commit();

			Intent it = new Intent();
			it.setClass(ActionActivity.this, ActionActivity.class);
			it.putExtra("isshownew", true);
			startActivityForResult(it, 1);
		}

	}

	public final class ClearMenuListener implements Toolbar.OnMenuItemClickListener {
		@Override
		public final boolean onMenuItemClick(MenuItem item) {
			// While registration was skipped, every menu item only opens the register prompt and
			// nothing is deleted.
			if (helper != null && helper.isSkipRegister()) {
				new RegisterPromptDialog(ActionActivity.this, helper).showRegisterDialog();
				return true;
			}
			int menuid = item.getItemId();
			if (menuid == R.id.save_rl) {

				// remove all stored actions of this circle
				dbHelper.db.delete("action", "circleID=?", new String[]{circleId});

				SharedPreferences sp = getSharedPreferences(
						ActionActivity.this.getPackageName() + "_preferences", Context.MODE_PRIVATE);
				SharedPreferences.Editor mySharedPreferencesEditor1 = sp.edit();
				mySharedPreferencesEditor1.putBoolean(circleId + "showaction", false);

				mySharedPreferencesEditor1.commit();

				if (emptyLayout != null)
					emptyLayout.setVisibility(View.GONE);
				newLayout.setVisibility(View.GONE);
				// After the delete the list is read from the store again; unlike loadEvents this
				// pass ignores sync status and edit type.
				if (adapter != null) {
					displayedEvents = new ArrayList<ActionRecord>();
					circleEvents = dbHelper.getActions(circleId);
					for (int i = 0; i < circleEvents.size(); i++) {
						ActionRecord te = circleEvents.get(i);
						if (filterMode == 1) {
							displayedEvents.add(te);
						} else {
							if (te.shareUserIDs != null) {
								if (te.shareUserIDs.equals("ALL") || te.shareUserIDs.contains(userId)) {
									displayedEvents.add(te);
								}
							}

						}
					}
					// The existing adapter's list is swapped and notified, instead of a new
					// adapter being built.
					adapter.actions = displayedEvents;
					adapter.notifyDataSetChanged();
					if (displayedEvents.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						emptyLayout.setVisibility(View.GONE);
					}
				}
			}
			return true;
		}

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			setResult(resultCode, data);
			finish();

		}
	}

	@Override
	public final void refresh() {
		loadEvents();
	}

}
