/*
 * Shows a paged week calendar for the members of the current circle and handles long presses on
 * its cells. Pager positions are week indexes around 6000, which is the week holding today, and
 * the shared MyApplication.gc date moves seven days for each page change, so the titles and the
 * adapter's pages both follow it. onCreate reads the user, circle and time zone from preferences.
 * onCreateView, onResume, onHiddenChanged and applyTheme reload the members with their colors and
 * the selected ids, then push them to WeekPagerAdapter. showLongPressPopup either opens the
 * new-event screen directly or shows a popup whose buttons create, edit, copy, paste or delete
 * events, with copies held in MyApplication.copyevent.
 */
package app.tasks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import adapter.WeekPagerAdapter;

import app.calendar.view.GestureView;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.melleria.dialog.CategorySyncHolder;
import app.ui.StringUtils;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CalendarReminderHelper;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.MonthEventRenderer.RefreshCallback;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import listeners.Refreshable;
import listeners.RefreshListener;

import androidx.core.content.ContextCompat;
import android.content.Context;

public final class LargeWeekFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, Refreshable, RefreshListener {

    /**
     * Space-separated ids from the calendarshowemail preference; when non-empty, they replace the
     * default all-members selection in onCreateView.
     */
    public String showEmail;
    public FamilyDataStore userStore;
    public String[] monthShortNames;
    public TextView titleText;
    public FloatingActionButton addButton;
    public ViewPager pager;
    /**
     * Circle members with their display colors, reloaded from userStore each time the pages are
     * refreshed.
     */
    public ArrayList<UserSettings> users = new ArrayList<>();
    public String allUserIds;
    /**
     * Space-separated ids of the users whose events the pages show, built with
     * StringUtils.appendUserId and passed to WeekPagerAdapter.
     */
    public String selectedUserIds = "";
    public String userId;
    public String circleId;
    public FragmentActivity activity;
    /**
     * Kept as a field so the button listeners and onPause can dismiss the popup that is showing.
     */
    public  PopupWindow popupWindow;
    public TextView mainTitleText;
    public final ArrayList<String> userNames = new ArrayList<>();
    /**
     * Snapshot of MyApplication.copyevent taken at each long press; a non-null value makes the
     * popup offer paste.
     */
    public CalendarItem copiedEvent;
    public TextView miniTitleText;
    public WeekPagerAdapter pagerAdapter;
    public AppPreferences eventHelper;
    /**
     * Runs 0 to 6 with Sunday as 0, the same scale as DAY_OF_WEEK minus 1 in the week arithmetic;
     * it is reloaded from currentUser before the week calculations.
     */
    public int firstDayOfWeek;
    public TimeZone timeZone;
    public UserSettings currentUser;

    /**
     * When isday is true, the add button is also tinted by MyApplication.whichtheme; refresh and
     * the delete callback pass false so that only the users and pages are reloaded.
     */
    public final void applyTheme(boolean isday) {
        if (!isAdded()) return;

        if (addButton == null) {
            return;
        }

        if (isday) {
            // Only themes 0 to 3 have a tint; any other value leaves the button as it is.
            switch (MyApplication.whichtheme){
                case 0:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.blue_theme, addButton);
                    break;
                case 1:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.orange_theme, addButton);
                    break;
                case 2:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.green_theme, addButton);
                    break;
                case 3:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.purple_theme, addButton);
                    break;
            }
        }

        // Before onCreateView has built the adapter there are no pages to update, so the user
        // reload is skipped.
        if (pagerAdapter != null) {
            currentUser = userStore.findUserInCurrentCircle(userId);
            String otherusercolors = currentUser.getOtherusercolors();

            users = userStore.getUsersWithColors(circleId, otherusercolors, userId);

            pagerAdapter.updatePages(currentUser, selectedUserIds,users);
        }
    }

    /**
     * type 0 or 2 is handled as a press on an empty slot and other values as a press on an event,
     * while the new and paste actions treat 0 and 1 as all-day. x is added to layout's screen
     * position to place the popup and its arrow.
     */
    @Override
    public void showLongPressPopup(int type, View layout, CalendarItem event, long millis, float x, float y, RefreshCallback callback) {
        Calendar c;
        // In skip-register mode, the register prompt replaces any action. The pressed GestureView
        // highlight is cleared here because no popup will be dismissed to clear it.
        if (eventHelper!=null&&eventHelper.isSkipRegister()){
            new RegisterPromptDialog(activity, eventHelper).showRegisterDialog();
            if (layout != null && layout instanceof GestureView) {
                ((GestureView) layout).setbackcolor(false);
            }
            return;
        }
        // The copy is read once here, so paste uses the event that was copied when this popup
        // opened.
        copiedEvent = MyApplication.copyevent;
        // With nothing copied, a press of type 0 or 2 goes straight to the new-event screen with
        // no popup, starting at millis in the user's time zone: type 0 opens it as all-day and
        // type 2 as timed.
        if (copiedEvent == null && (type == 0 || type ==2)) {
            Intent it = new Intent();
            c = new GregorianCalendar(timeZone);
            c.setTimeInMillis(millis);
            Bundle bundle = Snippets.setClassAndBundle(it, activity,
                    CircleEvent.class, "neworupdate",
                    0);

            if (type == 0) {
                bundle.putInt("allday", 1);
            } else {
                bundle.putInt("allday", 0);
            }

            bundle.putSerializable("calendar", c);
            it.putExtras(bundle);
            startActivity(it);

        } else if (event != null && event.getIslocal() == 1 && event.getCalendaracess_level() < 500 && copiedEvent == null) {
            {
                // A local event with access level below 500 and nothing to paste has no usable
                // action, so only the highlight is cleared.
                if (layout instanceof GestureView) {
                    ((GestureView) layout).setbackcolor(false);
                }
                return;
            }
        } else {
            // The remaining cases get the popup: any press while an event is copied, or a press on
            // an event without a copy.
            View v = activity.getLayoutInflater().inflate(R.layout.showlongpopup, null);

            popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Outside touches and focus let a tap elsewhere or the back key dismiss the popup, and
            // that dismissal runs DismissBackColorListener.
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            popupWindow.setTouchable(true);

            popupWindow.setFocusable(true);

            // The analytics event records whether this is the copy toolbar, a paste on an empty
            // slot or a paste on an event.
            if (copiedEvent == null) {
                analytics.logEvent("S_Week_CopyToolbar_Tap", null);
            } else if (type == 0 || type == 2) {
                analytics.logEvent("S_Week_PasteToolbar_Blank", null);
            } else {
                analytics.logEvent("S_Week_PasteToolbar_Event", null);
            }

            final View popupView = v;
            // This runs after the popup is laid out, when screen positions are known, and moves
            // the arrow image under the touch point. It removes itself at the end so that later
            // layouts keep the margin.
            v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int touchX = (int) x;

                    View image = popupView.findViewById(R.id.imageview);
                    int[] popupLocation = new int[2];
                    popupView.getLocationOnScreen(popupLocation);

                    int[] imageLocation = new int[2];
                    layout.getLocationOnScreen(imageLocation);
                    // Converts the touch x from layout coordinates to popup coordinates by adding
                    // layout's screen x and subtracting the popup's. For example, touch 100 with
                    // layout at 40 and popup at 90 gives 50.
                    int arrowCenter = touchX - popupLocation[0] + imageLocation[0];

                    int width = image.getWidth();
                    int relativeX = arrowCenter - width / 2;
                    // The arrow's left margin is kept at 20 px or more. For example, an
                    // arrowCenter of 30 with a 40 px image gives 10, which is raised to 20.
                    if (relativeX < 20) {
                        relativeX = 20;
                    }

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
                    params.leftMargin = relativeX;
                    image.setLayoutParams(params);

                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            RelativeLayout copy_rl = (RelativeLayout) v.findViewById(R.id.copy_rl);
            RelativeLayout paste_rl = (RelativeLayout) v.findViewById(R.id.paste_rl);
            RelativeLayout edit_rl = (RelativeLayout) v.findViewById(R.id.edit_rl);
            RelativeLayout delete_rl = (RelativeLayout) v.findViewById(R.id.delete_rl);
            RelativeLayout new_rl = (RelativeLayout) v.findViewById(R.id.new_rl);
            LinearLayout contentlinear = (LinearLayout) v.findViewById(R.id.content_lin);
            TextView line = v.findViewById(R.id.paste_line);

            ImageView arrowimage = (ImageView) v.findViewById(R.id.imageview);

            // The dark or light drawables follow MyApplication.backtheme for both the content box
            // and the arrow.
            if (MyApplication.backtheme) {
                contentlinear.setBackgroundResource(R.drawable.popupwindow_contentback_dark);
                arrowimage.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down_dark));
            } else {
                contentlinear.setBackgroundResource(R.drawable.popupwindow_contentback);
                arrowimage.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down));
            }

            // pastenum counts button slots, each 35 dp wide, for the initial horizontal offset.
            // For example, a copied event pressed over a plain event gives 1 + 3 = 4.
            int pastenum = 0;

            if (copiedEvent != null) {
                paste_rl.setVisibility(View.VISIBLE);
                pastenum = 1;
            } else {
                paste_rl.setVisibility(View.GONE);
            }

            // On an empty slot, only new is shown, plus paste when an event is copied.
            if (event == null) {
                copy_rl.setVisibility(View.GONE);
                edit_rl.setVisibility(View.GONE);
                delete_rl.setVisibility(View.GONE);
                new_rl.setVisibility(View.VISIBLE);
                pastenum = pastenum + 1;
                line.setVisibility(View.GONE);
            } else {
                new_rl.setVisibility(View.GONE);
                copy_rl.setVisibility(View.VISIBLE);
                delete_rl.setVisibility(View.VISIBLE);
                edit_rl.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                // A local event with access level below 500 can only receive a paste. Birthdays
                // and trips keep edit and delete but lose copy.
                if (event.getIslocal() == 1 && event.getCalendaracess_level() < 500) {
                    delete_rl.setVisibility(View.GONE);
                    edit_rl.setVisibility(View.GONE);
                    copy_rl.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    pastenum = pastenum + 1;
                } else if (event.isIsbirthday()) {
                    copy_rl.setVisibility(View.GONE);
                    pastenum = pastenum + 2;
                } else if (event.isIstrip()) {
                    copy_rl.setVisibility(View.GONE);
                    pastenum = pastenum + 2;
                } else {
                    pastenum = pastenum + 3;
                }
            }

            // The popup is sized to its measured children, so hidden buttons take no width.
            int width = ColorUtil.measureChildrenWidth(contentlinear);

            popupWindow.setWidth(width);
            if (!popupWindow.isShowing()) {
                // halfWidth is half the estimated popup width; for example, 4 slots × 35 dp / 2 =
                // 70 dp. xoff = x − halfWidth then centres the popup on the touch. If that would
                // start left of the screen, xoff becomes −mLocX, which pins the popup at screen x
                // 0.
                int halfWidth = DateTimeUtils.dpToPx(activity, 35.0F) * pastenum / 2;

                int[] mLoc = new int[2];
                layout.getLocationOnScreen(mLoc);

                int mLocX = mLoc[0];

                int xoff = -halfWidth + (int) x;
                if (mLocX + xoff < 0) {
                    xoff = -mLocX;
                }

                // Negative y offsets lift the popup above the touch: 70 dp for type 0 and 95 dp
                // for type 2. For events, the offset is the full layout height plus 45 dp, so the
                // popup sits above the event view.
                if (type == 0 ||type ==2) {
                    if (type == 0) {
                        popupWindow.showAsDropDown(layout, xoff, -DateTimeUtils.dpToPx(activity, 70.0F));
                    } else {
                        popupWindow.showAsDropDown(layout, xoff, -DateTimeUtils.dpToPx(activity, 95.0F));
                    }
                } else {
                    popupWindow.showAsDropDown(layout, xoff, -layout.getHeight() - DateTimeUtils.dpToPx(activity, 45.0F));
                }

            }

            final int eventtype = type;
            final long eventmillis = millis;
            new_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    Intent it = new Intent();
                    GregorianCalendar c = new GregorianCalendar(timeZone);
                    c.setTimeInMillis(eventmillis);

                    Bundle bundle = Snippets.setClassAndBundle(it, activity,
                            CircleEvent.class, "neworupdate",
                            0);
                    // Unlike the direct path above, which makes only type 0 all-day, here both
                    // type 0 and type 1 create an all-day event.
                    if (eventtype <= 1) {
                        bundle.putInt("allday", 1);
                    } else {
                        bundle.putInt("allday", 0);
                    }

                    bundle.putSerializable("calendar", c);
                    it.putExtras(bundle);
                    startActivity(it);
                }
            });

            edit_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // Edit and delete are handed to CategorySyncHolder together with the pressed
                    // event.
                    new CategorySyncHolder(activity).editEvent(event);
                }
            });

            copy_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // The copy is stored in MyApplication.copyevent, so a later long press reads
                    // it as copiedEvent and offers paste.
                    CalendarItem newevent = DataMapper.copyEvent(event);
                    MyApplication.copyevent = newevent;
                }
            });

            paste_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (copiedEvent != null) {

                        copiedEvent.getRepeatStartTime();
                        copiedEvent.getRepeatEndTime();

                        // The pasted event keeps the copied event's length (end minus start, in
                        // ms) unless its all-day state changes below.
                        long duringtime = copiedEvent.getRepeatEndTime() - copiedEvent.getRepeatStartTime();

                        CalendarItem setevent = DataMapper.copyEvent(copiedEvent);

                        Calendar c = new GregorianCalendar(timeZone);
                        c.setTimeInMillis(eventmillis);
                        GregorianCalendar setc = new GregorianCalendar(timeZone);
                        // The target time is rebuilt field by field from eventmillis with
                        // milliseconds zeroed, so the pasted start falls on a whole second.
                        setc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
                        setc.set(Calendar.MILLISECOND, 0);

                        boolean changealert = false;
                        // Pasting onto an all-day slot (type 0 or 1) turns a timed copy into an
                        // all-day one. It gets default all-day alerts when the user shows alerts
                        // and none otherwise. A copy that is already all-day keeps its length and
                        // alerts.
                        if (eventtype <= 1) {
                            if (setevent.getRepeatIsAllDay() == 0) {
                                setevent.setRepeatIsAllDay(1);
                                if (currentUser.getIsshowalert() == 1) {
                                    activity.getContentResolver();
                                    new ArrayList<>();
                                    int allday = 1;
                                    String s = CalendarReminderHelper.formatDefaultAlert(allday, currentUser);
                                    setevent.setAlarmsString(s);
                                } else {
                                    setevent.setAlarmsString("");
                                }
                                // 24 h minus 1 s is 86,399,000 ms, so the end stays on the start's
                                // day.
                                duringtime = 1000 * 3600 * 24 - 1000; //设置为全天
                                changealert = true;
                            }
                        } else if (eventtype >= 2) {
                            if (setevent.getRepeatIsAllDay() == 1) {
                                // 未知的默认时长沿用原事件的时长值
                                long duration = duringtime;
                                // The default duration index maps to minutes; for example, index 3
                                // gives 30, and 60 × 30 × 1000 = 1,800,000 ms becomes the new
                                // length.
                                switch (currentUser.getDefaultDuration()) {
                                    case 0:
                                        duration = 0;
                                        break;
                                    case 1:
                                        duration = 5;
                                        break;
                                    case 2:
                                        duration = 15;
                                        break;
                                    case 3:
                                        duration = 30;
                                        break;
                                    case 4:
                                        duration = 45;
                                        break;
                                    case 5:
                                        duration = 60;
                                        break;
                                    case 6:
                                        duration = 90;
                                        break;
                                    case 7:
                                        duration = 120;
                                        break;
                                    case 8:
                                        duration = 1440;
                                        break;
                                }
                                duration = 60 * duration * 1000;

                                duringtime = duration;
                                setevent.setRepeatIsAllDay(0);
                                if (currentUser.getIsshowalert() == 1) {
                                    activity.getContentResolver();
                                    new ArrayList<>();
                                    int allday = 0;
                                    String s = CalendarReminderHelper.formatDefaultAlert(allday, currentUser);
                                    setevent.setAlarmsString(s);
                                } else {
                                    setevent.setAlarmsString("");
                                }
                                changealert = true;
                            }
                        }

                        // End is start plus the length, so the copy covers the same span from the
                        // new start.
                        setevent.setRepeatStartTime(setc.getTimeInMillis());
                        setevent.setRepeatEndTime(setc.getTimeInMillis() + duringtime);

                        Intent it = new Intent();
                        Bundle bundle = Snippets.setClassAndBundle(it, activity,
                                CircleEvent.class, "neworupdate",
                                1);

                        // The paste opens the event screen with neworupdate 1 rather than the 0
                        // used for new events, plus savewhich 3. The event itself travels through
                        // MyApplication.setevent, while the bundle carries its times and id.
                        bundle.putInt("savewhich", 3);

                        // The pasted copy is a single occurrence, whatever the copied event's
                        // repeat rule was.
                        setevent.setRepeat("one time event");

                        MyApplication.setevent = setevent;

                        bundle.putLong("starttime", setevent.getEventstarttime());
                        bundle.putLong("repeatstarttime", setevent.getRepeatStartTime());
                        bundle.putLong("repeatendtime", setevent.getRepeatEndTime());
                        bundle.putInt("occurtimes", setevent.getOccurretimes());
                        bundle.putString("eventID", setevent.getEventID());
                        bundle.putBoolean("changealert", changealert);

                        it.putExtras(bundle);
                        // Uses request code 1, the same as the add button's new-event launch.
                        startActivityForResult(it, 1);


                    }

                }
            });

            delete_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // After deletion, applyTheme(false) reloads the members and pushes them to the
                    // adapter.
                    new CategorySyncHolder(activity).deleteEvent(event,userStore,currentUser, new CategorySyncHolder.EditActionCallback() {
                        @Override
                        public void onComplete() {
                            applyTheme(false);
                        }
                    });
                }
            });
            // Clears the GestureView highlight on each dismissal, whether it comes from a button
            // or an outside touch.
            popupWindow.setOnDismissListener(new DismissBackColorListener(layout));
        }
    }

    /**
     * 刷新标题和周头部
     */
    public final void refreshTitles() {
        // 设置主标题和迷你标题为月份（通常显示年月）
        mainTitleText.setText(monthShortNames[MyApplication.gc.get(GregorianCalendar.MONTH)]
                + " "
                + MyApplication.gc.get(GregorianCalendar.YEAR));
        // The gc month and year go to all three titles. updateWeekHeader then overwrites the main
        // and title texts with the month of the week's first day.
        titleText.setText(monthShortNames[MyApplication.gc.get(GregorianCalendar.MONTH)]
                + " "
                + MyApplication.gc.get(GregorianCalendar.YEAR));
        if (miniTitleText != null) {
            miniTitleText.setText(monthShortNames[MyApplication.gc.get(GregorianCalendar.MONTH)]
                    + " "
                    + MyApplication.gc.get(GregorianCalendar.YEAR));
        }
        // 刷新周头部
        updateWeekHeader();
    }

    // 回到今天所在页
    public final void goToToday() {
        // Today is built in the user's time zone and passed through DateTimeUtils.adjustCalendar,
        // the same way onCreateView finds today, so page 6000 and gc agree.
        GregorianCalendar today = new GregorianCalendar(timeZone);
        DateTimeUtils.adjustCalendar(eventHelper, today, null, null);
        MyApplication.gc = (GregorianCalendar) today.clone();
        // oldposition is set before setCurrentItem. If the pager reports the change through
        // onPageSelected, that method then sees no change of position and does not shift gc by a
        // week.
        MyApplication.oldposition = 6000;
        pager.setCurrentItem(MyApplication.oldposition);
        refreshTitles();
    }

    /**
     * 按当前周的起始日更新标题
     */
    public final void updateWeekHeader() {
        // Without a current user, the last stored firstDayOfWeek is used.
        if (currentUser != null) {
            firstDayOfWeek = currentUser.getFirstDayofWeek();
        }

        GregorianCalendar weekStart = (GregorianCalendar) MyApplication.gc.clone();
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives 0 to 6 on the same scale
        // as firstDayOfWeek.
        int currentDayOfWeek = weekStart.get(GregorianCalendar.DAY_OF_WEEK) - 1;

        int daysToSubtract;
        // Counts the days back to the start of the week, wrapping past Sunday. For example, with
        // firstDayOfWeek 1 (Monday) and gc on Sunday (0), the result is 7 − 1 + 0 = 6 days back;
        // with gc on Wednesday (3), it is 3 − 1 = 2.
        if (firstDayOfWeek <= currentDayOfWeek) {
            daysToSubtract = currentDayOfWeek - firstDayOfWeek;
        } else {
            daysToSubtract = 7 - firstDayOfWeek + currentDayOfWeek;
        }
        weekStart.add(GregorianCalendar.DATE, -daysToSubtract);

        Calendar firstdaycal = Calendar.getInstance();
        firstdaycal.set(weekStart.get(GregorianCalendar.YEAR), weekStart.get(GregorianCalendar.MONTH), weekStart.get(GregorianCalendar.DATE));

        // Maps the 0 to 6 setting onto the Calendar weekday constants; values outside that range
        // leave firstdaycal's default.
        switch (firstDayOfWeek) {
            case 0:
                firstdaycal.setFirstDayOfWeek(Calendar.SUNDAY);
                break;
            case 1:
                firstdaycal.setFirstDayOfWeek(Calendar.MONDAY);
                break;
            case 2:
                firstdaycal.setFirstDayOfWeek(Calendar.TUESDAY);
                break;
            case 3:
                firstdaycal.setFirstDayOfWeek(Calendar.WEDNESDAY);
                break;
            case 4:
                firstdaycal.setFirstDayOfWeek(Calendar.THURSDAY);
                break;
            case 5:
                firstdaycal.setFirstDayOfWeek(Calendar.FRIDAY);
                break;
            case 6:
                firstdaycal.setFirstDayOfWeek(Calendar.SATURDAY);
                break;
        }

        // 设置主标题和迷你标题为月份（通常显示年月）
        if (mainTitleText != null) {
            // The main titles show the month of the week's first day, so a week that starts in the
            // previous month is labelled with that month.
            mainTitleText.setText(monthShortNames[weekStart.get(GregorianCalendar.MONTH)]
                    + " "
                    + weekStart.get(GregorianCalendar.YEAR));
        }
        if (titleText != null) {
            titleText.setText(monthShortNames[weekStart.get(GregorianCalendar.MONTH)]
                    + " "
                    + weekStart.get(GregorianCalendar.YEAR));
        }
        // The mini title follows gc's own month instead.
        if (miniTitleText != null) {
            miniTitleText.setText(monthShortNames[MyApplication.gc.get(GregorianCalendar.MONTH)]
                    + " "
                    + MyApplication.gc.get(GregorianCalendar.YEAR));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unless the app is in skip-register mode, the add button opens the new-event screen
            // as a timed event at gc, the selected date.
            case R.id.add_iv:
                if (eventHelper!=null&&eventHelper.isSkipRegister()){
                    new RegisterPromptDialog(activity, eventHelper).showRegisterDialog();
                    return;
                }

                Intent it = new Intent();
                Bundle bundle = Snippets.setClassAndBundle(it, activity,
                        CircleEvent.class, "neworupdate",
                        0);
                bundle.putInt("allday", 0);

                bundle.putSerializable("calendar", MyApplication.gc);
                it.putExtras(bundle);
                startActivityForResult(it, 1);

                break;
        }
    }

    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity, user store, preferences and time zone set here are read by the later
        // callbacks, so onCreate has to run before onCreateView.
        activity = getActivity();
        userStore = new FamilyDataStore(activity);
        eventHelper = AppPreferences.getInstance(activity);
        timeZone = eventHelper.getTimeZone();
        // User and circle ids come from the app's _preferences file; missing values become empty
        // strings.
        SharedPreferences sp = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
        userId = sp.getString("userID", "");
        circleId = sp.getString("circleID", "");
        monthShortNames = activity.getResources().getStringArray(R.array.monthStringsshort);
        showEmail = sp.getString("calendarshowemail", "");
        StringUtils.getInt(sp, "defaultview", 3);
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.largeweekfragment, container,false);

        // These title views and the search icon belong to the host activity's layout, not the
        // fragment's, so they are looked up through activity.
        miniTitleText = activity.findViewById(R.id.mini_title);
        ImageView sousuoimage = (ImageView) activity.findViewById(R.id.xiabiao_iv);
        sousuoimage.setVisibility(View.VISIBLE);
        titleText = activity.findViewById(R.id.title_tv);
        mainTitleText = activity.findViewById(R.id.mian_title_tv);
        addButton = v.findViewById( R.id.add_iv);
        pager = v.findViewById(R.id.mviewpager);
        pager.setOnPageChangeListener(this);

        addButton.setOnClickListener(this);

        if (MyApplication.newUI) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_adddd);
            addButton.setImageDrawable(drawable);
            int color = ThemeUtils.getThemeAccentColor(activity);
            addButton.setBackgroundTintList(ColorStateList.valueOf(color));

        }

        // currentUser is dereferenced right away, so a user matching userId has to exist in the
        // current circle here and at the other reload points.
        currentUser = userStore.findUserInCurrentCircle(userId);
        String otherusercolors = currentUser.getOtherusercolors();

        users = userStore.getUsersWithColors(circleId, otherusercolors, userId);
        selectedUserIds = "";

        // As in the agenda: gc is set only when empty, so a date chosen in another view survives.
        if (MyApplication.gc == null) {
            GregorianCalendar initial = new GregorianCalendar(timeZone);
            DateTimeUtils.adjustCalendar(eventHelper, initial, null, null);
            MyApplication.gc = (GregorianCalendar) initial.clone();
        }
        refreshTitles();

        // Every member starts out selected; this string is also kept as allUserIds so saved
        // selections can be checked against it.
        for (int i = 0; i < users.size(); i++) {
            selectedUserIds = StringUtils.appendUserId(users.get(i), new StringBuilder().append(selectedUserIds), " ");
        }

        allUserIds = selectedUserIds; //检查是不是被删除了

        // When present, a saved selection from the calendarshowemail preference replaces the
        // default.
        if (showEmail == null || showEmail.equals("")) {
            showEmail = selectedUserIds;
        }

        selectedUserIds = showEmail;

        // Each saved id is checked against allUserIds with contains. If none of them match, the
        // selection falls back to all members.
        boolean selidhasnot = false;
        String[] selids = selectedUserIds.split(" ");
        for (int i = 0; i < selids.length; i++) {
            if (allUserIds.contains(selids[i])) {
                selidhasnot = true;
                break;
            }
        }

        if (!selidhasnot) {
            selectedUserIds = allUserIds; //被删空的话，显示全部
        }

        pagerAdapter = new WeekPagerAdapter(this.getChildFragmentManager(),
                selectedUserIds, this, this);

        pager.setAdapter(pagerAdapter);

        // The initial page is gc's week offset from today's week, counted with the user's first
        // day of week.
        firstDayOfWeek = currentUser.getFirstDayofWeek();

        GregorianCalendar today = new GregorianCalendar(timeZone);
        DateTimeUtils.adjustCalendar(eventHelper, today, null, null);

        // today and its 0 to 6 weekday are computed the same way as in goToToday.
        int currentDayOfWeek = today.get(GregorianCalendar.DAY_OF_WEEK) - 1;
        int which = DateTimeUtils.daysBetween(today, (GregorianCalendar) MyApplication.gc.clone());

        // Java division truncates toward zero, so the negative branch subtracts an extra 7 to
        // round earlier weeks down. With firstDayOfWeek 1 and today Wednesday (3), which −3 gives
        // (−3 + 3 + 1 − 1 − 7) / 7 = −1, and which −2 gives −6 / 7 = 0. In the other branch, which
        // 5 gives (5 − 1 + 3) / 7 = 1, and which 4 gives 6 / 7 = 0.
        int weekOffset;
        if (which<0) {
            if (firstDayOfWeek <= currentDayOfWeek) {
                weekOffset = (which + currentDayOfWeek + 1 - firstDayOfWeek - 7) / 7;
            } else {
                weekOffset = (which + currentDayOfWeek - firstDayOfWeek + 1) / 7;
            }
        }else {
            if (firstDayOfWeek <= currentDayOfWeek) {
                weekOffset = (which -firstDayOfWeek + currentDayOfWeek) / 7;
            } else {
                weekOffset = (which + currentDayOfWeek - firstDayOfWeek+7) / 7;
            }
        }

        // Page 6000 is today's week, so gc's week sits weekOffset pages away from it. oldposition
        // is stored before setCurrentItem for the same reason as in goToToday.
        MyApplication.oldposition = weekOffset + 6000;
        pager.setCurrentItem(MyApplication.oldposition);

        Log.v("mtest", currentDayOfWeek + "  which" + which + "     " + weekOffset);


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sp = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
        userId = sp.getString("userID", "");

        // On each resume, the user id is re-read and the members and their colors are reloaded.
        currentUser = userStore.findUserInCurrentCircle(userId);
        String otherusercolors = currentUser.getOtherusercolors();

        users = userStore.getUsersWithColors(circleId, otherusercolors, userId);

        // oldselids keeps the previous selection before allUserIds is rebuilt from the current
        // members.
        String[] oldselids = selectedUserIds.split(" ");
        allUserIds = "";
        for (int i = 0; i < users.size(); i++) {
            allUserIds = StringUtils.appendUserId(users.get(i), new StringBuilder().append(allUserIds), " ");
        }

        String[] selids = selectedUserIds.split(" ");

        boolean selidhasnot = false;

        for (int i = 0; i < selids.length; i++) {
            if (allUserIds.contains(selids[i])) {
                selidhasnot = true;
                break;
            }
        }

        // If no old id matches a current member, every member is shown. Otherwise the selection is
        // rebuilt in member order from exact id matches, which drops removed members and takes
        // each member's current color entry.
        if (!selidhasnot) {
            selectedUserIds = allUserIds;  //如果原来选择的id  全被删了，就用默认的全部ID
        } else {
            selectedUserIds = "";
            for (int i = 0; i < users.size(); i++) {
                for (int j = 0; j < oldselids.length; j++) {
                    if (users.get(i).getUserID().equals(oldselids[j])) {
                        selectedUserIds = StringUtils.appendUserId(users.get(i), new StringBuilder().append(selectedUserIds), " ");
                    }
                }
            } // 保持原来的ID 显示不变  但是颜色变了
        }

        if (users.size() == 0) {
            userNames.clear();
            if (users.size() > 1) {
                userNames.add("All");
            }
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUserName() == null) {
                    userNames.add(users.get(i).getUserEmail());
                } else {
                    userNames.add(users.get(i).getUserName());
                }
            }

            selectedUserIds = "";
            for (int i = 0; i < users.size(); i++) {
                selectedUserIds = StringUtils.appendUserId(users.get(i), new StringBuilder().append(selectedUserIds), " ");
            }

        } else if (users.size() == 1) {
            userNames.clear();
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUserName() == null) {
                    userNames.add(users.get(i).getUserEmail());
                } else {
                    userNames.add(users.get(i).getUserName());
                }
            }

        } else {
            // With more than one member, an "All" entry heads the names; each name falls back to
            // the email when the user name is null.
            userNames.clear();
            userNames.add("All");

            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUserName() == null) {
                    userNames.add(users.get(i).getUserEmail());
                } else {
                    userNames.add(users.get(i).getUserName());
                }
            }
        }
        // The adapter gets the fresh user, selection and colors; updateWeekHeader only rewrites
        // the titles and does not move the pager.
        pagerAdapter.updatePages(currentUser, selectedUserIds, users);
        updateWeekHeader(); // 轻量级更新

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page change moves gc one week toward the new position by comparing it with
        // oldposition, and the titles then follow gc.
        if (MyApplication.oldposition > position) {
            MyApplication.gc.add(Calendar.DATE, -7);
        } else if (MyApplication.oldposition < position) {
            MyApplication.gc.add(Calendar.DATE, 7);
        }

        MyApplication.oldposition = position;
        refreshTitles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    @Override
    public void refresh() {
        applyTheme(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, it re-reads the members, recomputes gc's week offset
        // exactly as onCreateView does, and moves the pager there before updating the pages.
        if (!hidden) {
            refreshTitles();
            if (pagerAdapter!=null){
                currentUser = userStore.findUserInCurrentCircle(userId);
                String otherusercolors = currentUser.getOtherusercolors();

                users = userStore.getUsersWithColors(circleId, otherusercolors, userId);

                firstDayOfWeek = currentUser.getFirstDayofWeek();

                GregorianCalendar today = new GregorianCalendar(timeZone);
                DateTimeUtils.adjustCalendar(eventHelper, today, null, null);

                int currentDayOfWeek = today.get(GregorianCalendar.DAY_OF_WEEK) - 1;
                int which = DateTimeUtils.daysBetween(today, (GregorianCalendar) MyApplication.gc.clone());


                if (which<0) {
                    if (firstDayOfWeek <= currentDayOfWeek) {
                        which = (which + currentDayOfWeek + 1 - firstDayOfWeek - 7) / 7;
                    } else {
                        which = (which + currentDayOfWeek - firstDayOfWeek + 1) / 7;
                    }
                }else {
                    if (firstDayOfWeek <= currentDayOfWeek) {
                        which = (which -firstDayOfWeek + currentDayOfWeek) / 7;
                    } else {
                        which = (which + currentDayOfWeek - firstDayOfWeek+7) / 7;
                    }
                }

                // At this point, which holds the week offset rather than the day count.
                MyApplication.oldposition = which + 6000;
                pager.setCurrentItem(MyApplication.oldposition);

                pagerAdapter.updatePages( currentUser, selectedUserIds,users);

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A showing popup is dismissed on pause, so it is not left open over a paused screen.
        if (popupWindow != null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


}
