/*
 * Shows one page of a trip's expenses: either a list grouped by month with a total row per month,
 * or a pager of pie charts by category and by person, plus a bar chart over time when
 * isTabulateData is set, chosen by the position argument. Range, totals and expenses come from the
 * hosting TripActivity and from CircleDBHelper. The grouping work runs on a three-thread pool, and
 * each result is posted to a main-thread Handler as message 1 (list), 2 (all charts) or 3 (bar
 * chart after a sub-title click). Worker threads write shared fields such as pieCategoryData,
 * whodaos, bardaos and mDatas. The handler and setPageViewSlide read them and rebuild the list
 * under the pager for the current page, which is held in item.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.ShowExpenseListActivity;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.adapter.CategoryListViewAdapter;
import com.obrevio.melleria.adapter.ChartViewPagerAdapter;
import com.obrevio.melleria.adapter.ExpenseItemAdapter;
import com.obrevio.melleria.dao.onShareSelected;
import com.obrevio.melleria.dao.LabelStyle;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.databinding.TripItemFragmentBinding;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.Common;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.AgendaListenerInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.PieChartPointSlide;
import com.obrevio.melleria.setview.LongClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * refresh, onRefresh and fragmentrefresh all run initdata again with the current page, so any of
 * these callbacks reloads whichever mode this instance shows.
 */
public class TripItemFragment extends Fragment implements LongClickInterface, View.OnClickListener, PieChartPointSlide, AgendaListenerInterface,ActivityInterface {
    private Activity context;
    private ChartViewPagerAdapter chartViewPagerAdapter;
    // 将fragment装进列表中
    private ArrayList<Fragment> fragments;
    /**
     * The first two chart pages are created in every case, but chartVIewFragment3 is created in
     * onCreate only when isTabulateData is true and stays null otherwise.
     */
    private ChartViewFragment chartVIewFragment1;
    private ChartViewFragment chartVIewFragment2;
    private ChartViewFragment chartVIewFragment3;
    private CircleDBHelper db;
    private UserDao userDao;
    private String userid;
    private String circleID;
    private TripDao tripDao;
    private List<Double> mDatas;
    private List<String> mDescribe;
    private ArrayList<onShareSelected> categorydaos;
    private ArrayList<onShareSelected> whodaos;
    /**
     * Total amount as a string from TripActivity.getAllAmount. Every pie share and list percentage
     * divides by it, so it must parse as a number. A zero total turns the float shares into
     * Infinity, or NaN for a zero slice.
     */
    private String allAmout;
    private LongClick longClick;
    private Common common;
    private String path;
    private ExpenseItemAdapter adapter;
    private ArrayList<LabelStyle> pieCategoryData;
    private ArrayList<LabelStyle> pieWhoData;
    private final int EXPENSELIST = 0;
    private final int PIEVIEW = 0;
    // 0表明是列表显示，1表明是图标显示
    public int ischart = 0;
    private CategoryListViewAdapter listViewAdapter;
    private DownloadOkReceiver downloadOkReceiver;
    private SharedPreferences sp;
    /**
     * Built in onCreate with the no-argument constructor, so it is bound to the main thread's
     * Looper. Results posted by pool threads are therefore handled where views may be touched.
     */
    Handler handler;
    private ArrayList<UserDao> userDaos;

    /**
     * Reacts to the "downloadok" broadcast registered in onCreate by reloading one expense image
     * from the local image folder.
     */
    public class DownloadOkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String uuid = intent.getStringExtra("uuid");
            // findViewWithTag only finds a view that is currently attached under the RecyclerView
            // and carries this uuid as its tag. If no such view exists, nothing is loaded here.
            ImageView view = binding.recyleview.findViewWithTag(uuid);
            if (view != null) {
                File fileStart = new File(path + uuid);
                // The file is path plus uuid, the same folder computed in onCreate.
                Glide.with(context)
                        .load(fileStart)
                        .signature(new ObjectKey(fileStart.lastModified()))
                        .into(view);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Bar-chart buckets for the current rebuild. Each key is "start end label", with start and end
     * in epoch milliseconds. The TreeMap orders keys as strings, which matches time order while
     * the millisecond values have the same number of digits.
     */
    private TreeMap<String, ArrayList<TripDao>> groupData;
    private String startTime;
    private String endTime;
    private PieChartPointSlide pieChartPointSlide;
    private ArrayList<String> userarray = new ArrayList<>();

    private ExecutorService fixedThreadPool;
    private ArrayList<TripDao> expenseDaos;
    private AlertDialog dialog;
    private String trip_filter_value;
    private SPHelper spHelper;
    private TimeZone timeZone;
    /**
     * Copied from TripActivity once in onCreate. When true, expenses are loaded with a null parent
     * id instead of the trip's id, and the bar chart page is added.
     */
    private boolean isTabulateData;
    private String[] monthStringsshort;
    private ArrayList<onShareSelected> bardaos;
    /**
     * Filter string that was in effect when oldmDatas was captured; both are handed to the bar
     * chart together.
     */
    private String old_trip_filter_value;

    /**
     * Bar totals from the previous rebuild, kept so the bar chart can receive them next to the new
     * mDatas.
     */
    private List<Double> oldmDatas;
    private TripItemFragmentBinding binding;
    /**
     * Filter mode parsed from the first field of the trip_filter_value preference. It keeps its
     * previous value, starting at 0, when the preference is empty or does not split into exactly
     * three space-separated fields.
     */
    private int  fiflter;
    /**
     * The page number is stored as the "position" argument. onCreate reads it into ischart, where
     * 0 selects the expense list and any other value selects the charts.
     */
    public static TripItemFragment getInstance(int page) {
        TripItemFragment myFragment = new TripItemFragment();
        Bundle args = new Bundle();
        args.putInt("position", page);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(@Nullable  Bundle savedInstanceState) {
        // Three worker threads run the list and chart rebuilds. A rebuild started by onResume,
        // refresh or clickSubTitle can overlap an earlier one that is still running.
        fixedThreadPool= Executors.newFixedThreadPool(3);
        old_trip_filter_value="";
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull  Message msg) {
                Log.e("Tag","=======TripItemFragment isAdded:"+isAdded());

                // Workers keep running after the fragment is detached. Dropping the message here
                // keeps binding, resources and child fragments from being used once isAdded is
                // false.
                if(!isAdded()){
                    return;
                }
                try {
                    switch (msg.what) {
                        case 1:
                            int countSITES = msg.getData().getInt("countSITES",0);
                            // When there are zero or one month groups, the worker has already
                            // stripped the month header rows, and the top line is shown in their
                            // place.
                            if (countSITES <= 1) {
                                binding.topLine.setVisibility(View.VISIBLE);
                            } else {
                                binding.topLine.setVisibility(View.GONE);
                            }
                            // Keeping the posted list in the datas field makes adapter positions
                            // match datas positions. The item click listeners in onCreateView
                            // depend on this when they call datas.get(position).
                            datas = (ArrayList<TripDao>) msg.obj;
                            adapter.setdata(datas,"",userDaos,timeZone);
                            break;
                        case 2:
                            // Each chart page is only fed when the pager has already attached it.
                            // A page that is not yet added gets no data from this message.
                            if(chartVIewFragment1.isAdded()){
                                chartVIewFragment1.initData(pieCategoryData,allAmout);

                            }
                            if(chartVIewFragment2.isAdded()){
                                chartVIewFragment2.initData(pieWhoData,allAmout);
                            }
                            // The bar page exists only in tabulated mode, so its data is pushed
                            // only then, together with the previous totals for comparison.
                            if(isTabulateData){
                                if(chartVIewFragment3.isAdded()){
                                    chartVIewFragment3.setOldmDatas(oldmDatas,old_trip_filter_value);
                                    chartVIewFragment3.initDataBar(bardaos,mDatas,mDescribe,allAmout,chartVIewFragment3.click);
                                }
                            }
                            chartViewPagerAdapter.notifyDataSetChanged();
                            // Reloading can reset the pager, so the page remembered in item is
                            // selected again.
                            if (binding.categoryPager.getCurrentItem() != item) {
                                binding.categoryPager.setCurrentItem(item);
                            }
                            // categorydaos, whodaos and bardaos were just replaced by the worker,
                            // so the list under the pager is rebuilt for the current page.
                            setPageViewSlide(item);
                            break;
                        case 3:
                            // Message 3 comes from clickSubTitle after the bar data was rebuilt
                            // with another grouping. It carries the sub-title to show above the
                            // list.
                            Bundle data = msg.getData();
                            String title = data.getString("title");
                            binding.textView10.setText(title);
                            if(chartVIewFragment3.isAdded()){
                                chartVIewFragment3.setOldmDatas(oldmDatas,old_trip_filter_value);
                                chartVIewFragment3.initDataBar(bardaos,mDatas,mDescribe,allAmout,chartVIewFragment3.click);
                            }
                            // The list under the pager is switched to the bar buckets, whatever
                            // page item was before.
                            setPageViewSlide(2);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(context);
        // Compared with EXPENSELIST (0) in initview, initdata and onResume to pick list or chart
        // mode.
        ischart = getArguments().getInt("position");
        String packageName = context.getPackageName();
        sp = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
         userid = sp.getString("userID", "");
        circleID = sp.getString("circleID", "");
        // The current user record comes first because its colour settings are needed to load the
        // circle's users. Both userDaos and userDao feed the list adapter, the delete flow and the
        // per-person grouping.
        userDao = db.getuserbyuserID(userid);
        userDaos = db.getuserbycircleidandsetcolor(circleID,userDao.getOtherusercolors(),userid );
        spHelper = SPHelper.getInstance(context);
         timeZone = spHelper.getTimeZone();



        common = new Common();
        longClick = new LongClick(context,circleID,db,userDao);
        longClick.addlongclick(this);
        // Downloaded expense images are stored in this folder under their uuid, and the receiver
        // rebuilds the same path to load them.
        path = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadok");
        downloadOkReceiver = new DownloadOkReceiver();
        // Registered for the fragment's whole lifetime and unregistered in onDestroy, so these two
        // calls must stay paired.
        context.registerReceiver(downloadOkReceiver, intentFilter);
        adapter = new ExpenseItemAdapter(context,userDaos,timeZone);
        pieCategoryData = new ArrayList<LabelStyle>();
        pieWhoData = new ArrayList<LabelStyle>();
        // The host must be a TripActivity here. The cast throws ClassCastException for any other
        // activity.
        isTabulateData = ((TripActivity)context).isTabulateData();
        pieChartPointSlide = this;
        listViewAdapter = new CategoryListViewAdapter(context);
        monthStringsshort = context.getResources().getStringArray(R.array.monthStringsshort);
        fragments = new ArrayList<Fragment>();
        chartViewPagerAdapter = new ChartViewPagerAdapter(getChildFragmentManager());
        // The order in fragments fixes page indexes: 0 for category, 1 for person and 2 for the
        // bar chart. These are the same values setPageViewSlide stores in item.
        chartVIewFragment1 = (ChartViewFragment) ChartViewFragment.getFragment(0);
        chartVIewFragment2 = (ChartViewFragment) ChartViewFragment.getFragment(1);
        fragments.add(chartVIewFragment1);
        fragments.add(chartVIewFragment2);
        if(isTabulateData){
            chartVIewFragment3 = (ChartViewFragment) ChartViewFragment.getFragment(2);
            fragments.add(chartVIewFragment3);
        }



    }



    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable  Bundle savedInstanceState) {
        binding = TripItemFragmentBinding.inflate(inflater,container,false);
        binding.recyleview.setNestedScrollingEnabled(false);
        binding.recyleview.setLayoutManager(new LinearLayoutManager(context));
        binding.recyleview.setAdapter(adapter);
        adapter.setonItemClickListener(new ExpenseItemAdapter.onItemClickListener() {

            @Override
            public void onItemClickListener(int position) {
                // Position indexes datas, which holds the month header rows as well as the
                // expenses, in the same order the adapter was given in message 1.
                TripDao expenseDao = datas.get(position);
                Intent intent = new Intent();
                intent.setClass(context, CreateExpenseActivity.class);
                intent.putExtra("neworupdate", 1);
                intent.putExtra("fc_dataId", expenseDao.getFc_dataId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClickListener(int position) {
                TripDao expenseDao = datas.get(position);
                View longclickview = LayoutInflater.from(context).inflate(R.layout.longclick, null);
                AlertDialog.Builder longclickbuilder = new AlertDialog.Builder(context);
                // A fresh dialog is built on each long press and kept in the dialog field, so the
                // edit and delete handlers below close the one that is showing.
                dialog = longclickbuilder.create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setView(longclickview);
                dialog.show();

                RelativeLayout longclickdelete_rl = (RelativeLayout) longclickview.findViewById(R.id.longclickdelete_rl);
                RelativeLayout longclickedit_rl = (RelativeLayout) longclickview.findViewById(R.id.longclickedit_rl);
                longclickdelete_rl.setOnClickListener(v -> {
                    dialog.dismiss();
                    String expensedeletemessage = context.getResources().getString(R.string.expensedeletemessage);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(expensedeletemessage).setPositiveButton(R.string.dialogok, null)
                            .setNegativeButton(R.string.dialogcancel, null);
                    AlertDialog deletedialog = builder.create();
                    deletedialog.show();
                    // getButton returns null until the dialog is shown, so the listener is
                    // attached after show(). Replacing the button's listener means the dialog
                    // closes only through the explicit dismiss below.
                    deletedialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletedialog.dismiss();
                            // The record is not removed. It is marked deleted, stamped with the
                            // current time and flagged for sync, and its image id is cleared
                            // before the database update.
                            expenseDao.setFc_hasDelete(1);
                            expenseDao.setFc_dataUpdateTime(System.currentTimeMillis());
                            expenseDao.setSyncstatus(1);
                            expenseDao.setFc_imageId(null);
                            db.updatedeletetrip(expenseDao, userid,userDao.getUserName());
                            // The activity recomputes its totals and expense list first, so the
                            // refresh that follows reads the updated values.
                            if(context!=null&&context instanceof TripActivity){
                                ((TripActivity)context).initdata();
                                refresh();
                            }
                            // Chart pages reload on their next onResume only when this flag is
                            // set, so the charts pick up the deletion.
                            MyApplication.needupdate = true;
                        }
                    });
                });
                longclickedit_rl.setOnClickListener(v -> {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(context, CreateExpenseActivity.class);
                    intent.putExtra("neworupdate", 1);
                    intent.putExtra("fc_dataId", expenseDao.getFc_dataId());
                    startActivity(intent);
                });
            }


        });
        // The pager adapter must have its fragments before it is set on categoryPager.
        chartViewPagerAdapter.setFragments(fragments);
        binding.myPoint.unregisterViewPage(binding.categoryPager);
        binding.myPoint.addViewPager(binding.categoryPager, chartViewPagerAdapter, pieChartPointSlide);
        // With three pages, a limit of two keeps every chart page alive once created, so their
        // isAdded checks stay true while the user swipes.
        binding.categoryPager.setOffscreenPageLimit(2);
        binding.categoryPager.setAdapter(chartViewPagerAdapter);
        initview();
        return binding.getRoot();

    }

    private void initview() {
        // List mode shows the add button and bottom line only for a single trip (not tabulated).
        // Chart mode hides the add button and shows the chart area instead.
        if (ischart == EXPENSELIST) {
            if (!isTabulateData) {
                binding.addIv.setVisibility(View.VISIBLE);
                binding.addIv.setOnClickListener(this);
                binding.bottomLine.setVisibility(View.VISIBLE);
            } else {
                binding.addIv.setVisibility(View.GONE);
                binding.bottomLine.setVisibility(View.GONE);
            }
            binding.expenseLi.setVisibility(View.VISIBLE);
            binding.chartLi.setVisibility(View.GONE);
        } else {
            binding.addIv.setVisibility(View.GONE);
            binding.expenseLi.setVisibility(View.GONE);
            binding.chartLi.setVisibility(View.VISIBLE);
        }

    }

    private  ArrayList<TripDao> datas=new ArrayList<TripDao>();
    /**
     * Reads range, total, trip and expenses from TripActivity and fills the header labels. It then
     * starts a worker for the list or for the charts, depending on ischart. The pos argument is
     * not read.
     */
    private void initdata(int pos) {
        if(context!=null&&context instanceof TripActivity){
            allAmout = ((TripActivity)context).getAllAmount();
            startTime = ((TripActivity)context).getStartTime();
            endTime = ((TripActivity)context).getEndTime();
            tripDao = ((TripActivity)context).getTripDao();
            // A single-trip page needs a trip, so nothing is loaded until TripActivity has one. A
            // tabulated page goes on without one.
            if(tripDao==null&&!isTabulateData){
                return;
            }
            expenseDaos = ((TripActivity)context).getExpenseDaos();
            String date = DateFormateHelper.getDate(startTime, endTime,timeZone);
            binding.layout.dateTv.setText(date);
            binding.layout.amountTv.setText(MyApplication.symbol + ColorUtil.formatMoney(allAmout));
            if (ischart == EXPENSELIST) {
                fixedThreadPool.execute(( )-> {
                    // LinkedHashMap keeps month groups in the order their first expense appears in
                    // expenseDaos, so the list follows the order the activity supplied.
                    Map<String, ArrayList<TripDao>> map = new LinkedHashMap<>();
                    ArrayList<TripDao> datas = new ArrayList<TripDao>();

                    // These are the type-2 records; an expense takes the image of the one whose
                    // data id equals its fc_priority.
                    ArrayList<TripDao> trips = db.getalltripType(circleID, 2, userid,"",0);
                    ColorUtil.filterExpensesByTime(startTime,endTime,expenseDaos);
                    for (TripDao expenseDao : expenseDaos) {
                        // "0" is the default image id, kept when no type-2 record matches
                        // fc_priority.
                        expenseDao.setFc_imageId("0");
                        for (TripDao tripDao1 : trips) {
                            if (expenseDao.getFc_priority() != null && tripDao1.getFc_dataId().equals(expenseDao.getFc_priority())) {
                                expenseDao.setFc_imageId(tripDao1.getFc_imageId());
                            }
                        }
                        String fc_startTime = expenseDao.getFc_startTime();
                        String startime = DateFormateHelper.getutcstringtime(Long.parseLong(fc_startTime));
                        // The first seven characters of the UTC time string form the group key.
                        // Expenses that give the same seven characters fall into one group.
                        String time = startime.substring(0, 7);
                        ArrayList<TripDao> daos;
                        if (map.containsKey(time)) {
                            daos = map.get(time);
                        } else {
                            daos = new ArrayList<>();
                        }
                        daos.add(expenseDao);
                        map.put(time, daos);
                    }
                    // countSITES counts the month groups; an empty group adds no header because of
                    // the size check below.
                    int countSITES = 0;
                    for (Map.Entry<String, ArrayList<TripDao>> entry : map.entrySet()) {
                        countSITES++;
                        ArrayList<TripDao> value = entry.getValue();
                        if (value.size() > 0) {
                            // SITE 1 marks a header row whose title is the month of the group's
                            // first expense and whose amount is the group total with the currency
                            // symbol.
                            TripDao tripDao = new TripDao();
                            tripDao.setSITE(1);
                            tripDao.setFc_title(DateFormateHelper.getutcMMM(Long.parseLong(value.get(0).getFc_startTime())));
                            tripDao.setFc_startTime(value.get(0).getFc_startTime());
                            BigDecimal amounts = new BigDecimal("0");
                            for (TripDao expenseDao : value) {
                                // Each amount is rounded to two places before it is added. For
                                // example, 12.345 and 7.005 become 12.35 and 7.01, which sum to
                                // 19.36.
                                amounts = amounts.add(new BigDecimal(expenseDao.getFc_amount()).setScale(2, RoundingMode.HALF_UP));
                                amounts = amounts.setScale(2, RoundingMode.HALF_UP);
                            }
                            tripDao.setFc_amount(MyApplication.symbol +ColorUtil.formatMoney(amounts.toString()));
                            datas.add(tripDao);
                            for (TripDao expenseDao : value) {
                                datas.add(expenseDao);
                            }
                        }
                    }

                    // With a single month group the header row adds nothing, so rows marked SITE 1
                    // are removed, walking backwards so that removals do not shift the indexes
                    // still to be visited.
                    if (countSITES == 1) {
                        for (int i = datas.size()-1; i >=0; i--) {
                            TripDao tripDao = datas.get(i);
                            if (tripDao.getSITE() == 1) {
                                datas.remove(tripDao);
                            }
                        }
                    }
                    // The local list is posted, not written to the field, so the datas field only
                    // changes on the main thread in message 1.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = datas;
                    Bundle bundle = new Bundle();
                    bundle.putInt("countSITES",countSITES);
                    message.setData(bundle);
                    handler.sendMessage(message);
                });



            } else {
                fixedThreadPool.execute(()-> {
                    // New lists replace the old ones instead of clearing them in place. Until
                    // message 2 runs, the handler keeps the previous contents.
                    pieCategoryData = new ArrayList<LabelStyle>();
                    pieWhoData = new ArrayList<LabelStyle>();
                    if(isTabulateData){
                        // Tabulated mode loads expenses with a null parent id, while a single trip
                        // loads those whose parent is this trip's data id.
                        expenseDaos = db.getallexpensParentId(circleID,null, 1, userid,"",1);
                    }else{
                        expenseDaos = db.getallexpensParentId(circleID, tripDao.getFc_dataId(), 1, userid,"",1);
                    }

                    for (TripDao expenseDao : expenseDaos) {
                        // Start times are rewritten as the parseSecondsToMillis value, so the
                        // Long.parseLong comparisons later all use that same form.
                        expenseDao.setFc_startTime(ColorUtil.parseSecondsToMillis(expenseDao.getFc_startTime())+"");
                    }

                    // Groups expense data ids by fc_priority. The type-2 lookup below reads each
                    // key as a category id. HashMap order is arbitrary, and only the sort below
                    // gives a stable order.
                    Map<String, List<String>> map = new HashMap<>();
                    ArrayList<String> daos = new ArrayList<>();
                    ColorUtil.filterExpensesByTime(startTime,endTime,expenseDaos);
                    for (TripDao expenseDao : expenseDaos) {
                        String fc_priority = expenseDao.getFc_priority();
                        String fc_dataId = expenseDao.getFc_dataId();
                        if (map.containsKey(fc_priority)) {
                            daos  = (ArrayList<String>) map.get(fc_priority);
                        }else{
                            daos = new ArrayList<>();
                        }
                        daos.add(fc_dataId);
                        map.put(fc_priority, daos);
                    }
                    categorydaos = new ArrayList<>();
                    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                        onShareSelected dao = new onShareSelected();
                        String key = entry.getKey();
                        List<String> value = entry.getValue();
                        ArrayList<TripDao> expenseDaos = new ArrayList<>();
                        // The title comes from the type-2 record for the key. Each expense is read
                        // again from the database as type 1 rather than taken from the filtered
                        // list.
                        TripDao tripById = db.gettripbyid(key, 2, userid);
                        String fc_title = tripById.getFc_title();
                        BigDecimal amounts = new BigDecimal("0");
                        for (String valueName : value) {
                            TripDao expenseDao = db.gettripbyid(valueName, 1,userid);
                            // Going through double and rounding back to two places returns the
                            // stored value for normal two-decimal amounts, such as 19.99 staying
                            // 19.99.
                            double amount = Double.parseDouble(expenseDao.getFc_amount());
                            amounts = amounts.add(new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP));
                            amounts = amounts.setScale(2, RoundingMode.HALF_UP);
                            expenseDaos.add(expenseDao);
                        }
                        dao.setCategroyID(key);
                        dao.setCategoryName(fc_title);
                        dao.setExpenseDaos(expenseDaos);
                        dao.setAllamount(amounts);
                        categorydaos.add(dao);
                    }
                    // comparator1 sorts from largest to smallest total, so the biggest category
                    // gets colour slot 0.
                    Collections.sort(categorydaos,comparator1);
                    for (int i = 0; i < categorydaos.size(); i++) {
                        // The share is the category total over allAmout; for example, 25.00 of a
                        // total of "100" gives 0.25. Colours cycle through ten slots, so the
                        // eleventh category reuses slot 0.
                        LabelStyle pieData = new LabelStyle(categorydaos.get(i).getCategoryName(), categorydaos.get(i).getCategroyID(),
                                categorydaos.get(i).getAllamount().floatValue() / (Float.parseFloat(allAmout)),
                                common.categoryColors[i % 10]);
                        pieCategoryData.add(pieData);
                    }

                    // Collects each distinct name from fc_whichPeople across the filtered
                    // expenses, in the order first seen. Expenses with no names are skipped.
                    ArrayList<String> whichPeoples = new ArrayList<String>();

                    for (TripDao expenseDao : expenseDaos) {
                        if (expenseDao.getFc_whichPeople() == null) {
                            continue;
                        }
                        // Names are split on single spaces. The match below compares trimmed
                        // names, but the names collected here keep their untrimmed form as keys.
                        String[] split = expenseDao.getFc_whichPeople().split(" ");
                        for (String userName : split) {
                            if (!whichPeoples.contains(userName)) {
                                whichPeoples.add(userName);
                            }
                        }
                    }
                    for (int i = 0; i < userDaos.size(); i++) {
                        userarray.add(userDaos.get(i).getUserEmail());
                    }

                    // Maps each name to the data ids of the expenses it appears in. Names with no
                    // matching expense inside the range get no entry.
                    Map<String, ArrayList<String>> map1 = new HashMap<>();
                    for (String whichPeople : whichPeoples) {
                        ArrayList<String> daos1 = new ArrayList<>();
                        for (TripDao expenseDao : expenseDaos) {
                            String tripstarttime = expenseDao.getFc_startTime();
                            String fc_startTime = expenseDao.getFc_startTime();
                            // Both compared values are the same start time, normalised by
                            // parseSecondsToMillis above. The expense is kept only when that time
                            // lies between startTime and endTime, inclusive.
                            if(expenseDao.getFc_whichPeople()!=null&&Long.parseLong(tripstarttime)>=Long.parseLong(startTime)&&Long.parseLong(fc_startTime)<=Long.parseLong(endTime)){
                                String[] split = expenseDao.getFc_whichPeople().split(" ");
                                boolean isContrain = false;
                                for (String userName : split) {
                                    if (userName.trim().equals(whichPeople.trim())) {
                                        isContrain = true;
                                        break;
                                    }
                                }
                                if (isContrain) {
                                    daos1.add(expenseDao.getFc_dataId());
                                }
                            }
                        }
                        if (daos1.size() > 0) {
                            map1.put(whichPeople, daos1);
                        }
                    }
                    whodaos = new ArrayList<>();
                    for (Map.Entry<String, ArrayList<String>> entry : map1.entrySet()) {
                        onShareSelected dao = new onShareSelected();
                        String key = entry.getKey();
                        ArrayList<String> value = entry.getValue();
                        ArrayList<TripDao> expenseDaos1 = new ArrayList<>();
                        BigDecimal amounts = new BigDecimal("0");
                        for (String valueName : value) {
                            TripDao expenseDao = db.gettripbyid(valueName, 1,userid);
                            expenseDao.setFc_startTime(ColorUtil.parseSecondsToMillis(expenseDao.getFc_startTime())+"");
                            String[] split = expenseDao.getFc_whichPeople().split(" ");
                            // Each expense is split evenly across the names listed on it, rounded
                            // half-up to two places before adding. For example, 10.00 shared by
                            // three names adds 3.33 to each person.
                            amounts = amounts.add(new BigDecimal(expenseDao.getFc_amount()).divide(new BigDecimal(split.length), 2,
                                    RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP);
                            expenseDaos1.add(expenseDao);
                        }

                        String title = key;
                        // remove stays true when the key matches no circle user's email, and the
                        // raw key is then shown as the title.
                        boolean remove = true;
                        for (UserDao userDao1 : userDaos) {
                            if (userDao1.getUserEmail().equals(key)) {
                                title = userDao1.getUserName();
                                remove = false;
                            }
                        }
                        dao.setRemove(remove);
                        dao.setCategroyID(key);
                        dao.setCategoryName(title);
                        dao.setExpenseDaos(expenseDaos1);
                        dao.setAllamount(amounts);
                        whodaos.add(dao);
                    }
                    Collections.sort(whodaos,comparator1);


                    for (int i = 0; i < whodaos.size(); i++) {
                        LabelStyle pieData = new LabelStyle(whodaos.get(i).getCategoryName(), whodaos.get(i).getCategroyID(),
                                whodaos.get(i).getAllamount().floatValue() / (Float.parseFloat(allAmout)),
                                common.categoryColors[i % 10]);
                        pieWhoData.add(pieData);
                    }
                    // The current bar totals and filter become the old ones before
                    // initBarChartData replaces mDatas.
                    if (isTabulateData) {
                        if (mDatas != null) {
                            oldmDatas = mDatas;
                            old_trip_filter_value = trip_filter_value;
                        }
                        ColorUtil.filterExpensesByTime(startTime,endTime,expenseDaos);
                        if (chartVIewFragment3.isAdded()) {
                            // The group argument is chosen from the bar page's click value when
                            // that page is attached: click 0 passes 1, anything else passes 0. A
                            // page that is not attached gets 1.
                            if (chartVIewFragment3.click == 0) {
                               initBarChartData(expenseDaos,1);
                            } else {
                                initBarChartData(expenseDaos,0);
                            }
                        } else {
                            initBarChartData(expenseDaos,1);
                        }
                    }

                    // Sent once pie data, and bar data in tabulated mode, are complete. Message 2
                    // pushes all of it to the chart pages together.
                    handler.sendEmptyMessage(2);

                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list page reloads on every resume. Chart pages reload only when needupdate was set,
        // then clear it, so only the first chart page to resume picks up the change.
        if (ischart == EXPENSELIST) {
            initdata(item);
        }else{
            if (MyApplication.needupdate) {
                initdata(item);
                MyApplication.needupdate = false;
            }
        }

    }

    @Override
    public void refresh() {
        initdata(item);
    }

    @Override
    public void onDestroy() {
        // Shutting down the pool lets tasks already queued run to completion. The isAdded check in
        // the handler drops their results.
        super.onDestroy();
        context.unregisterReceiver(downloadOkReceiver);
        fixedThreadPool.shutdown();
        binding.myPoint.unregisterViewPage(binding.categoryPager);
    }

    @Override
    public void onClick(View v) {
        // Opens the expense editor for a new expense under this trip. The add button is only made
        // visible on the single-trip list page.
        if (v.getId() == R.id.add_iv) {
            Intent intent = new Intent();
            intent.setClass(context, CreateExpenseActivity.class);
            intent.putExtra("tripId", tripDao.getFc_dataId());
            startActivity(intent);
        }

    }

    /**
     * Current chart page: 0 for category, 1 for person, 2 for the bar chart. It is restored after
     * every reload and decides the header text in setCategroyName.
     */
    private int item = 0;

    @Override
    public void setPageViewSlide(int positon) {
        if (positon == 1) {
            item = 1;

            if (whodaos.size() > 0) {
                ViewGroup.LayoutParams lp = binding.mListView.getLayoutParams();
                // The list is sized to show every row at 43dp each: five groups give a height of
                // 215dp converted to pixels.
                lp.height = whodaos.size() * DateFormateHelper.dip2px(context, 43);
                binding.mListView.setLayoutParams(lp);
                listViewAdapter.setAdapterDate(whodaos, Double.parseDouble(allAmout));
                listViewAdapter.setWho(true);
                binding.mListView.setAdapter(listViewAdapter);
                binding.mListView.setOnItemClickListener((parent, view, position1, id) -> {
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    intent.putExtra("uuid", whodaos.get(position1).getCategroyID());
                    intent.putExtra("title", whodaos.get(position1).getCategoryName());
                    // A tabulated page spans several trips, so tripUuid is sent only for a single
                    // trip.
                    if(!isTabulateData){
                        intent.putExtra("tripUuid", tripDao.getFc_dataId());
                    }

                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    intent.setClass(context, ShowExpenseListActivity.class);
                    startActivity(intent);
                });
            } else {
                binding.mListView.setAdapter(null);
            }
        } else if (positon == 2) {
            item = 2;

            if (bardaos.size() > 0) {
                // fiflter is read again here because the filter preference may have changed since
                // the bar data was built.
                trip_filter_value = sp.getString("trip_filter_value", "");
                if(trip_filter_value.length()>0){
                    String[] split = trip_filter_value.split(" ");
                    if(split.length==3){
                        fiflter = Integer.parseInt(split[0]);
                    }
                }
                ViewGroup.LayoutParams lp = binding.mListView.getLayoutParams();
                lp.height = bardaos.size() * DateFormateHelper.dip2px(context, 43);
                binding.mListView.setLayoutParams(lp);
                listViewAdapter.setAdapterDate(bardaos, Double.parseDouble(allAmout));
                binding.mListView.setAdapter(listViewAdapter);

                binding.mListView.setOnItemClickListener((parent, view, position2, id) -> {
                    Intent intent = new Intent();
                    intent.putExtra("type", 2);
                    intent.putExtra("uuid", bardaos.get(position2).getCategroyID());
                    intent.putExtra("title", bardaos.get(position2).getCategoryName());
                    String startTime1 = bardaos.get(position2).getStartTime();
                    String endTime1 = bardaos.get(position2).getEndTime();
                    int group = bardaos.get(position2).getGroup();
                    // In auto mode (fiflter 0), a bucket's range is clipped to the selected range
                    // before the list opens. A bucket that does not overlap it at all opens
                    // nothing.
                    if(fiflter==0){
                        GregorianCalendar calendarstart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        calendarstart.setTimeInMillis(Long.parseLong(startTime));
                        GregorianCalendar calendarend = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        calendarend.setTimeInMillis(Long.parseLong(endTime));

                        GregorianCalendar calendarstartD = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        calendarstartD.setTimeInMillis(Long.parseLong(bardaos.get(position2).getStartTime()));
                        GregorianCalendar calendarendD = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        calendarendD.setTimeInMillis(Long.parseLong(bardaos.get(position2).getEndTime()));
                        // Groups 2 and 3 are month and quarter buckets, which start on the 1st. If
                        // that bucket is in the same UTC month as the selection start, the
                        // selection start is used instead.
                        if(group==2||group==3){
                            if(calendarstart.get(Calendar.YEAR)==calendarstartD.get(Calendar.YEAR)&&calendarstart.get(Calendar.MONTH)==calendarstartD.get(Calendar.MONTH)){
                                startTime1 = startTime;
                            }
                        }
                        // For example, a month bucket ending after the selection's endTime is cut
                        // back to endTime.
                        if(Long.parseLong(endTime1)>=Long.parseLong(endTime)){
                            endTime1 = endTime;
                        }
                        // Only opens when the clipped range overlaps the selected one.
                        if(Long.parseLong(endTime1)>=Long.parseLong(startTime)&&Long.parseLong(startTime1)<=Long.parseLong(endTime)){
                            intent.putExtra("startTime", startTime1);
                            intent.putExtra("endTime", endTime1);
                            intent.setClass(context, ShowExpenseListActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        intent.putExtra("startTime", startTime1);
                        intent.putExtra("endTime", endTime1);
                        intent.setClass(context, ShowExpenseListActivity.class);
                        startActivity(intent);
                    }

                });
            } else {
                binding.mListView.setAdapter(null);
            }
        } else {
            item = 0;

            // Item values other than 1 and 2 fall here, so the category list is also the default.
            if (categorydaos.size() > 0) {
                ViewGroup.LayoutParams lp = binding.mListView.getLayoutParams();
                lp.height = categorydaos.size() * DateFormateHelper.dip2px(context, 43);
                binding.mListView.setLayoutParams(lp);
                listViewAdapter.setAdapterDate(categorydaos, Double.parseDouble(allAmout));
                binding.mListView.setAdapter(listViewAdapter);
                binding.mListView.setOnItemClickListener((parent, view, position3, id) -> {
                    Intent intent = new Intent();
                    intent.putExtra("type", 0);
                    intent.putExtra("uuid", categorydaos.get(position3).getCategroyID());
                    intent.putExtra("title", categorydaos.get(position3).getCategoryName());
                    if(!isTabulateData){
                        intent.putExtra("tripUuid", tripDao.getFc_dataId());
                    }
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    intent.setClass(context, ShowExpenseListActivity.class);
                    startActivity(intent);
                });
            } else {
                binding.mListView.setAdapter(null);
            }
        }
        setCategroyName();

    }

    @Override
    public void onRefresh() {
        initdata(item);
    }

    @Override
    public void onLoadMore() {

    }

    public void onItemClick(int position) {

    }

    /**
     * Orders expenses by start time parsed as a number, oldest first. setData sorts each bucket
     * with it.
     */
    public Comparator<TripDao> comparator = (tripDao, t1) -> {
        Long types1 = Long.valueOf(tripDao.getFc_startTime());
        Long types2 = Long.valueOf(t1.getFc_startTime());
        return types1.compareTo(
                types2);
    };

    /**
     * Orders groups by total amount, largest first; equal totals keep their relative order because
     * Collections.sort is stable.
     */
    public Comparator<onShareSelected> comparator1 = (o1, o2) -> {
        if (o1.getAllamount().doubleValue() > o2.getAllamount().doubleValue()) {
            return -1;
        } else if (o1.getAllamount().doubleValue() < o2.getAllamount().doubleValue()) {
            return 1;
        } else {
            return 0;
        }
    };

    /**
     * Rebuilds groupData, bardaos, mDatas and mDescribe from the given expenses. The initdata
     * worker and clickSubTitle both call it on pool threads, and synchronized lets only one
     * rebuild run at a time. group 0 picks the finer bucket size and any other value the coarser
     * one.
     */
    public synchronized void initBarChartData(ArrayList<TripDao> datas,int group) {
        groupData = new TreeMap<String, ArrayList<TripDao>>();
        bardaos = new ArrayList<>();
        mDatas = new ArrayList<>();
        mDescribe = new ArrayList<>();
        // When the preference is not three fields, fiflter keeps its last value.
        trip_filter_value = sp.getString("trip_filter_value", "");
        if(trip_filter_value.length()>0){
            String[] split = trip_filter_value.split(" ");
            if(split.length==3){
                fiflter = Integer.parseInt(split[0]);
            }
        }
        // startTime and endTime must already be set and hold epoch milliseconds; a non-numeric
        // value throws NumberFormatException here.
        long longstartTime = Long.parseLong(this.startTime);
        long longendTime = Long.parseLong(this.endTime);
        GregorianCalendar calendarstart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendarstart.setTimeInMillis(longstartTime);
        GregorianCalendar calendarend = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendarend.setTimeInMillis(longendTime);
        String startime = DateFormateHelper.getutcstringtime(longstartTime);
        // Only the quarter labels in setData read year, taken from the first four characters of
        // the start string.
        String year = startime.substring(0, 4);

        //fiflter:0是AUTO,1是day
        //fiflter:2是week ,3是month

        if (fiflter == 3) {
            if (group == 0) {
                monthData(calendarstart,calendarend, datas,null,year);

            } else {
                quarterData(calendarstart,calendarend, datas,null,year);

            }

        } else if (fiflter == 2) {
            if (group == 0) {
                weekData(false,calendarstart,calendarend,datas,null,year);

            } else {
                monthData(calendarstart,calendarend, datas,null,year);

            }
        } else if (fiflter == 1) {
            if (group == 0) {
                dayData(false, calendarstart,calendarend, datas,null,year);

            } else {

                weekData(false, calendarstart,calendarend, datas,null,year);
            }

        } else {


            // Auto mode picks bucket size from the span: three months or more gives month or
            // quarter, up to 30 days gives day or week, and anything between gives week or month.
            int monthDifferenceSum = DateFormateHelper.getMonthDifference(calendarstart, calendarend);

            if (monthDifferenceSum >=3) {
                if (group == 0) {
                    monthData(calendarstart,calendarend, datas,null,year);

                } else {
                    quarterData(calendarstart,calendarend, datas,null,year);
                }
            } else {
                int differenceSum = DateFormateHelper.getDayDifference(calendarstart, calendarend);
                if (differenceSum <=30) {
                    if (group == 0) {
                        dayData(true, calendarstart,calendarend, datas,null,year);

                    } else {
                        weekData(true,calendarstart,calendarend, datas,null,year);

                    }

                } else {
                    if (group == 0) {
                        weekData(true,calendarstart,calendarend, datas,null,year);

                    } else {

                        monthData(calendarstart,calendarend, datas,null,year);

                    }

                }
            }
        }

    }

    /**
     * Makes one bucket per month from the month containing the start up to the end, then puts each
     * expense into every bucket whose range contains its start time.
     */
    private void monthData(GregorianCalendar calendarstart ,GregorianCalendar calendarend, ArrayList<TripDao> datas, ArrayList<TripDao> oldDatas,String year) {
        GregorianCalendar calendar = (GregorianCalendar) calendarstart.clone();
        // Moving to the 1st keeps the time of day. A start at 15:00 on the 20th opens its first
        // bucket at 15:00 on the 1st, and every later bucket starts at that time too.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        GregorianCalendar endtemp = (GregorianCalendar) calendarend.clone();
        while (true) {
            if (calendar.before(endtemp)) {

                long startTime = calendar.getTimeInMillis();
                String monthfirst =DateFormateHelper.getutcstringtime2(calendar.getTimeInMillis());
                calendar.add(Calendar.MONTH, 1);
                // Each bucket ends one millisecond before the next one starts, so with the
                // inclusive check below no expense lands in two buckets.
                long endtime = calendar.getTimeInMillis()-1;
                groupData.put(startTime +" "+endtime+" "+ monthfirst, new ArrayList<TripDao>());

            } else {
                break;
            }

        }


        for (Map.Entry<String, ArrayList<TripDao>> stringArrayListEntry : groupData.entrySet()) {
            String key = stringArrayListEntry.getKey();
            ArrayList<TripDao> value = stringArrayListEntry.getValue();
            String[] splits = key.split(" ");
            long MonthstartTime = Long.parseLong(splits[0]);
            long MonthendTime = Long.parseLong(splits[1]);
            for (TripDao temp : datas) {
                long fc_startTime = Long.parseLong(temp.getFc_startTime());

                // Expenses before the first bucket or after the last are not counted anywhere.
                if (fc_startTime >= MonthstartTime&&fc_startTime<=MonthendTime) {

                    value.add(temp);
                }

            }
            groupData.put(key, value);

        }

        // Type 2 makes setData take the label from the key, and group 2 marks these as month
        // buckets for the click handling.
        setData(2,year,2);
    }


    /**
     * Always builds four three-month buckets from the 1st of the start month, whatever the end
     * time. It then fills them the same way monthData does.
     */
    private void quarterData(GregorianCalendar calendartemp,GregorianCalendar calendarend, ArrayList<TripDao> datas,ArrayList<TripDao> oldDatas,String year) {

        GregorianCalendar calendar = (GregorianCalendar) calendartemp.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        GregorianCalendar endtemp = (GregorianCalendar) calendarend.clone();
        for (int i = 0; i < 4; i++) {

            String key = "";
            // A bucket whose start lies after the selection's end gets the label "-". setData then
            // charts it with its (empty) total but leaves it out of the list.
            if (calendar.getTimeInMillis() > endtemp.getTimeInMillis()) {
                long start = calendar.getTimeInMillis();
                calendar.add(Calendar.MONTH, 3);
                long end = calendar.getTimeInMillis() - 1L;
                key = start + " " + end + " -";
            } else {
                long start = calendar.getTimeInMillis();
                String startMonth = DateFormateHelper.getutcstringtime2(start);
                calendar.add(Calendar.MONTH, 3);
                long end = calendar.getTimeInMillis() - 1L;
                String endMonth = DateFormateHelper.getutcstringtime2(end);
                key = start + " " + end + " " + startMonth + "-" + endMonth;
            }


            groupData.put(key, new ArrayList<TripDao>());
        }

        for (Map.Entry<String, ArrayList<TripDao>> stringArrayListEntry : groupData.entrySet()) {
            String key = stringArrayListEntry.getKey();
            ArrayList<TripDao> value = stringArrayListEntry.getValue();
            String[] splits = key.split(" ");
            long startTime = Long.parseLong(splits[0]);
            long endTime = Long.parseLong(splits[1]);
            for (TripDao expenseDao : datas) {
                String fc_startTime1 = expenseDao.getFc_startTime();
                if (Long.parseLong(fc_startTime1) >= startTime&&Long.parseLong(fc_startTime1)<=endTime) {
                    value.add(expenseDao);
                }
            }
            groupData.put(key, value);
        }

        setData(3,year,3);

    }


    /**
     * Makes seven-day buckets, starting from the start time itself when dayoverweek is true, or
     * from the 1st of its month otherwise. Each label is the first and last day of the bucket.
     */
    private void weekData(boolean dayoverweek ,GregorianCalendar calendartemp,GregorianCalendar calendarend, ArrayList<TripDao> datas,ArrayList<TripDao> oldDatas,String year) {

        GregorianCalendar calendar = (GregorianCalendar) calendartemp.clone();
        if(!dayoverweek){
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        GregorianCalendar endtemp = (GregorianCalendar) calendarend.clone();
        while (true) {
            if (calendar.before(endtemp)) {


                long startTime = calendar.getTimeInMillis();//返回时间 毫秒
                String dayfirst =DateFormateHelper.getutcstringtime1(calendar.getTimeInMillis());
                calendar.add(Calendar.DATE, 7);
                long endtime = calendar.getTimeInMillis()-1;
                String dayend =DateFormateHelper.getutcstringtime1(calendar.getTimeInMillis()-1);
                // The last bucket is cut to end exactly at the selection's end, so it may be
                // shorter than seven days.
                if(!calendar.before(endtemp)){
                    endtime = endtemp.getTimeInMillis();//返回时间 毫秒
                    dayend =DateFormateHelper.getutcstringtime1(endtemp.getTimeInMillis());
                }

                groupData.put(startTime +" "+endtime+" "+ dayfirst+"-"+dayend, new ArrayList<TripDao>());

            } else {
                break;
            }

        }

        for (Map.Entry<String, ArrayList<TripDao>> stringArrayListEntry : groupData.entrySet()) {
            String key = stringArrayListEntry.getKey();
            ArrayList<TripDao> value = stringArrayListEntry.getValue();
            String[] splits = key.split(" ");
            long MonthstartTime = Long.parseLong(splits[0]);
            long MonthendTime = Long.parseLong(splits[1]);
            for (TripDao temp : datas) {
                long fc_startTime = Long.parseLong(temp.getFc_startTime());

                if (fc_startTime >= MonthstartTime&&fc_startTime<=MonthendTime) {

                    value.add(temp);
                }

            }
            groupData.put(key, value);

        }

        setData(2,year,1);

    }

    /**
     * Makes one bucket per day, from the start time itself when dayoverweek is true, or from the
     * 1st of its month otherwise.
     */
    private void dayData(boolean dayoverweek, GregorianCalendar calendartemp,GregorianCalendar calendarend, ArrayList<TripDao> datas,ArrayList<TripDao> oldDatas,String year) {

        GregorianCalendar calendar = (GregorianCalendar) calendartemp.clone();
        if(!dayoverweek){
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        GregorianCalendar endtemp = (GregorianCalendar) calendarend.clone();
        while (true) {
            // endtemp is an unchanged copy of calendarend, so this comparison is the same as in
            // the other bucket builders.
            if (calendar.before(calendarend)) {

                long startTime = calendar.getTimeInMillis();//返回时间 毫秒
                String dayfirst =DateFormateHelper.getutcstringtime1(calendar.getTimeInMillis());
                calendar.add(Calendar.DATE, 1);
                long endtime = calendar.getTimeInMillis()-1;
                groupData.put(startTime +" "+endtime+" "+ dayfirst, new ArrayList<TripDao>());

            } else {
                break;
            }

        }


        for (Map.Entry<String, ArrayList<TripDao>> stringArrayListEntry : groupData.entrySet()) {
            String key = stringArrayListEntry.getKey();
            ArrayList<TripDao> value = stringArrayListEntry.getValue();
            String[] splits = key.split(" ");
            long MonthstartTime = Long.parseLong(splits[0]);
            long MonthendTime = Long.parseLong(splits[1]);
            for (TripDao temp : datas) {
                long fc_startTime = Long.parseLong(temp.getFc_startTime());

                if (fc_startTime >= MonthstartTime&&fc_startTime<=MonthendTime) {

                    value.add(temp);
                }

            }
            groupData.put(key, value);

        }

        setData(2,year,0);
    }

    /**
     * Turns each bucket into a bar value and label, in key order. mDescribe and mDatas stay
     * parallel, one entry per bucket. bardaos gets the buckets that the list should show.
     */
    private void setData(int type, String year,int group) {

        boolean endymd=false;


        for (Map.Entry<String, ArrayList<TripDao>> stringListEntry : groupData.entrySet()) {
            onShareSelected dao = new onShareSelected();
            // group is one of the codes passed by the bucket builders: 0 for day, 1 for week, 2
            // for month, 3 for quarter. The bar-row click handler in setPageViewSlide reads it
            // back.
            dao.setGroup(group);
            String key = stringListEntry.getKey();
            ArrayList<TripDao> value = stringListEntry.getValue();
            Collections.sort(value,comparator);
            String title = "";
            // The bucket builders here pass only types 2 and 3, which read the label and range
            // from the key. The other two branches expect a "yyyy-MM" key or a quarter number
            // instead.
            if (type == 0) {
                title = turnKeyMonth(key,dao,null,null);

            }
            else if (type== 2) {
                String[] split = key.split(" ");
                title =split[2];
                dao.setStartTime(split[0]);
                dao.setEndTime(split[1]);
            }
            else if (type== 3) {

                // Once a "-" bucket is seen, endymd stays true for the rest of the loop. Because
                // keys are in time order, every later quarter is also past the end.
                if(key.endsWith("-")){
                    endymd=true;
                }
                String[] split = key.split(" ");
                title =split[2];
                dao.setStartTime(split[0]);
                dao.setEndTime(split[1]);

            }  else {
                title = turnKeyQuarter(key,dao,null,null,year);

            }
            // Past-the-end quarters still add a bar with their total, but get no list row.
            if(type == 3&&endymd){
                BigDecimal allcost = new BigDecimal("0");
                for (TripDao tempx : value) {
                    String cost = tempx.getFc_amount();

                    allcost = allcost.add(new BigDecimal(cost));
                }
                mDescribe.add(title);
                mDatas.add(allcost.doubleValue());
                continue;
            }

            BigDecimal allcost = new BigDecimal("0");
            for (TripDao tempx : value) {
                String cost = tempx.getFc_amount();

                // Amounts are summed exactly, with no rounding, unlike the pie and list totals.
                allcost = allcost.add(new BigDecimal(cost));
            }
            mDescribe.add(title);
            mDatas.add(allcost.doubleValue());
            dao.setAllamount(allcost);
            dao.setCategoryName(title);
            dao.setExpenseDaos(value);
            dao.setType(1);
            bardaos.add(dao);

        }
    }

    /**
     * Maps "1" to "3" to the first three quarters of the given year and anything else to the
     * fourth. It stores the quarter's range, in UTC, on dao as start and end milliseconds.
     */
    private String turnKeyQuarter(String key, onShareSelected dao,GregorianCalendar startCalendar,GregorianCalendar endCalendar,String year) {
        if (key.equals("1")) {
            GregorianCalendar startQuarterFir = turnDate(year + "-01");
            GregorianCalendar endQuarterFir = (GregorianCalendar) startQuarterFir.clone();
            endQuarterFir.add(Calendar.MONTH, 3);
            dao.setStartTime(startQuarterFir.getTimeInMillis()+"");
            dao.setEndTime((endQuarterFir.getTimeInMillis()-1L)+"");
            return "1-3";
        } else if (key.equals("2")) {
            GregorianCalendar startQuarterFir = turnDate(year + "-04");
            GregorianCalendar endQuarterFir = (GregorianCalendar) startQuarterFir.clone();
            endQuarterFir.add(Calendar.MONTH, 3);
            dao.setStartTime(startQuarterFir.getTimeInMillis()+"");
            dao.setEndTime((endQuarterFir.getTimeInMillis()-1L)+"");
            return "4-6";
        } else if (key.equals("3")) {
            GregorianCalendar startQuarterFir = turnDate(year + "-07");
            GregorianCalendar endQuarterFir = (GregorianCalendar) startQuarterFir.clone();
            endQuarterFir.add(Calendar.MONTH, 3);
            dao.setStartTime(startQuarterFir.getTimeInMillis()+"");
            dao.setEndTime((endQuarterFir.getTimeInMillis()-1L)+"");
            return "7-9";
        } else {
            GregorianCalendar startQuarterFir = turnDate(year + "-10");
            GregorianCalendar endQuarterFir = (GregorianCalendar) startQuarterFir.clone();
            endQuarterFir.add(Calendar.MONTH, 3);
            dao.setStartTime(startQuarterFir.getTimeInMillis()+"");
            dao.setEndTime((endQuarterFir.getTimeInMillis()-1L)+"");
            return "10-12";

        }
    }

    /**
     * Expects a "yyyy-MM" key: "YYYY-03" gives a range from 1 March to one millisecond before 1
     * April in UTC, and the label at index 2 of monthStringsshort.
     */
    private String turnKeyMonth(String key, onShareSelected dao,GregorianCalendar startCalendar,GregorianCalendar endCalendar) {
        GregorianCalendar startMonthFir = turnDate(key);
        GregorianCalendar endMonth = (GregorianCalendar) startMonthFir.clone();
        endMonth.add(Calendar.MONTH, 1);
        dao.setStartTime(startMonthFir.getTimeInMillis()+"");
        dao.setEndTime((endMonth.getTimeInMillis()-1L)+"");
        String[] split1 = key.split("-");
        int month=Integer.parseInt(split1[1]);
        return monthStringsshort[month - 1];
    }

    /**
     * The key is parsed as a UTC "yyyy-MM" value, so the result is the first instant of that month
     * in UTC.
     */
    private GregorianCalendar turnDate(String key) {
        GregorianCalendar calendar = new GregorianCalendar();
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");// 设置日期格式
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            calendar.setTime(df.parse(key));


        } catch (ParseException e) {
            // On a parse failure the calendar keeps its initial value, the current time, and
            // callers get that instead.
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Rebuilds only the bar data with the requested grouping and posts message 3 with the new
     * title. It always loads expenses with a null parent id, as in tabulated mode. It does nothing
     * until initdata has set a range.
     */
    public void clickSubTitle(int group, String title) {
        if(startTime==null||endTime==null){
            return;
        }
        fixedThreadPool.execute(()->{
            expenseDaos = db.getallexpensParentId(circleID, null, 1, userid,"",1);

            for (TripDao expenseDao : expenseDaos) {
                // Start times are normalised the same way as in initdata before they are compared
                // with the range.
                expenseDao.setFc_startTime(ColorUtil.parseSecondsToMillis(expenseDao.getFc_startTime())+"");
            }
            ColorUtil.filterExpensesByTime(startTime,endTime,expenseDaos);
            initBarChartData(expenseDaos,group);

            Message message=new Message();
            message.what=3;
            Bundle bundle=new Bundle();
            bundle.putString("title", title);
            message.setData(bundle);
            handler.sendMessage(message);

        });

    }
    /**
     * The bar page shows the bar chart's own category name, but only in tabulated mode while that
     * page is attached. Otherwise page 1 shows "who" and everything else "category".
     */
    public void setCategroyName(){
        if(isTabulateData&&item==2){
            if(chartVIewFragment3.isAdded()){
                binding.textView10.setText(chartVIewFragment3.getCategoryName());
            }
        }else if(item==1){
            binding.textView10.setText(getResources().getString(R.string.who));
        }else{
            binding.textView10.setText(getResources().getString(R.string.category));

        }
    }
    @Override
    public void fragmentrefresh(boolean needrefresh) {
        initdata(item);
    }
}
