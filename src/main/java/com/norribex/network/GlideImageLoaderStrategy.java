/*
 * Loads an image from a URL string or a resource id into an ImageView through Glide, then applies
 * the settings carried by a GlideImageLoaderOptions. Both showImage overloads build a drawable
 * request from the view's own context, pass it with the options through loadOption, and load the
 * builder it returns into the view. If the view is not an ImageView or the options are not the
 * Glide kind, nothing is loaded and no error is raised.
 */
package com.norribex.network;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Glide 加载图片
 */
public class GlideImageLoaderStrategy implements CemImageLoaderStrategy {

    /**
     * The instanceof test on options is false for null, so null options are skipped here and
     * loadOption's null branch is never reached from this method.
     */
    @Override
    public void showImage(View view, String url, CemImageLoaderOptions options) {
        if (view instanceof ImageView && options instanceof GlideImageLoaderOptions) {
            ImageView mImageView = (ImageView) view;
            DrawableTypeRequest drawableTypeRequest = Glide.with(view.getContext()).load(url);
            GlideImageLoaderOptions glideOptions = (GlideImageLoaderOptions) options;
            loadOption(drawableTypeRequest, glideOptions).into(mImageView);
        }
    }

    @Override
    public void showImage(View view, int resourceId, CemImageLoaderOptions options) {
        if (view instanceof ImageView && options instanceof GlideImageLoaderOptions) {
            ImageView mImageView = (ImageView) view;
            // Boxing the id as an Integer makes Glide treat the value as a resource id rather than
            // as some other model type.
            DrawableTypeRequest drawableTypeRequest = Glide.with(view.getContext()).load(Integer.valueOf(resourceId));
            GlideImageLoaderOptions glideOptions = (GlideImageLoaderOptions) options;
            loadOption(drawableTypeRequest, glideOptions).into(mImageView);
        }
    }

    /**
     * imageType 0 is a plain drawable with optional cross-fade, 1 is a bitmap and 2 is a GIF; any
     * other value gets only the common settings below. Null options return the request unchanged.
     * The request returned is the one to load: for 1 and 2 the bitmap or GIF request made from it.
     */
    private GenericRequestBuilder loadOption(DrawableTypeRequest request, GlideImageLoaderOptions options) {
        if (null == options) {
            return request;
        }
        // builder starts as the drawable request and is replaced when asBitmap or asGif makes a
        // new request, so that the shared settings below land on the request that is actually
        // returned.
        GenericRequestBuilder builder = request;
        if (options.getImageType() == 0) {
            if (options.isCrossFade()) {
                // The return value is dropped, so this relies on crossFade changing request
                // itself, which is still builder on this path.
                request.crossFade();
            }
        } else if (options.getImageType() == 1) {
            BitmapTypeRequest bitmapRequest = request.asBitmap();
            builder = bitmapRequest;
            //优先判断是否有传递自定义样式（即glideOptions中是否调用setTransformation()方法）
            // 若有传递执行自定义样式，若无传入，则判断是否设置了fitCenter()（即showImageType为1）
            if (null != options.getTransformation()) {
                // A custom transformation takes priority, and showImageType is then ignored for
                // bitmaps.
                bitmapRequest.transform(options.getTransformation());
            } else if (options.getShowImageType() == 1) {
                bitmapRequest.fitCenter();
            } else {
                bitmapRequest.centerCrop();
            }
        } else if (options.getImageType() == 2) {
            GifTypeRequest gifRequest = request.asGif();
            builder = gifRequest;
            // GIFs have no custom transformation path: showImageType 1 fits the image to the view,
            // and any other value, such as 0, crops it to fill.
            if (options.getShowImageType() == 1) {
                gifRequest.fitCenter();
            } else {
                gifRequest.centerCrop();
            }
        }
        // 加载默认占位图
        if (options.getPlaceHolder() != -1) {
            builder.placeholder(options.getPlaceHolder());
        }
        // 加载错误占位图
        if (options.getErrorDrawable() != -1) {
            builder.error(options.getErrorDrawable());
        }
        // 是否跳过内存缓存
        if (options.isSkipMemoryCache()) {
            builder.skipMemoryCache(true);
        }
        // 设置磁盘缓存策略
        if (options.getDiskCacheStrategy() != null) {
            builder.diskCacheStrategy(options.getDiskCacheStrategy());
        }
        // 设置过渡动画
        if (options.getAnimator() != null) {
            builder.animate(options.getAnimator());
        }

        // For imageType 1 or 2 this is the bitmap or GIF request, not the original request.
        return builder;
    }

}
