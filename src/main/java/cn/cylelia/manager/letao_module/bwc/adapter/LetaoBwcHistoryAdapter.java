/*
 * Builds the rows of a list, one per history item, each showing the item's image, its name, and
 * edit and delete buttons. getView inflates a row only when no recycled view is given and keeps
 * the row's child views in a ViewHolder stored in the row's tag. Taps on edit or delete pass the
 * row's own item to the listener registered through setOnAdapterClickListener.
 */
package cn.cylelia.manager.letao_module.bwc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcHistoryVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoBwcHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<LetaoBwcHistoryVO> mBean;
    private OnAdapterClickListener mListener;
    /**
     * Shared by every row: images are cached in memory and on disk and decoded as RGB_565, and the
     * no-image drawable is shown both when loading fails and when the URL is empty.
     */
    private DisplayImageOptions options;


    public LetaoBwcHistoryAdapter(Context context, List<LetaoBwcHistoryVO> beans){
        this.mContext = context;
        this.mBean = beans;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default).build();


    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows zero rows instead of failing.
        return (mBean == null) ? 0 :mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow list order and change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holer;
        if (convertView == null){
            holer = new ViewHolder();
            // Inflating against the parent without attaching it applies the parent's layout
            // params, while the ListView still adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_bwc_history,parent, false);
            holer.iv_pic = (ImageView) convertView.findViewById(R.id.iv_bwc_history_pic);
            holer.tv_title = (TextView) convertView.findViewById(R.id.tv_bwc_history_title);
            holer.tv_edit = (TextView) convertView.findViewById(R.id.tv_bwc_history_edit);
            holer.tv_delete = (TextView) convertView.findViewById(R.id.tv_bwc_history_delete);

            // The holder goes into the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holer);
        }else {
            holer = (ViewHolder) convertView.getTag();
        }

        try {
            final LetaoBwcHistoryVO item = mBean.get(position);
            // The ImageView's tag holds the URL it last loaded. A recycled row that already shows
            // this URL skips the placeholder reset and reload, so it does not flicker. A null Url
            // always reloads, so the row shows the empty-URL image.
            if(item.Url == null || !item.Url.equals(holer.iv_pic.getTag())){

                // Shows the news placeholder while the new image loads, so the previous item's
                // picture does not linger.
                holer.iv_pic.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(item.Url, holer.iv_pic, options);
                holer.iv_pic.setTag(item.Url);
            }

            holer.tv_title.setText(item.Name);

            // Listeners are set again on every bind so that a recycled row reports its current
            // item, which the handlers capture as the final local.
            holer.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mListener.onBwcDeleteClick(item);
                }
            });

            holer.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onBwcEditClick(item);
                }
            });
        }catch (Exception e){

        }

        return convertView;
    }

    public interface OnAdapterClickListener {

        void onBwcEditClick(LetaoBwcHistoryVO vo);
        void onBwcDeleteClick(LetaoBwcHistoryVO vo);
    }
    /**
     * Set this before the user can tap edit or delete, because both click handlers call the
     * listener without checking it.
     */
    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.mListener = onAdapterClickListener;
    }

    /**
     * Caches the four child views of one inflated row.
     */
    private class ViewHolder{

        ImageView iv_pic;
        TextView tv_title;
        TextView tv_edit;
        TextView tv_delete;

    }
}
