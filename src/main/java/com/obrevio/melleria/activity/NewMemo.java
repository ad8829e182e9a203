/*
 * Lets the user create or edit a memo for the current circle: its text, a date, up to three photo
 * slots, a privacy choice and a list of users to notify. onCreate reads the "neworupdate" extra,
 * loads the stored note and its image ids in edit mode, and fills the slot views and photoList.
 * Photo picks come back through onActivityResult and addPhotoBitmap; removals go through
 * removePhoto or the preview result into removedPhotos. The save menu item builds a NoteRecord,
 * writes it and its images through FamilyDataStore, starts background upload, delete and notify
 * threads, and finishes with result code 1. photoCount, photoList and the three slot views are
 * shared state that every step must keep in step.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ImageAttachment;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.DelayedTask;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.UUID;

import app.melleria.store.FamilyDataStore;
import app.dialog.ShareChoiceDialog;
import app.dialog.PrivacyDialog;
import listeners.ActionCallback;
import listeners.NotifySelectionListener;
import util.DialogHelper;
import util.StringHelper;

// Class: NewMemo
public class NewMemo extends com.obrevio.melleria.activity.ThemedActivity
        implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener,
        ActionCallback,
        NotifySelectionListener,
        PrivacyDialog.PrivacyChoiceListener {

    /**
     * Shared zero used for the delete flag of a new record, the cleared time fields, layout
     * margins and loop starts, so changing it would change all of these at once.
     */
    public static final int DEFAULT_ZERO = 0;

    // Inner class: ImageReceiver
    public final class ImageReceiver extends BroadcastReceiver {
        /**
         * Handles the "downloadok" broadcast registered in onCreate, whose "uuid" extra names a
         * thumbnail as an attachment UUID followed by "_s". The first photoList entry whose UUID
         * matches gets the loaded image in the slot with the same index and has it cached on the
         * attachment; the method then returns, so later entries are not checked. A null or
         * recycled bitmap leaves both the view and the attachment untouched.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String stringExtra = intent.getStringExtra("uuid");
            // A null or empty list falls through with no work, so a broadcast that arrives before
            // any photo is listed is ignored.
            if (photoList != null) {
                if (photoList.size() > 0) {
                    for (int photoListValue = 0; photoListValue < photoList.size(); photoListValue++) {
                        if ((photoList.get(photoListValue).getUUID() + "_s").equals(stringExtra)) {
                            Bitmap loadLargeImage = ImageUtils.loadScaledImage(NewMemo.this, photoList.get(photoListValue).getUUID() + "_s");
                            // Only indexes 0, 1 and 2 have views. A match at a higher index is
                            // cached on the attachment but shown nowhere.
                            if (photoListValue == 0) {
                                if (loadLargeImage != null && !loadLargeImage.isRecycled()) {
                                    imageView1.setImageBitmap(loadLargeImage);
                                }
                            } else if (photoListValue == 1) {
                                if (loadLargeImage != null && !loadLargeImage.isRecycled()) {
                                    imageView2.setImageBitmap(loadLargeImage);
                                }
                            } else if (photoListValue == 2) {
                                if (loadLargeImage != null && !loadLargeImage.isRecycled()) {
                                    imageView3.setImageBitmap(loadLargeImage);
                                }
                            }
                            if (loadLargeImage != null && !loadLargeImage.isRecycled()) {
                                photoList.get(photoListValue).setBitmap(loadLargeImage);
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public EditText noteEditText;
    public TextView privacyText;
    public TextView notifyText;
    public RelativeLayout dateLayout;
    public RelativeLayout photoLayoutAll;
    public RelativeLayout privacyLayout;

    /**
     * Height in pixels, taken from the display in onCreate and replaced by the measured root
     * height on tablets in layoutHandler. It feeds photoBoxHeight.
     */
    public int screenHeight;
    /**
     * Display height read in onCreate and again in onConfigurationChanged. onCreate copies it into
     * screenHeight before the display is read a second time.
     */
    public int displayHeight;
    /**
     * Set from the current configuration; an orientation that is neither landscape nor portrait
     * keeps the previous value.
     */
    public boolean isLandscape;
    public Toolbar toolbar;
    /**
     * A new dialog is built on each tap of the notify text. Its choice comes back through
     * onShareSelected.
     */
    public ShareChoiceDialog notifyDialog;

    /**
     * Timestamp file name set by createImageUri. On Android N and later the camera result rebuilds
     * the photo path from this name inside the images folder, so it has to match the file the
     * camera wrote.
     */
    public String photoFileName;
    public boolean pendingFlagA;
    public boolean pendingFlagB;

    public long pendingTime;
    public RelativeLayout photoRow1;
    public RelativeLayout photoRow2;
    public RelativeLayout photoRow3;

    /**
     * Room left for the photo area: screen height minus a fixed dp allowance and one thumbnail
     * row. It uses 254dp in onCreate and 198dp in the tablet branch of layoutHandler.
     */
    public int photoBoxHeight;

    /**
     * Shown in place of photoContainer whenever photoCount is zero, and hidden otherwise.
     */
    public RelativeLayout addPhotoLayout;

    /**
     * selectedMonth is 1-based, so January is 1. Calendar and DatePickerDialog use 0-based months,
     * so each hand-off subtracts one and each read adds one.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    /**
     * 1 means the note named by the "id" extra is edited. Any other value, including the default
     * 0, creates a new note.
     */
    public int editMode;

    /**
     * Save handler. Every menu click ends up here, but only the save item does work.
     */
    public final Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.save_rl) {
                // Text that equals the empty string is not saved. A tip toast is shown and the
                // screen stays open.
                if (DialogHelper.textEquals(noteEditText, "")) {
                    Toast.makeText(NewMemo.this, R.string.nomemocontenttip, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    NoteRecord noteRecord = new NoteRecord();
                    noteRecord.setIsDelete(DEFAULT_ZERO);
                    GregorianCalendar gregorianCalendar = new GregorianCalendar();
                    // The note date is stored as UTC midnight of the picked day, and onCreate
                    // reads it back in UTC, so the day does not shift with the device time zone.
                    gregorianCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // Example: selectedMonth 3 becomes Calendar month 2 (March). Hour, minute,
                    // second and millisecond are all cleared, so the stored value is the exact
                    // start of that UTC day.
                    gregorianCalendar.set(Calendar.YEAR, selectedYear);
                    gregorianCalendar.set(Calendar.MONTH, selectedMonth - 1);
                    gregorianCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                    gregorianCalendar.set(Calendar.HOUR_OF_DAY, DEFAULT_ZERO);
                    gregorianCalendar.set(Calendar.MINUTE, DEFAULT_ZERO);
                    gregorianCalendar.set(Calendar.SECOND, DEFAULT_ZERO);
                    gregorianCalendar.set(Calendar.MILLISECOND, DEFAULT_ZERO);
                    noteRecord.setnDate(gregorianCalendar.getTimeInMillis());
                    noteRecord.setnContentHtml(noteEditText.getText().toString());
                    // The last-update time is the device clock at save, independent of the chosen
                    // date.
                    noteRecord.setnLastUpdateTime(System.currentTimeMillis());
                    String responseMessage = "";
                    // Edit path. The loaded note's key, record date, creator and circle are
                    // carried over so the update targets the same row. Spare fields 3 to 5 are
                    // copied unchanged from noteData.
                    if (editMode == 1) {
                        noteRecord.setnLocalPK(noteData.getnLocalPK());
                        noteRecord.setnRecordDate(noteData.getnRecordDate());
                        noteRecord.setnCreateUserId(noteData.getnCreateUserId());
                        noteRecord.setnCircleID(noteData.getnCircleID());
                        // Both paths set sync status 1 on the record and on each image they
                        // insert.
                        noteRecord.setSyncstatus(1);
                        if (!photoList.isEmpty()) {
                            // All current photo UUIDs are joined in list order, with a comma after
                            // all but the last, e.g. "a,b,c". onCreate splits this field on
                            // commas. When photoList is empty the field is not set at all.
                            String imageIds = "";
                            for (int i = 0; i < photoList.size(); i++) {
                                ImageAttachment imageAttachment = photoList.get(i);
                                if (i == photoList.size() - 1) {
                                    imageIds = Snippets.builderOf(imageIds)
                                            .append(imageAttachment.getUUID()).toString();
                                } else {
                                    imageIds = Snippets.builderOf(imageIds)
                                            .append(imageAttachment.getUUID()).append(",").toString();
                                }
                            }
                            noteRecord.setNoteimageids(imageIds);
                        }
                        // whoIds is a space-separated list of user ids, and its trailing space is
                        // trimmed before storing. When privacy is private, onChoice has set it to
                        // null, and null is stored.
                        if (whoIds != null && !whoIds.equals("")) {
                            whoIds = DateTimeUtils.trimTrailingSpace(whoIds);
                        }
                        noteRecord.setDataSpareField1(whoIds);
                        // Privacy is stored as decimal text. onCreate parses it back with
                        // Integer.parseInt when the field is non-empty.
                        noteRecord.setDataSpareField2("" + privacyType);
                        noteRecord.setDataSpareField3(noteData.getDataSpareField3());
                        noteRecord.setDataSpareField4(noteData.getDataSpareField4());
                        noteRecord.setDataSpareField5(noteData.getDataSpareField5());
                        // The previous content of the note is passed next to the new record,
                        // together with the current user's name and id.
                        dataManager.updateNote(noteId, noteRecord, true,
                                currentUser.getUserName(), noteData.getnContentHtml(), userId);
                        // Only photos added in this session (isnewadd) get an image row and a
                        // saved thumbnail; stored ones already have both. The upload thread starts
                        // whenever the list is non-empty.
                        if (!photoList.isEmpty()) {
                            for (int i = 0; i < photoList.size(); i++) {
                                if (photoList.get(i).isnewadd()) {
                                    ImageAttachment imageAttachment = photoList.get(i);
                                    imageAttachment.setSyncstatus(1);
                                    imageAttachment.setStatus(1);
                                    imageAttachment.setCircleID(circleId);
                                    dataManager.insertNoteImage(imageAttachment);
                                    Bitmap localbitmap = imageAttachment.getBitmap();
                                    String uuid5 = imageAttachment.getUUID();
                                    imageAttachment.getUrl();
                                    // The thumbnail is written from the in-memory bitmap under the
                                    // attachment's UUID. This is the same UUID that onCreate and
                                    // ImageReceiver later load with the "_s" suffix.
                                    ImageUtils.saveThumbnail(NewMemo.this, localbitmap, uuid5);
                                }
                            }
                            new Thread(new NewMemoAttachmentUploadTask(NewMemo.this)).start();
                        }
                        // Photos removed during editing, collected by removePhoto and by the
                        // preview result, are handled on their own thread only when the list is
                        // non-empty.
                        if (removedPhotos != null && removedPhotos.size() > 0) {
                            new Thread(new DeleteImagesTask(NewMemo.this)).start();
                        }
                        responseMessage = "Memo updated";
                    } else {
                        // Create path. It logs an analytics event, gives the note a random UUID
                        // key and the current time as its record date, and takes creator and
                        // circle from preferences. Share users start as the current user alone.
                        analytics.logEvent("S_Memo_CreateQuantity", null);
                        noteRecord.setnLocalPK(UUID.randomUUID().toString());
                        noteRecord.setnRecordDate(System.currentTimeMillis());
                        noteRecord.setnCreateUserId(userId);
                        noteRecord.setnCircleID(circleId);
                        noteRecord.setSyncstatus(1);
                        noteRecord.setnShareUsers(userId);
                        if (!photoList.isEmpty()) {
                            String imageIds = "";
                            for (int j = 0; j < photoList.size(); j++) {
                                ImageAttachment imageAttachment = photoList.get(j);
                                if (j == photoList.size() - 1) {
                                    imageIds = Snippets.builderOf(imageIds)
                                            .append(imageAttachment.getUUID()).toString();
                                } else {
                                    imageIds = Snippets.builderOf(imageIds)
                                            .append(imageAttachment.getUUID()).append(",").toString();
                                }
                            }
                            noteRecord.setNoteimageids(imageIds);
                        }
                        if (whoIds != null && !whoIds.equals("")) {
                            whoIds = DateTimeUtils.trimTrailingSpace(whoIds);
                        }
                        noteRecord.setDataSpareField1(whoIds);
                        noteRecord.setDataSpareField2("" + privacyType);
                        // The type text comes from the memo string resource, and the same value is
                        // handed to DelayedTask.
                        noteRecord.setIsaddorType(NewMemo.this.getResources()
                                .getString(R.string.memo));
                        dataManager.insertNote(noteRecord, true, currentUser.getUserName());
                        new DelayedTask(NewMemo.this,
                                noteRecord.getIsaddorType()).scheduleDelayedTask();
                        // In create mode every listed photo was added in this session, so all of
                        // them are inserted without checking isnewadd.
                        if (!photoList.isEmpty()) {
                            for (int i = 0; i < photoList.size(); i++) {
                                ImageAttachment imageAttachment = photoList.get(i);
                                imageAttachment.setSyncstatus(1);
                                imageAttachment.setStatus(1);
                                imageAttachment.setCircleID(circleId);
                                dataManager.insertNoteImage(imageAttachment);
                                Bitmap localbitmap = imageAttachment.getBitmap();
                                String uuid5 = imageAttachment.getUUID();
                                imageAttachment.getUrl();
                                ImageUtils.saveThumbnail(NewMemo.this, localbitmap, uuid5);
                            }
                            new Thread(new NewMemoUploadTask(NewMemo.this)).start();
                        }
                        responseMessage = "Memo added";
                    }
                    // The caller receives result code 1 with the saved record under "notedao".
                    // This code is set only on save, never on cancel.
                    Intent intent = new Intent();
                    intent.putExtra("notedao", noteRecord);
                    setResult(1, intent);
                    // The notification thread runs only for public notes (privacyType 0) that have
                    // a non-empty whoIds. It receives whoIds split on single spaces and the
                    // "added" or "updated" message.
                    if (whoIds != null && !whoIds.equals("")) {
                        if (privacyType == 0) {
                            String[] temp_who_array = whoIds.split(" ");
                            new Thread(new MemoEmailNotifyTask(NewMemo.this, responseMessage, noteRecord, temp_who_array)).start();
                        }
                    }
                    // Sets the shared needupdate flag and then closes the screen. Both steps
                    // happen only after a successful save.
                    MyApplication.needupdate = true;
                    NewMemo.this.finish();
                }
            }
            // Returns true for every item, so menu clicks are always reported as handled, even
            // when nothing was done.
            return true;
        }
    };
    /**
     * Kept so onConfigurationChanged can dismiss and rebuild an open picker.
     */
    public DatePickerDialog datePickerDialog;
    public TextView dueDateText;

    /**
     * Stored attachments the user removed. removePhoto adds copies carrying only the UUID, while
     * the preview result adds the original entries. The list is read at save time in edit mode.
     */
    public final ArrayList<ImageAttachment> removedPhotos;
    public RelativeLayout imageLayout1;
    public RelativeLayout imageLayout2;
    public RelativeLayout imageLayout3;

    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView deleteButton1;
    public ImageView deleteButton2;
    public ImageView deleteButton3;

    /**
     * Number of filled slots shown. addPhotoBitmap and the redraw loops keep it at most 3, but
     * edit mode sets it to the number of stored ids. showPhotoOptions compares it with the tapped
     * slot to decide between preview and add.
     */
    public int photoCount;
    /**
     * Side length in pixels of each square slot: (screen width - 67dp) / 3 in onCreate, or (root
     * width - 97dp) / 3 on tablets.
     */
    public int thumbSize;
    /**
     * Users of the current circle, loaded in onCreate. findUserById searches it and the notify
     * dialog lists it.
     */
    public ArrayList<UserSettings> familyUsers;
    /**
     * Taken from the current user. showDatePicker adds one because DatePicker counts days from
     * Calendar.SUNDAY = 1, so a stored 0 makes Sunday the first day.
     */
    public int firstDayOfWeek;

    public ImageReceiver imageReceiver;
    public ImageView privacyIcon;
    public RelativeLayout notifyLayout;
    public LinearLayout photoContainer;
    public int screenWidth;

    /**
     * Message 0 resizes the slots from the measured root layout, and only on tablets.
     * onConfigurationChanged posts it 500 ms later so the new layout has been measured. Example: a
     * root width of 1000 px at density 2 gives 97dp = 194 px, so thumbSize = 806 / 3 = 268.
     */
    public final Handler layoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && MyApplication.ispad) {
                RelativeLayout viewById = (RelativeLayout) getWindow().getDecorView()
                        .findViewById(R.id.root_lin);
                screenWidth = viewById.getMeasuredWidth();
                screenHeight = viewById.getMeasuredHeight();
                int innerWidth = NewMemo.this.screenWidth - dpToPx(NewMemo.this, 97.0f);
                NewMemo.this.thumbSize = innerWidth / 3;
                // Uses a 198dp allowance here, against 254dp in onCreate.
                NewMemo.this.photoBoxHeight = NewMemo.this.screenHeight - dpToPx(NewMemo.this, 198.0f) - NewMemo.this.thumbSize;
                LinearLayout.LayoutParams layoutParam1 =
                        new LinearLayout.LayoutParams(NewMemo.this.thumbSize, NewMemo.this.thumbSize);
                layoutParam1.setMargins(DEFAULT_ZERO, dpToPx(NewMemo.this, 5.0f),
                        DEFAULT_ZERO, DEFAULT_ZERO);
                photoRow1.setLayoutParams(layoutParam1);
                LinearLayout.LayoutParams layoutParam2 =
                        new LinearLayout.LayoutParams(NewMemo.this.thumbSize, NewMemo.this.thumbSize);
                // The second and third slots share one params object with a 30dp left margin;
                // onCreate uses 15dp for the same slots.
                layoutParam2.setMargins(dpToPx(NewMemo.this, 30.0f),
                        dpToPx(NewMemo.this, 5.0f), DEFAULT_ZERO, DEFAULT_ZERO);
                photoRow2.setLayoutParams(layoutParam2);
                photoRow3.setLayoutParams(layoutParam2);
            }
        }
    };

    /**
     * The note loaded in edit mode. It is read only when editMode is 1.
     */
    public NoteRecord noteData;
    public String userId;
    public String noteId;
    public String circleId;
    /**
     * Display names passed to the notify dialog: "All" first when the circle has more than one
     * user, then each user's name, or their email when the name is null.
     */
    public final ArrayList<String> whoNames;

    public String whoText;

    public UserSettings currentUser;
    public final ArrayList<ImageAttachment> photoList;
    public FirebaseAnalytics analytics;
    /**
     * Zone from AppPreferences. It bounds the date picker and gives the default date of a new
     * note.
     */
    public TimeZone timeZone;
    public FamilyDataStore dataManager;
    /**
     * Space-separated user ids to notify. It starts as the empty string and becomes null once the
     * private choice is applied.
     */
    public String whoIds;
    /**
     * False in edit mode when the current user's email differs from the note's creator id; the
     * privacy row is hidden in that case.
     */
    public boolean canEdit;

    /**
     * 1 means private: the notify row is hidden and whoIds is cleared. Any other value is public.
     * It defaults to 0.
     */
    public int privacyType;
    /**
     * Theme colours chosen in onCreate: the selected colour marks a chosen notify list and the
     * hint colour marks the placeholder text.
     */
    public int textColorSelected;
    public int textColorHint;
    /**
     * Drawable placed in the first empty slot as its add placeholder. It depends on the backtheme
     * flag.
     */
    public int deleteIconRes;
    public int defaultImageRes;

    /**
     * Multiplies by density and adds 0.5 before truncating, which rounds positive values to the
     * nearest pixel. Example: 67dp at density 2.75 gives 184.25 + 0.5 = 184.75, which truncates to
     * 184.
     */
    public static int dpToPx(Context context, float someDP) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (someDP * scale + 0.5f);
    }

    /**
     * The lists and defaults are created here, so they exist before onCreate and before any
     * broadcast or callback. whoIds starts empty and canEdit starts true.
     */
    public NewMemo() {
        super();
        whoNames = new ArrayList<String>();
        whoText = "";
        photoList = new ArrayList<ImageAttachment>();
        removedPhotos = new ArrayList<ImageAttachment>();
        whoIds = "";
        canEdit = true;
    }

    /**
     * ActionCallback callbacks this screen does not act on.
     */
    @Override
    public void onPhotoChanged(Bitmap bitmap) {
    }

    @Override
    public void onIconRemoved() {
    }

    /**
     * Stores the dialog's selection as whoIds and rebuilds the label. Each id is looked up, with
     * ", " after every entry but the last. A null or empty selection shows the notify hint in the
     * hint colour.
     */
    @Override
    public void onShareSelected(String selectedIds) {
        whoIds = selectedIds;
        String whoStr = "";
        if (whoIds != null && !whoIds.equals("")) {
            String[] tmp = whoIds.split(" ");
            UserSettings usersetting;
            int i = 0;
            while (true) {
                if (i >= tmp.length) {
                    break;
                }
                usersetting = findUserById(tmp[i]);
                if (i != tmp.length - 1) {
                    whoStr = DialogHelper.appendUser(usersetting, Snippets.builderOf(whoStr),
                            ", ");
                } else {
                    whoStr = StringHelper.appendUser(usersetting, Snippets.builderOf(whoStr));
                }
                i = i + 1;
            }
        }
        if (whoStr.equals("")) {
            notifyText.setText(R.string.notifywho);
            notifyText.setTextColor(textColorHint);
        } else {
            notifyText.setText(whoStr);
            notifyText.setTextColor(textColorSelected);
        }
    }

    /**
     * Request codes 5, 7 and 0 all open LocalFileDetailActivity with the current photo count as
     * "nowsize" and wait for request code 11, which onActivityResult turns into new attachments.
     * Other codes do nothing.
     */
    public final PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            if (requestCode == 5) {
                Intent intent = new Intent();
                intent.setClass(NewMemo.this, LocalFileDetailActivity.class);
                intent.putExtra("nowsize", photoList.size());
                startActivityForResult(intent, 11);
            } else if (requestCode == 7) {
                Intent intent = new Intent();
                intent.setClass(NewMemo.this, LocalFileDetailActivity.class);
                intent.putExtra("nowsize", photoList.size());
                startActivityForResult(intent, 11);
            } else if (requestCode == 0) {
                Intent intent = new Intent();
                intent.setClass(NewMemo.this, LocalFileDetailActivity.class);
                intent.putExtra("nowsize", photoList.size());
                startActivityForResult(intent, 11);
            }
        }
    };

    /**
     * Reads the "_data" column of the first row for the uri. loadInBackground is called directly,
     * so the query runs on the calling thread. getColumnIndexOrThrow throws when the column is
     * absent.
     */
    public String getImagePath(Uri uri) {
        String[] projection = {"_data"};
        CursorLoader cursorLoader = new CursorLoader(this, uri, projection, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String path = cursor.getString(columnIndexOrThrow);
        cursor.close();
        return path;
    }

    /**
     * Linear scan that keeps going after a match, so with duplicate ids the last one wins. It
     * returns null when no id matches.
     */
    public UserSettings findUserById(String id) {
        UserSettings match = null;
        int i = DEFAULT_ZERO;
        while (i < familyUsers.size()) {
            if (familyUsers.get(i).getUserID().equals(id)) {
                match = familyUsers.get(i);
            }
            i = i + 1;
        }
        return match;
    }

    // Opens the preview for an existing photo, or offers to pick or take a new one
    public void showPhotoOptions(int slot) {
        // slot is 1-based and whichRow is 0-based. For a filled slot, the preview gets comma lists
        // in photoList order: type 2 for new photos and 1 for stored ones, UUIDs, and urls and
        // orientations only for new ones, blank for stored ones. Types and ids go through
        // dropLast(…, 1, 0); urls and oris are sent as built. The preview returns on request code
        // 10.
        int whichRow = slot - 1;
        if (photoCount > whichRow) {
            String types = "";
            String ids = "";
            String urls = "";
            String oris = "";
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i).isnewadd()) {
                    types = StringHelper.concat(types, "2,");
                    urls = Snippets.builderOf(urls).append(photoList.get(i).getUrl()).append(",").toString();
                    oris = Snippets.builderOf(oris).append(photoList.get(i).getOrientaion()).append(",").toString();
                } else {
                    types = StringHelper.concat(types, "1,");
                    urls = StringHelper.concat(urls, ",");
                    oris = StringHelper.concat(oris, ",");
                }
                ids = Snippets.builderOf(ids).append(photoList.get(i).getUUID()).append(",").toString();
            }
            String key = StringHelper.dropLast(types, 1, 0);
            String imageIds = StringHelper.dropLast(ids, 1, 0);

            Intent intent = new Intent();
            intent.setClass(NewMemo.this, NoteImagePreiview.class);
            Bundle bundle = new Bundle();
            bundle.putInt("which", whichRow);
            bundle.putBoolean("fromnew", true);
            bundle.putString("types", key);
            bundle.putString("images", imageIds);
            bundle.putString("urls", urls);
            bundle.putString("oris", oris);
            intent.putExtras(bundle);
            startActivityForResult(intent, 10);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            // For an empty slot, a small dialog is shown. It reuses the long-click layout with its
            // two rows relabelled choose-photo and take-photo, and each row's listener receives
            // the dialog.
            View dialogView = LayoutInflater.from(NewMemo.this).inflate(R.layout.longclick, null);
            AlertDialog alertDialog = new AlertDialog.Builder(NewMemo.this).create();
            // FEATURE_NO_TITLE has to be requested before show().
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setView(dialogView);
            alertDialog.show();
            RelativeLayout delete_rl = (RelativeLayout) dialogView.findViewById(R.id.longclickdelete_rl);
            RelativeLayout edit_rl = (RelativeLayout) dialogView.findViewById(R.id.longclickedit_rl);
            TextView delete_tv = (TextView) dialogView.findViewById(R.id.longclickdelete_tv);
            TextView edit_tv = (TextView) dialogView.findViewById(R.id.longclickedit_tv);
            delete_tv.setText(R.string.choosephoto);
            edit_tv.setText(R.string.takephoto);
            delete_rl.setOnClickListener(new NewMemoPhotoClickListener(this, alertDialog));
            edit_rl.setOnClickListener(new NewMemoCameraClickListener(this, alertDialog));
        }
        return;
    }

    /**
     * The picker opens on the selected date, with the month converted back to 0-based. Its range
     * is limited by the two fixed calendars below in the app's time zone.
     */
    public void showDatePicker() {
        datePickerDialog = new DatePickerDialog(
                NewMemo.this, this, selectedYear, selectedMonth - 1, selectedDay);
        datePickerDialog.getDatePicker().setFirstDayOfWeek(firstDayOfWeek + 1);
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTimeZone(timeZone);
        // set() leaves the millisecond field at the current time's value, so the minimum can carry
        // up to 999 extra milliseconds.
        minCalendar.set(1902, 0, 1, 0, 0, 0);
        datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        // A clone keeps the same time zone for the maximum.
        Calendar maxCalendar = (Calendar) minCalendar.clone();
        maxCalendar.set(2036, 11, 31, 23, 59, 59);
        datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Fills the next empty slot, chosen by photoCount, and shows delete buttons on the filled
     * slots. It also puts the deleteIconRes placeholder in the following slot and reveals its row.
     * When photoCount is already 3 or more, the bitmap is not shown and photoCount stays
     * unchanged.
     */
    public void addPhotoBitmap(Bitmap bitmap) {
        // All delete buttons are hidden first, so after the branch only those of filled slots are
        // visible.
        deleteButton1.setVisibility(View.GONE);
        deleteButton2.setVisibility(View.GONE);
        deleteButton3.setVisibility(View.GONE);
        if (photoCount == 0) {
            imageView1.setImageBitmap(bitmap);
            photoCount = photoCount + 1;
            deleteButton1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setImageResource(deleteIconRes);
            photoRow2.setVisibility(View.VISIBLE);
        } else if (photoCount == 1) {
            imageView2.setImageBitmap(bitmap);
            photoCount = photoCount + 1;
            imageView3.setVisibility(View.VISIBLE);
            imageView3.setImageResource(deleteIconRes);
            deleteButton1.setVisibility(View.VISIBLE);
            deleteButton2.setVisibility(View.VISIBLE);
            photoRow3.setVisibility(View.VISIBLE);
        } else if (photoCount == 2) {
            imageView3.setImageBitmap(bitmap);
            photoCount = photoCount + 1;
            deleteButton1.setVisibility(View.VISIBLE);
            deleteButton2.setVisibility(View.VISIBLE);
            deleteButton3.setVisibility(View.VISIBLE);
        }
        // The add row and the photo container are mutually exclusive and follow photoCount.
        if (photoCount == 0) {
            photoContainer.setVisibility(View.GONE);
            addPhotoLayout.setVisibility(View.VISIBLE);
        } else {
            photoContainer.setVisibility(View.VISIBLE);
            addPhotoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing. Request codes: 0 gallery
        // pick, 1 camera, 10 preview return, 11 local file picker.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Branch map: 0 falls to the final else (gallery), 1 to the camera else, 10 to the preview
        // handling below, and 11 to the local-file block. Any other code returns with nothing
        // changed.
        if (requestCode != 0) {
            if (requestCode != 1) {
                if (requestCode != 10) {
                    if (requestCode == 11) {
                        // Three parallel lists with one index per picked file: path, url and
                        // Integer orientation. Each file becomes a rotated square thumbnail shown
                        // via addPhotoBitmap and a new attachment with a fresh UUID, the url flag
                        // set, and its orientation kept. urls and orientations must be at least as
                        // long as paths.
                        ArrayList paths = (ArrayList) data.getSerializableExtra("path");
                        ArrayList urls = (ArrayList) data.getSerializableExtra("url");
                        ArrayList orientations = (ArrayList) data.getSerializableExtra("ori");
                        if (paths != null && paths.size() > 0) {
                            for (int j = DEFAULT_ZERO; j < paths.size(); j++) {
                                String path = (String) paths.get(j);
                                Log.v("mtest", DialogHelper.builderOf("aaaaaaass", path, "  ")
                                        .append((String) urls.get(j)).toString());
                                Bitmap thumbnail = ImageUtils.rotateBitmap(
                                        ImageUtils.loadSquareThumbnail(this, path),
                                        ((Integer) orientations.get(j)).intValue());
                                addPhotoBitmap(thumbnail);
                                String uuid = UUID.randomUUID().toString();
                                ImageAttachment novaImageAttachment = new ImageAttachment();
                                novaImageAttachment.setUrl(path);
                                novaImageAttachment.setUUID(uuid);
                                novaImageAttachment.setBitmap(thumbnail);
                                novaImageAttachment.setIsurl(true);
                                novaImageAttachment.setOrientaion(((Integer) orientations.get(j)).intValue());
                                novaImageAttachment.setNewurl((String) urls.get(j));
                                novaImageAttachment.setIsnewadd(true);
                                photoList.add(novaImageAttachment);
                            }
                        }
                        return;
                    }
                    return;
                }
                // "backids" holds the UUIDs still present after the preview, joined by commas.
                // Entries not in it move to removedPhotos as they are, new or stored. A null value
                // keeps the list and only redraws the slots.
                String backIds = data.getStringExtra("backids");
                if (backIds != null) {
                    String[] keptIds = backIds.split(",");
                    ArrayList<ImageAttachment> previousPhotos = new ArrayList<>();
                    String keptIndices = "";
                    for (int j = DEFAULT_ZERO; j < photoList.size(); j++) {
                        previousPhotos.add(photoList.get(j));
                        for (String keptId : keptIds) {
                            if (keptId.equals(photoList.get(j).getUUID())) {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(keptIndices);
                                stringBuilder.append(j);
                                keptIndices = stringBuilder.toString();
                                break;
                            }
                        }
                    }
                    photoList.clear();
                    for (int i = DEFAULT_ZERO; i < previousPhotos.size(); i++) {
                        // keptIndices holds the kept indices run together as digits, so kept indices 0
                        // and 2 give "02". The contains test is only exact while every index is a
                        // single digit; at ten or more entries "1" would also match inside "10".
                        if (keptIndices.contains("" + i)) {
                            photoList.add(previousPhotos.get(i));
                        } else {
                            removedPhotos.add(previousPhotos.get(i));
                        }
                    }
                }
                // Redraws from scratch: an empty list resets slot 1 to the placeholder, otherwise
                // positions 0 to 2 are filled in order. Entries past index 2 stay listed but are
                // not shown.
                if (photoList.size() == 0) {
                    photoCount = DEFAULT_ZERO;
                    imageView1.setVisibility(View.VISIBLE);
                    deleteButton1.setVisibility(View.GONE);
                    imageView1.setImageResource(deleteIconRes);
                    photoRow2.setVisibility(View.INVISIBLE);
                    photoRow3.setVisibility(View.INVISIBLE);
                    addPhotoLayout.setVisibility(View.VISIBLE);
                    photoContainer.setVisibility(View.GONE);
                } else {
                    addPhotoLayout.setVisibility(View.GONE);
                    photoContainer.setVisibility(View.VISIBLE);
                    for (int j = 0; j < photoList.size(); j++) {
                        if (j == 0) {
                            photoRow1.setVisibility(View.VISIBLE);
                            photoRow2.setVisibility(View.VISIBLE);
                            photoRow3.setVisibility(View.INVISIBLE);
                            deleteButton1.setVisibility(View.VISIBLE);
                            photoCount = 1;
                            imageView1.setImageBitmap(photoList.get(j).getBitmap());
                            imageView2.setVisibility(View.VISIBLE);
                            deleteButton2.setVisibility(View.GONE);
                            imageView2.setImageResource(deleteIconRes);
                        } else if (j == 1) {
                            photoRow2.setVisibility(View.VISIBLE);
                            photoRow3.setVisibility(View.VISIBLE);
                            deleteButton2.setVisibility(View.VISIBLE);
                            photoCount = j + 1;
                            imageView3.setVisibility(View.VISIBLE);
                            deleteButton3.setVisibility(View.GONE);
                            imageView3.setImageResource(deleteIconRes);
                            imageView2.setImageBitmap(photoList.get(j).getBitmap());
                        } else if (j == 2) {
                            deleteButton3.setVisibility(View.VISIBLE);
                            photoCount = j + 1;
                            imageView3.setImageBitmap(photoList.get(j).getBitmap());
                        }
                    }
                }
            } else {
                // The camera branch needs external storage to report "mounted". A missing
                // cameraUri is created here, which also sets a new photoFileName.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    if (cameraUri == null) {
                        cameraUri = createImageUri();
                    }
                    String imagePath;
                    // On Android N and later the path is rebuilt from photoFileName in the
                    // app-specific "MelleRia/IMAGESFOLDER" directory, the same place
                    // createImageUri points to. Earlier versions resolve cameraUri by its
                    // authority or scheme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(getExternalFilesDir(""));
                        builder.append("/MelleRia/IMAGESFOLDER");
                        imagePath = new File(builder.toString(), photoFileName).getAbsolutePath();
                    } else {
                        Log.v("mtest", "getpath" + cameraUri);
                        // Document uris: the primary external volume maps to storage root + "/" +
                        // relative part, e.g. "primary:DCIM/x.jpg" gives the root + "/DCIM/x.jpg".
                        // Download and media documents are resolved through a "_data" query.
                        // Anything else gives null.
                        if (DocumentsContract.isDocumentUri(this, cameraUri)) {
                            if ("com.android.externalstorage.documents"
                                    .equals(cameraUri.getAuthority())) {
                                String documentId = DocumentsContract.getDocumentId(cameraUri);
                                String[] split = documentId.split(":");
                                String volumeType = split[0];
                                if ("primary".equalsIgnoreCase(volumeType)) {
                                    imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                                } else {
                                    imagePath = null;
                                }
                            } else if ("com.android.providers.downloads.documents".equals(cameraUri.getAuthority())) {
                                String documentId = DocumentsContract.getDocumentId(cameraUri);
                                Uri downloadsUri = Uri.parse("content://downloads/public_downloads");
                                // The document id is parsed as a long, so a non-numeric id throws
                                // NumberFormatException.
                                Uri contentUri = ContentUris.withAppendedId(downloadsUri, Long.valueOf(documentId));
                                imagePath = getDataColumn(this, contentUri, null, null);
                            } else if ("com.android.providers.media.documents".equals(cameraUri.getAuthority())) {
                                String documentId = DocumentsContract.getDocumentId(cameraUri);
                                String[] typeAndId = documentId.split(":");
                                String mediaType = typeAndId[0];
                                Uri uri = null;
                                // Only image, video and audio map to a MediaStore table. Any other
                                // type leaves uri null before the query.
                                if ("image".equals(mediaType)) {
                                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                } else if ("video".equals(mediaType)) {
                                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                } else if ("audio".equals(mediaType)) {
                                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                }
                                imagePath = getDataColumn(this, uri, "_id=?", new String[]{typeAndId[1]});
                            } else {
                                imagePath = null;
                            }
                        } else if ("content".equalsIgnoreCase(cameraUri.getScheme())) {
                            // For the photos provider authorities, "contentprovider" is resolved
                            // via getImagePath and the other uses the last path segment. Other
                            // content uris go through getDataColumn.
                            boolean startsWith = "com.google.android.apps.photos.content".equals(cameraUri.getAuthority()) || "com.google.android.apps.photos.contentprovider".equals(cameraUri.getAuthority());
                            if (startsWith) {
                                if (cameraUri.getAuthority().equals("com.google.android.apps.photos.contentprovider")) {
                                    imagePath = getImagePath(cameraUri);
                                } else {
                                    imagePath = cameraUri.getLastPathSegment();
                                }
                            } else {
                                imagePath = getDataColumn(this, cameraUri, null, null);
                            }
                        } else if ("file".equalsIgnoreCase(cameraUri.getScheme())) {
                            imagePath = cameraUri.getPath();
                        } else {
                            imagePath = null;
                        }
                    }
                    Log.v("mtest", "ttttt" + imagePath);
                    // A null path or a missing file adds nothing. Otherwise the EXIF rotation is
                    // applied to a square thumbnail, the result is shown, and a new attachment is
                    // listed; unlike code 11, no orientation is stored on it.
                    if (imagePath != null) {
                        if (!new File(imagePath).exists()) {
                            return;
                        }
                        int orientation = ImageUtils.getExifRotation(imagePath);
                        Bitmap bitmap = ImageUtils.loadSquareThumbnail(this, imagePath);
                        Bitmap rotated = ImageUtils.rotateBitmap(bitmap, orientation);
                        addPhotoBitmap(rotated);
                        ImageAttachment imageObject = new ImageAttachment();
                        imageObject.setUrl(imagePath);
                        String uuid2 = UUID.randomUUID().toString();
                        imageObject.setUUID(uuid2);
                        imageObject.setBitmap(rotated);
                        imageObject.setIsnewadd(true);
                        photoList.add(imageObject);
                    }
                } else {
                    // When storage is not mounted, a fixed long toast is shown and no photo is
                    // added.
                    Toast.makeText(this, "\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // The gallery uri is re-parsed from its string form and resolved to a file path. A
            // missing uri or an unresolved path adds nothing.
            if (data.getData() != null) {
                String imagePath = getImagePath(Uri.parse(data.getData().toString()));
                if (imagePath == null) {
                    return;
                }
                int orientation = ImageUtils.getExifRotation(imagePath);
                Bitmap bitmap = ImageUtils.loadSquareThumbnail(this, imagePath);
                Bitmap rotated = ImageUtils.rotateBitmap(bitmap, orientation);
                addPhotoBitmap(rotated);
                ImageAttachment imageObject2 = new ImageAttachment();
                imageObject2.setUrl(imagePath);
                String uuid = UUID.randomUUID().toString();
                imageObject2.setUUID(uuid);
                imageObject2.setBitmap(rotated);
                imageObject2.setIsnewadd(true);
                photoList.add(imageObject2);
            }
        }
    }

    /**
     * The add-photo row and the first slot both open slot 1. Delete buttons map to slots 1 to 3 in
     * removePhoto.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addphoto_rl:
            case R.id.imagerl1:
                showPhotoOptions(1);
                break;
            case R.id.addtask_duedate_tv:
                showDatePicker();
                break;
            case R.id.delete1_iv:
                removePhoto(1);
                break;
            case R.id.delete2_iv:
                removePhoto(2);
                break;
            case R.id.delete3_iv:
                removePhoto(3);
                break;
            case R.id.imagerl2:
                showPhotoOptions(2);
                break;
            case R.id.imagerl3:
                showPhotoOptions(3);
                break;
            case R.id.notify_tv:
                // The callback is assigned after show(); the dialog's choice comes back through
                // onShareSelected.
                notifyDialog = new ShareChoiceDialog(NewMemo.this,
                        familyUsers, whoIds, whoNames, null, 0, false);
                notifyDialog.title = getResources().getString(R.string.notify);
                notifyDialog.show(getFragmentManager(), "");
                notifyDialog.callback = NewMemo.this;
                break;
            // The dialog starts at the current privacy type, and its choice comes back through
            // onChoice.
            case R.id.privacy_tv:
                PrivacyDialog privacyPopup = new PrivacyDialog(NewMemo.this, privacyType);
                privacyPopup.listener = NewMemo.this;
                privacyPopup.show();
                break;
        }
    }

    /**
     * An open date picker is dismissed and rebuilt so it follows the new configuration. The tablet
     * slot resize is then posted 500 ms later through layoutHandler.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
            showDatePicker();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }
        final WindowManager wm = getWindowManager();
        displayHeight = wm.getDefaultDisplay().getHeight();
        wm.getDefaultDisplay().getWidth();
        layoutHandler.sendEmptyMessageDelayed(0, 500L);
    }

    /**
     * Startup order: shared flags and window features, then the layout, then views and listeners,
     * then preferences and users, then the note or default date, and finally the privacy, notify,
     * date and slot displays, which need all of the above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each opening of the screen starts with an empty shared image cache.
        MyApplication.mImageCaches.clear();
        // Window features have to be requested before setContentView, which runs a few lines
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ispad is a shared static flag rewritten on every creation. layoutHandler and the
        // pre-draw registration below read it.
        if (DateTimeUtils.isTablet(this)) {
            MyApplication.ispad = true;
        } else {
            MyApplication.ispad = false;
        }

        ThemeUtils.applyActivityThemeLocked(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }
        // newUI picks between two layouts and also changes the delete drawables, colours and
        // privacy icon further on.
        if (MyApplication.newUI) {
            setContentView(R.layout.newmemo_new);
        } else {
            setContentView(R.layout.newmemo);
        }

        analytics = FirebaseAnalytics.getInstance(this);
        dataManager = new FamilyDataStore(NewMemo.this);
        final WindowManager wm = getWindowManager();
        displayHeight = wm.getDefaultDisplay().getHeight();
        wm.getDefaultDisplay().getWidth();
        screenHeight = displayHeight;
        // Registered here and unregistered in onDestroy, so every creation must be matched by a
        // destroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("downloadok");
        imageReceiver = new ImageReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 4 = Context.RECEIVER_NOT_EXPORTED
            registerReceiver(imageReceiver, filter, 4);
        } else {
            registerReceiver(imageReceiver, filter);
        }
        // Display size in pixels overrides the screenHeight set above. Example: 1080 px at density
        // 3 gives 67dp = 201 px, so thumbSize = (1080 - 201) / 3 = 293.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        int innerWidth = screenWidth - dpToPx(NewMemo.this, 67.0f);
        thumbSize = innerWidth / 3;
        new ThemeHelper().initIconsWithExtra(NewMemo.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The save item is retitled and routed to menuListener. Navigation clicks go to
        // NewMemoCloseListener.
        toolbar.inflateMenu(R.menu.circleeventmenu);
        toolbar.getMenu().findItem(R.id.save_rl)
                .setTitle(getResources().getString(R.string.save));
        toolbar.setOnMenuItemClickListener(menuListener);
        StringHelper.styleToolbar(getResources(), toolbar);
        toolbar.setNavigationOnClickListener(new NewMemoCloseListener(this));
        // A missing "neworupdate" extra defaults to 0, the create path.
        editMode = getIntent().getIntExtra("neworupdate", DEFAULT_ZERO);
        dateLayout = (RelativeLayout) findViewById(R.id.date_rl);
        photoLayoutAll = (RelativeLayout) findViewById(R.id.all_rl);
        notifyLayout = (RelativeLayout) findViewById(R.id.notify_rl);
        notifyText = (TextView) findViewById(R.id.notify_tv);
        notifyText.setOnClickListener(this);
        addPhotoLayout = (RelativeLayout) findViewById(R.id.addphoto_rl);
        photoContainer = (LinearLayout) findViewById(R.id.photo_lin);
        addPhotoLayout.setOnClickListener(this);
        privacyLayout = (RelativeLayout) findViewById(R.id.privacy_rl);
        privacyText = (TextView) findViewById(R.id.privacy_tv);
        privacyIcon = (ImageView) findViewById(R.id.privacy_iv);
        noteEditText = (EditText) findViewById(R.id.note_et);
        dueDateText = (TextView) findViewById(R.id.addtask_duedate_tv);
        imageView1 = (ImageView) findViewById(R.id.image1);
        imageView2 = (ImageView) findViewById(R.id.image2);
        imageView3 = (ImageView) findViewById(R.id.image3);
        imageLayout1 = (RelativeLayout) findViewById(R.id.imagerl1);
        imageLayout2 = (RelativeLayout) findViewById(R.id.imagerl2);
        imageLayout3 = (RelativeLayout) findViewById(R.id.imagerl3);
        deleteButton1 = (ImageView) findViewById(R.id.delete1_iv);
        deleteButton2 = (ImageView) findViewById(R.id.delete2_iv);
        deleteButton3 = (ImageView) findViewById(R.id.delete3_iv);
        if (MyApplication.newUI) {
            // All three buttons pick the same drawable for a given backtheme value; the third
            // writes the condition inverted with swapped results.
            Drawable drawable1 = ContextCompat.getDrawable(NewMemo.this, MyApplication.backtheme ? R.drawable.delete_circle_newgray : R.drawable.delete_circle_newbackgray);
            deleteButton1.setImageDrawable(drawable1);
            Drawable drawable2 = ContextCompat.getDrawable(NewMemo.this, MyApplication.backtheme ? R.drawable.delete_circle_newgray : R.drawable.delete_circle_newbackgray);
            deleteButton2.setImageDrawable(drawable2);
            Drawable drawable3 = ContextCompat.getDrawable(NewMemo.this, !MyApplication.backtheme ? R.drawable.delete_circle_newbackgray : R.drawable.delete_circle_newgray);
            deleteButton3.setImageDrawable(drawable3);
        }
        photoRow1 = (RelativeLayout) findViewById(R.id.rl1);
        photoRow2 = (RelativeLayout) findViewById(R.id.rl2);
        photoRow3 = (RelativeLayout) findViewById(R.id.rl3);
        dueDateText.setOnClickListener(this);
        imageLayout1.setOnClickListener(this);
        imageLayout2.setOnClickListener(this);
        imageLayout3.setOnClickListener(this);
        deleteButton1.setOnClickListener(this);
        deleteButton2.setOnClickListener(this);
        deleteButton3.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        // Initial slot sizes: squares of thumbSize with a 5dp top margin, and a 15dp left margin
        // on the second and third.
        LinearLayout.LayoutParams layoutParam1 =
                new LinearLayout.LayoutParams(thumbSize, thumbSize);
        layoutParam1.setMargins(0, dpToPx(NewMemo.this, 5.0f), 0, 0);
        photoRow1.setLayoutParams(layoutParam1);
        LinearLayout.LayoutParams layoutParam2 =
                new LinearLayout.LayoutParams(thumbSize, thumbSize);
        layoutParam2.setMargins(dpToPx(NewMemo.this, 15.0f),
                dpToPx(NewMemo.this, 5.0f), 0, 0);
        photoRow2.setLayoutParams(layoutParam2);
        photoRow3.setLayoutParams(layoutParam2);
        noteEditText.requestFocus();
        // NewMemoHideKeyboardTask runs once after 200 ms on the Timer's own thread, after focus is
        // given to the text field.
        new Timer().schedule(new NewMemoHideKeyboardTask(this), 200L);
        View decorView = getWindow().getDecorView();
        // photoBoxHeight starts as screen height - 254dp - thumbSize; the tablet handler
        // recomputes it.
        int photoMaxHeight = screenHeight - dpToPx(NewMemo.this, 254.0f) - thumbSize;
        photoBoxHeight = photoMaxHeight;
        // Tablets also get a pre-draw listener on root_lin. Every device gets a global layout
        // listener on the decor view.
        if (MyApplication.ispad) {
            final RelativeLayout root_lin = (RelativeLayout) decorView.findViewById(R.id.root_lin);
            ViewTreeObserver viewTreeObserver = root_lin.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new NewMemoPreDrawListener(NewMemo.this, root_lin));
        }
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new NewMemoLayoutListener(NewMemo.this, decorView));
        new ThemeHelper().applyListTheme(NewMemo.this);
        if (MyApplication.newUI) {
            if (MyApplication.backtheme) {
                textColorSelected = getResources().getColor(R.color.white);
                textColorHint = getResources().getColor(R.color.blacktexthintnew);
                deleteIconRes = R.drawable.cancel_goods_icon;
            } else {
                textColorSelected = getResources().getColor(R.color.textcolorblack1);
                textColorHint = getResources().getColor(R.color.addphotograynew);
                deleteIconRes = R.drawable.cancel_goods_icon_;
            }
        } else {
            if (MyApplication.backtheme) {
                textColorSelected = getResources().getColor(R.color.blackthemetextcolor);
                textColorHint = getResources().getColor(R.color.blackgraytext);
                deleteIconRes = R.drawable.cancel_goods_icon;
            } else {
                textColorSelected = getResources().getColor(R.color.textcolorblack);
                textColorHint = getResources().getColor(R.color.signin_user_bg);
                deleteIconRes = R.drawable.cancel_goods_icon_;
            }
        }
        // All three slots start with the add background. The slot display step later replaces the
        // first empty slot's image with deleteIconRes.
        defaultImageRes = R.drawable.addpghoto_bg;
        imageView1.setImageResource(R.drawable.addpghoto_bg);
        imageView2.setImageResource(defaultImageRes);
        imageView3.setImageResource(defaultImageRes);
        // The user and circle ids come from the default preferences file, named after the package
        // plus "_preferences". Missing keys give "".
        timeZone = AppPreferences.getInstance(NewMemo.this).getTimeZone();
        SharedPreferences persistentData = NewMemo.this.getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = persistentData.getString("userID", "");
        // The local variable shadows the field, so the field is assigned explicitly before use.
        String circleId = persistentData.getString("circleID", "");
        this.circleId = circleId;
        familyUsers = dataManager.getUsers(circleId);
        // currentUser is required here, because firstDayOfWeek is read from it straight away.
        currentUser = dataManager.findUserInCurrentCircle(userId);
        firstDayOfWeek = currentUser.getFirstDayofWeek();
        if (familyUsers.size() > 1) {
            whoNames.add("All");
        }
        for (int i = 0; i < familyUsers.size(); i++) {
            if (familyUsers.get(i).getUserName() == null) {
                whoNames.add(familyUsers.get(i).getUserEmail());
            } else {
                whoNames.add(familyUsers.get(i).getUserName());
            }
            // whoText gains every circle user, each followed by a space.
            StringBuilder whoTextBuilder = new StringBuilder().append(whoText);
            whoText = StringHelper.appendUserWithSuffix(familyUsers.get(i), whoTextBuilder, " ");
        }
        // Edit path. It takes the first note found for the circle and id, and reads its date in
        // UTC to match how save stores it, adding one to the month.
        if (editMode == 1) {
            toolbar.setTitle(getResources().getString(R.string.editnote));
            noteId = getIntent().getStringExtra("id");
            noteData = dataManager.findNotes(this.circleId, noteId).get(0);
            GregorianCalendar noteGregorianCalendar = new GregorianCalendar();
            noteGregorianCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            noteGregorianCalendar.setTimeInMillis(noteData.getnDate());
            selectedYear = noteGregorianCalendar.get(Calendar.YEAR);
            selectedMonth = noteGregorianCalendar.get(Calendar.MONTH) + 1;
            selectedDay = noteGregorianCalendar.get(Calendar.DAY_OF_MONTH);
            noteEditText.setText(noteData.getnContentHtml());
            // The cursor is placed at the end of the loaded text.
            noteEditText.setSelection(noteData.getnContentHtml().length());
            // Notify ids come from spare field 1. An empty or null value becomes "", and anything
            // else is passed through appendBoth with a space.
            whoIds = noteData.getDataSpareField1();
            if (whoIds == null || whoIds.equals("")) {
                whoIds = "";
            } else {
                whoIds = DialogHelper.appendBoth(new StringBuilder(), whoIds, " ");
            }
            // Privacy comes from spare field 2 when non-empty; otherwise privacyType stays 0,
            // which is public.
            if (!(noteData.getDataSpareField2() == null || noteData.getDataSpareField2().equals(""))) {
                privacyType = Integer.parseInt(noteData.getDataSpareField2());
            }
            // Each stored id becomes a stored attachment (isnewadd false), and photoCount is set
            // to the number of ids. A thumbnail that is not yet available leaves the attachment
            // without a bitmap and the slot with its placeholder until ImageReceiver fills it. Ids
            // past the third are listed but not shown.
            String imageIds = noteData.getNoteimageids();
            if (imageIds != null && !imageIds.equals("")) {
                deleteButton1.setVisibility(View.GONE);
                deleteButton2.setVisibility(View.GONE);
                deleteButton3.setVisibility(View.GONE);
                String[] ids = imageIds.split(",");
                photoCount = ids.length;
                for (int i = 0; i < ids.length; i++) {
                    Bitmap bitmap = null;
                    if (i == 0) {
                        bitmap = ImageUtils.loadScaledImage(NewMemo.this, ids[i] + "_s");
                        if (bitmap != null && !bitmap.isRecycled()) {
                            imageView1.setImageBitmap(bitmap);
                        }
                        deleteButton1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.VISIBLE);
                        photoRow2.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        bitmap = ImageUtils.loadScaledImage(NewMemo.this, ids[i] + "_s");
                        if (bitmap != null && !bitmap.isRecycled()) {
                            imageView2.setImageBitmap(bitmap);
                        }
                        imageView3.setVisibility(View.VISIBLE);
                        deleteButton1.setVisibility(View.VISIBLE);
                        deleteButton2.setVisibility(View.VISIBLE);
                        photoRow3.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        bitmap = ImageUtils.loadScaledImage(NewMemo.this, ids[i] + "_s");
                        if (bitmap != null && !bitmap.isRecycled()) {
                            imageView3.setImageBitmap(bitmap);
                        }
                        deleteButton1.setVisibility(View.VISIBLE);
                        deleteButton2.setVisibility(View.VISIBLE);
                        deleteButton3.setVisibility(View.VISIBLE);
                    }
                    ImageAttachment attachment = new ImageAttachment();
                    attachment.setUUID(ids[i]);
                    attachment.setIsnewadd(false);
                    if (!(bitmap == null || bitmap.isRecycled())) {
                        attachment.setBitmap(bitmap);
                    }
                    photoList.add(attachment);
                }
            }
            // The privacy row is shown only when the current user's email equals the note's
            // creator id; a null creator id hides it.
            if (noteData.getnCreateUserId() == null || !currentUser.getUserEmail().equals(noteData.getnCreateUserId())) {
                privacyLayout.setVisibility(View.GONE);
                canEdit = false;
            } else {
                privacyLayout.setVisibility(View.VISIBLE);
                canEdit = true;
            }
        } else {
            // Create path. The date defaults to today in the app's time zone, or to the "calendar"
            // extra when present, which must be a GregorianCalendar.
            toolbar.setTitle(getResources().getString(R.string.addnote));
            Calendar noteGregorianCalendar = new GregorianCalendar(timeZone);
            if (this.getIntent().getSerializableExtra("calendar") != null) {
                noteGregorianCalendar = (GregorianCalendar) this.getIntent().getSerializableExtra("calendar");
            }
            selectedYear = noteGregorianCalendar.get(Calendar.YEAR);
            selectedMonth = noteGregorianCalendar.get(Calendar.MONTH) + 1;
            selectedDay = noteGregorianCalendar.get(Calendar.DAY_OF_MONTH);
        }
        // Applies the loaded or default privacy so the rows match it. For private notes this also
        // sets whoIds to null, so the notify label below stays empty.
        onChoice(privacyType);
        // Builds the notify label from whoIds. Unknown ids are skipped, so when the last id is
        // unknown the text ends in ", ", which is trimmed below. Example: three ids with the third
        // unknown give "name1, name2, ", which becomes "name1, name2".
        String notifyStr = "";
        if (whoIds != null && !whoIds.equals("")) {
            String[] tmp = whoIds.split(" ");
            UserSettings usersetting;
            int i = 0;
            while (true) {
                if (i >= tmp.length) {
                    break;
                }
                usersetting = findUserById(tmp[i]);
                if (usersetting != null) {
                    if (i != tmp.length - 1) {
                        notifyStr = DialogHelper.appendUser(usersetting, Snippets.builderOf(notifyStr),
                                ", ");
                    } else {
                        notifyStr = StringHelper.appendUser(usersetting, Snippets.builderOf(notifyStr));
                    }
                }
                i = i + 1;
            }
        }
        if (notifyStr.equals("")) {
            notifyText.setText(R.string.notifywho);
            notifyText.setTextColor(textColorHint);
        } else {
            if (notifyStr.length() >= 2
                    && notifyStr.substring(notifyStr.length() - 2, notifyStr.length()).equals(", ")) {
                notifyStr = StringHelper.dropLast(notifyStr, 2, 0);
            }
            notifyText.setText(notifyStr);
            notifyText.setTextColor(textColorSelected);
        }

        // The date text is "year-MM-dd" with two-digit month and day, e.g. month 3 and day 7 give
        // "-03-07", formatted for display by DateTimeUtils.
        dueDateText.setText(DateTimeUtils.formatYmdLong(NewMemo.this,
                selectedYear + "-" + DateTimeUtils.twoDigits(this.selectedMonth) + "-"
                        + DateTimeUtils.twoDigits(this.selectedDay)));

        // Slot setup from photoCount. The slot after the last filled one gets deleteIconRes and a
        // hidden delete button, and a count of 3 shows all rows. A count above 3 leaves the rows
        // as the load loop set them.
        if (photoCount == 0) {
            photoRow1.setVisibility(View.VISIBLE);
            photoRow2.setVisibility(View.INVISIBLE);
            photoRow3.setVisibility(View.INVISIBLE);
            deleteButton1.setVisibility(View.GONE);
            imageView1.setImageResource(deleteIconRes);
        } else if (photoCount == 1) {
            photoRow1.setVisibility(View.VISIBLE);
            photoRow2.setVisibility(View.VISIBLE);
            photoRow3.setVisibility(View.INVISIBLE);
            deleteButton2.setVisibility(View.GONE);
            imageView2.setImageResource(deleteIconRes);
        } else if (photoCount == 2) {
            photoRow1.setVisibility(View.VISIBLE);
            photoRow2.setVisibility(View.VISIBLE);
            photoRow3.setVisibility(View.VISIBLE);
            deleteButton3.setVisibility(View.GONE);
            imageView3.setImageResource(deleteIconRes);
        } else if (photoCount == 3) {
            photoRow1.setVisibility(View.VISIBLE);
            photoRow2.setVisibility(View.VISIBLE);
            photoRow3.setVisibility(View.VISIBLE);
        }
        if (photoCount == 0) {
            photoContainer.setVisibility(View.GONE);
            addPhotoLayout.setVisibility(View.VISIBLE);
        } else {
            photoContainer.setVisibility(View.VISIBLE);
            addPhotoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * monthOfYear from the picker is 0-based and is stored plus one. Only the label and the
     * selected fields change; nothing is saved until the save item is used.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        TextView textView = dueDateText;
        StringBuilder dateStringBuilder = DialogHelper.numberBuilder(year, "-");
        int month = monthOfYear + 1;
        textView.setText(DateTimeUtils.formatYmdLong(NewMemo.this,
                dateStringBuilder.append(DateTimeUtils.twoDigits(month)).append("-")
                        .append(DateTimeUtils.twoDigits(dayOfMonth)).toString()));
        selectedYear = year;
        selectedMonth = month;
        selectedDay = dayOfMonth;
    }

    /**
     * Pairs with the registration in onCreate. Unregistering is done before the superclass
     * teardown.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(imageReceiver);
        super.onDestroy();
    }

    /**
     * Results are delegated to PermissionHelper. permissionCallback opens the local file picker
     * for codes 0, 5 and 7.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(NewMemo.this, requestCode, permissions, grantResults, permissionCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Type 1 hides the notify row and sets whoIds to null, so save stores null and sends no
     * notification. Other types show the row. With newUI the icon is then replaced by a single
     * drawable whatever the type. The list theme is reapplied on every call.
     */
    @Override
    public void onChoice(int type) {
        new ThemeHelper().applyListTheme(NewMemo.this);
        privacyType = type;
        if (privacyType == 1) {
            notifyLayout.setVisibility(View.GONE);
            privacyText.setText(getResources().getString(R.string.privatestr));
            privacyIcon.setImageResource(R.drawable.privacy_3x);
            whoIds = null;
        } else {
            notifyLayout.setVisibility(View.VISIBLE);
            privacyText.setText(getResources().getString(R.string.publicstr));
            privacyIcon.setImageResource(R.drawable.public_icon);
        }
        if (MyApplication.newUI) {
            privacyIcon.setImageResource(R.drawable.privacy_new);
        }
    }

    /**
     * slot is the 1-based position of a delete button. Those buttons are visible only on filled
     * slots, so the index should be inside photoList. Stored photos are queued for deletion by
     * UUID alone; photos added in this session are just dropped.
     */
    public void removePhoto(int slot) {
        // After removal the remaining list is redrawn from position 0. Only positions 0 and 1 are
        // handled, which is enough after removing one of at most three. Example: removing slot 1
        // from A, B, C leaves B in slot 1, C in slot 2, the placeholder in slot 3, and photoCount
        // 2.
        int i = slot - 1;
        if (!photoList.get(i).isnewadd()) {
            ImageAttachment imageObject = new ImageAttachment();
            imageObject.setUUID(photoList.get(i).getUUID());
            removedPhotos.add(imageObject);
        }
        photoList.remove(i);
        // An empty list resets slot 1 to the placeholder and brings back the add row.
        if (photoList.size() == 0) {
            photoCount = DEFAULT_ZERO;
            imageView1.setVisibility(View.VISIBLE);
            deleteButton1.setVisibility(View.GONE);
            imageView1.setImageResource(deleteIconRes);
            photoRow2.setVisibility(View.INVISIBLE);
            photoRow3.setVisibility(View.INVISIBLE);
            photoContainer.setVisibility(View.GONE);
            addPhotoLayout.setVisibility(View.VISIBLE);
        } else {
            photoContainer.setVisibility(View.VISIBLE);
            addPhotoLayout.setVisibility(View.GONE);
            for (int position = DEFAULT_ZERO; position < photoList.size(); position++) {
                if (position == 0) {
                    photoRow1.setVisibility(View.VISIBLE);
                    photoRow2.setVisibility(View.VISIBLE);
                    photoRow3.setVisibility(View.INVISIBLE);
                    deleteButton1.setVisibility(View.VISIBLE);
                    photoCount = 1;
                    // A null bitmap, such as a stored thumbnail not yet loaded, keeps slot 1's
                    // previous image. Slot 2 falls back to the add background instead.
                    if (photoList.get(position).getBitmap() != null) {
                        imageView1.setImageBitmap(photoList.get(position).getBitmap());
                    }
                    imageView2.setVisibility(View.VISIBLE);
                    deleteButton2.setVisibility(View.GONE);
                    imageView2.setImageResource(deleteIconRes);
                } else {
                    if (position == 1) {
                        photoRow2.setVisibility(View.VISIBLE);
                        photoRow3.setVisibility(View.VISIBLE);
                        deleteButton2.setVisibility(View.VISIBLE);
                        photoCount = position + 1;
                        imageView3.setVisibility(View.VISIBLE);
                        deleteButton3.setVisibility(View.GONE);
                        imageView3.setImageResource(deleteIconRes);
                        if (photoList.get(position).getBitmap() != null) {
                            imageView2.setImageBitmap(photoList.get(position).getBitmap());
                        } else {
                            imageView2.setImageResource(R.drawable.addpghoto_bg);
                        }
                    }
                }
            }
        }
    }

    /**
     * File uri of the camera target. The camera result creates it when it is still null.
     */
    public Uri cameraUri;

    /**
     * Path is the app's external files dir + "/MelleRia/IMAGESFOLDER/" + a "yyyyMMddHHmmss"
     * timestamp with no extension. photoFileName is set to the same name so the path can be
     * rebuilt later. Two calls within the same second give the same name.
     */
    public Uri createImageUri() {
        StringBuilder builder = new StringBuilder();
        builder.append(getExternalFilesDir(""));
        builder.append("/MelleRia/IMAGESFOLDER");
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Timestamp(System.currentTimeMillis()));
        photoFileName = timeStamp;
        return Uri.fromFile(new File(builder.toString(), timeStamp));
    }

    /**
     * Queries the "_data" column for the uri, with an optional selection. Returns null when the
     * cursor is null or has no rows. The cursor is closed on every path, and any exception is
     * rethrown after closing.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            cursor.close();
            return string;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

}
