/*
 * Edits a single anniversary record. It is either a new record or one loaded from FamilyDataStore
 * by circle ID and record ID. Saving and deleting are done by ToolbarMenuListener and
 * DeleteConfirmListener, which read and write this activity's public fields directly. onCreate
 * fills the shared state in a fixed order: preferences, the current user, the circle's users, and
 * then the record's date, repeat rule, participants (whoMembers), notified users (notifyUsers) and
 * reminder rows. Each reminder row is a child view of alertLayout and carries its AlertItem as the
 * tag of its remind_tv text; RemindRowClickListener and RemindEditCallback edit those rows through
 * ReminderDialogFragment. The chooser dialogs report back through onWhoChanged and
 * onShareSelected, the repeat screen through onActivityResult, and the date picker through
 * onDateSet.
 */
package com.obrevio.melleria.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import listeners.NotifySelectionListener;
import listeners.OnNotifyWhoChangedListener;
import androidx.core.content.ContextCompat;
import app.dialog.ReminderDialogFragment;
import app.dialog.ShareChoiceDialog;
import push.PushSender;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;
import util.StringHelper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.gms.measurement.internal.Snippets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Timer;

/**
 * The activity is itself the date-set, click and chooser callback target for all its dialogs, so
 * every callback updates the same fields the save path reads later.
 */
public class AnniverActivity extends BaseAppCompatActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener,
        NotifySelectionListener, OnNotifyWhoChangedListener {

    public Toolbar toolbar;
    /**
     * 0 opens a blank record; any other value edits the record named by anniverId.
     * ToolbarMenuListener also reads this value to choose between saving a new record and updating
     * an existing one.
     */
    public int newOrUpdate;
    public String anniverId;
    public int iconSize;
    public int iconSpacing;
    public TextView addRemindText;
    public LinearLayout alertLayout;
    public ReminderDialogFragment alertDialog;
    /**
     * Space-separated user IDs to notify. It is kept empty rather than null, so later equals and
     * split calls always have a string to work on.
     */
    public String notifyUsers = "";
    /**
     * Space-separated IDs of every circle user, built once in onCreate. When whoMembers equals
     * this string, everyone takes part and the row shows a single all-members icon.
     */
    public String allUserIds = "";
    public ArrayList<UserSettings> allUsers = new ArrayList<>();
    /**
     * Space-separated IDs of the participants; a new record starts with only the current user.
     */
    public String whoMembers = "";
    /**
     * Labels for the participant chooser. They follow allUsers in order, but "All" is put first
     * when the circle has more than one user, which shifts every name by one position.
     */
    public final ArrayList<String> userNames = new ArrayList<>();
    /**
     * Reminder choices offered by ReminderDialogFragment. getAlertLabel appends every item it
     * labels that is not already in this list.
     */
    public final ArrayList<AlertItem> alertItems = new ArrayList<>();
    public String currentUserId;
    public String circleId;
    /**
     * Participants that are not child accounts; only these users are offered in the notify
     * chooser.
     */
    public final ArrayList<UserSettings> selectedUsers = new ArrayList<>();
    /**
     * The comma-separated names last shown in assignText; onWhoChanged keeps this label when
     * everyone is chosen.
     */
    public String shareNames;
    /**
     * Labels for the notify chooser, built from selectedUsers in the same way userNames is built
     * from allUsers.
     */
    public final ArrayList<String> selectedNames = new ArrayList<>();
    public ShareChoiceDialog assignDialog;
    public UserSettings currentUser;
    /**
     * Date order index from DateTimeUtils, passed to every date label so that all of them use the
     * same order.
     */
    public int timeFormat;
    public RelativeLayout assignLayout;
    public FamilyDataStore dataManager;
    public EditText noteEdit;
    public LinearLayout shareLayout;
    public EditText nameEdit;
    public RelativeLayout howLayout;
    public RelativeLayout howTodoLayout;
    public RelativeLayout howDayTodoLayout;
    public TextView dateText;
    public RelativeLayout howDayLayout;
    /**
     * The current user's first day of week; showDatePicker adds one before handing it to
     * DatePicker.
     */
    public int firstDayOfWeek;
    public TextView repeatText;
    public TextView assignText;
    /**
     * Either "Annual", which is also assumed when the value is null, or a space-separated list of
     * day tokens that are displayed through DateTimeUtils.localizedDayTitle.
     */
    public String repeatRule;
    public DatePickerDialog datePickerDialog;
    /**
     * Holds the chosen date in UTC. Only year, month and day matter, because the save path sets
     * the time fields to zero before storing the millis.
     */
    public GregorianCalendar calendar;
    public int textColor;
    public int hintColor;
    /**
     * The user's configured time zone, used to find today's date and to set the date picker's
     * bounds.
     */
    public TimeZone timeZone;
    /**
     * The loaded record when editing; it stays null for a new record, and that is why the delete
     * item is hidden in that case.
     */
    public EventRecord anniver;

    /**
     * Placed between the legacy reminder codes that ToolbarMenuListener writes to the alerts
     * field; onCreate splits that field on a single space, so the two must match.
     */
    public final String separator = " ";
    /**
     * Built together with the activity; when save or delete is tapped, it works directly on this
     * activity's fields.
     */
    public final ToolbarMenuListener toolbarMenuListener = new ToolbarMenuListener(this);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because Android does not allow window
        // features to be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The tablet check is stored again in the shared static MyApplication.ispad each time the
        // activity is created.
        if (DateTimeUtils.isTablet(this)){
            MyApplication.ispad = true;
        }else {
            MyApplication.ispad = false;
        }
        // The theme is applied before the layout is inflated so that the inflated views take its
        // attributes.
        ThemeUtils.applyActivityThemeLocked(this);
        if(MyApplication.newUI){
            setContentView(R.layout.anniveractivity_new);
        }else {
            setContentView(R.layout.anniveractivity);
        }

        // Reads the default shared preferences file to get the signed-in user ID and circle ID;
        // each is an empty string when absent.
        SharedPreferences settingdata = getSharedPreferences(getPackageName()+
                "_preferences", Context.MODE_PRIVATE);


        dataManager = new FamilyDataStore(this);
        currentUserId = settingdata.getString("userID", "");
        circleId = settingdata.getString("circleID", "");
        // The current user is expected to be found in the current circle, because its first day of
        // week and circle ID are used directly.
        currentUser = dataManager.findUserInCurrentCircle(currentUserId);
        firstDayOfWeek = currentUser.getFirstDayofWeek();
        // Size of and gap between participant icons: 25dp and 5dp, converted to pixels for this
        // screen's density.
        iconSize = DateTimeUtils.dpToPx(this, 25);
        iconSpacing = DateTimeUtils.dpToPx(this, 5);


        timeFormat = DateTimeUtils.getDateOrderIndex(this);

        ThemeHelper editHelper = new ThemeHelper();
        editHelper.initIconsWithExtra(this);


        toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.birthdaymennu);
        // The menu holds both the save and delete items; the delete item is hidden further down
        // for new records.
        toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.save));


        toolbar.setOnMenuItemClickListener(toolbarMenuListener);
        StringHelper.styleToolbar(getResources(), toolbar);
        // The overflow icon can be null, so it is checked before it is tinted.
        if (toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setColorFilter(ThemeHelper.getThemeColor(this), PorterDuff.Mode.SRC_IN);
        }
        toolbar.setNavigationOnClickListener(new AnniverCloseListener(this));




        alertLayout = findViewById(R.id.alert_lin);
        howTodoLayout = findViewById(R.id.how_todo_rl);
        howDayTodoLayout = findViewById(R.id.how_daytodo_rl);
        addRemindText = findViewById(R.id.addnewremind);
        nameEdit =  findViewById(R.id.name_et);
        dateText =  findViewById(R.id.anniver_date);
        howLayout = findViewById(R.id.how_rl);
        howDayLayout = findViewById(R.id.howday_rl);
        ImageView howImage = findViewById(R.id.how_iv);
        noteEdit = findViewById(R.id.note_et);
        assignLayout = findViewById(R.id.assign_rl);
        assignText = findViewById(R.id.assign_tv);
        shareLayout = findViewById(R.id.share_lin);
        repeatText=findViewById(R.id.repeat_tv);



        // All of these views send their taps to onClick, which dispatches on the view ID.
        assignText.setOnClickListener(this);
        howLayout.setOnClickListener(this);
        howDayLayout.setOnClickListener(this);
        dateText.setOnClickListener(this);
        addRemindText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        repeatText.setOnClickListener(this);
        nameEdit.requestFocus();


        Timer timer = new Timer();


        // AnniverKeyboardTask runs once, 200 ms later, on the Timer's own background thread, after
        // the name field has taken focus.
        timer.schedule(new AnniverKeyboardTask(this), 200);
        ThemeHelper themeHelper = new ThemeHelper();
        // Icon tints: the new UI uses the theme color with the new-style drawables, while the old
        // UI uses a fixed text or gray color depending on the dark-theme flag backtheme.
        if(MyApplication.newUI){
            themeHelper.context = this;
            themeHelper.color = ThemeHelper.getThemeColor(this);
            StringHelper.tintIcons(themeHelper, R.drawable.ic_time_new, R.drawable.ic_uncheck_circle_new, R.drawable.ic_repeat_vector_new, R.drawable.ic_userlinezh_vector);
            themeHelper.setIconTint(R.drawable.ic_note_vector_new);
        }else {
            if (MyApplication.backtheme) {
                themeHelper.color = getResources().getColor(R.color.blackthemetextcolor);
            } else {
                themeHelper.color = getResources().getColor(R.color.signin_user_bg);
            }
            themeHelper.context = this;
            StringHelper.tintIcons(themeHelper, R.drawable.black_time, R.drawable.black_lock, R.drawable.black_repeat, R.drawable.black_sharewith);
            themeHelper.setIconTint(R.drawable.black_note);
        }
        int themeColor = ThemeHelper.getThemeColor(this);
        Drawable drawable1 = getResources().getDrawable(R.drawable.ic_stat_notification);
        drawable1.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        // textColor is used for filled labels and hintColor for placeholder labels such as an
        // empty notify list. The pair chosen depends on both the dark theme and the UI style.
        if (MyApplication.backtheme) {
            if(MyApplication.newUI){
                textColor =  getResources().getColor(R.color.white);
                hintColor = getResources().getColor(R.color.blacktexthintnew);
            }else {
                textColor =  getResources().getColor(R.color.blackthemetextcolor);
                hintColor = getResources().getColor(R.color.blackgraytext);
            }

        } else {
            if(MyApplication.newUI){
                textColor = getResources().getColor(R.color.textcolorblack1);
                hintColor = getResources().getColor(R.color.addphotograynew);
            }else{
                textColor =  getResources().getColor(R.color.textcolorblack);
                hintColor = getResources().getColor(R.color.signin_user_bg);
            }

        }

        // The time zone is read before the date calendars below are built.
        timeZone = SPHelper.getInstance(this).getTimeZone();

        // The caller must supply extras: neworupdate set to 0 means create, and anniverID names
        // the record to edit.
        Bundle bundle = getIntent().getExtras();
        newOrUpdate = bundle.getInt("neworupdate");
        anniverId = bundle.getString("anniverID");

        if (MyApplication.backtheme) {
            // Tints the backgrounds of the two expandable panels that onClick shows and hides.
            howTodoLayout.getBackground().setColorFilter(getResources().getColor(R.color.memocommentsback), PorterDuff.Mode.SRC_IN);
            howDayTodoLayout.getBackground().setColorFilter(getResources().getColor(R.color.memocommentsback), PorterDuff.Mode.SRC_IN);
        } else {
            howTodoLayout.getBackground().setColorFilter(getResources().getColor(R.color.widgetgray), PorterDuff.Mode.SRC_IN);
            howDayTodoLayout.getBackground().setColorFilter(getResources().getColor(R.color.widgetgray), PorterDuff.Mode.SRC_IN);
        }

        // All users of the current user's circle. Every ID lookup on this screen goes through this
        // list via findUserById.
        allUsers = dataManager.getUsersInCircle(currentUser.getCircleID());

        // Today's date is read in the user's time zone and then copied field by field into a UTC
        // calendar, so a user ahead of UTC keeps their local day. For example, at 00:30 on 5 March
        // at UTC+2, the copy is 5 March, not UTC's 4 March.
        GregorianCalendar nowCalendar = new GregorianCalendar(timeZone);
        calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        // A new record gets these defaults: delete is hidden, the date is today, the repeat rule
        // is yearly, and one reminder is added one day (1440 minutes) before at 09:00 without
        // opening the editor. dateText is not filled here, and ToolbarMenuListener refuses to save
        // while its text is empty.
        if(newOrUpdate==0){
            toolbar.getMenu().findItem(R.id.delete_iv).setVisible(false);
            calendar.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH));
            toolbar.setTitle(getResources().getString(R.string.newanniver));
            whoMembers = currentUser.getUserID() ;
            notifyUsers = "";
            repeatRule ="Annual";

            AlertItem item = new AlertItem();
            item.setAttime("0900");
            item.setType(0);
            item.setMinute(1440);

            addAlertRow(item,true);

        } else {

            // A record that cannot be found closes the screen at once, and the return skips the
            // rest of onCreate, so the fields below are never set for it.
            anniver = dataManager.findAnniversary(circleId, anniverId);
            if (anniver == null) {
                finish();
                return;
            }

            // A null title becomes an empty string so that the cursor can be placed after it.
            if (anniver.getTitle() == null) {
                anniver.setTitle("");
            }
            nameEdit.setText(anniver.getTitle());
            repeatRule = anniver.getRepeat();
            nameEdit.setSelection(anniver.getTitle().length());
            noteEdit.setText(anniver.getNote());
            // The stored millis are read back into the UTC calendar in which they were written.
            calendar.setTimeInMillis(anniver.getDate());
            toolbar.setTitle(getResources().getString(R.string.editanniver));

            whoMembers = anniver.getWhoMembers();
            notifyUsers = anniver.getNotify();
            if(notifyUsers==null)
                notifyUsers = "";
            String alertfield = anniver.getAlerts();
            String datasparefield1 = anniver.getDataSpareField1();

            // Reminders are read from dataSpareField1 when it is present. That field holds
            // space-separated days:hours:minutes entries, as written by buildAlertsString. The
            // older alerts field is used only when dataSpareField1 is empty.
            if(datasparefield1!=null&&!datasparefield1.equals("")&&datasparefield1.length()>0){
                String[] alertArray = datasparefield1.split(" ");
                // Five rows is the limit, so the add link is hidden when there are five entries.
                if(alertArray.length == 5)
                    addRemindText.setVisibility(View.GONE);
                else
                    addRemindText.setVisibility(View.VISIBLE);
                for(int i = 0;i < alertArray.length;i++){
                    String[] mitem = alertArray[i].split(":");

                    AlertItem item = new AlertItem();
                    // Each entry must have three colon-separated parts, and absolute values are
                    // taken, so signed parts read the same as unsigned ones. For example, "1:-9:0"
                    // gives the time "0900" and an offset of 1 × 24 × 60 = 1440 minutes.
                    String dayhour = DateTimeUtils.twoDigits(Math.abs(Integer.parseInt(mitem[1]))) + DateTimeUtils.twoDigits(Math.abs(Integer.parseInt(mitem[2])));
                    item.setAttime(dayhour);
                    item.setType(0);
                    item.setMinute(Math.abs(Integer.parseInt(mitem[0])) * 24 * 60);

                    addAlertRow(item,true);
                }
            }else {
                // The legacy alerts field holds one code per reminder: 0 to 2 are days before, 3
                // means a week, and 4 or more are the number of days plus 4, which mirrors
                // encodeAlertDays. For example, "3" becomes 7 days (10080 minutes) and "18"
                // becomes 14 days. Every legacy reminder is placed at 09:00.
                if(alertfield!=null&&!alertfield.equals("")){
                    String[] alertArray = alertfield.split(" ");
                    if(alertArray.length == 5)
                        addRemindText.setVisibility(View.GONE);
                    else
                        addRemindText.setVisibility(View.VISIBLE);
                    for(int i = 0;i < alertArray.length;i++){
                        if(alertArray[i].equals("3"))
                            alertArray[i] = "7";
                        else if(Integer.parseInt(alertArray[i])>=4){
                            alertArray[i] = "" + (Integer.parseInt(alertArray[i])-4);
                        }

                        AlertItem item = new AlertItem();
                        String dayhour = "0900";
                        item.setAttime(dayhour);
                        item.setType(0);
                        item.setMinute(Integer.parseInt(alertArray[i]) * 24 * 60);

                        addAlertRow(item,true);
                    }
                }
            }
            String alertbuf = buildAlertsString();
            // The date label includes the weekday taken from the calendar, and the date is
            // formatted in timeFormat order.
            String dayType = DateTimeUtils.formatWeekdayTimeRange(this, calendar.get(Calendar.DAY_OF_WEEK), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), timeFormat);
            dateText.setText(dayType);
        }

        // Each day token is localized and the results are joined with " ,", then
        // StringHelper.trimEnd shortens the end of the joined text.
        if(repeatRule==null||repeatRule.equals("Annual")){
            repeatText.setText(getResources().getString(R.string.annual));
        }else{
            String[] repeatDay = repeatRule.split(" ");

            ArrayList<String> repeatItems = new ArrayList<>();
            for(int i = 0; i<repeatDay.length;i++){
                repeatItems.add(repeatDay[i]);
            }
            String repeatToday = "";
            for(int i = 0; i < repeatItems.size();i++)
            {
                String repeatstr=repeatItems.get(i);
                repeatToday = Snippets.builderOf(repeatToday)
                        .append(DateTimeUtils.localizedDayTitle(this, repeatstr)).append(" ,").toString();
            }

            repeatToday = StringHelper.trimEnd(repeatToday, 1, 0);

            repeatText.setText(repeatToday);
        }

        // "All" is put first only when there is more than one user to choose from. A user without
        // a name is listed by e-mail, and allUserIds is built alongside in the same order.
        if (allUsers.size() > 1) {
            userNames.add("All");
        }
        for (int i = 0; i < allUsers.size(); i++) {
            if (allUsers.get(i).getUserName() == null) {
                userNames.add(allUsers.get(i).getUserEmail());
            } else {
                userNames.add(allUsers.get(i).getUserName());
            }
            allUserIds = StringHelper.appendIdWithSeparator(allUsers.get(i), new StringBuilder().append(allUserIds), " ");
        }
        // For the notify label, each ID in notifyUsers is looked up among the circle's users, and
        // IDs no longer in the circle are skipped. The names are joined with ", ".
        shareLayout.removeAllViews();
        String usernames = "";
        if (notifyUsers != null &&!notifyUsers.equals("") && !notifyUsers.equals(" ")) {
            String[] members = notifyUsers.split(" ");
            usernames = "";

            for (int i = 0; i < members.length; i++) {
                UserSettings currentFamilyMember = findUserById(members[i]);
                if(currentFamilyMember!=null){
                    if (i != members.length - 1) {
                        usernames = DialogHelper.appendNameWithSeparator(currentFamilyMember, Snippets.builderOf(usernames), ", ");
                    } else {
                        StringBuilder stringBuilder = Snippets.builderOf(usernames);
                        usernames = StringHelper.appendName(currentFamilyMember, stringBuilder);
                    }
                }

            }
        }
        if (usernames.equals("")) {
            assignText.setText(R.string.notifywho);
            assignText.setTextColor(hintColor);
        } else {
            // When the last ID was skipped, the label ends in ", ", which is cut off here.
            if ((usernames.length() >= 2) && (usernames.substring(usernames.length() - 2, usernames.length()).equals(", "))) {
                usernames = StringHelper.trimEnd(usernames, 2, 0);
            }
            assignText.setText(usernames);
            assignText.setTextColor(textColor);
        }
        // Kept so that onWhoChanged can reuse the label when everyone is chosen.
        shareNames = usernames;

        /**
         * privacy设置
         * */

        if(allUserIds.equals(whoMembers)){
            // Everyone takes part: a single all-members icon replaces the per-user icons, and
            // every non-child account may be notified.
            MyUserIcon userIcon = new MyUserIcon(this);

            userIcon.bindUser(null, 5, true);
            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(iconSize,
                    iconSize);
            params.setMargins(0, 0, iconSpacing, 0);
            userIcon.setLayoutParams(params);
            shareLayout.addView(userIcon);
            selectedUsers.clear();
            for (int i = 0; i < allUsers.size(); i++) {
                if(allUsers.get(i).getIschildaccount() == 0){
                    selectedUsers.add(allUsers.get(i));
                }

            }
        }else {
            // Otherwise, whoMembers is filtered against the current circle, and the row shows only
            // as many icons as fit.
            selectedUsers.clear();
            if (whoMembers != null &&!whoMembers.equals("")) {
                WindowManager wm = getWindowManager();

                int width = wm.getDefaultDisplay().getWidth();           //手机屏幕的宽度

                // The number of 30dp icons that fit in the screen width after 88dp of other
                // content. For example, a 1080px screen at density 3 gives (1080 − 264) / 90 = 9
                // icons.
                int iconCount = (width - DateTimeUtils.dpToPx(this,88))/ DateTimeUtils.dpToPx(this,30);

                if(whoMembers!=null&&!whoMembers.equals("")){
                    String[] members = whoMembers.split(" ");
                    // whoMembers is rebuilt from only the IDs still found among allUsers, so
                    // members who have left are dropped from what a later save writes.
                    whoMembers = "";

                    for (int j = 0; j < members.length; j++) {
                        boolean exist = false;
                        for (int i = 0; i < allUsers.size(); i++) {
                            if (members[j].equals(allUsers.get(i).getUserID())) {
                                exist = true;
                                break;
                            }
                        }
                        // keep only members that still belong to the circle
                        if (exist) {
                            UserSettings currentFamilyMember = findUserById(members[j]);
                            if(currentFamilyMember.getIschildaccount() == 0){
                                selectedUsers.add(currentFamilyMember);
                            }
                            whoMembers = DialogHelper.appendTwo(new StringBuilder().append(whoMembers), members[j], " ");
                        }
                    }
                }

                if (whoMembers != null &&!whoMembers.equals("")) {
                    String[] members = whoMembers.split(" ");
                    // At most iconCount icons are drawn. When there are more members, a text view
                    // follows, filled by DialogHelper.setMoreCount from the total count and the
                    // number shown.
                    if(members.length <= iconCount){
                        iconCount = members.length;
                    }
                    for (int i = 0; i < iconCount; i++) {
                        MyUserIcon userIcon = new MyUserIcon(this);
                        UserSettings currentFamilyMember = findUserById(members[i]);
                        // A stored base64 avatar is decoded into a circle bitmap; when there is
                        // none, MyUserIcon draws the user from the user's data.
                        Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(currentFamilyMember.getUserIcon(),
                                true);
                        if(bitmap != null){
                            userIcon.setImageBitmap(bitmap);
                        }else {
                            userIcon.bindUser(currentFamilyMember, 5, false);
                        }
                        LinearLayout.LayoutParams params = new
                                LinearLayout.LayoutParams(iconSize,
                                iconSize);
                        params.setMargins(0, 0, iconSpacing, 0);
                        userIcon.setLayoutParams(params);
                        shareLayout.addView(userIcon);
                    }
                    if(members.length > iconCount){
                        TextView more = new TextView(this);
                        more.setPadding(0, 0, 0, iconSpacing);

                        DialogHelper.setMoreCount(members.length,iconCount,new StringBuilder(" +")
                                , "", more);
                        shareLayout.addView(more);
                    }
                }
            }

            // After filtering, the remaining members may be the whole circle; in that case the
            // per-user icons are replaced by the single all-members icon.
            if(whoMembers!=null&&whoMembers.equals(allUserIds)){
                shareLayout.removeAllViews();
                MyUserIcon userIcon = new MyUserIcon(this);

                userIcon.bindUser(null, 5, true);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(iconSize,
                        iconSize);
                params.setMargins(0, 0, iconSpacing, 0);
                userIcon.setLayoutParams(params);
                shareLayout.addView(userIcon);
            }

        }
        // Built after selectedUsers is final, so the notify chooser lists exactly the non-child
        // participants.
        if (selectedUsers.size() > 1) {
            selectedNames.add("All");
        }
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (selectedUsers.get(i).getUserName() == null) {
                selectedNames.add(selectedUsers.get(i).getUserEmail());
            } else {
                selectedNames.add(selectedUsers.get(i).getUserName());
            }
        }
        // The notify row is hidden when the only participant is the current user or when no
        // non-child participant remains.
        if ((selectedUsers.size() == 1 && selectedUsers.get(0).getUserID().equals(currentUserId)) ||
                selectedUsers.size() < 1) {
            assignLayout.setVisibility(View.GONE);
        } else {
            assignLayout.setVisibility(View.VISIBLE);
        }

        // The localized "at time" string contains the literal "09:00", which is replaced by 9:00
        // in the user's time format.
        String classic = getResources().getString(R.string.attime);
        String siestaTime = DateTimeUtils.formatTime(9, 0);
        String timeTip = classic.replace("09:00", siestaTime);


        // This clear also drops the items that getAlertLabel added while the reminder rows above
        // were built. The list then starts from five presets, all at 09:00: none (−1 minutes), on
        // the day (0), 1 day (1440), 2 days (2880) and 1 week (10080).
        alertItems.clear();

        AlertItem none = new AlertItem();
        none.setMinute(-1);
        none.setAttime("0900");
        none.setName(getString(R.string.nonotification));
        none.setType(0);
        alertItems.add(none);

        AlertItem atDay = new AlertItem();
        atDay.setMinute(0);
        atDay.setAttime("0900");
        String atDay_s = getString(R.string.ondayofevent) + " " + timeTip;
        atDay.setName(atDay_s);
        atDay.setType(0);
        alertItems.add(atDay);

        AlertItem oneDayBefore = new AlertItem();
        oneDayBefore.setMinute(1440);
        oneDayBefore.setAttime("0900");
        String oneDayBefore_s = "1 " + getString(R.string.beforebyday) + " " +
                timeTip;
        oneDayBefore.setName(oneDayBefore_s);
        oneDayBefore.setType(0);
        alertItems.add(oneDayBefore);

        AlertItem twoDayBefore = new AlertItem();
        twoDayBefore.setMinute(2880);
        twoDayBefore.setAttime("0900");
        String twoDayBefore_s = "2 " + getString(R.string.beforebydays) + " " +
                timeTip;
        twoDayBefore.setName(twoDayBefore_s);
        twoDayBefore.setType(0);
        alertItems.add(twoDayBefore);


        AlertItem weekBefore = new AlertItem();
        weekBefore.setMinute(10080);
        weekBefore.setAttime("0900");
        String weekBefore_s = "1 " + getString(R.string.beforebyweek) + " " +
                timeTip;
        weekBefore.setName(weekBefore_s);
        weekBefore.setType(0);
        alertItems.add(weekBefore);


    }

    /**
     * Appends one reminder row for item and keeps the add link's visibility in line with the
     * five-row limit. The item is stored as the tag of the row's remind_tv; buildAlertsString, the
     * save path and the row editor read it back from there. When ifinit is false, the reminder
     * editor opens at once, and RemindEditCallback.onCancel removes the new row if that editor is
     * cancelled.
     */
    public final void addAlertRow(AlertItem item, boolean ifinit) {
        View otherView = null;
        if(MyApplication.newUI){
            otherView = LayoutInflater.from(this).inflate(R.layout.alertviewitemnew, null);

            ImageView delete = otherView.findViewById(R.id.delete);
            // New-UI rows take their delete icon from the current theme.
            Drawable drawable1 = ContextCompat.getDrawable(this, ThemeUtils.getLeftIconRes());
            delete.setImageDrawable(drawable1);

        }else {
            otherView = LayoutInflater.from(this).inflate(R.layout.alertviewitem, null);
        }
        // The row is added before the count check below, so that check already includes this row.
        alertLayout.addView(otherView);
        TextView remindText = otherView.findViewById(R.id.remind_tv);
        RelativeLayout remindDelete = otherView.findViewById(R.id.remind_delete);
        RelativeLayout remindLayout = otherView.findViewById(R.id.remind_rl);

        remindText.setText(getAlertLabel(item));
        remindText.setTag(item);

        remindLayout.setOnClickListener(new RemindRowClickListener(this,  remindText, otherView));

        final View row = otherView;
        // Deleting a row removes its reminder from the next save, and the add link reappears once
        // there are fewer than five rows.
        remindDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertLayout.removeView(row);
                if(alertLayout.getChildCount()>=5)
                    addRemindText.setVisibility(View.GONE);
                else
                    addRemindText.setVisibility(View.VISIBLE);
            }
        });
        if(alertLayout.getChildCount()>=5)
            addRemindText.setVisibility(View.GONE);
        else
            addRemindText.setVisibility(View.VISIBLE);
        if(!ifinit){
            alertDialog = new ReminderDialogFragment(this, 1,
                    false, alertItems, item);

            alertDialog.listener = new RemindEditCallback(new RemindRowClickListener(
                    this, remindText, otherView));
            alertDialog.show(getFragmentManager(),"");
        }

    }

    /**
     * Turns every reminder row, in row order, into space-separated days:hours:minutes entries,
     * which is the format onCreate reads back from dataSpareField1. Days come from the minute
     * offset by integer division, so 2880 minutes gives 2. A zero part is written as "0", and
     * non-zero parts are formed by StringHelper.joinNumber with "-". An empty alertLayout yields
     * an empty string.
     */
    public final String buildAlertsString(){
        int childs = alertLayout.getChildCount();
        String alertsbuf = "";
        if(childs>0){
            String alerts = "";
            for(int i = 0 ;i<childs; i++){
                View view = alertLayout.getChildAt(i);
                TextView text = view.findViewById(R.id.remind_tv);
                AlertItem item = (AlertItem) text.getTag();

                StringBuilder builder = Snippets.builderOf(alerts);

                int alertmins = item.getMinute();
                String attime = item.getAttime();
                String days = "0";
                String hours;
                String minutes;
                if(attime!=null &&! attime.equals("")){
                    // attime must be four digits in HHMM form; for example, "0930" gives 9 hours
                    // and 30 minutes.
                    int ahours = Integer.parseInt(attime.substring(0, 2));
                    int aminutes = Integer.parseInt(attime.substring(2, 4));
                    if(ahours != 0)
                        hours = StringHelper.joinNumber("-", ahours);
                    else
                        hours = "0";
                    if(aminutes != 0)
                        minutes = StringHelper.joinNumber("-", aminutes);
                    else
                        minutes = "0";
                } else {
                    // A row without a time is written with the fixed hour part "-9", which
                    // onCreate's absolute-value read turns into 09:00.
                    hours = "-9";
                    minutes = "0";
                }
                String alert;
                if (alertmins == 0) {
                    alert = StringHelper.concatFour("0:", hours, ":", minutes);
                } else {
                    int adays = (alertmins / 60) / 24;
                    if(adays != 0)
                        days = StringHelper.joinNumber("-", adays);
                    alert = StringHelper.concatFive(days, ":", hours, ":", minutes);
                }

                alerts = DialogHelper.appendTwo(builder, alert, " ");
            }
            alertsbuf = ActivityUtils.substringFrom(alerts, -1, 0);
        }
        return alertsbuf;
    }

    /**
     * Maps a reminder's minute offset to the short legacy code that onCreate decodes. 0 days stays
     * "0"; 1 and 2 days go through StringHelper.numberWithSuffix; exactly 7 days becomes "3"; any
     * other day count is raised by 4. For example, 3 days becomes "7" and 14 days becomes "18",
     * and both decode back to the same day count. Any part of a day is lost to integer division,
     * and the time of day is not encoded.
     */
    public final String encodeAlertDays(AlertItem item){

        int aminutes = item.getMinute();
        int days = (aminutes / 60) / 24;
        String extraDays;
        if (days == 0) {
            extraDays = "0";
        } else if (days <= 2) {
            extraDays = StringHelper.numberWithSuffix(days, "");
        } else if (days == 7) {
            extraDays = "3";
        } else {
            days = days + 4;
            extraDays = "" + days;
        }
        return extraDays;
    }



    /**
     * Builds the text for a reminder row. As a side effect, it names item and adds it to
     * alertItems when no equal item is there yet, so a custom reminder becomes a choice in the
     * next editor. A zero offset reads as the day of the event. Offsets that are whole weeks are
     * shown in weeks, and all others in whole days; for example, 10080 gives 1 week and 4320 gives
     * 3 days. A non-zero type appends the e-mail text, and a four-digit attime appends the at-time
     * phrase with "09:00" replaced by the formatted time.
     */
    public final String getAlertLabel(AlertItem item){
        String picktext = null;
        int alertmin = item.getMinute();
        int alerttype = item.getType();
        String attime = item.getAttime();
        final int SHOWMIN = 0;
        final int SHOWHOU = 1;
        final int SHOWDAY = 2;
        final int SHOWWEEK = 3;

        int showtype = 0;

        boolean existalertitem = false;



        if(alertmin==0){
            picktext = getResources().getString(R.string.ondayofevent);
        } else {
            if (alertmin % (24 * 60 * 7) == 0) {
                showtype = SHOWWEEK;
                alertmin = alertmin / (24 * 60 * 7);
            } else {
                alertmin = alertmin / (24 * 60);
                showtype = SHOWDAY;
            }
            switch(showtype){
                case SHOWMIN:
                    if (alertmin == 1){

                        picktext = DialogHelper.numberBuilder(alertmin, " ")
                                .append(getResources().getString(R.string.beforebyminute)).toString();
                    }

                    else{

                        picktext = DialogHelper.numberBuilder(alertmin, " ")
                                .append(getResources().getString(R.string.beforebyminutes)).toString();
                    }

                    break;
                case SHOWHOU:
                    if (alertmin == 1){

                        picktext = DialogHelper.numberBuilder(alertmin, " ")
                                .append(getResources().getString(R.string.beforebyhour)).toString();
                    }

                    else{

                        picktext = DialogHelper.numberBuilder(alertmin, " ")
                                .append(getResources().getString(R.string.beforebyhours)).toString();
                    }
                    break;

                case SHOWDAY:
                    if (alertmin == 1){

                        picktext = DialogHelper.numberBuilder(alertmin, " ")
                                .append(getResources().getString(R.string.beforebyday)).toString();
                    }
                    else{

                        picktext = DialogHelper.numberBuilder(alertmin, " ")
                                .append(getResources().getString(R.string.beforebydays)).toString();
                    }
                    break;
                case SHOWWEEK:
                    if (alertmin == 1) {

                        picktext = DialogHelper.numberBuilder(alertmin, " ")
                                .append(getResources().getString(R.string.beforebyweek)).toString();
                    }
                    else
                    {

                        picktext = DialogHelper.numberBuilder(alertmin, " ")
                                .append(getResources().getString(R.string.beforebyweeks)).toString();
                    }


                    break;
            }
        }
        if (alerttype != 0)
            picktext =StringHelper.builderOf(picktext, " ")
                    .append(getString(R.string.asemail)).toString();
        if (attime != null && !attime.equals("")) {
            String hours = DateTimeUtils.formatTime(Integer.parseInt(attime.substring(0, 2)),
                    Integer.parseInt(attime.substring(2, 4)));
            picktext = StringHelper.builderOf(picktext, " ")
                    .append(getResources().getString(R.string.attime)
                            .replace("09:00", hours)).toString();
        }
        // The match uses AlertItem.equals, so whether an edited item counts as already present
        // depends on that method.
        for(int i =0;i< alertItems.size();i++){
            if(alertItems.get(i).equals(item))
            {
                existalertitem = true;
                break;
            }
        }
        if(!existalertitem){
            item.setName(picktext);
            alertItems.add(item);
        }
        return picktext;
    }

    @Override
    public final void onWhoChanged(String members) {
        whoMembers = members;
        shareLayout.removeAllViews();

        String usernames = "";
        selectedUsers.clear();

        if (whoMembers != null &&!whoMembers.equals("")) {
            if(whoMembers.equals(allUserIds)){
                MyUserIcon userIcon = new MyUserIcon(this);

                userIcon.bindUser(null, 5, true);
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(iconSize,
                        iconSize);
                params.setMargins(0, 0, iconSpacing, 0);
                userIcon.setLayoutParams(params);
                shareLayout.addView(userIcon);
                // Reuses the previous notify label, with ", " appended.
                usernames = shareNames + ", ";
                for (int i = 0; i < allUsers.size(); i++) {
                    if(allUsers.get(i).getIschildaccount() == 0){
                        selectedUsers.add(allUsers.get(i));
                    }
                }
            }else {
                WindowManager wm = getWindowManager();

                int width = wm.getDefaultDisplay().getWidth();           //手机屏幕的宽度

                int iconCount = (width - DateTimeUtils.dpToPx(this,88)) / DateTimeUtils.dpToPx(this,30);
                String[] memberIds = whoMembers.split(" ");
                String[] oldshareId = null;

                if(notifyUsers!=null&&!notifyUsers.equals(""))
                    oldshareId = notifyUsers.split(" ");
                // notifyUsers is rebuilt from only the IDs that were notified before and are still
                // participants, each followed by a space. For example, participants "a b" with an
                // old notify list of "b c" leave "b ".
                notifyUsers = "";
                for (int i = 0; i < memberIds.length; i++) {
                    UserSettings currentFamilyMember = findUserById(memberIds[i]);
                    if(oldshareId!=null){
                        for(int j = 0;j<oldshareId.length;j++){
                            UserSettings oldshareMember = findUserById(oldshareId[j]);
                            if(oldshareMember!=null){
                                if(currentFamilyMember.getUserID().equals(oldshareMember.getUserID())){
                                    usernames = DialogHelper.appendNameWithSeparator(currentFamilyMember, Snippets.builderOf(usernames), ", ");
                                    notifyUsers = notifyUsers + currentFamilyMember.getUserID() + " ";
                                    break;
                                }
                            }
                        }
                    }

                    if(currentFamilyMember.getIschildaccount() == 0){
                        selectedUsers.add(currentFamilyMember);
                    }
                }
                String[] membersId = whoMembers.split(" ");
                // Uses the same icon limit as onCreate, computed from the current screen width.
                if(membersId.length<=iconCount){
                    iconCount = membersId.length;
                }

                for (int i = 0; i < iconCount; i++) {
                    MyUserIcon userIcon = new MyUserIcon(this);

                    UserSettings currentFamilyMember = findUserById(membersId[i]);
                    Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(currentFamilyMember.getUserIcon(),
                            true);
                    if(bitmap != null){
                        userIcon.setImageBitmap(bitmap);
                    }else {
                        userIcon.bindUser(currentFamilyMember, 5, false);
                    }
                    LinearLayout.LayoutParams params = new
                            LinearLayout.LayoutParams(iconSize,
                            iconSize);
                    params.setMargins(0, 0, iconSpacing, 0);
                    userIcon.setLayoutParams(params);
                    shareLayout.addView(userIcon);
                }
                if(membersId.length > iconCount){
                    TextView more = new TextView(this);
                    more.setPadding(0, 0, 0, iconSpacing);

                    DialogHelper.setMoreCount(membersId.length,iconCount,new StringBuilder(" +")
                            , "", more);
                    shareLayout.addView(more);
                }
            }

        }else {
            // An empty choice is not kept when editing: whoMembers falls back to the loaded
            // record's participants, although the icon row stays cleared.
            if(anniver != null&& anniver .getWhoMembers()!=null)
                whoMembers = anniver.getWhoMembers();
        }
        /**
         * share people
         * */
        selectedNames.clear();
        // Rebuilds the notify chooser's labels from the new selectedUsers, using the same "All"
        // rule as userNames.
        if (selectedUsers.size() > 1) {
            selectedNames.add("All");
        }
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (selectedUsers.get(i).getUserName() == null) {
                selectedNames.add(selectedUsers.get(i).getUserEmail());
            } else {
                selectedNames.add(selectedUsers.get(i).getUserName());
            }
        }
        if ((selectedUsers.size() == 1 && selectedUsers.get(0).getUserID().equals(currentUserId)) ||
                selectedUsers.size() < 1) {
            assignLayout.setVisibility(View.GONE);
        } else {
            assignLayout.setVisibility(View.VISIBLE);
        }



        // The names built above are shortened at the end by ActivityUtils.substringFrom before
        // they are shown.
        if (usernames != null &&!usernames.equals("")) {
            usernames = ActivityUtils.substringFrom(usernames, -2, 0);
        }

        if (usernames.equals("")) {
            assignText.setText(R.string.notifywho);
            assignText.setTextColor(hintColor);
        } else {
            assignText.setText(usernames);
            assignText.setTextColor(textColor);
        }
        shareNames = usernames;
    }



    @Override
    public final void onShareSelected(String names) {
        notifyUsers = names;
        String usernames = "";
        if (notifyUsers != null &&!notifyUsers.equals("")) {
            String[] members = notifyUsers.split(" ");
            usernames = "";

            for (int i = 0; i < members.length; i++) {
                UserSettings currentFamilyMember = findUserById(members[i]);

                if (i != members.length - 1) {
                    usernames = DialogHelper.appendNameWithSeparator(currentFamilyMember,  Snippets.builderOf(usernames), ", ");
                } else {
                    StringBuilder stringBuilder = Snippets.builderOf(usernames);
                    usernames = StringHelper.appendName(currentFamilyMember, stringBuilder);
                }
            }

        }
        if (usernames.equals("")) {
            assignText.setText(R.string.notifywho);
            assignText.setTextColor(hintColor);
        } else {

            assignText.setText(usernames);
            assignText.setTextColor(textColor);
        }

        shareNames = usernames;
    }

    /**
     * Does nothing when the record has nobody to notify; otherwise the work runs on a new thread,
     * off the UI thread. The message is built as an addition when action contains "added", and an
     * IOException from notifyTaskAssignees is only logged. The text is split at its first newline
     * into an e-mail subject and body, so it must contain a newline. Circle users on the notify
     * list whose emailnotification flag is 1 are then e-mailed through
     * DateTimeUtils.sendNotifyEmail, and IDs not in the circle are skipped.
     */
    public final void sendNotifyEmails(final String action, final EventRecord anniversary) {
        if(anniversary.getNotify()!=null&&!anniversary.getNotify().equals("")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushSender ps = new PushSender(AnniverActivity.this,
                            currentUser.getCircleID(), dataManager);
                    Boolean ifadd = false;
                    if(action.contains("added")){
                        ifadd = true;
                    }

                    String AppInfo = ps.buildPushMessage(AnniverActivity.this,
                            null, null,null, null,anniversary,
                            null,currentUser.getUserName(),ifadd,currentUserId);
                    try {
                        ps.notifyTaskAssignees();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    int startplace = AppInfo.indexOf("\n");
                    int end = AppInfo.length();
                    String Title = AppInfo.substring(0, startplace);
                    String BodyText = AppInfo.substring(startplace+1, end);
                    String[] notifyIds = anniversary.getNotify().split(" ");
                    for(int i = 0 ;i< notifyIds.length;i++){
                        UserSettings user = findUserById(notifyIds[i]);
                        if(user!=null){
                            if(user.getEmailnotification()==1&&!user.getUserEmail().equals(currentUserId)){
                                GregorianCalendar calendar = new GregorianCalendar(timeZone);
                                DateTimeUtils.sendNotifyEmail(AnniverActivity.this, user.getUserEmail(),
                                        Title, BodyText,currentUser.getUserName(),user.getUserName());
                            }
                        }
                    }
                }
            }).start();
        }

    }

    /**
     * A linear search of allUsers by ID. It returns the last match, or null when the ID is not in
     * the circle.
     */
    public final UserSettings findUserById(String userId) {
        UserSettings user = null;
        for (int i = 0; i < allUsers.size(); i++) {
            if (allUsers.get(i).getUserID().equals(userId)) {
                user = allUsers.get(i);
            }
        }
        return user;
    }



    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == 1) {
                repeatRule = data.getStringExtra("repeat");
                if(repeatRule==null||repeatRule.equals("Annual")){
                    repeatText.setText(getResources().getString(R.string.annual));
                }else {
                    String[] repeatDays = repeatRule.split(" ");

                    ArrayList<String> list = new ArrayList<>();
                    for(int i =0;i<repeatDays.length;i++){
                        list.add(repeatDays[i]);
                    }
                    String repeat2 = "";
                    for(int i = 0; i < list.size();i++)
                    {
                        repeat2 = Snippets.builderOf(repeat2)
                                .append(DateTimeUtils.localizedDayTitle(this, list.get(i))).append(" ,").toString();
                    }
                    repeat2 = StringHelper.trimEnd(repeat2, 1, 0);
                    repeatText.setText(repeat2);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Opens a date picker on calendar's current day, with this activity receiving onDateSet. Dates
     * from 1 January 1850 to 31 December 2036, 23:59:59, in the user's time zone, can be picked.
     * DatePicker takes Calendar day constants, which start at 1, so one is added to the stored
     * first day.
     */
    public final void showDatePicker() {

        datePickerDialog = new DatePickerDialog(this, AnniverActivity.this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setFirstDayOfWeek(firstDayOfWeek + 1);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeZone(timeZone);
        // Calendar months are 0-based, so 0 here is January and the 11 below is December.
        calendar1.set(1850, 0, 1, 0, 0, 0);
        datePickerDialog.getDatePicker().setMinDate(calendar1.getTimeInMillis());
        Calendar calendar2 = (Calendar) calendar1.clone();
        calendar2.set(2036, 11, 31, 23, 59, 59);
        datePickerDialog.getDatePicker().setMaxDate(calendar2.getTimeInMillis());

        datePickerDialog.getDatePicker().setMaxDate(calendar2.getTimeInMillis());
        datePickerDialog.show();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.anniver_date:
                showDatePicker();
                break;
            case R.id.how_rl:
                // Each panel row shows or hides its own expandable panel.
                if (howTodoLayout.isShown())
                    howTodoLayout.setVisibility(View.GONE);
                else
                    howTodoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.howday_rl:
                if (howDayTodoLayout.isShown())
                    howDayTodoLayout.setVisibility(View.GONE);
                else
                    howDayTodoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.repeat_tv:
                // AnnualActivity receives the current rule and replies through onActivityResult
                // with request code 100.
                Intent intent=new Intent();
                intent.setClass(this, AnnualActivity.class);
                intent.putExtra("repeat",repeatRule);
                this.startActivityForResult(intent, 100);


                break;
            case R.id.share_lin:
                // Both choosers get this activity as their callback, and it implements both
                // chooser listener interfaces. The participant chooser lists all circle users with
                // whoMembers preselected; the notify chooser lists only selectedUsers with
                // notifyUsers preselected.
                ShareChoiceDialog shareChoiceDialog = new ShareChoiceDialog(this,
                        allUsers, whoMembers, userNames, null, 1,
                        false);
                shareChoiceDialog.hintType = getResources().getString(R.string.participants);
                shareChoiceDialog.show(getFragmentManager(), "");
                shareChoiceDialog.callback = this;
                break;
            case R.id.assign_tv:
                assignDialog = new ShareChoiceDialog(this, selectedUsers, notifyUsers,
                        selectedNames, null, 0, false);
                assignDialog.hintType = getResources().getString(R.string.notify);
                assignDialog.show(getFragmentManager(), "");
                assignDialog.callback = this;
                break;
            case R.id.addnewremind:

                // A new reminder defaults to one day (1440 minutes) before at 09:00 and opens
                // straight in the editor.
                AlertItem item = new AlertItem();
                item.setMinute(1440);
                item.setAttime("0900");
                addAlertRow(item,false);
                break;
            default:
                break;

        }


    }



    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        String dateString = DateTimeUtils.formatWeekdayTimeRange(this, calendar.get(Calendar.DAY_OF_WEEK), year, monthOfYear, dayOfMonth,
                timeFormat);
        dateText.setText(dateString);
    }




    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
            showDatePicker();
        }

    }
}
