/*
 * Lets the user create or edit one birthday entry. onCreate reads the user and circle ids from
 * preferences, loads the circle's users and, when editing, the stored record, then fills in the
 * name, note, date, age, notify-who label and reminder rows. Each reminder row is a child of
 * reminderContainer and carries its AlertItem as the tag of its remind_tv view. buildAlertString
 * and getReminderCodes turn those tags into strings, and getReminderText builds row labels while
 * adding items it has not seen to reminderList, the option list handed to ReminderDialogFragment.
 * The toolbar, the switch, row taps and the keyboard are handled by separate listener classes
 * built with this activity.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import listeners.DateListener;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import androidx.core.content.ContextCompat;
import app.melleria.store.FamilyDataStore;
import app.dialog.ReminderDialogFragment;
import app.dialog.ShareChoiceDialog;
import push.PushSender;
import app.ui.StringUtils;
import app.ui.StringUtils2;

public class BirthdayActivity extends BaseAppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, DateListener{
    public EditText nameEditText;

    public TextView birthdayDateTextView;

    public TextView birthdayAgeTextView;

    public EditText noteEditText;

    public String userId;

    public UserSettings currentUser;

    public TimeZone timeZone;

    public String circleId;

    public String birthdayId;

    /**
     * 0 means a new birthday: the delete item is hidden and a default reminder is added. Any other
     * value loads the record birthdayId from dbHelper.
     */
    public int neworupdate;

    public FamilyDataStore dbHelper;

    public BirthdayRecord currentBirthday;

    /**
     * Uses the UTC zone. It starts at today's date as seen in timeZone, is overwritten by the
     * stored date when editing, and onDateSet writes the confirmed year, month and day into it.
     */
    public GregorianCalendar birthdayCalendar;

    public DatePickerDialog datePickerDialog;

    public TextView addReminderTextView;

    public LinearLayout reminderContainer;

    public int activeTextColor;

    public int hintTextColor;

    public Switch withoutYearSwitch;

    public TextView assignTextView;

    /**
     * Space-separated ids of the users to notify; onMembersSelected replaces it with the ids
     * chosen in ShareChoiceDialog.
     */
    public String notifyUserIds = "";

    public String notifyUserIdsText = "";

    /**
     * Display names in userList order, with "All" first when the circle has more than one user, so
     * indexes are then shifted by one against userList.
     */
    public final ArrayList<String> notifyUserNames = new ArrayList();

    public ArrayList<UserSettings> userList;

    public int firstDayOfWeek;

    /**
     * Options offered by ReminderDialogFragment: the five defaults built at the end of onCreate
     * plus any other item getReminderText has labelled.
     */
    public final ArrayList<AlertItem> reminderList = new ArrayList();

    /**
     * Joins the older numeric reminder codes in getReminderCodes; onCreate splits the stored alert
     * field on the same text, with its regex characters escaped.
     */
    public final String separator = "-/* Separator */-";

    public int birthdayDisplayMode;

    /**
     * 1 when the birthday has no year. A tap on the date then opens the month/day picker instead
     * of DatePickerDialog.
     */
    public int withoutYear = 0;

    /**
     * Zero-based day of month, used as the index into the day picker labels "1".."31", so it is
     * shown as birthDay + 1.
     */
    public int birthDay;

    /**
     * Calendar month index, 0 for January to 11 for December, matching the month picker's range.
     */
    public int birthMonth;

    public ReminderDialogFragment reminderEditDialog;

    public FirebaseAnalytics analytics;

    public ShareChoiceDialog shareChoiceDialog;

    public RelativeLayout withoutYearLayout;

    public Toolbar toolbar;

    public LinearLayout oldYearLayout;

    public AppPreferences themeHelper;

    public final BirthdayToolbarMenuListener menuListener = new BirthdayToolbarMenuListener(this);

    /**
     * Labels for the month picker, whose range 0..11 needs at least twelve entries here.
     */
    public String[] monthShortStrings;

    /**
     * Chooses by the clicked view. The add link adds a row, the notify row opens member selection
     * only when MyApplication.isIAB is set and otherwise starts the purchase flow, and the date
     * row opens a picker that depends on withoutYear.
     */
    public void onClick(View v) {
        if (v.getId() != R.id.addnewremind) {
            if (v.getId() != R.id.assign_tv) {
                if (v.getId() == R.id.birthday_date) {
                    if (this.withoutYear == 1) {
                        final View dialogView = View.inflate(this, R.layout.priority_numpicker, null);
                        AlertDialog.Builder priorityPickerDialog = new AlertDialog.Builder(this);
                        priorityPickerDialog.setView(dialogView);
                        final AlertDialog priorityDialog = priorityPickerDialog.create();
                        priorityDialog.setCanceledOnTouchOutside(true);
                        priorityDialog.show();
                        TextView title = dialogView.findViewById(R.id.title);
                        RelativeLayout cancel = dialogView.findViewById(R.id.cancel);
                        RelativeLayout ok = dialogView.findViewById(R.id.ok);
                        TextView oktv = dialogView.findViewById(R.id.ok_tv);
                        TextView canceltv = dialogView.findViewById(R.id.cancel_tv);
                        title.setText("Pick Date...");
                        // Snapshot of the fields before the dialog opens. The pickers write
                        // birthDay and birthMonth as they turn, so cancelling has to put these
                        // values back.
                        final int oldDay = BirthdayActivity.this.birthDay;
                        final int oldMonth = BirthdayActivity.this.birthMonth;
                        priorityDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                BirthdayActivity.this.birthDay = oldDay;
                                BirthdayActivity.this.birthMonth = oldMonth;
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                priorityDialog.cancel();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // The pickers have already written the fields, so OK only closes
                                // the dialog and refreshes the month/day label.
                                priorityDialog.dismiss();
                                BirthdayActivity.this.birthdayDateTextView.setText(DateTimeUtils.formatMonthDay(BirthdayActivity.this, BirthdayActivity.this.birthMonth, BirthdayActivity.this.birthDay + 1, BirthdayActivity.this.birthdayDisplayMode));
                            }
                        });
                        // The keyboard is always hidden; both pickers are made non-focusable
                        // as well, so no keyboard appears.
                        priorityDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        final NumberPicker zimmnp = dialogView.findViewById(R.id.add_numpicker_zimm_np);
                        NumberPicker shuzinp = dialogView.findViewById(R.id.add_numpicker_shuzi_np);
                        zimmnp.setMinValue(0);
                        shuzinp.setMinValue(0);
                        shuzinp.setMaxValue(11);
                        shuzinp.setValue(BirthdayActivity.this.birthMonth);
                        // Day labels run from "1" to "31" while picker values stay zero-based, so
                        // value 0 shows "1".
                        String[] intervaldata = new String[31];
                        for (int i = 0; i < intervaldata.length; i++) {
                            intervaldata[i] = i + 1 + "";
                        }
                        // The maximum is the number of days minus one: 30 for 31-day months, 29
                        // for April, June, September and November, and 28 for February, so
                        // February 29 can be picked.
                        if (BirthdayActivity.this.birthMonth == 0 || BirthdayActivity.this.birthMonth == 2 || BirthdayActivity.this.birthMonth == 4 || BirthdayActivity.this.birthMonth == 6 || BirthdayActivity.this.birthMonth == 7 || BirthdayActivity.this.birthMonth == 9 || BirthdayActivity.this.birthMonth == 11) {
                            zimmnp.setMaxValue(30);
                        } else if (BirthdayActivity.this.birthMonth == 3 || BirthdayActivity.this.birthMonth == 5 || BirthdayActivity.this.birthMonth == 8 || BirthdayActivity.this.birthMonth == 10) {
                            zimmnp.setMaxValue(29);
                        } else {
                            zimmnp.setMaxValue(28);
                        }
                        // Displayed values are set after the maximum, and the 31 labels cover
                        // every maximum used.
                        zimmnp.setDisplayedValues(intervaldata);
                        zimmnp.setValue(BirthdayActivity.this.birthDay);
                        shuzinp.setDisplayedValues(BirthdayActivity.this.monthShortStrings);
                        zimmnp.setFocusable(false);
                        shuzinp.setFocusable(false);
                        zimmnp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                System.out.println("asdasdsaddd");
                                BirthdayActivity.this.birthDay = newVal;
                            }
                        });
                        shuzinp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                BirthdayActivity.this.birthMonth = newVal;
                                // The day range is reset whenever the month changes. For example,
                                // with day index 30 (the 31st), moving to April gives 30 > 29, so
                                // the day becomes index 0, April 1.
                                if (newVal == 0 || newVal == 2 || newVal == 4 || newVal == 6 || newVal == 7 || newVal == 9 || newVal == 11) {
                                    zimmnp.setMaxValue(30);
                                } else if (newVal == 3 || newVal == 5 || newVal == 8 || newVal == 10) {
                                    zimmnp.setMaxValue(29);
                                    if (BirthdayActivity.this.birthDay > 29) {
                                        BirthdayActivity.this.birthDay = 0;
                                    }
                                } else {
                                    zimmnp.setMaxValue(28);
                                    if (BirthdayActivity.this.birthDay > 28) {
                                        BirthdayActivity.this.birthDay = 0;
                                    }
                                }
                                // Pushes the day, which may have been reset, back into the day
                                // picker so the picker and the field agree.
                                zimmnp.setValue(BirthdayActivity.this.birthDay);
                            }
                        });
                    } else {
                        showDatePicker();
                    }
                }
            } else if (MyApplication.isIAB) {
                // The dialog is seeded with the current ids and the display names, including "All"
                // when there is more than one user.
                this.shareChoiceDialog = new ShareChoiceDialog(this, this.userList, this.notifyUserIds, this.notifyUserNames, null, 0, false);
                this.shareChoiceDialog.title = this.getResources().getString(R.string.notify);
                this.shareChoiceDialog.show(BirthdayActivity.this.getFragmentManager(), "");
                // ShareChoiceDialog reports the chosen ids back through onMembersSelected.
                this.shareChoiceDialog.resultCallback = this;
            } else {
                // Runs when MyApplication.isIAB is false, so notify selection is available only
                // with that flag set.
                ColorUtil.startGoldPurchase(this, this.themeHelper.isChristmas(), -1, 3);
            }
        } else {
            // A new row defaults to 1440 minutes (one day before) at "0900". isload false makes
            // addReminderView open the editor at once.
            AlertItem reminder = new AlertItem();
            reminder.setMinute(1440);
            reminder.setAttime("0900");
            this.addReminderView(reminder, false);
        }

    }

    /**
     * An open date picker is rebuilt after a configuration change, seeded again from
     * birthdayCalendar, which holds only the last confirmed date.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.datePickerDialog != null && this.datePickerDialog.isShowing()) {
            this.datePickerDialog.dismiss();
            this.showDatePicker();
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (DateTimeUtils.isTablet(this)) {
            MyApplication.ispad = true;
        } else {
            MyApplication.ispad = false;
        }
        // The theme is applied before setContentView so the inflated layout uses it.
        ThemeUtils.applyActivityThemeLocked(this);
        if (MyApplication.newUI) {
            this.setContentView(R.layout.birthdayactivity_new);
        } else {
            this.setContentView(R.layout.birthdayactivity);
        }
        ThemeHelper colorHelper = new ThemeHelper();
        // tintIcons reads the helper's context and color, so both are set before each call; the
        // first set is tinted only in the new UI.
        if (MyApplication.newUI) {
            colorHelper.context = this;
            colorHelper.color = ThemeUtils.getIconColor(this);
            StringUtils.tintIcons(colorHelper, 2131231178, 2131231172, 2131231188, 2131231187);
        }

        if (MyApplication.backtheme) {
            colorHelper.color = this.getResources().getColor(R.color.blackthemetextcolor);
        } else {
            colorHelper.color = this.getResources().getColor(R.color.signin_user_bg);
        }

        colorHelper.context = this;
        StringUtils.tintIcons(colorHelper, 2131231025, 2131231032, 2131230966, 2131231031);
        // This is the same file name pattern that Android uses for the default shared preferences.
        SharedPreferences preferences = this.getSharedPreferences(this.getPackageName() + "_preferences", MODE_PRIVATE);
        this.dbHelper = new FamilyDataStore(this);
        this.userId = preferences.getString("userID", "");
        this.circleId = preferences.getString("circleID", "");
        // currentUser is used on the next line and throughout the screen, so the user id from
        // preferences must match a user in the current circle.
        this.currentUser = this.dbHelper.findUserInCurrentCircle(this.userId);
        this.firstDayOfWeek = this.currentUser.getFirstDayofWeek();
        float density = this.getResources().getDisplayMetrics().density;
        float density1 = this.getResources().getDisplayMetrics().density;
        this.birthdayDisplayMode = DateTimeUtils.getDateDisplayMode(this);
        this.monthShortStrings = getResources().getStringArray(R.array.monthStringsshort);
        this.analytics = FirebaseAnalytics.getInstance(this);
        new ThemeHelper().initIconsWithExtra(this);
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.inflateMenu(R.menu.birthdaymennu);
        this.toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.save));
        this.toolbar.setOnMenuItemClickListener(this.menuListener);
        StringUtils.styleToolbar(this.getResources(), this.toolbar);
        if (this.toolbar.getOverflowIcon() != null) {
            this.toolbar.getOverflowIcon().setColorFilter(ThemeUtils.getIconColor(this), PorterDuff.Mode.SRC_IN);
        }
        this.toolbar.setNavigationOnClickListener(new BirthdayFinishListener(this));
        this.withoutYearLayout = findViewById(R.id.withoutyear_rl);
        this.oldYearLayout = findViewById(R.id.oldlin);
        this.reminderContainer = findViewById(R.id.alert_lin);
        this.addReminderTextView = findViewById(R.id.addnewremind);
        this.nameEditText = findViewById(R.id.name_et);
        this.birthdayDateTextView = findViewById(R.id.birthday_date);
        this.birthdayAgeTextView = findViewById(R.id.birthday_age);
        this.noteEditText = findViewById(R.id.note_et);
        RelativeLayout assignRelativeLayout = findViewById(R.id.assign_rl);
        this.assignTextView = findViewById(R.id.assign_tv);
        this.withoutYearSwitch = findViewById(R.id.switch_btn);
        this.assignTextView.setOnClickListener(this);
        this.birthdayDateTextView.setOnClickListener(this);
        this.addReminderTextView.setOnClickListener(this);
        this.withoutYearSwitch.setOnCheckedChangeListener(new BirthdayCheckedChangeListener(this));
        this.nameEditText.requestFocus();
        // Runs BirthdayKeyboardTask 200 ms later, after the name field has taken focus above.
        ActivityUtils.runOnceAfter(new BirthdayKeyboardTask(this), 200L);
        if (MyApplication.backtheme) {
            if (MyApplication.newUI) {
                this.activeTextColor = this.getResources().getColor(R.color.white);
                this.hintTextColor = this.getResources().getColor(R.color.blacktexthintnew);
            } else {
                this.activeTextColor = this.getResources().getColor(R.color.blackthemetextcolor);
                this.hintTextColor = this.getResources().getColor(R.color.blackgraytext);
            }
        } else if (MyApplication.newUI) {
            this.activeTextColor = this.getResources().getColor(R.color.textcolorblack1);
            this.hintTextColor = this.getResources().getColor(R.color.addphotograynew);
        } else {
            this.activeTextColor = this.getResources().getColor(R.color.textcolorblack);
            this.hintTextColor =this.getResources().getColor(R.color.signin_user_bg);
        }
        this.themeHelper = AppPreferences.getInstance(this);
        this.timeZone = this.themeHelper.getTimeZone();
        // getExtras must not be null. A missing "neworupdate" key gives 0, which means a new
        // birthday.
        this.neworupdate = this.getIntent().getExtras().getInt("neworupdate");
        this.birthdayId = this.getIntent().getExtras().getString("birthdayID");
        this.userList = this.dbHelper.getUsers2(this.currentUser.getCircleID());
        GregorianCalendar currentCalendar = new GregorianCalendar(this.timeZone);
        // The calendar is switched to UTC and then given today's year, month and day from
        // timeZone, so the stored date is read in UTC whatever the device zone is.
        this.birthdayCalendar = new GregorianCalendar();
        this.birthdayCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.birthdayCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        this.birthdayCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
        this.birthdayCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH));
        // Converts the 1-based day of month to the zero-based picker index.
        this.birthDay = this.birthdayCalendar.get(Calendar.DAY_OF_MONTH) - 1;
        this.birthMonth = this.birthdayCalendar.get(Calendar.MONTH);
        if (this.neworupdate == 0) {
            this.toolbar.getMenu().findItem(R.id.delete_iv).setVisible(false);
            this.toolbar.setTitle(this.getResources().getString(R.string.newbirthday));
            for (UserSettings user : this.userList) {
            }

            // A new birthday starts with one reminder, one day (1440 minutes) before at 09:00. It
            // is added with isload true, so no editor opens.
            AlertItem defalutalertitem = new AlertItem();
            defalutalertitem.setAttime("0900");
            defalutalertitem.setType(0);
            defalutalertitem.setMinute(1440); //这里修改我们的默认值
            this.addReminderView(defalutalertitem, true);
        } else {
            this.toolbar.setTitle(this.getResources().getString(R.string.editbirthday));
            // Takes the first match; get(0) needs at least one record with this id in the circle.
            this.currentBirthday = this.dbHelper.findBirthdays(this.circleId, this.birthdayId).get(0);
            this.birthdayCalendar.setTimeInMillis(this.currentBirthday.getBirthdayDate());
            this.birthDay = this.birthdayCalendar.get(Calendar.DAY_OF_MONTH) - 1;
            this.birthMonth = this.birthdayCalendar.get(Calendar.MONTH);
            this.withoutYear = this.currentBirthday.getWithoutyear();
            this.nameEditText.setText(this.currentBirthday.getBirthdayName());
            this.noteEditText.setText(this.currentBirthday.getBirthdayNote());
            this.nameEditText.setSelection(this.currentBirthday.getBirthdayName().length());
            String alert = this.currentBirthday.getAlert();
            String alertFormat = this.currentBirthday.getDataSpareField1();
            // Stored ids are space-separated; a null or empty value becomes "" so the checks below
            // can rely on it.
            this.notifyUserIds = this.currentBirthday.getBirthdayNotify();
            if (this.notifyUserIds != null && !this.notifyUserIds.equals("")) {
                this.notifyUserIds = StringUtils2.appendTwo(new StringBuilder(), this.notifyUserIds, " ");
            } else {
                this.notifyUserIds = "";
            }

            String[] alertarray;
            AlertItem Alertitem;
            int dd;
            // Two stored forms exist. dataSpareField1 holds space-separated "day:hour:minute"
            // items written by buildAlertString; when it is empty, the alert field holds numeric
            // codes joined by separator.
            if (alertFormat != null && !alertFormat.equals("") && alertFormat.length() > 0) {
                alertarray = alertFormat.split(" ");
                // Five stored reminders hide the add link, the same five-row limit that
                // addReminderView applies.
                if (alertarray.length == 5) {
                    this.addReminderTextView.setVisibility(View.GONE);
                } else {
                    this.addReminderTextView.setVisibility(View.VISIBLE);
                }

                for (dd = 0; dd < alertarray.length; ++dd) {
                    String[] alertitem = alertarray[dd].split(":");
                    Alertitem = new AlertItem();
                    //格式为 天:小时:分钟，天数转换成分钟
                    Alertitem.setAttime(DateTimeUtils.padTwoDigits(Math.abs(Integer.parseInt(alertitem[1])))+DateTimeUtils.padTwoDigits(Math.abs(Integer.parseInt(alertitem[2]))));
                    Alertitem.setType(0);
                    // Math.abs drops any sign on the stored numbers. Hour and minute are padded
                    // back into the four-character "HHMM" form that other methods slice with
                    // substring. For example "1:9:0" gives attime "0900" and 1440 minutes.
                    Alertitem.setMinute(Math.abs(Integer.parseInt(alertitem[0])) * 24*60);
                    this.addReminderView(Alertitem, true);
                }
            } else if (alert != null && !alert.equals("")) {
                alertarray = alert.split("\\-\\/\\* Separator \\*\\/\\-");
                if (alertarray.length == 5) {
                    this.addReminderTextView.setVisibility(View.GONE);
                } else {
                    this.addReminderTextView.setVisibility(View.VISIBLE);
                }

                for (dd = 0; dd < alertarray.length; ++dd) {
                    // Reverses getReminderCode: "3" means 7 days, codes 4 and above mean code
                    // minus 4 days, and 0 to 2 stay as they are. For example "7" gives 3 days, or
                    // 4320 minutes. These reminders always get 09:00.
                    if (alertarray[dd].equals("3")) {
                        alertarray[dd] = "7";
                    } else if (Integer.parseInt(alertarray[dd]) >= 4) {
                        alertarray[dd] = Integer.parseInt(alertarray[dd]) - 4 + "";
                    }

                    Alertitem = new AlertItem();
                    Alertitem.setAttime("0900");
                    Alertitem.setType(0);
                    Alertitem.setMinute(Integer.parseInt(alertarray[dd]) * 24*60);
                    this.addReminderView(Alertitem, true);
                }
            }
        }

        // Without a year only month and day are shown, and the year layout is hidden. Otherwise
        // the full date with its weekday is shown.
        if (this.withoutYear == 1) {
            this.withoutYearLayout.setVisibility(View.VISIBLE);
            this.oldYearLayout.setVisibility(View.GONE);
            this.withoutYearSwitch.setChecked(true);
            this.birthdayDateTextView.setText(DateTimeUtils.formatMonthDay(this, this.birthMonth, this.birthDay + 1, this.birthdayDisplayMode));
        } else {
            this.oldYearLayout.setVisibility(View.VISIBLE);
            String date = DateTimeUtils.formatFullDate(this, this.birthdayCalendar.get(Calendar.DAY_OF_WEEK), this.birthdayCalendar.get(Calendar.YEAR), this.birthdayCalendar.get(Calendar.MONTH), this.birthdayCalendar.get(Calendar.DAY_OF_MONTH), this.birthdayDisplayMode);
            this.withoutYearSwitch.setChecked(false);
            this.birthdayDateTextView.setText(date);
        }

        // The age is the difference in calendar years only; month and day are not compared.
        int ageYear = (new GregorianCalendar(this.timeZone)).get(Calendar.YEAR) - this.birthdayCalendar.get(Calendar.YEAR);
        // The singular string is used for 0, 1 and -1, with its "1" replaced by the value; any
        // other value uses the plural string with its "2" replaced.
        if (Math.abs(ageYear) != 1 && ageYear != 0) {
            this.birthdayAgeTextView.setText(this.getString(R.string.Birthday_2YearsOld).replace("2", ageYear + ""));
        } else {
            this.birthdayAgeTextView.setText(this.getString(R.string.Birthday_1YearOld).replace("1", ageYear + ""));
        }

        if (this.userList.size() > 1) {
            this.notifyUserNames.add("All");
        }

        for (int i = 0; i < this.userList.size(); ++i) {
            if (userList.get(i).getUserName() == null) {
                this.notifyUserNames.add(userList.get(i).getUserEmail());
            } else {
                this.notifyUserNames.add(userList.get(i).getUserName());
            }

            // Builds a per-user text for every user in the circle through appendUserWithSuffix
            // with a " " suffix, separate from the chosen ids.
            this.notifyUserIdsText = StringUtils.appendUserWithSuffix(userList.get(i), new StringBuilder().append(this.notifyUserIdsText), " ");
        }

        String usernames = "";
        if (this.notifyUserIds != null && !this.notifyUserIds.equals("")) {
            String[] ids = this.notifyUserIds.split(" ");

            // Ids that match no user are skipped. Every name except the one for the last id is
            // followed by ", ".
            for (int i = 0; i < ids.length; ++i) {
                UserSettings user = this.findUserById(ids[i]);
                if (user != null) {
                    if (i != ids.length - 1) {
                        usernames = StringUtils2.appendUserWithSeparator(user, Snippets.builderOf(usernames), ", ");
                    } else {
                        usernames = StringUtils.appendUserName(user, Snippets.builderOf(usernames));
                    }
                }
            }
        }

        if (usernames.equals("")) {
            this.assignTextView.setText(R.string.notifywho);
            this.assignTextView.setTextColor(this.hintTextColor);
        } else {
            String share;
            // If the last id matched no user, the name before it still ends in ", ", so the last
            // two characters are removed.
            if (usernames.length() < 2 || !usernames.substring(usernames.length() - 2, usernames.length()).equals(", ")) {
                share = usernames;
            } else {
                share = StringUtils.dropLastChars(usernames, 2, 0);
            }

            this.assignTextView.setText(share);
            this.assignTextView.setTextColor(this.activeTextColor);
        }

        // The attime string holds "09:00", which is replaced by the 9:00 time formatted by
        // DateTimeUtils for the default options.
        String attimeString = this.getResources().getString(R.string.attime).replace("09:00", DateTimeUtils.formatTime(9, 0));//这里是指可选项
        // Five defaults: none (-1), on the day (0), 1 day (1440), 2 days (2880) and 1 week (10080)
        // before. All except "none" are at 09:00.
        this.reminderList.clear();
        AlertItem zeromin = new AlertItem();//一堆时间默认值
        zeromin.setMinute(-1);
        zeromin.setName(this.getString(R.string.nonotification));
        zeromin.setType(0);
        this.reminderList.add(zeromin);

        AlertItem onedaymin = new AlertItem();
        onedaymin.setMinute(0);
        onedaymin.setAttime("0900");
        onedaymin.setName(this.getString(R.string.ondayofevent) + " " + attimeString);
        onedaymin.setType(0);
        this.reminderList.add(onedaymin);

        AlertItem twodaymin = new AlertItem();
        twodaymin.setMinute(1440);
        twodaymin.setAttime("0900");
        twodaymin.setName("1" + " " + this.getString(R.string.beforebyday) + " " + attimeString);
        twodaymin.setType(0);
        this.reminderList.add(twodaymin);

        AlertItem twodaymin2 = new AlertItem();
        twodaymin2.setMinute(2880);
        twodaymin2.setAttime("0900");
        twodaymin2.setName("2" + " " + this.getString(R.string.beforebydays) + " " + attimeString);
        twodaymin2.setType(0);
        this.reminderList.add(twodaymin2);

        AlertItem oneweekmin = new AlertItem();
        oneweekmin.setMinute(10080);
        oneweekmin.setAttime("0900");
        oneweekmin.setName("1" + " " + this.getString(R.string.beforebyweek) + " " + attimeString);
        oneweekmin.setType(0);
        this.reminderList.add(oneweekmin);

        // Rows loaded above are offered again when they are not default options.
        for (int i = 0; i < this.reminderContainer.getChildCount(); ++i) {
            // The clear above also dropped the loaded rows' items, which addReminderView had added
            // through getReminderText, so they are added again here.
            this.getReminderText((AlertItem) this.reminderContainer.getChildAt(i).findViewById(R.id.remind_tv).getTag());
        }
    }

    /**
     * The dialog reports back to onDateSet on this activity and is kept in datePickerDialog so
     * onConfigurationChanged can rebuild it.
     */
    public final void showDatePicker() {
        this.datePickerDialog = new DatePickerDialog(this, this, this.birthdayCalendar.get(Calendar.YEAR), this.birthdayCalendar.get(Calendar.MONTH), this.birthdayCalendar.get(Calendar.DAY_OF_MONTH));
        // DatePicker takes Calendar day constants, where Sunday is 1, so the stored first-day
        // value is shifted up by one.
        this.datePickerDialog.getDatePicker().setFirstDayOfWeek(this.firstDayOfWeek + 1);
        // 设置最小年限为1850年
        java.util.Calendar minCalendar = java.util.Calendar.getInstance();
        minCalendar.setTimeZone(this.timeZone);
        minCalendar.set(java.util.Calendar.YEAR, 1850);
        minCalendar.set(java.util.Calendar.MONTH, 0);
        minCalendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
        minCalendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        minCalendar.set(java.util.Calendar.MINUTE, 0);
        minCalendar.set(java.util.Calendar.SECOND, 0);
        this.datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());

        // 设置最大年限为当前时间
        Calendar maxCalendar = new GregorianCalendar(this.timeZone);
        // The upper limit is the current moment, so a date in the future cannot be picked.
        this.datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());

        this.datePickerDialog.show();
    }

    /**
     * Scans every user without stopping, so with duplicate ids the last match wins. Returns null
     * when no user has the id.
     */
    public final UserSettings findUserById(String id) {
        UserSettings user = null;

        for (int i = 0; i < this.userList.size(); ++i) {
            if ((this.userList.get(i)).getUserID().equals(id)) {
                user = this.userList.get(i);
            }
        }


        return user;
    }

    /**
     * Does nothing when the record has no notify ids. Otherwise a new thread builds the message,
     * calls notifyTaskAssignees, then emails each selected user who has emailnotification set to
     * 1.
     */
    public final void sendBirthdayNotification(String action, final BirthdayRecord birthday) {
        if (birthday.getBirthdayNotify() != null && !birthday.getBirthdayNotify().equals("")) {
            (new Thread(new Runnable() {
                public void run() {
                    PushSender pushSender = new PushSender(BirthdayActivity.this, BirthdayActivity.this.currentUser.getCircleID(), BirthdayActivity.this.dbHelper);
                    // Any action text containing "added" counts as a creation; for example
                    // "Birthday deleted" gives false.
                    boolean isCreated = action.contains("added");
                    String message = pushSender.buildPushMessage(BirthdayActivity.this, null, null, birthday, null, null, null, BirthdayActivity.this.currentUser.getUserName(), isCreated, BirthdayActivity.this.userId);

                    try {
                        pushSender.notifyTaskAssignees();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The message must contain a newline: the text before it becomes the email
                    // title and the text after it the body.
                    int j = message.indexOf("\n");
                    int l = message.length();
                    String titleString = message.substring(0, j);
                    String contentString = message.substring(j + 1, l);
                    String[] notifyUserIds = birthday.getBirthdayNotify().split(" ");


                    for (int i = 0; i < notifyUserIds.length; ++i) {
                        UserSettings user = BirthdayActivity.this.findUserById(notifyUserIds[i]);
                        // Skips unknown ids and any user whose email equals userId.
                        if (user != null && user.getEmailnotification() == 1 && !user.getUserEmail().equals(userId)) {
                            GregorianCalendar b_calendar = new GregorianCalendar(BirthdayActivity.this.timeZone);
                            DateTimeUtils.sendEmailNotification(BirthdayActivity.this, user.getUserEmail(), titleString, contentString, BirthdayActivity.this.currentUser.getUserName(), user.getUserName());
                        }
                    }

                }
            })).start();
        }

    }

    /**
     * Turns every row into a "day:hour:minute" item and joins them with spaces, then trims the end
     * with trimEnd. With no rows it returns "".
     */
    public final String buildAlertString() {
        int count = this.reminderContainer.getChildCount();
        String result = "";
        if (count > 0) {
            //一律保存为 天:小时:分钟
            String alertString = "";

            for (int y = 0; y < count; ++y) {
                TextView displayTv = this.reminderContainer.getChildAt(y).findViewById(R.id.remind_tv);
                AlertItem remindeItem = (AlertItem) displayTv.getTag();
                StringBuilder builder = Snippets.builderOf(alertString);
                int minute = remindeItem.getMinute();
                String attime = remindeItem.getAttime();
                String day = "0";
                String hour;
                String min;
                // Nonzero hour and minute values pass through joinInt with "-", and zeros become
                // "0". A row with no attime gets hour "-9" and minute "0".
                if (attime != null && !attime.equals("")) {
                    int hourcode = Integer.parseInt(attime.substring(0, 2));
                    int minutecode = Integer.parseInt(attime.substring(2, 4));
                    if (hourcode != 0) {
                        hour = StringUtils.joinInt("-", hourcode);
                    } else {
                        hour = "0";
                    }
                    if (minutecode != 0) {
                        min = StringUtils.joinInt("-", minutecode);
                    } else {
                        min = "0";
                    }
                }else{
                    hour = "-9";
                    min = "0";
                }

                String item;
                if (minute == 0) {
                    item = StringUtils.concat4("0:", hour, ":", min);
                } else {
                    // Keeps whole days only, using integer division. For example 10080 gives 7 and
                    // 2000 gives 1. The "none" option, -1, gives -1/60 = 0 in Java, so its day
                    // stays "0".
                    int daycode = minute/60/24;
                    if (daycode != 0) {
                        day = StringUtils.joinInt("-", daycode);
                    }
                    item = StringUtils.concat5(day, ":", hour, ":", min);
                }
                alertString = StringUtils2.appendTwo(builder, item, " ");
            }
            result = util.StringHelper.trimEnd(alertString, -1, 0);
        }
        return result;
    }

    /**
     * Inflates one reminder row, adds it to reminderContainer and tags its text view with the
     * item. A tap on the row edits it through ReminderRowClickListener, and the delete area
     * removes it.
     */
    public final void addReminderView(final AlertItem item, boolean isload) {
        View alertView;
        final TextView displayTv;
        if (MyApplication.newUI) {
            alertView = LayoutInflater.from(this).inflate(R.layout.alertviewitemnew, null);
            ((ImageView) alertView.findViewById(R.id.delete)).setImageDrawable(ContextCompat.getDrawable(this, ThemeUtils.getLeftIconRes()));
        } else {
            alertView = LayoutInflater.from(this).inflate(R.layout.alertviewitem, null);
        }
        // 依次把提醒项添加到容器中
        this.reminderContainer.addView(alertView);
        displayTv = alertView.findViewById(R.id.remind_tv);
        RelativeLayout deleteRl = alertView.findViewById(R.id.remind_delete);
        RelativeLayout relativeLayout = alertView.findViewById(R.id.remind_rl);
        // getReminderText also adds the item to reminderList if it is not there, before the editor
        // below receives that list.
        displayTv.setText(this.getReminderText(item));
        displayTv.setTag(item);
        relativeLayout.setOnClickListener(new ReminderRowClickListener(this, displayTv, alertView));
        deleteRl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BirthdayActivity.this.reminderContainer.removeView(alertView);
                // Removing a row can bring the count back under five, so the add link is shown
                // again.
                if (BirthdayActivity.this.reminderContainer.getChildCount() >= 5) {
                    BirthdayActivity.this.addReminderTextView.setVisibility(View.GONE);
                } else {
                    BirthdayActivity.this.addReminderTextView.setVisibility(View.VISIBLE);
                }

            }
        });

        if (this.reminderContainer.getChildCount() >= 5) {
            this.addReminderTextView.setVisibility(View.GONE);
        } else {
            this.addReminderTextView.setVisibility(View.VISIBLE);
        }

        // Loaded rows open no dialog. A new row opens the editor at once, and cancelling it
        // removes the row it just added.
        if (!isload) {
            this.reminderEditDialog = new ReminderDialogFragment(this, 1, false, this.reminderList, item);
            this.reminderEditDialog.listener = new ReminderDialogFragment.ReminderListener() {
                @Override
                public void onReminderSaved(AlertItem item) {
                    String remindText = BirthdayActivity.this.getReminderText(item);
                    displayTv.setText(remindText);
                    displayTv.setTag(item);
                }

                @Override
                public void onCancel() {
                    BirthdayActivity.this.reminderContainer.removeView(alertView);
                    if (BirthdayActivity.this.reminderContainer.getChildCount() >= 5) {
                        BirthdayActivity.this.addReminderTextView.setVisibility(View.GONE);
                    } else {
                        BirthdayActivity.this.addReminderTextView.setVisibility(View.VISIBLE);
                    }

                }
            };
            this.reminderEditDialog.show(this.getFragmentManager(), "");
        }

    }

    /**
     * Builds the label from the item's minute count. 0 means on the day, multiples of 10080 are
     * shown in weeks, and anything else in whole days. For example 2880 gives "2" plus the days
     * label, and 20160 gives "2" plus the weeks label.
     */
    public final String getReminderText(AlertItem remindeItem) {
        int minute = remindeItem.getMinute();
        int type = remindeItem.getType();
        String hour = remindeItem.getAttime();
        int type1 = 0;
        String remindText = "";
        String remindLabel = this.getResources().getString(R.string.beforebyminute);
        String remindLabeltwo = this.getResources().getString(R.string.beforebyminutes);
        String remindLabelhour = this.getResources().getString(R.string.beforebyhour);
        String remindLabelhours = this.getResources().getString(R.string.beforebyhours);
        String remindLabelday = this.getResources().getString(R.string.beforebyday);
        String remindLabeldays = this.getResources().getString(R.string.beforebydays);
        String remindLabelweek = this.getResources().getString(R.string.beforebyweek);
        String remindLabelweeks = this.getResources().getString(R.string.beforebyweeks);

        if (minute == 0) {
            remindText = this.getResources().getString(R.string.ondayofevent);
        } else {
            if (minute % 10080 == 0) {
                type1 = 3;
                minute /=10080;
            } else {

                type1 = 2;
                minute /= 1440;
            }
            switch (type1) {
                case 0:
                    if (minute == 1) {
                        remindText = minute + " " + remindLabel;
                    } else {
                        remindText = minute + " " + remindLabeltwo;
                    }
                    break;
                case 1:
                    if (minute == 1) {
                        remindText = minute + " " + remindLabelhour;
                    } else {
                        remindText = minute + " " + remindLabelhours;
                    }
                    break;
                case 2:
                    if (minute == 1) {
                        remindText = minute + " " + remindLabelday;
                    } else {
                        remindText = minute + " " + remindLabeldays;
                    }
                    break;
                case 3:
                    if (minute == 1) {
                        remindText = minute + " " + remindLabelweek;
                    } else {
                        remindText = minute + " " + remindLabelweeks;
                    }
                    break;
            }
        }

        // A nonzero type appends the "as email" text.
        if (type != 0) {
            remindText = StringUtils.builderWith(remindText, " ").append(this.getString(R.string.asemail)).toString();
        }

        // attime must have the "HHMM" form; its two parts replace "09:00" in the attime string.
        if (hour != null && !hour.equals("")) {
            int hourcode = Integer.parseInt(hour.substring(0, 2));
            int minutecode = Integer.parseInt(hour.substring(2, 4));
            remindText = StringUtils.builderWith(remindText, " ").append(this.getResources().getString(R.string.attime).replace("09:00", DateTimeUtils.formatTime(hourcode, minutecode))).toString();
        }

        boolean exist = false;

        // The match uses AlertItem.equals. An item not found gets this label as its name and is
        // added to reminderList, so the editor lists it as an option.
        for (int i = 0; i < this.reminderList.size(); ++i) {
            if ((this.reminderList.get(i)).equals(remindeItem)) {
                exist = true;
                break;
            }
        }

        if (!exist) {
            remindeItem.setName(remindText);
            this.reminderList.add(remindeItem);
        }

        return remindText;
    }

    /**
     * Joins the numeric code of each row with separator, with no separator before the first code.
     * With no rows it returns "".
     */
    public final String getReminderCodes() {
        int count = this.reminderContainer.getChildCount();
        String code = "";
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                TextView displayTv = this.reminderContainer.getChildAt(i).findViewById(R.id.remind_tv);
                AlertItem remindeItem = (AlertItem) displayTv.getTag();
                if (code != null && !code.equals("")) {
                    code = Snippets.builderOf(code).append(this.separator).append(this.getReminderCode(remindeItem)).toString();
                } else {
                    code = Snippets.builderOf(code).append(this.getReminderCode(remindeItem)).toString();
                }
            }
        }

        return code;
    }

    /**
     * Whole days decide the code. 0 gives "0", 1 or 2 gives the day count, 7 gives "3", and any
     * other count gives days plus 4. For example 3 days gives "7" and 14 days gives "18", which
     * onCreate reverses.
     */
    public final String getReminderCode(AlertItem remindeItem) {
        int days = remindeItem.getMinute() / 60 / 24;
        String code;
        if (days == 0) {
            code = "0";
        } else if (days <= 2) {
            code = StringUtils.intWithSuffix(days, "");
        } else if (days == 7) {
            code = "3";
        } else {
            days += 4;
            code = "" + days;
        }
        return code;
    }

    @Override
    public final void onMembersSelected(String ids) {
        this.notifyUserIds = ids;
        String usernames = "";
        if (ids != null && !ids.equals("")) {
            String[] userIds = this.notifyUserIds.split(" ");

            for (int i = 0; i < userIds.length; ++i) {
                UserSettings user = this.findUserById(userIds[i]);
                if (i != userIds.length - 1) {
                    usernames = StringUtils2.appendUserWithSeparator(user, Snippets.builderOf(usernames), ", ");
                } else {
                    usernames = StringUtils.appendUserName(user, Snippets.builderOf(usernames));
                }
            }
        }

        if (usernames.equals("")) {
            this.assignTextView.setText(R.string.notifywho);
            this.assignTextView.setTextColor(this.hintTextColor);
        } else {
            this.assignTextView.setText(usernames);
            this.assignTextView.setTextColor(this.activeTextColor);
        }

    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the confirmed date in birthdayCalendar. It then refreshes the weekday date label and
     * the age, using the same year-difference rule as onCreate.
     */
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        this.birthdayCalendar.set(Calendar.YEAR, year);
        this.birthdayCalendar.set(Calendar.MONTH, month);
        this.birthdayCalendar.set(Calendar.DAY_OF_MONTH, day);
        String date = DateTimeUtils.formatFullDate(this, this.birthdayCalendar.get(Calendar.DAY_OF_WEEK), year, month, day, this.birthdayDisplayMode);
        this.birthdayDateTextView.setText(date);
        int ageYear = (new GregorianCalendar(this.timeZone)).get(Calendar.YEAR) - this.birthdayCalendar.get(Calendar.YEAR);
        if (Math.abs(ageYear) != 1 && ageYear != 0) {
            this.birthdayAgeTextView.setText(this.getString(R.string.Birthday_2YearsOld).replace("2", ageYear + ""));
        } else {
            this.birthdayAgeTextView.setText(this.getString(R.string.Birthday_1YearOld).replace("1", ageYear + ""));
        }
    }

}
