/*
 * Offers the sort options from R.array.choosesort as a list with one checked row and returns the
 * chosen index through the chooseSort callback when OK is tapped. The two-argument constructor
 * supplies the context, the options and the starting index. The callback must be set with
 * setChooseSort before OK is tapped, or the choice is not reported. onCreateDialog builds and
 * shows the dialog through show() and returns it.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.impletems.chooseSort;

public class SortMemberDialog extends DialogFragment{
	private Activity context;
	private ListView lv;
	private String[] users;
	private AlertDialog dialog;
	private int type;
	public SortMemberDialog() {
		super();
	}
	private chooseSort chooseSort;
	public void setChooseSort(com.obrevio.melleria.impletems.chooseSort chooseSort) {
		this.chooseSort = chooseSort;
	}
	private ArrayAdapter<String> adapter;
	public SortMemberDialog(Activity context,int type) {
		super();
		this.context = context;
		users=context.getResources().getStringArray(R.array.choosesort); 
		this.type=type;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		show();
		return dialog;
	}
	
	public void show(){
		View linearView = LayoutInflater.from(context).inflate(
				R.layout.savewhicheventchoice, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(linearView)
		.setTitle( R.string.who)
		.setPositiveButton(R.string.dialogok, null)
		.setNegativeButton(R.string.dialogcancel, null);
		dialog= builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		  lv=(ListView) linearView.findViewById(R.id.choice_item_lv);
		lv.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE);
		final Button ok=dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		adapter = new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, users);
		lv.setAdapter(adapter);
		lv.setDivider(null);
		// type holds the index of the row checked at the start and is overwritten by each tap.
		lv.setItemChecked(type, true);
		
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The list runs in multiple-choice mode, so the loop below unchecks rows 0 to 2
				// other than the tapped one to behave like a single choice.
				type = position;
				// Keep only the tapped item checked
				for (int i = 0; i < 3; i++) {
                   if (position==i) {
                 	lv.setItemChecked(position, true);
				} else {
					lv.setItemChecked(i, false);
				}
				}
			}
		});
		
		// A custom listener replaces the button's default dismiss, so it dismisses the dialog
		// itself and then reports type, which is still the starting index if no row was tapped.
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (dialog!=null) {
					dialog.dismiss();
				}

                       if (SortMemberDialog.this.chooseSort!=null) {
                    	   SortMemberDialog.this.chooseSort.getsorttype(type);
						}

				
			}
		});
	}
}
