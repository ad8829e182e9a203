/*
 * Feeds a ListView with birthday rows ordered by how many days remain until each next occurrence,
 * nearest first. The constructor and setdata both capture "now" in the given time zone, read theme
 * colors and text sizes from MyApplication, and sort the list in place with comparator, which
 * ranks records through getwithday. getView then binds one row: the age reached at the next
 * birthday, the date text, a today/tomorrow/days-left label and the background chosen through
 * setSelecteditem. Each of setfontsize, setdata and setSelecteditem ends with notifyDataSetChanged
 * so the list redraws with the new state.
 */
package com.obrevio.melleria.adapter;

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
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.helper.DateFormateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class BirthdayAdapter extends BaseAdapter {
    /**
     * Held by reference and sorted in place, so the caller's list is reordered too; rows are read
     * from it by position.
     */
    private ArrayList<BirthdayRecord> birthdayDaos;
    private Context context;
    /**
     * Birthday of the row currently being bound, rebuilt as a UTC calendar on each getView call.
     */
    private GregorianCalendar gc;
    /**
     * Current moment in timeZone, taken only in the constructor and setdata; "today" for ages, day
     * counts and sorting stays fixed until setdata runs again.
     */
    private GregorianCalendar nowgc;
    private TimeZone timeZone;
    /**
     * Index into the sorted list of the row drawn with selectedcolor, used only while needselected
     * is true.
     */
    private int selecteditem;
    private String todayString, tomorrowString, yearsoldString, yearoldString, within1dayString, within2daysString, daysleft,turnsstr;
    private String[] monthStringsshort;
    private boolean needselected;
    private int textcolor,graytextcolor,backcolor,linecolor,withincolor,selectedcolor;
    /**
     * span_2 shrinks the "turns" prefix to 12dp converted to pixels; span_3 grays it with
     * graytextcolor and is rebuilt whenever setdata reloads the theme colors.
     */
    private CharacterStyle span_2 ,span_3 ;
    /**
     * Sizes in sp handed to setTextSize: 14 and 16 normally, 16 and 18 when
     * MyApplication.DisplayTextSize is 2.
     */
    private int textsize16,textsize14;
    public BirthdayAdapter() {
        super();
    }

    /**
     * getView later casts context to Activity for date formatting, so an Activity has to be passed
     * here.
     */
    public BirthdayAdapter(Context context, ArrayList<BirthdayRecord> birthdayDaos, TimeZone timeZone) {
        super();
        this.context = context;
        this.birthdayDaos = birthdayDaos;
        this.timeZone = timeZone;
        nowgc = new GregorianCalendar(timeZone);
        todayString = context.getResources().getString(R.string.main_today);
        tomorrowString = context.getResources().getString(R.string.tomorrow);
        yearsoldString = context.getResources().getString(R.string.Birthday_2YearsOld);
        yearoldString = context.getResources().getString(R.string.Birthday_1YearOld);
        within1dayString = context.getResources().getString(R.string.Birthday_WithIn1Day);
        within2daysString = context.getResources().getString(R.string.Birthday_WithIn2Days);
        monthStringsshort = context.getResources().getStringArray(R.array.monthStringsshort);
        daysleft = context.getResources().getString(R.string.birthday2daysleft);
        turnsstr = context.getResources().getString(R.string.turnsbirthday);
        // nowgc must already be set before this sort, because comparator measures every record
        // against it.
        Collections.sort(birthdayDaos,comparator);
        // AbsoluteSizeSpan with a single int takes pixels, hence the dip2px conversion of 12dp.
        span_2 = new AbsoluteSizeSpan(DateFormateHelper.dip2px(context, 12));
        // Theme colors are read here and again in setdata, so a theme switch shows only after
        // setdata is called.
        if (MyApplication.backtheme){
            backcolor =  context.getResources().getColor(R.color.blackthemecard);
            textcolor =  context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            withincolor = context.getResources().getColor(R.color.blackgraytext);
            selectedcolor = context.getResources().getColor(R.color.blackselected_color);
        }else {
            backcolor =  context.getResources().getColor(R.color.white);
            textcolor =  context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            withincolor = Color.rgb(141,141,141);
            selectedcolor = context.getResources().getColor(R.color.selected_color);
        }
        span_3 = new ForegroundColorSpan(graytextcolor);

        if (MyApplication.DisplayTextSize == 2){
            textsize14 =16;
            textsize16 =18;
        }else {
            textsize14 = 14;
            textsize16 =16;
        }
    }

    /**
     * Re-reads only the display size setting; data, colors and ordering are left as they are.
     */
    public void setfontsize(){
        if (MyApplication.DisplayTextSize == 2){
            textsize14 =16;
            textsize16 =18;
        }else {
            textsize14 = 14;
            textsize16 =16;
        }
        notifyDataSetChanged();
    }
    /**
     * Order matters: nowgc is replaced before sorting so the new list is ranked against the new
     * "now". The list passed in is sorted in place.
     */
    public void setdata(ArrayList<BirthdayRecord> birthdayDaos, TimeZone timeZone){
        this.timeZone = timeZone;
        nowgc = new GregorianCalendar(timeZone);
        Collections.sort(birthdayDaos,comparator);
        this.birthdayDaos = birthdayDaos;
        if (MyApplication.backtheme){
            backcolor =  context.getResources().getColor(R.color.blackthemecard);
            textcolor =  context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
            graytextcolor = context.getResources().getColor(R.color.blackgraytext);
            withincolor = context.getResources().getColor(R.color.blackgraytext);
            selectedcolor = context.getResources().getColor(R.color.blackselected_color);
        }else {
            backcolor =  context.getResources().getColor(R.color.white);
            textcolor =  context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
            graytextcolor = context.getResources().getColor(R.color.circle_gray);
            withincolor = Color.rgb(141,141,141);
            selectedcolor = context.getResources().getColor(R.color.selected_color);
        }
        span_3 = new ForegroundColorSpan(graytextcolor);

        if (MyApplication.DisplayTextSize == 2){
            textsize14 =16;
            textsize16 =18;
        }else {
            textsize14 = 14;
            textsize16 =16;
        }
        notifyDataSetChanged();

    }

    /**
     * position refers to the sorted list, not the caller's original order.
     */
    public void setSelecteditem(int position,boolean needselected){
        selecteditem = position;
        this.needselected = needselected;
        notifyDataSetChanged();
    }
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its child views are cached in a
        // ViewHolder stored as the view's tag.
        if (convertView==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.birthdayitem,null);
            holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
            holder.old_tv = (TextView) view.findViewById(R.id.yearold_tv);
            holder.date_tv = (TextView) view.findViewById(R.id.date_tv);
            holder.within_tv = (TextView) view.findViewById(R.id.within_tv);
            holder.date_rl = (RelativeLayout) view.findViewById(R.id.date_rl);
            holder.all_Lin = (RelativeLayout) view.findViewById(R.id.all_rl);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The stored millis are read as a UTC calendar date, while nowgc uses timeZone.
        gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        gc.setTimeInMillis(birthdayDaos.get(position).getBirthdayDate());

        holder.name_tv.setText(birthdayDaos.get(position).getBirthdayName());
        holder.name_tv.setTextSize(textsize16);
        holder.date_tv.setTextSize(textsize14);
        holder.old_tv.setTextSize(textsize14);
        holder.within_tv.setTextSize(textsize14);
        //The age of the difference
        int oldagediff = nowgc.get(GregorianCalendar.YEAR) - gc.get(GregorianCalendar.YEAR);
        // The year difference is bumped by one when this year's birthday has already passed,
        // giving the age reached at the next birthday. Example: born 10 March 1990, today 1 May
        // 2024: 2024 - 1990 = 34, the month difference is positive, so 35. On the birthday itself
        // datedif is 0 and the value stays 34.
        if (nowgc.get(GregorianCalendar.MONTH)-gc.get(GregorianCalendar.MONTH)>0){
            oldagediff ++;
        }else if (nowgc.get(GregorianCalendar.MONTH)-gc.get(GregorianCalendar.MONTH)==0){
            int datedif = nowgc.get(GregorianCalendar.DAY_OF_MONTH)-gc.get(GregorianCalendar.DAY_OF_MONTH);
            if (datedif>0){
                oldagediff++;
            }
        }



        // For any value other than 0, 1 or -1 the plural template is used with every '2' in it
        // replaced, so 35 puts "35" there; otherwise every '1' in the singular template is
        // replaced.
        if (Math.abs(oldagediff)!=1&&oldagediff!=0)
            holder.old_tv.setText(yearsoldString.replace("2",""+oldagediff));
        else
            holder.old_tv.setText(yearoldString.replace("1",""+oldagediff));
        holder.name_tv.setTextColor(textcolor);
        holder.old_tv.setTextColor(graytextcolor);
        holder.date_tv.setTextColor(textcolor);


        /**
         * 是否隐藏年份信息
         */
        if (birthdayDaos.get(position).getWithoutyear()==1){//隐藏年份
            // INVISIBLE keeps the date area's space, so year-less rows keep the same layout as the
            // others.
            holder.date_rl.setVisibility(View.INVISIBLE);

            holder.old_tv.setText(DateFormateHelper.getmonthday(((Activity) context),birthdayDaos.get(position).getBirthdayDate(),timeZone));
        }else {
            holder.date_rl.setVisibility(View.VISIBLE);
            holder.old_tv.setText(DateFormateHelper.getyearmonthday((Activity) context,birthdayDaos.get(position).getBirthdayDate()));
            // E.g. turnsstr followed by " 35"; the spans below cover only turnsstr's characters,
            // so the number keeps textcolor and the row text size.
            String turnstxt =  turnsstr+" "+oldagediff;
            int turnsflag = turnsstr.length();
            SpannableString spannableString =  new SpannableString(turnstxt);
            spannableString.setSpan(span_3,0,turnsflag,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(span_2,0,turnsflag,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.date_tv.setText(spannableString);
        }

        // Cloned so the row's own gc keeps its birth year; only the copy is moved into the current
        // year.
        GregorianCalendar ggc = (GregorianCalendar) gc.clone();
        // A 29 February birthday moved into a non-leap year rolls to 1 March under the lenient
        // calendar.
        ggc.set(GregorianCalendar.YEAR, nowgc.get(GregorianCalendar.YEAR));
        // 当前是今年的第几天
        int nowDay = nowgc.get(GregorianCalendar.DAY_OF_YEAR);
        // Example: today is day 364 of a 365-day year (30 December) and the birthday is 2 January:
        // 2 - 364 = -362, so the branch below gives 365 - 364 + 2 = 3.
        int dayCount = ggc.get(GregorianCalendar.DAY_OF_YEAR)-nowDay;
        if(dayCount<0){
            // birthday already passed this year: count up to it in the next year
            int yearDays;
            // Leap status is taken before the add, from the current year, because the count runs
            // through the rest of this year.
            if( DateFormateHelper.isLeapYear(ggc.get(GregorianCalendar.YEAR))){
                yearDays = 366;
            }else {
                yearDays = 365;
            }
            ggc.add(GregorianCalendar.YEAR,1);
            dayCount = yearDays - nowDay + ggc.get(GregorianCalendar.DAY_OF_YEAR);
        }
        // 0 means the birthday falls today, 1 means tomorrow.
        if (dayCount==0){
             holder.within_tv.setText(todayString);
        }else if (dayCount==1){
            holder.within_tv.setText(tomorrowString);
        }else {
            // The days-left template must contain a '2', otherwise indexOf returns -1 and
            // substring throws; replace then swaps every '2' in it for the count.
            int startindex = daysleft.indexOf("2");
			String withints = daysleft.replace(daysleft.substring(startindex, startindex+1), ""+dayCount);//设置距离生日的天数
            holder.within_tv.setText(withints);
        }
        // Anything a week or less away is shown in red, today and tomorrow included.
        if (dayCount<=7){
            holder.within_tv.setTextColor(Color.rgb(255,64,64));
        }else {
            holder.within_tv.setTextColor(withincolor);
        }
        // The background is set on every bind because a recycled row may still carry the highlight
        // from another position.
        if (needselected){
            if (position==selecteditem){
                holder.all_Lin.setBackgroundColor(selectedcolor);
            }else {
                holder.all_Lin.setBackgroundColor(backcolor);
            }
        }else {
            holder.all_Lin.setBackgroundColor(backcolor);
        }



        return view;
    }

    class ViewHolder {
        TextView name_tv,old_tv,date_tv,within_tv;
        RelativeLayout date_rl,all_Lin;
    }
    /**
     * Ascending by days to the next occurrence; ties return 0 and Collections.sort is stable, so
     * equal counts keep their incoming order. Each comparison recomputes getwithday up to four
     * times.
     */
    public Comparator<BirthdayRecord> comparator = new Comparator<BirthdayRecord>() {

        @Override
        public int compare(BirthdayRecord o1, BirthdayRecord o2) {
            if (getwithday(o1.getBirthdayDate())==getwithday(o2.getBirthdayDate())){
                return 0;
            }else if (getwithday(o1.getBirthdayDate())>getwithday(o2.getBirthdayDate())){
                return 1;
            }else {
                return -1;
            }
        }
    };
    /**
     * Days from today to the next occurrence, used only for sorting. The wrap-around counts the
     * current year's real length, like the count shown in rows.
     */
    public int getwithday(long birthday){
        GregorianCalendar ggc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        ggc.setTimeInMillis(birthday);
        ggc.set(GregorianCalendar.YEAR, nowgc.get(GregorianCalendar.YEAR));
        int nowDay = nowgc.get(GregorianCalendar.DAY_OF_YEAR);
        int dayCount = ggc.get(GregorianCalendar.DAY_OF_YEAR)-nowDay;
        if(dayCount<0){
            // Leap status is read before add moves the copy into next year.
            boolean isLeap = DateFormateHelper.isLeapYear(ggc.get(GregorianCalendar.YEAR));
            ggc.add(GregorianCalendar.YEAR,1);
            dayCount = (isLeap ? 366 : 365) - nowDay + ggc.get(GregorianCalendar.DAY_OF_YEAR);
        }
        return dayCount;
    }
}
