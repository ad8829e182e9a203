/*
 * Mutable holder for an image with bitmap, name, path, selection flag, orientation and id;
 * description starts as an empty string, not null.
 */
package com.obrevio.melleria.dao;

import android.graphics.Bitmap;

public final class PendingImage {
    public Bitmap bitmap;
    public String name;
    public String path;
    public boolean selected;
    public String description = "";
    public int orientation;
    public String imageId;
}
