/*
 * Backs an adapter view of goods picture thumbnails loaded with Universal Image Loader, adding an
 * add tile while fewer pictures than the limit are present. setImages rebuilds a private copy of
 * the list and sets mIsAdded. getView draws the last entry as the add drawable when that flag is
 * on, and each tap reports the url, the position and the flag to the listener.
 */
package cn.cylelia.manager.letao_module.bwc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cylelia.manager.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:乐淘添加bwc商品图片
 */
public class LetaoAddBwcGoodsPicAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mBeans;
    // 最多上传图片数量
    private int mMaxImgCount;
    /**
     * True when the last entry of mBeans is the empty-string placeholder for the add tile.
     */
    private boolean mIsAdded;
    private OnAdapterListener mOnAdapterListener;
    private DisplayImageOptions mOptions;

    public LetaoAddBwcGoodsPicAdapter(Context context,
                                      List<String> beans, int maxImgCount, DisplayImageOptions options) {
        mContext = context;
        mMaxImgCount = maxImgCount;
        setImages(beans);
        mOptions = options;
    }

    @Override
    public int getCount() {
        return null == mBeans ? 0 : mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_letao_add_bwc_goods_pic,
                    null);
            holder.iv_pic = (ImageView) convertView
                    .findViewById(R.id.iv_add_bwc_goods_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: with a limit of 3 and two pictures there are three rows; position 2 is size
        // minus one, so it shows the add icon, and a tap reports "" with mIsAdded true.
        try {
            final String picUrl = mBeans.get(position);
            // 最后一个添加
            if (mIsAdded && (position + 1) == mBeans.size()) {
                ImageLoader.getInstance()
                        .displayImage("drawable://" + R.drawable.ic_add_high, holder.iv_pic);
            } else {
                ImageLoader.getInstance().displayImage(
                        picUrl, holder.iv_pic, mOptions);
            }

            // The listener must be set before the user taps, as it is dereferenced without a
            // check.
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAdapterListener.onGoodsPicClick(picUrl, position, mIsAdded);
                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mOnAdapterListener = listener;
    }

    private static class ViewHolder {
        private ImageView iv_pic;
    }

    /**
     * images must be non-null. Because it is copied, later changes to the caller's list appear
     * only when setImages is called again.
     */
    public void setImages(List<String> images) {
        mBeans = new ArrayList<String>(images);

        // 没到上限数量就添加添加图片
        if (mBeans.size() < mMaxImgCount) {
            mBeans.add("");
            mIsAdded = true;
        } else {
            mIsAdded = false;
        }

        notifyDataSetChanged();
    }

    public interface OnAdapterListener {
        void onGoodsPicClick(String url, int position, boolean mIsAdded);
    }
}
