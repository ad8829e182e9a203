// Stand-in for iText 5's com.itextpdf.text.pdf.ByteBuffer (iText is AGPL): OpenPDF's byte buffer,
// whose append calls chain on this type.
package com.itextpdf.text.pdf;

public class ByteBuffer extends com.lowagie.text.pdf.ByteBuffer {
    @Override
    public ByteBuffer append(byte[] bytes) {
        super.append(bytes);
        return this;
    }

    @Override
    public ByteBuffer append(String text) {
        super.append(text);
        return this;
    }
}
