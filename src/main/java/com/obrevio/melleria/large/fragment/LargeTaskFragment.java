/*
 * Shows a two-pane screen: on the left, the to-do or shopping lists (picked by the "shopping"
 * argument); on the right, the tasks of the chosen list, each parent task followed by its
 * subtasks. The first load runs initdata on a background thread and then posts message 0, so
 * setlvadapter builds both RecyclerView adapters on the UI thread. Every later change writes
 * through CircleDBHelper and then calls refresh or setdata, which reruns initdata and pushes the
 * shared lists (tasklist, grouptasks, allshowtasks) into both adapters. The chosen list is kept in
 * shared preferences under "chooselist" or "chooseshoppinglist". Long-pressing a task enters an
 * edit mode with toolbar bulk actions, and longdoneclick leaves it. Dragging a task rewrites its
 * parent key and record date from its new neighbours.
 */
package com.obrevio.melleria.large.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ChristmasActivity;
import com.obrevio.melleria.activity.EditSubTask;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.StartActivity;
import com.obrevio.melleria.adapter.TasksItemRecycleAdapter;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.dialog.PrivacyDailog;
import com.obrevio.melleria.dialog.TaskSortDailog;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.LargeTaskImplement;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.impletems.TaskSortInterface;
import com.obrevio.melleria.itemtouch.MyItemSlideCallback;
import com.obrevio.melleria.itemtouch.MyItemTouchHelper;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.large.adapter.TaskGroupRecAdapter;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.RadiusCardView;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The overridden methods further down are the entry points that the task adapter, the LongClick
 * menu, the sort dialog and the privacy dialog call back into. Each of them ends in refresh or
 * setdata so that both panes reload from the database.
 */
public class LargeTaskFragment extends Fragment implements OnClickListener, LargeTaskImplement, ActivityInterface, LongClickInterface,TaskSortInterface, PrivacyDailog.PrivacyChoose {
	/**
	 * Set in onCreate from the device country and a density probe. Read only when the task adapter
	 * is built.
	 */
	private boolean issmall=false;
	private boolean issmallpad=false;
	private boolean isenglish =false;
	private SPHelper spHelper;
	private boolean isshopping;
	/**
	 * Row indexes into allshowtasks for the drag in progress. The drag callback's longclick sets
	 * them and onMove updates them. isDragFinish reads dragto as the drop position.
	 */
	private int dragfrom,dragto;
	private LongClick longClick;
	private FloatingActionButton add_iv;
	private RadiusCardView done_rl;
	/**
	 * True while the list pane is in reorder mode. refresh sets it when longClick reports sort
	 * mode, and the done button or onDoneSelected clears it.
	 */
	private boolean issort;
	private TextView shuline_tv,hengline_tv;
	private RecyclerView item_lv;
	private EditText newtask_et;
	private RelativeLayout priority_rl;
	private ImageView priority_iv;
	/**
	 * A snapshot of spHelper.isUncompletedup taken on a task long-press. isDragFinish reads this
	 * snapshot, not the live preference.
	 */
	private boolean isuncompletedup=false;
	/**
	 * Priority (0 or 1) for the next task created from the inline field or the new-task dialog.
	 * Each priority_rl tap flips it and swaps the star image.
	 */
	private int priorit;

	/**
	 * These four flags are recomputed by initdata and the list-click handler, then passed to the
	 * task adapter to enable its bulk buttons.
	 */
	private boolean showuncheckall;
	private boolean showcheckall;
	private boolean showcompleted;
	private boolean showremovecheckall;

	/**
	 * Captured when a task drag starts. ispresslist is true when a parent with subtasks is dragged
	 * as a group. presssubtaskfk holds the parent key of a dragged subtask and is "" for a parent.
	 */
	private boolean ispresslist;
	private int pressposition;
	private String presssubtaskfk;

	/**
	 * Not reassigned anywhere in this class. It gates the task drag callbacks.
	 */
	private boolean isLongPressDragEnabled = true;

	/**
	 * The flag travels in the arguments bundle, so it survives fragment recreation. onCreate reads
	 * it back.
	 */
	public static LargeTaskFragment getInstance(boolean shopping) {
    	LargeTaskFragment newFragment = new LargeTaskFragment();
    	Bundle bundle = new Bundle();
    	bundle.putBoolean("shopping", shopping);
    	newFragment.setArguments(bundle);
    	return newFragment;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		spHelper=SPHelper.getInstance(context);
		String country = Locale.getDefault().getCountry();
		if (country.equals("ES")||country.equals("FR")||country.equals("FI")) {
			issmall=true;
		}else {
			issmall=false;
		}
		int paddingleft= DateFormateHelper.dip2px(context,10);
		// issmallpad is true only when dip2px(context,10) returns 13. The range [13,14) holds no
		// other int.
		if(13<=paddingleft&&paddingleft<14){
			issmallpad=true;
		}else {
			issmallpad=false;
		}
		// isenglish is false for the listed countries and true for every other country.
		if (country.equals("DE")||country.equals("ES")||country.equals("FI")||country.equals("FR")||country.equals("IT")||country.equals("JP")||country.equals("PT")|| country.equals("CN")) {
			isenglish =false;
		}else {
			isenglish =true;
		}
		db=new CircleDBHelper(context);
		Bundle bundle=getArguments();
		if (bundle!=null) {
			isshopping=bundle.getBoolean("shopping");
		}
		String PACKAGE_NAME = context.getPackageName();
		// Opens the same preferences file that onResume, initdata and the click handlers reopen by
		// name. The key that holds the selection depends on isshopping.
		SharedPreferences sharedPreferences = context.getSharedPreferences(PACKAGE_NAME+"_preferences",Context.MODE_PRIVATE);
		userID = sharedPreferences.getString("userID", "");
		circleID = sharedPreferences.getString("circleID", "");
		if (isshopping) {
			choosetaskpk=sharedPreferences.getString("chooseshoppinglist", "");
		}else{
			choosetaskpk=sharedPreferences.getString("chooselist", "");
		}
		dip12 = DateFormateHelper.dip2px(context,12);
		userDao = db.getuserbyuserID(userID);
		// Registers this fragment to receive the long-click menu's callbacks. refresh later reads
		// longClick.getissort() to detect list-reorder mode.
		longClick = new LongClick(context, circleID, db, userDao);
		longClick.addlongclick(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// The views are wired at once, but the data load runs off the UI thread. The handler's
		// message 0 then builds the adapters on the UI thread, so initviews must not touch the
		// adapter fields.
		View view=inflater.inflate(R.layout.largetaskfragment, container, false);
		initviews(view);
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
	 * The hosting activity. It is used for resources, preferences, dialogs and the activity's
	 * toolbar.
	 */
	private Activity context;
	private CircleDBHelper db;

	/**
	 * List rows only (isTpIsList). In shopping mode it holds the lists with status 10, otherwise
	 * all other lists. It is sorted by the static comparator.
	 */
	private ArrayList<TaskDao> tasklist = new ArrayList<>();
	/**
	 * Maps a parent local PK to its children. A list's PK leads to its top-level tasks, and a
	 * task's PK leads to its subtasks. Projects and rows with a null FK are left out.
	 */
	private TreeMap<String, ArrayList<TaskDao>> grouptasks = new TreeMap<>();
	private String circleID;
	private RecyclerView group_lv;
	private MyItemSlideCallback lacallback;
	private MyItemTouchHelper lahelper;
	private TaskGroupRecAdapter adapter;
	private String userID;
	private String choosetaskpk;
	private TaskDao chooselist;
	private UserDao userDao;
	/**
	 * Refers to the same ArrayList stored in grouptasks for the chosen list, so sorting it in
	 * place also reorders the map's entry. It is null when the chosen list has no tasks.
	 */
	private ArrayList<TaskDao> selealltasks = new ArrayList<>();
	private ArrayList<TaskDao> showselealltasks = new ArrayList<>();
	private boolean hasdata;
	private TasksItemRecycleAdapter newadapter;
	private boolean hasshowlistguide=false;
	private boolean isedit;
	private String chooseprivacypk;

	/**
	 * The rows the task adapter shows. The same instance is handed to TasksItemRecycleAdapter, and
	 * the drag code removes and swaps its elements in place. alltasks is the full flattened
	 * sequence before completed rows are filtered out.
	 */
	private ArrayList<TaskDao> allshowtasks=new ArrayList<>();
	private ArrayList<TaskDao> alltasks=new ArrayList<>();
	private MyItemSlideCallback callback;
	private MyItemTouchHelper helper;
	private int selectedcolor;
	/**
	 * Local PKs of the tasks ticked in edit mode. It outlives reloads, so initdata can re-mark
	 * those rows with setIsedit(true).
	 */
	private ArrayList<String> checkedstr=new ArrayList<>();
	private boolean isitemsort;

	private TranslateAnimation animation;
	private TranslateAnimation slowanimation;
	private View guide;
	private int dip12;
	/**
	 * The no-arg Handler binds to the looper of the thread that constructs the fragment. Message 0
	 * builds the adapters after the first load. Messages 1 and 2 come one second after a highlight
	 * and clear it on the list pane and task pane respectively.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setlvadapter();
				break;
			case 1:
				if (adapter!=null) {
					adapter.setSelecteditem(0, false);
				}
				break;
			case 2:
				if (newadapter!=null) {
					newadapter.setSelecteditem(0, false);
				}
				break;
			default:
				break;
			}
		}
	};
	private Toolbar toolbar;
	private MenuItem right_tasksort_menu;
	private ViewGroup parent;

	/**
	 * Must run after toolbar is found in initviews. setenable, longdoneclick and the task
	 * long-press later toggle these items.
	 */
	private void getmenuitem(){
		right_tasksort_menu= toolbar.getMenu().findItem(R.id.title_tasksort_rl);
		checkall_menu=toolbar.getMenu().findItem(R.id.completed_rl);
		uncheckall_menu=toolbar.getMenu().findItem(R.id.uncompleted_rl);
		deleteall_menu=toolbar.getMenu().findItem(R.id.delete_rl);
		order_menu=toolbar.getMenu().findItem(R.id.order_rl);
		export_menu=toolbar.getMenu().findItem(R.id.export_rl);

	}
	/**
	 * The toolbar belongs to the activity (R.id.toolbarheng), not this fragment's layout. Its menu
	 * listener and its navigation "done" button are therefore installed here.
	 */
	private void initviews(View view) {
		shuline_tv=(TextView) view.findViewById(R.id.shuline_tv);
		hengline_tv=view.findViewById(R.id.task_line);
		done_rl=view.findViewById(R.id.done_rl);
		toolbar=context.findViewById(R.id.toolbarheng);
		toolbar.setOnMenuItemClickListener(onMenuItemClick);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				longdoneclick();
			}
		});
		getmenuitem();
		add_iv=(FloatingActionButton) view.findViewById(R.id.add_iv);
		group_lv=(RecyclerView) view.findViewById(R.id.group_lv);

		item_lv=(RecyclerView) view.findViewById(R.id.item_lv);
		newtask_et=(EditText) view.findViewById(R.id.newtask_et);
		priority_rl= view.findViewById(R.id.priority_rl);
		priority_iv= view.findViewById(R.id.priority_iv);
		add_iv.setOnClickListener(this);
		priority_rl.setOnClickListener(this);
		done_rl.setOnClickListener(this);
		
		
		setbacktheme();
		if (isshopping) {
			newtask_et.setHint(context.getResources().getString(R.string.additem));
		}else{
			newtask_et.setHint(context.getResources().getString(R.string.addtask));
		}

		newtask_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the IME Done action is consumed. An empty name or no chosen list shows a toast.
			// Otherwise the task is saved under chooselist with the current priority, the panes
			// reload, and a set star resets to 0.
			if (actionId==EditorInfo.IME_ACTION_DONE) {
				if (newtask_et.getText().toString().equals("")) {
					Toast.makeText(context, R.string.notasknametip,Toast.LENGTH_SHORT).show();
				}else if (chooselist==null) {
					Toast.makeText(context, R.string.nolisttip, Toast.LENGTH_SHORT).show();
				}else {
					savetask(newtask_et.getText().toString(), 0, priorit);
					setdata();
					newtask_et.setText("");
					if (priorit==1) {
						priorit=0;
						priority_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.wujiaoxing));
					}
				}
				return  true;
			}
			return false;
		}
	});
		newtask_et.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Hides the soft keyboard whenever the inline field loses focus.
				if(!b){
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(newtask_et.getWindowToken(), 0);
				}
			}
		});

	}
	/**
	 * Runs on the loader thread the first time. Afterwards it runs synchronously on the caller's
	 * thread via setdata or addnewlist. It re-reads the selected list key first, because other
	 * screens may have changed it.
	 */
	private void initdata() {
		String PACKAGE_NAME = context.getPackageName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(PACKAGE_NAME+"_preferences",Context.MODE_PRIVATE);
		if (isshopping) {
			choosetaskpk=sharedPreferences.getString("chooseshoppinglist", "");
		}else{
			choosetaskpk=sharedPreferences.getString("chooselist", "");
		}
		tasklist.clear();
		grouptasks.clear();
		ArrayList<TaskDao> allTasks = db.getalltasks(circleID,userID);
		for (int i = 0; i < allTasks.size(); i++) {
			TaskDao task = allTasks.get(i);
			// A list row goes into tasklist by mode: status 10 marks a shopping list. Any other
			// non-project row with a parent key is grouped under that key.
			if (task.isTpIsList()) {
				if (isshopping) {
					if (task.getTpStatus()==10) {
						tasklist.add(task);
					}
				}else{
					if (task.getTpStatus() != 10) {
						tasklist.add(task);
					}
				}
			}else{
				if (!task.isTpIsProject()) {
					String taskfk=task.getTpLocalFK();
					if (taskfk!=null) {
						ArrayList<TaskDao> taskds;
						// Reuses the existing bucket for this parent, or starts a new one. Putting
						// it back is harmless when it already exists.
						if (grouptasks.containsKey(taskfk)) {
							taskds=grouptasks.get(taskfk);
						}else{
							taskds=new ArrayList<>();
						}
						taskds.add(task);
						grouptasks.put(taskfk, taskds);
					}
				}
			}
		}
		
		Collections.sort(tasklist,comparator);
		
		// Resolves the chosen list. If the stored PK matches a loaded list, that list is used. A
		// non-matching PK clears chooselist. An empty PK falls back to the first list.
		boolean ischoose=false;
		if (choosetaskpk!=null&&!choosetaskpk.equals("")) {
			for (int i = 0; i < tasklist.size(); i++) {
				if (tasklist.get(i).getTpLocalPK().equals(choosetaskpk)) {
					ischoose=true;
					showcompleted = tasklist.get(i).isTpShowCompleted();
					showcompleted=spHelper.isShowcompleted();
					chooselist=tasklist.get(i);
					break;
				}else{
					ischoose=false;
				}
			}
			if (!ischoose) {
				chooselist=null;
			}
		}else{
			if (tasklist.size()>0) {
				choosetaskpk=tasklist.get(0).getTpLocalPK();
				showcompleted = tasklist.get(0).isTpShowCompleted();
				showcompleted=spHelper.isShowcompleted();
				chooselist=tasklist.get(0);
			}
		}
		// When the stored PK matched nothing, the first list becomes the choice and is written
		// back with commit, which writes synchronously. With no lists at all, chooselist stays
		// null and the add actions show nolisttip.
		if (chooselist==null) {
			if (tasklist.size()>0) {
				choosetaskpk=tasklist.get(0).getTpLocalPK();
				chooselist=tasklist.get(0);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if (isshopping) {
					editor.putString("chooseshoppinglist",choosetaskpk);
				}else{
					editor.putString("chooselist",choosetaskpk);
				}
				editor.commit();
			}
		}
		
		selealltasks=grouptasks.get(choosetaskpk);
		showselealltasks.clear();
		allshowtasks.clear();
		alltasks.clear();
		hasdata=false;
		showcheckall=false;
		showuncheckall=false;
		showremovecheckall=false;
		
		// projectnum counts open (status 0) tasks and open subtasks of each list. Example: two
		// open tasks, one of them with three subtasks of which one is open, gives 3.
		for (int i = 0; i < tasklist.size(); i++) {
			TaskDao list=tasklist.get(i);
			int projectnum=0;
			ArrayList<TaskDao> alltaskloop = grouptasks.get(list.getTpLocalPK());
			if (alltaskloop!=null&&alltaskloop.size()>0) {
				for (int j = 0; j < alltaskloop.size(); j++) {
					TaskDao maintask=alltaskloop.get(j);
					if (maintask.getTpStatus()==0) {
						projectnum++;
					}
					ArrayList<TaskDao> subtasks = grouptasks.get(maintask.getTpLocalPK());
					if (subtasks!=null&&subtasks.size()>0) {
						for (int k = 0; k < subtasks.size(); k++) {
							TaskDao subtask=subtasks.get(k);
							if (subtask.getTpStatus()==0) {
								projectnum++;
							}
						}
					}
				}
			}
			tasklist.get(i).setProjectnum(projectnum);
		}
		// Flattens the chosen list. Tasks are sorted with spHelper.comparator and flagged as
		// parents, and each is followed by its own subtasks, sorted the same way. Example: parents
		// P1, P2 with P1 having S1, S2 gives P1, S1, S2, P2.
		if (selealltasks!=null) {
			hasdata=true;
			Collections.sort(selealltasks,spHelper.comparator);
			for (int i = 0; i < selealltasks.size(); i++) {
				TaskDao s=selealltasks.get(i);
				s.setIsparenttask(true);
				alltasks.add(s);
				ArrayList<TaskDao> alltaskloop2 = grouptasks.get(s.getTpLocalPK());
				if (alltaskloop2!=null&&alltaskloop2.size()>0) {
					Collections.sort(alltaskloop2,spHelper.comparator);
					alltasks.addAll(alltaskloop2);
				}
			}
			// With completed rows hidden, only status 0 rows are shown. Any other row sets
			// showremovecheckall, so "delete completed" stays available although those rows are
			// invisible.
			if (!showcompleted) {
				for (int i = 0; i < alltasks.size(); i++) {
					if (alltasks.get(i).getTpStatus()==0) {
						if (checkedstr.contains(alltasks.get(i).getTpLocalPK())) {
							alltasks.get(i).setIsedit(true);
						}
						allshowtasks.add(alltasks.get(i));
					}else{
						showremovecheckall=true;
					}
				}
				for (int i = 0; i < selealltasks.size(); i++) {
					if (selealltasks.get(i).getTpStatus()==0) {
						showselealltasks.add(selealltasks.get(i));
					}
				}
			}else{
				for (int i = 0; i < alltasks.size(); i++) {
					if (checkedstr.contains(alltasks.get(i).getTpLocalPK())) {
						alltasks.get(i).setIsedit(true);
					}
					allshowtasks.add(alltasks.get(i));
				}
				for (int i = 0; i < selealltasks.size(); i++) {
					showselealltasks.add(selealltasks.get(i));
				}
			}
		}
		
		

		// Hidden mode can only offer "complete all", and only when rows exist. Visible mode offers
		// "uncomplete" and "delete" once any non-open row appears, and "complete" once any open
		// row appears.
		if (!showcompleted) {
			showuncheckall=false;//是否显示全部反选
			if (allshowtasks.size()>0) {
				showcheckall=true;					
			}else{
				showcheckall=false;
			}
		}else{
			for (int i = 0; i < allshowtasks.size(); i++) {
				if (allshowtasks.get(i).getTpStatus()!=0) {
					showuncheckall=true;//是否显示全部反选
					showremovecheckall=true;//全部删除
				}else{
					showcheckall=true;
				}
			}
		}
		
	}
	private MenuItem checkall_menu,uncheckall_menu,deleteall_menu,order_menu,export_menu;
	/**
	 * Enables the three bulk menu items, and picks their icons, only when at least one shown row
	 * is marked in edit mode.
	 */
	private void setenable(){
		boolean hasselect=false;
		for (int j = 0; j < allshowtasks.size(); j++) {
			if (allshowtasks.get(j).isIsedit()) {
				hasselect=true;
				break;
			}
		}
		if (hasselect) {
			checkall_menu.setEnabled(true);
			uncheckall_menu.setEnabled(true);
			deleteall_menu.setEnabled(true);
			checkall_menu.setIcon(R.drawable.com_enable);
			uncheckall_menu.setIcon(R.drawable.uncom_enable);
			deleteall_menu.setIcon(R.drawable.delete_enable);
		}
		else {
			checkall_menu.setEnabled(false);
			uncheckall_menu.setEnabled(false);
			deleteall_menu.setEnabled(false);
			checkall_menu.setIcon(R.drawable.com_unenable);
			uncheckall_menu.setIcon(R.drawable.uncom_unenable);
			deleteall_menu.setIcon(R.drawable.delete_unenable);
		}

	}
	
	/**
	 * Called from initviews before callback exists, which is why the null check is needed.
	 * onResume calls it again to reapply theme colors and the drag highlight color.
	 */
	private void setbacktheme() {
		int shucolor;
		int hengcolor;
		if (MyApplication.backtheme) {
			shucolor=context.getResources().getColor(R.color.blackthemetextcolor);
			hengcolor=context.getResources().getColor(R.color.blackline_color);
			newtask_et.setHintTextColor(context.getResources().getColor(R.color.blackgraytext));
			selectedcolor=context.getResources().getColor(R.color.blackselected_color);
		}else{
			shucolor=context.getResources().getColor(R.color.circle_black);
			hengcolor=context.getResources().getColor(R.color.line_color);
			selectedcolor=context.getResources().getColor(R.color.selected_color);
		}
		if (callback!=null) {
			callback.setcolor(selectedcolor);					
		}
		
		// DisplayTextSize 2 selects 18sp for the inline field. Every other value selects 16sp.
		if (MyApplication.DisplayTextSize==2) {
			newtask_et.setTextSize(18);
		}else{
			newtask_et.setTextSize(16);	
		}
		hengline_tv.setBackgroundColor(hengcolor);
		shuline_tv.setBackgroundColor(hengcolor);
		newtask_et.setTextColor(shucolor);
	}
	/**
	 * Runs on the UI thread after the first initdata. It creates both adapters and both touch
	 * helpers and installs all pane click listeners. It must not run twice without replacing the
	 * helpers it attaches.
	 */
	private void setlvadapter() {
		adapter=new TaskGroupRecAdapter(context, tasklist, choosetaskpk, userID);
		group_lv.setLayoutManager(new LinearLayoutManager(context));
		group_lv.setAdapter(adapter);
		// One-time hint for the list pane. On the first pre-draw it finds the first list whose
		// DataSpareField1 equals userID and overlays a guide on that row. The listener then
		// removes itself, so it runs once per attach.
		if (!spHelper.isHasShowListGuide()) {
			group_lv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (tasklist!=null&&tasklist.size()>0) {
						for (int i = 0; i < tasklist.size(); i++) {
							if (tasklist.get(i).getDataSpareField1()!=null&&tasklist.get(i).getDataSpareField1().equals(userID)) {
								if(!hasshowlistguide){
									hasshowlistguide=true;
									dimlistBackground(group_lv.getChildAt(i),tasklist.get(i).getDataSpareField2(),i);
								}
								break;
							}
						}
					}
					group_lv.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});
		}
		// Drag callbacks for the list pane. Dragging only rearranges tasklist in memory.
		// savelistsortnum persists the new order when sort mode ends.
		lacallback=new MyItemSlideCallback(new MyItemSlideCallback.MyCallback() {
			@Override
			public void longclick(int id,float x,float y) {
				
			}
		
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder,
					RecyclerView.ViewHolder targetViewHolder) {
				int fromPosition = srcViewHolder.getAdapterPosition();
				int toPosition = targetViewHolder.getAdapterPosition();
				boolean effect=true;
				// The adapter has one extra row at tasklist.size() (the "add list" row, handled in
				// onItemClick). A drop onto it is refused.
				if (toPosition >= tasklist.size()) {
					effect=false;
				} else {
					effect=true;
				}

				if (effect) {
					adapter.notifyItemMoved(fromPosition, toPosition);
					// The item is moved one step at a time, so the lists in between keep their
					// relative order. After that, the entries now at fromPosition and toPosition
					// exchange their TpListSortNumber values.
					if (fromPosition < toPosition) {
						for (int i = fromPosition; i < toPosition; i++) {
							Collections.swap(tasklist, i, i + 1);
						}
					} else {
						for (int i = fromPosition; i > toPosition; i--) {
							Collections.swap(tasklist, i, i - 1);
						}
					}
					int nowposition = tasklist.get(fromPosition).getTpListSortNumber();
					tasklist.get(fromPosition).setTpListSortNumber(tasklist.get(toPosition).getTpListSortNumber());
					tasklist.get(toPosition).setTpListSortNumber(nowposition);
				}
				return effect;
			}
		
			@Override
			public void isDragFinish() {
				
			}
		
			@Override
			public boolean isLongPressDragEnabled() {
				return true;
			}
		
			@Override
			public boolean isPressDragEnabled(int position) {
				return true;
			}
		
			@Override
			public boolean islongmode() {
				return issort;
			}
		
			@Override
			public boolean Canmoveleft() {
				return !issort;
			}
		});
		lahelper = new MyItemTouchHelper(lacallback,context);
		lahelper.attachToRecyclerView(group_lv);

		// List-pane taps are ignored while the pane is in reorder mode (issort).
		adapter.setOnItemClickListener(new TaskGroupRecAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (!issort) {
					if (position==tasklist.size()) {
						addnewlist();
					}else{
						// Leaves task edit mode first, so the selection marks of the old list do
						// not carry over. The new choice is then persisted and the task pane
						// rebuilt.
						longdoneclick();
						choosetaskpk=tasklist.get(position).getTpLocalPK();
						adapter.setselected(choosetaskpk);
						String PACKAGE_NAME = context.getPackageName();
						SharedPreferences sharedPreferences = context.getSharedPreferences(PACKAGE_NAME+"_preferences",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						if (isshopping) {
							editor.putString("chooseshoppinglist",choosetaskpk);
						}else{
							editor.putString("chooselist",choosetaskpk);
						}
						editor.commit();
						// Rebuilds the task pane in place from the already loaded grouptasks, with
						// no database reload. It uses the same flatten-and-filter steps as
						// initdata but does not re-mark rows from checkedstr.
						showcompleted = spHelper.isShowcompleted();			
						chooselist=tasklist.get(position);
						selealltasks=grouptasks.get(choosetaskpk);
						showselealltasks.clear();
						alltasks.clear();
						allshowtasks.clear();
						hasdata=false;
						showcheckall=false;
						showuncheckall=false;
						showremovecheckall=false;
						if (selealltasks!=null) {
							hasdata=true;
							Collections.sort(selealltasks,spHelper.comparator);
							for (int i = 0; i < selealltasks.size(); i++) {
								TaskDao s=selealltasks.get(i);
								s.setIsparenttask(true);
								alltasks.add(s);
								ArrayList<TaskDao> alltaskloop2 = grouptasks.get(s.getTpLocalPK());
								if (alltaskloop2!=null&&alltaskloop2.size()>0) {
									Collections.sort(alltaskloop2,spHelper.comparator);
									alltasks.addAll(alltaskloop2);
								}
							}
							if (!showcompleted) {
								for (int i = 0; i < alltasks.size(); i++) {
									if (alltasks.get(i).getTpStatus()==0) {
										allshowtasks.add(alltasks.get(i));
									}else{
										showremovecheckall=true;
									}
								}
								for (int i = 0; i < selealltasks.size(); i++) {
									if (selealltasks.get(i).getTpStatus()==0) {
										showselealltasks.add(selealltasks.get(i));
									}
								}
							}else{
								for (int i = 0; i < alltasks.size(); i++) {
									allshowtasks.add(alltasks.get(i));
								}
								for (int i = 0; i < selealltasks.size(); i++) {
									showselealltasks.add(selealltasks.get(i));
								}
							}
						}
						if (!showcompleted) {
							showuncheckall=false;//是否显示全部反选
							if (allshowtasks.size()>0) {
								showcheckall=true;					
							}else{
								showcheckall=false;
							}
						}else{
							for (int i = 0; i < allshowtasks.size(); i++) {
								if (allshowtasks.get(i).getTpStatus()!=0) {
									showuncheckall=true;//是否显示全部反选
									showremovecheckall=true;//全部删除
								}else{
									showcheckall=true;
								}
							}
						}
						newadapter.setdata(allshowtasks, showuncheckall, showcheckall, showcompleted, showremovecheckall, hasdata,grouptasks,isedit);
					}
				}
			}
		
			@Override
			public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
				// Gives the long-click menu the list count and the PK of another list (the second
				// list when the first is pressed, otherwise the first). With only one list it
				// passes that list's own PK. Mode 2 is passed to showlongclick.
				if (!issort) {
					if (position==tasklist.size()) {
						
					}else{
						if (tasklist.size()>1) {
							if (position==0) {
								longClick.setlistnum(tasklist.size(), tasklist.get(1).getTpLocalPK());
							}else{
								longClick.setlistnum(tasklist.size(), tasklist.get(0).getTpLocalPK());
							}
						}else{
							longClick.setlistnum(tasklist.size(), tasklist.get(0).getTpLocalPK());
						}
						longClick.showlongclick(null, tasklist.get(position), null, null, null, 2);
					}
				}
			}

			@Override
			public void onPrivacySelected(String taskpk, int position) {
				chooseprivacypk=taskpk;
				TaskDao taskDao = tasklist.get(position);
				int coloitposition=0;
				if (taskDao.getDataSpareField2()!=null&&taskDao.getDataSpareField2().equals("1")) {
					coloitposition=1;
				}
				PrivacyDailog privacyDailog = new PrivacyDailog(context, coloitposition);
				privacyDailog.setimpleteme(LargeTaskFragment.this);
				privacyDailog.showdialog();
			}

			@Override
			public void onDeleteSelected(String taskpk, int position) {
				final TaskDao taskDao = tasklist.get(position);
				AlertDialog.Builder cancenlrepeattips = new AlertDialog.Builder(context);
				cancenlrepeattips.setMessage(R.string.deletelisttap).setPositiveButton(R.string.dialogok,null).setNegativeButton(R.string.dialogcancel,null);
				final AlertDialog dialog = cancenlrepeattips.create();
				dialog.show();
				Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				btnPositive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						taskDao.setDelete(true);
						taskDao.setLastUpdateTime(System.currentTimeMillis());
						// When the deleted list is the chosen one, a replacement key is stored:
						// the second list when deleting the first, otherwise the first. Deleting
						// the only list stores "", and initdata then picks the first remaining
						// list if there is one.
						if (taskDao.getTpLocalPK().equals(choosetaskpk)) {
							String nowchoosetaskpk="";
							if (position==0) {
								if (tasklist.size()>1) {
									nowchoosetaskpk=tasklist.get(1).getTpLocalPK();
								}
							}else{
								nowchoosetaskpk=tasklist.get(0).getTpLocalPK();
							}
							String PACKAGE_NAME = context.getPackageName();
							SharedPreferences sharedPreferences = context.getSharedPreferences(PACKAGE_NAME+"_preferences",Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							if (isshopping) {
								editor.putString("chooseshoppinglist",nowchoosetaskpk);
							}else{
								editor.putString("chooselist",nowchoosetaskpk);
							}
							editor.commit();
						}
						db.updatedeleteprojectorlist(taskDao,userDao.getUserID(),userDao.getUserName());
						refresh();
					}
				});
			}

			@Override
			public void onDoneSelected() {
				adapter.issort(false);
				if (longClick!=null) {
					longClick.setissort(false);
				}
				add_iv.setVisibility(View.VISIBLE);
				issort=false;
				savelistsortnum();
			}
		});

		// When the screen is opened to point at a list, that list is scrolled to and highlighted.
		// A thread sleeps one second and then posts message 1 to clear the highlight. actionID is
		// cleared here, so the task-pane check below does not also run for it.
		if(MyApplication.actionID!=null&&MyApplication.actionistaskorshoppinglist){
			for (int i = 0; i < tasklist.size(); i++) {
				if ((MyApplication.actionID).equals(tasklist.get(i).getTpLocalPK())) {
					group_lv.scrollToPosition( i);
					adapter.setSelecteditem(i, true);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
								handler.sendEmptyMessage(1);					
							} catch (Exception e) {
							}
						}
					}).start();
				}
			}
			MyApplication.actionID=null;
		}
		
		item_lv.setLayoutManager(new LinearLayoutManager(context));
		// The task adapter receives the live allshowtasks, grouptasks and the locale flags from
		// onCreate.
		newadapter=new TasksItemRecycleAdapter(context, allshowtasks, LargeTaskFragment.this, issmall,isenglish, issmallpad,grouptasks);
		newadapter.setbuttonenable(showuncheckall, showcheckall, showcompleted, showremovecheckall);
		item_lv.setAdapter(newadapter);
		// One-time swipe hint on the second task row. It shares hasshowlistguide with the list
		// hint, so when the list hint was shown during this build, this one is skipped.
		if (!spHelper.isHasShowGuide()) {
			item_lv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if(!hasshowlistguide){
						if(allshowtasks!=null&&allshowtasks.size()>1){
							hasshowlistguide=true;
							dimBackground(item_lv.getChildAt(1));
						}
					}
					item_lv.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});
		}
		
		// Drag callbacks for the task pane. longclick prepares the drag, onMove validates and
		// applies each step, and isDragFinish writes the new parent key and record date.
		callback=new MyItemSlideCallback(new MyItemSlideCallback.MyCallback() {
			@Override
			public void longclick(int id,float x,float y) {
				// A press outside the shown rows is ignored.
				if (id>=allshowtasks.size()) {
					return;
				}
				if (isLongPressDragEnabled) {
					dragfrom =id;
					dragto=id;
					pressposition=id;
					TaskDao taskDao=allshowtasks.get(id);
					Log.v("mtest", id+"position"+taskDao.getTpTitle());
					ispresslist=false;
					presssubtaskfk="";
					// Dragging a parent that has subtasks moves the whole group. Its index is
					// remapped into showselealltasks, and every subtask row is removed from
					// allshowtasks so that only parents remain while dragging. The i-- keeps the
					// scan aligned after each removal.
					if (taskDao.isIsparenttask()) {
						ArrayList<TaskDao> subtasks = grouptasks.get(taskDao.getTpLocalPK());
						if (subtasks!=null&&subtasks.size()>0) {
							ispresslist=true;
							for (int i = 0; i < showselealltasks.size(); i++) {
								if (taskDao.getTpLocalPK().equals(showselealltasks.get(i).getTpLocalPK())) {
									dragfrom =i;
									dragto=i;
									pressposition=i;
								}
							}
							for (int i = 0; i < allshowtasks.size(); i++) {
								if (!allshowtasks.get(i).isIsparenttask()) {
									Log.v("mtest", "moved"+i+" "+allshowtasks.get(i).getTpTitle()+"  "+allshowtasks.size());
									allshowtasks.remove(i);
									newadapter.notifyItemRemoved(i);
									i--;
								}
							}
						}
					}else{
						// Remembers which parent the dragged subtask came from. The drop rules
						// below use it to keep it beside its siblings.
						presssubtaskfk=taskDao.getTpLocalFK();
					}
				}
			}
		
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder,
					RecyclerView.ViewHolder targetViewHolder) {
				int fromPosition = srcViewHolder.getAdapterPosition();
				int toPosition = targetViewHolder.getAdapterPosition();
				boolean effect=true;
				// A drop past the last row is refused.
				if (toPosition >= allshowtasks.size()) {
					return false;
				}else{
					// A dragged group, when open tasks are kept above completed ones, may not land
					// on a completed row.
					if (ispresslist) {
						if (spHelper.isUncompletedup()) {
							if (allshowtasks.get(toPosition).getTpStatus()==1) {
								effect=false;
							}else{
								effect=true;
							}
						}else{
							effect=true;
						}
					}else{
						// For a single row with open tasks kept above completed ones, the rules
						// keep the row out of the completed region. They are split by drag
						// direction and by whether the target is a parent or a subtask.
						if (spHelper.isUncompletedup()) {
							if (fromPosition<toPosition) {
								// Moving down onto a completed parent is allowed only when that
								// parent is followed by a subtask, so the row lands inside that
								// parent's group.
								if (allshowtasks.get(toPosition).isIsparenttask()) {
									if (allshowtasks.get(toPosition).getTpStatus()==1) {
										if (toPosition!=allshowtasks.size()-1&&((toPosition+1)>=allshowtasks.size()||!allshowtasks.get(toPosition+1).isIsparenttask())) {
											effect=true;
										}else{
											effect=false;
										}
									}else{
										effect=true;
									}
								}else{
									if ((toPosition+1)<allshowtasks.size()&&allshowtasks.get(toPosition+1).isIsparenttask()) {
										// The target here is the last subtask of a group. Landing
										// beside a completed sibling from the same parent is
										// refused.
										if (!presssubtaskfk.equals("")&&presssubtaskfk.equals(allshowtasks.get(toPosition).getTpLocalFK())&&allshowtasks.get(toPosition).getTpStatus()==1) {
											effect=false;
										}else{
											// blocked when any completed parent lies above the target
											effect=true;
											for (int i = toPosition-1; i >=0 ; i--) {
												if (allshowtasks.get(i).isIsparenttask()&&allshowtasks.get(i).getTpStatus()==1) {
													effect=false;
													break;
												}
											}
										}
									}else{
										// Moving down onto any other subtask is refused when that
										// subtask is completed.
										if (allshowtasks.get(toPosition).getTpStatus()==1) {
											effect=false;
										}else{
											effect=true;
										}
									}
								}
							}else{
								// Moving up onto a parent is refused when the parent and the row
								// above it are both completed. A dragged subtask is also refused
								// when the row above is a completed sibling from its own parent.
								if (allshowtasks.get(toPosition).isIsparenttask()) {
									if (allshowtasks.get(toPosition).getTpStatus()==1&&toPosition-1>=0&&allshowtasks.get(toPosition-1).getTpStatus()==1) {
										effect=false;
									}else {
										if (presssubtaskfk.equals("")) {
											effect=true;
										}else{
											if ((toPosition-1)>=0&&presssubtaskfk.equals(allshowtasks.get(toPosition-1).getTpLocalFK())&&allshowtasks.get(toPosition-1).getTpStatus()==1) {
												effect=false;
											}else{
												effect=true;
											}
										}
									}
								}else{
									// Moving up onto a subtask is allowed at the top or right
									// under a parent. Otherwise it is refused when the row above
									// is completed.
									if ((toPosition-1)>=0&&allshowtasks.get(toPosition-1).isIsparenttask()) {
										effect=true;
									}else if(toPosition-1<0){
										effect=true;
									}else {
										if (allshowtasks.get(toPosition-1).getTpStatus()==1) {
											effect=false;
										}else{
											effect=true;
										}
									}
								}
							}
						}else{
							effect=true;
						}
					}
					
				}
				Log.v("mtest", "onMove"+fromPosition+"   "+toPosition+" "+srcViewHolder.itemView.getTag()+"  "+!effect);
				// An accepted step swaps the row one place at a time and records the drop position
				// in dragto for isDragFinish.
				if (effect) {
					dragfrom =fromPosition;
					dragto=toPosition;
					if (fromPosition < toPosition) {
						for (int i = fromPosition; i < toPosition; i++) {
							Collections.swap(allshowtasks, i, i + 1);
						}
					} else {
						for (int i = fromPosition; i > toPosition; i--) {
							Collections.swap(allshowtasks, i, i - 1);
						}
					}
					newadapter.notifyItemMoved(fromPosition, toPosition);
				}
				return effect;
			}
		
			@Override
			public void isDragFinish() {
				if (isLongPressDragEnabled) {
					int toPosition=dragto;
					TaskDao thistask = allshowtasks.get(toPosition);
					ArrayList<TaskDao> taskitemlist=allshowtasks;
					// A drop at the starting position, or a pane with at most one row, only
					// reloads. The reload also restores subtasks hidden during a group drag.
					if((pressposition==dragto)||taskitemlist==null||taskitemlist.size()<=1){
						refresh();
					}else{
						String tpLocalFK="";
						// Dropped at the top: the row becomes a top-level task of the chosen list,
						// dated 10000 above the next row. Example: next row 50000 gives 60000.
						if (toPosition==0) {
							tpLocalFK=chooselist.getTpLocalPK();
							long time =taskitemlist.get(toPosition+1).getTpRecordDate() + 10000;
							taskitemlist.get(toPosition).setTpRecordDate( time);
						}else if (toPosition==taskitemlist.size()-1) {
							if (taskitemlist.get(toPosition-1).isIsparenttask()) {
								tpLocalFK=chooselist.getTpLocalPK();
								taskitemlist.get(toPosition).setTpRecordDate(taskitemlist.get(toPosition-1).getTpRecordDate() - 10000);
							}else {
								if (presssubtaskfk.equals("")) {
									tpLocalFK=chooselist.getTpLocalPK();
									for (int j = toPosition-2; j >=0 ; j--) {
										if (taskitemlist.get(j).isIsparenttask()) {
											taskitemlist.get(toPosition).setTpRecordDate(taskitemlist.get(j).getTpRecordDate() - 10000);
											break;
										}
									}
								}else{
									if (presssubtaskfk.equals(taskitemlist.get(toPosition-1).getTpLocalFK())) {
										tpLocalFK=taskitemlist.get(toPosition-1).getTpLocalFK();
										taskitemlist.get(toPosition).setTpRecordDate(taskitemlist.get(toPosition-1).getTpRecordDate() - 10000);
									}else{
										tpLocalFK=chooselist.getTpLocalPK();
										for (int j = toPosition-2; j >=0 ; j--) {
											if (taskitemlist.get(j).isIsparenttask()) {
												taskitemlist.get(toPosition).setTpRecordDate(taskitemlist.get(j).getTpRecordDate() - 10000);
												break;
											}
										}
									}
								}
							}
						}else{
							// The next row is a parent, so the drop is at the end of a group or
							// between parents. A subtask landing beside its own siblings keeps
							// that parent. Otherwise the row becomes top-level.
							if (taskitemlist.get(toPosition+1).isIsparenttask()) {
								if (presssubtaskfk.equals("")==false&&presssubtaskfk.equals(taskitemlist.get(toPosition-1).getTpLocalFK())) {
									tpLocalFK=taskitemlist.get(toPosition-1).getTpLocalFK();
									taskitemlist.get(toPosition).setTpRecordDate( (taskitemlist.get(toPosition-1).getTpRecordDate() - 10000));
								}else{
									tpLocalFK=chooselist.getTpLocalPK();
									if(taskitemlist.get(toPosition-1).isIsparenttask()){
										if (isuncompletedup&&taskitemlist.get(toPosition+1).getTpStatus()==1) {
											taskitemlist.get(toPosition).setTpRecordDate( (taskitemlist.get(toPosition-1).getTpRecordDate() -10000));
										}else{
											// Midpoint dating. Example: the row above dated 30000
											// and the row below 10000 gives 20000. The division
											// truncates toward zero.
											taskitemlist.get(toPosition).setTpRecordDate( (taskitemlist.get(toPosition-1).getTpRecordDate() + taskitemlist.get(toPosition+1).getTpRecordDate()) / 2);
										}
									}else {
										if (isuncompletedup&&taskitemlist.get(toPosition+1).getTpStatus()==1) {
											for (int j = toPosition-2; j >=0 ; j--) {
												if (taskitemlist.get(j).isIsparenttask()) {
													taskitemlist.get(toPosition).setTpRecordDate( (taskitemlist.get(j).getTpRecordDate() -10000));
													break;
												}
											}
										}else{
											for (int j = toPosition-2; j >=0 ; j--) {
												if (taskitemlist.get(j).isIsparenttask()) {
													taskitemlist.get(toPosition).setTpRecordDate( (taskitemlist.get(j).getTpRecordDate() + taskitemlist.get(toPosition+1).getTpRecordDate()) / 2);
													break;
												}
											}
										}
									
									}
								}
							}else{
								// The next row is a subtask, so the drop is inside a group and the
								// row adopts that group's parent key. An open row dropped under a
								// completed parent reopens that parent through justupdatestatus(…,
								// 0).
								boolean needupdatestatus=false;
								TaskDao needchange;
								if (taskitemlist.get(toPosition).getTpStatus()==0) {
									needupdatestatus=true;
								}else{
									needupdatestatus=false;
								}
								tpLocalFK=taskitemlist.get(toPosition+1).getTpLocalFK();
								if(taskitemlist.get(toPosition-1).isIsparenttask()){
									taskitemlist.get(toPosition).setTpRecordDate( (taskitemlist.get(toPosition+1).getTpRecordDate() + 10000));
									if (needupdatestatus&&taskitemlist.get(toPosition-1).getTpStatus()==1) {
										needchange=taskitemlist.get(toPosition-1);
										justupdatestatus(needchange, 0);
									}
								}else {
									if (isuncompletedup&&taskitemlist.get(toPosition+1).getTpStatus()==1) {
										taskitemlist.get(toPosition).setTpRecordDate( (taskitemlist.get(toPosition-1).getTpRecordDate() - 10000));
									}else{
										taskitemlist.get(toPosition).setTpRecordDate( (taskitemlist.get(toPosition-1).getTpRecordDate() + taskitemlist.get(toPosition+1).getTpRecordDate()) / 2);
									}
									if (needupdatestatus) {
										for (int j = toPosition-2; j >=0 ; j--) {
											if (taskitemlist.get(j).isIsparenttask()) {
												needchange=taskitemlist.get(j);
												if (needchange.getTpStatus()==1) {
													justupdatestatus(needchange, 0);
												}
												break;
											}
										}
									}
								}
							}
							
						}
						// The parent key is written last. One database update stores both fields,
						// then everything reloads.
						taskitemlist.get(toPosition).setTpLocalFK(tpLocalFK);
						db.updatetaskitemsortbycreatetime(taskitemlist.get(toPosition));
						refresh();
					}
				}
			}
			// Swipe actions are off while task edit mode is on.
			@Override
			public boolean Canmoveleft() {
				return !isedit;
			}
			@Override
			public boolean isLongPressDragEnabled() {
				return isLongPressDragEnabled;
			}
			@Override
			public boolean islongmode() {
				return isitemsort;
			}
			// Dragging is off entirely under alphabetical sort. With open tasks kept above
			// completed ones, completed rows cannot be picked up.
			@Override
			public boolean isPressDragEnabled(int position) {
				if (spHelper.isSortbyalphat()) {
					return false;
				}else{
					if (spHelper.isUncompletedup()) {
						if (allshowtasks.get(position).getTpStatus() == 1) {
							return false;
						}else{
							return true;
						}
					}else{
						return true;
					}
				}
			}
		});
		// setbacktheme ran before callback existed, so the highlight color is applied here.
		callback.setcolor(selectedcolor);
		helper=new MyItemTouchHelper(callback,context);
		helper.attachToRecyclerView(item_lv);

		newadapter.setOnItemClickListener(new TasksItemRecycleAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// In edit mode a tap toggles the row's mark, keeps checkedstr in step and
				// refreshes the toolbar enablement. Outside edit mode it opens the editor with
				// neworupdate 1 and the row's PK.
				if (isedit) {
					TaskDao alltaskds = allshowtasks.get(position);
					if (alltaskds.isIsedit()) {
						alltaskds.setIsedit(false);
						checkedstr.remove(alltaskds.getTpLocalPK());
					}else{
						alltaskds.setIsedit(true);
						checkedstr.add(alltaskds.getTpLocalPK());
					}
					newadapter.setdata(allshowtasks);
					setenable();
				}else{
					TaskDao task = allshowtasks.get(position);
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putInt("neworupdate", 1);
					bundle.putString("pk", task.getTpLocalPK());
					if (task.isIsparenttask()==false) {
						intent.setClass(context, EditSubTask.class);
						// For a subtask, parentpk gets the FK of its parent task, which is the
						// chosen list's PK.
						for (int i = 0; i < selealltasks.size(); i++) {
							if (selealltasks.get(i).getTpLocalPK().equals(task.getTpLocalFK())) {
								bundle.putString("parentpk", selealltasks.get(i).getTpLocalFK());
								break;
							}
						}
					}else{
						intent.setClass(context , EditTask.class);
					}

					bundle.putBoolean("isshopping", isshopping);

					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		
			@Override
			public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
				if (spHelper.isSortbyalphat()) {
					isitemsort=false;
				}else{
					isitemsort=true;
					if (spHelper.isUncompletedup()) {
						isuncompletedup=true;
					}else{
						isuncompletedup=false;
					}
				}
				allshowtasks.get(position).setIsedit(true);
				checkedstr.add(allshowtasks.get(position).getTpLocalPK());
				right_tasksort_menu.setVisible(false);
				uncheckall_menu.setVisible(true);
				checkall_menu.setVisible(true);
				deleteall_menu.setVisible(true);
				export_menu.setVisible(false);
				order_menu.setVisible(false);
				toolbar.setNavigationIcon(R.drawable.done_iv);
				int color=0;
				if (MyApplication.backtheme) {
					switch (MyApplication.whichtheme) {
					case 0:
						color= getResources().getColor(R.color.blackblue_theme);
						break;
					case 1:
						color= getResources().getColor(R.color.blackorange_theme);
						break;
					case 2:
						color= getResources().getColor(R.color.blackgreen_theme);
						break;
					case 3:
						color= getResources().getColor(R.color.blackpurple_theme);
						break;
					default:
						break;
					}
				} else {
					switch (MyApplication.whichtheme) {
					case 0:
						color= getResources().getColor(R.color.blue_theme);
						break;
					case 1:
						color= getResources().getColor(R.color.orange_theme);
						break;
					case 2:
						color= getResources().getColor(R.color.green_theme);
						break;
					case 3:
						color= getResources().getColor(R.color.purple_theme);
						break;
					default:
						break;
					}
				}
				if(toolbar!=null&&toolbar.getNavigationIcon()!=null){
					toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
				}
				isedit=true;
				add_iv.setVisibility(View.GONE);
				newadapter.setsort(allshowtasks,isitemsort,isedit,isuncompletedup);
				setenable();
			}
		
			@Override
			public void onMoveSelected(String storePK, int position) {
				TaskDao taskds = allshowtasks.get(position);
				String changefk;
				if (taskds.isIsparenttask()) {
					boolean needupdate=false;
					if (taskds.getTpStatus()==0) {
						needupdate=true;
					}else{
						needupdate=false;
					}
					if (allshowtasks.get(position-1).isIsparenttask()) {
						changefk=allshowtasks.get(position-1).getTpLocalPK();
						if (needupdate&&allshowtasks.get(position-1).getTpStatus()==1) {
							justupdatestatus(allshowtasks.get(position-1), 0);
						}
					}else{
						changefk=allshowtasks.get(position-1).getTpLocalFK();
						if (needupdate) {
							for (int j = position-2; j >=0 ; j--) {
								if (allshowtasks.get(j).isIsparenttask()) {
									if (allshowtasks.get(j).getTpStatus()==1) {
										justupdatestatus(allshowtasks.get(j), 0);
									}
									break;
								}
							}
						}
						
					}
				}else{
					changefk=chooselist.getTpLocalPK();
				}
				taskds.setTpLocalFK(changefk);
				db.updatetaskmove(taskds);
				refresh();
			}
		
			@Override
			public void onDeleteSelected(String storePK, int position) {
				final TaskDao taskds = allshowtasks.get(position);
				String message="";
				if (taskds.isIsparenttask()) {
					if (isshopping) {
						if (position==allshowtasks.size()-1||allshowtasks.get(position+1).isIsparenttask()) {
							message=getResources().getString(R.string.deletetasktap);
						}else{
							message=getResources().getString(R.string.Title_DeleteFatherItem1);
						}
					}else{
						if (position==allshowtasks.size()-1||allshowtasks.get(position+1).isIsparenttask()) {
							message=getResources().getString(R.string.deletetasktap);
						}else{
							message=getResources().getString(R.string.Title_DeleteFatherTask1);
						}
					}
				}else {
					message=getResources().getString(R.string.deletetasktap);
				}
				AlertDialog.Builder cancenlrepeattips = new AlertDialog.Builder(context);
				cancenlrepeattips.setMessage(message).setPositiveButton(R.string.dialogok,null).setNegativeButton(R.string.dialogcancel,null);
				final AlertDialog dialog = cancenlrepeattips.create();
				dialog.show();
				Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				btnPositive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						boolean isprivate=false;
						if (chooselist!=null&&chooselist.getDataSpareField2()!=null&&chooselist.getDataSpareField2().equals("1")) {
							isprivate=true;
						}else{
							isprivate=false;							
						}
						db.updatedeletetasksisprivate(taskds,userDao.getUserID(),userDao.getUserName(),isprivate);
						refresh();
					}
				});
			
			}
		
			@Override
			public void onStatusChange(String storePK, int position) {
				TaskDao taskDao=allshowtasks.get(position);
				if (taskDao.getTpStatus()==1) {
					justupdatestatus(taskDao, 0);
					if (taskDao.isIsparenttask()==false) {
						//判断父任务联动
						TaskDao tm ;
						for (int i = 0; i < selealltasks.size(); i++) {
							if (selealltasks.get(i).getTpLocalPK().equals(taskDao.getTpLocalFK())) {
								tm=selealltasks.get(i);
								if (tm.getTpStatus()==1) {
									justupdatestatus(tm, 0);
								}
								break;
							}
						}
					}
				}else{
					if (taskDao.isIsparenttask()==true) {
						//判断子任务联动
						ArrayList<TaskDao> subtasks = grouptasks.get(taskDao.getTpLocalPK());
						if (subtasks!=null&&subtasks.size()>0) {
							justupdatestatus(taskDao, 1);
							for (int i = 0; i < subtasks.size(); i++) {
								justupdatestatus(subtasks.get(i), 1);
							}
						}else{
							justupdatestatus(taskDao, 1);
						}
					}else{
						justupdatestatus(taskDao, 1);
					}
				}
				refresh();
			}
		});
		
		// Scrolls to and highlights a task named by actionID. Message 2 clears the highlight a
		// second later.
		if(MyApplication.actionID!=null){
			for (int i = 0; i < allshowtasks.size(); i++) {
				if ((MyApplication.actionID).equals(allshowtasks.get(i).getTpLocalPK())) {
					item_lv.smoothScrollToPosition( i);
					newadapter.setSelecteditem(i, true);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
								handler.sendEmptyMessage(2);					
							} catch (Exception e) {
							}
						}
					}).start();
				}
			}
			MyApplication.actionID=null;
		}
	}
	/**
	 * Every status write goes through here. The private flag is true only when the chosen list's
	 * DataSpareField2 is "1". Callers must refresh afterwards, because only the database is
	 * changed.
	 */
	private void justupdatestatus(TaskDao taskDao,int status){
		boolean isprivate=false;
		if (chooselist!=null&&chooselist.getDataSpareField2()!=null&&chooselist.getDataSpareField2().equals("1")) {
			isprivate=true;
		}else{
			isprivate=false;						
		}
		db.updatestatusisprivate(taskDao.getTpCircleID(), taskDao.getTpLocalPK(), status,taskDao.getTpTitle(), userDao.getUserID(), userDao.getUserName(),taskDao.getTpLocalFK(), isprivate);
	}
	/**
	 * Leaves task edit mode. It restores the normal toolbar items, clears all marks and
	 * checkedstr, reloads, and tells the adapter that sorting is over.
	 */
	private void longdoneclick() {
		isedit=false;
		isitemsort=false;
		right_tasksort_menu.setVisible(true);
		uncheckall_menu.setVisible(false);
		checkall_menu.setVisible(false);
		deleteall_menu.setVisible(false);
		export_menu.setVisible(true);
		order_menu.setVisible(true);
		toolbar.setNavigationIcon(null);
		for (int i = 0; i < allshowtasks.size(); i++) {
			if (allshowtasks.get(i).isIsedit()) {
				allshowtasks.get(i).setIsedit(false);
			}			
		}
		add_iv.setVisibility(View.VISIBLE);
		checkedstr.clear();
		setdata();
		newadapter.setsortokdata(allshowtasks,showuncheckall, showcheckall , showcompleted, showremovecheckall,hasdata,isedit,isitemsort);
	}

	/**
	 * Adds a one-time swipe hint to the window's decor view: a bitmap snapshot of the row, a
	 * dimmed backdrop and looping slide animations. HasShowGuide is set so it never returns, and a
	 * tap on the overlay removes it. Any exception is swallowed, leaving the screen without the
	 * hint.
	 */
	private void dimBackground(View view) {
		if(view!=null){
			try{
				Window window = context.getWindow();
				int[] location = new int[2];
				view.getLocationInWindow(location);
				view.getLocationOnScreen(location);
				parent = (ViewGroup) window.getDecorView();
				guide = LayoutInflater.from(context).inflate(R.layout.guideactivity,
						null);
				parent.addView(guide);

				view.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
				view.setDrawingCacheEnabled(false);
				ImageView iv1=new ImageView(context);
				iv1.setImageBitmap(bitmap);
				iv1.setLayoutParams(new LayoutParams(view.getWidth(), view.getHeight()));

				RelativeLayout guide_rl= guide.findViewById(R.id.guide_rl);
				RelativeLayout left_all=guide.findViewById(R.id.left_all);
				RelativeLayout all_rl=guide.findViewById(R.id.all_rl);
				RelativeLayout right_all=guide.findViewById(R.id.right_all);
				ImageView iv=guide.findViewById(R.id.iv);
				ImageView move_iv=guide.findViewById(R.id.move_iv);

				iv.setTranslationY(location[1]);
				guide_rl.setTranslationY(location[1]);
				left_all.addView(iv1);

				int lineColor;
				if (MyApplication.backtheme){
					lineColor=context.getResources().getColor(R.color.white);
					all_rl.setBackgroundColor(context.getResources().getColor(R.color.guidealphablacktheme));
				}else {
					lineColor=context.getResources().getColor(R.color.tasks_gray);
					all_rl.setBackgroundColor(context.getResources().getColor(R.color.guidealphawhitetheme));
				}

				iv.getDrawable().setColorFilter(lineColor, PorterDuff.Mode.SRC_IN);
				RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
				layoutParams13.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				guide_rl.setLayoutParams(layoutParams13);
				RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(location[0], RelativeLayout.LayoutParams.MATCH_PARENT);
				right_all.setLayoutParams(layoutParams12);

				if (allshowtasks!=null&&allshowtasks.size()>1) {
					// The arrow is turned 180 degrees when the second row is a parent.
					if(allshowtasks.get(1).isIsparenttask()){
						move_iv.setRotation(180);
					}
				}

				// The guide slides 128dp left and the hint image 108dp, each over one second. A
				// repeat count of -1 is Animation.INFINITE, so they loop until cancelled on tap or
				// in onDestroy.
				animation=new TranslateAnimation(0,0-DateFormateHelper.dip2px(context,128),0,0);
				animation.setDuration(1000);
				animation.setRepeatCount(-1);
				guide_rl.setAnimation(animation);
				animation.start();
				slowanimation=new TranslateAnimation(0,0-DateFormateHelper.dip2px(context,108),0,0);
				slowanimation.setDuration(1000);
				slowanimation.setRepeatCount(-1);
				iv.setAnimation(slowanimation);
				slowanimation.start();
				spHelper.setHasShowGuide(true);
				guide.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (animation!=null) {
							animation.cancel();
						}
						if (slowanimation!=null) {
							slowanimation.cancel();
						}
						parent.removeView(guide);
					}
				});

			}catch(Exception e){}
	} }
	/**
	 * The list-pane variant of the hint. The snapshot row gets a selected background when it is
	 * the chosen list, and the icon follows mark: "1" selects privacypublic, anything else
	 * privacyprivate.
	 */
	private void dimlistBackground(View view,String mark,int loc) {
		if(view!=null){
			try{
				Window window = context.getWindow();
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				parent = (ViewGroup) window.getDecorView();
				guide = LayoutInflater.from(context).inflate(R.layout.guidelistitemlarge,
						null);
				parent.addView(guide);

				boolean bisselect=false;
				if (tasklist.get(loc).getTpLocalPK().equals(choosetaskpk)) {
					bisselect=true;
				}
				view.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
				view.setDrawingCacheEnabled(false);
				ImageView iv1=new ImageView(context);
				iv1.setImageBitmap(bitmap);
				iv1.setLayoutParams(new LayoutParams(view.getWidth(), view.getHeight()));

				RelativeLayout all_rl=guide.findViewById(R.id.all_rl);
				RelativeLayout guide_rl= guide.findViewById(R.id.guide_rl);
				RelativeLayout left_all=guide.findViewById(R.id.left_all);
				RelativeLayout right_all=guide.findViewById(R.id.right_all);
				RelativeLayout realright_all=guide.findViewById(R.id.realright_all);
				ImageView iv=guide.findViewById(R.id.iv);
				ImageView privacy_iv=guide.findViewById(R.id.privacy_iv);
				RadiusCardView backview=guide.findViewById(R.id.backview);

				// Corner radii follow the row's place: a sole row rounds all four corners, the
				// first row the top two, the last row the bottom two, and middle rows none.
				if (loc==0) {
					if (tasklist.size()==1) {
						backview.setradiu(dip12, dip12, dip12, dip12);
					}else {
						backview.setradiu(dip12, dip12,0, 0);
					}
				}else {
					if (loc==tasklist.size()-1) {
						backview.setradiu(0, 0, dip12, dip12);
					}else {
						backview.setradiu(0, 0,0, 0);
					}
				}

				iv.setTranslationY(location[1]);
				iv.setTranslationX(-view.getWidth()*2);
				backview.setTranslationY(location[1]);
				left_all.addView(iv1);
				
				int lineColor;
				int backColor;
				if (MyApplication.backtheme){
					lineColor=context.getResources().getColor(R.color.white);
					all_rl.setBackgroundColor(context.getResources().getColor(R.color.guidealphablacktheme));
					backColor=context.getResources().getColor(R.color.blackselected_color);
				}else {
					lineColor=context.getResources().getColor(R.color.tasks_gray);
					all_rl.setBackgroundColor(context.getResources().getColor(R.color.guidealphawhitetheme));
					backColor=context.getResources().getColor(R.color.selected_color);
				}
				if(bisselect){
					guide_rl.setBackgroundColor(backColor);				
				}
				iv.getDrawable().setColorFilter(lineColor, PorterDuff.Mode.SRC_IN);
				RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(location[0], RelativeLayout.LayoutParams.MATCH_PARENT);
				right_all.setLayoutParams(layoutParams12);

				// The right-hand area is twice the row width plus five times dip2px(12) wide,
				// aligned to the parent's right edge.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getWidth()*2+DateFormateHelper.dip2px(context,12)*5, RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				realright_all.setLayoutParams(layoutParams);

				boolean isprivate=false;
				if (mark!=null&&mark.equals("1")) {
					isprivate=true;
				}else{
					isprivate=false;
				}
				if (isprivate) {
					privacy_iv.setImageResource(R.drawable.privacypublic);
				}else{
					privacy_iv.setImageResource(R.drawable.privacyprivate);
				}

				animation=new TranslateAnimation(0,0-DateFormateHelper.dip2px(context,128),0,0);
				animation.setDuration(1000);
				animation.setRepeatCount(-1);
				guide_rl.setAnimation(animation);
				animation.start();
				slowanimation=new TranslateAnimation(0,0-DateFormateHelper.dip2px(context,108),0,0);
				slowanimation.setDuration(1000);
				slowanimation.setRepeatCount(-1);
				iv.setAnimation(slowanimation);
				slowanimation.start();
				spHelper.setHasShowListGuide(true);
				guide.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (animation!=null) {
							animation.cancel();
						}
						if (slowanimation!=null) {
							slowanimation.cancel();
						}
						if(parent!=null&&guide!=null){
							parent.removeView(guide);						
						}
					}
				});

			}catch(Exception e){}
	} }
	/**
	 * Completes every marked open row. A marked parent with subtasks completes them too. Each
	 * handled PK leaves checkedstr, then one reload follows.
	 */
	private void getcomaction() {
		ArrayList<TaskDao> subtasks;
		for (int i = 0; i < allshowtasks.size(); i++) {
			TaskDao taskDao=allshowtasks.get(i);
			if (taskDao.isIsedit()) {
				checkedstr.remove(taskDao.getTpLocalPK());
				if (taskDao.getTpStatus()==0) {
					if (taskDao.isIsparenttask()) {
						subtasks = grouptasks.get(taskDao.getTpLocalPK());
						if (subtasks!=null&&subtasks.size()>0) {
							justupdatestatus(taskDao, 1);
							for (int j = 0; j < subtasks.size(); j++) {
								justupdatestatus(subtasks.get(j), 1);
							}
						}else{
							justupdatestatus(taskDao, 1);
						}
					}else {
						justupdatestatus(taskDao, 1);
					}
				}
			}
		}
		refresh();
		setenable();
	}
	/**
	 * Reopens every marked completed row. A reopened subtask also reopens its parent when the
	 * parent is completed.
	 */
	private void getuncomaction() {
		TaskDao taskDao,tm;
		for (int i = 0; i < allshowtasks.size(); i++) {
			taskDao=allshowtasks.get(i);
			if (taskDao.isIsedit()) {
				checkedstr.remove(taskDao.getTpLocalPK());
				if (taskDao.getTpStatus()==1) {
					justupdatestatus(taskDao, 0);
					if (taskDao.isIsparenttask()==false) {
						//判断父任务联动
						for (int j = 0; j < selealltasks.size(); j++) {
							if (selealltasks.get(j).getTpLocalPK().equals(taskDao.getTpLocalFK())) {
								tm=selealltasks.get(j);
								if (tm.getTpStatus()==1) {
									justupdatestatus(tm, 0);
								}
								break;
							}
						}
					}
				}
			}
		}
		refresh();
		setenable();
	}
	/**
	 * Deletes every marked row after confirmation. The private flag comes from the chosen list,
	 * and one reload runs at the end.
	 */
	private void getdeleteaction() {
		AlertDialog.Builder cancenlrepeattips = new AlertDialog.Builder(context);
		cancenlrepeattips.setMessage(R.string.deleteall).setPositiveButton(R.string.dialogok,null).setNegativeButton(R.string.dialogcancel,null);
		final AlertDialog dialog = cancenlrepeattips.create();
		dialog.show();
		Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				boolean isprivate=false;
				if (chooselist!=null&&chooselist.getDataSpareField2()!=null&&chooselist.getDataSpareField2().equals("1")) {
					isprivate=true;
				}else{
					isprivate=false;
				}
				for (int i = 0; i < allshowtasks.size(); i++) {
					TaskDao taskDao=allshowtasks.get(i);
					if (taskDao.isIsedit()) {
						checkedstr.remove(taskDao.getTpLocalPK());
						db.updatedeletetasksisprivate(taskDao,userDao.getUserID(),userDao.getUserName(),isprivate);
					}
				}
				refresh();
				setenable();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_iv:
			if (chooselist!=null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isshopping", isshopping);
				intent.setClass(context , EditTask.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				Toast.makeText(context, R.string.nolisttip, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.all_rl:
			if (chooselist!=null) {
				addnewtask();
			}else{
				Toast.makeText(context, R.string.nolisttip, Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.done_rl:
			done_rl.setVisibility(View.GONE);
			adapter.issort(false);
			if (longClick!=null) {
				longClick.setissort(false);
			}
			add_iv.setVisibility(View.VISIBLE);
			issort=false;
			savelistsortnum();
			break;
		case R.id.priority_rl:
			if (priorit==0) {
				priorit=1;
				priority_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.wujiaoxing_sel));
			}else{
				priorit=0;
				priority_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.wujiaoxing));
			}
			break;
		default:
			break;
		}
	}

	private Toolbar.OnMenuItemClickListener onMenuItemClick=new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			switch (menuItem.getItemId()) {
				case R.id.completed_rl:
					getcomaction();
					break;
				case R.id.uncompleted_rl:
					getuncomaction();
					break;
				case R.id.delete_rl:
					getdeleteaction();
					break;
				case R.id.title_tasksort_rl:
					TaskSortDailog instance = TaskSortDailog.getInstance();
					instance.setinterface(LargeTaskFragment.this,isshopping);
					instance.show(context.getFragmentManager(), "");
					break;
				case R.id.title_christmas_rl:
					Intent intent3 = new Intent();
					intent3.setClass(context, ChristmasActivity.class);
					context.startActivityForResult(intent3,1);
					break;
				case R.id.festivals:
					if (getActivity() instanceof MainActivity) {
						((MainActivity)getActivity()).jumpFestivals();
					}else if (getActivity() instanceof CalneVoActivity){
						((CalneVoActivity)getActivity()).jumpFestivals();
					}
					break;
				// Flips the sort preference and shows the other option as the title. The same
				// "taskinfochange" intent is then retargeted and broadcast to three widget
				// providers before the panes reload.
				case R.id.order_rl:
					if (spHelper.isSortbyalphat()) {
						order_menu.setTitle(R.string.orderbyalpha);
						spHelper.setSortbyalphat(false);
					}else{
						order_menu.setTitle(R.string.orderbycreatetime);
						spHelper.setSortbyalphat(true);
					}
					Intent intent = new Intent(context, ProvideToday.class);
					intent.setAction("taskinfochange");
					context.sendBroadcast(intent );
					intent.setClass(context, ProvideList.class);
					context.sendBroadcast(intent );
					intent.setClass(context, ProvideShopping.class);
					context.sendBroadcast(intent );
					refresh();
					break;

				case R.id.export_rl:
					exportlist();
					break;
				default:
					break;
				}
			return true;
		}
	};
	/**
	 * Exports the visible rows of the chosen list as HTML text: a bold title, then one line per
	 * row. Subtasks are indented with seven non-breaking spaces, and completed rows get a check
	 * mark while open rows get a box.
	 */
	private void exportlist() {
		if (chooselist!=null) {
			String textexport="<b>"+chooselist.getTpTitle()+"</b>"+"<br/>"+"<br/>"+"<br/>";
			if(allshowtasks!=null){
				String beforestr="";
				String tasksstr="";
				for (int i = 0; i < allshowtasks.size(); i++) {
					beforestr="";
					if(!allshowtasks.get(i).isIsparenttask()){
						beforestr+="&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
					}
					if(allshowtasks.get(i).getTpStatus()==1){
						beforestr+="√&nbsp;&nbsp;&nbsp;";
					}else if(allshowtasks.get(i).getTpStatus()==0){
						beforestr+="□&nbsp;";
					}
					tasksstr+=beforestr+allshowtasks.get(i).getTpTitle()+"<br/>";
				}
				textexport+=tasksstr;
			}
			String fianlstr=textexport;
			Intent intent_send = new Intent(Intent.ACTION_SEND);
			intent_send.setType("plain/html");

			String putstr = chooselist.getTpTitle() ;
			List<Intent> intents = new ArrayList<Intent>();
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> queryActivities = pm.queryIntentActivities(intent_send, 0);
			if (!queryActivities.isEmpty()) {
				// Keeps only the send targets whose package or activity name contains one of a
				// fixed set of substrings. The first match becomes the chooser's main intent and
				// the rest become its initial intents.
				for (ResolveInfo resolveInfo : queryActivities) {
					Intent sendIntent = new Intent(
							Intent.ACTION_SEND_MULTIPLE);
					sendIntent.setType("plain/html");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, putstr);
					if ((resolveInfo.activityInfo.packageName.toLowerCase()
							.contains("mail"))
							|| (resolveInfo.activityInfo.name.toLowerCase()
							.contains("mail"))
							|| (resolveInfo.activityInfo.packageName
							.toLowerCase().contains("inbox"))
							|| (resolveInfo.activityInfo.packageName
							.toLowerCase().contains("com.fsck.k9"))
							|| (resolveInfo.activityInfo.name.toLowerCase()
							.contains("blue"))) {
						sendIntent.putExtra(Intent.EXTRA_SUBJECT, putstr);
						sendIntent.putExtra(Intent.EXTRA_TEXT,
								Html.fromHtml(fianlstr));
						sendIntent
								.setPackage(resolveInfo.activityInfo.packageName);
						intents.add(sendIntent);
					}
				}
				if (intents.size() > 0) {
					Intent chooser = Intent.createChooser(intents.remove(0),
							getResources().getString(R.string.user_email));
					chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents
							.toArray(new Parcelable[] {}));
					startActivityForResult(chooser, 3);
				} else {
					Toast.makeText(
							context,
							"Can't find mail application",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

@Override
public void chooseok() {
	refresh();
	Intent intent=new Intent(context,ProvideToday.class);
	intent.setAction("taskinfochange") ;
	context.sendBroadcast(intent );
	intent.setClass(context, ProvideList.class);
	context.sendBroadcast(intent );
	intent.setClass(context, ProvideShopping.class);
	context.sendBroadcast(intent );
}
/**
 * Persists every list's current sort number with a fresh update time. It then re-sorts tasklist
 * and pushes it to the list adapter.
 */
public void savelistsortnum(){
	TaskDao taskDao;
	for (int i = 0; i < tasklist.size(); i++) {
		taskDao=tasklist.get(i);
		taskDao.setLastUpdateTime(System.currentTimeMillis());
		db.updatetasksortnum(taskDao);
	}
	Collections.sort(tasklist,comparator);
	adapter.setdata(tasklist,choosetaskpk);
}
/**
 * Asks for a list name. The keyboard is requested 200 ms later from a one-shot Timer, and the
 * Timer cancels itself. An empty name keeps the dialog open and shows a toast.
 */
private void addnewlist() {
	LayoutInflater factory = LayoutInflater.from(context);
	final View textEntryView = factory.inflate(R.layout.addnewtasklist, null);
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	String replacestr1=context.getResources().getString(R.string.newtodolist);
	if (isshopping) {
		replacestr1=context.getResources().getString(R.string.newshoppinglist);
	}else{
		replacestr1=context.getResources().getString(R.string.newtodolist);
	}
	builder.setView(textEntryView).setTitle(replacestr1)
			.setPositiveButton(R.string.dialogok, null)
			.setNegativeButton(R.string.dialogcancel, null);
	final AlertDialog dialog = builder.create();
	dialog.setCanceledOnTouchOutside(true);
	dialog.show();

	final EditText email_et=textEntryView.findViewById(R.id.send_name);
	CheckBox checkBox=textEntryView.findViewById(R.id.checkbox);
	email_et.setHint(R.string.listname);
	email_et.requestFocus();
	final Timer timer = new Timer();
	timer.schedule(new TimerTask() {
		@Override
		public void run() {
			InputMethodManager inputManager = (InputMethodManager) email_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(email_et, 0);
			timer.cancel();
		}
	}, 200);

	Button btnPositive =dialog.getButton(AlertDialog.BUTTON_POSITIVE);
	btnPositive.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (email_et.getText().toString().equals("")) {
				Toast.makeText(context, R.string.nolistnametip,Toast.LENGTH_SHORT).show();
			}else {
				dialog.dismiss();
				savelist(email_et.getText().toString(),checkBox.isChecked());
				// Reloads synchronously on the UI thread. Only the list adapter is updated here.
				initdata();
				if (adapter!=null) {
					adapter.setdata(tasklist,choosetaskpk);
				}
			}
		}
	});
		
	}
@Override
public void onResume() {
	super.onResume();
	String PACKAGE_NAME = context.getPackageName();
	SharedPreferences sharedPreferences = context.getSharedPreferences(PACKAGE_NAME+"_preferences",Context.MODE_PRIVATE);
	userID = sharedPreferences.getString("userID", "");
	userDao = db.getuserbyuserID(userID);
	if (newadapter!=null) {
		setdata();
		setbacktheme();
	}	
}
/**
 * The new list takes the highest existing sort number plus one. Example: 1, 4, 2 gives 5. Status
 * 10 marks a shopping list, as initdata expects, and DataSpareField1 records the owner used by the
 * list hint.
 */
private void savelist(String tptitle,boolean isprivate) {
	TaskDao task;
	int maxsortnum=0;
	for (int j = 0; j < tasklist.size(); j++) {
		if (tasklist.get(j).getTpListSortNumber()>maxsortnum) {
		maxsortnum=tasklist.get(j).getTpListSortNumber();
		}
	}
	task = new TaskDao();
	task.setDelete(false);
	task.setIsshowlist(1);
	task.setLastUpdateTime(System.currentTimeMillis());
	task.setTpIsList(true);
	task.setTpCircleID(circleID);
	task.setTpTitle(tptitle);
	task.setWhoEdit("Android");
	task.setTpRecordDate( System.currentTimeMillis());
	task.setTpLocalPK( UUID.randomUUID().toString());
	task.setTpShowCompleted(true);
	task.setTpListSortNumber(maxsortnum+1);
	task.setSyncstatus(1);
	if (isshopping) {
		task.setTpStatus(10);
	}
	if (isprivate) {
		task.setDataSpareField2("1");
	}else{
		task.setDataSpareField2("0");						
	}
	task.setDataSpareField1(userID);
	db.inserttaskisprivate(task,true,userID,userDao.getUserName(),isprivate);
}

	/**
	 * Reloads everything on the caller's thread and pushes the result into whichever adapters
	 * exist.
	 */
	private void setdata() {
		initdata();
		if (adapter!=null) {
			adapter.setdata(tasklist, choosetaskpk);
		}
		if (newadapter!=null) {
			newadapter.setdata(allshowtasks, showuncheckall, showcheckall, showcompleted, showremovecheckall, hasdata,grouptasks,isedit);
		}		
	}
	/**
	 * Persists "hide completed" and reloads so the hidden rows drop out.
	 */
	private void hidetasks(){
		spHelper.setShowcompleted(false);
		showcompleted = false;
		setdata();
	}
	
	/**
	 * Runs only when "complete all" is offered. Every open row shown is completed directly, then
	 * the panes reload.
	 */
	private void checktasks() {
		String changeid="",changestr="";
		if (showcheckall) {
			for (int i = 0; i < allshowtasks.size(); i++) {
				TaskDao taskdao=allshowtasks.get(i);
				if (taskdao.getTpStatus()==0) {
					db.updatestatusss(taskdao, 1);
					if (changeid.equals("")) {
						changeid=taskdao.getTpLocalPK();
					}
					changestr+=taskdao.getTpTitle()+"\n";
				}
			}
			setdata();
		}
		
	}
	
	/**
	 * Runs only when "uncomplete all" is offered. Every completed row shown is reopened, then the
	 * panes reload.
	 */
	private void unchecktasks() {
		String changeid="",changestr="";
		if (showuncheckall) {
			for (int i = 0; i < allshowtasks.size(); i++) {
				TaskDao taskdao=allshowtasks.get(i);
				if (taskdao.getTpStatus()==1) {
					db.updatestatusss(taskdao, 0);
					if (changeid.equals("")) {
						changeid=taskdao.getTpLocalPK();
					}
					changestr+=taskdao.getTpTitle()+"\n";
				}
			}
			setdata();
		}
	
	}

	/**
	 * Runs only when completed rows exist. The full flattened alltasks, hidden rows included, is
	 * sorted and handed to one transactional delete call.
	 */
	private void deletetasks() {
		if (showremovecheckall){
			AlertDialog.Builder cancenlrepeattips = new AlertDialog.Builder(context);
			cancenlrepeattips.setMessage(R.string.deleteallchecked).setPositiveButton(R.string.dialogok,null).setNegativeButton(R.string.dialogcancel,null);
			final AlertDialog dialog = cancenlrepeattips.create();
			dialog.show();
			Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					Collections.sort(alltasks,spHelper.comparator);
					boolean isprivate=false;
					if (chooselist!=null&&chooselist.getDataSpareField2()!=null&&chooselist.getDataSpareField2().equals("1")) {
						isprivate=true;
					}else{
						isprivate=false;
					}
					db.updatedeletetaskstrans(alltasks,userDao.getUserID(),userDao.getUserName(),true,isprivate);
					setdata();
				}
			});
		}
	}
	
	/**
	 * Quick-add dialog with its own star toggle, which drives the shared priorit. The priority
	 * starts again at 0 each time the dialog opens.
	 */
	private void addnewtask() {
		priorit = 0;
		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.newtaskdialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(textEntryView);
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		final EditText email_et=textEntryView.findViewById(R.id.task_name);
		final RelativeLayout priority_rl=textEntryView.findViewById(R.id.priority_rl);
		final ImageView priority_iv=textEntryView.findViewById(R.id.priority_iv);
		email_et.setHint(R.string.taskname);
		email_et.requestFocus();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) email_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(email_et, 0);
				timer.cancel();
			}
		}, 200);
		
		RelativeLayout cancel_rl= textEntryView.findViewById(R.id.cancel_rl);
		RelativeLayout ok_rl=textEntryView.findViewById(R.id.ok_rl);
		priority_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (priorit==0) {
					priorit=1;
					priority_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.wujiaoxing_sel));
				}else{
					priorit=0;
					priority_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.wujiaoxing));
				}
			}
		});
		cancel_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	
		ok_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (email_et.getText().toString().equals("")) {
					Toast.makeText(context, R.string.notasknametip,Toast.LENGTH_SHORT).show();
				}else {
					dialog.dismiss();
					savetask(email_et.getText().toString(), 0, priorit);
					setdata();
				}
			}
		});

	}
	/**
	 * Creates an open task under the chosen list, so chooselist must be non-null. Every caller
	 * checks that first. The circle comes from userDao and the private flag from the chosen list.
	 */
	private TaskDao savetask(String tptitle,int status,int priority) {
		TaskDao task;
		task = new TaskDao();
		task.setDelete(false);
		task.setLastUpdateTime(System.currentTimeMillis());
		task.setTpCircleID(userDao.getCircleID());
		task.setTpIsList(false);
		task.setTpLocalFK(chooselist.getTpLocalPK());
		task.setTpNewPriority(priority);
		task.setTpStatus(status);
		task.setTpTitle(tptitle);
		task.setWhoEdit("Android");
		task.setTpDueDateNo(false);
		task.setTpRecordDate( System.currentTimeMillis());
		task.setTpLocalPK(UUID.randomUUID().toString());
		task.setSyncstatus(1);
		boolean isprivate=false;
		if (chooselist!=null&&chooselist.getDataSpareField2()!=null&&chooselist.getDataSpareField2().equals("1")) {
			isprivate=true;
		}else{
			isprivate=false;
		}
		task.setDataSpareField1(userID);
		db.inserttaskisprivate(task,true,userID,userDao.getUserName(),isprivate);
		return task;
	}
	@Override
	public void checkaction() {
		checktasks();
	}

	@Override
	public void uncheckaction() {
		unchecktasks();
	}

	@Override
	public void hideaction() {
		hidetasks();
	}

	@Override
	public void deleteaction() {
		deletetasks();
	}

	@Override
	public void statuschange() {
		setdata();
	}
	@Override
	public void fragmentrefresh(boolean backthemeChange) {
		if(!isAdded()){
			return;
		}
		if (backthemeChange) {
			switch (MyApplication.whichtheme) {
				case 0:
					add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.blue_theme)));
					break;
				case 1:
					add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.orange_theme)));
					break;
				case 2:
					add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green_theme)));
					break;
				case 3:
					add_iv.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.purple_theme)));
					break;
			}
		}
		if(!isedit) {
			if (newadapter != null) {
				setdata();
			}
		}
	}

	@Override
	public void refresh() {
		if(longClick!=null&&longClick.getissort()){
			if (adapter!=null) {
				done_rl.setVisibility(View.VISIBLE);	
				adapter.issort(true);
				add_iv.setVisibility(View.GONE);
				issort=true;
			}
		}else{
			setdata();
		}
	}

	/**
	 * Orders lists by ascending TpListSortNumber, with ties broken by title. Example: (2,"b"),
	 * (1,"z"), (2,"a") sorts to (1,"z"), (2,"a"), (2,"b").
	 */
	static Comparator<TaskDao> comparator = new Comparator<TaskDao>() {
		public int compare(String name1, String name2) {
			if (name1.equals(name2)) {
				return 0;
			}
			return name1.compareTo(name2);
		}
	
		@Override
		public int compare(TaskDao taskDao, TaskDao taskDao2) {
			if (taskDao.getTpListSortNumber()==taskDao2.getTpListSortNumber()) {
				return compare(taskDao.getTpTitle(),taskDao2.getTpTitle());
			}else{
				if (taskDao.getTpListSortNumber()>taskDao2.getTpListSortNumber()) {
					return 1;
				}else{
					return -1;
				}
			}
		}
	 };
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(animation!=null){
			animation.cancel();
		}
		if(slowanimation!=null){
			slowanimation.cancel();
		}
		if(parent!=null&&guide!=null){
			parent.removeView(guide);
		}
	}

	/**
	 * Back handling from the activity. Edit mode is left first. Otherwise StartActivity restarts
	 * in a fresh task with fromwhich 1, and this activity finishes.
	 */
	public void onkeydown() {
		if(isedit){
			longdoneclick();
		}else{
			Intent intent =new Intent();
			intent.putExtra("fromwhich", 1);
			intent.setClass(context, StartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			context.finish();
		}
	}
	@Override
	public void privacychoose(int isprivate) {
		boolean isprivatetemp=false;
		if (isprivate!=0) {
			isprivatetemp=true;
		}else{
			isprivatetemp=false;							
		}
		for (int i = 0; i < tasklist.size(); i++) {
			if (tasklist.get(i).getTpLocalPK().equals(chooseprivacypk)) {
				TaskDao taskDao=tasklist.get(i);
				taskDao.setDataSpareField2(""+isprivate);
				db.updatetaskisprivate(taskDao.getTpLocalPK(),taskDao,true,userID,userDao.getUserName(),taskDao.getTpTitle(),isprivatetemp);
				break;
			}
		}	
		refresh();
	}
}
