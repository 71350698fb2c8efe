// Stand-in for android-pdf-viewer 3.2.0-beta.1 (not served here): told when the shown page changes.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
