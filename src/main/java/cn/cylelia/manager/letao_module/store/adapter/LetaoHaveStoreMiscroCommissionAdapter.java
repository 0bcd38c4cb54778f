/*
 * Binds commission-detail rows from LetaoHaveStoreMiscroCommissionVO entries. The fromType given
 * to the constructor chooses the variant for every row: 1 shows the shop number and shop name, and
 * any other value shows the contact phone and hides the shop-name line. Each row colours its
 * status badge from TaoBaoOrderStatus and shows a settlement block only for status "2". Amounts
 * are sized through StringUtil.toSpanStringSize at x22, and views are cached per row in a
 * ViewHolder tag.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoHaveStoreMiscroCommissionVO;
import cn.cylelia.manager.utils.StringUtil;

import java.util.List;

public class LetaoHaveStoreMiscroCommissionAdapter extends BaseAdapter {
	private Context mContext;
	private List<LetaoHaveStoreMiscroCommissionVO> mBean;
	private OnItemClickListener mListener;
	/**
	 * Set once in the constructor and read on every bind. Only 1 is tested for; every other value,
	 * including 2, takes the contact-phone branch.
	 */
	private int mFromType;
	/**
	 * @param context
	 * @param list
	 * @param fromType 1有门店微米佣 2签约合伙人微米佣
	 */
	public LetaoHaveStoreMiscroCommissionAdapter(Context context, List<LetaoHaveStoreMiscroCommissionVO> list, int fromType){
		mContext = context;
		mBean = list;
		mFromType = fromType;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The twelve view lookups run only when a new row is inflated. A recycled row reuses the
		// holder stored in its tag.
		final ViewHolder holder;if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_have_store_miscro_commission_detail, parent, false);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_have_store_miscro_commission_order_num);
			holder.tv_belong_store_name = (TextView) convertView.findViewById(R.id.tv_have_store_miscro_commission_belong_store_name);
			holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_have_store_miscro_commission_store_name);
			holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_store_order_detail_order_state);
			holder.tv_deal_money = (TextView) convertView.findViewById(R.id.tv_store_order_detail_deal_payed_money);
			holder.tv_deal_benefit = (TextView) convertView.findViewById(R.id.tv_store_order_detail_deal_estimate_benefit);
			holder.tv_deal_ti = (TextView) convertView.findViewById(R.id.tv_store_order_detail_deal_ti_money);
			holder.tv_creat_time = (TextView) convertView.findViewById(R.id.tv_store_order_detail_order_create_time);
			holder.tv_account_time = (TextView) convertView.findViewById(R.id.tv_store_order_detail_order_account_time);
			holder.ll_account_info = (LinearLayout) convertView.findViewById(R.id.ll_store_order_detail_account_info);
			holder.tv_account_money = (TextView) convertView.findViewById(R.id.tv_store_order_detail_account_payed_money);
			holder.tv_account_benefit = (TextView) convertView.findViewById(R.id.tv_store_order_detail_account_estimate_benefit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			final LetaoHaveStoreMiscroCommissionVO item = mBean.get(position);
			holder.tv_order_num.setText("订单编号:"+item.TaoBaoOrderCode);
			// The create and earning times are shown as stored, with no formatting.
			holder.tv_creat_time.setText(item.TaobaoCreatedTime);
			holder.tv_account_time.setText(item.TaobaoEarningTime);
			if(1 == mFromType){
				holder.tv_belong_store_name.setText("所属小店:"+item.SmallShopNo);
				holder.tv_store_name.setText("小店名称:"+item.SmallShopName);
				holder.tv_store_name.setVisibility(View.VISIBLE);
			}else{
				holder.tv_belong_store_name.setText("所属合伙人:"+item.ContactPhone);
				// In the second branch only the visibility of tv_store_name changes, and its text
				// keeps whatever it last held.
				holder.tv_store_name.setVisibility(View.GONE);
			}
			
			holder.tv_order_state.setText(item.TaoBaoOrderStatusText);
			// The badge background is cast to GradientDrawable and recoloured in place. The
			// layout's background for this view must therefore be a shape drawable, or the cast
			// throws and the catch skips the rest of the row.
			GradientDrawable drawable = (GradientDrawable)holder.tv_order_state.getBackground();
			// The status is compared as a string. "1" and "2" each get their own colour, and any
			// other value, including null, gets the third. Calling equals on the literal keeps a
			// null status from throwing.
			if("1".equals(item.TaoBaoOrderStatus)){
				drawable.setColor(Color.parseColor("#ff8f17"));
			}else if("2".equals(item.TaoBaoOrderStatus)){
				drawable.setColor(Color.parseColor("#8aba16"));
			}else{
				drawable.setColor(Color.parseColor("#dcdada"));
			}
			// Only status "2" shows the settlement block with SettleMoney and StorePreFee. Every
			// other status hides it, which also hides a block left visible by a recycled row.
			if("2".equals(item.TaoBaoOrderStatus)){
				holder.ll_account_info.setVisibility(View.VISIBLE);
				CharSequence accountmoney = StringUtil.toSpanStringSize(item.SettleMoney, (int)mContext.getResources().getDimension(R.dimen.x22));
				CharSequence accountbenefit = StringUtil.toSpanStringSize(item.StorePreFee, (int)mContext.getResources().getDimension(R.dimen.x22));
				holder.tv_account_money.setText(accountmoney);
				holder.tv_account_benefit.setText(accountbenefit);
			}else{
				holder.ll_account_info.setVisibility(View.GONE);
			}
			// The pay price, PubSharePreFee and rate are filled in for every status, after the
			// settlement block has been decided.
			CharSequence paymoney = StringUtil.toSpanStringSize(item.PayPrice, (int)mContext.getResources().getDimension(R.dimen.x22));
			CharSequence paybenefit = StringUtil.toSpanStringSize(item.PubSharePreFee, (int)mContext.getResources().getDimension(R.dimen.x22));
			// IncomeRate has "%" appended before sizing, so 20 becomes "20%".
			CharSequence payti = StringUtil.toSpanStringSize(item.IncomeRate+"%", (int)mContext.getResources().getDimension(R.dimen.x22));
			holder.tv_deal_money.setText(paymoney);
			holder.tv_deal_benefit.setText(paybenefit);
			holder.tv_deal_ti.setText(payti);
		} catch (Exception e) {
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView tv_order_num;
		TextView tv_belong_store_name;
		TextView tv_store_name;
		TextView tv_order_state;
		TextView tv_deal_money;
		TextView tv_deal_benefit;
		TextView tv_deal_ti;
		TextView tv_creat_time;
		TextView tv_account_time;
		LinearLayout ll_account_info;
		TextView tv_account_money;
		TextView tv_account_benefit;
	}
	
	public void setOnMyStoreItemClickListener(OnItemClickListener l){
		mListener = l;
	}
	
	public interface OnItemClickListener{
		void OnItemClick(LetaoHaveStoreMiscroCommissionVO item);
	}
}
