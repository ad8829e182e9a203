/*
 * Shows search results as an expandable list in which each group is a parent-task key and each
 * child is a task, and lets the user toggle a task's completion from its row. The constructor and
 * setdata pick colours from MyApplication.backtheme, and setdata also swaps in new data, refreshes
 * the list and expands every group on the given list view. Group and child lookups go from a
 * position to a key in mgroup, then to that key's list in alllist. A tap on the status area writes
 * through db via justupdatestatus, sets MyApplication.needupdate and calls getdate on the callback
 * given to setimplet, so setimplet must be called before any tap.
 */
package com.obrevio.melleria.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.impletems.TaskNotififidataset;

import java.util.ArrayList;
import java.util.TreeMap;

public class SearchTaskAdapter extends BaseExpandableListAdapter {
	
	private ArrayList<TaskDao> lists;
	private ArrayList<UserDao> userDaos;
	/**
	 * Maps each group key to its child tasks; mgroup holds the same keys in display order, so
	 * every key in mgroup needs an entry here.
	 */
	private TreeMap<String, ArrayList<TaskDao>> alllist = new TreeMap<String, ArrayList<TaskDao>>();
	private ArrayList<String> mgroup = new ArrayList<String>();

	private Activity context;
	private Typeface typeface;
	private CircleDBHelper db;
	private UserDao userDao;
	private String shoppingstring;
	private UserDao shareuserDao;
	private TaskNotififidataset taskNotififidataset;
	private Drawable privacydrawable;

	private int backcolor;
	private int textcolor;
	private int linecolor;
	private int graytextcolor;

	public SearchTaskAdapter(Activity context, TreeMap<String, ArrayList<TaskDao>> alllist, ArrayList<TaskDao> lists,
			ArrayList<String> mgroup, ArrayList<UserDao> userDaos, CircleDBHelper db, UserDao userDao,
			Typeface typeface) {
		super();
		this.context = context;
		this.lists = lists;
		this.alllist = alllist;
		this.mgroup = mgroup;
		this.userDaos = userDaos;
		this.typeface = typeface;
		this.userDao = userDao;
		this.db = db;
		shoppingstring = context.getResources().getString(R.string.main_shopping);
		// Colours and the privacy icon are resolved from the theme flag once here; setdata
		// re-reads the colours but keeps this drawable.
		if (MyApplication.backtheme) {
			backcolor = context.getResources().getColor(R.color.blacktheme);
			textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
			linecolor = context.getResources().getColor(R.color.blackline_color);
			graytextcolor = context.getResources().getColor(R.color.blackgraytext);
			privacydrawable = context.getResources().getDrawable(R.drawable.privacywhite_iv);
		} else {
			backcolor = context.getResources().getColor(R.color.white);
			textcolor = context.getResources().getColor(R.color.circle_black);
			linecolor = context.getResources().getColor(R.color.line_color);
			graytextcolor = context.getResources().getColor(R.color.circle_gray);
			privacydrawable = context.getResources().getDrawable(R.drawable.privacy_iv);
		}

	}

	// update all data
	public void setdata(TreeMap<String, ArrayList<TaskDao>> alllist, ArrayList<TaskDao> lists, ArrayList<String> mgroup,
			ExpandableListView taskelv) {
		this.alllist = alllist;
		this.lists = lists;
		this.mgroup = mgroup;
		if (MyApplication.backtheme) {
			backcolor = context.getResources().getColor(R.color.blacktheme);
			textcolor = context.getResources().getColor(R.color.blackthemetextcolor);
			linecolor = context.getResources().getColor(R.color.blackline_color);
			graytextcolor = context.getResources().getColor(R.color.blackgraytext);
		} else {
			backcolor = context.getResources().getColor(R.color.white);
			textcolor = context.getResources().getColor(R.color.circle_black);
			linecolor = context.getResources().getColor(R.color.line_color);
			graytextcolor = context.getResources().getColor(R.color.circle_gray);
		}
		// The refresh comes before expanding, so the list already knows the new group count when
		// groups are expanded by index.
		notifyDataSetChanged();
		// Every group starts expanded; with three keys, groups 0, 1 and 2 are expanded.
		for (int i = 0; i < mgroup.size(); i++) {
			taskelv.expandGroup(i);
		}
	}

	public void setimplet(TaskNotififidataset taskNotififidataset) {

		this.taskNotififidataset = taskNotififidataset;
	}

	@Override
	public int getGroupCount() {
		return mgroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A key with no entry in alllist makes get return null, and size() then throws a
		// NullPointerException.
		return alllist.get(mgroup.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mgroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return alllist.get(mgroup.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds returns false, so the list does not match rows
		// by id across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// A fresh group layout is inflated on every call, so nothing from convertView carries
		// over.
		convertView = inflater.inflate(R.layout.notegroup, null);

		RelativeLayout all_rl = (RelativeLayout) convertView.findViewById(R.id.all_rl);
		TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);
		ImageView privacy_iv = (ImageView) convertView.findViewById(R.id.privacy_iv);
		title_tv.setTypeface(typeface);
		// the group key is the parent task's local PK; show its title instead
		String key = this.mgroup.get(groupPosition);
		boolean ispublicevent = false;
		privacy_iv.setImageDrawable(privacydrawable);
		// Linear search for the task whose local PK equals the group key; the first match supplies
		// the title and privacy state, and the loop stops there. If nothing matches, the raw key
		// is shown as the title.
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).getTpLocalPK().equals(key)) {
				key = lists.get(i).getTpTitle();
				if (lists.get(i).getDataSpareField2() != null) {
					// Only the value "1" in DataSpareField2 shows the privacy icon; null or any
					// other value hides it.
					if (lists.get(i).getDataSpareField2().equals("1")) {
						privacy_iv.setVisibility(View.VISIBLE);
						ispublicevent = true;
					} else {
						privacy_iv.setVisibility(View.GONE);
					}
				} else {
					privacy_iv.setVisibility(View.GONE);
				}
				break;
			}
		}
		// Also hides the icon when no task matched the key, since the loop then never touched its
		// visibility.
		if (!ispublicevent) {
			privacy_iv.setVisibility(View.GONE);
		}

		// The card background is set only on a pad in the dark theme; in every other case the
		// layout's own background stays.
		if (MyApplication.ispad) {
			if (MyApplication.backtheme) {
				all_rl.setBackgroundColor(context.getResources().getColor(R.color.blackthemecard));
			}
		}
		title_tv.setText(key);
		title_tv.setTextColor(textcolor);
		// fab_type 0 marks group rows and 1 marks child rows, so code that reads the tag can tell
		// them apart.
		convertView.setTag(R.id.fab_type, 0);
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		// The holder is stored in the view's tag, so a recycled row skips the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.searchtaskitem, null);
			holder.title_tv = (TextView) convertView.findViewById(R.id.tasktitle_tv);
			holder.status_iv = (ImageView) convertView.findViewById(R.id.taskitem_comp_cb);
			holder.status_rl = (RelativeLayout) convertView.findViewById(R.id.taskitem_comp_rl);
			holder.priority_iv = (ImageView) convertView.findViewById(R.id.proiroty_iv);
			holder.alert_iv = (ImageView) convertView.findViewById(R.id.alert_iv);
			holder.line_tv = (TextView) convertView.findViewById(R.id.task_line);
			holder.left_rl = (RelativeLayout) convertView.findViewById(R.id.left_rl);
			holder.all_lin = (LinearLayout) convertView.findViewById(R.id.all_lin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The type and both positions are re-tagged on every bind, so a recycled row always
		// carries its current group and child position.
		convertView.setTag(R.id.fab_type, 1);
		convertView.setTag(R.id.fab_childposition, childPosition);
		convertView.setTag(R.id.fab_groupposition, groupPosition);
		final TaskDao taskDao = alllist.get(mgroup.get(groupPosition)).get(childPosition);
		holder.line_tv.setBackgroundColor(linecolor);
		// The plain title is set first so a recycled row loses any strikethrough left from a
		// completed task; status 1 replaces it below.
		holder.title_tv.setText(taskDao.getTpTitle());
		// Parent tasks hide the left area; child tasks show it.
		if (taskDao.isIsparenttask()) {
			holder.left_rl.setVisibility(View.GONE);
		} else {
			holder.left_rl.setVisibility(View.VISIBLE);
		}
		// A priority of 0 hides the star, and any other value shows the selected star.
		if (taskDao.getTpNewPriority() == 0) {
			holder.priority_iv.setImageResource(R.drawable.wujiaoxing);
			holder.priority_iv.setVisibility(View.GONE);
		} else {
			holder.priority_iv.setVisibility(View.VISIBLE);
			holder.priority_iv.setImageResource(R.drawable.wujiaoxing_sel);
		}
		// Status 1 counts as completed: grey check icon, strikethrough over the whole title (a
		// five-letter title spans 0 to 5) and grey text. Any other status gets the normal colour
		// and icon.
		if (taskDao.getTpStatus() == 1) {
			holder.status_iv.setImageResource(R.drawable.yougou_hui);
			if (taskDao.getTpTitle() != null) {
				SpannableString spanString = new SpannableString(taskDao.getTpTitle());
				StrikethroughSpan span = new StrikethroughSpan();
				spanString.setSpan(span, 0, taskDao.getTpTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.title_tv.setText(spanString);
			}

			holder.title_tv.setTextColor(graytextcolor);
		} else {
			holder.title_tv.setTextColor(textcolor);
			holder.status_iv.setImageResource(R.drawable.task_status_drawable);
		}
		// The alert icon shows only when DataSpareField3 is non-null and non-empty.
		if (taskDao.getDataSpareField3() != null) {
			if (!taskDao.getDataSpareField3().equals("")) {
				holder.alert_iv.setVisibility(View.VISIBLE);
			} else {
				holder.alert_iv.setVisibility(View.GONE);
			}
		} else {
			holder.alert_iv.setVisibility(View.GONE);
		}
		// A new listener is set on each bind and captures this row's task, so a recycled row never
		// acts on its previous task.
		holder.status_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a completed task reopens it (status 0); for a non-parent task, the task
				// looked up by its local FK is also reopened if it was completed.
				if (taskDao.getTpStatus() == 1) {

					justupdatestatus(taskDao, 0);
					if (!taskDao.isIsparenttask()) {
						// 判断是否来自购物清单然后去改变状态
						ArrayList<TaskDao> shopdata = db.gettasksbylocalpk(taskDao.getTpCircleID(),
								taskDao.getTpLocalFK());
						if (shopdata.size() > 0) {
							// Only the first task returned for the FK is considered.
							TaskDao task = shopdata.get(0);
							if (task.getTpStatus() == 1) {
								justupdatestatus(task, 0);

							}
						}
					}
				} else {
					// 判断下如果是父任务的话把所有的子任务做更新
					if (taskDao.isIsparenttask()) {
						// For a parent being completed, the parent and each child still at status
						// 0 are set to 1; a null or empty child list completes only the parent.
						ArrayList<TaskDao> childdatas = db.gettasksbypk(taskDao.getTpCircleID(),
								taskDao.getTpLocalPK(), true, 1, null, false);
						if (childdatas != null) {
							if (childdatas.size() > 0) {
								justupdatestatus(taskDao, 1);
								for (int j = 0; j < childdatas.size(); j++) {
									if (childdatas.get(j).getTpStatus() == 0) {
										justupdatestatus(childdatas.get(j), 1);
									}
								}
							} else {
								justupdatestatus(taskDao, 1);
							}
						} else {
							justupdatestatus(taskDao, 1);
						}
					} else {
						justupdatestatus(taskDao, 1);
					}

				}

				// Runs after either branch; if setimplet was never called, taskNotififidataset is
				// null and this call throws.
				MyApplication.needupdate = true;
				taskNotififidataset.getdate();
			}
		});
		return convertView;
	}

	/**
	 * Writes the new status with the task's circle id, local PK, title and local FK, and the
	 * current user's id and name from userDao.
	 */
	private void justupdatestatus(TaskDao taskDao, int status) {
		db.updatestatus(taskDao.getTpCircleID(), taskDao.getTpLocalPK(), status, taskDao.getTpTitle(),
				userDao.getUserID(), userDao.getUserName(), null, taskDao.getTpLocalFK());
	}

	/**
	 * Rounds dp to pixels by adding 0.5 before truncating: 10dp at density 2.75 gives 27.5 + 0.5 =
	 * 28.0, so 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		private TextView title_tv;
		private ImageView status_iv;
		private RelativeLayout status_rl;
		private ImageView priority_iv;
		private ImageView alert_iv;
		TextView line_tv;
		private RelativeLayout left_rl;
		LinearLayout all_lin;
	}

}
