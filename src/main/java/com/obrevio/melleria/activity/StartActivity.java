/*
 * Decides at launch which screen opens, and sets app-wide state held in MyApplication statics and
 * in SharedPreferences. onCreate reads the intent extras, sets newUI, sort type and the currency
 * symbol, asks the billing client for purchases, and starts a background thread. That thread sets
 * theme flags, cleans up images, stores the timezone, creates notification channels and a default
 * tone, and starts a festival task and a BillingHelper2. onCreate then loads the current user and
 * the circle's first registered user from FamilyDataStore and routes to one next screen, finishing
 * itself. With fromwhich 1 it finishes without routing and creates no BillingHelper2.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper;
import com.obrevio.melleria.helper.BillingHelper2;
import com.obrevio.melleria.helper.CurrencyData;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.orderverify.event.UserBehaviorManager;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.CHttpManager;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import reminders.NotificationChannels;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import app.ui.ViewFinder;

public class StartActivity extends Activity {
    public SharedPreferences prefs;
    public UserSettings currentUser;
    public AppPreferences settingsHelper;

    public FamilyDataStore dbHelper;
    public BillingHelper2 subscriptionHelper;
    public UserSettings registeredUser;

    /**
     * The type extra, forwarded to the passcode and main screens; it is DEFAULT_FROM (0) when the
     * extra is absent.
     */
    public int type = DEFAULT_FROM;

    /**
     * A value of 1 makes the launch finish without routing and without creating the subscription
     * helper.
     */
    public int fromWhich = DEFAULT_FROM;
    public static final int DEFAULT_FROM = 0b00000000;
    /**
     * Starts at 0 and is set to the current time on the registered-user path below.
     */
    public long firstLaunchTime;
    public boolean isFirstRun;

    public String circleId;
    public String userId;
    /**
     * -1 when the extra is absent.
     */
    public int whichView = -1;
    public boolean mainNoteHide;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromWhich = getIntent().getIntExtra("fromwhich", DEFAULT_FROM);
        type = getIntent().getIntExtra("type", DEFAULT_FROM);
        whichView = getIntent().getIntExtra("whichview", -1);
        mainNoteHide = getIntent().getBooleanExtra("main_note_hide", false);

        // The default-named preference file. userID, circleID, timezone, tone, setchannel and
        // setpasscode are read from it.
        prefs = this.getSharedPreferences(this.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        prefs.edit();
        // Empties the shared price list so that entries from an earlier launch in the same process
        // do not remain.
        MyApplication.price_list.clear();
        settingsHelper = AppPreferences.getInstance(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        MyApplication.density=dm.density;
        MyApplication.optimizeactivty=true;
        UserBehaviorManager.getInstance().init(this);
        CHttpManager.getInstance().init(AppName.Melleria, this);
        Locale.getDefault().getLanguage();
        // While comeapptimes has never been stored, ABnewUI and runUIAB are both written as true.
        if(!settingsHelper.prefs.contains("comeapptimes")) {
            boolean isnewUI = true;
            StringUtils.putBoolean(settingsHelper.prefs, "ABnewUI", isnewUI);
            StringUtils.putBoolean(settingsHelper.prefs, "runUIAB", isnewUI);
        }

        UserBehaviorLogger userBehaviorLogger = new UserBehaviorLogger(this);
        // Logging failures are swallowed so that launch continues.
        try{
            UserBehaviorManager.getInstance().logEventRealTimeWithName("enter_guide",
                    userBehaviorLogger.userId,
                    null,
                    userBehaviorLogger);

        }catch (Exception e){}
        Log.e("Tag","aaa=====:"+ViewFinder.decode("Lr28kCYC7Uzce4U78YxlUw=="));
        AppPreferences appPreferences = settingsHelper;
        // newUI always mirrors runUIAB, which defaults to false. MyApplication.newUI is then read
        // back from that stored value.
        boolean runUIAB = appPreferences.prefs.getBoolean("runUIAB", false);
        StringUtils.putBoolean(appPreferences.prefs, "newUI", runUIAB);
        MyApplication.newUI = settingsHelper.prefs.getBoolean("newUI", false);

        // Runs only while tasksortype is absent. It converts the older alphabetical flag: 1 when
        // sorting alphabetically, 0 otherwise. If neither key exists, nothing is written.
        if (!prefs.contains("tasksortype")){
            if (prefs.contains("sortbyalphat")){
                if (settingsHelper.isSortByAlphat()){
                    settingsHelper.setTaskSortType(1);
                }else {
                    settingsHelper.setTaskSortType(0);
                }
            }

        }

        // These keys are reset on every launch, leaving the flags false and the three ids empty.
        StringUtils.putBoolean(settingsHelper.prefs, "changetorealm", false);
        StringUtils.putBoolean(settingsHelper.prefs, "usemongodb", false);

        settingsHelper.prefs.edit().putString("teamID","").commit();
        settingsHelper.prefs.edit().putString("mongouuid","").commit();
        settingsHelper.prefs.edit().putString("mongoid","").commit();
        StringUtils.putBoolean(settingsHelper.prefs, "isrealmobserver", false);

        // An empty stored currency picks a default. It starts with "$" and USD, then takes the
        // locale's currency code and symbol, and then CurrencyData's symbol at the index where
        // currencyCodes holds that code. For example, a code found at index i stores the code and
        // uses currencySymbols[i]. If Currency.getInstance throws, the symbol goes back to "$" and
        // "USD" stays stored.
        boolean isEmptyCurrency =settingsHelper.prefs.getString("currency","").equals("");
        String[] StartSymbols=CurrencyData.currencySymbols;
        String[] StartCode = CurrencyData.currencyCodes;
        if(isEmptyCurrency){
            MyApplication.symbol="$";
            settingsHelper.prefs.edit().putString("currency", "USD").commit();
            try{
                Currency cu=Currency.getInstance(Locale.getDefault());
                MyApplication.symbol=cu.getSymbol();
                String mnCode=cu.getCurrencyCode();
                settingsHelper.prefs.edit().putString("currency", mnCode).commit();
                for(int i=0;i<StartCode.length;i++){
                    if(StartCode[i].equals(mnCode)){
                        MyApplication.symbol=StartSymbols[i];
                    }
                }
            }catch (Exception e){
                MyApplication.symbol="$";
                e.printStackTrace();
            }
        }else{
            // With a stored currency, the symbol is rebuilt only when the process has none yet. A
            // code missing from currencyCodes leaves "$".
            if(MyApplication.symbol==null||MyApplication.symbol.equals("")){
                MyApplication.symbol="$";
                String mnCode=settingsHelper.prefs.getString("currency", "");
                for(int i=0;i<StartCode.length;i++){
                    if(StartCode[i].equals(mnCode)){
                        MyApplication.symbol=StartSymbols[i];
                    }
                }
            }
        }

        // finish does not return early, so setup below still runs. The later fromWhich != 1 checks
        // keep this path from routing or creating BillingHelper2.
        if(fromWhich == 1){
            finish();
        }

        BillingHelper billingHelper = BillingHelper.getInstance(this);
        BillingHelper2 billingClient = billingHelper.billingClient;
        // Only when a billing client exists are the cached product details cleared and the same
        // skuIds passed to notifyPurchases for both the subs and inapp types.
        if (billingClient!=null){
            Log.v("mtest","aaaaaaaaaaaa1");
            billingHelper.skuDetailsMap.clear();
            billingHelper.skuDetails.clear();
            ArrayList<String> skuIds = billingHelper.skuIds;
            billingClient.notifyPurchases("subs",skuIds);
            billingClient.notifyPurchases("inapp",skuIds);
        }

        // A plain thread that is not tied to the activity's lifecycle, so it can keep running
        // after finish. It shares prefs and settingsHelper with the main thread and sets
        // subscriptionHelper, which onDestroy reads.
        new Thread(new Runnable() {
            public void run() {
                // Resets the ownership and pro flags at every launch.
                MyApplication.checkowner=true;     //还未进行check
                MyApplication.ispro = false;
                MyApplication.backtheme = settingsHelper.prefs.getBoolean("user_darkmode",false);
                MyApplication.DisplayTextSize=settingsHelper.getFontSize();
                try{
                    // Failures while deleting circle images are ignored.
                    ImageUtils.deleteCircleImages(StartActivity.this);
                }catch (Exception e){

                }
                String timeZoneName =  prefs.getString("timezone","");
                // Stores the device timezone only when none has been saved yet.
                if(timeZoneName.equals("")){
                    prefs.edit().putString("timezone",Time.getCurrentTimezone()).commit();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // setchannel defaults to true, so channels are rebuilt once. The flag is then
                    // stored as false.
                    boolean setchannelvalue=prefs.getBoolean("setchannel",true);
                    if(setchannelvalue){
                        NotificationManager notificationManager = (NotificationManager) StartActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationChannels.deleteChannel(notificationManager,"0");//"留言提醒"
                        NotificationChannels.deleteChannel(notificationManager,"1");//"推送提醒"
                        NotificationChannels.deleteChannel(notificationManager,"2");//"事件提醒"
                        AppPreferences settingsHelper2 = AppPreferences.getInstance(StartActivity.this);
                        Uri ringtoneUriFinal1ring=Uri.parse(StartActivity.this.getSharedPreferences(StartActivity.this.getPackageName() + "_preferences", Context.MODE_PRIVATE).getString("tone",""));
                        // New channel ids append an incremented counter, so commentnum 3 gives
                        // "Comm4". The counters are saved, so each rebuild uses ids that differ
                        // from the previous ones.
                        int commentnumber= settingsHelper2.prefs.getInt("commentnum",0);
                        commentnumber++;
                        String Txt="Comm"+String.valueOf(commentnumber);//"留言提醒"
                        int pushnumer=settingsHelper2.prefs.getInt("pushnum",0);
                        pushnumer++;
                        String Push="Push"+String.valueOf(pushnumer);//"推送提醒"
                        int localnumber=settingsHelper2.getLocalNum();
                        localnumber++;
                        String Txt2="Loca"+String.valueOf(localnumber);//"事件提醒"
                        NotificationChannels.createChannel(notificationManager,ringtoneUriFinal1ring,Txt, "Comment Notifications");
                        NotificationChannels.createChannel(notificationManager,ringtoneUriFinal1ring,Push, "Push Notifications");
                        NotificationChannels.createChannel(notificationManager,ringtoneUriFinal1ring,Txt2, "Local Reminders");
                        SharedPreferences.Editor geteditor = settingsHelper2.prefs.edit();
                        geteditor.putInt("commentnum",commentnumber);
                        geteditor.commit();
                        SharedPreferences.Editor geteditor1 = settingsHelper2.prefs.edit();
                        geteditor1.putInt("pushnum",pushnumer);
                        geteditor1.commit();
                        SharedPreferences.Editor geteditor2 = settingsHelper2.prefs.edit();
                        geteditor2.putInt("localnum",localnumber);
                        geteditor2.commit();
                        StringUtils.putBoolean(prefs,"setchannel",false);
                    }
                }

                try {
                    String rintone;
                    // Takes the system default notification sound, or an empty string when there
                    // is none.
                    if(RingtoneManager.getActualDefaultRingtoneUri(StartActivity.this, RingtoneManager.TYPE_NOTIFICATION)!=null){
                        rintone=RingtoneManager.getActualDefaultRingtoneUri(StartActivity.this, RingtoneManager.TYPE_NOTIFICATION).toString();
                    }else {
                        rintone="";
                    }
                    SharedPreferences.Editor pef = prefs.edit();
                    // The tone is written only while it is unset, with "none" as the default; a
                    // stored choice is kept.
                    String muteflag =prefs.getString("tone","none");
                    if(muteflag.equals("none")){
                        pef.putString("tone", rintone);
                    }
                    pef.commit();
                }catch (Exception e){

                }
                // typefestival is reset to -1 before StartActivityFestivalTask runs on its own
                // thread.
                MyApplication.typefestival=-1;
                new Thread(new StartActivityFestivalTask(StartActivity.this)).start();

                // Skipped for fromwhich 1, which finishes without routing. onDestroy disconnects
                // this helper when it is set.
                if(fromWhich != 1){

                    subscriptionHelper = new BillingHelper2(StartActivity.this, new StartActivityBillingListener(StartActivity.this));
                }
            }
        }).start();

        // Created on the main thread while the background thread above may still be running.
        dbHelper = new FamilyDataStore(this);

        userId = prefs.getString("userID","");
        circleId = prefs.getString("circleID","");

        MyApplication.noteDetialsUuid ="";
        // With a saved userID, the user's theme and hour format are applied. An unknown user
        // leaves currentUser null, which later routes to the welcome or permission screen.
        if(!userId.equals("")){
            currentUser = dbHelper.findUserInCurrentCircle(userId);
            if (currentUser != null){
                MyApplication.whichtheme = currentUser.getUserTheme();
                settingsHelper.setWhichTheme(MyApplication.whichtheme);
                MyApplication.applyHourFormat(this, currentUser.getHourformat());
            }
        }
        if(DateTimeUtils.isPad(this)){
            MyApplication.ispad = true;
        }else {
            MyApplication.ispad = false;
        }
        // Picks the first user in the circle whose isRegister is true. An empty circle, or one
        // with no registered user, leaves registeredUser null.
        if(circleId != null){
            ArrayList<UserSettings> users = dbHelper.getUsersInCircle(circleId);
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isRegister()) {
                    registeredUser = users.get(i);
                    break;
                }
            }
        }

        if(fromWhich != 1){
            boolean hassingin = prefs.getBoolean("hassingin", false);
            if(hassingin) {
                Long register_success_time = settingsHelper.prefs.getLong("register_success_time", 0);
                boolean enter24sale = settingsHelper.prefs.getBoolean("enter_24", false);
                if(!enter24sale && register_success_time > 0){
                    long time = System.currentTimeMillis();
                }
                // isIAB is reset to false. It becomes true only when a registered user exists
                // whose isgold equals 1; 0 or any other value keeps it false.
                if (currentUser != null){
                    MyApplication.isIAB = false;
                    boolean ispurchase;
                    if(registeredUser != null){
                        if(firstLaunchTime == 0) {
                            firstLaunchTime =System.currentTimeMillis();
                        }
                        ispurchase = registeredUser.getIsgold() == 1;
                        if (ispurchase)
                            MyApplication.isIAB = true;
                        else
                            MyApplication.isIAB = false;
                    }

                    String circleName = currentUser.getCircleName();
                    // Stores haspermission as true. The welcome-or-permission choice below reads
                    // this flag.
                    boolean haspermission = settingsHelper.prefs.getBoolean("haspermission",false);
                    if (!haspermission) {
                        ActivityUtils.saveBoolean(settingsHelper.prefs, "haspermission",true);
                    }
                    // a registered user without a circle name, or a deleted user, goes to the share info screen
                    if(((circleName == null || circleName.equals("")) && currentUser.isRegister()) || (circleName != null && circleName.contains("------UserDelete------"))){
                        Intent newIntent = new Intent();
                        newIntent.setClass(this,ShareinfoActivity.class);
                        startActivity(newIntent);
                        finish();
                    }else {
                        // When the passcode flag is set, launch goes through the passcode screen
                        // with which 0 and the original type.
                        if (prefs.getBoolean("setpasscode",false)){
                            Intent newIntent = new Intent();
                            newIntent.setClass(this,SettingPasscodeActivity.class);
                            Bundle bundle = ActivityUtils.makeIntBundle("which", 0);
                            bundle.putInt("type",type);
                            newIntent.putExtras(bundle);
                            startActivity(newIntent);
                            finish();
                        }else{
                            Intent newIntent = new Intent();
                            newIntent.putExtra("fromfirstcoming", false);
                            // Only whichview 7, 14 and 15 are passed on. Any other value,
                            // including the -1 default, is dropped.
                            if (whichView == 7){
                                newIntent.putExtra("whichview",7);
                            }else if (whichView == 14){
                                newIntent.putExtra("whichview",14);
                            }else if (whichView == 15){
                                newIntent.putExtra("whichview",15);
                            }
                            // type 0, the default, is not forwarded.
                            if (type != 0){
                                newIntent.putExtra("type",type);
                            }
                            if (mainNoteHide){
                                newIntent.putExtra("main_note_hide",true);
                            }
                            // Pads open CalneVoActivity and phones open MainActivity.
                            if (MyApplication.ispad){
                                newIntent.setClass(this,CalneVoActivity.class);
                            }else {
                                newIntent.setClass(this,MainActivity.class);
                            }

                            startActivity(newIntent);
                            finish();
                        }
                    }
                }else{
                    Intent newIntent = new Intent();
                    // Without a current user, a stored haspermission picks Welcoming; otherwise
                    // the permission screen opens first.
                    if(settingsHelper.prefs.getBoolean("haspermission",false)){
                        newIntent.setClass(this,Welcoming.class);
                    }else{
                        newIntent.setClass(this,PermissionActivity.class);
                    }
                    startActivity(newIntent);
                    finish();
                }
            }else{
                Intent newIntent = new Intent();
                if(settingsHelper.prefs.getBoolean("haspermission",false)){
                    newIntent.setClass(this,Welcoming.class);
                }else{
                    newIntent.setClass(this,PermissionActivity.class);
                }
                startActivity(newIntent);
                finish();
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // subscriptionHelper is assigned on the background thread, so it can still be null here if
        // the activity ends first. The fromwhich 1 path never creates it.
        if(subscriptionHelper != null){
            subscriptionHelper.disconnect();
        }
    }
}
