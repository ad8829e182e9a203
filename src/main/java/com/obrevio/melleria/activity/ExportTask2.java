/*
 * Exports a trip according to mode: 0 writes a CSV report through the activity's CsvExporter, and
 * any other value builds an A4 PDF of the trip's records. Both paths work on fields of
 * TripExportActivity and report back through its handler.
 */
package com.obrevio.melleria.activity;

import android.util.Log;

import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.ColorUtil;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ExportTask2 implements Runnable {
    public final int mode;
    public final TripExportActivity tripExportActivity;

    public ExportTask2(TripExportActivity activity, int mode) {
        this.mode = mode;
        tripExportActivity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                try {
                    // prepareCsvFile runs before writeCsvReport. An exception in either one sends
                    // message 3, and a successful run sends nothing from here.
                    TripExportActivity.CsvExporter csvExporter = tripExportActivity.new CsvExporter();
                    csvExporter.prepareCsvFile();
                    csvExporter.writeCsvReport();
                } catch (Exception e) {
                    e.printStackTrace();
                    tripExportActivity.handler.sendEmptyMessage(3);
                }
            }
            default -> {
                try {
                    tripExportActivity.expenses = tripExportActivity.dataRepository.loadTripsSorted(tripExportActivity.circleId, tripExportActivity.tripUuid, tripExportActivity.userId, 1);
                    for (TripRecord tripRecord : tripExportActivity.expenses) {
                        // Each start time is rewritten in place through
                        // ColorUtil.parseSecondsToMillis before any page is built.
                        tripRecord.setFc_startTime(String.valueOf(ColorUtil.parseSecondsToMillis(tripRecord.getFc_startTime())));
                    }

                    // Margins are in points: 40 left, 40 right, 20 top and 60 bottom.
                    tripExportActivity.pdfDocument = new Document(PageSize.A4, 40, 40, 20, 60);
                    tripExportActivity.pdfDocument.addAuthor("pdf.author@example");
                    tripExportActivity.pdfDocument.addCreator("Melleria");
                    tripExportActivity.pdfDocument.addSubject("Trip Expenses");
                    tripExportActivity.pdfDocument.addKeywords("Expenses");
                    tripExportActivity.pdfDocument.addTitle("Trip Expenses Data");
                    // The writer must be attached before open, and nothing can be added before
                    // open. The output path joins exportDir and fileName directly, with nothing in
                    // between.
                    PdfWriter.getInstance(tripExportActivity.pdfDocument, new FileOutputStream(tripExportActivity.exportDir + tripExportActivity.fileName));
                    tripExportActivity.pdfDocument.open();
                    Font f = new Font(Font.FontFamily.HELVETICA, 30.0f, Font.BOLD);
                    f.setColor(60, 60, 60);
                    Paragraph p = new Paragraph("Trip Expenses", f);
                    p.setAlignment(Paragraph.ALIGN_CENTER);
                    // The centered title goes in first, so it comes before buildPdfReport's
                    // content.
                    tripExportActivity.pdfDocument.add(p);
                    tripExportActivity.buildPdfReport();

                    tripExportActivity.pdfDocument.close();
                } catch (DocumentException | FileNotFoundException e) {
                    e.printStackTrace();
                    tripExportActivity.pdfDocument.close();
                    Log.e("Tag", "99999:" + e);
                }
                tripExportActivity.handler.obtainMessage(1).sendToTarget();
            }
        }

    }
}
