/*
 * Lets the user pick weekdays in a multiple-choice list and reports the result as a bitmask plus a
 * readable label. weekrulenum is a bitmask, and MyApplication.weekints gives the bit value for
 * each row. Rows start checked from the mask, and each tap toggles a bit in the working copy
 * currentrulenum. Only the OK button copies that value back and calls chooseok on the callback, so
 * Cancel or a tap outside discards the edits.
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
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.impletems.ChooseWeekdayBack;

import java.util.ArrayList;

public class ShowWeekDialog extends DialogFragment{
	private Activity context;
	private int weekrulenum;
	private ChooseWeekdayBack chooseWeekdayBack;
	private int currentrulenum;
	private AlertDialog dialog;
	private String[] weekshortstring;
	public ShowWeekDialog(Activity context,int weekrulenum,ChooseWeekdayBack chooseWeekdayBack) {
		super();
		this.context = context;
		this.weekrulenum=weekrulenum;
		this.chooseWeekdayBack=chooseWeekdayBack;
		// Short day names, indexed the same way as weekints and the full names, used only to build
		// labels that cover several days.
		weekshortstring = context.getResources().getStringArray(R.array.weekstringen); 
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View linearView = LayoutInflater.from(context).inflate(
				R.layout.savewhicheventchoice, null);
		final String[] weekstrings = context.getResources().getStringArray(R.array.weekstringall);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(linearView)
		.setTitle( R.string.mainweek)
		.setPositiveButton(R.string.dialogok, null)
		.setNegativeButton(R.string.dialogcancel, null);
		dialog= builder.create();
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown here because getButton returns the OK button only after the dialog
		// has been shown.
		dialog.show();

		final ListView lv=(ListView) linearView.findViewById(R.id.choice_item_lv);
		lv.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE);
		final Button ok=dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.my_simple_list_item_single_choice, weekstrings);
		lv.setAdapter(adapter);
		lv.setDivider(null);
		
		for(int i=0;i<MyApplication.weekints.length;i++)
	    {
		    // A row starts checked only when every bit of its weekints value is set in the mask.
		    if( (weekrulenum & MyApplication.weekints[i])==MyApplication.weekints[i])
			{
				lv.setItemChecked(i,true);
			}
	    }
		currentrulenum=weekrulenum;
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (lv.isItemChecked(position)) {
					// Checking a row ORs its bit into the mask, and unchecking clears it with AND
					// NOT, leaving the other days' bits intact.
					currentrulenum|=MyApplication.weekints[position];
				} else {
					currentrulenum&=~MyApplication.weekints[position];
				}
				// After each tap, OK is disabled while no row is checked and enabled again once
				// any row is checked.
				if (lv.getCheckedItemCount()==0) {
				    ok.setEnabled(false);
				} else {
					ok.setEnabled(true);
				}
			}
		});
		
		// Replacing the button's own listener stops its default dismiss, so dismiss is called
		// explicitly inside.
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				weekrulenum=currentrulenum;
				ArrayList<Integer> selectindex=new ArrayList<Integer>();
				for(int i=0;i<MyApplication.weekints.length;i++)
			    {
				    if( (weekrulenum & MyApplication.weekints[i])==MyApplication.weekints[i])
					{
						selectindex.add(i);
					}
			    }
				String op="";
				// With two or more days, the short names are joined by ", " with " and " before
				// the last. For example, indices 0, 2 and 4 give short[0], short[2] and short[4].
				// A single day uses its full name from weekstringall.
				if (selectindex.size()>=2) {
					String string="";
					String endstring=weekshortstring[selectindex.get(selectindex.size()-2)]+" "+"and"+" "+weekshortstring[selectindex.get(selectindex.size()-1)];
					for (int i = 0; i < selectindex.size()-2; i++) {
						string+=weekshortstring[selectindex.get(i)]+", ";
					}
					string+=endstring;
					
					op=string;
				} else {
					op=weekstrings[selectindex.get(0)];
				}
				chooseWeekdayBack.chooseok(weekrulenum,op);
				
			}
		});
        
		return dialog;
	}
}
