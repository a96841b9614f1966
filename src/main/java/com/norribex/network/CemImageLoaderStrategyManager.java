/*
 * Passes image display on to one replaceable CemImageLoaderStrategy held in a lazily created
 * singleton. The holder class builds the instance on the first getInstance call, and JVM class
 * initialization runs that creation exactly once, even with concurrent callers. Both showImage
 * overloads forward to whichever loader is current, which starts as GlideImageLoaderStrategy until
 * setImageLoader replaces it.
 */
package com.norribex.network;

import android.view.View;

public class CemImageLoaderStrategyManager implements CemImageLoaderStrategy {
    private CemImageLoaderStrategy mLoader;

    private CemImageLoaderStrategyManager() {
        //这里可以指定全局的加载框架
        mLoader = new GlideImageLoaderStrategy();
    }

    public static CemImageLoaderStrategyManager getInstance() {
        return CemImageLoaderStrategyManagerHolder.INSTANCE;
    }

    private static final class CemImageLoaderStrategyManagerHolder {
        private static final CemImageLoaderStrategyManager INSTANCE = new CemImageLoaderStrategyManager();
    }

    /**
     * 如果想要更改全局图片加载框架,请在代码初始化时传入
     *
     * @param loader
     */
    public void setImageLoader(CemImageLoaderStrategy loader) {
        mLoader = loader;
    }

    @Override
    public void showImage(View view, String url, CemImageLoaderOptions options) {
        mLoader.showImage(view, url, options);
    }

    @Override
    public void showImage(View view, int id, CemImageLoaderOptions options) {
        mLoader.showImage(view, id, options);
    }
}
