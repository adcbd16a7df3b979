/*
 * The SurfaceHolder callbacks bound the camera's life: it is opened and previewing once the
 * surface exists, and it is released when the surface is destroyed. Each preview frame is decoded
 * in onPreviewFrame. The first success sets the result and finishes the screen, and frames with no
 * code are skipped.
 */
package com.example.medicalwastes_rest.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Camera scan screen: shows the scan_tips extra over the preview, decodes the preview frames and
 * returns the first code read under codedContent.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * One reader is reused for every frame, and each attempt ends by resetting it.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview);
        TextView tips = new TextView(this);
        tips.setText(getIntent().getStringExtra("scan_tips"));
        tips.setTextColor(Color.WHITE);
        // -2 is WRAP_CONTENT for both width and height, so the tips sit centered at the bottom,
        // over the preview.
        root.addView(tips, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setContentView(root);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the first back-facing camera.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // If the preview cannot be attached, the screen closes without setting a result, so
            // the caller gets the default canceled result.
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The callback is removed before release so that no frame arrives for a released camera.
        camera.setPreviewCallback(null);
        camera.release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // Crops nothing: the whole preview size is used, and only the luminance plane at the start
        // of the frame is read, as PlanarYUVLuminanceSource expects.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // decodeWithState throws ReaderException when the frame holds no code it can read;
            // otherwise getText gives the decoded content.
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
            finish();
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Runs after success and after failure alike, so the next frame starts with a fresh
            // reader.
            reader.reset();
        }
    }
}
