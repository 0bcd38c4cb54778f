/*
 * Feeds a ViewPager three fixed guide images. Each page is a new ImageView that fills the
 * container and is center-cropped. It is added to the container when instantiated and removed when
 * destroyed.
 */
package cn.cylelia.manager.module.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cylelia.manager.R;

/**
 * 欢迎页的引导图
 */
public class WelcomePagerAdapter extends PagerAdapter {
    /**
     * Page order and count come from this array; adding a drawable here adds a page.
     */
    private static final int[] PAGES = {R.drawable.welcome_bg1, R.drawable.welcome_bg2, R.drawable.welcome_bg3};
    private Context mContext;

    public WelcomePagerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(PAGES[position]);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
