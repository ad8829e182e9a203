/*
 * Shows a searchable list of the current user's trips in the current circle. onCreate picks a
 * text-size theme and one of two layout bindings, reads the user and circle ids from the default
 * preferences file, loads the circle's users and builds an adapter over an empty list. Each edit
 * of the search field stores the text in searchKeyword and calls refresh. refresh queries the
 * store, converts each record's start and end times and passes the list to the adapter. The global
 * needupdate flag makes onResume refresh again, and the long-click dialog is given this activity
 * as its refresher.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import adapter.TripsAdapter;
import app.ui.binding.SearchTripLayout;
import app.ui.binding.SearchTripLayoutNew;
import app.melleria.dialog.ItemLongClickDialog;
import listeners.RefreshListener;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;

public class SearchTripActivity extends BaseActivity implements View.OnClickListener, RefreshListener {

    public Toolbar toolbar;
    public MenuItem deleteMenuItem;
    public EditText searchText;
    public RecyclerView recyclerView;

    public UserSettings currentUser;
    public TripsAdapter tripAdapter;
    public ArrayList<TripRecord> trips;
    /**
     * Empty until the user types; refresh passes it to the store query and the adapter unchanged,
     * including when it is empty.
     */
    public String searchKeyword ="";
    public ArrayList<UserSettings> users;
    public ItemLongClickDialog searchController;
    public FamilyDataStore dataManager;
    public String userId;
    public String circleId;
    public AppPreferences prefsHelper;
    public TimeZone timeZone;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefsHelper = AppPreferences.getInstance(this);

        // Font size 2 selects the large-text theme and every other value falls back to the normal
        // one; themes are set here, before setContentView, so the inflated views use them.
        MyApplication.DisplayTextSize = prefsHelper.getFontSize();
        if (MyApplication.DisplayTextSize == 2) {
            this.setTheme(R.style.MelleRiaLargeTextTheme);
        } else {
            this.setTheme(R.style.MelleRiaNormalTextTheme);
        }

        ThemeUtils.applyActivityThemeLocked(this);
        new ThemeHelper().applyToolbarTheme(this);

        // Both bindings expose the same three views, so everything after this block works with
        // either layout.
        if(MyApplication.newUI){
            SearchTripLayoutNew searchTripLayoutNew = SearchTripLayoutNew.inflate(getLayoutInflater());
            setContentView(searchTripLayoutNew.rootView);
            searchText = searchTripLayoutNew.searchText;
            toolbar = searchTripLayoutNew.toolbar;
            recyclerView = searchTripLayoutNew.recyclerView;
        }
        else{
            SearchTripLayout searchTripLayout = SearchTripLayout.inflate(getLayoutInflater());
            setContentView(searchTripLayout.rootView);
            searchText = searchTripLayout.searchText;
            toolbar = searchTripLayout.toolbar;
            recyclerView = searchTripLayout.recyclerView;
        }
        dataManager = new FamilyDataStore(this);
        // Reads the package's default preference file; a missing userID or circleID comes back as
        // an empty string.
        SharedPreferences prefs = getSharedPreferences(getPackageName()+"_preferences",Context.MODE_PRIVATE);
        userId = prefs.getString("userID", "");
        circleId = prefs.getString("circleID", "");
        // currentUser is dereferenced on the next line, so a user record for the stored id must
        // exist.
        currentUser =dataManager.findUserInCurrentCircle(userId);
        users = dataManager.getUsersWithColors(circleId,currentUser.getOtherusercolors(),userId);


        timeZone = prefsHelper.getTimeZone();
        searchController = new ItemLongClickDialog(this, circleId, dataManager,currentUser);
        // Gives the dialog this activity as its RefreshListener.
        searchController.refresher = this;
        trips = new ArrayList<>();
        new ThemeHelper().applyToolbarTheme(this);
        // Only the old layout sets the text colour here: white on the dark theme, the dark colour
        // otherwise.
        if(!MyApplication.newUI){
            if(MyApplication.backtheme){
                searchText.setTextColor(getResources().getColor(R.color.white));
            }else{
                searchText.setTextColor(getResources().getColor(R.color.blacktheme));
            }
        }
        setSupportActionBar(toolbar);
        DialogHelper.styleToolbar(getResources(), toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTripActivity.this.finish();
                SearchTripActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke triggers a full reload from the store with the new keyword, and
                // the clear item is shown only while the field has text.
                searchKeyword = s.toString();
                refresh();
                if(s.length()>0){
                    deleteMenuItem.setVisible(true);
                }else {
                    deleteMenuItem.setVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchText.requestFocus();
        // java.util.Timer runs its task on a background thread, so the keyboard call is posted
        // back with runOnUiThread; cancelling inside the task ends the timer thread after this
        // single run, 200 ms after focus is requested.
        Timer time = new Timer();
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                time.cancel();
                InputMethodManager keyboard = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        keyboard.showSoftInput(searchText, 0);
                    }
                });
            }
        }, 200L);

        // The adapter starts with the empty list, and rows appear only once refresh runs, after
        // typing or on a resume with needupdate set.
        tripAdapter = new TripsAdapter(this,trips, users,timeZone);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(tripAdapter);
        tripAdapter.listener = new SearchTripItemListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchrecipe_deletemenu, menu);
        // With the toolbar installed as the support action bar, its menu holds the item just
        // inflated; the clear item starts hidden until text is entered.
        deleteMenuItem = toolbar.getMenu().findItem(R.id.delete_rl);
        if(deleteMenuItem !=null){
            deleteMenuItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if(id== R.id.delete_rl)
        {

            // Setting empty text fires onTextChanged, which reloads with an empty keyword and
            // hides this item again.
            searchText.setText("");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The flag is global, so it stays set for whichever screen resumes next.
        MyApplication.needupdate = true;
    }



    @Override
    public final void onResume() {
        super.onResume();

        // The flag is not cleared here, so each later resume keeps refreshing until other code
        // resets it.
        if(MyApplication.needupdate){

            refresh();
        }

    }

    @Override
    public final void refresh() {

            // Calls that arrive before onCreate has built the adapter, such as a text change
            // during setup, do nothing.
            if(tripAdapter!=null){
                // A new list is assigned on each call; the converted times and summed amounts are
                // written into these records before setData hands them to the adapter with the
                // keyword, users and time zone.
                trips =  dataManager.getTrips(circleId, 0, 2, userId,searchKeyword);
                for(TripRecord tripRecord : trips){
                    // Start and end are rewritten as strings of the parseSecondsToMillis result,
                    // so the adapter sees only the converted form.
                    tripRecord.setFc_startTime(ColorUtil.parseSecondsToMillis(tripRecord.getFc_startTime())+"");

                    tripRecord.setFc_endTime(ColorUtil.parseSecondsToMillis(tripRecord.getFc_endTime())+"");

                    dataManager.sumAmounts(tripRecord,circleId,userId,null);
                }
                tripAdapter.setData(trips,searchKeyword, users,timeZone);



        }

    }

    @Override
    public void onClick(View v) {
        // cancel_tv closes the screen; delete_iv clears the field, which refreshes through the
        // text watcher.
        if (v.getId() == R.id.cancel_tv) {
            finish();

        } else if(v.getId() == R.id.delete_iv){
            searchText.setText("");
        }
    }
}
