// Stand-in for iText 5's com.itextpdf.text.pdf.PdfPCell (iText is AGPL): an OpenPDF table cell (border,
// padding, height and alignment setters come from OpenPDF).
package com.itextpdf.text.pdf;

import com.itextpdf.text.Phrase;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {
    public PdfPCell(Phrase phrase) {
        super(phrase);
    }
}
