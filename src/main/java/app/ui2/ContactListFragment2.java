/*
 * Shows the contacts of one group in an expandable list, bucketed under index letters, with an add
 * button, a toolbar import action and a popup for switching groups. onCreate reads the user,
 * circle and group ids. onCreateView wires the listeners, calls loadContacts to build
 * groupedContacts and letters, and creates the adapter over them. loadContacts is the shared
 * rebuild step: onResume, refresh, the group popup and applyTheme rerun it and push the new
 * letters and map into the adapter. A skip-register check blocks the add button and the toolbar
 * import.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import adapter.ContactExpandableAdapter;
import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.AddContactActivity;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SysContacts;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.view.AssortView;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import listeners.DisplaySettingsListener;
import listeners.RefreshListener;
import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Also listens for list refresh requests and display setting changes through the two listener
 * interfaces it implements.
 */
public final class ContactListFragment2 extends Fragment implements View.OnClickListener, RefreshListener, DisplaySettingsListener {
    public FamilyDataStore helper;
    public String userId;
    public String circleId;
    public ArrayList<Contact> contacts;
    /**
     * Either "all" or the contactID of one group from groupList; loadContacts calls equals on it,
     * so it must be set before the first load.
     */
    public String groupId;
    public UserSettings userDao;
    public ExpandableListView listView;
    public AssortView assortView;
    public TextView titleView;
    public RelativeLayout titleLayout;
    public ArrayList<Contact> groupList;
    /**
     * Keyed by index letter; TreeMap keeps the keys sorted, and loadContacts replaces the map with
     * a new one on every run.
     */
    public TreeMap<String, ArrayList<Contact>> groupedContacts;
    /**
     * Final and cleared and refilled in place on each load, so it stays the same list object that
     * was passed to the adapter when the adapter was built.
     */
    public final ArrayList<String> letters = new ArrayList<>();
    public LinearLayout emptyLayout;
    public ImageView emptyImage;
    public FloatingActionButton addButton;
    public ContactExpandableAdapter adapter;
    public FragmentActivity activity;
    /**
     * Rebuilt on every loadContacts so it sees the current circle and user record, with this
     * fragment as its refresher.
     */
    public ItemLongClickDialog contactSelector;
    /**
     * Its isSkipRegister flag decides whether the add button and the import action show the
     * register prompt instead of doing their work.
     */
    public AppPreferences billingHelper;

    public ContactListFragment2() {
    }

    /**
     * Stores contactwhich = 2 with a synchronous commit, then reads the ids; userID and circleID
     * fall back to "" and groupId stays null without a groupID argument.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        helper = new FamilyDataStore(activity);
        SharedPreferences sharedPreferences = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPreferences.edit();
        editor2.putInt("contactwhich", 2);
        editor2.commit();
        userId = sharedPreferences.getString("userID", "");
        circleId = sharedPreferences.getString("circleID", "");
        Bundle bundle = getArguments();
        billingHelper = AppPreferences.getInstance(activity);
        if (bundle != null) {
            groupId = bundle.getString("groupID");
        }
    }

    /**
     * The toolbar and title views are looked up in the host activity, not in the inflated layout,
     * so the host must contain those ids.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (MyApplication.newUI) {
            view = inflater.inflate(R.layout.contactlistfragment_new, container, false);
        } else {
            view = inflater.inflate(R.layout.contactlistfragment, container, false);
        }
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(toolbarListener);
        emptyImage = (ImageView) view.findViewById(R.id.nocontacts_iv);
        addButton = (FloatingActionButton) view.findViewById(R.id.add_iv);
        emptyLayout = (LinearLayout) view.findViewById(R.id.noitem_lin);
        listView = (ExpandableListView) view.findViewById(R.id.ed_list);
        assortView = (AssortView) view.findViewById(R.id.assort);
        titleView = (TextView) activity.findViewById(R.id.mian_title_tv);
        titleLayout = (RelativeLayout) activity.findViewById(R.id.main_title_rl);

        addButton.setOnClickListener(this);

        listView.setOnGroupClickListener(new IgnoreGroupClickListener());
        listView.setOnItemLongClickListener(new ChildLongClickListener2(this));

        listView.setOnChildClickListener(new ContactClickListener(this));

        assortView.setOnTouchAssortListener(new AssortPopupListener(this));

        // Must run before the adapter is built, because it creates groupedContacts and fills
        // letters.
        loadContacts();

        adapter = new ContactExpandableAdapter(activity, groupedContacts, letters);

        listView.setAdapter(adapter);
        // Groups are expanded one by one, so each letter section starts open.
        for (int i = 0; i < letters.size(); i++) {
            listView.expandGroup(i);
        }
        return view;
    }

    /**
     * Passes importCallback so that a granted request for group 2 goes on to open the system
     * contacts import.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("mtest", "permissionresult    ");
        PermissionHelper.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, importCallback);
    }

    /**
     * The placeholder image depends on both the layout style and the back theme; the data is
     * reloaded on each resume so that contacts changed on other screens show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.newUI) {
            emptyImage.setImageResource(MyApplication.backtheme ? R.drawable.contact_bg : R.drawable.contact_bg_dark);
        } else {
            emptyImage.setImageResource(MyApplication.backtheme ? R.drawable.contact : R.drawable.contact_dark);
        }
        if (adapter != null) {
            loadContacts();
            adapter.updateData(letters, groupedContacts);
            for (int i = 0; i < letters.size(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * The register prompt returns early, so no contact can be added while registration is skipped.
     */
    @Override
    public void onClick(View v) {
        // Check if registration is required
        if (billingHelper != null && billingHelper.isSkipRegister()) {
            new RegisterPromptDialog(activity, billingHelper).showRegisterDialog();
            return;
        }
        if (v.getId() == R.id.add_iv){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The current group id is passed on so the new contact can be placed in the group
            // being shown.
            bundle.putString("groupID", groupId);
            intent.putExtras(bundle);
            intent.setClass(activity, AddContactActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds everything from the store: the user record, the contacts of the current group, the
     * list of groups, the title, the name of each contact, the letter buckets and the sorted
     * letters.
     */
    public void loadContacts(){
        userDao = helper.findUserInCurrentCircle(userId);
        contacts = helper.getContactsByGroup(circleId, groupId);
        groupList = helper.getContactGroups(circleId);
        groupedContacts = new TreeMap<>();
        contactSelector = new ItemLongClickDialog(activity, circleId, helper, userDao);
        contactSelector.refresher = this;
        letters.clear();

        // For a specific group the title is the name of the group whose contactID matches; if none
        // matches, the title is left as it was.
        if (!groupId.equals("all")) {
            for (int i = 0; i < groupList.size(); i++) {
                if (groupId.equals(groupList.get(i).contactID)) {
                    titleView.setText(groupList.get(i).groupName);
                    break;
                }
            }
        } else {
            titleView.setText(R.string.allcontacts);
        }

        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            String firstName = contact.personFirstName != null ? StringUtils2.appendWithSeparator(new StringBuilder(), contact.personFirstName, " ") : "";
            String lastName = contact.personLastName != null ? contact.personLastName : "";
            String middleName = contact.personMiddleName != null ? StringUtils2.appendWithSeparator(new StringBuilder(), contact.personMiddleName, " ") : "";
            // The joined full name is written back into the Contact object, and the index letter
            // below is taken from it.
            contacts.get(i).personName = StringUtils2.joinNameParts(firstName, middleName, lastName);

            // Index letter: pinyin initial for Chinese characters, upper-case Latin letter, otherwise "#"
            String catalog;
            String displayName = contacts.get(i).personName;
            if (displayName != null && !displayName.equals("")) {
                char aa = displayName.charAt(0);
                // A Chinese first character yields pinyin such as "li3"; subtracting 32 from its
                // lower-case first letter gives "L". Latin "anna" gives 'a', which becomes "A",
                // while "7anna" or an empty name falls into "#".
                String[] pyArray = PinyinHelper.toHanyuPinyinStringArray(aa);
                if (pyArray != null) {
                    catalog = String.valueOf((char) (pyArray[0].charAt(0) - 32));
                } else {
                    if (aa >= 'a' && aa <= 'z') {
                        aa = (char) (aa - 32);
                    }
                    if (aa >= 'A' && aa <= 'Z') {
                        catalog = String.valueOf(aa);
                    } else {
                        catalog = "#";
                    }
                }
            } else {
                catalog = "#";
            }

            if (catalog != null) {
                // Adds the contact to the bucket for its letter, creating the bucket the first
                // time the letter appears; contacts keep their store order inside each bucket.
                if (groupedContacts.containsKey(catalog)) {
                    ArrayList<Contact> x = groupedContacts.get(catalog);
                    x.add(contacts.get(i));
                    groupedContacts.put(catalog, x);
                } else {
                    ArrayList<Contact> x = new ArrayList<>();
                    x.add(contacts.get(i));
                    groupedContacts.put(catalog, x);
                }

            }
        }

        // TreeMap iterates keys in ascending string order, so "#" (code 35) comes before "A" (65),
        // and letters lines up with the group order of the map.
        for (Map.Entry<String, ArrayList<Contact>> stringArrayListEntry : groupedContacts.entrySet()) {
            Map.Entry pair = (Map.Entry) stringArrayListEntry;
            letters.add((String) pair.getKey());
        }

        // Shows the empty-state layout only when the current group has no contacts at all.
        if (contacts.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes every toolbar click by returning true. The import item asks for permission group 2
     * when isIAB is set and otherwise opens the gold purchase flow.
     */
    private final Toolbar.OnMenuItemClickListener toolbarListener = menuItem -> {
        // Check if registration is required
        if (billingHelper != null && billingHelper.isSkipRegister()) {
            new RegisterPromptDialog(activity, billingHelper).showRegisterDialog();
            return true;
        }
        int i = menuItem.getItemId();
        if (i == R.id.title_import_rl){
            if (MyApplication.isIAB){
                PermissionHelper.checkAndRequestPermission(activity, 2, this.importCallback);
            }else {
                ColorUtil.startGoldPurchase(activity, billingHelper.isChristmas(), -1, 0);
            }

        }
        return true;
    };

    // 权限回调
    private final PermissionHelper.PermissionCallback importCallback = requestGroup -> {
        if (requestGroup == 2) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("groupID", groupId);
            intent.putExtras(bundle);
            intent.setClass(activity, SysContacts.class);
            startActivity(intent);
        }
    };


    /**
     * Sets whichview to 6 and then tells whichever host type is present to update its views.
     */
    public void showMainView(){
        MyApplication.whichview = 6;
        // Pads check CalneVoActivity first and phones check MainActivity first. Either host type
        // is handled in both cases.
        if (MyApplication.ispad){
            if (activity instanceof CalneVoActivity){
                ((CalneVoActivity) activity).hideOverlayViews();
            }else if (activity instanceof MainActivity){
                ((MainActivity) activity).postViewRefresh();
            }
        }else {
            if (activity instanceof MainActivity){
                ((MainActivity) activity).postViewRefresh();
            }else if (activity instanceof CalneVoActivity){
                ((CalneVoActivity) activity).hideOverlayViews();
            }
        }
    }

    /**
     * Does nothing until onCreateView has built the adapter; otherwise it reloads and reexpands
     * every letter group.
     */
    @Override
    public void refresh() {
        if (adapter != null) {
            loadContacts();
            adapter.updateData(letters, groupedContacts);
            for (int i = 0; i < letters.size(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Each menu item id is the index of its group in groupList. Names over 20 characters are cut
     * to 18 characters plus "...", so a 25-character name shows as 21 characters.
     */
    public void showGroupMenu(){
        PopupMenu p1 = new PopupMenu(activity, titleLayout);
        Menu menu = p1.getMenu();
        for (int i = 0; i < groupList.size(); i++){
            String cal = groupList.get(i).groupName;
            if (cal.length() > 20){
                cal = cal.substring(0,18) + "...";
            }
            menu.add(0,i,0, cal).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // Show the popup unless already showing; it needs an anchor view
        p1.show();

        p1.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Maps the clicked item id back to a groupList position and makes that group
                // current.
                groupId = groupList.get(item.getItemId()).contactID;
                String name = activity.getPackageName() + "_preferences";
                SharedPreferences.Editor editor = activity.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
                // Saves the chosen group under "choosegroup" so it can be read back later, then
                // reloads the list for it.
                editor.putString("choosegroup", groupId);
                editor.commit();
                if (adapter != null) {
                    loadContacts();
                    adapter.updateData(letters, groupedContacts);
                    for (int i = 0; i < letters.size(); i++) {
                        listView.expandGroup(i);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns early when the fragment is not attached, since activity and its views may not be
     * usable then.
     */
    @Override
    public void applyTheme(boolean isNormaltheme) {
        if (!isAdded()) {
            return;
        }
        if (isNormaltheme) {
            // Theme indexes 0 to 3 tint the add button; any other value leaves its tint unchanged.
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
                default:
                    break;
            }
            if (adapter != null) {
                // A DisplayTextSize of 2 selects 18 for the rows and any other value selects 16;
                // notifyDataSetChanged redraws them with the new size.
                if (MyApplication.DisplayTextSize == 2) {
                    adapter.textSize = 18;
                } else {
                    adapter.textSize = 16;
                }
                adapter.notifyDataSetChanged();

            }
        } else {
            // For the other theme the data is only reloaded into the adapter, and the letter
            // groups are not expanded again here.
            if (adapter != null) {
                loadContacts();
                adapter.updateData(letters, groupedContacts);
            }
        }
    }
}
