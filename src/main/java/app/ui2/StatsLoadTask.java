/*
 * Runs one of two background loads for ChartFragment2 and writes the results back into that
 * fragment's fields. Type 0 groups the already loaded outer.records into titled sections for the
 * list. Any other type reloads the records and builds the pie slices, one set per category and one
 * per person. Each branch signals the fragment through outer.handler when it is done: what 1 (with
 * the section count) for the list and what 2 for the charts. The task shares the fragment's lists,
 * so the fragment should not read listItems, categoryItems or peopleItems while it runs.
 */
package app.ui2;

import android.os.Bundle;
import android.os.Message;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.dao.CategoryPieItemDao;
import com.obrevio.melleria.dao.LabelStyle;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Loads the trip expense data: type 0 builds the list grouped into sections,
// any other type builds the pie chart data by category and by person.
public final class StatsLoadTask implements Runnable {
    /**
     * Selects the branch in run(): 0 builds the sectioned list, any other value builds the chart
     * data.
     */
    public final int type;
    /**
     * Fragment whose fields the task reads (records, totalAmount, users) and replaces (listItems,
     * labelStyles, peopleItems).
     */
    public final ChartFragment2 owner;
    /**
     * Passed unchanged to TripActivity.sendAmountMessage; the task itself never filters by it.
     */
    public final String filter;

    /**
     * Only stores the arguments; all work happens in run().
     */
    public StatsLoadTask(int type, ChartFragment2 owner, String filter) {
        this.type = type;
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:{
                final String filter = this.filter;
                ChartFragment2 outer = owner;
                // recordCount stays 0 until the list is built, so a reader during the load sees no
                // records.
                outer.recordCount = 0;
                // LinkedHashMap keeps sections in the order their first record appears in
                // outer.records.
                LinkedHashMap<String, ArrayList<TripRecord>> recordSITEMap = new LinkedHashMap<>();
                outer.listItems = new ArrayList<>();
                // Loads the category records with type code 2, the same code the chart branch
                // passes to findLatestTrip for category lookups.
                ArrayList<TripRecord> categoryList = outer.dataHelper.getTrips(outer.circleId, 2, 0, outer.userId, "");
                // This branch does not reload records; it uses whatever the fragment last stored
                // in outer.records.
                ArrayList<TripRecord> records = outer.records;
                for (TripRecord record : records) {
                    // Resets the image first so no value from an earlier run survives. The inner
                    // loop does not break, so if several categories match, the last one wins.
                    record.setFc_imageId("0");
                    for (TripRecord category : categoryList) {
                        // records without a category keep the default image
                        if (record.getFc_priority()!=null  && category.getFc_dataId().equals(record.getFc_priority())) {
                            String fc_imageId = category.getFc_imageId();
                            record.setFc_imageId(fc_imageId);
                        }
                    }
                    // group records by the first seven characters of the formatted start date
                    String startTime = record.getFc_startTime();
                    // The start time must already be a millisecond number string; a non-numeric
                    // value throws NumberFormatException.
                    long parseLong = Long.parseLong(startTime);
                    // substring throws if the formatted date is shorter than seven characters.
                    String dataTime = DateTimeUtils.formatDate(parseLong).substring(0, 7);
                    ArrayList<TripRecord> recordList1;
                    if(recordSITEMap.containsKey(dataTime)) {
                        // the current site match the SITE`s key, get the site from hashMap
                        recordList1 = recordSITEMap.get(dataTime);
                    } else {
                        recordList1 = new ArrayList<>();
                    }
                    recordList1.add(record);
                    recordSITEMap.put(dataTime, recordList1);
                }
                Set<Map.Entry<String, ArrayList<TripRecord>>> entries = recordSITEMap.entrySet();
                //统计分组数
                int countSITES = 0;
                // countSITES counts every section, and no section is empty because each one is
                // created with a record.
                for (Map.Entry<String, ArrayList<TripRecord>> entry : entries) {
                    countSITES++;
                    ArrayList<TripRecord> list = entry.getValue();
                    if (list.size() > 0) {
                        // Builds a header row marked with SITE 1. It holds the month title, the
                        // first record's start time and the section total, and goes in front of
                        // that section's records.
                        TripRecord pinTitleDao = new TripRecord();
                        pinTitleDao.setSITE(1);
                        String startDate = list.get(0).getFc_startTime();
                        long startMillis = Long.parseLong(startDate);
                        String formatDate;

                        formatDate = DateTimeUtils.formatMonthTitle(startMillis);

                        pinTitleDao.setFc_title(formatDate);
                        pinTitleDao.setFc_startTime(list.get(0).getFc_startTime());
                        BigDecimal countAmount = new BigDecimal("0");
                        for (TripRecord info : list) {

                            String fc_amountFromSub = info.getFc_amount();
                            // Each amount is rounded to two places before it is added. For
                            // example, 2.675 and 1.005 become 2.68 and 1.01, for a section total
                            // of 3.69.
                            countAmount = countAmount.add(new BigDecimal(fc_amountFromSub).setScale(2,BigDecimal.ROUND_HALF_UP)).setScale(2,BigDecimal.ROUND_HALF_UP);
                        }
                        pinTitleDao.setFc_amount(MyApplication.symbol+ ColorUtil.formatMoney(countAmount.toString()));
                        outer.listItems.add(pinTitleDao);
                        for (TripRecord record : list) {
                            outer.listItems.add(record);
                        }
                    }
                }
                // With only one section, the headers are dropped and a plain list is left. The
                // loop runs backwards so that removing a row does not shift the rows still to be
                // checked.
                if(countSITES == 1) {
                    for(int i = outer.listItems.size() -1; i >= 0; i--) {
                        TripRecord tripRecord = outer.listItems.get(i);
                        if (tripRecord.getSITE() == 1) {
                            outer.listItems.remove(tripRecord);
                        }
                    }
                }
                outer.recordCount = outer.records.size();
                // Reports the count and outer.totalAmount only under the new UI inside a
                // TripActivity. This task never computes totalAmount; it uses the fragment's
                // current value.
                if(MyApplication.newUI && outer.activityRef instanceof TripActivity) {
                    ((TripActivity) outer.activityRef).sendAmountMessage(outer.recordCount, MyApplication.symbol+ColorUtil.formatMoney(outer.totalAmount), filter, outer.byPerson);
                }

                // Message what 1 tells the handler the list is ready, and countSITES tells it
                // whether headers were kept.
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("countSITES", countSITES);
                msg.setData(bundle);
                outer.handler.sendMessage(msg);
                // request the trip guide if it has not been shown yet
                if(outer.tabIndex == 0) {
                    // Requests message 4 (the trip guide) only on tab 0, when the preference flag
                    // is still false and MyApplication.tripFragment is 0.
                    if (!outer.prefHolder.prefs.getBoolean("hasshowtripguide", false)&&MyApplication.tripFragment == 0) {
                        outer.handler.sendEmptyMessage(4);
                    }
                }
                break;
            }
            default: {
                final String filter = this.filter;
                ChartFragment2 outer = owner;
                outer.recordCount = 0;
                outer.labelStyles = new ArrayList<>();
                outer.labelStylesByPeople = new ArrayList<>();
                // In person mode, null is passed instead of the trip id, so the query is not
                // limited to the current trip.
                if(outer.byPerson){
                    outer.records = outer.dataHelper.loadTripsSorted(outer.circleId, null, outer.userId, 1);
                } else {
                    outer.records = outer.dataHelper.loadTripsSorted(outer.circleId, outer.trip.getFc_dataId(), outer.userId, 1);
                }
                for(TripRecord record : outer.records){
                    String timeSeconds = record.getFc_startTime();
                    // Replaces each start time with ColorUtil.parseSecondsToMillis of the stored
                    // value, written back as a string.
                    record.setFc_startTime("" + ColorUtil.parseSecondsToMillis(timeSeconds));
                }
                HashMap<String, ArrayList<String>> categoryMap = new HashMap<String, ArrayList<String>>();
                ArrayList<String> recordIDList = new ArrayList<>();
                if(outer.byPerson){
                    // Any return value is ignored, so later steps read outer.records as this call
                    // leaves it.
                    ColorUtil.filterEventsByTime(outer.startTime, outer.endTime, outer.records);
                }
                // The count is taken after the time filter, so in person mode it counts only the
                // records inside the range.
                outer.recordCount = outer.records.size();

                if(MyApplication.newUI && outer.activityRef instanceof TripActivity) {
                    ((TripActivity) outer.activityRef).sendAmountMessage(outer.recordCount, MyApplication.symbol+ColorUtil.formatMoney(outer.totalAmount), filter, outer.byPerson);
                }
                //把每个分类的下的流水ID放在map中key为分组ID
                for (TripRecord recordbyCategory : outer.records) {
                    // Groups record ids by fc_priority, used as the category id. HashMap accepts a
                    // null key, so records with no category form one group.
                    String key = recordbyCategory.getFc_priority();
                    String value = recordbyCategory.getFc_dataId();
                    if(categoryMap.containsKey(key)) {
                        recordIDList = categoryMap.get(key);
                    }else{
                        recordIDList = new ArrayList<>();
                    }
                    recordIDList.add(value);
                    categoryMap.put(key, recordIDList);
                }

                outer.categoryItems = new ArrayList<CategoryPieItemDao>();
                for(Map.Entry<String,ArrayList<String>> entry : categoryMap.entrySet()){
                    CategoryPieItemDao categoryItem = new CategoryPieItemDao();
                    String catogeryID = entry.getKey();
                    ArrayList<String> recordIDS = entry.getValue();
                    ArrayList<TripRecord> subTripRecords = new ArrayList<>();
                    // A category that findLatestTrip cannot find is shown under the default_label
                    // string.
                    TripRecord categoryDao = outer.dataHelper.findLatestTrip(2, catogeryID, outer.circleId);
                    String catogeryName = categoryDao == null ? outer.getResources().getString(com.obrevio.melleria.R.string.default_label) : categoryDao.getFc_title();
                    double expenseAmount = 0;
                    BigDecimal countAmount_cate = new BigDecimal("0");
                    for (String subID : recordIDS){
                        // Each record is fetched again by id with type 1, and the fetched object
                        // is what the slice holds.
                        TripRecord record = outer.dataHelper.findLatestTrip(1, subID, outer.circleId);
                        String fc_amountFromSub =record.getFc_amount();
                        expenseAmount = Double.parseDouble(fc_amountFromSub);
                        // The amount is rounded from the string, like the list totals that parse
                        // the string. For example, 2.675 becomes 2.68 here and in the list.
                        countAmount_cate = countAmount_cate.add(new BigDecimal(fc_amountFromSub).setScale(2, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP);
                        subTripRecords.add(record);
                    }
                    categoryItem.setCategroyID(catogeryID);
                    categoryItem.setCategoryName(catogeryName);
                    categoryItem.setExpenseDaos(subTripRecords);
                    categoryItem.setAllamount(countAmount_cate);
                    outer.categoryItems.add(categoryItem);
                }
                // HashMap order is arbitrary, so outer.comparator fixes the slice order before
                // colors are assigned by position.
                Collections.sort(outer.categoryItems, outer.comparator);
                for (int i=0;i<outer.categoryItems.size();i++){
                    String title = outer.categoryItems.get(i).getCategoryName();
                    // The slice value is the category total's share of totalAmount. For example,
                    // 25.00 against a totalAmount of "100" gives 0.25.
                    float value = outer.categoryItems.get(i).getAllamount().floatValue()/Float.parseFloat(outer.totalAmount);
                    // The palette is reused every ten slices, so outer.colors needs at least ten
                    // entries. The eleventh slice (i = 10) gets colors[0] again.
                    int style = outer.colors[i%10];
                    String categoryID = outer.categoryItems.get(i).getCategroyID();
                    LabelStyle labelStyle = new LabelStyle(title,categoryID,value,style);
                    outer.labelStyles.add(labelStyle);
                }
                //chart按照people分类
                ArrayList<String> people = new ArrayList<>();
                for (TripRecord pepol : outer.records) {
                    if(pepol.getFc_whichPeople() == null) continue;
                    // fc_whichPeople is split on single spaces. Each token is added once, in
                    // first-seen order.
                    String[] pepols = pepol.getFc_whichPeople().split(" ");
                    for (String s : pepols) {
                        if (!people.contains(s)) {
                            people.add(s);
                        }
                    }
                }
                for (int i =0;i<outer.users.size();i++) {
                    // Adds every user's email to outer.memberEmails on each run; the list is not
                    // cleared here.
                    outer.memberEmails.add(outer.users.get(i).getUserEmail());
                }
                HashMap<String, ArrayList<String>> personMap = new HashMap<>();
                for(String pepolStr : people){
                    ArrayList<String> eventIds = new ArrayList<>();
                    for (TripRecord record : outer.records) {
                        if (record.getFc_whichPeople() == null) continue;
                        String[] pepolsStr = record.getFc_whichPeople().split(" ");
                        boolean includesPerson = false;
                        for (String s : pepolsStr) {
                            // Tokens are trimmed on both sides before they are compared, so stray
                            // spaces around a name still match.
                            if (s.trim().equals(pepolStr.trim())) {
                                includesPerson = true;
                                break;
                            }
                        }
                        if (includesPerson) {
                            eventIds.add(record.getFc_dataId());
                        }
                    }
                    // A person who matches no record gets no map entry and no slice.
                    if(eventIds.size()>0){
                        personMap.put(pepolStr, eventIds);
                    }
                }
                outer.peopleItems = new ArrayList<CategoryPieItemDao>();
                for (Map.Entry<String,ArrayList<String>> personEntry : personMap.entrySet()){
                    CategoryPieItemDao peopleItem = new CategoryPieItemDao();
                    String pepolEmail = personEntry.getKey();
                    ArrayList<String> recordIDs = personEntry.getValue();
                    ArrayList<TripRecord> recordsByPepol = new ArrayList<>();
                    BigDecimal countAmount_people = new BigDecimal("0");
                    for (String recordId : recordIDs){
                        TripRecord record1 = outer.dataHelper.findLatestTrip(1, recordId, outer.circleId);
                        String timeSeconds = record1.getFc_startTime();
                        record1.setFc_startTime("" + ColorUtil.parseSecondsToMillis(timeSeconds));
                        String[] pepols = record1.getFc_whichPeople().split(" ");
                        String cost = record1.getFc_amount();
                        BigDecimal decimal = new BigDecimal(cost);
                        // Each record's amount is split evenly among the people listed on it and
                        // rounded to two places before it is added. For example, 10.00 shared by
                        // three people adds 3.33 to each person's total.
                        countAmount_people = countAmount_people.add(decimal.divide(new BigDecimal(pepols.length),2,BigDecimal.ROUND_HALF_UP)).setScale(2,BigDecimal.ROUND_HALF_UP);
                        recordsByPepol.add(record1);
                    }

                    String peopleName=pepolEmail;
                    boolean isRemove = true;
                    // Looks up the display name by email. The loop does not break, so the last
                    // matching user wins. An email with no matching user is kept as the name and
                    // the item is marked for removal.
                    for (UserSettings userSettings:outer.users)
                    {
                        if (userSettings.getUserEmail().equals(pepolEmail)) {
                            peopleName = userSettings.getUserName();
                            isRemove = false;
                        }
                    }
                    peopleItem.setRemove(isRemove);
                    peopleItem.setCategroyID(pepolEmail);
                    peopleItem.setCategoryName(peopleName);
                    peopleItem.setExpenseDaos(recordsByPepol);
                    peopleItem.setAllamount(countAmount_people);
                    outer.peopleItems.add(peopleItem);
                }

                Collections.sort(outer.peopleItems,outer.comparator);
                for (int i=0; i<outer.peopleItems.size();i++){
                    String title = outer.peopleItems.get(i).getCategoryName();
                    // Same share calculation as the category slices, also divided by
                    // outer.totalAmount.
                    float value = outer.peopleItems.get(i).getAllamount().floatValue()/Float.parseFloat(outer.totalAmount);
                    int style = outer.colors[i%10];
                    String categroyID = outer.peopleItems.get(i).getCategroyID();
                    LabelStyle labelStyle = new LabelStyle(title,categroyID,value,style);
                    outer.labelStylesByPeople.add(labelStyle);
                }
                // restore the saved list
                if(outer.byPerson){
                    // Puts back the list and mode saved earlier, but only when a saved list
                    // exists.
                    if(outer.savedList!=null){
                        outer.currentList = outer.savedList;
                        outer.currentMode = outer.savedMode;
                    }
                    ColorUtil.filterEventsByTime(outer.startTime, outer.endTime, outer.records);
                    // Chooses the showRecords mode from the pie fragment's selected tab: tab 0
                    // gives mode 1 and any other tab gives mode 0. If the pie fragment is not
                    // added, mode 1 is used.
                    if(outer.pieFragment.isAdded()) {
                        if (outer.pieFragment.selectedTab == 0) {
                            outer.showRecords(outer.records, 1);
                        } else {
                            outer.showRecords(outer.records, 0);
                        }
                    }else{
                        outer.showRecords(outer.records, 1);
                    }
                }
                // Message what 2 tells the handler that labelStyles and labelStylesByPeople are
                // ready.
                outer.handler.sendEmptyMessage(2);
                break;
            }
        }
    }
}
