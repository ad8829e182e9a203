package com.obrevio.melleria.activity;

import android.view.View;

/**
 * 本地文件关闭按钮点击监听器 — 直接关闭 Activity。
 *
 * @see LocalFileDetailActivity
 */
public final class LocalFileCloseClickListener implements View.OnClickListener {

    /** Activity 引用，用于调用 finish() */
    public final LocalFileDetailActivity activity;

    public LocalFileCloseClickListener(LocalFileDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击回调 — 关闭 Activity。
     */
    @Override
    public void onClick(View v) {
        // finish ends the screen directly, without going through onBackPressed.
        activity.finish();
    }
}
