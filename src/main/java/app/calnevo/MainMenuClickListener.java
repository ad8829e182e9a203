/*
 * Handles a drawer menu choice by its label in activity.eventList. Export opens ExportSetActivity
 * and leaves the drawer alone. When MyApplication.isIAB is false, contacts, birthday and
 * anniversaries only set activity.calendarType to 2, 3 or 4 and isAdLoaded to true. Known view
 * labels map to a code in the static MyApplication.whichview, and set activity.drawerActionPending
 * to whether that code changed. The drawer is then closed, after first highlighting the new code
 * in mainAdapter when a change is pending.
 */
package app.calnevo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obrevio.melleria.activity.ExportSetActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import adapter.ChooseAdapter;

public final class MainMenuClickListener implements ChooseAdapter.ChooseListener{
    private final CalneVoActivity activity;
    public MainMenuClickListener(CalneVoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(int position) {
        // flag gates the drawer handling at the end. It stays true only for export, because every
        // other label reaches the assignment that clears it.
        boolean flag = true;
        // position must be a valid index into eventList, and its label must be non-null. Export
        // leaves flag true, so the drawer code below is skipped.
        if (activity.eventList.get(position).label.equals("main_export")){
            flag = true;
            // Export starts ExportSetActivity with an explicit Intent on the activity, and
            // whichview and drawerActionPending stay unchanged.
            Intent intent = new Intent();
            intent.setClass(activity,ExportSetActivity.class);
            activity.startActivity(intent);
        }else {

            // With isIAB false these three labels are handled here, so their view branches further
            // down are reached only when isIAB is true.
            if (!MyApplication.isIAB && (activity.eventList.get(position).label.equals("main_contacts") || activity.eventList.get(position).label.equals("main_birthday") || activity.eventList.get(position).label.equals("main_anniversaries"))){

                // No view switch is pending for these labels, so the drawer is only closed below.
                activity.drawerActionPending = false;
                activity.isAdLoaded = true;
                if(activity.eventList.get(position).label.equals("main_contacts")) {
                    activity.calendarType = 2;
                    flag = true;
                }else if(activity.eventList.get(position).label.equals("main_birthday")){
                    activity.calendarType = 3;
                    flag = true;
                }else if(activity.eventList.get(position).label.equals("main_anniversaries")){
                    activity.calendarType = 4;
                    flag = true;
                }

            }else {
                // Each view label follows one pattern: if whichview already holds its code,
                // pending becomes false; otherwise the code is stored and pending becomes true.
                // For example, main_task with whichview 4 just closes the drawer, while main_task
                // with whichview 1 stores 4 and marks a switch.
                if (activity.eventList.get(position).label.equals("main_recipe")){
                    if (MyApplication.whichview == 15){
                        flag = true;
                        activity.drawerActionPending = false;
                    }else {
                        activity.drawerActionPending = true;
                        MyApplication.whichview = 15;
                    }
                }else if (activity.eventList.get(position).label.equals("main_trip")){
                    if (MyApplication.whichview == 16){
                        flag = true;
                        activity.drawerActionPending = false;
                    }else {
                        activity.drawerActionPending = true;
                        MyApplication.whichview = 16;
                    }
                }else if (activity.eventList.get(position).label.equals("main_today")){
                    if (MyApplication.whichview == 1){
                        flag = true;
                        activity.drawerActionPending = false;
                    }else {
                        activity.drawerActionPending = true;
                        MyApplication.whichview = 1;
                    }
                }else if (activity.eventList.get(position).label.equals("main_calendar")){
                    // Only code 2 counts as already being on the calendar. With whichview 8 or 10,
                    // a calendar choice is treated as a switch and the preference is read again.
                    if (MyApplication.whichview == 2){
                        flag = true;
                        activity.drawerActionPending = false;

                    }else {
                        activity.drawerActionPending = true;
                        MyApplication.whichview = 2;
                        // The final code comes from the "defaultview" int in the package's
                        // _preferences file: 2 gives 8, 3 gives 10, and 0, 1, a missing key or any
                        // other value give 2. This replaces the provisional 2 set just above.
                        SharedPreferences settingspreferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Activity.MODE_PRIVATE);
                        int defaultview = settingspreferences.getInt("defaultview", 0);
                        switch (defaultview) {
                            case 0:
                            default:
                                MyApplication.whichview = 2;
                                break;
                            case 1:
                                MyApplication.whichview = 2;
                                break;
                            case 2:
                                MyApplication.whichview = 8;
                                break;
                            case 3:
                                MyApplication.whichview = 10;
                                break;
                        }

                    }
                }else if (activity.eventList.get(position).label.equals("main_shopping")){
                    if (MyApplication.whichview == 3){
                        flag = true;
                        activity.drawerActionPending = false;
                    }else {
                        activity.drawerActionPending = true;
                        MyApplication.whichview = 3;
                    }
                }else if (activity.eventList.get(position).label.equals("main_task")){
                    if (MyApplication.whichview == 4){
                        flag = true;
                        activity.drawerActionPending = false;
                    }else {
                        activity.drawerActionPending = true;
                        MyApplication.whichview = 4;
                    }

                }else if (activity.eventList.get(position).label.equals("main_note")){
                    if (MyApplication.whichview == 5){
                        flag = true;
                        activity.drawerActionPending = false;
                    }else {
                        activity.drawerActionPending = true;
                        MyApplication.whichview = 5;
                    }

                }else if (activity.eventList.get(position).label.equals("main_contacts")){
                    if (MyApplication.whichview == 6){
                        flag = true;
                        activity.drawerActionPending = false;
                    }else {
                        activity.drawerActionPending = true;
                        MyApplication.whichview = 6;
                    }

                }else if (activity.eventList.get(position).label.equals("main_birthday")){
                    if (MyApplication.whichview == 7){
                        flag = true;
                        activity.drawerActionPending = false;
                    }else {
                        activity.drawerActionPending = true;
                        MyApplication.whichview = 7;
                    }

                }else if (activity.eventList.get(position).label.equals("main_anniversaries")){
                    if (MyApplication.whichview == 14){
                        flag = true;
                        activity.drawerActionPending = false;
                    }else {
                        activity.drawerActionPending = true;
                        MyApplication.whichview = 14;
                    }

                }

            }
            // A label that matches no branch still clears flag but leaves drawerActionPending as
            // it was. The drawer then closes, and the earlier pending state decides whether
            // mainAdapter is refreshed.
            flag = false;
        }

        if (!flag){
            // A pending switch first highlights the new view in mainAdapter and refreshes it. Both
            // branches then call drawerLayout.closeDrawers().
            if (activity.drawerActionPending) {
                // whichview already holds the new code, so the adapter highlight is set and
                // redrawn before the drawer closes.
                activity.mainAdapter.setSelectedType(MyApplication.whichview);
                activity.mainAdapter.notifyDataSetChanged();
                activity.drawerLayout.closeDrawers();
            } else {
                activity.drawerLayout.closeDrawers();
            }
        }
    }
}
