/*
 * Opens ShowExpenseListActivity for a tapped category row, using the host list that matches type.
 * Type 0 uses categoriesTypeOne with extra type 1, type 1 uses categoriesTypeTwo with extra type
 * 2, and any other value uses categoriesAll with extra type 0. Every launch passes the category
 * id, its name and a start and end time as strings of epoch milliseconds. The type 0 and default
 * branches also pass the trip id unless byPerson is set. The type 1 branch uses the category's own
 * range; in groupMode 0 it trims that range to the chart's period and launches only if the two
 * overlap.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.activity.ShowExpenseListActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class ExpenseListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    /**
     * Fixed at construction; it chooses both the list that position indexes and the "type" extra.
     */
    public final int type;
    public final ChartFragment2 host;

    public ExpenseListItemClickListener(ChartFragment2 host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (type) {
            case 0: {
                Intent intent = new Intent();
                intent.putExtra("type",1);
                // position must be a valid index into categoriesTypeOne, or get throws.
                intent.putExtra("uuid",host.categoriesTypeOne.get(position).getCategroyID());
                intent.putExtra("title",host.categoriesTypeOne.get(position).getCategoryName());
                // trip is read only when byPerson is false.
                if(!host.byPerson) {
                    intent.putExtra("tripUuid",host.trip.getFc_dataId());
                }
                intent.putExtra("startTime", host.startTime);
                intent.putExtra("endTime", host.endTime);
                intent.setClass(host.context, ShowExpenseListActivity.class);
                host.startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent();
                intent.putExtra("type",2);
                intent.putExtra("uuid",host.categoriesTypeTwo.get(position).getCategroyID());
                intent.putExtra("title",host.categoriesTypeTwo.get(position).getCategoryName());

                // Start and end are kept as strings and parsed with Long.parseLong below, which
                // throws on text that is not a number.
                String catstartTime  = host.categoriesTypeTwo.get(position).getStartTime();
                String catendTime  = host.categoriesTypeTwo.get(position).getEndTime();
                int typeCat = host.categoriesTypeTwo.get(position).getGroup();
                if (host.groupMode == 0){

                    // All calendars use UTC, so the year and month comparison below is done in
                    // UTC.
                    Calendar timeAll = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    timeAll.setTimeInMillis(Long.parseLong(host.startTime));

                    Calendar timeAllEnd = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    timeAllEnd.setTimeInMillis(Long.parseLong(host.endTime));

                    Calendar timeCat = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    timeCat.setTimeInMillis(Long.parseLong(host.categoriesTypeTwo.get(position).getStartTime()));

                    Calendar timeCatEnd = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    timeCatEnd.setTimeInMillis(Long.parseLong(host.categoriesTypeTwo.get(position).getEndTime()));

                    // Clamp the category's range to the chart's period
                    if ((typeCat == 2 || typeCat == 3) && timeAll.get(Calendar.YEAR) == timeCat.get(Calendar.YEAR) && timeAll.get(Calendar.MONTH) == timeCat.get(Calendar.MONTH)){

                        catstartTime = host.startTime;

                    }

                    // The end is trimmed for every group, not only groups 2 and 3.
                    if ((Long.parseLong(catendTime))>=(Long.parseLong(host.endTime))){

                        catendTime = host.endTime;
                    }

                    // With a chart of 1000 to 2000 and a category of 2500 to 3000, the end is
                    // trimmed to 2000 but the start 2500 is after 2000, so nothing opens.
                    if (Long.parseLong(catendTime)>=Long.parseLong(host.startTime) && Long.parseLong(catstartTime)<=Long.parseLong(host.endTime)){

                        intent.putExtra("startTime", catstartTime);
                        intent.putExtra("endTime", catendTime);
                        intent.setClass(host.context, ShowExpenseListActivity.class);
                        host.startActivity(intent);

                    }

                }else {

                    // In other group modes the category's own range is passed untrimmed.
                    intent.putExtra("startTime", catstartTime);
                    intent.putExtra("endTime", catendTime);
                    intent.setClass(host.context, ShowExpenseListActivity.class);
                    host.startActivity(intent);
                }
                break;
            }
            // This branch runs for any type other than 0 or 1.
            default: {
                Intent intent = new Intent();
                intent.putExtra("type",0);
                intent.putExtra("uuid",host.categoriesAll.get(position).getCategroyID());
                intent.putExtra("title",host.categoriesAll.get(position).getCategoryName());
                if(!host.byPerson) {
                    intent.putExtra("tripUuid",host.trip.getFc_dataId());
                }

                intent.putExtra("startTime", host.startTime);
                intent.putExtra("endTime", host.endTime);
                intent.setClass(host.context, ShowExpenseListActivity.class);
                host.startActivity(intent);
            }
        }
    }
}
