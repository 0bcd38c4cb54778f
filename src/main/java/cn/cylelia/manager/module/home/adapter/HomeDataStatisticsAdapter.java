/*
 * Shows a list of HomeDataStatisticsVO entries as rows of a label and a value. getView either
 * inflates a new row and caches its two TextViews in a ViewHolder tag, or reuses the holder of a
 * recycled row. It then writes the dataKey and dataValue of the entry at that position.
 */
package cn.cylelia.manager.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.bean.HomeDataStatisticsVO;

import java.util.List;

/**
 * 首页-数据统计适配器
 * 
 */
public class HomeDataStatisticsAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<HomeDataStatisticsVO> list;

	public HomeDataStatisticsAdapter(Context mContext, List<HomeDataStatisticsVO> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// First use of a row: it is inflated, and the two lookups are kept in the tag so later
		// reuse skips findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.listitem_home_data_statistics, null);
			// 数据类型
			viewHolder.tv_data_type = (TextView) convertView.findViewById(R.id.tv_item_home_data_statistics_type);
			// 数据
			viewHolder.tv_data_value = (TextView) convertView.findViewById(R.id.tv_item_home_data_statistics_value);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both texts are overwritten on every call, so no value from a recycled row carries over
		// to another entry.
		HomeDataStatisticsVO dataStatisticsVO = list.get(position);
		// 数据类型
		viewHolder.tv_data_type.setText(dataStatisticsVO.dataKey);
		// 数据
		viewHolder.tv_data_value.setText(dataStatisticsVO.dataValue);
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_data_type;
		TextView tv_data_value;
	}
}
