/*
 * Static helpers for the scan screen: recoloring a bitmap's visible pixels, showing a short toast,
 * and decoding a bitmap from a content URI.
 */
package com.mpaas.aar.aliyun.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.InputStream;

public class Utils {

    private static String TAG = "Utils";

    /**
     * Builds a new ARGB_8888 bitmap and only reads the input. A pixel equal to 0 (fully
     * transparent black) is kept. Every other pixel, including partly transparent ones, becomes
     * color with color's own alpha.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        int[] pix = new int[bmpWidth * bmpHeight];
        int k = 0;
        for (int i = 0; i < bmpHeight; i++) {
            for (int j = 0; j < bmpWidth; j++) {
                int currentPixel = bitmap.getPixel(j, i);
                if (currentPixel == 0) {
                    pix[k++] = currentPixel;
                } else {
                    pix[k++] = color;
                }
            }
        }
        return Bitmap.createBitmap(pix, bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null when the resolver gives no stream, when decoding yields nothing, or when any
     * exception is caught. The exception is only logged.
     */
    public static Bitmap loadBitmap(Context context, Uri someUri) {
        Bitmap bitmap = null;
        try {
            InputStream is = context.getContentResolver().openInputStream(someUri);
            if (is != null) {
                try {
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "uri2Bitmap: Exception " + e.getMessage());
        }
        return bitmap;
    }
}
