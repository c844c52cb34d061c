// Stand-in for the host's ID-card camera preview view (com.cydetec.alliance.identity; the camera
// is a device that can't be had here): a plain blank view that starts and stops without a camera.
package com.cydetec.alliance.identity.idcard.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

public class SenseCameraPreview extends View {
    private StartListener startListener;
    private SenseCamera camera;

    public SenseCameraPreview(Context context) {
        super(context);
    }

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    public void start(SenseCamera camera) throws IOException {
        this.camera = camera;
    }

    public void stop() {
    }

    public void release() {
        camera = null;
    }

    /** The rect scaled from this view's size to the camera's preview size. */
    public Rect convertViewRectToCameraPreview(Rect rect) {
        if (camera == null || getWidth() == 0 || getHeight() == 0) {
            return new Rect(rect);
        }
        float sx = (float) camera.getPreviewSize().getWidth() / getWidth();
        float sy = (float) camera.getPreviewSize().getHeight() / getHeight();
        return new Rect((int) (rect.left * sx), (int) (rect.top * sy), (int) (rect.right * sx), (int) (rect.bottom * sy));
    }

    public interface StartListener {
        void onFail();
    }
}
