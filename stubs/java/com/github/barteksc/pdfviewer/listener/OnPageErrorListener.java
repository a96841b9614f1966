/* Plain stand-in for the AndroidPdfViewer renderer: told when a page cannot be loaded. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
