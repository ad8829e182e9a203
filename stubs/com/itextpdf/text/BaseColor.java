// Stand-in for iText 5's com.itextpdf.text.BaseColor (iText is AGPL): the colours OpenPDF takes.
package com.itextpdf.text;

import java.awt.Color;

public class BaseColor extends Color {
    public static final BaseColor BLACK = new BaseColor(0, 0, 0);
    public static final BaseColor DARK_GRAY = new BaseColor(64, 64, 64);
    public static final BaseColor LIGHT_GRAY = new BaseColor(192, 192, 192);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
