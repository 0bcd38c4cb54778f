/*
 * Dropdown menu with three items; tapping one dismisses the popup and reports the item as 0, 1 or
 * 2 to a listener. The constructor inflates the layout and, through init, wires all three items to
 * onClick. showPopupWindow switches between showing below a view and dismissing. A listener has to
 * be set with setOnPopListener before any item is tapped.
 */
package cn.cylelia.manager.module.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;

public class MyFinancePop extends PopupWindow implements View.OnClickListener {
	private Context mContext;

	public MyFinancePop(Context context) {
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.layout_pop_my_finance, null);
		setContentView(convertView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable, with a background set, lets a tap outside or the
		// back key close the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(0));
		init();
	}

	private void init() {
		convertView.findViewById(R.id.tv_pop_my_finance_all)
				.setOnClickListener(this);
		convertView.findViewById(R.id.tv_pop_my_finance_shouru)
				.setOnClickListener(this);
		convertView.findViewById(R.id.tv_pop_my_finance_zhichu)
				.setOnClickListener(this);
	}

	private final View convertView;
	private OnPopListener mListener;

	public interface OnPopListener {
		void onPopItemClick(int type);
	}

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Anchored at the parent's bottom-left corner with no offset.
			showAsDropDown(parent);
		} else {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Each item dismisses first and then calls the listener: the "all" item maps to 0, shouru
		// to 1 and zhichu to 2.
		switch (v.getId()) {
		case R.id.tv_pop_my_finance_all:
			dismiss();
			mListener.onPopItemClick(0);
			break;
		case R.id.tv_pop_my_finance_shouru:
			dismiss();
			mListener.onPopItemClick(1);
			break;
		case R.id.tv_pop_my_finance_zhichu:
			dismiss();
			mListener.onPopItemClick(2);
			break;
		}
	}

	public void setOnPopListener(OnPopListener listener) {
		this.mListener = listener;
	}
}
