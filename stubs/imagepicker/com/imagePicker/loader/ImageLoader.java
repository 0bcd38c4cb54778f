// Stand-in for the ImagePicker library's ImageLoader interface: how the picker's screens load a local image into an ImageView.
package com.imagePicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片加载方式, 由使用方实现 (如 Glide)
 */
public interface ImageLoader {

    /** 网格里的缩略图 */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** 预览大图 */
    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
