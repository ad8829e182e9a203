/*
 * Activity for creating or editing a task list in the current circle. onCreate reads the circle
 * and user ids from shared preferences and takes editMode from the "neworupdate" extra. In edit
 * mode it loads the stored TaskDao named by the "pk" extra and fills the title and the completed
 * checkbox from it. The toolbar save listener builds a new TaskDao, copying fields that must
 * survive from the loaded one when editing, then calls FamilyDataStore to update or insert it and
 * finishes. A Timer runs NewTaskKeyboardTask 200 ms after creation and is cancelled in onDestroy.
 */
package com.obrevio.melleria.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.melleria.store.FamilyDataStore;

import com.obrevio.melleria.R;
import util.DialogHelper;
import util.StringHelper;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import listeners.NotifySelectionListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.UUID;

public class NewTaskList extends BaseAppCompatActivity implements View.OnClickListener, NotifySelectionListener {
    public FamilyDataStore dataAccess;
    public Toolbar toolbar;
    public EditText titleEdit;
    /**
     * The record loaded in edit mode. It stays null when creating, and the save listener reads it
     * only when editMode is 1.
     */
    public TaskDao taskList;
    public String userId;
    public String circleId;
    public UserSettings currentUser;
    /**
     * 1 means update an existing list. Any other value, including the default 0, means create a
     * new one.
     */
    public int editMode;
    public CheckBox completedCheckBox;
    public RelativeLayout privacyLayout;
    public ArrayList<UserSettings> users;
    /**
     * Display names parallel to users, but with "All" first when the circle has more than one
     * member, so indices are then shifted by one.
     */
    public final ArrayList<String> userNames = new ArrayList<String>();
    public String joinedUsers = "";
    private Timer keyboardTimer;
    /**
     * Handles the toolbar menu. Only the save item does anything, and it persists the list and
     * closes the screen.
     */
    public final Toolbar.OnMenuItemClickListener saveMenuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.save_rl) {
                // An empty title shows a tip and leaves the screen open with nothing saved.
                if (DialogHelper.isTextEmpty(titleEdit, "")) {
                    Toast.makeText(NewTaskList.this, R.string.nolistnametip, Toast.LENGTH_SHORT).show();
                } else {
                    // This local shadows the field. NewTaskList.this.taskList is the loaded record
                    // being edited.
                    TaskDao taskList = new TaskDao();
                    if (editMode == 1) {
                        taskList.setDataSpareField1(NewTaskList.this.taskList.getDataSpareField1());
                        // DataSpareField2 holds the completed flag as "1" or "0". onCreate reads
                        // it back by checking for exactly "1".
                        if (completedCheckBox.isChecked()){
                            taskList.setDataSpareField2("1");
                        } else {
                            taskList.setDataSpareField2("0");
                        }
                        taskList.setDataSpareField3(NewTaskList.this.taskList.getDataSpareField3());
                        taskList.setDataSpareField4(NewTaskList.this.taskList.getDataSpareField4());
                        taskList.setDataSpareField5(NewTaskList.this.taskList.getDataSpareField5());
                    }
                    taskList.setDelete(false);
                    taskList.setLastUpdateTime(System.currentTimeMillis());
                    taskList.setTpIsList(true);
                    taskList.setTpCircleID(circleId);
                    taskList.setTpTitle(titleEdit.getText().toString());
                    taskList.setWhoEdit("Android");
                    // Editing keeps the stored status, record date, local key, show-completed flag
                    // and sort number, so the update replaces the same record rather than creating
                    // a new one.
                    if (editMode == 1) {
                        taskList.setTpStatus(NewTaskList.this.taskList.getTpStatus());
                        taskList.setTpRecordDate(NewTaskList.this.taskList.getTpRecordDate());
                        taskList.setTpLocalPK(NewTaskList.this.taskList.getTpLocalPK());
                        taskList.setTpShowCompleted(NewTaskList.this.taskList.isTpShowCompleted());
                        taskList.setTpListSortNumber(NewTaskList.this.taskList.getTpListSortNumber());
                        taskList.setSyncstatus(1);
                        // The old title is passed separately from the new record, so the store
                        // gets both the before and after titles.
                        dataAccess.updateTask(NewTaskList.this.taskList.getTpLocalPK(), taskList, true, userId, currentUser.getUserName(), NewTaskList.this.taskList.getTpTitle(), completedCheckBox.isChecked());
                    } else {
                        // A new list gets the current time as its record date, a random UUID as
                        // its local key, show-completed on and sort number 0.
                        taskList.setTpRecordDate(System.currentTimeMillis());
                        taskList.setTpLocalPK(UUID.randomUUID().toString());
                        taskList.setTpShowCompleted(true);
                        taskList.setTpListSortNumber(0);
                        taskList.setSyncstatus(1);
                        dataAccess.insertTaskAndNotify(taskList, true, userId, currentUser.getUserName(), completedCheckBox.isChecked());
                    }
                    finish();
                    MyApplication.needupdate = true;
                }
            }
            // Returns true for every menu item, so all clicks count as handled.
            return true;
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        // The layout file depends on the global newUI switch. Both layouts must provide the same
        // view ids looked up below.
        if(MyApplication.newUI){
            setContentView(R.layout.newtasklist_new);
        }else {
            setContentView(R.layout.newtasklist);
        }
        dataAccess = new FamilyDataStore(NewTaskList.this);

        float logicalDensity = getResources().getDisplayMetrics().density;
        float logicalDensity2 = getResources().getDisplayMetrics().density;
        new ThemeHelper().initIconsWithExtra(NewTaskList.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.editlist));
        toolbar.inflateMenu(R.menu.circleeventmenu);
        toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.save));
        toolbar.setOnMenuItemClickListener(saveMenuListener);
        StringHelper.styleToolbar(getResources(), toolbar);


        toolbar.setNavigationOnClickListener(new CloseOnClickListener(this));
        titleEdit=(EditText)findViewById(R.id.newlist_title);
        privacyLayout=(RelativeLayout)findViewById(R.id.privacy_rl);
        completedCheckBox=(CheckBox)findViewById(R.id.checkbox);
        // Focus goes to the title field and the keyboard task is scheduled 200 ms later. The timer
        // is kept in a field so onDestroy can cancel it.
        titleEdit.requestFocus();
        keyboardTimer = new Timer();
        keyboardTimer.schedule(new NewTaskKeyboardTask(this),200);

        // Reads from the "<package>_preferences" file. Missing ids come back as empty strings
        // rather than null.
        SharedPreferences sharedPreferences=this.getSharedPreferences(getPackageName()+"_preferences", MODE_PRIVATE);
        circleId=sharedPreferences.getString("circleID", "");
        userId=sharedPreferences.getString("userID", "");
        editMode=getIntent().getIntExtra("neworupdate", 0);
        currentUser=dataAccess.findUserInCurrentCircle(userId);
        users=dataAccess.getUsersInCircle(circleId);
        if (users.size() > 1){
            userNames.add("All");
        }
        for (int i = 0; i < users.size(); ++i){
            // A member without a user name is listed by email instead.
            if (users.get(i).getUserName() == null){
                userNames.add(users.get(i).getUserEmail());
            }else{
                userNames.add(users.get(i).getUserName());
            }

            // Each pass starts a builder from the text gathered so far, so joinedUsers ends up
            // holding every member's name joined with a space.
            StringBuilder builder = new StringBuilder().append(joinedUsers);
            joinedUsers = StringHelper.appendUserName(users.get(i), builder, " ");
        }

        if (editMode == 1){
            // Edit mode needs the "pk" extra, and the first matching task is used. An empty result
            // would throw IndexOutOfBoundsException here.
            String taskId=getIntent().getExtras().getString("pk");
            ArrayList<TaskDao> tasks = dataAccess.findTasks(circleId, taskId);
            taskList = tasks.get(0);

            titleEdit.setText(taskList.getTpTitle());
            // Places the cursor after the loaded title.
            titleEdit.setSelection(taskList.getTpTitle().length());
            // The privacy row shows only when DataSpareField1 equals the current user id. A null,
            // empty or different value hides it.
            if (taskList.getDataSpareField1()==null||taskList.getDataSpareField1().equals("")){
                privacyLayout.setVisibility(View.GONE);
            }else{
                if (!taskList.getDataSpareField1().equals(userId)){
                    privacyLayout.setVisibility(View.GONE);
                }else{
                    privacyLayout.setVisibility(View.VISIBLE);
                }
            }
            // The checkbox is ticked only when DataSpareField2 is exactly "1". Null, empty or any
            // other value leaves it unticked.
            if (taskList.getDataSpareField2()==null||taskList.getDataSpareField2().equals("")){
                completedCheckBox.setChecked(false);
            }else{
                if (!taskList.getDataSpareField2().equals("1")){
                    completedCheckBox.setChecked(false);
                }else{
                    completedCheckBox.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }



    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a still-pending keyboard task from running after the activity is gone.
        // The null check covers a timer that was never created.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onShareSelected(String circleid) {

    }
}
