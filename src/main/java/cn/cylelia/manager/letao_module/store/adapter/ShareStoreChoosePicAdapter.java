/*
 * Binds share-template items to rows that show an image, a name and a check icon, which is checked
 * when is_default equals 1. Tapping the image reports the item and its position for a large
 * preview. Tapping the check reports the item only when it is not already the default. is_default
 * is never changed here, so the icon only moves after the list data changes and the adapter
 * redraws.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.store.bean.StoreShareVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 分享小店的模板图片：点击图片看大图，点击勾选框设为默认模板（is_default == 1 显示选中）
 */
public class ShareStoreChoosePicAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored by reference. A null list gives zero rows.
     */
    private List<StoreShareVO.StoreShareItem> list;
    private OnShareStoreChoosePicAdapterListener mListener;

    public ShareStoreChoosePicAdapter(Context context, List<StoreShareVO.StoreShareItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no guard against a null list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given. Its three child views are cached
        // in a ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_share_store_choose_pic, null);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_share_store_choose_pic);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_share_store_choose_pic_check);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_share_store_choose_pic_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StoreShareVO.StoreShareItem item = list.get(position);
        // Constants.options are the display options passed to ImageLoader for every template
        // image.
        ImageLoader.getInstance().displayImage(item.image_url, holder.iv_pic, Constants.options);
        holder.iv_check.setImageResource(1 == item.is_default ? R.drawable.ic_letao_dialog_choose_store_resource_checked
                : R.drawable.ic_letao_dialog_choose_store_resource_check_nor);
        holder.tv_name.setText(item.tmp_name);
        // Listeners are replaced on every bind, so a recycled row reports the item and position it
        // shows now, not the one it first held.
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShowBigImgClick(item, position);
                }
            }
        });
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the item is already the default, so choosing the current
                // template sends no callback.
                if (mListener != null && 1 != item.is_default) {
                    mListener.onChooseDefaultClick(item);
                }
            }
        });
        return convertView;
    }

    public void setOnShareStoreChoosePicAdapterListener(OnShareStoreChoosePicAdapterListener listener) {
        mListener = listener;
    }

    public interface OnShareStoreChoosePicAdapterListener {
        /** 设为默认模板 */
        void onChooseDefaultClick(StoreShareVO.StoreShareItem item);

        /** 查看大图 */
        void onShowBigImgClick(StoreShareVO.StoreShareItem item, int position);
    }

    /**
     * Caches the image, check icon and name views of one inflated row.
     */
    private static class ViewHolder {
        ImageView iv_pic, iv_check;
        TextView tv_name;
    }
}
