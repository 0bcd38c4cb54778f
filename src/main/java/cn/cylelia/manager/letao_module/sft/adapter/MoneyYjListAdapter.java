/*
 * Turns fund detail records into list rows. Each row shows a title, a coloured amount, a time, and
 * optionally an order number and a remark. getView reuses recycled rows through a ViewHolder kept
 * in the view's tag and inflates listitem_money_yj_list only when none is given. Because rows are
 * recycled, every binding step sets both the text and the visibility or colour, so that nothing
 * left over from an earlier record shows through.
 */
package cn.cylelia.manager.letao_module.sft.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoStoreFundDetailVO;

import java.util.List;

/**
 * 运营商我的资金
 */
public class MoneyYjListAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoStoreFundDetailVO> list;
    public MoneyYjListAdapter(Context mContext, List<LetaoStoreFundDetailVO> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_money_yj_list, null);
            // Five TextViews are cached once per inflated row and reused on every later bind.
            holder.tv_title= (TextView) convertView.findViewById(R.id.listitem_tv_title_my_finance);
            holder.tv_money = (TextView) convertView.findViewById(R.id.listitem_tv_money_my_finance);
            holder.tv_content = (TextView) convertView.findViewById(R.id.listitem_tv_content_my_finance);
            holder.tv_time = (TextView) convertView.findViewById(R.id.listitem_tv_time_my_finance);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.listitem_tv_order_num_my_finance);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        LetaoStoreFundDetailVO vo = list.get(position);
        try{
            holder.tv_title.setText(vo.name);//标题
            // An amount holding a minus sign anywhere gets the dark colour, and everything else
            // gets green, null included. For example, "-12.50" is shown dark and "12.50" green.
            // Both branches set a colour, because a recycled row would otherwise keep the colour
            // of the record it showed before.
            if(vo.money != null && vo.money.contains("-"))
                holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.super_rebate_switch_menu_dliver));//暗色
            else
                holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.my_finance_green));//绿色
            holder.tv_money.setText(vo.money);
            holder.tv_time.setText(vo.datetime);
            // TextUtils.isEmpty is true for null and for "", and in both cases the order line is
            // hidden. Visibility is set on both branches so that a row hidden for one record
            // reappears when it is reused for a record with an order code.
            if(TextUtils.isEmpty(vo.ordercode)){
                holder.tv_order_num.setVisibility(View.GONE);
            }else{
                holder.tv_order_num.setVisibility(View.VISIBLE);
                // Adds the order label in front of the raw order code.
                holder.tv_order_num.setText("订单："+vo.ordercode);
            }
            // The remark follows the same rule as the order code: it is hidden when empty and
            // shown again on reuse when present.
            if(TextUtils.isEmpty(vo.remark)){
                holder.tv_content.setVisibility(View.GONE);
            }else{
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.tv_content.setText(vo.remark);
            }
        }catch (Exception e){}
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_title;
        TextView tv_money;
        TextView tv_content;
        TextView tv_time;
        TextView tv_order_num;
    }

}
