/*
 * Renders LetaoBillVO bill records as rows showing order number, status text, creation time,
 * amount, a payment-method icon and an optional refund amount. When a row is tapped, its record is
 * handed to the listener set through setOnItemListener. getView inflates listitem_letao_bill only
 * for new rows and caches the child views in a tag holder. It then picks the status text color
 * from the numeric Status and the icon from PaymentMethod. Binding runs inside a try whose catch
 * is empty, so an exception leaves the row partly bound and the row is still returned.
 */
package cn.cylelia.manager.letao_module.home.adapter;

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

import java.util.List;

/**
 * 乐淘账单列表Adapter
 */
public class LetaoBillAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoBillVO> mBeans;

    /**
     * Read when a row is tapped, not when it is bound, so it can be set or replaced after rows are
     * already on screen.
     */
    private OnLetaoBillAdapterListener mOnItemListener;

    public interface OnLetaoBillAdapterListener {
        void onItemClick(LetaoBillVO vo);
    }

    public void setOnItemListener(OnLetaoBillAdapterListener listener) {
        this.mOnItemListener = listener;
    }

    public LetaoBillAdapter(Context mContext, List<LetaoBillVO> beans) {
        this.mContext = mContext;
        this.mBeans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list without a null check.
        return (mBeans == null) ? 0 : mBeans.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root gives the row no layout params from the ListView.
            convertView = View.inflate(mContext, R.layout.listitem_letao_bill, null);
            holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_listitem_letao_bill_content);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_listitem_letao_bill_head);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bill_money);
            holder.tv_tk_money = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bill_tk_money);
            holder.ll_tk_money = (LinearLayout) convertView.findViewById(R.id.ll_listitem_letao_bill_tk_money);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bill_order_num);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bill_status);
            holder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bill_add_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LetaoBillVO item = mBeans.get(position);
        try {
            holder.tv_order_num.setText(item.CommercialTenantOrder);
            holder.tv_status.setText(item.StatusTxt);
            holder.tv_add_time.setText(item.CreateTime);

            holder.tv_money.setText(item.TransactionAmount);

            //1支付成功 5等待用户付款 2订单关闭 3退款处理中 4已退款
            int status = item.Status;
            // Color by status: 1 uses the cg color, 2 or 5 use the sb color, and everything else,
            // including 3, 4 and any unknown code, uses the tk color. The color is looked up from
            // resources on every bind.
            if (1 == status) {
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_bill_status_cg));
            } else if (2 == status || 5 == status) {
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_bill_status_sb));
            } else {
                holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_bill_status_tk));
            }

            // Only "1" selects the wx icon; "2", "3", null or any other value all fall to the zfb
            // icon.
            if("1".equals(item.PaymentMethod)){//1微信支付 2 支付宝支付 3其它
                holder.iv_head.setImageResource(R.drawable.ic_letao_bill_detail_list_wx);
            }else {
                holder.iv_head.setImageResource(R.drawable.ic_letao_bill_detail_list_zfb);
            }

            //退款金额
            double refund = 0;
            // Any parse failure counts as no refund, including a null or empty string or
            // non-numeric text. For example, "12.50" parses to 12.5, and the row then shows
            // "-12.50" from the raw string, while "0.00" hides the refund line.
            try {
                refund = Double.valueOf(item.RefundAmount);
            } catch (Exception e) {
                refund = 0;
            }
            if (refund > 0) {
                holder.ll_tk_money.setVisibility(View.VISIBLE);
                holder.tv_tk_money.setText("-" + item.RefundAmount);
            } else {
                holder.ll_tk_money.setVisibility(View.GONE);
            }

            // A fresh listener is set on each bind, so a recycled row reports the item it
            // currently shows through the captured final item.
            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemListener.onItemClick(item);
                }
            });
        } catch (Exception e) {

        }

        return convertView;
    }

    private static class ViewHolder {
        private RelativeLayout rl_content;
        private ImageView iv_head;
        private TextView tv_money;
        private TextView tv_tk_money;
        private LinearLayout ll_tk_money;
        private TextView tv_order_num;
        private TextView tv_status;
        private TextView tv_add_time;
    }
}
