/*
 * Shows the contacts of one group, or of every group when the group ID is "all", in an expandable
 * list with one header per initial letter and a letter bar for jumping between headers. onCreate
 * reads the user ID, circle ID and group ID. onCreateView then wires the views and listeners and
 * does the first load. getdata rebuilds each contact's display name and buckets the contacts by
 * initial into a sorted map. The same group list and map are handed to the adapter. Every later
 * reload (resume, refresh, group switch, host refresh) reruns getdata, pushes the result through
 * adapter.setdata and re-expands every header.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AddContactActivity;
import com.obrevio.melleria.activity.ContactDetailsActivity;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SysContacts;
import com.obrevio.melleria.adapter.ContactAdapter;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.AssortView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ContactListItemFragment extends Fragment implements View.OnClickListener, LongClickInterface, ActivityInterface {

    /**
     * The host activity, captured in onCreate; it is used both as a Context and to find the
     * toolbar and title views that live in the activity layout.
     */
    private Activity context;
    private Toolbar toolbar;
    private ImageView nocontact_iv;
    //按钮
    private FloatingActionButton add_iv;
    /**
     * Rebuilt on every getdata with the current circle, database and user, and given this fragment
     * through addlongclick.
     */
    private LongClick longClick;
    private CircleDBHelper db;
    private String userID, circleID, groupID;
    private UserDao userDao;
    /**
     * Contacts of the current group, loaded by getallcontactsingroup; getdata overwrites each
     * one's person name with the assembled full name.
     */
    private ArrayList<ContactsDao> contactsDaos;
    /**
     * Group entries for the circle; each entry's contact ID is the group's ID, which is matched
     * against groupID and used by the group popup.
     */
    private ArrayList<ContactsDao> groupcontacts;
    /**
     * Maps an initial letter, or "#", to the contacts filed under it; being a TreeMap, its keys
     * iterate in ascending order.
     */
    private TreeMap<String,ArrayList<ContactsDao>> mData;
    private LinearLayout show_lin;
    private ExpandableListView expandablelv;
    /**
     * The keys of mData in sorted order, so header position i reads its children from
     * mData.get(mGrouList.get(i)); the same list instance is shared with the adapter.
     */
    private ArrayList<String> mGrouList = new ArrayList<>();
    private ContactAdapter adapter;
    private AssortView assortView;
    private SPHelper spHelper;
    private TextView title_tv;
    private RelativeLayout title_rl;
    private Typeface typeface;

    public ContactListItemFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the group ID in the arguments bundle, where onCreate reads it back, so it survives
     * fragment re-creation.
     */
    public static Fragment getInstance(String groupID){
        ContactListItemFragment contactListItemFragment = new ContactListItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupID",groupID);
        contactListItemFragment.setArguments(bundle);
        return contactListItemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(context);
        String packgename = context.getPackageName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(packgename
                + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Written with commit, which saves synchronously, to the same package-named preferences
        // file that the user and circle IDs are read from.
        editor.putInt("contactwhich", 2);
        editor.commit();
        // Both IDs default to an empty string when they have never been saved.
        userID = sharedPreferences.getString("userID", "");
        circleID = sharedPreferences.getString("circleID", "");
        Bundle bd = getArguments();
        spHelper = SPHelper.getInstance(context);
        // groupID is only set from arguments, and getdata calls equals on it, so the fragment has
        // to be created through getInstance.
        if (bd != null){
            groupID = bd.getString("groupID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.contactlistfragment, container, false);
        // initviews must run first because getdata writes to title_tv and show_lin, which
        // initviews looks up.
        initviews(view);
        initdata();
        return view;
    }

    private void initviews(View view){
        toolbar = context.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        nocontact_iv = view.findViewById(R.id.nocontacts_iv);
        add_iv = view.findViewById(R.id.add_iv);
        show_lin = view.findViewById(R.id.noitem_lin);
        expandablelv = view.findViewById(R.id.ed_list);
        assortView = view.findViewById(R.id.assort);
        title_tv = context.findViewById(R.id.mian_title_tv);
        title_rl = context.findViewById(R.id.main_title_rl);
        add_iv.setOnClickListener(this);

        // Consuming every header click keeps the headers from collapsing, so the list always stays
        // fully expanded.
        expandablelv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        expandablelv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows carry a type tag; only type 1 (a contact row) reacts, and every other row
                // still consumes the long click.
                switch ((int)view.getTag(R.id.fab_type)) {
                    case 1:
                        int childposition = (int)view.getTag(R.id.fab_childposition);
                        int groupposition = (int)view.getTag(R.id.fab_groupposition);
                        // The group and child position tags resolve the contact through mGrouList
                        // into mData, which only works while the adapter holds the same lists.
                        ArrayList<ContactsDao> laclData = mData.get(mGrouList.get(groupposition));
                        ContactsDao contactsDao = laclData.get(childposition);
                        // Only the contact is passed, with mode 4; the other arguments are null.
                        longClick.showlongclick(null,null, null, contactsDao,
                                null, 4);
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

        expandablelv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent();
                intent.setClass(context, ContactDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Only the contact ID goes to the details screen, which loads the rest itself.
                ContactsDao contactsDao = mData.get(mGrouList.get(groupPosition)).get(childPosition);
                bundle.putString("contactID", contactsDao.getContactID());
                intent.putExtras(bundle);
                startActivity(intent);
                // Returning false leaves the click unconsumed after the details screen is started.
                return false;
            }
        });

        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // One popup bubble is shared across touch callbacks; layoutView and its TextView are
            // inflated once, when the listener is created.
            PopupWindow popupWindow;
            View layoutView = LayoutInflater.from(context)
                    .inflate(R.layout.alert_dialog_menu_layout, null);
            TextView text = layoutView.findViewById(R.id.content);
            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }

            @Override
            public void onTouchAssortListener(String letter) {
                //该字母首次出现的位置
                int position = mGrouList.indexOf(letter);
                // mGrouList holds exactly one entry per letter, so the letter's index is also its
                // header position.
                expandablelv.setSelectedGroup(position);
                if (popupWindow != null) {
                    text.setText(letter);
                } else {
                    // Created on the first touch, 200 by 200 pixels, not focusable, and centred
                    // over the window; later moves only relabel it until onTouchAssortUP dismisses
                    // and clears it.
                    popupWindow = new PopupWindow(layoutView, 200, 200, false);
                    // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
                    popupWindow.showAtLocation(context.getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
                text.setText(letter);
            }
        });
    }

    /**
     * Picks the dark or light empty-list image from the global backtheme flag; onResume calls it
     * so a theme change shows on return.
     */
    private void setbacktheme()
    {
        if(MyApplication.backtheme){
            nocontact_iv.setImageResource(R.drawable.no_contacts_black);
        }else{
            nocontact_iv.setImageResource(R.drawable.no_contacts);
        }
    }

    private void getdata(){
        // Reloads everything from the database on each call, so callers see fresh data after edits
        // made elsewhere.
        userDao = db.getuserbyuserID(userID);
        contactsDaos = db.getallcontactsingroup(circleID, groupID);
        groupcontacts = db.getallgroupcontacts(circleID);
        mData = new TreeMap<>();
        longClick=new LongClick(context, circleID, db, userDao);
        longClick.addlongclick(this);
        // The adapter holds this same list, so it has to be emptied before refilling; otherwise
        // headers would repeat on every reload.
        mGrouList.clear();

        // For a specific group, the title comes from the group entry whose ID matches; if none
        // matches, the title is left as it was.
        if(!groupID.equals("all")){
            for(int i = 0; i < groupcontacts.size(); i++){
                if(groupID.equals(groupcontacts.get(i).getContactID())){
                    title_tv.setText(groupcontacts.get(i).getGroupName());
                    break;
                }
            }
        } else {
            title_tv.setText(R.string.allcontacts);
        }

        // Builds the name as first, middle and last, skipping null parts: first "Ann", middle
        // null, last "Lee" gives "Ann Lee"; first "Ann" alone gives "Ann " with a trailing space.
        for(int i = 0; i < contactsDaos.size(); i++){
            ContactsDao contactsDao = contactsDaos.get(i);
            String fisttname = "";
            if(contactsDao.getPersomFirstName() != null){
                fisttname = contactsDao.getPersomFirstName() + " ";
            }

            String lastname = "";
            if(contactsDao.getPersonLastName() != null){
                lastname = contactsDao.getPersonLastName();
            }

            String middlename = "";
            if(contactsDao.getPersonMiddleName() != null) {
                middlename = contactsDao.getPersonMiddleName() + " ";
            }

            contactsDaos.get(i).setPersonName(fisttname + middlename + lastname);

            String indexString = getfirstchar(contactsDaos.get(i).getPersonName());
            if (indexString != null) {
                ArrayList<ContactsDao> laclData;
                // 判断新的列表中存不存在这个key
                if (mData.containsKey(indexString)) {
                    // 存在取出来附加参数
                    laclData = mData.get(indexString);
                } else {
                    // 不存在new一个
                    laclData = new ArrayList<>();
                }
                laclData.add(contactsDaos.get(i));
                mData.put(indexString, laclData);
            }
        }
        // TreeMap order is String order, so "#" (code 35) comes before "A" (65) through "Z" (90),
        // and the "#" header is listed first.
        for (Map.Entry<String, ArrayList<ContactsDao>> entry : mData.entrySet()) {
            String key = entry.getKey();
            mGrouList.add(key);
        }

        // The empty-state layout is shown only when the current group has no contacts.
        if (contactsDaos.size() == 0) {
            show_lin.setVisibility(View.VISIBLE);
        } else {
            show_lin.setVisibility(View.GONE);
        }
    }

    /**
     * First load: creates the adapter over the shared map and list, then expands every header,
     * since headers cannot be opened by clicking.
     */
    private void initdata(){
        getdata();
        adapter = new ContactAdapter(context, mData, mGrouList, typeface);
        expandablelv.setAdapter(adapter);
        for (int i = 0; i < mGrouList.size(); i++) {
            expandablelv.expandGroup(i);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setbacktheme();
        // The adapter is null until onCreateView has run; after that, each resume reloads so
        // contacts added, edited or imported elsewhere appear.
        if(adapter != null){
            getdata();
            adapter.setdata(mData, mGrouList);
            for (int i = 0; i < mGrouList.size(); i++) {
                expandablelv.expandGroup(i);
            }
        }
    }

    public void setonNativityclick () {
        // Sets the global view selector to 6, then asks the host to switch view; the host is cast
        // to CalneVoActivity on a pad and to MainActivity otherwise, so the fragment must sit in
        // the matching activity.
        MyApplication.whichview = 6;
        if(MyApplication.ispad){
            ((CalneVoActivity)context).setview(0L);
        } else {
            ((MainActivity) context).setview(0L);
        }
    }

    @Override
    public void onClick(View v) {
        int viewid = v.getId();
        // The add screen receives the current group ID so the new contact can be placed in that
        // group.
        if (viewid == R.id.add_iv) {
            //这里添加与家庭圈关联的联系人
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("groupID", groupID);
            intent.putExtras(bundle);
            intent.setClass(context, AddContactActivity.class);
            startActivity(intent);
        }
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.title_import_rl) {
                // The import path is open only when isIAB is set; otherwise the purchase flow is
                // started instead.
                if (MyApplication.isIAB) {
                    // Request code 2 must match the check in onResult, which opens the
                    // system-contact import.
                    PermissionHelper.checkAndRequestPermission(context, 2,
                            mPermissionGrant);
                } else {
                    ColorUtil.startGoldPurchase(context,spHelper.isIschristmas(), -1, -1);
                }
            }
            // Every item is reported as handled, even ones this listener ignores.
            return true;
        }
    };

    /**
     * Lists each group in a popup anchored on the title bar, with the item ID set to the group's
     * index in groupcontacts; it relies on getdata having already loaded groupcontacts.
     */
    public void sorttitle(){
        PopupMenu popup = new PopupMenu(context, title_rl);
        Menu menu = popup.getMenu();
        for (int i = 0; i < groupcontacts.size(); i++){

            String title = groupcontacts.get(i).getGroupName();
            // Long names are cut to 18 characters plus "...": a 25-character name becomes 21
            // characters, while names of up to 20 characters stay whole.
            if(title.length() > 20){
                title = title.substring(0,18) + "...";
            }
            MenuItem menuItem = menu.add(0, i,0, title);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        }

        popup.show();

        // The listener is attached right after show, which is still before the user can pick an
        // item.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The picked group becomes current and is saved as "choosegroup", then the list
                // reloads for it.
                groupID = groupcontacts.get(item.getItemId()).getContactID();
                String packgename = context.getPackageName();
                SharedPreferences sharedPreferences = context.getSharedPreferences(packgename
                        + "_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("choosegroup", groupID);
                editor.commit();

                if(adapter != null){
                    getdata();
                    adapter.setdata(mData, mGrouList);
                    for (int i = 0; i < mGrouList.size(); i++) {
                        expandablelv.expandGroup(i);
                    }
                }

                return false;
            }
        });
    }

    /**
     * 首字母
     *
     */
    private String getfirstchar(String name){
        // Null or empty names are filed under "#".
        if (name == null || name.equals("")) {
            return  "#";
        }
        char c = name.charAt(0);
        // pinyin4j returns null for characters that are not Chinese; for a Chinese character, the
        // first letter of its first reading is uppercased by subtracting 32, so a reading such as
        // "zhang1" gives 'z' (122) minus 32, which is 'Z' (90).
        String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(c);
        if(pinyinArr == null){
            // Lowercase Latin letters are shifted by 32 ('m' 109 becomes 'M' 77); digits, symbols
            // and other scripts fall through to "#".
            if ((c >= 'a' && c <= 'z')) {
                c = (char) (c - 32);
            }
            if(c >= 'A' && c <= 'Z'){
                return  String.valueOf(c);
            }else {
                return  "#";
            }
        } else {
            c = (char) (pinyinArr[0].charAt(0) - 32);
            return String.valueOf(c);
        }

    }

    @Override
    public void refresh() {
        if (adapter != null) {
            getdata();
            adapter.setdata(mData, mGrouList);
            for (int i = 0; i < mGrouList.size(); i++) {
                expandablelv.expandGroup(i);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.v("mtest", "permissionresult    " );
        // Hands the result to PermissionHelper, which reports back through mPermissionGrant.
        PermissionHelper.onRequestPermissionsResult(context, requestCode, permissions, grantResults,
                mPermissionGrant);
    }

    // 请求权限回调
    private PermissionHelper.PermissionCallback mPermissionGrant = new PermissionHelper.PermissionCallback()
            {
        @Override
        public void onResult(int requestCode) {
            // Only request code 2 is acted on; it opens the system-contact import screen with the
            // current group ID.
            if (requestCode == 2) {
                Intent importintent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("groupID", groupID);
                importintent.putExtras(bundle);
                importintent.setClass(context, SysContacts.class);
                startActivity(importintent);
            }
        }
    };

            @Override
            public void fragmentrefresh(boolean isactivity) {
                // Skips the call when the fragment is not attached, since the views and context
                // may not be ready then.
                if (!isAdded()) return;
                // An activity-driven call recolours the add button for theme 0 to 3 and leaves
                // other values unchanged; any other call reloads the list data instead.
                if(isactivity){
                    switch (MyApplication.whichtheme){
                        case 0:
                            add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.blue_theme)));
                            break;

                        case 1:
                            add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.orange_theme)));
                            break;

                        case 2:
                            add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_theme)));
                            break;

                        case 3:
                            add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.purple_theme)));
                            break;

                        default:
                            break;
                    }
                } else {
                    if(adapter != null){
                        getdata();
                        adapter.setdata(mData, mGrouList);
                        for (int i = 0; i < mGrouList.size(); i++) {
                            expandablelv.expandGroup(i);
                        }
                    }
                }
                if(isactivity){
                    if(adapter != null){
                        // The font size is refreshed only on the activity-driven path, after the
                        // button tint.
                        adapter.setfontsize();
                    }
                }

            }
    }
