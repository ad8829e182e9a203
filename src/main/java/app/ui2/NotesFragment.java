/*
 * Shows the circle's notes as an expandable list grouped by month, loaded from FamilyDataStore in
 * index windows from lastIndex to nextIndex. onCreate opens the store, reads ids from preferences
 * and registers ReloadReceiver. onCreateView wires the list and starts a thread that runs
 * reloadNotes; dataHandler then builds the adapter and expands each group. refresh, the receiver,
 * applyTheme(false) and onResume with MyApplication.needupdate rebuild the window from index 0,
 * while onLoadNextRange appends the next window. notesMaps and monthKeys are always rebuilt
 * together so NoteClickListener's lookups stay in step.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import adapter.GroupedNoteAdapter;
import app.melleria.dialog.ItemLongClickDialog;
import app.download.BitmapLoader;
import listeners.DisplaySettingsListener;
import listeners.PageListener;
import listeners.RefreshListener;
import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NewMemo;
import com.obrevio.melleria.dao.NoteContainer;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.view.LoadMoreExpandListView;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public final class NotesFragment extends Fragment implements
		View.OnClickListener, RefreshListener, DisplaySettingsListener, PageListener {

	public LoadMoreExpandListView noteListView;
	private final ArrayList<NoteRecord> datas = new ArrayList<>();
	/**
	 * Maps each month key to that month's notes in noteComparator order. reloadNotes replaces it
	 * with a new TreeMap, while onLoadNextRange clears it in place.
	 */
	public TreeMap<String, ArrayList<NoteRecord>> notesMaps;
	/**
	 * The same list object for the fragment's whole life. It is cleared and refilled rather than
	 * replaced, and sorted so index 0 is the newest month.
	 */
	public final ArrayList<String> monthKeys = new ArrayList<>();
	public GroupedNoteAdapter adapter;
	public int screenWidth;

	/**
	 * Each member's email followed by a comma, so two members give x,y,. It is built in
	 * reloadNotes and passed to getShowNotes by both load paths.
	 */
	public String memberEmails;
	public FamilyDataStore dataBase;
	public String userId;
	public String circleId;
	public ArrayList<NoteRecord> notes = new ArrayList<>();
	/**
	 * Upper end of the note window passed to getShowNotes. It starts at 15, and onLoadNextRange moves it
	 * forward.
	 */
	public int nextIndex = 15;
	/**
	 * Lower end of the window. reloadNotes sets it to 0, and onLoadNextRange sets it to the
	 * previous nextIndex.
	 */
	public int lastIndex = 0;
	public BitmapLoader imageFolder;
	public ArrayList<UserSettings> members;
	public TimeZone timeZone;
	public UserSettings currentUser;
	public ItemLongClickDialog dataLoader;
	public ImageView emptyImage;
	public LinearLayout emptyLayout;
	public FloatingActionButton addButton;
	public AppPreferences settingsHelper;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	public ReloadReceiver reloadReceiver;

	public FragmentActivity activity;

	/**
	 * The no-argument constructor binds it to the looper of the thread that constructs the
	 * fragment. Message 0 follows the initial background load, and creating the adapter here is
	 * the first point where adapter becomes non-null.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler dataHandler = new Handler() {

        @Override
		public void handleMessage(@NonNull Message msg) {

			switch (msg.what) {
				case 0:
					adapter = new GroupedNoteAdapter(activity, notesMaps, monthKeys, members, imageFolder, noteListView, screenWidth, timeZone);

					noteListView.setAdapter(adapter);
					// 展开所有组
					for (int i = 0; i < monthKeys.size(); i++) {
						// GroupClickBlocker consumes group taps, so these expanded groups cannot
						// be collapsed by tapping.
						noteListView.expandGroup(i);
					}
					if (monthKeys.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						emptyLayout.setVisibility(View.GONE);
					}
					break;
			}
		}
	};

	@Override
	public void applyTheme(boolean isonlytheme) {
		if (!isAdded()) {
			return;
		}

		// True tints the add button for theme values 0 to 3 and reapplies the adapter's theme
		// resources. False rebuilds the notes through refresh.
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
				adapter.applyThemeResources();
			}
		} else {
			refresh();
		}
	}

	/**
	 * Rebuilds the list on downloadok broadcasts, but only once dataHandler has built the adapter;
	 * broadcasts that arrive earlier are ignored.
	 */
	public final class ReloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (adapter != null) {
				refresh();
			}
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against container without attaching, because the fragment manager adds the
		// returned view itself.
		final View view = MyApplication.newUI
				? inflater.inflate(R.layout.notesfragment_new, container, false)
				: inflater.inflate(R.layout.notesfragment, container, false);
		emptyImage = view.findViewById(R.id.no_memoiv);
		emptyLayout = view.findViewById(R.id.noitem_lin);
		addButton = view.findViewById(R.id.add_iv);

		noteListView = view
				.findViewById(R.id.note_lv);
		noteListView.setGroupIndicator(null); 
		noteListView.setXListViewListener(this);
		noteListView.setPullLoadEnable(true);
		noteListView.setPullRefreshEnable(true);

		// The toolbar is looked up in the host activity, so that activity's layout must contain
		// R.id.toolbar.
		Toolbar toolbar = activity
				.findViewById(R.id.toolbar);
		toolbar.setOnMenuItemClickListener(menuListener);
		addButton.setOnClickListener(this);

		noteListView.setDivider(null); 
		noteListView.setOnGroupClickListener(new GroupClickBlocker());
		noteListView.setOnChildClickListener(new NoteClickListener(NotesFragment.this));
		noteListView.setOnItemLongClickListener(new ChildLongClickListener(this));
		// The first load runs off the main thread. reloadNotes posts its image change through
		// runOnUiThread, and the adapter is built only when message 0 reaches dataHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				reloadNotes();
				dataHandler.sendEmptyMessage(0);
			}
		}).start();
		return view;
	}

	@Override
	public void refresh() {
		// Runs synchronously on the calling thread. Before dataHandler has built the adapter, only
		// the data and the empty state are updated.
		reloadNotes();
		if (adapter != null) {
			adapter.refreshData(notesMaps, monthKeys, members, noteListView, timeZone);
		}
		if (monthKeys.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the list from index 0 up to the current nextIndex, so notes already paged in by
	 * onLoadNextRange are fetched again. Synchronized so it cannot run alongside the initial background
	 * load.
	 */
	public synchronized void reloadNotes() {
		// Posted to the UI thread because reloadNotes also runs on the background thread started
		// in onCreateView.
		activity.runOnUiThread(() -> {
		if (MyApplication.newUI) {
			if (MyApplication.backtheme) {
				emptyImage.setImageResource(R.drawable.empty_home_black);
			} else {
				emptyImage.setImageResource(R.drawable.empty_home);
			}
		} else {
			if (MyApplication.backtheme) {
				emptyImage.setImageResource(R.drawable.no_note_black);
			} else {
				emptyImage.setImageResource(R.drawable.no_note);
			}
		}
		});
		timeZone = settingsHelper.getTimeZone();
		final SharedPreferences preferences = activity
				.getSharedPreferences(activity.getPackageName()
						+ "_preferences", Context.MODE_PRIVATE);
		userId = preferences.getString("userID", "");

		// Needs currentUser, set in onCreate and onResume, whose other-user colors go to the store
		// along with the circle and user.
		members = dataBase.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
		memberEmails = "";
		for (int i = 0; i < members.size(); i++) {
			memberEmails = memberEmails + members.get(i).getUserEmail() + ",";
		}
		notesMaps = new TreeMap<>();
		this.lastIndex = 0;
		// Example: with nextIndex 30 after one page, the store is asked for 0 to 30. If getCurto
		// returns 30, then 30 - 0 >= 15 and nextIndex becomes 30; if it returns 10, nextIndex
		// keeps its old value.
		NoteContainer container = dataBase.getShowNotes(circleId, this.lastIndex, nextIndex, userId, memberEmails);
		this.notes = container.getNoteDaos();
		if ((container.getCurto() - this.lastIndex) >= 15) {
			this.nextIndex = container.getCurto();
		}
		// Sorting before grouping means each month bucket receives its notes newest day first.
		Collections.sort(this.notes, this.noteComparator);
		for (int i = 0; i < this.notes.size(); i++) {
			NoteRecord note = this.notes.get(i);
			long time = note.getnDate();
			String key = DateTimeUtils.formatDateKey(time);
			// The key is the first seven characters of formatDateKey, which MonthKeyComparator
			// reads as a year at 0 to 3 and a month at 5 to 6.
			key = key.substring(0, 7);
			ArrayList<NoteRecord> notelist;
			if (notesMaps.containsKey(key)) {
				notelist = notesMaps.get(key);
			} else {
				notelist = new ArrayList<>();
			}
			notelist.add(note);
			notesMaps.put(key, notelist);
		}
		monthKeys.clear();

		// TreeMap yields keys in ascending string order, and the monthComparator sort that follows
		// reverses them to newest month first.
		for (Map.Entry<String, ArrayList<NoteRecord>> stringArrayListEntry : notesMaps.entrySet()) {
			Map.Entry<String, ArrayList<NoteRecord>> entry = stringArrayListEntry;
			String key = entry.getKey();
			monthKeys.add(key);
		}
		Collections.sort(monthKeys, this.monthComparator);
	}
	
	@Override
	public void onLoadPreviousRange() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = getActivity();
		dataBase = new FamilyDataStore(this.activity);
		settingsHelper = AppPreferences.getInstance(this.activity);
		timeZone = settingsHelper.getTimeZone();
		final SharedPreferences preferences = Snippets.getSharedPreferences(
				this.activity.getPackageName(), "_preferences",
				this.activity, Context.MODE_PRIVATE);
		userId = preferences.getString("userID", "");
		circleId = preferences.getString("circleID", "");


		currentUser = dataBase.findUserInCurrentCircle(userId);
		// The dialog receives this fragment as its refresher, so it can call refresh.
		dataLoader = new ItemLongClickDialog(this.activity, circleId,
				dataBase, currentUser);
		dataLoader.refresher = this;
		imageFolder = new BitmapLoader();
		imageFolder.directory = this.activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
		final IntentFilter filter = new IntentFilter();
		filter.addAction("downloadok");
		reloadReceiver = new ReloadReceiver();
		// From API 33 the receiver is registered as not exported; older versions use the
		// two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.activity.registerReceiver(reloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.activity.registerReceiver(reloadReceiver, filter);
		}
		// Width in pixels of the default display, handed to the adapter when it is built.
		screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	public void onResume() {
		super.onResume();
		final SharedPreferences preferences = Snippets.getSharedPreferences(
				this.activity.getPackageName(), "_preferences",
				this.activity, Context.MODE_PRIVATE);
		this.userId = preferences.getString("userID", "");
		currentUser = this.dataBase.findUserInCurrentCircle(this.userId);
		// Reloads only when needupdate is set and then clears the flag, so later resumes skip the
		// work. circleId is not read again here.
		if (MyApplication.needupdate) {
			reloadNotes();
			if (adapter != null) {
				adapter.refreshData(notesMaps, monthKeys, members, noteListView, timeZone);
			}
			if (monthKeys.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			MyApplication.needupdate = false;
		}
	}

	@Override
	public void onLoadNextRange() {
		// Example: with nextIndex 15, the window becomes 15 to 30, and nextIndex is then replaced
		// by whatever getCurto returns.
		NotesFragment.this.lastIndex = NotesFragment.this.nextIndex;
		NotesFragment.this.nextIndex += 15;
		final ArrayList<NoteRecord> newadds;
		NoteContainer container = NotesFragment.this.dataBase.getShowNotes(NotesFragment.this.circleId, NotesFragment.this.lastIndex, NotesFragment.this.nextIndex, NotesFragment.this.userId, NotesFragment.this.memberEmails);
		newadds = container.getNoteDaos();
		NotesFragment.this.nextIndex = container.getCurto();
		// Each new batch is sorted on its own and appended after the notes already loaded, then
		// the whole map and key list are rebuilt from notes. The adapter is used without a check,
		// so dataHandler must already have built it.
		if (newadds != null && newadds.size() > 0) {
			Collections.sort(newadds, NotesFragment.this.noteComparator);
			for (int i = 0; i < newadds.size(); i++) {
				NotesFragment.this.notes.add(newadds.get(i));
			}
			NotesFragment.this.notesMaps.clear();
			for (int i = 0; i < NotesFragment.this.notes.size(); i++) {
				NoteRecord note = NotesFragment.this.notes.get(i);
				long time = note.getnDate();
				String key = DateTimeUtils.formatDateKey(time);
				key = key.substring(0, 7);
				ArrayList<NoteRecord> notelist;
				if (NotesFragment.this.notesMaps.containsKey(key)) {
					notelist = NotesFragment.this.notesMaps.get(key);
				} else {
					notelist = new ArrayList<>();
				}
				notelist.add(note);
				NotesFragment.this.notesMaps.put(key, notelist);
			}
			NotesFragment.this.monthKeys.clear();

			for (Map.Entry<String, ArrayList<NoteRecord>> stringArrayListEntry : NotesFragment.this.notesMaps.entrySet()) {
				Map.Entry<String, ArrayList<NoteRecord>> entry = stringArrayListEntry;
				String key = entry.getKey();

				NotesFragment.this.monthKeys.add(key);
			}
			Collections.sort(NotesFragment.this.monthKeys, NotesFragment.this.monthComparator);
			NotesFragment.this.adapter.refreshData(NotesFragment.this.notesMaps, NotesFragment.this.monthKeys, NotesFragment.this.members, NotesFragment.this.noteListView, NotesFragment.this.timeZone);
		}
		// Runs whether or not new notes arrived.
		NotesFragment.this.noteListView.stopLoadMore();
		Log.v("mtest", "onloadmore");
	}

	public final NoteDateComparator noteComparator = new NoteDateComparator();
	public final MonthKeyComparator monthComparator = new MonthKeyComparator();
	/**
	 * Set on the activity's toolbar in onCreateView. It returns true for every item, but only
	 * R.id.festivals triggers an action.
	 */
	public final Toolbar.OnMenuItemClickListener menuListener = item -> {
		if (item.getItemId() == R.id.festivals) {
			if (settingsHelper != null && settingsHelper.isSkipRegister()) {
				RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog(activity, settingsHelper);
				registerPromptDialog.showRegisterDialog();
			} else {
				// The call made depends on the host activity's type; any other host does nothing.
				if (getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).openNewEvent();
				} else if (getActivity() instanceof CalneVoActivity) {
					((CalneVoActivity) getActivity()).updateBanner();
				}
			}
		}
		return true;
	};
	@Override
	public void onClick(View view) {
		// The add button opens NewMemo with an empty extras bundle, or shows the register prompt
		// while registration is skipped.
		if (view.getId() == R.id.add_iv) {
			if (settingsHelper != null && settingsHelper.isSkipRegister()) {
				RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog(activity, settingsHelper);
				registerPromptDialog.showRegisterDialog();
			} else {
				Intent intent = new Intent();
				Bundle bu = new Bundle();
				intent.setClass(activity, NewMemo.class);
				intent.putExtras(bu);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		activity.unregisterReceiver(reloadReceiver);
		super.onDestroy();
	}

}
