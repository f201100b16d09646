/*
 * Surface that the camera preview is drawn on; getSurfaceHolder exposes the holder that
 * CameraInterface.doStartPreview takes.
 */
package com.synebex.camera.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview surface of CameraActivity.
 */
public class CameraSurfaceView extends SurfaceView {

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Camera preview needed the push-buffer type on old Android versions, and newer versions
        // ignore it.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }
}
