/*
 * Shows a list of SelectItemVO entries as checkboxes, each labelled with the item's Key and
 * checked when its IsCheck is 1. Each checkbox click is passed on to the listener registered
 * through setOnAdapterListener. Row views are inflated once and then reused through a ViewHolder
 * kept in the view's tag.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.SelectItemVO;

import java.util.List;

public class UploadFaultReasonAdapter extends BaseAdapter {

	private Context mContext;
	private List<SelectItemVO> mList;
	private OnAdapterListener mListener;
	
	public UploadFaultReasonAdapter(Context mContext, List<SelectItemVO> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return mList == null ? 0 : mList.size();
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
		ViewHolder holder = null;
		// Only a new row inflates the layout; a recycled row gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_upload_fault_reason, null);
			holder.cb_reason = (CheckBox) convertView.findViewById(R.id.list_item_cb_upload_fault_reason);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			final SelectItemVO item = mList.get(position);
			holder.cb_reason.setText(item.Key);
			// Both states are set because a recycled checkbox still shows whatever state its
			// previous item left.
			if (1 == item.IsCheck) {
				holder.cb_reason.setChecked(true);
			} else {
				holder.cb_reason.setChecked(false);
			}
			// The listener is replaced on every bind so that a recycled checkbox reports the item
			// it now shows. The adapter never changes IsCheck itself; the listener has to do that.
			holder.cb_reason.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mListener.onItemReasonClick(item);
				}
			});
		} catch (Exception e) {}
		return convertView;
	}
	
	public void setOnAdapterListener(OnAdapterListener mListener) {
		this.mListener = mListener;
	}
	
	private static class ViewHolder {
		CheckBox cb_reason;
	}
	
	public interface OnAdapterListener {
		void onItemReasonClick(SelectItemVO item);
	}

}
