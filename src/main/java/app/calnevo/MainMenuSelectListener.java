/*
 * Applies a menu choice by label directly, without a drawer. Export opens ExportSetActivity. When
 * MyApplication.isIAB is false, contacts, birthday and anniversaries open the editor through
 * activity.openEditor with calendarType and a kind code. Other view labels store a new code in the
 * static MyApplication.whichview, mark it in bottomAdapter, refresh that adapter and call
 * hideOverlayViews. Choosing the view already shown does nothing. mainAdapter then receives the
 * resulting whichview.
 */
package app.calnevo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obrevio.melleria.activity.ExportSetActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import adapter.ChooseAdapter;

public final class MainMenuSelectListener implements ChooseAdapter.ChooseListener{
    private final CalneVoActivity activity;
    public MainMenuSelectListener(CalneVoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(int position) {
        // position must be a valid index into eventList, and its label must be non-null. Export only
        // opens the export screen and leaves the view unchanged.
        if (activity.eventList.get(position).label.equals("main_export")){
            // Export changes no view state, so mainAdapter still gets the unchanged whichview at
            // the end.
            Intent intent = new Intent();
            intent.setClass(activity,ExportSetActivity.class);
            activity.startActivity(intent);
        }else {
            // With isIAB false these three labels end here, so their view branches below are
            // reached only when isIAB is true.
            if (!MyApplication.isIAB && (activity.eventList.get(position).label.equals("main_contacts") || activity.eventList.get(position).label.equals("main_birthday") || activity.eventList.get(position).label.equals("main_anniversaries"))){
                // calendarType is derived from the list position, not the label: position 5 gives
                // 2 and position 7 gives 4. Only the label picks openEditor's second argument.
                activity.calendarType = position - 3;
                if(activity.eventList.get(position).label.equals("main_contacts")){
                    // The second argument is chosen by label: contacts 2, birthday 3,
                    // anniversaries 4.
                    activity.openEditor(activity.calendarType,2);
                }else if(activity.eventList.get(position).label.equals("main_birthday")){
                    activity.openEditor(activity.calendarType,3);
                }else if(activity.eventList.get(position).label.equals("main_anniversaries")){
                    activity.openEditor(activity.calendarType,4);
                }else {
                    activity.openEditor(activity.calendarType,0);
                }
            }else {
                // Each view label follows one pattern: if whichview already holds its code,
                // nothing happens. Otherwise the code is stored first, because setSelectedType
                // reads whichview, and then the adapter is redrawn and overlays hidden. For
                // example, main_note with whichview 3 stores 5 and selects 5. An unmatched label
                // changes nothing here.
                if (activity.eventList.get(position).label.equals("main_anniversaries")){
                    // Already on anniversaries (14), so there is no adapter or overlay change,
                    // only the mainAdapter update at the end.
                    if (MyApplication.whichview == 14){

                    }else {
                        MyApplication.whichview = 14;
                        activity.bottomAdapter.setSelectedType(MyApplication.whichview);
                        activity.bottomAdapter.notifyDataSetChanged();
                        activity.hideOverlayViews();
                    }

                }else if (activity.eventList.get(position).label.equals("main_recipe")){
                    if (MyApplication.whichview == 15){

                    }else {
                        MyApplication.whichview = 15;
                        activity.bottomAdapter.setSelectedType(MyApplication.whichview);
                        activity.bottomAdapter.notifyDataSetChanged();
                        activity.hideOverlayViews();
                    }
                }else if (activity.eventList.get(position).label.equals("main_trip")){
                    if (MyApplication.whichview == 16){

                    }else {
                        MyApplication.whichview = 16;
                        activity.bottomAdapter.setSelectedType(MyApplication.whichview);
                        activity.bottomAdapter.notifyDataSetChanged();
                        activity.hideOverlayViews();
                    }
                }else if (activity.eventList.get(position).label.equals("main_today")){
                    if (MyApplication.whichview == 1){

                    }else {
                        MyApplication.whichview = 1;
                        activity.bottomAdapter.setSelectedType(MyApplication.whichview);
                        activity.bottomAdapter.notifyDataSetChanged();
                        activity.hideOverlayViews();
                    }
                }else if (activity.eventList.get(position).label.equals("main_calendar")){
                    // Only 2 counts as already being on the calendar. With whichview 8 or 10 the
                    // branch below runs and reads the preference again.
                    if (MyApplication.whichview == 2){

                    }else {
                        MyApplication.whichview = 2;
                        // The "defaultview" int in the package's _preferences file picks the code:
                        // 2 gives 8, 3 gives 10, and 0, 1, a missing key or any other value give
                        // 2. bottomAdapter then selects that mapped code; for example, defaultview
                        // 3 selects 10.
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
                        activity.bottomAdapter.setSelectedType(MyApplication.whichview);
                        activity.bottomAdapter.notifyDataSetChanged();
                        activity.hideOverlayViews();
                    }
                }else if (activity.eventList.get(position).label.equals("main_shopping")){
                    if (MyApplication.whichview == 3){

                    }else {
                        MyApplication.whichview = 3;
                        activity.bottomAdapter.setSelectedType(MyApplication.whichview);
                        activity.bottomAdapter.notifyDataSetChanged();
                        activity.hideOverlayViews();
                    }
                }else if (activity.eventList.get(position).label.equals("main_task")){
                    if (MyApplication.whichview == 4){

                    }else {
                        MyApplication.whichview = 4;
                        activity.bottomAdapter.setSelectedType(MyApplication.whichview);
                        activity.bottomAdapter.notifyDataSetChanged();
                        activity.hideOverlayViews();
                    }

                }else if (activity.eventList.get(position).label.equals("main_note")){
                    if (MyApplication.whichview == 5){

                    }else {
                        MyApplication.whichview = 5;
                        activity.bottomAdapter.setSelectedType(MyApplication.whichview);
                        activity.bottomAdapter.notifyDataSetChanged();
                        activity.hideOverlayViews();
                    }

                }else if (activity.eventList.get(position).label.equals("main_contacts")){
                    if (MyApplication.whichview == 6){

                    }else {
                        MyApplication.whichview = 6;
                        activity.bottomAdapter.setSelectedType(MyApplication.whichview);
                        activity.bottomAdapter.notifyDataSetChanged();
                        activity.hideOverlayViews();
                    }

                }else if (activity.eventList.get(position).label.equals("main_birthday")){
                    if (MyApplication.whichview == 7){

                    }else {
                        MyApplication.whichview = 7;
                        activity.bottomAdapter.setSelectedType(MyApplication.whichview);
                        activity.bottomAdapter.notifyDataSetChanged();
                        activity.hideOverlayViews();
                    }

                }
            }
        }

        // Runs on every path, including export, editor and unchanged choices. No
        // notifyDataSetChanged call follows for mainAdapter here.
        activity.mainAdapter.setSelectedType(MyApplication.whichview);
    }
}
