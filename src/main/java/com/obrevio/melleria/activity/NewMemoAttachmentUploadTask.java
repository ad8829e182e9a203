/*
 * Walks the memo's photo list and calls ImageUtils.downloadImage for each entry marked as newly
 * added. Each call passes the entry's orientation, the memo, its UUID and its URL. Entries not
 * marked new are skipped.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.helper.ImageUtils;

/**
 * 新备忘录附件任务 — 遍历附件列表，对新增附件（`isnewadd==true`）调用 ImageUtils.downloadImage。
 *
 * @see NewMemo
 * @see ImageUtils
 */
public final class NewMemoAttachmentUploadTask implements Runnable {

    /** NewMemo Activity 引用，用于访问 photoList 附件列表 */
    public final NewMemo memo;

    public NewMemoAttachmentUploadTask(NewMemo memo) {
        this.memo = memo;
    }

    @Override
    public void run() {
        // The size is read again on each pass, so entries added during the walk are also visited.
        for (int i = 0; i < memo.photoList.size(); i++) {
            // 仅处理新添加的附件
            if (memo.photoList.get(i).isnewadd()) {
                ImageUtils.downloadImage(memo.photoList.get(i)
                        .getOrientaion(), memo, memo.photoList.get(i)
                        .getUUID(), memo.photoList.get(i).getUrl());
            }
        }
    }
}
