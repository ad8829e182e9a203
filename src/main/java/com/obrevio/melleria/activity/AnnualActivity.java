/*
 * Lets the user choose how an anniversary repeats: yearly, or on a list of round numbers. The
 * incoming repeat extra decides the mode and seeds selectedNumbers, which is handed to the
 * AnnualAdapter together with the mode. The save item turns the choice back into a repeat string
 * and returns it with result code 1. A dialog is used to enter or edit one round number.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;

import java.util.ArrayList;

import adapter.AnnualAdapter;
import callbacks.ActivityCallback;
import util.StringHelper;
import util.DialogHelper;
import app.ui2.FocusTask;

public class AnnualActivity extends BaseAppCompatActivity implements ActivityCallback {
	
	public Toolbar toolbar;
	
	public ListView listView;
	public AnnualAdapter adapter;
	public String repeatText;
	/**
	 * 1 means yearly and 2 means a list of round numbers; the value is chosen from the repeat
	 * extra in onCreate.
	 */
	public int repeatMode;
	/**
	 * Filled from the repeat extra and given to the adapter in onCreate; the save handler reads it
	 * back in list order.
	 */
	public final ArrayList<String> selectedNumbers = new ArrayList<String>();
	/**
	 * Text put into the dialog's input when it opens in edit mode.
	 */
	public String roundNumberText = "";
	/**
	 * Orders numeric strings by their integer value rather than as text.
	 */
	public final NumberComparator numberComparator = new NumberComparator();
	
	public final SaveMenuListener menuListener=new SaveMenuListener();
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The global tablet flag is set again here, before the theme and layout are applied.
		if (DateTimeUtils.isTablet(AnnualActivity.this)) {
			MyApplication.ispad = true;
		} else {
			MyApplication.ispad = false;
		}

		ThemeUtils.applyActivityThemeLocked(this);
		if (MyApplication.newUI) {
			setContentView(R.layout.annualactivity_new);
		} else {
			setContentView(R.layout.annualactivity);
		}

		new ThemeHelper().initIconsWithExtra(AnnualActivity.this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.Title_AnniversaryDates));
		toolbar.inflateMenu(R.menu.circleeventmenu);
		toolbar.getMenu().findItem(R.id.save_rl).setTitle(getResources().getString(R.string.save));

		toolbar.setOnMenuItemClickListener(menuListener);
		StringHelper.styleToolbar(getResources(), toolbar);

		toolbar.setNavigationOnClickListener(new AnnualCloseListener(this));

		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AnnualItemClickListener(this));

        Intent it = getIntent();
        repeatText = it.getStringExtra("repeat");
		// Null, empty or Annual all mean yearly. Any other text is split on single spaces, so 5 10
		// 25 gives the three entries 5, 10 and 25.
		if (repeatText != null && !repeatText.equals("") && !repeatText.equals("Annual")) {
			repeatMode = 2;

			String[] split = repeatText.split(" ");
			selectedNumbers.clear();
			for (String s : split) {
				selectedNumbers.add(s);
			}

		} else {
			repeatMode = 1;
		}

		adapter = new AnnualAdapter(this, selectedNumbers, repeatMode);
		// The adapter reports back through this activity as its ActivityCallback.
		adapter.listener = this;
		
		listView.setAdapter(adapter);
		listView.setDivider(null);
	}

	public final class SaveMenuListener implements Toolbar.OnMenuItemClickListener {
		@Override
		public final boolean onMenuItemClick(MenuItem item) {
			int menuid = item.getItemId();
			if (menuid == R.id.save_rl) {
				boolean canSave = false;
				repeatText = "";
				if (repeatMode == 2) {
					if (selectedNumbers.size() == 0) {
						canSave = false;
					} else {
						canSave = true;

						for (int i = 0; i < selectedNumbers.size(); i++) {
							// Each number is added to the text built so far, in list order, and
							// the finished text is then trimmed at its end through
							// StringHelper.trimEnd.
							repeatText = DialogHelper.appendWithSeparator(new StringBuilder().append(repeatText),selectedNumbers.get(i), " ");
						}
						repeatText = StringHelper.trimEnd(repeatText, 1, 0);

					}

				} else {
					canSave = true;
					repeatText = "Annual";
				}

				if (canSave) {
					Intent it = new Intent();
					it.putExtra("repeat", repeatText);
					setResult(1, it);
					finish();
				} else {
					Toast.makeText(AnnualActivity.this, R.string.noroundnumber, Toast.LENGTH_SHORT).show();
				}


			}
			return true;
		}

	}

	/**
	 * editNumberMode 1 fills the input with roundNumberText and puts the cursor at its end. Any
	 * other value shows an empty input with a hint, moves focus there and runs FocusTask after 200
	 * ms.
	 */
	public final void showRoundNumberDialog(final AnnualActivity annualActivity, final int editNumberMode) {
		LayoutInflater builderInflater = LayoutInflater.from(annualActivity);
		View view = builderInflater.inflate(R.layout.addroundnumdialog, null);

		AlertDialog.Builder builder=new AlertDialog.Builder(this);

		final AlertDialog dialog = StringHelper.createDialog(
				DialogHelper.buildDialog(builder,view,R.string.roundnumber,R.string.dialogok,null),
				R.string.dialogcancel,null,builder,true);
		final EditText roundNumberInput = (EditText) view.findViewById(R.id.send_name);

		if (editNumberMode == 1) {
			roundNumberInput.setText(roundNumberText);
			roundNumberInput.setSelection(roundNumberText.length());
		} else {
			roundNumberInput.setHint(R.string.addroundnumberhint);

			roundNumberInput.requestFocus();

			ActivityUtils.runOnceAfter(new FocusTask(roundNumberInput), 200);
		}

		roundNumberInput.addTextChangedListener(new ZeroClearTextWatcher(roundNumberInput));

		// The positive button gets its own listener after the dialog is built, replacing the null
		// one given to the builder, so its clicks go to RoundNumberClickListener with the input,
		// mode and dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RoundNumberClickListener(this, roundNumberInput, editNumberMode, dialog));
		
	}
	
}
