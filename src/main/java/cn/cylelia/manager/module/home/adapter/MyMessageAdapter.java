package cn.cylelia.manager.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.bean.MessageVO;
import cn.cylelia.manager.utils.TimeUtil;

import java.util.List;

/**
 * 消息详情适配器
 * 
 */
public class MyMessageAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<MessageVO> messageList;

	public MyMessageAdapter(Context context, List<MessageVO> list) {
		mContext = context;
		this.messageList = list;
	}

	@Override
	public int getCount() {
		return messageList == null ? 0 : messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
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
			tempView = inflater.inflate(R.layout.listitem_message_type, parent,
					false);
		} else {
			tempView = convertView;
		}
		ViewHandler holder = (ViewHandler) tempView.getTag();
		if (null == holder) {
			holder = new ViewHandler();
			holder.imgIcon = (ImageView) tempView
					.findViewById(R.id.img_message_icon);
			holder.tvTitle = (TextView) tempView
					.findViewById(R.id.tv_message_title);
			holder.tvTime = (TextView) tempView
					.findViewById(R.id.tv_message_time);
			holder.tvContent = (TextView) tempView
					.findViewById(R.id.tv_message_content);
			holder.imgNewMessage = (ImageView) tempView
					.findViewById(R.id.img_message_new);
			tempView.setTag(holder);
		}
		// Binding errors are printed, and the partly bound row is still returned.
		try {
			MessageVO message = messageList.get(position);
			holder.tvTitle.setText(message.title);

			// The time is multiplied by 1000 as a long before formatting, and it is shown as
			// month-day, e.g. "03-07".
			String time = TimeUtil.formatTime(message.addtime * 1000l, "MM-dd");
			holder.tvTime.setText(time);
			holder.tvContent.setText(message.content);

			// Only types 10, 2, 4 and 5 set an icon; type 1 and any other value leave imgIcon as
			// it was.
			switch (message.MsgType) {
			// 提醒所有
			case 10:
				holder.imgIcon
						.setImageResource(R.drawable.ic_message_notify_all);
				break;
			// 订单变更
			case 1:

				break;
			// 收入提醒
			case 2:
				holder.imgIcon
						.setImageResource(R.drawable.ic_message_account_money);
				break;
			// 营销通知
			case 4:
				holder.imgIcon.setImageResource(R.drawable.ic_message_sale);
				break;
			// 商圈公告
			case 5:
				holder.imgIcon
						.setImageResource(R.drawable.ic_message_nearby_common);
				break;

			}

			// Only isread == 1 counts as read; any other value shows the unread marker.
			if (1 == message.isread) {
				holder.imgNewMessage.setVisibility(View.GONE);
			} else {
				holder.imgNewMessage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return tempView;
	}

	private static class ViewHandler {
		private ImageView imgIcon;
		private TextView tvTitle;
		private TextView tvTime;
		private TextView tvContent;
		// 未读显示
		private ImageView imgNewMessage;
	}
}
