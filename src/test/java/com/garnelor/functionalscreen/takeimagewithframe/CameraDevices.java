/*
 * Stand-in for the phone's cameras, present whenever the app runs under Robolectric: the app's
 * start (TestMainApplication) installs them, and robolectric.properties names these shadows for
 * every run. Robolectric's camera shadows get a back and a front camera (CameraX's camera2
 * backend reads their characteristics and opens them), but no camera
 * delivers frames, so the stand-in hands them to the use cases as the camera would: ImageCapture's
 * still capture gets one JPEG frame, and an ImageAnalysis analyzer gets a YUV_420_888 frame about
 * 15 times a second while its use case is bound to a camera (a new one once the last is closed).
 * The back camera sees a dark scene with a light card in it, the front camera a dark scene with a
 * skin-toned oval face in it; a covered lens (cover(true)) sees black (their pixels are drawn only
 * under Robolectric's native graphics). The screens decode, check, frame and crop those frames
 * themselves.
 */
package com.garnelor.functionalscreen.takeimagewithframe;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;

import android.media.Image;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraInternal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

@Implements(ImageCapture.class)
public class CameraDevices {

    static final int FRAME_WIDTH = 640;
    static final int FRAME_HEIGHT = 480;

    private static volatile boolean covered;

    @RealObject
    private ImageCapture capture;

    /** With true, the lenses are covered: every frame is black. */
    public static void cover(boolean lensCovered) {
        covered = lensCovered;
    }

    /** Adds the back ("0") and front ("1") camera. */
    public static void install(Context context) {
        CameraManager manager = context.getSystemService(CameraManager.class);
        shadowOf(manager).addCamera("0", characteristics(CameraMetadata.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", characteristics(CameraMetadata.LENS_FACING_FRONT));
    }

    private static CameraCharacteristics characteristics(int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, FRAME_WIDTH, FRAME_HEIGHT));
        s.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(FRAME_WIDTH, FRAME_HEIGHT));
        s.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(4.8f, 3.6f));
        s.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4f});
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 1f);
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30)});
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AE_MODE_ON});
        s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AF_MODE_OFF});
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AWB_MODE_AUTO});
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(0, 0));
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 1));
        // the map takes the camera HAL's formats: BLOB (JPEG), YCbCr_420_888, IMPLEMENTATION_DEFINED
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(FRAME_WIDTH, FRAME_HEIGHT))
                .addOutputSize(0x21, new Size(FRAME_WIDTH / 2, FRAME_HEIGHT / 2))
                .addOutputSize(0x23, new Size(FRAME_WIDTH, FRAME_HEIGHT))
                .addOutputSize(0x23, new Size(FRAME_WIDTH / 2, FRAME_HEIGHT / 2))
                .addOutputSize(0x22, new Size(FRAME_WIDTH, FRAME_HEIGHT))
                .addOutputSize(0x22, new Size(FRAME_WIDTH / 2, FRAME_HEIGHT / 2))
                .addOutputSize(0x21, new Size(FRAME_WIDTH * 2, FRAME_WIDTH * 9 / 8))
                .addOutputSize(0x23, new Size(FRAME_WIDTH * 2, FRAME_WIDTH * 9 / 8))
                .addOutputSize(0x22, new Size(FRAME_WIDTH * 2, FRAME_WIDTH * 9 / 8))
                .build());
        return c;
    }

    /** The camera's still: one JPEG frame of what the bound camera sees, handed to the callback on its executor. */
    @Implementation
    protected void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap scene = scene(capture);
        scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] jpeg = out.toByteArray();
        ImageProxy image = image(ImageFormat.JPEG, new Plane[]{new Plane(jpeg, 0, 0)}, scene.getWidth(), scene.getHeight(), rotation(capture), () -> { });
        executor.execute(() -> callback.onCaptureSuccess(image));
    }

    /** The ImageAnalysis use case: its analyzer gets the camera's frames once it is bound. */
    @Implements(ImageAnalysis.class)
    public static class Analysis {

        @RealObject
        private ImageAnalysis analysis;

        @Implementation
        protected void setAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
            reflector(AnalysisReflector.class, analysis).setAnalyzer(executor, analyzer);
            Thread stream = new Thread(() -> stream(executor, analyzer), "camera stand-in frames");
            stream.setDaemon(true);
            stream.start();
        }

        /** About 15 frames a second while bound; a frame waits until the analyzer closed the last one. */
        private void stream(Executor executor, ImageAnalysis.Analyzer analyzer) {
            AtomicBoolean closed = new AtomicBoolean(true);
            boolean bound = false;
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(1000 / 15);
                } catch (InterruptedException e) {
                    return;
                }
                if (analysis.getCamera() == null) {
                    if (bound) return;
                    continue;
                }
                bound = true;
                if (closed.compareAndSet(true, false)) {
                    executor.execute(() -> analyzer.analyze(yuvImage(scene(analysis), rotation(analysis), () -> closed.set(true))));
                }
            }
        }
    }

    @ForType(ImageAnalysis.class)
    interface AnalysisReflector {
        @Direct
        void setAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer);
    }

    /** How far a frame of the use case's camera turns to stand upright: its sensor's orientation. */
    private static int rotation(UseCase useCase) {
        CameraInternal camera = useCase.getCamera();
        return camera == null ? 0 : camera.getCameraInfo().getSensorRotationDegrees();
    }

    /**
     * What the use case's camera sees, at the size CameraX chose for the use case: the card for the
     * back camera, the face for the front one.
     */
    private static Bitmap scene(UseCase useCase) {
        CameraInternal camera = useCase.getCamera();
        boolean front = camera != null && camera.getCameraInfo().getLensFacing() == CameraSelector.LENS_FACING_FRONT;
        Size size = useCase.getAttachedSurfaceResolution();
        int w = size == null ? FRAME_WIDTH : size.getWidth();
        int h = size == null ? FRAME_HEIGHT : size.getHeight();
        Bitmap scene = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        if (covered) {
            canvas.drawColor(Color.BLACK);
            return scene;
        }
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint();
        if (front) {
            paint.setColor(Color.rgb(224, 172, 140));
            canvas.drawOval(w * 3 / 8f, h / 4f, w * 5 / 8f, h * 3 / 4f, paint);
        } else {
            paint.setColor(Color.rgb(230, 230, 210));
            canvas.drawRect(w / 8f, h / 4f, w * 7 / 8f, h * 3 / 4f, paint);
        }
        return scene;
    }

    /** The scene as the camera's YUV_420_888 frame: a full Y plane, U and V planes at half size. */
    private static ImageProxy yuvImage(Bitmap scene, int rotation, Runnable onClose) {
        int w = scene.getWidth();
        int h = scene.getHeight();
        byte[] y = new byte[w * h];
        byte[] u = new byte[w * h / 4];
        byte[] v = new byte[w * h / 4];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int c = scene.getPixel(col, row);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                y[row * w + col] = (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
                if (row % 2 == 0 && col % 2 == 0) {
                    u[row / 2 * w / 2 + col / 2] = (byte) Math.round(128 - 0.1687 * r - 0.3313 * g + 0.5 * b);
                    v[row / 2 * w / 2 + col / 2] = (byte) Math.round(128 + 0.5 * r - 0.4187 * g - 0.0813 * b);
                }
            }
        }
        return image(ImageFormat.YUV_420_888, new Plane[]{new Plane(y, w, 1), new Plane(u, w / 2, 1), new Plane(v, w / 2, 1)}, w, h, rotation, onClose);
    }

    /** One plane of a frame; each read gets a fresh buffer over the bytes. */
    private static final class Plane extends Image.Plane {
        private final byte[] bytes;
        private final int rowStride;
        private final int pixelStride;

        Plane(byte[] bytes, int rowStride, int pixelStride) {
            this.bytes = bytes;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(bytes);
        }
    }

    /** The frame as the camera's media image and as CameraX's ImageProxy over it. */
    private static ImageProxy image(int format, Plane[] planes, int width, int height, int rotation, Runnable onClose) {
        Image media = new Image() {
            @Override public int getFormat() { return format; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public long getTimestamp() { return 0L; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Image.Plane[] getPlanes() { return planes; }
            @Override public void close() { }
        };
        ImageProxy.PlaneProxy[] proxies = new ImageProxy.PlaneProxy[planes.length];
        for (int i = 0; i < planes.length; i++) {
            Plane plane = planes[i];
            proxies[i] = (ImageProxy.PlaneProxy) proxy(ImageProxy.PlaneProxy.class, (name) -> {
                switch (name) {
                    case "getBuffer": return plane.getBuffer();
                    case "getRowStride": return plane.getRowStride();
                    case "getPixelStride": return plane.getPixelStride();
                    default: return null;
                }
            });
        }
        ImageInfo info = (ImageInfo) proxy(ImageInfo.class, (name) -> {
            switch (name) {
                case "getRotationDegrees": return rotation;
                case "getTimestamp": return 0L;
                default: return null;
            }
        });
        return (ImageProxy) proxy(ImageProxy.class, (name) -> {
            switch (name) {
                case "getPlanes": return proxies;
                case "getWidth": return width;
                case "getHeight": return height;
                case "getFormat": return format;
                case "getImageInfo": return info;
                case "getImage": return media;
                case "getCropRect": return new Rect(0, 0, width, height);
                case "close": onClose.run(); return null;
                default: return null;
            }
        });
    }

    private interface Answer {
        Object of(String method);
    }

    private static Object proxy(Class<?> type, Answer answer) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (method.getName().equals("equals")) return p == args[0];
            if (method.getName().equals("hashCode")) return System.identityHashCode(p);
            if (method.getName().equals("toString")) return type.getSimpleName() + " of the camera stand-in";
            return answer.of(method.getName());
        });
    }
}
