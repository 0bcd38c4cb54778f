/*
 * Adapts a list of PhoneVO records to list rows that show each record's areaInfo. A tap on a row
 * hands that row's PhoneVO to the listener set through setOnStoreRegisterPopAdapterListener. Rows
 * are recycled through a holder stored in the view tag, and each row's id is its position.
 */
package cn.cylelia.manager.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.bean.PhoneVO;

import java.util.List;

public class StoreRegisterPopAdapter extends BaseAdapter{

	private Context context;
	private List<PhoneVO> list;
	private setOnStoreRegisterPopAdapterListener mListener;

	public StoreRegisterPopAdapter(Context context,
			List<PhoneVO> list) {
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
		if(convertView==null){
			holder = new Viewholder();
			// This is the same row layout and text view id used for the message type list; only
			// the text shown here, areaInfo, differs.
			convertView = View.inflate(context, R.layout.listitem_select_ordermessage, null);
			holder.tv_messagetype = (TextView)convertView.findViewById(R.id.tv_order_message);
			convertView.setTag(holder);
		}else{
			holder = (Viewholder)convertView.getTag();
		}
		final PhoneVO item = list.get(position);
		holder.tv_messagetype.setText(item.areaInfo);

		// The listener is replaced on each bind so that a reused row view always reports its
		// current PhoneVO.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.onStoreRegisterPopItemClick(item);
			}
		});

		return convertView;
	}
	private static class Viewholder{
		TextView tv_messagetype;
	}

	public void setOnStoreRegisterPopAdapterListener(setOnStoreRegisterPopAdapterListener listener){
		mListener = listener;
	}

	/**
	 * Callers implement this to receive the PhoneVO of the tapped row.
	 */
	public interface setOnStoreRegisterPopAdapterListener {
		public void onStoreRegisterPopItemClick(PhoneVO item);
	}
}
