/*
 * Switches the main screen's view mode from a popup menu item chosen by index. Index 0 maps to
 * whichview 8 with CalendarFragment, 1 to 10 with MonthFragment, 2 to 2 with CalendarFragment, and
 * any other index to 9 with MonthFragment2. The fragment is replaced only when whichview changes,
 * and the popup is dismissed in every case.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.PopupWindow;

import app.ui2.CalendarFragment;
import app.ui2.MonthFragment;
import app.ui2.MonthFragment2;

public final class MainMenuItemClickListener implements View.OnClickListener {

    public final int menuIndex;

    public final MainActivity mainActivity;
    public final PopupWindow popupWindow;

    public MainMenuItemClickListener(MainActivity activity, PopupWindow window, int index) {
        menuIndex = index;
        mainActivity = activity;
        popupWindow = window;
    }

    @Override
    public void onClick(View view) {
        final int menuIndex = this.menuIndex;
        final PopupWindow popupWindow = this.popupWindow;

        MainActivity activity = mainActivity;
        switch (menuIndex) {
            case 0:
                if (MyApplication.whichview != 8) {
                    MyApplication.whichview = 8;
                    // Setting whichview before replacing the fragment means a later tap on the
                    // same item does not rebuild it.
                    activity.currentFragment = new CalendarFragment();
                    activity.replaceFragment(activity.currentFragment);
                }
                popupWindow.dismiss();
                break;
            case 1:
                if (MyApplication.whichview != 10) {
                    MyApplication.whichview = 10;
                    activity.currentFragment = new MonthFragment();
                    activity.replaceFragment(activity.currentFragment);
                }
                popupWindow.dismiss();
                break;
            case 2:
                // Index 2 requires isIAB. Otherwise pendingViewType 1 is recorded and
                // openGiftDialog(1, 1) is shown, and the view does not change.
                if (MyApplication.isIAB) {
                    if (MyApplication.whichview != 2) {
                        MyApplication.whichview = 2;
                        activity.currentFragment = new CalendarFragment();
                        activity.replaceFragment(activity.currentFragment);
                    }
                } else {
                    // 未购买时弹出购买对话框
                    activity.pendingViewType = 1;
                    activity.openGiftDialog(1, 1);
                }
                popupWindow.dismiss();
                break;
            default:
                if (MyApplication.whichview != 9) {
                    MyApplication.whichview = 9;
                    activity.currentFragment = new MonthFragment2();
                    activity.replaceFragment(activity.currentFragment);
                }
                popupWindow.dismiss();
                break;
        }

    }
}
