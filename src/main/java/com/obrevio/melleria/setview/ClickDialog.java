/*
 * Deletes and edits calendar items chosen in a list: anniversaries, birthdays, trips, events in
 * the device calendar, and shared circle events. showdeletedialog sorts the item by its flags and
 * shows a confirm or choice dialog. On confirm, shared items are soft-deleted or have their rule
 * cut short through CircleDBHelper, and named members get a push and email; device events are
 * changed through CalHelper. showeditdialog opens the matching editor activity instead.
 * showdeletedialog sets db, userDao, userDaos, timeZone and mCalendarHelper, so every delete
 * helper depends on it having run first; savewhich carries the picked row from a list listener to
 * the OK listener.
 */
package com.obrevio.melleria.setview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AnniverActivity;
import com.obrevio.melleria.activity.BirthdayActivity;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.CreateTripActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.EventDaoMapper;
import com.obrevio.melleria.dao.EventRecurrence;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CalHelper;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.dialog.RemindGoldDialog;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.push.PushHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * One instance serves one Activity; the fields below are refilled on each showdeletedialog call,
 * so a later call replaces the circle, user and listener used by any dialog still open.
 */
public class ClickDialog {
    private Activity context;
    private SPHelper spHelper;
    private TimeZone timeZone;
    private UserDao userDao;
    /**
     * Index of the row tapped in the most recent choice list, or -1 before any tap; the OK
     * handlers remap it to another code before acting or passing it on.
     */
    int savewhich = 0 ;
    private ClickRefresh clickRefresh ;
    /**
     * Members of the current circle, loaded in showdeletedialog and searched by getuser when
     * turning ids into names and emails; it stays empty if only the edit paths are used.
     */
    private ArrayList<UserDao> userDaos = new ArrayList<>();
    private CircleDBHelper db;
    private String circleID;
    private String userID;

    /**
     * Created fresh in showdeletedialog; only the device-calendar delete paths use it.
     */
    private CalHelper mCalendarHelper;

    /**
     * Keeps only the Activity; dialogs, toasts, resources and startActivityForResult all go
     * through it.
     */
    public ClickDialog(Activity context) {
           this.context =context;
    }

    /**
     * Loads circle members and the user's time zone, then dispatches. An item counts as an
     * anniversary only when both the birthday and anniversary flags are set; a birthday-flagged
     * item without the second flag is a birthday. Trips come next, then events with islocal 1
     * (device calendar), then shared events.
     */
    public void showdeletedialog(final EventDao eventDao, final CircleDBHelper db, UserDao user, ClickRefresh bb){
        this.db = db;
        clickRefresh = bb;
        userDao = user;
        mCalendarHelper = new CalHelper();
        circleID = userDao.getCircleID();
        userDaos = db.getuserbycircleid(circleID);
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();

        userID = userDao.getUserID();
        if (eventDao.isIsbirthday()){
            if (eventDao.isIsanniverary()){
                //将sevent 转换为anniversydao
                EventRecord annivDao = new EventRecord();
                annivDao.setCircleID(circleID);
                // For anniversaries the event id becomes the data id, while birthdays use the
                // separate birthday id below.
                annivDao.setDataID(eventDao.getEventID());
                annivDao.setNotify(eventDao.getNotifyMembers());
                annivDao.setTitle(eventDao.getTitle());
                deleteanniversary(annivDao);
            }
            else{
                //将sevent 转换为birdtyday dao
                BirthdayRecord birthdayDao1 = new BirthdayRecord();
                birthdayDao1.setCircleID(circleID);
                birthdayDao1.setBirthdayID(eventDao.getBirthdayID());
                birthdayDao1.setBirthdayNotify(eventDao.getBirthdaynofify());
                birthdayDao1.setBirthdayName(eventDao.getBirthdayname());
                deletebirthday(birthdayDao1);
            }
        }else if (eventDao.isIstrip()){
            // The trip is reloaded by the event's id so deletetrip works on the full trip record
            // instead of the list entry.
            TripDao t = db.gettripbyid(eventDao.getEventID(), 0, userID);
            deletetrip(t);
        }else {
            if (eventDao.getIslocal() == 1){
                deletelocal(eventDao);
            }else
                deletedialog(eventDao);
        }
    }

    /**
     * A one-time shared event gets a plain confirm. A repeating one gets a three-row list where
     * row 0 deletes this occurrence, row 1 this and following, and row 2 the whole series.
     */
    private void deletedialog(final EventDao eventDao) {
        // The repeat field holds this exact text for a non-repeating event; otherwise it holds
        // rule text with parts such as WKST, COUNT and UNTIL, as deletefeture parses it.
        if (eventDao.getRepeat().equals("one time event")) {
            AlertDialog.Builder deleteeventdialog = new AlertDialog.Builder(context);
            deleteeventdialog.setMessage(R.string.deleteeventtap).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
            final AlertDialog ad = deleteeventdialog.create();
            ad.show();
            // The listener is attached through getButton after show(), because the button exists
            // only once the dialog is shown; the builder got a null listener for it.
            ad.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ad.dismiss();
                    // deleteall marks the event, the caller's list is refreshed, and only then are
                    // the notify members told.
                    deleteall(eventDao);
                    if (clickRefresh!=null){
                        clickRefresh.refreshdelete();
                    }
                    //发布sns
                    publish(eventDao,null,null,null,null,eventDao.getNotifyMembers());
                }
            });
        } else {
            // Reset so a row picked in an earlier dialog cannot carry over into this one.
            savewhich=-1;
            View choiceView = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice,null);
            AlertDialog.Builder deleteeventdialog = new AlertDialog.Builder(context);
            deleteeventdialog.setView(choiceView)
                    .setTitle(R.string.dialogdelete)
                    .setPositiveButton(R.string.dialogok, null)
                    .setNegativeButton(R.string.dialogcancel, null);

            final AlertDialog dialog = deleteeventdialog.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ListView choice_item_lv = (ListView) choiceView.findViewById(R.id.choice_item_lv);
            ArrayList forChoice = new ArrayList(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_labels)));
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, forChoice);
            choice_item_lv.setAdapter(adapter1);
            choice_item_lv.setDivider(null);
            RelativeLayout cancel = (RelativeLayout) choiceView.findViewById(R.id.cancel);
            // savewhich was just set to -1, so OK starts disabled and the user has to pick a row
            // first.
            if (savewhich == -1) {
                ok.setEnabled(false);
            }
            // Tapping a row records its position and unlocks OK; later taps overwrite it.
            choice_item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    savewhich = i;
                    ok.setEnabled(true);
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // deleting "this and following" from the first occurrence deletes the whole series
                    if (savewhich==1){
                        // The repeat start is this occurrence's start and the event start is the
                        // series' first start, as deletefeture uses them; equal values mean the
                        // tapped occurrence is the first one.
                        if (eventDao!=null&&eventDao.getRepeatStartTime()==eventDao.getEventstarttime()){
                            savewhich=2;
                        }
                    }
                    switch (savewhich) {
                        case 0:
                            deletethis(eventDao);
                            if (clickRefresh!=null){
                                clickRefresh.refreshdelete();
                            }
                            break;
                        case 1:
                            deletefeture(eventDao);
                            if (clickRefresh!=null){
                                clickRefresh.refreshdelete();
                            }
                            break;
                        case 2:
                            deleteall(eventDao);
                            if (clickRefresh!=null){
                                clickRefresh.refreshdelete();
                            }
                            break;
                        default:
                            break;
                    }
                    // Runs after every choice. deletefeture has already rewritten eventDao's rule
                    // and times by now, so the message is built from the changed event.
                    publish(eventDao,null,null,null,null,eventDao.getNotifyMembers());

                }
            });

        }
    }


    /**
     * Same routing as showdeletedialog, but it reads nothing from db or the circle, so it works
     * without a prior delete call.
     */
    public void showeditdialog(EventDao eventDao){
              if (eventDao.isIsbirthday()){
                  if (eventDao.isIsanniverary()){
                      editanniversary(eventDao);
                  }
                  else {
                      editbirthday(eventDao);
                  }
              }else if (eventDao.isIstrip()){
                  edittrip(eventDao);
              }else {
                  if (eventDao.getIslocal() == 1) {
                      showlocaledit(eventDao);
                  }else
                      showedit(eventDao);
              }
    }

    /**
     * Birthday editing opens BirthdayActivity only when MyApplication.isIAB is set; otherwise
     * RemindGoldDialog is shown with code 3 (anniversaries pass 4).
     */
    private void editbirthday(EventDao eventDao){
        Intent updatebirthday = new Intent();
        if(MyApplication.isIAB){
            updatebirthday.setClass(context,BirthdayActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("birthdayID",eventDao.getBirthdayID());
            // neworupdate 1 is the value every editor launch in this class sends for an existing
            // item.
            bundle1.putInt("neworupdate",1);
            updatebirthday.putExtras(bundle1);
            context.startActivity(updatebirthday);
        }else {
            RemindGoldDialog remindGoldDialog = new RemindGoldDialog(context,3);
            remindGoldDialog.show();
        }
    }

    private void editanniversary(EventDao eventdao){
        Intent updateanniversary = new Intent();
        if(MyApplication.isIAB){
            updateanniversary.setClass(context,AnniverActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("anniverID",eventdao.getEventID());
            bundle1.putInt("neworupdate",1);
            updateanniversary.putExtras(bundle1);
            context.startActivity(updateanniversary);
        }else {
            RemindGoldDialog remindGoldDialog = new RemindGoldDialog(context,4);
            remindGoldDialog.show();
        }
    }
    /**
     * Trips open CreateTripActivity with no isIAB check, keyed by the event id.
     */
    private void edittrip(EventDao eventDao){
        Intent updatetrip = new Intent();
        updatetrip.setClass(context, CreateTripActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("neworupdate",1);
        bundle1.putString("tripID",eventDao.getEventID());
        updatetrip.putExtras(bundle1);
        context.startActivity(updatetrip);
    }

    /**
     * Editor launch for a device-calendar event. A one-time event opens CircleEvent straight away
     * with savewhich 1. A repeating one first asks which occurrences to change, and the list
     * depends on whether the event has a sync id.
     */
    public void showlocaledit(final EventDao eventDao){
        if (eventDao.getRepeat().equals("one time event")) {
            Intent updateevent = new Intent();
            updateevent.setClass(context, CircleEvent.class);
            Bundle bundle1 = new Bundle();
            savewhich = 1;
            bundle1.putInt("savewhich", 1);
            bundle1.putInt("neworupdate", 1);
            // The event goes to CircleEvent through the static MyApplication.setevent, converted
            // by EventDaoMapper, while times, count and id go in the extras; request code 1 routes
            // the result back to the hosting Activity.
            MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
            bundle1.putLong("starttime", eventDao.getEventstarttime());
            bundle1.putLong("repeatstarttime", eventDao.getRepeatStartTime());
            bundle1.putLong("repeatendtime", eventDao.getRepeatEndTime());
            bundle1.putInt("occurtimes",eventDao.getOccurretimes());
            bundle1.putString("eventID", eventDao.getEventID());

            Log.v("mtest",eventDao.getOriginalEndTime()+"endtime");
            updateevent.putExtras(bundle1);
            context.startActivityForResult(updateevent, 1);
        } else {
            ArrayList forChoice;
            // Only events with a sync id get the list that includes the single-occurrence row;
            // deletelocalonlythis shows that this kind of change writes the sync id as
            // original_sync_id.
            if (eventDao.getEvent_sync_id() != null) {
                //when register repeat events
                forChoice = new ArrayList(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_labels)));
            } else {
                //when Unregister repeat events
                forChoice = new ArrayList(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_noonlythislabel)));
            }
            savewhich = -1;
            View choiceView = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice, null);
            AlertDialog.Builder deleteeventdialog = new AlertDialog.Builder(context);
            deleteeventdialog.setView(choiceView)
                    .setTitle(R.string.dialogedit)
                    .setPositiveButton(R.string.dialogok, null)
                    .setNegativeButton(R.string.dialogcancel, null);

            final AlertDialog dialog = deleteeventdialog.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ListView choice_item_lv = (ListView) choiceView.findViewById(R.id.choice_item_lv);
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, forChoice);
            choice_item_lv.setAdapter(adapter1);
            choice_item_lv.setDivider(null);
            if (savewhich == -1) {
                ok.setEnabled(false);
            }
            choice_item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    savewhich = i;
                    ok.setEnabled(true);
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent updateevent = new Intent();
                    updateevent.setClass(context, CircleEvent.class);
                    Bundle bundle = new Bundle();
                    // Maps the row to the code sent to CircleEvent. The two-row list passes 0 and
                    // 1 through unchanged. For the three-row list, row 0 becomes 2, row 1 becomes
                    // 0 and row 2 becomes 1; for example, tapping the middle row sends savewhich
                    // 0.
                    if (eventDao.getEvent_sync_id() == null) {
                        if (savewhich == 0) {
                            savewhich = 0;
                        } else if (savewhich == 1) {
                            savewhich = 1;
                        }
                    } else {
                        if (savewhich == 0) {
                            savewhich = 2;
                            // The event is turned into a one-time event before the mapper runs, so
                            // CircleEvent receives a single occurrence, not the series.
                            eventDao.setRepeat("one time event");
                        } else if (savewhich == 1) {
                            savewhich = 0;
                        } else if (savewhich == 2) {
                            savewhich = 1;
                        }
                    }
                    bundle.putInt("savewhich", savewhich);
                    bundle.putInt("neworupdate", 1);
                    MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
                    bundle.putLong("starttime", eventDao.getEventstarttime());
                    bundle.putLong("repeatstarttime", eventDao.getRepeatStartTime());
                    bundle.putLong("repeatendtime", eventDao.getRepeatEndTime());
                    bundle.putInt("occurtimes",eventDao.getOccurretimes());
                    bundle.putString("eventID", eventDao.getEventID());
                    updateevent.putExtras(bundle);
                    context.startActivityForResult(updateevent, 1);
                }
            });
        }
    }
    /**
     * Editor launch for a shared event. It follows the same pattern as showlocaledit but always
     * offers the three-row list, because shared events have no sync-id split.
     */
    public void showedit(final EventDao eventDao) {
        if (eventDao.getRepeat().equals("one time event")) {
            Intent updateevent = new Intent();
            updateevent.setClass(context, CircleEvent.class);
            Bundle bundle1 = new Bundle();
            savewhich = 1;
            bundle1.putInt("savewhich", 1);
            bundle1.putInt("neworupdate", 1);
            MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
            bundle1.putLong("starttime", eventDao.getEventstarttime());
            bundle1.putLong("repeatstarttime", eventDao.getRepeatStartTime());
            bundle1.putLong("repeatendtime", eventDao.getRepeatEndTime());
            bundle1.putInt("occurtimes",eventDao.getOccurretimes());
            bundle1.putString("eventID",eventDao.getEventID());
            updateevent.putExtras(bundle1);
            context.startActivityForResult(updateevent,1);
        } else {
            savewhich = -1;
            View choiceView = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice,null);
            AlertDialog.Builder deleteeventdialog = new AlertDialog.Builder(context);
            deleteeventdialog.setView(choiceView)
                    .setTitle(R.string.dialogedit)
                    .setPositiveButton(R.string.dialogok, null)
                    .setNegativeButton(R.string.dialogcancel, null);

            final AlertDialog dialog = deleteeventdialog.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // The OK listener is attached before the list is filled; the order does not matter
            // because both are in place before the user can tap.
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent updateevent =new Intent();
                    updateevent.setClass(context, CircleEvent.class);
                    Bundle bundle = new Bundle();
                    // OK is enabled only after a row tap, so savewhich is 0, 1 or 2 here. Row 0
                    // (this occurrence) becomes 2 and the event turns into a one-time event, row 1
                    // becomes 0, and row 2 becomes 1, matching the synced branch of showlocaledit.
                    switch (savewhich) {
                        case 0:
                            savewhich = 2;
                            eventDao.setRepeat("one time event");
                            break;
                        case 1:
                            savewhich = 0;
                            break;
                        case 2:
                            savewhich = 1;
                            break;
                        default:
                            break;
                    }
                    bundle.putInt("savewhich", savewhich);
                    bundle.putInt("neworupdate", 1);
                    MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
                    bundle.putLong("starttime", eventDao.getEventstarttime());
                    bundle.putLong("repeatstarttime", eventDao.getRepeatStartTime());
                    bundle.putLong("repeatendtime",eventDao.getRepeatEndTime());
                    bundle.putInt("occurtimes",eventDao.getOccurretimes());
                    bundle.putString("eventID",eventDao.getEventID());
                    updateevent.putExtras(bundle);
                    context.startActivityForResult(updateevent,1);
                }
            });

            ListView choice_item_lv = (ListView) choiceView.findViewById(R.id.choice_item_lv);
            ArrayList forChoice = new ArrayList(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_labels)));
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, forChoice);
            choice_item_lv.setAdapter(adapter1);
            choice_item_lv.setDivider(null);
            if (savewhich == -1) {
                ok.setEnabled(false);
            }
            choice_item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    savewhich = i;
                    ok.setEnabled(true);
                }
            });
        }
    }

    /**
     * Removes one occurrence without touching the series by inserting a new marker event with a
     * fresh UUID and hasDeleted 1. setOriginalEventID points it at the series, and its start and
     * end are this occurrence's repeat times, which pins down the occurrence being hidden.
     */
    private void deletethis(EventDao eventDao){
        EventDao eventDao1 = new EventDao();
        eventDao1.setContent(eventDao.getContent());
        eventDao1.seteCircleID(eventDao.geteCircleID());
        eventDao1.setEventID(UUID.randomUUID().toString());
        eventDao1.setHasDeleted(1);
        eventDao1.setLastUpdatateTime(System.currentTimeMillis());
        eventDao1.setOriginalEventID(eventDao.getEventID());
        eventDao1.setOriginalStartTime(eventDao.getRepeatStartTime());
        eventDao1.setOriginalEndTime(eventDao.getRepeatEndTime());
        eventDao1.setRepeat("one time event");
        // The marker gets an empty member list and is tagged with WhoEdit "Android", sharebylocal
        // 0 and syncstatus 1, the same syncstatus value the other deletes here set.
        eventDao1.setWhoMembers("");
        eventDao1.setRepeatIsAllDay(eventDao.getRepeatIsAllDay());
        eventDao1.setRepeatStartTime(eventDao.getRepeatStartTime());
        eventDao1.setRepeatEndTime(eventDao.getRepeatEndTime());
        eventDao1.setTitle(eventDao.getTitle());
        eventDao1.setWhere(eventDao.getWhere());
        eventDao1.setWhoEdit("Android");
        eventDao1.setSharebylocal(0);
        eventDao1.setSyncstatus(1);
        eventDao1.setShowcolor(eventDao.getShowcolor());
        // The user's id and name are passed with the insert, as every db write in this class does.
        db.insertevent(eventDao1, true, userDao.getUserID(),userDao.getUserName());
        Intent intent = new Intent();
        intent.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(),timeZone));
        // Sets the shared needupdate flag; every delete helper here sets it after changing data.
        MyApplication.needupdate =true;
    }

    /**
     * Soft delete: the record is flagged with isdelete 1, a fresh update time and syncstatus 1,
     * written, announced to its notify list, and the list refreshed. clickRefresh is called
     * without a null check here, so callers deleting anniversaries must pass a listener.
     */
    private void deleteanniversary(final EventRecord annivDao){
        AlertDialog.Builder deleteanniversarydialog = new AlertDialog.Builder(context);
        deleteanniversarydialog.setMessage(R.string.deleteannivertap).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
        final AlertDialog deletdialog = deleteanniversarydialog.create();
        deletdialog.show();
        deletdialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletdialog.dismiss();
                annivDao.setIsdelete(1);
                annivDao.setLastupdatetime(System.currentTimeMillis());
                annivDao.setSyncstatus(1);
                db.updatedeleteanniver(annivDao,userDao.getUserID(),userDao.getUserName());
                publish(null,null,null,null,annivDao,annivDao.getNotify());
                clickRefresh.refreshdelete();
            }
        });
    }

    /**
     * Same soft-delete pattern as anniversaries, using the birthday's own notify list;
     * clickRefresh must also be non-null on this path.
     */
    private void deletebirthday(final BirthdayRecord birthdayDao){
        AlertDialog.Builder deletebirthdayDialog = new AlertDialog.Builder(context);
        deletebirthdayDialog.setMessage(R.string.deletebirthdaytap).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
        final AlertDialog deletdialog = deletebirthdayDialog.create();
        deletdialog.show();
        deletdialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletdialog.dismiss();
                birthdayDao.setIsDelete(1);
                birthdayDao.setLastUpdateTime(System.currentTimeMillis());
                birthdayDao.setSyncstatus(1);
                db.updatedeletebirthday(birthdayDao,userDao.getUserName(),userDao.getUserID());
                publish(null,null,birthdayDao,null,null,birthdayDao.getBirthdayNotify());
                //刷新列表
                clickRefresh.refreshdelete();

            }
        });

    }
    /**
     * Trips are soft-deleted like birthdays but no notification is published; clickRefresh must be
     * non-null.
     */
    private void deletetrip(final TripDao tripdao){
        AlertDialog.Builder deleteTripdialog = new AlertDialog.Builder(context);
        deleteTripdialog.setMessage(R.string.tripdeletemessage).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
        final AlertDialog deletdialog = deleteTripdialog.create();
        deletdialog.show();
        deletdialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            deletdialog.dismiss();
            tripdao.setFc_hasDelete(1);
            tripdao.setFc_dataUpdateTime(System.currentTimeMillis());
            tripdao.setSyncstatus(1);
            db.updatedeletetrip(tripdao, userID, userDao.getUserName());
            clickRefresh.refreshdelete();
        });
    }

    /**
     * Ends the series just before the tapped occurrence by rewriting its rule with an UNTIL of the
     * previous day. Example: "FREQ=WEEKLY;WKST=MO;COUNT=10" loses WKST=MO; and COUNT=10, becomes
     * "FREQ=WEEKLY;", gets "UNTIL=<day before>;" appended, then has WKST=MO; added back at the
     * end.
     */
    private void deletefeture(EventDao eventDao) {
        String repeatrule = eventDao.getRepeat();
        String recurrent = "";
        String keyword = "WKST=";
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // All-day events are handled in UTC and only the day moves back one. Timed events use the
        // user's time zone and are set to 23:59:59 on the previous day; an occurrence at 09:00 on
        // day D gives UNTIL at 23:59:59 on day D-1, so every occurrence before D stays.
        if (eventDao.getRepeatIsAllDay()==1) {
            calendar.setTimeInMillis(eventDao.getRepeatStartTime());
            calendar.add(Calendar.DATE,-1);
        }else {
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(eventDao.getRepeatStartTime());
            calendar.add(Calendar.DATE,-1);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
        }
        String until = "UNTIL=" + DateFormateHelper.format2445(calendar.getTimeInMillis())+";";
        // WKST is cut out here and appended again at the end of the rule
        if (repeatrule.contains("WKST")) {
            // Adding 5 skips past "WKST="; the value is read up to the next ';' or the end of the
            // text.
            int wkstpostion = repeatrule.indexOf(keyword) + 5;
            String wkstcontent = "";
            while (wkstpostion < repeatrule.length()&&wkstpostion < repeatrule.length()&&repeatrule.charAt(wkstpostion)!=';') {
                wkstcontent+=repeatrule.charAt(wkstpostion);
                wkstpostion+=1;
            }
            String allwkstcontent = "WKST="+wkstcontent+";";
            // The trailing ';' is removed together with the value when present; if WKST is last
            // with no ';', only "WKST=value" is cut.
            if (!repeatrule.contains(allwkstcontent)) {
                allwkstcontent = "WKST="+wkstcontent;
            }
            recurrent = allwkstcontent;
            String temp = repeatrule.replace(allwkstcontent, "");
            repeatrule = temp;
        }

        // COUNT is dropped because the recurrence standard does not allow COUNT and UNTIL in the
        // same rule, and the new end comes from UNTIL.
        if (repeatrule.contains("COUNT")){
            int countpoition = repeatrule.indexOf("COUNT=")+6;
            String countcontent = "";
            while (countpoition<repeatrule.length()&&countpoition<repeatrule.length()&&repeatrule.charAt(countpoition)!=';'){
                countcontent+=repeatrule.charAt(countpoition);
                countpoition+=1;
            }
            String count = "COUNT="+countcontent+";";
            if (!repeatrule.contains(count)) {
                count = "COUNT="+countcontent;
            }
            String temp = repeatrule.replace(count, "");
            repeatrule = temp;
        }

        // An existing UNTIL is replaced in place by the new one, which always ends with ';'.
        if (repeatrule.contains("UNTIL")) {
            int countpoition = repeatrule.indexOf("UNTIL=")+6;
            String untilcontent = "";
            while (countpoition<repeatrule.length()&&countpoition<repeatrule.length()&&repeatrule.charAt(countpoition)!=';'){
                untilcontent+=repeatrule.charAt(countpoition);
                countpoition+=1;
            }
            String allwkstcontent = "UNTIL="+untilcontent+";";
            if (!repeatrule.contains(allwkstcontent)) {
                allwkstcontent = "UNTIL="+untilcontent;
            }
            String temp = repeatrule.replace(allwkstcontent, until);
            repeatrule = temp;

        }else{
            // With no UNTIL, the new one is appended, adding a ';' separator only when the rule
            // does not already end with one; an empty rule becomes the UNTIL part alone.
            if(repeatrule.length()>=1){
                String temp1 = repeatrule.substring(repeatrule.length()-1,repeatrule.length());
                if (temp1.equals(";")) {
                    repeatrule+= until;
                }else{
                    repeatrule+= ";"+until;
                }
            }else {
                repeatrule+= until;
            }
        }
        // WKST, if it was cut out above, goes back on after the new UNTIL; otherwise recurrent is
        // still empty and the rule stands alone.
        recurrent = repeatrule+recurrent;
        eventDao.setRepeat(recurrent);
        eventDao.setLastUpdatateTime(System.currentTimeMillis());
        // The stored repeat start and end move back to the series' first start with the same
        // length. An occurrence from 10:00 to 11:00 keeps its one-hour length, anchored at the
        // first start.
        long duration = eventDao.getRepeatEndTime() - eventDao.getRepeatStartTime();
        eventDao.setRepeatEndTime(eventDao.getEventstarttime() + duration);
        eventDao.setRepeatStartTime(eventDao.getEventstarttime());
        db.updaterepeat(eventDao, userDao.getUserID(),userDao.getUserName());
        Intent intent = new Intent();
        intent.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(),timeZone));
        MyApplication.needupdate =true;
    }

    /**
     * Deletes the whole series by flagging the event with hasDeleted 1 and writing it through
     * updatedelete; nothing is removed from the table here.
     */
    private void deleteall(EventDao eventDao) {
        eventDao.setHasDeleted(1);
        eventDao.setLastUpdatateTime(System.currentTimeMillis());
        db.updatedelete(eventDao, userDao.getUserID(),userDao.getUserName());
        Intent intent = new Intent();
        intent.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(),timeZone));
        MyApplication.needupdate =true;
    }

    /**
     * Builds a comma-separated list of member names from the space-separated ids in assignemails,
     * using only ids found in the circle. Notifications go out only when at least one name matched
     * and the item's DataSpareField2 is blank or parses to 0. Birthday and anniversary records
     * have no such check, so for them only the name match counts. A non-numeric DataSpareField2
     * makes parseInt throw.
     */
    private void publish(final EventDao eventDao,final TaskDao taskDao,final BirthdayRecord birthdayDao,final  NoteRecord noteDao,final EventRecord annivDao,String assignemails){
        String usernames = "";
        int issynctosns =0;
        if (assignemails!=null&&!assignemails.equals("")){
            String[] sourceStrArray = assignemails.split(" ");

            for (int i = 0; i < sourceStrArray.length; i++) {
                UserDao user = getuser(sourceStrArray[i]);
                if (user !=null){
                    // Example: ids "X Y" with both known give "nameX, nameY"; with an empty or
                    // null assignemails, usernames stays empty and nothing is sent.
                    if (i!=sourceStrArray.length-1)
                        usernames+=user.getUserName()+", ";
                    else
                        usernames+=user.getUserName();
                }
            }
        }

        if (eventDao!=null&&eventDao.getDataSpareField2()!=null&&!eventDao.getDataSpareField2().equals("")){
            issynctosns = Integer.parseInt(eventDao.getDataSpareField2());
        }
        if (taskDao!=null&&taskDao.getDataSpareField2()!=null&&!taskDao.getDataSpareField2().equals("")){
            issynctosns = Integer.parseInt(taskDao.getDataSpareField2());
        }
        if (noteDao!=null&&noteDao.getDataSpareField2()!=null&&!noteDao.getDataSpareField2().equals("")){
            issynctosns = Integer.parseInt(noteDao.getDataSpareField2());
        }
        if (usernames!=null&&!usernames.equals("")&&issynctosns==0){
            // Runs off the UI thread. An IOException from setpublish is printed and the email loop
            // still runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper pushHelper = new PushHelper(context,userDao.getCircleID(),db);
                    // setsnsid builds the message text from whichever record is non-null, and the
                    // email subject and body are cut from it below.
                    String contet = pushHelper.setsnsid(context,eventDao,taskDao,birthdayDao,noteDao,annivDao,null,userDao.getUserName(),false,userID);
                    try {
                        pushHelper.setpublish();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This local array shadows the outer usernames string and holds ids again,
                    // split the same way as above.
                    String[] usernames = assignemails.split(" ");

                    // first line is the subject, the rest is the body
                    int loc = contet.indexOf("\n");
                    int ende = contet.length();
                    String subject = contet.substring(0,loc);
                    String content = contet.substring(loc+1,ende);
                    for (int i = 0; i < usernames.length; i++) {
                        UserDao user = getuser(usernames[i]);
                        if (user != null){
                            // Email goes only to known members with emailnotification 1, and the
                            // member whose email equals userID is skipped.
                            if (user.getEmailnotification()==1){
                                if (!user.getUserEmail().equals(userID)){
                                    DateFormateHelper.sendemail(context,user.getUserEmail(),subject,content,userDao.getUserName(),user.getUserName());
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Linear scan of userDaos; if several entries share the id, the last one wins. It returns null
     * when there is no match or the list is empty.
     */
    private UserDao getuser(String userid){
        UserDao userDao1 = null;
        for (int i = 0; i <  userDaos.size(); i++) {
            if (userDaos.get(i).getUserID().equals(userid)){
                userDao1 = userDaos.get(i);
            }
        }
        return userDao1;
    }

    /**
     * Delete for device-calendar events. A one-time event gets a plain confirm and the whole
     * calendar entry is removed. A repeating one gets a two- or three-row list depending on the
     * sync id. Nothing is published for local events.
     */
    private void deletelocal(final EventDao eventDao){
        if (eventDao.getRepeat().equals("one time event")) {
            AlertDialog.Builder deleteeventdialog = new AlertDialog.Builder(context);
            deleteeventdialog.setMessage(R.string.deleteeventtap).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
            final AlertDialog ad = deleteeventdialog.create();
            ad.show();
            ad.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ad.dismiss();
                    deletelocalall(eventDao);
                    if (clickRefresh!=null){
                        clickRefresh.refreshdelete();
                    }
                }
            });
        } else {
            ArrayList forChoice;
            boolean isdeleteonlythis = false;
            if (eventDao.getEvent_sync_id() != null) {
                //when register repeat events
                forChoice = new ArrayList(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_labels)));
                // Records which list was shown so the OK handler can read row positions against
                // the right labels.
                isdeleteonlythis = true;
            } else {
                //when Unregister repeat events
                forChoice = new ArrayList(Arrays.asList(context.getResources().getStringArray(R.array.delete_repeating_noonlythislabel)));
                isdeleteonlythis = false;
            }
            savewhich = -1;
            View choiceView = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice, null);
            AlertDialog.Builder deleteeventdialog = new AlertDialog.Builder(context);
            deleteeventdialog.setView(choiceView)
                    .setTitle(R.string.dialogdelete)
                    .setPositiveButton(R.string.dialogok, null)
                    .setNegativeButton(R.string.dialogcancel, null);

            final AlertDialog dialog = deleteeventdialog.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ListView choice_item_lv = (ListView) choiceView.findViewById(R.id.choice_item_lv);
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, forChoice);
            choice_item_lv.setAdapter(adapter1);
            choice_item_lv.setDivider(null);
            if (savewhich == -1) {
                ok.setEnabled(false);
            }
            choice_item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    savewhich = i;
                    ok.setEnabled(true);
                }
            });
            boolean finalIsdeleteonlythis = isdeleteonlythis;
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // 1 = this and following, 2 = all, 3 = only this
                    int savesth = 0;
                    // Three-row list: row 0 gives 3, row 1 gives 1, row 2 gives 2. Two-row list:
                    // row 0 gives 1, row 1 gives 2. So the first row of the short list means "this
                    // and following", not "only this".
                    if (finalIsdeleteonlythis) {
                        if (savewhich == 0) {
                            savesth = 3;
                        } else if (savewhich == 1) {
                            savesth = 1;
                        } else if (savewhich == 2) {
                            savesth = 2;
                        }
                    } else {
                        if (savewhich == 0) {
                            savesth = 1;
                        } else if (savewhich == 1) {
                            savesth = 2;
                        }
                    }
                    switch (savesth) {
                        case 1:
                            deleteloaclfeture(eventDao);
                            if (clickRefresh!=null){
                                clickRefresh.refreshdelete();
                            }
                            break;
                        case 2:
                            deletelocalall(eventDao);
                            if (clickRefresh!=null){
                                clickRefresh.refreshdelete();
                            }
                            break;
                        case 3:
                            deletelocalonlythis(eventDao);
                            if (clickRefresh!=null){
                                clickRefresh.refreshdelete();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Cuts a device-calendar series before the tapped occurrence. If the tapped occurrence is the
     * series' first (dtstart equals its start), the whole event is deleted instead, because no
     * earlier occurrence would remain. Otherwise the rule is parsed with EventRecurrence, given a
     * new UNTIL, and written back.
     */
    private void deleteloaclfeture(EventDao eventDao) {
        String eventid = eventDao.getLocal_id();
        if (eventDao.getDtstart()==eventDao.getRepeatStartTime()){
            int num1 = mCalendarHelper.delEvents(context,Long.parseLong(eventid));
            // delEvents returning -1 or 0 counts as failure; any other count shows the success
            // toast.
            if (num1 == -1 || num1 == 0) {
                Toast.makeText(context, R.string.deletefailed, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, R.string.deletesucess, Toast.LENGTH_SHORT).show();
            }
            MyApplication.needupdate = true;
            Intent ret = new Intent();
            ret.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(),timeZone));
            return;
        }
        EventRecurrence eventRecurrence = new EventRecurrence();
        eventRecurrence.parse(eventDao.getRepeat());
        long endTime;
        GregorianCalendar calendar = new GregorianCalendar();
        // All-day: the UTC time moves back one day. Timed: the occurrence's date is read in the
        // user's time zone, midnight of that date is built in the event's own time zone, and 1000
        // ms are taken off, so an occurrence on day D gives UNTIL at 23:59:59 on day D-1 in the
        // event's zone.
        if (eventDao.getRepeatIsAllDay()==1) {
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(eventDao.getRepeatStartTime());
            calendar.add(Calendar.DATE,-1);
            endTime = calendar.getTimeInMillis();
        }else {
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(eventDao.getRepeatStartTime());
            GregorianCalendar temp = new GregorianCalendar(TimeZone.getTimeZone(eventDao.getTimezone()));
            temp.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            temp.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            temp.set(Calendar.DATE, calendar.get(Calendar.DATE));
            temp.set(Calendar.HOUR_OF_DAY, 00);
            temp.set(Calendar.MINUTE, 00);
            temp.set(Calendar.SECOND, 00);
            // Milliseconds are zeroed too, since temp starts from the current time and would
            // otherwise keep its millisecond field.
            temp.set(Calendar.MILLISECOND, 00);
            endTime = temp.getTimeInMillis() - 1000;
        }
        // Setting until on the parsed rule leaves its other parts in place; toString below
        // produces the rule text written to the calendar.
        eventRecurrence.until = DateFormateHelper.format2445(endTime);
        ContentValues values = new ContentValues();
        values.put("dtstart",eventDao.getDtstart());
        values.put("rrule", eventRecurrence.toString());
        mCalendarHelper.modifyEventForCalendar(context,Long.parseLong(eventid),values);

        MyApplication.needupdate = true;
        Intent ret = new Intent();
        ret.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(),timeZone));
    }

    /**
     * Only reachable from the three-row list, which is shown only when the event has a sync id;
     * that id and the occurrence's start time tie the new row to the series.
     */
    private void deletelocalonlythis(EventDao eventDao) {
        // inserts a cancelled exception instance for this occurrence
        ContentValues values = new ContentValues();
        values.put("title",eventDao.getTitle());
        values.put("eventTimezone",eventDao.getTimezone());
        // allDay is written as 1 or 0, and originalAllDay is added only for all-day events.
        values.put("allDay",eventDao.getRepeatIsAllDay()==1?1:0);
        values.put("calendar_id",Long.valueOf(eventDao.getCalendar_id()));
        values.put("dtstart",eventDao.getRepeatStartTime());
        values.put("dtend",eventDao.getRepeatEndTime());
        values.put("original_sync_id",eventDao.getEvent_sync_id());
        values.put("originalInstanceTime",eventDao.getRepeatStartTime());
        values.put("eventStatus", 2);
            if (eventDao.getRepeatIsAllDay()==1)
                values.put("originalAllDay",1);
        mCalendarHelper.insertEventForCalendar(context,values);
        MyApplication.needupdate = true;
        Intent ret = new Intent();
        ret.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(),timeZone));
    }

    /**
     * Removes the whole device-calendar event by its local id parsed as a long, which throws if
     * the id is not numeric. It shows a failure toast for -1 or 0 and a success toast otherwise,
     * and sets needupdate either way.
     */
    private void deletelocalall(EventDao eventDao) {
        int nt = mCalendarHelper.delEvents(context,Long.parseLong(eventDao.getLocal_id()));
        if (nt == -1 || nt == 0) {
            Toast.makeText(context, R.string.deletefailed, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(context, R.string.deletesucess, Toast.LENGTH_SHORT).show();
        }

        Intent ret = new Intent();
        ret.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(),timeZone));
        MyApplication.needupdate = true;

    }
    /**
     * Called after a delete so the caller can reload its list; the edit paths never call it and
     * rely on the activity result instead.
     */
    public interface ClickRefresh{
        void refreshdelete();
    }
}
