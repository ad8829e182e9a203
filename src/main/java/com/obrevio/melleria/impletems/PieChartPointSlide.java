/*
 * Callback asking the implementer to move its page view to a position.
 */
package com.obrevio.melleria.impletems;

public interface PieChartPointSlide {
    void setPageViewSlide(int postion);
}
