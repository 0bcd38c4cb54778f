// Stand-in for the HaoRan ImageFilter library's BlackWhiteFilter: turns every pixel grey by its luminance.
package com.haoran.imagefilter;

/**
 * 黑白(灰度)滤镜: 每个像素的 RGB 换成亮度 0.299R + 0.587G + 0.114B, 透明度不变.
 */
public class BlackWhiteFilter {

    public Image process(Image image) {
        int[] pixels = image.colorArray;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = c & 0xFF;
            int grey = (r * 299 + g * 587 + b * 114 + 500) / 1000;
            pixels[i] = (c & 0xFF000000) | (grey << 16) | (grey << 8) | grey;
        }
        return image;
    }
}
