/*
 * Fills a list of birthday rows, sorted by days until the next birthday, each showing a name, a
 * birth date, an age line and a countdown label. The constructor and setBirthdays both capture a
 * "today" calendar in the given time zone before sorting, because the comparator measures every
 * record from that calendar. getView reads the same calendar to work out age and days left.
 * Colors, labels and layout are resolved once from the theme, the text size setting and the UI
 * flags. updateTextSize refreshes the sizes, and setSelection picks the highlighted row.
 */
package app.tasklist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;


import app.ui.StringUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Calendar;

/**
 * List order, age and countdown all depend on the today calendar held below, while sizes, colors,
 * spans and labels are resolved once and reused for every row.
 */
public final class BirthdayAdapter extends adapter.BirthdayAdapter {
    public final AppPreferences dataStore;
    public final Context context2;
    public final int itemLayoutId2;
    /**
     * The same list object the caller passed in; it is sorted in place, so the caller's list
     * changes order too.
     */
    public ArrayList<BirthdayRecord> birthdays2;
    /**
     * Scratch calendar, overwritten on each getView call with the current row's birth date read in
     * UTC.
     */
    public GregorianCalendar birthdayCalendar;
    /**
     * Reference point for all day counts and ages; only the constructor and setBirthdays replace
     * it, so it keeps the date from when the list was last set.
     */
    public GregorianCalendar today;
    /**
     * Row index to highlight; it takes effect only when highlightSelected is true and getView runs
     * its old UI branch.
     */
    public int selectedPosition2;
    public boolean highlightSelected;
    /**
     * Text sizes in sp, the default unit of TextView.setTextSize: 16, 17 and 18 when
     * DisplayTextSize is 2, otherwise 14, 15 and 16.
     */
    public int yearOldTextSize;
    public int withinTextSize;
    public int nameTextSize;
    public final String todayLabel;
    public final String tomorrowLabel;
    public final int grayColor;
    public final int nameColor;
    public final ForegroundColorSpan grayColorSpan;
    /**
     * Applied to the label part of the age line; the one-argument AbsoluteSizeSpan takes pixels,
     * so 14 dp is converted first.
     */
    public final AbsoluteSizeSpan sizeSpan;
    public final String twoYearsOldFormat2;
    public final String oneYearOldFormat2;
    /**
     * Appended after the age number, so the line reads the turns label, then for example " 31 yo".
     */
    public final String ageUnit = "yo";
    public final String twoDaysLeftFormat2;
    public final String turnsBirthdayLabel;
    public final String bornLabel;
    public final int selectedColor2;

    public final int cardColor2;

    public TimeZone timeZone2;
    /**
     * Orders records by daysUntilBirthday, soonest first; it reads today, so today must be set
     * before any sort.
     */
    public final Comparator birthdayComparator2;
    public final TextAppearanceSpan appearanceSpan;
    /**
     * Countdown color in the old UI when more than seven days remain; in the black theme it equals
     * grayColor.
     */
    public final int dateGrayColor;

    public BirthdayAdapter(FragmentActivity context, ArrayList birthdays, TimeZone timeZone) {

        // The comparator is created before today is assigned, which works because it is only
        // called by the sort further down.
        this.birthdayComparator2 = new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                BirthdayRecord birthday1 = (BirthdayRecord) o1;
                BirthdayRecord birthday2 = (BirthdayRecord) o2;
                // Equal day counts return 0, and Collections.sort is stable, so records sharing a
                // birthday keep their incoming order.
                return daysUntilBirthday(birthday1.getBirthdayDate()) == daysUntilBirthday(birthday2.getBirthdayDate()) ? 0 : daysUntilBirthday(birthday1.getBirthdayDate()) > daysUntilBirthday(birthday2.getBirthdayDate()) ? 1 : -1;
            }
        };
        this.timeZone2 = timeZone;

        this.context2 = context;

        this.birthdays2 = birthdays;


        this.dataStore = AppPreferences.getInstance(context);

        // today must exist before the sort below; the preference-based calendar settings are
        // applied to it first.
        this.today = new GregorianCalendar(timeZone);
        DateTimeUtils.applyCalendarSettings(dataStore, today, null, null);

        this.todayLabel = context.getResources().getString( R.string.main_today);
        this.tomorrowLabel = context.getResources().getString( R.string.tomorrow);
        this.twoYearsOldFormat2 = context.getResources().getString( R.string.Birthday_2YearsOld);
        this.oneYearOldFormat2 = context.getResources().getString( R.string.Birthday_1YearOld);
        context.getResources().getString( R.string.Birthday_WithIn1Day);
        context.getResources().getString( R.string.Birthday_WithIn2Days);
        context.getResources().getStringArray( R.array.monthStringsshort);

        this.twoDaysLeftFormat2 = context.getResources().getString( R.string.birthday2daysleft);
        this.turnsBirthdayLabel = context.getResources().getString( R.string.turnsbirthday);
        this.bornLabel = context.getResources().getString( R.string.born);


        // Sorts the caller's list in place; birthdays2 refers to that list, so the adapter sees
        // the sorted order.
        Collections.sort(birthdays, this.birthdayComparator2);

        this.sizeSpan = new AbsoluteSizeSpan(DateTimeUtils.dpToPx(context, 14.0F));
        // The theme decides the card, name, gray and selection colors; getView applies them only
        // in its old UI branch, and grayColorSpan is likewise used only there.
        if (MyApplication.backtheme) {

            this.cardColor2 = context.getResources().getColor(R.color.blackthemecard);
            this.nameColor = context.getResources().getColor(R.color.blackthemetextcolor);
            context.getResources().getColor(R.color.blackline_color);
            this.grayColor = context.getResources().getColor(R.color.blackgraytext);
            dateGrayColor = context.getResources().getColor(R.color.blackgraytext);
            this.selectedColor2 = context.getResources().getColor(R.color.blackselected_color);
        } else {

            this.cardColor2 = context.getResources().getColor(R.color.white);
            this.nameColor = context.getResources().getColor(R.color.circle_black);
            context.getResources().getColor(R.color.line_color);
            this.grayColor = context.getResources().getColor(R.color.circle_gray);
            dateGrayColor = Color.rgb(141,141,141);
            this.selectedColor2 = context.getResources().getColor(R.color.selected_color);
        }
        this.appearanceSpan = new TextAppearanceSpan(context,R.style.birthdaytext);
        this.grayColorSpan = new ForegroundColorSpan(this.grayColor);

        if (MyApplication.DisplayTextSize ==2) {
            this.yearOldTextSize = 16;
            this.withinTextSize = 17;
            this.nameTextSize = 18;
        }else{
            this.yearOldTextSize = 14;
            this.withinTextSize = 15;
            this.nameTextSize = 16;
        }
        // The layout is fixed here, while getView reads newUI again for every row.
        if (MyApplication.newUI) {
            itemLayoutId2 = R.layout.largebirthdayitem_new;
        } else {
            itemLayoutId2 = R.layout.largebirthdayitem;
        }

    }

    // 计算从今天到下一次生日的天数
    @Override
    public final int daysUntilBirthday(long dateInMilliseconds) {
        // The birth date is read in UTC and
        // today in the adapter's zone. The result runs from 0 (today) to 365.
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(dateInMilliseconds);
        // Moving the birth date into today's year lets the two day-of-year values be compared
        // directly; with the default lenient calendar, 29 February moves to 1 March in a non-leap
        // year.
        calendar.set(Calendar.YEAR, this.today.get(Calendar.YEAR));

        // Example: today is day 100 and the birthday is day 130, giving 30.
        int result = calendar.get(Calendar.DAY_OF_YEAR) - this.today.get(Calendar.DAY_OF_YEAR);
        if (result < 0) {
            // A negative difference means the birthday has passed this year, so the count is the
            // rest of this year plus the birthday's day in the next year. Example: today is day
            // 360 of a 365-day year and the birthday is day 5; 5 - 360 = -355, so 365 - 360 + 5 =
            // 10.
            int days = DateTimeUtils.isLeapYear(calendar.get(Calendar.YEAR)) ? 366 : 365;
            calendar.add(Calendar.YEAR, 1);
            result = days - this.today.get(Calendar.DAY_OF_YEAR) + calendar.get(Calendar.DAY_OF_YEAR);
        }

        return result;
    }

    @Override
    public final void setSelection(int position, boolean shouldHighlightSelected) {
        // Only stores the state and redraws; the highlight is painted in getView's old UI branch
        // only.
        this.selectedPosition2 = position;
        this.highlightSelected = shouldHighlightSelected;
        notifyDataSetChanged();
    }

    @Override
    public final void setBirthdays(ArrayList<BirthdayRecord> birthdays, TimeZone timeZone) {
        // today is rebuilt before the sort because the comparator counts days from it; sorting
        // first would use the previous date and zone.
        this.timeZone2 = timeZone;
        this.today = new GregorianCalendar(timeZone);
        DateTimeUtils.applyCalendarSettings(dataStore, today, null, null);
        Collections.sort(birthdays, this.birthdayComparator2);
        this.birthdays2 = birthdays;
        notifyDataSetChanged();
    }

    @Override
    public final void updateTextSize() {

        // Uses the same values as the constructor, so after DisplayTextSize changes the rows are
        // resized on the next draw.
        if (MyApplication.DisplayTextSize ==2) {
            this.yearOldTextSize = 16;
            this.withinTextSize = 17;
            this.nameTextSize = 18;
        }else{
            this.yearOldTextSize = 14;
            this.withinTextSize = 15;
            this.nameTextSize = 16;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return birthdays2.size();
    }

    @Override
    public final Object getItem(int position) {
       return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        final BirthdayHolder holder;
        // Rows are recycled: a view is inflated only when none is offered, and its child views are
        // cached in a BirthdayHolder stored as the view's tag, which the else branch reads back.
        if (convertView == null) {
            holder = new BirthdayHolder();
            view = LayoutInflater.from(context2).inflate(this.itemLayoutId2, (ViewGroup)null);
            holder.nameView = (TextView) view.findViewById(R.id.name_tv);
            holder.yearOldView = (TextView) view.findViewById(R.id.yearold_tv);
            holder.dateView = (TextView) view.findViewById(R.id.date_tv);
            holder.withinView = (TextView) view.findViewById(R.id.within_tv);
            holder.dateLayout = (RelativeLayout) view.findViewById(R.id.date_rl);
            holder.rowLayout = (RelativeLayout) view.findViewById(R.id.all_rl);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BirthdayHolder)convertView.getTag();
        }

        // A fresh UTC calendar for each row, matching how daysUntilBirthday reads dates, so the
        // month and day used for age and countdown agree with the sort order.
        this.birthdayCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        this.birthdayCalendar.setTimeInMillis((birthdays2.get(position)).getBirthdayDate());
        holder.nameView.setText((birthdays2.get(position)).getBirthdayName());
        holder.nameView.setTextSize(this.nameTextSize);
        holder.dateView.setTextSize(this.nameTextSize);
        holder.withinView.setTextSize(this.withinTextSize);
        holder.yearOldView.setTextSize(this.yearOldTextSize);

        // The age shown is the one reached at the next
        // birthday: the year difference, plus one once this year's birthday has passed. Example:
        // born 30 years before this year with a birthday last month gives 31; a birthday today
        // stays 30.
        int age = this.today.get(Calendar.YEAR) - this.birthdayCalendar.get(Calendar.YEAR);
        if (this.today.get(Calendar.MONTH) - this.birthdayCalendar.get(Calendar.MONTH) > 0 || this.today.get(Calendar.MONTH) - this.birthdayCalendar.get(Calendar.MONTH) == 0 && this.today.get(Calendar.DAY_OF_MONTH) - this.birthdayCalendar.get(Calendar.DAY_OF_MONTH) > 0) {
            ++age;
        }
        if (!(Math.abs(age) == 1 || age == 0)) {
            holder.yearOldView.setText(this.twoYearsOldFormat2.replace("2", StringUtils.concat(age, "")));
        } else {
            holder.yearOldView.setText(this.oneYearOldFormat2.replace("1", StringUtils.concat(age, "")));
        }

        // A withoutyear value of 1 hides the date block and shows only month and day in the
        // adapter's zone; any other value shows the full date and the age line.
        if(((birthdays2.get(position)).getWithoutyear()) == 1) {
            holder.dateLayout.setVisibility(View.INVISIBLE);
            holder.yearOldView.setText(DateTimeUtils.formatDateWithoutYear((Activity) context2, birthdays2.get(position).getBirthdayDate(), timeZone2));
        } else {
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.yearOldView.setText(DateTimeUtils.formatDate((Activity) context2, birthdays2.get(position).getBirthdayDate()));

            int turnsLength = 0;
            String turnsString;
            // At age 0 the born label stands alone and turnsLength stays 0, so the spans below
            // cover no characters. Otherwise they cover only the label and not the number; for
            // example, age 31 gives the label plus " 31 yo", with spans on the label only.
            if (age == 0) {
                turnsString = this.bornLabel;
            } else {
                turnsString = this.turnsBirthdayLabel +" "+ age + " "+this.ageUnit;
                turnsLength = this.turnsBirthdayLabel.length();
            }
            SpannableString ss = new SpannableString(turnsString);

            if (!MyApplication.newUI) {
                // The gray color applies only in the old UI,
                // and the size span always applies.
                ss.setSpan(this.grayColorSpan, 0, turnsLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ss.setSpan(this.sizeSpan, 0, turnsLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.dateView.setText(ss);
        }

        // Recomputes the countdown on a copy, using the same arithmetic as daysUntilBirthday, so
        // birthdayCalendar stays unchanged.
        GregorianCalendar birthdayThisYear = (GregorianCalendar)this.birthdayCalendar.clone();
        birthdayThisYear.set(Calendar.YEAR, this.today.get(Calendar.YEAR));


        int daysUntil = birthdayThisYear.get(Calendar.DAY_OF_YEAR) - this.today.get(Calendar.DAY_OF_YEAR);
        if (daysUntil < 0) {
            int end = DateTimeUtils.isLeapYear(birthdayThisYear.get(Calendar.YEAR)) ? 366 : 365;
            birthdayThisYear.add(Calendar.YEAR, 1);
            daysUntil = end - this.today.get(Calendar.DAY_OF_YEAR) + birthdayThisYear.get(Calendar.DAY_OF_YEAR);
        }

        if (MyApplication.newUI) {
            // Today and tomorrow get the style span plus a red color; any other count goes into
            // the day template.
            if (daysUntil == 0) {
                SpannableString ss = new SpannableString(this.todayLabel);
                ss.setSpan(this.appearanceSpan, 0, this.todayLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.rgb(255, 64,64)), 0, this.todayLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.withinView.setText(ss, TextView.BufferType.SPANNABLE);
            } else if (daysUntil == 1) {
                SpannableString ss = new SpannableString(this.tomorrowLabel);
                ss.setSpan(this.appearanceSpan, 0, this.tomorrowLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.rgb(255, 64,64)), 0, this.tomorrowLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.withinView.setText(ss, TextView.BufferType.SPANNABLE);
            } else {
                // The first "2" in the template marks where the number goes, and replace swaps
                // every "2" for the count. Example: 15 days turns each "2" into "15", numpos finds
                // the first "15", and the style span covers those two characters.
                String daystr = StringUtils.concat(daysUntil, "");
                int strFirstPos = this.twoDaysLeftFormat2.indexOf("2");
                String strFirst = twoDaysLeftFormat2.substring(strFirstPos, strFirstPos + 1);
                String needdayStr = twoDaysLeftFormat2.replace(strFirst, daystr);
                int numpos = needdayStr.indexOf(daystr);
                SpannableString ss = new SpannableString(needdayStr);
                ss.setSpan(this.appearanceSpan, numpos, daystr.length() + numpos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.withinView.setText(ss, TextView.BufferType.SPANNABLE);
            }
        } else {

            // Plain text labels; the red or gray color is then set explicitly, because a recycled
            // row would otherwise keep its previous color.
            if (daysUntil == 0) {
                holder.withinView.setText(this.todayLabel);
            } else if (daysUntil == 1) {
                holder.withinView.setText(this.tomorrowLabel);
            } else {
                String twoDaysLeft = this.twoDaysLeftFormat2;

                int strpos = twoDaysLeft.indexOf("2");
                String strFirst = twoDaysLeft.substring(strpos, strpos + 1);
                String needdayStr = twoDaysLeft.replace(strFirst, "" + daysUntil);

                holder.withinView.setText(needdayStr);
            }

            // Seven or fewer days counts as close, and that includes today and tomorrow.
            if (daysUntil <= 7) {
                holder.withinView.setTextColor(Color.rgb(255, 64, 64));
            } else {
                holder.withinView.setTextColor(dateGrayColor);
            }

            // Both cases set a background, so a recycled row never keeps the highlight of another
            // position.
            if (this.highlightSelected && position == this.selectedPosition2) {
                holder.rowLayout.setBackgroundColor(this.selectedColor2);
            } else {
                holder.rowLayout.setBackgroundColor(this.cardColor2);
            }

            holder.nameView.setTextColor(this.nameColor);
            holder.yearOldView.setTextColor(this.grayColor);
            holder.dateView.setTextColor(this.nameColor);
        }

        return view;
    }
    /**
     * Holds one row's child views, so getView looks them up only when a row is inflated.
     */
    public final class BirthdayHolder {
        public RelativeLayout rowLayout;
        public TextView nameView;
        public TextView yearOldView;
        public TextView dateView;
        public TextView withinView;
        public RelativeLayout dateLayout;
    }
}
