/*
 * Implements many callback interfaces at once and forwards each call to target, cast to the type
 * that callback expects. kind picks the branch where one interface serves several targets:
 * onCountChanged, onMenuItemClick and onResult switch on it, while the other callbacks ignore it.
 * A kind paired with a target of another class throws ClassCastException at the first cast. The
 * menu branches carry most of the logic. They check a form, build a TripRecord, insert or update
 * it through the screen's data service and finish the screen. Other menu paths start another
 * activity, or a register or purchase prompt instead.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.BillingHelper;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.DelayedTask;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.view.PieChartView;
import com.obrevio.melleria.view.RangeBarView;
import com.quatetro.phplogin.realm.RealmManager;

import io.realm.Realm;
import io.realm.mongodb.App;

import java.util.ArrayList;
import java.util.UUID;

import app.dialog.CategoryFragment;
import listeners.CountListener;
import listeners.ExtraActionListener;
import app.tasks.TabulateFragment;
import util.DialogHelper;
import util.StringHelper;
import app.ui2.ChartFragment;
import app.ui2.ChartFragment2;
import app.ui2.RecipeFragment;
import app.ui2.TripFragment;

public final class DelegatingCallback implements Toolbar.OnMenuItemClickListener, ExtraActionListener, RangeBarView.OnRangeBarItemClickListener, PieChartView.OnSpecialTypeClickListener, FloatingActionButtonCollection.OnItemClickListener, CountListener, com.android.billingclient.api.SkuDetailsResponseListener, App.Callback, Realm.Transaction {
    // Selects which callback this instance stands for
    public final int kind;
    /**
     * The object every callback acts on. Its class must match the callback being called and, for
     * the switched callbacks, the kind.
     */
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFilterSaved() {
        ((TripActivity) this.target).onFilterSaved();
    }

    /**
     * Reports loaded only when result.getResponseCode() is 0 and the list is non-null; an empty list still counts
     * as loaded. Anything else reports failed, and a null listener makes both a no-op.
     */
    @Override
    public final void onSkuDetailsResponse(com.android.billingclient.api.BillingResult result, java.util.List list) {
        BillingHelper.BillingStateListener listener = (BillingHelper.BillingStateListener) this.target;
        if (result.getResponseCode() == 0 && list != null) {
            if (listener != null) {
                listener.onLoaded();
            }
        } else if (listener != null) {
            listener.onFailed();
        }
    }

    @Override
    public final void onSpecialTypeClick(String title, String uuid) {
        ChartFragment chartFragment = (ChartFragment) this.target;
        Context context = chartFragment.context;
        // A CalneVoActivity host shows the expense details in place. Any other host starts
        // ShowExpenseListActivity.
        if (context instanceof CalneVoActivity) {
            ((CalneVoActivity) context).showExpenseDetails(uuid, null, chartFragment.type, title, chartFragment.startTimeMillis, chartFragment.endTimeMillis);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", chartFragment.type);
        intent.putExtra("uuid", uuid);
        // Outside detail mode the trip's id goes along as "tripUuid", so trip must be non-null
        // there. In detail mode trip is never read.
        if (!chartFragment.isDetailMode) {
            intent.putExtra("tripUuid", chartFragment.trip.getFc_dataId());
        }
        intent.putExtra("title", title);
        intent.putExtra("startTime", chartFragment.startTimeMillis);
        intent.putExtra("endTime", chartFragment.endTimeMillis);
        intent.setClass(chartFragment.getContext(), ShowExpenseListActivity.class);
        chartFragment.startActivity(intent);
    }

    /**
     * Kind 4: a bar of a TripChartFragment was tapped; its index goes out as a "setOnItemClick"
     * broadcast with int extra "position", which ChartFragment listens for.
     */
    @Override
    public final void onItemClick(int position) {
        Intent intent = new Intent();
        intent.setAction("setOnItemClick");
        intent.putExtra("position", position);
        ((androidx.fragment.app.Fragment) this.target).requireActivity().sendBroadcast(intent);
    }

    @Override
    public final void onCountChanged(int count) {
        // Kind 9 forwards to ChartFragment2, and every other kind treats target as a
        // TabulateFragment.
        switch (this.kind) {
            case 9:
                ((ChartFragment2) this.target).onCountChanged(count);
                return;
            default:
                ((TabulateFragment) this.target).onCountChanged(count);
                return;
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                // Kind 0, a CategoryActivity target: add_rl opens a category dialog for a fresh
                // record, and any other item does nothing.
                CategoryActivity categoryActivity = (CategoryActivity) this.target;
                int categoryFlag = CategoryActivity.NO_SELECTION;
                categoryActivity.getClass();
                // A new category is a type "2" record with a random UUID in the current circle.
                // Its dialog fragment is kept in photoPickerFragment.
                if (menuItem.getItemId() == R.id.add_rl) {
                    TripRecord tripRecord = new TripRecord();
                    tripRecord.setFc_dataId(UUID.randomUUID().toString());
                    tripRecord.setFc_famliyId(categoryActivity.circleId);
                    tripRecord.setFc_type("2");
                    CategoryFragment categoryFragment = new CategoryFragment(categoryActivity, tripRecord, 0, categoryActivity.dataManager, categoryActivity.userId, categoryActivity.user, categoryActivity.circleId);
                    categoryActivity.photoPickerFragment = categoryFragment;
                    categoryFragment.show(categoryActivity.fragmentManager, "dialog");
                }
                return true;
            case 1:
                // Kind 1, CreateExpenseActivity, where only save_rl reacts. The only check is on
                // members: a null or blank selectedUserIds shows no_member and leaves the screen
                // open with nothing saved. Title, amount and note are stored as they are.
                CreateExpenseActivity createExpenseActivity = (CreateExpenseActivity) this.target;
                int expenseFlag = CreateExpenseActivity.DEFAULT_VALUE;
                createExpenseActivity.getClass();
                if (menuItem.getItemId() == R.id.save_rl) {
                    String people = createExpenseActivity.selectedUserIds;
                    // Blank means empty after trim, so a value made only of spaces fails as well.
                    if (people != null && people.trim().length() != 0) {
                        // The expense is tied to the trip as parent and to the circle. It is
                        // marked as type "1", sync status 1 and not deleted, and it is stamped
                        // with the current time before it is saved.
                        createExpenseActivity.expense.setFc_parentId(createExpenseActivity.tripId);
                        createExpenseActivity.expense.setFc_famliyId(createExpenseActivity.circleId);
                        createExpenseActivity.expense.setFc_whichPeople(createExpenseActivity.selectedUserIds);
                        createExpenseActivity.expense.setFc_dataWhoEdit("Android");
                        createExpenseActivity.expense.setSyncstatus(1);
                        createExpenseActivity.expense.setFc_hasDelete(0);
                        createExpenseActivity.expense.setFc_type("1");
                        createExpenseActivity.expense.setFc_amount("" + createExpenseActivity.amount);
                        createExpenseActivity.expense.setFc_title(createExpenseActivity.title);
                        createExpenseActivity.expense.setFc_note(createExpenseActivity.noteEditText.getText().toString().trim());
                        createExpenseActivity.expense.setFc_dataUpdateTime(System.currentTimeMillis());
                        Log.e("Tag", "aaa::::::" + createExpenseActivity.expense.getFc_startTime() + " " + createExpenseActivity.selectedUserIds);
                        // At this point fc_startTime must hold decimal milliseconds, or parseLong
                        // throws NumberFormatException before any insert or update. The formatted
                        // text then replaces the millis in the same field.
                        String formatMillis = DateTimeUtils.formatMillis(Long.parseLong(createExpenseActivity.expense.getFc_startTime()));
                        createExpenseActivity.expense.setFc_startTime(formatMillis);
                        TripRecord expenseTrip = createExpenseActivity.defaultCategory;
                        // The original category is kept only when the chosen category id is
                        // exactly "Default". A null category skips this.
                        if (expenseTrip != null && expenseTrip.getFc_dataId().equals("Default")) {
                            createExpenseActivity.expense.setFc_priority(createExpenseActivity.originalCategoryId);
                        }
                        // Mode 0 inserts a new record with a create time and a label taken from
                        // the trip_expense string, then schedules a DelayedTask with that label.
                        // Any other mode updates the existing record and schedules nothing.
                        if (createExpenseActivity.mode == 0) {
                            TripRecord priorityTrip = createExpenseActivity.defaultCategory;
                            // For the default category's fixed id, priority becomes that id
                            // followed by "-NULL".
                            if (priorityTrip != null && priorityTrip.getFc_dataId().equals("983b7c84-344d-4850-96f1-45c002272820")) {
                                createExpenseActivity.expense.setFc_priority(createExpenseActivity.defaultCategory.getFc_dataId() + "-NULL");
                            }
                            createExpenseActivity.expense.setFc_createTime(System.currentTimeMillis());
                            createExpenseActivity.expense.setIsaddorType(createExpenseActivity.getResources().getString(R.string.trip_expense));
                            createExpenseActivity.dataManager.insertFamilyRecord(createExpenseActivity.expense, true, createExpenseActivity.circleId, createExpenseActivity.currentUser.getUserName());
                            new DelayedTask(createExpenseActivity, createExpenseActivity.expense.getIsaddorType()).scheduleDelayedTask();
                        } else {
                            createExpenseActivity.dataManager.updateFamilyRecord(createExpenseActivity.expense, true, createExpenseActivity.circleId, createExpenseActivity.currentUser.getUserName());
                        }
                        // Both modes end the same way: the keyboard is hidden, the trip's show
                        // list is refreshed, the static needupdate flag is raised and the activity
                        // finishes.
                        ColorUtil.hideKeyboard(createExpenseActivity);
                        createExpenseActivity.dataManager.updateTripShowList(0, createExpenseActivity.tripId, createExpenseActivity.circleId);
                        MyApplication.needupdate = true;
                        createExpenseActivity.finish();
                    } else {
                        Toast.makeText(createExpenseActivity, R.string.no_member, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            case 2:
                // Kind 2, CreateTripActivity, where only save_rl reacts. Checks run in order and
                // stop at the first failure, each with its own toast: a non-blank title
                // (no_trip_name), both start and end times present (no_trip_date), then non-blank
                // selected members (no_member).
                CreateTripActivity createTripActivity = (CreateTripActivity) this.target;
                int tripFlag = CreateTripActivity.NO_FLAG;
                createTripActivity.getClass();
                if (menuItem.getItemId() == R.id.save_rl) {
                    // getText may return null, so it is checked before trimming.
                    if (createTripActivity.titleEdit.getText() != null && createTripActivity.titleEdit.getText().toString().trim().length() > 0) {
                        // Dates are only checked for presence here. Their content is parsed
                        // further down.
                        if (createTripActivity.trip.getFc_startTime() != null && createTripActivity.trip.getFc_endTime() != null) {
                            String selectedIds = createTripActivity.selectedUserIds;
                            if (selectedIds == null || selectedIds.trim().length() == 0) {
                                Toast.makeText(createTripActivity, R.string.no_member, Toast.LENGTH_SHORT).show();
                            } else {
                                // Both times must be millisecond strings, or parseLong throws. The
                                // formatted text overwrites them in trip.
                                String tripStartTime = DateTimeUtils.formatMillis(Long.parseLong(createTripActivity.trip.getFc_startTime()));
                                String tripEndTime = DateTimeUtils.formatMillis(Long.parseLong(createTripActivity.trip.getFc_endTime()));
                                createTripActivity.trip.setFc_startTime(tripStartTime);
                                createTripActivity.trip.setFc_endTime(tripEndTime);
                                createTripActivity.trip.setFc_dataId(createTripActivity.tripId);
                                createTripActivity.trip.setFc_famliyId(createTripActivity.circleId);
                                createTripActivity.trip.setFc_type("0");
                                // An empty description leaves any note already on trip unchanged
                                // rather than clearing it.
                                if (createTripActivity.descriptionEdit.getText() != null && createTripActivity.descriptionEdit.getText().toString().trim().length() > 0) {
                                    createTripActivity.trip.setFc_note(createTripActivity.descriptionEdit.getText().toString().trim());
                                }
                                createTripActivity.trip.setFc_title(createTripActivity.titleEdit.getText().toString().trim());
                                String userIds = createTripActivity.selectedUserIds;
                                // Ids are normalized only when non-null and non-empty. An empty
                                // notifyUserIds is stored as it is.
                                if (!(userIds == null || userIds.equals(""))) {
                                    createTripActivity.selectedUserIds = DateTimeUtils.normalizeIds(createTripActivity.selectedUserIds);
                                }
                                String notifyIds = createTripActivity.notifyUserIds;
                                if (!(notifyIds == null || notifyIds.equals(""))) {
                                    createTripActivity.notifyUserIds = DateTimeUtils.normalizeIds(createTripActivity.notifyUserIds);
                                }
                                // notifyUserIds goes into the whoCreate field, and the selected
                                // members go into whichPeople.
                                createTripActivity.trip.setFc_whoCreate(createTripActivity.notifyUserIds);
                                createTripActivity.trip.setFc_whichPeople(createTripActivity.selectedUserIds);
                                // A visibility of 1 stores 1, and any other value stores 0.
                                if (createTripActivity.visibility == 1) {
                                    createTripActivity.trip.setFc_dataVisible(1);
                                } else {
                                    createTripActivity.trip.setFc_dataVisible(0);
                                }
                                createTripActivity.trip.setFc_dataWhoEdit("Android");
                                createTripActivity.trip.setSyncstatus(1);
                                createTripActivity.trip.setFc_hasDelete(0);
                                createTripActivity.trip.setFc_imageId(createTripActivity.photoState.imageId);
                                TripRecord tripWithAlerts = createTripActivity.trip;
                                String alertString = "";
                                // With no reminder rows the loop is skipped, and an empty alert
                                // string is saved.
                                int childCount = createTripActivity.reminderContainer.getChildCount();
                                if (childCount > 0) {
                                    String alerts = "";
                                    // Each reminder becomes "days:hours:minutes", joined by spaces
                                    for (int index = 0; index < childCount; index++) {
                                        // Each reminder row keeps its AlertItem as the tag of its
                                        // remind_tv text view. A missing tag makes getMinute below
                                        // throw NullPointerException.
                                        AlertItem alertItem = (AlertItem) ((TextView) createTripActivity.reminderContainer.getChildAt(index).findViewById(R.id.remind_tv)).getTag();
                                        // The builder for this reminder starts from the text built
                                        // so far.
                                        StringBuilder builder = com.google.android.gms.measurement.internal.Snippets.builderOf(alerts);
                                        int minute = alertItem.getMinute();
                                        String attime = alertItem.getAttime();
                                        String hourPart = "0";
                                        String minutePart = "0";
                                        // A null or empty attime sets the hour part to "-9".
                                        // Otherwise attime is read as at least four digits: hours
                                        // from the first two and minutes from the next two. For
                                        // example, "0930" gives hour 9 and minute 30, while "0005"
                                        // keeps hourPart "0" and sends 5 to prefixed. A non-zero
                                        // part goes through StringHelper.prefixed with "-".
                                        // Shorter text throws StringIndexOutOfBoundsException.
                                        if (attime == null || attime.equals("")) {
                                            hourPart = "-9";
                                        } else {
                                            int hour = Integer.parseInt(attime.substring(0, 2));
                                            int minuteOfHour = Integer.parseInt(attime.substring(2, 4));
                                            if (hour != 0) {
                                                hourPart = StringHelper.prefixed("-", hour);
                                            }
                                            if (minuteOfHour != 0) {
                                                minutePart = StringHelper.prefixed("-", minuteOfHour);
                                            }
                                        }
                                        // A minute of 0 joins "0:" with the hour part, ":" and the
                                        // minute part. Otherwise days is minute / 60 / 24 with
                                        // integer division, so 2880 gives 2, while 1439 gives 0
                                        // and also uses "0" as the day part.
                                        if (minute == 0) {
                                            attime = StringHelper.joinTime("0:", hourPart, ":", minutePart);
                                        } else {
                                            int days = (minute / 60) / 24;
                                            attime = StringHelper.joinTimeDays(days == 0 ? "0" : StringHelper.prefixed("-", days), ":", hourPart, ":", minutePart);
                                        }
                                        // appendTo receives the builder, this reminder's text and
                                        // " ", and its result becomes the text carried into the
                                        // next row.
                                        alerts = DialogHelper.appendTo(builder, attime, " ");
                                    }
                                    alertString = ActivityUtils.substringFrom(alerts, -1, 0);
                                }
                                tripWithAlerts.setFc_alertString(alertString);
                                createTripActivity.trip.setFc_dataUpdateTime(System.currentTimeMillis());
                                // editMode 0 is a new trip. The create time, the creator email and
                                // a label from itemname9 are set, the record is inserted and a
                                // DelayedTask is scheduled. fc_dataId and fc_title go back with
                                // result code 30. Any other editMode only updates and sets no
                                // result.
                                if (createTripActivity.editMode == 0) {
                                    createTripActivity.trip.setFc_createTime(System.currentTimeMillis());
                                    createTripActivity.trip.setFc_publicString(createTripActivity.currentUser.getUserEmail());
                                    createTripActivity.trip.setIsaddorType(createTripActivity.getResources().getString(R.string.itemname9));
                                    createTripActivity.dataService.insertFamilyRecord(createTripActivity.trip, true, createTripActivity.userId, createTripActivity.currentUser.getUserName());
                                    new DelayedTask(createTripActivity, createTripActivity.trip.getIsaddorType()).scheduleDelayedTask();
                                    Intent intent = new Intent();
                                    intent.putExtra("fc_dataId", createTripActivity.trip.getFc_dataId());
                                    intent.putExtra("fc_title", createTripActivity.trip.getFc_title());
                                    createTripActivity.setResult(30, intent);
                                } else {
                                    createTripActivity.dataService.updateFamilyRecord(createTripActivity.trip, true, createTripActivity.userId, createTripActivity.currentUser.getUserName());
                                }
                                ColorUtil.hideKeyboard(createTripActivity);
                                // ActivityTaskRunner with kind 1 runs on a new thread, alongside
                                // the notify and finish that follow, so neither step waits for it.
                                new Thread(new ActivityTaskRunner(createTripActivity, 1)).start();
                                MyApplication.needupdate = true;
                                // The update notice names the change "added" for editMode 0 and
                                // "edited" for any other.
                                if (createTripActivity.editMode == 0) {
                                    createTripActivity.notifyTripUpdate(createTripActivity.trip, "added");
                                } else {
                                    createTripActivity.notifyTripUpdate(createTripActivity.trip, "edited");
                                }
                                createTripActivity.finish();
                            }
                        } else {
                            Toast.makeText(createTripActivity, R.string.no_trip_date, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(createTripActivity, R.string.no_trip_name, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            case 6:
                // Kind 6, RecipeFragment. A helper that reports isSkipRegister turns any item into
                // the register prompt. A null helper is treated like one that does not skip, and
                // then only festivals reacts.
                RecipeFragment recipeFragment = (RecipeFragment) this.target;
                AppPreferences appPreferences = recipeFragment.helper;
                if (appPreferences == null || !appPreferences.isSkipRegister()) {
                    if (menuItem.getItemId() == R.id.festivals) {
                        // Only MainActivity and CalneVoActivity hosts react. Any other host does
                        // nothing.
                        if (recipeFragment.getActivity() instanceof MainActivity) {
                            ((MainActivity) recipeFragment.getActivity()).openNewEvent();
                        } else if (recipeFragment.getActivity() instanceof CalneVoActivity) {
                            ((CalneVoActivity) recipeFragment.getActivity()).updateBanner();
                        }
                    }
                } else {
                    new RegisterPromptDialog(recipeFragment.activity, appPreferences).showRegisterDialog();
                }
                return true;
            case 8:
                // Kind 8, the ui2 TripFragment. festivals and trip_add first pass the register
                // check, while trip_expense skips it.
                TripFragment tripFragment = (TripFragment) this.target;
                int tripFragmentFlag = TripFragment.NONE;
                tripFragment.getClass();
                int itemId = menuItem.getItemId();
                if (itemId != R.id.festivals) {
                    if (itemId != R.id.trip_add) {
                        if (itemId == R.id.trip_expense) {
                            // On a pad with a CalneVoActivity host, the trip fragment shows in
                            // place. Otherwise TripActivity starts, and nostopsnycTimer is set
                            // first.
                            if (!MyApplication.ispad || !(tripFragment.activity instanceof CalneVoActivity)) {
                                MyApplication.nostopsnycTimer = true;
                                Intent expenseIntent = new Intent();
                                expenseIntent.putExtra("isTabulateData", true);
                                expenseIntent.setClass(tripFragment.activity, TripActivity.class);
                                tripFragment.startActivity(expenseIntent);
                            } else {
                                ((CalneVoActivity) tripFragment.activity).showTripFragment(null, true);
                            }
                        }
                    } else {
                        AppPreferences addHelper = tripFragment.helper;
                        if (addHelper == null || !addHelper.isSkipRegister()) {
                            // A new trip needs isIAB or fewer than 3 existing trips. With 2 trips
                            // the form opens, and with 3 the gold purchase screen starts instead.
                            if (MyApplication.isIAB || tripFragment.trips.size() < 3) {
                                Intent createIntent = new Intent();
                                createIntent.setClass(tripFragment.activity, CreateTripActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("neworupdate", 0);
                                createIntent.putExtras(bundle);
                                // The request goes through the host activity with code 30, the
                                // same value kind 2 sets as its result code after saving a new
                                // trip.
                                tripFragment.activity.startActivityForResult(createIntent, 30);
                            } else {
                                ColorUtil.startGoldPurchaseWithType(tripFragment.activity, false, 16, -1, 7);
                            }
                        } else {
                            new RegisterPromptDialog(tripFragment.activity, addHelper).showRegisterDialog();
                        }
                    }
                } else {
                    AppPreferences festivalHelper = tripFragment.helper;
                    if (festivalHelper == null || !festivalHelper.isSkipRegister()) {
                        FragmentActivity hostActivity = tripFragment.activity;
                        // Only a MainActivity host opens a new event and only a CalneVoActivity
                        // host updates its banner. Any other host gets no response.
                        if (hostActivity instanceof MainActivity) {
                            ((MainActivity) hostActivity).openNewEvent();
                        } else if (hostActivity instanceof CalneVoActivity) {
                            ((CalneVoActivity) hostActivity).updateBanner();
                        }
                    } else {
                        new RegisterPromptDialog(tripFragment.activity, festivalHelper).showRegisterDialog();
                    }
                }
                return true;
            default:
                // Any other kind is an app.tasks.TripFragment. It has the same menu as kind 8, but
                // reads purchaseHelper as the helper and does not set nostopsnycTimer before
                // starting TripActivity.
                app.tasks.TripFragment largeTripFragment = (app.tasks.TripFragment) this.target;
                int largeFragmentFlag = app.tasks.TripFragment.DEFAULT_MODE;
                largeTripFragment.getClass();
                int largeItemId = menuItem.getItemId();
                if (largeItemId != R.id.festivals) {
                    if (largeItemId != R.id.trip_add) {
                        if (largeItemId == R.id.trip_expense) {
                            // Only ispad picks the path here. On a pad the host must be a
                            // CalneVoActivity.
                            if (!MyApplication.ispad) {
                                Intent largeExpenseIntent = new Intent();
                                largeExpenseIntent.putExtra("isTabulateData", true);
                                largeExpenseIntent.setClass(largeTripFragment.activity, TripActivity.class);
                                largeTripFragment.startActivity(largeExpenseIntent);
                            } else {
                                ((CalneVoActivity) largeTripFragment.activity).showTripFragment(null, true);
                            }
                        }
                    } else {
                        AppPreferences largeAddHelper = largeTripFragment.purchaseHelper;
                        if (largeAddHelper == null || !largeAddHelper.isSkipRegister()) {
                            // The same limit as kind 8 applies: isIAB or fewer than 3 trips,
                            // otherwise the gold purchase screen.
                            if (MyApplication.isIAB || largeTripFragment.trips.size() < 3) {
                                Intent largeCreateIntent = new Intent();
                                largeCreateIntent.setClass(largeTripFragment.activity, CreateTripActivity.class);
                                Bundle largeBundle = new Bundle();
                                largeBundle.putInt("neworupdate", 0);
                                largeCreateIntent.putExtras(largeBundle);
                                largeTripFragment.activity.startActivityForResult(largeCreateIntent, 30);
                            } else {
                                ColorUtil.startGoldPurchaseWithType(largeTripFragment.activity, false, 16, -1, 7);
                            }
                        } else {
                            new RegisterPromptDialog(largeTripFragment.activity, largeAddHelper).showRegisterDialog();
                        }
                    }
                } else {
                    AppPreferences largeFestivalHelper = largeTripFragment.purchaseHelper;
                    if (largeFestivalHelper == null || !largeFestivalHelper.isSkipRegister()) {
                        FragmentActivity largeHostActivity = largeTripFragment.activity;
                        if (largeHostActivity instanceof MainActivity) {
                            ((MainActivity) largeHostActivity).openNewEvent();
                        } else if (largeHostActivity instanceof CalneVoActivity) {
                            ((CalneVoActivity) largeHostActivity).updateBanner();
                        }
                    } else {
                        new RegisterPromptDialog(largeTripFragment.activity, largeFestivalHelper).showRegisterDialog();
                    }
                }
                return true;
        }
    }

    @Override
    public final void onResult(App.Result result) {
        // Kind 22 handles a log-out result. Any other kind handles an image upload result, each
        // through its own RealmManager handler and callback type.
        switch (this.kind) {
            case 22:
                RealmManager.onLogOutResult((RealmManager.LogOutCallback) this.target, result);
                return;
            default:
                RealmManager.onUploadImageResult((RealmManager.UploadImageCallback) this.target, result);
                return;
        }
    }

    @Override
    public final void execute(Realm realm) {
        RealmManager.createObject((Class) this.target, realm);
    }
}
