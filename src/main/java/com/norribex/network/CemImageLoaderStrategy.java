/*
 * Contract for showing an image, from a URL or a resource id, in a view.
 */
package com.norribex.network;

import android.view.View;

public interface CemImageLoaderStrategy {
    void showImage(View view, String url, CemImageLoaderOptions options);

    void showImage(View view, int id, CemImageLoaderOptions options);
}
