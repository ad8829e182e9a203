/*
 * Static helpers shared by the calendar, expense and purchase screens. Three entry points open a
 * subscription screen, either at once when MyApplication.price_list already holds prices or after
 * a billing query. That query's listener, GoldPurchaseCallback or GoldPurchaseWithFromCallback,
 * then shows a no-price message or opens the same screen. The remaining helpers are independent of
 * each other: offset-string formatting, dp and colour arithmetic, in-place time filtering of event
 * and expense lists, and building coloured event views. They also cover money, percent and time
 * conversions; the event views pick their text colour from MyApplication's theme flags and two
 * palette-index tables.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.Time;
import android.util.TypedValue;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.BaseActivity;
import com.obrevio.melleria.activity.CircleGoldNewNew;
import com.obrevio.melleria.activity.LifeTimeGold;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.FileInfo;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.view.TextViewBorder;

import app.calendar.view.GestureView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ColorUtil {

    public static final int ZERO = 0;

    private final static Pattern PATTERN = Pattern.compile("^.*$");
    /**
     * Accepts a latitude,longitude pair in one of two forms: degrees with optional minutes and
     * seconds plus a sign or N/S and E/W letters, or signed decimal degrees with an optional
     * degree sign.
     */
    private final static Pattern COORDINATE_PATTERN = Pattern.compile(


            "([-+NnSs](\\s)*)?[1-9]?[0-9](°)(\\s)*([1-5]?[0-9]')?(\\s)*([1-5]?[0-9](\\.[0-9]+)?\")?((\\s)*[NnSs])?(\\s)*,(\\s)*([-+EeWw](\\s)*)?(1)?[0-9]?[0-9](°)(\\s)*([1-5]?[0-9]')?(\\s)*([1-5]?[0-9](\\.[0-9]+)?\")?((\\s)*[EeWw])?|[+-]?[1-9]?[0-9](\\.[0-9]+)(°)?(\\s)*,(\\s)*[+-]?(1)?[0-9]?[0-9](\\.[0-9]+)(°)?");


    /**
     * Opens LifeTimeGold when lifeTime is true, else CircleGoldNewNew, always with request code 1
     * and type -1. When no prices are cached it instead shows a cancelable progress dialog with
     * empty texts and asks for "subs" SKU details. GoldPurchaseCallback then dismisses the dialog
     * and decides what follows. If either billing client is null, no query is sent.
     */
    public static void startGoldPurchase(Activity activity,boolean lifeTime,int from,int clickBuyType){
        if (DateTimeUtils.isNetworkAvailable(activity)) {
            HashMap<Integer, FileInfo> mmm = MyApplication.price_list;
            // Prices are fetched only when the map is null or empty; any cached entry skips the
            // query and opens the screen directly.
            if (mmm == null || mmm.size() <= 0) {
                ProgressDialog progressDialog =ProgressDialog.show(activity,"","",false,true);
                progressDialog.show();
                BillingHelper mBillingHelper = BillingHelper.getInstance(activity);
                GoldPurchaseCallback  listener =  new GoldPurchaseCallback(activity, progressDialog, from, clickBuyType, lifeTime);
                BillingHelper2 billingManager = mBillingHelper.billingClient;
                if (billingManager != null) {
                    ArrayList<String> skuIds = mBillingHelper.skuIds;
                    if (billingManager.billingClient != null) {
                        billingManager.executeServiceRequest(new BillingRunnable(billingManager, skuIds, "subs", listener, 0));
                    }
                }
            } else {
                Intent intent1 = new Intent();
                // -1 marks "no origin", in which case no "from" extra is sent at all.
                if (from != -1) {
                    intent1.putExtra("from", from);
                }
                intent1.putExtra("type", -1);
                intent1.putExtra("clickbuytype",clickBuyType);
                if (lifeTime) {
                    intent1.setClass(activity, LifeTimeGold.class);
                } else {
                    intent1.setClass(activity, CircleGoldNewNew.class);
                }
                activity.startActivityForResult(intent1, 1);
            }
        } else {
            // Offline, neither a query nor a screen is started; only the no-price toast is shown.
            Toast.makeText(activity, activity.getResources().getString(R.string.noprice), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always opens CircleGoldNewNew with clickbuytype 11 and the caller's type. Passing
     * network=true opens it even with no cached prices. Offline, or online with an empty price map
     * and network=false, the method does nothing and shows no message.
     */
    public static void startCircleGold(BaseActivity activity, int from,int type,boolean network){
        if (DateTimeUtils.isNetworkAvailable(activity)) {
            HashMap<Integer, FileInfo> mmm = MyApplication.price_list;
            if (network || (mmm != null && mmm.size() > 0))  {

                Intent intent1 = new Intent();
                if (from != -1) {
                    intent1.putExtra("from", from);
                }
                intent1.putExtra("clickbuytype",11);
                intent1.putExtra("type", type);
                intent1.setClass(activity, CircleGoldNewNew.class);
                activity.startActivityForResult(intent1, 1);
            }
        }
    }

    /**
     * Same flow as startGoldPurchase except that the caller's type is sent instead of -1. It also
     * uses GoldPurchaseWithFromCallback, whose constructor takes clickBuyType before from, unlike
     * GoldPurchaseCallback.
     */
    public static void startGoldPurchaseWithType(Activity activity,boolean lifeTime,int from,int type,int clickBuyType){

        if (DateTimeUtils.isNetworkAvailable(activity)){
            HashMap<Integer, FileInfo> mmm = MyApplication.price_list;
            if (mmm == null || mmm.size() <=0){
                ProgressDialog progressDialog =ProgressDialog.show(activity,"","",false,true);
                progressDialog.show();
                BillingHelper mBillingHelper = BillingHelper.getInstance(activity);

                GoldPurchaseWithFromCallback listenner = new GoldPurchaseWithFromCallback(activity, progressDialog, clickBuyType, from, type, lifeTime);


                BillingHelper2 billingManager = mBillingHelper.billingClient;
                if (null!=billingManager){
                    ArrayList<String> skuIds = mBillingHelper.skuIds;
                    if (billingManager.billingClient != null){
                        billingManager.executeServiceRequest(new BillingRunnable(billingManager, skuIds, "subs", listenner, 0));
                    }

                }

            }else {
                Intent intent1 = new Intent();
                if (from != -1) {
                    intent1.putExtra("from", from);
                }
                intent1.putExtra("type", type);
                intent1.putExtra("clickbuytype", clickBuyType);
                if (lifeTime) {
                    intent1.setClass(activity, LifeTimeGold.class);
                } else {
                    intent1.setClass(activity, CircleGoldNewNew.class);
                }
                activity.startActivityForResult(intent1, 1);
            }
        }else {
            Toast.makeText(activity, activity.getResources().getString(R.string.noprice), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Takes space-separated tokens of three colon-separated fields and gives each field that is
     * not exactly "0" and has no minus sign a leading "-". For example, "10:5:0 -2:0:30" becomes
     * "-10:-5:0 -2:0:-30 ", with one space after every token, trailing one included.
     */
    public static String formatOffsets(String offsets){
        StringBuilder bt = new StringBuilder();
        // Null, empty or whitespace-only input returns "" before any splitting.
        if (offsets == null || offsets.equals("") || offsets.trim().equals("")){
            return "";
        }

        // A token with fewer than three fields throws ArrayIndexOutOfBoundsException, which is
        // swallowed, so only tokens converted before it are returned. For example, "1:2:3 4:5"
        // gives "-1:-2:-3 ". Fields beyond the third are ignored.
        try {
            String xishu=" ";
            // Splitting on one space means doubled or leading spaces produce empty tokens, and an
            // empty token ends processing through the caught exception above.
            String[] events = offsets.split(xishu);
            for (String title : events) {
                String offset = title;
                String[] offs = offset.split(":");
                StringBuilder offssidetwo = new StringBuilder();
                // Fields are compared as text, so "00" becomes "-00" and "+5" becomes "-+5".
                if (offs[0].equals("0")){
                    offssidetwo.append(offs[0]);
                    offssidetwo.append(":");
                }else {
                    if ( offs[0].contains("-")){
                        offssidetwo.append(offs[0]);
                        offssidetwo.append(":");
                    }else {
                        offssidetwo.append("-");
                        offssidetwo.append(offs[0]);
                        offssidetwo.append(":");

                    }

                }

                if (offs[1].equals("0")){
                    offssidetwo.append(offs[1]);
                    offssidetwo.append(":");
                }else {
                    if ( offs[1].contains("-")){
                        offssidetwo.append(offs[1]);
                        offssidetwo.append(":");
                    }else {
                        offssidetwo.append("-");
                        offssidetwo.append(offs[1]);
                        offssidetwo.append(":");
                    }
                }


                if (offs[2].equals("0")){
                    offssidetwo.append(offs[2]);
                }else {
                    if ( offs[2].contains("-")){
                        offssidetwo.append(offs[2]);
                    }else {
                        offssidetwo.append("-");
                        offssidetwo.append(offs[2]);
                    }
                }


                bt.append(offssidetwo.toString());
                bt.append(" ");
            }
        }catch (Exception e){

        }
        return bt.toString();
    }


    /**
     * With no focused view, getCurrentFocus returns null and the resulting exception is caught and
     * printed, leaving the keyboard as it was.
     */
    public static void hideKeyboard(Activity context){
        try{
            final InputMethodManager inputMana = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = context.getCurrentFocus();
            IBinder iBinder = view.getWindowToken();
            inputMana.hideSoftInputFromWindow(iBinder, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Rounds to the nearest pixel for positive values by adding 0.5 before truncating. At density
     * 1.5, 3dp gives 4.5 + 0.5 = 5 px. A null context falls back to the density cached in
     * MyApplication.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale;
        if(context==null){
            scale= MyApplication.density;
        }else {
            scale=context.getResources().getDisplayMetrics().density;
        }
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Keeps, in the caller's own list object, only records whose start time lies in [dayStartTime,
     * endTime] inclusive. Times are longs parsed from strings. A non-numeric value throws
     * NumberFormatException before the list is cleared, so the list is left untouched.
     */
    public static void filterEventsByTime(String dayStartTime, String endTime, ArrayList<TripRecord> eventData) {
        ArrayList<TripRecord> events = new ArrayList<TripRecord>();
        for (TripRecord tripRecord : eventData) {
            long eventStartTime = Long.parseLong(tripRecord.getFc_startTime());
            long eventEndTime = Long.parseLong(tripRecord.getFc_startTime());
            if (eventStartTime >= Long.parseLong(dayStartTime) && eventEndTime <= Long.parseLong(endTime)) {
                 events.add(tripRecord);
            }
        }
        // Clearing and refilling, rather than returning a new list, lets every holder of this list
        // see the filtered result.
        eventData.clear();
        eventData.addAll(events);
    }

    /**
     * Replaces the alpha byte of baseColor with alpha scaled to 0–255 and clamped. For example,
     * 0.5 gives 127 (127.5 truncated), so the result is 0x7F000000 OR'd with baseColor's RGB. 1.2
     * clamps to 255.
     */
    public static int withAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0,
                (int) (alpha * 255.0f))) << 24;
        baseColor &= 0x00FFFFFF;
        return a | baseColor;
    }

    /**
     * Compares the part before the first ":" with "content", ignoring case. A string with no colon
     * is compared whole, so "abc" gives false. A null argument throws.
     */
    public static boolean isContentUri(String fileurl){
        String[] split = fileurl.split(":");
        String uriHead = split[0];

        if (uriHead.equalsIgnoreCase("content")){
            return true;
        }
        return false;
    }
    /**
     * Builds a GestureView for a calendar item. The first colour is the item's colour with HSV
     * value lowered by 0.6, and the second is the raw colour. Text colour then follows one of
     * three schemes: new UI with a flagged item, new UI without one, or the old UI.
     */
    public static GestureView createEventView(Activity context, CalendarItem calendarItem) {
        int color  = calendarItem.getWhichcolor();
        float[] hsv = new float[3];
        float[] hsv1 = new float[3];
        Color.colorToHSV(color, hsv);
        Color.colorToHSV(color, hsv1);
        hsv[2] = (float) (hsv[2] * 0.7);
        int rgb = color;
        // Extracts the red, green and blue bytes and drops alpha; for 0xFF3366CC that gives 0x33,
        // 0x66 and 0xCC.
        int r = (rgb & 0x00ff0000) >> 16;
        int g = (rgb & 0x0000ff00) >> 8;
        int b = (rgb & 0x000000ff);
        float[] textHSV = GuideDismissListener.rgbToHsv(r, g, b);
        float[] mutedHsv = textHSV.clone();
        mutedHsv[2] = (float) (mutedHsv[2] - 0.6);

        GestureView view = new GestureView(context);

        // Any one of these four flags marks the view with isToday and selects the
        // palette-dependent text colour in the new UI.
        boolean ss = calendarItem.getIs_pre() == 1 || calendarItem.getIs_next() == 1 || calendarItem.getKuaday() != 1 || calendarItem.getRepeatIsAllDay() == 1;
        if (ss) {
            view.isToday = true;
        }
        if (MyApplication.newUI) {
            if (ss){
                view.configure(context, Color.HSVToColor(mutedHsv),true,color,false);
                view.setbackcolor(false);
                // The dark theme forces white text; otherwise isDarkColorIndexAlt, not
                // isDarkColorIndex, picks white or near-black.
                if (MyApplication.backtheme){
                    view.setTextColor(Color.rgb(255,255,255));
                }else {
                    if(isDarkColorIndexAlt(calendarItem.getColorint())){
                        view.setTextColor(Color.rgb(255,255,255));
                    }else {
                        view.setTextColor(Color.rgb(29,29,29));
                    }
                }
            }else {
                view.isToday=ss;
                view.configure(context, Color.HSVToColor(mutedHsv),true,color,false);
                view.setbackcolor(false);
                if (MyApplication.backtheme){
                    view.setTextColor(Color.rgb(255, 255, 255));
                }else {
                    // 0.7 × 255 = 178.5 truncates to 178, giving roughly 70% opaque black.
                    view.setTextColor(Color.argb((int) (0.7 * 255), 0, 0, 0));
                }
            }

        }else {
            // The old UI ignores the ss flags and the theme flag, choosing light grey or
            // near-black only from isDarkColorIndex.
            view.configure(context, Color.HSVToColor(mutedHsv),true,color,false);
            view.setbackcolor(false);
            if (isDarkColorIndex(calendarItem.getColorint())){
                view.setTextColor(Color.rgb(241,241,241));
            }else {
                view.setTextColor(Color.rgb(29,29,29));
            }
        }

        return view;
    }
    /**
     * Treats zero-based palette indices 0–4, 7, 15, 16, 17, 22 and 23 as dark; the +1 turns them
     * into the one-based positions listed. Any other value, negatives included, counts as light.
     */
    public static boolean isDarkColorIndex(int colorIndex){
        if(colorIndex+1 == 1 ||
                colorIndex+1 == 2 ||
                colorIndex+1 == 3 ||
                colorIndex+1 == 4 ||
                colorIndex+1 == 5 ||
                colorIndex+1 == 8 ||
                colorIndex+1 == 16 ||
                colorIndex+1 == 17 ||
                colorIndex+1 == 18 ||
                colorIndex+1 == 23 ||
                colorIndex+1 == 24){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Differs from isDarkColorIndex only in also counting indices 8 and 14 as dark and not
     * counting 22. It is used by createEventView's new-UI branch.
     */
    public static boolean isDarkColorIndexAlt( int colorIndex){
        if(colorIndex+1 == 1 ||
                colorIndex+1 == 2 ||
                colorIndex+1 == 3 ||
                colorIndex+1 == 4 ||
                colorIndex+1 == 5 ||
                colorIndex+1 == 8 ||
                colorIndex+1 == 9 ||
                colorIndex+1 == 15 ||
                colorIndex+1 == 16 ||
                colorIndex+1 == 17 ||
                colorIndex+1 == 18 ||
                colorIndex+1 == 24){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Measures every child with unspecified width and height, so each reports its natural size
     * regardless of the layout's bounds. Only VISIBLE children are added to the total, although
     * INVISIBLE and GONE children are still measured.
     */
    public static int measureChildrenWidth(LinearLayout ll) {

        int mh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int mw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);


        int w_total=0;
        int chhildCount = ll.getChildCount();
        for (int i = 0; i < chhildCount; i++) {
            View child = ll.getChildAt(i);
            child.measure(mh,mw);
            int childWidth = child.getMeasuredWidth();
            if (child.getVisibility()==View.VISIBLE){
                w_total += childWidth;
            }
        }
        return w_total;
    }


    /**
     * Parses the string exactly as a BigDecimal, so non-numeric text throws NumberFormatException.
     * It formats with a "." decimal point, no grouping and exactly two decimals, using
     * DecimalFormat's default half-even rounding. For example, "1234.5" gives "1234.50" and
     * "2.345" gives "2.34".
     */
    public static String formatMoney(String profiterate) {
        BigDecimal bd = new BigDecimal(profiterate);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);

        df.setGroupingUsed(false);
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        return df.format(bd);
    }

    /**
     * The percent format multiplies by 100 and keeps grouping. For example, 0.1234 gives "12.34%"
     * and 12.5 gives "1,250.00%".
     */
    public static String formatPercent(BigDecimal profitRate) {
        NumberFormat nf = NumberFormat.getPercentInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        return "" + nf.format(profitRate);
    }

    /**
     * The cast applies to v before the multiplication, so fractional seconds are dropped; "1.9"
     * gives 1000, not 1900.
     */
    public static long parseSecondsToMillis(String start) {
        double v = Double.parseDouble(start);
        return (long) v * 1000;
    }


    /**
     * The same start-time filter as filterEventsByTime, for expense lists held as TripDao.
     */
    public static void filterExpensesByTime(String dayStartTime, String endTime, ArrayList<TripDao> eventData) {
        ArrayList<TripDao> events = new ArrayList<TripDao>();
        for (TripDao tripDao : eventData) {
            long eventStartTime = Long.parseLong(tripDao.getFc_startTime());
            if (eventStartTime >= Long.parseLong(dayStartTime) && eventStartTime <= Long.parseLong(endTime)) {
                events.add(tripDao);
            }
        }
        // As in filterEventsByTime, a parse failure throws before this point and leaves the list
        // unchanged.
        eventData.clear();
        eventData.addAll(events);
    }

    /**
     * The week-view counterpart of createEventView: a bordered view in the event's colour with its
     * translucent background. Text is white on the dark theme or a dark palette colour, and
     * textColor otherwise.
     */
    public static TextViewBorder createEventBorderView(Activity context, EventDao eventDao, int textColor) {
        int color = eventDao.getWhichcolor();
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Brightness drops to 70%; for example, a value of 1.0 becomes 0.7. This darker colour is
        // the first colour given to setColor, while the original colour goes as the fourth
        // argument.
        hsv[2] = (float) (hsv[2] * 0.7);
        TextViewBorder view = new TextViewBorder(context);
        view.setColor(context, Color.HSVToColor(hsv), true, color, false);
        view.setbackcolor(false);
        // The dark theme takes precedence, so textColor is used only on the light theme with a
        // palette index that isDarkColorIndex calls light.
        if (MyApplication.backtheme || isDarkColorIndex(eventDao.getColorint())) {
            view.setTextColor(Color.rgb(241, 241, 241));
        } else {
            view.setTextColor(textColor);
        }
        return view;
    }

    /**
     * All-day times are stored as UTC midnights; this gives the same wall-clock date at midnight in
     * tz. recycle may be null.
     */
    public static long convertAlldayUtcToLocal(Time recycle, long utcTime, String tz) {
        if (recycle == null) {
            recycle = new Time();
        }
        // The timezone must be UTC while set() runs so the fields hold the UTC date. Switching to
        // tz and then normalizing reads those same date fields as local midnight, and the true
        // argument ignores the DST flag.
        recycle.timezone = Time.TIMEZONE_UTC;
        recycle.set(utcTime);
        recycle.timezone = tz;
        return recycle.normalize(true);
    }

    /**
     * Text for a bar that runs on into the next week: the title, spaces up to offset px (measured
     * at textSize sp in the view's typeface), then the title again, so it also shows at the bar's
     * right end.
     */
    public static String repeatTitleAtOffset(int textSize, TextViewBorder tv, String title, Integer offset) {
        // The copy leaves the view's own paint untouched while its size is changed for measuring.
        Paint paint = new Paint(tv.getPaint());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                tv.getResources().getDisplayMetrics()));
        float space = paint.measureText(" ");
        // A zero-width space would make the division below meaningless, so the title is returned
        // once.
        if (space <= 0) {
            return title;
        }
        // With offset 300, a title 120 px wide and a space 10 px wide, ceil(180 / 10) = 18 spaces
        // are added. When the title is already wider than the offset, at least one space still
        // separates the copies.
        int spaces = Math.max(1, (int) Math.ceil((offset - paint.measureText(title)) / space));
        StringBuilder sb = new StringBuilder(title);
        for (int i = 0; i < spaces; i++) {
            sb.append(' ');
        }
        return sb.append(title).toString();
    }

}
