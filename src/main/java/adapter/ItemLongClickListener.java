package adapter;

import android.view.View;

import com.obrevio.melleria.helper.RegisterPromptDialog;

import app.ui2.TodayFragment2;

public final class ItemLongClickListener implements View.OnLongClickListener{
    public final TodayAdapter host;
    public final int position;
    public ItemLongClickListener(TodayAdapter a, int p) {host = a;position = p;}

    @Override
    public final boolean onLongClick(View v) {
        //noinspection ConstantConditions
        if (host.lockHelper != null && host.lockHelper.isSkipRegister()) {
            // When registration was skipped, long press only shows the register prompt and
            // consumes the event.
            new RegisterPromptDialog(host.activity, host.lockHelper).showRegisterDialog();
            return true;
        }
        TodayAdapter.ActionListener listener = host.listener;
        if (listener != null) {
            //noinspection ConstantConditions
            ((TodayFragment2) listener).saveItem(1, position);
        }
        // Otherwise the item is saved and the event is consumed, so no click follows.
        return true;
    }
}
