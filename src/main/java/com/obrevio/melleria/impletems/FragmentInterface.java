/*
 * Callbacks for a fragment: refresh, report a sale value, toggle line visibility.
 */
package com.obrevio.melleria.impletems;

public interface FragmentInterface {
    void activityrefresh();
    public double getsale();
    public void setlinevisible(boolean visible);
}
