/*
 * Shows the current circle's contacts as a reorderable list of groups beside a list of contacts.
 * loadData reads every contact row from FamilyDataStore. It splits group rows into groups and
 * files the other contacts into groupMap by groupID. It also puts every non-group contact into
 * unGroups. The selected group is stored under the "choosegroup" preference, where "all" means
 * unGroups. The first load runs on a worker thread and refreshHandler then builds the adapters.
 * Later updates go through updateList. refresh enters edit mode when the long-click dialog has set
 * refreshNeeded, and the done button leaves it and saves the group order.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.AddContactActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SysContacts;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.draglistview.DragSortListView;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.RadiusCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.core.content.ContextCompat;
import app.melleria.dialog.ItemLongClickDialog;
import touch.DragSwipeAttacher;
import touch.ItemTouchCallback;
import app.melleria.store.FamilyDataStore;
import app.tasklist.ContactAdapter;
import app.tasklist.ContactListAdapter;
import listeners.DisplaySettingsListener;
import listeners.RefreshListener;
import app.ui.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeMap;

public final class GroupContactsFragment extends Fragment implements RefreshListener, DisplaySettingsListener, View.OnClickListener {

    // Orders groups by their stored sort order
    public static final Comparator ORDER_COMPARATOR = new Comparator() {
        @Override
        public final int compare(Object group1, Object group2) {
            // The Comparator is raw, so every element it sees must be a Contact. Collections.sort
            // is stable, so groups with equal numbers keep their load order.
            Contact contact1 = (Contact) group1;
            Contact contact2 = (Contact) group2;
            int order1 = contact1.groupSortNumber;
            int order2 = contact2.groupSortNumber;
            // Ascending by sortOrder: returns 0 when the values are equal.
            return Integer.compare(order1, order2);
        }
    };
    public FragmentActivity activity;
    public FamilyDataStore db;
    public String userId;
    public String circleId;
    /**
     * Every row for the circle, group rows and contacts alike, as returned by the store.
     */
    public ArrayList<Contact> allContacts;
    public RecyclerView groupList;
    public DragSortListView contactList;
    /**
     * Group rows only. The on-screen order of this list is the order the done button saves.
     */
    public ArrayList<Contact> groups;
    /**
     * Maps a groupID to the contacts that carry it. A group with no contacts has no key here.
     */
    public TreeMap<String, ArrayList<Contact>> groupMap;
    /**
     * Either "all" or the contactID of a group. loadData resets any other saved value to "all".
     */
    public String selectedGroup;
    /**
     * Final and cleared in place, so a contact adapter given this list sees each reload. It holds
     * every non-group contact, with or without a groupID.
     */
    public final ArrayList<Contact> unGroups;
    public ContactListAdapter groupAdapter;
    public ContactAdapter contactAdapter;
    public AppPreferences helper;
    /**
     * Count of non-group contacts from the last load.
     */
    public int contactCount;
    /**
     * Rebuilt on every loadData. Its refreshNeeded flag decides whether refresh enters edit mode
     * or reloads.
     */
    public ItemLongClickDialog contactSyncer;
    public FloatingActionButton addButton;
    public RadiusCardView doneLayout;
    public TextView lineView;
    public boolean isEditMode;
    public View rootView;

    public GroupContactsFragment() {
        // Both collections exist before the first load, so early reads of unGroups or groupMap
        // find empty collections instead of null.
        this.groupMap = new TreeMap();
        this.unGroups = new ArrayList();
    }

    @Override
    public final void applyTheme(boolean isNew) {
        // Skipped while detached, when the activity and views may not be usable.
        if (this.isAdded()) {
            if (isNew) {
                // Theme values 0 to 3 pick the add button tint. Any other value leaves the tint as
                // it is.
                switch (MyApplication.whichtheme) {
                    case 0:
                        ActivityUtils.setButtonTintFromColor(this.activity, R.color.blue_theme, this.addButton);
                        break;
                    case 1:
                        ActivityUtils.setButtonTintFromColor(this.activity, R.color.orange_theme, this.addButton);
                        break;
                    case 2:
                        ActivityUtils.setButtonTintFromColor(this.activity, R.color.green_theme, this.addButton);
                        break;
                    case 3:
                        ActivityUtils.setButtonTintFromColor(this.activity, R.color.purple_theme, this.addButton);
                }
            }

            // Runs even when isNew is false, so a display settings change still refreshes the
            // lists or re-enters edit mode.
            this.refresh();

        }
    }

    /**
     * Does nothing for the groups until refreshHandler has created groupAdapter. Once it exists,
     * the data is reloaded and the new lists, total count and selected key are copied into the
     * adapter. Text sizes are 18 and 14 when DisplayTextSize is 2, otherwise 16 and 12. Colours
     * come from the dark theme flag. The adapter is then redrawn.
     */
    public final void updateList() {
        if (this.groupAdapter != null) {
            this.loadData();
            ContactListAdapter adapter = this.groupAdapter;
            adapter.items = this.groups;
            adapter.itemsByGroup = this.groupMap;
            adapter.selectedKey = this.selectedGroup;
            adapter.totalCount = this.contactCount;
            if (MyApplication.DisplayTextSize == 2) {
                adapter.titleTextSize = 18;
                adapter.numTextSize = 14;
            } else {
                adapter.titleTextSize = 16;
                adapter.numTextSize = 12;
            }
            Context context = adapter.activity;
            if (MyApplication.backtheme) {
                adapter.cardColor = context.getResources().getColor(R.color.blackthemecard);
                adapter.textColor = context.getResources().getColor(R.color.blackthemetextcolor);
                adapter.lineColor = context.getResources().getColor(R.color.blackline_color);
                adapter.grayTextColor = context.getResources().getColor(R.color.blackgraytext);
                adapter.selectedColor = context.getResources().getColor(R.color.blackselected_color);
            } else {
                adapter.cardColor = context.getResources().getColor(R.color.white);
                adapter.textColor = context.getResources().getColor(R.color.circle_black);
                adapter.lineColor = context.getResources().getColor(R.color.line_color);
                adapter.grayTextColor = context.getResources().getColor(R.color.tasks_gray);
                adapter.selectedColor = context.getResources().getColor(R.color.line_color);
            }
            adapter.refreshTheme();
            adapter.notifyDataSetChanged();
        }

        if (this.contactAdapter != null) {
            ArrayList items = new ArrayList();
            if (this.selectedGroup.equals("all")) {
                // unGroups is passed as the same object, so later in-place refills reach the
                // adapter.
                items = this.unGroups;
            } else {
                // A group key that is not in groupMap yields null from get, and that value is what
                // setContacts receives.
                items = (ArrayList) this.groupMap.get(this.selectedGroup);
            }

            this.contactAdapter.setContacts(items);
        }

    }

    /**
     * Called from a worker thread on first display and from the main thread afterwards. It reads
     * the saved group, builds a new long-click dialog for the user found in the current circle,
     * then rebuilds the groups, the map and the count from the store.
     */
    public final void loadData() {
        SharedPreferences preferences = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(this.activity.getPackageName(), "_preferences", this.activity, Context.MODE_PRIVATE);
        this.selectedGroup = preferences.getString("choosegroup", "all");
        UserSettings user = this.db.findUserInCurrentCircle(this.userId);
        this.contactSyncer = new ItemLongClickDialog(this.activity, this.circleId, this.db, user);
        this.contactSyncer.refresher = this;
        this.allContacts = this.db.getContacts(this.circleId);
        Log.v("mtest", this.allContacts.size() + " 11111112222");
        this.groups = new ArrayList();
        // groups and groupMap get new objects, so the adapters keep the old ones until updateList
        // or refreshHandler hands over the new ones.
        this.groupMap = new TreeMap();
        this.unGroups.clear();
        this.contactCount = 0;
        int i = 0;

        for (; i < this.allContacts.size(); ++i) {

            // Only isGroup == 1 marks a group. Every other value counts as a contact.
            if (this.allContacts.get(i).isGroup == 1) {
                this.groups.add(this.allContacts.get(i));
                Log.v("mtest", "11111111comeisgroup" + i + "   " + this.allContacts.get(i).groupName);
            } else {
                String groupId = this.allContacts.get(i).groupID;
                // A contact with a null groupID skips the map but is still counted and added to
                // unGroups below.
                if (groupId != null) {
                    ArrayList items;
                    if (this.groupMap.containsKey(groupId)) {
                        items = this.groupMap.get(groupId);
                    } else {
                        items = new ArrayList();
                    }

                    Contact contract = this.allContacts.get(i);

                    // Missing name parts become empty strings. joinParts then takes them in the
                    // order last, first, middle. The result is written onto the shared Contact
                    // object, so the same name shows through unGroups.
                    String lastPart = contract.personLastName != null ? StringUtils2.appendWithSeparator(new StringBuilder(), contract.personLastName, " ") : "";
                    String middlePart = contract.personMiddleName != null ? contract.personMiddleName : "";
                    String firstPart = contract.personFirstName != null ? StringUtils2.appendWithSeparator(new StringBuilder(), contract.personFirstName, " ") : "";
                    this.allContacts.get(i).personName = StringUtils2.joinParts(lastPart, firstPart, middlePart);

                    items.add(this.allContacts.get(i));
                    // Putting back an existing list is harmless. The put is needed for lists
                    // created just above.
                    this.groupMap.put(groupId, items);
                }

                ++this.contactCount;
                this.unGroups.add(this.allContacts.get(i));
            }
        }

        // Fall back to "all" when the saved group no longer exists
        if (!this.selectedGroup.equals("all")) {
            // For example, a saved ID whose group was deleted matches no group's contactID. "all"
            // is then committed synchronously and used for this load.
            boolean isHave = false;
            String selectId = this.selectedGroup;

            for (int j = 0; j < this.groups.size(); ++j) {
                if (this.groups.get(j).contactID.equals(selectId)) {
                    isHave = true;
                    break;
                }
            }

            if (!isHave) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("choosegroup", "all");
                editor.commit();
                this.selectedGroup = "all";
            }
        }

        // Sorting happens last so the lookup above runs on the unsorted list. That does not change
        // its result.
        Collections.sort(this.groups, ORDER_COMPARATOR);
    }

    /**
     * Sets the divider line colour from the dark theme flag. With the new UI it also swaps the add
     * button icon and accent tint, paints the root and both lists with the theme background, and
     * flattens the group card by setting its radius and margins to zero. Under the new UI the line
     * colour is replaced by the theme line colour.
     */
    public final void applyColors() {
        int oneColor;
        if (MyApplication.backtheme) {
            activity.getResources().getColor(R.color.blackthemetextcolor);
            oneColor = activity.getResources().getColor(R.color.blackline_color);
        } else {
            activity.getResources().getColor(R.color.circle_black);
            oneColor = activity.getResources().getColor(R.color.line_color);
        }

        if (MyApplication.newUI) {
            addButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.svg_weight_circle_fill));
            addButton.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getThemeAccentColor(activity)));
            oneColor = ThemeUtils.getNewLineColor(activity);
            rootView.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            groupList.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            contactList.setBackgroundColor(ThemeUtils.getBackgroundColor(activity));
            CardView groupCard = rootView.findViewById(R.id.card_group);
            groupCard.setRadius(0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupCard.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }

        this.lineView.setBackgroundColor(oneColor);
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Users flagged as skipping registration get the register prompt. Everyone else opens
            // AddContactActivity with the selected group under "groupID", which may be "all".
            case R.id.add_iv:
                if (this.helper != null && this.helper.isSkipRegister()) {
                    new RegisterPromptDialog(this.activity, this.helper).showRegisterDialog();
                } else {
                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("groupID", this.selectedGroup);
                    intent.putExtras(bundle);
                    intent.setClass(this.activity, AddContactActivity.class);
                    this.startActivity(intent);
                }
                break;
            // Leaves edit mode and restores tapping on the group list.
            case R.id.done_rl:
                this.doneLayout.setVisibility(View.GONE);

                this.groupList.setLongClickable(true);
                this.groupList.setClickable(true);
                this.groupAdapter.selectMode = false;
                this.groupAdapter.notifyDataSetChanged();
                if (contactSyncer != null) {
                    // Clearing the flag makes the next refresh reload the lists instead of
                    // entering edit mode again.
                    contactSyncer.refreshNeeded = false;
                }
                this.addButton.setVisibility(View.VISIBLE);
                this.isEditMode = false;

                // Persist the new group order
                for (int i = 0; i < this.groups.size(); i++) {
                    Contact contract = this.groups.get(i);
                    contract.groupSortNumber = i;
                    this.db.updateContactGroupOrder(contract);
                }
                break;
            case R.id.title_import_rl:
                if (this.helper != null && this.helper.isSkipRegister()) {
                    new RegisterPromptDialog(this.activity, this.helper).showRegisterDialog();
                } else if (MyApplication.isIAB) {
                    // The literal 2 equals REQ_CONTACT_PERMISSION, so importCallback accepts this
                    // request.
                    PermissionHelper.checkAndRequestPermission(this.activity, 2, importCallback);
                } else {
                    ColorUtil.startGoldPurchase(this.activity, this.helper.isChristmas(), -1, 2);
                }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
        this.db = new FamilyDataStore(this.activity);
        SharedPreferences preferences = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(this.activity.getPackageName(), "_preferences", this.activity, Context.MODE_PRIVATE);
        this.userId = preferences.getString("userID", "");
        this.circleId = preferences.getString("circleID", "");
        this.helper = AppPreferences.getInstance(this.activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.largecontactsfragment, container, false);

        this.rootView = view;
        Toolbar myToolbar = activity.findViewById(R.id.toolbarheng);
        myToolbar.setOnMenuItemClickListener(toolbarListener);
        this.addButton = view.findViewById(R.id.add_iv);
        this.groupList = view.findViewById(R.id.group_lv);
        this.contactList = view.findViewById(R.id.item_lv);
        // Only groups can be reordered by dragging. The contact list stays fixed.
        this.contactList.setDragEnabled(false);
        this.doneLayout = (RadiusCardView) view.findViewById(R.id.done_rl);
        this.addButton.setOnClickListener(this);

        this.lineView = view.findViewById(R.id.line_tv);
        this.doneLayout.setOnClickListener(this);

        this.contactList.setOnItemLongClickListener(new ContactLongClickListener(this));
        this.contactList.setOnItemClickListener(new ContactItemClickListener(this));

        final ItemTouchCallback itemTouchCallback = new ItemTouchCallback(new DragSortCallback(this));
        DragSwipeAttacher dragSwipeAttacher = new DragSwipeAttacher(itemTouchCallback, this.activity);
        dragSwipeAttacher.attachToRecyclerView(this.groupList);
        applyColors();

        // Loading runs off the main thread; message 0 then builds the adapters on the handler's
        // thread. Once adapters exist, loading stays on the main thread, where they read the lists.
        if (this.groupAdapter != null) {
            this.loadData();
            this.refreshHandler.sendEmptyMessage(0);
            return this.rootView;
        }
        new Thread(new Runnable() {
            @Override
            public final void run() {
                GroupContactsFragment.this.loadData();
                GroupContactsFragment.this.refreshHandler.sendEmptyMessage(0);
            }
        }).start();
        return this.rootView;

    }

    /**
     * The Handler is created when the fragment is constructed and uses that thread's looper. On
     * message 0 it builds both adapters from the loaded fields, and a GroupSelectListener handles
     * group taps. Other message codes are ignored.
     */
    public final Handler refreshHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 0) {
                groupAdapter = new ContactListAdapter(activity, groups, groupMap, contactCount, selectedGroup);
                groupList.setLayoutManager(new LinearLayoutManager(activity));
                groupList.setAdapter(groupAdapter);
                groupAdapter.listener = new GroupSelectListener(GroupContactsFragment.this);
                ArrayList items;
                if (selectedGroup.equals("all")) {
                    items = unGroups;
                } else {
                    // The same null-from-get case as in updateList applies when the selected key
                    // has no contacts.
                    items = (ArrayList) groupMap.get(selectedGroup);
                }
                contactAdapter = new ContactAdapter(activity, items);
                contactList.setAdapter(contactAdapter);
                contactList.setDivider((Drawable) null);
            }
        }
    };

    public final Toolbar.OnMenuItemClickListener toolbarListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(@NonNull MenuItem it) {
            if (it.getItemId() == R.id.title_import_rl) {

                if ((helper != null) && helper.isSkipRegister()) {
                    new RegisterPromptDialog(activity, helper).showRegisterDialog();
                } else if (MyApplication.isIAB) {
                    PermissionHelper.checkAndRequestPermission(activity, REQ_CONTACT_PERMISSION, importCallback);
                } else {
                    ColorUtil.startGoldPurchase(activity, helper.isChristmas(), -1, 2);
                }
            }
            return true;
        }
    };

    private final static int REQ_CONTACT_PERMISSION = 2;

    public final PermissionHelper.PermissionCallback importCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public final void onResult(int requestCode) {
            if (requestCode == REQ_CONTACT_PERMISSION) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("groupID", selectedGroup);
                intent.putExtras(bundle);
                intent.setClass(activity, SysContacts.class);
                startActivity(intent);
            }
        }
    };

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper receives the results and importCallback, which reacts only to code 2.
        PermissionHelper.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, importCallback);
    }



    @Override
    public final void onResume() {
        super.onResume();
        String ownerId = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(this.activity.getPackageName(), "_preferences", this.activity, Context.MODE_PRIVATE).getString("userID", "");
        this.userId = ownerId;
        this.db.findUserInCurrentCircle(ownerId);
        this.updateList();
        applyColors();
    }

    @Override
    public final void refresh() {
        if (this.contactSyncer != null && this.contactSyncer.refreshNeeded) {
            if (this.groupAdapter != null) {
                this.doneLayout.setVisibility(View.VISIBLE);

                this.groupAdapter.selectMode = true;
                this.groupAdapter.notifyDataSetChanged();
                this.groupList.setLongClickable(false);
                this.groupList.setClickable(false);
                this.addButton.setVisibility(View.GONE);

                this.isEditMode = true;
            }
        } else {
            this.updateList();
        }

    }


}
