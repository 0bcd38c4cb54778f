/*
 * Binds SMS record entries to list rows that show the title, count and time, colouring the count
 * by its sign. Rows are recycled through a ViewHolder stored in the view's tag. getView attaches
 * no click handler.
 */
package cn.cylelia.manager.letao_module.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.my.bean.LetaoSMSRecordVO;

import java.util.List;

public class LetaoSMSRecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<LetaoSMSRecordVO> mBeans;

	public LetaoSMSRecordAdapter(Context context, List<LetaoSMSRecordVO> beans) {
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
			convertView = View.inflate(mContext, R.layout.listitem_letao_sms_record, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_listitem_letao_sms_record_title);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_listitem_letao_sms_record_number);
			holder.tv_handler_time = (TextView) convertView.findViewById(R.id.tv_listitem_letao_sms_record_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LetaoSMSRecordVO vo = mBeans.get(position);

		// No try surrounds this binding, so a null record or a null smsnum throws out of getView.
		holder.tv_title.setText(vo.title);
		// A count containing a plus sign, such as "+100", gets colour c_fd4b0f, and others such as
		// "-20" get c_333333. Both branches set a colour, so a recycled row never keeps the
		// previous item's colour.
		if (vo.smsnum.contains("+")) {
			holder.tv_number.setTextColor(mContext.getResources().getColor(R.color.c_fd4b0f));
		} else {
			holder.tv_number.setTextColor(mContext.getResources().getColor(R.color.c_333333));
		}
		holder.tv_number.setText(vo.smsnum);
		holder.tv_handler_time.setText(vo.createtime);
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_title, tv_number, tv_handler_time;
	}
	
	private OnLetaoAdapterListener mOnItemListener;

	public void setOnItemListener(OnLetaoAdapterListener listener) {
		this.mOnItemListener = listener;
	}

	public interface OnLetaoAdapterListener {
		void onItemClick(LetaoSMSRecordVO bean);
	}
}
