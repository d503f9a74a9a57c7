/*
 * Scans QR codes from two sources that meet in one shared reader. The surface callbacks open and
 * close the camera. Each preview frame is handed to a one-thread executor, and the UI thread then
 * either returns the text or asks the camera for one more frame. A gallery pick goes through
 * onActivityResult to scanPhoto, which shrinks the picture before decoding it on the same
 * executor. Because there is only that one thread, the stateful MultiFormatReader is never used by
 * two decodes at once.
 */
package com.welnonor.cisalarm.scanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.welnonor.cisalarm.base.BaseActivity;
import com.welnonor.cisalarm.databinding.CaptureBinding;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * QR-code scanner. Preview frames of the back camera, or a picture picked from the gallery, are
 * decoded with ZXing; the first code found is returned to the caller as the extra "result" with
 * RESULT_OK. Cancel returns RESULT_CANCELED. Frames are decoded one at a time off the UI thread,
 * and the next frame is asked for only when the last one held no code.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, View.OnClickListener {

    /**
     * Request code of the gallery pick; onActivityResult only handles results carrying it.
     */
    private static final int REQUEST_PHOTO = 1;
    /** Pictures are scaled down to at most this many pixels a side before decoding. */
    private static final int MAX_PHOTO_SIDE = 1024;

    private CaptureBinding mBinding;
    /**
     * Null whenever no camera is held, so methods test it to know whether a camera is open.
     */
    private Camera mCamera;
    /**
     * Set when the camera opens; onPreviewFrame takes the frame's width and height from it.
     */
    private Camera.Size mPreviewSize;
    private boolean mTorchOn = false;
    /**
     * A single thread runs decodes in submission order, so the preview and photo paths never use
     * mReader concurrently.
     */
    private final ExecutorService mDecodeExecutor = Executors.newSingleThreadExecutor();
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = CaptureBinding.inflate(getLayoutInflater(),
                (ViewGroup) findViewById(android.R.id.content));
        initView();
    }

    @Override
    protected void initView() {
        // The hints are set once here and reused by every decodeWithState call, which limits the
        // reader to QR codes.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        mReader.setHints(hints);

        // The surface is created again each time the screen comes back, so the camera is opened
        // and closed with it.
        mBinding.capturePreviewView.getHolder().addCallback(this);
        mBinding.captureFlashlight.setOnClickListener(this);
        mBinding.captureScanPhoto.setOnClickListener(this);
        mBinding.btnCancel.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        // shutdownNow drops decodes still queued and interrupts the running one.
        mDecodeExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Skips a second open, since surfaceCreated can arrive while a camera is still held.
        if (mCamera != null) {
            return;
        }
        try {
            // Opens the first back-facing camera and returns null on a device without one; that
            // null is turned into the IOException handled below.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no back camera");
            }
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous focus is set only when it is listed, because setParameters rejects an
            // unsupported mode.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mPreviewSize = parameters.getPreviewSize();
            mCamera.setDisplayOrientation(getDisplayOrientation());
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // Asks for exactly one frame. onPreviewFrame asks again only after that frame fails to
            // decode, so no more than one frame waits on the executor.
            mCamera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            // No camera, no permission or the camera is busy: a picture can still be scanned.
            closeCamera();
            showToast("无法打开相机，请检查相机权限");
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // Clears the callback before stopping, so no frame is delivered for a released camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            // A newly opened camera starts with its flash off, so the flag is reset to keep the
            // next toggle in step with it.
            mTorchOn = false;
        }
    }

    /** Degrees the back camera's picture must turn to stand upright in the current display. */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Example: a camera mounted at 90 degrees gives 90 with the display at ROTATION_0, 0 at
        // ROTATION_90, and (90 - 270 + 360) % 360 = 180 at ROTATION_270. Adding 360 keeps the
        // result from going negative.
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (data == null || mPreviewSize == null) {
            return;
        }
        // Copied into finals so the background task does not read the field itself.
        final int width = mPreviewSize.width;
        final int height = mPreviewSize.height;
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Frames come in NV21; the luminance plane alone is enough, and a QR code is read
                // in any orientation, so the frame is not turned.
                final String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                        width, height, false));
                // The result is handled on the UI thread, where mCamera is changed and where
                // finish is called.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            returnResult(text);
                        } else if (mCamera != null) {
                            mCamera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    /** The text of the code in the picture, or null when there is none. */
    private String decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns the luminance values into black and white. A failed decode
            // throws ReaderException, which becomes null.
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Resetting after every outcome keeps state from one decode out of the next one.
            mReader.reset();
        }
    }

    private void returnResult(String text) {
        Intent data = new Intent();
        data.putExtra("result", text);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound views.
        if (v == mBinding.btnCancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == mBinding.captureFlashlight) {
            switchTorch();
        } else if (v == mBinding.captureScanPhoto) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PHOTO);
        }
    }

    private void switchTorch() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // Without torch support a toast is shown and mTorchOn is left as it was.
        if (parameters.getSupportedFlashModes() == null || !parameters.getSupportedFlashModes()
                .contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            showToast("该设备没有闪光灯");
            return;
        }
        mTorchOn = !mTorchOn;
        parameters.setFlashMode(mTorchOn ? Camera.Parameters.FLASH_MODE_TORCH
                : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an answer with no URI is ignored, and the camera scan goes on.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            scanPhoto(data.getData());
        }
    }

    private void scanPhoto(final Uri uri) {
        // The dialog stays up until the UI callback hides it, whether or not a code was found.
        showDialog("");
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // This is queued behind any frame decode already waiting. If a frame yields a code
                // first, that code is returned and the activity finishes.
                final String text = decode(uri);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (text != null) {
                            returnResult(text);
                        } else {
                            showToast("未发现二维码");
                        }
                    }
                });
            }
        });
    }

    /** The text of the code in a picked picture, or null when it holds none or can't be read. */
    private String decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the size of the picture; no pixels are allocated.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Example: a 4000×3000 picture gives 4000 at a sample size of 1 and 2000 at 2, then
            // stops at 4 with 1000 ≤ 1024, which is about 1000×750. When the size can't be read,
            // outWidth is -1, so the loop is skipped and the decode below returns null.
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PHOTO_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            // The stream is opened again because the first one was used up by the bounds pass.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The pixels are already copied into the array, so the bitmap's memory can be freed
            // before the slow decode.
            bitmap.recycle();
            return decode(new RGBLuminanceSource(width, height, pixels));
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
