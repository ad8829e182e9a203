/*
 * Contract for a source of events grouped by string key, with the group keys and a PK-based
 * notification.
 */
package com.obrevio.melleria.impletems;

import com.obrevio.melleria.dao.EventDao;

import java.util.ArrayList;
import java.util.TreeMap;

public interface EventAdagent {
    public TreeMap<String, ArrayList<EventDao>> getrealdata();
    public ArrayList<String> getgroup();
    public void notifiset(String pk);
}
