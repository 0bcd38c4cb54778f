package cn.cylelia.manager.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.bean.MessageTypeVO;
import cn.cylelia.manager.utils.TimeUtil;

import java.util.List;

/**
 * 消息类别适配器
 *
 */
public class MessageTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<MessageTypeVO> messageList;

	public MessageTypeAdapter(Context context, List<MessageTypeVO> messageList) {
		mContext = context;
		this.messageList = messageList;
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
		// The holder is stored in the tag once, and recycled rows reuse it instead of calling
		// findViewById.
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
			holder.countBg = (ImageView)tempView.findViewById(R.id.img_message_new);
			holder.tvCount = (TextView)tempView.findViewById(R.id.tv_message_count);
			tempView.setTag(holder);
		}

		try {
			MessageTypeVO message = messageList.get(position);
			holder.tvTitle.setText(message.typetitle);

			// The product is worked out in long arithmetic before it is formatted as month-day, so
			// 1500000000 becomes 1500000000000 without overflowing int.
			String time = TimeUtil.formatTime(
					message.firstaddtime * 1000l, "MM-dd");
			holder.tvTime.setText(time);
			holder.tvContent.setText(message.firstcontent);

			// A positive count shows the badge and the number; zero or a negative count hides only
			// the number text.
			if(message.unreadnum > 0){
				holder.countBg.setVisibility(View.VISIBLE);
				holder.tvCount.setVisibility(View.VISIBLE);
				holder.tvCount.setText(String.valueOf(message.unreadnum));
			}else{
				holder.tvCount.setVisibility(View.GONE);
			}
		
			// Type 10 and any unlisted id share the notify-all icon, while ids 1, 2, 4 and 5 each
			// get their own icon.
			switch (message.id) {
			// 提醒所有
			case 10:
				holder.imgIcon
						.setImageResource(R.drawable.ic_message_notify_all);
				break;
			// 订单变更
			case 1:
				holder.imgIcon
						.setImageResource(R.drawable.ic_message_order_change);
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

			default:
				holder.imgIcon.setImageResource(R.drawable.ic_message_notify_all);
				break;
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
		private TextView tvCount;
		private ImageView countBg;
	}
}
