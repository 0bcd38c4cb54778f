/*
 * Adapts Glide to the image picker's ImageLoader interface, loading images from local file paths
 * by wrapping each path in a file Uri.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import cn.cylelia.manager.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.imagePicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader
{

    /**
     * The width and height arguments are not passed to Glide; the upload icon shows while loading
     * and when loading fails.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height)
    {

        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .error(R.drawable.upload_pic_icon)
                .placeholder(R.drawable.upload_pic_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height)
    {

        // Preview sets no placeholder or error drawable, unlike displayImage.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Empty: no Glide cache is cleared by this call.
     */
    @Override
    public void clearMemoryCache()
    {
    }
}
