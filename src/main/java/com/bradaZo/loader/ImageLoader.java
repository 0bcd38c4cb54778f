/*
 * Declares how images are loaded from a path into an ImageView, with a variant that also takes a
 * thumbnail path, plus clearing the memory cache; the interface extends Serializable.
 */
package com.bradaZo.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Photo ImageLoader
 */

public interface ImageLoader extends Serializable{

    void displayImage(Context context, String path, ImageView imageView, boolean gif);

    void displayImage(Context context, String path, String thumbPath, ImageView imageView, boolean isShort, boolean gif);

    void clearMemoryCache();
}
