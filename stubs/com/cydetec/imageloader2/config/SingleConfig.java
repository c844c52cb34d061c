/*
 * Stand-in for the maker's image loader (com.cydetec.imageloader2), written from its callers in this
 * project: one image request. It reads a local file, a file:// address or an http(s) URL (through
 * OkHttp) off the main thread, decodes it with BitmapFactory (scaled down to about the view's size),
 * and on the main thread puts it into the ImageView (placeholder first, the error drawable on failure;
 * scale 1 = centre crop, 3 = centre inside; round or round-cornered through the support library's
 * RoundedBitmapDrawable) or hands the bitmap to a BitmapListener.
 */
package com.cydetec.imageloader2.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SingleConfig {

    public interface BitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;
    /** The latest request of each view, so that a recycled row shows only its own image. */
    private static final Map<ImageView, ConfigBuilder> TARGETS = new WeakHashMap<>();

    public static class ConfigBuilder {
        private final Context context;
        private String url;
        private File file;
        private Drawable placeHolder;
        private Drawable error;
        private int scale;
        private boolean circle;
        private int cornerRadius;

        public ConfigBuilder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public ConfigBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ConfigBuilder file(File file) {
            this.file = file;
            return this;
        }

        public ConfigBuilder placeHolder(Drawable placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public ConfigBuilder error(Drawable error) {
            this.error = error;
            return this;
        }

        public ConfigBuilder scale(int scale) {
            this.scale = scale;
            return this;
        }

        public ConfigBuilder asCircle() {
            this.circle = true;
            return this;
        }

        public ConfigBuilder rectRoundCorner(int pixels) {
            this.cornerRadius = pixels;
            return this;
        }

        public void into(final ImageView view) {
            if (view == null) return;
            if (scale == 1) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (scale == 3) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            view.setImageDrawable(placeHolder);
            synchronized (TARGETS) {
                TARGETS.put(view, this);
            }
            final int width = view.getWidth() > 0 ? view.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
            final int height = view.getHeight() > 0 ? view.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
            load(width, height, new BitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (isLatest(view)) view.setImageDrawable(toDrawable(bitmap));
                }

                @Override
                public void onFail() {
                    if (isLatest(view)) view.setImageDrawable(error);
                }
            });
        }

        public void asBitmap(BitmapListener listener) {
            int side = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            load(side, side, listener);
        }

        private boolean isLatest(ImageView view) {
            synchronized (TARGETS) {
                return TARGETS.get(view) == this;
            }
        }

        private Drawable toDrawable(Bitmap bitmap) {
            if (!circle && cornerRadius <= 0) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            if (circle) {
                drawable.setCircular(true);
            } else {
                drawable.setCornerRadius(cornerRadius);
            }
            return drawable;
        }

        private void load(final int width, final int height, final BitmapListener listener) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = decode(read(), width, height);
                    } catch (Exception e) {
                        // an unreadable source is shown as the error drawable
                    }
                    final Bitmap result = bitmap;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener == null) return;
                            if (result != null) {
                                listener.onSuccess(result);
                            } else {
                                listener.onFail();
                            }
                        }
                    });
                }
            });
        }

        private byte[] read() throws Exception {
            if (file == null && url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                    return response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
                }
            }
            File source = file;
            if (source == null && url != null) {
                source = new File(url.startsWith("file://") ? url.substring("file://".length()) : url);
            }
            if (source == null || !source.isFile()) return null;
            RandomAccessFile in = new RandomAccessFile(source, "r");
            try {
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                return bytes;
            } finally {
                in.close();
            }
        }
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Decodes at the largest power-of-two reduction that still covers width x height. */
    static Bitmap decode(byte[] bytes, int width, int height) {
        if (bytes == null || bytes.length == 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
