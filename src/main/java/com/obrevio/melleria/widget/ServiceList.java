/*
 * Supplies the rows of a home-screen collection widget: the RemoteViewsService hands out a
 * TaskViewFactory, which reads the user from preferences and their circle from FamilyDataStore,
 * builds a flat items list, and turns each entry into RemoteViews. The list mixes header entries
 * (type 1, one per shown task list) with the tasks filed under that list, each followed by its own
 * subtasks. loadItems must run before getViewAt, because it fills items, sets the due flags the
 * rows display and sets the service-wide timeZone used to format times. Colors, backgrounds and
 * text size come from the widget theme and font preferences applied in applyStyles.
 */
package com.obrevio.melleria.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.google.android.gms.measurement.internal.Snippets;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TreeMap;

public class ServiceList extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        // A new factory is built for each binding and the intent's extras are not read, so every
        // factory shows the same data, and all of them share the outer timeZone field.
        return (new TaskViewFactory(this));
    }

    /**
     * items is the only source for getCount and getViewAt; loadItems clears and refills it in
     * place, and never replaces it.
     */
    public final class TaskViewFactory implements RemoteViewsService.RemoteViewsFactory {
        public final ArrayList<TaskDao> items = new ArrayList<>();

        public Context context;
        public String userId;
        public String circleId;
        public AppPreferences settings;
        public FamilyDataStore dataManager;
        public SharedPreferences preferences;

        public TaskViewFactory(Context context) {
            this.context = context;
            this.settings = AppPreferences.getInstance(context);
            this.dataManager = new FamilyDataStore(this.context);
            // Opens "<package>_preferences", the file name the default shared preferences use, so
            // widget settings saved through standard preference screens are read here.
            this.preferences= context
                    .getSharedPreferences(
                            context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }

        @Override
        public int getCount() {
            return (items.size());
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0; with hasStableIds returning false, the host does not
            // rely on these ids.
            return (0);
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return (null);
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews row = null;
            // A position at or past items.size() returns null instead of throwing.
            if (position < items.size()) {
                // Type 1 entries are the header entries built in loadItems; they carry only
                // typename and isprivate.
                if (items.get(position).getType() == 1) {
                    row = new RemoteViews(context.getPackageName(),
                            R.layout.widgettitletype);
                    row.setTextViewText(R.id.type_tv,
                            items.get(position).getTypename());
                    if (items.get(position).isIsprivate()) {
                        row.setViewVisibility(R.id.privacy_iv, View.VISIBLE);
                    } else {
                        row.setViewVisibility(R.id.privacy_iv, View.GONE);
                    }
                    applyStyles(row,2);
                } else {
                    row = new RemoteViews(context.getPackageName(),
                            R.layout.widgettaskitem);
                    String title;
                    TaskDao taskInfo = items.get(position);
                    title = taskInfo.getTpTitle();
                    // Status 0 shows an open checkbox, using the due variant when loadItems
                    // flagged the task. Any other status shows the checked box and strikes through
                    // the whole title, from 0 to title.length().
                    if (taskInfo.getTpStatus() == 0) {
                        if(taskInfo.isDue()){
                            row.setImageViewResource(R.id.taskitem_comp_cb,
                                    R.drawable.comp_due_draw);
                        }else{
                            row.setImageViewResource(R.id.taskitem_comp_cb,
                                    R.drawable.cb_widget_complete_button);
                        }
                        row.setTextViewText(R.id.shopping_title, title);
                    } else {
                        row.setImageViewResource(R.id.taskitem_comp_cb,
                                R.drawable.cb_widget_complete_checked_button);
                        SpannableString runningtitle2 = new SpannableString(title);
                        runningtitle2.setSpan(new StrikethroughSpan(), 0, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        row.setTextViewText(R.id.shopping_title, runningtitle2);
                    }
                    // Every nonzero priority shows the same priority_1 icon; zero hides the view.
                    if (taskInfo.getTpNewPriority() == 0) {
                        row.setImageViewResource(R.id.priority_iv,
                                R.drawable.priority_0);
                        row.setViewVisibility(R.id.priority_iv, View.GONE);
                    } else {
                        row.setViewVisibility(R.id.priority_iv, View.VISIBLE);
                        row.setImageViewResource(R.id.priority_iv,
                                R.drawable.priority_1);
                    }

                    //设置闹钟图标可见的不可见的
                    row.setViewVisibility(R.id.alert_iv, View.GONE);

                    // Gray is set first on every dated row, so only tasks that loadItems flagged
                    // due get the task_due color. The timeZone passed in comes from the last
                    // loadItems call.
                    if (taskInfo.getWhenTime() > 0) {
                        int color = ContextCompat.getColor(context, R.color.circle_gray);
                        row.setInt(R.id.when_tv, "setTextColor",
                                color);
                        row.setViewVisibility(R.id.when_tv, View.VISIBLE);
                        String whenDate;
                        whenDate = DateTimeUtils.formatWhenTime(context, null, taskInfo.getWhenTime(), taskInfo.getWhenAllday(), timeZone);
                        row.setTextViewText(R.id.when_tv, whenDate);
                        if(taskInfo.isDue()){
                            row.setInt(R.id.when_tv, "setTextColor",
                                    ContextCompat.getColor(context, R.color.task_due));
                        }
                    } else {
                        row.setViewVisibility(R.id.when_tv, View.GONE);
                    }
                    // loadItems sets isparenttask on each task placed directly under a list
                    // header, so those rows hide all_rl. Subtasks added at the second level are
                    // not flagged there.
                    if (taskInfo.isIsparenttask()) {
                        row.setViewVisibility(R.id.all_rl, View.GONE);
                    } else {
                        row.setViewVisibility(R.id.all_rl, View.VISIBLE);
                    }
                    // The host merges both fill-in intents into the collection's pending-intent
                    // template. Code 1 goes on the completion area and code 2 on the whole row, so
                    // the receiver can tell a checkbox tap from a row tap.
                    Intent completeFillInIntent = ProvideList.buildTaskIntent(context,
                            taskInfo, 1);
                    row.setOnClickFillInIntent(R.id.taskitem_comp_rl,
                            completeFillInIntent);
                    Intent fillInIntent2 = ProvideList.buildTaskIntent(context,
                            taskInfo, 2);
                    row.setOnClickFillInIntent(R.id.all_lin, fillInIntent2);

                    applyStyles(row,1);
                }
            }
            return (row);
        }

        /**
         * itemtype 1 styles a task row (title text and separator line) and itemtype 2 styles a
         * header row (type_tv and the privacy icon). Both types read the same two preference keys.
         */
        public final void applyStyles(RemoteViews row, int itemtype) {
            String widget_theme="";
            String widget_font="";
            if (itemtype == 1) {
                widget_theme=preferences.getString("preferences_widget_theme_list","");
                widget_font=preferences.getString("preferences_widget_font_list","");
            }else{
                widget_theme=preferences.getString("preferences_widget_theme_list","");
                widget_font=preferences.getString("preferences_widget_font_list","");
            }

            float textSize;
            // Font "0" gives 14, "1" gives 16, and "2", any other value or the empty default gives
            // 18.
            switch(widget_font){
                case "0":
                    textSize=14;
                    break;
                case "1":
                    textSize=16;
                    break;
                case "2":
                    textSize=18;
                    break;
                default:
                    textSize=18;
                    break;
            }
            if(itemtype==1) {
                // A theme value outside "0" to "3", including the empty default, matches no case,
                // so the layout's own background and colors stay.
                switch (widget_theme) {
                    case "0"://亮色
                        row.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_lightback_drawable);
                        // Both light themes ("0" and "2") pass the same color triple, and the dark
                        // ones ("1" and "3") pass 255, 255, 255; they differ only in background
                        // drawable and separator color.
                        Snippets.setTextColorAndInt(41, 44, 47, row, R.id.shopping_title, R.id.task_line, "setBackgroundResource", R.color.linelight);
                        break;
                    case "1"://深色
                        row.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_darkback_drawable);
                        Snippets.setTextColorAndInt(255, 255, 255, row, R.id.shopping_title, R.id.task_line, "setBackgroundResource", R.color.linedark);
                        break;
                    case "2"://透明亮
                        row.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphalightkback_drawable);
                        Snippets.setTextColorAndInt(41, 44, 47, row, R.id.shopping_title, R.id.task_line, "setBackgroundResource", R.color.linealphalight);
                        break;
                    case "3":
                        row.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphadarkback_drawable);
                        Snippets.setTextColorAndInt(255, 255, 255, row, R.id.shopping_title, R.id.task_line, "setBackgroundResource", R.color.linealphadark);
                        break;
                }
                // The size is in dip scaled by MyApplication.scale; for example, font "1" with
                // scale 1.5 gives 16 × 1.5 = 24.
                row.setTextViewTextSize(R.id.shopping_title,
                        TypedValue.COMPLEX_UNIT_DIP, textSize * MyApplication.scale);
            }else if(itemtype==2){
                switch(widget_theme){
                    case "0"://亮色
                        row.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_lightback_drawable);
                        // Themes "0" and "2" use privacy_blackimg, and themes "1" and "3" use
                        // privacy_image.
                        row.setImageViewResource(R.id.privacy_iv,R.drawable.privacy_blackimg);
                        break;
                    case "1"://深色
                        row.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_darkback_drawable);
                        row.setImageViewResource(R.id.privacy_iv,R.drawable.privacy_image);
                        break;
                    case "2"://透明亮
                        row.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphalightkback_drawable);
                        row.setImageViewResource(R.id.privacy_iv,R.drawable.privacy_blackimg);
                        break;
                    case "3":
                        row.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphadarkback_drawable);
                        row.setImageViewResource(R.id.privacy_iv,R.drawable.privacy_image);
                        break;
                }
                // list titles use a font one step smaller than the task rows
                row.setTextViewTextSize(R.id.type_tv,
                        TypedValue.COMPLEX_UNIT_DIP, (textSize - 1) * MyApplication.scale);
            }
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two layouts getViewAt inflates: widgettitletype for headers and
            // widgettaskitem for tasks.
            return (2);
        }

        @Override
        public boolean hasStableIds() {
            return (false);
        }

        @Override
        public void onCreate() {
            loadItems();
        }

        @Override
        public void onDataSetChanged() {
            // The host waits for onDataSetChanged to return before asking for views again, so the
            // synchronous store reads in loadItems can run here.
            loadItems();
        }

        @Override
        public void onDestroy() {
        }

        public final void loadItems() {
            // Clearing first means an empty userId leaves the widget with zero rows.
            items.clear();
            // Stored on the outer service, so getViewAt formats times in the same zone used for
            // the due checks below.
            timeZone = settings.getTimeZone();
            userId = preferences.getString("userID", "");
            if (!userId.equals("")) {
                UserSettings circleUser = dataManager.findUserInCurrentCircle(userId);
                circleId = circleUser.getCircleID();
                boolean isShowcompletedTask = preferences.getBoolean("preferences_widget_listshowcom", false);
                boolean istaskmodeon=false;
                String modulesDatas = circleUser.getUserSpareField6();
                // If any module labeled main_task has count 0, recordList stays empty, the loops
                // below find nothing, and the widget shows no rows.
                if(modulesDatas!=null) {
                    ArrayList<CategoryInfo> modulesList = DataMapper
                            .parseModules(dataManager.context, -1, modulesDatas);
                    for (int i = 0; i < modulesList.size(); i++) {
                        CategoryInfo moduleInfo = modulesList.get(i);
                        if (moduleInfo.label.equals("main_task")) {
                            if (moduleInfo.count == 0) {
                                istaskmodeon = true;
                            }
                        }
                    }
                }
                ArrayList<TaskDao> recordList;
                if(istaskmodeon){
                    recordList=new ArrayList<>();
                }else{
                    recordList= dataManager
                        .getActiveTasks(circleId, userId,isShowcompletedTask);
                }

                // gcal becomes midnight UTC of today's calendar date in the user's zone. At 02:00
                // local on day D in UTC+8, which is still day D-1 in UTC, gcal becomes D 00:00
                // UTC.
                Calendar nowCal = new GregorianCalendar(timeZone);
                Calendar gcal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                gcal.set(Calendar.HOUR_OF_DAY, 0);
                gcal.set(Calendar.MINUTE, 0);
                gcal.set(Calendar.MILLISECOND, 0);
                gcal.set(Calendar.SECOND, 0);
                gcal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH),
                        nowCal.get(Calendar.DAY_OF_MONTH));

                // The end time is gcal plus 24 × 60 × 60 × 1000 − 1 = 86,399,999 ms, the last
                // millisecond of that UTC day.
                GregorianCalendar calEnd = new GregorianCalendar();
                calEnd.setTimeInMillis(gcal.getTimeInMillis() + 24 * 60 * 60
                        * 1000 - 1);

                // Only tasks that are open (status neither 1 nor 10), not lists, and dated get a
                // due flag. An all-day task is due once its time is before gcal, so one dated
                // today is not yet due; a timed task is due once its time has passed. The continue
                // statements only end each pass early; nothing is removed from recordList.
                for (int i = 0; i < recordList.size(); i++) {
                    TaskDao task = recordList.get(i);
                    if (task.getTpStatus() == 10) {
                        continue;
                    }
                    if (task.isTpIsList()) {
                        continue;
                    }
                    if (task.getWhenTime() <= 0) {
                        continue;
                    }
                    if (task.getTpStatus() == 1) {
                        continue;
                    }
                    if (task.getWhenAllday() == 1) {
                        if (task.getWhenTime() < gcal.getTimeInMillis()) {
                            task.setDue(true);
                            continue;
                        }
                    } else {
                        if (task.getWhenTime() < nowCal.getTimeInMillis()) {
                            task.setDue(true);
                            continue;
                        }
                    }

                }
                // The TreeMap groups every non-list, non-project task by its parent key tpLocalFK,
                // and tasks with a null key are left out. A key may be a list's tpLocalPK or a
                // task's, which yields the two levels built below. Lists with status 10 are left
                // out of listTaskList.
                TreeMap<String, ArrayList<TaskDao>> map_data=new TreeMap<>();
                ArrayList<TaskDao> listTaskList=new ArrayList<>();
                for (int i = 0; i < recordList.size(); i++) {
                    TaskDao task = recordList.get(i);
                    if (task.isTpIsList()) {
                        if (task.getTpStatus() != 10) {
                            listTaskList.add(task);
                        }
                    } else {
                        if (!task.isTpIsProject()) {
                            String tplocalFK = task.getTpLocalFK();
                            if (tplocalFK != null) {
                                ArrayList<TaskDao> sourceList;
                                if (map_data.containsKey(tplocalFK)) {
                                    sourceList = map_data.get(tplocalFK);
                                } else {
                                    sourceList = new ArrayList<>();
                                }
                                sourceList.add(task);
                                map_data.put(tplocalFK, sourceList);
                            }
                        }
                    }
                }

                // taskComparator orders the lists by sort number, then by title, and this order
                // decides the order of the header blocks.
                Collections.sort(listTaskList, taskComparator);

                for (int i = 0; i < listTaskList.size(); i++) {
                    TaskDao listTaskInfo = listTaskList.get(i);
                    // Only lists whose isshowlist is exactly 1 get a header block.
                    if (listTaskInfo.getIsshowlist() != 1) {
                        continue;
                    }
                    TaskDao taskListInfo = new TaskDao();
                    taskListInfo.setType(1);
                    taskListInfo.setTypename(listTaskInfo.getTpTitle());
                    // Only the exact string "1" marks the header private; null or any other value
                    // leaves isprivate at its default.
                    if (listTaskInfo.getDataSpareField2() != null) {
                        if (listTaskInfo.getDataSpareField2().equals("1")) {
                            taskListInfo.setIsprivate(true);
                        }
                    }
                    ArrayList<TaskDao> sourceList_level1 = map_data
                            .get(listTaskInfo.getTpLocalPK());
                    // A list with no tasks filed under it is skipped before its header is added,
                    // so no header appears without at least one task after it.
                    if (sourceList_level1 == null || sourceList_level1.size() <= 0) {
                        continue;
                    }
                    items.add(taskListInfo);
                    // Each group gets computeSortTimes before it is sorted with the user's
                    // taskSortComparator. Each subtask group is appended right after its parent,
                    // so the flat list reads: header, task, its subtasks, next task. Only two
                    // levels are walked, so a task filed under a subtask is not shown.
                    DataMapper.computeSortTimes(sourceList_level1, timeZone);
                    Collections.sort(sourceList_level1, settings.taskSortComparator);
                    for (int j = 0; j < sourceList_level1.size(); j++) {
                        TaskDao taskInfo = sourceList_level1.get(j);
                        taskInfo.setIsparenttask(true);
                        items.add(taskInfo);

                        ArrayList<TaskDao> sourceList_level2 = map_data.get(taskInfo.getTpLocalPK());
                        if (sourceList_level2 != null && sourceList_level2.size() > 0) {
                            DataMapper.computeSortTimes(sourceList_level2, timeZone);
                            Collections.sort(sourceList_level2, settings.taskSortComparator);
                            items.addAll(sourceList_level2);
                        }
                    }
                }
            }
        }
    }

    private SimpleDateFormat hourDateF=new SimpleDateFormat("HH:mm");

    /**
     * Orders lists by tpListSortNumber ascending and breaks ties with String.compareTo on titles.
     * Numbers 2 and 5 put 2 first; equal numbers with titles "Home" and "Work" put "Home" first.
     */
    public static final Comparator taskComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            TaskDao task0 = (TaskDao) o1;
            TaskDao task1 = (TaskDao) o2;
            int pos1 = task0.getTpListSortNumber();
            int pos2 = task1.getTpListSortNumber();
            if (pos1 == pos2) {
                String title1 = task0.getTpTitle();
                String title2 = task1.getTpTitle();
                return title1.equals(title2) ? 0 : title1.compareTo(title2);
            } else {
                return pos1 > pos2 ? 1 : -1;
            }
        }
    };

    /**
     * Shared by every factory of this service: loadItems writes it, and getViewAt and
     * computeSortTimes read it, so rows use the zone from the latest load.
     */
    public TimeZone timeZone;
}
