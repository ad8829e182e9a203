/*
 * Builds and shows a popup with the details of one trip record: title, time range, total amount,
 * privacy, notified users, up to five reminders, a note with tappable phone numbers and web links,
 * the creator, and the attendee icons. The constructor loads the trip and the current user and
 * circle ids, and showTripDialog must then be called to build the window and fill every view.
 * showTripDialog also loads the users list that findUserById searches. Taps on the edit and delete
 * rows come back to onClick, which starts the edit screen or asks for confirmation before
 * deleting.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.CreateTripActivity;
import com.obrevio.melleria.activity.DialogActionClickListener;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.EventExtras;
import com.obrevio.melleria.dao.ReminderInfo;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CalendarReminderHelper;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.gms.measurement.internal.Snippets;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import app.melleria.store.FamilyDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the trip, the visible circle members and references to the views filled in by
 * showTripDialog; it also serves as the click listener for the edit and delete rows.
 */
public final class TripDetailsDialog implements
        View.OnClickListener {
   public final Activity activity;
    public final AppPreferences settings;

    public Dialog dialog;
     public LinearLayout shareLayout;

    public final String userId;

    public final String circleId;

     public LinearLayout alertContainer;
    public RelativeLayout alertLayout;
    public TextView alertLine;
    public RelativeLayout notifyLayout;
    public TextView notifyText;
    public TextView notifyLine;

    public RelativeLayout descLayout;
    public TextView descText;
    public TextView descLine;
    public RelativeLayout privacyLayout;
    public TextView privacyLine;
    public TextView privacyText;
  /**
   * Largest height, in pixels, allowed for the phone popup: 80% of the screen height measured in
   * the constructor.
   */
  public final int maxHeight;
    public final int screenWidth;
    /**
     * Not final because the tablet branch of showTripDialog overwrites it with the width when the
     * width is the shorter side, and the change stays on the field.
     */
    public int screenHeight;
    public View dialogView;
    public final FamilyDataStore database;
    public final CalendarReminderHelper tripHelper;
    public final TimeZone timeZone;
    public final listeners.RefreshListener refreshListener;
  public AlertDialog alertDialog;
    public int iconSize;
    public int iconMargin;
    public TextView startTimeText;
    public TextView startDateText;
    public TextView endTimeText;
    public TextView endDateText;

    /**
     * Loaded once in the constructor; its start and end time strings are rewritten there before
     * any view reads them.
     */
    public final TripRecord trip;

     /**
      * Space-separated user ids of the people to notify, with one space appended in showTripDialog
      * so an empty value becomes a single space.
      */
     public String whoCreate;

    public ArrayList<EventExtras> alerts;

    public RelativeLayout timeLayout;
    public LinearLayout oldTimeLayout;
    /**
     * First collects every visible user id, then, if the trip has a people list, is replaced by
     * that list filtered down to ids present in users.
     */
    public String attendeeIds = "";
    /**
     * Every visible user id, each followed by a space, such as "a b ". It is compared with the
     * trip's people list to decide whether to show the single everyone icon.
     */
    public String allUserIds = "";
  public ArrayList<UserSettings> users;
    public UserSettings currentUser;
    public RelativeLayout editLayout;
    public RelativeLayout deleteLayout;
    public TextView titleText;
    public TextView dateText;
    public TextView totalText;
    public TextView byWhoText;

    public TextView amountText;



    /**
     * Reads the user and circle ids, with "" for missing keys, then loads the trip. findLatestTrip
     * must return a trip, or the next statement throws a NullPointerException.
     */
    public TripDetailsDialog(Activity activity, String tripID, listeners.RefreshListener refreshListener) {
        this.activity = activity;
        this.refreshListener = refreshListener;

        Display display = activity.getWindowManager().getDefaultDisplay();

        int screenHeight = display.getHeight();

        this.settings = AppPreferences.getInstance(activity);

        this.timeZone = this.settings.getTimeZone();

        // For example, a 1920 px tall display gives maxHeight 1536.
        maxHeight = screenHeight * 8 / 10;
          this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        String packageName = activity.getPackageName();
        // The packageName + "_preferences" file is the one the default shared preferences use, so
        // the ids come from the app's main settings.
        SharedPreferences sp = activity.getSharedPreferences(packageName + "_preferences",
                Context.MODE_PRIVATE);
        String userID = sp.getString("userID", "");
          String circleID = sp.getString("circleID", "");

        userId = userID;

        circleId = circleID;

        this.database = new FamilyDataStore(activity);
        trip = database.findLatestTrip(0, tripID, circleId);

        // Start and end are rewritten through ColorUtil.parseSecondsToMillis and stored back as
        // strings; showTripDialog later parses them with Long.parseLong, so they must stay
        // numeric.
        trip.setFc_startTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_startTime()));
        trip.setFc_endTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_endTime()));
        tripHelper = new CalendarReminderHelper(activity);
         ThemeHelper themeHelper = new ThemeHelper();
        themeHelper.applyTextTheme(activity);

    }

    /**
     * When settings report that registration was skipped, only the register prompt is shown, so
     * neither the edit row nor the delete row does anything for such users.
     */
    @Override

    public final void onClick(View v) {

        Activity activity = this.activity;
        AppPreferences settings = this.settings;
        if (settings != null) {
            if (settings.isSkipRegister()) {
                new RegisterPromptDialog(activity, settings).showRegisterDialog();
                return;
            }

        }

        switch (v.getId()) {
            case R.id.delete_rl:
                // The positive button's listener is replaced only after show(), because
                // AlertDialog.getButton returns null before the dialog is shown. Replacing it also
                // stops the default dismiss on tap, so DialogActionClickListener gets action code
                // 5, this object and the dialog, and handles the result itself.
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage(R.string.tripdeletemessage)
                        .setPositiveButton(R.string.dialogok, null);
                alertDialog.setNegativeButton(R.string.dialogcancel, null);
                AlertDialog dialog = alertDialog.create();
                dialog.show();
                Button dialogPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                dialogPositive.setOnClickListener(new DialogActionClickListener(5, this, dialog));
                break;
            case R.id.edit_rl:
                Intent intent = new Intent();
                intent.setClass(activity, CreateTripActivity.class);

                // CreateTripActivity receives neworupdate set to 1 and the trip's data id, so it
                // opens this trip rather than an empty form.
                Bundle bundle = ActivityUtils.makeIntBundle("neworupdate",
                        1);
                bundle.putString("tripID", trip.getFc_dataId());
                intent.putExtras(bundle);
                activity.startActivity(intent);


                // The phone popup is stored in dialog and the tablet popup in alertDialog; both
                // are closed here.
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                if (this.alertDialog != null && this.alertDialog.isShowing()) {
                    this.alertDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scans users linearly and returns the last entry whose id matches, or null when none does.
     * users is set only in showTripDialog, so calling this earlier throws a NullPointerException.
     */
    public final UserSettings findUserById(String userId) {

        UserSettings result = null;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserID().equals(userId)) {
                result = users.get(i);
            }
        }
        return result;
    }

    /**
     * Builds the window first, then looks up the views, then fills them in a fixed order: times,
     * users, privacy, notify list, reminders, title and total, note, creator, attendees. The users
     * list must be loaded before the notify, creator and attendee steps, because they all search
     * it.
     */
    public final void showTripDialog() {
        Activity activity = this.activity;
          // Icons in the attendee row are 25 dp square with a 5 dp right margin. Both values feed
          // the slot calculation further down.
          iconSize = DateTimeUtils.dpToPx(activity, 25);

        iconMargin = DateTimeUtils.dpToPx(activity, 5);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Tablets get an AlertDialog stored in alertDialog. Phones get a themed Dialog stored in
        // dialog, and onClick dismisses whichever one is showing.
        if (MyApplication.ispad) {
            if (MyApplication.newUI) {
                dialogView = inflater.inflate(R.layout.tripdetailspoppad_new, null);
            } else {
                dialogView = inflater.inflate(R.layout.tripdetailspoppad, null);
            }
            alertDialog = new AlertDialog.Builder(activity).create();
            // requestWindowFeature has to run before show(), which is why the title bar is removed
            // here and not after the view is attached.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setView(dialogView);
            alertDialog.show();

            RelativeLayout linearlayout = dialogView.findViewById(R.id.linearlayout);

            // Only the old layouts get a background colour set in code, chosen by the dark-theme
            // flag.
            if (!MyApplication.newUI) {
                if (MyApplication.backtheme) {
                    linearlayout.setBackgroundColor(activity.getResources().getColor(R.color.blackthemecard));
                } else {
                    linearlayout.setBackgroundColor(activity.getResources().getColor(R.color.grayback));
                }
            }
            Window dialogWindow = alertDialog.getWindow();
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // the shorter screen side limits the dialog height
            if (screenWidth <= screenHeight) {
                screenHeight = screenWidth;
            }
            // Example: a 1200 x 1920 portrait tablet sets screenHeight to 1200, so the popup is
            // 1080 px tall and keeps fitting after rotation.
            lp.height = screenHeight * 9 / 10;
            dialogWindow.setAttributes(lp);// 将属性设置给窗体
        } else {
            if (MyApplication.newUI) {
                dialogView = inflater.inflate(R.layout.tripdetailspop_new, null);
            } else {
                dialogView = inflater.inflate(R.layout.tripdetailspop, null);
            }
            dialog = new Dialog(activity, R.style.MyDialog);
            dialog.setContentView(dialogView);
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (MyApplication.ispad) {
                if (screenWidth > screenHeight) {
                    lp.width = screenWidth * 6 / 10;
                } else {
                    lp.width = screenWidth * 8 / 10;
                }
            } else {
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);// 将属性设置给窗体
            final LinearLayout linearlayout = dialogView.findViewById(R.id.linearlayout);
            if (!MyApplication.newUI) {
                if (MyApplication.backtheme) {
                    linearlayout.setBackgroundColor(activity.getResources().getColor(R.color.blackthemecard));
                } else {
                    linearlayout.setBackgroundColor(activity.getResources().getColor(R.color.grayback));
                }
            }
            final ScrollView scrollView = dialogView.findViewById(R.id.scroll);
            // Runs once, after layout and before the first draw, so the real content height is
            // known. If it exceeds maxHeight, the window is set to maxHeight and the scroll view
            // to maxHeight minus 56 dp. For example, with maxHeight 1536 and a density of 3, the
            // scroll view becomes 1536 - 168 = 1368 px.
            linearlayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public final boolean onPreDraw() {

                    int h = linearlayout.getHeight();
                    if (h > maxHeight) {
                        Window dialogWindow = dialog.getWindow();
                        View decorView = dialogWindow.getDecorView();
                        decorView.setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        lp.width = WindowManager.LayoutParams.FILL_PARENT;
                        lp.height = maxHeight;
                        lp.gravity = Gravity.BOTTOM;

                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                maxHeight - DateTimeUtils.dpToPx(activity, 56));
                        scrollView.setLayoutParams(lp1);
                        if (MyApplication.ispad) {
                            if (screenWidth > screenHeight) {
                                lp.width = screenWidth * 6 / 10;
                            } else {
                                lp.width = screenWidth * 8 / 10;
                            }
                        } else {
                            lp.width = WindowManager.LayoutParams.FILL_PARENT;
                        }
                        dialogWindow.setAttributes(lp);// 将属性设置给窗体
                    }

                    // Removing the listener keeps the resize from running on every frame.
                    // Returning false cancels this draw pass so the next one uses the new sizes.
                    linearlayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
        // These ids are looked up in whichever of the four layouts was inflated, so every layout
        // must define them, or the later calls throw a NullPointerException.
        editLayout = dialogView.findViewById(R.id.edit_rl);
        deleteLayout = dialogView.findViewById(R.id.delete_rl);
        titleText = dialogView.findViewById(R.id.details_title);
        dateText = dialogView.findViewById(R.id.details_date);
        TextView totallabel = dialogView.findViewById(R.id.details_total);
        totalText = dialogView.findViewById(R.id.details_total_value);
        byWhoText = dialogView.findViewById(R.id.details_bywho);
        RelativeLayout inviteLayout = dialogView.findViewById(R.id.invite_rl);
        shareLayout = dialogView.findViewById(R.id.share_lin);
        TextView inviteLine = dialogView.findViewById(R.id.invite_line);
        privacyLayout = dialogView.findViewById(R.id.privacy_rl);
        privacyLine = dialogView.findViewById(R.id.privacy_line);
        privacyText = dialogView.findViewById(R.id.privacy_tv);
        notifyLayout = dialogView.findViewById(R.id.notify_rl);
        notifyText = dialogView.findViewById(R.id.notify_tv);
        notifyLine = dialogView.findViewById(R.id.notify_line);
        descLayout = dialogView.findViewById(R.id.desc_rl);
        descText = dialogView.findViewById(R.id.details_desc);
        descLine = dialogView.findViewById(R.id.desc_line);
        alertContainer = dialogView.findViewById(R.id.alert_lin);
        alertLine = dialogView.findViewById(R.id.alert_line);
        alertLayout = dialogView.findViewById(R.id.alert_rl);
        editLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

         // Only the new layouts have the separate time block. It shows just the start and end
         // dates, while the time texts are filled but kept hidden.
         if (MyApplication.newUI) {
            amountText = dialogView.findViewById(R.id.tv_amount);
            timeLayout = dialogView.findViewById(R.id.li_details_time_new);
            oldTimeLayout = dialogView.findViewById(R.id.li_details_time);
            timeLayout.setVisibility(View.VISIBLE);
            oldTimeLayout.setVisibility(View.GONE);
            oldTimeLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            ImageView iv = dialogView.findViewById(R.id.iv);
            int wcolor = ThemeUtils.getIconColor(activity);
            iv.setColorFilter(wcolor);

            // getTimeMap takes the millisecond start and end parsed from the trip strings and the
            // zone from settings. A non-numeric string here throws NumberFormatException.
            HashMap<String, String> datemap = DateTimeUtils.getTimeMap(activity, Long.parseLong(trip.getFc_startTime()), Long.parseLong(trip.getFc_endTime()), 1, timeZone);
            startTimeText = dialogView.findViewById(R.id.tv_stime);
            startDateText = dialogView.findViewById(R.id.tv_sdat);
            endTimeText = dialogView.findViewById(R.id.tv_etime);
            endDateText = dialogView.findViewById(R.id.tv_eday);
            startTimeText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
            startTimeText.setText(datemap.get("fromTime"));
            startDateText.setText(datemap.get("fromDate"));
            endTimeText.setText(datemap.get("toTime"));
            endDateText.setText(datemap.get("toDate"));
        }


        // The current user's getOtherusercolors value selects which circle members are loaded. The
        // resulting users list is what every name and icon lookup below searches.
        currentUser = database.findUserInCurrentCircle(userId);
        String otherSelectUserIds = currentUser.getOtherusercolors();
        users = database.getUsersWithColors(circleId, otherSelectUserIds, userId);
        // Builds both id strings with a trailing space after each id. For users a and b, both
        // become "a b ".
        for (int i = 0; i < users.size(); i++) {
            attendeeIds = attendeeIds + users.get(i).getUserID() + " ";
            allUserIds = allUserIds + users.get(i).getUserID() + " ";
        }


        // A visible flag of 1 shows the public label, and any other value shows the private label.
        if (trip.getFc_dataVisible() == 1) {
            ActivityUtils.setTextFromResource(activity,R.string.publicstr, privacyText);
        } else {
                    ActivityUtils.setTextFromResource(activity,R.string.privatestr, privacyText);
        }
        alerts = tripHelper.parseFcAlerts(trip);


        // A null creator list becomes "", and anything else gets a space appended, so "" turns
        // into " ". The check below skips both.
        whoCreate = trip.getFc_whoCreate();
        if (whoCreate == null)

            whoCreate = "";
        else
            whoCreate += " ";

        String notifyStr = "";
        if (whoCreate != null && !whoCreate.equals("") && !whoCreate.equals(" ")) {
            // Each resolved user except the one in the last position is joined with ", ", and the
            // last position uses formatUserName alone. Unknown ids are skipped, so if the last id
            // is unknown the string can end in ", ", which is trimmed later.
            String[] tempUserIds = whoCreate.split(" ");
            for (int i = 0; i < tempUserIds.length; i++) {
                UserSettings user = findUserById(tempUserIds[i]);
                if (user == null) {
                    continue;
                }
                if (i != (tempUserIds.length - 1)) {
                    notifyStr = StringUtils2.joinNames(user, Snippets.builderOf(notifyStr), ", ");
                } else {
                    notifyStr = StringUtils.formatUserName(user, Snippets.builderOf(notifyStr));
                }
            }
        }

        // The privacy row appears only when the trip's public string equals the current user id.
        // Its divider line is shown only in the old UI.
        if (trip.getFc_publicString() != null && userId.equals(trip.getFc_publicString())) {
            privacyLayout.setVisibility(View.VISIBLE);
            if (!MyApplication.newUI) {
                privacyLine.setVisibility(View.VISIBLE);
            }
        } else {
                    privacyLayout.setVisibility(View.GONE);
            privacyLine.setVisibility(View.GONE);
        }


        // The notify row is hidden for private trips (visible flag 0) and when no id resolved to a
        // user.
        if (trip.getFc_dataVisible() == 0) {
                    notifyLayout.setVisibility(View.GONE);
            notifyLine.setVisibility(View.GONE);
        } else {
            if (notifyStr.equals("")) {
                notifyLayout.setVisibility(View.GONE);
                notifyLine.setVisibility(View.GONE);
            } else {
                // Removes a trailing ", " left by a skipped last id. For example, "Ann, " becomes
                // "Ann".
                if (notifyStr.length() >= 2) {
                    if (notifyStr.substring(notifyStr.length() - 2, notifyStr.length()).equals(", ")) {
                        notifyStr = StringUtils.dropLastChars(notifyStr, 2, 0);
                    }
                }
                notifyLayout.setVisibility(View.VISIBLE);
                notifyText.setText("Notify " + notifyStr);
            }
        }

        editLayout.setVisibility(View.VISIBLE);

        // At most five reminders are listed, whatever the size of alerts. With none, the reminder
        // row and its line are hidden.
        int alertNum = 0;
        if (alerts != null) {
            alertNum = alerts.size() > 5 ? 5 : alerts.size();
        }
        if (alertNum == 0) {
            alertLayout.setVisibility(View.GONE);
            alertLine.setVisibility(View.GONE);
        }

        for (int i = 0; i < alertNum; i++) {

            // Each EventExtras is copied into an AlertItem: note becomes the time of day, flags
            // the type and syncState the minutes before.
            AlertItem alertItem = new AlertItem();


            alertItem.setAttime(alerts.get(i).note);
            alertItem.setType(alerts.get(i).flags);
            alertItem.setMinute(alerts.get(i).syncState);

            View itemView = LayoutInflater.from(activity).inflate(R.layout.trip_alertviewitem, null);
            alertContainer.addView(itemView);

            TextView remindTv = itemView.findViewById(R.id.remind_tv);

            int minute = alertItem.getMinute();
            int type = alertItem.getType();
            String attime = alertItem.getAttime();

            String
                    remindStr;

            // Zero minutes means on the day. A multiple of 10080 (minutes in a week) is shown in
            // weeks; anything else is divided by 1440 (minutes in a day) with integer division.
            // For example, 20160 gives 2 weeks, 2880 gives 2 days and 60 gives 0 days.
            if (minute == 0) {
                remindStr = activity.getResources().getString(R.string.ondayofevent);
            } else {
                int num;
                int flag;
                if (minute % 10080 == 0) {
                    num = minute / 10080;
                    flag = 3;
                } else {
                    num = minute / 1440;
                    flag = 2;
                }
                switch (flag) {
                    case 2:
                        if (num == 1) {

                            remindStr = ActivityUtils.formatStringRes(activity, R.string.beforebyday, StringUtils2.formatCountWithSpace(num, " "));
                        } else {

                            remindStr = ActivityUtils.formatStringRes(activity, R.string.beforebydays, StringUtils2.formatCountWithSpace(num, " "));
                        }
                        break;
                    case 3:
                        if (num == 1) {
                            remindStr = ActivityUtils.formatStringRes(activity, R.string.beforebyweek, StringUtils2.formatCountWithSpace(num, " "));
                        } else {
                            remindStr = ActivityUtils.formatStringRes(activity, R.string.beforebyweeks, StringUtils2.formatCountWithSpace(num, " "));
                        }
                        break;
                    default:
                        remindStr = null;
                        break;
                }
            }
            // Any non-zero type appends the email text after a space.
            if (type != 0) {
                remindStr = StringUtils.withSuffix(remindStr, " ").append(activity.getString(R.string.asemail)).toString();
            }

            // The time of day must start with four digits in HHmm form. For example, "0830" gives
            // hour 8 and minute 30, and the formatted time replaces the "09:00" placeholder inside
            // the attime string. Shorter or non-digit text throws.
            if (attime != null && !attime.equals("")) {
                int timeHou = Integer.parseInt(attime.substring(0, 2));
                int timeMin = Integer.parseInt(attime.substring(2, 4));
                String tip = DateTimeUtils.formatTime(timeHou, timeMin);
                remindStr = StringUtils.withSuffix(remindStr, " ").append(activity.getResources().getString(R.string.attime).replace("09:00", tip)).toString();
            }

            // The AlertItem is stored as the tag so the row keeps the data it was built from.
            remindTv.setText(remindStr);
            remindTv.setTag(alertItem);
            boolean newUI = MyApplication.newUI;
            if (newUI) {
                int alertTextColor = newUI ? ThemeUtils.getPrimaryTextColor(activity) : MyApplication.backtheme ? androidx.core.content.ContextCompat.getColor(activity, R.color.blackthemetextcolor) : androidx.core.content.ContextCompat.getColor(activity, R.color.trip_text_black1) ;
                remindTv.setTextColor(alertTextColor);
            }

        }
        // The header date line is built from the same rewritten start and end strings.
        String dateTime = DateTimeUtils.formatTimeRange(trip.getFc_startTime(), trip.getFc_endTime());
        titleText.setText(trip.getFc_title());
        dateText.setText(dateTime);
        // Loads the related trips and rewrites their start times the same way as this trip's. It
        // keeps those falling inside this trip's window and lets sumAmounts work over them, and
        // the total shown is then read back from the trip.
        ArrayList<TripRecord> trips = database.loadTripsSorted(circleId, trip.getFc_dataId(), userId, 1);
        for (TripRecord r : trips) {
            String start = r.getFc_startTime();
            r.setFc_startTime("" + ColorUtil.parseSecondsToMillis(start));
                    }
        ColorUtil.filterEventsByTime(trip.getFc_startTime(), trip.getFc_endTime(), trips);
        database.sumAmounts(trip, circleId, userId, trips);
        totalText.setText(MyApplication.symbol + ColorUtil.formatMoney(trip.getFc_amount()));


        // An empty or null note hides the description row and its line.
        if (trip.getFc_note() != null && !trip.getFc_note().equals("")) {
            descLine.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
            descText.setText(trip.getFc_note());

            String note = trip.getFc_note();
            // Each phone match is underlined and given a PhoneSpan, using minutes as the start
            // index and type as the end index. LinkMovementMethod is needed for taps on spans to
            // reach them.
            ArrayList<ReminderInfo> numberSpanInfo = DateTimeUtils.findPhoneNumbers(note);
            SpannableString spStr = new SpannableString(note);
            if (numberSpanInfo.size() > 0) {
                for (int j = 0; j < numberSpanInfo.size(); j++) {
                    ReminderInfo info = numberSpanInfo.get(j);
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    spStr.setSpan(underlineSpan, info.minutes, info.type, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    PhoneSpan linkClickListener = new PhoneSpan(this, info);
                    spStr.setSpan(linkClickListener, info.minutes, info.type, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                descText.setText(spStr);
                descText.setMovementMethod(LinkMovementMethod.getInstance());
            }

            ArrayList<ReminderInfo> urlSpanInfo = DateTimeUtils.findWebLinks(note);
            if (urlSpanInfo.size() > 0) {
                for (int j = 0; j < urlSpanInfo.size(); j++) {
                    ReminderInfo info = urlSpanInfo.get(j);

                    PackageManager packageManager = activity.getPackageManager();
                    if (!info.label.contains("http")) {
                        info.label = "http://" + info.label;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.label));
                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

                    // A URLSpan is added only when some installed activity can handle ACTION_VIEW
                    // for the link, so tapping it has a target.
                    if (!resolveInfos.isEmpty()) {
                        URLSpan urlSpan = new URLSpan(info.label);
                        spStr.setSpan(urlSpan, info.minutes, info.type, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }


                }
                descText.setText(spStr);
                descText.setMovementMethod(LinkMovementMethod.getInstance());
            }

        } else {
                    descLayout.setVisibility(View.GONE);
            descLine.setVisibility(View.GONE);
        }

        // The creator is the user whose id equals the trip's public string, and the last match
        // wins. With no match the name stays "" and the row is hidden.
        String whoId = trip.getFc_publicString();
        String whoName = "";
        for (int j = 0; j < users.size(); j++) {
            if (users.get(j).getUserID().equals(whoId)) {
                whoName = users.get(j).getUserName();
            }
        }
        if (!whoName.equals("")) {
            byWhoText.setText(activity.getString(R.string.Event_CreateBy) + " " + whoName);
            byWhoText.setVisibility(View.VISIBLE);
        } else {
                    byWhoText.setVisibility(View.GONE);
        }

        // The people list plus one space is compared with allUserIds. For example, "a b" matches
        // "a b ", and the whole list is then shown as one everyone icon.
        String tripwpStr = trip.getFc_whichPeople();
        shareLayout.removeAllViews();
        if ((tripwpStr + " ").equals(allUserIds)) {
            MyUserIcon user = new MyUserIcon(activity);
            user.bindUser(null, 5, true);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(iconSize, iconSize);
            para.setMargins(0, 0, iconMargin, 0);
            user.setLayoutParams(para);
            shareLayout.addView(user);
        } else {
            if (tripwpStr != null) {
                Activity context = activity;
                attendeeIds = tripwpStr;

                // Icon slots are the display width minus 88 dp, divided by a 30 dp slot. For
                // example, 1080 px at a density of 3 gives (1080 - 264) / 90 = 9 slots.
                int defaultDisplayWidth = context.getWindowManager().getDefaultDisplay().getWidth();
                int margin = DateTimeUtils.dpToPx(this.activity, 88);
                int iconSlot = DateTimeUtils.dpToPx(this.activity, 30);
                int spaceNum = (int) ((float) defaultDisplayWidth - margin) / iconSlot;

                // Rebuilds attendeeIds from the trip's ids in their original order, dropping any
                // id not found in users, so findUserById below never gets an unknown id.
                if (attendeeIds != null && !attendeeIds.equals("")) {
                    String[] tempUserIds = attendeeIds.split(" ");
                    attendeeIds = "";
                    for (int i = 0; i < tempUserIds.length; i++) {
                        boolean ifGoOn = true;
                        for (int j = 0; j < users.size(); j++) {
                            if (tempUserIds[i].equals(users.get(j).getUserID())) {
                                ifGoOn = false;
                                break;
                            }
                        }
                        if (ifGoOn) {
                            continue;
                        }
                        attendeeIds = StringUtils2.appendWithSeparator(new StringBuilder().append(attendeeIds), tempUserIds[i], " ");
                    }
                }

                if (attendeeIds != null && !attendeeIds.equals("")) {
                    String[] userIdS = attendeeIds.split(" ");

                    // The slot count is capped at the number of ids. Each icon uses the decoded
                    // photo when there is one, and otherwise falls back to bindUser with that
                    // user.
                    spaceNum = spaceNum > userIdS.length ? userIdS.length : spaceNum;
                    for (int i = 0; i < spaceNum; i++) {
                        MyUserIcon user = new MyUserIcon(activity);
                        UserSettings userS = findUserById(userIdS[i]);
                        Bitmap photo = ImageUtils.toCircleBitmapFromBase64(userS.getUserIcon(), true);
                        if (photo != null) {
                            user.setImageBitmap(photo);
                        } else {
                            user.bindUser(userS, 5, false);
                        }
                        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(iconSize, iconSize);
                        para.setMargins(0, 0, iconMargin, 0);
                        user.setLayoutParams(para);
                        shareLayout.addView(user);

                    }
                    // Ids that do not fit are counted in a trailing label. For example, 12 ids and
                    // 9 slots give " +3".
                    if (userIdS.length > spaceNum) {
                        TextView userNumTv = new TextView(activity);
                        userNumTv.setPadding(0, 0, 0, iconMargin);
                        String user2str = " +";

                        StringBuilder temp = new StringBuilder(user2str);
                                temp.append(userIdS.length - spaceNum);
                        temp.append("");
                        String othertempString = temp.toString();
                        userNumTv.setText(othertempString);
                        shareLayout.addView(userNumTv);
                    }

                }
                // When the filtered list equals allUserIds exactly, the individual icons are
                // cleared and replaced by the single everyone icon.
                if (attendeeIds.equals(allUserIds)) {
                    shareLayout.removeAllViews();
                    MyUserIcon user = new MyUserIcon(activity);
                    user.bindUser(null, 5, true);
                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(iconSize, iconSize);
                    para.setMargins(0, 0, iconMargin, 0);
                    user.setLayoutParams(para);
                    shareLayout.addView(user);
                }
            }
        }
        // The new layouts also repeat the total and the creator line in their own views, using the
        // amount and name worked out above.
        if (MyApplication.newUI) {
            timeLayout.setVisibility(View.VISIBLE);
            amountText.setText(MyApplication.symbol + ColorUtil.formatMoney(trip.getFc_amount()));
            TextView whoTv = dialogView.findViewById(R.id.who_tv);
            RelativeLayout whoReL = dialogView.findViewById(R.id.who_rl);
            if (!whoName.equals("")) {
                whoTv.setText(activity.getString(R.string.Event_CreateBy) + " " + whoName);
                whoReL.setVisibility(View.VISIBLE);
            } else {
                    whoReL.setVisibility(View.GONE);
            }
        }
    }
}
