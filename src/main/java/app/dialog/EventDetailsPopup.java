/*
 * Shows one calendar event in a popup and runs the actions offered there: edit, delete, share,
 * export and opening a linked recipe. The constructor caches the screen size, app preferences,
 * time zone and helpers. `showDetails` must run before any click, because it inflates the views,
 * loads `currentUser` and `users`, fills every row and attaches this object as the click listener.
 * Phones get a bottom-anchored `Dialog` capped at 80% of the screen height, and tablets get an
 * `AlertDialog`. `onClick` dispatches each action, and the static helpers close whichever dialog
 * exists, set `MyApplication.needupdate` and call `refreshListener`. Events with `islocal == 1`
 * come from the device calendar and are addressed by `local_id`; all others live in the family
 * data store.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RecipeDetails;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventExtras;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.ReminderInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CalendarReminderHelper;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.DelayedTask;
import com.obrevio.melleria.helper.IcsExporter;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.RepeatUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.gms.measurement.internal.Snippets;

import app.melleria.store.CalendarProvider;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import app.ui.StringUtils2;

import listeners.RefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Dialog popup that displays event details with edit, delete, share, and export options.
 */
public final class EventDetailsPopup implements View.OnClickListener {

    /**
     * Reference to the parent activity
     */
    public final Activity activity;

    /**
     * Event shown in the popup
     */
    public final CalendarItem event;

    /**
     * ID of the current user
     */
    public String userID;

    /**
     * Popup dialog used on phones
     */
    public Dialog dialog;

    /**
     * TextView for event title
     */
    public TextView titleText;

    /**
     * TextView for the time of the event
     */
    public TextView timeText;

    /**
     * TextView for repeat text of the event
     */
    public TextView repeatText;

    /**
     * TextView for event location
     */
    public TextView locationText;

    /**
     * Session preferences
     */
    public final AppPreferences sessionHelper;

    /**
     * Reminder helper class
     */
    public final CalendarReminderHelper reminderHelper;

    /**
     * Relative layout that represents the edit layout which contains edit icon and text
     */
    public RelativeLayout editLayout;

    /**
     * Relative layout that represent the delete layout which contains delete icon and text
     */
    public RelativeLayout deleteLayout;

    /**
     * Relative layout that represent the share layout which contains share icon and text
     */
    public RelativeLayout shareLayout;

    /**
     * Relative layout that represent the export layout which contains export icon and text
     */
    public RelativeLayout exportLayout;

    /**
     * Popup dialog used on tablets
     */
    public AlertDialog alertDialog;

    /**
     * Inflated popup content view
     */
    public View contentView;

    /**
     * Width of the device screen
     */
    public final int screenWidth;

    /**
     * Height of the device screen
     */
    public int screenHeight;

    /**
     * Relative layout for the description of the event
     */
    public RelativeLayout descLayout;

    /**
     * Text view that displays the description of the event
     */
    public TextView descText;

    /**
     * Line under the description
     */
    public TextView descLine;

    /**
     * Alert items of the event
     */
    public ArrayList<EventExtras> alerts;

    /**
     * Icon that opens the recipe of the event
     */
    public ImageView recipeIcon;

    /**
     * Line under the invite row
     */
    public TextView inviteLine;

    /**
     * Relative layout for the invite icon
     */
    public RelativeLayout inviteLayout;

    /**
     * Linear layout that displays the list of users associated with the event
     */
    public LinearLayout userIconsLayout;

    /**
     * Relative layout for event alerts icon
     */
    public RelativeLayout alertLayout;

    /**
     * Linear layout for the list of alerts
     */
    public LinearLayout alertListLayout;

    /**
     * Relative layout for the event notify icon
     */
    public RelativeLayout notifyLayout;

    /**
     * Relative layout for the event privacy icon
     */
    public RelativeLayout privacyLayout;

    /**
     * Line under the notify row
     */
    public TextView notifyLine;

    /**
     * Line under the privacy row
     */
    public TextView privacyLine;

    /**
     * Line under the alert items
     */
    public TextView alertLine;

    /**
     * Text view for the recipe time
     */
    public TextView recipeTimeText;

    /**
     * Name of the person who created the event
     */
    public TextView byWhoText;

    /**
     * Size of a member icon in pixels
     */
    public int iconSize;

    /**
     * Right margin of a member icon in pixels
     */
    public int iconMargin;

    /**
     * Space-separated IDs of the event's members
     */
    public String memberIDs = "";

    /**
     * Space-separated IDs of all users in the circle
     */
    public String allMemberIDs = "";

    /**
     * Callback to refresh the parent view
     */
    public final RefreshListener refreshListener;

    /**
     * Current user
     */
    public UserSettings currentUser;

    /**
     * Users of the current circle
     */
    public ArrayList<UserSettings> users;

    /**
     * Type of privacy of an event
     */
    public int privacy;

    /**
     * Labels of the event_time array, shown for recipe events
     */
    public final String[] eventTimeLabels;

    /**
     * Maximum height of the popup
     */
    public final int maxHeight;

    /**
     * Family calendar database helper
     */
    public final FamilyDataStore database;

    /**
     * Helper for events of the device calendar
     */
    public final CalendarProvider calendarHelper;

    /**
     * ID of the current circle
     */
    public String circleID;

    /**
     * Internal value to store the selected item index
     */
    public int selectedChoice = -1;

    /**
     * Roboto Medium typeface for the share label
     */
    public final Typeface typeface;

    /**
     * Text view that displays who created the event
     */
    public TextView whoText;

    /**
     * Relative layout that displays who created the event
     */
    public RelativeLayout whoLayout;

    /**
     * Text view that displays repeat text object
     */
    public TextView repeatTv;

    /**
     * Relative layout that displays repeat icon
     */
    public RelativeLayout repeatLayout;

    /**
     * Text view that displays the location text
     */
    public TextView locationTv;

    /**
     * Relative layout that displays the location icon
     */
    public RelativeLayout locationLayout;

    /**
     * Start date of the event
     */
    public TextView startDateText;

    /**
     * Start time of the event
     */
    public TextView startTimeText;

    /**
     * End date of the event
     */
    public TextView endDayText;

    /**
     * End time of the event
     */
    public TextView endTimeText;

    /**
     * Calendar icon
     */
    public ImageView eventIcon;

    /**
     * Exports the event
     */
    public final IcsExporter exporter;

    /**
     * Time zone from the app preferences
     */
    public final TimeZone timeZone;

    /**
     * Image view that displays the privacy icon of an event
     */
    public ImageView privacyIcon;

    /**
     * Text view that displays the privacy text of an event
     */
    public TextView privacyText;

    /**
     * Text view listing the members to notify
     */
    public TextView notifyText;

    /**
     * Space-separated IDs of the members to notify
     */
    public String notifyMembers;

    /**
     * Constructor - initializes the helpers used by the event details popup.
     *
     * @param activity        parent activity
     * @param event           event to display
     * @param refreshListener callback to refresh parent view after changes
     */
    public EventDetailsPopup(Activity activity, CalendarItem event, RefreshListener refreshListener) {
        this.activity = activity;
        this.refreshListener = refreshListener;
        this.event = event;

        // Width and height come from the default display in pixels, read once here, so later
        // sizing uses the orientation at construction time.
        Display metrics = this.activity.getWindowManager().getDefaultDisplay();

        int height = metrics.getHeight();
        sessionHelper = AppPreferences.getInstance(activity);
        // This preference time zone is used for all date formatting in the popup and is also
        // handed to the exporter.
        timeZone = sessionHelper.getTimeZone();

        // Multiplying before dividing keeps integer precision: a 1920 px tall screen gives
        // 1920*8/10 = 1536, whereas 8/10 alone would be 0 in int arithmetic.
        maxHeight = height * 8 / 10;
        screenWidth = metrics.getWidth();
        // `screenHeight` is not final because the tablet branch of `showDetails` may overwrite it
        // with the width.
        screenHeight = metrics.getHeight();

        // Initialize database and calendar helpers
        database = new FamilyDataStore(this.activity);

        // The exporter gets the same data store and preference time zone, so exported times match
        // the ones displayed.
        exporter = new IcsExporter(this.activity, database, timeZone);
        calendarHelper = new CalendarProvider();
        reminderHelper = new CalendarReminderHelper(this.activity);

        // Get custom font/typeface
        typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Medium.ttf");
        ThemeHelper themeHelper = new ThemeHelper();

        // The text theme is applied to the activity here, before `showDetails` inflates any of the
        // popup layouts.
        themeHelper.applyTextTheme(activity);

        // Recipe events store an integer index into this array in `DataSpareField3`. An index
        // outside the array throws when `showDetails` reads it.
        eventTimeLabels = this.activity.getResources().getStringArray(com.obrevio.melleria.R.array.event_time);
    }

    // ========================================================================
    // Event Actions - Delete, Delete from Calendar, Edit
    // ========================================================================

    /**
     * Marks the event as deleted, saves it and closes the popup.
     *
     * @param popup the popup showing the event
     */
    public static void deleteEvent(EventDetailsPopup popup) {
        // Mark event as deleted with current timestamp
        popup.event.setHasDeleted(1);
        // The event is not removed. It is kept with `hasDeleted = 1` and a fresh update time, and
        // the changed row is written back through `updateEvent2`.
        popup.event.setLastUpdatateTime(System.currentTimeMillis());

        // `currentUser` is only set by `showDetails`, so this method must not be called before the
        // popup has been shown.
        String dataauserID = popup.currentUser.getUserID();
        String published = popup.currentUser.getUserName();

        popup.database.updateEvent2(popup.event, dataauserID, published);

        // This global flag is raised after every change made from the popup, so other screens know
        // their data is stale.
        MyApplication.needupdate = true;

        // Close the dialog
        if (popup.dialog != null) {
            // The phone dialog is dismissed whenever it exists, but the tablet dialog only if it
            // is still showing.
            popup.dialog.dismiss();
        }

        if (popup.alertDialog != null && popup.alertDialog.isShowing()) {
            popup.alertDialog.dismiss();
        }

        // Refresh parent view to reflect changes
        if (popup.refreshListener != null) {
            // The host refresh runs after the dialogs are closed, so the refreshed view is not
            // covered by the popup.
            popup.refreshListener.refresh();
        }
    }

    /**
     * Removes the device-calendar event (by its local id) and closes the popup; a toast tells
     * whether the provider deleted a row.
     */
    public static void deleteFromCalendar(EventDetailsPopup popup, Activity activity) {
        // `local_id` must be a numeric string, or `parseLong` throws before anything is deleted. A
        // result above 0 shows the success toast, and 0 or below shows the failure toast.
        int result = CalendarProvider.deleteEvent(activity, Long.parseLong(popup.event.getLocal_id()));
        Toast.makeText(activity, result > 0 ? com.obrevio.melleria.R.string.deletesucess : com.obrevio.melleria.R.string.deletefailed,
                Toast.LENGTH_SHORT).show();
        MyApplication.needupdate = true;
        // The shared close path dismisses both dialog kinds and refreshes the host, exactly as the
        // other delete helpers do inline.
        closeAndRefresh(popup);
    }

    /** Closes the popup and its dialog and refreshes the host. */
    public static void closeAndRefresh(EventDetailsPopup popup) {
        // Only one of `dialog` and `alertDialog` is created by `showDetails` (phone or tablet), so
        // each is checked for null.
        if (popup.dialog != null) {
            popup.dialog.dismiss();
        }
        if (popup.alertDialog != null && popup.alertDialog.isShowing()) {
            popup.alertDialog.dismiss();
        }
        if (popup.refreshListener != null) {
            popup.refreshListener.refresh();
        }
    }

    /**
     * Starts a background task for the newly invited members.
     *
     * @param popup       the popup showing the event
     * @param mEvent      the event that users were invited to
     * @param newInviters space-separated string of user IDs who were newly invited
     */
    public static void sendInvitations(EventDetailsPopup popup, CalendarItem mEvent, String newInviters) {
        // `newIn` collects display names only to decide whether any invited ID belongs to a known
        // circle member. The task itself receives the raw `newInviters` string.
        String newIn = "";

        if (newInviters != null && !newInviters.equals("")) {
            // Splitting on a single space means a doubled space yields an empty ID, which
            // `findUser` never matches and which is therefore skipped.
            String[] newinviterIds = newInviters.split(" ");

            for (int i = 0; i < newinviterIds.length; i++) {
                UserSettings user = popup.findUser(newinviterIds[i]);
                if (user != null) {
                    // Every name except the one at the last index is appended with a ", "
                    // separator. If the last ID is unknown, the text ends in that separator, but
                    // it is only tested for emptiness.
                    if (i != newinviterIds.length - 1) {
                        newIn = StringUtils2.appendUserName(user, Snippets.builderOf(newIn), ", ");
                    } else {
                        newIn = StringUtils.appendLastUserName(user, Snippets.builderOf(newIn));
                    }
                }
            }
        }

        // Only start when a known member was invited and the event is public (privacy == 0)
        if (newIn != null && !newIn.equals("")
                && popup.privacy == 0) {
            // The invitation task runs on a plain background thread so the UI thread is not
            // blocked. It starts only for public events with at least one recognised invitee.
            Thread senderThread = new Thread(new InvitationEmailTask(popup, mEvent, newInviters));
            senderThread.start();
        }
    }

    /**
     * Deletes the event from the device calendar and closes the popup.
     *
     * @param popup        the popup showing the event
     * @param idaydayevent the activity used for the result toast
     */
    public static void deleteLocalEvent(EventDetailsPopup popup, Activity idaydayevent) {
        // `local_id` must parse as a long, or this throws before the provider is called.
        long ID = Long.parseLong(popup.event.getLocal_id());

        int result = CalendarProvider.deleteEvent(idaydayevent, ID);

        // A result of -1 or 0 shows the failure toast; any other value shows the success toast.
        if (result == -1 || result == 0) {
            Toast.makeText(idaydayevent, com.obrevio.melleria.R.string.deletefailed,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(idaydayevent, com.obrevio.melleria.R.string.deletesucess,
                    Toast.LENGTH_SHORT).show();

        }

        // After the toast, the steps mirror `closeAndRefresh`: flag the update, close whichever
        // dialog exists, then refresh the host.
        MyApplication.needupdate = true;

        // Close the dialog
        if (popup.dialog != null) {
            popup.dialog.dismiss();
        }

        if (popup.alertDialog != null && popup.alertDialog.isShowing()) {
            popup.alertDialog.dismiss();
        }

        // Refresh parent view to reflect changes
        if (popup.refreshListener != null) {
            popup.refreshListener.refresh();
        }
    }

    /**
     * Finds a user from the local users list by their ID.
     *
     * @param userID the user ID to search for
     * @return the UserSettings object if found, null otherwise
     */
    public final UserSettings findUser(String userID) {
        // The loop has no break, so with duplicate IDs the last match wins. No match, or a null
        // ID, returns null. `users` is filled by `showDetails`, so calling this earlier fails on a
        // null list.
        UserSettings found = null;

        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserID().equals(userID)) {
                found = users.get(i);
            }
        }

        return found;
    }

    // ========================================================================
    // Dialog Setup and Display
    // ========================================================================

    /**
     * Creates and displays the event detail dialog.
     * Sets up all views, event handlers, and populates ui with event data.
     */
    public final void showDetails() {

        // Member icons are 25 dp square with a 5 dp right margin, converted to pixels for this
        // device. The new UI later widens the margin to 12 dp.
        iconSize = DateTimeUtils.dpToPx(activity, 25);
        iconMargin = DateTimeUtils.dpToPx(activity, 5);

        // Inflate appropriate layout based on device and theme
        if (MyApplication.ispad) {
            if (MyApplication.newUI) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                contentView = inflater.inflate(com.obrevio.melleria.R.layout.eventdetailspoppad_new, null);
            } else {
                LayoutInflater inflater = LayoutInflater.from(activity);
                contentView = inflater.inflate(com.obrevio.melleria.R.layout.eventdetailspoppad, null);

                // In the old tablet layout the root is a `RelativeLayout`, coloured by the
                // dark-theme flag.
                RelativeLayout linearLayout = (RelativeLayout) contentView
                        .findViewById(com.obrevio.melleria.R.id.linearlayout);

                if (MyApplication.backtheme) {
                    linearLayout.setBackgroundColor(activity
                            .getResources().getColor(com.obrevio.melleria.R.color.blackthemecard));
                } else {
                    linearLayout.setBackgroundColor(activity
                            .getResources().getColor(com.obrevio.melleria.R.color.grayback));
                }
            }
            // The tablet popup is an untitled `AlertDialog` that closes on an outside touch. Its
            // window is resized after `show()`, once the window exists.
            alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setView(contentView);
            alertDialog.show();

            Window window = alertDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layout = window.getAttributes();

            layout.width = WindowManager.LayoutParams.WRAP_CONTENT;

            // The height is clamped to the shorter side. In portrait 1200x1920, `screenHeight`
            // becomes 1200 and the dialog is 1080 px tall; in landscape 1920x1200 it stays 1200
            // and gives 1080 as well. The field keeps this new value afterwards.
            if (screenWidth <= screenHeight) {
                screenHeight = screenWidth;
            }

            layout.height = screenHeight * 9 / 10;
            window.setAttributes(layout);
        } else {
            if (MyApplication.newUI) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                contentView = inflater.inflate(com.obrevio.melleria.R.layout.eventdetailspop_new, null);
            } else {
                LayoutInflater inflater = LayoutInflater.from(activity);
                contentView = inflater.inflate(com.obrevio.melleria.R.layout.eventdetailspop, null);
            }

            // The phone popup uses the custom dialog style and shows before its window attributes
            // are changed.
            dialog = new Dialog(activity, com.obrevio.melleria.R.style.MyDialog);

            dialog.setContentView(contentView);

            dialog.show();
            Window window = dialog.getWindow();

            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layout = window.getAttributes();
            if (MyApplication.ispad) {
                if (screenWidth > screenHeight) {
                    layout.width = screenWidth * 6 / 10;
                } else {
                    layout.width = screenWidth * 8 / 10;
                }
            } else {
                layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Full width, content height and bottom gravity make the phone popup sit at the bottom
            // of the screen like a sheet.
            layout.gravity = Gravity.BOTTOM;
            window.setAttributes(layout);

            final LinearLayout linearLayout = (LinearLayout) contentView
                    .findViewById(com.obrevio.melleria.R.id.linearlayout);

            // Only the old phone layout is coloured here. The new layout keeps the background
            // defined in its own resources.
            if (!MyApplication.newUI) {
                if (MyApplication.backtheme) {
                    linearLayout.setBackgroundColor(activity
                            .getResources().getColor(com.obrevio.melleria.R.color.blackthemecard));
                } else {
                    linearLayout
                            .setBackgroundColor(activity.getResources().getColor(com.obrevio.melleria.R.color.grayback));
                }
            }

            final ScrollView scroll = (ScrollView) contentView
                    .findViewById(com.obrevio.melleria.R.id.scroll);

            // The real content height is known only after layout, so a one-shot pre-draw listener
            // checks it. If it exceeds `maxHeight`, both the window and the scroll view are
            // capped.
            ViewTreeObserver vto = linearLayout.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int linearLayoutHeight = linearLayout.getHeight();

                    if (linearLayoutHeight > maxHeight) {
                        Window window1 = dialog.getWindow();
                        window1.getDecorView().setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams layout = window1.getAttributes();
                        layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layout.height = maxHeight;
                        layout.gravity = Gravity.BOTTOM;

                        // 56 dp is kept outside the scroll view for the rest of the layout. With
                        // `maxHeight` 1536 px and density 3, the scroll view gets 1536 - 168 =
                        // 1368 px.
                        int dpToPx = DateTimeUtils.dpToPx(activity, 56);

                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (maxHeight - dpToPx));

                        scroll.setLayoutParams(linearLayoutParams);

                        if (MyApplication.ispad) {
                            if (screenWidth > screenHeight) {
                                layout.width = screenWidth * 6 / 10;
                            } else {
                                layout.width = screenWidth * 8 / 10;
                            }
                        } else {
                            layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        window1.setAttributes(layout);
                    }

                    ViewTreeObserver vto = linearLayout.getViewTreeObserver();
                    // The listener removes itself so the check runs once. Returning false skips
                    // the current frame, so the next frame draws with the capped size.
                    vto.removeOnPreDrawListener(this);
                    return false;
                }
            });
        }

        // ====================================================================
        // Initialize View References
        // ====================================================================
        editLayout = (RelativeLayout) contentView.findViewById(com.obrevio.melleria.R.id.edit_rl);
        // These rows exist in every layout. The location, creator and repeat rows below exist only
        // in the new-UI layouts, so those fields stay null otherwise and are only used under
        // new-UI checks.
        shareLayout = (RelativeLayout) contentView.findViewById(com.obrevio.melleria.R.id.share_rl);
        exportLayout = (RelativeLayout) contentView.findViewById(com.obrevio.melleria.R.id.export_rl);
        deleteLayout = (RelativeLayout) contentView.findViewById(com.obrevio.melleria.R.id.delete_rl);
        titleText = (TextView) contentView.findViewById(com.obrevio.melleria.R.id.details_title);
        timeText = (TextView) contentView.findViewById(com.obrevio.melleria.R.id.details_time);
        repeatText = (TextView) contentView.findViewById(com.obrevio.melleria.R.id.details_repeat);
        locationText = (TextView) contentView.findViewById(com.obrevio.melleria.R.id.details_location);
        byWhoText = (TextView) contentView.findViewById(com.obrevio.melleria.R.id.details_bywho);
        recipeIcon = (ImageView) contentView.findViewById(com.obrevio.melleria.R.id.recipe_details);

        inviteLayout = contentView.findViewById(com.obrevio.melleria.R.id.invite_rl);
        userIconsLayout = contentView.findViewById(com.obrevio.melleria.R.id.share_lin);
        inviteLine = contentView.findViewById(com.obrevio.melleria.R.id.invite_line);
        recipeTimeText = contentView.findViewById(com.obrevio.melleria.R.id.recipe_time_tv);
        privacyLayout = contentView.findViewById(com.obrevio.melleria.R.id.privacy_rl);
        privacyIcon = contentView.findViewById(com.obrevio.melleria.R.id.privacy_iv);
        privacyLine = contentView.findViewById(com.obrevio.melleria.R.id.privacy_line);
        privacyText = contentView.findViewById(com.obrevio.melleria.R.id.privacy_tv);
        TextView shareTv = contentView.findViewById(com.obrevio.melleria.R.id.share_tv);
        shareTv.setTypeface(typeface);
        notifyLayout = contentView.findViewById(com.obrevio.melleria.R.id.notify_rl);
        notifyText = contentView.findViewById(com.obrevio.melleria.R.id.notify_tv);
        notifyLine = contentView.findViewById(com.obrevio.melleria.R.id.notify_line);
        descLayout = contentView.findViewById(com.obrevio.melleria.R.id.desc_rl);
        descText = contentView.findViewById(com.obrevio.melleria.R.id.details_desc);
        descLine = contentView.findViewById(com.obrevio.melleria.R.id.desc_line);
        alertListLayout = contentView.findViewById(com.obrevio.melleria.R.id.alert_lin);
        alertLine = contentView.findViewById(com.obrevio.melleria.R.id.alert_line);
        alertLayout = contentView.findViewById(com.obrevio.melleria.R.id.alert_rl);

        if (MyApplication.newUI) {
            locationLayout = contentView.findViewById(com.obrevio.melleria.R.id.location_rl);
            locationTv = contentView.findViewById(com.obrevio.melleria.R.id.location_tv);
            whoLayout = contentView.findViewById(com.obrevio.melleria.R.id.who_rl);
            whoText = contentView.findViewById(com.obrevio.melleria.R.id.who_tv);
            repeatLayout = contentView.findViewById(com.obrevio.melleria.R.id.repeat_rl);
            repeatTv = contentView.findViewById(com.obrevio.melleria.R.id.repeat_tv);
            iconMargin = DateTimeUtils.dpToPx(activity, 12);
        }

        // All action rows and the recipe icon share this object as their listener, and `onClick`
        // tells them apart by view id.
        editLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        exportLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        recipeIcon.setOnClickListener(this);

        // The user and circle IDs come from the app's default shared-preferences file (package
        // name plus "_preferences"). They default to empty strings.
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName()
                + "_preferences", Context.MODE_PRIVATE);

        userID = preferences.getString("userID", "");
        circleID = preferences.getString("circleID", "");

        // Device-calendar events cannot be invited to or exported, but can be shared into the
        // family calendar. Edit and delete appear only at an access level of 500 or higher. Family
        // events hide the share row instead.
        if (event.getIslocal() == 1) {
            inviteLayout.setVisibility(View.GONE);
            inviteLine.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            if (event.getCalendaracess_level() >= 500) {
                deleteLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.VISIBLE);
            } else {
                deleteLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
            }

            exportLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        // `currentUser` must be found, since its colour setting is read on the next line. It is
        // also needed by the share and delete paths.
        currentUser = database.findUserInCurrentCircle(userID);

        users = database.getUsersWithColors(circleID, currentUser.getOtherusercolors(), userID);

        // Both strings get a trailing space per ID: users A and B give "A B ". They are appended
        // to, not reset, so they assume `showDetails` runs once per popup.
        for (UserSettings user : users) {
            memberIDs = memberIDs + user.getUserID() + " ";
            allMemberIDs = allMemberIDs + user.getUserID() + " ";
        }

        if (event.getIslocal() == 1) {
            // For device events, alerts come from the calendar's reminders for `local_id`, and the
            // notify and privacy rows are hidden.
            alerts = reminderHelper.queryReminders(event.getLocal_id());

            notifyLayout.setVisibility(View.GONE);
            privacyLayout.setVisibility(View.GONE);
            notifyLine.setVisibility(View.GONE);
            privacyLine.setVisibility(View.GONE);
        } else {
            // `DataSpareField2` holds the privacy code as text. Empty or null keeps the default 0
            // (public), and any non-numeric text throws here.
            if (event.getDataSpareField2() != null && !event.getDataSpareField2().equals("")) {
                privacy = Integer.parseInt(event.getDataSpareField2());
            }

            if (MyApplication.newUI) {
                // The new UI only changes the privacy label. The old UI also swaps the privacy
                // icon.
                if (privacy == 0) {
                    ActivityUtils.setTextFromResource(activity, com.obrevio.melleria.R.string.publicstr, privacyText);
                } else {
                    ActivityUtils.setTextFromResource(activity, com.obrevio.melleria.R.string.privatestr, privacyText);
                }
            } else {
                if (privacy == 0) {
                    ActivityUtils.setTextFromResource(activity, com.obrevio.melleria.R.string.publicstr, privacyText);
                    privacyIcon.setImageResource(2131231591);
                } else {
                    ActivityUtils.setTextFromResource(activity, com.obrevio.melleria.R.string.privatestr, privacyText);
                    privacyIcon.setImageResource(2131231590);
                }
            }

            // For family events, alerts are parsed from the event's own alarm string rather than
            // read from the device calendar.
            alerts = CalendarReminderHelper.parseAlarmString(event);

            notifyMembers = event.getNotifyMembers();
            String notifyMessage = "";

            if (notifyMembers == null) {
                notifyMembers = "";
            } else {
                // A null notify list becomes empty; otherwise the stored string is passed through
                // `appendText` with a space separator before splitting.
                notifyMembers = StringUtils2.appendText(new StringBuilder(), notifyMembers, " ");
            }

            // The check for " " skips a list made only of the separator, which would split into
            // nothing useful.
            if (notifyMembers != null && !notifyMembers.equals("") && !notifyMembers.equals(" ")) {
                String[] notifyMembersIds = notifyMembers.split(" ");

                for (int i = 0; i < notifyMembersIds.length; i++) {
                    UserSettings user = findUser(notifyMembersIds[i]);
                    if (user != null) {
                        // Names are joined with ", " except at the last index. Unknown IDs are
                        // skipped, which can leave a trailing ", " that is trimmed further down.
                        if (i != notifyMembersIds.length - 1) {
                            notifyMessage = StringUtils2.appendUserName(user, Snippets.builderOf(notifyMessage),
                                    ", ");
                        } else {
                            notifyMessage = StringUtils.appendLastUserName(user, Snippets.builderOf(
                                    notifyMessage));
                        }
                    }
                }
            }

            // Only the event's creator sees the privacy row. Its divider line is shown only in the
            // old UI.
            if (event.getDataauserID() != null) {
                if (userID.equals(event.getDataauserID())) {
                    privacyLayout.setVisibility(View.VISIBLE);
                    if (!MyApplication.newUI) {
                        privacyLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    privacyLayout.setVisibility(View.GONE);
                    privacyLine.setVisibility(View.GONE);
                }
            } else {
                privacyLayout.setVisibility(View.GONE);
                privacyLine.setVisibility(View.GONE);
            }

            // Private events ("1") never show the notify row. Other events show it only when at
            // least one notify ID matched a circle member.
            if (event.getDataSpareField2() != null && event.getDataSpareField2().equals("1")) {
                notifyLayout.setVisibility(View.GONE);
                notifyLine.setVisibility(View.GONE);
            } else {
                if (notifyMessage.equals("")) {
                    notifyLayout.setVisibility(View.GONE);
                    notifyLine.setVisibility(View.GONE);
                } else {
                    String notifyMembersString;
                    // A message ending in ", " (left when the last notify ID was unknown) is
                    // passed to `substringBy` to drop those two characters. Shorter messages are
                    // used unchanged.
                    if (notifyMessage != null && notifyMessage.length() >= 2) {
                        String twoLast = notifyMessage.substring(notifyMessage.length() - 2, notifyMessage.length());
                        if (twoLast.equals(", ")) {
                            notifyMembersString = StringUtils.substringBy(notifyMessage, 2, 0);
                        } else {
                            notifyMembersString = notifyMessage;
                        }
                    } else {
                        notifyMembersString = notifyMessage;
                    }
                    notifyLayout.setVisibility(View.VISIBLE);
                    notifyText.setText(notifyMembersString);
                }
            }
        }

        // At most five alerts are listed: seven alerts give five rows, and none hides the alert
        // row and its line.
        int count = 0;

        if (alerts != null) {
            if (alerts.size() > 5) {
                count = 5;
            } else {
                count = alerts.size();
            }
        }
        if (count == 0) {
            alertLayout.setVisibility(View.GONE);
            alertLine.setVisibility(View.GONE);
        }

        for (int i = 0; i < count; i++) {
            // The `EventExtras` fields are reused here: `note` carries the at-time, `flags` the
            // delivery type, and `syncState` the minutes before the event.
            AlertItem alert = new AlertItem();
            alert.setAttime(alerts.get(i).note);
            alert.setType(alerts.get(i).flags);
            alert.setMinute(alerts.get(i).syncState);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View alertView = inflater.inflate(com.obrevio.melleria.R.layout.alertviewitem, null);
            alertListLayout.addView(alertView);

            TextView alertValue = alertView
                    .findViewById(com.obrevio.melleria.R.id.remind_tv);
            View deleteRemind = (RelativeLayout) alertView
                    .findViewById(com.obrevio.melleria.R.id.remind_delete);
            RelativeLayout remindLayout = (RelativeLayout) alertView.findViewById(com.obrevio.melleria.R.id.remind_rl);

            int minute = alert.getMinute();
            int type = alert.getType();
            // The at-time is kept only for family all-day events. It is cleared for device events
            // and for timed events, so the time suffix below is skipped.
            if (event.getIslocal() == 1) {
                alert.setAttime("");
            } else {
                if (event.getRepeatIsAllDay() == 0) {
                    alert.setAttime("");
                }
            }
            String atTime = alert.getAttime();
            String alertText;

            // Zero minutes means the alert fires at the event itself: "on the day" for all-day
            // events, "at time of event" otherwise.
            if (minute == 0) {
                if (event.getRepeatIsAllDay() == 1) {
                    alertText = activity.getResources().getString(com.obrevio.melleria.R.string.ondayofevent);
                } else {
                    alertText = activity.getResources().getString(com.obrevio.melleria.R.string.attimeofevent);
                }
            } else {
                int value = -1;
                // All-day alerts are shown in days unless the minutes are whole weeks. 2000
                // minutes truncates to 1 day, and 20160 minutes gives 2 weeks.
                if (event.getRepeatIsAllDay() == 1) {
                    if (minute % (60 * 24 * 7) != 0) {
                        value = 2;
                        minute = minute / (24 * 60);
                    } else {
                        value = 3;
                        minute = minute / (60 * 24 * 7);
                    }
                } else {
                    // Timed alerts use the largest unit that divides exactly. 90 stays 90 minutes,
                    // 120 becomes 2 hours, 1500 becomes 25 hours, 2880 becomes 2 days, and 10080
                    // becomes 1 week.
                    if (minute % 60 != 0) {
                        value = 0;
                    } else {
                        value = 1;
                        minute = minute / 60;
                        if (minute % 24 != 0) {
                            value = 1;
                        } else {
                            value = 2;
                            minute = minute / 24;
                            if (minute % 7 != 0) {
                                value = 2;
                            } else {
                                value = 3;
                                minute = minute / 7;
                            }
                        }
                    }
                }

                // `value` picks the unit (0 minutes, 1 hours, 2 days, 3 weeks), and a count of 1
                // picks the singular string.
                switch (value) {
                    case 0:
                        if (minute == 1) {
                            alertText = ActivityUtils.appendResourceString(activity, com.obrevio.melleria.R.string.beforebyminute, StringUtils2.newBuilder(minute, " "));
                        } else {
                            alertText = ActivityUtils.appendResourceString(activity, com.obrevio.melleria.R.string.beforebyminutes, StringUtils2.newBuilder(minute, " "));
                        }
                        break;

                    case 1:
                        if (minute == 1) {
                            alertText = ActivityUtils.appendResourceString(activity, com.obrevio.melleria.R.string.beforebyhour, StringUtils2.newBuilder(minute, " "));
                        } else {
                            alertText = ActivityUtils.appendResourceString(activity, com.obrevio.melleria.R.string.beforebyhours, StringUtils2.newBuilder(minute, " "));
                        }
                        break;

                    case 2:
                        if (minute == 1) {
                            alertText = ActivityUtils.appendResourceString(activity, com.obrevio.melleria.R.string.beforebyday, StringUtils2.newBuilder(minute, " "));
                        } else {
                            alertText = ActivityUtils.appendResourceString(activity, com.obrevio.melleria.R.string.beforebydays, StringUtils2.newBuilder(minute, " "));
                        }
                        break;

                    case 3:
                        if (minute == 1) {
                            alertText = ActivityUtils.appendResourceString(activity, com.obrevio.melleria.R.string.beforebyweek, StringUtils2.newBuilder(minute, " "));
                        } else {
                            alertText = ActivityUtils.appendResourceString(activity, com.obrevio.melleria.R.string.beforebyweeks, StringUtils2.newBuilder(minute, " "));
                        }
                        break;

                    default:
                        alertText = null;
                        break;
                }
            }
            // A type of 0 leaves the text as it is. Any other type adds the "as email" label after
            // a space.
            if (type == 0) {
            } else {
                alertText = StringUtils.appendWithSpace(alertText, " ")
                        .append(activity.getString(com.obrevio.melleria.R.string.asemail)).toString();
            }

            // The at-time is four HHMM digits: "0930" gives hour 9 and minute 30. The formatted
            // time replaces the literal "09:00" inside the localized string. A value shorter than
            // four characters throws.
            if (event.getRepeatIsAllDay() == 1 && event.getIslocal() != 1) {

                if (atTime != null && !atTime.equals("")) {
                    String att = DateTimeUtils.formatTime(Integer.parseInt(atTime.substring(0, 2)),
                            Integer.parseInt(atTime.substring(2, 4)));
                    alertText = StringUtils.appendWithSpace(alertText, " ").append(activity.getResources()
                            .getString(com.obrevio.melleria.R.string.attime).replace("09:00", att)).toString();
                }
            }
            alertValue.setText(alertText);
            // The list in the popup is read-only, so each row's delete control is hidden. The
            // `AlertItem` is stored as the text view's tag.
            deleteRemind.setVisibility(View.GONE);
            alertValue.setTag(alert);
        }

        titleText.setText(event.getTitle());

        // The old-UI location text is shown only for a non-empty location. The new UI later hides
        // it and uses its own row.
        if (event.getWhere() != null && !event.getWhere().equals("")) {
            locationText.setVisibility(View.VISIBLE);

            locationText.setText(event.getWhere());
        } else {
            locationText.setVisibility(View.GONE);
        }

        if (event.getContent() != null && !event.getContent().equals("")) {
            descLine.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
            descText.setText(event.getContent());
            String desc = event.getContent();
            // Each phone match reuses `ReminderInfo` fields: `minutes` is the start offset and
            // `type` is the end offset in the description. The matched range gets an underline and
            // a span that reacts to taps.
            ArrayList<ReminderInfo> phoneRes = DateTimeUtils.findPhoneNumbers(desc);
            SpannableString s = new SpannableString(desc);
            if (phoneRes.size() > 0) {
                for (int i = 0; i < phoneRes.size(); i++) {
                    ReminderInfo reminderInfo = phoneRes.get(i);

                    s.setSpan(new UnderlineSpan(), reminderInfo.minutes, reminderInfo.type, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    s.setSpan(new PhoneClickableSpan(this, reminderInfo),
                            reminderInfo.minutes, reminderInfo.type, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                descText.setText(s);
                descText.setMovementMethod(LinkMovementMethod.getInstance());
            }

            ArrayList<ReminderInfo> webRes = DateTimeUtils.findWebLinks(desc);
            if (webRes.size() > 0) {
                for (int i = 0; i < webRes.size(); i++) {
                    ReminderInfo reminderInfo = webRes.get(i);
                    PackageManager manager = activity.getPackageManager();

                    if (!reminderInfo.label.contains("http")) {
                        reminderInfo.label = "http://" + reminderInfo.label;
                    }

                    List<ResolveInfo> activities = manager.queryIntentActivities(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(reminderInfo.label)), 0);

                    if (!activities.isEmpty()) {
                        s.setSpan(new URLSpan(reminderInfo.label),
                                reminderInfo.minutes, reminderInfo.type, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                descText.setText(s);
                descText.setMovementMethod(LinkMovementMethod.getInstance());
            }

        } else {
            descLayout.setVisibility(View.GONE);
            descLine.setVisibility(View.GONE);
        }

        // The start time is read in the preference time zone, except for all-day events, which are
        // read in UTC. The result feeds the repeat description.
        GregorianCalendar startCalendar = new GregorianCalendar(timeZone);

        if (event.getRepeatIsAllDay() == 1) {
            startCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        long starttime = event.getRepeatStartTime();

        startCalendar.setTimeInMillis(starttime);

        // The literal "one time event" marks a non-repeating event. Any other value is turned into
        // a readable rule by `RepeatUtil`.
        if (event.getRepeat().equals("one time event")) {
            repeatText.setVisibility(View.GONE);
        } else {
            repeatText.setVisibility(View.VISIBLE);

            String s = RepeatUtil.getRepeatDescription(activity, event.getRepeat(), startCalendar, timeZone);

            repeatText.setText(s);
        }

        if (MyApplication.newUI) {
            LinearLayout liDetailsTime = (LinearLayout) contentView.findViewById(com.obrevio.melleria.R.id.li_details_time);
            RelativeLayout liDetailsTimeNew = (RelativeLayout) contentView.findViewById(com.obrevio.melleria.R.id.li_details_time_new);
            // Timed events in the new UI show a start/end block built from the map keys fromTime,
            // fromDate, toTime and toDate. All-day events hide the two time fields. Other items
            // fall back to the one-line time text.
            if (event.isIsevent()) {
                liDetailsTime.setVisibility(View.GONE);
                liDetailsTimeNew.setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) contentView.findViewById(com.obrevio.melleria.R.id.iv);
                imageView.setColorFilter(ThemeHelper.getThemeDarkColor(activity));
                HashMap<String, String> maps = DateTimeUtils.buildTimeRange(activity, event.getRepeatStartTime(),
                        event.getRepeatEndTime(), event.getRepeatIsAllDay(), timeZone);
                startTimeText = contentView.findViewById(com.obrevio.melleria.R.id.tv_stime);
                startDateText = contentView.findViewById(com.obrevio.melleria.R.id.tv_sdat);
                endTimeText = contentView.findViewById(com.obrevio.melleria.R.id.tv_etime);
                endDayText = contentView.findViewById(com.obrevio.melleria.R.id.tv_eday);
                eventIcon = contentView.findViewById(com.obrevio.melleria.R.id.iv);

                if (event.getRepeatIsAllDay() == 1) {
                    startTimeText.setVisibility(View.GONE);
                    endTimeText.setVisibility(View.GONE);
                } else {
                    startTimeText.setVisibility(View.VISIBLE);
                    endTimeText.setVisibility(View.VISIBLE);
                }
                startTimeText.setText(maps.get("fromTime"));
                startDateText.setText(maps.get("fromDate"));
                endTimeText.setText(maps.get("toTime"));
                endDayText.setText(maps.get("toDate"));
            } else {
                liDetailsTime.setVisibility(View.VISIBLE);
                liDetailsTimeNew.setVisibility(View.GONE);
                timeText.setText(DateTimeUtils.formatEventTime(activity, event, timeZone));
            }
        } else {
            timeText.setText(DateTimeUtils.formatEventTime(activity, event, timeZone));
        }

        // The creator's name is looked up in the circle. The last match wins, and an unknown
        // creator hides the "created by" text.
        String datauserID = event.getDataauserID();
        String published = "";

        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserID().equals(datauserID)) {
                published = users.get(i).getUserName();
            }
        }

        if (!published.equals("")) {
            byWhoText.setText(activity.getString(com.obrevio.melleria.R.string.Event_CreateBy) + " " + published);
            byWhoText.setVisibility(View.VISIBLE);
        } else {
            byWhoText.setVisibility(View.GONE);
        }

        // `DataSpareField1` holds a recipe ID, which enables the recipe icon. `DataSpareField3`,
        // when present, indexes the meal label array.
        if (event.getDataSpareField1() != null && !event.getDataSpareField1().equals("")) {
            recipeIcon.setVisibility(View.VISIBLE);
            if (event.getDataSpareField3() != null && !(event.getDataSpareField3().equals(""))) {
                recipeTimeText.setText(eventTimeLabels[Integer.parseInt(event.getDataSpareField3())]);
                recipeTimeText.setVisibility(View.VISIBLE);
            }
        } else {
            recipeIcon.setVisibility(View.GONE);
        }

        String whoMembers = event.getWhoMembers();
        userIconsLayout.removeAllViews();
        // If the event's members, plus a trailing space, equal every circle member in the same
        // order, a single "everyone" icon is drawn. The same IDs in a different order fall through
        // to the per-member path.
        if ((whoMembers + " ").equals(allMemberIDs)) {
            MyUserIcon myIcon = new MyUserIcon(activity);
            myIcon.bindUser(null, 5, true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            params.setMargins(0, 0, iconMargin, 0);
            myIcon.setLayoutParams(params);
            userIconsLayout.addView(myIcon);
        } else {
            if (whoMembers != null) {
                memberIDs = whoMembers;

                // The number of icons that fit is the screen width minus 88 dp, divided by 30 dp
                // per icon. On a 1080 px screen at density 3: (1080 - 264) / 90 = 9 icons.
                int sum = (int) ((float) (activity.getWindowManager().getDefaultDisplay().getWidth()) - DateTimeUtils.dpToPx(activity, 88));
                int icons = sum / DateTimeUtils.dpToPx(activity, 30);
                String newMembers = "";

                // IDs that are not in the current circle are dropped, and the kept ones are
                // rebuilt into `memberIDs`. Later share actions use this filtered field.
                if (memberIDs != null && !memberIDs.equals("")) {
                    String[] memberIds = memberIDs.split(" ");
                    memberIDs = "";

                    // Keep only the IDs of users in the current circle
                    for (int i = 0; i < memberIds.length; i++) {
                        boolean notFound = true;
                        for (int j = 0; j < users.size(); j++) {
                            if (memberIds[i].equals(users.get(j).getUserID())) {
                                notFound = false;
                                break;
                            }
                        }

                        if (notFound) {
                        } else {
                            newMembers = StringUtils2.appendText(new StringBuilder().append(newMembers), memberIds[i], " ");
                        }
                    }

                    memberIDs = newMembers;
                }

                if (memberIDs != null && !memberIDs.equals("")) {
                    String[] memberIds = memberIDs.split(" ");

                    // The number of icons drawn is the smaller of the member count and the number
                    // that fit.
                    if (memberIds.length > icons) {
                    } else {
                        icons = memberIds.length;
                    }

                    for (int i = 0; i < icons; i++) {
                        MyUserIcon myIcon = new MyUserIcon(activity);

                        // Every remaining ID was matched against `users` above, so the lookup
                        // finds a user. A decodable Base64 avatar is drawn as a circle; otherwise
                        // the icon is bound to the user directly.
                        UserSettings user = findUser(memberIds[i]);

                        Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(user.getUserIcon(), true);

                        if (bitmap != null) {
                            myIcon.setImageBitmap(bitmap);
                        } else {
                            myIcon.bindUser(user, 5, false);
                        }

                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(iconSize, iconSize);

                        imgParams.setMargins(0, 0, iconMargin, 0);
                        myIcon.setLayoutParams(imgParams);

                        userIconsLayout.addView(myIcon);
                    }

                    // When members outnumber the icon slots, a text view built from " +" is added.
                    // `setOverflowText` receives the total count and the shown count, for example
                    // 12 and 9.
                    if (memberIds.length > icons) {
                        TextView overflowText = new TextView(activity);

                        overflowText.setPadding(0, 0, 0, iconMargin);

                        String newText = " +";

                        StringBuilder builder = new StringBuilder(newText);
                        String replaceText = "";
                        StringUtils2.setOverflowText(memberIds.length, icons, builder, replaceText, overflowText);
                        userIconsLayout.addView(overflowText);
                    }
                }

                // If filtering left exactly the whole circle, the individual icons are replaced by
                // the single "everyone" icon.
                if (memberIDs.equals(allMemberIDs)) {
                    userIconsLayout.removeAllViews();
                    MyUserIcon myIcon = new MyUserIcon(activity);
                    myIcon.bindUser(null, 5, true);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
                    params.setMargins(0, 0, iconMargin, 0);
                    myIcon.setLayoutParams(params);
                    userIconsLayout.addView(myIcon);
                }
            }
        }
        // The new UI moves location, creator and repeat into their own rows, so the old text views
        // are hidden and each row is filled or hidden on its own.
        if (MyApplication.newUI) {
            repeatText.setVisibility(View.GONE);
            byWhoText.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
            repeatText.setVisibility(View.GONE);

            if (event.getWhere() != null && !event.getWhere().equals("")) {
                locationTv.setText(event.getWhere());
            } else {
                locationLayout.setVisibility(View.GONE);
            }

            if (!published.equals("")) {
                whoText.setText(activity.getString(com.obrevio.melleria.R.string.Event_CreateBy) + " " + published);
            } else {
                whoLayout.setVisibility(View.GONE);
            }

            if (event.getRepeat().equals("one time event")) {
                repeatLayout.setVisibility(View.GONE);
            } else {
                String s = RepeatUtil.getRepeatDescription(activity, event.getRepeat(), startCalendar, timeZone);
                repeatTv.setText(s);
            }
            // For recipe events in the new UI, the meal label goes into the end-date field and the
            // calendar icon is swapped for the recipe icon.
            if (event.getDataSpareField1() != null && !event.getDataSpareField1().equals("")) {
                if (event.getDataSpareField3() != null && !(event.getDataSpareField3().equals(""))) {
                    endDayText.setText(eventTimeLabels[Integer.parseInt(event.getDataSpareField3())]);
                    eventIcon.setVisibility(View.GONE);
                    recipeIcon.setVisibility(View.VISIBLE);
                }
            } else {
                recipeIcon.setVisibility(View.GONE);
            }
        }
    }
    // ========================================================================
    // Click Handlers
    // ========================================================================

    /**
     * Handles click events for all interactive elements in the dialog.
     * Shows the register prompt instead when the preferences ask for it;
     * otherwise routes the click to the handler of the clicked view.
     *
     * @param v the view that was clicked
     */
    @Override
    public final void onClick(View v) {

        // While the session is flagged to skip registration, every click opens the registration
        // prompt instead of running the action.
        if (sessionHelper != null && sessionHelper.isSkipRegister()) {
            RegisterPromptDialog dialog2 = new RegisterPromptDialog(activity, sessionHelper);

            dialog2.showRegisterDialog();
        } else {
            Intent intent;

            switch (v.getId()) {
                // The latest version of the linked recipe is loaded. If it is not deleted, the
                // popup closes and the recipe screen opens with its ID. A deleted recipe gets a
                // notice whose "XXX" is replaced by its title. A missing recipe does nothing.
                case com.obrevio.melleria.R.id.recipe_details: {
                    Recipe recipe = database.getLatestRecipe(event.getDataSpareField1());
                    if (recipe != null) {
                        if (recipe.isDelete == 0) {
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                            intent = new Intent();
                            intent.setClass(activity, RecipeDetails.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("recipeID", event.getDataSpareField1());
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {
                            String message = activity.getResources().getString(com.obrevio.melleria.R.string.recipedelete);
                            String title = recipe.title;

                            if (title == null || title.equals("")) {
                                title = "";
                            }
                            if (!(title.equals(""))) {
                                message = message.replace("XXX", title);
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(activity.getResources().getString(com.obrevio.melleria.R.string.norecipe));
                            builder.setMessage(message);
                            builder.setPositiveButton(com.obrevio.melleria.R.string.dialogok, null);
                            AlertDialog dialog2 = builder.create();
                            dialog2.setCanceledOnTouchOutside(true);
                            dialog2.show();
                        }
                    }
                    break;
                }

                // The end-date field doubles as the recipe link in the new UI and behaves the same
                // as the recipe icon.
                case com.obrevio.melleria.R.id.tv_eday: {
                    Recipe recipe = database.getLatestRecipe(event.getDataSpareField1());
                    if (recipe != null) {
                        if (recipe.isDelete == 0) {
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                            intent = new Intent();
                            intent.setClass(activity, RecipeDetails.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("recipeID", event.getDataSpareField1());
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {
                            String message = activity.getResources().getString(com.obrevio.melleria.R.string.recipedelete);
                            String title = recipe.title;

                            if (title == null || title.equals("")) {
                                title = "";
                            }
                            if (!(title.equals(""))) {
                                message = message.replace("XXX", title);
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(activity.getResources().getString(com.obrevio.melleria.R.string.norecipe));
                            builder.setMessage(message);
                            builder.setPositiveButton(com.obrevio.melleria.R.string.dialogok, null);
                            AlertDialog dialog2 = builder.create();
                            dialog2.setCanceledOnTouchOutside(true);
                            dialog2.show();
                        }
                    }
                    break;
                }

                case com.obrevio.melleria.R.id.edit_rl: // Handle "Edit" button click
                    // A one-time device event opens the editor directly. The event travels through
                    // the static `MyApplication.setevent`, with "savewhich" 1 and "neworupdate" 1.
                    if (event.getIslocal() == 1) {
                        if (event.getRepeat().equals("one time event")) {

                            intent = new Intent();
                            intent.setClass(activity, CircleEvent.class);
                            Bundle bundle = new Bundle();

                            selectedChoice = 1;
                            bundle.putInt("savewhich", 1);
                            bundle.putInt("neworupdate", 1);
                            MyApplication.setevent = event;
                            intent.putExtras(bundle);

                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }

                            activity.startActivity(intent);

                        } else {
                            // Repeating events first ask which occurrences to edit. The label set
                            // depends on whether the event has a sync ID.
                            selectedChoice = -1;
                            ArrayList<String> labels;

                            if (event.getEvent_sync_id() != null) {
                                labels = new ArrayList<>(
                                        Arrays.asList(activity.getResources()
                                                .getStringArray(com.obrevio.melleria.R.array.delete_repeating_labels)));
                            } else {
                                labels = new ArrayList<>(
                                        Arrays.asList(activity.getResources()
                                                .getStringArray(com.obrevio.melleria.R.array.delete_repeating_noonlythislabel)));
                            }

                            LayoutInflater inflater = LayoutInflater.from(activity);

                            View choice = inflater.inflate(com.obrevio.melleria.R.layout.savewhicheventchoice, null);

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            final AlertDialog dialog3 = StringUtils.createWithCancel(StringUtils2.setupChoiceBuilder(builder, choice, com.obrevio.melleria.R.string.dialogedit, com.obrevio.melleria.R.string.dialogok, null), com.obrevio.melleria.R.string.dialogcancel, null, builder, true);
                            final Button save = dialog3.getButton(AlertDialog.BUTTON_POSITIVE);
                            ListView listView = (ListView) choice.findViewById(com.obrevio.melleria.R.id.choice_item_lv);
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                                    com.obrevio.melleria.R.layout.my_simple_list_item_single_choice, labels);

                            listView.setAdapter(adapter);
                            listView.setDivider(null);
                            // `selectedChoice` was reset to -1 above, so OK always starts disabled
                            // until `ItemSelectListener` records a choice and enables it.
                            if (selectedChoice == -1) {
                                save.setEnabled(false);
                            }

                            listView.setOnItemClickListener(new ItemSelectListener(this, save));

                            // The positive button's listener is replaced after the dialog is
                            // built, so a tap runs `EventSyncOpenListener` with access to
                            // `dialog3`.
                            save.setOnClickListener(new EventSyncOpenListener(this, dialog3));
                        }
                    } else {
                        // A one-time family event opens the editor with its occurrence start,
                        // repeat window, occurrence count and event ID as extras.
                        if (event.getRepeat().equals("one time event")) {

                            intent = new Intent();
                            intent.setClass(activity, CircleEvent.class);
                            Bundle bundle = new Bundle();

                            selectedChoice = 1;
                            bundle.putInt("savewhich", 1);
                            bundle.putInt("neworupdate", 1);
                            MyApplication.setevent = event;
                            bundle.putLong("starttime", event.getEventstarttime());
                            bundle.putLong("repeatstarttime", event.getRepeatStartTime());
                            bundle.putLong("repeatendtime", event.getRepeatEndTime());
                            bundle.putInt("occurtimes", event.getOccurretimes());
                            bundle.putString("eventID", event.getEventID());

                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }

                            intent.putExtras(bundle);

                            activity.startActivity(intent);

                        } else {
                            selectedChoice = -1;
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            View choice = inflater.inflate(com.obrevio.melleria.R.layout.savewhicheventchoice, null);

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            final AlertDialog dialog3 = StringUtils.createWithCancel(StringUtils2.setupChoiceBuilder(builder, choice, com.obrevio.melleria.R.string.dialogedit, com.obrevio.melleria.R.string.dialogok, null), com.obrevio.melleria.R.string.dialogcancel, null, builder, true);
                            final Button save = dialog3.getButton(AlertDialog.BUTTON_POSITIVE);
                            // Family repeating edits use the full scope labels. OK stays disabled
                            // until `ItemSelectListener2` records a choice.
                            save.setOnClickListener(new EditSaveListener(this, dialog3));

                            ListView l = (ListView) choice.findViewById(com.obrevio.melleria.R.id.choice_item_lv);
                            ArrayList<String> labels = new ArrayList<>(
                                    Arrays.asList(activity.getResources()
                                            .getStringArray(com.obrevio.melleria.R.array.delete_repeating_labels)));
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                                    com.obrevio.melleria.R.layout.my_simple_list_item_single_choice, labels);
                            l.setAdapter(adapter);
                            l.setDivider(null);

                            if (selectedChoice == -1) {
                                save.setEnabled(false);
                            }

                            l.setOnItemClickListener(new ItemSelectListener2(this, save));
                        }
                    }
                    break;

                case com.obrevio.melleria.R.id.delete_rl: // Handle "Delete" button click
                    if (event.getIslocal() == 1) {
                        // A one-time device event gets a plain confirmation dialog. Its OK button
                        // is rewired to `DismissAndRunListener`, which receives the activity.
                        if (event.getRepeat().equals("one time event")) {
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                            builder.setMessage(com.obrevio.melleria.R.string.deleteeventtap).setPositiveButton(com.obrevio.melleria.R.string.dialogok, null);

                            final AlertDialog dialog3 = StringUtils2.buildCancelDialog(builder, com.obrevio.melleria.R.string.dialogcancel, null, builder);

                            final Button delete = dialog3.getButton(AlertDialog.BUTTON_POSITIVE);

                            delete.setOnClickListener(new DismissAndRunListener(this, dialog3, activity));

                        } else {
                            ArrayList<String> labels;
                            // `noonlythisevent` becomes true when the event has a sync ID and is
                            // passed to `DeleteRepeatListener` with the full label set.
                            boolean noonlythisevent = false;
                            if (event.getEvent_sync_id() != null) {
                                labels = new ArrayList<>(Arrays.asList(activity.getResources()
                                        .getStringArray(com.obrevio.melleria.R.array.delete_repeating_labels)));
                                noonlythisevent = true;
                            } else {
                                labels = new ArrayList<>(Arrays.asList(activity.getResources()
                                        .getStringArray(com.obrevio.melleria.R.array.delete_repeating_noonlythislabel)));
                            }

                            selectedChoice = -1;
                            LayoutInflater inflater = LayoutInflater.from(activity);

                            View choice = inflater.inflate(com.obrevio.melleria.R.layout.savewhicheventchoice, null);

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            final AlertDialog dialog3 = StringUtils.createWithCancel(StringUtils2.setupChoiceBuilder(builder, choice, com.obrevio.melleria.R.string.dialogdelete, com.obrevio.melleria.R.string.dialogok, null), com.obrevio.melleria.R.string.dialogcancel, null, builder, true);
                            final Button delete = dialog3.getButton(AlertDialog.BUTTON_POSITIVE);
                            ListView listView = (ListView) choice.findViewById(com.obrevio.melleria.R.id.choice_item_lv);

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                                    com.obrevio.melleria.R.layout.my_simple_list_item_single_choice, labels);

                            listView.setAdapter(adapter);
                            listView.setDivider(null);

                            if (selectedChoice == -1) {
                                delete.setEnabled(false);
                            }

                            // `ItemEnableListener` records the chosen scope and enables the delete
                            // button, which starts disabled.
                            listView.setOnItemClickListener(new ItemEnableListener(this, delete));

                            delete.setOnClickListener(new DeleteRepeatListener(this, dialog3, noonlythisevent, activity));
                        }
                    } else {
                        // A one-time family event confirms first, and `NotifyMembersClickListener`
                        // handles the OK tap.
                        if (event.getRepeat().equals("one time event")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                            builder.setMessage(com.obrevio.melleria.R.string.deleteeventtap).setPositiveButton(com.obrevio.melleria.R.string.dialogok, null);

                            final AlertDialog dialog3 = StringUtils2.buildCancelDialog(builder, com.obrevio.melleria.R.string.dialogcancel, null, builder);

                            final Button delete = dialog3.getButton(AlertDialog.BUTTON_POSITIVE);

                            delete.setOnClickListener(new NotifyMembersClickListener(this, dialog3));
                        } else {
                            selectedChoice = -1;
                            LayoutInflater inflater = LayoutInflater.from(activity);

                            View choice = inflater.inflate(com.obrevio.melleria.R.layout.savewhicheventchoice, null);

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            final AlertDialog dialog3 = StringUtils.createWithCancel(StringUtils2.setupChoiceBuilder(builder, choice, com.obrevio.melleria.R.string.dialogdelete, com.obrevio.melleria.R.string.dialogok, null), com.obrevio.melleria.R.string.dialogcancel, null, builder, true);
                            final Button delete = dialog3.getButton(AlertDialog.BUTTON_POSITIVE);
                            ListView l = (ListView) choice.findViewById(com.obrevio.melleria.R.id.choice_item_lv);

                            ArrayList<String> labels = new ArrayList<>(
                                    Arrays.asList(activity.getResources()
                                            .getStringArray(com.obrevio.melleria.R.array.delete_repeating_labels)));

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                                    com.obrevio.melleria.R.layout.my_simple_list_item_single_choice, labels);

                            l.setAdapter(adapter);
                            l.setDivider(null);

                            RelativeLayout cancelRl = (RelativeLayout) choice.findViewById(com.obrevio.melleria.R.id.cancel);

                            if (selectedChoice == -1) {
                                delete.setEnabled(false);
                            }

                            // For repeating family events, `ChoiceItemClickListener2` records the
                            // choice and enables delete, and `RepeatSaveListener` performs it.
                            l.setOnItemClickListener(new ChoiceItemClickListener2(this, delete));
                            delete.setOnClickListener(new RepeatSaveListener(this, dialog3));
                        }
                    }
                    break;

                case com.obrevio.melleria.R.id.export_rl: // Handle "Export" button click
                    // Export is delegated entirely to the exporter created in the constructor.
                    exporter.shareEvent(event);
                    break;

                case com.obrevio.melleria.R.id.share_rl:// Handle "Share" button click
                    // Sharing copies the device event into the family calendar as a new event with
                    // a random UUID. It keeps `local_id` so the copy can still be tied to the
                    // source.
                    CalendarItem mEvent = new CalendarItem();
                    mEvent.setContent(event.getContent());
                    mEvent.seteCircleID(circleID);
                    mEvent.setEventID(UUID.randomUUID().toString());
                    mEvent.setLocal_id(event.getLocal_id());
                    mEvent.setHasDeleted(0);

                    if (memberIDs != null && !memberIDs.equals("")) {
                        // The member IDs, already filtered to the circle by `showDetails`, are
                        // normalized before becoming the copy's members.
                        memberIDs = DateTimeUtils.normalizeMemberIds(memberIDs);
                    }
                    mEvent.setWhoMembers(memberIDs);

                    mEvent.setLastUpdatateTime(System.currentTimeMillis());

                    if (event.getRepeat() != null && !event.getRepeat().equals("")
                            && !event.getRepeat().equals("one time event")) {
                        mEvent.setRepeat(event.getRepeat());
                        // A repeating copy starts at this occurrence and keeps the series
                        // duration. With a start of 1000, an end of 4600 and an occurrence at
                        // 90000, the copy spans 90000 to 93600.
                        mEvent.setRepeatEndTime(event.getEventstarttime() + event.getRepeatEndTime()
                                - event.getRepeatStartTime());
                        mEvent.setRepeatStartTime(event.getEventstarttime());
                    } else {
                        mEvent.setRepeat("one time event");
                        mEvent.setRepeatStartTime(event.getRepeatStartTime());
                        mEvent.setRepeatEndTime(event.getRepeatEndTime());
                    }

                    mEvent.setRepeatIsAllDay(event.getRepeatIsAllDay());
                    mEvent.setTitle(event.getTitle());
                    mEvent.setWhere(event.getWhere());
                    // The copy is marked as shared from a device event, has no alarms and a sync
                    // status of 1, and is coloured and owned by the current user.
                    mEvent.setWhoEdit("Android");
                    mEvent.setSharebylocal(1);
                    mEvent.setAlarmsString("");
                    mEvent.setSyncstatus(1);
                    mEvent.setShowcolor(userID);
                    mEvent.setDataauserID(currentUser.getUserID());
                    mEvent.setIsaddorType(activity.getResources().getString(com.obrevio.melleria.R.string.event));

                    // Save the shared copy of the event to the family calendar
                    database.insertEvent(mEvent, currentUser.getUserID(), currentUser.getUserName(), true);

                    DelayedTask delayedTask = new DelayedTask(activity, mEvent.getIsaddorType());
                    delayedTask.scheduleDelayedTask();

                    MyApplication.needupdate = true;

                    // As with the delete paths, whichever dialog is open is closed before the host
                    // refresh.
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }

                    if (refreshListener != null) {
                        refreshListener.refresh();
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
