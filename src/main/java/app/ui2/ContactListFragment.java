/*
 * Lists the current circle's contact groups and their member contacts, with a mode for reordering
 * groups. onCreateView wires the toolbar menu and the list's touch handling. It then runs
 * loadContacts on a background thread and posts message 0 to reloadHandler, which creates the
 * adapter; until that adapter exists, updateAdapter does nothing. loadContacts splits the circle's
 * contacts into sorted group rows, a map of members keyed by group ID, and a count, and
 * updateAdapter pushes these into the adapter. refresh enters sort mode when sortHelper reports
 * refreshNeeded, and the sort menu item leaves it, saving each group's list position as its sort
 * number.
 */
package app.ui2;

import android.content.DialogInterface;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import adapter.ContactGroupAdapter;
import app.tasks.ShowKeyboardTask;
import listeners.DisplaySettingsListener;
import listeners.RefreshListener;
import touch.DragSwipeAttacher;
import touch.ItemTouchCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeMap;

/**
 * Serves as the refresher of each ItemLongClickDialog that loadContacts creates, so that dialog's
 * refresh calls land in refresh below.
 */
public final class ContactListFragment extends Fragment implements DisplaySettingsListener, View.OnClickListener, RefreshListener {

    /**
     * Orders group rows by groupSortNumber, ascending: numbers 3 and 5 give -1, 5 and 3 give 1,
     * and equal numbers give 0. The sort menu action rewrites these numbers to list positions, so
     * later sorts keep that order.
     */
    public static final Comparator orderComparator = new Comparator() {
        @Override
        public final int compare(Object o1, Object o2) {
            Contact contact = (Contact) o1;
            Contact contactTodo2 = (Contact) o2;
            if (contact.groupSortNumber <= contactTodo2.groupSortNumber) {
                if (contact.groupSortNumber == contactTodo2.groupSortNumber) return 0;
                else return -1;
            } else return 1;
        }

    };
    /**
     * Contacts whose isGroup is 1, rebuilt by each loadContacts and sorted by orderComparator;
     * when sorting ends, each group's list index becomes its groupSortNumber.
     */
    public ArrayList<Contact> groups;
    /**
     * Counts non-group contacts that have no group ID, or whose group ID matches a record from
     * getContactGroups. Members of a group that is no longer listed there are left out.
     */
    public int ungroupedCount;
    /**
     * Saved "choosegroup" value; loadContacts resets both it and the preference to "all" when it
     * names no current group.
     */
    public String chosenGroup;
    public ContactGroupAdapter adapter;
    public FragmentActivity activity;
    public ArrayList<Contact> allContacts;
    public RecyclerView recyclerView;
    public String userId;
    public String circleId;
    /**
     * Replaced on every loadContacts; its refreshNeeded flag decides whether refresh reloads data
     * or enters sort mode.
     */
    public ItemLongClickDialog sortHelper;
    public Toolbar toolbar;
    public MenuItem sortMenuItem;
    /**
     * True from the moment refresh enters sort mode until the sort menu action ends it.
     */
    public boolean sortMode;
    /**
     * Member contacts keyed by their groupID; contacts with a null groupID are absent, while an
     * empty groupID gets its own key.
     */
    public TreeMap<String, ArrayList<Contact>> groupedContacts = new TreeMap<>();
    public FamilyDataStore database;
    public AppPreferences groupHelper;

    /**
     * Builds the adapter from the data the background load left in the fields and attaches it to
     * the list; only message 0 is acted on. It runs on the looper of the thread that created the
     * fragment, not on the loading thread.
     */
    public final Handler reloadHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ContactListFragment contactFragment = ContactListFragment.this;
                contactFragment.adapter = new ContactGroupAdapter(
                        contactFragment.activity,
                        contactFragment.groups,
                        contactFragment.groupedContacts,
                        contactFragment.ungroupedCount
                );
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(adapter);
                // The adapter's row callbacks go to a BillingCallback that holds this fragment;
                // each newly built adapter gets a new one.
                adapter.listener = new BillingCallback(ContactListFragment.this);
            }
        }
    };
    /**
     * While isSkipRegister is true, every menu item only opens the register prompt. Every path
     * returns true, so any item, handled or not, is reported as consumed.
     */
    public final Toolbar.OnMenuItemClickListener menuListener = item -> {
        if (groupHelper != null && groupHelper.isSkipRegister()) {
            new RegisterPromptDialog(activity, groupHelper).showRegisterDialog();
            return true;
        }

        switch (item.getItemId()) {
            case R.id.title_addcontactgroup_rl:
                // Creating a group requires isIAB; otherwise the gold purchase flow starts
                // instead.
                if (MyApplication.isIAB) {
                    showNewGroupDialog(ContactListFragment.this);
                } else {
                    ColorUtil.startGoldPurchase(activity, groupHelper.isChristmas(), -1, 2);
                }
                return true;
            // This item ends sort mode by undoing what refresh set when entering it: compact rows,
            // no long click, and a visible sort item.
            case R.id.title_sort_rl:
                recyclerView.setLongClickable(true);
                recyclerView.setClickable(true);

                adapter.compact = false;
                adapter.notifyDataSetChanged();

                if (sortHelper != null) {
                    // Cleared so that the next refresh reloads data instead of entering sort mode
                    // again.
                    sortHelper.refreshNeeded = false;
                }

                MenuItem item2 = sortMenuItem;
                // Falls back to a lookup in the toolbar menu when onCreateView found no sort item.
                if (item2 == null) {
                    item2 = toolbar.getMenu().findItem(R.id.title_sort_rl);
                }
                if (item2 != null) item2.setVisible(false);

                sortMode = false;

                // Persists the current list order: the group at index i gets groupSortNumber i, so
                // groups [A, B, C] become 0, 1 and 2, and each one is written through
                // updateContactGroupOrder.
                for (int i = 0; i < groups.size(); i++) {
                    Contact contact = groups.get(i);
                    contact.groupSortNumber = i;
                    database.updateContactGroupOrder(contact);
                }

                // Restores toolbar styling on whichever of the two host activity types holds this
                // fragment; other hosts are left unchanged.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).applyToolbarColor();
                } else if (activity instanceof CalneVoActivity) {
                    ((CalneVoActivity) activity).tintNavigationIcon();
                }

                return true;
        }
        return true;
    };


    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached host activity; the database, the preferences and the views in every later method
        // use it.
        activity = getActivity();
        database = new FamilyDataStore(activity);
        SharedPreferences prefs = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(activity.getPackageName(),
                "_preferences", activity, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Records 1 under "contactwhich" and writes it synchronously with commit before the IDs
        // are read.
        editor.putInt("contactwhich", 1);
        editor.commit();

        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");

        groupHelper = AppPreferences.getInstance(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.contactview, container, false);
        // The toolbar belongs to the host activity, so the activity's layout must contain
        // R.id.toolbar.
        toolbar = activity.findViewById(R.id.toolbar);
        // Cached so menu handling can toggle the sort item; both toggles look it up again if this
        // is null.
        sortMenuItem = toolbar.getMenu().findItem(R.id.title_sort_rl);

        toolbar.setOnMenuItemClickListener(menuListener);

        recyclerView = root.findViewById(R.id.task_list);

        if (MyApplication.newUI) {
            RelativeLayout main = root.findViewById(R.id.mian);
            main.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            recyclerView.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
        }

        // Touch handling for the list is built around a CategoryRowClickListener that holds this
        // fragment.
        final ItemTouchCallback dragSwipeCallback = new ItemTouchCallback(new CategoryRowClickListener(this));
        new DragSwipeAttacher(dragSwipeCallback, activity).attachToRecyclerView(recyclerView);

        // Database reading runs off the calling thread; reloadHandler then builds the adapter from
        // the fields the load filled.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                loadContacts();
                reloadHandler.sendEmptyMessage(0);
            }
        }).start();

        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(activity.getPackageName(),
                "_preferences", activity, 0);
        userId = prefs.getString("userID", "");
        database.findUserInCurrentCircle(userId);
        // Reloads from the database only once the adapter exists; before the first background load
        // finishes, this call does nothing.
        updateAdapter();
    }

    /**
     * Reloads the data, hands the new lists and count to the existing adapter, then recolors it
     * for the current theme. It is synchronized with loadContacts on this fragment, so a reload
     * here and the background load do not interleave.
     */
    public final synchronized void updateAdapter() {
        if (this.adapter != null) {
            loadContacts();
            ContactGroupAdapter contactTodoAdapter = this.adapter;
            ArrayList<Contact> arrayList = this.groups;
            TreeMap<String, ArrayList<Contact>> treeMap = this.groupedContacts;
            int totalCount = this.ungroupedCount;

            contactTodoAdapter.contacts = arrayList;
            contactTodoAdapter.contactsByGroup = treeMap;
            contactTodoAdapter.totalCount = totalCount;

            // Uses dark theme colors when backtheme is set and light ones otherwise; applyTheme
            // applies them before the rows are redrawn.
            if (MyApplication.backtheme) {
                contactTodoAdapter.titleColor = contactTodoAdapter.activity.getResources().getColor(R.color.blackthemetextcolor);
                contactTodoAdapter.activity.getResources().getColor(R.color.blackline_color);
                contactTodoAdapter.countColor = contactTodoAdapter.activity.getResources().getColor(R.color.blackgraytext);
                contactTodoAdapter.cardColor = contactTodoAdapter.activity.getResources().getColor(R.color.blackthemecard);
            } else {
                contactTodoAdapter.titleColor = contactTodoAdapter.activity.getResources().getColor(R.color.circle_black);
                contactTodoAdapter.activity.getResources().getColor(R.color.line_color);
                contactTodoAdapter.countColor = contactTodoAdapter.activity.getResources().getColor(R.color.tasks_gray);
                contactTodoAdapter.cardColor = contactTodoAdapter.activity.getResources().getColor(R.color.white);
            }

            contactTodoAdapter.applyTheme();
            contactTodoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the user, circle and chosen group from preferences and rebuilds groups,
     * groupedContacts and ungroupedCount from the circle's contacts. Each field gets a new object,
     * so an adapter built earlier keeps the old lists until updateAdapter hands it the new ones.
     */
    public final synchronized void loadContacts() {
        SharedPreferences prefs = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(activity.getPackageName(),
                "_preferences", activity, 0);
        chosenGroup = prefs.getString("choosegroup", "all");

        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");

        UserSettings userSettings = database.findUserInCurrentCircle(userId);
        // A fresh helper on each load, pointed back at this fragment for refresh calls.
        sortHelper = new ItemLongClickDialog(activity, circleId, database, userSettings);
        sortHelper.refresher = this;

        allContacts = database.getContacts(circleId);
        Log.v("mtest", allContacts.size() + " 11111112222");
        groups = new ArrayList<>();
        groupedContacts =  new TreeMap<>();
        // Group records used only to test whether a member's group still exists.
        ArrayList<Contact> contactGroups = database.getContactGroups(circleId);
        ungroupedCount = 0;

        // Example: a group row goes to groups. A member with groupID "g1" joins groupedContacts
        // under "g1" and is counted only if some contact group has contactID "g1". A member with a
        // null groupID is counted but not mapped.
        for (int i = 0; i < allContacts.size(); i++) {
            if (allContacts.get(i).isGroup == 1) {
                groups.add(allContacts.get(i));
                Log.v("mtest", "11111111comeisgroup"+ i + "   " + allContacts.get(i).groupName);
            } else {
                String groupId = allContacts.get(i).groupID;
                if (groupId != null) {
                    ArrayList<Contact> arrayList;
                    if (groupedContacts.containsKey(groupId)) {
                        arrayList = groupedContacts.get(groupId);
                    } else {
                        arrayList = new ArrayList<>();
                    }
                    arrayList.add(allContacts.get(i));
                    // Put back after adding, so that a newly created list gets stored under its
                    // key.
                    groupedContacts.put(groupId, arrayList);
                }
                // counts contacts without a group or whose group still exists
                if (groupId == null || groupId.equals("")) {
                    ungroupedCount++;
                } else {
                    boolean groupExists = false;
                    for (int j = 0; j < contactGroups.size(); j++) {
                        if (contactGroups.get(j).contactID.equals(groupId)) {
                            groupExists = true;
                            break;
                        }
                    }
                    if (!groupExists) {
                        continue;
                    }
                    ungroupedCount++;
                }
            }
        }

        // If the chosen group matches no group's contactID, it falls back to "all", and the
        // preference is rewritten so later loads agree.
        if (!chosenGroup.equals("all")) {
            boolean groupExists2 = false;
            for (int j = 0; j < groups.size(); j++) {
                if (groups.get(j).contactID.equals(chosenGroup)) {
                    groupExists2 = true;
                    break;
                }
            }
            if (!groupExists2) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("choosegroup", "all");
                editor.commit();
                chosenGroup = "all";
            }
        }
        // Sorting happens last, after the chosen-group check, by groupSortNumber.
        Collections.sort(groups, orderComparator);
    }

    /**
     * Setting a click listener on the button itself replaces the default
     * dismiss-on-click, so closing the dialog is left to CreateGroupClickListener.
     */
    public static void showNewGroupDialog(ContactListFragment fragment) {
        View view = LayoutInflater.from(fragment.activity).inflate(R.layout.changenamedialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        AlertDialog create = StringUtils.DialogBuilders(
                StringUtils2.prepareDialog(builder, view, R.string.newgroup, R.string.dialogok, null),
                R.string.dialogcancel, null, builder, true);

        final EditText editText = (EditText) view.findViewById(R.id.send_name);
        editText.setHint(R.string.groupname);
        editText.requestFocus();
        // The keyboard is raised 200 ms later, after the field has taken focus.
        editText.postDelayed(new ShowKeyboardTask(editText), 200L);

        // The listener receives the fragment, the name field and the dialog, so it can act on the
        // typed name.
        create.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CreateGroupClickListener(fragment, editText, create));
    }

    /**
     * Without a helper, or when its refreshNeeded is false, this is a plain data reload. Otherwise
     * it enters sort mode, which the sort menu item later leaves.
     */
    @Override // listeners.RefreshListener
    public final void refresh() {
        if (this.sortHelper == null || !this.sortHelper.refreshNeeded) {
            updateAdapter();
            return;
        }
        ContactGroupAdapter adapter = this.adapter;
        if (adapter != null) {
            // The sort menu action sets compact back to false; a change here forces a full redraw.
            adapter.compact = true;
            this.adapter.notifyDataSetChanged();

            // 禁用长按
            recyclerView.setLongClickable(false);
            recyclerView.setClickable(false);

            if (toolbar != null && toolbar.getNavigationIcon() != null) {
                // The navigation icon is removed while sorting; ending the sort restores toolbar
                // styling through the host activity.
                toolbar.setNavigationIcon(null);
            }
            MenuItem item = this.sortMenuItem;
            if (item == null) {
                item = this.toolbar.getMenu().findItem(R.id.title_sort_rl);
            }
            if (item != null) {
                item.setVisible(true);
            }
            this.sortMode = true;
        }
    }

    /**
     * Calls made before the fragment is added are ignored. On tablets only the adapter text sizes
     * change, to 14 and 18 when DisplayTextSize is 2 and to 12 and 16 otherwise, with no reload;
     * other devices get a full refresh.
     */
    @Override // listeners.DisplaySettingsListener
    public final void applyTheme(boolean isTablet) {
        if (!isAdded()) return;
        if (isTablet) {
            if (this.adapter != null) {
                if (MyApplication.DisplayTextSize == 2) {
                    this.adapter.titleSize = 14;
                    this.adapter.countSize = 18;
                } else {
                    this.adapter.titleSize = 12;
                    this.adapter.countSize = 16;
                }
                this.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        refresh();
    }
}
