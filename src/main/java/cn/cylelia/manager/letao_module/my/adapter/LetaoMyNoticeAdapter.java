/*
 * Binds notice records to list rows that show the title, text and time. A tap on a row's content
 * layout is reported to the listener set through setOnItemListener. getView recycles rows through
 * a ViewHolder stored in the view's tag, so each inflated row looks up its views once.
 */
package cn.cylelia.manager.letao_module.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.my.bean.LetaoMyNoticeVO;

import java.util.List;

public class LetaoMyNoticeAdapter extends BaseAdapter {

	private Context mContext;
	private List<LetaoMyNoticeVO> mBeans;

	public LetaoMyNoticeAdapter(Context context, List<LetaoMyNoticeVO> beans) {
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
			convertView = View.inflate(mContext, R.layout.listitem_letao_my_notice, null);
			holder.rl_content = (LinearLayout) convertView.findViewById(R.id.rl_listitem_letao_my_notice_content);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_listitem_letao_my_notice_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_listitem_letao_my_notice_content);
			holder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_listitem_letao_my_notice_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LetaoMyNoticeVO item = mBeans.get(position);

		// Any exception while binding is swallowed, and the row is returned filled only up to the
		// failing step.
		try {
			holder.tv_title.setText(item.title);
			// The content view shows the notice's text field.
			holder.tv_content.setText(item.text);
			holder.tv_add_time.setText(item.addtime);
			// The handler is replaced on every bind, so a recycled row reports the item now shown
			// in it.
			holder.rl_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// This runs at tap time, outside the try, so setOnItemListener must be called
					// before a row is tapped.
					mOnItemListener.onItemClick(item);
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout rl_content;
		private TextView tv_title, tv_content, tv_add_time;
	}
	
	private OnLetaoAdapterListener mOnItemListener;

	public void setOnItemListener(OnLetaoAdapterListener listener) {
		this.mOnItemListener = listener;
	}

	public interface OnLetaoAdapterListener {
		void onItemClick(LetaoMyNoticeVO bean);
	}
}
