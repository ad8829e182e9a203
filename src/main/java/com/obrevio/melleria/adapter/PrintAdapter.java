/*
 * Prints an existing PDF file through the Android print framework by copying its bytes unchanged.
 * onLayout reports the page count given to the constructor, and onWrite streams the file into the
 * printer's destination descriptor and then reports all pages as written.
 */
package com.obrevio.melleria.adapter;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrintAdapter extends PrintDocumentAdapter {

    private String path; //pdf文件全路径
    /**
     * Page count given by the caller; this class never reads it from the PDF.
     */
    private int pageCount;

    public PrintAdapter(String path, int pageNum){
        this.path = path;
        this.pageCount = pageNum;
    }
    
    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;
        try {
            Log.e("pdf path", "" + path);
            File fl = new File(path);
            input = new FileInputStream(fl);
            output = new FileOutputStream(destination.getFileDescriptor());
            // The file is copied in 1 KB chunks.
            byte[] buf = new byte[1024];
            int bytesRead;
            // read returns -1 at end of file, which stops the loop; with a non-empty buffer it
            // never returns 0.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            // Always reports ALL_PAGES, whatever ranges were requested, because the whole file was
            // written.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (FileNotFoundException ee) {
            ee.printStackTrace();
            callback.onWriteFailed(ee.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onWriteFailed(e.getMessage());
        } finally {
            // Both streams are closed whether or not the copy worked.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException eee) {
                eee.printStackTrace();
            }
        }
    }
    
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        // A cancelled layout is reported as cancelled and no document info is built.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // The document is named "OK", its content type is left unknown, and its page count is the
        // one given to the constructor.
        PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("OK").setContentType(PrintDocumentInfo.CONTENT_TYPE_UNKNOWN).setPageCount(pageCount).build();
        // true tells the framework the layout changed, so it goes on to request a write.
        callback.onLayoutFinished(pdi, true);
    }
}
