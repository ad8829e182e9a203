/*
 * Runs one load of trip records for a fragment and hands the result back to it. Action 0 targets a
 * ChartFragment2 and any other action a TabulateFragment. Both paths load sorted records through
 * the fragment's helper and rewrite each start time as a millisecond string via
 * ColorUtil.parseSecondsToMillis. They then filter the records by the fragment's time range where
 * required, pass them to showRecords with tabIndex, and post message 3 carrying title to the
 * fragment's handler.
 */
package app.ui2;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import app.tasks.TabulateFragment;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.ColorUtil;

import java.util.ArrayList;

public final class DataLoadTask implements Runnable {
    public final int action;
    public final Fragment target;
    public final int tabIndex;
    public final String title;

    /**
     * The fragment passed must match action, since run casts it without checking; a mismatch
     * throws ClassCastException.
     */
    public DataLoadTask(int tabIndex,int action, Fragment dataProvider, String title) {
        this.action = action;
        target = dataProvider;
        this.tabIndex = tabIndex;
        this.title = title;
    }

    @Override
    public final void run() {
        int action = this.action;
        String title = this.title;
        int tabIndex = this.tabIndex;
        Fragment target = this.target;
        switch (action) {
            case 0:
                ChartFragment2 relatelayout = (ChartFragment2) target;
                // The target's fields are read directly, so they must be set before the task runs.
                ArrayList<TripRecord> arrayList = relatelayout.dataHelper.loadTripsSorted(relatelayout.circleId, null, relatelayout.userId, 1);
                relatelayout.records = arrayList;
                for (TripRecord tRecord :arrayList) {
                    long longTime = ColorUtil.parseSecondsToMillis(tRecord.getFc_startTime());
                    tRecord.setFc_startTime(longTime + "");
                }
                // This path always filters by time; the TabulateFragment path filters only when
                // TabulateFragment.useTabulateData is set.
                ColorUtil.filterEventsByTime(relatelayout.startTime, relatelayout.endTime, relatelayout.records);
                relatelayout.showRecords(relatelayout.records, tabIndex);
                Message message = new Message();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                message.setData(bundle);
                // The message is sent only after showRecords has returned.
                relatelayout.handler.sendMessage(message);
                return;
            default:
                TabulateFragment tabulateFragment = (TabulateFragment) target;
                ArrayList<TripRecord> arrayList2 = tabulateFragment.dbHelper.loadTripsSorted(tabulateFragment.queryId, null, tabulateFragment.periodKey, 1);
                tabulateFragment.records = arrayList2;
                for (TripRecord tRecord :arrayList2) {
                    long longTime = ColorUtil.parseSecondsToMillis(tRecord.getFc_startTime());
                    tRecord.setFc_startTime(longTime + "");
                }
                if (TabulateFragment.useTabulateData) {
                    ColorUtil.filterEventsByTime(tabulateFragment.startTime, tabulateFragment.endTime, tabulateFragment.records);
                }
                tabulateFragment.showRecords(tabulateFragment.records, tabIndex);
                Message message2 = new Message();
                message2.what = 3;
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", title);
                message2.setData(bundle2);
                tabulateFragment.handler.sendMessage(message2);
        }
    }
}
