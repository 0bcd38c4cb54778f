/*
 * Binds coupon records into list rows showing the recipient phone, status, coupon names, expiry
 * date and a remark that can be expanded or collapsed. The status text takes an optional colour
 * from the record and otherwise falls back to the layout default. The row background and stamp
 * icon are chosen from the status text together with the expiry marker. Expand state lives on each
 * record rather than in the adapter, so a tap on the remark area flips it and redraws that row in
 * place.
 */
package cn.cylelia.manager.letao_module.bwc.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcCouponVO;

import java.util.List;

/**
 * Description:bwc优惠券(乐淘)
 */
public class LetaoBwcCouponAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference; the expand flag toggled by taps is written into these items, so it
     * survives scrolling and view recycling.
     */
    private List<LetaoBwcCouponVO> mBean;
    private OnAdapterClickListener mListener;

    public LetaoBwcCouponAdapter(Context context, List<LetaoBwcCouponVO> bean) {
        super();
        this.mContext = context;
        this.mBean = bean;
    }

    @Override
    public int getCount() {
        return null == mBean ? 0 : mBean.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_bwc_coupon, parent, false);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_listitem_bwc_coupon_phone);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_listitem_bwc_coupon_state);
            // Captured once from the freshly inflated layout so that each bind can restore it;
            // without this, a recycled row would keep a colour parsed for an earlier coupon.
            holder.defStateColor = holder.tv_state.getTextColors();
            holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_listitem_bwc_coupon_bg);
            holder.rl_remark = (RelativeLayout) convertView.findViewById(R.id.rl_listitem_bwc_coupon_remark);

            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_listitem_bwc_coupon_state);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_listitem_bwc_coupon_arrow);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_listitem_bwc_coupon_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_listitem_bwc_coupon_type);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_listitem_bwc_coupon_remark);
            holder.tv_remark_expand = (TextView) convertView.findViewById(R.id.tv_listitem_bwc_coupon_remark_expand);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_listitem_bwc_coupon_time);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Exceptions anywhere in binding are swallowed, so a failing item leaves the recycled
        // row's previous content on screen.
        try {
            final LetaoBwcCouponVO item = mBean.get(position);
            holder.tv_phone.setText("领取人:" + item.Mobile);
            // A null status is shown as the text "null" through concatenation.
            holder.tv_state.setText("" + item.CpuponStatus);
            // The given colour is used when Color.parseColor takes it (forms such as "#FF0000");
            // otherwise the layout's default colour stays.
            holder.tv_state.setTextColor(holder.defStateColor);
            if (!TextUtils.isEmpty(item.CpuponStatusColor)) {
                try {
                    holder.tv_state.setTextColor(Color.parseColor(item.CpuponStatusColor));
                } catch (IllegalArgumentException e) {
                }
            }

            holder.tv_name.setText("" + item.CouponTypeName);
            holder.tv_type.setText("" + item.CouponName);
            holder.tv_time.setText("" + item.ExpDate);
            holder.tv_remark.setText("" + item.Remark);
            holder.tv_remark_expand.setText("" + item.Remark);

            // Expiry decides first in both branches: an expired coupon gets the lost icon on the
            // grey background. Only unexpired ones differ. A status containing the not-written-off
            // text hides the icon on the red background. Any other status, including a null one,
            // shows the write-off icon on the fea587 background.
            if (item.CpuponStatus != null && item.CpuponStatus.contains("未核销")) {
                if ("已过期".equals(item.IsExp)) {
                    holder.iv_state.setVisibility(View.VISIBLE);
                    holder.iv_state.setImageResource(R.drawable.ic_letao_big_turntable_coupon_lose);
                    holder.rl_bg.setBackgroundResource(R.drawable.bg_common_bbbbbb);
                } else {
                    holder.iv_state.setVisibility(View.GONE);
                    holder.rl_bg.setBackgroundResource(R.drawable.bg_common_red_fd4b0f);
                }
            } else {
                if ("已过期".equals(item.IsExp)) {
                    holder.iv_state.setVisibility(View.VISIBLE);
                    holder.iv_state.setImageResource(R.drawable.ic_letao_big_turntable_coupon_lose);
                    holder.rl_bg.setBackgroundResource(R.drawable.bg_common_bbbbbb);
                } else {
                    holder.iv_state.setVisibility(View.VISIBLE);
                    holder.iv_state.setImageResource(R.drawable.ic_letao_big_turntable_coupon_write_off);
                    holder.rl_bg.setBackgroundResource(R.drawable.bg_common_fea587);
                }
            }

            // isExpand 1 shows the expanded remark copy and an up arrow; any other value, such as
            // 0, shows the short remark and a down arrow.
            if (1 == item.isExpand) {//箭头向上,改变高度
                holder.iv_arrow.setImageResource(R.drawable.ic_arrow_up_white);
                holder.tv_remark.setVisibility(View.GONE);
                holder.tv_remark_expand.setVisibility(View.VISIBLE);
            } else {//箭头向下
                holder.iv_arrow.setImageResource(R.drawable.ic_arrow_down_white);
                holder.tv_remark.setVisibility(View.VISIBLE);
                holder.tv_remark_expand.setVisibility(View.GONE);
            }
            // Toggles item.isExpand and updates this row's views directly, without
            // notifyDataSetChanged; later binds read the stored flag.
            holder.rl_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == item.isExpand) {
                        item.isExpand = 0;
                        holder.iv_arrow.setImageResource(R.drawable.ic_arrow_down_white);
                        holder.tv_remark.setVisibility(View.VISIBLE);
                        holder.tv_remark_expand.setVisibility(View.GONE);

                    } else {
                        item.isExpand = 1;
                        holder.iv_arrow.setImageResource(R.drawable.ic_arrow_up_white);
                        holder.tv_remark.setVisibility(View.GONE);
                        holder.tv_remark_expand.setVisibility(View.VISIBLE);
                    }
                }
            });

        } catch (Exception e) {
        }
        return convertView;
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        this.mListener = listener;
    }

    public interface OnAdapterClickListener {
        void onItemClick(LetaoBwcCouponVO bean);
    }

    /**
     * Holds one row's views plus the layout's default status colour.
     */
    private class ViewHolder {
        TextView tv_name, tv_phone, tv_state, tv_type, tv_time, tv_remark, tv_remark_expand;
        ImageView iv_state, iv_arrow;
        RelativeLayout rl_bg, rl_remark;
        ColorStateList defStateColor;
    }

}
