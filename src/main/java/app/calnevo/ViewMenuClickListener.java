/*
 * Click handler for the calendar view popup, choosing by action code. Code 0 switches
 * MyApplication.whichview to 8 and code 1 switches it to 10. Any other code switches it to 2 when
 * MyApplication.isIAB is true, or otherwise sets calendarType to 1 and calls openEditor(1, 1). A
 * switch refreshes the current fragment only if whichview actually changed and the fragment is a
 * LargeCalendarAllFragment.
 */
package app.calnevo;

import android.view.View;
import android.widget.PopupWindow;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.large.activity.CalneVoActivity;

import app.tasks.LargeCalendarAllFragment;

public final class ViewMenuClickListener implements View.OnClickListener {
    private final int action;
    private final CalneVoActivity activity;
    private final PopupWindow popupWindow;

    public ViewMenuClickListener(CalneVoActivity activity, PopupWindow popupWindow, int action) {
        this.action = action;
        this.activity = activity;
        this.popupWindow = popupWindow;
    }
    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                    if (MyApplication.whichview != 8){
                        MyApplication.whichview = 8;
                        // The instanceof check skips the refresh when another fragment is shown,
                        // but whichview is still updated. For example, action 1 from view 2 stores
                        // 10 either way.
                        if (activity.currentFragment instanceof LargeCalendarAllFragment) {
                            ((LargeCalendarAllFragment) activity.currentFragment).showCurrentView();
                        }
                    }
                    // Dismissal sits outside the change check, so choosing the view already active
                    // still closes the popup; every branch does the same.
                    popupWindow.dismiss();
            }
            break;
            case 1: {
                    if (MyApplication.whichview != 10){
                        MyApplication.whichview = 10;
                        if (activity.currentFragment instanceof LargeCalendarAllFragment) {
                            ((LargeCalendarAllFragment) activity.currentFragment).showCurrentView();
                        }
                    }
                    popupWindow.dismiss();

            }
            break;
            default: {

                    if (MyApplication.isIAB) {
                        if (MyApplication.whichview != 2){
                            MyApplication.whichview = 2;
                            if (activity.currentFragment instanceof LargeCalendarAllFragment) {
                                ((LargeCalendarAllFragment) activity.currentFragment).showCurrentView();
                            }
                        }

                    } else {
                        activity.calendarType = 1;
                        activity.openEditor(1,1);
                    }
                    popupWindow.dismiss();

            }
            break;
        }
    }
}
