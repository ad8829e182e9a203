/*
 * Fills a list view with birthday records sorted by days until each next birthday. Each row shows
 * the name, the birth date, the age the person turns and a today, tomorrow or days-left label. The
 * comparator calls getwithday, which reads the nowgc snapshot, so each entry point sets nowgc
 * before sorting, and getView reads the same snapshot, so order and labels agree until the next
 * setdata. Strings, theme colours and text sizes are cached in fields; the one-argument setdata
 * re-reads the colours, setfontsize the sizes, and both then call notifyDataSetChanged.
 */
package com.obrevio.melleria.large.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.BirthdayAdapter;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.helper.DateFormateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LargeBirthdayAdapter  extends BirthdayAdapter{
    /**
     * Held by reference: the constructor and both setdata overloads sort the caller's list in
     * place, so the caller sees the new order too.
     */
    private  ArrayList<BirthdayRecord> birthdayDaos;
    /**
     * Scratch calendar rebuilt in UTC for each row in getView; nothing in it carries over between
     * rows.
     */
    private GregorianCalendar gc;
    /**
     * The current moment in timeZone, used as today by both the sort and the row labels; it
     * changes only when the constructor or a setdata runs.
     */
    private  GregorianCalendar nowgc;
    private  String todayString;
    private  String tomorrowString;
    private  String yearsoldString;
    private  String yearoldString;
    private  String within1dayString;
    private  String within2daysString;
    private  Context context;
    private  String[] monthStringsshort;
    /**
     * Days-left template; getView swaps its digit 2 for the count, so the resource must contain a
     * 2.
     */
    private  String daysleft;
    private  String turnsstr;
    /**
     * Absolute size of 14dp, converted to pixels, applied only to the turns label so the number
     * after the newline keeps the view's own size.
     */
    private  CharacterStyle span_2;
    /**
     * Zone used for now; the birthdays themselves are read in UTC.
     */
    private  TimeZone timeZone;
    /**
     * The highlight is shown only while needselected is true, and the redraw repaints every
     * visible row with the new background.
     */
    @Override
    public void setSelecteditem(int selecteditem, boolean needselected) {
        this.selecteditem = selecteditem;
        this.needselected = needselected;
        notifyDataSetChanged();
    }

    /**
     * Restamps "now", then sorts the caller's list in place and keeps that same list. It then
     * re-reads the theme colours.
     */
    public  void  setdata(ArrayList<BirthdayRecord> birthdayDaos){
        // Must come before the sort, because the comparator measures days from nowgc and a stale
        // value would order by an old day.
        nowgc = new GregorianCalendar(timeZone);
        Collections.sort(birthdayDaos,comparator);
        this.birthdayDaos = birthdayDaos;
        // Same colour table as the constructor, repeated so a theme change shows on the next data
        // load.
        if (MyApplication.backtheme) {
            backcolor = context.getResources().getColor(R.color.blackthemecard);
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            withincolor = context.getResources().getColor(R.color.blackgraytext);
            selectedcolor = context.getResources().getColor(R.color.blackselected_color);
        } else {
            backcolor = context.getResources().getColor(R.color.white);
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            // The light theme uses a fixed mid-gray for the days-left text rather than a resource
            // colour.
            withincolor = Color.rgb(0x8d,0x8d,0x8d);
            selectedcolor = context.getResources().getColor(R.color.selected_color);
        }
        // Rebuilt because the span captured graytextcolor when it was created.
        span_3 = new ForegroundColorSpan(graytextcolor);
        notifyDataSetChanged();
    }
    @Override
    public void setfontsize() {
        // Size setting 2 raises each of the three sizes by 2 (14/15/16 become 16/17/18); any other
        // value keeps the base sizes, which setTextSize reads as sp.
        if (MyApplication.DisplayTextSize == 2) {
            textsize14 = 16;
            textsize15 = 17;
            textsize16 = 18;
        } else {
            textsize14 = 14;
            textsize15 = 15;
            textsize16 = 16;
        }
        notifyDataSetChanged();
    }

    public  LargeBirthdayAdapter(Context context , ArrayList<BirthdayRecord> birthdayDaos , TimeZone timeZone){

        this.timeZone = timeZone;
        this.context  = context;
        this.birthdayDaos = birthdayDaos;
        // Set before the sort below, which reads it through the comparator.
        nowgc    = new GregorianCalendar(timeZone);
        todayString = this.context.getResources().getString(R.string.main_today);
        tomorrowString = this.context.getResources().getString(R.string.tomorrow);
        yearsoldString  = this.context.getResources().getString(R.string.Birthday_2YearsOld);
        yearoldString  = this.context.getResources().getString(R.string.Birthday_1YearOld);
        within1dayString = this.context.getResources().getString(R.string.Birthday_WithIn1Day);
        within2daysString = this.context.getResources().getString(R.string.Birthday_WithIn2Days);
        this.monthStringsshort =  this.context.getResources().getStringArray(R.array.monthStringsshort);
        daysleft  = this.context.getResources().getString(R.string.birthday2daysleft);
        turnsstr = this.context.getResources().getString(R.string.turnsbirthday);
        Collections.sort(birthdayDaos,comparator);
        span_2 = new AbsoluteSizeSpan(DateFormateHelper.dip2px(context, 14));
        if(MyApplication.backtheme){
            backcolor = this.context.getResources().getColor(R.color.blackthemecard);
            textcolor = this.context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = this.context.getResources().getColor(R.color.blackline_color);
            graytextcolor = this.context.getResources().getColor(R.color.blackgraytext);
            withincolor = this.context.getResources().getColor(R.color.blackgraytext);
            selectedcolor =  this.context.getResources().getColor(R.color.blackselected_color);
        }else{
            backcolor = this.context.getResources().getColor(R.color.white);
            textcolor = this.context.getResources().getColor(R.color.circle_black);
            linecolor = this.context.getResources().getColor(R.color.line_color);
            graytextcolor = this.context.getResources().getColor(R.color.circle_gray);
            withincolor = Color.rgb(0x8d,0x8d,0x8d);
            selectedcolor = this.context.getResources().getColor(R.color.selected_color);

        }
        // Must come after the theme block, because it captures graytextcolor at this point.
        // setdata builds it again after re-reading the theme.
        span_3 = new ForegroundColorSpan(graytextcolor);
        if (MyApplication.DisplayTextSize == 2) {
            textsize14 = 16;
            textsize15 = 17;
            textsize16 = 18;
        } else {
            textsize14 = 14;
            textsize15 = 15;
            textsize16 = 16;
        }

    }
    /**
     * Colour span for the turns label; one instance is shared by every row.
     */
    private CharacterStyle span_3 ;
    private int backcolor;
    private int textcolor;
    private int linecolor;
    private int graytextcolor;
    private int withincolor;
    private int selectedcolor;
    /**
     * Row to highlight; getView compares it with the position only while needselected is true.
     */
    private int selecteditem;
    private boolean needselected;
    /**
     * Sizes in sp for the age, days-left and name/date text, set by the constructor and
     * setfontsize.
     */
    private int textsize14;
    private  int textsize15;
    private int textsize16;

    /**
     * Orders records by days until the next birthday, soonest first; equal counts return 0, and
     * since Collections.sort is stable, ties keep their incoming order. Example in a non-leap year
     * with today on day 161: a birthday on day 163 scores 2, while one on day 152 wraps to 365 -
     * 161 + 152 = 356 and sorts after it.
     */
    public  Comparator<BirthdayRecord> comparator  = new Comparator<BirthdayRecord>() {
        public int compare(BirthdayRecord first, BirthdayRecord second) {
            int  withdaydao1 = getwithday(first.getBirthdayDate());
            int  withdaydao2 = getwithday(second.getBirthdayDate());
            if(withdaydao1==withdaydao2){
                return 0;
            }else{
                if(withdaydao1>withdaydao2){
                    return 1;
                }else{
                    return -1;
                }
            }
        }
    };
    @Override
    public int getCount() {
        return birthdayDaos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their views in the tag, so findViewById runs only when a row is first
        // inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.largebirthdayitem, null);
            holder.name_tv = convertView.findViewById(R.id.name_tv);
            holder.old_tv = convertView.findViewById(R.id.yearold_tv);
            holder.date_tv = convertView.findViewById(R.id.date_tv);
            holder.within_tv = convertView.findViewById(R.id.within_tv);
            holder.date_rl = convertView.findViewById(R.id.date_rl);
            holder.all_Lin  = convertView.findViewById(R.id.all_rl);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Month and day come from the stored instant read in UTC, while now uses timeZone.
        gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        gc.setTimeInMillis(birthdayDaos.get(position).getBirthdayDate());
        holder.name_tv.setText(birthdayDaos.get(position).getBirthdayName());
        holder.name_tv.setTextSize(textsize16);
        holder.date_tv.setTextSize(textsize16);
        holder.within_tv.setTextSize(textsize15);
        holder.old_tv.setTextSize(textsize14);

        // Age the person turns at the next birthday: the year difference, plus one if this year's
        // birthday has already passed. Example: born on 5 March and viewed on 10 June, 24 years
        // on, gives 24; the month difference is 3 > 0, so 25. On the birthday itself both
        // differences are 0 and the value stays 24.
        int yearnum = nowgc.get(Calendar.YEAR) - gc.get(Calendar.YEAR);
        int monthnum = nowgc.get(Calendar.MONTH) - gc.get(Calendar.MONTH);
        int daynum = nowgc.get(Calendar.DAY_OF_MONTH) - gc.get(Calendar.DAY_OF_MONTH);
        if (monthnum > 0 || (monthnum == 0 && daynum > 0)) {
            yearnum++;
        }

        if (Math.abs(yearnum) == 1 || yearnum == 0) {
            holder.old_tv.setText(yearoldString.replace("1", yearnum + ""));
        } else {
            holder.old_tv.setText(yearsoldString.replace("2", yearnum + ""));
        }


        holder.name_tv.setTextColor(textcolor);
        holder.old_tv.setTextColor(graytextcolor);
        holder.date_tv.setTextColor(textcolor);
        // Records flagged withoutyear = 1 hide the date column with INVISIBLE, which keeps its
        // space, and show only month and day; the others show the full date and the turns label
        // with the age.
        if (birthdayDaos.get(position).getWithoutyear() == 1) {
            holder.date_rl.setVisibility(View.INVISIBLE);
            // The context is cast to Activity, so the adapter must be built with an Activity.
            holder.old_tv.setText (DateFormateHelper.getmonthday((Activity) context,birthdayDaos.get(position).getBirthdayDate(),timeZone));
        } else {
            holder.date_rl.setVisibility(View.VISIBLE);
            holder.old_tv.setText(DateFormateHelper.getyearmonthday( (Activity) context,birthdayDaos.get(position).getBirthdayDate()));
            // A newline separates the label from the number, and both spans cover only the label's
            // characters, from 0 to its length.
            String YearsOld  =   turnsstr+"\n"+yearnum;
            int yearslengh= turnsstr.length();
            @SuppressLint("ResourceType") SpannableString spanString = new SpannableString(YearsOld);
            spanString.setSpan(span_3, 0, yearslengh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(span_2, 0, yearslengh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.date_tv.setText(spanString);
        }


        gc = (GregorianCalendar) gc.clone();
        // Moves the birthday into nowgc's year so the two day-of-year values can be compared.
        gc.set(Calendar.YEAR, nowgc.get(Calendar.YEAR));

        int day_of_nowyear = nowgc.get(Calendar.DAY_OF_YEAR);
        int day_of_birhdayyear = gc.get(Calendar.DAY_OF_YEAR);

        // A negative value means this year's birthday has already passed.
        int withday = day_of_birhdayyear - day_of_nowyear;

        // birthday already passed this year: count into next year
        if (withday < 0) {
            // Same wrap arithmetic as getwithday: the days left in this year plus the birthday's
            // day of year in the next year.
            if (DateFormateHelper.isLeapYear(gc.get(Calendar.YEAR))) {
                gc.add(Calendar.YEAR, 1);
                withday = 366 - day_of_nowyear + gc.get(Calendar.DAY_OF_YEAR);
            } else {
                gc.add(Calendar.YEAR, 1);
                withday = 365 - day_of_nowyear + gc.get(Calendar.DAY_OF_YEAR);
            }
        }

        // 0 and 1 use the today and tomorrow strings; any larger count fills the days-left
        // template.
        if (withday == 0) {
            holder.within_tv.setText(todayString);
        } else if (withday == 1) {
            holder.within_tv.setText(tomorrowString);
        } else {
            // Takes the first '2' in the template and replaces every occurrence of that character
            // with the count; a template with no 2 makes indexOf return -1, and substring then
            // throws.
            int a = daysleft.indexOf("2");
            String b = daysleft.substring(a, a + 1);
            String days_left = daysleft.replace(b, withday + "");
            holder.within_tv.setText(days_left);
        }
        // Birthdays within a week, today included, are drawn in red; later ones use the theme's
        // within colour.
        if (withday <= 7) {
            holder.within_tv.setTextColor(Color.rgb(0xff, 0x40, 0x40));
        } else {
            holder.within_tv.setTextColor(withincolor);
        }
        // Every row sets a background, because a recycled view would otherwise keep the highlight
        // from its earlier position.
        if (needselected) {
            if (position == selecteditem) {
                holder.all_Lin.setBackgroundColor(selectedcolor);
            } else {
                holder.all_Lin.setBackgroundColor(backcolor);
            }
        } else {
            holder.all_Lin.setBackgroundColor(backcolor);
        }


        return convertView;
    }

    // days from today until the next occurrence of the birthday
    @Override
    public int getwithday(long birhday1) {
        // Puts the UTC birthday into nowgc's year and subtracts the day-of-year values; a negative
        // gap wraps into next year. Example in a non-leap year with today on day 364 and the
        // birthday on day 2: 2 - 364 = -362, so 365 - 364 + 2 = 3. The result is 0 or more and is
        // the value the comparator sorts on.
        int withdays=0;
        GregorianCalendar gcbirthday = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        gcbirthday.setTimeInMillis(birhday1);
        // A 29 February birth date set into a year without one is rolled to 1 March by the lenient
        // calendar.
        gcbirthday.set(Calendar.YEAR, nowgc.get(Calendar.YEAR));

        int day_of_nowyear = nowgc.get(Calendar.DAY_OF_YEAR);
        int day_of_birhdayyear = gcbirthday.get(Calendar.DAY_OF_YEAR);

        withdays = day_of_birhdayyear - day_of_nowyear;

        if (withdays < 0) {
            // Leap status is read before the year is advanced, so it describes the year being
            // finished.
            boolean isLeap = DateFormateHelper.isLeapYear( gcbirthday.get(Calendar.YEAR));
            gcbirthday.add(Calendar.YEAR, 1);
            withdays = (isLeap ? 366 : 365) - day_of_nowyear + gcbirthday.get(Calendar.DAY_OF_YEAR);
        }

        return withdays;

    }

    @Override
    public void setdata(ArrayList<BirthdayRecord> birthdayDaos, TimeZone timeZone) {
        // Unlike the one-argument overload, this one also replaces the zone used for now, but it
        // keeps the cached theme colours.
        this.timeZone = timeZone;
        nowgc = new GregorianCalendar(timeZone);
        Collections.sort(birthdayDaos,comparator);
        this.birthdayDaos = birthdayDaos;
        notifyDataSetChanged();
    }

    /**
     * Per-row view cache stored in the row's tag.
     */
    class ViewHolder {
        TextView name_tv,old_tv,date_tv,within_tv;
        RelativeLayout date_rl,all_Lin;
    }
}
