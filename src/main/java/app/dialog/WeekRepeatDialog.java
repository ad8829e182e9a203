/*
 * Lets the user pick weekdays for a custom repeat, stored as a bitmask. Row i of a multiple-choice
 * list stands for MyApplication.weekints[i]. Rows start checked from weekMask, each click adds or
 * clears that row's bits in selectedWeeks, and OK is enabled only while some row is checked.
 * Pressing OK commits selectedWeeks to weekMask and builds a readable summary. It writes both into
 * the CustomRepeatActivity given as the callback, then asks that activity to refresh its repeat
 * summary.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CustomRepeatActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.google.android.gms.measurement.internal.Snippets;

import app.ui.StringUtils;
import app.ui.StringUtils2;

import listeners.ActivityCallback2;

import java.util.ArrayList;
import java.util.List;

/**
 * 周重复选择对话框
 * <p>
 * 后续用这个类来进行设置每周的哪几天
 */
@SuppressLint("ValidFragment")
public final class WeekRepeatDialog extends DialogFragment {
    /**
     * 每周天名称数组
     */
    public String[] weekNames;
    /**
     * 对话框
     */
    public AlertDialog dialog;
    /**
     * Activity回调
     */
    public ActivityCallback2 backCall;
    /**
     * 周掩码
     */
    public int weekMask;
    /**
     * 所属Activity
     */
    public Activity activity;
    /**
     * 选择周数据
     */
    public int selectedWeeks;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public WeekRepeatDialog() {
    }

    /**
     * 构造函数
     * @param activity 所属Activity
     * @param weekMask 周掩码
     * @param backCall Activity回调
     */
    public WeekRepeatDialog(Activity activity, int weekMask, ActivityCallback2 backCall) {
        this.activity = activity;
        this.weekMask = weekMask;
        this.backCall = backCall;
        // Two name arrays are used: weekNames for joining several days in the summary, and
        // weekstringall for the list rows and the single-day summary.
        weekNames = activity.getResources().getStringArray(R.array.weekstringen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            // Turning off showsDialog before dismissing keeps the fragment from building its
            // dialog, which would need the missing activity.
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * 创建对话框
     * @param savedInstanceState 保存的实例状态
     * @return 对话框实例
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.savewhicheventchoice, null);
        final String[] weekstringall = activity.getResources().getStringArray(R.array.weekstringall);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setTitle(R.string.mainweek);
        // The positive button gets no listener here. Its real handler is attached after show(),
        // because getButton returns the button only once the dialog has been shown, and attaching
        // it directly replaces the default close-on-click.
        builder.setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
        dialog = builder.create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final ListView listView = view.findViewById(R.id.choice_item_lv);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        final Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.my_simple_list_item_single_choice, weekstringall));
        listView.setDivider(null);

        // 设置已选中的选项
        for (int i = 0; i < MyApplication.weekints.length; i++) {
            // A row is checked only when all bits of its weekints entry are in the mask.
            if ((weekMask & MyApplication.weekints[i]) == MyApplication.weekints[i]) {
                listView.setItemChecked(i, true);
            }
        }
        // Edits go to selectedWeeks, so cancelling leaves weekMask unchanged; only OK copies the
        // edits back.
        selectedWeeks = weekMask;
        okButton.setEnabled(listView.getCheckedItemCount() != 0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 处理选项选择状态
                if (listView.isItemChecked(position)) {
                    // Checking a row ORs its bits in, and unchecking clears them with AND NOT.
                    selectedWeeks |= MyApplication.weekints[position];
                } else {
                    selectedWeeks &= ~MyApplication.weekints[position];
                }
                // 更新按钮状态
                if (listView.getCheckedItemCount() == 0) {
                    okButton.setEnabled(false);
                } else {
                    okButton.setEnabled(true);
                }

            }
        });

        // 设置确定按钮点击事件
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                weekMask = selectedWeeks;
                // 构建周摘要文本
                String weekSummary;
                List<Integer> weekList = new ArrayList<>();
                // Selected indices are gathered in row order, which fixes the order of the names
                // in the summary.
                for (int i = 0; i < MyApplication.weekints.length; i++) {
                    if ((weekMask & MyApplication.weekints[i]) == MyApplication.weekints[i]) {
                        weekList.add(i);
                    }
                }
                // 根据选择的天数构建摘要
                if (weekList.size() >= 2) {
                    // With two or more days, all but the last two are joined by
                    // appendWithSeparator with ", ", and the last two are joined by " and ". For
                    // three days, the loop runs once, for the first day.
                    String temp = weekNames[weekList.get(weekList.size() - 2)] + " and " + weekNames[weekList.get(weekList.size() - 1)];
                    String weekstring = "";
                    for (int i = 0; i < weekList.size() - 2; i++) {
                        weekstring = StringUtils2.appendWithSeparator(Snippets.builderOf(weekstring), weekNames[weekList.get(i)], ", ");
                    }
                    weekSummary = StringUtils.concat(weekstring, temp);
                } else {
                    // A single day uses its full name from weekstringall; OK is enabled only while
                    // some row is checked.
                    weekSummary = weekstringall[weekList.get(0)];
                }

                // 将结果写回重复设置页面
                CustomRepeatActivity repeatActivity = (CustomRepeatActivity) backCall;
                repeatActivity.weekMask = weekMask;
                repeatActivity.weekSummary = weekSummary;
                repeatActivity.onWeekText.setText("On " + repeatActivity.weekSummary);
                repeatActivity.updateRepeatSummary();

            }
        });

        return dialog;
    }
}
