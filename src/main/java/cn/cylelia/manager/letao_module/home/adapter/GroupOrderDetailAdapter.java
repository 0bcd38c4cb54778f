/*
 * Binds a list of MsOrderManageVO group-buy orders into ListView rows and shows optional sections
 * depending on the data. Each row is inflated from listitem_group_order_detail only when no
 * recycled view is offered, and its child views are cached in a holder kept in the view's tag.
 * getView fills the order code, pay time, buyer name, phone, remark, count, amount and delivery
 * text. It shows or hides the spec row by SKUName, the pay/refund time row by the status string
 * passed to the constructor, and the address row by the order's Distribution code. The list and
 * status are stored by reference, and getView reads them on every call.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.MsOrderManageVO;

import java.util.List;

/**
 * 拼团订单详情界面的Adapter
 */

public class GroupOrderDetailAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater inflater;
    private List<MsOrderManageVO> orderList;
    /**
     * Fixed for the adapter's lifetime and shared by every row. Only the value "6" changes
     * rendering, by hiding the pay/refund time row.
     */
    private String mOrderStatu;//待核销6，已完成7.。。

    public GroupOrderDetailAdapter(Context context,List<MsOrderManageVO> orderList,String orderStatu) {
        this.mContext = context;
        this.orderList = orderList;
        this.mOrderStatu = orderStatu;
        // Built once from the context so getView can inflate rows without looking up an inflater
        // each time.
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing here; getItem
        // and getView do not check for null themselves.
        return (orderList==null)?0:orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list's contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupOrderDetailViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupOrderDetailViewHolder();
            // Passing the parent with attachToRoot false lets the row's root layout params resolve
            // against the ListView, while the ListView still adds the view itself.
            convertView = inflater.inflate(R.layout.listitem_group_order_detail, parent , false);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_group_order_detail_number);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_group_order_detail_time);
            holder.tv_buyer_message = (TextView) convertView.findViewById(R.id.tv_group_order_detail_buyer_mes);
            holder.tv_buyer_phone = (TextView) convertView.findViewById(R.id.tv_group_order_detail_buyer_phone);
            holder.tv_buyer_leave_message = (TextView) convertView.findViewById(R.id.tv_group_order_detail_buyer_leave_message);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_group_order_detail_deliver_address);
            holder.tv_buy_number = (TextView) convertView.findViewById(R.id.tv_group_order_detail_group_number);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_group_order_detail_group_money);
                holder.tv_way = (TextView) convertView.findViewById(R.id.tv_group_order_detail_distribute_way);
            holder.tv_address_title = (TextView) convertView.findViewById(R.id.tv_group_order_detail_deliver_address_title);
            holder.tv_pay_refund_time = (TextView) convertView.findViewById(R.id.tv_group_order_detail_PayRefund_time);
            holder.rl_pay_refund_time = (RelativeLayout) convertView.findViewById(R.id.rl_group_order_detail_PayRefund_time);
            holder.rl_deliver_address = (RelativeLayout) convertView.findViewById(R.id.rl_group_order_detail_deliver_address);
            holder.rl_good_spec = (RelativeLayout) convertView.findViewById(R.id.rl_group_order_detail_good_spec);
            holder.tv_good_spec = (TextView) convertView.findViewById(R.id.tv_group_order_detail_good_spec);
            // The holder lives in the tag, so a recycled row skips every findViewById; the else
            // branch assumes each convertView was created by this method.
            convertView.setTag(holder);
        }else{
            holder = (GroupOrderDetailViewHolder) convertView.getTag();
        }
        final MsOrderManageVO vo = orderList.get(position);
        holder.tv_number.setText(vo.OrderCode);
        // Both branches set visibility because a recycled row may carry the previous item's state.
        // For example, a row hidden for an item with an empty SKUName must be shown again when it
        // is reused for an item with a spec name.
        if(TextUtils.isEmpty(vo.SKUName)){
            holder.rl_good_spec.setVisibility(View.GONE);
        }else {
            holder.rl_good_spec.setVisibility(View.VISIBLE);
            holder.tv_good_spec.setText(vo.SKUName);
        }
        holder.tv_time.setText(vo.PayTime);
        holder.tv_buyer_message.setText(vo.BuyerName);
        holder.tv_buyer_phone.setText(vo.BuyerMobile);
        holder.tv_buyer_leave_message.setText(vo.BuyerRemark);
        // Because mOrderStatu is the same for all rows, every row takes the same branch. With "6"
        // the row is hidden; otherwise only the time text is set.
        if("6".equals(mOrderStatu)){
            holder.rl_pay_refund_time.setVisibility(View.GONE);
        }else {
            holder.tv_pay_refund_time.setText(vo.PayRefundTime);
        }
        // "1".equals tolerates a null Distribution, so null and any code other than "1" hide the
        // address row.
        if("1".equals(vo.Distribution)){
            holder.rl_deliver_address.setVisibility(View.VISIBLE);
            holder.tv_address.setText(vo.BuyerAddress);
        }else {//1物流快递2自提
            holder.rl_deliver_address.setVisibility(View.GONE);
        }
       // Values are joined into display text with trailing commas. BuyCount 3 and RealPayMoney
       // 59.9 give "共计3件," and "实收¥59.9,", and a null field prints as "null".
       holder.tv_buy_number.setText("共计"+vo.BuyCount+"件,");
        holder.tv_money.setText("实收¥"+vo.RealPayMoney+",");
        holder.tv_way.setText(vo.DistributionText);
        return convertView;
    }

    /**
     * One holder is created per inflated row and is reached again through that row's tag when the
     * row is recycled.
     */
    static class GroupOrderDetailViewHolder {
        private TextView tv_name;
        private TextView tv_address;
        private TextView tv_number;
        private TextView tv_time;
        private TextView tv_buyer_message;
        private TextView tv_buyer_phone;
        private TextView tv_buyer_leave_message;
        private TextView tv_buy_number;
        private TextView tv_money;
        private TextView tv_pay_refund_time;
        private TextView tv_way;
        private TextView tv_address_title;
        private RelativeLayout rl_pay_refund_time;//付款时间（退款时间）
        private RelativeLayout rl_deliver_address;//配送地址
        private RelativeLayout rl_good_spec;
        private TextView tv_good_spec;
    }
}
