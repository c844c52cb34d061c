/*
 * Stand-in for the maker's image loader (com.cydetec.imageloader2), written from its callers in this
 * project (cadesk.utils.ImageUtil, PreviewActivity): with(context) starts a request, built and run by
 * SingleConfig.ConfigBuilder.
 */
package com.cydetec.imageloader2.loader;

import android.content.Context;

import com.cydetec.imageloader2.config.SingleConfig;

public final class LJImageLoader {

    private LJImageLoader() {
    }

    public static SingleConfig.ConfigBuilder with(Context context) {
        return new SingleConfig.ConfigBuilder(context);
    }
}
