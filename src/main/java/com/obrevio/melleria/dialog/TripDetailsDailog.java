/*
 * Shows one trip's details in a popup and lets the user open the trip for editing or delete it.
 * Tablets get a centered AlertDialog and phones get a Dialog anchored to the bottom of the screen.
 * The constructor loads the trip and its settings, and showdialog builds the window and then calls
 * initviews followed by initdata. initdata fills every section of the popup from the trip and from
 * the circle member list (userDaos), which getuser searches by user id. onClick handles the edit
 * and delete rows: editing starts another activity, and deleting marks the trip as deleted and
 * then asks the caller to refresh.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateTripActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.DOReminder;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.MemoPattersDao;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.dao.AlertItem;
import com.obrevio.melleria.db.CalHelper;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.ReminderHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.SetColorUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.push.PushHelper;
import com.obrevio.melleria.view.MyUserIcon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as its own click listener; only the edit and delete rows registered in initviews are routed
 * to onClick.
 */
public class TripDetailsDailog implements View.OnClickListener {

    /**
     * Needs to be an Activity, not a plain Context, because its window manager display and
     * startActivity are both used.
     */
    private Activity context;
    private AlertDialog alertDialog;
    private Dialog dialog;
    private View view;
    private CircleDBHelper db;
    private String userID, circleID;
    private TimeZone timeZone;
    /**
     * width and height are the display size in pixels, read once at construction; maxheight is 80%
     * of the display height and caps the phone dialog.
     */
    private int width, height, maxheight;
    private TripDao tripDao;
    private RelativeLayout edit_rl, delete_rl;
    private LongClickInterface longClickInterface;
    private SPHelper spHelper;

    private TextView details_title, details_date, details_total, details_total_value, details_bywho;
    private RelativeLayout invalite_rl;
    private LinearLayout share_lin;
    private TextView invite_line;
    private UserDao userDao;
    /**
     * Members of the current circle, loaded in initdata; getuser searches only this list, so ids
     * of users outside the circle resolve to null.
     */
    private ArrayList<UserDao> userDaos;
    /**
     * Space-separated user ids, each followed by a space. It first holds every circle member and
     * is then replaced by the trip's share list, filtered to circle members.
     */
    private String shareemails;
    /**
     * The trip's fc_whoCreate value with a trailing space appended, or "" when that field is null.
     */
    private String assignemails;

    private int savewhich = -1;
    /**
     * Every circle member id followed by a space, e.g. "a b ". It is compared as a whole string
     * with the share list to decide whether to show the single everyone icon.
     */
    private String allemails = "";

    private RelativeLayout desc_rl;
    private TextView desc_tv, desc_line;

    private RelativeLayout alert_rl;
    private LinearLayout alert_lin;
    private TextView alert_line;
    private CalHelper mCalendarHelper;
    /**
     * The trip's reminders from ReminderHelper; initreminder shows at most the first five.
     */
    private ArrayList<DOReminder> mReminderList;
    /**
     * The trip's fc_dataVisible value; 1 is labelled public and any other value private.
     */
    private int privacy;
    private RelativeLayout privacy_rl;
    private TextView privacy_tv, privacy_line;
    private ReminderHelper mReminderHelper;
    private RelativeLayout notify_rl;
    private TextView notify_tv, notify_line;
    /**
     * 25dp and 5dp converted to pixels at the start of showdialog; they set the size and right
     * margin of each member icon.
     */
    private int dip25, dip5;


    /**
     * Loads the trip by id. The user and circle ids come from the default shared preferences and
     * fall back to "" when absent. Start and end times go through ColorUtil.parseSecondsToMillis here, so
     * every later date and expense comparison sees the same normalized values.
     */
    public TripDetailsDailog(Activity context, String id, LongClickInterface longClickInterface) {
        shareemails = "";
        this.context = context;
        this.longClickInterface = longClickInterface;
        Display localDisplay = context.getWindowManager().getDefaultDisplay();
        int HEIGHT = localDisplay.getHeight();
        spHelper = SPHelper.getInstance(context);
        timeZone = spHelper.getTimeZone();

        // Integer arithmetic, e.g. a 2000 px tall display gives a maxheight of 1600.
        maxheight = HEIGHT * 8 / 10;
        width = localDisplay.getWidth();
        height = localDisplay.getHeight();
        SharedPreferences sharedp = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        userID = sharedp.getString("userID", "");
        circleID = sharedp.getString("circleID", "");
        db = new CircleDBHelper(context);
        tripDao = db.gettripbyid(id,0,userID);
        // The setters take strings, so the converted long is appended to "" before it is stored
        // back on the trip.
        tripDao.setFc_startTime(ColorUtil.parseSecondsToMillis(tripDao.getFc_startTime()) + "");
        tripDao.setFc_endTime(ColorUtil.parseSecondsToMillis(tripDao.getFc_endTime()) + "");
        mCalendarHelper = new CalHelper();
        mReminderHelper = new ReminderHelper(context);
        new SetColorUtils().seteventdetailsiconcolorfilter(context);
    }

    public void showdialog() {

        dip25 = DateFormateHelper.dip2px(context,25);
        dip5 = DateFormateHelper.dip2px(context,5);
        // The tablet flag chooses both the layout and the dialog type. The tablet path sizes its
        // window once, while the phone path also caps its height after the first measure.
        if (MyApplication.ispad) {
            view = LayoutInflater.from(context).inflate(R.layout.tripdetailspoppad, null);
            alertDialog = new AlertDialog.Builder(context).create();
            // requestWindowFeature must run before show(), which is why it comes first here.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setView(view);
            // The window attributes are changed after show(), once the dialog has built its
            // window, so the sizes below replace the defaults.
            alertDialog.show();
            RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.linearlayout);
            // The dark theme flag picks the card color; otherwise the gray background is used. The
            // phone path repeats this choice.
            if (MyApplication.backtheme) {
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
            } else {
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.grayback));

            }
            Window window = alertDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The height is 90% of the shorter screen side, e.g. a 1200x1920 screen gives 1080,
            // and the width wraps the content.
            lp.height = (width > height ? height : width) * 9 / 10;
            window.setAttributes(lp);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.tripdetailspop, null);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);
            dialog.show();
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            if(MyApplication.ispad){
                if (width>height) {
                    lp.width = width *6 /10;
                } else {
                    lp.width = width *8 /10;
                }
            }else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // The height starts as wrap-content; the pre-draw listener below shrinks it only if
            // the measured content turns out taller than maxheight.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);

            LinearLayout linearLayout = (LinearLayout)
                    view.findViewById(R.id.linearlayout);

            if (MyApplication.backtheme) {
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
            } else {
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.grayback));

            }

            // Captured for the listener, which resizes the scroll area to the capped height minus
            // 56dp so the rest of the layout still fits.
            ScrollView scrollView = view.findViewById(R.id.scroll);
            // Cap the dialog height once the content has been measured
            linearLayout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Example: with maxheight 1600 and content measured at 1900 px, the
                            // window becomes 1600 px tall and the scroll view becomes 1600 px
                            // minus 56dp.
                            if (linearLayout.getHeight() > maxheight) {

                                Window window = dialog.getWindow();
                                window.getDecorView()
                                        .setPadding(0, 0, 0, 0);
                                WindowManager.LayoutParams lp = window.getAttributes();
                                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                lp.height = maxheight;
                                lp.gravity = Gravity.BOTTOM;
                                LinearLayout.LayoutParams llp =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        maxheight - DateFormateHelper.dip2px(context,56));
                                scrollView.setLayoutParams(llp);
                                if(MyApplication.ispad){
                                    if (width>height) {
                                        lp.width = width *6 /10;
                                    } else {
                                        lp.width = width *8 /10;
                                    }
                                }else {
                                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                }
                                window.setAttributes(lp);
                            }
                            // Removing the listener makes the check run on the first draw pass
                            // only. Returning false cancels that pass, so the view is laid out
                            // again with the new sizes before it is drawn.
                            linearLayout.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                            return false;
                        }
                    });
        }

        // The order matters: initdata writes into the views that initviews looks up, and the
        // fields would still be null if the calls were swapped.
        initviews();
        initdata();
    }

    /**
     * Both the tablet and phone layouts must define every id looked up here, because later code
     * uses these views without null checks.
     */
    private void initviews() {

        edit_rl = view.findViewById(R.id.edit_rl);
        delete_rl = view.findViewById(R.id.delete_rl);

        details_title = view.findViewById(R.id.details_title);
        details_date = view.findViewById(R.id.details_date);
        details_total = view.findViewById(R.id.details_total);
        details_total_value = view.findViewById(R.id.details_total_value);
        details_bywho = view.findViewById(R.id.details_bywho);

        invalite_rl = view.findViewById(R.id.invite_rl);
        share_lin = view.findViewById(R.id.share_lin);
        invite_line = view.findViewById(R.id.invite_line);

        privacy_rl = view.findViewById(R.id.privacy_rl);
        privacy_line = view.findViewById(R.id.privacy_line);
        privacy_tv = view.findViewById(R.id.privacy_tv);

        notify_rl = view.findViewById(R.id.notify_rl);
        notify_tv = view.findViewById(R.id.notify_tv);
        notify_line = view.findViewById(R.id.notify_line);

        desc_rl = view.findViewById(R.id.desc_rl);
        desc_tv = view.findViewById(R.id.details_desc);
        desc_line = view.findViewById(R.id.desc_line);

        alert_lin = view.findViewById(R.id.alert_lin);
        alert_line = view.findViewById(R.id.alert_line);
        alert_rl = view.findViewById(R.id.alert_rl);

        edit_rl.setOnClickListener(this);
        delete_rl.setOnClickListener(this);

    }


    private void initdata() {
        // The current user's record; its colors for other users are passed along when the circle
        // members are loaded.
        userDao = db.getuserbyuserID(userID);
        userDaos = db.getuserbycircleidandsetcolor(circleID, userDao.getOtherusercolors(),userID);
        // Builds both lists in the same "id1 id2 " form, with a trailing space, so later string
        // comparisons line up.
        for (int i = 0; i < userDaos.size(); i++) {
            shareemails = shareemails + userDaos.get(i).getUserID() + " ";
            allemails = allemails + userDaos.get(i).getUserID() + " ";
        }
        privacy = tripDao.getFc_dataVisible();
        if (privacy == 1) {
            privacy_tv.setText(context.getResources().getString(R.string.publicstr));
        } else {
            privacy_tv.setText(context.getResources().getString(R.string.privatestr));
        }

        // Loaded here so that initreminder, called further down, can read mReminderList.
        mReminderList = mReminderHelper.gettripremind(tripDao);

        assignemails = tripDao.getFc_whoCreate();
        if (assignemails == null) {
            assignemails = "";
        } else {
            assignemails = assignemails + " ";
        }
        String assignnames = "";
        // split(" ") drops trailing empty strings, so the appended space adds no element. For
        // example, "u1 u2 " gives ["u1","u2"] and the names "Ann, Bob". Ids that match no circle
        // member are skipped.
        if (assignemails != null && !assignemails.equals("") && !assignemails.equals(" ")) {
            String assignemailstr = assignemails;
            String emails[] = assignemailstr.split(" ");
            for (int i = 0; i < emails.length; i++) {
                UserDao userDao = getuser(emails[i]);
                if (userDao != null) {
                    if (i != emails.length - 1) {
                        assignnames = assignnames + userDao.getUserName() + ", ";
                    } else {
                        assignnames = assignnames + userDao.getUserName();
                    }
                }

            }
        }

        // The privacy row is shown only to the user whose id equals fc_publicString, the same
        // field that is used below as the creator id.
        if ((tripDao.getFc_publicString() != null && userID.equals(tripDao.getFc_publicString()))
                ) {
            privacy_rl.setVisibility(View.VISIBLE);
            privacy_line.setVisibility(View.VISIBLE);
        } else {
            privacy_rl.setVisibility(View.GONE);
            privacy_line.setVisibility(View.GONE);
        }

        // The notify row is hidden for public trips and when no creator id resolves to a member
        // name; otherwise it reads "Notify " followed by the names.
        if (tripDao.getFc_dataVisible() == 1) {
            notify_rl.setVisibility(View.GONE);
            notify_line.setVisibility(View.GONE);
        } else {
            if (assignnames.equals("")) {
                notify_rl.setVisibility(View.GONE);
                notify_line.setVisibility(View.GONE);
            } else {

                String assignnaemsstr1 = assignnames;
                // A trailing ", " is left over when the last id in the list matched no circle
                // member, e.g. "Ann, " with an unknown last id; it is cut here to give "Ann".
                if (assignnaemsstr1.length() >= 2 && assignnaemsstr1.substring(assignnaemsstr1.length() - 2, assignnaemsstr1.length()).equals(", ")) {
                    assignnaemsstr1 = assignnames.substring(0, assignnaemsstr1.length() - 2);
                }
                notify_rl.setVisibility(View.VISIBLE);
                notify_tv.setText("Notify " + assignnaemsstr1);
            }
        }

        edit_rl.setVisibility(View.VISIBLE);
        initreminder(mReminderList);

        // Formats the trip's date range from the normalized start and end times in the user's
        // chosen time zone.
        String dateString = DateFormateHelper.getDate(tripDao.getFc_startTime(),tripDao.getFc_endTime(),timeZone);

        details_title.setText(tripDao.getFc_title());
        details_date.setText(dateString);
        // Loads the trip's child expenses. Their start times are normalized the same way as the
        // trip's, so filterExpensesByTime compares values in the same unit. The loop variable
        // shadows the tripDao field.
        ArrayList<TripDao> tripDaos = db.getallexpensParentId(circleID,tripDao.getFc_dataId(),1,userID,"",1);
        for (int i = 0; i < tripDaos.size(); i++) {
            TripDao tripDao = tripDaos.get(i);
            tripDao.setFc_startTime(ColorUtil.parseSecondsToMillis(tripDao.getFc_startTime())+"");
        }
        // The filtered list is passed to setTripAmount, and the total shown is read from the
        // trip's fc_amount right after that call.
        ColorUtil.filterExpensesByTime(tripDao.getFc_startTime(),tripDao.getFc_endTime(),tripDaos);
        db.setTripAmount(tripDao,circleID,userID,tripDaos);
        details_total_value.setText(MyApplication.symbol+ ColorUtil.formatMoney(tripDao.getFc_amount()));

        // setlinks runs after the plain setText, so the text with link spans replaces the plain
        // note whenever phone numbers or URLs are found.
        if (tripDao.getFc_note() != null && !tripDao.getFc_note().equals("")) {
            desc_line.setVisibility(View.VISIBLE);
            desc_rl.setVisibility(View.VISIBLE);
            desc_tv.setText(tripDao.getFc_note());
            setlinks();
        } else {
            desc_rl.setVisibility(View.GONE);
            desc_line.setVisibility(View.GONE);
        }

        // The creator is found by matching fc_publicString against the circle members, and the
        // last match wins. When the creator is not a member, the "created by" line is hidden.
        String created = tripDao.getFc_publicString();
        String createname = "";
        for(int i =0;i<userDaos.size();i++){
            if(userDaos.get(i).getUserID().equals(created)){
                createname = userDaos.get(i).getUserName();
            }
        }
        String createby = context.getString(R.string.Event_CreateBy);
        if(!createname.equals("")){
            details_bywho.setText(createby + " " + createname);
            details_bywho.setVisibility(View.VISIBLE);
        }else {
            details_bywho.setVisibility(View.GONE);
        }


        // Appending " " gives whichPeople the same form as allemails. A null value becomes "null
        // ", which never matches, and the null check below then skips it.
        String whichPeople = tripDao.getFc_whichPeople();
        share_lin.removeAllViews();
        if ( (whichPeople + " ").equals(allemails)) {
            MyUserIcon view = new MyUserIcon(context);
            view.setinfo(null, 5,true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip25,dip25);
            lp.setMargins(0, 0, dip5,0);
            view.setLayoutParams(lp);
            share_lin.addView(view);
        } else {
            if(whichPeople != null){
                shareemails = whichPeople;
                // Works out how many 30dp icons fit in the screen width minus 88dp. Example: a
                // 1080 px screen at 3x density gives (1080 − 264) / 90 = 9 icons.
                int width = context.getWindowManager().getDefaultDisplay().getWidth();
                int totalwidth = width - DateFormateHelper.dip2px(context, 88);
                int itemwidth = DateFormateHelper.dip2px(context, 30);
                int num = totalwidth / itemwidth;
                if (shareemails != null && !shareemails.equals("")) {
                    String emailstr = shareemails;
                    String[] friendIds = emailstr.split(" ");
                    shareemails = "";
                    // Keep only ids that belong to members of the circle
                    for (int i = 0; i < friendIds.length; i++) {
                        // isfind ends as false only when the id matches a member, and only those
                        // ids are written back into shareemails.
                        boolean isfind = true;
                        for (int j = 0; j < userDaos.size(); j++) {
                            if (friendIds[i].equals(userDaos.get(j).getUserID())) {
                                isfind = false;
                                break;
                            } else {
                                isfind = true;
                            }
                        }
                        if (!isfind) {
                            shareemails = shareemails + friendIds[i] + " ";
                        }
                    }
                }

                // Draws icons for the first num ids and adds a "+N" label for the rest. Each icon
                // uses the member's base64 avatar when it decodes to a bitmap, and otherwise falls
                // back to setinfo.
                if (shareemails != null && !shareemails.equals("")) {
                    String emailstr = shareemails;
                    String[] emails = emailstr.split(" ");
                    int length = 0;
                    if (emails.length <= num) {
                        length = emails.length;
                    } else {
                        length = num;
                    }
                    for (int i = 0; i < length; i++) {
                        MyUserIcon view = new MyUserIcon(context);
                        // Cannot be null here, because the filtering above kept only ids that
                        // match a circle member.
                        UserDao userDao = getuser(emails[i]);
                        Bitmap imagebitmap = ImageUtils.toCircleBitmapFromBase64(userDao.getUserIcon(),true);
                        if (imagebitmap != null) {
                            view.setImageBitmap(imagebitmap);
                        } else {
                            view.setinfo(userDao, 5,false);
                        }
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip25,dip25);
                        lp.setMargins(0, 0, dip5,0);
                        view.setLayoutParams(lp);
                        share_lin.addView(view);
                    }
                    // Example: 12 shared ids with room for 9 icons adds the label " +3".
                    if (emails.length > num) {
                        TextView textView = new TextView(context);
                        textView.setPadding(0, 0, 0,dip5);
                        textView.setText(" +" + (emails.length - num));
                        share_lin.addView(textView);
                    }
                }

                // If the filtered ids, in order and with the trailing space, equal allemails, the
                // individual icons are replaced by the single everyone icon.
                if (shareemails.equals( allemails)) {
                    share_lin.removeAllViews();
                    MyUserIcon view = new MyUserIcon(context);
                    view.setinfo(null, 5, true);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip25, dip25);
                    lp.setMargins(0, 0, dip5,0);
                    view.setLayoutParams(lp);
                    share_lin.addView(view);
                }
            }
        }

    }

    /**
     * Shows at most five reminders and hides the alert section when there are none. The argument
     * only sets the count; each item is read from mReminderList at the same index.
     */
    private void initreminder(ArrayList<DOReminder> dos) {
        int count = 0;
        if(dos != null){
            if(dos.size() > 5){
                count = 5;
            }else {
                count = dos.size();
            }
        }

        if(count == 0){
            alert_rl.setVisibility(View.GONE);
            alert_line.setVisibility(View.GONE);
        }
        for (int i = 0; i < count; i++) {
            AlertItem ditemdao = new AlertItem();
            ditemdao.setAttime(mReminderList.get(i).getAttime());
            ditemdao.setType(mReminderList.get(i).getMethod());
            ditemdao.setMinute(mReminderList.get(i).getMinutes());
            addalertview(ditemdao,true);
        }
    }
    /**
     * Inflates one row per reminder, appends it to alert_lin and tags the row's text with its
     * AlertItem.
     */
    private void addalertview(AlertItem ditemdao,boolean isfirst) {
        View view = LayoutInflater.from(context).inflate(R.layout.trip_alertviewitem, null);
        alert_lin.addView(view);
        TextView textView = view.findViewById(R.id.remind_tv);
        textView.setText(setnotificationtext(ditemdao));
        textView.setTag(ditemdao);
    }

    /**
     * Builds a reminder label from three parts: the minute offset before the trip, the delivery
     * method, and an optional time of day.
     */
    public String setnotificationtext(AlertItem ditemdao) {
        int _min = ditemdao.getMinute();
        int type = ditemdao.getType();
        String _attime = ditemdao.getAttime();
        String textstr = "";
        // An offset of 0 minutes means a reminder on the day of the trip itself.
        if (_min == 0) {
            textstr = context.getResources().getString(R.string.ondayofevent);
        } else {
            int diffenttype = 2;
            // 10080 is the number of minutes in a week. Whole weeks are shown as weeks; any other
            // value becomes days by integer division. Examples: 20160 gives 2 weeks, 2880 gives 2
            // days, and 1500 gives 1 day.
            if (_min % (60 * 24 * 7) == 0) {
                diffenttype = 3;
                _min = _min / (60 * 24 * 7);
            } else {
                _min = _min / (60 * 24);
            }
            switch (diffenttype) {
                case 2:
                    if (_min == 1) {
                        textstr = _min + " " + context.getResources().getString(R.string.beforebyday);
                    } else {
                        textstr = _min + " " + context.getResources().getString(R.string.beforebydays);
                    }
                    break;
                case 3:
                    if (_min == 1) {
                        textstr = _min + " " + context.getResources().getString(R.string.beforebyweek);
                    } else {
                        textstr = _min + " " + context.getResources().getString(R.string.beforebyweeks);
                    }
                    break;
            }
        }

        // Any non-zero method type adds the "as email" suffix.
        if (type != 0) {
            textstr = textstr + " " + context.getString(R.string.asemail);
        }

        // attime must have at least four characters in HHMM form, e.g. "0830" gives hour 8 and
        // minute 30. The formatted time replaces the literal "09:00" inside the attime string
        // resource.
        if (_attime != null && !_attime.equals("")) {
            String hour = _attime.substring(0,2);
            String minute = _attime.substring(2,4);
            String finaltime = DateFormateHelper.getattimeformate(Integer.parseInt(hour), Integer.parseInt(minute));
            textstr = textstr + " " + context.getResources().getString(R.string.attime).replace("09:00", finaltime);
        }

        return textstr;
    }

    /**
     * Builds one SpannableString holding both the phone and the URL spans, so a single text can
     * carry both kinds of link.
     */
    private void setlinks() {
        String content = tripDao.getFc_note();
        ArrayList<MemoPattersDao> phonenumlist = DateFormateHelper.getPhonenumbers(content);
        SpannableString textSpanphone = new SpannableString(content);

        if(phonenumlist != null && phonenumlist.size()>0){
            for(int i =0;i<phonenumlist.size();i++){
                final MemoPattersDao phone = phonenumlist.get(i);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                textSpanphone.setSpan(underlineSpan,phone.getStart(),phone.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // ACTION_DIAL only opens the dialer with the number filled in. Any exception from
                // starting it, such as no dialer being installed, is caught and ignored.
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        try{
                            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone.getContent()));
                            context.startActivity(intent);
                        }catch (Exception e){
                        }
                    }
                };
                textSpanphone.setSpan(clickableSpan,phone.getStart(),phone.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The text is set again after the URL pass so that both kinds of span end up on
            // screen. LinkMovementMethod is needed for the spans to receive taps.
            desc_tv.setText(textSpanphone);
            desc_tv.setMovementMethod(LinkMovementMethod.getInstance());
        }


        ArrayList<MemoPattersDao> urllist = DateFormateHelper.getmemourls(content);

        if(urllist != null && urllist.size()>0){
            for(int i =0;i<urllist.size();i++){
                final MemoPattersDao urldao = urllist.get(i);
                PackageManager pckManager = context.getPackageManager();
                if(!urldao.getContent().contains("http")){
                    urldao.setContent("http://" + urldao.getContent());
                }
                Intent url = new Intent(Intent.ACTION_VIEW, Uri.parse(urldao.getContent()));
                List<ResolveInfo> resolveInfoList = pckManager.queryIntentActivities(url, 0);
                if (!resolveInfoList.isEmpty()) {
                    URLSpan urlSpan = new URLSpan(urldao.getContent());
                    textSpanphone.setSpan(urlSpan, urldao.getStart(), urldao.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            desc_tv.setText(textSpanphone);
            desc_tv.setMovementMethod(LinkMovementMethod.getInstance());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens CreateTripActivity in update mode with the trip id, then closes whichever of
            // the two detail dialogs was shown.
            case R.id.edit_rl:
                Intent intent = new Intent();
                intent.setClass(context, CreateTripActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate", 1);
                bundle.putString("tripID", tripDao.getFc_dataId());
                intent.putExtras(bundle);
                context.startActivity(intent);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                break;
            case R.id.delete_rl:
                // Both buttons are built with null listeners; the positive handler is attached
                // after show() because getButton returns the button only once the dialog is shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.tripdeletemessage)
                        .setPositiveButton(R.string.dialogok, null)
                        .setNegativeButton(R.string.dialogcancel, null);

                // This local dialog shadows the field. Inside the lambda, this.dialog still refers
                // to the detail dialog, because a lambda does not rebind this.
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                    dialog.dismiss();
                    // Deletion is a soft delete: the trip is flagged as deleted, stamped with the
                    // current time and marked for sync before being saved. The global update flag
                    // is then set and the caller's refresh callback runs.
                    tripDao.setFc_hasDelete(1);
                    tripDao.setFc_dataUpdateTime(System.currentTimeMillis());
                    tripDao.setSyncstatus(1);
                    db.updatedeletetrip(tripDao,userID,userDao.getUserName());
                    MyApplication.needupdate = true;

                    if(this.dialog != null) {
                        this.dialog.dismiss();
                    }
                    if(alertDialog != null && alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }
                    if (longClickInterface != null) {
                        longClickInterface.refresh();
                    }

                });
                break;
        }

    }

    /**
     * Resolves the given ids to member names. Only if at least one name resolves and the trip is
     * private (privacy 0) does it start a background thread that publishes a push message and
     * emails the members.
     */
    private void publish(EventDao eventDao, TaskDao taskDao, BirthdayRecord birthdayDao, String _assignemails) {
        String assnames = "";
        if (_assignemails != null && !_assignemails.equals("")) {
            String assignemailstr = _assignemails;
            String emails[] = assignemailstr.split(" ");
            for (int i = 0; i < emails.length; i++) {
                UserDao userDao = getuser(emails[i]);
                if (userDao != null) {
                    if (i != emails.length - 1) {
                        assnames = assnames + userDao.getUserName() + ", ";
                    } else {
                        assnames = assnames + userDao.getUserName();
                    }
                }

            }
        }
        if (assnames != null && !assnames.equals("")) {
            if (privacy == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        PushHelper pushPublish = new PushHelper(context,userDao.getCircleID(),db);
                        String mContent;
                        mContent = pushPublish.setsnsid(context,eventDao, taskDao, birthdayDao, null,null,null,userDao.getUserName(),false,TripDetailsDailog.this.userID);
                        try {
                            pushPublish.setpublish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }



                        String emailstr = _assignemails;
                        //发送邮件
                        String[] emails = emailstr.split(" ");
                        String content = mContent;
                        // The push content must contain a newline: the text before the first one
                        // becomes the email subject and the rest becomes the body, e.g.
                        // "Title\nBody" gives "Title" and "Body".
                        int index = content.indexOf("\n");
                        int length = content.length();
                        String htmlcontent = content.substring(index + 1, length);
                        String tempsubtitle = content.substring(0, index);

                        // Email goes only to ids that resolve to circle members with email
                        // notification set to 1 and whose email differs from the current user id.
                        for(int j = 0; j < emails.length; j++) {
                            UserDao user = getuser(emails[j]);
                            if(user != null) {
                                if(user.getEmailnotification() == 1) {
                                    if(!user.getUserEmail().equals(userID)) {
                                        GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
                                        DateFormateHelper.sendemail(context,user.getUserEmail(), tempsubtitle, htmlcontent, userDao.getUserName(),user.getUserName());
                                    }
                                }
                            }
                        }

                    }
                }).start();
            }
        }
    }


    /**
     * Scans every circle member and keeps the last one whose id matches; returns null when none
     * match.
     */
    private UserDao getuser(String id) {
        UserDao userDao = null;
        for (int j = 0; j < userDaos.size(); j++) {
            if (userDaos.get(j).getUserID().equals(id)) {
                userDao = userDaos.get(j);
            }
        }
        return userDao;
    }


}
