package app.sync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils2;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Merges downloaded family records into the local FamilyDataStore. The list fields hold the local
 * rows of the family most recently merged and are replaced on each call.
 */
public final class FamilySync {
    public final Context context;
    public final FamilyDataStore localDatabase;
    public ArrayList<Contact> members;
    public ArrayList<com.obrevio.melleria.dao.BirthdayRecord> birthdays;
    public ArrayList<TaskDao> pendingRecords;
    public ArrayList<NoteRecord> notes;
    public ArrayList<CalendarItem> events;
    public ArrayList<com.obrevio.melleria.dao.EventRecord> anniversaries;
    public ArrayList<CommentRecord> commentRecords;

    /**
     * Applies each downloaded record to the local store for one family. A record that is not
     * stored locally and not marked deleted is inserted. A stored record marked deleted is
     * removed, and a stored record with a strictly newer timestamp replaces the local row. A
     * deletion for a record that was never stored locally is ignored.
     */
    public final void mergeChanges(String familyId, ArrayList<FamilyAllData> dataList, boolean forceRefresh) {
        Context context = this.context;
        // Settings come from the preferences file named after the package name plus
        // "_preferences".
        SharedPreferences sharedPreferences = StringUtils2.getPreferences(context.getPackageName(), "_preferences", context, 0);
        String commentsSetting = sharedPreferences.getString(familyId + "comments", "0");
        // The user ID is empty when none is stored. It is only used to decide comment state.
        String userId = sharedPreferences.getString("userID", "");
        FamilyDataStore familyDataStore = this.localDatabase;
        // Local rows are read once, before the loop. Matches are looked up in these lists rather
        // than in the database, so rows written during this call are not seen again.
        this.members = familyDataStore.getContacts(familyId);
        this.birthdays = familyDataStore.getBirthdays(familyId);
        this.pendingRecords = familyDataStore.getTasks(familyId);
        this.notes = familyDataStore.getNotes(familyId);
        this.anniversaries = familyDataStore.getAnniversaries(familyId);
        this.events = familyDataStore.getEvents(familyId);
        loadRecipes(familyId);
        this.commentRecords = familyDataStore.getComments(familyId);
        // A missing setting reads as "0", so commentsDefault is true unless the family has another
        // stored value.
        boolean commentsDefault = commentsSetting.equals("0");
        Iterator<FamilyAllData> it = dataList.iterator();
        // set when a task, note, event or anniversary was written, so the widgets get refreshed
        boolean changed = false;
        // The counter only numbers the verbose log lines.
        int count = 0;
        while (it.hasNext()) {
            FamilyAllData next = it.next();
            count++;
            Log.v("mtest", "aaaaaaaassss  " + next.getDataType() + "  " + count);
            // The nested checks dispatch on data type as follows: 0 is a task, 1 a note, 2 an
            // event, 3 a birthday, 4 or 5 a contact, 6 an anniversary, 7 goes to
            // syncCalendarRecord and 8 is a comment. Any other type is skipped.
            if (next.getDataType() != 0) {
                if (next.getDataType() != 1) {
                    if (next.getDataType() != 2) {
                        if (next.getDataType() != 3) {
                            if (next.getDataType() == 4 || next.getDataType() == 5) {
                                com.obrevio.melleria.dao.Contact contact = null;
                                for (int i = 0; i < this.members.size(); i++) {
                                    if (this.members.get(i).contactId.equals(next.getDataID())) {
                                        contact = this.members.get(i);
                                        // Removing the match means a second entry with the same ID
                                        // later in this batch finds no local contact and is
                                        // inserted. Tasks, notes, events, birthdays and comments
                                        // behave the same way.
                                        this.members.remove(i);
                                        break;
                                    }
                                }
                                if (contact != null) {
                                    if (next.isDataHasDeleted()) {
                                        familyDataStore.db.delete("contact", "contactID=?", new String[]{next.getDataID()});
                                    } else {
                                        com.obrevio.melleria.dao.Contact updated = DataMapper.toContact(next);
                                        // The incoming contact wins only with a strictly newer
                                        // timestamp; on equal timestamps the local copy is kept.
                                        if (updated.lastUpdateTime > contact.lastUpdateTime) {
                                            familyDataStore.updateContact(updated, false);
                                        }
                                    }
                                } else if (!next.isDataHasDeleted()) {
                                    familyDataStore.insertContact(DataMapper.toContact(next), false);
                                }
                            } else if (next.getDataType() != 6) {
                                if (next.getDataType() == 7) {
                                    syncCalendarRecord(next);
                                } else if (next.getDataType() == 8) {
                                    CommentRecord commentRecord = null;
                                    for (int i = 0; i < this.commentRecords.size(); i++) {
                                        if (this.commentRecords.get(i).commentId.equals(next.getDataID())) {
                                            commentRecord = this.commentRecords.get(i);
                                            this.commentRecords.remove(i);
                                            break;
                                        }
                                    }
                                    if (commentRecord != null) {
                                        if (next.isDataHasDeleted()) {
                                            familyDataStore.deleteComment(next.getDataID());
                                            MyApplication.needrefresh = true;
                                        } else {
                                            com.obrevio.melleria.dao.CommentRecord updated = DataMapper.toComment(next);
                                            if (updated.lastUpdateTime > commentRecord.lastUpdateTime) {
                                                familyDataStore.updateComment(updated);
                                                MyApplication.needrefresh = true;
                                            }
                                        }
                                    } else if (!next.isDataHasDeleted()) {
                                        com.obrevio.melleria.dao.CommentRecord added = DataMapper.toComment(next);
                                        // A new comment gets state 3 only when this family's
                                        // comments setting is not "0" and isCommentForUser accepts
                                        // it for the current user.
                                        if (!commentsDefault && isCommentForUser(added.circleId, added.userId, userId)) {
                                            added.state = 3;
                                        }
                                        familyDataStore.insertComment(added, false, null);
                                        MyApplication.needrefresh = true;
                                    }
                                }
                            } else {
                                // Unlike the other types, a matched anniversary stays in the list,
                                // so a repeated ID in the batch matches the same local record
                                // again.
                                com.obrevio.melleria.dao.EventRecord eventRecord = null;
                                for (int i = 0; i < this.anniversaries.size(); i++) {
                                    if (this.anniversaries.get(i).getDataID().equals(next.getDataID())) {
                                        eventRecord = this.anniversaries.get(i);
                                        break;
                                    }
                                }
                                if (eventRecord != null) {
                                    if (next.isDataHasDeleted()) {
                                        familyDataStore.db.delete("anniversary", "dataID=?", new String[]{next.getDataID()});
                                        MyApplication.optimizeactivty = true;
                                        changed = true;
                                    } else {
                                        com.obrevio.melleria.dao.EventRecord updated = DataMapper.toAnniversary(next);
                                        if (updated.getLastupdatetime() > eventRecord.getLastupdatetime()) {
                                            familyDataStore.updateAnniversary(updated, false, null, null);
                                            MyApplication.optimizeactivty = true;
                                            changed = true;
                                        }
                                    }
                                } else if (!next.isDataHasDeleted()) {
                                    familyDataStore.insertAnniversary(DataMapper.toAnniversary(next), false, null, null);
                                    MyApplication.optimizeactivty = true;
                                    changed = true;
                                }
                            }
                        } else {
                            com.obrevio.melleria.dao.BirthdayRecord birthdayRecord = null;
                            for (int i = 0; i < this.birthdays.size(); i++) {
                                if (this.birthdays.get(i).getBirthdayID().equals(next.getDataID())) {
                                    birthdayRecord = this.birthdays.get(i);
                                    this.birthdays.remove(i);
                                    break;
                                }
                            }
                            if (birthdayRecord != null) {
                                if (next.isDataHasDeleted()) {
                                    // The local birthday ID equals the incoming data ID, since
                                    // that is how the record was matched.
                                    familyDataStore.db.delete("birthday", "birthdayID=?", new String[]{birthdayRecord.getBirthdayID()});
                                    MyApplication.optimizeactivty = true;
                                } else {
                                    com.obrevio.melleria.dao.BirthdayRecord updated = DataMapper.toBirthday(next);
                                    if (updated.getLastUpdateTime() > birthdayRecord.getLastUpdateTime()) {
                                        familyDataStore.updateBirthday(updated, false, null, null);
                                        MyApplication.optimizeactivty = true;
                                    }
                                }
                            } else if (!next.isDataHasDeleted()) {
                                familyDataStore.insertBirthday(DataMapper.toBirthday(next), false, null, null);
                                MyApplication.optimizeactivty = true;
                            }
                        }
                    } else if (next.getEvEndTime() != null && next.getEvStartTime() != null) {
                        CalendarItem calendarItem = null;
                        for (int i = 0; i < this.events.size(); i++) {
                            if (this.events.get(i).getEventID().equals(next.getDataID())) {
                                calendarItem = this.events.get(i);
                                this.events.remove(i);
                                break;
                            }
                        }
                        if (calendarItem != null) {
                            // This branch has no separate delete path. A null deleted flag is set
                            // to FALSE before toEvent maps the record.
                            if (next.isDataHasDeleted() == null) {
                                next.setDataHasDeleted(Boolean.FALSE);
                                MyApplication.optimizeactivty = true;
                                MyApplication.isupdatesubscribelink = true;
                            }
                            com.obrevio.melleria.dao.CalendarItem updated = DataMapper.toEvent(next);
                            // The flags set just above stay set even when the timestamp check
                            // fails and nothing is written.
                            if (updated.getLastUpdatateTime() > calendarItem.getLastUpdatateTime()) {
                                familyDataStore.updateEvent(updated, null, null, null, false);
                                MyApplication.optimizeactivty = true;
                                MyApplication.isupdatesubscribelink = true;
                                changed = true;
                            }
                        } else {
                            if (next.isDataHasDeleted() == null) {
                                next.setDataHasDeleted(Boolean.FALSE);
                                MyApplication.optimizeactivty = true;
                            }
                            // insertEvent also receives the record's data user ID alongside the
                            // mapped event.
                            familyDataStore.insertEvent(DataMapper.toEvent(next), next.getDataUserID(), null, false);
                            MyApplication.optimizeactivty = true;
                            MyApplication.isupdatesubscribelink = true;
                            changed = true;
                        }
                    }
                } else {
                    NoteRecord noteRecord = null;
                    for (int i = 0; i < this.notes.size(); i++) {
                        if (this.notes.get(i).getnLocalPK().equals(next.getDataID())) {
                            noteRecord = this.notes.get(i);
                            this.notes.remove(i);
                            break;
                        }
                    }
                    if (noteRecord != null) {
                        // A null deleted flag counts as not deleted here, so the record is updated
                        // or inserted.
                        if (next.isDataHasDeleted() != null && next.isDataHasDeleted()) {
                            familyDataStore.deleteNote(next.getDataID());
                            MyApplication.optimizeactivty = true;
                            changed = true;
                        } else {
                            NoteRecord updated = DataMapper.toNote(next);
                            if (updated.getnLastUpdateTime() > noteRecord.getnLastUpdateTime()) {
                                familyDataStore.updateNote(updated.getnLocalPK(), updated, false, null, null, null);
                                MyApplication.optimizeactivty = true;
                                changed = true;
                            }
                        }
                    } else if (!(next.isDataHasDeleted() != null && next.isDataHasDeleted())) {
                        familyDataStore.insertNote(DataMapper.toNote(next), false, null);
                        MyApplication.optimizeactivty = true;
                        changed = true;
                    }
                }
            } else {
                com.obrevio.melleria.dao.TaskDao taskDao = null;
                for (int i = 0; i < this.pendingRecords.size(); i++) {
                    if (this.pendingRecords.get(i).getTpLocalPK().equals(next.getDataID())) {
                        taskDao = this.pendingRecords.get(i);
                        this.pendingRecords.remove(i);
                        break;
                    }
                }
                if (taskDao != null) {
                    if (next.isDataHasDeleted() != null && next.isDataHasDeleted()) {
                        // This one fixed task ID goes through deleteSpecialTask instead of a plain
                        // row delete.
                        if (next.getDataID().equals("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C")) {
                            familyDataStore.deleteSpecialTask(next);
                        } else {
                            // The delete matches both the task ID and the incoming record's family
                            // ID.
                            familyDataStore.db.delete("task", "tpLocakPK=? and tpCircleID=?", new String[]{next.getDataID(), next.getDataFamilyID()});
                        }
                        MyApplication.optimizeactivty = true;
                    } else {
                        com.obrevio.melleria.dao.TaskDao updated = DataMapper.toTask(next);
                        if (updated.getLastUpdateTime() > taskDao.getLastUpdateTime()) {
                            familyDataStore.updateTask(updated.getTpLocalPK(), updated, false, null, null, null, false);
                            MyApplication.optimizeactivty = true;
                            changed = true;
                        }
                    }
                } else if (!(next.isDataHasDeleted() != null && next.isDataHasDeleted())) {
                    familyDataStore.insertTask(DataMapper.toTask(next), false, null, null, false);
                    MyApplication.optimizeactivty = true;
                    changed = true;
                }
            }
        }
        // Widgets are refreshed only when a task, note, event or anniversary was written, or when
        // the caller forces it. Contact, birthday and comment changes alone do not trigger the
        // refresh.
        if (changed || forceRefresh) {
            Intent intent = new Intent(context, ProvideMonth.class);
            intent.setAction("allchange");
            context.sendBroadcast(intent);
            // The same Intent is retargeted with setClass, so every provider receives the
            // "allchange" action.
            intent.setClass(context, ProvideToday.class);
            context.sendBroadcast(intent);
            intent.setClass(context, ProvideEvents.class);
            context.sendBroadcast(intent);
            intent.setClass(context, ProvideShopping.class);
            context.sendBroadcast(intent);
            intent.setClass(context, ProvideList.class);
            context.sendBroadcast(intent);
            MyApplication.needrefresh = true;
        }
    }
}
