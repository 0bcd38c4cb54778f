/*
 * Renders text as a black-and-white QR code bitmap of the requested size using zxing, with UTF-8
 * content and a one-module margin.
 */
package cn.cylelia.manager.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成（zxing）
 */
public class ZXingUtils {

    /**
     * 生成黑白二维码图片
     *
     * @param content 二维码内容
     * @param width   宽（像素）
     * @param height  高（像素）
     * @return 二维码；内容为空、尺寸无效或生成失败时为 null
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        // Medium error correction is the default for public callers.
        return createQRImage(content, width, height, ErrorCorrectionLevel.M);
    }

    static Bitmap createQRImage(String content, int width, int height, ErrorCorrectionLevel level) {
        // Empty content or a non-positive size returns null before any encoding is attempted.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
            hints.put(EncodeHintType.MARGIN, 1);
            // The writer is asked for a matrix of width by height, which is read below at one cell
            // per output pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, so with width 200 the cell at x 3, y 2 goes to
                    // index 403.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
