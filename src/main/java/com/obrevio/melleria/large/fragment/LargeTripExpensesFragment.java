/*
 * Shows the current circle's trips as a searchable list. onCreate loads the trips and onCreateView
 * builds the adapter over them. initdata reloads the list whenever the search text changes, the
 * clear icon is tapped, refresh or fragmentrefresh is called, or onResume finds
 * MyApplication.needupdate set. Every load converts the start and end times in place and has the
 * database fill in each trip's amount before the adapter receives the list. Taps open a trip, long
 * presses go to LongClick, and new trips are limited to three unless MyApplication.isIAB is set; a
 * receiver paired with onCreate/onDestroy redraws thumbnails once their images are downloaded.
 */
package com.obrevio.melleria.large.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateTripActivity;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SearchTripActivity;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.adapter.TripItemAdapter;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.FragmentInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.setview.LongClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Acts as the click listener for its own views, as the LongClick callback target, and as the
 * target of refresh requests from other components through refresh and fragmentrefresh.
 */
public class LargeTripExpensesFragment extends Fragment implements View.OnClickListener, LongClickInterface, ActivityInterface {

    private LongClick longClick;
    private Activity context;
    private SharedPreferences sp;
    /**
     * One helper serves every user, trip and amount query in this fragment.
     */
    private CircleDBHelper db;
    private String userid;
    private UserDao userDao;
    /**
     * Circle members with their display colours; onCreate and onResume rebuild it, and the adapter
     * only sees a new list on the next initdata.
     */
    private ArrayList<UserDao> userDaos;
    private String circleID;
    private RecyclerView recyleview;
    private TripItemAdapter adapter;
    private RelativeLayout search_rl;
    private ImageView delete_iv;
    private Drawable no_date_iv;
    private int color;
    private EditText search_et;
    /**
     * Escaped search text that feeds both the trip query and the adapter; onCreate starts it empty
     * and the text watcher rewrites it on each keystroke.
     */
    private String quary;
    private FloatingActionButton add_iv;
    private LinearLayout show_lin;
    /**
     * Folder holding downloaded images; DownloadOkReceiver appends the broadcast uuid to it to
     * find the file.
     */
    private String path;
    private TimeZone timeZone;
    private SPHelper spHelper;
    /**
     * The list on screen, replaced on every reload; item taps look up trips by position in it, and
     * its size decides whether adding a trip is allowed.
     */
    private ArrayList<TripDao> tripDaos;
    private DownloadOkReceiver downloadOkReceiver;
    private RelativeLayout showsale_backrl;
    private RelativeLayout showsale_rl;
    private TextView showsale_tv;
    /**
     * True when the fragment was created in landscape orientation.
     */
    private boolean island;
    /**
     * Cast from the host activity, so a host that does not implement FragmentInterface fails here
     * with a ClassCastException.
     */
    private FragmentInterface fragmentInterface;

    private Toolbar toolbar;
    private Toolbar toolbarheng;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (activity != null){
            fragmentInterface = (FragmentInterface) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        quary = "";
        db = new CircleDBHelper(getActivity());
        String packageName = context.getPackageName();
        // Reads the package's "_preferences" file, the same file name PreferenceManager uses for
        // default preferences, which holds the signed-in user and the selected circle.
        sp = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        userid = sp.getString("userID", "");
        circleID = sp.getString("circleID", "");
        userDao = db.getuserbyuserID(userid);
        // userDao is used straight away, so the stored userID must match a user row or this line
        // throws.
        userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);

        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();
        longClick = new LongClick(context, circleID, db, userDao);
        // Registers this fragment with the LongClick helper so that the helper's long-press
        // actions can call back into it.
        longClick.addlongclick(this);
        path = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        // Loaded directly rather than through initdata because initdata sets show_lin's
        // visibility, and show_lin does not exist until onCreateView runs.
        tripDaos = db.getalltripType(circleID, 0,userid,quary,2);
        for (TripDao tripDao : tripDaos) {
            // The conversion rewrites the trip objects in place, so it is applied once to each
            // freshly loaded list; setTripAmount then fills in the trip's amount for this circle
            // and user.
            tripDao.setFc_startTime(ColorUtil.parseSecondsToMillis(tripDao.getFc_startTime())+"");
            tripDao.setFc_endTime(ColorUtil.parseSecondsToMillis(tripDao.getFc_endTime()) + "");
            db.setTripAmount(tripDao,circleID,userid,null);
        }
        if (MyApplication.backtheme){
            color = getResources().getColor(R.color.white);
            no_date_iv = ContextCompat.getDrawable(context,R.drawable.no_trip_dark);
        }else {
            color = getResources().getColor(R.color.blacktheme);
            no_date_iv= ContextCompat.getDrawable(context,R.drawable.no_trip);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadok");
        downloadOkReceiver = new DownloadOkReceiver();
        // Registered against the host activity; onDestroy unregisters the same instance, so the
        // two calls must stay paired.
        context.registerReceiver(downloadOkReceiver, intentFilter);
        // island is fixed at creation; an undefined orientation leaves it at its default of false.
        if (getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE){
            island=true;
        }else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            island=false;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.tripfragment, container, false);
        initviews(inflate);
        // The adapter starts with the list loaded in onCreate; later loads go through
        // adapter.setdata.
        adapter = new TripItemAdapter(context, tripDaos, userDaos, timeZone);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyleview.setLayoutManager(linearLayoutManager);
        recyleview.setAdapter(adapter);
        adapter.setonItemClickListener (new TripItemAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // On tablets the trip opens inside CalneVoActivity in either orientation; under
                // any other host activity the tap does nothing.
                if (MyApplication.ispad && island){
                    if (context instanceof  CalneVoActivity){
                        ((CalneVoActivity) context).initTripFragment(0,tripDaos.get(position).getFc_dataId(),null,false);
                    }
                }else if (MyApplication.ispad && !island){
                    if (context instanceof  CalneVoActivity){
                        ((CalneVoActivity) context).initTripFragment(0,tripDaos.get(position).getFc_dataId(),null,false);
                    }
                }else {
                    // On phones TripActivity receives type 0 and the trip's data id, the same
                    // values the tablet path passes to initTripFragment.
                    Intent intent = new Intent();
                    intent.putExtra("type", 0);
                    intent.putExtra("fc_dataId",tripDaos.get(position).getFc_dataId());
                    intent.setClass(getActivity(), TripActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClickListener(int position) {
                longClick.showtriplongclick(tripDaos.get(position),8,true);
            }
        });
        // An empty result, whether there are no trips or the search matches none, shows the
        // placeholder in place of the list.
        if (tripDaos.size() == 0) {
            show_lin.setVisibility(View.VISIBLE);
        } else {
            show_lin.setVisibility(View.GONE);
        }
        search_et = (EditText) inflate.findViewById(R.id.search_et);
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke reloads the whole list from the database with the escaped text.
                quary = s.toString();
                if (quary.equals("")) {
                    if (delete_iv != null) {
                        delete_iv.setVisibility(View.GONE);
                    }
                } else {
                    if (delete_iv != null) {
                        delete_iv.setVisibility(View.VISIBLE);
                    }
                    // Underscores and percent signs are prefixed with "/" so that a LIKE pattern
                    // declaring "/" as its escape character matches them literally, and single
                    // quotes are doubled as in SQL string literals; for example 50%_it's becomes
                    // 50/%/_it''s.
                    if (quary.contains("_")) {
                        quary = quary.replaceAll("_", "/_");
                    }
                    if (quary.contains("'")) {
                        quary = quary.replaceAll("'", "''");
                    }
                    if (quary.contains("%")) {
                        quary = quary.replaceAll("%", "/%");
                    }
                }
                refresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        add_iv = (FloatingActionButton) inflate.findViewById(R.id.add_iv);
        add_iv.setOnClickListener(this);
        return inflate;
    }

    @SuppressLint("RestrictedApi")
    private void initviews(View view) {
        // Resolves the theme's circle colour, falling back to blue_theme when the attribute is not
        // set; the banner then uses that colour at 20% alpha.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.circlethemecolor, R.attr.circlealphathemecolor});
        int circlecolor = a.getColor(0, getResources().getColor(R.color.blue_theme));
        int alphacolor = ColorUtil.withAlpha(0.2f, circlecolor);
        a.recycle();
        // Both toolbars belong to the host activity, and a given layout may contain only one of
        // them, so each is checked for null before the shared menu listener is attached.
        toolbar = context.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(onMenuItemClick);
        }
        toolbarheng = context.findViewById(R.id.toolbarheng);
        if (toolbarheng != null) {
            toolbarheng.setOnMenuItemClickListener(onMenuItemClick);
        }

        showsale_backrl = (RelativeLayout) view.findViewById(R.id.show_back_rl);
        showsale_rl = (RelativeLayout) view.findViewById(R.id.showsale_rl);
        showsale_tv = (TextView) view.findViewById(R.id.tip_tv);
        showsale_rl.setOnClickListener(this);
        showsale_rl.setBackgroundColor(alphacolor);
        // The button behind the banner gets the rounded, press-sensitive background built by
        // newSelector(int).
        showsale_backrl.setBackgroundDrawable(newSelector(circlecolor));


        recyleview = (RecyclerView) view.findViewById(R.id.recyleview);
        show_lin = (LinearLayout) view.findViewById(R.id.noitem_lin);
        show_lin = (LinearLayout) view.findViewById(R.id.noitem_lin);
        ImageView no_memoiv = (ImageView) view.findViewById(R.id.no_memoiv);
        no_memoiv.setImageDrawable(no_date_iv);
        search_rl = (RelativeLayout) view.findViewById(R.id.search_rl);
        delete_iv = (ImageView) view.findViewById(R.id.delete_iv);
        // Tints the clear icon with the theme text colour picked in onCreate.
        delete_iv.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        delete_iv.setOnClickListener(this);

    }

    /**
     * Reloads with the current query and applies the same time conversion and amount filling as
     * onCreate; adapter may still be null if this runs before onCreateView.
     */
    private void initdata() {
        tripDaos = db.getalltripType(circleID, 0,userid,quary,2);
        for (TripDao tripDao : tripDaos) {
            tripDao.setFc_startTime(ColorUtil.parseSecondsToMillis(tripDao.getFc_startTime())+"");
            tripDao.setFc_endTime(ColorUtil.parseSecondsToMillis(tripDao.getFc_endTime()) + "");
            db.setTripAmount(tripDao,circleID,userid,null);
        }
        if (adapter != null) {
            adapter.setdata(tripDaos, quary, userDaos, timeZone);
        }
        if (tripDaos.size() == 0) {
            show_lin.setVisibility(View.VISIBLE);
        } else {
            show_lin.setVisibility(View.GONE);
        }
    }


    /**
     * Shared by both toolbars; its handling of trip_add matches the floating add button's.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        switch (item.getItemId()) {
            case R.id.trip_expense:
                // On tablets the host is cast without a check, so this branch requires the host to
                // be a CalneVoActivity.
                if (MyApplication.ispad){
                    ((CalneVoActivity)getActivity()).initTripFragment(0,null,null,true);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("isTabulateData",true);
                    intent.setClass(context, TripActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.trip_add:
                // tripDaos holds the currently filtered list, so the count is of the trips
                // matching the search; for example, with three trips listed and isIAB false, the
                // purchase screen opens instead.
                boolean frist_add = MyApplication.isIAB || tripDaos.size() < 3;
                if (frist_add){
                    Intent intent = new Intent();
                    intent.setClass(context, CreateTripActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("neworupdate", 0); // 0 is new
                    intent.putExtras(bundle);
                    // Started from the activity, so request code 30 comes back to the host
                    // activity's onActivityResult rather than to this fragment.
                    context.startActivityForResult(intent, 30);
                }else {
                    ColorUtil.startGoldPurchase(context, false,16, -1);
                }
                break;
            case R.id.festivals:
                if (getActivity() instanceof  MainActivity){
                    ((MainActivity) getActivity()).jumpFestivals();
                }else if (getActivity() instanceof CalneVoActivity){
                    ((CalneVoActivity) getActivity()).jumpFestivals();
                }
                break;
        }
        // Reports every menu item as handled, including ids that no case matches.
        return true;
    };

    @Override
    public void onResume() {
        super.onResume();
        userid = sp.getString("userID", "");
        userDao = db.getuserbyuserID(userid);
        userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);
        timeZone = spHelper.getTimeZone();
        if (MyApplication.needupdate) {
            initdata();
            MyApplication.needupdate = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_rl:
                Intent intent = new Intent();
                intent.setClass(context, SearchTripActivity.class);
                startActivity(intent);
                break;
            case R.id.delete_iv:
                quary = "";
                // Clearing the field also fires the text watcher, which resets quary and hides the
                // clear icon.
                search_et.setText(null);
                ColorUtil.hideKeyboard(getActivity());
                refresh();
                break;
            case R.id.add_iv:
                boolean frist_add = MyApplication.isIAB || tripDaos.size() < 3;
                if (frist_add){
                    Intent intent1 = new Intent();
                    intent1.setClass(context, CreateTripActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("neworupdate", 0); // 0 is new
                    intent1.putExtras(bundle);
                    context.startActivityForResult(intent1, 30);
                }else {
                    ColorUtil.startGoldPurchase(context, false,16, -1);
                }

                break;
            case R.id.showsale_rl:
                // The banner opens the purchase screen with the Christmas flag taken from
                // preferences.
                ColorUtil.startGoldPurchase(context,spHelper.isIschristmas(), -1, -1);
                break;
        }
    }


    //提示消息
    private void setsaleofftv(String salevalue) {
        // salevalue replaces the XX placeholder in the chosen string. The New Year text overrides
        // the Christmas text only when both flags are set; with neither flag set, limitedtimetip
        // is used. For example, "XX% off" with "30" becomes "30% off".
        Log.v("mtest", "ssale" + salevalue);
        if (spHelper.isIschristmas()) {
            showsale_tv.setText(context.getResources().getString(R.string.Christmassale) + ". " + context.getResources().getString(R.string.saleoff).replace("XX", salevalue));
            if (spHelper.isIsnewyear()) {
                showsale_tv.setText(context.getResources().getString(R.string.newyearsale) + " " + context.getResources().getString(R.string.saleoff).replace("XX", salevalue));
            }
        } else {
            //正常的 limitedtimetip
            showsale_tv.setText(context.getResources().getString(R.string.limitedtimetip).replace("XX", salevalue));
        }


    }


    /**
     * Builds a 15dp rounded background in the theme colour, with a 40% alpha version of the colour
     * for the pressed, focused and selected states. StateListDrawable uses the first state set
     * that matches, so the empty set must stay last as the fallback.
     */
    private StateListDrawable newSelector(int themecolor){
        int pressedcolor = ColorUtil.withAlpha(0.4f,themecolor);
        int strokeWidth = DateFormateHelper.dip2px(context,0);
        int radius = DateFormateHelper.dip2px(context,15);
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setStroke(strokeWidth,themecolor);//边框
        defaultDrawable.setColor(themecolor);
        defaultDrawable.setCornerRadii(new float[]{radius,radius,radius,radius,radius,radius,radius,radius});
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setStroke(strokeWidth,pressedcolor);//边框
        pressedDrawable.setColor(pressedcolor);
        pressedDrawable.setCornerRadii(new float[]{radius,radius,radius,radius,radius,radius,radius,radius});
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},pressedDrawable);
        selector.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},pressedDrawable);
        selector.addState(new int[]{android.R.attr.state_focused},pressedDrawable);
        selector.addState(new int[]{android.R.attr.state_selected},pressedDrawable);
        selector.addState(new int[]{}, defaultDrawable);
        return selector;
    }

    @Override
    public void refresh() {
        initdata();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, matching the registration in onCreate.
        context.unregisterReceiver(downloadOkReceiver);
        super.onDestroy();
    }

    @Override
    public void fragmentrefresh(boolean isjitan) {
        // Skips the reload while the fragment is not attached to an activity.
        if (!isAdded ()) {
            return;
        }
        refresh();
    }


    //图片下载好的广播接收器
    public class DownloadOkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Thumbnails are tagged with their image uuid, so only rows currently bound in the
            // RecyclerView can be found and redrawn.
            String uuid = intent.getStringExtra("uuid");
            ImageView sticky = recyleview.findViewWithTag(uuid);
            if (sticky != null) {
                File file = new File(path + uuid);
                // Uses the file's modification time as the Glide cache signature, so a rewritten
                // file at the same path loads again instead of coming from the cache.
                RequestBuilder<Drawable> signature = Glide.with(context).load(file).signature(new ObjectKey(file.lastModified()));

                signature.into(sticky);
            }
        }

    }


    /**
     * Builds an 8dp rounded search background that uses the dark-theme colour when
     * MyApplication.backtheme is set.
     */
    private Drawable newSelector(){
        int area_search = getResources().getColor(R.color.searchback);
        if (MyApplication.backtheme){
            area_search = getResources().getColor(R.color.searchbackblack);
        }
        int radius = DateFormateHelper.dip2px(context,8);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(area_search);
        shape.setCornerRadii(new float[]{radius,radius,radius,radius,radius,radius,radius,radius});
        return shape;
    }

}
