/*
 * Loads remote or file images into ImageViews through the image loader with placeholder, error and
 * shape options, and saves a loaded bitmap to a file. It also works out target sizes and sized
 * image URLs. Each load method checks its source first, then either hands a configured request to
 * the loader or sets the ImageView directly. getImageViewSize and caculateInSampleSize compute
 * sizes without loading anything, and getRealImgUrl builds URLs from ImageType.
 */
package com.cydetec.cadesk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class ImageUtil {
    private ImageUtil(){
        throw new IllegalStateException("no instance");
    }

    /**
     * A null, empty or whitespace-only uri clears the image; drawable resources are resolved only
     * when a load starts.
     */
    public static void loadImageCircle(Context context, String uri, int defaultRes, int errorRes, ImageView imageView) {

        if (null != uri && !uri.trim().isEmpty()) {

            Drawable drawableDefault = context.getResources().getDrawable(defaultRes);
            Drawable drawableError =  context.getResources().getDrawable(errorRes);

            LJImageLoader.with(context).url(uri)
                    .placeHolder(drawableDefault)
                    .error(drawableError)
                    .asCircle()
                    .into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }



    /**
     * rectPixels goes to the loader's rectRoundCorner; other handling matches loadImageCircle.
     */
    public static void loadImageRoundRect(Context context, String uri, int defaultRes, int errorRes, int rectPixels, ImageView imageView) {
        if (null != uri && !uri.trim().isEmpty()) {

            Drawable drawableDefault = context.getResources().getDrawable(defaultRes);
            Drawable drawableError =  context.getResources().getDrawable(errorRes);
            LJImageLoader.with(context).url(uri)
                    .placeHolder(drawableDefault)
                    .error(drawableError)
                    .scale(1)
                    .rectRoundCorner(rectPixels)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }


    /**
     * Sets no placeholder or error drawable on the request.
     */
    public static void loadCenterCrop(Context context, String uri, ImageView imageView) {
        if (null != uri && !uri.trim().isEmpty()) {
            LJImageLoader.with(context).url(uri).scale(1)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    public static void loadCenterCrop(Context context, String uri, int defaultRes, int errorRes, ImageView imageView) {
        if (null != uri && !uri.trim().isEmpty()) {

            Drawable drawableDefault = context.getResources().getDrawable(defaultRes);
            Drawable drawableError =  context.getResources().getDrawable(errorRes);
            LJImageLoader.with(context).url(uri)
                    .placeHolder(drawableDefault)
                    .error(drawableError)
                    .scale(1)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    public static void loadCenterCrop(Context context, File file, Drawable placeholder, Drawable error, ImageView imageView) {
        // Only a null context is guarded; file, drawables and imageView go to the loader
        // unchecked.
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).file(file)
                .placeHolder(placeholder)
                .error(error)
                .scale(1)
                .into(imageView);
    }

    public static void loadCenterCrop(Context context, File file, int defaultRes, int errorRes, ImageView imageView) {
        // A null file shows the default drawable directly instead of clearing the view, unlike the
        // uri overloads of loadCenterCrop.
        if (file == null) {
            imageView.setImageDrawable(context.getResources().getDrawable(defaultRes));
        } else {
            Drawable drawableDefault = context.getResources().getDrawable(defaultRes);
            Drawable drawableError =  context.getResources().getDrawable(errorRes);
            LJImageLoader.with(context).file(file)
                    .placeHolder(drawableDefault)
                    .error(drawableError)
                    .scale(1)
                    .into(imageView);
        }
    }




    /**
     * Passes scale(3) where the loadCenterCrop methods pass scale(1). A blank uri shows the
     * default drawable rather than clearing the view.
     */
    public static void loaderCenterInside(Context context, String uri, int defaultRes, int errorRes, ImageView imageView) {
        if (null != uri && !uri.trim().isEmpty()) {
            Drawable drawableDefault = context.getResources().getDrawable(defaultRes);
            Drawable drawableError =  context.getResources().getDrawable(errorRes);
            LJImageLoader.with(context).url(uri)
                    .placeHolder(drawableDefault)
                    .error(drawableError)
                    .scale(3)
                    .into(imageView);

        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(defaultRes));
        }
    }

    /**
     * Same null-file handling as the File overload of loadCenterCrop, but with scale(3).
     */
    public static void loaderCenterInside(Context context, File file, int defaultRes, int errorRes, ImageView imageView) {
        if (file == null) {
            imageView.setImageDrawable(context.getResources().getDrawable(defaultRes));
        } else {
            Drawable drawableDefault = context.getResources().getDrawable(defaultRes);
            Drawable drawableError =  context.getResources().getDrawable(errorRes);
            LJImageLoader.with(context).file(file)
                    .placeHolder(drawableDefault)
                    .error(drawableError)
                    .scale(3)
                    .into(imageView);
        }
    }

    /**
     * Has no blank-uri check; the bitmap goes to bitmapListener instead of an ImageView.
     */
    public static void loadWithBitmapListener(Context context, String uri, Drawable placeHolder, Drawable error, SingleConfig.BitmapListener bitmapListener) {
        LJImageLoader.with(context).url(uri)
                .placeHolder(placeHolder)
                .error(error)
                .asBitmap(bitmapListener);
    }

    /**
     * The bitmap is written to dir/imgName when the loader delivers it, so dir must already exist.
     * If the write throws, the exception is printed and onFailed is called instead of onSuccess.
     */
    public static void saveImgUrlToFile(Context context, String uri, File dir, final String imgName, final Bitmap.CompressFormat format, final SaveListener listener) {
        SingleConfig.BitmapListener bitmapListener = new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Runs when the loader delivers the bitmap; an existing file of that name is
                // overwritten.
                File file = new File(dir, imgName);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // Quality 100 is the highest setting; lossless formats such as PNG ignore it.
                    bitmap.compress(format, 100, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed();
                    }
                    // Returning here skips onSuccess, so this path gives the listener only
                    // onFailed; the finally block still runs.
                    return;
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    // Reached only after the write finished without an exception.
                    listener.onSuccess(file);
                }

            }

            // A failed download reports the same onFailed as a failed write.
            @Override
            public void onFail() {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        };

        // The write is done in bitmapListener when the loader calls it, not in this method's own
        // body.
        LJImageLoader.with(context).url(uri)
                .asBitmap(bitmapListener);
    }

    public interface SaveListener {
        void onSuccess(File file);
        void onFailed();
    }



    /**
     * Returns the larger rounded side ratio, or 1 when the image fits both bounds. For example,
     * 1200x800 into 400x400 gives round(3.0)=3 and round(2.0)=2, so 3. Unlike calculateOptions in
     * BitmapUtils, it leaves options unchanged.
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        int width = options.outWidth;
        int height = options.outHeight;

        int inSampleSize = 1;

        if(width > reqWidth || height > reqHeight){
            int widthRadio = Math.round(width*1.0f / reqWidth);
            int heightRadio = Math.round(height*1.0f / reqHeight);
            inSampleSize = Math.max(widthRadio, heightRadio);
        }

        return inSampleSize;
    }

    /**
     * Plain holder for the result of getImageViewSize; its fields are package-private.
     */
    public static class ImageSize{
         int width;
         int height;
    }

    /**
     * Each side falls back in order: the laid-out size, the layout params size, the ImageView's
     * max size read by reflection, then the screen size. A step is skipped when its value is zero
     * or negative, so MATCH_PARENT and WRAP_CONTENT params fall through.
     */
    public static ImageSize getImageViewSize(ImageView imageView){
        ImageSize size = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = imageView.getWidth();
        if (width <=0 && params!=null){
            width = params.width;
        }
        if (width <=0){
            width = getImageViewFieldValue(imageView, "mMaxWidth");
        }
        if (width <=0){
            width = displayMetrics.widthPixels;
        }

        int height = imageView.getHeight();
        if (height <=0 && params!=null){
            height = params.height;
        }
        if (height <=0){
            height = getImageViewFieldValue(imageView, "mMaxHeight");
        }
        if (height <=0){
            height = displayMetrics.heightPixels;
        }

        size.width = width;
        size.height = height;
        return size;
    }

    /**
     *  获取真实图片url, 根据图片类型追加尺寸后缀
     * @param uri            原始图片 URL
     * @param type           图片类型 CHANNEL-频道, BANNER-广告图片
     */
    public static String getRealImgUrl(String uri, ImageType type) {
        // A null type throws NullPointerException at the switch.
        switch (type) {

            case BANNER:
                // For example, "img/a" as BANNER becomes "img/a.500x170.jpg".
                uri += ".500x170.jpg";
                break;
            case CHANNEL:
                uri += ".156x156.jpg";
                break;
            case BOOTPAGE:
                uri += ".540x960.jpg";
                break;
            case BOX:
                uri += ".100x100.png";
                break;
            case TREASURE_BOX:
                uri += ".72x72.png";
                break;
            case AGENTAVATAR:
                uri += ".90x90.jpg";
                break;
            case TABITEMS:
                uri += ".70x70.jpg";
                break;
            default:
                // Every current ImageType has a case, so null is returned only for a constant
                // added without one.
                uri = null;
                break;
        }
        return uri;
    }

    public enum ImageType {
        CHANNEL, BANNER, BOOTPAGE, BOX, TREASURE_BOX,AGENTAVATAR,TABITEMS
    }


    /**
     * Reads a private field declared on ImageView itself, not on the object's subclass; any lookup
     * or access failure yields 0.
     */
    private static int getImageViewFieldValue(Object object, String fieldName) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = field.getInt(object);
            // Zero, negative values and Integer.MAX_VALUE are all treated as unset and give 0, so
            // getImageViewSize moves on to the screen size.
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
            // ignored
        }
        return value;
    }
}
