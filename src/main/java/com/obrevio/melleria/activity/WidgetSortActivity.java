/*
 * Dialog-styled activity that lets the user choose whose entries to sort by. Without a stored
 * userID it opens Welcoming and closes. Otherwise it loads the current user's circle members and
 * builds a name list, with "All" first when there are several members. It also builds a default
 * label covering every member and opens a ShareChoiceDialog with these values. A choice broadcasts
 * a month_press_sort intent to ProvideMonth, and dismissing the dialog finishes the activity.
 */
package com.obrevio.melleria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.widget.ProvideMonth;
import app.dialog.ShareChoiceDialog;
import listeners.NotifySelectionListener;
import ui.SortingListener;
import app.melleria.store.FamilyDataStore;
import app.ui.StringUtils;

import java.util.ArrayList;

public class WidgetSortActivity extends BaseAppCompatActivity implements NotifySelectionListener, SortingListener {
    public WidgetSortActivity activity;
    public UserSettings currentUser;
    public String circleId;
    public String userId;
    public FamilyDataStore dataStore;
    public ArrayList<UserSettings> users;
    public final ArrayList<String> userNames = new ArrayList<>();
    /**
     * Space-separated member entries built through StringUtils.appendUser. It is replaced by the
     * stored calendarshowemail value when that value is not empty.
     */
    public String sortLabel = "";

    public String calendarShowEmail;

    @Override
    public final void onShareSelected(String sort) {
        // The chosen value in sort is not put into the intent; only the action is sent to
        // ProvideMonth.
        Intent intent_sort = new Intent(activity, ProvideMonth.class);
        intent_sort.setAction("month_press_sort");
        sendBroadcast(intent_sort);
    }

    @Override
    public final void onSortDialogDismissed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The theme is set after requestWindowFeature and before setContentView, so the layout is
        // inflated with the dialog style.
        setTheme(R.style.dialogstyle);

        setContentView(R.layout.tasksnooze);
        activity = WidgetSortActivity.this;
        dataStore = new FamilyDataStore(activity);
        SharedPreferences calendarviewSettings=activity.getSharedPreferences(activity.getPackageName()+"_preferences",
                Context.MODE_PRIVATE);
        calendarShowEmail = calendarviewSettings.getString("calendarshowemail","");
        SharedPreferences sp = activity.getSharedPreferences(
                activity.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
        userId = sp.getString("userID", "");
        boolean haveaccount;
        // An empty userID, which is also the default when the key is missing, means no account is
        // stored.
        if (userId.equals("")){
            haveaccount=false;
        }else{
            haveaccount=true;
        }
        if (!haveaccount) {
            Intent intent = new Intent();
            intent.setClass(activity,Welcoming.class);
            activity.startActivity(intent);
            finish();
        } else {
            currentUser  = dataStore.findUserInCurrentCircle(userId);
            circleId = currentUser.getCircleID();
            String otherUserIDs=currentUser.getOtherusercolors();


            users = dataStore.getUsersWithColors(circleId,otherUserIDs,userId);
            if (userNames != null) {
                userNames.clear();
            }
            // "All" is added only for more than one user, so userNames then has users.size() + 1
            // entries, and exactly users.size() entries otherwise.
            if (users.size() > 1) {
                userNames.add("All");
            }
            for (int i = 0; i < users.size(); i++) {
                // A user without a name is listed by e-mail instead, so every user still gets
                // exactly one entry in order.
                if (users.get(i).getUserName() == null) {
                    userNames.add(users.get(i).getUserEmail());
                } else {
                    userNames.add(users.get(i).getUserName());
                }
            }
            for (int i = 0; i < users.size(); i++) {
                // Each pass rebuilds sortLabel from its previous value, appending one user
                // followed by a space.
                sortLabel = StringUtils.appendUser(users.get(i), new StringBuilder().append(sortLabel), " ");
            }
            // A stored, non-empty calendarshowemail takes precedence over the label built from all
            // members.
            if(calendarShowEmail == null || calendarShowEmail.equals("")){
                calendarShowEmail = sortLabel;
            }
            sortLabel = calendarShowEmail;
            ShareChoiceDialog sortDialogFragment=new ShareChoiceDialog(activity,users,sortLabel,userNames,currentUser,1,true);
            // The callback is set before show, so the dialog can report both the choice and its
            // dismissal back to this activity.
            sortDialogFragment.callback = this;
            sortDialogFragment.show(getFragmentManager(),"");
        }
    }
}
