/*
 * Asks the implementer to show a pop-up for an event at a touched view, position and coordinates.
 */
package com.obrevio.melleria.impletems;

import android.view.View;

import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.helper.EventDataHelper;

public interface SetFragmentInterface {
    void showpopwindow(int index,View touch, EventDao addeventdao, long editdateMillisStartTime,float xx,float yy, EventDataHelper.CopyShosGudie copyShosGudie);
}
