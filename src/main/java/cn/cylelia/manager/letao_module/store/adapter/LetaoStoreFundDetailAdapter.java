/*
 * Shows account statement entries, one row per LetaoStoreFundDetailVO with a title, amount, time,
 * an optional order number and an optional remark. getView reuses rows through a static ViewHolder
 * kept in the view's tag. It colors the amount by whether its text contains a minus sign, and
 * hides the order-number and remark views when those fields are empty. Rows have no click
 * handling.
 */
package cn.cylelia.manager.letao_module.store.adapter;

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
 * 对账
 */

public class LetaoStoreFundDetailAdapter extends BaseAdapter{

    /**
     * Must be non-null, since getCount and getView use it without a check.
     */
    private final List<LetaoStoreFundDetailVO> list;
	private final Context mContext;

	public LetaoStoreFundDetailAdapter(Context mContext,
			                          List<LetaoStoreFundDetailVO> list) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return  list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if(convertView == null) {

            viewHolder = new ViewHolder();
            // A null root means the row's root layout_* attributes are not applied against the
            // list.
            convertView = View.inflate(mContext, R.layout.listitem_letao_store_fund_detail, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.listitem_tv_title_my_finance);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.listitem_tv_money_my_finance);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.listitem_tv_content_my_finance);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.listitem_tv_time_my_finance);
            viewHolder.tv_order_num = (TextView) convertView.findViewById(R.id.listitem_tv_order_num_my_finance);
            convertView.setTag(viewHolder);
        }else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Read outside the try, so an out-of-range position throws out of getView instead of being
        // caught.
        LetaoStoreFundDetailVO vo =  list.get(position);
        try {
            viewHolder.tv_title.setText(vo.name);
            // The color is chosen from the text alone. For example, "-12.50" takes
            // super_rebate_switch_menu_dliver, while "12.50" or a null money takes
            // my_finance_green.
            if(vo.money != null && vo.money.contains("-")){
                viewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.super_rebate_switch_menu_dliver));
            }else{
                viewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.my_finance_green));
            }
            viewHolder.tv_money.setText(vo.money);
            viewHolder.tv_time.setText(vo.datetime);
            // Visibility is set in both branches because a recycled row may have hidden this view
            // for an earlier entry.
            if(TextUtils.isEmpty(vo.ordercode)){
                viewHolder.tv_order_num.setVisibility(View.GONE);
            }else{
                viewHolder.tv_order_num.setVisibility(View.VISIBLE);
                // The order code is shown after the prefix "订单：".
                viewHolder.tv_order_num.setText("订单："+vo.ordercode);
            }
            // Same rule as the order number: the remark view shows only when the remark is
            // non-empty.
            if(TextUtils.isEmpty(vo.remark)){
                viewHolder.tv_content.setVisibility(View.GONE);
            }else{
                viewHolder.tv_content.setVisibility(View.VISIBLE);
                viewHolder.tv_content.setText(vo.remark);
            }
        }catch (Exception e){

        }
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
