/*
 * Shows the birthday records of the current circle in a list and opens an editor screen for adding
 * or changing one. onCreate reads the user and circle IDs from preferences and loads the user
 * record; onCreateView wires the views and then builds the adapter. The records are reloaded from
 * the database in onResume and whenever the host calls refresh or fragmentrefresh(false). A record
 * whose ID is waiting in MyApplication.actionID is scrolled to and highlighted once. After that, a
 * delayed message on handler calls setSelecteditem(0, false) on the adapter.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.BirthdayAdapter;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.large.adapter.LargeBirthdayAdapter;
import com.obrevio.melleria.setview.LongClick;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.TimeZone;

public class BirthdayFragment extends Fragment implements ActivityInterface, View.OnClickListener, LongClickInterface {
    private ListView listView;
    private Activity context;
    private ArrayList<BirthdayRecord> birthdayDaos;
    private BirthdayAdapter adapter;
    private ImageView nobirthday_iv;
    private LinearLayout show_lin;
    private SPHelper spHelper;
    private FloatingActionButton add_iv;
    private CircleDBHelper db;
    private String userID;
    private LongClick longClick;
    private String circleID;
    private TimeZone timeZone;
    private UserDao userDao;
    /**
     * Built in a field initializer with no Looper argument, so it uses the Looper of the thread
     * that creates the fragment. The timer thread in initdata only sleeps and then posts message
     * 0, so the adapter is only touched here, on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (adapter != null) {
                    adapter.setSelecteditem(0, false);
                }
            }
            return false;
        }
    });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept for the life of the fragment and used for the database helper,
        // preferences, adapters and intents.
        context = getActivity();

        db = new CircleDBHelper(context);

        // Package name plus "_preferences" is the file that PreferenceManager uses by default. A
        // missing key gives an empty ID, which is then passed on to the database lookups.
        String CONFIGS = context.getPackageName() + "_preferences";
        SharedPreferences preferences = context.getSharedPreferences(CONFIGS, Context.MODE_PRIVATE);
        userID = preferences.getString("userID", "");
        circleID = preferences.getString("circleID", "");
        userDao = db.getuserbyuserID(userID);

        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initviews has to run before initdata, because initdata uses listView and show_lin.
        View view = inflater.inflate(R.layout.birthdayview, null);
        initviews(view);
        initdata();

        return view;

    }

    private void initviews(View view) {

        nobirthday_iv =  view.findViewById(R.id.nobirthday_iv);
        show_lin =  view.findViewById(R.id.noitem_lin);
        listView =  view.findViewById(R.id.listlv);
        add_iv =  view.findViewById(R.id.add_iv);
        add_iv.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setClass(context, BirthdayActivity.class);
                Bundle bundle = new Bundle();
                // position indexes birthdayDaos, so that list must stay the same one the adapter
                // shows. getdata keeps the two in step by passing the reloaded list to
                // adapter.setdata.
                bundle.putString("birthdayID", birthdayDaos.get(position).getBirthdayID());
                bundle.putInt("neworupdate", 1);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true marks the long press as handled.
                longClick.showlongclick(null,null,null,null,birthdayDaos.get(position),5);
                return true;
            }
        });
    }

    private void setbacktheme() {
        if (MyApplication.backtheme) {
            nobirthday_iv.setImageResource(R.drawable.no_birthday_black);
        } else {
            nobirthday_iv.setImageResource(R.drawable.no_birthday);
        }
    }


    /**
     * The time zone is read again so that a changed setting takes effect on reload. adapter must
     * be non-null here: refresh and fragmentrefresh check for that, and onResume relies on
     * onCreateView having already run.
     */
    private void getdata() {
        timeZone = spHelper.getTimeZone();
        birthdayDaos = db.getallBirthdays(circleID);
        adapter.setdata(birthdayDaos, timeZone);
        if (birthdayDaos.size() == 0) {
            show_lin.setVisibility(View.VISIBLE);
        } else {
            show_lin.setVisibility(View.GONE);
        }

    }

    private void initdata() {
        birthdayDaos = db.getallBirthdays(circleID);
        // The two adapters are built with the same list and time zone.
        if (MyApplication.ispad) {
            adapter = new LargeBirthdayAdapter(context, birthdayDaos, timeZone);
        } else {
            adapter = new BirthdayAdapter(context, birthdayDaos, timeZone);
        }
        // LongClick is given the circle, database and user as they are now, and is released in
        // onDestroy.
        longClick = new LongClick(context,circleID,db,userDao);
        longClick.addlongclick(this);

        listView.setAdapter(adapter);
        // For example, if the record at index 4 has the waiting ID, the list scrolls to row 4 and
        // highlights it. About a second later the handler message clears it. Every matching record
        // starts its own timer.
        if (MyApplication.actionID != null) {
            for (int i = 0; i < birthdayDaos.size(); i++) {
                if (MyApplication.actionID.equals(birthdayDaos.get(i).getBirthdayID())) {
                    listView.setSelection(i);
                    adapter.setSelecteditem(i, true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                handler.sendEmptyMessage(0);
                            } catch (Exception e) {
                            }
                        }
                    }).start();

                }
            }
            // Cleared even if no record matched, so the jump only happens once.
            MyApplication.actionID = null;
        }


        // The placeholder is shown only when the circle has no birthdays.
        if (birthdayDaos.size() == 0) {
            show_lin.setVisibility(View.VISIBLE);
        } else {
            show_lin.setVisibility(View.GONE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        String CONFIGS = context.getPackageName() + "_preferences";
        SharedPreferences preferences = context.getSharedPreferences(CONFIGS, Context.MODE_PRIVATE);
        // The user is read again on each resume, and then the list and the themed placeholder
        // image are refreshed.
        userID = preferences.getString("userID", "");
        userDao = db.getuserbyuserID(userID);
        getdata();
        setbacktheme();
    }

    @Override
    public void fragmentrefresh(boolean isAdd) {
        // Returns early while the fragment is not attached, because the views and resources would
        // not be usable.
        if (!isAdded()){
            return;
        }
        if (isAdd) {
            // Only theme values 0 to 3 set a tint; any other value leaves the button as it was.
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
            // A null adapter means onDestroy has already run, so the reload is skipped.
            if (adapter != null) {
                getdata();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping these makes any later refresh or fragmentrefresh call skip its reload.
        birthdayDaos = null;
        adapter = null;
        if (longClick != null){
            longClick.disponse();
            longClick = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_iv) {
            // Without isIAB, the add button starts the purchase flow instead of the editor.
            if (MyApplication.isIAB) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate", 0);
                intent.putExtras(bundle);
                intent.setClass(context, BirthdayActivity.class);
                startActivity(intent);
            } else {
                ColorUtil.startGoldPurchase(context, spHelper.isIschristmas(),-1,-1);
            }
        }


    }

    @Override
    public void refresh() {
        if (adapter != null) {
            getdata();
        }
    }
}
