/*
 * Hosts three child calendar views (month, agenda and week) in one container and switches between
 * them by the shared MyApplication.whichview value: 2 is month, 8 is agenda and 10 is week. Each
 * child is kept in a keyed map, so it is created once and afterwards only shown or hidden. The
 * fragment also builds the themed three-part selector above the container and keeps a
 * space-separated string of user IDs that chooses whose events the children display. onCreate
 * reads preferences and recovers restored children, onCreateView builds the views and then runs
 * initdata and setfragment, and onResume rebuilds the user list. Dialog, menu and host callbacks
 * pass their results on to every child held in the map.
 */
package com.obrevio.melleria.large.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ChristmasActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.dialog.InviatePeopleDialog;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.StringCaseUtil;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.FragmentInterface;
import com.obrevio.melleria.impletems.GetShareEmails;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

public class LargeCalendarAllFragment extends Fragment implements View.OnClickListener, GetShareEmails, ActivityInterface {
    private Toolbar toolbar;

    /**
     * Title row that is visible only in landscape; initviews sets it when the view is built, and
     * onConfigurationChanged updates it on rotation.
     */
    private RelativeLayout monthall_rl;
    private RelativeLayout agendar_rl;
    private TextView agendar_tv;
    private TextView month_tv;
    private TextView week_tv;
    private RelativeLayout month_rl;
    private RelativeLayout week_rl;

    /**
     * Read from preferences in onCreate and paired with the colour setting to query the circle's
     * users.
     */
    private String circleID;

    private RelativeLayout sort_rl;
    private TextView sort_tv;
    private TextView today_tv;

    private ImageView gold_iv;

    private String[] monthStringsall;

    /**
     * Child that is currently shown. setfragment hides it before it shows the next one, and
     * setfragmentrefresh passes configuration changes on to it.
     */
    private Fragment fragment;

    /**
     * Host activity captured in onCreate. It supplies resources, preferences, both toolbars and
     * startActivityForResult.
     */
    private Activity context;

    private CircleDBHelper db;
    private UserDao userDao;


    private String userid;

    /**
     * Circle users that match the current user's colour setting. initdata and onResume refresh
     * this list, and the people dialog receives it.
     */
    private ArrayList<UserDao> userDaos = new ArrayList<UserDao>();
    /**
     * Labels for the people dialog, rebuilt in onResume. "All" comes first when there are two or
     * more users, then each user's name, or the email when the name is null.
     */
    private ArrayList<String> userarray = new ArrayList<String>();

    private SPHelper spHelper ;

    /**
     * Selected user IDs, each followed by a space, for example "u1 u3 ". getshareemail pushes this
     * value to the children, and the people dialog receives it as the current selection.
     */
    private String shareemails = "";
    /**
     * Selection saved under the "calendarshowemail" preference. An empty value means nothing was
     * saved, and initdata then falls back to every user.
     */
    private String lastshareemail;
    /**
     * IDs of every user in userDaos, in the same space-terminated form. It is the fallback
     * whenever none of the selected IDs is found in it.
     */
    private String allemails;

    /**
     * Keys are "calendar", "agendar" and "week". setfragment also uses each key as the transaction
     * tag, which lets onCreate find the child again with findFragmentByTag after recreation.
     */
    private TreeMap<String, Fragment> fragments = new TreeMap<>();

    private String fragmentkey = null;
    private RelativeLayout title_rl;

    /**
     * Fill of an unselected segment: the blacktheme colour when MyApplication.backtheme is set,
     * otherwise white.
     */
    private int backcolor;

    /**
     * Stroke, ripple and unselected text colour; themealpahcolor fills focused or
     * pressed-but-unselected segments. MyApplication.whichtheme 0 to 3 chooses both, and both stay
     * 0 for any other value.
     */
    private int themeclor = 0;
    private int themealpahcolor = 0;


    /**
     * Host activity, cast in onAttach. setfragment calls it to show or hide the divider line.
     */
    FragmentInterface fragmentInterface;

    private String showothercolors;

    /**
     * Reads user ID, circle ID and saved selection from the "<package>_preferences" file, the same
     * file setfragment and onResume use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(context);
        String pkname = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(pkname+"_preferences", Context.MODE_PRIVATE);
        userid = sp.getString("userID", "");
        circleID = sp.getString("circleID", "");
        monthStringsall = context.getResources().getStringArray(R.array.monthStringsall);
        spHelper = SPHelper.getInstance(context);
        lastshareemail = sp.getString("calendarshowemail", "");
        // After recreation the child manager has already re-added the tagged children. Each one is
        // looked up by tag, and a new instance is created only when its tag is missing. All three
        // are put back into the map so setfragment finds the keys present and does not add them a
        // second time.
        if(savedInstanceState!=null){
            Fragment f1 = getChildFragmentManager().findFragmentByTag("calendar");
            Fragment f2 = getChildFragmentManager().findFragmentByTag("agendar");
            Fragment f3 = getChildFragmentManager().findFragmentByTag("week");
            // A newly created instance here is only put into the map; this transaction does not
            // add it.
            if (f1 ==null){
                f1 = new LargeCalendarFragment();
            }
            fragments.put("calendar",f1);
            if (f2 ==null){
                f2 = new LargeAgendaFragment();
            }
            fragments.put("agendar",f2);
            if (f3 ==null){
                f3 = new LargeWeekFragment();
            }
            fragments.put("week",f3);
            // Only values 2, 8 and 10 get a visibility transaction; any other whichview leaves the
            // restored children as the manager left them.
            if(MyApplication.whichview==2){
                getChildFragmentManager().beginTransaction().show(f1).hide(f2).hide(f3).commit();
            }else if(MyApplication.whichview==8){
                getChildFragmentManager().beginTransaction().show(f2).hide(f1).hide(f3).commit();
            }else if(MyApplication.whichview==10){
                getChildFragmentManager().beginTransaction().show(f3).hide(f1).hide(f2).commit();
            }

        }
        if (MyApplication.backtheme){
            backcolor = getResources().getColor(R.color.blacktheme);
        }else {
            backcolor = getResources().getColor(R.color.white);
        }
    }

    /**
     * initviews must run before initdata, because setfragment (called at the end of initdata) sets
     * selection and text colour on the segment views that initviews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View x = inflater.inflate(R.layout.largeallcalendar, container, false);
        initviews(x);
        initdata();

        return x;
    }


    /**
     * The host activity must implement FragmentInterface, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context!=null){
            fragmentInterface =(FragmentInterface) context;
        }

    }

    /**
     * Orientation is read from the activity's current resources, not from newConfig. A value that
     * is neither landscape nor portrait leaves the title row unchanged. The visible month or week
     * child is then asked to lay itself out again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            monthall_rl.setVisibility(View.VISIBLE);
        }else if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            monthall_rl.setVisibility(View.GONE);
        }
        setfragmentrefresh(false);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The boolean argument is not read. Only whichview 2 and 10 forward the change, and only when
     * the current child has the matching type; the agenda child receives nothing.
     */
    private void setfragmentrefresh(boolean b) {
        switch (MyApplication.whichview){
            case 2:
                if(fragment instanceof LargeCalendarFragment){
                    ((LargeCalendarFragment)fragment).onConfigurechange();
                }
                break;
            case 10:

                if(fragment instanceof LargeWeekFragment){
                    ((LargeWeekFragment)fragment).onConfigurechange();
                }

                break;
        }
    }

    private void initviews(View v) {
        // Both toolbars get the same menu listener. The field ends up holding the R.id.toolbar
        // instance.
        toolbar = (Toolbar)context.findViewById(R.id.toolbarheng);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        gold_iv = (ImageView)v.findViewById(R.id.gold_iv);

        monthall_rl = (RelativeLayout)v.findViewById(R.id.monthtitle_rl);
        agendar_tv = (TextView)v.findViewById(R.id.agenda_tv);
        month_tv = (TextView)v.findViewById(R.id.month_tv);
        week_tv = (TextView)v.findViewById(R.id.week_tv);

        sort_rl = (RelativeLayout)v.findViewById(R.id.sort_rl);
        sort_tv = (TextView)v.findViewById(R.id.sort_text);
        today_tv = (TextView)v.findViewById(R.id.settoday_tv);

        month_rl = (RelativeLayout)v.findViewById(R.id.month_rl);
        agendar_rl = (RelativeLayout)v.findViewById(R.id.agenda_rl);
        week_rl = (RelativeLayout)v.findViewById(R.id.week_rl);
        title_rl = (RelativeLayout)v.findViewById(R.id.title_rl);

        today_tv.setOnClickListener(this);
        sort_rl.setOnClickListener(this);
        month_rl.setOnClickListener(this);
        week_rl.setOnClickListener(this);
        agendar_rl.setOnClickListener(this);

        if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            monthall_rl.setVisibility(View.VISIBLE);
        }else if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            monthall_rl.setVisibility(View.GONE);
        }

        // The dark theme and the light theme use separate colour sets. Within each set, whichtheme
        // 0 to 3 picks blue, orange, green or purple, together with the matching today-text colour
        // state list.
        if (MyApplication.backtheme){
            switch (MyApplication.whichtheme){
                case 0:
                    themeclor = context.getResources().getColor(R.color.blackblue_theme);
                    themealpahcolor = context.getResources().getColor(R.color.blackalphablue_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_bl));
                    break;
                case 1:
                    themeclor = context.getResources().getColor(R.color.blackorange_theme);
                    themealpahcolor = context.getResources().getColor(R.color.blackalphaorange_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_or));
                    break;
                case 2:
                    themeclor = context.getResources().getColor(R.color.blackgreen_theme);
                    themealpahcolor = context.getResources().getColor(R.color.blackalphagreen_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_gr));
                    break;
                case 3:
                    themeclor = context.getResources().getColor(R.color.blackpurple_theme);
                    themealpahcolor = context.getResources().getColor(R.color.blackalphapurple_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_pu));
                    break;
            }

        }else {
            switch (MyApplication.whichtheme){
                case 0:
                    themeclor = context.getResources().getColor(R.color.blue_theme);
                    themealpahcolor = context.getResources().getColor(R.color.alphablue_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_bl));
                    break;
                case 1:
                    themeclor = context.getResources().getColor(R.color.orange_theme);
                    themealpahcolor = context.getResources().getColor(R.color.alphaorange_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_or));
                    break;
                case 2:
                    themeclor = context.getResources().getColor(R.color.green_theme);
                    themealpahcolor = context.getResources().getColor(R.color.alphagreen_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_gr));
                    break;
                case 3:
                    themeclor = context.getResources().getColor(R.color.purple_theme);
                    themealpahcolor = context.getResources().getColor(R.color.alphapurple_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_pu));
                    break;
            }

        }

        int strokeWidth = DateFormateHelper.dip2px(context, 1); // 1dp 边框宽度
        int roundRadius = DateFormateHelper.dip2px(context, 5); // 5dp 圆角半径

        // Every segment label starts in themeclor; setfragment later turns the selected one white.
        month_tv.setTextColor(themeclor);
        agendar_tv.setTextColor(themeclor);
        week_tv.setTextColor(themeclor);


        // Every segment uses three shapes with the same stroke: alpha fill for focused or
        // pressed-unselected, solid theme fill for selected, and backcolor fill by default.
        GradientDrawable tempGradientDrawable0 = new GradientDrawable();
        tempGradientDrawable0.setShape(GradientDrawable.RECTANGLE);
        tempGradientDrawable0.setStroke(strokeWidth, themeclor);
        tempGradientDrawable0.setColor(themealpahcolor);
        // Radii come in x,y pairs, clockwise from top-left. This segment rounds only its two left
        // corners.
        float[] roundArray = {
                roundRadius, roundRadius, // top-left radius in pixels
                0, 0,         // top-right radius in pixels
                0, 0, // bottom-right radius in pixels
                roundRadius, roundRadius      // bottom-left radius in pixels
        };
        tempGradientDrawable0.setCornerRadii(roundArray);

        GradientDrawable tempGradientDrawable1 = new GradientDrawable();
        tempGradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        tempGradientDrawable1.setStroke(strokeWidth, themeclor);
        tempGradientDrawable1.setColor(themeclor);
        float[] roundArray2 = {
                roundRadius, roundRadius, // top-left radius in pixels
                0, 0,         // top-right radius in pixels
                0, 0, // bottom-right radius in pixels
                roundRadius, roundRadius      // bottom-left radius in pixels
        };
        tempGradientDrawable1.setCornerRadii(roundArray2);


        GradientDrawable tempGradientDrawable = new GradientDrawable();
        tempGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        tempGradientDrawable.setStroke(strokeWidth, themeclor);
        tempGradientDrawable.setColor(backcolor);
        float[] roundArray3 = {
                roundRadius, roundRadius, // top-left radius in pixels
                0, 0,         // top-right radius in pixels
                0, 0, // bottom-right radius in pixels
                roundRadius, roundRadius      // bottom-left radius in pixels
        };
        tempGradientDrawable.setCornerRadii(roundArray3);

        // StateListDrawable uses the first state set the view matches, so this order matters. A
        // focused segment shows the alpha fill even when it is selected, and the empty set last is
        // the fallback.
        StateListDrawable tempStateListDrawable11 = new StateListDrawable();
        tempStateListDrawable11.addState(new int[]{android.R.attr.state_focused}, tempGradientDrawable0);
        tempStateListDrawable11.addState(new int[]{android.R.attr.state_selected}, tempGradientDrawable1);
        // A negative attribute means "not in this state", so this entry matches pressed while
        // unselected.
        tempStateListDrawable11.addState(new int[]{android.R.attr.state_pressed,-android.R.attr.state_selected}, tempGradientDrawable0);
        tempStateListDrawable11.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_selected}, tempGradientDrawable1);
        tempStateListDrawable11.addState(new int[]{}, tempGradientDrawable);

        month_rl.setBackgroundDrawable(tempStateListDrawable11);
        ColorStateList colorStateList = ColorStateList.valueOf(themeclor);
        // setBackground replaces the plain list set on the line above. With a null mask the ripple
        // is clipped to the list's own rounded shape, and the state fills still show beneath it.
        RippleDrawable monthripple = new RippleDrawable(colorStateList, tempStateListDrawable11,null);
        month_rl.setBackground(monthripple);


        GradientDrawable tempGradientDrawabl = new GradientDrawable();
        tempGradientDrawabl.setShape(GradientDrawable.RECTANGLE);
        tempGradientDrawabl.setStroke(strokeWidth, themeclor);
        tempGradientDrawabl.setColor(themealpahcolor);
        // The agenda segment rounds only its two right corners, the mirror of the month segment.
        float[] roundArray6 = {
                0, 0, // top-left radius in pixels
                roundRadius, roundRadius,         // top-right radius in pixels
                roundRadius, roundRadius, // bottom-right radius in pixels
                0, 0      // bottom-left radius in pixels
        };
        tempGradientDrawabl.setCornerRadii(roundArray6);


        GradientDrawable tempGradientDrawabl1 = new GradientDrawable();
        tempGradientDrawabl1.setShape(GradientDrawable.RECTANGLE);
        tempGradientDrawabl1.setStroke(strokeWidth, themeclor);
        tempGradientDrawabl1.setColor(themeclor);
        float[] roundArray7 = {
                0, 0, // top-left radius in pixels
                roundRadius, roundRadius,         // top-right radius in pixels
                roundRadius, roundRadius, // bottom-right radius in pixels
                0, 0      // bottom-left radius in pixels
        };
        tempGradientDrawabl1.setCornerRadii(roundArray7);
        GradientDrawable tempGradientDrawabla = new GradientDrawable();
        tempGradientDrawabla.setShape(GradientDrawable.RECTANGLE);
        tempGradientDrawabla.setStroke(strokeWidth, themeclor);
        tempGradientDrawabla.setColor(backcolor);
        float[] roundArray8 = {
                0, 0, // top-left radius in pixels
                roundRadius, roundRadius,         // top-right radius in pixels
                roundRadius, roundRadius, // bottom-right radius in pixels
                0, 0      // bottom-left radius in pixels
        };
        tempGradientDrawabla.setCornerRadii(roundArray8);

        StateListDrawable tempStateListDrawable13 = new StateListDrawable();
        tempStateListDrawable13.addState(new int[]{android.R.attr.state_focused}, tempGradientDrawabl);
        tempStateListDrawable13.addState(new int[]{android.R.attr.state_selected}, tempGradientDrawabl1);
        tempStateListDrawable13.addState(new int[]{android.R.attr.state_pressed,-android.R.attr.state_selected}, tempGradientDrawabl);
        tempStateListDrawable13.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_selected}, tempGradientDrawabl1);
        tempStateListDrawable13.addState(new int[]{}, tempGradientDrawabla);

        agendar_rl.setBackgroundDrawable(tempStateListDrawable13);
        RippleDrawable agendaripple = new RippleDrawable(colorStateList, tempStateListDrawable13,null);
        agendar_rl.setBackground(agendaripple);


        GradientDrawable tempGradientDrawabl3 = new GradientDrawable();
        tempGradientDrawabl3.setShape(GradientDrawable.RECTANGLE);
        tempGradientDrawabl3.setStroke(strokeWidth, themeclor);
        tempGradientDrawabl3.setColor(themealpahcolor);
        // The week segment has zero radii on every corner, so its shape is a plain square-edged
        // rectangle.
        float[] roundArray9 = {
                0, 0, // top-left radius in pixels
                0, 0,         // top-right radius in pixels
                0, 0, // bottom-right radius in pixels
                0, 0      // bottom-left radius in pixels
        };
        tempGradientDrawabl3.setCornerRadii(roundArray9);


        GradientDrawable tempGradientDrawabl4 = new GradientDrawable();
        tempGradientDrawabl4.setShape(GradientDrawable.RECTANGLE);
        tempGradientDrawabl4.setStroke(strokeWidth, themeclor);
        tempGradientDrawabl4.setColor(themeclor);
        float[] roundArray10 = {
                0, 0, // top-left radius in pixels
                0, 0,         // top-right radius in pixels
                0, 0, // bottom-right radius in pixels
                0, 0      // bottom-left radius in pixels
        };
        tempGradientDrawabl4.setCornerRadii(roundArray10);

        GradientDrawable tempGradientDrawabl5 = new GradientDrawable();
        tempGradientDrawabl5.setShape(GradientDrawable.RECTANGLE);
        tempGradientDrawabl5.setStroke(strokeWidth, themeclor);
        tempGradientDrawabl5.setColor(backcolor);
        float[] roundArray11 = {
                0, 0, // top-left radius in pixels
                0, 0,         // top-right radius in pixels
                0, 0, // bottom-right radius in pixels
                0, 0      // bottom-left radius in pixels
        };
        tempGradientDrawabl5.setCornerRadii(roundArray11);
        StateListDrawable tempStateListDrawable14 = new StateListDrawable();
        tempStateListDrawable14.addState(new int[]{android.R.attr.state_focused}, tempGradientDrawabl3);
        tempStateListDrawable14.addState(new int[]{android.R.attr.state_selected}, tempGradientDrawabl4);
        tempStateListDrawable14.addState(new int[]{android.R.attr.state_pressed,-android.R.attr.state_selected}, tempGradientDrawabl3);
        tempStateListDrawable14.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_selected}, tempGradientDrawabl4);
        tempStateListDrawable14.addState(new int[]{}, tempGradientDrawabl5);

        week_rl.setBackgroundDrawable(tempStateListDrawable14);
        RippleDrawable ripple = new RippleDrawable(colorStateList, tempStateListDrawable14,null);
        week_rl.setBackground(ripple);

        // Only for the Finnish locale, the title row's layout parameters are replaced with a 400dp
        // by 40dp box, centred horizontally, with 16dp top and side margins and no bottom margin.
        String userlanguage = StringCaseUtil.changelowcase(Locale.getDefault().getLanguage());
        if (userlanguage.equals("fi")){
            RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(DateFormateHelper.dip2px(context, 400),DateFormateHelper.dip2px(context, 40));
            tempParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tempParams.setMargins(DateFormateHelper.dip2px(context, 16),DateFormateHelper.dip2px(context, 16),DateFormateHelper.dip2px(context, 16),0);
            title_rl.setLayoutParams(tempParams);
        }

    }
    /**
     * Loads the current user, reads that user's colour setting and queries the circle users that
     * match it. All their IDs are joined into allemails, for example "u1 u2 ".
     */
    private void initdata() {
        userDao = db.getuserbyuserID(userid);
        String setcolor = userDao.getOtherusercolors();
        showothercolors = setcolor;
        userDaos = db.getuserbycircleidandsetcolor(circleID,setcolor,userid);
        shareemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            // Each ID is followed by a space, which leaves a trailing space; split(" ") later
            // drops the trailing empty token.
            shareemails += userDaos.get(i).getUserID() + " ";
        }
        allemails = shareemails;

        // With no saved selection, every user is selected.
        if(lastshareemail==null||lastshareemail.equals("")){
            lastshareemail = shareemails;
        }

        shareemails = lastshareemail;

        // The saved selection is kept if any of its IDs appears in allemails. With allemails "u1
        // u2 " and saved "u9 ", nothing matches, so the selection becomes "u1 u2 ". The test is a
        // substring check, so "u1" is also found inside "u10 ".
        String[] shares = shareemails.split(" ");

        // When both strings are empty, the split yields one empty token and contains("") is true,
        // so shareemails stays empty.
        boolean isexit = false;
        for (int i = 0; i <shares.length; i++) {
            if(allemails.contains(shares[i])){
                isexit = true;
                break;
            }
        }
        if (isexit==false){
            shareemails = allemails;
        }


        setfragment();
    }

    /**
     * Hides the current child and picks the key and selected segment from whichview; any value
     * other than 8 or 10 falls back to month. It saves "defaultview" as 1 for month, 2 for agenda
     * or 3 for week, then reuses the child from the map or creates one.
     */
    public  void setfragment(){
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        String pkname = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(pkname+"_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if(fragment!=null){
            ft.hide(fragment);
        }

        // Divider line flag: on for month and week, off for agenda. The dark theme always turns it
        // off further down.
        boolean istran = true;

        if(MyApplication.whichview==2){
            fragmentkey = "calendar";

            month_rl.setSelected(true);
            agendar_rl.setSelected(false);
            week_rl.setSelected(false);

            month_tv.setTextColor(context.getResources().getColor(R.color.white));
            agendar_tv.setTextColor(themeclor);
            week_tv.setTextColor(themeclor);

            editor.putInt("defaultview", 1);

            istran=true;
        }else if(MyApplication.whichview==8){
            fragmentkey = "agendar";

            month_rl.setSelected(false);
            agendar_rl.setSelected(true);
            week_rl.setSelected(false);

            month_tv.setTextColor(themeclor);
            agendar_tv.setTextColor(context.getResources().getColor(R.color.white));
            week_tv.setTextColor(themeclor);

            editor.putInt("defaultview", 2);

            istran=false;
        }else if(MyApplication.whichview==10){
            fragmentkey = "week";

            month_rl.setSelected(false);
            agendar_rl.setSelected(false);
            week_rl.setSelected(true);

            month_tv.setTextColor(themeclor);
            agendar_tv.setTextColor(themeclor);
            week_tv.setTextColor(context.getResources().getColor(R.color.white));
            editor.putInt("defaultview", 3);

            istran=true;
        }else {
            fragmentkey = "calendar";

            month_rl.setSelected(true);
            agendar_rl.setSelected(false);
            week_rl.setSelected(false);

            month_tv.setTextColor(context.getResources().getColor(R.color.white));
            agendar_tv.setTextColor(themeclor);
            week_tv.setTextColor(themeclor);

            editor.putInt("defaultview", 1);

            istran=true;
        }

        // commit writes the preference synchronously, before the transaction runs.
        editor.commit();

        if(fragmentkey==null){
            fragmentkey = "calendar";
        }

        if(fragments==null){
            fragments = new TreeMap<>();
        }
        // A key mapped to null gets a new instance of the type that whichview names, stored under
        // that key. No add is issued on this path.
        if(fragments.containsKey(fragmentkey)){
            fragment = fragments.get(fragmentkey);
            if(fragment==null){
                if(MyApplication.whichview==2){
                    fragment = new LargeCalendarFragment();
                }else if(MyApplication.whichview==8){
                    fragment = new LargeAgendaFragment();
                }else if(MyApplication.whichview==10){
                    fragment = new LargeWeekFragment();
                }else {
                    fragment = new LargeCalendarFragment();
                }

                fragments.put(fragmentkey,fragment);
            }
        }else {
            // Only a child created on this path is added to R.id.month_fragment, with its key as
            // the tag that onCreate later searches for.
            if(MyApplication.whichview==2){
                fragment = new LargeCalendarFragment();
            }else if(MyApplication.whichview==8){
                fragment = new LargeAgendaFragment();
            }else if(MyApplication.whichview==10){
                fragment = new LargeWeekFragment();
            }else {
                fragment = new LargeCalendarFragment();
            }
            fragments.put(fragmentkey,fragment);
            ft.add(R.id.month_fragment, fragment,fragmentkey);
        }


        // When the selection has not changed, the same child is hidden above and shown here in one
        // transaction, so it stays visible.
        ft.show(fragment);
        // commitAllowingStateLoss does not throw if the host has already saved its state. In that
        // case the change can be lost when the state is restored.
        ft.commitAllowingStateLoss();
        // the divider line is hidden in the dark theme
        if(istran && MyApplication.backtheme){
            istran = false;
        }

        // The interface is null only if onAttach received a null context.
        if(fragmentInterface!=null){
            fragmentInterface.setlinevisible(istran);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Month switching is gated on MyApplication.isIAB. Without it, the gold purchase flow
            // starts and whichview stays as it was.
            case R.id.month_rl:
                if (MyApplication.isIAB){
                    MyApplication.whichview = 2;
                    setfragment();
                }else {
                    ColorUtil.startGoldPurchase(context, false, 1, -1);
                }

                break;
            case R.id.week_rl:
                MyApplication.whichview = 10;
                setfragment();
                break;
            case R.id.agenda_rl:
                MyApplication.whichview = 8;
                setfragment();
                break;
            // Sends "today" only to the child of the current view, and only if that child is in
            // the map and not null.
            case R.id.settoday_tv:
                if(MyApplication.whichview==2){
                    if(fragments.containsKey("calendar")){
                        LargeCalendarFragment largeCalendarFragment = (LargeCalendarFragment)fragments.get("calendar");
                        if(largeCalendarFragment!=null){
                            largeCalendarFragment.settoday();
                        }
                    }
                }
                if(MyApplication.whichview==8){
                    if(fragments.containsKey("agendar")){
                        LargeAgendaFragment largeAgendaFragment = (LargeAgendaFragment)fragments.get("agendar");
                        if(largeAgendaFragment!=null){
                            largeAgendaFragment.settoday();
                        }
                    }
                }
                if(MyApplication.whichview==10){
                    if(fragments.containsKey("week")){
                        LargeWeekFragment largeWeekFragment = (LargeWeekFragment)fragments.get("week");
                        if(largeWeekFragment!=null){
                            largeWeekFragment.settoday();
                        }
                    }

                }
                break;
            case R.id.sort_rl:
                // Opens the people dialog with the current users, selection and labels, then
                // registers this fragment as its GetShareEmails receiver.
                InviatePeopleDialog inviatePeopleDialog = new InviatePeopleDialog(context, userDaos, shareemails,userarray,null, 1, true);
                inviatePeopleDialog.show();
                inviatePeopleDialog.setsharegaremeail(this);
                break;
        }
    }

    /**
     * Only stores the new selection. Unlike getshareemail, it does not pass the value on to the
     * children.
     */
    public void setparentshareemails(String shareemails){
        this.shareemails = shareemails;
    }


    /**
     * Shows the gold icon only when there is no purchase. Reloads the selection when another
     * screen changed it, then refetches the users and trims the selection to users that still
     * exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isPurchased = MyApplication.isIAB;
        if (isPurchased) {
            gold_iv.setVisibility(View.GONE);
        } else {
            gold_iv.setVisibility(View.VISIBLE);
        }

        String pkname = context.getPackageName();
        SharedPreferences sp = context.getSharedPreferences(pkname+"_preferences", Context.MODE_PRIVATE);

        // The changeshowwho flag is cleared after use, so a changed saved selection is pushed to
        // the children once. An empty saved value only clears the flag.
        if(MyApplication.changeshowwho) {
            lastshareemail = sp.getString("calendarshowemail", "");
            if (lastshareemail != null && !lastshareemail.equals("")) {
                shareemails = lastshareemail;
                getshareemail(shareemails);
            }
            MyApplication.changeshowwho=false;
        }


        // The user ID is read again, so a changed account in preferences is picked up on every
        // resume.
        userid = sp.getString("userID", "");
        userDao = db.getuserbyuserID(userid);
        String setcolor = userDao.getOtherusercolors();
        showothercolors = setcolor;
        userDaos = db.getuserbycircleidandsetcolor(circleID,setcolor,userid);
        String[] shares = shareemails.split(" ");

        allemails = "";
        for (int i = 0; i < userDaos.size(); i++) {
            allemails += userDaos.get(i).getUserID() + " ";
        }
        shares = shareemails.split(" ");

        boolean isexit = false;
        for (int i = 0; i <shares.length; i++) {
            if(allemails.contains(shares[i])){
                isexit = true;
                break;
            }
        }
        // With no match, every user is selected. Otherwise only IDs present in the current list
        // are kept, in userDaos order. For users [u1,u2,u3] and selection "u3 u1 x ", the result
        // is "u1 u3 ".
        if (isexit==false){
            shareemails = allemails;
        }else {
            String tempshareemail = "";
            for (int i = 0; i < userDaos.size(); i++) {
                // The inner loop runs over every token, so an ID that appears twice in the
                // selection is added twice.
                for (int j = 0; j <shares.length; j++) {
                    if (userDaos.get(i).getUserID().equals(shares[j])){
                        tempshareemail += userDaos.get(i).getUserID() + " ";
                    }
                }

            }
            shareemails =tempshareemail;
        }

        // With no users, the loops do nothing, so userarray and shareemails both end up empty.
        if(userDaos.size()==0) {
            userarray.clear();
            if(userDaos.size() > 1) {
                userarray.add("All");
            }
            for (int i = 0; i < userDaos.size(); i++) {
                if(userDaos.get(i).getUserName()==null){
                    userarray.add(userDaos.get(i).getUserEmail());
                }else {
                    userarray.add(userDaos.get(i).getUserName());
                }
            }
            shareemails = "";
            for (int i = 0; i <userDaos.size(); i++) {
                shareemails += userDaos.get(i).getUserID() + " ";
            }
        }else if(userDaos.size()==1) {
            userarray.clear();
            for (int i = 0; i < userDaos.size(); i++) {
                if(userDaos.get(i).getUserName()==null){
                    userarray.add(userDaos.get(i).getUserEmail());
                }else {
                    userarray.add(userDaos.get(i).getUserName());
                }
            }
        }else {
            userarray.clear();
            userarray.add("All");
            for (int i = 0; i < userDaos.size(); i++) {
                if(userDaos.get(i).getUserName()==null){
                    userarray.add(userDaos.get(i).getUserEmail());
                }else {
                    userarray.add(userDaos.get(i).getUserName());
                }
            }

        }
    }

    /**
     * Stores the selection and passes it to every child in the map, shown or hidden, skipping null
     * entries. The people dialog and onResume both reach this method.
     */
    @Override
    public void getshareemail(String shareemails) {
        this.shareemails = shareemails;
        if(fragments.containsKey("calendar")){
            LargeCalendarFragment largeCalendarFragment = (LargeCalendarFragment)fragments.get("calendar");
            if(largeCalendarFragment!=null){
                largeCalendarFragment.setchildshareemail(shareemails);
            }
        }
        if(fragments.containsKey("agendar")){
            LargeAgendaFragment largeAgendaFragment = (LargeAgendaFragment)fragments.get("agendar");
            if(largeAgendaFragment!=null){
                largeAgendaFragment.setchildshareemail(shareemails);
            }
        }
        if(fragments.containsKey("week")){
            LargeWeekFragment largeWeekFragment = (LargeWeekFragment)fragments.get("week");
            if(largeWeekFragment!=null){
                largeWeekFragment.setchildshareemail(shareemails);
            }
        }
    }

    @Override
    public void fragmentrefresh(boolean backtheme) {
        // Returns early when the fragment is not attached, because the steps below read views and
        // activity resources.
        if (!isAdded()){
            return;
        }
        if(fragments.containsKey("calendar")){
            LargeCalendarFragment largeCalendarFragment = (LargeCalendarFragment)fragments.get("calendar");
            if(largeCalendarFragment!=null){
                largeCalendarFragment.fragmentrefresh(backtheme);
            }
        }
        if(fragments.containsKey("agendar")){
            LargeAgendaFragment largeAgendaFragment = (LargeAgendaFragment)fragments.get("agendar");
            if(largeAgendaFragment!=null){
                largeAgendaFragment.fragmentrefresh(backtheme);
            }
        }
        if(fragments.containsKey("week")){
            LargeWeekFragment largeWeekFragment = (LargeWeekFragment)fragments.get("week");
            if(largeWeekFragment!=null){
                largeWeekFragment.fragmentrefresh(backtheme);
            }
        }
        // Only when the flag is true are font sizes reapplied and the selector rebuilt. The
        // colours come from blue_theme, orange_theme, green_theme or purple_theme and their alpha
        // variants, and backcolor is not recomputed.
        if (backtheme){

            setfontsize();

            switch (MyApplication.whichtheme){
                case 0:
                    themeclor = context.getResources().getColor(R.color.blue_theme);
                    themealpahcolor = context.getResources().getColor(R.color.alphablue_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_bl));
                    break;
                case 1:
                    themeclor = context.getResources().getColor(R.color.orange_theme);
                    themealpahcolor = context.getResources().getColor(R.color.alphaorange_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_or));
                    break;
                case 2:
                    themeclor = context.getResources().getColor(R.color.green_theme);
                    themealpahcolor = context.getResources().getColor(R.color.alphagreen_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_gr));
                    break;
                case 3:
                    themeclor = context.getResources().getColor(R.color.purple_theme);
                    themealpahcolor = context.getResources().getColor(R.color.alphapurple_theme);
                    today_tv.setTextColor(context.getResources().getColorStateList(R.drawable.calendar_textview_back_pu));
                    break;
            }
            int strokeWidth = DateFormateHelper.dip2px(context, 1); // 1dp 边框宽度
            int roundRadius = DateFormateHelper.dip2px(context, 5); // 5dp 圆角半径

            month_tv.setTextColor(themeclor);
            agendar_tv.setTextColor(themeclor);
            week_tv.setTextColor(themeclor);


            GradientDrawable tempGradientDrawable0 = new GradientDrawable();
            tempGradientDrawable0.setShape(GradientDrawable.RECTANGLE);
            tempGradientDrawable0.setStroke(strokeWidth, themeclor);
            tempGradientDrawable0.setColor(themealpahcolor);
            float[] roundArray = {
                    roundRadius, roundRadius, // top-left radius in pixels
                    0, 0,         // top-right radius in pixels
                    0, 0, // bottom-right radius in pixels
                    roundRadius, roundRadius      // bottom-left radius in pixels
            };
            tempGradientDrawable0.setCornerRadii(roundArray);

            GradientDrawable tempGradientDrawable1 = new GradientDrawable();
            tempGradientDrawable1.setShape(GradientDrawable.RECTANGLE);
            tempGradientDrawable1.setStroke(strokeWidth, themeclor);
            tempGradientDrawable1.setColor(themeclor);
            float[] roundArray2 = {
                    roundRadius, roundRadius, // top-left radius in pixels
                    0, 0,         // top-right radius in pixels
                    0, 0, // bottom-right radius in pixels
                    roundRadius, roundRadius      // bottom-left radius in pixels
            };
            tempGradientDrawable1.setCornerRadii(roundArray2);



            GradientDrawable tempGradientDrawable = new GradientDrawable();
            tempGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            tempGradientDrawable.setStroke(strokeWidth, themeclor);
            tempGradientDrawable.setColor(backcolor);
            float[] roundArray3 = {
                    roundRadius, roundRadius, // top-left radius in pixels
                    0, 0,         // top-right radius in pixels
                    0, 0, // bottom-right radius in pixels
                    roundRadius, roundRadius      // bottom-left radius in pixels
            };
            tempGradientDrawable.setCornerRadii(roundArray3);

            // The state order matches initviews, so focused still takes priority over selected.
            // These backgrounds are plain state lists, without the ripple wrapper initviews adds.
            StateListDrawable tempStateListDrawable11 = new StateListDrawable();
            tempStateListDrawable11.addState(new int[]{android.R.attr.state_focused}, tempGradientDrawable0);
            tempStateListDrawable11.addState(new int[]{android.R.attr.state_selected}, tempGradientDrawable1);
            tempStateListDrawable11.addState(new int[]{android.R.attr.state_pressed,-android.R.attr.state_selected}, tempGradientDrawable0);
            tempStateListDrawable11.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_selected}, tempGradientDrawable1);
            tempStateListDrawable11.addState(new int[]{}, tempGradientDrawable);

            month_rl.setBackgroundDrawable(tempStateListDrawable11);

            GradientDrawable tempGradientDrawabl = new GradientDrawable();
            tempGradientDrawabl.setShape(GradientDrawable.RECTANGLE);
            tempGradientDrawabl.setStroke(strokeWidth, themeclor);
            tempGradientDrawabl.setColor(themealpahcolor);
            float[] roundArray6 = {
                    0, 0, // top-left radius in pixels
                    roundRadius, roundRadius,         // top-right radius in pixels
                    roundRadius, roundRadius, // bottom-right radius in pixels
                    0, 0      // bottom-left radius in pixels
            };
            tempGradientDrawabl.setCornerRadii(roundArray6);


            GradientDrawable tempGradientDrawabl1 = new GradientDrawable();
            tempGradientDrawabl1.setShape(GradientDrawable.RECTANGLE);
            tempGradientDrawabl1.setStroke(strokeWidth, themeclor);
            tempGradientDrawabl1.setColor(themeclor);
            float[] roundArray7 = {
                    0, 0, // top-left radius in pixels
                    roundRadius, roundRadius,         // top-right radius in pixels
                    roundRadius, roundRadius, // bottom-right radius in pixels
                    0, 0      // bottom-left radius in pixels
            };
            tempGradientDrawabl1.setCornerRadii(roundArray7);


            GradientDrawable tempGradientDrawabla = new GradientDrawable();
            tempGradientDrawabla.setShape(GradientDrawable.RECTANGLE);
            tempGradientDrawabla.setStroke(strokeWidth, themeclor);
            tempGradientDrawabla.setColor(backcolor);
            float[] roundArray8 = {
                    0, 0, // top-left radius in pixels
                    roundRadius, roundRadius,         // top-right radius in pixels
                    roundRadius, roundRadius, // bottom-right radius in pixels
                    0, 0      // bottom-left radius in pixels
            };
            tempGradientDrawabla.setCornerRadii(roundArray8);

            StateListDrawable tempStateListDrawable13 = new StateListDrawable();
            tempStateListDrawable13.addState(new int[]{android.R.attr.state_focused}, tempGradientDrawabl);
            tempStateListDrawable13.addState(new int[]{android.R.attr.state_selected}, tempGradientDrawabl1);
            tempStateListDrawable13.addState(new int[]{android.R.attr.state_pressed,-android.R.attr.state_selected}, tempGradientDrawabl);
            tempStateListDrawable13.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_selected}, tempGradientDrawabl1);
            tempStateListDrawable13.addState(new int[]{}, tempGradientDrawabla);

            agendar_rl.setBackgroundDrawable(tempStateListDrawable13);



            GradientDrawable tempGradientDrawabl3 = new GradientDrawable();
            tempGradientDrawabl3.setShape(GradientDrawable.RECTANGLE);
            tempGradientDrawabl3.setStroke(strokeWidth, themeclor);
            tempGradientDrawabl3.setColor(themealpahcolor);
            float[] roundArray9 = {
                    0, 0, // top-left radius in pixels
                    0, 0,         // top-right radius in pixels
                    0, 0, // bottom-right radius in pixels
                    0, 0      // bottom-left radius in pixels
            };
            tempGradientDrawabl3.setCornerRadii(roundArray9);


            GradientDrawable tempGradientDrawabl4 = new GradientDrawable();
            tempGradientDrawabl4.setShape(GradientDrawable.RECTANGLE);
            tempGradientDrawabl4.setStroke(strokeWidth, themeclor);
            tempGradientDrawabl4.setColor(themeclor);
            float[] roundArray10 = {
                    0, 0, // top-left radius in pixels
                    0, 0,         // top-right radius in pixels
                    0, 0, // bottom-right radius in pixels
                    0, 0      // bottom-left radius in pixels
            };
            tempGradientDrawabl4.setCornerRadii(roundArray10);

            GradientDrawable tempGradientDrawabl5 = new GradientDrawable();
            tempGradientDrawabl5.setShape(GradientDrawable.RECTANGLE);
            tempGradientDrawabl5.setStroke(strokeWidth, themeclor);
            tempGradientDrawabl5.setColor(backcolor);
            float[] roundArray11 = {
                    0, 0, // top-left radius in pixels
                    0, 0,         // top-right radius in pixels
                    0, 0, // bottom-right radius in pixels
                    0, 0      // bottom-left radius in pixels
            };
            tempGradientDrawabl5.setCornerRadii(roundArray11);



            StateListDrawable tempStateListDrawable14 = new StateListDrawable();
            tempStateListDrawable14.addState(new int[]{android.R.attr.state_focused}, tempGradientDrawabl3);
            tempStateListDrawable14.addState(new int[]{android.R.attr.state_selected}, tempGradientDrawabl4);
            tempStateListDrawable14.addState(new int[]{android.R.attr.state_pressed,-android.R.attr.state_selected}, tempGradientDrawabl3);
            tempStateListDrawable14.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_selected}, tempGradientDrawabl4);
            tempStateListDrawable14.addState(new int[]{}, tempGradientDrawabl5);

            week_rl.setBackgroundDrawable(tempStateListDrawable14);



            // Turns the label of the active view white again. A whichview other than 2, 8 or 10
            // leaves all three labels in themeclor.
            switch (MyApplication.whichview){
                case 2:

                    month_tv.setTextColor(context.getResources().getColor(R.color.white));

                    agendar_tv.setTextColor(themeclor);
                    week_tv.setTextColor(themeclor);
                    break;
                case 8:

                    month_tv.setTextColor(themeclor);
                    agendar_tv.setTextColor(context.getResources().getColor(R.color.white));

                    week_tv.setTextColor(themeclor);
                    break;
                case 10:
                    month_tv.setTextColor(themeclor);
                    agendar_tv.setTextColor(themeclor);
                    week_tv.setTextColor(context.getResources().getColor(R.color.white));
                    break;
            }
        }
    }

    /**
     * DisplayTextSize 2 gives 18 for the labels, sort text and today text, and any other value
     * gives 16; setTextSize(float) takes the value in sp.
     */
    private void setfontsize() {
        if(MyApplication.DisplayTextSize==2){
            month_tv.setTextSize(18);
            agendar_tv.setTextSize(18);
            week_tv.setTextSize(18);
            sort_tv.setTextSize(18);
            today_tv.setTextSize(18);
        }else {
            month_tv.setTextSize(16);
            agendar_tv.setTextSize(16);
            week_tv.setTextSize(16);
            sort_tv.setTextSize(16);
            today_tv.setTextSize(16);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One listener serves both toolbars. Its collaborators and today items repeat the sort and
     * today buttons in onClick.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.title_coll_rl:
                    InviatePeopleDialog inviatePeopleDialog = new InviatePeopleDialog(context, userDaos, shareemails,userarray,null, 1, true);
                    inviatePeopleDialog.show();
                    inviatePeopleDialog.setsharegaremeail(LargeCalendarAllFragment.this);
                    break;

                case R.id.title_today_rl:
                    if(MyApplication.whichview==2){
                        if(fragments.containsKey("calendar")){
                            LargeCalendarFragment largeCalendarFragment = (LargeCalendarFragment)fragments.get("calendar");
                            if(largeCalendarFragment!=null){
                                largeCalendarFragment.settoday();
                            }
                        }
                    }
                    if(MyApplication.whichview==8){
                        if(fragments.containsKey("agendar")){
                            LargeAgendaFragment largeAgendaFragment = (LargeAgendaFragment)fragments.get("agendar");
                            if(largeAgendaFragment!=null){
                                largeAgendaFragment.settoday();
                            }
                        }
                    }
                    if(MyApplication.whichview==10){
                        if(fragments.containsKey("week")){
                            LargeWeekFragment largeWeekFragment = (LargeWeekFragment)fragments.get("week");
                            if(largeWeekFragment!=null){
                                largeWeekFragment.settoday();
                            }
                        }

                    }

                    break;
                // Only CalneVoActivity can open festivals. Any other host ignores this item.
                case R.id.festivals:
                    if (getActivity() instanceof  CalneVoActivity){
                        CalneVoActivity mainActivity = (CalneVoActivity)getActivity();
                        mainActivity.jumpFestivals();
                    }

                    break;
                case R.id.title_christmas_rl:
                    Intent intent = new Intent();
                    intent.setClass(context, ChristmasActivity.class);
                    // The request is started on the host activity with code 1, so the result goes
                    // to the activity's onActivityResult, not this fragment's.
                    context.startActivityForResult(intent, 1);
                    break;
            }
            // Returns true for every item, including IDs not listed above, so the toolbar treats
            // each click as handled.
            return true;
        }
    };



}
