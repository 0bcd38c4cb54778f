/*
 * Shows a loaded bitmap through a black-and-white filter. The bitmap is wrapped in an Image and
 * run through BlackWhiteFilter, then copyPixelsFromBuffer is called before image.getImage() is
 * handed to the view; loadedFrom is ignored.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;

import com.haoran.imagefilter.BlackWhiteFilter;
import com.haoran.imagefilter.Image;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 黑白滤镜
 */
public class BlackWhiteDisplayer implements BitmapDisplayer {
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        Image image = new Image(bitmap);
        image = new BlackWhiteFilter().process(image);
        image.copyPixelsFromBuffer();
        imageAware.setImageBitmap(image.getImage());
    }
}
