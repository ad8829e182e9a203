// Stand-in for iText 5's com.itextpdf.text.pdf.PdfName (iText is AGPL): an OpenPDF name (getBytes).
package com.itextpdf.text.pdf;

public class PdfName extends com.lowagie.text.pdf.PdfName {
    public PdfName(String name) {
        super(name);
    }
}
