package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

public final class EventDetailsItemClickListener3 implements AdapterView.OnItemClickListener {
    public final EventDetails details;
    public final Button button;
    public EventDetailsItemClickListener3(EventDetails details, Button button) {
        this.details = details;
        this.button = button;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        details.saveWhich = position;
        // The button stays disabled until a row is picked; saveWhich holds that row's adapter
        // position.
        button.setEnabled(true);
    }
}
