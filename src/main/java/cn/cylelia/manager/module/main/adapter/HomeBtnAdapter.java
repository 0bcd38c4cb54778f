/*
 * Binds home-screen buttons to a list or grid view. Each row shows the button's image, loaded
 * through the shared ImageLoader, and its name. A tap forwards the bound ListButtonBean to the
 * OnHomeBtnAdapterListener registered through setOnItemListener. Rows are recycled through a
 * ViewHolder kept in the view's tag, so the findViewById lookups run only when a new row is
 * inflated.
 */
package cn.cylelia.manager.module.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.main.bean.HomeVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeBtnAdapter extends BaseAdapter {

    private Context mContext;
    private OnHomeBtnAdapterListener mOnItemListener;
    private List<HomeVO.ListButtonBean> mList;
    /**
     * Built once in the constructor and shared by every row: cached in memory and on disk, decoded
     * as RGB_565, with the default drawable as the fallback image.
     */
    private DisplayImageOptions mOptions;


    public HomeBtnAdapter(Context context, List<HomeVO.ListButtonBean> list) {
        mContext = context;
        mList = list;

        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)    //加载图片出现问题，会显示该图片
                .showImageForEmptyUri(R.drawable.ic_no_image_default) //Url为空会显示该图片
                .build();

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        // A null convertView means no recycled row is available, so one is inflated, its child
        // views are found once and the holder is stored in the tag. Otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_home_btn, null);
            vHolder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_listitem_home_btn);
            vHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_listitem_home_btn);
            vHolder.tv_btn = (TextView) convertView.findViewById(R.id.tv_listitem_home_btn);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        final HomeVO.ListButtonBean item = mList.get(position);
        try {

            // Image and text are set on every bind, because a recycled row keeps showing the
            // previous item until they are overwritten.
            ImageLoader.getInstance().displayImage(item.ImageUrl, vHolder.iv_head, mOptions);
            vHolder.tv_btn.setText(item.Name);

            // The click listener is replaced on each bind, so a tap carries the item now at this
            // position rather than one captured when the row was first used. mOnItemListener is
            // read only at click time, so it may be registered after the adapter is attached.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemListener.onBtnItemClick(item);
                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }

    public interface OnHomeBtnAdapterListener {
        void onBtnItemClick(HomeVO.ListButtonBean item);
    }

    /**
     * Sets the single receiver of button taps; a later call replaces the earlier one.
     */
    public void setOnItemListener(OnHomeBtnAdapterListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    /**
     * Holds a row's child views, found once per inflated row.
     */
    private static class ViewHolder
    {
        private RelativeLayout rl_content;
        private ImageView iv_head;
        private TextView tv_btn;
    }
}
