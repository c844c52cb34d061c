package com.cydetec.cadesk.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.IOException;

/**------------------------------------------------------------------------------------------------
 * 提供Android系统存储相关方法的工具类。
 *------------------------------------------------------------------------------------------------*/
public final class StorageUtil {

    /**
     * Static helpers only, so the class is not meant to be instantiated.
     */
    private StorageUtil() {
    }

    private static final String TAG = StorageUtil.class.getSimpleName();
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String LINK_AD_DIR = "ad_";
    public static final String LINK_PIC = "LinkPic";

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * ("/Android/data/[app_package_name]/cache") (if card is mounted and app has appropriate permission) or
     * on device's file system depending incoming parameters.
     *
     * @param context Application context
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * ("/Android/data/[app_package_name]/cache") (if card is mounted and app has appropriate permission) or
     * on device's file system depending incoming parameters.
     *
     * @param context           Application context
     * @param preferExternal Whether prefer external location for cache
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        // The external cache is used only when the caller prefers it, the media is mounted and
        // WRITE_EXTERNAL_STORAGE is granted. Any failure falls through to internal storage.
        if (isExternalStorageAvailable(context) && preferExternal) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        // This is the last resort, a fixed internal path built from the package name. The
        // directory is not created here.
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.d(TAG, "Can't define system cache directory! '%s' will be used." + cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Returns a sub directory of the application cache directory, creating it if needed.
     *
     * @param context   Application context
     * @param cacheDir Cache directory path (e.g.: "AppCacheDir", "AppDir/cache/images")
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory(Context context, String cacheDir) {
        // This always prefers external storage. cacheDir may be nested, e.g. "AppDir/cache/images"
        // resolves to <cache root>/AppDir/cache/images.
        File appCacheDir = getCacheDirectory(context, true);
        appCacheDir = new File(appCacheDir, cacheDir);
        FileUtil.checkAndMkdirs(appCacheDir.getPath());
        return appCacheDir;
    }

    /**
     * Returns link public directory on external storage
     *
     * @param context   Application context
     * @return Filed {@link File directory}
     */
    public static File getLinkPublicDirectory(Context context, String linkPublicFileName) {
        File appFileDir;
        if (isExternalStorageAvailable(context)) {
            // This is a shared folder under the external storage root, e.g. <root>/Link/LinkPic
            // for LINK_PIC, not the app-specific directory.
            appFileDir = new File(Environment.getExternalStorageDirectory() + "/Link", linkPublicFileName);
        } else {
            appFileDir = new File(context.getFilesDir(), linkPublicFileName);
        }
        FileUtil.checkAndMkdirs(appFileDir.getPath());
        // If the directory still does not exist, the fixed internal files path is returned without
        // linkPublicFileName. Different names then all share that one directory.
        if (!appFileDir.exists()) {
            String filesDirPath = "/data/data/" + context.getPackageName() + "/files/";
            Log.d(TAG, "Can't define system file directory! '%s' will be used." + filesDirPath);
            appFileDir = new File(filesDirPath);
        }
        return appFileDir;
    }

    /**
     * Returns the Camera photo storage path
     *
     * @param context   Application context
     * @return 返回拍摄的照片的存储路径
     */
    public static String getPhoneExternalCameraPhotosPath(Context context) {
        // Returns "" rather than null when storage is unmounted or permission is missing. The
        // Camera path is not checked or created.
        if (!isExternalStorageAvailable(context)) {
            return "";
        }
        String phoneExternalDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/";
        String phoneExternalCameraPhotosPath = phoneExternalDCIM + "Camera";
        return phoneExternalCameraPhotosPath;
    }

    private static File getExternalCacheDir(Context context) {
        File dataDir = context.getExternalCacheDir();
        if (dataDir == null) {
            Log.w(TAG, "unable to get external cache dir");
            return null;
        }
        File cacheDir = new File(dataDir, "");
        // .nomedia is written only when the directory is newly created, so the media scanner skips
        // it. If writing .nomedia fails, that is logged and the directory is still returned.
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                Log.w(TAG, "Unable to create external cache directory");
                return null;
            }
            try {
                new File(cacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return cacheDir;
    }

    private static File getExternalFilesDir(Context context) {
        File dataDir = context.getExternalFilesDir(null);
        if (dataDir == null) {
            Log.w(TAG, "unable to get external files dir");
            return null;
        }
        File filesDir = new File(dataDir, "");
        if (!filesDir.exists()) {
            if (!filesDir.mkdirs()) {
                Log.w(TAG, "Unable to create external files directory");
                return null;
            }
            try {
                new File(filesDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external files directory");
            }
        }
        return filesDir;
    }

    /**
     * If getExternalStorageState throws, the state stays "" and the final check returns false.
     * Permission is consulted only once the media is mounted.
     */
    private static boolean isExternalStorageAvailable(Context context) {
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                Log.w(TAG, "The external storage is not mounted");
                return false;
            }
        } catch (NullPointerException e) {
        } catch (IncompatibleClassChangeError e) {
        }
        return Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(context);
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission also grants when an IPC caller holds the permission, not
        // only this app.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Log.e(TAG, "No external storage permission");
        return false;
    }

    /**
     * Returns application files directory. File directory will be created on external storage
     * ("/Android/data/[app_package_name]/files") (if card is mounted and app has appropriate permission) or
     * on device's file system depending incoming parameters.
     *
     * @param context                    Application context
     * @return Filed {@link File directory}
     */
    public static File getFilesDirectory(Context context) {
        // Unlike getCacheDirectory, there is no preferExternal switch. The external files dir
        // always wins when it is available.
        File appFilesDir = null;
        if (isExternalStorageAvailable(context)) {
            appFilesDir = getExternalFilesDir(context);
        }
        if (appFilesDir == null) {
            appFilesDir = context.getFilesDir();
        }
        if (appFilesDir == null) {
            String filesDirPath = "/data/data/" + context.getPackageName() + "/files/";
            Log.d(TAG, "Can't define system file directory! '%s' will be used." + filesDirPath);
            appFilesDir = new File(filesDirPath);
        }
        return appFilesDir;
    }

}
