/*
 * Supplies the rows of a home-screen collection widget that shows task lists and their tasks. Each
 * onGetViewFactory call builds a TaskListFactory, which on onCreate and onDataSetChanged rebuilds
 * a flat list of header rows and task rows from FamilyDataStore for the user stored in shared
 * preferences. getViewAt turns each entry into RemoteViews, with one layout for list headers and
 * another for tasks, and applyTheme then styles that row from the widget theme and font
 * preferences. The factory constructor fills the outer service's context, preferences, store and
 * AppPreferences fields, which every later call reads, so a newer factory replaces the values an
 * older one set.
 */
package com.obrevio.melleria.widget;

import app.ui.StringUtils2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeMap;

public class ServiceShopping extends RemoteViewsService {
    /**
     * Stateless ordering shared by all factories for the lists themselves; the tasks inside each
     * list are sorted with the comparator from AppPreferences instead.
     */
    private static final TaskComparator taskComparator = new TaskComparator();


    /**
     * Orders lists by ascending getTpListSortNumber and breaks ties by title with
     * String.compareTo; for example, sort numbers 2 and 5 put the 2 first, and two lists both at 3
     * titled "B" and "A" come out "A", "B".
     */
    private static class TaskComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            int comp;
            TaskDao s1 = (TaskDao) o1;
            TaskDao s2 = (TaskDao) o2;
            if (s1.getTpListSortNumber() == s2.getTpListSortNumber()) {
                String compObj1 = s1.getTpTitle();
                String compObj2 = s2.getTpTitle();
                comp = compObj1.equals(compObj2) ? 0 : compObj1.compareTo(compObj2);

            } else {

                 // Only the sign matters to Collections.sort, so returning ±1 gives the same order
                 // as a difference would, without depending on the number's range.
                 comp = s1.getTpListSortNumber() > s2.getTpListSortNumber() ? 1 : -1;


            }
            return comp;
        }
    }

    /**
     * Set by each TaskListFactory constructor and read by getViewAt and applyTheme to build
     * RemoteViews for this package.
     */
    private Context context;
    /**
     * Default preferences of the app package, read for userID, the completed-items switch and the
     * widget theme and font choices.
     */
    private SharedPreferences preferences;

    SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
    private FamilyDataStore dataManager;
    private AppPreferences taskHelper;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory per request; its constructor also resets the shared outer fields.
        return new TaskListFactory(this);
    }

    /**
     * Holds the flattened rows in items: entries with type 1 are header rows built in loadItems,
     * and all others are tasks as returned by the store.
     */
    class TaskListFactory implements RemoteViewsFactory {
        private final ArrayList<TaskDao> items = new ArrayList<>();
        private String userId;
        private String circleId;

        TaskListFactory(Context context) {
            ServiceShopping.this.context = context;
            taskHelper = AppPreferences.getInstance(context);
            dataManager = new FamilyDataStore(ServiceShopping.this.context);
            // StringUtils2 builds the file name from the package name plus "_preferences";
            // loadItems and applyTheme read every widget setting from here.
            preferences = StringUtils2.getSharedPreferences(context.getPackageName(), "_preferences", ServiceShopping.this.context, Context.MODE_PRIVATE);


        }

        @Override
        public void onCreate() {

            loadItems();
        }

        @Override
        public void onDataSetChanged() {

            // Rebuilds from scratch exactly as onCreate does, so the host sees a fresh snapshot
            // after each data change.
            loadItems();
        }

        @Override
        public void onDestroy() {

        }

        /**
         * Rebuilds items in display order: for each shown list, a header row, then each direct
         * task of that list followed by that task's own subtasks. Example: list L with tasks A and
         * B, and C under A, gives [L header, A, C, B] once each group is sorted. An empty userID,
         * an unknown user or a switched-off module leaves items empty, since it is cleared first.
         */
        private void loadItems() {
            ArrayList<CategoryInfo> userModules;
            items.clear();
            userId = preferences.getString("userID", "");
            if (!userId.equals("")) {
                UserSettings userSettings = dataManager.findUserInCurrentCircle(userId);
                if (userSettings == null) {
                    return;
                }
                boolean isuse;
                if (userSettings.getUserSpareField6() != null) {
                    // Module settings are decoded from the user's spare field 6; with nothing
                    // stored, no module can switch the list off.
                    userModules = DataMapper.parseModules(dataManager.context, -1, userSettings.getUserSpareField6());
                } else {
                    userModules = new ArrayList<>();
                }
                isuse = false;
                for (int i = 0; i < userModules.size(); i++) {
                    CategoryInfo modules = userModules.get(i);
                    // A "main_shopping" module with count 0 sets the flag that makes the widget
                    // load no tasks at all; once set, later entries cannot clear it.
                    if (modules.label.equals("main_shopping") && modules.count == 0) {

                        isuse = true;
                    }
                }

                circleId = userSettings.getCircleID();

                // Passed to getActiveTasks to decide whether completed entries are included; false
                // when the setting is absent.
                boolean showcom = preferences.getBoolean("preferences_widget_shoppingshowcom", false);

                ArrayList<TaskDao> tasks;
                if (!isuse) {
                    tasks = dataManager.getActiveTasks(circleId, userId, showcom);
                } else {
                    tasks = new ArrayList<>();
                }

                TreeMap<String, ArrayList<TaskDao>> resultListtree;
                ArrayList<TaskDao> locallists = null;
                resultListtree = new TreeMap<>();
                ArrayList<TaskDao> lists;

                lists = new ArrayList<>();
                // One pass splits the tasks: lists with status 10 become group candidates, and
                // every other non-project task is filed under its parent id, so tasks of a list
                // and subtasks of a task land in the same map. Projects and entries with no parent
                // id are dropped.
                for (int k = 0; k < tasks.size(); k++) {
                    TaskDao tasklist = tasks.get(k);
                    if (tasklist.isTpIsList()) {
                        if (tasklist.getTpStatus() == 10) {
                            lists.add(tasklist);
                        }
                    } else if (!tasklist.isTpIsProject()) {
                        String parentid = tasklist.getTpLocalFK();
                        if (parentid != null) {
                            if (resultListtree.containsKey(parentid)) {
                                locallists = resultListtree.get(parentid);
                            } else {
                                locallists = new ArrayList<>();
                            }
                            if (locallists != null) {
                                locallists.add(tasklist);
                            }
                            if (locallists != null && locallists.size() > 0) {
                                resultListtree.put(parentid, locallists);
                            }
                        }

                    }
                }
                // Sorting the lists here fixes the order of the header rows.
                Collections.sort(lists, taskComparator);
                for (int i = 0; i < lists.size(); i++) {
                    TaskDao theList = lists.get(i);

                    // Only lists whose getIsshowlist is 1 get a header; other lists and their
                    // tasks are left out.
                    if (theList.getIsshowlist() == 1) {
                        // The header is a fresh TaskDao that carries just the type marker, the
                        // list title and the private flag, which is all getViewAt reads for it.
                        TaskDao listDao = new TaskDao();
                        listDao.setType(1);//这个 是 类型标记
                        listDao.setTypename(theList.getTpTitle());
                        // Spare field 2 equal to "1" marks the list as private, which shows the
                        // privacy icon on its header.
                        if (theList.getDataSpareField2() != null && theList.getDataSpareField2().equals("1")) {
                            listDao.setIsprivate(true);
                        }
                        ArrayList<TaskDao> list = resultListtree.get(theList.getTpLocalPK());
                        // The header is added only when the list has at least one task, so empty
                        // lists produce no row.
                        if (list != null && list.size() > 0) {
                            items.add(listDao);
                            Collections.sort(list, taskHelper.taskComparator);
                            for (int m = 0; m < list.size(); m++) {
                                TaskDao task = list.get(m);

                                // Direct tasks of a list are flagged so getViewAt hides their
                                // all_rl view; subtasks added below keep whatever flag they
                                // already have.
                                task.setIsparenttask(true);
                                items.add(task);
                                // Subtasks are looked up by the task's own local key and placed
                                // right after it; deeper levels are not walked.
                                ArrayList<TaskDao> son_list = resultListtree.get(task.getTpLocalPK());
                                if (son_list != null && son_list.size() > 0) {
                                    Collections.sort(son_list, taskHelper.taskComparator);
                                    items.addAll(son_list);
                                }


                            }
                        }


                    }
                }


            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // Positions past the end of items return null instead of throwing.
            if (position < items.size()) {
                RemoteViews row;
                // Type 1 marks a header row from loadItems; it uses the title layout and the
                // header styling.
                if (items.get(position).getType() == 1) {
                    row = new RemoteViews(context.getPackageName(), R.layout.widgettitletype);
                    row.setTextViewText(R.id.type_tv, items.get(position).getTypename());
                    if (items.get(position).isIsprivate()) {
                        row.setViewVisibility(R.id.privacy_iv, View.VISIBLE);
                    } else {
                        row.setViewVisibility(R.id.privacy_iv, View.GONE);
                    }
                    applyTheme(row, 2);
                } else {
                    row = new RemoteViews(context.getPackageName(), R.layout.widgettaskitem);
                    TaskDao task = items.get(position);
                    row.setTextViewText(R.id.shopping_title, task.getTpTitle());

                    // Status 0 picks one checkbox image and any other status picks the other.
                    if (task.getTpStatus() == 0) {
                        row.setImageViewResource(R.id.taskitem_comp_cb, 2131231145);
                    } else {
                        row.setImageViewResource(R.id.taskitem_comp_cb, 2131231769);
                    }
                    if (task.isIsparenttask()) {
                        row.setViewVisibility(R.id.all_rl, View.GONE);
                    } else {
                        row.setViewVisibility(R.id.all_rl, View.VISIBLE);
                    }
                    // A priority of 0 hides the priority icon; any other value shows it.
                    if (task.getTpNewPriority() == 0) {
                        row.setImageViewResource(R.id.priority_iv, 2131231767);
                        row.setViewVisibility(R.id.priority_iv, View.GONE);
                    } else {
                        row.setViewVisibility(R.id.priority_iv, View.VISIBLE);
                        row.setImageViewResource(R.id.priority_iv, 2131231768);

                    }
                    // The alert icon shows whenever spare field 3, the raw alert text that
                    // TaskWork also reads, is non-empty.
                    if (task.getDataSpareField3() != null && !task.getDataSpareField3().equals("")) {
                        row.setViewVisibility(R.id.alert_iv, View.VISIBLE);
                    } else {
                        row.setViewVisibility(R.id.alert_iv, View.GONE);
                    }


                    // Modes 1 and 2 give the checkbox area and the whole row different fill-in
                    // intents, which the host merges into the collection's pending-intent template
                    // when tapped.
                    Intent fillIntent = ProvideShopping.createShoppingIntent(context, task, 1);
                    row.setOnClickFillInIntent(R.id.taskitem_comp_rl, fillIntent);

                    Intent relativexplIntent = ProvideShopping.createShoppingIntent(context, task, 2);
                    row.setOnClickFillInIntent(R.id.all_lin, relativexplIntent);

                    applyTheme(row, 1);
                }

                return row;
            } else {
                return null;
            }

        }

        @Override
        public RemoteViews getLoadingView() {

            // Null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two layouts getViewAt inflates, one for headers and one for tasks.
            return 2;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; because hasStableIds is false, the host does not rely on
            // these ids.
            long firstPART = 0;

            return firstPART;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Styles a row from two preference strings, with type 2 for header rows and type 1 for
         * task rows. Theme values "0" to "3" set the row background, plus the privacy icon on
         * headers or the title color and divider on tasks; any other value, including the empty
         * default, leaves the inflated layout as it is.
         */
        private void applyTheme(RemoteViews rv, int type) {
            String size_theme = preferences.getString("preferences_widget_font_shopping", "");
            String systme_theme = preferences.getString("preferences_widget_theme_shopping", "");
            if (type == 2) {
                int fontsize = 17;
                switch (systme_theme) {
                    case "0":
                        rv.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_lightback_drawable);
                        rv.setImageViewResource(R.id.privacy_iv, 2131231586);
                        break;
                    case "1":
                        rv.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_darkback_drawable);
                        rv.setImageViewResource(R.id.privacy_iv, 2131231589);
                        break;
                    case "2":
                        rv.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphalightkback_drawable);
                        rv.setImageViewResource(R.id.privacy_iv, 2131231586);
                        break;
                    case "3":
                        rv.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphadarkback_drawable);
                        rv.setImageViewResource(R.id.privacy_iv, 2131231589);
                        break;

                }
                // Font "0", "1" and "2" give 13, 15 and 17; any other value keeps the initial 17.
                switch (size_theme) {
                    case "0":
                        fontsize = 13;

                        break;
                    case "1":
                        fontsize = 15;
                        break;
                    case "2":
                        fontsize = 17;
                        break;
                }

                // Size is set in dip after scaling by MyApplication.scale; for example, font "1"
                // with a scale of 1.2 gives 18 dip on a header.
                rv.setTextViewTextSize(R.id.type_tv, TypedValue.COMPLEX_UNIT_DIP, fontsize * MyApplication.scale);
            } else if (type == 1) {
                // Task titles run one step larger than headers: 14, 16 or 18, with 18 for unknown
                // or empty values.
                int fontsize = 18;
                switch (systme_theme) {
                    case "0":
                        rv.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_lightback_drawable);
                        rv.setInt(R.id.shopping_title, "setTextColor", Color.rgb(41, 44, 47));
                        rv.setInt(R.id.task_line, "setBackgroundResource", R.color.linelight);
                        break;
                    case "1":
                        rv.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_darkback_drawable);
                        rv.setInt(R.id.shopping_title, "setTextColor", Color.rgb(255, 255, 255));
                        rv.setInt(R.id.task_line, "setBackgroundResource", R.color.linedark);
                        break;
                    case "2":
                        rv.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphalightkback_drawable);
                        rv.setInt(R.id.shopping_title, "setTextColor", Color.rgb(41, 44, 47));
                        rv.setInt(R.id.task_line, "setBackgroundResource", R.color.linealphalight);
                        break;
                    case "3":
                        rv.setInt(R.id.all_lin, "setBackgroundResource", R.drawable.widget_lv_alphadarkback_drawable);
                        rv.setInt(R.id.shopping_title, "setTextColor", Color.rgb(255, 255, 255));
                        rv.setInt(R.id.task_line, "setBackgroundResource", R.color.linealphadark);
                        break;

                }
                switch (size_theme) {
                    case "0":
                        fontsize = 14;

                        break;
                    case "1":
                        fontsize = 16;
                        break;
                    case "2":
                        fontsize = 18;
                        break;
                }

                rv.setTextViewTextSize(R.id.shopping_title, TypedValue.COMPLEX_UNIT_DIP, fontsize * MyApplication.scale);
            }
        }
    }

}
