/*
 * Shows the current circle's type-0 trips for the signed-in user in a RecyclerView, with an
 * empty-state image when the list is empty. onCreate reads the user and circle IDs from the
 * package preferences, loads trips and members from CircleDBHelper and registers a receiver for
 * the "downloadok" broadcast. onCreateView then binds these to TripItemAdapter and wires item,
 * toolbar and button clicks. Later reloads go through initdata, reached from onResume when
 * MyApplication.needupdate is set and from refresh or fragmentrefresh. Adding a trip opens
 * CreateTripActivity, or the purchase screen once three trips exist and MyApplication.isIAB is
 * false.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * The refresh and fragmentrefresh overrides come from the implemented interfaces. onCreate hands
 * this instance to LongClick through addlongclick, so actions started from a long press can call
 * back into it.
 */
public class TripExpensesFragment extends Fragment implements View.OnClickListener,LongClickInterface, ActivityInterface{

    private CircleDBHelper db;

    /**
     * The host Activity captured in onCreate. It is used for preferences, receiver registration,
     * lookups of the host's toolbars and startActivityForResult.
     */
    private Activity context;
    private RecyclerView recyleview;
    private RelativeLayout showsale_rl, search_rl;
    private RelativeLayout showsale_backrl;

    private TextView showsale_tv;
    private TripItemAdapter adapter;
    /**
     * Shared by reference with the adapter. Click positions index into it. initdata replaces it
     * with a fresh query and then passes the new list to adapter.setdata.
     */
    private ArrayList<TripDao> tripDaos;
    private String userid;
    private String circleID;
    /**
     * True only in landscape. Any other orientation leaves the default false.
     */
    private boolean island;
    private LinearLayout show_lin;
    private UserDao userDao;
    private FloatingActionButton add_iv;
    /**
     * Folder of downloaded images. It ends with "/", so DownloadOkReceiver appends the broadcast
     * uuid directly as the file name.
     */
    private String path;
    private DownloadOkReceiver downloadOkReceiver;
    private LongClick longClick;
    private ArrayList<UserDao> userDaos;

    private SPHelper spHelper;
    private TimeZone timeZone;
    private SharedPreferences sp;
    /**
     * Cast from the host in onAttach. A host that does not implement FragmentInterface throws
     * ClassCastException at attach time.
     */
    private FragmentInterface fragmentInterface;


    /**
     * Chosen once in onCreate from MyApplication.backtheme. initviews puts it into the empty-state
     * image, so onCreate must have run first.
     */
    private Drawable no_date_iv;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity!=null){
            fragmentInterface= (FragmentInterface) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        db = new CircleDBHelper(getActivity());
        String packageName = context.getPackageName();
        // The file name is the package name plus "_preferences", which is the same file Android's
        // default shared preferences use.
        sp = context.getSharedPreferences(packageName + "_preferences",
                Context.MODE_PRIVATE);
        // A missing key yields an empty string, and that value is passed to the database lookups
        // as is.
        userid = sp.getString("userID", "");
        circleID = sp.getString("circleID", "");
        userDao = db.getuserbyuserID(userid);
        // Requires getuserbyuserID to return a non-null user, because getOtherusercolors is called
        // on the result right away.
        userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);
        spHelper=SPHelper.getInstance(context);
        timeZone=spHelper.getTimeZone();
        longClick=new LongClick(context,circleID,db,userDao);
        longClick.addlongclick(this);
        // Built from the app-specific external files directory, so the receiver reads images from
        // the same place.
        path = context.getExternalFilesDir("") + "/" + "MelleRia" + "/"
                + "IMAGESFOLDER"
                + "/";
        // Start and end times are passed through ColorUtil.parseSecondsToMillis and stored back as strings
        // before display. setTripAmount then fills each trip's amount. initdata repeats this step
        // and must stay identical.
        tripDaos = db.getalltripType(circleID, 0, userid, "",2);
        for (TripDao s:tripDaos) {
            long start = ColorUtil.parseSecondsToMillis(s.getFc_startTime());
            s.setFc_startTime(start + "");
            long end = ColorUtil.parseSecondsToMillis(s.getFc_endTime());
            s.setFc_endTime(end + "");
            db.setTripAmount(s,circleID, userid,null);
        }

        // Cleared on creation. The phone item click and the tabulate menu action set it to true
        // just before launching TripActivity.
        MyApplication.nostopsnycTimer=false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadok");
        downloadOkReceiver=new DownloadOkReceiver();
        // Registered here and unregistered in onDestroy. The two calls must stay paired across the
        // fragment's lifetime.
        context.registerReceiver(downloadOkReceiver, intentFilter);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            island = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            island = false;
        }
        if (MyApplication.backtheme){
            no_date_iv= ContextCompat.getDrawable(context, R.drawable.no_trip_dark);
        }else {
            no_date_iv= ContextCompat.getDrawable(context, R.drawable.no_trip);
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.tripfragment, container ,false);
        // Must run before the adapter is set up, because it assigns recyleview and show_lin.
        initviews(view);/*初始化视图*/

        // The adapter receives the same tripDaos list that the click handlers index into.
        adapter=new TripItemAdapter(context,tripDaos,userDaos,timeZone);
        recyleview.setLayoutManager(new LinearLayoutManager(context));
        recyleview.setAdapter(adapter);
        adapter.setonItemClickListener(new TripItemAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // On a pad the trip opens inside CalneVoActivity in either orientation. With any
                // other host nothing opens; only phones launch TripActivity.
                if (MyApplication.ispad && island){
                    if (context instanceof CalneVoActivity){
                        ((CalneVoActivity)context).initTripFragment(0,tripDaos.get(position).getFc_dataId(),null,false);
                    }

                }else if (MyApplication.ispad && !island){
                    if (context instanceof CalneVoActivity){
                        ((CalneVoActivity)context).initTripFragment(0,tripDaos.get(position).getFc_dataId(),null,false);
                    }
                }else {
                    MyApplication.nostopsnycTimer=true;
                    Intent intent=new Intent();
                    intent.putExtra("type",0);
                    intent.putExtra("fc_dataId",tripDaos.get(position).getFc_dataId());
                    intent.setClass(getActivity(), TripActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClickListener(int position) {
                // The selected trip is passed to LongClick, together with the constant arguments 8
                // and true.
                longClick.showtriplongclick(tripDaos.get(position),8,true);
            }
        });
        // An empty list shows the no-item layout. Any trips hide it.
        if (tripDaos.size()==0){
            show_lin.setVisibility(View.VISIBLE);
        }else {
            show_lin.setVisibility(View.GONE);
        }

        return view;
    }

    private void initviews(View view) {
        // Only index 0 (circlethemecolor) is read, falling back to blue_theme. The TypedArray is
        // recycled once the color is taken.
        TypedArray typedArray=context.getTheme().obtainStyledAttributes(new int[]{R.attr.circlethemecolor,R.attr.circlealphathemecolor});
        int color = typedArray.getColor(0, getResources().getColor(R.color.blue_theme));
        // A 20% alpha version of the theme color becomes the sale strip background.
        int tr_color = ColorUtil.withAlpha((float) 0.2, color);
        typedArray.recycle();
        // The toolbars belong to the host activity, not this fragment's view. R.id.toolbar must
        // exist there, while toolbarheng is optional and null-checked.
        toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        toolbarheng=context.findViewById(R.id.toolbarheng);
        if (null!=toolbarheng){
            toolbarheng.setOnMenuItemClickListener(onMenuItemClick);
        }
        showsale_backrl= view.findViewById(R.id.show_back_rl);
        showsale_rl = view.findViewById(R.id.showsale_rl);
        showsale_tv = view.findViewById(R.id.tip_tv);
        add_iv=view.findViewById(R.id.add_iv);
        showsale_rl.setOnClickListener(this);
        showsale_rl.setBackgroundColor(tr_color);
        // A full-strength theme color with a lighter pressed state, built by newSelector(int).
        showsale_backrl.setBackgroundDrawable(newSelector(color));


        recyleview=view.findViewById(R.id.recyleview);
        show_lin = view.findViewById(R.id.noitem_lin);
        ImageView no_memoiv = view.findViewById(R.id.no_memoiv);
        no_memoiv.setImageDrawable(no_date_iv);
        search_rl = view.findViewById(R.id.search_rl);
        search_rl.setBackground(newSelector());
        search_rl.setOnClickListener(this);

        add_iv.setOnClickListener(this);

    }
    private void initdata(){
        // initdata needs show_lin, so it can only run after onCreateView has inflated the view.
        tripDaos = db.getalltripType(circleID, 0, userid,"",2);
        for (TripDao s:tripDaos) {
            long start = ColorUtil.parseSecondsToMillis(s.getFc_startTime());
            s.setFc_startTime(start + "");
            long end = ColorUtil.parseSecondsToMillis(s.getFc_endTime());
            s.setFc_endTime(end + "");
            db.setTripAmount(s,circleID, userid,null);
        }
        // The adapter is null before onCreateView. In that case only tripDaos is refreshed.
        if (adapter!=null){
            adapter.setdata(tripDaos,"",userDaos,timeZone);
        }

        if (tripDaos.size()==0){
            show_lin.setVisibility(View.VISIBLE);
        }else {
            show_lin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user ID, user rows and time zone are re-read on every resume. circleID keeps the
        // value read in onCreate.
        userid = sp.getString("userID", "");
        userDao = db.getuserbyuserID(userid);
        userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(), userid);
        timeZone=spHelper.getTimeZone();
        // A global flag. It is reset after the reload so later resumes skip the database query
        // until it is set again.
        if (MyApplication.needupdate){
            initdata();
            MyApplication.needupdate=false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.showsale_rl:
                // Opens the purchase flow with the -1, -1 arguments. The trip-limit path below
                // passes 16 instead.
                ColorUtil.startGoldPurchase(context, false,-1,-1);
                break;
            case R.id.search_rl:
                Intent intent1=new Intent();
                intent1.setClass(context, SearchTripActivity.class);
                startActivity(intent1);
                break;

            case R.id.add_iv:
                // Example: with isIAB false and three trips, isiab becomes false and the purchase
                // screen opens with 16. With two trips, CreateTripActivity opens.
                boolean isiab=true;
                if (MyApplication.isIAB){
                    isiab=true;
                }else {
                    if (tripDaos.size()>=3){
                        isiab=false;
                    }
                }

                if (isiab) {
                    Intent intent_add = new Intent();
                    intent_add.setClass(context, CreateTripActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("neworupdate", 0);
                    intent_add.putExtras(bundle);
                    // Started through the host activity, so request code 30 is delivered to the
                    // activity's onActivityResult, not to this fragment.
                    context.startActivityForResult(intent_add, 30);
                }else {
                    ColorUtil.startGoldPurchase(context,false,16,-1);
                }
                break;
        }

    }
    /**
     * Replaces "XX" in the chosen string with saleoff. With both Christmas and new-year flags set,
     * the new-year text overwrites the Christmas text. The new-year flag alone falls through to
     * limitedtimetip.
     */
    private void setsaleofftv(String saleoff){
        Log.v("mtest","ssale"+saleoff);
        if (spHelper.isIschristmas()){
            showsale_tv.setText(context.getResources().getString(R.string.Christmassale)+". "+context.getResources().getString(R.string.saleoff).replace("XX",saleoff));
            if (spHelper.isIsnewyear()){
                showsale_tv.setText(context.getResources().getString(R.string.newyearsale)+" "+context.getResources().getString(R.string.saleoff).replace("XX",saleoff));
            }
        }else {
            showsale_tv.setText(context.getResources().getString(R.string.limitedtimetip).replace("XX",saleoff));
        }
    }

    private Toolbar toolbarheng;
    private Toolbar toolbar;
    /**
     * One listener serves both the portrait toolbar and the optional toolbarheng.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.festivals:
                    // Delegates to the host. Any host that is neither MainActivity nor
                    // CalneVoActivity makes this item do nothing.
                    if (getActivity() instanceof MainActivity){
                        ((MainActivity)getActivity()).jumpFestivals();
                    }else if (getActivity() instanceof CalneVoActivity){
                        ((CalneVoActivity)getActivity()).jumpFestivals();
                    }
                    break;
                case R.id.trip_add:
                    // The same three-trip limit as the add_iv button.
                    boolean isiab=true;
                    if (MyApplication.isIAB){
                        isiab=true;
                    }else {
                        if (tripDaos.size()>=3){
                            isiab=false;
                        }
                    }

                    if (isiab) {
                        Intent intent_add = new Intent();
                        intent_add.setClass(context, CreateTripActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("neworupdate", 0);
                        intent_add.putExtras(bundle);
                        context.startActivityForResult(intent_add, 30);
                    }else {
                        ColorUtil.startGoldPurchase(context,false,16,-1);
                    }
                    break;
                case R.id.trip_expense:
                    // On a pad inside a CalneVoActivity host the view opens there; otherwise
                    // TripActivity is started.
                    if (MyApplication.ispad && getActivity() instanceof CalneVoActivity) {
                        ((CalneVoActivity) getActivity()).initTripFragment(0, null, null,true);

                    } else {
                        MyApplication.nostopsnycTimer=true;
                        Intent intent = new Intent();
                        // Starts TripActivity with isTabulateData instead of a trip ID.
                        intent.putExtra("isTabulateData", true);
                        intent.setClass(context, TripActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
            // Returns true for every item, including IDs not matched above, so the event always
            // counts as handled.
            return true;
        }
    };

    /**
     * 自定义广播接收器接收数据,更新ui
     */
    public class DownloadOkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String uuid = intent.getStringExtra("uuid");
            // Looks up the row image tagged with the uuid. If no such view is currently in the
            // list, nothing is loaded.
            ImageView imageView=(ImageView) recyleview.findViewWithTag(uuid);
            File dstFile = new File(path + uuid);
            if (imageView!=null){
                // Using the file's lastModified as the Glide signature changes the cache key
                // whenever the file is rewritten, so a new download replaces the cached image.
                Glide.with(context).load(dstFile).signature(new ObjectKey(dstFile.lastModified())).into(imageView);
            }

        }
    }

    @Override
    public void refresh() {
        initdata();
    }



    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate, so no broadcast reaches this fragment
        // after it is destroyed.
        context.unregisterReceiver(downloadOkReceiver);
        super.onDestroy();
    }

    @Override
    public void fragmentrefresh(boolean isrefresh) {
        // Skips the reload when the fragment is not attached to an activity.
        if (!isAdded()){
            return;
        }
        refresh();

    }

    /**
     * Builds a rounded background. Example: with color at full alpha, the pressed color is the
     * same hue at 40% alpha, and every corner uses a 15dp radius.
     */
    private StateListDrawable newSelector(int color) {

        int pressedcolor = ColorUtil.withAlpha((float) 0.4, color);
        int unpressedcolor = color;
        // Both stroke widths are 0px, so only the fill color shows.
        int strokeWidth = DateFormateHelper.dip2px(context, 0f);// 边框宽度
        int roundRadius = DateFormateHelper.dip2px(context, 15);
        int pressedStrokeWidth = DateFormateHelper.dip2px(context, 0f);

        // 创建未按压时的 GradientDrawable
        GradientDrawable unpressed = new GradientDrawable();
        unpressed.setShape(GradientDrawable.RECTANGLE);
        unpressed.setStroke(strokeWidth, unpressedcolor);
        unpressed.setColor(unpressedcolor);
        unpressed.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius});

        // 创建按压时的 GradientDrawable
        GradientDrawable pressed = new GradientDrawable();
        pressed.setShape(GradientDrawable.RECTANGLE);
        pressed.setStroke(pressedStrokeWidth, pressedcolor);
        pressed.setColor(pressedcolor);
        pressed.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius});

        // 将两个 GradientDrawable 添加到 StateListDrawable 中
        StateListDrawable stateListDrawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so the empty set must come
        // last as the default.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        stateListDrawable.addState(new int[]{}, unpressed);

        return stateListDrawable;
    }

    /**
     * Returns a single GradientDrawable with no state list, so the search bar looks the same when
     * pressed.
     */
    private Drawable newSelector() {
        int color = getResources().getColor(R.color.searchback);
        if (MyApplication.backtheme) {
            color=getResources().getColor(R.color.searchbackblack);
        }
        // All eight corner values use one 8dp radius, converted to pixels for the current screen
        // density.
        int radius = DateFormateHelper.dip2px(context, 8);

        GradientDrawable gd_unpressed = new GradientDrawable(); //创建drawable
        gd_unpressed.setShape(GradientDrawable.RECTANGLE);
        gd_unpressed.setColor(color);
        gd_unpressed.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        return gd_unpressed;
    }

}
