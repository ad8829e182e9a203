/*
 * Holds the floating-row state for dragging in a ListView: the list itself, the ImageView and
 * Bitmap shown while a row floats, and a background colour that starts as black.
 */
package com.obrevio.melleria.draglistview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;

public class FloatViewState implements DragSortListView.FloatViewManager{
    public final ListView listView;
    // 控制浮动View
    public ImageView floatImageView;
    // 浮动View图标
    public Bitmap floatBitmap;
    // 浮动View的背景颜色
    public int backgroundColor = Color.BLACK;


    public FloatViewState(ListView listView) {
        this.listView = listView;
    }
}
