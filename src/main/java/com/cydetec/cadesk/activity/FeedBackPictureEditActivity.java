/*
 * Lets the user mark up a screenshot before sending feedback. The image path, module name and url
 * come from the launching Intent, and the image is decoded into a DrawingImageView; the toolbar
 * undo button calls the view's redo(). The next button renders the view to a bitmap and saves it
 * as a PNG in a dedicated external-cache folder. It then opens FeedBackActivity for a result,
 * forwarding the module name and url, and a RESULT_OK reply closes this screen too.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.config.Config;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.utils.BitmapUtils;
import com.cydetec.cadesk.widget.DrawingImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FeedBackPictureEditActivity extends BaseActivity {

    /**
     * Request code for FeedBackActivity; onActivityResult here does not compare it.
     */
    public static final int CODE_FEEDBACK = 1;

    private String picturePath;
    private String moduleName;
    private String url;
    private DrawingImageView pictureIv;

    @Override
    protected int getLayoutRes() {
        return R.layout.act_feedback_pic_edit_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        ToastWrapperUtil.toast("可对图片进行标注哦~");
        picturePath = getIntent().getStringExtra("screen_shot_path");
        // "module_name" and "url" equal FeedBackActivity.KEY_MODULE_NAME and KEY_URL, so these
        // values pass straight through to the feedback screen.
        moduleName = getIntent().getStringExtra("module_name");
        url = getIntent().getStringExtra("url");
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("截图编辑");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#243238"));
        toolbar.inflateMenu(R.menu.menu_draw_next);
        MenuItem next = toolbar.getMenu().findItem(R.id.menu_next);
        TextView tv_next = (TextView) next.getActionView().findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行数据缓存
                goToFeedBack();
            }
        });
        MenuItem undo = toolbar.getMenu().findItem(R.id.menu_undo);
        TextView tv_undo = (TextView) undo.getActionView().findViewById(R.id.tv_undo);
        tv_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pictureIv is assigned further down, but this listener only runs on a click after
                // initView has finished.
                pictureIv.redo();
            }
        });

        pictureIv = (DrawingImageView) findViewById(R.id.iv_picture);

        // With no path the view stays empty; goToFeedBack still renders whatever the view shows.
        if (!TextUtils.isEmpty(picturePath)) {
            Bitmap pictureBitmap = BitmapFactory.decodeFile(picturePath);
            pictureIv.setImageBitmap(pictureBitmap);
        }

    }

    private void goToFeedBack() {
        // Rendering the view rather than re-reading the file captures the user's markings together
        // with the screenshot.
        Bitmap bitmap = BitmapUtils.loadBitmapFromView(pictureIv);
        if (bitmap != null) {
            File cacheFile = new File(Config.getContext().getExternalCacheDir(), "cadesk-feedback");
            try {
                // The folder is emptied and recreated on every save, so it holds only the latest
                // screenshot. Files are deleted one level deep before the folder itself is
                // removed.
                if (cacheFile.exists()) {
                    File[] list = cacheFile.listFiles();
                    for (File file : list) {
                        file.delete();
                    }
                    cacheFile.delete();
                }
                cacheFile.mkdir();
                // A millisecond timestamp in the name gives each save a distinct path.
                File saveFile = new File(cacheFile, "cadesk_screenshot_feedback_" + System.currentTimeMillis() + ".png");
                FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // Started for a result so this editor can close once feedback is sent. On an
                // IOException the catch is empty and FeedBackActivity is not opened.
                FeedBackActivity.startForResult(this, saveFile.getAbsolutePath(),moduleName,url, CODE_FEEDBACK);
            } catch (IOException e) {
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes the editor; any other result leaves it open, so backing out of the
        // feedback screen returns here.
        if(resultCode==Activity.RESULT_OK){
            finish();
        }
    }


}
