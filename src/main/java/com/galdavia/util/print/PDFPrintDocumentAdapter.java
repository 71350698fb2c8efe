/*
 * Prints a PDF already on the device by passing its bytes through unchanged: onLayout only names
 * the document, with no page count, and onWrite copies the file into the descriptor the print
 * framework supplies. The framework calls onLayout before onWrite, and each ends a cancelled job
 * through its own callback.
 */
package com.galdavia.util.print;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.galdavia.util.SMALog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints a PDF file already on the device (a path or a file:// url).
 */
public class PDFPrintDocumentAdapter extends PrintDocumentAdapter {

    private final String fileUrl;
    private final String fileName;

    /**
     * The context is not kept; only the file location and the document name are.
     */
    public PDFPrintDocumentAdapter(Context context, String fileUrl, String fileName) {
        this.fileUrl = fileUrl;
        this.fileName = fileName;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(fileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // Reports a layout change only when the attributes differ, so the framework can skip
        // rewriting when they come back unchanged.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        String path = fileUrl.startsWith("file:") ? Uri.parse(fileUrl).getPath() : fileUrl;
        try (InputStream input = new FileInputStream(new File(path));
             OutputStream output = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                output.write(buffer, 0, read);
            }
            // The pages asked for are ignored: the whole file is written, and ALL_PAGES says so.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            SMALog.e(e);
            callback.onWriteFailed(e.getMessage());
        }
    }
}
