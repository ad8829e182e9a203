package com.obrevio.melleria.activity;

import android.view.View;

/**
 * "添加成员"页面关闭按钮点击监听器 — 直接结束 Activity。
 *
 * @see AddMemberActivity
 * @see AddMemberConfirmClickListener
 */
public final class AddMemberCloseClickListener implements View.OnClickListener {

    /** AddMemberActivity 引用 */
    public final AddMemberActivity activity;

    /**
     * 创建关闭按钮点击监听器。
     *
     * @param activity AddMemberActivity 引用
     */
    public AddMemberCloseClickListener(AddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish ends the screen directly, without going through onBackPressed handling.
        activity.finish();
    }
}
