/*
 * Shows a list of task lists as rows, followed by one extra row that offers to add a new list.
 * Each row shows the list's title, a count, its due date, icons for the shared members who are
 * still in the circle, and a status toggle. The constructor fixes the start of the current day and
 * the space-joined ID string of all members, and each row compares against these. Tapping the
 * status writes the new status through CircleDBHelper, sets MyApplication.needupdate, calls back
 * through TaskNotififidataset and then redraws the list.
 */
package com.obrevio.melleria.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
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
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.impletems.TaskNotififidataset;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ProjectItemAdapter extends BaseAdapter {
	private ArrayList<TaskDao> tasklist;
	private ArrayList<UserDao> userDaos;
	private CircleDBHelper db;
	private Activity context;
	private int duesoon;
	/**
	 * Start of today, used as the cut-off for overdue and due-soon colouring; it is fixed when the
	 * adapter is built and does not change while the adapter lives.
	 */
	private long nowmills;
	private TaskNotififidataset taskNotififidataset;
	/**
	 * Every member ID followed by a space, in userDaos order, e.g. "a b ". Rows compare their
	 * filtered share string against it to spot a list shared with the whole circle.
	 */
	private String allemails="";
	private String circleID;
	private UserDao userDao;
	/**
	 * Set by getuser as a side effect to the last member it matched, then read when a fallback
	 * icon is drawn.
	 */
	private UserDao shareuserDao;
	private int dip24;

	public ProjectItemAdapter(Activity contexts, ArrayList<TaskDao> taskDaos, ArrayList<UserDao> userDaos,
							  CircleDBHelper db, String circleID, UserDao userDao, int duesoon) {
		this.context = contexts;
		this.tasklist = taskDaos;
		this.duesoon = duesoon;
		this.userDaos = userDaos;
		this.db = db;
		this.circleID = circleID;
		this.userDao = userDao;
		GregorianCalendar gc = new GregorianCalendar();
		gc.set(Calendar.HOUR_OF_DAY, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MILLISECOND, 0);
		// Midnight local time, moved forward by the zone's raw offset, which ignores DST; at UTC+8
		// that adds 28,800,000 ms.
		gc.add(Calendar.MILLISECOND, TimeZone.getDefault().getRawOffset());
		nowmills = gc.getTimeInMillis();
		for(int i=0;i<userDaos.size();i++){
			allemails +=userDaos.get(i).getUserID()+" ";
		}
		// Icon size in pixels, worked out once here instead of once per icon.
		dip24 = dip2px(contexts, 24);
	}

	@Override
	public int getCount() {
		// One more than the number of lists, because the last position is the "add new list" row.
		return tasklist.size()+1;
	}

	public void setdata(ArrayList<TaskDao> taskDaos) {
		// Only swaps the reference, so the caller must still call notifyDataSetChanged for the
		// list to redraw.
		tasklist = taskDaos;

	}

	public void setimple(TaskNotififidataset taskNotififidataset) {
		// Must be set before any status tap, because the click handler calls getdate on it with no
		// null check.
		this.taskNotififidataset = taskNotififidataset;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled, so views are looked up only on inflation and cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_item, null);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.list_title);
			holder.date_tv = (TextView) convertView.findViewById(R.id.list_time);
			holder.num_tv = (TextView) convertView.findViewById(R.id.list_num);
			holder.user_lin = (LinearLayout) convertView.findViewById(R.id.menber_lin);
			holder.status_iv = (ImageView) convertView.findViewById(R.id.taskitem_comp_cb);
			holder.status_rl = (RelativeLayout) convertView.findViewById(R.id.taskitem_comp_rl);

			holder.project_rl = (RelativeLayout)convertView.findViewById(R.id.addproject_rl);
			holder.project_tv = (TextView)convertView.findViewById(R.id.list_addtitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position just past the last list is the add row. Its widgets are hidden and its
		// status area is disabled, so tapping it does nothing here.
		if(position==tasklist.size()){
			holder.project_rl.setVisibility(View.VISIBLE);
			holder.title_tv.setVisibility(View.GONE);
			holder.project_tv.setTextColor(context.getResources().getColor(R.color.circle_lightgray));
			holder.user_lin.setVisibility(View.GONE);
			holder.num_tv.setVisibility(View.GONE);
			holder.date_tv.setVisibility(View.GONE);
			holder.status_rl.setEnabled(false);
			holder.status_iv.setImageResource(R.drawable.task_addnewlist);
		}else{
			// A recycled add row may come back here, so every widget that branch changed is
			// restored.
			holder.status_rl.setEnabled(true);
			holder.project_rl.setVisibility(View.GONE);
			holder.title_tv.setVisibility(View.VISIBLE);
			holder.user_lin.setVisibility(View.VISIBLE);
			holder.num_tv.setVisibility(View.VISIBLE);
			holder.date_tv.setVisibility(View.VISIBLE);
			final TaskDao taskDao = tasklist.get(position);
			holder.title_tv.setText(taskDao.getTpTitle());
			int num = taskDao.getProjectnum();
			holder.num_tv.setText(num + "");

			// Member icons are added again on each bind, so any left from a recycled row must be
			// cleared first.
			holder.user_lin.removeAllViews();
			holder.date_tv.setText(DateFormateHelper.setdate(context, taskDao.getTpDueDate()));

			String shareemails= taskDao.getTpShareEmails();
			// Keeps only the shared IDs that still belong to circle members, rebuilt in the same
			// "id " format as allemails. With "a x b" and members a and b, the result is "a b ".
			if(shareemails!=null&&!shareemails.equals("")){
				String[] users = shareemails.split(" ");
				shareemails = "";
				for(int i=0;i<users.length;i++){
					boolean removebycircle = true;
					for(int j=0;j<userDaos.size();j++){
						if(users[i].equals(userDaos.get(j).getUserID())){
							removebycircle = false;
							break;
						}
					}

					if(!removebycircle){
						shareemails+=users[i]+" ";
					}
				}

			}

			Log.v("mtest",allemails+"sgare"+shareemails);
			if(shareemails!=null&&!shareemails.equals("")){
				// Matches only when every member is shared in the same order as userDaos. One
				// combined icon is then shown instead of a face for each person.
				if(allemails.equals(shareemails)){
					MyUserIcon iv = new MyUserIcon(context);
					iv.setinfo(shareuserDao, 3, true);

					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dip24,dip24);
					params.setMargins(dip2px(context, 5), 0, 0, 0);
					iv.setLayoutParams(params);
					holder.user_lin.addView(iv);
				}else{
					String[] users = shareemails.split(" ");
					int max;
					// At most three faces are drawn. Five shared users give three icons and a "+
					// 2" label.
					if(users.length>3){
						max = 3;
					}else{
						max=users.length;
					}

					for(int i=0;i<max;i++){
						MyUserIcon iv = new MyUserIcon(context);
						// getuser returns the icon data and also sets shareuserDao, so the
						// fallback below shows the member just looked up. If no member matched, it
						// shows whoever was set before.
						Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(getuser(users[i]), true);
						if(bitmap!=null){
							iv.setImageBitmap(bitmap);
						}else{
							iv.setinfo(shareuserDao, 3, false);
						}

						LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dip24,dip24);
						params.setMargins(dip2px(context, 5), 0, 0, 0);
						iv.setLayoutParams(params);
						holder.user_lin.addView(iv);
					}

					if(users.length>3){
						TextView tv = new TextView(context);
						tv.setText("+ "+(users.length-3));
						holder.user_lin.addView(tv);
					}
				}

			}

			if(taskDao.getTpStatus() ==1){
				holder.status_iv.setImageResource(R.drawable.yougou_hui);
				// setFlags replaces all paint flags. So the open branch must set ANTI_ALIAS_FLAG
				// to remove the strike-through that a recycled completed row left behind.
				holder.title_tv.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				holder.title_tv.getPaint().setFlags(
						Paint.ANTI_ALIAS_FLAG);
				holder.status_iv.setImageResource(R.drawable.task_status_drawable);
				// Past due is red. Due within duesoon days of today is yellow, including a due
				// time equal to nowmills. Anything later is gray. With duesoon 3 the window is
				// 259,200,000 ms.
				if(nowmills>taskDao.getTpDueDate()){
					holder.date_tv.setTextColor(context.getResources().getColor(R.color.tasks_red));
				}else{
					if(nowmills<=taskDao.getTpDueDate()&&(nowmills+duesoon*24*3600*1000)>=taskDao.getTpDueDate()){
						holder.date_tv.setTextColor(context.getResources().getColor(R.color.tasks_yellow));
					}else{
						if(taskDao.getTpDueDate()>nowmills){
							holder.date_tv.setTextColor(context.getResources().getColor(R.color.tasks_gray));
						}
					}
				}
			}
			
			holder.status_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Status 1 means done, so a tap flips between 1 and 0.
					if(taskDao.getTpStatus() ==1){
						justupdatestatus(taskDao, 0);
					}else{
						justupdatestatus(taskDao, 1);
						
						
						// Completing a list also marks each task returned by gettasksbypk for that
						// list's local key as done. Reopening leaves those tasks unchanged.
						ArrayList<TaskDao> taskDaos = db.gettasksbypk(
								circleID, taskDao.getTpLocalPK(),
								false, 1, taskDao.getTpShareEmails(),false);
								for (int i = 0; i < taskDaos.size(); i++) {
									TaskDao task  = taskDaos.get(i);
									justupdatestatus(task, 1);
								}
					}
					
					// The flag is set before the callback so that other screens can see the
					// change; the callback reloads the data and the list is then redrawn.
					MyApplication.needupdate = true;
							  
							  
							  taskNotififidataset.getdate();
							  notifyDataSetChanged();
				}
			});
		}

		
		return convertView;
	}

	/**
	 * Scans every member without stopping early, so if IDs repeat the last match wins. Returns
	 * null when no member matches.
	 */
	private String getuser(String userid) {
		String userIcon = null;
		for(int i=0;i<userDaos.size();i++){
			if(userDaos.get(i).getUserID().equals(userid)){
				userIcon  = userDaos.get(i).getUserIcon();
				shareuserDao  = userDaos.get(i);
			}
		}
		return userIcon;
	}

	class ViewHolder {
		private TextView title_tv;
		private TextView date_tv;
		private RelativeLayout project_rl;
		private TextView project_tv;
		private TextView num_tv;
		private LinearLayout user_lin;
		private RelativeLayout status_rl;
		private ImageView status_iv;

	}
	
	/**
	 * Finds the share IDs to store with the status change. A project uses its own; a task uses the
	 * first row found by its parent key, or null if none is found.
	 */
	private void justupdatestatus(TaskDao taskDao,int status){
		
		String shareUserID = null;
					
					if(taskDao.isTpIsProject()){
						shareUserID = taskDao.getTpShareEmails();
					}else{
						ArrayList<TaskDao> taskDaos = db.gettasksbylocalpk(
								userDao.getCircleID(), taskDao.getTpLocalFK());
						if(taskDaos.size()>0){
							shareUserID = taskDaos.get(0).getTpShareEmails();
						}	
					}
					
		db.updatestatus(taskDao.getTpCircleID(),
						 taskDao.getTpLocalPK(), status, taskDao.getTpTitle(),
						 userDao.getUserID(), userDao.getUserName(),shareUserID,taskDao.getTpLocalFK());
	}
	
	/**
	 * Rounds to the nearest pixel: 24 dp at density 2.0 gives 48.5, which becomes 48.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
