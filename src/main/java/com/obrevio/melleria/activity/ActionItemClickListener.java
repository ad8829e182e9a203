/*
 * Handles a tap on a row of ActionActivity's feed by reading the tapped entry's editType and
 * actionID from displayedEvents, picking a handler by editType range, and looking the record up
 * through the activity's dbHelper. Each handler either opens a detail screen or shows a toast
 * built from the activity's hint strings. On tablets (MyApplication.ispad) it usually does not
 * start a screen itself: it stores the id in MyApplication.actionID, sets a result code and
 * finishes, leaving the choice of view to the caller. Flags on the activity such as taskEnabled or
 * noteEnabled stop the flow with a hidden_function toast when they are true.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.RegisterPromptDialog;

import java.util.ArrayList;

import app.dialog.EventDetailsPopup;
import app.dialog.SubscriptionDialog;

/**
 * Keeps the ActionActivity it was built for; the database helper, circle id, user id, flags and
 * hint strings all come from that activity's fields.
 */
public final class ActionItemClickListener implements AdapterView.OnItemClickListener {
    public final ActionActivity activity;

    public ActionItemClickListener(ActionActivity activity) {
        this.activity = activity;
    }

    /**
     * Whatever the path, the method returns nothing and changes state only through toasts, started
     * activities, shared preferences, MyApplication statics and the activity's result.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        ActionActivity activity = this.activity;
        // The registration check runs before anything else. When a helper exists and reports
        // skipped registration, no record is looked up and the register dialog is shown instead.
        if (this.activity.helper != null && this.activity.helper.isSkipRegister()) {
            (new RegisterPromptDialog(activity, this.activity.helper)).showRegisterDialog();
        } else {
            ActionActivity activity1 = activity;
            // position indexes displayedEvents directly, so that list must match the rows the
            // adapter shows; rowId is not used.
            int eventType = this.activity.displayedEvents.get(position).editType;
            String id = this.activity.displayedEvents.get(position).actionID;
            String listid;
            String listName;
            String message;
            // types 2, 5, 9, 12, 15, 18, 21 and 24 mark deleted items
            if (eventType != 2 &&
                    eventType != 5 &&
                    eventType != 9 &&
                    eventType != 12 &&
                    eventType != 15 &&
                    eventType != 18 &&
                    eventType != 21 &&
                    eventType != 24) {
                ArrayList data;
                // Ranges choose the handler, with the deleted codes already excluded: 0–1 calendar
                // items, 3, 4 and 6 list-based task entries, 7–8 task records by id, 10–11 notes,
                // 13–14 birthdays, 16–17 anniversaries, 19–20 recipes, 22–23 trips, and 31–33 the
                // subscribe screen. Codes 25–30 and above 33 match no branch and do nothing. For
                // example, 6 fails the first test and passes the second, so it lands in the
                // list-based branch.
                if (eventType < 2) {
                    // Only the first element of the returned list is used. A first entry whose
                    // getHasDeleted is 1 is treated the same as an empty result.
                    data = this.activity.dbHelper.getCalendarItems(this.activity.circleId, id);
                    if (data.size() > 0 && ((CalendarItem) data.get(0)).getHasDeleted() != 1) {
                        CalendarItem calitem = (CalendarItem) data.get(0);

                        // An entry is hidden when its spare field 2 is exactly "1" and its creator
                        // id is null or differs from the activity's userId. For example, field 2
                        // "1" with creator "u2" and current user "u1" gives the notVisibleHint
                        // toast. Field 2 "0" or null is never hidden.
                        boolean isNotVisible =
                                calitem.getDataSpareField2() != null &&
                                        calitem.getDataSpareField2().equals("1") &&
                                        (calitem.getDataauserID() == null || !calitem.getDataauserID().equals(activity1.userId));
                        if (isNotVisible) {
                            Toast.makeText(activity1, this.activity.notVisibleHint, Toast.LENGTH_SHORT).show();
                        } else {
                            // On tablets the notification time is the item's repeat start time
                            // only when isIAB is set, otherwise 0; result code 20 then tells the
                            // caller to show actionID. Phones get an EventDetailsPopup instead.
                            if (MyApplication.ispad) {
                                if (MyApplication.isIAB) {
                                    MyApplication.notifitime = ((CalendarItem) data.get(0)).getRepeatStartTime();
                                } else {
                                    MyApplication.notifitime = 0L;
                                }

                                MyApplication.actionID = id;
                                this.activity.setResult(20);
                                this.activity.finish();
                            } else {
                                (new EventDetailsPopup(activity1, (CalendarItem) data.get(0), this.activity)).showDetails();
                            }
                        }
                    } else {
                        // Missing or deleted calendar item: deleteHint is used when a type-2
                        // delete record exists for this id, otherwise pressNeedDownHint. Both are
                        // format strings that take the item name as their argument.
                        listName = this.activity.getResources().getString(R.string.itemname1);
                        if (this.activity.dbHelper.hasDeleteRecord(2, this.activity.circleId, id)) {
                            message = String.format(this.activity.deleteHint, listName);
                        } else {
                            message = String.format(this.activity.pressNeedDownHint, listName);
                        }

                        Toast.makeText(activity1, message, Toast.LENGTH_SHORT).show();
                    }
                } else if (eventType < 7) {
                    // These entries carry two ids. data holds the list record, looked up by
                    // currentListID, and items, fetched below, holds the entry itself, looked up
                    // by actionID.
                    listid = this.activity.displayedEvents.get(position).currentListID;
                    data = this.activity.dbHelper.getTasks(this.activity.circleId, listid);
                    if (data.size() > 0) {
                        // A list status of 10 selects the shoppingEnabled gate and, further down,
                        // the chooseshoppinglist key and the 11/17 codes. Any other status uses
                        // taskEnabled, chooselist and 12/18. When no list is found, no gate is
                        // checked.
                        if (((TaskDao) data.get(0)).getTpStatus() == 10) {
                            if (this.activity.shoppingEnabled) {
                                Toast.makeText(activity1, R.string.hidden_function, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (this.activity.taskEnabled) {
                            Toast.makeText(activity1, R.string.hidden_function, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    ArrayList items = this.activity.dbHelper.getTasks(this.activity.circleId, id);
                    if (data.size() > 0) {
                        // Visibility here is judged from the list record's fields, with spare
                        // field 1 as the owner id, not from the tapped entry.
                        boolean isNotVisible =
                                ((TaskDao) data.get(0)).getDataSpareField2() != null &&
                                        ((TaskDao) data.get(0)).getDataSpareField2().equals("1") &&
                                        (((TaskDao) data.get(0)).getDataSpareField1() == null || !((TaskDao) data.get(0)).getDataSpareField1().equals(activity1.userId));
                        if (isNotVisible) {
                            Toast.makeText(activity1, this.activity.notVisibleHint, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (items.size() > 0) {
                            // A tapped entry with status 1 turns on the helper's show-completed
                            // setting before navigation. With no helper, this step is skipped
                            // silently.
                            if (((TaskDao) items.get(0)).getTpStatus() == 1 && this.activity.helper != null) {
                                this.activity.helper.setShowCompleted(true);
                            }

                            if (!MyApplication.ispad) {
                                Intent intent = new Intent();
                                intent.setClass(activity1, MainActivity.class);
                                // The chosen list id is written to the app's default shared
                                // preferences file (package name plus "_preferences"). It uses
                                // commit, which writes synchronously, so the value is stored
                                // before MainActivity starts.
                                SharedPreferences.Editor changelistedit = this.activity.getSharedPreferences(this.activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
                                if (((TaskDao) data.get(0)).getTpStatus() == 10) {
                                    intent.putExtra("whichview", 11);
                                    intent.putExtra("actionID", id);
                                    changelistedit.putString("chooseshoppinglist", listid);
                                    changelistedit.commit();
                                } else {
                                    intent.putExtra("whichview", 12);
                                    intent.putExtra("actionID", id);
                                    changelistedit.putString("chooselist", listid);
                                    changelistedit.commit();
                                }

                                intent.putExtra("fromactivity", true);
                                activity1.startActivity(intent);
                            } else {
                                // On tablets the same preference is written, and result 17 or 18
                                // replaces the whichview extra. actionistaskorshoppinglist is
                                // false here, which separates this case from the 7–8 branch, where
                                // it is true.
                                SharedPreferences.Editor changelistedit = this.activity.getSharedPreferences(this.activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
                                if (((TaskDao) data.get(0)).getTpStatus() == 10) {
                                    this.activity.setResult(17);
                                    changelistedit.putString("chooseshoppinglist", listid);
                                    changelistedit.commit();
                                } else {
                                    this.activity.setResult(18);
                                    changelistedit.putString("chooselist", listid);
                                    changelistedit.commit();
                                }

                                MyApplication.actionID = id;
                                MyApplication.actionistaskorshoppinglist = false;
                                this.activity.finish();
                            }
                        } else {
                            // The list exists but the entry does not. A type-5 delete record for
                            // the entry id picks deleteHint, otherwise pressNeedDownHint.
                            listName = this.activity.getResources().getString(R.string.itemname2);
                            if (this.activity.dbHelper.hasDeleteRecord(5, this.activity.circleId, id)) {
                                message = String.format(this.activity.deleteHint, listName);
                            } else {
                                message = String.format(this.activity.pressNeedDownHint, listName);
                            }

                            Toast.makeText(activity1, message, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // The list itself is missing, so the type-9 delete check uses the list id,
                        // not the entry id.
                        listName = this.activity.getResources().getString(R.string.itemname7);
                        if (this.activity.dbHelper.hasDeleteRecord(9, this.activity.circleId, listid)) {
                            message = String.format(this.activity.deleteHint, listName);
                        } else {
                            message = String.format(this.activity.pressNeedDownHint, listName);
                        }

                        Toast.makeText(activity1, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent;
                    if (eventType < 9) {
                        // Here the record is looked up by actionID alone, and its own status 10
                        // picks the shoppingEnabled gate instead of taskEnabled.
                        data = this.activity.dbHelper.getTasks(this.activity.circleId, id);
                        if (data.size() > 0) {
                            if (((TaskDao) data.get(0)).getTpStatus() == 10) {
                                if (this.activity.shoppingEnabled) {
                                    Toast.makeText(activity1, R.string.hidden_function, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (this.activity.taskEnabled) {
                                Toast.makeText(activity1, R.string.hidden_function, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        if (data.size() > 0) {
                            boolean isNotVisible =
                                    ((TaskDao) data.get(0)).getDataSpareField2() != null &&
                                            ((TaskDao) data.get(0)).getDataSpareField2().equals("1") &&
                                            (((TaskDao) data.get(0)).getDataSpareField1() == null || !((TaskDao) data.get(0)).getDataSpareField1().equals(activity1.userId));
                            if (isNotVisible) {
                                Toast.makeText(activity1, this.activity.notVisibleHint, Toast.LENGTH_SHORT).show();
                            } else if (!MyApplication.ispad) {
                                // On phones MainActivity opens with whichview 3 for status 10,
                                // otherwise 4. loadtask false and fromactivity true go with it.
                                intent = new Intent();
                                intent.setClass(activity1, MainActivity.class);
                                Log.e("TAg", "aaaaa========" + eventType + " " + ((TaskDao) data.get(0)).getTpStatus());
                                if (((TaskDao) data.get(0)).getTpStatus() == 10) {
                                    intent.putExtra("whichview", 3);
                                    intent.putExtra("actionID", id);
                                } else {
                                    intent.putExtra("whichview", 4);
                                    intent.putExtra("actionID", id);
                                }

                                intent.putExtra("loadtask", false);
                                intent.putExtra("fromactivity", true);
                                activity1.startActivity(intent);
                            } else {
                                // On tablets result 15 is used for status 10, otherwise 16, with
                                // actionistaskorshoppinglist set to true before finishing.
                                MyApplication.actionID = id;
                                MyApplication.actionistaskorshoppinglist = true;
                                if (((TaskDao) data.get(0)).getTpStatus() == 10) {
                                    this.activity.setResult(15);
                                } else {
                                    this.activity.setResult(16);
                                }

                                this.activity.finish();
                            }
                            Log.e("Tag", "aaaaaa------" + data.size() + " " + id + " " + MyApplication.actionistaskorshoppinglist);
                        } else {
                            // When no record is found, the type-9 delete check uses the record's
                            // own id with the itemname7 label.
                            listName = this.activity.getResources().getString(R.string.itemname7);
                            if (this.activity.dbHelper.hasDeleteRecord(9, this.activity.circleId, id)) {
                                message = String.format(this.activity.deleteHint, listName);
                            } else {
                                message = String.format(this.activity.pressNeedDownHint, listName);
                            }

                            Toast.makeText(activity1, message, Toast.LENGTH_SHORT).show();
                        }
                    } else if (eventType < 12) {
                        // The feature flag is checked before the database lookup, so a disabled
                        // section never queries notes.
                        if (this.activity.noteEnabled) {
                            Toast.makeText(activity1, R.string.hidden_function, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Notes use the same field-2 "1" rule, with getnCreateUserId as the owner
                        // id.
                        ArrayList<NoteRecord> noterecord = this.activity.dbHelper.getNotes(this.activity.circleId, id);
                        if (noterecord.size() > 0) {

                            boolean isNotVisible =
                                    noterecord.get(0).getDataSpareField2() != null &&
                                            noterecord.get(0).getDataSpareField2().equals("1") &&
                                            (noterecord.get(0).getnCreateUserId() == null || !noterecord.get(0).getnCreateUserId().equals(activity1.userId));
                            if (isNotVisible) {
                                Toast.makeText(activity1, this.activity.notVisibleHint, Toast.LENGTH_SHORT).show();
                            } else {
                                if (!MyApplication.ispad) {
                                    intent = new Intent();
                                    // On phones NoteDetials receives the id in a Bundle under
                                    // "id". On tablets result 19 is used.
                                    intent.setClass(activity1, NoteDetials.class);
                                    Bundle b = new Bundle();
                                    b.putString("id", id);
                                    intent.putExtras(b);
                                    this.activity.startActivity(intent);
                                } else {
                                    MyApplication.actionID = id;
                                    this.activity.setResult(19);
                                    this.activity.finish();
                                }

                            }

                        } else {
                            listName = this.activity.getResources().getString(R.string.itemname4);
                            if (this.activity.dbHelper.hasDeleteRecord(12, this.activity.circleId, id)) {
                                message = String.format(this.activity.deleteHint, listName);
                            } else {
                                message = String.format(this.activity.pressNeedDownHint, listName);
                            }

                            Toast.makeText(activity1, message, Toast.LENGTH_SHORT).show();
                        }
                    } else if (eventType < 15) {
                        if (this.activity.birthdayEnabled) {
                            Toast.makeText(activity1, R.string.hidden_function, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A birthday exists when findBirthdays returns a non-empty list. Opening
                        // it also needs isIAB; without it SubscriptionDialog is shown with
                        // argument 3. Phones get whichview 7, tablets result 12.
                        if (this.activity.dbHelper.findBirthdays(this.activity.circleId, id).size() > 0) {
                            if (MyApplication.isIAB) {
                                if (!MyApplication.ispad) {
                                    intent = new Intent();
                                    intent.setClass(activity1, MainActivity.class);
                                    intent.putExtra("whichview", 7);
                                    intent.putExtra("actionID", id);
                                    intent.putExtra("fromactivity", true);
                                    activity1.startActivity(intent);
                                } else {
                                    MyApplication.actionID = id;
                                    this.activity.setResult(12);
                                    this.activity.finish();
                                }
                            } else {
                                (new SubscriptionDialog(activity1, 3)).showDialog();
                            }
                        } else {
                            String biaaniname = this.activity.getResources().getString(R.string.itemname5);
                            if (this.activity.dbHelper.hasDeleteRecord(15, this.activity.circleId, id)) {
                                message = String.format(this.activity.deleteHint, biaaniname);
                            } else {
                                message = String.format(this.activity.pressNeedDownHint, biaaniname);
                            }

                            Toast.makeText(activity1, message, Toast.LENGTH_SHORT).show();
                        }
                    } else if (eventType < 18) {
                        if (this.activity.anniversaryEnabled) {
                            Toast.makeText(activity1, R.string.hidden_function, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // An anniversary exists when getBirthdayAnniversary returns non-null. With
                        // isIAB it opens whichview 14 on phones or result 13 on tablets; otherwise
                        // SubscriptionDialog is shown with argument 4.
                        if (this.activity.dbHelper.getBirthdayAnniversary(this.activity.circleId, id) != null) {

                            if (MyApplication.isIAB) {
                                if (!MyApplication.ispad) {
                                    intent = new Intent();
                                    intent.setClass(activity1, MainActivity.class);
                                    intent.putExtra("whichview", 14);
                                    intent.putExtra("actionID", id);
                                    intent.putExtra("fromactivity", true);
                                    activity1.startActivity(intent);
                                } else {
                                    MyApplication.actionID = id;
                                    this.activity.setResult(13);
                                    this.activity.finish();
                                }
                            } else {
                                (new SubscriptionDialog(activity1, 4)).showDialog();
                            }
                        } else {
                            String biainstring = this.activity.getResources().getString(R.string.itemname6);
                            if (this.activity.dbHelper.hasDeleteRecord(18, this.activity.circleId, id)) {
                                message = String.format(this.activity.deleteHint, biainstring);
                            } else {
                                message = String.format(this.activity.pressNeedDownHint, biainstring);
                            }

                            Toast.makeText(activity1, message, Toast.LENGTH_SHORT).show();
                        }
                    } else if (eventType < 21) {
                        if (this.activity.recipeEnabled) {
                            Toast.makeText(activity1, R.string.hidden_function, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The recipe lookup takes only the id, with no circle id. Phones open
                        // RecipeDetails with the id under "recipeID"; tablets get result 21.
                        if (this.activity.dbHelper.getRecipe(id) != null) {
                            if (!MyApplication.ispad) {
                                intent = new Intent();
                                intent.setClass(activity1, RecipeDetails.class);
                                Bundle b = new Bundle();
                                b.putString("recipeID", id);
                                intent.putExtras(b);
                                this.activity.startActivity(intent);
                            } else {
                                MyApplication.actionID = id;
                                this.activity.setResult(21);
                                this.activity.finish();
                            }
                        } else {
                            String biainstring = this.activity.getResources().getString(R.string.itemname8);
                            if (this.activity.dbHelper.hasDeleteRecord(21, this.activity.circleId, id)) {
                                message = String.format(this.activity.deleteHint, biainstring);
                            } else {
                                message = String.format(this.activity.pressNeedDownHint, biainstring);
                            }

                            Toast.makeText(activity1, message, Toast.LENGTH_SHORT).show();
                        }
                    } else if (eventType < 24) {
                        if (this.activity.tripEnabled) {
                            Toast.makeText(activity1, R.string.hidden_function, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Trips use their own visibility rule: fc_dataVisible 0 hides the trip
                        // unless fc_publicString equals the current user id.
                        TripRecord triprecord = this.activity.dbHelper.findLatestTrip(0, id, this.activity.circleId);
                        if (triprecord != null) {
                            if (triprecord.getFc_dataVisible() == 0 && !triprecord.getFc_publicString().equals(activity1.userId)) {
                                Toast.makeText(activity1, this.activity.notVisibleHint, Toast.LENGTH_SHORT).show();
                            } else {
                                if (!MyApplication.ispad) {
                                    intent = new Intent();
                                    intent.putExtra("type", 0);
                                    intent.putExtra("fc_dataId", id);
                                    // On phones TripActivity is started with type 0 and the id as
                                    // fc_dataId.
                                    intent.setClass(activity1, TripActivity.class);
                                    this.activity.startActivity(intent);
                                } else {
                                    MyApplication.actionID = id;
                                    // This is the only tablet path that sends data beyond
                                    // actionID. The trip record travels in the result intent under
                                    // "tripDao" with code 24, so TripRecord must be Parcelable or
                                    // Serializable for this putExtra overload.
                                    intent = new Intent();
                                    intent.putExtra("tripDao", triprecord);
                                    this.activity.setResult(24, intent);
                                    this.activity.finish();
                                }

                            }

                        } else {
                            String biainstring = this.activity.getResources().getString(R.string.itemname9);
                            if (this.activity.dbHelper.hasDeleteRecord(24, this.activity.circleId, id)) {
                                message = String.format(this.activity.deleteHint, biainstring);
                            } else {
                                message = String.format(this.activity.pressNeedDownHint, biainstring);
                            }

                            Toast.makeText(activity1, message, Toast.LENGTH_SHORT).show();
                        }
                    } else if (eventType == 31 || eventType == 32 || eventType == 33) {

                        // Codes 31–33 open SubscribeMelleriaActivity and finish this screen on
                        // phones and tablets alike, with no record lookup.
                        Intent intent2 = new Intent();
                        intent2.setClass(activity1, SubscribeMelleriaActivity.class);
                        this.activity.startActivity(intent2);
                        this.activity.finish();
                    }
                }
            } else {
                // The outer condition lets only the eight deleted codes reach this switch, and
                // each has a case, so the empty default name is always replaced.
                listName = "";
                switch (eventType) {
                    case 2:
                        listName = this.activity.getResources().getString(R.string.itemname1);
                        break;
                    case 5:
                        listName = this.activity.getResources().getString(R.string.itemname2);
                        break;
                    case 9:
                        listName = this.activity.getResources().getString(R.string.itemname7);
                        break;
                    case 12:
                        listName = this.activity.getResources().getString(R.string.itemname4);
                        break;
                    case 15:
                        listName = this.activity.getResources().getString(R.string.itemname5);
                        break;
                    case 18:
                        listName = this.activity.getResources().getString(R.string.itemname6);
                        break;
                    case 21:
                        listName = this.activity.getResources().getString(R.string.itemname8);
                        break;
                    case 24:
                        listName = this.activity.getResources().getString(R.string.itemname9);
                }

                // Unlike the missing-record paths, deleted codes skip the hasDeleteRecord lookup
                // and always use deleteHint.
                Toast.makeText(activity1, String.format(this.activity.deleteHint, listName), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
