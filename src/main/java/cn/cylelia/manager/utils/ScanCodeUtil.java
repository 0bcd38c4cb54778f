/*
 * Reads a QR code out of an image file with zxing, and repairs decoded text whose non-ASCII
 * characters came out as ISO-8859-1. scanningImage loads a size-limited bitmap, copies its pixels
 * into an int array, frees the bitmap and hands the pixels to a QR-only reader. recode is
 * independent and can be applied to the text of the result.
 */
package cn.cylelia.manager.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 识别图片中的二维码（zxing）
 */
public class ScanCodeUtil {

    /**
     * 识别图片文件中的二维码
     *
     * @param path 图片路径
     * @return 识别结果；路径为空、不是图片或没有二维码时为 null
     */
    public static Result scanningImage(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        Bitmap bitmap = ImageUtil.decodeSampled(path, 1024);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixel array now holds everything the decode needs, so the bitmap's memory is
        // released before the slower decoding starts.
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // Only QR codes are looked for, and TRY_HARDER trades speed for accuracy.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * 修正被当作 ISO-8859-1 解出的中文：能按 ISO-8859-1 还原成字节时，依次按 UTF-8、GBK 重新解码；
     * 本身正常的文本原样返回
     */
    public static String recode(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        Charset latin = Charset.forName("ISO-8859-1");
        // A character outside ISO-8859-1 means the text was not misread this way, so for example
        // "中" is returned unchanged.
        if (!latin.newEncoder().canEncode(str)) {
            return str;   // 已含中文等字符，说明解码正确
        }
        byte[] bytes = str.getBytes(latin);
        boolean hasHigh = false;
        for (byte b : bytes) {
            if ((b & 0x80) != 0) {
                hasHigh = true;
                break;
            }
        }
        if (!hasHigh) {
            return str;   // 纯 ASCII
        }
        for (String cs : new String[]{"UTF-8", "GBK"}) {
            try {
                return Charset.forName(cs).newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                // 换下一种编码
            }
        }
        return str;
    }
}
