/*
 * Binds point-of-interest search results to list rows that show a name and an address. A tapped
 * row's PoiInfo goes to the listener set with setOnAdapterListener. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package cn.cylelia.manager.letao_module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 搜索 Adapter
 */
public class AddressSearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<PoiInfo> mBeans;
	private OnAdapterListener mOnAdapterListener;

	public AddressSearchAdapter(Context mContext, List<PoiInfo> beans) {
		super();
		this.mContext = mContext;
		this.mBeans = beans;
	}

	public int getCount() {
		// A null list counts as empty; getItem has no such check.
		return mBeans == null ? 0 : mBeans.size();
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
		ViewHolder holder = null;
		// Inflates a new row only when no recycled view is offered; otherwise it reuses the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_address_search, parent, false);
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_address_search_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.item_address_search_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			final PoiInfo item = mBeans.get(position);
			holder.tv_name.setText(item.name);
			holder.tv_address.setText(item.address);
			// The click listener is reattached on each bind, so a recycled row reports the result
			// it now shows rather than the one it was built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener set, taps are ignored.
					if (mOnAdapterListener != null) {
						mOnAdapterListener.onAddressSearchItemClick(item);
					}
				}
			});
		} catch (Exception e) {
		}
		// Any exception while binding is swallowed, and the row is still returned with whatever
		// text it already held.
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_name;
		private TextView tv_address;
	}

	public void setOnAdapterListener(OnAdapterListener mOnAdapterListener) {
		this.mOnAdapterListener = mOnAdapterListener;
	}

	/**
	 * Callback for row taps, given the PoiInfo bound to the tapped search result.
	 */
	public interface OnAdapterListener {
		public void onAddressSearchItemClick(PoiInfo item);
	}
}
