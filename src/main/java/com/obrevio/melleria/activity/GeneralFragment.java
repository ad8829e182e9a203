/*
 * Builds the general settings screen from R.xml.general. It mirrors the signed-in user's database
 * row into the checkboxes, lists and summaries, and writes every change back through
 * CircleDBHelper. onCreate inflates the preferences, then initviews caches them and registers this
 * fragment as a SharedPreferences listener, then initdata fills entries and summaries.
 * onSharedPreferenceChanged reloads the user row on each change, saves the matching field and
 * raises MyApplication flags such as needupdate. onPreferenceClick opens dialogs and activities,
 * whose answers come back through setcolor, onTimeZoneSet, getshareemail, getnotiyemail,
 * onActivityResult and the permission callback. Theme, dark-mode and language changes finish the
 * host activity and start a fresh settings activity so that new resources apply.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.adapter.ChooseCalendarColoradapter;
import com.obrevio.melleria.adapter.ChooseThemeAdapter;
import com.obrevio.melleria.dao.MainViewDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.dialog.InviatePeopleDialog;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.LanguageUtil;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.SetStatusBarColorUntil;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ChooseColor;
import com.obrevio.melleria.impletems.GetNotifyEmails;
import com.obrevio.melleria.impletems.GetShareEmails;
import com.obrevio.melleria.large.activity.LargeSettingActivity;
import timezonepicker.TimeZonePickerDialog;
import timezonepicker.TimeZoneFormatter;
import com.obrevio.melleria.view.MemberIconsDrawable;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class GeneralFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener, ChooseColor, TimeZonePickerDialog.OnTimeZoneSetListener, GetShareEmails, GetNotifyEmails {
    /**
     * Tag under which the time zone picker is added to the FragmentManager, so showTimezoneDialog
     * can find an open picker and dismiss it before showing a new one.
     */
    private static final String FRAG_TAG_TIME_ZONE_PICKER = "TimeZonePicker";
    /**
     * Default shared preferences of the app. The listener is registered in initviews and
     * unregistered in onDestroy, and also just before each restart of the host activity.
     */
    private SharedPreferences prefs;
    /**
     * Host activity, captured in onCreate. It serves as the Context for database, resource and
     * broadcast calls, and it is the activity that gets finished and restarted when the theme or
     * language changes.
     */
    private Activity context;
    /**
     * Index into languagestringall and languageid, from 0 to 8. It comes from the user row, from
     * the device country or from the stored "setting_language" value.
     */
    private int whichlanguage;
    private ListPreference startwith, firstdayofweek_lp, duration_lp, language_lp, fontsize_lp;
    private RingtonePreference tone_lv;
    /**
     * Start-view id from the user row. It is one of the ids in the view id arrays, for example 0
     * for today or 9 for week, and initStartWith switches on it to pick the summary and value.
     */
    private int whichview;
    /**
     * Label arrays, one per id array, matched by position. turnArrary replaces each of them with
     * its filtered copy.
     */
    private String[] viewstringall;
    private String[] viewstringfreeall;
    private String[] largeviewstringall;
    private String[] largeviewstringfreeall;
    private String[] backthemestring;
    private ArrayList<MainViewDao> startwithMain;

    private String[] backthemeid = { "0", "1" };
    /**
     * Ids offered in the phone start-with list when MyApplication.isIAB is true, in the same order
     * as R.array.viewstringall. initStartWith assigns this full set again before each filtering
     * pass.
     */
    private String[] viewidString = { "0", "1", "7", "8", "9", "2", "3", "4", "14", "15", "5", "6", "13" };
    /**
     * Phone ids offered when isIAB is false, matched with R.array.viewstringfreeall.
     */
    private String[] viewidfreeString = { "0", "7", "8", "9", "2", "3", "4" };
    /**
     * Large-screen ids when isIAB is true. Unlike the phone set it has no "8", and it must stay in
     * step with R.array.largeviewstringall.
     */
    private String[] largeviewidString = { "0", "1", "7", "9", "2", "3", "4", "14", "15", "5", "6", "13" };
    /**
     * Large-screen ids when isIAB is false, matched with R.array.largeviewstringfreeall.
     */
    private String[] largeviewidfreeString = { "0", "7", "9", "2", "3", "4" };
    private String[] weekstringall;
    /**
     * Entry values for the first-day list. Each value is the string form of its own index, so
     * firstday indexes both this array and weekstringall.
     */
    private String[] weekstringid = { "0", "1", "2", "3", "4", "5", "6" };
    /**
     * Entry values for the default-duration list. As with the week ids, value i is the string "i"
     * and indexes defaultduratiostring.
     */
    private String[] durationid = { "0", "1", "2", "3", "4", "5", "6", "7", "8" };
    /**
     * Entry values for the language list. The stored "setting_language" string is parsed back into
     * an index of languagestringall.
     */
    private String[] languageid = { "0", "1", "2", "3", "4", "5", "6", "7", "8" };
    private PreferenceCategory event_category, general_category;
    /**
     * Values copied from the user row. showalert is 0 or 1, while firstday and duration are list
     * indexes.
     */
    private int firstday, duration, showalert;
    private CheckBoxPreference passcode, hourformat_cb, show_month, show_alert_cb, show_completed, email_notifiation;
    private String[] languagestringall;
    private boolean isshowtext;
    private Preference alert_lp, timezone_pr, user_arrange_center, show_calendar_pr, defaultmember_pr, defaultnotify_pr;
    private Preference user_theme_pr,colorjoint_pr;
    /**
     * Index of the chosen theme into themestring. It is written to the user row, to spHelper and
     * to MyApplication.whichtheme when the theme dialog changes it.
     */
    private int theme;
    /**
     * 1 when email notification is on. The code sets it to 1 only when MyApplication.isIAB is
     * true, either directly on click or in onResume after a purchase started from that click.
     */
    private int emailnotification;
    private int showcompleted;
    private int hourformat,showeventendtime;
    private int showusercolor;
    private int showweeknum;
    private int shownewcomment;
    private CheckBoxPreference shownewcomment_cb,showendtime_cb;

    private String[] themestring;

    private CheckBoxPreference show_local_cb,showweeknum_cb, darkmode_cp, shownextinmonth_cb;
    private String[] defaultduratiostring;
    private int showlocal;
    private UserDao userDao;
    private String userID;
    private CircleDBHelper db;
    private String circleID;
    /**
     * List values for the font size. spHelper and MyApplication.DisplayTextSize hold this index
     * plus one.
     */
    private String[] fontsizeid = { "0", "1" };
    private String[] fonttringall;
    /**
     * Font size index, equal to spHelper.getfontsize() minus one. A stored size of 2, for example,
     * selects index 1.
     */
    private int fontsize;
    private ArrayList<UserDao> userDaos = new ArrayList<>();
    /**
     * Default members as stored by spHelper. It is either the literal "all" or a list of user ids
     * separated by spaces.
     */
    private String defaultmembers;
    private ArrayList<String> userarray = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * User ids, separated by spaces, that the default-member dialog starts with and that the
     * member icon summary draws.
     */
    private String shareemails = "";
    /**
     * Every circle member's user id followed by one space, for example "u1 u2 ", built in
     * initdata. getshareemail compares against it to decide whether to store "all".
     */
    private String allemails = "";
    private ArrayList<UserDao> authUserDaos = new ArrayList<>();
    private ArrayList<String> authuserarray = new ArrayList<>();
    /**
     * User ids, separated by spaces, picked as default notify members. They are read from spHelper
     * in initdata and replaced by getnotiyemail.
     */
    private String assignemails = "";
    int nowlanguage = -1;
    /**
     * Index into MyApplication.COLOR_RGB_CALEN giving the color of joint events. It tints the
     * summary swatch and is saved in the user row.
     */
    private int jointcolor;
    private SPHelper spHelper;
    private int[] themecolor = { Color.rgb(0, 164, 228), Color.rgb(252, 110, 81), Color.rgb(146, 207, 80),
            Color.rgb(169, 151, 230) };
    private int[] blackthemecolor = { Color.rgb(0, 122, 170), Color.rgb(188, 82, 60), Color.rgb(109, 155, 60),
            Color.rgb(125, 88, 172) };
    /**
     * Set to true when the email-notification click starts the purchase flow. onResume checks it
     * after that flow and, if isIAB has become true, switches email notification on and clears the
     * flag.
     */
    private boolean clickbuy = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be inflated first, because initviews looks every preference up by key.
        addPreferencesFromResource(R.xml.general);
        context = getActivity();
        spHelper = SPHelper.getInstance(context);
        db = new CircleDBHelper(context);
        // initviews has to run before initdata. initdata uses the cached preference fields and
        // prefs, which initviews assigns.
        initviews();
        initdata();

    }

    /**
     * Caches each preference by its key. Only the preferences that open dialogs, screens or
     * permission requests get this fragment as click listener. Changes to the other checkboxes and
     * lists reach onSharedPreferenceChanged through the prefs listener registered at the end.
     */
    private void initviews(){
        toolbar = getActivity().findViewById(R.id.toolbar);
        user_arrange_center=findPreference("user_arrange_center");
        event_category= (PreferenceCategory) findPreference("eventcategory");
        general_category= (PreferenceCategory) findPreference("generalcategory");
        user_theme_pr=findPreference("user_theme");
        email_notifiation=(CheckBoxPreference) findPreference("email_notification");
        hourformat_cb = (CheckBoxPreference) findPreference("user_24hourformat");

        show_month = (CheckBoxPreference) findPreference("user_showmonth");
        show_completed=(CheckBoxPreference) findPreference("user_showcompleted");
        passcode =  (CheckBoxPreference) findPreference("passcode");
        show_calendar_pr=findPreference("showwhichclaendar");
        show_local_cb = (CheckBoxPreference) findPreference("use_local");

        firstdayofweek_lp = (ListPreference) findPreference("setting_firstday");
        duration_lp = (ListPreference) findPreference("setting_duration");
        alert_lp = findPreference("setting_alert");
        startwith = (ListPreference) findPreference("user_view");
        language_lp = (ListPreference) findPreference("setting_language");

        showweeknum_cb=(CheckBoxPreference) findPreference("show_weeknumber");
        shownewcomment_cb=(CheckBoxPreference) findPreference("comment_notification");
        showendtime_cb=(CheckBoxPreference) findPreference("show_endtime");
        colorjoint_pr=findPreference("colorforjointevents");
        timezone_pr = findPreference("timezone");
        tone_lv = (RingtonePreference) findPreference("tone");
        defaultmember_pr = findPreference("setting_defaultmember");
        defaultnotify_pr = findPreference("setting_defaultnotify");
        show_alert_cb = (CheckBoxPreference) findPreference("setting_isalert");
        darkmode_cp = (CheckBoxPreference) findPreference("user_darkmode");
        shownextinmonth_cb = (CheckBoxPreference) findPreference("show_next");

        fontsize_lp = (ListPreference) findPreference("fontsize");

        // Each registered click arrives in onPreferenceClick, which decides what to do from
        // preference.getKey().
        alert_lp.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
        timezone_pr.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
        passcode.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
        user_theme_pr.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
        show_calendar_pr.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
        defaultmember_pr.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
        defaultnotify_pr.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
        email_notifiation.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
        user_arrange_center.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
        colorjoint_pr=findPreference("colorforjointevents");
        colorjoint_pr.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);

        // The listener is registered before initdata runs. The setValue and setChecked calls there
        // persist their keys, so any value that differs from the stored preference can trigger
        // onSharedPreferenceChanged during setup.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }
    /**
     * Reads the user's row and circle members from the database and fills every entry list,
     * checkbox, summary and icon span. refresh() calls it again, which is why the two display
     * lists are cleared before they are rebuilt.
     */
    private void initdata(){
        backthemestring = getResources().getStringArray(R.array.backtheme);

        languagestringall = getResources().getStringArray(R.array.languagearray);

        weekstringall = getResources().getStringArray(R.array.weekstringall);

        fonttringall = getResources().getStringArray(R.array.fonttringall);
        themestring = getResources().getStringArray(R.array.themestring);
        defaultduratiostring = getResources().getStringArray(R.array.defaultduratiostring);

        String packageName = context.getPackageName();
        // The file named package name plus "_preferences" is the one
        // PreferenceManager.getDefaultSharedPreferences uses by default, so this reads the same
        // store as prefs.
        SharedPreferences sharedPreferences = context.getSharedPreferences(packageName +
                "_preferences", Activity.MODE_PRIVATE);

        // If no "userID" is stored, the empty string is passed to the database lookup. The rest of
        // initdata uses the returned userDao without a check.
        userID = sharedPreferences.getString("userID", "");
        userDao = db.getuserbyuserID(userID);
        circleID = userDao.getCircleID();
        // userDaos and authUserDaos are filled by two separate queries for the same circle. Each
        // list feeds its own InviatePeopleDialog and its own label list.
        userDaos = db.getuserbycircleid(circleID);
        authUserDaos = db.getuserbycircleid(userDao.getCircleID());

        firstday = userDao.getFirstDayofWeek();
        duration = userDao.getDefaultDuration();
        whichview = userDao.getWhichview();
        showcompleted = userDao.getShowcompleted();
        hourformat=userDao.getHourformat();
        isshowtext = userDao.isIsmonthtext();
        theme = userDao.getUserTheme();
        emailnotification = userDao.getEmailnotification();
        showusercolor = userDao.getUserownercolor();
        showlocal = userDao.getIsShowLocalCal();
        showalert = userDao.getIsshowalert();
        showweeknum=userDao.getShowweeknum();
        shownewcomment=userDao.getShownewcomments();
        showeventendtime=userDao.getShoweventendtime();
        whichlanguage=userDao.getWhichlanguage();
        jointcolor = userDao.getJointColor();
        // spHelper stores the font size as index plus one, the same offset that the "fontsize"
        // case applies when it sets MyApplication.DisplayTextSize.
        fontsize = spHelper.getfontsize() -1;

        // Both label lists are cleared so that a repeated initdata call does not append a second
        // copy of every member.
        authuserarray.clear();
        userarray.clear();
        // "All" is put first only when the circle has more than one member. Two members give
        // ["All", name1, name2], while a single member gives just that one label.
        if (authUserDaos.size() > 1) {
            authuserarray.add("All");
        }
        for (int i = 0; i < authUserDaos.size(); i++) {
            if (authUserDaos.get(i).getUserName() == null) {//本地没有用户写入的数据
                authuserarray.add(authUserDaos.get(i).getUserEmail());
            } else {
                authuserarray.add(authUserDaos.get(i).getUserName());
            }
        }
        if (userDaos.size() > 1) {
            userarray.add("All");
        }

        for (int i = 0; i < userDaos.size(); i++) {
            if (userDaos.get(i).getUserName() == null) {//本地没有用户写入的数据
                userarray.add(userDaos.get(i).getUserEmail());
            } else {
                userarray.add(userDaos.get(i).getUserName());
            }
            // Ids are added with a trailing space each, so a circle of u1 and u2 gives "u1 u2 ".
            // getshareemail compares the selected ids against this exact string.
            allemails += userDaos.get(i).getUserID() + " ";
        }
        defaultmembers = spHelper.getDefaultWhoMembers();
        String notifymember = "";
        // Builds the notify-member summary from the stored ids. Each id is looked up with getuser,
        // ids with no match are skipped, and names are joined with ", ".
        assignemails = spHelper.getDefaultNotifyMembers();
        // A stored value of "" or a single space means nobody is picked, and the summary is then
        // cleared.
        if (assignemails != null && !assignemails.equals("") && !assignemails.equals(" ")) {
            String[] users = assignemails.split(" ");
            for (int i = 0; i < users.length; i++) {
                UserDao user = getuser(users[i]);
                if (user != null) {
                    if (i != users.length - 1) {
                        notifymember = notifymember + user.getUserName() + ", ";
                    } else {
                        notifymember = notifymember + user.getUserName();
                    }
                }
            }
        }
        if (notifymember.equals("")) {
            defaultnotify_pr.setSummary("");
        }else {
            // If the last id had no matching user, the text ends in ", " and those two characters
            // are removed. For example, "u1 u3" with u3 unknown builds "Ann, " and shows "Ann".
            if (notifymember.length()>=2&&notifymember.substring(notifymember.length() - 2, notifymember.length()).equals(", ")){
                notifymember=notifymember.substring(0, notifymember.length() - 2);
            }
            defaultnotify_pr.setSummary(notifymember);
        }

        // "all" is expanded to every current member id, so the icons show the whole circle as it
        // is at load time.
        if (defaultmembers.equals("all")) {
            shareemails = allemails;
        } else {
            shareemails = defaultmembers;
        }
        // The summary is the three-character text "img", replaced by a 280 × 26 dp drawable of
        // member icons. An ImageSpan over characters 0 to 3 covers that placeholder.
        MemberIconsDrawable iconsDrawable = new MemberIconsDrawable(context, shareemails, allemails, userDaos);
        iconsDrawable.setBounds(0, DateFormateHelper.dip2px(context, 0), DateFormateHelper.dip2px(context, 280), DateFormateHelper.dip2px(context, 26));
        SpannableStringBuilder builder = new SpannableStringBuilder("img");
        ImageSpan imageSpan = new ImageSpan(iconsDrawable, ImageSpan.ALIGN_BASELINE);
        builder.setSpan(imageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        defaultmember_pr.setSummary(builder);

        Drawable dr = getResources().getDrawable(R.drawable.widget_event_oval);
        // SRC_ATOP keeps the oval's shape and replaces its color with the entry at jointcolor in
        // COLOR_RGB_CALEN.
        dr.setColorFilter(new PorterDuffColorFilter(MyApplication.COLOR_RGB_CALEN[jointcolor], PorterDuff.Mode.SRC_ATOP));
        dr.setBounds(0, DateFormateHelper.dip2px(context, 8), DateFormateHelper.dip2px(context, 14), DateFormateHelper.dip2px(context, 22));
        SpannableStringBuilder builder_color = new SpannableStringBuilder("img");
        ImageSpan imageSpan_color = new ImageSpan(dr, ImageSpan.ALIGN_BASELINE);
        builder_color.setSpan(imageSpan_color, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorjoint_pr.setSummary(builder_color);

        // The dark-mode and show-next checkboxes follow their own preference keys rather than the
        // user row. Dark mode defaults to off and show-next defaults to on.
        if (prefs.getBoolean("user_darkmode", false)) {
            darkmode_cp.setChecked(true);
        } else {
            darkmode_cp.setChecked(false);
        }
        if (prefs.getBoolean("show_next", true)) {
            shownextinmonth_cb.setChecked(true);
        } else {
            shownextinmonth_cb.setChecked(false);
        }

        // Module visibility must be decoded from spare field 6 before initStartWith filters the
        // start-with list. If the field is null, mainViewDaos stays as it was, which starts out
        // empty; an empty list filters every entry out.
        if (userDao != null && userDao.getUserSpareField6() != null) {
            mainViewDaos = DaoHelper.trunMainViewDao(context, userDao.getUserSpareField6(), -1);
        }

        initStartWith();

        // firstday is the index for both the summary label and the list value, because
        // weekstringid[i] is "i". For example, firstday 1 shows weekstringall[1] and stores "1".
        firstdayofweek_lp.setEntryValues(weekstringid);
        firstdayofweek_lp.setEntries(weekstringall);
        firstdayofweek_lp.setSummary(weekstringall[firstday]);
        firstdayofweek_lp.setValue(weekstringid[firstday]);

        fontsize_lp.setEntryValues(fontsizeid);
        fontsize_lp.setEntries(fonttringall);
        fontsize_lp.setSummary(fonttringall[fontsize]);
        fontsize_lp.setValue(fontsizeid[fontsize]);

        duration_lp.setEntryValues(durationid);
        duration_lp.setEntries(defaultduratiostring);
        duration_lp.setSummary(defaultduratiostring[duration]);
        duration_lp.setValue(durationid[duration]);

        // When no language has been stored, the index comes from the device country, for example
        // "DE" gives 1 and "JP" gives 6. Other countries keep the index from the user row. In this
        // branch only entries and summary are set, so no value is persisted.
        if (sharedPreferences.getString("setting_language", "").equals("")) {
            String country = Locale.getDefault().getCountry();
            switch (country) {
                case "CN":
                    whichlanguage = 8;
                    break;
                case "DE":
                    whichlanguage = 1;
                    break;
                case "IT":
                    whichlanguage = 5;
                    break;
                case "ES":
                    whichlanguage = 2;
                    break;
                case "FR":
                    whichlanguage = 4;
                    break;
                case "PT":
                    whichlanguage = 7;
                    break;
                case "FI":
                    whichlanguage = 3;
                    break;
                case "JP":
                    whichlanguage = 6;
                    break;
                default:
                    break;
            }
            language_lp.setEntryValues(languageid);
            language_lp.setEntries(languagestringall);
            language_lp.setSummary(languagestringall[whichlanguage]);
        } else {
            // The stored string is a languageid value, so it parses straight to an index. "5", for
            // example, shows languagestringall[5].
            whichlanguage=Integer.parseInt(sharedPreferences.getString("setting_language",""));
            language_lp.setEntryValues(languageid);
            language_lp.setEntries(languagestringall);
            language_lp.setSummary(languagestringall[whichlanguage]);
            language_lp.setValue(languageid[whichlanguage]);
        }
        setemailnotificationtitle(getResources().getString(R.string.emailnotification));
        // Each 0/1 flag from the user row is shown on its checkbox. setChecked persists the
        // checkbox key as well, so the preference file is brought in line with the database row.
        if (emailnotification==1){
            email_notifiation.setChecked(true);
        }else {
            email_notifiation.setChecked(false);
        }
        if (hourformat==1){
            hourformat_cb.setChecked(true);
        }else {
            hourformat_cb.setChecked(false);
        }
        if (showlocal==1){
            show_local_cb.setChecked(true);
        }else {
            show_local_cb.setChecked(false);
        }
        if (showalert==1){
            show_alert_cb.setChecked(true);
        }else {
            show_alert_cb.setChecked(false);
        }
        if (showcompleted==0){
            show_completed.setChecked(false);
        }else {
            show_completed.setChecked(true);
        }
        if (isshowtext) {
            show_month.setChecked(true);
        } else {
            show_month.setChecked(false);
        }
        if (showweeknum==1){
            showweeknum_cb.setChecked(true);
        }else{
            showweeknum_cb.setChecked(false);
        }
        if (shownewcomment==1){
            shownewcomment_cb.setChecked(true);
        }else {
            shownewcomment_cb.setChecked(false);
        }
        if (showeventendtime==1) {
            showendtime_cb.setChecked(true);
        }else {
            showendtime_cb.setChecked(false);
        }
        // An empty tone shows "none". Otherwise the ringtone title is shown, but only if
        // RingtoneManager resolves the URI; if it cannot, the summary is left untouched.
        if (prefs.getString("tone", "").equals("")) {
            tone_lv.setSummary("none");
        } else {
            if (RingtoneManager.getRingtone(context, Uri.parse(prefs.getString("tone", ""))) != null) {
                tone_lv.setSummary(RingtoneManager.getRingtone(context, Uri.parse(prefs.getString("tone", ""))).getTitle(context));
            }
        }
        // The joint-event color row is removed when the circle has one member or none, so it
        // appears only for shared circles.
        if (userDaos.size()<=1){
            event_category.removePreference(colorjoint_pr);
        }
        // The language list is removed from the screen after its entries and summary are filled.
        // Writes to "setting_language" are still handled in onSharedPreferenceChanged.
        general_category.removePreference(language_lp);
        TimeZoneFormatter pickerUtils = new TimeZoneFormatter(context);
        // The summary uses the stored "timezone" id, falling back to the device zone, and formats
        // it for the current time.
        timezone_pr.setSummary(pickerUtils.formatLabel(context, prefs.getString("timezone", Time.getCurrentTimezone()), System.currentTimeMillis()));
    }

    /**
     * Adds a badge image after the email-notification title while the feature is off and
     * MyApplication.isIAB is false. For the title "Email" the text becomes "Email   img", so
     * indexOf gives 8 and the span covers characters 8 to 11. In every other case the title is
     * left as it is.
     */
    private void setemailnotificationtitle(String title) {
        if (emailnotification != 1 &&!MyApplication.isIAB) {
            Drawable drawable = getResources().getDrawable(R.drawable.renewgold);
            drawable.setBounds(0, DateFormateHelper.dip2px(context, 0), DateFormateHelper.dip2px(context, 18), DateFormateHelper.dip2px(context, 18));
            String title1 = title +"   "+ "img";
            int index = title1.indexOf("img");
            SpannableStringBuilder builder = new SpannableStringBuilder(title1);
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(imageSpan, index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            email_notifiation.setTitle(builder);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("setting_defaultmember")) {
            // Mode 1 opens the member picker on userDaos, preselected with shareemails.
            // setsharegaremeail(this) makes the dialog report the choice to getshareemail.
            InviatePeopleDialog dialog = new InviatePeopleDialog(context, userDaos, shareemails, userarray, null, 1,false);
            dialog.show(getFragmentManager(), "");
            dialog.setsharegaremeail(this);


        }
        if (preference.getKey().equals("setting_defaultnotify")) {
            // Mode 0 opens the picker on authUserDaos, preselected with assignemails. The result
            // comes back through getnotiyemail.
            InviatePeopleDialog dialog = new InviatePeopleDialog(context, authUserDaos, assignemails, authuserarray, null, 0,false);
            dialog.show(getFragmentManager(), "");
            dialog.setnotifyshareemail(this);


        }


        if (preference.getKey().equals("export")) {
            Intent intent = new Intent();
            intent.setClass(context, ExportSetActivity.class);
            startActivity(intent);
        }

        if (preference.getKey().equals("timezone")) {
            showTimezoneDialog();
        }


        if (preference.getKey().equals("showwhichclaendar")) {
            // clickwhich records which preference asked for permission code 3, so
            // onResult knows whether to open the calendar list (1) or enable local
            // calendars (2).
            clickwhich = 1;
            PermissionHelper.checkAndRequestPermission(context, 3, mPermissionGrant);
        }
        if (preference.getKey().equals("colorforjointevents")) {
            // Shows a grid of calendar colors. The adapter gets the dialog, the current jointcolor
            // and this fragment as ChooseColor, so a pick reaches setcolor.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View dialogview = LayoutInflater.from(context)
                    .inflate(R.layout.calendar_color_choicer, null);
            GridView colors_gridView = (GridView) dialogview
                    .findViewById(R.id.colors_gridView);
            builder.setView(dialogview);

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(true);
            ChooseCalendarColoradapter adapter = new ChooseCalendarColoradapter(context, null,
                    alertDialog, jointcolor, this, false,null);

            colors_gridView.setAdapter(adapter);

        }
        if (preference.getKey().equals("user_theme")) {
            // Lists themestring in a dialog with the current theme passed to ChooseThemeAdapter.
            // Picking a different row saves it and restarts the settings activity, while picking
            // the current row only closes the dialog.
            View choiceview = LayoutInflater.from(context)
                    .inflate(R.layout.savewhicheventchoice, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(choiceview);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            ListView listView = (ListView) choiceview.findViewById(R.id.choice_item_lv);
            final ChooseThemeAdapter adapter = new ChooseThemeAdapter(context, theme,themestring);
            listView.setAdapter(adapter);
            listView.setDivider(null);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    alertDialog.dismiss();
                    if (theme != position) {//选择的主题切换
                        theme = position;
                        adapter.setposition(theme);
                        user_theme_pr.setSummary(themestring[theme]);

                        userDao.setUserTheme(theme);
                        db.updateusernomoral(userDao);
                        // The old theme is saved before MyApplication.whichtheme is overwritten on
                        // the next line. Swapping these two steps would save the new theme as the
                        // old one.
                        spHelper.setWhichthemeold(MyApplication.whichtheme);

                        MyApplication.whichtheme = theme;
                        spHelper.setWhichtheme(theme);
                        SetStatusBarColorUntil.setStatusBarColor(context,-2);
                        MyApplication.changetheme=true;
                        MyApplication.changetheme = true;
                        MyApplication.needupdate = true;
                        // whichsettingview 2 and whichmainview are set before the restart, as in
                        // the language and dark-mode paths, for code that reads them when the
                        // activities are rebuilt.
                        MyApplication.whichsettingview = 2;
                        MyApplication.whichmainview = MyApplication.whichview;

                        // Posts the same "changelanguage" string event that the language and
                        // dark-mode changes post.
                        EventBus.getDefault().post("changelanguage");
                        Intent intent;
                        // The fresh settings activity is LargeSettingActivity when
                        // MyApplication.ispad is true, otherwise GeneralSetting. The transition is
                        // disabled so the swap does not animate.
                        if (MyApplication.ispad){
                            intent = new Intent(context, LargeSettingActivity.class);
                        }else {
                            intent = new Intent(context, GeneralSetting.class);
                        }
                        context.finish();
                        context.startActivity(intent);
                        context.overridePendingTransition(0, 0);
                    }
                }
            });

        }

        if (preference.getKey().equals("user_arrange_center")) {
            Intent intent=new Intent();
            intent.setClass(context, ArranegModulesActivity.class);
            // The activity is started through the host activity with request code 2. The
            // requestCode == 2 branch in onActivityResult then reloads module visibility and
            // rebuilds the start-with list.
            context.startActivityForResult(intent,2);
        }

        if (preference.getKey().equals("setting_alert")) {
            Intent intent=new Intent();
            intent.setClass(context, DefaultAlertActivity.class);
            startActivity(intent);
        }
        // The checkbox is first reset from "setpasscode", and setChecked persists that value under
        // "passcode". The check just below therefore follows "setpasscode": if it is true, the
        // change-passcode screen opens; otherwise the setup screen opens with which = 1.
        if (preference.getKey().equals("passcode")) {
            if (prefs.getBoolean("setpasscode", false)) {
                passcode.setChecked(true);
            } else {
                passcode.setChecked(false);
            }
            if (prefs.getBoolean("passcode", false)) {
                Intent intent=new Intent();
                intent.setClass(context, ChangePasscodeActivity.class);
                startActivity(intent);
            }else {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putInt("which",1);
                intent.putExtras(bundle);
                intent.setClass(context, SettingPasscodeActivity.class);
                startActivity(intent);
            }
        }
        if (preference.getKey().equals("email_notification")) {
            // Turning the feature off re-adds the purchase badge when not purchased. Turning it on
            // succeeds at once when isIAB is true. Otherwise the box is unchecked, clickbuy is set
            // and the purchase flow starts, and onResume completes the switch after a purchase.
            // The row is written with whatever value results.
            if (emailnotification==1){
                if (!MyApplication.isIAB) {
                    setemailnotificationtitle(getResources().getString(R.string.emailnotification));
                }
                emailnotification=0;
            }else {
                if (MyApplication.isIAB) {
                    emailnotification = 1;
                } else {
                    emailnotification = 0;
                    email_notifiation.setChecked(false);
                    clickbuy = true;
                    ColorUtil.startGoldPurchase(context, false, 11, -1);
                }
            }
            userDao.setEmailnotification(emailnotification);
            db.updateusernomoral(userDao);
        }
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null) {
            userDao = db.getuserbyuserID(userID);
            switch (key) {
                case "setting_firstday":
                    // The stored value is a weekstringid entry, so the parsed number is also the
                    // index into weekstringall.
                    int day = Integer.parseInt(prefs.getString("setting_firstday", ""));
                    firstdayofweek_lp.setSummary(weekstringall[day]);
                    userDao.setFirstDayofWeek(day);
                    db.updateusernomoral(userDao);
                    // firstdaychange and needupdate tell other screens that calendar layouts must
                    // be rebuilt.
                    MyApplication.firstdaychange = true;
                    MyApplication.needupdate = true;
                    break;
                case "setting_duration":
                    int du = Integer.parseInt(prefs.getString("setting_duration", ""));
                    duration_lp.setSummary(defaultduratiostring[du]);
                    userDao.setDefaultDuration(du);
                    db.updateusernomoral(userDao);
                    break;
                case "setting_language":
                    // The value is a languageid string. It is saved through
                    // updateuserwhichlanguage, and the matching locale is applied below.
                    int la = Integer.parseInt(prefs.getString("setting_language", ""));
                    nowlanguage=la;
                    language_lp.setSummary(languagestringall[la]);
                    userDao.setWhichlanguage(la);
                    db.updateuserwhichlanguage(userDao);
                    MyApplication.needupdate = true;

                    Resources resources = context.getResources();//获得res资源对象
                    DisplayMetrics dm = resources.getDisplayMetrics();//获得设置对象
                    Configuration config = resources.getConfiguration();//获得配置对象
                    // Every case does the same steps: set config.locale, update the configuration,
                    // call LanguageUtil.changeAppLanguage, broadcast "allchange" to the five
                    // widget providers, post "changelanguage", unregister the listener, then
                    // finish and restart the settings activity. Index 0 and any unknown index fall
                    // to the default case, which uses Locale.US.
                    switch (la) {
                        case 1:
                            config.locale = Locale.GERMANY;
                            MyApplication.whichsettingview = 2;
                            MyApplication.whichmainview = MyApplication.whichview;
                            resources.updateConfiguration(config, dm);
                            LanguageUtil.changeAppLanguage(context.getApplicationContext());
                            // One Intent is reused for all five broadcasts. setClass changes only
                            // the target provider, so each of them receives the action
                            // "allchange".
                            Intent intentd = new Intent(context, ProvideMonth.class);//小部件的更新广播
                            intentd.setAction("allchange");
                            context.sendBroadcast(intentd);
                            intentd.setClass(context, ProvideToday.class);
                            context.sendBroadcast(intentd);
                            intentd.setClass(context, ProvideEvents.class);//小部件的更新广播
                            context.sendBroadcast(intentd);
                            intentd.setClass(context, ProvideShopping.class);//小部件的更新广播
                            context.sendBroadcast(intentd);
                            intentd.setClass(context, ProvideList.class);//小部件的更新广播
                            context.sendBroadcast(intentd);

                            EventBus.getDefault().post("changelanguage");
                            // The listener is unregistered before the activity is finished. Later
                            // preference writes then no longer reach this fragment, which is being
                            // torn down.
                            prefs.unregisterOnSharedPreferenceChangeListener(GeneralFragment.this);
                            Intent intent0;
                            if (MyApplication.ispad){
                                intent0 = new Intent(context, LargeSettingActivity.class);
                            }else {
                                intent0 = new Intent(context, GeneralSetting.class);
                            }
                            context.finish();
                            context.startActivity(intent0);
                            context.overridePendingTransition(0, 0);

                            break;
                        case 2:
                            // Locale has no constant for Spanish, Finnish or Portuguese, so those
                            // cases build the locale from language and country codes.
                            config.locale = new Locale("es", "ES");
                            MyApplication.whichsettingview = 2;
                            MyApplication.whichmainview = MyApplication.whichview;

                            resources.updateConfiguration(config, dm);
                            LanguageUtil.changeAppLanguage(context.getApplicationContext());
                            Intent intenta = new Intent(context, ProvideMonth.class);//小部件的更新广播
                            intenta.setAction("allchange");
                            context.sendBroadcast(intenta);
                            intenta.setClass(context, ProvideToday.class);
                            context.sendBroadcast(intenta);
                            intenta.setClass(context, ProvideEvents.class);//小部件的更新广播
                            context.sendBroadcast(intenta);
                            intenta.setClass(context, ProvideShopping.class);//小部件的更新广播
                            context.sendBroadcast(intenta);
                            intenta.setClass(context, ProvideList.class);//小部件的更新广播
                            context.sendBroadcast(intenta);

                            EventBus.getDefault().post("changelanguage");
                            prefs.unregisterOnSharedPreferenceChangeListener(GeneralFragment.this);
                            Intent intent2;
                            if (MyApplication.ispad){
                                intent2 = new Intent(context, LargeSettingActivity.class);
                            }else {
                                intent2 = new Intent(context, GeneralSetting.class);
                            }
                            context.finish();
                            context.startActivity(intent2);
                            context.overridePendingTransition(0, 0);

                            break;
                        case 3:
                            config.locale = new Locale("fi", "FI");
                            MyApplication.whichsettingview = 2;
                            MyApplication.whichmainview = MyApplication.whichview;
                           resources.updateConfiguration(config, dm);
                            LanguageUtil.changeAppLanguage(context.getApplicationContext());
                            Intent intentb = new Intent(context, ProvideMonth.class);//小部件的更新广播
                            intentb.setAction("allchange");
                            context.sendBroadcast(intentb);
                            intentb.setClass(context, ProvideToday.class);
                            context.sendBroadcast(intentb);
                            intentb.setClass(context, ProvideEvents.class);//小部件的更新广播
                            context.sendBroadcast(intentb);
                            intentb.setClass(context, ProvideShopping.class);//小部件的更新广播
                            context.sendBroadcast(intentb);
                            intentb.setClass(context, ProvideList.class);//小部件的更新广播
                            context.sendBroadcast(intentb);

                            EventBus.getDefault().post("changelanguage");
                            prefs.unregisterOnSharedPreferenceChangeListener(GeneralFragment.this);
                            Intent intent1;
                            if (MyApplication.ispad){
                                intent1 = new Intent(context, LargeSettingActivity.class);
                            }else {
                                intent1 = new Intent(context, GeneralSetting.class);
                            }
                            context.finish();
                            context.startActivity(intent1);
                            context.overridePendingTransition(0, 0);

                            break;
                        case 4:
                            config.locale = Locale.FRANCE;
                            MyApplication.whichsettingview = 2;
                            MyApplication.whichmainview = MyApplication.whichview;

                            resources.updateConfiguration(config, dm);
                            LanguageUtil.changeAppLanguage(context.getApplicationContext());
                            Intent intentc = new Intent(context, ProvideMonth.class);//小部件的更新广播
                            intentc.setAction("allchange");
                            context.sendBroadcast(intentc);

                            intentc.setClass(context, ProvideToday.class);
                            context.sendBroadcast(intentc);
                            intentc.setClass(context, ProvideEvents.class);//小部件的更新广播
                            context.sendBroadcast(intentc);
                            intentc.setClass(context, ProvideShopping.class);//小部件的更新广播
                            context.sendBroadcast(intentc);
                            intentc.setClass(context, ProvideList.class);//小部件的更新广播
                            context.sendBroadcast(intentc);

                            EventBus.getDefault().post("changelanguage");
                            prefs.unregisterOnSharedPreferenceChangeListener(GeneralFragment.this);
                            Intent intent3;
                            if (MyApplication.ispad){
                                intent3 = new Intent(context, LargeSettingActivity.class);
                            }else {
                                intent3 = new Intent(context, GeneralSetting.class);
                            }
                            context.finish();
                            context.startActivity(intent3);
                            context.overridePendingTransition(0, 0);

                            break;
                        case 5:
                            config.locale = Locale.ITALY;
                            MyApplication.whichsettingview = 2;
                            MyApplication.whichmainview = MyApplication.whichview;

                            resources.updateConfiguration(config, dm);
                            LanguageUtil.changeAppLanguage(context.getApplicationContext());
                            Intent intentd0 = new Intent(context, ProvideMonth.class);//小部件的更新广播
                            intentd0.setAction("allchange");
                            context.sendBroadcast(intentd0);
                            intentd0.setClass(context, ProvideToday.class);
                            context.sendBroadcast(intentd0);
                            intentd0.setClass(context, ProvideEvents.class);//小部件的更新广播
                            context.sendBroadcast(intentd0);
                            intentd0.setClass(context, ProvideShopping.class);//小部件的更新广播
                            context.sendBroadcast(intentd0);
                            intentd0.setClass(context, ProvideList.class);//小部件的更新广播
                            context.sendBroadcast(intentd0);

                            EventBus.getDefault().post("changelanguage");
                            prefs.unregisterOnSharedPreferenceChangeListener(GeneralFragment.this);
                            Intent intent4;
                            if (MyApplication.ispad){
                                intent4 = new Intent(context, LargeSettingActivity.class);
                            }else {
                                intent4 = new Intent(context, GeneralSetting.class);
                            }
                            context.finish();
                            context.startActivity(intent4);
                            context.overridePendingTransition(0, 0);

                            break;
                        case 6:
                            config.locale = Locale.JAPAN;
                            MyApplication.whichsettingview = 2;
                            MyApplication.whichmainview = MyApplication.whichview;

                            resources.updateConfiguration(config, dm);
                            LanguageUtil.changeAppLanguage(context.getApplicationContext());
                            Intent intentd1 = new Intent(context, ProvideMonth.class);//小部件的更新广播
                            intentd1.setAction("allchange");
                            context.sendBroadcast(intentd1);
                            intentd1.setClass(context, ProvideToday.class);
                            context.sendBroadcast(intentd1);
                            intentd1.setClass(context, ProvideEvents.class);//小部件的更新广播
                            context.sendBroadcast(intentd1);
                            intentd1.setClass(context, ProvideShopping.class);//小部件的更新广播
                            context.sendBroadcast(intentd1);
                            intentd1.setClass(context, ProvideList.class);//小部件的更新广播
                            context.sendBroadcast(intentd1);

                            EventBus.getDefault().post("changelanguage");
                            prefs.unregisterOnSharedPreferenceChangeListener(GeneralFragment.this);
                            Intent intent5;
                            if (MyApplication.ispad){
                                intent5 = new Intent(context, LargeSettingActivity.class);
                            }else {
                                intent5 = new Intent(context, GeneralSetting.class);
                            }
                            context.finish();
                            context.startActivity(intent5);
                            context.overridePendingTransition(0, 0);

                            break;
                        case 7:
                            config.locale = new Locale("pt", "PT");
                            MyApplication.whichmainview = MyApplication.whichview;
                            MyApplication.whichsettingview = 2;

                            resources.updateConfiguration(config, dm);
                            LanguageUtil.changeAppLanguage(context.getApplicationContext());
                            Intent intentd2 = new Intent(context, ProvideMonth.class);//小部件的更新广播
                            intentd2.setAction("allchange");
                            context.sendBroadcast(intentd2);
                            intentd2.setClass(context, ProvideToday.class);
                            context.sendBroadcast(intentd2);
                            intentd2.setClass(context, ProvideEvents.class);//小部件的更新广播
                            context.sendBroadcast(intentd2);
                            intentd2.setClass(context, ProvideShopping.class);//小部件的更新广播
                            context.sendBroadcast(intentd2);
                            intentd2.setClass(context, ProvideList.class);//小部件的更新广播
                            context.sendBroadcast(intentd2);

                            EventBus.getDefault().post("changelanguage");
                            prefs.unregisterOnSharedPreferenceChangeListener(GeneralFragment.this);
                            Intent intent6;
                            if (MyApplication.ispad){
                                intent6 = new Intent(context, LargeSettingActivity.class);
                            }else {
                                intent6 = new Intent(context, GeneralSetting.class);
                            }
                            context.finish();
                            context.startActivity(intent6);
                            context.overridePendingTransition(0, 0);

                            break;
                        case 8:
                            config.locale = Locale.CHINA;
                            MyApplication.whichmainview = MyApplication.whichview;
                            MyApplication.whichsettingview = 2;
                            resources.updateConfiguration(config, dm);
                            LanguageUtil.changeAppLanguage(context.getApplicationContext());
                            Intent intentm= new Intent(context, ProvideMonth.class);//小部件的更新广播
                            intentm.setAction("allchange");
                            context.sendBroadcast(intentm);
                            intentm.setClass(context, ProvideToday.class);
                            context.sendBroadcast(intentm);
                            intentm.setClass(context, ProvideEvents.class);//小部件的更新广播
                            context.sendBroadcast(intentm);
                            intentm.setClass(context, ProvideShopping.class);//小部件的更新广播
                            context.sendBroadcast(intentm);
                            intentm.setClass(context, ProvideList.class);//小部件的更新广播
                            context.sendBroadcast(intentm);

                            EventBus.getDefault().post("changelanguage");
                            prefs.unregisterOnSharedPreferenceChangeListener(GeneralFragment.this);
                            Intent intent7;
                            if (MyApplication.ispad){
                                intent7 = new Intent(context, LargeSettingActivity.class);
                            }else {
                                intent7 = new Intent(context, GeneralSetting.class);
                            }
                            context.finish();
                            context.startActivity(intent7);
                            context.overridePendingTransition(0, 0);

                            break;
                        default:
                            config.locale = Locale.US;//通过Local对象设置成英语
                            MyApplication.whichmainview = MyApplication.whichview;
                            MyApplication.whichsettingview = 2;

                            resources.updateConfiguration(config, dm);
                            LanguageUtil.changeAppLanguage(context.getApplicationContext());
                            Intent intent = new Intent(context, ProvideMonth.class);//小部件的更新广播
                            intent.setAction("allchange");
                            context.sendBroadcast(intent);
                            intent.setClass(context, ProvideToday.class);
                            context.sendBroadcast(intent);
                            intent.setClass(context, ProvideEvents.class);//小部件的更新广播
                            context.sendBroadcast(intent);
                            intent.setClass(context, ProvideShopping.class);//小部件的更新广播
                            context.sendBroadcast(intent);
                            intent.setClass(context, ProvideList.class);//小部件的更新广播
                            context.sendBroadcast(intent);

                            EventBus.getDefault().post("changelanguage");
                            prefs.unregisterOnSharedPreferenceChangeListener(GeneralFragment.this);
                            Intent intent00;
                            if (MyApplication.ispad){
                                intent00 = new Intent(context, LargeSettingActivity.class);
                            }else {
                                intent00 = new Intent(context, GeneralSetting.class);
                            }
                            context.finish();
                            context.startActivity(intent00);
                            context.overridePendingTransition(0, 0);
                            break;
                    }


                    break;
                case "setting_isalert":
                    // The alert flag is written through updateusershowalert, not
                    // updateusernomoral.
                    if (prefs.getBoolean("setting_isalert", false)) {
                        showalert=1;
                        userDao.setIsshowalert(1);
                        db.updateusershowalert(userDao);

                    } else {
                        showalert=0;
                        userDao.setIsshowalert(0);
                        db.updateusershowalert(userDao);

                    }

                    break;
                case "user_24hourformat":
                    if (prefs.getBoolean("user_24hourformat", false)) {
                        hourformat=1;
                    } else {
                        hourformat=0;
                    }
                    userDao.setHourformat(hourformat);
                    db.updateuserhourformat(userDao);
                    MyApplication.needupdate=true;
                    break;
                case "user_showmonth":
                    // Besides needupdate this case also raises firstdaychange, the same flag the
                    // first-day change sets.
                    if (prefs.getBoolean("user_showmonth", false)) {
                        isshowtext=true;
                    } else {
                        isshowtext=false;
                    }
                    MyApplication.firstdaychange = true;

                    userDao.setIsmonthtext(isshowtext);
                    db.updateusernomoral(userDao);
                    MyApplication.needupdate=true;
                    break;
                case "user_showcompleted":
                    if (prefs.getBoolean("user_showcompleted", false)) {
                        showcompleted=1;
                    } else {
                        showcompleted=0;
                    }
                    userDao.setShowcompleted(showcompleted);
                    db.updateusershowcompleted(userDao);
                    MyApplication.needupdate=true;
                    break;
                case "use_local":
                    if (prefs.getBoolean("use_local", false)) {
                       showlocal=1;
                       // Local calendars are enabled only after permission code 3 is granted; the
                       // user row is written in onResult.
                       clickwhich = 2;
                       PermissionHelper.checkAndRequestPermission(context, 3, mPermissionGrant);
                    } else {
                        showlocal=0;
                        userDao.setIsShowLocalCal(0);
                        db.updateusernomoral(userDao);
                        MyApplication.needupdate=true;
                    }
                    break;
                case "tone":
                    // An empty tone shows "none". Otherwise the summary is the title of the
                    // ringtone at the stored URI.
                    if (prefs.getString("tone", "").equals("")) {
                        tone_lv.setSummary("none");
                    } else {
                        tone_lv.setSummary(RingtoneManager.getRingtone(context, Uri.parse(prefs.getString("tone", ""))).getTitle(context));

                    }
                    // The three change flags in spHelper are set only on API 26 and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        spHelper.setIscommentchange(true);
                        spHelper.setIslocalchange(true);
                        spHelper.setIspushchange(true);
                    }
                    break;
                case "user_darkmode":
                    // Dark mode follows the same restart steps as a theme change. setchangetheme
                    // is also raised, and the listener is unregistered before the activity is
                    // finished.
                    if (prefs.getBoolean("user_darkmode", false)) {
                        MyApplication.backtheme = true;
                    } else {
                        MyApplication.backtheme = false;
                    }
                    MyApplication.changetheme=true;
                    MyApplication.needupdate = true;
                    MyApplication.whichsettingview = 2;
                    MyApplication.setchangetheme = true;
                    MyApplication.whichmainview = MyApplication.whichview;
                    EventBus.getDefault().post("changelanguage");
                    prefs.unregisterOnSharedPreferenceChangeListener(GeneralFragment.this);
                    Intent intent2;
                    if (MyApplication.ispad){
                        intent2 = new Intent(context, LargeSettingActivity.class);
                    }else {
                        intent2 = new Intent(context, GeneralSetting.class);
                    }
                    context.finish();
                    context.startActivity(intent2);
                    context.overridePendingTransition(0, 0);
                    break;
                case "show_next":
                    MyApplication.needupdate = true;
                    break;
                case "fontsize":
                    // The value is a fontsizeid index. DisplayTextSize takes the index plus one,
                    // so choosing "1" sets 2, matching the minus one applied in initdata.
                    int fontsize = Integer.parseInt(prefs.getString("fontsize", ""));
                    MyApplication.DisplayTextSize = fontsize+1;
                    fontsize_lp.setSummary(fonttringall[fontsize]);
                    MyApplication.firstdaychange = true;
                    MyApplication.needupdate = true;
                    MyApplication.changetheme = true;
                    MyApplication.needupdate = true;
                    MyApplication.whichsettingview = 2;
                    break;
                case "user_view":
                    // The summary is picked from the chosen view id, and ids not listed fall back
                    // to today. The id is then written through updateuserwhichview, while the
                    // whichview field keeps its value from initdata.
                    int view = Integer.parseInt(prefs.getString("user_view", ""));
                    switch (view) {
                        case 1:
                            startwith.setSummary(R.string.mainmimimonth);
                            break;
                        case 2:
                            startwith.setSummary(R.string.main_shopping);
                            break;
                        case 3:
                            startwith.setSummary(R.string.main_task);
                            break;
                        case 4:
                            startwith.setSummary(R.string.main_note);
                            break;
                        case 5:
                            startwith.setSummary(R.string.main_contacts);
                            break;
                        case 6:
                            startwith.setSummary(R.string.main_birthday);
                            break;
                        case 7:
                            startwith.setSummary(R.string.mainagenda);
                            break;
                        case 8:
                            startwith.setSummary(R.string.mainmonth);
                            break;
                        case 9:
                            startwith.setSummary(R.string.mainweek);
                            break;
                        case 14:
                            startwith.setSummary(R.string.mainrecipe);
                            break;
                        case 15:
                            startwith.setSummary(R.string.maintrip_expenses);
                            break;
                        case 13:
                            startwith.setSummary(R.string.main_anniversaries);
                            break;
                        default:
                            startwith.setSummary(R.string.main_today);
                            break;
                    }
                    userDao.setWhichview(view);
                    db.updateuserwhichview(userDao);
                    break;

                case "show_weeknumber":
                    if (prefs.getBoolean("show_weeknumber", false)) {
                        showweeknum=1;
                    } else {
                        showweeknum=0;
                    }
                    userDao.setShowweeknum(showweeknum);
                    db.updateusernomoral(userDao);
                    MyApplication.needupdate=true;
                    break;
                case "comment_notification":
                    if (prefs.getBoolean("comment_notification", false)) {
                        shownewcomment=1;
                    } else {
                        shownewcomment=0;
                    }
                    userDao.setShownewcomments(shownewcomment);
                    db.updateusernomoral(userDao);
                    MyApplication.needupdate=true;
                    break;
                case "show_endtime":
                    if (prefs.getBoolean("show_endtime",false)){
                        showeventendtime=1;
                    }else {
                        showeventendtime=0;
                    }
                    userDao.setShoweventendtime(showeventendtime);
                    db.updateusershoweventendtime(userDao);
                    MyApplication.needupdate=true;
                    break;
                default:
                    break;
            }
        }
    }

    private void showTimezoneDialog() {
        // The picker receives the current time and the device time zone as its starting values.
        Bundle b = new Bundle();
        b.putLong("bundle_event_start_time", System.currentTimeMillis());
        b.putString("bundle_event_time_zone", Time.getCurrentTimezone());

        FragmentManager fm = getFragmentManager();
        // If a picker with the same tag is already attached, it is dismissed before the new one is
        // shown, so only one picker is open at a time.
        TimeZonePickerDialog tzpd = (TimeZonePickerDialog) fm.findFragmentByTag(FRAG_TAG_TIME_ZONE_PICKER);
        if (tzpd != null) {
            tzpd.dismiss();
        }
        tzpd = new TimeZonePickerDialog();
        tzpd.setArguments(b);
        // The listener is set directly on the dialog, so the chosen zone reaches onTimeZoneSet.
        tzpd.listener = this;
        tzpd.show(fm, FRAG_TAG_TIME_ZONE_PICKER);
    }


    @Override
    public void onTimeZoneSet(String tzId) {
        TimeZoneFormatter pickerUtils = new TimeZoneFormatter(context);
        CharSequence zone = pickerUtils.formatLabel(context, tzId, System.currentTimeMillis());
        timezone_pr.setSummary(zone);
        prefs.edit().putString("timezone", tzId).commit();
        MyApplication.needupdate = true;
        Intent intent = new Intent(context, ProvideToday.class);
        intent.setAction("eventinfochange");
        context.sendBroadcast(intent);
        intent.setClass(context, ProvideMonth.class);
        context.sendBroadcast(intent);

        intent.setClass(context, ProvideEvents.class);
        context.sendBroadcast(intent);

        MyApplication.oldposition = 6000;
        TimeZone timeZone = TimeZone.getTimeZone(tzId);
        MyApplication.gc = new GregorianCalendar(timeZone);

    }

    @Override
    public void onResume() {
        user_theme_pr.setSummary(themestring[theme]);
        if (prefs.getBoolean("setpasscode", false)) {
            passcode.setChecked(true);
        } else {
            passcode.setChecked(false);
        }
        if (clickbuy && MyApplication.isIAB) {
            emailnotification=1;
            userDao.setEmailnotification(emailnotification);
            db.updateusernomoral(userDao);
            setemailnotificationtitle(getResources().getString(R.string.emailnotification));
            email_notifiation.setChecked(true);
            clickbuy = false;
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Tag", "aaa::::" + requestCode);
        // Request code 2 is the one used for the module arrangement screen. The user row and its
        // module visibility are reloaded, and the start-with list is rebuilt from them.
        if (requestCode==2){
            userDao=db.getuserbyuserID(userID);
            if (userDao != null && userDao.getUserSpareField6() != null) {
                mainViewDaos = DaoHelper.trunMainViewDao(context, userDao.getUserSpareField6(), -1);
            }
            initStartWith();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to PermissionHelper, which reports them through
        // mPermissionGrant.onResult.
        PermissionHelper.onRequestPermissionsResult(context, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * Handles permission results. For code 3, clickwhich 1 opens ShowCalendarActivity, and any
     * other value saves showlocal and checks the local-calendar box. For code 111 with clickwhich
     * 2, the box is unchecked; that persists false and runs the "use_local" case again, which
     * writes 0.
     */
    private PermissionHelper.PermissionCallback mPermissionGrant = new PermissionHelper.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            Log.v("mtest", "resuest" + requestCode);
            switch (requestCode) {
                case 3:
                    if (clickwhich == 1) {
                        Intent intent = new Intent();
                        intent.setClass(context, ShowCalendarActivity.class);
                        startActivity(intent);
                    } else {
                        // showlocal was set to 1 in the "use_local" case before the request. The
                        // box is already checked, so setChecked(true) causes no further change
                        // event.
                        userDao.setIsShowLocalCal(showlocal);
                        db.updateusernomoral(userDao);
                        show_local_cb.setChecked(true);
                        MyApplication.needupdate = true;
                    }

                    break;

                case 111:
                    if (clickwhich == 2) {
                        show_local_cb.setChecked(false);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Stays 0 until a click sets it. Case 3 of the callback tests only for 1, so 0 takes the same
     * path as 2.
     */
    private int clickwhich;//点击的哪个偏好设置


    @Override
    public void setcolor(Boolean selected, int pos, UserDao userDao) {
        jointcolor=pos;
        GeneralFragment.this.userDao.setJointColor(pos);

        Drawable dr = getResources().getDrawable(R.drawable.widget_event_oval);
        dr.setColorFilter(new PorterDuffColorFilter(MyApplication.COLOR_RGB_CALEN[jointcolor], PorterDuff.Mode.SRC_ATOP));
        dr.setBounds(0, DateFormateHelper.dip2px(context, 8), DateFormateHelper.dip2px(context, 14), DateFormateHelper.dip2px(context, 22));
        SpannableStringBuilder buildercolor = new SpannableStringBuilder("img");
        ImageSpan imageSpancolor = new ImageSpan(dr, ImageSpan.ALIGN_BASELINE);
        buildercolor.setSpan(imageSpancolor, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorjoint_pr.setSummary(buildercolor);

        db.updateusernomoral(GeneralFragment.this.userDao);
    }
    @Override
    public void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Scans userDaos by user id and returns the last match, or null when no member has that id.
     */
    private UserDao getuser(String userID) {
        UserDao user = null;
        for (int i = 0; i < userDaos.size(); i++) {
            if (userDaos.get(i).getUserID().equals(userID)) {
                user = userDaos.get(i);
            }
        }
        return user;
    }

    /**
     * Re-runs initdata to rebuild lists and summaries from the database.
     */
    public void refresh() {
        initdata();
    }

    @Override
    public void getshareemail(String emails) {
        shareemails = emails;
        MemberIconsDrawable iconsDrawable = new MemberIconsDrawable(context, shareemails, allemails, userDaos);
        iconsDrawable.setBounds(0, DateFormateHelper.dip2px(context, 0), DateFormateHelper.dip2px(context, 280), DateFormateHelper.dip2px(context, 26));
        SpannableStringBuilder builder = new SpannableStringBuilder("img");
        ImageSpan imageSpan = new ImageSpan(iconsDrawable, ImageSpan.ALIGN_BASELINE);
        builder.setSpan(imageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        defaultmember_pr.setSummary(builder);

        if (shareemails.equals(allemails)) {
            spHelper.setDefaultWhoMembers("all");
        } else {
            String emailstring = DateFormateHelper.deletelastspace(shareemails);
            spHelper.setDefaultWhoMembers(emailstring);
        }
    }

    @Override
    public void getnotiyemail(String emails) {
        // Builds the summary by joining member names with ", " in the order of the ids. Unlike
        // initdata, this loop does not skip ids and does not trim a trailing separator.
        assignemails = emails;
        String member_summary = "";
        if (assignemails != null && !assignemails.equals("")) {
            String[] users = assignemails.split(" ");
            for (int i = 0; i < users.length; i++) {
                UserDao user = getuser(users[i]);
                if (i != users.length - 1) {
                    member_summary = member_summary + user.getUserName() + ", ";
                } else {
                    member_summary = member_summary + user.getUserName();
                }
            }
        }
        if (member_summary.equals("")) {
            defaultnotify_pr.setSummary("");
        } else {
            defaultnotify_pr.setSummary(member_summary);
        }

        // An empty selection is stored as "". Any other selection goes through deletelastspace
        // before spHelper stores it.
        if (assignemails.equals("")) {
            spHelper.setDefaultNotifyMembers("");
        } else {
            String emailstring = DateFormateHelper.deletelastspace(emails);
            spHelper.setDefaultNotifyMembers(emailstring);
        }

    }
    /**
     * Module list decoded from the user's spare field 6. turnArrary and viewVisibleChange read it
     * to decide which start views stay selectable.
     */
    private ArrayList<MainViewDao> mainViewDaos = new ArrayList<>();

    /**
     * Returns the given position unless a module with this dataId is listed with visible == 0, in
     * which case it returns 0. The callers pass positions 1 to 11, so 0 always means the module is
     * hidden. A module missing from the list counts as visible here, while turnArrary drops it.
     */
    private int viewVisibleChange(int position, String dataId) {
        int re = -1;
        if (re == -1) {
            re = position;
        }
        for (MainViewDao mainViewDao : mainViewDaos) {
            if (mainViewDao.getDataId().equals(dataId)) {
                if (mainViewDao.getVisible() == 0) {
                    re = 0;
                    break;
                }
            }
        }
        return re;
    }

    /**
     * Filters the parallel arrays viewIds and labels down to views whose module is
     * visible, then stores the result in the field pair chosen by which (1 phone, 2 phone free, 3
     * large, 4 large free). Both arrays must have the same length and order. Example: ids
     * {"0","2","3"} with only main_today and main_task visible give {"0","3"}.
     */
    private void turnArrary(String[] viewIds, String[] labels, int which) {

        List<String> keptIds = new ArrayList<>();
        List<String> keptLabels = new ArrayList<>();
        for (int i = 0; i < viewIds.length; i++) {
            // Maps each view id to the module that owns it. Ids 1, 7, 8 and 9 are all calendar
            // views and share "main_calendar". An id not listed keeps the default "main_today".
            int position = Integer.parseInt(viewIds[i]);
            String dataId = "main_today";
            switch (position) {
                case 0:
                    dataId = "main_today";
                    break;
                case 1:
                case 7:
                case 8:
                case 9:
                    dataId = "main_calendar";
                    break;
                case 2:
                    dataId = "main_shopping";
                    break;
                case 3:
                    dataId = "main_task";
                    break;
                case 4:
                    dataId = "main_note";
                    break;
                case 14:
                    dataId = "main_recipe";
                    break;
                case 15:
                    dataId = "main_trip";
                    break;
                case 5:
                    dataId = "main_contacts";
                    break;
                case 6:
                    dataId = "main_birthday";
                    break;
                case 13:
                    dataId = "main_anniversaries";
                    break;
            }
            // An id is kept only if its module is in mainViewDaos with visible == 1. The break
            // stops a module that is listed twice from adding the same id twice.
            for (MainViewDao mainViewDao : mainViewDaos) {
                if (dataId.equals(mainViewDao.getDataId()) && mainViewDao.getVisible() == 1) {
                    keptIds.add(viewIds[i]);
                    keptLabels.add(labels[i]);
                    break;
                }
            }
        }
        String[] idArray = keptIds.toArray(new String[keptIds.size()]);
        String[] labelArray = keptLabels.toArray(new String[keptLabels.size()]);

        // The result goes to the field pair chosen by which. A value outside 1 to 4 stores nothing
        // and leaves the fields unchanged.
        if (which == 1) {
            viewidString = idArray;
            viewstringall = labelArray;
        } else if (which == 2) {
            viewidfreeString = idArray;
            viewstringfreeall = labelArray;
        } else if (which == 3) {
            largeviewidString = idArray;
            largeviewstringall = labelArray;
        } else if (which == 4) {
            largeviewidfreeString = idArray;
            largeviewstringfreeall = labelArray;
        }
    }

    /**
     * Rebuilds the start-with list. All four id arrays and label arrays are reset to their full
     * sets first, because an earlier turnArrary pass may have replaced them with filtered copies.
     * The set used depends on ispad and isIAB. After filtering, the summary and value are chosen
     * from whichview.
     */
    private void initStartWith() {

        startwithMain = new ArrayList<>();

        largeviewidString = new String[]{"0", "1", "7", "9", "2", "3", "4", "14", "15", "5", "6", "13"};
        largeviewstringall = getResources().getStringArray(R.array.largeviewstringall);

        largeviewidfreeString = new String[]{"0", "7", "9", "2", "3", "4"};
        largeviewstringfreeall = getResources().getStringArray(R.array.largeviewstringfreeall);

        viewidString = new String[]{"0", "1", "7", "8", "9", "2", "3", "4", "14", "15", "5", "6", "13"};
        viewstringall = getResources().getStringArray(R.array.viewstringall);

        viewidfreeString = new String[]{"0", "7", "8", "9", "2", "3", "4"};
        viewstringfreeall = getResources().getStringArray(R.array.viewstringfreeall);

        if (MyApplication.ispad) {
            if (MyApplication.isIAB) {
                turnArrary(largeviewidString, largeviewstringall, 3);
                startwith.setEntryValues(largeviewidString);
                startwith.setEntries(largeviewstringall);
            } else {
                turnArrary(largeviewidfreeString, largeviewstringfreeall, 4);
                startwith.setEntryValues(largeviewidfreeString);
                startwith.setEntries(largeviewstringfreeall);
            }
        } else {
            if (MyApplication.isIAB) {
                turnArrary(viewidString, viewstringall, 1);
                startwith.setEntryValues(viewidString);
                startwith.setEntries(viewstringall);
            } else {
                turnArrary(viewidfreeString, viewstringfreeall, 2);
                startwith.setEntryValues(viewidfreeString);
                startwith.setEntries(viewstringfreeall);
            }
        }
        // Any start view whose module is hidden falls back to today with value "0". Views 1, 14,
        // 15, 6 and 13 also fall back when isIAB is false, because those ids are not in the free
        // lists.
        switch (whichview) {
            case 0:
                startwith.setSummary(R.string.main_today);
                startwith.setValue("0");
                break;
            case 1:
                if (viewVisibleChange(1, "main_calendar") == 0 || !MyApplication.isIAB) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.mainmimimonth);
                    startwith.setValue("1");
                }
                break;
            case 7:
                if (viewVisibleChange(2, "main_calendar") == 0) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.mainagenda);
                    startwith.setValue("7");
                }
                break;
            case 8:
                if (viewVisibleChange(3, "main_calendar") == 0) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.mainmonth);
                    startwith.setValue("8");
                }
                break;
            case 9:
                if (viewVisibleChange(4, "main_calendar") == 0) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.mainweek);
                    startwith.setValue("9");
                }
                break;
            case 2:
                if (viewVisibleChange(5, "main_shopping") == 0) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.main_shopping);
                    startwith.setValue("2");
                }

                break;
            case 3:
                if (viewVisibleChange(6, "main_task") == 0) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.main_task);
                    startwith.setValue("3");
                }
                break;
            case 4:
                if (viewVisibleChange(7, "main_note") == 0) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.main_note);
                    startwith.setValue("4");
                }
                break;
            case 14:
                if (viewVisibleChange(8, "main_recipe") == 0 || !MyApplication.isIAB) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.mainrecipe);
                    startwith.setValue("14");
                }
                break;
            case 15:
                if (viewVisibleChange(8, "main_trip") == 0 || !MyApplication.isIAB) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.maintrip_expenses);
                    startwith.setValue("15");
                }
                break;
            case 5:
                if (viewVisibleChange(9, "main_contacts") == 0) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.main_contacts);
                    startwith.setValue("5");
                }
                break;
            case 6:
                if (viewVisibleChange(10, "main_birthday") == 0 || !MyApplication.isIAB) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.main_birthday);
                    startwith.setValue("6");
                }

                break;
            case 13:
                if (viewVisibleChange(11, "main_anniversaries") == 0 || !MyApplication.isIAB) {
                    startwith.setSummary(R.string.main_today);
                    startwith.setValue("0");
                } else {
                    startwith.setSummary(R.string.main_anniversaries);
                    startwith.setValue("13");
                }
                break;

            default:
                startwith.setSummary(R.string.main_today);
                startwith.setValue("0");
                break;
        }
    }

}
