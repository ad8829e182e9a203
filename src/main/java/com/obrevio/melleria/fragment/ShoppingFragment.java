/*
 * Shows one circle's shopping-list items in a list and lets the user add, open, check, uncheck and
 * delete them. onCreate reads the user and circle IDs from preferences and opens CircleDBHelper.
 * onCreateView loads the rows on a background thread and posts message 0 to the handler, which
 * builds the adapter on the main thread. A long click puts this fragment and the host activity's
 * title bar into an edit mode, where taps toggle a per-row selection flag that the completed,
 * uncompleted and delete buttons act on; Done leaves that mode. Status changes, inserts and
 * deletes write through CircleDBHelper, then reload taskDaos through initdata, either directly or
 * via refresh.
 */
package com.obrevio.melleria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.adapter.ShoppingAdapter;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.setview.LongClick;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ShoppingFragment extends Fragment implements LongClickInterface,
		OnClickListener,ActivityInterface {

	private CircleDBHelper db;
	private ListView lv;
	/**
	 * Rows currently shown. initdata replaces this list as a whole. In edit mode each TaskDao's
	 * isIsedit flag marks whether the user has selected that row.
	 */
	private ArrayList<TaskDao> taskDaos;
	private LinearLayout show_lin;
	private ShoppingAdapter adapter;
	/**
	 * Passed to gettasksbypk as a filter. The more-menu entry flips it, and it also picks that
	 * entry's label: true shows the "hide completed" text.
	 */
	private boolean showcom = true;
	private UserDao userDao;
	private String userID,circleID;
	/**
	 * Fixed key of this list. It is used to load its rows and is stored as the LocalFK of every
	 * item created here, so new items reappear on the next load.
	 */
	private String shoppingPK="BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C";
	
	private ImageView add_iv;
	private LinearLayout longclick_lin;
	
	private RelativeLayout main_more_rl;
	
	/**
	 * True from a long click until Done is pressed. While it is true, refresh does nothing, so the
	 * rows the user is selecting are not replaced under them.
	 */
	private boolean isedit;
	
	private RelativeLayout back_rl;
	
	private RelativeLayout uncom_rl,com_rl,delete_rl,done_rl,title_rl;
	private ImageView com_iv,uncom_iv,delete_iv;
	
	/**
	 * Priority picked in the new-item dialog, either 0 or 1. addnewtask resets it to 0 each time
	 * the dialog opens.
	 */
	private int priorit = 0;
	/**
	 * Built once per fragment. It receives this fragment as its LongClickInterface callback.
	 */
	private LongClick longClick;
	
	private Activity context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		db = new CircleDBHelper(context);
		
		String packName = context.getPackageName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				packName + "_preferences", Context.MODE_PRIVATE);
		userID = sharedPreferences.getString("userID", "");
		circleID = sharedPreferences.getString("circleID", "");
		
		userDao=db.getuserbyuserID(userID);
		longClick=new LongClick(context, circleID, db, userDao);
		longClick.addlongclick(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shoppingfragment, container, false);
		initviews(view);
		// The first load runs off the main thread. Views may only be touched from the main thread,
		// so the adapter is attached from the handler once message 0 arrives.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				initdata();
				handler.sendEmptyMessage(0);
			}
		}).start();
		return view;
	}
	/**
	 * Scans for the first selected row and stops there. If any row is selected, it enables the
	 * three action buttons and their icons; otherwise it disables them. For example, unselecting
	 * the only selected row disables all three again.
	 */
	private void setenable(){
		boolean ischeck = false;
		for (int i = 0; i < taskDaos.size(); i++) {
			if(taskDaos.get(i).isIsedit()){
				ischeck = true;
				break;
			}
		}
		if(ischeck){
			com_rl.setEnabled(true);
			uncom_rl.setEnabled(true);
			delete_rl.setEnabled(true);
			com_iv.setImageResource(R.drawable.com_enable);
			uncom_iv.setImageResource(R.drawable.uncom_enable);
			delete_iv.setImageResource(R.drawable.delete_enable);
		}else{
			com_rl.setEnabled(false);
			uncom_rl.setEnabled(false);
			delete_rl.setEnabled(false);
			com_iv.setImageResource(R.drawable.com_unenable);
			uncom_iv.setImageResource(R.drawable.uncom_unenable);
			delete_iv.setImageResource(R.drawable.delete_unenable);
		}
	}
	
	/**
	 * Sets status 1 on each selected row whose status is 0; rows already at 1 are skipped, so they
	 * get no redundant write. Then it reloads from the database, hands the new list to the adapter
	 * and recomputes the button state from that new list.
	 */
	private void getcomaction(){
		for (int i = 0; i < taskDaos.size(); i++) {
			TaskDao taskDao = taskDaos.get(i);
			if(taskDao.isIsedit()){
				if(taskDao.getTpStatus()==0){
					db.updatestatus(circleID, 
							taskDao.getTpLocalPK(), 1, taskDao.getTpTitle(), userID, userDao.getUserName(),
							null, taskDao.getTpLocalFK());
				}
			}
		}
		initdata();
		adapter.setdata(taskDaos, isedit);
		setenable();
	}
	/**
	 * Mirror of getcomaction: selected rows with status 1 are set back to 0, then the list is
	 * reloaded and the buttons recomputed.
	 */
	private void getuncomaction(){
		for (int i = 0; i < taskDaos.size(); i++) {
			TaskDao taskDao = taskDaos.get(i);
			if(taskDao.isIsedit()){
				if(taskDao.getTpStatus()==1){
					db.updatestatus(circleID, taskDao.getTpLocalPK(),
							0, taskDao.getTpTitle(), userID, userDao.getUserName(), null, taskDao.getTpLocalFK());
				}
			}
		}
		initdata();
		adapter.setdata(taskDaos, isedit);
		setenable();
	}
	/**
	 * Asks for confirmation before deleting every selected row through updatedeletetask.
	 */
	private void getdeleteaction(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.deleteall).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
		final AlertDialog dialog = builder.create();
		dialog.show();
		// getButton only returns a button after show(), so the listener is attached here. Because
		// it replaces the dialog's own handler, it must dismiss the dialog itself.
		Button btButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				for (int i = 0; i < taskDaos.size(); i++) {
					TaskDao taskDao = taskDaos.get(i);
					if(taskDao.isIsedit()){
						// Clears the selection flag on the old object before deleting, so it does
						// not stay marked as selected.
						taskDaos.get(i).setIsedit(false);
						db.updatedeletetask(taskDao, userID, userDao.getUserName());
					}
				}

				initdata();
				adapter.setdata(taskDaos, isedit);
				setenable();
			}
		});
	}
	
	/**
	 * Only the add button, the list and the empty-state layout come from this fragment's view. The
	 * title bar and long-click action bar are looked up in the host activity, so this fragment
	 * drives views the activity owns.
	 */
	private void initviews(View view){
		add_iv = (ImageView) view.findViewById(R.id.add_iv);
		lv = (ListView) view.findViewById(R.id.shopping_lv);
		add_iv.setOnClickListener(this);
		
		show_lin = (LinearLayout) view.findViewById(R.id.noitem_lin);
		
		longclick_lin = (LinearLayout) getActivity().findViewById(R.id.longclick_lin);
		main_more_rl = (RelativeLayout) getActivity().findViewById(R.id.title_more_rl);
		title_rl = (RelativeLayout) getActivity().findViewById(R.id.main_title_rl);
		done_rl = (RelativeLayout) getActivity().findViewById(R.id.longclick_done);
		back_rl = (RelativeLayout) getActivity().findViewById(R.id.title_back_rl);
		
		delete_rl = (RelativeLayout) getActivity().findViewById(R.id.delete_rl);
		com_rl = (RelativeLayout) getActivity().findViewById(R.id.completed_rl);
		uncom_rl = (RelativeLayout) getActivity().findViewById(R.id.uncompleted_rl);
		
		com_iv = (ImageView) getActivity().findViewById(R.id.completed_iv);
		uncom_iv = (ImageView) getActivity().findViewById(R.id.uncom_iv);
		delete_iv = (ImageView) getActivity().findViewById(R.id.delete_iv);
		
		com_rl.setOnClickListener(this);
		delete_rl.setOnClickListener(this);
		uncom_rl.setOnClickListener(this);
		done_rl.setOnClickListener(this);
		main_more_rl.setOnClickListener(this);
		
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int positon,
					long id) {
				// In edit mode a tap toggles the row's selection and refreshes the buttons.
				// Otherwise it opens EditTask with neworupdate=1, isshopping=true and the row's
				// local PK.
				if(isedit){
					if(taskDaos.get(positon).isIsedit()){
						taskDaos.get(positon).setIsedit(false);
					}else{
						taskDaos.get(positon).setIsedit(true);
					}
					adapter.setdata(taskDaos, isedit);
					adapter.notifyDataSetChanged();
					setenable();
				}else{
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putInt("neworupdate", 1);
					bundle.putBoolean("isshopping", true);
					bundle.putString("pk", taskDaos.get(positon).getTpLocalPK());
					intent.putExtras(bundle);
					intent.setClass(context, EditTask.class);
					startActivity(intent);
				}
			}
			
		});
		// Selects the pressed row and switches the title bar to the action bar. Returning true
		// consumes the press, so onItemClick does not also fire and toggle the same row straight
		// back.
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				taskDaos.get(position).setIsedit(true);
				main_more_rl.setVisibility(View.GONE);
				longclick_lin.setVisibility(View.VISIBLE);
				done_rl.setVisibility(View.VISIBLE);
				title_rl.setVisibility(View.GONE);
				back_rl.setVisibility(View.GONE);
				add_iv.setVisibility(View.GONE);
				isedit = true;
				adapter.setdata(taskDaos, isedit);
				setenable();
				return true;
			}
		});
		
		// Themes 0 to 3 each pick a coloured add icon; any other value keeps the icon from the
		// layout. fragmentrefresh repeats this choice when the theme changes.
		switch (MyApplication.whichtheme) {
		case 0:
			add_iv.setImageResource(R.drawable.mob_new_add_drawable);
			break;
		case 1:
			add_iv.setImageResource(R.drawable.moborange_add_drawable);
			break;
		case 2:
			add_iv.setImageResource(R.drawable.mobgreen_add_drawable);
			break;
		case 3:
			add_iv.setImageResource(R.drawable.mobpurple_add_drawable);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Replaces taskDaos with a fresh list for this circle and shoppingPK, filtered by showcom; the
	 * other arguments are fixed. It runs on the background thread for the first load and on the
	 * main thread for later ones.
	 */
	private void initdata(){
		taskDaos= db.gettasksbypk(circleID, shoppingPK, showcom, 3,
				null, true);
	}
	
	/**
	 * Called once, from the handler, after the first load. It shows the empty-list placeholder
	 * when no rows came back.
	 */
	private void setlvadapter(){
		adapter = new ShoppingAdapter(context, taskDaos, db, userDao);
		adapter.setimplent(this);
		lv.setAdapter(adapter);
		lv.setDivider(null);
		if(taskDaos.size()==0){
			show_lin.setVisibility(View.VISIBLE);
		}else{
			show_lin.setVisibility(View.GONE);
		}
	}
	/**
	 * Rereads userID and its UserDao on every resume, but not circleID. It reloads only when
	 * another screen has set MyApplication.needupdate, then clears the flag so the next resume
	 * does not reload again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String packName = context.getPackageName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				packName + "_preferences", Context.MODE_PRIVATE);
		userID = sharedPreferences.getString("userID", "");
		userDao=db.getuserbyuserID(userID);
		if(MyApplication.needupdate){
			refresh();
			MyApplication.needupdate=false;
		}
	}
	
	@Override
	public void refresh() {
		if(adapter != null){
			if(!isedit){
				initdata();
				adapter.setdata(taskDaos, isedit);
				if(taskDaos.size()==0){
					show_lin.setVisibility(View.VISIBLE);
				}else{
					show_lin.setVisibility(View.GONE);
				}
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_iv:
			addnewtask();
			break;
		case R.id.completed_rl:
			getcomaction();
			break;
		case R.id.uncompleted_rl:
			getuncomaction();
			break;
		case R.id.delete_rl:
			getdeleteaction();
			break;
		case R.id.title_more_rl:
			// A new popup is inflated on each press and shown as a drop-down under the more
			// button. Each entry dismisses it before acting.
			View view1 = context.getLayoutInflater().inflate(R.layout.list_pop, null);
			final PopupWindow more_pop = new PopupWindow(view1,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
			more_pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.touming));
			more_pop.setOutsideTouchable(true);
			more_pop.update();
			more_pop.setTouchable(true);
			more_pop.setFocusable(true);
			if(!more_pop.isShowing()){
				more_pop.showAsDropDown(main_more_rl);
			}
			
			LinearLayout morecheck_lin = (LinearLayout) view1.findViewById(R.id.setting_morecheck_lin);
			LinearLayout moreuncheck_lin = (LinearLayout) view1.findViewById(R.id.setting_moreuncheck_lin);
			LinearLayout moredelete_lin = (LinearLayout) view1.findViewById(R.id.setting_moredelete_lin);
			LinearLayout moreshowcom_lin = (LinearLayout) view1.findViewById(R.id.setting_moreshowcom_lin);
			
			TextView moreshowcom_tv = (TextView) view1.findViewById(R.id.setting_moreshowcom_tv);
			if(showcom){
				moreshowcom_tv.setText(R.string.hidecompleted);
			}else{
				moreshowcom_tv.setText(R.string.showcompleted);
			}
			
			
			moreshowcom_lin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					more_pop.dismiss();
					if(showcom){
						showcom = false;
					}else{
						showcom = true;
					}
					refresh();
				}
			});
			// Marks every loaded row with status 0 as completed, whether selected or not, then
			// refreshes.
			morecheck_lin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					more_pop.dismiss();
					for (int i = 0; i < taskDaos.size(); i++) {
						if(taskDaos.get(i).getTpStatus()==0){
							db.updatestatus(circleID, taskDaos.get(i).getTpLocalPK(),1,
									taskDaos.get(i).getTpTitle(), userID, userDao.getUserName(), null, taskDaos.get(i).getTpLocalFK());
						}
					}
					refresh();
				}
			});
			
			// Reverse of "check all": every loaded row with status 1 goes back to 0.
			moreuncheck_lin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					more_pop.dismiss();
					for (int i = 0; i < taskDaos.size(); i++) {
						if(taskDaos.get(i).getTpStatus()==1){
							db.updatestatus(circleID, taskDaos.get(i).getTpLocalPK(),
									0, taskDaos.get(i).getTpTitle(), userID, userDao.getUserName(),null, taskDaos.get(i).getTpLocalFK());
						}
					}
					refresh();
				}
			});
			
			// After confirmation, deletes every loaded row with status 1. As in getdeleteaction,
			// the positive button's listener has to dismiss the dialog itself.
			moredelete_lin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					more_pop.dismiss();
					
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(R.string.deleteallchecked).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
					final AlertDialog dialog = builder.create();
					dialog.show();
					Button btButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
					btButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							for (int i = 0; i < taskDaos.size(); i++) {
								if(taskDaos.get(i).getTpStatus()==1){
									db.updatedeletetask(taskDaos.get(i), userID, userDao.getUserName());
								}
							}
							refresh();
						}
					});
				}
			});
			break;
		// Leaves edit mode: restores the title bar, hides the action bar and clears every
		// selection flag. isedit is reset first, so the adapter receives false.
		case R.id.longclick_done:
			isedit = false;
			main_more_rl.setVisibility(View.VISIBLE);
			add_iv.setVisibility(View.VISIBLE);
			back_rl.setVisibility(View.VISIBLE);
			done_rl.setVisibility(View.GONE);
			longclick_lin.setVisibility(View.GONE);
			title_rl.setVisibility(View.VISIBLE);
			for (int i = 0; i < taskDaos.size(); i++) {
				if(taskDaos.get(i).isIsedit()){
					taskDaos.get(i).setIsedit(false);
				}
			}
			adapter.setdata(taskDaos, isedit);
			break;
		}
	}
	
	/**
	 * Created when the fragment is constructed. Message 0 is the only message it handles, sent
	 * once the first load has finished.
	 */
	Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what==0) {
				setlvadapter();
			}
		};
	};

	@Override
	public void fragmentrefresh(boolean isfirst) {
		if(isfirst){
			switch (MyApplication.whichtheme) {
			case 0:
				add_iv.setImageResource(R.drawable.mob_new_add_drawable);
				break;
			case 1:
				add_iv.setImageResource(R.drawable.moborange_add_drawable);
				break;
			case 2:
				add_iv.setImageResource(R.drawable.mobgreen_add_drawable);
				break;
			case 3:
				add_iv.setImageResource(R.drawable.mobpurple_add_drawable);
				break;

			default:
				break;
			}
		}else{
			refresh();
		}
	}
	private void addnewtask(){
		// Builds the new-item dialog: a name field, a priority star that toggles priorit, and OK
		// and cancel areas.
		priorit=0;
		View view = LayoutInflater.from(context).inflate(R.layout.newtaskdialog, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		final EditText email_et = (EditText) view.findViewById(R.id.task_name);
		TextView new_tv = (TextView) view.findViewById(R.id.new_title);
		new_tv.setText(R.string.newitem);
		final ImageView priority = (ImageView) view.findViewById(R.id.priority_iv);
		email_et.setHint(R.string.itemname);
		// Requests the soft keyboard for the name field 200 ms later, from the Timer's thread,
		// after dialog.show() has already been called.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				InputMethodManager inputManager =(InputMethodManager)email_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputManager.showSoftInput(email_et, 0);
			}
		}, 200);
		
		RelativeLayout cancel_rl = (RelativeLayout) view.findViewById(R.id.cancel_rl);
		RelativeLayout ok_rl = (RelativeLayout) view.findViewById(R.id.ok_rl);
		priority.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(priorit==0){
					priorit=1;
					priority.setImageDrawable(context.getResources().getDrawable(R.drawable.wujiaoxing_sel));
				}else{
					priorit=0;
					priority.setImageDrawable(context.getResources().getDrawable(R.drawable.wujiaoxing));
				}
			}
		});
		cancel_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty name shows a toast and keeps the dialog open. A name of only spaces is
				// not empty and is saved.
				if(email_et.getText().toString().equals("")){
					Toast.makeText(context, R.string.noitemnametip, Toast.LENGTH_SHORT).show();
				}else{
					dialog.dismiss();
					savetask(email_et.getText().toString(), 0, priorit);
					// Sets the shared flag that onResume checks, then refreshes this list right
					// away.
					MyApplication.needupdate=true;
					refresh();
				}
			}
		});
	}
	/**
	 * Inserts a new item under shoppingPK with a random UUID as its local PK, creation and update
	 * times from currentTimeMillis, and syncstatus 1. The caller ignores the returned object.
	 */
	private TaskDao savetask(String title, int status, int priority){
		TaskDao taskDao = new TaskDao();
		taskDao.setDelete(false);
		taskDao.setLastUpdateTime(System.currentTimeMillis());
		// Takes the circle ID from the stored user record, not from the circleID read from
		// preferences.
		taskDao.setTpCircleID(userDao.getCircleID());
		taskDao.setTpIsList(false);
		taskDao.setTpLocalFK(shoppingPK);
		taskDao.setTpNewPriority(priority);
		taskDao.setTpStatus(status);
		taskDao.setTpTitle(title);
		taskDao.setWhoEdit("Android");
		taskDao.setTpDueDateNo(false);
		taskDao.setTpRecordDate(System.currentTimeMillis());
		taskDao.setTpLocalPK(UUID.randomUUID().toString());
		taskDao.setSyncstatus(1);
		
		db.inserttask(taskDao, true, userID, userDao.getUserName(), null);
		return taskDao;
	}
}
