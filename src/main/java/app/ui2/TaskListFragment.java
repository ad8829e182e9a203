/*
 * Shows either the shopping lists or the task lists of the current user's circle, chosen by the
 * "isshoppinglist" argument, and lets the user select, create, delete, flag as private and reorder
 * them. onCreateView reads the user and the selected list from preferences, then runs loadTasks,
 * which builds the sorted rows and their child counts and attaches drag and swipe handling, then
 * setupList, which binds the adapter, may show a one-time guide overlay and may highlight a list
 * named by MyApplication.actionID. Sort mode is held in the shared sorting flag: refresh() turns
 * it on when sortHelper.refreshNeeded is set, drags then reorder tasks and their sort numbers in
 * memory only, and the sort menu item turns it off and saves the numbers. ListSelectionListener
 * turns row events into preference writes, dialogs and calls on the hosting activity.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.view.RadiusCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TreeMap;

import adapter.TaskListAdapter2;
import app.dialog.PrivacyDialog;
import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.FamilyDataStore;
import util.StringHelper;
import touch.DragSwipeAttacher;
import touch.ItemTouchCallback;
import listeners.DisplaySettingsListener;
import listeners.RefreshListener;

/**
 * Fragment that shows the task lists or the shopping lists.
 */
public final class TaskListFragment extends Fragment implements
        View.OnClickListener, RefreshListener, DisplaySettingsListener,
        PrivacyDialog.PrivacyChoiceListener {
    /**
     * Set once in onCreate from getActivity(). The code below only branches on MainActivity and
     * CalneVoActivity; any other host gets no view switch or toolbar update.
     */
    public FragmentActivity activity; // MainActivity or CalneVoActivity depending on device
    /**
     * Created in onCreate and used for every read and write of lists, users and sort numbers.
     */
    public FamilyDataStore dataManager; // data store
    public RecyclerView recyclerView; // recycleview
    public TaskListAdapter2 adapter;
    public Toolbar toolbar; // ToolBar
    public MenuItem sortMenuItem; // Sort Menu
    /**
     * Rows of the list, rebuilt as a new ArrayList on each loadTasks call and handed to the
     * adapter by setupList or refreshData. Position tasks.size() is the extra add-list row, not a
     * list.
     */
    public ArrayList<TaskDao> tasks;
    /**
     * Local key of the chosen list, stored under "chooseshoppinglist" or "chooselist" depending on
     * the mode, and empty when nothing is stored.
     */
    public String selectedListId; // Currently Selected list

    /**
     * Read from the "isshoppinglist" argument in onCreate and false when there are no arguments;
     * it decides which lists are shown and which preference keys are used.
     */
    public boolean shoppingMode; // true: shoppingmode, false: taskmode
    /**
     * Rebuilt on every loadTasks call; its refreshNeeded flag makes refresh() enter sort mode
     * instead of reloading.
     */
    public ItemLongClickDialog sortHelper;
    /**
     * True while in sort mode: it allows drag and blocks swipe, long clicks and row taps.
     */
    public boolean sorting = false;
    /**
     * Read from preference "userID", empty if missing; it drives the task query, the guide match
     * and list updates.
     */
    public String userId;

    public String circleId;
    public UserSettings userInfo;
    /**
     * Set by onPrivateClick before the privacy dialog opens, so onChoice can find the list again
     * when the answer comes back.
     */
    public String taskId; // task whose DataSpareField2 onChoice updates
    /**
     * Compared with recyclerView so a drag and swipe helper is attached only once to each view
     * instance, although loadTasks runs on every resume and refresh.
     */
    private RecyclerView dragAttachedView; // RecyclerView the drag/swipe helper is attached to

    // for Guide
    public TranslateAnimation guideAnimation; // animation
    /**
     * Kept as fields so onDestroy and the guide's error path can take the overlay out of the
     * window again.
     */
    public ViewGroup decorView;
    public View guideView;
    public TranslateAnimation iconAnimation;

    /**
     * Corner radius in pixels (12 dp), set in onCreate and used only for the guide's backdrop
     * card.
     */
    public int cardRadius; // corner
    /**
     * Resolved in onCreateView. The row icons depend on MyApplication.newUI, and the delete icon
     * comes from ThemeUtils.getPlusIconRes.
     */
    public int deleteIconRes; // Delete icon
    public int unflaggedIconRes; // unflagged icon
    public int flaggedIconRes; // flag icon

    /**
     * Singleton helper; its prefs hold the "hasshowlistguide" flag, and isSkipRegister gates
     * creating lists and the festivals action.
     */
    public AppPreferences appHelper;

    /**
     * Factory that passes the mode through the fragment arguments so it survives re-creation.
     * onCreate reads it back under the same key.
     */
    public static TaskListFragment newInstance(boolean shoppingmode) {

        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isshoppinglist", shoppingmode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 글자 크기 설정이 바뀌면 어댑터의 글자 크기를 갱신하고, 아니면 목록을 새로 고칩니다.
     *
     * @param changed [boolean] 글자 크기 설정 변경 여부
     */
    @Override
    public void applyTheme(boolean changed) {
        // Returns at once when the fragment isn't attached, because both paths below touch the
        // adapter, the views or the activity.
        if (!isAdded()) {
            return;
        }

        if (changed) {
            if (adapter != null) {
                // Display size setting 2 selects the larger pair, 18 for titles and 16 for counts;
                // any other value gives 16 and 14.
                if (MyApplication.DisplayTextSize == 2) {
                    adapter.titleTextSize = 18;
                    adapter.numTextSize = 16;
                } else {
                    adapter.titleTextSize = 16;
                    adapter.numTextSize = 14;
                }

                // Rebinds every row with the new sizes; the task data is not reloaded on this
                // path.
                adapter.notifyDataSetChanged();
            }
        } else {
            // The unchanged path goes through refresh(), so a pending sortHelper.refreshNeeded
            // enters sort mode here instead of reloading.
            refresh();
        }
    }

    /**
     * Rebuilds tasks from the data store, counts each list's open items, settles selectedListId
     * and attaches touch handling. It must run before setupList, and before refreshData on the
     * later paths, because both read tasks.
     */
    public void loadTasks() {

        // The selection is read again here, not only in the lifecycle methods, so a choice saved
        // by another screen or by onListSelected is picked up on every reload.
        SharedPreferences sharedPreferences = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(activity.getPackageName(),
                "_preferences", activity, 0);

        if (shoppingMode)
            selectedListId = sharedPreferences.getString("chooseshoppinglist", "");
        else
            selectedListId = sharedPreferences.getString("chooselist", "");

        // The circle id used for the query and for sortHelper comes from the user record, so that
        // record has to exist for userId.
        userInfo = dataManager.findUserInCurrentCircle(userId);
        circleId = userInfo.getCircleID();
        // A new helper on each load, bound to the current circle and user, with this fragment set
        // as its refresher.
        sortHelper = new ItemLongClickDialog(activity, circleId, dataManager, userInfo);
        sortHelper.refresher = this;
        // Assigning a new list means the adapter keeps the old list until setupList or refreshData
        // hands it the new one.
        tasks = new ArrayList<>();
        tasks.clear();
        // Maps a parent's local key (TpLocalFK) to its child items that have status 0. Only the
        // lookups by key are used; the map order is not.
        TreeMap<String, ArrayList<TaskDao>> parentColumnDb = new TreeMap<>();
        ArrayList<TaskDao> items = dataManager.getAllTasks(circleId, userId);
        for (int i = 0; i < items.size(); i++) {
            TaskDao item = items.get(i);

            // Lists are split by status: status 10 goes only to shopping mode and every other
            // status goes only to task mode. Projects are skipped; any other item with a parent
            // key and status 0 is grouped under that parent.
            if (item.isTpIsList()) {
                if (shoppingMode) {
                    if (item.getTpStatus() == 10) {
                        tasks.add(item);
                    }
                } else {
                    if (item.getTpStatus() != 10) {
                        tasks.add(item);
                    }
                }

            } else if (item.isTpIsProject()) {

            } else {
                String pK_LocalFK = item.getTpLocalFK();
                if (pK_LocalFK != null) {
                    if (item.getTpStatus() == 0) {
                        ArrayList<TaskDao> list;
                        // Get-or-create, then put back. For an existing key the put stores the
                        // same list again, so nothing changes.
                        if (parentColumnDb.containsKey(pK_LocalFK)) {
                            list = parentColumnDb.get(pK_LocalFK);
                        } else {
                            list = new ArrayList<>();
                        }
                        list.add(item);
                        parentColumnDb.put(pK_LocalFK, list);
                    }
                }
            }
        }

        // Orders rows by sort number and then by title, the same order the sort menu restores
        // after saving.
        Collections.sort(tasks, sortComparator);// Sort ASC

        int projectCount;
        ArrayList<TaskDao> subTaskItems;
        ArrayList<TaskDao> subTaskItems2;
        // Each list counts its open children plus their own open children, two levels deep only.
        // Example: a list with children A and B, where B has 3 open children, gets 2 + 3 = 5;
        // grandchildren of those 3 are not counted.
        for (int i = 0; i < tasks.size(); i++) {
            projectCount = 0;
            subTaskItems = parentColumnDb.get(tasks.get(i).getTpLocalPK());
            if (subTaskItems != null && subTaskItems.size() > 0)
                for (int j = 0; j < subTaskItems.size(); j++) {
                    TaskDao item = subTaskItems.get(j);
                    projectCount++;
                    subTaskItems2 = parentColumnDb.get(item.getTpLocalPK());
                    if (subTaskItems2 != null && subTaskItems2.size() > 0)
                        projectCount = projectCount + subTaskItems2.size();

                }
            tasks.get(i).setProjectnum(projectCount);
        }

        TaskDao selected = null;

        // A stored id that matches no row (for example a deleted list) leaves selected null; the
        // next block then falls back to the first row.
        if (selectedListId != null && !selectedListId.equals("")) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).getTpLocalPK().equals(selectedListId)) {
                    selected = tasks.get(i);
                    break;
                }
            }

        } else {
            // With nothing stored, the first row is chosen in memory only; selected is set, so the
            // block below doesn't write it.
            if (tasks.size() > 0) {// chose the first position
                selectedListId = tasks.get(0).getTpLocalPK();
                selected = tasks.get(0);
            }
        }
        // Only a stored id that no longer matches is replaced and written back. With no rows at
        // all, selectedListId keeps its stored or empty value.
        if (selected == null && tasks.size() > 0) {
            selectedListId = tasks.get(0).getTpLocalPK();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (shoppingMode) {
                editor.putString("chooseshoppinglist", selectedListId);
            } else
                editor.putString("chooselist", selectedListId);

            // commit writes synchronously, so the new choice is on disk before the adapter is
            // refreshed.
            editor.commit();
        }

        // The callbacks read sorting, adapter and tasks from the fragment each time they fire, so
        // a helper attached during an earlier load still acts on the current rows.
        ItemTouchCallback touchCallback = new ItemTouchCallback(
                new ItemTouchCallback.DragSwipeCallback() {

                    @Override
                    public boolean isSwipeEnabled() {
                        // Swipe works only outside sort mode and drag only inside it, so the sort
                        // menu item switches between the two.
                        return !sorting;
                    }

                    @Override
                    public boolean isDragEnabled() {
                        return sorting;
                    }

                    @Override
                    public void onDragFinished() {

                    }

                    @Override
                    public void onSwiped(int direction) {

                    }

                    @Override
                    public boolean canSwipe(int direction) {
                        return true;
                    }

                    @Override
                    public boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                        // Positions are read from the holders at move time; the view is told about
                        // the move first, and the backing list is then shifted to match.
                        int fromPosition = source.getAdapterPosition();
                        int toPosition = target.getAdapterPosition();
                        adapter.notifyItemMoved(fromPosition, toPosition);// move
                        // Adjacent swaps carry the dragged row step by step. Example: moving from
                        // 1 to 4 swaps (1,2), (2,3), (3,4), so the row ends at 4 and rows 2 to 4
                        // each move up one.
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++)
                                java.util.Collections.swap(tasks, i, i + 1);

                        } else {
                            for (int i = fromPosition; i > toPosition; i--)
                                java.util.Collections.swap(tasks, i, i - 1);
                        }
                        // After the shift, each entry from fromPosition up to toPosition swaps sort
                        // numbers with the entry at toPosition, so the numbers follow the row
                        // order. For a one-step move from 2 to 3 with numbers 5 and 7,
                        // the moved list ends at 3 holding 7 and its neighbour at 2 holding 5. The
                        // numbers are written to storage only when sort mode ends.
                        int step = fromPosition < toPosition ? 1 : -1;
                        for (int i = fromPosition; i != toPosition; i += step) {
                            int temp = tasks.get(i).getTpListSortNumber();
                            tasks.get(i).setTpListSortNumber(
                                    tasks.get(toPosition).getTpListSortNumber());// swap sort numbers
                            tasks.get(toPosition).setTpListSortNumber(temp);
                        }
                        return true;
                    }
                }
        );

        // A new view from a later onCreateView gets its own helper; repeated loads on the same
        // view don't stack helpers.
        if (dragAttachedView != recyclerView) {
            DragSwipeAttacher d = new DragSwipeAttacher(touchCallback, activity);
            d.attachToRecyclerView(recyclerView);
            dragAttachedView = recyclerView;
        }
    }

    /**
     * Creates a new adapter over the current tasks on every call, including calls from handler
     * message 0, so any earlier selection state in the adapter is lost.
     */
    public void setupList() {

        adapter = new TaskListAdapter2(getActivity(), tasks, userId, shoppingMode);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The guide appears at most once per install: the flag is written only after the overlay
        // has been built without error.
        if (!appHelper.prefs.getBoolean("hasshowlistguide", false)) {
            // Pre-draw runs after the rows are laid out, so child views, their screen positions
            // and their drawing cache exist; the listener removes itself at the end and returns
            // true so the frame is still drawn.
            recyclerView
                    .getViewTreeObserver()
                    .addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    // Looks for the first list whose DataSpareField1 equals the
                                    // current user and uses the child view at the same index.
                                    if (tasks != null && tasks.size() > 0) {
                                        for (int i = 0; i < tasks.size(); i++) {
                                            if (tasks.get(i).getDataSpareField1() != null
                                                    && tasks.get(i).getDataSpareField1()
                                                    .equals(userId)) {
                                                View userView = recyclerView.getChildAt(i);
                                                String accessType = tasks.get(i)
                                                        .getDataSpareField2();
                                                if (userView != null) {
                                                    try {
                                                        Window window = activity.getWindow();
                                                        int[] location = new int[2];
                                                        userView.getLocationOnScreen(location);

                                                        // The overlay is added to the window's decor view,
                                                        // so it covers the toolbar and everything else, not
                                                        // just this fragment.
                                                        decorView = (ViewGroup) window
                                                                .getDecorView();
                                                        guideView = LayoutInflater
                                                                .from(activity)
                                                                .inflate(
                                                                        R.layout.guidelistitem,
                                                                        null);
                                                        decorView.addView(guideView);

                                                        // snapshot of the list item to show in the guide
                                                        userView.setDrawingCacheEnabled(true);
                                                        Bitmap bitmap = Bitmap.createBitmap(userView
                                                                .getDrawingCache());
                                                        userView.setDrawingCacheEnabled(false);

                                                        ImageView imageView = new ImageView(
                                                                activity);
                                                        imageView.setImageBitmap(bitmap);
                                                        ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(
                                                                userView.getWidth(),
                                                                userView.getHeight());
                                                        imageView.setLayoutParams(para);

                                                        RelativeLayout mainlayout = guideView
                                                                .findViewById(R.id.all_rl);
                                                        RelativeLayout rl = guideView
                                                                .findViewById(R.id.guide_rl);
                                                        RelativeLayout leftAll = guideView
                                                                .findViewById(R.id.left_all);

                                                        ImageView iv = (ImageView) guideView
                                                                .findViewById(R.id.iv);
                                                        ImageView priivacyiv = (ImageView) guideView
                                                                .findViewById(R.id.privacy_iv);
                                                        RadiusCardView cardView = guideView
                                                                .findViewById(R.id.backview);
                                                        // The radii follow the row's place: a single row
                                                        // passes cardRadius for all three, the first of
                                                        // several rows for the first two, the last row for
                                                        // the third only, and middle rows pass none.
                                                        if (i == 0) {
                                                            if (tasks.size() == 1) {
                                                                cardView.setCornerRadii(
                                                                        cardRadius,
                                                                        cardRadius,
                                                                        cardRadius);

                                                            } else {
                                                                cardView.setCornerRadii(cardRadius,
                                                                        cardRadius, 0);
                                                            }

                                                        } else if (i == tasks.size() - 1) {
                                                            cardView.setCornerRadii(0, 0,
                                                                    cardRadius);
                                                        } else {
                                                            cardView.setCornerRadii(0, 0, 0);
                                                        }

                                                        // Moving the icon and the card down by the row's
                                                        // screen y lines them up over the real row.
                                                        iv.setTranslationY(location[1]);
                                                        cardView.setTranslationY(location[1]);
                                                        leftAll.addView(imageView);

                                                        int iconcolor;
                                                        // MyApplication.backtheme picks a white icon and the
                                                        // darker translucent backdrop; otherwise a gray icon
                                                        // and the lighter backdrop are used.
                                                        if (MyApplication.backtheme) {
                                                            iconcolor = activity.getResources().getColor(
                                                                    R.color.white);
                                                            mainlayout.setBackgroundColor(activity.getResources()
                                                                    .getColor(
                                                                            R.color.guidealphablacktheme));
                                                        } else {
                                                            iconcolor = activity.getResources().getColor(
                                                                    R.color.tasks_gray);
                                                            mainlayout.setBackgroundColor(activity.getResources()
                                                                    .getColor(
                                                                            R.color.guidealphawhitetheme));
                                                        }

                                                        iv.getDrawable()
                                                                .setColorFilter(
                                                                        iconcolor,
                                                                        PorterDuff.Mode.SRC_IN);

                                                        // Flagged only when DataSpareField2 is exactly "1";
                                                        // null or any other value shows the unflagged icon.
                                                        boolean privacyFlg = !(accessType == null || !accessType
                                                                .equals("1"));
                                                        if (privacyFlg) {
                                                            priivacyiv.setImageResource(flaggedIconRes);
                                                        } else {
                                                            priivacyiv.setImageResource(unflaggedIconRes);
                                                        }

                                                        ((ImageView) guideView
                                                                .findViewById(R.id.delete_iv)).setImageResource(deleteIconRes);

                                                        // The backdrop slides 128 dp to the left and the
                                                        // icon 108 dp, each over one second, with a repeat
                                                        // count of -1 so it loops until cancelled in
                                                        // onDestroy.
                                                        guideAnimation = new TranslateAnimation(
                                                                0,
                                                                -DateTimeUtils.dpToPx(activity, 128),
                                                                0, 0);
                                                        guideAnimation
                                                                .setDuration(1000); // 设置动画持续时间
                                                        guideAnimation.setRepeatCount(-1);
                                                        rl.setAnimation(guideAnimation);
                                                        guideAnimation.start();

                                                        iconAnimation = new TranslateAnimation(0,
                                                                -DateTimeUtils.dpToPx(activity, 108), 0, 0);
                                                        iconAnimation
                                                                .setDuration(1000); // 设置动画持续时间
                                                        iconAnimation.setRepeatCount(-1);
                                                        iv.setAnimation(iconAnimation);
                                                        iconAnimation.start();

                                                        // Written only after everything above has worked. If
                                                        // anything before this point throws, the catch
                                                        // removes the partial overlay and the flag stays
                                                        // unset, so the guide is tried again on the next
                                                        // setupList.
                                                        SharedPreferences sp = appHelper.prefs;

                                                        SharedPreferences.Editor editor = sp.edit();
                                                        editor.putBoolean("hasshowlistguide",
                                                                true);
                                                        editor.commit();

                                                        guideView
                                                                .setOnClickListener(new GuideClickListener(TaskListFragment.this));
                                                    } catch (Exception e) {
                                                        if (decorView != null && guideView != null)
                                                            decorView.removeView(guideView);
                                                    }
                                                }
                                                // Stops at the first matching row even when its view
                                                // is missing, so at most one guide is built per
                                                // pass.
                                                break;
                                            }
                                        }
                                    }
                                    recyclerView.getViewTreeObserver()
                                            .removeOnPreDrawListener(this);
                                    return true;
                                }
                            });
        }

        // Row events from the adapter go to the inner listener, which reads this fragment's
        // current fields.
        adapter.listener = new ListSelectionListener(this);

        // A pending actionID scrolls to the matching list and highlights it. A background thread
        // sleeps one second and then sends message 1, which clears the highlight through the
        // handler on the thread that created it.
        if (MyApplication.actionID != null) {
            for (int i = 0; i < tasks.size(); i++) {
                if (MyApplication.actionID.equals(tasks.get(i).getTpLocalPK())) {
                    recyclerView.scrollToPosition(i);
                    adapter.selectedPosition = i;
                    adapter.highlightSelected = true;
                    adapter.notifyDataSetChanged();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                handler.sendEmptyMessage(1);
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                }
            }

            // Cleared after the scan, so the highlight happens once even when no list matches.
            MyApplication.actionID = null;
        }
    }

    /**
     * Sets up the non-view state (data store, activity, preferences helper, mode, card radius)
     * that onCreateView, loadTasks and setupList use later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // dataManager and activity must be set before onCreateView, which calls loadTasks and uses
        // both.
        dataManager = new FamilyDataStore(getActivity());
        activity = getActivity();
        appHelper = AppPreferences.getInstance(activity);
        Bundle intent = getArguments();
        if (intent != null) {
            shoppingMode = intent.getBoolean("isshoppinglist");
        }

        // Stores 1 under "shoppingwhich" or "taskwhich" depending on the mode, and commits
        // synchronously.
        SharedPreferences locationspf = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor locationeditor = locationspf.edit();
        if (shoppingMode) {
            locationeditor.putInt("shoppingwhich", 1);
        } else
            locationeditor.putInt("taskwhich", 1);
        locationeditor.commit();

        // corner
        cardRadius = DateTimeUtils.dpToPx(activity, 12);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the list layout. The toolbar lookup below searches the activity's views because
        // the toolbar belongs to the host, not to this layout.
        View v = inflater.inflate(R.layout.taskfragment, container,
                false);

        toolbar = activity.findViewById(R.id.toolbar);
        // May be null if the host's menu doesn't have the item; refresh and the menu listener look
        // it up again at use time.
        sortMenuItem = toolbar.getMenu().findItem(R.id.title_sort_rl);
        // Replaces any menu click listener the host had set on the shared toolbar with this
        // fragment's own.
        toolbar.setOnMenuItemClickListener(menuClickListener);

        recyclerView = v.findViewById(R.id.recyleview);

        // Under the new UI the root layout and the list take the theme's background colour.
        if (MyApplication.newUI) {
            LinearLayout main_layout = v.findViewById(R.id.mian);

            main_layout.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            recyclerView.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
        }

        deleteIconRes = ThemeUtils.getPlusIconRes();
        unflaggedIconRes = MyApplication.newUI ? R.drawable.ic_unflagged : R.drawable.unflaggedparty;
        flaggedIconRes = MyApplication.newUI ? R.drawable.ic_flagged : R.drawable.flagparty;

        SharedPreferences sharedPreferences = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(activity.getPackageName(),
                "_preferences", activity, 0);
        // An empty user id is passed on as-is to the lookups in loadTasks.
        userId = sharedPreferences.getString("userID", "");

        if (shoppingMode)
            selectedListId = sharedPreferences.getString("chooseshoppinglist", "");
        else
            selectedListId = sharedPreferences.getString("chooselist", "");

        // Order matters: loadTasks fills tasks and selectedListId, and setupList then builds the
        // adapter from them.
        loadTasks();
        setupList();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both guide animations repeat forever, so they are cancelled here. The overlay lives in
        // the activity's decor view, which outlives this fragment, so it is removed explicitly.
        if (guideAnimation != null)
            guideAnimation.cancel();
        if (iconAnimation != null)
            iconAnimation.cancel();
        if (decorView != null && guideView != null)
            decorView.removeView(guideView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // User and selection are read again on resume so changes saved while this fragment was
        // paused are shown.
        SharedPreferences sharedPreferences = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(activity.getPackageName(),
                "_preferences", activity, 0);
        userId = sharedPreferences.getString("userID", "");
        userInfo = dataManager.findUserInCurrentCircle(userId);
        if (shoppingMode)
            selectedListId = sharedPreferences.getString("chooseshoppinglist", "");
        else
            selectedListId = sharedPreferences.getString("chooselist", "");


        if (adapter != null) {
            // Rebinds the old rows first; the reload below then builds a new list and hands it to
            // the adapter together with the selection.
            adapter.notifyDataSetChanged();
        }
        loadTasks();
        if (adapter != null) adapter.refreshData(selectedListId, tasks);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void refresh() {
        // Two paths: a pending sortHelper.refreshNeeded enters sort mode, and anything else
        // reloads the rows. Sort mode needs an adapter, so without one the call does nothing.
        if (sortHelper != null && sortHelper.refreshNeeded) {
            if (adapter != null) {
                // Entering sort mode: the adapter is told to draw its sort look and clicks on the
                // list are turned off.
                adapter.applyTheme = true;
                adapter.notifyDataSetChanged();
                recyclerView.setLongClickable(false);
                recyclerView.setClickable(false);

                // Removes the navigation icon while sorting and shows the sort item, which then
                // acts as the control that ends sort mode.
                if (toolbar != null && toolbar.getNavigationIcon() != null)
                    toolbar.setNavigationIcon(null);
                MenuItem sortItem = sortMenuItem;
                if (sortItem == null)
                    sortItem = toolbar.getMenu().findItem(R.id.title_sort_rl);
                if (sortItem != null)
                    sortItem.setVisible(true);
                // Setting this switches the touch callback from swipe to drag and makes the row
                // taps and long clicks return early.
                sorting = true;
            }
        } else {
            loadTasks();
            if (adapter != null) adapter.refreshData(selectedListId, tasks);
        }

    }

    @Override
    public void onChoice(int choice) {
        // Any nonzero choice counts as flagged. Example: choice 1 stores "1" in DataSpareField2,
        // which the icons read as private; choice 0 stores "0".
        boolean flag = choice != 0;
        for (int i = 0; i < tasks.size(); i++) {
            // Only the list named by taskId, which onPrivateClick sets, is changed and saved; if
            // none matches, the method only refreshes.
            if (tasks.get(i).getTpLocalPK().equals(taskId)) {
                TaskDao task = tasks.get(i);
                task.setDataSpareField2(choice + "");
                dataManager.updateTask(task.getTpLocalPK(), task, true, userId, userInfo.getUserName(), task.getTpTitle(), flag);
                break;
            }
        }
        // Reloads, or enters sort mode if sortHelper.refreshNeeded is set, so the new privacy icon
        // shows.
        refresh();
    }

    /**
     * Raw comparator shared by loadTasks and the sort menu: lower TpListSortNumber first, and
     * equal numbers ordered by String.compareTo on the titles. Example: (3,"B"), (3,"C"), (5,"A")
     * is already in order.
     */
    public static final Comparator sortComparator = new Comparator() {

        @Override
        public int compare(Object first, Object second) {
            int result;
            TaskDao ev1 = (TaskDao) first;
            TaskDao ev2 = (TaskDao) second;
            if (ev1.getTpListSortNumber() == ev2.getTpListSortNumber()) {
                String date1 = ev1.getTpTitle();
                String date2 = ev2.getTpTitle();
                if (date1.equals(date2))
                    result = 0;
                else
                    result = date1.compareTo(date2);
            } else {
                // Returns only 1 or -1 for different numbers, which avoids the overflow a
                // subtraction of two ints could cause.
                result = (ev1.getTpListSortNumber() > ev2
                        .getTpListSortNumber()) ? 1 : -1;
            }
            return result;

        }
    };

    /**
     * Created with the constructor's looper, so messages are handled on the thread that built the
     * fragment. Message 0 rebuilds the list and message 1 ends the actionID highlight; other codes
     * are ignored.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    setupList();
                    break;
                }
                case 1: {
                    if (adapter != null) {
                        // Resets the adapter's highlight and position fields and rebinds so the
                        // highlight disappears.
                        adapter.selectedPosition = 0;
                        adapter.highlightSelected = false;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Handles the shared toolbar's items; every item is reported as handled by returning true.
     */
    public final Toolbar.OnMenuItemClickListener menuClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(final MenuItem menuItem) {
            final int menuItemId = menuItem.getItemId();

            // The festivals action first checks whether registration was skipped and shows the
            // register prompt instead; otherwise the host opens a new event or updates its banner.
            if (menuItemId == R.id.festivals) {
                if (appHelper != null) {
                    if (appHelper.isSkipRegister()) {
                        RegisterPromptDialog dialog = new RegisterPromptDialog(activity, appHelper);
                        dialog.showRegisterDialog();
                        return true;
                    }
                }
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openNewEvent();
                } else if (getActivity() instanceof CalneVoActivity) {
                    ((CalneVoActivity) getActivity()).updateBanner();
                }

            } else if (menuItemId == R.id.title_sort_rl) {
                // Ending sort mode undoes what refresh() set up, and clearing refreshNeeded makes
                // the next refresh reload rows instead of sorting again.
                recyclerView.setLongClickable(true);
                recyclerView.setClickable(true);
                adapter.applyTheme = false;
                adapter.notifyDataSetChanged();
                if (sortHelper != null) {
                    sortHelper.refreshNeeded = false;
                }
                MenuItem sortItem = sortMenuItem;
                if (sortItem == null)
                    sortItem = toolbar.getMenu().findItem(R.id.title_sort_rl);
                if (sortItem != null)
                    sortItem.setVisible(false);

                // Drag turns off and swipe turns back on. The sort numbers swapped during drags
                // are then saved for each list, each with a new update time.
                sorting = false;
                TaskDao task;
                for (int i = 0; i < tasks.size(); i++) {
                    task = tasks.get(i);
                    task.setLastUpdateTime(System.currentTimeMillis());
                    dataManager.updateTaskSortNumber(task);
                }
                // Sorts by the saved numbers, so the order shown matches the stored order before
                // the adapter gets the rows.
                Collections.sort(tasks, sortComparator);
                adapter.refreshData(selectedListId, tasks);

                // Restores the toolbar's look through the host after the navigation icon was taken
                // away in refresh().
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).applyToolbarColor();
                } else if (activity instanceof CalneVoActivity) {
                    ((CalneVoActivity) activity).tintNavigationIcon();
                }
            }
            return true;
        }
    };

    /**
     * Inner class, so besides the fragment reference it holds, it reads the outer fields (tasks,
     * sorting, sortHelper, activity) directly.
     */
    public final class ListSelectionListener implements TaskListAdapter2.ItemListener {
        public final TaskListFragment fragment;

        public ListSelectionListener(TaskListFragment shoppinglistFragment) {
            fragment = shoppinglistFragment;

        }

        /**
         * Opens the list menu for the pressed list, except while sorting and on the add row.
         * Another list than the pressed one is handed over as the choice to fall back on if the
         * pressed list gets deleted.
         */
        public void onItemLongClick(int pos) {
            // Position tasks.size() is the add-list row, which has no list behind it.
            if (sorting || pos == tasks.size())
                return;
            // Example: with three lists, a press on position 0 hands over index 1, and a press on
            // any other position hands over index 0. With one list, that list is its own fallback.
            String fallbackId = tasks.get(pos == 0 && tasks.size() > 1 ? 1 : 0).getTpLocalPK();
            sortHelper.setListSelection(tasks.size(), fallbackId);
            sortHelper.showItemMenu(null, tasks.get(pos), null, null, null, 2);
        }

        /**
         * Asks before deleting the list; DeleteListClickListener closes the dialog and deletes.
         */
        public void onDeleteListClick(int pos) {
            // The positive button gets no listener at build time and is wired after the dialog
            // exists. Replacing the button's click listener removes the dialog's automatic
            // dismiss, so the dialog stays open until the listener acts.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = StringHelper.addCancelButton(builder.setMessage(R.string.deletelisttap)
                    .setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, builder, true);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DeleteListClickListener(this, dialog, tasks.get(pos), pos));
        }

        /**
         * Opens the privacy choice for the list; onChoice stores it on the list named by taskId.
         * DataSpareField2 "1" is private.
         */
        public void onPrivateClick(String listId, int pos) {
            // Stored in the outer field because the answer arrives later in onChoice on the
            // fragment, not here.
            taskId = listId;
            TaskDao list = tasks.get(pos);
            // The dialog starts at 1 only when the stored value is exactly "1"; null or any other
            // value starts it at 0.
            int privacyState = list.getDataSpareField2() != null && list.getDataSpareField2().equals("1") ? 1 : 0;
            PrivacyDialog privacyDialog = new PrivacyDialog(activity, privacyState);
            privacyDialog.listener = TaskListFragment.this;
            privacyDialog.show();
        }

        public void onListSelected(final int pos) {
            if (sorting)
                return;
            // The add row creates a new list, unless registration was skipped, in which case the
            // register prompt is shown.
            if (pos == tasks.size()) {
                if (appHelper != null) {
                    if (appHelper.isSkipRegister()) {
                        RegisterPromptDialog dialog = new RegisterPromptDialog(activity, appHelper);
                        dialog.showRegisterDialog();
                        return;
                    }
                }
                ContextWrapper wrapper = new ContextWrapper(activity);
                LayoutInflater inflater = LayoutInflater.from(activity);
                final View editView = inflater.inflate(
                        R.layout.addnewtasklist, null);


                AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
                String newListText = activity.getResources().getString(R.string.newtodolist);
                if (shoppingMode) {
                    newListText = activity.getResources().getString(R.string.newshoppinglist);
                } else
                    newListText = activity.getResources().getString(R.string.newtodolist);

                // As in onDeleteListClick, the OK button's listener is set after the dialog is
                // built, so the dialog stays open until CreateListClickListener has checked the
                // entered name.
                AlertDialog dlg = StringHelper.addCancelButton(builder
                        .setView(editView)
                        .setTitle(newListText)
                        .setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, builder, true);


                final EditText mEdttxt = editView.findViewById(R.id.send_name);
                CheckBox checkBox = editView.findViewById(com.appsflyer.R.id.checkbox);
                mEdttxt.setHint(R.string.listname);
                mEdttxt.requestFocus();
                // Focus is requested at once, and FocusTimerTask is posted on the field 200 ms
                // later, after the dialog has been laid out.
                mEdttxt.postDelayed(new FocusTimerTask(mEdttxt), 200);

                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CreateListClickListener(TaskListFragment.this, mEdttxt, dlg, checkBox));

            } else {
                SharedPreferences locationspf = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);

                SharedPreferences.Editor locationeditor = locationspf.edit();
                if (shoppingMode)
                    locationeditor.putString("chooseshoppinglist", tasks.get(pos).getTpLocalPK());
                else
                    locationeditor.putString("chooselist", tasks.get(pos).getTpLocalPK());
                // Committed synchronously before the host is told to switch, so a loadTasks that
                // runs during the switch already reads the new choice.
                locationeditor.commit();

                // whichview 11 is set for shopping lists and 12 for task lists. Pads call
                // CalneVoActivity first and phones call MainActivity first, with the other as
                // the fallback.
                if (shoppingMode) {
                    MyApplication.whichview = 11;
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
                    MyApplication.whichview = 12;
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
