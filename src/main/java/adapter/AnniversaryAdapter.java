/*
 * Binds a list of EventRecord items to list rows, each showing the event title, its formatted
 * date, either an ordinal count or member icons, and a today, tomorrow or days-left label. The
 * constructor reads the theme, text-size, tablet and newUI flags from MyApplication once and
 * caches the resulting strings, colors, sizes, spans and layout id in fields. getView applies
 * those cached values on every bind and keeps its view lookups in an AnniversaryViewHolder stored
 * as the row's tag. The selection highlight uses the public hasSelection and selectedPosition
 * fields, and only the older layout reads them.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.gms.measurement.internal.Snippets;

import java.util.ArrayList;

import app.ui.StringUtils;
import app.ui.StringUtils2;

public final class AnniversaryAdapter extends BaseAdapter {
    public final Context context;
    /**
     * The caller's list itself, not a copy, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    public ArrayList<EventRecord> items;
    public final AbsoluteSizeSpan sizeSpan;
    public final String bulletText;
    /**
     * Styles the day number or the today and tomorrow word in the newUI layout.
     */
    public TextAppearanceSpan dayTextSpan;
    public final String daysLeftTemplate;

    public final String todayText;
    public final String tomorrowText;
    public int cardColor;
    public int textColor;
    public int farDayColor;
    public int grayTextColor;
    /**
     * Read together with hasSelection, and only in the older layout branch.
     */
    public int selectedPosition;
    public int selectedColor;
    public int titleTextSize;
    public int smallTextSize;
    public final int marginPx;
    public boolean hasSelection;
    public final int layoutRes;
    public ArrayList<UserSettings> members = new ArrayList<>();
    /**
     * Every known member id joined with spaces, built once in the constructor and compared at bind
     * time to detect an event that involves every member.
     */
    public String memberNames;
    public final int iconSize;
    /**
     * Reassigned in getView's icon loop to the last matching member, and also bound by the
     * single-icon branch.
     */
    public UserSettings member;

    /**
     * Takes a FragmentActivity because getView later casts the stored context to Activity for date
     * formatting.
     */
    public AnniversaryAdapter(FragmentActivity context, ArrayList<EventRecord> arrlist, ArrayList<UserSettings> members) {
        super();
        this.context = context;
        items = arrlist;
        this.todayText = context.getResources().getString(R.string.main_today);
        this.tomorrowText = context.getResources().getString(R.string.tomorrow);
        this.daysLeftTemplate = context.getResources().getString(R.string.birthday2daysleft);
        this.members = members;
        iconSize = DateTimeUtils.dpToPx(context, 22);

        memberNames = "";
        for (int i = 0; i < members.size(); i++) {
            UserSettings userSettings = members.get(i);
            // Each pass rebuilds the string from the previous one, so the id order follows the
            // members list.
            memberNames = StringUtils.appendUserId(userSettings, new StringBuilder(memberNames), " ");

        }
        // A 13dp absolute size, used only for the ordinal suffix.
        sizeSpan = new AbsoluteSizeSpan(DateTimeUtils.dpToPx(context, 13));
        dayTextSpan = new TextAppearanceSpan(context, R.style.birthdaytext);

        if (MyApplication.backtheme) {
            cardColor = context.getResources().getColor(R.color.blackthemecard);
            textColor =  context.getResources().getColor(R.color.blackthemetextcolor);
            context.getResources().getColor(R.color.blackline_color);
            grayTextColor = context.getResources().getColor(R.color.blackgraytext);
            farDayColor = context.getResources().getColor(R.color.blackgraytext);
            selectedColor = context.getResources().getColor(R.color.blackselected_color);
        } else {
            cardColor = context.getResources().getColor(R.color.white);
            textColor = context.getResources().getColor(R.color.circle_black);
            context.getResources().getColor(R.color.line_color);
            grayTextColor = context.getResources().getColor(R.color.circle_gray);
            selectedColor = context.getResources().getColor(R.color.selected_color);
            // In the light theme, far-off days use a fixed mid gray and not a resource color.
            farDayColor =  Color.rgb( 141,141,141);
        }

        // A DisplayTextSize of 2 raises both sizes by 2, and any other value keeps the 14 and 16
        // defaults, which setTextSize treats as sp.
        if (MyApplication.DisplayTextSize == 2) {
            smallTextSize = 16;
            titleTextSize = 18;
        }
        else {
            smallTextSize = 14;
            titleTextSize = 16;
        }

        // Tablets get 40dp side margins on each card and phones get 12dp.
        if (MyApplication.ispad) {
            marginPx = DateTimeUtils.dpToPx(context, 40);
        } else {
            marginPx = DateTimeUtils.dpToPx(context, 12);
        }

        // The newUI row puts a bullet before the count text, and the older row uses an empty
        // prefix, so the span offset at the suffix stays correct in both cases.
        if (MyApplication.newUI) {
            layoutRes = R.layout.anniveritem_new;
            bulletText = "•";
        } else {
            layoutRes = R.layout.anniveritem;
            bulletText = "";
        }

    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(final int position, View view, ViewGroup parent) {

        final AnniversaryViewHolder holder;

        final Context context = this.context;
        if (view == null) {

            holder = new AnniversaryViewHolder();

            // Inflating with a null parent drops the root's XML layout params, so the card's size
            // and margins are set in code below.
            view = LayoutInflater.from(context).inflate(layoutRes, null);
            holder.nameText = view.findViewById(R.id.name_tv);
            holder.dateText = view.findViewById(R.id.date_tv);
            holder.timesText = view.findViewById(R.id.times_tv);
            holder.withinText = view.findViewById(R.id.within_tv);
            holder.membersLayout = view.findViewById(R.id.menber_lin);
            holder.allLayout = view.findViewById(R.id.all_rl);
            holder.cardView = view.findViewById(R.id.all_card);
            view.setTag(holder);
        } else {
            holder = (AnniversaryViewHolder) view.getTag();
        }

        // The card params are rebuilt on each bind with full width, the cached side margin and a
        // 10dp top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginPx, DateTimeUtils.dpToPx(context, 10), marginPx, 0);
        holder.cardView.setLayoutParams(params);

        EventRecord eventRecord = items.get(position);

        holder.nameText.setText(items.get(position).getTitle());

        holder.nameText.setTextSize(titleTextSize);
        holder.timesText.setTextSize(smallTextSize);
        holder.dateText.setTextSize(smallTextSize);
        holder.withinText.setTextSize(smallTextSize);


        // The cast holds because the constructor only accepts a FragmentActivity.
        holder.dateText.setText(DateTimeUtils.formatShowDate((Activity) context, eventRecord.getShowdate()));

        // A count of zero shows the fixed day text behind the bullet in place of an ordinal.
        if (eventRecord.getTimes() == 0) {

            holder.timesText.setText(bulletText+context.getResources().getString(R.string.theday));
        } else {

            holder.timesText.setText(DateTimeUtils.toOrdinal("" + eventRecord.getTimes()));

            String sttimes = DateTimeUtils.toOrdinal("" + eventRecord.getTimes());
            // the last two characters (the suffix) are drawn smaller
            int bit = sttimes.length() - 2;
            // For a four-character ordinal, bit is 2 and the span covers its indices 2 to 4, after
            // the bullet. A result shorter than two characters makes setSpan throw
            // IndexOutOfBoundsException.
            SpannableString sps = new SpannableString(bulletText + sttimes);

            // The span starts after the bullet, so with the 1-character newUI bullet a 4-character
            // ordinal gets its suffix at indices 3 to 5.
            sps.setSpan(sizeSpan, bulletText.length() + bit, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.timesText.setText(sps);

        }

        // Records flagged to show the count hide the member strip, and all other records show
        // member icons in its place.
        if (eventRecord.isShowtimes()) {
            holder.timesText.setVisibility(View.VISIBLE);
            holder.membersLayout.setVisibility(View.GONE);

        } else {
            holder.timesText.setVisibility(View.GONE);
            holder.membersLayout.setVisibility(View.VISIBLE);
            // Clears icons a recycled row may still hold from another record.
            holder.membersLayout.removeAllViews();

            String whoMembers = eventRecord.getWhoMembers();

            // keep only the ids that belong to a known member
            if (whoMembers != null && !whoMembers.equals("")) {
                // Ids are split on single spaces, and ids that match no member are dropped while
                // the order of the rest is kept.
                String[] userid = whoMembers.split(" ");
                whoMembers = "";
                for (int x = 0; x < userid.length; x++) {
                    boolean ismate = false;
                    for (int j = 0; j < members.size(); j++) {
                        if (userid[x].equals(members.get(j).getUserID())) {
                            ismate = true;

                            break;
                        }
                    }
                    if (ismate) {
                        // Each kept id is followed by a space, which matches the separator used to
                        // build memberNames, so the equality test below can succeed.
                        whoMembers = Snippets.builderOf(whoMembers).append(userid[x]).append(" ").toString();
                    }
                }

            }



            // An empty or null id list, including one where no id matched a member, leaves the
            // strip empty.
            if (whoMembers != null && !whoMembers.equals("")) {

                // When the event names every member in the same order, one icon stands in for the
                // whole group.
                if (whoMembers.equals(memberNames)) {

                    MyUserIcon myUserIcon = new MyUserIcon(context);
                    myUserIcon.resetColors();
                    myUserIcon.bindUser(member, 3, true);
                    holder.membersLayout.addView(myUserIcon);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                    layoutParams.setMargins(DateTimeUtils.dpToPx(context, 5), 0, 0, 0);
                    myUserIcon.setLayoutParams(layoutParams);

                } else {

                    String[] userid = whoMembers.split(" ");

                    int viewSize;

                    // At most three icons are drawn. For example, five ids give three icons plus a
                    // " +" counter that setCountText fills from the totals 5 and 3.
                    if (userid.length > 3) {

                        viewSize = 3;

                    } else {
                        viewSize = userid.length;
                    }
                    for (int i = 0; i < viewSize; i++) {

                        MyUserIcon myUserIcon = new MyUserIcon(context);
                        myUserIcon.resetColors();

                        String iconurl = null;

                        member = null;
                        // The scan does not stop on a match, so if ids repeat among members the
                        // last match supplies the icon and member.
                        for (int j = 0; j < members.size(); j++) {

                            if (members.get(j).getUserID().equals(userid[i])) {
                                iconurl = members.get(j).getUserIcon();

                                member = members.get(j);
                            }
                        }
                        Bitmap iconbitmap = ImageUtils.toCircleBitmapFromBase64(iconurl, true);
                        // When the stored icon does not decode into a bitmap, the icon is drawn
                        // from the member's own data.
                        if (iconbitmap == null) {
                            myUserIcon.bindUser(member, 3, false);
                        } else {
                            myUserIcon.setImageBitmap(iconbitmap);
                        }

                        // Each icon is a 22dp square with a 5dp gap on its left.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                        layoutParams.setMargins(DateTimeUtils.dpToPx(context, 5), 0, 0, 0);
                        holder.membersLayout.addView(myUserIcon);
                        myUserIcon.setLayoutParams(layoutParams);

                    }

                    if (userid.length > 3) {
                        TextView moreTv = new TextView(context);
                        moreTv.setPadding(0, DateTimeUtils.dpToPx(context, 5), 0, 0);
                        StringBuilder stringBuilder = new StringBuilder(" +");
                        StringUtils2.setCountText(userid.length,
                                3, stringBuilder, "", moreTv);

                        holder.membersLayout.addView(moreTv);
                    }
                }
            }
        }

        if (MyApplication.newUI) {
            // In newUI, today and tomorrow use the day style plus the red rgb(255,64,64), and
            // other days style only the number.
            if (eventRecord.getLeftday() == 0) {

                SpannableString todayStr = new SpannableString(todayText);
                todayStr.setSpan(dayTextSpan, 0, todayText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                todayStr.setSpan(new ForegroundColorSpan(Color.rgb(255,64,64)), 0, todayText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.withinText.setText(todayStr, TextView.BufferType.SPANNABLE);



            } else if (eventRecord.getLeftday() == 1) {

                SpannableString tomStr = new SpannableString(tomorrowText);
                tomStr.setSpan(dayTextSpan, 0, tomorrowText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tomStr.setSpan(new ForegroundColorSpan(Color.rgb(255,64,64)), 0, tomorrowText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.withinText.setText(tomStr, TextView.BufferType.SPANNABLE);


            } else {
                // the template holds a "2" that is replaced by the days left
                String dayleft = "" +  eventRecord.getLeftday();
                String template = daysLeftTemplate;
                int ind1 = template.indexOf("2");
                // String.replace swaps every "2" in the template, not only the one at ind1. A
                // template with no "2" makes substring(-1, 0) throw.
                String  daysLeftText = template.replace(template.substring(ind1, ind1+1), dayleft);
                // The span covers the first place the day count appears. For example, "in 2 days"
                // with 15 days becomes "in 15 days" and the span covers indices 3 to 5.
                int ind2 = daysLeftText.indexOf(dayleft);
                SpannableString sps = new SpannableString(daysLeftText);
                sps.setSpan(dayTextSpan, ind2, ind2 + dayleft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.withinText.setText(sps, TextView.BufferType.SPANNABLE);


            }
        } else {

            // The older layout has no theme-driven text colors, so the cached palette is applied
            // on each bind.
            holder.timesText.setTextColor(textColor);
            holder.nameText.setTextColor(textColor);
            holder.dateText.setTextColor(grayTextColor);
            if (eventRecord.getLeftday() == 0) {


                holder.withinText.setText(todayText);


            } else if (eventRecord.getLeftday() == 1) {


                holder.withinText.setText(tomorrowText);


            } else {
                String dayleft = "" +  eventRecord.getLeftday();
                String template = daysLeftTemplate;
                int ind1 = template.indexOf("2");
                String  daysLeftText = template.replace(template.substring(ind1, ind1+1), dayleft);
                holder.withinText.setText(daysLeftText);


            }

            // Seven days or fewer, including today and tomorrow, shows in red, and later days use
            // the far-day color.
            if (eventRecord.getLeftday() <= 7) {
                holder.withinText.setTextColor(Color.rgb(255, 64, 64));

            } else {
                holder.withinText.setTextColor(farDayColor);

            }

            // Only the row at selectedPosition gets the highlight, and only while hasSelection is
            // true.
            if (hasSelection) {
                if (position == selectedPosition) {
                    holder.allLayout.setBackgroundColor(selectedColor);
                } else {
                    holder.allLayout.setBackgroundColor(cardColor);
                }
            } else {
                holder.allLayout.setBackgroundColor(cardColor);
            }

        }

        return view;
    }

    /**
     * One holder is created per inflated row and travels with it as the view tag.
     */
    public final class AnniversaryViewHolder  {
        public TextView nameText;
        public TextView dateText;
        public TextView timesText;
        public TextView withinText;
        public LinearLayout membersLayout;
        public RelativeLayout allLayout;
        public CardView cardView;
    }
}
