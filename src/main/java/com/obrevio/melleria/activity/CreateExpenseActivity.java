/*
 * Creates or edits an expense record tied to a trip. onCreate reads the "neworupdate" extra and
 * either builds a new TripRecord with a random id and a default category, or loads an existing one
 * by id. It then resolves the trip: the one named in the intent or, in multi-event mode, one
 * chosen among today's trips. It inflates one of two layouts and fills the form. The date,
 * category, sharer and trip rows open pickers, and their callbacks (onDateSet, onActivityResult,
 * onShareSelected, onChoiceSelected) write into the shared expense, selectedUserIds and
 * circleUsers fields and redraw the sharer icons. updateSaveButtonState has to run after each
 * change, because save is enabled only while the title, start time and category id are all set.
 */
package com.obrevio.melleria.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import listeners.AssigneeChangeListener;
import listeners.NotifySelectionListener;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ReminderState;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeStatusBarUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;
import util.DialogHelper;
import util.StringHelper;
import app.ui.ViewFinder;
import app.melleria.store.FamilyDataStore;
import app.dialog.ChooseEventDialogFragment;
import app.dialog.ShareChoiceDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Handles its own row clicks and the callbacks of the trip chooser and sharer dialogs. Its state
 * lives in public fields, and the activity itself is passed to helper listeners such as
 * ExpenseFormWatcher, AmountTextWatcher and DelegatingCallback.
 */
public class CreateExpenseActivity extends ThemedActivity
        implements View.OnClickListener, NotifySelectionListener, AssigneeChangeListener {
    public Toolbar toolbar;

    /**
     * Read from the "circleID" preference, with "" when absent. It scopes every dataManager lookup
     * of trips, categories and expenses.
     */
    public String circleId;
    /**
     * The trip the expense belongs to. Its start and end strings are converted with
     * ColorUtil.parseSecondsToMillis in onCreate before they are parsed as milliseconds.
     */
    public TripRecord selectedTrip;
    /**
     * Taken from the "tripId" extra for a new expense and from the expense's parent id when
     * editing. In multi-event mode it is replaced by the chosen trip's id. If it is null, onCreate
     * finishes without wiring the form.
     */
    public String tripId;
    public EditText titleEditText;
    /**
     * Last amount parsed by updateSaveButtonState, rounded half-up to two decimals. It keeps its
     * previous value when the text does not parse.
     */
    public double amount = 0.0;
    /**
     * Looked up in onCreate only after the toolbar menu is inflated. While it is null,
     * updateSaveButtonState does nothing.
     */
    public ActionMenuItemView saveMenuItem;
    public CardView deleteCard;

    /**
     * Trimmed title text, refreshed on each updateSaveButtonState call and seeded from the record
     * in edit mode.
     */
    public String title;

    public RelativeLayout dateLayout;
    public RelativeLayout categoryLayout;
    public LinearLayout sharedUsersLayout;
    public LinearLayout shareDeleteLayout;
    public RelativeLayout tripLayout;
    public RelativeLayout deleteLayout;
    public TextView tripTextView;
    public EditText amountEditText;
    public EditText noteEditText;
    public TextView dateTextView;
    public TextView categoryTextView;

    public UserSettings currentUser;
    /**
     * Taken from the current user and passed to the date picker plus one, so a stored 0 becomes 1,
     * which Calendar numbers as Sunday.
     */
    public int firstDayOfWeek;
    /**
     * Value of the "neworupdate" extra. 0 creates a new expense; any other value loads and edits
     * an existing one.
     */
    public int mode;
    /**
     * The record being saved. Its priority field carries the category id, its start time is a
     * millisecond string, and its people field is a space-separated id string.
     */
    public TripRecord expense;
    /**
     * Category id as loaded in edit mode, before any change made through CategoryActivity.
     */
    public String originalCategoryId;
    public FamilyDataStore dataManager;
    /**
     * UTC calendar behind the date row. Only its year, month and day come from user input.
     */
    public GregorianCalendar expenseDate;
    public String userId;
    public int iconSize;
    public int iconMargin;
    /**
     * UserSettings matching selectedUserIds. refreshUserIcons and onShareSelected rebuild it,
     * either by cloning circleUsers or by looking up each id.
     */
    public ArrayList<UserSettings> selectedUsers = new ArrayList<>();
    /**
     * Space-separated ids with a trailing space, such as "u1 u2 ". Callers compare it to
     * allUserIds with equals, so id order and the trailing space both decide whether the single
     * combined icon is shown.
     */
    public String selectedUserIds = "";
    /**
     * In edit mode, the ids stored on the expense that match none of tripUsers, each followed by a
     * space.
     */
    public String selectedUserIdsText = "";
    public TripRecord defaultCategory;
    public AppPreferences textSizeHelper;
    public ThemeHelper themeHelper;
    /**
     * Index into trips and tripTitles of the current trip. It is handed to the chooser as the
     * preselected entry.
     */
    public int selectedTripIndex;
    /**
     * From the "multievent" extra. When true, the trip comes from today's trips and the trip row
     * is shown.
     */
    public boolean isMultiEvent;
    /**
     * Titles in the same order as trips, so an index returned by the chooser addresses both lists.
     */
    public ArrayList<String> tripTitles;
    public ArrayList<TripRecord> trips;
    public static final int DEFAULT_VALUE = 0;

    /**
     * The "<package>_preferences" file. It holds circleID, userID and the last trip chosen in
     * multi-event mode under "trip_create_expense_default".
     */
    public SharedPreferences preferences;

    /**
     * Users of tripUsers whose email occurs in the selected trip's people string. It is the pool
     * the sharer dialog offers and the only list findUserById searches.
     */
    public ArrayList<UserSettings> circleUsers = new ArrayList<>();

    /**
     * Scales dp by display density and adds 0.5 before truncating, which rounds positive values to
     * the nearest pixel. For example, 25 dp at density 2.0 gives 50.5 and then 50.
     */
    public final int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * All users that getUsersWithColors returns for the current user's circle. allUserIds is built
     * from this list, not from circleUsers.
     */
    public ArrayList<UserSettings> tripUsers = new ArrayList<>();
    /**
     * Every tripUsers id followed by a space, such as "u1 u2 u3 ". It is rebuilt in
     * onChoiceSelected and compared with selectedUserIds to decide on the combined icon.
     */
    public String allUserIds = "";
    /**
     * Labels for the sharer dialog. "All" comes first whenever circleUsers is non-empty, then each
     * user's name, or the email when the name is null.
     */
    public ArrayList<String> userNames = new ArrayList<>();


    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each branch opens a picker or dialog whose result
        // comes back through one of the callback methods.
        if (v.getId() == R.id.date_rl) {
            // The picker opens on expenseDate's current year, month and day. Its listener writes
            // the chosen date back into expenseDate and into the expense's start time.
            DatePickerDialog picker = new DatePickerDialog(CreateExpenseActivity.this, ThemeStatusBarUtil.getDatePickerTheme(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // expenseDate is a UTC calendar, but the hour, minute and second come from a
                    // calendar in the device's default zone.
                    expenseDate.set(Calendar.YEAR, year);
                    expenseDate.set(Calendar.MONTH, monthOfYear);
                    expenseDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    GregorianCalendar nowxx = new GregorianCalendar();
                    expenseDate.set(Calendar.HOUR_OF_DAY, nowxx.get(Calendar.HOUR_OF_DAY));
                    expenseDate.set(Calendar.MINUTE, nowxx.get(Calendar.MINUTE));
                    expenseDate.set(Calendar.SECOND, nowxx.get(Calendar.SECOND));
                    // Milliseconds are cleared, so the stored value is whole seconds. Only year,
                    // month and day come from the picker.
                    expenseDate.set(Calendar.MILLISECOND, 0);
                    Log.e("Tag", "aaaa:::::" + nowxx.get(Calendar.HOUR_OF_DAY) + " " + expenseDate.getTimeInMillis());
                    dateTextView.setText(DateTimeUtils.formatMonthDayYearUpper(expenseDate));
                    // Storing the start time satisfies one of the three save conditions, so the
                    // button state is re-evaluated right after.
                    expense.setFc_startTime(expenseDate.getTimeInMillis() + "");
                    updateSaveButtonState();
                }
            }, expenseDate.get(Calendar.YEAR), expenseDate.get(Calendar.MONTH), expenseDate.get(Calendar.DAY_OF_MONTH));
            // Adds one to the stored first day of the week before handing it to the picker.
            picker.getDatePicker().setFirstDayOfWeek(this.firstDayOfWeek + 1);
            picker.show();
        } else if (v.getId() == R.id.category_rl) {
            Intent intent = new Intent();
            // The current category id goes out as "fc_dataId". Request code 1 is what
            // onActivityResult checks, together with result code 1.
            intent.putExtra("fc_dataId", expense.getFc_priority());
            intent.setClass(this, CategoryActivity.class);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.share_lin) {
            // The dialog receives circleUsers, the current selectedUserIds and userNames. The
            // callback is this activity, whose onShareSelected gets the chosen id string.
            ShareChoiceDialog dialog = new ShareChoiceDialog(this,
                    circleUsers, selectedUserIds, userNames, null, 1,
                    false);
            dialog.hintType = getResources().getString(R.string.who_spent);
            dialog.hintShown = true;
            dialog.show(getFragmentManager(), "");
            dialog.callback = this;

        } else if (v.getId() == R.id.trip_auto_te) {
            // Lists tripTitles with selectedTripIndex preselected. The index chosen arrives as the
            // second argument of onChoiceSelected and is used against trips.
            ChooseEventDialogFragment multipleChoiceDialogFragment = new ChooseEventDialogFragment(
                    this, tripTitles, 0, selectedTripIndex,
                    getResources().getString(R.string.itemname9));
            multipleChoiceDialogFragment.show(getSupportFragmentManager(), "");
        } else if (v.getId() == R.id.share_lin_delete) {
            // The row of users no longer in the circle only shows a toast when tapped; it cannot
            // be edited.
            Toast.makeText(this, R.string.account_member, Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.card_delete) {
            String title = getResources().getString(R.string.expensedeletemessage);

            // Both buttons are created with null listeners, and the positive listener is attached
            // afterwards.
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            AlertDialog.Builder builder = build.setMessage(title).setPositiveButton(R.string.dialogok, null);
            AlertDialog alertDialog = DialogHelper.setNegativeAndShow(builder, R.string.dialogcancel, null, build);
            // getButton returns the positive button only once the dialog is shown. Replacing its
            // listener this way stops the default auto-dismiss, leaving both confirmation and
            // dismissal to DialogActionClickListener, which receives the dialog.
            Button posButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            posButton.setOnClickListener(new DialogActionClickListener(1, CreateExpenseActivity.this, alertDialog));
        }
    }

    /**
     * Moves the expense to the trip at index selectedTo of trips. It rebuilds circleUsers,
     * allUserIds and userNames from that trip, resets the sharers to the trip's people string,
     * clears the date, and remembers the trip for the next multi-event visit.
     */
    @Override
    public final void onChoiceSelected(int nelivaccommodation, int selectedTo) {
        selectedTrip = trips.get(selectedTo);
        tripId = selectedTrip.getFc_dataId();

        // Fresh lists and an empty id string, so the new trip's users never mix with those of the
        // previous trip.
        this.userNames = new ArrayList<>();

        this.allUserIds = "";
        this.circleUsers = new ArrayList<>();
        for (UserSettings User : tripUsers) {
            if (selectedTrip.getFc_whichPeople() != null) {
                if (selectedTrip.getFc_whichPeople().contains(User.getUserEmail())) {
                    circleUsers.add(User);
                }
            }

        }

        // Built from all tripUsers in list order, matching how onCreate builds the same string.
        for (int i = 0; i < tripUsers.size(); i++) {
            allUserIds += tripUsers.get(i).getUserID() + " ";
        }

        // "All" is added only when at least one user qualifies, so an empty circle gives an empty
        // label list.
        if (circleUsers.size() > 0)
            userNames.add("All");
        for (int i = 0; i < circleUsers.size(); i++) {
            if (circleUsers.get(i).getUserName() == null) {
                userNames.add(circleUsers.get(i).getUserEmail());
            } else {
                userNames.add(circleUsers.get(i).getUserName());
            }
        }

        // The trip's people string is taken verbatim. refreshUserIcons then keeps only ids found
        // in circleUsers and rewrites the string with a trailing space after each id.
        if (selectedTrip.getFc_whichPeople() == null) {
            selectedUserIds = "";
        } else {
            selectedUserIds = selectedTrip.getFc_whichPeople();
        }
        refreshUserIcons();

        // The date row goes back to its hint. Because the start time is also nulled below, save
        // stays disabled until a new date is picked. The toast appears only when a date had been
        // set.
        dateTextView.setText(null);
        dateTextView.setHint(getResources().getString(R.string.date));

        selectedTripIndex = selectedTo;
        tripTextView.setText(selectedTrip.getFc_title());
        if (expense.getFc_startTime() != null) {
            expense.setFc_startTime(null);
            Toast.makeText(CreateExpenseActivity.this, R.string.replace_exxpense_date, Toast.LENGTH_SHORT).show();
        }

        // commit writes synchronously. onCreate reads this key in multi-event mode to preselect
        // the same trip next time.
        preferences.edit().putString("trip_create_expense_default", tripId).commit();
        updateSaveButtonState();
    }


    /**
     * Enables save only when the trimmed title is non-empty, the start time is non-null and the
     * category id is non-null. The amount is parsed here but never affects the result. For
     * example, "1,234.567" loses its comma, becomes 1234.567 and rounds half-up to 1234.57; an
     * empty field counts as "0.00".
     */
    public final void updateSaveButtonState() {

        if (saveMenuItem != null) {

            boolean bln = true;

            // Also refreshes the title field as a side effect, so the field always matches what
            // the button check saw.
            title = titleEditText.getText().toString().trim();
            if (title.length() <= 0) {
                bln = false;
            }
            String amountStr;
            if (amountEditText.getText().length() > 0) {
                amountStr = amountEditText.getText().toString();
            } else {
                amountStr = "0.00";
            }
            // Commas are stripped before parsing, so grouped input such as "12,000" is read as
            // 12000.
            amountStr = amountStr.replace(",", "");
            try {
                // Text such as "abc" throws NumberFormatException, which is swallowed, so amount
                // keeps whatever value it held before.
                BigDecimal bigDecimal = new BigDecimal(amountStr);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                amount = bigDecimal.doubleValue();
            } catch (NumberFormatException ignored) {
            }

            if (expense.getFc_startTime() == null) {
                bln = false;
            }

            if (expense.getFc_priority() == null) {
                bln = false;
            }
            // Any single failed condition leaves bln false and disables the item.
            saveMenuItem.setEnabled(bln);

        }

    }

    /**
     * Linear scan of circleUsers by id. When ids repeat it returns the last match, and it returns
     * null when none match. Users that appear only in tripUsers are never found.
     */
    public final UserSettings findUserById(String string) {
        UserSettings withId = null;
        for (int i = 0; i < this.circleUsers.size(); i++) {
            if ((this.circleUsers.get(i)).getUserID().equals(string)) {
                withId = this.circleUsers.get(i);
            }
        }
        return withId;
    }

    /**
     * Redraws the sharer row from selectedUserIds. An exact match with allUserIds shows one
     * combined icon and copies circleUsers into selectedUsers. Otherwise the ids are filtered to
     * members of circleUsers, selectedUserIds is rewritten to the survivors, and up to MaxNum
     * icons are drawn plus a " +n" label for the rest.
     */
    public final void refreshUserIcons() {
        selectedUsers.clear();
        sharedUsersLayout.removeAllViews();
        sharedUsersLayout.setVisibility(View.VISIBLE);

        // Exact string equality, so the same ids in a different order, or without the trailing
        // space, take the per-user branch instead.
        if (allUserIds.equals(selectedUserIds)) {
            MyUserIcon iv = new MyUserIcon(CreateExpenseActivity.this);
            iv.bindUser(null, 5, true);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            linearLayoutParams.setMargins(0, 0, iconMargin, 0);
            iv.setLayoutParams(linearLayoutParams);
            sharedUsersLayout.addView(iv);

            // Shallow clone, so later clearing of selectedUsers does not empty circleUsers.
            selectedUsers = (ArrayList<UserSettings>) circleUsers.clone();

        } else {
            if (!selectedUserIds.equals("")) {
                int size = getWindowManager().getDefaultDisplay().getWidth();
                // Icons that fit after reserving 88 dp, at 30 dp each. At 1080 px width and
                // density 3, that is (1080 - 264) / 90 = 9 by integer division.
                int MaxNum = ((size - dpToPx(CreateExpenseActivity.this, 88))/ dpToPx(CreateExpenseActivity.this, 30));
                String[] userIds;
                if (selectedUserIds != null && !selectedUserIds.equals("")) {
                    // split drops trailing empty strings, so "u1 u2 " gives two ids.
                    // selectedUserIds is then rebuilt from scratch from the ids that pass.
                    userIds = selectedUserIds.split(" ");
                    selectedUserIds = "";
                    // keep only the ids of users that belong to the trip
                    for (int j = 0; j < userIds.length; j++) {
                        // b stays true only when the id matches no circleUsers entry. Such ids are
                        // dropped from both selectedUsers and the rewritten string, which
                        // guarantees the lookups below find a user.
                        boolean b = true;
                        for (int m = 0; m < this.circleUsers.size(); m++) {
                            if (userIds[j].equals((this.circleUsers.get(m)).getUserID())) {
                                b = false;
                            }
                        }

                        if (!b) {
                            UserSettings userSettings = findUserById(userIds[j]);
                            selectedUsers.add(userSettings);
                            selectedUserIds = selectedUserIds + userIds[j] + " ";
                        }
                    }
                }
                // Checked again because the filter can leave nothing, in which case the row stays
                // empty but visible.
                if (selectedUserIds != null && !selectedUserIds.equals("")) {
                    userIds = selectedUserIds.split(" ");

                    int num;
                    // num is the smaller of the id count and MaxNum.
                    if (userIds.length <= MaxNum) {
                        num = userIds.length;
                    } else {
                        num = MaxNum;
                    }

                    for (int i = 0; i < num; i++) {

                        MyUserIcon iv = new MyUserIcon(CreateExpenseActivity.this);
                        UserSettings setCu = findUserById(userIds[i]);

                        // Uses the decoded round photo from the user's base64 icon when it
                        // decodes, and falls back to bindUser otherwise.
                        Bitmap circleBitmap = ImageUtils.toCircleBitmapFromBase64(setCu.getUserIcon(), true);
                        if (circleBitmap != null) {
                            iv.setImageBitmap(circleBitmap);
                        } else {
                            iv.bindUser(setCu, 5, false);
                        }
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                        linearLayoutParams.setMargins(0, 0, iconMargin, 0);
                        iv.setLayoutParams(linearLayoutParams);
                        sharedUsersLayout.addView(iv);
                    }

                    // Overflow label. For example, 12 ids with room for 9 show nine icons and "
                    // +3".
                    if (userIds.length > num) {
                        TextView tv = new TextView(CreateExpenseActivity.this);
                        tv.setPadding(0, 0, 0, iconMargin);
                        String showSS = " +" + (userIds.length - num) + "";
                        tv.setText(showSS);

                        sharedUsersLayout.addView(tv);
                    }

                }
            }
            // Filtering can leave a string equal to allUserIds. In that case the per-user icons
            // are replaced by the single combined icon, while selectedUsers keeps the per-user
            // list.
            if (selectedUserIds.equals(allUserIds)) {
                sharedUsersLayout.removeAllViews();
                MyUserIcon iv = new MyUserIcon(CreateExpenseActivity.this);
                iv.bindUser(null, 5, true);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                linearLayoutParams.setMargins(0, 0, iconMargin, 0);
                iv.setLayoutParams(linearLayoutParams);
                sharedUsersLayout.addView(iv);
            }
        }
    }

    /**
     * Takes the dialog's id string as it comes, without filtering against circleUsers, and redraws
     * the row. An exact match with allUserIds gives the combined icon. Any other non-empty string
     * is looked up id by id and drawn with the same width cap as refreshUserIcons. Null or empty
     * leaves the row empty.
     */
    @Override
    public final void onShareSelected(String selectedUserIds) {
        this.selectedUserIds = selectedUserIds;
        sharedUsersLayout.removeAllViews();
        // Checks the parameter, which has just been copied into the field, so both hold the same
        // value below.
        if (selectedUserIds != null && !selectedUserIds.equals("")) {
            if (selectedUserIds.equals(allUserIds)) {
                MyUserIcon MyUserIcon = new MyUserIcon(CreateExpenseActivity.this);
                MyUserIcon.bindUser(null, 5, true);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                linearLayoutParams.setMargins(0, 0, iconMargin, 0);
                MyUserIcon.setLayoutParams(linearLayoutParams);
                sharedUsersLayout.addView(MyUserIcon);

                // Shallow clone of circleUsers, as in refreshUserIcons.
                selectedUsers = (ArrayList<UserSettings>) circleUsers.clone();
            } else {
                // selectedUsers gets one entry per id, including null for ids that findUserById
                // cannot resolve.
                selectedUsers.clear();
                int size = getWindowManager().getDefaultDisplay().getWidth();
                int MaxNum = ((size - dpToPx(CreateExpenseActivity.this, 88))/ dpToPx(CreateExpenseActivity.this, 30));
                String[] UserIds;
                if (this.selectedUserIds != null && !this.selectedUserIds.equals("")) {
                    UserIds = this.selectedUserIds.split(" ");
                    for (int j = 0; j < UserIds.length; j++) {
                        UserSettings setCu = findUserById(UserIds[j]);
                        selectedUsers.add(setCu);
                    }
                }

                // Split again for drawing. The string is known to be non-empty in this branch.
                UserIds = this.selectedUserIds.split(" ");
                int num;
                if (UserIds.length <= MaxNum) {
                    num = UserIds.length;
                } else {
                    num = MaxNum;
                }

                for (int k = 0; k < num; k++) {

                    MyUserIcon iv = new MyUserIcon(CreateExpenseActivity.this);

                    UserSettings setCu = findUserById(UserIds[k]);

                    // The avatar is decoded from the found user's icon, with bindUser as the
                    // fallback when decoding gives null.
                    Bitmap circleBitmap = ImageUtils.toCircleBitmapFromBase64(setCu.getUserIcon(), true);
                    if (circleBitmap != null) {
                        iv.setImageBitmap(circleBitmap);
                    } else {
                        iv.bindUser(setCu, 5, false);
                    }
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                    linearLayoutParams.setMargins(0, 0, iconMargin, 0);
                    iv.setLayoutParams(linearLayoutParams);
                    sharedUsersLayout.addView(iv);

                }

                // Same " +n" overflow label as the main row.
                if (UserIds.length > num) {
                    TextView tv = new TextView(CreateExpenseActivity.this);
                    tv.setPadding(0, 0, 0, iconMargin);
                    String showSS = " +" + (UserIds.length - num) + "";
                    tv.setText(showSS);

                    sharedUsersLayout.addView(tv);
                }
            }
        } else {
            expense.getFc_whichPeople();
        }
    }

    public ArrayList<UserSettings> newUsers;


    /**
     * Re-tints toolbar and form icons on each resume with either the theme icon color or a fixed
     * color resource. The icon set depends on which layout variant is active, and themeHelper is
     * created in onCreate.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public final void onResume() {
        super.onResume();
        ThemeHelper themeHelper = this.themeHelper;
        if (themeHelper != null) {
            if (MyApplication.newUI) {
                themeHelper.color = ThemeUtils.getIconColor(this);
                themeHelper.context = this;
                StringHelper.tintIcons(themeHelper, 2131231192, 2131231178, 2131231175, 2131231201);
                themeHelper.setIconTint(2131231200);
                themeHelper.setIconTint(2131231396);
                themeHelper.setIconTint(2131231187);

            } else {
                int color;
                // On the older layout, the color comes from one of two color resources depending
                // on the backtheme flag.
                if (!MyApplication.backtheme) {
                    color = this.getResources().getColor(R.color.signin_user_bg);
                } else {
                    color = this.getResources().getColor(R.color.blackthemetextcolor);
                }
                themeHelper.color = color;
                themeHelper.context = this;
                StringHelper.tintIcons(themeHelper, 2131231025, 2131230892, 2131231029, 2131230984);
                themeHelper.setIconTint(2131231707);
                themeHelper.setIconTint(2131231606);
            }
        }

    }

    /**
     * Accepts only request code 1 with result code 1 and non-null data. When "chooseUUID" is
     * present, it looks the category up in the circle, stores its id as the expense's category and
     * shows its title.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && requestCode == 1 && data != null) {

            String categoryId = data.getStringExtra("chooseUUID");
            if (categoryId != null) {
                // Keeps defaultCategory in step with the stored id, so later label reads use the
                // chosen category.
                defaultCategory = dataManager.findLatestTrip(2, categoryId, circleId);
                expense.setFc_priority(data.getStringExtra("chooseUUID"));
                categoryTextView.setText(defaultCategory.getFc_title());
                updateSaveButtonState();
            }
        }
    }

    /**
     * The keyboard is hidden after the default back handling has run.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        ColorUtil.hideKeyboard(this);
    }

    /**
     * Builds the whole screen. It picks the theme, loads the user and the expense, resolves the
     * trip, inflates and checks the layout, then fills the form for new or edit mode. The order
     * matters: the expense and trip must exist before the views are filled, and the toolbar menu
     * must be inflated before saveMenuItem is looked up.
     */
    @Override
    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textSizeHelper = AppPreferences.getInstance(CreateExpenseActivity.this);
        MyApplication.DisplayTextSize = textSizeHelper.getFontSize();
        // Font size 2 selects the large-text style. setTheme runs before any layout is inflated so
        // the chosen style applies to the views.
        if (MyApplication.DisplayTextSize == 2) {
            setTheme(R.style.MelleRiaLargeTextTheme);
        } else {
            setTheme(R.style.MelleRiaNormalTextTheme);
        }
        ThemeUtils.applyActivityThemeLocked(this);

        dataManager = new FamilyDataStore(this);

        // Icon size 25 dp and right margin 5 dp, shared by all three icon rows.
        iconSize = dpToPx(CreateExpenseActivity.this, 25);
        iconMargin = dpToPx(CreateExpenseActivity.this, 5);
        textSizeHelper.reload();
        themeHelper = new ThemeHelper();
        themeHelper.initIconsDefault(this);

        // Private preferences file named after the package. It supplies circleID, userID and the
        // remembered trip id.
        this.preferences = getSharedPreferences(getPackageName() + "_preferences", ThemedActivity.MODE_PRIVATE);

        this.circleId = this.preferences.getString("circleID", "");
        this.userId = this.preferences.getString("userID", "");

        // The current user must exist in the circle: its circle id, colors and first day of week
        // are read with no null check.
        currentUser = dataManager.findUserInCurrentCircle(this.userId);
        tripUsers = dataManager.getUsersWithColors(this.currentUser.getCircleID(), this.currentUser.getOtherusercolors(), this.userId);

        firstDayOfWeek = currentUser.getFirstDayofWeek();
        mode = this.getIntent().getIntExtra("neworupdate", 0);
        isMultiEvent = this.getIntent().getBooleanExtra("multievent", false);

        tripTitles = new ArrayList<>();

        // New mode. The expense gets a random UUID, and its category is chosen from the circle's
        // category list.
        if (mode == 0) {
            expense = new TripRecord();
            expense.setFc_dataId(UUID.randomUUID().toString());
            expense.setFc_priority(null);

            tripId = this.getIntent().getStringExtra("tripId");

            // The first loop takes the first category whose id differs from the first fixed id.
            // The second loop then overrides that with the category carrying the second fixed id,
            // if present. For example, [first fixed, A, second fixed] ends with the second fixed
            // id, and [first fixed, A] ends with A.
            ArrayList<TripRecord> dbTripEntities = dataManager.getTrips(circleId, 2, 0, userId, "");
            if (dbTripEntities.size() > 0) {
                for (TripRecord dataEntity : dbTripEntities) {
                    if (!dataEntity.getFc_dataId().equals("983b7c84-344d-4850-96f1-45c002272820")) {
                        defaultCategory = dataEntity;
                        break;
                    }
                }

                for (TripRecord dataEntity : dbTripEntities) {
                    if (dataEntity.getFc_dataId().equals("7b959377-97e8-48e4-b3d6-e0631a911cef")) {
                        defaultCategory = dataEntity;
                        break;
                    }
                }
            }

            // If neither loop picked a category, the first fixed id is looked up directly. A family
            // that has no categories yet uses that built-in "Default" category, which has no record.
            if (defaultCategory == null) {
                defaultCategory = dataManager.findLatestTrip(2, "983b7c84-344d-4850-96f1-45c002272820", circleId);
            }
            // Last resort when the lookup also fails: a local record with the first fixed id, the
            // default_label string and image id "0". It is never stored here.
            if (defaultCategory == null) {
                defaultCategory = new TripRecord();
                defaultCategory.setFc_dataId("983b7c84-344d-4850-96f1-45c002272820");
                defaultCategory.setFc_title(getString(R.string.default_label));
                defaultCategory.setFc_imageId("0");
            }
            // The category id goes into the expense's priority field, which updateSaveButtonState
            // treats as the category condition.
            expense.setFc_priority(defaultCategory.getFc_dataId());
        } else {
            // Edit mode loads the expense named by the "fc_dataId" extra and finishes at once when
            // it is not found.
            String dataId = this.getIntent().getStringExtra("fc_dataId");
            expense = dataManager.findLatestTrip(1, dataId, circleId);
            if (expense == null) {
                finish();
                return;
            }

            // The stored start time goes through ColorUtil.parseSecondsToMillis, so from here on it
            // is handled in milliseconds.
            expense.setFc_startTime(ColorUtil.parseSecondsToMillis(expense.getFc_startTime()) + "");
            // The category record may come back null. The category label later falls back to
            // default_label in that case.
            originalCategoryId = expense.getFc_priority();
            defaultCategory = dataManager.findLatestTrip(2, expense.getFc_priority(), circleId);
            tripId = expense.getFc_parentId();

            if (expense == null) {
                finish();
            }
        }
        LinearLayout rootView = null;
        ImageView categoryImage;
        ImageView dateImage;
        ImageView tripImage;
        ScrollView scrollView;
        // Both layouts expose the same view ids, so each branch binds the same fields and only the
        // layout resource differs.
        if (MyApplication.newUI) {
            rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_expense_new, null, false);

            noteEditText = (EditText) ViewFinder.findById(R.id.Description_et, rootView);
            amountEditText = (EditText) ViewFinder.findById(R.id.amount_et, rootView);
            deleteCard = (CardView) ViewFinder.findById(R.id.card_delete, rootView);
            categoryImage = (ImageView) ViewFinder.findById(R.id.category_iv, rootView);
            categoryLayout = (RelativeLayout) ViewFinder.findById(R.id.category_rl, rootView);
            categoryTextView = (TextView) ViewFinder.findById(R.id.category_tv, rootView);
            dateImage = (ImageView) ViewFinder.findById(R.id.date_iv, rootView);
            dateLayout = (RelativeLayout) ViewFinder.findById(R.id.date_rl, rootView);
            dateTextView = (TextView) ViewFinder.findById(R.id.date_tv, rootView);
            deleteLayout = (RelativeLayout) ViewFinder.findById(R.id.delete_re, rootView);
            titleEditText = (EditText) ViewFinder.findById(R.id.payee_et, rootView);
            scrollView = (ScrollView) ViewFinder.findById(R.id.scrollview, rootView);
            sharedUsersLayout = (LinearLayout) ViewFinder.findById(R.id.share_lin, rootView);
            shareDeleteLayout = (LinearLayout) ViewFinder.findById(R.id.share_lin_delete, rootView);
            toolbar = (Toolbar) ViewFinder.findById(R.id.toolbar, rootView);
            tripTextView = (TextView) ViewFinder.findById(R.id.trip_auto_te, rootView);
            tripImage = (ImageView) ViewFinder.findById(R.id.trip_iv, rootView);
            tripLayout = (RelativeLayout) ViewFinder.findById(R.id.trip_rl, rootView);
        } else {
            rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_expense, null, false);

            noteEditText = (EditText) ViewFinder.findById(R.id.Description_et, rootView);
            amountEditText = (EditText) ViewFinder.findById(R.id.amount_et, rootView);
            deleteCard = (CardView) ViewFinder.findById(R.id.card_delete, rootView);
            categoryImage = (ImageView) ViewFinder.findById(R.id.category_iv, rootView);
            categoryLayout = (RelativeLayout) ViewFinder.findById(R.id.category_rl, rootView);
            categoryTextView = (TextView) ViewFinder.findById(R.id.category_tv, rootView);
            dateImage = (ImageView) ViewFinder.findById(R.id.date_iv, rootView);
            dateLayout = (RelativeLayout) ViewFinder.findById(R.id.date_rl, rootView);
            dateTextView = (TextView) ViewFinder.findById(R.id.date_tv, rootView);
            deleteLayout = (RelativeLayout) ViewFinder.findById(R.id.delete_re, rootView);
            titleEditText = (EditText) ViewFinder.findById(R.id.payee_et, rootView);
            scrollView = (ScrollView) ViewFinder.findById(R.id.scrollview, rootView);
            sharedUsersLayout = (LinearLayout) ViewFinder.findById(R.id.share_lin, rootView);
            shareDeleteLayout = (LinearLayout) ViewFinder.findById(R.id.share_lin_delete, rootView);
            toolbar = (Toolbar) ViewFinder.findById(R.id.toolbar, rootView);
            tripTextView = (TextView) ViewFinder.findById(R.id.trip_auto_te, rootView);
            tripImage = (ImageView) ViewFinder.findById(R.id.trip_iv, rootView);
            tripLayout = (RelativeLayout) ViewFinder.findById(R.id.trip_rl, rootView);
        }
        // the first missing view of the layout is reported
        int missingId = 0;
        if (noteEditText == null) {
            missingId = R.id.Description_et;
        } else if (amountEditText == null) {
            missingId = R.id.amount_et;
        } else if (deleteCard == null) {
            missingId = R.id.card_delete;
        } else if (categoryImage == null) {
            missingId = R.id.category_iv;
        } else if (categoryLayout == null) {
            missingId = R.id.category_rl;
        } else if (categoryTextView == null) {
            missingId = R.id.category_tv;
        } else if (dateImage == null) {
            missingId = R.id.date_iv;
        } else if (dateLayout == null) {
            missingId = R.id.date_rl;
        } else if (dateTextView == null) {
            missingId = R.id.date_tv;
        } else if (deleteLayout == null) {
            missingId = R.id.delete_re;
        } else if (titleEditText == null) {
            missingId = R.id.payee_et;
        } else if (scrollView == null) {
            missingId = R.id.scrollview;
        } else if (sharedUsersLayout == null) {
            missingId = R.id.share_lin;
        } else if (shareDeleteLayout == null) {
            missingId = R.id.share_lin_delete;
        } else if (toolbar == null) {
            missingId = R.id.toolbar;
        } else if (tripTextView == null) {
            missingId = R.id.trip_auto_te;
        } else if (tripImage == null) {
            missingId = R.id.trip_iv;
        } else if (tripLayout == null) {
            missingId = R.id.trip_rl;
        }
        // getResourceName gives the package-qualified name of the first missing id for the
        // message. The exception leaves onCreate before setContentView.
        if (missingId != 0) {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The validated root is set only after every required view has been found.
        setContentView(rootView);

        // Multi-event mode offers only trips overlapping today in UTC, from 00:00:00.000 to
        // 23:59:59.999, and finishes when there are none.
        if (isMultiEvent) {
            trips = new ArrayList<>();
            GregorianCalendar fromData = new GregorianCalendar();
            GregorianCalendar toData = new GregorianCalendar();

            fromData.setTimeZone(TimeZone.getTimeZone("UTC"));
            toData.setTimeZone(TimeZone.getTimeZone("UTC"));

            fromData.set(Calendar.HOUR_OF_DAY, 0);
            fromData.set(Calendar.MINUTE, 0);
            fromData.set(Calendar.MILLISECOND, 0);
            fromData.set(Calendar.SECOND, 0);

            toData.set(Calendar.HOUR_OF_DAY, 23);
            toData.set(Calendar.MINUTE, 59);
            toData.set(Calendar.MILLISECOND, 999);
            toData.set(Calendar.SECOND, 59);

            // Trip times are converted to milliseconds before filterByRange compares them with
            // today's bounds.
            ArrayList<TripRecord> trip_dates = dataManager.getTrips(circleId, 0, 1, userId, "");
            for (TripRecord dataEntity : trip_dates) {
                dataEntity.setFc_startTime(ColorUtil.parseSecondsToMillis(dataEntity.getFc_startTime()) + "");
                dataEntity.setFc_endTime(ColorUtil.parseSecondsToMillis(dataEntity.getFc_endTime()) + "");

            }
            trips = dataManager.filterByRange(trip_dates, fromData, toData);
            String tripid = preferences.getString("trip_create_expense_default", "");
            if (trips.size() > 0) {
                selectedTripIndex = 0;
                selectedTrip = trips.get(0);
                // Preselects the trip matching the remembered id, keeping the last match, or index
                // 0 when none match. tripTitles is filled in the same pass, in trips order.
                for (int i = 0; i < trips.size(); i++) {
                    if (trips.get(i).getFc_dataId().equals(tripid)) {
                        selectedTrip = trips.get(i);
                        selectedTripIndex = i;
                    }
                    tripTitles.add(trips.get(i).getFc_title());
                }

                tripId = selectedTrip.getFc_dataId();
            } else {
                finish();
            }
        } else {
            // Single-trip mode looks the trip up from tripId and converts its stored times to
            // milliseconds for the parsing below.
            selectedTrip = dataManager.findLatestTrip(0, tripId, circleId);

            selectedTrip.setFc_startTime(ColorUtil.parseSecondsToMillis(selectedTrip.getFc_startTime()) + "");
            selectedTrip.setFc_endTime(ColorUtil.parseSecondsToMillis(selectedTrip.getFc_endTime()) + "");
        }

        // The form is wired only when a trip id is known. Otherwise the activity finishes and none
        // of the listeners are attached.
        if (tripId != null) {
            // Same email-substring membership test as onChoiceSelected.
            for (UserSettings User : tripUsers) {
                if (selectedTrip.getFc_whichPeople() != null) {
                    if (selectedTrip.getFc_whichPeople().contains(User.getUserEmail())) {
                        circleUsers.add(User);
                    }
                }
            }

            toolbar.setTitle(R.string.trip_expense);
            toolbar.inflateMenu(R.menu.circleeventmenu);
            toolbar.setOnMenuItemClickListener(this.toolbarMenuListener);
            StringHelper.styleToolbar(this.getResources(), toolbar);
            toolbar.setNavigationOnClickListener(new ActivityBackClickListener(this, 1));

            titleEditText.requestFocus();
            dateLayout.setOnClickListener(this);
            categoryLayout.setOnClickListener(this);
            sharedUsersLayout.setOnClickListener(this);
            shareDeleteLayout.setOnClickListener(this);
            tripTextView.setOnClickListener(this);
            // Found only after inflateMenu has added the save item to the toolbar, which is why
            // this lookup follows menu setup.
            saveMenuItem = findViewById(R.id.save_rl);
            deleteCard.setOnClickListener(this);
            // Both watchers receive this activity. The title watcher is attached after
            // saveMenuItem is set, so later setText calls can reach a non-null button.
            titleEditText.addTextChangedListener(new ExpenseFormWatcher(this));
            amountEditText.addTextChangedListener(new AmountTextWatcher(this));

            // Built from tripUsers in order, the same way onChoiceSelected builds it.
            for (int i = 0; i < tripUsers.size(); i++) {
                allUserIds += tripUsers.get(i).getUserID() + " ";
            }

            if (circleUsers.size() > 0)
                userNames.add("All");
            for (int i = 0; i < circleUsers.size(); i++) {
                if (circleUsers.get(i).getUserName() == null) {
                    userNames.add(circleUsers.get(i).getUserEmail());
                } else {
                    userNames.add(circleUsers.get(i).getUserName());
                }
            }

            // trip start and end copied from UTC into local calendars
            GregorianCalendar beginutcGc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            // Both trip bounds are parsed as millisecond strings, relying on the earlier
            // conversion.
            beginutcGc.setTimeInMillis(Long.parseLong(selectedTrip.getFc_startTime()));

            // Copying the UTC fields into a default-zone calendar moves the instant by the zone
            // offset. For example, in UTC+2 a 10:00 UTC start becomes 10:00 local, which is 08:00
            // UTC.
            GregorianCalendar updateGregorianCalendar1 = new GregorianCalendar();
            updateGregorianCalendar1.set(Calendar.YEAR, beginutcGc.get(Calendar.YEAR));
            updateGregorianCalendar1.set(Calendar.MONTH, beginutcGc.get(Calendar.MONTH));
            updateGregorianCalendar1.set(Calendar.DAY_OF_MONTH, beginutcGc.get(Calendar.DAY_OF_MONTH));
            updateGregorianCalendar1.set(Calendar.HOUR_OF_DAY, beginutcGc.get(Calendar.HOUR_OF_DAY));
            updateGregorianCalendar1.set(Calendar.MINUTE, beginutcGc.get(Calendar.MINUTE));
            updateGregorianCalendar1.set(Calendar.SECOND, beginutcGc.get(Calendar.SECOND));
            updateGregorianCalendar1.set(Calendar.MILLISECOND, beginutcGc.get(Calendar.MILLISECOND));

            GregorianCalendar endutcGc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            endutcGc.setTimeInMillis(Long.parseLong(selectedTrip.getFc_endTime()));

            GregorianCalendar updateGregorianCalendar2 = new GregorianCalendar();
            updateGregorianCalendar2.set(Calendar.YEAR, endutcGc.get(Calendar.YEAR));
            updateGregorianCalendar2.set(Calendar.MONTH, endutcGc.get(Calendar.MONTH));
            updateGregorianCalendar2.set(Calendar.DAY_OF_MONTH, endutcGc.get(Calendar.DAY_OF_MONTH));
            updateGregorianCalendar2.set(Calendar.HOUR_OF_DAY, endutcGc.get(Calendar.HOUR_OF_DAY));
            updateGregorianCalendar2.set(Calendar.MINUTE, endutcGc.get(Calendar.MINUTE));
            updateGregorianCalendar2.set(Calendar.SECOND, endutcGc.get(Calendar.SECOND));
            updateGregorianCalendar2.set(Calendar.MILLISECOND, endutcGc.get(Calendar.MILLISECOND));

            // Fields copied from another UTC calendar created at nearly the same moment, so
            // nowgGTMGc ends up as the current instant with milliseconds cleared.
            GregorianCalendar nowgGTMGc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            GregorianCalendar nowgGc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

            nowgGTMGc.set(Calendar.HOUR_OF_DAY, nowgGc.get(Calendar.HOUR_OF_DAY));
            nowgGTMGc.set(Calendar.MINUTE, nowgGc.get(Calendar.MINUTE));
            nowgGTMGc.set(Calendar.SECOND, nowgGc.get(Calendar.SECOND));
            nowgGTMGc.set(Calendar.MILLISECOND, 0);

            // New mode. The default date is the trip start when now is before it. When now is
            // after the trip end, it is the end day at 00:00 UTC. Otherwise it is today at 00:00
            // UTC.
            if (mode == 0) {
                deleteCard.setVisibility(View.GONE);
                saveMenuItem.setEnabled(false);
                // Amount hint is the app's currency symbol followed by "0.00". The button starts
                // disabled until updateSaveButtonState runs.
                amountEditText.setHint(MyApplication.symbol + "0.00");
                expenseDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                if (nowgGTMGc.getTimeInMillis() < updateGregorianCalendar1.getTimeInMillis()) {
                    expenseDate.setTimeInMillis(Long.parseLong(selectedTrip.getFc_startTime()));
                } else if (nowgGTMGc.getTimeInMillis() > updateGregorianCalendar2.getTimeInMillis()) {
                    expenseDate.setTimeInMillis(Long.parseLong(selectedTrip.getFc_endTime()));
                    expenseDate.set(Calendar.HOUR_OF_DAY, 0);
                    expenseDate.set(Calendar.MINUTE, 0);
                    expenseDate.set(Calendar.SECOND, 0);
                    expenseDate.set(Calendar.MILLISECOND, 0);
                } else {
                    expenseDate.setTimeInMillis(nowgGTMGc.getTimeInMillis());
                    expenseDate.set(Calendar.HOUR_OF_DAY, 0);
                    expenseDate.set(Calendar.MINUTE, 0);
                    expenseDate.set(Calendar.SECOND, 0);
                    expenseDate.set(Calendar.MILLISECOND, 0);
                }
                categoryTextView.setText(defaultCategory.getFc_title());
                // A default start time is stored up front, so for a new expense the button waits
                // only on the title.
                expense.setFc_startTime(expenseDate.getTimeInMillis() + "");
                dateTextView.setText(DateTimeUtils.formatMonthDayYearUpper(expenseDate));
                // Sharers default to the trip's whole people string, which refreshUserIcons then
                // filters.
                if (selectedTrip.getFc_whichPeople() == null) {
                    selectedUserIds = "";
                } else {
                    selectedUserIds = selectedTrip.getFc_whichPeople();
                }
            } else {
                // Edit mode fills the form from the record, and the delete card becomes visible.
                deleteCard.setVisibility(View.VISIBLE);

                title = expense.getFc_title();
                titleEditText.requestFocus();
                titleEditText.setText(title);
                titleEditText.setSelection(title.length());
                // The stored amount must parse as a double, and the field then shows it through
                // ColorUtil.formatMoney.
                amount = Double.parseDouble(expense.getFc_amount());
                amountEditText.setText(ColorUtil.formatMoney(expense.getFc_amount()));

                // Keeps the stored calendar day but replaces the hour, minute and second with the
                // current UTC time.
                expenseDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                expenseDate.setTimeInMillis(Long.parseLong(expense.getFc_startTime()));
                GregorianCalendar nowgGTMGc1 = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                expenseDate.set(Calendar.HOUR_OF_DAY, nowgGTMGc1.get(Calendar.HOUR_OF_DAY));
                expenseDate.set(Calendar.MINUTE, nowgGTMGc1.get(Calendar.MINUTE));
                expenseDate.set(Calendar.SECOND, nowgGTMGc1.get(Calendar.SECOND));

                dateTextView.setText(DateTimeUtils.formatMonthDayYearUpper(expenseDate));
                categoryTextView.setText(defaultCategory == null ? getString(R.string.default_label) : defaultCategory.getFc_title());
                noteEditText.setText(expense.getFc_note());
                if (expense.getFc_whichPeople() == null) {
                    selectedUserIds = "";
                } else {
                    // The trailing space gives the string the same "id id " shape as allUserIds,
                    // so the equality test can succeed.
                    selectedUserIds = expense.getFc_whichPeople() + " ";
                }
                // An existing record already has a title, date and category, so save starts
                // enabled.
                saveMenuItem.setEnabled(true);

                selectedUserIdsText = "";
                newUsers = new ArrayList<>();

                // users of the expense that are no longer in the circle
                String SellUserIds = expense.getFc_whichPeople();
                // Each stored id that matches no tripUsers entry becomes a placeholder user and is
                // appended to selectedUserIdsText.
                if (SellUserIds != null && !SellUserIds.equals("")) {
                    String[] userIds = SellUserIds.split(" ");
                    for (int i = 0; i < userIds.length; i++) {
                        boolean b = true;
                        for (int j = 0; j < tripUsers.size(); j++) {
                            if (userIds[i].equals(tripUsers.get(j).getUserID())) {
                                b = false;
                            }
                        }

                        if (b) {
                            String userId = userIds[i];
                            String emil = userId;
                            // The label is the id itself, except that a 36-character value not
                            // ending in ".com" shows the no_email_show string.
                            if (!emil.endsWith(".com") && emil.length() == 36) {
                                emil = this.getString(R.string.no_email_show);
                            }

                            // Placeholder users get color index 18 and the removed flag, and exist
                            // only in newUsers.
                            UserSettings setCu = new UserSettings();
                            setCu.setUserID(userId);
                            setCu.setUserName(emil);
                            setCu.setSetedshowcolor(18);
                            setCu.setRemovb(true);
                            newUsers.add(setCu);

                            selectedUserIdsText = selectedUserIdsText + userIds[i] + " ";
                        }
                    }
                }

                // The removed-users row appears only when at least one such id exists, and it uses
                // the same width cap and " +n" label as the sharer row.
                if (selectedUserIdsText.trim().length() > 0) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    shareDeleteLayout.removeAllViews();
                    shareDeleteLayout.setVisibility(View.VISIBLE);

                    if (!selectedUserIdsText.equals("")) {
                        int size = getWindowManager().getDefaultDisplay().getWidth();
                        int MaxNum = ((size - dpToPx(CreateExpenseActivity.this, 88))/ dpToPx(CreateExpenseActivity.this, 30));
                        String[] userIds;
                        if (selectedUserIdsText != null && !selectedUserIdsText.equals("")) {
                            userIds = selectedUserIdsText.split(" ");

                            int num;
                            if (userIds.length <= MaxNum) {
                                num = userIds.length;
                            } else {
                                num = MaxNum;
                            }

                            for (int k = 0; k < num; k++) {

                                MyUserIcon iv = new MyUserIcon(CreateExpenseActivity.this);

                                UserSettings setCu = null;

                                // Looks the id up in newUsers, keeping the last match.
                                for (UserSettings usersettings : newUsers) {
                                    if (usersettings.getUserID().equals(userIds[k])) {
                                        setCu = usersettings;
                                    }
                                }

                                // Placeholders are drawn through bindUser only; no photo is
                                // decoded for them.
                                iv.bindUser(setCu, 5, false);
                                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                                linearLayoutParams.setMargins(0, 0, iconMargin, 0);
                                iv.setLayoutParams(linearLayoutParams);
                                shareDeleteLayout.addView(iv);
                            }

                            if (userIds.length > num) {
                                TextView tv = new TextView(CreateExpenseActivity.this);
                                tv.setPadding(0, 0, 0, iconMargin);
                                String showSS = " +" + (userIds.length - num) + "";

                                tv.setText(showSS);

                                shareDeleteLayout.addView(tv);
                            }
                        }
                    }
                } else
                    deleteLayout.setVisibility(View.GONE);
            }

            // The trip row is shown, with the selected trip's title, only in multi-event mode.
            if (isMultiEvent) {
                tripLayout.setVisibility(View.VISIBLE);
                tripTextView.setText(selectedTrip.getFc_title());
            } else {
                tripLayout.setVisibility(View.GONE);
            }

            // Final redraw of the sharer row. It filters selectedUserIds down to ids present in
            // circleUsers.
            refreshUserIcons();
        } else {
            finish();
        }

    }

    /**
     * Built when the activity object is constructed, so it already exists when onCreate attaches
     * it to the toolbar menu.
     */
    public final DelegatingCallback toolbarMenuListener = new DelegatingCallback(this, 1);

    @Override
    public final void onItemChosen(int position, ReminderState state)
    {
        // Expense 不处理事件相关状态变化
    }


}
