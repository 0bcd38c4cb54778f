/*
 * Pages through help screens, each showing one image in a zoomable PhotoView above its tip text in
 * an EditText. Every page is inflated anew in instantiateItem. It is added to the container and
 * returned as its own key, so isViewFromObject can compare by identity. destroyItem removes that
 * same view. Page count is the size of the list passed in, which must not be null.
 */
package cn.cylelia.manager.module.activetask.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.activetask.bean.TaobaoLxHelpVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class TaoBaoLXHelpAdapter extends PagerAdapter {
    private List<TaobaoLxHelpVO> mList;
    private Activity mActivity;
    public TaoBaoLXHelpAdapter(Activity activity, List<TaobaoLxHelpVO> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(container != null){
            container.removeView((View)object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no Activity, nothing is inflated or added, and null is returned as the page key.
        if(mActivity == null){
            return null;
        }
        View view = View.inflate(mActivity, R.layout.layout_taobao_lx_help_one, null);
        EditText et_taobao_lx_help_one = (EditText) view.findViewById(R.id.et_taobao_lx_help_one);
        PhotoView iv_taobao_lx_help_one = (PhotoView) view.findViewById(R.id.iv_taobao_lx_help_one);
        // Loads the image asynchronously with Constants.options, then sets the text. The view must
        // be added to the container before returning, or the pager shows an empty page.
        TaobaoLxHelpVO taobaoLxHelpVO = mList.get(position);
        ImageLoader.getInstance().displayImage(taobaoLxHelpVO.PicUrl, iv_taobao_lx_help_one, Constants.options);
        et_taobao_lx_help_one.setText(taobaoLxHelpVO.Tips);
        container.addView(view);
        return view;
    }
}
