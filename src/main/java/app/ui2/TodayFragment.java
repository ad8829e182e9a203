/*
 * Runs a home screen fragment with four parts: a seven-cell strip for today and the next six days
 * over a ViewPager, a floating button menu whose entries follow the user's saved module counts, a
 * banner for the newest circle comments, and festival sale and limited offer banners with a
 * countdown. onCreate loads the user, members and modules from FamilyDataStore and shared
 * preferences, and onCreateView binds the views and fills the strip. onResume and refresh read
 * that data again and redraw. The countdown runs through setCountdownState, startCountdown and
 * countdownHandler, and onPause cancels its timer. Null and isAdded checks let these calls arrive
 * before or without a built view.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import adapter.FragmentTabAdapter;
import listeners.DisplaySettingsListener;
import listeners.MainHostListener;
import listeners.RefreshListener;
import listeners.RefreshListener2;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActionActivity;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.ChristmasActivity;
import com.obrevio.melleria.activity.DelegatingCallback;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NewComment;
import com.obrevio.melleria.activity.RemoveChangePasword;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.floatingbutton.FloatingActionFabLayout;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.LocaleHelper;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.view.MyUserIcon;
import com.obrevio.orderverify.event.UserBehaviorManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * The host and other components reach this fragment through the overridden refresh and applyTheme.
 * Every click on the strip cells, the register card and both banners goes through the single
 * onClick switch, which tells them apart by view id.
 */
public final class TodayFragment extends Fragment implements View.OnClickListener, RefreshListener, DisplaySettingsListener, RefreshListener2 {
    /**
     * Cached from getActivity in onCreate and used as the Context for resources, intents, dialogs
     * and toolbar lookups throughout.
     */
    public FragmentActivity hostActivity;
    /**
     * Read from prefs with an empty default. userId is read again on every onResume, while
     * circleId is read only in onCreate.
     */
    public String userId;
    public String circleId;
    /**
     * Opened from the file named after the package plus "_preferences", the name the platform's
     * default shared preferences use, so it shares keys such as "userID" and "circleID" with them.
     */
    public SharedPreferences prefs;
    public Toolbar mainToolbar;
    public Toolbar secondaryToolbar;
    public MenuItem todayMenuItem;
    public TextView mainTitleText;
    public CardView registerCard;
    public TextView tipText;
    public TextView goText;
    public ImageView decorImage;
    public RelativeLayout decorLayout;
    public RelativeLayout saleLayout;
    public RelativeLayout limitedLayout;
    public ImageView countdownIcon;
    public MyUserIcon userIcon;
    public RelativeLayout newCommentLayout;
    public TextView newCommentText;
    public RelativeLayout showBackLayout;
    public LinearLayout week1Layout;
    public TextView week1WeekText;
    public TextView week1DayText;
    public LinearLayout week2Layout;
    public TextView week2WeekText;
    public TextView week2DayText;
    public LinearLayout week3Layout;
    public TextView week3WeekText;
    public TextView week3DayText;
    public LinearLayout week4Layout;
    public TextView week4WeekText;
    public TextView week4DayText;
    public LinearLayout week5Layout;
    public TextView week5WeekText;
    public TextView week5DayText;
    public LinearLayout week6Layout;
    public TextView week6WeekText;
    public TextView week6DayText;
    public TextView todayText;
    public RelativeLayout todayLayout;
    /**
     * Replaced by applyFestivalStyle on each call with the picture for the current festival type
     * and device kind.
     */
    public Drawable saleDrawable;
    public FloatingActionButton addExpenseFab;
    public FloatingActionButton addEventFab;
    public FloatingActionButton addItemFab;
    public FloatingActionButton addTaskFab;
    public FloatingActionButton memoFab;
    /**
     * This field and the button fields around it are bound again each time rebuildFloatingButtons
     * inflates a new layout, so they always point at the views inside fabContainer at that moment.
     */
    public FloatingActionButtonCollection fabCollection;
    public FloatingActionFabLayout expenseFabLayout;
    public FloatingActionFabLayout itemFabLayout;
    public FloatingActionFabLayout taskFabLayout;
    public FloatingActionFabLayout noteFabLayout;
    /**
     * The inflated button layout that currently sits inside fabContainer.
     */
    public View fabView;

    /**
     * Its page index matches the strip index used by selectWeekTab: 0 is today and 1 to 6 are the
     * following days.
     */
    public ViewPager pager;
    public int selectedTab = 0;

    /**
     * Created in onCreate from the host; every user, trip and comment read in this fragment goes
     * through it.
     */
    public FamilyDataStore dataManager;
    /**
     * Null when the stored user id is not found in the current circle. onCreate then finishes the
     * host, and onCreateView skips all view binding.
     */
    public com.obrevio.melleria.dao.UserSettings currentUser;
    public AppPreferences billing;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) reads entry 0 and Saturday (7)
     * reads entry 6. The array therefore needs seven entries in that order.
     */
    public String[] weekNames;
    /**
     * Midnight at the start of tomorrow in timeZone, cloned in onCreateView before the strip
     * calendar moves on to later days.
     */
    public GregorianCalendar nextDayCalendar;
    /**
     * Module entries, each with a label and a count. A count of 0 hides the matching add button,
     * and refresh compares counts against fresh data to decide whether to rebuild. It stays null
     * if onCreate found no user.
     */
    public ArrayList<com.obrevio.melleria.dao.CategoryInfo> homeSections;
    /**
     * Circle members with their display colors, searched to find the author of the newest comment.
     */
    public ArrayList<com.obrevio.melleria.dao.UserSettings> otherUsers;
    /**
     * Starts empty and is replaced by the circle's comments each time onCreateView or refresh
     * runs; its size picks the banner text.
     */
    public ArrayList<com.obrevio.melleria.dao.CommentRecord> comments = new ArrayList<>();
    /**
     * First entry of comments. The comment banner opens the comment screen only when this is set.
     */
    public com.obrevio.melleria.dao.CommentRecord latestComment;

    /**
     * Taken from AppPreferences. The day strip is computed at midnight in this zone, while the
     * add-expense check in rebuildFloatingButtons uses UTC.
     */
    public TimeZone timeZone;
    /**
     * Set in onAttach; onResume reads the current discount from it.
     */
    public MainHostListener callback;

    /**
     * Created once in onCreateView; refresh asks it to update its fragments.
     */
    public FragmentTabAdapter pagerAdapter;
    /**
     * Parent view that rebuildFloatingButtons empties and refills on each call.
     */
    public RelativeLayout fabContainer;
    public TextView countdownLabel;
    public TextView countdownTime;
    /**
     * The last countdown started by startCountdown; onPause cancels its task and then the timer
     * itself.
     */
    public ExpenseLongClickListener countdownTimer;
    public long pendingTime;
    /**
     * Read once in onCreate and used to tint the old-style sync icon in the toolbar menu.
     */
    public int themeColor;
    public static final int NO_ACTION = 0;


    /**
     * Any host must implement MainHostListener, or the cast throws ClassCastException. A null
     * activity leaves callback unset.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.callback = (MainHostListener) activity;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        dataManager = new FamilyDataStore(getActivity());
        prefs = hostActivity.getSharedPreferences(hostActivity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Both ids default to empty text when absent; an empty userId finds no user below, which
        // takes the finish path.
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");
        currentUser = dataManager.findUserInCurrentCircle(userId);
        if (currentUser != null) {
            // Looked up only when a user exists, because the call needs that user's color
            // settings.
            otherUsers = dataManager.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
        }
        // A missing user finishes the host, but the rest of onCreate still runs. billing,
        // timeZone, weekNames and themeColor are therefore set, and homeSections stays null.
        if (currentUser == null) {
            getActivity().finish();
        } else {
            // The sixth spare field holds the saved module list. When it is null the list starts
            // empty, so no add button is hidden.
            if (currentUser.getUserSpareField6() != null) {
                homeSections = DataMapper.parseModules(hostActivity, -1, currentUser.getUserSpareField6());
            } else {
                homeSections = new ArrayList<>();
            }
        }
        // billing carries the time zone plus every offer, festival and registration flag read
        // later in this fragment.
        billing = AppPreferences.getInstance(hostActivity);
        timeZone = billing.getTimeZone();
        weekNames = getResources().getStringArray(R.array.weekstring);
        themeColor = ThemeHelper.getThemeColor(hostActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // newUI picks the layout. Both layouts must carry every id looked up below, because the
        // lookups are the same for each.
        if (MyApplication.newUI) {
            view = inflater.inflate(R.layout.todayfragment_new, container, false);
        } else {
            view = inflater.inflate(R.layout.todayfragment, container, false);
        }
        // All binding sits inside this check. With no user, only the trial hand-off at the end
        // runs, and the view is returned with nothing bound.
        if (currentUser != null) {
            int[] attrs = new int[]{R.attr.circlethemecolor, R.attr.circlealphathemecolor};
            TypedArray ta = hostActivity.getTheme().obtainStyledAttributes(attrs);
            ta.recycle();
            decorImage = view.findViewById(R.id.chahua1);
            decorLayout = view.findViewById(R.id.chahua2);
            goText = view.findViewById(R.id.go_tv);
            showBackLayout = view.findViewById(R.id.show_back_rl);

            // The toolbars live in the host's layout rather than this fragment's, so they are
            // looked up through hostActivity. The second toolbar may be absent and is wired only
            // when found.
            mainToolbar = hostActivity.findViewById(R.id.toolbar);
            secondaryToolbar = hostActivity.findViewById(R.id.toolbarheng);
            mainToolbar.setOnMenuItemClickListener(menuClickListener);
            if (secondaryToolbar != null) {
                secondaryToolbar.setOnMenuItemClickListener(menuClickListener);
            }
            mainTitleText = hostActivity.findViewById(R.id.mian_title_tv);
            Menu menu = mainToolbar.getMenu();
            todayMenuItem = menu.findItem(R.id.title_today_rl);


            registerCard = view.findViewById(R.id.register_re);

            saleLayout = view.findViewById(R.id.showsale_rl);
            tipText = view.findViewById(R.id.tip_tv);
            goText = view.findViewById(R.id.go_tv);

            limitedLayout = view.findViewById(R.id.limited_re);
            // The label id comes from a library's resource class outside the app package, so the
            // layout's label view must carry that id.
            countdownLabel = view.findViewById(com.appsflyer.R.id.text);
            countdownTime = view.findViewById(R.id.time_tv1);
            countdownIcon = view.findViewById(R.id.limited_iv);
            userIcon = view.findViewById(R.id.user_iv);

            newCommentLayout = view.findViewById(R.id.new_rl);
            newCommentText = view.findViewById(R.id.new_tv);
            todayLayout = view.findViewById(R.id.today_rl);
            week1Layout = view.findViewById(R.id.week1_rl);
            week2Layout = view.findViewById(R.id.week2_rl);
            week3Layout = view.findViewById(R.id.week3_rl);
            week4Layout = view.findViewById(R.id.week4_rl);
            week5Layout = view.findViewById(R.id.week5_rl);
            week6Layout = view.findViewById(R.id.week6_rl);
            todayText = view.findViewById(R.id.today_tv);
            week1WeekText = view.findViewById(R.id.week1_week_tv);
            week1DayText = view.findViewById(R.id.week1_day_tv);
            week2WeekText = view.findViewById(R.id.week2_week_tv);
            week2DayText = view.findViewById(R.id.week2_day_tv);
            week3WeekText = view.findViewById(R.id.week3_week_tv);
            week3DayText = view.findViewById(R.id.week3_day_tv);
            week4WeekText = view.findViewById(R.id.week4_week_tv);
            week4DayText = view.findViewById(R.id.week4_day_tv);
            week5WeekText = view.findViewById(R.id.week5_week_tv);
            week5DayText = view.findViewById(R.id.week5_day_tv);
            week6WeekText = view.findViewById(R.id.week6_week_tv);
            week6DayText = view.findViewById(R.id.week6_day_tv);

            // Every strip cell, the register card and both banners share this fragment as their
            // listener, and onClick separates them by view id.
            todayLayout.setOnClickListener(this);
            week1Layout.setOnClickListener(this);
            week2Layout.setOnClickListener(this);
            week3Layout.setOnClickListener(this);
            week4Layout.setOnClickListener(this);
            week5Layout.setOnClickListener(this);
            week6Layout.setOnClickListener(this);

            registerCard.setOnClickListener(this);
            saleLayout.setOnClickListener(this);
            limitedLayout.setOnClickListener(this);
            // The register card shows only for the "test_my_family" circle of a user who skipped
            // registration.
            if (circleId != null && circleId.equals("test_my_family") && billing.isSkipRegister()) {
                registerCard.setVisibility(View.VISIBLE);
            } else {
                registerCard.setVisibility(View.GONE);
            }
            pager = view.findViewById(R.id.viewpager);
            pager.setOnPageChangeListener(new MonthPageChangeListener(this));

            fabContainer = view.findViewById(R.id.fabLayout);
            // Needs homeSections, which onCreate set because a user exists in this branch.
            rebuildFloatingButtons();
            if (MyApplication.newUI) {
                if (MyApplication.backtheme) {
                    newCommentLayout.setBackground(ContextCompat.getDrawable(hostActivity, R.drawable.corrners_bg_drawabledark_new));
                } else {
                    newCommentLayout.setBackground(ContextCompat.getDrawable(hostActivity, R.drawable.corrners_bg_drawable_new));
                }

            }
            newCommentLayout.setOnClickListener(this);
            // The widget flag is cleared before the loader thread starts, so a later view rebuild
            // does not start the loader again.
            if (MyApplication.fromtodaywidget) {
                MyApplication.fromtodaywidget = false;
                // CalendarLoader gets this fragment and runs on its own thread, off the UI thread.
                new Thread(new CalendarLoader(TodayFragment.this)).start();
            }
            // Strip dates start from midnight today in the saved time zone and step one day per
            // cell. For example, if today is Friday the 30th of a 31-day month, the cells read Sat
            // 31, Sun 1, Mon 2 and so on, because add rolls the month over.
            GregorianCalendar cal = new GregorianCalendar(timeZone);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 0);

            // After this step cal holds tomorrow's midnight, which is the date shown in the first
            // cell after Today.
            cal.add(Calendar.DATE, 1);
            nextDayCalendar = (GregorianCalendar) cal.clone();
            todayText.setText(getResources().getString(R.string.main_today));
            week1DayText.setText("" + cal.get(Calendar.DAY_OF_MONTH));
            week1WeekText.setText(weekNames[cal.get(Calendar.DAY_OF_WEEK) - 1]);
            cal.add(Calendar.DATE, 1);
            week2DayText.setText("" + cal.get(Calendar.DAY_OF_MONTH));
            week2WeekText.setText(weekNames[cal.get(Calendar.DAY_OF_WEEK) - 1]);
            cal.add(Calendar.DATE, 1);
            week3DayText.setText("" + cal.get(Calendar.DAY_OF_MONTH));
            week3WeekText.setText(weekNames[cal.get(Calendar.DAY_OF_WEEK) - 1]);
            cal.add(Calendar.DATE, 1);
            week4DayText.setText("" + cal.get(Calendar.DAY_OF_MONTH));
            week4WeekText.setText(weekNames[cal.get(Calendar.DAY_OF_WEEK) - 1]);
            cal.add(Calendar.DATE, 1);
            week5DayText.setText("" + cal.get(Calendar.DAY_OF_MONTH));
            week5WeekText.setText(weekNames[cal.get(Calendar.DAY_OF_WEEK) - 1]);
            cal.add(Calendar.DATE, 1);
            week6DayText.setText("" + cal.get(Calendar.DAY_OF_MONTH));
            week6WeekText.setText(weekNames[cal.get(Calendar.DAY_OF_WEEK) - 1]);
            // The adapter receives this fragment. The strip is highlighted at index 0 before the
            // adapter is attached, so Today starts selected on the first page.
            pagerAdapter = new FragmentTabAdapter(getFragmentManager(),this);
            selectWeekTab(0);
            pager.setAdapter(pagerAdapter);

            // Same banner logic as in refresh, except that the new UI resets the user icon colors
            // first here.
            comments = dataManager.getFamilyComments(circleId);
            if (comments.size() > 0) {
                latestComment = comments.get(0);
                newCommentLayout.setVisibility(View.VISIBLE);
                com.obrevio.melleria.dao.UserSettings user = null;
                // Matches the comment's commentUserEmail field against each member's user id. With
                // no match, the icon keeps whatever it showed before.
                for (int i = 0; i < otherUsers.size(); i++) {
                    if (latestComment.commentUserEmail.equals(otherUsers.get(i).getUserID())) {
                        user = otherUsers.get(i);
                        break;
                    }
                }
                if (user != null) {
                    if (MyApplication.newUI) {
                        userIcon.resetColors();
                    }
                    String userIconString = user.getUserIcon();
                    // A stored icon string is decoded from Base64 into a round bitmap; without
                    // one, bindUser draws the user with the arguments 8 and false.
                    if (userIconString != null && !userIconString.equals("")) {
                        Bitmap theBitmap = ImageUtils.toCircleBitmapFromBase64(userIconString, false);
                        userIcon.setImageBitmap(theBitmap);
                    } else {
                        userIcon.bindUser(user, 8, false);
                    }
                }
                int newCommentCounts = comments.size();
                // One comment uses the singular string. For more, every '2' in the plural template
                // is replaced by the count, so with 5 comments a 5 appears where the template had
                // 2.
                if (newCommentCounts == 1) {
                    newCommentText.setText(hostActivity.getString(R.string.Memo_1NewComment));
                } else {
                    String newComment = hostActivity.getString(R.string.Memo_2NewComments).replace("2", "" + newCommentCounts);
                    newCommentText.setText(newComment);
                }
            } else {
                newCommentLayout.setVisibility(View.GONE);
            }
            // Applies LocaleHelper's font scale to the host once the views above are filled.
            LocaleHelper.applyFontScale(hostActivity);
        }


        // This hand-off happens only when the exclusive gift was never shown and the
        // "isclosegold" flag is set.
        // Only CalneVoActivity and MainActivity hosts act on it.
        if (!billing.isExclusiveGift()) {
            // Read directly from the preferences object exposed by AppPreferences, defaulting to
            // false.
            boolean isclosegold = billing.prefs.getBoolean("isclosegold", false);
            if (isclosegold) {
                // 交给宿主Activity处理
                if (getActivity() instanceof CalneVoActivity) {
                    ((CalneVoActivity) Objects.requireNonNull(getActivity())).scheduleTrialCheck();
                } else if (getActivity() instanceof MainActivity) {
                    ((MainActivity) Objects.requireNonNull(getActivity())).showTrialWorksDialog();
                }


            }
        }
        return view;
    }

    /**
     * Shared by both toolbars; the tapped item is handled the same way whichever toolbar holds it.
     */
    public final Toolbar.OnMenuItemClickListener menuClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            // For the Christmas, today and sync items, a user who skipped registration gets the
            // register prompt instead of the action, and the tap counts as handled. The action
            // item has no such check.
            // Every item returns true.
            switch (item.getItemId()) {
                // Starts ChristmasActivity through the host with request code 1, so the host
                // receives the result, not this fragment.
                case R.id.title_christmas_rl:
                    if (billing != null) {
                        if (billing.isSkipRegister()) {
                            RegisterPromptDialog mv = new RegisterPromptDialog(hostActivity, billing);
                            mv.showRegisterDialog();
                            return true;
                        }
                    }
                    Intent christmas = new Intent();
                    christmas.setClass(hostActivity, ChristmasActivity.class);
                    if (MyApplication.ispad) {
                        hostActivity.startActivityForResult(christmas, 1);
                    } else {
                        hostActivity.startActivityForResult(christmas, 1);
                    }
                    break;
                // Only the pager moves back to page 0 here; selectWeekTab is not called in this
                // branch.
                case R.id.title_today_rl:
                    if (billing != null) {
                        if (billing.isSkipRegister()) {
                            RegisterPromptDialog mv = new RegisterPromptDialog(hostActivity, billing);
                            mv.showRegisterDialog();
                            return true;
                        }
                    }
                    if (pager != null) {
                        pager.setCurrentItem(0);
                    }
                    break;
                case R.id.title_sync_rl:
                    if (billing != null) {
                        if (billing.isSkipRegister()) {
                            RegisterPromptDialog mv = new RegisterPromptDialog(hostActivity, billing);
                            mv.showRegisterDialog();
                            return true;
                        }
                    }
                    // setDuration replaces the resource's duration with 1000 ms; the repeat
                    // behavior stays as the animation resource defines it.
                    Animation rotation = AnimationUtils.loadAnimation(hostActivity, R.anim.loadingrefresh);
                    rotation.setDuration(1000);
                    // The root of the action_view layout must be an ImageView for this cast to
                    // hold. Inflating with a null parent leaves its root without layout params
                    // from a parent.
                    ImageView syncIcon = (ImageView) getLayoutInflater().inflate(R.layout.action_view, null);
                    // The new UI tints the icon with ThemeUtils' icon color; the old UI uses
                    // themeColor from onCreate.
                    if (MyApplication.newUI) {
                        syncIcon.setImageResource(2131231277);
                        syncIcon.setColorFilter(ThemeUtils.getIconColor(hostActivity));
                    } else {
                        syncIcon.setImageResource(2131231691);
                        syncIcon.setColorFilter(themeColor);
                    }

                    // The tapped item, in whichever toolbar holds Today's menu (the tablet's second one).
                    item.setActionView(syncIcon);
                    syncIcon.startAnimation(rotation);
                    // The host runs the circle sync; its refresh when the sync ends stops the icon.
                    if (hostActivity instanceof MainActivity) {
                        ((MainActivity) hostActivity).syncCircle();
                    } else if (hostActivity instanceof CalneVoActivity) {
                        ((CalneVoActivity) hostActivity).syncCircle();
                    }

                    break;
                // On tablets the host starts ActionActivity with request code 1; on phones the
                // fragment starts it with no result requested.
                case R.id.title_action_rl:
                    if (MyApplication.ispad) {
                        Intent requestAction = new Intent();
                        requestAction.setClass(hostActivity, ActionActivity.class);
                        hostActivity.startActivityForResult(requestAction, 1);
                    } else {
                        Intent requestAction = new Intent();
                        requestAction.setClass(hostActivity, ActionActivity.class);
                        startActivity(requestAction);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Reloads the user, the members and the time zone on every resume. The user's color settings
     * are read directly, so the stored user must still be found.
     */
    @Override
    public final void onResume() {
        super.onResume();
        userId = prefs.getString("userID", "");
        currentUser = dataManager.findUserInCurrentCircle(userId);
        otherUsers = dataManager.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
        timeZone = billing.getTimeZone();
        // needupdate is a one-shot app-wide flag: refresh runs once and then the flag is cleared.
        // refresh checks isAdded by itself.
        if (MyApplication.needupdate) {
            refresh();
            MyApplication.needupdate = false;
        }
        // Both banner views are null when onCreateView skipped binding for a missing user, so
        // nothing below runs in that case.
        if (saleLayout == null) {
            return;
        }
        if (limitedLayout == null) {
            return;
        }

        // When isIAB is set, no festival is on, or the limited offer has not ended, both banners
        // are hidden. A non-IAB user who got the exclusive gift and has "trialworks" set still gets
        // the limited banner's state: the start-trial label once the offer ended, otherwise the
        // countdown check.
        if (MyApplication.isIAB || !billing.isFestivals() || !billing.isLimitedTimeOfferEnd()) {
            saleLayout.setVisibility(View.GONE);
            limitedLayout.setVisibility(View.GONE);
            if (!MyApplication.isIAB && billing.isExclusiveGift() && billing.prefs.getBoolean("trialworks", false)) {
                if (billing.isLimitedTimeOfferEnd()) {
                    setCountdownState(false);
                } else {

                    setCountdownState(true);
                }

            }

        } else {
            // Festival branch: isBFriday gates the sale banner, and typefestival picks the text
            // and left margin. Type 2 uses 46 dp, types 1 and 0 use 16 dp, and any other value
            // hides the banner.
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) tipText.getLayoutParams();

            if (billing.isBFriday()) {

                if (saleLayout != null) {
                    saleLayout.setVisibility(View.VISIBLE);
                }

                int typefestival = MyApplication.typefestival;
                if (typefestival == 2) {
                    tipText.setText(hostActivity.getResources().getString(R.string.blackfridaysale) + ". " + hostActivity.getResources().getString(R.string.saleoff));
                    mParams.leftMargin = ColorUtil.dpToPx(hostActivity, 46f);
                    applyFestivalStyle();
                } else if (typefestival == 1) {
                    tipText.setText(hostActivity.getResources().getString(R.string.Christmassale) + ". " + hostActivity.getResources().getString(R.string.saleoff));
                    mParams.leftMargin = ColorUtil.dpToPx(hostActivity, 16f);
                    applyFestivalStyle();
                } else if (typefestival == 0) {
                    tipText.setText(hostActivity.getResources().getString(R.string.newyearsale) + " " + hostActivity.getResources().getString(R.string.saleoff));
                    mParams.leftMargin = ColorUtil.dpToPx(hostActivity, 16f);
                    applyFestivalStyle();
                } else {
                    if (saleLayout != null) {
                        saleLayout.setVisibility(View.GONE);
                    }
                }

            } else {
                if (saleLayout != null) {
                    saleLayout.setVisibility(View.GONE);
                }
            }
            // A nonzero discount from the host rewrites the tip through setDiscountText, using the
            // first two characters of its text form; for example 30.0 becomes "30".
            if (callback != null) {
                if (callback.getDiscount() != 0.0) {
                    String discount = callback.getDiscount() + "";
                    setDiscountText(discount.substring(0, 2));
                }
            }

        }
        // Runs last, so under IAB both banners always end hidden, whatever the branches above set.
        if (MyApplication.isIAB) {
            limitedLayout.setVisibility(View.GONE);
            saleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a new blue rounded rectangle on every call, so each selected cell gets its own
     * drawable. The 20 dp radius fills all eight values, one x and y pair per corner.
     */
    public final Drawable createRoundedBackground() {
        // 创建蓝色背景颜色
        int blueColor = getResources().getColor(R.color.blue_theme);

        // 设置圆角半径
        int radius = ColorUtil.dpToPx(hostActivity, 20);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(blueColor);
        drawable.setCornerRadii(new float[]{
                radius, radius,        // 左上角
                radius, radius,        // 右上角
                radius, radius,        // 右下角
                radius, radius         // 左下角
        });

        return drawable;
    }

    /**
     * Pressed, focused and selected states use the color passed through ColorUtil.withAlpha with
     * 0.4; every other state uses the plain color. Both drawables have 15 dp corners and a 0 dp
     * stroke.
     */
    public final StateListDrawable createButtonBackground(int color) {
        int colorWithAlpha = ColorUtil.withAlpha(0.4f, color);

        // 设置边框宽度（可选）
        int strokeWidth = ColorUtil.dpToPx(hostActivity, 0);
        // 设置圆角半径（可选）
        int cornerRadius = ColorUtil.dpToPx(hostActivity, 15); // 15dp

        // 创建普通状态下的Drawable
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setStroke(strokeWidth, color);
        normalDrawable.setColor(color);
        normalDrawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });

        // 创建按下/选中状态下的Drawable
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setStroke(strokeWidth, colorWithAlpha);
        pressedDrawable.setColor(colorWithAlpha);
        pressedDrawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });

        // 创建StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();

        // 添加按下状态
        stateListDrawable.addState(
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                pressedDrawable
        );

        // 添加聚焦状态
        stateListDrawable.addState(
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                pressedDrawable
        );

        // 添加仅聚焦状态
        stateListDrawable.addState(
                new int[]{android.R.attr.state_focused},
                pressedDrawable
        );

        // 添加被选中状态
        stateListDrawable.addState(
                new int[]{android.R.attr.state_selected},
                pressedDrawable
        );

        // 添加默认状态
        stateListDrawable.addState(
                new int[]{},
                normalDrawable
        );

        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state. The default entry must therefore stay last, or it would hide the entries added
        // before it.
        return stateListDrawable;
    }

    /**
     * Does nothing when the fragment is not attached. Otherwise it recolors the buttons if asked
     * and then always refreshes.
     */
    @Override
    public final void applyTheme(boolean changeColor) {
        if (!isAdded()) {
            return;
        }
        if (changeColor) {
            // The new UI takes one color from ThemeHelper for the collection and all five buttons.
            // The old UI maps whichtheme 0 to 3 onto blue, orange, green and purple, and any other
            // value leaves the colors unchanged.
            if (MyApplication.newUI) {
                fabCollection.setOnBackground(ThemeHelper.getThemeColor(hostActivity));
                addEventFab.setBackgroundTintList(ColorStateList.valueOf(ThemeHelper.getThemeColor(hostActivity)));
                addItemFab.setBackgroundTintList(ColorStateList.valueOf(ThemeHelper.getThemeColor(hostActivity)));
                addTaskFab.setBackgroundTintList(ColorStateList.valueOf(ThemeHelper.getThemeColor(hostActivity)));
                memoFab.setBackgroundTintList(ColorStateList.valueOf(ThemeHelper.getThemeColor(hostActivity)));
                addExpenseFab.setBackgroundTintList(ColorStateList.valueOf(ThemeHelper.getThemeColor(hostActivity)));
            } else {
                switch (MyApplication.whichtheme) {
                    case 0:
                        fabCollection.setOnBackground(hostActivity.getResources().getColor(R.color.blue_theme));
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.blue_theme, addEventFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.blue_theme, addItemFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.blue_theme, addTaskFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.blue_theme, memoFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.blue_theme, addExpenseFab);
                        break;
                    case 1:
                        fabCollection.setOnBackground(hostActivity.getResources().getColor(R.color.orange_theme));
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.orange_theme, addEventFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.orange_theme, addItemFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.orange_theme, addTaskFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.orange_theme, memoFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.orange_theme, addExpenseFab);
                        break;
                    case 2:
                        fabCollection.setOnBackground(hostActivity.getResources().getColor(R.color.green_theme));
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.green_theme, addEventFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.green_theme, addItemFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.green_theme, addTaskFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.green_theme, memoFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.green_theme, addExpenseFab);
                        break;
                    case 3:
                        fabCollection.setOnBackground(hostActivity.getResources().getColor(R.color.purple_theme));
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.purple_theme, addEventFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.purple_theme, addItemFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.purple_theme, addTaskFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.purple_theme, memoFab);
                        ActivityUtils.setButtonTintFromColor(hostActivity, R.color.purple_theme, addExpenseFab);
                        break;
                }
            }
        }
        refresh();
    }

    /**
     * Discards the current button layout and inflates a fresh one, so all button fields point at
     * new views after each call. Requires fabContainer and a non-null homeSections.
     */
    public final void rebuildFloatingButtons() {
        fabContainer.removeAllViews();
        if (MyApplication.newUI) {
            fabView = getLayoutInflater().inflate(R.layout.todayfragment_floatingactionbutton_layout_new, null);
        } else {
            fabView = getLayoutInflater().inflate(R.layout.todayfragment_floatingactionbutton_layout, null);
        }
        fabCollection = (FloatingActionButtonCollection) fabView.findViewById(R.id.floatingcollection);
        addExpenseFab = (FloatingActionButton) fabView.findViewById(R.id.addexpense1);
        addEventFab = (FloatingActionButton) fabView.findViewById(R.id.addevent1);
        addItemFab = (FloatingActionButton) fabView.findViewById(R.id.additem1);
        addTaskFab = (FloatingActionButton) fabView.findViewById(R.id.addtask1);
        memoFab = (FloatingActionButton) fabView.findViewById(R.id.addmemo1);
        expenseFabLayout = (FloatingActionFabLayout) fabView.findViewById(R.id.ffexpense);
        FloatingActionFabLayout freeeventFabLayout = (FloatingActionFabLayout) fabView.findViewById(R.id.ffevent);
        itemFabLayout = (FloatingActionFabLayout) fabView.findViewById(R.id.ffitem);
        taskFabLayout = (FloatingActionFabLayout) fabView.findViewById(R.id.fftask);
        noteFabLayout = (FloatingActionFabLayout) fabView.findViewById(R.id.ffnote);
        fabContainer.addView(fabView);

        // DelegatingCallback receives this fragment and 7 and handles item clicks on the
        // collection.
        fabCollection.setOnItemClickListener(new DelegatingCallback(this, 7));


        // Every button starts visible. A section hides its button only when its label is present
        // with a count of 0, so sections absent from homeSections leave their buttons shown. The
        // event button has no rule here.
        int addExpenseVisibilty = View.VISIBLE;
        int addItemVisibilty = View.VISIBLE;
        int addTaskVisibilty = View.VISIBLE;
        int addNoteVisibilty = View.VISIBLE;

        for (com.obrevio.melleria.dao.CategoryInfo tempSection : homeSections) {
            // main_trip with a nonzero count still hides the expense button unless some trip falls
            // within today as seen in UTC.
            if (tempSection.label.equals("main_trip")) {
                if (tempSection.count == 0) {
                    addExpenseVisibilty = View.GONE;
                } else {
                    // 只在今天有行程时显示添加花费按钮
                    GregorianCalendar calendar1 = new GregorianCalendar();
                    GregorianCalendar calendar2 = new GregorianCalendar();
                    // Both calendars start at the current instant and are then moved to UTC. The
                    // bounds are therefore 00:00:00.000 and 23:59:59.999 of today's UTC date,
                    // which can differ from the local date near midnight.
                    calendar1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    calendar2.setTimeZone(TimeZone.getTimeZone("UTC"));
                    calendar1.set(Calendar.HOUR_OF_DAY, 0);
                    calendar1.set(Calendar.MINUTE, 0);
                    calendar1.set(Calendar.MILLISECOND, 0);
                    calendar1.set(Calendar.SECOND, 0);
                    calendar2.set(Calendar.HOUR_OF_DAY, 23);
                    calendar2.set(Calendar.MINUTE, 59);
                    calendar2.set(Calendar.MILLISECOND, 999);
                    calendar2.set(Calendar.SECOND, 59);
                    ArrayList<com.obrevio.melleria.dao.TripRecord> allTrips = dataManager.getTrips(circleId, 0, 2, userId, "");
                    // Each trip's start and end strings are replaced in place with the value
                    // ColorUtil.parseSecondsToMillis returns, written back as text, before the list is
                    // filtered against the UTC day.
                    for (com.obrevio.melleria.dao.TripRecord trip : allTrips) {//处理数据
                        String s_fc_startTime = trip.getFc_startTime();
                        s_fc_startTime = ColorUtil.parseSecondsToMillis(s_fc_startTime) + "";
                        trip.setFc_startTime(s_fc_startTime);

                        String s_fc_endTime = trip.getFc_endTime();
                        s_fc_endTime = ColorUtil.parseSecondsToMillis(s_fc_endTime) + "";
                        trip.setFc_endTime(s_fc_endTime);
                    }
                    // filterByRange tests the converted trips against the two UTC bounds; an empty
                    // result hides the expense button.
                    List<com.obrevio.melleria.dao.TripRecord> filterTrips = FamilyDataStore.filterByRange(allTrips,calendar1,calendar2);
                    if (filterTrips.size() <= 0) {
                        addExpenseVisibilty = View.GONE;
                    }
                }
            }
            if (tempSection.label.equals("main_shopping")) {
                if (tempSection.count == 0) {
                    addItemVisibilty = View.GONE;
                }
            }
            if (tempSection.label.equals("main_task")) {
                if (tempSection.count == 0) {
                    addTaskVisibilty = View.GONE;
                }
            }
            if (tempSection.label.equals("main_note")) {
                if (tempSection.count == 0) {
                    addNoteVisibilty = View.GONE;
                }
            }
        }
        // Each label and its button share one visibility value, so a hidden section leaves no
        // label behind.
        expenseFabLayout.setVisibility(addExpenseVisibilty);
        addExpenseFab.setVisibility(addExpenseVisibilty);

        itemFabLayout.setVisibility(addItemVisibilty);
        addItemFab.setVisibility(addItemVisibilty);

        taskFabLayout.setVisibility(addTaskVisibilty);
        addTaskFab.setVisibility(addTaskVisibilty);

        noteFabLayout.setVisibility(addNoteVisibilty);
        memoFab.setVisibility(addNoteVisibilty);
    }

    /**
     * Does nothing when not attached. Otherwise it rebuilds the buttons only when a module count
     * changed, always updates the pages, and redraws the comment banner.
     */
    @Override
    public final void refresh() {
        if (!isAdded()) {
            return;
        }
        com.obrevio.melleria.dao.UserSettings newCurrentUser = dataManager.findUserInCurrentCircle(userId);
        currentUser = newCurrentUser;
        ArrayList<com.obrevio.melleria.dao.CategoryInfo> newHomeSections = new ArrayList<>();
        // A missing user or module field gives an empty list. An empty list matches no old label,
        // so it never triggers a rebuild.
        if (newCurrentUser != null && newCurrentUser.getUserSpareField6() != null) {
            newHomeSections = DataMapper.parseModules(hostActivity, -1, newCurrentUser.getUserSpareField6());
        }
        boolean requiresRefresh = false;
        // Only labels found in both lists are compared, so a label that appears or disappears does
        // not trigger a rebuild. Example: an old main_task count of 2 and a new count of 0 set
        // requiresRefresh, and the rebuild hides the task button.
        for (com.obrevio.melleria.dao.CategoryInfo tempSection : homeSections) {
            for (com.obrevio.melleria.dao.CategoryInfo newTempSection : newHomeSections) {
                if (tempSection.label.equals(newTempSection.label)) {
                    if (tempSection.count != newTempSection.count) {
                        requiresRefresh = true;
                        break;
                    }
                }
            }
            if (requiresRefresh) {
                break;
            }
        }
        if(requiresRefresh){
            // homeSections is updated in place before the rebuild, because rebuildFloatingButtons
            // reads it.
            homeSections.clear();
            homeSections.addAll(newHomeSections);
            rebuildFloatingButtons();
            if (pagerAdapter != null) {
                pagerAdapter.updateFragments();
            }
        }

        // The pages are updated on every refresh, whether or not the modules changed.
        if (pagerAdapter != null) {
            pagerAdapter.updateFragments();
        }
        // Unlike onCreateView, this path does not reset the user icon colors before drawing the
        // author's icon.
        comments = dataManager.getFamilyComments(circleId);
        if (comments.size() > 0) {
            latestComment = comments.get(0);
            newCommentLayout.setVisibility(View.VISIBLE);
            com.obrevio.melleria.dao.UserSettings user = null;
            for (int i = 0; i < otherUsers.size(); i++) {
                if (latestComment.commentUserEmail.equals(otherUsers.get(i).getUserID())) {
                    user = otherUsers.get(i);
                    break;
                }
            }
            if (user != null) {
                String userIconString = user.getUserIcon();
                if (userIconString != null && !userIconString.equals("")) {
                    Bitmap theBitmap = ImageUtils.toCircleBitmapFromBase64(userIconString, false);
                    userIcon.setImageBitmap(theBitmap);
                } else {
                    userIcon.bindUser(user, 8, false);
                }
            }
            int newCommentCounts = comments.size();
            if (newCommentCounts == 1) {
                newCommentText.setText(hostActivity.getString(R.string.Memo_1NewComment));
            } else {
                String newComment = hostActivity.getString(R.string.Memo_2NewComments).replace("2", "" + newCommentCounts);
                newCommentText.setText(newComment);
            }
        } else {
            newCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Types 2, 1 and 0 each pick a picture (tablet or phone variant), a go text color, a button
     * color and a backdrop color. Type 2 uses a white button on black1, type 1 a yellow button on
     * red, and type 0 a white button on br_newyear. Any other value changes nothing, and the bound
     * views are required.
     */
    public final void applyFestivalStyle() {
        int typefestival = MyApplication.typefestival;
        if (typefestival == 2) {
            if (MyApplication.ispad) {
                saleDrawable = ContextCompat.getDrawable(hostActivity, 2131231661);
            } else {
                saleDrawable = ContextCompat.getDrawable(hostActivity, 2131230860);
            }
            goText.setTextColor(ContextCompat.getColor(hostActivity,R.color.circle_black));
            StateListDrawable backgroundDrawable = createButtonBackground(ContextCompat.getColor(hostActivity, R.color.white));
            showBackLayout.setBackground(backgroundDrawable);
            decorImage.setImageDrawable(saleDrawable);
            decorLayout.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.black1));
        } else if (typefestival == 1) {
            if (MyApplication.ispad) {
                saleDrawable = ContextCompat.getDrawable(hostActivity, 2131231662);
            } else {
                saleDrawable = ContextCompat.getDrawable(hostActivity, 2131230861);
            }
            goText.setTextColor(ContextCompat.getColor(hostActivity,R.color.yellow1));
            StateListDrawable backgroundDrawable = createButtonBackground(ContextCompat.getColor(hostActivity, R.color.yellow));
            showBackLayout.setBackground(backgroundDrawable);
            decorImage.setImageDrawable(saleDrawable);
            decorLayout.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.red));
        } else if (typefestival == 0) {
            if (MyApplication.ispad) {
                saleDrawable = ContextCompat.getDrawable(hostActivity, 2131231663);
            } else {
                saleDrawable = ContextCompat.getDrawable(hostActivity, 2131230862);
            }
            goText.setTextColor(ContextCompat.getColor(hostActivity,R.color.br_chris_black));
            StateListDrawable backgroundDrawable = createButtonBackground(ContextCompat.getColor(hostActivity, R.color.white));
            showBackLayout.setBackground(backgroundDrawable);
            decorImage.setImageDrawable(saleDrawable);
            decorLayout.setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.br_newyear));
        }
    }

    /**
     * The task is scheduled with no delay, repeating at the timer's own tick interval. Example:
     * with timeunit 500 and 200 already elapsed, the countdown starts from 300.
     */
    public final void startCountdown(int timeIndex, long currentTime) {
        // 剩余时间 = 一个时间单位 - 已经过去的时间
        long remainingTime = MyApplication.timeunit - currentTime;
        ExpenseLongClickListener updateTask = new ExpenseLongClickListener(this, remainingTime, timeIndex);
        // Stored so that onPause can cancel this timer.
        countdownTimer = updateTask;
        updateTask.scheduleAtFixedRate(updateTask.task, 0L, updateTask.tickInterval);
    }

    public final void updateLimitedOfferVisibility() {
        if (limitedLayout == null) {
            return;
        }
        // Shown while an offer start time is stored or after the offer has ended; IAB then hides
        // it regardless.
        if (billing != null && (billing.getLimitedTimeOffer() > 0 || billing.isLimitedTimeOfferEnd())) {
            limitedLayout.setVisibility(View.VISIBLE);
        } else {
            limitedLayout.setVisibility(View.GONE);
        }
        if (MyApplication.isIAB) {
            limitedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null countdownLabel means the view was never bound, so nothing happens. true hands the
     * check to an OfferRunnable with argument 1 on a new thread; false updates visibility and sets
     * the labels here.
     */
    public final void setCountdownState(boolean showCountdown) {
        if (countdownLabel == null) {
            return;
        }
        if (showCountdown) {
            new Thread(new OfferRunnable(this, 1)).start();
        } else {
            updateLimitedOfferVisibility();
            // Ended offer: start-trial label, empty time text and a 10 dp right margin. Running
            // offer: gift-ends label, a 128 dp right margin and startCountdown(0, 0), which counts
            // down one full time unit.
            if (billing.isLimitedTimeOfferEnd()) {
                countdownLabel.setText(hostActivity.getString(R.string.start_3_day));
                countdownIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, 2131231415));
                countdownTime.setText("");
                RelativeLayout.LayoutParams time_mParams = (RelativeLayout.LayoutParams) countdownLabel.getLayoutParams();
                time_mParams.rightMargin = ColorUtil.dpToPx(hostActivity, 10f);
            } else {
                countdownLabel.setText(hostActivity.getString(R.string.gift_ends_in));
                countdownIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, 2131231416));
                RelativeLayout.LayoutParams time_mParams1 = (RelativeLayout.LayoutParams) countdownLabel.getLayoutParams();
                time_mParams1.rightMargin = ColorUtil.dpToPx(hostActivity, 128f);
                startCountdown(0, 0);
            }
        }
    }

    /**
     * Cancels the task, then the timer, then purges it, so the countdown stops while the fragment
     * is paused; onResume can start a new one through setCountdownState.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (countdownTimer != null) {
            countdownTimer.task.cancel();
            countdownTimer.cancel();
            countdownTimer.purge();
        }
    }

    @Override
    public final void onClick(View v) {
        // The strip maps today to index 0 and weekN to index N. Each cell click highlights the
        // cell before moving the pager to the same index.
        switch (v.getId()) {
            // Opens RemoveChangePasword with the extra "type" set to 2.
            case R.id.register_re:
                Intent intent = new Intent();
                intent.setClass(hostActivity, RemoveChangePasword.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.showsale_rl:
                // Passes the Black Friday flag, -1 and 0 to the purchase starter.
                ColorUtil.startGoldPurchase(hostActivity, billing.isBFriday(), -1, 0);
                break;
            case R.id.limited_re:
                // Ended offer: the tap is logged under the "_f" event name and purchase opens; a
                // logging error is swallowed, so purchase still opens. Running offer: an
                // OfferRunnable with argument 0 is posted after 100 ms and the tap is logged; any
                // exception in that block is dropped.
                if (billing.isLimitedTimeOfferEnd()) {
                    UserBehaviorLogger event = new UserBehaviorLogger(hostActivity);
                    try {
                        UserBehaviorManager.getInstance().logEventRealTimeWithName("tap_homepage_countdown_f", event.userId, null, event);
                    } catch (Exception e) {

                    }
                    ColorUtil.startGoldPurchase(hostActivity, billing.isBFriday(), -1, 0);
                } else {
                    try {
                        countdownHandler.postDelayed(new OfferRunnable(this, 0), 100);

                        UserBehaviorLogger event = new UserBehaviorLogger(hostActivity);
                        UserBehaviorManager.getInstance().logEventRealTimeWithName("tap_homepage_countdown", event.userId, null, event);
                    } catch (Exception e) {

                    }
                }
                break;
            case R.id.new_rl:
                // Does nothing until onCreateView or refresh has loaded at least one comment.
                if (latestComment != null) {
                    Intent newComment = new Intent();
                    newComment.setClass(hostActivity, NewComment.class);
                    hostActivity.startActivity(newComment);
                }
                break;
            case R.id.today_rl:
                selectWeekTab(0);
                pager.setCurrentItem(0);
                break;
            case R.id.week1_rl:
                selectWeekTab(1);
                pager.setCurrentItem(1);
                break;
            case R.id.week2_rl:
                selectWeekTab(2);
                pager.setCurrentItem(2);
                break;
            case R.id.week3_rl:
                selectWeekTab(3);
                pager.setCurrentItem(3);
                break;
            case R.id.week4_rl:
                selectWeekTab(4);
                pager.setCurrentItem(4);
                break;
            case R.id.week5_rl:
                selectWeekTab(5);
                pager.setCurrentItem(5);
                break;
            case R.id.week6_rl:
                selectWeekTab(6);
                pager.setCurrentItem(6);
                break;
            default:
                break;
        }

    }

    /**
     * Resets all seven cells to the plain color (blacktheme in dark mode, otherwise white) and
     * then gives only the chosen cell the rounded blue background. A position outside 0 to 6
     * leaves every cell plain.
     */
    public final void selectWeekTab(int position) {
        int whiteColor;
        if (MyApplication.backtheme) {
            whiteColor = getResources().getColor(R.color.blacktheme);
        } else {
            whiteColor = getResources().getColor(R.color.white);
        }
        todayLayout.setBackgroundColor(whiteColor);
        week1Layout.setBackgroundColor(whiteColor);
        week2Layout.setBackgroundColor(whiteColor);
        week3Layout.setBackgroundColor(whiteColor);
        week4Layout.setBackgroundColor(whiteColor);
        week5Layout.setBackgroundColor(whiteColor);
        week6Layout.setBackgroundColor(whiteColor);

        switch (position) {
            case 0:
                todayLayout.setBackground(createRoundedBackground());
                break;
            case 1:
                week1Layout.setBackground(createRoundedBackground());
                break;
            case 2:
                week2Layout.setBackground(createRoundedBackground());
                break;
            case 3:
                week3Layout.setBackground(createRoundedBackground());
                break;
            case 4:
                week4Layout.setBackground(createRoundedBackground());
                break;
            case 5:
                week5Layout.setBackground(createRoundedBackground());
                break;
            case 6:
                week6Layout.setBackground(createRoundedBackground());
                break;
            default:
                break;
        }
    }

    /**
     * With isopen and a bound sale banner, shows that banner once the offer has ended and hides
     * the limited banner; the tip is filled only when it is still empty. Without isopen, the sale
     * banner is hidden.
     */
    public final void updateDiscount(double discount, boolean isopen) {

        if (isopen) {
            if (saleLayout != null) {
                if (billing.isLimitedTimeOfferEnd()) {
                    saleLayout.setVisibility(View.VISIBLE);
                    if (tipText.getText() == null || tipText.getText().toString().equals("")) {
                        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
                        int typefestival = MyApplication.typefestival;
                        if (typefestival == 2) {
                            tipText.setText(hostActivity.getResources().getString(R.string.blackfridaysale) + ". " + hostActivity.getResources().getString(R.string.saleoff));
                            mParams.leftMargin = ColorUtil.dpToPx(hostActivity, 46f);
                            applyFestivalStyle();
                        } else if (typefestival == 1) {
                            tipText.setText(hostActivity.getResources().getString(R.string.Christmassale) + ". " + hostActivity.getResources().getString(R.string.saleoff));
                            mParams.leftMargin = ColorUtil.dpToPx(hostActivity, 16f);
                            applyFestivalStyle();
                        } else if (typefestival == 0) {
                            tipText.setText(hostActivity.getResources().getString(R.string.newyearsale) + " " + hostActivity.getResources().getString(R.string.saleoff));
                            mParams.leftMargin = ColorUtil.dpToPx(hostActivity, 16f);
                            applyFestivalStyle();
                        } else {
                            if (saleLayout != null) {
                                saleLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                }
                // This hide sits inside the saleLayout check, so it runs only when the sale banner
                // exists.
                if (limitedLayout != null) {
                    limitedLayout.setVisibility(View.GONE);
                }
            }

        } else {
            if (saleLayout != null) {
                saleLayout.setVisibility(View.GONE);
            }
        }

        // The tipText check keeps this step from running before the view is bound. A discount of
        // 25.0 becomes "25" here.
        if (tipText != null && discount != 0.0) {
            String disc = discount + "";
            setDiscountText(disc.substring(0, 2));
        }

    }



    /**
     * Puts discount in place of "XX" in the sale text, so "30" turns "XX" into "30". The banner is
     * hidden outside Black Friday or under IAB. Otherwise it is shown only after the offer has
     * ended, and the festival style is applied as in onResume.
     */
    public final void setDiscountText(String discount) {
        // tipText must be bound, since its layout params are read before any check.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
        if (!billing.isBFriday() || MyApplication.isIAB) {
            if (saleLayout != null) {
                saleLayout.setVisibility(View.GONE);
            }

        } else {
            if (saleLayout != null && billing.isLimitedTimeOfferEnd()) {
                saleLayout.setVisibility(View.VISIBLE);
            }
            int typefestival = MyApplication.typefestival;
            if (typefestival == 2) {
                tipText.setText(hostActivity.getResources().getString(R.string.blackfridaysale) + ". " + hostActivity.getResources().getString(R.string.saleoff).replace("XX", discount));
                mParams.leftMargin = ColorUtil.dpToPx(hostActivity, 46f);
                applyFestivalStyle();
            } else if (typefestival == 1) {
                tipText.setText(hostActivity.getResources().getString(R.string.Christmassale) + ". " + hostActivity.getResources().getString(R.string.saleoff).replace("XX", discount));
                mParams.leftMargin = ColorUtil.dpToPx(hostActivity, 16f);
                applyFestivalStyle();
            } else if (typefestival == 0) {
                tipText.setText(hostActivity.getResources().getString(R.string.newyearsale) + " " + hostActivity.getResources().getString(R.string.saleoff).replace("XX", discount));
                mParams.leftMargin = ColorUtil.dpToPx(hostActivity, 16f);
                applyFestivalStyle();
            } else {
                if (saleLayout != null) {
                    saleLayout.setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * Each guard returns early. The countdown restarts only for a built view, a non-IAB user who
     * got the exclusive gift, with the "trialworks" flag, an offer not yet ended and already
     * started.
     * setCountdownState(false) then starts a full-unit countdown.
     */
    public final void restartTrialCountdown() {
        if (limitedLayout == null) {
            return;
        }
        if (billing == null) {
            return;
        }
        if (MyApplication.isIAB) {
            return;
        }
        if (billing.isLimitedTimeOfferEnd()) {
            return;
        }
        if (!billing.isExclusiveGift()) {
            return;
        }
        if (!billing.prefs.getBoolean("trialworks", false)) {
            return;
        }
        // A stored start time of 0 or less is the case countdownHandler treats as not started, so
        // there is no countdown to resume.
        if (billing.getLimitedTimeOffer() <= 0) {
            return;
        }
        setCountdownState(false);
    }

    // 0: 字体缩放, 1/2: 更新倒计时状态, 10: 倒计时刷新, 13: 优惠结束
    public final Handler countdownHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    LocaleHelper.applyFontScale(hostActivity);
                    break;
                case 2:
                case 1:
                    // Cases 1 and 2 share one path: the message's "time" value is placed into one
                    // of three consecutive time units after the stored start. Example: start 1000,
                    // timeunit 500 and time 1700 fall in the second unit (1500 to 2000), so
                    // offsetIndex is 1, elapsed is 200 and 300 remain. A time before 1000, or at
                    // 2500 or later, starts nothing.
                    updateLimitedOfferVisibility();
                    long currentTime = message.getData().getLong("time");
                    long orderCreateTime = billing.getLimitedTimeOffer();
                    if (orderCreateTime > 0) {
                        countdownLabel.setText(hostActivity.getString(R.string.gift_ends_in));
                        countdownIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, 2131231416));
                        int offsetIndex = 0;

                        if (currentTime >= orderCreateTime && currentTime < orderCreateTime + MyApplication.timeunit) {
                            offsetIndex = 0;
                            long elapsedTime = currentTime - orderCreateTime;
                            startCountdown(offsetIndex, elapsedTime);
                        } else if (currentTime >= orderCreateTime + MyApplication.timeunit && currentTime < orderCreateTime + 2 * MyApplication.timeunit) {
                            offsetIndex = 1;
                            long elapsedTime = currentTime - orderCreateTime - MyApplication.timeunit;
                            startCountdown(offsetIndex, elapsedTime);
                        } else if (currentTime >= orderCreateTime + 2 * MyApplication.timeunit && currentTime < orderCreateTime + 3 * MyApplication.timeunit) {
                            offsetIndex = 2;
                            long elapsedTime = currentTime - orderCreateTime - 2 * MyApplication.timeunit;
                            startCountdown(offsetIndex, elapsedTime);
                        }
                    } else {
                        // With no stored start time, the label shows the start-trial state with
                        // empty time text.
                        countdownLabel.setText(hostActivity.getString(R.string.start_3_day));
                        countdownIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, 2131231415));
                        countdownTime.setText("");
                    }
                    break;
                case 10:
                    Bundle bundle2 = message.getData();
                    long time2 = bundle2.getLong("time");
                    int whichItem = bundle2.getInt("current", 0);
                    // The remaining milliseconds are formatted as a UTC clock so that no zone
                    // offset is added: 3,725,000 ms shows 01:01:05. A value of a day or more shows
                    // only the hours past whole days.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String time = simpleDateFormat.format(new Date(time2));
                    countdownTime.setText("" + time);
                    break;
                case 13:
                    // Records the offer end in AppPreferences, so later isLimitedTimeOfferEnd
                    // checks in onResume and onClick take the ended branch. The labels then switch
                    // to the start-trial state.
                    billing.setLimitedTimeOfferEnd(true);
                    countdownLabel.setText(hostActivity.getString(R.string.start_3_day));
                    countdownIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, 2131231415));
                    countdownTime.setText("");
                    break;
            }
        }
    };
}
