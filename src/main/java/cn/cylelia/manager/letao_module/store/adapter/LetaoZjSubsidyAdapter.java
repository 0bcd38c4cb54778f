/*
 * Shows subsidy records, one row per LetaoZjSubsidyVO with subsidy type, amount, order number, add
 * time and a payment-channel icon. getView reuses rows through a static ViewHolder kept in the
 * view's tag. It shows the refund status and refund amount only when the refund field parses to a
 * negative number, and it picks the icon from pay_type. Parsing errors hide the refund views, and
 * other binding errors are caught so the row is still returned.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.LetaoBillVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoZjSubsidyVO;

import java.util.List;

/**
 * 补贴明细
 */

public class LetaoZjSubsidyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May be null, which getCount treats as zero rows.
     */
    private List<LetaoZjSubsidyVO> mBeans;

    public interface OnLetaoBillAdapterListener {
        void onItemClick(LetaoBillVO bill);
    }

    private OnLetaoBillAdapterListener mOnItemListener;

    public LetaoZjSubsidyAdapter(Context context, List<LetaoZjSubsidyVO> list) {
        this.mContext = context;
        this.mBeans = list;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view instead of a NullPointerException.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // The null root leaves the row's root layout_* attributes unresolved against the list.
            convertView = View.inflate(mContext, R.layout.listitem_letao_zj_subsidy, null);
            holder.rl_content= (RelativeLayout) convertView.findViewById(R.id.rl_listitem_letao_zj_subsidy_content);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_listitem_letao_zj_subsidy_head);
            holder.tv_subsidy_type = (TextView) convertView.findViewById(R.id.tv_listitem_letao_zj_subsidy_type);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_listitem_letao_zj_subsidy_money);
            holder.tv_subsidy_order = (TextView) convertView.findViewById(R.id.tv_listitem_letao_zj_subsidy_order);
            holder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_listitem_letao_zj_subsidy_add_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_listitem_letao_zj_subsidy_status);
            holder.tv_tk_money = (TextView) convertView.findViewById(R.id.tv_listitem_letao_zj_subsidy_tk_money);
            holder.ll_tk_money = (LinearLayout) convertView.findViewById(R.id.ll_listitem_letao_zj_subsidy_tk_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fetched outside the try, so an out-of-range position throws out of getView.
        final LetaoZjSubsidyVO subsidyVO = mBeans.get(position);
        try {
            holder.tv_subsidy_order.setText(subsidyVO.order_no);
            holder.tv_add_time.setText(subsidyVO.add_time);
            holder.tv_money.setText(subsidyVO.money);
            holder.tv_subsidy_type.setText(subsidyVO.subsidy_type);
            // This inner try confines a refund that is null, empty or not numeric to hiding the
            // refund views, so binding still goes on to the pay_type icon.
            try {
                // For example, "-5.00" parses to -5.0, so the status and "-5.00" are shown, while
                // "0" or "3.2" hide both. Double.valueOf(null) throws NullPointerException, and ""
                // throws NumberFormatException; both land in the catch below.
                if (Double.valueOf(subsidyVO.refund) < 0){
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.ll_tk_money.setVisibility(View.VISIBLE);
                    holder.tv_tk_money.setText(subsidyVO.refund);
                }else {
                    // Both views are set to GONE explicitly so a recycled row that showed a refund
                    // does not keep it.
                    holder.tv_status.setVisibility(View.GONE);
                    holder.ll_tk_money.setVisibility(View.GONE);
                }
            }catch (Exception e){
                holder.tv_status.setVisibility(View.GONE);
                holder.ll_tk_money.setVisibility(View.GONE);
            }
            // "1" selects ic_letao_bill_detail_list_wx, and any other value, including null,
            // selects ic_letao_bill_detail_list_zfb. Calling equals on the literal keeps a null
            // pay_type from throwing.
            if("1".equals(subsidyVO.pay_type)) {
                holder.iv_head.setImageResource(R.drawable.ic_letao_bill_detail_list_wx);
            } else {
                holder.iv_head.setImageResource(R.drawable.ic_letao_bill_detail_list_zfb);
            }

        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Stores the callback in mOnItemListener.
     */
    public void setOnItemListener(OnLetaoBillAdapterListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    private static class ViewHolder {
        private TextView tv_subsidy_type;
        private TextView tv_subsidy_order;
        private TextView tv_add_time;
        private TextView tv_money;
        private TextView tv_status;
        private TextView tv_tk_money;
        private LinearLayout ll_tk_money;
        private ImageView iv_head;
        private RelativeLayout rl_content;
    }
}
