/*
 * Binds a list of selectable coupons, one row per CouponListBean, showing its name, type text,
 * remark and a selected marker. Rows reuse recycled views through a holder stored as the view tag.
 * Each bind attaches a fresh click listener to the row body that passes that position's bean to
 * the registered OnAdapterClickListener. The adapter only reports taps and never changes isChecked
 * itself. The marker therefore moves only after the caller updates a bean and the list is redrawn.
 */
package cn.cylelia.manager.letao_module.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponAddIntegralVO;

import java.util.List;

public class LetaoCouponAddIntegralAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list by reference, so edits the caller makes appear once the list is
     * redrawn; a null list is treated as empty by getCount.
     */
    private List<LetaoCouponAddIntegralVO.CouponListBean> mBeans;
    private LayoutInflater inflater;

    private OnAdapterClickListener onAdapterClickListener;

    public LetaoCouponAddIntegralAdapter(Context context, List<LetaoCouponAddIntegralVO.CouponListBean> datas) {
        this.mContext = context;
        this.mBeans = datas;
        inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        IntegralViewHolder integralViewHolder;
        // No recycled row is available, so one is inflated with parent supplying layout params but
        // not attached, and its child views are cached in a holder set as the tag.
        if (convertView == null) {
            integralViewHolder = new IntegralViewHolder();
            convertView = inflater.inflate(R.layout.listitem_letao_coupon_add_integral, parent, false);
            integralViewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_listitem_letao_coupon_add_integral_content);
            integralViewHolder.tv_integral_coupon_content = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_add_integral_coupon_content);
            integralViewHolder.tv_integral_coupon_way = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_add_integral_coupon_way);
            integralViewHolder.tv_integral_select_coupon = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_add_integral_select_coupon);
            integralViewHolder.tv_integral_coupon_explain = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_add_integral_coupon_explain);
            convertView.setTag(integralViewHolder);

        } else {
            integralViewHolder = (IntegralViewHolder) convertView.getTag();
        }

        try {
            final LetaoCouponAddIntegralVO.CouponListBean couponListBean = mBeans.get(position);
            // Only the value 1 marks the coupon as selected; any other value clears the marker,
            // which must be set either way because a recycled row keeps the previous row's state.
            if (1 == couponListBean.isChecked){
                integralViewHolder.tv_integral_select_coupon.setSelected(true);
            } else {
                integralViewHolder.tv_integral_select_coupon.setSelected(false);
            }

            integralViewHolder.tv_integral_coupon_content.setText(couponListBean.CouponName);
            integralViewHolder.tv_integral_coupon_way.setText(couponListBean.CouponTypeText);
            integralViewHolder.tv_integral_coupon_explain.setText(couponListBean.CouponRemark);
            // The listener is replaced on every bind so that a recycled row reports the bean at
            // its current position, not the one it first showed.
            integralViewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdapterClickListener != null) {
                        onAdapterClickListener.itemClick(couponListBean);
                    }
                }
            });


        } catch (Exception e) {
        }


        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    private class IntegralViewHolder {
        LinearLayout ll_content;
        TextView tv_integral_coupon_content;
        TextView tv_integral_coupon_way;
        TextView tv_integral_select_coupon;
        TextView tv_integral_coupon_explain;
    }

    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }

    /**
     * Receives the tapped bean object itself, so the caller can change its isChecked field
     * directly.
     */
    public interface OnAdapterClickListener {
        void itemClick(LetaoCouponAddIntegralVO.CouponListBean bean);
    }
}
