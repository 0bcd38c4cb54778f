/*
 * Backs a list view with one row per ProfitDayStatisticsVO: the date plus four amounts, each
 * prefixed with the fullwidth currency sign. Rows are inflated only when no recycled view is
 * offered. The five TextViews found in a new row are stored in a ViewHolder set as the view's tag,
 * and getView reads that holder back when a row is reused.
 */
package cn.cylelia.manager.module.proxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.proxy.bean.ProfitDayStatisticsVO;

import java.util.List;

public class ProxyProfitDayStatisticsAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProfitDayStatisticsVO> mBeans;
	
	public ProxyProfitDayStatisticsAdapter(Context context, List<ProfitDayStatisticsVO> beans){
		mContext = context;
		mBeans = beans;
	}
	@Override
	public int getCount() {
		// A null bean list yields zero rows, which keeps getItem and getView from being reached
		// with it.
		return (null == mBeans ? 0 : mBeans.size());
	}

	@Override
	public Object getItem(int index) {
		return mBeans.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(mContext, R.layout.listitem_proxy_profit_day_statistics, null);
			viewHolder.tv_data = (TextView) view.findViewById(R.id.tv_proxy_profit_day_statistics_data);
			viewHolder.tv_laxin = (TextView) view.findViewById(R.id.tv_proxy_profit_day_statistics_laxin);
			viewHolder.tv_order = (TextView) view
					.findViewById(R.id.tv_proxy_profit_day_statistics_order);
			viewHolder.tv_hhr = (TextView) view
					.findViewById(R.id.tv_proxy_profit_day_statistics_hhr);
			viewHolder.tv_xiaodian = (TextView) view
					.findViewById(R.id.tv_proxy_profit_day_statistics_xiaodian);
			view.setTag(viewHolder);

		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		
		ProfitDayStatisticsVO bean = mBeans.get(position);
		// Any exception here is swallowed, leaving a recycled row with its previous values.
		try{
			viewHolder.tv_data.setText(bean.Date);
			// Concatenation turns each string field into the label text, for example a LaXin of
			// "12.50" shows as the currency sign followed by 12.50.
			viewHolder.tv_laxin.setText("\uffe5"+bean.LaXin);
			viewHolder.tv_order.setText("\uffe5"+bean.DingDan);
			viewHolder.tv_hhr.setText("\uffe5"+bean.HHR);
			viewHolder.tv_xiaodian.setText("\uffe5"+bean.XiaoDian);
			
			
		}catch(Exception ex){
		}
		return view;
	}
	
	private static class ViewHolder {
		private TextView tv_data; 
		private TextView tv_laxin;
		private TextView tv_order;
		private TextView tv_hhr;
		private TextView tv_xiaodian;
	}

}
