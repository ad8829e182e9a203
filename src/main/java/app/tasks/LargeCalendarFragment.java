/*
 * Shows a swipeable month calendar for the members of one circle and the long-press popup used to
 * create, edit, copy, paste or delete events on it. The displayed month is shared through the
 * static MyApplication.gc and MyApplication.oldposition. Each page change moves gc by a month, and
 * each jump sets oldposition before moving the pager so that onPageSelected sees no difference.
 * The member list and the space-separated string of selected user ids are rebuilt from
 * FamilyDataStore in onCreateView, onResume, onHiddenChanged and refreshEvents, then pushed to
 * CalendarPagerAdapter2 through updateCircleData. Create and paste actions open CircleEvent with a
 * bundle holding the chosen time.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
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

import adapter.CalendarPagerAdapter2;
import app.calendar.view.GestureView;
import app.melleria.dialog.CategorySyncHolder;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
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

import androidx.core.content.ContextCompat;
import listeners.Refreshable;

/**
 * Fragment that owns the month pager and its add button, and acts as page listener, click listener
 * and long-press handler for the month views.
 */
public final class LargeCalendarFragment extends Fragment
        implements View.OnClickListener,
        ViewPager.OnPageChangeListener, Refreshable {
    public FragmentActivity activity;
    public FamilyDataStore dataHelper;
    public AppPreferences prefHelper;
    public String userId;
    /**
     * Space-separated ids of every member of the circle, rebuilt whenever the member list is
     * reloaded.
     */
    public String allUserIds;
    public UserSettings currentUser;
    public String circleId;
    /**
     * Space-separated ids of the members whose events are shown; it is always narrowed to ids
     * present in allUserIds, or reset to all of them.
     */
    public String selectedUserNames = "";
    public ArrayList<UserSettings> users = new ArrayList<>();
    public CalendarPagerAdapter2 pagerAdapter;
    public ViewPager viewPager;
    public TextView titleView;
    public String[] monthNamesShort;
    public FirebaseAnalytics analytics;
    public TextView mainTitleView;
    public TextView miniTitleView;
    public FloatingActionButton addButton;
    public String showEmail;
    /**
     * Time zone from AppPreferences, re-read on resume and refresh and used for every calendar
     * built here.
     */
    public TimeZone timeZone;

    /**
     * Snapshot of MyApplication.copyevent taken when a popup opens; its presence adds the paste
     * button and lets a popup open on blank space.
     */
    public CalendarItem copiedEvent;
    /**
     * Display names for the member chooser, with an "All" entry first when there is more than one
     * member.
     */
    public final ArrayList<String> userNameList = new ArrayList<>();
    /**
     * Most recent long-press popup, kept so that onPause and the button handlers can dismiss it.
     */
    public PopupWindow popupWindow;

    /**
     * Reloads the current user and the coloured member list and pushes them to the pager; it does
     * nothing before the view exists or once the fragment is detached.
     */
    public final void refreshEvents(boolean applyTint) {
        if (!isAdded() || addButton == null) {
            return;
        }
        // Theme indices 0 to 3 pick a tint colour; any other index leaves the button tint
        // unchanged.
        if (applyTint) {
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
        this.timeZone = prefHelper.getTimeZone();
        // The pager adapter exists only after onCreateView, so an earlier call only refreshes the
        // time zone.
        if (pagerAdapter != null) {
            currentUser = dataHelper.findUserInCurrentCircle(userId);
            users = dataHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
            pagerAdapter.updateCircleData(currentUser,selectedUserNames,users);
        }
    }

    /**
     * Builds and shows the long-press popup over a month view; popup 0 is a tap on blank space, 1
     * is a toolbar on an event and 2 is a drop-down placed a fixed height above the view.
     */
    @Override
    public void showLongPressPopup(int popup, View view, CalendarItem item, long time, float x, float y, MonthEventRenderer.RefreshCallback callback) {
        // Unregistered users get the register prompt instead, and the pressed GestureView loses
        // its highlight because no popup will dismiss it.
        if (prefHelper != null && prefHelper.isSkipRegister()) {
            new RegisterPromptDialog(activity, prefHelper).showRegisterDialog();
            if (view != null && view instanceof GestureView) {
                GestureView t = (GestureView) view;
                t.setbackcolor(false);
            }

            return;
        }
        copiedEvent = MyApplication.copyevent;
        // A popup of type 0 with nothing copied would offer no action, so none is shown.
        if (popup == 0 && copiedEvent == null) {
            return;
        }
        // Local items with an access level below 500 offer no copy, edit or delete; without a
        // copied event the popup would be empty, so only the highlight is cleared.
        if (item != null && item.getIslocal() == 1 && item.getCalendaracess_level() < 500
               && copiedEvent == null){
            if(view instanceof GestureView){
                GestureView t = (GestureView)view;
                t.setbackcolor(false);
            }
            return;
        }
        @SuppressLint("InflateParams") final View content = activity.getLayoutInflater().inflate(R.layout.showlongpopup, null);

        popupWindow = new PopupWindow(content, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Analytics records which toolbar was opened, based on whether a paste is available.
        if (popup == 1) {
            if (copiedEvent != null) {
                analytics.logEvent("S_Text_PasteToolbar_Event", null);

            }else{
                analytics.logEvent("S_Text_CopyToolbar_Tap", null);

            }
        }else{
            if (copiedEvent != null){
                analytics.logEvent("S_Text_PasteToolbar_Blank", null);
            }
        }


        // Runs once after the popup content is laid out, because widths and screen positions are
        // zero until then; the listener removes itself at the end.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                int positionx = (int) x;
                final int[] Location = new int[2];
                content.getLocationOnScreen(Location);
                // The arrow margin is the touch x shifted into the popup's frame, x minus popup
                // left plus view left, then centred by half the arrow width. Example: x 100, popup
                // left 10, view left 30 and arrow 24 px wide give 100 - 10 + 30 - 12 = 108.
                int margin = positionx - Location[0];
                view.getLocationOnScreen(Location);
                margin = margin + Location[0];
                View imageView = content.findViewById(R.id.imageview);

                margin = margin - imageView.getWidth() / 2;

                // Keeps the arrow at least 20 px from the popup's left edge.
                if (margin < 20) {
                    margin = 20;
                }
                RelativeLayout.LayoutParams layoutParamsimageView = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParamsimageView.leftMargin = margin;
                imageView.setLayoutParams(layoutParamsimageView);
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        final RelativeLayout copy_RL = (RelativeLayout) content.findViewById(R.id.copy_rl);
        final RelativeLayout paste_RL = (RelativeLayout) content.findViewById(R.id.paste_rl);
        final RelativeLayout edit_RL = (RelativeLayout) content.findViewById(R.id.edit_rl);
        final RelativeLayout delete_RL = (RelativeLayout) content.findViewById(R.id.delete_rl);
        final RelativeLayout new_RL = (RelativeLayout) content.findViewById(R.id.new_rl);
        final LinearLayout content_lin = (LinearLayout) content.findViewById(R.id.content_lin);
        TextView paste_line = (TextView) content.findViewById(R.id.paste_line);
        ImageView imageView = (ImageView) content.findViewById(R.id.imageview);
        if (MyApplication.backtheme) {
            content_lin.setBackgroundResource(R.drawable.popupwindow_contentback_dark);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down_dark));
        } else {
            content_lin.setBackgroundResource(R.drawable.popupwindow_contentback);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.popupwindow_down));
        }
        // Counts the visible buttons so that the popup can be centred on the touch point; paste,
        // new, and each of copy, edit and delete add one.
        int number = 0;

        if (copiedEvent != null) {
            number += 1;
            paste_RL.setVisibility(View.VISIBLE);
        } else {
            paste_RL.setVisibility(View.GONE);
        }
        //no item
        if (item == null) {
            copy_RL.setVisibility(View.GONE);
            edit_RL.setVisibility(View.GONE);
            delete_RL.setVisibility(View.GONE);
            new_RL.setVisibility(View.VISIBLE);
            number += 1;
            paste_line.setVisibility(View.GONE);
            //with item
        } else {
            new_RL.setVisibility(View.GONE);
            copy_RL.setVisibility(View.VISIBLE);
            delete_RL.setVisibility(View.VISIBLE);
            edit_RL.setVisibility(View.VISIBLE);
            paste_line.setVisibility(View.VISIBLE);

            // Restricted local items show only paste but still count one slot.
            if (item.getIslocal() == 1 && item.getCalendaracess_level() < 500) {
                delete_RL.setVisibility(View.GONE);
                edit_RL.setVisibility(View.GONE);
                copy_RL.setVisibility(View.GONE);
                number += 1;
                paste_line.setVisibility(View.GONE);
            } else {
                // Birthdays can be edited and deleted but not copied, so two slots instead of
                // three.
                if (item.isIsbirthday()) {
                    copy_RL.setVisibility(View.GONE);
                    number += 2;
                } else {
                    number += 3;
                }
            }


        }
        // The width is measured from the visible children so that hidden buttons take no space.
        popupWindow.setWidth(ColorUtil.measureChildrenWidth(content_lin));
        if (!popupWindow.isShowing()) {

            // Half the estimated popup width, at 35 dp per button. Example: three buttons on a 2x
            // screen give 3 * 70 / 2 = 105 px, so the popup starts 105 px left of x.
            int padding = number * DateTimeUtils.dpToPx(activity, 35.0F) / 2;

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int paddingx = -padding + (int) x;

            // Stops the popup starting left of the screen edge by pinning its offset to the view's
            // negative screen x.
            if (paddingx + location[0] < 0) {
                paddingx = -location[0];
            }

            // The vertical offset lifts the popup above the view; only type 0 adds the touch y so
            // that it appears over the tapped row.
            if (popup == 2) {

                popupWindow.showAsDropDown(view, paddingx, -DateTimeUtils.dpToPx(activity, 95.0F));
            } else {
                if (popup == 1) {
                    popupWindow.showAsDropDown(view, paddingx, -view.getHeight() - DateTimeUtils.dpToPx(activity, 45.0F));
                } else {

                popupWindow.showAsDropDown(view, paddingx, -view.getHeight() - DateTimeUtils.dpToPx(activity, 45.0F) + (int) y);
                }

            }


        }

        // New event: opens CircleEvent as a non-all-day event starting at the pressed time in the
        // user's time zone.
        new_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent();
                GregorianCalendar gc = new GregorianCalendar(timeZone);
                gc.setTimeInMillis(time);
                Bundle bundle = Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 0);
                bundle.putInt("allday", 0);
                bundle.putSerializable("calendar", gc);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        edit_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                CategorySyncHolder holder = new CategorySyncHolder(activity);
                holder.editEvent(item);
            }
        });

        copy_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Stores a copy of the event application-wide so that later popups on any page
                // offer paste.
                MyApplication.copyevent = DataMapper.copyEvent(item);
            }
        });
        paste_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // Paste moves the copied event to the pressed day while keeping its original time
                // of day and duration. Example: 09:30 to 10:45 pasted onto day D becomes D 09:30
                // to D 10:45, because timedif is 75 minutes.
                if (copiedEvent != null) {
                    long origstart = copiedEvent.getRepeatStartTime();
                    long origend = copiedEvent.getRepeatEndTime();
                    long timedif = copiedEvent.getRepeatEndTime() - copiedEvent.getRepeatStartTime();

                    GregorianCalendar newgc = new GregorianCalendar(timeZone);
                    Calendar nowgc = new GregorianCalendar(timeZone);
                    nowgc.setTimeInMillis(time);
                    GregorianCalendar origgc = new GregorianCalendar(timeZone);
                    // All-day events are read and rebuilt in UTC so that their day boundary does
                    // not shift with the local zone.
                    if (copiedEvent.getRepeatIsAllDay() == 1) {
                        origgc.setTimeZone(TimeZone.getTimeZone("UTC"));
                        newgc.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }
                    origgc.setTimeInMillis(origstart);
                    // Year, month and day come from the pressed time, and hour, minute and second
                    // come from the original start; milliseconds are zeroed.
                    newgc.set(nowgc.get(Calendar.YEAR), nowgc.get(Calendar.MONTH), nowgc.get(Calendar.DAY_OF_MONTH), origgc.get(Calendar.HOUR_OF_DAY), origgc.get(Calendar.MINUTE), origgc.get(Calendar.SECOND));
                    newgc.set(Calendar.MILLISECOND, 0);

                    // These setters change the shared copied event, so a later paste reads these
                    // new times as its original.
                    copiedEvent.setRepeatStartTime(newgc.getTimeInMillis());
                    copiedEvent.setRepeatEndTime(newgc.getTimeInMillis() + timedif);


                    Intent intent = new Intent();
                    Bundle bundle = Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 1);

                    bundle.putInt("savewhich", 3);
                    // The pasted event is saved with the "one time event" repeat value, whatever
                    // the source repeated.
                    copiedEvent.setRepeat("one time event");

                    // CircleEvent receives the event itself through this static field, and the
                    // bundle carries only its times and id.
                    MyApplication.setevent = copiedEvent;
                    bundle.putLong("starttime", copiedEvent.getEventstarttime());
                    bundle.putLong("repeatstarttime", copiedEvent.getRepeatStartTime());
                    bundle.putLong("repeatendtime", copiedEvent.getRepeatEndTime());
                    bundle.putInt("occurtimes", copiedEvent.getOccurretimes());
                    bundle.putString("eventID", copiedEvent.getEventID());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }
        });
        delete_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                CategorySyncHolder holder = new CategorySyncHolder(activity);
                // The calendar is reloaded without re-tinting once the delete completes.
                holder.deleteEvent(item,dataHelper,currentUser,new CategorySyncHolder.EditActionCallback() {
                    @Override
                    public void onComplete() {
                        refreshEvents(false);
                    }
                });
            }
        });
        // Clearing the pressed view's highlight when the popup closes.
        popupWindow.setOnDismissListener(new PopupDismissListener(view));
    }

    /**
     * Loads the stored user id, circle id and saved member selection from the app's default shared
     * preferences, plus month names and analytics.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        dataHelper = new FamilyDataStore(activity);
        prefHelper = AppPreferences.getInstance(activity);
        this.timeZone = prefHelper.getTimeZone();
        String packageName = activity.getPackageName();
        @SuppressLint("WrongConstant")
        SharedPreferences sharedPreferences = Snippets.getSharedPreferences(packageName,"_preferences",activity,Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userID", "");
        circleId = sharedPreferences.getString("circleID", "");
        monthNamesShort = activity.getResources().getStringArray(R.array.monthStringsshort);
        // The saved selection string, used by onCreateView as the initial filter.
        showEmail = sharedPreferences.getString("calendarshowemail","");
        StringUtils.readInt(sharedPreferences,
                "defaultview", 1);
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Builds the pager, resolves which members are shown and moves to the stored month. It needs
     * onCreate to have set activity and userId, and it needs the host activity layout to contain
     * the title views.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.largecalendarfragment, container,
                false);
        // These title views belong to the host activity, not to this fragment's layout.
        ImageView img = activity.findViewById(R.id.xiabiao_iv);
        img.setVisibility(View.VISIBLE);
        titleView = activity.findViewById(R.id.title_tv);
        mainTitleView = activity.findViewById(R.id.mian_title_tv);
        miniTitleView = activity.findViewById(R.id.mini_title);
        viewPager = view.findViewById(R.id.viewpager);
        addButton = (FloatingActionButton) view.findViewById(R.id.add_iv);
        viewPager.setOnPageChangeListener(this);
        addButton.setOnClickListener(this);



        if(MyApplication.newUI){
            addButton.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.icon_add_white));
            addButton.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getThemeAccentColor(activity)));
            view.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
        }





        // The current user must exist in the circle, because its colour settings are read straight
        // away.
        currentUser = dataHelper.findUserInCurrentCircle(userId);
        users = dataHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);

        // Builds the id list of every member, which becomes allUserIds.
        selectedUserNames = "";
        for (int i = 0; i < users.size(); i++) {
            selectedUserNames = StringUtils.appendUserId(users.get(i),
                    new StringBuilder().append(selectedUserNames), " ");
        }
        allUserIds = selectedUserNames;

        // With no saved selection, all members are shown.
        if (showEmail == null || showEmail.equals("")){
            showEmail = selectedUserNames;
        }
        selectedUserNames = showEmail;
        // If no saved id appears in the text of allUserIds, the saved selection is stale and all
        // members are shown instead.
        String[] split = selectedUserNames.split(" ");
        boolean selectuserflag = false;
        for (int i = 0; i < split.length; i++) {
            if (allUserIds.contains(split[i])) {
               selectuserflag = true;
               break;
            }
        }
        if (!selectuserflag){
            selectedUserNames  = allUserIds;
        }




        pagerAdapter = new CalendarPagerAdapter2(getChildFragmentManager(), selectedUserNames, LargeCalendarFragment.this, 1);
        viewPager.setAdapter(pagerAdapter);

        Calendar todayGCCalendar = Calendar.getInstance();
        todayGCCalendar.setTimeZone(timeZone);
        DateTimeUtils.setupCalendar(prefHelper,
                (GregorianCalendar) todayGCCalendar, null, null);
        int year = todayGCCalendar.get(Calendar.YEAR);
        int month = todayGCCalendar.get(Calendar.MONTH) + 1;

        // Position 6000 is taken as today's month; oldposition is set before setCurrentItem so
        // that the page change does not move gc.
        MyApplication.oldposition = 6000;

        GregorianCalendar gcCalendar = new GregorianCalendar(timeZone);
        // A month already in MyApplication.gc is kept, and a notification time, when set, replaces
        // it.
        if (MyApplication.gc == null) {
            MyApplication.gc = (GregorianCalendar) gcCalendar.clone();
        }
        MyApplication.nowgc = (GregorianCalendar) gcCalendar.clone();
        if (MyApplication.notifitime != 0) {
            gcCalendar.setTimeInMillis(MyApplication.notifitime);
            MyApplication.gc = (GregorianCalendar) gcCalendar.clone();
        }
        // Month distance between the target month and today. Example: a target two months after
        // today's month gives +2, so the pager opens on 6002.
        int changeposition = MyApplication.gc.get(Calendar.YEAR) * 12 + MyApplication.gc.get(Calendar.MONTH) + 1 - (year * 12 + month);
        MyApplication.oldposition = MyApplication.oldposition + changeposition;
        viewPager.setCurrentItem(MyApplication.oldposition);
        updateTitle();

        return view;
    }

    /**
     * When shown again, re-centres the pager on today's month plus the distance to gc and reloads
     * the members.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTitle();
            if (pagerAdapter != null) {
              currentUser = dataHelper.findUserInCurrentCircle(userId);
              users = dataHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);

                Calendar todayGCCalendar = Calendar.getInstance();
                DateTimeUtils.setupCalendar(prefHelper,
                        (GregorianCalendar) todayGCCalendar, null, null);
                int year = todayGCCalendar.get(Calendar.YEAR);
                int month = todayGCCalendar.get(Calendar.MONTH) + 1;
                MyApplication.oldposition = 6000;
                int changeposition = MyApplication.gc.get(Calendar.YEAR) * 12 + MyApplication.gc.get(Calendar.MONTH) + 1 - (year * 12 + month);
                MyApplication.oldposition = MyApplication.oldposition + changeposition;

                viewPager.setCurrentItem(MyApplication.oldposition);
                pagerAdapter.updateCircleData(currentUser,selectedUserNames,users);
            }

        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Moves the shared month one step in the swipe direction and records the new position; an
     * equal position changes nothing.
     */
    @Override
    public void onPageSelected(int position) {
        if (MyApplication.oldposition > position) {

            MyApplication.gc.add(Calendar.MONTH,
                    -1);
        } else {
            if (MyApplication.oldposition < position) {

                MyApplication.gc.add(Calendar.MONTH,
                        1);
            }
        }
        MyApplication.oldposition = position;
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    /**
     * Dismissing here keeps a popup from staying on screen after the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }

    }



    /**
     * Reloads the user and members, then rebuilds allUserIds and the selection, because members
     * may have changed while paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        this.timeZone = prefHelper.getTimeZone();
        String packageName = activity.getPackageName();
        @SuppressLint("WrongConstant")
        SharedPreferences sharedPreferences = Snippets.getSharedPreferences(packageName,"_preferences",activity,Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userID", "");
        currentUser = dataHelper.findUserInCurrentCircle(userId);
        users = dataHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);

        String[] split = selectedUserNames.split(" ");
        allUserIds = "";
        for (int i = 0; i < users.size(); i++) {
            allUserIds = StringUtils.appendUserId(users.get(i),new StringBuilder().append(allUserIds)," ");
        }
        String[] split1 = selectedUserNames.split(" ");
        boolean selectuserflag = false;
        for (int i = 0; i < split1.length; i++) {
            if (allUserIds.contains(split1[i])) {
                selectuserflag = true;
                break;
            }
        }
        // With no saved id still present, every member is selected; otherwise the selection keeps
        // only saved ids that match a member exactly, in member order.
        if (!selectuserflag){
            selectedUserNames = allUserIds;
        }else {
            selectedUserNames = "";
            for (int i = 0; i < users.size(); i++) {
                for (int j = 0; j < split.length; j++) {
                    if (users.get(i).getUserID().equals(split[j])) {
                      selectedUserNames = StringUtils.appendUserId(users.get(i),new StringBuilder().append(selectedUserNames)," ");

                    }
                }
            }
        }


        // With no members, the name list and selection end up empty.
        if (users.size() == 0) {
            userNameList.clear();
            if (users.size() > 1) {
                userNameList.add("All");
            }
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUserName() == null) {
                    userNameList.add(users.get(i).getUserEmail());
                } else {
                    userNameList.add(users.get(i).getUserName());
                }
            }
            selectedUserNames = "";
            for (int i = 0; i < users.size(); i++) {
                selectedUserNames = StringUtils.appendUserId(users.get(i), new StringBuilder().append(selectedUserNames), " ");
            }
        } else {
            // A single member gets its name alone, with no "All" entry; a name of null falls back
            // to the email.
            if (users.size() == 1) {
                userNameList.clear();
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getUserName() == null) {
                        userNameList.add(users.get(i).getUserEmail());
                    } else {
                        userNameList.add(users.get(i).getUserName());
                    }

                }
            } else {
                userNameList.clear();
                userNameList.add("All");
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getUserName() == null) {
                        userNameList.add(users.get(i).getUserEmail());
                    } else {
                        userNameList.add(users.get(i).getUserName());

                    }
                }
            }
        }
        // Pushes the rebuilt user, selection and member list to the pager.
        pagerAdapter.updateCircleData(currentUser,selectedUserNames,users);

    }

    /**
     * Add button: opens CircleEvent for a new event on the day selected in the current month page,
     * or on today when no day is selected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_iv:
                // Unregistered users get the register prompt and no editor.
                if (prefHelper != null && prefHelper.isSkipRegister()) {
                    new RegisterPromptDialog(activity,prefHelper).showRegisterDialog();
                    return;
                }
                GregorianCalendar originGc = new GregorianCalendar(timeZone);
                // Month pages are looked up by their pager position as a string key.
                if (null != pagerAdapter.fragments) {
                    String selectedDate = ((MonthFragment) pagerAdapter.fragments.get(viewPager.getCurrentItem() + "")).selectedDate;
                    if (selectedDate != null) {
                        // Characters 0 to 4 go to YEAR and characters 8 to 10 to DAY_OF_MONTH.
                        ActivityUtils.setCalendarField(selectedDate, 0, 4, originGc, Calendar.YEAR);
                        // The month is taken from characters 5 to 7, with the extra argument 1.
                        Snippets.setFieldFromDigits(selectedDate, 5, 7, 1, originGc, Calendar.MONTH);
                        ActivityUtils.setCalendarField(selectedDate, 8, 10, originGc, Calendar.DAY_OF_MONTH);
                    }
                }

                Intent addIntent = new Intent();
                Bundle bundle = Snippets.setClassAndBundle(addIntent, activity, CircleEvent.class, "neworupdate", 0);
                bundle.putInt("allday", 0);
                bundle.putSerializable("calendar", originGc);
                addIntent.putExtras(bundle);
                startActivityForResult(addIntent, 1);
                break;
        }

    }


    /**
     * Writes the short month name and year of MyApplication.gc into the title views;
     * monthNamesShort is indexed by Calendar.MONTH, 0 to 11.
     */
    public final void updateTitle() {
        if (monthNamesShort != null && mainTitleView != null) {
            mainTitleView.setText(monthNamesShort[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
            titleView.setText(monthNamesShort[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
        }
        if (miniTitleView != null && monthNamesShort != null) {
            miniTitleView.setText(monthNamesShort[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
        }
    }

    /**
     * Jumps back to today's month, using the today captured in onCreateView when present, and
     * resets position 6000 before moving so that gc is not shifted again.
     */
    public final void goToToday() {
        GregorianCalendar today;
        if (MyApplication.nowgc == null) {
           today = new GregorianCalendar(timeZone);
            DateTimeUtils.setupCalendar(prefHelper,
                    today, null, null);
        }else{
            today = (GregorianCalendar) MyApplication.nowgc.clone();
        }
        MyApplication.gc = (GregorianCalendar)today.clone();
        MyApplication.oldposition = 6000;
        viewPager.setCurrentItem(MyApplication.oldposition);
        if (pagerAdapter.fragments != null) {
            MonthFragment fragment = (MonthFragment) pagerAdapter.fragments.get(viewPager.getCurrentItem() + "");

        }
        updateTitle();
    }
}
