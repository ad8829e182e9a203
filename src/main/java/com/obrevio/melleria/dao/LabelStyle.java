/*
 * Immutable bundle of title, subtitle, weight and color, fixed at construction; note the
 * constructor takes subtitle second, before weight and color.
 */
package com.obrevio.melleria.dao;

public final class LabelStyle {
    public final String title;
    public final float weight;
    public final int color;
    public final String subtitle;

    public LabelStyle(String title, String subtitle, float weight, int color) {
        this.title = title;
        this.weight = weight;
        this.color = color;
        this.subtitle = subtitle;
    }
}
