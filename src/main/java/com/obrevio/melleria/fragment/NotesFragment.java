/*
 * Shows the circle's notes in an expandable list grouped by month, newest first, and loads more
 * notes when the user pulls up. onCreate reads the user and circle IDs from the default shared
 * preferences and builds the database helper, long-click helper and image loader. It also
 * registers a receiver for "downloadok" broadcasts, which onDestroy unregisters. onCreateView runs
 * initdata on a worker thread to fill notelist, the month-keyed alllist and the sorted
 * mnotegrouplist, then posts message 0 so setlvadapter binds them. onResume, refresh and
 * onLoadMore rebuild the same three structures and pass them to the existing adapter.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NewMemo;
import com.obrevio.melleria.activity.NoteDetials;
import com.obrevio.melleria.adapter.NoteAdapter;
import com.obrevio.melleria.dao.AllNotesDao;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.AgendaListenerInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.s3helper.MSyncImageLoader;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.LoadMoreExpandListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

public class NotesFragment extends Fragment implements View.OnClickListener, LongClickInterface, ActivityInterface,
        AgendaListenerInterface {

    private ArrayList<String> downloadingids = new ArrayList<>();

    private Typeface typeface;

    private CircleDBHelper db;
    private UserDao userDao;
    private TimeZone timeZone;
    private Activity context;
    private String circleID;
    /**
     * Month keys of alllist in "yyyy-MM" form, sorted newest first. A group position in the list
     * view indexes this list, and the key found there indexes alllist.
     */
    private ArrayList<String> mnotegrouplist = new ArrayList<>();

    /**
     * Each circle user's email followed by a comma, so users A and B give "A,B,". It is passed to
     * getallshownotes with every page request.
     */
    private String alluserstring;

    private ArrayList<NoteRecord> notelist = new ArrayList<>();

    /**
     * Notes keyed by month. Because notelist is walked in order while grouping, each value keeps
     * the order that comparator1 gave.
     */
    private TreeMap<String, ArrayList<NoteRecord>> alllist;
    private NoteAdapter adapter;
    /**
     * End of the paging window for getallshownotes. It starts at 15, and each onLoadMore adds 15
     * before taking the end that the query reports.
     */
    private int curto = 15;
    private int curfrom = 0;
    private LoadMoreExpandListView lv;

    private String userid;
    private SPHelper spHelper;
    private ArrayList<UserDao> users;
    private MSyncImageLoader mSyncImageLoader;

    private LongClick longClick;
    private FloatingActionButton add_iv;
    private DownloadOkReceiver downloadOkReceiver;
    private ImageView nomemo_iv;
    private LinearLayout show_lin;

    /**
     * Display width in pixels, used only to build NoteAdapter.
     */
    private int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(context);
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();

        // A key missing from the preferences file gives an empty string, not null.
        String packageName = context.getPackageName();
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userID", "");
        circleID = sharedPreferences.getString("circleID", "");
        // Current user's record. initdata takes the other users' colors from it, so it must be set
        // before initdata runs.
        userDao = db.getuserbyuserID(userid);
        longClick = new LongClick(context, circleID, db, userDao);
        longClick.addlongclick(this);
        mSyncImageLoader = new MSyncImageLoader();
        // Images are cached under the app's external files directory.
        mSyncImageLoader.setCacheDir(context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadok");
        downloadOkReceiver = new DownloadOkReceiver();
        // Registered on the host activity, so it stays active until the unregisterReceiver call in
        // onDestroy.
        context.registerReceiver(downloadOkReceiver, intentFilter);
        WindowManager wm = context.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notesfragment, container, false);
        initviews(v);
        // The database reads in initdata run off the main thread. The handler was created with the
        // fragment, so sendEmptyMessage(0) brings setlvadapter back to that thread to touch the
        // list view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initdata();
                handler.sendEmptyMessage(0);
            }
        }).start();
        Log.e("Tag", "NotesFragment-----onCreateView");
        return v;
    }

    private void initviews(View v) {
        nomemo_iv = v.findViewById(R.id.no_memoiv);
        show_lin = v.findViewById(R.id.noitem_lin);
        add_iv = v.findViewById(R.id.add_iv);
        lv = v.findViewById(R.id.note_lv);
        lv.setGroupIndicator(null);
        // The list calls back onRefresh and onLoadMore on this fragment.
        lv.setXListViewListener(this);
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        // The toolbar belongs to the host activity, so that layout must contain R.id.toolbar or
        // this line throws.
        Toolbar mT = context.findViewById(R.id.toolbar);
        mT.setOnMenuItemClickListener(onMenuItemClick);
        add_iv.setOnClickListener(this);
        lv.setDivider(null);
        // groups stay expanded; clicking a header does nothing
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Each row view carries its type under R.id.fab_type. Only type 1 rows are notes,
                // and they open NoteDetials with the note's local key. Returning false leaves the
                // default click handling in place.
                int type = (Integer) v.getTag(R.id.fab_type);
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, NoteDetials.class);
                    Bundle bundle = new Bundle();
                    ArrayList<NoteRecord> mynote = alllist.get(mnotegrouplist.get(groupPosition));
                    NoteRecord note = mynote.get(childPosition);
                    bundle.putString("id", note.getnLocalPK());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                return false;
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // The flat position passed here also counts group headers, so the group and child
                // indexes are read from tags on the row view. Returning true consumes the long
                // press for every row type.
                int type = (Integer) v.getTag(R.id.fab_type);
                if (type == 1) {
                    int groupPosition = (Integer) v.getTag(R.id.fab_groupposition);
                    int childPosition = (Integer) v.getTag(R.id.fab_childposition);
                    ArrayList<NoteRecord> mynote = alllist.get(mnotegrouplist.get(groupPosition));
                    NoteRecord note = mynote.get(childPosition);
                    longClick.showlongclick(null, null, note, null, null, 3);
                }
                return true;
            }
        });

    }

    /**
     * Synchronized on the fragment, so two initdata calls, such as the worker thread's and one
     * from onResume, run one after the other.
     */
    private synchronized void initdata() {
        setbacktheme();
        timeZone = spHelper.getTimeZone();
        String packageName = context.getPackageName();
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userID", "");
        // The users list must be ready before alluserstring is built below, because the note query
        // filters by that string.
        users = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);
        alluserstring = "";
        for (int i = 0; i < users.size(); i++) {
            alluserstring += (users.get(i).getUserEmail() + ",");
        }
        alllist = new TreeMap<String, ArrayList<NoteRecord>>();
        // A reload always restarts at row 0 but keeps curto. A list that has grown to 30 through
        // onLoadMore therefore reloads all 30 rows.
        curfrom = 0;
        AllNotesDao allNotesDao = db.getallshownotes(circleID, userid, 0, curto, alluserstring);
        notelist = allNotesDao.getNoteDaos();
        // curto moves to the reported end only when that end is at least 15 past curfrom, which is
        // 0 here. A reported end of 9, for example, leaves curto at 15.
        if ((allNotesDao.getCurto() - curfrom) >= 15) {
            curto = allNotesDao.getCurto();
        }
        // Sorting before grouping puts each month's list in comparator1 order.
        Collections.sort(notelist, comparator1);
        // group notes by "yyyy-MM"
        for (int i = 0; i < notelist.size(); i++) {
            NoteRecord noteDao = notelist.get(i);
            String date = DateFormateHelper.getutcstringtime(noteDao.getnDate());
            // The first seven characters of the formatted UTC date form the month key, so
            // getutcstringtime must start its output with "yyyy-MM".
            String month = date.substring(0, 7);
            ArrayList<NoteRecord> itemDao = new ArrayList<NoteRecord>();
            if (alllist.containsKey(month)) {
                itemDao = alllist.get(month);
            }
            itemDao.add(noteDao);
            alllist.put(month, itemDao);
        }
        // TreeMap keys come out oldest first, and comparator then reverses them to newest first.
        mnotegrouplist.clear();
        Set<Map.Entry<String, ArrayList<NoteRecord>>> entrys = alllist.entrySet();
        for (Map.Entry<String, ArrayList<NoteRecord>> entry : entrys) {
            String date = entry.getKey();
            mnotegrouplist.add(date);
        }
        Collections.sort(mnotegrouplist, comparator);
    }

    /**
     * Must run on the UI thread. It builds a new adapter, expands every group because header
     * clicks are swallowed, and shows the empty-state layout when there are no months.
     */
    public void setlvadapter() {
        adapter = new NoteAdapter(context, alllist, mnotegrouplist, users, typeface, longClick, mSyncImageLoader,
                lv, screenWidth, timeZone);
        lv.setAdapter(adapter);
        for (int i = 0; i < mnotegrouplist.size(); i++) {
            lv.expandGroup(i);
        }
        if (mnotegrouplist.size() == 0) {
            show_lin.setVisibility(View.VISIBLE);
        } else {
            show_lin.setVisibility(View.GONE);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                setlvadapter();
            }
        }
    };

    /**
     * Only the festivals item does anything: it asks whichever of the two known host activities is
     * present to jump there. Returning true marks every item as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.festivals) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).jumpFestivals();
                } else if (getActivity() instanceof CalneVoActivity) {
                    ((CalneVoActivity) getActivity()).jumpFestivals();
                }
            }
            return true;
        }
    };

    // newest day first; within the same day, newest record date first
    Comparator<NoteRecord> comparator1 = new Comparator<NoteRecord>() {

        @Override
        public int compare(NoteRecord o1, NoteRecord o2) {
            GregorianCalendar gui = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            gui.setTimeInMillis(o1.getnDate());
            GregorianCalendar guj = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            guj.setTimeInMillis(o2.getnDate());
            gui.set(Calendar.HOUR_OF_DAY, 0);
            gui.set(Calendar.HOUR, 0);
            gui.set(Calendar.AM_PM, Calendar.AM);
            gui.set(Calendar.MINUTE, 0);
            gui.set(Calendar.SECOND, 0);
            gui.set(Calendar.MILLISECOND, 0);
            guj.set(Calendar.HOUR_OF_DAY, 0);
            guj.set(Calendar.HOUR, 0);
            guj.set(Calendar.AM_PM, Calendar.AM);
            guj.set(Calendar.MINUTE, 0);
            guj.set(Calendar.SECOND, 0);
            guj.set(Calendar.MILLISECOND, 0);
            // Notes at 01:00 and 23:00 on the same UTC day fall through to their record dates. The
            // later record date sorts first, and equal record dates count as equal.
            if (gui.equals(guj)) {
                GregorianCalendar guic = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                guic.setTimeInMillis(o1.getnRecordDate());
                GregorianCalendar gujc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                gujc.setTimeInMillis(o2.getnRecordDate());
                if (guic.equals(gujc)) {
                    return 0;
                } else if (guic.after(gujc)) {
                    return -1;
                } else {
                    return 1;
                }
            } else if (gui.after(guj)) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    // sorts "yyyy-MM" keys, newest month first
    Comparator<String> comparator = new Comparator<String>() {

        @Override
        public int compare(String o1, String o2) {
            if (o1 != null && o2 != null) {
                int yeari = Integer.parseInt(o1.substring(0, 4));
                int yearj = Integer.parseInt(o2.substring(0, 4));
                int monthi = Integer.parseInt(o1.substring(5, 7));
                int monthj = Integer.parseInt(o2.substring(5, 7));
                if (yeari == yearj) {
                    if (monthi > monthj) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else if (yeari > yearj) {
                    return -1;
                } else {
                    return 1;
                }
            }
            return 1;
        }
    };

    /**
     * MyApplication.needupdate is a global flag. When it is set, the data is rebuilt on this
     * thread, handed to the existing adapter, and the flag is cleared so later resumes skip the
     * reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        String packageName = context.getPackageName();
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("userID", "");
        // The user record is read again on every resume, before any rebuild.
        userDao = db.getuserbyuserID(userid);
        if (MyApplication.needupdate) {
            initdata();
            if (adapter != null) {
                adapter.setdata(alllist, mnotegrouplist, users, lv, timeZone);
            }
            if (mnotegrouplist.size() == 0) {
                show_lin.setVisibility(View.VISIBLE);
            } else {
                show_lin.setVisibility(View.GONE);
            }
            MyApplication.needupdate = false;
        }
    }

    /**
     * The add button opens NewMemo with an empty bundle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_iv: {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, NewMemo.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Moves the window by 15 (0..15 becomes 15..30), then takes the end the query reports. New
     * items are sorted only among themselves and appended to notelist, and every month is then
     * regrouped from the whole list. The adapter from setlvadapter must already exist.
     */
    @Override
    public void onLoadMore() {
        curfrom = curto;
        curto += 15;
        AllNotesDao allNotesDao = db.getallshownotes(circleID, userid, curfrom, curto, alluserstring);
        ArrayList<NoteRecord> items = allNotesDao.getNoteDaos();
        curto = allNotesDao.getCurto();
        if ((items != null) && (items.size() > 0)) {
            Collections.sort(items, comparator1);
            for (int i = 0; i < items.size(); i++) {
                notelist.add(items.get(i));
            }
            alllist.clear();
            for (int i = 0; i < notelist.size(); i++) {
                NoteRecord noteDao = notelist.get(i);
                String date = DateFormateHelper.getutcstringtime(noteDao.getnDate());
                String month = date.substring(0, 7);
                ArrayList<NoteRecord> itemDao = new ArrayList<NoteRecord>();
                if (alllist.containsKey(month)) {
                    itemDao = alllist.get(month);
                }
                itemDao.add(noteDao);
                alllist.put(month, itemDao);
            }
            mnotegrouplist.clear();
            Set<Map.Entry<String, ArrayList<NoteRecord>>> entrys = alllist.entrySet();
            for (Map.Entry<String, ArrayList<NoteRecord>> entry : entrys) {
                String date = entry.getKey();
                mnotegrouplist.add(date);
            }
            Collections.sort(mnotegrouplist, comparator);
            adapter.setdata(alllist, mnotegrouplist, users, lv, timeZone);
        }
        // Stops both list indicators even when the page came back empty.
        onLoad();
        Log.v("mtest", "onloadmore");
    }

    /**
     * Rebuilds on the calling thread and pushes the result into the adapter if one exists,
     * toggling the empty-state layout either way.
     */
    @Override
    public void refresh() {
        initdata();
        if (adapter != null) {
            adapter.setdata(alllist, mnotegrouplist, users, lv, timeZone);
        }
        if (mnotegrouplist.size() == 0) {
            show_lin.setVisibility(View.VISIBLE);
        } else {
            show_lin.setVisibility(View.GONE);
        }
    }

    @Override
    public void fragmentrefresh(boolean isonlycolor) {
        // Does nothing once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        if (isonlycolor) {
            // Only themes 0 to 3 retint the add button; any other value leaves its tint unchanged.
            // The adapter then reapplies its font size without reloading data.
            switch (MyApplication.whichtheme) {
                case 0: {
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.blue_theme)));
                    break;
                }
                case 1: {
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.orange_theme)));
                    break;
                }
                case 2: {
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_theme)));
                    break;
                }
                case 3: {
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.purple_theme)));
                    break;
                }
            }
            if (adapter != null) {
                adapter.setfontsize();
            }
        } else {
            refresh();
        }
    }

    /**
     * Chooses the empty-state image that matches the dark or light background setting.
     */
    private void setbacktheme() {
        if (MyApplication.backtheme) {
            nomemo_iv.setImageResource(R.drawable.no_mono_black);
        } else {
            nomemo_iv.setImageResource(R.drawable.no_mono);
        }
    }

    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
    }

    /**
     * If the adapter's last position is 0, the whole list is rebuilt. Otherwise only the image
     * view tagged with the broadcast's uuid is updated, and only if that view is currently in the
     * list.
     */
    public class DownloadOkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                int ll = adapter.getlastposition();
                if (ll == 0) {
                    refresh();
                } else {
                    String uuid = intent.getStringExtra("uuid");
                    ImageView imageView = lv.findViewWithTag(uuid);
                    if (imageView != null) {
                        // The uuid minus its last two characters is searched for in each note's
                        // image id string. Each matching note's layout, tagged with its local key,
                        // is made visible before the scaled bitmap is set.
                        String realpk = uuid.substring(0, uuid.length() - 2);
                        for (int i = 0; i < notelist.size(); i++) {
                            if (notelist.get(i).getNoteimageids() != null && !notelist.get(i).getNoteimageids().equals("") && notelist.get(i)
                                    .getNoteimageids().contains(realpk)) {
                                LinearLayout linearLayout = lv.findViewWithTag(notelist.get(i).getnLocalPK());
                                if (linearLayout != null) {
                                    linearLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        imageView.setImageBitmap(ImageUtils.loadScaledImage(context, uuid));
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that onCreate registered on the same activity, before the
        // fragment is torn down.
        context.unregisterReceiver(downloadOkReceiver);
        super.onDestroy();
    }
}
