/*
 * Opens a PDF help file from the app assets in a PDFView, starting at the first page, scrolling
 * vertically with 10 spacing between pages and with annotations drawn. Each page change sets the
 * window title to the file name and a 1-based page out of the total; a page that fails to load is
 * only logged.
 */
package com.norribex.seeair;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.util.Locale;

public class PdfViewActivity extends FragmentActivity {
    private static final String TAG = "PdfViewActivity.class.getSimpleName()";
    public String SAMPLE_FILE = "help_en.pdf";
    private PDFView pdfView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfview_layout);
        this.pdfView = (PDFView) findViewById(R.id.pdfView);
        if (Locale.getDefault().getLanguage().toUpperCase().equals("ZH")) {
            this.SAMPLE_FILE = "help_en.pdf";
        } else {
            this.SAMPLE_FILE = "help_en.pdf";
        }
        this.pdfView.fromAsset(this.SAMPLE_FILE).defaultPage(0).onPageChange(new OnPageChangeListener() {
            public void onPageChanged(int page, int pageCount) {
                // page is 0-based, so index 0 of 12 in help_en.pdf shows the title "help_en.pdf 1
                // /12".
                PdfViewActivity.this.setTitle(String.format("%s %s /%s", PdfViewActivity.this.SAMPLE_FILE, page + 1, pageCount));
            }
        }).enableAnnotationRendering(true).swipeHorizontal(false).spacing(10).onPageError(new OnPageErrorListener() {
            @SuppressLint({"LongLogTag"})
            public void onPageError(int page, Throwable t) {
                Log.e(PdfViewActivity.TAG, "onPageError: Cannot load page" + page);
            }
        }).load();
    }
}
