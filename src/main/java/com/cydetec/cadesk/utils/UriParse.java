/*
 * getPath sorts Uris by scheme and asks the content resolver for a column through queryString. If
 * that gives no readable file, it falls back to copyToCache, which copies the content into a cache
 * subfolder. Both helpers return null rather than throw on failure, and queryString always closes
 * its cursor.
 */
package com.cydetec.cadesk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file's Uri (ACTION_GET_CONTENT) into a local file path that can be uploaded.
 */
public class UriParse {

    /**
     * A file Uri gives its path. A content Uri gives the file named by its _data column when that
     * file can be read; otherwise (document providers, other apps' files) its content is copied
     * into the cache under its display name, so the suffix is kept, and the copy's path is
     * returned. Returns null when the Uri is null or its content can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Any other scheme, and a Uri with no scheme, gives null.
            return null;
        }
        String data = queryString(context, uri, MediaStore.MediaColumns.DATA);
        if (!TextUtils.isEmpty(data) && new File(data).canRead()) {
            return data;
        }
        return copyToCache(context, uri);
    }

    private static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // A missing column or an empty cursor both give null.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // a provider may reject the column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            // With no display name the last path segment is used; if that is null too,
            // String.valueOf turns it into the name "null".
            name = uri.getLastPathSegment();
        }
        File dir = new File(context.getCacheDir(), "uri-parse");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // getName keeps only the last part, so a name like "a/b.pdf" is written as b.pdf inside
        // uri-parse; picking the same name again overwrites the earlier copy.
        File file = new File(dir, new File(String.valueOf(name)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8192-byte chunks: a 20,000-byte file takes reads of 8192, 8192 and 3616
            // bytes before -1.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Deletes whatever was written before the failure.
            file.delete();
            return null;
        }
    }
}
