/*
 * Binds each LittleOrderVO in a list to one row showing its image, id, name, spec, notes, price,
 * quantity and status, along with marker badges and up to four action buttons. getView fills a
 * ViewHolder with the row's child views and first hides every badge and button. It then shows the
 * badges whose marks appear in orderlist_type and the buttons listed in smallorder_btnlist. Each
 * visible button is tagged "buttoncode,id", and a click passes that tag to the listener registered
 * through setOnOrderGoodsDetailAdapterListener, which must be set before any button is tapped.
 */
package cn.cylelia.manager.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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

public class OrderGoodsDetailAdapter extends BaseAdapter {

	/**
	 * Backing rows in display order; it may be null, which counts as an empty list.
	 */
	private List<LittleOrderVO> GoodsInfoList;
	private Context mContext;
	private OnOrderGoodsDetailAdapterListener mListener;

	public OrderGoodsDetailAdapter(Context context,List<LittleOrderVO> list) {
		mContext = context;
		GoodsInfoList = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never calls getItem or getView for it.
		return  GoodsInfoList == null ? 0 :GoodsInfoList.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_order_manager_detail_goods, parent,
					false);
		}

		// The holder is read from the row view's tag; a null tag leads into the block below.
		holder = (ViewHolder) convertView.getTag();

		// When there is no holder, a fresh row is inflated here, its child views are looked up
		// into the new holder, and this row replaces any convertView obtained above.
		if (holder == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_order_manager_detail_goods,
					null);
			holder.iv_order_good = (ImageView) convertView
					.findViewById(R.id.iv_order_good);
			holder.tv_goods_id = (TextView) convertView
					.findViewById(R.id.tv_order_manager_detail_goods_id);
			holder.tv_goods_title = (TextView) convertView
					.findViewById(R.id.tv_order_detail_goods_title);
			holder.tv_goods_spec = (TextView) convertView
					.findViewById(R.id.tv_order_detail_goods_spec);
			holder.tv_order_tips =(TextView) convertView
					.findViewById(R.id.tv_order_detail_order_tips);
			holder.tv_goods_price = (TextView) convertView
					.findViewById(R.id.tv_order_detail_goods_price);
			holder.tv_goods_num = (TextView) convertView
					.findViewById(R.id.tv_order_detail_goods_num);
			holder.tv_order_state = (TextView) convertView
					.findViewById(R.id.tv_order_detail_order_pay_state);
			holder.iv_return = (ImageView) convertView.findViewById(R.id.iv_order_manager_detail_goods_return);
			holder.iv_hurry = (ImageView) convertView.findViewById(R.id.iv_order_manager_detail_goods_hurry);
			holder.iv_ti = (ImageView) convertView.findViewById(R.id.iv_order_manager_detail_goods_ti);
			holder.iv_origin = (ImageView) convertView.findViewById(R.id.iv_order_manager_detail_goods_origin);
			holder.tv_btn_one = (TextView) convertView.findViewById(R.id.tv_order_good_update_btn_one);
			holder.tv_btn_two = (TextView) convertView.findViewById(R.id.tv_order_good_update_btn_two);
			holder.tv_btn_three = (TextView) convertView.findViewById(R.id.tv_order_good_update_btn_three);
			holder.tv_btn_four = (TextView) convertView.findViewById(R.id.tv_order_good_update_btn_four);
		}
		final LittleOrderVO bean = GoodsInfoList.get(position);
		// Every exception thrown while binding, including a NullPointerException from a null field
		// such as orderlist_type or smallorder_btnlist, is caught at the end and printed. The row
		// then keeps whatever was set before the failure.
		try {
			// Badges and buttons start hidden so that only those named by this item end up
			// visible.
			holder.iv_hurry.setVisibility(View.GONE);
			holder.iv_origin.setVisibility(View.GONE);
			holder.iv_ti.setVisibility(View.GONE);
			holder.iv_return.setVisibility(View.GONE);
			holder.tv_btn_one.setVisibility(View.GONE);
			holder.tv_btn_two.setVisibility(View.GONE);
			holder.tv_btn_three.setVisibility(View.GONE);
			holder.tv_btn_four.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(bean.image, holder.iv_order_good, Constants.options);
			
			holder.tv_goods_id.setText(bean.id);
			holder.tv_goods_title.setText(bean.name);
			holder.tv_goods_spec.setText(bean.property);
			holder.tv_order_tips.setText(bean.detail);
			// Price is shown with a ¥ prefix and count with an x prefix, e.g. count 2 gives "x2".
			holder.tv_goods_price.setText("¥"+bean.afterreduce_money);
			holder.tv_goods_num.setText("x"+bean.count);
			holder.tv_order_state.setText(bean.status);
			// The type string holds marks joined by "、". For example, "原、急" splits into ["原","急"],
			// which shows the origin and hurry badges. Unknown marks are ignored, and repeated
			// marks just set the same badge again.
			String[] type =bean.orderlist_type.split("、");
			for(int i = 0;i<type.length;i++){
				if("原".equals(type[i])){
					holder.iv_origin.setVisibility(View.VISIBLE);
				}else if("体".equals(type[i])){
					holder.iv_ti.setVisibility(View.VISIBLE);
				}else if("返".equals(type[i])){
					holder.iv_return.setVisibility(View.VISIBLE);
				}else if("急".equals(type[i])){
					holder.iv_hurry.setVisibility(View.VISIBLE);
				}
			}
			List<OrderBtnVO> list = bean.smallorder_btnlist;
			// Button slots map to list indexes 0 to 3. Entries past the fourth have no slot and
			// are skipped, and an empty list leaves all four hidden.
			for(int i=0;i<list.size();i++){
				if(i == 0){
					holder.tv_btn_one.setVisibility(View.VISIBLE);
					holder.tv_btn_one.setText(list.get(0).buttontxt);
					// The tag joins button code and item id with a comma, e.g. code "3" and id
					// "A7" give "3,A7". This is the string the click listener forwards.
					holder.tv_btn_one.setTag(list.get(0).buttoncode+","+bean.id);
				}else if(1 == i){
					holder.tv_btn_two.setVisibility(View.VISIBLE);
					holder.tv_btn_two.setText(list.get(1).buttontxt);
					holder.tv_btn_two.setTag(list.get(1).buttoncode+","+bean.id);
				}else if(2 == i){
					holder.tv_btn_three.setVisibility(View.VISIBLE);
					holder.tv_btn_three.setText(list.get(2).buttontxt);
					holder.tv_btn_three.setTag(list.get(2).buttoncode+","+bean.id);
				}else if(3 == i){
					holder.tv_btn_four.setVisibility(View.VISIBLE);
					holder.tv_btn_four.setText(list.get(3).buttontxt);
					holder.tv_btn_four.setTag(list.get(3).buttoncode+","+bean.id);
				}
			}
			// These listeners are attached even to hidden buttons. They read the tag at click
			// time, so a visible button always reports the code set above.
			holder.tv_btn_one.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onLittleOrderButtonClick(v.getTag().toString());
				}
			});
			holder.tv_btn_two.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onLittleOrderButtonClick(v.getTag().toString());
				}
			});
			holder.tv_btn_three.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onLittleOrderButtonClick(v.getTag().toString());
				}
			});
			holder.tv_btn_four.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onLittleOrderButtonClick(v.getTag().toString());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	/**
	 * Caches one row's child views so getView can set them without looking them up again.
	 */
	private static class ViewHolder {
		private ImageView iv_order_good;
		private TextView tv_goods_id;
		private TextView tv_goods_title;
		private TextView tv_goods_spec;
		private TextView tv_order_tips;
		private TextView tv_goods_price;
		private TextView tv_goods_num;
		private TextView tv_order_state;
		private ImageView iv_return,iv_hurry,iv_ti,iv_origin;
		private TextView tv_btn_one,tv_btn_two,tv_btn_three,tv_btn_four;
	}

	public void setOnOrderGoodsDetailAdapterListener(OnOrderGoodsDetailAdapterListener listener){
		mListener = listener;
	}
	
	/**
	 * Receives the "buttoncode,id" string built in getView.
	 */
	public interface OnOrderGoodsDetailAdapterListener{
		public void onLittleOrderButtonClick(String type);
	}
}
