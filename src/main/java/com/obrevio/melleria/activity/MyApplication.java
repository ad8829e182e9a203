/*
 * Sets up the process at launch and holds app-wide state that activities read and write through
 * public static fields. onCreate creates the image folder, starts crash reporting, attribution and
 * ads, loads the "newUI" preference, configures the shared image loader and registers lifecycle
 * callbacks. Those callbacks count activity starts, stops, resumes and pauses. The resume and
 * pause totals answer isApplicationInForeground, and the start/stop balance raises needupdate when
 * no activity is left started. Only the hour format is written to preferences here; every other
 * static starts from its initial value in each new process.
 */
package com.obrevio.melleria.activity;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.work.Configuration;
import com.appsflyer.AppsFlyerLib;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.LocaleHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import app.sync.SyncManager;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class MyApplication extends Application implements Configuration.Provider {
    public static final String authurl = "com.obrevio.melleria.fileProvider";
    /**
     * Some of these product-ID constants share one string: Paid_Id_VFYear and Paid_Id_VFYear2 are
     * equal, and so are Paid_Id_VF and Paid_Id_VFYearSale. Comparing a purchase against them
     * cannot tell those names apart.
     */
    public static final String Paid_Id_VF = "fc_ars_1y_t15";
    public static final String Paid_Id_VFYear = "fc_ars_1y_20220531";
    public static final String Paid_Id_VFYear1 = "fc_ars_1y_t24";
    public static final String Paid_Id_VFYear2 = "fc_ars_1y_20220531";
    public static final String Paid_Id_VFYear3 = "fc_ars_1y_t34";
    public static final String Paid_Id_VFYearFree = "fc_ars_1y_t15_7dfree";
    public static final String Paid_Id_VFYearCom = "fc_ars_1y_t40_notrial";
    public static final String Paid_Id_VFYearSale = "fc_ars_1y_t15";
    public static final String Paid_Id_VFMOREYearSale = "fc_ars_1y_t40";
    public static final String Paid_Id_VFMonth = "fc_ars_1m_t5";
    public static final String Paid_Id_VFMonthSale = "fc_ars_1m_t3";
    public static final String Paid_Id_VFWEEK = "fc_ars_1w_t5";
    public static final String Paid_Id_VFGOLD = "fc_mp_lt_t60";
    public static final String Paid_Id_VFGOLD_FE = "fc_lt_t70";
    public static final String Paid_Id_VFGoldSale = "fc_lt_discount_t36";
    public static final String Paid_Id_VF3Month = "fc_ars_3m_t10";
    public static final String weekly_t4_241107 = "weekly-t4-20241107";

    public static final String Paid_Id_VFGoldLimitedSale = "fc_lt_limited";

    public static final String EVENT_REFRESH_LANGUAGE = "changelanguage";
    public static final String platform = "Android";
    public static final String AdID = "YOUR_ADMOB_AD_UNIT_ID";
    public static final String specialemailcolor = "ColorForJointEvents";
    public static final String NoTitle = "No Title";
    public static final boolean nextnewversion = true;
    public static final boolean nextnextnewversion = true;

    public static final String af_key = "YOUR_APPSFLYER_DEV_KEY";
    public static final String ONE_TIME_EVENT = "one time event";
    public static final String defaultattime = "0900";
    public static final String PRINTJOB = "OK";
    public static final int itemshowtime = 1000;
    public static final String IAPPAHE_COUNT = "X_IAPPage_Count";
    public static final String PURCHASED_IAPPAGE = "X_Purchased_IAPPage";
    public static final String FIRSTDAYOFWEEK = "A_FirstDayofWeek";
    public static final String PERMISSIONUSER = "A_DisclosureView";
    public static final String PERMISSIONACCEPT = "A_Accept";
    public static final String PERMISSIONDENY = "A_Deny";

    public static final String PRIVACYPRIVATE = "1";
    public static final String PRIVACYPUBLIC = "0";


    /**
     * The mutable statics from here on are process-wide state that any activity can change. They
     * are lost when the process ends, because this class writes none of them to storage.
     */
    public static int DisplayTextSize;
    public static long notifitime;
    public static float density;//屏幕密度
    public static int drawablewidth;
    /**
     * Set only by applyHourFormat in this class: 2 when the user picked 24-hour, 1 otherwise.
     */
    public static int systemhour;
    /**
     * Mirrors systemhour as a boolean: true exactly when systemhour is 2.
     */
    public static boolean syshour;
    public static final boolean usernetworktime = true;
    public static String localcountry;
    public static int paddaxiao;
    public static boolean ispad;
    public static boolean nostopsnycTimer = false;
    public static int statusBarHeight;//状态栏的高度
    public static boolean changetheme;
    public static boolean changeshowwho;
    public static boolean needupdate;
    public static boolean ischangeingemail;
    public static boolean checkowner;
    public static String quitbuyusername;
    public static boolean requestpermission;
    public static boolean showrenewonhold;
    public static boolean showrenewonpause;
    public static boolean showrenew;
    public static String actionID;
    public static boolean actionmenuexpand;
    public static CalendarItem setevent;
    public static CalendarItem copyevent;
    public static boolean actionistaskorshoppinglist;
    public static int oldposition;
    public static String userSpareField7;
    public static boolean havebuyuser;
    public static final String key = "YOUR_PLAY_LICENSE_PUBLIC_KEY";



    public static SyncManager dbManagerTask;

    public static final String S_Agenda_PasteToolbar_Event = "S_Agenda_PasteToolbar_Event";
    public static final String S_Text_PasteToolbar_Event = "S_Text_PasteToolbar_Event";
    public static final String S_Week_PasteToolbar_Event = "S_Week_PasteToolbar_Event";
    public static final String S_Week_PasteToolbar_Blank = "S_Week_PasteToolbar_Blank";
    public static final String S_Text_PasteToolbar_Blank = "S_Text_PasteToolbar_Blank";
    public static final String S_Agenda_CopyToolbar_Tap = "S_Agenda_CopyToolbar_Tap";
    public static final String S_Week_CopyToolbar_Tap = "S_Week_CopyToolbar_Tap";
    public static final String S_Text_CopyToolbar_Tap = "S_Text_CopyToolbar_Tap";
    public static final String S_Purchase_Chrismas = "S_Purchase_Chrismas";
    public static final String S_Purchase_Chrismas_Yearly = "S_Purchase_Chrismas_Yearly";
    public static final String S_Upgrade_Chrismas_Tap = "S_Upgrade_Chrismas_Tap";
    public static final String S_Purchase_Chrismas_Success = "S_Purchase_Chrismas_Success";



    public static final String S_Event_CreateQuantity = "S_Event_CreateQuantity";
    public static final String S_Birthday_CreateQuantity = "S_Birthday_CreateQuantity";
    public static final String S_Memo_CreateQuantity = "S_Memo_CreateQuantity";
    public static final String S_Shop_CreateQuantity = "S_Shop_CreateQuantity";
    public static final String S_Task_CreateQuantity = "S_Task_CreateQuantity";

    /**
     * Starts true in every new process; nothing in this class changes it.
     */
    public static boolean havebuyed = true;

    public static ArrayList<String> allkeys = new ArrayList<>();
    public static float scale = 1.1F;

    public static boolean fromtodaywidget = false;
    public static boolean ispro = false;
    public static boolean isIAB = false;
    public static boolean needrefresh = false;
    public static boolean istest = false;
    public static boolean haspurchase = false;

    public static int whichview = 1;
    public static int whichsettingview = 1;
    public static int whichmainview = 0;

    public static int typefestival;

    public static boolean fiveshow;

    public static boolean fourshow;
    public static boolean oneshow;
    public static boolean twoshow;
    public static boolean threeshow;
    public static String noteDetialsUuid = "";
    public static boolean firstdaychange = false;
    public static int tripFragment;
    public static boolean widgetrefresh;
    public static boolean backtheme = false;
    public static boolean setchangetheme = false;
    public static boolean getdataok = true;
    public static String symbol = "";

    public static GregorianCalendar nowgc;
    public static GregorianCalendar gc;

    public static int whichtheme;

    /**
     * Lives as long as the process, and this class never removes entries, so every bitmap put here
     * stays referenced until the process ends.
     */
    public static HashMap<String, Bitmap> mImageCaches = new HashMap<>();
    public static long timeunit = 1800000L;
    public static boolean firtmongocircledata = false;

    /**
     * Both counters only ever grow in the lifecycle callbacks. isApplicationInForeground compares
     * them instead of keeping a single balance.
     */
    private static int resumed;
    private static int paused;


    public static boolean isupdatesubscribelink = false;

    /**
     * Holds 24 entries, the same count as COLOR_RGB_TEXT, so an index valid in one is valid in the
     * other.
     */
    public static final int[] COLOR_RGB_CALEN = new int[]{
            Color.rgb(164, 97, 74),
            Color.rgb(211, 96, 88),
            Color.rgb(255, 59, 48),
            Color.rgb(255, 117, 24),
            Color.rgb(253, 148, 0),
            Color.rgb(255, 204, 2),
            Color.rgb(65, 232, 190),
            Color.rgb(23, 166, 87),
            Color.rgb(52, 199, 82),
            Color.rgb(148, 221, 27),
            Color.rgb(255, 234, 15),
            Color.rgb(255, 204, 0),
            Color.rgb(139, 238, 240),
            Color.rgb(129, 220, 255),
            Color.rgb(75, 167, 245),
            Color.rgb(62, 69, 239),
            Color.rgb(140, 110, 255),
            Color.rgb(163, 73, 255),
            Color.rgb(192, 192, 197),
            Color.rgb(205, 193, 195),
            Color.rgb(217, 179, 184),
            Color.rgb(255, 162, 162),
            Color.rgb(255, 156, 228),
            Color.rgb(220, 128, 236)
    };
    public static final int[] COLOR_RGB_TEXT = new int[]{
            Color.rgb(110, 49, 28),
            Color.rgb(154, 34, 26),
            Color.rgb(179, 20, 0),
            Color.rgb(180, 26, 1),
            Color.rgb(194, 64, 5),
            Color.rgb(187, 107, 7),
            Color.rgb(1, 158, 86),
            Color.rgb(3, 127, 71),
            Color.rgb(62, 152, 8),
            Color.rgb(109, 164, 15),
            Color.rgb(188, 161, 10),
            Color.rgb(202, 152, 21),
            Color.rgb(30, 180, 117),
            Color.rgb(47, 187, 200),
            Color.rgb(59, 144, 216),
            Color.rgb(11, 78, 185),
            Color.rgb(81, 83, 195),
            Color.rgb(117, 80, 199),
            Color.rgb(122, 122, 122),
            Color.rgb(151, 127, 130),
            Color.rgb(161, 102, 112),
            Color.rgb(205, 73, 116),
            Color.rgb(149, 55, 175),
            Color.rgb(114, 68, 182)
    };
    public static boolean optimizeactivty = false;
    /**
     * Index 0 is Sunday, which matches weekints, where Sunday holds the lowest bit.
     */
    public static String[] weekString = {"Sunday", "Monday",
            "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /**
     * Each value is a distinct power of two, so several days combine with bitwise OR without
     * overlap. For example, Monday and Wednesday give 2 | 8 = 10, and 10 & 8 is non-zero, which
     * tests for Wednesday.
     */
    public static final int[] weekints = {1, 2, 4, 8, 16, 32, 64};

    /** Tablet menu icons, in the module order of ArrangeModulesAdapter. */
    public static final int[] largemainicon = {com.obrevio.melleria.R.drawable.main_today_bai, com.obrevio.melleria.R.drawable.main_calendar_bai,
            com.obrevio.melleria.R.drawable.main_shopping_bai, com.obrevio.melleria.R.drawable.main_tasks_bai, com.obrevio.melleria.R.drawable.main_notes_bai,
            com.obrevio.melleria.R.drawable.main_recipe, com.obrevio.melleria.R.drawable.main_contacts_bai, com.obrevio.melleria.R.drawable.icon_add_expense,
            com.obrevio.melleria.R.drawable.main_birthday_bai, com.obrevio.melleria.R.drawable.main_anniver_bai, com.obrevio.melleria.R.drawable.main_arrange, com.obrevio.melleria.R.drawable.main_export_bai};

    private static int started;

    private static int stopped;

    /**
     * Kept as one string with ", " between codes rather than as a collection.
     */
    public static String country = "AU, ZA, DE, DK, NL, SE, GB, AT, CL, DZ, FR, IE, IR, NO, UA, VN, CH, HU, IL, FI, AM, BN, LV, ES, IN";

    public static boolean newUI = false;
    /**
     * Static and filled elsewhere; it starts empty in each process.
     */
    public static HashMap<Integer, FileInfo> price_list = new HashMap<>();
    /**
     * Instance counter of activities that have started but not yet stopped. Only the lifecycle
     * callbacks change it.
     */
    private int mFinalCount;
    /**
     * Null until onCreate assigns it, so getSpHelper returns null if called earlier.
     */
    private AppPreferences spHelper;

    /**
     * Static access to an instance field: the caller must pass the running application object.
     */
    public static AppPreferences getSpHelper(MyApplication myApplication) {
        return myApplication.spHelper;
    }

    /**
     * Applies the user's hour format (1 is 24-hour) to systemhour and syshour, which the time
     * formatters read, and keeps it as the preference "hourformat", which the reminder receivers
     * read when they run.
     */
    public static void applyHourFormat(Context context, int hourformat) {
        // commit() writes synchronously, so a reminder receiver that runs right after this call
        // already sees the new value.
        AppPreferences.getInstance(context).prefs.edit().putInt("hourformat", hourformat).commit();
        // For example, hourformat 1 gives systemhour 2 and syshour true; hourformat 0, or any
        // other value, gives systemhour 1 and syshour false.
        systemhour = hourformat == 1 ? 2 : 1;
        syshour = hourformat == 1;
    }


    public static int getPaused() {
        return paused;
    }

    public static int getResumed() {
        return resumed;
    }

    /**
     * isApplicationInForeground compares paused with resumed, so setting one counter without the
     * other changes its answer.
     */
    public static void setPaused(int paused) {
        MyApplication.paused = paused;
    }

    public static void setResumed(int resumed) {
        MyApplication.resumed = resumed;
    }

    // universal loader
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // Priority 5 equals Thread.NORM_PRIORITY, so loader threads run at normal priority.
        config.threadPriority(5);
        // Keeps a single decoded size per image in the memory cache, so showing one image at two
        // sizes does not store it twice.
        config.denyCacheImageMultipleSizesInMemory();
        // The cast applies to maxMemory() before the division. With a 256 MiB heap (268435456
        // bytes) this gives 67108864 bytes, a 64 MiB memory cache.
        config.memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 4);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(100 * 1024 * 1024); // 100 MiB
        // LIFO runs the most recently queued image requests first, so the newest views load before
        // older ones.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Sets both the connect timeout and the read timeout to 5000 ms for each image download.
        config.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 5 * 1000));
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Logs both counters on every call, under the tag "mtest". For example, after 3 resumes and 2
     * pauses, 3 > 2 reports foreground; after 3 and 3 it does not.
     */
    public static boolean isApplicationInForeground() {
        Log.v("mtest", "oncre sync" + resumed + "   " + paused);
        return resumed > paused;
    }

    /**
     * application生命周期监控
     */
    Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The permission screen has its font scale forced back to 1, so it shows at default
            // text size whatever the user's scale. Every other activity gets LocaleHelper's
            // scaling instead.
            if (activity instanceof PermissionActivity) {
                getSpHelper(MyApplication.this);
                //恢复app字体大小
                Resources res = activity.getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                android.content.res.Configuration config = res.getConfiguration();
                config.fontScale = 1;  //This value is the original multiple of the character size
                // Writes the changed configuration back into this activity's Resources, so layouts
                // inflated afterwards use the reset font scale.
                res.updateConfiguration(config,dm);

            } else {
                getSpHelper(MyApplication.this);
                LocaleHelper.applyFontScale(activity);
            }



        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Paired with the decrement in onActivityStopped: the count is how many activities are
            // started right now.
            mFinalCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Never decremented; only its size relative to paused matters.
            resumed++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            paused++;
        }
        @Override
        public void onActivityStopped(Activity activity) {
            // For example, A starts (1), B starts (2), A stops (1), B stops (0). Only that last
            // stop sets needupdate, meaning no activity of the app is left started.
            MyApplication.this.mFinalCount--;
            if (MyApplication.this.mFinalCount == 0) {
                needupdate = true;
            }
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
        };

    @Override
    public void attachBaseContext(Context base) {
        // super must run first so the base context exists before MultiDex reads the application
        // info.
        super.attachBaseContext(base);
        // multidex installation
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The image folder that the camera, the crop and the image writers save into.
        new File(getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER").mkdirs();

        FirebaseApp.initializeApp(this);
        // Collection is switched on again at every launch, whatever state was set before.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Passes no conversion listener, then starts tracking for this application.
        AppsFlyerLib.getInstance().init(af_key, null, this);
        AppsFlyerLib.getInstance().start(this);

        // Must come before registerActivityLifecycleCallbacks, because the callbacks read spHelper
        // through getSpHelper.
        spHelper = AppPreferences.getInstance(this);
        widgetrefresh = false;

        // Read once per process; NewComment and other screens branch on this static, not on the
        // preference.
        newUI = spHelper.prefs.getBoolean("newUI", false);

        registerActivityLifecycleCallbacks(callbacks);

        try {
            ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        } catch (RuntimeException e) {


        }
        // Captured once at startup, so a later change of the device locale does not update it
        // while the process lives.
        localcountry = Locale.getDefault().getCountry();
        initImageLoader(getApplicationContext());


        // The listener ignores the result, so nothing here waits for ad initialization to finish.
        MobileAds.initialize(this, new MobileAdsInitListener());

    }


    /**
     * No library manifest is merged, so WorkManager's own initializer is not registered: WorkManager
     * takes its configuration from here the first time WorkManager.getInstance(context) runs.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // The default configuration, with no custom worker factory or executor.
        return new Configuration.Builder().build();
    }
}
