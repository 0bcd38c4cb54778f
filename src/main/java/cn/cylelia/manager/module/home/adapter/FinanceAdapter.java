/*
 * Binds a list of FinanceVO records to ListView rows, one row per list element. getView reuses the
 * ViewHolder of a recycled row when one is passed in, then fills the title, amount, content and
 * time from the element at that position. The amount's colour depends on whether it contains a
 * minus sign, and the content line is hidden when it is empty. The adapter reads the list it was
 * given directly, so changes to that list appear once the host refreshes the view.
 */
package cn.cylelia.manager.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.bean.FinanceVO;

import java.util.List;

/**
 * 我的财务流水数据适配器
 * 
 */
public class FinanceAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * List shared with the caller; its size is the row count and its indices are the row
	 * positions.
	 */
	private final List<FinanceVO> list;

	public FinanceAdapter(Context mContext, List<FinanceVO> list) {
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
		// The position doubles as the row id, so ids change whenever the list's order or contents
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled row, so a row is inflated and its four
		// TextViews are cached in a holder stored as the view's tag. Otherwise the holder saved by
		// an earlier call is read back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.listitem_my_finance, null);
			// 标题
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.listitem_tv_title_my_finance);
			// 金额
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.listitem_tv_money_my_finance);
			// 内容
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.listitem_tv_content_my_finance);
			// 时间
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.listitem_tv_time_my_finance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FinanceVO financeVO = list.get(position);
		// An amount such as "-12.50" gets the first colour, while "12.50" or a null amount gets
		// the green one; both branches set a colour, so a recycled row never keeps the previous
		// row's colour.
		try {
			// 标题
			viewHolder.tv_title.setText(financeVO.title);
			// 判断是否为‘-’
			if (financeVO.funds_money != null && financeVO.funds_money.contains("-")) {
				viewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.super_rebate_switch_menu_dliver));
			} else {
				viewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.my_finance_green));
			}
			// 金额
			viewHolder.tv_money.setText(financeVO.funds_money);
			// 判断内容是否为空
			if (TextUtils.isEmpty(financeVO.funds_content)) {
				viewHolder.tv_content.setVisibility(View.GONE);
			} else {
				// VISIBLE is set again here because a recycled row may have been hidden for an
				// earlier item with empty content.
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.tv_content.setText(financeVO.funds_content);
			}
			// 时间
			viewHolder.tv_time.setText(financeVO.funds_time);
		} catch (Exception e) {

			
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView tv_title;
		TextView tv_money;
		TextView tv_content;
		TextView tv_time;
	}
}
