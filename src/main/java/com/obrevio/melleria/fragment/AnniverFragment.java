/*
 * Lists the current circle's anniversary records, nearest first, in a ListView, filtered by a
 * remembered display type. onCreate reads the user and circle ids from shared preferences and
 * loads users through CircleDBHelper. onCreateView wires the views, and initdata builds the
 * adapter and the long-click helper. onResume, refresh and fragmentrefresh reload through getdata,
 * which queries the records again and calls sort to rebuild the displayed list. Taps open
 * AnniverActivity, long presses go to LongClick, and the toolbar sort items open SortMemberDialog,
 * which reports back through getsorttype.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.AnniverAdapter;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.dialog.SortMemberDialog;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.chooseSort;
import com.obrevio.melleria.setview.LongClick;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

public class AnniverFragment extends Fragment implements View.OnClickListener, ActivityInterface, LongClickInterface, chooseSort {

    private CircleDBHelper db;
    private UserDao userDao;
    private Activity context;
    private LinearLayout show_lin;
    private ListView listView;
    private FloatingActionButton add_iv;
    /**
     * Full result of getshowAnnivers before filtering; set to null in onDestroy.
     */
    private ArrayList<EventRecord> annivDaos = new ArrayList<>();
    private ArrayList<UserDao> userDaos = new ArrayList<>();
    private AnniverAdapter adapter;
    private ImageView noanniver_iv;
    private String circleID;
    private SPHelper spHelper;
    private TimeZone timeZone;
    /**
     * Filtered, sorted subset given to the adapter; click and long-click positions index into this
     * list, so it must match what the adapter shows.
     */
    ArrayList<EventRecord> showanns = new ArrayList<EventRecord>();
    /**
     * Filter mode used by sort(): 1 keeps records whose isShowtimes is true, 2 keeps those where
     * it is false, and any other value keeps everything.
     */
    private int type;
    private LongClick longClick;
    private Toolbar toolbar;
    /**
     * Built without an explicit Looper, so it binds to the thread that constructs the fragment;
     * the highlight timer thread in initdata posts message 0 here instead of touching the adapter
     * itself.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if (adapter!=null){
                        adapter.setSelecteditem(0,false);
                    }

                    break;
            }
            return false;
        }
    });

    /**
     * Takes no arguments; every piece of state comes later from shared preferences and the
     * database.
     */
    public static Fragment getInstance() {
        Fragment fragment = new AnniverFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(context);
        String packName = context.getPackageName();
        // Reads the package's default preferences file; a missing key yields an empty string for
        // userID or circleID.
        SharedPreferences sp = context.getSharedPreferences(packName + "_preferences", Context.MODE_PRIVATE);
        userID = sp.getString("userID", "");
        circleID = sp.getString("circleID", "");
        userDao = db.getuserbyuserID(userID);
        userDaos = db.getuserbycircleid(circleID);
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();
        // Restores the filter mode saved by getsorttype, so the choice survives a restart.
        type = spHelper.getChooseType();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.anniverfragment, null);
        // initviews must run first because initdata and sort use listView and show_lin.
        initviews(view);
        initdata();
        return view;
    }

    /**
     * Chooses the dark or light empty-list image from MyApplication.backtheme; onResume calls it
     * on every return to the screen.
     */
    private void setbacktheme() {
        if (MyApplication.backtheme){
            noanniver_iv.setImageResource(R.drawable.no_anniversary_black);
        }else {
            noanniver_iv.setImageResource(R.drawable.no_anniversary);
        }
    }

    private void initviews(View view) {
        noanniver_iv = (ImageView) view.findViewById(R.id.noanniver_iv);
        show_lin = (LinearLayout) view.findViewById(R.id.noitem_lin);
        listView = (ListView) view.findViewById(R.id.listlv);
        add_iv = (FloatingActionButton) view.findViewById(R.id.add_iv);
        add_iv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, AnniverActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("anniverID", showanns.get(position).getDataID());
                // 1 opens the editor on the existing record named by anniverID, while onClick
                // sends 0 to create a new one.
                bundle.putInt("neworupdate", 1);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // longClick is assigned at the end of initdata, which runs in onCreateView, so it
                // exists before any press can arrive.
                longClick.showanniverlongclick(showanns.get(position),6);
                return true;
            }
        });
    }

    private void initdata() {
        // Both toolbars belong to the hosting activity; toolbar is used without a null check,
        // while toolbarheng may be absent.
        toolbar = context.findViewById(R.id.toolbar);

        Toolbar toolbar2 = context.findViewById(R.id.toolbarheng);
        if (toolbar2!=null){
            toolbar2.setOnMenuItemClickListener(onMenuItemClick);
            MenuItem settingItem2 = toolbar2.getMenu().findItem(R.id.title_sorttype_rl);
            // The sort item in toolbarheng is shown only for a registered user.
            if (userDao.isRegister()){
                setMemuItemVisible(settingItem2,true,R.id.title_sorttype_rl);

            }else {
                setMemuItemVisible(settingItem2,false,R.id.title_sorttype_rl);

            }
        }


        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        // The adapter starts with the unfiltered list. sort() then swaps in the filtered showanns,
        // and does so again when onResume calls getdata.
        annivDaos = db.getshowAnnivers(circleID, timeZone,userDao);

        // Ascending by days left, using comparator below.
        Collections.sort(annivDaos, comparator);
        adapter = new AnniverAdapter(context, annivDaos, userDaos);
        listView.setAdapter(adapter);
        sort();

        // MyApplication.actionID names a record to scroll to and highlight. It is matched against
        // showanns, so a record hidden by the current filter is not found. It is cleared
        // afterwards, so only this one display acts on it.
        if (MyApplication.actionID!=null){
            for(int i=0;i<showanns.size();i++){

                if(MyApplication.actionID.equals(showanns.get(i).getDataID())){
                    listView.setSelection(i);
                    adapter.setSelecteditem(i,true);
                    // clear the highlight again after a second
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                // The wait happens on this worker thread; the handler then calls
                                // setSelecteditem(0, false) on its own looper thread.
                                handler.sendEmptyMessage(0);
                            }catch (Exception e){

                            }

                        }
                    });
                    thread.start();

                }
            }
            MyApplication.actionID = null;
        }
        longClick = new LongClick(context,circleID,db,userDao);
        longClick.addlongclick(this);
        // This checks annivDaos, not showanns, and runs after sort(), so its choice of visibility
        // stands until the next sort().
        if (annivDaos.size() == 0) {
            show_lin.setVisibility(View.VISIBLE);
        } else {
            show_lin.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the time zone again, since the setting can change while the screen is away, then
     * reloads and refilters. onResume, refresh and fragmentrefresh all go through here.
     */
    private void getdata() {
        timeZone = spHelper.getTimeZone();
        annivDaos = db.getshowAnnivers(circleID, timeZone,userDao);
        sort();
    }

    /**
     * Orders by getLeftday ascending: left days 10, 0, 3 become 0, 3, 10. Equal values return 0,
     * and Collections.sort is stable, so ties keep the database order.
     */
    public Comparator<EventRecord> comparator = new Comparator<EventRecord>() {
        @Override
        public int compare(EventRecord annivDao0, EventRecord annivDao1) {
            if (annivDao0.getLeftday() == annivDao1.getLeftday()) {
                return 0;
            } else if (annivDao0.getLeftday() > annivDao1.getLeftday()) {
                return 1;
            } else {
                return -1;
            }
        }
    };

    /**
     * Rebuilds showanns from annivDaos using type, sorts it and hands it to the adapter with the
     * time zone. For example, with type 2, records A (isShowtimes true) and B (false) leave only B
     * shown. The empty panel appears when nothing passes the filter.
     */
    private void sort() {
        timeZone = spHelper.getTimeZone();
        // The same list object is reused and emptied first, so repeated calls do not pile up
        // duplicates.
        showanns.clear();
        // annivDaos is null after onDestroy, and the check then leaves showanns empty.
        if (annivDaos!=null){
            for(int i = 0;i<annivDaos.size();i++){
                switch (type){
                    case 1:
                        if (annivDaos.get(i).isShowtimes()){
                            showanns.add(annivDaos.get(i));
                        }
                        break;
                    case 2:
                        if (!annivDaos.get(i).isShowtimes()){
                            showanns.add(annivDaos.get(i));
                        }
                        break;
                    default:
                        showanns.add(annivDaos.get(i));
                        break;
                }
            }
        }
        Collections.sort(showanns, comparator);
        adapter.setdata(showanns,timeZone);
        if ((showanns.size()) == 0) {
            show_lin.setVisibility(View.VISIBLE);
        } else {
            show_lin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {//点击事件
            case R.id.add_iv:
                // Adding is allowed only when MyApplication.isIAB is true; otherwise the purchase
                // flow starts instead, with the Christmas flag and two -1 arguments passed as
                // given.
                if (MyApplication.isIAB) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("neworupdate", 0);
                    intent.putExtras(bundle);
                    intent.setClass(context, AnniverActivity.class);
                    startActivity(intent);
                }else {
                    ColorUtil.startGoldPurchase(context,spHelper.isIschristmas(),-1,-1);
                }
                break;
        }
    }

    /**
     * Set in onCreate and read again in onResume.
     */
    private String userID;
    /**
     * Both sort ids open the same dialog, seeded with the current type, and the dialog's choice
     * returns through getsorttype. Returning true marks every item click as handled, including
     * other ids.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.title_coll_rl:
                    SortMemberDialog sortmemberdialog;
                    sortmemberdialog = new SortMemberDialog(context, type);
                    sortmemberdialog.setChooseSort(AnniverFragment.this);
                    sortmemberdialog.show();
                    break;
                case R.id.title_sorttype_rl:
                    SortMemberDialog sortmemberdia;
                    sortmemberdia = new SortMemberDialog(context, type);
                    sortmemberdia.setChooseSort(AnniverFragment.this);
                    sortmemberdia.show();
                    break;
            }
            return true;
        }
    };

    /**
     * When the given item is null, it looks the id up in the activity toolbar's menu; if neither
     * has it, nothing changes.
     */
    private void setMemuItemVisible( MenuItem memuItem, boolean visible,int id ) {
        if ( memuItem== null ) {
            memuItem = toolbar.getMenu().findItem(id);
        }
        if ( memuItem!= null ) {
            memuItem.setVisible( visible );
        }
    }

    /**
     * Reloads the user on each resume so a login change made elsewhere takes effect; circleID is
     * not read again. Because this also runs after the first onCreateView, the list is queried
     * twice on first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        String packName = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(packName + "_preferences", Context.MODE_PRIVATE);
        userID = sp.getString("userID", "");
        userDao = db.getuserbyuserID(userID);
        getdata();
        setbacktheme();

    }

    @Override
    public void fragmentrefresh(boolean isthemechange) {
        // Skips the work while the fragment is detached, since context and the views may not be
        // usable then.
        if (!isAdded()) return;
        if (isthemechange){
            // Theme ids 0 to 3 set the add button tint; any other value leaves the current tint.
            switch (MyApplication.whichtheme){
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
            if (adapter!=null){
                adapter.setfontsize();
            }

        }else {
            // A null adapter means initdata has not run or onDestroy has cleared it, so there is
            // no reload.
            if (adapter != null) {
                getdata();
            }
        }

    }

    /**
     * Drops the lists and adapter and disposes LongClick, so later refresh and fragmentrefresh
     * calls find a null adapter and do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        annivDaos = null;
        adapter=null;
        if (longClick!=null){
            longClick.disponse();
            longClick = null;
        }
    }

    @Override
    public void refresh() {
        if (adapter!=null){
            getdata();
        }
    }

    /**
     * Saves the mode both in the field and through SPHelper so onCreate restores it, then
     * refilters the loaded records without querying the database.
     */
    @Override
    public void getsorttype(int type) {
        this.type = type;
        spHelper.setChooseType(type);
        sort();
    }
}
