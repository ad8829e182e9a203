/*
 * Shows a long-press action sheet for events, tasks and lists, notes, contacts and groups,
 * birthdays, anniversaries, recipes and trips, then carries out the chosen delete, edit, sort or
 * export. A show method stores the pressed record and a kind code in `which`, inflates the shared
 * longclick layout into an AlertDialog and routes its rows back to onClick, which branches first
 * on the row id and then on `which`. Deletes ask for confirmation, mark the record deleted, write
 * it through CircleDBHelper, call the registered LongClickInterface.refresh and, for some kinds,
 * notify members through publish. Events held in the device calendar go through CalHelper and
 * CalendarContract, other events through CircleDBHelper; for repeating events a second list dialog
 * asks which occurrences to affect and records the answer in the shared savewhich field.
 * addlongclick must be called before any action completes, because every delete and sort path
 * calls refresh on that callback.
 */
package com.obrevio.melleria.setview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.obrevio.melleria.R;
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
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.EventDaoMapper;
import com.obrevio.melleria.dao.EventRecurrence;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.RecipeDao;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CalHelper;
import com.obrevio.melleria.db.CircleDBHelper;
import app.dialog.CategoryFragment;
import com.obrevio.melleria.dialog.RemindGoldDialog;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.push.PushHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

public class LongClick implements View.OnClickListener {
    /**
     * Action sheet from the latest show call; each show method replaces it, and onClick dismisses
     * it before acting.
     */
    private AlertDialog dialog;
    private Activity context;
    private EventDao eventDao;
    private TaskDao taskDao;
    private NoteRecord noteDao;
    private BirthdayRecord birthdayDao;
    private ContactsDao contactsDao;
    private UserDao userDao;
    /**
     * Kind code read by onClick: 1 event, 2 task or list, 3 note, 4 contact or group, 5 birthday,
     * 6 anniversary, 7 recipe, 8 trip. The caller passes it to the show method, and only the
     * record for that code is dereferenced.
     */
    private int which;
    private CircleDBHelper db;
    private LongClickInterface longClickInterface;
    private String circleID;
    private EventRecord annivDao;
    /**
     * True after the sort row is tapped and false after delete or edit, so code inside refresh can
     * use getissort to tell sort mode from a data change.
     */
    private boolean issort;
    private CategoryFragment newCategoryDialog;
    private RecipeDao recipeDao;
    private TripDao tripDao;
    private SPHelper spHelper;
    private CalHelper mCalendarHelper;
    private TimeZone timeZone;
    private String userID;
    /**
     * -1 means no choice, 0 means the pressed list is the one stored under "chooselist", 1 means
     * the one under "chooseshoppinglist". After such a list is deleted, it decides which
     * preference is moved to firstlistpk. setlistnum resets it.
     */
    private int isshoppinglist = -1;
    /**
     * Count of lists, supplied by setlistnum. showlongclick hides the delete row for the currently
     * chosen list when this is 1 or less.
     */
    private int listnum;
    private String firstlistpk;
    /**
     * True when the pressed group is the one saved under "choosegroup". Deleting that group then
     * resets the preference to "all".
     */
    private boolean deletedefaultcontactlist = false;
    private FragmentManager fragmentManager;
    /**
     * Row index tapped in an occurrence-choice dialog, or -1 before any tap. The edit handlers
     * overwrite it with the mode code sent to CircleEvent.
     */
    private int savewhich;
    /**
     * Circle members loaded once in the constructor. getuser searches it to turn recipient IDs
     * into names and email settings.
     */
    private ArrayList<UserDao> userDaos = new ArrayList<>();


    public CategoryFragment getNewCategoryDialog() {
        return newCategoryDialog;
    }

    /**
     * Loads the circle's members, the app time zone and the current user ID once. userDao must be
     * non-null, because getUserID is called on it here.
     */
    public LongClick(Activity context, String circleID, CircleDBHelper db, UserDao userDao) {
        this.db = db;
        this.context = context;
        this.circleID = circleID;
        this.userDao = userDao;
        mCalendarHelper = new CalHelper();
        userDaos = db.getuserbycircleid(circleID);
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();
        userID = userDao.getUserID();

    }

    /**
     * Registers the callback that every delete and sort path calls through refresh. It must be set
     * before the user can tap a row.
     */
    public void addlongclick(LongClickInterface longClickInterface) {
        this.longClickInterface = longClickInterface;
    }


    public boolean getissort() {
        return issort;
    }

    public void setissort(boolean issort) {
        this.issort = issort;
    }

    /**
     * Supplies the list count and the list key that becomes the new selection after the chosen
     * list is deleted. Call it before showlongclick for a task, because showlongclick reads
     * listnum.
     */
    public void setlistnum(int listnum, String firstlistpk) {
        this.isshoppinglist = -1;
        this.listnum = listnum;
        this.firstlistpk = firstlistpk;
    }

    /**
     * Anniversary sheet with delete and edit only. The sort row is hidden and gets no listener,
     * and onClick reads annivDao only in its which == 6 branches.
     */
    public void showanniverlongclick(EventRecord annivDao, int which) {
        this.which = which;
        this.annivDao = annivDao;
        View longview = LayoutInflater.from(context).inflate(R.layout.longclick, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(longview);
        dialog.show();
        RelativeLayout rl_sort = (RelativeLayout) longview.findViewById(R.id.longclicksort_rl);
        RelativeLayout rl_delete = (RelativeLayout) longview.findViewById(R.id.longclickdelete_rl);
        RelativeLayout rl_edit = (RelativeLayout) longview.findViewById(R.id.longclickedit_rl);
        rl_delete.setOnClickListener(this);
        rl_edit.setOnClickListener(this);
        rl_sort.setVisibility(View.GONE);

    }


    /**
     * Recipe sheet with delete and edit only; onClick reads recipeDao only in its which == 7
     * branches.
     */
    public void showrecipelongclick(RecipeDao recipeDao, int which) {
        this.which = which;
        this.recipeDao = recipeDao;
        View longview = LayoutInflater.from(context).inflate(R.layout.longclick, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(longview);
        dialog.show();
        RelativeLayout rl_sort = (RelativeLayout) longview.findViewById(R.id.longclicksort_rl);
        RelativeLayout rl_delete = (RelativeLayout) longview.findViewById(R.id.longclickdelete_rl);
        RelativeLayout rl_edit = (RelativeLayout) longview.findViewById(R.id.longclickedit_rl);
        rl_delete.setOnClickListener(this);
        rl_edit.setOnClickListener(this);
        rl_sort.setVisibility(View.GONE);

    }

    /**
     * Trip sheet. The sort row is relabelled as export and is visible only for type "0" trips when
     * ischeck is true. Otherwise it stays hidden, so the export path in onClick cannot be reached.
     */
    public void showtriplongclick(TripDao tripDao, int which, boolean ischeck) {
        this.which = which;
        this.tripDao = tripDao;
        View longview = LayoutInflater.from(context).inflate(R.layout.longclick, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(longview);
        dialog.show();
        RelativeLayout rl_sort = (RelativeLayout) longview.findViewById(R.id.longclicksort_rl);
        TextView shownormal = (TextView) longview.findViewById(R.id.longclicksort_tv);
        RelativeLayout rl_delete = (RelativeLayout) longview.findViewById(R.id.longclickdelete_rl);
        RelativeLayout rl_edit = (RelativeLayout) longview.findViewById(R.id.longclickedit_rl);
        rl_delete.setOnClickListener(this);
        rl_edit.setOnClickListener(this);
        // For example, type "0" with ischeck false shows delete and edit only, and type "1" also
        // shows delete and edit only.
        if (tripDao.getFc_type().equals("0")) {
            if (ischeck) {
                rl_sort.setVisibility(View.VISIBLE);
                shownormal.setText(R.string.exportdata);
                rl_sort.setOnClickListener(this);
            } else {
                rl_sort.setVisibility(View.GONE);
            }
        } else {
            rl_sort.setVisibility(View.GONE);
        }

    }


    /**
     * Sheet for events, tasks, notes, contacts and birthdays. Only the record matching `which` is
     * read here and in onClick, so the others may be null. The fields are assigned before the
     * early return, so they change even when no sheet appears.
     */
    public void showlongclick(EventDao eventDao, TaskDao taskDao, NoteRecord noteDao,
                              ContactsDao contactsDao, BirthdayRecord birthdayDao, int which) {

        this.noteDao = noteDao;
        this.which = which;
        this.taskDao = taskDao;
        this.eventDao = eventDao;
        this.birthdayDao = birthdayDao;
        this.contactsDao = contactsDao;
        // Device-calendar events whose access level is below 500 get no sheet at all: the method
        // returns before anything is inflated.
        if (which == 1) {
            if (eventDao.getIslocal() == 1 && eventDao.getCalendaracess_level() < 500) {
                return;
            }
        }

        View longview = LayoutInflater.from(context).inflate(R.layout.longclick, null);
        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(longview);
        dialog.show();
        RelativeLayout rl_sort = (RelativeLayout) longview.findViewById(R.id.longclicksort_rl);
        RelativeLayout rl_delete = (RelativeLayout) longview.findViewById(R.id.longclickdelete_rl);
        RelativeLayout rl_edit = (RelativeLayout) longview.findViewById(R.id.longclickedit_rl);
        rl_delete.setOnClickListener(this);
        rl_edit.setOnClickListener(this);
        String PackageName = context.getPackageName();
        // Reads the app's default preferences file (package name plus "_preferences") for the
        // currently chosen task list, shopping list and contact group. The group falls back to
        // "all".
        SharedPreferences sp_setting = context.getSharedPreferences(PackageName + "_preferences", Context.MODE_PRIVATE);
        String lspk = sp_setting.getString("chooselist", "");
        String slspk = sp_setting.getString("chooseshoppinglist", "");
        String cspk = sp_setting.getString("choosegroup", "all");
        // The sort listener is attached for every kind, but the row is visible only for task lists
        // and contact groups, as set below.
        rl_sort.setOnClickListener(this);

        // Keeps the user from deleting the last selected list. For example, if the pressed task is
        // the chosen list and listnum is 1, delete is hidden; with listnum 3 it is shown. Other
        // tasks and all other kinds always show delete.
        if (which == 2) {
            if (taskDao.getTpLocalPK().equals(lspk) || taskDao.getTpLocalPK().equals(slspk)) {
                if (listnum <= 1) {
                    rl_delete.setVisibility(View.GONE);
                } else {
                    rl_delete.setVisibility(View.VISIBLE);
                }

            } else {
                rl_delete.setVisibility(View.VISIBLE);
            }
        } else {
            rl_delete.setVisibility(View.VISIBLE);
        }
        // "chooselist" is checked first, so a key saved under both preferences gives 0. A list
        // matching neither leaves isshoppinglist unchanged.
        if (which == 2) {
            if (taskDao.getTpLocalPK().equals(lspk)) {
                isshoppinglist = 0;
            } else {
                if (taskDao.getTpLocalPK().equals(slspk)) {
                    isshoppinglist = 1;
                }
            }
        }

        // Reset on every show so that a flag from an earlier group press cannot make a later
        // delete reset "choosegroup".
        deletedefaultcontactlist = false;
        if (which == 4) {
            if (contactsDao.getContactID().equals(cspk)) {
                deletedefaultcontactlist = true;
            }
        }
        // Sort is offered only for items flagged as task lists and for contact groups. Plain
        // tasks, events, notes, contacts and birthdays hide it.
        if (which == 2) {
            if (taskDao.isTpIsList()) {
                rl_sort.setVisibility(View.VISIBLE);
            } else {
                rl_sort.setVisibility(View.GONE);
            }
        } else {
            if (which == 4) {
                if (contactsDao.getIsgroup() == 1) {
                    rl_sort.setVisibility(View.VISIBLE);
                } else {
                    rl_sort.setVisibility(View.GONE);
                }
            } else {
                rl_sort.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Does nothing before the first show call, while dialog is still null.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Handles the three sheet rows. Delete and edit clear issort and sort sets it. Each branch
     * then picks its handler by the kind code stored in `which`.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.longclickdelete_rl) {
                issort = false;
                dialog.dismiss();


                // Device-calendar events (islocal 1) are deleted through CalHelper in deletelocal.
                // All other events are soft-deleted in the app database through deletedialog.
                if (which == 1) {
                    if (eventDao.getIslocal() == 1) {
                        deletelocal(context);
                    } else {
                        deletedialog();
                    }

                } else if (which == 2) {

                    // Projects and lists share one soft-delete call and differ only in the
                    // confirmation text. A null positive listener plus a click listener added
                    // after show keeps the dialog open until the handler dismisses it itself.
                    if (taskDao.isTpIsProject() || taskDao.isTpIsList()) {
                        AlertDialog.Builder eventdilogbuidler = new AlertDialog.Builder(context);
                        if (taskDao.isTpIsProject()) {
                            eventdilogbuidler.setMessage(R.string.deleteprojecttap)
                                    .setPositiveButton(R.string.dialogok, null)
                                    .setNegativeButton(R.string.dialogcancel, null);
                        } else {
                            eventdilogbuidler.setMessage(R.string.deletelisttap)
                                    .setPositiveButton(R.string.dialogok, null)
                                    .setNegativeButton(R.string.dialogcancel, null);
                        }
                        AlertDialog alertDialog = eventdilogbuidler.create();
                        alertDialog.show();
                        Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        pos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                taskDao.setDelete(true);
                                taskDao.setLastUpdateTime(System.currentTimeMillis());
                                db.updatedeleteprojectorlist(taskDao, userDao.getUserID(), userDao.getUserName());
                                // If the deleted list was the selected task or shopping list, its
                                // preference is moved to firstlistpk, so the list screen does not
                                // keep pointing at a deleted key. commit writes synchronously,
                                // before refresh runs.
                                if (isshoppinglist >= 0) {
                                    String PackageName = context.getPackageName();
                                    SharedPreferences sp_setting = context.getSharedPreferences(PackageName + "_preferences", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp_setting.edit();
                                    if (isshoppinglist == 0) {
                                        editor.putString("chooselist", firstlistpk);
                                    } else {
                                        editor.putString("chooseshoppinglist", firstlistpk);
                                    }
                                    editor.commit();
                                }

                                // The refresh runs after the preference write, so the host reloads
                                // with the new selection already stored.
                                longClickInterface.refresh();
                            }
                        });
                    } else {
                        AlertDialog.Builder eventdilogbuidler = new AlertDialog.Builder(context);
                        eventdilogbuidler.setMessage(R.string.deletetasktap)
                                .setPositiveButton(R.string.dialogok, null)
                                .setNegativeButton(R.string.dialogcancel, null);
                        AlertDialog alertDialog = eventdilogbuidler.create();
                        alertDialog.show();
                        Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        pos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                taskDao.setDelete(true);
                                taskDao.setLastUpdateTime(System.currentTimeMillis());
                                // The parent list is looked up through the task's TpLocalFK after
                                // the delete. A parent status of 10 sets fromshopping on the task
                                // before publish reads it, and a parent DataSpareField2 of "1"
                                // suppresses the notice.
                                db.updatedeletetasks(taskDao, userDao.getUserID(), userDao.getUserName());
                                longClickInterface.refresh();
                                TaskDao tasklist = db.gettasklistbylocalfk(circleID, taskDao.getTpLocalFK());
                                boolean isbabyfeeding = false;
                                if (tasklist != null) {
                                    if (tasklist.getTpStatus() == 10) {
                                        taskDao.setFromshopping(true);
                                    }
                                    if (tasklist.getDataSpareField2() != null && tasklist.getDataSpareField2().equals("1")) {
                                        isbabyfeeding = true;
                                    }
                                }


                                if (!isbabyfeeding) {
                                    // The task's assignee string, a space-separated list of member
                                    // IDs, is the recipient list for the notice.
                                    publish(null, taskDao, null, null, null, taskDao.getTpAssignToEmails());
                                }
                            }
                        });
                    }
                } else if (which == 3) {
                    AlertDialog.Builder eventdilogbuidler = new AlertDialog.Builder(context);
                    eventdilogbuidler.setMessage(R.string.deletenotetap)
                            .setPositiveButton(R.string.dialogok, null)
                            .setNegativeButton(R.string.dialogcancel, null);
                    AlertDialog alertDialog = eventdilogbuidler.create();
                    alertDialog.show();
                    Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    pos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            noteDao.setIsDelete(1);
                            noteDao.setnLastUpdateTime(System.currentTimeMillis());
                            // This call takes the user name before the user ID. The note's
                            // DataSpareField1 is passed to publish as its recipient list.
                            db.updatedeletenote(noteDao, userDao.getUserName(), userDao.getUserID());
                            longClickInterface.refresh();
                            publish(null, null, null, noteDao, null, noteDao.getDataSpareField1());
                        }
                    });

                } else if (which == 4) {
                    // Groups and single contacts get different confirmation text and different
                    // database calls. Only a group delete can reset the saved group choice.
                    if (contactsDao.getIsgroup() == 1) {
                        AlertDialog.Builder eventdilogbuidler = new AlertDialog.Builder(context);
                        eventdilogbuidler.setMessage(R.string.deletegrouptap)
                                .setPositiveButton(R.string.dialogok, null)
                                .setNegativeButton(R.string.dialogcancel, null);
                        AlertDialog alertDialog = eventdilogbuidler.create();
                        alertDialog.show();
                        Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        pos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                // Deleting the group currently selected as the contact filter puts
                                // the filter back to "all" before the record is removed.
                                if (deletedefaultcontactlist) {
                                    String PackageName = context.getPackageName();
                                    SharedPreferences sp_setting = context.getSharedPreferences(PackageName + "_preferences", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp_setting.edit();
                                    editor.putString("choosegroup", "all");
                                    editor.commit();
                                }
                                // Contact deletes are soft: the delete flag, sync status 1 and a
                                // fresh timestamp are set and then written. No notice is published
                                // for contacts.
                                contactsDao.setIsDelete(1);
                                contactsDao.setSyncstatus(1);
                                contactsDao.setLastUpdateTime(System.currentTimeMillis());
                                db.updatedeletegroup(contactsDao, circleID);
                                longClickInterface.refresh();
                            }
                        });
                    } else {
                        AlertDialog.Builder eventdilogbuidler = new AlertDialog.Builder(context);
                        eventdilogbuidler.setMessage(R.string.deletecontacttap)
                                .setPositiveButton(R.string.dialogok, null)
                                .setNegativeButton(R.string.dialogcancel, null);
                        AlertDialog alertDialog = eventdilogbuidler.create();
                        alertDialog.show();
                        Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        pos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                contactsDao.setIsDelete(1);
                                contactsDao.setSyncstatus(1);
                                contactsDao.setLastUpdateTime(System.currentTimeMillis());
                                db.updatedeletecontact(contactsDao);
                                longClickInterface.refresh();
                            }
                        });
                    }

                } else if (which == 5) {
                    AlertDialog.Builder eventdilogbuidler = new AlertDialog.Builder(context);
                    eventdilogbuidler.setMessage(R.string.deletebirthdaytap)
                            .setPositiveButton(R.string.dialogok, null)
                            .setNegativeButton(R.string.dialogcancel, null);
                    AlertDialog alertDialog = eventdilogbuidler.create();
                    alertDialog.show();
                    Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    pos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            // Birthday soft delete, followed by a notice to the IDs in
                            // BirthdayNotify. Here publish runs before refresh.
                            birthdayDao.setIsDelete(1);
                            birthdayDao.setLastUpdateTime(System.currentTimeMillis());
                            birthdayDao.setSyncstatus(1);
                            db.updatedeletebirthday(birthdayDao, userDao.getUserName(), userDao.getUserID());
                            publish(null, null, birthdayDao, null, null, birthdayDao.getBirthdayNotify());
                            longClickInterface.refresh();
                        }
                    });

                } else if (which == 6) {
                    AlertDialog.Builder eventdilogbuidler = new AlertDialog.Builder(context);
                    eventdilogbuidler.setMessage(R.string.deleteannivertap)
                            .setPositiveButton(R.string.dialogok, null)
                            .setNegativeButton(R.string.dialogcancel, null);
                    AlertDialog alertDialog = eventdilogbuidler.create();
                    alertDialog.show();
                    Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    pos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            // Anniversary soft delete with a notice to the IDs in its notify
                            // field. publish leaves the share flag at 0 for this kind.
                            annivDao.setIsdelete(1);
                            annivDao.setLastupdatetime(System.currentTimeMillis());
                            annivDao.setSyncstatus(1);
                            db.updatedeleteanniver(annivDao, userDao.getUserID(), userDao.getUserName());
                            publish(null, null, null, null, annivDao, annivDao.getNotify());
                            longClickInterface.refresh();
                        }
                    });

                } else if (which == 7) {
                    AlertDialog.Builder eventdilogbuidler = new AlertDialog.Builder(context);
                    eventdilogbuidler.setMessage(R.string.recipedeletemessage)
                            .setPositiveButton(R.string.dialogok, null)
                            .setNegativeButton(R.string.dialogcancel, null);
                    AlertDialog alertDialog = eventdilogbuidler.create();
                    alertDialog.show();
                    Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    pos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            // Recipe soft delete through the stored userID; no notice is
                            // published.
                            recipeDao.setIsDelete(1);
                            recipeDao.setLastupdatetime(System.currentTimeMillis());
                            recipeDao.setSyncstatus(1);
                            db.updatedeleterecipe(recipeDao, userID, userDao.getUserName());
                            longClickInterface.refresh();
                        }
                    });

                } else if (which == 8) {
                    // Only type "0" trips can be deleted. For other types the sheet closes and
                    // nothing else happens.
                    if (tripDao.getFc_type().equals("0")) {
                        String title = context.getResources().getString(R.string.tripdeletemessage);
                        AlertDialog.Builder eventdilogbuidler = new AlertDialog.Builder(context);
                        eventdilogbuidler.setMessage(title)
                                .setPositiveButton(R.string.dialogok, null)
                                .setNegativeButton(R.string.dialogcancel, null);
                        AlertDialog alertDialog = eventdilogbuidler.create();
                        alertDialog.show();
                        Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        pos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                tripDao.setFc_hasDelete(1);
                                tripDao.setFc_dataUpdateTime(System.currentTimeMillis());
                                tripDao.setSyncstatus(1);
                                db.updatedeletetrip(tripDao, userID, userDao.getUserName());
                                longClickInterface.refresh();
                            }
                        });
                    }

                }

        } else if (id == R.id.longclickedit_rl) {
                // Each editor receives "neworupdate" set to 1 and the item's key in a Bundle.
                issort = false;
                dialog.dismiss();
                // Device-calendar events use editlocaldailog and app-database events use
                // eventchoosedialog. Both ask which occurrences to edit when the event repeats.
                if (which == 1) {
                    if (eventDao.getIslocal() == 1) {
                        editlocaldailog();
                    } else {
                        eventchoosedialog();
                    }

                } else if (which == 2) {
                    // Projects open no editor. Lists open NewTaskList, and plain tasks open
                    // EditTask.
                    if (!taskDao.isTpIsProject()) {
                        if (taskDao.isTpIsList()) {
                            Intent intentedittaks = new Intent();
                            Bundle budedittasks = new Bundle();
                            budedittasks.putInt("neworupdate", 1);
                            budedittasks.putString("pk", taskDao.getTpLocalPK());
                            intentedittaks.putExtras(budedittasks);
                            intentedittaks.setClass(context, NewTaskList.class);
                            context.startActivity(intentedittaks);
                        } else {
                            Intent intentedittaks = new Intent();
                            Bundle budedittasks = new Bundle();
                            budedittasks.putInt("neworupdate", 1);
                            // The parent list is found by the task's TpLocalFK. If the first match
                            // has status 10, EditTask receives "isshopping" true; an empty or null
                            // result leaves the flag out.
                            ArrayList<TaskDao> tasklists = db.gettasksbylocalpk(circleID, taskDao.getTpLocalFK());
                            if (tasklists != null && tasklists.size() > 0) {
                                if (tasklists.get(0).getTpStatus() == 10) {
                                    budedittasks.putBoolean("isshopping", true);
                                }

                            }
                            budedittasks.putString("pk", taskDao.getTpLocalPK());
                            intentedittaks.putExtras(budedittasks);
                            intentedittaks.setClass(context, EditTask.class);
                            context.startActivity(intentedittaks);
                        }
                    }

                } else if (which == 3) {
                    Intent intent = new Intent();
                    intent.setClass(context, NewMemo.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", noteDao.getnLocalPK());
                    bundle.putInt("neworupdate", 1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (which == 4) {
                    if (contactsDao.getIsgroup() == 1) {
                        Intent intent = new Intent();
                        intent.setClass(context, EditContactGroupActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("contactID", contactsDao.getContactID());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {

                        Intent intent = new Intent();
                        intent.setClass(context, ContactDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("contactID", contactsDao.getContactID());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } else if (which == 5) {

                    // Birthday and anniversary editing is open only when MyApplication.isIAB is
                    // true. Otherwise a RemindGoldDialog is shown with a code of its own (3 here,
                    // 4 for anniversaries).
                    if (birthdayDao != null) {

                        Intent intent = new Intent();
                        if (MyApplication.isIAB) {
                            intent.setClass(context, BirthdayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("birthdayID", birthdayDao.getBirthdayID());
                            bundle.putInt("neworupdate", 1);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            RemindGoldDialog remindGoldDialog = new RemindGoldDialog(context, 3);
                            remindGoldDialog.show();
                        }
                    }
                } else if (which == 6) {
                    Intent intent = new Intent();
                    if (MyApplication.isIAB) {
                        intent.setClass(context, AnniverActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("anniverID", annivDao.getDataID());
                        bundle.putInt("neworupdate", 1);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        RemindGoldDialog remindGoldDialog = new RemindGoldDialog(context, 4);
                        remindGoldDialog.show();
                    }

                } else if (which == 7) {
                    Intent intent = new Intent();
                    intent.setClass(context, RecipeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("neworupdate", 1);
                    bundle.putString("recipeID", recipeDao.getRecipeID());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (which == 8) {
                    // Only type "0" trips open CreateTripActivity, keyed by the trip's data id.
                    if (tripDao.getFc_type().equals("0")) {
                        Intent intentedittaks = new Intent();
                        Bundle budedittasks = new Bundle();
                        budedittasks.putInt("neworupdate", 1);
                        budedittasks.putString("tripID", tripDao.getFc_dataId());
                        intentedittaks.putExtras(budedittasks);
                        intentedittaks.setClass(context, CreateTripActivity.class);
                        context.startActivity(intentedittaks);
                    } else if (tripDao.getFc_type().equals("1")) {

                    }

                }

        } else if (id == R.id.longclicksort_rl) {

                // For lists and groups, refresh with issort true lets the host switch to its sort
                // view. For trips this row is the export entry, so it also opens ExportSetActivity
                // with exporttype 1 and the trip id.
                dialog.dismiss();
                issort = true;
                longClickInterface.refresh();
                if (which == 8) {
                    Intent intent = new Intent();
                    intent.putExtra("exporttype", 1);
                    intent.putExtra("uuid", tripDao.getFc_dataId());
                    intent.setClass(context, ExportSetActivity.class);
                    context.startActivity(intent);
                }

        }


    }


    /**
     * Sends a notice about a deleted item to the members named in assignmemails. It first builds a
     * display-name string; when that is non-empty and the share flag is 0, a background thread
     * publishes the push and emails each opted-in recipient.
     */
    private void publish(EventDao eventDao, TaskDao taskDao, BirthdayRecord birthdayDao,
                         NoteRecord noteDao, EventRecord annivDao, String assignmemails) {

        String sendnames = "";
        // IDs are split on single spaces and unknown IDs are skipped. For "a b c" with all three
        // known, the result is "NameA, NameB, NameC": every entry except the last gets ", ".
        if (assignmemails != null && !assignmemails.equals("")) {
            String ss[] = assignmemails.split(" ");
            for (int i = 0; i < ss.length; i++) {
                UserDao userDao = getuser(ss[i]);
                if (userDao != null) {
                    if (i != (ss.length - 1)) {
                        sendnames += userDao.getUserName() + ", ";
                    } else {
                        sendnames += userDao.getUserName();
                    }
                }
            }

        }

        // The share flag comes from DataSpareField2 of the event, task or note, whichever was
        // passed; later checks override earlier ones. Birthdays and anniversaries never set it. A
        // non-numeric value throws NumberFormatException on the calling thread.
        int isshare = 0;
        if (eventDao != null) {
            if (eventDao.getDataSpareField2() != null) {
                if (!eventDao.getDataSpareField2().equals("")) {
                    isshare = Integer.parseInt(eventDao.getDataSpareField2());
                }

            }
        }
        if (taskDao != null) {
            if (taskDao.getDataSpareField2() != null) {
                if (!taskDao.getDataSpareField2().equals("")) {
                    isshare = Integer.parseInt(taskDao.getDataSpareField2());
                }

            }
        }
        if (noteDao != null) {
            if (noteDao.getDataSpareField2() != null) {
                if (!noteDao.getDataSpareField2().equals("")) {
                    isshare = Integer.parseInt(noteDao.getDataSpareField2());
                }

            }
        }
        if (sendnames != null && !sendnames.equals("")) {
            if (isshare == 0) {
                // Runs on a new thread because setpublish can block on I/O, as its IOException
                // shows. A failed publish is only printed, and the email loop still runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PushHelper pushHelper = new PushHelper(context, userDao.getCircleID(), db);
                        String sns = pushHelper.setsnsid(context, eventDao, taskDao, birthdayDao, noteDao, annivDao, null, userDao.getUserName(), false, userID);
                        try {
                            pushHelper.setpublish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String[] text = assignmemails.split(" ");
                        // The push text is split at its first newline. For "Title\nBody", start is
                        // 5, title is "Title" and content is "Body". Text with no newline makes
                        // start -1, and substring throws.
                        int start = sns.indexOf("\n");
                        int end = sns.length();
                        String title = sns.substring(0, start);
                        String content = sns.substring(start + 1, end);
                        for (int i = 0; i < text.length; i++) {
                            UserDao userDao = getuser(text[i]);
                            if (userDao != null) {
                                if (userDao.getEmailnotification() == 1) {
                                    // Mail goes only to recipients with emailnotification set to 1
                                    // whose email differs from the current userID.
                                    // LongClick.this.userDao names the sender, because the local
                                    // userDao shadows the field.
                                    if (!userDao.getUserEmail().equals(userID)) {
                                        DateFormateHelper.sendemail(context, userDao.getUserEmail(), title, content, LongClick.this.userDao.getUserName(), userDao.getUserName());
                                    }

                                }
                            }

                        }

                    }
                }).start();
            }
        }
    }

    /**
     * Deletes a device-calendar event. A one-time event needs only a confirmation. A repeating one
     * offers an occurrence list: three rows when the event has a sync id, so that an "only this"
     * exception can be written, and two rows otherwise.
     */
    private void deletelocal(Activity context) {
        if (eventDao.getRepeat().equals("one time event")) {
            AlertDialog.Builder eventdilogbuidler = new AlertDialog.Builder(context);
            eventdilogbuidler.setMessage(R.string.deleteeventtap)
                    .setPositiveButton(R.string.dialogok, null)
                    .setNegativeButton(R.string.dialogcancel, null);
            AlertDialog alertDialog = eventdilogbuidler.create();
            alertDialog.show();
            Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    deletelocalall(context);
                    longClickInterface.refresh();
                }
            });
        } else {
            // Both label arrays are wrapped in a mutable ArrayList for the adapter. hasonlythis
            // records which array was used, so the tapped index can be mapped correctly.
            ArrayList<String> radioStrings = null;
            boolean hasonlythis = false;
            if (eventDao.getEvent_sync_id() != null) {
                radioStrings =
                        new ArrayList<>(Arrays.asList(context.getResources()
                                .getStringArray(R.array.delete_repeating_labels)));
                hasonlythis = true;
            } else {
                radioStrings =
                        new ArrayList<>(Arrays.asList(context.getResources()
                                .getStringArray(R.array.delete_repeating_noonlythislabel)));

            }
            // Cleared before the dialog opens so that OK starts disabled and no choice from an
            // earlier dialog is carried over.
            savewhich = -1;
            final boolean finalhasonlythis = hasonlythis;
            View checkboxview = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice, null);
            AlertDialog.Builder editdialogbuidler = new AlertDialog.Builder(context);
            editdialogbuidler.setView(checkboxview)
                    .setTitle(R.string.dialogdelete)
                    .setPositiveButton(R.string.dialogok, null)
                    .setNegativeButton(R.string.dialogcancel, null);
            AlertDialog addcalendaralertDialog = editdialogbuidler.create();
            addcalendaralertDialog.setCanceledOnTouchOutside(true);
            addcalendaralertDialog.show();
            // the positive button is only available once the dialog is shown
            final Button ok = addcalendaralertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addcalendaralertDialog.dismiss();
                    // 1: this and following, 2: all, 3: only this one
                    int specialflag = 0;
                    // With the three-row list, index 0 gives 3, 1 gives 1 and 2 gives 2. With the
                    // two-row list, 0 gives 1 and 1 gives 2. Any other value leaves 0.
                    if (finalhasonlythis) {
                        if (savewhich == 0) {
                            specialflag = 3;
                        } else if (savewhich == 1) {
                            specialflag = 1;
                        } else if (savewhich == 2) {
                            specialflag = 2;
                        }

                    } else {
                        if (savewhich == 0) {
                            specialflag = 1;
                        } else if (savewhich == 1) {
                            specialflag = 2;
                        }

                    }
                    // Flag 0 matches no case, so nothing is deleted and refresh is not called.
                    switch (specialflag) {
                        case 3:
                            deletelocalonlythis(context);
                            longClickInterface.refresh();
                            break;
                        case 2:
                            deletelocalall(context);
                            longClickInterface.refresh();
                            break;
                        case 1:
                            deleteloaclfeture(context);
                            longClickInterface.refresh();
                            break;

                    }
                }
            });

            ListView listviewchoice = (ListView) checkboxview.findViewById(R.id.choice_item_lv);
            listviewchoice.setAdapter(new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, radioStrings));
            listviewchoice.setDivider(null);
            // savewhich is -1 at this point, so OK stays disabled until the first row tap enables
            // it.
            if (savewhich == -1) {
                ok.setEnabled(false);
            } else {
                ok.setEnabled(true);
            }

            listviewchoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    savewhich = i;
                    ok.setEnabled(true);
                }
            });
        }
    }

    /**
     * Ends a device-calendar series before the pressed occurrence by adding UNTIL to its RRULE,
     * leaving earlier occurrences untouched.
     */
    private void deleteloaclfeture(Activity context) {
        // When the tapped occurrence equals the stored DTSTART, it is the first of the series. In
        // that case the whole event is deleted through CalHelper, and the toast reports the count
        // result.
        if (eventDao.getDtstart() == eventDao.getRepeatStartTime()) {
            // delEvents returns a count; -1 or 0 shows the failure toast, and any other value
            // shows success.
            int deleteeventcount = mCalendarHelper.delEvents(context, Long.parseLong(eventDao.getLocal_id()));
            String message = null;
            if (deleteeventcount == -1 || deleteeventcount == 0) {
                message = context.getResources().getString(R.string.deletefailed);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else {
                message = context.getResources().getString(R.string.deletesucess);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
            MyApplication.needupdate = true;
            Intent intent = new Intent();
            intent.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(), timeZone));
            return;
        }
        // The stored rule is parsed into EventRecurrence, given a new until and written back as
        // RRULE through modifyEventForCalendar, together with the series' unchanged DTSTART.
        EventRecurrence recurrence = new EventRecurrence();
        recurrence.parse(eventDao.getRepeat());
        GregorianCalendar untilcalendar = new GregorianCalendar();
        long untiltime = -1;
        // All-day case: UNTIL is the occurrence start, read in UTC, moved back one day. An
        // occurrence at 00:00 UTC on day D gives UNTIL 00:00 UTC on day D-1.
        if (eventDao.getRepeatIsAllDay() == 1) {
            untilcalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            untilcalendar.setTimeInMillis(eventDao.getRepeatStartTime());

            untilcalendar.add(GregorianCalendar.DATE, -1);
            untiltime = untilcalendar.getTimeInMillis();
        } else {
            // Timed case: the occurrence date is read in the app time zone, set to midnight in the
            // event's own zone and then moved back one second. An occurrence on day D gives
            // 23:59:59 of day D-1 in the event zone.
            untilcalendar.setTimeZone(timeZone);
            untilcalendar.setTimeInMillis(eventDao.getRepeatStartTime());
            GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone(eventDao.getTimezone()));
            calendar.set(Calendar.YEAR, untilcalendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, untilcalendar.get(Calendar.MONTH));

            calendar.set(Calendar.DAY_OF_MONTH, untilcalendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            untiltime = calendar.getTimeInMillis() - 1 * 1000;
        }
        recurrence.until = DateFormateHelper.format2445(untiltime);
        ContentValues contentValues = new ContentValues();
        contentValues.put(CalendarContract.Events.DTSTART, eventDao.getDtstart());
        contentValues.put(CalendarContract.Events.RRULE, recurrence.toString());
        mCalendarHelper.modifyEventForCalendar(context, Long.parseLong(eventDao.getLocal_id()), contentValues);
        MyApplication.needupdate = true;
        Intent intent = new Intent();
        intent.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(), timeZone));
    }

    /**
     * Cancels one occurrence by inserting an exception row whose ORIGINAL_SYNC_ID and
     * ORIGINAL_INSTANCE_TIME point at it, with STATUS_CANCELED, which CalendarContract treats as
     * removing that instance. It needs a sync id, which is why "only this" is offered only when
     * one exists.
     */
    private void deletelocalonlythis(Activity context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CalendarContract.Events.TITLE, eventDao.getTitle());
        contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, eventDao.getTimezone());
        if (eventDao.getRepeatIsAllDay() == 1) {
            contentValues.put(CalendarContract.Events.ALL_DAY, 1);
        } else {
            contentValues.put(CalendarContract.Events.ALL_DAY, 0);
        }
        contentValues.put(CalendarContract.Events.CALENDAR_ID, eventDao.getCalendar_id());
        contentValues.put(CalendarContract.Events.DTSTART, eventDao.getRepeatStartTime());
        contentValues.put(CalendarContract.Events.DTEND, eventDao.getRepeatEndTime());
        contentValues.put(CalendarContract.Events.ORIGINAL_SYNC_ID, eventDao.getEvent_sync_id());
        contentValues.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, eventDao.getRepeatStartTime());
        contentValues.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
        // ORIGINAL_ALL_DAY is set only for all-day series; timed series leave it unset.
        if (eventDao.getRepeatIsAllDay() == 1) {
            contentValues.put(CalendarContract.Events.ORIGINAL_ALL_DAY, 1);
        }
        mCalendarHelper.insertEventForCalendar(context, contentValues);
        MyApplication.needupdate = true;
        Intent intent = new Intent();
        intent.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(), timeZone));
    }

    /**
     * Removes the whole device-calendar event by its local id, whichever occurrence was pressed,
     * and reports the outcome in a toast.
     */
    private void deletelocalall(Activity context) {
        int deleteeventcount = mCalendarHelper.delEvents(context, Long.parseLong(eventDao.getLocal_id()));

        String message = null;
        if (deleteeventcount == -1 || deleteeventcount == 0) {
            message = context.getResources().getString(R.string.deletefailed);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            message = context.getResources().getString(R.string.deletesucess);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent();
        intent.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(), timeZone));
        MyApplication.needupdate = true;
    }

    /**
     * Deletes an app-database event. A one-time event is confirmed and soft-deleted. A repeating
     * one always offers three rows: 0 this occurrence, 1 this and following, 2 all.
     */
    private void deletedialog() {
        if (eventDao.getRepeat().equals("one time event")) {
            AlertDialog.Builder eventdilogbuidler = new AlertDialog.Builder(context);
            eventdilogbuidler.setMessage(R.string.deleteeventtap)
                    .setPositiveButton(R.string.dialogok, null)
                    .setNegativeButton(R.string.dialogcancel, null);
            AlertDialog alertDialog = eventdilogbuidler.create();
            alertDialog.show();
            Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    deleteall();
                    longClickInterface.refresh();
                    publish(eventDao, null, null, null, null, eventDao.getNotifyMembers());
                }
            });
        } else {
            final String[] radioStrings = context.getResources()
                    .getStringArray(R.array.delete_repeating_labels);
            savewhich = -1;
            View checkboxview = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice, null);
            AlertDialog.Builder editdialogbuidler = new AlertDialog.Builder(context);
            editdialogbuidler.setView(checkboxview)
                    .setTitle(R.string.dialogdelete)
                    .setPositiveButton(R.string.dialogok, null)
                    .setNegativeButton(R.string.dialogcancel, null);
            AlertDialog addcalendaralertDialog = editdialogbuidler.create();
            addcalendaralertDialog.setCanceledOnTouchOutside(true);
            addcalendaralertDialog.show();
            // the positive button is only available once the dialog is shown
            final Button ok = addcalendaralertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addcalendaralertDialog.dismiss();

                    // Choosing "this and following" on the first occurrence, where RepeatStartTime
                    // equals Eventstarttime, becomes "all", because cutting the series before its
                    // first occurrence would leave nothing.
                    if (savewhich == 1) {
                        if (eventDao != null) {
                            if (eventDao.getRepeatStartTime() == eventDao.getEventstarttime()) {
                                savewhich = 2;
                            }
                        }

                    }

                    switch (savewhich) {
                        case 0:
                            deletethis();
                            longClickInterface.refresh();
                            break;
                        case 1:
                            deletefeture();
                            longClickInterface.refresh();
                            break;
                        case 2:
                            deleteall();
                            longClickInterface.refresh();
                            break;

                    }
                    // Members in NotifyMembers are notified after any of the three choices. OK is
                    // disabled until a row is tapped, so savewhich is never -1 here.
                    publish(eventDao, null, null, null, null, eventDao.getNotifyMembers());


                }

            });
            ListView listviewchoice = (ListView) checkboxview.findViewById(R.id.choice_item_lv);
            listviewchoice.setAdapter(new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, radioStrings));
            listviewchoice.setDivider(null);
            if (savewhich == -1) {
                ok.setEnabled(false);
            } else {
                ok.setEnabled(true);
            }

            listviewchoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    savewhich = i;
                    ok.setEnabled(true);
                }
            });

            RelativeLayout cancel = (RelativeLayout) checkboxview.findViewById(R.id.cancel);


        }
    }

    /**
     * Soft-deletes the whole series by setting HasDeleted with a new timestamp and writing it
     * through updatedelete.
     */
    private void deleteall() {
        eventDao.setHasDeleted(1);
        eventDao.setLastUpdatateTime(System.currentTimeMillis());
        db.updatedelete(eventDao, userDao.getUserID(), userDao.getUserName());
        Intent intent = new Intent();
        intent.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(), timeZone));
        MyApplication.needupdate = true;
    }

    /**
     * Removes one occurrence by inserting a new, already deleted one-time event with a random id.
     * Its OriginalEventID and OriginalStartTime point at the series and at the occurrence, and the
     * series row itself is left unchanged.
     */
    private void deletethis() {
        EventDao neweventDao = new EventDao();
        neweventDao.setContent(eventDao.getContent());
        neweventDao.seteCircleID(eventDao.geteCircleID());
        neweventDao.setEventID(UUID.randomUUID().toString());
        neweventDao.setHasDeleted(1);
        neweventDao.setLastUpdatateTime(System.currentTimeMillis());
        neweventDao.setOriginalEventID(eventDao.getEventID());
        neweventDao.setOriginalStartTime(eventDao.getRepeatStartTime());
        neweventDao.setOriginalEndTime(eventDao.getRepeatEndTime());
        neweventDao.setRepeat("one time event");
        neweventDao.setWhoMembers("");
        neweventDao.setRepeatIsAllDay(eventDao.getRepeatIsAllDay());
        neweventDao.setRepeatStartTime(eventDao.getRepeatStartTime());
        neweventDao.setRepeatEndTime(eventDao.getRepeatEndTime());
        neweventDao.setTitle(eventDao.getTitle());
        neweventDao.setWhere(eventDao.getWhere());
        neweventDao.setWhoEdit("Android");
        neweventDao.setSharebylocal(0);
        neweventDao.setSyncstatus(1);
        neweventDao.setShowcolor(eventDao.getShowcolor());
        db.insertevent(neweventDao, true, userDao.getUserID(), userDao.getUserName());
        Intent intent = new Intent();
        intent.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(), timeZone));
        MyApplication.needupdate = true;
    }

    /**
     * Ends an app-database series before the pressed occurrence by editing its RRULE text. WKST
     * and COUNT are removed, UNTIL is replaced or appended, WKST is appended again, and the series
     * start moves to Eventstarttime.
     */
    private void deletefeture() {

        String ruler = eventDao.getRepeat();
        String end = "";
        // For all-day events the UNTIL is one UTC day before the occurrence start, at the same
        // time of day. For timed events it is 23:59:59 UTC of the day before. That day is
        // taken in the app time zone, so the chosen occurrence falls past UNTIL.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        if (eventDao.getRepeatIsAllDay() == 1) {
            gregorianCalendar.setTimeInMillis(eventDao.getRepeatStartTime());
            gregorianCalendar.add(GregorianCalendar.DATE, -1);
        } else {
            GregorianCalendar seccicalder = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            seccicalder.setTimeZone(timeZone);
            seccicalder.setTimeInMillis(eventDao.getRepeatStartTime());
            gregorianCalendar.setTimeInMillis(eventDao.getRepeatStartTime());
            // The date comes from the app time zone; the time of day stays as the UTC value of
            // the same instant.
            gregorianCalendar.set(seccicalder.get(Calendar.YEAR), seccicalder.get(Calendar.MONTH), seccicalder.get(Calendar.DAY_OF_MONTH));
            gregorianCalendar.add(GregorianCalendar.DATE, -1);
            gregorianCalendar.set(Calendar.HOUR_OF_DAY, 23);
            gregorianCalendar.set(Calendar.MINUTE, 59);
            gregorianCalendar.set(Calendar.SECOND, 59);

        }
        // newuntile always ends with ";", so text appended after it still parses as a separate
        // part.
        String newuntile = "UNTIL=" + DateFormateHelper.format2445(gregorianCalendar.getTimeInMillis()) + ";";
        String wknum = "";

        // The WKST value runs from after "WKST=" to the next ';' or the end of the rule.
        // "FREQ=WEEKLY;WKST=MO;BYDAY=TU" becomes "FREQ=WEEKLY;BYDAY=TU". When WKST is last, the
        // form without ';' is removed, so "FREQ=WEEKLY;WKST=MO" leaves "FREQ=WEEKLY;".
        if (ruler.contains("WKST")) {
            int index = ruler.indexOf("WKST=");
            int initindex = index + 5;
            String wk = "";
            for (int i = initindex; i < ruler.length(); i++) {
                if (i < ruler.length()) {
                    if (ruler.charAt(i) != ';') {
                        wk = wk + ruler.charAt(i);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            wknum = "WKST=" + wk + ";";
            if (!ruler.contains(wknum)) {
                wknum = "WKST=" + wk;
            }

            ruler = ruler.replace(wknum, "");
        }


        // COUNT is removed because a recurrence rule must not carry both COUNT and UNTIL.
        // "FREQ=DAILY;COUNT=10;" becomes "FREQ=DAILY;".
        if (ruler.contains("COUNT")) {
            int index = ruler.indexOf("COUNT=");
            int initindex = index + 6;
            String concount = "";
            for (int i = initindex; i < ruler.length(); i++) {
                if (i < ruler.length()) {
                    if (ruler.charAt(i) != ';') {
                        concount = concount + ruler.charAt(i);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            String contnum = "COUNT=" + concount + ";";
            if (!ruler.contains(contnum)) {
                contnum = "COUNT=" + concount;
            }
            ruler = ruler.replace(contnum, "");

        }
        // An existing UNTIL is swapped for the new one. "FREQ=DAILY;UNTIL=X" becomes
        // "FREQ=DAILY;UNTIL=<new>;".
        if (ruler.contains("UNTIL")) {
            int index = ruler.indexOf("UNTIL=");
            int initindex = index + 6;

            for (int i = initindex; i < ruler.length(); i++) {
                if (i < ruler.length()) {
                    if (ruler.charAt(i) != ';') {
                        end = end + ruler.charAt(i);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            String endday = "UNTIL=" + end + ";";

            if (!ruler.contains(endday)) {
                endday = "UNTIL=" + end;
            }
            ruler = ruler.replace(endday, newuntile);

        } else {
            // Without an UNTIL, the new one is appended after a ';' separator. "FREQ=DAILY"
            // becomes "FREQ=DAILY;UNTIL=<new>;", and an empty rule becomes the UNTIL part alone.
            if (ruler.length() >= 1) {
                String lasttime = ruler.substring(ruler.length() - 1, ruler.length());
                if (lasttime.equals(";")) {
                    ruler = ruler + newuntile;
                } else {
                    ruler = ruler + ";" + newuntile;
                }
            } else {
                ruler = ruler + newuntile;
            }

        }
        // The saved WKST part goes back at the end in the form that was removed.
        // "FREQ=WEEKLY;WKST=MO;BYDAY=TU" ends as "FREQ=WEEKLY;BYDAY=TU;UNTIL=<new>;WKST=MO;".
        ruler = ruler + wknum;
        eventDao.setRepeat(ruler);
        eventDao.setLastUpdatateTime(System.currentTimeMillis());
        // The occurrence length is kept. With RepeatStartTime 1000, RepeatEndTime 4600 and
        // Eventstarttime 500, the new end is 4100. The end must be computed before RepeatStartTime
        // is overwritten on the next line.
        eventDao.setRepeatEndTime(eventDao.getEventstarttime() + eventDao.getRepeatEndTime() - eventDao.getRepeatStartTime());
        eventDao.setRepeatStartTime(eventDao.getEventstarttime());
        db.updaterepeat(eventDao, userDao.getUserID(), userDao.getUserName());
        Intent intent = new Intent();
        intent.putExtra("time", DateFormateHelper.getstringtime(eventDao.getRepeatStartTime(), timeZone));
        MyApplication.needupdate = true;
    }

    /**
     * Opens CircleEvent for a device-calendar event. The event itself travels through the static
     * MyApplication.setevent and the edit scope through "savewhich". One-time events go straight
     * in with scope 1; repeating ones ask first.
     */
    private void editlocaldailog() {
        if (eventDao.getRepeat().equals("one time event")) {
            Intent intentcreateevent = new Intent();
            intentcreateevent.setClass(context, CircleEvent.class);
            Bundle budcreateevent = new Bundle();
            savewhich = 1;
            budcreateevent.putInt("savewhich", savewhich);
            budcreateevent.putInt("neworupdate", 1);
            MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
            intentcreateevent.putExtras(budcreateevent);
            // Request code 1 sends CircleEvent's result back to the hosting Activity's
            // onActivityResult, not to this class.
            context.startActivityForResult(intentcreateevent, 1);
        } else {
            savewhich = -1;
            ArrayList<String> radioStrings = null;

            // As in deletelocal, the three-row list is used only when the event has a sync id, and
            // the two-row list otherwise.
            if (eventDao.getEvent_sync_id() != null) {
                radioStrings =
                        new ArrayList<>(Arrays.asList(context.getResources()
                                .getStringArray(R.array.delete_repeating_labels)));

            } else {
                radioStrings =
                        new ArrayList<>(Arrays.asList(context.getResources()
                                .getStringArray(R.array.delete_repeating_noonlythislabel)));

            }
            View checkboxview = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice, null);
            AlertDialog.Builder editdialogbuidler = new AlertDialog.Builder(context);
            editdialogbuidler.setView(checkboxview)
                    .setTitle(R.string.dialogedit)
                    .setPositiveButton(R.string.dialogok, null)
                    .setNegativeButton(R.string.dialogcancel, null);
            AlertDialog addcalendaralertDialog = editdialogbuidler.create();
            addcalendaralertDialog.setCanceledOnTouchOutside(true);
            addcalendaralertDialog.show();
            // the positive button is only available once the dialog is shown
            final Button ok = addcalendaralertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addcalendaralertDialog.dismiss();
                    Intent intentcreateevent = new Intent();
                    intentcreateevent.setClass(context, CircleEvent.class);
                    Bundle budcreateevent = new Bundle();
                    // Without a sync id, indices 0 and 1 pass through unchanged. With one, 0
                    // becomes 2 and turns the copy into a one-time event, 1 becomes 0, and 2
                    // becomes 1. setRepeat changes the shared eventDao before it is mapped into
                    // setevent.
                    if (eventDao.getEvent_sync_id() == null) {
                        if (savewhich == 0) {
                            savewhich = 0;

                        } else {
                            if (savewhich == 1) {
                                savewhich = 1;
                            }

                        }

                    } else {
                        if (savewhich == 0) {
                            savewhich = 2;
                            eventDao.setRepeat("one time event");
                        } else {
                            if (savewhich == 1) {
                                savewhich = 0;
                            } else {
                                if (savewhich == 2) {
                                    savewhich = 1;
                                }
                            }

                        }
                    }

                    budcreateevent.putInt("savewhich", savewhich);
                    budcreateevent.putInt("neworupdate", 1);
                    MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
                    intentcreateevent.putExtras(budcreateevent);
                    context.startActivityForResult(intentcreateevent, 1);
                }

            });

            ListView listviewchoice = (ListView) checkboxview.findViewById(R.id.choice_item_lv);
            listviewchoice.setAdapter(new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, radioStrings));
            listviewchoice.setDivider(null);
            if (savewhich == -1) {
                ok.setEnabled(false);
            } else {
                ok.setEnabled(true);
            }

            listviewchoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    savewhich = i;
                    ok.setEnabled(true);
                }
            });
        }
    }

    /**
     * Opens CircleEvent for an app-database event and also passes its start times, occurrence
     * count and id. One-time events go straight in with scope 1; repeating ones first ask which
     * occurrences to edit.
     */
    private void eventchoosedialog() {
        if (eventDao.getRepeat().equals("one time event")) {
            Intent intentcreateevent = new Intent();
            intentcreateevent.setClass(context, CircleEvent.class);
            Bundle budcreateevent = new Bundle();
            savewhich = 1;
            budcreateevent.putInt("savewhich", savewhich);
            budcreateevent.putInt("neworupdate", 1);
            MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
            budcreateevent.putLong("starttime", eventDao.getEventstarttime());
            budcreateevent.putLong("repeatstarttime", eventDao.getRepeatStartTime());
            budcreateevent.putLong("repeatendtime", eventDao.getRepeatEndTime());
            budcreateevent.putInt("occurtimes", eventDao.getOccurretimes());
            budcreateevent.putString("eventID", eventDao.getEventID());
            intentcreateevent.putExtras(budcreateevent);
            context.startActivityForResult(intentcreateevent, 1);
        } else {
            savewhich = -1;
            View checkboxview = LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice, null);
            AlertDialog.Builder editdialogbuidler = new AlertDialog.Builder(context);
            editdialogbuidler.setView(checkboxview)
                    .setTitle(R.string.dialogedit)
                    .setPositiveButton(R.string.dialogok, null)
                    .setNegativeButton(R.string.dialogcancel, null);
            AlertDialog addcalendaralertDialog = editdialogbuidler.create();
            addcalendaralertDialog.setCanceledOnTouchOutside(true);
            addcalendaralertDialog.show();
            // the positive button is only available once the dialog is shown
            final Button ok = addcalendaralertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addcalendaralertDialog.dismiss();
                    Intent intentcreateevent = new Intent();
                    intentcreateevent.setClass(context, CircleEvent.class);
                    Bundle budcreateevent = new Bundle();
                    // Maps the tapped row to the scope code: 0 becomes 2 and marks the event as
                    // one-time, 1 becomes 0, and 2 becomes 1. The one-time flag is set on eventDao
                    // before it is mapped into MyApplication.setevent.
                    if (savewhich == 0) {
                        savewhich = 2;
                        eventDao.setRepeat("one time event");
                    } else {
                        if (savewhich == 1) {
                            savewhich = 0;
                        } else {
                            if (savewhich == 2) {
                                savewhich = 1;
                            }
                        }

                    }

                    budcreateevent.putInt("savewhich", savewhich);
                    budcreateevent.putInt("neworupdate", 1);
                    MyApplication.setevent = EventDaoMapper.toCalendarItem(eventDao);
                    budcreateevent.putLong("starttime", eventDao.getEventstarttime());
                    budcreateevent.putLong("repeatstarttime", eventDao.getRepeatStartTime());
                    budcreateevent.putLong("repeatendtime", eventDao.getRepeatEndTime());
                    budcreateevent.putInt("occurtimes", eventDao.getOccurretimes());
                    budcreateevent.putString("eventID", eventDao.getEventID());
                    intentcreateevent.putExtras(budcreateevent);
                    context.startActivityForResult(intentcreateevent, 1);
                }

            });

            // Unlike editlocaldailog, this list always shows the three-row labels, whether or not
            // a sync id exists.
            ListView listviewchoice = (ListView) checkboxview.findViewById(R.id.choice_item_lv);
            final ArrayList<String> radioStrings
                    = new ArrayList<>(Arrays.asList(context.getResources()
                    .getStringArray(R.array.delete_repeating_labels)));
            listviewchoice.setAdapter(new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, radioStrings));
            listviewchoice.setDivider(null);
            if (savewhich == -1) {
                ok.setEnabled(false);
            } else {
                ok.setEnabled(true);
            }

            listviewchoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    savewhich = i;
                    ok.setEnabled(true);
                }
            });

        }
    }

    /**
     * Linear search of the members loaded in the constructor by user ID. Returns null when no
     * member matches, and the last match when IDs repeat.
     */
    private UserDao getuser(String email) {
        UserDao userDao = null;
        for (int i = 0; i < userDaos.size(); i++) {
            if (userDaos.get(i).getUserID().equals(email)) {
                userDao = userDaos.get(i);
            }
        }
        return userDao;
    }

    /**
     * Drops references to the five records set by showlongclick so the host can release them. A
     * later onClick for those kinds would find null records.
     */
    public void disponse() {
        this.noteDao = null;
        this.taskDao = null;
        this.eventDao = null;
        this.birthdayDao = null;
        this.contactsDao = null;
    }
}
