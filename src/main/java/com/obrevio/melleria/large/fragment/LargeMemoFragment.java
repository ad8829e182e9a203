/*
 * Shows the notes of the current circle as an expandable list grouped by month, newest month
 * first, with paging and long-press actions. onCreate reads the user and circle IDs and sets up
 * the database helper, long-click helper, image loader and the "downloadok" receiver. onCreateView
 * runs initdata on a worker thread, then handler message 0 builds the adapter through
 * setlvadapter. initdata and onLoadMore share notelist, alllist, mnotegrouplist and the
 * curfrom/curto window. refresh, onResume and the download receiver rebuild that state and hand it
 * to the existing adapter with setdata.
 */
package com.obrevio.melleria.large.fragment;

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
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ChristmasActivity;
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
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class LargeMemoFragment extends Fragment implements View.OnClickListener, LongClickInterface,
        ActivityInterface, AgendaListenerInterface {

    /**
     * Host activity captured in onCreate; it is used for the database helper, for starting
     * activities and for registering and unregistering the receiver.
     */
    private Activity context;
    private FloatingActionButton add_iv;
    private LoadMoreExpandListView lv;
    private ImageView nomemo_iv;

    //数据库辅助类
    private CircleDBHelper db;

    private SPHelper spHelper;

    private String  userid;

    private String  circleID;

    //长按菜单处理
    private LongClick longClick;

    private UserDao userDao;

    private int screenWidth;

    private TimeZone timeZone;

    //所有用户数组
    private ArrayList<UserDao> users;

    //所有的用户的 字符串 “，”隔开
    private String alluserstring;

    //异步处理图片下载
    private MSyncImageLoader mSyncImageLoader;

    /**
     * Kept in the fragment, but not read or written by any method shown here.
     */
    private ArrayList<String> downloadingids = new ArrayList<>();

    //下载完成通知
    private DownloadOkReceiver downloadOkReceiver;

    private Typeface typeface;

    //中间分组group集合
    private ArrayList<String> mnotegrouplist = new ArrayList<>();

    /**
     * Every loaded note in load order; onLoadMore regroups from this list, so it must hold every
     * page fetched so far.
     */
    private ArrayList<NoteRecord> notelist = new ArrayList<>();

    /**
     * Maps a month key (first seven characters of the formatted UTC date) to that month's notes;
     * display order comes from mnotegrouplist, not from this map's ascending key order.
     */
    private TreeMap<String, ArrayList<NoteRecord>> alllist;

    //笔记列表适配器
    private NoteAdapter adapter;


    /**
     * Exclusive end of the paging window passed to getallshownotes; after each query it is
     * replaced or adjusted from the returned AllNotesDao.
     */
    private int curto = 15;
    /**
     * Start of the paging window; initdata resets it to 0 and onLoadMore moves it to the previous
     * curto.
     */
    private int curfrom = 0;


    /**
     * Empty-state layout, made visible whenever no month groups exist.
     */
    private LinearLayout show_lin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(context);
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();

        String pn = context.getPackageName();
        // Reads the file named "<package>_preferences", which is the file Android uses for default
        // shared preferences.
        SharedPreferences sp = context.getSharedPreferences(pn + "_preferences", Context.MODE_PRIVATE);
        userid = sp.getString("userID", "");
        circleID = sp.getString("circleID", "");
        userDao = db.getuserbyuserID(userid);

        // Registers this fragment as the callback target of the long-press menu helper.
        longClick = new LongClick(context, circleID, db, userDao);
        longClick.addlongclick(this);

        mSyncImageLoader = new MSyncImageLoader();
        mSyncImageLoader.setCacheDir(context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/");

        IntentFilter filter = new IntentFilter();
        filter.addAction("downloadok");
        downloadOkReceiver = new DownloadOkReceiver();
        // Registered here and unregistered in onDestroy, so the registration lasts for the
        // fragment's whole lifetime, not just the view's.
        context.registerReceiver(downloadOkReceiver, filter);

        // Screen width in pixels, passed to the adapter when it is built.
        screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notesfragment, container, false);
        initviews(view);

        // The database reads in initdata run off the calling thread; setlvadapter touches views,
        // so it is reached only through handler message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initdata();
                handler.sendEmptyMessage(0);
            }
        }).start();
        Log.e("Tag", "LargeMemoFragment-----onCreateView");
        return view;
    }

    /**
     * Chooses the dark or light empty-list image from the global MyApplication.backtheme flag.
     */
    private void setbacktheme() {
        if (MyApplication.backtheme) {
            nomemo_iv.setImageResource(R.drawable.no_mono_black);
        } else {
            nomemo_iv.setImageResource(R.drawable.no_mono);
        }
    }

    /**
     * Both toolbars are looked up in the host activity rather than in this fragment's view, and
     * both share one menu listener.
     */
    private void initviews(View view) {
        Toolbar hengtitlebar = context.findViewById(R.id.toolbar);
        hengtitlebar.setOnMenuItemClickListener(onMenuItemClick);

        Toolbar shutitlebar = context.findViewById(R.id.toolbarheng);
        shutitlebar.setOnMenuItemClickListener(onMenuItemClick);

        nomemo_iv = view.findViewById(R.id.no_memoiv);
        show_lin = view.findViewById(R.id.noitem_lin);
        add_iv = (FloatingActionButton) view.findViewById(R.id.add_iv);
        lv = (LoadMoreExpandListView) view.findViewById(R.id.note_lv);
        lv.setGroupIndicator(null);
        lv.setXListViewListener(this);
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        add_iv.setOnClickListener(this);
        lv.setDivider(null);
        // Returning true consumes group clicks, so headers never collapse; setlvadapter expands
        // every group instead.
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
               return true;
            }
        });
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Rows are tagged with R.id.fab_type; only type 1 is a note row, and other rows
                // ignore the click.
                int fab_type = (int) v.getTag(R.id.fab_type);
                if (fab_type == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, NoteDetials.class);
                    Bundle bundle = new Bundle();
                    // Resolves the note through the sorted group list and the month map, so both
                    // must still match what the adapter shows.
                    bundle.putString("id", alllist.get(mnotegrouplist.get(groupPosition)).get(childPosition).getnLocalPK());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                return false;
            }
        });
        // onItemLongClick gives only a flat position, so group and child positions are read back
        // from tags stored on the row view.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int fab_type = (int) view.getTag(R.id.fab_type);
                if (fab_type == 1) {
                    int groupposition = (int) view.getTag(R.id.fab_groupposition);
                    int childposition = (int) view.getTag(R.id.fab_childposition);
                    // Hands the pressed note to the long-click helper with mode 3; the other
                    // arguments are null.
                    longClick.showlongclick(null, null, alllist.get(mnotegrouplist.get(groupposition)).get(childposition), null, null, 3);

                }
                return true;

            }
        });

    }

    /**
     * synchronized because the worker thread from onCreateView and main-thread callers (onResume,
     * refresh) can both rebuild the shared lists.
     */
    private synchronized void initdata() {
        setbacktheme();
        timeZone = spHelper.getTimeZone();
        Log.v("mtest","initdata  ");
        users = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);
        // Each email gets a trailing comma, so users with emails a and b give "a,b,".
        alluserstring = "";   //用于显示所有用户的数据的字符串
        for (int i = 0; i < users.size(); i++) {
            alluserstring += users.get(i).getUserEmail() + ",";
        }
        alllist = new TreeMap<>();
        curfrom = 0;
            AllNotesDao allNotes = db.getallshownotes(circleID, userid, curfrom, curto, alluserstring);
            notelist = allNotes.getNoteDaos();
            // Takes the returned end only if the first page spans at least 15 rows. For example, a
            // returned end of 20 gives curto 20, but 12 leaves curto unchanged.
            if (allNotes.getCurto() - curfrom >= 15) {
                curto = allNotes.getCurto();
            }
            // Sorting before grouping keeps each month's list newest-first, because the items are
            // appended in this order.
            Collections.sort(notelist, comparator1);
            for (int i = 0; i < notelist.size(); i++) {
                NoteRecord memo = notelist.get(i);
                String time = DateFormateHelper.getutcstringtime(memo.getnDate());
                // The month key is the first seven characters of the formatted UTC date;
                // comparator parses the year from characters 0 to 3 and the month from characters
                // 5 to 6.
                time = time.substring(0, 7);
                ArrayList<NoteRecord> items = new ArrayList<>();
                if (alllist.containsKey(time)) {
                    items = alllist.get(time);
                }
                items.add(memo);
                alllist.put(time, items);
            }

        // The group list is rebuilt from the map keys and re-sorted so the newest month comes
        // first.
        mnotegrouplist.clear();
        for (Map.Entry<String, ArrayList<NoteRecord>> m : alllist.entrySet()) {
            String key = m.getKey();
            mnotegrouplist.add(key);
        }
        Collections.sort(mnotegrouplist,comparator);

    }

    /**
     * Always builds a new adapter, so it must run after initdata has filled alllist and
     * mnotegrouplist.
     */
    public void setlvadapter() {
        adapter = new NoteAdapter(context, alllist, mnotegrouplist, users, typeface, longClick, mSyncImageLoader, lv, screenWidth, timeZone);
        lv.setAdapter(adapter);
        // MyApplication.actionID names a note to scroll to and highlight; it is cleared afterwards
        // so this happens only once.
        if (MyApplication.actionID!= null){
            int positionintent = 0;
            for (int j = 0 ; j < mnotegrouplist.size();j++){
                for(int i = 0; i<alllist.get(mnotegrouplist.get(j)).size(); i++){
                    positionintent = positionintent +1;
                    if(MyApplication.actionID.equals(alllist.get(mnotegrouplist.get(j)).get(i).getnLocalPK())){
                        // Adds one header row per earlier group to the running child count. For
                        // example, with 3 children in group 0 and a match at group 1, child 0, the
                        // count is 4, and adding j=1 gives 5.
                        positionintent = positionintent +j;
                        lv.setSelection(positionintent);
                        adapter.setSelecteditem(j,i,true,lv);
                        // After one second, handler message 1 removes the highlight set above.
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
            }
            MyApplication.actionID = null;
        }

        // Every group is expanded because group clicks are consumed and cannot expand them.
        for(int i = 0; i < mnotegrouplist.size(); i++){
            lv.expandGroup(i);

        }



        if (mnotegrouplist.size() == 0){
            show_lin.setVisibility(View.VISIBLE);
        }else {
            show_lin.setVisibility(View.GONE);
        }
    }

    /**
     * Message 0 builds the adapter after initdata finishes; message 1 clears the highlighted row
     * if an adapter exists.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 0:
                    setlvadapter();
                    break;
                case 1:
                    if (adapter!=null){
                        adapter.setSelecteditem(0,0,false,lv);
                    }
                    break;
            }
        }
    };

    /**
     * Reloads the user ID and user record on each resume, while circleID keeps its onCreate value;
     * the list is rebuilt only when MyApplication.needupdate is set, and the flag is cleared
     * afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        String pn = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(pn + "_preferences", Context.MODE_PRIVATE);
        userid = sp.getString("userID", "");
        userDao = db.getuserbyuserID(userid );
        if (MyApplication.needupdate) {
            initdata();
            if (adapter != null) {
                adapter.setdata(alllist, mnotegrouplist, users, lv, timeZone);
            }
            if (mnotegrouplist.size() == 0){
                show_lin.setVisibility(View.VISIBLE);
            }else {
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
            case R.id.add_iv:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(context, NewMemo.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    /**
     * Moves the window forward by 15 and then takes the returned end. For example, curto 15
     * queries from 15 to 30, and curto then becomes allNotes.getCurto().
     */
    @Override
    public void onLoadMore() {
        Log.v("mtest","onloadmore   "+curfrom + "  "+curto);
            curfrom = curto;
            curto = curto + 15;
            AllNotesDao allNotes = db.getallshownotes(circleID, userid, curfrom, curto, alluserstring);
            List<NoteRecord> noteDaos = allNotes.getNoteDaos();
            curto = allNotes.getCurto();
            if (noteDaos != null && noteDaos.size() > 0) {
                // The new page is sorted only within itself and appended after the earlier notes,
                // so notelist is not re-sorted as a whole.
                Collections.sort(noteDaos, comparator1);
                for (int i = 0; i < noteDaos.size(); i++) {
                    notelist.add(noteDaos.get(i));
                }
                // The month map is rebuilt from the full notelist because new notes may belong to
                // months that are already shown.
                alllist.clear();  //先将分组数据清空

                for (int i = 0; i < notelist.size(); i++) {
                    NoteRecord memo = notelist.get(i);
                    String time = DateFormateHelper.getutcstringtime(memo.getnDate());
                    time = time.substring(0, 7);
                    ArrayList<NoteRecord> items = new ArrayList<>();
                    if (alllist.containsKey(time)) {
                        items = alllist.get(time);
                    }
                    items.add(memo);
                    alllist.put(time, items);
                }

                mnotegrouplist.clear();
                for (Map.Entry<String, ArrayList<NoteRecord>> m : alllist.entrySet()) {
                    String key = m.getKey();
                    mnotegrouplist.add(key);
                }
                Collections.sort(mnotegrouplist,comparator);
                adapter.setdata(alllist, mnotegrouplist, users, lv, timeZone);
            }
        // Stops both list indicators whether or not the page returned any rows.
        onLoad();
        Log.v("mtest","onloadmore");
    }

    /**
     * Pull-to-refresh does nothing here; only onLoadMore and refresh reload data.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Runs initdata on the caller's thread and pushes the result into the existing adapter, if
     * there is one.
     */
    @Override
    public void refresh() {
        initdata();
        if (adapter != null) {
            adapter.setdata(alllist, mnotegrouplist, users, lv, timeZone);
        }
        if (mnotegrouplist.size() == 0){
            show_lin.setVisibility(View.VISIBLE);
        }else {
            show_lin.setVisibility(View.GONE);
        }
    }

    /**
     * isAdded guards against a call after the fragment is detached. The true branch recolours the
     * add button for themes 0 to 3, leaving the tint as it is for any other value, and updates the
     * adapter's font size. The false branch reloads the list.
     */
    @Override
    public void fragmentrefresh(boolean isfontsize) {
        if (!this.isAdded()) {
            return;
        }
        if (isfontsize) {
            switch (MyApplication.whichtheme) {
                case 0:
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.blue_theme)));

                    break;
                case 1:
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.orange_theme)));
                    break;
                case 2:
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_theme)));
                    break;
                case 3:
                    add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.purple_theme)));
                    break;
            }

            if (adapter != null) {
                adapter.setfontsize();
            }
        } else {
            refresh();
        }
    }

    /**
     * Ends both the pull-refresh and the load-more indicators of the list.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
    }

    //接受图片下载完成的广播
    public class DownloadOkReceiver extends BroadcastReceiver {

        /**
         * When adapter.getlastposition() returns 0, the whole list is reloaded. Otherwise only the
         * ImageView tagged with the downloaded uuid is updated, and only if it is currently in the
         * list.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                if (adapter.getlastposition() == 0) {
                    refresh();
                } else {
                    String imaguuid = intent.getStringExtra("uuid");
                    ImageView iv = lv.findViewWithTag(imaguuid);
                    if (iv != null) {
                        // Drops the last two characters of the uuid to get the id that is looked
                        // for in each note's image id string.
                        String noenuuid = imaguuid.substring(0, imaguuid.length() - 2);
                        for (int i = 0; i < notelist.size(); i++) {
                            if ((notelist.get(i).getNoteimageids() != null) && (!notelist.get(i).getNoteimageids().equals("")) && (notelist.get(i).getNoteimageids().contains(noenuuid))) {
                                // Each note's layout is tagged with its nLocalPK; matching notes
                                // have that layout made visible.
                                LinearLayout ll = (LinearLayout) lv.findViewWithTag(notelist.get(i).getnLocalPK());
                                if (ll != null) {ll.setVisibility(View.VISIBLE);}
                            }
                        }
                        iv.setImageBitmap(ImageUtils.loadScaledImage(context, imaguuid));
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        context.unregisterReceiver(downloadOkReceiver);
        super.onDestroy();
    }
    /**
     * Handles menu clicks from both toolbars and returns true for every item.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            Log.e("Tag", "LargeMemoFragment2222-----onCreateView");
            switch (menuItem.getItemId()) {
                case R.id.title_christmas_rl:
                    Intent christmas_intent = new Intent();
                    christmas_intent.setClass(context, ChristmasActivity.class);

                    // Started through the host activity with request code 1, so the result is
                    // delivered to the activity rather than to this fragment.
                    context.startActivityForResult(christmas_intent,1);
                    break;
                case R.id.festivals:
                    // Forwards to jumpFestivals on whichever of the two host activity types is
                    // present; any other host does nothing.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).jumpFestivals();
                    } else if (getActivity() instanceof CalneVoActivity) {
                        ((CalneVoActivity) getActivity()).jumpFestivals();
                    }


                    break;

            }
            return true;
        }
    };

    /**
     * Orders "year-month" keys newest first: a larger year comes first, and within the same year a
     * larger month comes first. It never returns 0, but the keys come from the TreeMap's key set
     * and so are never equal.
     */
    Comparator<String> comparator = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            if (o1 == null || o2 == null) {
                return 1;
            } else {
                int time1year = Integer.parseInt(o1.substring(0, 4));
                int time2year = Integer.parseInt(o2.substring(0, 4));
                int time1month = Integer.parseInt(o1.substring(5, 7));
                int time2month = Integer.parseInt(o2.substring(5, 7));
                if (time1year == time2year) {
                    if (time1month > time2month) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    if (time1year > time2year) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        }
    };

    /**
     * Orders notes newest day first by the UTC calendar day of nDate. Notes on the same day are
     * ordered by nRecordDate, newest first, and equal values give 0. For example, two notes at
     * 09:00 and 18:00 on the same UTC day are ordered by nRecordDate alone.
     */
    Comparator<NoteRecord> comparator1 = new Comparator<NoteRecord>() {
        @Override
        public int compare(NoteRecord o1, NoteRecord o2) {
            GregorianCalendar gc1 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            gc1.setTimeInMillis(o1.getnDate());
            GregorianCalendar gc2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            gc2.setTimeInMillis(o2.getnDate());
            // HOUR and AM_PM are cleared together with HOUR_OF_DAY so that the AM/PM hour cannot
            // bring back a time of day.
            gc1.set(Calendar.HOUR_OF_DAY, 0);
            gc1.set(Calendar.HOUR, 0);
            gc1.set(Calendar.AM_PM, Calendar.AM);
            gc1.set(Calendar.MINUTE, 0);
            gc1.set(Calendar.SECOND, 0);
            gc1.set(Calendar.MILLISECOND, 0);
            gc2.set(Calendar.HOUR_OF_DAY, 0);
            gc2.set(Calendar.HOUR, 0);
            gc2.set(Calendar.AM_PM, Calendar.AM);
            gc2.set(Calendar.MINUTE, 0);
            gc2.set(Calendar.SECOND, 0);
            gc2.set(Calendar.MILLISECOND, 0);
            // Both calendars use UTC with the same settings, so equals here amounts to comparing
            // the truncated instants.
            if (gc1.equals(gc2)) {
                GregorianCalendar gcn1 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                gcn1.setTimeInMillis(o1.getnRecordDate());
                GregorianCalendar gcn2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                gcn2.setTimeInMillis(o2.getnRecordDate());
                if (gcn1.equals(gcn2)) {
                    return 0;
                } else if (gcn1.after(gcn2)) {
                    return -1;
                }
                return 1;
            } else if (gc1.after(gc2)) {
                return -1;
            }
            return 1;
        }
    };
}
