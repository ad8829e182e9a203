/*
 * Shows the FAQ list, with questions and answers drawn from two string arrays. FaqAdapter keeps
 * one expand state per row. When the activity is started with extras, the int "position" picks the
 * one row to open, and every other row is closed before the list redraws.
 */
package com.obrevio.melleria.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import adapter.FaqAdapter;
import util.DialogHelper;

/**
 *
 * faqs界面
 *
 */

public class FaqActivity extends BaseAppCompatActivity implements OnClickListener {
    public ListView faqList;
    public String[] questions;
    public String[] answers;
    public FaqAdapter faqAdapter;
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        if (MyApplication.newUI) {
            setContentView(R.layout.faqs_new);
        } else {
            setContentView(R.layout.faqs);
        }

        new ThemeHelper().initIconsWithExtra(this);
        // Universal theme already applied above

        toolbar = (Toolbar) findViewById(R.id.toolbar);//获得toolbar实例
        toolbar.setTitle(getResources().getString(R.string.faqs));//定义标题
        DialogHelper.setupToolbar(this.getResources(), toolbar);

        this.toolbar.setNavigationOnClickListener(new FaqCloseListener(this));// 为toolbar设置导航按钮事件

        faqList = (ListView) findViewById(R.id.mlistview);
        questions = getResources().getStringArray(R.array.questions);
        // The resource name is anwsers as spelled; the adapter gets both arrays and pairs them by
        // row.
        answers = getResources().getStringArray(R.array.anwsers);
        faqAdapter = new FaqAdapter(this, questions, answers, faqList);
        faqList.setAdapter(faqAdapter);
        // A null divider removes the lines between rows.
        faqList.setDivider(null);
        // Without extras the adapter keeps its own starting expand states.
        if (getIntent().getExtras() != null) {
            // If extras exist but hold no "position", row 0 opens.
            int position = getIntent().getIntExtra("position", 0);
            // Only the matching row opens. For position 2 with 5 rows, only row 2 is expanded; a
            // position outside the rows leaves every row closed.
            for (int i = 0; i < faqAdapter.expandStates.size(); i++) {
                if (position == i) {
                    faqAdapter.expandStates.get(i).expanded = true;
                } else {
                    faqAdapter.expandStates.get(i).expanded = false;
                }

            }
            // The states change after the adapter is attached, so the list must be told to redraw.
            faqAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
