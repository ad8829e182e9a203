/*
 * Runs the phone calendar in one of two modes, chosen in onCreateView from
 * MyApplication.whichview. Agenda mode only hosts the agenda fragment in a generated FrameLayout
 * and leaves viewPager and pagerAdapter null, which onResume checks for. Month mode wires the
 * activity toolbar and builds the month pager. The shown month lives in the shared
 * MyApplication.gc, and MyApplication.oldposition holds the page it sits on; onCreateView,
 * onPageSelected and goToToday always update the two together. The user filter flows from
 * loadUsers into the adapter, and long presses reported by the pages come back through
 * showLongPressPopup.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import adapter.CalendarPagerAdapter2;
import app.calendar.view.GestureView;
import app.dialog.ShareChoiceDialog;
import app.melleria.dialog.CategorySyncHolder;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.tasks.LargeAgendaFragment;
import app.tasks.PopupDismissListener;
import app.ui.StringUtils;
import listeners.NotifySelectionListener;
import listeners.Refreshable;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.MonthEventRenderer;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.google.android.gms.measurement.internal.Snippets;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Phone calendar screen for whichview 2 and 8. View 2 is the Gold month grid: a pager of
 * MonthPagerFragment pages (CalendarPagerAdapter2, type 0) whose long presses open the copy /
 * paste / edit / delete popup. View 8 is the agenda list, which this screen shows through the
 * agenda fragment (app.tasks.LargeAgendaFragment) as its child.
 */
public final class CalendarFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener, Refreshable, NotifySelectionListener {
    public FragmentActivity activity;
    public FamilyDataStore dataStore;
    public AppPreferences prefHelper;
    public TimeZone timeZone;
    public String userId;
    public String circleId;
    public String showEmail;
    public String[] monthNamesShort;
    public UserSettings currentUser;
    /**
     * Replaced, not cleared, on each loadUsers call, while userNames is cleared and refilled in
     * place.
     */
    public ArrayList<UserSettings> users = new ArrayList<>();
    public final ArrayList<String> userNames = new ArrayList<>();
    /**
     * Space-separated ids of the users whose events are shown. It starts empty, is filled by
     * loadUsers, and is replaced when the share dialog reports a choice.
     */
    public String selectedUserIds = "";
    public ViewPager viewPager;
    public CalendarPagerAdapter2 pagerAdapter;
    public TextView titleView;
    public PopupWindow popupWindow;

    /**
     * Handles the menu of the activity toolbar, which only month mode attaches. Every branch
     * consumes the click by returning true, including ids it does not recognise.
     */
    public final Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.festivals) {
                // Users who skipped registration get the register prompt instead of a new event.
                // The instanceof check keeps the cast from failing when the fragment is detached
                // or hosted elsewhere.
                if (prefHelper.isSkipRegister()) {
                    new RegisterPromptDialog(activity, prefHelper).showRegisterDialog();
                } else if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openNewEvent();
                }
            } else if (itemId == R.id.title_today_rl) {
                goToToday();
            } else if (itemId == R.id.title_coll_rl) {
                ShareChoiceDialog dialog = new ShareChoiceDialog(activity, users, selectedUserIds, userNames, null, 1, true);
                dialog.showDialog();
                dialog.callback = CalendarFragment.this;
            }
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads what the screen needs before any view exists: the store, the preferences, the time
        // zone, the user and circle ids, and the stored member filter. An empty filter means all
        // users, as loadUsers shows.
        activity = getActivity();
        dataStore = new FamilyDataStore(activity);
        prefHelper = AppPreferences.getInstance(activity);
        timeZone = prefHelper.getTimeZone();
        SharedPreferences preferences = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
        userId = preferences.getString("userID", "");
        circleId = preferences.getString("circleID", "");
        showEmail = preferences.getString("calendarshowemail", "");
        monthNamesShort = activity.getResources().getStringArray(R.array.monthStringsshort);
        // Remembered as the default view: 2 agenda, otherwise the month grid.
        StringUtils.saveInt(preferences, "defaultview", MyApplication.whichview == 8 ? 2 : 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Agenda mode returns early. The generated id gives replace a container, and none of the
        // toolbar, pager or month state below is set up.
        if (MyApplication.whichview == 8) {
            FrameLayout frame = new FrameLayout(activity);
            frame.setId(View.generateViewId());
            getChildFragmentManager().beginTransaction().replace(frame.getId(), new LargeAgendaFragment()).commit();
            return frame;
        }
        View view = inflater.inflate(R.layout.calendarfragment, container, false);
        ((Toolbar) activity.findViewById(R.id.toolbar)).setOnMenuItemClickListener(menuItemListener);
        activity.findViewById(R.id.xiabiao_iv).setVisibility(View.VISIBLE);
        titleView = activity.findViewById(R.id.mian_title_tv);
        view.findViewById(R.id.adagent_lv).setVisibility(View.GONE);
        view.findViewById(R.id.no_tv).setVisibility(View.GONE);
        view.findViewById(R.id.add_iv).setOnClickListener(this);
        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);

        // Must run before the adapter is created, because the adapter takes selectedUserIds.
        loadUsers();
        pagerAdapter = new CalendarPagerAdapter2(getChildFragmentManager(), selectedUserIds, this, 0);
        viewPager.setAdapter(pagerAdapter);

        // Page 6000 is today's month; gc keeps the month last viewed, as in the other month views.
        GregorianCalendar today = new GregorianCalendar(timeZone);
        DateTimeUtils.initCalendar(prefHelper, today, null, null);
        // gc is created only when no month is remembered, while nowgc is always reset to today. A
        // nonzero notifitime replaces gc with that moment, so the pager opens on its month.
        if (MyApplication.gc == null) {
            MyApplication.gc = (GregorianCalendar) today.clone();
        }
        MyApplication.nowgc = (GregorianCalendar) today.clone();
        if (MyApplication.notifitime != 0) {
            GregorianCalendar notified = new GregorianCalendar(timeZone);
            notified.setTimeInMillis(MyApplication.notifitime);
            MyApplication.gc = notified;
        }
        // The position is 6000 plus the month distance from today to gc: two months after today
        // gives 6002, and a year before gives 5988. oldposition is set before setCurrentItem, so
        // the onPageSelected call this may trigger sees no change and leaves gc alone.
        MyApplication.oldposition = 6000 + MyApplication.gc.get(Calendar.YEAR) * 12 + MyApplication.gc.get(Calendar.MONTH)
                - (today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH));
        viewPager.setCurrentItem(MyApplication.oldposition);
        updateTitle();
        return view;
    }

    /**
     * Reads the circle's users and the stored member filter; a filter naming nobody in the circle
     * falls back to every user.
     */
    public void loadUsers() {
        currentUser = dataStore.findUserInCurrentCircle(userId);
        users = dataStore.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
        String allUserIds = "";
        userNames.clear();
        // All is added only when there are at least two users, so userNames is then offset by one
        // from users. With three users, userNames.get(1) names users.get(0), and users without a
        // name are listed by email.
        if (users.size() > 1) {
            userNames.add("All");
        }
        for (int i = 0; i < users.size(); i++) {
            allUserIds = StringUtils.appendUserId(users.get(i), new StringBuilder().append(allUserIds), " ");
            userNames.add(users.get(i).getUserName() == null ? users.get(i).getUserEmail() : users.get(i).getUserName());
        }
        selectedUserIds = showEmail == null || showEmail.equals("") ? allUserIds : showEmail;
        boolean found = false;
        // The filter is kept whole if any one of its ids occurs in allUserIds. With users a1 and
        // b2, a stored filter of "b2 x9" stays as it is, while "x9" alone falls back to "a1 b2".
        String[] ids = selectedUserIds.split(" ");
        for (int i = 0; i < ids.length; i++) {
            if (allUserIds.contains(ids[i])) {
                found = true;
                break;
            }
        }
        if (!found) {
            selectedUserIds = allUserIds;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is nothing to refresh in agenda mode or before the pager exists.
        if (pagerAdapter == null) {
            return;
        }
        timeZone = prefHelper.getTimeZone();
        // changeshowwho is a shared flag. The stored filter is re-read once and the flag is
        // cleared, so later resumes skip the read.
        if (MyApplication.changeshowwho) {
            showEmail = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE).getString("calendarshowemail", "");
            MyApplication.changeshowwho = false;
        }
        loadUsers();
        // Pushes the reloaded user, filter and users to the pager on every resume, including the
        // direct call made after a delete.
        pagerAdapter.updateCircleData(currentUser, selectedUserIds, users);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onShareSelected(String ids) {
        // Reached from ShareChoiceDialog. The next loadUsers recomputes selectedUserIds from
        // showEmail and the circle's users, and the null check covers agenda mode.
        selectedUserIds = ids;
        if (pagerAdapter != null) {
            pagerAdapter.setShowUserId(ids);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // gc steps one month per page change; jumps set oldposition first so gc stays put.
        if (MyApplication.oldposition > position) {
            // Moving from 6002 to 6001 steps gc back one month; an equal position leaves it
            // unchanged.
            MyApplication.gc.add(Calendar.MONTH, -1);
        } else if (MyApplication.oldposition < position) {
            MyApplication.gc.add(Calendar.MONTH, 1);
        }
        MyApplication.oldposition = position;
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void updateTitle() {
        // titleView is null in agenda mode. Otherwise, gc with MONTH 3 shows monthNamesShort[3]
        // followed by the year.
        if (titleView != null) {
            titleView.setText(monthNamesShort[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
        }
    }

    public void goToToday() {
        // Only the toolbar listener calls this, and only month mode attaches that listener, so
        // viewPager is set whenever it runs.
        GregorianCalendar today = new GregorianCalendar(timeZone);
        DateTimeUtils.initCalendar(prefHelper, today, null, null);
        MyApplication.gc = today;
        MyApplication.oldposition = 6000;
        viewPager.setCurrentItem(6000);
        updateTitle();
    }

    @Override
    public void onClick(View view) {
        if (prefHelper.isSkipRegister()) {
            new RegisterPromptDialog(activity, prefHelper).showRegisterDialog();
            return;
        }
        // A new event starts on the selected day of the shown month, or now when none is selected.
        GregorianCalendar calendar = new GregorianCalendar(timeZone);
        // The adapter keys its pages by position as a string. A page that does not exist yet gives
        // null, and the event then starts now.
        MonthPagerFragment page = (MonthPagerFragment) pagerAdapter.getFragments().get(viewPager.getCurrentItem() + "");
        if (page != null && page.selectedDateString != null) {
            // The offset pairs 0–4, 5–7 and 8–10 pick the year, month and day out of
            // selectedDateString. The current time of day is kept.
            ActivityUtils.setCalendarField(page.selectedDateString, 0, 4, calendar, Calendar.YEAR);
            Snippets.setFieldFromDigits(page.selectedDateString, 5, 7, 1, calendar, Calendar.MONTH);
            ActivityUtils.setCalendarField(page.selectedDateString, 8, 10, calendar, Calendar.DAY_OF_MONTH);
        }
        Intent intent = new Intent();
        Bundle bundle = Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 0);
        bundle.putInt("allday", 0);
        bundle.putSerializable("calendar", calendar);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Long press on a day (item null) or an event: offers new, copy, paste, edit and delete as the
     * item allows. Read-only device-calendar items only get paste.
     */
    @Override
    public void showLongPressPopup(int popup, View view, final CalendarItem item, final long time, float x, float y, MonthEventRenderer.RefreshCallback callback) {
        if (prefHelper.isSkipRegister()) {
            new RegisterPromptDialog(activity, prefHelper).showRegisterDialog();
            if (view instanceof GestureView) {
                ((GestureView) view).setbackcolor(false);
            }
            return;
        }
        // Captured once, so paste uses the event that was copied when the popup opened. It is the
        // same object as MyApplication.copyevent, so the paste below also changes the stored copy.
        final CalendarItem copiedEvent = MyApplication.copyevent;
        boolean readOnly = item != null && item.getIslocal() == 1 && item.getCalendaracess_level() < 500;
        // No popup is built when it could offer nothing: popup type 0 with nothing copied, or a
        // read-only item with nothing copied. These returns call setbackcolor(false) themselves,
        // because on this path no popup and no PopupDismissListener exist.
        if ((popup == 0 && copiedEvent == null) || (readOnly && copiedEvent == null)) {
            if (view instanceof GestureView) {
                ((GestureView) view).setbackcolor(false);
            }
            return;
        }
        View content = activity.getLayoutInflater().inflate(R.layout.showlongpopup, null);
        popupWindow = new PopupWindow(content, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        View newRl = content.findViewById(R.id.new_rl);
        View copyRl = content.findViewById(R.id.copy_rl);
        View pasteRl = content.findViewById(R.id.paste_rl);
        View editRl = content.findViewById(R.id.edit_rl);
        View deleteRl = content.findViewById(R.id.delete_rl);
        // Paste shows whenever something is copied, and new only for a day press. Edit and delete
        // show for writable items, and copy for writable items that are not birthdays.
        content.findViewById(R.id.paste_line).setVisibility(item == null || readOnly ? View.GONE : View.VISIBLE);
        pasteRl.setVisibility(copiedEvent != null ? View.VISIBLE : View.GONE);
        newRl.setVisibility(item == null ? View.VISIBLE : View.GONE);
        editRl.setVisibility(item != null && !readOnly ? View.VISIBLE : View.GONE);
        deleteRl.setVisibility(item != null && !readOnly ? View.VISIBLE : View.GONE);
        copyRl.setVisibility(item != null && !readOnly && !item.isIsbirthday() ? View.VISIBLE : View.GONE);

        newRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                GregorianCalendar calendar = new GregorianCalendar(timeZone);
                calendar.setTimeInMillis(time);
                Intent intent = new Intent();
                Bundle bundle = Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 0);
                bundle.putInt("allday", 0);
                bundle.putSerializable("calendar", calendar);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        copyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MyApplication.copyevent = DataMapper.copyEvent(item);
            }
        });
        editRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                new CategorySyncHolder(activity).editEvent(item);
            }
        });
        deleteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Once the delete completes, onResume is called directly to reload users and
                // refresh the pager.
                new CategorySyncHolder(activity).deleteEvent(item, dataStore, currentUser, new CategorySyncHolder.EditActionCallback() {
                    @Override
                    public void onComplete() {
                        onResume();
                    }
                });
            }
        });
        pasteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The copy keeps its time of day and length and moves to the pressed day; all-day
                // events are moved in UTC so their midnight start does not shift.
                long length = copiedEvent.getRepeatEndTime() - copiedEvent.getRepeatStartTime();
                GregorianCalendar original = new GregorianCalendar(timeZone);
                GregorianCalendar moved = new GregorianCalendar(timeZone);
                GregorianCalendar target = new GregorianCalendar(timeZone);
                target.setTimeInMillis(time);
                if (copiedEvent.getRepeatIsAllDay() == 1) {
                    original.setTimeZone(TimeZone.getTimeZone("UTC"));
                    moved.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                original.setTimeInMillis(copiedEvent.getRepeatStartTime());
                moved.set(target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH),
                        original.get(Calendar.HOUR_OF_DAY), original.get(Calendar.MINUTE), original.get(Calendar.SECOND));
                moved.set(Calendar.MILLISECOND, 0);
                copiedEvent.setRepeatStartTime(moved.getTimeInMillis());
                copiedEvent.setRepeatEndTime(moved.getTimeInMillis() + length);
                // The pasted event is saved as a single occurrence whatever its repeat rule was,
                // and the stored copy keeps that change for later pastes.
                copiedEvent.setRepeat("one time event");
                MyApplication.setevent = copiedEvent;
                Intent intent = new Intent();
                Bundle bundle = Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 1);
                bundle.putInt("savewhich", 3);
                bundle.putLong("starttime", copiedEvent.getEventstarttime());
                bundle.putLong("repeatstarttime", copiedEvent.getRepeatStartTime());
                bundle.putLong("repeatendtime", copiedEvent.getRepeatEndTime());
                bundle.putInt("occurtimes", copiedEvent.getOccurretimes());
                bundle.putString("eventID", copiedEvent.getEventID());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
        popupWindow.setOnDismissListener(new PopupDismissListener(view));
        // x is the horizontal offset. Vertically, the popup is lifted from below the anchor to its
        // top edge and then 45 dp more, and type 0 adds y back. If dpToPx gives 135 and the view
        // is 300 px tall with y at 100, type 0 uses -335 and type 1 uses -435.
        popupWindow.showAsDropDown(view, (int) x, -view.getHeight() - DateTimeUtils.dpToPx(activity, 45.0F) + (popup == 1 ? 0 : (int) y));
    }
}
