/*
 * Handles a tap on one item of a FloatingActionButtonCollection menu. The item is identified by
 * its view id, not by position; the matching screen is started from the TodayFragment behind the
 * collection's item listener, with a bundle holding a calendar for the selected day, and the menu
 * is then collapsed. Nothing happens if no item listener is set, and an id outside the five
 * handled ones leaves the menu open.
 */
package com.obrevio.melleria.floatingbutton;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEvent;
import com.obrevio.melleria.activity.CreateExpenseActivity;
import com.obrevio.melleria.activity.DelegatingCallback;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.activity.NewMemo;
import com.obrevio.melleria.dao.TaskDao;

import app.ui2.TodayFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class MenuItemClickListener implements View.OnClickListener {
    public final View view;
    public final FloatingActionButtonCollection collection;
    /**
     * position is accepted but not kept.
     */
    public MenuItemClickListener(FloatingActionButtonCollection collection, int position, View view){
        this.collection = collection;
        this.view = view;
    }
    @Override
    public final void onClick(View it) {
        FloatingActionButtonCollection.OnItemClickListener listener = collection.itemClickListener;
        if(listener  != null){
            int id = view.getId();
            // The item listener must be a DelegatingCallback whose target is a TodayFragment, or
            // this cast throws.
            TodayFragment fragment = (TodayFragment) ((DelegatingCallback) listener).target;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Starts at the current time in the fragment's time zone.
            GregorianCalendar calendar = new GregorianCalendar(fragment.timeZone);
            // The calendar is shifted by selectedTab after it is put in the bundle. The date sent is
            // the shifted one only because the bundle holds this object until the activity starts.
            bundle.putSerializable("calendar", calendar);
            // Example: on the 30th of a 31-day month with selectedTab 2, add rolls the date over
            // to the 1st of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, fragment.selectedTab);
            if (id == R.id.ffnote) {
                intent.setClass(fragment.hostActivity, NewMemo.class);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
                fragment.fabCollection.collapse();
            } else if (id == R.id.fftask) {
                // Both task branches copy the lists only to test their size; with none, a toast
                // replaces the activity, and the menu collapses either way.
                ArrayList<TaskDao> list = fragment.dataManager.getUnfinishedTaskLists(fragment.circleId, fragment.userId);
                ArrayList<TaskDao> copy = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    copy.add(list.get(i));
                }
                if (copy.size() == 0) {
                    Toast.makeText(fragment.hostActivity, R.string.nolisttip, Toast.LENGTH_SHORT).show();
                } else {
                    bundle.putInt("from", 1);
                    intent.setClass(fragment.hostActivity, EditTask.class);
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                }
                fragment.fabCollection.collapse();
            } else if (id == R.id.ffitem) {
                ArrayList<TaskDao> list = fragment.dataManager.getFinishedTaskLists(fragment.circleId, fragment.userId);
                ArrayList<TaskDao> copy = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    copy.add(list.get(i));
                }
                if (copy.size() == 0) {
                    Toast.makeText(fragment.hostActivity, R.string.nolisttip, Toast.LENGTH_SHORT).show();
                } else {
                    // This branch differs from the task one only in reading finished lists and
                    // adding isshopping.
                    bundle.putBoolean("isshopping", true);
                    bundle.putInt("from", 1);
                    intent.setClass(fragment.hostActivity, EditTask.class);
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                }
                fragment.fabCollection.collapse();
            } else if (id == R.id.ffevent) {
                intent.setClass(fragment.hostActivity, CircleEvent.class);
                bundle.putInt("neworupdate", 0);
                bundle.putInt("allday", 0);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
                fragment.fabCollection.collapse();
            } else if (id == R.id.ffexpense) {
                intent.setClass(fragment.hostActivity, CreateExpenseActivity.class);
                intent.putExtra("multievent", true);
                fragment.startActivity(intent);
                fragment.fabCollection.collapse();
            }
        }
    }
}
