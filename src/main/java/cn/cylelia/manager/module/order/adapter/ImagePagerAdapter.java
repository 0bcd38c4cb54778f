/*
 * ViewPager adapter that shows each image URL as a zoomable PhotoView loaded through Universal
 * Image Loader. Taps and long presses are reported to an optional OnImageClickListener.
 * instantiateItem creates each page view, adds it to the container and returns it as the page key,
 * and destroyItem removes it again.
 */
package cn.cylelia.manager.module.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.cylelia.manager.constant.Constants;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<String> mBean;
	
	public ImagePagerAdapter(Context context, List<String> beans) {
		mContext = context;
		mBean = beans;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		PhotoView photoView = new PhotoView(mContext);
		// Puts a semi-transparent black background behind each image.
		photoView.setBackgroundColor(Color.parseColor("#90000000"));
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (mListener != null) {
					mListener.onImageClickListener();
				}
			}
		});
		photoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mListener != null) {
					// position is captured per page, so the callback gets that page's URL and
					// index.
					mListener.onLongClickListener(mBean.get(position),position);
				}
				// Returns false so the long press is not marked as consumed.
				return false;
			}
		});
		String imgUrl = mBean.get(position);
		ImageLoader.getInstance().displayImage(imgUrl, photoView, Constants.options_nofail);
		// Now just add PhotoView to ViewPager and return it
		container.addView(photoView);

		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (container != null) {
			container.removeView((View) object);

		}
	}

	@Override
	public int getCount() {
		return mBean == null ? 0 : mBean.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Compares by identity because instantiateItem returns the PhotoView itself as the page
		// key.
		return view == object;
	}
	
	private OnImageClickListener mListener;
	public interface OnImageClickListener {
		void onImageClickListener();
		void onLongClickListener(String string,int position);
	}
	public void setOnImageClickListener(OnImageClickListener mListener) {
		this.mListener = mListener;
	}

}
