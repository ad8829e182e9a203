package com.obrevio.melleria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.obrevio.melleria.impletems.AgendaListenerInterface;

import listeners.PageListener;

/**
 * A ListView that asks its listener for more rows when scrolled to the end and for earlier rows
 * when pulled down at the top. setenable(false) switches both off whatever the pull flags say.
 */
public class LoadMoreListView extends ListView {
    private final LoadMoreTrigger trigger = new LoadMoreTrigger(this);

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void setPullLoadEnable(boolean enable) {
        trigger.pullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        trigger.pullRefreshEnable = enable;
    }

    public void setenable(boolean enable) {
        trigger.enabled = enable;
    }

    public void stopLoadMore() {
        trigger.stopLoadMore();
    }

    public void stopRefresh() {
        trigger.stopRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trigger.onTouch(ev);
        return super.onTouchEvent(ev);
    }
}
