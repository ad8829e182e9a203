/*
 * Hosts a calendar screen that switches among month, agenda and week child fragments and styles
 * the header buttons that choose between them. MyApplication.whichview picks the child: 2 is
 * month, 8 is agenda and 10 is week. showCurrentView hides the previous child, shows or adds the
 * chosen one and stores the choice in preferences. Children are cached in a map keyed by tag,
 * which theme changes, user selection and "today" actions all use to reach them. onCreate reads
 * stored ids and the background color before onCreateView builds the header and the user
 * selection, and onResume re-syncs that selection with the circle's current users.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ChristmasActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BoundsHolder;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.EventLayoutHelper2;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.MonthEventRenderer;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import app.data.callback.BillingAwsLogger;
import app.dialog.ShareChoiceDialog;
import app.melleria.store.FamilyDataStore;
import listeners.DisplaySettingsListener;
import listeners.NotifySelectionListener;
import app.listener.OnTripSelectedListener;
import app.ui.StringUtils;
import app.ui2.WeekFragment2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Acts as the click handler for the header controls. It is also the NotifySelectionListener that
 * ShareChoiceDialog reports a chosen user set to, and the DisplaySettingsListener whose applyTheme
 * restyles the header and children. Most fields are public, and onConfigurationChanged writes
 * straight into public fields of the month and week pages it re-lays out.
 */
public final class LargeCalendarAllFragment extends Fragment implements View.OnClickListener, NotifySelectionListener, DisplaySettingsListener {
    /**
     * Header views below are bound in onCreateView, from the activity when MyApplication.newUI is
     * set and from this fragment's inflated layout otherwise. applyTheme, showCurrentView and
     * onResume all dereference them, so they must not run before onCreateView has returned.
     */
    public ImageView goldImage;
    public RelativeLayout monthLayout;
    public TextView monthText;
    public RelativeLayout weekLayout;
    public TextView weekText;
    public RelativeLayout agendaLayout;
    public TextView agendaText;
    public RelativeLayout sortLayout;
    public TextView sortText;
    public TextView setTodayText;
    public RelativeLayout titleLayout;
    /**
     * Always taken from the inflated layout, even under the new UI. It is shown only in landscape
     * under the old UI and hidden in every other case.
     */
    public RelativeLayout monthTitleLayout;

    /**
     * Read in onCreate from the package's "_preferences" store. onResume rereads userId on every
     * resume, while circleId is only read once, in onCreate.
     */
    public String userId;
    public String circleId;
    /**
     * Members of the current circle with their colors, reloaded from dataManager in onCreateView
     * and again in onResume. It is handed to ShareChoiceDialog together with selectedUsers and
     * displayNames.
     */
    public ArrayList<UserSettings> users = new ArrayList<>();

    public FamilyDataStore dataManager;
    public FragmentActivity activity;

    /**
     * Labels for the selection dialog, rebuilt in onResume in the same order as users. "All" comes
     * first when there are two or more users, and a user whose name is null is listed by email.
     */
    public final ArrayList<String> displayNames = new ArrayList<>();
    /**
     * Space-separated ids of the users whose events the children show. It is built with
     * StringUtils.appendUserId and split on " " when it is checked. It stays empty until
     * onCreateView fills it.
     */
    public String selectedUsers = "";
    /**
     * The stored selection read from "calendarshowemail". An empty or null value means no stored
     * choice, and onCreateView then replaces it with all users.
     */
    public String showEmail;
    /**
     * Every current user's id joined by appendUserId. It is the reference string used to decide
     * whether a selection still names anyone in the circle.
     */
    public String userNamesText;

    /**
     * Child cache keyed by the tags "calendar", "agendar" and "week". A key can be present with a
     * null value, which is why every lookup checks both containsKey and the value.
     */
    public TreeMap<String, Fragment> fragments = new TreeMap<>();
    /**
     * Null until the first showCurrentView. After that it holds the tag of the child that is
     * shown.
     */
    public String currentTag = null;
    /**
     * Set in onAttach from the host. showCurrentView tells it whether the switch counts as a
     * change.
     */
    public OnTripSelectedListener viewSwitchListener;
    /**
     * The child that is visible now. showCurrentView hides it before showing the next one, and
     * onConfigurationChanged re-lays it out only when its class matches whichview.
     */
    public Fragment currentFragment;
    /**
     * Both colors are 0 until onCreateView or applyTheme resolves them from
     * MyApplication.whichtheme. A theme index outside 0 to 3 leaves them at their previous values.
     * Under the new UI, onCreateView replaces themeColor alone with ThemeHelper's color.
     */
    public int themeColor = 0;
    public int themeAlphaColor = 0;
    /**
     * Set in onCreate. menuListener reads it only after a null check.
     */
    public AppPreferences sessionHelper;
    /**
     * Installed on both activity toolbars in onCreateView. It returns true after every item,
     * unknown ids included, so the toolbar treats every menu click as handled.
     */
    public final Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                // A user who skipped registration gets the register prompt and nothing else.
                // Otherwise the banner is updated, but only when the host activity is a
                // CalneVoActivity; for any other host the item does nothing.
                case R.id.festivals:
                    if (sessionHelper != null && sessionHelper.isSkipRegister()) {
                        new RegisterPromptDialog(activity, sessionHelper).showRegisterDialog();
                        break;
                    }
                    if (getActivity() instanceof CalneVoActivity) {
                        ((CalneVoActivity) getActivity()).updateBanner();
                    }
                    break;
                // Same per-view "go to today" dispatch as the settoday button in onClick. A child
                // that was never created, or is cached as null, is skipped silently, and any
                // whichview other than 2, 8 or 10 does nothing.
                case R.id.title_today_rl: {
                    if (MyApplication.whichview == 2) {
                        if (fragments.containsKey("calendar") && fragments.get("calendar") != null) {
                            LargeCalendarFragment fragment_month = (LargeCalendarFragment) fragments.get("calendar");
                            fragment_month.goToToday();
                        }
                    }
                    if (MyApplication.whichview == 8) {
                        if (fragments.containsKey("agendar") && fragments.get("agendar") != null) {
                            LargeAgendaFragment fragment_agenda = (LargeAgendaFragment) fragments.get("agendar");
                            fragment_agenda.settoday();
                        }
                    }
                    if (MyApplication.whichview == 10) {
                        if (fragments.containsKey("week") && fragments.get("week") != null) {
                            LargeWeekFragment fragment_week = (LargeWeekFragment) fragments.get("week");
                            fragment_week.goToToday();
                        }
                    }

                    break;
                }
                case R.id.title_coll_rl: {
                    // The dialog gets the current users, the selection and the labels. callback is
                    // assigned after showDialog returns, and a chosen selection then arrives
                    // through onShareSelected.
                    ShareChoiceDialog choiceDialog = new ShareChoiceDialog(activity, users, selectedUsers, displayNames, null, 1,true);
                    choiceDialog.showDialog();
                    choiceDialog.callback = LargeCalendarAllFragment.this;
                    break;
                }
                case R.id.title_christmas_rl: {
                    Intent intent = new Intent();
                    intent.setClass(activity, ChristmasActivity.class);
                    // Started from the activity with request code 1, not through the fragment. The
                    // result is therefore delivered to the activity's onActivityResult and not to
                    // this fragment.
                    activity.startActivityForResult(intent, 1);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Returns at once when the fragment is not attached, because every step reads resources
     * through activity or touches header views. Each cached child is refreshed whatever the value
     * of isTheme, while the header text sizes, colors and button backgrounds are rebuilt only when
     * isTheme is true. Children are reached by tag, and one that was never created is skipped.
     */
    @SuppressLint("ResourceType")
    @Override
    public void applyTheme(boolean isTheme) {
        if (!isAdded()) return;
        if (fragments.containsKey("calendar") && fragments.get("calendar") != null) {
            LargeCalendarFragment fragment_month = (LargeCalendarFragment) fragments.get("calendar");
            fragment_month.refreshEvents(isTheme);
        }
        if (fragments.containsKey("agendar") && fragments.get("agendar") != null) {
            LargeAgendaFragment fragment_agenda = (LargeAgendaFragment) fragments.get("agendar");
            fragment_agenda.applyThemeColor(isTheme);
        }
        if (fragments.containsKey("week") && fragments.get("week") != null) {
            LargeWeekFragment fragment_week = (LargeWeekFragment) fragments.get("week");
            fragment_week.applyTheme(isTheme);
        }
        // Text size in sp depends on the UI and on DisplayTextSize. The new UI uses 16 when
        // DisplayTextSize is 2 and 14 otherwise, and the old UI uses 18 and 16. For example, the
        // old UI with DisplayTextSize 2 sets all five labels to 18.
        if (isTheme) {
            if (MyApplication.newUI) {
                if (MyApplication.DisplayTextSize == 2) {
                    monthText.setTextSize(16);
                    agendaText.setTextSize(16);
                    weekText.setTextSize(16);
                    sortText.setTextSize(16);
                    setTodayText.setTextSize(16);
                } else {
                    monthText.setTextSize(14);
                    agendaText.setTextSize(14);
                    weekText.setTextSize(14);
                    sortText.setTextSize(14);
                    setTodayText.setTextSize(14);
                }
            } else {
                if (MyApplication.DisplayTextSize == 2) {
                    monthText.setTextSize(18);
                    agendaText.setTextSize(18);
                    weekText.setTextSize(18);
                    sortText.setTextSize(18);
                    setTodayText.setTextSize(18);
                } else {
                    monthText.setTextSize(16);
                    agendaText.setTextSize(16);
                    weekText.setTextSize(16);
                    sortText.setTextSize(16);
                    setTodayText.setTextSize(16);
                }
            }
            // This switch picks the dark palette when backtheme is set and the light one otherwise.
            // An unknown theme index keeps the previous colors.
            switch (MyApplication.whichtheme) {
                case 0: {
                    themeColor = activity.getResources().getColor(MyApplication.backtheme ? R.color.blackblue_theme : R.color.blue_theme);
                    themeAlphaColor = activity.getResources().getColor(MyApplication.backtheme ? R.color.blackalphablue_theme : R.color.alphablue_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_bl));
                    break;
                }
                case 1: {
                    themeColor = activity.getResources().getColor(MyApplication.backtheme ? R.color.blackorange_theme : R.color.orange_theme);
                    themeAlphaColor = activity.getResources().getColor(MyApplication.backtheme ? R.color.blackalphaorange_theme : R.color.alphaorange_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_or));
                    break;
                }
                case 2: {
                    themeColor = activity.getResources().getColor(MyApplication.backtheme ? R.color.blackgreen_theme : R.color.green_theme);
                    themeAlphaColor = activity.getResources().getColor(MyApplication.backtheme ? R.color.blackalphagreen_theme : R.color.alphagreen_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_gr));
                    break;
                }
                case 3: {
                    themeColor = activity.getResources().getColor(MyApplication.backtheme ? R.color.blackpurple_theme : R.color.purple_theme);
                    themeAlphaColor = activity.getResources().getColor(MyApplication.backtheme ? R.color.blackalphapurple_theme : R.color.alphapurple_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_pu));
                    break;
                }
            }
            // Border and corner sizes are converted from dp to pixels. At density 2 this gives a 2
            // px border and 10 px corners. In this method the corners stay 5 dp whether or not
            // newUI is set.
            int border_size = DateTimeUtils.dpToPx(activity, 1);
            int corner = DateTimeUtils.dpToPx(activity, 5);
            monthText.setTextColor(themeColor);
            agendaText.setTextColor(themeColor);
            weekText.setTextColor(themeColor);
            // Each header button gets three shapes, all with a themeColor border. The
            // themeAlphaColor fill is used for focused or pressed-unselected, the solid themeColor
            // fill for selected, and the backgroundColor fill for the default state.
            GradientDrawable gradientDrawable1 = new GradientDrawable();
            gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable1.setStroke(border_size, themeColor);
            gradientDrawable1.setColor(themeAlphaColor);
            // Radii are x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
            // This array therefore rounds only the two left corners of the month button.
            gradientDrawable1.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable2.setStroke(border_size, themeColor);
            gradientDrawable2.setColor(themeColor);
            gradientDrawable2.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
            GradientDrawable gradientDrawable3 = new GradientDrawable();
            gradientDrawable3.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable3.setStroke(border_size, themeColor);
            gradientDrawable3.setColor(backgroundColor);
            StateListDrawable drawable3 = StringUtils.newStateListDrawable(gradientDrawable3, new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
            // StateListDrawable tests the states added here in order and uses the first match.
            // Focused therefore outranks selected, pressed while selected still gets the solid
            // fill, and the empty set added last is the fallback for every other state.
            drawable3.addState(new int[]{android.R.attr.state_focused}, gradientDrawable1);
            drawable3.addState(new int[]{android.R.attr.state_selected}, gradientDrawable2);
            drawable3.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, gradientDrawable1);
            drawable3.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, gradientDrawable2);
            drawable3.addState(new int[]{}, gradientDrawable3);
            monthLayout.setBackgroundDrawable(drawable3);

            GradientDrawable gradientDrawable4 = new GradientDrawable();
            gradientDrawable4.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable4.setStroke(border_size, themeColor);
            gradientDrawable4.setColor(themeAlphaColor);
            // This array rounds only the two right corners. In this method it goes to the week
            // button.
            gradientDrawable4.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner, 0, 0});
            GradientDrawable gradientDrawable5 = new GradientDrawable();
            gradientDrawable5.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable5.setStroke(border_size, themeColor);
            gradientDrawable5.setColor(themeColor);
            gradientDrawable5.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner, 0, 0});
            GradientDrawable radioNotbuttonDrawable6 = new GradientDrawable();
            radioNotbuttonDrawable6.setShape(GradientDrawable.RECTANGLE);
            radioNotbuttonDrawable6.setStroke(border_size, themeColor);
            radioNotbuttonDrawable6.setColor(backgroundColor);
            StateListDrawable drawable6 = StringUtils.newStateListDrawable(radioNotbuttonDrawable6, new float[]{0, 0, corner, corner, corner, corner, 0, 0});
            drawable6.addState(new int[]{android.R.attr.state_focused}, gradientDrawable4);
            drawable6.addState(new int[]{android.R.attr.state_selected}, gradientDrawable5);
            drawable6.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, gradientDrawable4);
            drawable6.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, gradientDrawable5);
            drawable6.addState(new int[]{}, radioNotbuttonDrawable6);
            weekLayout.setBackgroundDrawable(drawable6);

            GradientDrawable gradientDrawable7 = new GradientDrawable();
            gradientDrawable7.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable7.setStroke(border_size, themeColor);
            gradientDrawable7.setColor(themeAlphaColor);
            // All radii are zero, so the agenda button is square in this method.
            gradientDrawable7.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            GradientDrawable gradientDrawable8 = new GradientDrawable();
            gradientDrawable8.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable8.setStroke(border_size, themeColor);
            gradientDrawable8.setColor(themeColor);
            gradientDrawable8.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            GradientDrawable gradientDrawable9 = new GradientDrawable();
            gradientDrawable9.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable9.setStroke(border_size, themeColor);
            gradientDrawable9.setColor(backgroundColor);
            StateListDrawable drawable9 = StringUtils.newStateListDrawable(gradientDrawable9, new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            drawable9.addState(new int[]{android.R.attr.state_focused}, gradientDrawable7);
            drawable9.addState(new int[]{android.R.attr.state_selected}, gradientDrawable8);
            drawable9.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, gradientDrawable7);
            drawable9.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, gradientDrawable8);
            drawable9.addState(new int[]{}, gradientDrawable9);
            agendaLayout.setBackgroundDrawable(drawable9);
            // The button of the current view gets white text on its solid themeColor fill, and the
            // other two keep themeColor text on lighter fills. For any other whichview all three
            // labels stay themeColor, as set above.
            if (MyApplication.whichview == 2) {
                monthText.setTextColor(activity.getResources().getColor(R.color.white));
                agendaText.setTextColor(themeColor);
                weekText.setTextColor(themeColor);
            } else if (MyApplication.whichview == 8) {
                monthText.setTextColor(themeColor);
                agendaText.setTextColor(activity.getResources().getColor(R.color.white));
                weekText.setTextColor(themeColor);
            } else if (MyApplication.whichview == 10) {
                monthText.setTextColor(themeColor);
                agendaText.setTextColor(themeColor);
                weekText.setTextColor(activity.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Stores the selection and pushes it to every cached child, not only the visible one, so a
     * later view switch shows the same users. Month and week receive it through their pager
     * adapters when those exist. A child whose adapter is still null only gets its field set.
     * Agenda refreshes at once. onResume also calls this when a changed stored selection is picked
     * up.
     */
    @Override
    public void onShareSelected(String selection) {
        selectedUsers = selection;
        if (fragments.containsKey("calendar") && fragments.get("calendar") != null) {
            LargeCalendarFragment fragment_month = (LargeCalendarFragment) fragments.get("calendar");
            fragment_month.selectedUserNames = selectedUsers;
            if (fragment_month.pagerAdapter != null) {
                fragment_month.pagerAdapter.setShowUserId(selectedUsers);
            }
        }
        if (fragments.containsKey("agendar") && fragments.get("agendar") != null) {
            LargeAgendaFragment fragment_agenda = (LargeAgendaFragment) fragments.get("agendar");
            fragment_agenda.selectedViews = selectedUsers;
            fragment_agenda.refresh();
        }
        if (fragments.containsKey("week") && fragments.get("week") != null) {
            LargeWeekFragment fragment_week = (LargeWeekFragment) fragments.get("week");
            fragment_week.selectedUserIds = selectedUsers;
            if (fragment_week.pagerAdapter != null) {
                fragment_week.pagerAdapter.setUserId(selectedUsers);
            }
        }
    }

    /**
     * Needs the header views and themeColor from onCreateView. whichview 2 maps to "calendar" and
     * defaultview 1, 8 to "agendar" and 2, and 10 to "week" and 3. Any other value is treated as
     * month. For example, whichview 8 selects the agenda button, makes its text white, stores
     * defaultview 2 and leaves isChange false.
     */
    public void showCurrentView() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // defaultview is written to the package's "_preferences" file. commit below writes
        // synchronously on the calling thread, before the child transaction is committed.
        SharedPreferences.Editor sharedPreferences_save = activity.getSharedPreferences(activity.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).edit();
        // The old child is hidden in the same transaction that shows the new one, so a single
        // child is visible after the commit. When the chosen child is the current one, hide and
        // then show leave it visible.
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        // isChange is set true for month, week and the fallback and stays false for agenda. It is
        // then forced false whenever backtheme is on before being reported.
        boolean isChange = false;
        if (MyApplication.whichview == 2) {
            currentTag = "calendar";

            monthLayout.setSelected(true);
            agendaLayout.setSelected(false);
            weekLayout.setSelected(false);
            monthText.setTextColor(activity.getResources().getColor(R.color.white));
            agendaText.setTextColor(themeColor);
            weekText.setTextColor(themeColor);
            sharedPreferences_save.putInt("defaultview", 1);
            isChange = true;
        } else if (MyApplication.whichview == 8) {
            currentTag = "agendar";

            monthLayout.setSelected(false);
            agendaLayout.setSelected(true);
            weekLayout.setSelected(false);
            monthText.setTextColor(themeColor);
            agendaText.setTextColor(activity.getResources().getColor(R.color.white));
            weekText.setTextColor(themeColor);
            sharedPreferences_save.putInt("defaultview", 2);
        } else if (MyApplication.whichview == 10) {
            currentTag = "week";

            monthLayout.setSelected(false);
            agendaLayout.setSelected(false);
            weekLayout.setSelected(true);
            monthText.setTextColor(themeColor);
            agendaText.setTextColor(themeColor);
            weekText.setTextColor(activity.getResources().getColor(R.color.white));
            sharedPreferences_save.putInt("defaultview", 3);
            isChange = true;
        } else {
            currentTag = "calendar";

            monthLayout.setSelected(true);
            agendaLayout.setSelected(false);
            weekLayout.setSelected(false);
            monthText.setTextColor(activity.getResources().getColor(R.color.white));
            agendaText.setTextColor(themeColor);
            weekText.setTextColor(themeColor);
            sharedPreferences_save.putInt("defaultview", 1);
            isChange = true;
        }
        sharedPreferences_save.commit();

        if (currentTag == null) {
            currentTag = "calendar";
        }
        if (fragments == null) fragments = new TreeMap<>();
        // Child fragments are cached in fragments under the tags "calendar", "agendar" and "week".
        // onCreate, applyTheme, onShareSelected and the today actions all look them up by these
        // exact strings. A tag that is present with a null value gets a fresh instance stored
        // under the same key.
        if (fragments.containsKey(currentTag)) {
            currentFragment = fragments.get(currentTag);
            if (currentFragment == null) {
                if (MyApplication.whichview == 2) {
                    currentFragment = new LargeCalendarFragment();
                } else if (MyApplication.whichview == 8) {
                    currentFragment = new LargeAgendaFragment();
                } else if (MyApplication.whichview == 10) {
                    currentFragment = new LargeWeekFragment();
                } else {
                    currentFragment = new LargeCalendarFragment();
                }
                // The fresh instance replaces the null cache entry under the same tag, so later
                // lookups by tag find it.
                fragments.put(currentTag, currentFragment);
            }
        } else {
            if (MyApplication.whichview == 2) {
                currentFragment = new LargeCalendarFragment();
            } else if (MyApplication.whichview == 8) {
                currentFragment = new LargeAgendaFragment();
            } else if (MyApplication.whichview == 10) {
                currentFragment = new LargeWeekFragment();
            } else {
                currentFragment = new LargeCalendarFragment();
            }
            fragments.put(currentTag, currentFragment);
            // The add into R.id.month_fragment, with the tag as the fragment tag, happens only
            // when the tag is not yet a key. A cached instance is only shown, not added again.
            fragmentTransaction.add(R.id.month_fragment, currentFragment, currentTag);
        }

        fragmentTransaction.show(currentFragment);
        // commitAllowingStateLoss lets the switch run even after the activity has saved its state.
        // In that case the change may be lost on a restore instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();
        // With whichview 10 the listener receives false when backtheme is on and true when it is
        // off. It always receives false for agenda.
        if (isChange && MyApplication.backtheme) {
            isChange = false;
        }
        if (viewSwitchListener != null) {
            viewSwitchListener.onViewChanged(isChange);
        }
    }

    /**
     * The host context must implement OnTripSelectedListener, otherwise the cast throws
     * ClassCastException during attach.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context != null) {
            viewSwitchListener = (OnTripSelectedListener) context;
        }
    }


    /**
     * Each control has two ids, one in the old layout and one ending in "_new", so both header
     * variants share this handler. Week and agenda switch at once. Month switches only when
     * MyApplication.isIAB is set, and otherwise hands off to ColorUtil.startGoldPurchaseWithType
     * without changing the view. Sort opens the selection dialog, and settoday forwards to the
     * matching child's today method.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.week_rl || v.getId() == R.id.week_rl_new) {
            MyApplication.whichview = 10;
            showCurrentView();
        } else if (v.getId() == R.id.month_rl || v.getId() == R.id.month_rl_new) {
            if (MyApplication.isIAB) {
                MyApplication.whichview = 2;
                showCurrentView();
            } else {
                // whichview is left unchanged here, so the current view stays on screen.
                ColorUtil.startGoldPurchaseWithType(activity, false, 1, -1, 1);
            }
        } else if (v.getId() == R.id.agenda_rl || v.getId() == R.id.agenda_rl_new) {
            MyApplication.whichview = 8;
            showCurrentView();
        } else if (v.getId() == R.id.sort_rl || v.getId() == R.id.sort_rl_new) {
            // Same dialog as the toolbar's title_coll_rl item. The chosen users come back through
            // onShareSelected.
            ShareChoiceDialog choiceDialog = new ShareChoiceDialog(activity, users, selectedUsers, displayNames, null, 1,true);
            choiceDialog.showDialog();
            choiceDialog.callback = this;
        } else if (v.getId() == R.id.settoday_tv || v.getId() == R.id.settoday_tv_new) {
            // Only the child matching whichview is moved. A child missing from the cache, or
            // cached as null, is skipped without error.
            if (MyApplication.whichview == 2) {
                if (fragments.containsKey("calendar") && fragments.get("calendar") != null) {
                    LargeCalendarFragment fragment_month = (LargeCalendarFragment) fragments.get("calendar");
                    fragment_month.goToToday();
                }
            }
            if (MyApplication.whichview == 8) {
                if (fragments.containsKey("agendar") && fragments.get("agendar") != null) {
                    LargeAgendaFragment fragment_agenda = (LargeAgendaFragment) fragments.get("agendar");
                    fragment_agenda.settoday();
                }
            }
            if (MyApplication.whichview == 10) {
                if (fragments.containsKey("week") && fragments.get("week") != null) {
                    LargeWeekFragment fragment_week = (LargeWeekFragment) fragments.get("week");
                    fragment_week.goToToday();
                }
            }
        }
    }

    /**
     * Set in onCreate before onCreateView uses it as the default fill of the header buttons.
     * applyTheme reads it without recomputing it.
     */
    public int backgroundColor;

    /**
     * Orientation is read from the activity's current resources, not from newConfig. Only the
     * visible child is re-laid out, and only when its class matches whichview. Agenda (8) gets
     * nothing here. super is called last, after every page has been rebuilt.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            monthTitleLayout.setVisibility(View.VISIBLE);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            monthTitleLayout.setVisibility(View.GONE);
        }

        // Under the new UI the inflated title stays hidden whatever the orientation check above
        // decided.
        if (MyApplication.newUI) {
            monthTitleLayout.setVisibility(View.GONE);
        }
        // The month and week paths below assume the pagers already hold created pages, since they
        // read page views and layout lists directly.
        if (MyApplication.whichview == 2) {  //month

            if (currentFragment instanceof LargeCalendarFragment) {
                LargeCalendarFragment m = (LargeCalendarFragment) currentFragment;

                if (m.pagerAdapter != null) {
                    // Every page the month pager holds is rebuilt, not just the visible one. Each
                    // entry in pagerAdapter.fragments is cast to MonthFragment, so the pager must
                    // hold only that type.
                    for (int i = 0; i < m.pagerAdapter.fragmentKeys.size(); i++) {
                        MonthFragment fragment =
                                (MonthFragment) m.pagerAdapter.fragments.get(m.pagerAdapter.fragmentKeys.get(i));

                        // MyApplication.paddaxiao is derived from the raw display width: up to
                        // 1280 gives 1, up to 1920 gives 2, and anything wider gives 3. For
                        // example, 1600 gives 2. All pages read the same display, so each one
                        // writes the same value.
                        Display display = fragment.activity.getWindow().getWindowManager().getDefaultDisplay();
                        fragment.screenWidth = display.getWidth();
                        if (fragment.screenWidth <= 1280) {
                            MyApplication.paddaxiao = 1;
                        } else if (fragment.screenWidth <= 1920) {
                            MyApplication.paddaxiao = 2;
                        } else {
                            MyApplication.paddaxiao = 3;
                        }
                        // A landscape or square display loses 300 dp from the usable width. For
                        // example, 2560 px at density 2 becomes 2560 − 600 = 1960. The week-number
                        // column width is subtracted as well when that column is shown.
                        if (display.getHeight() <= display.getWidth()) {
                            fragment.screenWidth = fragment.screenWidth - DateTimeUtils.dpToPx(fragment.activity, 300);

                        }
                        if (fragment.circleConfig.getShowweeknum() == 1) {
                            fragment.screenWidth = fragment.screenWidth - fragment.weekNumWidth;
                            fragment.weekNumContainer.setVisibility(View.VISIBLE);
                        } else {
                            fragment.weekNumContainer.setVisibility(View.GONE);
                        }
                        // A page with no day cells yet keeps its updated size and week-number
                        // visibility but skips the redraw.
                        fragment.screenHeight = display.getHeight();
                        if (fragment.dayCells == null) {
                            continue;
                        }

                        if (fragment.dayCells.isEmpty()) {
                            continue;
                        }

                        // A fresh renderer is built for the new width, with a row height of
                        // screenHeight / 40. For example, a 1600 px display gives 40 px.
                        fragment.viewBuilder = new MonthEventRenderer(fragment.activity, fragment.typeface, fragment.screenWidth, fragment.screenHeight / 40, fragment);

                        // All six row containers are cleared even when the month needs fewer, so
                        // rows left over from a longer month do not remain on screen.
                        fragment.row1Container.removeAllViews();
                        fragment.row2Container.removeAllViews();
                        fragment.row3Container.removeAllViews();
                        fragment.row4Container.removeAllViews();
                        fragment.row5Container.removeAllViews();
                        fragment.row6Container.removeAllViews();
                        if (fragment.showMonthText) {
                            TreeMap<String, ArrayList<CalendarItem>> monthItems = fragment.eventsByDate;
                            ArrayList<Integer> startX = new ArrayList<>();
                            ArrayList<Integer> screenWidths = new ArrayList<>();
                            // The width is split into seven equal columns. With screenWidth 1000,
                            // p ≈ 142.86, startX becomes 0, 142, 285, 428, 571, 714, 857, and
                            // every width is 142. Each start is truncated on its own, so rounding
                            // does not add up across the row.
                            double p = fragment.screenWidth / 7.0;
                            startX.add(0, 0);
                            startX.add(1, (int) (1 * p));
                            startX.add(2, (int) (2 * p));
                            startX.add(3, (int) (3 * p));
                            startX.add(4, (int) (4 * p));
                            startX.add(5, (int) (5 * p));
                            startX.add(6, (int) (6 * p));
                            screenWidths.add(0, (int) p);
                            screenWidths.add(1, (int) p);
                            screenWidths.add(2, (int) p);
                            screenWidths.add(3, (int) p);
                            screenWidths.add(4, (int) p);
                            screenWidths.add(5, (int) p);
                            screenWidths.add(6, (int) p);
                            // The position lists are emptied so that addWeekRow refills them from
                            // scratch for the new width.
                            fragment.week1Positions.clear();
                            fragment.week2Positions.clear();
                            fragment.week3Positions.clear();
                            fragment.week4Positions.clear();
                            fragment.week5Positions.clear();
                            fragment.week6Positions.clear();
                            // Row 1 runs from monthStartIndex to index 6. Rows 2 to 4 always cover
                            // the index ranges 7–13, 14–20 and 21–27.
                            fragment.addWeekRow(fragment.row1Container, screenWidths, startX, fragment.monthStartIndex, 6, fragment.week1Events, fragment.week1Positions, fragment.week1Dates);
                            fragment.addWeekRow(fragment.row2Container, screenWidths, startX, 7, 13, fragment.week2Events, fragment.week2Positions, fragment.week2Dates);
                            fragment.addWeekRow(fragment.row3Container, screenWidths, startX, 14, 20, fragment.week3Events, fragment.week3Positions, fragment.week3Dates);
                            fragment.addWeekRow(fragment.row4Container, screenWidths, startX, 21, 27, fragment.week4Events, fragment.week4Positions, fragment.week4Dates);
                            // The length of dateKeys decides the row count. 28 keys give four rows
                            // only. 29 to 35 keys give five rows, the fifth ending at
                            // monthEndIndex. More than 35 give six rows, the sixth running from 35
                            // to monthEndIndex. For example, 42 keys give six rows.
                            if (fragment.dateKeys.length != 28) {
                                if (fragment.dateKeys.length > 35) {
                                    fragment.addWeekRow(fragment.row5Container, screenWidths, startX, 28, 34, fragment.week5Events, fragment.week5Positions, fragment.week5Dates);
                                    fragment.addWeekRow(fragment.row6Container, screenWidths, startX, 35, fragment.monthEndIndex, fragment.week6Events, fragment.week6Positions, fragment.week6Dates);
                                } else {
                                    fragment.addWeekRow(fragment.row5Container, screenWidths, startX, 28, fragment.monthEndIndex, fragment.week5Events, fragment.week5Positions, fragment.week5Dates);
                                }
                            }

                            // dayCells and dateKeys are read with the same index, so dateKeys
                            // needs at least as many entries as dayCells. In this mode a cell only
                            // gets its birthday flag, which is set by any item that is a birthday
                            // and not an anniversary. Its own event list is set to null.
                            for (int k = 0; k < fragment.dayCells.size(); k++) {
                                ArrayList<CalendarItem> list = monthItems.get(fragment.dateKeys[k]);
                                fragment.dayCells.get(k).setHasBirthday(false);
                                if (list != null) {
                                    if (!list.isEmpty()) {

                                        for (int q = 0; q < list.size(); q++) {
                                            if (list.get(q).isIsbirthday() && !list.get(q).isIsanniverary()) {
                                                fragment.dayCells.get(k).setHasBirthday(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                                fragment.dayCells.get(k).setEvents(null, false);
                            }
                        } else {
                            TreeMap<String, ArrayList<CalendarItem>> monthItems = fragment.eventsByDate;
                            for (int j = 0; j < fragment.dayCells.size(); j++) {
                                // Each cell is resized to a seventh of the width and a twelfth of
                                // the display height, with a border three grid lines wide. For
                                // example, 1960 by 1600 gives cells of 280 by 133 px.
                                fragment.dayCells.get(j).setCellLayout(fragment.screenWidth / 7, fragment.screenHeight / 12, fragment.gridLineWidth * 3, fragment.typeface);
                                ArrayList<CalendarItem> list = monthItems.get(fragment.dateKeys[j]);

                                ArrayList<CalendarItem> cellItems = new ArrayList<>();
                                fragment.dayCells.get(j).setHasBirthday(false);
                                if (list != null) {
                                    if (!list.isEmpty()) {

                                        // A birthday that is not an anniversary only sets the
                                        // flag. Any item marked birthday, including one that is
                                        // also an anniversary, is left out of the cell list, and
                                        // every other item is listed. A day holding only birthdays
                                        // still calls setEvents with an empty list and true.
                                        for (int q = 0; q < list.size(); q++) {
                                            if (list.get(q).isIsbirthday() && !list.get(q).isIsanniverary()) {
                                                fragment.dayCells.get(j).setHasBirthday(true);
                                            } else if (!list.get(q).isIsbirthday()) {
                                                cellItems.add(list.get(q));
                                            }
                                        }
                                        fragment.dayCells.get(j).setEvents(cellItems, true);
                                    } else {
                                        fragment.dayCells.get(j).setEvents(null, false);
                                    }
                                } else {
                                    fragment.dayCells.get(j).setEvents(null, false);
                                }
                            }

                        }
                    }

                }
            }

        } else if (MyApplication.whichview == 10) {  //week

            // Every page the week pager holds is rebuilt for the new width. Each entry in
            // pagerAdapter.fragments is cast to WeekFragment2.
            if (currentFragment instanceof LargeWeekFragment) {

                LargeWeekFragment weekFragment = (LargeWeekFragment) currentFragment;
                if (weekFragment.pagerAdapter != null) {
                    for (int ip = 0; ip < weekFragment.pagerAdapter.fragmentKeys.size(); ip++) {
                        WeekFragment2 fragment = (WeekFragment2) weekFragment.pagerAdapter.fragments.get(weekFragment.pagerAdapter.fragmentKeys.get(ip));
                        WindowManager wm = (WindowManager) fragment.activity.getSystemService(Context.WINDOW_SERVICE);
                        // On tablets the column width starts from the display width, loses 300 dp
                        // when the display is landscape or square, and then loses the time column.
                        // On phones only the time column is subtracted. For example, a tablet 2560
                        // by 1600 at density 2 with a 100 px time column gives 2560 − 600 − 100 =
                        // 1860.
                        if (DateTimeUtils.isTablet(fragment.activity)) {
                            fragment.dayColumnWidth = wm.getDefaultDisplay().getWidth();
                            if (wm.getDefaultDisplay().getHeight() <= wm.getDefaultDisplay().getWidth()) {
                                fragment.dayColumnWidth -= WeekFragment2.dpToPx(fragment.activity, 300);
                            }
                            fragment.dayColumnWidth -= fragment.timeColumnWidth;
                        } else {
                            fragment.dayColumnWidth = wm.getDefaultDisplay().getWidth() - fragment.timeColumnWidth;
                        }

                        // The frame and both per-day lists are emptied before the rebuild, so
                        // index i in each list matches day i of weekDays.
                        fragment.eventFrame.removeAllViewsInLayout();
                        fragment.layoutPositionsByDay.clear();
                        fragment.layoutItemsByDay.clear();
                        // Each day's key comes from dayKeyFormat. Its entry in allDayEventsByDay,
                        // or an empty list when that entry is missing or empty, goes to
                        // EventLayoutHelper2.layoutEvents. The result's delegate and state are
                        // cast to a position map and a bounds list.
                        for (int i = 0; i < fragment.weekDays.size(); i++) {
                            String dateKey = fragment.dayKeyFormat.format(fragment.weekDays.get(i).getTime());
                            ArrayList<CalendarItem> items = new ArrayList<>();
                            if (fragment.allDayEventsByDay.get(dateKey) != null) {
                                if (!fragment.allDayEventsByDay.get(dateKey).isEmpty()) {
                                    items = fragment.allDayEventsByDay.get(dateKey);
                                }
                            }
                            BillingAwsLogger params = EventLayoutHelper2.layoutEvents(i, fragment.dayColumnWidth, items, fragment.gridHourHeight, fragment.timeZone.getID(), fragment.lineWidth);
                            fragment.layoutPositionsByDay.add((HashMap<Integer, Integer>) params.delegate);
                            fragment.layoutItemsByDay.add((ArrayList<BoundsHolder>) params.state);
                        }
                        // A day is drawn only when both per-day lists reach its index.
                        for (int i = 0; i < fragment.weekDays.size(); i++) {
                            if (i < fragment.layoutPositionsByDay.size() && i < fragment.layoutItemsByDay.size()) {
                                fragment.layoutDayEvents(fragment.layoutPositionsByDay.get(i), fragment.layoutItemsByDay.get(i), fragment.weekDays.get(i), i);
                            }
                        }
                        // The all-day strip is shown by default and hidden only when eventsByDay
                        // is null or empty.
                        fragment.allDayFrame.setVisibility(View.VISIBLE);
                        ArrayList<BoundsHolder> allDayRects = new ArrayList<>();
                        ArrayList<Integer> maxLinePerRow = new ArrayList<>();
                        if (fragment.eventsByDay == null || fragment.eventsByDay.isEmpty()) {
                            fragment.allDayFrame.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < fragment.dayKeys.size(); i++) {
                                String dateKey = fragment.dayKeys.get(i);
                                ArrayList<CalendarItem> events = fragment.eventsByDay.get(dateKey);
                                if (events != null) {
                                    if (!events.isEmpty()) {
                                        // The sort order decides which events keep the top row and
                                        // which are pushed down, so a change to eventOrderComparator
                                        // changes the stacking.
                                        Collections.sort(events, WeekFragment2.eventOrderComparator);
                                        for (CalendarItem event : events) {
                                            if (event.getIsFirst() == 1) {
                                                Rect eventDimens = fragment.weekEventLayout.getEventRect(event, fragment.dayColumnWidth, i, WeekFragment2.dpToPx(fragment.activity, 1), fragment.allDayRowHeight);

                                                // Only items with getIsFirst() equal to 1 get a
                                                // rectangle. While earlier rectangles exist, the
                                                // list is scanned three times, and the new rectangle
                                                // moves down one row plus 1 px for each overlap. Its
                                                // bottom is reset to top plus one row after every
                                                // check, and every bottom is recorded. For example,
                                                // with 40 px rows, a rectangle at top 0 that
                                                // overlaps one earlier rectangle moves to top 41 and
                                                // bottom 81.
                                                if (!allDayRects.isEmpty()) {
                                                    for (int q = 0; q < 3; q++) {
                                                        for (BoundsHolder bounds : allDayRects) {
                                                            if (Rect.intersects(eventDimens, bounds.bounds)) {
                                                                eventDimens.top += fragment.allDayRowHeight + 1;
                                                            }
                                                            eventDimens.bottom = eventDimens.top + fragment.allDayRowHeight;
                                                            maxLinePerRow.add(eventDimens.bottom);
                                                        }
                                                    }
                                                }
                                                BoundsHolder holder = new BoundsHolder(event);
                                                holder.bounds = eventDimens;
                                                allDayRects.add(holder);
                                            }
                                        }
                                    }
                                }

                            }


                        }
                        // maxLine is the largest recorded bottom divided by the row height, using
                        // integer division. For example, 81 / 40 gives 2. When no rectangle had an
                        // earlier one to check against, nothing was recorded and maxLine stays 1.
                        int maxLine = 1;
                        if (!maxLinePerRow.isEmpty()) {
                            maxLine = Collections.max(maxLinePerRow) / fragment.allDayRowHeight;
                        }

                        // The container is emptied before drawEvents repaints every collected
                        // rectangle, so earlier all-day views do not stack up.
                        fragment.allDayContainer.removeAllViews();

                        fragment.weekEventLayout.drawEvents(fragment.allDayContainer, Color.rgb(11, 11, 11), allDayRects, fragment.allDayRowHeight, fragment.dayColumnWidth, fragment.timeZone);

                        TableRow.LayoutParams allday_l = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, com.google.android.gms.measurement.internal.Snippets.sumOfProducts(fragment.allDayRowHeight, maxLine, 4, maxLine));
                        fragment.allDayContainer.setLayoutParams(allday_l);

                        fragment.showAllDayButton.setVisibility(View.INVISIBLE);
                        // The frame height follows maxLine. One line gives row + 4 + 2 dp, two
                        // give 2 rows + 5 + 2 dp, and three give 3 rows + 6 + 2 dp. More lines
                        // give three and a half rows + 10 + 2 dp and show the expand button. For
                        // example, 40 px rows at density 2 with maxLine 5 give 120 + 10 + 20 + 4 =
                        // 154. An empty eventsByDay leaves the height untouched.
                        if (fragment.eventsByDay != null && !fragment.eventsByDay.isEmpty()) {
                            if (maxLine == 1) {
                                fragment.allDayFrame.getLayoutParams().height = fragment.allDayRowHeight + 4 + WeekFragment2.dpToPx(fragment.activity, 2);
                            } else if (maxLine == 2) {
                                fragment.allDayFrame.getLayoutParams().height = fragment.allDayRowHeight * 2 + 5 + WeekFragment2.dpToPx(fragment.activity, 2);
                            } else if (maxLine == 3) {
                                fragment.allDayFrame.getLayoutParams().height = fragment.allDayRowHeight * 3 + 6 + WeekFragment2.dpToPx(fragment.activity, 2);
                            } else {
                                fragment.allDayFrame.getLayoutParams().height = fragment.allDayRowHeight * 3 + 10 + fragment.allDayRowHeight / 2 + WeekFragment2.dpToPx(fragment.activity, 2);
                                fragment.showAllDayButton.setVisibility(View.VISIBLE);
                            }

                        }

                    }


                }
            }

        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Reads userID, circleID and calendarshowemail, gets the AppPreferences instance, rebuilds the
     * child cache on recreation and sets backgroundColor. onCreateView depends on every one of
     * these, and it runs after this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        dataManager = new FamilyDataStore(activity);
        SharedPreferences sharedPreferences = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(activity.getPackageName(),
                "_preferences", activity, Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userID", "");
        Log.e("Tag", "LargeCalendarAllFragment========" + MyApplication.newUI);
        circleId = sharedPreferences.getString("circleID", "");
        activity.getResources().getStringArray(R.array.monthStringsshort);

        sessionHelper = AppPreferences.getInstance(activity);

        showEmail = sharedPreferences.getString("calendarshowemail", "");

        // On restore, child fragments are looked up by tag. Any that is missing is created, and
        // every one is put in the cache.
        if (savedInstanceState != null) {
            Fragment fragmentMonth = getChildFragmentManager().findFragmentByTag("calendar");
            Fragment fragmentAgenda = getChildFragmentManager().findFragmentByTag("agendar");
            Fragment fragmentWeek = getChildFragmentManager().findFragmentByTag("week");
            if (fragmentMonth == null) {
                fragmentMonth = new LargeCalendarFragment();
            }
            fragments.put("calendar", fragmentMonth);
            if (fragmentAgenda == null) {
                fragmentAgenda = new LargeAgendaFragment();
            }
            fragments.put("agendar", fragmentAgenda);
            if (fragmentWeek == null) {
                fragmentWeek = new LargeWeekFragment();
            }
            fragments.put("week", fragmentWeek);

            // Only the child for whichview is shown. Any other value leaves visibility as
            // restored. These commits are asynchronous, and the transaction that showCurrentView
            // queues later in onCreateView runs after them.
            if (MyApplication.whichview == 2) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.show(fragmentMonth);
                fragmentTransaction.hide(fragmentAgenda);
                fragmentTransaction.hide(fragmentWeek);
                fragmentTransaction.commit();
            } else if (MyApplication.whichview == 8) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.show(fragmentAgenda);
                fragmentTransaction.hide(fragmentMonth);
                fragmentTransaction.hide(fragmentWeek);
                fragmentTransaction.commit();
            } else if (MyApplication.whichview == 10) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.show(fragmentWeek);
                fragmentTransaction.hide(fragmentMonth);
                fragmentTransaction.hide(fragmentAgenda);
                fragmentTransaction.commit();
            }
        }
        // The new UI takes the background from ThemeUtils. The old UI uses blacktheme when
        // backtheme is on and white otherwise.
        if (MyApplication.newUI) {
            backgroundColor = ThemeUtils.getBackgroundColor(activity);
        } else {
            if (MyApplication.backtheme) {
                backgroundColor = getResources().getColor(R.color.blacktheme);
            } else {
                backgroundColor = getResources().getColor(R.color.white);
            }
        }
    }

    /**
     * Inflates the new or old layout and installs menuListener on both activity toolbars, which
     * must exist in the activity's layout. It then binds the header, colors its buttons, loads the
     * circle's users and resolves the selection. It ends with showCurrentView, so a child is
     * visible by the time the view is returned.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View allview;
        if (MyApplication.newUI) {
            allview = inflater.inflate(R.layout.largeallcalendar_new, container, false);
        } else {
            allview = inflater.inflate(R.layout.largeallcalendar, container, false);
        }
        ((Toolbar) activity.findViewById(R.id.toolbarheng)).setOnMenuItemClickListener(menuListener);
        ((Toolbar) activity.findViewById(R.id.toolbar)).setOnMenuItemClickListener(menuListener);

        // Under the new UI the header lives in the activity, so these views are looked up there
        // rather than in allview.
        if (MyApplication.newUI) {
            goldImage = activity.findViewById(R.id.gold_iv_new);

            agendaText = activity.findViewById(R.id.agenda_tv_new);
            monthText = activity.findViewById(R.id.month_tv_new);
            weekText = activity.findViewById(R.id.week_tv_new);
            sortLayout = activity.findViewById(R.id.sort_rl_new);
            sortText = activity.findViewById(R.id.sort_text_new);
            setTodayText = activity.findViewById(R.id.settoday_tv_new);
            monthLayout = activity.findViewById(R.id.month_rl_new);
            agendaLayout = activity.findViewById(R.id.agenda_rl_new);
            weekLayout = activity.findViewById(R.id.week_rl_new);
            titleLayout = activity.findViewById(R.id.title_rl_new);
        } else {
            goldImage = allview.findViewById(R.id.gold_iv);

            agendaText = allview.findViewById(R.id.agenda_tv);
            monthText = allview.findViewById(R.id.month_tv);
            weekText = allview.findViewById(R.id.week_tv);
            sortLayout = allview.findViewById(R.id.sort_rl);
            sortText = allview.findViewById(R.id.sort_text);
            setTodayText = allview.findViewById(R.id.settoday_tv);
            monthLayout = allview.findViewById(R.id.month_rl);
            agendaLayout = allview.findViewById(R.id.agenda_rl);
            weekLayout = allview.findViewById(R.id.week_rl);
            titleLayout = allview.findViewById(R.id.title_rl);
        }

        // monthTitleLayout is always read from allview, so both layouts must contain
        // monthtitle_rl.
        monthTitleLayout = allview.findViewById(R.id.monthtitle_rl);


        // All five header controls route to onClick.
        setTodayText.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        agendaLayout.setOnClickListener(this);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            monthTitleLayout.setVisibility(View.VISIBLE);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            monthTitleLayout.setVisibility(View.GONE);
        }

        // The same color table as in applyTheme, with backtheme choosing the dark or light
        // palette. An index outside 0 to 3 leaves both colors at their earlier values, which is 0
        // on first creation.
        if (MyApplication.backtheme) {
            switch (MyApplication.whichtheme) {
                case 0: {
                    themeColor = activity.getResources().getColor(R.color.blackblue_theme);
                    themeAlphaColor = activity.getResources().getColor(R.color.blackalphablue_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_bl));
                    break;
                }
                case 1: {
                    themeColor = activity.getResources().getColor(R.color.blackorange_theme);
                    themeAlphaColor = activity.getResources().getColor(R.color.blackalphaorange_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_or));
                    break;
                }
                case 2: {
                    themeColor = activity.getResources().getColor(R.color.blackgreen_theme);
                    themeAlphaColor = activity.getResources().getColor(R.color.blackalphagreen_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_gr));
                    break;
                }
                case 3: {
                    themeColor = activity.getResources().getColor(R.color.blackpurple_theme);
                    themeAlphaColor = activity.getResources().getColor(R.color.blackalphapurple_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_pu));
                    break;
                }
            }
        } else {
            switch (MyApplication.whichtheme) {
                case 0: {
                    themeColor = activity.getResources().getColor(R.color.blue_theme);
                    themeAlphaColor = activity.getResources().getColor(R.color.alphablue_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_bl));
                    break;
                }
                case 1: {
                    themeColor = activity.getResources().getColor(R.color.orange_theme);
                    themeAlphaColor = activity.getResources().getColor(R.color.alphaorange_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_or));
                    break;
                }
                case 2: {
                    themeColor = activity.getResources().getColor(R.color.green_theme);
                    themeAlphaColor = activity.getResources().getColor(R.color.alphagreen_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_gr));
                    break;
                }
                case 3: {
                    themeColor = activity.getResources().getColor(R.color.purple_theme);
                    themeAlphaColor = activity.getResources().getColor(R.color.alphapurple_theme);
                    setTodayText.setTextColor(activity.getResources().getColorStateList(R.drawable.calendar_textview_back_pu));
                    break;
                }
            }

        }
        int border_size = DateTimeUtils.dpToPx(activity, 1);
        int corner;
        // The new UI uses 50 dp corners, which GradientDrawable clamps to half the button size,
        // and replaces themeColor with ThemeHelper's color. themeAlphaColor keeps its value from
        // the table. The today label then becomes a single color instead of a state list.
        if (MyApplication.newUI) {
            corner = DateTimeUtils.dpToPx(activity, 50);
            themeColor = ThemeHelper.getThemeColor(activity);
            setTodayText.setTextColor(themeColor);
        } else {
            corner = DateTimeUtils.dpToPx(activity, 5);
        }

        monthText.setTextColor(themeColor);
        agendaText.setTextColor(themeColor);
        weekText.setTextColor(themeColor);
        // The month button gets left-rounded shapes, built the same way as in applyTheme.
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setStroke(border_size, themeColor);
        gradientDrawable1.setColor(themeAlphaColor);
        gradientDrawable1.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setStroke(border_size, themeColor);
        gradientDrawable2.setColor(themeColor);
        gradientDrawable2.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable3.setStroke(border_size, themeColor);
        gradientDrawable3.setColor(backgroundColor);
        StateListDrawable drawable3 = StringUtils.newStateListDrawable(gradientDrawable3, new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
        drawable3.addState(new int[]{android.R.attr.state_focused}, gradientDrawable1);
        drawable3.addState(new int[]{android.R.attr.state_selected}, gradientDrawable2);
        drawable3.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, gradientDrawable1);
        drawable3.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, gradientDrawable2);
        drawable3.addState(new int[]{}, gradientDrawable3);
        monthLayout.setBackgroundDrawable(drawable3);
        // The ripple takes the state list as its content with no mask and a themeColor tint.
        // setBackground replaces the drawable set on the line above, which stays visible as the
        // ripple's content.
        RippleDrawable monthRipple = new RippleDrawable(ColorStateList.valueOf(themeColor), drawable3, null);
        monthLayout.setBackground(monthRipple);

        // In this method the agenda button gets the right-rounded set.
        GradientDrawable gradientDrawable4 = new GradientDrawable();
        gradientDrawable4.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable4.setStroke(border_size, themeColor);
        gradientDrawable4.setColor(themeAlphaColor);
        gradientDrawable4.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner, 0, 0});
        GradientDrawable gradientDrawable5 = new GradientDrawable();
        gradientDrawable5.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable5.setStroke(border_size, themeColor);
        gradientDrawable5.setColor(themeColor);
        gradientDrawable5.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner, 0, 0});
        GradientDrawable radioNotbuttonDrawable6 = new GradientDrawable();
        radioNotbuttonDrawable6.setShape(GradientDrawable.RECTANGLE);
        radioNotbuttonDrawable6.setStroke(border_size, themeColor);
        radioNotbuttonDrawable6.setColor(backgroundColor);
        StateListDrawable drawable6 = StringUtils.newStateListDrawable(radioNotbuttonDrawable6, new float[]{0, 0, corner, corner, corner, corner, 0, 0});
        drawable6.addState(new int[]{android.R.attr.state_focused}, gradientDrawable4);
        drawable6.addState(new int[]{android.R.attr.state_selected}, gradientDrawable5);
        drawable6.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, gradientDrawable4);
        drawable6.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, gradientDrawable5);
        drawable6.addState(new int[]{}, radioNotbuttonDrawable6);
        agendaLayout.setBackgroundDrawable(drawable6);
        RippleDrawable agendaRipple = new RippleDrawable(ColorStateList.valueOf(themeColor), drawable6, null);
        agendaLayout.setBackground(agendaRipple);

        // In this method the week button gets the square set.
        GradientDrawable gradientDrawable7 = new GradientDrawable();
        gradientDrawable7.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable7.setStroke(border_size, themeColor);
        gradientDrawable7.setColor(themeAlphaColor);
        gradientDrawable7.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        GradientDrawable gradientDrawable8 = new GradientDrawable();
        gradientDrawable8.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable8.setStroke(border_size, themeColor);
        gradientDrawable8.setColor(themeColor);
        gradientDrawable8.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        GradientDrawable gradientDrawable9 = new GradientDrawable();
        gradientDrawable9.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable9.setStroke(border_size, themeColor);
        gradientDrawable9.setColor(backgroundColor);
        StateListDrawable drawable9 = StringUtils.newStateListDrawable(gradientDrawable9, new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        drawable9.addState(new int[]{android.R.attr.state_focused}, gradientDrawable7);
        drawable9.addState(new int[]{android.R.attr.state_selected}, gradientDrawable8);
        drawable9.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, gradientDrawable7);
        drawable9.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, gradientDrawable8);
        drawable9.addState(new int[]{}, gradientDrawable9);
        weekLayout.setBackgroundDrawable(drawable9);
        RippleDrawable weekRipple = new RippleDrawable(ColorStateList.valueOf(themeColor), drawable9, null);
        weekLayout.setBackground(weekRipple);
        // Looked up in the activity in both branches, so that layout must contain
        // monthtitle_rl_new. The new UI shows it and hides the inflated title. The old UI hides it
        // and shows the inflated title only in landscape.
        RelativeLayout relativeLayout = activity.findViewById(R.id.monthtitle_rl_new);
        if (MyApplication.newUI) {
            int backColor = ThemeUtils.getIconColor(activity);
            Drawable mbackIcon = activity.getResources().getDrawable(R.drawable.arrow_back);
            mbackIcon.setColorFilter(backColor, PorterDuff.Mode.SRC_IN);
            monthTitleLayout.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setVisibility(View.GONE);
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                monthTitleLayout.setVisibility(View.VISIBLE);
            } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                monthTitleLayout.setVisibility(View.GONE);
            }
            // Under a Finnish default locale the title bar gets a fixed size of 400 by 40 dp. It
            // is centered horizontally, with 16 dp margins on the left, top and right.
            if (Locale.getDefault().getLanguage().toLowerCase().equals("fi")) {
                RelativeLayout.LayoutParams titlep = new RelativeLayout.LayoutParams(DateTimeUtils.dpToPx(activity, 400), DateTimeUtils.dpToPx(activity, 40));
                titlep.addRule(RelativeLayout.CENTER_HORIZONTAL);
                titlep.setMargins(DateTimeUtils.dpToPx(activity, 16), DateTimeUtils.dpToPx(activity, 16), DateTimeUtils.dpToPx(activity, 16), 0);
                titleLayout.setLayoutParams(titlep);
            }
        }

        // The circle's users are loaded using the current user's other-user colors, so
        // findUserInCurrentCircle must return a user. selectedUsers is then rebuilt to name every
        // user.
        String otherUserString = dataManager.findUserInCurrentCircle(userId).getOtherusercolors();
        users = dataManager.getUsersWithColors(circleId, otherUserString, userId);
        selectedUsers = "";
        for (int i = 0; i < users.size(); i++) {
            selectedUsers = StringUtils.appendUserId(users.get(i), new StringBuilder().append(selectedUsers), " ");
        }
        userNamesText = selectedUsers;

        // A stored selection wins. An empty one means all users, and that full list is also kept
        // in showEmail.
        if (showEmail == null || showEmail.equals("")) {
            selectedUsers = userNamesText;
            showEmail = selectedUsers;
        } else {
            selectedUsers = showEmail;
        }
        // The selection is kept if any of its tokens appears as a substring of userNamesText, and
        // otherwise falls back to all users. For example, "a1 b2" with users b2 and c3 is kept
        // whole, because "b2" matches. An empty selection splits into one empty token, which
        // contains always matches.
        boolean contains = false;
        String[] test = selectedUsers.split(" ");
        for (int i = 0; i < test.length; i++) {
            if (userNamesText.contains(test[i])) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            selectedUsers = userNamesText;
        }
        // Runs last, when the header views, colors and backgroundColor are all set.
        showCurrentView();
        return allview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * goldImage is hidden when MyApplication.isIAB is set and shown otherwise. The method then
     * picks up a changed stored selection, reloads the users and the selection, and rebuilds
     * displayNames for the dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.isIAB) {
            goldImage.setVisibility(View.GONE);
        } else {
            goldImage.setVisibility(View.VISIBLE);
        }
        final SharedPreferences sharedPreferences = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(activity.getPackageName(),
                "_preferences", activity, Context.MODE_PRIVATE);
        // The flag is consumed here, so a stored selection is reloaded once per change. A
        // non-empty value is pushed to every child through onShareSelected.
        if (MyApplication.changeshowwho) {
            showEmail = sharedPreferences.getString("calendarshowemail", "");
            if (showEmail != null && !showEmail.equals("")) {
                selectedUsers = showEmail;
                onShareSelected(selectedUsers);
            }
            MyApplication.changeshowwho = false;
        }

        // userId is reread on every resume, while circleId keeps the value read in onCreate.
        userId = sharedPreferences.getString("userID", "");
        String otherUserString = dataManager.findUserInCurrentCircle(userId).getOtherusercolors();

        users = dataManager.getUsersWithColors(circleId, otherUserString, userId);
        // The tokens are captured before userNamesText is rebuilt, and the same substring test as
        // in onCreateView decides whether the selection still names anyone.
        String[] selectedstr = selectedUsers.split(" ");
        boolean contains = false;
        userNamesText = "";
        for (int i = 0; i < users.size(); i++) {
            userNamesText = StringUtils.appendUserId(users.get(i), new StringBuilder().append(userNamesText), " ");
        }
        String[] test = selectedUsers.split(" ");
        for (int i = 0; i < test.length; i++) {
            if (userNamesText.contains(test[i])) {
                contains = true;
                break;
            }
        }
        // When the selection still matches, it is rebuilt from users in circle order, keeping only
        // ids equal to a user's getUserID. For example, "c3 x9 a1" with users a1, b2 and c3 keeps
        // a1 and then c3, and drops x9.
        if (!contains) {
            selectedUsers = userNamesText;
        } else {
            selectedUsers = "";
            for (int i = 0; i < users.size(); i++) {
                for (int j = 0; j < selectedstr.length; j++) {
                    if (users.get(i).getUserID().equals(selectedstr[j])) {
                        selectedUsers = StringUtils.appendUserId(users.get(i), new StringBuilder().append(selectedUsers), " ");

                    }

                }
            }
        }
        // With no users, the label list ends up empty and the selection is cleared. One user gives
        // just that user's label. More users give "All" followed by each user's label. For
        // example, two users whose first has a null name give "All", the first user's email and
        // the second user's name.
        if (users.size() == 0) {
            displayNames.clear();
            if (users.size() > 1) {
                displayNames.add("All");
            }
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUserName() == null) {
                    displayNames.add(users.get(i).getUserEmail());
                } else {
                    displayNames.add(users.get(i).getUserName());
                }
            }
            selectedUsers = "";
            for (int i = 0; i < users.size(); i++) {
                selectedUsers = StringUtils.appendUserId(users.get(i), new StringBuilder().append(selectedUsers), " ");

            }
        } else if (users.size() == 1) {
            displayNames.clear();
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUserName() == null) {
                    displayNames.add(users.get(i).getUserEmail());
                } else {
                    displayNames.add(users.get(i).getUserName());
                }
            }

        } else {
            displayNames.clear();
            displayNames.add("All");
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUserName() == null) {
                    displayNames.add(users.get(i).getUserEmail());
                } else {
                    displayNames.add(users.get(i).getUserName());
                }
            }
        }
    }

}
