package com.obrevio.melleria.activity;

import com.obrevio.melleria.view.AssortView;

/** Dragging along the letter index scrolls the import list to that letter's group. */
public final class AssortTouchListener implements AssortView.OnTouchAssortListener {
    public final SysContacts activity;

    public AssortTouchListener(SysContacts activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchAssortListener(String letter) {
        int index = activity.groupKeys.indexOf(letter);
        if (index != -1) {
            activity.expandableList.setSelectedGroup(index);
        }
    }

    @Override
    public void onTouchAssortUP() {
    }
}
