package cn.cylelia.manager.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * 生成二维码，可在中间加 logo
 */
public class CreateCodeUtil {

    /**
     * 生成二维码
     *
     * @param content 二维码内容
     * @param width   宽（像素）
     * @param height  高（像素）
     * @param logo    中间的 logo，为 null 时不加
     * @return 二维码；内容为空或生成失败时为 null
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        if (logo == null) {
            return ZXingUtils.createQRImage(content, width, height);
        }
        // 加 logo 时用高容错，遮住中间部分仍可识别
        Bitmap qr = ZXingUtils.createQRImage(content, width, height, ErrorCorrectionLevel.H);
        if (qr == null) {
            return null;
        }
        // logo 占二维码边长的 1/5，居中绘制
        int size = Math.min(width, height) / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        return qr;
    }
}
