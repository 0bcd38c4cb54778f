/*
 * Feeds a list view with one row per OtherDayStatisticsVO, showing its date and three counts as
 * text. getView inflates a row layout only when no recycled view is offered, and caches the four
 * TextViews in a ViewHolder stored as the view's tag, so reused rows skip the lookups. The list
 * passed to the constructor is kept by reference, so later changes to it show up on the next
 * refresh.
 */
package cn.cylelia.manager.module.proxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.proxy.bean.OtherDayStatisticsVO;

import java.util.List;

public class ProxyOtherDayStatisticsAdapter extends BaseAdapter {
	private Context mContext;
	private List<OtherDayStatisticsVO> mBeans;
	
	public ProxyOtherDayStatisticsAdapter(Context context, List<OtherDayStatisticsVO> beans){
		mContext = context;
		mBeans = beans;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never reaches getItem or getView with it.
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
			view = View.inflate(mContext, R.layout.listitem_proxy_other_day_statistics, null);
			viewHolder.tv_data = (TextView) view.findViewById(R.id.tv_proxy_other_day_statistics_data);
			viewHolder.tv_hhrcount = (TextView) view.findViewById(R.id.tv_proxy_other_day_statistics_hhrcount);
			viewHolder.tv_xiaodian = (TextView) view
					.findViewById(R.id.tv_proxy_other_day_statistics_xiaodian);
			viewHolder.tv_mendian = (TextView) view
					.findViewById(R.id.tv_proxy_other_day_statistics_mendian);
			view.setTag(viewHolder);

		} else {
			view = convertView;
			// A recycled row already carries the holder set when it was first inflated.
			viewHolder = (ViewHolder) view.getTag();
		}
		
		OtherDayStatisticsVO bean = mBeans.get(position);
		// An exception while filling the row is caught and dropped, and the row then keeps
		// whatever text it already showed.
		try{
			viewHolder.tv_data.setText(bean.Date);
			viewHolder.tv_hhrcount.setText(""+bean.HHRCount);
			viewHolder.tv_xiaodian.setText(""+bean.XiaoDian);
			viewHolder.tv_mendian.setText(""+bean.MenDian);
		}catch(Exception ex){
		}
		return view;
	}
	
	private static class ViewHolder {
		private TextView tv_data; 
		private TextView tv_hhrcount;
		private TextView tv_xiaodian;
		private TextView tv_mendian;
	}

}
