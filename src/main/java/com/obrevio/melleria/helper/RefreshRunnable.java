/*
 * Loads images through the shared MediaImageLoader.instance when the owner's imagesByBucket is
 * empty, then always sends message 0 to the owner's handler.
 */
package com.obrevio.melleria.helper;

public final class RefreshRunnable implements Runnable {
    public final MediaImageLoader owner;

    public RefreshRunnable(MediaImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MediaImageLoader owner = this.owner;
        if (owner.imagesByBucket.size() <= 0) {
            MediaImageLoader.instance.loadImages();
        }
        owner.handler.sendEmptyMessage(0);
    }
}
