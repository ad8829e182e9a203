/*
 * Shows one task list, picked by the "pk" argument, as a flat RecyclerView in which each top-level
 * task is followed by its subtasks, for either tasks or shopping items. setdata reads the list row
 * and its tasks from CircleDBHelper, sorts them with spHelper.comparator and rebuilds the display
 * lists; refresh then hands the new lists to TasksListItemRecycleAdapter. A long press enters edit
 * mode, where selections are kept in checkedstr across reloads and toolbar actions write status or
 * deletions to the database before reloading. Dragging goes through MyItemSlideCallback: longclick
 * records the pressed row, onMove swaps rows in memory under ordering rules, and isDragFinish
 * stores a new parent key and record date. onCreate must run before onCreateView, because the view
 * setup uses the context, spHelper and userDao it creates.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.EditSubTask;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RecipeShoppingActivity;
import com.obrevio.melleria.adapter.TasksListItemRecycleAdapter;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.dialog.TaskSortDailog;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.TaskNotififidataset;
import com.obrevio.melleria.impletems.TaskSortInterface;
import com.obrevio.melleria.itemtouch.MyItemSlideCallback;
import com.obrevio.melleria.itemtouch.MyItemTouchHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

public class TasksListItemFragment extends Fragment implements LongClickInterface, OnClickListener, TaskNotififidataset, ActivityInterface, TaskSortInterface {

    private FloatingActionButton add_iv;
    /**
     * Host activity, captured in onCreate. It is used for resources, broadcasts and the activity's
     * own toolbar, and is cast to a concrete activity type when leaving the screen.
     */
    private Activity context;
    private Toolbar toolbar;
    private TextView title_tv;
    private EditText newtask_et;
    private RelativeLayout priority_rl;
    private ImageView priority_iv;
    private LinearLayout show_lin;
    private RecyclerView recyclerView;
    /**
     * Database helper; every read and write in this fragment goes through it.
     */
    private CircleDBHelper db;
    /**
     * Row of the list being shown, reloaded by every setdata. Its local PK is the parent key given
     * to top-level items, and a DataSpareField2 of "1" makes every write below pass isprivate =
     * true. It stays null until setdata finds the row.
     */
    private TaskDao tasklist;
    /**
     * Local primary key of the list to show, read from the arguments in onCreate.
     */
    private String pk;
    private GregorianCalendar gc;
    /**
     * Rows the adapter displays, in display order. setdata swaps in a new instance on each call,
     * so the adapter must be handed it again through setdata or setsort after a reload. Drag code
     * swaps and removes entries in place.
     */
    private ArrayList<TaskDao> allshowtasks = new ArrayList<>();
    /**
     * Top-level tasks of the list, sorted with spHelper.comparator. Subtask status changes scan it
     * to find a subtask's parent.
     */
    private ArrayList<TaskDao> taskslists = new ArrayList<>();
    /**
     * Top-level tasks that are shown: all of taskslists, or only status 0 ones when completed
     * items are hidden. longclick uses it to find a parent's index once the subtasks have been
     * taken out of allshowtasks.
     */
    private ArrayList<TaskDao> showtaskslists = new ArrayList<>();
    private ArrayList<TaskDao> subtasks = new ArrayList<>();
    /**
     * Every parent followed by every one of its subtasks, whatever their status. It is cleared,
     * not replaced, by setdata.
     */
    private ArrayList<TaskDao> alltasks = new ArrayList<>();
    /**
     * Parent local PK mapped to its subtasks. Only parents with at least one subtask get an entry,
     * so get returns null for a childless parent, and callers check for that.
     */
    private TreeMap<String, ArrayList<TaskDao>> tasksmap = new TreeMap<>();
    private SPHelper spHelper;
    /**
     * Snapshot of spHelper.isUncompletedup taken on a long press. isDragFinish reads it to avoid
     * averaging with a completed neighbour.
     */
    private boolean isuncompletedup = false;
    private TasksListItemRecycleAdapter newadapter;
    private UserDao userDao;
    private String circleID;
    private MyItemSlideCallback callback;
    private MyItemTouchHelper helper;
    /**
     * Set only here in this file. onMove and isDragFinish both check it.
     */
    private boolean isLongPressDragEnabled = true;

    /**
     * Drag bookkeeping. longclick sets all three to the pressed row, onMove moves dragto to each
     * accepted target, and isDragFinish treats pressposition == dragto as "not moved".
     */
    private int dragfrom;
    private int dragto;
    private int pressposition;
    /**
     * Parent key of the pressed subtask, or "" when a parent was pressed. The drag rules use it to
     * tell whether a drop stays inside the same group.
     */
    private String presssubtaskfk;
    /**
     * Local PKs selected in edit mode. setdata rebuilds allshowtasks, so it sets the edit flag
     * again from this list to keep the selection across reloads.
     */
    private ArrayList<String> checkedstr = new ArrayList<>();
    private boolean isshopping;
    /**
     * True while a parent that has subtasks is being dragged, and its subtasks have been hidden so
     * that only parents remain to move between.
     */
    private boolean ispresslist;
    /**
     * First-run guide overlay. It is attached to the activity's decor view, so it outlives this
     * fragment's own view unless it is removed.
     */
    private View guide;
    private TranslateAnimation animation;
    private TranslateAnimation slowanimation;
    private ViewGroup parent;
    /**
     * Main-thread handler. Message 0, sent one second after initdata highlights an item for
     * MyApplication.actionID, calls setSelecteditem(0, false) on the adapter. Returning false
     * leaves the message open to the Handler's own handleMessage.
     */
    private Handler handler =
            new Handler(
                    new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            if (msg.what == 0) {
                                if (newadapter != null) {
                                    newadapter.setSelecteditem(0, false);
                                }
                            }
                            return false;
                        }
                    });

    /**
     * Arguments travel in the Bundle, so they survive the fragment being recreated; onCreate reads
     * them back.
     */
    public static Fragment getInstance(String pk, boolean isshopping) {
        TasksListItemFragment fragment = new TasksListItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pk", pk);
        bundle.putBoolean("isshopping", isshopping);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The DB helper, host context and SPHelper are set up first because everything below,
        // including getcolor, uses them.
        db = new CircleDBHelper(getActivity());
        context = getActivity();
        spHelper = SPHelper.getInstance(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pk = bundle.getString("pk");
            isshopping = bundle.getBoolean("isshopping");
        }
        // Writes to the file named package name + "_preferences", the same file
        // PreferenceManager's default SharedPreferences uses, so the value 2 under shoppingwhich
        // or taskwhich is seen by code that reads the default preferences.
        String packagename = context.getPackageName();
        SharedPreferences book =
                context.getSharedPreferences(packagename + "_preferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor shar_edit = book.edit();
        if (isshopping) {
            shar_edit.putInt("shoppingwhich", 2);
        } else {
            shar_edit.putInt("taskwhich", 2);
        }
        // getcolor only sets iconcolor from the theme fields; it has to run before any toolbar
        // icon is tinted in initdata or on a long press.
        getcolor();
        // commit writes synchronously, so the stored value is on disk before the view is built.
        shar_edit.commit();

        // The current user is read from the same preferences file, and the user's circle ID then
        // scopes every list and task query below.
        userid = book.getString("userID", "");
        userDao = db.getuserbyuserID(userid);
        circleID = userDao.getCircleID();
        // LongClick receives this fragment as its listener through addlongclick.
        longClick = new LongClick(context, circleID, db, userDao);
        longClick.addlongclick(this);
        duesoon = userDao.getUpComingMean() + 1;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initviews must come before initdata, because initdata uses the views and menu items that
        // initviews finds.
        View view = inflater.inflate(R.layout.tasklistfragment, container, false);
        initviews(view);
        initdata();
        return view;
    }

    /**
     * Highlight colour picked by setbacktheme and passed on to the drag callback.
     */
    private int selectedcolor;

    /**
     * Applies the dark or light theme to the input text, the empty-state picture and the highlight
     * colour. The hint colour is set only in the dark branch. On its first call from initdata the
     * callback does not exist yet, so initdata passes selectedcolor to it once it has been built.
     */
    private void setbacktheme() {
        if (MyApplication.backtheme) {
            newtask_et.setTextColor(
                    context.getResources().getColor(R.color.blackthemetextcolor));
            newtask_et.setHintTextColor(
                    context.getResources().getColor(R.color.blackgraytext));
            if (isshopping) {
                notask_iv.setImageResource(R.drawable.no_shopping_black);
            } else {
                notask_iv.setImageResource(R.drawable.no_task_black);
            }
            selectedcolor =
                    context.getResources().getColor(R.color.blackselected_color);
        } else {
            newtask_et.setTextColor(
                    context.getResources().getColor(R.color.circle_black));
            if (isshopping) {
                notask_iv.setImageResource(R.drawable.no_shopping);
            } else {
                notask_iv.setImageResource(R.drawable.no_task);
            }
            selectedcolor =
                    context.getResources().getColor(R.color.selected_color);
        }
        if (callback != null) {
            callback.setcolor(selectedcolor);
        }
    }

    private boolean issort;
    private boolean isedit;
    private LongClick longClick;


    /**
     * Handles the toolbar menu. The completed, uncompleted and delete ids act on the rows selected
     * in edit mode; the other ids act on the whole list.
     */
    private Toolbar.OnMenuItemClickListener menuItemClick =
            new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.completed_rl:
                            getcomaction();
                            break;
                        case R.id.uncompleted_rl:
                            getuncomaction();
                            break;
                        case R.id.delete_rl:
                            getdeleteaction();
                            break;
                        case R.id.export_rl:
                            exportlist();
                            break;

                        // Toggles the alphabetical sort flag. The item's title names the order
                        // that the next tap will switch to, so it reads orderbycreatetime while
                        // alphabetical sort is on.
                        case R.id.order_rl:
                            if (order_menu != null) {
                                if (spHelper.isSortbyalphat()) {
                                    order_menu.setTitle(R.string.orderbyalpha);
                                    spHelper.setSortbyalphat(false);

                                } else {
                                    order_menu.setTitle(R.string.orderbycreatetime);
                                    spHelper.setSortbyalphat(true);
                                }
                                // One intent is reused: after each send, setClass retargets it, so
                                // the "taskinfochange" action reaches all three widget providers.
                                // refresh then reloads and re-sorts with spHelper.comparator.
                                Intent intent = new Intent(context, ProvideToday.class);
                                intent.setAction("taskinfochange");
                                context.sendBroadcast(intent);
                                intent.setClass(context, ProvideList.class);
                                context.sendBroadcast(intent);
                                intent.setClass(context, ProvideShopping.class);
                                context.sendBroadcast(intent);
                                refresh();
                            }
                            break;
                        // Marks every shown row with status 0 as status 1. With completed items
                        // hidden, every shown row has status 0, so all of them are marked.
                        case R.id.checkall_rl:
                            String pk = "";
                            String content = "";
                            for (int i = 0; i < allshowtasks.size(); i++) {
                                if (allshowtasks.get(i).getTpStatus() == 0) {
                                    db.updatestatusss(allshowtasks.get(i), 1);
                                    if (pk.equals("")) {
                                        pk = allshowtasks.get(i).getTpLocalPK();
                                    }
                                    content += allshowtasks.get(i).getTpTitle() + "\n";
                                }
                            }
                            refresh();
                            break;
                        // Mirror of checkall: every shown row with status 1 goes back to status 0.
                        case R.id.uncheckall_rl:
                            String pk1 = "";
                            String content1 = "";
                            for (int i = 0; i < allshowtasks.size(); i++) {
                                if (allshowtasks.get(i).getTpStatus() == 1) {
                                    db.updatestatusss(allshowtasks.get(i), 0);
                                    if (pk1.equals("")) {
                                        pk1 = allshowtasks.get(i).getTpLocalPK();
                                    }
                                    content1 += allshowtasks.get(i).getTpTitle() + "\n";
                                }
                            }
                            refresh();
                            break;
                        // Both buttons get null listeners, and the OK handler is attached after
                        // show(), because getButton returns the button only once the dialog has
                        // been shown.
                        case R.id.deleteall_rl:
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(R.string.deleteallchecked)
                                    .setPositiveButton(R.string.dialogok, null)
                                    .setNegativeButton(R.string.dialogcancel, null);
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                    .setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                    // Hands the whole of alltasks to
                                                    // db.updatedeletetaskstrans, including rows hidden
                                                    // by the show-completed setting, sorted with
                                                    // spHelper.comparator; that call decides which of
                                                    // them go.
                                                    Collections.sort(alltasks, spHelper.comparator);
                                                    boolean isprivate = false;
                                                    if (tasklist != null) {
                                                        if (tasklist.getDataSpareField2() != null) {
                                                            if (tasklist.getDataSpareField2().equals("1")) {
                                                                isprivate = true;
                                                            }
                                                        }
                                                    }
                                                    db.updatedeletetaskstrans(alltasks, userDao.getUserID(), userDao.getUserName(), true, isprivate);

                                                    refresh();
                                                }
                                            });
                            break;
                        case R.id.title_tasksort_rl:
                            // The dialog reports back through TaskSortInterface, and chooseok
                            // reloads and notifies the widgets. It is shown with the activity's
                            // framework FragmentManager.
                            TaskSortDailog dailog = TaskSortDailog.getInstance();
                            dailog.setinterface(TasksListItemFragment.this, isshopping);
                            dailog.show(context.getFragmentManager(), "");
                            break;
                    }
                    // Every menu id is reported as handled, including ids not matched above.
                    return true;
                }
            };

    private MenuItem completed_menu;
    private MenuItem uncompleted_menu;
    private MenuItem delete_menu;
    private MenuItem title_tasksort_menu;
    private MenuItem order_menu;
    private MenuItem uncheckall_menu;
    private MenuItem checkall_menu;
    private MenuItem deleteall_menu;
    private MenuItem export_menu;
    private ImageView notask_iv;
    private int iconcolor;
    /**
     * The toolbar, its menu and the title text belong to the host activity, so they are looked up
     * through context, not the inflated view. A menu item missing from the activity's menu stays
     * null here, and the setMemuItem helpers look it up again by id.
     */
    private void initviews(View view) {
        toolbar = context.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(menuItemClick);
        completed_menu = toolbar.getMenu().findItem(R.id.completed_rl);
        uncompleted_menu = toolbar.getMenu().findItem(R.id.uncompleted_rl);
        delete_menu = toolbar.getMenu().findItem(R.id.delete_rl);

        title_tasksort_menu = toolbar.getMenu().findItem(R.id.title_tasksort_rl);
        order_menu = toolbar.getMenu().findItem(R.id.order_rl);
        uncheckall_menu = toolbar.getMenu().findItem(R.id.uncheckall_rl);
        checkall_menu = toolbar.getMenu().findItem(R.id.checkall_rl);
        deleteall_menu = toolbar.getMenu().findItem(R.id.deleteall_rl);
        export_menu = toolbar.getMenu().findItem(R.id.export_rl);
        newtask_et = view.findViewById(R.id.newtask_et);
        priority_rl = view.findViewById(R.id.priority_rl);
        priority_iv = view.findViewById(R.id.priority_iv);
        // Same inverse titling as the order_rl menu case: the label shows the order that is not
        // active.
        if (order_menu != null) {
            if (spHelper.isSortbyalphat()) {
                order_menu.setTitle(R.string.orderbycreatetime);
            } else {
                order_menu.setTitle(R.string.orderbyalpha);
            }
        }
        show_lin = view.findViewById(R.id.noitem_lin);
        // Title view may be absent from the host layout; every use checks for null.
        title_tv = context.findViewById(R.id.mian_title_tv);
        if (title_tv != null) {
            title_tv.setVisibility(View.VISIBLE);
        }
        add_iv = view.findViewById(R.id.add_iv);
        recyclerView = view.findViewById(R.id.recyleview);
        priority_rl.setOnClickListener(this);
        add_iv.setOnClickListener(this);
        TextView notask_tv = view.findViewById(R.id.notask_tv);
        notask_iv = view.findViewById(R.id.no_taskiv);
        if (isshopping) {

            notask_tv.setText(context.getResources().getString(R.string.noshoppingtip));
            newtask_et.setHint(context.getResources().getString(R.string.additem));
        } else {
            notask_tv.setText(context.getResources().getString(R.string.notask));
            newtask_et.setHint(context.getResources().getString(R.string.addtask));
        }
        // On the keyboard's Done action the typed text becomes a new top-level item with the
        // current priority, then the list is reloaded. Other actions return false so that default
        // handling still runs.
        newtask_et.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        if (i == EditorInfo.IME_ACTION_DONE) {
                            if (newtask_et.getText().toString().equals("")) {
                                Toast.makeText(context, R.string.notasknametip, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                savetask(newtask_et.getText().toString(), 0, priorit);
                                MyApplication.needupdate = true;
                                // setdata swaps in new list instances, so the adapter must be
                                // given them right away or it keeps showing the old list.
                                setdata();
                                newadapter.setdata(allshowtasks, tasksmap);
                                newtask_et.setText("");
                                // The priority star applies to one item only: after a save it
                                // returns to 0 and its plain icon.
                                if (priorit == 1) {
                                    priorit = 0;
                                    priority_iv.setImageDrawable(
                                            context.getResources().getDrawable(R.drawable.wujiaoxing));
                                }
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
        // Hides the soft keyboard when the input loses focus. Nothing in this listener shows the
        // keyboard.
        newtask_et.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            InputMethodManager imm =
                                    (InputMethodManager)
                                            context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(newtask_et.getWindowToken(), 0);
                        }
                    }
                });

    }

    /**
     * Builds the first-run drag guide: it takes a screenshot of the given row through the drawing
     * cache, puts the copy in the overlay, lines the arrow and hint up with the row's on-screen Y,
     * and loops two left-slide animations until the overlay is tapped. Any exception is logged and
     * the partly added overlay removed; for example, getDrawingCache can return null for a view
     * not yet laid out, and createBitmap then throws.
     */
    private void dimBackground(View view) {
        try {
            if (view != null) {
                Window window = context.getWindow();
                int[] in = new int[2];
                view.getLocationOnScreen(in);
                parent = (ViewGroup) window.getDecorView();
                guide = LayoutInflater.from(context)
                        .inflate(R.layout.guideactivity, null);
                parent.addView(guide);
                view.setDrawingCacheEnabled(true);//打开绘图缓存功能
                Bitmap bm = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);//及时释放内存
                //至此, bm即为拿到的view的截图
                ImageView imageView = new ImageView(context);
                imageView.setImageBitmap(bm);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(view.getWidth(), view.getHeight());
                imageView.setLayoutParams(params);
                RelativeLayout all_rl = guide.findViewById(R.id.all_rl);
                RelativeLayout guide_rl = guide.findViewById(R.id.guide_rl);
                RelativeLayout left_all = guide.findViewById(R.id.left_all);
                ImageView arrowiv = guide.findViewById(R.id.iv);
                ImageView move_iv = guide.findViewById(R.id.move_iv);
                arrowiv.setTranslationY(in[1]);
                guide_rl.setTranslationY(in[1]);
                left_all.addView(imageView);
                int tintcolor;
                if (MyApplication.backtheme) {
                    tintcolor = context.getResources().getColor(R.color.white);
                    all_rl.setBackgroundColor(context.getResources().getColor(R.color.guidealphablacktheme));
                } else {
                    tintcolor = context.getResources().getColor(R.color.tasks_gray);
                    all_rl.setBackgroundColor(context.getResources().getColor(R.color.guidealphawhitetheme));
                }
                arrowiv.getDrawable().setColorFilter(tintcolor, PorterDuff.Mode.SRC_IN);
                // When the second row is a parent, the move icon is turned 180 degrees.
                if (allshowtasks != null && allshowtasks.size() > 1 && allshowtasks.get(1).isIsparenttask()) {
                    move_iv.setRotation(180);
                }
                // The hint slides 128dp and the arrow 108dp over the same 1000 ms, so the arrow
                // looks slower; both repeat without end until cancelled.
                animation = new TranslateAnimation(0, -DateFormateHelper.dip2px(context, 128), 0, 0);
                animation.setDuration(1000);
                animation.setRepeatCount(Animation.INFINITE);
                guide_rl.setAnimation(animation);
                animation.start();

                slowanimation = new TranslateAnimation(0, -DateFormateHelper.dip2px(context, 108), 0, 0);
                slowanimation.setDuration(1000);
                slowanimation.setRepeatCount(Animation.INFINITE);
                arrowiv.setAnimation(slowanimation);
                slowanimation.start();
                // The guide is marked as shown once the overlay has been built, not when the user
                // dismisses it.
                spHelper.setHasShowGuide(true);
                guide.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (animation != null) {
                            animation.cancel();
                        }
                        if (slowanimation != null) {
                            slowanimation.cancel();
                        }
                        if (parent != null && guide != null) {
                            parent.removeView(guide);
                        }
                    }
                });

            }
        } catch (Exception e) {
            Log.e("mtest", "guide", e);
            if (parent != null && guide != null) {
                parent.removeView(guide);
            }
        }
    }

    /**
     * setdata has to fill allshowtasks and tasksmap before the adapter is built, because the
     * adapter is constructed with those instances.
     */
    private void initdata() {
        setbacktheme();
        setdata();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        newadapter = new TasksListItemRecycleAdapter(context, allshowtasks, tasksmap);
        recyclerView.setAdapter(newadapter);
        // The guide waits for the first pre-draw, when rows are laid out, and targets child 1. The
        // listener removes itself after one call, so with fewer than two items no guide is shown,
        // hasShowGuide stays false, and the guide is tried again the next time the view is
        // created.
        if (!spHelper.isHasShowGuide()) {
            ViewTreeObserver vto2 = recyclerView.getViewTreeObserver();
            vto2.addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (allshowtasks != null && allshowtasks.size() > 1) {
                                dimBackground(recyclerView.getChildAt(1));
                            }
                            ViewTreeObserver obs = recyclerView.getViewTreeObserver();
                            obs.removeOnPreDrawListener(this);
                            return true;
                        }
                    }
            );
        }
        // Drag behaviour: onMove accepts or refuses each step, longclick prepares the drag, and
        // isDragFinish stores the result. islongmode, Canmoveleft and isPressDragEnabled gate what
        // the helper allows.
        callback =
                new MyItemSlideCallback(
                        new MyItemSlideCallback.MyCallback() {
                            @Override
                            public boolean onMove(
                                    RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder,
                                    RecyclerView.ViewHolder target) {
                                // ismargin: the target slot is not allowed, so the move is refused
                                boolean ismargin = false;
                                // The callback returns false to refuse a step; a refused step
                                // changes neither allshowtasks nor dragto.
                                int oldposition = viewHolder.getAdapterPosition();
                                int newposition = target.getAdapterPosition();
                                // When a collapsed parent is dragged, only parents remain in the
                                // list. With incomplete items kept on top, it may not pass a
                                // completed parent.
                                if (ispresslist) {
                                    if (spHelper.isUncompletedup() && allshowtasks.get(newposition).getTpStatus() == 1) {
                                        ismargin = true;
                                    }
                                } else {

                                    // The rules below apply only when incomplete items are kept on
                                    // top; otherwise every step is accepted.
                                    if (spHelper.isUncompletedup()) {
                                        // Moving down. Onto a completed parent: refused if that
                                        // parent is the last row or is directly followed by
                                        // another parent. The remaining cases deal with subtask
                                        // targets.
                                        if (oldposition < newposition) {
                                            if (allshowtasks.get(newposition).isIsparenttask()) {
                                                if (allshowtasks.get(newposition).getTpStatus() == 1) {
                                                    if (newposition == allshowtasks.size() - 1 || (newposition + 1 < allshowtasks.size() && allshowtasks.get(newposition + 1).isIsparenttask())) {
                                                        ismargin = true;
                                                    } else {
                                                        ismargin = false;
                                                    }
                                                }
                                            } else {
                                                // The target is the last subtask of its group. A
                                                // parent being dragged, a drop into another group,
                                                // or an incomplete target is refused only if some
                                                // completed parent lies above the target. Staying in
                                                // the pressed subtask's own group on a completed
                                                // target is refused.
                                                if (newposition + 1 < allshowtasks.size() && allshowtasks.get(newposition + 1).isIsparenttask()) {
                                                    if(presssubtaskfk.equals("")||(!presssubtaskfk.equals(allshowtasks.get(newposition).getTpLocalFK()))||allshowtasks.get(newposition ).getTpStatus() != 1) {
                                                        for (int i = newposition - 1; i >= 0; i--) {
                                                            if (allshowtasks.get(i).isIsparenttask() && allshowtasks.get(i).getTpStatus() == 1) {
                                                                ismargin = true;
                                                                break;
                                                            }
                                                        }
                                                    } else {
                                                        ismargin = true;
                                                    }
                                                } else {
                                                    // The target subtask is inside its group, not last:
                                                    // stepping onto a completed one is refused.
                                                    if (allshowtasks.get(newposition).getTpStatus() == 1) {
                                                        ismargin = true;
                                                    }
                                                }
                                            }

                                        } else if (allshowtasks.get(newposition).isIsparenttask()) {
                                            // Moving up onto a parent. Refused when the parent is
                                            // completed and the row above it is completed too, or
                                            // when the row above belongs to the pressed subtask's
                                            // own group and is completed.
                                            if (allshowtasks.get(newposition).getTpStatus() == 1 && newposition - 1 >= 0 && allshowtasks.get(newposition - 1).getTpStatus() == 1 || (!presssubtaskfk.equals("") && newposition - 1 >= 0 && presssubtaskfk.equals(allshowtasks.get(newposition - 1).getTpLocalFK()) && allshowtasks.get(newposition - 1).getTpStatus() == 1)) {
                                                ismargin = true;
                                            }
                                        } else {
                                            // Moving up onto a subtask. Directly below a parent
                                            // the step is allowed; otherwise it is refused when
                                            // the row above is completed.
                                            if (newposition - 1 >= 0 && allshowtasks.get(newposition - 1).isIsparenttask()) {
                                            } else if (newposition - 1 >= 0 && allshowtasks.get(newposition - 1).getTpStatus() == 1) {
                                                ismargin = true;
                                            }
                                        }
                                    }
                                }
                                Log.v("mtest", "onMove" + oldposition + "   " + newposition + " " + viewHolder.itemView.getTag() + "  " + ismargin);
                                if (!ismargin) {
                                    dragfrom = oldposition;
                                    dragto = newposition;
                                    //交换数据的位置
                                    if (oldposition < newposition) {
                                        // Adjacent swaps move one row and shift the rows between
                                        // by one. From 1 to 4: swaps (1,2), (2,3), (3,4), so the
                                        // dragged row ends at 4 and the rows that were at 2 to 4
                                        // move to 1 to 3.
                                        for (int i = oldposition; i < newposition; i++) {
                                            Collections.swap(allshowtasks, i, i + 1);
                                        }
                                    } else {
                                        for (int i = oldposition; i > newposition; i--) {
                                            Collections.swap(allshowtasks, i, i - 1);
                                        }
                                    }
                                    //更新位置
                                    newadapter.notifyItemMoved(oldposition, newposition);

                                    return true;
                                } else {
                                    return false;
                                }

                            }

                            @Override
                            public boolean isLongPressDragEnabled() {
                                // Reads the fragment's field rather than a constant.
                                return TasksListItemFragment.this.isLongPressDragEnabled;
                            }

                            @Override
                            public void isDragFinish() {
                                // Runs when the drag is released. The new position is stored only
                                // as a parent key plus a record date. The date is picked so the
                                // row sorts where it was dropped: neighbour + 10000 at the top,
                                // neighbour − 10000 at the bottom, and the mean of the two
                                // neighbours in between. With neighbours 50000 and 30000 the
                                // result is 40000.
                                if (isLongPressDragEnabled) {
                                    int newposition = dragto;
                                    TaskDao meetDao = allshowtasks.get(newposition);
                                    ArrayList<TaskDao> meetDaoList = allshowtasks;
                                    // If nothing moved, refresh alone brings back any subtasks
                                    // that longclick removed for a collapsed parent drag.
                                    if (pressposition != dragto && meetDaoList != null && meetDaoList.size() > 1) {
                                        String newpk = "";
                                        // Dropped first: the row becomes a top-level item of this
                                        // list, dated 10000 above the row now below it.
                                        if (newposition == 0) {
                                            newpk = tasklist.getTpLocalPK();
                                            meetDaoList.get(newposition).setTpRecordDate(meetDaoList.get(newposition + 1).getTpRecordDate() + 10000);
                                        } else if (newposition == meetDaoList.size() - 1) {
                                            if (meetDaoList.get(newposition - 1).isIsparenttask()) {
                                                newpk = tasklist.getTpLocalPK();
                                                meetDaoList.get(newposition).setTpRecordDate(meetDaoList.get(newposition - 1).getTpRecordDate() - 10000);
                                            } else {
                                                if (!presssubtaskfk.equals("") && presssubtaskfk.equals(meetDaoList.get(newposition - 1).getTpLocalFK())) {
                                                    newpk = meetDaoList.get(newposition - 1).getTpLocalFK();
                                                    meetDaoList.get(newposition).setTpRecordDate(meetDaoList.get(newposition - 1).getTpRecordDate() - 10000);
                                                } else {
                                                    newpk = tasklist.getTpLocalPK();
                                                    for (int i = newposition - 2; i >= 0; i--) {
                                                        if (meetDaoList.get(i).isIsparenttask()) {
                                                            meetDaoList.get(newposition).setTpRecordDate(meetDaoList.get(i).getTpRecordDate() - 10000);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Next row is a parent, so the drop ends a group. A
                                            // subtask kept beside its own group's last row stays
                                            // in that group. Anything else becomes top-level,
                                            // placed between its neighbours, or just below the
                                            // nearest parent when incomplete rows stay on top and
                                            // the next parent is completed.
                                            if (meetDaoList.get(newposition + 1).isIsparenttask()) {
                                                if (!presssubtaskfk.equals("") && presssubtaskfk.equals(meetDaoList.get(newposition - 1).getTpLocalFK())) {
                                                    newpk = meetDaoList.get(newposition - 1).getTpLocalFK();
                                                    meetDaoList.get(newposition).setTpRecordDate(meetDaoList.get(newposition - 1).getTpRecordDate() - 10000);
                                                } else {
                                                    newpk = tasklist.getTpLocalPK();
                                                    if (meetDaoList.get(newposition - 1).isIsparenttask()) {
                                                        if (isuncompletedup && meetDaoList.get(newposition + 1).getTpStatus() == 1) {
                                                            meetDaoList.get(newposition).setTpRecordDate(meetDaoList.get(newposition - 1).getTpRecordDate() - 10000);
                                                        } else {
                                                            meetDaoList.get(newposition).setTpRecordDate((meetDaoList.get(newposition - 1).getTpRecordDate() + meetDaoList.get(newposition + 1).getTpRecordDate()) / 2);
                                                        }
                                                    } else {
                                                        if (isuncompletedup && meetDaoList.get(newposition + 1).getTpStatus() == 1) {
                                                            for (int i = newposition - 2; i >= 0; i--) {
                                                                if (meetDaoList.get(i).isIsparenttask()) {
                                                                    meetDaoList.get(newposition).setTpRecordDate(meetDaoList.get(i).getTpRecordDate() - 10000);
                                                                    break;
                                                                }
                                                            }
                                                        } else {
                                                            for (int i = newposition - 2; i >= 0; i--) {
                                                                if (meetDaoList.get(i).isIsparenttask()) {
                                                                    meetDaoList.get(newposition).setTpRecordDate((meetDaoList.get(i).getTpRecordDate() + meetDaoList.get(newposition + 1).getTpRecordDate()) / 2);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Next row is a subtask, so the dropped row joins
                                                // that subtask's group. If the dropped row is
                                                // incomplete and the group's parent is completed,
                                                // the parent is set back to status 0, so a completed
                                                // parent never gains an open child this way.
                                                newpk = meetDaoList.get(newposition + 1).getTpLocalFK();
                                                boolean isfinish = false;
                                                if (meetDaoList.get(newposition).getTpStatus() == 0) {
                                                    isfinish = true;
                                                }
                                                if (meetDaoList.get(newposition - 1).isIsparenttask()) {
                                                    meetDaoList.get(newposition).setTpRecordDate(meetDaoList.get(newposition + 1).getTpRecordDate() + 10000);
                                                    if (isfinish) {
                                                        if (meetDaoList.get(newposition - 1).getTpStatus() == 1) {
                                                            justupdatestatus(meetDaoList.get(newposition - 1), 0);
                                                        }
                                                    }
                                                } else {
                                                    if (isuncompletedup && meetDaoList.get(newposition + 1).getTpStatus() == 1) {
                                                        meetDaoList.get(newposition).setTpRecordDate(meetDaoList.get(newposition - 1).getTpRecordDate() - 10000);
                                                    } else {
                                                        meetDaoList.get(newposition).setTpRecordDate((meetDaoList.get(newposition - 1).getTpRecordDate() + meetDaoList.get(newposition + 1).getTpRecordDate()) / 2);
                                                    }
                                                    if (isfinish) {
                                                        for (int i = newposition - 2; i >= 0; i--) {
                                                            if (meetDaoList.get(i).isIsparenttask()) {
                                                                if (meetDaoList.get(i).getTpStatus() == 1) {
                                                                    justupdatestatus(meetDaoList.get(i), 0);
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }


                                        // Only the dragged row is written back; its neighbours
                                        // keep their dates. refresh then reloads the list, so the
                                        // on-screen order comes from the database.
                                        meetDaoList.get(newposition).setTpLocalFK(newpk);
                                        db.updatetaskitemsortbycreatetime(meetDaoList.get(newposition));
                                        refresh();

                                    } else {
                                        refresh();
                                    }
                                    // Widgets get the "taskinfochange" broadcast after every drag,
                                    // moved or not.
                                    Intent intent = new Intent(context, ProvideToday.class);
                                    intent.setAction("taskinfochange");
                                    context.sendBroadcast(intent);
                                    intent.setClass(context, ProvideList.class);
                                    context.sendBroadcast(intent);
                                    intent.setClass(context, ProvideShopping.class);
                                    context.sendBroadcast(intent);
                                }

                            }

                            @Override
                            public void longclick(int position, float x, float y) {

                                // Sets up the drag state before any onMove. A pressed parent with
                                // subtasks has its subtasks removed from allshowtasks, so it moves
                                // between parents only. Its index is then taken from
                                // showtaskslists, which holds the same parents in the same order.
                                if (isLongPressDragEnabled) {
                                    dragfrom = position;
                                    dragto = position;
                                    pressposition = position;
                                    TaskDao taskDao = allshowtasks.get(position);
                                    Log.v("mtest", position + "position" + taskDao.getTpTitle() + "");
                                    ispresslist = false;
                                    presssubtaskfk = "";
                                    if (taskDao.isIsparenttask()) {
                                        ArrayList<TaskDao> subsunder = tasksmap.get(taskDao.getTpLocalPK());
                                        if (subsunder != null && subsunder.size() > 0) {
                                            ispresslist = true;
                                            for (int k = 0; k < showtaskslists.size(); k++) {
                                                if (taskDao.getTpLocalPK().equals(showtaskslists.get(k).getTpLocalPK())) {
                                                    dragfrom = k;
                                                    dragto = k;
                                                    pressposition = k;
                                                }
                                            }
                                            for (int i = 0; i < allshowtasks.size(); i++) {
                                                if (!allshowtasks.get(i).isIsparenttask()) {
                                                    Log.v("mtest", "moved" + i + " " + allshowtasks.get(i).getTpTitle() + "  " + allshowtasks.size());
                                                    // i-- after each removal makes the loop check the
                                                    // row that slid into index i.
                                                    allshowtasks.remove(i);
                                                    newadapter.notifyItemRemoved(i);
                                                    i--;
                                                }
                                            }
                                        }
                                    } else {
                                        // A pressed subtask records its parent key; a pressed
                                        // parent keeps "".
                                        presssubtaskfk = taskDao.getTpLocalFK();
                                    }
                                }
                            }

                            @Override
                            public boolean islongmode() {
                                // Sort mode is on only when the long press happened outside
                                // alphabetical ordering.
                                return issort;
                            }

                            @Override
                            public boolean Canmoveleft() {
                                // Sideways swipes are allowed only outside edit mode.
                                return !isedit;
                            }

                            @Override
                            public boolean isPressDragEnabled(int oldposition) {
                                // No drag under alphabetical order, and, when incomplete items are
                                // kept on top, no drag that starts on a completed row.
                                if (spHelper.isSortbyalphat()) {
                                    return false;
                                } else if (spHelper.isUncompletedup() && allshowtasks.get(oldposition).getTpStatus() == 1) {
                                    return false;
                                }
                                return true;
                            }
                        });
        // The callback now exists, so it receives the colour that setbacktheme could not give it
        // earlier.
        callback.setcolor(selectedcolor);
        helper = new MyItemTouchHelper(callback, context);
        helper.attachToRecyclerView(recyclerView);
        newadapter.setOnItemClickListener(
                new TasksListItemRecycleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The guard skips clicks on positions past the end of the list, such as
                        // during a reload.
                        if (position < allshowtasks.size()) {
                            // In edit mode a tap toggles the selection, both on the row and in
                            // checkedstr, so it survives the next setdata; setenable then updates
                            // the action icons.
                            if (isedit) {
                                TaskDao cdao = allshowtasks.get(position);
                                if (cdao.isIsedit()) {
                                    cdao.setIsedit(false);
                                    checkedstr.remove(cdao.getTpLocalPK());
                                } else {
                                    cdao.setIsedit(true);
                                    checkedstr.add(cdao.getTpLocalPK());
                                }

                                newadapter.setdata(allshowtasks, tasksmap);
                                setenable();
                            } else {
                                TaskDao ct = allshowtasks.get(position);

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("neworupdate", 1);
                                bundle.putString("pk", ct.getTpLocalPK());
                                // A parent opens EditTask. A subtask opens EditSubTask, with
                                // "parentpk" set to the parent task's own parent key, found
                                // through taskslists. A subtask with no matching parent gets no
                                // "parentpk".
                                if (ct.isIsparenttask()) {
                                    intent.setClass(context, EditTask.class);
                                } else {
                                    intent.setClass(context, EditSubTask.class);
                                    for (int i = 0; i < taskslists.size(); i++) {
                                        if (taskslists.get(i).getTpLocalPK().equals(ct.getTpLocalFK())) {
                                            bundle.putString("parentpk", taskslists.get(i).getTpLocalFK());
                                            break;
                                        }
                                    }
                                }
                                bundle.putBoolean("isshopping", isshopping);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {

                        // Enters edit mode. Sorting is allowed only in creation-time order, and
                        // the keep-incomplete-on-top setting is copied for the drag code.
                        if (spHelper.isSortbyalphat()) {
                            issort = false;
                        } else {
                            issort = true;
                            if (spHelper.isUncompletedup()) {
                                isuncompletedup = true;
                                if (allshowtasks.get(position).getTpStatus() == 1) {
                                }
                            } else {
                                isuncompletedup = false;
                            }
                        }

                        // Swaps the toolbar to edit mode: action items shown, a tinted done icon
                        // as navigation, and the add button and title hidden.
                        setShowLongMenu(true);
                        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.done_iv));
                        toolbar.getNavigationIcon().setColorFilter(iconcolor, PorterDuff.Mode.SRC_IN);
                        add_iv.setVisibility(View.GONE);
                        if (title_tv != null) {
                            title_tv.setVisibility(View.GONE);
                        }
                        setMemuItemVisible(title_tasksort_menu, false, R.id.title_tasksort_rl);

                        // The long-pressed row starts out as the first selected item.
                        allshowtasks.get(position).setIsedit(true);
                        checkedstr.add(allshowtasks.get(position).getTpLocalPK());
                        isedit = true;
                        newadapter.setsort(allshowtasks, issort, isedit, isuncompletedup);
                        setenable();
                    }

                    @Override
                    public void onMoveSelected(String localpk, int position) {
                        TaskDao ct = allshowtasks.get(position);
                        String fk = "";
                        if (ct.isIsparenttask()) {
                            boolean isfinish = false;
                            if (ct.getTpStatus() == 0) {
                                isfinish = true;
                            }
                            if (allshowtasks.get(position - 1).isIsparenttask()) {
                                fk = allshowtasks.get(position - 1).getTpLocalPK();
                                if (isfinish) {
                                    if (allshowtasks.get(position - 1).getTpStatus() == 1) {
                                        justupdatestatus(allshowtasks.get(position - 1), 0);
                                    }
                                }
                            } else {
                                fk = allshowtasks.get(position - 1).getTpLocalFK();
                                if (isfinish) {
                                    for (int i = position - 2; i >= 0; i--) {
                                        if (allshowtasks.get(i).isIsparenttask()) {
                                            if (allshowtasks.get(i).getTpStatus() == 1) {
                                                justupdatestatus(allshowtasks.get(i), 0);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            fk = tasklist.getTpLocalPK();
                        }
                        ct.setTpLocalFK(fk);
                        db.updatetaskmove(ct);
                        refresh();
                    }

                    @Override
                    public void onDeleteSelected(String localpk, int position) {
                        TaskDao taskDao = allshowtasks.get(position);
                        Log.v("mtest  onclick", "onDeleteSelected" + position);
                        String title = "";
                        if (taskDao.isIsparenttask()) {
                            if (isshopping) {
                                if (position == allshowtasks.size() - 1 || allshowtasks.get(position + 1).isIsparenttask()) {
                                    title = getResources().getString(R.string.deletetasktap);
                                } else {
                                    title = getResources().getString(R.string.Title_DeleteFatherItem1);
                                }
                            } else {
                                if (position == allshowtasks.size() - 1 || allshowtasks.get(position + 1).isIsparenttask()) {
                                    title = getResources().getString(R.string.deletetasktap);
                                } else {
                                    title = getResources().getString(R.string.Title_DeleteFatherTask1);
                                }
                            }
                        } else {
                            title = getResources().getString(R.string.deletetasktap);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(title)
                                .setPositiveButton(R.string.dialogok, null)
                                .setNegativeButton(R.string.dialogcancel, null);
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        dialog.dismiss();
                                        boolean isprivate = false;
                                        if (tasklist != null) {
                                            if (tasklist.getDataSpareField2() != null) {
                                                if (tasklist.getDataSpareField2().equals("1")) {
                                                    isprivate = true;
                                                }
                                            }
                                        }
                                        // Only the tapped row is passed; whatever happens to its
                                        // subtasks is left to the database call.
                                        db.updatedeletetasksisprivate(taskDao, userDao.getUserID(), userDao.getUserName(), isprivate);
                                        refresh();
                                    }
                                });

                    }

                    @Override
                    public void onStatusChange(String localpk, int position) {
                        Log.v("mtest  onclick", "onStatusChange" + position);
                        TaskDao taskDao = allshowtasks.get(position);
                        if (taskDao.getTpStatus() == 1) {
                            justupdatestatus(taskDao, 0);
                            if (!taskDao.isIsparenttask()) {
                                for (int i = 0; i < taskslists.size(); i++) {
                                    if (taskslists.get(i).getTpLocalPK().equals(taskDao.getTpLocalFK())) {
                                        if (taskslists.get(i).getTpStatus() == 1) {
                                            justupdatestatus(taskslists.get(i), 0);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (taskDao.isIsparenttask()) {
                                ArrayList<TaskDao> subsunder = tasksmap.get(taskDao.getTpLocalPK());
                                if (subsunder != null && subsunder.size() > 0) {
                                    justupdatestatus(taskDao, 1);
                                    for (int i = 0; i < subsunder.size(); i++) {
                                        if (subsunder.get(i).getTpStatus() == 0) {
                                            justupdatestatus(subsunder.get(i), 1);
                                        }
                                    }
                                } else {
                                    justupdatestatus(taskDao, 1);
                                }
                            } else {
                                justupdatestatus(taskDao, 1);
                            }
                        }

                        refresh();
                    }
                });
        // When another screen has left a task id in MyApplication.actionID, that row is scrolled
        // to and highlighted. About a second later a worker thread posts message 0 to the handler,
        // which clears the highlight on the main thread.
        if (MyApplication.actionID != null) {

            for (int i = 0; i < allshowtasks.size(); i++) {
                if (MyApplication.actionID.equals(allshowtasks.get(i).getTpLocalPK())) {
                    recyclerView.smoothScrollToPosition(i);
                    newadapter.setSelecteditem(i, true);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                handler.sendEmptyMessage(0);
                            } catch (Exception e) {

                            }
                        }
                    });
                    thread.start();
                }
            }
            // Cleared so the highlight happens only once per request.
            MyApplication.actionID = null;
        }
        // Puts the normal-mode menu in place; edit-mode items are shown only by
        // setShowLongMenu(true).
        setMemuItemVisible(title_tasksort_menu, true, R.id.title_tasksort_rl);
        setMemuItemVisible(order_menu, true, R.id.order_rl);
        setMemuItemVisible(checkall_menu, true, R.id.checkall_rl);
        setMemuItemVisible(uncheckall_menu, true, R.id.uncheckall_rl);
        setMemuItemVisible(deleteall_menu, true, R.id.deleteall_rl);
        setMemuItemVisible(export_menu, true, R.id.export_rl);
        if (title_tv != null) {
            title_tv.setText(tasklist.getTpTitle());
        }
    }

    /**
     * Writes one row's status, 0 or 1 in every caller here, tagged with the current user and the
     * list's private flag. It does not reload; callers call refresh afterwards.
     */
    private void justupdatestatus(TaskDao taskDao, int i) {
        boolean isprivate = false;
        if (tasklist != null) {
            if (tasklist.getDataSpareField2() != null) {
                if (tasklist.getDataSpareField2().equals("1")) {
                    isprivate = true;
                }
            }
        }
        db.updatestatusisprivate(taskDao.getTpCircleID(), taskDao.getTpLocalPK(), i, taskDao.getTpTitle(), userDao.getUserID(), userDao.getUserName(), taskDao.getTpLocalFK(), isprivate);

    }

    /**
     * Copy of spHelper.isShowcompleted, taken on each setdata.
     */
    private boolean showcom = true;

    /**
     * Reloads only when some screen has set MyApplication.needupdate; this method leaves the flag
     * as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.needupdate) {
            refresh();
            setbacktheme();
        }
    }

    private String userid;
    private int duesoon;

    /**
     * Rebuilds the display from the database. Each parent is followed by its subtasks in
     * comparator order: parents A, B with subtasks a1 of A and b1 of B give [A, a1, B, b1].
     * Subtasks whose parent key matches no loaded parent are left out. If the list row no longer
     * exists, edit mode is dropped and setonNativityclick(false) leaves the screen.
     */
    private void setdata() {
        gc = new GregorianCalendar();
        allshowtasks = new ArrayList<>();
        showtaskslists = new ArrayList<>();
        alltasks.clear();
        tasksmap.clear();
        if (db.gettasksbylocalpk(circleID, pk).size() > 0) {
            tasklist = db.gettasksbylocalpk(circleID, pk).get(0);
            showcom = spHelper.isShowcompleted();
            taskslists = db.gettasksbypk(tasklist.getTpCircleID(), tasklist.getTpLocalPK(), showcom, tasklist.getTpProjectSortType(), tasklist.getTpShareEmails(), false);
            subtasks = db.getsubtasksthislist(tasklist.getTpLocalPK(), circleID);
            Collections.sort(taskslists, spHelper.comparator);
            Collections.sort(subtasks, spHelper.comparator);
            for (int x = 0; x < taskslists.size(); x++) {
                TaskDao taskDao = taskslists.get(x);
                taskDao.setIsparenttask(true);
                alltasks.add(taskDao);
                String pk = taskDao.getTpLocalPK();
                ArrayList<TaskDao> subsunder = new ArrayList<>();
                for (int s = 0; s < subtasks.size(); s++) {
                    if (taskDao.getTpLocalPK().equals(subtasks.get(s).getTpLocalFK())) {
                        alltasks.add(subtasks.get(s));
                        subsunder.add(subtasks.get(s));
                    }
                }
                if (subsunder.size() > 0) {
                    tasksmap.put(pk, subsunder);
                }
            }

            // With completed items shown, every row is kept. Otherwise each row is filtered on its
            // own status, so a completed parent is hidden while its incomplete subtasks stay. With
            // a1 completed, [A, a1, B, b1] becomes [A, B, b1].
            if (showcom) {
                for (int i = 0; i < alltasks.size(); i++) {
                    if (checkedstr.contains(alltasks.get(i).getTpLocalPK())) {
                        alltasks.get(i).setIsedit(true);
                    }
                    allshowtasks.add(alltasks.get(i));
                }
                showtaskslists = taskslists;
            } else {
                for (int i = 0; i < alltasks.size(); i++) {
                    if (alltasks.get(i).getTpStatus() == 0) {
                        if (checkedstr.contains(alltasks.get(i).getTpLocalPK())) {
                            alltasks.get(i).setIsedit(true);
                        }
                        allshowtasks.add(alltasks.get(i));
                    }
                }
                for (int i = 0; i < taskslists.size(); i++) {
                    if (taskslists.get(i).getTpStatus() == 0) {
                        showtaskslists.add(taskslists.get(i));
                    }
                }
            }

            if (title_tv != null) {
                title_tv.setText(tasklist.getTpTitle());
            }
            // The empty-state block shows only when no row passes the filter.
            if (allshowtasks.size() == 0) {
                show_lin.setVisibility(View.VISIBLE);
            } else {
                show_lin.setVisibility(View.GONE);
            }
        } else {
            // Clearing isedit first makes setonNativityclick take its leave-the-screen branch
            // rather than just ending edit mode.
            if (isedit) {
                isedit = false;
            }
            setonNativityclick(false);
        }

    }

    /**
     * The completed, uncompleted and delete actions are enabled, with matching icons, only while
     * at least one shown row is selected.
     */
    private void setenable() {
        boolean iscom = false;
        for (int i = 0; i < allshowtasks.size(); i++) {
            TaskDao cdao = allshowtasks.get(i);
            if (cdao.isIsedit()) {
                iscom = true;
                break;
            }
        }
        if (iscom) {
            setMemuItemEnableandIcon(completed_menu, true, R.drawable.com_enable, R.id.completed_rl);
            setMemuItemEnableandIcon(uncompleted_menu, true, R.drawable.uncom_enable, R.id.uncompleted_rl);
            setMemuItemEnableandIcon(delete_menu, true, R.drawable.delete_enable, R.id.delete_rl);
        } else {
            setMemuItemEnableandIcon(completed_menu, false, R.drawable.com_unenable, R.id.completed_rl);
            setMemuItemEnableandIcon(uncompleted_menu, false, R.drawable.uncom_unenable, R.id.uncompleted_rl);
            setMemuItemEnableandIcon(delete_menu, false, R.drawable.delete_unenable, R.id.delete_rl);
        }
    }

    /**
     * Completes every selected row that is open and removes it from checkedstr, so it is not
     * selected again after the reload. A parent with subtasks also completes its open subtasks.
     */
    private void getcomaction() {
        for (int i = 0; i < allshowtasks.size(); i++) {
            TaskDao cdao = allshowtasks.get(i);
            if (cdao.isIsedit()) {
                checkedstr.remove(cdao.getTpLocalPK());
                if (cdao.getTpStatus() == 0) {
                    if (cdao.isIsparenttask()) {
                        ArrayList<TaskDao> subsunder = tasksmap.get(cdao.getTpLocalPK());
                        if (subsunder != null && subsunder.size() > 0) {
                            justupdatestatus(cdao, 1);
                            for (int s = 0; s < subsunder.size(); s++) {
                                if (subsunder.get(s).getTpStatus() == 0) {
                                    justupdatestatus(subsunder.get(s), 1);
                                }
                            }
                        } else {
                            justupdatestatus(cdao, 1);
                        }
                    } else {
                        justupdatestatus(cdao, 1);
                    }

                }
            }
        }
        refresh();
        setenable();
    }

    /**
     * Reopens every selected completed row. A reopened subtask also reopens its parent if that
     * parent is completed.
     */
    private void getuncomaction() {
        for (int i = 0; i < allshowtasks.size(); i++) {
            TaskDao cdao = allshowtasks.get(i);
            if (cdao.isIsedit()) {
                checkedstr.remove(cdao.getTpLocalPK());
                if (cdao.getTpStatus() == 1) {
                    justupdatestatus(cdao, 0);
                    if (!cdao.isIsparenttask()) {
                        for (int j = 0; j < taskslists.size(); j++) {
                            if (taskslists.get(j).getTpLocalPK().equals(cdao.getTpLocalFK())) {
                                if (taskslists.get(j).getTpStatus() == 1) {
                                    justupdatestatus(taskslists.get(j), 0);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        refresh();
        setenable();
    }

    /**
     * After confirmation, deletes each selected row one by one with the list's private flag, then
     * reloads and updates the action icons.
     */
    private void getdeleteaction() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.deleteall)
                .setPositiveButton(R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                boolean isprivate = false;
                                if (tasklist != null) {
                                    if (tasklist.getDataSpareField2() != null) {
                                        if (tasklist.getDataSpareField2().equals("1")) {
                                            isprivate = true;
                                        }
                                    }
                                }
                                for (int i = 0; i < allshowtasks.size(); i++) {
                                    TaskDao cdao = allshowtasks.get(i);
                                    if (cdao.isIsedit()) {
                                        checkedstr.remove(cdao.getTpLocalPK());
                                        db.updatedeletetasksisprivate(cdao, userDao.getUserID(), userDao.getUserName(), isprivate);
                                    }
                                }
                                refresh();
                                setenable();
                            }
                        });
    }

    /**
     * Picks the accent used to tint toolbar icons from theme 0 to 3, with a dark or light variant.
     * Any other theme number leaves iconcolor as it was, 0 on first use.
     */
    private void getcolor() {
        if (MyApplication.backtheme) {
            switch (MyApplication.whichtheme) {
                case 0:
                    iconcolor = getResources().getColor(R.color.blackblue_theme);
                    break;
                case 1:
                    iconcolor = getResources().getColor(R.color.blackorange_theme);
                    break;
                case 2:
                    iconcolor = getResources().getColor(R.color.blackgreen_theme);
                    break;
                case 3:
                    iconcolor = getResources().getColor(R.color.blackpurple_theme);
                    break;
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0:
                    iconcolor = getResources().getColor(R.color.blue_theme);
                    break;
                case 1:
                    iconcolor = getResources().getColor(R.color.orange_theme);
                    break;
                case 2:
                    iconcolor = getResources().getColor(R.color.green_theme);
                    break;
                case 3:
                    iconcolor = getResources().getColor(R.color.purple_theme);
                    break;
            }
        }
    }

    /**
     * In edit mode this only leaves edit mode: selection cleared, toolbar and menus restored.
     * Otherwise isreturnfromedit finishes the activity, and false switches the main screen to view
     * 3 for shopping or 4 for tasks. The cast follows MyApplication.ispad, so the host must be
     * CalneVoActivity or MainActivity to match.
     */
    public void setonNativityclick(boolean isreturnfromedit) {

        if (isedit) {
            isedit = false;
            issort = false;
            add_iv.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.title_back));
            // Hosted in RecipeShoppingActivity, the navigation icon set just before is replaced by
            // that screen's own icon, and then tinted like the other.
            if (context instanceof RecipeShoppingActivity) {
                toolbar.setNavigationIcon(context.getResources().getDrawable(R.drawable.mobcancelback));
            }
            toolbar.getNavigationIcon().setColorFilter(iconcolor, PorterDuff.Mode.SRC_IN);
            setShowLongMenu(false);
            if (title_tv != null) {
                title_tv.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < allshowtasks.size(); i++) {
                TaskDao cdao = allshowtasks.get(i);
                if (cdao.isIsedit()) {
                    cdao.setIsedit(false);
                }
            }
            // Clearing checkedstr stops the next setdata from selecting the rows again.
            checkedstr.clear();
            newadapter.setsort(allshowtasks, issort, isedit, isuncompletedup);
        } else {
            if (context != null) {
                if (isreturnfromedit) {
                    context.finish();
                } else {
                    if (isshopping) {
                        MyApplication.whichview = 3;
                        if (MyApplication.ispad) {
                            ((CalneVoActivity) context).setview(0l);
                        } else {
                            ((MainActivity) context).setview(0l);
                        }
                    } else {
                        MyApplication.whichview = 4;
                        if (MyApplication.ispad) {
                            ((CalneVoActivity) context).setview(0l);
                        } else {
                            ((MainActivity) context).setview(0l);
                        }
                    }
                }
            }
        }
    }

    /**
     * The priority star switches priorit between 0 and 1 for the next item typed in. The add
     * button opens EditTask with no pk, but only when the user has at least one list of the
     * current kind.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.priority_rl:
                if (priorit == 0) {
                    priorit = 1;
                    priority_iv.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.wujiaoxing_sel));
                } else {
                    priorit = 0;
                    priority_iv.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.wujiaoxing));
                }
                break;
            case R.id.add_iv:
                ArrayList<TaskDao> taskDaos;
                if (isshopping) {
                    taskDaos = db.getshoppinglists(circleID, userid);
                } else {
                    taskDaos = db.gettasklists(circleID, userid);
                }
                if (taskDaos == null || taskDaos.size() <= 0) {
                    Toast.makeText(context, R.string.nolisttip, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isshopping", isshopping);
                    intent.setClass(context, EditTask.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Reloads the list through refresh.
     */
    @Override
    public void getdate() {
        refresh();
    }

    /**
     * newadapter is null until initdata has run, so before that only the data is rebuilt.
     */
    @Override
    public void refresh() {
        setdata();
        if (newadapter != null) {
            newadapter.setdata(allshowtasks, tasksmap);
        }
    }

    /**
     * Builds an HTML export: list title in bold, subtasks indented with seven &nbsp;, √ for status
     * 1, □ for status 0, and no mark for any other status.
     */
    private void exportlist() {
        // Rows are exported in display order, so hidden completed rows are left out.
        String send = "<b>" + tasklist.getTpTitle() + "</b><br/><br/><br/>";
        String content = "";
        for (int i = 0; i < allshowtasks.size(); i++) {
            String title = "";
            if (allshowtasks.get(i).isIsparenttask()) {
                title += "";
            } else {
                title += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
            }
            if (allshowtasks.get(i).getTpStatus()==1) {
                title += "√&nbsp;&nbsp;&nbsp;";
            } else if (allshowtasks.get(i).getTpStatus()==0) {
                title += "□&nbsp;";
            }
            title += allshowtasks.get(i).getTpTitle() + "<br/>";
            content += title;
        }
        send += content;
        // Finds every app that takes an HTML ACTION_SEND and keeps those whose package or activity
        // name contains one of the listed substrings. Each kept app gets its own
        // ACTION_SEND_MULTIPLE intent, tied to it with setPackage. If no app handles ACTION_SEND
        // at all, nothing is shown.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");

        String fileName = tasklist.getTpTitle();
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent,
                0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                Intent targetedShareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                targetedShareIntent.setType("text/html");
                targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);

                if (resolveInfo.activityInfo.packageName.toLowerCase().contains("mail")
                        || resolveInfo.activityInfo.name.toLowerCase()
                        .contains("mail")
                        || resolveInfo.activityInfo.packageName.toLowerCase().contains(
                        "inbox")
                        || resolveInfo.activityInfo.packageName.toLowerCase().contains(
                        "com.fsck.k9")
                        || resolveInfo.activityInfo.name.toLowerCase().contains("blue")) {
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
                    // The HTML is turned into styled text with Html.fromHtml, so the receiving app
                    // gets formatting, not raw tags.
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT,
                            Html.fromHtml(send));

                    targetedShareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    targetedShareIntents.add(targetedShareIntent);
                }
            }

            if (targetedShareIntents.size() > 0) {
                // The first kept intent is the chooser's base target, and the rest are offered as
                // EXTRA_INITIAL_INTENTS; request code 3 gets no handling in this fragment.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        getString(R.string.user_email));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                startActivityForResult(chooserIntent, 3);
            } else {
                Toast.makeText(context, "Can't find mail application",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Priority for the next item typed in: 0 or 1, switched by the star and reset after each save.
     */
    private int priorit = 0;

    /**
     * Inserts a new top-level item under this list: parent key set to the list PK, a random UUID
     * as its local PK, the current time as both record date and last update, sync status 1, and
     * the current user in DataSpareField1. The private flag follows the list's DataSpareField2.
     */
    private TaskDao savetask(String title, int status, int priority) {
        TaskDao dao = new TaskDao();
        dao.setDelete(false);
        dao.setLastUpdateTime(System.currentTimeMillis());
        dao.setTpCircleID(userDao.getCircleID());
        dao.setTpIsList(false);
        dao.setTpLocalFK(tasklist.getTpLocalPK());
        dao.setTpNewPriority(priority);
        dao.setTpStatus(status);
        dao.setTpTitle(title);
        dao.setWhoEdit("Android");
        dao.setTpDueDateNo(false);
        dao.setTpRecordDate(System.currentTimeMillis());
        dao.setTpLocalPK(UUID.randomUUID().toString());
        dao.setSyncstatus(1);
        boolean isprivate = false;
        if (tasklist.getDataSpareField2() != null) {
            if (tasklist.getDataSpareField2().equals("1")) {
                isprivate = true;
            }
        }
        dao.setDataSpareField1(userid);
        db.inserttaskisprivate(dao, true, userid, userDao.getUserName(), isprivate);
        return dao;
    }

    /**
     * Returns early when the fragment is not attached, since resources and views may be missing. A
     * theme change retints the add button for themes 0 to 3 and reapplies font sizes. A reload
     * happens only outside edit mode, so the current selection is not thrown away.
     */
    @Override
    public void fragmentrefresh(boolean istheme) {
        if (!isAdded()) {
            return;
        }
        if (istheme) {
            switch (MyApplication.whichtheme) {
                case 0:
                    add_iv.setBackgroundTintList(
                            ColorStateList.valueOf(context.getResources().getColor(R.color.blue_theme)));
                    break;
                case 1:
                    add_iv.setBackgroundTintList(
                            ColorStateList.valueOf(context.getResources().getColor(R.color.orange_theme)));
                    break;
                case 2:
                    add_iv.setBackgroundTintList(
                            ColorStateList.valueOf(context.getResources().getColor(R.color.green_theme)));
                    break;
                case 3:
                    add_iv.setBackgroundTintList(
                            ColorStateList.valueOf(context.getResources().getColor(R.color.purple_theme)));
                    break;
            }
           if(newadapter!=null){
               newadapter.setfontsize();
           }
            setfontsize();
        }
        if (!isedit) {
            if (newadapter != null) {
                refresh();
            }
        }
    }

    /**
     * setTextSize(float) takes sp: 18 when DisplayTextSize is 2, 16 for any other value.
     */
    private void setfontsize() {
        if (newtask_et != null) {
            if (MyApplication.DisplayTextSize == 2) {
                newtask_et.setTextSize(18);
            } else {
                newtask_et.setTextSize(16);
            }
        }
    }

    /**
     * Looks the item up again by id when the cached one is null. Any exception is swallowed, so a
     * missing item or menu has no effect.
     */
    private void setMemuItemVisible(MenuItem item, boolean visible, int id) {
        try {
            if (item == null) {
                item = toolbar.getMenu().findItem(id);
            }
            if (item != null) {
                item.setVisible(visible);
            }
        } catch (Exception e) {
        }

    }

    /**
     * The icon is tinted with iconcolor after being set, so getcolor must already have run;
     * failures are swallowed as in setMemuItemVisible.
     */
    private void setMemuItemEnableandIcon(MenuItem item, boolean enable, int drawable, int id) {
        try {
            if (item == null) {
                item = toolbar.getMenu().findItem(id);
            }
            if (item != null) {
                item.setEnabled(enable);
                item.setIcon(drawable);
                item.getIcon().setColorFilter(iconcolor, PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Edit mode shows only the three selection actions. Normal mode shows the list-wide actions
     * and the sort entry instead.
     */
    private void setShowLongMenu(boolean show) {
        if (show) {
            setMemuItemVisible(completed_menu, true, R.id.completed_rl);
            setMemuItemVisible(uncompleted_menu, true, R.id.uncompleted_rl);
            setMemuItemVisible(delete_menu, true, R.id.delete_rl);
            setMemuItemVisible(order_menu, false, R.id.order_rl);
            setMemuItemVisible(checkall_menu, false, R.id.checkall_rl);
            setMemuItemVisible(uncheckall_menu, false, R.id.uncheckall_rl);
            setMemuItemVisible(deleteall_menu, false, R.id.deleteall_rl);
            setMemuItemVisible(export_menu, false, R.id.export_rl);
            setMemuItemVisible(title_tasksort_menu, false, R.id.title_tasksort_rl);
        } else {
            setMemuItemVisible(completed_menu, false, R.id.completed_rl);
            setMemuItemVisible(uncompleted_menu, false, R.id.uncompleted_rl);
            setMemuItemVisible(delete_menu, false, R.id.delete_rl);
            setMemuItemVisible(order_menu, true, R.id.order_rl);
            setMemuItemVisible(checkall_menu, true, R.id.checkall_rl);
            setMemuItemVisible(uncheckall_menu, true, R.id.uncheckall_rl);
            setMemuItemVisible(deleteall_menu, true, R.id.deleteall_rl);
            setMemuItemVisible(export_menu, true, R.id.export_rl);
            setMemuItemVisible(title_tasksort_menu, true, R.id.title_tasksort_rl);
        }

    }

    /**
     * Same steps as setonNativityclick, with iscancel in the place of isreturnfromedit: in edit
     * mode it only ends edit mode; otherwise it finishes the activity or sends the main screen to
     * view 3 or 4.
     */
    public void onkeydown(boolean iscancel) {
        if (isedit) {
            isedit = false;
            issort = false;
            add_iv.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(context.getResources().getDrawable(R.drawable.title_back));
            if (context instanceof RecipeShoppingActivity) {
                toolbar.setNavigationIcon(context.getResources().getDrawable(R.drawable.mobcancelback));
            }
            toolbar.getNavigationIcon().setColorFilter(iconcolor, PorterDuff.Mode.SRC_IN);
            setShowLongMenu(false);
            if (title_tv != null) {
                title_tv.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < allshowtasks.size(); i++) {
                TaskDao cdao = allshowtasks.get(i);
                if (cdao.isIsedit()) {
                    cdao.setIsedit(false);
                }
            }
            checkedstr.clear();
            newadapter.setsort(allshowtasks, issort, isedit, isuncompletedup);
        } else {
            if (context != null) {
                if (iscancel) {
                    context.finish();
                } else {
                    if (isshopping) {
                        MyApplication.whichview = 3;
                        if (MyApplication.ispad) {
                            ((CalneVoActivity) context).setview(0l);
                        } else {
                            ((MainActivity) context).setview(0l);
                        }
                    } else {
                        MyApplication.whichview = 4;
                        if (MyApplication.ispad) {
                            ((CalneVoActivity) context).setview(0l);
                        } else {
                            ((MainActivity) context).setview(0l);
                        }
                    }
                }
            }
        }
    }

    /**
     * The guide overlay lives in the activity's decor view, so it is removed here, and its
     * animations cancelled, so it does not stay on screen after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animation != null) {
            animation.cancel();
        }
        if (slowanimation != null) {
            slowanimation.cancel();
        }
        if (parent != null && guide != null) {
            parent.removeView(guide);
        }
    }

    /**
     * Called when the sort dialog confirms. It reloads with the new order and tells all three
     * widget providers that task data has changed.
     */
    @Override
    public void chooseok() {
        refresh();
        Intent intent = new Intent(context, ProvideToday.class);
        intent.setAction("taskinfochange");
        context.sendBroadcast(intent);
        intent.setClass(context, ProvideList.class);
        context.sendBroadcast(intent);
        intent.setClass(context, ProvideShopping.class);
        context.sendBroadcast(intent);
    }
}
