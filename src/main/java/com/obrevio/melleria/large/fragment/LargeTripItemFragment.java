/*
 * Shows one page of the CalneVoActivity period view. Page position 0 is an expense list split into
 * month sections. Any other position shows charts: two pies, by category and by person, each with
 * a list, or in tabulated mode a two-page pie pager plus a paged bar chart of totals per day,
 * week, month or quarter. onResume and the refresh callbacks call initdata, which reads the range,
 * total and expenses from the host activity and queues the grouping on a single-thread executor.
 * The worker sends list rows inside its message and writes chart results into fields; handler then
 * updates the views by message code (1 list, 2 charts, 3 bar rescale).
 */
package com.obrevio.melleria.large.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.MyApplication;
import adapter.TaskPagerAdapter;
import com.obrevio.melleria.adapter.CategoryListViewAdapter;
import com.obrevio.melleria.adapter.ChartViewPagerAdapter;
import com.obrevio.melleria.adapter.ExpenseItemAdapter;
import com.obrevio.melleria.dao.BundleDataDao;
import com.obrevio.melleria.dao.onShareSelected;
import com.obrevio.melleria.dao.LabelStyle;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.databinding.TripItemFragmentBinding;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.fragment.BarChartFragment;
import com.obrevio.melleria.fragment.ChartViewFragment;
import com.obrevio.melleria.helper.Common;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.AgendaListenerInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.PieChartPointSlide;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.PieChartView;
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
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LargeTripItemFragment extends Fragment implements LongClickInterface, View.OnClickListener, AgendaListenerInterface, PieChartPointSlide, ActivityInterface {
    /**
     * Static, so the onCreate of each new instance overwrites it for every instance. When true,
     * chart data is read from the database without a trip id, the add button is hidden and the bar
     * chart with its day and week cards is shown.
     */
    public static boolean isTabulateData=false;
    private DownloadOkReceiver downloadOkReceiver;
    private boolean isCustom;
    /**
     * Compared with ischart: position 0 shows the expense list and any other position shows the
     * charts.
     */
    private final int EXPENSELIST=0;
    /**
     * Type code passed for the category pie and its list; initChartListData and initChartView
     * forward it to initExpenseDetails, where 0 means category and 1 means person.
     */
    private final int PIEVIEW=0;

    private ExpenseItemAdapter adapter;
    public int ischart=0;
    /**
     * Expenses for the current range. It starts as a copy of the host's list and the chart worker
     * replaces it with rows read from the database.
     */
    private ArrayList<TripDao> expenseDaos;
    /**
     * startTime and endTime hold epoch milliseconds as strings. Every range check and bucket bound
     * parses them with Long.parseLong, so a null or non-numeric value throws there.
     */
    private String startTime;
    private String endTime;
    /**
     * Total for the range as a string. It is parsed as the divisor of every pie share and as the
     * list adapters' total, so it must be numeric and not zero.
     */
    private String allAmout;
    private String circleID;
    private String userid;
    private UserDao userDao;
    private Activity context;
    private Common common;
    private int backcolor;
    private LongClick longClick;
    private CircleDBHelper db;
    private AlertDialog dialog;
    private TripDao tripDao;
    private ArrayList<UserDao> userDaos;
    private SPHelper spHelper;
    private TimeZone timeZone;
    //饼状图所需变量
    private SharedPreferences sp;
    private String path;
    private ArrayList<LabelStyle> pieCategoryData;
    private ArrayList<onShareSelected> categorydaos;
    private ArrayList<LabelStyle> pieWhoData;
    private ArrayList<onShareSelected> whodaos;
    private CategoryListViewAdapter listViewAdapter1;
    private CategoryListViewAdapter listViewAdapter2;
    private TripItemFragmentBinding binding;
    private CategoryListViewAdapter listViewAdapter3;
    /**
     * Short month names, indexed by month number minus one in turnKeyMonth.
     */
    private String[] monthStringsshort;
    private PieChartPointSlide pieChartPointSlide;
    /**
     * The email of each circle user is appended here each time the chart worker runs.
     */
    private ArrayList<String> userarray=new ArrayList<>();
    private ChartViewPagerAdapter chartViewPagerAdapter;
    private ChartViewFragment chartVIewFragment1;
    private ChartViewFragment chartVIewFragment2;
    /**
     * Holds the two pie pages (category, then person) for chartViewPagerAdapter. initDataBar later
     * reuses the field for the bar chart pages.
     */
    private List<Fragment> fragments;
    /**
     * Selected pie page (0 category, 1 person). setPageViewSlide updates it, and initdata and the
     * handler use it to restore the page after a reload.
     */
    private int item=0;
    /**
     * Rows currently shown by adapter, month header rows included. Click positions from the
     * adapter index into this list, so the handler replaces it in the same step as
     * adapter.setdata.
     */
    private ArrayList<TripDao> datas=new ArrayList<>();

    /**
     * Builds an instance whose arguments carry the page position (0 for the list, other values for
     * charts) and the tabulated flag that onCreate copies into isTabulateData.
     */
    public static LargeTripItemFragment getInstance(int position,boolean isIntelligent) {
        LargeTripItemFragment firstFragment = new LargeTripItemFragment();
// Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putBoolean("isTabulateData", isIntelligent);
        firstFragment.setArguments(args);
        return firstFragment;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The fragment is its own PieChartPointSlide listener, so page changes reported by the pie
        // pager indicator come back to setPageViewSlide.
        pieChartPointSlide = this;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is taken once here. Later code casts it to CalneVoActivity, so the fragment
        // works only inside that activity.
        context=getActivity();
        db=new CircleDBHelper(context);
        // getArguments is null unless the instance came from getInstance or got arguments another
        // way, and the next line would then throw.
        Bundle b = getArguments();
        ischart=b.getInt("position");
        String packName = context.getPackageName();
        // Preferences file named after the package plus "_preferences", the name the platform uses
        // for default shared preferences. It supplies the user and circle ids and the
        // "trip_filter_value" string the bar chart reads.
        sp = context.getSharedPreferences(packName + "_preferences",
                Context.MODE_PRIVATE);
        isTabulateData = b.getBoolean("isTabulateData", false);
        // Both ids fall back to an empty string when absent, and the database lookups below run
        // with them as they are.
        userid=sp.getString("userID","");
        circleID=sp.getString("circleID","");
        userDao=db.getuserbyuserID(userid);
        // Circle members with their display colours. The list adapter uses them, and the person
        // chart uses them to turn email keys into user names.
        userDaos=db.getuserbycircleidandsetcolor(circleID,userDao.getOtherusercolors(),userid);
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();
        common=new Common();
        // LongClick gets this fragment as its LongClickInterface listener, so its refresh() call
        // reloads the data.
        longClick=new LongClick(context,circleID,db,userDao);
        longClick.addlongclick(this);
        // Folder where downloaded images are looked up; DownloadOkReceiver appends the broadcast
        // uuid to it as the file name.
        path = context.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("downloadok");
        intentFilter.addAction("setOnItemClick");
        downloadOkReceiver=new DownloadOkReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment instance, not just its view.
        context.registerReceiver(downloadOkReceiver,intentFilter);
        // Colour for the text of the card that is not selected, chosen by the app's dark-theme
        // flag.
        if (MyApplication.backtheme){
            backcolor=getResources().getColor(R.color.blackthemetextcolor);
        }else {
            backcolor = getResources().getColor(R.color.trip_text_black1);
        }
        adapter=new ExpenseItemAdapter(context,userDaos,timeZone);
        pieCategoryData=new ArrayList<>();
        pieWhoData=new ArrayList<>();
        listViewAdapter1=new CategoryListViewAdapter(context);
        listViewAdapter2=new CategoryListViewAdapter(context);
        listViewAdapter3=new CategoryListViewAdapter(context);
        // One list adapter per list view: 1 and 2 for the two pies in untabulated mode, 3 for the
        // list beside the pie pager, 4 for the bar list.
        listViewAdapter4=new CategoryListViewAdapter(context);
        monthStringsshort = context.getResources().getStringArray(R.array.monthStringsshort);
        // Child fragment manager, because the chart pages are nested inside this fragment. Page 0
        // gets category data and page 1 gets person data in the handler.
        chartViewPagerAdapter = new ChartViewPagerAdapter(getChildFragmentManager());
        chartVIewFragment1= (ChartViewFragment) ChartViewFragment.getFragment(0);
        chartVIewFragment2= (ChartViewFragment) ChartViewFragment.getFragment(1);
        fragments=new ArrayList<>();
        fragments.add(chartVIewFragment1);
        fragments.add(chartVIewFragment2);
        Log.e("Tag", "LargeTripItemFragment111111");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding=TripItemFragmentBinding.inflate(inflater,container,false);
        // Nested scrolling is off so the list scrolls with its parent instead of on its own.
        binding.recyleview.setNestedScrollingEnabled(false);
        binding.recyleview.setLayoutManager(new LinearLayoutManager(context));
        binding.recyleview.setAdapter(adapter);
        adapter.setonItemClickListener(new ExpenseItemAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(int currentposition) {
                // currentposition counts header rows too, so it indexes datas exactly as the
                // adapter received it.
                final TripDao dao = datas.get(currentposition);
                // Flag set in the application before the expense editor opens, both on click and
                // from the long-press edit entry.
                MyApplication.nostopsnycTimer=true;
                Intent intent = new Intent();
                intent.setClass(context,CreateExpenseActivity.class);
                // neworupdate 1 with fc_dataId opens an existing expense; the add button passes
                // tripId instead to create one.
                intent.putExtra("neworupdate", 1);
                intent.putExtra("fc_dataId", dao.getFc_dataId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClickListener(int currentposition) {
                final TripDao dao = datas.get(currentposition);

                final View dialogview = LayoutInflater.from(context).inflate(R.layout.longclick, null);
                // Long-press dialog without a title, closed by touching outside, with a delete row
                // and an edit row.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                dialog = builder1.create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setView(dialogview);
                dialog.show();
                RelativeLayout deletepRl= (RelativeLayout) dialogview.findViewById(R.id.longclickdelete_rl);
                RelativeLayout editRl= (RelativeLayout) dialogview.findViewById(R.id.longclickedit_rl);
                deletepRl.setOnClickListener(v -> {
                    dialog.dismiss();
                    String deletemessage=context.getResources().getString(R.string.expensedeletemessage);
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
                    // Both buttons are built with null listeners. The OK button is fetched after
                    // show(), because AlertDialog creates its buttons only then, and its own
                    // listener does the delete and dismisses the dialog.
                    builder3.setMessage(deletemessage)
                            .setPositiveButton(R.string.dialogok, null)
                            .setNegativeButton(R.string.dialogcancel, null);
                    AlertDialog mydialog3 = builder3.create();
                    mydialog3.show();
                    Button okbt = mydialog3.getButton(DialogInterface.BUTTON_POSITIVE);
                    okbt.setOnClickListener(v1 -> {
                        mydialog3.dismiss();
                        // Soft delete: the row is flagged deleted, stamped with the current time,
                        // marked for sync and its image id cleared before the database update, so
                        // a later sync can send the deletion.
                        dao.setFc_hasDelete(1);
                        dao.setFc_dataUpdateTime(System.currentTimeMillis());
                        dao.setSyncstatus(1);
                        dao.setFc_imageId(null);
                        db.updatedeletetrip(dao,userid,userDao.getUserName());
                        // Raises the global update flag and asks the parent to rebuild its pages.
                        // requireNonNull throws if the fragment has no parent, and the cast needs
                        // the parent to be a TripFragment.
                        MyApplication.needupdate = true;
                        ((TripFragment) Objects.requireNonNull(getParentFragment())).refreshLargeTripItemFragment();
                    });
                });
                editRl.setOnClickListener(v -> {
                    dialog.dismiss();
                    MyApplication.nostopsnycTimer=true;
                    Intent intent = new Intent();
                    intent.setClass(context,CreateExpenseActivity.class);
                    intent.putExtra("neworupdate", 1);
                    intent.putExtra("fc_dataId", dao.getFc_dataId());
                    startActivity(intent);
                });
            }
        });
        // Only tabulated mode uses the two-page pie pager. Each time the view is created the
        // indicator is detached from the pager and attached again with the adapter and this
        // listener.
        if (isTabulateData){
            chartViewPagerAdapter.setFragments(fragments);
            binding.myPoint1.unregisterViewPage(binding.categoryPager1);
            binding.myPoint1.addViewPager( binding.categoryPager1, chartViewPagerAdapter,pieChartPointSlide);
            // With two pages, a limit of 2 keeps both chart fragments created, so the handler's
            // isAdded() checks can pass for the page not on screen.
            binding.categoryPager1.setOffscreenPageLimit(2);
            binding.categoryPager1.setAdapter(chartViewPagerAdapter);
        }
        initview();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate. shutdown() refuses new tasks but lets already
        // queued work finish, and that work still posts to handler.
        context.unregisterReceiver(downloadOkReceiver);
        fixedThreadPool.shutdown();
        if (binding.myPoint1!=null){
            binding.myPoint1.unregisterViewPage(binding.categoryPager1);
        }
    }
    private void initview() {
        ((CalneVoActivity)context).hiddFestivals();
        binding.chartLi.setVisibility(View.GONE);
        // List page: the add button and bottom line show only outside tabulated mode, where a
        // single trip gives the new expense a tripId.
        if (ischart==EXPENSELIST){
            if (!isTabulateData){
                binding.addIv.setVisibility(View.VISIBLE);
                binding.addIv.setOnClickListener(this);
                binding.bottomLine.setVisibility(View.VISIBLE);
            }else {
                binding.addIv.setVisibility(View.GONE);
                binding.bottomLine.setVisibility(View.GONE);
            }

            binding.expenseLi.setVisibility(View.VISIBLE);
            binding.largeChartLi.setVisibility(View.GONE);
        }else {
            binding.addIv.setVisibility(View.GONE);
            binding.expenseLi.setVisibility(View.GONE);
            binding.largeChartLi.setVisibility(View.VISIBLE);
            // Chart page: tabulated mode shows liner3 (pie pager, bar chart, day and week cards,
            // so only then are the cards clickable); otherwise liner1 with two plain pies.
            if (isTabulateData){
                binding.liner1.setVisibility(View.GONE);
                binding.liner3.setVisibility(View.VISIBLE);
                binding.dayCardRl.setOnClickListener(this);
                binding.weekCardRl.setOnClickListener(this);
            }else {
                binding.liner3.setVisibility(View.GONE);
                binding.liner1.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the page comes back, keeping the pie page that was selected.
        initdata(item);
    }

    /**
     * A single worker thread computes list, pie and bar data in turn; results are written to fields and then
     * announced to handler, which updates the views.
     */
    private ExecutorService fixedThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Reads the current trip, range, total and expenses from the host, sets the header texts on
     * the calling thread, then queues either the list work or the chart work on the single worker.
     * Because that worker is single-threaded, queued runs of initdata and clickSubTitle finish in
     * order.
     */
    private void initdata(int item) {
        tripDao=((CalneVoActivity)context).getTripDao();
            // Nothing is loaded unless the fragment is tabulated or the host has a trip selected;
            // the views keep their old content otherwise.
            if (isTabulateData||tripDao!=null) {
                allAmout = ((CalneVoActivity) context).getAllAmount();
                startTime = ((CalneVoActivity) context).getStartTime();
                endTime = ((CalneVoActivity) context).getEndTime();

                // clone() copies only the list, so membership changes stay local, but the setter
                // calls below act on the same TripDao objects the host holds.
                expenseDaos = (ArrayList<TripDao>) ((CalneVoActivity) context).getExpenseDaos().clone();
                String dateString = DateFormateHelper.getDate(startTime, endTime,timeZone);
                binding.layout.dateTv.setText(dateString);
                binding.layout.amountTv.setText(MyApplication.symbol + ColorUtil.formatMoney(allAmout));

                if (ischart == EXPENSELIST) {
                    // List work: tag each expense with its category image, group by month, build
                    // header rows and post them with message code 1.
                    fixedThreadPool.execute(() -> {
                        //数据处理
                        LinkedHashMap<String ,ArrayList<TripDao>>data1=new LinkedHashMap<>();
                        ArrayList<TripDao> datas=new ArrayList<>();
                        // Type-2 records act as categories here. An expense whose fc_priority
                        // equals a record's fc_dataId takes that record's image id, and any other
                        // expense keeps "0".
                        ArrayList<TripDao> tripStheme = db.getalltripType(circleID, 2,userid,"",0);
                        ColorUtil.filterExpensesByTime(startTime, endTime, expenseDaos);
                           for (TripDao dao : expenseDaos) {
                               dao.setFc_imageId("0");
                               for (TripDao tDao:tripStheme){
                                   if (dao.getFc_priority()!=null&&tDao.getFc_dataId().equals(dao.getFc_priority())){
                                        dao.setFc_imageId(tDao.getFc_imageId());
                                   }
                               }

                                // The first seven characters of the formatted start time are the
                                // month key. LinkedHashMap keeps groups in the order their first
                                // expense arrives, and that order is the list order.
                                String monthkey= DateFormateHelper.getutcstringtime(Long.parseLong(dao.getFc_startTime()));
                                String key=monthkey.substring(0,7);
                                ArrayList<TripDao> tripDaoArrayList;
                                if (data1.containsKey(key)){
                                    tripDaoArrayList = data1.get(key);
                                }else {
                                    tripDaoArrayList = new ArrayList<>();
                                }
                                tripDaoArrayList.add(dao);
                                data1.put(key,tripDaoArrayList);
                            }
                            // Counts the month groups. It decides below whether headers are kept
                            // and in the handler whether topLine shows.
                            int countSITES=0;
                            for (Map.Entry<String ,ArrayList<TripDao>> suit:data1.entrySet()){
                                countSITES+=1;
                                ArrayList<TripDao> tripDaoArrayList=suit.getValue();
                                if (tripDaoArrayList.size()>0){
                                    // Header row (SITE 1) titled from the group's first expense.
                                    // Its amount is the group sum rounded HALF_UP to 2 decimals at
                                    // each step, so amounts "1.005" and "2.004" give 1.01 + 2.00 =
                                    // 3.01.
                                    TripDao suitDao=new TripDao();
                                    suitDao.setSITE(1);
                                    suitDao.setFc_title(DateFormateHelper.getutcMMM(Long.parseLong(tripDaoArrayList.get(0).getFc_startTime())));
                                    suitDao.setFc_startTime(tripDaoArrayList.get(0).getFc_startTime());
                                    BigDecimal allAmount=new BigDecimal("0");
                                    for (TripDao dao:tripDaoArrayList){
                                        allAmount=new BigDecimal(dao.getFc_amount()).setScale(2, RoundingMode.HALF_UP).add(allAmount).setScale(2,RoundingMode.HALF_UP);
                                    }
                                    suitDao.setFc_amount(MyApplication.symbol + ColorUtil.formatMoney(allAmount.toString()));
                                    datas.add(suitDao);
                                    for (TripDao dao:tripDaoArrayList){
                                        datas.add(dao);
                                    }
                                }
                            }
                            // With a single month the headers are dropped and only expense rows
                            // remain. The loop runs backwards so removing an element does not
                            // shift the ones still to be checked.
                            if (countSITES==1){
                                for (int k = datas.size()-1; k >=0; k--) {
                                    TripDao dao=datas.get(k);
                                    if (dao.getSITE()==1){
                                        datas.remove(dao);
                                    }
                                }
                            }

                        // The row list travels in the message itself; the handler assigns it to
                        // the datas field on the looper thread.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = datas;
                        Bundle b = new Bundle();
                        b.putInt("countSITES", countSITES);
                        message.setData(b);
                        handler.sendMessage(message);
                    });
                } else {
                    // Chart work: build category and person totals for the pies and, in tabulated
                    // mode, the bar buckets, then post code 2. Fields written here are read by the
                    // handler only after that message.
                    fixedThreadPool.execute(() -> {
                    pieCategoryData = new ArrayList<>();
                    pieWhoData = new ArrayList<>();
                    if (isTabulateData) {
                        // Tabulated mode queries with no trip id, otherwise with the current
                        // trip's id. The rows then replace the copy taken from the host.
                        expenseDaos = db.getallexpensParentId(circleID, null, 1,userid,"",1);
                    } else {
                        expenseDaos = db.getallexpensParentId(circleID, tripDao.getFc_dataId(), 1,userid,"",1);
                    }
                        for (TripDao dao : expenseDaos) {
                            // Start times are rewritten through ColorUtil.parseSecondsToMillis first, so the
                            // range checks and bucketing below compare that form.
                            dao.setFc_startTime(""+ColorUtil.parseSecondsToMillis(dao.getFc_startTime()));
                        }
                    // Groups expense ids by category id (fc_priority). HashMap accepts a null key,
                    // so expenses with no category form one group of their own.
                    Map<String, ArrayList<String>> maps = new HashMap<>();
                    ArrayList<String> categroyDao = new ArrayList<>();
                    ColorUtil.filterExpensesByTime(startTime, endTime, expenseDaos);

                    for (int i = 0; i < expenseDaos.size(); i++) {
                        TripDao dao = expenseDaos.get(i);
                        String fc_prioritys = dao.getFc_priority();//该项的类别id
                        String expenseId = dao.getFc_dataId();//该项的id
                        if (!maps.containsKey(fc_prioritys)) {
                            categroyDao = new ArrayList<>();
                        } else {
                            categroyDao = maps.get(fc_prioritys);
                        }
                        categroyDao.add(expenseId);
                        maps.put(fc_prioritys, categroyDao);
                    }
                    //统计每一个类别的总额度
                        categorydaos = new ArrayList<>();
                    // For each category, the name comes from the type-2 record or the default
                    // label when none is found. Each expense is reloaded by id and its amount
                    // summed after going through double, rounded to 2 decimals: 0.1 becomes
                    // 0.1000000000000000055… as a BigDecimal and then 0.10.
                    for (Map.Entry<String,ArrayList<String>> suit:maps.entrySet() ){//key为类别id，value为类别下的事件id集
                        onShareSelected citem=new onShareSelected();
                        String key=suit.getKey();
                        ArrayList<String> value=suit.getValue();
                        ArrayList<TripDao> tripDaos=new ArrayList<>();
                        TripDao allItem=db.gettripbyid(key,2,userid);
                        String allName;
                        if (allItem==null){
                            allName = getResources().getString(R.string.default_label);
                        }else {
                            allName = allItem.getFc_title();
                        }
                        BigDecimal allamount=new BigDecimal("0");
                        for (String expenseId:value){
                            TripDao expeItem=db.gettripbyid(expenseId,1,userid);
                            // The reloaded copy gets the same start-time conversion as the list
                            // above, so the detail lists hold times in the same form.
                            expeItem.setFc_startTime(""+ColorUtil.parseSecondsToMillis(expeItem.getFc_startTime()));
                            allamount=new BigDecimal(Double.parseDouble(expeItem.getFc_amount())).setScale(2, RoundingMode.HALF_UP).add(allamount).setScale(2,RoundingMode.HALF_UP);
                            tripDaos.add(expeItem);
                        }
                        citem.setCategroyID(key);
                        citem.setCategoryName(allName);
                        citem.setExpenseDaos(tripDaos);
                        citem.setAllamount(allamount);
                        categorydaos.add(citem);
                    }
                    //根据降序排列
                    Collections.sort(categorydaos, comparator1);
                    // Categories are now in descending order of amount. Each slice's share is its
                    // amount over the range total (25 of 100 gives 0.25), and colours cycle by
                    // rank modulo 10, so the 11th category reuses the first colour.
                    for (int i=0;i<categorydaos.size();i++){
                        LabelStyle pieData=new LabelStyle(categorydaos.get(i).getCategoryName(),categorydaos.get(i).getCategroyID(),categorydaos.get(i).getAllamount().floatValue()/Float.parseFloat(allAmout),common.categoryColors[i%10]);
                        pieCategoryData.add(pieData);
                    }
                    // Collects the distinct names from each fc_whichPeople string, split on single
                    // spaces, in the order they are first seen.
                    ArrayList<String> whoMaps=new ArrayList<>();
                    //who
                    for (TripDao dao:expenseDaos){
                        if (dao.getFc_whichPeople()!=null){
                            String[] s=dao.getFc_whichPeople().split(" ");
                            for (String suit:s){
                                if (!whoMaps.contains(suit)){
                                    whoMaps.add(suit);
                                }
                            }
                        }
                    }
                    for (int i=0;i<userDaos.size();i++) {
                        userarray.add(userDaos.get(i).getUserEmail());
                    }
                    // For each name, the ids of expenses inside the range that list that name,
                    // compared after trimming. Names with no such expense get no entry.
                    Map<String, ArrayList<String>> maps1 = new HashMap<>();
                        for (String who:whoMaps){
                            ArrayList<String> arrs=new ArrayList<>();
                            for (TripDao dao:expenseDaos){
                                String fc_startTime = dao.getFc_startTime();
                                String fc_endTime = dao.getFc_startTime();
                                if (dao.getFc_whichPeople()!=null&&Long.parseLong(fc_startTime)>=Long.parseLong(startTime)&&Long.parseLong(fc_endTime)<=Long.parseLong(endTime)){
                                    boolean isornot = false;
                                    String[] ss = dao.getFc_whichPeople().split(" ");
                                    for (String s : ss) {
                                        if (s.trim().equals(who.trim())) {
                                            isornot = true;
                                        }
                                    }

                                    if (isornot) {
                                        arrs.add(dao.getFc_dataId());
                                    }
                                }
                            }
                            if (arrs.size()>0) {
                                maps1.put(who, arrs);
                            }
                        }
                    whodaos = new ArrayList<>();
                    // A person's total is each of their expenses divided by the number of names on
                    // it, rounded to 2 decimals per expense: 10.00 shared by three names adds 3.33
                    // to each, 9.99 over all three.
                    for (Map.Entry<String, ArrayList<String>> suit : maps1.entrySet()) {
                        onShareSelected witem = new onShareSelected();
                        String key = suit.getKey();
                        ArrayList<String> value = suit.getValue();
                        ArrayList<TripDao> tripDaos = new ArrayList<>();
                        BigDecimal allamount = new BigDecimal("0");
                        for (String expenseId : value) {
                            TripDao expeItem = db.gettripbyid(expenseId, 1,userid);
                            String[] s = expeItem.getFc_whichPeople().split(" ");
                            allamount = new BigDecimal(expeItem.getFc_amount()).divide(new BigDecimal(s.length),2,RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP).add(allamount).setScale(2, RoundingMode.HALF_UP);
                            tripDaos.add(expeItem);
                        }
                        // Keys that match no circle member's email are marked for removal and keep
                        // the raw key as their display name; matches show the member's user name.
                        boolean remove = true;
                        String allname = key;
                        for (UserDao uDao : userDaos) {
                            if (uDao.getUserEmail().equals(key)) {
                                remove = false;
                                allname = uDao.getUserName();
                            }
                        }
                        witem.setRemove(remove);
                        witem.setCategroyID(key);
                        witem.setCategoryName(allname);
                        witem.setExpenseDaos(tripDaos);
                        witem.setAllamount(allamount);
                        whodaos.add(witem);
                    }

                    // Same descending order and share rule as the category slices.
                    Collections.sort(whodaos,comparator1);
                    for (int i=0;i<whodaos.size();i++){
                        LabelStyle pieData=new LabelStyle(whodaos.get(i).getCategoryName(),whodaos.get(i).getCategroyID(),whodaos.get(i).getAllamount().floatValue()/Float.parseFloat(allAmout),common.categoryColors[i%10]);
                        pieWhoData.add(pieData);
                    }
                    // Keeps the previous bar totals and filter string before recomputing, so
                    // initDataBar can skip rebuilding the bar pager when nothing changed.
                    if (isTabulateData){
                        if (mDatas!=null){
                            oldmDatas=mDatas;
                            old_trip_filter_value=trip_filter_value;
                        }
                        ColorUtil.filterExpensesByTime(startTime, endTime, expenseDaos);
                        // The field click and the parameter use opposite codes: field 0 (week card
                        // selected) asks for the coarser scale, which initBarChartData receives as
                        // 1.
                        if (click==0){
                            initBarChartData(expenseDaos,1);
                        }else {
                            initBarChartData(expenseDaos,0);
                        }

                    }
                        handler.sendEmptyMessage(2);
                    });
                }
            }
    }
    /**
     * fiflter is the bar filter code: 1 day/week, 2 week/month, 3 month/quarter, 0 or unset to
     * infer from the range. barFiflter is the copy initDataBar takes for the receiver's page size,
     * and click is the selected card (0 week card, coarser; 1 day card, finer).
     */
    private int fiflter=0;
    private int barFiflter=0;
    private int click=0;
    /**
     * Bar buckets keyed "start end label". A TreeMap orders keys as strings, which matches time
     * order while all start values have the same number of digits.
     */
    private TreeMap<String,ArrayList<TripDao>> groupData;
    private ArrayList<onShareSelected> bardaos;
    /**
     * Resets the bar buckets and series, then picks a pair of scales from fiflter and the
     * parameter picks one of them: 0 the finer, 1 the coarser. Without a usable stored filter the
     * span decides: 3 or more months gives month/quarter, 30 days or fewer gives day/week,
     * anything else week/month. A stored filter starts day and week buckets on the 1st of the
     * start month; inferred scales start at the range start.
     */
    public void initBarChartData( ArrayList<TripDao> expenseDaos,int click) {
        //表格
        groupData = new TreeMap<String, ArrayList<TripDao>>();
        bardaos=new ArrayList<>();
        mDatas=new ArrayList<>();
        mDescribe=new ArrayList<>();
        // The stored value is used only with exactly three space-separated parts; its first part
        // is the filter code. Any other shape leaves fiflter as it was.
        trip_filter_value = sp.getString("trip_filter_value", "");
        if (trip_filter_value.length() > 0) {
            String[] ss = trip_filter_value.split(" ");
            if (ss.length == 3) {
                fiflter = Integer.parseInt(ss[0]);
            }
        }
        long l_startime = Long.parseLong(startTime);
        long l_endTime = Long.parseLong(endTime);
        // Bucket bounds are built from UTC calendars, so days, weeks and months are UTC calendar
        // units.
        GregorianCalendar sss = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        sss.setTimeInMillis(l_startime);
        GregorianCalendar eee = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        eee.setTimeInMillis(l_endTime);

        // First four characters of the formatted start time, handed through to setData as its date
        // argument.
        String startdata=DateFormateHelper.getutcstringtime(l_startime).substring(0,4);


        if (fiflter == 3) {
            if (click==0) {
                monthData(sss, eee, expenseDaos, null, startdata);
            }else {
                quarterData(sss, eee, expenseDaos, null, startdata);
            }
        } else if (fiflter == 2) {
            if (click==0) {
                weekData(false, sss, eee, expenseDaos, null, startdata);
            }else {
                monthData(sss, eee, expenseDaos, null, startdata);
            }
        } else if (fiflter == 1) {
            if (click==0){
                dayData(false, sss, eee, expenseDaos, null, startdata);
            }else {
                weekData(false, sss, eee, expenseDaos, null, startdata);
            }
        } else {
            if (DateFormateHelper.getMonthDifference(sss, eee) >= 3) {
                if (click==0) {
                    monthData(sss, eee, expenseDaos, null, startdata);
                }else {
                    quarterData(sss, eee, expenseDaos, null, startdata);
                }
            } else if (DateFormateHelper.getDayDifference(sss, eee) <= 30) {
                if (click==0) {
                    dayData(true, sss, eee, expenseDaos, null, startdata);
                }else {
                    weekData(true, sss, eee, expenseDaos, null, startdata);
                }
            } else {
                if (click==0) {
                    weekData(true, sss, eee, expenseDaos, null, startdata);
                }else {
                    monthData(sss, eee, expenseDaos, null, startdata);
                }
            }
        }
    }

    /**
     * Builds exactly four 3-month buckets from the 1st of the start month. Only the day is set to
     * 1; the time of day of the range start is kept. Each bucket ends 1 ms before the next one
     * starts, so no expense falls into two buckets.
     */
    private void quarterData(GregorianCalendar sss, GregorianCalendar eee, ArrayList<TripDao> expenseDaos, ArrayList<TripDao> repeatDaos, String startdata) {
        GregorianCalendar sssTemp=(GregorianCalendar)sss.clone();
        sssTemp.set(Calendar.DATE, 1);
        GregorianCalendar eeeTemp=(GregorianCalendar)eee.clone();

        for (int i=0;i<4;i++){
            String key;
            // A bucket that starts after the range end gets a key ending in " -" with no label;
            // setData charts it but keeps it out of bardaos.
            if (sssTemp.getTimeInMillis()>eeeTemp.getTimeInMillis()){
                long star=sssTemp.getTimeInMillis();
                sssTemp.add(GregorianCalendar.MONTH, 3);
                long end=sssTemp.getTimeInMillis()-1;
                key=star+" "+end+" -";
            }else {
                long star=sssTemp.getTimeInMillis();
                String monthstrstar=DateFormateHelper.getutcstringtime2(star);
                sssTemp.add(GregorianCalendar.MONTH, 3);
                long end=sssTemp.getTimeInMillis()-1;
                String monthstrend=DateFormateHelper.getutcstringtime2(end);
                key=star+" "+end+" "+ monthstrstar+"-"+monthstrend;
            }
            groupData.put(key, new ArrayList<TripDao>());
        }
        // Puts each expense into the bucket whose bounds contain its start time, both ends
        // inclusive.
        for (Map.Entry<String, ArrayList<TripDao>> entry : groupData.entrySet()) {
            String key = entry.getKey();                        //获取map键
            ArrayList<TripDao> daos = entry.getValue();

            String[] times=key.split(" ");
            long star=Long.parseLong(times[0]);
            long end=Long.parseLong(times[1]);
            for (TripDao dao:expenseDaos) {
                long updatetime=Long.parseLong(dao.getFc_startTime());
                if (updatetime>=star&&updatetime<=end){
                    daos.add(dao);
                }
            }
            groupData.put(key, daos);
        }
        // Scale 3 makes setData read the label from the key and treat " -" keys as padding.
        setData(3,startdata,3);

    }

    /**
     * One bucket per calendar month from the 1st of the start month while the bucket start is
     * before the range end. A range from the 10th of one month to the 5th two months later gives
     * three buckets, the last one running to its month's end.
     */
    private void monthData(GregorianCalendar sss, GregorianCalendar eee, ArrayList<TripDao> expenseDaos, ArrayList<TripDao> repeatDaos, String startdata) {
        GregorianCalendar sssTemp=(GregorianCalendar)sss.clone();
        sssTemp.set(Calendar.DATE, 1);
        GregorianCalendar eeeTemp=(GregorianCalendar)eee.clone();
        while (sssTemp.before(eeeTemp)){
            long star=sssTemp.getTimeInMillis();
            String monthstrstar=DateFormateHelper.getutcstringtime2(sssTemp.getTimeInMillis());
            sssTemp.add(GregorianCalendar.MONTH, 1);
            long end=sssTemp.getTimeInMillis()-1;
            String key=star+" "+end+" "+ monthstrstar;
            groupData.put(key, new ArrayList<TripDao>());
        }
        for (Map.Entry<String, ArrayList<TripDao>> entry : groupData.entrySet()) {
            String key = entry.getKey();                        //获取map键
            ArrayList<TripDao> daos = entry.getValue();

            String[] times=key.split(" ");
            long star=Long.parseLong(times[0]);
            long end=Long.parseLong(times[1]);
            for (TripDao dao:expenseDaos) {
                long updatetime=Long.parseLong(dao.getFc_startTime());
                if (updatetime>=star&&updatetime<=end){
                        daos.add(dao);
                }
            }
            groupData.put(key, daos);
        }
        setData(2,startdata,2);


    }

    /**
     * Seven-day buckets from the range start, or from the 1st of its month when isorday is false.
     * The last bucket is cut at the range end: a range from the 1st to the 20th gives 1–7, 8–14
     * and 15 to the end time.
     */
    private void weekData(boolean isorday,GregorianCalendar sss, GregorianCalendar eee, ArrayList<TripDao> expenseDaos, ArrayList<TripDao> repeatDaos, String startdata) {
        GregorianCalendar sssTemp=(GregorianCalendar)sss.clone();
        if (!isorday){
            sssTemp.set(Calendar.DATE, 1);
        }
        GregorianCalendar eeeTemp=(GregorianCalendar)eee.clone();
        while (sssTemp.before(eeeTemp)){
            long star=sssTemp.getTimeInMillis();
            String monthstrstar=DateFormateHelper.getutcstringtime1(sssTemp.getTimeInMillis());
            sssTemp.add(GregorianCalendar.DATE, 7);
            long end=sssTemp.getTimeInMillis()-1;
            String monthstrend=DateFormateHelper.getutcstringtime1(end);
            // When the next bucket start would not come before the range end, this bucket ends
            // exactly at the range end and its label uses that time.
            if (!sssTemp.before(eeeTemp)){
                end=eeeTemp.getTimeInMillis();
                monthstrend=DateFormateHelper.getutcstringtime1(eeeTemp.getTimeInMillis());
            }
            String key=star+" "+end+" "+ monthstrstar+"-"+monthstrend;
            groupData.put(key, new ArrayList<TripDao>());
        }
        for (Map.Entry<String, ArrayList<TripDao>> entry : groupData.entrySet()) {
            String key = entry.getKey();                        //获取map键

            ArrayList<TripDao> daos = entry.getValue();
            String[] times=key.split(" ");
            long star=Long.parseLong(times[0]);
            long end=Long.parseLong(times[1]);
            for (TripDao dao:expenseDaos) {
                long updatetime=Long.parseLong(dao.getFc_startTime());
                if (updatetime>=star&&updatetime<=end) {
                        daos.add(dao);
                }
            }
            groupData.put(key, daos);
        }

        setData(2,startdata,1);

    }

    /**
     * One bucket per day, each ending 1 ms before the next midnight-aligned start (in the same
     * time of day as the start calendar), with the same start rule for isorday as weekData.
     */
    private void dayData(boolean isorday,GregorianCalendar sss, GregorianCalendar eee, ArrayList<TripDao> expenseDaos, ArrayList<TripDao> repeatDaos, String startdata) {
        GregorianCalendar sssTemp=(GregorianCalendar)sss.clone();
        if (!isorday){
            sssTemp.set(Calendar.DATE, 1);
        }
        GregorianCalendar eeeTemp=(GregorianCalendar)eee.clone();
        while (sssTemp.before(eee)){
            long star=sssTemp.getTimeInMillis();
            String monthstrstar=DateFormateHelper.getutcstringtime1(sssTemp.getTimeInMillis());
            sssTemp.add(GregorianCalendar.DATE, 1);
            long end=sssTemp.getTimeInMillis()-1;
            String key=star+" "+end+" "+ monthstrstar;
            groupData.put(key, new ArrayList<TripDao>());
        }
        for (Map.Entry<String, ArrayList<TripDao>> entry : groupData.entrySet()) {
            String key = entry.getKey();                        //获取map键

            ArrayList<TripDao> daos = entry.getValue();
            String[] times=key.split(" ");
            long star=Long.parseLong(times[0]);
            long end=Long.parseLong(times[1]);
            for (TripDao dao:expenseDaos) {
                long updatetime=Long.parseLong(dao.getFc_startTime());
                if (updatetime>=star&&updatetime<=end) {
                        daos.add(dao);
                }
            }
            groupData.put(key, daos);
        }

        setData(2,startdata,0);


    }

    /**
     * Turns groupData into the bar series: every bucket adds a label to mDescribe and a total to
     * mDatas, and in-range buckets also add a onShareSelected to bardaos with their bounds
     * and expenses sorted by start. group records the scale (0 day, 1 week, 2 month, 3 quarter).
     * Totals here are exact sums without rounding.
     */
    private void setData(int temp,String date,int group){
        //将groupData字段改为实体bean形式,实体中只含key和实体数据(ArrayList<>())
        int listsize=0;
        for (Map.Entry<String, ArrayList<TripDao>> entry : groupData.entrySet()) {
            onShareSelected cItem=new onShareSelected();
            cItem.setGroup(group);
            String key = entry.getKey();                        //获取map键
            ArrayList<TripDao> daos = entry.getValue();
            // Each bucket's expenses are ordered by start time, ascending, before being stored.
            Collections.sort(daos,comparator);
            String titleName=null;
            if (temp==0){
                titleName=turnKeyMonth(key,cItem,null,null);
            }else if (temp==2){
                String[] times=key.split(" ");
                titleName=times[2];
                cItem.setStartTime(times[0]);
                cItem.setEndTime(times[1]);
            }else if (temp==3){
                // Once a " -" key is seen, listsize stays 1, so that bucket and every later key
                // are charted but not added to bardaos.
                if (key.endsWith("-")){
                    listsize=1;
                }
                String[] times=key.split(" ");
                titleName=times[2];
                cItem.setStartTime(times[0]);
                cItem.setEndTime(times[1]);

            }else {
                titleName=turnKeyQuarter(key,cItem,null,null,date);

            }
            // Padding bucket: its label and exact total join the bar series only, so mDatas and
            // mDescribe can be longer than bardaos.
            if (temp==3&&listsize==1){

                BigDecimal allAmount=new BigDecimal("0");
                for (TripDao tDao:daos){
                    allAmount=new BigDecimal(tDao.getFc_amount()).add(allAmount);
                }
                mDescribe.add(titleName);
                mDatas.add(allAmount.doubleValue());

            }else {
                BigDecimal allAmount=new BigDecimal("0");
                for (TripDao tDao:daos){
                    allAmount=new BigDecimal(tDao.getFc_amount()).add(allAmount);
                }
                mDescribe.add(titleName);
                mDatas.add(allAmount.doubleValue());
                // In-range bucket: the bar list entry carries the total, label, bounds and sorted
                // expenses, and type 1.
                cItem.setAllamount(allAmount);
                cItem.setCategoryName(titleName);
                cItem.setExpenseDaos(daos);
                cItem.setType(1);
                bardaos.add(cItem);
            }
        }
    }

    /**
     * Maps key "1"–"4" to the quarter starting in month 01, 04, 07 or 10 of the year in date. It
     * sets the bounds on cItem (end is start plus 3 months minus 1 ms) and returns the month-span
     * label; key "2" gives "4-6". Any key other than "1"–"3" takes the last quarter.
     */
    private String turnKeyQuarter(String key,onShareSelected cItem,GregorianCalendar sss, GregorianCalendar eee,String date) {
        if (key.equals("1")){
            GregorianCalendar southstar=turnDate(date+"-01");
            GregorianCalendar southend=(GregorianCalendar)southstar.clone();
            southend.add(GregorianCalendar.MONTH, 3);
            cItem.setStartTime(""+southstar.getTimeInMillis());
            cItem.setEndTime(""+(southend.getTimeInMillis()-1));
            return "1-3";
        }
        if (key.equals("2")){
            GregorianCalendar southstar=turnDate(date+"-04");
            GregorianCalendar southend=(GregorianCalendar)southstar.clone();
            southend.add(GregorianCalendar.MONTH, 3);
            cItem.setStartTime(""+southstar.getTimeInMillis());
            cItem.setEndTime(""+(southend.getTimeInMillis()-1));
            return "4-6";
        }if (key.equals("3")){
            GregorianCalendar southstar=turnDate(date+"-07");
            GregorianCalendar southend=(GregorianCalendar)southstar.clone();
            southend.add(GregorianCalendar.MONTH, 3);
            cItem.setStartTime(""+southstar.getTimeInMillis());
            cItem.setEndTime(""+(southend.getTimeInMillis()-1));
            return "7-9";
        }else {
            GregorianCalendar southstar=turnDate(date+"-10");
            GregorianCalendar southend=(GregorianCalendar)southstar.clone();
            southend.add(GregorianCalendar.MONTH, 3);
            cItem.setStartTime(""+southstar.getTimeInMillis());
            cItem.setEndTime(""+(southend.getTimeInMillis()-1));
            return "10-12";
        }
    }

    /**
     * Reads the key as "yyyy-MM", stores the month's bounds on cItem and returns the short month
     * name; a key ending in "-03" gives monthStringsshort[2].
     */
    private String turnKeyMonth(String key,onShareSelected cItem,GregorianCalendar sss, GregorianCalendar eee) {


        GregorianCalendar southstar =turnDate(key);

        GregorianCalendar southend=(GregorianCalendar)southstar.clone();
        southend.add(GregorianCalendar.MONTH, 1);
        cItem.setStartTime(""+southstar.getTimeInMillis());
        cItem.setEndTime(""+(southend.getTimeInMillis()-1));

        String[] s=key.split("-");
            return monthStringsshort[Integer.parseInt(s[1])-1];


    }
    /**
     * Handler built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. All view updates from the worker go through it.
     */
    Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    int countSITES=msg.getData().getInt("countSITES",0);
                    // More than one month means header rows are present, so the top line is
                    // hidden.
                    if (countSITES>1){
                        binding.topLine.setVisibility(View.GONE);
                    }else {
                        binding.topLine.setVisibility(View.VISIBLE);
                    }
                    // datas and the adapter are updated together on this thread, so a click
                    // position always matches the rows on screen.
                    datas=(ArrayList<TripDao>) msg.obj;
                    adapter.setdata(datas,"",userDaos,timeZone);

                    break;
                case 2:
                        // Tabulated mode: both pie pages get their data if attached, the pager
                        // returns to the saved page, the side list refills, and the bar pager is
                        // rebuilt or kept.
                        if (isTabulateData){
                            if (chartVIewFragment1.isAdded()) {
                                chartVIewFragment1.initData(pieCategoryData, allAmout);
                            }
                            if (chartVIewFragment2.isAdded()) {
                                chartVIewFragment2.initData(pieWhoData, allAmout);
                            }
                            chartViewPagerAdapter.notifyDataSetChanged();

                            if (binding.categoryPager1.getCurrentItem()!=item){
                                binding.categoryPager1.setCurrentItem(item);
                            }
                            setPageViewSlide(item);
                            // Copied before initDataBar, so the type-99 padding entries it appends
                            // to bardaos are absent from this list and its clicks.
                            ArrayList<onShareSelected> daos=new ArrayList<>();
                            daos.addAll(bardaos);
                            initDataBar(allAmout,click);
                            // Field click 1 means the day card is selected, so the bar title takes
                            // that card's text.
                            if (click==1) {
                                binding.barCategoryName.setText(binding.dayTv.getText().toString());
                            }else {
                                binding.barCategoryName.setText(binding.weekTv.getText().toString());
                            }
                            if (daos.size()>0){
                                // Rereads the raw filter code; the list click below treats code 0
                                // as a custom range.
                                trip_filter_value = sp.getString("trip_filter_value", "");
                                if (trip_filter_value.length() > 0) {
                                    String[] ss = trip_filter_value.split(" ");
                                    if (ss.length == 3) {
                                        fiflter = Integer.parseInt(ss[0]);
                                    }
                                }

                                ViewGroup.LayoutParams params= binding.mListView3.getLayoutParams();
                                // The list is sized to show all rows inside the scrolling parent:
                                // 43dp per row, so 5 buckets give 215dp converted to pixels.
                                params.height=daos.size()*DateFormateHelper.dip2px(context,43);
                                binding.mListView3.setLayoutParams(params);

                                listViewAdapter4.setAdapterDate(daos, Double.parseDouble(allAmout));
                                binding.mListView3.setAdapter(listViewAdapter4);
                                binding.mListView3.setOnItemClickListener((parent, view, position, id) -> {
                                    jumBarExpenseDetails(fiflter==0,daos.get(position),daos,position);
                                });
                            }else {
                                binding.mListView3.setAdapter(null);
                            }
                        }else {
                            // Untabulated mode fills the two plain pies with their lists, category
                            // (type 0) first, then person (type 1).
                            initChartListData(PIEVIEW, categorydaos, binding.mListView1, listViewAdapter1);
                            initChartView(PIEVIEW,pieCategoryData, binding.pieViewCategory1, binding.amount1,  getActivity().getResources().getString(R.string.category));
                            initChartListData(1, whodaos, binding.mListView2, listViewAdapter2);
                            initChartView(1,pieWhoData, binding.pieViewCategory2, binding.amount2,  getActivity().getResources().getString(R.string.who));

                        }


                    break;
                case 3:
                    // Result of clickSubTitle: its title labels the bars, then the same list and
                    // bar-pager update as in code 2 follows.
                    Bundle bundle=msg.getData();
                    String title=bundle.getString("title");
                    binding.barCategoryName.setText(title);
                    ArrayList<onShareSelected> daos=new ArrayList<>();
                    daos.addAll(bardaos);
                    initDataBar(allAmout,click);
                    if (daos.size()>0){
                        trip_filter_value = sp.getString("trip_filter_value", "");
                        if (trip_filter_value.length() > 0) {
                            String[] ss = trip_filter_value.split(" ");
                            if (ss.length == 3) {
                                fiflter = Integer.parseInt(ss[0]);
                            }
                        }

                        ViewGroup.LayoutParams params= binding.mListView3.getLayoutParams();
                        params.height=daos.size()*DateFormateHelper.dip2px(context,43);
                        binding.mListView3.setLayoutParams(params);

                        listViewAdapter4.setAdapterDate(daos, Double.parseDouble(allAmout));
                        binding.mListView3.setAdapter(listViewAdapter4);
                        binding.mListView3.setOnItemClickListener((parent, view, position, id) -> {
                            jumBarExpenseDetails(fiflter==0,daos.get(position),daos,position);
                        });
                    }else {
                        binding.mListView3.setAdapter(null);
                    }
                    break;
            }
        }
    };
    /**
     * Ascending by start time parsed as a long; a non-numeric start time throws.
     */
    public Comparator<TripDao> comparator = new Comparator<TripDao>() {
        @Override
        public int compare(TripDao dao1, TripDao dao2) {
            return Long.valueOf(dao1.getFc_startTime()).compareTo(Long.valueOf(dao2.getFc_startTime()));//按照花费时间排序
        }
    };
    /**
     * Descending by amount compared as doubles. Ties return 0, and Collections.sort is stable, so
     * tied items keep their earlier order.
     */
    public Comparator<onShareSelected> comparator1 = new Comparator<onShareSelected>() {
        @Override
        public int compare(onShareSelected dao1, onShareSelected dao2) {
            if (dao1.getAllamount().doubleValue()> dao2.getAllamount().doubleValue()) {
                return -1;
            } else if (dao1.getAllamount().doubleValue()< dao2.getAllamount().doubleValue()) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Parses "yyyy-MM" as the first instant of that month in UTC. If parsing fails the exception
     * is printed and the calendar keeps the current time.
     */
    private GregorianCalendar turnDate(String times) {
        GregorianCalendar startTemps = new GregorianCalendar();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");

        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            startTemps.setTime(simpleDateFormat.parse(times));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  startTemps;
    }
    @Override
    public void refresh() {
        initdata(item);
    }

    @Override
    public void onClick(View v) {
        // Add is ignored without a trip; otherwise the editor opens for a new expense under that
        // trip.
        if (v.getId() == R.id.add_iv) {
            if (tripDao==null){
                return;
            }
            MyApplication.nostopsnycTimer=true;
            Intent intent = new Intent();
            intent.setClass(context,CreateExpenseActivity.class);
            intent.putExtra("tripId",tripDao.getFc_dataId());
            startActivity(intent);
        } else if (v.getId() == R.id.week_card_rl) {
            click=0;
            initCardView(click);
            clickSubTitle(1, binding.weekTv.getText().toString());
        } else if (v.getId() == R.id.day_card_rl) {
            click=1;
            initCardView(click);
            clickSubTitle(0, binding.dayTv.getText().toString());
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }






    /**
     * Updates the card texts for the current filter, then highlights the week card for click 0 or
     * the day card for click 1 with the theme blue background and white text.
     */
    private void initCardView(int click) {
        setSubtitle(fiflter);
        if (click==0) {
            binding.weekCardRl.setCardBackgroundColor(ContextCompat.getColor(context,R.color.blue_theme) );
            binding.dayCardRl.setCardBackgroundColor(Color.TRANSPARENT);
            binding.weekTv.setTextColor(ContextCompat.getColor(context,R.color.white));
            binding.dayTv.setTextColor(backcolor);
        }else {
            binding.weekCardRl.setCardBackgroundColor(Color.TRANSPARENT);
            binding.dayCardRl.setCardBackgroundColor(ContextCompat.getColor(context,R.color.blue_theme));
            binding.weekTv.setTextColor(backcolor);
            binding.dayTv.setTextColor(ContextCompat.getColor(context,R.color.white));
        }
    }

    /**
     * Card texts per filter code: the week card shows the coarser scale and the day card the
     * finer. Code 0 changes the texts only when no filter is stored, using sTemp and eTemp, so
     * initDataBar must have run first to set them.
     */
    private void setSubtitle(int fiflter) {
        if (fiflter==3){
            binding.weekTv.setText(getResources().getString(R.string.quarter));
            binding.dayTv.setText(getResources().getString(R.string.mainmonth));
        }else if (fiflter==2){
            binding.weekTv.setText(getResources().getString(R.string.mainmonth));
            binding.dayTv.setText(getResources().getString(R.string.mainweek));
        }else if (fiflter==1){
            binding.weekTv.setText(getResources().getString(R.string.mainweek));
            binding.dayTv.setText(getResources().getString(R.string.naturalday));
        }else {
            trip_filter_value = sp.getString("trip_filter_value", "");
            if (trip_filter_value.length() <= 0) {
                if (DateFormateHelper.getMonthDifference(sTemp, eTemp) >= 3) {
                    binding.weekTv.setText(getResources().getString(R.string.quarter));
                    binding.dayTv.setText(getResources().getString(R.string.mainmonth));
                } else if (DateFormateHelper.getDayDifference(sTemp, eTemp) <= 30) {
                    binding.weekTv.setText(getResources().getString(R.string.mainweek));
                    binding.dayTv.setText(getResources().getString(R.string.naturalday));
                } else {
                    binding.weekTv.setText(getResources().getString(R.string.mainmonth));
                    binding.dayTv.setText(getResources().getString(R.string.mainweek));
                }
            }
        }
    }

    /**
     * Raw stored filter string, expected as three space-separated parts with the code first.
     */
    private String trip_filter_value;
    /**
     * UTC calendars of the current range, set by initDataBar and read by getFilter and
     * setSubtitle.
     */
    private GregorianCalendar sTemp;
    private GregorianCalendar eTemp;


    /**
     * Reads the filter code from the three-part stored value. Code 0 marks a custom range and is
     * replaced by a code inferred from the span: "0 x y" over 10 days becomes 1, over 3 or more
     * months 3, otherwise 2. Any other value leaves fiflter and isCustom unchanged.
     */
    private void getFilter() {
        trip_filter_value = sp.getString("trip_filter_value", "");
        if (trip_filter_value.length() > 0) {
            String[] ss = trip_filter_value.split(" ");
            if (ss.length == 3) {
                fiflter = Integer.parseInt(ss[0]);
                if (fiflter == 0) {
                    isCustom=true;
                    if (DateFormateHelper.getMonthDifference(sTemp, eTemp) >= 3) {
                        fiflter = 3;
                    } else if (DateFormateHelper.getDayDifference(sTemp, eTemp) <= 30) {
                        fiflter = 1;
                    } else {
                        fiflter = 2;
                    }
                }else {
                    isCustom=false;
                }
            }
        }
    }
    @Override
    public void setPageViewSlide(int position) {
        if (position==1) {
            item = 1;
            binding.text12.setText(getActivity().getResources().getString(R.string.who));
            initChartListData(1, whodaos, binding.mListViewPage, listViewAdapter3);
        }else {
            item=0;
            binding.text12.setText(getActivity().getResources().getString(R.string.category));
            initChartListData(0, categorydaos, binding.mListViewPage, listViewAdapter3);
        }
    }

    /**
     * Fills a chart list sized to 43dp per row. A row click opens details in the host with the
     * type (0 category, 1 person), the row's id and name, the trip id only outside tabulated mode,
     * and the current range. An empty list clears the adapter.
     */
    public void initChartListData(int type, final ArrayList<onShareSelected> categorydaos, ListView mListView, CategoryListViewAdapter listViewAdapter) {
        if (categorydaos.size() > 0) {
            ViewGroup.LayoutParams params= mListView.getLayoutParams();
            params.height=categorydaos.size()*DateFormateHelper.dip2px(context,43);
            mListView.setLayoutParams(params);

            listViewAdapter.setAdapterDate(categorydaos, Double.parseDouble(allAmout));
            if (type==1)
                listViewAdapter.setWho(true);
            mListView.setAdapter(listViewAdapter);

            mListView.setOnItemClickListener((parent, view, position, id) -> {
                if (type==0){
                    String categroyID=categorydaos.get(position).getCategroyID();
                    String tripId=null;
                    if (!isTabulateData){
                        tripId=tripDao.getFc_dataId();
                    }
                    String name=categorydaos.get(position).getCategoryName();
                    ((CalneVoActivity)context).initExpenseDetails(0,categroyID,tripId,name,startTime,endTime);

                }else if (type==1) {
                    String categroyID=categorydaos.get(position).getCategroyID();
                    String tripId=null;
                    if (!isTabulateData){
                        tripId=tripDao.getFc_dataId();
                    }
                    String name=categorydaos.get(position).getCategoryName();

                    ((CalneVoActivity)context).initExpenseDetails(1,categroyID,tripId,name,startTime,endTime);

                }
            });
        }else {
            mListView.setAdapter(null);
        }
    }

    /**
     * Sets the pie slices and total label. A slice tap opens details for that slice's id with the
     * same type code and range as a list row click.
     */
    public void initChartView(int type, ArrayList<LabelStyle> pieDataList, PieChartView pieViewCategory, TextView all, String title) {
        pieViewCategory.setData(title, pieDataList);
        all.setText(MyApplication.symbol + ColorUtil.formatMoney(allAmout));
        pieViewCategory.setOnSpecialTypeClickListener(new PieChartView.OnSpecialTypeClickListener() {
            @Override
            public void onSpecialTypeClick(String name,String id) {
                String tripId=null;
                if (!isTabulateData){
                    tripId=tripDao.getFc_dataId();
                }
                ((CalneVoActivity)context).initExpenseDetails(type,id,tripId,name,startTime,endTime);
            }
        });

    }
    @Override
   public void fragmentrefresh(boolean isdeletetrip){
        if(!isAdded())
        {
            return;
        }
        initdata(item);
   }
    /**
     * Handles two broadcasts. "downloadok" names an image by uuid, which is also the tag of its
     * ImageView in the list. "setOnItemClick" carries the tapped bar's position within the visible
     * bar page.
     */
    public class DownloadOkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("downloadok")) {
                String editTextName = intent.getStringExtra("uuid");
                ImageView imageView = (ImageView) binding.recyleview.findViewWithTag(editTextName);
                if(imageView != null) {
                    File f = new File(path + editTextName);

                    // The file's modification time is the Glide cache signature, so an image
                    // downloaded again to the same path is loaded fresh instead of from cache.
                    Glide.with(context).load(f).signature(new ObjectKey(f.lastModified())).into(imageView);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }else if (intent.getAction().equals("setOnItemClick")){
                try {
                    int position=intent.getIntExtra("position",0);
                    int flag=3;
                    // Page size matches initDataBar's split: 5 for the month scale, 7 for days, 3
                    // otherwise. With click 0 there is a single page, so the index is just the
                    // position.
                    if (click!=0&&barFiflter!=3){
                        if (barFiflter==2){
                            flag=5;
                        }else if (barFiflter==1){
                            flag=7;
                        }
                    }else {
                        flag=3;
                    }
                    // Index into bardaos: page 2 of the daily scale (7 per page) with position 3
                    // gives 17. Type-99 padding is ignored, and an index beyond bardaos throws and
                    // is caught below.
                    int itemRealPosition=binding.barpager.getCurrentItem()*flag+position;
                    onShareSelected categoryPieViewItemDao=bardaos.get(itemRealPosition);
                    if (categoryPieViewItemDao.getType()!=99){
                        jumBarExpenseDetails(isCustom,categoryPieViewItemDao,bardaos,itemRealPosition);
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Recomputes the bars on the worker for the chosen scale (0 finer, 1 coarser), reading
     * expenses without a trip id and converting start times as initdata does. It posts code 3 with
     * the card text as title, and does nothing until a range is known.
     */
    public void clickSubTitle(int position, final String name) {

        if (startTime!=null&&endTime!=null){
            fixedThreadPool.execute(() -> {
                expenseDaos = db.getallexpensParentId(circleID, null, 1,userid,"",1);
                for (TripDao dao : expenseDaos) {
                    dao.setFc_startTime(""+ColorUtil.parseSecondsToMillis(dao.getFc_startTime()));
                }
                ColorUtil.filterExpensesByTime(startTime, endTime, expenseDaos);
                initBarChartData(expenseDaos,position);
                Message message = new Message();
                message.what = 3;
                Bundle b = new Bundle();
                b.putString("title", name);
                message.setData(b);
                handler.sendMessage(message);
            });
        }

    }

    /**
     * Opens details for one bar. Outside a custom range it passes the bucket's own bounds. For a
     * custom range the bounds are clipped to the selected range, and details open only when the
     * two overlap.
     */
    private void jumBarExpenseDetails(boolean isCustom, onShareSelected cItem, final ArrayList<onShareSelected> daos,int postion) {

            String starttimes = cItem.getStartTime();
            String endtimes = cItem.getEndTime();
            int group=cItem.getGroup();

            if (isCustom) {

                long startTime;
                long endTime;

                GregorianCalendar sStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                sStart.setTimeInMillis(Long.parseLong(this.startTime));
                GregorianCalendar sEnd = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                sEnd.setTimeInMillis(Long.parseLong(this.endTime));


                GregorianCalendar cStart = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                cStart.setTimeInMillis(Long.parseLong(bardaos.get(postion).getStartTime()));
                GregorianCalendar cEnd = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                cEnd.setTimeInMillis(Long.parseLong(bardaos.get(postion).getEndTime()));
                // For a month or quarter bar in the same UTC year and month as the range start,
                // the range start replaces the bucket start: a range starting on the 10th shows
                // that month from the 10th, not the 1st.
                if (((group==2||group==3)&&sStart.get(Calendar.YEAR)==cStart.get(Calendar.YEAR)&&sStart.get(Calendar.MONTH)==cStart.get(Calendar.MONTH))){
                        startTime = Long.parseLong(this.startTime);
                }else {
                    startTime=Long.parseLong(starttimes);
                }
                // The bucket end is capped at the range end, so the last week or month never
                // reaches past the selection.
                if (Long.parseLong(endtimes) >= Long.parseLong(this.endTime)) {
                    endTime = Long.parseLong(this.endTime);
                } else {
                    endTime = Long.parseLong(endtimes);
                }
                if (endTime >= Long.parseLong(this.startTime) && startTime <= Long.parseLong(this.endTime)) {
                    String categroyID=bardaos.get(postion).getCategroyID();
                    String name=bardaos.get(postion).getCategoryName();
                    ((CalneVoActivity)context).initExpenseDetails(2,categroyID,null,name, String.valueOf(startTime), String.valueOf(endTime));

                }
            } else {

                String categroyID=bardaos.get(postion).getCategroyID();
                String name=bardaos.get(postion).getCategoryName();
                ((CalneVoActivity)context).initExpenseDetails(2,categroyID,null,name, starttimes, endtimes);

            }
    }



    private TaskPagerAdapter adapterBar;
    /**
     * mDatas and mDescribe are parallel bar totals and labels built by setData; oldmDatas holds
     * the previous totals for the no-change check in initDataBar.
     */
    private List<Double> mDatas;
    private List<Double> oldmDatas;
    private List<String> mDescribe;
    private BundleDataDao dao;
    private CategoryListViewAdapter listViewAdapter4;
    /**
     * Filter string that went with oldmDatas; the empty start value equals an unset filter, but
     * with adapterBar still null the first build happens anyway.
     */
    private String old_trip_filter_value="";


    /**
     * Reloads the range into sTemp and eTemp, settles the filter code and styles the cards. Click
     * 0 shows all bars on one page with bar height 42. Otherwise the bars are split into pages of
     * 3 (quarters), 5 (months) or 7 (days, bar height 36). The pager is rebuilt only when the
     * filter string or any bar total differs from the previous run.
     */
    public void initDataBar(String amount,int click) {
        startTime = ((CalneVoActivity) context).getStartTime();
        endTime = ((CalneVoActivity) context).getEndTime();
        String s = startTime;
        String e = endTime;
        sTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        sTemp.setTimeInMillis(Long.parseLong(s));//此行代码注意时区
        eTemp = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        eTemp.setTimeInMillis(Long.parseLong(e));//此行代码注意时区

        getFilter();
        // Snapshot of the settled code for the receiver, which must use the same page size as the
        // split below.
        barFiflter=fiflter;
        initCardView(click);
        boolean isupdate=true;
        fragments=new ArrayList<>();
        int height=42;
        if (click==0){
            Bundle bundle = new Bundle();
            dao=new BundleDataDao();
            dao.setmDatas(mDatas);
            dao.setmDescribe(mDescribe);
            dao.setAllAmout(amount);
            dao.setBarHeight(42);
            dao.setBardaos(bardaos);
            bundle.putSerializable("dao",dao);

            // Skips the rebuild only when the filter string is unchanged, an adapter exists, and
            // the old totals have the same count with every value equal.
            if (old_trip_filter_value.equals(trip_filter_value)&&adapterBar!=null&&oldmDatas!=null&&oldmDatas.size()==mDatas.size()){
                isupdate=false;
                for (int i=0;i<mDatas.size();i++){
                    if (!oldmDatas.get(i).equals(mDatas.get(i))){
                        isupdate=true;
                    }
                }
            }
            if (isupdate){
                fragments.add(BarChartFragment.newInstance(bundle));
                adapterBar = new TaskPagerAdapter(getActivity(),fragments);
                binding.barpager.setAdapter(adapterBar);
            }

        }else {
            ArrayList<List<Double>> doubles=new ArrayList<>();
            ArrayList<List<String>> strings1=new ArrayList<>();
            int flag=3;

            if (fiflter==3){
                flag=3;
            }else if (fiflter==2){
                flag=5;
            }else if (fiflter==1){
                flag=7;
                height=36;
            }
            // Pads to a whole number of pages with zero bars labelled "--" and type-99 entries in
            // bardaos: 10 daily bars with 7 per page get 4 padding bars, making 14 bars on 2
            // pages.
            if (mDatas.size()%flag!=0){
                int count= flag -mDatas.size()%flag;
                for (int i=0;i<count;i++){
                    mDatas.add(Double.parseDouble("0.0"));
                    mDescribe.add("--");
                    onShareSelected dao=new onShareSelected();
                    dao.setType(99);
                    bardaos.add(dao);
                }
            }
            List<Double> deList=new ArrayList<>();
            // Cuts totals and labels into consecutive slices of flag items; each slice becomes one
            // BarChartFragment page.
            for (int i=0;i<mDatas.size();i++){
                if (i%flag==0){
                    deList=new ArrayList<>();
                }
                deList.add(mDatas.get(i));
                if (i%flag==flag-1){
                    doubles.add(deList);
                }
            }
            List<String> deString=new ArrayList<>();
            for (int i=0;i<mDescribe.size();i++){
                if (i%flag==0){
                    deString=new ArrayList<>();
                }

                deString.add(mDescribe.get(i));
                if (i%flag==flag-1){
                    strings1.add(deString);
                }
            }
            for (int i=0;i<strings1.size();i++){
                Bundle bundle = new Bundle();
                dao=new BundleDataDao();
                dao.setmDatas(doubles.get(i));
                dao.setmDescribe(strings1.get(i));
                dao.setAllAmout(amount);
                dao.setBarHeight(height);
                dao.setBardaos(bardaos);
                bundle.putSerializable("dao",dao);
                fragments.add(BarChartFragment.newInstance(bundle));
            }
            // Keeps the page on screen across a rebuild, falling back to the first page when the
            // old index is beyond the new page count.
            int currentItem=0;
            if (binding.barpager!=null){
                currentItem=binding.barpager.getCurrentItem();
            }
            if(currentItem>fragments.size()){
                currentItem=0;
            }
            if (old_trip_filter_value.equals(trip_filter_value)&&adapterBar!=null&&oldmDatas!=null&&oldmDatas.size()==mDatas.size()) {
                isupdate = false;
                for (int i = 0; i < mDatas.size(); i++) {
                    if (!oldmDatas.get(i).equals(mDatas.get(i))) {
                        isupdate = true;
                    }
                }
            }
            if (isupdate){
                adapterBar = new TaskPagerAdapter(getActivity(),fragments);
                binding.barpager.setAdapter(adapterBar);
                binding.barpager.setCurrentItem(currentItem);
            }
        }
        // The amount under the bar chart is the total passed in, formatted with the app's currency
        // symbol.
        binding.barAmount.setText(MyApplication.symbol + ColorUtil.formatMoney(amount));
   }

}
