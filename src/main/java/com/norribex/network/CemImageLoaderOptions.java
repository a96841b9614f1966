/*
 * Empty marker type that lets each image loader strategy accept its own options class.
 */
package com.norribex.network;

public interface CemImageLoaderOptions {
}
