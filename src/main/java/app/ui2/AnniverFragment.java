/*
 * Shows the current circle's anniversary events as a list sorted by fewest days left, with an add
 * button, a toolbar sort menu and long-press actions. onCreate must run before onCreateView: it
 * reads the user and circle ids from shared preferences and loads the user, circle members, time
 * zone and saved filter that the view code uses. Data flows from dataManager.listAnniversaryEvents
 * into anniversaries, then refreshList filters it by sortType into visibleItems, sorts it and
 * restyles the shared adapter. A row opened via MyApplication.actionID is highlighted, and
 * DelayedRefresh later posts message 0 to handler, which clears the highlight.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import adapter.AnniversaryAdapter;
import app.dialog.SortDialogFragment;
import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.FamilyDataStore;
import listeners.DisplaySettingsListener;
import listeners.SortListener;
import listeners.RefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

public final class AnniverFragment extends Fragment implements View.OnClickListener, DisplaySettingsListener, RefreshListener, SortListener {
    /**
     * Handles message 0, which DelayedRefresh sends from its background thread about a second
     * after onCreateView highlights a row. It resets the adapter's selection so the highlight
     * disappears. Messages are handled on the looper of the thread that created the fragment, and
     * the adapter null check covers a message that arrives after onDestroy.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (adapter != null) {
                        adapter.selectedPosition = 0;
                        adapter.hasSelection = false;
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Full, unfiltered list for the circle. onDestroy sets it to null, which is why refreshList
     * checks for null before filtering.
     */
    public ArrayList<EventRecord> anniversaries = new ArrayList<>();

    public AppPreferences settingsHelper;
    public FloatingActionButton addButton;
    public Toolbar toolbar;
    public TimeZone timeZone;
    public ListView listView;

    public LinearLayout emptyLayout;
    public ImageView emptyImage;

    public FragmentActivity activity;

    public ItemLongClickDialog syncHelper;
    public ArrayList<UserSettings> circleUsers = new ArrayList<>();
    public UserSettings user;
    public AnniversaryAdapter adapter;
    /**
     * Filter read from the "choosetype" preference, default 0. 1 keeps only events whose
     * isShowtimes is true, 2 keeps only those where it is false, and any other value keeps all.
     */
    public int sortType;
    public FamilyDataStore dataManager;
    public String userId;
    public String circleId;

    /**
     * Filtered and sorted list the adapter shows after refreshList. The same instance is cleared
     * and refilled on each refresh and is assigned to adapter.items.
     */
    public final ArrayList<EventRecord> visibleItems = new ArrayList<>();


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The newUI flag picks between two layouts that must both contain the view ids looked up
        // below.
        if (MyApplication.newUI) {
        view = inflater.inflate(R.layout.anniverfragment_new, null);
        }else {
            view = inflater.inflate(R.layout.anniverfragment, null);
        }

        emptyImage = (ImageView) view.findViewById(R.id.noanniver_iv);
        emptyLayout = (LinearLayout) view.findViewById(R.id.noitem_lin);
        listView = (ListView) view.findViewById(R.id.listlv);
        addButton = (FloatingActionButton) view.findViewById(R.id.add_iv);
        addButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AnniversaryItemClickListener(AnniverFragment.this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(AnniverFragment.this));

        // Both toolbars come from the host activity, not from this fragment's view, so the
        // activity must already contain them. A missing main toolbar would fail at
        // setOnMenuItemClickListener below.
        toolbar = activity.findViewById(R.id.toolbar);
        Toolbar heng = activity.findViewById(R.id.toolbarheng);

        if (heng != null) {
            heng.setOnMenuItemClickListener(menuListener);
            // The sort-type item is looked up on the second toolbar first and then on the main
            // one. It is shown only to registered users.
            MenuItem item = heng.getMenu().findItem(R.id.title_sorttype_rl);
            if (user.isRegister()) {
                if (item == null) {
                    item = toolbar.getMenu().findItem(R.id.title_sorttype_rl);
                }
                if (item != null) {
                    item.setVisible(true);
                }

            } else {
                if (item == null) {
                    item = toolbar.getMenu().findItem(R.id.title_sorttype_rl);
                }
                if (item != null) {
                    item.setVisible(false);
                }

            }
        }
        toolbar.setOnMenuItemClickListener(menuListener);

        // The first load here shows the whole list, sorted but not filtered by sortType. The
        // filter is applied once onResume calls reloadData.
        anniversaries = dataManager.listAnniversaryEvents(circleId, timeZone, user);
        Collections.sort(anniversaries, leftDayComparator);
        adapter = new AnniversaryAdapter(activity, anniversaries, circleUsers);
        listView.setAdapter(adapter);

        // When a pending actionID matches an event's data id, the list scrolls to that row and
        // highlights it, and a DelayedRefresh thread clears the highlight about a second later.
        // The id is cleared afterwards so this happens only once. If several rows match, each one
        // starts a thread and the last match keeps the selection.
        if (MyApplication.actionID != null) {
            for (int i = 0; i < anniversaries.size(); i++) {
                if (MyApplication.actionID.equals(anniversaries.get(i).getDataID())) {
                    listView.setSelection(i);
                    adapter.selectedPosition = i;
                    adapter.hasSelection = true;
                    adapter.notifyDataSetChanged();
                    new Thread(new DelayedRefresh(AnniverFragment.this)).start();
                }
            }
            MyApplication.actionID = null;
        }

        syncHelper = new ItemLongClickDialog(activity, circleId, dataManager, user);
        // Setting refresher to this lets long-press actions call refresh(), which reloads the list
        // after a change.
        syncHelper.refresher = this;

        if (anniversaries.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        return view;
    }


    @Override
    public final void onClick(View v) {
        // Users who skipped registration get the register prompt instead of any button action.
        if (settingsHelper != null && settingsHelper.isSkipRegister()) {
            RegisterPromptDialog dialog = new RegisterPromptDialog(activity, settingsHelper);
            dialog.showRegisterDialog();
            return;
        }

        switch (v.getId()) {
            case R.id.add_iv:
                // With isIAB set, AnniverActivity opens with "neworupdate" 0. Otherwise the
                // purchase flow starts.
                if (MyApplication.isIAB) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("neworupdate", 0);
                    intent.putExtras(bundle);
                    intent.setClass(activity, AnniverActivity.class);
                    startActivity(intent);
                } else {
                    ColorUtil.startGoldPurchase(activity, settingsHelper.isChristmas(), -1, 4);
                }
                break;

        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        dataManager = new FamilyDataStore(activity);
        // Reads the app's default shared-preferences file. A missing id becomes an empty string
        // and is passed on to the data store as is.
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = sp.getString("userID", "");
        circleId = sp.getString("circleID", "");
        user = dataManager.findUserInCurrentCircle(userId);
        circleUsers = dataManager.getUsersInCircle(circleId);
        settingsHelper = AppPreferences.getInstance(activity);
        timeZone = settingsHelper.getTimeZone();
        sortType = settingsHelper.prefs.getInt("choosetype", 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        anniversaries= null;
        adapter = null;

        // Clears the helper's references so the dialog helper no longer holds the activity, user
        // or event after the fragment is gone.
        if (syncHelper!=null){
            syncHelper.activity = null;
            syncHelper.database = null;
            syncHelper.user = null;
            syncHelper.event = null;
            syncHelper.dialog = null;
            syncHelper = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = sp.getString("userID", "");
        // The user id is read again on each resume, and the list is then reloaded with the current
        // filter.
        user = dataManager.findUserInCurrentCircle(userId);
        reloadData();
        if (MyApplication.newUI) {
            // The empty-list image resource is chosen by the newUI and backtheme flags.
            emptyImage.setImageResource(MyApplication.backtheme?2131231007:2131231006);
        }else {
            emptyImage.setImageResource(MyApplication.backtheme?2131231494:2131231493);
        }

    }

    @Override
    public final void applyTheme(boolean visible) {
        // Returns early when the fragment is not attached, because the activity and views may not
        // be usable then.
        if (!isAdded()) return;

        // When visible, tints the add button for theme values 0 to 3; other values leave the tint
        // unchanged. It also resizes the text: 16/18 when DisplayTextSize is 2, otherwise 14/16.
        // When not visible, the list is reloaded, but only if an adapter exists.
        if (visible) {
            switch (MyApplication.whichtheme) {
                case 0:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.blue_theme, addButton);
                    break;
                case 1:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.orange_theme, addButton);
                    break;
                case 2:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.green_theme, addButton);
                    break;
                case 3:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.purple_theme, addButton);
                    break;
            }
            if (adapter != null) {
                if (MyApplication.DisplayTextSize == 2) {
                    adapter.smallTextSize = 16;
                    adapter.titleTextSize = 18;
                } else {
                    adapter.smallTextSize = 14;
                    adapter.titleTextSize = 16;
                }
                adapter.notifyDataSetChanged();
            }
        } else if (adapter != null) {
            reloadData();
        }
    }

    /**
     * Reloads the anniversaries of the current circle and refreshes the list.
     */
    public final void reloadData() {
        anniversaries = dataManager.listAnniversaryEvents(circleId, timeZone, user);
        refreshList();
    }

    /**
     * Filters the anniversaries by the chosen sort type, sorts them by days left
     * and hands them to the adapter.
     */
    public final void refreshList() {
        // The time zone is refreshed here, but reloadData has already loaded events with the
        // previous value, so the new zone takes effect on the next load.
        timeZone = settingsHelper.getTimeZone();
        visibleItems.clear();
        if (anniversaries != null) {
            for (int i = 0; i < anniversaries.size(); i++) {
                // Example: with sortType 1 and three events whose isShowtimes values are true,
                // false and true, visibleItems gets the first and third.
                if (sortType == 1) {
                    if (anniversaries.get(i).isShowtimes() == true) {
                        visibleItems.add(anniversaries.get(i));
                    }
                } else if (sortType == 2) {
                    if (anniversaries.get(i).isShowtimes() == false) {
                        visibleItems.add(anniversaries.get(i));
                    }
                } else {
                    visibleItems.add(anniversaries.get(i));
                }
            }
        }

        // Sorted in ascending order of days left, so the nearest anniversary comes first.
        Collections.sort(visibleItems, leftDayComparator);
        if (MyApplication.DisplayTextSize == 2) {
            adapter.smallTextSize = 16;
            adapter.titleTextSize = 18;
        } else {
            adapter.smallTextSize = 14;
            adapter.titleTextSize = 16;
        }
        adapter.items = visibleItems;
        Context context = adapter.context;
        // backtheme picks the dark palette. In the light palette, far days use a fixed gray,
        // rgb(141,141,141).
        if (MyApplication.backtheme) {
            adapter.cardColor = context.getResources().getColor(R.color.blackthemecard);
            adapter.textColor = context.getResources().getColor(R.color.blackthemetextcolor);
            context.getResources().getColor(R.color.blackline_color);
            adapter.grayTextColor = context.getResources().getColor(R.color.blackgraytext);
            adapter.farDayColor = context.getResources().getColor(R.color.blackgraytext);
            adapter.selectedColor = context.getResources().getColor(R.color.blackselected_color);
        } else {
            adapter.cardColor = context.getResources().getColor(R.color.white);
            adapter.textColor = context.getResources().getColor(R.color.circle_black);
            context.getResources().getColor(R.color.line_color);
            adapter.grayTextColor = context.getResources().getColor(R.color.circle_gray);
            adapter.selectedColor = context.getResources().getColor(R.color.selected_color);
            adapter.farDayColor = Color.rgb(141, 141, 141);
        }
        adapter.dayTextSpan = new TextAppearanceSpan(context, R.style.birthdaytext);
        adapter.notifyDataSetChanged();
        // Emptiness is judged on the filtered list, so a filter that hides every event also shows
        // the empty view.
        if (visibleItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both menu items open the same sort dialog, seeded with the current sortType and reporting
     * back to this fragment. Returning true marks every menu click as handled.
     */
    public final Toolbar.OnMenuItemClickListener menuListener = item -> {
        switch (item.getItemId()) {
            case R.id.title_coll_rl:
                SortDialogFragment helper = new SortDialogFragment(activity, sortType);
                helper.listener = AnniverFragment.this;
                helper.showSortDialog();
                break;
            case R.id.title_sorttype_rl:
                SortDialogFragment helper1 = new SortDialogFragment(activity, sortType);
                helper1.listener = AnniverFragment.this;
                helper1.showSortDialog();
                break;
        }
        return true;
    };

    /**
     * Stateless comparator shared by the initial sort and by every refreshList call.
     */
    public final LeftDayComparator leftDayComparator = new LeftDayComparator();

    @Override
    public final void refresh() {
        // The adapter check skips reloading before onCreateView has built the adapter and after
        // onDestroy has cleared it.
        if (adapter != null) {
            reloadData();
        }
    }
}
