// Stand-in for android-pdf-viewer 3.2.0-beta.1 (not served here): told when a document is loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
