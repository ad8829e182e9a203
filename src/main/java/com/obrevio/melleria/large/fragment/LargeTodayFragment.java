/*
 * Shows a one-day agenda for the user's circle in an expandable list. It has one group of
 * birthdays and events, one group for each visible shopping list and each task list that has
 * items, and one group of notes, plus a new-comments banner and a floating menu for creating
 * items. Loading runs on worker threads in getdata, which leaves finished lists in the pending
 * fields under pendinglock. On the main thread, handler turns the first load into a new adapter,
 * and handler2 pushes each later load into that same adapter. A broadcast receiver registered in
 * onCreate and removed in onDestroy puts downloaded images into visible rows.
 */
package com.obrevio.melleria.large.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActionActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.EventDetails;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NewComment;
import com.obrevio.melleria.activity.NewMemo;
import com.obrevio.melleria.activity.NoteDetials;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.FragmentInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.TaskNotififidataset;
import com.obrevio.melleria.large.adapter.LargeTodayAdapter;
import com.obrevio.melleria.s3helper.MSyncImageLoader;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.MyUserIcon;
import com.obrevio.melleria.helper.SPHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The overridden refresh, getdate and fragmentrefresh come from the implemented interfaces. This
 * object is handed to LongClick.addlongclick and adapter.setimplet so those objects can call back
 * into it, and it also serves as the click listener for the comment banner.
 */
public class LargeTodayFragment extends Fragment implements LongClickInterface,
        TaskNotififidataset, ActivityInterface, View.OnClickListener {
    /**
     * Host activity cast in onAttach. It is used only to call activityrefresh after the user picks
     * a shopping or task list row.
     */
    private FragmentInterface fragmentInterface;
    /**
     * Captured in onCreate and reused as the Context for the database, preferences, intents,
     * string lookups and receiver registration.
     */
    private Activity context;
    private ExpandableListView expandlv;
    /**
     * Replaced on every getdata call, built with the circle and user just loaded, so it stays null
     * until the first load has run.
     */
    private LongClick noteLongClick;
    private String circleID;
    private String userid;
    private CircleDBHelper db;
    /**
     * Built without a Looper argument, so it posts to the thread that constructs the fragment.
     * Message 0 comes only from the initial load in onCreateView, and message 1 only from the
     * widget delay in initviews.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first load swaps the pending lists in under the lock and then builds a brand-new
            // adapter; later loads go through handler2 instead.
            if (msg.what == 0) {
                synchronized (pendinglock) {
                    groupdata = pendinggroupdata;
                    childalldata = pendingchildalldata;
                }
                setlvadapter();
                floatingcollection.collapse();
            } else if (msg.what == 1) {
                floatingcollection.collapse();
            }

        }
    };

    /**
     * Cache directory set in onCreate; the same loader is passed to every adapter that
     * setlvadapter creates.
     */
    private MSyncImageLoader mSyncImageLoader;
    private SharedPreferences sp;
    private String eventstring;
    private String shoppingstring;
    private String notestring;
    private LargeTodayAdapter adapter;
    /**
     * Pixel width of the default display, read once in onCreate and passed to the adapter.
     */
    private int screenWidth;
    private DownloadOkReceiver downloadOkReceiver;
    private Toolbar toolbarheng;
    private Toolbar toolbar;
    private Typeface typeface;

    private FloatingActionButton addevent, addshopping, addtask, addnote;
    private FloatingActionButtonCollection floatingcollection;
    /**
     * Lists the adapter currently shows. They are replaced only on the main thread by the two
     * handlers, never mutated in place by getdata.
     */
    private ArrayList<ArrayList<EventDao>> childalldata;
    private ArrayList<String> groupdata;
    /**
     * Finished lists from the latest getdata call, waiting for a handler to move them into
     * childalldata and groupdata.
     */
    private ArrayList<ArrayList<EventDao>> pendingchildalldata;
    private ArrayList<String> pendinggroupdata;
    /**
     * Guards only the handoff of the pending pair, so a handler never sees a group list from one
     * load paired with a child list from another.
     */
    private final Object pendinglock = new Object();
    private UserDao userDao;
    private String alluserstr;
    private ArrayList<UserDao> userDaos = new ArrayList<UserDao>();
    private TextView not_tv;
    /**
     * Copied from the user record in getdata; 1 means completed tasks are included in list groups,
     * any other value leaves them out.
     */
    private int showcompleted = 0;
    private TimeZone timeZone;
    private SPHelper spHelper;
    /**
     * Comments shown in the banner; only the first entry decides the avatar, while the size
     * decides the text.
     */
    private ArrayList<FamilyComments> commentsDaos = new ArrayList<>();
    private RelativeLayout newcomment_rl;
    /**
     * First comment of the last banner update; onClick opens NewComment only when it is non-null.
     */
    private FamilyComments currentcomment;
    private MyUserIcon newcomment_ic;
    private TextView newcomment_tv;

    /**
     * Receives message 1 after a reload started by onResume, refresh or getdate. Unlike handler,
     * it keeps the existing adapter and hands it the new lists.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                synchronized (pendinglock) {
                    groupdata = pendinggroupdata;
                    childalldata = pendingchildalldata;
                }
                if (adapter != null) {
                    // The adapter check matters because only handler's first load creates one;
                    // before that there is nothing to update.
                    adapter.setdata(childalldata, groupdata, userDaos, userDao, expandlv, timeZone);
                    // An empty group list means nothing is due today, so the empty-state text
                    // replaces the list.
                    if (groupdata.size() == 0) {
                        not_tv.setVisibility(View.VISIBLE);
                    } else {
                        not_tv.setVisibility(View.GONE);
                    }
                }

                // The banner logic is repeated in setlvadapter, onResume and refresh. Here it runs
                // after a load, so userDaos holds the members just read.
                if (commentsDaos.size() > 0) {
                    currentcomment = commentsDaos.get(0);
                    UserDao userDao = null;
                    newcomment_rl.setVisibility(View.VISIBLE);
                    for (int i = 0; i < userDaos.size(); i++) {
                        Log.v("mtest", currentcomment.getCommentUserEmail() + "userid" + userDaos.get(i).getUserID());
                        // The comment author is matched against each member's user ID through
                        // getCommentUserEmail. With no match, the avatar is left as it was.
                        if (currentcomment.getCommentUserEmail().equals(userDaos.get(i).getUserID())) {
                            userDao = userDaos.get(i);
                            break;
                        }
                    }
                    if (userDao != null) {
                        String icon = userDao.getUserIcon();
                        if (icon != null && !icon.equals("")) {
                            // A non-empty icon string is decoded as Base64 into a round bitmap;
                            // otherwise the icon view draws the member itself.
                            Bitmap bit = ImageUtils.toCircleBitmapFromBase64(icon, false);
                            newcomment_ic.setImageBitmap(bit);
                        } else {
                            newcomment_ic.setinfo(userDao, 8, false);
                        }
                    }

                    int count = commentsDaos.size();
                    if (count == 1) {
                        newcomment_tv.setText(context.getString(R.string.Memo_1NewComment));
                    } else {
                        // Every character 2 in the plural string is replaced by the count, so with
                        // 5 comments each 2 in that text becomes 5.
                        newcomment_tv.setText(context.getString(R.string.Memo_2NewComments).replace("2", count + ""));
                    }
                } else {
                    newcomment_rl.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so everything set here (preferences, IDs, labels, loader,
        // receiver, time zone) is ready when initviews and the first load run.
        super.onCreate(savedInstanceState);
        context = getActivity();
        screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        db = new CircleDBHelper(context);
        String packagename = context.getPackageName();
        // Same preferences file that the list-row click writes to when a shopping or task list is
        // chosen.
        sp = context.getSharedPreferences(packagename + "_preferences", Context.MODE_PRIVATE);
        // Both IDs default to an empty string when unset; getdata later replaces circleID with the
        // value stored on the user record.
        userid = sp.getString("userID", "");
        circleID = sp.getString("circleID", "");
        // Group label for the events group; notestring labels the notes group the same way.
        // Shopping and task groups use list titles instead.
        eventstring = context.getResources().getString(R.string.EVENTS);
        shoppingstring = context.getResources().getString(R.string.SHOPPPING);
        notestring = context.getResources().getString(R.string.MEMOS);
        mSyncImageLoader = new MSyncImageLoader();
        // Images fetched by the loader are cached under this fixed path on external storage.
        String dirpath = "/mnt/sdcard/MelleRia/" + "IMAGESFOLDER/";
        mSyncImageLoader.setCacheDir(dirpath);
        IntentFilter filter = new IntentFilter();
        filter.addAction("downloadok");
        downloadOkReceiver = new DownloadOkReceiver();
        // Registration must stay paired with the unregisterReceiver call in onDestroy.
        context.registerReceiver(downloadOkReceiver, filter);
        spHelper = SPHelper.getInstance(context);
        // Initial zone for calendars built before the first load; getdata reads it again on each
        // run.
        timeZone = spHelper.getTimeZone();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // The cast requires the host activity to implement FragmentInterface; any other host
            // throws ClassCastException here.
            fragmentInterface = (FragmentInterface) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built here and filled in initviews; the first load then runs off the main thread.
        View v = inflater.inflate(R.layout.largetodayfragment, container, false);
        initviews(v);
        // The database reads in getdata run on this worker thread. Message 0 then builds the
        // adapter on the main thread, because views may only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getdata();
                handler.sendEmptyMessage(0);
            }
        }).start();

        return v;
    }

    private void initviews(View v) {
        // Both toolbars belong to the host activity's layout, not this fragment's view, and share
        // one menu listener.
        toolbarheng = (Toolbar) context.findViewById(R.id.toolbarheng);
        toolbarheng.setOnMenuItemClickListener(onMenuItemClick);
        toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        newcomment_ic = (MyUserIcon) v.findViewById(R.id.user_iv);
        newcomment_rl = (RelativeLayout) v.findViewById(R.id.new_rl);
        newcomment_tv = (TextView) v.findViewById(R.id.new_tv);
        not_tv = (TextView) v.findViewById(R.id.no_tv);
        expandlv = (ExpandableListView) v.findViewById(R.id.expan_lv);
        floatingcollection = (FloatingActionButtonCollection) v.findViewById(R.id.floatingcollection);
        addevent = (FloatingActionButton) v.findViewById(R.id.addevent);
        addshopping = (FloatingActionButton) v.findViewById(R.id.additem);
        addtask = (FloatingActionButton) v.findViewById(R.id.addtask);
        addnote = (FloatingActionButton) v.findViewById(R.id.addmemo);
        // Index 0 creates an event, 1 a shopping item, 2 a task and 3 a memo. Every case passes a
        // calendar for now in the user's time zone and collapses the menu afterwards.
        floatingcollection.setOnItemClickListener(new FloatingActionButtonCollection.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
                bundle.putSerializable("calendar", gregorianCalendar);

                switch (index) {
                    case 0:
                        intent.setClass(context, CircleEvent.class);
                        // Marks the event screen as a new, timed event.
                        bundle.putInt("neworupdate", 0);
                        bundle.putInt("allday", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        floatingcollection.collapse();
                        break;
                    case 1:
                        // A shopping item needs an existing shopping list, so with none in the
                        // circle a toast is shown and nothing is opened.
                        ArrayList<TaskDao> shoppinglists = db.getshoppinglists(circleID);
                        ArrayList<TaskDao> taskDaos1 = new ArrayList<>();
                        for (int i1 = 0; i1 < shoppinglists.size(); i1++) {
                            taskDaos1.add(shoppinglists.get(i1));
                        }
                        if (taskDaos1 == null || taskDaos1.size() == 0) {
                            Toast.makeText(context, R.string.nolisttip, Toast.LENGTH_SHORT).show();
                        } else {
                            // This flag is the only difference from case 2, which opens the same
                            // EditTask screen for a task list.
                            bundle.putBoolean("isshopping", true);
                            intent.setClass(context, EditTask.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        floatingcollection.collapse();
                        break;
                    case 2:
                        // Same check as case 1 but against the circle's task lists.
                        ArrayList<TaskDao> tasklists = db.gettasklists(circleID);
                        ArrayList<TaskDao> taskDaos2 = new ArrayList<>();
                        for (int taskIndex = 0; taskIndex < tasklists.size(); taskIndex++) {
                            taskDaos2.add(tasklists.get(taskIndex));
                        }
                        if (taskDaos2 == null || taskDaos2.size() == 0) {
                            Toast.makeText(context, R.string.nolisttip, Toast.LENGTH_SHORT).show();
                        } else {
                            intent.setClass(context, EditTask.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        floatingcollection.collapse();
                        break;
                    case 3:
                        intent.setClass(context, NewMemo.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        floatingcollection.collapse();
                        break;
                    default:
                        break;
                }
            }
        });
        newcomment_rl.setOnClickListener(this);

        // The flag is cleared at once so only the first view built after a widget launch schedules
        // the delayed collapse.
        if (MyApplication.fromtodaywidget) {
            MyApplication.fromtodaywidget = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The 300 ms pause lets the new view settle before message 1 collapses the
                        // floating menu.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(1);
                }
            }).start();
        }
        // Returning true consumes group clicks, so the groups that setlvadapter expands can never
        // be collapsed by the user.
        expandlv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        expandlv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter tags each row with a type: 1 for an event or birthday, 3 for a
                // shopping or task list item, and 4 for a note. Positions index childalldata
                // directly.
                int type = (int) v.getTag(R.id.fab_type);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                switch (type) {
                    case 1:
                        // Birthdays open their editor in update mode by ID, and other events open
                        // the details screen with the whole record.
                        if (childalldata.get(groupPosition).get(childPosition).isIsbirthday()) {
                            bundle.putString("birthdayID", childalldata.get(groupPosition).get(childPosition).getBirthdayID());
                            bundle.putInt("neworupdate", 1);
                            intent.putExtras(bundle);
                            intent.setClass(context, BirthdayActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(context, EventDetails.class);
                            bundle.putSerializable("eventdao", (Serializable) childalldata.get(groupPosition).get(childPosition));
                            intent.putExtras(bundle);
                            // Started with request code 1; other row types use plain
                            // startActivity.
                            startActivityForResult(intent, 1);
                        }
                        break;
                    case 3://shopping or task list
                        String packageName = context.getPackageName();
                        SharedPreferences.Editor sp_edit = context.getSharedPreferences(packageName + "_preferences",
                                Context.MODE_PRIVATE).edit();
                        // The list key is taken from the group's first child rather than the
                        // clicked child, so any row of a list group selects the same list.
                        String tasklocalfk = childalldata.get(groupPosition).get(0).getTasklocalfk();
                        String groupstring = groupdata.get(groupPosition);
                        // Group titles are the list title plus "SHOPPING" or "TASKS", and "TASKS"
                        // is five characters long. For example "WeekTASKS" yields "TASKS" and
                        // becomes 3, while "MilkSHOPPING" yields "PPING" and becomes 2.
                        String subgroupstring = groupstring.substring(groupstring.length() - 5, groupstring.length());
                        int iswhichtask; // 2 shopping, 3 task
                        if (subgroupstring.equals("TASKS")) {
                            iswhichtask = 3;
                        } else {
                            iswhichtask = 2;
                        }
                        // Shopping picks are saved under chooseshoppinglist with whichview 3, and
                        // task picks under chooselist with whichview 4. commit writes
                        // synchronously, so the key is stored before the host activity refreshes.
                        if (iswhichtask == 2) {
                            sp_edit.putString("chooseshoppinglist", tasklocalfk);
                            sp_edit.commit();
                            MyApplication.whichview = 3;
                        } else {
                            sp_edit.putString("chooselist", tasklocalfk);
                            sp_edit.commit();
                            MyApplication.whichview = 4;
                        }
                        // Hands control to the host activity, which reads whichview and the stored
                        // list key.
                        fragmentInterface.activityrefresh();
                        break;
                    case 4: //note
                        intent.setClass(context, NoteDetials.class);
                        bundle.putString("id", childalldata.get(groupPosition).get(childPosition).getNotepk());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
                // Returning false reports the child click as not handled, unlike the long-click
                // listener.
                return false;
            }
        });
        // AdapterView positions are flat across groups, so the group and child positions are read
        // from tags the adapter sets, not from position. Rows tagged 0 are ignored.
        expandlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int type = (int) view.getTag(R.id.fab_type);
                if (type != 0) {
                    int groupPosition = (int) view.getTag(R.id.fab_groupposition);
                    int childPosition = (int) view.getTag(R.id.fab_childposition);
                    switch (type) {
                        case 1://event or birthday
                            // A birthday is copied into a BirthdayRecord with mode 5, and a plain
                            // event is passed as-is with mode 1.
                            if (childalldata.get(groupPosition).get(childPosition).isIsbirthday()) {
                                BirthdayRecord birthdayDao = new BirthdayRecord();
                                birthdayDao.setCircleID(circleID);
                                birthdayDao.setBirthdayID(childalldata.get(groupPosition).get(childPosition).getBirthdayID());
                                birthdayDao.setBirthdayNotify(childalldata.get(groupPosition).get(childPosition).getBirthdaynofify());
                                birthdayDao.setBirthdayName(childalldata.get(groupPosition).get(childPosition).getBirthdayname());
                                noteLongClick.showlongclick(null, null, null, null, birthdayDao, 5);
                            } else {
                                EventDao eventDao = childalldata.get(groupPosition).get(childPosition);
                                noteLongClick.showlongclick(eventDao, null, null, null, null, 1);
                            }
                            break;
                        case 4: //note
                            // A note is rebuilt as a NoteRecord with mode 3. The row title fills
                            // the HTML content, and the note's key and image IDs are copied from
                            // the row.
                            NoteRecord dao = new NoteRecord();
                            dao.setnCircleID(circleID);
                            dao.setNoteimageids(childalldata.get(groupPosition).get(childPosition).getNoteimageids());
                            dao.setnContentHtml(childalldata.get(groupPosition).get(childPosition).getTitle());
                            dao.setnLocalPK(childalldata.get(groupPosition).get(childPosition).getNotepk());
                            noteLongClick.showlongclick(null, null, dao, null, null, 3);
                            break;
                    }
                }
                // Consuming the long click keeps the child click from also firing.
                return true;
            }
        });
    }

    /**
     * Synchronized because the initial load, refresh, getdate and onResume each call this from
     * their own worker thread. It builds fresh lists and leaves them pending; the handlers move
     * them into the list fields on the main thread, so the adapter keeps the previous ones until
     * then.
     */
    private synchronized void getdata() {
        // Values re-read on each load so a changed time zone, user or circle shows up in the next
        // reload.
        timeZone = spHelper.getTimeZone();
        userDao = db.getuserbyuserID(userid);
        showcompleted = userDao.getShowcompleted();
        // The circle comes from the user record, overriding the value read from preferences in
        // onCreate.
        circleID = userDao.getCircleID();
        userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);
        // Joins member emails, each followed by a comma, for the note query; members "a" and "b"
        // give "a,b,".
        alluserstr = "";
        for (int i = 0; i < userDaos.size(); i++) {
            alluserstr += userDaos.get(i).getUserEmail() + ",";
        }
        commentsDaos = db.getallshowtodaycomments(circleID);
        // A new LongClick is registered with this fragment on every load, built with the circle
        // and user just read.
        noteLongClick = new LongClick(context, circleID, db, userDao);
        noteLongClick.addlongclick(this);
        // Local lists shadow the fields of the same name, so the lists the adapter shows are
        // untouched until the handoff at the end.
        ArrayList<String> groupdata = new ArrayList<String>();
        ArrayList<ArrayList<EventDao>> childalldata = new ArrayList<ArrayList<EventDao>>();
        groupdata.clear();
        childalldata.clear();
        // Today's bounds in the user's zone, 00:00:00.000 to 23:59:59.999, are used for the event
        // and local-calendar queries.
        GregorianCalendar currentcalendarstart = new GregorianCalendar(timeZone);
        GregorianCalendar currentcalendarend = new GregorianCalendar(timeZone);
        currentcalendarstart.set(Calendar.HOUR_OF_DAY, 0);
        currentcalendarstart.set(Calendar.MINUTE, 0);
        currentcalendarstart.set(Calendar.MILLISECOND, 0);
        currentcalendarstart.set(Calendar.SECOND, 0);
        currentcalendarend.set(Calendar.HOUR_OF_DAY, 23);
        currentcalendarend.set(Calendar.MINUTE, 59);
        currentcalendarend.set(Calendar.MILLISECOND, 999);
        currentcalendarend.set(Calendar.SECOND, 59);
        ArrayList<EventDao> eventDaos = new ArrayList<EventDao>();
        ArrayList<EventDao> eventqueryDaos = db.getalleventorquery(circleID, currentcalendarstart.getTimeInMillis(),
                currentcalendarend.getTimeInMillis(), null, false, timeZone);

        // Device calendar events are added only when the user's IsShowLocalCal setting is 1. They
        // take the user's owner color, an index into COLOR_RGB_CALEN.
        if (userDao.getIsShowLocalCal() == 1) {
            ArrayList<EventDao> localmemoDaos = db.getlocaleventlist(currentcalendarstart.getTimeInMillis(),
                    currentcalendarend.getTimeInMillis(), null, false, circleID);
            for (int i = 0; i < localmemoDaos.size(); i++) {
                localmemoDaos.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[userDao.getUserownercolor()]);
                eventqueryDaos.add(localmemoDaos.get(i));
            }

        }


        // First pass keeps only all-day events that cover today, and the second pass adds every
        // timed event, so each query result is checked in exactly one pass.
        for (EventDao eventqueryDao : eventqueryDaos) {
            int isallday = eventqueryDao.getRepeatIsAllDay();
            if (isallday == 1) {
                // A default title is needed because the comparator calls getTitle().equals on both
                // sides.
                if (eventqueryDao.getTitle() == null || eventqueryDao.getTitle().equals("")) {
                    eventqueryDao.setTitle("No Title");
                }
                // All-day ranges are checked in UTC for today's date as seen in the user's zone,
                // from UTC midnight to the next UTC midnight.
                GregorianCalendar start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

                start.set(Calendar.YEAR, currentcalendarstart.get(Calendar.YEAR));
                start.set(Calendar.MONTH, currentcalendarstart.get(Calendar.MONTH));
                start.set(Calendar.DAY_OF_MONTH, currentcalendarstart.get(Calendar.DATE));
                start.set(Calendar.HOUR, 0);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);

                // The end is one day after start. The check then needs the event to start at or
                // before that midnight and end no earlier than one second before the next one.
                GregorianCalendar end = (GregorianCalendar) start.clone();
                end.add(Calendar.DATE, 1);
                //allday event
                if (start.getTimeInMillis() >= eventqueryDao.getRepeatStartTime()
                        && end.getTimeInMillis() - 1000 <= eventqueryDao.getRepeatEndTime()) {
                    // An all-day event ending at 23:59:59.000 UTC passes, because end minus 1000
                    // ms equals that instant; one ending a second earlier is dropped.
                    eventDaos.add(eventqueryDao);
                }
            }
        }
        for (EventDao eventqueryDao : eventqueryDaos) {
            int isallday = eventqueryDao.getRepeatIsAllDay();
            if (isallday == 0) {
                if (eventqueryDao.getTitle() == null || eventqueryDao.getTitle().equals("")) {
                    eventqueryDao.setTitle("No Title");
                }
                // Timed events are added without a range check here; only the database query
                // limits them to today.
                eventDaos.add(eventqueryDao);
            }

        }
        // Sorting puts all-day events first, then orders by start time, title and local flag, as
        // the comparator at the end of the class does.
        Collections.sort(eventDaos, comparator);

        // Birthdays go first and the sorted events follow in one group. The group is added only
        // when at least one of the two exists.
        ArrayList<EventDao> repeateventdaos = new ArrayList<>();
        ArrayList<BirthdayRecord> todaybirthdays = db.gettodaybirthdays(circleID, timeZone);
        if (todaybirthdays.size() > 0) {
            ArrayList<EventDao> birtheventdaos = DaoHelper.changebirthdaydaotoeventdao(todaybirthdays);

            for (int i = 0; i < birtheventdaos.size(); i++) {
                repeateventdaos.add(birtheventdaos.get(i));
            }
        }

        if (eventDaos.size() > 0) {
            for (int i = 0; i < eventDaos.size(); i++) {
                repeateventdaos.add(eventDaos.get(i));
            }

        }
        if (repeateventdaos.size() > 0) {
            groupdata.add(eventstring);
            childalldata.add(repeateventdaos);
        }
        //shopping--------------------------
        boolean isshowcomplete = false;
        if (showcompleted == 1) {
            isshowcomplete = true;
        } else {
            isshowcomplete = false;
        }
        // Each visible shopping list with at least one row becomes its own group, and lists with
        // no rows are left out.
        ArrayList<TaskDao> shoppinglist = db.getshowshoppinglist(circleID);
        if (shoppinglist != null && shoppinglist.size() > 0) {
            for (int i = 0; i < shoppinglist.size(); i++) {
                ArrayList<TaskDao> shoppingdaos = db.gettasksbypk(circleID, shoppinglist.get(i).getTpLocalPK(),
                        isshowcomplete, 3, null, true);
                if (shoppingdaos.size() > 0) {
                    // Rows inside a list are sorted by SPHelper's comparator before being turned
                    // into EventDao rows.
                    Collections.sort(shoppingdaos, spHelper.comparator);
                    // The SHOPPING suffix is what the child-click handler checks to tell shopping
                    // groups from task groups.
                    groupdata.add(shoppinglist.get(i).getTpTitle() + "SHOPPING");
                    ArrayList<EventDao> eventDaos1 = DaoHelper.changetaskdaotoeventdao(shoppingdaos, false);
                    childalldata.add(eventDaos1);
                }
            }
        }
        ArrayList<TaskDao> tasklist = db.getshowtasklist(circleID);
        if (tasklist != null && tasklist.size() > 0) {
            for (int i = 0; i < tasklist.size(); i++) {

                ArrayList<TaskDao> taskdaos = db.gettasksbypk(circleID, tasklist.get(i).getTpLocalPK(),
                        isshowcomplete, 3, null, true);
                if (taskdaos.size() > 0) {
                    Collections.sort(taskdaos, spHelper.comparator);
                    // The TASKS suffix marks a task group; the child-click handler reads exactly
                    // the last five characters.
                    groupdata.add(tasklist.get(i).getTpTitle() + "TASKS");
                    ArrayList<EventDao> eventDaos1 = DaoHelper.changetaskdaotoeventdao(taskdaos, false);
                    childalldata.add(eventDaos1);
                }
            }
        }
        db.gettodaytask(circleID, userid);


        ArrayList<NoteRecord> notedaos = new ArrayList<>();


        // setTimeZone keeps each calendar's instant, and the field sets then move each bound to
        // 00:00:00.000 or 23:59:59.999 of the UTC day holding that instant.
        currentcalendarstart.setTimeZone(TimeZone.getTimeZone("UTC"));
        currentcalendarend.setTimeZone(TimeZone.getTimeZone("UTC"));
        currentcalendarstart.set(Calendar.HOUR_OF_DAY, 0);
        currentcalendarstart.set(Calendar.MINUTE, 0);
        currentcalendarstart.set(Calendar.MILLISECOND, 0);
        currentcalendarstart.set(Calendar.SECOND, 0);
        currentcalendarend.set(Calendar.HOUR_OF_DAY, 23);
        currentcalendarend.set(Calendar.MINUTE, 59);
        currentcalendarend.set(Calendar.MILLISECOND, 999);
        currentcalendarend.set(Calendar.SECOND, 59);
        // Notes are read for the circle's members through the joined email string; a note group is
        // added only when at least one note comes back.
        ArrayList<NoteRecord> todaynotes = db.gettodaynote(circleID, userid, currentcalendarstart,
                currentcalendarend, alluserstr);

        for (int i = 0; i < todaynotes.size(); i++) {
            notedaos.add(todaynotes.get(i));
        }

        if (notedaos.size() > 0) {
            groupdata.add(notestring);

            ArrayList<EventDao> eventDaos1 = DaoHelper.changenotedaotoeventdao(notedaos);
            childalldata.add(eventDaos1);
        }
        // The finished pair is published together; the caller then sends handler or handler2 a
        // message to move it into the shown lists.
        synchronized (pendinglock) {
            pendinggroupdata = groupdata;
            pendingchildalldata = childalldata;
        }
    }


    /**
     * Called only from handler's message 0, after the lists were swapped in. It builds a new
     * adapter each time, while later loads reuse it through setdata.
     */
    public void setlvadapter() {
        if (commentsDaos.size() > 0) {
            currentcomment = commentsDaos.get(0);
            UserDao userDao = null;
            newcomment_rl.setVisibility(View.VISIBLE);
            for (int i = 0; i < userDaos.size(); i++) {
                if (currentcomment.getCommentUserEmail().equals(userDaos.get(i).getUserID())) {
                    userDao = userDaos.get(i);
                    break;
                }
            }
            if (userDao != null) {
                String icon = userDao.getUserIcon();
                if (icon != null && !icon.equals("")) {
                    Bitmap bit = ImageUtils.toCircleBitmapFromBase64(icon, false);
                    newcomment_ic.setImageBitmap(bit);
                } else {
                    newcomment_ic.setinfo(userDao, 8, false);
                }
            }

            int count = commentsDaos.size();
            if (count == 1) {
                newcomment_tv.setText(context.getString(R.string.Memo_1NewComment));
            } else {
                newcomment_tv.setText(context.getString(R.string.Memo_2NewComments).replace("2", count + ""));
            }
        } else {
            newcomment_rl.setVisibility(View.GONE);
        }
        // The adapter holds the member list, current user, loader and time zone captured at this
        // point; handler2 passes fresh ones through setdata.
        adapter = new LargeTodayAdapter(context, db, circleID, userDao, userDaos, childalldata,
                groupdata, typeface, mSyncImageLoader, expandlv, screenWidth, timeZone);

        expandlv.setGroupIndicator(null);
        expandlv.setAdapter(adapter);
        expandlv.setDivider(null);
        // Every group is opened here, and the group-click listener keeps them open.
        for (int i = 0; i < groupdata.size(); i++) {
            expandlv.expandGroup(i);
        }
        // Registers this fragment with the adapter so it can call back for reloads.
        adapter.setimplet(this);

        if (groupdata.size() == 0) {
            not_tv.setVisibility(View.VISIBLE);
        } else {
            not_tv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read because the signed-in user may have changed while another screen was shown.
        userid = sp.getString("userID", "");


        // needupdate gates the reload, and it is cleared after one pass. The data reload waits for
        // the first adapter, but the banner is refreshed even before that.
        if (MyApplication.needupdate) {
            if (adapter != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getdata();
                        handler2.sendEmptyMessage(1);
                    }
                }).start();
            }
            // This banner update runs on the main thread with the circle and member list of the
            // last load; handler2 redraws it after the new load finishes.
            commentsDaos = db.getallshowtodaycomments(circleID);
            if (commentsDaos.size() > 0) {
                currentcomment = commentsDaos.get(0);
                UserDao userDao = null;
                newcomment_rl.setVisibility(View.VISIBLE);
                for (int i = 0; i < userDaos.size(); i++) {
                    if (currentcomment.getCommentUserEmail().equals(userDaos.get(i).getUserID())) {
                        userDao = userDaos.get(i);
                        break;
                    }
                }
                if (userDao != null) {
                    String icon = userDao.getUserIcon();
                    if (icon != null && !icon.equals("")) {
                        Bitmap bit = ImageUtils.toCircleBitmapFromBase64(icon, false);
                        newcomment_ic.setImageBitmap(bit);
                    } else {
                        newcomment_ic.setinfo(userDao, 8, false);
                    }
                }
                int count = commentsDaos.size();
                if (count == 1) {
                    newcomment_tv.setText(context.getString(R.string.Memo_1NewComment));
                } else {
                    newcomment_tv.setText(context.getString(R.string.Memo_2NewComments).replace("2", count + ""));
                }
            } else {
                newcomment_rl.setVisibility(View.GONE);
            }
            MyApplication.needupdate = false;
        }


    }

    /**
     * wtithcircle true re-tints the floating menu and its four buttons for theme 0 (blue), 1
     * (orange), 2 (green) or 3 (purple), and any other theme value leaves them unchanged. Every
     * call then reloads through refresh.
     */
    @Override
    public void fragmentrefresh(boolean wtithcircle) {
        if (wtithcircle) {
            switch (MyApplication.whichtheme) {
                case 0:
                    floatingcollection.setOnBackground(context.getResources().getColor(R.color.blue_theme));
                    addevent.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.blue_theme)));
                    addshopping.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.blue_theme)));
                    addtask.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.blue_theme)));
                    addnote.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.blue_theme)));
                    break;
                case 1:
                    floatingcollection.setOnBackground(context.getResources().getColor(R.color.orange_theme));
                    addevent.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.orange_theme)));
                    addshopping.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.orange_theme)));
                    addtask.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.orange_theme)));
                    addnote.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.orange_theme)));
                    break;

                case 2:
                    floatingcollection.setOnBackground(context.getResources().getColor(R.color.green_theme));
                    addevent.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.green_theme)));
                    addshopping.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.green_theme)));
                    addtask.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.green_theme)));
                    addnote.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.green_theme)));
                    break;

                case 3:
                    floatingcollection.setOnBackground(context.getResources().getColor(R.color.purple_theme));
                    addevent.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.purple_theme)));
                    addshopping.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.purple_theme)));
                    addtask.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.purple_theme)));
                    addnote.setBackgroundTintList(ColorStateList.valueOf(context.
                            getResources().getColor(R.color.purple_theme)));
                    break;

            }
        }
        refresh();
    }

    /**
     * Starts a background reload once an adapter exists, and updates the banner at once from the
     * database using the previously loaded members.
     */
    @Override
    public void refresh() {
        if (adapter != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getdata();
                    handler2.sendEmptyMessage(1);
                }
            }).start();
        }
        commentsDaos = db.getallshowtodaycomments(circleID);
        if (commentsDaos.size() > 0) {
            currentcomment = commentsDaos.get(0);
            UserDao userDao = null;
            newcomment_rl.setVisibility(View.VISIBLE);
            for (int i = 0; i < userDaos.size(); i++) {
                if (currentcomment.getCommentUserEmail().equals(userDaos.get(i).getUserID())) {
                    userDao = userDaos.get(i);
                    break;
                }
            }
            if (userDao != null) {
                String icon = userDao.getUserIcon();
                if (icon != null && !icon.equals("")) {
                    Bitmap bit = ImageUtils.toCircleBitmapFromBase64(icon, false);
                    newcomment_ic.setImageBitmap(bit);
                } else {
                    newcomment_ic.setinfo(userDao, 8, false);
                }
            }
            int count = commentsDaos.size();
            if (count == 1) {
                newcomment_tv.setText(context.getString(R.string.Memo_1NewComment));
            } else {
                newcomment_tv.setText(context.getString(R.string.Memo_2NewComments).replace("2", count + ""));
            }
        } else {
            newcomment_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Same background reload as refresh but without the immediate banner update.
     */
    @Override
    public void getdate() {
        if (adapter != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getdata();
                    handler2.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    /**
     * Shared by both toolbars. It returns true for every item, so no click falls through to other
     * handlers.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.title_sync_rl:
                    // Sync asks the system to sync device calendars, then spins the sync icon. The
                    // icon is looked up on toolbar's menu even when the click came from
                    // toolbarheng.
                    refreshCalendars();
                    MenuItem itemsync = toolbar.getMenu()
                            .findItem(R.id.title_sync_rl);
                    showAnimate(itemsync);
                    break;
                case R.id.title_action_rl:
                    Intent intent = new Intent();
                    intent.setClass(context, ActionActivity.class);
                    startActivity(intent);
                    break;


            }
            return true;
        }
    };

    /**
     * Replaces the menu item's view with a rotating copy of the sync icon. The 1000 ms duration
     * overrides whatever the animation resource sets, and nothing in this class puts the original
     * item view back.
     */
    private void showAnimate(MenuItem item) {
        Animation rotation = AnimationUtils.loadAnimation
                (context, R.anim.loadingrefresh);
        rotation.setDuration(1000);
        ImageView iv = (ImageView)
                getLayoutInflater().inflate(R.layout.action_view, null);
        iv.setImageResource(R.drawable.title_sync);
        item.setActionView(iv);
        iv.startAnimation(rotation);
    }

    /**
     * Requests a manual sync of the calendar provider's authority for each account of type
     * com.google; other accounts are skipped.
     */
    public void refreshCalendars() {
        Account[] accounts = AccountManager.get(context).getAccounts();
        String content_authority = CalendarContract.Calendars.CONTENT_URI.getAuthority();
        for (int i = 0; i < accounts.length; i++) {
            if (accounts[i].type.equals("com.google")) {
                Bundle extras = new Bundle();
                extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                ContentResolver.requestSync(accounts[i], content_authority, extras);
            }
        }

    }

    /**
     * Handles the downloadok broadcast. The uuid extra is both the ImageView tag inside the list
     * and the key passed to ImageUtils.loadScaledImage.
     */
    public class DownloadOkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String uuid = intent.getStringExtra("uuid");
            // findViewWithTag finds the image only while its row is on screen.
            ImageView imageView = (ImageView) expandlv.findViewWithTag(uuid);
            if (imageView != null) {
                String uuid1 = uuid.substring(0, uuid.length() - 2);
                Bitmap bm = ImageUtils.loadScaledImage(context, uuid);
                imageView.setImageBitmap(bm);

            } else {
                // If the row is not shown, the global needrefresh flag is set instead so the image
                // can be picked up later.
                MyApplication.needrefresh = true;
            }


        }
    }

    /**
     * Static and shared by every instance. The extra compare(String, String) overload is what the
     * title tie-break calls.
     */
    static Comparator<EventDao> comparator = new Comparator<EventDao>() {
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }

        @Override
        public int compare(EventDao lhs, EventDao rhs) {
            // All-day events come before timed ones. Then earlier start times come first, then
            // titles in String order, then lower islocal values. For example, two timed events at
            // the same start titled "A" and "B" sort A before B.
            if (lhs.getRepeatIsAllDay() == rhs.getRepeatIsAllDay()) {
                if (lhs.getRepeatStartTime() == rhs.getRepeatStartTime()) {
                    if (lhs.getTitle().equals(rhs.getTitle())) {
                        if (lhs.getIslocal() < rhs.getIslocal()) {
                            return -1;
                        } else if (lhs.getIslocal() > rhs.getIslocal()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else {
                        return compare(lhs.getTitle(), rhs.getTitle());
                    }
                } else if (lhs.getRepeatStartTime() > rhs.getRepeatStartTime()) {
                    return 1;
                } else {
                    return -1;
                }
            } else if (lhs.getRepeatIsAllDay() > rhs.getRepeatIsAllDay()) {
                return -1;
            } else {
                return 1;
            }


        }
    };

    /**
     * Only the comment banner is handled, and it opens NewComment only after a banner update has
     * set currentcomment.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
        bundle.putSerializable("calendar", gregorianCalendar);
        if (v.getId()==R.id.new_rl) {
            if (currentcomment != null) {
                Intent intent1 = new Intent();
                intent1.setClass(context,NewComment.class);
                context.startActivity(intent1);
            }
        }
    }

    /**
     * Unregisters the receiver registered in onCreate, before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        context.unregisterReceiver(downloadOkReceiver);
        super.onDestroy();
    }
}
