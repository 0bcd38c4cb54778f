/*
 * Decodes, checks, compresses and writes bitmaps. Reads go through decodeSampled: it first reads
 * only the bounds, then picks a power-of-two sample size that brings the longer side down to the
 * limit. Writes go through writeJpeg, which creates missing parent folders and closes the stream
 * in finally. NativeUtil also decodes through decodeSampled.
 */
package cn.cylelia.manager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取、压缩、保存工具
 */
public class ImageUtil {

    /**
     * 是否为可解码的图片文件（按文件内容判断，不看扩展名）
     */
    public static boolean isPicture(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads just the header without allocating pixels; the positive-size
        // check below decides the result.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * 读取图片，长边采样到 1280 像素以内；失败为 null
     */
    public static Bitmap decodeFile(File file) {
        return file == null ? null : decodeSampled(file.getAbsolutePath(), 1280);
    }

    /**
     * 读取图片，保留较高清晰度（长边采样到 2560 像素以内）；失败为 null
     */
    public static Bitmap decodeFileToBitmap(File file) {
        return file == null ? null : decodeSampled(file.getAbsolutePath(), 2560);
    }

    /**
     * 质量压缩：逐步降低 JPEG 质量，直到不超过 maxKb 或质量降到 10
     *
     * @param bitmap 原图，为 null 时返回 null
     * @param maxKb  目标大小（KB）
     * @return 压缩后的图片
     */
    public static Bitmap compressByQuality(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down by 10 from 100, so there are at most nine re-encodes. The loop stops
        // at 10 even if the output is still above maxKb; for example, maxKb 200 with 500 KB at
        // quality 100 tries 90, then 80, and so on.
        while (baos.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        // The compressed bytes are decoded back so the returned bitmap carries the JPEG loss; if
        // that decode fails, the original bitmap is returned.
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        return result != null ? result : bitmap;
    }

    /**
     * 把图片以 JPEG 保存到指定路径（会覆盖原文件）
     *
     * @return 是否保存成功；bitmap 为 null 时为 false
     */
    public static boolean bitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        try {
            // Quality is fixed at 90; any IOException, including a failed compress, gives false.
            writeJpeg(bitmap, new File(path), 90);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 保存裁剪后的图片：写到原图同目录下的 "clip_原文件名"
     *
     * @param bitmap  裁剪结果
     * @param srcPath 原图路径
     * @param quality JPEG 质量 0-100
     * @return 保存的文件
     */
    public static File saveBitmapToClipPath(Bitmap bitmap, String srcPath, int quality) throws IOException {
        if (bitmap == null) {
            throw new IOException("bitmap is null");
        }
        File src = new File(srcPath);
        // For example, "/a/b/pic.png" gives "/a/b/clip_pic.png", and the content is JPEG whatever
        // the extension.
        File clip = new File(src.getParentFile(), "clip_" + src.getName());
        writeJpeg(bitmap, clip, quality);
        return clip;
    }

    /**
     * 按长边不超过 maxSide 采样解码
     */
    static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample until longer side / sample fits; for 4000x3000 with maxSide 1280,
        // 4000/2 = 2000 is too large and 4000/4 = 1000 fits, so sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            // Running out of memory is mapped to null, the same as a failed decode.
            return null;
        }
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If mkdirs fails, the FileOutputStream constructor below throws instead.
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // A false return from compress becomes an IOException, so callers see one failure
            // path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                throw new IOException("compress failed");
            }
            fos.flush();
        } finally {
            // The stream is closed even when compress or flush throws.
            fos.close();
        }
    }
}
