/*
 * Shows the current circle's comments, keeping only those written by a member of the circle, and
 * lets the user mark them all as handled. onCreate reads the user and circle IDs from preferences,
 * loads the circle members with their colors, and wires the toolbar and list. onResume rebuilds
 * the same comments list and tells the adapter. The toolbar's single action marks each shown
 * comment as synced, sets MyApplication.needupdate and closes the screen.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.android.material.appbar.AppBarLayout;

import adapter.CommentAdapter;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;

import java.util.ArrayList;
import java.util.TimeZone;

public class NewComment extends BaseAppCompatActivity implements View.OnClickListener {
    public String userId;
    public  FamilyDataStore dataManager;
    public  ListView commentList;
    public  String circleId;
    public  ArrayList<UserSettings> circleUsers = new ArrayList<UserSettings>();
    public  TimeZone timeZone;
    public  CommentAdapter commentAdapter;
    public Toolbar toolbar;

    /**
     * Final and passed to the adapter by reference, so clearing and refilling it in onResume
     * changes what the adapter shows.
     */
    public final ArrayList<CommentRecord> comments = new ArrayList<CommentRecord>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Must come before setContentView, because Android rejects window feature requests once
       // content is added.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        setContentView(R.layout.newcomment);
        dataManager = new FamilyDataStore(this);
        timeZone = AppPreferences.getInstance(this).getTimeZone();
        // Missing keys give "", so with no saved circle the lookups below run with an empty circle
        // ID.
        SharedPreferences settings = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        userId = settings.getString("userID", "");
        circleId = settings.getString("circleID", "");
        UserSettings userSettings =dataManager.findUserInCurrentCircle(userId);
        // The current user's own color settings decide the colors given to the other members.
        circleUsers = dataManager.getUsersWithColors(circleId,userSettings.getOtherusercolors(),userId);
        new ThemeHelper().initIconsWithExtra(this);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.Memo_NewComments));
        toolbar.inflateMenu(R.menu.circleeventmenu);
        // Reuses the save_rl item from circleeventmenu but retitles it to clear-all;
        // MenuClickListener handles the click.
        MenuItem clearAllItem =  toolbar.getMenu().findItem(R.id.save_rl);
        clearAllItem.setTitle(getResources().getString(R.string.Memo_ClearAllComments));


        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        DialogHelper.styleToolbar(getResources(),toolbar);
        toolbar.setNavigationOnClickListener(new NewCommentCloseListener(this));
// Initialize the views
        commentList = (ListView) findViewById(R.id.action_lv);
        commentList.setOnItemClickListener(new CommentItemClickListener(this));

        if(MyApplication.newUI){
            RelativeLayout mainView = (RelativeLayout) findViewById(R.id.main);
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
            toolbar.setTitleTextAppearance(this, R.style.ToolbarTheme);
            toolbar.setBackgroundColor(ThemeUtils.getBackgroundColor(this));
            mainView.setBackgroundColor(ThemeUtils.getBackgroundColor(this));
            appBarLayout.setElevation(0);
            appBarLayout.setStateListAnimator(null);
        }


        // Keeps only comments whose author email belongs to a current member. For example,
        // comments by a, b and c with members a and b show two rows.
        comments.clear();
        ArrayList<CommentRecord> templist=dataManager.getFamilyComments(circleId);
        ArrayList<String> userEmaillist=new ArrayList<String>();
        for(int i=0;i<circleUsers.size();i++)
            userEmaillist.add(circleUsers.get(i).getUserEmail());

        for (int i=0;i<templist.size();i++){
            if(userEmaillist.contains(templist.get(i).commentUserEmail))
                comments.add(templist.get(i));

        }
        // The adapter keeps this same list, which is why onResume can refill it in place.
        commentAdapter = new CommentAdapter(this, comments, circleUsers, timeZone);
        commentList.setAdapter(commentAdapter);

        this.commentList.setDivider(null);


    }



    @Override
    public final void onResume(){
        super.onResume();
        // On first display this runs right after onCreate, so the list is loaded twice.
        // circleUsers is not reloaded here, so the filter uses the members read in onCreate.
        comments.clear();
        ArrayList<CommentRecord> templist=dataManager.getFamilyComments(circleId);

        ArrayList<String> userEmaillist=new ArrayList<String>();
        for(int i=0;i<circleUsers.size();i++)
            userEmaillist.add(circleUsers.get(i).getUserEmail());

        for (int i=0;i<templist.size();i++){
            if(userEmaillist.contains(templist.get(i).commentUserEmail))
                comments.add(templist.get(i));

        }
        // Assigns the same list object again; notifyDataSetChanged is what redraws the rows.
        commentAdapter.comments=comments;
        commentAdapter.notifyDataSetChanged();


    }



    @Override
    public void onClick(View v) {
        v.getId();
    }



    private class MenuClickListener implements Toolbar.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {


            switch (menuItem.getItemId()) {

                case R.id.save_rl:

                    // Marks only the filtered comments, so comments by non-members stay unmarked.
                    // needupdate is set before finish() so other screens can pick up the change.
                    for(int k=0;k<comments.size();k++){
                        dataManager.markCommentSynced(comments.get(k).commentID);}
                    MyApplication.needupdate=true;
                    finish();

                    break;
                default:
                    break;
            }
            // Returns true for every item, including ones not matched above, so no menu click
            // passes on to other handlers.
            return true;
        }
    }

    /**
     * Field initializers run during construction, so this listener exists before onCreate passes
     * it to the toolbar.
     */
    public final MenuClickListener menuItemClickListener = new MenuClickListener();
}
