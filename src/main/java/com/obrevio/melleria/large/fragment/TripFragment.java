/*
 * Shows one trip's expenses, or in tabulated mode every expense in a date range, as a tabbed pager
 * with a drill-down expense list, and handles the host toolbar's delete, edit and export actions.
 * initdata loads the trip or range, normalises expense start times, filters the expenses by that
 * range and computes allAmount, which the tab adapter and host activity read through the getters.
 * setExpenseDetails switches to the drill-down view, records which person, range or expense type
 * to show, and starts initdataExpenseDetails. That method builds month-grouped rows on a single
 * worker thread and posts them to a handler for display. Edits, deletes and tab changes set
 * MyApplication.needupdate, which makes onResume and hideExpenseDetails reload.
 */
package com.obrevio.melleria.large.fragment;

import static com.obrevio.melleria.helper.ColorUtil.parseSecondsToMillis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.CreateTripActivity;
import com.obrevio.melleria.activity.ExportSetActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.ExpenseItemAdapter;
import com.obrevio.melleria.adapter.TripTabViewAdapter;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.databinding.TripActivityBinding;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.fragment.TripItemFragment;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.TripFilterInterface;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TripFragment extends Fragment implements View.OnClickListener, TripFilterInterface, ActivityInterface {

    /**
     * Set in onCreateView, so every method that touches views, including initdata and
     * setExpenseDetails, needs onCreateView to have run first.
     */
    private TripActivityBinding binding;
    /**
     * Expense-type record for the default case of the drill-down, loaded by setExpenseDetails;
     * initdataExpenseDetails dereferences it only when typeExpense is neither 1 nor 2.
     */
    private TripDao dao;
    private int iconcolor;
    private Toolbar toolbar;
    private Toolbar toolbarheng;
    private String[] titles;
    public FragmentManager fragmentManager;
    private ArrayList<UserDao> userDaos;
    private Context context;
    private SPHelper spHelper;
    private SharedPreferences sp;
    private TimeZone timeZone;
    private UserDao userDao;
    private CircleDBHelper db;
    private String userid;
    private String circleID;
    private ArrayList<TripDao> expenseDaos;
    private TripFilterInterface tripFilterInterface;
    private TripTabViewAdapter adapter;
    public boolean isTabulateData;
    private ArrayList<TripDao> datas;
    private ExpenseItemAdapter adapterExpense;
    /**
     * True when onAttach saw landscape orientation; it picks which host toolbar gets the menu
     * listener and which host title view onResume updates.
     */
    private boolean island;
    private AlertDialog dialog;
    private ImageView xiabiao_iv;
    private boolean isEepenseDetails = false;
    private String startTime;
    private String endTime;
    /**
     * Trip id that scopes drill-down queries; null means the expenses of the whole circle.
     */
    private String tripUuid = null;
    private String fc_dataId;
    /**
     * Id the drill-down filters on: a person id when typeExpense is 1, an expense-type id in the
     * default case.
     */
    private String ex_fc_dataId;
    /**
     * 1 shows one person's share, 2 shows everything in the startTimeBar..endTimeBar range, and
     * any other value shows one expense type.
     */
    private int typeExpense;
    private String startTimeBar;
    private String endTimeBar;
    /**
     * A single worker thread, so drill-down loads run one at a time in the order they were
     * requested.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);
    /**
     * Written by the worker before it posts message 1, and read by the handler when that message
     * is displayed.
     */
    private BigDecimal totalExpenseAmount;
    private String allAmount;
    /**
     * Trip shown in single-trip mode. It stays null in tabulated mode or when the id is not found,
     * and then the delete, edit and trip-export menu actions do nothing.
     */
    private TripDao tripDao;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so the
     * view updates in handleMessage run there and not on the worker.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 1 from initdataExpenseDetails is handled. The date text uses the bar
            // range for type 2 and the range from initdata otherwise.
            if (msg.what == 1) {
                binding.layout.amountTv.setText(MyApplication.symbol+ ColorUtil.formatMoney(""+totalExpenseAmount.doubleValue()));
                if(typeExpense==2){
                    String s = DateFormateHelper.getDate(startTimeBar,endTimeBar,timeZone);
                    binding.layout.dateTv.setText(s);

                } else {
                    String s = DateFormateHelper.getDate(startTime,endTime,timeZone);
                    binding.layout.dateTv.setText(s);
                }

                // datas is swapped in here, on the handler thread, because the item click
                // listeners index into it. It includes the month label rows, so list positions
                // match adapter rows.
                datas = (ArrayList<TripDao>) msg.obj;
                adapterExpense.setdata(datas,"",userDaos,timeZone);
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
    /**
     * fc_dataId is the trip loaded in single-trip mode; when isTabulateData is true it is ignored
     * and a date range is shown instead.
     */
    public TripFragment(String fc_dataId, boolean isTabulateData) {
        this.fc_dataId = fc_dataId;
        this.isTabulateData = isTabulateData;
    }

    public TripDao getTripDao() {
        return tripDao;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAllAmount() {
        return allAmount;
    }

    public boolean isTabulateData() {
        return isTabulateData;
    }

    public ArrayList<TripDao> getExpenseDaos() {
        return expenseDaos;
    }

    /**
     * Loads what initdata and the views depend on: the user and circle ids from preferences, the
     * current user, the circle members with their colours, the time zone, the tab titles and the
     * orientation. onAttach runs before onCreateView, so these are ready when the view is built.
     */
    @Override
    public void onAttach(Context mcontext) {
        super.onAttach(mcontext);
        context=mcontext;
        tripFilterInterface = this::filterRefresh;
        db=new CircleDBHelper(context);
        sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userid = sp.getString("userID","");
        circleID = sp.getString("circleID","");
        userDao = db.getuserbyuserID(userid);
        userDaos = db.getuserbycircleidandsetcolor(circleID,userDao.getOtherusercolors(),userid);
        spHelper=SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();
        titles=getResources().getStringArray(R.array.triptitles);

        // When the orientation is neither landscape nor portrait, island keeps its previous value.
        if( getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            island=true;
        } else if( getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            island=false;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // After shutdown, a queued load still finishes, but a newly submitted task is rejected
        // with RejectedExecutionException. initdataExpenseDetails therefore must not be called
        // after this point.
        super.onDestroy();
        fixedThreadPool.shutdown();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TripActivityBinding.inflate(inflater,container,false);
        fragmentManager = getChildFragmentManager();
        // The layout's own toolbar is hidden; menu clicks come from the host activity's toolbar
        // instead, toolbarheng in landscape and toolbar in portrait, when one exists.
        binding.toolbar.setVisibility(View.GONE);
        if(island==true){
            toolbarheng = getActivity().findViewById(R.id.toolbarheng);
            if (toolbarheng != null){
                toolbarheng.setOnMenuItemClickListener(onMenuItemClick);
            }
        } else {
            toolbar = getActivity().findViewById(R.id.toolbar);
            if (toolbar != null){
                toolbar.setOnMenuItemClickListener(onMenuItemClick);
            }
        }


        binding.tablayout.setupWithViewPager(binding.viewpager);
        adapter=new TripTabViewAdapter(getChildFragmentManager(),titles,true,isTabulateData);
        binding.viewpager.setAdapter(adapter);
        // Resets the shared tab index to the first page to match the pager's starting position.
        MyApplication.tripFragment = 0;
        binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected tab and sets needupdate, so the next onResume or
                // hideExpenseDetails reloads.
                MyApplication.tripFragment= position;
                MyApplication.needupdate=true;
                if(position==1){
                    try {
                        // Expects the second child fragment to be a TripItemFragment. A shorter
                        // list or a different type throws, the exception is printed, and the
                        // refresh is skipped.
                        List<Fragment> fragments = getChildFragmentManager().getFragments();
                        TripItemFragment frag  = (TripItemFragment)fragments.get(1);
                        frag.refresh();
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        xiabiao_iv=binding.xiabiaoIv;
        int icon_color;
        // Tints the drop-down arrow white on the dark theme and with the blacktheme colour
        // otherwise; SRC_IN keeps the drawable's shape and replaces its colour.
        if(MyApplication.backtheme){
            icon_color=getResources().getColor(R.color.white);
        } else {
            icon_color=getResources().getColor(R.color.blacktheme);
        }
        Drawable xiabiao=getResources().getDrawable(R.drawable.sanjiao);
        xiabiao.setColorFilter(icon_color, PorterDuff.Mode.SRC_IN);
        xiabiao_iv.setImageDrawable(xiabiao);

        // initdata writes to the binding, so it runs only after inflation.
        initdata();
        return binding.getRoot();
    }
    /**
     * Shared by both orientation toolbars. It returns true for every item, so even ids it does not
     * handle count as consumed.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()){
                case R.id.trip_delete:{
                    // Deletion is soft: the trip is flagged deleted, stamped with the current time
                    // and marked for sync. The positive button gets a null listener and is
                    // replaced after show(), because getButton returns null until the dialog is
                    // shown. Because the default listener is replaced, the dialog no longer closes
                    // by itself, hence the explicit dismiss.
                    if(tripDao!=null){
                        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
                        localBuilder.setMessage(R.string.tripdeletemessage).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
                        AlertDialog localAlertDialog = localBuilder.create();
                        localAlertDialog.show();
                        Button okbtn = localAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        okbtn.setOnClickListener(view -> {
                            localAlertDialog.dismiss();
                            tripDao.setFc_hasDelete(1);
                            tripDao.setFc_dataUpdateTime(System.currentTimeMillis());
                            tripDao.setSyncstatus(1);
                            // After the record is updated, the host activity rebuilds its trip and
                            // expense views; requireNonNull throws if the fragment is already
                            // detached.
                            db.updatedeletetrip(tripDao,userid,userDao.getUserName());
                            ((CalneVoActivity) Objects.requireNonNull(getActivity())).initTripExpense();

                        });
                    }


                    break;
                }
                case R.id.trip_edit:{
                    if(tripDao!=null){
                        Intent intent=new Intent();
                        intent.setClass(context, CreateTripActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("neworupdate",1);
                        bundle.putString("tripID",tripDao.getFc_dataId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.trip_export:
                    // The trip export sends exporttype 1 with this trip's id. trip_export_iv below
                    // sends exporttype 2 with an empty uuid and so works without a loaded trip.
                    if (tripDao != null) {
                        Intent intent = new Intent();
                        intent.putExtra("exporttype",1);
                        intent.putExtra("uuid",tripDao.getFc_dataId());
                        intent.setClass(context, ExportSetActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.trip_export_iv: {
                    Intent intent = new Intent();
                    intent.putExtra("exporttype", 2);
                    intent.putExtra("uuid", "");
                    intent.setClass(context, ExportSetActivity.class);
                    startActivity(intent);
                    break;
                }

                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Rebuilds startTime, endTime, expenseDaos and allAmount, plus tripDao in single-trip mode,
     * from the database. Apart from the title row it touches no views, so callers refresh the tabs
     * or the drill-down afterwards.
     */
    public void initdata(){
        // Reset first so that a failed trip lookup leaves an empty list rather than a stale one;
        // startTime, endTime and allAmount keep their earlier values in that case.
        expenseDaos=new ArrayList<>();
        if(isTabulateData){
            binding.mainTitleRl.setVisibility(View.VISIBLE);
            binding.mianTitleTv.setText(R.string.maintrip_expenses);
            // Default tabulated range: 00:00:00.000 on 1 January of the current UTC year up to
            // 23:59:59.999 on today's local month and day, both taken in UTC. For example, a local
            // date of 15 March gives 1 January 00:00 UTC to 15 March 23:59:59.999 UTC of that
            // year.
            GregorianCalendar timenow =new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            timenow.set(Calendar.MONTH,0);
            timenow.set(Calendar.DATE,1);
            timenow.set(Calendar.HOUR_OF_DAY,0);
            timenow.set(Calendar.MINUTE,0);
            timenow.set(Calendar.SECOND,0);
            timenow.set(Calendar.MILLISECOND, 0);

            GregorianCalendar timenowlast = new GregorianCalendar();
            GregorianCalendar timenow2 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            timenow2.set(Calendar.MONTH, timenowlast.get(Calendar.MONTH));
            timenow2.set(Calendar.DAY_OF_MONTH, timenowlast.get(Calendar.DAY_OF_MONTH));
            timenow2.set(Calendar.HOUR_OF_DAY, 23);
            timenow2.set(Calendar.MINUTE, 59);
            timenow2.set(Calendar.SECOND, 59);
            timenow2.set(Calendar.MILLISECOND, 999);
            startTime = timenow.getTimeInMillis()+"";
            endTime = timenow2.getTimeInMillis()+"";
            // A saved filter overrides the default when it has exactly three space-separated
            // parts; parts two and three are the start and end millis. For example "x 1000 2000"
            // gives startTime "1000" and endTime "2000". Any other part count keeps the default,
            // and non-numeric parts throw NumberFormatException.
            String trip_filter = sp.getString("trip_filter_value", "");
            if(trip_filter.length()>0){
                String[] split = trip_filter.split(" ");
                if(split.length==3){
                    GregorianCalendar timenow3 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    timenow3.setTimeInMillis(Long.parseLong(split[1]));
                    GregorianCalendar timenow4 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));;
                    timenow4.setTimeInMillis(Long.parseLong(split[2]));
                    startTime = timenow3.getTimeInMillis()+"";
                    endTime = timenow4.getTimeInMillis()+"";
                }
            }

            expenseDaos = db.getallexpensParentId(circleID, null,1,userid,"",0);
            for (TripDao expens :expenseDaos) {
                // Start times are normalised with parseSecondsToMillis in place before filtering, so the
                // stored objects themselves change.
                expens.setFc_startTime(parseSecondsToMillis(expens.getFc_startTime())+"");

            }
            ColorUtil.filterExpensesByTime(startTime,endTime,expenseDaos);//以expense的开始时间筛选

            // An empty result reports a formatted zero. Otherwise db.setTripAmount writes the
            // total into a scratch TripDao's fc_amount, which is then read back.
            if(expenseDaos.size()<=0){
                allAmount=ColorUtil.formatMoney("0.00");
            }else {
                TripDao tripDaos=new TripDao();
                db.setTripAmount(tripDaos,circleID,userid,expenseDaos);
                allAmount=tripDaos.getFc_amount();
            }

        } else {
            binding.mainTitleRl.setVisibility(View.GONE);
            // In single-trip mode, the trip's own start and end become the range used to filter
            // its expenses and for the drill-down date label. setTripAmount writes the total into
            // tripDao itself.
            tripDao = db.gettripbyid(fc_dataId,0,"");
            if (tripDao!=null){
                tripDao.setFc_startTime(parseSecondsToMillis(tripDao.getFc_startTime())+"");
                tripDao.setFc_endTime(parseSecondsToMillis(tripDao.getFc_endTime())+"");

                startTime = tripDao.getFc_startTime();
                endTime = tripDao.getFc_endTime();
                expenseDaos = db.getallexpensParentId(circleID, tripDao.getFc_dataId(), 1,userid,"",0);
                for (TripDao expens :expenseDaos) {
                    expens.setFc_startTime(parseSecondsToMillis(expens.getFc_startTime())+"");
                }
                ColorUtil.filterExpensesByTime(startTime,endTime,expenseDaos);//以expense的开始时间筛选
                db.setTripAmount(tripDao,circleID,userid,expenseDaos);
                allAmount = tripDao.getFc_amount();
            }

        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when needupdate is set. It does not clear the flag; hideExpenseDetails does
        // that.
        if(MyApplication.needupdate){
            if(binding.expenseLi.getVisibility()==View.VISIBLE){
                initdata();
                initviewExpense();
                initdataExpenseDetails();
            }else {
                initdata();
                if(tripDao!=null){
                    // The trip title goes to the host's title_tv in landscape and main_title_tv in
                    // portrait.
                    if(island){
                        ((CalneVoActivity) Objects.requireNonNull(getActivity())).title_tv.setText(tripDao.getFc_title());
                    }else {
                        ((CalneVoActivity) Objects.requireNonNull(getActivity())).main_title_tv.setText(tripDao.getFc_title());
                    }
                }
            }

        }

    }

    @Override
    public void filterRefresh() {
        // Rereads the saved filter range through initdata, then refreshes the tabs.
        initdata();
        refreshLargeTripItemFragment();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Must run after onCreateView. fc_dataId becomes ex_fc_dataId and fc_dataId1 becomes the trip
     * scope. Type 2 stores the bar range, and any type other than 1 or 2 loads its type record
     * into dao. The adapter is created here, before initviewExpense, which needs it.
     */
    public void setExpenseDetails(String fc_dataId, String fc_dataId1,int type,String startTimeBar,String endTimeBar) {
        isEepenseDetails = true;
        typeExpense = type;
        tripUuid = fc_dataId1;
        ex_fc_dataId = fc_dataId;
        binding.liTrip.setVisibility(View.GONE);
        binding.expenseLi.setVisibility(View.VISIBLE);
        switch (typeExpense){
            case 1:
                break;
            case 2:
                this.startTimeBar = startTimeBar;
                this.endTimeBar = endTimeBar;
                break;

            default:
                dao = db.gettripbyid(ex_fc_dataId,2,"");
                break;

        }
        adapterExpense=new ExpenseItemAdapter(getActivity(),userDaos,timeZone);
        binding.recyleview.setAdapter(adapterExpense);
        binding.recyleview.setLayoutManager(new LinearLayoutManager(context));
        initviewExpense();
        initdataExpenseDetails();
    }

    /**
     * Returns to the tabs and, if needupdate is set, reloads data and tab pages once and then
     * clears the flag.
     */
    public void hideExpenseDetails() {
        binding.liTrip.setVisibility(View.VISIBLE);
        binding.expenseLi.setVisibility(View.GONE);
        if(MyApplication.needupdate){
            initdata();
            if(adapter!=null){
                adapter.refresh();
            }
            MyApplication.needupdate = false;
        }
    }

    /**
     * Needs adapterExpense from setExpenseDetails. Type 1 switches the adapter into its isWho
     * mode. The listeners look rows up in datas, the list last delivered by the handler.
     */
    public void initviewExpense() {
        if (typeExpense == 1){
            adapterExpense.isWho(true);
        }
        adapterExpense.setonItemClickListener(new ExpenseItemAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                TripDao tripDao=datas.get(position);

                Intent intent = new Intent();
                intent.setClass(context, CreateExpenseActivity.class);
                intent.putExtra("neworupdate",1);
                intent.putExtra("fc_dataId",tripDao.getFc_dataId());

                startActivity(intent);
                // needupdate is set so that onResume rebuilds the list with the edited values when
                // this fragment comes back.
                MyApplication.needupdate=true;
            }

            @Override
            public void onItemLongClickListener(int position) {
                TripDao tripDao=datas.get(position);

                LayoutInflater mInflater=LayoutInflater.from(context);
                View mview=mInflater.inflate(R.layout.longclick,null);
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                dialog=builder.create();
                // FEATURE_NO_TITLE has to be requested before show(), which is why it comes first.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setView(mview);
                dialog.show();

                RelativeLayout longclickdelete_rl=mview.findViewById(R.id.longclickdelete_rl);
                RelativeLayout longclickedit_rl=mview.findViewById(R.id.longclickedit_rl);
                longclickdelete_rl.setOnClickListener(view -> {

                    dialog.dismiss();
                    String dialogmessage= context.getResources().getString(R.string.expensedeletemessage);
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
                    localBuilder.setMessage(dialogmessage).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
                    AlertDialog localAlertDialog = localBuilder.create();
                    localAlertDialog.show();

                    Button okbtn = localAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // Soft delete as for trips, and the image id is also cleared. The drill-down
                    // then reloads from the database at once, and needupdate makes the tabs reload
                    // later.
                    okbtn.setOnClickListener(view1 -> {
                        localAlertDialog.dismiss();
                        tripDao.setFc_hasDelete(1);
                        tripDao.setFc_dataUpdateTime(System.currentTimeMillis());
                        tripDao.setSyncstatus(1);
                        tripDao.setFc_imageId(null);
                        db.updatedeletetrip(tripDao,userid, userDao.getUserName());
                        refreshExpenseDetails();//更新card
                        MyApplication.needupdate=true;

                    });

                });
                longclickedit_rl.setOnClickListener(view -> {
                    dialog.dismiss();

                    Intent intent = new Intent();
                    intent.setClass(context, CreateExpenseActivity.class);
                    intent.putExtra("neworupdate",1);
                    intent.putExtra("fc_dataId",tripDao.getFc_dataId());

                    startActivity(intent);
                    MyApplication.needupdate=true;

                });
            }
        });
    }

    /**
     * Runs off the main thread, building fresh local lists and totalExpenseAmount. The list is
     * handed to datas and the views only later, through the handler.
     */
    public void initdataExpenseDetails() {
        // The local expenseDaos and datas shadow the fields, so the worker never changes the list
        // the adapter holds; totalExpenseAmount is the only field it writes.
        fixedThreadPool.execute(() -> {
            ArrayList<TripDao> expenseDaos=new ArrayList<>();
            ArrayList<TripDao> datas=new ArrayList<>();
            LinkedHashMap<String,ArrayList<TripDao>> map=new LinkedHashMap<>();
            ArrayList<TripDao> expenseDaoss;
            totalExpenseAmount=new BigDecimal("0");
            switch (typeExpense){
                case 1: {
                    // Case 1, one person's share: the expenses of the trip, or of the whole circle
                    // when tripUuid is null, are filtered to the startTime..endTime range from
                    // initdata.
                    if(tripUuid!=null){
                        expenseDaoss = db.getallexpensParentId(circleID, tripUuid, 1,userid,"",0);
                    }else {
                        expenseDaoss = db.getallexpensParentId(circleID, null, 1,userid,"",0);
                    }
                    for (TripDao expens :expenseDaoss) {
                        expens.setFc_startTime(parseSecondsToMillis(expens.getFc_startTime())+"");
                    }
                    ColorUtil.filterExpensesByTime(startTime,endTime,expenseDaoss);//以expense的开始时间筛选

                    // fc_whichPeople holds space-separated ids; an expense is kept only if one of
                    // them, trimmed, equals ex_fc_dataId.
                    for (TripDao expenc:expenseDaoss) {
                        String s = expenc.getFc_whichPeople();
                        String[] split = s.split(" ");
                        boolean isthis=false;
                        for(String personId : split){
                            if (personId.trim().equals(ex_fc_dataId)){
                                isthis=true;
                                break;
                            }
                        }
                        if(isthis){
                            // The image comes from the type record keyed by fc_priority; the pass
                            // after the switch overwrites it.
                            TripDao tripDao1 = db.gettripbyid(expenc.getFc_priority(),2,tripUuid);
                            String imageid = tripDao1.getFc_imageId();
                            expenc.setFc_imageId(imageid);
                            expenseDaos.add(expenc);
                        }

                    }

                    //累加总和
                    for (TripDao exp:expenseDaos) {
                        // Each kept expense adds only this person's share: the amount divided by
                        // the number of ids, rounded to 3 decimals half-up. For example 10.00
                        // shared by "a b c" adds 3.333.
                        String whichpeople=exp.getFc_whichPeople();
                        String[] strings = whichpeople.split(" ");
                        BigDecimal wpdecimal=new BigDecimal(strings.length);
                        BigDecimal amount= new BigDecimal(exp.getFc_amount());
                        BigDecimal divide = amount.divide(wpdecimal,3,RoundingMode.HALF_UP);
                        totalExpenseAmount = totalExpenseAmount.add(divide).setScale(3,RoundingMode.HALF_UP);
                    }

                    break;
                }

                case 2: {
                    // Case 2: every circle expense whose start lies in the bar range is kept,
                    // whatever tripUuid is, and its full amount is added at 3 decimals.
                    ArrayList<TripDao> expenseDaoess = db.getallexpensParentId(circleID, null, 1,userid,"",0);
                    for (TripDao expens :expenseDaoess) {
                        expens.setFc_startTime(parseSecondsToMillis(expens.getFc_startTime())+"");
                    }
                    ColorUtil.filterExpensesByTime(startTimeBar,endTimeBar,expenseDaoess);//以expense的开始时间筛选
                    for (TripDao exp : expenseDaoess) {
                        TripDao tripDao1 = db.gettripbyid(exp.getFc_priority(),2,tripUuid);
                        String imageid = tripDao1.getFc_imageId();
                        exp.setFc_imageId(imageid);
                        expenseDaos.add(exp);
                    }
                    //累加总和
                    for (TripDao exp:expenseDaos) {
                        BigDecimal amount= new BigDecimal(exp.getFc_amount());
                        totalExpenseAmount = totalExpenseAmount.add(amount).setScale(3,RoundingMode.HALF_UP);
                    }


                    break;
                }
                default: {
                    // Default case, one expense type: the same trip or circle scope and
                    // startTime..endTime range as case 1.
                    if(tripUuid!=null){
                        expenseDaoss = db.getallexpensParentId(circleID, tripUuid, 1, userid,"",0);
                    }else {
                        expenseDaoss = db.getallexpensParentId(circleID, null, 1, userid,"",0);
                    }
                    for (TripDao expens :expenseDaoss) {
                        expens.setFc_startTime(parseSecondsToMillis(expens.getFc_startTime())+"");
                    }
                    ColorUtil.filterExpensesByTime(startTime,endTime,expenseDaoss);//以expense的开始时间筛选

                    // The "Default" type collects expenses whose fc_priority matches none of the
                    // custom types from getalltripType. With custom types t1 and t2, an expense
                    // with priority t3 or null is kept.
                    if(dao.getFc_dataId().equals("Default")){
                        ArrayList<TripDao> tripTypeDaos = db.getalltripType(circleID,2,userid,"",0);
                        for (TripDao expenc:expenseDaoss) {
                            boolean isno=false;
                            for (TripDao type:tripTypeDaos) {
                                if(type.getFc_dataId().equals(expenc.getFc_priority())){
                                    //不显示自定义的type项
                                    isno = true;
                                }
                            }
                            if(isno==false){
                                expenc.setFc_imageId(dao.getFc_imageId());
                                // Amounts go through double, then each is rounded to 2 decimals
                                // half-up before summing, so this total has scale 2, not 3 as in
                                // the other cases.
                                double amount = Double.parseDouble(expenc.getFc_amount());
                                BigDecimal eax = new BigDecimal(amount).setScale(2,RoundingMode.HALF_UP);
                                totalExpenseAmount = totalExpenseAmount.add(eax).setScale(2,RoundingMode.HALF_UP);
                                expenseDaos.add(expenc);
                            }

                        }
                    }else{
                        // Any other type keeps only the expenses whose fc_priority equals that
                        // type's id.
                        for (TripDao exp:expenseDaoss) {
                            if(dao.getFc_dataId().equals(exp.getFc_priority())){
                                exp.setFc_imageId(dao.getFc_imageId());
                                double amount = Double.parseDouble(exp.getFc_amount());
                                BigDecimal eax = new BigDecimal(amount).setScale(2,RoundingMode.HALF_UP);
                                totalExpenseAmount = totalExpenseAmount.add(eax).setScale(2,RoundingMode.HALF_UP);
                                expenseDaos.add(exp);

                            }

                        }
                    }

                    break;
                }

            }
            // Final pass over the kept rows: fc_imageId is reset to "0", then set to the image of
            // the custom type whose id equals fc_priority. Rows with no matching type keep "0".
            ArrayList<TripDao> tripTypeDaos = db.getalltripType(circleID,2,userid,"",0);
            for (TripDao expd:expenseDaos) {
                expd.setFc_imageId("0");
                for (TripDao type: tripTypeDaos) {
                    if(expd.getFc_priority()!=null){
                        if(type.getFc_dataId().equals(expd.getFc_priority())){
                            expd.setFc_imageId(type.getFc_imageId());
                        }
                    }

                }
                // Rows are grouped by the first seven characters of getutcstringtime for their
                // start. LinkedHashMap keeps groups in the order of their first row, so the list
                // follows the order the queries returned.
                String time = DateFormateHelper.getutcstringtime(Long.parseLong(expd.getFc_startTime()));
                String substring = time.substring(0,7);
                ArrayList<TripDao> listmap=null;
                if(map.containsKey(substring)){
                    listmap = map.get(substring);
                }else {
                    listmap = new ArrayList<>();
                }
                listmap.add(expd);
                map.put(substring,listmap);


            }

            // Counts the groups, which decides below whether label rows are kept.
            int countSITES=0;

            for (Map.Entry<String, ArrayList<TripDao>> entry : map.entrySet()) {
                countSITES=countSITES+1;
                ArrayList<TripDao> daos =entry.getValue();
                // Each group becomes a label row with SITE 1, followed by its expenses. The label
                // amount sums the full amounts, each rounded to 2 decimals: 1.005 and 2 give 1.01
                // + 2.00 = 3.01. In case 1 this differs from the header total, which sums shares.
                if(daos.size()>0){
                    //label
                    TripDao tripDao=new TripDao();
                    tripDao.setSITE(1);
                    tripDao.setFc_title(DateFormateHelper.getutcMMM(Long.parseLong(daos.get(0).getFc_startTime())));
                    tripDao.setFc_startTime(daos.get(0).getFc_startTime());
                    BigDecimal decimal=new BigDecimal("0");
                    for(TripDao add:daos){
                        BigDecimal bigDecimal=new BigDecimal(add.getFc_amount());
                        bigDecimal=bigDecimal.setScale(2,RoundingMode.HALF_UP);
                        decimal=decimal.add(bigDecimal).setScale(2,RoundingMode.HALF_UP);
                    }
                    tripDao.setFc_amount(MyApplication.symbol+ ColorUtil.formatMoney(decimal.toString()));
                    datas.add(tripDao);
                    //listData
                    for(TripDao add:daos){
                        datas.add(add);
                    }
                }

            }
            // With a single group the label rows are removed. Walking backwards keeps the
            // remaining indices valid while removing.
            if(countSITES==1){
                for (int i = datas.size()-1; i >=0; i--) {
                    TripDao tripDao1= datas.get(i);
                    if(tripDao1.getSITE()==1){
                        datas.remove(tripDao1);
                    }
                }
            }
            // The finished list reaches the views only through the handler, with what set to 1,
            // the one code handleMessage acts on; the group count rides along in the data bundle.
            Message message=new Message();
            message.what=1;
            message.obj=datas;
            Bundle bundle=new Bundle();
            bundle.putInt("countSITES",countSITES);
            message.setData(bundle);
            handler.sendMessage(message);

        });


    }

    /**
     * Reruns the background load with the current typeExpense, ids and ranges. It does not run
     * initdata, so startTime and endTime stay as last computed.
     */
    public void refreshExpenseDetails() {

        initdataExpenseDetails();
    }
    /**
     * Reloads the trip or range and, if the tab adapter exists, refreshes its pages.
     */
    public void refreshLargeTripItemFragment() {
        initdata();
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void fragmentrefresh(boolean isFirst) {
        // A detached fragment has no host activity to update, so the call is ignored.
        if(!isAdded()){
            return;
        }
        // The old trip is kept because initdata replaces tripDao with a fresh record; comparing
        // their titles shows whether the trip was renamed.
        TripDao dao = this.tripDao;
        if(binding.expenseLi.getVisibility()==View.VISIBLE){
            initdata();
            initviewExpense();
            initdataExpenseDetails();
        }else {
            refreshLargeTripItemFragment();
        }
        // Only single-trip mode updates the host. If the trip can no longer be loaded, the host
        // rebuilds its trip and expense views; if the title changed, or there was no previous
        // trip, the host's title is updated.
        if(!isTabulateData){
            if(this.tripDao==null){
                ((CalneVoActivity) Objects.requireNonNull(getActivity())).initTripExpense();
            }else {
                if (dao == null || !Objects.equals(this.tripDao.getFc_title(), dao.getFc_title())){
                    ((CalneVoActivity) Objects.requireNonNull(getActivity())).initTripFragmentTitle(this.tripDao.getFc_title());
                }
            }
        }
    }
}
