/*
 * Shows a grid of image addresses that ends with an add button while fewer than the maximum number
 * of images are present. setImages copies the given list, appends an empty entry as the add slot
 * and records in mIsAdded whether it did. getView draws that last entry with the add drawable
 * instead of loading it. Taps on any cell go to the registered listener with the address, the
 * position and that flag.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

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
 * 乐淘 - 图片列表 Adapter，未满时末尾附加一个添加按钮
 */
public class LetaoWeChatSallAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mBeans;
    private int mMaxImgCount;
    private OnAdapterListener mOnAdapterListener;
    private DisplayImageOptions mOptions;
    private boolean mIsAdded;

    public LetaoWeChatSallAdapter(Context context, List<String> beans, int maxImgCount, DisplayImageOptions options) {
        super();
        this.mContext = context;
        this.mMaxImgCount = maxImgCount;
        // setImages runs before mOptions is assigned. This causes no problem because it only
        // rebuilds the list and notifies, and no observer is registered during construction.
        setImages(beans);
        this.mOptions = options;
    }

    @Override
    public int getCount() {
        return mBeans == null ? 0 : mBeans.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.listitem_letao_we_chat_sall_image, null);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            final String picUrl = mBeans.get(position);
            // The add slot is the last index only while mIsAdded is true; when the list is full,
            // the last cell is an ordinary image.
            if (mIsAdded && (position + 1 == mBeans.size())) {
                // 末尾的添加按钮图片
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_add_pic_bg, viewHolder.iv_pic);
            } else {
                ImageLoader.getInstance().displayImage(picUrl, viewHolder.iv_pic, mOptions);
            }

            viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAdd is true for every cell while the add slot exists, not only for the
                    // slot itself. A listener tells the add slot apart by its position being the
                    // last index or picUrl being empty.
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

    /**
     * 重新设置图片
     */
    public void setImages(List<String> bean) {
        // The caller's list is copied, so adding the empty slot never changes it; bean must not be
        // null. With a maximum of 9, three images give four cells with the add slot at index 3,
        // and nine images give nine cells and no slot.
        mBeans = new ArrayList<>(bean);
        if (mBeans.size() < mMaxImgCount) {
            mBeans.add("");
            mIsAdded = true;
        } else {
            mIsAdded = false;
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private ImageView iv_pic;
    }

    /**
     * 图片点击监听事件
     */
    public interface OnAdapterListener {
        void onGoodsPicClick(String picUrl, int position, boolean isAdd);
    }
}
