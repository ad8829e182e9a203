/*
 * Item click listener shared by two screens and chosen by type. Type 0 treats the owner as a
 * CurrencyActivity: it saves the tapped currency code to preferences, sets the app-wide symbol and
 * closes the screen. Any other type treats the owner as a ChooseEventDialogFragment: it checks the
 * tapped row and reports it to the fragment's callback, together with the fragment's dao.
 */
package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.dao.ReminderState;
import com.obrevio.melleria.helper.AppPreferences;

import app.dialog.ChooseEventDialogFragment;

public final class GenericItemClickListener
implements AdapterView.OnItemClickListener
{
  public final Object activity;
  public final int type;
  
  public GenericItemClickListener(Object owner, int type)
  {
    this.type = type;
    this.activity = owner;
  }
  
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    int i = this.type;
    Object target;
    switch (i){
    case 0:
      target = (CurrencyActivity)this.activity;
      ((CurrencyActivity)target).selectedPosition = Integer.valueOf(position);
      AppPreferences prefHelper = ((CurrencyActivity)target).prefHelper;
      // The same position indexes both currencyCodes and currencyNames, so the two arrays must
      // stay aligned with each other and with the list rows.
      String currencyCode = ((CurrencyActivity)target).currencyCodes[((CurrencyActivity)target).selectedPosition.intValue()];
      prefHelper.prefs.edit().putString("currency", currencyCode).commit();
      MyApplication.symbol = ((CurrencyActivity)target).currencyNames[((CurrencyActivity)target).selectedPosition.intValue()];
      ((CurrencyActivity)target).finish();
      break;
    default:
      target = (ChooseEventDialogFragment)this.activity;
      ((ChooseEventDialogFragment)target).choiceList.setItemChecked(position, true);
      ((ChooseEventDialogFragment)target).checked = position;
      ReminderState reminderState = ((ChooseEventDialogFragment)target).dao;
      ((ChooseEventDialogFragment)target).callback.onItemChosen(position, reminderState);
      break;
    }
  }
}
