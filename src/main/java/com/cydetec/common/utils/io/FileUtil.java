/*
 * File helpers: a byte-for-byte copy that first prepares the destination folder, and a folder
 * check that creates missing folders.
 */
package com.cydetec.common.utils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Copies src over dest, creating dest's folder when missing.
     */
    public static void copy(File src, File dest) throws IOException {
        // A dest without a folder part has a null parent and is written to the current directory.
        File parent = dest.getParentFile();
        if (parent != null) {
            checkAndMkdirs(parent.getPath());
        }
        // The nested try blocks close src even when opening dest throws, and close dest before src
        // on every path.
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 only at the end of the file; each pass writes just the len bytes
                // read.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Creates the folder and its parents when it does not exist yet.
     */
    public static boolean checkAndMkdirs(String dirPath) {
        File dir = new File(dirPath);
        // Returns true when the folder already exists or was made. It returns false when a plain
        // file has that path or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }
}
