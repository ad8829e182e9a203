/*
 * Shows one list's tasks as a flat sequence of top-level tasks, each followed by its own subtasks,
 * with an input box that creates a new subtask when the keyboard closes. onCreate reads the
 * arguments, preferences, user, circle and today's time range. onCreateView binds the host
 * toolbar's items and this layout's views, calls loadTasks and builds the adapter over tasks and
 * childrenByParent. loadTasks rebuilds flatList, childrenByParent, tasks and visibleParentTasks
 * from the data store, and refresh reloads and pushes the result to the adapter. Selection mode
 * swaps the toolbar between list actions and selection actions.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TaskAdapter;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RecipeShoppingActivity;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.DelayedTask;
import com.obrevio.melleria.helper.KeyboardVisibilityListener;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import listeners.RefreshListener;
import listeners.ThemeListener;
import listeners.DisplaySettingsListener;
import listeners.NewTaskSubmitListener;

import touch.DragSwipeAttacher;
import touch.ItemTouchCallback;

/**
 * Acts as the click listener for the add button and the priority toggle and receives refresh,
 * theme, new-task and keyboard callbacks; onSubmit, refreshData and onKeyboardChanged all reload
 * the list.
 */
public final class TaskListFragment2 extends Fragment implements RefreshListener, View.OnClickListener, ThemeListener, DisplaySettingsListener, NewTaskSubmitListener, KeyboardVisibilityListener.KeyboardListener {

    /**
     * Built in the constructor with this fragment as owner and set on the host toolbar in
     * onCreateView; the delete-all dialog listener reaches the fragment back through it.
     */
    public final ToolbarMenuListener menuListener;
    public TaskAdapter adapter;
    public RecyclerView recyclerView;
    public FragmentActivity activity;
    public FamilyDataStore dbHelper;
    public ItemTouchCallback dragHelper;
    public ViewGroup rootContainer;

    public ImageView noTaskImage;
    public ImageView priorityImage;
    public EditText newTaskEdit;

    public boolean flagUnused;
    /**
     * Replaced by the "showcompleted" preference (default false) each time loadTasks finds the
     * list, so the initial true holds only until the first successful load.
     */
    public boolean showCompleted = true;
    /**
     * Second-level items: children of this list's direct children, loaded by the join query in
     * loadTasks and sorted with the same comparator as parentTasks.
     */
    public ArrayList<TaskDao> subTasks = new ArrayList<>();

    /**
     * Last millisecond of today's range: todayStartCalendar plus 86,399,999 ms, set in onCreate.
     */
    public GregorianCalendar todayEndCalendar;

    public String userId;

    public AppPreferences settings;
    /**
     * Row highlight colour for the current theme, set in applyColors and copied into the drag
     * callback.
     */
    public int selectedColor;

    public Toolbar toolbar;
    public MenuItem uncompletedItem;
    public MenuItem deleteItem;
    public MenuItem sortItem;
    public MenuItem completedItem;
    public MenuItem orderItem;
    public MenuItem checkAllItem;
    public MenuItem uncheckAllItem;
    public MenuItem deleteAllItem;
    public MenuItem exportItem;

    /**
     * editMode and selectionMode are cleared together when selection mode ends, and the adapter
     * receives both through updateEditState.
     */
    public boolean editMode;
    public boolean canDrag;
    public boolean grouped;
    /**
     * 0 is normal and 1 is priority. The priority button toggles it, the next task created from
     * the input box takes it as its priority, and it is then reset to 0.
     */
    public int priorityMode;
    public RelativeLayout priorityLayout;

    public boolean isShopping;
    public KeyboardVisibilityListener keyboardWatcher;
    /**
     * Rows handed to the adapter: flatList filtered by showCompleted. loadTasks assigns a new list
     * object each time, so the adapter sees changes only through its constructor or updateData.
     */
    public ArrayList<TaskDao> tasks = new ArrayList<>();

    /**
     * Direct children of parentTask in sort order; visibleParentTasks is either this same list
     * object or its status-0 subset.
     */
    public ArrayList<TaskDao> parentTasks = new ArrayList<>();
    public ArrayList<TaskDao> visibleParentTasks = new ArrayList<>();

    /**
     * The list task itself, found by parentPk in loadTasks; it stays unset when the lookup returns
     * nothing.
     */
    public TaskDao parentTask;
    public String parentPk;
    public String circleId;

    /**
     * Backing store: ordered list of parents followed by their children (index-based).
     */
    public final ArrayList<TaskDao> flatList = new ArrayList<>();

    /**
     * Backing store: maps parent primary key to its sorted list of child
     * tasks.
     */
    public final TreeMap<String, ArrayList<TaskDao>> childrenByParent = new TreeMap<>();
    /**
     * Read from settings in onCreate; used to compute sort times and to format dates, while the
     * day range is held by the calendars below.
     */
    public TimeZone timeZone;

    public UserSettings user;
    public GregorianCalendar todayCalendar;
    public GregorianCalendar todayStartCalendar;
    public String searchText;

    public int dayCode;
    public LinearLayout emptyLayout;

    public final boolean enabled;
    /**
     * Drawables for the priority toggle when off and on, chosen in applyColors by UI style.
     */
    public int normalIconRes;
    public int priorityIconRes;
    public boolean selectionMode;
    public TextView titleView;

    public boolean hasChanges;
    public int lastPosition;
    public int pendingCount;
    /**
     * Keys of the selected rows. loadTasks rebuilds rows from the store, so it restores the
     * selected flag from this list. Toolbar actions remove keys as they handle rows, and leaving
     * selection mode clears the list.
     */
    public final ArrayList<String> editedIds = new ArrayList<>();
    public FloatingActionButton fab;
    public View footerView;
    /**
     * Message 0 ends the temporary highlight set in onCreateView for an opened action ID:
     * selection position goes back to 0, selection is turned off and the list redraws. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            if (msg.what == 0 && adapter != null) {
                adapter.selectedPosition = 0;
                adapter.selectable = false;
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    });

    /**
     * Each is cancelled in onDestroy if it was set.
     */
    public TranslateAnimation slideInAnimation;
    public TranslateAnimation slideOutAnimation;

    /**
     * enabled is fixed to true; the toolbar listener needs this instance, so it is created here.
     */
    public TaskListFragment2() {
        enabled = true;
        menuListener = new ToolbarMenuListener(this);
    }

    /**
     * Fragment arguments are kept across recreation; onCreate reads "pk" into parentPk and
     * "isshopping" into isShopping.
     */
    public static TaskListFragment2 newInstance(String pk, boolean isshopping) {
        TaskListFragment2 f = new TaskListFragment2();
        Bundle args = new Bundle();
        args.putString("pk", pk);
        args.putBoolean("isshopping", isshopping);
        f.setArguments(args);
        return f;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store is opened first because the user lookup below depends on it.
        dbHelper = new FamilyDataStore(getActivity());

        this.activity = getActivity();
        this.settings = AppPreferences.getInstance(activity);
        // Without arguments, parentPk stays null and isShopping stays false.
        Bundle args = getArguments();
        if (args != null) {
            parentPk = args.getString("pk");
            isShopping = args.getBoolean("isshopping");
        }
        // Opens the private preferences file named by the package name plus "_preferences", the
        // same file userID is read from below.
        SharedPreferences prefs = Snippets.getSharedPreferences(this.activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // The key written depends on isShopping. The edit is committed synchronously.
        if (isShopping) {
            editor.putInt("shoppingwhich", 2);
        } else {
            editor.putInt("taskwhich", 2);
        }

        editor.commit();

        // userId falls back to an empty string when no ID is stored.
        userId = prefs.getString("userID", "");

        user = dbHelper.findUserInCurrentCircle(userId);
        // The user's circle scopes later store queries, including the join in loadTasks and the
        // list lookups behind the add button.
        String userCircleID = user.getCircleID();

        circleId = userCircleID;
        new ArrayList<>();
        dbHelper.getUsersInCircle(circleId);
        AppPreferences.getInstance(activity).getTimeZone();
        user.getUserID();
        user.getUpComingMean();
        // timeZone must be set before the calendars below are created from it.
        timeZone = settings.getTimeZone();

        if (MyApplication.backtheme) {
            activity.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            activity.getResources().getColor(R.color.signin_user_bg);

        }
        int icon = 0;
        // Tint for the four status drawables: the dark-theme text colour or the light sign-in
        // background colour, applied with SRC_IN so the tint replaces the drawables' own colour.
        if (MyApplication.backtheme) {
            icon = activity.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            icon = activity.getResources().getColor(R.color.signin_user_bg);
        }

        activity.getResources().getDrawable(R.drawable.due_items_icon).setColorFilter(icon, PorterDuff.Mode.SRC_IN);
        activity.getResources().getDrawable(R.drawable.unchecked_items_icon).setColorFilter(icon, PorterDuff.Mode.SRC_IN);
        activity.getResources().getDrawable(R.drawable.unchecked_repeat_items_icon).setColorFilter(icon, PorterDuff.Mode.SRC_IN);
        activity.getResources().getDrawable(R.drawable.checked_items_icon).setColorFilter(icon, PorterDuff.Mode.SRC_IN);

        // Current moment in the chosen zone; its year, month and date decide which day
        // todayStartCalendar represents.
        todayCalendar = new GregorianCalendar(timeZone);

        // Midnight UTC of the local date in timeZone. For UTC+9 at 02:00 on the 15th, while UTC is
        // still on the 14th, this gives the 15th at 00:00 UTC.
        todayStartCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        todayStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayStartCalendar.set(Calendar.MINUTE, 0);
        todayStartCalendar.set(Calendar.MILLISECOND, 0);
        todayStartCalendar.set(Calendar.SECOND, 0);
        // The three-argument set changes only year, month and day, so the time fields zeroed above
        // stay at midnight.
        todayStartCalendar.set(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH), todayCalendar.get(Calendar.DATE));

        todayEndCalendar = new GregorianCalendar();
        // 86,400,000 ms is one day, so the end is the last millisecond of that day; for a start of
        // 0 the end is 86,399,999. This calendar's default zone does not change the millisecond
        // value.
        todayEndCalendar.setTimeInMillis(todayStartCalendar.getTimeInMillis() + 86400000 - 1);
        DateTimeUtils.initTodayRange(settings, todayStartCalendar, todayEndCalendar, todayCalendar);

        dayCode = ThemeUtils.getPlusIconRes();

    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        // Both layout variants must contain every view ID looked up below.
        if (MyApplication.newUI) {
            root = inflater.inflate(R.layout.tasklistfragment_new, container, false);
        } else {
            root = inflater.inflate(R.layout.tasklistfragment, container, false);
        }
        // The toolbar and title view belong to the host activity, so its content view must already
        // exist. Menu items are looked up once and cached; setMenuItemIcon and setMenuItemVisible
        // look an item up again when the cached one is null.
        this.toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        this.toolbar.setOnMenuItemClickListener(menuListener);

        completedItem = this.toolbar.getMenu().findItem(R.id.completed_rl);
        uncompletedItem = this.toolbar.getMenu().findItem(R.id.uncompleted_rl);
        deleteItem = this.toolbar.getMenu().findItem(R.id.delete_rl);
        sortItem = this.toolbar.getMenu().findItem(R.id.title_tasksort_rl);
        TextView topSpace = (TextView) root.findViewById(R.id.task_line);
        orderItem = this.toolbar.getMenu().findItem(R.id.order_rl);
        uncheckAllItem = this.toolbar.getMenu().findItem(R.id.uncheckall_rl);
        checkAllItem = this.toolbar.getMenu().findItem(R.id.checkall_rl);
        deleteAllItem = this.toolbar.getMenu().findItem(R.id.deleteall_rl);
        exportItem = this.toolbar.getMenu().findItem(R.id.export_rl);
        newTaskEdit = (EditText) root.findViewById(R.id.newtask_et);
        priorityLayout = (RelativeLayout) root.findViewById(R.id.priority_rl);
        priorityImage = (ImageView) root.findViewById(R.id.priority_iv);

        ImageView image = (ImageView) root.findViewById(com.appsflyer.R.id.image);
        // An alpha of 127 out of 255 draws the image at about half opacity.
        image.setImageAlpha(127);

        if (this.toolbar != null && this.toolbar.getOverflowIcon() != null) {
            this.toolbar.getOverflowIcon().setColorFilter(ThemeUtils.getIconColor(activity), PorterDuff.Mode.SRC_IN);
        }

        // The titles match what the order_rl handler sets after a click. For shopping lists the
        // title names the mode not in use (alphabetical on shows create time). For tasks it names
        // the current type: 0 create time, 1 chronological, 2 alphabetical.
        if (orderItem != null) {
            if (isShopping) {
                if (settings.isSortByAlphat()) {
                    orderItem.setTitle(R.string.orderbycreatetime);
                } else {
                    orderItem.setTitle(R.string.orderbyalpha);
                }
            } else {
                if (settings.getTaskSortType() == 1) {
                    orderItem.setTitle(R.string.orderchronologically);
                } else if (settings.getTaskSortType() == 2) {
                    orderItem.setTitle(R.string.orderbyalpha);
                } else {
                    orderItem.setTitle(R.string.orderbycreatetime);
                }
            }

        }
        // emptyLayout must be bound before loadTasks runs, because loadTasks toggles its
        // visibility.
        emptyLayout = (LinearLayout) root.findViewById(R.id.noitem_lin);
        titleView = (TextView) activity.findViewById(R.id.mian_title_tv);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
        fab = (FloatingActionButton) root.findViewById(R.id.add_iv);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyleview);

        priorityLayout.setOnClickListener(this);
        fab.setOnClickListener(this);
        TextView notextview = (TextView) root.findViewById(R.id.notask_tv);

        noTaskImage = (ImageView) root.findViewById(R.id.no_taskiv);
        // Empty-state text and input hint say item for shopping lists and task otherwise.
        if (isShopping) {
            notextview.setText(activity.getResources().getString(R.string.noshoppingtip));
            newTaskEdit.setHint(activity.getResources().getString(R.string.additem));
        } else {
            notextview.setText(activity.getResources().getString(R.string.notask));
            newTaskEdit.setHint(activity.getResources().getString(R.string.addtask));
        }

        newTaskEdit.setOnEditorActionListener(new EditorActionListener(this));
        newTaskEdit.setOnFocusChangeListener(new FocusHideKeyboardListener(this));

        // keyboardWatcher reports keyboard open and close to onKeyboardChanged, where typed text
        // becomes a task; onDestroy removes it from the layout observer.
        keyboardWatcher = new KeyboardVisibilityListener(activity);
        keyboardWatcher.listener = this;
        // applyColors sets selectedColor before the drag callback copies it below. loadTasks must
        // run before the adapter is built, because it replaces tasks with the list object the
        // adapter receives.
        applyColors();
        loadTasks();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TaskAdapter(activity, tasks, childrenByParent);
        // Shopping lists switch the adapter to multi-select.
        adapter.multiSelect = isShopping;
        recyclerView.setAdapter(adapter);

        // The first-run guide is scheduled only while the "hasshowguide" preference is false, and
        // it waits until the list is about to draw.
        if (!settings.prefs.getBoolean("hasshowguide", false)) {
            recyclerView.getViewTreeObserver().addOnPreDrawListener(new GuideLayoutListener(this));
        }

        // The callback takes selectedColor now; later applyColors calls update it through
        // dragHelper.
        ItemTouchCallback callback = new ItemTouchCallback(new TaskDragCallback(this));
        dragHelper = callback;
        callback.highlightColor = selectedColor;

        DragSwipeAttacher swipeAttacher = new DragSwipeAttacher(callback, activity);

        swipeAttacher.attachToRecyclerView(recyclerView);

        // ListenerHolder gives the adapter a way to call back into this fragment.
        adapter.listener = new ListenerHolder(this);

        // When the app was opened for a specific task, its row is scrolled to and highlighted, and
        // a DelayedHandlerRefresh thread is started. If several rows match, the last one keeps the
        // selection. actionID is cleared afterwards so this happens only once.
        if (MyApplication.actionID != null) {
            for (int i = 0; i < tasks.size(); i++) {
                if (MyApplication.actionID.equals(tasks.get(i).getTpLocalPK())) {
                    recyclerView.smoothScrollToPosition(i);
                    adapter.selectedPosition = i;
                    adapter.selectable = true;
                    adapter.notifyDataSetChanged();
                    new Thread(new DelayedHandlerRefresh(this)).start();
                }
            }
            MyApplication.actionID = null;
        }

        // Starts in list mode with the list-level actions visible.
        setMenuItemVisible(sortItem, true, R.id.title_tasksort_rl);
        setMenuItemVisible(orderItem, true, R.id.order_rl);
        setMenuItemVisible(checkAllItem, true, R.id.checkall_rl);
        setMenuItemVisible(uncheckAllItem, true, R.id.uncheckall_rl);
        setMenuItemVisible(deleteAllItem, true, R.id.deleteall_rl);
        setMenuItemVisible(exportItem, true, R.id.export_rl);
        // loadTasks has just set parentTask; a null title is shown as empty text here.
        if (titleView != null && parentTask != null) {
            if (parentTask.getTpTitle() == null) {
                titleView.setText("");
            } else {

                titleView.setText(parentTask.getTpTitle());
            }
        }
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the animations, removes the footer from rootContainer and unregisters
        // keyboardWatcher, so the activity's layout pass stops calling into this destroyed
        // fragment.
        if (slideInAnimation != null) slideInAnimation.cancel();
        if (slideOutAnimation != null) slideOutAnimation.cancel();
        if (footerView != null && rootContainer != null) {
            rootContainer.removeView(footerView);
        }
        if (keyboardWatcher != null && keyboardWatcher.contentView != null) {
            keyboardWatcher.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads only when the global needupdate flag is set, for example by onKeyboardChanged
        // after creating a task; the flag is not cleared here.
        if (MyApplication.needupdate) {
            refresh();
            applyColors();
        }
    }

    /**
     * The visible argument sets the item's enabled state, not its visibility, then the icon is
     * replaced and tinted. A null cached item is looked up by ID, and any exception, such as a
     * null toolbar or icon, is swallowed.
     */
    public final void setMenuItemIcon(MenuItem item, boolean visible, int drawableRes, int lookupId) {
        try {
            MenuItem target = item != null ? item : toolbar.getMenu().findItem(lookupId);
            if (target != null) {
                target.setEnabled(visible);
                target.setIcon(drawableRes);
                target.getIcon().setColorFilter(ThemeUtils.getIconColor(activity), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the same lookup fallback as setMenuItemIcon, sets visibility only and swallows any
     * exception.
     */
    public final void setMenuItemVisible(MenuItem item, boolean visible, int lookupId) {
        try {
            MenuItem target = item != null ? item : toolbar.getMenu().findItem(lookupId);
            if (target != null) {
                target.setVisible(visible);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onSubmit() {
        refresh();
    }

    /**
     * Reloads, then sends the "taskinfochange" action to the three widget providers, reusing one
     * Intent by changing its target class.
     */
    @Override
    public final void refreshData() {
        refresh();
        Intent i = new Intent(activity, ProvideToday.class);
        i.setAction("taskinfochange");
        activity.sendBroadcast(i);
        i.setClass(activity, ProvideList.class);
        activity.sendBroadcast(i);
        i.setClass(activity, ProvideShopping.class);
        activity.sendBroadcast(i);
    }

    @Override
    public final void applyTheme(boolean needRecreate) {
        // Does nothing unless the fragment is attached. Theme index 0 to 3 picks the add button
        // tint, and other values leave it as it is. Display text size 2 enlarges rows to 17 and
        // the input to 18, otherwise 15 and 16. The reload is skipped in selection mode and before
        // the adapter exists.
        if (isAdded()) {
            if (needRecreate) {
                switch (MyApplication.whichtheme) {

                    case 0:
                        ActivityUtils.setButtonTintFromColor(activity, R.color.blue_theme, fab);
                        break;
                    case 1:
                        ActivityUtils.setButtonTintFromColor(activity, R.color.orange_theme, fab);
                        break;
                    case 2:
                        ActivityUtils.setButtonTintFromColor(activity, R.color.green_theme, fab);
                        break;
                    case 3:
                        ActivityUtils.setButtonTintFromColor(activity, R.color.purple_theme, fab);

                        break;
                }
                if (adapter != null) {
                    if (MyApplication.DisplayTextSize == 2) {
                        adapter.textSize = 17;
                    } else {
                        adapter.textSize = 15;
                    }
                    adapter.notifyDataSetChanged();
                }
                if (newTaskEdit != null) {
                    if (MyApplication.DisplayTextSize == 2) {
                        newTaskEdit.setTextSize(18);

                    } else {
                        newTaskEdit.setTextSize(16);

                    }

                }


            }
            if (!selectionMode && adapter != null) {
                refresh();
            }
        }
    }

    /**
     * Requires newTaskEdit and noTaskImage to be bound; it is called from onCreateView before the
     * adapter exists and from onResume when an update is pending.
     */
    public final void applyColors() {
        if (MyApplication.backtheme) {
            newTaskEdit.setTextColor(activity.getResources().getColor(R.color.blackthemetextcolor));
            newTaskEdit.setHintTextColor(activity.getResources().getColor(R.color.blackgraytext));
            // Only the dark theme sets a hint colour here; the light branch leaves the hint colour
            // unchanged.
            selectedColor = activity.getResources().getColor(R.color.blackselected_color);
        } else {
            newTaskEdit.setTextColor(activity.getResources().getColor(R.color.circle_black));
            selectedColor = activity.getResources().getColor(R.color.selected_color);
        }

        if (dragHelper != null) {
            dragHelper.highlightColor = selectedColor;
        }

        // The new UI overrides the text and hint colours chosen above, so this block must come
        // after the theme branch.
        if (MyApplication.newUI) {
            newTaskEdit.setTextColor(ThemeUtils.getPrimaryTextColor(activity));
            newTaskEdit.setHintTextColor(ThemeUtils.getHintTextColor(activity));
            normalIconRes = ThemeUtils.getBackIconRes();
            priorityIconRes = R.drawable.priority_arrow_320;
        } else {
            normalIconRes = R.drawable.priority_arrow_normal;
            priorityIconRes = R.drawable.priority_arrow_highlight;
        }
        // The empty-state image is picked from three choices: shopping or task, new or old UI,
        // dark or light theme.
        int iconRes;
        if (isShopping) {
            if (MyApplication.newUI) {
                iconRes = MyApplication.backtheme ? R.drawable.cmp_empty_shopping_yellow : R.drawable.cmp_empty_shopping;
            } else {
                iconRes = MyApplication.backtheme ? R.drawable.ic_main_no_shopping_icon_dark : R.drawable.ic_main_no_shopping_icon;
            }
            noTaskImage.setImageResource(iconRes);
        } else {
            if (MyApplication.newUI) {
                iconRes = MyApplication.backtheme ? R.drawable.cmp_empty_tasks_yellow : R.drawable.cmp_empty_tasks;
            } else {
                iconRes = MyApplication.backtheme ? R.drawable.ic_main_no_task_nor_icon_dark : R.drawable.ic_main_no_task_nor_icon;
            }
            noTaskImage.setImageResource(iconRes);
        }
        if (priorityImage != null) {
            priorityImage.setImageDrawable(activity.getResources().getDrawable(normalIconRes));
        }
    }

    /**
     * Reloads the list's tasks and subtasks, each parent followed by its children,
     * and marks overdue ones.
     */
    public final void loadTasks() {
        GregorianCalendar today = new GregorianCalendar();
        // New list objects are made on every load, so rows captured earlier by other code are not
        // cleared here.
        tasks = new ArrayList<>();
        visibleParentTasks = new ArrayList<>();
        flatList.clear();
        childrenByParent.clear();

        // The first result of findTasks becomes parentTask. If nothing is found, selection mode is
        // cleared before exitSelectionMode(false). The else branch then runs: it sets whichview to
        // 3 for shopping or 4 for tasks and tells the host activity.
        if (dbHelper.findTasks(circleId, parentPk).size() > 0) {
            parentTask = dbHelper.findTasks(circleId, parentPk).get(0);


            // showCompleted is read from the "showcompleted" preference, default false, and also
            // goes to findTasksWithParent.
            showCompleted = settings.prefs.getBoolean("showcompleted", false);
            parentTask.getTpProjectSortType();
            parentTasks = dbHelper.findTasksWithParent(parentTask.getTpCircleID(), parentTask.getTpLocalPK(), showCompleted, parentTask.getTpShareEmails());
            // Self-join: task1 rows are non-deleted children of this list in this circle, and
            // task2 rows are non-deleted tasks whose tpLocalFK matches task1's key column.
            // subTasks therefore holds second-level items only.
            String sql = "select task2.*  from task task1 inner JOIN task task2 on task1.tpLocakPK=task2.tpLocalFK where task1.tpLocalFK=? and task1.isDelete=0 and task2.isDelete=0 and task1.tpCircleID =?";
            subTasks = DataMapper.cursorToTasks(dbHelper.db.rawQuery(sql,
                    new String[]{String.valueOf(parentTask.getTpLocalPK()), String.valueOf(circleId)}));
            // Shopping lists sort with taskComparator directly. Task lists first compute sort
            // times in timeZone and then sort with taskSortComparator. Both lists are sorted
            // before merging, so children keep that order under each parent.
            if (isShopping) {
                Collections.sort(parentTasks, settings.taskComparator);
                Collections.sort(subTasks, settings.taskComparator);
            } else {
                DataMapper.computeSortTimes(parentTasks, timeZone);
                DataMapper.computeSortTimes(subTasks, timeZone);
                Collections.sort(parentTasks, settings.taskSortComparator);
                Collections.sort(subTasks, settings.taskSortComparator);
            }

            // Overdue marking skips status 10, list tasks, tasks with no time (whenTime 0 or less)
            // and status 1. All-day tasks are due only before today's start; timed tasks are due
            // before todayCalendar, which was set in onCreate and is not updated here. Example: an
            // all-day task at today 00:00 is not due, one at yesterday 00:00 is.
            for (int i = 0; i < parentTasks.size(); i++) {
                TaskDao temp = parentTasks.get(i);

                if (temp.getTpStatus() != 10 && !temp.isTpIsList()) {

                    if (temp.getWhenTime() > 0 && temp.getTpStatus() != 1) {
                        if (temp.getWhenAllday() == 1) {
                            if (temp.getWhenTime() < todayStartCalendar.getTimeInMillis()) {
                                temp.setDue(true);
                            }
                        } else {
                            if (temp.getWhenTime() < todayCalendar.getTimeInMillis()) {
                                temp.setDue(true);
                            }
                        }

                    }

                }

            }


            // Same overdue rule applied to the subtasks.
            for (int i = 0; i < subTasks.size(); i++) {
                TaskDao temp = subTasks.get(i);

                if (temp.getTpStatus() != 10 && !temp.isTpIsList()) {
                    if (temp.getWhenTime() > 0 && temp.getTpStatus() != 1) {
                        if (temp.getWhenAllday() == 1) {
                            if (temp.getWhenTime() < todayStartCalendar.getTimeInMillis()) {
                                temp.setDue(true);
                            }
                        } else {
                            if (temp.getWhenTime() < todayCalendar.getTimeInMillis()) {
                                temp.setDue(true);
                            }
                        }

                    }

                }

            }

            // Each parent is flagged as a parent and appended, then followed by every subtask
            // whose tpLocalFK equals its key, in sorted order. childrenByParent gets an entry only
            // when a parent has at least one child, and a subtask matching no parent is left out.
            for (int i = 0; i < parentTasks.size(); i++) {
                TaskDao parent = parentTasks.get(i);
                parent.setIsparenttask(true);
                flatList.add(parent);
                String pk = parent.getTpLocalPK();
                ArrayList<TaskDao> childList = new ArrayList<>();
                for (int j = 0; j < subTasks.size(); j++) {
                    if (parent.getTpLocalPK().equals(subTasks.get(j).getTpLocalFK())) {
                        flatList.add(subTasks.get(j));
                        childList.add(subTasks.get(j));
                    }
                }
                if (childList.size() > 0) {
                    childrenByParent.put(pk, childList);
                }
            }

            int i;
            int j;
            // With showCompleted every row is shown; otherwise only status-0 rows. A status-0
            // child of a completed parent therefore still appears without its parent. Rows whose
            // key is in editedIds get their selected flag back.
            if (showCompleted) {
                for (i = 0; i < flatList.size(); i++) {
                    if (editedIds.contains(flatList.get(i).getTpLocalPK())) {
                        flatList.get(i).setIsedit(true);

                    }
                    tasks.add(flatList.get(i));
                }
                // In this branch visibleParentTasks and parentTasks are the same list object.
                visibleParentTasks = parentTasks;
            } else {
                for (i = 0; i < flatList.size(); i++) {
                    if (flatList.get(i).getTpStatus() == 0) {
                        if (editedIds.contains(flatList.get(i).getTpLocalPK())) {
                            flatList.get(i).setIsedit(true);
                        }
                        tasks.add(flatList.get(i));
                    }
                }

                for (j = 0; j < parentTasks.size(); j++) {
                    if (parentTasks.get(j).getTpStatus() == 0) {
                        visibleParentTasks.add(parentTasks.get(j));
                    }
                }
            }

            if (titleView != null) {
                titleView.setText(parentTask.getTpTitle());
            }

            // The empty-state layout shows only when no row passed the filter.
            if (tasks.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);

            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            if (selectionMode) {
                selectionMode = false;
            }
            exitSelectionMode(false);

        }

        try {
            // Tasks sharing the same record date are spread 10 ms apart so ordering by creation time stays stable.
            boolean b = isShopping ? !settings.isSortByAlphat() : settings.getTaskSortType() == 1;
            // b holds for shopping lists not sorted alphabetically, or for task lists with sort
            // type 1; otherwise tasks keeps the order built above.
            if (b) {
                ArrayList<TaskDao> temtasks = new ArrayList<>(tasks);
                // Groups rows by record date in first-seen order. If every date is unique, the map
                // has as many keys as there are rows and tasks is left as it is.
                LinkedHashMap<Long, ArrayList<TaskDao>> linkedHashMap = new LinkedHashMap<>();
                ArrayList<TaskDao> list = null;
                for (TaskDao i : temtasks) {

                    long date = i.getTpRecordDate();
                    if (linkedHashMap.containsKey(date)) {
                        list = linkedHashMap.get(date);
                    } else {

                        list = new ArrayList<>();
                    }
                    list.add(i);
                    linkedHashMap.put(date, list);
                }

                // Otherwise tasks is rebuilt group by group, so a later row with a repeated date
                // moves up next to the first row with that date. Within a group of n rows, row i
                // gets its date minus 10·i; for example three rows at 5000 become 5000, 4990 and
                // 4980.
                if (linkedHashMap.size() != tasks.size()) {
                    temtasks.clear();
                    for (Map.Entry<Long, ArrayList<TaskDao>> iterable_element : linkedHashMap.entrySet()) {
                        ArrayList<TaskDao> temp = iterable_element.getValue();
                        if (temp.size() > 1) {
                            for (int i = 0; i < temp.size(); i++) {

                                long spacetime = temp.get(i).getTpRecordDate();
                                temp.get(i).setTpRecordDate(spacetime - 10 * i);

                                // Each shifted date is written back, so the spread persists and
                                // later loads find distinct dates for these rows.
                                dbHelper.updateTaskDates(temp.get(i));
                            }

                        }
                        temtasks.addAll(temp);
                    }

                    tasks.clear();
                    tasks.addAll(temtasks);
                }

            }
        } catch (Exception e) {
        }


    }

    public final void syncTaskState(TaskDao task, int status) {
        // hasListContext is true only when the list's spare field 2 equals "1", the same test used
        // by createTask and delete-all. The status change goes through the store with the task's
        // circle, key, title and parent key plus the current user.
        boolean hasListContext = parentTask != null && parentTask.getDataSpareField2() != null && parentTask.getDataSpareField2().equals("1");

        dbHelper.applyTaskStatus(task.getTpCircleID(), task.getTpLocalPK(), status, task.getTpTitle(), user.getUserID(), user.getUserName(), task.getTpLocalFK(), hasListContext);
    }

    /**
     * Leaves selection mode if it is active; otherwise finishes the activity
     * or returns the host to the task or shopping view.
     */
    public final void onNavigateBack(boolean allowBack) {
        // Same steps as exitSelectionMode.
        if (selectionMode) {
            selectionMode = false;
            editMode = false;
            fab.setVisibility(View.VISIBLE);
            // Restores the back arrow. RecipeShoppingActivity hosts then get the icon set by the
            // StringUtils helper, and the final icon is tinted to the theme's icon colour.
            toolbar.setNavigationIcon(activity.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
            if (activity instanceof RecipeShoppingActivity) {
                StringUtils.setNavigationIconFromHelper(activity.getResources(), toolbar);
            }
            toolbar.getNavigationIcon().setColorFilter(ThemeUtils.getIconColor(activity), PorterDuff.Mode.SRC_IN);
            setSelectionMenu(false);

            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }

            // Clears every selected flag and editedIds, so the next loadTasks does not restore any
            // selection.
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).isIsedit()) {
                    tasks.get(i).setIsedit(false);
                }
            }
            editedIds.clear();

            adapter.updateEditState(tasks, editMode, selectionMode, flagUnused);

        } else {

            if (activity != null) {

                // allowBack finishes the activity. Otherwise whichview is set to 3 for shopping or
                // 4 for tasks and the host is notified. On tablets CalneVoActivity is tested first
                // and on phones MainActivity, but both branches handle both host types.
                if (allowBack) {
                    activity.finish();

                } else {
                    if (isShopping) {
                        MyApplication.whichview = 3;
                        if (MyApplication.ispad) {
                            if (activity instanceof CalneVoActivity) {
                                ((CalneVoActivity) activity).hideOverlayViews();
                            } else if (activity instanceof MainActivity) {
                                ((MainActivity) activity).postViewRefresh();
                            }

                        } else {
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).postViewRefresh();
                            } else if (activity instanceof CalneVoActivity) {
                                ((CalneVoActivity) activity).hideOverlayViews();
                            }
                        }
                    } else {
                        MyApplication.whichview = 4;
                        if (MyApplication.ispad) {
                            if (activity instanceof CalneVoActivity) {
                                ((CalneVoActivity) activity).hideOverlayViews();

                            } else if (activity instanceof MainActivity) {
                                ((MainActivity) activity).postViewRefresh();
                            }

                        } else {
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).postViewRefresh();
                            } else if (activity instanceof CalneVoActivity) {
                                ((CalneVoActivity) activity).hideOverlayViews();
                            }
                        }
                    }


                }

            }

        }
    }

    /**
     * Creates a subtask of the current list, stores it and returns it.
     */
    public final TaskDao createTask(int priority, String title) {
        // Requires parentTask to be set, since the new task is stored as its child (tpLocalFK is
        // the list key). It starts open (status 0), not a list, with a random UUID key and sync
        // status 1.
        TaskDao task = new TaskDao();
        task.setDelete(false);
        task.setLastUpdateTime(System.currentTimeMillis());
        task.setTpCircleID(user.getCircleID());
        task.setTpIsList(false);
        task.setTpLocalFK(parentTask.getTpLocalPK());
        task.setTpNewPriority(priority);
        task.setTpStatus(0);
        task.setTpTitle(title);
        task.setWhoEdit("Android");
        task.setTpDueDateNo(false);
        // The record date is the creation time; loadTasks spreads equal record dates 10 ms apart.
        task.setTpRecordDate(System.currentTimeMillis());

        task.setTpLocalPK(UUID.randomUUID().toString());
        task.setSyncstatus(1);
        boolean shareState = false;
        // shareState uses the same spare-field test as syncTaskState and is passed to the insert.
        if (parentTask.getDataSpareField2() != null && parentTask.getDataSpareField2().equals("1")) {
            shareState = true;
        }

        task.setDataSpareField1(userId);
        // isaddorType holds the localized word for item or task; DelayedTask below receives the
        // same word.
        if (isShopping) {
            task.setIsaddorType(getResources().getString(R.string.item));
        } else {

            task.setIsaddorType(getResources().getString(R.string.task));
        }
        // Stores the task for the current user, then schedules a DelayedTask with the task's type
        // word.
        dbHelper.insertTaskAndNotify(task, true, userId, user.getUserName(), shareState);

        DelayedTask delayedTask = new DelayedTask(activity, task.getIsaddorType());
        delayedTask.scheduleDelayedTask();
        return task;
    }

    @Override
    public final void onClick(View view) {
        // Users on the skip-register path get the register prompt instead of any action.
        if (settings != null && settings.isSkipRegister()) {
            new RegisterPromptDialog(activity, settings).showRegisterDialog();

            return;

        }
        int id = view.getId();

        // The add button opens EditTask only when the store returns at least one list:
        // getFinishedTaskLists for shopping, getUnfinishedTaskLists for tasks. Otherwise it shows
        // the no-list toast.
        if (id == R.id.add_iv) {
            boolean containsListTemplate;
            if (isShopping) {
                containsListTemplate = dbHelper.getFinishedTaskLists(circleId, userId).size() > 0;
            } else {
                containsListTemplate = dbHelper.getUnfinishedTaskLists(circleId, userId).size() > 0;
            }
            if (containsListTemplate) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isshopping", isShopping);
                intent.setClass(activity, EditTask.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {

                Toast.makeText(activity, R.string.nolisttip, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.priority_rl) {
            // The priority toggle flips priorityMode between 0 and 1 and swaps the icon to match.
            if (priorityMode == 0) {
                priorityMode = 1;
                priorityImage.setImageDrawable(activity.getResources().getDrawable(priorityIconRes));
            } else {
                priorityMode = 0;
                priorityImage.setImageDrawable(activity.getResources().getDrawable(normalIconRes));
            }
        }
    }

    @Override
    public final void onKeyboardChanged(int heightDiff, boolean isOpen) {
        // Only a keyboard close with non-blank text creates a task, and the untrimmed text becomes
        // its title. Afterwards the global needupdate flag is set, the list reloads into the
        // adapter, the box is cleared and priority goes back to normal.
        if (!isOpen) {
            if (!newTaskEdit.getText().toString().trim().equals("")) {
                // Users on the skip-register path get the prompt, and the typed text stays in the
                // box.
                if (settings != null && settings.isSkipRegister()) {

                    new RegisterPromptDialog(activity, settings).showRegisterDialog();
                    return;

                }
                String title = newTaskEdit.getText().toString();
                createTask(priorityMode, title);
                MyApplication.needupdate = true;
                loadTasks();
                adapter.updateData(tasks, childrenByParent);
                newTaskEdit.setText("");
                if (priorityMode == 1) {
                    priorityMode = 0;
                    priorityImage.setImageDrawable(activity.getResources().getDrawable(normalIconRes));
                }
            }
        }

    }

    @Override
    public final void refresh() {
        loadTasks();
        if (adapter != null) {

            adapter.updateData(tasks, childrenByParent);
        }
    }

    /**
     * Enables the selection actions only while at least one row is selected.
     */
    public final void updateActionIcons() {
        // A row counts as selected when its isedit flag is set, which loadTasks restores from
        // editedIds.
        boolean hasSelection = false;
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).isIsedit()) {
                hasSelection = true;
                break;
            }
        }

        // The new UI keeps the same grey drawables in both states and changes only the enabled
        // state. The old UI switches to gray variants when nothing is selected.
        if (hasSelection) {
            if (MyApplication.newUI) {
                setMenuItemIcon(completedItem, true, R.drawable.check_grey_q, R.id.completed_rl);
                setMenuItemIcon(uncompletedItem, true, R.drawable.uncheck_grey_q, R.id.uncompleted_rl);
                setMenuItemIcon(deleteItem, true, R.drawable.delete_grey_q, R.id.delete_rl);
            } else {
                setMenuItemIcon(completedItem, true, R.drawable.checked_icon, R.id.completed_rl);
                setMenuItemIcon(uncompletedItem, true, R.drawable.unchecked_icon, R.id.uncompleted_rl);
                setMenuItemIcon(deleteItem, true, R.drawable.delete_white_48, R.id.delete_rl);
            }
        } else if (MyApplication.newUI) {
            setMenuItemIcon(completedItem, false, R.drawable.check_grey_q, R.id.completed_rl);
            setMenuItemIcon(uncompletedItem, false, R.drawable.uncheck_grey_q, R.id.uncompleted_rl);
            setMenuItemIcon(deleteItem, false, R.drawable.delete_grey_q, R.id.delete_rl);
        } else {
            setMenuItemIcon(completedItem, false, R.drawable.checked_gray_icon, R.id.completed_rl);
            setMenuItemIcon(uncompletedItem, false, R.drawable.unchecked_gray_icon, R.id.uncompleted_rl);
            setMenuItemIcon(deleteItem, false, R.drawable.delete_gray_48, R.id.delete_rl);
        }
    }

    /**
     * Leaves selection mode if it is active; otherwise finishes the activity
     * or returns the host to the task or shopping view.
     */
    public final void exitSelectionMode(boolean allowBack) {
        // loadTasks calls this with false when the list is not found, after clearing
        // selectionMode, so in that case only the host-navigation branch runs.
        if (selectionMode) {
            selectionMode = false;
            editMode = false;
            fab.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
            if (activity instanceof RecipeShoppingActivity) {
                StringUtils.setNavigationIconFromHelper(activity.getResources(), toolbar);
            }
            toolbar.getNavigationIcon().setColorFilter(ThemeUtils.getIconColor(activity), PorterDuff.Mode.SRC_IN);
            // Hiding the selection actions here keeps the menu in step with the cleared flags;
            // setSelectionMenu itself does not touch selectionMode.
            setSelectionMenu(false);

            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }

            // Clears the flags and editedIds together, because loadTasks would otherwise mark the
            // rows selected again on the next reload.
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).isIsedit()) {
                    tasks.get(i).setIsedit(false);
                }
            }
            editedIds.clear();

            // The adapter receives the cleared rows and both modes off.
            adapter.updateEditState(tasks, editMode, selectionMode, flagUnused);
        } else {

            if (activity != null) {

                if (allowBack) {
                    activity.finish();

                } else {
                    // The ispad flag only changes which host activity type is tested first;
                    // whichview records the shopping (3) or task (4) view.
                    if (isShopping) {
                        MyApplication.whichview = 3;
                        if (MyApplication.ispad) {
                            if (activity instanceof CalneVoActivity) {
                                ((CalneVoActivity) activity).hideOverlayViews();
                            } else if (activity instanceof MainActivity) {
                                ((MainActivity) activity).postViewRefresh();
                            }

                        } else {
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).postViewRefresh();
                            } else if (activity instanceof CalneVoActivity) {
                                ((CalneVoActivity) activity).hideOverlayViews();
                            }
                        }
                    } else {
                        MyApplication.whichview = 4;
                        if (MyApplication.ispad) {
                            if (activity instanceof CalneVoActivity) {
                                ((CalneVoActivity) activity).hideOverlayViews();

                            } else if (activity instanceof MainActivity) {
                                ((MainActivity) activity).postViewRefresh();
                            }

                        } else {
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).postViewRefresh();
                            } else if (activity instanceof CalneVoActivity) {
                                ((CalneVoActivity) activity).hideOverlayViews();
                            }
                        }
                    }


                }

            }

        }

    }

    /**
     * Shows the selection actions and hides the list actions, or the reverse.
     */
    public final void setSelectionMenu(boolean allowEdit) {
        // The true and false branches set the same nine items to opposite visibility, so the two
        // groups never show at once.
        if (allowEdit) {
            setMenuItemVisible(completedItem, true, R.id.completed_rl);
            setMenuItemVisible(uncompletedItem, true, R.id.uncompleted_rl);
            setMenuItemVisible(deleteItem, true, R.id.delete_rl);
            setMenuItemVisible(orderItem, false, R.id.order_rl);
            setMenuItemVisible(checkAllItem, false, R.id.checkall_rl);
            setMenuItemVisible(uncheckAllItem, false, R.id.uncheckall_rl);
            setMenuItemVisible(deleteAllItem, false, R.id.deleteall_rl);
            setMenuItemVisible(exportItem, false, R.id.export_rl);
            setMenuItemVisible(sortItem, false, R.id.title_tasksort_rl);
        } else {
            setMenuItemVisible(completedItem, false, R.id.completed_rl);
            setMenuItemVisible(uncompletedItem, false, R.id.uncompleted_rl);
            setMenuItemVisible(deleteItem, false, R.id.delete_rl);

            setMenuItemVisible(orderItem, true, R.id.order_rl);
            setMenuItemVisible(checkAllItem, true, R.id.checkall_rl);
            setMenuItemVisible(uncheckAllItem, true, R.id.uncheckall_rl);
            setMenuItemVisible(deleteAllItem, true, R.id.deleteall_rl);
            setMenuItemVisible(exportItem, true, R.id.export_rl);
            setMenuItemVisible(sortItem, true, R.id.title_tasksort_rl);
        }
    }
}
