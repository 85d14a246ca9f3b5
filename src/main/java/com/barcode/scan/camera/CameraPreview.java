/*
 * Draws a camera's preview on this SurfaceView and sends its frames and autofocus results to the
 * two callbacks given at construction. The owner must call setCamera before startPreview; until
 * then every public method returns without touching a camera. startPreview attaches the surface,
 * sets the frame callback, starts the preview, then asks for one autofocus. surfaceChanged
 * restarts the preview on the resized surface without asking for focus again. The holder is
 * registered in the constructor, so the surface events reach this view.
 */
package com.barcode.scan.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera preview. Each preview frame goes to the PreviewCallback and each autofocus
 * result to the AutoFocusCallback; the owner opens and releases the camera and hands it in with
 * setCamera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final SurfaceHolder holder;
    private final Camera.PreviewCallback previewCallback;
    private final Camera.AutoFocusCallback autoFocusCallback;
    /**
     * Null until setCamera runs; the public methods test it because surface events can arrive
     * before it is set.
     */
    private Camera camera;

    public CameraPreview(Context context, Camera.PreviewCallback previewCallback,
            Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        holder = getHolder();
        holder.addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /** Starts the preview on this surface, with the frame callback and one autofocus. */
    public void startPreview() {
        if (camera == null) {
            return;
        }
        showPreview();
        camera.autoFocus(autoFocusCallback);
    }

    private void showPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // On this failure the frame callback is still set and the preview is still started.
            Log.e("CameraPreview", "setPreviewDisplay", e);
        }
        camera.setPreviewCallback(previewCallback);
        camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    /** The surface changed size: the preview restarts on it (the autofocus cycle goes on). */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (camera == null || surfaceHolder.getSurface() == null) {
            return;
        }
        camera.stopPreview();
        showPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
