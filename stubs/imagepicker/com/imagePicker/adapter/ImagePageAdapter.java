// Stand-in for the ImagePicker library's preview pager adapter: one full-size image per page; a tap on it toggles the preview's bars.
package com.imagePicker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.imagePicker.ImagePicker;
import com.imagePicker.bean.ImageItem;
import com.imagePicker.loader.ImageLoader;

import java.util.ArrayList;

/**
 * 预览页的图片
 */
public class ImagePageAdapter extends PagerAdapter {

    private final Activity activity;
    private ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    private View.OnClickListener onImageClickListener;

    public ImagePageAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        setData(images);
    }

    public void setData(ArrayList<ImageItem> images) {
        this.images = images == null ? new ArrayList<ImageItem>() : images;
    }

    /** 点击图片 */
    public void setOnImageClickListener(View.OnClickListener listener) {
        this.onImageClickListener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    onImageClickListener.onClick(v);
                }
            }
        });
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        String path = images.get(position).path;
        if (loader != null && path != null) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            loader.displayImagePreview(activity, path, imageView, dm.widthPixels, dm.heightPixels);
        } else if (path != null) {
            // 没设加载器时 (如只预览网络图片) 用 Glide, 文件路径和网址都能加载
            Glide.with(activity).load(path).into(imageView);
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** 删图后整页重建 */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
