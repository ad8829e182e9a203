package com.obrevio.melleria.activity;

import android.view.ViewTreeObserver;

/**
 * Single-use pre-draw hook that starts the delayed scroll once the scroll view is about to draw.
 */
public final class ScrollOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    public final ChristmasGold activity;
    
    public ScrollOnPreDraw(ChristmasGold activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onPreDraw() {
        // Start a background thread that will delay and then get back to main thread to scroll
        new Thread(new DelayedBottomScrollTask(this)).start();
        
        // Remove this listener since we only need it once
        activity.scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this frame's draw. Later frames draw normally because the
        // listener is already removed.
        return false;
    }
}
