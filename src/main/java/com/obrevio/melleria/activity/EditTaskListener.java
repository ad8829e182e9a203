package com.obrevio.melleria.activity;

import adapter.SubtaskAdapter;

/**
 * EditTask 的子任务监听器，持有所属的 EditTask。
 *
 * @see EditTask
 * @see adapter.SubtaskAdapter.SubtaskListener
 */
public final class EditTaskListener implements SubtaskAdapter.SubtaskListener {

    /** 所属的 EditTask */
    public final EditTask editTask;

    /**
     * Keeps the owning EditTask so subtask callbacks can reach its state.
     */
    public EditTaskListener(EditTask editTask) {
        this.editTask = editTask;
    }
}
