/*
 * Vertical layout manager that never scrolls vertically, so the RecyclerView lays out its rows but
 * leaves all scrolling to its container; construction is passed straight to LinearLayoutManager.
 */
package com.obrevio.melleria.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

// 继承LinearLayoutManager，重写canScrollVertically() 返回值改为false，表示当前纵向布局禁止纵向滑动，退化为普通的ScrollView
public final class NoScrollLinearLayoutManager extends LinearLayoutManager {
    // 构造方法
    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
