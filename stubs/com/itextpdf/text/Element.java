// Stand-in for iText 5's com.itextpdf.text.Element (iText is AGPL): OpenPDF's element constants
// (ALIGN_LEFT, ALIGN_RIGHT ...).
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
