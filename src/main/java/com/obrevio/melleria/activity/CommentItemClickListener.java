/*
 * Handles taps in the comment list. When the data manager says the tapped comment's note can be
 * edited for this circle and user, it opens NoteDetials for that note. Otherwise it shows a toast,
 * passes the comment id to markCommentSynced and rebuilds the shown list from the database. The
 * rebuild keeps only comments whose author email belongs to a current circle member. The same list
 * object is then handed back to the adapter.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CommentRecord;

import java.util.ArrayList;

/**
 * 评论列表项点击监听器 — 根据 canEditNote 的结果跳转笔记详情页或弹出 Toast 提示。
 *
 * <p>当 Toast 触发时，执行以下操作：
 * <ol>
 *   <li>调用 markCommentSynced 处理该评论</li>
 *   <li>清空列表后基于最新 circleUsers 重新过滤评论列表</li>
 * </ol>
 *
 * @see NewComment
 */
public final class CommentItemClickListener implements AdapterView.OnItemClickListener {

    /** Activity 方法调用入口 */
    public final NewComment comment;

    public CommentItemClickListener(NewComment comment) {
        this.comment = comment;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View childView, int position,
                            long rowId) {
        // position indexes comment.comments directly, so that list must stay in step with what the
        // adapter displays. The row's memoID decides which branch runs.
        if (comment.dataManager.canEditNote(comment.circleId, comment.userId,
                comment.comments.get(position).memoID)) {
            Intent intent = new Intent();
            intent.setClass(comment, NoteDetials.class);
            Bundle bundle = new Bundle();
            // The detail screen receives the note id under the key "id".
            bundle.putString("id", comment.comments.get(position).memoID);
            intent.putExtras(bundle);
            comment.startActivity(intent);
        } else {
            Toast.makeText(comment, comment.getResources().getString(R.string.activitynotvisbile),
                    Toast.LENGTH_SHORT).show();
            comment.dataManager.markCommentSynced(comment.comments.get(position).commentID);
            // The list is cleared in place rather than replaced, so the adapter is given the same
            // object and then refreshed.
            comment.comments.clear();
            ArrayList<CommentRecord> taskGettedDate = comment.dataManager.getFamilyComments(comment.circleId);

            // Collects member emails first, so the filter below is a plain membership test.
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < comment.circleUsers.size(); i++) {
                names.add(comment.circleUsers.get(i).getUserEmail());
            }

            // A comment is kept only if its author email is a member email. Example: with members
            // a and b, comments from a, c and b become a and b, in the order getFamilyComments
            // returned them.
            for (int i = 0; i < taskGettedDate.size(); i++) {
                if (names.contains(taskGettedDate.get(i).commentUserEmail)) {
                    comment.comments.add(taskGettedDate.get(i));
                }
            }
            comment.commentAdapter.comments = comment.comments;
            comment.commentAdapter.notifyDataSetChanged();
        }
    }
}
