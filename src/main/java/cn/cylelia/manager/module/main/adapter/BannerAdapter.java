/*
 * Feeds a ViewPager with banner images that loop without end. getCount reports a huge page count,
 * and instantiateItem maps each page back onto the bean list by modulo, loads the image through
 * the shared ImageLoader and wires a tap that opens WebSiteActivity on the bean's link with the
 * stored token appended. The page key handed back is the ImageView itself, which isViewFromObject
 * and destroyItem both rely on.
 */
package cn.cylelia.manager.module.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.main.bean.HomeBannerVO;
import cn.cylelia.manager.utils.SharePre;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<HomeBannerVO> mBeans;
    private Activity mActivity;
    /**
     * Built once in the constructor and reused for every page: memory and disk caching, with
     * RGB_565 bitmaps that take half the pixel memory of ARGB_8888.
     */
    private DisplayImageOptions options;

    public BannerAdapter(Activity ac, Context context, List<HomeBannerVO> beans) {
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        this.mBeans = beans;
        mActivity = ac;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE keeps forward swiping from ever reaching a last page. A null or empty
        // list yields 0, so no page is built and the modulo in instantiateItem never divides by
        // zero.
        return (mBeans == null || mBeans.isEmpty()) ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the inflated view as the page key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mActivity == null) {
            return null;
        }
        ImageView view = (ImageView) View.inflate(mActivity, R.layout.home_banner, null);
        // Page positions run far past the list size and wrap back onto it: with 3 banners,
        // position 7 shows bean 7 % 3 = 1.
        final HomeBannerVO bean = mBeans.get(position % mBeans.size());
        ImageLoader.getInstance().displayImage(bean.ImageUrl, view, options);
        final String linkUrl = bean.LinkUrl;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url;
                // When the link already has a query string, the token joins it as an extra
                // parameter; otherwise it starts one. So page?id=1 becomes page?id=1&token=T and
                // page becomes page?token=T, where T is the saved token_id, or an empty string if
                // none is stored.
                if (linkUrl.contains("?")) {
                    //取到Token
                    String tokenID = SharePre.getInstance(mActivity).getValue("token_id", "");
                    url = linkUrl + "&token=" + tokenID;
                } else {
                    //取到Token
                    String tokenID = SharePre.getInstance(mActivity).getValue("token_id", "");
                    url = linkUrl + "?token=" + tokenID;
                }

                Intent intent = new Intent(mActivity, WebSiteActivity.class);
                intent.putExtra("url", url);
                mActivity.startActivity(intent);
            }
        });
        // The view must be attached here, because destroyItem later removes this same object from
        // the container.
        container.addView(view);
        return view;
    }
}
