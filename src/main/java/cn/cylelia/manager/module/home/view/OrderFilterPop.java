/*
 * Two-item dropdown menu in which each item dismisses the popup and then calls its own method on
 * the listener. The listener is a required constructor argument rather than set later, so it is
 * already in place before the first tap. showPopupWindow switches between showing under an anchor
 * view and dismissing.
 */
package cn.cylelia.manager.module.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;

/**
 * 描述：订单过滤pop
 * 
 */
public class OrderFilterPop extends PopupWindow implements View.OnClickListener {

	private final Activity mContext;
	private View conentView;
	private OnPopClickListener mListener;

	public interface OnPopClickListener {
		void onPopMenuOneClick();

		void onPopMenuTwoClick();
	}

	public OrderFilterPop(Activity context, OnPopClickListener listener) {
		this.mContext = context;
		// Stored once here and never replaced, because the class has no setter for it.
		this.mListener = listener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.pop_order_filter, null);
		setContentView(conentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(0));
		init();
	}

	private void init() {
		conentView.findViewById(R.id.pop_order_filter_menu_one)
				.setOnClickListener(this);
		conentView.findViewById(R.id.pop_order_filter_menu_two)
				.setOnClickListener(this);
	}

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// The x offset is half of the anchor's LayoutParams width. Example: a width of 200 px
			// gives an offset of 100 px, while MATCH_PARENT (-1) or WRAP_CONTENT (-2) give 0 and
			// -1 through integer division.
			showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
		} else {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Every menu item dismisses before it calls the listener, so the listener runs with the
		// popup already closed.
		switch (v.getId()) {
		case R.id.pop_order_filter_menu_one:
			dismiss();
			mListener.onPopMenuOneClick();
			break;
		case R.id.pop_order_filter_menu_two:
			dismiss();
			mListener.onPopMenuTwoClick();
			break;
		default:
			break;
		}
	}
}
