/*
 * Encodes the constructor's text into a fixed 512 by 512 QR matrix and copies it pixel by pixel
 * into an ARGB bitmap; color can be changed before createBitmap is called.
 */
package qr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Draws a text as a QR code bitmap with zxing: dark modules in {@link #color} on transparent. */
public final class QrCodeGenerator {
    private static final int SIZE = 512;

    private final String text;
    public int color = Color.BLACK;

    public QrCodeGenerator(String text) {
        this.text = text;
    }

    public Bitmap createBitmap() throws WriterException {
        // A WriterException from encode is passed on to the caller.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Row-major index: pixel (x, y) lands at y * 512 + x, so (3, 1) is entry 515.
                pixels[y * SIZE + x] = matrix.get(x, y) ? color : Color.TRANSPARENT;
            }
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }
}
