// Stand-in for android-pdf-viewer 3.2.0-beta.1 (not served here): told when a page cannot be rendered.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
