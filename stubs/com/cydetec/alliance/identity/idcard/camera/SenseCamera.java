// Stand-in for the host's ID-card camera (com.cydetec.alliance.identity; the camera is a device
// that can't be had here): it keeps the requested preview size and the frame callback; no frames
// come.
package com.cydetec.alliance.identity.idcard.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Size;

public class SenseCamera {
    private final Size previewSize;
    private Camera.PreviewCallback previewCallback;

    private SenseCamera(Size previewSize) {
        this.previewSize = previewSize;
    }

    public void setOnPreviewFrameCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getRotationDegrees() {
        return 0;
    }

    public static class Builder {
        private int width = 640;
        private int height = 480;

        public Builder(Activity activity) {
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public SenseCamera build() {
            return new SenseCamera(new Size(width, height));
        }
    }
}
