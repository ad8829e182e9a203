/*
 * Edits one TripRecord in place on screen. onCreate loads the current user and the circle's
 * members, then either starts an empty record with a random id or loads the latest stored trip,
 * turning its second-based times into millisecond strings. Each picker or button writes to shared
 * fields (trip, selectedUserIds, visibility, photoState, the reminder rows in reminderContainer)
 * and then calls the matching show method to redraw. Photos come from the gallery (request 100),
 * copied into the app's image folder, or from the camera (request 1), which writes to the name
 * getOutputImageUri set.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.PendingImage;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.databinding.TripCreateActivityBinding;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeUtils;

import app.dialog.ShareChoiceDialog;
import app.melleria.store.FamilyDataStore;
import listeners.NotifySelectionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Creates (extra "neworupdate" 0) or edits (1, with "tripID") a trip: title, description, the
 * date range, who takes part, privacy, a cover photo and up to five reminders. Saving happens in
 * the toolbar menu (DelegatingCallback kind 2), which reads the fields below. Start and end times
 * are held here as UTC millisecond strings and converted to seconds when saved.
 */
public class CreateTripActivity extends ThemedActivity implements View.OnClickListener, NotifySelectionListener {
    public static final int NO_FLAG = 0;
    public TripCreateActivityBinding binding;
    public TripRecord trip;
    public String tripId, circleId, userId;
    /**
     * Space-separated user ids. showPeople finds an id by padding both sides with spaces.
     */
    public String selectedUserIds = "";
    /**
     * Loaded from fc_whoCreate when editing, and left "" for a new trip.
     */
    public String notifyUserIds = "";
    public String photoName;
    /**
     * 0 for a new trip; any other value loads tripID from the intent.
     */
    public int editMode;
    /**
     * 1 shows as public and any other value as private. The privacy row switches it between 1 and
     * 0.
     */
    public int visibility;
    public EditText titleEdit, descriptionEdit;
    public LinearLayout reminderContainer;
    public TextView addReminderButton;
    public UserSettings currentUser;
    public FamilyDataStore dataService;
    /**
     * Replaced by a fresh PendingImage when the photo is removed.
     */
    public PendingImage photoState = new PendingImage();
    /** The reminders offered by the reminder editor. */
    public ArrayList<AlertItem> startTime = new ArrayList<>();
    public ArrayList<UserSettings> circleUsers = new ArrayList<>();
    public ArrayList<String> userNames = new ArrayList<>();
    /**
     * The date picker works in UTC, so picked days become UTC midnights.
     */
    public final TimeZone utc = TimeZone.getTimeZone("UTC");
    /**
     * Relative to getExternalFilesDir(""). It is used for loading the saved image, for gallery
     * copies and for the camera's output.
     */
    public final String imageFolder = "/MelleRia/IMAGESFOLDER";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyActivityThemeLocked(this);
        binding = TripCreateActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        dataService = new FamilyDataStore(this);
        // This is the default shared preferences file, holding the circle and user ids.
        SharedPreferences preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        circleId = preferences.getString("circleID", "");
        userId = preferences.getString("userID", "");
        currentUser = dataService.findUserInCurrentCircle(userId);
        circleUsers = dataService.getUsersWithColors(currentUser.getCircleID(), currentUser.getOtherusercolors(), userId);
        // "All" is added first only when there are members, so member i then sits at index i + 1
        // of userNames.
        if (circleUsers.size() > 0)
            userNames.add("All");
        for (UserSettings user : circleUsers) {
            userNames.add(user.getUserName());
        }
        titleEdit = binding.titleEt;
        descriptionEdit = binding.DescriptionEt;
        reminderContainer = binding.alertLin;
        addReminderButton = binding.addnewremind;

        // The birthday screen's menu is reused with delete hidden, which leaves save as its only
        // item.
        binding.toolbar.inflateMenu(R.menu.birthdaymennu);
        binding.toolbar.getMenu().findItem(R.id.delete_iv).setVisible(false);
        binding.toolbar.setOnMenuItemClickListener(new DelegatingCallback(this, 2));
        binding.toolbar.setNavigationOnClickListener(new ActivityBackClickListener(this, 2));
        binding.fromDate.setOnClickListener(this);
        binding.toDate.setOnClickListener(this);
        binding.assignRl.setOnClickListener(this);
        binding.privacyRl.setOnClickListener(this);
        binding.photoRl.setOnClickListener(this);
        binding.deleteIv.setOnClickListener(this);
        addReminderButton.setOnClickListener(this);

        editMode = getIntent().getIntExtra("neworupdate", 0);
        if (editMode == 0) {
            // A new trip gets its id at once, before anything is saved.
            tripId = UUID.randomUUID().toString();
            trip = new TripRecord();
            // The creator starts out as the only selected member.
            selectedUserIds = userId;
        } else {
            tripId = getIntent().getStringExtra("tripID");
            trip = dataService.findLatestTrip(0, tripId, circleId);
            // From here on, both times are millisecond strings, which showDates and pickDate parse
            // with Long.parseLong.
            trip.setFc_startTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_startTime()));
            trip.setFc_endTime("" + ColorUtil.parseSecondsToMillis(trip.getFc_endTime()));
            titleEdit.setText(trip.getFc_title());
            descriptionEdit.setText(trip.getFc_note());
            // null becomes "", so the contains checks in showPeople and the share dialog get a
            // string.
            selectedUserIds = trip.getFc_whichPeople() == null ? "" : trip.getFc_whichPeople();
            notifyUserIds = trip.getFc_whoCreate() == null ? "" : trip.getFc_whoCreate();
            visibility = trip.getFc_dataVisible();
            photoState.imageId = trip.getFc_imageId();
            loadReminders(trip.getFc_alertString());
        }
        showDates();
        showPeople();
        showPrivacy();
        // A path is built only when an image id exists. showPhoto still hides the image if that
        // file is missing.
        showPhoto(photoState.imageId == null ? null : getExternalFilesDir("") + imageFolder + "/" + photoState.imageId);
    }

    /** Restores saved reminders, written as "days:hours:minutes" items separated by spaces. */
    public final void loadReminders(String alerts) {
        // A null or blank string adds no rows.
        if (alerts == null || alerts.trim().equals("")) {
            return;
        }
        // Items are split on single spaces, for example "-1:-9:0 -7:-9:30" gives two rows.
        for (String alert : alerts.trim().split(" ")) {
            String[] parts = alert.split(":");
            AlertItem item = new AlertItem();
            item.setType(0);
            // Signs are dropped with abs. For example, "-1:-9:30" gives minute 1 * 24 * 60 = 1440
            // and attime built from 9 and 30. An item with fewer than three parts throws.
            item.setMinute(Math.abs(Integer.parseInt(parts[0])) * 24 * 60);
            item.setAttime(DateTimeUtils.padTwoDigits(Math.abs(Integer.parseInt(parts[1]))) + DateTimeUtils.padTwoDigits(Math.abs(Integer.parseInt(parts[2]))));
            addReminderView(item, true);
        }
    }

    /** Adds one reminder row; a new row (isload false) opens the reminder editor at once. */
    public final void addReminderView(AlertItem item, boolean isload) {
        // The row is inflated with no parent and then added by hand.
        View row = LayoutInflater.from(this).inflate(R.layout.alertviewitem, null);
        reminderContainer.addView(row);
        TextView displayTv = row.findViewById(R.id.remind_tv);
        displayTv.setText(formatReminderText(item));
        // The AlertItem rides on the TextView's tag, so the editor and the save step can read it
        // back from the row.
        displayTv.setTag(item);
        View.OnClickListener edit = new MultiActionClickListener(this, displayTv, row, 1);
        row.findViewById(R.id.remind_rl).setOnClickListener(edit);
        row.findViewById(R.id.remind_delete).setOnClickListener(v -> {
            reminderContainer.removeView(row);
            // After a removal, the add button reappears once fewer than five rows remain.
            addReminderButton.setVisibility(reminderContainer.getChildCount() >= 5 ? View.GONE : View.VISIBLE);
        });
        // With five rows the add button is hidden, so the limit is kept by the UI only.
        addReminderButton.setVisibility(reminderContainer.getChildCount() >= 5 ? View.GONE : View.VISIBLE);
        if (!isload) {
            // A new row calls its own edit listener, so the editor opens on it at once.
            edit.onClick(row);
        }
    }

    /** The row text of a reminder: days or weeks before the trip, and the time of day. */
    public final String formatReminderText(AlertItem item) {
        int minute = item.getMinute();
        String text;
        // Weeks are checked before days, so 10080 reads as 1 week, not 7 days. For example, 0
        // gives the on-the-day text, 20160 gives 2 weeks, and 4320 gives 3 days. Leftover minutes
        // are dropped by the integer division.
        if (minute == 0) {
            text = getResources().getString(R.string.ondayofevent);
        } else if (minute % 10080 == 0) {
            int weeks = minute / 10080;
            text = weeks + " " + getResources().getString(weeks == 1 ? R.string.beforebyweek : R.string.beforebyweeks);
        } else {
            int days = minute / 1440;
            text = days + " " + getResources().getString(days == 1 ? R.string.beforebyday : R.string.beforebydays);
        }
        String attime = item.getAttime();
        // Only a four-character attime is shown. For example, "0930" becomes hour 9 and minute 30,
        // which replaces "09:00" in the attime string.
        if (attime != null && attime.length() == 4) {
            text = text + " " + getResources().getString(R.string.attime).replace("09:00",
                    DateTimeUtils.formatTime(Integer.parseInt(attime.substring(0, 2)), Integer.parseInt(attime.substring(2, 4))));
        }
        return text;
    }

    public final void showDates() {
        // A null time shows as an empty field. Otherwise the string is read as milliseconds.
        binding.fromDate.setText(trip.getFc_startTime() == null ? "" : DateTimeUtils.formatDate(this, Long.parseLong(trip.getFc_startTime())));
        binding.toDate.setText(trip.getFc_endTime() == null ? "" : DateTimeUtils.formatDate(this, Long.parseLong(trip.getFc_endTime())));
    }

    public final void showPeople() {
        StringBuilder names = new StringBuilder();
        for (UserSettings user : circleUsers) {
            // Padding with spaces keeps an id such as "12" from matching inside "123".
            if ((" " + selectedUserIds + " ").contains(" " + user.getUserID() + " ")) {
                names.append(names.length() > 0 ? ", " : "").append(user.getUserName());
            }
        }
        binding.assignTv.setText(names.toString());
    }

    public final void showPrivacy() {
        binding.privacyTv.setText(visibility == 1 ? R.string.publicstr : R.string.privatestr);
    }

    public final void showPhoto(String path) {
        // A null path, a missing file or a failed decode all give a null bitmap, which hides the
        // image backdrop and its delete icon.
        Bitmap bitmap = path == null || !new File(path).exists() ? null : BitmapFactory.decodeFile(path);
        binding.photoIv.setImageBitmap(bitmap);
        binding.imageback.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
        binding.deleteIv.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
    }

    /** Picks a day for the start (isStart) or the end; the end is the last millisecond of its day. */
    public final void pickDate(boolean isStart) {
        String current = isStart ? trip.getFc_startTime() : trip.getFc_endTime();
        // Opens on the UTC date of the stored time, or on today when none is set.
        GregorianCalendar calendar = new GregorianCalendar(utc);
        if (current != null) {
            calendar.setTimeInMillis(Long.parseLong(current));
        }
        new DatePickerDialog(this, (view, year, month, day) -> {
            GregorianCalendar picked = new GregorianCalendar(utc);
            // clear zeroes the time fields, so picked is midnight UTC of the chosen day.
            picked.clear();
            picked.set(year, month, day);
            if (isStart) {
                trip.setFc_startTime("" + picked.getTimeInMillis());
                if (trip.getFc_endTime() != null && Long.parseLong(trip.getFc_endTime()) < picked.getTimeInMillis()) {
                    // 86399999 is 24 * 3600 * 1000 - 1, so when the end falls before the new start
                    // it moves to the last millisecond of the start's day.
                    trip.setFc_endTime("" + (picked.getTimeInMillis() + 86399999L));
                }
            } else {
                trip.setFc_endTime("" + (picked.getTimeInMillis() + 86399999L));
                // The start is compared with the picked day's midnight, so a start on the same day
                // stays. A later start moves back to that midnight.
                if (trip.getFc_startTime() != null && Long.parseLong(trip.getFc_startTime()) > picked.getTimeInMillis()) {
                    trip.setFc_startTime("" + picked.getTimeInMillis());
                }
            }
            showDates();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.from_date || id == R.id.to_date) {
            pickDate(id == R.id.from_date);
        } else if (id == R.id.assign_rl) {
            // The chosen ids come back through onShareSelected, since this activity is set as the
            // dialog's callback.
            ShareChoiceDialog dialog = new ShareChoiceDialog(this, circleUsers, selectedUserIds, userNames, null, 1, false);
            dialog.callback = this;
            dialog.show(getFragmentManager(), "");
        } else if (id == R.id.privacy_rl) {
            visibility = visibility == 1 ? 0 : 1;
            showPrivacy();
        } else if (id == R.id.photo_rl) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            View content = LayoutInflater.from(this).inflate(R.layout.longclick, null);
            dialog.setView(content);
            dialog.show();
            ((TextView) content.findViewById(R.id.longclickdelete_tv)).setText(R.string.choosephoto);
            ((TextView) content.findViewById(R.id.longclickedit_tv)).setText(R.string.takephoto);
            // The layout's delete and edit rows are relabelled: kind 0 picks from the gallery and
            // kind 1 takes a photo.
            content.findViewById(R.id.longclickdelete_rl).setOnClickListener(new PhotoPickerClickListener(this, dialog, 0));
            content.findViewById(R.id.longclickedit_rl).setOnClickListener(new PhotoPickerClickListener(this, dialog, 1));
        } else if (id == R.id.delete_iv) {
            // A fresh PendingImage drops the old name, path and image id together.
            photoState = new PendingImage();
            showPhoto(null);
        } else if (id == R.id.addnewremind) {
            AlertItem item = new AlertItem();
            item.setType(0);
            // A new reminder starts at one day before, at 09:00.
            item.setMinute(1440);
            item.setAttime("0900");
            addReminderView(item, false);
        }
    }

    @Override
    public void onShareSelected(String ids) {
        selectedUserIds = ids;
        showPeople();
    }

    /** Where the camera writes its picture on systems before Android 7. */
    public final Uri getOutputImageUri() {
        // The name is the current time in milliseconds, and the camera branch of onActivityResult
        // reads it back.
        photoName = String.valueOf(System.currentTimeMillis());
        return Uri.fromFile(new File(getExternalFilesDir("") + imageFolder, photoName));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the photo unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        File folder = new File(getExternalFilesDir("") + imageFolder);
        // Makes the folder before either branch writes into it or builds a path from it.
        folder.mkdirs();
        try {
            // A gallery result is copied into the folder under a random UUID name.
            if (requestCode == 100 && data != null && data.getData() != null) {
                photoName = UUID.randomUUID().toString();
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     FileOutputStream out = new FileOutputStream(new File(folder, photoName))) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which stops the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else if (requestCode != 1) {
                return;
            }
            // Name, image id and path all point to the same file, and selected marks it as a new
            // image.
            photoState.name = photoName;
            photoState.imageId = photoName;
            photoState.path = new File(folder, photoName).getPath();
            photoState.selected = true;
            showPhoto(photoState.path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Tells the trip's members that it was "added" or "edited", through the data store's sync. */
    public final void notifyTripUpdate(TripRecord trip, String action) {
        // The broadcast is limited to this app's package. It carries the trip's data id and the
        // action word.
        Intent intent = new Intent("downloadsync");
        intent.setPackage(getPackageName());
        intent.putExtra("tripId", trip.getFc_dataId());
        intent.putExtra("action", action);
        sendBroadcast(intent);
    }
}
