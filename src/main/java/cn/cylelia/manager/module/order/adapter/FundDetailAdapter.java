/*
 * List adapter that shows one fund-flow record per row from a list of OrderFlowDetailVO. Row views
 * are reused through a ViewHolder kept in each view's tag. The list is held by reference, so
 * changes the caller makes appear after notifyDataSetChanged.
 */
package cn.cylelia.manager.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.order.bean.OrderFlowDetailVO;

import java.util.List;

public class FundDetailAdapter extends BaseAdapter {
	private final List<OrderFlowDetailVO> mBean;
	private final Context mContext;

	public FundDetailAdapter(Context mContext, List<OrderFlowDetailVO> mBean) {
		super();
		this.mContext = mContext;
		this.mBean = mBean;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem and getView index the list directly, so they rely on
		// being called only for positions below this count.
		return mBean == null ? 0 : mBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay with a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// the tag supplies the text views without new lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_fund_detail, null);
			holder.tv_fund_goods_id = (TextView) convertView.findViewById(R.id.tv_fund_goods_id);
			holder.tv_fund_payment= (TextView) convertView.findViewById(R.id.tv_fund_payment);
			holder.tv_fund_money_change= (TextView) convertView.findViewById(R.id.tv_fund_money_change);
			holder.tv_fund_money_type= (TextView) convertView.findViewById(R.id.tv_fund_money_type);
			holder.tv_fund_remark= (TextView) convertView.findViewById(R.id.tv_fund_remark);
			holder.tv_done_time= (TextView) convertView.findViewById(R.id.tv_order_done_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderFlowDetailVO orderFlowDetailVO = mBean.get(position);
		// Appending an empty string turns ProductID into text before setText.
		holder.tv_fund_goods_id.setText(orderFlowDetailVO.ProductID + "");
		holder.tv_fund_payment.setText(orderFlowDetailVO.PayTypeName);
		holder.tv_fund_money_change.setText(orderFlowDetailVO.Money);
		holder.tv_fund_money_type.setText(orderFlowDetailVO.typeName);
		// Prefixes the remark with three full-width spaces to indent it; a null Remark would show
		// as the word null after them, by Java string concatenation.
		holder.tv_fund_remark.setText("　　　"+orderFlowDetailVO.Remark);
		holder.tv_done_time.setText(orderFlowDetailVO.CreateTime);
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_fund_goods_id;
		private TextView tv_fund_payment;
		private TextView tv_fund_money_change;
		private TextView tv_fund_money_type;
		private TextView tv_fund_remark;
		private TextView tv_done_time;
	}

	

}
