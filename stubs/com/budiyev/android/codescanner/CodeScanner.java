/*
 * Stand-in for the unserved Code Scanner library (camera barcode scanning). The camera device is
 * not rebuilt: startPreview looks for the chosen camera and, when the device has none, reports
 * it through the error callback; with a camera present no frames are read, so nothing is ever
 * decoded.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public final class CodeScanner {

    public static final int CAMERA_BACK = -1;
    public static final int CAMERA_FRONT = -2;
    public static final List<BarcodeFormat> ALL_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;
    private boolean previewActive;

    /**
     * Both arguments are ignored here. The library's scanner attaches itself to the given view,
     * which shows the camera preview.
     */
    public CodeScanner(Context context, CodeScannerView view) {
    }

    /** CAMERA_BACK, CAMERA_FRONT or a camera id. */
    public void setCamera(int camera) {
        this.camera = camera;
    }

    public List<BarcodeFormat> getFormats() {
        return formats;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public AutoFocusMode getAutoFocusMode() {
        return autoFocusMode;
    }

    public void setAutoFocusMode(AutoFocusMode autoFocusMode) {
        this.autoFocusMode = autoFocusMode;
    }

    public ScanMode getScanMode() {
        return scanMode;
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }

    /**
     * The flag is only stored; the library turns the camera's torch on or off.
     */
    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void startPreview() {
        if (previewActive) {
            return;
        }
        if (findCamera() < 0) {
            final ErrorCallback callback = errorCallback;
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(
                        new RuntimeException("No camera available for the scanner")));
            }
            return;
        }
        previewActive = true;
    }

    /**
     * Only the flag is cleared, since no camera is opened here; the library releases the camera it
     * holds.
     */
    public void releaseResources() {
        previewActive = false;
    }

    /** The id of the camera asked for, or -1 when the device has no such camera. */
    private int findCamera() {
        int count = Camera.getNumberOfCameras();
        if (camera >= 0) {
            return camera < count ? camera : -1;
        }
        int facing = camera == CAMERA_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }
}
