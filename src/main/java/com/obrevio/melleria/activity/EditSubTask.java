package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserSettings;

import app.melleria.store.FamilyDataStore;
import util.StringHelper;

/**
 * Editor for one subtask, opened with "pk" (the subtask), "parentpk" and "isshopping". Save keeps
 * the title and note; an empty title is refused with the same toast as EditTask. Delete is a soft
 * delete, like EditTask's. From the task editor ("neworupdate" 0) the subtask comes as "subtaskdao"
 * and goes back as "taskdao" with result 1, for EditTask to store with the task.
 */
public class EditSubTask extends BaseAppCompatActivity {
    public FamilyDataStore dataStore;
    public TaskDao subTask;
    public UserSettings currentUser;
    public EditText titleEditText;
    public EditText noteEditText;
    public RelativeLayout noteDelete;
    public boolean isShopping;
    public boolean fromEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MyApplication.newUI ? R.layout.edittask_new : R.layout.edittask);
        dataStore = new FamilyDataStore(this);
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        currentUser = dataStore.findUserInCurrentCircle(prefs.getString("userID", ""));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isShopping = extras.getBoolean("isshopping");
            fromEditor = extras.getInt("neworupdate", 1) == 0;
            subTask = fromEditor ? (TaskDao) extras.getSerializable("subtaskdao")
                    : dataStore.findTaskByLocalPk(currentUser.getCircleID(), extras.getString("pk"));
        }
        if (subTask == null) {
            finish();
            return;
        }
        // The task editor's layout: a subtask keeps only its title and note.
        for (int row : new int[]{R.id.addtask_com_iv, R.id.priority_rl, R.id.tasklist_rl, R.id.when_rl, R.id.alert_rl, R.id.assign_rl}) {
            findViewById(row).setVisibility(View.GONE);
        }
        titleEditText = (EditText) findViewById(R.id.addtask_title_et);
        noteEditText = (EditText) findViewById(R.id.note_et);
        noteDelete = (RelativeLayout) findViewById(R.id.note_delete);
        titleEditText.setText(subTask.getTpTitle());
        noteEditText.setText(subTask.getDataSpareField4());
        noteEditText.addTextChangedListener(new SubTaskTextWatcher(this));
        noteDelete.setVisibility(subTask.getDataSpareField4() == null || subTask.getDataSpareField4().equals("") ? View.GONE : View.VISIBLE);
        noteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteEditText.setText("");
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.birthdaymennu);
        toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.save));
        StringHelper.styleToolbar(getResources(), toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.save_rl) {
                    if (titleEditText.getText().toString().equals("")) {
                        Toast.makeText(EditSubTask.this, R.string.notasktitletip, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    subTask.setTpTitle(titleEditText.getText().toString());
                    subTask.setDataSpareField4(noteEditText.getText().toString());
                } else if (item.getItemId() == R.id.delete_iv) {
                    subTask.setDelete(true);
                } else {
                    return true;
                }
                if (fromEditor) {
                    if (!subTask.isIsnew()) {
                        subTask.setIsedit(true);
                    }
                    setResult(1, new Intent().putExtra("taskdao", subTask));
                    finish();
                    return true;
                }
                subTask.setLastUpdateTime(System.currentTimeMillis());
                subTask.setSyncstatus(1);
                dataStore.updateTaskWithSharing(subTask, currentUser.getUserID(), currentUser.getUserName());
                MyApplication.needupdate = true;
                finish();
                return true;
            }
        });
    }
}
