/*
 * Binds each GoodsInfo order to a row showing shop name, creation time, order number, the three
 * money fields and the address. The payment method code is turned into a label, and an
 * unrecognised code leaves that label unset. A listener interface and setter are declared
 * alongside the adapter.
 */
package cn.cylelia.manager.module.nearby.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.nearby.store.bean.GoodsInfo;

import java.util.List;

/**
 * 订单列表适配器
 */
public class GoodsAdapter extends BaseAdapter {

    /**
     * Stored by setOnItemListener.
     */
    private OnGoodsAdapterItemListener mOnItemListener;

    public interface OnGoodsAdapterItemListener {
        public void onGoodsAdapterItemClick(GoodsInfo goodsInfo);
    }

    private Context mContext;
    private List<GoodsInfo> GoodsInfoList;

    public GoodsAdapter(Context context, List<GoodsInfo> list) {
        this.mContext = context;
        this.GoodsInfoList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return GoodsInfoList == null ? 0 : GoodsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null check and expects a position below getCount.
        return GoodsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_store_goods, parent, false);
        }
        // No tag is ever stored on the view, so the holder is always null and each call returns a
        // newly inflated, parentless row.
        holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_store_goods, null);

            // 商家名称
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_order_name);
            // 下单时间
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_order_time);
            // 订单编号
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_item_order_number);
            // 成交总额
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_item_order_price);
            // 运费
            holder.tv_price_express = (TextView) convertView.findViewById(R.id.tv_item_order_price_express);
            // 实际通知总额
            holder.tv_price_total = (TextView) convertView.findViewById(R.id.tv_item_order_price_total);
            // 付款方式
            holder.tv_pay_way = (TextView) convertView.findViewById(R.id.tv_item_order_pay_way);
            // 商品地址
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_item_order_address);
        }
        final GoodsInfo goodsInfo = GoodsInfoList.get(position);
        // Any exception here silently skips all the remaining setters for this row.
        try {
            // 商家名称
            holder.tv_name.setText(goodsInfo.shop_name);
            // 下单时间
            holder.tv_time.setText(goodsInfo.createtime);
            // 订单编号
            holder.tv_number.setText(goodsInfo.order_no);
            // 成交总额
            holder.tv_price.setText(goodsInfo.End_money_both);
            // 运费
            holder.tv_price_express.setText(goodsInfo.end_money_send);
            // 实际通知总额
            holder.tv_price_total.setText(goodsInfo.end_money_real);
            // 商品地址
            holder.tv_address.setText(goodsInfo.order_address);
            // 付款方式
            String payemethod = goodsInfo.payemethod;
            // Putting the literal first avoids a NullPointerException when payemethod is null, and
            // codes other than "1", "2", "3", "4" or "10" leave the label as the layout had it.
            if ("1".equals(payemethod)) {
                holder.tv_pay_way.setText("店付");
            } else if ("2".equals(payemethod)) {
                holder.tv_pay_way.setText("信用支付");
            } else if ("3".equals(payemethod)) {
                holder.tv_pay_way.setText("余额支付");
            } else if ("10".equals(payemethod)) {
                holder.tv_pay_way.setText("在线支付");
            } else if ("4".equals(payemethod)) {
                holder.tv_pay_way.setText("赚钱宝支付");
            }
        } catch (Exception e) {
        }
        // Each text view's tag holds the row position.
        holder.tv_name.setTag(position);
        holder.tv_time.setTag(position);
        holder.tv_number.setTag(position);
        holder.tv_price.setTag(position);
        holder.tv_pay_way.setTag(position);
        holder.tv_price_express.setTag(position);
        holder.tv_price_total.setTag(position);
        holder.tv_address.setTag(position);
        return convertView;
    }

    /*布局优化*/
    private static class ViewHolder {
        // 商家名称
        private TextView tv_name;
        // 下单时间
        private TextView tv_time;
        // 订单编号
        private TextView tv_number;
        // 成交总额
        private TextView tv_price;
        // 运费
        private TextView tv_price_express;
        // 实际通知总额
        private TextView tv_price_total;
        // 付款方式
        private TextView tv_pay_way;
        // 商品地址
        private TextView tv_address;
    }

    /**
     * Stores the listener and replaces any earlier one.
     */
    public void setOnItemListener(
            OnGoodsAdapterItemListener listener) {
        this.mOnItemListener = listener;
    }

}
