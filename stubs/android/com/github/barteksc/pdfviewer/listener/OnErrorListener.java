// Stand-in for android-pdf-viewer 3.2.0-beta.1 (not served here): told when a document cannot be loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
