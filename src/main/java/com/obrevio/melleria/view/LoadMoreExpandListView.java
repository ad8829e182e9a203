/*
 * Hands all pull logic to a LoadMoreTrigger that it installs as its real scroll listener, so every
 * setter here only writes a field of the trigger.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.obrevio.melleria.impletems.AgendaListenerInterface;

import listeners.PageListener;

/**
 * The ExpandableListView form of LoadMoreListView: it asks its listener for more rows when
 * scrolled to the end and for earlier rows when pulled down at the top.
 */
public class LoadMoreExpandListView extends ExpandableListView {
    private final LoadMoreTrigger trigger = new LoadMoreTrigger(this);

    public LoadMoreExpandListView(Context context) {
        this(context, null);
    }

    public LoadMoreExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called because the override below only stores the caller's listener; the
        // trigger must stay the list's own listener to see every scroll and pass it on.
        super.setOnScrollListener(trigger);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        trigger.hostScrollListener = l;
    }

    public void setXListViewListener(AgendaListenerInterface listener) {
        trigger.agendaListener = listener;
    }

    public void setXListViewListener(PageListener listener) {
        trigger.pageListener = listener;
    }

    /**
     * There is no setenable here, so the trigger's enabled flag stays true and these two flags
     * alone decide whether requests are made.
     */
    public void setPullLoadEnable(boolean enable) {
        trigger.pullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        trigger.pullRefreshEnable = enable;
    }

    public void stopLoadMore() {
        trigger.stopLoadMore();
    }

    public void stopRefresh() {
        trigger.stopRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The trigger sees each touch first to track a pull from the top; the list still handles
        // the event as usual.
        trigger.onTouch(ev);
        return super.onTouchEvent(ev);
    }
}
