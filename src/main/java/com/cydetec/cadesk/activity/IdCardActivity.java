/*
 * Scans an ID card with the camera through the SenseID OCR SDK and returns the front image path,
 * name and number to the caller. initView builds the overlay, the preview and a 640x480
 * SenseCamera. init copies the model and license files from assets into FILES_PATH, and
 * onPostCreate passes those paths to IdCardApi.init and sets the scan options. onResume starts the
 * preview and registers this class as the frame callback, so each frame goes to
 * IdCardApi.inputScanImage. The SDK's answers reach mListener, which saves the card image under
 * ALLIANCE_STORE and sets the result. onPause stops and releases the SDK and the camera and then
 * finishes, so the screen never survives leaving the foreground.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.identity.base.LibConfig;
import com.cydetec.alliance.identity.idcard.camera.SenseCamera;
import com.cydetec.alliance.identity.idcard.camera.SenseCameraPreview;
import com.cydetec.alliance.identity.idcard.view.OverlayView;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.common.utils.base.BitmapUtil;
import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;
import com.sensetime.senseid.sdk.ocr.id.IdCardApi;
import com.sensetime.senseid.sdk.ocr.id.IdCardInfo;
import com.sensetime.senseid.sdk.ocr.id.OnIdCardScanListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IdCardActivity extends BaseActivity implements SenseCameraPreview.StartListener, Camera.PreviewCallback {

    /**
     * Worked out once, when the class loads, from LibConfig's host context, so that context must
     * already be set before this class is first used. Both the model and the license are copied
     * here and read back by IdCardApi.init.
     */
    protected static final String FILES_PATH = LibConfig.getHostContext().getFilesDir().getPath() + "/sensetime/";
    protected static final String MODEL_FILE_NAME = "SenseID_Ocr_Idcard.model";
    protected static final String LICENSE_FILE_NAME = "SenseID_OCR.lic";

    public static final String SENSE_API_KEY = "YOUR_SENSE_API_KEY";
    public static final String SENSE_API_SECRET = "YOUR_SENSE_API_SECRET";

    /**
     * This is only the requested preview size; onPreviewFrame reads the actual size from
     * mCamera.getPreviewSize().
     */
    protected static final int DEFAULT_PREVIEW_WIDTH = 640;
    protected static final int DEFAULT_PREVIEW_HEIGHT = 480;

    protected SenseCameraPreview mCameraPreview;
    protected SenseCamera mCamera;
    protected int mScanMode = 2;
    /**
     * mScanMode, mScanSide and mKeyRequires are passed to IdCardApi.setScanOptions. mScanSide also
     * picks the overlay tip in initView.
     */
    protected int mScanSide = 1;

    protected int mKeyRequires = 0xFF;
    protected View mLoadingView = null;
    protected OverlayView mOverlayView = null;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, IdCardActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_id_card_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        mOverlayView = (OverlayView) findViewById(R.id.overlay);
        // 扫描面：0 自动，1 正面，其他为反面
        mOverlayView.setText(
                mScanSide == 0 ? R.string.pl_scan_tip_auto : mScanSide == 1 ? R.string.pl_scan_tip_front : R.string.pl_scan_tip_back,
                -1);
        mLoadingView = findViewById(R.id.pb_loading);
        mCameraPreview = (SenseCameraPreview) findViewById(R.id.camera_preview);
        mCameraPreview.setStartListener(this);
        // The camera is only built here and is not started until onResume hands it to the preview.
        mCamera = new SenseCamera.Builder(this).setRequestedPreviewSize(DEFAULT_PREVIEW_WIDTH, DEFAULT_PREVIEW_HEIGHT).build();
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("身份证认证");
    }

    @Override
    protected void init() {
        super.init();
        File fileDir = new File(FILES_PATH);
        // The result of mkdirs is ignored here, but copyAssetsToFile checks the parent directory
        // again before writing.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        copyAssetsToFile(LibConfig.getContext(), MODEL_FILE_NAME, FILES_PATH + MODEL_FILE_NAME);
        copyAssetsToFile(LibConfig.getContext(), LICENSE_FILE_NAME, FILES_PATH + LICENSE_FILE_NAME);
    }

    /**
     * Copies an asset to a file path. Any existing target is deleted first, so every call writes a
     * fresh copy. If the delete or mkdirs fails, it returns without copying. An IOException is
     * printed and not rethrown, so the caller cannot tell that the copy failed. The streams are
     * closed in finally.
     */
    protected void copyAssetsToFile(Context context, String fileNameInAssets, String file) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File desc = new File(file);
            if (desc.exists()) {
                boolean result = desc.delete();
                if (!result) {
                    return;
                }
            } else {
                File parentFile = desc.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    boolean result = parentFile.mkdirs();
                    if (!result) {
                        return;
                    }
                }
            }
            is = context.getResources().getAssets().open(fileNameInAssets);
            fos = new FileOutputStream(file);
            int byteCount = 0;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, so the loop stops there; each pass copies at most
            // 1024 bytes.
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != is) is.close();
                if (null != fos) fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // If start throws, the exception is only printed and no frame callback is registered,
            // so no frames reach the SDK.
            mCameraPreview.start(mCamera);
            mCamera.setOnPreviewFrameCallback(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The SDK is stopped and released before the camera preview is torn down.
        IdCardApi.stop();
        IdCardApi.release();

        mCameraPreview.stop();
        mCameraPreview.release();
        mLoadingView.setVisibility(View.GONE);

        // Finishing on every pause means that coming back restarts the whole flow. The isFinishing
        // check avoids calling finish a second time when the activity is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // mListener is a field initializer, so it is already set by the time onPostCreate runs.
        // The file paths must point at the copies made in init.
        IdCardApi.init(FILES_PATH + LICENSE_FILE_NAME,
                FILES_PATH + MODEL_FILE_NAME,
                SENSE_API_KEY,
                SENSE_API_SECRET, mListener);
        IdCardApi.setScanOptions(mScanMode, mScanSide, mKeyRequires);
    }

    /**
     * Receives SDK results; onOnlineCheckBegin may arrive off the UI thread, so it posts its UI
     * change with runOnUiThread.
     */
    private OnIdCardScanListener mListener = new OnIdCardScanListener() {
        @Override
        public void onOnlineCheckBegin() {
            // 在线接口调用前触发
            // 该回调不是UI线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onSuccess(String s, IdCardInfo idCardInfo) {
            // The result is set only when a front image exists. This path does not call finish, so
            // the result reaches the caller when the activity later finishes, for example in
            // onPause.
            if (idCardInfo != null) {
                // The image always goes to files/ALLIANCE_STORE/front.png, so each scan overwrites
                // the previous one.
                String dirPath = getFilesDir().getAbsolutePath()
                        + File.separator + "ALLIANCE_STORE"
                        + File.separator;
                if (idCardInfo.getFrontImage() != null) {
                    BitmapUtil.saveBitmapToFile(dirPath, "front.png", idCardInfo.getFrontImage(), null);
                    Intent intent = new Intent();
                    intent.putExtra("front", dirPath + "front.png");
                    intent.putExtra("name", idCardInfo.getName());
                    intent.putExtra("number", idCardInfo.getNumber());
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        }

        @Override
        public void onError(String errorInfo, ResultCode resultCode) {
            // No setResult is made here, so unless an earlier callback set one, the caller
            // receives RESULT_CANCELED.
            ToastWrapperUtil.toast("识别失败，请退出重试");
            finish();
        }

        @Override
        public void onOneSideSuccess(IdCardInfo idCardInfo) {
            if (idCardInfo != null) {
                String dirPath = getFilesDir().getAbsolutePath()
                        + File.separator + "ALLIANCE_STORE"
                        + File.separator;
                if (idCardInfo.getFrontImage() != null) {
                    // The same extras as onSuccess are set ("front" path, "name", "number"), but
                    // here the activity finishes at once.
                    BitmapUtil.saveBitmapToFile(dirPath, "front.png", idCardInfo.getFrontImage(), null);
                    Intent intent = new Intent();
                    intent.putExtra("front", dirPath + "front.png");
                    intent.putExtra("name", idCardInfo.getName());
                    intent.putExtra("number", idCardInfo.getNumber());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    };

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Each frame is sent with the overlay's card rectangle converted into camera-preview
        // coordinates, together with the preview size and rotation, so the SDK works on the area
        // the user sees boxed.
        IdCardApi.inputScanImage(this, data,
                mCamera.getPreviewSize(),
                mCameraPreview.convertViewRectToCameraPreview(mOverlayView.getCardRect()),
                mCamera.getRotationDegrees());
    }

    /**
     * Shows the same failure toast as onError and closes without setting a result.
     */
    public void onFail() {
        ToastWrapperUtil.toast("识别失败，请退出重试");
        finish();
    }
}
