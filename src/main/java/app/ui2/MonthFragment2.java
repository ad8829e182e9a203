/*
 * Shows a week-by-week calendar in a ViewPager whose page 6000 is the week holding today. The
 * viewed day lives in the shared MyApplication.gc and the last page in MyApplication.oldposition,
 * so each page change moves gc by one week and the toolbar title follows it. onCreateView and
 * onResume load the circle's users, check the saved space-separated user selection against them,
 * and give settings, selection and users to the WeekPagerAdapter. applyTheme and the share dialog
 * callback push later changes to the adapter. Calls to showLongPressPopup, made with a cell's
 * start time and touch point, either open the event editor at once or show a popup to create,
 * copy, paste, edit or delete an event; copies are held in MyApplication.copyevent.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MainActivity;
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
import com.google.android.gms.measurement.internal.Snippets;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import adapter.WeekPagerAdapter;
import app.calendar.view.GestureView;
import app.dialog.ShareChoiceDialog;
import app.melleria.dialog.CategorySyncHolder;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import listeners.DisplaySettingsListener;
import listeners.NotifySelectionListener;
import listeners.Refreshable;
import listeners.RefreshListener;

/**
 * Acts as the pager's page listener, the add button's click listener, the adapter's callbacks and
 * the share dialog's callback, so most entry points land in this one class and share its fields.
 */
public final class MonthFragment2 extends Fragment implements ViewPager.OnPageChangeListener,
        Refreshable,
        NotifySelectionListener,
        DisplaySettingsListener,
        RefreshListener,
        View.OnClickListener {
    /**
     * Created in onCreateView. applyTheme and onShareSelected skip it while it is null, but
     * onResume calls it without a check and so relies on the view having been created first.
     */
    public WeekPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public FamilyDataStore dataManager;
    public String userId;
    public String circleId;
    public String[] monthNames;
    public UserSettings settings;
    public ArrayList<UserSettings> users = new ArrayList<>();
    public FloatingActionButton addButton;
    public FragmentActivity activity;
    /**
     * User IDs now shown, joined by spaces. It is passed to the adapter and the share dialog, and
     * onShareSelected replaces it.
     */
    public String selectedUsers = "";
    /**
     * Labels for the share dialog, rebuilt in onResume. Each is the user's name, or the email when
     * the name is null, with "All" first when there are two or more users.
     */
    public final ArrayList<String> userNames = new ArrayList<>();
    /**
     * Holds every circle user's ID as built by StringUtils.appendUser, whatever its name says;
     * used to test whether a saved selection still matches anyone.
     */
    public String allUserNames = "";
    /**
     * Saved selection read from the calendarshowemail preference; an empty value means nothing was
     * saved.
     */
    public String showEmail;
    /**
     * Compared with DAY_OF_WEEK minus one, so 0 lines up with Sunday and 6 with Saturday.
     */
    public int firstDayOfWeek;

    public AppPreferences sessionHelper;
    /**
     * Every GregorianCalendar built here uses this zone, so cell times and today's date are read
     * in the same zone.
     */
    public TimeZone timeZone;
    public TextView titleView;
    public ImageView dropdownArrow;
    /**
     * Copy of MyApplication.copyevent taken when a long press is handled. The paste button reads
     * this copy, not the live field, so a copy made while a popup is open shows up only at the
     * next press.
     */
    public CalendarItem copiedEvent;
    public FirebaseAnalytics analytics;
    /**
     * The latest popup. onPause and each popup button dismiss it.
     */
    public PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached here because onCreateView and every handler use it; it is set by
        // the time onCreate runs.
        activity = getActivity();

        dataManager = new FamilyDataStore(activity);

        // User, circle and saved selection come from the package's _preferences store opened
        // through Snippets; a missing key reads as an empty string.
        SharedPreferences sharedPreferences = Snippets.getSharedPreferences(
                activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userID", "");
        circleId = sharedPreferences.getString("circleID", "");
        monthNames = activity.getResources().getStringArray(R.array.monthStringsshort);
        showEmail = sharedPreferences.getString("calendarshowemail", "");
        StringUtils.getInt(sharedPreferences, "defaultview", 2);

        sessionHelper = AppPreferences.getInstance(activity);
        // Read once here, so a zone change while the fragment lives is not seen by later
        // calendars.
        timeZone = sessionHelper.getTimeZone();
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.monthfragment, container, false);

        // The toolbar, title and arrow sit in the host activity's layout, not in this fragment's
        // view, so they are looked up on the activity; setting this listener replaces any listener
        // the toolbar had before.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(menuItemListener);

        dropdownArrow = activity.findViewById(R.id.xiabiao_iv);
        addButton = view.findViewById(R.id.add_iv);
        viewPager = view.findViewById(R.id.viewpager);
        titleView = activity.findViewById(R.id.mian_title_tv);

        // Page changes drive the shift of MyApplication.gc in onPageSelected.
        viewPager.setOnPageChangeListener(this);
        addButton.setOnClickListener(this);

        // Under the new UI the add button gets a white icon tinted with the theme accent;
        // otherwise the layout's own look stays.
        if (MyApplication.newUI) {
            addButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_add_white));
            addButton.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getThemeAccentColor(activity)));
        }

        dropdownArrow.setVisibility(View.VISIBLE);

        // settings has to load before the page arithmetic below, which reads its first day of the
        // week, and before the adapter is built.
        settings = dataManager.findUserInCurrentCircle(userId);
        String otherUserColors = settings.getOtherusercolors();
        users = dataManager.getUsersWithColors(circleId, otherUserColors, userId);

        selectedUsers = "";
        for (int i = 0; i < users.size(); i++) {
            selectedUsers = StringUtils.appendUser(users.get(i), new StringBuilder(selectedUsers), " ");
        }

        allUserNames = selectedUsers;

        // If nothing was saved, every user in the circle is selected.
        if (showEmail == null || showEmail.equals("")) {
            showEmail = selectedUsers;
        }
        selectedUsers = showEmail;

        // If no saved entry occurs inside allUserNames, the saved selection is dropped and every
        // user is shown. Each saved ID must match a whole ID in the space-joined string.
        boolean flag = false;
        String[] split1 = selectedUsers.split(" ");
        for (int i = 0; i < split1.length; i++) {
            if ((" " + allUserNames).contains(" " + split1[i] + " ")) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            selectedUsers = allUserNames;
        }

        // The fragment itself is passed for both callback parameters of the adapter.
        pagerAdapter = new WeekPagerAdapter(getChildFragmentManager(), selectedUsers, this, this);
        viewPager.setAdapter(pagerAdapter);

        firstDayOfWeek = settings.getFirstDayofWeek();
        int position = 0;

        // toalgc is today as normalized by DateTimeUtils; todayi runs from 0 for Sunday to 6 for
        // Saturday.
        GregorianCalendar toalgc = new GregorianCalendar(timeZone);
        DateTimeUtils.normalizeCalendar(sessionHelper, toalgc, null, null);
        int todayi = toalgc.get(Calendar.DAY_OF_WEEK) - 1;
        // gc keeps the day last viewed, as in the other calendar views; the first view starts today.
        if (MyApplication.gc == null) {
            MyApplication.gc = (GregorianCalendar) toalgc.clone();
        }
        GregorianCalendar gc = (GregorianCalendar) MyApplication.gc.clone();
        // The arithmetic below treats mm as the signed count of days from today to gc, and maps it
        // to a page offset from 6000, the page of the current week.
        long mm = DateTimeUtils.daysBetween(toalgc, gc);
        int temp;
        // Java integer division rounds toward zero, so for earlier days the extra minus 7 pushes
        // the count past a week boundary before dividing. With the week starting Sunday (0) and
        // today Wednesday (3): mm = -3 gives (4-7-3)/7 = 0, the same week's Sunday; mm = -4 gives
        // (4-7-4)/7 = -1, the Saturday before.
        if (mm < 0) {
            if (firstDayOfWeek <= todayi) {
                temp = ((((todayi + 1) - firstDayOfWeek) - 7) + (int) mm) / 7;
                position = 6000 + temp;
            } else {
                temp = ((int) mm - ((firstDayOfWeek - todayi) - 1)) / 7;
                position = 6000 + temp;
            }
        } else {
            // Adding how far today is into its week before dividing makes the page change just as
            // the week's first day is passed. Sunday start, Wednesday today, mm = 5 gives (3+5)/7
            // = 1, so page 6001.
            if (firstDayOfWeek <= todayi) {
                temp = ((todayi - firstDayOfWeek) + (int) mm) / 7;
                position = 6000 + temp;
            } else {
                // With a Monday (1) start and today Sunday (0), mm = 0 gives 6/7 = 0 and mm = 1,
                // the next Monday, gives 7/7 = 1.
                temp = ((int) mm + todayi - firstDayOfWeek + 7) / 7;
                position = 6000 + temp;
            }
        }

        // oldposition is stored before setCurrentItem so that, if onPageSelected fires for this
        // page, it sees no change and leaves gc alone.
        MyApplication.oldposition = position;
        viewPager.setCurrentItem(position);

        return view;
    }

    /**
     * Handles the activity toolbar's menu, set in onCreateView; every branch uses the fragment's
     * cached fields, so it needs onCreate to have run.
     */
    public final Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.festivals:
                    // Unregistered sessions get the register prompt instead of the festivals
                    // screen.
                    if (sessionHelper != null && sessionHelper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, sessionHelper).showRegisterDialog();
                        return true;
                    }
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showFestivals();
                    }
                    break;
                case R.id.title_coll_rl:
                    // The dialog gets the users, the current selection and the labels from
                    // onResume; the 1 and true are passed as they are.
                    ShareChoiceDialog choiceDialog = new ShareChoiceDialog(activity, users,
                            selectedUsers, userNames, null, 1, true);
                    choiceDialog.showDialog();
                    // Setting the callback routes the dialog's choice to onShareSelected.
                    choiceDialog.callback = MonthFragment2.this;
                    break;
                case R.id.title_today_rl:
                    GregorianCalendar temp = new GregorianCalendar(timeZone);
                    DateTimeUtils.normalizeCalendar(sessionHelper, temp,
                            null, null);
                    // gc and oldposition are reset before the page jump, so onPageSelected finds
                    // oldposition equal to 6000 and adds no week; if the pager is already on 6000
                    // the title and header are still refreshed here.
                    MyApplication.gc = (GregorianCalendar) temp.clone();
                    MyApplication.oldposition = 6000;
                    viewPager.setCurrentItem(6000);
                    titleView.setText(monthNames[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
                    Log.e("Tag", "bbbbbbb=====currentgc: " + MyApplication.gc.getTimeInMillis());
                    updateWeekHeader();
                    break;
            }
            // True is returned for every item, known or not, so the toolbar treats each click as
            // handled.
            return true;
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the direction is compared: going from 6000 to 6001 moves gc seven days later, going
        // back moves it seven days earlier, and the same page leaves it as is.
        int oldp = MyApplication.oldposition;
        if (oldp > position) {
            MyApplication.gc.add(GregorianCalendar.DAY_OF_MONTH, -7);
        } else if (oldp < position) {
            MyApplication.gc.add(GregorianCalendar.DAY_OF_MONTH, 7);
        }
        MyApplication.oldposition = position;
        // The title shows gc's month here, and updateWeekHeader then replaces it with the month of
        // the first day of gc's week.
        titleView.setText(monthNames[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
        Log.e("Tag", "bbbbbbb=====currentgc: " + MyApplication.gc.getTimeInMillis());
        updateWeekHeader();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // A popup still showing is closed so it does not stay on screen after the fragment leaves
        // the foreground.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences = Snippets.getSharedPreferences(
                activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
        boolean flag = false;

        // When the changeshowwho flag is set, the saved selection is read again; clearing the flag
        // means later resumes keep the in-memory choice, including one made through the share
        // dialog.
        if (MyApplication.changeshowwho) {
            showEmail = sharedPreferences.getString("calendarshowemail", "");
            if (showEmail != null && !showEmail.equals("")) {
                selectedUsers = showEmail;
            }
            MyApplication.changeshowwho = false;
        }
        userId = sharedPreferences.getString("userID", "");

        // Settings and users are fetched again on each resume, so circle changes made on other
        // screens show up here.
        settings = dataManager.findUserInCurrentCircle(userId);
        String otherUserColors = settings.getOtherusercolors();
        users = dataManager.getUsersWithColors(circleId, otherUserColors, userId);

        // The selection is copied before allUserNames is rebuilt, so the check below compares the
        // old choice with the fresh user list.
        String selectedUsers1 = selectedUsers;
        String[] select = selectedUsers1.split(" ");
        allUserNames = "";

        for (int i = 0; i < users.size(); i++) {
            allUserNames = StringUtils.appendUser(users.get(i), new StringBuilder(allUserNames), " ");
        }

        String[] split1 = selectedUsers1.split(" ");
        for (int i = 0; i < split1.length; i++) {
            if ((" " + allUserNames).contains(" " + split1[i] + " ")) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            selectedUsers = allUserNames;
        } else {
            // When at least one saved ID still matches, the selection is rebuilt in the users'
            // order with only the matching IDs; a saved "a x" with users a and b keeps just a.
            selectedUsers = "";
            for (int i = 0; i < users.size(); i++) {
                for (int c = 0; c < select.length; c++) {
                    if (users.get(i).getUserID().equals(select[c])) {
                        selectedUsers = StringUtils.appendUser(users.get(i), new StringBuilder(selectedUsers), " ");
                    }
                }
            }
        }

        // With no users at all, both userNames and selectedUsers end up empty.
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

            selectedUsers = "";
            for (int i = 0; i < users.size(); i++) {
                selectedUsers = StringUtils.appendUser(users.get(i), new StringBuilder(selectedUsers), " ");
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
            // For two or more users "All" takes index 0 and the user labels follow in the users'
            // order.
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

        // The adapter gets the fresh settings, the checked selection and the user list, then the
        // title is set again from gc.
        pagerAdapter.updatePages(settings, selectedUsers, users);
        updateWeekHeader();
    }

    @Override
    public void refresh() {
        // Reloads the pages from the data store without changing the button tint.
        applyTheme(false);
    }

    /**
     * The int parameter picks the branch by value: 0, 1 or 2. cellStartMs becomes the start of a
     * new or pasted event, and x is the touch point used to place the popup horizontally.
     */
    @Override
    public void showLongPressPopup(int allday0day1week2,
            View view, final CalendarItem calendarBean,
            final long cellStartMs, final float x, final float y, MonthEventRenderer.RefreshCallback refreshCallback) {
        // Unregistered sessions only get the prompt, and a GestureView loses its highlight because
        // no popup will clear it.
        if (sessionHelper != null && sessionHelper.isSkipRegister()) {
            new RegisterPromptDialog(activity, sessionHelper).showRegisterDialog();
            if (view != null && view instanceof GestureView) {
                ((GestureView) view).setbackcolor(false);
            }
            return;
        }
        // The snapshot decides which buttons appear and what the paste button uses.
        copiedEvent = MyApplication.copyevent;
        // With nothing copied and a value of 0 or 2, the editor opens at once without a popup;
        // "allday" is 1 for 0 and 0 for 2, and the cell time is passed as the start.
        if (copiedEvent == null && (allday0day1week2 == 0 || allday0day1week2 == 2)) {
            Intent intent = new Intent();
            GregorianCalendar temp = new GregorianCalendar(timeZone);
            temp.setTimeInMillis(cellStartMs);
            Bundle bundle = Snippets.setClassAndBundle(intent, activity, CircleEvent.class,
                    "neworupdate", 0);
            if (allday0day1week2 == 0) {
                bundle.putInt("allday", 1);
            } else {
                bundle.putInt("allday", 0);
            }
            bundle.putSerializable("calendar", temp);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (calendarBean != null && calendarBean.getIslocal() == 1 && calendarBean.getCalendaracess_level() < 500 && copiedEvent == null) {
            if (view instanceof GestureView) {
                ((GestureView) view).setbackcolor(false);
            }
            return;
        } else {
            // Covers every other case, including a value of 1 with nothing copied; the popup's
            // content is inflated with no parent and sized to wrap its content.
            LayoutInflater lay = activity.getLayoutInflater();
            final View popupView = lay.inflate(R.layout.showlongpopup, null);
            popupWindow = new PopupWindow(popupView,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            ViewTreeObserver vto = popupView.getViewTreeObserver();
            // Runs after the popup is laid out, when widths are known. It moves the arrow image so
            // its center sits under the touch point: x minus the popup's screen left, plus the
            // anchor's screen left, minus half the arrow's width. For example 150 - 40 + 100 - 15
            // = 195, and values under 20 become 20.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    View contentLin = popupView
                            .findViewById(R.id.imageview);
                    popupView.getLocationOnScreen(location);
                    int viewleftonScreen = ((int) x) - location[0];
                    view.getLocationOnScreen(location);
                    int locationX = viewleftonScreen + location[0]
                            - (contentLin.getWidth() / 2);
                    if (locationX < 20) {
                        locationX = 20;
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLin
                            .getLayoutParams();
                    params.leftMargin = locationX;
                    contentLin.setLayoutParams(params);
                    popupWindow.setWidth(100);
                    ViewTreeObserver obs = popupView.getViewTreeObserver();
                    // Removing the listener makes the arrow adjust only once per popup.
                    obs.removeOnGlobalLayoutListener(this);
                }
            });

            // The analytics event tells a copy toolbar apart from a paste on a blank cell (values
            // 0 and 2) or on an event.
            if (copiedEvent == null) {
                analytics.logEvent("S_Week_CopyToolbar_Tap", null);
            } else if (allday0day1week2 == 0 || allday0day1week2 == 2) {
                analytics.logEvent("S_Week_PasteToolbar_Blank", null);
            } else {
                analytics.logEvent("S_Week_PasteToolbar_Event", null);

            }

            RelativeLayout newrl = popupView
                    .findViewById(R.id.new_rl);
            RelativeLayout copyrl = popupView
                    .findViewById(R.id.copy_rl);
            RelativeLayout pasterl = popupView
                    .findViewById(R.id.paste_rl);
            RelativeLayout editrl = popupView.findViewById(R.id.edit_rl);
            RelativeLayout deleterl = popupView
                    .findViewById(R.id.delete_rl);
            LinearLayout contentLin = (LinearLayout) popupView
                    .findViewById(R.id.content_lin);
            TextView pasteline = popupView.findViewById(R.id.paste_line);
            ImageView contentiv = (ImageView) popupView
                    .findViewById(R.id.imageview);
            // The dark theme flag picks the dark background and arrow drawables.
            if (MyApplication.backtheme) {
                contentLin
                        .setBackgroundResource(R.drawable.popupwindow_contentback_dark);
                contentiv.setImageDrawable(getResources().getDrawable(
                        R.drawable.popupwindow_down_dark));
            } else {
                contentLin
                        .setBackgroundResource(R.drawable.popupwindow_contentback);
                contentiv.setImageDrawable(getResources().getDrawable(
                        R.drawable.popupwindow_down));
            }

            // number of visible entries, used to center the popup
            int visibleEntries = 0;
            if (copiedEvent == null) {
                pasterl.setVisibility(View.GONE);
            } else {
                visibleEntries += 1;
                pasterl.setVisibility(View.VISIBLE);
            }
            // A blank cell offers New (plus Paste when something is copied) and hides the divider
            // above Paste.
            if (calendarBean == null) {
                copyrl.setVisibility(View.GONE);
                editrl.setVisibility(View.GONE);
                deleterl.setVisibility(View.GONE);
                newrl.setVisibility(View.VISIBLE);
                visibleEntries += 1;
                pasteline.setVisibility(View.GONE);
            } else {
                newrl.setVisibility(View.GONE);
                copyrl.setVisibility(View.VISIBLE);
                deleterl.setVisibility(View.VISIBLE);
                editrl.setVisibility(View.VISIBLE);
                pasteline.setVisibility(View.VISIBLE);
                // A read-only local event keeps only Paste, if shown, and adds nothing to the
                // count.
                if (calendarBean.getIslocal() == 1
                        && calendarBean.getCalendaracess_level() < 500) {
                    deleterl.setVisibility(View.GONE);
                    editrl.setVisibility(View.GONE);
                    copyrl.setVisibility(View.GONE);
                    pasteline.setVisibility(View.GONE);
                } else if (calendarBean.isIsbirthday()) {
                    visibleEntries += 2;
                    copyrl.setVisibility(View.GONE);
                } else if (!calendarBean.isIstrip()) {
                    visibleEntries += 3;
                } else {
                    visibleEntries += 2;
                    copyrl.setVisibility(View.GONE);
                }
            }

            // The width comes from the measured children, so hidden entries do not widen the
            // popup.
            popupWindow.setWidth(ColorUtil.measureChildrenWidth(contentLin));
            // Each visible entry is counted as 35dp wide, and the popup is shifted left of the
            // touch point by half that total. With three entries at 2x density: 3 * 70 / 2 = 105,
            // so x = 300 gives an offset of 195.
            if (!popupWindow.isShowing()) {
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                int height = DateTimeUtils.dpToPx(activity, 35f);
                int pianyiheight = -(visibleEntries * height / 2);
                int viewleftonScreen2 = (int) x;
                int xx = pianyiheight + viewleftonScreen2;
                // An offset that would put the popup's left edge left of the screen is cut so the
                // edge lands at screen x 0.
                if (xx + loc[0] < 0) {
                    xx = -loc[0];
                }
                // The vertical offset depends on the value: -70dp for 0, -95dp for 2, and for
                // other values the anchor's height plus 45dp, which raises the popup above the
                // event view.
                if (allday0day1week2 == 0 || allday0day1week2 == 2) {
                    int yy;
                    if (allday0day1week2 == 0) {
                        yy = -DateTimeUtils.dpToPx(activity, 70f);
                    } else {
                        yy = -DateTimeUtils.dpToPx(activity, 95f);
                    }
                    popupWindow.showAsDropDown(view, xx,
                            yy);
                } else {
                    popupWindow.showAsDropDown(view, xx,
                            -view.getHeight() - DateTimeUtils.dpToPx(activity, 45f));
                }
            }
            // New opens the editor at the cell time; "allday" is 1 for values 0 and 1 and 0 for
            // the rest.
            newrl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    Intent intent = new Intent();
                    GregorianCalendar temp = new GregorianCalendar(timeZone);
                    temp.setTimeInMillis(cellStartMs);
                    Bundle bundle = Snippets.setClassAndBundle(intent, activity,
                            CircleEvent.class, "neworupdate", 0);
                    if (allday0day1week2 <= 1) {
                        bundle.putInt("allday", 1);
                    } else {
                        bundle.putInt("allday", 0);
                    }
                    bundle.putSerializable("calendar", temp);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Editing is handed to CategorySyncHolder with the pressed event.
            editrl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    CategorySyncHolder categorySyncHolder = new CategorySyncHolder(activity);
                    categorySyncHolder.editEvent(calendarBean);
                }
            });

            // A separate copy is stored in the shared field, so a later paste in any view starts
            // from this snapshot of the event.
            copyrl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    MyApplication.copyevent = DataMapper.copyEvent(calendarBean);
                }
            });

            pasterl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    // The copy keeps the original event's length, taken from its repeat start and
                    // end, unless the target cell's kind forces a change.
                    if (copiedEvent != null) {
                        long starttime = copiedEvent.getRepeatStartTime();
                        long endtime = copiedEvent.getRepeatEndTime();
                        long durationtime = endtime - starttime;
                        boolean ischanged = false;
                        CalendarItem calendarItem2 = DataMapper.copyEvent(copiedEvent);
                        GregorianCalendar temp = new GregorianCalendar(timeZone);
                        temp.setTimeInMillis(cellStartMs);
                        // gc11 takes the cell time down to the second; the milliseconds are set to
                        // zero on their own because set() leaves the current time's milliseconds
                        // in place.
                        GregorianCalendar gc11 = new GregorianCalendar(timeZone);
                        gc11.set(temp.get((Calendar.YEAR)),
                                temp.get((Calendar.MONTH)), temp.get((Calendar.DAY_OF_MONTH)),
                                temp.get((Calendar.HOUR_OF_DAY)),
                                temp.get((Calendar.MINUTE)),
                                temp.get((Calendar.SECOND)));
                        gc11.set(Calendar.MILLISECOND, 0);
                        // Pasting a timed event into a cell with a value of 0 or 1 turns it
                        // all-day; its default alert is applied or cleared according to the
                        // settings.
                        if (allday0day1week2 <= 1) {
                            if (calendarItem2.getRepeatIsAllDay() == 0) {
                                // One day minus one second: 86,400,000 - 1,000 = 86,399,000 ms.
                                durationtime = 24 * 60 * 60 * 1000 - 1000;
                                calendarItem2.setRepeatIsAllDay(1);
                                if (settings.getIsshowalert() == 1) {
                                    activity.getContentResolver();
                                    new ArrayList<>();
                                    calendarItem2.setAlarmsString(CalendarReminderHelper.formatDefaultAlert(1, settings));
                                } else {
                                    calendarItem2.setAlarmsString("");
                                }

                                ischanged = true;
                            }
                        } else if (allday0day1week2 >= 2) {
                            if (calendarItem2.getRepeatIsAllDay() == 1) {
                                int duration = settings.getDefaultDuration();
                                long durationtime2 = -1;

                                // Setting indexes 0 to 8 give 0, 5, 15, 30, 45, 60, 90, 120 and
                                // 1440 minutes; index 3, for example, gives 30 minutes.
                                switch (duration) {
                                    case 0: {
                                        durationtime2 = 0;
                                        break;
                                    }
                                    case 1: {
                                        durationtime2 = 5;
                                        break;
                                    }
                                    case 2: {
                                        durationtime2 = 15;
                                        break;
                                    }
                                    case 3: {
                                        durationtime2 = 30;
                                        break;
                                    }
                                    case 4: {
                                        durationtime2 = 45;
                                        break;
                                    }
                                    case 5: {
                                        durationtime2 = 60;
                                        break;
                                    }
                                    case 6: {
                                        durationtime2 = 90;
                                        break;
                                    }
                                    case 7: {
                                        durationtime2 = 120;
                                        break;
                                    }
                                    case 8: {
                                        durationtime2 = 1440;
                                        break;
                                    }
                                }
                                // Any other index leaves -1, so the copied event's own length is
                                // kept; otherwise minutes become milliseconds, 30 giving
                                // 1,800,000.
                                if (durationtime2 >= 0) {
                                    durationtime = durationtime2 * (long) 60 * (long) 1000;
                                }
                                calendarItem2.setRepeatIsAllDay(0);
                                if (settings.getIsshowalert() == 1) {
                                    activity.getContentResolver();
                                    new ArrayList<>();
                                    calendarItem2.setAlarmsString(CalendarReminderHelper.formatDefaultAlert(0, settings));
                                } else {
                                    calendarItem2.setAlarmsString("");
                                }
                                ischanged = true;
                            }
                        }

                        // The paste starts at the cell time and ends after the chosen duration.
                        calendarItem2.setRepeatStartTime(gc11
                                .getTimeInMillis());

                        calendarItem2.setRepeatEndTime(gc11.getTimeInMillis()
                                + durationtime);
                        // The editor opens with mode 1 and savewhich 3; changealert tells it
                        // whether the all-day state and alerts were changed above.
                        Intent editIntent = new Intent();
                        Bundle editBundle = Snippets.setClassAndBundle(editIntent, activity,
                                CircleEvent.class, "neworupdate", 1);
                        editBundle.putInt("savewhich", 3);
                        editBundle.putBoolean("changealert", ischanged);
                        // The pasted copy gets the one time event repeat value before it is handed
                        // to the editor through MyApplication.setevent, with its times and ID also
                        // put in the extras.
                        calendarItem2.setRepeat("one time event");
                        MyApplication.setevent = calendarItem2;
                        editBundle.putLong("starttime",
                                calendarItem2.getEventstarttime());
                        editBundle.putLong("repeatstarttime",
                                calendarItem2.getRepeatStartTime());
                        editBundle.putLong("repeatendtime",
                                calendarItem2.getRepeatEndTime());
                        editBundle.putInt("occurtimes",
                                calendarItem2.getOccurretimes());
                        editBundle.putString("eventID",
                                calendarItem2.getEventID());
                        editIntent.putExtras(editBundle);
                        // Request code 1 is the same one the add button uses.
                        startActivityForResult(editIntent, 1);
                    }
                }
            });

            deleterl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    CategorySyncHolder categorySyncHolder = new CategorySyncHolder(activity);
                    // After a delete, applyTheme rebuilds the pages from the data store.
                    categorySyncHolder.deleteEvent(calendarBean, dataManager,
                            settings, new CategorySyncHolder.EditActionCallback() {

                                @Override
                                public void onComplete() {
                                    applyTheme(false);
                                }
                            });
                }
            });
            // Whenever the popup closes, by a button or an outside touch, the pressed GestureView
            // loses its highlight.
            popupWindow.setOnDismissListener(new BackColorDismissListener(view));
        }
    }

    @Override
    public void applyTheme(boolean ischangetheme) {
        // Handlers such as the delete callback can arrive after the fragment is detached;
        // returning here skips the resource and data work.
        if (!isAdded()) {
            return;
        }
        if (ischangetheme) {
            // Theme indexes 0 to 3 tint the add button blue, orange, green or purple; any other
            // index leaves the tint as it was.
            switch (MyApplication.whichtheme) {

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
        // Settings and users are reloaded so the pages reflect data changed by edits or deletes,
        // while the current selection is kept.
        if (pagerAdapter != null) {
            settings = dataManager.findUserInCurrentCircle(userId);

            String otherUserColors = settings.getOtherusercolors();
            users = dataManager.getUsersWithColors(circleId, otherUserColors, userId);
            pagerAdapter.updatePages(settings,
                    selectedUsers, users);
        }
    }

    @Override
    public void onShareSelected(String allUser) {
        // The dialog's choice becomes the selection used by later reloads and goes straight to the
        // adapter.
        selectedUsers = allUser;
        if (pagerAdapter != null) {
            pagerAdapter.setUserId(allUser);
        }
    }

    /**
     * Steps a copy of MyApplication.gc back to the first day of its week, then sets the title to
     * that day's month and year, so a week that spans two months shows the earlier month.
     */
    public void updateWeekHeader() {

        firstDayOfWeek = settings.getFirstDayofWeek();

        GregorianCalendar temp = (GregorianCalendar) MyApplication.gc.clone();
        int todayIndex = temp.get(Calendar.DAY_OF_WEEK) - 1;
        // With a Monday start (1) and gc on Sunday (0), the distance is -(0 + 7 - 1) = -6, the
        // Monday before; with a Sunday start and gc on Wednesday (3), it is -3.
        int distance = firstDayOfWeek <= todayIndex ? (-(todayIndex - firstDayOfWeek))
                : (-(todayIndex + (7 - firstDayOfWeek)));
        temp.add(Calendar.DAY_OF_MONTH, distance);
        Calendar calendar = Calendar.getInstance();
        calendar.set(temp.get(Calendar.YEAR),
                temp.get(Calendar.MONTH),
                temp.get(Calendar.DAY_OF_MONTH));

        // Setting indexes 0 to 6 map to Calendar.SUNDAY through Calendar.SATURDAY; any other value
        // keeps the default first day.
        switch (firstDayOfWeek) {
            case 0:
                calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                break;
            case 1:
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                break;
            case 2:
                calendar.setFirstDayOfWeek(Calendar.TUESDAY);
                break;
            case 3:
                calendar.setFirstDayOfWeek(Calendar.WEDNESDAY);
                break;
            case 4:
                calendar.setFirstDayOfWeek(Calendar.THURSDAY);
                break;
            case 5:
                calendar.setFirstDayOfWeek(Calendar.FRIDAY);
                break;
            case 6:
                calendar.setFirstDayOfWeek(Calendar.SATURDAY);
                break;
        }

        titleView.setText(monthNames[temp.get(Calendar.MONTH)] + " "
                + temp.get(Calendar.YEAR));
        Log.e("Tag", "bbbbbbb=====currentgc: " + temp.getTimeInMillis());
    }

    @Override
    public void onClick(View v) {
        // Unregistered sessions get the register prompt instead of the editor.
        if (sessionHelper != null && sessionHelper.isSkipRegister()) {
            new RegisterPromptDialog(activity, sessionHelper).showRegisterDialog();
            return;
        }
        // The add button opens the editor as a timed event starting at the viewed day held in
        // MyApplication.gc.
        if (v.getId() == R.id.add_iv) {
            Intent intent = new Intent();
            Bundle bundle = Snippets.setClassAndBundle(intent, activity,
                    CircleEvent.class, "neworupdate", 0);
            bundle.putInt("allday", 0);
            bundle.putSerializable("calendar", MyApplication.gc);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Static, so it holds only the pressed view and not the fragment; it clears that view's
     * highlight when the popup closes.
     */
    private static class BackColorDismissListener implements
            PopupWindow.OnDismissListener {

        final View view;

        public BackColorDismissListener(View view) {
            this.view = view;
        }

        @Override
        public void onDismiss() {
            if (view instanceof GestureView) {
                ((GestureView) view).setbackcolor(false);
            }
        }
    }
}
