/*
 * Runs one of several deferred jobs on a host object chosen by mode. The jobs are: advancing a
 * pager, saving and downloading a picked photo, showing an offer dialog, seeding sample data,
 * forwarding billing callbacks, showing a toast, building expense lists, and scheduling transport
 * contexts. The two expense jobs (modes 3 and 8) run the same pipeline. They load trip records,
 * convert start times to milliseconds, optionally cut them to a time window, pick rows by
 * participant or category, and sum a total. They then regroup the rows into month sections with
 * header rows and post a message to the host's handler. All results are written straight into the
 * host's fields (and, in mode 8, into static fields of the fragment class), so the host reads them
 * only after the message arrives.
 */
package com.obrevio.melleria.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ImageAttachment;
import com.obrevio.melleria.dao.PendingImage;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.BillingHelper2;
import com.obrevio.melleria.helper.BillingManager;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.DelayedTask;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.SampleDataSeeder;
import app.dialog.ExclusiveOfferDialog;
import app.tasks.TripExpenseFragment;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One Runnable serves several unrelated jobs, chosen by mode, and each branch casts host to its
 * own type. A mode paired with a host of the wrong type throws ClassCastException at the cast. Any
 * mode outside 0 to 9 does nothing.
 */
public final class ActivityTaskRunner implements java.lang.Runnable{
    /**
     * Selects the branch in run(); fixed at construction, so one instance always does the same
     * job.
     */
    public final int mode;
    /**
     * Receiver of the job; its runtime type must match what the branch for mode casts to.
     */
    public final java.lang.Object host;

    /**
     * No checks are made here; a mismatched host or mode only shows up when run() executes.
     */
    public ActivityTaskRunner(java.lang.Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Every handled case returns at its end, so no case falls through into the next.
        switch(mode) {
            case 0: {
                final CircleGoldNewNew owner = (CircleGoldNewNew) host;
                // Wraps around. For example, with 3 fragments, item 2 goes back to item 0 without
                // animation, while items 0 and 1 step forward by one with the pager's default
                // scrolling.
                if (owner.viewPager.getCurrentItem() == owner.fragments.size() - 1) {
                    owner.viewPager.setCurrentItem(0, false);
                } else {
                    owner.viewPager.setCurrentItem(owner.viewPager.getCurrentItem() + 1);
                }
                return;
            }
            case 1: {
                final CreateTripActivity trip = (CreateTripActivity) host;
                // Nothing happens when the pending path is null or empty; both the attachment and
                // the log need a non-empty path.
                PendingImage pendingImage2 = trip.photoState;
                if (pendingImage2.path != null) {
                    if (!pendingImage2.path.equals("")) {
                        // Only a selected image becomes an attachment; an unselected one with a
                        // path is just logged.
                        if (pendingImage2.selected) {
                            ImageAttachment cirNoteAttachment = new ImageAttachment();
                            // The pending name goes into the url and the path into the UUID, so
                            // the download below receives the path as file name and the name as
                            // image url.
                            cirNoteAttachment.setUrl(pendingImage2.name);
                            cirNoteAttachment.setUUID(pendingImage2.path);
                            // Both sync status and status start at 1 for a newly attached image.
                            cirNoteAttachment.setSyncstatus(1);
                            cirNoteAttachment.setStatus(1);
                            cirNoteAttachment.setCircleID(trip.circleId);
                            // The record is stored before the download is started, so it exists
                            // even if the download does not finish.
                            trip.dataService.insertNoteImage(cirNoteAttachment);
                            String fileName = cirNoteAttachment.getUUID();
                            String imgUrl = cirNoteAttachment.getUrl();
                            ImageUtils.downloadImage(pendingImage2.orientation, trip, fileName, imgUrl);
                        }
                        // Logged whether or not the image was selected.
                        Log.e("Tag", "aa图片上传-------" + pendingImage2.path);
                    }

                }
                return;
            }
            case 2: {
                final MainActivity activity = (MainActivity) host;

                try {
                    // The activity is passed as both constructor arguments.
                    ExclusiveOfferDialog
                            exclusiveOfferDialog = new ExclusiveOfferDialog(activity,  activity);
                    // Any exception from building or showing the dialog is caught and dropped, so
                    // this mode never throws past here.
                    exclusiveOfferDialog.showExclusiveDialog();
                } catch (Exception e) {
                }
                return;
            }
            case 3: {
                final ShowExpenseListActivity showExpenseListActivity = (ShowExpenseListActivity) host;
                // Fresh lists and a zero total on each run keep repeated runs from adding rows or
                // amounts on top of a previous result.
                showExpenseListActivity.expenseCache = new ArrayList<TripRecord>();
                showExpenseListActivity.expenses = new ArrayList<TripRecord>();
                // Insertion order is kept, so month sections appear in the order their first
                // expense occurs in the loaded list.
                LinkedHashMap<String, ArrayList<TripRecord>> expenseHashMap = new LinkedHashMap<String, ArrayList<TripRecord>>();
                showExpenseListActivity.total = new BigDecimal("0");
                // Type 1 keeps only expenses the person uuid takes part in and counts each at that
                // person's share; type 2 keeps everything at full amount; any other type filters
                // by the chosen category item.
                if (showExpenseListActivity.type == 1) {
                    ArrayList<TripRecord> expenseArrayList;
                    // Both calls differ only in the trip argument, which is tripUuid when set and
                    // null otherwise.
                    if (showExpenseListActivity.tripUuid != null) {
                        expenseArrayList = showExpenseListActivity.dbHelper.loadTripsSorted(showExpenseListActivity.circleId, showExpenseListActivity.tripUuid, showExpenseListActivity.userId, 0);
                    } else {
                        expenseArrayList = showExpenseListActivity.dbHelper.loadTripsSorted(showExpenseListActivity.circleId, null, showExpenseListActivity.userId, 0);
                    }
                    for (TripRecord expense : expenseArrayList) {
                        // Start times are rewritten as decimal millisecond strings; this must
                        // happen before grouping, which reads them back with Long.parseLong, and
                        // before the time filter sees them.
                        long data = ColorUtil.parseSecondsToMillis(expense.getFc_startTime());
                        expense.setFc_startTime(data+"");
                    }
                    if (showExpenseListActivity.showHeader) {
                        // The return value is not used, so whatever the helper does to the passed
                        // list is what the following loop sees.
                        ColorUtil.filterEventsByTime(showExpenseListActivity.startTime, showExpenseListActivity.endTime, expenseArrayList);
                    }
                    for (TripRecord expense : expenseArrayList) {
                        // Participants are a space-separated list; each token is trimmed and
                        // compared with uuid, and the loop stops at the first match.
                        String[] whichPeople = expense.getFc_whichPeople().split(" ");
                        boolean b = false;
                        for (String s : whichPeople) {
                            if (s.trim().equals(showExpenseListActivity.uuid)) {
                                b = true;
                                break;
                            }
                        }
                        if (b) {
                            TripRecord categoryRecord1 = showExpenseListActivity.dbHelper.findLatestTrip(2,
                                    expense.getFc_priority(), showExpenseListActivity.circleId);
                            // The result of findLatestTrip is used without a null check, so every
                            // priority must resolve to a category.
                            expense.setFc_imageId(categoryRecord1.getFc_imageId());
                            showExpenseListActivity.expenseCache.add(expense);
                        }

                    }
                    for (TripRecord tripRecordRowValue : showExpenseListActivity.expenseCache) {
                        String[] whichPeople = tripRecordRowValue.getFc_whichPeople().split(" ");
                        // The share is amount divided by the number of participant tokens, rounded
                        // to 2 places HALF_UP. For example, 10 shared by 3 gives 3.33, and that is
                        // what goes into total.
                        BigDecimal amount = new BigDecimal(tripRecordRowValue.getFc_amount()).divide(new BigDecimal(whichPeople.length)
                                , 2, RoundingMode.HALF_UP);
                        showExpenseListActivity.total = showExpenseListActivity.total.add(amount).setScale(2, RoundingMode.HALF_UP);
                    }
                } else if (showExpenseListActivity.type == 2) {
                    ArrayList<TripRecord> expenseArrayList;
                    // Type 2 always passes null as the trip argument, whatever tripUuid holds.
                    expenseArrayList = showExpenseListActivity.dbHelper.loadTripsSorted(showExpenseListActivity.circleId, null, showExpenseListActivity.userId, 0);
                    for (TripRecord expense : expenseArrayList) {
                        long data = ColorUtil.parseSecondsToMillis(expense.getFc_startTime());
                        expense.setFc_startTime(data+"");
                    }
                    if (showExpenseListActivity.showHeader) {
                        ColorUtil.filterEventsByTime(showExpenseListActivity.startTime, showExpenseListActivity.endTime, expenseArrayList);
                    }
                    for (TripRecord expense : expenseArrayList) {
                        TripRecord categoryRecord1 = showExpenseListActivity.dbHelper.findLatestTrip(2,
                                expense.getFc_priority(), showExpenseListActivity.circleId);
                        expense.setFc_imageId(categoryRecord1.getFc_imageId());
                        showExpenseListActivity.expenseCache.add(expense);
                    }
                    for (TripRecord tripRecordRowValue : showExpenseListActivity.expenseCache) {
                        // The amount enters unrounded and only the running sum is rounded. For
                        // example, 0 + 12.345 becomes 12.35, and then 12.35 + 1.005 = 13.355
                        // becomes 13.36.
                        BigDecimal amount = new BigDecimal(tripRecordRowValue.getFc_amount());
                        showExpenseListActivity.total = showExpenseListActivity.total.add(amount).setScale(2, RoundingMode.HALF_UP);
                    }
                } else {
                    ArrayList<TripRecord> expenseArrayList;
                    if (showExpenseListActivity.tripUuid != null) {
                        expenseArrayList = showExpenseListActivity.dbHelper.loadTripsSorted(showExpenseListActivity.circleId, showExpenseListActivity.tripUuid, showExpenseListActivity.userId, 0);
                    } else {
                        expenseArrayList = showExpenseListActivity.dbHelper.loadTripsSorted(showExpenseListActivity.circleId, null, showExpenseListActivity.userId, 0);
                    }
                    for (TripRecord expense : expenseArrayList) {
                        long data = ColorUtil.parseSecondsToMillis(expense.getFc_startTime());
                        expense.setFc_startTime(data+"");
                    }
                    if (showExpenseListActivity.showHeader) {
                        ColorUtil.filterEventsByTime(showExpenseListActivity.startTime, showExpenseListActivity.endTime, expenseArrayList);
                    }
                    ArrayList<TripRecord> categoryRecords;
                    // The Default item gathers expenses whose priority matches no category's
                    // dataId; every other item gathers expenses whose priority equals the item's
                    // dataId.
                    if (showExpenseListActivity.item.getFc_dataId().equals("Default")) {
                        categoryRecords = showExpenseListActivity.dbHelper.getTrips(showExpenseListActivity.circleId, 2, 0, showExpenseListActivity.userId, "");
                        for (TripRecord expense : expenseArrayList) {
                            boolean exist = false;
                            // No break is used, so the scan goes through every category; exist
                            // only ever turns true.
                            for (TripRecord categoryRecord : categoryRecords) {
                                if (categoryRecord.getFc_dataId().equals(expense.getFc_priority())) {
                                    exist = true;
                                }
                            }
                            if (!exist) {
                                expense.setFc_imageId(showExpenseListActivity.item.getFc_imageId());
                                // Here each amount is rounded before it is added. For example,
                                // 1.005 becomes 1.01 first.
                                BigDecimal num2 = new BigDecimal(expense.getFc_amount()).setScale(2, RoundingMode.HALF_UP);
                                showExpenseListActivity.total = showExpenseListActivity.total.add(num2).setScale(2, RoundingMode.HALF_UP);
                                showExpenseListActivity.expenseCache.add(expense);
                            }
                        }
                    } else {
                        for (TripRecord expense : expenseArrayList) {
                            if (showExpenseListActivity.item.getFc_dataId().equals(expense.getFc_priority())) {
                                expense.setFc_imageId(showExpenseListActivity.item.getFc_imageId());
                                BigDecimal num2 = new BigDecimal(expense.getFc_amount()).setScale(2, RoundingMode.HALF_UP);
                                showExpenseListActivity.total = showExpenseListActivity.total.add(num2).setScale(2, RoundingMode.HALF_UP);
                                showExpenseListActivity.expenseCache.add(expense);
                            }
                        }

                    }
                }

                // Group the expenses by month (yyyy-MM)
                ArrayList<TripRecord> categoryRecords;
                // Runs for all three types and replaces the image id set in the branches above.
                // Each cached expense is reset to "0" and then takes the image id of the last
                // category whose dataId equals its priority. A null priority or no match leaves
                // "0".
                categoryRecords = showExpenseListActivity.dbHelper.getTrips(showExpenseListActivity.circleId, 2, 0, showExpenseListActivity.userId, "");
                for (TripRecord expense : showExpenseListActivity.expenseCache) {
                    expense.setFc_imageId("0");
                    for (TripRecord categoryRecord : categoryRecords) {
                        if (expense.getFc_priority() != null) {
                            if (categoryRecord.getFc_dataId().equals(expense.getFc_priority())) {
                                expense.setFc_imageId(categoryRecord.getFc_imageId());
                            }
                        }
                    }
                    // The formatted key must be at least 7 characters long, or substring throws
                    // StringIndexOutOfBoundsException.
                    String date1 = DateTimeUtils.formatDateKey(Long.parseLong(expense.getFc_startTime()));
                    date1 = date1.substring(0, 7);
                    ArrayList<TripRecord> expenses1;
                    // Gets or creates the month's list. Putting an existing key back into a
                    // LinkedHashMap does not change its position, so section order stays as first
                    // seen.
                    if (expenseHashMap.containsKey(date1)) {
                        expenses1 = expenseHashMap.get(date1);
                    } else {
                        expenses1 = new ArrayList<>();

                    }
                    expenses1.add(expense);
                    expenseHashMap.put(date1, expenses1);
                }
                // Counts only real expenses, taken before any header rows are added to expenses.
                showExpenseListActivity.transactionCount = showExpenseListActivity.expenseCache.size();
                int countSITES = 0;
                // Each month gets a header row (SITE 1) carrying the month's total
                for (Map.Entry<String, ArrayList<TripRecord>> entry : expenseHashMap.entrySet()) {
                    // Counts every month key, so it equals the number of month sections.
                    countSITES++;
                    ArrayList<TripRecord> mycatetoryList = entry.getValue();
                    if (mycatetoryList.size() > 0) {
                        TripRecord trip = new TripRecord();
                        trip.setSITE(1);
                        // Title and start time come from the month's first expense, which is its
                        // earliest entry in list order.
                        String date2 = DateTimeUtils.formatMonthTitle(Long.parseLong(mycatetoryList.get(0).getFc_startTime()));
                        trip.setFc_title(date2);
                        trip.setFc_startTime(mycatetoryList.get(0).getFc_startTime());
                        BigDecimal num = new BigDecimal("0");
                        for (TripRecord myrecord : mycatetoryList) {
                            // The month sum uses each row's full amount rounded to 2 places, even
                            // for type 1 where total used shares. For example, an expense of 10
                            // split by 3 adds 3.33 to total but 10.00 to its month header.
                            BigDecimal num2 = new BigDecimal(myrecord.getFc_amount()).setScale(2, RoundingMode.HALF_UP);
                            num = num.add(num2).setScale(2, RoundingMode.HALF_UP);
                        }
                        // The header amount is the app's currency symbol followed by the formatted
                        // sum.
                        trip.setFc_amount(MyApplication.symbol + ColorUtil.formatMoney(num + ""));
                        showExpenseListActivity.expenses.add(trip);
                        for (TripRecord expense : mycatetoryList) {
                            showExpenseListActivity.expenses.add(expense);
                        }
                    }

                }
                // A single month needs no header rows
                if (countSITES == 1) {
                    // Walking from the end means removals do not shift the indexes still to be
                    // visited.
                    for (int i = showExpenseListActivity.expenses.size() - 1; i >= 0; i--) {
                        TripRecord item = showExpenseListActivity.expenses.get(i);
                        if (item.getSITE() == 1) {
                            showExpenseListActivity.expenses.remove(item);
                        }
                    }
                }
                // Results go back to the activity through its handler as message 1, with the month
                // count in the bundle.
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("countSITES", countSITES);
                message.setData(bundle);
                showExpenseListActivity.handler.sendMessage(message);
                return;
            }
            case 4: {
                // host is the SampleDataSeeder.
                ((SampleDataSeeder) host).seedSampleData();
                return;
            }
            case 5: {
                final BillingManager billingManager = (BillingManager) host;;
                // With no listener set, the failure is dropped silently.
                if (billingManager.listener != null) {
                    billingManager.listener.onBillingFailed();
                }
                return;
            }
            case 6: {
                final BillingHelper2 billingHelper2 = (BillingHelper2) host;;
                // With no listener set, the connected event is dropped silently.
                if (billingHelper2.listener != null) {
                    billingHelper2.listener.onConnected();
                }
                return;
            }
            case 7: {
                final DelayedTask delayedTask = (DelayedTask) host;;
                // Fills the data_created string by replacing its XXXX placeholder with the task's
                // tag. Android's Toast.makeText throws on a thread without a Looper.
                Toast.makeText(delayedTask.context,
                        delayedTask.context.getResources().
                                getString(R.string.data_created).replace("XXXX", delayedTask.tag), Toast.LENGTH_SHORT).show();
                return;
            }
            case 8: {
                final TripExpenseFragment tripExpenseFragment = (TripExpenseFragment) host;;
                final TripRecord selectedTrip = TripExpenseFragment.selectedTrip;
                // The static list is shared by every fragment instance; it is cleared in place
                // when present, so anything holding a reference to it sees it emptied.
                if (TripExpenseFragment.tripExpenses == null) {
                    TripExpenseFragment.tripExpenses = new java.util.ArrayList<>();
                } else {
                    TripExpenseFragment.tripExpenses.clear();
                }
                // The instance row list is reused the same way, created only on first use.
                if (tripExpenseFragment.expenses == null) {
                    tripExpenseFragment.expenses = new java.util.ArrayList<>();
                } else {
                    tripExpenseFragment.expenses.clear();
                }
                // Keeps months in first-seen order, as in mode 3.
                final java.util.LinkedHashMap<String, java.util.ArrayList<TripRecord>> expenseHashMap = new java.util.LinkedHashMap<>();
                tripExpenseFragment.total = new java.math.BigDecimal("0");
                // Matches mode 3's three paths, but participant matching uses lastTitle and shares
                // are kept to 3 decimal places.
                if (tripExpenseFragment.viewMode == 1) {
                    final java.util.ArrayList<TripRecord> tripRecords;
                    if (tripExpenseFragment.tripUuid != null) {
                        tripRecords = tripExpenseFragment.dataManager.loadTripsSorted(tripExpenseFragment.circleId, tripExpenseFragment.tripUuid, tripExpenseFragment.userId, 0);
                    } else {
                        tripRecords = tripExpenseFragment.dataManager.loadTripsSorted(tripExpenseFragment.circleId, null, tripExpenseFragment.userId, 0);
                    }
                    for (final TripRecord tripRecord : tripRecords) {
                        final long data = ColorUtil.parseSecondsToMillis(tripRecord.getFc_startTime());
                        tripRecord.setFc_startTime(data+"");
                    }
                    if (tripExpenseFragment.tabulateData) {
                        // Uses the class's static window bounds, while viewMode 2 below uses this
                        // instance's customStart and customEnd.
                        com.obrevio.melleria.helper.ColorUtil.filterEventsByTime(TripExpenseFragment.startTimeMillis, TripExpenseFragment.endTimeMillis, tripRecords);
                    }
                    for (final TripRecord tripRecord : tripRecords) {
                        final String[] split = tripRecord.getFc_whichPeople().split(" ");
                        boolean b = false;
                        for (final String s : split) {
                            if (s.trim().equals(tripExpenseFragment.lastTitle)) {
                                b = true;
                                break;
                            }
                        }
                        if (b) {
                            final TripRecord category = tripExpenseFragment.dataManager.findLatestTrip(2, tripRecord.getFc_priority(), tripExpenseFragment.circleId);
                            tripRecord.setFc_imageId(category.getFc_imageId());
                            TripExpenseFragment.tripExpenses.add(tripRecord);
                        }
                    }
                    for (final TripRecord tripRecord : TripExpenseFragment.tripExpenses) {
                        final String[] split2 = tripRecord.getFc_whichPeople().split(" ");
                        // Share rounded to 3 places. For example, 10 split by 3 gives 3.333, and
                        // the running total is also held at scale 3.
                        final java.math.BigDecimal bigDecimal = new java.math.BigDecimal(tripRecord.getFc_amount()).divide(new java.math.BigDecimal(split2.length), 3, RoundingMode.HALF_UP);
                        tripExpenseFragment.total = tripExpenseFragment.total.add(bigDecimal).setScale(3, RoundingMode.HALF_UP);
                    }
                } else if (tripExpenseFragment.viewMode == 2) {
                    // Always loads with a null trip argument, whatever tripUuid holds.
                    final java.util.ArrayList<TripRecord> trips = tripExpenseFragment.dataManager.loadTripsSorted(tripExpenseFragment.circleId, null, tripExpenseFragment.userId, 0);
                    for (final TripRecord expense : trips) {
                        final long data2 = ColorUtil.parseSecondsToMillis(expense.getFc_startTime());
                        expense.setFc_startTime(data2+"");
                    }
                    if (tripExpenseFragment.tabulateData) {
                        ColorUtil.filterEventsByTime(tripExpenseFragment.customStart, tripExpenseFragment.customEnd, trips);
                    }
                    for (final TripRecord expense : trips) {
                        final TripRecord category = tripExpenseFragment.dataManager.findLatestTrip(2, expense.getFc_priority(), tripExpenseFragment.circleId);
                        expense.setFc_imageId(category.getFc_imageId());
                        TripExpenseFragment.tripExpenses.add(expense);
                    }
                    for (final TripRecord expense : TripExpenseFragment.tripExpenses) {
                        final java.math.BigDecimal amount = new java.math.BigDecimal(expense.getFc_amount());
                        // The full amount is added and the running sum is rounded to 3 places.
                        tripExpenseFragment.total = tripExpenseFragment.total.add(amount).setScale(3, RoundingMode.HALF_UP);
                    }
                } else {
                    final java.util.ArrayList<TripRecord> tripRecords2;
                    if (tripExpenseFragment.tripUuid != null) {
                        tripRecords2 = tripExpenseFragment.dataManager.loadTripsSorted(tripExpenseFragment.circleId, tripExpenseFragment.tripUuid, tripExpenseFragment.userId, 0);
                    } else {
                        tripRecords2 = tripExpenseFragment.dataManager.loadTripsSorted(tripExpenseFragment.circleId, null, tripExpenseFragment.userId, 0);
                    }
                    for (final TripRecord expense : tripRecords2) {
                        final long data3 = ColorUtil.parseSecondsToMillis(expense.getFc_startTime());
                        expense.setFc_startTime(data3+"");
                    }
                    if (tripExpenseFragment.tabulateData) {
                        com.obrevio.melleria.helper.ColorUtil.filterEventsByTime(TripExpenseFragment.startTimeMillis, TripExpenseFragment.endTimeMillis, tripRecords2);
                    }
                    // Default collects expenses whose priority matches no category; any other
                    // selection collects exact priority matches, both at 2 decimal places.
                    if (tripExpenseFragment.selectedExpense.getFc_dataId().equals("Default")) {
                        final java.util.ArrayList<TripRecord> categories = tripExpenseFragment.dataManager.getTrips(tripExpenseFragment.circleId, 2, 0, tripExpenseFragment.userId, "");
                        for (final TripRecord expense : tripRecords2) {
                            boolean matched = false;
                            for (final TripRecord category : categories) {
                                if (category.getFc_dataId().equals(expense.getFc_priority())) {
                                    matched = true;
                                }
                            }
                            if (!matched) {
                                expense.setFc_imageId(tripExpenseFragment.selectedExpense.getFc_imageId());
                                final java.math.BigDecimal amount = new java.math.BigDecimal(expense.getFc_amount()).setScale(2, RoundingMode.HALF_UP);
                                tripExpenseFragment.total = tripExpenseFragment.total.add(amount).setScale(2, RoundingMode.HALF_UP);
                                TripExpenseFragment.tripExpenses.add(expense);
                            }
                        }
                    } else {
                        for (final TripRecord expense : tripRecords2) {
                            if (tripExpenseFragment.selectedExpense.getFc_dataId().equals(expense.getFc_priority())) {
                                expense.setFc_imageId(tripExpenseFragment.selectedExpense.getFc_imageId());
                                final java.math.BigDecimal amount = new java.math.BigDecimal(expense.getFc_amount()).setScale(2, RoundingMode.HALF_UP);
                                tripExpenseFragment.total = tripExpenseFragment.total.add(amount).setScale(2, RoundingMode.HALF_UP);
                                TripExpenseFragment.tripExpenses.add(expense);
                            }
                        }
                    }
                }
                // Group the expenses by month (yyyy-MM)
                final java.util.ArrayList<TripRecord> categories = tripExpenseFragment.dataManager.getTrips(tripExpenseFragment.circleId, 2, 0, tripExpenseFragment.userId, "");
                for (final TripRecord expense : TripExpenseFragment.tripExpenses) {
                    expense.setFc_imageId("0");
                    for (final TripRecord category : categories) {
                        // The null check comes first, so a null priority never reaches equals and
                        // keeps "0".
                        if (expense.getFc_priority() != null && category.getFc_dataId().equals(expense.getFc_priority())) {
                            expense.setFc_imageId(category.getFc_imageId());
                        }
                    }
                    // The same first-seven-characters month key as mode 3; a shorter formatted
                    // string would throw.
                    final String substring = DateTimeUtils.formatDateKey(Long.parseLong(expense.getFc_startTime())).substring(0, 7);
                    java.util.ArrayList<TripRecord> list;
                    if (expenseHashMap.containsKey(substring)) {
                        list = expenseHashMap.get(substring);
                    } else {
                        list = new java.util.ArrayList<>();
                    }
                    list.add(expense);
                    expenseHashMap.put(substring, list);
                }
                // Counts month sections; the header rows built for them are removed again below
                // when only one section exists.
                int countSITES = 0;
                // Each month gets a header row (SITE 1) carrying the month's total
                for (final java.util.Map.Entry<String, java.util.ArrayList<TripRecord>> entry : expenseHashMap.entrySet()) {
                    ++countSITES;
                    final java.util.ArrayList<TripRecord> monthExpenses = entry.getValue();
                    if (monthExpenses.size() > 0) {
                        final TripRecord monthHeader = new TripRecord();
                        monthHeader.setSITE(1);
                        monthHeader.setFc_title(DateTimeUtils.formatMonthTitle(Long.parseLong(monthExpenses.get(0).getFc_startTime())));
                        monthHeader.setFc_startTime(monthExpenses.get(0).getFc_startTime());
                        java.math.BigDecimal setScale = new java.math.BigDecimal("0");
                        for (final TripRecord expense : monthExpenses) {
                            final java.math.BigDecimal amount = new java.math.BigDecimal(expense.getFc_amount()).setScale(2, RoundingMode.HALF_UP);
                            setScale = setScale.add(amount).setScale(2, RoundingMode.HALF_UP);
                        }
                        monthHeader.setFc_amount(MyApplication.symbol + ColorUtil.formatMoney(setScale.toString()));
                        tripExpenseFragment.expenses.add(monthHeader);
                        for (final TripRecord trip2 : monthExpenses) {
                            tripExpenseFragment.expenses.add(trip2);
                        }
                    }
                }
                // A single month needs no header rows
                if (countSITES == 1) {
                    // Backward iteration lets headers be removed without skipping entries.
                    for (int i = tripExpenseFragment.expenses.size() - 1; i >= 0; --i) {
                        final TripRecord row = tripExpenseFragment.expenses.get(i);
                        if (row.getSITE() == 1) {
                            tripExpenseFragment.expenses.remove(row);
                        }
                    }
                }
                final android.os.Message obtain = new android.os.Message();
                obtain.what = 1;
                // Besides the month count, num carries the number of real expenses, which excludes
                // header rows.
                final android.os.Bundle intBundle = ActivityUtils.makeIntBundle("countSITES", countSITES);
                intBundle.putInt("num", TripExpenseFragment.tripExpenses.size());
                obtain.setData(intBundle);
                // Hands results to the fragment through its updateHandler as message 1.
                tripExpenseFragment.updateHandler.sendMessage(obtain);
                return;
            }
            case 9: {
                ((WorkInitializer)host).ensureContextsScheduled();
                return;
            }
        }
    }


}
