/*
 * Renders a list of ExpressListVO tracking entries as a vertical timeline. Each row has a location
 * icon, connector lines above and below it, a bottom element, and text for the entry's context and
 * time. getView picks one of four styles from the position and the list size. The first row is
 * highlighted with the current-location icon and blue text and has no upper line, the last row has
 * no lower line, and middle rows show both lines in grey. A single-entry list shows no lines at
 * all.
 */
package cn.cylelia.manager.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.order.bean.ExpressListVO;

import java.util.List;

/**
 * 物流详细信息适配器
 *
 */
public class LogisticsDetailAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Entries in display order; the entry at position 0 is drawn as the current location.
	 */
	private List<ExpressListVO> mList;

	public LogisticsDetailAdapter(Context context, List<ExpressListVO> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		// With no recycled row, a row is inflated and its six child views are looked up once and
		// kept in the tag; a recycled row supplies them from its tag instead.
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = View.inflate(mContext,
					R.layout.listitem_logistics_detail, null);
			viewholder.iv_current_location = (ImageView) convertView
					.findViewById(R.id.iv_listitem_logistics_location);
			viewholder.vertical_top = convertView
					.findViewById(R.id.view_listitem_logistics_vertical_top);
			viewholder.vertical_bottom = convertView
					.findViewById(R.id.view_listitem_logistics_vertical_bottom);
			viewholder.item_bottom = convertView
					.findViewById(R.id.view_listitem_logistics_bottom);
			viewholder.tv_location = (TextView) convertView
					.findViewById(R.id.tv_listitem_logistics_location);
			viewholder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_listitem_logistics_date);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		ExpressListVO express = mList.get(position);
		try {
			// The single-entry check must come before position == 0 because with one entry that
			// position is both first and last. For example, size 1 takes this branch, while with
			// size 3 position 0 goes to the next branch, position 2 to the last-row branch and
			// position 1 to the middle branch.
			if (mList.size() == 1) {// 只有一条数据
				viewholder.vertical_top.setVisibility(View.GONE);
				viewholder.vertical_bottom.setVisibility(View.GONE);
				viewholder.item_bottom.setVisibility(View.GONE);
				viewholder.iv_current_location
						.setImageResource(R.drawable.ic_logistics_current_location);
				viewholder.tv_location.setTextColor(mContext.getResources()
						.getColor(R.color.order_text_base_blue));
				viewholder.tv_date.setTextColor(mContext.getResources()
						.getColor(R.color.order_text_base_blue));
			} else if (position == 0) {// 有多条数据，第一条
				viewholder.vertical_top.setVisibility(View.GONE);
				viewholder.vertical_bottom.setVisibility(View.VISIBLE);
				viewholder.item_bottom.setVisibility(View.VISIBLE);
				viewholder.iv_current_location
						.setImageResource(R.drawable.ic_logistics_current_location);
				viewholder.tv_location.setTextColor(mContext.getResources()
						.getColor(R.color.order_text_base_blue));
				viewholder.tv_date.setTextColor(mContext.getResources()
						.getColor(R.color.order_text_base_blue));
			} else if (position == mList.size() - 1) {// 有多条数据，最后一条
				viewholder.vertical_bottom.setVisibility(View.GONE);
				viewholder.item_bottom.setVisibility(View.GONE);
				viewholder.vertical_top.setVisibility(View.VISIBLE);
				viewholder.iv_current_location
						.setImageResource(R.drawable.ic_logistics_location);
				viewholder.tv_location.setTextColor(mContext.getResources()
						.getColor(R.color.order_text_base_gray));
				viewholder.tv_date.setTextColor(mContext.getResources()
						.getColor(R.color.order_text_base_gray));
			} else {// 有多条数据，中间的数据
				viewholder.vertical_top.setVisibility(View.VISIBLE);
				viewholder.vertical_bottom.setVisibility(View.VISIBLE);
				viewholder.item_bottom.setVisibility(View.VISIBLE);
				viewholder.iv_current_location
						.setImageResource(R.drawable.ic_logistics_location);
				viewholder.tv_location.setTextColor(mContext.getResources()
						.getColor(R.color.order_text_base_gray));
				viewholder.tv_date.setTextColor(mContext.getResources()
						.getColor(R.color.order_text_base_gray));
			}
			// Text is set after the styling branches and applies to all four cases alike.
			viewholder.tv_location.setText(express.context);
			viewholder.tv_date.setText(express.time);
		} catch (Exception e) {

		}

		return convertView;
	}

	/**
	 * Holder for the child views of one inflated row, stored as that row's tag.
	 */
	private static class Viewholder {
		// 当前位置图标、上竖线、下竖线
		ImageView iv_current_location;
		View vertical_top;
		View vertical_bottom;
		// 底部条目
		View item_bottom;
		// 位置、日期
		TextView tv_location;
		TextView tv_date;
	}
}
