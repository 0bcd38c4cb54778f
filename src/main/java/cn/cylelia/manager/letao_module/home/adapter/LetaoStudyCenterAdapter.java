/*
 * Shows study-centre articles as rows with a rounded thumbnail, a title and a summary, and passes
 * a tapped row's entry to a registered listener. The constructor builds one set of image-loading
 * options that every row shares. These options cache in memory and on disk, decode to RGB_565,
 * round corners by a dimension resource, and show a default image on failure or for an empty URL.
 * getView reuses rows through a ViewHolder kept in the row tag. It loads the picture through the
 * Universal Image Loader singleton and attaches a click listener bound to that row's entry.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.LetaoStudyCenterVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class LetaoStudyCenterAdapter extends BaseAdapter {
    private Context mContext;

    private List<LetaoStudyCenterVO> mBeans;
    private LayoutInflater mInflater;
    private DisplayImageOptions mOptions;
    private OnAdapterClickListener onAdapterClickListener;

    public LetaoStudyCenterAdapter(Context context, List<LetaoStudyCenterVO> beans) {
        this.mContext = context;
        this.mBeans = beans;
        mInflater = LayoutInflater.from(mContext);
        // The options are built once here and shared by every row, instead of being rebuilt in
        // each getView call.
        DisplayImageOptions.Builder dioBuilder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer((int) (mContext.getResources().getDimension(R.dimen.x12))))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default);
        mOptions = dioBuilder.build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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

    private static class ViewHolder {
        private ImageView iv_pic;
        private TextView tv_title;
        private TextView tv_content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_letao_study_center, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_listitem_study_center_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_listitem_study_center_content);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_listitem_study_center_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is swallowed, and the row is returned with whatever was
        // already set.
        try {
            final LetaoStudyCenterVO vo = mBeans.get(position);
            String url = vo.picUrl;
            // The image view's tag holds the URL it last loaded. Only a different URL resets the
            // placeholder and reloads, so rebinding the same item does not flicker. A null picUrl
            // always reloads, which shows the empty-URI image.
            if (url == null || !url.equals(holder.iv_pic.getTag())) {
                holder.iv_pic.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(url, holder.iv_pic, mOptions);
                holder.iv_pic.setTag(url);
            }

            holder.tv_title.setText(vo.title);
            holder.tv_content.setText(vo.titleDes);

            // A new listener is attached on each bind, so a recycled row reports the entry it now
            // shows, not an earlier one. onAdapterClickListener is read at click time, so a
            // listener registered after binding still receives the tap; while it is null, taps are
            // ignored.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdapterClickListener != null) {
                        onAdapterClickListener.itemClick(vo);
                    }
                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being reported.
     */
    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }

    public interface OnAdapterClickListener {
        void itemClick(LetaoStudyCenterVO vo);
    }
}
