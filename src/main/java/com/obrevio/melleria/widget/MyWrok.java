/*
 * Swaps the image in every home-screen widget's sync view before and after pulling the circle's
 * data from DynamoDB, then picks the WorkManager result. doWork is the entry point: it draws one
 * pair of bitmaps onto the sync view of each widget, checks connectivity, runs
 * FamilySync.pullAllData when online, and ends through refreshWidgets, which draws a different
 * pair. The needsRefresh flag, set by doWork just before that call, tells refreshWidgets whether
 * to enqueue MonthWork and broadcast a data-change action to the widget providers and
 * SyncDataReceive. The circle id is read once from shared preferences in the constructor.
 */
package com.obrevio.melleria.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import work.WorkScheduler;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.sync.FamilySync;
import app.sync.SyncState;
import app.ui.StringUtils2;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;

import java.util.concurrent.TimeUnit;

public class MyWrok extends Worker {
    /**
     * Guards doWork: a fresh worker starts true, doWork clears it on entry, and refreshWidgets
     * sets it back to true; if doWork finds it false it returns Retry without syncing.
     */
    public boolean pending = true;
    /**
     * Chosen by doWork right before each refreshWidgets call: true when offline or when the pull
     * ends with a nonzero resultCode, which makes refreshWidgets enqueue MonthWork and send the
     * data-change broadcasts; false after a pull with resultCode 0.
     */
    public boolean needsRefresh = false;
    /**
     * This helper and the two below are created in doWork, not the constructor, and handed to
     * FamilySync for the pull; they stay null until doWork runs.
     */
    public AppPreferences cacheHelper;
    public final Context context;
    public BillingAwsLogger dataStore;
    public final SharedPreferences preferences;
    public FamilyDataStore syncHelper;
    /**
     * Read once at construction; an empty string when no circle is stored. doWork uses it both as
     * the pull target and as the prefix of the alldata preference key.
     */
    public final String circleId;

    public MyWrok(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
        // Preferences found by package name plus the _preferences suffix; the widget theme keys
        // and the user and circle ids are all read from here.
        this.preferences = StringUtils2.getSharedPreferences(this.context.getPackageName(), "_preferences", this.context, Context.MODE_PRIVATE);

        String userId =  preferences.getString("userID", "");
        this.circleId = preferences.getString("circleID", "");
        Log.v("mtest","sssss syncok111");
    }

    /**
     * Draws the closing sync image on every widget and, when needsRefresh is set, triggers the
     * follow-up refresh. It sets pending back to true, so the branch below runs on every call, and
     * clears MyApplication.widgetrefresh, after which ProvideEvents.onReceive no longer skips
     * options-changed broadcasts.
     */
    public final void refreshWidgets() {
        Log.v("mtest","sssss syncok");
        this.pending = true;
        MyApplication.widgetrefresh = false;
        AppWidgetManager appWidgetManagerToday = AppWidgetManager.getInstance(this.context);
        // getAppWidgetIds returns an empty array when no widget of that provider is placed, so the
        // matching loop below then does nothing.
        int[] appWidgetIdtoday = appWidgetManagerToday.getAppWidgetIds(new ComponentName(this.context, ProvideToday.class));
        AppWidgetManager appWidgetManagerShopping = AppWidgetManager.getInstance(this.context);
        int[] appWidgetIdshopping = appWidgetManagerShopping.getAppWidgetIds(new ComponentName(this.context, ProvideShopping.class));
        AppWidgetManager appWidgetManagerList = AppWidgetManager.getInstance(this.context);
        int[] appWidgetIdList = appWidgetManagerList.getAppWidgetIds(new ComponentName(this.context, ProvideList.class));
        AppWidgetManager appWidgetManagerEvents = AppWidgetManager.getInstance(this.context);
        int[] appWidgetIdEevents = appWidgetManagerEvents.getAppWidgetIds(new ComponentName(this.context, ProvideEvents.class));
        // 获取月widget
        AppWidgetManager appWidgetManagerMonth = AppWidgetManager.getInstance(this.context);
        // The month provider supplies its own ComponentName, and month widgets get separate
        // RemoteViews built on widget_month.
        int[] appWidgetIdMonth = appWidgetManagerMonth.getAppWidgetIds(ProvideMonth.getComponentName(this.context));
        // One RemoteViews built on widget_today is reused for the today, shopping, list and events
        // widgets; each loop sets the sync bitmap again before every partial update so each widget
        // gets the bitmap for its own theme.
        RemoteViews remoteViewsdate = new RemoteViews(this.context.getPackageName(), R.layout.widget_today);
        RemoteViews remoteViewsMonth = new RemoteViews(this.context.getPackageName(), R.layout.widget_month);


        // These two resource ids are the ones ProvideEvents sets on the sync view for themes 0/2
        // and 1/3, so after this call the sync image matches what a full rebuild of that widget
        // shows.
        Drawable sync = this.context.getResources().getDrawable(2131231758);
        Bitmap icon = ImageUtils.drawableToBitmap(sync);
        Drawable syncdark = this.context.getResources().getDrawable(2131231759);
        Bitmap icondark = ImageUtils.drawableToBitmap(syncdark);

        if (this.pending) {
           String daywidgetTheme = this.preferences.getString("preferences_widget_theme_day", "");
           String eventwidgetTheme = this.preferences.getString("preferences_widget_theme_event", "");
           String listwidgetTheme = this.preferences.getString("preferences_widget_theme_list", "");
           String shopwidgetTheme = this.preferences.getString("preferences_widget_theme_shopping", "");
           String monthwidgetTheme = this.preferences.getString("preferences_widget_theme_month", "0");

           // Themes 0 and 2 get icon and any other value gets icondark; a missing key yields an
           // empty string here and so icondark, while the month key defaults to 0 and so gets
           // icon.
           boolean isDay = (daywidgetTheme.equals("0") || daywidgetTheme.equals("2"));
           boolean isEvent = (eventwidgetTheme.equals("0") || eventwidgetTheme.equals("2"));
           boolean isList = (listwidgetTheme.equals("0") || listwidgetTheme.equals("2"));
           boolean isShop = (shopwidgetTheme.equals("0") || shopwidgetTheme.equals("2"));
           boolean isMonth = (monthwidgetTheme.equals("0") || monthwidgetTheme.equals("2"));


           for (int appWidgetId : appWidgetIdtoday) {
              if (isDay) {
                 remoteViewsdate.setImageViewBitmap(R.id.sync, icon);
              } else {
                 remoteViewsdate.setImageViewBitmap(R.id.sync, icondark);
              }
              // partiallyUpdateAppWidget applies only the actions in these RemoteViews on top of
              // the widget's current views, so the list adapter and click handlers set by the
              // providers stay in place.
              appWidgetManagerToday.partiallyUpdateAppWidget(appWidgetId, remoteViewsdate);
           }

           for (int appWidgetId : appWidgetIdshopping) {
              if (isShop) {
                 remoteViewsdate.setImageViewBitmap(R.id.sync, icon);
              } else {
                 remoteViewsdate.setImageViewBitmap(R.id.sync, icondark);
              }
              appWidgetManagerShopping.partiallyUpdateAppWidget(appWidgetId, remoteViewsdate);
           }

           for (int appWidgetId : appWidgetIdList) {
              if (isList) {
                 remoteViewsdate.setImageViewBitmap(R.id.sync, icon);
              } else {
                 remoteViewsdate.setImageViewBitmap(R.id.sync, icondark);
              }
              appWidgetManagerList.partiallyUpdateAppWidget(appWidgetId, remoteViewsdate);
           }

           for (int appWidgetId : appWidgetIdEevents) {
              if (isEvent) {
                 remoteViewsdate.setImageViewBitmap(R.id.sync, icon);
              } else {
                 remoteViewsdate.setImageViewBitmap(R.id.sync, icondark);
              }
              appWidgetManagerEvents.partiallyUpdateAppWidget(appWidgetId, remoteViewsdate);
           }

           for (int appWidgetId : appWidgetIdMonth) {
              if (isMonth) {
                 remoteViewsMonth.setImageViewBitmap(R.id.sync, icon);
              } else {
                 remoteViewsMonth.setImageViewBitmap(R.id.sync, icondark);
              }
              appWidgetManagerMonth.partiallyUpdateAppWidget(appWidgetId, remoteViewsMonth);
           }
           // MonthWork is enqueued as unique work named onlyonetime with the REPLACE policy, so a
           // request already queued under that name gives way to this one instead of both running.
           if (this.needsRefresh){
              OneTimeWorkRequest updateWork =
                      new OneTimeWorkRequest.Builder(MonthWork.class)
                              .setInitialDelay(0,TimeUnit.SECONDS)
                              .build();
              WorkScheduler.getInstance(this.context).enqueueUniqueWork("onlyonetime", ExistingWorkPolicy.REPLACE, updateWork);
              // One intent carries the mydatachange action and is retargeted with setClass before
              // each send, so each of the five receivers gets its own explicit broadcast;
              // ProvideEvents.onReceive answers any such broadcast by rebuilding all its widgets.
              Intent intent = new Intent(this.context, ProvideToday.class);
              intent.setAction("mydatachange");
              this.context.sendBroadcast(intent);
              intent.setClass(this.context, ProvideEvents.class);
              this.context.sendBroadcast(intent);
              intent.setClass(this.context, ProvideShopping.class);
              this.context.sendBroadcast(intent);
              intent.setClass(this.context, ProvideList.class);
              this.context.sendBroadcast(intent);
              intent.setClass(this.context, SyncDataReceive.class);
              this.context.sendBroadcast(intent);
           }

        }
    }

    @NonNull
    @Override
    public final Result doWork() {
        Log.v("mtest","sssss syncok11 come");
        Result result;
        if (this.pending) {
           this.pending = false;
           // The helpers are built only after pending is cleared, and all three are passed into
           // FamilySync below.
           this.cacheHelper = AppPreferences.getInstance(this.context);
           this.dataStore = new BillingAwsLogger(this.context);
           this.syncHelper = new FamilyDataStore(this.context);

           // Any exception while drawing the opening images is caught and dropped, so a widget
           // failure does not stop the connectivity check and sync that follow.
           try{
              AppWidgetManager appWidgetManagerToday = AppWidgetManager.getInstance(this.context);
              int[] appWidgetIdtoday = appWidgetManagerToday.getAppWidgetIds(new ComponentName(this.context, ProvideToday.class));
              AppWidgetManager appWidgetManagerShopping = AppWidgetManager.getInstance(this.context);
              int[] appWidgetIdshopping = appWidgetManagerShopping.getAppWidgetIds(new ComponentName(this.context, ProvideShopping.class));
              AppWidgetManager appWidgetManagerList = AppWidgetManager.getInstance(this.context);
              int[] appWidgetIdList = appWidgetManagerList.getAppWidgetIds(new ComponentName(this.context, ProvideList.class));
              AppWidgetManager appWidgetManagerEvents = AppWidgetManager.getInstance(this.context);
              int[] appWidgetIdEevents = appWidgetManagerEvents.getAppWidgetIds(new ComponentName(this.context, ProvideEvents.class));

              // 获取月widget
              AppWidgetManager appWidgetManagerMonth = AppWidgetManager.getInstance(this.context);
              int[] appWidgetIdMonth = appWidgetManagerMonth.getAppWidgetIds(ProvideMonth.getComponentName(this.context));

              RemoteViews remoteViewsdate = new RemoteViews(this.context.getPackageName(), R.layout.widget_today);
              RemoteViews remoteViewsMonth = new RemoteViews(this.context.getPackageName(), R.layout.widget_month);


              // A different resource pair from the one refreshWidgets loads, so widgets show this
              // image while the pull runs and the other one once it ends.
              Drawable sync = this.context.getResources().getDrawable(2131231760);
              Bitmap icon = ImageUtils.drawableToBitmap(sync);
              Drawable syncdark = this.context.getResources().getDrawable(2131231761);
              Bitmap icondark = ImageUtils.drawableToBitmap(syncdark);

               String daywidgetTheme = this.preferences.getString("preferences_widget_theme_day", "");
               String eventwidgetTheme = this.preferences.getString("preferences_widget_theme_event", "");
               String listwidgetTheme = this.preferences.getString("preferences_widget_theme_list", "");
               String shopwidgetTheme = this.preferences.getString("preferences_widget_theme_shopping", "");
               String monthwidgetTheme = this.preferences.getString("preferences_widget_theme_month", "0");

               boolean isDay = (daywidgetTheme.equals("0") || daywidgetTheme.equals("2"));
               boolean isEvent = (eventwidgetTheme.equals("0") || eventwidgetTheme.equals("2"));
               boolean isList = (listwidgetTheme.equals("0") || listwidgetTheme.equals("2"));
               boolean isShop = (shopwidgetTheme.equals("0") || shopwidgetTheme.equals("2"));
               boolean isMonthTheme = (monthwidgetTheme.equals("0") || monthwidgetTheme.equals("2"));

               for (int appWidgetId : appWidgetIdtoday) {
                  if (isDay) {
                     remoteViewsdate.setImageViewBitmap(R.id.sync, icon);
                  } else {
                     remoteViewsdate.setImageViewBitmap(R.id.sync, icondark);
                  }
                  appWidgetManagerToday.partiallyUpdateAppWidget(appWidgetId, remoteViewsdate);
               }

               for (int appWidgetId : appWidgetIdshopping) {
                  if (isShop) {
                     remoteViewsdate.setImageViewBitmap(R.id.sync, icon);
                  } else {
                     remoteViewsdate.setImageViewBitmap(R.id.sync, icondark);
                  }
                  appWidgetManagerShopping.partiallyUpdateAppWidget(appWidgetId, remoteViewsdate);
               }

               for (int appWidgetId : appWidgetIdList) {
                  if (isList) {
                     remoteViewsdate.setImageViewBitmap(R.id.sync, icon);
                  } else {
                     remoteViewsdate.setImageViewBitmap(R.id.sync, icondark);
                  }
                  appWidgetManagerList.partiallyUpdateAppWidget(appWidgetId, remoteViewsdate);
               }

               for (int appWidgetId : appWidgetIdEevents) {
                  if (isEvent) {
                     remoteViewsdate.setImageViewBitmap(R.id.sync, icon);
                  } else {
                     remoteViewsdate.setImageViewBitmap(R.id.sync, icondark);
                  }
                  appWidgetManagerEvents.partiallyUpdateAppWidget(appWidgetId, remoteViewsdate);
               }

               for (int appWidgetId : appWidgetIdMonth) {
                  if (isMonthTheme) {
                     remoteViewsMonth.setImageViewBitmap(R.id.sync, icon);
                  } else {
                     remoteViewsMonth.setImageViewBitmap(R.id.sync, icondark);
                  }
                  appWidgetManagerMonth.partiallyUpdateAppWidget(appWidgetId, remoteViewsMonth);
               }
           }catch (Exception e){}
           ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo networkInfo = cm.getActiveNetworkInfo();
           // No active network, or one that reports itself unavailable, counts as offline.
           boolean available = networkInfo != null && networkInfo.isAvailable();
           // Offline: no pull is tried; needsRefresh is set so refreshWidgets still enqueues
           // MonthWork and sends the broadcasts, and the work ends as Success.
           if (!available) {
              // 没联网
              this.needsRefresh = true;
              this.refreshWidgets();
              result = new Result.Success();
           } else {
              // SyncState collects the pull's outcome; FamilySync receives the three helpers
              // created at the start of doWork.
              SyncState state = new SyncState();
              FamilySync familySync = new FamilySync(this.context, this.dataStore, this.syncHelper, this.cacheHelper);
              String circleId = this.circleId;
              try {
                 // The DynamoDB client comes from FamilySync's own client provider and also backs
                 // the mapper passed to pullAllData.
                 AmazonDynamoDBClient client = familySync.clientProvider.getDynamoDBClient();
                 DynamoDBMapper mapper = new DynamoDBMapper(client);
                 // The alldata value is stored per circle under the circle id followed by alldata,
                 // defaulting to 0; a circle id abc reads key abcalldata. The editor lets
                 // pullAllData write back to the same preferences.
                 SharedPreferences sharedPreferences = this.context.getSharedPreferences(this.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                 String allData = sharedPreferences.getString(circleId + "alldata", "0");
                 SharedPreferences.Editor editor = sharedPreferences.edit();
                 // fills state with the outcome of the pull
                 familySync.pullAllData(circleId, mapper, client, allData, DateTimeUtils.getCurrentTime(), editor, true, state);
              }catch (Exception e){}

              // If pullAllData throws, the exception is dropped and state keeps the resultCode it
              // had when constructed. Code 0 leads to Retry with no follow-up broadcasts; any
              // other code leads to Success with needsRefresh set.
              if (state.resultCode == 0) {
                 this.needsRefresh = false;
                 this.refreshWidgets();
                  result = new Result.Retry();
              } else {
                 this.needsRefresh = true;
                 this.refreshWidgets();
                  result = new Result.Success();
              }
           }
        } else {
           // pending is false only between its clearing above and the refreshWidgets call that
           // sets it again, so this branch is reached only when doWork is entered again during
           // that window; it returns Retry.
           result = new Result.Retry();
        }
       return  result;

    }
}
