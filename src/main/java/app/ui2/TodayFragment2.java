/*
 * Builds one day's page of a pager for the current circle: calendar events with birthdays and
 * anniversaries, an optional promotional row, trips with that day's expenses, shopping and task
 * lists, and notes. onCreate reads the stored user and circle ids, opens the data store and
 * registers an image-download receiver that onDestroy unregisters. onCreateView calls loadData,
 * which rebuilds rows as a flat list of EventBundle entries whose count value tells TodayAdapter
 * what kind of row each one is. Taps come back from the adapter through onItemClick and saveItem,
 * which index into rows using the same layout loadData produced. After a change, refresh asks the
 * parent pager adapter to update its fragments instead of reloading this page directly.
 */
package app.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.CreateTripActivity;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NewMemo;
import com.obrevio.melleria.activity.NoteDetials;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.EventBundle;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventListBuilder;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideToday;

import app.dialog.EventDetailsPopup;
import app.dialog.SubscriptionDialog;
import app.download.BitmapLoader;
import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.FamilyDataStore;
import app.melleria.store.DataMapper;

import adapter.TodayAdapter;

import listeners.OnTripSelectedListener;
import listeners.RefreshListener;
import listeners.RefreshListener2;

import com.google.android.gms.measurement.internal.Snippets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * 按天显示事件、任务、行程和笔记的Fragment
 */

public final class TodayFragment2 extends Fragment implements RefreshListener, TodayAdapter.ActionListener {
    public TextView noDataView;
    public RecyclerView recyclerView;
    public FamilyDataStore database;
    public TodayAdapter adapter;
    public ArrayList<ArrayList<CalendarItem>> groupedItems;
    public AppPreferences settings;
    public FragmentActivity activity;
    public TimeZone timeZone;
    public int dayOffset; // 对应viewpager中这个Fragment的index,表示当前是第几页
    /**
     * Flat row model handed to TodayAdapter and rebuilt from scratch on every loadData; each
     * entry's count value marks its kind (for example 1 for a section header, 10 for the events
     * block, 13 for a single note), and the click handlers rely on that numbering.
     */
    public ArrayList<EventBundle> rows;
    public String eventsTitle;
    public String memosTitle;
    public String userId;
    public String circleId;
    public UserSettings circle;
    public ArrayList<UserSettings> members;
    public SharedPreferences prefs;
    public int displayWidth;
    /**
     * Recreated on each loadData with the current circle and data store, so the menus it opens
     * always act on the circle that was loaded last.
     */
    public ItemLongClickDialog dataSource;
    public ImageUpdateReceiver imageReceiver;
    public BitmapLoader imageConfig;
    /**
     * Each member's email followed by a comma, trailing comma included, so two members give two
     * commas; passed to the notes query.
     */
    public String memberEmails;
    public ArrayList<NoteRecord> memos;
    /**
     * The calendar events kept for this day after the all-day filter, sorted with eventOrder;
     * rebuilt on every loadData.
     */
    public ArrayList<CalendarItem> items;
    /**
     * Copied from the circle's showcompleted setting; only the value 1 makes the task query
     * include completed tasks.
     */
    public int showCompleted;

    /**
     * Used when the system recreates the fragment; refreshListener then stays null, so refresh()
     * does nothing for such an instance.
     */
    public TodayFragment2() {
    }

    /**
     * 图片下载完成后更新对应的ImageView
     */
    public final class ImageUpdateReceiver extends BroadcastReceiver {
        /**
         * Receives the "downloadok" broadcast registered in onCreate and swaps the finished image
         * into the matching row, if it is on screen.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            String uuid = intent.getStringExtra("uuid");
            // The row's ImageView is tagged with the image uuid, so this lookup finds it only
            // while that row is currently attached to the RecyclerView.
            ImageView imageView = recyclerView.findViewWithTag(uuid);
            if (imageView != null) {
                uuid.substring(0, uuid.length() - 2);
                // Loads the image for the full uuid and scales it through ImageUtils.
                imageView.setImageBitmap(ImageUtils.loadScaledImage(context, uuid));
            } else {
                // The image belongs to a row that is not on screen, so the global flag asks for a
                // later reload so the row shows the image when it comes back.
                MyApplication.needrefresh = true;
            }
        }
    }

    /**
     * Set only by the one-argument constructor; refresh() casts it to TodayFragment, so whatever
     * is passed in must be a TodayFragment.
     */
    public RefreshListener2 refreshListener;

    /*
     * Set the refresh listener for the fragment
     */
    public TodayFragment2(RefreshListener2 theRefresher) {
        refreshListener = theRefresher;
    }

    /**
     * 更新事件对应任务的状态
     */
    public final void updateEventStatus(CalendarItem item, int modFlag, boolean markCompleted) {
        // Task state for an event is stored against its linked task: the event's task PK and FK
        // select the record, and the acting user id and name come from the current circle member.
        database.applyTaskStatus(circle.getCircleID(), item.getTasklocalpk(),
                modFlag, item.getTitle(), circle.getUserID(), circle.getUserName(),
                item.getTasklocalfk(), markCompleted);
    }

    /**
     * 更新Task的状态
     */
    public final void updateTaskStatus(TaskDao item, int modFlag, boolean markCompleted) {
        // Unlike updateEventStatus, the circle id comes from the task itself rather than from the
        // loaded circle; only the acting user still comes from the current member.
        database.applyTaskStatus(item.getTpCircleID(), item.getTpLocalPK(),
                modFlag, item.getTpTitle(), circle.getUserID(), circle.getUserName(),
                item.getTpLocalFK(), markCompleted);
    }

    /**
     * 打开对应编辑界面
     *  @param type     0-event 1-trip 2-shopping list 3-task list 4-memo
     * @param objKeyVal type为2或3时为对应列表的PK
     */
    public final void openCreateEditor(int type, String objKeyVal) {
        // Users who skipped registration get the registration prompt instead of any editor,
        // whatever the type.
        if (settings != null && settings.isSkipRegister()) {
            RegisterPromptDialog registerPromptDialog = new RegisterPromptDialog(activity, settings);
            registerPromptDialog.showRegisterDialog();
        } else {
            Intent tintent = new Intent();
            Bundle pbundle = new Bundle();
            // Every editor started from here gets "now" in the app's configured time zone as its
            // starting calendar.
            pbundle.putSerializable("calendar", new GregorianCalendar(timeZone));

            if (type == 0) {
                tintent.setClass(activity, CircleEvent.class);
                pbundle.putInt("neworupdate", 0);
                pbundle.putInt("allday", 0);
                tintent.putExtras(pbundle);
                startActivity(tintent);
            } else if (type == 1) {

                // Loads the user's trips and converts each start and end time from seconds to
                // milliseconds before sumAmounts runs on it.
                ArrayList<TripRecord> tab = database.getTrips(circleId, 0, 2, userId, "");


                for (TripRecord trip : tab) {
                    trip.setFc_startTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_startTime()));
                    trip.setFc_endTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_endTime()));
                    database.sumAmounts(trip, circleId, userId,null);
                }
                // Without the isIAB flag the trip count is capped: with 3 trips already stored, 3
                // >= 3 makes overLimit true and the purchase screen opens instead of the trip
                // editor.
                boolean overLimit = !MyApplication.isIAB && tab.size() >= 3;
                if (!overLimit) {
                    Intent intent = new Intent();
                    intent.setClass(activity, CreateTripActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("neworupdate", 0);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    ColorUtil.startGoldPurchaseWithType(activity, false, 16, -1, 7);
                }
            } else if (type == 2) {
                // commit() writes the chosen shopping list synchronously, so the list is already
                // stored when EditTask starts and reads it.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("chooseshoppinglist", objKeyVal);
                editor.commit();

                pbundle.putString("pk", objKeyVal);
                pbundle.putBoolean("isshopping", true);
                tintent.setClass(activity, EditTask.class);
                tintent.putExtras(pbundle);
                startActivity(tintent);
            } else if (type == 3) {
                // Same pattern as the shopping branch, but under the "chooselist" key and without
                // the "isshopping" flag.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("chooselist", objKeyVal);
                editor.commit();

                pbundle.putString("pk", objKeyVal);
                tintent.setClass(activity, EditTask.class);
                tintent.putExtras(pbundle);
                startActivity(tintent);
            } else if (type == 4) {
                // Notes get only the calendar extra; no key is needed because this always opens a
                // new memo.
                tintent.setClass(activity, NewMemo.class);
                tintent.putExtras(pbundle);
                startActivity(tintent);
            }
        }
    }

    /*
     * The host activity implements OnTripSelectedListener.
     */
    @Override
    public final void onAttach(Activity activity) {
        // The host activity is cast to OnTripSelectedListener, so an activity that does not
        // implement it fails here with a ClassCastException; a null activity leaves host unset.
        super.onAttach(activity);
        if (activity != null) {
            host = (OnTripSelectedListener) activity;
        }
    }

    /**
     * Sets up everything that later loadData calls depend on: the data store, preferences, user
     * and circle, time zone and image loader; it must run before onCreateView.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        database = new FamilyDataStore(getActivity());

        // The user and circle ids are read from the app's shared preferences file, with empty
        // strings when nothing has been stored yet.
        prefs = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences",
                activity, 0);
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");
        eventsTitle = activity.getResources().getString(R.string.EVENTS);
        memosTitle = activity.getResources().getString(R.string.MEMOS);

        Bundle bundle = getArguments();

        // Page 0 is the base day; the "position" argument shifts this page by that many days in
        // loadData.
        dayOffset = 0;
        if (bundle != null) {
            dayOffset = bundle.getInt("position");
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        // Screen width in pixels, passed to the adapter for laying out rows.
        displayWidth = display.getWidth();

        imageConfig = new BitmapLoader();
        // Downloaded images are looked up in this folder under the app's external files directory.
        imageConfig.directory = activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";

        Log.v("mtest", "user    " + userId);
        // The member record for this user in the current circle; members then carries each member
        // together with their color.
        this.circle = database.findUserInCurrentCircle(userId);
        this.members = database.getUsersWithColors(this.circleId, circle.getOtherusercolors(), this.userId);

        settings = AppPreferences.getInstance(activity);
        timeZone = settings.getTimeZone();

        //register image load complete receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadok");
        imageReceiver = new ImageUpdateReceiver();
        // On API 33 and above a runtime receiver must state whether it is exported; not exporting
        // it limits "downloadok" to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(imageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(imageReceiver, intentFilter);
        }

    }

    /**
     * Handles taps reported by TodayAdapter; viewType names the kind of row tapped, and clickIndex
     * is either an index into rows or, for events, an index inside the events block.
     */
    public final void onItemClick(int viewType, int clickIndex) {
        CalendarItem event;
        Intent tintent = new Intent();
        Bundle pbundle = new Bundle();

        switch (viewType) {
            case 1:
                // loadData always puts the events header at rows index 0 and the events block at
                // index 1 whenever it has any events, so clickIndex here indexes that block's
                // events list, not rows.
                event = rows.get(1).events.get(clickIndex);
                if (event.isIsbirthday()) {
                    if (event.isIsanniverary()) {
                        // Birthday and anniversary details open only with isIAB set; otherwise a
                        // subscription dialog is shown instead.
                        if (MyApplication.isIAB) {
                            // 纪念日详情页
                            pbundle.putString("anniverID", event.getBirthdayID());
                            pbundle.putInt("neworupdate", 1);
                            tintent.putExtras(pbundle);
                            tintent.setClass(activity, AnniverActivity.class);
                            startActivity(tintent);
                        } else {
                            SubscriptionDialog subscriptionDialog = new SubscriptionDialog(activity, 4);
                            subscriptionDialog.showDialog();
                        }

                    } else {
                        if (MyApplication.isIAB) {
                            // 生日详情页
                            pbundle.putString("birthdayID", event.getBirthdayID());
                            pbundle.putInt("neworupdate", 1);
                            tintent.putExtras(pbundle);
                            tintent.setClass(activity, BirthdayActivity.class);
                            startActivity(tintent);
                        } else {
                            SubscriptionDialog subscriptionDialog = new SubscriptionDialog(activity, 3);
                            subscriptionDialog.showDialog();
                        }

                    }
                } else {
                    (new EventDetailsPopup(activity, event, this)).showDetails();
                }
                break;
            case 4:
                // Only rows of kind 13, which loadData creates one per note, open the note detail
                // screen, keyed by the note's PK.
                if (rows.get(clickIndex).count == 13) {
                    CalendarItem eventDao = rows.get(clickIndex).event;
                    // 笔记详情页
                    tintent.setClass(activity, NoteDetials.class);
                    pbundle.putString("id", eventDao.getNotepk());
                    tintent.putExtras(pbundle);
                    startActivity(tintent);
                }
                break;
            case 11:
                // The promotional row (kind 11) opens the purchase screen.
                ColorUtil.startGoldPurchase(activity, settings.isChristmas(), 0, 0);
                break;
            case 12:
                // Closing the promotional row stores 0 and the close time; loadData then hides the
                // row until more than two days have passed since getLastCloseAdTime().
                settings.prefs.edit().putInt("showtodayad", 0).commit();
                settings.prefs.edit().putLong("lastcloseadtime", System.currentTimeMillis()).commit();
                refresh();
                break;
            case 15:
                String tripId = rows.get(clickIndex).event.getFc_dataId();
                // Marks this trip as no longer shown on the page, then notifies both widgets and
                // reloads the pages.
                database.updateTripShowList(1, tripId, circleId);

                // One intent serves both widgets: it is sent to ProvideToday, then retargeted with
                // setClass to ProvideMonth and sent again with the same action.
                Intent rs = new Intent(activity, ProvideToday.class);

                rs.setAction("tripinfochange");
                activity.sendBroadcast(rs);
                rs.setClass(activity, ProvideMonth.class);
                activity.sendBroadcast(rs);
                refresh();
                break;
            case 14:
                // The cast to CalneVoActivity assumes that on tablets this fragment is always
                // hosted there; any other host would throw a ClassCastException.
                if (MyApplication.ispad) {
                    // On tablets the trip opens inside CalneVoActivity, so the search and action
                    // menu items are hidden first. Phones start TripActivity instead.
                    CalneVoActivity activity1 = (CalneVoActivity) activity;
                    if (activity1.searchItem != null) {
                        activity1.searchItem.setVisible(false);
                    }
                    if (activity1.actionMenuItem != null) {
                        activity1.actionMenuItem.setVisible(false);
                    }
                    CalneVoActivity tripMainActivity = (CalneVoActivity) activity;
                    String fc_datald = rows.get(clickIndex).event.getFc_dataId();
                    String fc_title = rows.get(clickIndex).event.getFc_title();
                    tripMainActivity.showTripFragment(fc_datald, false);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", 0);
                    intent.putExtra("fc_dataId", rows.get(clickIndex).event.getFc_dataId());
                    intent.setClass(activity, TripActivity.class);
                    startActivity(intent);
                }
                // The adapter update runs on both paths whenever the host is a CalneVoActivity,
                // not only on tablets.
                if (activity instanceof CalneVoActivity) {
                    ((CalneVoActivity) activity).updateAdapters(16);
                }
                break;
            case 16:
                String tripId1 = rows.get(clickIndex).event.getFc_dataId();
                Intent tripIntent = new Intent();
                tripIntent.setClass(activity, CreateExpenseActivity.class);
                tripIntent.putExtra("tripId", tripId1);
                startActivity(tripIntent);
                break;
            case 3:
                // Rows of kind 2 are shopping lists and kind 3 are task lists, as built by
                // loadData; any other kind is ignored here.
                int count = rows.get(clickIndex).count;
                if (count == 2 || count == 3) {
                    CalendarItem taskdao = rows.get(clickIndex).events.get(0);

                    SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The first event's task FK is the PK of the list the row shows, because each
                    // row's events are built from children grouped under that list's PK.
                    String lpk = taskdao.getTasklocalfk();
                    if (count == 2) {
                        editor.putString("chooseshoppinglist", lpk);
                        editor.commit();
                        MyApplication.whichview = 3;
                    } else {
                        editor.putString("chooselist", lpk);
                        editor.commit();
                        MyApplication.whichview = 4;
                    }
                    // whichview is set first so that the host's refreshMainView switches to the
                    // chosen list view.
                    host.refreshMainView();
                    // Only a CalneVoActivity host in landscape also refreshes its side adapters,
                    // with 3 for shopping lists and 4 for task lists.
                    if (activity instanceof CalneVoActivity && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (count == 2) {
                            ((CalneVoActivity) activity).updateAdapters(3);
                        } else {
                            ((CalneVoActivity) activity).updateAdapters(4);
                        }
                    }
                }
                break;
            case 0:
                // Removes a shopping or task list from this page: the row's cursor holds the list
                // PK set by loadData, and isshowlist 0 keeps loadData from building it again.
                count = rows.get(clickIndex).count;
                if (count == 2 || count == 3) {
                    // 将该列表从首页移除
                    ContentValues values = new ContentValues();
                    values.put("isshowlist", Integer.valueOf(0));
                    String[] args = {rows.get(clickIndex).cursor, circleId};
                    // The update is limited to the current circle; the today widget is then told
                    // to refresh before the pages reload.
                    database.db.update("task", values, "tpLocakPK=? and tpCircleID=?", args);
                    Intent rs1 = new Intent(activity, ProvideToday.class);
                    rs1.setAction("todaywidgetrefresh");
                    activity.sendBroadcast(rs1);
                    refresh();
                }
                break;
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the returned view has no layout params from
        // container.
        View view = LayoutInflater.from(activity).inflate(R.layout.todayitemview, null);
        if (MyApplication.newUI) {
            view.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataView = (TextView) view.findViewById(R.id.no_tv);
        if (MyApplication.newUI) {
            noDataView.setTypeface(ThemeUtils.getRegularTypeface(activity));
            noDataView.setTextColor(ThemeUtils.getHintTextColor(activity));
        }
        // loadData must run before the adapter is built, because the adapter is constructed with
        // the rows list it fills.
        loadData();
        // The empty-state text shows only when loadData produced no rows at all, headers included.
        if (rows.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        adapter = new TodayAdapter(activity, rows, timeZone,
                circle, members, displayWidth, imageConfig, recyclerView, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return view;
    }

    public OnTripSelectedListener host;
    /**
     * Shared, stateless comparator that puts all-day events before timed ones.
     */
    public static final EventComparator eventOrder = new EventComparator();

    /**
     * Synchronized so that two reloads cannot interleave while they replace rows, items and the
     * other shared fields. Rows come out in a fixed order: events, promotional row, trips,
     * shopping lists, task lists, notes, with each section skipped when its module is hidden.
     */
    public final synchronized void loadData() {
        this.userId = this.prefs.getString("userID", "");

        this.timeZone = settings.getTimeZone();
        this.circle = this.database.findUserInCurrentCircle(this.userId);
        // Both the user and the circle are read again here, so the page follows account or circle
        // changes without being recreated.
        this.showCompleted = circle.getShowcompleted();
        this.circleId = this.circle.getCircleID();
        this.members = this.database.getUsersWithColors(this.circleId, this.circle.getOtherusercolors(), this.userId);
        ArrayList<CategoryInfo> modules = new ArrayList<CategoryInfo>();
        boolean hideShopping = false;
        boolean hideTask = false;
        boolean hideRecipe = false;
        boolean hideNote = false;
        boolean hideTrip = false;
        boolean hideBirthday = false;
        boolean hideAnniversary = false;
        // Module visibility comes from the member's stored module settings; a module whose count
        // is 0 is treated as hidden below.
        if (this.circle != null && this.circle.getUserSpareField6() != null) {
            modules = DataMapper.parseModules(activity, -1, this.circle.getUserSpareField6());
        }

        // Each hide flag starts false, so any module missing from the parsed list stays visible.
        for (CategoryInfo mb : modules) {
            if (mb.getLabel().equals("main_shopping") && mb.getCount() == 0) {
                hideShopping = true;
            }
            if (mb.getLabel().equals("main_task") && mb.getCount() == 0) {
                hideTask = true;
            }
            if (mb.getLabel().equals("main_trip") && mb.getCount() == 0) {
                hideTrip = true;
            }
            if (mb.getLabel().equals("main_note") && mb.getCount() == 0) {
                hideNote = true;
            }
            if (mb.getLabel().equals("main_birthday") && mb.getCount() == 0) {
                hideBirthday = true;
            }
            if (mb.getLabel().equals("main_anniversaries") && mb.getCount() == 0) {
                hideAnniversary = true;
            }
            if (mb.getLabel().equals("main_recipe") && mb.getCount() == 0) {
                hideRecipe = true;
            }
        }

        // Built with string concatenation on every load; for n members it holds n emails, each
        // followed by a comma.
        String memberEmails = "";
        for (int i = 0; i < members.size(); ++i) {
            memberEmails += this.members.get(i).getUserEmail() + ",";
        }
        this.memberEmails = memberEmails;

        // dataSource reports back through refresh() on this fragment after a menu action.
        dataSource = new ItemLongClickDialog(activity, this.circleId, this.database, circle);
        dataSource.setRefresher(TodayFragment2.this);


        // rows gets a new list here, so any adapter built earlier still holds the previous list
        // instance.
        rows = new ArrayList<>();
        groupedItems = new ArrayList<>();
        rows.clear();
        groupedItems.clear();

        GregorianCalendar calendar = new GregorianCalendar(timeZone);
        GregorianCalendar end = new GregorianCalendar(timeZone);
        // setupDateRange sets the base day first; the field sets below then stretch it to local
        // midnight through 23:59:59.999.
        DateTimeUtils.setupDateRange(settings, calendar, end, null);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.MILLISECOND, 999);
        end.set(Calendar.SECOND, 59);

        // Shifts both bounds by this page's offset, so with dayOffset 2 the page covers the whole
        // day two days after the base day.
        calendar.add(GregorianCalendar.DAY_OF_MONTH, dayOffset);
        end.add(GregorianCalendar.DAY_OF_MONTH, dayOffset);

        this.items = new ArrayList<>();
        ArrayList<CalendarItem> events = database.getEventsInRange(this.circleId, this.userId, calendar.getTimeInMillis(), end.getTimeInMillis(), null, false, this.timeZone);
        // Device calendar events are added only when the member shows the local calendar, and each
        // one takes the owner's color from COLOR_RGB_CALEN.
        if (this.circle.getIsShowLocalCal() == 1) {
            ArrayList<CalendarItem> localEvents = this.database.loadEventsInRange(null, this.circleId, calendar.getTimeInMillis(), end.getTimeInMillis());
            for (int i = 0; i < localEvents.size(); ++i) {
                CalendarItem event = localEvents.get(i);
                event.setEvent_color(MyApplication.COLOR_RGB_CALEN[this.circle.getUserownercolor()]);
                events.add(localEvents.get(i));
            }
        }

        // All-day events are checked against the UTC day that carries the page's local date; timed
        // events are taken as returned by the range query.
        for (CalendarItem item : events) {
            if (item.getRepeatIsAllDay() == 1) {
                if (item.getTitle() == null || item.getTitle().equals("")) {
                    item.setTitle("No Title");
                }

                // All-day events are compared in UTC, so this calendar copies only the page's
                // year, month and day and sets the time to 00:00:00.000.
                GregorianCalendar mCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                mCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                mCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                mCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                mCalendar.set(Calendar.HOUR, 0);
                mCalendar.set(Calendar.HOUR_OF_DAY, 0);
                mCalendar.set(Calendar.MINUTE, 0);
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
                GregorianCalendar mCalendar1 = (GregorianCalendar) mCalendar.clone();
                mCalendar1.add(GregorianCalendar.DAY_OF_MONTH, 1);


                // Keeps the event only if it covers the whole UTC day: for midnight M the start
                // must be at or before M and the end at or after M + 86,340,000 ms, i.e. the next
                // midnight less one minute.
                if (mCalendar.getTimeInMillis() >= item.getRepeatStartTime() && mCalendar1.getTimeInMillis() - 60 * 1000 <= item.getRepeatEndTime()) {
                    // An event with a non-empty DataSpareField1 is kept only when the recipe
                    // module is not hidden.
                    if (item.getDataSpareField1() != null && !item.getDataSpareField1().equals("")) {
                        if (!hideRecipe) {
                            this.items.add(item);
                        }
                    } else {
                        this.items.add(item);
                    }

                }
            }

        }


        // Timed events always follow all-day ones in the list, but the sort below sets the final
        // order anyway.
        for (CalendarItem item : events) {
            if (item.getRepeatIsAllDay() == 0) {
                if (item.getTitle() == null || item.getTitle().equals("")) {
                    item.setTitle("No Title");
                }
                this.items.add(item);
            }

        }
        // Member ids separated by spaces, in the form assignEventColors takes them.
        String memberIds = "";

        for (int i = 0; i < members.size(); i++) {
            memberIds = memberIds + members.get(i).getUserID() + " ";

        }
        // Colors are assigned before sorting, and every title here is already non-null, which
        // EventComparator relies on.
        EventListBuilder.assignEventColors(this.items, memberIds, this.userId, circle, members);
        Collections.sort(this.items, eventOrder);


        // The events block lists anniversaries, then birthdays, then the sorted calendar events,
        // in that order.
        ArrayList<CalendarItem> eventBundles = new ArrayList<>();
        if (!hideAnniversary) {
            ArrayList<EventRecord> anniversaries = this.database.getAnniversaries(this.circleId, calendar.getTimeInMillis(),
                    end.getTimeInMillis(), null, false, this.timeZone, circle);
            if (anniversaries.size() > 0) {
                ArrayList<CalendarItem> anniverrysFamilyEvents = DataMapper.scheduleToBirthdayEvents(anniversaries);
                for (int i = 0; i < anniverrysFamilyEvents.size(); i++) {
                    eventBundles.add(anniverrysFamilyEvents.get(i));
                }
            }
        }
        if (!hideBirthday) {
            ArrayList<BirthdayRecord> birthdays = this.database.getBirthdaysOnDate(this.circleId,
                    this.timeZone, calendar.getTimeInMillis());
            if (birthdays.size() > 0) {
                ArrayList<CalendarItem> birthdaysFamilyEvents = DataMapper.birthdaysToEvents(birthdays);
                for (int i = 0; i < birthdaysFamilyEvents.size(); i++) {
                    eventBundles.add(birthdaysFamilyEvents.get(i));
                }
            }

        }

        // Sorted events go after the birthday and anniversary entries.
        if (this.items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                eventBundles.add(items.get(i));
            }
        }
        // The header (kind 1) and the events block (kind 10) are always added as a pair at indexes
        // 0 and 1, which onItemClick and saveItem depend on.
        if (eventBundles.size() > 0) {
            EventBundle row = new EventBundle();
            row.setHasMore(false);
            row.setName(this.eventsTitle);
            row.setLoaded(true);
            row.setCount(1);
            rows.add(row);


            EventBundle event = new EventBundle();
            event.setLoaded(false);
            event.setEvents(eventBundles);
            event.setCount(10);
            rows.add(event);

        } else if (MyApplication.newUI) {
            EventBundle row = new EventBundle();
            row.setHasMore(false);
            row.setName(this.eventsTitle);
            row.setLoaded(true);
            row.setComplete();
            row.setCount(1);
            rows.add(row);
        }

        // The promotional row is only for users without isIAB and when isChristmas is false.
        if (!MyApplication.isIAB&&!settings.isChristmas()) {
            // showtodayad 1 shows the row and 0 means it was closed; the default -1 shows nothing.
            int year = settings.prefs.getInt("showtodayad", -1);
            if (year == 0) {
                long lastCloseAdTime = System.currentTimeMillis() - settings.getLastCloseAdTime();
                // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, i.e. two days; after that much time a
                // closed row turns back on and the flag is stored as 1.
                if (lastCloseAdTime > 2 * 24 * 60 * 60 * 1000) {
                    settings.prefs.edit().putInt("showtodayad", 1).commit();
                    year = 1;
                }
            }
            if (year == 1) {
                // When no events row was added, an events header goes first so the promotional row
                // still sits under a header.
                if (rows.size() == 0) {
                    EventBundle row1 = new EventBundle();
                    row1.setHasMore(false);
                    row1.setName(this.eventsTitle);
                    row1.setLoaded(true);
                    row1.setCount(1);
                    rows.add(row1);
                }
                // The promotional row gets an empty CalendarItem; only its kind, 11, is what the
                // click handler reads.
                EventBundle adEvent = new EventBundle();
                adEvent.setLoaded(false);
                CalendarItem calendarItem = new CalendarItem();
                adEvent.setEvent(calendarItem);
                adEvent.setCount(11);
                rows.add(adEvent);
            }
        }

        if (!hideTrip) {
            // Changing the zone keeps the same instant, and the field sets then clamp to the UTC
            // calendar day that contains it. calendar and end remain in UTC afterwards, so the
            // notes query below sees these UTC bounds whenever trips are not hidden.
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            end.setTimeZone(TimeZone.getTimeZone("UTC"));
            calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
            calendar.set(GregorianCalendar.MINUTE, 0);
            calendar.set(GregorianCalendar.MILLISECOND, 0);
            calendar.set(GregorianCalendar.SECOND, 0);
            end.set(GregorianCalendar.HOUR_OF_DAY, 23);
            end.set(GregorianCalendar.MINUTE, 59);
            end.set(GregorianCalendar.MILLISECOND, 999);
            end.set(GregorianCalendar.SECOND, 59);

            // Trip times are stored in seconds; they are converted to milliseconds before the
            // range filter compares them with the day bounds.
            ArrayList<TripRecord> tab = this.database.getTrips(this.circleId, 0, 2, userId, "");
            for (TripRecord trip : tab) {
                trip.setFc_startTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_startTime()));
                trip.setFc_endTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_endTime()));
            }

            // Keeps the trips that filterByRange matches against this day's UTC bounds.
            ArrayList<TripRecord> trips = this.database.filterByRange(tab, calendar, end);

            if (trips.size() > 0) {
                // The trips header sets no count, so it keeps whatever default EventBundle has.
                EventBundle row1 = new EventBundle();
                row1.setName(getResources().getString(R.string.maintrip_expenses));
                row1.setLoaded(true);
                rows.add(row1);
                for (TripRecord trip : trips) {
                    EventBundle gbt = new EventBundle();
                    gbt.setLoaded(false);
                    gbt.setCount(14);
                    // Each trip row is kind 14; hasMore is set for any visibility value other than
                    // 1.
                    if (trip.getFc_dataVisible() == 1) {
                        gbt.setHasMore(false);
                    } else {
                        gbt.setHasMore(true);
                    }
                    gbt.setName(trip.getFc_title());

                    // Fetches this trip's entries for the call's mode 3; those whose converted
                    // start time falls in the day become the row's expenses.
                    ArrayList<TripRecord> expencemodels = this.database.loadTripsSorted(circleId,trip.getFc_dataId(),userId,3);


                    ArrayList<TripRecord> expencefinalList = new ArrayList<>();
                    BigDecimal allexpense = new BigDecimal("0");

                    // Every start time is converted to milliseconds before the range check;
                    // Long.parseLong throws on a value that is not numeric.
                    for (TripRecord p : expencemodels) {
                        p.setFc_startTime("" + ColorUtil.parseSecondsToMillis(p.getFc_startTime()));
                        long tempdate = Long.parseLong(p.getFc_startTime());
                        if (end.getTimeInMillis() >= tempdate && calendar.getTimeInMillis() <= tempdate) {
                            // Each amount is rounded to 2 places HALF_UP before it is added: 1.005
                            // becomes 1.01 and 2.004 becomes 2.00, for a total of 3.01. A
                            // non-numeric amount makes the BigDecimal constructor throw.
                            BigDecimal pexpense = new BigDecimal(p.getFc_amount()).setScale(2, RoundingMode.HALF_UP);
                            allexpense = allexpense.add(pexpense).setScale(2, RoundingMode.HALF_UP);
                            expencefinalList.add(p);
                        }
                    }
                    // The trip's amount is overwritten with the formatted total for the day, not
                    // the whole trip.
                    trip.setFc_amount(ColorUtil.formatMoney(allexpense.toString()));
                    gbt.setEvent(DataMapper.otherToStripEvent(trip));
                    gbt.setEvents(DataMapper.otherListToEvents(expencefinalList));
                    rows.add(gbt);
                }


            } else if (MyApplication.newUI) {
                EventBundle row1 = new EventBundle();
                row1.setName(getResources().getString(R.string.maintrip_expenses));
                row1.setLoaded(true);
                row1.setComplete();
                rows.add(row1);
            }
        }


        // Task bounds: todayAllDay is now in the app's time zone, and the all-day range is built
        // in UTC below.
        boolean includeCompleted = showCompleted == 1;
        GregorianCalendar todayAllDay = new GregorianCalendar(timeZone);
        // Starts as UTC midnight on today's local date. allDayEnd is
        // that plus 86,399,999 ms, so 00:00:00.000 to 23:59:59.999 UTC. setupDateRange then gets
        // the final say.
        GregorianCalendar allDayStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        allDayStart.set(Calendar.HOUR_OF_DAY, 0);
        allDayStart.set(Calendar.MINUTE, 0);
        allDayStart.set(Calendar.MILLISECOND, 0);
        allDayStart.set(Calendar.SECOND, 0);
        allDayStart.set(todayAllDay.get(Calendar.YEAR), todayAllDay.get(Calendar.MONTH), todayAllDay.get(Calendar.DAY_OF_MONTH));
        // Only the millisecond value of allDayEnd is used, so its default time zone does not
        // change the comparisons.
        GregorianCalendar allDayEnd = new GregorianCalendar();
        allDayEnd.setTimeInMillis(allDayStart.getTimeInMillis() + 24 * 60 * 60 * 1000 - 1);
        DateTimeUtils.setupDateRange(settings, allDayStart, allDayEnd, todayAllDay);
        // Tasks are split into lists (parents) and a map from parent PK to children; projects and
        // tasks with a null FK are left out of both.
        ArrayList<TaskDao> tasks = this.database.getActiveTasks(this.circleId, userId, includeCompleted);
        final TreeMap<String, ArrayList<TaskDao>> childrenMap = new TreeMap<>();
        ArrayList<TaskDao> parentTasks = new ArrayList<TaskDao>();
        for (int i = 0; i < tasks.size(); i++) {
            TaskDao curItem = tasks.get(i);
            // A list always counts as a parent, even when its own FK is set.
            if (curItem.isTpIsList())
                parentTasks.add(curItem);
            else if (!curItem.isTpIsProject()) {
                // Children are grouped under their FK, which is the PK of their parent list or
                // parent task, so a task's subtasks sit under that task's own PK.
                String parentKey = curItem.getTpLocalFK();
                if (parentKey != null) {
                    ArrayList<TaskDao> children = childrenMap.containsKey(parentKey)
                            ? childrenMap.get(parentKey)
                            : new ArrayList<TaskDao>();
                    children.add(curItem);
                    childrenMap.put(parentKey, children);
                }
            }
        }

        // Lists are ordered by TaskComparator: higher status first, then sort number, then title.
        Collections.sort(parentTasks, taskOrder);
        if (!hideShopping) {
            boolean havedata = false;
            for (int i = 0; i < parentTasks.size(); i++) {
                TaskDao task = parentTasks.get(i);
                // Only lists marked to be shown on the page and with status 10 are built as
                // shopping rows here; the task section takes the other statuses.
                if (task.getIsshowlist() == 1 && task.getTpStatus() == 10) {
                    ArrayList<TaskDao> children = childrenMap.get(task.getTpLocalPK());
                    if (children != null && children.size() > 0) {
                        // Shopping items are not date-filtered: every child is listed, with its
                        // own subitems right after it.
                        Collections.sort(children, settings.taskComparator);

                        EventBundle row1 = new EventBundle();
                        row1.setName(getResources().getString(R.string.SHOPPPING));
                        row1.setLoaded(true);
                        // havedata makes sure the shopping header is added once, before the first
                        // shopping list row.
                        if (!havedata) {
                            rows.add(row1);
                            havedata = true;
                        }
                        ArrayList<CalendarItem> events1 = new ArrayList<>();
                        // Add all the nested items
                        for (int j = 0; j < children.size(); ++j) {
                            TaskDao taskDao = children.get(j);
                            taskDao.setIsparenttask(true);
                            events1.add(DataMapper.taskToEvent(taskDao, true));
                            // Second level: the items grouped under this child's PK are appended
                            // right after it.
                            ArrayList<TaskDao> childs = childrenMap.get(taskDao.getTpLocalPK());

                            if (childs != null && childs.size() > 0) {
                                Collections.sort(childs, settings.taskComparator);
                                events1.addAll(DataMapper.tasksToEvents(childs, false));
                            }
                        }

                        // Shopping list rows are kind 2; the cursor holds the list PK that
                        // onItemClick uses to hide the list.
                        EventBundle hw = new EventBundle();
                        hw.setLoaded(false);
                        hw.setCount(2);
                        hw.setName(task.getTpTitle());
                        hw.setCursor(task.getTpLocalPK());
                        // hasMore is set only when DataSpareField2 is exactly "1"; otherwise the
                        // bundle's default is kept.
                        if (task.getDataSpareField2() != null && task.getDataSpareField2().equals("1")) {
                            hw.setHasMore(true);
                        }
                        hw.setEvents(events1);
                        rows.add(hw);
                    } else if (MyApplication.newUI) {
                        EventBundle row1 = new EventBundle();
                        row1.setName(getResources().getString(R.string.SHOPPPING));
                        row1.setLoaded(true);
                        if (!havedata) {
                            rows.add(row1);
                            havedata = true;
                        }
                        EventBundle hw = new EventBundle();
                        hw.setLoaded(false);
                        hw.setCount(2);
                        hw.setName(task.getTpTitle());
                        hw.setCursor(task.getTpLocalPK());
                        if (task.getDataSpareField2() != null && task.getDataSpareField2().equals("1")) {
                            hw.setHasMore(true);
                        }
                        ArrayList<CalendarItem> e = new ArrayList<>();
                        CalendarItem calendarEvent = new CalendarItem();
                        calendarEvent.setTasklocalpk(task.getTpLocalPK());
                        calendarEvent.setTasklocalfk("empty");
                        calendarEvent.setType(2);
                        e.add(calendarEvent);
                        hw.setEvents(e);
                        rows.add(hw);
                    }
                }
            }
        }
        if (!hideTask) {
            boolean havedata2 = false;
            for (int i = 0; i < parentTasks.size(); i++) {
                TaskDao task = parentTasks.get(i);
                // Task lists are the shown lists whose status is anything other than 10.
                if (task.getIsshowlist() == 1 && task.getTpStatus() != 10) {
                    ArrayList<TaskDao> children = childrenMap.get(task.getTpLocalPK());
                    if (children != null && children.size() > 0) {
                        // Get all the items for a single list
                        ArrayList<TaskDao> calendarEvents = filterTasksInRange(children, allDayEnd, allDayStart, todayAllDay, childrenMap);
                        DataMapper.computeSortTimes(calendarEvents, timeZone);
                        Collections.sort(calendarEvents, settings.taskSortComparator);

                        EventBundle row1 = new EventBundle();
                        row1.setName(getResources().getString(R.string.main_task));
                        row1.setLoaded(true);
                        // The task header is added once, before it is known whether this list ends
                        // up with any items.
                        if (!havedata2) {
                            rows.add(row1);
                            havedata2 = true;
                        }
                        ArrayList<CalendarItem> e = new ArrayList<>();
                        // Add all the nested items
                        for (int j = 0; j < calendarEvents.size(); ++j) {
                            TaskDao taskDao = calendarEvents.get(j);
                            taskDao.setIsparenttask(true);

                            CalendarItem item = DataMapper.taskToEvent(taskDao, false);
                            e.add(item);

                            // Subtasks are all appended; the checks below only decide which of
                            // them are marked due.
                            ArrayList<TaskDao> childs = childrenMap.get(taskDao.getTpLocalPK());

                            if (childs != null && childs.size() > 0) {
                                for (int a = 0; a < childs.size(); a++) {
                                    TaskDao child = childs.get(a);
                                    // Subtasks that have a date and a status other than 1 are
                                    // marked due when their date is already past: all-day ones
                                    // before the UTC day start, timed ones before now.
                                    if (child.getWhenTime() > 0) {
                                        if (child.getTpStatus() != 1) {
                                            // continue only skips the due check for subtasks dated
                                            // after today's end; those subtasks are still appended
                                            // below.
                                            if (child.getWhenTime() > allDayEnd.getTimeInMillis()) {
                                                continue;
                                            } else if (child.getWhenAllday() == 1) {
                                                if (child.getWhenTime() < allDayStart.getTimeInMillis()) {
                                                    child.setDue(true);
                                                }
                                            } else {
                                                if (child.getWhenTime() < todayAllDay.getTimeInMillis()) {
                                                    child.setDue(true);
                                                }
                                            }

                                        }
                                    }

                                }
                                DataMapper.computeSortTimes(childs, timeZone);
                                Collections.sort(childs, settings.taskSortComparator);
                                e.addAll(DataMapper.tasksToEvents(childs, false));
                            }
                        }

                        // A task list row (kind 3) is added only when something passed the filter.
                        if (e.size() > 0) {
                            EventBundle hw = new EventBundle();
                            hw.setLoaded(false);
                            hw.setCount(3);
                            hw.setName(task.getTpTitle());
                            hw.setCursor(task.getTpLocalPK());
                            if (task.getDataSpareField2() != null && task.getDataSpareField2().equals("1")) {
                                hw.setHasMore(true);
                            }
                            hw.setEvents(e);
                            rows.add(hw);
                        }
                    } else if (MyApplication.newUI) {
                        EventBundle row1 = new EventBundle();
                        row1.setName(getResources().getString(R.string.main_task));
                        row1.setLoaded(true);
                        if (!havedata2) {
                            rows.add(row1);
                            havedata2 = true;
                        }
                        EventBundle hw = new EventBundle();
                        hw.setLoaded(false);
                        hw.setCount(3);
                        hw.setName(task.getTpTitle());
                        hw.setCursor(task.getTpLocalPK());
                        if (task.getDataSpareField2() != null && task.getDataSpareField2().equals("1")) {
                            hw.setHasMore(true);
                        }
                        ArrayList<CalendarItem> e = new ArrayList<>();
                        CalendarItem calendarEvent = new CalendarItem();
                        calendarEvent.setTasklocalpk(task.getTpLocalPK());
                        calendarEvent.setTasklocalfk("empty");
                        calendarEvent.setType(3);
                        e.add(calendarEvent);
                        hw.setEvents(e);
                        rows.add(hw);
                    }
                }
            }
        }

        // The notes query takes the member emails and the current calendar and end bounds, which
        // are in UTC if the trip section ran.
        if (!hideNote) {
            this.memos = new ArrayList<NoteRecord>();
            ArrayList<NoteRecord> notes = this.database.getNotesInRange(this.circleId, this.userId, calendar, end, this.memberEmails);
            for (int i = 0; i < notes.size(); ++i) {
                this.memos.add(notes.get(i));
            }
            // Notes form a header of kind 4 followed by one kind 13 row for each note; onItemClick
            // and saveItem act only on the kind 13 rows.
            if (this.memos.size() > 0) {
                EventBundle row2 = new EventBundle();
                row2.setHasMore(false);
                row2.setName(this.memosTitle);
                row2.setCount(4);
                row2.setLoaded(true);
                rows.add(row2);
                ArrayList<CalendarItem> notesEvents = DataMapper.notesToEvents(this.memos);
                for (int i = 0; i < notesEvents.size(); i++) {
                    EventBundle eventBundle = new EventBundle();
                    eventBundle.setCount(13);
                    eventBundle.setLoaded(false);
                    eventBundle.setEvent(notesEvents.get(i));
                    rows.add(eventBundle);
                }
            } else if (MyApplication.newUI) {
                EventBundle row2 = new EventBundle();
                row2.setHasMore(false);
                row2.setName(this.memosTitle);
                row2.setCount(4);
                row2.setComplete();
                row2.setLoaded(true);
                rows.add(row2);
            }
        }
    }


    /**
     * Filter a given set of tasks to those within a certain time range.
     * If an item does not qualify on it's own, one of it's nested items qualifying
     * is enough to keep it.
     */
    public static ArrayList<TaskDao> filterTasksInRange(ArrayList<TaskDao> tasks, GregorianCalendar allDayEnd, GregorianCalendar allDayStart,
                                                         GregorianCalendar todayAllDay, TreeMap<String, ArrayList<TaskDao>> childrenMap) {

        // Today's end, taken in the device's default time zone, is the upper bound for timed
        // tasks.
        GregorianCalendar end = new GregorianCalendar();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.MILLISECOND, 999);
        end.set(Calendar.SECOND, 59);
        ArrayList<TaskDao> wanted = new ArrayList<TaskDao>();

        // Each task is tested once, and the tasks kept stay in input order; tasks that are kept as
        // overdue also get their due flag set.
        for (int i = 0; i < tasks.size(); ++i) {
            TaskDao task = tasks.get(i);
            // Tasks with status 10 are always kept.
            if (task.getTpStatus() == 10) {//如果全部完成，直接加入
                wanted.add(task);
            } else {//如果没有完成
                // Nested lists are kept whatever their dates.
                if (task.isTpIsList()) {//如果是list，直接加入
                    wanted.add(task);
                } else {//如果不是list
                    // A task with no date (whenTime 0 or less) is always kept.
                    if (task.getWhenTime() > 0) {
                        // With status 1 a task is kept only if its date lies within today: the UTC
                        // day bounds for all-day tasks, or now to the end of the day for timed
                        // ones.
                        if (task.getTpStatus() == 1) {//如果完成状态
                            if (task.getWhenAllday() == 1) {//全天
                                if (task.getWhenTime() >= allDayStart.getTimeInMillis() && task.getWhenTime() <= allDayEnd.getTimeInMillis())
                                    wanted.add(task);
                            } else {
                                if (task.getWhenTime() >= todayAllDay.getTimeInMillis() && task.getWhenTime() <= end.getTimeInMillis())
                                    wanted.add(task);
                            }
                        } else {//未完成
                            // All-day task not done: earlier than the UTC day start means overdue
                            // and kept; within the day it is kept; later it is kept only if a
                            // subtask qualifies.
                            if (task.getWhenAllday() == 1) {//全天
                                if (task.getWhenTime() < allDayStart.getTimeInMillis()) {
                                    task.setDue(true);
                                    wanted.add(task);
                                } else if (task.getWhenTime() >= allDayStart.getTimeInMillis() && task.getWhenTime() <= allDayEnd.getTimeInMillis()) {
                                    wanted.add(task);
                                } else if (hasRepeatInRange(childrenMap, task, todayAllDay, allDayStart, end, allDayEnd)) {
                                    wanted.add(task);
                                }
                            } else {
                                // Timed task not done: earlier than now means overdue; from now to
                                // the end of today it is kept; later it depends on its subtasks.
                                if (task.getWhenTime() < todayAllDay.getTimeInMillis()) {
                                    task.setDue(true);
                                    wanted.add(task);
                                } else if (task.getWhenTime() >= todayAllDay.getTimeInMillis() && task.getWhenTime() <= end.getTimeInMillis()) {
                                    wanted.add(task);
                                } else if (hasRepeatInRange(childrenMap, task, todayAllDay, allDayStart, end, allDayEnd)) {
                                    wanted.add(task);
                                }
                            }
                        }
                    } else {
                        wanted.add(task);
                    }
                }
            }


        }

        // The same TaskDao objects are returned, so due flags set here are visible to the caller.
        return wanted;
    }

    /**
     * Check if any of the sub items of the task have a date that makes
     * it qualify for the given time range.
     */
    public static boolean hasRepeatInRange(TreeMap<String, ArrayList<TaskDao>> childrenMap, TaskDao task, GregorianCalendar todayAllDay, GregorianCalendar allDayStart,
                                            GregorianCalendar end, GregorianCalendar allDayEnd) {
        // Any exception while checking yields false, which drops a future parent task.
        try {
            ArrayList<TaskDao> children = childrenMap.get(task.getTpLocalPK());
            // Only direct subtasks are checked; a task with no entry in childrenMap never
            // qualifies this way.
            if (children != null && children.size() > 0) {
                for (TaskDao task1 : children) {
                    if (task1.getWhenTime() > 0) {
                        if (task1.getWhenAllday() == 1) {
                            // For an all-day subtask the two tests together amount to a date at or
                            // before allDayEnd, so any date up to 23:59:59.999 UTC counts.
                            if (task1.getWhenTime() < allDayStart.getTimeInMillis()) {
                                return true;
                            } else if (task1.getWhenTime() >= allDayStart.getTimeInMillis() && task1.getWhenTime() <= allDayEnd.getTimeInMillis()) {
                                return true;
                            }
                        } else if (task1.getWhenTime() < todayAllDay.getTimeInMillis()) {
                            return true;
                        } else if (task1.getWhenTime() >= todayAllDay.getTimeInMillis() && task1.getWhenTime() <= end.getTimeInMillis()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // Undated subtasks and subtasks dated after today leave the result false.
        return false;
    }

    /**
     * Shared, stateless comparator used to order the parent lists.
     */
    public static final TaskComparator taskOrder = new TaskComparator();

    /**
     * Orders CalendarItems by all-day flag, start time, title and local flag; titles must be
     * non-null, which loadData guarantees for the items it sorts.
     */
    private static class EventComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            CalendarItem one = (CalendarItem) first;
            CalendarItem two = (CalendarItem) second;
            int oneis = one.getRepeatIsAllDay();
            int twois = two.getRepeatIsAllDay();
            // Same all-day flag: earlier start time first, then title in String order, then the
            // smaller islocal value.
            if (oneis == twois) {
                long todayStart = one.getRepeatStartTime();
                long todayStart1 = two.getRepeatStartTime();
                if (todayStart == todayStart1) {
                    // Equal titles fall back to islocal, so an event whose islocal is smaller
                    // comes before one with the same title, start and flag.
                    if (!(one.getTitle().equals(two.getTitle()))) {
                        return (one.getTitle().compareTo(two.getTitle()));
                    } else {

                        if (one.getIslocal() > two.getIslocal())
                            return 1;
                        else if (one.getIslocal() < two.getIslocal())
                            return -1;
                        else
                            return 0;
                    }
                } else if (todayStart > todayStart1) {
                    return 1;
                } else {
                    return -1;
                }
            } else if (one.getRepeatIsAllDay() > two.getRepeatIsAllDay()) {
                // The larger all-day flag sorts first, so 1 (all-day) comes before 0 (timed).
                return -1;
            } else {
                return 1;
            }


        }

    }

    /**
     * Orders TaskDaos by status, higher first, then by list sort number ascending, then by title.
     */
    private static class TaskComparator implements Comparator {

        @Override
        public int compare(Object first, Object second) {
            TaskDao one = (TaskDao) first;
            TaskDao two = (TaskDao) second;
            int oneis = one.getTpStatus();
            int twois = two.getTpStatus();
            // Same status: a smaller sort number comes first; equal numbers compare titles, which
            // must be non-null.
            if (oneis == twois) {
                long todayStart = one.getTpListSortNumber();
                long todayStart1 = two.getTpListSortNumber();
                if (todayStart == todayStart1) {
                    String titile1 = one.getTpTitle();
                    String titile2 = two.getTpTitle();
                    // Two tasks with equal status, number and title compare as 0, so their order
                    // after the sort depends on the sort being stable.
                    if (!(titile1.equals(titile2))) {
                        return (titile1.compareTo(titile2));
                    } else {
                        return 0;
                    }
                } else if (todayStart > todayStart1) {
                    return 1;
                } else {
                    return -1;
                }
            } else if (one.getTpStatus() > two.getTpStatus()) {
                // The higher status sorts first; for example a task with status 10 comes before
                // one with status 1.
                return -1;
            } else {
                return 1;
            }

        }

    }

    /**
     * Builds a bare record from the tapped row and opens dataSource's item menu for it; view 1
     * rows are events and view 4 rows are notes, with the same index rules as onItemClick.
     */
    public final void saveItem(int view, int position) {
        if (view == 1) {
            // position indexes the events block at rows index 1, just as onItemClick does.
            CalendarItem event = rows.get(1).events.get(position);
            if (event.isIsbirthday()) {
                if (event.isIsanniverary()) {
                    EventRecord anniver = new EventRecord();
                    anniver.setCircleID(this.circleId);
                    anniver.setDataID(event.getEventID());
                    anniver.setNotify(event.getNotifyMembers());
                    anniver.setTitle(event.getTitle());
                    dataSource.showAnniversaryMenu(anniver);
                } else {
                    BirthdayRecord birthday = new BirthdayRecord();
                    birthday.setCircleID(this.circleId);
                    birthday.setBirthdayID(event.getBirthdayID());
                    birthday.setBirthdayName(event.getBirthdayname());
                    birthday.setBirthdayNotify(event.getBirthdaynofify());
                    // The menu takes one record in its matching slot (event first, note third,
                    // birthday fifth) together with a mode number; the other slots are null.
                    dataSource.showItemMenu(null, null, null, null, birthday, 5);
                }
            } else {
                dataSource.showItemMenu(event, null, null, null, null, 1);
            }


        } else if (view == 4) {
            // Only note rows (kind 13) get a menu; the note's HTML content is carried in the row's
            // title.
            if (rows.get(position).count == 13) {
                CalendarItem event = rows.get(position).event;
                NoteRecord memoDao = new NoteRecord();
                memoDao.setnCircleID(this.circleId);
                memoDao.setNoteimageids(event.getNoteimageids());
                memoDao.setnContentHtml(event.getTitle());
                memoDao.setnLocalPK(event.getNotepk());
                memoDao.setDataSpareField1(event.getDataSpareField1());
                memoDao.setnDate(event.getRepeatStartTime());
                // 显示弹出菜单
                dataSource.showItemMenu(null, null, memoDao, null, null, 3);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Pairs with the registration in onCreate; with no unregister the receiver would outlive
        // the fragment.
        activity.unregisterReceiver(imageReceiver);
        super.onDestroy();
    }

    //刷新内容
    @Override
    public final void refresh() {
        // The page does not reload itself: the parent TodayFragment's pager adapter updates its
        // fragments, and nothing happens if that adapter is not set yet.
        if (refreshListener != null) {
            TodayFragment todayFragment = (TodayFragment) refreshListener;
            if (todayFragment.pagerAdapter != null){
                todayFragment.pagerAdapter.updateFragments();
            }
        }
    }
}
