/*
 * Right-hand drop-down menu with three entries, where each tap closes the popup and forwards to
 * one of three OnPopListener callbacks. The constructor inflates the layout, configures the window
 * and wires the click handlers through init, so the other methods can use the looked-up views.
 * showPopupWindow toggles the menu against an anchor view, and setCheckOrderVisible can hide the
 * third entry's container.
 */
package cn.cylelia.manager.letao_manage_module.main.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;

public class PopLetaoManageGlobalRight extends PopupWindow implements
		View.OnClickListener {

	private RelativeLayout rl_check_order_content;

	private final View convertView;
	private Context mContext;
	/** 创建callback */
	private OnPopListener mListener;

	public PopLetaoManageGlobalRight(Context mContext, OnPopListener listener) {
		this.mContext = mContext;
		mListener = listener;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		convertView = inflater.inflate(
				R.layout.layout_pop_letao_manage_global_right, null);
		setContentView(convertView);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// Fully transparent background drawable (alpha 0), so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00);
		setBackgroundDrawable(dw);
		init();
	}
	
	private void init(){
		convertView.findViewById(R.id.tv_pop_buy_module).setOnClickListener(this);
		convertView.findViewById(R.id.tv_pop_buy_play_game_code).setOnClickListener(this);
		rl_check_order_content = (RelativeLayout) convertView.findViewById(R.id.rl_pop_check_order_content);
		convertView.findViewById(R.id.tv_pop_check_order).setOnClickListener(this);
	}


	/**
	 * 
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Toggle: calling this again while the menu is open closes it instead of reopening it.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pop_buy_module:
			// Every case closes the menu first and then calls the listener only if one is set, so
			// with no listener a tap just closes the menu.
			dismiss();
			if (mListener != null) {
				mListener.onRightMenuOne();
			}
			break;
		case R.id.tv_pop_buy_play_game_code:
			dismiss();
			if (mListener != null) {
				mListener.onRightMenuTwo();
			}
			break;
		case R.id.tv_pop_check_order:
			dismiss();
			if (mListener != null) {
				mListener.onRightMenuThree();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns this so it can be chained after the constructor. GONE removes the row from the
	 * layout rather than leaving a blank gap.
	 */
	public PopLetaoManageGlobalRight setCheckOrderVisible(boolean isCanVisible) {
		this.rl_check_order_content.setVisibility(isCanVisible ? View.VISIBLE
				: View.GONE);
		return this;
	}

	public void setOnPopListener(OnPopListener listener) {
		this.mListener = listener;
	}

	public interface OnPopListener {
		public void onRightMenuOne();

		public void onRightMenuTwo();

		public void onRightMenuThree();
	}

}
