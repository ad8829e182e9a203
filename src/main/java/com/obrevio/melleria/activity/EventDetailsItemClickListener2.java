package com.obrevio.melleria.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

/**
 * Saves the tapped position in saveWhich, which EventRepeatClickListener later remaps, and
 * enables the button.
 */
public final class EventDetailsItemClickListener2 implements AdapterView.OnItemClickListener {
    public final EventDetails details;
    public final Button button;

    public EventDetailsItemClickListener2(EventDetails details, Button button) {
        this.details = details;
        this.button = button;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        details.saveWhich = position;
        button.setEnabled(true);
    }
}
