/*
 * Provides ViewPager pages with one zoomable PhotoView per image URL, loaded through Glide. A tap
 * on a photo is forwarded to the PhotoViewClickListener if one is set. Because getItemPosition
 * always answers POSITION_NONE, every page is rebuilt on notifyDataSetChanged, which lets setData
 * swap in a new list.
 */
package cn.cylelia.manager.letao_module.bwc.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowImageDelPageAdapter extends PagerAdapter {
    /**
     * The empty list is replaced by the constructor's argument.
     */
    private ArrayList <String> images = new ArrayList<>();
    private Activity mActivity;


    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float v, float v1);
    }

    public PhotoViewClickListener listener;

    public ShowImageDelPageAdapter(Activity mActivity,  ArrayList<String> images){
        this.mActivity = mActivity;
        this.images = images;


    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every existing page as gone, so notifyDataSetChanged destroys and recreates all
        // pages instead of keeping stale images.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        PhotoView view = new PhotoView(mActivity);
        String imageUrl = images.get(position);
        Glide.with(mActivity).load(imageUrl).into(view);

        //实现图片点击操作
        view.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                //回调点击事件
                if (listener != null){
                    listener.OnPhotoTapListener(view,v,v1);
                }
            }
        });
        // The pager expects the page to be added to the container before it is returned.
        container.addView(view);
        return view;
    }

    public void setData(ArrayList<String> images){
        // The pager sees the new list only after notifyDataSetChanged is called.
        this.images = images;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }
}
