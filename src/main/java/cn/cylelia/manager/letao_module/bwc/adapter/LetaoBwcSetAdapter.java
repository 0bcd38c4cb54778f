/*
 * Builds one list row per set, showing its image, a status line whose color the item may supply,
 * its name, and optional lines for winner count, sign-up count, start time, draw time and remark.
 * Each item's ListButton entries fill up to three action buttons, and a tap sends that button's
 * ButtonCode together with the item to the registered listener, if one is set. Rows are recycled
 * through a ViewHolder kept in the view's tag, so every field that a bind may change is also reset
 * on that bind.
 */
package cn.cylelia.manager.letao_module.bwc.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcSetVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoBwcSetAdapter extends BaseAdapter {

    private Context mContext;
    private List<LetaoBwcSetVO> mBean;
    private OnAdapterClickListener mListener;
    /**
     * Images are cached in memory and on disk, decoded as RGB_565, and fall back to the no-image
     * drawable on failure or on an empty URL.
     */
    private DisplayImageOptions options;

    public LetaoBwcSetAdapter(Context mContext, List<LetaoBwcSetVO> beans){
        this.mContext = mContext;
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
        // A null list is treated as empty, giving zero rows.
        return (mBean == null)?0:mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_bwc_set,parent, false);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_bwc_set_pic);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_bwc_set_title);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_bwc_set_status);
            // The layout's original status color is captured once per inflated row, so a later
            // bind can restore it after an item applied its own color; without it a recycled row
            // would keep the previous item's color.
            holder.defStatusColor = holder.tv_status.getTextColors();
            holder.tv_zjnum = (TextView) convertView.findViewById(R.id.tv_bwc_set_zjnum);
            holder.tv_bmnum = (TextView) convertView.findViewById(R.id.tv_bwc_set_bmnum);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_bwc_set_remark);
            holder.tv_kstime = (TextView) convertView.findViewById(R.id.tv_bwc_set_kstime);
            holder.tv_kjtime = (TextView) convertView.findViewById(R.id.tv_bwc_set_kjtime);

            holder.tv_btn_one = (TextView) convertView.findViewById(R.id.tv_bwc_set_btn_one);
            holder.tv_btn_two = (TextView) convertView.findViewById(R.id.tv_bwc_set_btn_two);
            holder.tv_btn_three = (TextView) convertView.findViewById(R.id.tv_bwc_set_btn_three);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final LetaoBwcSetVO item = mBean.get(position);
            // Every bind resets the placeholder and reloads, with no check whether the row already
            // shows this URL.
            holder.iv_pic.setImageResource(R.drawable.ic_news_default_bg);
            ImageLoader.getInstance().displayImage(item.Url, holder.iv_pic, options);


            // Concatenating with an empty string turns any value into text, so a null Status shows
            // as the word null.
            holder.tv_status.setText("" + item.Status);
            // The given color is used when valid; otherwise the layout's default color is restored.
            if (!TextUtils.isEmpty(item.StatusColor)){
                try {
                    // Color.parseColor accepts forms such as "#FF0000", "#80FF0000" or a color
                    // name like "red", and throws IllegalArgumentException on anything else, which
                    // falls back to the default color.
                    holder.tv_status.setTextColor(Color.parseColor(item.StatusColor));
                } catch (IllegalArgumentException ce) {
                    holder.tv_status.setTextColor(holder.defStatusColor);
                }
            } else {
                holder.tv_status.setTextColor(holder.defStatusColor);
            }

            holder.tv_title.setText("" + item.Name);
            // Each optional line is shown only when its text is non-empty and is hidden otherwise,
            // so a recycled row does not keep the previous item's line; for example BingoNum "5"
            // reads 中奖人数:5人, meaning five winners.
            if(!TextUtils.isEmpty(item.BingoNum)){
                holder.tv_zjnum.setText("中奖人数:" + item.BingoNum + "人");
                holder.tv_zjnum.setVisibility(View.VISIBLE);
            }else {
                holder.tv_zjnum.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(item.EnterNum)){
                // The label reads sign-up count, followed by the number and the unit for people.
                holder.tv_bmnum.setText("报名人数:" + item.EnterNum + "人");
                holder.tv_bmnum.setVisibility(View.VISIBLE);
            }else {
                holder.tv_bmnum.setVisibility(View.GONE);
            }
            // Start time and draw time follow the same show-or-hide rule, each behind its own
            // label.
            if(!TextUtils.isEmpty(item.StartTime)){
                holder.tv_kstime.setText("开始时间:" +item.StartTime);
                holder.tv_kstime.setVisibility(View.VISIBLE);
            }else {
                holder.tv_kstime.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(item.LotteryTime)){
                holder.tv_kjtime.setText("开奖时间:" +item.LotteryTime);
                holder.tv_kjtime.setVisibility(View.VISIBLE);
            }else {
                holder.tv_kjtime.setVisibility(View.GONE);
            }
            // The remark is shown as it is, with no label.
            if(!TextUtils.isEmpty(item.NoPassRemark)){
                holder.tv_remark.setText("" +item.NoPassRemark);
                holder.tv_remark.setVisibility(View.VISIBLE);
            }else {
                holder.tv_remark.setVisibility(View.GONE);
            }

            //按钮(3个)
             holder.tv_btn_one.setVisibility(View.GONE);
             // All three buttons are hidden first so that a row bound to fewer buttons than its
             // previous item hides the extra ones; two buttons after three leaves the third gone.
             holder.tv_btn_two.setVisibility(View.GONE);
             holder.tv_btn_three.setVisibility(View.GONE);
            // The index picks the button slot, and entries past the third have no slot and are
            // skipped.
            for (int j = 0; j < item.ListButton.size(); j++) {
                if (j==0){
                    holder.tv_btn_one.setVisibility(View.VISIBLE);
                   // The entry is captured as a final local so that the click reports this
                   // button's code, not one from a later bind.
                   final LetaoBwcSetVO.ButtonListBean btn_one = item.ListButton.get(0);
                    holder.tv_btn_one.setText(btn_one.ButtonText);
                    holder.tv_btn_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps made before a listener is set are ignored.
                            if(mListener != null){
                                mListener.OnItemBtnClick(btn_one.ButtonCode, item);
                            }

                        }
                    });

                }else if (1 == j){
                    holder.tv_btn_two.setVisibility(View.VISIBLE);
                    final LetaoBwcSetVO.ButtonListBean btn_two = item.ListButton.get(1);
                    holder.tv_btn_two.setText(btn_two.ButtonText);
                    holder.tv_btn_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mListener != null){
                                mListener.OnItemBtnClick(btn_two.ButtonCode, item);
                            }

                        }
                    });
                }else if (2 == j){
                    holder.tv_btn_three.setVisibility(View.VISIBLE);
                    final LetaoBwcSetVO.ButtonListBean btn_three = item.ListButton.get(2);
                    holder.tv_btn_three.setText(btn_three.ButtonText);
                    holder.tv_btn_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mListener != null){
                                mListener.OnItemBtnClick(btn_three.ButtonCode, item);
                            }

                        }
                    });
                }
            }

        }catch (Exception e){

        }

        return convertView;
    }


    /**
     * Receives the ButtonCode of the tapped button's entry and the row's item.
     */
    public interface OnAdapterClickListener {
        void OnItemBtnClick(String ButtonCode, LetaoBwcSetVO leTaoBwcItemVO);
    }

    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.mListener = onAdapterClickListener;
    }

    private class ViewHolder{

        TextView tv_status;

        /**
         * The status text colors taken from the layout when the row was inflated.
         */
        ColorStateList defStatusColor;

        TextView tv_title;

        TextView tv_zjnum;

        TextView tv_bmnum;

        TextView tv_remark;

        TextView tv_kstime;

        TextView tv_kjtime;

        ImageView iv_pic;

        TextView tv_btn_one;

        TextView tv_btn_two;

        TextView tv_btn_three;

    }
}
