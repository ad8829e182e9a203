/*
 * Routes a tap on a notification to a screen, reading an event, note or task id and a start time
 * from the launching intent's extras. The sign-in and passcode flags in the app's preference file
 * are checked first. A user who has not signed in goes to Welcoming, and a set passcode opens
 * SettingPasscodeActivity instead of any content. Otherwise each non-empty id is handled in turn:
 * notes by edit permission and module visibility, and tasks by walking up from the task to its
 * enclosing list in the local database. Every routing branch ends with startActivity and finish,
 * and an intent without extras simply finishes.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import java.util.ArrayList;
import java.util.List;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

public class NotifiIntent extends Activity {
    public String eventId;
    public String noteId;
    public String taskId;
    /**
     * Boxed, but it is only set from getLong with a default of 0, so it is never null when the
     * event branch forwards it.
     */
    public Long startTime;
    /**
     * Created on each onCreate. The task branch queries its db handle directly and takes the
     * preference file it writes from its context.
     */
    public FamilyDataStore dataAccess;
    public String userId;
    public String circleId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras there is nothing to route, so the activity just closes.
        if (null!=getIntent()&&null!=getIntent().getExtras()){

            // The empty-string default makes a missing key and an empty id take the same path,
            // because the branches below test for null or empty.
            eventId = getIntent().getExtras().getString("eventID", "");
            noteId = getIntent().getExtras().getString("noteID", "");
			taskId = getIntent().getExtras().getString("taskID", "");

            startTime = getIntent().getExtras().getLong("starttime", 0);
            // This preference file holds the sign-in flag, the passcode flag and the user and
            // circle ids used by every query below.
            SharedPreferences prefs = getSharedPreferences(getPackageName()+"_preferences", Context.MODE_PRIVATE);
            dataAccess = new FamilyDataStore(this);
            userId = prefs.getString("userID", "");
            circleId = prefs.getString("circleID", "");

            // A false or missing sign-in flag skips all routing and sends the user to Welcoming.
            boolean isfirstlog = prefs.getBoolean("hassingin", false);
            if (isfirstlog){
                boolean haspasscode = prefs.getBoolean("setpasscode", false);
                // With a passcode set, no content is opened here; the passcode screen is started
                // with which set to 0.
                if (haspasscode){

                    Intent intent = new Intent();
                    intent.setClass(this,SettingPasscodeActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putInt("which", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }else {
                    // Event ids open the main screen at whichview 2 with the start time, using
                    // CalneVoActivity on tablets and MainActivity on phones.
                    if(eventId != null && !eventId.equals("")){
                        Intent intent = new Intent();
                        Bundle bundle = ActivityUtils.makeIntBundle("whichview", 2);
                        bundle.putLong("starttime", startTime);
                        intent.putExtras(bundle);
                        if(DateTimeUtils.isTablet(this)) {
                            intent.setClass(this, CalneVoActivity.class);
                        }else {
                            intent.setClass(this, MainActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }
                    // The event, note and task checks are separate ifs rather than an else chain,
                    // so each id present in the extras is evaluated.
                    if (noteId != null && !noteId.equals("")){
                        boolean canedit = dataAccess.canEditNote(circleId, userId,noteId);

                        // Set only when the user's module list has a main_note entry whose count
                        // is 0. Any exception while reading that list leaves it false, and the
                        // note is then routed as if the module were shown.
                        boolean ismainnotehide = false;

                        try {
                            List<CategoryInfo> mainiilist = DataMapper.parseModules(this, -1,
                                    dataAccess.findUserInCurrentCircle(userId).getUserSpareField6());

                            for(int i=0;i<mainiilist.size();i++)
                            {
                                if(mainiilist.get(i).label.equals("main_note")&&mainiilist.get(i).count == 0)
                                {
                                    ismainnotehide=true;
                                    break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // An editor gets the note id and the fromnotification flag, and goes to
                        // NoteDetials unless the note module is hidden; in that case StartActivity
                        // receives main_note_hide. A user who cannot edit gets no id and always
                        // lands on StartActivity.
                        if (canedit){
                            bundle.putString("id", noteId);
                            if(ismainnotehide){
                                bundle.putBoolean("main_note_hide", true);
                                intent.setClass(this, StartActivity.class);

                            }else{
                                intent.setClass(this, NoteDetials.class);

                            }
                            bundle.putBoolean("fromnotification", true);
                            intent.putExtras(bundle);



                        }else{
                            if(ismainnotehide){
                                bundle.putBoolean("main_note_hide", true);

                            }
                            intent.putExtras(bundle);
                            intent.setClass(this, StartActivity.class);

                        }
                        startActivity(intent);
                        finish();
                    }

                    if (taskId != null && !taskId.equals("")){

                        // Stays null unless a list the user may see is resolved, and null routes
                        // to whichview 0 below.
                        TaskDao stask = null;

                        // Finds the notified task by its local key within the current circle,
                        // skipping rows marked deleted.
                        Cursor taskCursor = dataAccess.db.query("task", null,
                                "tpCircleID = ? and isDelete=0 and tpLocakPK= ?",
                                new String[]{circleId, taskId}, null, null, null);

                        if(taskCursor != null&&taskCursor.getCount()>0){
                            ArrayList<TaskDao> tasklist = DataMapper.cursorToTasks(taskCursor);

                            if(tasklist.size()>0){
                                TaskDao temptask = tasklist.get(0);

                                // Loads the task's parent through tpLocalFK. If no parent row
                                // exists, the task resolves to null and the fallback screen opens.
                                Cursor ltask = dataAccess.db.query("task", null,
                                        "tpCircleID = ? and isDelete=0 and tpLocakPK= ?",
                                        new String[]{circleId, String.valueOf(temptask.getTpLocalFK())}, null, null, null);


                                if(ltask != null&&ltask.getCount()>0){

                                    ltask.moveToFirst();
                                    temptask = DataMapper.cursorToTask(ltask);
                                    // the parent may be a group, the list is one level higher
                                    if(!temptask.isTpIsList()){
                                        // Only one extra hop is taken. For an item inside a group
                                        // inside a list, the path is item, then group (not a
                                        // list), then list. If this lookup finds nothing, temptask
                                        // stays the group and is rejected below as not a list.
                                        Cursor nlist = dataAccess.db.query("task", null,
                                                "tpCircleID = ? and isDelete=0 and tpLocakPK= ?",
                                                new String[]{circleId, String.valueOf(temptask.getTpLocalFK())}, null, null, null);
                                        if(nlist != null&&nlist.getCount()>0){
                                            nlist.moveToFirst();
                                            temptask = DataMapper.cursorToTask(nlist);
                                        }
                                        if(nlist != null){
                                            nlist.close();
                                        }
                                    }


                                    // a private list of another user is not opened
                                    if(temptask.isTpIsList()){
                                        // A list whose dataSpareField2 is "1" opens only when
                                        // dataSpareField1 equals the current userId; a null
                                        // dataSpareField1 also rejects it.
                                        if(temptask.getDataSpareField2()!=null&&temptask.getDataSpareField2().equals("1")){

                                            if(temptask.getDataSpareField1()==null||!temptask.getDataSpareField1().equals(userId)){

                                                temptask = null;
                                            }

                                        }
                                    }else{
                                        temptask = null;
                                    }
                                }else{
                                    temptask = null;
                                }
                                if(ltask != null){
                                    ltask.close();
                                }



                                // The resolved list's key is saved to preferences. Status 10
                                // writes the chooseshoppinglist key, and any other status writes
                                // chooselist.
                                if(temptask != null){
                                    stask = temptask;
                                    Context mContext =dataAccess.context;
                                    SharedPreferences tprefs = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = tprefs.edit();

                                    if(stask.getTpStatus() == 10){
                                        editor.putString("chooseshoppinglist", stask.getTpLocalPK());
                                    }else{
                                        editor.putString("chooselist", stask.getTpLocalPK());
                                    }


                                    // commit writes synchronously, so the choice is stored before
                                    // the next activity is started.
                                    editor.commit();
                                }
                            }


                        }


                        // Closed only after mapping, because tasklist is built from this cursor's
                        // rows.
                        if(taskCursor != null){
                            taskCursor.close();
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        if (stask != null){

                            // The notified task's own id, not the list's, is kept in
                            // MyApplication.actionID. Status 10 pairs with whichview 3 and any
                            // other status with whichview 4, both with loadtask set.
                            MyApplication.actionID = taskId;
                            if(stask.getTpStatus() == 10){

                                bundle.putInt("whichview", 3);
                                bundle.putBoolean("loadtask", true);
                            }else{
                                bundle.putInt("whichview", 4);
                                bundle.putBoolean("loadtask", true);
                            }
                            intent.putExtras(bundle);


                            if(DateTimeUtils.isTablet(this)) {
                                intent.setClass(this, CalneVoActivity.class);
                            }else {
                                intent.setClass(this, MainActivity.class);
                            }
                            startActivity(intent);
                            finish();


                        }else{
                            // No visible list was resolved, so the main screen opens at whichview
                            // 0 without loadtask.
                            bundle.putInt("whichview", 0);
                            intent.putExtras(bundle);

                            if(DateTimeUtils.isTablet(this)) {
                                intent.setClass(this, CalneVoActivity.class);
                            }else {
                                intent.setClass(this, MainActivity.class);
                            }
                            startActivity(intent);
                            finish();
                        }
                    }
                }

            }else{
                Intent intent = new Intent();
                intent.setClass(this,Welcoming.class);
                startActivity(intent);
                finish();
            }
        }else {
            finish();
        }
    }
}
