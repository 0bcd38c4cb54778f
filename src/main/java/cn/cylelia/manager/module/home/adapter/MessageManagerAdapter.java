/*
 * Lists MessageVO messages, each with a selection checkbox, and reports clicks to an
 * OnMessageAdapterItemListener. Selection is kept in the public checkedList as string forms of
 * message ids rather than in the row views, so it survives row recycling and the host can read it.
 * getView fills the title, date, content and read-state colours, restores the checkbox from
 * checkedList, and attaches listeners that keep checkedList current and pass checkbox and row
 * clicks on. setOnItemListener has to be called before any click, because the handlers call the
 * listener without a null check.
 */
package cn.cylelia.manager.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.bean.MessageVO;
import cn.cylelia.manager.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息详情适配器
 *
 */
public class MessageManagerAdapter extends BaseAdapter {
	private Context mContext;
	private OnMessageAdapterItemListener mOnItemListener;
	private List<MessageVO> MessageInfoList;
	/**
	 * Ids of checked messages as strings; for example, id 42 is stored as "42".
	 */
	public List<String> checkedList=new ArrayList<>();
	public MessageManagerAdapter(Context context, List<MessageVO> list) {
		mContext = context;
		MessageInfoList = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of an exception.
		return MessageInfoList == null ? 0 : MessageInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return MessageInfoList.get(position);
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
			tempView = inflater.inflate(R.layout.listitem_message_manager,
					parent, false);
		} else {
			tempView = convertView;
		}
		ViewHolder holder = (ViewHolder) tempView.getTag();
		if (null == holder) {
			holder = new ViewHolder();
			tempView = View.inflate(mContext, R.layout.listitem_message_manager,
					null);
			holder.cb_select = (CheckBox) tempView
					.findViewById(R.id.cb_listitem_message);
			holder.tv_title = (TextView) tempView
					.findViewById(R.id.tv_message_listitem_title);
			holder.tv_time = (TextView) tempView
					.findViewById(R.id.tv_message_listitem_time);
			holder.tv_content = (TextView) tempView
					.findViewById(R.id.tv_message_listitem_content);
		}
		final MessageVO item = MessageInfoList.get(position);
		try {
			holder.tv_title.setText(item.title);
			// addtime is multiplied by 1000 as a long, so it is treated as seconds and turned into
			// milliseconds before being formatted as month-day.
			holder.tv_time.setText(TimeUtil.formatTime(item.addtime * 1000l, "MM-dd"));
			holder.tv_content.setText(item.content);
			// 已读  //0 代表未读  1代表已读
			if (item.isread !=0) {

				// Colours are set only for read items, meaning any isread value other than 0;
				// unread items get no colour call here.
				holder.tv_title.setTextColor(mContext.getResources().getColor(
						R.color.c_333333));
				holder.tv_time.setTextColor(mContext.getResources().getColor(
						R.color.c_999999));
			}
			final CheckBox checkBox=holder.cb_select;
			// The old listener is removed before setChecked, or restoring a recycled row's state
			// would fire the listener bound to the previous item and add or remove the wrong id.
			checkBox.setOnCheckedChangeListener(null);
			if (checkedList.contains(""+item.id)) {
				holder.cb_select.setChecked(true);
			} else {
				holder.cb_select.setChecked(false);
			}
			// Toggling adds or removes this item's id string, keeping checkedList as the state the
			// next binding restores from.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						checkedList.add(""+item.id);
					} else {
						checkedList.remove(""+item.id);
					}
					
				}
			});
			// A tap toggles the box, and its checked-change listener runs before this onClick, so
			// checkedList already shows the new state when onCheckBoxClick is called.
			checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mOnItemListener.onCheckBoxClick(""+item.id, checkBox);
				}
			});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// A tap anywhere on the row passes the bound MessageVO to the listener.
		tempView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemListener.onMessageAdapterItemClick(item);
			}
		});

		return tempView;
	}

	public static class ViewHolder {
		private TextView tv_title;
		private TextView tv_time;
		private TextView tv_content;
		public CheckBox  cb_select;
	}

	/**
	 * item点击回调
	 */
	public interface OnMessageAdapterItemListener {
		public void onMessageAdapterItemClick(MessageVO message);
		public void onCheckBoxClick(String id,CheckBox checkBox);
	}

	public void setOnItemListener(OnMessageAdapterItemListener listener) {
		mOnItemListener = listener;
	}
}
