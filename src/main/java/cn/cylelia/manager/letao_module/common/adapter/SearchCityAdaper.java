/*
 * Lists CityVO entries by their AreaText and forwards a tapped entry to the listener set through
 * setOnSearchCityAdapterListener. Rows are recycled with a ViewHolder stored in the view's tag.
 * The tap target is the row's content layout rather than the whole row view.
 */
package cn.cylelia.manager.letao_module.common.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.common.bean.CityVO;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SearchCityAdaper extends BaseAdapter {

	private OnSearchCityAdapterListener mListener;
	private Activity mContext;
	private List<CityVO> results = new ArrayList<CityVO>();
	private LayoutInflater inflater;

	public SearchCityAdaper(Activity mContext, List<CityVO> result) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		// The given list replaces the initial empty one and must not be null, since getCount calls
		// size on it directly.
		results = result;
	}

	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the CityVO at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		RelativeLayout rl_content;
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null root, so no parent is used when the row's root layout
			// attributes are read.
			convertView = inflater.inflate(R.layout.listitem_select_address, null);
			holder = new ViewHolder();
			holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_select_address_content);
			holder.name = (TextView) convertView.findViewById(R.id.tv_select_address_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CityVO item = results.get(position);
		holder.name.setText(item.AreaText);
		// Reattached on every bind so recycled rows report their current city. The listener is not
		// null-checked, so it must be set before any row is tapped.
		holder.rl_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onSearchCityAdapterItemClick(item);
			}
		});
		return convertView;
	}

	public void setOnSearchCityAdapterListener(OnSearchCityAdapterListener listener) {
		this.mListener = listener;
	}

	/**
	 * Receives the CityVO bound to the tapped row.
	 */
	public interface OnSearchCityAdapterListener {
		public void onSearchCityAdapterItemClick(CityVO item);
	}

}
