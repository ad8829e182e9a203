// Stand-in for iText 5's com.itextpdf.text.Paragraph (iText is AGPL): an OpenPDF paragraph
// (ALIGN_CENTER and setAlignment come from OpenPDF).
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {
    public Paragraph(String text, Font font) {
        super(text, font);
    }
}
