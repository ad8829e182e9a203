// Stand-in for iText 5's com.itextpdf.text.DocumentException (iText is AGPL, so it is left out): the
// work is handed on to OpenPDF (com.lowagie.text), whose failures surface as this exception.
package com.itextpdf.text;

public class DocumentException extends com.lowagie.text.DocumentException {
    public DocumentException(Exception cause) {
        super(cause);
    }
}
