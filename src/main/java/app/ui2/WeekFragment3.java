/*
 * Shows a paged week calendar with a month title, a jump-to-today control and an add button, and
 * turns long presses on the pages into a popup of new, edit, copy, paste and delete actions.
 * onCreate loads the user and circle ids, the time zone and analytics. onCreateView then builds
 * the views and a CalendarPagerAdapter that receives this fragment, and refresh relies on that
 * adapter. A copied event waits in MyApplication.copyevent between presses. Pasting turns it into
 * a one-time event at the pressed time, fits its all-day state, duration and alerts to the slot,
 * and hands it to the CircleEvent editor through MyApplication.setevent.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import adapter.CalendarPagerAdapter;
import app.calendar.view.GestureView;
import app.calendar.view.TodayIconDrawable;
import app.melleria.dialog.CategorySyncHolder;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CalendarReminderHelper;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.MonthEventRenderer;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import listeners.RefreshListener;
import listeners.Refreshable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class WeekFragment3 extends Fragment implements View.OnClickListener, Refreshable, RefreshListener {
    /**
     * Holds the popup most recently built by showLongPressPopup; its item handlers and onPause
     * dismiss it through this field, so each new long press replaces the previous one.
     */
    public PopupWindow popupWindow;
    public Toolbar toolbar;
    /**
     * Supplies the time zone read in onCreate and the skip-register flag that turns the add button
     * and long presses into a register prompt.
     */
    public AppPreferences circleHelper;
    public ViewPager viewPager;
    public RelativeLayout titleTodayRl;
    public TextView titleTodayTv;
    public TextView titleTv;
    public FloatingActionButton addButton ;
    /**
     * Every GregorianCalendar built here uses this zone, so press times, the title date and pasted
     * start times are all read in the same zone.
     */
    public TimeZone timeZone;
    public CalendarPagerAdapter pagerAdapter;
    public FirebaseAnalytics analytics;
    private ArrayList<CalendarItem> eventlist = new ArrayList<>();


    public FragmentActivity activity;
    public String userId;
    public UserSettings settings;
    public String circleId;
    public FamilyDataStore dataManager;
    /**
     * Snapshot of MyApplication.copyevent taken at the start of each long press; the menu layout
     * and the paste handler use this snapshot, not the global value.
     */
    public CalendarItem copiedEvent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        dataManager = new FamilyDataStore(activity);
        // userID and circleID come from the app's private shared preferences; onResume reads
        // userID again so a changed user is picked up.
        SharedPreferences sharedPreferences =  com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userID", "");
        circleId = sharedPreferences.getString("circleID", "");
        circleHelper=AppPreferences.getInstance(activity);
        timeZone=circleHelper.getTimeZone();

        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        // The newUI flag picks one of two layouts; both must define the toolbar, title, pager and
        // add-button ids looked up below, because the casts and calls that follow assume they
        // exist.
        if (MyApplication.newUI) {
            root = inflater.inflate(R.layout.hengweekfragment_new, container, false);
        } else {
            root = inflater.inflate(R.layout.hengweekfragment, container, false);
        }
        toolbar=  root.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.hengweekmenu);
        toolbar.setOnMenuItemClickListener(menuItemListener);
        // The drawer is looked up in the activity, not in this root, so the hosting activity's
        // layout has to contain drawer_layout; both listeners receive this fragment together with
        // the drawer.
        DrawerLayout drawerLayout=(DrawerLayout)activity.findViewById(R.id.drawer_layout);
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new DrawerVisibilityListener(this,drawerLayout));
        drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DrawerLayoutLayoutListener(this,drawerLayout));
        titleTodayRl = (RelativeLayout) root.findViewById(R.id.title_today_rl);
        titleTodayTv = (TextView) root.findViewById(R.id.title_today_tv);
        titleTv = (TextView) root.findViewById(R.id.title_tv);
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        addButton = (FloatingActionButton) root.findViewById(R.id.add_iv);
        // Only the new UI restyles the add button, with its own icon and the theme accent color;
        // the old layout keeps the look from its XML.
        if (MyApplication.newUI) {
            addButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.homefloatbtn));
            addButton.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getThemeAccentColor(activity)));
        }
        titleTodayRl.setOnClickListener(this);
        addButton.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new WeekPageChangeListener(this));

        // initCalendar prepares this calendar from the stored preferences before the day number
        // and the title are taken from it.
        GregorianCalendar mCalendar = new GregorianCalendar(timeZone);
        DateTimeUtils.initCalendar(circleHelper, mCalendar,null,null);

        // The day of month is shown both in the title view and as a drawn icon on the toolbar's
        // today menu item, e.g. "7" on the seventh.
        int day=mCalendar.get(Calendar.DAY_OF_MONTH);
        titleTodayTv.setText(""+day);
        TodayIconDrawable icon = new TodayIconDrawable(activity,""+day);
        MenuItem menuItem=toolbar.getMenu().findItem(R.id.title_today_rl);
        menuItem.setIcon(icon);

        // settings feeds the paste and delete handlers; its default duration and alert flag decide
        // how a pasted event is reshaped.
        settings = dataManager.findUserInCurrentCircle(userId);
        dataManager.getUsersInCircle(circleId);


        String headtitle= DateTimeUtils.formatTitle(activity, mCalendar);
        titleTv.setText(headtitle);

        // The adapter receives this fragment twice, once for each listener interface it
        // implements, so pages can reach the long-press and refresh callbacks here.
        pagerAdapter=new CalendarPagerAdapter(activity,getFragmentManager(),WeekFragment3.this, WeekFragment3.this);
        viewPager.setAdapter(pagerAdapter);
        // Page 6000 is the starting page; viewPator returns to the same index, so the two values
        // must change together.
        viewPager.setCurrentItem(6000);

        return root;
    }

    /**
     * The today menu item shares the title_today_rl id with the title view, and both lead to
     * viewPator. Returning true marks every menu click as handled, even for ids that match no
     * case.
     */
    public final Toolbar.OnMenuItemClickListener menuItemListener=new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.title_today_rl:
                    viewPator();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_iv:
                // Users who skipped registration get the register prompt instead of the event
                // editor.
                if(circleHelper!=null&&circleHelper.isSkipRegister()){
                    RegisterPromptDialog registerPromptDialog=new RegisterPromptDialog(activity,circleHelper);
                    registerPromptDialog.showRegisterDialog();
                    return;
                }

                // A new timed event (allday 0) starts from the current moment in the stored zone;
                // request code 1 comes back through onActivityResult.
                GregorianCalendar mCalendar = new GregorianCalendar(timeZone);
                Intent intent = new Intent();
                Bundle bundle = com.google.android.gms.measurement.internal.Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 0);

                bundle.putInt("allday", 0);
                bundle.putSerializable("calendar", mCalendar);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.title_today_rl:
                viewPator();
                break;
            default:
                break;
        }
    }

    // jumps back to the page that shows the current week
    private void viewPator() {
        viewPager.setCurrentItem(6000);
    }

    /**
     * Results for request code 1 need no handling here, because onResume refreshes every page when
     * the editor closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Types 0 and 2 are presses on blank space, which the code treats as an all-day slot and a
     * timed slot; other types are presses on an event. x is measured from the anchor's left edge
     * and time is the pressed moment in milliseconds.
     */
    @Override
    public void showLongPressPopup(final int type, final View anchor, final CalendarItem event, final long time, final float x, final float y, final MonthEventRenderer.RefreshCallback refreshCallback) {

        // Unregistered users only see the register prompt, and the pressed view's back color is
        // reset here because no popup will be dismissed to do it.
        if(circleHelper!=null&&circleHelper.isSkipRegister()){
            RegisterPromptDialog registerPromptDialog=new RegisterPromptDialog(activity,circleHelper);
            registerPromptDialog.showRegisterDialog();
            if (anchor != null&&anchor instanceof GestureView) {
                ((GestureView)anchor).setbackcolor(false);
            }
            return;
        }

        copiedEvent = MyApplication.copyevent;
        // With nothing copied, a blank press skips the popup and opens the editor at once; type 0
        // creates an all-day event and type 2 a timed one.
        if (copiedEvent == null&&(type== 0||type==2)) {

            GregorianCalendar mCalendar=new GregorianCalendar(timeZone);
            mCalendar.setTimeInMillis(time);

            Intent intent = new Intent();
            Bundle bundle = com.google.android.gms.measurement.internal.Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 0);
            if (type == 0) {
                bundle.putInt("allday", 1);
            } else {
                bundle.putInt("allday", 0);
            }
            bundle.putSerializable("calendar", mCalendar);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            if (event != null) {
                // Local events with access level below 500 offer no actions of their own; without
                // a copied event the popup would be empty, so the back color is reset and nothing
                // opens.
                if (event.getIslocal() == 1&&event.getCalendaracess_level()<500){

                    if (copiedEvent == null) {
                        if (anchor instanceof GestureView) {
                            ((GestureView) anchor).setbackcolor(false);
                        }
                        return;
                    }
                }
            }
            // The analytics events separate the copy menu from paste menus, and paste on blank
            // space from paste on an event.
            if (copiedEvent == null) {
                analytics.logEvent("S_Week_CopyToolbar_Tap", null);
            } else {
                if (type == 0||type==2) {
                    analytics.logEvent("S_Week_PasteToolbar_Blank", null);
                } else {
                    analytics.logEvent("S_Week_PasteToolbar_Event", null);
                }
            }
            // A new popup view is inflated for each press; its items are shown or hidden below and
            // only then measured.
            final View popupView = activity.getLayoutInflater().inflate(R.layout.showlongpopup, null);

            popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Outside touches and focus let the popup close when the user taps elsewhere or
            // presses back, and either way the DismissListener set at the end runs.
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();

            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);

            // once laid out, move the arrow under the pressed position
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int x2 = (int) x;
                    ImageView arrowIv = popupView.findViewById(R.id.imageview);

                    int[] ints = new int[2];
                    popupView.getLocationOnScreen(ints);
                    int offsetX = ints[0];
                    anchor.getLocationOnScreen(ints);
                    // The arrow's left margin is the press x moved into popup coordinates, minus
                    // half the arrow width. For example, x 100, popup left 30, anchor left 10 and
                    // a 24 px arrow give 100 − 30 + 10 − 12 = 68.
                    offsetX = x2 - offsetX + ints[0];
                    offsetX = offsetX - arrowIv.getWidth() / 2;
                    // Keeps the arrow at least 20 px in from the popup's left edge when the press
                    // is near the left.
                    if (offsetX < 20) {
                        offsetX = 20;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowIv.getLayoutParams();
                    layoutParams.leftMargin = offsetX;
                    arrowIv.setLayoutParams(layoutParams);
                    // Removing the listener makes the placement run once, on the first layout
                    // pass, and not on later ones.
                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

                RelativeLayout copy_rl = (RelativeLayout) popupView.findViewById(R.id.copy_rl);
                RelativeLayout paste_rl = (RelativeLayout) popupView.findViewById(R.id.paste_rl);
                RelativeLayout edit_rl = (RelativeLayout) popupView.findViewById(R.id.edit_rl);
                RelativeLayout delete_rl = (RelativeLayout) popupView.findViewById(R.id.delete_rl);
                RelativeLayout new_rl = (RelativeLayout) popupView.findViewById(R.id.new_rl);
                LinearLayout content_lin = (LinearLayout) popupView.findViewById(R.id.content_lin);

            TextView paste_line = popupView.findViewById(R.id.paste_line);
            ImageView imageView = (ImageView) popupView.findViewById(R.id.imageview);
            // backtheme selects the dark background and arrow drawables; otherwise the light ones
            // are used.
            if (MyApplication.backtheme) {
                content_lin.setBackgroundResource(R.drawable.popupwindow_contentback_dark);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down_dark));
            } else {
                content_lin.setBackgroundResource(R.drawable.popupwindow_contentback);
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down));
            }

            // number of visible menu entries, used to center the popup
            int size = 0;
            if (copiedEvent != null) {
                paste_rl.setVisibility(View.VISIBLE);
                size++;
            } else {
                paste_rl.setVisibility(View.GONE);
            }
            // A blank press can only create or paste, so the event items and paste_line are
            // hidden.
            if (event == null) {
                delete_rl.setVisibility(View.GONE);
                edit_rl.setVisibility(View.GONE);
                copy_rl.setVisibility(View.GONE);
                new_rl.setVisibility(View.VISIBLE);
                size++;
                paste_line.setVisibility(View.GONE);
            } else {
                new_rl.setVisibility(View.GONE);
                copy_rl.setVisibility(View.VISIBLE);
                delete_rl.setVisibility(View.VISIBLE);
                edit_rl.setVisibility(View.VISIBLE);
                paste_line.setVisibility(View.VISIBLE);
                // Local events with access level under 500 keep only paste, which can be visible
                // here only when something was copied, since the earlier return handles the other
                // case.
                if (event.getIslocal() == 1&&event.getCalendaracess_level()<500) {
                    delete_rl.setVisibility(View.GONE);
                    edit_rl.setVisibility(View.GONE);
                    copy_rl.setVisibility(View.GONE);
                    paste_line.setVisibility(View.GONE);
                } else {
                    // Birthdays and trips cannot be copied, which leaves edit and delete (2
                    // items); other events show copy, edit and delete (3). A plain event with
                    // paste visible therefore counts 4.
                    if (event != null && event.isIsbirthday()) {
                        copy_rl.setVisibility(View.GONE);
                        size += 2;
                    } else {
                        if (event.isIstrip() == false) {
                            size += 3;
                        } else {
                            copy_rl.setVisibility(View.GONE);
                            size += 2;
                        }
                    }
                }
            }

            // The width is measured after the visibility changes above, so hidden items do not
            // widen the popup.
            int popuwWidth= ColorUtil.measureChildrenWidth(content_lin);
            popupWindow.setWidth(popuwWidth);

            if (popupWindow.isShowing() == false) {
                int size_height = DateTimeUtils.dpToPx(activity, 35);
                // The x offset centers an estimated width of size × 35dp on the press. At 3 px per
                // dp, size 3 gives 3 × 105 / 2 = 157, so the popup starts 157 px to the left of x.
                int tempall = size * size_height;
                tempall = tempall / 2;
                int[] array = new int[2];
                anchor.getLocationOnScreen(array);
                int getx = (int) x;
                int locationLeftx = array[0];
                int off = -tempall;

                off = off + getx;

                // If that would put the popup's left edge past the screen's left edge, the offset
                // is pinned so the popup starts at screen x 0.
                if (off + locationLeftx < 0) {
                    off = -locationLeftx;
                }

                // Negative y offsets lift the popup above the drop-down position: 70dp for type 0,
                // 95dp for type 2, and for event presses the anchor's full height plus 45dp, so it
                // sits above the pressed event.
                if (type == 0||type==2) {
                    if(type==0) {
                        int py = -DateTimeUtils.dpToPx(activity, 70);
                        popupWindow.showAsDropDown(anchor, off, py);
                    }else {
                        int py = -DateTimeUtils.dpToPx(activity, 95);
                        popupWindow.showAsDropDown(anchor, off, py);
                    }
                } else {
                    int py = -anchor.getHeight() - DateTimeUtils.dpToPx(activity, 45);
                    popupWindow.showAsDropDown(anchor, off, py);
                }
            }

            // New uses the pressed time; types 0 and 1 create an all-day event and higher types a
            // timed one.
            new_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    GregorianCalendar mCalendar=new GregorianCalendar(timeZone);
                    mCalendar.setTimeInMillis(time);

                    Intent intent = new Intent();
                    Bundle bundle = com.google.android.gms.measurement.internal.Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 0);
                    if (type <= 1) {
                        bundle.putInt("allday", 1);
                    } else {
                        bundle.putInt("allday", 0);
                    }
                    bundle.putSerializable("calendar", mCalendar);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            // Edit and delete pass the pressed event to CategorySyncHolder.
            edit_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }


                    CategorySyncHolder editTASK = new CategorySyncHolder(activity);
                    editTASK.editEvent(event);
                }
            });


            // Copy stores a copy of the event in the shared MyApplication.copyevent, so the next
            // long press on any page offers paste; this popup's own copiedEvent is left unchanged.
            copy_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    MyApplication.copyevent = DataMapper.copyEvent(event);
                }
            });

            paste_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // copiedEvent is the snapshot taken when this popup opened; the paste item is
                    // visible only when it was set, but the guard still returns on null.
                    if (copiedEvent == null) {
                        return;
                    }
                    long starttime = copiedEvent.getRepeatStartTime();
                    long endtime =copiedEvent.getRepeatEndTime();
                    // By default the pasted event keeps the copied duration, e.g. 10:00 to 11:30
                    // gives 5,400,000 ms; the branches below replace it when the all-day state
                    // changes.
                    long durtionms = copiedEvent.getRepeatEndTime() - copiedEvent.getRepeatStartTime();

                    // All edits go to a copy, so the clipboard event stays unchanged for later
                    // pastes.
                    CalendarItem showitem = DataMapper.copyEvent(copiedEvent);
                    GregorianCalendar clickCalendar = new GregorianCalendar(timeZone);
                    clickCalendar.setTimeInMillis(time);

                    GregorianCalendar calendar = new GregorianCalendar(timeZone);
                    // Fields down to seconds come from the press time, and the milliseconds are
                    // cleared.
                    calendar.set(clickCalendar.get(Calendar.YEAR), clickCalendar.get(Calendar.MONTH), clickCalendar.get(Calendar.DAY_OF_MONTH),
                            clickCalendar.get(Calendar.HOUR_OF_DAY), clickCalendar.get(Calendar.MINUTE), clickCalendar.get(Calendar.SECOND));
                    calendar.set(Calendar.MILLISECOND, 0);
                    boolean change=false;
                    // Types 0 and 1 are all-day slots. A timed event pasted there becomes all-day,
                    // lasting 86,399,000 ms from the pressed second, and its alerts are reset.
                    if (type <= 1) {
                        if (showitem.getRepeatIsAllDay() == 0) {
                            // one day minus one second
                            durtionms = 86399000;
                            showitem.setRepeatIsAllDay(1);
                            change=true;
                            // Default alerts are generated only when the user's alert setting is
                            // 1; otherwise the pasted event gets an empty alert string.
                            if (1 == settings.getIsshowalert()) {
                                activity.getContentResolver();
                                new ArrayList<>();
                                showitem.setAlarmsString(CalendarReminderHelper.formatDefaultAlert(1, settings));
                            } else {
                                showitem.setAlarmsString("");
                            }
                        }
                    } else if(type>= 2){
                        // Types 2 and up are timed slots. An all-day event pasted there becomes
                        // timed, with the user's default duration and the timed default alerts.
                        if (showitem.getRepeatIsAllDay() == 1) {
                            long minute = -1;
                            // Setting values 0–8 map to 0, 5, 15, 30, 45, 60, 90 and 120 minutes
                            // and a full day; for example, 3 gives 30 × 60 × 1000 = 1,800,000 ms.
                            // Any other value leaves minute at -1, so the copied duration is kept.
                            switch (settings.getDefaultDuration()) {
                                case 0:
                                    minute = 0;
                                    break;
                                case 1:
                                    minute = 5;
                                    break;
                                case 2:
                                    minute = 15;
                                    break;
                                case 3:
                                    minute = 30;
                                    break;
                                case 4:
                                    minute = 45;
                                    break;
                                case 5:
                                    minute = 60;
                                    break;
                                case 6:
                                    minute = 90;
                                    break;
                                case 7:
                                    minute = 120;
                                    break;
                                case 8:
                                    minute = 24 * 3600 / 60;
                                    break;

                            }
                            if (minute >= 0) {
                                durtionms = minute * 60 * 1000;
                            }
                            change=true;
                            showitem.setRepeatIsAllDay(0);
                            if (1 == settings.getIsshowalert()) {
                                activity.getContentResolver();
                                new ArrayList<>();
                                showitem.setAlarmsString(CalendarReminderHelper.formatDefaultAlert(0, settings));
                            } else {
                                showitem.setAlarmsString("");
                            }
                        }
                    }
                    // The end is always the start plus the chosen duration, so the pasted event
                    // keeps its length but takes its dates from the press.
                    showitem.setRepeatStartTime(calendar.getTimeInMillis());
                    showitem.setRepeatEndTime(calendar.getTimeInMillis() + durtionms);

                    Intent intent = new Intent();
                    // Paste opens CircleEvent with flag 1 instead of 0 and savewhich 3. The
                    // prepared item itself travels through MyApplication.setevent, and the bundle
                    // carries only its times, occurrence count, id and whether its alerts changed.
                    Bundle bundle = com.google.android.gms.measurement.internal.Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 1);
                    bundle.putInt("savewhich", 3);
                    // The repeat value is overwritten with the one-time value, whatever the copied
                    // event used.
                    showitem.setRepeat("one time event");

                    MyApplication.setevent = showitem;
                    bundle.putLong("starttime", showitem.getEventstarttime());
                    bundle.putLong("repeatstarttime", showitem.getRepeatStartTime());
                    bundle.putLong("repeatendtime", showitem.getRepeatEndTime());
                    bundle.putInt("occurtimes", showitem.getOccurretimes());
                    bundle.putString("eventID", showitem.getEventID());
                    bundle.putBoolean("changealert", change);

                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            });

            delete_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    CategorySyncHolder deleteplace = new CategorySyncHolder(activity);

                    // When the delete completes, every page is refreshed; the null check covers an
                    // adapter that has not been created.
                    deleteplace.deleteEvent(event,dataManager,settings, new CategorySyncHolder.EditActionCallback() {
                        @Override
                        public void onComplete() {
                            if(pagerAdapter!=null){
                                pagerAdapter.refreshAll();
                            }
                        }
                    });
                }
            });

            // However the popup closes, DismissListener resets the pressed view's back color.
            popupWindow.setOnDismissListener(new DismissListener(anchor));
        }
    }

    /**
     * Dismissing here keeps the popup from staying open while another screen comes to the front.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * userId and settings are reloaded on return, so changed values such as the default duration
     * or the alert setting apply to the next paste, and every page is redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences =  com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userID", "");
        settings = dataManager.findUserInCurrentCircle(userId);

        if(pagerAdapter != null)
            pagerAdapter.refreshAll();
    }

    /**
     * Skips the refresh while the fragment is not attached to an activity.
     */
    @Override
    public void refresh() {
        if(!isAdded()){
            return;
        }
        pagerAdapter.refreshAll();
    }
}
