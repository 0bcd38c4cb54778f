/*
 * Shows bank names as single-line rows for choosing a bank, reusing the return-reason row layout
 * and its one text view. A click on a row passes the bank item bound to it to the listener
 * registered through setOnAdapterListener. The click calls that listener without a null check, so
 * it has to be set before any row is tapped.
 */
package cn.cylelia.manager.letao_manage_module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;

import java.util.List;

/**
 * 银行卡列表
 *
 */
public class LetaoManageBankListAdapter extends BaseAdapter {

	private List<LetaoManageSellerInfoBankVO> list;
	private Context context;

	public LetaoManageBankListAdapter(Context context, List<LetaoManageSellerInfoBankVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return list == null ? 0 : list.size();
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

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is shared with the return-reason list; only its tv_reason text view is
			// filled here.
			convertView = View.inflate(context, R.layout.listitem_select_return_reason, null);
			holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LetaoManageSellerInfoBankVO item = list.get(position);
		holder.tv_reason.setText(item.name);
		// The whole row is the click target. Its listener is replaced on every bind, so a recycled
		// row reports the bank it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mListener.onBankItemClick(item);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_reason;
	}

	private OnAdapterListener mListener;

	public void setOnAdapterListener(OnAdapterListener listener) {
		this.mListener = listener;
	}

	public interface OnAdapterListener {
		public void onBankItemClick(LetaoManageSellerInfoBankVO item);
	}
}
