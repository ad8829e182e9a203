/*
 * Shows a long-click menu for list items of eight kinds and carries out the Edit, Delete, Sort or
 * Export action the user taps. A show method stores the item and its menu type, inflates the
 * shared long-click layout into an AlertDialog and registers this object as the click listener for
 * its rows. onClick then branches first on the tapped row and then on menuType. Edits open an
 * editor activity with a Bundle of ids. Deletes show a confirmation, then mark the record deleted
 * with a fresh timestamp, save it through FamilyDataStore and call the RefreshListener. A show
 * method must run before onClick, and setRefresher must run before any branch that refreshes.
 */
package app.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.ContactDetailsActivity;
import com.obrevio.melleria.activity.CreateTripActivity;
import com.obrevio.melleria.activity.EditContactGroupActivity;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.ExportSetActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NewMemo;
import com.obrevio.melleria.activity.NewTaskList;
import com.obrevio.melleria.activity.RecipeActivity;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;

import app.dialog.SubscriptionDialog;
import app.data.callback.BillingAwsLogger;
import listeners.RefreshListener;
import app.melleria.store.CalendarProvider;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import app.ui.StringUtils;
import app.ui.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import android.content.DialogInterface;

/**
 * Long-click menu for list items. Renders a small AlertDialog with
 * Delete / Edit / Sort (Export for trips) items.
 *
 * <p>Menu type {@code menuType} routes each branch:
 * 1 = Event, 2 = Task, 3 = Memo, 4 = Contact, 5 = Birthday, 6 = Anniversary, 7 = Recipe, 8 = Trip.
 */

public final class ItemLongClickDialog implements View.OnClickListener {

    // Constructor inputs; the hosting fragment clears activity, database and user in onDestroy
    public Activity activity;
    /**
     * Account key passed to the store for circle users, task lookups and contact-group queries.
     */
    public final String accountId;
    /**
     * Store behind every save and delete. It is not final because the host clears it.
     */
    public FamilyDataStore database;
    /**
     * Current user. Its id and name go with every save and delete call, and it must be non-null
     * when the constructor runs.
     */
    public UserSettings user;
    public final CalendarProvider eventHelper;
    /**
     * Read from settings once in the constructor. deleteEvent uses it to convert the repeat start
     * time.
     */
    public final TimeZone timeZone;
    /**
     * onClick checks it for the skipped-registration state before any Edit or Delete.
     */
    public final AppPreferences settings;
    /**
     * Cached user id, used by the recipe and trip deletes in place of user.getUserID().
     */
    public final String userId;

    // Mutable per-menu state
    public AlertDialog dialog;
    /**
     * Item from showItemMenu. The event branches of onClick and both static delete helpers read
     * it.
     */
    public CalendarItem event;
    public NoteRecord memo;
    public TaskDao task;
    public Contact contact;
    public BirthdayRecord birthday;
    public EventRecord anniversary;
    public Recipe recipe;
    public RefreshListener refresher;
    /**
     * Chooses the onClick branch. showItemMenu takes it from its caller, and the anniversary,
     * recipe and trip menus fix it at 6, 7 and 8.
     */
    public int menuType;
    /**
     * Index picked in a repeating-event choice list. The value -1 means nothing is picked yet, so
     * the OK button starts disabled; the item listeners are given that button.
     */
    public int pendingChoice;
    /**
     * Trip from showTripMenu. Its fc_type decides whether Edit, Delete and Export do anything.
     */
    public TripRecord trip;
    /** -1 = not a chosen list; 0 = chosen list; 1 = chosen shopping list */
    public int listKind = -1;
    /**
     * True when the contact is the group saved under the "choosegroup" preference. Deleting that
     * group resets the preference to "all".
     */
    public boolean allGroupSelected = false;
    /**
     * Circle members, loaded once in the constructor. findUser searches only this list, so users
     * added later are not found.
     */
    public ArrayList<UserSettings> users = new ArrayList<>();
    /**
     * Set by setListSelection. A level above 1 keeps Delete visible even for the chosen list.
     */
    public int listLevel;
    /**
     * Written into the chosen-list preference after the currently chosen list is deleted.
     */
    public String listId;
    /**
     * Set to true by Sort and to false by Edit and Delete.
     */
    public boolean refreshNeeded;

    /**
     * Loads the circle users and reads the time zone and user id once. Both database and user are
     * dereferenced here, so neither may be null.
     */
    public ItemLongClickDialog(Activity activity, String accountId, FamilyDataStore database, UserSettings user) {
        this.database = database;
        this.activity = activity;
        this.accountId = accountId;
        this.user = user;
        this.eventHelper = new CalendarProvider();
        this.users = database.getUsersInCircle(accountId);
        this.settings = AppPreferences.getInstance(activity);
        this.timeZone = this.settings.getTimeZone();
        this.userId = user.getUserID();
    }

    /**
     * Soft-deletes the held event. It sets the deleted flag to 1, stamps the update time with the
     * current millis and saves the event under the current user's id and name. It then raises the
     * global MyApplication.needupdate flag.
     */
    public static void deleteEvent(ItemLongClickDialog owner) {
        owner.event.setHasDeleted(1);
        owner.event.setLastUpdatateTime(System.currentTimeMillis());
        owner.database.saveEvent(owner.event, owner.user.getUserID(), owner.user.getUserName());
        // The intent is built but never delivered
        new Intent().putExtra("time", DateTimeUtils.convertToTimeZone(owner.event.getRepeatStartTime(), owner.timeZone));
        MyApplication.needupdate = true;
    }

    /**
     * Deletes a device-calendar event by its local id. The id is parsed as a long, so a
     * non-numeric id throws NumberFormatException. A result of 0 or -1 shows the failure toast and
     * any other value shows the success toast; for example, a result of 1 counts as success.
     */
    public static void deleteLocalEvent(ItemLongClickDialog owner, Activity activity) {
        long localId = Long.parseLong(owner.event.getLocal_id());
        int result = CalendarProvider.deleteEvent(activity, localId);
        if (result != -1 && result != 0) {
            Toast.makeText(activity, R.string.deletesucess, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.deletefailed, Toast.LENGTH_SHORT).show();
        }
        // The intent is built but never delivered
        new Intent().putExtra("time", DateTimeUtils.convertToTimeZone(owner.event.getRepeatStartTime(), owner.timeZone));
        // The flag is raised whether the delete succeeded or failed.
        MyApplication.needupdate = true;
    }

    /**
     * Must be set before any menu action, because the Sort, Delete and confirm paths call
     * refresher.refresh() without a null check.
     */
    public final void setRefresher(RefreshListener value) {
        this.refresher = value;
    }

    /**
     * Resets listKind to -1. showItemMenu sets it again only when a task matches a chosen-list
     * preference.
     */
    public final void setListSelection(int level, String id) {
        this.listKind = -1;
        this.listLevel = level;
        this.listId = id;
    }

    /**
     * Scans the circle users in order and returns the last one whose id equals userID, or null
     * when none matches. Every stored user must have a non-null id, or equals throws.
     */
    public final UserSettings findUser(String userID) {
        UserSettings user = null;
        for (int i = 0; i < this.users.size(); i++) {
            if (this.users.get(i).getUserID().equals(userID)) {
                user = this.users.get(i);
            }
        }
        return user;
    }

    /**
     * Stores every argument before anything else, so the fields change even when no menu appears.
     * The type value picks the onClick branch later.
     */
    public final void showItemMenu(CalendarItem item, TaskDao task, NoteRecord memo, Contact contact, BirthdayRecord birthday, int type) {
        this.memo = memo;
        menuType = type;
        this.task = task;
        event = item;
        this.birthday = birthday;
        this.contact = contact;
        // A local event whose calendar access level is below 500 gets no menu. For example, level
        // 200 returns here and no dialog is built.
        if (type == 1 && item.getIslocal() == 1 && item.getCalendaracess_level() < 500) {
            return;
        }
        // The dialog is shown before its rows are looked up. The rows are found in the inflated
        // view, not through the dialog.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.longclick, null);
        AlertDialog builder = new AlertDialog.Builder(this.activity).create();
        dialog = builder;
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(view);
        dialog.show();
        RelativeLayout sort = view.findViewById(R.id.longclicksort_rl);
        RelativeLayout delete = view.findViewById(R.id.longclickdelete_rl);
        final RelativeLayout edit = view.findViewById(R.id.longclickedit_rl);
        delete.setOnClickListener(this);
        edit.setOnClickListener(this);
        Activity activity = this.activity;
        // Reads the app's default-named preference file. The values under chooselist and
        // chooseshoppinglist are compared with the task's local key, and choosegroup defaults to
        // "all".
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName() + "_preferences",
                activity.MODE_PRIVATE);
        String chooselist = sp.getString("chooselist", "");
        String chooseshoppinglist = sp.getString("chooseshoppinglist", "");
        String choosegroup = sp.getString("choosegroup", "all");
        sort.setOnClickListener(this);
        // Delete is hidden only for a task whose key equals one of the two chosen-list values
        // while listLevel is 1 or lower. For example, a task matching chooselist at level 0 hides
        // Delete, while the same task at level 2 shows it. Any non-task type always shows Delete.
        // When type is 2, task must be non-null.
        if ((type != 2 || (!task.getTpLocalPK().equals(chooselist) && !task.getTpLocalPK().equals(chooseshoppinglist)))
                || listLevel > 1) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        // Records which preference the task matches, so that the list delete can rewrite that key.
        // When neither matches, listKind keeps its earlier value.
        if (type == 2) {
            if (task.getTpLocalPK().equals(chooselist)) {
                listKind = 0;
            } else if (task.getTpLocalPK().equals(chooseshoppinglist)) {
                listKind = 1;
            }
        }
        // Reset on every call so the state from a previously shown contact does not carry over.
        allGroupSelected = false;
        if (type == 4 && contact.contactID.equals(choosegroup)) {
            allGroupSelected = true;
        }
        // Sort appears only for a task that is a list or for a contact that is a group. It is
        // hidden for every other case.
        if ((type != 2 || !task.isTpIsList())
                && (type != 4 || contact.isGroup != 1)) {
            sort.setVisibility(View.GONE);
        } else {
            sort.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the same layout for an anniversary, with menuType fixed at 6. Only Delete and Edit
     * are wired, and Sort is hidden.
     */
    public final void showAnniversaryMenu(EventRecord anniversary) {
        menuType = 6;
        this.anniversary = anniversary;
        Activity activity = this.activity;
        View longclickdialog = LayoutInflater.from(activity).inflate(R.layout.longclick, null);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(longclickdialog);
        dialog.show();
        View sort = longclickdialog.findViewById(R.id.longclicksort_rl);
        final View delete = longclickdialog.findViewById(R.id.longclickdelete_rl);
        final View edit = longclickdialog.findViewById(R.id.longclickedit_rl);
        delete.setOnClickListener(this);
        edit.setOnClickListener(this);
        ((RelativeLayout) sort).setVisibility(View.GONE);
    }

    /**
     * Builds the recipe menu, with menuType fixed at 7. Delete and Edit get listeners, and Sort is
     * hidden.
     */
    public final void showRecipeMenu(Recipe recipe) {
        menuType = 7;
        this.recipe = recipe;
        Activity activity = this.activity;
        View longclickdialog = LayoutInflater.from(activity).inflate(R.layout.longclick, null);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(longclickdialog);
        dialog.show();
        View sort = longclickdialog.findViewById(R.id.longclicksort_rl);
        View delete = longclickdialog.findViewById(R.id.longclickdelete_rl);
        final View edit = longclickdialog.findViewById(R.id.longclickedit_rl);
        ((RelativeLayout) delete).setOnClickListener(this);
        edit.setOnClickListener(this);
        ((RelativeLayout) sort).setVisibility(View.GONE);
    }

    /**
     * Builds the trip menu, with menuType fixed at 8. The Sort row is relabelled as Export and
     * wired only when fc_type is "0" and vip is true; otherwise it is hidden and has no listener.
     */
    public final void showTripMenu(TripRecord trip, boolean vip) {
        menuType = 8;
        this.trip = trip;
        Activity activity = this.activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.longclick, null);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(view);
        dialog.show();
        View sort = view.findViewById(R.id.longclicksort_rl);
        TextView sorttv = view.findViewById(R.id.longclicksort_tv);
        View delete = view.findViewById(R.id.longclickdelete_rl);
        final View edit = view.findViewById(R.id.longclickedit_rl);
        ((RelativeLayout) delete).setOnClickListener(this);
        edit.setOnClickListener(this);
        if (trip.getFc_type().equals("0") && vip) {
            sort.setVisibility(View.VISIBLE);
            sorttv.setText(R.string.exportdata);
            sort.setOnClickListener(this);
        } else {
            sort.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        // Dispatches on the tapped row id. A view that is not the Delete, Edit or Sort row does
        // nothing.
        int id = v.getId();
        AppPreferences registrationState = this.settings;
        Activity activity = this.activity;
        if (id != R.id.longclickdelete_rl) {
            if (id != R.id.longclickedit_rl) {
                if (id == R.id.longclicksort_rl) {
                    // Sort dismisses the menu and refreshes for every menu type. Only a trip also
                    // opens ExportSetActivity, with export type 1 and the trip's data id.
                    dialog.dismiss();
                    refreshNeeded = true;
                    this.refresher.refresh();
                    if (menuType == 8) {
                        Intent intent = new Intent();
                        intent.putExtra("exporttype", 1);
                        intent.putExtra("uuid", trip.getFc_dataId());
                        intent.setClass(activity, ExportSetActivity.class);
                        activity.startActivity(intent);
                    }
                }
            } else {
                // When registration was skipped, the register prompt appears and the method
                // returns before dismissing, so the menu stays open.
                if (registrationState != null && registrationState.isSkipRegister()) {
                    new RegisterPromptDialog(activity, registrationState).showRegisterDialog();
                    return;
                }
                refreshNeeded = false;
                dialog.dismiss();
                int type = menuType;
                // Event edits split on local versus synced events and on one-time versus repeating
                // events.
                if (type == 1) {
                    if (event.getIslocal() == 1) {
                        // A one-time local event goes straight to CircleEvent with savewhich 1 and
                        // neworupdate 1. The event itself is handed over through the static
                        // MyApplication.setevent, and the activity is started for result with
                        // request code 1.
                        if (event.getRepeat().equals("one time event")) {
                            Intent it = new Intent();
                            it.setClass(activity, CircleEvent.class);
                            Bundle b = new Bundle();
                            pendingChoice = 1;
                            b.putInt("savewhich", 1);
                            b.putInt("neworupdate", 1);
                            MyApplication.setevent = event;
                            it.putExtras(b);
                            activity.startActivityForResult(it, 1);
                        } else {
                            // A repeating local event first asks which occurrences to edit. Events
                            // with a sync id get the full delete_repeating_labels list, and the
                            // others get the list without the only-this option.
                            pendingChoice = -1;
                            List objarray = null;
                            String sync_id = event.getEvent_sync_id();
                            if (sync_id != null) {
                                objarray = new ArrayList<Object>(Arrays.asList(activity
                                                .getResources().getStringArray(R.array.delete_repeating_labels)));
                            } else {
                                objarray = new ArrayList<Object>(Arrays.asList(activity
                                                .getResources().getStringArray(R.array.delete_repeating_noonlythislabel)));
                            }

                            View view = LayoutInflater.from(activity).inflate(R.layout.savewhicheventchoice, null);
                            AlertDialog.Builder editbuilder = new AlertDialog.Builder(activity);
                            AlertDialog editdialog = StringUtils.addCancelButton(StringUtils2.buildChoiceDialog(editbuilder, view, R.string.dialogedit, R.string.dialogok, null), R.string.dialogcancel, null, editbuilder, true);
                            Button ok = editdialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            ListView listView = (ListView) view.findViewById(R.id.choice_item_lv);
                            ArrayAdapter ad = new ArrayAdapter(activity, R.layout.my_simple_list_item_single_choice, objarray);
                            listView.setAdapter(ad);
                            listView.setDivider(null);
                            // pendingChoice was just set to -1, so OK starts disabled.
                            // ChoiceItemListener receives the button to enable it once a row is
                            // picked.
                            if (pendingChoice == -1) {
                                ok.setEnabled(false);
                            }
                            listView.setOnItemClickListener(new ChoiceItemListener(this, ok));
                            ok.setOnClickListener(new EditConfirmListener(this, editdialog));
                        }
                    } else {
                        // A one-time synced event also passes its start time, repeat start and
                        // end, occurrence count and event id in the Bundle.
                        if (event.getRepeat().equals("one time event")) {
                            Intent it = new Intent();
                            it.setClass(activity, CircleEvent.class);
                            Bundle b = new Bundle();
                            pendingChoice = 1;
                            b.putInt("savewhich", 1);
                            b.putInt("neworupdate", 1);
                            MyApplication.setevent = event;
                            b.putLong("starttime", event.getEventstarttime());
                            b.putLong("repeatstarttime", event.getRepeatStartTime());
                            b.putLong("repeatendtime", event.getRepeatEndTime());
                            b.putInt("occurtimes", event.getOccurretimes());
                            b.putString("eventID", event.getEventID());
                            it.putExtras(b);
                            activity.startActivityForResult(it, 1);
                        } else {
                            // A repeating synced event always offers the full label list. Here the
                            // OK listener is attached before the list adapter is set.
                            pendingChoice = -1;
                            View view = LayoutInflater.from(activity).inflate(R.layout.savewhicheventchoice, null);
                            AlertDialog.Builder editbuilder = new AlertDialog.Builder(activity);
                            AlertDialog editdialog = StringUtils.addCancelButton(StringUtils2.buildChoiceDialog(editbuilder, view, R.string.dialogedit, R.string.dialogok, null), R.string.dialogcancel, null, editbuilder, true);
                            Button ok = editdialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            ok.setOnClickListener(new EditRepeatListener(this, editdialog));
                            ListView listView = (ListView) view.findViewById(R.id.choice_item_lv);
                            List objarray = new ArrayList<Object>(Arrays.asList(activity
                                            .getResources().getStringArray(R.array.delete_repeating_labels)));
                            ArrayAdapter ad = new ArrayAdapter(activity, R.layout.my_simple_list_item_single_choice, objarray);
                            listView.setAdapter(ad);
                            listView.setDivider(null);
                            if (pendingChoice == -1) {
                                ok.setEnabled(false);
                            }
                            listView.setOnItemClickListener(new EditChoiceListener(this, ok));
                        }
                    }
                } else if (type == 2) {
                    // Projects have no edit action. A list opens NewTaskList and a single task
                    // opens EditTask, each with the task's local key and neworupdate 1.
                    if (!task.isTpIsProject()) {
                        if (task.isTpIsList()) {
                            Intent it = new Intent();
                            Bundle b = ActivityUtils.makeIntBundle("neworupdate", 1);
                            b.putString("pk", task.getTpLocalPK());
                            it.putExtras(b);
                            it.setClass(activity, NewTaskList.class);
                            activity.startActivity(it);
                        } else {
                            Intent it = new Intent();
                            Bundle b = ActivityUtils.makeIntBundle("neworupdate", 1);
                            String parentpk = task.getTpLocalFK();
                            // Looks up the tasks under the same parent. If the first one has
                            // status 10, EditTask gets isshopping set to true; an empty result
                            // leaves the flag out.
                            ArrayList<TaskDao> sublist = database.findTasks(accountId, parentpk);
                            if (sublist.size() > 0) {
                                if (sublist.get(0).getTpStatus() == 10) {
                                    b.putBoolean("isshopping", true);
                                }
                            }
                            b.putString("pk", task.getTpLocalPK());
                            it.putExtras(b);
                            it.setClass(activity, EditTask.class);
                            activity.startActivity(it);
                        }
                    }
                } else if (type == 3) {
                    // Opens NewMemo in update mode with the memo's local key.
                    Intent it = new Intent();
                    it.setClass(activity, NewMemo.class);
                    Bundle b = new Bundle();
                    b.putString("id", memo.getnLocalPK());
                    b.putInt("neworupdate", 1);
                    it.putExtras(b);
                    activity.startActivity(it);
                } else if (type == 4) {
                    // A group contact opens EditContactGroupActivity, and any other contact opens
                    // ContactDetailsActivity. Both receive the contactID.
                    if (contact.isGroup == 1) {
                        Intent it = new Intent();
                        it.setClass(activity, EditContactGroupActivity.class);
                        Bundle b = new Bundle();
                        b.putString("contactID", contact.contactID);
                        it.putExtras(b);
                        activity.startActivity(it);
                    } else {
                        Intent it = new Intent();
                        it.setClass(activity, ContactDetailsActivity.class);
                        Bundle b = new Bundle();
                        b.putString("contactID", contact.contactID);
                        it.putExtras(b);
                        activity.startActivity(it);
                    }
                } else if (type == 5) {
                    // A null birthday does nothing, although the menu is already dismissed.
                    // Without the isIAB flag, a SubscriptionDialog with code 3 opens in place of
                    // the editor.
                    if (birthday != null) {
                        Intent it = new Intent();
                        if (MyApplication.isIAB) {
                            it.setClass(activity, BirthdayActivity.class);
                            Bundle b = new Bundle();
                            b.putString("birthdayID", birthday.getBirthdayID());
                            b.putInt("neworupdate", 1);
                            it.putExtras(b);
                            activity.startActivity(it);
                        } else {
                            new SubscriptionDialog(activity, 3).showDialog();
                        }
                    }
                } else if (type == 6) {
                    Intent it = new Intent();
                    // Edit follows the same gate as birthdays, using SubscriptionDialog code 4
                    // when isIAB is false.
                    if (MyApplication.isIAB) {
                        it.setClass(activity, AnniverActivity.class);
                        Bundle b = new Bundle();
                        b.putString("anniverID", anniversary.getDataID());
                        b.putInt("neworupdate", 1);
                        it.putExtras(b);
                        activity.startActivity(it);
                    } else {
                        new SubscriptionDialog(activity, 4).showDialog();
                    }
                } else if (type == 7) {
                    // Opens RecipeActivity in update mode with the recipe id.
                    Intent it = new Intent();
                    it.setClass(activity, RecipeActivity.class);
                    Bundle b = ActivityUtils.makeIntBundle("neworupdate", 1);
                    b.putString("recipeID", recipe.recipeID);
                    it.putExtras(b);
                    activity.startActivity(it);
                } else if (type == 8) {
                    // Only trips with fc_type "0" open CreateTripActivity. Other types only close
                    // the menu.
                    if (trip.getFc_type().equals("0")) {
                        Intent it = new Intent();
                        it.setClass(activity, CreateTripActivity.class);
                        Bundle b = ActivityUtils.makeIntBundle("neworupdate", 1);
                        b.putString("tripID", trip.getFc_dataId());
                        it.putExtras(b);
                        activity.startActivity(it);
                    } else {
                        trip.getFc_type().equals("1");
                    }
                }
            }
        } else {
            // Delete runs the same skipped-registration check as Edit and keeps the menu open when
            // it returns.
            if (registrationState != null && registrationState.isSkipRegister()) {
                new RegisterPromptDialog(activity, registrationState).showRegisterDialog();
                return;
            }
            refreshNeeded = false;
            dialog.dismiss();
            int type = menuType;
            if (type == 1) {
                if (event.getIslocal() == 1) {
                    // A one-time local event gets a plain confirmation. EventDeleteListener
                    // receives the activity for the device-calendar delete and its toast.
                    if (event.getRepeat().equals("one time event")) {
                        AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                        AlertDialog dialog = StringUtils2.createAlertDialog(deletebuilder.setMessage(R.string.deleteeventtap).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder);
                        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        ok.setOnClickListener(new EventDeleteListener(this, dialog, activity));
                    } else {
                        // For a repeating local event, followsync is true exactly when the event
                        // has a sync id. The same flag also picks the full label list and is
                        // passed to DeleteRepeatListener.
                        List objarray = null;
                        boolean followsync = false;
                        String sync_id;
                        sync_id = event.getEvent_sync_id();
                        if (sync_id != null) {
                            objarray = new ArrayList<Object>(Arrays.asList(activity
                                            .getResources().getStringArray(R.array.delete_repeating_labels)));
                            followsync = true;
                        } else {
                            objarray = new ArrayList<Object>(Arrays.asList(activity
                                            .getResources().getStringArray(R.array.delete_repeating_noonlythislabel)));
                        }
                        pendingChoice = -1;
                        View view = LayoutInflater.from(activity).inflate(R.layout.savewhicheventchoice, null);
                        AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                        AlertDialog deletedialog = StringUtils.addCancelButton(StringUtils2.buildChoiceDialog(deletebuilder, view, R.string.dialogdelete, R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder, true);
                        Button ok = deletedialog.getButton(DialogInterface.BUTTON_POSITIVE);

                        ListView listView = (ListView) view.findViewById(R.id.choice_item_lv);
                        ArrayAdapter ad = new ArrayAdapter(activity, R.layout.my_simple_list_item_single_choice, objarray);
                        listView.setAdapter(ad);
                        listView.setDivider(null);
                        // Always true here, since pendingChoice was set to -1 above. OK stays
                        // disabled until DeleteChoiceListener is given a pick.
                        if (pendingChoice == -1) {
                            ok.setEnabled(false);
                        }
                        listView.setOnItemClickListener(new DeleteChoiceListener(this, ok));
                        ok.setOnClickListener(new DeleteRepeatListener(this, deletedialog, followsync, activity));
                    }
                } else {
                    // A one-time synced event gets a plain confirmation handled by
                    // DeleteEventListener.
                    if (event.getRepeat().equals("one time event")) {
                        AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                        AlertDialog dialog = StringUtils2.createAlertDialog(deletebuilder.setMessage(R.string.deleteeventtap).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder);
                        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        ok.setOnClickListener(new DeleteEventListener(this, dialog));
                    } else {
                        // A repeating synced event always offers the full label list. The OK
                        // button is enabled by DeleteChoiceItemListener.
                        pendingChoice = -1;
                        View view = LayoutInflater.from(activity).inflate(R.layout.savewhicheventchoice, null);
                        AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                        AlertDialog deletedialog = StringUtils.addCancelButton(StringUtils2.buildChoiceDialog(deletebuilder, view, R.string.dialogdelete, R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder, true);
                        Button ok = deletedialog.getButton(DialogInterface.BUTTON_POSITIVE);

                        ListView listView = (ListView) view.findViewById(R.id.choice_item_lv);
                        List objarray = new ArrayList<Object>(Arrays.asList(activity
                                        .getResources().getStringArray(R.array.delete_repeating_labels)));
                        ArrayAdapter ad = new ArrayAdapter(activity, R.layout.my_simple_list_item_single_choice, objarray);
                        listView.setAdapter(ad);
                        listView.setDivider(null);
                        RelativeLayout cancelrl = (RelativeLayout) view.findViewById(R.id.cancel);
                        if (pendingChoice == -1) {
                            ok.setEnabled(false);
                        }
                        listView.setOnItemClickListener(new DeleteChoiceItemListener(this, ok));
                        ok.setOnClickListener(new DeleteRepeatConfirmListener(this, deletedialog));
                    }
                }
            } else if (type == 2) {
                // A plain task, meaning neither a project nor a list, is confirmed and then
                // soft-deleted through updateTaskWithSharing.
                if (!task.isTpIsProject() && !task.isTpIsList()) {
                    AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                    AlertDialog dialog = StringUtils2.createAlertDialog(deletebuilder.setMessage(R.string.deletetasktap).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder);
                    Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                            task.setDelete(true);
                            task.setLastUpdateTime(System.currentTimeMillis());
                            database.updateTaskWithSharing(task, user.getUserID(), user.getUserName());
                            // Refresh runs before the parent lookup and sync, so the list updates
                            // even if that later step is skipped.
                            refresher.refresh();
                            boolean nosyncsub = false;
                            // The parent is looked up by the task's foreign key. A parent with
                            // status 10 marks the task as coming from shopping, and a parent whose
                            // spare field 2 is "1" suppresses the sync. When no parent is found,
                            // the sync still runs.
                            String parentpk = task.getTpLocalFK();
                            TaskDao parent = database.findTaskByLocalPk(accountId, parentpk);
                            if (parent != null) {
                                if (parent.getTpStatus() == 10) {
                                    task.setFromshopping(true);
                                }
                                if (parent.getDataSpareField2() != null && parent.getDataSpareField2().equals("1")) {
                                    nosyncsub = true;
                                }
                            }
                            // The task's assignee emails serve as the notify list.
                            if (!nosyncsub)
                                syncDeletedItem(ItemLongClickDialog.this, null, task, null, null, null, task.getTpAssignToEmails());
                        }
                    });
                } else {
                    // Projects and lists share one confirmation that differs only in its message.
                    // They are removed with deleteTask, and this path starts no sync.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    if (task.isTpIsProject()) {
                        builder.setMessage(R.string.deleteprojecttap).setPositiveButton(
                                R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
                    } else {
                        builder.setMessage(R.string.deletelisttap).setPositiveButton(
                                R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
                    }
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                            task.setDelete(true);
                            task.setLastUpdateTime(System.currentTimeMillis());
                            database.deleteTask(task, user.getUserID(), user.getUserName());
                            // A listKind of 0 or above means the deleted list was the chosen one.
                            // Its preference key is then overwritten with listId from
                            // setListSelection; for example, listKind 1 writes listId under
                            // chooseshoppinglist. commit writes synchronously before the refresh.
                            if (listKind >= 0) {
                                String keyl = "chooselist";
                                if (listKind == 1) {
                                    keyl = "chooseshoppinglist";
                                }
                                Activity activity2 = activity;
                                SharedPreferences sp = activity2.getSharedPreferences(activity2.getPackageName() + "_preferences",
                                        activity2.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(keyl, listId);
                                editor.commit();
                            }
                            refresher.refresh();
                        }
                    });
                }
            } else if (type == 3) {
                // A memo delete sets the deleted flag and the update time. saveNote takes the user
                // name before the id, unlike saveEvent.
                AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                AlertDialog dialog = StringUtils2.createAlertDialog(deletebuilder.setMessage(R.string.deletenotetap).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder);
                Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                        memo.setIsDelete(1);
                        memo.setnLastUpdateTime(System.currentTimeMillis());
                        database.saveNote(memo, user.getUserName(), user.getUserID());
                        refresher.refresh();
                        // The memo's spare field 1 is the notify list for the sync.
                        syncDeletedItem(ItemLongClickDialog.this, null, null, null, memo, null, memo.getDataSpareField1());
                    }
                });
            } else if (type == 4) {
                // A group delete writes straight to the "contact" table and pushes each row with
                // INSERT_BIRTHDAYANDCONTACT.
                if (contact.isGroup == 1) {
                    AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                    AlertDialog dialog = StringUtils2.createAlertDialog(deletebuilder.setMessage(R.string.deletegrouptap).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder);
                    Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                            // If this group was the saved selection, the preference falls back to
                            // "all" before the rows change.
                            if (allGroupSelected) {
                                Activity activity2 = activity;
                                String key = "choosegroup";
                                SharedPreferences sp = activity2.getSharedPreferences(activity2.getPackageName() + "_preferences",
                                        activity2.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(key, "all");
                                editor.commit();
                            }
                            contact.isDelete = 1;
                            contact.syncstatus = 1;
                            contact.lastUpdateTime = System.currentTimeMillis();
                            FamilyDataStore dataStore = database;
                            Contact group = contact;
                            // Members are fetched before the group row is updated. The in-memory
                            // group already carries the new flags and timestamp, so the
                            // ContentValues copy them.
                            ArrayList<Contact> members = dataStore.getContactsInGroup(accountId, group.contactID);
                            ContentValues values = new ContentValues();
                            values.put("isDelete", Integer.valueOf(1));
                            values.put("syncstatus", Integer.valueOf(1));
                            values.put("lastUpdateTime", Long.valueOf(group.lastUpdateTime));
                            SQLiteDatabase db = dataStore.db;
                            db.update("contact", values, "contactID=?", new String[]{group.contactID});
                            Context context = dataStore.context;
                            BillingAwsLogger syncCallback = new BillingAwsLogger(context);
                            SyncManager groupSync = new SyncManager(context, syncCallback, dataStore);
                            groupSync.allData = DataMapper.birthdayOrContactToData(null, group);
                            groupSync.runSyncTask(ServerOperation.INSERT_BIRTHDAYANDCONTACT);
                            // Members of the deleted group are deleted as well
                            for (int i = 0; i < members.size(); i++) {
                                Contact member = members.get(i);
                                member.groupID = "";
                                member.lastUpdateTime = System.currentTimeMillis();
                                member.syncstatus = 1;
                                member.isDelete = 1;
                                ContentValues memberValues = new ContentValues();
                                memberValues.put("groupID", "");
                                memberValues.put("syncstatus", Integer.valueOf(1));
                                memberValues.put("isDelete", Integer.valueOf(1));
                                memberValues.put("lastUpdateTime", Long.valueOf(member.lastUpdateTime));
                                db.update("contact", memberValues, "contactID=?", new String[]{member.contactID});
                                SyncManager memberSync = new SyncManager(context, syncCallback, dataStore);
                                memberSync.allData = DataMapper.birthdayOrContactToData(null, member);
                                memberSync.runSyncTask(ServerOperation.INSERT_BIRTHDAYANDCONTACT);
                            }
                            refresher.refresh();
                        }
                    });
                } else {
                    // A single contact is marked through markContactDeleted, and this path starts
                    // no sync.
                    AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                    AlertDialog dialog = StringUtils2.createAlertDialog(deletebuilder.setMessage(R.string.deletecontacttap).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder);
                    Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                            contact.isDelete = 1;
                            contact.syncstatus = 1;
                            contact.lastUpdateTime = System.currentTimeMillis();
                            database.markContactDeleted(contact);
                            refresher.refresh();
                        }
                    });
                }
            } else if (type == 5) {
                // Sets the deleted flag, update time and sync status 1 on the birthday before
                // deleteBirthday. The sync then uses the birthday's notify list, and the refresh
                // comes after the sync call.
                AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                AlertDialog dialog = StringUtils2.createAlertDialog(deletebuilder.setMessage(R.string.deletebirthdaytap).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder);
                Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                        birthday.setIsDelete(1);
                        birthday.setLastUpdateTime(System.currentTimeMillis());
                        birthday.setSyncstatus(1);
                        database.deleteBirthday(birthday, user.getUserName(), user.getUserID());
                        syncDeletedItem(ItemLongClickDialog.this, null, null, birthday, null, null, birthday.getBirthdayNotify());
                        refresher.refresh();
                    }
                });
            } else if (type == 6) {
                // The anniversary follows the birthday steps and syncs with its own notify list.
                // Note that deleteAnniversary takes the id before the name.
                AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                AlertDialog dialog = StringUtils2.createAlertDialog(deletebuilder.setMessage(R.string.deleteannivertap).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder);
                Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                        anniversary.setIsdelete(1);
                        anniversary.setLastupdatetime(System.currentTimeMillis());
                        anniversary.setSyncstatus(1);
                        database.deleteAnniversary(anniversary, user.getUserID(), user.getUserName());
                        syncDeletedItem(ItemLongClickDialog.this, null, null, null, null, anniversary, anniversary.getNotify());
                        refresher.refresh();
                    }
                });
            } else if (type == 7) {
                // The recipe fields are set directly and it is saved with the cached userId. This
                // path starts no sync.
                AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                AlertDialog dialog = StringUtils2.createAlertDialog(deletebuilder.setMessage(R.string.recipedeletemessage).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder);
                Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                        recipe.isDelete = 1;
                        recipe.lastUpdateTime = System.currentTimeMillis();
                        recipe.syncstatus = 1;
                        database.deleteRecipe(recipe, userId, user.getUserName());
                        refresher.refresh();
                    }
                });
            } else if (type == 8 && trip.getFc_type().equals("0")) {
                String t = activity.getResources().getString(R.string.tripdeletemessage);
                AlertDialog.Builder deletebuilder = new AlertDialog.Builder(activity);
                AlertDialog dialog = StringUtils2.createAlertDialog(deletebuilder.setMessage(t).setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null, deletebuilder);
                Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                        trip.setFc_hasDelete(1);
                        trip.setFc_dataUpdateTime(System.currentTimeMillis());
                        trip.setSyncstatus(1);
                        database.deleteTrip(trip, userId, user.getUserName());
                        refresher.refresh();
                    }
                });
            }
        }
    }

    /**
     * Starts a background SyncTask for a deleted item when it is shared. notifyinfo holds
     * space-separated user ids; each is resolved with findUser, and an unknown id is skipped.
     */
    public static final void syncDeletedItem(
            ItemLongClickDialog owner,
            CalendarItem event,
            TaskDao task,
            BirthdayRecord birthday,
            NoteRecord memo,
            EventRecord anniversary,
            String notifyinfo) {

        String shareduserids = "";
        if (notifyinfo != null && !notifyinfo.equals("")) {
            // For example, "u1 u2" with both ids known appends u1 through appendUserName with ", "
            // and then appends u2 through appendName.
            String[] emailsp = notifyinfo.split(" ");
            for (int i = 0; i < emailsp.length; i++) {
                UserSettings usersetting = owner.findUser(emailsp[i]);
                if (usersetting == null) continue;
                shareduserids = i != emailsp.length - 1 ? StringUtils2.appendUserName(usersetting, com.google.android.gms.measurement.internal.Snippets.builderOf(shareduserids), ", ")
                        : StringUtils.appendName(usersetting, com.google.android.gms.measurement.internal.Snippets.builderOf(shareduserids));
            }
        }

        // The sync status is read from spare field 2 of the event, task or memo, with a later
        // non-null item overriding an earlier one. A non-numeric value throws
        // NumberFormatException, and an empty or null value keeps 0.
        int syncstatus = 0;
        if (event != null && event.getDataSpareField2() != null && !event.getDataSpareField2().equals("")) {
            syncstatus = Integer.parseInt(event.getDataSpareField2());
        }
        if (task != null && task.getDataSpareField2() != null && !task.getDataSpareField2().equals("")) {
            syncstatus = Integer.parseInt(task.getDataSpareField2());
        }
        if (memo != null && memo.getDataSpareField2() != null && !memo.getDataSpareField2().equals("")) {
            syncstatus = Integer.parseInt(memo.getDataSpareField2());
        }

        // The thread starts only when at least one notify id resolved and the status is 0. For
        // example, a task whose spare field 2 is "1" gives status 1 and no thread. Birthdays and
        // anniversaries never change the status, so for them only the resolved ids matter.
        if (shareduserids != null && !shareduserids.equals("") && syncstatus == 0) {
            Thread t = new Thread(new SyncTask(owner, event, task, birthday, memo, anniversary, notifyinfo));
            t.start();
        }
    }
}
