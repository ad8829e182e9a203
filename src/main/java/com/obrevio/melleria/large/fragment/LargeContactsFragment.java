/*
 * Shows a two-pane contacts screen: a list of groups on one side and, on the other, the contacts
 * of the selected group or of every group. onCreate reads the user and circle IDs from
 * preferences. onCreateView builds the views, loads the circle's contacts on a background thread
 * through initdata, then posts message 0 so that setlvadapter creates both adapters on the
 * handler's thread. Later reloads go through getdata, which calls initdata again and pushes the
 * new lists into the existing adapters. Sort mode starts in refresh when LongClick reports its
 * sort flag, lets group rows be dragged, and ends through done_rl, which writes each group's list
 * position back as its sort number.
 */
package com.obrevio.melleria.large.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AddContactActivity;
import com.obrevio.melleria.activity.ContactDetailsActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SysContacts;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.draglistview.DragSortListView;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.itemtouch.MyItemSlideCallback;
import com.obrevio.melleria.itemtouch.MyItemTouchHelper;
import com.obrevio.melleria.large.adapter.ContactLargeAdapter;
import com.obrevio.melleria.large.adapter.NewContactGroupLargeAdapter;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.RadiusCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

public class LargeContactsFragment extends Fragment implements LongClickInterface, ActivityInterface, View.OnClickListener {
    private Toolbar toolbar;
    private FloatingActionButton add_iv;
    private RecyclerView group_lv;
    private DragSortListView item_lv;
    private RadiusCardView done_rl;
    private TextView shuline_tv;
    private String userID, circleID;
    private boolean issort;
    /**
     * Orders groups by ascending group sort number. Equal numbers compare as 0, and
     * Collections.sort is stable, so such groups keep the order in which they were loaded.
     */
    static Comparator<ContactsDao> comparator = new Comparator<ContactsDao>() {
        @Override
        public int compare(ContactsDao o1, ContactsDao o2) {
            int result = 0;
            if (o1.getGroupsortnumber() > o2.getGroupsortnumber()) {
                result = 1;
            } else if (o1.getGroupsortnumber() == o2.getGroupsortnumber()) {
                result = 0;
            } else {
                result = -1;
            }
            return result;

        }
    };

    private CircleDBHelper db;
    private Activity context;
    private SPHelper spHelper;
    private MyItemSlideCallback callback;
    private MyItemTouchHelper helper;

    //新数据
    private ArrayList<ContactsDao> groupcontacts;
    private ArrayList<ContactsDao> allcontacts;
    /**
     * Maps a group ID to the non-group contacts that carry it. Lookups use the selected group's
     * contact ID as the key. initdata replaces the map on each load, and a group with no members
     * has no entry, so get returns null for it.
     */
    private TreeMap<String, ArrayList<ContactsDao>> subcontacts = new TreeMap<>();
    /**
     * Counts every non-group contact, including those whose group ID is null and so appear in no
     * group list.
     */
    private int allnum;
    private LongClick longClick;
    /**
     * Either "all" or the contact ID of one group row. It is mirrored in the "choosegroup"
     * preference so the choice survives reloads.
     */
    private String selectedid;
    /**
     * Every non-group contact in load order. It backs the "all" selection, and list positions
     * index into it directly.
     */
    private ArrayList<ContactsDao> allsubcontacts = new ArrayList<>();
    private UserDao userDao;

    private NewContactGroupLargeAdapter adapter;
    private ContactLargeAdapter cadapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(context);
        String pkgName = context.getPackageName();
        SharedPreferences preferences = context.getSharedPreferences(pkgName + "_preferences", Context.MODE_PRIVATE);
        // Empty strings are the defaults when nothing is stored. These IDs scope the user lookup
        // and the contact query in initdata.
        userID = preferences.getString("userID", "");
        circleID = preferences.getString("circleID", "");
        spHelper = SPHelper.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.largecontactsfragment, container, false);

        initviews(view);

        // The database read runs off the main thread. Until message 0 is handled, adapter and
        // cadapter are still null, so any getdata call made before then skips both of them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initdata();

                handler.sendEmptyMessage(0);
            }
        }).start();

        return view;
    }

    /**
     * Handles only what == 0, which comes from the loader thread in onCreateView. The handler is
     * created without a Looper, so it runs on the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if(msg.what == 0){
                setlvadapter();
            }
        }
    };

    private void initviews(View view) {

        // The toolbar belongs to the host activity's layout, not to this fragment's view, so it is
        // looked up through context.
        toolbar = (Toolbar) context.findViewById(R.id.toolbarheng);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        add_iv = view.findViewById(R.id.add_iv);
        group_lv = (RecyclerView) view.findViewById(R.id.group_lv);
        item_lv = (DragSortListView) view.findViewById(R.id.item_lv);
        // The contact list is never reordered by dragging. Only the group RecyclerView supports
        // drag, through helper.
        item_lv.setDragEnabled(false);
        done_rl = (RadiusCardView) view.findViewById(R.id.done_rl);
        add_iv.setOnClickListener(this);

        shuline_tv = (TextView) view.findViewById(R.id.line_tv);

        done_rl.setOnClickListener(this);//done txt

        item_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsDao contact = null;
                // The position is resolved against the same list that was handed to cadapter for
                // the current selection. That list is allsubcontacts for "all", otherwise the
                // selected group's member list.
                if (selectedid.equals("all")) {
                    contact = allsubcontacts.get(position);
                } else {
                    contact = subcontacts.get(selectedid).get(position);
                }
                // Passes only the contact and mode 4. LongClick calls back into this fragment
                // through addlongclick/refresh.
                longClick.showlongclick(null, null, null, contact, null, 4);


                return true;
            }
        });

        item_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsDao contact = null;
                if (selectedid.equals("all")) {
                    contact = allsubcontacts.get(position);
                } else {
                    contact = subcontacts.get(selectedid).get(position);
                }

                Intent intent = new Intent();
                intent.setClass(context, ContactDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Only the contact ID is passed on, so the details screen has to load the contact
                // again by that ID.
                bundle.putString("contactID", contact.getContactID());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        callback = new MyItemSlideCallback(new MyItemSlideCallback.MyCallback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
                // 得到当拖拽的viewHolder的Position
                int fromPosition = src.getAdapterPosition();
                // 拿到当前拖拽到的item的viewHolder
                int toPosition = target.getAdapterPosition();
                // Drops onto positions at or beyond groupcontacts.size() are refused by returning
                // false. The remaining positions are used directly as indices into groupcontacts.
                boolean isgroup = toPosition < groupcontacts.size();
                if (isgroup) {
                    adapter.notifyItemMoved(fromPosition, toPosition);

                    // Moves the dragged item with adjacent swaps so that the rows in between shift
                    // by one. For example, from 1 to 3 the code swaps (1,2) and then (2,3), so the
                    // item ends at index 3 and the old items 2 and 3 move to 1 and 2.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(groupcontacts, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(groupcontacts, i, i - 1);
                        }
                    }
                    // Swaps the sort numbers of the two end positions. savecontactsortnum later
                    // renumbers every group from its list index anyway.
                    int from = groupcontacts.get(fromPosition).getGroupsortnumber();
                    groupcontacts.get(fromPosition).setGroupsortnumber(groupcontacts.get(toPosition).getGroupsortnumber());
                    groupcontacts.get(toPosition).setGroupsortnumber(from);
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public boolean Canmoveleft() {
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isPressDragEnabled(int pos) {
                // Drag is allowed only while sort mode is on. refresh sets issort, and the done
                // handlers clear it.
                return issort;
            }

            @Override
            public void longclick(int pos, float x, float y) {
            }

            @Override
            public void isDragFinish() {
            }

            @Override
            public boolean islongmode() {
                return true;
            }

        });

        helper = new MyItemTouchHelper(callback, context);
        helper.attachToRecyclerView(group_lv);

        setbacktheme();

    }

    /**
     * Rebuilds every list from the database on the calling thread. The first call comes from the
     * loader thread and later calls from getdata. It re-reads "choosegroup" each time and creates
     * a new LongClick bound to the current user.
     */
    private void initdata() {
        String pkgName = context.getPackageName();
        SharedPreferences preferences = context.getSharedPreferences(pkgName + "_preferences", Context.MODE_PRIVATE);
        selectedid = preferences.getString("choosegroup", "all");

        userDao = db.getuserbyuserID(userID);

        longClick = new LongClick(context, circleID, db, userDao);
        longClick.addlongclick(this);

        allcontacts = db.getallcontacts(circleID);
        Log.v("mtest",allcontacts.size()+" 11111112222");
        groupcontacts = new ArrayList<>();
        subcontacts = new TreeMap<>();
        // allsubcontacts is a final-like field shared with cadapter, so it is cleared and refilled
        // rather than replaced. groupcontacts and subcontacts, by contrast, get new objects.
        allsubcontacts.clear();
        allnum = 0;
        for (int i =0;i<allcontacts.size();i++){
            // Rows flagged isgroup == 1 are groups. All other rows are contacts and count toward
            // allnum whether or not they have a group.
            if (allcontacts.get(i).getIsgroup()==1){
                groupcontacts.add(allcontacts.get(i));
                Log.v("mtest","11111111comeisgroup"+i+"   "+allcontacts.get(i).getGroupName());
            }else {
                String groupID = allcontacts.get(i).getGroupID();
                if (groupID!=null){
                    ArrayList<ContactsDao> subcontacts1;
                    if (subcontacts.containsKey(groupID)) {
                        subcontacts1 = subcontacts.get(groupID);
                    } else {
                        subcontacts1 = new ArrayList<>();
                    }
                    // Builds the display name as first, middle and last, with a space after the
                    // first and middle parts when they are present. For example, first "Ann", no
                    // middle and last "Lee" gives "Ann Lee", while a missing last name leaves "Ann
                    // ".
                    String persomFirstName="";
                    if (allcontacts.get(i).getPersomFirstName()!=null) {
                        persomFirstName=allcontacts.get(i).getPersomFirstName()+" ";
                    }
                    String personLastName="";
                    if (allcontacts.get(i).getPersonLastName()!=null) {
                        personLastName=allcontacts.get(i).getPersonLastName();
                    }
                    String persomMiddleName="";
                    if (allcontacts.get(i).getPersonMiddleName()!=null){
                        persomMiddleName=allcontacts.get(i).getPersonMiddleName()+" ";
                    }
                    allcontacts.get(i).setPersonName(persomFirstName+persomMiddleName+personLastName);
                    subcontacts1.add(allcontacts.get(i));
                    // The put is needed when the list was just created. For an existing key it
                    // stores the same list again.
                    subcontacts.put(groupID, subcontacts1);

                }
                allnum++;
                allsubcontacts.add(allcontacts.get(i));


            }

        }

        // If the stored group no longer exists among the loaded groups, the selection falls back
        // to "all". The fallback is written back with commit, so the preference is updated before
        // the method returns.
        if (!selectedid.equals("all")) {
            boolean isfind = false;
            for (int i = 0; i < groupcontacts.size(); i++) {
                if (groupcontacts.get(i).getContactID().equals(selectedid)) {
                    isfind = true;
                    break;
                }
            }
            if (!isfind) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("choosegroup", "all");
                edit.commit();
                selectedid = "all";
            }
        }

        // Groups are sorted by sort number only after validation. Adapter row p (p ≥ 1) then maps
        // to groupcontacts.get(p - 1).
        Collections.sort(groupcontacts, comparator);

    }

    private void setbacktheme() {
        int textcolor;
        int linecolor;
        // Chooses the divider colour from the global dark-theme flag. Only the line colour is
        // applied to shuline_tv.
        if (MyApplication.backtheme) {
            textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
            linecolor = context.getResources().getColor(R.color.blackline_color);
        } else {
            textcolor = context.getResources().getColor(R.color.circle_black);
            linecolor = context.getResources().getColor(R.color.line_color);
        }
        shuline_tv.setBackgroundColor(linecolor);
    }

    private void setlvadapter() {
        // The group adapter's rows are laid out as: row 0 is "all", rows 1..size are the groups,
        // and row size+1 is the add-group row, as the click handler below decodes them.
        adapter = new NewContactGroupLargeAdapter(context, groupcontacts,subcontacts,allnum,selectedid);
        group_lv.setLayoutManager(new LinearLayoutManager(context));
        group_lv.setAdapter(adapter);
        adapter.setOnItemClickListener(new NewContactGroupLargeAdapter.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Clicks are ignored during sort mode so that a drag does not also change the
                // selection.
                if (issort) {
                    return;
                }
                // The last row, at index groupcontacts.size()+1, opens the new-group dialog
                // instead of selecting anything.
                if (postion==groupcontacts.size()+1){
                    addnewgroup();
                }else {
                    ArrayList<ContactsDao> con=null;
                    if (postion==0){
                        selectedid="all";
                        con=allsubcontacts;
                    }else
                        {
                      selectedid=  groupcontacts.get(postion-1).getContactID();
                            con=subcontacts.get(selectedid);
                        }

                    String pkgName = context.getPackageName();
                    SharedPreferences preferences = context.getSharedPreferences(pkgName + "_preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("choosegroup",selectedid);
                    // The selection is persisted so that initdata restores it on the next load.
                    editor.commit();

                    if (adapter != null){
                        adapter.setselected(selectedid);

                    }
                    if (cadapter!=null){
                        // A group with no members has no map entry. An empty list is passed in its
                        // place so that the contact list is cleared.
                        if (con==null){
                            con=new ArrayList<>();
                        }
                        cadapter.setdata(con);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, int postion) {
                // Row 0 ("all") has no long-click menu. Other rows map to
                // groupcontacts.get(postion - 1).
                if (issort || postion ==0) {
                    return;
                }else {
                    longClick.showlongclick(null,null,null,groupcontacts.get(postion-1),null,4);
                }
            }

            @Override
            public void onDoneSelected() {
                done_rl.setVisibility(View.GONE);
                group_lv.setLongClickable(true);
                group_lv.setClickable(true);
                adapter.issort(false);
                if (longClick != null) {
                    longClick.setissort(false);
                }
                add_iv.setVisibility(View.VISIBLE);
                issort = false;
                savecontactsortnum();

            }
        });
        ArrayList<ContactsDao> con=null;
        if (selectedid.equals("all")) {

            con=allsubcontacts;
        } else {
            // This is null when the selected group has no members, because initdata never created
            // an entry for it.
            con = subcontacts.get(selectedid);
        }
        cadapter = new ContactLargeAdapter(context, con);
        item_lv.setAdapter(cadapter);
        item_lv.setDivider(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_iv:
                    // The current selection is passed as groupID, which is the literal "all" when
                    // no group is selected.
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putString("groupID",selectedid);
                    intent.putExtras(bundle);
                    intent.setClass(context, AddContactActivity.class);
                    startActivity(intent);
                break;

            case R.id.done_rl:
                done_rl.setVisibility(View.GONE);
                group_lv.setLongClickable(true);
                group_lv.setClickable(true);
                adapter.issort(false);
                if (longClick != null) {
                    longClick.setissort(false);
                }
                add_iv.setVisibility(View.VISIBLE);
                issort = false;
                // Renumbers and stores every group's sort number from its current position after
                // dragging.
                savecontactsortnum();

                break;

            case R.id.title_import_rl:
                // When isIAB is true, permission request code 2 is started, and on grant
                // mPermissionGrant opens SysContacts. Otherwise the purchase flow starts instead.
                if (MyApplication.isIAB) {
                    PermissionHelper.checkAndRequestPermission(context, 2, mPermissionGrant);
                } else {
                    ColorUtil.startGoldPurchase(context, spHelper.isIschristmas(),-1,-1);
                }
                break;
        }
    }

    @Override
    public void fragmentrefresh(boolean b) {
        // Skips all work when the fragment is not attached, because context and the views may not
        // be usable then.
        if (!isAdded()) {
            return;
        }

        if (b) {
            // Theme indexes 0 to 3 each set a tint on the add button. Any other value leaves the
            // current tint unchanged.
            switch (MyApplication.whichtheme) {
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

            }
        }
        refresh();

    }

    @Override
    public void onResume() {
        super.onResume();

        String pkgName = context.getPackageName();
        SharedPreferences preferences = context.getSharedPreferences(pkgName + "_preferences", Context.MODE_PRIVATE);
        // The user may have changed while the fragment was paused, so the user ID and userDao are
        // loaded again before the lists are reloaded.
        userID = preferences.getString("userID", "");

        userDao =db.getuserbyuserID(userID);

        getdata();
        setbacktheme();
    }

    @Override
    public void refresh() {
        //判断是否在排序状态
        if (longClick != null && longClick.getissort()) {
            // Sort mode is entered only after setlvadapter has created the adapter. Before that
            // the request is ignored.
            if (adapter != null) {
                done_rl.setVisibility(View.VISIBLE);
                adapter.issort(true);
                group_lv.setLongClickable(false);
                group_lv.setClickable(false);

                add_iv.setVisibility(View.GONE);
                issort = true;

            }
        } else {
            // Outside sort mode a refresh reloads everything from the database on the current
            // thread.
            getdata();
        }
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.title_import_rl) {
                if (MyApplication.isIAB) {
                    PermissionHelper.checkAndRequestPermission(context, 2, mPermissionGrant);
                } else {
                    ColorUtil.startGoldPurchase(context, spHelper.isIschristmas(),-1,-1);
                }
            }
            return true;
        }
    };

    private void getdata() {
        // The reload runs only after the first load has created the adapter. Before that, the
        // loader thread in onCreateView is still responsible for loading.
        if (adapter != null){
        initdata();
        adapter.setdata(groupcontacts,subcontacts,allnum,selectedid);}
        if (cadapter!=null){
            // The empty list is always replaced. con ends up as null for a group without members.
            ArrayList<ContactsDao> con=new ArrayList<>();
            if (selectedid.equals("all")) {
                con=allsubcontacts;
            } else {
                con = subcontacts.get(selectedid);
            }
            cadapter.setdata(con);
        }
    }



    private void addnewgroup() {
        View layout = LayoutInflater.from(context).inflate(R.layout.changenamedialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout).setTitle(R.string.newgroup)
                .setPositiveButton(R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel, null);
        // The positive button gets no listener from the builder, so the default dismiss-on-click
        // is replaced below.
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        EditText email_et = (EditText) layout.findViewById(R.id.send_name);
        email_et.setHint(R.string.groupname);
        email_et.requestFocus();

        // Shows the keyboard 200 ms later on the Timer thread, once the dialog has been shown. The
        // Timer then cancels itself so that its thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) email_et.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(email_et, 0);
                timer.cancel();
            }
        }, 200);

        // getButton is called only after show(), because AlertDialog creates its buttons when it
        // is shown. Overriding the click here keeps the dialog open when the name is empty.
        Button btnok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (email_et.getText().toString().equals("")) {
                    Toast.makeText(context, R.string.nogroupnametip, Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    savegroup(email_et.getText().toString());
                    // Reloads all lists from the database so that the new group row appears in the
                    // group adapter.
                    getdata();
                }
            }
        });
    }

    private void savegroup(String name) {
        // The new group is numbered one past the current highest sort number, starting from 0. For
        // example, existing numbers 0, 2 and 5 give 6, and with no groups the first gets 1.
        int maxnum = 0;
        for (int i = 0; i < groupcontacts.size(); i++) {
            if (groupcontacts.get(i).getGroupsortnumber() > maxnum) {
                maxnum = groupcontacts.get(i).getGroupsortnumber();
            }
        }
        maxnum++;

        ContactsDao dao = new ContactsDao();
        dao.setCircleID(circleID);
        // A random UUID becomes the group's contact ID. It is the value stored in selectedid and
        // used as the subcontacts key.
        String groupid = UUID.randomUUID().toString();
        dao.setContactID(groupid);
        dao.setCreateDate(System.currentTimeMillis());
        dao.setGroupName(name);
        dao.setGroupsortnumber(maxnum);
        dao.setIsDelete(0);
        dao.setIsgroup(1);
        dao.setLastUpdateTime(System.currentTimeMillis());
        // Marked as not deleted and with sync status 1 before the insert.
        dao.setSyncstatus(1);
        db.insertcontact(dao,true);

    }




    /**
     * Writes each group's list index as its sort number, one database update per group. For
     * example, after a drag that leaves the order as B, A, C, the numbers become B=0, A=1, C=2,
     * which also closes any gaps left by savegroup.
     */
    public void savecontactsortnum() {
            for (int i = 0; i < groupcontacts.size(); i++) {
                ContactsDao dao =groupcontacts.get(i);
                dao.setGroupsortnumber(i);
                db.updatecontctsortnum(dao);
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Delegates to PermissionHelper, which calls mPermissionGrant.onResult when the permission
        // is granted.
        PermissionHelper.onRequestPermissionsResult(context, requestCode, permissions, grantResults, mPermissionGrant);
    }

    private PermissionHelper.PermissionCallback mPermissionGrant = new PermissionHelper.PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                // Request code 2 is the contact-import request started from the toolbar or the
                // title_import_rl click. It opens SysContacts with the current selection as
                // groupID.
                case 2:
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putString("groupID",selectedid);
                    intent.putExtras(bundle);
                    intent.setClass(context, SysContacts.class);
                    startActivity(intent);
                    break;
            }
        }
    };


}
