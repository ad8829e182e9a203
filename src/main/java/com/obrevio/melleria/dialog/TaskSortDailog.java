/*
 * Shows a dialog with two list-display preferences and reports back when the user is done. One
 * preference controls whether completed entries are shown, and the other whether uncompleted ones
 * go on top. Each tap writes its preference at once through SPHelper and then redraws the check
 * marks from the stored values, so preference storage is the only selection state. OK dismisses
 * the dialog and calls chooseok, and onDismiss calls it as well. setinterface should be called
 * before the dialog is created, so the title and listener are in place.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.impletems.TaskSortInterface;

public class TaskSortDailog extends DialogFragment {
    private Activity context;
    private SPHelper spHelper;
    private TaskSortInterface taskSortInterface;
    private AlertDialog dialog;
    /**
     * Chooses the title: the items string when true, the tasks string otherwise.
     */
    private boolean isshopping;

    public static TaskSortDailog getInstance(){
        TaskSortDailog  taskSortDailog=new TaskSortDailog();
        return taskSortDailog;
    }
    public void setinterface(TaskSortInterface taskSortInterface, boolean isshopping){
        this.taskSortInterface=taskSortInterface;
        this.isshopping=isshopping;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The host activity serves as the context for both the preferences and the dialog builder.
        this.context=getActivity();
        spHelper=SPHelper.getInstance(context);
        // show() builds, shows and stores the dialog in the field returned here.
        show();
        return dialog;
    }

    private void show(){
        View inflate = LayoutInflater.from(context).inflate(R.layout.tasksortdialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title;
        if(!isshopping){
           title=context.getResources().getString(R.string.tasks);
        }else {
            title=context.getResources().getString(R.string.items);
        }
        builder.setView(inflate)
                .setTitle(title)
                .setPositiveButton(R.string.dialogok,null)
                .setNegativeButton(R.string.dialogcancel,null);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Fetched after dialog.show(), because getButton returns null until the dialog is shown.
        Button positiveButton=dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        RelativeLayout show_rl=inflate.findViewById(R.id.show_rl);
        RelativeLayout hide_rl=inflate.findViewById(R.id.hide_rl);
        RelativeLayout ontop_rl=inflate.findViewById(R.id.showtop_rl);
        ImageView iv_show=inflate.findViewById(R.id.choose_show_iv);
        ImageView iv_hide=inflate.findViewById(R.id.choose_hide_iv);
        ImageView iv_ontop=inflate.findViewById(R.id.choose_showtop_iv);



        // Draws the check marks from the stored preferences before any tap.
        setimage(ontop_rl,iv_show,iv_hide,iv_ontop);
        show_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved immediately, so Cancel does not undo it.
                spHelper.setShowcompleted(true);
                setimage(ontop_rl,iv_show,iv_hide,iv_ontop);
            }
        });


        hide_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spHelper.setShowcompleted(false);
                setimage(ontop_rl,iv_show,iv_hide,iv_ontop);
            }
        });


        ontop_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the stored flag.
                if (spHelper.isUncompletedup()){
                    spHelper.setUncompletedup(false);
                }else {
                    spHelper.setUncompletedup(true);
                }
                setimage(ontop_rl,iv_show,iv_hide,iv_ontop);
            }
        });

        // Replaces the default button handler so the listener is called after the dialog is
        // dismissed.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                if (taskSortInterface!=null){
                    taskSortInterface.chooseok();
                }
            }
        });

    }

    private void setimage(RelativeLayout weekview_rl,ImageView iv_show,ImageView iv_hide,ImageView iv_ontop){
        // The on-top row is shown only while completed entries are shown, so hiding them also
        // hides that option.
        if (spHelper.isShowcompleted()){
            weekview_rl.setVisibility(View.VISIBLE);
            iv_show.setVisibility(View.VISIBLE);
            iv_hide.setVisibility(View.GONE);
        }else {
            weekview_rl.setVisibility(View.GONE);
            iv_show.setVisibility(View.GONE);
            iv_hide.setVisibility(View.VISIBLE);
        }
        if (spHelper.isUncompletedup()){
            iv_ontop.setVisibility(View.VISIBLE);
        }else {
            iv_ontop.setVisibility(View.GONE);
        }

    }
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also notifies on Cancel or an outside touch, since the preferences were already saved on
        // each tap.
        if (taskSortInterface!=null){
            taskSortInterface.chooseok();
        }
    }

}
