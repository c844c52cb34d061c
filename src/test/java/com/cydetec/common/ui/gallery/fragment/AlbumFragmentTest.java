/*
 * Checks AlbumFragment against a fake MediaStore. It lists an "all pictures" entry and one entry
 * per album, and opens an album on click, showing the album's name in the toolbar. It lets at most
 * two pictures be chosen and shows their order, keeps the choice when going back to the albums,
 * and reports the chosen paths through its listener. setUp registers the provider at
 * MediaStore.AUTHORITY, hosts the fragment in a plain activity, and lays its RecyclerView out by
 * hand. The click helper lays the list out again after each click, so view holders exist for the
 * new state.
 */
package com.cydetec.common.ui.gallery.fragment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.common.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {

    /**
     * The device's images, newest first, as MediaStore answers: path and album.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Four images in two albums, listed newest first: three in Camera and one in Screenshots.
         */
        static final String[][] IMAGES = {
                {"/sdcard/DCIM/Camera/c3.jpg", "Camera"},
                {"/sdcard/Pictures/Screenshots/s1.png", "Screenshots"},
                {"/sdcard/DCIM/Camera/c2.jpg", "Camera"},
                {"/sdcard/DCIM/Camera/c1.jpg", "Camera"},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query returns all four images whatever its selection or sort order, filling
            // only the path and album columns that were asked for.
            for (String[] image : IMAGES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (MediaStore.Images.Media.DATA.equals(projection[i])) {
                        row[i] = image[0];
                    } else if (MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(projection[i])) {
                        row[i] = image[1];
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    /**
     * Each list that onSelect reports, in order.
     */
    private final List<List<String>> selections = new ArrayList<>();
    /**
     * Each count that onSelectChange reports, in order.
     */
    private final List<Integer> counts = new ArrayList<>();
    private Toolbar toolbar;
    private AlbumFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An AppCompat theme, because the Toolbar reads AppCompat attributes.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        FrameLayout root = new FrameLayout(activity);
        // The root takes android.R.id.custom so the fragment transaction can place the fragment in
        // it.
        root.setId(android.R.id.custom);
        toolbar = new Toolbar(activity);
        toolbar.setTitle("相册");
        activity.setContentView(root);
        // Allows at most 2 pictures; the toolbar is passed in so the fragment can change its
        // title.
        fragment = AlbumFragment.newInstance(2, true, toolbar);
        fragment.setSelectListener(new AlbumFragment.OnSelectListener() {
            @Override
            public void onSelect(List<String> list) {
                selections.add(list);
            }

            @Override
            public void onSelectChange(int selectCount) {
                counts.add(selectCount);
            }
        });
        // commitNow adds the fragment at once, so getView is ready on the next line.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.custom, fragment).commitNow();
        // The fragment's root view is the RecyclerView itself.
        list = (RecyclerView) fragment.getView();
        layout();
    }

    private void layout() {
        // Idle first, so work posted by the fragment finishes before the list is measured.
        ShadowLooper.idleMainLooper();
        // The raw values 1000 and 2000 are read as UNSPECIFIED specs with those sizes; laying out
        // to the same size binds holders for the positions the test reads.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
    }

    private void click(int position) {
        // Assumes a holder exists at this position; the layout that follows rebuilds the holders
        // for the new state.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        layout();
    }

    private String text(int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheAlbumsAndReportsThePicturesChosenInOrder() {
        // One "all pictures" row plus the Camera and Screenshots albums.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("全部图片", text(0, R.id.tv_album_name));
        assertEquals("4张", text(0, R.id.tv_album_count));
        assertEquals("Camera", text(1, R.id.tv_album_name));
        assertEquals("3张", text(1, R.id.tv_album_count));

        click(1); // Camera: c3, c2, c1
        assertEquals("Camera", toolbar.getTitle().toString());
        // Inside Camera, positions 0, 1 and 2 are c3, c2 and c1, so c1 becomes the first choice
        // and c3, on the next line, the second.
        click(2);
        click(0);
        click(1); // a third picture is refused: at most 2
        // c3 shows 2, its place in the choice; c2 was refused, so it shows nothing.
        assertEquals("2", text(0, R.id.tv_album_check));
        assertEquals("", text(1, R.id.tv_album_check));
        click(0); // unchosen again

        assertTrue(fragment.onBackPress()); // back to the albums, the choice kept
        layout();
        assertEquals("相册", toolbar.getTitle().toString());
        // Screenshots holds only s1, which becomes the second choice after c1.
        click(2); // Screenshots
        click(0);
        fragment.backWithResult();

        // c1 gives 1, c3 gives 2, the refused click gives nothing, unchoosing c3 gives 1, and s1
        // gives 2.
        assertEquals(Arrays.asList(1, 2, 1, 2), counts);
        // The result keeps the choice order, c1 first and then s1.
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c1.jpg", "/sdcard/Pictures/Screenshots/s1.png"), selections.get(0));
        // The first back press leaves Screenshots for the album list; the second has nothing left
        // to handle and returns false.
        assertTrue(fragment.onBackPress());
        assertFalse(fragment.onBackPress());
    }
}
