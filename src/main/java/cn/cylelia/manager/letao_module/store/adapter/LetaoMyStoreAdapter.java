/*
 * Lists store goods from LetaoMyStoreGoodsVO entries. Each row shows a picture, a logo chosen by
 * UserType, a title, current and crossed-out prices, sales, profit, a coupon or discount area, a
 * selection checkbox, and share, delete and mini-program share buttons. Selection lives in each
 * item's isChecked field: a checkbox click flips that field and reports the position and the new
 * value. The other clicks hand the item, its position or its ShareInfo to the
 * OnMyStoreItemClickListener, and every callback is skipped while no listener is set.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreGoodsVO;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoMyStoreAdapter extends BaseAdapter {
	private Context mContext;
	private List<LetaoMyStoreGoodsVO> mBean;
	private OnMyStoreItemClickListener mListener;
	
	public LetaoMyStoreAdapter(Context context, List<LetaoMyStoreGoodsVO> list){
		mContext = context;
		mBean = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView and getItem are not reached in that case.
		return mBean == null? 0 : mBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Fourteen views are looked up once for each inflated row and cached in the holder tag.
		// Recycled rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_my_store_goods_item, parent, false);
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_my_store_check);
			holder.iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_my_store_goods_pic);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_listitem_my_store_goods_item_logo);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_my_store_title);
			holder.tv_price_now = (TextView) convertView.findViewById(R.id.tv_my_store_price_now);
			holder.tv_price_before = (TextView) convertView.findViewById(R.id.tv_my_store_price_before);
			holder.tv_sell_num = (TextView) convertView.findViewById(R.id.tv_my_store_sale);
			holder.tv_benefit_value = (TextView) convertView.findViewById(R.id.tv_my_store_benefit_left);
			holder.tv_coupon_value = (TextView) convertView.findViewById(R.id.tv_my_store_coupon);
			holder.tv_coupon_key = (TextView) convertView.findViewById(R.id.tv_my_store_coupon_key);
			holder.tv_share = (TextView) convertView.findViewById(R.id.tv_my_store_share_goods);
			holder.tv_share_wx_mini = (TextView) convertView.findViewById(R.id.tv_my_store_share_wx_mini);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_my_store_delete_goods);
			holder.tv_coupon_time = (TextView) convertView.findViewById(R.id.tv_my_store_coupon_end_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			final LetaoMyStoreGoodsVO item = mBean.get(position);
			// The placeholder is set before displayImage so that a recycled row does not keep
			// showing the previous item's picture while the new one loads.
			holder.iv_goods_pic.setImageResource(R.drawable.ic_news_default_bg);
			ImageLoader.getInstance().displayImage(item.PictUrl, holder.iv_goods_pic, Constants.options);
			// UserType 0, 1, 4 and 6 each select their own logo drawable. Any other value,
			// including a negative one, falls through to the last drawable.
			if(item.UserType==0){
				holder.iv_logo.setImageResource(R.drawable.ic_super_rebate_listitem_from_type_tb_no_text);
			}else if(1 == item.UserType){
				holder.iv_logo.setImageResource(R.drawable.ic_super_rebate_listitem_from_type_tm_no_text);
			}else if(4 == item.UserType){
				holder.iv_logo.setImageResource(R.drawable.ic_common_pdd);
			}else if(6 == item.UserType){
				holder.iv_logo.setImageResource(R.drawable.ic_logo_ssm);
			}else{
				holder.iv_logo.setImageResource(R.drawable.ic_super_rebate_listitem_from_type_jd_no_text);
			}
			// UserType 6 shows DisCountInfo on a different key background and empties the end-time
			// text. Other types show Counpon with the money unit and EndTime. Emptying the time
			// keeps a recycled row from showing a stale date.
			if(6 == item.UserType){
				holder.tv_coupon_key.setBackgroundResource(R.drawable.ic_my_store_zhe);
				holder.tv_coupon_value.setText(""+ item.DisCountInfo);
				holder.tv_coupon_time.setText("");
			}else{
				holder.tv_coupon_key.setBackgroundResource(R.drawable.ic_letao_store_coupon);
				holder.tv_coupon_value.setText(mContext.getString(R.string.money_unit)+ item.Counpon);
				holder.tv_coupon_time.setText(item.EndTime);
			}
			// A null ProductName shows as empty text. Any other value is trimmed, so "  Tea " is
			// shown as "Tea".
			holder.tv_title.setText(item.ProductName == null ? "" : item.ProductName.trim());
			// The current price is sized with the x28 dimension, which is read in pixels and cast
			// to int.
			CharSequence now_price= StringUtil.toSpanStringSize(item.AfterCouponPrice, (int)mContext.getResources().getDimension(R.dimen.x28));
			holder.tv_price_now.setText(now_price);
			// The original price is prefixed with the money_unit string. The strike-through flag
			// that follows is ORed into the existing flags, so binding a recycled row again leaves
			// it set exactly once.
			holder.tv_price_before.setText(mContext.getString(R.string.money_unit)+item.OriginalPrice);
			// Strike-through is added to the existing paint flags to cross out the original price.
			holder.tv_price_before.setPaintFlags(holder.tv_price_before.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_sell_num.setText("月销量"+item.SaleCount+"单");
			holder.tv_benefit_value.setText(mContext.getString(R.string.money_unit)+item.Profit);
			// The box is set from the model on every bind, so a recycled row does not keep another
			// item's tick.
			holder.cb_select.setChecked(item.isChecked);
			// Only an IsShareToMiniPro of 1 shows the mini-program share button. Any other value
			// hides it.
			if(1 == item.IsShareToMiniPro){
				holder.tv_share_wx_mini.setVisibility(View.VISIBLE);
			}else{
				holder.tv_share_wx_mini.setVisibility(View.GONE);
			}
			// The click flips item.isChecked instead of reading the box, so the model stays the
			// source of the state. When false becomes true, OnCBClick(position, true) is called.
			holder.cb_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.isChecked = !item.isChecked;
					if (mListener != null) {
						mListener.OnCBClick(position, item.isChecked);
					}
				}
			});
			// A click anywhere on the row that no child view handles reports the whole item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnItemClick(item);
					}
				}
			});
			holder.tv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnItemShareClick(item);
					}
				}
			});
			// The position is the index this row was bound at. It matches mBean only until the
			// list changes and getView runs again.
			holder.tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnItemDeleteClick(item, position);
					}
				}
			});
			// Only the item's ShareInfo is passed, not the item itself.
			holder.tv_share_wx_mini.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnItemShareMiniPro(item.ShareInfo);
					}
				}
			});
		} catch (Exception e) {
			
		}
		return convertView;
	}
	
	private class ViewHolder{
		CheckBox cb_select;
		ImageView iv_goods_pic;
		ImageView iv_logo;
		TextView tv_title;
		TextView tv_price_now;
		TextView tv_price_before;
		TextView tv_sell_num;
		TextView tv_benefit_value;
		TextView tv_coupon_value;
		TextView tv_coupon_key;
		TextView tv_coupon_time;
		TextView tv_share;
		TextView tv_share_wx_mini;
		TextView tv_delete;
	}
	
	public void setOnMyStoreItemClickListener(OnMyStoreItemClickListener l){
		mListener = l;
	}
	
	public interface OnMyStoreItemClickListener{
		void OnItemClick(LetaoMyStoreGoodsVO item);
		void OnItemShareClick(LetaoMyStoreGoodsVO item);
		void OnItemDeleteClick(LetaoMyStoreGoodsVO item, int position);
		void OnCBClick(int position, boolean isChecked);
		void OnItemShareMiniPro(ShareInfo item);
	}
}
