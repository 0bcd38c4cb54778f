/*
 * Shows a partner-profit detail list with one row per PartnerProfitDetailBean: the partner number,
 * type, pay time and a profit amount prefixed with "+ ¥". Rows are inflated with View.inflate
 * without a parent, and their four text views are cached in a static ViewHolder kept in the row's
 * tag.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.LetaoBillVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoFzPartnerProfitVO;

import java.util.List;

public class LetaoFzPartnerProfitAdapter extends BaseAdapter {
	private Context mContext;
	private List<LetaoFzPartnerProfitVO.PartnerProfitDetailBean> mBeans;
	private OnLetaoAdapterListener mOnItemListener;
	
	public LetaoFzPartnerProfitAdapter(Context context, List<LetaoFzPartnerProfitVO.PartnerProfitDetailBean> beans){
		mContext = context;
		mBeans = beans;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position in that case.
		return mBeans==null? 0 : mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when the list has none to recycle, and its four TextViews are
		// looked up once and stored in the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_letao_fz_partner_profit, null);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_fz_patner_profit_money);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_fz_patner_profit_num);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_fz_patner_profit_type);
			holder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_fz_patner_profit_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is read before the try block, so a position outside the list throws out of
		// getView instead of being swallowed by the catch.
		final LetaoFzPartnerProfitVO.PartnerProfitDetailBean itemBean = mBeans.get(position);
		try {
			// Concatenating with "" turns each field into text. A null field shows as "null"
			// instead of throwing.
			holder.tv_order_num.setText(""+itemBean.PartnerNo);
			holder.tv_status.setText(""+itemBean.Type);
			holder.tv_add_time.setText(""+itemBean.PayTime);
			// A ProfitMoney of 12.5 is shown as "+ ¥12.5".
			holder.tv_money.setText("+ ¥"+itemBean.ProfitMoney);
		} catch (Exception e) {
		}
		return convertView;
	}
	
	public void setOnItemListener(OnLetaoAdapterListener mOnItemListener) {
		this.mOnItemListener = mOnItemListener;
	}

	/**
	 * The holder is static, so it keeps no reference to the adapter.
	 */
	private static class ViewHolder{
		private TextView tv_order_num;
		private TextView tv_money;
		private TextView tv_status;
		private TextView tv_add_time;
	}
	
	public interface OnLetaoAdapterListener {
		void onItemClick(LetaoBillVO bill);
	}

}
