/*
 * Base activity that loads the saved theme index and registers with EventBus. It also makes sure a
 * single SyncManager exists in MyApplication.dbManagerTask, reuses it across activities and points
 * its progress callback at the newest one. onDestroy unregisters and clears that callback only if
 * it still points here, so a newer activity's hold on it survives. A touch-down outside the
 * focused EditText clears that field's focus, and a "changelanguage" message on the bus recreates
 * the activity.
 */
package com.obrevio.melleria.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.LocaleHelper;
import listeners.ColorSelectionListener;
import app.data.callback.BillingAwsLogger;
import app.melleria.store.FamilyDataStore;
import app.sync.SyncManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends BaseAppCompatActivity implements ColorSelectionListener {
    public BillingAwsLogger dbTask;
    public SyncManager groupManager;
    /**
     * Holds the EditText that had focus at the last touch-down. It is not reset afterwards.
     */
    public EditText focusedEditText = null;

    @Override
    public void refresh() {

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean ret = false;
            if (v != null && v instanceof EditText) {
                focusedEditText = ((EditText) v);
                int[] location = {0, 0};
                v.getLocationInWindow(location);
                int left = location[0], top = location[1], right = left + v.getWidth(), bootom = top + v.getHeight();
                // The hit box reaches 100 dp past the field's right edge, so taps up to that far
                // to the right still count as inside the field.
                right = right + DateTimeUtils.dpToPx(this,100.0F);
                // The bounds are exclusive, so a touch exactly on the border counts as outside and
                // clears the focus.
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bootom) {
                    // 点击EditText的事件，忽略它。
                    ret = false;
                } else {
                    ret = true;
                }
            }
            if (ret) {
                // Focus is cleared only when the input method service is available.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (focusedEditText != null) {
                        focusedEditText.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //语言环境改变
        LocaleHelper.checkLanguageSetting(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.whichtheme= AppPreferences.getInstance(this).getWhichTheme();
        EventBus.getDefault().register(this);
        // Only the first BaseActivity to be created builds the manager. Later activities reuse it,
        // and their dbTask field stays null.
        if (MyApplication.dbManagerTask == null) {
            dbTask = new BillingAwsLogger(this);
            FamilyDataStore dataStore=new FamilyDataStore(this);
            MyApplication.dbManagerTask = new SyncManager(this, dbTask,dataStore);
        }
        groupManager = MyApplication.dbManagerTask;
        // Each new activity takes over the shared manager's progress callback.
        groupManager.getProgressCallback = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (groupManager != null && groupManager.getProgressCallback == this) {
            groupManager.getProgressCallback = null;
        }
    }

    @Subscribe
    public void onEvent(String msgFlag){
        // Any other string posted on the bus is ignored here.
        switch (msgFlag){
            case "changelanguage":
                recreate();//切换语言
                break;
            default:
                break;
        }
    }
}
