/*
 * Builds the grouped expense data that a TabulateFragment displays, writing results straight into
 * the fragment's fields and reporting back through Handler messages. Mode 0 takes the records
 * already held in fragment.records and turns them into a flat list of month header rows, each
 * followed by its records. Any other mode reloads the records from the database and builds
 * pie-chart groups by priority and by person, each with a percentage of fragment.totalAmount. Both
 * branches post messages to fragment.handler: codes 1 and 4 from mode 0, and 2 from the other
 * mode.
 */
package app.tasks;

import android.os.Bundle;
import android.os.Message;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CategoryPieItemDao;
import com.obrevio.melleria.dao.LabelStyle;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class TabulateTask implements Runnable {

    /**
     * 0 selects the month-list branch; every other value selects the grouping branch.
     */
    public final int mode;
    /**
     * Shared state: run reads its inputs from this fragment and replaces its lists in place.
     */
    public final TabulateFragment fragment;

    public TabulateTask(TabulateFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        switch (mode) {

            case 0: {
                // A LinkedHashMap keeps months in the order they are first met, so groups follow
                // the order of fragment.records.
                LinkedHashMap<String, ArrayList<TripRecord>> days = new LinkedHashMap<>();
                fragment.displayList = new ArrayList<>();
                // These rows supply the image ids copied onto records whose priority matches a
                // row's data id.
                ArrayList<TripRecord> priorityList = fragment.dbHelper.getTrips(fragment.queryId, 2, 0, fragment.periodKey,"");

                if (TabulateFragment.useTabulateData) {
                    // When useTabulateData is set, fragment.records is first passed to
                    // filterEventsByTime with the fragment's start and end times.
                    ColorUtil.filterEventsByTime(fragment.startTime, fragment.endTime, fragment.records);
                }

                for (TripRecord record : fragment.records) {
                    // Reset first, so a record with no matching priority row ends up with "0". If
                    // several rows match, the last one wins.
                    record.setFc_imageId("0");
                    String date;

                    for (TripRecord priorityRecord : priorityList) {
                        if ((record.getFc_priority() != null) && (priorityRecord.getFc_dataId().equals(record.getFc_priority()))) {
                            record.setFc_imageId(priorityRecord.getFc_imageId());
                        }
                    }

                    // The group key is the first seven characters of the formatted start time, so
                    // records sharing that prefix share a header. A start time that is not a whole
                    // number makes Long.parseLong throw.
                    date = DateTimeUtils.formatDate(Long.parseLong(record.getFc_startTime())).substring(0, 7);
                    ArrayList<TripRecord> mAraryList;
                    if (days.containsKey(date)) {
                        mAraryList = days.get(date);

                    } else {
                        mAraryList = new ArrayList<>();
                    }
                    mAraryList.add(record);
                    days.put(date, mAraryList);
                }
                // Counts month groups. It decides below whether headers are kept.
                int countSITE = 0;
                for (Map.Entry<String, ArrayList<TripRecord>> vo : days.entrySet()) {
                    countSITE++;
                    //add head
                    ArrayList<TripRecord> lists = vo.getValue();

                    // Every list holds at least one record, because a list is only created when a
                    // record is added to it.
                    if (lists.size() > 0) {
                        TripRecord header = new TripRecord();
                        // SITE 1 marks a header row, as opposed to a record row.
                        header.setSITE(1);
                        header.setFc_title(DateTimeUtils.formatMonthTitle(Long.parseLong(lists.get(0).getFc_startTime())));

                        header.setFc_startTime(lists.get(0).getFc_startTime());
                        BigDecimal dayTotal = new BigDecimal("0");
                        for (TripRecord dayRecord : lists) {
                            String dayscoar = dayRecord.getFc_amount();
                            // Each amount is rounded before it is added, so 1.005 and 2.004 sum as
                            // 1.01 + 2.00 = 3.01. A non-numeric amount string makes the BigDecimal
                            // constructor throw.
                            dayTotal = dayTotal.add(new BigDecimal(dayscoar).setScale(2, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP);

                        }
                        header.setFc_amount(MyApplication.symbol + ColorUtil.formatMoney(dayTotal.toString()));
                        fragment.displayList.add(header);
                        for (TripRecord mDayRecord : lists) {
                            fragment.displayList.add(mDayRecord);
                        }
                    }
                }
                // With a single month, every header is stripped and only records remain. The loop
                // runs backwards so removals do not shift entries not yet visited.
                if (countSITE == 1) {
                    for (int i = fragment.displayList.size() - 1; i >= 0; i--) {
                        TripRecord mDayRecord = fragment.displayList.get(i);
                        if (mDayRecord.getSITE() == 1) {
                            fragment.displayList.remove(mDayRecord);
                        }
                    }
                }


                // Counted after the optional time filter, so it matches what was grouped.
                fragment.recordCount = fragment.records.size();


                // Throws if the fragment has no activity. The cast requires the host to be
                // CalneVoActivity.
                CalneVoActivity calneVoActivity = (CalneVoActivity) Objects.requireNonNull(fragment.getActivity());

                // The headline total comes from fragment.totalAmount, not from the month sums
                // above.
                String allSpent = MyApplication.symbol + ColorUtil.formatMoney(fragment.totalAmount);
                String timeShow = "";
                int expenseNumber = fragment.recordCount;
                boolean isTabulateData = TabulateFragment.useTabulateData ;
                // The summary (what = 2) goes to the TripExpenseFragment's handler only when that
                // fragment is current and MyApplication.newUI is set.
                if (calneVoActivity.currentFragment!=null&& calneVoActivity.currentFragment instanceof TripExpenseFragment){
                    TripExpenseFragment tripExpenseFragment = (TripExpenseFragment)calneVoActivity.currentFragment;
                    if (MyApplication.newUI) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("amount", allSpent);
                        mBundle.putString("date", timeShow);
                        mBundle.putInt("num", expenseNumber);
                        mBundle.putBoolean("isTabulateData", isTabulateData);
                        Message mMessage = new Message();
                        mMessage.setData(mBundle);
                        mMessage.what = 2;

                        tripExpenseFragment.updateHandler.sendMessage(mMessage);
                    }
                }



                // what = 1 carries the month count, so the receiver can tell whether headers are
                // shown.
                Message msg = new Message();
                msg.what = 1;
                Bundle b = new Bundle();
                b.putInt("countSITES", countSITE);
                msg.setData(b);
                fragment.handler.sendMessage(msg);

                // what = 4 is sent only at position 0, while the "hasshowtripguide" preference is
                // still false, and when MyApplication.tripFragment is 0.
                if ((fragment.position == 0)  && !fragment.prefs.prefs.getBoolean("hasshowtripguide", false) && (MyApplication.tripFragment == 0)){

                    fragment.handler.sendEmptyMessage(4);

                }
                break;
            }
            default:
                // Both item lists are replaced on every run, never appended to.
                fragment.categoryItems = new ArrayList<>();
                fragment.peopleItems = new ArrayList<>();

                if (TabulateFragment.useTabulateData) {
                    // With useTabulateData, null is passed where the other path passes
                    // currentTrip's data id.
                    fragment.records = fragment.dbHelper.loadTripsSorted(fragment.queryId, null, fragment.periodKey, 1);
                } else {
                    fragment.records = fragment.dbHelper.loadTripsSorted(fragment.queryId, fragment.currentTrip.getFc_dataId(), fragment.periodKey, 1);
                }
                for (TripRecord record : fragment.records) {
                    // Start times are rewritten through parseSecondsToMillis and stored back as
                    // strings. Mode 0 later parses them with Long.parseLong.
                    record.setFc_startTime(ColorUtil.parseSecondsToMillis(record.getFc_startTime()) + "");

                }


                // Maps each priority id to the data ids of its records. A null priority becomes
                // its own key, which HashMap permits.
                HashMap<String, ArrayList<String>> mHashMap = new HashMap<>();
                ArrayList<String> mArrayList = new ArrayList<>();

                if (TabulateFragment.useTabulateData) {
                    ColorUtil.filterEventsByTime(fragment.startTime, fragment.endTime, fragment.records);
                }

                for (TripRecord mRecord : fragment.records) {
                    String priorityID = mRecord.getFc_priority();
                    String dataID = mRecord.getFc_dataId();
                    // A new list is made only for a new key. Otherwise the stored list is
                    // extended, so putting it back again is harmless.
                    if (!mHashMap.containsKey(priorityID)) {
                        mArrayList = new ArrayList<>();
                        mArrayList.add(dataID);
                    } else {
                        mArrayList = mHashMap.get(priorityID);
                        mArrayList.add(dataID);
                    }
                    mHashMap.put(priorityID, mArrayList);
                }


                fragment.categoryGroups = new ArrayList<>();
                Iterator<Map.Entry<String, ArrayList<String>>> key1 = mHashMap.entrySet().iterator();
                while (key1.hasNext()) {
                    CategoryPieItemDao mCategroyDetailDao = new CategoryPieItemDao();
                    Map.Entry<String, ArrayList<String>> mEntry = key1.next();
                    String mapID = mEntry.getKey();
                    ArrayList<String> mapList = mEntry.getValue();
                    ArrayList<TripRecord> rows = new ArrayList<>();
                    // A missing priority row gives the group the default_label string as its name.
                    TripRecord currentPri = fragment.dbHelper.findLatestTrip(2, mapID, fragment.queryId);
                    String s = (currentPri == null ? fragment.getResources().getString(R.string.default_label) : currentPri.getFc_title());

                    BigDecimal allamount = new BigDecimal("0");
                    for (int i = 0; i < mapList.size(); i++) {

                        // Each record is re-read from the database by data id, not taken from
                        // fragment.records, so its start time has to be converted again.
                        TripRecord Record = fragment.dbHelper.findLatestTrip(1, mapList.get(i), fragment.queryId);
                        Record.setFc_startTime(ColorUtil.parseSecondsToMillis(Record.getFc_startTime()) + "");

                        BigDecimal amount = new BigDecimal(Record.getFc_amount());

                        // The amount string is read straight into BigDecimal and rounded half-up
                        // to two places, the same way as the month headers above, so 1.005 gives
                        // 1.01.
                        allamount = allamount.add(amount.setScale(2, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP);

                        rows.add(Record);
                    }
                    mCategroyDetailDao.setCategroyID(mapID);
                    mCategroyDetailDao.setCategoryName(s);
                    mCategroyDetailDao.setExpenseDaos(rows);
                    mCategroyDetailDao.setAllamount(allamount);

                    fragment.categoryGroups.add(mCategroyDetailDao);
                }
                // Sorting happens before colors and percentages are assigned, so colors follow the
                // comparator's order.
                Collections.sort(fragment.categoryGroups, fragment.amountComparator);

                for (int j = 0; j < fragment.categoryGroups.size(); j++) {
                    String ss = fragment.categoryGroups.get(j).getCategoryName();
                    BigDecimal amountb = fragment.categoryGroups.get(j).getAllamount();
                    float value2 = Float.parseFloat(fragment.totalAmount);
                    float value1 = amountb.floatValue();
                    // Float division: a group of 25.00 against a total of 100 gives 0.25. A total
                    // of zero yields Infinity or NaN rather than an exception.
                    float percent = value1 / value2;
                    // Colors repeat every ten groups, so the eleventh group reuses colors[0].
                    // colors must hold at least ten entries.
                    int color = fragment.colors[j % 10];
                    String ID = fragment.categoryGroups.get(j).getCategroyID();
                    LabelStyle labelStyle = new LabelStyle(ss, ID, percent, color);
                    fragment.categoryItems.add(labelStyle);
                }


                ArrayList<String> people = new ArrayList<>();
                for (TripRecord mTripRecord : fragment.records) {
                    if (mTripRecord.getFc_whichPeople() != null) {
                        // Names are split on single spaces. Two spaces in a row produce an empty
                        // string, which is collected as a name like any other.
                        String[] peopleList = mTripRecord.getFc_whichPeople().split(" ");

                        for (int i = 0; i < peopleList.length; i++) {
                            if (!people.contains(peopleList[i])) {
                                people.add(peopleList[i]);
                            }
                        }
                    }
                }
                for (int i = 0; i < fragment.userList.size(); i++) {
                    // Appends each user's email to userEmails. The list is not cleared first.
                    fragment.userEmails.add(fragment.userList.get(i).getUserEmail());
                }


                // Maps each person to the data ids of records naming them. Only people with at
                // least one match get an entry.
                HashMap<String, ArrayList<String>> mAllFamilys = new HashMap<>();

                for (String mString : people) {
                    ArrayList<String> mRecords = new ArrayList<>();

                    if (TabulateFragment.useTabulateData) {
                        for (TripRecord Record : fragment.records) {
                            String months = Record.getFc_startTime();
                            String days = Record.getFc_startTime();
                            // Both values come from the same start time. The record is kept only
                            // if it lies within startTime and endTime, inclusive at both ends.
                            if ((Long.parseLong(months) >= Long.parseLong(fragment.startTime)) && (Long.parseLong(days) <= Long.parseLong(fragment.endTime))) {
                                if (Record.getFc_whichPeople() == null) continue;
                                String[] cs = Record.getFc_whichPeople().split(" ");
                                boolean add = false;
                                for (String people1 : cs) {
                                    // Names are trimmed on both sides before they are compared.
                                    if (people1.trim().equals(mString.trim())) {
                                        add = true;
                                        break;
                                    }
                                }
                                if (add) {
                                    mRecords.add(Record.getFc_dataId());
                                }
                            }
                        }

                        if (mRecords.size() > 0) {
                            mAllFamilys.put(mString, mRecords);
                        }
                    } else {
                        for (TripRecord Record : fragment.records) {
                            if (Record.getFc_whichPeople() == null) continue;
                            String[] cs = Record.getFc_whichPeople().split(" ");
                            boolean add = false;
                            for (String people1 : cs) {
                                if (people1.trim().equals(mString.trim())) {
                                    add = true;
                                    break;
                                }
                            }
                            if (add) {
                                mRecords.add(Record.getFc_dataId());
                            }
                        }

                        if (mRecords.size() > 0) {
                            mAllFamilys.put(mString, mRecords);
                        }
                    }
                }

                fragment.peopleGroups = new ArrayList<>();
                Iterator<Map.Entry<String, ArrayList<String>>> key2 = mAllFamilys.entrySet().iterator();
                while (key2.hasNext()) {
                    CategoryPieItemDao mCategroyDetailDao = new CategoryPieItemDao();
                    Map.Entry<String, ArrayList<String>> mEntry = key2.next();
                    String mapID = mEntry.getKey();
                    ArrayList<String> mapList = mEntry.getValue();
                    ArrayList<TripRecord> rows = new ArrayList<>();
                    BigDecimal allamount = new BigDecimal("0");
                    for (int i = 0; i < mapList.size(); i++) {

                        TripRecord Record = fragment.dbHelper.findLatestTrip(1, mapList.get(i), fragment.queryId);

                        // The divisor counts every space-separated entry in whichPeople, empty
                        // ones included.
                        String[] persons = Record.getFc_whichPeople().split(" ");

                        // each person gets an even share of the expense
                        String amount = Record.getFc_amount();
                        // 10.00 shared by three names adds 3.33 to each person's total. The
                        // division itself rounds half-up to two places.
                        allamount = allamount.add(new BigDecimal(amount).divide(new BigDecimal(persons.length), 2, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP);
                        rows.add(Record);
                    }
                    // A group stays marked for removal unless its key equals a user's email. A
                    // match also replaces the shown name with that user's name, and the last match
                    // wins.
                    boolean remove = true;
                    String Email = mapID;
                    for (UserSettings user : fragment.userList) {
                        if (user.getUserEmail().equals(mapID)) {
                            remove = false;
                            Email = user.getUserName();
                        }
                    }

                    mCategroyDetailDao.setRemove(remove);
                    mCategroyDetailDao.setCategroyID(mapID);
                    mCategroyDetailDao.setCategoryName(Email);
                    mCategroyDetailDao.setExpenseDaos(rows);
                    mCategroyDetailDao.setAllamount(allamount);

                    fragment.peopleGroups.add(mCategroyDetailDao);
                }
                // Sorted with the same comparator as the categories before colors are assigned.
                Collections.sort(fragment.peopleGroups, fragment.amountComparator);

                for (int j = 0; j < fragment.peopleGroups.size(); j++) {
                    String ss = fragment.peopleGroups.get(j).getCategoryName();
                    BigDecimal amountb = fragment.peopleGroups.get(j).getAllamount();
                    float value2 = Float.parseFloat(fragment.totalAmount);
                    float value1 = amountb.floatValue();
                    // Same float share as for categories, so the person percentages need not add
                    // up to 1 once shares are rounded.
                    float percent = value1 / value2;
                    int color = fragment.colors[j % 10];
                    String ID = fragment.peopleGroups.get(j).getCategroyID();
                    LabelStyle style = new LabelStyle(ss, ID, percent, color);
                    fragment.peopleItems.add(style);
                }

                if (TabulateFragment.useTabulateData) {
                    // Saved records, when present, are restored as lastList together with
                    // firstComingFlag before the list is redrawn.
                    if (fragment.savedRecords != null) {
                        fragment.lastList = fragment.savedRecords;
                        fragment.showFirstComing = fragment.firstComingFlag;
                    }
                    ColorUtil.filterEventsByTime(fragment.startTime, fragment.endTime, fragment.records);
                    // sortOrder 0 passes 1 to showRecords, and any other sortOrder passes 0.
                    if (fragment.sortOrder == 0) {
                        fragment.showRecords(fragment.records, 1);
                    } else {
                        fragment.showRecords(fragment.records, 0);
                    }
                }
                // what = 2 is sent on every run of this branch, after all the fragment fields have
                // been set.
                fragment.handler.sendEmptyMessage(2);
                break;
        }
    }
}
