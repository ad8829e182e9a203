/*
 * Shows the tasks of one list, or a view across lists of tasks due today, due within the upcoming
 * window, or all tasks, chosen by the fromwhich extra, and lets the user open, add, complete,
 * reopen and delete them. initdata reads the intent and builds the adapter; setdata reloads
 * subtask from CircleDBHelper, and each action that writes to the database calls it again and
 * passes the new rows on with adapter.setdata. A long click starts a selection mode in which taps
 * toggle each row's edit flag and the bottom bar acts on the flagged rows, with setenable keeping
 * the bar's buttons in step with those flags. The more menu, shown only for a single list, acts on
 * every loaded row and toggles whether completed tasks are shown.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.adapter.TaskInfoAdapter;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.SetStatusBarColorUntil;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.TaskNotififidataset;
import com.obrevio.melleria.setview.LongClick;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity behind the task screen; it registers itself with LongClick and with the adapter, and
 * its getdate, refresh and syncrefresh methods reload the rows when called.
 */
public class TaskListItem extends BaseActivity implements  View.OnClickListener, LongClickInterface, TaskNotififidataset {

    private ListView lv;
    /**
     * The list whose rows are shown when fromwhich is 0 or 2; it stays null in the today, upcoming
     * and all views, which is why several branches test it before use.
     */
    private TaskDao tasklist;
    // The list a task added from the today, upcoming or all view goes into.
    private TaskDao addlist;
    /**
     * Rows currently shown; each setdata call replaces the whole list, and the per-row edit flag
     * on these objects is what selection mode and the bottom bar read.
     */
    private ArrayList<TaskDao> subtask;
    private TaskInfoAdapter adapter;
    private TextView title_tv;
    private RelativeLayout back_rl, more_rl;
    /**
     * True while the selection mode started by a long click is on; it changes how a tap on a row
     * is handled and is passed to the adapter with each data update.
     */
    private boolean isedit;
    private RelativeLayout done_rl, delete_rl,com_rl,uncom_rl;
    private GregorianCalendar gc;
    private String  pk,userid,circleID;
    /**
     * Whether completed rows are loaded; setdata copies it from the list, and the more menu flips
     * it.
     */
    private boolean showcom = true;
    /**
     * Priority of the task being typed in the add dialog, 0 or 1; reset to 0 each time the dialog
     * opens.
     */
    private int priorit = 0;
    private CircleDBHelper db;
    private LongClick longClick;
    private UserDao userDao;
    private LinearLayout show_lin,longclick_lin;
    private ImageView add_iv,com_iv,uncom_iv,delete_iv;
    /**
     * duesoon is the length in days of the upcoming window; fromwhich picks what setdata loads: 0
     * or 2 for one list by pk, 3 for today, 4 for upcoming, 5 for all.
     */
    private int duesoon,fromwhich;
    private int projectsortype;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The window feature and the theme are both set before setContentView, so they apply when
        // the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Theme index 0 to 3 picks one of four colour styles; any other value leaves the default
        // theme in place.
        switch (MyApplication.whichtheme){
            case 0:
                setTheme(R.style.Circlebluetheme);
                break;
            case 1:
                setTheme(R.style.Circleorangetheme);
                break;
            case 2:
                setTheme(R.style.Circlegreentheme);
                break;
            case 3:
                setTheme(R.style.Circlepurpletheme);
                break;
        }
        SetStatusBarColorUntil.setStatusBarColor(this,1);
        setContentView(R.layout.tasklist);
        db=new CircleDBHelper(this);
        // This file name matches the one Android uses for its default shared preferences.
        SharedPreferences mysharedpre = getSharedPreferences(getPackageName()+"_preferences", MODE_PRIVATE);
        userid=mysharedpre. getString("userID","");
        // The user row loaded here supplies the circle ID, user name and upcoming setting used by
        // the queries and writes below.
        userDao=db.getuserbyuserID(userid);
        circleID = userDao.getCircleID();
        longClick=new LongClick(this,circleID,db,userDao);
        longClick.addlongclick(this);
        // One is added to the user's upcoming setting to get the window length; for example a
        // setting of 6 makes the upcoming view run from midnight today to midnight seven days
        // later.
        duesoon=userDao.getUpComingMean()+1;
        // initviews must run first, since initdata sets text and visibility on the views it finds.
        initviews();
        initdata();
    }

    /**
     * Finds the views, sends all button clicks to onClick, and wires the list: a long click starts
     * selection mode, and a tap either toggles a row's selection or opens the row.
     */
    private void initviews() {
        show_lin= (LinearLayout) findViewById(R.id.noitem_lin);
        back_rl = (RelativeLayout) findViewById(R.id.back_list_rl);
        more_rl = (RelativeLayout) findViewById(R.id.list_more_rl);
        title_tv=(TextView)findViewById(R.id.list_title_tv);
        add_iv= (ImageView) findViewById(R.id.add_iv);
        lv = (ListView) findViewById(R.id.task_list);
        done_rl = (RelativeLayout) findViewById(R.id.longclick_done);
        delete_rl = (RelativeLayout) findViewById(R.id.delete_rl);
        com_rl=(RelativeLayout)findViewById(R.id.completed_rl);
        uncom_rl=(RelativeLayout)findViewById(R.id.uncompleted_rl);
        longclick_lin= (LinearLayout) findViewById(R.id.longclick_lin);
        com_iv= (ImageView) findViewById(R.id.completed_iv);
        uncom_iv= (ImageView) findViewById(R.id.uncom_iv);
        delete_iv= (ImageView) findViewById(R.id.delete_iv);
        com_rl.setOnClickListener(this);
        delete_rl.setOnClickListener(this);
        uncom_rl.setOnClickListener(this);
        done_rl.setOnClickListener(this);
        add_iv.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        more_rl.setOnClickListener(this);
        // A long click flags the pressed row, swaps the title bar for the done button and bottom
        // action bar, and enables that bar's buttons, since one row is now flagged.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) {
                subtask.get(position).setIsedit(true);
                longclick_lin.setVisibility(View.VISIBLE);
                done_rl.setVisibility(View.VISIBLE);
                title_tv.setVisibility(View.GONE);
                back_rl.setVisibility(View.GONE);
                add_iv.setVisibility(View.GONE);
                more_rl.setVisibility(View.GONE);
                isedit = true;
                adapter.setdata(subtask,isedit);
                setenable();
                return true;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // In selection mode a tap only flips the row's flag; setenable then turns the bar
                // off again if no row is left flagged.
                if (isedit) {
                    if (subtask.get(position).isIsedit()) {
                        subtask.get(position).setIsedit(false);
                    } else {
                        subtask.get(position).setIsedit(true);
                    }
                    adapter.setdata(subtask,isedit);
                    adapter.notifyDataSetChanged();
                    setenable();
                } else {
                    // A row that is itself a project opens another instance of this activity
                    // showing that project's rows, with fromwhich 0 so it is loaded by pk; any
                    // other row opens EditTask in update mode.
                    if(subtask.get(position).isTpIsProject()){
                        Intent intent = new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putString("pk", subtask.get(position).getTpLocalPK());
                        bundle.putInt("fromwhich",0);
                        intent.putExtras(bundle);
                        intent.setClass(TaskListItem.this, TaskListItem.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putInt("neworupdate", 1);
                        bundle.putString("pk", subtask.get(position).getTpLocalPK());
                        // the today/upcoming/all views have no parent list
                        if (tasklist != null && tasklist.getTpStatus() == 10) {
                            bundle.putBoolean("isshopping", true);
                        }
                        intent.putExtras(bundle);
                        intent.setClass(TaskListItem.this, EditTask.class);
                        startActivity(intent);
                    }
                }

            }
        });
        // The add button image follows the same theme index as onCreate.
        switch (MyApplication.whichtheme){
            case 0:
                add_iv.setImageResource(R.drawable.mob_new_add_drawable);
                break;
            case 1:
                add_iv.setImageResource(R.drawable.moborange_add_drawable);
                break;
            case 2:
                add_iv.setImageResource(R.drawable.mobgreen_add_drawable);
                break;
            case 3:
                add_iv.setImageResource(R.drawable.mobpurple_add_drawable);
                break;
        }
    }

    /**
     * Rebuilds subtask from the database for the current fromwhich and shows the empty-state
     * layout when nothing was loaded; it does not touch the adapter, so callers pass the new list
     * on with adapter.setdata.
     */
    private void setdata(){
        gc=new GregorianCalendar();
        if(fromwhich==2||fromwhich==0){
            // Takes the first row returned for the pk, and reloads the list itself each time, so
            // its show-completed flag and sort type are current.
            tasklist = db.gettasksbylocalpk(circleID, pk).get(0);
            showcom=tasklist.isTpShowCompleted();
            // Child rows are read with the list's own show-completed flag, sort type and share
            // emails.
            subtask = db.gettasksbypk(tasklist.getTpCircleID(), tasklist.getTpLocalPK(),showcom,tasklist.getTpProjectSortType(),tasklist.getTpShareEmails(),true);
            title_tv.setText(tasklist.getTpTitle());

        }else if(fromwhich==3){
            // Fromwhich 3 loads the rows due from midnight today to midnight tomorrow.
            gc.set(GregorianCalendar.HOUR_OF_DAY,0);
            gc.set(GregorianCalendar.MINUTE,0);
            gc.set(GregorianCalendar.SECOND,0);
            gc.set(GregorianCalendar.MILLISECOND,0);
            // The end bound is cloned so that moving it does not shift the start bound in gc.
            GregorianCalendar todayend= (GregorianCalendar) gc.clone();
            todayend.add(GregorianCalendar.DAY_OF_MONTH, 1);
            subtask=db.getupcomingtask(circleID,userid,gc,todayend);
        }else if(fromwhich==4){
            gc.set(GregorianCalendar.HOUR_OF_DAY,0);
            gc.set(GregorianCalendar.MINUTE,0);
            gc.set(GregorianCalendar.SECOND,0);
            gc.set(GregorianCalendar.MILLISECOND,0);
            GregorianCalendar endgc= (GregorianCalendar) gc.clone();
            endgc.add(GregorianCalendar.DAY_OF_MONTH, duesoon);
            subtask=db.getupcomingtask(circleID,userid,gc,endgc);
        }else if(fromwhich==5){
            subtask=db.getalltask(circleID,userid);
        }

        if(subtask.size()==0){
            show_lin.setVisibility(View.VISIBLE);
        }else{
            show_lin.setVisibility(View.GONE);
        }

    }

    /**
     * Reads fromwhich and, for a single list, its pk from the intent, loads the rows, builds a new
     * adapter that also gets every user in the circle, then sets the title and more button for the
     * view.
     */
    private void initdata() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which is treated as a single list.
        fromwhich=intent.getIntExtra("fromwhich", 0);
        if(fromwhich==2||fromwhich==0){
            pk = intent.getStringExtra("pk");
        }

        setdata();

        ArrayList<UserDao> allcircleuser;
        allcircleuser = db.getuserbycircleid(circleID);
        adapter = new TaskInfoAdapter(TaskListItem.this, subtask, allcircleuser, db, circleID, false, duesoon,userDao);
        adapter.setimplet(this);
        lv.setAdapter(adapter);

        // Views across lists get a fixed title and no more menu, because that menu works on
        // tasklist, which is null there; a single list shows its own title.
        if(fromwhich==3){
            title_tv.setText(getResources().getString(R.string.main_today));
            more_rl.setVisibility(View.GONE);
        }else if(fromwhich==4){
            title_tv.setText(R.string.task_upcoming);
            more_rl.setVisibility(View.GONE);
        }else if(fromwhich==5){
            title_tv.setText(getResources().getString(R.string.task_all));
            more_rl.setVisibility(View.GONE);
        }else {
            more_rl.setVisibility(View.VISIBLE);
            title_tv.setText(tasklist.getTpTitle());
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Rows are reloaded on return only when the shared needupdate flag is set, as addnewtask
        // does after saving; the flag is not cleared here.
        if(MyApplication.needupdate){
            setdata();
            adapter.setdata(subtask,isedit);
        }


    }

    /**
     * Enables the complete, reopen and delete buttons and their images when at least one row is
     * flagged, and disables them otherwise; the loop stops at the first flagged row it finds.
     */
    private void setenable() {
        boolean needenable = false;
        for (int i = 0; i < subtask.size(); i++) {
            if (subtask.get(i).isIsedit()) {
                needenable = true;
                break;
            }

        }
        if (needenable) {
                com_rl.setEnabled(true);
                uncom_rl.setEnabled(true);
                delete_rl.setEnabled(true);
                com_iv.setImageResource(R.drawable.com_enable);
                uncom_iv.setImageResource(R.drawable.uncom_enable);
                delete_iv.setImageResource(R.drawable.delete_enable);
        } else {
                com_rl.setEnabled(false);
                uncom_rl.setEnabled(false);
                delete_rl.setEnabled(false);
                com_iv.setImageResource(R.drawable.com_unenable);
                uncom_iv.setImageResource(R.drawable.uncom_unenable);
                delete_iv.setImageResource(R.drawable.delete_unenable);

        }


    }

    /**
     * Moves each flagged row at status 0 to status 1 and leaves flagged rows at any other status
     * alone, then reloads the rows and the bar state.
     */
    private void getcomaction() {
        for (int i = 0; i < subtask.size(); i++) {
            TaskDao tempdao = subtask.get(i);
            if (tempdao.isIsedit()) {
                if (tempdao.getTpStatus() == 0) {
                    db.updatestatus(circleID,tempdao.getTpLocalPK(), 1,tempdao.getTpTitle(),userid,userDao.getUserName(),null,tempdao.getTpLocalFK());
                }
            }
        }
        // The reload after the writes is what makes the new statuses appear; setenable then reads
        // the flags on the reloaded rows.
        setdata();
        adapter.setdata(subtask,isedit);
        setenable();
    }

    /**
     * Mirror of getcomaction: flagged rows at status 1 go back to 0, and all others are left
     * alone.
     */
    private void getuncomaction() {
        for (int i = 0; i < subtask.size(); i++) {
            TaskDao tempdao = subtask.get(i);
            if (tempdao.isIsedit()) {
                if (tempdao.getTpStatus() == 1) {
                    db.updatestatus(circleID,tempdao.getTpLocalPK(), 0,tempdao.getTpTitle(),userid,userDao.getUserName(),null,tempdao.getTpLocalFK());
                }
            }
        }
        setdata();
        adapter.setdata(subtask,isedit);
        setenable();
    }

    /**
     * Asks for confirmation, then deletes every flagged row through updatedeletetask, whatever its
     * status.
     */
    private void getdeleteaction() {
        AlertDialog.Builder mb = new AlertDialog.Builder(TaskListItem.this);
        // Both buttons get null listeners here; the positive one is replaced after show.
        mb.setMessage(R.string.deleteall).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
        final AlertDialog b = mb.create();
        b.show();
        // getButton returns the button only once the dialog has been shown, so this must follow
        // show; replacing its listener means the dialog no longer closes by itself, hence the
        // explicit dismiss.
        b.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.dismiss();
                for (int i = 0; i < subtask.size(); i++) {
                    TaskDao tempdao = subtask.get(i);
                    if (tempdao.isIsedit()) {
                        db.updatedeletetask(tempdao,userid,userDao.getUserName());
                    }
                }
                setdata();
                adapter.setdata(subtask,isedit);
                setenable();
            }
        });
    }

    /**
     * Handles each button wired in initviews; the popup and dialog listeners are created inside
     * the matching case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving selection mode restores the title bar, hides the action bar and clears every
            // row's flag before the list goes back to the adapter.
            case R.id.longclick_done:
                isedit=false;
                // The today, upcoming and all views have no list, so their more menu stays hidden.
                more_rl.setVisibility(tasklist!=null?View.VISIBLE:View.GONE);
                add_iv.setVisibility(View.VISIBLE);
                back_rl.setVisibility(View.VISIBLE);
                done_rl.setVisibility(View.GONE);
                longclick_lin.setVisibility(View.GONE);
                title_tv.setVisibility(View.VISIBLE);
                for (int i = 0; i < subtask.size(); i++) {
                    if (subtask.get(i).isIsedit()) {
                        subtask.get(i).setIsedit(false);
                    }
                }
                adapter.setdata(subtask,isedit);
                break;
            case R.id.completed_rl:
                getcomaction();
                break;
            case R.id.delete_rl:
                getdeleteaction();
                break;
            case R.id.uncompleted_rl:
                getuncomaction();
                break;
            // Result code 10 is set for the caller, and MyApplication.whichview becomes 3 when the
            // open list has status 10 and 4 otherwise, the same as the back key in onKeyDown.
            case R.id.back_list_rl:
                setResult(10);
                if(tasklist!=null&&tasklist.getTpStatus()==10){
                    MyApplication.whichview=3;
                }else{
                    MyApplication.whichview=4;
                }
                finish();
                break;
            case R.id.add_iv:

                boolean canadd=false;
                // The today, upcoming and all views have no list of their own. Adding is allowed
                // there only when the user appears in the share emails of at least one list in the
                // circle, and the new task then goes into the first of those lists.
                if(fromwhich==3||fromwhich==4||fromwhich==5){
                    // Goes through every list in the circle and keeps those whose share emails
                    // contain the user ID.
                    ArrayList<TaskDao>   tasklists = db.gettasklists(circleID);
                    final ArrayList<TaskDao> onlypojectadd=new ArrayList<>();
                    for(int i=0;i<tasklists.size();i++){
                        if(tasklists.get(i).getTpShareEmails().contains(userid)){
                            onlypojectadd.add(tasklists.get(i));
                        }
                    }
                    // Adding goes ahead only when at least one list was kept, and the first kept
                    // list becomes addlist for savetask.
                    if(onlypojectadd!=null){
                        if(onlypojectadd.size()>0){
                            canadd=true;
                            addlist=onlypojectadd.get(0);
                        }
                    }
                }else{
                    // Inside a single list adding is always allowed.
                    canadd=true;
                }
                if(canadd){
                    addnewtask();

                }else{
                    // Shown when no list in the circle is shared with the user.
                    Toast.makeText(this,R.string.nolisttip,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.list_more_rl:
                // The popup is inflated again on each tap; a background drawable set together with
                // outside touchable lets a touch outside the popup close it.
                View popView = getLayoutInflater().inflate(R.layout.list_pop,null);
                final PopupWindow more_pop=new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                more_pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.touming));
                more_pop.setOutsideTouchable(true);
                more_pop.update();
                more_pop.setTouchable(true);
                more_pop.setFocusable(true);
                if(!more_pop.isShowing()){
                    more_pop.showAsDropDown(more_rl);
                }
                LinearLayout checklin= (LinearLayout) popView.findViewById(R.id.setting_morecheck_lin);
                LinearLayout uncheklin= (LinearLayout) popView.findViewById(R.id.setting_moreuncheck_lin);
                LinearLayout deletelin= (LinearLayout) popView.findViewById(R.id.setting_moredelete_lin);
                LinearLayout showcomlin= (LinearLayout) popView.findViewById(R.id.setting_moreshowcom_lin);
                TextView showcomtv= (TextView) popView.findViewById(R.id.setting_moreshowcom_tv);
                // The label offers the opposite of the current setting.
                if(showcom){
                    showcomtv.setText(R.string.hidecompleted);
                }else{
                    showcomtv.setText(R.string.showcompleted);
                }
                showcomlin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips showcom, stores it on the list row and writes it with
                        // updatetaskshowcpm before refresh, because setdata rereads the flag from
                        // the database.
                        more_pop.dismiss();
                        if(showcom){
                            showcom=false;
                            tasklist.setTpShowCompleted(showcom);
                        }else{
                            showcom=true;
                            tasklist.setTpShowCompleted(showcom);
                        }
                        db.updatetaskshowcpm(tasklist);
                        refresh();

                    }
                });

                projectsortype=tasklist.getTpProjectSortType();
                // Check all: every loaded row at status 0 is set to status 1, whether flagged or
                // not.
                checklin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        more_pop.dismiss();
                        for (int i = 0; i < subtask.size(); i++) {
                            if (subtask.get(i).getTpStatus() == 0) {
                                db.updatestatus(circleID,subtask.get(i).getTpLocalPK(), 1,subtask.get(i).getTpTitle(),
                                        userid,userDao.getUserName(),null,subtask.get(i).getTpLocalFK());
                            }
                        }
                        setdata();
                        adapter.setdata(subtask,isedit);
                    }
                });
                // Uncheck all: every loaded row at status 1 goes back to status 0.
                uncheklin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        more_pop.dismiss();
                        for (int i = 0; i < subtask.size(); i++) {
                            if (subtask.get(i).getTpStatus() == 1) {
                                db.updatestatus(circleID,subtask.get(i).getTpLocalPK(), 0,subtask.get(i).getTpTitle(),userid,
                                        userDao.getUserName(),null,subtask.get(i).getTpLocalFK());
                            }
                        }
                        setdata();
                        adapter.setdata(subtask,isedit);
                    }
                });
                // Delete checked: after confirmation, every loaded row at status 1 is removed
                // through updatedeletetask, using the same confirm-then-dismiss pattern as
                // getdeleteaction.
                deletelin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        more_pop.dismiss();
                        AlertDialog.Builder mb = new AlertDialog.Builder(TaskListItem.this);
                        mb.setMessage(R.string.deleteallchecked).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
                        final AlertDialog b = mb.create();
                        b.show();
                        b.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                b.dismiss();
                                for (int i = 0; i < subtask.size(); i++) {
                                    if (subtask.get(i).getTpStatus() == 1) {
                                        db.updatedeletetask(subtask.get(i),userid,userDao.getUserName());
                                    }
                                }
                                setdata();
                                adapter.setdata(subtask,isedit);
                            }
                        });



                    }
                });
                break;

        }

    }

    /**
     * Reruns initdata in full, which rereads the intent and builds a new adapter, then passes the
     * rows and the current selection mode to it.
     */
    @Override
    public void getdate() {
        initdata();
        adapter.setdata(subtask,isedit);
    }

    /**
     * Lighter reload: keeps the adapter and only swaps in freshly loaded rows.
     */
    @Override
    public void refresh() {
        setdata();
        adapter.setdata(subtask,isedit);
    }

    /**
     * After the base class handles the sync, the rows are reloaded so the synced changes show.
     */
    @Override
    public void syncrefresh() {
        super.syncrefresh();
        refresh();
    }


    /**
     * Wraps the base context in CalligraphyContextWrapper so the Calligraphy library can apply its
     * fonts to views inflated by this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    /**
     * Opens the new-task dialog with a name field and a priority toggle; OK saves the task and
     * reloads the rows, while Cancel or a touch outside closes it without saving.
     */
    private void addnewtask() {
        priorit=0;
        View add_view = LayoutInflater.from(TaskListItem.this).inflate(R.layout.newtaskdialog,
                null);
        AlertDialog.Builder adb = new AlertDialog.Builder(TaskListItem.this);
        adb.setView(add_view);
        final AlertDialog dialog = adb.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final EditText email_et = (EditText) add_view.findViewById(R.id.task_name);
        RelativeLayout priority_rl= (RelativeLayout) add_view.findViewById(R.id.priority_rl);
        final ImageView priority= (ImageView) add_view.findViewById(R.id.priority_iv);
        email_et.setHint(R.string.taskname);
        // The keyboard request runs 200 ms after show on a one-shot Timer, which cancels itself
        // after running so that its thread ends.
        final Timer timer=new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run(){
                InputMethodManager inputManager = (InputMethodManager) email_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(email_et, 0);
                timer.cancel();
            }}, 200);

        RelativeLayout cancel_rl = (RelativeLayout) add_view
                .findViewById(R.id.cancel_rl);
        RelativeLayout ok_rl = (RelativeLayout) add_view.findViewById(R.id.ok_rl);

        priority_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips priorit between 0 and 1 and swaps the icon to match; the value is
                // read only when OK is pressed.
                if(priorit==0){
                    priorit=1;
                    priority.setImageDrawable(getResources().getDrawable(R.drawable.wujiaoxing_sel));
                }else{
                    priorit=0;
                    priority.setImageDrawable(getResources().getDrawable(R.drawable.wujiaoxing));
                }
            }
        });

        cancel_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an exactly empty name is refused, and the dialog then stays open; any other
                // text, spaces included, is saved as typed.
                if (email_et.getText().toString().equals("")) {
                    Toast.makeText(TaskListItem.this,
                            R.string.notasknametip,
                            Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // New tasks always start at status 0; needupdate is set so that onResume
                    // reloads when this screen is shown again, and this screen also reloads right
                    // away.
                    savetask(email_et.getText().toString(),0,priorit);
                    MyApplication.needupdate=true;
                    setdata();
                    adapter.setdata(subtask,isedit);
                }

            }
        });


    }

    /**
     * Builds a new task that is not a list, with a fresh random UUID as its local pk, the current
     * time as both record and last-update time, no due date and sync status 1, then inserts it and
     * returns it.
     */
    private TaskDao savetask(String tasktitle, int status, int priority) {
        TaskDao add_task = new TaskDao();
        add_task.setDelete(false);
        add_task.setLastUpdateTime(System.currentTimeMillis());
        add_task.setTpCircleID(userDao.getCircleID());
        add_task.setTpIsList(false);
        // The new task is attached by its local pk to the open list, or in the today, upcoming and
        // all views, which have none, to the list chosen when add was touched.
        add_task.setTpLocalFK((tasklist!=null?tasklist:addlist).getTpLocalPK());
        add_task.setTpNewPriority(priority);
        add_task.setTpStatus(status);
        add_task.setTpTitle(tasktitle);
        add_task.setWhoEdit("Android");
        add_task.setTpDueDateNo(false);
        add_task.setTpRecordDate(System.currentTimeMillis());
        add_task.setTpLocalPK(UUID.randomUUID().toString());
        add_task.setSyncstatus(1);
        db.inserttask(add_task,true,userid,userDao.getUserName(),null);
        return add_task;
    }

    /**
     * The back key sets the same result and whichview as the back button, then finishes; false is
     * returned for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(10);
            if(tasklist!=null&&tasklist.getTpStatus()==10){
                MyApplication.whichview=3;
            }else{
                MyApplication.whichview=4;
            }
            finish();
        }
        return false;
    }

}
