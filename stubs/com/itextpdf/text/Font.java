// Stand-in for iText 5's com.itextpdf.text.Font (iText is AGPL): an OpenPDF font (NORMAL, BOLD and
// setColor(r, g, b) come from OpenPDF).
package com.itextpdf.text;

public class Font extends com.lowagie.text.Font {
    public enum FontFamily {
        HELVETICA(com.lowagie.text.Font.HELVETICA);

        final int openPdfFamily;

        FontFamily(int openPdfFamily) {
            this.openPdfFamily = openPdfFamily;
        }
    }

    public Font(FontFamily family, float size, int style) {
        super(family.openPdfFamily, size, style);
    }
}
