// Stand-in for the HaoRan ImageFilter library's Image: a bitmap copy with an ARGB pixel buffer that filters edit.
package com.haoran.imagefilter;

import android.graphics.Bitmap;

/**
 * 滤镜处理的图片: 构造时把像素读进 {@link #colorArray}, 滤镜改完后 {@link #copyPixelsFromBuffer()} 写回可改的位图副本.
 */
public class Image {

    /** 像素 (ARGB), 按行排列 */
    public int[] colorArray;
    private final int width;
    private final int height;
    private Bitmap destImage;

    public Image(Bitmap image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.colorArray = new int[width * height];
        image.getPixels(colorArray, 0, width, 0, 0, width, height);
        Bitmap.Config config = image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888;
        this.destImage = Bitmap.createBitmap(width, height, config);
    }

    /** 把像素缓冲写回位图 */
    public void copyPixelsFromBuffer() {
        destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
    }

    /** 处理后的位图 (先调 {@link #copyPixelsFromBuffer()}) */
    public Bitmap getImage() {
        return destImage;
    }
}
