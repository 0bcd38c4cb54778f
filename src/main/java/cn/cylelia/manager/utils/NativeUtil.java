/*
 * Loads an image scaled to at most 1280 px on its longer side through ImageUtil.decodeSampled. It
 * then reads the EXIF orientation and rotates the bitmap so photos display upright. Rotation
 * creates a new bitmap and recycles the sampled one when the two differ.
 */
package cn.cylelia.manager.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * 图片解码压缩：按尺寸采样读取图片，并按拍摄方向摆正
 */
public class NativeUtil {

    /** 解码后长边的最大像素 */
    private static final int MAX_SIDE = 1280;

    /**
     * 从文件读取压缩后的图片
     *
     * @param path 图片路径
     * @return 图片；路径为空、文件不是图片或内存不足时为 null
     */
    public static Bitmap getBitmapFromFile(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            Bitmap bitmap = ImageUtil.decodeSampled(path, MAX_SIDE);
            if (bitmap == null) {
                return null;
            }
            int degree = readDegree(path);
            if (degree == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // filter true smooths the rotated pixels; a turn of 90 or 270 swaps width and height.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same object, and recycling it then would break the
            // returned bitmap, so the old one is recycled only when it differs.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 读取照片的旋转角度（EXIF），读不到为 0
     */
    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation tags are handled; mirrored orientations fall through to
            // 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Missing EXIF data or an unreadable file counts as no rotation.
            return 0;
        }
    }
}
