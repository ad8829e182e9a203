package com.obrevio.melleria.activity;

import android.view.View;

public final class SysContactsCloseListener implements View.OnClickListener {
    public final SysContacts contacts;
    public SysContactsCloseListener(SysContacts contacts) {
        this.contacts = contacts;
    }
    @Override
    public void onClick(View v) {
        // Finishes the activity; nothing is saved here.
        contacts.finish();
    }
}
