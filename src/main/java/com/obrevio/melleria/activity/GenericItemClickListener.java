package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obrevio.melleria.dao.ReminderState;
import com.obrevio.melleria.helper.AppPreferences;

import app.dialog.ChooseEventDialogFragment;

/**
 * One listener for two screens. type 0 casts the owner to CurrencyActivity; any other value casts
 * it to ChooseEventDialogFragment. A mismatched owner throws ClassCastException.
 */
public final class GenericItemClickListener
implements AdapterView.OnItemClickListener
{
  public final Object activity;
  public final int type;
  
  public GenericItemClickListener(Object paramObject, int paramInt)
  {
    this.type = paramInt;
    this.activity = paramObject;
  }
  
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    int i = this.type;
    Object localObject;
    switch (i){
    case 0:
      localObject = (CurrencyActivity)this.activity;
      ((CurrencyActivity)localObject).selectedPosition = Integer.valueOf(paramInt);
      AppPreferences localAppPreferences = ((CurrencyActivity)localObject).prefHelper;
      String str = ((CurrencyActivity)localObject).currencyCodes[((CurrencyActivity)localObject).selectedPosition.intValue()];
      // currencyCodes and currencyNames must be index-aligned. commit() writes synchronously
      // before the screen finishes.
      localAppPreferences.prefs.edit().putString("currency", str).commit();
      MyApplication.symbol = ((CurrencyActivity)localObject).currencyNames[((CurrencyActivity)localObject).selectedPosition.intValue()];
      ((CurrencyActivity)localObject).finish();
      break;
    default:
      // Checks the row, records it as checked, and passes the index with dao to the callback.
      localObject = (ChooseEventDialogFragment)this.activity;
      ((ChooseEventDialogFragment)localObject).choiceList.setItemChecked(paramInt, true);
      ((ChooseEventDialogFragment)localObject).checked = paramInt;
      ReminderState localReminderState = ((ChooseEventDialogFragment)localObject).dao;
      ((ChooseEventDialogFragment)localObject).callback.onItemChosen(paramInt, localReminderState);
      break;
    }
  }
}
