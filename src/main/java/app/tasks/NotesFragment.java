/*
 * Shows the current circle's notes in an expandable list grouped by month, newest month first.
 * loadNotes fetches the first range from FamilyDataStore, sorts it with NoteDateComparator,
 * buckets it into notesByMonth and orders the keys in monthKeys. The first load runs on a
 * background thread, then handler message 0 builds the GroupedNoteAdapter and expands every group.
 * refresh, onResume, the "downloadok" broadcast and applyTheme(false) reload the first range,
 * while onLoadNextRange adds the next one. notesByMonth and monthKeys are shared with the adapter
 * and the click listeners, which index them by group and child position.
 */
package app.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.ChristmasActivity;
import com.obrevio.melleria.activity.MainActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.NewMemo;
import com.obrevio.melleria.dao.NoteContainer;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.RegisterPromptDialog;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.view.LoadMoreExpandListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.melleria.dialog.ItemLongClickDialog;
import app.melleria.store.FamilyDataStore;
import app.download.BitmapLoader;
import adapter.GroupedNoteAdapter;
import listeners.DisplaySettingsListener;
import listeners.PageListener;
import listeners.RefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;
import java.util.TreeMap;

public final class NotesFragment extends Fragment implements View.OnClickListener, RefreshListener, DisplaySettingsListener, PageListener {
    public FragmentActivity activity;
    public FamilyDataStore dbHelper;

    public String userID;
    public String circleID;

    public BitmapLoader imageStorage;
    public ArrayList<UserSettings> members;
    public UserSettings currentUser;
    public ItemLongClickDialog syncTask;

    /**
     * Maps each month key to that month's notes. It is rebuilt by loadNotes and onLoadNextRange,
     * and each list keeps the order of notes.
     */
    public TreeMap<String, ArrayList<NoteRecord>> notesByMonth;
    /**
     * Final and shared by reference, so it is cleared and refilled in place. Group position i
     * corresponds to monthKeys.get(i).
     */
    public final ArrayList<String> monthKeys = new ArrayList<>();
    /**
     * Every loaded note. The first range is sorted, and each later range is sorted on its own and
     * appended.
     */
    public ArrayList<NoteRecord> notes = new ArrayList<>();
    public TimeZone timeZone;

    public int screenWidth;
    public AppPreferences sessionHelper;

    public ImageView noMemoImage;
    public LinearLayout emptyView;
    public FloatingActionButton addButton;

    public LoadMoreExpandListView noteList;
    public GroupedNoteAdapter adapter;
    public DownloadReceiver downloadReceiver;
    public String userEmails;
    /**
     * pageSize marks where the next range starts: onLoadNextRange moves pageOffset to it, adds 15,
     * and then takes getCurto from the result.
     */
    public int pageSize = 15;
    public int pageOffset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        dbHelper = new FamilyDataStore(activity);
        sessionHelper = AppPreferences.getInstance(activity);
        timeZone = sessionHelper.getTimeZone();
        // userID and circleID come from the app's package-named preferences file; missing values
        // become empty strings.
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userID = preferences.getString("userID","");
        circleID = preferences.getString("circleID","");
        currentUser = dbHelper.findUserInCurrentCircle(userID);
        syncTask = new ItemLongClickDialog(activity,circleID,dbHelper,currentUser);
        syncTask.refresher = this;
        imageStorage = new BitmapLoader();
        // The bitmap loader is pointed at MelleRia/IMAGESFOLDER/ under the app's external files
        // directory.
        imageStorage.directory = activity.getExternalFilesDir("") + "/MelleRia/" + "IMAGESFOLDER/";

        // Any "downloadok" broadcast reloads the notes once an adapter exists, through
        // DownloadReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("downloadok");
        downloadReceiver = new DownloadReceiver();
        // On API 33 and above the receiver is registered as not exported, and below
        // that through the plain call. Either way it is released in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(downloadReceiver, intentFilter);
        }
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView;
        // MyApplication.newUI picks one of two layouts; both must contain every id looked up
        // below.
        if(MyApplication.newUI){
            contentView = inflater.inflate(R.layout.notesfragment_new, container, false);
        }else{
            contentView = inflater.inflate(R.layout.notesfragment, container, false);

        }
        // Both toolbars are looked up in the host activity, not in this view. The activity's
        // layout must contain toolbar and toolbarheng, or these calls throw on null.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(menuListener);
        Toolbar toolbarheng = activity.findViewById(R.id.toolbarheng);
        toolbarheng.setOnMenuItemClickListener(menuListener);
        noMemoImage = contentView.findViewById(R.id.no_memoiv);
        emptyView = contentView.findViewById(R.id.noitem_lin);

        addButton = contentView.findViewById(R.id.add_iv);
        noteList = contentView.findViewById(R.id.note_lv);
        //设置此属性使其看起来像正常的ListView
        noteList.setGroupIndicator(null);
        // Registers this fragment for the list's pull callbacks, with pull loading and pull
        // refresh both enabled.
        noteList.setXListViewListener(this);
        noteList.setPullLoadEnable(true);
        noteList.setPullRefreshEnable(true);
        addButton.setOnClickListener(this);

        noteList.setDivider(null);
        if(MyApplication.newUI){
            addButton.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.add_circle_px));
            addButton.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getThemeAccentColor(activity)));
        }

        // Group clicks are consumed so the month headers stay expanded.
        noteList.setOnGroupClickListener(new NoGroupClickListener());

        noteList.setOnChildClickListener(new ChildClickListener(this));

        //添加长按事件
        noteList.setOnItemLongClickListener(new ListItemLongClickListener(this));

        // The first load runs off the main thread; loadNotes posts its own view work through
        // runOnUiThread. Message 0 is sent only after loading returns, so the adapter is built
        // from complete data.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NotesFragment mFragment = NotesFragment.this;
                mFragment.loadNotes();
                mFragment.handler.sendEmptyMessage(0);
            }
        }).start();

        return contentView;
    }

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * Message 0 builds a fresh adapter over the loaded data, optionally jumps to a note, expands
     * all groups and sets the empty view. Message 1 only redraws an existing adapter and
     * re-expands its groups.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter = new GroupedNoteAdapter(
                            activity,
                            notesByMonth,
                            monthKeys,
                            members,
                            imageStorage,
                            noteList,
                            screenWidth,
                            timeZone
                    );

                    noteList.setAdapter(adapter);
                    // MyApplication.actionID names a note to jump to. selectIndex counts child
                    // rows up to and including the match, then adds i for the headers before it.
                    // Example: three notes in month 0 and a match at month 1, child 0 give 4 + 1 =
                    // 5, past header 0, three notes and header 1.
                    if (MyApplication.actionID != null) {
                        int selectIndex = 0;
                        for (int i = 0; i < monthKeys.size(); i++) {
                            for (int j = 0; j < notesByMonth.get(monthKeys.get(i)).size(); j++) {
                                selectIndex++;
                                if (MyApplication.actionID.equals(notesByMonth.get(monthKeys.get(i)).get(j).getnLocalPK())) {
                                    selectIndex += i;
                                    noteList.setSelection(selectIndex);

                                    adapter.notifyDataSetChanged();

                                    for (int k = 0; k < adapter.groupKeys.size(); k++) {
                                        noteList.expandGroup(k);
                                    }
                                    new Thread(new DelayedRefreshTask(NotesFragment.this)).start();
                                }
                            }
                        }
                        // Cleared so the jump happens once, on this build of the adapter.
                        MyApplication.actionID = null;
                    }
                    for (int i = 0; i < monthKeys.size(); i++) {
                        noteList.expandGroup(i);
                    }
                    // The empty view shows only when no month group was loaded.
                    if (monthKeys.size() == 0) {

                        emptyView.setVisibility(View.VISIBLE);
                    } else {

                        emptyView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Before message 0 has created the adapter, message 1 does nothing.
                    if (adapter != null) {
                        ExpandableListView lv = noteList;
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < adapter.groupKeys.size(); i++) {
                            lv.expandGroup(i);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userID = preferences.getString("userID", "");

        currentUser = dbHelper.findUserInCurrentCircle(userID);
        if(MyApplication.needupdate){
           loadNotes();
           if(adapter != null){
               adapter.refreshData(notesByMonth,monthKeys,members,noteList,timeZone);
           }
            if (monthKeys.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            MyApplication.needupdate = false;
        }
    }

    /**
     * Reloads the notes on a "downloadok" broadcast, but skips it before the first adapter exists.
     */
    public final class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                refresh();
            }
        }
    }

    /**
     * Newest day first for notes, newest month first for month keys.
     */
    public final NoteDateComparator dateComparator = new NoteDateComparator();
    public final MonthKeyComparator monthComparator = new MonthKeyComparator();

    /**
     * Rebuilds the first range from scratch: resets pageOffset, builds the member list and email
     * string, fetches and sorts notes, buckets them by month and orders monthKeys. synchronized
     * keeps two calls on this fragment from rebuilding the shared collections at once. It does not
     * touch the adapter; callers pass the new data on.
     */
    public synchronized void loadNotes() {
        // The empty-state image is set on the UI thread because this method may run on the
        // background thread from onCreateView. backtheme picks the ol or bl image, and newUI
        // replaces it with the month variant.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(MyApplication.backtheme){
                    noMemoImage.setImageResource(R.drawable.nodata_ol);
                }else {
                    noMemoImage.setImageResource(R.drawable.nodata_bl);
                }
                if(MyApplication.newUI){
                    noMemoImage.setImageResource(MyApplication.backtheme?R.drawable.nodata_month_ol:R.drawable.nodata_month_bl);
                }
            }
        });
        timeZone = sessionHelper.getTimeZone();
        Log.v("mtest", "initdata  ");
        // currentUser must be non-null here, since its other-user colours go into the member
        // query.
        members = dbHelper.getUsersWithColors(circleID, currentUser.getOtherusercolors(), userID);
        userEmails = "";
        // userEmails becomes each member email followed by a comma, trailing comma included.
        // onLoadNextRange reuses it for later ranges.
        for (int i = 0; i < members.size(); i++) {
            userEmails += members.get(i).getUserEmail() + ",";
        }
        notesByMonth = new TreeMap<>();
        pageOffset = 0;
        NoteContainer noteContainer = dbHelper.getShowNotes(circleID, 0, pageSize,userID,userEmails);
        notes = noteContainer.getNoteDaos();

        // pageOffset is 0 here, so pageSize moves to getCurto only when that is at least 15;
        // otherwise it keeps its value.
        if (noteContainer.getCurto() - pageOffset < 15) {
        } else {
            pageSize = noteContainer.getCurto();
        }
        //按照日期排序
        Collections.sort(notes, dateComparator);

        String dateKey;
        for (int i = 0; i < notes.size(); i++) {
            NoteRecord note = notes.get(i);
            // The month key is the first seven characters of DateTimeUtils.formatDate, which
            // MonthKeyComparator reads as year at 0–3 and month at 5–6.
            dateKey = DateTimeUtils.formatDate(note.getnDate()).substring(0, 7);

            //数据已经按照月份排序好了，所以不用再做一次排序
            ArrayList<NoteRecord> singleList;
            if (notesByMonth.containsKey(dateKey)) {
                singleList = notesByMonth.get(dateKey);
            } else {
                singleList = new ArrayList<>();
            }
            singleList.add(note);
            notesByMonth.put(dateKey, singleList);
        }

        monthKeys.clear();
        for (String key : notesByMonth.keySet()) {
            monthKeys.add(key);
        }
        // The TreeMap gives keys in ascending string order; this re-sort puts the newest month
        // first.
        Collections.sort(monthKeys, monthComparator);
    }


    @Override
    public void onLoadNextRange() {
        Log.v("mtest", "onloadmore" + "   " + pageOffset + "  " + pageSize);
        pageOffset = pageSize;
        pageSize = pageSize + 15;
        NoteContainer noteContainer = dbHelper.getShowNotes(circleID, pageOffset, pageSize,userID,userEmails);
        ArrayList<NoteRecord> noteDaos = noteContainer.getNoteDaos();
        pageSize = noteContainer.getCurto();
        String dateKey;
        if (noteDaos != null && noteDaos.size() > 0) {
            Collections.sort(noteDaos, dateComparator);
            for (int i = 0; i < noteDaos.size(); i++) {
                notes.add(noteDaos.get(i));
            }
            // The month map is rebuilt from all notes rather than patched, so a month spanning two
            // ranges ends up as one group.
            notesByMonth.clear();
            for (int i = 0; i < notes.size(); i++) {
                NoteRecord note = notes.get(i);
                dateKey = DateTimeUtils.formatDate(note.getnDate()).substring(0, 7);

                //数据已经按照月份排序好了，所以不用再做一次排序
                ArrayList<NoteRecord> singleList;
                if (notesByMonth.containsKey(dateKey)) {
                    singleList = notesByMonth.get(dateKey);
                } else {
                    singleList = new ArrayList<>();
                }
                singleList.add(note);
                notesByMonth.put(dateKey, singleList);
            }
            monthKeys.clear();
            for (String key : notesByMonth.keySet()) {
                monthKeys.add(key);
            }
            Collections.sort(monthKeys, monthComparator);
            // The adapter must already exist, created by handler message 0, before a further range
            // is loaded.
            adapter.refreshData(notesByMonth, monthKeys, members, noteList,timeZone);
        }
        noteList.stopLoadMore();
        Log.v("mtest", "onloadmore");
    }


    /**
     * Shared by both toolbars. festivals hands off to whichever of the two host activity types is
     * present. title_christmas_rl opens ChristmasActivity for a result with request code 1 through
     * the activity. Returning true marks every item as handled.
     */
    public final Toolbar.OnMenuItemClickListener menuListener =
            new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int itemId = item.getItemId();
                    if (itemId == R.id.festivals) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).openNewEvent();
                        }else  if(getActivity()instanceof CalneVoActivity){
                            ((CalneVoActivity)getActivity()).updateBanner();
                        }
                    } else if (itemId == R.id.title_christmas_rl) {


                        Intent intent = new Intent();
                        intent.setClass(activity, ChristmasActivity.class);
                        activity.startActivityForResult(intent, 1);
                    }
                    return true;
                }
            };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.add_iv) {
            if (sessionHelper != null && sessionHelper.isSkipRegister()){
                RegisterPromptDialog dialog = new RegisterPromptDialog(activity,sessionHelper);
                dialog.showRegisterDialog();
            }else{
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(activity, NewMemo.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void refresh() {
        loadNotes();

        if (adapter != null) {

            adapter.refreshData(notesByMonth, monthKeys, members, noteList,timeZone);

        }
        if (monthKeys.size() == 0) {

            emptyView.setVisibility(View.VISIBLE);
        } else {

            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void applyTheme(boolean themeChanged) {
        if(!isAdded()){
            return;
        }
        if (themeChanged) {


            switch (MyApplication.whichtheme) {

                case 0:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.blue_theme, addButton);

                    break;
                case 1:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.orange_theme, addButton);
                    break;
                case 2:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.green_theme, addButton);
                    break;
                case 3:
                    ActivityUtils.setButtonTintFromColor(activity, R.color.purple_theme, addButton);

                    break;
            }
            if (adapter != null) adapter.applyTextSizes();

        } else {
            refresh();
        }
    }

    @Override
    public void onLoadPreviousRange() {

    }
}
