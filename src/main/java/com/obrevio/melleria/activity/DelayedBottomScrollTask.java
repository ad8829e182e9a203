/*
 * On a background thread, waits 300 ms and then posts a ScrollToBottomTask to the UI thread. Any
 * exception, including interruption, silently drops the scroll.
 */
package com.obrevio.melleria.activity;

public final class DelayedBottomScrollTask implements Runnable {
    public final ScrollOnPreDraw owner;
    
    public DelayedBottomScrollTask(ScrollOnPreDraw owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        try {
            Thread.sleep(300);
            
            // Post the scroll task to the UI thread
            owner.activity.runOnUiThread(new ScrollToBottomTask(this));
        } catch (Exception ignored) {
        }
    }
}
