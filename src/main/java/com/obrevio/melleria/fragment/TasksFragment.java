/*
 * Shows the user's task lists, or in shopping mode only the shopping lists, in a RecyclerView, and
 * lets the user open, create, delete, reorder and change privacy on them. initdata reads every
 * task for the user's circle from CircleDBHelper, keeps the lists for the current mode, and counts
 * the open subtasks under each one. setlvadapter then binds that list to TasksItemRecAdapter and
 * wires up its click callbacks. The chosen list's key is kept in the app's default
 * SharedPreferences, and a separate key is used in each mode, so both modes keep their own choice.
 * Sort mode is switched on by LongClick through refresh() and switched off from the toolbar, and
 * leaving it writes the new order back to the database.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.TasksItemRecAdapter;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import app.dialog.PrivacyDialog;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.itemtouch.MyItemSlideCallback;
import com.obrevio.melleria.itemtouch.MyItemTouchHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.RadiusCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Besides the lifecycle, it serves as the refresh target for LongClick and the host activity
 * (ActivityInterface) and receives the privacy dialog's result through onChoice.
 */
public class TasksFragment extends Fragment implements View.OnClickListener, LongClickInterface, ActivityInterface, PrivacyDialog.PrivacyChoiceListener {

    /**
     * Bound in onCreateView and reused by every later initdata and setlvadapter call, including
     * the one that attaches the drag helper.
     */
    private RecyclerView task_lv;

    /**
     * The host activity, captured in onCreate and used as the Context for dialogs, preferences and
     * the database helper.
     */
    private Activity context;
    private CircleDBHelper db;
    /**
     * The lists currently shown, in the same order as the adapter rows; initdata replaces it with
     * a new instance, and drag moves reorder it in place.
     */
    private ArrayList<TaskDao> tasklist;
    private UserDao userDao;
    private String userID;
    private TasksItemRecAdapter adapter;
    /**
     * Local key of the list the user last opened, read from the preferences key
     * "chooseshoppinglist" or "chooselist" depending on the mode.
     */
    private String choosetaskpk;
    private MyItemTouchHelper helper;
    private Toolbar toolbar;
    private MenuItem title_sort_menu;
    /**
     * True while sort mode is on: clicks and long clicks on rows are ignored, and the drag
     * callback reports long mode.
     */
    private boolean issort;
    private LongClick longClick;
    private String circleID;
    private MyItemSlideCallback callback;
    public boolean isshoppinglist;
    /**
     * Key of the list whose privacy dialog is open, kept so onChoice can find that list once the
     * dialog answers.
     */
    private String chooseprivacypk;
    private SPHelper spHelper;
    private TranslateAnimation animation;
    private TranslateAnimation slowanimation;

    /**
     * Decor view and guide overlay added by dimBackground, kept so the overlay can be removed on
     * tap or in onDestroy.
     */
    private ViewGroup parent;
    private View guide;
    private boolean isshowitem = true;
    private int priorit = 0;
    /**
     * Pixel size returned by DateFormateHelper.dip2px for 12, used as the corner radius of the
     * guide's highlight card.
     */
    private int dip12;

    /**
     * Stores the mode in the arguments Bundle rather than a field, because the framework restores
     * arguments when it re-creates the fragment and would lose a field.
     */
    public static Fragment getInstance(boolean isShoppingList){
        TasksFragment taskFrg=new TasksFragment();
        Bundle bundle=new Bundle();
        bundle.putBoolean("isshoppinglist",isShoppingList);
        taskFrg.setArguments(bundle);
        return taskFrg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database helper is built before the mode is read, since initdata queries it on every
        // refresh.
        db= new CircleDBHelper(getActivity());
        context = getActivity();
        spHelper = SPHelper.getInstance(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isshoppinglist = bundle.getBoolean("isshoppinglist");
        }
        String packageName = context.getPackageName();
        // Every method here opens the same file, the package name plus "_preferences", so values
        // written here are read by the other callbacks and by later fragments.
        SharedPreferences sp = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Writes 1 under the key that matches this fragment's mode. commit() writes synchronously,
        // so the value is on disk before onCreate returns.
        if (isshoppinglist) {
            editor.putInt("shoppingwhich", 1);
        } else {
            editor.putInt("taskwhich", 1);
        }
        editor.commit();
        dip12 = DateFormateHelper.dip2px(context, 12);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initviews must run before initdata, because initdata attaches the drag helper to
        // task_lv.
        View view=inflater.inflate(R.layout.taskfragment,container,false);
        initviews(view);

        String packageName = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        // userID must be loaded before initdata, which looks up the user and circle by it; an
        // empty string is passed on as is when no user is stored.
        userID = sp.getString("userID", "");
        if (isshoppinglist) {
            choosetaskpk = sp.getString("chooseshoppinglist","");
        } else {
            choosetaskpk = sp.getString("chooselist","");
        }
        initdata();
        setlvadapter();

        return view;
    }

    private void initviews(View view) {
        // The toolbar belongs to the activity, not to this fragment's layout, so its menu listener
        // replaces any the activity set and also receives the festivals item.
        toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        title_sort_menu = menu.findItem(R.id.title_sort_rl);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        task_lv=view.findViewById(R.id.recyleview);
    }
    /**
     * The festivals item is handed to whichever of the two host activity types is attached, and
     * the sort item ends sort mode. Returning true marks every item as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            switch (id){
                case R.id.festivals:
                    if (getActivity() instanceof MainActivity) {
                        MainActivity ma = (MainActivity) getActivity();
                        ma.jumpFestivals();
                    } else if (getActivity() instanceof CalneVoActivity) {
                        CalneVoActivity ma = (CalneVoActivity) getActivity();
                        ma.jumpFestivals();
                    }
                    break;
                case R.id.title_sort_rl:
                    // Leaving sort mode restores row clicks, tells the adapter and LongClick,
                    // hides the menu item, and only then saves the order, so the saved order is
                    // the one left by the drags.
                    task_lv.setLongClickable(true);
                    task_lv.setClickable(true);
                    adapter.issort(false);
                    if(longClick!=null)
                        longClick.setissort(false);
                    setMemuItemVisible(title_sort_menu,false, R.id.title_sort_rl);
                    issort = false;
                    savelistsortnum();
                    break;
            }
            return true;
        }
    };

    /**
     * Rebuilds tasklist, the subtask counts, the chosen list and the drag helper from the
     * database. It runs from onCreateView, onResume, refresh and after a new list is saved.
     */
    private void initdata() {
        String packageName = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        if (isshoppinglist) {
            choosetaskpk = sp.getString("chooseshoppinglist","");
        } else {
            choosetaskpk = sp.getString("chooselist","");
        }
        // The circle ID comes from the user record, so every list and subtask loaded below is
        // scoped to that user's circle.
        userDao = db.getuserbyuserID(userID);
        circleID = userDao.getCircleID();
        longClick = new LongClick(context,circleID,db,userDao);
        longClick.addlongclick(this);
        tasklist = new ArrayList<TaskDao>();
        tasklist.clear();
        // Open subtasks grouped by the local key of their parent, taken from getTpLocalFK. A
        // TreeMap is used only as a lookup here; its key order is never read.
        TreeMap<String,ArrayList<TaskDao>> subtask = new TreeMap<>();
        ArrayList<TaskDao> alltasks = db.getalltasks(circleID,userID);
        for (int i = 0;i<alltasks.size();i++){
            TaskDao taskDao = alltasks.get(i);
            // Status 10 marks a shopping list, as savelist sets for new shopping lists, so each
            // mode shows exactly one of the two kinds.
            if (taskDao.isTpIsList()) {
                if (isshoppinglist) {//显示购物清单
                    if (taskDao.getTpStatus() == 10) {
                        tasklist.add(taskDao);
                    }

                } else {//显示非购物清单
                    if (taskDao.getTpStatus() != 10) {
                        tasklist.add(taskDao);
                    }
                }
            }else if (!taskDao.isTpIsProject()){
                String tpLocalFk = taskDao.getTpLocalFK();
                if (tpLocalFk!=null && taskDao.getTpStatus() == 0){
                    ArrayList<TaskDao>list;
                    if (subtask.containsKey(tpLocalFk))
                        list = subtask.get(tpLocalFk);
                    else list = new ArrayList<>();
                    list.add(taskDao);
                    subtask.put(tpLocalFk,list);
                }
            }

        }
        // Sorting by sort number here makes the list order match the order saved by
        // savelistsortnum.
        Collections.sort(tasklist, comparator);
        ArrayList<TaskDao> templist;
        // The count covers two levels: direct children plus each child's own children. For
        // example, a list with children A and B, where A has 3 open children, gets 2 + 3 = 5.
        for (int i=0;i<tasklist.size();i++){
            templist = subtask.get(tasklist.get(i).getTpLocalPK());
            int count = 0;
            if (templist!=null && templist.size()>0){
                for (int j=0;j<templist.size();j++){
                    TaskDao sub1 = templist.get(j);
                    count++;
                    ArrayList<TaskDao> templist2 = subtask.get(sub1.getTpLocalPK());
                    if (templist2!=null && templist2.size()>0){
                        count += templist2.size();
                    }
                }
            }
            tasklist.get(i).setProjectnum(count);
        }

        // When the stored key is empty, the first list is chosen in memory only. When the key is
        // stored but no longer matches any list, choosetask stays null and the fallback below also
        // saves the first list's key.
        TaskDao choosetask = null;
        if (choosetaskpk!=null && !choosetaskpk.equals("")){
            boolean ifFind = false;
            for (int i = 0;i<tasklist.size();i++){
               if (tasklist.get(i).getTpLocalPK().equals(choosetaskpk)){
                   choosetask = tasklist.get(i);
                   ifFind = true;
                   break;
               }
            }
            if (!ifFind) choosetask = null;
        }else {
            if (tasklist.size()>0){
                choosetaskpk = tasklist.get(0).getTpLocalPK();
                choosetask = tasklist.get(0);
            }
        }

        // With an empty tasklist nothing is chosen, and choosetaskpk keeps whatever was read from
        // preferences.
        if (choosetask==null&&tasklist.size()>0) {
            choosetaskpk = tasklist.get(0).getTpLocalPK();
            Editor editor = sp.edit();
            if (isshoppinglist) {
                editor.putString("chooseshoppinglist", choosetaskpk);
            } else {
                editor.putString("chooselist", choosetaskpk);
            }
            editor.commit();
        }

        // The callback reads issort each time it is called instead of capturing it, so entering or
        // leaving sort mode takes effect without rebuilding the helper.
        callback = new MyItemSlideCallback(new MyItemSlideCallback.MyCallback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                //得到 开始位置
                int dragPosition = srcHolder.getAdapterPosition();
                //得到  目标的位置
                int targetPosition = targetHolder.getAdapterPosition();
                // The adapter is told about the move first, then tasklist is rotated one step at a
                // time so the item ends up at the target position. Dragging row 0 to row 2, for
                // example, swaps 0↔1 and then 1↔2.
                adapter.notifyItemMoved(dragPosition, targetPosition);

                if (dragPosition < targetPosition) {
                    for (int i = dragPosition; i < targetPosition; i++) {
                        //交换集合中对应的元素
                        Collections.swap(tasklist, i, i + 1);
                    }
                } else {
                    for (int i = dragPosition; i > targetPosition; i--) {
                        //交换集合中对应的元素
                        Collections.swap(tasklist,i,i-1);
                    }
                }
                // After the rotation, the sort numbers of the items now at the source and target
                // positions are exchanged; savelistsortnum later persists these numbers.
                int listsortnum = tasklist.get(dragPosition).getTpListSortNumber();
                tasklist.get(dragPosition).setTpListSortNumber(tasklist.get(targetPosition).getTpListSortNumber());
                tasklist.get(targetPosition).setTpListSortNumber(listsortnum);
                return true;
            }

            @Override
            public boolean Canmoveleft() {
                return !issort;
            }

            @Override
            public void isDragFinish() {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isPressDragEnabled(int adapterPosition) {
                return true;
            }

            @Override
            public void longclick(int adapterPosition, float x, float y) {
            }

            @Override
            public boolean islongmode() {
                return issort;
            }
        });
        // initdata runs many times over the fragment's life, so the previous helper is detached
        // first; otherwise each refresh would add another touch helper to the same RecyclerView.
        if (helper != null) {
            helper.attachToRecyclerView(null);
        }
        helper = new MyItemTouchHelper(callback, context);
        helper.attachToRecyclerView(task_lv);

    }

    /**
     * Creates the adapter for the current tasklist and chosen key, sets up the one-time guide
     * overlay, binds the row callbacks and jumps to a list named by MyApplication.actionID.
     */
    private void setlvadapter() {
        adapter = new TasksItemRecAdapter(getActivity(),tasklist,choosetaskpk,userID,isshoppinglist);
            task_lv.setLayoutManager(new LinearLayoutManager(context));
            task_lv.setAdapter(adapter);
            // The guide runs only until spHelper records that it has been shown, which
            // dimBackground does when it succeeds.
            if (!spHelper.isHasShowListGuide()) {
                task_lv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Finds the first list owned by the current user, where getDataSpareField1
                        // equals userID, and highlights its row. getChildAt uses the list index as
                        // the child index, so a row that is not laid out gives null, and
                        // dimBackground then returns.
                        if (tasklist != null && tasklist.size() > 0) {
                            for (int i = 0; i < tasklist.size(); i++) {
                                if (tasklist.get(i).getDataSpareField1() != null && tasklist.get(i).getDataSpareField1().equals(userID)) {
                                    dimBackground(task_lv.getChildAt(i), tasklist.get(i).getDataSpareField2(), i);
                                    break;
                                }
                            }
                        }
                        // The listener removes itself on the first pass so the guide is attempted
                        // only once per binding; returning true lets that frame draw.
                        task_lv.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }

            adapter.setOnItemClickListener(new TasksItemRecAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!issort) {
                        // A position one past the last list is treated as the add-new row, so the
                        // index is never used to read tasklist.
                        if (position == tasklist.size()) {
                            addnewlist();
                        } else {
                            String packageName = context.getPackageName();
                            SharedPreferences sp = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
                            Editor editor = sp.edit();
                            // The choice is saved before the host activity switches view, because
                            // the next screen reads the chosen list from preferences. whichview is
                            // 11 in shopping mode and 12 otherwise.
                            if (isshoppinglist) {
                                editor.putString("chooseshoppinglist", tasklist.get(position).getTpLocalPK());
                            } else {
                                editor.putString("chooselist", tasklist.get(position).getTpLocalPK());
                            }
                            editor.commit();
                            if (isshoppinglist) {
                                MyApplication.whichview = 11;
                                // The cast depends on MyApplication.ispad: tablet builds are
                                // hosted by CalneVoActivity and others by MainActivity.
                                if (MyApplication.ispad) {
                                    ((CalneVoActivity) context).setview(0);
                                } else {
                                    ((MainActivity) context).setview(0);
                                }
                            } else {
                                MyApplication.whichview = 12;
                                if (MyApplication.ispad) {
                                    ((CalneVoActivity) context).setview(0);
                                } else {
                                    ((MainActivity) context).setview(0);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
                    if (!issort) {
                        if (position == tasklist.size()) {

                        } else {
                            // LongClick is given the list count and the key of some other list:
                            // the second list when the first is pressed, otherwise the first. With
                            // a single list, its own key is passed.
                            if (tasklist.size() > 1) {
                                if (position == 0) {
                                    longClick.setlistnum(tasklist.size(), tasklist.get(1).getTpLocalPK());
                                } else {
                                    longClick.setlistnum(tasklist.size(), tasklist.get(0).getTpLocalPK());
                                }
                            } else {
                                longClick.setlistnum(tasklist.size(), tasklist.get(0).getTpLocalPK());
                            }
                            // Mode 2 is passed with only the TaskDao set; the meaning of the
                            // arguments lies with LongClick.showlongclick.
                            longClick.showlongclick(null, tasklist.get(position), null, null, null, 2);
                        }
                    }
                }

                @Override
                public void onPrivacySelected(String projectPk, int position) {
                    chooseprivacypk = projectPk;
                    TaskDao projectChoosed = tasklist.get(position);
                    boolean isChecked = false;
                    // Only the exact string "1" counts as private; null, "0" or anything else
                    // opens the dialog with the box cleared.
                    if (projectChoosed.getDataSpareField2() != null && projectChoosed.getDataSpareField2().equals("1")) {
                        isChecked = true;
                    }
                    PrivacyDialog privacyDailog = new PrivacyDialog(context, isChecked ? 1 : 0);
                    // The dialog reports back through onChoice on this fragment, which uses
                    // chooseprivacypk to find the list.
                    privacyDailog.listener = TasksFragment.this;
                    privacyDailog.show();
                }

                @Override
                public void onDeleteSelected(String projectPk, int position) {
                    TaskDao taskDao = tasklist.get(position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The positive button gets no listener at build time; the real one is set
                    // after show(), because getButton returns the button only once the dialog is
                    // shown.
                    builder.setMessage(R.string.deletelisttap).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            taskDao.setDelete(true);
                            taskDao.setLastUpdateTime(System.currentTimeMillis());
                            // If the deleted list was the chosen one, the stored choice moves to
                            // the second list when the first is deleted, to the first list
                            // otherwise, or to "" when it was the only list.
                            if (taskDao.getTpLocalPK().equals(choosetaskpk)) {
                                String choosedpk = "";
                                if (position == 0) {
                                    if (tasklist.size() > 1) {
                                        choosedpk = tasklist.get(1).getTpLocalPK();
                                    } else {
                                        choosedpk = "";
                                    }
                                } else {
                                    choosedpk = tasklist.get(0).getTpLocalPK();
                                }

                                String packageName = context.getPackageName();
                                SharedPreferences sp = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
                                Editor editor = sp.edit();
                                if (isshoppinglist) {
                                    editor.putString("chooseshoppinglist", choosedpk);
                                } else {
                                    editor.putString("chooselist", choosedpk);
                                }
                                editor.commit();
                            }

                            // The deleted flag and timestamp set above are written here; refresh
                            // then reloads tasklist from the database.
                            db.updatedeleteprojectorlist(taskDao, userDao.getUserID(), userDao.getUserName());
                            refresh();


                        }
                    });
                }
            });

            // actionID names a list to jump to. The matching row is scrolled into view and
            // highlighted, and a background thread waits one second and then sends message 1 so
            // the highlight is cleared on the main thread.
            if (MyApplication.actionID!=null){
                for (int i = 0;i<tasklist.size();i++){
                    if (MyApplication.actionID.equals(tasklist.get(i).getTpLocalPK())){
                        task_lv.scrollToPosition(i);
                        adapter.setSelecteditem(i,true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    handler.sendEmptyMessage(1);
                                }catch (Exception e){

                                }
                            }
                        }).start();
                    }
                }
                // Cleared after one use, so later rebindings do not jump again.
                MyApplication.actionID=null;
            }

    }

    /**
     * Reloads the user and the chosen key from preferences each time the fragment is shown, since
     * another screen may have changed them, then rebuilds the data and pushes it to the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        String packageName = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        userID =  sp.getString("userID", "");
        userDao = db.getuserbyuserID(userID);
        if (isshoppinglist) {
            choosetaskpk = sp.getString("chooseshoppinglist","");
        } else {
            choosetaskpk = sp.getString("chooselist","");
        }
        if (adapter!=null){
            adapter.setchoosetaskpk(choosetaskpk);
        }

        initdata();
        settext();
        if (adapter!=null){
            adapter.setdata(tasklist,choosetaskpk);
        }
    }

    /**
     * Falls back to looking up the item by id when the cached MenuItem is null; does nothing if
     * the toolbar menu lacks it.
     */
    private void setMemuItemVisible(MenuItem menuItem,boolean Visible, int id) {
        if (menuItem == null){
            menuItem = toolbar.getMenu().findItem(id);
        }
        if (menuItem != null) {
            menuItem.setVisible(Visible);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Saves each list's current sort number with a fresh timestamp, then re-sorts by those
     * numbers. Ties in sort number are ordered by title through the comparator, so the shown order
     * can differ from the dragged order.
     */
    public void savelistsortnum(){
        for (int i = 0;i<tasklist.size();i++){
            TaskDao taskDao = tasklist.get(i);
            taskDao.setLastUpdateTime(System.currentTimeMillis());
            db.updatetasksortnum(taskDao);
        }
        Collections.sort(tasklist, comparator);
        adapter.setdata(tasklist,choosetaskpk);
    }

    @Override
    public void refresh() {
        // LongClick's sort flag decides the branch. When it is set, sort mode is entered without
        // reloading, so the drags work on the tasklist already shown; otherwise the data is
        // reloaded from the database.
        if (longClick!=null&&longClick.getissort()){
            if(adapter!=null) {
                adapter.issort(true);
                task_lv.setLongClickable(false);
                task_lv.setClickable(false);
                setMemuItemVisible(title_sort_menu,true, R.id.title_sort_rl);
                issort = true;
            }
        }else {
            initdata();
            settext();
            if (adapter != null) {
                adapter.setdata(tasklist, choosetaskpk);
            }
        }
    }

    @Override
    public void fragmentrefresh(boolean isonlyfont) {
        // Skipped when the fragment is not attached, since refresh needs the activity context and
        // views.
        if (!isAdded()) return;
        if (isonlyfont){
            if (adapter!=null){
                adapter.setfontsize();
            }
        }else {
            refresh();
        }
    }

    /**
     * Shows a dialog asking for a list name and a checkbox. The title depends on the mode, and the
     * new list is saved only on OK with a non-empty name.
     */
    private void addnewlist() {
        View linearLayout = LayoutInflater.from(context).inflate(R.layout.addnewtasklist,null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String dialogTitle = context.getResources().getString(R.string.newtodolist);
        if (isshoppinglist){
            dialogTitle = context.getResources().getString(R.string.newshoppinglist);
        }else {
            dialogTitle = context.getResources().getString(R.string.newtodolist);
        }

        builder.setView(linearLayout).setTitle(dialogTitle).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final EditText email_et = (EditText)linearLayout.findViewById(R.id.send_name);
        final CheckBox checkBox = (CheckBox)linearLayout.findViewById(R.id.checkbox);
        email_et.setHint(R.string.listname);
        email_et.requestFocus();
        // Waits 200 ms so the dialog window has focus before the keyboard is requested. This runs
        // on the main thread.
        email_et.postDelayed(new Runnable()  {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) email_et.getContext().getSystemService(context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(email_et,0);
            }

        }, 200);

        // Overriding the positive button after show() keeps the dialog open when the name is
        // empty: the toast is shown and the user can type again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (email_et.getText().toString().equals("")){
                    Toast.makeText(context,R.string.nolistnametip,Toast.LENGTH_SHORT).show();
                }else {
                    dialog.dismiss();
                    savelist(email_et.getText().toString(),checkBox.isChecked());
                    // Reloads from the database so the new list appears in sorted order.
                    initdata();
                    if (adapter!=null){
                        adapter.setdata(tasklist,choosetaskpk);
                    }
                }
            }
        });
    }

    /**
     * The new list gets a sort number one above the highest shown. With numbers 1, 2 and 3 it gets
     * 4; with no lists it gets 1.
     */
    private void savelist(String title,boolean ischecked) {
        int maxnum = 0;
        for (int i = 0;i<tasklist.size();i++){
            if (tasklist.get(i).getTpListSortNumber()>maxnum){
                maxnum = tasklist.get(i).getTpListSortNumber();
            }
        }
        TaskDao taskDao = new TaskDao();
        taskDao.setDelete(false);
        taskDao.setIsshowlist(1);
        taskDao.setLastUpdateTime(System.currentTimeMillis());
        taskDao.setTpIsList(true);
        taskDao.setTpCircleID(circleID);
        taskDao.setTpTitle(title);
        taskDao.setWhoEdit("Android");
        taskDao.setTpRecordDate(System.currentTimeMillis());
        // A random UUID serves as the local primary key, which the chosen-list keys and subtask
        // parent keys refer to.
        taskDao.setTpLocalPK(UUID.randomUUID().toString());
        taskDao.setTpShowCompleted(true);
        taskDao.setTpListSortNumber(maxnum+1);
        taskDao.setSyncstatus(1);
        // Status 10 is only set in shopping mode, so initdata shows the new list in the same mode
        // that created it.
        if (isshoppinglist){
            taskDao.setTpStatus(10);
        }
        // The checkbox state is stored as "1" or "0" in DataSpareField2, the same field read by
        // onPrivacySelected and dimBackground. DataSpareField1 records the creating user, which
        // the guide overlay matches on.
        if (ischecked){
            taskDao.setDataSpareField2("1");
        }else {
            taskDao.setDataSpareField2("0");
        }
        taskDao.setDataSpareField1(userID);
        db.inserttaskisprivate(taskDao,true,userID,userDao.getUserName(),ischecked);

    }

    /**
     * Created with the no-argument constructor on the main thread, so messages sent from the
     * background thread in setlvadapter run on the main thread. Message 1 clears the highlight set
     * for actionID.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    settext();
                    setlvadapter();
                    break;
                case 1:
                    if (adapter != null)
                        adapter.setSelecteditem(0,false);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Orders lists by sort number, lowest first, and by title when the numbers are equal. It is
     * shared by initdata and savelistsortnum.
     */
    static Comparator<TaskDao> comparator = new Comparator<TaskDao>() {
        @Override
        public int compare(TaskDao o1, TaskDao o2) {
            if (o1.getTpListSortNumber()==o2.getTpListSortNumber()){
                return compare(o1.getTpTitle(),o2.getTpTitle());
            }else {
                if (o1.getTpListSortNumber()>o2.getTpListSortNumber()){
                    return 1;
                }else {
                    return -1;
                }
            }
        }

        // A String overload inside the anonymous class, called by compare above for ties; equal
        // titles give 0 and all others follow String.compareTo.
        public int compare(String o1,String o2){
            if (o1.equals(o2)){
                return 0;
            }
            return o1.compareTo(o2);
        }

    };

    /**
     * Receives the privacy dialog's choice. Any non-zero value counts as private, and the raw
     * number is stored as text, so 1 becomes "1".
     */
    @Override
    public void onChoice(int ischecked) {
        boolean isprivate = false;
        if (ischecked!=0){
            isprivate = true;
        }

        // Only the list picked in onPrivacySelected is updated. The loop stops at the first match
        // and does nothing if that list is no longer in tasklist.
        for (int i = 0;i<tasklist.size();i++){
            if (tasklist.get(i).getTpLocalPK().equals(chooseprivacypk)){
                TaskDao projectDao = tasklist.get(i);
                projectDao.setDataSpareField2(ischecked+"");
                db.updatetaskisprivate(projectDao.getTpLocalPK(),projectDao,true,userID,userDao.getUserName(),projectDao.getTpTitle(),isprivate);
                break;
            }
        }
        refresh();

    }

    /**
     * The guide overlay lives in the activity's decor view, which outlives the fragment, so it is
     * removed here along with its infinite animations.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animation!=null){
            animation.cancel();
        }
        if (slowanimation!=null){
            slowanimation.cancel();
        }
        if (parent!=null){
            if (guide!=null){
                parent.removeView(guide);
            }
        }
    }

    /**
     * Builds the first-run guide: a bitmap snapshot of the row is placed on an overlay over the
     * whole window, at the row's screen Y position, with animated hints.
     */
    private void dimBackground(View child, String dataSpareField2, int adapterPosition) {
        if (child == null) return;
        try {
            Window window = context.getWindow();
            int[] loation = {0, 0};
            child.getLocationOnScreen(loation);
            parent = (ViewGroup) window.getDecorView();
            guide = LayoutInflater.from(context).inflate(R.layout.guidelistitem, null);
            parent.addView(guide);
            child.setDrawingCacheEnabled(true);
            // createBitmap copies the drawing cache, so the snapshot stays valid after the cache
            // is turned off on the next line.
            Bitmap bitmap = Bitmap.createBitmap(child.getDrawingCache());
            child.setDrawingCacheEnabled(false);
            ImageView iv1 = new ImageView(context);
            iv1.setImageBitmap(bitmap);
            iv1.setLayoutParams(new ViewGroup.LayoutParams(child.getWidth(), child.getHeight()));
            RelativeLayout all_rl = guide.findViewById(R.id.all_rl);
            RelativeLayout guide_rl = guide.findViewById(R.id.guide_rl);
            RelativeLayout left_all = guide.findViewById(R.id.left_all);
            ImageView iv = guide.findViewById(R.id.iv);
            ImageView privacy_iv = guide.findViewById(R.id.privacy_iv);
            RadiusCardView backview = guide.findViewById(R.id.backview);
            // The corners follow the row's place in the list: all four rounded for a single list,
            // the top two for the first row, the bottom two for the last, and none for rows in
            // between.
            if (adapterPosition == 0){
                if (tasklist.size() == 1) {
                    backview.setradiu(dip12, dip12, dip12, dip12);
                } else {
                    backview.setradiu(dip12, dip12, 0, 0);
                }
            }else if (adapterPosition == tasklist.size()-1){
                backview.setradiu(0, 0, dip12, dip12);
            }else {
                backview.setradiu(0, 0, 0, 0);
            }

            // getLocationOnScreen filled index 1 with the row's Y coordinate, so the hint icon and
            // highlight card line up with the real row under the overlay.
            iv.setTranslationY(loation[1]);
            backview.setTranslationY(loation[1]);
            left_all.addView(iv1);
            int color;
            if (MyApplication.backtheme) {
                color = context.getResources().getColor(R.color.white);
                all_rl.setBackgroundColor(context.getResources().getColor(R.color.guidealphablacktheme));
            } else {
                color = context.getResources().getColor(R.color.tasks_gray);
                all_rl.setBackgroundColor(context.getResources().getColor(R.color.guidealphawhitetheme));
            }
            Drawable drawable = iv.getDrawable();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            boolean isprivate = false;
            if (dataSpareField2 != null && dataSpareField2.equals("1")) {
                isprivate = true;
            }
            if (isprivate) {
                privacy_iv.setImageResource(R.drawable.privacypublic);
            } else {
                privacy_iv.setImageResource(R.drawable.privacyprivate);
            }
            // Both animations repeat forever with the same 1000 ms duration but travel different
            // distances, 128 and 108 dip, so the two parts move at different speeds until the
            // guide is removed.
            animation = new TranslateAnimation(0, -DateFormateHelper.dip2px(context, 128), 0, 0);
            animation.setDuration(1000);//设置动画持续时间
            animation.setRepeatCount(Animation.INFINITE);//设置动画重复次数
            guide_rl.setAnimation(animation);
            animation.start();
            slowanimation = new TranslateAnimation(0, -DateFormateHelper.dip2px(context, 108), 0, 0);
            slowanimation.setDuration(1000);//设置动画持续时间
            slowanimation.setRepeatCount(Animation.INFINITE);//设置动画重复次数
            iv.setAnimation(slowanimation);
            slowanimation.start();

            // The shown flag is set only after the overlay is built, so a failure in the try block
            // lets the guide be tried again on a later binding.
            spHelper.setHasShowListGuide(true);
            // Tapping anywhere on the overlay stops both animations and removes it, the same
            // cleanup onDestroy performs.
            guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (animation != null) {
                        animation.cancel();
                    }
                    if (slowanimation != null) {
                        slowanimation.cancel();
                    }
                    if (parent != null) {
                        if (guide != null) {
                            parent.removeView(guide);
                        }
                    }
                }
            });
        } catch (Exception ignored) {
            // On any error, a partly built overlay is removed so it cannot block the screen.
            if (parent != null && guide != null) {
                parent.removeView(guide);
            }
        }
    }

    private void settext() {
    }

}
