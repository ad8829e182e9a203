/*
 * Searches one circle's calendar events, to-dos and notes for the current keyword and shows them
 * under three tabs, which currentTab tracks as 1, 2 and 3. onCreate reads the user and circle from
 * preferences and styles the tabs. It also sets up a two-year event window and builds three
 * adapters that keep references to the shared maps and key lists held in fields. Events come from
 * SearchTask or from the paging, refresh and result methods. Each of these queries the store for a
 * date window, adds birthdays and anniversaries, and buckets items by day through
 * groupEventsByDate and addEventToDays before handing eventsByDate and eventDateKeys to
 * AgendaAdapter. loadTodos and loadMemos rebuild their grouped lists from direct database queries
 * when their tab is shown or reloaded.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventListBuilder;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.LoadMoreListView;

import adapter.AgendaAdapter;
import adapter.GroupedNoteAdapter;
import adapter.TaskListAdapter;
import app.util.MonthNames;
import app.melleria.dialog.ItemLongClickDialog;
import app.download.BitmapLoader;
import listeners.PageListener;
import listeners.RefreshListener;
import listeners.ThemeListener;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TreeMap;

/**
 * The activity is its own listener for tab clicks, list paging, refresh callbacks and list item
 * events, so most user actions end in methods of this class and change its fields directly.
 */
public class NewSearchActivity extends BaseActivity implements View.OnClickListener, PageListener, AbsListView.OnScrollListener, RefreshListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener, ThemeListener {
    public Toolbar toolbar;
    public NewSearchActivity activity;
    /**
     * Produces the "yyyy-MM-dd" day keys, whose string order matches date order inside a TreeMap.
     * Its time zone is switched between UTC and the chosen zone item by item, so the
     * zone-dependent formatting in groupEventsByDate and onLoadPreviousRange holds this object's
     * lock.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public FamilyDataStore dataHelper;
    public String circleId;
    public String keyword;
    public String userId;

    /**
     * memberEmailList ends each member's email with a comma (two members give two entries, each
     * followed by a comma) and goes to the note query mapping. memberEmails separates them with
     * spaces and goes to assignEventColors.
     */
    public String memberEmailList;
    public String memberEmails;
    public LoadMoreListView eventListView;
    public TextView noResultView;
    public TextView refreshMoreView;
    public EditText searchEditText;
    public AgendaAdapter eventAdapter;

    public DownloadReceiver refreshReceiver;
    public BitmapLoader imageHelper;
    public GroupedNoteAdapter memoAdapter;

    public RelativeLayout eventTab;
    public TextView eventCountView;
    public RelativeLayout todoTab;
    public TextView todoCountView;
    public RelativeLayout memoTab;
    public TextView memoCountView;

    /**
     * 1 is events, 2 is to-dos and 3 is notes. The value decides which adapter switchTab installs,
     * which data refresh and reloadCurrentTab reload, and whether the no-result view reflects a
     * given list.
     */
    public int currentTab = 1;

    /**
     * Totals shown in brackets on the three tab labels. eventCount is reset by some loads and
     * increased by the paging loads.
     */
    public int memoCount;
    public int todoCount;
    public int eventCount;

    public ExpandableListView noteListView;
    public ArrayList<TaskDao> searchTasks=new ArrayList<>();
    public ArrayList<UserSettings> members=new ArrayList<>();
    public TaskListAdapter todoAdapter;
    /**
     * The to-do and note adapters receive these exact instances at construction. They are final
     * and only cleared and refilled, so the adapters always see current contents.
     */
    public final ArrayList<String>memoGroupKeys = new ArrayList<>();
    public final ArrayList<TaskDao>todoParentTasks=new ArrayList<>();
    public final TreeMap<String,ArrayList<TaskDao>>todoTasksByKey=new TreeMap<>();
    public final ArrayList<String>todoGroupKeys=new ArrayList<String>();
    public final TreeMap<String, ArrayList<NoteRecord>> memoNotesByMonth= new  TreeMap<>();
    /**
     * The day-keyed event map and its ordered key list, shared with AgendaAdapter. Some paths
     * replace these objects rather than refilling them, which is why updateEventAdapter passes
     * them to the adapter again after every load.
     */
    public TreeMap<String, ArrayList<CalendarItem>> eventsByDate = new TreeMap<>();
    public ArrayList<String> eventDateKeys = new ArrayList<>();
    public int screenWidth;
    public int backgroundColor;
    public int searchTextColor;
    public UserSettings currentUser;
    public ItemLongClickDialog shareDialog;
    /**
     * Raw offset plus DST savings of the chosen zone, in milliseconds. A zone eight hours ahead of
     * UTC with no DST gives 28,800,000. It is added when comparing all-day (UTC-based) times with
     * window bounds.
     */
    public int timeZoneOffset;
    public AppPreferences settingsHelper;
    public TimeZone timeZone;
    public GregorianCalendar nowCalendar;
    /**
     * The event window currently loaded. onLoadNextRange moves rangeEnd later, onLoadPreviousRange
     * moves rangeStart earlier, and SearchTask may widen both.
     */
    public GregorianCalendar rangeStart;
    public GregorianCalendar rangeEnd;
    public GregorianCalendar todayStart;
    public GregorianCalendar todayEnd;
    /**
     * Number of months each paging step adds before or after the current window.
     */
    public final int rangeMonths = 6;
    public int themeColor=0;
    public int tabBackgroundColor=0;
    public ArrayList<NoteRecord> memoNotes=new ArrayList<>();
    public SearchTask searchTask;
    /**
     * Orders to-do lists for display. A higher tpStatus comes first. Equal statuses fall back to
     * ascending tpListSortNumber, then to title order. For example, a list with status 1 sorts
     * before one with status 0, whatever their sort numbers. Two lists with status 0 and sort
     * numbers 3 and 5 put the 3 first.
     */
    public static final Comparator TASK_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            TaskDao t1=(TaskDao)o1;
            TaskDao t2=(TaskDao)o2;
            if(t1.getTpStatus()==t2.getTpStatus())
            {
                if(t1.getTpListSortNumber()==t2.getTpListSortNumber())
                {
                    return t1.getTpTitle().equals(t2.getTpTitle())?0:(t1.getTpTitle().compareTo(t2.getTpTitle()));
                }
                else if (t1.getTpListSortNumber() > (t2.getTpListSortNumber()))
                    return 1;
                else
                    return -1;
            }
            else if(t1.getTpStatus()>(t2.getTpStatus()))
                return -1;
            else
                return 1;
        }
    };
    /**
     * Each flag is set in onCreate when the user's module settings give that module a count of 0.
     * A set flag stops loadTodos, loadMemos or addBirthdaysAndAnniversaries from querying that
     * item type.
     */
    public boolean showTasks=false;
    public boolean showNotes=false;
    public boolean showBirthdays=false;
    public boolean showAnniversaries=false;
    /**
     * Tapping the save_rl toolbar item empties the search box. Every item click is reported as
     * handled.
     */
    public final Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int id = menuItem.getItemId();

            if(id == R.id.save_rl){
                searchEditText.setText("");
            }
            return true;
        }
    };

    /**
     * Created on the thread that builds the activity, so messages run on the UI thread. A what=1
     * message carries a day key, refreshes the event list and scrolls it to that key's position in
     * eventDateKeys. Returning false lets the handler's own handleMessage run as well.
     */
    public final Handler uiHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1){
                Bundle b = msg.getData();
                String key = b.getString("key");
                eventAdapter.notifyDataSetChanged();
                int index = eventDateKeys.indexOf(key);
                eventListView.setSelection(index);
            }
            return false;
        }
    });
    /**
     * monthComparator orders note month keys newest first. noteDateComparator orders notes by
     * nDate, newest first.
     */
    public final Comparator<String> monthComparator = new MonthStringComparator();
    public final Comparator<NoteRecord> noteDateComparator = new EventDateComparator();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this precedes the layout
        // choice below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.MelleRiaNormalTextTheme);
        ThemeUtils.applyActivityThemeLocked(this);
        activity = this;
        settingsHelper = AppPreferences.getInstance(this);
        if (MyApplication.newUI) {
            setContentView(R.layout.searchactivity_new);
        } else {
            setContentView(R.layout.searchactivity);
        }

        dataHelper = new FamilyDataStore(activity);
        // Reads the default shared preferences file, named after the package. A missing user or
        // circle ID yields an empty string.
        SharedPreferences settings = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = settings.getString("userID", "");
        circleId = settings.getString("circleID", "");
        // Later steps call methods on currentUser without a null check, so this lookup must find
        // the user in the current circle.
        currentUser = dataHelper.findUserInCurrentCircle(userId);
        // The long-click dialog gets this activity as its refresher, so edits made through it can
        // call back into refresh.
        shareDialog=new ItemLongClickDialog(activity,circleId,dataHelper,currentUser);
        shareDialog.refresher = this;
        currentUser.getUpComingMean();
        imageHelper = new BitmapLoader();
        // The image loader caches files under the app's external files directory. The same loader
        // is later given to the note adapter.
        imageHelper.directory=getExternalFilesDir("")+"/MelleRia/IMAGESFOLDER/";
        // Any "downloadok" broadcast triggers refresh(). From API 33 the receiver is registered as
        // not exported, so it only gets broadcasts from this app. onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("downloadok");
        refreshReceiver = new DownloadReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(refreshReceiver, filter);
        }
        // The display width in pixels, passed to the note adapter for layout.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Picks the unselected tab fill and the count text colour from three flags: dark theme or
        // not, tablet or not, and new UI or not. In the light theme the tablet flag makes no
        // difference.
        if (MyApplication.backtheme) {
            if (MyApplication.ispad) {
                if (MyApplication.newUI) {
                    backgroundColor = getResources().getColor(R.color.search_item_color);
                    searchTextColor = getResources().getColor(R.color.search_text_color);
                } else {
                    backgroundColor = getResources().getColor(R.color.blackthemecard);
                    searchTextColor = getResources().getColor(R.color.blackthemetextcolor);
                }
            } else {
                if (MyApplication.newUI) {
                    backgroundColor = getResources().getColor(R.color.search_item_color);
                    searchTextColor = getResources().getColor(R.color.search_text_color);
                } else {
                    backgroundColor = getResources().getColor(R.color.blacktheme);
                    searchTextColor = getResources().getColor(R.color.blackthemetextcolor);
                }
            }
        }else {
            if (MyApplication.newUI) {
                backgroundColor = getResources().getColor(R.color.search_backgound_light);
                searchTextColor = getResources().getColor(R.color.circle_black);
            } else {
                backgroundColor = getResources().getColor(R.color.white);
                searchTextColor = getResources().getColor(R.color.circle_black);
            }
        }

        // All module flags start cleared, so a missing module list or a user without module
        // settings shows every item type.
        showTasks=false;
        showNotes=false;
        showBirthdays=false;
        showAnniversaries=false;


        if(currentUser != null && currentUser.getUserSpareField6()!=null){
            // Walks the parsed module entries. Only the task, note, birthday and anniversary
            // labels set a flag, and only when their count is 0.
            for (CategoryInfo info : DataMapper.parseModules(dataHelper.context, -1,currentUser.getUserSpareField6())){
                if (info.label.equals("main_shopping")){
                }
                if (info.label.equals("main_task")){
                    if (info.count == 0)
                        showTasks = true;
                }
                if (info.label.equals("main_trip")){
                }
                if (info.label.equals("main_note")){
                    if (info.count == 0)
                        showNotes = true;
                }
                if (info.label.equals("main_birthday")){
                    if (info.count == 0)
                        showBirthdays = true;
                }
                if (info.label.equals("main_anniversaries")){
                    if (info.count == 0)
                        showAnniversaries = true;
                }
                if (info.label.equals("main_recipe")){
                }
            }
        }
        ThemeHelper themeHelper= new ThemeHelper();
        themeHelper.applyToolbarTheme(this);
        // The toolbar menu is inflated here. save_rl gets an icon instead of a title and is then
        // hidden further down.
        toolbar= findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.circleeventmenu);
        toolbar.getMenu().findItem(R.id.save_rl).setTitle("");
        toolbar.getMenu().findItem(R.id.save_rl).setIcon(getResources().getDrawable(2131231638));
        toolbar.setOnMenuItemClickListener(menuItemListener);
        StringUtils2.applyToolbarStyle(getResources(), toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        noResultView = findViewById(R.id.noresult);
        refreshMoreView = findViewById(R.id.refreshmore);
        eventTab=findViewById(R.id.event_rl);
        todoTab=findViewById(R.id.todo_rl);
        memoTab=findViewById(R.id.meno_rl);
        eventCountView=findViewById(R.id.eventnum_tv);
        todoCountView=findViewById(R.id.todonum_tv);
        memoCountView=findViewById(R.id.memonum_tv);
        eventListView = findViewById(R.id.search_lv);
        noteListView=findViewById(R.id.note_lv);
        searchEditText = findViewById(R.id.search_et);

        // Each tab header reports to onClick. The event list reports paging, scrolling and item
        // clicks to this activity. Pull-to-refresh and load-more are both enabled for the initial
        // events tab.
        eventTab.setOnClickListener(this);
        todoTab.setOnClickListener(this);
        memoTab.setOnClickListener(this);
        eventListView.setXListViewListener(this);
        eventListView.setPullLoadEnable(true);
        eventListView.setPullRefreshEnable(true);
        eventListView.setOnScrollListener(this);
        eventListView.setOnItemLongClickListener(this);
        eventListView.setOnItemClickListener(this);
        eventListView.setenable(false);

        // The search text is white in the dark theme and dark on light backgrounds.
        if(MyApplication.backtheme){
            searchEditText.setTextColor(getResources().getColor(R.color.white));
        }else {
            searchEditText.setTextColor(getResources().getColor(R.color.blacktheme));
        }
        // Hides the default expand arrows and dividers of the expandable list used for to-dos and
        // notes.
        noteListView.setGroupIndicator(null);
        noteListView.setDivider(null);
        this.toolbar.getMenu().findItem(R.id.save_rl).setVisible(false);
        // Tab border width and corner radius in pixels. In the new UI the border is 0 dp wide and
        // the corners are larger. For example, 5 dp at density 3.0 gives 5 × 3.0 + 0.5 = 15.5,
        // which truncates to 15.
        int borderWidth = dpToPx(activity, 1.0F);
        int radius = dpToPx(activity, 5.0F);
        if (MyApplication.newUI) {
            borderWidth = dpToPx(activity, 0.0F);
            radius = dpToPx(activity, 8.0F);
        }
        themeColor = 0;
        tabBackgroundColor = 0;
        // On tablets the outer layout gets a dark background in the dark theme. A pre-draw
        // listener is attached to it before it is first drawn.
        if(MyApplication.ispad){
            LinearLayout all_lin = findViewById(R.id.all_lin);
            if (MyApplication.backtheme) {
                if (MyApplication.newUI) {
                    all_lin.setBackgroundColor(getResources().getColor(R.color.iapblackback));
                }else {
                    all_lin.setBackgroundColor(getResources().getColor(R.color.blackthemecard));
                }
            }
            all_lin.getViewTreeObserver().addOnPreDrawListener(new SearchLayoutPreDrawListener(this,all_lin));
        }

        // Gives the search box focus and runs SearchKeyboardShower once on a Timer thread 200 ms
        // later.
        searchEditText.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new SearchKeyboardShower(this), 200L);
        themeColor = ThemeHelper.getThemeDarkColor(activity);
        // tabBackgroundColor is the translucent fill of a focused or pressed tab, chosen by theme
        // index 0 to 3. Any other index leaves it at 0, a fully transparent colour.
        if(MyApplication.backtheme){
            switch (MyApplication.whichtheme){
                case 0:
                    tabBackgroundColor = getResources().getColor(R.color.blackalphablue_theme);
                    break;
                case 1:
                    tabBackgroundColor = getResources().getColor(R.color.blackalphaorange_theme);
                    break;
                case 2:
                    tabBackgroundColor = getResources().getColor(R.color.blackalphagreen_theme);
                    break;
                case 3:
                    tabBackgroundColor = getResources().getColor(R.color.blackalphapurple_theme);
                    break;
                default:
                    break;
            }
        }else {
            switch (MyApplication.whichtheme){
                case 0:
                    tabBackgroundColor = getResources().getColor(R.color.alphablue_theme);
                    break;
                case 1:
                    tabBackgroundColor = getResources().getColor(R.color.alphaorange_theme);
                    break;
                case 2:
                    tabBackgroundColor = getResources().getColor(R.color.alphagreen_theme);
                    break;
                case 3:
                    tabBackgroundColor = getResources().getColor(R.color.alphapurple_theme);
                    break;
                default:
                    break;
            }
        }

            // Every count label starts in the unselected colour. switchTab then turns the selected
            // tab's label white.
            if (MyApplication.newUI) {
                eventCountView.setTextColor(searchTextColor);
                todoCountView.setTextColor(searchTextColor);
                memoCountView.setTextColor(searchTextColor);
            }else {
                eventCountView.setTextColor(themeColor);
                todoCountView.setTextColor(themeColor);
                memoCountView.setTextColor(themeColor);
            }

            // Three shapes per tab: focus/pressed uses the translucent fill, selected uses the
            // solid theme colour, and normal uses the background colour. Corner radii come in
            // pairs for top-left, top-right, bottom-right and bottom-left. In the old UI the
            // events tab rounds only its left corners, so the three tabs join into one segmented
            // bar.
            GradientDrawable eventTabBgFocus = new GradientDrawable();
            eventTabBgFocus.setShape(GradientDrawable.RECTANGLE);
            eventTabBgFocus.setStroke(borderWidth, themeColor);
            eventTabBgFocus.setColor(tabBackgroundColor);
            if (MyApplication.newUI) {
                eventTabBgFocus.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            } else {
                eventTabBgFocus.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
            }

            GradientDrawable eventTabBgSelect = new GradientDrawable();
            eventTabBgSelect.setShape(GradientDrawable.RECTANGLE);
            eventTabBgSelect.setStroke(borderWidth, themeColor);
            eventTabBgSelect.setColor(themeColor);
            if (MyApplication.newUI) {
                eventTabBgSelect.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            } else {
                eventTabBgSelect.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
            }
            GradientDrawable eventTabBgNormal = new GradientDrawable();
            eventTabBgNormal.setShape(GradientDrawable.RECTANGLE);
            eventTabBgNormal.setStroke(borderWidth, themeColor);
            eventTabBgNormal.setColor(backgroundColor);
            if (MyApplication.newUI) {
                eventTabBgNormal.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            } else {
                eventTabBgNormal.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
            }
            // A StateListDrawable uses the first entry whose states all match. Focus therefore
            // wins over selection, a pressed unselected tab shows the focus look, and the empty
            // state set must stay last as the fallback.
            StateListDrawable eventTabBg = new StateListDrawable();
            eventTabBg.addState(new int[]{android.R.attr.state_focused}, eventTabBgFocus);
            eventTabBg.addState(new int[]{android.R.attr.state_selected}, eventTabBgSelect);
            eventTabBg.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, eventTabBgFocus);
            eventTabBg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, eventTabBgSelect);
            eventTabBg.addState(new int[]{}, eventTabBgNormal);
            eventTab.setBackgroundDrawable(eventTabBg);
            // Wrapping the state list in a ripple with the theme colour adds touch feedback. This
            // background replaces the one set on the line before.
            RippleDrawable eventContainer = new RippleDrawable(ColorStateList.valueOf(themeColor), eventTabBg, null);
            eventTab.setBackground(eventContainer);
            // The notes tab is the right end of the bar: in the old UI only its top-right and
            // bottom-right corners are rounded.
            GradientDrawable memoTabBgFocus = new GradientDrawable();
            memoTabBgFocus.setShape(GradientDrawable.RECTANGLE);
            memoTabBgFocus.setStroke(borderWidth, themeColor);
            memoTabBgFocus.setColor(tabBackgroundColor);
            if (MyApplication.newUI) {
                memoTabBgFocus.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            } else {
                memoTabBgFocus.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
            }
            GradientDrawable memoTabBgSelect = new GradientDrawable();
            memoTabBgSelect.setShape(GradientDrawable.RECTANGLE);
            memoTabBgSelect.setStroke(borderWidth, themeColor);
            memoTabBgSelect.setColor(themeColor);
            if (MyApplication.newUI) {
                memoTabBgSelect.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            } else {
                memoTabBgSelect.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
            }
            GradientDrawable memoTabBgNormal = new GradientDrawable();
            memoTabBgNormal.setShape(GradientDrawable.RECTANGLE);
            memoTabBgNormal.setStroke(borderWidth, themeColor);
            memoTabBgNormal.setColor(backgroundColor);
            if (MyApplication.newUI) {
                memoTabBgNormal.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            } else {
                memoTabBgNormal.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
            }

            StateListDrawable memoTabBg = new StateListDrawable();
            memoTabBg.addState(new int[]{android.R.attr.state_focused}, memoTabBgFocus);
            memoTabBg.addState(new int[]{android.R.attr.state_selected}, memoTabBgSelect);
            memoTabBg.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, memoTabBgFocus);
            memoTabBg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, memoTabBgSelect);
            memoTabBg.addState(new int[]{}, memoTabBgNormal);
            memoTab.setBackgroundDrawable(memoTabBg);
            RippleDrawable memoContainer = new RippleDrawable(ColorStateList.valueOf(themeColor), memoTabBg, null);
            memoTab.setBackground(memoContainer);
            // The to-do tab sits between the other two, so in the old UI all its corners are
            // square.
            GradientDrawable todoTabBgFocus = new GradientDrawable();
            todoTabBgFocus.setShape(GradientDrawable.RECTANGLE);
            todoTabBgFocus.setStroke(borderWidth, themeColor);
            todoTabBgFocus.setColor(tabBackgroundColor);
            if (MyApplication.newUI) {
                todoTabBgFocus.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            } else {
                todoTabBgFocus.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            }

            GradientDrawable todoTabBgSelect = new GradientDrawable();
            todoTabBgSelect.setShape(GradientDrawable.RECTANGLE);
            todoTabBgSelect.setStroke(borderWidth, themeColor);
            todoTabBgSelect.setColor(themeColor);
            if (MyApplication.newUI) {
                todoTabBgSelect.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            } else {
                todoTabBgSelect.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            }
            GradientDrawable todoTabBgNormal = new GradientDrawable();
            todoTabBgNormal.setShape(GradientDrawable.RECTANGLE);
            todoTabBgNormal.setStroke(borderWidth, themeColor);
            todoTabBgNormal.setColor(backgroundColor);
            if (MyApplication.newUI) {
                todoTabBgNormal.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            } else {
                todoTabBgNormal.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            }
            StateListDrawable todoTabBg = new StateListDrawable();
            todoTabBg.addState(new int[]{android.R.attr.state_focused}, todoTabBgFocus);
            todoTabBg.addState(new int[]{android.R.attr.state_selected}, todoTabBgSelect);
            todoTabBg.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, todoTabBgFocus);
            todoTabBg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, todoTabBgSelect);
            todoTabBg.addState(new int[]{}, todoTabBgNormal);
            todoTab.setBackgroundDrawable(todoTabBg);
            RippleDrawable todoContainer = new RippleDrawable(ColorStateList.valueOf(themeColor), todoTabBg, null);
            todoTab.setBackground(todoContainer);
        // Group clicks go to ExpandableGroupClickBlocker, while child clicks, long clicks and
        // every change to the search text go to helper listeners that receive this activity.
        noteListView.setOnGroupClickListener(new ExpandableGroupClickBlocker());
        noteListView.setOnChildClickListener(new SearchChildClickListener(this));
        noteListView.setOnItemLongClickListener(new SearchLongClickListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        timeZone = settingsHelper.getTimeZone();
        // nowCalendar holds the current moment in the chosen zone. Its year, month and day decide
        // which date todayStart stands for.
        timeZoneOffset = timeZone.getRawOffset() + timeZone.getDSTSavings();
        nowCalendar = new GregorianCalendar(timeZone);

        // todayStart is midnight UTC on today's date in the chosen zone.
        todayStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        todayStart.set(Calendar.SECOND, 0);
        // The time fields are zeroed first, and setting the date last keeps them at zero. The
        // resulting instant is midnight UTC of the local date.
        todayStart.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));

        todayEnd = new GregorianCalendar();
        // The last millisecond of that day: todayStart plus 86,400,000 ms minus 1.
        todayEnd.setTimeInMillis((todayStart.getTimeInMillis() + 24L * 60L * 60L * 1000L) - 1L);

        DateTimeUtils.initDateRange(settingsHelper, todayStart, todayEnd, nowCalendar);
        // Loads the circle's members with their colours. The two email strings below are built
        // from this list in its order.
        members = dataHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
        memberEmailList = "";
        for (int loop = 0; loop < members.size(); loop++) {
            UserSettings memberAccount = members.get(loop);
            memberEmailList += memberAccount.getUserEmail() + ",";
        }

        memberEmails = "";
        for (int loop = 0; loop < members.size(); loop++) {
            memberEmails = memberEmails + members.get(loop).getUserEmail() + " ";
        }

        // The first event window runs from one year before now, at 00:00:00.000, to one year after
        // now, at 23:59:59.999, in the chosen zone. HOUR is set before HOUR_OF_DAY, and the later
        // HOUR_OF_DAY value decides the time.
        GregorianCalendar centerDate = new GregorianCalendar(timeZone);
        GregorianCalendar startDate = (GregorianCalendar) centerDate.clone();
        GregorianCalendar endDate = (GregorianCalendar) centerDate.clone();
        startDate.add(Calendar.YEAR, -1);
        startDate.set(Calendar.HOUR, 0);
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);

        endDate.add(Calendar.YEAR, 1);
        endDate.set(Calendar.HOUR, 11);
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        endDate.set(Calendar.MILLISECOND, 999);

        rangeStart = (GregorianCalendar) startDate.clone();
        rangeEnd = (GregorianCalendar) endDate.clone();
        // The adapters get the field collections themselves, not copies made here. The to-do
        // adapter reports back through its listener field.
        eventAdapter = new AgendaAdapter(activity, eventsByDate, eventDateKeys, members, circleId, shareDialog, currentUser, timeZone, null,this,true);
        todoAdapter=new TaskListAdapter(activity,todoTasksByKey,todoParentTasks,todoGroupKeys,dataHelper,currentUser);
        todoAdapter.listener = this;
        memoAdapter=new GroupedNoteAdapter(activity,memoNotesByMonth,memoGroupKeys,members,imageHelper,noteListView,screenWidth,timeZone);


        // The events tab is shown first. switchTab(false) installs its adapter and tab states
        // without pushing data, since no search has run yet.
        eventListView.setVisibility(View.VISIBLE);
        noteListView.setVisibility(View.GONE);
        switchTab(false);

        eventListView.setDivider(null);
    }

    /**
     * Converts dp to pixels with rounding half up. For example, 8 dp at density 2.0 gives 8 × 2.0
     * + 0.5 = 16.5, which becomes 16.
     */
    public static int dpToPx(Activity activity, float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5F);
    }
    /*
             更新tab上的count
         */
    public final void updateEventCount(){
        // Builds a label such as the event string followed by "(3)" from the current eventCount.
        String count = getResources().getString(R.string.event)+"("+ eventCount +")";
        eventCountView.setText(count);
    }

    /**
     * Passes the current eventsByDate and eventDateKeys objects to the adapter through applyTheme.
     * When the events tab is shown, the no-result view also follows whether any day keys exist.
     */
    public final void updateEventAdapter() {
        if (this.eventDateKeys != null) {
            this.eventDateKeys.size();
        }
        if(currentTab==1){
            if (this.eventDateKeys.size() > 0) {
                noResultView.setVisibility(View.GONE);
            } else {
                noResultView.setVisibility(View.VISIBLE);
            }
        }
        eventAdapter.applyTheme(eventsByDate, eventDateKeys, timeZone);
    }

    /**
     * On the events tab, the "refresh more" hint shows only when the search box has text and no
     * day has results. Its text names the date the current window starts on, so the user knows how
     * far back it reaches. Other tabs always hide it.
     */
    public final void updateRefreshHint()
    {
        if(currentTab==1)
        {
            if(searchEditText.getText().toString()==null
            ||StringUtils2.isTextEqual(searchEditText,""))
            {
                refreshMoreView.setVisibility(View.GONE);
            }
            else
            {
                if(eventDateKeys.size()>0)
                {

                    refreshMoreView.setVisibility(View.GONE);
                }else {
                    refreshMoreView.setVisibility(View.VISIBLE);
                    String text=getResources().getString(R.string.refreshmore);
                    GregorianCalendar when = new GregorianCalendar(timeZone);
                    // The date is read in the chosen zone, so the day shown is the local day of rangeStart.
                    when.setTimeZone(timeZone);
                    when.setTimeInMillis(rangeStart.getTimeInMillis());
                    int dateOrderIndex = DateTimeUtils.getDateOrderIndex(this);
                    int alignDay = when.get(Calendar.DAY_OF_MONTH);
                    int monthIndex = when.get(Calendar.MONTH);
                    int year = when.get(Calendar.YEAR);
                    // The user's date order setting picks the layout: 0 puts the day first, then
                    // the month name and year; 1 gives the month name, day and year; 2 gives the
                    // year, then the month name and day. The result replaces "xxxx" in the hint
                    // string. Any other index produces null.
                    String formattedDate = dateOrderIndex != 0
                            ? dateOrderIndex != 1
                            ? dateOrderIndex != 2 ? null
                            : StringUtils2.startBuilder(year, ", ").append(MonthNames.getMonthName(monthIndex, this)).append(" ").append(alignDay).toString()
                            : MonthNames.getMonthName(monthIndex, this) + " " + alignDay + ", " + year
                            : StringUtils2.startBuilder(alignDay, " ").append(MonthNames.getMonthName(monthIndex, this)).append(", ").append(year).toString();
                    text = text.replace("xxxx", formattedDate);
                    refreshMoreView.setText(text);
                }
            }
        }else{
            refreshMoreView.setVisibility(View.GONE);
        }

    }

    /**
     * Puts one event into every day key it covers, clipped to the window. A start before
     * startCalendar is moved into the window's year and aligned through StringUtils2.alignDay
     * before its key is taken. The calendars are changed in place and dateFormat must already hold
     * the right zone. For example, an event from the 3rd to the 5th of a month gets its start key,
     * then the walk adds the 4th and the 5th, and the event is appended to all three lists.
     */
    public final void addEventToDays(CalendarItem event,TreeMap<String, ArrayList<CalendarItem>> eventItemMap,
                                 GregorianCalendar eventStart, GregorianCalendar eventEnd,
                                 GregorianCalendar startCalendar,GregorianCalendar endCalendar) {
        ArrayList<String> keys = new ArrayList<>();
        String formattedStartDate;
        if (eventStart.before(startCalendar)) {
            if (eventStart.getTimeInMillis() - startCalendar.getTimeInMillis() < timeZoneOffset) {
                eventStart.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR));
            }
            eventStart.set(Calendar.DAY_OF_MONTH, StringUtils2.alignDay(startCalendar, 2, eventStart, 2, Calendar.DAY_OF_MONTH));
            formattedStartDate = dateFormat.format(eventStart.getTime());
        } else {
            formattedStartDate = dateFormat.format(eventStart.getTime());
        }
        // An end before the start leaves only the start key. Otherwise the loop advances one day
        // at a time until the start reaches the end's date, and stops early when it reaches
        // endCalendar's date, so days after the window get no key.
        if(!eventEnd.before(eventStart)){
            while (eventEnd.get(Calendar.YEAR) != eventStart.get(Calendar.YEAR)
                    || eventEnd.get(Calendar.MONTH) != eventStart.get(Calendar.MONTH)
                    || eventEnd.get(Calendar.DAY_OF_MONTH) != eventStart.get(Calendar.DAY_OF_MONTH)) {
                if(endCalendar.get(Calendar.YEAR) == eventStart.get(Calendar.YEAR)
                        && endCalendar.get(Calendar.MONTH) == eventStart.get(Calendar.MONTH)
                        && endCalendar.get(Calendar.DAY_OF_MONTH) == eventStart.get(Calendar.DAY_OF_MONTH)){
                    break;
                }else{
                    eventStart.add(Calendar.DAY_OF_MONTH, 1);
                    String formattedEventDay = dateFormat.format(eventStart.getTime());
                    keys.add(formattedEventDay);
                }
            }
        }
        ArrayList<CalendarItem> eventList;
        // Appends to the existing list for a day or creates one. The same event object is shared
        // across all its day lists.
        if (!eventItemMap.containsKey(formattedStartDate)) {
            eventList = new ArrayList<>();
        } else {
            eventList = eventItemMap.get(formattedStartDate);
        }
        eventList.add(event);
        eventItemMap.put(formattedStartDate, eventList);
        if (!keys.isEmpty()) {
            for (String eventKey : keys) {
                ArrayList<CalendarItem> list;
                if (!eventItemMap.containsKey(eventKey)) {
                    list = new ArrayList<>();
                } else {
                    list = eventItemMap.get(eventKey);
                }
                list.add(event);
                eventItemMap.put(eventKey, list);
            }
        }
    }
    /**
     * Buckets items into a new day-keyed map, working on copies of the window bounds. Birthdays
     * are keyed by the UTC date of their birthday date. All-day events are spread over UTC days.
     * Timed events are spread over days in the chosen zone. Any other item goes only on the UTC
     * date of its start. Keys come out ascending because the map is a TreeMap.
     */
    public final TreeMap<String, ArrayList<CalendarItem>> groupEventsByDate(ArrayList<CalendarItem> events,
                                                                              GregorianCalendar startDate, GregorianCalendar endDate) {
        TreeMap<String, ArrayList<CalendarItem>> eventsMap = new TreeMap<>();
        GregorianCalendar startCalendar = (GregorianCalendar) startDate.clone();
        GregorianCalendar endCalendar = (GregorianCalendar) endDate.clone();
        // dateFormat's zone changes per item, so the lock keeps another caller from formatting
        // with the wrong zone while this loop runs.
        synchronized (dateFormat) {
        if (!events.isEmpty()) {
            for (CalendarItem event : events) {
                String formattedLine;
                ArrayList<CalendarItem> list;
                if(event.isIsbirthday()){
                    GregorianCalendar calendarDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    calendarDate.setTimeInMillis(event.getBirthdaydate());
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    formattedLine = dateFormat.format(calendarDate.getTime());
                    if (!eventsMap.containsKey(formattedLine)) {
                        list = new ArrayList<>();
                    } else {
                        list = eventsMap.get(formattedLine);
                    }
                    list.add(event);
                    eventsMap.put(formattedLine, list);
                    continue;
                }
                GregorianCalendar eventStartCalendar = new GregorianCalendar(timeZone);
                GregorianCalendar eventEndCalendar = new GregorianCalendar(timeZone);
                if (event.isIsevent()) {
                    // All-day events store day boundaries in UTC. They are added only if their end
                    // lies after the window start plus timeZoneOffset, so an all-day event that
                    // finished before the window's local first day is left out.
                    if (event.getRepeatIsAllDay() == 1) {
                        eventStartCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                        eventEndCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                        eventStartCalendar.setTimeInMillis(event.getRepeatStartTime());
                        eventEndCalendar.setTimeInMillis(event.getRepeatEndTime());
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        if(startCalendar.getTimeInMillis()+timeZoneOffset<event.getRepeatEndTime()){
                            addEventToDays(event, eventsMap, eventStartCalendar, eventEndCalendar,
                                    startCalendar, endCalendar);
                        }
                    } else{

                        eventStartCalendar.setTimeInMillis(event.getRepeatStartTime());

                        eventEndCalendar.setTimeInMillis(event.getRepeatEndTime());
                        // An end exactly at local midnight is moved back one day. For example, a
                        // timed event ending at 00:00 on the 6th is listed up to the 5th, not on
                        // the 6th as well.
                        if (eventEndCalendar.get(Calendar.HOUR) == 0 &&
                                eventEndCalendar.get(Calendar.HOUR_OF_DAY) == 0 &&
                                eventEndCalendar.get(Calendar.MINUTE) == 0 &&
                                eventEndCalendar.get(Calendar.SECOND) == 0 &&
                                eventEndCalendar.get(Calendar.MILLISECOND) == 0) {
                            eventEndCalendar.add(Calendar.DAY_OF_MONTH, -1);
                        }

                        dateFormat.setTimeZone(timeZone);
                        addEventToDays(event, eventsMap,  eventStartCalendar, eventEndCalendar,
                                startCalendar, endCalendar);
                    }
                } else {
                    // Items that are neither birthdays nor events take a single key: the UTC date
                    // of their start time.
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    eventStartCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    eventEndCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    eventStartCalendar.setTimeInMillis(event.getRepeatStartTime());
                    formattedLine = dateFormat.format(eventStartCalendar.getTime());
                    if (!eventsMap.containsKey(formattedLine)) {
                        list = new ArrayList<>();
                    } else {
                        list = eventsMap.get(formattedLine);
                    }
                    list.add(event);
                    eventsMap.put(formattedLine, list);
                }
            }
        }
        }
        return eventsMap;
    }

    /**
     * @function Event 搜索
     */
    public final class SearchTask extends AsyncTask<String, String, String> {
        private ArrayList<String> resultKeys;
        private TreeMap<String, ArrayList<CalendarItem>> resultMap;
        private GregorianCalendar resultStart;
        private GregorianCalendar resultEnd;
        private String resultKeyword;

        @Override
        protected String doInBackground(String... params) {
            // A task cancelled before it started does no query and leaves resultKeyword null.
            if(isCancelled()){
                return null;
            }
            // Reads the activity's current window. The clones below are widened if needed, and the
            // fields are moved only in onPostExecute.
            GregorianCalendar startCalendar = rangeStart;
            GregorianCalendar endCalendar = rangeEnd;
            String searchText = params[0];

            // The results are built on this background thread. Locking on the activity keeps two
            // searches from interleaving here. onPostExecute then clears and refills the shared key
            // list and map and hands them to the adapter on the UI thread.
            synchronized (activity) {
                GregorianCalendar startMonth = (GregorianCalendar) startCalendar.clone();
                GregorianCalendar endMonth = (GregorianCalendar) endCalendar.clone();
                long rangeStart = startMonth.getTimeInMillis();
                long rangeEnd = endMonth.getTimeInMillis();
                // Store events matching the text in the window, then local calendar events painted
                // with the owner's colour when the user shows the local calendar. After that come
                // member colours, birthdays and anniversaries.
                ArrayList<CalendarItem> records = dataHelper.getEventsInRange(
                        circleId, userId, rangeStart, rangeEnd,
                        searchText, true, timeZone);
                if (currentUser.getIsShowLocalCal()==1){
                    ArrayList<CalendarItem> eventListlocal1 = dataHelper.loadEventsInRange(searchText, circleId, rangeStart, rangeEnd);
                    for(int i = 0; i<eventListlocal1.size();i++){
                        eventListlocal1.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
                        records.add(eventListlocal1.get(i));
                    }
                }
                EventListBuilder.assignEventColors(records, memberEmails, userId, currentUser, members);
                addBirthdaysAndAnniversaries(records, rangeStart, rangeEnd,
                        startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), searchText);
                // With no match, each pass widens the window by one month on each side and repeats
                // the whole query. It stops as soon as records are found or once
                // monthsBetweenClearTime reports more than 12 months between the bounds.
                while (records.size() == 0) {
                    startMonth.add(Calendar.MONTH, -1);
                    endMonth.add(Calendar.MONTH, 1);
                    rangeStart = startMonth.getTimeInMillis();
                    rangeEnd = endMonth.getTimeInMillis();
                    records = dataHelper.getEventsInRange(circleId, userId, rangeStart,
                            rangeEnd, searchText, true, timeZone);
                    if (currentUser.getIsShowLocalCal()==1){
                        ArrayList<CalendarItem> eventListlocal1 = dataHelper.loadEventsInRange(searchText, circleId, rangeStart, rangeEnd);
                        for(int i = 0; i<eventListlocal1.size();i++){
                            eventListlocal1.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
                            records.add(eventListlocal1.get(i));
                        }
                    }
                    EventListBuilder.assignEventColors(records, memberEmails, userId, currentUser, members);
                    addBirthdaysAndAnniversaries(records, rangeStart, rangeEnd,
                            startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), searchText);
                    if (records.size() > 0) {
                        break;
                    }
                    if (Math.abs(DateTimeUtils.monthsBetweenClearTime(startMonth, endMonth)) > 12L) {
                        break;
                    }
                }

                // The returned keys follow the TreeMap's ascending day order. The bounds kept are
                // the possibly widened ones.
                TreeMap<String,ArrayList<CalendarItem>> eventsMap=groupEventsByDate(records, startMonth, endMonth);
                ArrayList<String>keys=new ArrayList<>();
                for(Map.Entry<String,ArrayList<CalendarItem>> entry:eventsMap.entrySet())
                {
                    keys.add(entry.getKey());
                }
                resultKeys = keys;
                resultMap = eventsMap;
                resultStart = startMonth;
                resultEnd = endMonth;
                resultKeyword = searchText;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Results apply only if the searched text still equals keyword. A finished search for
            // older text clears the event lists instead, and the next search refills them.
            if (resultKeyword != null) {
                eventDateKeys.clear();
                eventsByDate.clear();
                if (resultKeyword.equals(keyword)) {
                    rangeStart = resultStart;
                    rangeEnd = resultEnd;
                    // groupEventsByKeys appends each key to eventDateKeys and sets eventCount.
                    // Because of that, the key list is cleared just before.
                    eventsByDate=groupEventsByKeys(resultKeys,resultMap);
                }
            }
            // Refreshes the adapter, the tab count and the refresh hint, whether or not results
            // were applied.
            updateEventAdapter();
            eventAdapter.notifyDataSetChanged();
            updateEventCount();
            updateRefreshHint();
            if(currentTab==1){
                if (eventDateKeys.size() > 0) {
                    noResultView.setVisibility(View.GONE);
                } else {
                    noResultView.setVisibility(View.VISIBLE);
                }
            }

        }
    }
    /**
     * Reloads the data for the current tab whenever the "downloadok" broadcast arrives.
     */
    public final class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();

        }
    }
    /**
     * Copies the listed keys' day lists into a new map and appends each key to the eventDateKeys
     * field. The caller must clear that field first. eventCount becomes the sum of the day list
     * sizes, so an event spanning three days counts 3. Every key must exist in eventsMap.
     */
    public final TreeMap<String, ArrayList<CalendarItem>> groupEventsByKeys(ArrayList<String>keys,TreeMap<String, ArrayList<CalendarItem>>
                                                                              eventsMap)
    {

        TreeMap<String, ArrayList<CalendarItem>> currentData=new TreeMap<String, ArrayList<CalendarItem>>();
        int  count=0;
        for(String key:keys)
        {
            currentData.put(key, eventsMap.get(key));
            eventDateKeys.add(key);
            if(!currentData.get(key).isEmpty()){
                count=count+currentData.get(key).size();
            }
        }
        eventCount=count;
        return currentData;
    }


    @Override
    public final void onDestroy() {
        // Pairs with the registration in onCreate. The receiver must be unregistered before the
        // activity goes away.
        activity.unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            eventsByDate.clear();
            eventDateKeys.clear();
            String time = data.getStringExtra("time");
            long rangeStartTime = rangeStart.getTimeInMillis();
            long rangeEndTime = rangeEnd.getTimeInMillis();
            ArrayList<CalendarItem> records = dataHelper.getEventsInRange(
                    circleId, userId, rangeStartTime, rangeEndTime,
                    keyword, true, timeZone);
            if (currentUser.getIsShowLocalCal()==1){
                ArrayList<CalendarItem> eventListlocal1 = dataHelper.loadEventsInRange(keyword, circleId, rangeStartTime, rangeEndTime);
                for(int i = 0; i<eventListlocal1.size();i++){
                    eventListlocal1.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
                    records.add(eventListlocal1.get(i));
                }
            }
            EventListBuilder.assignEventColors(records, memberEmails, userId, currentUser, members);
            addBirthdaysAndAnniversaries(records, rangeStartTime, rangeEndTime,
                    rangeStart.get(Calendar.YEAR), rangeEnd.get(Calendar.YEAR), keyword);
            // With no records, both collections stay empty and eventCount keeps its old value.
            if (records.size() > 0){
                TreeMap<String,ArrayList<CalendarItem>> eventsMap=groupEventsByDate(records,rangeStart, rangeEnd);
                ArrayList<String>keys=new ArrayList<String>();
                for(Map.Entry<String,ArrayList<CalendarItem>> entry:eventsMap.entrySet())
                {
                    keys.add(entry.getKey());
                }
                TreeMap<String, ArrayList<CalendarItem>>
                        currentEvents =new  TreeMap<String, ArrayList<CalendarItem>>();
                ArrayList<String> days =new ArrayList<String>();
                int count = 0;
                for(String key:keys)
                {
                    currentEvents.put(key, eventsMap.get(key));
                    if(!currentEvents.get(key).isEmpty()){
                        count += currentEvents.get(key).size();
                    }
                    days.add(key);
                }
                eventCount = count;
                updateEventCount();
                // Adds only days not already present. Both collections were cleared above, so in
                // practice every day is added.
                for(String key : days) {
                    if (!this.eventDateKeys.contains(key)) {
                        this.eventDateKeys.add(key);
                    }
                    if (this.eventsByDate.get(key) == null) {
                        this.eventsByDate.put(key, currentEvents.get(key));
                    }
                }
            }
            updateEventAdapter();
            // The scroll is posted through uiHandler, so it runs after this method returns and the
            // adapter has its data.
            Message msg = new Message();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("key", time);
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public final void onLoadNextRange() {
        if(keyword == null||keyword.equals("")){
            return;
        }
        GregorianCalendar startCalendar = (GregorianCalendar) ((GregorianCalendar) rangeEnd.clone()).clone();
        GregorianCalendar endCalendar = (GregorianCalendar) startCalendar.clone();
        endCalendar.add(Calendar.MONTH, rangeMonths);

        endCalendar.set(Calendar.HOUR, 11);
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);
        endCalendar.set(Calendar.SECOND, 59);
        endCalendar.set(Calendar.MILLISECOND, 999);
        // The rangeEnd field moves before the local variables of the same name below hide it. The
        // window therefore grows even when no records are found.
        rangeEnd = (GregorianCalendar) endCalendar.clone();

        startCalendar.add(Calendar.MILLISECOND, 1);
        long rangeStart = startCalendar.getTimeInMillis();
        long rangeEnd = endCalendar.getTimeInMillis();
        ArrayList<CalendarItem> records = dataHelper.getEventsInRange(
                circleId, userId, rangeStart, rangeEnd,
                keyword, true, timeZone);
        if (currentUser.getIsShowLocalCal()==1){
            ArrayList<CalendarItem> eventListlocal1 = dataHelper.loadEventsInRange(keyword, circleId, rangeStart, rangeEnd);
            for(int i = 0; i<eventListlocal1.size();i++){
                eventListlocal1.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
                records.add(eventListlocal1.get(i));
            }
        }
        EventListBuilder.assignEventColors(records, memberEmails, userId, currentUser, members);
        addBirthdaysAndAnniversaries(records, rangeStart, rangeEnd,
                startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), keyword);
        if (records.size() > 0){
            int count = 0;
            TreeMap<String,ArrayList<CalendarItem>> eventsMap=groupEventsByDate(records, startCalendar, endCalendar);
            ArrayList<String>keys1=new ArrayList<>();
            for(Map.Entry<String,ArrayList<CalendarItem>> entry:eventsMap.entrySet())
            {
                keys1.add(entry.getKey());
            }
            TreeMap<String, ArrayList<CalendarItem>>currentEvents = new TreeMap<String, ArrayList<CalendarItem>>();
            ArrayList<String> keys = new ArrayList<String>();
            for(String key : keys1){
                currentEvents.put(key,eventsMap.get(key));
                keys.add(key);
                if(!currentEvents.get(key).isEmpty()){
                    count += currentEvents.get(key).size();
                }
            }
            // Adds this block's per-day total to the running count instead of replacing it.
            eventCount +=count;
            updateEventCount();
            // New days go at the end of eventDateKeys, in ascending order. A day that is already
            // loaded keeps its existing list and does not take the new block's list.
            for(String key : keys) {
                if (!this.eventDateKeys.contains(key)) {
                    this.eventDateKeys.add(key);
                }
                if (this.eventsByDate.get(key) == null) {
                    this.eventsByDate.put(key, currentEvents.get(key));
                }
            }
            updateEventAdapter();
            eventAdapter.notifyDataSetChanged();
            eventListView.stopRefresh();
            eventListView.stopLoadMore();
        }else{
            // Without records, only the load-more indicator is stopped.
            eventListView.stopLoadMore();
        }
    }
    @Override
    public final void onLoadPreviousRange() {
        if(keyword == null||keyword.equals("")){
            return;
        }
        GregorianCalendar endCalendar = (GregorianCalendar) ((GregorianCalendar) rangeStart.clone()).clone();
        GregorianCalendar startCalendar = (GregorianCalendar) endCalendar.clone();
        startCalendar.add(Calendar.MONTH, -rangeMonths);
        startCalendar.set(Calendar.HOUR, 0);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        endCalendar.add(Calendar.MILLISECOND, -1);
        rangeStart = (GregorianCalendar) startCalendar.clone();

        long rangeStart = startCalendar.getTimeInMillis();
        long rangeEnd = endCalendar.getTimeInMillis();
        ArrayList<CalendarItem> records = dataHelper.getEventsInRange(
                circleId, userId, rangeStart, rangeEnd,
                keyword, true, timeZone);
        if (currentUser.getIsShowLocalCal()==1){
            ArrayList<CalendarItem> eventListlocal1 = dataHelper.loadEventsInRange(keyword, circleId, rangeStart, rangeEnd);
            for(int i = 0; i<eventListlocal1.size();i++){
                eventListlocal1.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
                records.add(eventListlocal1.get(i));
            }
        }
        EventListBuilder.assignEventColors(records, memberEmails, userId, currentUser, members);
        addBirthdaysAndAnniversaries(records, rangeStart, rangeEnd,
                startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), keyword);
        if (records.size() > 0){
            int count = 0;
            TreeMap<String,ArrayList<CalendarItem>> eventsMap=groupEventsByDate(records,startCalendar, endCalendar);
            ArrayList<String>keys1=new ArrayList<String>();
            for(Map.Entry<String,ArrayList<CalendarItem>> entry:eventsMap.entrySet())
            {
                keys1.add(entry.getKey());
            }
            TreeMap<String, ArrayList<CalendarItem>>currentEvents = new TreeMap<String, ArrayList<CalendarItem>>();
            ArrayList<String> keys =new ArrayList<String>();
            // keys1 is reversed here and keys is built in that reversed order, then reversed again
            // below. keys therefore ends up ascending, like keys1 was.
            Collections.reverse(keys1);
            for(String key : keys1){
                currentEvents.put(key,eventsMap.get(key));
                keys.add(key);
                if(!currentEvents.get(key).isEmpty()){
                    count += currentEvents.get(key).size();
                }
            }
            eventCount +=count;
            updateEventCount();
            // The new days come first, followed by every old day not already among them, so the
            // list stays in date order.
            ArrayList<String> tempNew = (ArrayList<String>)this.eventDateKeys.clone();

            Collections.reverse(keys);
            this.eventDateKeys=keys;
            for(String key : tempNew) {
                if (!this.eventDateKeys.contains(key)) {
                    this.eventDateKeys.add(key);
                }
            }
            // New day lists are written first, then the saved lists of old days are written back
            // over them. On an overlapping day the old list wins.
            TreeMap<String, ArrayList<CalendarItem>> temp = (TreeMap<String, ArrayList<CalendarItem>>)this.eventsByDate.clone();

            for(String key : keys){
                this.eventsByDate.put(key,currentEvents.get(key));
            }
            for(String key : tempNew) {
                this.eventsByDate.put(key, temp.get(key));
            }

            updateEventAdapter();
            eventListView.stopRefresh();
            eventListView.stopLoadMore();
        }else{
            // Without records, only the pull-refresh indicator is stopped.
            eventListView.stopRefresh();
        }
        updateRefreshHint();
        // The scroll target is the day of endCalendar, formatted in the chosen zone. endCalendar
        // sits 1 ms before the old window start, so this is the last new day, just above the items
        // the user was looking at.
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        synchronized (dateFormat) {
            dateFormat.setTimeZone(timeZone);
            bundle.putString("key", dateFormat.format(endCalendar.getTime()));
        }
        msg.setData(bundle);
        uiHandler.sendMessage(msg);
    }

    @Override
    public final void refresh() {
        if (currentTab == 1){
            eventsByDate.clear();
            eventDateKeys.clear();
            long rangeStartTime = rangeStart.getTimeInMillis();
            long rangeEndTime = rangeEnd.getTimeInMillis();

            ArrayList<CalendarItem> records = dataHelper.getEventsInRange(
                    circleId, userId, rangeStartTime, rangeEndTime,
                    keyword, true, timeZone);
            if (currentUser.getIsShowLocalCal()==1){
                ArrayList<CalendarItem> eventListlocal1 = dataHelper.loadEventsInRange(keyword, circleId, rangeStartTime, rangeEndTime);
                for(int i = 0; i<eventListlocal1.size();i++){
                    eventListlocal1.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[currentUser.getUserownercolor()]);
                    records.add(eventListlocal1.get(i));
                }
            }
            EventListBuilder.assignEventColors(records, memberEmails, userId, currentUser, members);
            addBirthdaysAndAnniversaries(records, rangeStartTime, rangeEndTime,
                    rangeStart.get(Calendar.YEAR), rangeEnd.get(Calendar.YEAR), keyword);
            if (records.size() > 0){

                TreeMap<String,ArrayList<CalendarItem>> eventsMap=groupEventsByDate(records,rangeStart, rangeEnd);
                ArrayList<String>keys=new ArrayList<String>();
                for(Map.Entry<String,ArrayList<CalendarItem>> entry:eventsMap.entrySet())
                {
                    keys.add(entry.getKey());
                }
                TreeMap<String, ArrayList<CalendarItem>>
                        currentEvents =new  TreeMap<String, ArrayList<CalendarItem>>();
                ArrayList<String> days =new ArrayList<String>();
                // Here the count is the number of records. The paging and search paths instead sum
                // per-day list sizes, where a multi-day event counts once per day.
                eventCount = records.size();
                updateEventCount();
                for(String key:keys)
                {
                    currentEvents.put(key, eventsMap.get(key));
                    days.add(key);
                }
                for(String key : days) {
                    if (!this.eventDateKeys.contains(key)) {
                        this.eventDateKeys.add(key);
                    }
                    // 如果是新的key
                    if (this.eventsByDate.get(key) == null) {
                        this.eventsByDate.put(key, currentEvents.get(key));
                    }
                }
            }
            updateEventAdapter();
            eventAdapter.notifyDataSetChanged();
        }else if (currentTab == 2){
            loadTodos();
        }else {
            loadMemos();
        }
    }
    /**
     * Required by OnScrollListener. Scrolling needs no handling here.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
    /**
     * Returning true consumes long clicks on event rows, so no item click follows them.
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        return true;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.event_rl:
                searchEditText.requestFocus();
                eventListView.setVisibility(View.VISIBLE);
                noteListView.setVisibility(View.GONE);
                currentTab=1;
                switchTab(true);
                break;
            case R.id.todo_rl:
                searchEditText.requestFocus();
                noteListView.setVisibility(View.VISIBLE);
                eventListView.setVisibility(View.GONE);
                currentTab=2;
                switchTab(true);
                break;
            case R.id.meno_rl:
                searchEditText.requestFocus();
                eventListView.setVisibility(View.GONE);
                noteListView.setVisibility(View.VISIBLE);
                currentTab=3;
                switchTab(true);
                break;
            case R.id.clear_text:
                searchEditText.requestFocus();
                searchEditText.setText("");
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Installs the adapter for currentTab, styles the tab headers and sets the no-result view.
     * Only the events tab allows pull paging. With doRefresh true, the shared collections are
     * pushed to the adapter again. The selected tab's count label turns white and the others
     * return to the unselected colour.
     */
    public final void switchTab(boolean doRefresh) {
        updateRefreshHint();
        if(currentTab==1){
            eventListView.setAdapter(eventAdapter);
            if(doRefresh){
                updateEventAdapter();
                eventAdapter.notifyDataSetChanged();
            }
            eventListView.setPullLoadEnable(true);
            eventListView.setPullRefreshEnable(true);
            if (MyApplication.newUI) {
                memoCountView.setTextColor(searchTextColor);
                todoCountView.setTextColor(searchTextColor);
            } else {
                memoCountView.setTextColor(themeColor);
                todoCountView.setTextColor(themeColor);
            }
            eventCountView.setTextColor(getResources().getColor(R.color.white));

            eventTab.setSelected(true);
            todoTab.setSelected(false);
            memoTab.setSelected(false);
            if(eventDateKeys.size()>0){
                noResultView.setVisibility(View.GONE);
            }else{
                noResultView.setVisibility(View.VISIBLE);
            }
        }else if(currentTab==2){
            noteListView.setAdapter(todoAdapter);
            // The to-do tab counts as empty when there are no list group keys. Lists without
            // matching children never become groups.
            ArrayList<String>groupKeys=todoGroupKeys;
            if(doRefresh){
                todoAdapter.setData(todoTasksByKey,todoParentTasks,groupKeys,noteListView);
            }
            if (MyApplication.newUI) {
                memoCountView.setTextColor(searchTextColor);
                eventCountView.setTextColor(searchTextColor);
            } else {
                memoCountView.setTextColor(themeColor);
                eventCountView.setTextColor(themeColor);
            }
            todoCountView.setTextColor(getResources().getColor(R.color.white));

            eventListView.setPullLoadEnable(false);
            eventListView.setPullRefreshEnable(false);

            eventTab.setSelected(false);
            todoTab.setSelected(true);
            memoTab.setSelected(false);
            if(groupKeys.size()>0){
                noResultView.setVisibility(View.GONE);
            }else{
                noResultView.setVisibility(View.VISIBLE);
            }
        }else if(currentTab==3){
            noteListView.setAdapter(memoAdapter);
            ArrayList<String>groupKeys=memoGroupKeys;
            if(doRefresh){
                memoAdapter.refreshData(memoNotesByMonth,groupKeys, members, noteListView,timeZone);
                memoAdapter.notifyDataSetChanged();
            }
            eventListView.setPullLoadEnable(false);
            eventListView.setPullRefreshEnable(false);

            // Every month group of notes is expanded, since group clicks are blocked and could not
            // open them.
            for(int i=0;i<groupKeys.size();i++){
                noteListView.expandGroup(i);
            }

            eventTab.setSelected(false);
            todoTab.setSelected(false);
            memoTab.setSelected(true);

            if (MyApplication.newUI) {
                todoCountView.setTextColor(searchTextColor);
                eventCountView.setTextColor(searchTextColor);
            } else {
                todoCountView.setTextColor(themeColor);
                eventCountView.setTextColor(themeColor);
            }
            memoCountView.setTextColor(getResources().getColor(R.color.white));

            if(groupKeys.size()>0){
                noResultView.setVisibility(View.GONE);
            }else{
                noResultView.setVisibility(View.VISIBLE);
            }
        }
    }

    // Newest note first.
    private class EventDateComparator implements Comparator<NoteRecord> {

        /**
         * A larger nDate sorts first. Equal dates compare as 0, so sorting leaves such notes in
         * their query order.
         */
        @Override
        public int compare(NoteRecord l, NoteRecord r) {
            long lStart = l.getnDate();
            long rStart = r.getnDate();
            if (lStart > rStart) {
                return -1;
            } else if (lStart < rStart) {
                return 1;
            }else {
                return 0;
            }
        }
    }


    // Month keys ("yyyy-MM"), newest month first.
    private class MonthStringComparator implements Comparator<String>{
        @Override
        public int compare(String first, String second) {
            return second.compareTo(first);
        }
    }
    /**
     * Rebuilds the to-do results: lists whose tasks match the keyword, each list followed by its
     * matching tasks. Below a task come any matching sub-tasks. Nothing is queried when the
     * keyword is empty or the task module is hidden, and the collections stay cleared.
     */
    public final void loadTodos(){
        todoTasksByKey.clear();
        todoGroupKeys.clear();
        todoParentTasks.clear();
        if(keyword != null && !keyword.equals("") && !showTasks){
            String pattern = "%" + keyword + "%";
            // Self-join that pairs each matching task (task1, title or dataSpareField4 containing
            // the keyword) with its parent (task2, whose tpLocakPK equals task1's tpLocalFK). Both
            // must be in the circle and not deleted. A task without a parent row is not returned.
            Cursor cursor = dataHelper.db.rawQuery("select *  from task task1 inner JOIN task task2 on task2.tpLocakPK=task1.tpLocalFK"
                    + " where task1.tpCircleID=? and task2.tpCircleID=?"
                    + " and (task1.tpTitle like ? or task1.dataSpareField4 like ?)"
                    + " and task1.isDelete=0 and task2.isDelete=0 ",
                    new String[]{circleId, circleId, pattern, pattern});
            // All undeleted lists of the circle, filtered through cursorToTasksFiltered for this
            // user and ordered by sort number. They let a parent task that is not itself a list be
            // traced up to its list.
            ArrayList<TaskDao> listTasks = DataMapper.cursorToTasksFiltered(dataHelper.db.query("task", null,
                    "tpCircleID = ? and isDelete=0  and tpIsList=1", new String[]{circleId}, null, null,
                    "tpListSortNumber asc"), userId);
            // addedKeys holds the local keys already output, so a parent shared by many rows and
            // any repeated task are added only once.
            ArrayList<String> addedKeys = new ArrayList<>();
            ArrayList<TaskDao> foundTasks = new ArrayList<>();
            int matchCount = 0;
            if (cursor != null && cursor.moveToFirst()) {
                // Each joined row holds task1's columns followed by task2's; subtracting half the column count switches between them.
                int half = cursor.getColumnCount() / 2;
                int circleIdIndex = cursor.getColumnIndex("tpCircleID");
                int localPkIndex = cursor.getColumnIndex("tpLocakPK");
                int localFkIndex = cursor.getColumnIndex("tpLocalFK");
                int titleIndex = cursor.getColumnIndex("tpTitle");
                int priorityIndex = cursor.getColumnIndex("tpNewPriority");
                int whoEditIndex = cursor.getColumnIndex("whoEdit");
                int deleteIndex = cursor.getColumnIndex("isDelete");
                int recordDateIndex = cursor.getColumnIndex("tpRecordDate");
                int statusIndex = cursor.getColumnIndex("tpStatus");
                int isListIndex = cursor.getColumnIndex("tpIsList");
                int showListIndex = cursor.getColumnIndex("isshowlist");
                int sortNumberIndex = cursor.getColumnIndex("tpListSortNumber");
                int syncStatusIndex = cursor.getColumnIndex("syncstatus");
                int lastUpdateIndex = cursor.getColumnIndex("tpLastUpdateTime");
                int assignIndex = cursor.getColumnIndex("tpAssignToEmails");
                int spare1Index = cursor.getColumnIndex("dataSpareField1");
                int spare2Index = cursor.getColumnIndex("dataSpareField2");
                int spare3Index = cursor.getColumnIndex("dataSpareField3");
                int spare4Index = cursor.getColumnIndex("dataSpareField4");
                int spare5Index = cursor.getColumnIndex("dataSpareField5");
                do {
                    // The columns found by name are read as the parent's copy. The copy at index −
                    // half is read as the matching task's.
                    String localPk = cursor.getString(localPkIndex);
                    if (!addedKeys.contains(localPk)) {
                        TaskDao task = new TaskDao();
                        task.setIsparenttask(true);
                        task.setTpCircleID(cursor.getString(circleIdIndex));
                        task.setTpLocalPK(localPk);
                        task.setTpLocalFK(cursor.getString(localFkIndex));
                        task.setTpTitle(cursor.getString(titleIndex));
                        task.setTpNewPriority(cursor.getInt(priorityIndex));
                        task.setWhoEdit(cursor.getString(whoEditIndex));
                        task.setDelete(cursor.getInt(deleteIndex) == 1);
                        task.setTpRecordDate(cursor.getLong(recordDateIndex));
                        task.setTpStatus(cursor.getInt(statusIndex));
                        task.setTpIsList(cursor.getInt(isListIndex) == 1);
                        task.setIsshowlist(cursor.getInt(showListIndex));
                        task.setTpListSortNumber(cursor.getInt(sortNumberIndex));
                        task.setSyncstatus(cursor.getInt(syncStatusIndex));
                        task.setLastUpdateTime(cursor.getLong(lastUpdateIndex));
                        task.setTpAssignToEmails(cursor.getString(assignIndex));
                        task.setDataSpareField1(cursor.getString(spare1Index));
                        task.setDataSpareField2(cursor.getString(spare2Index));
                        task.setDataSpareField3(cursor.getString(spare3Index));
                        task.setDataSpareField4(cursor.getString(spare4Index));
                        task.setDataSpareField5(cursor.getString(spare5Index));
                        // A list parent is skipped, together with this row's matching task, when
                        // dataSpareField2 is "1" and dataSpareField1 is not the current user.
                        if (task.isTpIsList()) {
                            if (task.getDataSpareField2() != null && task.getDataSpareField2().equals("1")
                                    && (task.getDataSpareField1() == null || !task.getDataSpareField1().equals(userId))) {
                                continue;
                            }
                        } else if (!addedKeys.contains(task.getTpLocalFK())) {
                            boolean found = false;
                            for (int k = 0; k < listTasks.size(); k++) {
                                if (listTasks.get(k).getTpLocalPK().equals(task.getTpLocalFK())) {
                                    foundTasks.add(listTasks.get(k));
                                    listTasks.remove(k);
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                continue;
                            }
                            addedKeys.add(task.getTpLocalFK());
                        }
                        addedKeys.add(localPk);
                        foundTasks.add(task);
                    }
                    // The matching task itself. matchCount counts every row that reaches this
                    // point, including repeats of a task already added.
                    String childPk = cursor.getString(localPkIndex - half);
                    matchCount++;
                    if (!addedKeys.contains(childPk)) {
                        addedKeys.add(childPk);
                        TaskDao child = new TaskDao();
                        child.setTpCircleID(cursor.getString(circleIdIndex - half));
                        child.setTpLocalPK(childPk);
                        child.setTpLocalFK(cursor.getString(localFkIndex - half));
                        child.setTpTitle(cursor.getString(titleIndex - half));
                        child.setTpNewPriority(cursor.getInt(priorityIndex - half));
                        child.setWhoEdit(cursor.getString(whoEditIndex - half));
                        child.setDelete(cursor.getInt(deleteIndex - half) == 1);
                        child.setTpRecordDate(cursor.getLong(recordDateIndex - half));
                        child.setTpStatus(cursor.getInt(statusIndex - half));
                        child.setTpIsList(cursor.getInt(isListIndex - half) == 1);
                        child.setIsshowlist(cursor.getInt(showListIndex - half));
                        child.setTpListSortNumber(cursor.getInt(sortNumberIndex - half));
                        child.setSyncstatus(cursor.getInt(syncStatusIndex - half));
                        child.setLastUpdateTime(cursor.getLong(lastUpdateIndex - half));
                        child.setTpAssignToEmails(cursor.getString(assignIndex - half));
                        child.setDataSpareField1(cursor.getString(spare1Index - half));
                        child.setDataSpareField2(cursor.getString(spare2Index - half));
                        child.setDataSpareField3(cursor.getString(spare3Index - half));
                        child.setDataSpareField4(cursor.getString(spare4Index - half));
                        child.setDataSpareField5(cursor.getString(spare5Index - half));
                        foundTasks.add(child);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            searchTasks = foundTasks;

            TreeMap<String,ArrayList<TaskDao>>childrenByParent=new TreeMap<String,ArrayList<TaskDao>>();
            ArrayList<TaskDao>parents=new ArrayList<TaskDao>();
            // parseTaskAlarm runs on every task first, because the due check below reads the
            // when-time and all-day values it fills in.
            for(int i= 0;i<searchTasks.size();i++){
                TaskDao taskDao=searchTasks.get(i);
                DataMapper.parseTaskAlarm(taskDao);
            }
            for(int i= 0;i<searchTasks.size();i++){
                TaskDao taskDao=searchTasks.get(i);
                // Only open, non-list tasks with a when-time are checked, skipping statuses 10 and
                // 1. All-day tasks are due once their time is before today's UTC midnight, and
                // timed tasks once it is before now.
                if(taskDao.getTpStatus()!=10&&!taskDao.isTpIsList()&&taskDao.getWhenTime()>0&&taskDao.getTpStatus()!=1){
                    if(taskDao.getWhenAllday()==1){
                        if(taskDao.getWhenTime()<todayStart.getTimeInMillis()){
                            taskDao.setDue(true);
                        }
                    }else{
                        if(taskDao.getWhenTime()<nowCalendar.getTimeInMillis()){
                            taskDao.setDue(true);
                        }
                    }
                }

            }


            // Lists become group parents. Other tasks are grouped under their parent key unless
            // they are projects, and tasks with no parent key are left out.
            for(int i=0;i<searchTasks.size();i++){
                TaskDao item = searchTasks.get(i);
                if(item.isTpIsList()){
                    parents.add(item);
                }else{
                    if(!item.isTpIsProject()){
                        String key=item.getTpLocalFK();
                        if(key!=null){
                            ArrayList<TaskDao>children;
                            if(childrenByParent.containsKey(key)){
                                children=childrenByParent.get(key);
                            }else{
                                children=new ArrayList<TaskDao>();
                            }
                            children.add(item);
                            childrenByParent.put(key,children);
                        }
                    }
                }
            }
            Collections.sort(parents,TASK_COMPARATOR);

            // Only lists with at least one child become groups. Each child is followed by its own
            // children, one level deep, and both levels are sorted with the user's task comparator
            // after their sort times are computed.
            for(int j=0;j<parents.size();j++){
                TaskDao parent=parents.get(j);
                ArrayList<TaskDao>children=childrenByParent.get(parent.getTpLocalPK());
                if(children!=null&&children.size()>0){
                    todoGroupKeys.add(parent.getTpLocalPK());
                    todoParentTasks.add(parent);
                    DataMapper.computeSortTimes(children,timeZone);
                    Collections.sort(children, settingsHelper.taskSortComparator);
                    ArrayList<TaskDao>childChild=new ArrayList<>();
                    for(int k=0;k<children.size();k++){
                        TaskDao task=children.get(k);
                        task.setIsparenttask(true);
                        childChild.add(task);
                        ArrayList<TaskDao>tcMiniChildren=childrenByParent.get(task.getTpLocalPK());
                        if(tcMiniChildren!=null&&tcMiniChildren.size()>0){
                            DataMapper.computeSortTimes(tcMiniChildren,timeZone);
                            Collections.sort(tcMiniChildren, settingsHelper.taskSortComparator);
                            childChild.addAll(tcMiniChildren);
                        }
                    }
                    todoTasksByKey.put(parent.getTpLocalPK(),childChild );
                }
            }
            // The adapter gets the new data only while the to-do tab is visible. Otherwise
            // switchTab(true) passes it on when the tab is opened.
            if(todoAdapter!=null&&currentTab==2){
                todoAdapter.setData(todoTasksByKey,todoParentTasks,todoGroupKeys,noteListView);
            }
            // The tab shows the number of matching rows, or 0 when nothing was found.
            if (searchTasks != null && searchTasks.size() != 0) {
                todoCount = matchCount;
            } else {
                todoCount = 0;
            }

            String count = getResources().getString(R.string.todo)+"("+ todoCount +")";
            todoCountView.setText(count);
        }
        if(currentTab==2){
            if (todoGroupKeys.size() > 0) {
                noResultView.setVisibility(View.GONE);
            } else {
                noResultView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Adds the birthdays and anniversaries that match the keyword between from and to, unless
     * their module is hidden (showBirthdays, showAnniversaries).
     */
    private void addBirthdaysAndAnniversaries(ArrayList<CalendarItem> records, long from, long to,
                                              int fromYear, int toYear, String searchKeyword) {
        // Birthdays are added unless their module is hidden. They are converted to calendar items
        // and appended to the caller's list, whose size the callers use to decide whether anything
        // was found.
        if (!showBirthdays) {
            ArrayList<BirthdayRecord> bds = dataHelper.getBirthdays(circleId, from, to,
                    fromYear, toYear, searchKeyword, true, timeZone);
            if (bds.size() > 0) {
                ArrayList<CalendarItem> birthdays =  DataMapper.birthdaysToEvents(bds);
                for (int no = 0; no < birthdays.size(); no++) {
                    records.add(birthdays.get(no));
                }
            }
        }
        // Anniversaries follow the same rule with their own flag. Their query also receives the
        // current user.
        if (!showAnniversaries) {
            ArrayList<EventRecord> as = dataHelper.getAnniversaries(circleId, from, to, searchKeyword, true, timeZone, currentUser);
            if (as.size() > 0) {
                ArrayList<CalendarItem> anniversaries =  DataMapper.scheduleToBirthdayEvents(as);
                for (int no = 0; no < anniversaries.size(); no++) {
                    records.add(anniversaries.get(no));
                }
            }
        }
    }

    /**
     * Rebuilds the note results grouped by month. Nothing is queried when the keyword is empty or
     * the note module is hidden, and the collections stay cleared.
     */
    public final void   loadMemos(){
        memoNotesByMonth.clear();
        memoGroupKeys.clear();
        if(keyword != null && !keyword.equals("") && !showNotes){
            // Undeleted notes of the circle whose HTML content contains the keyword. The member
            // email list and user ID go to the mapping, which also attaches related counts through
            // the same database.
            memoNotes = DataMapper.cursorToNotesWithCount(dataHelper.db.query("note", null,
                    "nCircleID = ? and isDelete=0 and nContentHtml like ?",
                    new String[]{circleId, "%" + keyword + "%"}, null, null, "nDate desc,nRecordDate desc"),
                    dataHelper.db, memberEmailList, userId);
            // The notes are sorted again by nDate alone. That keeps each month's list newest
            // first, whatever tie order the query gave.
            Collections.sort(memoNotes, noteDateComparator);

            for(int i=0;i<memoNotes.size();i++){
                NoteRecord currentNote=memoNotes.get(i);
                // The month key is the first seven characters of the note date's ISO UTC form, so
                // notes are grouped by UTC month.
                String monthString= DateTimeUtils.formatDateIsoUtc(currentNote.getnDate()).substring(0,7);
                ArrayList<NoteRecord>notesByMonth;
                if(memoNotesByMonth.containsKey(monthString)){
                    notesByMonth=memoNotesByMonth.get(monthString);
                }else{
                    notesByMonth=new ArrayList<NoteRecord>();
                }
                notesByMonth.add(currentNote);
                memoNotesByMonth.put(monthString,notesByMonth);
            }
            memoGroupKeys.clear();
            for (Map.Entry<String, ArrayList<NoteRecord>> entry : memoNotesByMonth.entrySet()) {
                memoGroupKeys.add(entry.getKey());
            }
            // The TreeMap iterates months in ascending order. Sorting with monthComparator
            // reverses the key list so the newest month is shown first.
            Collections.sort(memoGroupKeys, monthComparator);
            if(memoAdapter!=null&&currentTab==3){
                memoAdapter.refreshData(memoNotesByMonth,memoGroupKeys, members, noteListView,timeZone);
                memoAdapter.notifyDataSetChanged();
            }
            // The tab shows the number of matching notes, or 0 when there are none.
            if (memoNotes != null && memoNotes.size() != 0) {
                memoCount = memoNotes.size();
            } else {
                memoCount = 0;
            }

            String count = getResources().getString(R.string.memo)+"("+ memoCount +")";
            memoCountView.setText(count);
        }
        if(currentTab==3){
            if (memoGroupKeys.size() > 0) {
                noResultView.setVisibility(View.GONE);
            } else {
                noResultView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public final void onResume() {
        // Returning from another screen reloads the to-do or note results in case they changed
        // there. Events are reloaded through refresh or the download broadcast instead.
        super.onResume();
        if(currentTab==2){
            loadTodos();
        }else if(currentTab==3){
            loadMemos();
        }
    }

    @Override
    public final void refreshData() {
        loadTodos();

    }

    /**
     * Like refresh, except that on the events tab it does nothing while the keyword is empty.
     */
    public final void reloadCurrentTab() {
        if(currentTab == 1){
            if(keyword!=null&&!keyword.equals(""))
                refresh();
        }else if(currentTab == 2){
            loadTodos();
        }else if (currentTab == 3){
            loadMemos();
        }
    }
}
