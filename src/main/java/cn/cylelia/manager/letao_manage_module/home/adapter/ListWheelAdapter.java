/*
 * Feeds a wheel picker with the text of each list element, taken from its toString, so a bean
 * whose toString returns a name shows that name.
 */
package cn.cylelia.manager.letao_manage_module.home.adapter;

import android.content.Context;

import java.util.List;

import widget.adapters.AbstractWheelTextAdapter;

/**
 * 滚轮显示的适配器
 *
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {

	private List<T> mItems;

	public ListWheelAdapter(Context context, List<T> items) {
		super(context);
		mItems = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes outside 0 to size-1 return null instead of throwing; for example, index 5 on a
		// 5-item list.
		if (index >= 0 && index < mItems.size()) {
			return mItems.get(index).toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return mItems == null ? 0 : mItems.size();
	}
}
