/*
 * Offers export choices for either trip data or general data. The int extra "exporttype" (default
 * 0) decides which. Types 1 and 2 mean trip export: the two rows show the CSV and PDF labels, the
 * ICS row is hidden, and the trip uuid goes to TripExportActivity. Any other type shows the print
 * and email labels plus the ICS row, and opens ExportActivity. The email_rl and print_rl rows pass
 * int "type" 1 and 2 to the next activity. The ics_rl row opens ICSExportActivity with no extras.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import java.util.HashMap;

import util.DialogHelper;

public class ExportSetActivity extends BaseAppCompatActivity implements
        OnClickListener {
    public RelativeLayout emailRow;
    public RelativeLayout printRow;
    public RelativeLayout icsRow;
    /**
     * Read once in onCreate and used again in onClick to pick the target activity.
     */
    public int exportType;
    /**
     * Holds the "uuid" extra for type 1 and "" for type 2; other types leave it null, and it is
     * then never sent.
     */
    public String mTripUUID;
    public TextView firstTextView;
    public TextView secondTextView;
    public Toolbar toolbar;

    /**
     * Static, so it is shared by every instance and outlives any one activity.
     */
    static public HashMap<String, CalendarItem> pendingExports;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        if (MyApplication.newUI) {
            setContentView(R.layout.exportset_new);
        } else {
            setContentView(R.layout.exportset);
        }
        // A missing extra gives 0, which follows the general export path.
        exportType = getIntent().getIntExtra("exporttype", 0);
        if (exportType == 1) {
            mTripUUID = getIntent().getStringExtra("uuid");
        } else if (exportType == 2) {
            mTripUUID = "";
        }
        new ThemeHelper().initIconsWithExtra(this);
        // Universal theme already applied above
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.exportdata));//定义标题
        DialogHelper.setupToolbar(this.getResources(), toolbar);

        this.toolbar.setNavigationOnClickListener(new ExportSetCloseListener(this));// 为toolbar设置导航按钮事件

        emailRow = (RelativeLayout) findViewById(R.id.email_rl);
        printRow = (RelativeLayout) findViewById(R.id.print_rl);
        icsRow = (RelativeLayout) findViewById(R.id.ics_rl);
        firstTextView = (TextView) findViewById(R.id.text1);
        secondTextView = (TextView) findViewById(R.id.text2);
        emailRow.setOnClickListener(this);
        printRow.setOnClickListener(this);
        icsRow.setOnClickListener(this);
        // Trip export has no ICS row. GONE also removes the row's space, and the else branch shows
        // it again for other types.
        if (exportType == 1 || exportType == 2) {
            firstTextView.setText(getResources().getString(R.string.trip_export_csv));
            secondTextView.setText(getResources().getString(R.string.trip_export_pdf));
            icsRow.setVisibility(View.GONE);
        } else {
            firstTextView.setText(getResources().getString(R.string.export_print));
            secondTextView.setText(getResources().getString(R.string.export_email));
            icsRow.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.email_rl){
            Intent intent = new Intent();

            // The email_rl row sends type 1 to the next screen through the extras bundle.
            Bundle bundle = ActivityUtils.makeIntBundle("type", 1);

            // Only trip exports carry the uuid; for type 2 this is the empty string set in
            // onCreate.
            if (exportType == 1 || exportType == 2) {
                bundle.putString("uuid", mTripUUID);
                intent.setClass(ExportSetActivity.this, TripExportActivity.class);
            } else {
                intent.setClass(ExportSetActivity.this, ExportActivity.class);
            }


            // Extras are attached after the bundle is complete, so the uuid is included when
            // present.
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.ics_rl) {
            Intent intent = new Intent();
            // The ICS screen gets no type or uuid.
            intent.setClass(ExportSetActivity.this, ICSExportActivity.class);
            startActivity(intent);
        } else if (id == R.id.print_rl) {
            Intent intent = new Intent();

            // The print_rl row sends type 2; otherwise it takes the same path as the email_rl row.
            Bundle bundle = ActivityUtils.makeIntBundle("type", 2);

            if (exportType == 1 || exportType == 2) {
                bundle.putString("uuid", mTripUUID);
                intent.setClass(ExportSetActivity.this, TripExportActivity.class);
            } else {
                intent.setClass(ExportSetActivity.this, ExportActivity.class);
            }


            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
