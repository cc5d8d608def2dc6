/*
 * Stand-in for the phone's cameras in tests. Robolectric's camera shadows get a back and a front
 * camera (CameraX's camera2 backend reads their characteristics and opens them), and ImageCapture's
 * still capture, which needs a camera delivering frames, hands the capture callback one JPEG frame:
 * a dark scene with a light card in it. The screens decode, frame and crop that frame themselves.
 */
package com.garnelor.functionalscreen.takeimagewithframe;

import static org.robolectric.Shadows.shadowOf;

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

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

@Implements(ImageCapture.class)
public class CameraDevices {

    static final int FRAME_WIDTH = 640;
    static final int FRAME_HEIGHT = 480;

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
                .build());
        return c;
    }

    /** The camera's still: one JPEG frame, handed to the callback on its executor. */
    @Implementation
    protected void takePicture(Executor executor, ImageCapture.OnImageCapturedCallback callback) {
        ImageProxy image = jpegImage(frame());
        executor.execute(() -> callback.onCaptureSuccess(image));
    }

    private static byte[] frame() {
        Bitmap scene = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        canvas.drawColor(Color.DKGRAY);
        Paint card = new Paint();
        card.setColor(Color.rgb(230, 230, 210));
        canvas.drawRect(FRAME_WIDTH / 8f, FRAME_HEIGHT / 4f, FRAME_WIDTH * 7 / 8f, FRAME_HEIGHT * 3 / 4f, card);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static ImageProxy jpegImage(byte[] jpeg) {
        ImageProxy.PlaneProxy plane = (ImageProxy.PlaneProxy) proxy(ImageProxy.PlaneProxy.class, (name) -> {
            switch (name) {
                case "getBuffer": return ByteBuffer.wrap(jpeg);
                case "getRowStride": return 0;
                case "getPixelStride": return 0;
                default: return null;
            }
        });
        ImageInfo info = (ImageInfo) proxy(ImageInfo.class, (name) -> {
            switch (name) {
                case "getRotationDegrees": return 0;
                case "getTimestamp": return 0L;
                default: return null;
            }
        });
        return (ImageProxy) proxy(ImageProxy.class, (name) -> {
            switch (name) {
                case "getPlanes": return new ImageProxy.PlaneProxy[]{plane};
                case "getWidth": return FRAME_WIDTH;
                case "getHeight": return FRAME_HEIGHT;
                case "getFormat": return ImageFormat.JPEG;
                case "getImageInfo": return info;
                case "getCropRect": return new Rect(0, 0, FRAME_WIDTH, FRAME_HEIGHT);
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
