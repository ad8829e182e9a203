/*
 * Turns the comment options popup into a delete confirmation. The popup is closed, an OK/Cancel
 * dialog is shown, and only the OK button's replacement listener does any work. On confirm, the
 * comment is flagged deleted and pending sync in memory. Its whole row is then rewritten in the
 * local comments table, an INSERT_COMMENTS sync task is run for the same record object, and the
 * note detail screen is refreshed.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CommentRecord;

import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.data.callback.BillingAwsLogger;
import app.sync.SyncManager;
import util.DialogHelper;

/**
 * 删除评论按钮点击监听器 — 弹出二次确认框后执行评论删除。
 *
 * 删除操作是软删除，将 commentIsDeleted 设为 1 而非物理删除。
 *
 * 确认流程：
 *   1. 关闭选项弹窗
 *   2. 显示确认对话框 — 确认按钮/取消按钮
 *   3. 确认后：更新 CommentRecord 的删除/同步标志位
 *   4. 更新数据库（软删除） → 启动 SyncManager 发送到服务器
 *   5. 刷新笔记详情页
 *
 * @see SyncManager#runSyncTask(ServerOperation)
 */
public final class DeleteCommentClickListener implements View.OnClickListener {

    /** NoteDetials Activity 引用，用于访问 dataManager 和刷新 UI */
    public final NoteDetials noteDetails;

    /** 评论选项弹窗实例，需在进入确认流程前关闭 */
    public final AlertDialog dialog;

    /** 待删除的评论记录 */
    public final CommentRecord comment;

    public DeleteCommentClickListener(NoteDetials detials, AlertDialog dialog, CommentRecord clickComment) {
        this.noteDetails = detials;
        this.dialog = dialog;
        this.comment = clickComment;
    }

    @Override
    public void onClick(View v) {
        //展示弹窗
        dialog.dismiss();
        AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(noteDetails);
        // The positive button gets a null listener here and its real handler is attached next.
        // getButton only returns the button once the dialog is shown.
        final AlertDialog deleteDialog = DialogHelper.showWithNegativeButton(
                deleteBuilder.setMessage(R.string.deletecommenttap)
                        .setPositiveButton(R.string.dialogok, null),
                R.string.dialogcancel, null, deleteBuilder);

        // A listener set directly on the button replaces the dialog's default click handling, so
        // this code dismisses the dialog itself before acting.
        deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.needupdate = true;
                deleteDialog.dismiss();
                // The in-memory record is changed as well as the row, because the same object is
                // later handed to the sync manager as commentsTable.
                comment.commentIsDeleted = 1;
                // syncstatus was just set to 1, so the check below always passes and syncstatus is
                // always written.
                comment.syncstatus = 1;
                FamilyDataStore dataManager = noteDetails.db;
                // Every column is copied from the in-memory record, so the update rewrites the
                // whole row rather than only the deletion flag.
                ContentValues values = new ContentValues();
                values.put("commentFamilyID", comment.commentFamilyID);
                values.put("commentContent", comment.commentContent);
                values.put("memoID", comment.memoID);
                values.put("commentSyncDate", Long.valueOf(comment.commentSyncDate));
                values.put("commentUserEmail", comment.commentUserEmail);
                values.put("commentID", comment.commentID);
                values.put("commentIsDeleted", Integer.valueOf(1));
                values.put("commentIndex", Integer.valueOf(comment.commentIndex));
                values.put("dataSpareField1", comment.dataSpareField1);
                values.put("dataSpareField2", comment.dataSpareField2);
                values.put("dataSpareField3", comment.dataSpareField3);
                values.put("dataSpareField4", comment.dataSpareField4);
                values.put("dataSpareField5", comment.dataSpareField5);
                int syncStatus = comment.syncstatus;
                if (syncStatus != 2) {
                    values.put("syncstatus", Integer.valueOf(syncStatus));
                }
                // Rows are matched by commentID. If no row has that id, the update changes
                // nothing, but the sync task and refresh still run.
                String[] args = {comment.commentID};
                dataManager.db.update("comments", values, "commentID=?", args);
                // The sync manager is built from the data store's context and store, and must be
                // given the record before runSyncTask.
                SyncManager manager = new SyncManager(dataManager.context, new BillingAwsLogger(dataManager.context), dataManager);
                manager.commentsTable = comment;
                manager.runSyncTask(ServerOperation.INSERT_COMMENTS);
                // Refresh comes last, after the local row already carries the deleted flag.
                noteDetails.refresh();

            }
        });
    }
}
