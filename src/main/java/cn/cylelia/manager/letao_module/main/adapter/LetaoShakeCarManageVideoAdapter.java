/*
 * Supplies the rows of a list of video entries, each showing a rounded thumbnail and a title, and
 * opens LetaoWebSiteActivity with the entry's link in the "url" extra when a row is tapped. The
 * constructor's fromType chooses which fields of LetaoShakeCarManageVideoVO are read. A value of 1
 * uses firstImgPath, videoName and videoPath; any other value uses imgUrl, name and videoUrl.
 * Thumbnails load through Universal Image Loader with one shared set of display options.
 */
package cn.cylelia.manager.letao_module.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.main.bean.LetaoShakeCarManageVideoVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class LetaoShakeCarManageVideoAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoShakeCarManageVideoVO> mList;
    private DisplayImageOptions mOptions;
    private OnAdapterListener mListener;
    /**
     * Fixed at construction; it picks the field set for both binding and click handling.
     */
    private int mFromType;

    public LetaoShakeCarManageVideoAdapter(Context context, List<LetaoShakeCarManageVideoVO> list, int fromType) {
        mContext = context;
        mList = list;
        mFromType = fromType;
        // Images are cached in memory and on disk. RGB_565 stores 2 bytes per pixel instead of
        // ARGB_8888's 4. Corners are rounded by the x20 dimension, and a failed load or empty URI
        // shows the no-image drawable.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer((int) mContext.getResources().getDimension(R.dimen.x20)))
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default)
                .build();
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of a crash.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are only the positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.listitem_letao_shake_car_manage_video, null);
            holder.iv_head = (ImageView) view.findViewById(R.id.iv_listitem_shake_car_manage_video_head);
            holder.tv_tilte = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_video_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        try {
            final LetaoShakeCarManageVideoVO item = mList.get(position);

            if (1 == mFromType) {
                // Resets the thumbnail before the async load so a recycled row does not briefly
                // show the previous item's image.
                holder.iv_head.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(item.firstImgPath, holder.iv_head, mOptions);
                holder.tv_tilte.setText(item.videoName);
            } else {
                holder.iv_head.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(item.imgUrl, holder.iv_head, mOptions);
                holder.tv_tilte.setText(item.name);
            }

            // A new click listener is set on every bind so it captures this position's item, not
            // the one the recycled view showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == mFromType) {
                        mContext.startActivity(new Intent(mContext, LetaoWebSiteActivity.class).putExtra("url", item.videoPath));
                    } else {
                        mContext.startActivity(new Intent(mContext, LetaoWebSiteActivity.class).putExtra("url", item.videoUrl));
                    }
                }
            });


        } catch (Exception e) {
        }


        return view;
    }

    private static class ViewHolder {
        ImageView iv_head;
        TextView tv_tilte;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }

    public interface OnAdapterListener {
        void onItemVideoClick(LetaoShakeCarManageVideoVO item);
    }
}
