/*
 * Shows shopping items, each a TaskDao, with a check box, a priority star and an edit-mode
 * highlight. A tap on the check box flips the item between done and open. The tap writes the new
 * status through CircleDBHelper, sets MyApplication.needupdate, and then calls refresh on the
 * LongClickInterface set via setimplent.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.impletems.LongClickInterface;

import java.util.ArrayList;

public class ShoppingAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<TaskDao> taskDaos;
    /**
     * True while the list is in edit mode. It is set only through setdata and is false until then.
     */
    private boolean isedit;
    private CircleDBHelper db;
    private UserDao userDao;
    private LongClickInterface longClickInterface;
    public ShoppingAdapter(Activity activity,
                           ArrayList<TaskDao> taskDaos, CircleDBHelper db, UserDao userDao) {
        context=activity;
        this.taskDaos=taskDaos;
        this.db=db;
        this.userDao=userDao;
    }
    /**
     * Replaces the list and the edit flag together and redraws. The list is held as given, not
     * copied.
     */
    public void setdata(ArrayList<TaskDao> taskDaos,boolean isedit){
        this.taskDaos=taskDaos;
        this.isedit=isedit;
        notifyDataSetChanged();
    }

    /**
     * Must be called before any check box is tapped, because the click handler calls refresh on
     * this object.
     */
    public void setimplent(LongClickInterface longClickInterface){
        this.longClickInterface=longClickInterface;
    }
    @Override
    public int getCount() {
        return taskDaos.size();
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
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.shoppingitem, null);
            holder = new ViewHolder();
            holder.status_iv=(ImageView)convertView.findViewById(R.id.taskitem_comp_cb);
            holder.status_rl=(RelativeLayout)convertView.findViewById(R.id.taskitem_comp_rl);
            holder.title_tv=(TextView)convertView.findViewById(R.id.shopping_title);
            holder.priority_iv = (ImageView)convertView.findViewById(R.id.priority_iv);
            holder.all_rl = (RelativeLayout)convertView.findViewById(R.id.task_allrl);
            holder.all_Lin=(RelativeLayout)convertView.findViewById(R.id.all_lin);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        final TaskDao taskDao=taskDaos.get(position);
        holder.title_tv.setText(taskDao.getTpTitle());
        // In edit mode the check box area is disabled so taps cannot change status, and rows whose
        // TaskDao is marked as selected get the selected colour. Outside edit mode every row is
        // white.
        if (isedit) {
            holder.status_rl.setEnabled(false);
            if (taskDao.isIsedit()) {
                holder.all_Lin.setBackgroundColor(context.getResources().getColor(R.color.selected_color));
            }else {
                holder.all_Lin.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }else {
            holder.status_rl.setEnabled(true);
            holder.all_Lin.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Priority 0 hides the star; any other value shows the filled star.
        if (taskDao.getTpNewPriority()==0){
            holder.priority_iv.setImageResource(R.drawable.wujiaoxing);
            holder.priority_iv.setVisibility(View.GONE);
        }else{
            holder.priority_iv.setImageResource(R.drawable.wujiaoxing_sel);
            holder.priority_iv.setVisibility(View.VISIBLE);
        }
        // Status 1 means done, shown with a grey tick and a grey struck-through title. Both
        // branches set the colour and the icon because a recycled row may still carry the other
        // state.
        if (taskDao.getTpStatus()==1){
            holder.status_iv.setImageResource(R.drawable.yougou_hui);
            SpannableString sps = new SpannableString(taskDao.getTpTitle());
            sps.setSpan(new StrikethroughSpan(),0,taskDao.getTpTitle().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title_tv.setText(sps);
            holder.title_tv.setTextColor(context.getResources().getColor(R.color.circle_gray));
        }else{
            holder.title_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
            holder.status_iv.setImageResource(R.drawable.task_status_drawable);
        }
        // The listener captures this row's TaskDao and is replaced on every rebind. Status 1
        // becomes 0, and any other status becomes 1.
        holder.status_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskDao.getTpStatus()==1){
                    justupdatestatus(taskDao,0);
                }else{
                    justupdatestatus(taskDao,1);
                }
                MyApplication.needupdate=true;
                longClickInterface.refresh();
            }
        } );

        return convertView;
    }
    class ViewHolder {
        private ImageView status_iv;
        private RelativeLayout status_rl;
        private TextView title_tv;
        private ImageView  priority_iv;
        private RelativeLayout all_rl ;
        private RelativeLayout all_Lin;

    }

    /**
     * Writes the new status for the item, keyed by its circle ID and local primary key, and tags
     * the change with the current user's ID and name and the item's parent key.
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
        // Share e-mails are looked up but not passed on for shopping items
        db.updatestatus(taskDao.getTpCircleID(), taskDao.getTpLocalPK(),  status,taskDao.getTpTitle(), userDao.getUserID(), userDao.getUserName(),null,taskDao.getTpLocalFK());
    }
}
