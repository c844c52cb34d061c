/*
 * Full-screen pager for local image files. The launcher passes a list of file paths and a start
 * position. init wraps the paths in a PhotoCommonAdapter whose callback loads each page's file
 * into its PhotoView as the page is created, then opens the browser at the given index with the
 * page dots hidden.
 */
package com.cydetec.cadesk.activity;

import android.content.Context;
import android.content.Intent;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.common.ui.adapter.PhotoCommonAdapter;
import com.cydetec.common.ui.view.ImageBrowser;
import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

public class PicturePreviewActivity extends BaseActivity {
    private static final String DATA_LIST = "data_list";
    private static final String PAGE_INDEX = "page_index";
    private static final String TITLE_TEXT = "title_text";
    private ImageBrowser imageBrowser;
    private List<String> imagePaths;
    private int pageIndex;

    /**
     * position becomes the initial page, and each entry in imagePaths is later opened as a File.
     */
    public static void startActivity(Context context, int position, ArrayList<String> imagePaths) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putStringArrayListExtra(DATA_LIST, imagePaths);
        intent.putExtra(PAGE_INDEX, position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_picture_preview_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        imageBrowser = (ImageBrowser) findViewById(R.id.imageBrowser);
        imageBrowser.setPointsVisible(false);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        imagePaths = intent.getStringArrayListExtra(DATA_LIST);
        // Without the extra, the browser opens at the first image.
        pageIndex = intent.getIntExtra(PAGE_INDEX, 0);
        PhotoCommonAdapter adapter = new PhotoCommonAdapter(this, imagePaths);
        adapter.setImageCallback(new PhotoCommonAdapter.ImageCallback() {
            @Override
            public void onItemInstantiate(String path, PhotoView photoView) {
                // Each path is wrapped in a File, so entries must be filesystem paths.
                LJImageLoader.with(PicturePreviewActivity.this).file(new File(path)).into(photoView);
            }

            @Override
            public void onItemDestroy(String path, PhotoView photoView) {
            }
        });
        // The page count comes from the adapter, and the index is set after the adapter so there
        // are pages to select.
        imageBrowser.setPagerAdapter(adapter, adapter.getCount(), false);
        imageBrowser.setPagerIndex(pageIndex);
    }
}
