/*
 * Drives a list of tasks where each task row shows a completion toggle, a priority star and a
 * title, and one extra row at the end holds four bulk buttons. The host pushes a new list and
 * flags through the set methods, each of which ends with notifyDataSetChanged so getCount and
 * getView redraw from the stored state. Tapping a task's status writes the flipped status to the
 * database and then calls the host's statuschange. The bulk buttons route through onClick to the
 * host's check, uncheck, hide and delete actions.
 */
package com.obrevio.melleria.large.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.obrevio.melleria.impletems.LargeTaskImplement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TaskItemAdapter extends BaseAdapter implements OnClickListener{
    private Activity context;
    private ArrayList<TaskDao> tasks = new ArrayList<TaskDao>();
    private CircleDBHelper db;
    private UserDao userDao;
    private LargeTaskImplement implement;
    /**
     * Flags shared by getCount and getView. The four show flags choose active or greyed icons in
     * the action row, hasdata keeps that row when the list is empty, isedit drops it and enables
     * selection highlighting, and issort with isuncompletedup filters out completed tasks.
     */
    private boolean showcheck, showuncheck, showremove, showcompleted, hasdata, isedit, issort, isuncompletedup;
    private boolean smalltext;
    private boolean isenglish, issmallpadd;
    
	/**
	 * Keeps the caller's list as given, with no filtering, because issort starts false.
	 */
	public TaskItemAdapter(Activity context, ArrayList<TaskDao> tasks, CircleDBHelper db, UserDao userDao, LargeTaskImplement implement, boolean smalltext, boolean isenglish, boolean issmallpadd) {
		this.context = context;
		this.tasks = tasks;
		this.db = db;
		this.userDao = userDao;
		this.implement = implement;
		this.smalltext=smalltext;
		this.isenglish=isenglish;
		this.issmallpadd=issmallpadd;
	}
	
	/**
	 * Updates only the button flags and does not call notifyDataSetChanged, so the action row
	 * shows them on its next redraw.
	 */
	public void setbuttonenable(boolean showuncheck, boolean showcheck, boolean showcompleted, boolean showremove){
		this.showcheck = showcheck;
		this.showuncheck = showuncheck;
		this.showremove = showremove;
		this.showcompleted = showcompleted;
	}
	
	public void setdata(ArrayList<TaskDao> tasks, boolean showuncheck, boolean showcheck, boolean showcompleted, 
			boolean showremove, boolean hasdata, boolean isedit){
		// In sort mode with isuncompletedup set, only tasks whose status is not 1 are kept, in a
		// new list so the caller's list is left whole. Otherwise the caller's list is shared by
		// reference.
		if (issort && isuncompletedup){
			this.tasks = new ArrayList<TaskDao>();
			for (int i = 0; i < tasks.size(); i++) {
				if (tasks.get(i).getTpStatus() != 1) {
					this.tasks.add(tasks.get(i));
				}
			} 
		} else {
			this.tasks = tasks;
		}
		
		this.hasdata = hasdata;
		this.showcheck = showcheck;
		this.showuncheck = showuncheck;
		this.showremove = showremove;
		this.showcompleted = showcompleted;
		this.isedit = isedit;
		notifyDataSetChanged();
	}
	
	/**
	 * Swaps the list and edit mode but keeps the current button flags and hasdata.
	 */
	public void setlongclickdata(ArrayList<TaskDao> tasks, boolean isedit){
		if (issort && isuncompletedup){
			this.tasks = new ArrayList<TaskDao>();
			for (int i = 0; i < tasks.size(); i++) {
				if (tasks.get(i).getTpStatus() != 1) {
					this.tasks.add(tasks.get(i));
				}
			} 
		} else {
			this.tasks = tasks;
		}
		this.isedit = isedit;
		notifyDataSetChanged();
	}
	
	public void setsortokdata(ArrayList<TaskDao> tasks, boolean showuncheck, boolean showcheck, boolean showcompleted, 
			boolean showremove, boolean hasdata, boolean isedit, boolean issort){
		// issort is stored before the filter test below, so the new value decides whether
		// completed tasks are dropped.
		this.issort = issort;
		this.hasdata = hasdata;
		this.showcheck = showcheck;
		this.showuncheck = showuncheck;
		this.showremove = showremove;
		this.showcompleted = showcompleted;
		this.isedit = isedit;
		if (issort && isuncompletedup){
			this.tasks = new ArrayList<TaskDao>();
			for (int i = 0; i < tasks.size(); i++) {
				if (tasks.get(i).getTpStatus() != 1) {
					this.tasks.add(tasks.get(i));
				}
			} 
		} else {
			this.tasks = tasks;
		}
		notifyDataSetChanged();
	}
	
	public void setsort(ArrayList<TaskDao> tasks, boolean issort, boolean isedit, boolean isuncompletedup){
		this.issort = issort;
		this.isedit = isedit;
		// The only setter of isuncompletedup, so completed tasks can be hidden during sorting only
		// after this has been called.
		this.isuncompletedup = isuncompletedup;
		if (issort && isuncompletedup){
			this.tasks = new ArrayList<TaskDao>();
			for (int i = 0; i < tasks.size(); i++) {
				if (tasks.get(i).getTpStatus() != 1) {
					this.tasks.add(tasks.get(i));
				}
			} 
		} else {
			this.tasks = tasks;
		}
		notifyDataSetChanged();
	}
 
	
	@Override
	public int getCount() {
		// In edit mode there is no action row, so the count is just the tasks. Otherwise one row
		// is added: 3 tasks give 4 rows, with positions 0 to 2 as tasks and 3 as the action row.
		// An empty list gives a lone action row only when hasdata is true, and no rows at all
		// otherwise.
		if (isedit){
			return tasks.size();
		} else {
			if (tasks.size() > 0){
				return tasks.size() + 1;
			} else {
				if (hasdata){
					return 1;
				} else {
					return 0;
				}
			}
		}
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
		// The last row holds the bulk action buttons
		if (tasks.size() == 0 || position == tasks.size()) {
			// A fresh layout is inflated for the action row every time, instead of reusing
			// convertView.
			convertView = LayoutInflater.from(context).inflate(R.layout.taskclickitem, null);
			LinearLayout checkall = (LinearLayout) convertView.findViewById(R.id.checkall);
			LinearLayout uncheckall = (LinearLayout) convertView.findViewById(R.id.uncheckall);
			LinearLayout hidecheck = (LinearLayout) convertView.findViewById(R.id.hidecheck);
			LinearLayout removecheck = (LinearLayout) convertView.findViewById(R.id.removecheck);
			
			ImageView checkall_iv = (ImageView) convertView.findViewById(R.id.checkall_iv);
			ImageView uncheckall_iv = (ImageView) convertView.findViewById(R.id.uncheckall_iv);
			ImageView hidecheck_iv = (ImageView) convertView.findViewById(R.id.hidecheck_iv);
			ImageView removecheck_iv = (ImageView) convertView.findViewById(R.id.removecheck_iv);
			
			TextView checkall_tv = (TextView)convertView.findViewById(R.id.checkall_tv);
			TextView uncheckall_tv = (TextView)convertView.findViewById(R.id.uncheckall_tv);
			TextView hidecheck_tv = (TextView)convertView.findViewById(R.id.hidecheck_tv);
			TextView removecheck_tv = (TextView)convertView.findViewById(R.id.removecheck_tv);
			// setTextSize without a unit takes scaled pixels, so the labels become 10sp.
			if(smalltext){
				checkall_tv.setTextSize(10);
				uncheckall_tv.setTextSize(10);
				hidecheck_tv.setTextSize(10);
				removecheck_tv.setTextSize(10);			
			}
			// The four labels are hidden only for the combination of non-English and small
			// padding, which leaves just the icons.
			if(!isenglish&&issmallpadd){
				checkall_tv.setVisibility(View.GONE);
				uncheckall_tv.setVisibility(View.GONE);
				hidecheck_tv.setVisibility(View.GONE);
				removecheck_tv.setVisibility(View.GONE);
			}else{
				checkall_tv.setVisibility(View.VISIBLE);
				uncheckall_tv.setVisibility(View.VISIBLE);
				hidecheck_tv.setVisibility(View.VISIBLE);
				removecheck_tv.setVisibility(View.VISIBLE);
			}
			// These defaults stay in effect for any theme value outside 0 to 3, since the default
			// branch leaves them unchanged.
			int uncheckall_rs=R.drawable.uncheckall_bl;
			int checkall_rs=R.drawable.checkall_bl;
			int hidecheck_rs=R.drawable.hidecheck_bl;
			int removecheck_rs=R.drawable.removecheck_bl;
			switch (MyApplication.whichtheme) {
			case 0:
				uncheckall_rs=R.drawable.uncheckall_bl;
				checkall_rs=R.drawable.checkall_bl;
				hidecheck_rs=R.drawable.hidecheck_bl;
				removecheck_rs=R.drawable.removecheck_bl;
				break;
			case 1:
				uncheckall_rs=R.drawable.uncheckall_or;
				checkall_rs=R.drawable.checkall_or;
				hidecheck_rs=R.drawable.hidecheck_or;
				removecheck_rs=R.drawable.removecheck_or;
				break;
			case 2:
				uncheckall_rs=R.drawable.uncheckall_gr;
				checkall_rs=R.drawable.checkall_gr;
				hidecheck_rs=R.drawable.hidecheck_gr;
				removecheck_rs=R.drawable.removecheck_gr;
				break;
			case 3:
				uncheckall_rs=R.drawable.uncheckall_pu;
				checkall_rs=R.drawable.checkall_pu;
				hidecheck_rs=R.drawable.hidecheck_pu;
				removecheck_rs=R.drawable.removecheck_pu;
				break;
			default:
				break;
			}
			if (showuncheck){
				
				uncheckall_iv.setImageResource(uncheckall_rs);
			} else {
				uncheckall_iv.setImageResource(R.drawable.uncheckall_unable);
			}
			if (showcheck){
				checkall_iv.setImageResource(checkall_rs);
			} else {
				checkall_iv.setImageResource(R.drawable.checkall_unable);
			}
			
			// The hide button's label also flips, between the hide text and the show text, so the
			// same button toggles the visibility of completed tasks.
			if (showcompleted){
				hidecheck_tv.setText(R.string.listhidecheck);
				hidecheck_iv.setImageResource(hidecheck_rs);
			} else {
				hidecheck_tv.setText(R.string.listshowcheck);
				hidecheck_iv.setImageResource(R.drawable.hidecheckunable);
			}
			
			if (showremove){
				removecheck_iv.setImageResource(removecheck_rs);
			} else {
				removecheck_iv.setImageResource(R.drawable.removecheck_unable);
			}
			
			// The adapter itself listens to all four buttons, and its onClick tells them apart by
			// view id.
			checkall.setOnClickListener(this);
			uncheckall.setOnClickListener(this);
			hidecheck.setOnClickListener(this);
			removecheck.setOnClickListener(this);
			
			// The action row is tagged 2 and task rows are tagged 1 under the same key, to mark
			// which of the two layouts a view holds.
			convertView.setTag(R.id.fab_groupposition, 2);
		} else {
			
			ViewHolder holder = null;
			if (convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.largetaskitem, null);
				holder = new ViewHolder();
				holder.status_iv = (ImageView)convertView.findViewById(R.id.taskitem_comp_cb);
				holder.priority_iv = (ImageView)convertView.findViewById(R.id.proiroty_iv);
				holder.title_tv = (TextView)convertView.findViewById(R.id.task_title);
				holder.status_rl = (RelativeLayout) convertView.findViewById(R.id.taskitem_comp_rl);
				holder.all_Lin = (RelativeLayout)convertView.findViewById(R.id.all_lin);
				holder.sort_rl = (RelativeLayout) convertView.findViewById(R.id.list_sort_rl);
				convertView.setTag(holder);
			} else {
				if (convertView.getTag(R.id.fab_groupposition).equals("1")){
					holder = (ViewHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(context).inflate(R.layout.largetaskitem, null);
					holder = new ViewHolder();
					holder.status_iv = (ImageView)convertView.findViewById(R.id.taskitem_comp_cb);
					holder.priority_iv = (ImageView)convertView.findViewById(R.id.proiroty_iv);
					holder.title_tv = (TextView)convertView.findViewById(R.id.task_title);
					holder.status_rl = (RelativeLayout) convertView.findViewById(R.id.taskitem_comp_rl);
					holder.all_Lin = (RelativeLayout)convertView.findViewById(R.id.all_lin);
					holder.sort_rl = (RelativeLayout) convertView.findViewById(R.id.list_sort_rl);
					convertView.setTag(holder);
				}
			}
			convertView.setTag(R.id.fab_groupposition, 1);
			// Position maps directly into tasks, because getView only reaches here when position
			// is less than tasks.size().
			final TaskDao taskDao = tasks.get(position);
			holder.title_tv.setText(taskDao.getTpTitle());
			
			// While sorting, the sort handle is shown and the status area is disabled, so taps
			// made during reordering do not toggle completion.
			if (issort){
				holder.sort_rl.setVisibility(View.VISIBLE);
				holder.status_rl.setEnabled(false);
			} else {
				holder.sort_rl.setVisibility(View.GONE);
				holder.status_rl.setEnabled(true);
			}
			
			// Only in edit mode does each task's own selection flag pick the highlight colour.
			// Outside edit mode every row is white, whatever that flag holds.
			if (isedit){
				if (taskDao.isIsedit()){
					holder.all_Lin.setBackgroundColor(context.getResources().getColor(R.color.selected_color));
				} else {
					holder.all_Lin.setBackgroundColor(context.getResources().getColor(R.color.white));
				}
			} else {
					holder.all_Lin.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			
			// A priority of 0 hides the star, and any other value shows the selected star.
			if (taskDao.getTpNewPriority() == 0) {
				holder.priority_iv.setImageResource(R.drawable.wujiaoxing);
				holder.priority_iv.setVisibility(View.GONE);
			} else {
				holder.priority_iv.setVisibility(View.VISIBLE);
				holder.priority_iv.setImageResource(R.drawable.wujiaoxing_sel);
			}
			
			// A status of 1 is drawn as completed: grey text with a strikethrough over the whole
			// title. A null title skips the span and keeps whatever setText was given above.
			if (taskDao.getTpStatus() == 1){
				holder.status_iv.setImageResource(R.drawable.yougou_hui);
				if (taskDao.getTpTitle() != null){
					SpannableString sp=new SpannableString(taskDao.getTpTitle());  
					sp.setSpan(new StrikethroughSpan(), 0, taskDao.getTpTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
					holder.title_tv.setText(sp);
				}
				holder.title_tv.setTextColor(context.getResources().getColor(R.color.circle_gray));
			} else {
				holder.title_tv.setTextColor(context.getResources().getColor(R.color.circle_black));
				holder.status_iv.setImageResource(R.drawable.task_status_drawable);
			}
			
			// A new listener is attached on each bind so that it captures this row's taskDao.
			// Status 1 becomes 0 and anything else becomes 1.
			holder.status_rl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (taskDao.getTpStatus() == 1){
						justupdatestatus(taskDao, 0);
					} else {
						justupdatestatus(taskDao, 1);
					}
					
					// The adapter does not change taskDao's status in memory. The row only shows
					// the new state once the host reloads the list in statuschange and pushes it
					// back.
					if (implement != null){
						implement.statuschange();
					}
				}
			});
		}
		return convertView;
	}
	
	
	
	/**
	 * Resolves the share emails to pass along with the status write. A project task supplies its
	 * own emails. Other tasks take them from the first task that the database returns for this
	 * task's local FK, or pass null when the lookup is empty.
	 */
	private void justupdatestatus(TaskDao tasksDao, int status){
		String emails = null;
		if (tasksDao.isTpIsProject()){
			emails = tasksDao.getTpShareEmails();
		} else {
			ArrayList<TaskDao> tasksDaos = db.gettasksbylocalpk(userDao.getCircleID(), tasksDao.getTpLocalFK());
			if (tasksDaos.size() > 0){
				emails = tasksDaos.get(0).getTpShareEmails();
			}
		}
		
		// Writes the new status keyed by circle ID and local PK, and also passes the title, the
		// acting user's ID and name, the emails and the FK.
		db.updatestatus(tasksDao.getTpCircleID(), tasksDao.getTpLocalPK(), status
				, tasksDao.getTpTitle(), userDao.getUserID(), 
				userDao.getUserName(), emails, tasksDao.getTpLocalFK());
		
	}
	
	private void inserttask(TaskDao tasksDao) {
		tasksDao.setSyncstatus(1);
		db.inserttask(tasksDao, true, userDao.getUserID(), userDao.getUserName(), null);
	}
	
	private long getnewdate(TaskDao tasksDao) {
		GregorianCalendar calendar = new GregorianCalendar();
		if (tasksDao.isTpDueDateNo()) {
			calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
			calendar.setTimeInMillis(tasksDao.getTpDueDate());		
		}
		int repeat_cycle = tasksDao.getTpRepeatCycle() + 1;
		int repeat = tasksDao.getTpRepeatType();
		if (repeat == 0) {
			calendar.add(Calendar.DAY_OF_MONTH, repeat_cycle);
		} else if (repeat == 1) {
			calendar.add(Calendar.DAY_OF_MONTH, repeat_cycle * 7);
		} else {
			int tomonth = (calendar.get(GregorianCalendar.MONTH) + 1);
			int toyear = calendar.get(GregorianCalendar.YEAR);
			int dayofmonth = calendar.get(GregorianCalendar.DAY_OF_MONTH);
			int newmonth = tomonth + repeat_cycle;
			if (newmonth > 12) {
				newmonth = newmonth - 12;
				toyear = toyear + 1;
			}
			int maxday = DateFormateHelper.getmaxday(newmonth, toyear);
			calendar.set(GregorianCalendar.DAY_OF_MONTH, (dayofmonth > maxday) ? maxday : dayofmonth);
			calendar.set(GregorianCalendar.MONTH, newmonth - 1);
			calendar.set(GregorianCalendar.YEAR, toyear);
		}
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);	
		return calendar.getTimeInMillis();
	}
	

	/**
	 * Caches one task row's views, which are looked up once when the row is inflated.
	 */
	class ViewHolder { 
		private ImageView status_iv;
		RelativeLayout all_Lin;
		private TextView title_tv;
		private ImageView priority_iv;
		private RelativeLayout status_rl, sort_rl;
	}

	/**
	 * Dispatches the four action-row buttons to the host by view id. Each call is skipped when no
	 * host implementation was given, and any other id does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.checkall:
			if (implement != null){
				implement.checkaction();
			}
			break;
		case R.id.uncheckall:
			if (implement != null){
				implement.uncheckaction();
			}
			break;
		case R.id.hidecheck:
			if (implement != null){
				implement.hideaction();
			}
			break;
		case R.id.removecheck:
			if (implement != null){
				implement.deleteaction();
			}
			break;
		}
	}
}
