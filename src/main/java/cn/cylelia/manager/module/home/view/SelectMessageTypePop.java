/*
 * Dropdown list of message types shown through SelectMessageTypeAdapter. The popup registers
 * itself as the adapter's listener, so a tapped row arrives in onItemClick, which remembers the
 * item, dismisses the popup and calls the listener. The remembered item is kept across showings
 * and is never cleared. setOnOrderMessagePopListener has to be called before a row is tapped.
 */
package cn.cylelia.manager.module.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.adapter.SelectMessageTypeAdapter;
import cn.cylelia.manager.module.home.bean.MessageTypeVO;

import java.util.List;

public class SelectMessageTypePop extends PopupWindow implements SelectMessageTypeAdapter.OnOrderMessageAdapterListener{
	private Context mContext;
	/**
	 * Kept only to be handed to the adapter in init; this class does not read it anywhere else.
	 */
	private final List<MessageTypeVO> mList;
	private ListView pop_lv;

	public SelectMessageTypePop(Context context,final List<MessageTypeVO> mlist) {
		mList = mlist;
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.layout_pop_select_message_type, null);
		setContentView(convertView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(0));
		init();
	}

	private void init() {
		pop_lv = (ListView) convertView.findViewById(R.id.pop_lv_select_ordermessage);
		SelectMessageTypeAdapter adapter = new SelectMessageTypeAdapter(mContext,mList);
		// Registering this popup with the adapter sends row taps to onItemClick below.
		adapter.setOnOrderMessageAdapterListener(this);
		pop_lv.setAdapter(adapter);
	}

	private final View convertView;
	/**
	 * Null until the first row tap, after which it holds the most recently tapped item; nothing
	 * resets it.
	 */
	private MessageTypeVO item;
	private OnPopListener mListener;

	public interface OnPopListener {
		void onOrderMessageClick(MessageTypeVO item);
	}

	/**
	 * Toggles: shows below parent when hidden; otherwise dismisses and, once an item has been picked,
	 * calls the listener with the item field.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			showAsDropDown(parent);
		} else {
			dismiss();
			if (item != null) {
				mListener.onOrderMessageClick(item);
			}
		}
	}

	public void setOnOrderMessagePopListener(OnPopListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onItemClick(MessageTypeVO item) {
		// The item is stored before dismiss so that showPopupWindow can pass it again on a later
		// toggle.
		this.item = item;
		dismiss();
		mListener.onOrderMessageClick(item);
	}
}
