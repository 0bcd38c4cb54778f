/*
 * Shows a list of BigOrderVO entries, each as a row with order number, status, item count, paid
 * amount, time, up to two order buttons and a nested list of its goods. Rows are recycled through
 * a ViewHolder stored as the view's tag. Each bind resets the buttons, fills the text, and builds
 * a new OrderGoodAdapter for the nested list. The adapter registers itself as that child adapter's
 * listener, so events from nested rows and from this row both reach the one
 * OnOrderManagerAdapterListener. That listener must be set before any click.
 */
package cn.cylelia.manager.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.module.order.bean.BigOrderVO;

import java.util.List;

/**
 * @des 订单管理界面Adapter
 */
public class OrderManagerAdapter extends BaseAdapter implements OrderGoodAdapter.OnOrderGoodAdapterListener {
	/**
	 * Must not be null, since getCount reads its size without a check.
	 */
	private List<BigOrderVO> mList;
	private Context mContext;
	private OnOrderManagerAdapterListener mListener;

	public OrderManagerAdapter(Context context, List<BigOrderVO> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. Its holder is stored as the
		// tag so that later binds can reuse it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_order_manager, null);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_manager_listitem_order_num);
			holder.tv_order_wait_check = (TextView) convertView.findViewById(R.id.tv_order_manager_listitem_wait_check);
			holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_order_manager_listitem_goods_num);
			holder.tv_real_pay = (TextView) convertView.findViewById(R.id.tv_order_manager_listitem_real_pay);
			holder.tv_btn_one = (TextView) convertView.findViewById(R.id.tv_order_manager_listitem_btn_one);
			holder.tv_btn_two = (TextView) convertView.findViewById(R.id.tv_order_manager_listitem_check_btn_two);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_manager_listitem_order_time);
			holder.lv_order_goods = (HeightFixedListView) convertView.findViewById(R.id.lv_order_goods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BigOrderVO bean = mList.get(position);
		try {
			// Buttons are hidden first because a recycled row may still show buttons from an
			// earlier order.
			holder.tv_btn_one.setVisibility(View.GONE);
			holder.tv_btn_two.setVisibility(View.GONE);
			holder.tv_order_num.setText("订单号"+bean.order_number);
			holder.tv_order_wait_check.setText(bean.status);
			// The count is the number of entries in bean.list, e.g. 3 entries give "共计3件".
			holder.tv_goods_num.setText("共计" + bean.list.size() + "件");
			holder.tv_real_pay.setText("实付款:¥" + bean.money);
			holder.tv_order_time.setText(bean.createtime);
			// At most two buttons are shown. Further entries are skipped, and a null or empty list
			// leaves both hidden.
			if(bean.bigorder_btnlist != null && bean.bigorder_btnlist.size() != 0){
				for(int i=0;i<bean.bigorder_btnlist.size();i++){
					if(i == 0){
						holder.tv_btn_one.setVisibility(View.VISIBLE);
						holder.tv_btn_one.setText(bean.bigorder_btnlist.get(0).buttontxt);
						holder.tv_btn_one.setTag(bean.bigorder_btnlist.get(0).buttoncode);
					}else if(i == 1){
						holder.tv_btn_two.setVisibility(View.VISIBLE);
						holder.tv_btn_two.setText(bean.bigorder_btnlist.get(1).buttontxt);
						holder.tv_btn_two.setTag(bean.bigorder_btnlist.get(1).buttoncode);
					}
				}
			}
			holder.tv_btn_one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener gets "buttoncode,order_number,money", e.g. code "2", order
					// "N10" and money 9.9 give "2,N10,9.9".
					mListener.onBigOrderBtnClick(v.getTag()+","+bean.order_number+","+bean.money);
				}
			});
			holder.tv_btn_two.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onBigOrderBtnClick(v.getTag()+","+bean.order_number+","+bean.money);
				}
			});
			// A new child adapter is built on every bind and given the order number along with its
			// goods.
			OrderGoodAdapter adapter = new OrderGoodAdapter(mContext, bean.list,bean.order_number);
			adapter.setOnOrderGoodAdapterListener(this);
			holder.lv_order_goods.setAdapter(adapter);

            // A tap anywhere on the row that is not handled by a child view reports this order's
            // number.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					mListener.onBigOrderItemClick(bean.order_number);
                }
            });
		} catch (Exception e) {}
		
		holder.tv_order_num.setTag(position);
		holder.tv_order_wait_check.setTag(position);
		holder.tv_goods_num.setTag(position);
		holder.tv_real_pay.setTag(position);
		holder.tv_order_time.setTag(position);
		holder.lv_order_goods.setTag(position);

		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_order_num;
		private TextView tv_order_wait_check;
		private TextView tv_goods_num;
		private TextView tv_real_pay;
		private TextView tv_btn_one,tv_btn_two;
		private TextView tv_order_time;
		private HeightFixedListView lv_order_goods;
	}

	/**
	 * Forwards a nested goods event unchanged to this adapter's listener.
	 */
	@Override
	public void onLittleOrderClick(String littleOrderInfo) {
		mListener.onLittleOrderClick(littleOrderInfo);
	}

	/**
	 * Nested row item clicks go to onBigOrderItemClick, carrying the string supplied by the child
	 * adapter.
	 */
	@Override
	public void onLittleOrderItemClick(String littleOrderInfo) {
		mListener.onBigOrderItemClick(littleOrderInfo);
	}

	public void setOnOrderManagerAdapterListener(OnOrderManagerAdapterListener listener){
		mListener = listener;
	}
	
	public interface OnOrderManagerAdapterListener{
		/**
		 * Receives the comma-joined string built by the order buttons in getView.
		 */
		public void onBigOrderBtnClick(String type);
		public void onLittleOrderClick(String type);
		/**
		 * @param orderId 订单Id
		 */
		public void onBigOrderItemClick(String orderId);
	}
}
