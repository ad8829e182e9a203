/*
 * Holds two fixed lookup tables for category display: drawable resource ids for category icons and
 * opaque ARGB colors. Both are public instance arrays, so callers reach them through a Common
 * instance and pick entries by index.
 */
package com.obrevio.melleria.helper;

import android.graphics.Color;

import com.obrevio.melleria.R;

public class Common {
    /**
     * Icon resource ids in a fixed order, 30 entries. An index into this array picks an icon, so
     * reordering or inserting entries changes which icon any index already in use shows.
     */
    public Integer[] NEW_CATEGORY_ICON = {
            R.drawable.icon_category_face, R.drawable.icon_category_clothing, R.drawable.icon_category_car, R.drawable.icon_category_hotel,
            R.drawable.icon_category_food, R.drawable.icon_category_drinks, R.drawable.icon_category_gift, R.drawable.icon_category_others,
            R.drawable.icon_category_amusement, R.drawable.icon_category_skirt, R.drawable.icon_category_trousers, R.drawable.icon_category_shoes,
            R.drawable.icon_category_food2, R.drawable.icon_category_food3, R.drawable.icon_category_food1, R.drawable.icon_category_food4,
            R.drawable.icon_category_coffee, R.drawable.icon_category_wine, R.drawable.icon_category_juice, R.drawable.icon_category_fruit,
            R.drawable.icon_category_groggery, R.drawable.icon_category_residential_hostel, R.drawable.icon_category_tent, R.drawable.icon_category_airplane,
            R.drawable.icon_category_train, R.drawable.icon_category_ship,R.drawable.icon_category_bicycle, R.drawable.icon_category_cosmetics,
            R.drawable.icon_category_bag, R.drawable.icon_category_ticket};

    /**
     * Ten colors, each with alpha 255 and so fully opaque; Color.argb packs the four channels into
     * one int laid out as 0xAARRGGBB.
     */
    public int[] categoryColors = {
            Color.argb(255, 233, 27, 18),
            Color.argb(255, 238, 104, 31),
            Color.argb(255, 243, 200, 68),
            Color.argb(255, 255, 236, 0),
            Color.argb(255, 5, 190, 25),
            Color.argb(255, 23, 182, 174),
            Color.argb(255, 0, 117, 255),
            Color.argb(255, 13, 30, 202),
            Color.argb(255, 151, 13, 216),
            Color.argb(255, 227, 20, 182)
    };


}
