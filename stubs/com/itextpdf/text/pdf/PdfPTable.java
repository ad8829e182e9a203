// Stand-in for iText 5's com.itextpdf.text.pdf.PdfPTable (iText is AGPL): an OpenPDF table (addCell,
// setSpacingBefore, setWidthPercentage come from OpenPDF).
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {
    public PdfPTable(int numColumns) {
        super(numColumns);
    }
}
