/*
 * Binds NoticeVO notices to rows that show the addtime text and the title, and passes a tap on a
 * row's RelativeLayout to an OnMyNoticeAdapterListener along with that row's notice. getView takes
 * the recycled view or inflates one, builds a ViewHolder of the three child views, writes the
 * texts and sets the click listener. setOnMyNoticeAdapterListener has to be called before rows are
 * tapped, because the click handler calls the listener directly.
 */
package cn.cylelia.manager.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.bean.NoticeVO;

import java.util.List;

/**
 * 我的公告适配器
 *
 */
public class MyNoticeAdapter extends BaseAdapter {
	private Context mContext;
	private List<NoticeVO> mNoticeList;
	private OnMyNoticeAdapterListener mListener;

	public MyNoticeAdapter(Context context, List<NoticeVO> list) {
		mContext = context;
		mNoticeList = list;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of throwing.
		return mNoticeList == null ? 0 : mNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNoticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View tempView;
		if (convertView == null) {
			tempView = inflater.inflate(R.layout.listitem_my_notice, parent,
					false);
		} else {
			tempView = convertView;
		}
		ViewHolder holder = (ViewHolder) tempView.getTag();
		if (null == holder) {
			holder = new ViewHolder();
			tempView = View.inflate(mContext, R.layout.listitem_my_notice, null);
			holder.rela_notice = (RelativeLayout) tempView
					.findViewById(R.id.rela_listitem_my_notice);
			holder.tv_date = (TextView) tempView
					.findViewById(R.id.tv_listitem_my_notice_date);
			holder.tv_content = (TextView) tempView
					.findViewById(R.id.tv_listitem_my_notice_content);
		}
		final NoticeVO item = mNoticeList.get(position);
		try {
			holder.tv_date.setText(item.addtime);
			holder.tv_content.setText(item.title);
			// A new listener is set on each binding and replaces the one from the row's earlier
			// item, so a tap reports the notice currently shown.
			holder.rela_notice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onItemClick(item);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The clickable layout is tagged with its row position, and this tag is overwritten on
		// every binding.
		holder.rela_notice.setTag(position);

		return tempView;
	}

	private static class ViewHolder {
		private RelativeLayout rela_notice;
		private TextView tv_date;
		private TextView tv_content;

	}

	public interface OnMyNoticeAdapterListener {
		/**
		 * Receives the notice whose row was tapped.
		 */
		public void onItemClick(NoticeVO NoticeVO);
	}

	public void setOnMyNoticeAdapterListener(OnMyNoticeAdapterListener listener) {
		mListener = listener;
	}
}
