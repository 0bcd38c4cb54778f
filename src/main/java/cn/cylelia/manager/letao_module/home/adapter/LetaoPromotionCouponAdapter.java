/*
 * Binds promotion coupon records into list rows. Each row shows the amount, the spending
 * threshold, usage against issue counts, used against issued money, the end and creation dates,
 * and a new-user or old-user badge. getView obtains a row, looks for a ViewHolder in its tag, and
 * fills the holder's views from the entry at that position. It also tags several text views with
 * that position.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.LetaoSalePromotionCouponVO;

import java.util.List;

/**
 * 乐桃活动管理优惠券列表
 */

public class LetaoPromotionCouponAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoSalePromotionCouponVO> mBeans;
    private OnItemActionListener mOnItemActionListener;

    public LetaoPromotionCouponAdapter(Context context,
                                       List<LetaoSalePromotionCouponVO> beans) {
        mContext = context;
        mBeans = beans;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_letao_promotion_coupon, parent, false);
        }
        holder = (ViewHolder) convertView.getTag();

        // When the row's tag holds no holder, a new row is inflated in its place and its views are
        // looked up into a fresh holder.
        if (holder == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_letao_promotion_coupon, null);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            holder.tvUseCondition = (TextView) convertView.findViewById(R.id.tv_coupon_use_condition);
            holder.tvUseMoney = (TextView) convertView.findViewById(R.id.tv_coupon_use_money);
            holder.tvUseInfo = (TextView) convertView.findViewById(R.id.tv_coupon_use_info);
            holder.ivType = (ImageView) convertView.findViewById(R.id.iv_coupon_active_type);
            holder.tvDeadline = (TextView) convertView.findViewById(R.id.tv_coupon_deadline);
            holder.tvCreateDate = (TextView) convertView.findViewById(R.id.tv_coupon_add_date);
        }

        LetaoSalePromotionCouponVO bean = mBeans.get(position);
        // The threshold is wrapped in fixed text, so a Condition of "100" shows as "满100使用".
        holder.tvUseCondition.setText("满" + bean.Condition + "使用");
        holder.tvMoney.setText(bean.MoneyValue);
        // The format arguments are the used count first and the sent count second. For example,
        // UsedCount 3 and SendCount 10 fill the first and second placeholders of the string
        // resource.
        holder.tvUseInfo.setText(mContext.getString(R.string.letao_sale_promotion_coupon_use_info, bean.UsedCount, bean.SendCount));
        holder.tvUseMoney.setText(mContext.getString(R.string.letao_sale_promotion_coupon_use_money, bean.UsedMoney, bean.SendMoney));
        holder.tvDeadline.setText(bean.EndTime);
        holder.tvCreateDate.setText(bean.CreateTime);
        // Only the exact string "1" selects the new-user badge, and any other value selects the
        // old-user badge. ActivityType must be non-null, because equals is called on it.
        if (bean.ActivityType.equals("1")) {
            holder.ivType.setImageResource(R.drawable.ic_letao_promotion_coupon_new_user);
        } else {
            holder.ivType.setImageResource(R.drawable.ic_letao_promotion_coupon_old_user);
        }

        // Each of these views carries the current row position in its tag, refreshed on every
        // bind. Code holding such a view can use it to find the entry, even after the view is
        // recycled.
        holder.tvMoney.setTag(position);
        holder.tvUseCondition.setTag(position);
        holder.tvUseInfo.setTag(position);
        holder.tvDeadline.setTag(position);
        holder.tvCreateDate.setTag(position);

        return convertView;
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        mOnItemActionListener = onItemActionListener;
    }

    /**
     * Declares no methods, so a registered listener cannot be called back through it.
     */
    public interface OnItemActionListener {
    }

    private static class ViewHolder {
        private TextView tvMoney;
        private TextView tvUseCondition;
        private TextView tvUseInfo;
        private TextView tvUseMoney;
        private TextView tvDeadline;
        private TextView tvCreateDate;
        private ImageView ivType;
    }
}
