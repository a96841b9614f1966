/* Plain stand-in for the AndroidPdfViewer renderer (com.github.barteksc.pdfviewer.PDFView): it renders no
 * pages. load() opens the PDF from the app's assets, counts its pages (objects "/Type /Page") and reports
 * the default page and the count through OnPageChangeListener; a missing or unreadable asset goes to
 * OnPageErrorListener. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage;
        private OnPageChangeListener pageChangeListener;
        private OnPageErrorListener pageErrorListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChangeListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            pageErrorListener = listener;
            return this;
        }

        /** No pages are drawn, so the drawing options have no effect. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        /**
         * This runs on the caller's thread and reports before returning; the library decodes the
         * file in the background and also draws the pages.
         */
        public void load() {
            int pages = 0;
            try (InputStream in = getContext().getAssets().open(assetName)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                Matcher m = PAGE.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
                while (m.find()) {
                    pages++;
                }
            } catch (IOException e) {
                // Here a file that cannot be read goes to the page-error listener; the library
                // sends load failures to its OnErrorListener instead.
                if (pageErrorListener != null) {
                    pageErrorListener.onPageError(defaultPage, e);
                }
                return;
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(defaultPage, pages);
            }
        }
    }
}
