/*
 * Shows one memo from the local store, picked by the "id" extra, with up to three thumbnails, its
 * text and its comment thread. onCreate picks a theme, reads the user and circle IDs from
 * preferences and loads the note and the circle's users. initviews then wires and sizes the views,
 * and initdata fills them and loads comments on a background thread that hands off to the handler.
 * While the screen is resumed, a timer starts a comment sync every 5 seconds; the syncok flag
 * blocks a new sync until syncrefresh reports back. Comments typed here are inserted locally,
 * added to commentsDaos and passed to publish. The toolbar menu deletes the memo or opens NewMemo,
 * whose result redraws privacy, images and text.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.adapter.CommentsAdapter;
import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.MemoPattersDao;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.SetColorUtils;
import com.obrevio.melleria.helper.SetStatusBarColorUntil;
import com.obrevio.melleria.impletems.SyncInterface;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Acts as the click listener for the three thumbnails, the save button and the show-more row, and
 * as the SyncInterface whose syncrefresh the SyncManager calls when a sync finishes.
 */
public class NoteDetials extends BaseThemeActivity implements OnClickListener,SyncInterface{

    String userID;
    String circleID;
    FamilyDataStore db;
    private RelativeLayout write_rl;
    private ImageView comment_iv;
    private TextView comment_tv;
    private Drawable comment_ivdrawable;
    private RelativeLayout sendcomment_rl;
    private ScrollView scrollView;
    /**
     * Note ID from the launching intent; it selects the note in onCreate and is passed back to
     * NewMemo when editing.
     */
    private String id;
    private Toolbar toolbar;
    private RelativeLayout privacy_rl;
    /**
     * Parsed from the note's DataSpareField2; 0 opens commenting, any other value shows the
     * privacy badge and hides the send bar.
     */
    private int privacy;
    private LinearLayout comment_num_lin;
    private ImageView privacy_iv;
    private RelativeLayout comment_rl;
    TextView showmore_tv;
    TextView note_content;
    RelativeLayout showmore_rl; 
    RelativeLayout savecomment_rl;
    NoteRecord noteDao;
    int screenWidth;
    private ImageView iv1,iv2,iv3;
    /**
     * Comma-separated image IDs of the note; only the first three are shown, each loaded by its ID
     * plus "_s".
     */
    String imageids;
    CardView iv1_card,iv2_card,iv3_card;
    EditText comments_et;
    private RecyclerView comments_lv;
	private SPHelper spHelper;
	TimeZone timeZone;
	
	private int loaddefaultiv;
	/**
	 * The repeating sync timer, created in onResume and cancelled and nulled in onPause, so each
	 * resume starts a fresh one.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * syncok stays false while a sync started by the timer is running, and syncrefresh sets it
	 * back; onactivity is true only between onResume and onPause, so callbacks that arrive late
	 * are ignored.
	 */
	private boolean syncok,onactivity;
	UserSettings userDao;
	Boolean fromnotification;
	private SyncManager dbManagerTask;
	BillingAwsLogger clientManager;
	private DownloadOkReceiver downloadOkReceiver;
	private TextView date_tv;
	/**
	 * height, imagewidth and textheight are pixel sizes recomputed on tablets from the measured
	 * root view; textheight is the text height above which the memo is collapsed.
	 */
	int height;
	int imagewidth;
	int textheight;
	private TextView more_tv;
	/**
	 * true while the memo text is collapsed to collheight; a tap on showmore_rl toggles it.
	 */
	boolean showmore;
	int collheight;
	/**
	 * Leftover pixels below the collapsed text, kept as a bottom margin so the total height stays
	 * textheight.
	 */
	int marbottom;
	CommentsAdapter adapter;
	/**
	 * Users of the circle; comments whose author email is not among them are dropped when the list
	 * is built.
	 */
	ArrayList<UserSettings> userDaos;
	/**
	 * Filled by the loader thread, then used by the handler, refresh, the send paths, publish and
	 * the adapter; refresh replaces the list object, while the send paths add to it in place.
	 */
	ArrayList<CommentRecord> commentsDaos = new ArrayList<CommentRecord>();
	/**
	 * Orders comments by commentIndex ascending; the send paths sort with it so the last element
	 * carries the highest index.
	 */
	final static Comparator<CommentRecord> comparator = new Comparator<CommentRecord>() {
		  public int compare(CommentRecord cmdao1,
				  CommentRecord cmdao2) {
			  if (cmdao1.commentIndex == cmdao2.commentIndex) {
				  return 0;
			  } else if (cmdao1.commentIndex > cmdao2.commentIndex) {
				  return 1;
			  } else {
				  return -1;
			  }
		  }
	  };
	  
	  
	  /**
	   * Orders by commentSyncDate, then by commentIndex for equal dates; used for the order shown
	   * after a load or refresh.
	   */
	  final static Comparator<CommentRecord> comparator1 = new Comparator<CommentRecord>() {
		  public int compare(CommentRecord cmdao1,
				  CommentRecord cmdao2) {
			  if (cmdao1.commentSyncDate == cmdao2.commentSyncDate) {
				  if (cmdao1.commentIndex == cmdao2.commentIndex) {
					  return 0;
				  } else if (cmdao1.commentIndex > cmdao2.commentIndex) {
					  return 1;
				  } else {
					  return -1;
				  }
			  } else if (cmdao1.commentSyncDate > cmdao2.commentSyncDate) {
				  return 1;
			  } else {
				  return -1;
			  }
		  }
	  };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clears the shared image cache before this screen loads its thumbnails.
		MyApplication.mImageCaches.clear();
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as must every setTheme below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (DateFormateHelper.isTablet(this)) {
			MyApplication.ispad = true;
		} else {

			MyApplication.ispad = false;
		}
		// Dark or light theme set, each in four colours chosen by whichtheme 0 to 3; a value
		// outside that range leaves the manifest theme. Phones also get the status bar colour and
		// a portrait lock, while tablets get the dialog-when-large variants and can rotate.
		if(MyApplication.backtheme) {
			if (!MyApplication.ispad) {
				switch (MyApplication.whichtheme) {
					case 0:
						setTheme(R.style.BlackCirclebluetheme);
						break;
					case 1:
						setTheme(R.style.BlackCircleorangetheme);
						break;
					case 2:
						setTheme(R.style.BlackCirclegreentheme);
						break;
					case 3:
						setTheme(R.style.BlackCirclepurpletheme);
						break;

				}
				SetStatusBarColorUntil.setStatusBarColor(this, 1);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				switch (MyApplication.whichtheme) {
					case 0:
						setTheme(R.style.BlackCirclebluethemedialogwhenlarge);
						break;
					case 1:
						setTheme(R.style.BlackCircleorangethemedialogwhenlarge);
						break;
					case 2:
						setTheme(R.style.BlackCirclegreenthemedialogwhenlarge);
						break;
					case 3:
						setTheme(R.style.BlackCirclepurplethemedialogwhenlarge);
						break;
				}
			}
		}else{
			if (!MyApplication.ispad) {
				switch (MyApplication.whichtheme) {
					case 0:
						setTheme(R.style.Circlebluetheme);
						break;
					case 1:
						setTheme(R.style.Circleorangetheme);
						break;
					case 2:
						setTheme(R.style.Circlegreentheme);
						break;
					case 3:
						setTheme(R.style.Circlepurpletheme);
						break;
		 
				}
				SetStatusBarColorUntil.setStatusBarColor(this, 1);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				switch (MyApplication.whichtheme) {
					case 0:
						setTheme(R.style.Circlebluethemedialogwhenlarge);
						break;
					case 1:
						setTheme(R.style.Circleorangethemedialogwhenlarge);
						break;
					case 2:
						setTheme(R.style.Circlegreenthemedialogwhenlarge);
						break;
					case 3:
						setTheme(R.style.Circlepurplethemedialogwhenlarge);
						break;
				}
			}
		}
		setContentView(R.layout.notedetails);
		db = new FamilyDataStore(this);
		spHelper = SPHelper.getInstance(this);
		timeZone = spHelper.getTimeZone();
		clientManager = new BillingAwsLogger(this);
		dbManagerTask = new SyncManager(this, clientManager, db);
		// Registered before the early return below, so onDestroy can unregister it even when the
		// note is missing.
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("downloadok");
		downloadOkReceiver = new DownloadOkReceiver();
		registerReceiver(downloadOkReceiver, filter1);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		height = display.getHeight();
		// Three square thumbnails share the width left after 48dp of margins; e.g. 1080px at
		// density 3 gives (1080 - 144) / 3 = 312px each.
		imagewidth = (screenWidth-dip2px(this, 48))/3;
		SharedPreferences settings = getSharedPreferences(getPackageName()+"_preferences", Context.MODE_PRIVATE);
		userID = settings.getString("userID", "");
		circleID = settings.getString("circleID", "");
		// The launching intent must carry extras, since getExtras is dereferenced directly.
		id=getIntent().getExtras().getString("id");
		fromnotification=getIntent().getExtras().getBoolean("fromnotification",false);
		userDao = db.getUser(userID);
		// Fetches the circle's users with the colours stored on the current user; the current user
		// must exist in the store, as its result is dereferenced.
		userDaos = db.getUsersWithColors(circleID, userDao.getOtherusercolors(),userID);
		ArrayList<NoteRecord> noteDaos = db.getNotes(circleID,id);
		// With no matching note the activity closes at once and initviews and initdata never run.
		if(noteDaos.size()==0){
			finish();
			return;
		}
		noteDao = noteDaos.get(0);
		imageids = noteDao.getNoteimageids();
		loaddefaultiv = R.drawable.loaddefault;
		SetColorUtils s = new SetColorUtils(this);
		comment_ivdrawable = s.setdrawablecolor(R.drawable.comment_iv);
		initviews();
		initdata();
		
	}

	/**
	 * Binds the views, sizes the thumbnail cards, computes the collapse threshold and installs
	 * listeners; it must run before initdata, which writes into these views.
	 */
	private void initviews() {
		new SetColorUtils().setbackback(this);
		toolbar = (Toolbar)this.findViewById(R.id.toolbar);
		toolbar.setTitle(this.getResources().getString(R.string.memodetails));
		toolbar.inflateMenu(R.menu.notedetialsmenu);
		toolbar.setOnMenuItemClickListener(onMenuItemClick);
		write_rl = (RelativeLayout) findViewById(R.id.writecomment_rl);
		comment_iv = (ImageView) findViewById(R.id.comment_iv);
		comment_iv.setImageDrawable(comment_ivdrawable);
		comment_num_lin = (LinearLayout) findViewById(R.id.comment_num_lin);
		privacy_iv = (ImageView) findViewById(R.id.privacy_iv);
		sendcomment_rl = (RelativeLayout) findViewById(R.id.sendcomment_rl);
		privacy_rl = (RelativeLayout) findViewById(R.id.privacy_rl);
		if(MyApplication.backtheme){
			privacy_iv.setImageDrawable(getResources().getDrawable(R.drawable.privacywhite_iv));
		}else{
			privacy_iv.setImageDrawable(getResources().getDrawable(R.drawable.privacy_iv));
		}
		
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.mobback));
		toolbar.setNavigationOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// When opened from a notification, back starts the main screen (CalneVoActivity
            	// on tablets) with the same flag before finishing.
            	if(fromnotification){
            		Intent intent = new Intent();
            		Bundle bundle = new Bundle();
            		bundle.putBoolean("fromnotification", true);
            		intent.putExtras(bundle);
            		if(DateFormateHelper.isTablet(NoteDetials.this)){
						intent.setClass(NoteDetials.this, CalneVoActivity.class);
					}else{
						intent.setClass(NoteDetials.this, MainActivity.class);
					}
            		startActivity(intent);
                	finish();
            	}else{
            		finish();
            	}
            }
        });
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		comment_rl = (RelativeLayout) findViewById(R.id.comment_rl);
		comment_tv = (TextView) findViewById(R.id.comment_num);
		
		showmore_rl = (RelativeLayout) findViewById(R.id.showmore_rl);
		showmore_tv = (TextView) findViewById(R.id.view_more);
		more_tv = (TextView) findViewById(R.id.more_tv);
		savecomment_rl = (RelativeLayout) findViewById(R.id.savecomment_rl);
		iv1 = (ImageView) findViewById(R.id.image1);
		iv2 = (ImageView) findViewById(R.id.image2);
		iv3 = (ImageView) findViewById(R.id.image3);
		iv1_card=(CardView) findViewById(R.id.image1_cd);
		iv2_card=(CardView) findViewById(R.id.image2_cd);
		iv3_card=(CardView) findViewById(R.id.image3_cd);
		comments_et = (EditText) findViewById(R.id.comemt_et);
		comments_lv = (RecyclerView) findViewById(R.id.mlist_lv);
		date_tv = (TextView) findViewById(R.id.date_tv);
		note_content = (TextView) findViewById(R.id.note_content);
		savecomment_rl.setOnClickListener(this);
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv1.setImageResource(loaddefaultiv);
		iv2.setImageResource(loaddefaultiv);
		iv3.setImageResource(loaddefaultiv);
		// The first card has no left margin and the other two 8dp, with a 10dp top gap for all
		// three.
		LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(imagewidth,imagewidth);
		linearParams.setMargins(0, dip2px(this, 10), 0, 0);
		
		iv1_card.setLayoutParams(linearParams);
		LinearLayout.LayoutParams linearParams2 =new LinearLayout.LayoutParams(imagewidth,imagewidth);
		linearParams2.setMargins(dip2px(this, 8), dip2px(this, 10), 0, 0);
		iv2_card.setLayoutParams(linearParams2);
		iv3_card.setLayoutParams(linearParams2);
		showmore_rl.setOnClickListener(this);
		savecomment_rl.setVisibility(View.GONE);
		scrollView.smoothScrollTo(0,0);
		// Height left for text after 212dp of fixed chrome and one row of thumbnails; with no
		// images the row is given back. E.g. 1920px tall at density 3: 1920 - 636 - 312 = 972px,
		// or 1284px without images.
		textheight = height-dip2px(this, 212)-imagewidth;
		if(imageids==null||imageids.equals("")){
			textheight = textheight+imagewidth;
		}
		// On tablets the window can be smaller than the display, so on the first pre-draw the
		// measured size of the all_lin root replaces the display size and the same sizes are
		// recomputed; the listener removes itself, so this runs once.
		if(MyApplication.ispad){
			//获取需要监听的View
			final LinearLayout activityRootView = (LinearLayout)getWindow().getDecorView().findViewById(R.id.all_lin);

				activityRootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						screenWidth =activityRootView.getMeasuredWidth() ;
						height = activityRootView.getMeasuredHeight();
						imagewidth = (screenWidth-dip2px(NoteDetials.this, 48))/3;
						LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(imagewidth,imagewidth);
						linearParams.setMargins(0, dip2px(NoteDetials.this, 10), 0, 0);
						iv1_card.setLayoutParams(linearParams);
						LinearLayout.LayoutParams linearParams1 =new LinearLayout.LayoutParams(imagewidth,imagewidth);
						linearParams1.setMargins(dip2px(NoteDetials.this, 8), dip2px(NoteDetials.this, 10), 0, 0);
						iv2_card.setLayoutParams(linearParams1);
						iv3_card.setLayoutParams(linearParams1);
						textheight = height-dip2px(NoteDetials.this, 212)-imagewidth;
						if(imageids==null||imageids.equals("")){
							textheight = textheight+imagewidth;
						}
						activityRootView.getViewTreeObserver().removeOnPreDrawListener(this);
						return true;
					}
				});
		}
		
		
		// Keeps the save button visible only while the comment box holds text.
		comments_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString()==null||s.toString().equals("")){
					if(savecomment_rl!=null){
						savecomment_rl.setVisibility(View.GONE);
					}
				}else{
					if(savecomment_rl!=null){
						savecomment_rl.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		// On the first pre-draw, text taller than textheight is cut to a whole number of lines and
		// showmore_rl is shown. E.g. textheight 972 with lineHeight 60 gives collheight 960 and
		// marbottom 12. Shorter text fills its parent, and marbottom keeps its earlier value (0 if
		// never collapsed).
		final ViewTreeObserver vto1 = note_content.getViewTreeObserver();  //监听控件 获取行数
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				Log.v("mtest", "textheight333"+ note_content.getMeasuredHeight()+"  "+note_content.getMeasuredWidth());
				int measuredHeight = note_content.getMeasuredHeight();
				if(textheight<=measuredHeight||showmore){
					showmore = true;
					showmore_tv.setText(com.obrevio.melleria.activity.NoteDetials.this.getResources().getString(R.string.Memo_FullText));
					int lineHeight = note_content.getLineHeight();
					collheight = (textheight/lineHeight)*lineHeight;
					marbottom = textheight-collheight;
			    	LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, collheight);
			    	params.setMargins(0, dip2px(NoteDetials.this, 5), 0, marbottom);
			    	note_content.setLayoutParams(params);
		        	showmore_rl.setVisibility(View.VISIBLE);
		        	
				}else{
					showmore = false;
					showmore_rl.setVisibility(View.GONE);
		        	showmore = false;
		        	LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			    	params.setMargins(0, dip2px(NoteDetials.this, 5), 0, marbottom);
			    	note_content.setLayoutParams(params);
					
				}
				note_content.getViewTreeObserver().removeOnPreDrawListener(this);  //移除监听事
				return true;
			}
		});
		
		// hide the soft keyboard after 200 ms
				Timer timer = new Timer();
				// Runs on the Timer's own thread, not the main thread.
				TimerTask task = new TimerTask() {
				    @Override
				    public void run() {
				        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				        imm.hideSoftInputFromWindow(comments_et.getWindowToken(), 0);
				    }
				};
				timer.schedule(task, 200);
		
	}
	
	
	/**
	 * Runs on the main thread. Message 0 comes from initdata's loader thread once adapter exists;
	 * message 1 comes from onConfigurationChanged.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With no comments the list is hidden, and the count row shows only when
				// commenting is open (privacy 0).
				if(commentsDaos.size()==0){
					comment_rl.setVisibility(View.GONE);
					if(privacy==0){
						comment_num_lin.setVisibility(View.VISIBLE);
					}else{
						comment_num_lin.setVisibility(View.GONE);
					}
				}else{
					comment_rl.setVisibility(View.VISIBLE);
					comment_num_lin.setVisibility(View.VISIBLE);
				}
				comments_lv.setAdapter(adapter);
				comments_lv.setLayoutManager(new LinearLayoutManager(NoteDetials.this));
				// Long press opens the delete dialog only for comments whose author email equals
				// the current userID.
				adapter.setOnItemClickListener(new CommentsAdapter.OnItemLongClickListener() {

					@Override
					public void onItemLongClick(View view, int position) {
						if(commentsDaos.get(position).commentUserEmail.equals(userID)){
							showlongclick(commentsDaos.get(position));
						}
					}
				});
				comment_tv.setText(""+commentsDaos.size());
				break;
			case 1:
				// Repeats the tablet sizing from initviews with the new measured root size; phones
				// are locked to portrait, so nothing changes there.
				if(MyApplication.ispad){
					LinearLayout activityRootView = (LinearLayout)getWindow().getDecorView().findViewById(R.id.all_lin);
					screenWidth =activityRootView.getMeasuredWidth() ;
					height = activityRootView.getMeasuredHeight();
					imagewidth = (screenWidth-dip2px(NoteDetials.this, 48))/3;
					LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(imagewidth,imagewidth);
					linearParams.setMargins(0, dip2px(NoteDetials.this, 10), 0, 0);
					iv1_card.setLayoutParams(linearParams);
					LinearLayout.LayoutParams linearParams1 =new LinearLayout.LayoutParams(imagewidth,imagewidth);
					linearParams1.setMargins(dip2px(NoteDetials.this, 8), dip2px(NoteDetials.this, 10), 0, 0);
					iv2_card.setLayoutParams(linearParams1);
					iv3_card.setLayoutParams(linearParams1);
					textheight = height-dip2px(NoteDetials.this, 212)-imagewidth;
					if(imageids==null||imageids.equals("")){
						textheight = textheight+imagewidth;
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Menu for the user's own comment, with sort and edit hidden so only delete is offered.
	 * Deleting asks for confirmation and then marks the record.
	 */
	private void showlongclick(final CommentRecord commentsDao) {
		View longclickdialog = LayoutInflater.from(this).inflate(R.layout.longclick,null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setView(longclickdialog);
		dialog.show();
		RelativeLayout sort_rl = (RelativeLayout) longclickdialog.findViewById(R.id.longclicksort_rl);
		RelativeLayout delete_rl = (RelativeLayout) longclickdialog.findViewById(R.id.longclickdelete_rl);
		RelativeLayout edit_rl = (RelativeLayout) longclickdialog.findViewById(R.id.longclickedit_rl);
		sort_rl.setVisibility(View.GONE);
		delete_rl.setVisibility(View.VISIBLE);
		edit_rl.setVisibility(View.GONE);
		delete_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(com.obrevio.melleria.activity.NoteDetials.this);
				builder.setMessage(R.string.deletecommenttap).setPositiveButton(R.string.dialogok,  null).setNegativeButton(R.string.dialogcancel,
						null);
				final AlertDialog dialog = builder.create();
				dialog.show();
				// getButton returns the button only after show; a listener set here replaces the
				// default handling, so the dialog is dismissed by hand.
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MyApplication.needupdate = true;
								dialog.dismiss();
								// Soft delete: the record stays in the store with the deleted flag
								// and syncstatus 1 so the change is uploaded; refresh then
								// rebuilds the list from the store.
								commentsDao.commentIsDeleted = 1;
								commentsDao.syncstatus = 1;
								db.updateComment(commentsDao);
								refresh();
							}
						});
			}
		});
	}

	/**
	 * Fills the views from noteDao (privacy, backgrounds, thumbnails, text and date) and starts
	 * loading comments off the main thread.
	 */
	private void initdata() {
		// When the field is empty privacy stays at its default 0; a non-numeric value makes
		// parseInt throw NumberFormatException.
		if(noteDao.getDataSpareField2()!=null&&!noteDao.getDataSpareField2().equals("")){
			 privacy = Integer.parseInt(noteDao.getDataSpareField2());
			 
    	}
		
		if(MyApplication.backtheme){
			write_rl.setBackground(getResources().getDrawable(R.drawable.blackrangecomment_back));
			comment_rl.getBackground()
			.setColorFilter(((Context)this).getResources().getColor(R.color.memocommentsback1),PorterDuff.Mode.SRC_IN);
			
		}else{
			write_rl.setBackground(getResources().getDrawable(R.drawable.rangecomment_back));
			comment_rl.getBackground()
			.setColorFilter(((Context)this).getResources().getColor(R.color.widgetgray),PorterDuff.Mode.SRC_IN);
					
		}
		
		// All three cards keep their space but their images start hidden, and only the first
		// uuids.length of them (up to three) become visible. With two IDs the third card stays
		// empty. A thumbnail not yet on disk keeps the placeholder until DownloadOkReceiver fills
		// it.
		if(imageids!=null&&!imageids.equals("")){
			String[] uuids = imageids.split(",");
			iv1.setVisibility(View.INVISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
			iv1_card.setVisibility(View.VISIBLE);
			iv2_card.setVisibility(View.VISIBLE);
			iv3_card.setVisibility(View.VISIBLE);
			for(int i=0;i<uuids.length;i++){
				if(i==0){
					iv1.setVisibility(View.VISIBLE);
					if(ImageUtils.loadScaledImage(this,uuids[i]+"_s")!=null){
						iv1.setImageBitmap(ImageUtils.loadScaledImage(this,uuids[i]+"_s"));
					}
				}else if(i==1){
					iv2.setVisibility(View.VISIBLE);
					if(ImageUtils.loadScaledImage(this,uuids[i]+"_s")!=null){
						iv2.setImageBitmap(ImageUtils.loadScaledImage(this,uuids[i]+"_s"));
					}
				}else if(i==2){
					iv3.setVisibility(View.VISIBLE);
					if(ImageUtils.loadScaledImage(this,uuids[i]+"_s")!=null){
						iv3.setImageBitmap(ImageUtils.loadScaledImage(this,uuids[i]+"_s"));
					}
				}
			}
		}else{
			iv1.setVisibility(View.GONE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			iv1_card.setVisibility(View.GONE);
			iv2_card.setVisibility(View.GONE);
			iv3_card.setVisibility(View.GONE);
		}
		// Plain text first; setlinks replaces it with a spannable copy only when phone numbers or
		// links are found.
		note_content.setText(noteDao.getnContentHtml());
		setprivacy(false);
		setlinks();
		// Keeps only comments by circle users, marks comments in sync state 3 as synced and raises
		// needupdate, sorts by comparator1, then builds the adapter. adapter stays null until this
		// finishes, which is why the other paths check it.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<String> colors = new ArrayList<String>();
				for(int i=0;i<userDaos.size();i++){
					colors.add(userDaos.get(i).getUserEmail());
				}
				
				ArrayList<CommentRecord> commentsDaos1 = db.getComments(circleID, noteDao.getnLocalPK());
				commentsDaos.clear();
				for(int i=0;i<commentsDaos1.size();i++){
					if(colors.contains(commentsDaos1.get(i).commentUserEmail)){
						commentsDaos.add(commentsDaos1.get(i));
					}
					if(commentsDaos1.get(i).syncstatus==3){
						MyApplication.needupdate = true;
						db.markCommentSynced(commentsDaos1.get(i).commentID);
					}
					
				}
				Collections.sort(commentsDaos, comparator1);
				adapter = new CommentsAdapter(com.obrevio.melleria.activity.NoteDetials.this, commentsDaos,userDaos,db,com.obrevio.melleria.activity.NoteDetials.this,clientManager,timeZone);
				handler.sendEmptyMessage(0);
			}
		}).start();
		
		date_tv.setText(DateFormateHelper.getyearmonthday(this, noteDao.getnDate()));
	}

	/**
	 * With privacy 0 the count row and send bar show and the badge hides. Otherwise the badge
	 * shows, the send bar hides, and the count row is hidden only when show is false, so a call
	 * after editing leaves it as it was.
	 */
	private void setprivacy(boolean show) {
		if(privacy==0){
    		comment_num_lin.setVisibility(View.VISIBLE);
    		privacy_rl.setVisibility(View.GONE);
    		privacy_iv.setVisibility(View.GONE);
    		sendcomment_rl.setVisibility(View.VISIBLE);
    		
    	}else{
    		if(!show){
				comment_num_lin.setVisibility(View.GONE);
			}
    		privacy_rl.setVisibility(View.VISIBLE);
    		privacy_iv.setVisibility(View.VISIBLE);
    		sendcomment_rl.setVisibility(View.GONE);
    	}
	}

	/**
	 * Every phone match gets an underline and a span that opens the dialer with the number
	 * (ACTION_DIAL does not place the call); errors from starting it are swallowed. Every match's
	 * start and end must lie inside the text, or setSpan throws.
	 */
	private void setlinks() {
		final String contentHtml = noteDao.getnContentHtml();
		ArrayList<MemoPattersDao> mempdaos = DateFormateHelper.getPhonenumbers(contentHtml);
		SpannableString ss = new SpannableString(contentHtml);
		if(mempdaos!=null&&mempdaos.size()>0){
			for(int i=0;i<mempdaos.size();i++){
				final MemoPattersDao mempdaos1= mempdaos.get(i);
				  ss.setSpan(new UnderlineSpan(), mempdaos1.getStart(), mempdaos1.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				  ss.setSpan(new ClickableSpan() {      
				        @Override      
				        public void onClick(View widget) {    
			    			try {
								Intent  phoneintent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + mempdaos1.getContent()));  
					            startActivity(phoneintent);
							} catch (Exception e) {
							}
				        }      
				    }, mempdaos1.getStart(), mempdaos1.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			note_content.setText(ss);
			// LinkMovementMethod is what delivers taps to the clickable spans.
			note_content.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		// Links go into the same SpannableString as the phone spans, so the text set below carries
		// both kinds.
		ArrayList<MemoPattersDao> mempdaos1 = DateFormateHelper.getmemourls(contentHtml);			
		if(mempdaos1!=null&&mempdaos1.size()>0){
				for(int i=0;i<mempdaos1.size();i++){
					final MemoPattersDao mempdaos2= mempdaos1.get(i);
					PackageManager packageManager = getPackageManager();
					if(!mempdaos2.getContent().contains("http")){
						mempdaos2.setContent("http://"+mempdaos2.getContent());
					}
					Intent install = new Intent(Intent.ACTION_VIEW, Uri.parse(mempdaos2.getContent()));
					List activities = packageManager.queryIntentActivities(install, 0);
					// True when no installed activity can view the link; a URLSpan is added only
					// when at least one can.
					boolean isIntentSafe = activities.isEmpty();
					if(!isIntentSafe){
						URLSpan linkspan = new URLSpan(mempdaos2.getContent());    
						ss.setSpan(linkspan, mempdaos2.getStart(), mempdaos2.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					
				}
				note_content.setText(ss);
				note_content.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
	}
	
	/**
	 * Rebuilds the comment list from the store on the calling thread, with the same user filter
	 * and order as the load in initdata, and updates the count and list visibility; the count
	 * row's visibility is not changed here.
	 */
	void refresh() {
		ArrayList<String> colors = new ArrayList<String>();
		for(int i=0;i<userDaos.size();i++){
			colors.add(userDaos.get(i).getUserEmail());
		}
		ArrayList<CommentRecord> commentsDaos1 = db.getComments(circleID, noteDao.getnLocalPK());
		ArrayList<CommentRecord> commentsDaos2 = new ArrayList<CommentRecord>();
		for(int i=0;i<commentsDaos1.size();i++){
			if(colors.contains(commentsDaos1.get(i).commentUserEmail)){
				commentsDaos2.add(commentsDaos1.get(i));
			}
		}
		// A new list replaces commentsDaos, and the adapter, once the load in initdata has built
		// it, is given that new list.
		commentsDaos = (ArrayList<CommentRecord>)commentsDaos2.clone();
		Collections.sort(commentsDaos, comparator1);
		if(adapter!=null){
			adapter.setdata(commentsDaos);
		}
		if (commentsDaos.size() == 0) {
			comment_rl.setVisibility(View.GONE);
		} else {
			comment_rl.setVisibility(View.VISIBLE);
		}
		comment_tv.setText(""+commentsDaos.size());
	}

	/**
	 * Stopping the timer and cancelling the running sync keeps syncs from running while the screen
	 * is hidden; onactivity false makes a late syncrefresh a no-op.
	 */
	@Override
	protected void onPause() {
		onactivity = false;
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		if(timerTask!=null){
			timerTask.cancel();
			timerTask = null;
		}
		dbManagerTask.cancelSync();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		 onactivity = true;
		 // Set before scheduling, so the first tick (delay 0) starts a sync at once; later ticks
		 // every 5000 ms are skipped while a sync is still running.
		 syncok = true;
		 timerTask = new TimerTask() {
	            @Override
	            public void run() {
	            	 Log.v("mtest", "starttime");
	            	 if(syncok){
	 					syncok = false;
	 					// Tells the sync manager which note's comments to sync and which callback
	 					// to run when it is done.
	 					dbManagerTask.commentSync = noteDao;
	 					dbManagerTask.getProgressCallback = com.obrevio.melleria.activity.NoteDetials.this::syncrefresh;
	 					dbManagerTask.runSyncTask(ServerOperation.SYNC_MEMO_COMMENTS);
	 				}
	            }
	        };
        if (timer == null){
            // A daemon timer, so it does not keep the process alive.
            timer = new Timer(true);
            timer.schedule(timerTask, 0, 5000);
        }

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each thumbnail opens the preview at its own position (0, 1 or 2) in the note identified
		// by its local key.
		case R.id.image1:
			Intent intent1 = new Intent();
			intent1.setClass(this, NoteImagePreiview.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("which", 0);
			bundle1.putString("noteid", noteDao.getnLocalPK());
			intent1.putExtras(bundle1);
			startActivity(intent1);
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			break;
		case R.id.image2:
			Intent intent2 = new Intent();
			intent2.setClass(this, NoteImagePreiview.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("which", 1);
			bundle2.putString("noteid", noteDao.getnLocalPK());
			intent2.putExtras(bundle2);
			startActivity(intent2);
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			break;
		case R.id.image3:
			Intent intent3 = new Intent();
			intent3.setClass(this, NoteImagePreiview.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("which", 2);
			bundle3.putString("noteid", noteDao.getnLocalPK());
			intent3.putExtras(bundle3);
			startActivity(intent3);
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			break;
		// Works only with a network connection; offline, a toast is shown and nothing is saved.
		case R.id.savecomment_rl:
			if(isNetworkConnected(com.obrevio.melleria.activity.NoteDetials.this)){
				// After this sort the last comment holds the highest index, so the new one gets
				// max + 1; e.g. indexes 0, 1 and 4 give 5, and an empty list gives 0.
				Collections.sort(commentsDaos, comparator);
				CommentRecord commentsDao = new CommentRecord();
				commentsDao.commentContent = comments_et.getText().toString();
				commentsDao.commentFamilyID = circleID;
				commentsDao.commentID = UUID.randomUUID().toString();
				if(commentsDaos.size()==0){
					commentsDao.commentIndex = 0;
				}else{
					commentsDao.commentIndex = commentsDaos.get(commentsDaos.size()-1).commentIndex+1;
				}
				commentsDao.commentIsDeleted = 0;
				commentsDao.commentSyncDate = System.currentTimeMillis();
				commentsDao.commentUserEmail = userDao.getUserEmail();
				// syncstatus 1 marks the comment as waiting to upload; it is written to the store
				// before it joins the list on screen.
				commentsDao.syncstatus = 1;
				commentsDao.memoID = noteDao.getnLocalPK();
				
				db.insertComment(commentsDao,true,userDao.getUserName());
				commentsDaos.add(commentsDao);
				// After adding, the list is ordered by index, while initdata and refresh order it
				// by sync date and then index. Until the load in initdata has built the adapter
				// there is none to update; it is built over commentsDaos.
				Collections.sort(commentsDaos, comparator);
				if(adapter!=null){
					adapter.setdata(commentsDaos);
				}
				if (commentsDaos.size() == 0) {
					comment_rl.setVisibility(View.GONE);
				} else {
					comment_rl.setVisibility(View.VISIBLE);
				}
				MyApplication.needupdate = true;
				comments_et.setText("");
				comment_tv.setText(""+commentsDaos.size());
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(comments_et.getWindowToken(), 0);
				// The scroll waits 500 ms so the list has laid out with the new row before jumping
				// to the bottom.
				handler.postDelayed(new Runnable() {
				    public void run() {
				    	scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				    }
				}, 500);
				publish(commentsDao.commentContent);
				
			}else{
				Toast.makeText(com.obrevio.melleria.activity.NoteDetials.this, R.string.checkinternet,
						Toast.LENGTH_SHORT).show();
			}
			break;
			
		// When collapsed (showmore true), a tap expands the text to its full height and shows the
		// collapse label; otherwise it collapses back to collheight.
		case R.id.showmore_rl:
			if(showmore){
				showmore = false;
				showmore_tv.setText(com.obrevio.melleria.activity.NoteDetials.this.getResources().getString(R.string.Memo_Collapse));
				LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, dip2px(this, 5), 0, marbottom);
				note_content.setLayoutParams(params);
			}else{
				showmore_tv.setText(com.obrevio.melleria.activity.NoteDetials.this.getResources().getString(R.string.Memo_FullText));
				LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, collheight);
				params.setMargins(0, dip2px(this, 5), 0, marbottom);
				note_content.setLayoutParams(params);
				showmore = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the note creator and each comment author into one space-separated string, dropping
	 * repeats and the trailing space. The notifier runs on this background thread unless that
	 * string equals the current userID. E.g. creator "a" with only comments by "a", viewed by "a",
	 * sends nothing.
	 */
	private void publish(String content) {
		new Thread(new Runnable() {
			public void run() {
				String users = noteDao.getnCreateUserId()+" ";
				for(int i=0;i<commentsDaos.size();i++){
					if(!(users.contains(commentsDaos.get(i).commentUserEmail))){
						users = users + commentsDaos.get(i).commentUserEmail + " ";
					}
				}
				users = users.substring(0, users.length()-1);
				if(!users.equals(userID)){
					new NoteCommentNotifier(com.obrevio.melleria.activity.NoteDetials.this, content).run();
				}
				
				
			}
		}).start();

	}

	/**
	 * Result code 1 from NewMemo carries the edited note, which replaces noteDao and updates
	 * privacy; for any result, thumbnails, text and links are then redrawn from noteDao. Result
	 * code 1 needs a non-null data intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode)
        {
        case 1:
        	 noteDao= (NoteRecord) data.getSerializableExtra("notedao");
        	 if(noteDao.getDataSpareField2()!=null&&!noteDao.getDataSpareField2().equals("")){
        		 privacy = Integer.parseInt(noteDao.getDataSpareField2());
        	 }
        	setprivacy(true);
            break;
        }
        imageids = noteDao.getNoteimageids();
        if(imageids!=null&&!imageids.equals("")){
			String[] uuids = imageids.split(",");
			iv1.setVisibility(View.INVISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
			iv1_card.setVisibility(View.VISIBLE);
			iv2_card.setVisibility(View.VISIBLE);
			iv3_card.setVisibility(View.VISIBLE);
			for(int i=0;i<uuids.length;i++){
				if(i==0){
					iv1.setVisibility(View.VISIBLE);
					if(ImageUtils.loadScaledImage(this,uuids[i]+"_s")!=null){
						iv1.setImageBitmap(ImageUtils.loadScaledImage(this,uuids[i]+"_s"));
					}
				}else if(i==1){
					iv2.setVisibility(View.VISIBLE);
					if(ImageUtils.loadScaledImage(this,uuids[i]+"_s")!=null){
						iv2.setImageBitmap(ImageUtils.loadScaledImage(this,uuids[i]+"_s"));
					}
				}else if(i==2){
					iv3.setVisibility(View.VISIBLE);
					if(ImageUtils.loadScaledImage(this,uuids[i]+"_s")!=null){
						iv3.setImageBitmap(ImageUtils.loadScaledImage(this,uuids[i]+"_s"));
					}
				}
			}
		}else{
			iv1.setVisibility(View.GONE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			iv1_card.setVisibility(View.GONE);
			iv2_card.setVisibility(View.GONE);
			iv3_card.setVisibility(View.GONE);
		}
		note_content.setText(noteDao.getnContentHtml());
    	setlinks();
    }

	/**
	 * Sums the heights of all items, each measured at most screenWidth - 96 px wide with an
	 * unbounded height (spec 0), and adds a divider between each pair; e.g. three 100px rows with
	 * 2px dividers give 304px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(screenWidth-96,View.MeasureSpec.AT_MOST);
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			if(listItem!=null){
				listItem.measure(desiredWidth, 0);
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Called by the sync manager when a sync ends. While resumed it lets the next timer tick sync
	 * again, and when the shared needrefresh flag is set it rebuilds the list and clears the flag.
	 */
	@Override
	public void syncrefresh() {
		if(onactivity){
			syncok = true;
			if(MyApplication.needrefresh){
				refresh();
				MyApplication.needrefresh = false;
			}
		}
		
	}
	
	/**
	 * Returns false for a null context or when there is no active network.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Handles the "downloadok" broadcast whose "uuid" extra is a thumbnail key (image ID plus
	 * "_s"). When that key belongs to one of the first three image IDs, the bitmap is loaded into
	 * that slot. Later IDs are ignored, and the loop stops at the first match.
	 */
	public class DownloadOkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String uuid = intent.getStringExtra("uuid");
			// Read again from noteDao, since an edit may have replaced the note after the screen
			// was built.
			imageids = noteDao.getNoteimageids();
	        if(imageids==null||imageids.equals("")){
			}else{
				String[] uuids = imageids.split(",");
				for(int i=0;i<uuids.length;i++){
					if((uuids[i]+"_s").equals(uuid)){
						if(i==0){
							iv1.setImageBitmap(ImageUtils.loadScaledImage(com.obrevio.melleria.activity.NoteDetials.this,uuids[i]+"_s"));
						}else if(i==1){
							iv2.setImageBitmap(ImageUtils.loadScaledImage(com.obrevio.melleria.activity.NoteDetials.this,uuids[i]+"_s"));
						}else if(i==2){
							iv3.setImageBitmap(ImageUtils.loadScaledImage(com.obrevio.melleria.activity.NoteDetials.this,uuids[i]+"_s"));
						}
						
						break;
					}
				}
				
			}
			
		}
	}
	
	@Override
    protected void onDestroy(){
    	// Matches the registration in onCreate, which runs before any early return, so the
    	// receiver is always registered here.
    	unregisterReceiver(downloadOkReceiver);
    	super.onDestroy();
    }
	
	 /**
	  * Converts dp to pixels, rounded to nearest; e.g. 48dp at density 2.625 is 126.5 after the
	  * +0.5 and truncates to 126px.
	  */
	 public static int dip2px(Context context, float dipValue) {
	        float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dipValue * scale + 0.5f);
	    }
	 
	 private OnMenuItemClickListener onMenuItemClick = new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				// Delete is a soft delete: the note is flagged and stamped with the current time,
				// saved with sync enabled, needupdate is raised and the screen closes.
				case R.id.delete_iv:
					AlertDialog.Builder builder = new AlertDialog.Builder(com.obrevio.melleria.activity.NoteDetials.this);
					builder.setMessage(R.string.Memo_DeleteMessage).setPositiveButton(R.string.dialogok,  null).setNegativeButton(R.string.dialogcancel,
							null);
					final AlertDialog dialog = builder.create();
					dialog.show();
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									noteDao.setIsDelete(1);
									noteDao.setnLastUpdateTime(System.currentTimeMillis());
									db.updateNote(noteDao.getnLocalPK(), noteDao, true, userDao.getUserName(), null, userID);
									MyApplication.needupdate = true;
									finish();
								}
							});
					break;
				// Opens NewMemo in update mode for this ID; request code 1 pairs with the result
				// code 1 that onActivityResult handles.
				case R.id.edit_iv:
					Intent intent = new Intent();
					intent.setClass(com.obrevio.melleria.activity.NoteDetials.this, NewMemo.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					bundle.putInt("neworupdate",1);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
					break;
				}
				return true;
			}
			
		};
	
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// Delayed by 500 ms so the root view has been measured at its new size before handler
			// message 1 reads it.
			handler.sendEmptyMessageDelayed(1, 500);
		}
		
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Enter on key down or repeat sends the comment and is consumed, so the EditText never
			// gets a newline, even when offline. Empty text is not sent, as the savecomment_rl
			// button shows only for non-empty text. This body mirrors the savecomment_rl case in
			// onClick, and the two must change together.
			if (event.getKeyCode() ==KeyEvent.KEYCODE_ENTER&&event.getAction()!=KeyEvent.ACTION_UP){
			if(comments_et.getText().toString().equals("")){
				return true;
			}
			if(isNetworkConnected(com.obrevio.melleria.activity.NoteDetials.this)){
				Collections.sort(commentsDaos, comparator);
				CommentRecord commentsDao = new CommentRecord();
				commentsDao.commentContent = comments_et.getText().toString();
				commentsDao.commentFamilyID = circleID;
				commentsDao.commentID = UUID.randomUUID().toString();
				if(commentsDaos.size()==0){
					commentsDao.commentIndex = 0;
				}else{
					commentsDao.commentIndex = commentsDaos.get(commentsDaos.size()-1).commentIndex+1;
				}
				commentsDao.commentIsDeleted = 0;
				commentsDao.commentSyncDate = System.currentTimeMillis();
				commentsDao.commentUserEmail = userDao.getUserEmail();
				commentsDao.syncstatus = 1;
				commentsDao.memoID = noteDao.getnLocalPK();
				
				db.insertComment(commentsDao,true,userDao.getUserName());
				commentsDaos.add(commentsDao);
				Collections.sort(commentsDaos, comparator);
				if(adapter!=null){
					adapter.setdata(commentsDaos);
				}
				if (commentsDaos.size() == 0) {
					comment_rl.setVisibility(View.GONE);
				} else {
					comment_rl.setVisibility(View.VISIBLE);
				}
				MyApplication.needupdate = true;
				comments_et.setText("");
				comment_tv.setText(""+commentsDaos.size());
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(comments_et.getWindowToken(), 0);
				handler.postDelayed(new Runnable() {
				    public void run() {
				    	scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				    }
				}, 500);
				publish(commentsDao.commentContent);
				
			}else{
				Toast.makeText(com.obrevio.melleria.activity.NoteDetials.this, R.string.checkinternet,
						Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		// Every other key, and Enter on key up, goes through the default dispatch.
		return super.dispatchKeyEvent(event);
		}
	
}
