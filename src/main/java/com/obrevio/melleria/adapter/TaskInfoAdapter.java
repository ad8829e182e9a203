/*
 * Binds tasks to task_item rows showing the title, priority star, completion box, and sort or edit
 * state, and handles taps on the completion box. A tap writes the new status through
 * CircleDBHelper. Completing a project also completes the tasks fetched under it, and completing a
 * repeating task inserts a new open record with its next due date. After each tap,
 * MyApplication.needupdate is set and the TaskNotififidataset given to setimplet is asked to
 * reload via getdate. setsort stores the sort and filter flags that later setdata calls reuse, so
 * call order decides whether completed tasks are dropped.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.impletems.TaskNotififidataset;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

public class TaskInfoAdapter extends BaseAdapter {
    private CircleDBHelper db;
    private ArrayList<TaskDao> tasks;
    private Activity context;
    private ArrayList<UserDao> userDaos;
    private String circleid;
    private int duesoon;
    /**
     * When true, getView first shows the project-style title block; otherwise it shows the plain
     * one.
     */
    private boolean issignline;
    /**
     * 24 dp converted to pixels once, at construction, with dip2px.
     */
    private int dip24;
    private UserDao userDao;
    private boolean issort;
    private boolean isuncompletedup;
    private boolean isedit;
    private TaskNotififidataset taskNotififidataset;
    /**
     * Built in the constructor as each user ID followed by a space; for example, users a and b
     * give "a b ".
     */
    private String allemails="";
    /**
     * Set by getuser to the last user whose ID matched.
     */
    private UserDao shareuserDao;
    public TaskInfoAdapter(Activity context, ArrayList<TaskDao> tasks, ArrayList<UserDao> userDaos,
                           CircleDBHelper db, String circleid, boolean issignline, int duesoon, UserDao userDao) {
        this.context = context;
        this.tasks = tasks;
        this.userDaos=userDaos;
        this.db=db;
        this.circleid=circleid;
        this.issignline=issignline;
        this.duesoon=duesoon;
        dip24= dip2px(context, (float)24);
        this.userDao=userDao;

        for (int i=0;i<userDaos.size();i++){
            allemails +=userDaos.get(i).getUserID()+" ";
        }
    }
    /**
     * Stores the sort, edit and filter flags for later setdata calls. When issort and
     * isuncompletedup are both true, the adapter keeps a new list holding only tasks whose status
     * is not 1. Otherwise it holds the caller's list itself, so later changes to that list show on
     * the next redraw.
     */
    public void setsort(ArrayList<TaskDao> tasks,boolean issort,boolean isedit, boolean isuncompletedup){
        this.issort=issort;
        this.isedit=isedit;
        this.isuncompletedup=isuncompletedup;
        if (issort&&isuncompletedup) {
            this.tasks = new ArrayList<TaskDao>();
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).getTpStatus()!=1){
                    this.tasks.add(tasks.get(i));
                }
            }
        }else{
            this.tasks=tasks;
        }
        notifyDataSetChanged();
    }
    /**
     * Reuses issort and isuncompletedup from the last setsort call. Before any setsort both are
     * false, so no filtering happens.
     */
    public void setdata(ArrayList<TaskDao> tasks,boolean isedit) {
        this.isedit=isedit;
        if (issort&&isuncompletedup){
            this.tasks = new ArrayList<TaskDao>();
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).getTpStatus()!=1){
                    this.tasks.add(tasks.get(i));
                }
            }
        }else{
            this.tasks=tasks;
        }
        notifyDataSetChanged();
    }
    public void setimplet(TaskNotififidataset taskNotififidataset){
        this.taskNotififidataset=taskNotififidataset;
    }
    @Override
    public int getCount() {
        // tasks is null only if the constructor or setdata was given null; in that case an empty
        // list is reported.
        if (tasks==null){
            return 0;
        }
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.task_item, null);
            holder.title_tv = (TextView) convertView.findViewById(R.id.list_title);
            holder.date_tv = (TextView) convertView.findViewById(R.id.list_time);
            holder.user_lin = (LinearLayout) convertView.findViewById(R.id.menber_lin);
            holder.status_iv = (ImageView) convertView.findViewById(R.id.taskitem_comp_cb);
            holder.status_rl = (RelativeLayout) convertView.findViewById(R.id.taskitem_comp_rl);
            holder.addproject_tv=(TextView)convertView.findViewById(R.id.list_addtitle);
            holder.project_rl=(RelativeLayout)convertView.findViewById(R.id.addproject_rl);
            holder.list_rl=(RelativeLayout)convertView.findViewById(R.id.list_title_rl);
            holder.priority_iv = (ImageView)convertView.findViewById(R.id.proiroty_iv);
            holder.all_rl = (RelativeLayout)convertView.findViewById(R.id.task_allrl);
            holder.all_Lin=(RelativeLayout)convertView.findViewById(R.id.all_lin);
            holder.sort_rl=(RelativeLayout)convertView.findViewById(R.id.list_sort_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (issignline){
            holder.list_rl.setVisibility(View.GONE);
            holder.project_rl.setVisibility(View.VISIBLE);
        }else{
            holder.list_rl.setVisibility(View.VISIBLE);
            holder.project_rl.setVisibility(View.GONE);
        }
        final TaskDao taskDao= tasks.get(position);
        // In sort mode the completion box is disabled and the sort handle is shown.
        if (issort){
            holder.status_rl.setEnabled(false);
            holder.sort_rl.setVisibility(View.VISIBLE);
        }else{
            holder.sort_rl.setVisibility(View.GONE);
            holder.status_rl.setEnabled(true);
        }
        if (isedit) {
            if (taskDao.isIsedit()) {
                holder.all_Lin.setBackgroundColor(context.getResources().getColor(R.color.selected_color));
            }else{
                holder.all_Lin.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }else {
            holder.all_Lin.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Clears member views left over from a recycled row; nothing later in getView adds to this
        // container.
        holder.user_lin.removeAllViews();
        holder.title_tv.setText(taskDao.getTpTitle());
        holder.addproject_tv.setText(taskDao.getTpTitle());

        // Whatever issignline chose above, the row always ends with the plain title hidden and the
        // project-style title shown.
        holder.list_rl.setVisibility(View.GONE);
        holder.project_rl.setVisibility(View.VISIBLE);

        if (taskDao.getTpNewPriority()==0){
            holder.priority_iv.setImageResource(R.drawable.wujiaoxing);
            holder.priority_iv.setVisibility(View.GONE);
        }else{
            holder.priority_iv.setVisibility(View.VISIBLE);
            holder.priority_iv.setImageResource(R.drawable.wujiaoxing_sel);
        }
        // Only addproject_tv gets the strike-through and grey colour, matching the block shown
        // above. A null title skips the span but still greys the text.
        if (taskDao.getTpStatus()==1){
            holder.status_iv.setImageResource(R.drawable.yougou_hui);
            if (taskDao.getTpTitle()!=null) {
                SpannableString sps = new SpannableString(taskDao.getTpTitle());
                sps.setSpan(new StrikethroughSpan(), 0, taskDao.getTpTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.addproject_tv.setText(sps);
            }
            holder.addproject_tv.setTextColor(context.getResources().getColor(R.color.circle_gray));
        }else{
            holder.addproject_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
            holder.status_iv.setImageResource(R.drawable.task_status_drawable);
        }
            // Status 1 reopens to 0 with no further work. Any other status completes the task and
            // then runs the project step or the repeat step.
            holder.status_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (taskDao.getTpStatus() == 1) {
                        justupdatestatus(taskDao, 0);
                    } else {
                        justupdatestatus(taskDao, 1);
                        if (taskDao.isTpIsProject()) {
                            // Fetches the tasks stored under this project's local key, passing its
                            // share e-mails, and marks each one complete in turn.
                            ArrayList<TaskDao> pjtaskdaos = db.gettasksbypk(circleid, taskDao.getTpLocalPK(), false, 1, taskDao.getTpShareEmails(),false);
                                for (int i=0;i<pjtaskdaos.size();i++){
                                    TaskDao itaskDao=pjtaskdaos.get(i);
                                    justupdatestatus(itaskDao, 1);
                                }
                        }else {
                            if (taskDao.isTpRepeat()) {
                                // itaskDao is the same object as taskDao, not a copy. The row's
                                // TaskDao therefore gets a new random local key, status 0 and
                                // fresh timestamps before being inserted as a new record. The
                                // completed record was already updated under its old key.
                                TaskDao itaskDao=taskDao;
                                itaskDao.setLastUpdateTime(System.currentTimeMillis());
                                itaskDao.setTpLocalPK(UUID.randomUUID().toString());
                                itaskDao.setTpRecordDate(System.currentTimeMillis());
                                // Setting this flag before getnewdate makes that method start from
                                // the stored due date, read in UTC, rather than from the current
                                // time.
                                itaskDao.setTpDueDateNo(true);
                                itaskDao.setTpStatus(0);
                                itaskDao.setTpDueDate(getnewdate(taskDao));
                                inserttask(itaskDao);
                            }
                        }
                    }
                    MyApplication.needupdate=true;
                    taskNotififidataset.getdate();
                }
            });
        return convertView;
    }

    class ViewHolder {
        private ImageView priority_iv;
        private TextView title_tv;
        private TextView date_tv;
        private LinearLayout user_lin;
        private ImageView status_iv;
        private RelativeLayout status_rl;
        private TextView addproject_tv;
        private RelativeLayout project_rl;
        private RelativeLayout list_rl;
        private RelativeLayout all_rl ;
        private RelativeLayout all_Lin;
        private RelativeLayout sort_rl;
    }

    /**
     * Picks the share e-mails sent with the update. A project uses its own. Any other task uses
     * those of the first task in the user's circle whose local key equals this task's parent key.
     * The value is null when no such task is found.
     */
    private void justupdatestatus(TaskDao taskDao,int status){
        String allemail = null;
        if (taskDao.isTpIsProject()) {
            allemail = taskDao.getTpShareEmails();
        }else {
            ArrayList<TaskDao> pjtaskdaos =db.gettasksbylocalpk(userDao.getCircleID(), taskDao.getTpLocalFK());
            if (pjtaskdaos.size() > 0) {
                allemail = pjtaskdaos.get(0).getTpShareEmails();
            }
        }
        db.updatestatus(taskDao.getTpCircleID(), taskDao.getTpLocalPK(),  status,taskDao.getTpTitle(), userDao.getUserID(), userDao.getUserName(),allemail,taskDao.getTpLocalFK());
    }

    /**
     * Marks the task with sync status 1 before inserting it along with the current user's ID and
     * name.
     */
    private void inserttask(TaskDao taskDao){
        taskDao.setSyncstatus(1);
        db.inserttask(taskDao,true, userDao.getUserID(), userDao.getUserName(),null);
    }

    // Next due date of a repeating task, at UTC midnight
    private  long getnewdate(TaskDao taskDao){
        // Starts from the current time in the default zone, unless the task's due-date flag is
        // set; then it starts from the stored due date in UTC.
        GregorianCalendar calendar = new GregorianCalendar();
        if (taskDao.isTpDueDateNo()) {
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(taskDao.getTpDueDate());
        }
        // The repeat cycle is stored one less than the step, so cycle 0 means every single unit.
        // Type 0 steps days, 1 steps weeks, and any other value steps months.
        int add = taskDao.getTpRepeatCycle() + 1;
        switch (taskDao.getTpRepeatType()) {
            case 0:
                calendar.add(calendar.DAY_OF_MONTH, add);
                break;
            case 1:
                calendar.add(calendar.DAY_OF_MONTH, add * 7);
                break;
            default:
                int n2;
                int m2;
                int d2;
                // Month stepping is done by hand. For example, 15 November with add 3 gives m2 14,
                // which wraps to month 2 of the next year. The day is then capped at
                // DateFormateHelper.getmaxday for the target month.
                d2 = calendar.get(calendar.DAY_OF_MONTH);
                m2 = calendar.get(calendar.MONTH) + 1;
                n2 = calendar.get(calendar.YEAR);
                m2 = m2 + add;
                if(m2>12){
                    m2 = m2 - 12;
                    n2++;
                }
                calendar.set(calendar.DAY_OF_MONTH, d2 > DateFormateHelper.getmaxday(m2, n2) ? DateFormateHelper.getmaxday(m2, n2) : d2);
                calendar.set(calendar.MONTH,m2-1);
                calendar.set(calendar.YEAR, n2);
                break;
        }
        // The zone is switched to UTC before hour, minute, second and millisecond are cleared, so
        // the cleared fields are UTC fields.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
        calendar.set(GregorianCalendar.MINUTE, 0);
        calendar.set(GregorianCalendar.SECOND, 0);
        calendar.set(GregorianCalendar.MILLISECOND,0);
        Long longNextDueDate = calendar.getTimeInMillis();

        return longNextDueDate ;
    }
    /**
     * Returns the icon of the last user in userDaos whose ID equals tpuserfk, or null if none
     * matches. It also records that user in shareuserDao as a side effect.
     */
    private String getuser(String tpuserfk){
        String photo = null;
        for (int i=0;i<userDaos.size();i++){
            if (userDaos.get(i).getUserID().equals(tpuserfk)) {
                photo = userDaos.get(i).getUserIcon();
                shareuserDao=userDaos.get(i);
            }
        }
        return photo;
    }
    /**
     * Rounds to the nearest pixel; for example, 24 dp at density 2.0 gives 48.5, which is
     * truncated to 48.
     */
    public static int dip2px(Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
