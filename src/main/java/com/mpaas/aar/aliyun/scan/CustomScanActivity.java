/*
 * The scanner wrapper's scan screen. It shows the camera preview under the scan overlay
 * (ScanView) with the page title and the description texts and link that ScanHelper put in the
 * intent, a torch switch, a gallery button and a back button. Camera frames inside the scan window
 * and images picked from the gallery are decoded as QR codes (ZXing stands in for the mPaaS scan
 * engine); the first code found goes back through ScanHelper.deliverScanResult with its text in
 * the extra "Content". Back, or leaving without a code, reports failure.
 */
package com.mpaas.aar.aliyun.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mpaas.aar.aliyun.scan.widget.ScanView;

/**
 * The camera is opened in onResume once permission is held and released in every onPause. The
 * preview needs both an open camera and a ready surface, and these arrive in either order.
 */
public class CustomScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * The two request codes separate the permission reply from the gallery result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private SurfaceView surfaceView;
    private ScanView scanView;
    private ImageView torch;
    private Camera camera;
    private boolean surfaceReady;
    /**
     * Kept across pauses, so a camera reopened in openCamera gets the torch back.
     */
    private boolean torchOn;
    /**
     * Becomes true on the first delivered code; it stops later frames and stops onDestroy from
     * reporting failure.
     */
    private boolean delivered;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Keeps at most one frame in the decoder at a time; frames that arrive while it is busy are
     * dropped, not queued.
     */
    private volatile boolean decoding;
    /**
     * The permission dialog pauses and resumes the activity, so without this flag a denial would
     * make onResume ask again in a loop; the request is made once per activity instance.
     */
    private boolean permissionRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scan);
        surfaceView = findViewById(R.id.surface_view);
        scanView = findViewById(R.id.scan_view);
        torch = findViewById(R.id.torch);
        surfaceView.getHolder().addCallback(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("pageTitleValue");
        ((TextView) findViewById(R.id.tvTitle)).setText(title != null ? title : getString(R.string.custom_title));
        showText(R.id.tvDescriptionTitle, intent.getStringExtra("descriptionTitleValue"));
        showText(R.id.tvDescriptionBody, intent.getStringExtra("descriptionBodyValue"));
        TextView link = showText(R.id.tvDescriptionLink, intent.getStringExtra("descriptionLinkValue"));
        String linkColor = intent.getStringExtra("descriptionLinkColor");
        if (linkColor != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, for
            // example "blue-ish", while "#FF0000" works.
            try {
                link.setTextColor(Color.parseColor(linkColor));
            } catch (IllegalArgumentException e) {
                // keep the layout's colour
            }
        }
        final String linkUrl = intent.getStringExtra("descriptionLinkdDeeplinkActionUrl");
        if (linkUrl != null) {
            // Tapping the link opens its address with ACTION_VIEW in whatever app handles it.
            link.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))));
        }

        findViewById(R.id.back).setOnClickListener(v -> finish());
        torch.setOnClickListener(v -> setTorch(!torchOn));
        findViewById(R.id.gallery).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_GALLERY);
        });

        // ZXing decoding runs on this background thread so the UI thread keeps receiving preview
        // frames.
        decodeThread = new HandlerThread("scan-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    /**
     * The text view is hidden for null or empty text and returned, so the caller can also style
     * it.
     */
    private TextView showText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without camera permission the camera stays closed and the tip line shows the
        // no-permission message instead of the scan tip.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ((TextView) findViewById(R.id.tip_tv)).setText(R.string.camera_no_permission);
            if (!permissionRequested) {
                permissionRequested = true;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            return;
        }
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. On a denial the no-permission tip stays and
        // nothing opens until a later onResume, which does not ask again.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((TextView) findViewById(R.id.tip_tv)).setText(R.string.scan_tip);
            openCamera();
        }
    }

    private void openCamera() {
        // Returns at once when the camera is already open, so calls from onResume and from the
        // permission reply do not open it twice.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open returns null on a device with no back-facing camera and throws
            // RuntimeException when the camera cannot be opened; both cases end in the toast
            // below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Utils.showToast(this, getString(R.string.camera_open_error));
            return;
        }
        if (torchOn) {
            setTorch(true);
        }
        startPreview();
    }

    private void startPreview() {
        // Called from openCamera and from surfaceCreated, so whichever of the two comes last
        // starts the preview.
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            scanView.startRayAnimation();
        } catch (Exception e) {
            Utils.showToast(this, getString(R.string.camera_open_error));
        }
    }

    private void setTorch(boolean on) {
        // A torch tap before the camera opens does nothing and leaves torchOn false.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        torchOn = on;
        torch.setSelected(on);
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera cam) {
        if (decoding || delivered || data == null) {
            return;
        }
        // The size and crop are read on the UI thread before the post, because the camera may be
        // released before the decode task runs.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        final Rect crop = scanView.calculateCropRect(cam, surfaceView.getWidth(), surfaceView.getHeight());
        decoding = true;
        decodeHandler.post(() -> {
            LuminanceSource source;
            // The crop is used only if it fits inside the preview frame and has width; otherwise
            // the whole frame is scanned. With a 1280x720 preview, a crop of (400,100,880,580)
            // gives a 480x480 window, while (0,0,1300,720) fails the right-edge check and falls
            // back to the full frame.
            if (crop != null && crop.right <= size.width && crop.bottom <= size.height && crop.width() > 0) {
                // PlanarYUVLuminanceSource reads only the luminance bytes at the start of the
                // frame, the first width times height bytes.
                source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                        crop.left, crop.top, crop.right - crop.left, crop.bottom - crop.top, false);
            } else {
                source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            }
            final String text = decode(source);
            // decoding is cleared back on the UI thread even when no code was found, so the next
            // frame can be taken.
            runOnUiThread(() -> {
                decoding = false;
                if (text != null) {
                    deliver(text);
                }
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled picker and a result with no image address are all
        // ignored.
        if (requestCode != REQUEST_GALLERY || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = Utils.loadBitmap(this, data.getData());
        String text = null;
        if (bitmap != null) {
            // The whole picked image is scanned in ARGB pixels, without the scan-window crop.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            text = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
        }
        if (text != null) {
            deliver(text);
        } else {
            Utils.showToast(this, getString(R.string.scan_tip));
        }
    }

    private static String decode(LuminanceSource source) {
        try {
            // QRCodeReader finds QR codes only; any exception, such as no code found or a bad
            // checksum, becomes null.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    private void deliver(String text) {
        // A frame and a gallery pick can both find a code; only the first is delivered. finish
        // then leads to onDestroy, which sees delivered and sends no failure.
        if (delivered) {
            return;
        }
        delivered = true;
        Intent result = new Intent();
        result.putExtra("Content", text);
        ScanHelper.getInstance().deliverScanResult(true, result);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanView.stopRayAnimation();
        if (camera != null) {
            // The preview callback is removed before the preview stops so no further frames reach
            // onPreviewFrame, and the camera is released so it can be used elsewhere until
            // onResume opens it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // quitSafely lets a decode task that is already posted finish before the thread stops.
        decodeThread.quitSafely();
        if (!delivered) {
            // Back, or any exit without a code, reports failure with no data.
            ScanHelper.getInstance().deliverScanResult(false, null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Starts the preview if the camera was opened before the surface existed.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes a later startPreview wait until a new surface is created.
        surfaceReady = false;
    }
}
