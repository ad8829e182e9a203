/*
 * Lets the user pick a date range, expense categories, people, a grouping and an order, then
 * writes the circle's expense records as a CSV or PDF report and hands the file to a share
 * chooser. onCreate reads the account ids from preferences, loads the records through
 * FamilyDataStore, turns their start times into milliseconds, and derives the category and people
 * choices plus the default range. The dialog callbacks (onChoicesConfirmed, onChoiceSelected and
 * the two date pickers) only update shared fields such as selectedCategoryTitles, whoNames,
 * groupMode and the two calendars. The export click reloads the records and starts ExportTask2 on
 * a worker thread. The report writers read those shared fields, and writeCsvReport posts message 1
 * to handler, which shares the file on the main thread.
 */
package com.obrevio.melleria.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ChooseItem;
import com.obrevio.melleria.dao.ReminderState;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeStatusBarUtil;
import com.obrevio.melleria.helper.ThemeUtils;

import app.melleria.store.FamilyDataStore;
import app.dialog.AccountChoiceDialog;
import app.dialog.ChooseEventDialogFragment;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import app.ui.ViewFinder;
import listeners.AssigneeChangeListener;
import listeners.OnChoicesConfirmedListener;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts as the listener for its own rows, for the multi-choice dialogs (onChoicesConfirmed) and for
 * the single-choice dialogs (onChoiceSelected). Most state lives in public fields that the inner
 * CsvExporter and the PDF helpers read directly. Whatever values the dialogs last stored in those
 * fields are what the next export uses.
 */
public class TripExportActivity extends BaseAppCompatActivity implements View.OnClickListener, OnChoicesConfirmedListener, AssigneeChangeListener{
    public RelativeLayout startLayout ;
    public TextView startText;
    public RelativeLayout endLayout ;
    public TextView endText;
    public RelativeLayout categoryLayout ;
    public TextView categoryText;
    public RelativeLayout whoLayout ;
    public TextView whoText;
    public RelativeLayout groupLayout ;
    public TextView groupText;
    public RelativeLayout orderLayout ;
    public TextView  orderText;
    public RelativeLayout exportLayout ;
    public Toolbar toolbar;
    /**
     * Points at this activity so that anonymous listeners, the handler and the inner exporter can
     * reach it as a Context. It is set in onCreate right after the theme call.
     */
    public TripExportActivity context;
    /**
     * iText document that buildPdfReport, addSectionHeader and addExpenseRow append tables to.
     * None of these methods opens or closes it, so it has to be opened before buildPdfReport runs
     * and closed afterwards for the PDF to be complete.
     */
    public Document pdfDocument;
    /**
     * Name of the report file inside exportDir, set by the PDF branch of onClick or by
     * prepareCsvFile. handler joins exportDir and this name to find the file to share, so it must
     * be set before message 1 arrives.
     */
    public String fileName;
    /**
     * Ends with a slash because paths are also built by plain string concatenation (exportDir +
     * fileName), not only with new File(dir, name).
     */
    public String exportDir;

    public int exportType;    //1: PDF, 2: CSV
    public String userId;
    public String circleId;
    public SharedPreferences preferences;
    public ArrayList<TripRecord> expenses;

    public FamilyDataStore dataRepository;

    /**
     * True when the intent's uuid extra is empty. In that case tripUuid is null, the range comes
     * from the saved trip filter or the current year, and both date pickers are limited to that
     * initial range.
     */
    public boolean filterMode;
    public String tripUuid;
    public TripRecord trip;
    public TimeZone timeZone;
    public int firstDayOfWeek;
    public GregorianCalendar startCalendar;
    public GregorianCalendar endCalendar;
    /**
     * Both bounds are epoch milliseconds kept as decimal strings. They are parsed with
     * Long.parseLong at the end of onCreate and in each date-picker click, so they must hold
     * digits by then. They keep the initial range; later picks change only startCalendar and
     * endCalendar.
     */
    public String startTimeMillis;
    public String endTimeMillis;
    /**
     * Used as the PDF summary title and as the share subject. It is "Year", "Quarter", "Month", a
     * custom MM/dd/yyyy-MM/dd/yyyy range, or the trip's title.
     */
    public String periodTitle;
    public ProgressDialog progressDialog;

    /**
     * Ids passed to the choice dialogs as the current selection. whoIds also fixes the order in
     * which people are scanned when a report is grouped by person.
     */
    public ArrayList<String> categoryIds;
    public ArrayList<String> whoIds;
    /**
     * Choice items for the dialogs. Category items carry the category id; people items carry the
     * email key and the placeholder flag copied from UserSettings.isRemovb.
     */
    public ArrayList<ChooseItem> categoryOptions;
    public ArrayList<ChooseItem> whoOptions;
    public ArrayList<UserSettings> users = new ArrayList<>();
    public ArrayList<String> userEmails = new ArrayList<>();
    /**
     * Selected category titles, each followed by a space. It only feeds the one-category label;
     * selectedCategoryTitles is the list the report filters actually read.
     */
    public String categoryNames = "";
    public ArrayList<String> selectedCategoryTitles = new ArrayList<>();
    /**
     * Selected people's display names, each followed by separator. Both report writers split it on
     * separator to match the names found on each record.
     */
    public String whoNames ="";
    /**
     * Index into groupOptions: 0 groups by person ("Who") and 1 groups by category. onCreate sets
     * it to 1.
     */
    public int groupMode = 0;
    /**
     * Index into orderOptions (0 ascending, 1 descending), kept as the order dialog's current
     * choice.
     */
    public int orderMode = 0;
    public UserSettings currentUser;

    public final ArrayList<String> groupOptions = new ArrayList<>();

    public final ArrayList<String> orderOptions = new ArrayList<>();

    /**
     * Joins display names so that a name stays whole when split, even if it contains spaces or a
     * lone comma; only the full four-character string splits. String.split treats it as a regular
     * expression, but none of its characters is a regex metacharacter, so splitting matches the
     * literal string.
     */
    public final String separator = ",@！￥";
    public static final int defaultIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which is why this
        // call precedes the inflate and setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        context = this;
        AppPreferences appPreferences=AppPreferences.getInstance(this);
        timeZone = appPreferences.getTimeZone();
        String pkgName = context.getPackageName();
        dataRepository=new FamilyDataStore(this);
        // Reads the preferences file named after the package plus "_preferences". A missing
        // "userID" or "circleID" key gives an empty string.
        preferences = (context).getSharedPreferences(pkgName + "_preferences", Context.MODE_PRIVATE);
        userId = preferences.getString("userID", "");
        circleId = preferences.getString("circleID", "");
        currentUser = dataRepository.findUserInCurrentCircle(userId);
        // This first users list holds the circle's members with their colours. It is replaced
        // further down by the people who actually appear on records.
        users = dataRepository.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
        firstDayOfWeek = currentUser.getFirstDayofWeek();
        // A missing "type" extra defaults to 1, the PDF export.
        exportType = getIntent().getIntExtra("type", 1);
        tripUuid = getIntent().getStringExtra("uuid");
        View export_trip_activity = null;
        // An empty uuid extra switches to filter mode, and tripUuid becomes null for the later
        // repository calls.
        if(tripUuid.equals("")){
            filterMode = true;
            tripUuid = null;
        }
        // Both layouts must provide the same view ids, since the lookups below do not depend on
        // MyApplication.newUI.
        if(MyApplication.newUI){
            export_trip_activity  = getLayoutInflater().inflate(R.layout.export_trip_activity_new, null, false);
        }else{
            export_trip_activity  = getLayoutInflater().inflate(R.layout.export_trip_activity, null, false);
        }
        // Views are looked up in the inflated tree before setContentView. A layout that lacks an
        // id therefore fails below with a named resource, not later with a bare null.
        RelativeLayout category_rl = (RelativeLayout) ViewFinder.findChildViewById(R.id.category_rl, export_trip_activity);
        TextView category_te = (TextView) ViewFinder.findChildViewById(R.id.category_te, export_trip_activity);
        RelativeLayout end_rl = (RelativeLayout) ViewFinder.findChildViewById(R.id.end_rl, export_trip_activity);
        TextView end_te = (TextView) ViewFinder.findChildViewById(R.id.end_te, export_trip_activity);
        RelativeLayout exprot_rl = (RelativeLayout) ViewFinder.findChildViewById(R.id.exprot_rl, export_trip_activity);
        RelativeLayout group_rl = (RelativeLayout) ViewFinder.findChildViewById(R.id.group_rl, export_trip_activity);
        TextView group_te = (TextView) ViewFinder.findChildViewById(R.id.group_te, export_trip_activity);
        RelativeLayout order_rl = (RelativeLayout) ViewFinder.findChildViewById(R.id.order_rl, export_trip_activity);
        TextView order_te = (TextView) ViewFinder.findChildViewById(R.id.order_te, export_trip_activity);
        RelativeLayout start_rl = (RelativeLayout) ViewFinder.findChildViewById(R.id.start_rl, export_trip_activity);
        TextView start_te = (TextView) ViewFinder.findChildViewById(R.id.start_te, export_trip_activity);
        Toolbar toolbar1 = (Toolbar) ViewFinder.findChildViewById(R.id.toolbar, export_trip_activity);
        RelativeLayout who_rl = (RelativeLayout) ViewFinder.findChildViewById(R.id.who_rl, export_trip_activity);
        TextView who_te = (TextView) ViewFinder.findChildViewById(R.id.who_te, export_trip_activity);
        // the first view missing from the layout is reported
        int missingId = 0;
        if (category_rl == null) {
            missingId = R.id.category_rl;
        } else if (category_te == null) {
            missingId = R.id.category_te;
        } else if (end_rl == null) {
            missingId = R.id.end_rl;
        } else if (end_te == null) {
            missingId = R.id.end_te;
        } else if (exprot_rl == null) {
            missingId = R.id.exprot_rl;
        } else if (group_rl == null) {
            missingId = R.id.group_rl;
        } else if (group_te == null) {
            missingId = R.id.group_te;
        } else if (order_rl == null) {
            missingId = R.id.order_rl;
        } else if (order_te == null) {
            missingId = R.id.order_te;
        } else if (start_rl == null) {
            missingId = R.id.start_rl;
        } else if (start_te == null) {
            missingId = R.id.start_te;
        } else if (toolbar1 == null) {
            missingId = R.id.toolbar;
        } else if (who_rl == null) {
            missingId = R.id.who_rl;
        } else if (who_te == null) {
            missingId = R.id.who_te;
        }
        if (missingId != 0) {
            String resourceName = export_trip_activity.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast requires the layout's root to be a RelativeLayout.
        setContentView((RelativeLayout) export_trip_activity);
        categoryLayout = category_rl;
        categoryText = category_te;
        whoLayout = who_rl;
        whoText = who_te;
        startLayout = start_rl;
        startText = start_te;
        endLayout = end_rl;
        endText = end_te;
        groupLayout = group_rl;
        groupText = group_te;
        orderLayout = order_rl;
        orderText = order_te;
        exportLayout = exprot_rl;
        // getExternalFilesDir(null) is the app's own external files directory; reports go into a
        // fixed subfolder under it.
        exportDir = context.getExternalFilesDir(null) + "/MelleRia/DATA/";
        ThemeHelper themeHelper = new ThemeHelper();
        themeHelper.initIconsWithExtra(TripExportActivity.this);
        // findViewById searches the content view set just above, so the toolbar from whichever
        // layout was inflated is styled.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        StringUtils2.applyToolbarStyle( getResources() , toolbar);
        toolbar.setNavigationOnClickListener(new ActivityBackClickListener(this, 6));
        // Only type 2 gets the CSV title. Any other value is treated as PDF here, in onClick and
        // in the share MIME type.
        if (exportType == 2) {
            toolbar.setTitle(getResources().getString(R.string.trip_export_csv));
        } else {
            toolbar.setTitle(getResources().getString(R.string.trip_export_pdf));
        }

        categoryLayout.setOnClickListener(this);
        whoLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        exportLayout.setOnClickListener(this);

        // The saved filter is one string of three space-separated fields: a type number, start
        // millis and end millis. Only a three-field value sets the bounds. Type 3, 2 and 1 give
        // the titles Year, Quarter and Month; any other type gets a custom range title.
        if(filterMode){
            String filter = preferences.getString("trip_filter_value", "");
            if(filter.length() > 0){
                String[] ss = filter.split(" ");
                if(ss.length == 3) {
                    int type = Integer.parseInt(ss[0]);
                    startTimeMillis = ss[1];
                    endTimeMillis = ss[2];
                    if(type == 3){
                        periodTitle = "Year";
                    }
                    else if(type == 2){
                        periodTitle = "Quarter";
                    }
                    else if(type == 1){
                        periodTitle = "Month";
                    }
                    else {
                        // Custom range title: both ends are formatted as MM/dd/yyyy in UTC and
                        // joined with "-" without spaces.
                        GregorianCalendar end = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        end.setTimeInMillis(Long.parseLong(endTimeMillis));
                        GregorianCalendar start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                        start.setTimeInMillis(Long.parseLong(startTimeMillis));
                        periodTitle = formatDate(start) + "-" + formatDate(end);
                    }
                }
            }
            else{
                // Without a saved filter the range is the current year to date. start is January 1
                // at 00:00:00.000 of the year a UTC calendar reports now. end takes today's month
                // and day from a default-zone calendar but sets them on a UTC calendar, so it is
                // that day's last millisecond in UTC.
                GregorianCalendar start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                start.set(Calendar.MONTH, 0);
                start.set(Calendar.DAY_OF_MONTH, 1);
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);
                GregorianCalendar current = new GregorianCalendar();
                GregorianCalendar end = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                end.set(Calendar.MONTH, current.get(Calendar.MONTH));
                end.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                end.set(Calendar.SECOND, 59);
                end.set(Calendar.MILLISECOND, 999);

                startTimeMillis = start.getTimeInMillis() + "";
                endTimeMillis = end.getTimeInMillis() + "";
                periodTitle = "Year";
            }
        }
        else {
            // Trip mode. The trip's stored start and end go through ColorUtil.parseSecondsToMillis
            // and are written back into the trip object as millisecond strings before being copied
            // to the bounds.
            trip = dataRepository.findLatestTrip(0, tripUuid, circleId);
            long startMillis = ColorUtil.parseSecondsToMillis(trip.getFc_startTime());
            long endMillis = ColorUtil.parseSecondsToMillis(trip.getFc_endTime());
            trip.setFc_startTime(startMillis + "");
            trip.setFc_endTime(endMillis + "");
            startTimeMillis = trip.getFc_startTime();
            endTimeMillis = trip.getFc_endTime();
            periodTitle = trip.getFc_title();

            // The range is widened to cover the trip's events. If the event returned by
            // StringUtils.getFromEnd(tripEvents, 1) starts before the trip, that time becomes the
            // start. If the event at index 0 starts after the trip's end, that time becomes the
            // end. Example: a trip at 1000..5000 with those events at 800 and 6000 gives
            // 800..6000. Nothing changes when the list is empty.
            ArrayList<TripRecord> tripEvents = dataRepository.loadTripsSorted(circleId, tripUuid, userId, 0);
            if(tripEvents.size() > 0) {
                long firstDate = ColorUtil.parseSecondsToMillis(tripEvents.get(0).getFc_startTime());
                long lastDate = ColorUtil.parseSecondsToMillis((StringUtils.getFromEnd(tripEvents, 1)).getFc_startTime());
                if (lastDate < startMillis) {
                    startTimeMillis = lastDate + "";
                }
                if (firstDate > endMillis) {
                    endTimeMillis = firstDate + "";
                }
            }
        }


        categoryNames = "";
        whoNames = "";
        categoryIds = new ArrayList<>();
        whoIds = new ArrayList<>();
        userEmails = new ArrayList<>();
        // Start times are converted in place so the report filters can compare them directly with
        // calendar milliseconds.
        expenses = dataRepository.loadTripsSorted(circleId, tripUuid, userId, 1);
        for(TripRecord e : expenses){
            e.setFc_startTime(ColorUtil.parseSecondsToMillis(e.getFc_startTime()) + "");
        }

        // Collects the distinct space-separated tokens of every record's people field, in
        // first-seen order. Each token is a key that is compared with UserSettings emails.
        ArrayList<String> userIds = new ArrayList<>();
        for(TripRecord e : expenses) {
            if (e.getFc_whichPeople() != null) {
                String[] whicopeoples = e.getFc_whichPeople().split(" ");
                for (String userId : whicopeoples) {
                    if((!userIds.contains(userId))){
                        userIds.add(userId);
                    }
                }
            }
        }
        // Each token becomes one or more users. Every circle member whose email equals the token
        // is added. An unmatched token becomes a placeholder whose email and name are the token,
        // with the isRemovb flag set. A placeholder token of exactly 36 characters without ".com"
        // also gets a running index from index4, so two such tokens get 1 and 2. That index labels
        // them in the people choice and in the person-grouped reports.
        ArrayList<UserSettings> newUsers = new ArrayList<>();
        int index4 = 1;
        for(String userId : userIds){
            boolean b = false;;
            for(UserSettings user1 : users){
                if(user1.getUserEmail().equals(userId)){
                    newUsers.add(user1);
                    b = true;
                }
            }
            if(!b){
                UserSettings user = new UserSettings();
                user.setUserEmail(userId);
                user.setUserName(userId);
                user.setRemovb(true);
                if (userId != null && !userId.contains(".com") && userId.length() == 36) {
                    user.setIsRemovbIndex(index4);;
                    index4 ++;
                }
                newUsers.add(user);
            }
        }
        // From here on users holds only people found on records, in token order; circle members
        // with no records are dropped.
        users.clear();
        users.addAll(newUsers);

        // Groups record ids by category id. Only the key set is read below, giving one choice per
        // category that occurs in the records.
        categoryOptions = new ArrayList<>();
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        ArrayList<String> tmp = new ArrayList<>();
        for(TripRecord e : expenses){
            String categoryId = e.getFc_priority();
            String recordId = e.getFc_dataId();
            if(!map.containsKey(categoryId)){
                tmp = new ArrayList<>();
            }
            tmp.add(recordId);
            map.put(categoryId, tmp);
        }

        // HashMap order, so the order of category choices and of categoryNames is unspecified.
        // categoryNames and selectedCategoryTitles start with every category title; the list
        // serves as the export's category filter.
        Iterator iter = map.entrySet().iterator();
        while(iter.hasNext()){
            ChooseItem item = new ChooseItem();
            Map.Entry entry = (Map.Entry)iter.next();
            String categoryId = (String)entry.getKey();
            // The category row is looked up with findLatestTrip(2, ...). A null result yields the
            // default label through categoryTitle. Every category starts out selected, with its id
            // added to categoryIds.
            TripRecord trip = dataRepository.findLatestTrip(2, categoryId, circleId);
            item.setUuid(categoryId);
            item.setName(categoryTitle(trip));
            categoryOptions.add(item);
            categoryNames += (item.getName() + " ");
            selectedCategoryTitles.add(item.getName());
            categoryIds.add(categoryId);
        }

        // A person is offered only when some record's people field contains their email as a
        // substring. The keys of the resulting map decide the choices, so their order follows
        // HashMap iteration.
        whoOptions = new ArrayList<>();
        for(int i = 0; i < users.size(); i++){
            userEmails.add(users.get(i).getUserEmail());
        }
        HashMap<String, ArrayList<String>> recordIdsByEmail = new HashMap<>();

        for (String emailid : userEmails) {
            ArrayList<String> recordIds = new ArrayList<>();
            for (TripRecord e : expenses) {
                if (e.getFc_whichPeople() != null && e.getFc_whichPeople().contains(emailid)) {
                    recordIds.add(e.getFc_dataId());
                }
            }
            if (recordIds.size() > 0) {
                recordIdsByEmail.put(emailid, recordIds);
            }
        }

        iter = recordIdsByEmail.entrySet().iterator();

        // The label is the user's name, or the email when the name is null. With two people "Ann"
        // and "Bo", whoNames becomes "Ann" + separator + "Bo" + separator. Every person starts out
        // selected.
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String emailid = (String) entry.getKey();
            ChooseItem item = new ChooseItem();
            String name = "";
            for(UserSettings user: users){
                if(emailid.equals(user.getUserEmail())){
                    item.setRemove(user.isRemovb());
                    if(user.getUserName() == null) {
                        name = user.getUserEmail();
                    }
                    else {
                        name = user.getUserName();
                    }
                }
            }
            item.setName(name);
            item.setUuid(emailid);
            whoOptions.add(item);
            whoNames += (item.getName() + separator);
            whoIds.add(emailid);
        }
        // Both calendars are UTC-based, so their fields match the UTC formatting used for record
        // dates in the reports. They start at the initial bounds.
        startCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        startCalendar.setTimeInMillis(Long.parseLong(startTimeMillis));
        endCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        endCalendar.setTimeInMillis(Long.parseLong(endTimeMillis));
        startText.setText(DateTimeUtils.formatMonthDayYearUpper(startCalendar));
        endText.setText(DateTimeUtils.formatMonthDayYearUpper(endCalendar));

        // The list positions are the values groupMode and orderMode hold: group 0 is Who and 1 is
        // Category; order 0 is Ascending and 1 is Descending. The defaults are Category and
        // Ascending.
        groupOptions.add(getResources().getString(R.string.who));
        groupOptions.add(getResources().getString(R.string.export_category));

        orderOptions.add(getResources().getString(R.string.Ascending));
        orderOptions.add(getResources().getString(R.string.Descending));
        groupMode = 1;
        groupText.setText(getResources().getString(R.string.export_category));
        orderMode = 0;
        orderText.setText(getResources().getString(R.string.Ascending));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onChoicesConfirmed(ArrayList<String> ids, int type) {
        // Type 1 comes from the category dialog and anything else from the people dialog, matching
        // the 1 and 2 passed in onClick. Names are collected in option order, not in the order of
        // ids. An id with no matching option adds nothing.
        StringBuilder builder = new StringBuilder();
        if(type == 1){
            selectedCategoryTitles.clear();
            for(int i = 0; i < categoryOptions.size(); i++){
                for(int j = 0; j < ids.size(); j++){
                    if(categoryOptions.get(i).getUuid().equals(ids.get(j))){
                        selectedCategoryTitles.add(categoryOptions.get(i).getName());
                        builder.append(categoryOptions.get(i).getName());
                        builder.append(" ");
                    }
                }
            }
            categoryNames = builder.toString();
            // The label compares counts only. As many ids as options shows the "all" text, and
            // exactly one id shows that name. Anything else, including zero ids, shows the
            // "multiple" text. Example: 3 options and 2 ids give "multiple"; 0 options and 0 ids
            // give "all".
            if(ids.size() == categoryOptions.size()){
                categoryText.setText(getResources().getString(R.string.task_all));
            }
            else if(ids.size() == 1){
                categoryText.setText(categoryNames.trim());
            }
            else{
                categoryText.setText(getResources().getString(R.string.mutiple));
            }
        }
        else{
            // Rebuilds whoNames from the chosen people. This string, not whoIds, is what the
            // report writers match against.
            for(int i = 0; i < whoOptions.size(); i++){
                for(int j = 0; j < ids.size(); j++){
                    if(whoOptions.get(i).getUuid().equals(ids.get(j))){
                        builder.append(whoOptions.get(i).getName());
                        builder.append(separator);
                    }
                }
            }
            whoNames = builder.toString();
            if(ids.size() == whoOptions.size()){
                whoText.setText(getResources().getString(R.string.task_all));
            }
            else if(ids.size() == 1){
                // For one person, the label starts as the name with the separator removed. If it
                // equals a user's email, that user's name is shown instead. A placeholder whose
                // name is 36 characters without ".com" shows the no_email_show text followed by
                // its index; index 2 gives that text plus "2".
                String ss = whoNames.trim().replace(separator, "");
                for (UserSettings userSettings: users){
                    if(userSettings.getUserEmail().equals(ss)) {
                        ss = userSettings.getUserName();
                        if(userSettings.isRemovb()){
                            if(userSettings.isRemovb()){
                                if ( ss!= null && !ss.contains(".com") && ss.length() == 36) {
                                    ss = context.getString(R.string.no_email_show) + userSettings.getIsRemovbIndex();
                                }
                            }
                        }
                    }
                }
                whoText.setText(ss);

            }
            else{
                whoText.setText(getResources().getString(R.string.mutiple));
            }
        }
    }

    /**
     * Callback with no effect on this screen.
     */
    @Override
    public final void onItemChosen(int id, ReminderState item) {

    }

    @Override
    public final void onChoiceSelected(int mode, int index) {
        // Mode 0 comes from the group dialog (tab 0 in onClick) and any other mode from the order
        // dialog (tab 1). index must lie within groupOptions or orderOptions, which each hold two
        // entries.
        if(mode == 0){
            groupMode = index;
            groupText.setText(groupOptions.get(index));
        }
        else{
            orderMode = index;
            orderText.setText(orderOptions.get(index));
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread. Messages posted
     * by the export thread are therefore handled there and may touch views and dialogs.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 means the report file is written: it dismisses the progress dialog and
                // offers the file at exportDir + fileName to other apps.
                case 1:
                    progressDialog.dismiss();
                    try {
                        File folder= new File(exportDir + fileName);
                        // FileProvider turns the private file into a content URI. The authority
                        // string must match the provider the app declares, or getUriForFile throws
                        // IllegalArgumentException, which the catch below only prints.
                        Uri fileUri = FileProvider.getUriForFile
                                (context, "com.obrevio.melleria.fileProvider",
                                        folder);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        if(exportType == 2){
                            shareIntent.setType("text/csv");
                        }
                        else{
                            shareIntent.setType("application/pdf");
                        }

                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, periodTitle);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        Intent chooser = Intent.createChooser(shareIntent, "Export");
                        // Read and write access to the URI is granted to each package the query
                        // returns for the chooser intent, before the chooser is started.
                        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities
                                (chooser, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            context.grantUriPermission(packageName, fileUri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        startActivity(chooser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Any other message, including 0 from a failed CSV write, only dismisses the
                // dialog if it is still showing.
                default:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }

            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.category_rl){
            // The dialog gets the category items, the ids to show as selected, and type 1. It
            // reports back through onChoicesConfirmed with that type.
            AccountChoiceDialog dialog = new AccountChoiceDialog(TripExportActivity.this, getResources().getString(R.string.category), categoryOptions, categoryIds, 1, TripExportActivity.this);
            dialog.show(getFragmentManager(), "");
        }
        else if(v.getId() == R.id.who_rl){
            AccountChoiceDialog dialog = new AccountChoiceDialog(TripExportActivity.this, getResources().getString(R.string.who), whoOptions, whoIds, 2, TripExportActivity.this);
            dialog.show(getFragmentManager(), "");
        }
        else if(v.getId() == R.id.start_rl) {
            // Picker limits: the UTC fields of the initial start and end are copied into
            // default-zone calendars, so the limits fall on the same calendar days shown in the
            // rows. Both pickers use startTimeMillis and endTimeMillis rather than the current
            // selection, so the limits stay at the initial range.
            GregorianCalendar st = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            st.setTimeInMillis(Long.parseLong(startTimeMillis));
            GregorianCalendar earlist = new GregorianCalendar();
            earlist.set(Calendar.YEAR, st.get(Calendar.YEAR));
            earlist.set(Calendar.MONTH, st.get(Calendar.MONTH));
            earlist.set(Calendar.DAY_OF_MONTH, st.get(Calendar.DAY_OF_MONTH));
            earlist.set(Calendar.HOUR_OF_DAY,st.get(Calendar.HOUR_OF_DAY));
            earlist.set(Calendar.MINUTE,st.get(Calendar.MINUTE));
            earlist.set(Calendar.SECOND,st.get(Calendar.SECOND));
            earlist.set(Calendar.MILLISECOND,st.get(Calendar.MILLISECOND));

            GregorianCalendar en = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            en.setTimeInMillis(Long.parseLong(endTimeMillis));
            GregorianCalendar latest = new GregorianCalendar();
            latest.set(Calendar.YEAR, en.get(Calendar.YEAR));
            latest.set(Calendar.MONTH, en.get(Calendar.MONTH));
            latest.set(Calendar.DAY_OF_MONTH, en.get(Calendar.DAY_OF_MONTH));
            latest.set(Calendar.HOUR_OF_DAY,en.get(Calendar.HOUR_OF_DAY));
            latest.set(Calendar.MINUTE,en.get(Calendar.MINUTE));
            latest.set(Calendar.SECOND,en.get(Calendar.SECOND));
            latest.set(Calendar.MILLISECOND,en.get(Calendar.MILLISECOND));

            DatePickerDialog mDateTimePickerDialog = new DatePickerDialog(this, ThemeStatusBarUtil.getDatePickerTheme(),  new DatePickerDialog.OnDateSetListener() {
                @Override
                public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The chosen start begins at 00:00:00.000. If it now lies after the end, the
                    // end moves to the same day at 23:59:59.999, so the range is never inverted.
                    // Example: with the end on the 10th, picking the 12th as the start puts both
                    // ends on the 12th.
                    startCalendar.set(Calendar.YEAR,year);
                    startCalendar.set(Calendar.MONTH,month);
                    startCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                    startCalendar.set(Calendar.HOUR_OF_DAY,0);
                    startCalendar.set(Calendar.MINUTE,0);
                    startCalendar.set(Calendar.SECOND,0);
                    startCalendar.set(Calendar.MILLISECOND,0);
                    if(startCalendar.after(endCalendar)){
                        endCalendar.set(Calendar.YEAR,year);
                        endCalendar.set(Calendar.MONTH,month);
                        endCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                        endCalendar.set(Calendar.HOUR_OF_DAY,23);
                        endCalendar.set(Calendar.MINUTE,59);
                        endCalendar.set(Calendar.SECOND,59);
                        endCalendar.set(Calendar.MILLISECOND,999);
                        endText.setText(DateTimeUtils.formatMonthDayYearUpper(endCalendar));
                    }
                    startText.setText(DateTimeUtils.formatMonthDayYearUpper(startCalendar));
                }
            }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
            // The picker expects Calendar day constants, where SUNDAY is 1, so the stored first
            // day is shifted by one; a stored 0 becomes SUNDAY.
            mDateTimePickerDialog.getDatePicker().setFirstDayOfWeek(firstDayOfWeek + 1);
            // The limits apply only in filter mode; in trip mode any date can be picked.
            if(filterMode) {
                mDateTimePickerDialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
                mDateTimePickerDialog.getDatePicker().setMinDate(earlist.getTimeInMillis());
            }
            mDateTimePickerDialog.show();
        }
        else if(v.getId() == R.id.end_rl){
            GregorianCalendar st = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            st.setTimeInMillis(Long.parseLong(startTimeMillis));
            GregorianCalendar earlist = new GregorianCalendar();
            earlist.set(Calendar.YEAR, st.get(Calendar.YEAR));
            earlist.set(Calendar.MONTH, st.get(Calendar.MONTH));
            earlist.set(Calendar.DAY_OF_MONTH, st.get(Calendar.DAY_OF_MONTH));
            earlist.set(Calendar.HOUR_OF_DAY,st.get(Calendar.HOUR_OF_DAY));
            earlist.set(Calendar.MINUTE,st.get(Calendar.MINUTE));
            earlist.set(Calendar.SECOND,st.get(Calendar.SECOND));
            earlist.set(Calendar.MILLISECOND,st.get(Calendar.MILLISECOND));

            GregorianCalendar en = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            en.setTimeInMillis(Long.parseLong(endTimeMillis));
            GregorianCalendar latest = new GregorianCalendar();
            latest.set(Calendar.YEAR, en.get(Calendar.YEAR));
            latest.set(Calendar.MONTH, en.get(Calendar.MONTH));
            latest.set(Calendar.DAY_OF_MONTH, en.get(Calendar.DAY_OF_MONTH));
            latest.set(Calendar.HOUR_OF_DAY,en.get(Calendar.HOUR_OF_DAY));
            latest.set(Calendar.MINUTE,en.get(Calendar.MINUTE));
            latest.set(Calendar.SECOND,en.get(Calendar.SECOND));
            latest.set(Calendar.MILLISECOND,en.get(Calendar.MILLISECOND));

            DatePickerDialog mDateTimePickerDialog  = new DatePickerDialog(this, ThemeStatusBarUtil.getDatePickerTheme(),new DatePickerDialog.OnDateSetListener() {
                @Override
                public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The chosen end runs to 23:59:59.999 so that records later that day are
                    // included. A start after it moves to the same day at 00:00:00.000.
                    endCalendar.set(Calendar.YEAR,year);
                    endCalendar.set(Calendar.MONTH,month);
                    endCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                    endCalendar.set(Calendar.HOUR_OF_DAY,23);
                    endCalendar.set(Calendar.MINUTE,59);
                    endCalendar.set(Calendar.SECOND,59);
                    endCalendar.set(Calendar.MILLISECOND,999);
                    if(startCalendar.after(endCalendar)){
                        startCalendar.set(Calendar.YEAR,year);
                        startCalendar.set(Calendar.MONTH,month);
                        startCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                        startCalendar.set(Calendar.HOUR_OF_DAY,0);
                        startCalendar.set(Calendar.MINUTE,0);
                        startCalendar.set(Calendar.SECOND,0);
                        startCalendar.set(Calendar.MILLISECOND,0);
                        startText.setText(DateTimeUtils.formatMonthDayYearUpper(startCalendar));
                    }
                    endText.setText(DateTimeUtils.formatMonthDayYearUpper(endCalendar));
                }
            },endCalendar.get(Calendar.YEAR),endCalendar.get(Calendar.MONTH),endCalendar.get(Calendar.DAY_OF_MONTH));
            mDateTimePickerDialog.getDatePicker().setFirstDayOfWeek(firstDayOfWeek + 1);
            if(filterMode) {
                mDateTimePickerDialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
                mDateTimePickerDialog.getDatePicker().setMinDate(earlist.getTimeInMillis());
            }
            mDateTimePickerDialog.show();
        }
        else if(v.getId() == R.id.group_rl){
            // tab 0 and the current groupMode are passed so that onChoiceSelected can tell the
            // group dialog's answer apart from the order dialog's.
            int tab =0;
            ChooseEventDialogFragment chooseEventDialogFragment=new ChooseEventDialogFragment(TripExportActivity.this, groupOptions,tab, groupMode,getResources().getString(R.string.export_group));
            chooseEventDialogFragment.show(getSupportFragmentManager(), "");
        }
        else if(v.getId() == R.id.order_rl){
            int tab =1;
            ChooseEventDialogFragment chooseEventDialogFragment=new ChooseEventDialogFragment(TripExportActivity.this,  orderOptions,tab,orderMode,getResources().getString(R.string.export_order));
            chooseEventDialogFragment.show(getSupportFragmentManager(), "");
        }
        else if(v.getId() == R.id.exprot_rl){
            // The export code rewrites the amount and people fields of records it keeps when
            // grouping by category, so a fresh list with converted start times is loaded before
            // each export starts.
            userEmails = new ArrayList<>();
            // userEmails is rebuilt from the current users before the records are reloaded.
            for(int i = 0; i < users.size(); i++){
                userEmails.add(users.get(i).getUserEmail());
            }
            expenses = dataRepository.loadTripsSorted(circleId, tripUuid, userId, 1);
            for(TripRecord e : expenses){
                e.setFc_startTime(ColorUtil.parseSecondsToMillis(e.getFc_startTime()) + "");
            }
            // With no records at all, only a toast is shown and no file or thread is created. The
            // date, category and people filters are applied later by the report writers, so a
            // report can still end up with zero rows.
            if(expenses.size() <= 0){
                Toast.makeText(context, R.string.no_export, Toast.LENGTH_SHORT).show();
            }
            else{
                // The CSV task builds its own file name, while the PDF file is prepared here on
                // the main thread. The second ExportTask2 argument is 0 for CSV and 1 for PDF.
                if(exportType == 2){
                    progressDialog = ProgressDialog.show(context, getResources()
                                    .getString(R.string.waiting),
                            getResources().getString(R.string.exporting), true);
                    new Thread(new ExportTask2(this, 0)).start();
                }
                else {
                    // The name comes from DateTimeUtils.buildDateRangeKey over the current
                    // calendars, so two exports of the same range reuse one name. An existing file
                    // with that name is deleted, and a missing one is created empty.
                    fileName = "MelleRia-" + DateTimeUtils.buildDateRangeKey(startCalendar.getTimeInMillis(),
                            endCalendar.getTimeInMillis(), timeZone) + ".pdf";
                    File fileDir = new File(exportDir);
                    if (!fileDir.exists()) {
                        try {
                            fileDir.mkdirs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    File work = new File(exportDir, fileName);
                    if (!work.exists()) {
                        try {
                            work.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        work.delete();
                    }
                    // The progress dialog is assigned before the thread starts, so it is already
                    // set when handler dismisses it.
                    progressDialog = ProgressDialog.show(context, getResources()
                                    .getString(R.string.waiting),
                            getResources().getString(R.string.exporting), true);
                    new Thread(new ExportTask2(this, 1)).start();
                }
            }
        }
    }

    /**
     * One comparator instance, built with this activity, sorts each group in both report writers.
     */
    public final TripStartTimeComparator sortComparator = new TripStartTimeComparator(this);

    /**
     * Parses both millisecond strings and prints "start - end", with both formatters in UTC. When
     * the two years, read in timeZone, match, the start is shown as MM/dd without a year;
     * otherwise both ends use MM/dd/yyyy. Non-numeric input makes Long.parseLong throw
     * NumberFormatException.
     */
    public static String formatPeriod(String startTime, String endTime, TimeZone timeZone){
        Calendar st = new GregorianCalendar(timeZone);
        st.setTimeInMillis(Long.parseLong(startTime));

        Calendar en = new GregorianCalendar(timeZone);
        en.setTimeInMillis(Long.parseLong(endTime));
        DateFormat formatter1 = new SimpleDateFormat("MM/dd", Locale.getDefault());
        formatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String drawDate = "";
        if (st.get(Calendar.YEAR) == en.get(Calendar.YEAR)) {
            drawDate = formatter1.format(st.getTime()) + " - " + formatter.format(en.getTime());
        } else {
            drawDate = formatter.format(st.getTime()) + " - " + formatter.format(en.getTime());
        }
        return drawDate;
    }

    /**
     * Formats the instant as MM/dd/yyyy in UTC with the default locale. This is the date form used
     * in CSV rows and custom range titles.
     */
    public static String formatDate(GregorianCalendar date){
        DateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy");
        formatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter1.format(date.getTime());
    }

    /** A category's title; the built-in Default category (an id ending in "-NULL") has no row. */
    public final String categoryTitle(TripRecord category) {
        return category == null ? getResources().getString(R.string.default_label) : category.getFc_title();
    }

    /**
     * Non-static, so it reads and writes the activity's fields (fileName, exportDir, the
     * calendars, the filters) directly. prepareCsvFile sets fileName and must run before
     * writeCsvReport, which opens exportDir + fileName.
     */
    public final class CsvExporter{
        public final void prepareCsvFile() {
            // Same naming and file handling as the PDF branch of onClick, with a .csv extension. A
            // failure in createNewFile is ignored.
            fileName = "MelleRia-" + DateTimeUtils.buildDateRangeKey(startCalendar.getTimeInMillis(),
                    endCalendar.getTimeInMillis(),timeZone) + ".csv";

            File myDir = new File(exportDir);
            if (!myDir.exists()) {
                try {
                    myDir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            myDir = new File(exportDir);
            File work = new File(myDir, fileName);
            if (!work.exists()) {
                try {
                    work.createNewFile();
                } catch (Exception e) {

                }
            } else {
                work.delete();
            }
        }

        /**
         * Writes the whole report in one pass: title, period, totals, column header, then one row
         * per kept record, with every line ending in CRLF. Success posts 1 to handler; an
         * IOException posts 0.
         */
        public final void writeCsvReport() {
            FileWriter fileWriter = null;
            BufferedWriter buffer = null;
            try {
                fileWriter = new FileWriter(exportDir + fileName,true);
                // Text is written through a UTF-8 writer on a new FileOutputStream, which replaces
                // any earlier contents of the file.
                buffer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(exportDir + fileName),
                        StandardCharsets.UTF_8.name()));
                buffer.write("MelleRia Report");
                buffer.write("\r\n");
                buffer.write(formatPeriod(startCalendar.getTimeInMillis() + "",
                        endCalendar.getTimeInMillis() + "", timeZone));
                buffer.write("\r\n");
                buffer.write("\r\n");

                // Date filter: a record is kept only when its start lies within both bounds,
                // inclusive. The end calendar normally sits at 23:59:59.999.
                long start = startCalendar.getTimeInMillis();
                long end = endCalendar.getTimeInMillis();
                BigDecimal sum = new BigDecimal("0");
                ArrayList<TripRecord> filterExpenses = new ArrayList<>();
                for(TripRecord e : expenses){
                    if(Long.parseLong(e.getFc_startTime()) >= start && Long.parseLong(e.getFc_startTime()) <= end) {
                        TripRecord tt = dataRepository.findLatestTrip(2, e.getFc_priority(), circleId);
                        StringBuilder builder = new StringBuilder();
                        // Maps each token of the record's people field to display names. Every
                        // user whose email equals the trimmed token adds their name, or their
                        // email when the name is null, followed by separator. Tokens without a
                        // matching user add nothing.
                        String what = e.getFc_whichPeople();
                        String separator = TripExportActivity.this.separator;
                        if(e.getFc_whichPeople() != null) {
                            String[] whicopeoples = e.getFc_whichPeople().split(" ");
                            for (String user : whicopeoples) {
                                for (UserSettings userSettings : users) {
                                    if (user.trim().equals(userSettings.getUserEmail())) {
                                        builder.append(userSettings.getUserName() != null ? userSettings.getUserName() : userSettings.getUserEmail());
                                        builder.append(separator);
                                    }
                                }
                            }
                        }
                        what = builder.toString();
                        // The category filter is an exact match against the selected titles.
                        if(selectedCategoryTitles.contains(categoryTitle(tt))){
                            // Keeps the record's names that equal a selected name after trimming;
                            // a name equal to several selected names is added once per match.
                            // record is true if at least one name matched, and only such records
                            // are exported.
                            String[] names1 = whoNames.split(separator);
                            String[] names2 = what.split(separator);
                            StringBuilder namesBuilder = new StringBuilder();
                            boolean record = false;
                            for(String name1 : names2){
                                String tmpName = name1;
                                for(String name2 : names1){
                                    tmpName = tmpName.replace(separator, "").trim();
                                    if(tmpName.equals(name2.trim())) {
                                        namesBuilder.append(tmpName);
                                        namesBuilder.append(separator);
                                        record = true;
                                    }
                                }
                            }
                            what = namesBuilder.toString();
                            BigDecimal bb = new BigDecimal("0");
                            if(record){
                                // Category grouping charges only the selected people's share. The
                                // amount is divided by the number of names found for the record (4
                                // places, half up) and multiplied by the number kept. Example: 90
                                // with three names and two selected gives 30.0000 × 2 = 60.0000.
                                if(groupMode == 1){
                                    String[] whicpeoples = what.split(separator);
                                    bb = bb.add(new BigDecimal(e.getFc_amount()).divide(new BigDecimal(names2.length), 4, RoundingMode.HALF_UP)
                                            .multiply(new BigDecimal(whicpeoples.length))).setScale(4,RoundingMode.HALF_UP);
                                    // The record itself is changed here. The scaled amount and the
                                    // space-joined display names replace the stored values, which
                                    // is why onClick reloads expenses before each export.
                                    e.setFc_amount(bb.toString());
                                    e.setFc_whichPeople(what.replace(separator, " "));
                                }
                                filterExpenses.add(e);
                            }
                        }

                    }
                }

                // In category grouping the total adds the scaled amounts. In person grouping it
                // adds each kept record's full amount.
                for(TripRecord e : filterExpenses){
                    sum = sum.add(new BigDecimal(e.getFc_amount()));
                }

                buffer.write("Total Expenses,");
                buffer.write(MyApplication.symbol + ColorUtil.formatMoney(sum.toString()));
                buffer.write("\r\n");
                buffer.write("records,");
                buffer.write(filterExpenses.size() + "");
                buffer.write("\r\n");
                buffer.write("\r\n");
                buffer.write("\r\n");
                buffer.write("\r\n");
                // The column after Date names the grouping: Category comes first when grouped by
                // category, Who comes first when grouped by person.
                if (groupMode == 1) {
                    buffer.write("Date,Category,Who,Payee,Expense,Note");
                } else {
                    buffer.write("Date,Who,Category,Payee,Expense,Note");
                }

                buffer.write("\r\n");

                if (groupMode == 1) {

                    // Records are bucketed by category id. tmp1 is either a new list or the one
                    // taken from the map, so each bucket collects all its records. Bucket order
                    // follows HashMap iteration, and each bucket is sorted with sortComparator.
                    HashMap<String, ArrayList<TripRecord>> map = new HashMap<>();
                    ArrayList<TripRecord> tmp1 = new ArrayList<>();
                    for (TripRecord e : filterExpenses) {
                        String categoryid = e.getFc_priority();
                        if (!map.containsKey(categoryid)) {
                            tmp1 = new ArrayList<>();
                        } else {
                            tmp1 = map.get(categoryid);
                        }
                        tmp1.add(e);
                        map.put(categoryid, tmp1);
                    }

                    // index1 counts across the whole file. A row whose joined names form one
                    // 36-character value without ".com" is written as the no_email_show text plus
                    // the next number. The first two such rows get 1 and 2, whoever their people
                    // are.
                    int index1 = 1;
                    Iterator iter2 = map.entrySet().iterator();
                    while (iter2.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter2.next();
                        ArrayList<TripRecord> reminders = (ArrayList<TripRecord>) entry.getValue();
                        Collections.sort(reminders, sortComparator);
                        for (TripRecord r : reminders) {
                            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            calendar.setTimeInMillis(Long.parseLong(r.getFc_startTime()));
                            String date = formatDate((GregorianCalendar) calendar);
                            String payee = r.getFc_title();
                            String expense = r.getFc_amount();
                            // who is the record's rewritten people field: the kept display names
                            // joined by spaces. A null field gives an empty cell.
                            String who = r.getFc_whichPeople() != null ? r.getFc_whichPeople().trim() : "";
                            String note = r.getFc_note();
                            TripRecord trip1 = dataRepository.findLatestTrip(2, r.getFc_priority(), circleId);
                            String category = categoryTitle(trip1);
                            if (who != null && !who.contains(".com") && who.length() == 36) {
                                who = context.getString(R.string.no_email_show) + index1;
                                index1++;
                            }

                            buffer.write(date);
                            buffer.write(",");
                            // Text fields go through escapeCsv so commas and quotes cannot add
                            // columns. The date and the formatted amount are written as they are.
                            buffer.write(escapeCsv(category));
                            buffer.write(",");
                            buffer.write(escapeCsv(who));
                            buffer.write(",");
                            buffer.write(escapeCsv(payee));
                            buffer.write(",");
                            buffer.write(MyApplication.symbol + ColorUtil.formatMoney(expense + ""));
                            buffer.write(",");
                            buffer.write(note != null ? escapeCsv(note) : "");

                            buffer.write("\r\n");
                        }
                    }
                } else {
                    // For each id in whoIds, records whose people tokens exactly equal that id go
                    // into its bucket, so a record shared by two people appears in both. Ids
                    // without records get no bucket, and bucket order follows HashMap iteration.
                    HashMap<String, ArrayList<TripRecord>> map = new HashMap<>();

                    for (String emailid : whoIds) {
                        ArrayList<TripRecord> reminders = new ArrayList<>();
                        for (TripRecord e : filterExpenses) {
                            if (e.getFc_whichPeople() != null) {
                                String[] ss = e.getFc_whichPeople().split(" ");
                                boolean b = false;
                                for (String person : ss) {
                                    if (person.trim().equals(emailid)) {
                                        b = true;
                                    }
                                }
                                if (b) {
                                    reminders.add(e);
                                }
                            }
                        }
                        if (reminders.size() > 0) {
                            map.put(emailid, reminders);
                        }
                    }

                    for (Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        ArrayList<TripRecord> reminders = (ArrayList<TripRecord>) entry.getValue();
                        Collections.sort(reminders, sortComparator);
                        String emilid = (String) entry.getKey();
                        // The label is the user's name. For a placeholder whose name is 36
                        // characters without ".com", it is the no_email_show text plus the index.
                        // An id with no matching user keeps the raw id.
                        String who = emilid;
                        for(UserSettings user : users){
                            if(user.getUserEmail().equals(emilid)){
                                who = user.getUserName();
                                if(user.isRemovb()){
                                    if(user.isRemovb()){
                                        if (who != null && !who.contains(".com") && who.length() == 36) {
                                            who = context.getString(R.string.no_email_show) + user.getIsRemovbIndex();
                                        }
                                    }
                                }
                            }
                        }
                        for (TripRecord r : reminders) {
                            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                            calendar.setTimeInMillis(Long.parseLong(r.getFc_startTime()));
                            String date = formatDate((GregorianCalendar) calendar);;
                            String payee = r.getFc_title();
                            TripRecord rr = dataRepository.findLatestTrip(2, r.getFc_priority(), circleId);
                            String category = categoryTitle(rr);

                            // Each row shows this person's share: the amount divided by the number
                            // of space-separated tokens on the record, to 2 places, half up.
                            // Example: 100 shared among three tokens gives 33.33.
                            BigDecimal bb = new BigDecimal(r.getFc_amount());
                            if(r.getFc_whichPeople() != null){
                                String[] whicopeoples = r.getFc_whichPeople().split(" ");
                                bb = bb.divide(new BigDecimal(whicopeoples.length), 2, RoundingMode.HALF_UP);
                            }

                            String expense = bb.toString();

                            String note = r.getFc_note();
                            buffer.write(date);
                            buffer.write(",");
                            buffer.write(escapeCsv(who));
                            buffer.write(",");
                            buffer.write(escapeCsv(category));
                            buffer.write(",");
                            buffer.write(escapeCsv(payee));
                            buffer.write(",");
                            buffer.write(MyApplication.symbol + ColorUtil.formatMoney(expense));
                            buffer.write(",");
                            buffer.write(note != null ? escapeCsv(note) : "");
                            buffer.write("\r\n");
                        }

                    }
                }

                // The writers are flushed and closed here, then closed again in finally. A close
                // error inside try is handled by the IOException catch, and closing an already
                // closed writer does nothing.
                buffer.flush();
                buffer.close();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The early return skips the success message, but the finally block still runs
                // first.
                handler.sendEmptyMessage(0);
                return;
            } finally {
                try {
                    if (buffer != null) {
                        buffer.close();
                    }

                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Sent after the finally block only when writing finished; a caught IOException sends
            // 0 instead, which only dismisses the progress dialog.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Replaces every comma and double quote with "&" instead of quoting, so a field can never
     * split a cell or open a quoted one; null becomes an empty string. Example: Tom, "Jr" becomes
     * Tom& &Jr&.
     */
    public static String escapeCsv(String input) {
        if(input != null) {
            return input.replace(",", "&").replace("\"", "&");
        }
        else{
            return "";
        }
    }

    /**
     * Adds a section to pdfDocument. First comes a two-column row with the section title on the
     * left and "Total Expenses: " plus total on the right, above a one-point dark grey rule. Then
     * comes a five-column heading row whose second heading reads Who in category grouping and
     * Category in person grouping, matching what addExpenseRow receives. A DocumentException is
     * printed and the remaining table is still attempted.
     */
    public final void addSectionHeader(String category, String total){
        PdfPTable header = new PdfPTable(2);
        header.setWidthPercentage(100);
        header.setSpacingBefore(18);
        Font font = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
        font.setColor(128, 128, 128);
        PdfPCell cell1 = new PdfPCell(new Phrase(category, font));
        cell1.setBorderWidthLeft(0);
        cell1.setBorderWidthRight(0);
        cell1.setBorderWidthTop(0);
        cell1.setBorderWidthBottom(1);
        cell1.setBorderColorBottom(BaseColor.DARK_GRAY);
        cell1.setPaddingBottom(12);
        cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell1.setMinimumHeight(27);
        header.addCell(cell1);
        PdfPCell cell2 = new PdfPCell(new Phrase(StringUtils2.concat("Total Expenses: ", total), font));
        cell2.setBorderWidthLeft(0);
        cell2.setBorderWidthRight(0);
        cell2.setBorderWidthTop(0);
        cell2.setBorderWidthBottom(1);
        cell2.setBorderColorBottom(BaseColor.DARK_GRAY);
        cell2.setPaddingBottom(12);
        cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell2.setMinimumHeight(27);
        header.addCell(cell2);
        try {
            pdfDocument.add(header);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        PdfPTable thead = new PdfPTable(5);
        thead.setWidthPercentage(100);
        thead.setSpacingBefore(2);
        Font font1 = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);
        font1.setColor(169, 169, 169);


        PdfPCell cell = new PdfPCell(new Phrase("Date", font1));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderColorBottom(BaseColor.BLACK);
        cell.setPaddingBottom(12);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setMinimumHeight(27);
        thead.addCell(cell);

        if(groupMode == 1){
            cell = new PdfPCell(new Phrase("Who", font1));
        }
        else{
            cell = new PdfPCell(new Phrase("Category", font1));
        }
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderColorBottom(BaseColor.BLACK);
        cell.setPaddingBottom(12);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setMinimumHeight(27);
        thead.addCell(cell);

        cell = new PdfPCell(new Phrase("Payee", font1));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderColorBottom(BaseColor.BLACK);
        cell.setPaddingBottom(12);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setMinimumHeight(27);
        thead.addCell(cell);

        cell = new PdfPCell(new Phrase("Expense", font1));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderColorBottom(BaseColor.BLACK);
        cell.setPaddingBottom(12);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setMinimumHeight(27);
        thead.addCell(cell);

        cell = new PdfPCell(new Phrase("Note", font1));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderColorBottom(BaseColor.BLACK);
        cell.setPaddingBottom(12);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setMinimumHeight(27);
        thead.addCell(cell);

        try {
            pdfDocument.add(thead);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one record as its own borderless five-column table. The columns are date, person (Who
     * or Category, depending on grouping), payee, amount text and note.
     */
    public final void addExpenseRow(String date, String person, String payee, String expense, String note) {
        PdfPTable row = new PdfPTable(5);
        row.setWidthPercentage(100);
        row.setSpacingBefore(2);
        Font font = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL);
        font.setColor(100, 100, 100);


        PdfPCell cell = new PdfPCell(new Phrase(date, font));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderColorBottom(BaseColor.DARK_GRAY);
        cell.setPaddingBottom(12);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setMinimumHeight(27);
        row.addCell(cell);

        cell = new PdfPCell(new Phrase(person, font));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderColorBottom(BaseColor.DARK_GRAY);
        cell.setPaddingBottom(12);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setMinimumHeight(27);
        row.addCell(cell);

        cell = new PdfPCell(new Phrase(payee, font));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderColorBottom(BaseColor.DARK_GRAY);
        cell.setPaddingBottom(12);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setMinimumHeight(27);
        row.addCell(cell);

        cell = new PdfPCell(new Phrase(expense, font));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderColorBottom(BaseColor.DARK_GRAY);
        cell.setPaddingBottom(12);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setMinimumHeight(27);
        row.addCell(cell);

        cell = new PdfPCell(new Phrase(note, font));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderColorBottom(BaseColor.DARK_GRAY);
        cell.setPaddingBottom(12);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setMinimumHeight(27);
        row.addCell(cell);

        try {
            pdfDocument.add(row);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the whole PDF body to pdfDocument. It starts with a banner showing today's date,
     * applies the same record filter as writeCsvReport, and writes a summary of title, count,
     * range and total. It then adds one section per category or per person. Each record's amount
     * and people field can be rewritten as in the CSV path, so expenses must be reloaded before
     * another report.
     */
    public final void buildPdfReport(){
        PdfPTable top = new PdfPTable(2);
        top.setWidthPercentage(100);
        top.setSpacingBefore(30);
        Font font = new Font(Font.FontFamily.HELVETICA, 15, Font.NORMAL);
        font.setColor(155, 167, 173);
        // The report date uses a default-zone calendar for the current moment, unlike record
        // dates, which use UTC calendars.
        PdfPCell cell1 = new PdfPCell(new Phrase("Report Date:  " + DateTimeUtils.formatMonthDayYearUpper(new GregorianCalendar()), font));
        cell1.setBorderWidthLeft(0);
        cell1.setBorderWidthRight(0);
        cell1.setBorderWidthTop(0);
        cell1.setBorderWidthBottom(4);
        cell1.setBorderColorBottom(BaseColor.LIGHT_GRAY);
        cell1.setPaddingBottom(15);
        cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell1.setMinimumHeight(30);
        top.addCell(cell1);
        PdfPCell cell2 = new PdfPCell(new Phrase("Powered by Melleria", font));
        cell2.setBorderWidthLeft(0);
        cell2.setBorderWidthRight(0);
        cell2.setBorderWidthTop(0);
        cell2.setBorderWidthBottom(4);
        cell2.setBorderColorBottom(BaseColor.LIGHT_GRAY);
        cell2.setPaddingBottom(15);
        cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell2.setMinimumHeight(30);
        top.addCell(cell2);
        try {
            pdfDocument.add(top);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        long start = startCalendar.getTimeInMillis();
        long end = endCalendar.getTimeInMillis();
        BigDecimal sum = new BigDecimal("0");
        ArrayList<TripRecord> filterExpenses = new ArrayList<>();
        for(TripRecord e : expenses){
            if(Long.parseLong(e.getFc_startTime()) >= start && Long.parseLong(e.getFc_startTime()) <= end) {
                TripRecord tt = dataRepository.findLatestTrip(2, e.getFc_priority(), circleId);
                StringBuilder builder = new StringBuilder();
                String what = e.getFc_whichPeople();
                String separator = TripExportActivity.this.separator;
                if(e.getFc_whichPeople() != null) {
                    String[] whicopeoples = e.getFc_whichPeople().split(" ");
                    for (String user : whicopeoples) {
                        for (UserSettings userSettings : users) {
                            if (user.trim().equals(userSettings.getUserEmail())) {
                                builder.append(userSettings.getUserName() != null ? userSettings.getUserName() : userSettings.getUserEmail());
                                builder.append(separator);
                            }
                        }
                    }
                }
                what = builder.toString();
                // Same category test and name matching as writeCsvReport.
                if(selectedCategoryTitles.contains(categoryTitle(tt))){
                    String[] names1 = whoNames.split(separator);
                    String[] names2 = what.split(separator);
                    StringBuilder namesBuilder = new StringBuilder();
                    boolean record = false;
                    for(String name1 : names2){
                        String tmpName = name1;
                        for(String name2 : names1){
                            tmpName = tmpName.replace(separator, "").trim();
                            if(tmpName.equals(name2.trim())) {
                                // Unlike the CSV path, a matched name is swapped here for the
                                // no_email_show text plus the user's index. This happens when the
                                // name equals a placeholder user's name and that user's email is
                                // 36 characters without ".com". The swapped label is what the Who
                                // column shows.
                                for (UserSettings userSettings : users) {
                                    if (userSettings.getUserName() != null && userSettings.getUserName().trim().equals(tmpName.trim())) {
                                        if(userSettings.isRemovb()){
                                            if(userSettings.isRemovb()){
                                                if ( userSettings.getUserEmail()!= null && !userSettings.getUserEmail().contains(".com") && userSettings.getUserEmail().length() == 36) {
                                                    tmpName =  context.getString(R.string.no_email_show) +  userSettings.getIsRemovbIndex();
                                                }
                                            }
                                        }
                                    }
                                }
                                namesBuilder.append(tmpName);
                                namesBuilder.append(separator);
                                record = true;
                            }
                        }
                    }
                    what = namesBuilder.toString();
                    BigDecimal bb = new BigDecimal("0");
                    if(record){
                        // Same share scaling as in writeCsvReport: the amount divided by the
                        // number of names found for the record, times the kept names, to 4 places.
                        if(groupMode == 1){
                            String[] whicpeoples = what.split(separator);
                            bb = bb.add(new BigDecimal(e.getFc_amount()).divide(new BigDecimal(names2.length), 4, RoundingMode.HALF_UP)
                                    .multiply(new BigDecimal(whicpeoples.length))).setScale(4,RoundingMode.HALF_UP);
                            e.setFc_amount(bb.toString());
                            e.setFc_whichPeople(what.replace(separator, " "));
                        }
                        filterExpenses.add(e);
                    }
                }

            }
        }

        for(TripRecord e : filterExpenses){
            sum = sum.add(new BigDecimal(e.getFc_amount()));
        }

        PdfPTable total = new PdfPTable(2);
        total.setWidthPercentage(100);
        total.setSpacingBefore(11);
        Font font1 = new Font(Font.FontFamily.HELVETICA, 14, Font.NORMAL);
        font1.setColor(88,88,88);
        // Summary row: the period title on the left and the number of kept records on the right.
        PdfPCell cell = new PdfPCell(new Phrase(periodTitle, font1));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setPaddingBottom(15);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setMinimumHeight(30);
        total.addCell(cell);
        cell = new PdfPCell(new Phrase(filterExpenses.size() + " expense records", font1));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setPaddingBottom(15);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setMinimumHeight(30);
        total.addCell(cell);
        try {
            pdfDocument.add(total);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        PdfPTable center = new PdfPTable(1);
        center.setWidthPercentage(100);
        center.setSpacingBefore(0);
        Font font2 = new Font(Font.FontFamily.HELVETICA, 14, Font.NORMAL);
        font2.setColor(169,169,169);
        // The range line is formatted by DateTimeUtils.formatDateRangeStrings from the current
        // calendars, not from the initial bounds.
        cell = new PdfPCell(new Phrase(DateTimeUtils.formatDateRangeStrings(startCalendar.getTimeInMillis() + "", endCalendar.getTimeInMillis() +""), font2));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setPaddingBottom(15);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setMinimumHeight(30);
        center.addCell(cell);
        try {
            pdfDocument.add(center);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        PdfPTable center1 = new PdfPTable(1);
        center1.setWidthPercentage(100);
        center1.setSpacingBefore(2);
        cell = new PdfPCell(new Phrase("Total Expenses:  " + MyApplication.symbol + ColorUtil.formatMoney(sum + ""), font1));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setPaddingBottom(15);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setMinimumHeight(30);
        center1.addCell(cell);
        try {
            pdfDocument.add(center1);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // Category sections: each header total is the sum of that bucket's possibly scaled
        // amounts. Each row lists the record's kept names in the second column. Section order
        // follows HashMap iteration.
        if (groupMode == 1) {
            HashMap<String, ArrayList<TripRecord>> map = new HashMap<>();
            ArrayList<TripRecord> tmp1 = new ArrayList<>();
            for (TripRecord e : filterExpenses) {
                String categoryid = e.getFc_priority();
                if (!map.containsKey(categoryid)) {
                    tmp1 = new ArrayList<>();
                } else {
                    tmp1 = map.get(categoryid);
                }
                tmp1.add(e);
                map.put(categoryid, tmp1);
            }

            Iterator iter2 = map.entrySet().iterator();
            while (iter2.hasNext()) {
                Map.Entry entry = (Map.Entry ) iter2.next();
                ArrayList<TripRecord> reminders = (ArrayList<TripRecord>) entry.getValue();
                String categoryId = (String)entry.getKey();

                TripRecord trip1 = dataRepository.findLatestTrip(2, categoryId, circleId);
                String category = categoryTitle(trip1);
                Collections.sort(reminders, sortComparator);
                BigDecimal bb = new BigDecimal("0");
                for(TripRecord r : reminders){
                    bb = bb.add(new BigDecimal(r.getFc_amount()));
                }
                addSectionHeader(category, MyApplication.symbol + ColorUtil.formatMoney(bb + ""));
                for(TripRecord r : reminders){
                    Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    calendar.setTimeInMillis(Long.parseLong(r.getFc_startTime()));
                    // Row dates use DateTimeUtils.formatMonthDayYearUpper on a UTC calendar, the
                    // same style as the date rows on screen.
                    String date = DateTimeUtils.formatMonthDayYearUpper((GregorianCalendar)calendar);
                    String payee = r.getFc_title();
                    String expense = r.getFc_amount();
                    String who = r.getFc_whichPeople() != null ? r.getFc_whichPeople().trim():"";
                    String note = r.getFc_note();
                    expense = ColorUtil.formatMoney(expense + "");
                    expense = MyApplication.symbol + expense;
                    addExpenseRow(date, who, payee, expense, note);
                }

            }
        }
        else {
            // Person sections use exact token matches as in the CSV path, so a record shared by
            // several listed people appears in each of their sections.
            HashMap<String, ArrayList<TripRecord>> map = new HashMap<>();

            for(String name : whoIds){
                ArrayList<TripRecord> tmpRecords = new ArrayList<>();
                for(TripRecord tt : filterExpenses){
                    if(tt.getFc_whichPeople() != null) {
                        String whoo = tt.getFc_whichPeople();
                        String[] ss = whoo.split(" ");
                        boolean b = false;
                        for (String person : ss) {
                            if (person.trim().equals(name.trim())) {
                                b = true;
                            }
                        }
                        if (b ) {
                            tmpRecords.add(tt);
                        }
                    }
                }
                if(tmpRecords.size() > 0) {
                    map.put(name, tmpRecords);
                }
            }

            for (Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                ArrayList<TripRecord> reminders = (ArrayList<TripRecord>) entry.getValue();
                Collections.sort(reminders, sortComparator);
                String emilid = (String) entry.getKey();
                String who = emilid;
                for(UserSettings user : users){
                    if(user.getUserEmail().equals(emilid)){
                        who = user.getUserName();
                        if(user.isRemovb()){
                            if(user.isRemovb()){
                                if (who != null && !who.contains(".com") && who.length() == 36) {
                                    who = context.getString(R.string.no_email_show) + user.getIsRemovbIndex();
                                }
                            }
                        }
                    }
                }

                // The header total adds the person's rounded shares, so it equals the sum of the
                // unformatted row amounts. Example: 100 shared by two and 10 shared by three give
                // 50.00 + 3.33 = 53.33. The summary total at the top adds full amounts in this
                // grouping.
                BigDecimal cc = new BigDecimal("0");
                for(TripRecord r : reminders){
                    BigDecimal bb = new BigDecimal(r.getFc_amount());
                    if(r.getFc_whichPeople() != null){
                        String[] whicpeoples = r.getFc_whichPeople().split(" ");
                        bb = bb.divide(new BigDecimal(whicpeoples.length), 2, RoundingMode.HALF_UP);
                    }
                    cc = cc.add(bb);
                }
                addSectionHeader(who, MyApplication.symbol + ColorUtil.formatMoney(cc + ""));
                for(TripRecord r : reminders){
                    Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    calendar.setTimeInMillis(Long.parseLong(r.getFc_startTime()));
                    String date = DateTimeUtils.formatMonthDayYearUpper((GregorianCalendar)calendar);
                    String payee = r.getFc_title();
                    TripRecord rr = dataRepository.findLatestTrip(2, r.getFc_priority(), circleId);
                    String category = categoryTitle(rr);

                    BigDecimal bb = new BigDecimal(r.getFc_amount());
                    if(r.getFc_whichPeople() != null){
                        String[] whicpeoples = r.getFc_whichPeople().split(" ");
                        bb = bb.divide(new BigDecimal(whicpeoples.length), 2, RoundingMode.HALF_UP);
                    }

                    String expense = bb.toString();

                    String note = r.getFc_note();
                    expense = ColorUtil.formatMoney(expense);
                    expense = MyApplication.symbol + expense;
                    // Sections are per person here, so the second column shows the category title.
                    addExpenseRow(date, category, payee, expense, note);
                }

            }
        }
    }

}
