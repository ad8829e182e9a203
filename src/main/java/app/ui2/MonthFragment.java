/*
 * Shows a calendar as a horizontally paged run of month pages and ties it to the host activity's
 * toolbar, title and add button. Page 6000 is the anchor for the current month: the static
 * MyApplication.gc holds the displayed month and MyApplication.oldposition the last page, and each
 * page change moves gc by one month. A space-separated string of user ids chooses whose events
 * appear. It is built in onCreateView, checked again in onResume, replaced by the chooser dialog
 * through onShareSelected, and pushed into the adapter and every cached month page. onCreate must
 * run before onCreateView, because it sets the activity, data store, preferences and time zone
 * that onCreateView reads.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.dialog.ShareChoiceDialog;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import adapter.FragmentTabAdapter;
import listeners.DisplaySettingsListener;
import listeners.NotifySelectionListener;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MonthPointView;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

public final class MonthFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener, NotifySelectionListener, DisplaySettingsListener {
   public ViewPager pager;
   public TextView titleText;
   public ImageView dropdownIcon;
   public FloatingActionButton addButton;
   public FragmentActivity activity;
   public FragmentTabAdapter adapter;
   /**
    * Short month names indexed by Calendar.MONTH (0 to 11), used to build the toolbar title.
    */
   public String[] monthShortNames;
   public TimeZone timeZone;
   public AppPreferences accountHelper;
   public String userId;
   public String circleId;
   public UserSettings currentUser;
   /**
    * Stored value of the "calendarshowemail" preference. An empty value means no saved selection,
    * so every user is shown.
    */
   public String showEmail;
   /**
    * Display names for the user chooser. When there is more than one user, the list starts with an
    * "All" entry, followed by each user's name, or their email when the name is null.
    */
   public final ArrayList<String> userNames = new ArrayList<>();
   /**
    * Ids of every user returned for the circle, joined by StringUtils.appendUser with a space
    * separator.
    */
   public String allUserIds = "";
   public ArrayList<UserSettings> users = new ArrayList<>();
   /**
    * Ids of the users whose events are shown, joined with spaces. It is also passed to the adapter
    * as its data.
    */
   public String selectedUserIds = "";
   /**
    * Handles the toolbar menu for this fragment. Every branch returns true, so the click is always
    * reported as handled.
    */
   public final Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
      @Override
      public final boolean onMenuItemClick(MenuItem param1) {
         int itemId = param1.getItemId();
         // The festivals item first sends unregistered (skip-register) accounts to the register
         // prompt. Otherwise it opens a new event, but only when the host is MainActivity.
         if (itemId == R.id.festivals) {
            AppPreferences accountHelper = MonthFragment.this.accountHelper;
            if (accountHelper != null && accountHelper.isSkipRegister()) {
               new RegisterPromptDialog(MonthFragment.this.activity, MonthFragment.this.accountHelper).showRegisterDialog();
               return true;
            } else if (MonthFragment.this.getActivity() instanceof MainActivity) {
               ((MainActivity) MonthFragment.this.getActivity()).openNewEvent();
               return true;
            }
         } else if (itemId != R.id.title_coll_rl) {
            // Jumps back to the current month and selects today's cell on the month page.
            if (itemId == R.id.title_today_rl) {
               // Starts from the clone of nowgc saved in onCreateView if one exists, otherwise
               // from a new calendar in this fragment's time zone.
               GregorianCalendar calendar = MyApplication.nowgc == null ? new GregorianCalendar(MonthFragment.this.timeZone) : (GregorianCalendar) MyApplication.nowgc.clone();
               DateTimeUtils.initCalendar(MonthFragment.this.accountHelper, calendar, null, null);
               MyApplication.gc = (GregorianCalendar) calendar.clone();
               // Sets oldposition to 6000 before moving the pager, so onPageSelected sees no
               // position change and does not shift the gc it was just given.
               MyApplication.oldposition = 6000;
               pager.setCurrentItem(6000);

               // Month pages are cached in the adapter under the string form of their pager
               // position.
               TreeMap<String, MonthViewFragment> fragmentMap = MonthFragment.this.adapter.fragmentMap;
               if (fragmentMap != null) {
                  MonthViewFragment monthViewFragment = fragmentMap.get("" + pager.getCurrentItem());
                  if (monthViewFragment != null) {
                     // Keeps the previously selected cell so its highlight can be cleared once the
                     // selection moves to today.
                     MonthPointView oldView = monthViewFragment.getSelectedDayView();

                     // Builds the same yyyy-MM-dd style key as the page's dayKeys. Calendar.MONTH
                     // is zero-based, so 1 is added to give 1 to 12.
                     String todayKey = calendar.get(Calendar.YEAR) + "-" + DateTimeUtils.pad(calendar.get(Calendar.MONTH) + 1) + "-" + DateTimeUtils.pad(calendar.get(Calendar.DAY_OF_MONTH));
                     monthViewFragment.selectedDayKey = todayKey;
                     if (monthViewFragment.dayKeys != null) {
                        // A linear search for today's key among the page's day cells. Index and id
                        // both take the matching position, and that day's events are loaded into
                        // the list adapter when one exists.
                        for (int i = 0; i < monthViewFragment.dayKeys.length; i++) {
                           if (todayKey.equals(monthViewFragment.dayKeys[i])) {
                              monthViewFragment.selectedDayIndex = i;
                              monthViewFragment.selectedDayId = i;
                              if (monthViewFragment.eventListAdapter != null) {
                                 monthViewFragment.dayEvents = monthViewFragment.eventsByDay.get(monthViewFragment.dayKeys[i]);
                                 monthViewFragment.eventListAdapter.updateEvents(monthViewFragment.dayEvents);
                                 monthViewFragment.updateEventListVisibility();
                              }
                              break;
                           }
                        }
                     }

                     // The old highlight is cleared before the new one is set, so when the old and
                     // new cells are the same view the cell still ends up selected.
                     if (oldView != null) {
                        oldView.setisselected(false);
                     }
                     MonthPointView todayView = monthViewFragment.getSelectedDayView();
                     if (todayView != null) {
                        todayView.setisselected(true);
                     }
                  }
               }
               // Refreshes the title from gc, e.g. month index 2 and year Y give the third short
               // name followed by " Y".
               MonthFragment.this.titleText.setText(MonthFragment.this.monthShortNames[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
            }
         } else {
            // Opens the user chooser with the current users, selection and names. Setting this
            // fragment as callback routes the result to onShareSelected.
            ShareChoiceDialog dialog = new ShareChoiceDialog(MonthFragment.this.activity, MonthFragment.this.users, MonthFragment.this.selectedUserIds, MonthFragment.this.userNames, null, 1, true);
            dialog.showDialog();
            dialog.callback = MonthFragment.this;
         }
         return true;
      }
   };

   @Override
   public final void applyTheme(boolean isColored) {
      // A fragment that is not attached has no activity to read colours from, so nothing is
      // changed.
      if (!isAdded()) {
         return;
      }
      if (isColored) {
         // Theme indexes 0 to 3 map to blue, orange, green and purple. Any other value leaves the
         // button tint unchanged.
         switch (MyApplication.whichtheme) {
            case 1:
               ActivityUtils.setButtonTintFromColor(activity, R.color.orange_theme, addButton);
               break;
            case 2:
               ActivityUtils.setButtonTintFromColor(activity, R.color.green_theme, addButton);
               break;
            case 3:
               ActivityUtils.setButtonTintFromColor(activity, R.color.purple_theme, addButton);
               break;
            case 0:
               ActivityUtils.setButtonTintFromColor(activity, R.color.blue_theme, addButton);
               break;
         }
      }
      if (adapter != null && pager != null) {
         // Only the page at the pager's current position is refreshed, not the other cached pages.
         MonthViewFragment monthViewFragment = (MonthViewFragment) adapter.fragmentMap.get("" + pager.getCurrentItem());
         if (monthViewFragment != null) {
            monthViewFragment.refresh();
         }
      }
   }

   @Override
   public final void onShareSelected(String userIds) {
      selectedUserIds = userIds;
      if (adapter != null) {
         adapter.data = userIds;

         for (int i = 0; i < adapter.fragmentKeys.size(); i++) {
            MonthViewFragment fragment = (MonthViewFragment) adapter.fragmentMap.get(adapter.fragmentKeys.get(i));
            fragment.showUserId = userIds;
            fragment.refresh();
         }
      }
   }

   @Override
   public final void onClick(View view) {
      AppPreferences accountHelper = this.accountHelper;
      if (accountHelper != null && accountHelper.isSkipRegister()) {
         new RegisterPromptDialog(activity, this.accountHelper).showRegisterDialog();
         return;
      }
      if (view.getId() == R.id.add_iv) {
         // Defaults to the current moment in this fragment's time zone when the visible page has
         // no selected day.
         GregorianCalendar calendar = new GregorianCalendar(timeZone);
         TreeMap<String, MonthViewFragment> fragmentMap = adapter.fragmentMap;
         if (fragmentMap != null) {
            String selectedDay = fragmentMap.get("" + pager.getCurrentItem()).selectedDayKey;
            if (selectedDay != null) {
               // the selected day key has the form yyyy-MM-dd
               ActivityUtils.setCalendarField(selectedDay, 0, 4, calendar, Calendar.YEAR);
               // Reads the month digits from positions 5 to 7, passing an extra argument of 1 to
               // the helper.
               Snippets.setFieldFromDigits(selectedDay, 5, 7, 1, calendar, Calendar.MONTH);
               ActivityUtils.setCalendarField(selectedDay, 8, 10, calendar, Calendar.DAY_OF_MONTH);
            }
         }
         Intent intent = new Intent();
         // Opens the CircleEvent screen with 0 under "neworupdate", a timed (not all-day) event
         // and the chosen calendar. Request code 1 identifies the result.
         Bundle bundle = Snippets.setClassAndBundle(intent, activity, CircleEvent.class, "neworupdate", 0);
         bundle.putInt("allday", 0);
         bundle.putSerializable("calendar", calendar);
         intent.putExtras(bundle);
         startActivityForResult(intent, 1);
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      activity = getActivity();
      userDao = new FamilyDataStore(activity);
      SharedPreferences _shareSet = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
      userId = _shareSet.getString("userID", "");
      circleId = _shareSet.getString("circleID", "");
      monthShortNames = activity.getResources().getStringArray(R.array.monthStringsshort);
      showEmail = _shareSet.getString("calendarshowemail", "");
      // Records 3 under "defaultview" each time this fragment is created.
      StringUtils.saveInt(_shareSet, "defaultview", 3);
      accountHelper = AppPreferences.getInstance(activity);
      this.timeZone = accountHelper.getTimeZone();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View inflate = inflater.inflate(R.layout.monthfragment, container, false);
      ((Toolbar) activity.findViewById(R.id.toolbar)).setOnMenuItemClickListener(menuItemListener);
      this.dropdownIcon = activity.findViewById(R.id.xiabiao_iv);
      this.addButton = inflate.findViewById(R.id.add_iv);
      this.pager = inflate.findViewById(R.id.viewpager);
      this.titleText = activity.findViewById(R.id.mian_title_tv);
      this.pager.setOnPageChangeListener(this);
      this.addButton.setOnClickListener(this);
      if (MyApplication.newUI) {
         addButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.month_add));
         addButton.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getThemeAccentColor(activity)));
      }

      // The dropdown icon beside the title is made visible, since the title here acts as the user
      // chooser.
      this.dropdownIcon.setVisibility(View.VISIBLE);
      this.currentUser = this.userDao.findUserInCurrentCircle(this.userId);
      String otherColorUserIds = this.currentUser.getOtherusercolors();
      this.users = this.userDao.getUsersWithColors(this.circleId, otherColorUserIds, this.userId);
      this.selectedUserIds = "";
      // Starts from every user in the circle, so allUserIds always holds the full set.
      for (int i = 0; i < this.users.size(); i++) {
         this.selectedUserIds = StringUtils.appendUser(this.users.get(i), new StringBuilder().append(this.selectedUserIds), " ");
      }
      this.allUserIds = this.selectedUserIds;
      if (this.showEmail == null || this.showEmail.equals("")) {
         this.showEmail = this.selectedUserIds;
      }
      // The stored selection replaces the full set, unless the check below finds none of its ids
      // among the current users.
      this.selectedUserIds = this.showEmail;
      String[] emails = this.selectedUserIds.split(" ");
      boolean found = false;
      for (int i = 0; i < emails.length; i++) {
         // This is a whole-id check on the combined id string. A single matching entry keeps the
         // whole stored selection.
         if ((" " + this.allUserIds).contains(" " + emails[i] + " ")) {
            found = true;
            break;
         }
      }
      // None of the stored ids belong to the circle any more, so all users are shown.
      if (!found) {
         this.selectedUserIds = this.allUserIds;
      }
      this.adapter = new FragmentTabAdapter(getChildFragmentManager(), this.selectedUserIds);
      this.pager.setAdapter(this.adapter);
      // The current year and month serve as the zero point for converting gc into a pager
      // position.
      Calendar nowCalendar = Calendar.getInstance();
      nowCalendar.setTimeZone(this.timeZone);
      DateTimeUtils.initCalendar(accountHelper, (GregorianCalendar) nowCalendar, null, null);
      int currentYear = nowCalendar.get(Calendar.YEAR);
      int currentMonth = nowCalendar.get(Calendar.MONTH) + 1;
      MyApplication.oldposition = 6000;
      GregorianCalendar calendar = new GregorianCalendar(this.timeZone);
      DateTimeUtils.initCalendar(accountHelper, calendar, null, null);
      // gc is kept when already set, so returning to this fragment reopens the month last shown.
      if (MyApplication.gc == null) {
         MyApplication.gc = (GregorianCalendar) calendar.clone();
      }
      MyApplication.nowgc = (GregorianCalendar) calendar.clone();
      // A non-zero notification time overrides gc, so the pager opens on that notification's
      // month.
      if (MyApplication.notifitime != 0) {
         calendar.setTimeInMillis(MyApplication.notifitime);
         MyApplication.gc = (GregorianCalendar) calendar.clone();
      }
      int yearOffset = MyApplication.gc.get(Calendar.YEAR) * 12;
      // Month distance from now to gc. With now at year Y, month index 2 (currentMonth 3) and gc
      // at year Y, month index 4, the offset is 4 + 12Y + 1 - (12Y + 3) = 2, so the pager opens at
      // page 6002.
      int monthOffset = MyApplication.gc.get(Calendar.MONTH) + yearOffset + 1 - (currentYear * 12 + currentMonth);
      MyApplication.oldposition += monthOffset;
      pager.setCurrentItem(MyApplication.oldposition);
      return inflate;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public final void onPageSelected(int position) {
      Log.v("mtest", "monthonPageSelected" + position);
      if (MyApplication.oldposition > position) {
         MyApplication.gc.add(Calendar.MONTH, -1);
      } else if (MyApplication.oldposition < position) {
         MyApplication.gc.add(Calendar.MONTH, 1);
      }
      MyApplication.oldposition = position;
      this.titleText.setText(this.monthShortNames[MyApplication.gc.get(Calendar.MONTH)] + " " + MyApplication.gc.get(Calendar.YEAR));
   }

   @Override
   public final void onResume() {
      super.onResume();
      SharedPreferences _shareSet = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
      this.timeZone = accountHelper.getTimeZone();
      // The saved filter is reread only when the changeshowwho flag is set. The flag is then
      // cleared so later resumes keep the in-memory selection.
      if (MyApplication.changeshowwho) {
         this.showEmail = _shareSet.getString("calendarshowemail", "");
         if (this.showEmail != null && !this.showEmail.equals("")) {
            this.selectedUserIds = this.showEmail;
         }
         MyApplication.changeshowwho = false;
      }
      this.userId = _shareSet.getString("userID", "");
      // Reloads the current user and the users with colours, since circle membership or colours
      // may have changed while away.
      this.currentUser = this.userDao.findUserInCurrentCircle(this.userId);
      String otherColorUserIds = this.currentUser.getOtherusercolors();

      this.users = this.userDao.getUsersWithColors(this.circleId, otherColorUserIds, this.userId);
      String[] arrSelectedUserIds = this.selectedUserIds.split(" ");

      this.allUserIds = "";
      for (int i = 0; i < this.users.size(); i++) {
         this.allUserIds = StringUtils.appendUser(this.users.get(i), new StringBuilder().append(this.allUserIds), " ");
      }
      String[] arrayOfString = this.selectedUserIds.split(" ");
      boolean selectedUsersExist = false;
      // Checks whether any selected id still belongs to a current user. If none does, the filter
      // falls back to all users.
      for (int i = 0; i < arrayOfString.length; i++) {
         for (int j = 0; j < this.users.size(); j++) {
            if (this.users.get(j).getUserID().equals(arrayOfString[i])) {
               selectedUsersExist = true;
            }
         }
      }
      if (!selectedUsersExist) {
         this.selectedUserIds = this.allUserIds;
      } else {
         // Rebuilds the selection in the order of the users list, keeping only ids that were
         // already selected. This drops ids that no longer exist.
         this.selectedUserIds = "";
         for (int i = 0; i < this.users.size(); i++) {
            for (int j = 0; j < arrSelectedUserIds.length; j++) {
               if (this.users.get(i).getUserID().equals(arrSelectedUserIds[j])) {
                  this.selectedUserIds = StringUtils.appendUser(this.users.get(i), new StringBuilder().append(this.selectedUserIds), " ");
               }
            }
         }
      }
      // With no users the name list and selection both end up empty. With one user there is no
      // "All" entry. With several, "All" comes first.
      if (this.users.size() == 0) {
         this.userNames.clear();
         if (this.users.size() > 1) {
            this.userNames.add("All");
         }
         for (int i = 0; i < this.users.size(); i++) {
            if (this.users.get(i).getUserName() == null) {
               this.userNames.add(this.users.get(i).getUserEmail());
            } else {
               this.userNames.add(this.users.get(i).getUserName());
            }
         }
         this.selectedUserIds = "";
         for (int i = 0; i < this.users.size(); i++) {
            this.selectedUserIds = StringUtils.appendUser(this.users.get(i), new StringBuilder().append(this.selectedUserIds), " ");
         }
      } else if (this.users.size() == 1) {
         this.userNames.clear();
         for (int i = 0; i < this.users.size(); i++) {
            if (this.users.get(i).getUserName() == null) {
               this.userNames.add(this.users.get(i).getUserEmail());
            } else {
               this.userNames.add(this.users.get(i).getUserName());
            }
         }
      } else {
         this.userNames.clear();
         this.userNames.add("All");
         for (int i = 0; i < this.users.size(); i++) {
            if (this.users.get(i).getUserName() == null) {
               this.userNames.add(this.users.get(i).getUserEmail());
            } else {
               this.userNames.add(this.users.get(i).getUserName());
            }
         }
      }

      FragmentTabAdapter adapter = this.adapter;
      MonthViewFragment monthFrag;
      ArrayList<UserSettings> circlesSelected = this.users;
      UserSettings currentUserSettings = this.currentUser;
      // Every cached page receives the same user list, settings and id filter, so all pages agree
      // after a resume.
      adapter.data = this.selectedUserIds;
      for (int i = 0; i < adapter.fragmentKeys.size(); i++) {
         monthFrag = (MonthViewFragment) adapter.fragmentMap.get(adapter.fragmentKeys.get(i));
         String userIdToShow = (String) adapter.data;
         monthFrag.circleUsers = circlesSelected;
         monthFrag.userSettings = currentUserSettings;
         monthFrag.showUserId = userIdToShow;
         // The first weekday and time zone are copied from the current settings, so display
         // changes made elsewhere apply to every page.
         monthFrag.firstDayOfWeek = currentUserSettings.getFirstDayofWeek();

         // The page's id list is rebuilt from the full user list, not from the selected subset.
         monthFrag.circleIdList = "";
         for (int j = 0; j < circlesSelected.size(); j++) {
            monthFrag.circleIdList = StringUtils.appendUser(circlesSelected.get(j), new StringBuilder().append(monthFrag.circleIdList), " ");
         }

         monthFrag.timeZone = monthFrag.accountHelper.getTimeZone();
         monthFrag.allowOtherMonthSelect = monthFrag.accountHelper.isShowNext();
         // keep the selection inside the displayed month when days of other months are not selectable
         if (!monthFrag.allowOtherMonthSelect && monthFrag.hasPendingSelection) {
            MonthPointView selectedCell = monthFrag.getSelectedDayView();
            if (selectedCell != null && !selectedCell.getisthismonth()) {
               selectedCell.setisselected(false);
               // The selected cell belongs to an adjacent month. It is deselected, and when the
               // index lies outside the two boundary indexes, the selection moves to the first
               // boundary index.
               if (monthFrag.selectedDayIndex < monthFrag.firstMonthBoundaryIndex || monthFrag.selectedDayIndex > monthFrag.secondMonthBoundaryIndex) {
                  monthFrag.selectedDayIndex = monthFrag.firstMonthBoundaryIndex;
                  monthFrag.selectedDayId = monthFrag.firstMonthBoundaryIndex;
                  MonthPointView newCell = monthFrag.getSelectedDayView();
                  if (newCell != null) {
                     newCell.setisselected(true);
                  }
               }
            }
         }
         // The month grid is rebuilt first and then refreshed, so the refresh works on the new
         // settings.
         monthFrag.refreshMonthView();
         monthFrag.refresh();
      }
   }

   /**
    * Data store created in onCreate and used in onCreateView and onResume to load the current user
    * and the circle's users with their colours.
    */
   public FamilyDataStore userDao;
}
