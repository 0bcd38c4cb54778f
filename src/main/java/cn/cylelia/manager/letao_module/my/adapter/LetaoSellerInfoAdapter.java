/*
 * Binds seller detail entries to rows that show a field name and its value. Only rows the data
 * marks as editable get an arrow and a tap handler, which reports the item to the listener set
 * through setOnItemListener. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package cn.cylelia.manager.letao_module.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.my.bean.LetaoSellerInfoVO;

import java.util.List;

public class LetaoSellerInfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<LetaoSellerInfoVO.InfoVO> mBeans;

	public LetaoSellerInfoAdapter(Context context, List<LetaoSellerInfoVO.InfoVO> beans) {
		this.mContext = context;
		this.mBeans = beans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView index the list directly and are only
		// safe to reach when the count is above zero.
		return mBeans == null ? 0 : mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the record when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_letao_seller_info, null);
			holder.iv_go = (ImageView) convertView.findViewById(R.id.iv_listitem_letao_bill_detail_bottom);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bill_detail_bottom_name);
			holder.tv_key = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bill_detail_bottom_key);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LetaoSellerInfoVO.InfoVO item = mBeans.get(position);

		try {
			// DetailName fills the key view and DetailValue fills the name view.
			holder.tv_key.setText(item.DetailName);
			holder.tv_name.setText(item.DetailValue);
			
			// Only the exact string "1" counts as editable; null, empty or any other value hides
			// the arrow and removes the handler.
			if (!TextUtils.isEmpty(item.AllowModification) && "1".equals(item.AllowModification)) {
				holder.iv_go.setVisibility(View.VISIBLE);
				// The whole row view is the tap target for editable items.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The listener is checked at tap time, so one set after binding still
						// receives taps, and a null one makes taps do nothing.
						if (mOnItemListener != null) {
							mOnItemListener.onItemClick(item);
						}
					}
				});
			} else {
				holder.iv_go.setVisibility(View.GONE);
				// a recycled row must not keep the click handler of an editable item
				convertView.setOnClickListener(null);
			}
		} catch (Exception e) {
		}
		// Exceptions while binding are swallowed above, so a failing row keeps whatever was set
		// before the failure.
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_name, tv_key;
		private ImageView iv_go;
	}
	
	private OnLetaoAdapterListener mOnItemListener;

	public void setOnItemListener(OnLetaoAdapterListener listener) {
		this.mOnItemListener = listener;
	}

	public interface OnLetaoAdapterListener {
		void onItemClick(LetaoSellerInfoVO.InfoVO bean);
	}
}
