/*
 * Handles the two actions of an expense popup, reached through an ExpenseItemActionListener
 * holder. Type 0 closes the popup and asks for delete confirmation, handing the OK button to an
 * ExpenseDeleteClickListener. Any other type closes the popup and opens CreateExpenseActivity for
 * this expense.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.TripRecord;

import util.DialogHelper;

/**
 * 费用项弹出菜单点击监听器，处理删除和编辑操作。
 *
 * <p>type=0（删除）：关闭弹窗 → 弹出确认对话框 → 确认按钮交给 ExpenseDeleteClickListener 处理。
 *
 * <p>其他 type（编辑）：关闭弹窗 → 跳转 CreateExpenseActivity → 传递 fc_dataId。
 */
public final class ExpenseDialogClickListener implements View.OnClickListener {

    /**
     * 0 selects delete; every other value selects edit.
     */
    public final int type;
    public final TripRecord expense;
    /**
     * Gives access to the owning activity, its context and its open popup dialog.
     */
    public final ExpenseItemActionListener holder;

    public ExpenseDialogClickListener(ExpenseItemActionListener holder, TripRecord expense, int type) {
        this.type = type;
        this.holder = holder;
        this.expense = expense;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                holder.activity.dialog.dismiss();
                String expenseDeleteBody = holder.activity.context.getResources().getString(
                        R.string.expensedeletemessage);
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(holder.activity.context);
                final AlertDialog dialog =
                        DialogHelper.showWithNegativeButton(
                                builder
                                        .setMessage(expenseDeleteBody)
                                        .setPositiveButton(R.string.dialogok, null),
                                R.string.dialogcancel, null, builder);
                // The OK button's handler is replaced after show, so the dialog stays open until
                // ExpenseDeleteClickListener handles the click with the holder, dialog and
                // expense.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                        new ExpenseDeleteClickListener(holder, dialog, expense, 1));
                break;
            default:
                holder.activity.dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(holder.activity.context, CreateExpenseActivity.class);
                // The editor receives neworupdate=1 together with this expense's fc_dataId.
                intent.putExtra("neworupdate", 1);
                intent.putExtra("fc_dataId", expense.getFc_dataId());
                holder.activity.startActivity(intent);
                // The app-wide update flag is raised once the editor has been started.
                MyApplication.needupdate = true;
                break;

        }


    }

}
