package com.obrevio.melleria.itemtouch;

import android.view.View;

/**
 * A view holder whose row slides sideways to uncover action buttons. The slide callbacks move
 * ItemView() by at most getActionWidth() pixels.
 */
public interface SlideSwapAction {
    float getActionWidth();

    void setActionwidth(int width);

    View ItemView();
}
