/*
 * Binds a list of LetaoCustomMyStoreVO entries to rows that each hold one checkbox, labelled with
 * the entry's ChannelName and set from its IsChecked code. Rows are recycled through a ViewHolder
 * kept in the row's tag. A click on a box passes its entry and the box to the OnAdapterListener,
 * so setOnAdapterListener has to be called before any box is clicked.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoCustomMyStoreVO;

import java.util.List;

public class LetaoCustomMyStoreAdapter extends BaseAdapter {
	private Context mContext;
	private List<LetaoCustomMyStoreVO> mBean;
	private OnAdapterListener mListener;
	
	public LetaoCustomMyStoreAdapter(Context context, List<LetaoCustomMyStoreVO> list){
		mContext = context;
		mBean = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list then never asks getView or getItem for a
		// position.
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
		final ViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated against
		// parent without being attached, and its checkbox is cached in a new ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_custom_my_store, parent, false);
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_listitem_letao_custom_store);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			final LetaoCustomMyStoreVO item = mBean.get(position);
			holder.cb_select.setText(item.ChannelName);
			// IsChecked 3 disables the box and shows it unchecked. Any other value enables it, and
			// only 1 shows it checked.
			if (3 == item.IsChecked) {
				holder.cb_select.setEnabled(false);
				holder.cb_select.setChecked(false);
			} else {
				holder.cb_select.setEnabled(true);
				if (1 == item.IsChecked) {
					holder.cb_select.setChecked(true);
				} else {
					holder.cb_select.setChecked(false);
				}
			}
			// The click listener is replaced on every bind so that a recycled row reports the
			// entry it now shows. By the time onItemCheck runs, the CheckBox has already toggled
			// its own state.
			holder.cb_select.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onItemCheck(item, holder.cb_select);
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}
	
	public void setOnAdapterListener(OnAdapterListener l){
		mListener = l;
	}

	private class ViewHolder{
		 CheckBox cb_select;
	}
	
	public interface OnAdapterListener{
		void onItemCheck(LetaoCustomMyStoreVO item, CheckBox cb);
	}
}
