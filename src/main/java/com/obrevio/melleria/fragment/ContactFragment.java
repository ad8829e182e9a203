/*
 * Shows the contact groups of the current circle in a RecyclerView. The user can pick one group,
 * or all of them, as the filter stored under the "choosegroup" preference, add new groups, and
 * reorder groups by dragging while in sort mode. onCreateView loads the data from CircleDBHelper
 * on a background thread, and the handler then builds the adapter; later reloads go through
 * getdata, which runs initdata again and pushes the fresh lists into the existing adapter. Sort
 * mode starts in refresh when LongClick reports it and ends through the toolbar sort item, which
 * writes each group's list position back as its sort number. The loader, the adapter and the drag
 * callback all share groupcontacts, subcontacts and allnum.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.NewContactGroupAdapter;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.itemtouch.MyItemSlideCallback;
import com.obrevio.melleria.itemtouch.MyItemTouchHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.setview.LongClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

public class ContactFragment extends Fragment implements ActivityInterface, View.OnClickListener, LongClickInterface {

    private Activity context;
    private String circleID;
    private String userID;
    private UserDao userDao;
    private CircleDBHelper db;
    private RecyclerView recyclerView;
    /**
     * Group rows only, in ascending groupsortnumber order after initdata. The click handlers map
     * adapter row p to groupcontacts[p-1], because row 0 is the "all" entry.
     */
    private ArrayList<ContactsDao> groupcontacts;
    /**
     * Count of non-group contacts that show under "all": those with no groupID, plus those whose
     * groupID names a group returned by getallgroupcontacts.
     */
    private int allnum;
    /**
     * Non-group contacts keyed by their groupID. A contact whose groupID is "" is stored under the
     * "" key, and one with a null groupID is left out of the map.
     */
    private TreeMap<String,ArrayList<ContactsDao>> subcontacts=new TreeMap<String, ArrayList<ContactsDao>>();

    private NewContactGroupAdapter adapter;
    private ArrayList<ContactsDao> allcontacts;
    /**
     * Group filter read from the "choosegroup" preference. It is "all" or a group contactID, and
     * it falls back to "all" when the stored id no longer matches any group.
     */
    private String selectedid;

    private LongClick longClick;
    /**
     * True while the list is in drag-to-sort mode. It blocks item clicks and long clicks and
     * enables dragging through isPressDragEnabled.
     */
    private boolean issort;
    private MyItemSlideCallback callback;
    private Toolbar toolbar;
    private MyItemTouchHelper helper;
    private SPHelper spHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        db = new CircleDBHelper(context);
        String packageName = context.getPackageName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("contactwhich", 1);
        editor.commit();
        // Both ids default to empty strings when they are not stored. initdata reads them again,
        // and onResume reads userID again, so later changes are picked up.
        this.userID = sharedPreferences.getString("userID", "");
        this.circleID = sharedPreferences.getString("circleID", "");
        spHelper = SPHelper.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contactview,container,false);
        initviews(view);
        // The database reads run off the caller's thread. setlvadapter is only triggered by the
        // handler message sent after initdata returns, so the adapter is never built from unfilled
        // lists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initdata();
                handler.sendEmptyMessage(0);
            }
        }).start();

        return view;
    }

    private void initviews(View view) {
        // The toolbar belongs to the host activity, not to this fragment's layout. The sort item
        // is cached here so setMemuItemVisible can toggle it later.
        toolbar = context.findViewById(R.id.toolbar);
        title_sort_menu = toolbar.getMenu().findItem(R.id.title_sort_rl);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        recyclerView = view.findViewById(R.id.task_list);
        callback=new MyItemSlideCallback(  new MyItemSlideCallback.MyCallback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The adjacent swaps move the dragged entry step by step to the target. For
                // example, dragging from 1 to 3 swaps (1,2) and then (2,3), so the entry lands at
                // 3 and entries 2 and 3 shift up by one.
                int dragposition = viewHolder.getAdapterPosition();
                int tarposition = target.getAdapterPosition();
                adapter.notifyItemMoved(dragposition, tarposition);
                if (dragposition < tarposition) {
                    for (int i = dragposition; i < tarposition; i++) {
                        Collections.swap(groupcontacts, i, i + 1);
                    }
                } else {
                    for (int i = dragposition; i > tarposition; i--) {
                        Collections.swap(groupcontacts, i, i - 1);
                    }
                }
                // After the move, the sort numbers of the entries now at the two positions are
                // exchanged. savecontactsortnum later renumbers the whole list anyway.
                int tempsortnum = groupcontacts.get(dragposition).getGroupsortnumber();
                groupcontacts.get(dragposition).setGroupsortnumber(groupcontacts.get(tarposition).getGroupsortnumber());
                groupcontacts.get(tarposition).setGroupsortnumber(tempsortnum);
                return true;
            }

            @Override
            public boolean Canmoveleft() {
                return false;
            }

            @Override
            public void isDragFinish() {

            }

            @Override
            public boolean islongmode() {
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true; //false 关闭长按拖动 true 开启长按拖动
            }

            @Override
            public void longclick(int position, float x, float y) {
            }

            @Override
            public boolean isPressDragEnabled(int curPosition) {
                // Dragging is allowed only in sort mode, whatever the row position.
                return issort;
            }
        });
        helper = new MyItemTouchHelper(callback, context);
        helper.attachToRecyclerView(recyclerView);
    }

    private void initdata() {
        String packageName = context.getPackageName();
        SharedPreferences sharedPreferences= context.getSharedPreferences(packageName+"_preferences", Context.MODE_PRIVATE);
        selectedid=sharedPreferences.getString("choosegroup", "all");

        this.userID = sharedPreferences.getString("userID", "");
        this.circleID = sharedPreferences.getString("circleID", "");
        userDao = db.getuserbyuserID(userID);

        // A new LongClick is built on every load with the current circle, database and user, and
        // this fragment registers as its callback.
        longClick = new LongClick(context, circleID, db, userDao);
        longClick.addlongclick(this);

        allcontacts=db.getallcontacts(circleID);
        Log.v("mtest", allcontacts.size()+" 11111112222");
        groupcontacts=new ArrayList<ContactsDao>();
        subcontacts=new TreeMap<String, ArrayList<ContactsDao>>();
        ArrayList<ContactsDao> contactsDaos = db.getallgroupcontacts(circleID);
        allnum = 0;
        // Each contact goes either into groupcontacts when isgroup is 1, or into the subcontacts
        // bucket for its groupID.
        for(int i=0;i<allcontacts.size();i++){
            if(allcontacts.get(i).getIsgroup()==1){
                groupcontacts.add(allcontacts.get(i));
                Log.v("mtest", "11111111comeisgroup"+i+"   "+allcontacts.get(i).getGroupName());
            }else{
                String gid = allcontacts.get(i).getGroupID();
                if(gid != null){
                    ArrayList<ContactsDao> childs;
                    // The list is taken from the map or created, then put back under the same key.
                    // This is harmless for an existing key and required for a new one.
                    if(subcontacts.containsKey(gid)){
                        childs = subcontacts.get(gid);
                    }else{
                        childs=new ArrayList<ContactsDao>();
                    }
                    childs.add(allcontacts.get(i));
                    subcontacts.put(gid, childs);
                }
                // A contact with no group always counts toward allnum. One with a groupID counts
                // only if that id matches a contactID in getallgroupcontacts, so contacts of
                // unknown groups are left out.
                if(gid == null || gid.equals("")){
                    allnum++;
                }else{
                    boolean contact = false;
                    for(int j=0; j<contactsDaos.size(); j++){
                        if(contactsDaos.get(j).getContactID().equals(gid)){
                            contact = true;
                            break;
                        }
                    }
                    if(contact){
                        allnum ++;
                    }
                }
            }
        }
        // A stored group id that matches no loaded group is reset to "all" both in memory and in
        // the preferences, using a synchronous commit.
        if(!selectedid.equals("all")){
            boolean selected=false;
            for(int i=0;i<groupcontacts.size();i++){
                if(groupcontacts.get(i).getContactID().equals(selectedid)){
                    selected=true;
                    break;
                }
            }

            if(!selected){
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("choosegroup", "all");
                editor.commit();
                selectedid="all";
            }
        }
        // Sorts by groupsortnumber ascending. Collections.sort is stable, so groups with equal
        // numbers keep their database order.
        Collections.sort(groupcontacts, comparator);
    }

    private void getdata(){
        // Before the handler has built the adapter this does nothing, so an onResume that runs
        // before the background load finishes does not load twice. When it does run, initdata
        // executes on the calling thread.
        if(adapter!=null){
            initdata();
            adapter.setdata(groupcontacts, subcontacts, allnum);
        }
    }

    private void setlvadapter() {
        adapter=new NewContactGroupAdapter(context, groupcontacts, subcontacts, allnum);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new NewContactGroupAdapter.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(!issort){
                    // The adapter shows the "all" row first, then the groups, then an add row.
                    // With 3 groups, row 0 is "all", rows 1 to 3 are groups and row 4 opens the
                    // new-group dialog.
                    if(position == groupcontacts.size() + 1){
                        addnewgroup();
                    }else{
                        String packageName = context.getPackageName();
                        SharedPreferences sharedPreferences = context.getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        if(position == 0){
                            editor.putString("choosegroup", "all");
                        }else{
                            String contactID = groupcontacts.get(position-1).getContactID();
                            editor.putString("choosegroup", contactID);
                        }
                        editor.commit();
                        // After the filter is stored, the host is told to switch views. The cast
                        // depends on the host being a MainActivity on phones or a CalneVoActivity
                        // when MyApplication.ispad is set.
                        MyApplication.whichview = 13;
                        if(!MyApplication.ispad){
                            ((MainActivity) context).setview(0);
                        }else {
                            ((CalneVoActivity) context).setview(0);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
                // Long click is ignored for the "all" row and the add row, so only rows 1 to
                // groupcontacts.size() open the group menu (mode 4).
                if(!issort && position != 0 && position <= groupcontacts.size()){
                    longClick.showlongclick(null,null,null,groupcontacts.get(position-1), null, 4);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String packageName = context.getPackageName();
        SharedPreferences sharedPreferences= context.getSharedPreferences(packageName+"_preferences", Context.MODE_PRIVATE);
        this.userID = sharedPreferences.getString("userID", "");
        // The user may have changed while the fragment was paused, so the user record is fetched
        // again before reloading.
        userDao = db.getuserbyuserID(userID);

        getdata();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Orders groups by groupsortnumber, lowest first. Equal numbers compare as 0.
     */
    static Comparator<ContactsDao> comparator=new Comparator<ContactsDao>() {
        @Override
        public int compare(ContactsDao c1, ContactsDao c2) {
            if(c1.getGroupsortnumber()>c2.getGroupsortnumber()){
                return 1;
            }
            if(c1.getGroupsortnumber()==c2.getGroupsortnumber()){
                return 0;
            }
            return -1;
        }
    };

    /**
     * This no-argument Handler is bound to the looper of the thread that creates the fragment.
     * Message 0 builds the adapter there once initdata is done.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what=msg.what;
            if(what==0){
                setlvadapter();
            }
        }
    };

    private void addnewgroup() {
        View view = LayoutInflater.from(context).inflate(R.layout.changenamedialog, null);
        AlertDialog.Builder dialog_sign = new AlertDialog.Builder(context);
        dialog_sign.setView(view).setTitle(R.string.newgroup)
                .setPositiveButton(R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel, null);
        // The positive button is created with no listener and its handler is attached only after
        // show(), because getButton returns the button only once the dialog is shown. This keeps
        // the dialog open when the name is empty.
        final AlertDialog dialog = dialog_sign.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final EditText email_et = (EditText) view.findViewById(R.id.send_name);
        email_et.setHint(R.string.groupname);
        email_et.requestFocus();
        // The soft keyboard is requested 200 ms later on the Timer's thread, giving the dialog
        // time to appear, and the timer cancels itself after its single run.
        final Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) email_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(email_et, 0);
                timer.cancel();
            }
        }, 200);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = email_et.getText().toString();
                // An empty name shows a toast and leaves the dialog open. Whitespace-only names
                // are accepted.
                if (keyword.equals("")) {
                    Toast.makeText(context, R.string.nogroupnametip, Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    savegroup(email_et.getText().toString());
                    getdata();
                }
            }
        });
    }

    private void savegroup(String groupname) {
        // The new group gets one more than the highest existing sort number, so it sorts last.
        // With numbers 0, 1 and 2 it gets 3, and with no groups it gets 1.
        int maxsort = 0;
        for(int i=0;i<groupcontacts.size();i++){
            if(groupcontacts.get(i).getGroupsortnumber()>maxsort){
                maxsort = groupcontacts.get(i).getGroupsortnumber();
            }
        }
        ContactsDao contactsDao = new ContactsDao();
        contactsDao.setCircleID(circleID);
        contactsDao.setContactID(UUID.randomUUID().toString());
        contactsDao.setCreateDate(System.currentTimeMillis());
        contactsDao.setGroupName(groupname);
        contactsDao.setGroupsortnumber(maxsort+1);
        contactsDao.setIsDelete(0);
        contactsDao.setIsgroup(1);
        contactsDao.setLastUpdateTime(System.currentTimeMillis());
        contactsDao.setSyncstatus(1);
        // The new row is marked as a live group with syncstatus 1 and a random UUID as its
        // contactID. The caller then reloads through getdata to show it.
        db.insertcontact(contactsDao, true);
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.title_addcontactgroup_rl:
                    // Adding a group is offered only when MyApplication.isIAB is set; otherwise
                    // the gold purchase screen is opened.
                    if (MyApplication.isIAB) {
                        addnewgroup();
                    } else {
                        ColorUtil.startGoldPurchase(context, spHelper.isIschristmas(), -1, -1);
                    }
                    break;
                case R.id.title_sort_rl:
                    // The sort item acts as the "done" action of sort mode. It re-enables clicks,
                    // takes the adapter and LongClick out of sort mode, hides itself and saves the
                    // new order.
                    recyclerView.setLongClickable(true);
                    recyclerView.setClickable(true);
                    adapter.issort(false);
                    if (longClick != null) {
                        longClick.setissort(false);
                    }
                    setMemuItemVisible(title_sort_menu, false, R.id.title_sort_rl);
                    issort = false;
                    savecontactsortnum();
                    break;
            }
            return true;
        }
    };
    /**
     * Set in initviews from the activity toolbar. It can be null, so setMemuItemVisible looks the
     * item up by id again.
     */
    private MenuItem title_sort_menu;

    @Override
    public void refresh() {
        // Sort mode is entered only when LongClick reports it and the adapter exists; any other
        // refresh reloads the data.
        if (longClick != null && longClick.getissort() && adapter != null) {
            adapter.issort(true);
            recyclerView.setLongClickable(false);
            recyclerView.setClickable(false);
            setMemuItemVisible(title_sort_menu, true, R.id.title_sort_rl);
            issort = true;
        } else {
            getdata();
        }

    }

    private void setMemuItemVisible(MenuItem item, boolean visible, int id) {
        // If the cached item is null it is looked up again by id, and nothing happens if the menu
        // still lacks it.
        if (item == null) {
            item = toolbar.getMenu().findItem(id);
        }
        if (item != null) {
            item.setVisible(visible);
        }
    }

    @Override
    public void fragmentrefresh(boolean onlysetfont) {
        // Ignored while the fragment is detached, since refresh and the adapter depend on the
        // activity and views.
        if (!isAdded()) {
            return;
        }
        if (onlysetfont) {
            if (adapter != null) {
                adapter.setfontsize();
            }
        } else {
            refresh();
        }
    }

    public void savecontactsortnum() {
        // Each group's sort number is rewritten to its current list index and stored, making the
        // numbers contiguous. For example, after a drag leaves numbers 0, 2, 1, 3 in list order,
        // they are saved as 0, 1, 2, 3.
        for(int i=0;i<groupcontacts.size();i++){
            ContactsDao contactsDao = groupcontacts.get(i);
            contactsDao.setGroupsortnumber(i);
            db.updatecontctsortnum(contactsDao);
        }
    }
}
