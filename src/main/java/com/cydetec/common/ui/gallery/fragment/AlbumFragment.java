/*
 * onCreateView reads the limit and mode from the arguments, remembers the toolbar's title, builds
 * a RecyclerView as the whole view, loads the albums on the main thread and shows the album list.
 * That one RecyclerView switches between a linear album list and a four-column grid by swapping
 * its layout manager and adapter. mImages records which of the two is showing. mSelected is shared
 * by every grid: a tap updates it, rebinds the grid to renumber the badges and reports the new
 * count. Thumbnails are decoded on a shared two-thread pool and posted back to the main thread.
 */
package com.cydetec.common.ui.gallery.fragment;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.ui.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The album picker. It lists the device's images from MediaStore by album (bucket), newest
 * first, with "全部图片" holding all of them; an album opens as a grid. In multi-select mode a tap
 * selects or unselects a picture, up to maxCount, and backWithResult() reports the chosen paths in
 * the order they were chosen; otherwise a tap reports that picture at once. Chosen pictures stay
 * chosen across albums.
 */
public class AlbumFragment extends Fragment {

    private static final String KEY_MAX_COUNT = "max_count";
    private static final String KEY_MULTI_SELECT = "multi_select";
    private static final String ALL_IMAGES = "全部图片";
    private static final String OTHER_IMAGES = "其他";
    private static final int GRID_SPAN = 4;
    /**
     * Static, so it is shared by every instance, and at most two thumbnails decode at once across
     * all of them.
     */
    private static final ExecutorService sDecoder = Executors.newFixedThreadPool(2);

    private int mMaxCount;
    private boolean mMultiSelect;
    private Toolbar mToolbar;
    private CharSequence mTitle;
    private OnSelectListener mSelectListener;
    private RecyclerView mRecyclerView;
    /**
     * Insertion-ordered: ALL_IMAGES comes first, then each album in the order its newest picture
     * appears in the query.
     */
    private final Map<String, List<String>> mAlbums = new LinkedHashMap<>();
    /**
     * In the order chosen; a picture's index plus one is its badge number.
     */
    private final List<String> mSelected = new ArrayList<>();
    /**
     * The pictures of the album shown as a grid; null while the albums are listed.
     */
    private List<String> mImages;

    public interface OnSelectListener {
        void onSelect(List<String> list);

        void onSelectChange(int selectCount);
    }

    /**
     * toolbar, if given, shows the open album's name as its title.
     */
    public static AlbumFragment newInstance(int maxCount, boolean multiSelect, Toolbar toolbar) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MAX_COUNT, maxCount);
        args.putBoolean(KEY_MULTI_SELECT, multiSelect);
        fragment.setArguments(args);
        // The toolbar is kept in a field, not in the arguments, so a fragment the system recreates
        // has no toolbar.
        fragment.mToolbar = toolbar;
        return fragment;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the fragment picks a single picture with a limit of 1.
        mMaxCount = args == null ? 1 : args.getInt(KEY_MAX_COUNT, 1);
        mMultiSelect = args != null && args.getBoolean(KEY_MULTI_SELECT);
        mTitle = mToolbar == null ? null : mToolbar.getTitle();
        // a toolbar that centres its title in a view of its own (as FixedToolbar does) leaves getTitle() null
        for (int i = 0; mTitle == null && mToolbar != null && i < mToolbar.getChildCount(); i++) {
            // The loop ends as soon as mTitle is set, so the first TextView child supplies the
            // title.
            if (mToolbar.getChildAt(i) instanceof TextView) {
                mTitle = ((TextView) mToolbar.getChildAt(i)).getText().toString();
            }
        }
        mRecyclerView = new RecyclerView(inflater.getContext());
        // The MediaStore query runs on the main thread, before the view is returned.
        loadAlbums();
        showAlbums();
        return mRecyclerView;
    }

    /**
     * Reports the chosen paths (possibly none) to the listener.
     */
    public void backWithResult() {
        if (mSelectListener != null) {
            // Passes a copy, so later taps do not change the list the listener holds.
            mSelectListener.onSelect(new ArrayList<>(mSelected));
        }
    }

    /**
     * Back from an album's grid returns to the album list and returns true; on the list it
     * returns false, so the host closes.
     */
    public boolean onBackPress() {
        if (mImages == null) {
            return false;
        }
        showAlbums();
        return true;
    }

    private void loadAlbums() {
        mAlbums.clear();
        List<String> all = new ArrayList<>();
        // Put in first so it heads the list; if the query fails or finds nothing, the list shows
        // this one empty album.
        mAlbums.put(ALL_IMAGES, all);
        // Sorted by DATE_ADDED descending, so each list starts with its newest picture, which
        // serves as the album cover.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                String bucket = cursor.getString(1);
                if (bucket == null) {
                    // Rows with no bucket name are grouped under OTHER_IMAGES.
                    bucket = OTHER_IMAGES;
                }
                // Every picture goes into both ALL_IMAGES and its own album, so the "all" count
                // equals the sum of the other albums.
                all.add(path);
                List<String> album = mAlbums.get(bucket);
                if (album == null) {
                    album = new ArrayList<>();
                    mAlbums.put(bucket, album);
                }
                album.add(path);
            }
        } finally {
            // Closed even when a read throws.
            cursor.close();
        }
    }

    private void showAlbums() {
        // List mode is marked first, so onBackPress returns false from here on.
        mImages = null;
        if (mToolbar != null) {
            // Restores the title saved in onCreateView.
            mToolbar.setTitle(mTitle);
        }
        // A snapshot of the album names in map order; adapter positions index into it.
        final List<String> names = new ArrayList<>(mAlbums.keySet());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_ui_album_bucket_item, parent, false));
            }

            @Override
            public void onBindViewHolder(final Holder holder, int position) {
                final String name = names.get(position);
                // This list drives both the count label (the number followed by 张) and the cover,
                // which is its first, newest picture.
                List<String> images = mAlbums.get(name);
                ((TextView) holder.itemView.findViewById(R.id.tv_album_name)).setText(name);
                ((TextView) holder.itemView.findViewById(R.id.tv_album_count)).setText(images.size() + "张");
                // An empty album passes null, which clears the cover.
                loadThumbnail((ImageView) holder.itemView.findViewById(R.id.iv_album_cover), images.isEmpty() ? null : images.get(0));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImages(name);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return names.size();
            }
        });
    }

    private void showImages(String album) {
        // The map's own list, not a copy.
        mImages = mAlbums.get(album);
        if (mToolbar != null) {
            mToolbar.setTitle(album);
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), GRID_SPAN));
        mRecyclerView.setAdapter(new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_ui_album_image_item, parent, false);
                // Before the first layout the parent's width can be 0, so the screen width is used
                // instead. Cells are square, e.g. 1080px / 4 gives 270px tall.
                int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
                view.getLayoutParams().height = width / GRID_SPAN;
                return new Holder(view);
            }

            @Override
            public void onBindViewHolder(final Holder holder, int position) {
                final String path = mImages.get(position);
                // -1 when the picture is not chosen. e.g. the third chosen picture has index 2 and
                // shows badge "3".
                int index = mSelected.indexOf(path);
                TextView check = (TextView) holder.itemView.findViewById(R.id.tv_album_check);
                check.setVisibility(mMultiSelect ? View.VISIBLE : View.GONE);
                check.setSelected(index >= 0);
                check.setText(index >= 0 ? String.valueOf(index + 1) : "");
                loadThumbnail((ImageView) holder.itemView.findViewById(R.id.iv_album_image), path);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClick(path);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mImages.size();
            }
        });
    }

    private void onImageClick(String path) {
        if (!mMultiSelect) {
            // In single mode the pick replaces any earlier one and is reported at once, with no
            // badge update.
            mSelected.clear();
            mSelected.add(path);
            backWithResult();
            return;
        }
        // remove returns true when the picture was already chosen, so that tap unselects it;
        // otherwise the tap adds it unless the limit is reached.
        if (!mSelected.remove(path)) {
            // e.g. with maxCount 3 and three pictures chosen, a fourth only shows the toast, while
            // tapping a chosen one frees a slot.
            if (mSelected.size() >= mMaxCount) {
                Toast.makeText(getContext(), "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(path);
        }
        // The whole grid rebinds because unselecting one picture shifts the badge numbers of every
        // picture chosen after it.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        if (mSelectListener != null) {
            mSelectListener.onSelectChange(mSelected.size());
        }
    }

    /**
     * Decodes a small copy of the picture off the main thread; a view rebound meanwhile to another
     * picture ignores the result.
     */
    private static void loadThumbnail(final ImageView imageView, final String path) {
        // The tag records which path this view wants now, and is checked when the decoded bitmap
        // arrives.
        imageView.setTag(path);
        // Clears the old picture so a recycled cell does not show its previous image while the new
        // one loads.
        imageView.setImageDrawable(null);
        if (path == null) {
            return;
        }
        // The target edge is one grid cell at screen width, e.g. 1080 / 4 = 270px, kept at least 1
        // so the sizing loop always ends.
        final int size = Math.max(imageView.getResources().getDisplayMetrics().widthPixels / GRID_SPAN, 1);
        // Bound to the main looper so the result can be posted back to the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        sDecoder.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Reads only the dimensions, without allocating pixels.
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = 1;
                // Doubles the sample size while both halved dimensions still reach size, so each
                // decoded side stays at least size. e.g. a 4000×3000 file with size 270 goes 1, 2,
                // 4, 8 and stops, because 4000/16 = 250 is below 270; it decodes at 500×375.
                while (options.outWidth / (options.inSampleSize * 2) >= size
                        && options.outHeight / (options.inSampleSize * 2) >= size) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag check drops a bitmap whose cell has since been rebound to
                        // another picture. A null bitmap from an unreadable file leaves the cell
                        // empty.
                        if (bitmap != null && path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
