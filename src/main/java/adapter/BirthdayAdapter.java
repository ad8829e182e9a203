/*
 * Shows a list of birthday records as rows, ordered by how many days remain until each next
 * birthday. The constructor or setBirthdays builds a "today" calendar in the given time zone,
 * sorts the list in place with birthdayComparator, and loads theme colors, text sizes and spans
 * into fields. getView reads those fields for every row: it works out the age at the next
 * birthday, a date or relative label, and a days-left label, and styles them differently when
 * MyApplication.newUI is set. Both the sort and getView count days from todayCalendar, so it must
 * be set before either runs.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.ui.StringUtils;

public class BirthdayAdapter extends BaseAdapter {
   /**
    * The constructor and setBirthdays sort this list in place, so the caller's list object is
    * reordered too; getView positions index straight into it.
    */
   public ArrayList<BirthdayRecord> birthdays;
    /**
     * The reference "today" in the adapter's time zone, with the stored calendar settings applied;
     * only setBirthdays rebuilds it, so day counts stay fixed until that call.
     */
    public GregorianCalendar todayCalendar;
    /**
     * Rebuilt in UTC on each getView call for the row being bound; birthday millis are read as UTC
     * dates everywhere in this class.
     */
    public GregorianCalendar itemCalendar;
    public TimeZone timeZone;
    public  String todayText;
    public  String tomorrowText;
    public  String twoYearsOldFormat;
    public  String oneYearOldFormat;
    public  String twoDaysLeftFormat;
    public  String turnsText;
    public  String bornText;
    public final String suffix = "yo";
    public Context context;

    public AppPreferences dbHelper;

    /**
     * Used only by the old layout branch of getView: when showSelection is true, the row at
     * selectedPosition gets selectedColor and every other row gets cardColor.
     */
    public int selectedPosition;
    public boolean showSelection;
    public int cardColor;
    public int selectedColor;
    /**
     * Color of the days-left label in the old layout when more than seven days remain.
     */
    public int withinColor;
    public int smallTextSize;
    public int largeTextSize;
    public int textColor;
    public int grayTextColor;
    /**
     * These span objects are built once and then attached to the text of many rows.
     */
    public ForegroundColorSpan ageColorSpan;
    public AbsoluteSizeSpan ageSizeSpan;
    public TextAppearanceSpan birthdaySpan;
    public int itemLayoutId;

    /**
     * Sets no fields, so every reference stays null and every number stays zero.
     */
    public BirthdayAdapter() {
    }

    /**
     * The list is a raw type and is treated as holding BirthdayRecord values, because the
     * comparator casts each element.
     */
    public BirthdayAdapter(FragmentActivity activity, ArrayList birthdays, TimeZone timeZone) {
        this.context = activity;
        this.birthdays = birthdays;
        this.timeZone = timeZone;

        dbHelper =  AppPreferences.getInstance(activity);

        // todayCalendar must be ready before the sort below, because birthdayComparator counts
        // days from it.
        todayCalendar = new GregorianCalendar(timeZone);
        DateTimeUtils.applyCalendarSettings(dbHelper, todayCalendar, null, null);

        final Resources resources = activity.getResources();
        todayText = resources.getString(R.string.main_today);
        tomorrowText = resources.getString(R.string.tomorrow);
        twoYearsOldFormat = resources.getString(R.string.Birthday_2YearsOld);
        oneYearOldFormat = resources.getString(R.string.Birthday_1YearOld);
        resources.getString(R.string.Birthday_WithIn1Day);
        resources.getString(R.string.Birthday_WithIn2Days);
        resources.getStringArray(R.array.monthStringsshort);
        twoDaysLeftFormat = resources.getString(R.string.birthday2daysleft);
        turnsText = resources.getString(R.string.turnsbirthday);
        bornText = resources.getString(R.string.born);

        Collections.sort(birthdays, birthdayComparator);
        ageSizeSpan = new AbsoluteSizeSpan(DateTimeUtils.dpToPx(activity,12.0F));

        // The black theme takes every color from resources, while the light theme fixes
        // withinColor at a mid gray RGB value.
        if (MyApplication.backtheme){
            cardColor = resources.getColor(R.color.blackthemecard);
            resources.getColor(R.color.blackline_color);
            grayTextColor = resources.getColor(R.color.blackgraytext);
            withinColor= resources.getColor(R.color.blackgraytext);
            selectedColor = resources.getColor(R.color.blackselected_color);
            textColor =  resources.getColor(R.color.blackthemetextcolor);
        }else {
            cardColor = resources.getColor(R.color.white);
            textColor = resources.getColor(R.color.circle_black);
            grayTextColor = resources.getColor(R.color.circle_gray);
            resources.getColor(R.color.line_color);
            withinColor= Color.rgb(141,141, 141);
            selectedColor = resources.getColor(R.color.selected_color);
        }

        ageColorSpan = new ForegroundColorSpan(grayTextColor);
        birthdaySpan = new TextAppearanceSpan(activity,R.style.birthdaytext);

        // These sizes go to TextView.setTextSize, which reads them as scaled pixels; a setting of
        // 2 raises both sizes by 2.
        if (MyApplication.DisplayTextSize == 2){
            smallTextSize = 16;
            largeTextSize = 18;
        }else {
            smallTextSize = 14;
            largeTextSize = 16;
        }

        // Only the inflated layout is chosen here; getView checks MyApplication.newUI again to
        // decide how to style each row.
        if (MyApplication.newUI){
            itemLayoutId =R.layout.birthdayitem_new;
        }else {
            itemLayoutId =R.layout.birthdayitem;
        }
    }


    /**
     * Returns the number of days from today to the next anniversary of the given date, with 0
     * meaning today. The date is read in UTC and moved into today's year, and then the day-of-year
     * numbers are subtracted: today on day 100 and a birthday on day 105 give 5. A negative
     * difference means the date has already passed this year and is wrapped below.
     */
    public int daysUntilBirthday(long birthday) {
        GregorianCalendar birthdayIncome = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        birthdayIncome.setTimeInMillis(birthday);
        final int currentYear = todayCalendar.get(Calendar.YEAR);
        // A 29 February birthday moved into a non-leap year is rolled forward to 1 March by the
        // lenient calendar.
        birthdayIncome.set(Calendar.YEAR, currentYear);
        final int currentDay = todayCalendar.get(Calendar.DAY_OF_YEAR);
        int days = birthdayIncome.get(Calendar.DAY_OF_YEAR) - currentDay;
        if (days < 0) {
            final boolean isLeapYear = DateTimeUtils.isLeapYear(birthdayIncome.get(Calendar.YEAR));
            birthdayIncome.add(Calendar.YEAR, 1);
            // Wraps past birthdays into next year using the current year's real length. For
            // example, in a non-leap year today is day 360 and the birthday falls on day 5, so
            // 365 - 360 + 5 = 10.
            days = (isLeapYear ? 366 : 365) - currentDay + birthdayIncome.get(Calendar.DAY_OF_YEAR);
        }
        return days;
    }
    /**
     * Orders records by ascending days until birthday, so the nearest birthday comes first. Equal
     * counts return 0, and Collections.sort is stable, so such records keep their input order.
     */
    public final Comparator birthdayComparator = new Comparator() {
        @Override
        public int compare(Object object1, Object object2) {
            int result;
            final long x = ((BirthdayRecord) object1).getBirthdayDate();
            final long y = ((BirthdayRecord) object2).getBirthdayDate();
            // Each comparison recomputes both day counts, and each count builds a new calendar.
            if (daysUntilBirthday(x) == daysUntilBirthday(y)) {
                result = 0;
            } else {
                result = daysUntilBirthday(x) > daysUntilBirthday(y) ? 1 : -1;
            }
            return result;
        }
    };
    /**
     * Repaints the list so the new selection appears; the highlight is drawn only with the old
     * layout.
     */
    public void setSelection(int selectedPosition, boolean showSelection) {
        this.selectedPosition = selectedPosition;
        this.showSelection = showSelection;
        notifyDataSetChanged();
    }
    /**
     * Replaces the data and refreshes everything derived from "today" and the theme, so calling it
     * after the date or the theme changes updates the day counts, the order and the colors.
     */
    public void setBirthdays(ArrayList<BirthdayRecord> birthdays, TimeZone timeZone) {
        this.birthdays = birthdays;
        this.timeZone = timeZone;

        // Rebuilt before the sort for the same reason as in the constructor.
        todayCalendar = new GregorianCalendar(timeZone);
        DateTimeUtils.applyCalendarSettings(dbHelper, todayCalendar, null, null);
        Collections.sort(birthdays, birthdayComparator);

        final Resources resources = context.getResources();
        if (MyApplication.backtheme){
            cardColor = resources.getColor(R.color.blackthemecard);
            resources.getColor(R.color.blackline_color);
            grayTextColor = resources.getColor(R.color.blackgraytext);
            withinColor= resources.getColor(R.color.blackgraytext);
            selectedColor = resources.getColor(R.color.blackselected_color);
            textColor =  resources.getColor(R.color.blackthemetextcolor);
        }else {
            cardColor = resources.getColor(R.color.white);
            resources.getColor(R.color.line_color);
            withinColor= Color.rgb(141,141, 141);
            selectedColor = resources.getColor(R.color.selected_color);
            textColor = resources.getColor(R.color.circle_black);
            grayTextColor = resources.getColor(R.color.circle_gray);
        }
        ageColorSpan = new ForegroundColorSpan(grayTextColor);
        birthdaySpan = new TextAppearanceSpan(context,R.style.birthdaytext);
        if (MyApplication.DisplayTextSize == 2){
            smallTextSize = 16;
            largeTextSize = 18;
        }else {
            smallTextSize = 14;
            largeTextSize = 16;
        }
        notifyDataSetChanged();
    }
    /**
     * Rereads only the size setting; colors and spans keep their current values.
     */
    public void updateTextSize() {
        if (MyApplication.DisplayTextSize == 2){
            smallTextSize = 16;
            largeTextSize = 18;
        }else {
            smallTextSize = 14;
            largeTextSize = 16;
        }
        notifyDataSetChanged();
    }
    /**
     * The row count follows the list directly, so each getView position maps one to one onto
     * birthdays.
     */
    @Override
    public int getCount() {
        return birthdays.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public final class ViewHolder {
        public TextView nameTv;
        public TextView yearOldTv;
        public TextView dateTv;
        public TextView withinTv;
        public RelativeLayout dateRl;
        public RelativeLayout allRl;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflated without a parent, so the inflater does not apply the layout parameters
            // declared on the row's root element.
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, null);

            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.yearOldTv = (TextView) convertView.findViewById(R.id.yearold_tv);
            viewHolder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            viewHolder.withinTv = (TextView) convertView.findViewById(R.id.within_tv);
            viewHolder.dateRl = (RelativeLayout) convertView.findViewById(R.id.date_rl);
            viewHolder.allRl = (RelativeLayout) convertView.findViewById(R.id.all_rl);
            // The holder stored as a tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        itemCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        itemCalendar.setTimeInMillis(birthdays.get(position).getBirthdayDate());
        viewHolder.nameTv.setText(birthdays.get(position).getBirthdayName());

        // Sizes are reapplied on every bind because a recycled row may still carry the sizes from
        // before updateTextSize.
        viewHolder.nameTv.setTextSize(largeTextSize);
        viewHolder.dateTv.setTextSize(smallTextSize);
        viewHolder.yearOldTv.setTextSize(smallTextSize);
        viewHolder.withinTv.setTextSize(smallTextSize);

        // AGE
        int age = todayCalendar.get(Calendar.YEAR) - itemCalendar.get(Calendar.YEAR);
        int monthDiff = todayCalendar.get(Calendar.MONTH) - itemCalendar.get(Calendar.MONTH);
        int dayDiff = todayCalendar.get(Calendar.DAY_OF_MONTH) - itemCalendar.get(Calendar.DAY_OF_MONTH);
        // Gives the age reached at the next birthday, which matches the day count below. For
        // someone born 10 March 1990 with today on 1 June 2024, 2024 - 1990 = 34, and the later
        // month raises it to 35, the age turned on 10 March 2025. On the birthday itself both
        // differences are 0, so the age stays 34.
        if (monthDiff > 0 || (monthDiff == 0 && dayDiff > 0)) {
            age++;
        }


        String ShowAgeText;
        // Ages 0, 1 and -1 use the singular format, where every "1" is replaced by the age; other
        // ages replace every "2" in the plural format. Both branches below then set yearOldTv
        // again.
        if (Math.abs(age) == 1||age==0) {
            ShowAgeText = StringUtils.concat(age, "");
            viewHolder.yearOldTv.setText(oneYearOldFormat.replace("1", ShowAgeText));
        }else {
            ShowAgeText = StringUtils.concat(age, "");
            viewHolder.yearOldTv.setText(twoYearsOldFormat.replace("2", ShowAgeText));
        }

        // A value of 1 marks a record without a known year: the date area is hidden, and yearOldTv
        // shows a relative date label instead of the full date.
        if (birthdays.get(position).getWithoutyear() == 1) {
            viewHolder.dateRl.setVisibility(View.INVISIBLE);
            viewHolder.yearOldTv.setText(DateTimeUtils.getRelativeDateLabel((Activity) context, birthdays.get(position).getBirthdayDate(), timeZone));
        }else {
            viewHolder.dateRl.setVisibility(View.VISIBLE);
            viewHolder.yearOldTv.setText(DateTimeUtils.formatDateLongUtc((Activity) context, birthdays.get(position).getBirthdayDate()));
            String dateString;
            int span_end;
            // At age 0 the text is bornText alone, and a span_end of 0 leaves the spans covering
            // no characters. Otherwise the spans cover only the turnsText prefix: with a
            // 5-character prefix and age 35, the text is that prefix plus " 35 yo", and the spans
            // cover indexes 0 to 5.
            if (age == 0){
                dateString = bornText;
                span_end = 0;
            }else {
                dateString = turnsText + " " + age + " "+suffix;
                span_end = turnsText.length();
            }
            SpannableString spannableString = new SpannableString(dateString);

            // The new layout keeps the prefix in the view's own color and applies only the smaller
            // size.
            if (!MyApplication.newUI){
                spannableString.setSpan(ageColorSpan,0,span_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            spannableString.setSpan(ageSizeSpan, 0, span_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.dateTv.setText(spannableString);
        }


        // Cloned so that moving the year leaves itemCalendar unchanged; the count is computed the
        // same way as in daysUntilBirthday, so the labels agree with the sort order.
        GregorianCalendar birthdayIncome = (GregorianCalendar) itemCalendar.clone();
        final int currentYear = todayCalendar.get(Calendar.YEAR);
        birthdayIncome.set(Calendar.YEAR, currentYear);
        final int currentDay = todayCalendar.get(Calendar.DAY_OF_YEAR);
        int days = birthdayIncome.get(Calendar.DAY_OF_YEAR) - currentDay;
        if (days < 0) {
            final boolean isLeapYear = DateTimeUtils.isLeapYear(birthdayIncome.get(Calendar.YEAR));
            birthdayIncome.add(Calendar.YEAR, 1);
            // Like daysUntilBirthday, this wrap counts the current year's real length. For
            // example, in a leap year with today on day 300 and the birthday on day 10, 366 - 300
            // + 10 = 76.
            days = (isLeapYear ? 366 : 365) - currentDay + birthdayIncome.get(Calendar.DAY_OF_YEAR);
        }

//       开始观察现在包括今天、明天在内的日数差
        final boolean b = MyApplication.newUI;
        // In the new layout, today and tomorrow are drawn in red with birthdaySpan, while other
        // counts style only the number.
        if (b) {
            if (days == 0) {
                SpannableString spannableString = new SpannableString(todayText);
                spannableString.setSpan(birthdaySpan,0,todayText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.rgb(255,64,64)),0,todayText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.withinTv.setText(spannableString, TextView.BufferType.SPANNABLE);
            } else if (days == 1) {
                SpannableString spannableString = new SpannableString(tomorrowText);
                spannableString.setSpan(birthdaySpan,0,tomorrowText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.rgb(255,64,64)),0,tomorrowText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.withinTv.setText(spannableString, TextView.BufferType.SPANNABLE);

            } else {
                String daysText = StringUtils.concat(days, "");
                // twoDaysLeftFormat must contain the digit 2 as its placeholder; without it,
                // indexOf returns -1 and substring throws. The replace swaps every "2", so for 12
                // days each "2" becomes "12".
                int index = twoDaysLeftFormat.indexOf("2");
                String withinTvOld = twoDaysLeftFormat.substring(index, index + 1);
                String withinTvText = twoDaysLeftFormat.replace(withinTvOld, daysText);
                // Finds the first occurrence of the inserted number so that the span covers just
                // its digits.
                index = withinTvText.indexOf(daysText);

                SpannableString spannableString = new SpannableString(withinTvText);
                spannableString.setSpan(birthdaySpan, index, index + daysText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.withinTv.setText(spannableString, TextView.BufferType.SPANNABLE);
            }

        }else {
            // The old layout uses plain text and sets the colors and background on every bind,
            // since a recycled view keeps whatever a previous row set.
            if (days == 0){
                viewHolder.withinTv.setText(todayText);
            } else if (days == 1){
               viewHolder.withinTv.setText(tomorrowText);
            } else {
                String result = StringUtils.concat(days, "");
                int index = twoDaysLeftFormat.indexOf("2");
                String oldStr = twoDaysLeftFormat.substring(index, index + 1);
                String newStr = twoDaysLeftFormat.replace(oldStr, result);
                viewHolder.withinTv.setText(newStr);
            }
            viewHolder.yearOldTv.setTextColor(grayTextColor);
            viewHolder.nameTv.setTextColor(textColor);
            viewHolder.dateTv.setTextColor(textColor);
            if (showSelection) {
                if (position == selectedPosition) {
                    viewHolder.allRl.setBackgroundColor(selectedColor);
                } else {
                    viewHolder.allRl.setBackgroundColor(cardColor);
                }
            } else {
                viewHolder.allRl.setBackgroundColor(cardColor);
            }

            // 日数差小于等于7日的生日，还剩N天 变色处理
            if (days<=7){
                // Counts from 0 through 7, today and tomorrow included, turn the label red.
                viewHolder.withinTv.setTextColor(Color.rgb(255,64,64));
            }else {
                viewHolder.withinTv.setTextColor(withinColor);
            }
        }

        return convertView;
    }
}
