/*
 * Immutable set of Glide loading settings, filled in through the nested Builder. The caller chains
 * setters, build() copies every Builder field into a new options object through the private
 * constructor, and the image loader reads them back through the getters. The options object has no
 * setters, so changing a setting means building a new one. Calling build() again on the same
 * Builder yields a separate snapshot that later setter calls do not affect.
 */
package com.norribex.network;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;

public class GlideImageLoaderOptions implements CemImageLoaderOptions{

    /**
     * 默认加载图片
     */
    private int placeHolder;
    /**
     * 加载失败的图片
     */
    private int errorDrawable;
    /**
     * 淡入效果
     */
    private boolean isCrossFade;
    /**
     * 是否跳过内存缓存
     */
    private boolean isSkipMemoryCache ;
    /**
     * 默认缓存all
     */
    private DiskCacheStrategy diskCacheStrategy;
    /**
     * 图片高斯模糊、颜色过滤时用到
     */
    private Transformation transformation = null;
    /**
     * 默认加载动画
     */
    private ViewPropertyAnimation.Animator animator;
    /**
     * try加载gif
     */
    private int imageType = 0;//0gif,1any,2bitmap

    /**
     * "intercept"拦截、parallel”并发、now立即加载，next放在所有任务的下一个
     */
    private int showImageType = 0;

    /**
     * This private constructor is the only way to create options, and it assigns every field. The
     * field initializers above are therefore always overwritten by the Builder's values, including
     * its -1 and null defaults.
     */
    private GlideImageLoaderOptions(Builder builder) {
        placeHolder = builder.placeHolder;
        errorDrawable = builder.errorDrawable;
        isCrossFade = builder.isCrossFade;
        isSkipMemoryCache = builder.isSkipMemoryCache;
        diskCacheStrategy = builder.diskCacheStrategy;
        animator = builder.animator;
        imageType = builder.imageType;
        transformation = builder.transformation;
        showImageType = builder.showImageType;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public int getErrorDrawable() {
        return errorDrawable;
    }

    public boolean isCrossFade() {
        return isCrossFade;
    }

    public boolean isSkipMemoryCache() {
        return isSkipMemoryCache;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public ViewPropertyAnimation.Animator getAnimator() {
        return animator;
    }

    public int getImageType() {
        return imageType;
    }

    public int getShowImageType() {
        return showImageType;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    /**
     * Builder is static, so it can be created without an outer instance, for example new
     * GlideImageLoaderOptions.Builder().placeHolder(id).isCrossFade(true).build().
     */
    public static class Builder {

        /**
         * -1 is what getPlaceHolder and getErrorDrawable return when placeHolder(...) or
         * error(...) is never called, so -1 marks that no resource was chosen.
         */
        private int placeHolder = -1;
        private int errorDrawable = -1;
        private boolean isCrossFade = false;
        private boolean isSkipMemoryCache = false;
        /**
         * Stays null unless diskCacheStrategy(...) is called. The same holds for animator and
         * transformation, so their getters may return null.
         */
        private DiskCacheStrategy diskCacheStrategy=null;
        private ViewPropertyAnimation.Animator animator=null;
        private int imageType = 0;//0gif,1any,2bitmap

        private int showImageType = 0;
        private Transformation transformation = null;
        public Builder(){

        }
        /**
         * Each setter stores its value and returns this so calls can be chained. Calling the same
         * setter twice keeps the last value.
         */
        public Builder placeHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public Builder error(int errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        public Builder isCrossFade(boolean isCrossFade) {
            this.isCrossFade = isCrossFade;
            return this;
        }

        public Builder isSkipMemoryCache(boolean isSkipMemoryCache) {
            this.isSkipMemoryCache = isSkipMemoryCache;
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder animator(ViewPropertyAnimation.Animator animator) {
            this.animator = animator;
            return this;
        }

        public Builder imageType(int imageType) {
            this.imageType = imageType;
            return this;
        }
        public Builder transform(Transformation transformation) {
            this.transformation = transformation;
            return this;
        }
        public Builder showImageType(int showImageType) {
            this.showImageType = showImageType;
            return this;
        }
        public GlideImageLoaderOptions build(){
            return new GlideImageLoaderOptions(this);
        }
    }

}
