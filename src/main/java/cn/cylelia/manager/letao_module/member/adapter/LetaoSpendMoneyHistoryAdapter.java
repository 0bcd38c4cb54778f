/*
 * Binds spending and points history entries to rows showing member, time, operation, points and an
 * optional amount. Rows reuse a ViewHolder cached in the view tag. Each bind resets visibility and
 * text color, so a recycled row carries nothing over from its last item. setOnItemListener stores
 * a listener whose callback takes one history entry.
 */
package cn.cylelia.manager.letao_module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.member.bean.LetaoSpendMoneyHistoryVO;

import java.util.List;

public class LetaoSpendMoneyHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<LetaoSpendMoneyHistoryVO> mBeans;
	private OnLetaoAdapterListener mOnItemListener;

	public interface OnLetaoAdapterListener{
		public void onItemClick(LetaoSpendMoneyHistoryVO bean);
	}

	public LetaoSpendMoneyHistoryAdapter(Context context, List<LetaoSpendMoneyHistoryVO> beans) {
		mContext = context;
		mBeans = beans;
	}

	@Override
	public int getCount() {
		// A null list is treated as having no rows.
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
		
		// A new row is inflated and its five text views are cached; recycled rows reuse the holder
		// from their tag.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_letao_spend_money_history, null);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_listitem_letao_spend_money_history_phone);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_listitem_letao_spend_money_history_money);
			holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_listitem_letao_spend_money_history_integral);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_listitem_letao_spend_money_history_time);
			holder.tv_operation = (TextView) convertView.findViewById(R.id.tv_listitem_letao_spend_money_history_operation);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LetaoSpendMoneyHistoryVO vo = mBeans.get(position);
		try {
			// Concatenating with "" turns each value into a string, so a null field shows as the
			// text "null".
			holder.tv_phone.setText(vo.member+"");
			holder.tv_time.setText(vo.operationTime+"");
			holder.tv_operation.setText(vo.operation+"");
			holder.tv_integral.setText(vo.integral+"");
			
			//处理金额
			if(TextUtils.isEmpty(vo.amount)){
				// A null or empty amount hides the money view. The other branch makes it visible
				// again, because a recycled row may have been hidden.
				holder.tv_money.setVisibility(View.GONE);
			}else{
				holder.tv_money.setVisibility(View.VISIBLE);
				holder.tv_money.setText(vo.amount+"");
			}
			
			//处理积分颜色
			if(vo.integral != null && vo.integral.contains("+")){
				// Only an integral containing "+" gets the highlight color. For example, "+20" is
				// highlighted, while "-5" or null stays plain. The null check runs first, so
				// contains is never called on null.
				holder.tv_integral.setTextColor(mContext.getResources().getColor(R.color.c_fd4b0f));
			}else{
				holder.tv_integral.setTextColor(mContext.getResources().getColor(R.color.c_333333));
			}
			
		} catch (Exception e) {
		}
		
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_phone;
		private TextView tv_money;
		private TextView tv_integral;
		private TextView tv_time;
		private TextView tv_operation;
	}

	public void setOnItemListener(OnLetaoAdapterListener onItemListener) {
		mOnItemListener = onItemListener;
	}

}
