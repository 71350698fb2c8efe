// Stand-in for android-pdf-viewer 3.2.0-beta.1 (not served here): how pages fit the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
