/*
 * List adapter for the goods of one order. Each row shows a LittleOrderVO's image, name, property,
 * detail, price, count and status, plus up to four action buttons taken from its
 * smallorder_btnlist. Each visible button's tag holds the button code, the request order number
 * and the parent order number joined by commas. A click passes that string to the listener's
 * onLittleOrderClick, while tapping the row itself passes only the parent order number to
 * onLittleOrderItemClick. The listener has to be set before rows are clicked, because the click
 * handlers call it without a null check.
 */
package cn.cylelia.manager.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.order.bean.LittleOrderVO;
import cn.cylelia.manager.module.order.bean.OrderBtnVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderGoodAdapter extends BaseAdapter {
	private Context mContext;
	private List<LittleOrderVO> GoodsInfoList;
	/**
	 * Parent order number given to the constructor; it is the same for every row.
	 */
	private String mOrderNum;
	/**
	 * Rewritten on each getView call for the row being bound and then copied into that row's
	 * button tags, so after binding it does not describe any particular row.
	 */
	private String mRequestOrderNum; // 对应商品的订单号，无效时取 mOrderNum


	public OrderGoodAdapter(Context context , List<LittleOrderVO> GoodsInfoList,String orderNum) {
		mOrderNum = orderNum;
		mContext = context;
		this.GoodsInfoList = GoodsInfoList;
	}

	@Override
	public int getCount() {
		return GoodsInfoList == null ? 0 : GoodsInfoList.size();
	}

	@Override
	public Object getItem(int position) {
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
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_order_good, null);
			holder.iv_order_good=(ImageView) convertView.findViewById(R.id.iv_order_good);
			
			holder.tv_btn_one=(TextView) convertView.findViewById(R.id.tv_order_good_update_btn_one);
			holder.tv_btn_two=(TextView) convertView.findViewById(R.id.tv_order_good_update_btn_two);
			holder.tv_btn_three=(TextView) convertView.findViewById(R.id.tv_order_good_update_btn_three);
			holder.tv_btn_four=(TextView) convertView.findViewById(R.id.tv_order_good_update_btn_four);
			
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tv_goods_property = (TextView) convertView.findViewById(R.id.tv_goods_property);
			holder.tv_goods_detail = (TextView) convertView.findViewById(R.id.tv_goods_detail);
			holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			holder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
			holder.tv_goods_status = (TextView) convertView.findViewById(R.id.tv_goods_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		final LittleOrderVO o = GoodsInfoList.get(position);
		try {
			// A recycled row may still show another item's buttons, so all four are hidden first
			// and only the ones this item has are shown again.
			holder.tv_btn_one.setVisibility(View.GONE);
			holder.tv_btn_two.setVisibility(View.GONE);
			holder.tv_btn_three.setVisibility(View.GONE);
			holder.tv_btn_four.setVisibility(View.GONE);

			ImageLoader.getInstance().displayImage(o.image, holder.iv_order_good, Constants.options);
			holder.tv_goods_name.setText(o.name);
			holder.tv_goods_property.setText(o.property);
			holder.tv_goods_detail.setText(o.detail);
			holder.tv_goods_price.setText("¥"+o.afterreduce_money);
			holder.tv_goods_count.setText("x"+o.count);
			holder.tv_goods_status.setText(o.status);
			final List<OrderBtnVO> orderbuttons = o.smallorder_btnlist;

			// 请求订单号
			if (TextUtils.isEmpty(o.id) || "0".equals(o.id)) {
				// An empty or "0" item id falls back to the parent order number: for id "0" and
				// order number N, mRequestOrderNum becomes N.
				mRequestOrderNum = mOrderNum;
			} else {
				mRequestOrderNum = o.id;
			}

			// A null orderbuttons gives no buttons, and entries past the fourth have no view and
			// are skipped. Example tag: button code c, item id 7 and order number N give "c,7,N".
			for (int i = 0; orderbuttons != null && i < orderbuttons.size(); i++) {
				if (i == 0) {
					holder.tv_btn_one.setVisibility(View.VISIBLE);
					holder.tv_btn_one.setText(orderbuttons.get(0).buttontxt);
					holder.tv_btn_one.setTag(orderbuttons.get(0).buttoncode+","+mRequestOrderNum+","+mOrderNum);
				} else if (1 == i) {
					holder.tv_btn_two.setVisibility(View.VISIBLE);
					holder.tv_btn_two.setText(orderbuttons.get(1).buttontxt);
					holder.tv_btn_two.setTag(orderbuttons.get(1).buttoncode+","+mRequestOrderNum+","+mOrderNum);
				} else if (2 == i) {
					holder.tv_btn_three.setVisibility(View.VISIBLE);
					holder.tv_btn_three.setText(orderbuttons.get(2).buttontxt);
					holder.tv_btn_three.setTag(orderbuttons.get(2).buttoncode+","+mRequestOrderNum+","+mOrderNum);
				} else if (3 == i) {
					holder.tv_btn_four.setVisibility(View.VISIBLE);
					holder.tv_btn_four.setText(orderbuttons.get(3).buttontxt);
					holder.tv_btn_four.setTag(orderbuttons.get(3).buttoncode+","+mRequestOrderNum+","+mOrderNum);
				}
			}

			// Listeners are set again on every bind and read the tag only at click time, so a
			// recycled button sends the values of its current row.
			holder.tv_btn_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onLittleOrderClick(v.getTag().toString());
				}
			});

			holder.tv_btn_two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onLittleOrderClick(v.getTag().toString());
				}
			});

			holder.tv_btn_three.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onLittleOrderClick(v.getTag().toString());
				}
			});

			holder.tv_btn_four.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onLittleOrderClick(v.getTag().toString());
				}
			});

			// The row click ignores the item and sends only mOrderNum, so every row of this
			// adapter reports the same number.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onLittleOrderItemClick(mOrderNum);
				}
			});

		} catch (Exception e) {
			// An exception while binding is logged and the partly bound row is still returned, so
			// one bad item does not stop the rest of the list from showing.
			Log.e("OrderGoodAdapter", "bind row " + position + " failed", e);
		}
		return convertView;
	}
	
	
	private static class ViewHolder {
		private ImageView iv_order_good;//商品logo
		
		private TextView tv_btn_one;
		private TextView tv_btn_two;
		private TextView tv_btn_three;
		private TextView tv_btn_four;
		
		private TextView tv_goods_name;//商品名称
		private TextView tv_goods_property;//商品属性
		private TextView tv_goods_detail;//商品详情
		private TextView tv_goods_price;//商品价格
		private TextView tv_goods_count;//商品数量
		private TextView tv_goods_status;//商品状态
	}

	private OnOrderGoodAdapterListener mListener;

	public interface OnOrderGoodAdapterListener {
		void onLittleOrderClick(String orderNum);
		void onLittleOrderItemClick(String orderNum);
	}

	public void setOnOrderGoodAdapterListener(OnOrderGoodAdapterListener mListener) {
		this.mListener = mListener;
	}
}
