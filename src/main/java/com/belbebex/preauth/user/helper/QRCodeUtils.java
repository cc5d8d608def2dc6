/*
 * Renders text as a black-and-white QR code bitmap. ZXing encodes the text to a bit matrix, which
 * is then copied pixel by pixel into an ARGB_8888 bitmap.
 */
package com.belbebex.preauth.user.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRCodeUtils {

	@NonNull
	public static Bitmap createQrBitmap(@NonNull String body, int width, int height) throws WriterException {

		QRCodeWriter codeWriter = new QRCodeWriter();
		Hashtable<EncodeHintType, Object> hintMap = new Hashtable<>();
		// Level Q lets the code survive more damage than the default, at the cost of a denser
		// symbol.
		hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);


		// ZXing may return a matrix larger than the requested width and height when the symbol
		// needs more room, so all later sizing reads the matrix.
		BitMatrix bitMatrix = codeWriter.encode(body, BarcodeFormat.QR_CODE,
				width, height, hintMap);

		int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];

		for (int x = 0; x < bitMatrix.getWidth(); x++) {
			for (int y = 0; y < bitMatrix.getHeight(); y++)
				pixels[y * bitMatrix.getWidth() + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
		}

		Bitmap bm = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(),
				Bitmap.Config.ARGB_8888);

		bm.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(), bitMatrix.getHeight());
		return bm;
	}


}
