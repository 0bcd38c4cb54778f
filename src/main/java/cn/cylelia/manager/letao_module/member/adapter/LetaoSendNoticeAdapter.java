/*
 * Binds a list of sent notices to rows showing time, title, content and a colored status. getView
 * inflates a row only when no recycled view is offered, keeps its views in a ViewHolder stored as
 * the tag, and then fills them from the item at that position. Tapping a row's content area passes
 * that row's item to the listener given through setOnItemListener.
 */
package cn.cylelia.manager.letao_module.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.member.bean.LetaoSendNoticeVO;

import java.util.List;

public class LetaoSendNoticeAdapter extends BaseAdapter {

	private Context mContext;
	private List<LetaoSendNoticeVO> mBeans;
	private OnLetaoAdapterListener mOnItemListener;

	public interface OnLetaoAdapterListener{
		public void onItemClick(LetaoSendNoticeVO bean);
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list appear once the adapter is
	 * told its data changed.
	 */
	public LetaoSendNoticeAdapter(Context context, List<LetaoSendNoticeVO> beans) {
		mContext = context;
		mBeans = beans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getView or getItem for any position.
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
		// A new row is inflated and its views looked up once. A recycled row reuses the holder
		// from its tag, so every field below is set on each call to replace the previous item's
		// values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_letao_send_notice, null);
			holder.rl_content = (LinearLayout) convertView.findViewById(R.id.rl_listitem_letao_send_notice_content);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_listitem_letao_send_notice_content);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_listitem_letao_send_notice_title);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_listitem_letao_send_notice_status);
			holder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_listitem_letao_send_notice_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LetaoSendNoticeVO item = mBeans.get(position);
		
		// Any exception thrown while binding is caught and ignored, and the row is returned as it
		// stands.
		try {
			holder.tv_add_time.setText(item.CreateTime);
			holder.tv_title.setText(item.Title);
			holder.tv_content.setText(item.AnnounContent);
			holder.tv_status.setText(item.StatusTxt);
			// Status 0 and 1 each choose their own color resource, and any other value uses a
			// third. The color is set in every branch so a recycled row does not keep its old
			// color.
			int status = item.Status;
			if(status == 0){
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_bill_status_tk));
			}else if(1 == status){
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_bill_status_cg));
			}else{
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_bill_status_sb));
			}
			
			// A new click listener is attached on each bind, so it captures this position's item
			// rather than the item the recycled view showed before.
			holder.rl_content.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOnItemListener.onItemClick(item);
					}
				});
		} catch (Exception e) {
		}
		
		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout rl_content;
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_status;
		private TextView tv_add_time;
	}

	public void setOnItemListener(OnLetaoAdapterListener onItemListener) {
		mOnItemListener = onItemListener;
	}

}
