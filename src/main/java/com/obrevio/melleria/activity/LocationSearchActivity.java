/*
 * Lets the user pick a saved location or save a typed one, and returns the choice to the caller as
 * a result bundle. Rows from the "location" table, newest first, are loaded into the shared groups
 * map and groupNames list, which the adapter also reads. Each edit in the text field reruns
 * loadLocations with the typed text as a LIKE filter and then sends message 1 to the handler,
 * which pushes the lists into the adapter and re-expands the groups. Tapping a row returns its
 * name and any "lat,lng" coordinates. The save item returns the typed text and, if no row with
 * that name exists, inserts one and returns the new row id.
 */
package com.obrevio.melleria.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Attachment;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.android.gms.measurement.internal.Snippets;

import adapter.LocationListAdapter;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class LocationSearchActivity extends BaseAppCompatActivity {

    public ExpandableListView locationListView;
    public EditText locationEditText;
    /**
     * Only the key "recent" is ever put into or removed from this map, so it holds at most one
     * group. groupNames gives the order of group positions for the list, and the two are always
     * updated together.
     */
    public final TreeMap<String, ArrayList<Attachment>> groups = new TreeMap<String, ArrayList<Attachment>>();
    public LocationListAdapter adapter;
    public final ArrayList<String> groupNames = new ArrayList<String>();
    public FamilyDataStore database;
    public LocationSearchActivity activity;
    /**
     * Read from the "id" intent extra, where 0 means none was given; any nonzero value is passed
     * back unchanged in every result bundle.
     */
    public int locationId;
    public View bottomLine;
    public Toolbar toolbar;
    public final Toolbar.OnMenuItemClickListener menuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            // The typed text is returned even when it is empty; the database lookup and insert
            // happen only when it is not empty.
            if (itemId == R.id.save_rl) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("Location", locationEditText.getText().toString());
                if (locationId != 0) {
                    b.putInt("id", locationId);
                }

                if (locationEditText.getText().toString() != null && !DialogHelper.textEquals(locationEditText, "")) {
                    Attachment attachment = new Attachment();
                    attachment.fileName = locationEditText.getText().toString();
                    // fileSize holds the creation time in milliseconds here; it is stored as
                    // createtime, which gives the newest-first order of every query.
                    attachment.fileSize = System.currentTimeMillis();

                    // the duplicate check binds the name as typed
                    Cursor cursor = database.db.query("location", null, "ltname = ?", new String[]{attachment.fileName}, null,
                            null, "createtime desc");
                    // This local variable hides the locationId field, so the "id" value already
                    // put in the bundle is unaffected.
                    long locationId;
                    if (cursor != null && cursor.getCount() > 0) {
                        // already saved
                        locationId = -1;
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("ltname", attachment.fileName);
                        values.put("ltcoor", attachment.filePath);
                        values.put("createtime", Long.valueOf(attachment.fileSize));
                        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
                        locationId = database.db.insert("location", null, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Both a duplicate (-1 set above) and a failed insert give a negative value,
                    // so in those cases the result carries no "loactionid".
                    if (locationId >= 0) {
                        b.putLong("loactionid", locationId);
                    }
                }

                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                activity.finish();
            }
            return true;
        }
    };

    private final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        if (MyApplication.newUI) {
            setContentView(R.layout.location_search_activity_new);
        } else {
            setContentView(R.layout.location_search_activity);
        }

        Intent intentt = getIntent();
        locationId = intentt.getIntExtra("id", 0);

        activity = this;
        database = new FamilyDataStore(this);

        ThemeHelper themeHelper = new ThemeHelper();
        themeHelper.applyToolbarTheme(activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.circleeventmenu);
        // The title is cleared so that only the save icon is shown for this menu item.
        toolbar.getMenu().findItem(R.id.save_rl).setTitle("");
        toolbar.getMenu().findItem(R.id.save_rl).setIcon(getResources().getDrawable(R.drawable.save_iocn_2));
        toolbar.setOnMenuItemClickListener(menuListener);
        DialogHelper.styleToolbar(activity.getResources(), toolbar);
        toolbar.setNavigationOnClickListener(new LocationSearchCloseListener(this));

        locationEditText = findViewById(R.id.location_editTxt);
        if (!MyApplication.newUI) {
            if (MyApplication.backtheme) {
                locationEditText.setTextColor(getResources().getColor(R.color.white));

            } else {
                locationEditText.setTextColor(getResources().getColor(R.color.blacktheme));
            }
        }


        locationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text is read again, not just the changed part, and the list is
                // reloaded on the UI thread before message 1 asks the handler to refresh the
                // adapter.
                final String query = locationEditText.getText().toString();
                synchronized (activity) {
                    loadLocations(query);
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public final void afterTextChanged(Editable text) {

            }
        });
        locationListView = (ExpandableListView) findViewById(R.id.location_listView);
        // Group clicks are blocked, so the groups stay open only because this code expands them
        // after each load.
        locationListView.setOnGroupClickListener(new GroupClickBlocker());
        locationListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long childId) {
                // Checks the positions against the current lists before indexing, because they are
                // rebuilt on every text change.
                if (groupPosition < groupNames.size() && childPosition < groups.get(groupNames.get(groupPosition)).size()) {
                    Attachment attachment = groups.get(groupNames.get(groupPosition)).get(childPosition);
                    String loactionName = attachment.fileName;

                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("Location", loactionName);

                    // A null or empty coordinate string is reported as "hascoor" false, with no
                    // lat or lng extras.
                    if (attachment.filePath == null || attachment.filePath.equals("")) {
                        b.putBoolean("hascoor", false);
                    } else {
                        b.putBoolean("hascoor", true);
                        // coordinates are stored as "lat,lng"
                        String c = attachment.filePath;
                        // The string is split at the first comma, so "12.5,-3.25" gives lat 12.5
                        // and lng -3.25.
                        int kongge = c.indexOf(",");
                        String latstr = c.substring(0, kongge);
                        String lngstr = c.substring(kongge + 1, c.length());
                        b.putDouble("lat", Double.parseDouble(latstr));
                        b.putDouble("lng", Double.parseDouble(lngstr));
                    }

                    if (locationId != 0) {
                        b.putInt("id", locationId);
                    }

                    intent.putExtras(b);
                    setResult(RESULT_OK, intent);
                    activity.finish();
                }
                // Returning false after finish leaves the click unconsumed, so the list's default
                // child-click handling still runs.
                return false;
            }

        });

        bottomLine = findViewById(R.id.bottom_line);


        // The first load has no filter, so every saved location appears, newest first.
        ArrayList<Attachment> locations = DataMapper.cursorToRecentLocations(database.db.query("location", null, null, null,
                null, null, "createtime desc"));

        // A group is only added when there are rows, so an empty table leaves no groups and the
        // bottom line hidden.
        if (locations.size() > 0) {
            groups.put("recent", locations);
            groupNames.add("recent");
        }

        adapter = new LocationListAdapter(this, groups, groupNames);
        locationListView.setAdapter(adapter);
        if (groups.size() > 0) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }

        // Each group is expanded, because blocked group clicks mean the user can never open them.
        for (int i = 0; i < groupNames.size(); i++) {

            locationListView.expandGroup(i);
        }


        locationListView.setGroupIndicator(null);
        locationEditText.requestFocus();
        // The keyboard is shown after a 400 ms delay from a Timer thread, once the focus request
        // above has taken effect.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public final void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        locationEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(locationEditText, 0);

            }
        }, 400);
    }

    /**
     * Rebuilds the shared lists from the database: both are cleared of "recent" first, so a query
     * with no matches leaves no group at all.
     */
    public final void loadLocations(String loactionName) {
        groupNames.clear();
        groups.remove("recent");

        // A null or empty query lists every location, the same as the first load.
        if (loactionName == null || loactionName.equals("")) {
            ArrayList<Attachment> locations = DataMapper.cursorToRecentLocations(database.db.query("location", null, null,
                    null, null, null, "createtime desc"));
            if (locations.size() > 0) {
                groupNames.add("recent");
                groups.put("recent", locations);
            }
        } else {

            // Escaped for the LIKE pattern with '/' as its escape character, e.g. 50%_off becomes
            // 50/%/_off and it's becomes it''s.
            if (loactionName.contains("/")) {
                // Slashes are doubled first, so the escape slashes added for "_" and "%" below are
                // not doubled again; for example a/b_ becomes a//b/_.
                loactionName = loactionName.replaceAll("/", "//");
            }
            if (loactionName.contains("_")) {
                loactionName = loactionName.replaceAll("_", "/_");
            }

            // Quotes are doubled because the pattern is built into the SQL text as a quoted
            // literal rather than bound as an argument.
            if (loactionName.contains("\'")) {
                loactionName = loactionName.replaceAll("\'", "\'\'");
            }

            if (loactionName.contains("%")) {
                loactionName = loactionName.replaceAll("%", "/%");
            }
            // The escaped text is wrapped in % on both sides, so any name containing it matches;
            // for example "park" matches "Central Park West".
            ArrayList<Attachment> locations = DataMapper.cursorToRecentLocations(database.db.query("location", null,
                    Snippets.concat("ltname like '%", loactionName, "%' escape '/'"), null, null, null, "createtime desc"));
            if (locations.size() > 0) {
                groupNames.add("recent");
                groups.put("recent", locations);
            }

        }

    }

    /**
     * Runs on the thread that created the activity, and only message 1 is handled; it applies the
     * reloaded lists and theme colors to the adapter.
     */
    public final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public final boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (groups.size() > 0) {
                        bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        bottomLine.setVisibility(View.GONE);
                    }
                    if (adapter != null) {
                        // The same map and list objects are assigned again, so the adapter reads
                        // the contents just rebuilt by loadLocations.
                        adapter.childrenByGroup = groups;
                        adapter.groupTitles = groupNames;
                        Context context = adapter.activity;
                        // Group colors follow the backtheme flag each time the list is refreshed.
                        if (MyApplication.backtheme) {
                            adapter.groupBackColor = context.getResources().getColor(R.color.memocommentsback);
                            adapter.groupTextColor = context.getResources().getColor(R.color.blackthemetextcolor);
                        } else {
                            adapter.groupBackColor = Color.rgb(238, 238, 238);
                            adapter.groupTextColor = context.getResources().getColor(R.color.circle_black);
                        }
                        adapter.notifyDataSetChanged();
                        // The loop counts groups.size(), which equals groupNames.size() because
                        // loadLocations changes both together.
                        for (int i = 0; i < groups.size(); i++) {
                            locationListView.expandGroup(i);
                        }
                    }
                    break;
                default:
                    break;
            }

            return false;
        }

    });
}
