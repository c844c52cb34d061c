/*
 * Shows a swipeable gallery of the image paths or URLs passed in the launching intent, opening at
 * a chosen page. startActivity packs the list and start index as extras, and init reads them back
 * to build a PhotoCommonAdapter and set up the ImageBrowser. The adapter's image callback loads
 * each page, and the page-change listener forwards pager events. Both forward to empty protected
 * hooks that subclasses can override, and inflateViews lets a subclass add its own views to the
 * gallery root.
 */
package com.cydetec.cadesk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.common.ui.adapter.PhotoCommonAdapter;
import com.cydetec.common.ui.view.ImageBrowser;
import com.cydetec.common.ui.view.photoview.PhotoView;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 预览
 * </p>
 */
public class PreviewActivity extends LoadingActivity {
    /**
     * Extra keys shared by startActivity and init; changing one side alone leaves init with no
     * images or the default index.
     */
    private static final String IMAGES = "images";
    private static final String INDEX = "index";
    private ImageBrowser mImageBrowser;

    /**
     * index is the page shown first; it is not range-checked here or in init.
     */
    public static void startActivity(Context context, ArrayList<String> imageUrls, int index) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putStringArrayListExtra(IMAGES, imageUrls);
        intent.putExtra(INDEX, index);
        context.startActivity(intent);
    }

    /**
     * Passed as the third argument of setPagerAdapter; subclasses override it to change whether
     * the indicator is shown.
     */
    protected boolean showIndicator() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        // Layout from the common UI module; it must contain ib_gallery_common and
        // root_gallery_common, both looked up below.
        return com.cydetec.common.ui.R.layout.common_ui_gallery_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        Toolbar toolbar = getToolbar();
        // The cast assumes the toolbar returned here is a FixedToolbar whenever the toolbar is
        // enabled.
        if (toolbar != null && enableTooleBar()) {
            ((FixedToolbar) toolbar).setTitleTextSize(18);
            toolbar.setTitle("图片详情");
        }
        mImageBrowser = (ImageBrowser) findViewById(R.id.ib_gallery_common);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        // A missing index falls back to 0, the first image.
        int startPage = intent.getIntExtra(INDEX, 0);
        List<String> images = intent.getStringArrayListExtra(IMAGES);

        // Without an image list no adapter is set and no extra views are added, so the screen
        // stays empty.
        if (images == null) {
            return;
        }

        PhotoCommonAdapter adapter = new PhotoCommonAdapter(this, images);
        adapter.setImageCallback(mImageCallback);
        mImageBrowser.setPagerAdapter(adapter, images.size(),showIndicator());
        mImageBrowser.setPagerIndex(startPage);
        mImageBrowser.setOnPageChangeListener(mPageChangeListener);

        LinkedHashMap<View, RelativeLayout.LayoutParams> map;
        map = inflateViews();
        if (map != null) {
            // Entries are inserted at child indices 0, 1, 2… in LinkedHashMap insertion order,
            // ahead of the layout's own children. For example, map {A, B} puts A at 0 and B at 1
            // and shifts the existing children to 2 and up. Entries with a null view or null
            // params are skipped and do not use up an index.
            RelativeLayout rootView = findViewById(com.cydetec.common.ui.R.id.root_gallery_common);
            int index = 0;
            for (Map.Entry<View, RelativeLayout.LayoutParams> newItem : map.entrySet()) {
                View view = newItem.getKey();
                RelativeLayout.LayoutParams params = newItem.getValue();
                if (view != null && params != null) {
                    rootView.addView(view, index++, params);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Default hook returns null, so nothing extra is added to the gallery root.
     */
    protected LinkedHashMap<View, RelativeLayout.LayoutParams> inflateViews() {
        return null;
    }

    /**
     * Empty hooks called from mImageCallback; subclasses override them to decorate or clean up
     * each page's PhotoView.
     */
    public void onItemCreated(String url, PhotoView view) {
    }

    public void onItemDestroy(String url, PhotoView view) {
    }

    /**
     * Empty hooks fed by mPageChangeListener with the pager's raw arguments.
     */
    public void onPageScrolled(int position, float positionOffset,
                                  int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Invoked by the adapter for each page it creates or destroys; it picks the image source from
     * the path and then calls the overridable hook.
     */
    private PhotoCommonAdapter.ImageCallback mImageCallback = new PhotoCommonAdapter.ImageCallback() {
        @Override
        public void onItemInstantiate(String path, PhotoView photoView) {
            File imageFile = new File(path);
            // Local files are loaded directly, anything else is treated as a URL
            (imageFile.isFile() && imageFile.exists()
                    ? LJImageLoader.with(PreviewActivity.this).file(imageFile)
                    : LJImageLoader.with(PreviewActivity.this).url(Uri.parse(path).toString()))
                    .placeHolder(UIUtils.getDrawable(R.drawable.icon_store_pic_default))
                    .error(UIUtils.getDrawable(R.drawable.icon_store_pic_default))
                    .scale(1)
                    .into(photoView);
            // Called right after the load request is set up, with the same path the adapter
            // supplied.
            onItemCreated(path, photoView);
        }

        @Override
        public void onItemDestroy(String path, PhotoView photoView) {
            PreviewActivity.this.onItemDestroy(path, photoView);
        }
    };
    /**
     * Passes all three pager events unchanged to the activity's overridable methods.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            PreviewActivity.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            PreviewActivity.this.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            PreviewActivity.this.onPageScrollStateChanged(state);
        }
    };
}
