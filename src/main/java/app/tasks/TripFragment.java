/*
 * Shows the current circle's trips in a RecyclerView with a live search box, an add button and a
 * sale banner. onCreate reads the user and circle ids, loads and converts the trips, picks theme
 * resources and registers a "downloadok" receiver. onCreateView then builds the views and
 * TripsAdapter from that state, so it depends on onCreate having run. Reloads all go through
 * loadTrips, reached from refresh, applyTheme, the search watcher, the clear icon and onResume.
 * Taps open a trip, and long presses open tripController's menu, whose refresher is this fragment.
 */
package app.tasks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CreateTripActivity;
import com.obrevio.melleria.activity.DelegatingCallback;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.SearchTripActivity;
import com.obrevio.melleria.activity.TripActivity;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import adapter.TripsAdapter;
import app.cache.key.ObjectKey;
import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;
import app.ui.StringUtils2;
import androidx.core.content.ContextCompat;
import listeners.DisplaySettingsListener;
import listeners.OnTripSelectedListener;
import listeners.RefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

public final class TripFragment extends Fragment implements View.OnClickListener, RefreshListener, DisplaySettingsListener {
    /**
     * Passed as a plain 0 in several places: the mode argument of getTrips, the "neworupdate" and
     * "type" extras, and the theme attribute index in onCreateView.
     */
    public static final int DEFAULT_MODE = 0;
    public boolean landscape;
    public FragmentActivity activity;
    public FamilyDataStore dataManager;
    /**
     * Search text after the escaping done in onTextChanged. An empty string means no filter, and
     * onCreate starts with it.
     */
    public String keyword;
    public ImageView deleteIcon;
    public EditText searchEdit;
    public LinearLayout emptyLayout;
    public TripUpdateReceiver downloadReceiver;
    public String imageFolder;
    public int textColor;
    public Drawable noItemDrawable;
    public RelativeLayout searchLayout;
    public RelativeLayout showSaleLayout;
    public RelativeLayout showBackLayout;
    public UserSettings currentUser;
    public String userId;
    public String circleId;
    public OnTripSelectedListener listener;
    public RecyclerView recyclerView;
    public TripsAdapter tripAdapter;
    public TimeZone timeZone;
    public AppPreferences purchaseHelper;
    public SharedPreferences prefs;
    /**
     * The list on screen; positions coming from TripsAdapter callbacks index into it, so it must
     * stay in step with the adapter's data.
     */
    public ArrayList<TripRecord> trips;
    public ArrayList<UserSettings> userColors;
    public ItemLongClickDialog tripController;

    /**
     * Installed in onCreateView on whichever of the two toolbars the host activity has.
     */
    public final DelegatingCallback menuListener = new DelegatingCallback(this, 11);

    /**
     * Ignores its argument and reloads the trips, but only while the fragment is attached.
     */
    @Override
    public final void applyTheme(boolean z) {
        if (!this.isAdded()) {
            return;
        }
        refresh();
    }

    /**
     * Fetches trips for circleId, userId and keyword, then rewrites each record's start and end
     * times through ColorUtil.parseSecondsToMillis, storing the results back as strings. It also
     * calls dataManager.sumAmounts on each record before handing the list to the adapter.
     */
    public final void loadTrips() {
        if (this.dataManager == null) {
            this.dataManager = new FamilyDataStore(this.activity);
            this.userId = this.prefs.getString("userID", "");
            this.circleId = this.prefs.getString("circleID", "");
            this.prefs = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(this.activity.getPackageName(), "_preferences", this.activity, Context.MODE_PRIVATE);
        }
        ArrayList<TripRecord> tripsData = this.dataManager.getTrips(this.circleId, DEFAULT_MODE, 2, this.userId, this.keyword);
        this.trips = tripsData;
        Iterator<TripRecord> it = tripsData.iterator();
        while (it.hasNext()) {
            TripRecord next = it.next();
            next.setFc_startTime("" + ColorUtil.parseSecondsToMillis(next.getFc_startTime()));
            next.setFc_endTime("" + ColorUtil.parseSecondsToMillis(next.getFc_endTime()));
            this.dataManager.sumAmounts(next, this.circleId, this.userId, null);
        }
        // Before onCreateView there is no adapter, so only trips is replaced; onCreateView then
        // builds the adapter from it.
        TripsAdapter tripsAdapter = this.tripAdapter;
        if (tripsAdapter != null) {
            tripsAdapter.setData(this.trips, this.keyword, this.userColors, this.timeZone);
        }
        // The empty state shows when no trip matches.
        if (this.trips.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The host activity must implement OnTripSelectedListener; any other host fails here with
     * ClassCastException.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.listener = (OnTripSelectedListener) activity;
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // With MyApplication.isIAB unset, creation is allowed while fewer than three trips are
        // loaded, and that count follows the current search keyword. With two trips,
        // CreateTripActivity starts with request code 30 and "neworupdate" 0. With three, the
        // purchase screen opens instead. The activity starts the result request, so the result
        // goes to the activity, not this fragment.
        if (id == R.id.add_iv) {
            AppPreferences appPreferences = this.purchaseHelper;
            if (appPreferences != null && appPreferences.isSkipRegister()) {
                new RegisterPromptDialog(this.activity, this.purchaseHelper).showRegisterDialog();
                return;
            }
            if (MyApplication.isIAB || this.trips.size() < 3) {
                Intent intent = new Intent();
                intent.setClass(this.activity, CreateTripActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("neworupdate", DEFAULT_MODE);
                intent.putExtras(bundle);
                this.activity.startActivityForResult(intent, 30);
                return;
            }
            ColorUtil.startGoldPurchaseWithType(this.activity, false, 16, -1, 7);
        } else if (id == R.id.delete_iv) {
            AppPreferences appPreferences2 = this.purchaseHelper;
            if (appPreferences2 != null && appPreferences2.isSkipRegister()) {
                new RegisterPromptDialog(this.activity, this.purchaseHelper).showRegisterDialog();
                return;
            }
            this.keyword = "";
            this.searchEdit.setText((CharSequence) null);
            ColorUtil.hideKeyboard(this.activity);
            refresh();
        } else if (id == R.id.search_rl) {
            Intent intent = new Intent();
            intent.setClass(this.activity, SearchTripActivity.class);
            startActivity(intent);
        } else if (id == R.id.showsale_rl) {
            AppPreferences appPreferences3 = this.purchaseHelper;
            if (appPreferences3 != null && appPreferences3.isSkipRegister()) {
                new RegisterPromptDialog(this.activity, this.purchaseHelper).showRegisterDialog();
            } else {
                ColorUtil.startGoldPurchase(this.activity, this.purchaseHelper.isChristmas(), -1, 7);
            }
        }
    }

    /**
     * The order here matters: prefs before the ids, currentUser before userColors, and
     * purchaseHelper before timeZone, because each later step reads the earlier result.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this.getActivity();
        this.keyword = "";
        FamilyDataStore dataStore = new FamilyDataStore(this.activity);
        this.dataManager = dataStore;
        this.prefs = com.google.android.gms.measurement.internal.Snippets.getSharedPreferences(this.activity.getPackageName(), "_preferences", this.activity, Context.MODE_PRIVATE);
        String savedUserId = this.prefs.getString("userID", "");
        this.userId = savedUserId;
        // currentUser must be found before userColors, because getUsersWithColors reads its
        // other-user colors.
        this.currentUser = this.dataManager.findUserInCurrentCircle(savedUserId);
        String savedCircleId = this.prefs.getString("circleID", "");
        this.circleId = savedCircleId;
        this.userColors = this.dataManager.getUsersWithColors(savedCircleId, this.currentUser.getOtherusercolors(), this.userId);
        AppPreferences instance = AppPreferences.getInstance(this.activity);
        this.purchaseHelper = instance;
        this.timeZone = instance.getTimeZone();
        // The dialog's refresher is this fragment, so actions taken from its trip menu come back
        // through refresh.
        ItemLongClickDialog itemDialog = new ItemLongClickDialog(this.activity, this.circleId, this.dataManager, this.currentUser);
        this.tripController = itemDialog;
        ItemLongClickDialog tripDialog = itemDialog;
        tripDialog.refresher = this;
        // Downloaded trip images live in this folder, under the app's external files directory,
        // named by the uuid that TripUpdateReceiver receives.
        this.imageFolder = this.activity.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER/";
        // Trips are loaded here with the same conversion as loadTrips, so the adapter built in
        // onCreateView starts with data.
        ArrayList<TripRecord> tripList = this.dataManager.getTrips(this.circleId, DEFAULT_MODE, 2, this.userId, this.keyword);
        this.trips = tripList;
        for (TripRecord next : tripList) {
            next.setFc_startTime("" + ColorUtil.parseSecondsToMillis(next.getFc_startTime()));
            next.setFc_endTime("" + ColorUtil.parseSecondsToMillis(next.getFc_endTime()));
            this.dataManager.sumAmounts(next, this.circleId, this.userId, null);
        }
        // backtheme picks the text color and the empty-state image. With newUI, the image is then
        // replaced by another one, again chosen by backtheme.
        if (MyApplication.backtheme) {
            this.textColor = this.getResources().getColor(R.color.white);
            this.noItemDrawable = ContextCompat.getDrawable(this.activity, 2131231506);
        } else {
            this.textColor = this.getResources().getColor(R.color.blacktheme);
            this.noItemDrawable = ContextCompat.getDrawable(this.activity, 2131231505);
        }
        if (MyApplication.newUI) {
            FragmentActivity fragmentActivity = this.activity;
            int i = 2131231506;
            if (MyApplication.newUI) {
                if (MyApplication.backtheme) {
                    i = 2131231021;
                } else {
                    i = 2131231020;
                }
            } else if (!MyApplication.backtheme) {
                i = 2131231505;
            }
            this.noItemDrawable = ContextCompat.getDrawable(fragmentActivity, i);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadok");
        this.downloadReceiver = new TripUpdateReceiver();
        // From API 33 on, the receiver is registered as not exported. Older versions use the
        // plain call. Either way, the receiver is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.activity.registerReceiver(this.downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.activity.registerReceiver(this.downloadReceiver, intentFilter);
        }
        // Orientation 2 is landscape and 1 is portrait; any other value leaves landscape at false.
        if (this.getResources().getConfiguration().orientation == 2) {
            this.landscape = true;
        } else if (this.getResources().getConfiguration().orientation == 1) {
            this.landscape = false;
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView;
        // Both layouts must contain every id looked up below, since the lookups do not check for
        // null.
        if (MyApplication.newUI) {
            rootView = layoutInflater.inflate(R.layout.tripfragment_new, viewGroup, false);
        } else {
            rootView = layoutInflater.inflate(R.layout.tripfragment, viewGroup, false);
        }
        // Attribute index 0, circlethemecolor, supplies the base color and falls back to
        // blue_theme. The sale banner uses it at 0.2 alpha and pressed states at 0.4.
        TypedArray themeAttributes = this.activity.getTheme().obtainStyledAttributes(new int[]{R.attr.circlethemecolor, R.attr.circlealphathemecolor});
        int color = themeAttributes.getColor(DEFAULT_MODE, this.getResources().getColor(R.color.blue_theme));
        int saleBannerColor = ColorUtil.withAlpha(0.2f, color);
        themeAttributes.recycle();
        int pressedColor = ColorUtil.withAlpha(0.4f, color);
        DelegatingCallback menuListener = this.menuListener;
        Toolbar toolbar = (Toolbar) this.activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(menuListener);
        }
        Toolbar toolbarHeng = (Toolbar) this.activity.findViewById(R.id.toolbarheng);
        if (toolbarHeng != null) {
            toolbarHeng.setOnMenuItemClickListener(menuListener);
        }
        this.showBackLayout = (RelativeLayout) rootView.findViewById(R.id.show_back_rl);
        this.showSaleLayout = (RelativeLayout) rootView.findViewById(R.id.showsale_rl);
        TextView tipView = (TextView) rootView.findViewById(R.id.tip_tv);
        this.showSaleLayout.setOnClickListener(this);
        this.showSaleLayout.setBackgroundColor(saleBannerColor);
        RelativeLayout backLayout = this.showBackLayout;
        // Corners are 15 dp with a 0 dp stroke, so only the fill color is visible.
        int strokeWidthPx = DateTimeUtils.dpToPx(this.activity, 0.0f);
        int cornerRadiusPx = DateTimeUtils.dpToPx(this.activity, 15.0f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeWidthPx, color);
        gradientDrawable.setColor(color);
        float f = (float) cornerRadiusPx;
        gradientDrawable.setCornerRadii(new float[]{f, f, f, f, f, f, f, f});
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setStroke(strokeWidthPx, pressedColor);
        gradientDrawable2.setColor(pressedColor);
        StateListDrawable stateDrawable = StringUtils.createStateDrawable(gradientDrawable2, new float[]{f, f, f, f, f, f, f, f});
        // A StateListDrawable uses the first state set that matches. The specific states therefore
        // come first, and the empty set, which matches any state, comes last to supply the normal
        // color.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, gradientDrawable2);
        stateDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, gradientDrawable2);
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, gradientDrawable2);
        stateDrawable.addState(new int[]{16842913}, gradientDrawable2);
        stateDrawable.addState(new int[0], gradientDrawable);
        backLayout.setBackgroundDrawable(stateDrawable);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyleview);
        this.emptyLayout = (LinearLayout) rootView.findViewById(R.id.noitem_lin);
        this.emptyLayout = (LinearLayout) rootView.findViewById(R.id.noitem_lin);
        ((ImageView) rootView.findViewById(R.id.no_memoiv)).setImageDrawable(this.noItemDrawable);
        this.searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_rl);
        this.deleteIcon = (ImageView) rootView.findViewById(R.id.delete_iv);
        // SRC_IN keeps the clear icon's shape but paints it entirely in textColor.
        this.deleteIcon.getDrawable().setColorFilter(this.textColor, PorterDuff.Mode.SRC_IN);
        this.deleteIcon.setOnClickListener(this);
        if (MyApplication.newUI) {
            this.searchLayout.setBackground(ThemeUtils.createSearchBackground(this.activity));
        }
        this.tripAdapter = new TripsAdapter(this.activity, this.trips, this.userColors, this.timeZone);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.recyclerView.setAdapter(this.tripAdapter);
        // Positions passed to these callbacks index into trips, so the adapter and trips must hold
        // the same list.
        this.tripAdapter.listener = new TripsAdapter.TripActionListener() {
            @Override
            public final void onItemLongClick(int position) {
                TripFragment.this.tripController.showTripMenu(TripFragment.this.trips.get(position), true);
            }

            @Override
            public final void onItemClick(int position) {
                // On tablets, the trip opens in CalneVoActivity in either orientation. Phones
                // start TripActivity with type 0 and the trip's fc_dataId.
                if (MyApplication.ispad && TripFragment.this.landscape) {
                    if (TripFragment.this.activity instanceof CalneVoActivity) {
                        ((CalneVoActivity) TripFragment.this.activity).showTripFragment(TripFragment.this.trips.get(position).getFc_dataId(), false);
                    }
                } else if (MyApplication.ispad && !TripFragment.this.landscape) {
                    if (TripFragment.this.activity instanceof CalneVoActivity) {
                        ((CalneVoActivity) TripFragment.this.activity).showTripFragment(TripFragment.this.trips.get(position).getFc_dataId(), false);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("type", TripFragment.DEFAULT_MODE);
                    intent.putExtra("fc_dataId", TripFragment.this.trips.get(position).getFc_dataId());
                    intent.setClass(TripFragment.this.activity, TripActivity.class);
                    TripFragment.this.startActivity(intent);
                }
            }
        };
        // Same empty-state rule as in loadTrips, applied here to the trips loaded in onCreate.
        if (this.trips.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
        }
        this.searchEdit = (EditText) rootView.findViewById(R.id.search_et);
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke reloads the list, and the clear icon shows only for non-empty
                // text. Underscores and percent signs get a "/" in front, and single quotes are
                // doubled: "50%_it's" becomes "50%/_it's", then "50%/_it''s", then "50/%/_it''s".
                TripFragment.this.keyword = charSequence.toString();
                if (TripFragment.this.keyword.equals("")) {
                    if (TripFragment.this.deleteIcon != null) {
                        TripFragment.this.deleteIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (TripFragment.this.deleteIcon != null) {
                        TripFragment.this.deleteIcon.setVisibility(View.VISIBLE);
                    }
                    if (TripFragment.this.keyword.contains("_")) {
                        TripFragment.this.keyword = TripFragment.this.keyword.replaceAll("_", "/_");
                    }
                    if (TripFragment.this.keyword.contains("'")) {
                        TripFragment.this.keyword = TripFragment.this.keyword.replaceAll("'", "''");
                    }
                    if (TripFragment.this.keyword.contains("%")) {
                        TripFragment.this.keyword = TripFragment.this.keyword.replaceAll("%", "/%");
                    }
                }
                TripFragment.this.refresh();
            }
        });
        ((FloatingActionButton) rootView.findViewById(R.id.add_iv)).setOnClickListener(this);
        return rootView;
    }

    /**
     * Balances the registerReceiver call in onCreate.
     */
    @Override
    public final void onDestroy() {
        this.activity.unregisterReceiver(this.downloadReceiver);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // User, colors and time zone are read again on every resume, but circleId is not.
        this.userId = this.prefs.getString("userID", "");
        this.currentUser = this.dataManager.findUserInCurrentCircle(this.userId);
        this.userColors = this.dataManager.getUsersWithColors(this.circleId, this.currentUser.getOtherusercolors(), this.userId);
        this.timeZone = this.purchaseHelper.getTimeZone();
        // Trips reload only while MyApplication.needupdate is set. The flag is cleared afterwards,
        // so each request causes one reload.
        if (MyApplication.needupdate) {
            loadTrips();
            MyApplication.needupdate = false;
        }
    }

    /**
     * loadTrips uses the view fields and the activity, so calls that arrive while the fragment is
     * detached are dropped.
     */
    @Override
    public final void refresh() {
        if (this.isAdded()) {
            loadTrips();
        }
    }

    /**
     * Handles "downloadok". The broadcast's "uuid" extra is both the tag of the ImageView showing
     * that image and the file name under imageFolder. If no view on screen has that tag, nothing
     * happens.
     */
    public final class TripUpdateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String stringExtra = intent.getStringExtra("uuid");
            TripFragment tripFragment = TripFragment.this;
            ImageView imageView = (ImageView) tripFragment.recyclerView.findViewWithTag(stringExtra);
            if (imageView != null) {
                // The signature is built from the file's last-modified time, so a rewritten file
                // at the same path is not served from Glide's earlier cached result.
                File file = new File(StringUtils2.buildPath(new StringBuilder(), tripFragment.imageFolder, stringExtra));
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(file)
                        .signature(new ObjectKey(file.lastModified()))).into(imageView);
            }
        }
    }
}
