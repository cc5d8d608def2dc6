/*
 * Stand-in for the unserved ML Kit face detection library. The on-device detection model is not
 * rebuilt; a plain rule stands for it: a face is skin colour in the image. Every fourth pixel of
 * every fourth row is read (from the image's bitmap, or the Y, U and V planes of a YUV_420_888
 * camera frame) and counts as skin when its chroma lies in the skin range Cb 77..127, Cr 133..173
 * (Chai and Ngan's rule). When at least one read pixel in a hundred is skin, the image holds one
 * face: the box around those pixels, in the image's own coordinates; otherwise none (a blank or
 * dark frame has none). The answer is an already finished task.
 */
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector {

    private static final int STEP = 4;

    FaceDetector(FaceDetectorOptions options) {
    }

    public Task<List<Face>> process(InputImage image) {
        List<Face> faces = new ArrayList<>();
        Bitmap bitmap = image.getBitmapInternal();
        Image media = image.getMediaImage();
        int width = image.getWidth();
        int height = image.getHeight();
        Rect box = null;
        int samples = 0;
        int skin = 0;
        for (int y = 0; y < height; y += STEP) {
            for (int x = 0; x < width; x += STEP) {
                int cb;
                int cr;
                if (bitmap != null) {
                    int c = bitmap.getPixel(x, y);
                    int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                    cb = (int) Math.round(128 - 0.1687 * r - 0.3313 * g + 0.5 * b);
                    cr = (int) Math.round(128 + 0.5 * r - 0.4187 * g - 0.0813 * b);
                } else if (media != null && media.getFormat() == ImageFormat.YUV_420_888) {
                    cb = chroma(media.getPlanes()[1], x / 2, y / 2);
                    cr = chroma(media.getPlanes()[2], x / 2, y / 2);
                } else {
                    return Tasks.forResult(faces);
                }
                samples++;
                if (cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173) {
                    skin++;
                    if (box == null) {
                        box = new Rect(x, y, x + 1, y + 1);
                    } else {
                        box.union(x, y, x + 1, y + 1);
                    }
                }
            }
        }
        if (box != null && skin * 100 >= samples) {
            faces.add(new Face(box));
        }
        return Tasks.forResult(faces);
    }

    /** Frees the detector; the stand-in holds no model, so there is nothing to free. */
    public void close() {
    }

    private static int chroma(Image.Plane plane, int x, int y) {
        ByteBuffer buffer = plane.getBuffer();
        return buffer.get(y * plane.getRowStride() + x * plane.getPixelStride()) & 0xff;
    }
}
