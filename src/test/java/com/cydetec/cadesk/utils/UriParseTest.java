/*
 * Checks how UriParse.getPath turns a Uri into a file path. A file Uri gives its own path and null
 * gives null. A content Uri either gives the _data path its provider names or, when there is none,
 * the path of a copy of its content saved under the display name. A test ContentProvider is
 * registered at AUTHORITY in setUp, and the static sFile and sWithData fields let each test decide
 * what its query answers. setUp writes a small file that serves both as the named file and as the
 * content to copy.
 */
package com.cydetec.cadesk.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UriParseTest {

    private static final String AUTHORITY = "com.example.documents";
    /**
     * Static because Robolectric creates the provider from its class, so the provider can reach
     * test state only through the class; it is reset in setUp before each test.
     */
    private static File sFile;
    /**
     * Chooses whether the provider's query fills the _data column; each content-Uri test sets it
     * before calling getPath.
     */
    private static boolean sWithData;
    private Context context;

    /**
     * A picker's provider: it names the file in _data, or (like a document provider) only gives
     * its display name and its content.
     */
    public static class FilesProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns follow the caller's projection, so the single row matches whatever
            // getPath asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // _data is filled only while sWithData is set; otherwise it stays null, like any
                // other unlisted column, as from a provider with no file behind the Uri.
                if (MediaStore.MediaColumns.DATA.equals(projection[i]) && sWithData) {
                    row[i] = sFile.getAbsolutePath();
                } else if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
                    row[i] = "contract.pdf";
                }
            }
            cursor.addRow(row);
            return cursor;
        }

            @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        sFile = new File(context.getFilesDir(), "f1");
        try (FileOutputStream out = new FileOutputStream(sFile)) {
            out.write("%PDF-1.4 contract".getBytes(StandardCharsets.UTF_8));
        }
        // Binds FilesProvider to AUTHORITY, so the content Uris in the tests resolve to it.
        Robolectric.setupContentProvider(FilesProvider.class, AUTHORITY);
    }

    @Test
    public void fileUriGivesItsPath() {
        assertEquals("/sdcard/Download/a.pdf", UriParse.getPath(context, Uri.parse("file:///sdcard/Download/a.pdf")));
        assertNull(UriParse.getPath(context, null));
    }

    @Test
    public void contentUriGivesTheFileItsProviderNames() {
        sWithData = true;
        assertEquals(sFile.getAbsolutePath(), UriParse.getPath(context, Uri.parse("content://" + AUTHORITY + "/document/7")));
    }

    @Test
    public void contentUriWithoutAFileIsCopiedUnderItsDisplayName() throws IOException {
        sWithData = false;
        Uri uri = Uri.parse("content://" + AUTHORITY + "/document/7");
        // the provider's content, as its openFile would hand it over
        shadowOf(context.getContentResolver()).registerInputStream(uri, new FileInputStream(sFile));
        String path = UriParse.getPath(context, uri);

        // The path is passed as the failure message so a failure shows where the copy went; only
        // its last segment, the display name, is fixed.
        assertTrue(path, path.endsWith("/contract.pdf"));
        // The copy must hold the same bytes the registered stream gave, read back as UTF-8.
        assertEquals("%PDF-1.4 contract", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }
}
