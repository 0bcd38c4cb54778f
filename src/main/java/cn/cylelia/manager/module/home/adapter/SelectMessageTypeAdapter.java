/*
 * Feeds a list of MessageTypeVO records to an Android list view, one row per record, showing each
 * record's typetitle. Tapping a row passes that row's record to the listener set through
 * setOnOrderMessageAdapterListener. Row views are recycled through a holder kept in the view tag,
 * and getItemId returns the row position.
 */
package cn.cylelia.manager.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.bean.MessageTypeVO;

import java.util.List;

public class SelectMessageTypeAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The caller's list is kept by reference, so getCount and getView read whatever it holds at
	 * the time they run.
	 */
	private List<MessageTypeVO> list;
	private OnOrderMessageAdapterListener mListener;

	public SelectMessageTypeAdapter(Context context,
			List<MessageTypeVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		Viewholder holder;
		// A new row inflates the layout once and stores its holder as the tag; a recycled row
		// takes the holder back from the tag, so findViewById runs only once per row view.
		if(convertView==null){
			holder = new Viewholder();
			convertView = View.inflate(context, R.layout.listitem_select_ordermessage, null);
			holder.tv_messagetype = (TextView)convertView.findViewById(R.id.tv_order_message);
			convertView.setTag(holder);
		}else{
			holder = (Viewholder)convertView.getTag();
		}
		final MessageTypeVO item = list.get(position);
		holder.tv_messagetype.setText(item.typetitle);

		// The click listener is set again on every bind, so a recycled row reports the record it
		// shows now, not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onItemClick(item);
			}
		});

		return convertView;
	}
	private static class Viewholder{
		TextView tv_messagetype;
	}

	public void setOnOrderMessageAdapterListener(OnOrderMessageAdapterListener listener){
		mListener = listener;
	}

	public interface OnOrderMessageAdapterListener{
		public void onItemClick(MessageTypeVO item);
	}
}
