/*
 * Ranking list adapter for shake-car equipment: each row shows the equipment number, the status
 * text and colour, the name and a picture. getView binds a row from its list item and attaches two
 * click handlers that capture that item, so a tap refers to the entry last bound to the row. A
 * picture tap opens a full-screen image screen. A tap on the restart label goes to the
 * OnAdapterClickListener set through setOnAdapterClickListener.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoLongRangeTopScoresVO;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/****
 *   乐淘   排行榜
 *
 */

public class LetaoLongRangeTopScoresAdapter extends BaseAdapter {

    private List<LetaoLongRangeTopScoresVO> mBean;
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Built once and shared by every row: memory and disk caching, RGB_565 bitmaps, and a default
     * image when the URL is empty or loading fails.
     */
    private DisplayImageOptions options;
    /**
     * May stay null; the restart handler checks it at tap time, so it can be set after rows are
     * bound.
     */
    private OnAdapterClickListener mListener;


    public LetaoLongRangeTopScoresAdapter(Activity mContext, List<LetaoLongRangeTopScoresVO> mBean) {
        super();
        this.mContext = mContext;
        this.mBean = mBean;
        inflater = LayoutInflater.from(mContext);
        options = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default)
                .build();// 构建完成
    }

    @Override
    public int getCount() {
        return mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EquipmentViewHolder holder = null;
        if (convertView == null) {
            holder = new EquipmentViewHolder();
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params.
            convertView = inflater.inflate(
                    R.layout.listitem_letao_long_range_top_scores,
                    parent, false);
            holder.tv_shake_car_restart_now = (TextView) convertView.findViewById(R.id.tv_listitem_letao_long_range_now_start);
            holder.tv_shake_car_number = (TextView) convertView.findViewById(R.id.tv_listitem_letao_long_range_number);
            holder.tv_shake_car_state = (TextView) convertView.findViewById(R.id.tv_listitem_letao_long_range_state);
            holder.iv_shake_car_pic = (ImageView) convertView.findViewById(R.id.iv_listitem_letao_long_range_pic);
            holder.tv_shake_car_name = (TextView) convertView.findViewById(R.id.tv_listitem_letao_long_range_name);
            convertView.setTag(holder);
            } else {
            holder = (EquipmentViewHolder) convertView.getTag();
        }
        // A missing or malformed StatusColor throws at parseColor. That exception is caught around
        // the colour alone, so the name, the image and both click handlers are still set.
        try {
            // Final so the click handlers below can capture this item; the handlers are replaced
            // on each bind of a recycled row.
            final LetaoLongRangeTopScoresVO topScoresVO = mBean.get(position);
            holder.tv_shake_car_number.setText(topScoresVO.EquipmentId); // 编号
            holder.tv_shake_car_state.setText(topScoresVO.StatusText); // 状态
            try {
                holder.tv_shake_car_state.setTextColor(Color.parseColor(topScoresVO.StatusColor));
            } catch (Exception e) {
            }
            holder.tv_shake_car_name.setText(topScoresVO.EquipmentName); // 名称
            // An empty or failing URL shows the default image from options.
            ImageLoader.getInstance().displayImage(topScoresVO.PictureUrl,holder.iv_shake_car_pic, options); // 图片

            holder.iv_shake_car_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing opens for an empty URL; otherwise the URL goes in the url extra and
                    // the screen slides in from the bottom.
                    if (!TextUtils.isEmpty(topScoresVO.PictureUrl)) {
                        mContext.startActivity(new Intent(mContext,ShowFullScreenImageActivity.class).putExtra("url", topScoresVO.PictureUrl));
                        mContext.overridePendingTransition(R.anim.activity_slide_in_bottom,R.anim.activity_standby);
                    }
                }
            });

            holder.tv_shake_car_restart_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no listener set, the tap is ignored.
                    if (null != mListener) {
                        mListener.onItemClick(topScoresVO);
                    }
                }
            });


        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Can be called before or after the list is shown, because the handlers read mListener when
     * tapped.
     */
    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        this.mListener = listener;
    }


    /**
     * 条目点击回调
     */
    public interface OnAdapterClickListener {
        public void onItemClick(LetaoLongRangeTopScoresVO item);
    }


    private class EquipmentViewHolder {
        TextView tv_shake_car_restart_now;
        TextView tv_shake_car_number;       // 编号
        TextView tv_shake_car_state;        // 状态
        ImageView iv_shake_car_pic;         // 图片
        TextView tv_shake_car_name;         // 名称
    }


}
