package app.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TripsAdapter;
import app.cache.key.ObjectKey;
import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.DelegatingCallback;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SearchTripActivity;
import com.obrevio.melleria.activity.CreateTripActivity;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.measurement.internal.Snippets;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

import listeners.DisplaySettingsListener;
import listeners.OnTripSelectedListener;
import listeners.RefreshListener;
import androidx.core.content.ContextCompat;

/**
 * Presents a list of trips, listens for clicks to add a new trip, and opens the trip details when a
 * list item is clicked.
 */
public final class TripFragment extends Fragment implements View.OnClickListener, RefreshListener, DisplaySettingsListener {

	/**
	 * Passed as 0 to getTrips, to the Gold purchase call and as the type extra for TripActivity.
	 */
	public static final int NONE = 0;
	
	public FragmentActivity activity; // activity
	public OnTripSelectedListener listener; // listen when trip is selected

	public SharedPreferences preferences; // preferences
	public AppPreferences helper; // main helper
	public FamilyDataStore dbHelper; // database helper

	public TimeZone timeZone; // time zone
	public String userId, circleId; // user ID and circle ID
	public UserSettings currentUser; // current user
	public ArrayList<UserSettings> otherUsers; // other users
	public ArrayList<TripRecord> trips; // list of trips

	public TripsAdapter adapter; // use adapter
	public TripFragment.ImageRefreshReceiver refreshReceiver; // for download picture

	public String imageFolder; // image storage directory

	public RecyclerView recyclerView; // list of trips

	public boolean landscape; // is it landscape

	public ItemLongClickDialog tripController; // trip long-press menu

	// view
	public RelativeLayout showBackLayout,showSaleLayout; // back and sale view
	public FloatingActionButton addButton; // add button
	public LinearLayout emptyLayout; // empty list data view

	public Drawable emptyIcon; // drawable for empty
	public RelativeLayout searchLayout;
	public final DelegatingCallback menuListener = new DelegatingCallback(this, 8);

	@Override
	public void onClick(View v) { // routes to search / add-trip, gated by the free (fewer than 3 trips) vs Gold limit
		// to search or add trip

		Intent intent;

		switch (v.getId()) {
			case R.id.showsale_rl:
				// open the Gold purchase page
				ColorUtil.startGoldPurchase(activity, false,-1,NONE);
				break;	
			case R.id.add_iv: // add new trip
				
				// unregistered users are asked to register first
				if (helper != null && helper.isSkipRegister()) {
					new RegisterPromptDialog(activity,helper).showRegisterDialog();
				}
				else {
					// get flag IsIAB
					if (MyApplication.isIAB || trips.size() < 3){

						// Gold, or fewer than 3 trips
						intent = new Intent();
						intent.setClass(activity, CreateTripActivity.class);
			            Bundle mbundle = new Bundle(); // create bundle
			            mbundle.putInt("neworupdate", 0); // 0 = create
			            intent.putExtras(mbundle);
			            // Started through the activity, so request code 30 is delivered to the
			            // activity's onActivityResult, not to this fragment.
			            activity.startActivityForResult(intent, 30);
					}
					else { // otherwise show the Gold purchase page
						ColorUtil.startGoldPurchaseWithType(activity,false,16,-1,7);				
					}	
				}							
				break;
			case R.id.search_rl:
				intent = new Intent();
				intent.setClass(activity, SearchTripActivity.class); // go to the SearchTripActivity screen
				startActivity(intent); // start activity
				break;
		}		
	}		


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = getActivity(); // activity
		
		dbHelper = new FamilyDataStore(activity); // database helper
        preferences = Snippets.getSharedPreferences(activity.getPackageName(), "_preferences", activity, Context.MODE_PRIVATE); // preferences
        userId = preferences.getString("userID", ""); // get user id
        circleId = preferences.getString("circleID", "");  // get circle id
        
		// The current user must exist in the circle, since its other-user colors are read right
		// away.
		currentUser = dbHelper.findUserInCurrentCircle(userId); // current user
		otherUsers = dbHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId); // other users
        
 		helper = AppPreferences.getInstance(activity); // main helper
 		timeZone = helper.getTimeZone(); // time zone 

		tripController = new ItemLongClickDialog(activity, circleId, dbHelper, currentUser);
		tripController.refresher = this;

		// The folder path ends in '/', so the receiver appends the uuid directly as the file name.
		imageFolder = activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
		trips = dbHelper.getTrips(circleId, NONE, 2,userId, ""); // list of trips
        for (TripRecord trip : trips) {
        	// Start and end times are rewritten in place with the result of parseSecondsToMillis.
        	// reloadTrips repeats this loop for each list it loads, so the two must stay in step.
        	trip.setFc_startTime(ColorUtil.parseSecondsToMillis(trip.getFc_startTime()) + ""); // set start time
        	trip.setFc_endTime(ColorUtil.parseSecondsToMillis(trip.getFc_endTime()) + "");	 // set end time
    		dbHelper.sumAmounts(trip, circleId, userId, null); // change amount of trip
        }
        
        // Reset here. It is set to true only just before a phone opens TripActivity.
        MyApplication.nostopsnycTimer = false; // set false
        
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("downloadok");
		refreshReceiver = new TripFragment.ImageRefreshReceiver();
		// Android 13 and later take a separate registration path. Either way the receiver listens
		// for "downloadok" and is unregistered in onDestroy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(refreshReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
		}else {
			activity.registerReceiver(refreshReceiver, iFilter); // register refresh reveiver
		}

		// config change
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // landscape
			landscape = true;
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){ // portrait
			landscape = false;
		}

		// The empty-list icon depends on both the UI generation and backtheme.
		int emptyIconRes = MyApplication.newUI
				? (MyApplication.backtheme ? 2131231021 : 2131231020)
				: (MyApplication.backtheme ? 2131231506 : 2131231505);
		emptyIcon = ContextCompat.getDrawable(activity, emptyIconRes); // get drawable

	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;

		if (MyApplication.newUI) {
			view = inflater.inflate(R.layout.tripfragment_new, container, false); // bind view
		}else {
			view = inflater.inflate(R.layout.tripfragment, container, false); // bind view
		}

        Theme theme = activity.getTheme();
        int [] attrs = new int[] {R.attr.circlethemecolor, R.attr.circlealphathemecolor }; // theme
        TypedArray typedArray = theme.obtainStyledAttributes(attrs); // theme color
        // Falls back to blue_theme when the theme does not define circlethemecolor.
        int mainColor = typedArray.getColor(0, getResources().getColor(R.color.blue_theme)); // color
        int lightCOlor = ColorUtil.withAlpha(0.2f, mainColor); // light color
		int lighterColor = ColorUtil.withAlpha(0.4f, mainColor); // lighter color
        typedArray.recycle(); // recycle

		Toolbar toolbar = activity.findViewById(R.id.toolbar); // get toolbar
		toolbar.setOnMenuItemClickListener(menuListener); // listen on toolbar
		// The landscape toolbar is optional, but R.id.toolbar must exist.
		Toolbar toolbarheng = activity.findViewById(R.id.toolbarheng);
		if (toolbarheng != null){
			toolbarheng.setOnMenuItemClickListener(menuListener); // listen on toolbarheng
		}

		showBackLayout = view.findViewById(R.id.show_back_rl); // back layout
		showSaleLayout = view.findViewById(R.id.showsale_rl); //showsale layout

		addButton = view.findViewById(R.id.add_iv); // add button
		showSaleLayout.setOnClickListener(this); // show sale view
		showSaleLayout.setBackgroundColor(lightCOlor); // background color



		// A width of 0 dp gives 0 px, so the stroke is not drawn and only the fill shows.
		int strokeWidth =  DateTimeUtils.dpToPx(activity,0); // stroke width
		int cornerRadius =  DateTimeUtils.dpToPx(activity,15); // corner radius


		GradientDrawable drawable1 = new GradientDrawable();
		drawable1.setShape(GradientDrawable.RECTANGLE);
		drawable1.setStroke(strokeWidth, mainColor);
		drawable1.setColor(mainColor);
		// Eight values give an x and y radius for each of the four corners, 15 dp each.
		float[] corners = {cornerRadius,cornerRadius,cornerRadius,cornerRadius,
				cornerRadius,cornerRadius,cornerRadius,cornerRadius };
		drawable1.setCornerRadii(corners);


		GradientDrawable drawable2 = new GradientDrawable();
		drawable2.setShape(GradientDrawable.RECTANGLE);
		drawable2.setStroke(strokeWidth, lighterColor);
		drawable2.setColor(lighterColor);

		StateListDrawable drawable = StringUtils.createStateList(drawable2, new float[] {cornerRadius,cornerRadius,
				cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius });


		// A StateListDrawable uses the first state set that matches, so the empty set with
		// drawable1 must stay last as the default. Pressed, focused and selected all show the
		// lighter drawable2.
		drawable.addState(new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled},
				drawable2);
		drawable.addState(new int[] {android.R.attr.state_enabled,android.R.attr.state_focused},
				drawable2);
		drawable.addState(new int[] {android.R.attr.state_focused},
				drawable2);
		drawable.addState(new int[] {android.R.attr.state_selected},
				drawable2);
		drawable.addState(new int[] {},
				drawable1);

		showBackLayout.setBackgroundDrawable(drawable);

		
		// recycle view / other
		recyclerView = view.findViewById(R.id.recyleview); // recycle the view
		emptyLayout = view.findViewById(R.id.noitem_lin);
		((ImageView)view.findViewById(R.id.no_memoiv)).setImageDrawable(emptyIcon); // icon
		searchLayout = view.findViewById(R.id.search_rl);
		searchLayout.setBackground(ThemeUtils.createSearchBackground(activity)); // set background
	
		// listen on view
		searchLayout.setOnClickListener(this);
		addButton.setOnClickListener(this); // listen on add button view

		
		// adapter of recyclerview
		adapter = new TripsAdapter(activity, trips, otherUsers, timeZone); // set adapter
		recyclerView.setLayoutManager(new LinearLayoutManager(activity)); // layout manager
		recyclerView.setAdapter(adapter); // set adapter of recyclerview
		adapter.listener = new TripsAdapter.TripActionListener() {


			@Override
			public void onItemLongClick(int position) {
				// Positions index the fragment's trips field. reloadTrips hands that same list to
				// the adapter, so positions stay aligned.
				tripController.showTripMenu(trips.get(position), true);
			}
			

			@Override
			public void onItemClick(int pos) { // tablets show the trip in CalneVoActivity, phones open TripActivity
				

				
				// On a pad the orientation makes no difference. If the host is not a
				// CalneVoActivity, the click does nothing.
				if (MyApplication.ispad && landscape) {

					if (activity instanceof CalneVoActivity) {
						((CalneVoActivity)activity).showTripFragment(
								trips.get(pos).getFc_dataId(),false);
					}
										
				}
				else if (MyApplication.ispad && !landscape) {

					if (activity instanceof CalneVoActivity) {
						((CalneVoActivity)activity).showTripFragment(
								trips.get(pos).getFc_dataId(),false);
					}
				}
				else{
					// Set before leaving for TripActivity. onCreate resets it to false.
					MyApplication.nostopsnycTimer = true;
					Intent intent = new Intent(); // create intent
	                intent.putExtra("type", NONE); // add extras
	                intent.putExtra("fc_dataId", trips.get(pos).getFc_dataId()); // add extras
	                intent.setClass(activity, TripActivity.class); // activity class
	                startActivity(intent); // start activity
				}
				
			}
		};

		if(trips.size() == 0) { // list empty case
			emptyLayout.setVisibility(View.VISIBLE);
		}
		else { // list not empty case
			emptyLayout.setVisibility(View.GONE);
		}

		return view; // return view
	}

	
	@Override
	public void onAttach(@NonNull Activity activity) {
		super.onAttach(activity);
		
		if (activity != null){
			// The host activity must implement OnTripSelectedListener, otherwise this cast throws.
			listener = (OnTripSelectedListener) activity; // type cast to OnTripSelectedListener
		}
	}

	

	// reload the trip list
	@Override
	public void refresh() {
		
		reloadTrips();
		
	}

	
	// download picture
	public final class ImageRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String uuid = intent.getStringExtra("uuid");

			// Only a row view that currently carries the uuid as its tag is updated. Other
			// downloads are ignored here.
			ImageView recipeImage = recyclerView.findViewWithTag(uuid);
			if (recipeImage != null) {
				File imgFile = new File(imageFolder + uuid);
                // The key is built from the file's modification time, so a rewritten image gets a
                // new key instead of the earlier cached one.
                Glide.with(context)
                        .load(imgFile)
                        .signature(new ObjectKey(imgFile.lastModified()))
                        .into(recipeImage);
			}
		}
	}


	/**
	 * Replaces trips with a freshly loaded and converted list, then shows or hides the empty view
	 * to match.
	 */
	public void reloadTrips(){
		
		trips = dbHelper.getTrips(circleId, NONE, 2, userId, "");
        for (TripRecord trip : trips) {
        	trip.setFc_startTime(ColorUtil.parseSecondsToMillis(trip.getFc_startTime()) + ""); // set start time
        	trip.setFc_endTime(ColorUtil.parseSecondsToMillis(trip.getFc_endTime()) + ""); // set end time
    		dbHelper.sumAmounts(trip, circleId, userId, null); // sum amounts
        }
        
        // Before onCreateView there is no adapter, and only the list field is replaced.
        if (adapter != null){
            adapter.setData(trips, "", otherUsers, timeZone);
                      
        }
        
        if (getView() == null) { // no view yet, or it was destroyed
        	return;
        }
        if(trips.size() == 0) { // empty list case 
    		emptyLayout.setVisibility(View.VISIBLE);
    	}
    	else { // no empty list case
    		emptyLayout.setVisibility(View.GONE);
    	}
	}
	
	
	@Override
	public void applyTheme(boolean visible) {

		// Skipped while the fragment is not attached to an activity.
		if(!isAdded()){
			return;
		}

		reloadTrips();

	}
	
	@Override
	public void onResume() {
		super.onResume();

		// User data and the time zone are refreshed on every resume. The trip list is reloaded
		// only when needupdate is set, and the flag is cleared afterwards.
		userId = preferences.getString("userID", ""); // get user id
		currentUser = dbHelper.findUserInCurrentCircle(userId); // current user
		otherUsers = dbHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId); // other users
		timeZone = helper.getTimeZone(); // time zone
		if (MyApplication.needupdate){ // need update
			reloadTrips(); // reload trips
			MyApplication.needupdate = false; // set false
		}
	}
	
	@Override
    public void onDestroy() {

		// Pairs with the registration in onCreate.
		activity.unregisterReceiver(refreshReceiver); // unregister refresh receiver

	    super.onDestroy();
	}
}
