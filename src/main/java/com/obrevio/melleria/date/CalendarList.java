/*
 * A scrollable month-grid date-range picker: it inflates its layout, picks a dark or light
 * palette, and shows months in a seven-column RecyclerView where each month is a full-width header
 * row followed by one cell per day. buildDateList produces those header and day entries, and
 * DateAdapter renders them by viewType and state. MonthSpanLookup, DayClickHandler and
 * ScrollLoader all read or change the adapter's shared items list. Taps move startDate and endDate
 * through the click handler, highlightRange and refreshButtons then restyle cells and buttons, and
 * the clear and confirm buttons report through ResultListener.
 */
package com.obrevio.melleria.date;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import calendarmarker.DayMarker;
import calendarmodel.CalendarDay;

public class CalendarList extends FrameLayout {

    /**
     * Both ends point at entries in adapter.items; endDate stays null until a second valid tap,
     * and confirm is enabled only when both are set.
     */
    public CalendarDay startDate;
    public CalendarDay endDate;
    /**
     * Copied into decorator.rangeState before each month-boundary call in buildDateList.
     */
    public int rangeState = 0;

    /**
     * Months loaded per side: the default build spans monthRange months before and after the
     * current one, and ScrollLoader adds this many per load; with 3 the first build covers seven
     * months.
     */
    public final int monthRange = 3;

    public TextView titleText;
    public TextView hintText;
    public LinearLayout confirmButton;
    public LinearLayout clearButton;

    public TextView weekdayLabel1;
    public TextView weekdayLabel2;
    public TextView weekdayLabel3;
    public TextView weekdayLabel4;
    public TextView weekdayLabel5;
    public TextView weekdayLabel6;
    public TextView weekdayLabel7;

    public int primaryColor;
    public int backgroundColor;
    public int headerColor;
    public int dividerColor;
    public RecyclerView recyclerView;
    public DateAdapter adapter;
    /**
     * Entry for the current day, built in the constructor; the adapter compares cells against its
     * monthKey and dayText to tint today's number.
     */
    public CalendarDay today;
    public ResultListener resultListener;
    public DayMarker decorator;

    public interface DateSelectedListener {
    }


    public interface ResultListener {
        void onDateRangeSet(Date start, Date end, int ret);
    }

    public void setOnDateSelected(DateSelectedListener dateSelectedListener) {
    }

    public void setOnResultButtom(ResultListener resultListener) {
        this.resultListener = resultListener;
    }


    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The backtheme flag picks a light-on-dark palette, otherwise a dark-on-light one; these
        // colors feed the header row, dividers, grid background and plain-cell text.
        if (MyApplication.backtheme){
            primaryColor = Color.parseColor("#b3ffffff");
            int accentColor=Color.parseColor("#ffffff");
            backgroundColor = Color.parseColor("#222222");
            headerColor = Color.parseColor("#222222");
            dividerColor = Color.parseColor("#666666");
        }else {
            primaryColor = Color.parseColor("#666666");
            int accentColor=Color.parseColor("#ffa500");
            backgroundColor = Color.WHITE;
            headerColor = Color.parseColor("#f2f2f2");
            dividerColor = Color.parseColor("#d0d0d0");
        }
        // Inflated without attaching and then added explicitly; every findViewById below searches
        // this subtree, so those lookups must run after addView.
        final View rootView = LayoutInflater.from(context).inflate(R.layout.item_calendar, this, false);
        addView(rootView);

        GregorianCalendar cal = new GregorianCalendar();
        // Today is read from a GregorianCalendar after DateTimeUtils.applyPreferences has been
        // applied to it with the stored preferences.
        AppPreferences appPreferences=AppPreferences.getInstance(context);
        DateTimeUtils.applyPreferences(appPreferences,cal,null,null);
        today = new CalendarDay();
        today.date = cal.getTime();
        today.viewType = 1;
        today.state = 1;
        // Calendar.MONTH is zero-based, hence +1; single-digit months are zero-padded so the key
        // matches the yyyy-MM keys from buildDateList, e.g. month index 2 gives 3 and a key ending
        // in -03.
        int monthTemp = cal.get(Calendar.MONTH)+1;
        today.monthKey = monthTemp<10?cal.get(Calendar.YEAR) + "-0"  + monthTemp:cal.get(Calendar.YEAR) + "-" + monthTemp;
        today.dayText = cal.get(Calendar.DAY_OF_MONTH)+"";

        // Created before any buildDateList call, which uses it at every month boundary.
        decorator = new DayMarker(context,primaryColor);
        clearButton = findViewById(R.id.button1);
        confirmButton = findViewById(R.id.button2);
        titleText = findViewById(R.id.tv1);
        hintText = findViewById(R.id.tv2);
        titleText.setTextColor(primaryColor);
        weekdayLabel1 = findViewById(R.id.text1);
        weekdayLabel2 = findViewById(R.id.text2);
        weekdayLabel3 = findViewById(R.id.text3);
        weekdayLabel4 = findViewById(R.id.text4);

        weekdayLabel5 = findViewById(R.id.text5);
        weekdayLabel6 = findViewById(R.id.text6);
        weekdayLabel7 = findViewById(R.id.text7);
        LinearLayout week = findViewById(R.id.week);
        RelativeLayout relativeLayout = findViewById(R.id.li_button);
        View line2 = findViewById(R.id.line2);
        View line1 = findViewById(R.id.line1);
        week.setBackgroundColor(headerColor);
        relativeLayout.setBackgroundColor(headerColor);
        line1.setBackgroundColor(dividerColor);
        line2.setBackgroundColor(dividerColor);
        // Runs only after hintText and confirmButton are found; with no range chosen it greys the
        // hint and disables confirm.
        refreshButtons();

        setupRecyclerView(context);

        clearButton.setOnClickListener(new ClearClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Wires adapter, grid, header decoration, tap handling and scroll loading around one adapter
     * whose items list starts empty.
     */
    private void setupRecyclerView(Context context) {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(backgroundColor);
        adapter = new DateAdapter();
        adapter.today = today;
        adapter.textColor = primaryColor;
        adapter.backgroundColor = backgroundColor;
        // Seven columns, one per weekday; MonthSpanLookup widens header entries to all seven.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        layoutManager.setSpanSizeLookup(new MonthSpanLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DateHeaderDecoration decoration = new DateHeaderDecoration();
        decoration.backgroundPaint.setColor(backgroundColor);
        recyclerView.addItemDecoration(decoration);

        // Every cell tap reaches DayClickHandler.onDayClicked with the tapped position.
        adapter.clickListener = new DayClickHandler(this,context);


        // Loads more months when scrolling stops at either end of the list.
        recyclerView.addOnScrollListener(new ScrollLoader(this,layoutManager));
    }

    /**
     * Returns header and day entries covering whole months from startDate's month onward; both
     * bounds are cut to midnight by a yyyy-MM-dd format-and-parse round trip. Any exception ends
     * the build and returns what was added so far, e.g. a null endDate with a non-null startDate
     * throws before the loop and yields an empty list.
     */
    public final ArrayList<CalendarDay> buildDateList(Date startDate, Date endDate) {
        ArrayList<CalendarDay> dateList = new ArrayList<>();
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat fulldf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
            // With no startDate the range is built around now, from day 1 of the month monthRange
            // back to the last day of the month monthRange ahead, ignoring the endDate argument;
            // with monthRange 3 and current month M that is M-3 through M+3.
            if (startDate == null) {
                Calendar tempSrc = Calendar.getInstance();
                tempSrc.add(Calendar.MONTH, -monthRange);
                tempSrc.set(Calendar.DAY_OF_MONTH, 1);
                Date calendarStart = tempSrc.getTime();
                tempSrc.add(Calendar.MONTH, monthRange * 2);
                // getActualMaximum is read after the month shift, so it is the length of the
                // target month, e.g. 28 or 29 for February.
                tempSrc.set(Calendar.DAY_OF_MONTH, tempSrc.getActualMaximum(Calendar.DAY_OF_MONTH));
                Date calendarEnd = tempSrc.getTime();
                startDate = calendarStart;
                endDate = calendarEnd;
            }
            Date tempEndDate = fulldf.parse(fulldf.format(endDate));
            calendar.setTime(fulldf.parse(fulldf.format(startDate)));
            Calendar calendarStartWeek = Calendar.getInstance();


            // The outer cursor moves one month per pass but keeps the start's day of month
            // (Calendar may clamp it in shorter months), so a final month is included only if that
            // day is not past the end; ScrollLoader passes first-of-month starts, where no month
            // is dropped.
            while (calendar.getTimeInMillis() <= tempEndDate.getTime()) {
                // Month header entry: viewType 2, dated at the cursor and with no dayText, so
                // highlightRange skips it and DayClickHandler makes no selection from it.
                CalendarDay calendarDay = new CalendarDay();
                calendarDay.date = calendar.getTime();
                calendarDay.monthKey = monthFormat.format(calendarDay.date);
                calendarDay.viewType = 2;
                dateList.add(calendarDay);

                // Finds the month's last day by going to day 1, forward one month and back one
                // day, e.g. any day in April gives April 30.
                calendarStartWeek.setTime(calendar.getTime());
                calendarStartWeek.set(Calendar.DAY_OF_MONTH, 1);
                calendarStartWeek.add(Calendar.MONTH, 1);
                calendarStartWeek.add(Calendar.DAY_OF_MONTH, -1);
                Date monthLastDay = calendarStartWeek.getTime();

                // Rewinds to day 1 of the same month for the inner walk over every day.
                calendarStartWeek.set(Calendar.DAY_OF_MONTH, 1);

                while (calendarStartWeek.getTimeInMillis() <= monthLastDay.getTime()) {	//遍历某月的每一天
                    // The decorator gets the current rangeState and the weekday of day 1 before
                    // the day-1 cell is appended.
                    if (calendarStartWeek.get(Calendar.DAY_OF_MONTH) == 1){ //开始一个月的第一天
                        decorator.rangeState = rangeState;
                        decorator.dayOfWeek = calendarStartWeek.get(Calendar.DAY_OF_WEEK);
                        decorator.markMonthStart(dateList,calendarDay);
                    }

                    // Day entry: viewType 1, the day number as text and the header's monthKey,
                    // which the adapter uses to spot today.
                    CalendarDay temw = new CalendarDay();
                    temw.viewType = 1;
                    temw.date = calendarStartWeek.getTime();
                    temw.dayText = calendarStartWeek.get(Calendar.DAY_OF_MONTH)+"";
                    temw.monthKey = calendarDay.monthKey;
                    dateList.add(temw);

                    // Once the last day's cell is appended, the decorator is called again with
                    // that day's weekday.
                    if (calendarStartWeek.getTimeInMillis() == monthLastDay.getTime()){  //月最后一天
                        decorator.rangeState = rangeState;
                        decorator.dayOfWeek = calendarStartWeek.get(Calendar.DAY_OF_WEEK);
                        decorator.markMonthEnd(dateList,calendarDay);
                    }
                    calendarStartWeek.add(Calendar.DAY_OF_MONTH,1);
                }

                calendar.add(Calendar.MONTH, 1);
            }
        } catch (Exception ignored) {

        }
        return dateList;
    }

    /**
     * Greys the hint and disables confirm, then re-enables and recolors them only when both ends
     * are chosen; runs once at construction and after each handled tap.
     */
    public final void refreshButtons() {
        hintText.setTextColor(Color.parseColor("#80999999"));;
        confirmButton.setEnabled(false);
        if (startDate != null && endDate != null) {
            confirmButton.setEnabled(true);
            hintText.setTextColor(primaryColor);
        }
    }

    /**
     * Sets state 3 on every entry strictly between startDate and endDate that has dayText, so
     * headers are skipped and the ends keep states 1 and 2; positions come from indexOf on the
     * shared list, so call it only after both ends are set.
     */
    public final void highlightRange() {
        // 填充范围选中样式
        if (endDate != null && startDate != null) {
            int index = adapter.items.indexOf(startDate) + 1;
            int lastIndex = adapter.items.indexOf(endDate);
            while (index < lastIndex) {
                CalendarDay calendarDay = adapter.items.get(index);
                if (!TextUtils.isEmpty(calendarDay.dayText)){
                    calendarDay.state = 3;
                }
                index++;
            }
        }
    }

    /**
     * Renders the shared items list, viewType 1 entries as day cells and viewType 2 as month
     * headers; callers edit items directly and then call notifyDataSetChanged.
     */
    public final static class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public CalendarDay today;
        public int textColor;
        public int backgroundColor;
        public final ArrayList<CalendarDay> items = new ArrayList<>();
        public DayClickListener clickListener;

        @Override
        public final int getItemViewType(int position) {
            return items.get(position).viewType;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Headers only show monthKey; day cells are restyled from state on every bind, and
            // each branch sets both background and text color so recycled views lose stale
            // styling.
            if (holder instanceof MonthViewHolder) {
                ((MonthViewHolder) holder).monthText.setText(items.get(position).monthKey);
            } else {
                ((DayViewHolder) holder).dayText.setText(items.get(position).dayText);

                CalendarDay itemData = items.get(position);
                // States 1 and 2 (the range ends) share one fill, state 3 (inside the range) gets
                // a second fill, and any other value, such as 4, draws a plain cell.
                switch (itemData.state){
                    case 1:
                    case 2:
                        holder.itemView.setBackgroundColor(Color.parseColor("#ff6600"));
                        ((DayViewHolder) holder).dayText.setTextColor(Color.WHITE);
                        break;
                    case 3:
                        holder.itemView.setBackgroundColor(Color.parseColor("#ffa500"));
                        ((DayViewHolder) holder).dayText.setTextColor(Color.WHITE);
                        break;
                    default:
                        // On a plain cell whose monthKey and dayText equal today's, the background
                        // stays plain but the text takes the accent color; the null checks cover
                        // entries without text.
                        holder.itemView.setBackgroundColor(backgroundColor);
                        ((DayViewHolder) holder).dayText.setTextColor(textColor);

                        //给今天天数添加字体颜色
                        if (itemData.monthKey!=null&&itemData.dayText!= null&&itemData.monthKey.equals(today.monthKey) && itemData.dayText.equals(today.dayText)) {
                            holder.itemView.setBackgroundColor(backgroundColor);
                            ((DayViewHolder) holder).dayText.setTextColor(Color.parseColor("#ff6600"));
                        }
                }
            }
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates a day or month layout from viewType; headers get their background here
            // because binding only sets their text.
            RecyclerView.ViewHolder holder = null;
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_day, parent, false);

                holder = new DayViewHolder(view);

            } else if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_month, parent, false);

                view.setBackgroundColor(backgroundColor);
                holder = new MonthViewHolder(view);
            }
            if (holder == null) {
                return null;
            }
            //点击事件
            final RecyclerView.ViewHolder clickedHolder = holder;
            // Attached to headers too; the position is read at tap time, so it stays correct after
            // items change.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        int pos = clickedHolder.getLayoutPosition();
                        ((DayClickHandler) clickListener).onDayClicked(pos);
                    }
                }
            });

            return holder;
        }

        public final class MonthViewHolder extends RecyclerView.ViewHolder {
            public final TextView monthText;

            public MonthViewHolder(@NonNull View itemView) {
                super(itemView);
                monthText = itemView.findViewById(R.id.tv_month);
            }
        }

        public final class DayViewHolder extends RecyclerView.ViewHolder {
            public final TextView dayText;

            public DayViewHolder(@NonNull View itemView) {
                super(itemView);
                dayText = itemView.findViewById(R.id.tv_day);
            }
        }

        public interface DayClickListener {
        }
    }


}
