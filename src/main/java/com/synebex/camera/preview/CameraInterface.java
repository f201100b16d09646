/*
 * Singleton that holds the one open device camera for the camera screen. The expected order is
 * doOpenCamera, then doStartPreview with the preview surface, then doTakePicture, and finally
 * doStopCamera to release the camera. Results go out as ComData.ACTION_CAMERA broadcasts, while
 * the captured bitmap itself is handed over in the static ComData.tempPic.
 */
package com.synebex.camera.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.synebex.utils.ComData;

import org.xutils.x;

import java.io.IOException;

/**
 * Drives the device camera for CameraActivity and reports through ComData.ACTION_CAMERA broadcasts:
 * ComValue_Open once the camera is open, ComValue_TakePic once a shot is in ComData.tempPic.
 */
public class CameraInterface {
    private static final String TAG = "CameraInterface";
    private static CameraInterface instance;
    private Camera mCamera;

    public static synchronized CameraInterface getInstance() {
        if (instance == null) {
            instance = new CameraInterface();
        }
        return instance;
    }

    public void doOpenCamera() {
        try {
            if (mCamera == null) {
                // Opening only when mCamera is null keeps a second call from opening the camera
                // again, though the open broadcast is still sent.
                mCamera = Camera.open();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            // On failure nothing is broadcast, so listeners never hear that the camera opened.
            return;
        }
        send(ComData.ComValue_Open);
    }

    /**
     * previewRate is height/width of the screen; the preview size closest to it is used.
     */
    public void doStartPreview(SurfaceHolder holder, float previewRate) {
        // Does nothing until doOpenCamera has succeeded.
        if (mCamera == null) return;
        try {
            Camera.Parameters params = mCamera.getParameters();
            Camera.Size best = null;
            if (params.getSupportedPreviewSizes() != null) {
                for (Camera.Size s : params.getSupportedPreviewSizes()) {
                    // Picks the size whose width/height ratio is closest to previewRate. For a
                    // 1920x1080 portrait screen the rate is 1.78, so 1280x720 (ratio 1.78) beats
                    // 640x480 (ratio 1.33).
                    if (best == null || Math.abs((float) s.width / s.height - previewRate)
                            < Math.abs((float) best.width / best.height - previewRate)) {
                        best = s;
                    }
                }
            }
            // If the camera reports no sizes, its current preview size is kept.
            if (best != null) {
                params.setPreviewSize(best.width, best.height);
            }
            // Pictures come back as JPEG, which onPictureTaken decodes with BitmapFactory.
            params.setPictureFormat(android.graphics.ImageFormat.JPEG);
            mCamera.setParameters(params);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            // Only setPreviewDisplay throws IOException here, and in that case the preview stays
            // off.
            Log.e(TAG, "start preview failed", e);
        }
    }

    public void doTakePicture() {
        if (mCamera == null) return;
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Null data gives a null bitmap, which is still stored and announced, so receivers
                // have to check tempPic.
                Bitmap bm = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                camera.stopPreview();
                // The bitmap is stored in the static field before the broadcast, so receivers find
                // it in place when they react.
                ComData.tempPic = bm;
                send(ComData.ComValue_TakePic);
            }
        });
    }

    /**
     * Stops the preview and gives the device camera back, so other screens and apps can open it.
     */
    public void doStopCamera() {
        // A second call does nothing, since the first one sets mCamera back to null.
        if (mCamera == null) return;
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    private void send(String value) {
        // Sent through the xUtils application context, so receivers registered anywhere in the app
        // get it.
        x.app().sendBroadcast(new Intent(ComData.ACTION_CAMERA).putExtra(ComData.ComName_Camera, value));
    }
}
