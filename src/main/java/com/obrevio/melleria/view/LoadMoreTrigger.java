package com.obrevio.melleria.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.obrevio.melleria.impletems.AgendaListenerInterface;

import listeners.PageListener;

/**
 * The pull logic shared by LoadMoreListView and LoadMoreExpandListView. Scrolling to the last row
 * asks the listener for more rows (onLoadMore / onLoadNextRange); dragging down by more than
 * 60dp while the first row is fully shown asks for a refresh (onRefresh / onLoadPreviousRange).
 * Each request stays pending, and is not repeated, until the host calls stopLoadMore or
 * stopRefresh. The host's own scroll listener still gets every scroll call.
 */
final class LoadMoreTrigger implements AbsListView.OnScrollListener {
    private final AbsListView list;
    AbsListView.OnScrollListener hostScrollListener;
    AgendaListenerInterface agendaListener;
    PageListener pageListener;
    boolean pullLoadEnable;
    boolean pullRefreshEnable;
    boolean enabled = true;
    private boolean loading;
    private boolean refreshing;
    private float downY = -1;

    LoadMoreTrigger(AbsListView list) {
        this.list = list;
    }

    void stopLoadMore() {
        loading = false;
    }

    void stopRefresh() {
        refreshing = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (hostScrollListener != null) {
            hostScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (hostScrollListener != null) {
            hostScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Only a list that is longer than the screen loads more at its end; a short list would
        // otherwise load on every layout.
        if (enabled && pullLoadEnable && !loading && totalItemCount > visibleItemCount
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            if (agendaListener != null) {
                agendaListener.onLoadMore();
            } else if (pageListener != null) {
                pageListener.onLoadNextRange();
            }
        }
    }

    /** Called from the list's onTouchEvent before the list handles the event itself. */
    void onTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && atTop()) {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                float threshold = 60 * list.getResources().getDisplayMetrics().density;
                if (downY >= 0 && ev.getY() - downY > threshold && atTop()
                        && enabled && pullRefreshEnable && !refreshing) {
                    refreshing = true;
                    if (agendaListener != null) {
                        agendaListener.onRefresh();
                    } else if (pageListener != null) {
                        pageListener.onLoadPreviousRange();
                    }
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
    }

    private boolean atTop() {
        if (list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }
}
