package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ProgressDialogHelper;

import app.data.callback.BillingAwsLogger;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import util.DialogHelper;

/**
 * "添加成员"弹窗确认按钮点击监听器 — 验证邮箱输入并触发邮箱变更同步。
 *
 * <p>验证流程：
 * <ol>
 *   <li>检查 EditText 是否为空，为空弹 Toast 提示</li>
 *   <li>设置 member.setIschildaccount(0) — 标记非子账户</li>
 *   <li>去除首尾空格，调用 {@link DateTimeUtils#isEmail(String)} 邮箱格式校验</li>
 *   <li>校验通过：关闭弹窗 → 显示进度弹窗 → 创建 BillingAwsLogger 和 SyncManager
 *       → 启动 CHANGE_EMAIL 任务</li>
 *   <li>校验失败：弹 Toast 提示邮箱无效</li>
 * </ol>
 *
 * <p>注意：设置 MyApplication.needupdate = true 触发主页面数据刷新。
 *
 * @see AddMemberActivity
 * @see SyncManager#runSyncTaskOnPool(ServerOperation)
 */
public final class AddMemberConfirmClickListener implements View.OnClickListener {

    /** AddMemberActivity 引用，用于访问成员数据和同步方法 */
    public final AddMemberActivity activity;

    /** 邮箱编辑框，从中读取用户输入的新邮箱地址 */
    public final EditText emailField;

    /** 用于 Toast 和弹窗的 Activity 上下文 */
    public final Activity context;

    /** 弹窗实例，校验通过后关闭 */
    public final AlertDialog dialog;

    /**
     * 创建确认按钮点击监听器。
     *
     * @param activity   AddMemberActivity 引用
     * @param emailField 邮箱编辑框
     * @param context    执行操作的 Activity 上下文
     * @param dialog     当前弹窗实例
     */
    public AddMemberConfirmClickListener(AddMemberActivity activity, EditText emailField,
                                         Activity context, AlertDialog dialog) {
        this.activity = activity;
        this.emailField = emailField;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The empty check uses untrimmed text; a spaces-only entry passes it and is judged by
        // isEmail after trim.
        if (DialogHelper.textEquals(emailField, "")) {
            Toast.makeText(context, R.string.nouseremailtip,
                    Toast.LENGTH_SHORT).show();
        } else {
            // Set before validation, so the member stays marked non-child even when the email is
            // rejected.
            activity.member.setIschildaccount(0);
            String emailStr = emailField.getText().toString().trim();
            boolean isEmail = DateTimeUtils.isEmail(emailStr);
            if (isEmail) {
                // The input dialog closes only for a valid email, so an invalid entry can be
                // corrected in place.
                dialog.dismiss();
                Dialog progressDialog = ProgressDialogHelper.createProgressDialog(context);
                progressDialog.show();
                BillingAwsLogger logger = new BillingAwsLogger(context);
                SyncManager manager = new SyncManager(context, logger,
                        activity.dbHelper);
                manager.getProgressDialog = progressDialog;
                manager.getProgressCallback = activity;
                // Read before the task starts; currentUser below is this same member object.
                String oldEmail = activity.member.getUserEmail();
                String newEmail = emailStr;
                manager.getNewEmail = newEmail;
                manager.getOldEmail = oldEmail;
                manager.currentUser = activity.member;
                // Every field must be set before runSyncTaskOnPool starts the CHANGE_EMAIL task.
                manager.ready = true;
                manager.runSyncTaskOnPool(ServerOperation.CHANGE_EMAIL);
                // These flags are set as soon as the task starts, not when it finishes.
                MyApplication.needupdate = true;
                MyApplication.changeshowwho = true;
            } else {
                Toast.makeText(context, R.string.unvaliableemail,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
